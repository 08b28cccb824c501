package com.garralia.anti;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.a.a.c;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.TabContainerActivity;
import com.garralia.model.TabManager;
import com.garralia.util.IntentUtil;
import com.garralia.util.Logger;

/**
 * Browser shell whose toolbar mirrors the current tab's address, back and forward history, and
 * loading state.
 */
public class BrowserActivity extends TabContainerActivity {

    private static BrowserActivity instance;

    private ImageView refreshButton;
    private TextView searchView;
    private ImageView accelButton;

    /**
     * Closes the latest instance, if there is one and it is not already finishing.
     */
    public static void closeInstance() {
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
        }
    }

    @Override
    protected void setPage(String headerTitle, int contentView) {
        c.a(this, new com.a.a.a_2());

        super.setPage("Browser", R.layout.activity_browser);

        // Kept so the static close method can reach the latest instance.
        instance = this;

        searchView = (TextView) findClickView(R.id.tv_search);

        accelButton = (ImageView) findClickView(R.id.iv_opt1);
        accelButton.setImageResource(R.mipmap.oversea_site_accel_icon);

        refreshButton = (ImageView) findClickView(R.id.iv_opt2);
        refreshButton.setImageResource(R.mipmap.ic_bar_refresh);

        // showTab also refreshes the toolbar, so the views above must be bound first.
        showTab(0);

        IntentUtil.startActivity(this, new Intent(this, HomeActivity.class));
    }

    @Override
    protected void showTab(int index) {
        super.showTab(index);
        // The toolbar is refreshed on every tab switch.
        updateToolbar();
    }

    public void updateToolbar() {
        BaseBrowserActivity browser = TabManager.getCurrentTab();

        // currentUrl takes the tab's address here, and that value is passed to the search screen as
        // "search".
        currentUrl = browser.getCurrentUrl();

        searchView.setText(browser.getCurrentUrl());

        // Each arrow shows its enabled or disabled view depending on the tab's history in that
        // direction.
        if (browser.hasBackHistory()) {
            backEnabled.setVisibility(View.VISIBLE);
            backDisabled.setVisibility(View.GONE);
        } else {
            backEnabled.setVisibility(View.GONE);
            backDisabled.setVisibility(View.VISIBLE);
        }

        if (browser.hasForwardHistory()) {
            forwardEnabled.setVisibility(View.VISIBLE);
            forwardDisabled.setVisibility(View.GONE);
        } else {
            forwardEnabled.setVisibility(View.GONE);
            forwardDisabled.setVisibility(View.VISIBLE);
        }

        // isLoaded true shows the refresh icon; false shows stop.
        if (browser.isLoaded()) {
            refreshButton.setImageResource(R.mipmap.ic_bar_refresh);
        } else {
            refreshButton.setImageResource(R.mipmap.ic_bar_stop);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vg_opt0:
            // Navigation is broadcast only when the tab has history in that direction.
            if (TabManager.getCurrentTab().hasBackHistory()) {
                IntentUtil.sendBroadcast(this, new Intent("BACK"));
            }
            break;
        case R.id.vg_opt1:
            if (TabManager.getCurrentTab().hasForwardHistory()) {
                IntentUtil.sendBroadcast(this, new Intent("FORWARD"));
            }
            break;
        case R.id.tv_search:
        case R.id.et_search:
        case R.id.iv_opt1:
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("search", currentUrl);
            IntentUtil.startActivity(this, intent);
            break;
        case R.id.iv_opt2:
            IntentUtil.sendBroadcast(this, new Intent("REFRESH_STOP"));
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newest intent so onResume reads its "url" extra, not the one from launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        String newUrl = getIntent().getStringExtra("url");
        // Each intent's address is opened once; a plain return keeps the tab's page.
        getIntent().removeExtra("url");
        Logger.log("url=" + newUrl);
        // With no "url" extra and no page in the tab, the home screen opens. Otherwise currentUrl
        // takes the extra, which is null on a plain return, so nothing is loaded again.
        if (newUrl == null && TabManager.getCurrentTab().getCurrentUrl() == null) {
            IntentUtil.startActivity(this, new Intent(this, HomeActivity.class));
        } else {
            currentUrl = newUrl;
        }
        
        // Runs after the URL is settled.
        super.onResume();
        // The toolbar, and the address that the search field passes on, follow the tab again.
        updateToolbar();
    }

}
