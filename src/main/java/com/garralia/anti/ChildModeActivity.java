/*
 * Child-mode settings screen that shows a SettingsAdapter list. On each resume it sends the user
 * to pattern setup if no pattern is stored, or to the unlock screen if an unlock is due.
 */
package com.garralia.anti;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.SettingsAdapter;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.anti.base.BaseActivity;
import com.garralia.util.IntentUtil;

public class ChildModeActivity extends BaseActivity {

    private ListView listView;
    private AppListAdapter childAdapter;

    /**
     * Counts resumes that triggered a redirect. From the second one on, finish is requested, but
     * the redirect activity is still started after it.
     */
    private int resumeCount = 0;

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("ChildMode", R.layout.activity_child);

        findClickView(R.id.lay_back);

        listView = (ListView) findView(R.id.lv);
        listView.setAdapter(childAdapter = new SettingsAdapter(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (LockSettingsActivity.isPatternMissing()) {
            ++ resumeCount;
            if (resumeCount > 1) {
                finish();
            }
            IntentUtil.startActivity(this, new Intent(this, LockSettingsActivity.class));
        } else if (LockSettingsActivity.isUnlockDue()) {
            ++ resumeCount;
            if (resumeCount > 1) {
                finish();
            }
            IntentUtil.startActivity(this, new Intent(this, LockUnActivity.class));
        }
    }
}
