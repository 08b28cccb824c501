/*
 * Browser home screen with a four-column grid of sites and a search field. setPage loads the
 * default sites, starts the background service that suits the API level plus the import service,
 * and counts launches so the guide tip shows now and then. Back either leaves remove mode or exits
 * after a second press within 3 s. onPause and onResume keep TabManager.homeShown up to date.
 */
package com.garralia.anti;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.anti.block.porn.safebrowser.R;
import com.garralia.App;
import com.garralia.adapter.SiteAdapter;
import com.garralia.anti.base.BrowserNavActivity;
import com.garralia.bg.BgService1;
import com.garralia.bg.BgService4x;
import com.garralia.bg.BgService7p;
import com.garralia.bg.DbImportService;
import com.garralia.manager.AppLockManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.model.DefaultSites;
import com.garralia.model.TabManager;
import com.garralia.util.IntentUtil;
import com.garralia.view.dialog.FirstGuideDialog;

public class HomeActivity extends BrowserNavActivity {

    /**
     * Static, so closeInstance can finish this screen from elsewhere.
     */
    private static HomeActivity instance;

    private EditText searchInput;
    private SiteAdapter siteAdapter;
    private RecyclerView recyclerView;

    /**
     * The guide dialog is shown only while app locking is off.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!AppLockManager.isLockEnabled()) {
                new FirstGuideDialog(HomeActivity.this).showAt(Gravity.BOTTOM);
            }
        }
    };

    public static void closeInstance() {
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
        }
    }

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("Main", R.layout.activity_main);

        instance = this;

        // Defaults must be loaded before SiteAdapter is built.
        DefaultSites.loadDefaults();

        recyclerView = (RecyclerView) findView(R.id.rv_site);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        siteAdapter = new SiteAdapter(this);
        recyclerView.setAdapter(siteAdapter);

        findClickView(R.id.vg_opt0);
        findClickView(R.id.iv_opt2);
        findClickView(R.id.iv_opt1);
        findClickView(R.id.et_search);

        searchInput = (EditText) findView(R.id.et_search);
        // With a null key listener the field cannot be edited; tapping it opens SearchActivity.
        searchInput.setKeyListener(null);

        // API 24 and above uses BgService7p, API 20 to 23 uses BgService1, and API 19 and below
        // uses BgService4x.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startService(new Intent(this, BgService7p.class));
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            startService(new Intent(this, BgService1.class));
        } else {
            startService(new Intent(this, BgService4x.class));
        }

        startService(new Intent(this, DbImportService.class));

        // The counter starts at 1 and is increased afterwards, so the tip is shown on launches 1,
        // 21, 41 and so on, but never on API 21.
        if (SettingsPrefs.prefs.getInt("start_time", 1) % 20 == 1) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                tipHandler.sendEmptyMessageDelayed(0, 10);
            }
        }
        SettingsPrefs.prefs.addInt("start_time", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vg_opt0:
            // Broadcasts the tab change, then opens the current tab's address.
            IntentUtil.sendBroadcast(this, new Intent("TAB_CHANGE"));
            IntentUtil.openUrl(this, TabManager.getCurrentTab().getCurrentUrl());
            break;
        case R.id.iv_opt1:
        case R.id.et_search:
            IntentUtil.startActivity(this, new Intent(this, SearchActivity.class));
            break;
        case R.id.iv_opt2:
            IntentUtil.startActivity(this, new Intent(this, ScannerActivity.class));
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While DefaultSites.removeMode is set, Back clears it and refreshes the grid instead
            // of heading toward exit.
            if (DefaultSites.removeMode) {
                DefaultSites.removeMode = false;
                siteAdapter.notifyDataSetChanged();
            } else {
                long currTime = System.currentTimeMillis();
                // A second Back within 3 s exits. For example, Back at 0 ms and again at 1500 ms
                // exits, while at 3500 ms the toast shows again and the timer restarts. The > 0
                // test rejects a clock that has moved backwards.
                if (currTime - lastBackTime > 0 && currTime - lastBackTime < 3000) {
                    App.exitApp();
                } else {
                    Toast.makeText(this, R.string.again_exit_tip, Toast.LENGTH_SHORT).show();
                    lastBackTime = System.currentTimeMillis();
                }
            }
        } 
        // super is never called, so the base class's key handling is skipped for every key.
        return false;
    }

    @Override
    protected void onPause() {
        TabManager.homeShown = false;

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the base class already sees the home screen as shown.
        TabManager.homeShown = true;

        super.onResume();

        // The back arrow is enabled only when the current tab has a page title.
        if (TabManager.getCurrentTab().getCurrentTitle() != null) {
            backEnabled.setVisibility(View.VISIBLE);
            backDisabled.setVisibility(View.GONE);
        } else {
            backEnabled.setVisibility(View.GONE);
            backDisabled.setVisibility(View.VISIBLE);
        }
    }
}
