/*
 * Form for a new bookmark, pre-filled from the "name" and "address" extras. OK inserts the site
 * and opens the bookmark list.
 */
package com.garralia.anti;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.SiteListManager;
import com.garralia.util.IntentUtil;

public class NewBookActivity extends BaseActivity {

    EditText nameEdit;
    EditText addressEdit;

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("Scanner", R.layout.activity_bookmark_new);

        findClickView(R.id.iv_back);
        findClickView(R.id.tv_headtitle);
        findClickView(R.id.iv_ok);

        Intent intent = getIntent();

        nameEdit = (EditText) findView(R.id.et_name);
        nameEdit.setText(intent.getStringExtra("name"));

        addressEdit = (EditText) findView(R.id.et_address);
        addressEdit.setText(intent.getStringExtra("address"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
        case R.id.tv_headtitle:
            finish();
            break;
        case R.id.iv_ok:
            // Name and address are trimmed and stamped with the current time. Neither field is
            // checked before insertion.
            SiteListManager.insertSite(nameEdit.getText().toString().trim(), addressEdit.getText().toString().trim(),
                    null, System.currentTimeMillis(), 1);
            Intent intent = new Intent(this, HistoryBookmarkActivity.class);
            // A "from" value of 1 makes HistoryBookmarkActivity build fragment type 1 and show
            // that list.
            intent.putExtra("from", 1);
            IntentUtil.startActivity(this, intent);
            // The form is finished so it does not stay behind the list.
            finish();
            break;
        default:
            break;

        }
    }

}
