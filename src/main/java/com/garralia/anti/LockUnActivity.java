/*
 * Unlock screen that checks a drawn gesture against the stored pattern. It shows the icon of the
 * locked app, or the launcher icon if no package is given. After too many failed attempts it shows
 * a wait dialog for 5 s. A successful unlock from the "APP_LOCK" source opens pattern settings;
 * any other source records the unlock time and the package before the screen closes.
 */
package com.garralia.anti;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.AppLockManager;
import com.garralia.util.IconCache;
import com.garralia.util.IntentUtil;
import com.garralia.view.dialog.ProgressDialog;
import com.garralia.view.gesturelock.GestureCell;
import com.garralia.view.gesturelock.GestureLock;
import com.garralia.view.gesturelock.cell.GestureCellView;

public class LockUnActivity extends BaseActivity {

    /**
     * Read by LockSettingsActivity.isUnlockDue so prompts are skipped within 15 s of an
     * unlock.
     */
    public static long lastUnlockTime;
    /**
     * Set to the package unlocked most recently.
     */
    public static String unlockedPackage = null;

    private String fromSource;
    private String packageName;
    private GestureLock gestureLock;
    private String savedPattern;
    private ImageView iconView;

    private ProgressDialog retryDialog;

    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialog.closeDialog(retryDialog);
        }
    };

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("Lock_Un", R.layout.activity_unlock);

        findClickView(R.id.lay_back);

        // Read once here, already reversed back to the drawn form.
        savedPattern = LockSettingsActivity.getStoredPassword();
        fromSource = getIntent().getStringExtra("FROM");
        packageName = getIntent().getStringExtra("PKG");

        iconView = (ImageView) findView(R.id.iv_ico);
        if (packageName == null) {
            iconView.setImageResource(R.mipmap.ic_launcher);
        } else {
            IconCache.loadImage(iconView, packageName, true);
        }

        bindTextRes(R.id.tv_tip, R.string.unlock_draw_pattern);
        gestureLock = (GestureLock) findViewById(R.id.gesturelock);
        gestureLock.setAdapter(new GestureLock.GestureAdapter(3, 3, true) {

            @Override
            public GestureCell createCell(Context context, int idx) {
                return new GestureCellView(context);
            }

            @Override
            public String getCorrectPattern() {
                return savedPattern;
            }
        });

        gestureLock.setOnGestureEventListener(new GestureLock.GestureEventListener() {

            @Override
            public void onGestureFinished(boolean valid, String pattern) {
                if (valid) {
                    // The "APP_LOCK" path leads on to pattern settings and leaves lastUnlockTime
                    // unchanged.
                    if ("APP_LOCK".equals(fromSource)) {
                        IntentUtil.startActivity(LockUnActivity.this,
                                new Intent(LockUnActivity.this, LockSettingsActivity.class));
                    } else {
                        // Sets the time that isUnlockDue measures its 15 s window from.
                        lastUnlockTime = System.currentTimeMillis();
                        AppLockManager.recordLaunch(packageName);
                        unlockedPackage = packageName;
                    }
                    finish();
                }
            }

            @Override
            public void onAttemptsExceeded(int number) {
                retryDialog = new ProgressDialog(LockUnActivity.this, R.string.unlock_wait_to_retry);
                retryDialog.showAt(Gravity.CENTER);
                // Closes the wait dialog after 5 s.
                retryHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        });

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

}
