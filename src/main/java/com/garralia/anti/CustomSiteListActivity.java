/*
 * Screen for managing custom sites. The list comes from CustomSiteAdapter, and the add button
 * opens a URL dialog. Closing the dialog reloads the list. Every way of leaving the screen goes
 * through finish, which persists the sites through CustomSiteManager.
 */
package com.garralia.anti;

import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.CustomSiteAdapter;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.CustomSiteManager;
import com.garralia.view.dialog.BaseDialog;
import com.garralia.view.dialog.CustomUrlDialog;

public class CustomSiteListActivity extends BaseActivity {

    private ListView listView;
    private CustomSiteAdapter siteAdapter;

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("Custom_Site", R.layout.activity_sitelist);

        listView = (ListView) findView(R.id.lv);
        listView.setAdapter(siteAdapter = new CustomSiteAdapter(this));

        findClickView(R.id.lay_back);
        findClickView(R.id.iv_opt);
    }

    @Override
    public void finish() {
        super.finish();

        // Saves after super.finish, so both the back button and system Back persist the list.
        CustomSiteManager.save();
    }

    // Nothing to update after a click.
    public void refresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
            finish();
            break;
        case R.id.iv_opt:
            CustomUrlDialog urlDialog = new CustomUrlDialog(this);
            // Reloads when the dialog closes, so a URL added in it appears in the list.
            urlDialog.setDismissListener(new BaseDialog.DismissListener() {
                
                @Override
                public void onDismiss() {
                    siteAdapter.reload();
                }
            });
            urlDialog.showAt(Gravity.CENTER);
            break;
        }
        // Runs after every click, including back.
        refresh();
    }

}
