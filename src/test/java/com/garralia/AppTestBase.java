/*
 * Gives Robolectric tests a way to start the app's activities as the system would and to reach
 * into their views. The browser shell is launched from the manifest's launch intent; later pages
 * are built from the intents that activities recorded as started, after a check of their class.
 * New intents reach the running shell through pause, newIntent and resume. idle runs queued
 * main-looper work, and click calls it so that posted tasks have run before assertions;
 * dropAppState runs after every test.
 */
package com.garralia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;

import com.garralia.anti.BrowserActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.anti.LockUnActivity;
import com.garralia.dao.DaoManager;
import com.garralia.manager.AppLockManager;
import com.garralia.manager.CustomSiteManager;
import com.garralia.manager.SearchEngine;
import com.garralia.manager.SettingsPrefs;
import com.garralia.manager.SiteListManager;
import com.garralia.model.DefaultSites;
import com.garralia.model.TabManager;
import com.garralia.util.AdDatabase;
import com.garralia.util.BlockedUrlDatabase;
import com.garralia.util.IconCache;
import com.garralia.view.web.BlocklistHolder;
import com.garralia.view.web.FilteringWebView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Runs the app from its start under Robolectric. The app keeps its managers in static fields that
 * outlive a test's application, so each test drops them for the next one's App to make anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Each static field is set back to null or to its starting value so that the next test's
     * application rebuilds it; a manager that keeps new static state needs a line here, or tests
     * will see each other's data.
     */
    @After
    public void dropAppState() {
        SettingsPrefs.prefs = null;
        AppLockManager.prefs = null;
        CustomSiteManager.prefs = null;
        DaoManager.instance = null;
        IconCache.instance = null;
        BlockedUrlDatabase.instance = null;
        AdDatabase.instance = null;
        BlocklistHolder.blocklist = null;
        TabManager.reset();
        TabManager.homeShown = false;
        DefaultSites.removeMode = false;
        SearchEngine.index = 0;
        SiteListManager.clearLists();
        SiteListManager.primaryCount = 0;
        SiteListManager.secondaryCount = 0;
        // Zero and null mean no unlock is carried into the next test.
        LockUnActivity.lastUnlockTime = 0;
        LockUnActivity.unlockedPackage = null;
    }

    protected static void idle() {
        // Runs every task already queued on the main looper, such as work posted by views, before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity that the manifest names, started as the launcher starts it. */
    protected ActivityController<BrowserActivity> launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup drives create, start, postCreate, resume and visible, so the shell is fully shown
        // when it is returned.
        return Robolectric.buildActivity(BrowserActivity.class, launch).setup();
    }

    protected BrowserActivity startBrowser() {
        return launch().get();
    }

    /** Delivers an intent to the running singleTask browser, as the system does. */
    protected static void deliver(ActivityController<BrowserActivity> browser, Intent intent) {
        // Fails at once when the intent targets another page, instead of handing it to the wrong
        // activity.
        org.junit.Assert.assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The system pauses a running activity around onNewIntent, so the shell sees the same
        // order here.
        browser.pause().newIntent(intent).resume();
        idle();
    }

    /** Starts the browser shell, then the Home page that it opens. */
    protected HomeActivity startHome() {
        BrowserActivity browser = startBrowser();
        // The shell starts Home on launch, so Home is built from that recorded intent.
        HomeActivity home = start(browser, HomeActivity.class);
        // Lets tasks that Home posted while starting run before the test looks at it.
        idle();
        return home;
    }

    /** Starts the page that the activity asked for last, checking that it is of that class. */
    protected <T extends Activity> T start(Activity from, Class<T> type) {
        return controller(from, type).setup().get();
    }

    protected <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // The check ties the intent to the class asked for, so a test fails where the wrong page
        // was started.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    /** The last page started (Robolectric gives the newest first), dropping those started before it. */
    protected static Intent nextStarted(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        // The empty loop drains the older entries, so the next call sees only pages started after
        // this one; last is null when nothing was started.
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        return last;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static PopupWindow popup() {
        // The popup the app showed most recently, which may already be dismissed; callers check
        // isShowing when that matters.
        return shadowOf(app()).getLatestPopupWindow();
    }

    protected static View row(ListView list, int position) {
        // Builds a fresh row on each call, with no view to recycle, so its listeners are the ones
        // bound for this position.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The current tab's web view in the browser shell. */
    protected static FilteringWebView webView(Activity browser) {
        // The shell keeps the current web view as the first child of lay_h5.
        return (FilteringWebView) ((ViewGroup) browser.findViewById(R.id.lay_h5)).getChildAt(0);
    }

    /** Page `page` of the menu popup, opened with the bottom bar's menu button. */
    protected static GridView menuPage(Activity activity, int page) {
        // The click idles too, so the popup exists before it is read.
        click(activity, R.id.vg_opt4);
        return page(popup().getContentView().findViewById(R.id.vpager), page);
    }

    /** The pager's page at that position: the menu's pages are all made, side by side in their order. */
    protected static GridView page(ViewPager pager, int position) {
        View[] pages = new View[pager.getChildCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = pager.getChildAt(i);
        }
        // Child order is not relied on; the pages are sorted by left edge, so pages at left 0,
        // 1080 and 2160 become positions 0, 1 and 2.
        Arrays.sort(pages, Comparator.comparingInt(View::getLeft));
        return (GridView) pages[position];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click lets any work that the click posted run before the caller
        // asserts.
        idle();
    }
}
