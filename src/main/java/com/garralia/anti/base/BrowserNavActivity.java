/*
 * Adds the bottom navigation bar shared by browser screens. setPage binds the back and forward
 * icons, registers five option views for clicks and shows the open-tab count from TabManager.
 * onClick handles vg_opt2 through vg_opt4, which open the home screen, the tab popup or the menu
 * popup. The back key broadcasts "BACK" when the current tab has history; otherwise it opens the
 * home screen.
 */
package com.garralia.anti.base;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.HomeActivity;
import com.garralia.model.TabManager;
import com.garralia.util.IntentUtil;
import com.garralia.view.BasePopupWindow;
import com.garralia.view.menu.MenuPopupWindow;
import com.garralia.view.tab.TabPopupWindow;

public class BrowserNavActivity extends BaseActivity {
    protected ImageView backEnabled, backDisabled, forwardEnabled, forwardDisabled;
    public long lastBackTime = Long.MAX_VALUE;

    private TextView tabCountView;

    @Override
    protected void setPage(String pageName, int layoutId) {
        super.setPage(pageName, layoutId);
        backEnabled = (ImageView)findView(R.id.iv_back_en);
        backDisabled = (ImageView)findView(R.id.iv_back_dis);
        forwardEnabled = (ImageView)findView(R.id.iv_forward_en);
        forwardDisabled = (ImageView)findView(R.id.iv_forward_dis);
        findClickView(R.id.vg_opt0);
        findClickView(R.id.vg_opt1);
        findClickView(R.id.vg_opt2);
        findClickView(R.id.vg_opt3);
        findClickView(R.id.vg_opt4);
        tabCountView = (TextView)findView(R.id.tv_tab_no);
        // The int is concatenated into a String because setText(int) would treat it as a string
        // resource id.
        tabCountView.setText(""+TabManager.getTabCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tabs may have changed while another page was shown.
        tabCountView.setText(""+TabManager.getTabCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_opt2:
                IntentUtil.startActivity(this, new Intent(this, HomeActivity.class));
                break;
            case R.id.vg_opt3:
                TabPopupWindow tw = new TabPopupWindow(this);
                // Tabs can be opened or closed inside the popup, so the count is refreshed when it
                // is dismissed.
                tw.setDismissCallback(new BasePopupWindow.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        tabCountView.setText(""+TabManager.getTabCount());
                    }
                });
                tw.showAt(Gravity.BOTTOM);
                break;
            case R.id.vg_opt4:
                new MenuPopupWindow(this).showAt(Gravity.BOTTOM);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TabManager.getCurrentTab().hasBackHistory()) {
                // The broadcast only acts where a receiver for "BACK" is registered, as
                // TabContainerActivity does.
                IntentUtil.sendBroadcast(this, new Intent("BACK"));
            }
            else {
                IntentUtil.startActivity(this, new Intent(this, HomeActivity.class));
            }
            // Returning true consumes the key in both branches, so the default back handling never
            // finishes this activity.
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
