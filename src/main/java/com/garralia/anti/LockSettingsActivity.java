/*
 * Two-step gesture-pattern setup: draw a pattern, then confirm it. After a match the pattern is
 * stored reversed under "lock_psw". Its static helpers let other screens check whether a pattern
 * exists, whether an unlock is due, and what the stored pattern is.
 */
package com.garralia.anti;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.Logger;
import com.garralia.view.gesturelock.GestureCell;
import com.garralia.view.gesturelock.GestureLock;
import com.garralia.view.gesturelock.cell.GestureCellView;

public class LockSettingsActivity extends BaseActivity {

    /**
     * The pattern that GestureLock checks against. It is set to firstPattern when step 1 begins,
     * so confirmation gestures are tested against the first drawing.
     */
    public String pattern = null;

    public String firstPattern = null;
    public String confirmPattern = null;

    /**
     * 0 means drawing and 1 means confirming.
     */
    private int step = 0;

    private TextView cancelView;
    private TextView nextView;
    private TextView titleView;
    private GestureLock gestureLock;

    /**
     * Counts as missing when nothing is stored or when fewer than 4 characters remain after
     * trimming.
     */
    public static boolean isPatternMissing() {
        String pass = SettingsPrefs.prefs.getString("lock_psw");
        return pass == null || pass.trim().length() < 4;
    }

    public static boolean isUnlockDue() {
        if (isPatternMissing()) {
            return false;
        }
        // Due 15 s or more after the last unlock. lastUnlockTime starts at 0, so the first check
        // is true.
        return System.currentTimeMillis() - LockUnActivity.lastUnlockTime >= 15000L;
    }

    public static String getStoredPassword() {
        String pass = SettingsPrefs.prefs.getString("lock_psw");
        if (pass == null) {
            return null;
        }
        // Patterns are stored reversed, so this reverses them back; a stored "4321" returns
        // "1234".
        return new StringBuilder(pass.trim()).reverse().toString();
    }

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("Unlock Settings", R.layout.activity_unlock_settings);

        findClickView(R.id.lay_back);
        
        findView(R.id.vline_header).setVisibility(View.GONE);

        bindTextRes(R.id.tv_title, R.string.unlock_settings);
        titleView = (TextView) findView(R.id.tv_tip);
        cancelView = (TextView) findClickView(R.id.tv_opt1);
        nextView = (TextView) findClickView(R.id.tv_opt2);
        updateButtons();

        gestureLock = (GestureLock) findViewById(R.id.gesturelock);
        gestureLock.setAdapter(new GestureLock.GestureAdapter(3, 5, false) {
            @Override
            public GestureCell createCell(Context context, int index) {
                return new GestureCellView(context);
            }

            @Override
            public String getCorrectPattern() {
                return LockSettingsActivity.this.pattern;
            }
        });

        gestureLock.setOnGestureEventListener(new GestureLock.GestureEventListener() {

            @Override
            public void onGestureFinished(boolean valid, String pattern) {
                if (step == 0) {
                    // In step 0 only patterns of 4 or more characters are kept, and shorter ones
                    // leave the earlier value. In step 1 only valid gestures, which match pattern,
                    // are recorded.
                    if (pattern != null && pattern.length() > 3) {
                        firstPattern = pattern;
                    }
                } else if (valid) {
                    confirmPattern = pattern;
                }
            }

            @Override
            public void onAttemptsExceeded(int number) {
            }

        });
    }

    private void updateButtons() {
        if (step == 0) {
            titleView.setText(R.string.unlock_draw_pattern);
            cancelView.setText(R.string.cancel);
            nextView.setText(R.string.next);
        } else {
            titleView.setText(R.string.unlock_confirm_pattern);
            cancelView.setText(R.string.back);
            nextView.setText(R.string.confirm);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
            finish();
            break;
        case R.id.tv_opt1:
            // In step 1 this returns to step 0 and clears pattern, but firstPattern is kept.
            gestureLock.reset();
            if (step != 0) {
                step = 0;
                pattern = null;
            }
            break;
        case R.id.tv_opt2:
            gestureLock.reset();
            Logger.log("mPassword1=" + (firstPattern == null ? "null" : "***"));
            // Next does nothing without a first pattern of at least 4 characters.
            if (firstPattern == null || firstPattern.length() <= 3) {
                if (step == 0) {
                    firstPattern = null;
                }
                break;
            }
            if (step == 0) {
                pattern = firstPattern;
                step = 1;
            } else if (firstPattern.equals(confirmPattern)) {
                firstPattern = new StringBuilder(firstPattern).reverse().toString();
                SettingsPrefs.prefs.putString("lock_psw", firstPattern);
                Toast.makeText(this, R.string.unlock_save_pattern, Toast.LENGTH_SHORT).show();
                finish();
            }
            break;
        default:
            break;
        }
        
        // Called after every click so the labels match the current step.
        updateButtons();
    }

}
