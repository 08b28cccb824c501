/*
 * Drives the browser through jobs a user does: opening a site from Home, removing Home sites,
 * watching the toolbar, returning to a followed page, managing tabs, and pressing Back on Home.
 * Each test starts from the launcher and moves between pages only through the intents the
 * activities record. Page events are fed in by hand through the shadow web view and its chrome
 * client, since no real page loads. Intents for the shell go through deliver, so it sees pause,
 * newIntent and resume as on a device. The last test works on TabManager alone, without any
 * activity.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.BaseBrowserActivity;
import com.garralia.anti.BrowserActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.anti.SearchActivity;
import com.garralia.manager.CustomSiteManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.manager.SiteListManager;
import com.garralia.model.SiteData;
import com.garralia.model.TabManager;
import com.garralia.view.tab.TabPopupWindow;
import com.garralia.view.web.FilteringWebView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BrowserJobsTest extends AppTestBase {

    /**
     * One key-down event shared by every Back press; it is passed straight to onKeyDown, with no
     * key-up.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Builds the same intent as IntentUtil.openUrl and delivers it to the running shell.
     */
    private static void open(ActivityController<BrowserActivity> browser, String url) {
        deliver(browser, new Intent(browser.get(), BrowserActivity.class).putExtra("url", url));
    }


    private static void title(FilteringWebView web, String title) {
        // Feeds in a page title as the chrome client would receive it from a loaded page, then
        // runs what that posted.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        idle();
    }


    private static int image(Activity activity, int id) {
        // The resource id the drawable was created from, so icons are compared by resource rather
        // than by bitmap.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A site on Home loads in the current tab, shows in the toolbar and, titled, goes to history. */
    @Test
    public void openSiteLoadsAndRecordsHistory() {
        ActivityController<BrowserActivity> browser = launch();
        // Home is the page the shell started on launch.
        HomeActivity home = start(browser.get(), HomeActivity.class);
        idle();
        ((RecyclerView) home.findViewById(R.id.rv_site)).getChildAt(0).performClick();
        Intent intent = nextStarted(home);
        assertEquals("https://m.facebook.com", intent.getStringExtra("url"));
        deliver(browser, intent);
        FilteringWebView web = webView(browser.get());
        // The web view shown sits in the current tab's lay_h5, so the shell displays the tab's own
        // page.
        assertSame(TabManager.getCurrentTab().getView().findViewById(R.id.lay_h5), web.getParent());
        assertEquals("https://m.facebook.com", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://m.facebook.com", ((TextView) browser.get().findViewById(R.id.tv_search)).getText().toString());
        title(web, "Facebook");
        // The lists are read again so that primarySites holds the entry the title just recorded.
        SiteListManager.reloadLists();
        SiteData site = SiteListManager.primarySites.get(0);
        assertEquals("Facebook", site.name);
        assertEquals("https://m.facebook.com", site.url);
        assertEquals(0, site.type);
    }

    /** A long-press shows the remove marks, a tap removes that site, Back leaves the mode. */
    @Test
    public void removeModeRemovesSites() {
        HomeActivity home = startHome();
        RecyclerView grid = home.findViewById(R.id.rv_site);
        // Outside remove mode, every remove mark is hidden.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_opt).getVisibility());
        grid.getChildAt(0).performLongClick();
        idle();
        // A long-press on one cell shows the marks on the other cells too, as cell 5 shows.
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.iv_opt).getVisibility());
        // In remove mode, a tap on a site removes it: 12 sites remain, and the next site moves up
        // to index 0.
        grid.getChildAt(0).performClick();
        idle();
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("twitter", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        // The tap started no page, so in remove mode it replaces the usual open.
        assertNull(nextStarted(home));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        idle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_opt).getVisibility());
        // No toast: the Back that ends remove mode does not count as the first press toward exit.
        assertNull(ShadowToast.getLatestToast());
    }

    /** Arrows follow history, refresh/stop follows loading, search field and Back key. */
    @Test
    public void toolbarFollowsPage() {
        ActivityController<BrowserActivity> controller = launch();
        BrowserActivity browser = controller.get();
        // Launch starts Home at once; taking that intent here leaves only later starts for
        // nextStarted.
        assertEquals(HomeActivity.class.getName(), nextStarted(browser).getComponent().getClassName());
        FilteringWebView web = webView(browser);
        open(controller, "http://a.example");
        // Each opened page is pushed onto the shadow's history by hand, so the back and forward
        // arrows see it.
        shadowOf(web).pushEntryToHistory("http://a.example");
        // With one history entry, the back arrow stays disabled.
        assertEquals(View.VISIBLE, visibility(browser, R.id.iv_back_dis));
        // The stop icon shows while loading, and progress 100 turns it into refresh.
        assertEquals(R.mipmap.ic_bar_stop, image(browser, R.id.iv_opt2));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        assertEquals(R.mipmap.ic_bar_refresh, image(browser, R.id.iv_opt2));
        open(controller, "http://b.example");
        shadowOf(web).pushEntryToHistory("http://b.example");
        title(web, "Page B");
        // With two entries, back becomes enabled, while forward stays disabled because nothing
        // lies ahead.
        assertEquals(View.VISIBLE, visibility(browser, R.id.iv_back_en));
        assertEquals(View.GONE, visibility(browser, R.id.iv_back_dis));
        assertEquals(View.VISIBLE, visibility(browser, R.id.iv_forward_dis));
        controller.pause().resume();
        // Tapping the search field opens the search page with the current address in its search
        // extra.
        click(browser, R.id.tv_search);
        Intent search = nextStarted(browser);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://b.example", search.getStringExtra("search"));
        // Back with history left is consumed and sent as the BACK broadcast, the newest one
        // recorded.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        idle();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("BACK", sent.get(sent.size() - 1).getAction());
        // The previous page's title arrives as if going back had loaded it; pageUrl then follows
        // it and forward becomes enabled.
        title(web, "Page A");
        assertEquals("http://a.example", web.pageUrl);
        assertEquals(View.VISIBLE, visibility(browser, R.id.iv_back_dis));
        assertEquals(View.VISIBLE, visibility(browser, R.id.iv_forward_en));
        // With no history left, Back starts Home instead.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(HomeActivity.class.getName(), nextStarted(browser).getComponent().getClassName());
    }

    /** An intent's address opens once; a plain return keeps the followed page and counts no block again. */
    @Test
    public void returnKeepsFollowedPage() {
        ActivityController<BrowserActivity> controller = launch();
        FilteringWebView web = webView(controller.get());
        // Drops the Home start so that the later null check sees only starts caused by resuming.
        nextStarted(controller.get());
        open(controller, "https://www.reddit.com");
        // A link followed inside the page, not through an intent.
        web.loadUrl("https://www.reddit.com/r/a");
        // Two pause-and-resume rounds must not reload the intent's address over the followed page.
        controller.pause().resume().pause().resume();
        assertEquals("https://www.reddit.com/r/a", shadowOf(web).getLastLoadedUrl());
        assertNull(nextStarted(controller.get()));
        // A new intent with the same address loads it again, unlike a resume.
        open(controller, "https://www.reddit.com");
        assertEquals("https://www.reddit.com", shadowOf(web).getLastLoadedUrl());
        // The next address lies under this custom site; the count is 1 after a resume, so only the
        // intent's load was counted.
        CustomSiteManager.addCustomSite("example.test");
        open(controller, "https://www.example.test/a");
        controller.pause().resume();
        assertEquals(1, SettingsPrefs.prefs.getInt("custom_intercept_time"));
    }

    /** The tab popup lists the tabs; new tab, select, and closing one before the shown tab keeps it and frees its page; each page shows the count when it comes back. */
    @Test
    public void tabPopupOpensSelectsAndClosesTabs() {
        ActivityController<BrowserActivity> controller = launch();
        BrowserActivity browser = controller.get();
        // Home is set up from the launch intent and left paused in the background.
        ActivityController<HomeActivity> home = controller(browser, HomeActivity.class).setup().pause();
        open(controller, "http://a.example");
        BaseBrowserActivity first = TabManager.getCurrentTab();
        FilteringWebView firstWeb = webView(browser);
        // One tab plus the new-tab row.
        ListView list = showTabs(browser);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the new-tab row here, so this opens a second tab.
        list.getAdapter().getView(1, null, list).performClick();
        idle();
        assertEquals(2, TabManager.getTabCount());
        assertNotSame(first, TabManager.getCurrentTab());
        // A tab without a page makes the shell start Home.
        Intent toHome = nextStarted(browser);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The shell's tab counter already shows 2 before Home resumes.
        assertEquals("2", ((TextView) browser.findViewById(R.id.tv_tab_no)).getText().toString());
        // Home gets the intent as a running activity and shows the same count after it resumes.
        home.newIntent(toHome).resume();
        assertEquals("2", ((TextView) home.get().findViewById(R.id.tv_tab_no)).getText().toString());
        home.pause();
        list = showTabs(browser);
        // Row 0 goes back to the first tab, whose address is sent to the shell in the url extra.
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        assertSame(first, TabManager.getCurrentTab());
        assertEquals("http://a.example", nextStarted(browser).getStringExtra("url"));
        list = showTabs(browser);
        // Row 2 is the new-tab row again, making three tabs; row 1 then selects the second tab,
        // which has no page.
        list.getAdapter().getView(2, null, list).performClick();
        list = showTabs(browser);
        list.getAdapter().getView(1, null, list).performClick();
        idle();
        BaseBrowserActivity second = TabManager.getCurrentTab();
        list = showTabs(browser);
        // Closing tab 0, which sits before the shown tab, moves the current index from 1 to 0 but
        // keeps the same tab, and destroys the closed tab's web view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_opt).performClick();
        idle();
        assertSame(second, TabManager.getCurrentTab());
        assertTrue(shadowOf(firstWeb).wasDestroyCalled());
        // The popup stays open and rebinds to two tabs plus the new-tab row.
        assertEquals(3, list.getAdapter().getCount());
        popup().dismiss();
        // After dismissal, the shell's counter shows the two remaining tabs.
        assertEquals("2", ((TextView) browser.findViewById(R.id.tv_tab_no)).getText().toString());
        // Opened from the resumed Home, the popup's new-tab row makes three tabs, and the shell
        // picks up the count on its next resume.
        list = showTabs(home.resume().get());
        list.getAdapter().getView(2, null, list).performClick();
        idle();
        controller.pause().resume();
        assertEquals("3", ((TextView) browser.findViewById(R.id.tv_tab_no)).getText().toString());
    }

    private static ListView showTabs(Activity activity) {
        click(activity, R.id.vg_opt3);
        PopupWindow popup = popup();
        assertTrue(popup instanceof TabPopupWindow && popup.isShowing());
        return popup.getContentView().findViewById(R.id.lv);
    }

    /** The first Back on Home shows the exit toast and starts the 3 s window. */
    @Test
    public void backOnHomeWarnsBeforeExit() {
        HomeActivity home = startHome();
        long before = System.currentTimeMillis();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(home.getString(R.string.again_exit_tip), ShadowToast.getTextOfLatestToast());
        // lastBackTime is checked against the clock read before and after the press, because its
        // exact value is set inside onKeyDown.
        assertTrue(home.lastBackTime >= before && home.lastBackTime <= System.currentTimeMillis());
        // The first press only warns, and Home keeps running.
        assertFalse(home.isFinishing());
    }

    /** Home's back arrow is enabled only while the tab has a page, and opens its address. */
    @Test
    public void homeBackArrowReturnsToPage() {
        ActivityController<BrowserActivity> browser = launch();
        ActivityController<HomeActivity> home = controller(browser.get(), HomeActivity.class).setup();
        // Before any page is open, the back arrow is disabled.
        assertEquals(View.VISIBLE, visibility(home.get(), R.id.iv_back_dis));
        open(browser, "http://a.example");
        title(webView(browser.get()), "Page A");
        // Home reads the tab state again on resume, after the page has received its title.
        home.pause().resume();
        assertEquals(View.VISIBLE, visibility(home.get(), R.id.iv_back_en));
        assertEquals(View.GONE, visibility(home.get(), R.id.iv_back_dis));
        // vg_opt0 sends TAB_CHANGE and starts the shell with the tab's address.
        click(home.get(), R.id.vg_opt0);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("TAB_CHANGE", sent.get(sent.size() - 1).getAction());
        assertEquals("http://a.example", nextStarted(home.get()).getStringExtra("url"));
    }

    /** Closing tabs moves the current index back and never leaves the list empty. */
    @Test
    public void closeTabKeepsAValidCurrentTab() {
        // Works on TabManager's static state alone; a current tab already exists without any
        // activity.
        BaseBrowserActivity first = TabManager.getCurrentTab();
        TabManager.openNewTab();
        TabManager.openNewTab();
        // Three tabs with the last one current; closing index 2 moves the current index back to 1.
        TabManager.closeTab(2);
        assertEquals(1, TabManager.getCurrentIndex());
        TabManager.setCurrentIndex(0);
        // Closing the current tab at 0 makes the tab that moves into index 0 current.
        TabManager.closeTab(0);
        assertEquals(0, TabManager.getCurrentIndex());
        assertNotSame(first, TabManager.getCurrentTab());
        // An index past the end changes nothing, and one tab remains.
        TabManager.closeTab(5);
        assertEquals(1, TabManager.getTabCount());
        // Closing the only tab still leaves one tab, at index 0.
        TabManager.closeTab(0);
        assertEquals(1, TabManager.getTabCount());
        assertEquals(0, TabManager.getCurrentIndex());
        TabManager.openNewTab();
        TabManager.setCurrentIndex(0);
        // Closing a tab after the current one leaves the current index at 0.
        TabManager.closeTab(1);
        assertEquals(0, TabManager.getCurrentIndex());
    }
}
