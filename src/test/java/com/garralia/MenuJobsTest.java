/*
 * Robolectric tests for the browser menu and the pages it leads to: the two-page menu popup,
 * history and bookmarks, adding a bookmark, the settings rows, the toggles that act at once, and
 * SiteListManager's selection bookkeeping. SiteListManager keeps type 0 entries (history) in
 * primarySites and type 1 entries (bookmarks) in secondarySites. Tests insert rows directly and
 * read them back through sites(), which reloads both lists from storage. Browser tests go through
 * openSite, which launches the browser, lays Home over it, taps a site tile and hands the
 * resulting intent back to the browser. Menu cells and list rows are fetched fresh from their
 * adapters, so each check sees the state after the latest click.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.BrowserActivity;
import com.garralia.anti.H5Acty;
import com.garralia.anti.HistoryBookmarkActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.anti.NewBookActivity;
import com.garralia.anti.SettingsActivity;
import com.garralia.manager.SettingsPrefs;
import com.garralia.manager.SiteListManager;
import com.garralia.model.SiteData;
import com.garralia.util.DateUtil;
import com.garralia.view.dialog.UserAgentDialog;
import com.garralia.view.menu.MenuPopupWindow;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Set;

public class MenuJobsTest extends AppTestBase {

    /** Page 1 holds its 7 cells; a leftward swipe shows page 2, whose toggles redraw with their state. */
    @Test
    public void menuShowsTwoPages() {
        HomeActivity home = startHome();
        GridView page1 = menuPage(home, 0);
        // The grids sit in a MenuPopupWindow.
        assertTrue(popup() instanceof MenuPopupWindow);
        assertEquals("Bookmarks,History,Refresh,App lock,Child mode,Scanner,Exit", labels(page1));
        // Bookmarks, cell 0, starts the list with from=1 and closes the menu.
        cell(page1, 0).performClick();
        assertEquals(1, nextStarted(home).getIntExtra("from", 0));
        assertFalse(popup().isShowing());

        ViewPager pager = menuPage(home, 0).getRootView().findViewById(R.id.vpager);
        // A rightward drag on the first page stays put; the leftward drag from 400 to 100 moves to
        // page 2.
        swipe(pager, 100, 400);
        assertEquals(0, pager.getCurrentItem());
        swipe(pager, 400, 100);
        assertEquals(1, pager.getCurrentItem());
        // Once page 2 is current, v_item1 takes colorPrimary.
        assertEquals(color(R.color.colorPrimary), ((ColorDrawable) popup().getContentView().findViewById(R.id.v_item1).getBackground()).getColor());
        GridView page2 = page(pager, 1);
        assertEquals("No trace,No pictures,Share,Fullscreen,Settings", labels(page2));
        // No trace starts off, with the plain icon and black6 text. One click stores 1 and
        // switches to the _en icon with primary-coloured text.
        assertEquals(R.mipmap.fm_private_mode, icon(cell(page2, 0)));
        assertEquals(color(R.color.black6), labelView(cell(page2, 0)).getCurrentTextColor());
        cell(page2, 0).performClick();
        assertEquals(1, SettingsPrefs.prefs.getInt("no_trace"));
        assertEquals(R.mipmap.fm_private_mode_en, icon(cell(page2, 0)));
        assertEquals(color(R.color.colorPrimary), labelView(cell(page2, 0)).getCurrentTextColor());
    }

    /** History newest first with date headers; a tap opens the entry; edit selects, inverts, deletes, finishes. */
    @Test
    public void historyListsAndEdits() throws Exception {
        // New is one minute after Mid and Old two days before it. Rows are newest first, and a
        // date header shows only on the first row of each date.
        long day = 86_400_000L, t = 1_699_963_200_000L;
        SiteListManager.insertSite("Old", "http://old.test/", null, t - 2 * day, 0);
        SiteListManager.insertSite("Mid", "http://mid.test/", null, t, 0);
        SiteListManager.insertSite("New", "http://new.test/", null, t + 60_000, 0);
        HomeActivity home = startHome();
        cell(menuPage(home, 0), 1).performClick();
        // The history cell opens the list with from=0; startJoined waits for the load thread so
        // the rows exist when read.
        HistoryBookmarkActivity page = startJoined(home, HistoryBookmarkActivity.class);
        assertEquals(0, page.getIntent().getIntExtra("from", -1));
        ListView lv = page.findViewById(R.id.lv);
        View[] rows = {row(lv, 0), row(lv, 1), row(lv, 2)};
        assertEquals("1. New", text(rows[0], R.id.tv_label));
        assertEquals("3. Old", text(rows[2], R.id.tv_label));
        assertEquals(DateUtil.formatDate(t), text(rows[0], R.id.tv_time_label));
        assertEquals(View.GONE, rows[1].findViewById(R.id.lay_time_label).getVisibility());
        assertEquals(View.VISIBLE, rows[2].findViewById(R.id.lay_time_label).getVisibility());
        assertEquals(DateUtil.formatDate(t - 2 * day), text(rows[2], R.id.tv_time_label));
        // Outside edit mode, a tap opens BrowserActivity with the entry's URL.
        rows[0].findViewById(R.id.lay_item).performClick();
        Intent open = nextStarted(page);
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://new.test/", open.getStringExtra("url"));

        // In edit mode a tap selects Mid, and inverting selects the other two, so the button reads
        // Delete(2).
        click(page, R.id.tv_edit);
        row(lv, 1).findViewById(R.id.lay_item).performClick();
        click(page, R.id.tv_select_invert);
        assertEquals("Delete(2)", text(page.getWindow().getDecorView(), R.id.tv_delete));
        // Deleting leaves only Mid; finishing the edit restores tv_edit and hides tv_finish.
        click(page, R.id.tv_delete);
        assertEquals(1, lv.getAdapter().getCount());
        click(page, R.id.tv_finish);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_finish).getVisibility());
        // A reload from storage still shows only Mid, so the deletion was written through.
        assertEquals("Mid", sites(0).get(0).name);
        assertEquals(1, sites(0).size());
    }

    /** Menu bookmark on an unsaved page fills the form; OK saves it as type 1 and lists it. */
    @Test
    public void bookmarkAddsUnsavedPage() throws Exception {
        BrowserActivity browser = openSite(1);
        WebView wv = webView(browser);
        // The page title arrives through the chrome client and becomes the bookmark name in the
        // form.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "Twitter");
        idle();
        // On a page not yet saved, menu cell 0 opens NewBookActivity with the title and the page
        // URL filled in.
        cell(menuPage(browser, 0), 0).performClick();
        NewBookActivity form = start(browser, NewBookActivity.class);
        assertEquals("Twitter", text(form.getWindow().getDecorView(), R.id.et_name));
        assertEquals("https://mobile.twitter.com", text(form.getWindow().getDecorView(), R.id.et_address));
        // OK saves the entry as type 1 and opens the bookmark list with from=1.
        click(form, R.id.iv_ok);
        HistoryBookmarkActivity list = startJoined(form, HistoryBookmarkActivity.class);
        assertEquals(1, list.getIntent().getIntExtra("from", 0));
        assertEquals("1. Twitter", text(row(list.findViewById(R.id.lv), 0), R.id.tv_label));
        assertEquals("https://mobile.twitter.com", sites(1).get(0).url);
    }

    /** The settings rows: switches, user agent, clear history, store page, privacy page, version. */
    @Test
    public void settingsRowsWork() {
        // One history entry and one bookmark, to show that clearing history leaves bookmarks.
        SiteListManager.insertSite("h", "http://h.test/", null, 1, 0);
        SiteListManager.insertSite("b", "http://b.test/", null, 1, 1);
        HomeActivity home = startHome();
        cell(menuPage(home, 1), 4).performClick();
        SettingsActivity settings = start(home, SettingsActivity.class);
        ListView lv = settings.findViewById(R.id.lv);
        // Row 1 is the ad switch: a tap stores child_mode_ad 1 and shows switcher_off, so 1 means
        // ad blocking is off.
        tap(lv, 1);
        assertEquals(1, SettingsPrefs.prefs.getInt("child_mode_ad"));
        assertEquals(R.mipmap.switcher_off, shadowOf(((ImageView) row(lv, 1).findViewById(R.id.iv_opt)).getDrawable()).getCreatedFromResId());
        // Row 3 opens the user agent dialog; picking its row 1 gives userAgents.get(2), which the
        // settings row then shows.
        tap(lv, 3);
        tap((ListView) popup().getContentView().findViewById(R.id.lv), 1);
        String iphone = UserAgentDialog.userAgents.get(2);
        assertEquals(iphone, text(row(lv, 3), R.id.tv_tip));
        // Row 5 stores js_open 1; the privacy page below runs with JavaScript off.
        tap(lv, 5);
        assertEquals(1, SettingsPrefs.prefs.getInt("js_open"));
        // Row 6 opens the clear dialog; choosing its row 1 and confirming with tv_opt2 empties
        // history and keeps the bookmark.
        tap(lv, 6);
        View clear = popup().getContentView();
        tap((ListView) clear.findViewById(R.id.lv), 1);
        clear.findViewById(R.id.tv_opt2).performClick();
        assertEquals(0, sites(0).size());
        assertEquals(1, sites(1).size());
        // Row 8 opens the store listing for this package with ACTION_VIEW.
        tap(lv, 8);
        Intent store = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        // Row 9 opens H5Acty on the privacy asset, and its WebView uses the user agent picked
        // above.
        tap(lv, 9);
        H5Acty h5 = start(settings, H5Acty.class);
        WebView wv = (WebView) ((ViewGroup) h5.findViewById(R.id.flay_main)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.htm", shadowOf(wv).getLastLoadedUrl());
        assertEquals(iphone, wv.getSettings().getUserAgentString());
        assertFalse(wv.getSettings().getJavaScriptEnabled());
        // Row 10 shows the version; reusing its view for row 1 must bring the switch icon back.
        assertTrue(text(row(lv, 10), R.id.tv_tip).startsWith("Version 1.0"));
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, row(lv, 10), lv).findViewById(R.id.iv_opt).getVisibility());
    }

    /** Fullscreen flips the window flag at once; no-trace stops recording; no-picture blocks images off Wi-Fi. */
    @Test
    public void togglesActAtOnce() {
        BrowserActivity browser = openSite(1);
        // Page 2 cell 3 is Fullscreen, and each click flips FLAG_FULLSCREEN on the window right
        // away.
        cell(menuPage(browser, 1), 3).performClick();
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        cell(menuPage(browser, 1), 3).performClick();
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WebView wv = webView(browser);
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        // A title records one history entry; after No trace, page 2 cell 0, another title adds
        // nothing.
        chrome.onReceivedTitle(wv, "Twitter");
        idle();
        assertEquals(1, sites(0).size());
        cell(menuPage(browser, 1), 0).performClick();
        chrome.onReceivedTitle(wv, "Twitter");
        idle();
        assertEquals(1, sites(0).size());

        // No pictures, cell 1, blocks network images once progress reaches 100. They stay blocked
        // even after another title and 6 s of delayed looper work.
        cell(menuPage(browser, 1), 1).performClick();
        chrome.onProgressChanged(wv, 100);
        assertTrue(wv.getSettings().getBlockNetworkImage());
        chrome.onReceivedTitle(wv, "Twitter");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(wv.getSettings().getBlockNetworkImage());
    }

    /** SiteListManager's selection counts (toggle, invert, deselect) and deleting the selected. */
    @Test
    public void selectionCountsAndDelete() {
        // Three bookmarks and one history entry; reloadLists fills secondarySites, the list the
        // selection calls act on.
        for (String n : new String[] {"a", "b", "c"}) {
            SiteListManager.insertSite(n, "http://" + n + ".test/", null, 1, 1);
        }
        SiteListManager.insertSite("h", "http://h.test/", null, 1, 0);
        SiteListManager.reloadLists();
        List<SiteData> marks = SiteListManager.secondarySites;
        // Toggling the same entry twice cancels out; toggling another leaves the count at 1.
        SiteListManager.toggleSite(marks.get(0));
        SiteListManager.toggleSite(marks.get(0));
        SiteListManager.toggleSite(marks.get(1));
        assertEquals(1, SiteListManager.secondaryCount);
        // toggleAll inverts the selection: the selected entry clears and the other two are
        // selected, giving a count of 2.
        SiteListManager.toggleAll(1);
        assertEquals(2, SiteListManager.secondaryCount);
        assertFalse(marks.get(1).selected);
        // The list held in marks shrinks to 1, so deleteSelected edits the live list in place and
        // resets the count.
        SiteListManager.deleteSelected(1);
        assertEquals(1, marks.size());
        assertEquals(0, SiteListManager.secondaryCount);
        // Selecting all and then calling deselectAll leaves nothing selected.
        SiteListManager.toggleAll(1);
        SiteListManager.deselectAll(1);
        assertEquals(0, SiteListManager.secondaryCount);
        assertFalse(marks.get(0).selected);
        // Storage keeps only bookmark b, and the history entry is untouched.
        assertEquals("b", sites(1).get(0).name);
        assertEquals(1, sites(1).size());
        assertEquals(1, sites(0).size());
    }

    /** Opens Home's site i in the browser shell, Home going to the background. */
    private BrowserActivity openSite(int i) {
        // The browser is created first and Home is set up over it, then tile i of rv_site is
        // clicked.
        ActivityController<BrowserActivity> browser = launch();
        ActivityController<HomeActivity> home = controller(browser.get(), HomeActivity.class).setup();
        idle();
        ((RecyclerView) home.get().findViewById(R.id.rv_site)).getChildAt(i).performClick();
        Intent intent = nextStarted(home.get());
        // Home is paused as it would be when leaving, and its started intent goes to the browser.
        home.pause();
        deliver(browser, intent);
        // Takes what the browser started on delivery off the queue, so later nextStarted calls see
        // only newer starts.
        nextStarted(browser.get());
        return browser.get();
    }

    /** Starts the page `from` started last and joins the threads it starts (the list load). */
    private <T extends Activity> T startJoined(Activity from, Class<T> type) throws InterruptedException {
        // Threads alive before the start are recorded so new ones can be told apart. Only those
        // named Thread-*, the default name of an unnamed Thread, are joined, each for up to 5 s.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        T page = start(from, type);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(5000);
            }
        }
        idle();
        return page;
    }


    /**
     * Builds a new cell view on every call, with nothing recycled, so it reflects the adapter's
     * current state.
     */
    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid);
    }


    /**
     * Rows react on lay_item, and idle runs whatever the click posts.
     */
    private static void tap(ListView lv, int i) {
        row(lv, i).findViewById(R.id.lay_item).performClick();
        idle();
    }

    /**
     * Joins the cell labels with commas so a whole page compares as one string.
     */
    private static String labels(GridView grid) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            b.append(i > 0 ? "," : "").append(labelView(cell(grid, i)).getText());
        }
        return b.toString();
    }

    private static TextView labelView(View cell) {
        return cell.findViewById(R.id.tv_label);
    }

    /**
     * Resource id the icon drawable was created from, read through its shadow.
     */
    private static int icon(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.iv_ico)).getDrawable()).getCreatedFromResId();
    }


    /**
     * Resolved colour value, comparable with ColorDrawable.getColor and getCurrentTextColor.
     */
    private static int color(int res) {
        return app().getResources().getColor(res);
    }


    /**
     * Reloads from storage first, so results show what was persisted; type 0 gives primarySites
     * and any other type secondarySites.
     */
    private static List<SiteData> sites(int type) {
        SiteListManager.reloadLists();
        return type == 0 ? SiteListManager.primarySites : SiteListManager.secondarySites;
    }

    /**
     * Three events 10 ms apart along y 50; a fromX larger than toX drags left toward the next
     * page.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
        idle();
    }
}
