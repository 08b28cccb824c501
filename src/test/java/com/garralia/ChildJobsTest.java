/*
 * Robolectric tests for the child-mode screen and the custom site list. The first test walks from
 * the home menu into child mode and checks two redirects: pattern setup when no pattern exists,
 * and the unlock page once a pattern exists and the grace time has passed. It then checks the rows
 * built from counters in SettingsPrefs. The second test drives the add-site dialog of
 * CustomSiteListActivity, then reinitialises CustomSiteManager to show the list outlived the
 * activity. Both rely on static state in SettingsPrefs, CustomSiteManager and
 * LockUnActivity.lastUnlockTime, so each test sets what it needs before building activities.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.ChildModeActivity;
import com.garralia.anti.CustomSiteListActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.anti.LockSettingsActivity;
import com.garralia.anti.LockUnActivity;
import com.garralia.manager.CustomSiteManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.AdDatabase;
import com.garralia.util.BlockedUrlDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChildJobsTest extends AppTestBase {




    /** Menu Child mode asks for setup, then unlock after 15 s; lists switches, counts, size, custom list. */
    @Test
    public void childModeOpensBehindPatternAndListsSettings() {
        HomeActivity home = startHome();
        // Counters are written before the child-mode list is built, so rows 1 and 2 read 3 and 2
        // in their tips below.
        SettingsPrefs.prefs.putInt("po_intercept_time", 3);
        SettingsPrefs.prefs.putInt("custom_intercept_time", 2);
        GridView page = menuPage(home, 0);
        // Cell 4 of the first menu page is Child mode, per the label order checked in
        // MenuJobsTest.
        page.getAdapter().getView(4, null, page).findViewById(R.id.vg_item).performClick();
        ChildModeActivity child = start(home, ChildModeActivity.class);
        // With no lock_psw stored, child mode first sends the user to pattern setup.
        assertEquals(LockSettingsActivity.class.getName(), nextStarted(child).getComponent().getClassName());

        // "5210" is the stored form of drawing cells 0, 1, 2, 5, since patternRules shows the
        // pattern is kept reversed.
        SettingsPrefs.prefs.putString("lock_psw", "5210");
        // Putting the last unlock 15000 ms back makes an unlock due (patternRules shows 14000 ms
        // is not enough), so the rebuilt page starts LockUnActivity.
        LockUnActivity.lastUnlockTime = System.currentTimeMillis() - 15000;
        child = Robolectric.buildActivity(ChildModeActivity.class).setup().get();
        assertEquals(LockUnActivity.class.getName(), nextStarted(child).getComponent().getClassName());
        ListView list = child.findViewById(R.id.lv);
        assertEquals("Blocked 3 harmful sites", text(row(list, 1), R.id.tv_tip));
        assertEquals("Blocked 2 custom sites", text(row(list, 2), R.id.tv_tip));
        // Tapping the harmful-sites row turns child_mode_po from 0 to 1; FilterJobsTest shows a
        // value of 1 switches that kind of blocking off.
        row(list, 1).findViewById(R.id.lay_item).performClick();
        assertEquals(1, SettingsPrefs.prefs.getInt("child_mode_po"));
        // The size row shows the sum of both blocklist tables, so the expected text is computed
        // from the databases rather than written as a number.
        long size = BlockedUrlDatabase.getBlockedCount() + AdDatabase.getAdCount();
        assertEquals(size + " sites", text(row(list, 4), R.id.tv_tip));
        // Row 4's view is handed back as the recycled view for position 1, a switch row, so the
        // adapter must make iv_opt visible again on a reused view.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, row(list, 4), list).findViewById(R.id.iv_opt).getVisibility());
        assertEquals(child.getString(R.string.sitelist_custom), text(row(list, 5), R.id.tv_label));
        row(list, 5).findViewById(R.id.lay_item).performClick();
        // The custom-list row leads to CustomSiteListActivity.
        start(child, CustomSiteListActivity.class);
    }

    /**
     * Opens the add dialog with iv_opt, types the address into et_url and confirms with tv_opt2.
     * The popup is returned so callers can check whether a refused address kept it open.
     */
    private static PopupWindow addSite(CustomSiteListActivity page, String address) {
        click(page, R.id.iv_opt);
        PopupWindow dialog = popup();
        ((EditText) dialog.getContentView().findViewById(R.id.et_url)).setText(address);
        dialog.getContentView().findViewById(R.id.tv_opt2).performClick();
        return dialog;
    }

    /** The add dialog refuses an invalid address, adds a valid one; a tap deletes; leaving saves the list for filtering. */
    @Test
    public void customSitesAddDeleteAndSave() {
        CustomSiteListActivity page = Robolectric.buildActivity(CustomSiteListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lv);
        // An invalid address leaves the dialog open with a toast, and the list stays empty.
        assertTrue(addSite(page, "not a url").isShowing());
        assertEquals(page.getString(R.string.not_available_url), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // A valid address closes the dialog and is listed with numbering from 1.
        assertFalse(addSite(page, "gone.test").isShowing());
        assertEquals("1. gone.test", text(row(list, 0), R.id.tv_label));
        // A tap on a row deletes it at once, with no confirmation step.
        row(list, 0).performClick();
        assertEquals(0, list.getAdapter().getCount());
        addSite(page, "example.test");
        assertEquals("1. example.test", text(row(list, 0), R.id.tv_label));

        // Finishing the page saves the list. Nulling prefs and calling init makes
        // CustomSiteManager load again from storage, so the checks read what was persisted, not
        // the in-memory list.
        page.finish();
        CustomSiteManager.prefs = null;
        CustomSiteManager.init(app());
        assertTrue(CustomSiteManager.isCustomSite("https://www.example.test/a"));
        assertFalse(CustomSiteManager.isCustomSite("gone.test"));
    }
}
