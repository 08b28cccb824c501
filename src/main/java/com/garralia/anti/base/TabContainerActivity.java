/*
 * Shows the current tab's fragment in flay_body and acts on four broadcast actions, each resolved
 * against TabManager's current tab when it arrives. The receiver is registered in setPage, which
 * BaseActivity's onCreate reaches once, and unregistered in onDestroy. Every resume passes
 * currentUrl to whichever tab is current at that moment.
 */
package com.garralia.anti.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.HomeActivity;
import com.garralia.model.TabManager;
import com.garralia.util.IntentUtil;

public abstract class TabContainerActivity extends BrowserNavActivity {
    protected FragmentManager fragmentManager;
    protected String currentUrl;

    BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "TAB_CHANGE":
                    // Both the index and the fragment shown come from TabManager at the time of
                    // the broadcast.
                    showTab(TabManager.getCurrentIndex());
                    break;
                case "BACK":
                    TabManager.getCurrentTab().goBack();
                    break;
                case "FORWARD":
                    TabManager.getCurrentTab().goForward();
                    break;
                case "REFRESH_STOP":
                    TabManager.getCurrentTab().reloadOrStop();
                    break;
            }
        }
    };

    @Override
    protected void setPage(String pageName, int layoutId) {
        super.setPage(pageName, layoutId);
        fragmentManager = getSupportFragmentManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TAB_CHANGE");
        intentFilter.addAction("FORWARD");
        intentFilter.addAction("REFRESH_STOP");
        intentFilter.addAction("BACK");
        this.registerReceiver(tabReceiver, intentFilter);
    }

    /**
     * The index argument is not used; the fragment shown is always TabManager's current tab.
     */
    protected void showTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.flay_body, TabManager.getCurrentTab());
        // Committing with state loss allowed lets a broadcast that arrives after state was saved
        // still swap the fragment; the swap may not survive a state restore.
        ft.commitAllowingStateLoss();
        // A tab with no URL has nothing to show, so the home screen is opened instead.
        if (TabManager.getCurrentTab().getCurrentUrl() == null) {
            IntentUtil.startActivity(this, new Intent(this, HomeActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setPage.
        this.unregisterReceiver(tabReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so whatever currentUrl holds is passed again to the tab that is
        // current now.
        TabManager.getCurrentTab().setUrl(currentUrl);
    }
}
