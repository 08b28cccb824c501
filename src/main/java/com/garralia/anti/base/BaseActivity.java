/*
 * Base activity for the app's screens. onCreate runs setup at most once per instance, guarded by
 * the inflated flag, and calls setPage(null, 0); subclasses override setPage to inflate their real
 * layout and bind views, so their setup runs from inside super.onCreate. onResume and onPause
 * mirror each other: they start and end page tracking for pageName, and every resume reapplies the
 * fullscreen preference. The findView, findClickView and bindText helpers cast the found view to
 * whatever type the caller assigns it to.
 */
package com.garralia.anti.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.IconCache;
import com.c.b.b_2;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected int layoutId;
    protected String pageName = null;
    private int lastId = -1;
    private boolean inflated = false;
    protected boolean resumed = false;
    protected boolean fullscreen = false;
    protected LayoutInflater inflater;

    /**
     * The fullscreen field mirrors the window flag, so repeated resumes with the same preference
     * leave the window untouched.
     */
    private void enableFullscreen() {
        if (!fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen = true;
        }
    }

    private void disableFullscreen() {
        if (fullscreen) {
            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Clears the bit in the window's attributes and writes them back, then also clears
            // FLAG_LAYOUT_NO_LIMITS. Resetting the field lets a later enable take effect again.
            wl.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(wl);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fullscreen = false;
        }
    }

    /**
     * The cast is unchecked. A missing id makes setText throw NullPointerException, and a wrong
     * subtype fails at the caller's assignment.
     */
    protected <T extends TextView> T bindTextRes(int id, int res) {
        TextView view = (TextView) findViewById(id);
        view.setText(res);
        return (T) view;
    }

    protected <T extends TextView> T bindText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        return (T) view;
    }

    /**
     * When pageName is non-null, onResume and onPause track the page; null disables tracking.
     * Subclass overrides bind their views only after calling this.
     */
    protected void setPage(String pageName, int layoutId)
    {
        this.pageName = pageName;
        this.layoutId = layoutId;
        setContentView(this.layoutId);
    }

    protected <T extends View> T findView(int id)
    {
        return (T)findViewById(id);
    }

    /**
     * Clicks on the view go to this activity's onClick, which subclasses implement.
     */
    protected <T extends View> T findClickView(int id) {
        View v;
        v = findViewById(id);
        v.setOnClickListener(this);
        return (T)v;
    }

    public void applyFullscreenPref() {
        // A stored value of 0 turns fullscreen off; any other value turns it on.
        if (SettingsPrefs.prefs.getInt("fullscreen") == 0) {
            disableFullscreen();
        }
        else {
            enableFullscreen();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (inflated)
            return;

        inflated = true;
        inflater = getLayoutInflater();
        setPage(null, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Only named pages are tracked, and the calls mirror those in onResume so every start has
        // a matching end. The icon cache is cleared on every pause, named or not.
        if (pageName != null) {
            b_2.b(pageName);
            b_2.a(this);
            StatService.onPageEnd(this, pageName);
        }
        IconCache.clearCache();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from restoring saved view state is swallowed, so the activity continues
        // with views in their freshly inflated state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        }
        catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Reapplied on every resume so that a setting changed on another screen takes effect when
        // the user returns.
        applyFullscreenPref();
        if (pageName != null) {
            b_2.a(pageName);
            b_2.b(this);
            StatService.onPageStart(this, pageName);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
