/*
 * Lists the settings from MainSettingsAdapter. When the activity is started with the "settings"
 * extra set to "display", it opens item 4 automatically 400 ms after setup by calling that item's
 * onItemClick through mHandler. The handler reads mExecItemStr, so setPage assigns it before
 * sending the message; any other value only logs.
 */
package com.garralia.anti;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.MainSettingsAdapter;
import com.garralia.anti.base.BaseActivity;
import com.garralia.util.IntentUtil;
import com.garralia.util.Logger;

public class SettingsActivity extends BaseActivity {

    private ListView lv;
    private MainSettingsAdapter adapter;
    private String mExecItemStr = null;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log("mExecItemStr=" + mExecItemStr);
            if ("display".equals(mExecItemStr)) {
                // Item index 4 is fixed here, so the adapter must hold at least five items.
                adapter.items.get(4).onItemClick(4);
            }
        }
    };

    @Override
    protected void setPage(String title, int type) {
        super.setPage("Settings", R.layout.activity_settings);
        findClickView(R.id.lay_back);

        lv = (ListView) findView(R.id.lv);
        adapter = new MainSettingsAdapter(this);
        lv.setAdapter(adapter);

        mExecItemStr = getIntent().getStringExtra("settings");
        // The empty message is delayed 400 ms and carries no data; the handler only reads
        // mExecItemStr.
        mHandler.sendEmptyMessageDelayed(0, 400);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lay_back) {
            finish();
        } else if (i == R.id.iv_opt1) {
            IntentUtil.startActivity(this, new Intent(this, BrowserActivity.class));
        }
    }
}
