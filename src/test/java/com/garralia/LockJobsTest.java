/*
 * Robolectric tests for the pattern lock and the per-app lock. LockSettingsActivity saves a
 * pattern drawn twice, LockUnActivity checks drawings against it and sets lastUnlockTime, and
 * AppLockManager holds the locked packages, their priorities and their unlock times. A background
 * chain is also driven: BgService7p polls the app lock switch and starts MonitorService, which
 * reads usage stats for the foreground package and opens LockUnActivity with that package in the
 * PKG extra. Patterns are drawn with real touch events on the GestureLock cells, and time moves on
 * the paused main looper, so delays are checked to the millisecond. Static state carries between
 * steps, so tests set lock_psw and lastUnlockTime before building activities.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.AppLockSettingsActivity;
import com.garralia.anti.ChildModeActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.anti.LockSettingsActivity;
import com.garralia.anti.LockUnActivity;
import com.garralia.bg.BgService1;
import com.garralia.bg.BgService7p;
import com.garralia.bg.service.MonitorService;
import com.garralia.bg.service.ScreenLockService;
import com.garralia.manager.AppLockManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.view.gesturelock.GestureLock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LockJobsTest extends AppTestBase {



    /**
     * Runs main-looper tasks falling due within ms and advances the clock by exactly that much, so
     * a delayed post can be checked on each side of its deadline.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the cells in order with a touch at each cell's centre. */
    private static void draw(android.app.Activity page, int... cells) {
        GestureLock lock = page.findViewById(R.id.gesturelock);
        // All events share one time; only positions matter to the drawing.
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            View cell = lock.getChildAt(cells[i]);
            x = (cell.getLeft() + cell.getRight()) / 2f;
            y = (cell.getTop() + cell.getBottom()) / 2f;
            // The first cell gets ACTION_DOWN and the rest ACTION_MOVE, so the path enters each
            // centre in the given order.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release reuses the last centre and ends the drawing; idle then runs what the pages
        // post in response, before the caller asserts.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Reads the prompt both lock pages show in tv_tip.
     */
    private static String tip(android.app.Activity page) {
        return ((TextView) page.findViewById(R.id.tv_tip)).getText().toString();
    }

    /** Makes the usage stats show the package as the newest app in use. */
    private static void inForeground(String pkg) {
        // The entry spans the last second and ends at the current time.
        long now = System.currentTimeMillis();
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    /**
     * Takes the next started service off the queue; null once it is empty, which the guard test
     * uses to prove nothing started.
     */
    private static String nextService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Draw, Next, Back returns to step 1; a different second drawing is not saved; the same one is. */
    @Test
    public void setPatternTwiceSavesIt() {
        // No pattern is stored, so the settings page is reached from child mode as a first setup.
        ChildModeActivity child = Robolectric.buildActivity(ChildModeActivity.class).setup().get();
        LockSettingsActivity page = start(child, LockSettingsActivity.class);
        // Drawing 0, 1, 2, 5 is the pattern expected as "5210" at the end.
        draw(page, 0, 1, 2, 5);
        // tv_opt2 is Next and moves to the confirm prompt; tv_opt1 is Back and returns to the draw
        // prompt.
        click(page, R.id.tv_opt2);
        assertEquals(page.getString(R.string.unlock_confirm_pattern), tip(page));
        click(page, R.id.tv_opt1);
        assertEquals(page.getString(R.string.unlock_draw_pattern), tip(page));
        // Next without redrawing reaches confirmation again, since the final save proves Back kept
        // the first drawing.
        click(page, R.id.tv_opt2);
        draw(page, 0, 3, 6, 7);
        click(page, R.id.tv_opt2);
        // A different confirm drawing stores nothing, so lock_psw stays null.
        assertNull(SettingsPrefs.prefs.getString("lock_psw"));
        draw(page, 0, 1, 2, 5);
        click(page, R.id.tv_opt2);
        // The matching drawing is stored with its cell digits reversed; the page toasts and
        // finishes.
        assertEquals("5210", SettingsPrefs.prefs.getString("lock_psw"));
        assertEquals(page.getString(R.string.unlock_save_pattern), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** Three wrong drawings show the wait dialog for 5 s; the right one unlocks for 15 s. */
    @Test
    public void unlockWaitsAfterThreeWrongAndOpensOnRight() {
        // A stored pattern plus an unlock 15 s ago makes child mode ask for the unlock page.
        SettingsPrefs.prefs.putString("lock_psw", "5210");
        LockUnActivity.lastUnlockTime = System.currentTimeMillis() - 15000;
        ChildModeActivity child = Robolectric.buildActivity(ChildModeActivity.class).setup().get();
        LockUnActivity page = start(child, LockUnActivity.class);
        // The 3-cell and 4-cell wrong drawings are attempts one and two, with no popup yet; the
        // popup comes on the third.
        draw(page, 0, 1, 2);
        draw(page, 3, 4, 5, 6);
        assertNull(popup());
        draw(page, 0, 1, 2, 4);
        PopupWindow wait = popup();
        assertTrue(wait.isShowing());
        assertEquals(page.getString(R.string.unlock_wait_to_retry), ((TextView) wait.getContentView().findViewById(R.id.tv_tip)).getText().toString());
        // The wait lasts 5000 ms: the dialog still shows at 4900 and is gone at 5000.
        later(4900);
        assertTrue(wait.isShowing());
        later(100);
        assertFalse(wait.isShowing());
        // The right drawing finishes the page and sets lastUnlockTime, so no unlock is due until
        // 15 s pass. Subtracting 15000 stands in for that wait.
        draw(page, 0, 1, 2, 5);
        assertTrue(page.isFinishing());
        assertFalse(LockSettingsActivity.isUnlockDue());
        LockUnActivity.lastUnlockTime -= 15000;
        assertTrue(LockSettingsActivity.isUnlockDue());
    }

    /**
     * Registers a launcher activity so the app list finds pkg; nonLocalizedLabel is the text its
     * row shows.
     */
    private static void addLauncherApp(String pkg, CharSequence label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(main, info);
    }

    /** Grant prompt without usage access; sorted app list, an icon stays on a recycled row, lock toggle, master switch, save on leaving. */
    @Test
    public void appLockSettingsListTogglesAndSaves() {
        // AsyncTask work is captured instead of run, so the test chooses when the list load and
        // each icon load happen, and in what order.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        addLauncherApp("z.app", "Zulu");
        // A spanned label must still show as plain text "Alpha".
        addLauncherApp("a.app", new SpannableString("Alpha"));
        addLauncherApp("com.whatsapp", "WhatsApp");
        // z.app is locked before the page opens, which puts it first despite its name.
        AppLockManager.addLockedApp("z.app");
        ActivityController<AppLockSettingsActivity> controller = Robolectric.buildActivity(AppLockSettingsActivity.class).setup();
        AppLockSettingsActivity page = controller.get();
        ListView list = page.findViewById(R.id.lv);
        // Without usage access the grant prompt lay_auth shows and the list is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_auth).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Once usage stats exist, a pause and resume is enough for the page to check again, drop
        // the prompt and show the list.
        inForeground("a.app");
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.lay_auth).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first captured task is the app list load; running it and idling fills the rows.
        loads.remove(0).run();
        idle();
        // The locked app leads, then the package that has its own priority, then the other
        // launcher app, with this app's own entry last.
        String[] order = {"Zulu", "WhatsApp", "Alpha", page.getString(R.string.app_name)};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_label)).getText().toString());
        }
        // Icon race: row 0 queues Zulu's icon load, then the same view is reused for position 3,
        // whose own load runs first. Zulu's late load runs afterwards, and the row must still hold
        // a drawable.
        View row = list.getAdapter().getView(0, null, list);
        Runnable zuluIcon = loads.remove(loads.size() - 1);
        list.getAdapter().getView(3, null, list);
        loads.remove(loads.size() - 1).run();
        list.getAdapter().getView(3, row, list);
        zuluIcon.run();
        idle();
        assertNotNull(((ImageView) row.findViewById(R.id.iv_ico)).getDrawable());
        // Tapping row 1 locks that package.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(AppLockManager.isLocked("com.whatsapp"));
        // The master switch hides the list when turned off and shows it again when turned back on.
        click(page, R.id.iv_switch);
        assertEquals(View.GONE, list.getVisibility());
        click(page, R.id.iv_switch);
        assertEquals(View.VISIBLE, list.getVisibility());

        // With no pattern stored, finishing the page opens LockSettingsActivity.
        page.finish();
        assertEquals(LockSettingsActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // Dropping prefs and running init again reloads from storage, proving both locks were
        // saved on leaving.
        AppLockManager.prefs = null;
        AppLockManager.init(app());
        assertTrue(AppLockManager.isLocked("com.whatsapp"));
        assertTrue(AppLockManager.isLocked("z.app"));
    }

    /** The guard starts the monitor every 1.5 s while the switch is on; a locked foreground app is asked until unlocked, again after the phone's unlock. */
    @Test
    public void guardAsksForLockedAppUntilUnlockedAndAfterPhoneUnlock() {
        // Home starts BgService7p on launch.
        startHome();
        assertEquals(BgService7p.class.getName(), nextService());
        SettingsPrefs.prefs.putString("lock_psw", "5210");
        AppLockManager.addLockedApp("com.whatsapp");
        AppLockManager.save();
        // With the switch at 0, no monitor start happens within 1000 ms.
        AppLockManager.prefs.putInt("app_lock_switch", 0);
        Robolectric.buildService(BgService7p.class).create();
        shadowOf(app()).clearStartedServices();
        later(1000);
        assertNull(nextService());
        AppLockManager.prefs.putInt("app_lock_switch", 1);
        // The monitor start lands between 1499 and 1500 ms after the switch went on.
        later(1499);
        assertNull(nextService());
        later(1);
        assertEquals(MonitorService.class.getName(), nextService());

        inForeground("com.whatsapp");
        // With the locked package in front, the monitor starts LockUnActivity and passes the
        // package in PKG.
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockUnActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("com.whatsapp", ask.getStringExtra("PKG"));
        // A correct drawing on that page counts as unlocking the package, so the next monitor pass
        // starts nothing.
        draw(Robolectric.buildActivity(LockUnActivity.class, ask).setup().get(), 0, 1, 2, 5);
        shadowOf(app()).clearNextStartedActivities();
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        assertNull(shadowOf(app()).getNextStartedActivity());

        shadowOf(app()).clearStartedServices();
        // The user-present broadcast leads to a SCREEN.LOCK.HIDE start of ScreenLockService. After
        // that command runs, the monitor asks for the same package again, so the earlier unlock no
        // longer counts.
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        Intent hide = shadowOf(app()).getNextStartedService();
        assertEquals("SCREEN.LOCK.HIDE", hide.getAction());
        Robolectric.buildService(ScreenLockService.class, hide).create().startCommand(0, 1);
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        assertEquals("com.whatsapp", shadowOf(app()).getNextStartedActivity().getStringExtra("PKG"));

        shadowOf(app()).clearStartedServices();
        // Boot completion starts BgService1.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(BgService1.class.getName(), nextService());
    }

    /** The guide shows on starts 1 and 21 while app lock is off; Enable opens app lock settings, Ignore closes. */
    @Test
    public void firstUseGuideShowsOnStartsOneAndTwentyOne() {
        startHome();
        // The guide appears 10 ms after the first launch, and start_time becomes 2, the number of
        // the next start.
        later(10);
        PopupWindow guide = popup();
        assertTrue(guide.isShowing());
        assertEquals(2, SettingsPrefs.prefs.getInt("start_time"));
        guide.getContentView().findViewById(R.id.tv_ignore).performClick();
        assertFalse(guide.isShowing());

        // The second start shows no guide.
        startHome();
        later(10);
        assertFalse(popup().isShowing());

        // Storing 21 makes this launch the 21st start, so the guide shows again.
        SettingsPrefs.prefs.putInt("start_time", 21);
        HomeActivity home = startHome();
        later(10);
        guide = popup();
        assertTrue(guide.isShowing());
        // Enable closes the guide and opens app lock settings.
        guide.getContentView().findViewById(R.id.tv_enable).performClick();
        assertFalse(guide.isShowing());
        assertEquals(AppLockSettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** Rules: no/short pattern means setup; 15 s grace after an unlock; the pattern is stored reversed. */
    @Test
    public void patternRules() {
        // With nothing stored the pattern is missing, and no unlock is due either.
        assertTrue(LockSettingsActivity.isPatternMissing());
        assertFalse(LockSettingsActivity.isUnlockDue());
        // Three digits with spaces around them still count as missing.
        SettingsPrefs.prefs.putString("lock_psw", " 210 ");
        assertTrue(LockSettingsActivity.isPatternMissing());
        SettingsPrefs.prefs.putString("lock_psw", "8640");
        assertFalse(LockSettingsActivity.isPatternMissing());
        // getStoredPassword gives the cells in drawing order: stored "8640" reads back as "0468".
        assertEquals("0468", LockSettingsActivity.getStoredPassword());
        // The grace period is 15 s: 14000 ms after an unlock none is due, and at 15000 ms one is.
        LockUnActivity.lastUnlockTime = System.currentTimeMillis() - 14000;
        assertFalse(LockSettingsActivity.isUnlockDue());
        LockUnActivity.lastUnlockTime = System.currentTimeMillis() - 15000;
        assertTrue(LockSettingsActivity.isUnlockDue());
    }

    /** Rules: lock priorities; re-checks only for locked apps with time 0; the lock is off with the switch off or no apps. */
    @Test
    public void appLockPrioritiesAndRechecks() {
        // With no apps the lock is off. After two are added it is on, so the switch starts on;
        // toggling it turns the lock off.
        assertFalse(AppLockManager.isLockEnabled());
        AppLockManager.addLockedApp("com.whatsapp");
        AppLockManager.addLockedApp("a.app");
        // A locked app scores 1000; the package with a bonus adds 100 to that; another listed
        // package scores 100 unlocked; any other scores 0.
        assertEquals(1100, AppLockManager.getPriority("com.whatsapp"));
        assertEquals(1000, AppLockManager.getPriority("a.app"));
        assertEquals(100, AppLockManager.getPriority("com.tencent.mm"));
        assertEquals(0, AppLockManager.getPriority("b.app"));
        // A locked app with unlock time 0 reads as unlocked, and an app outside the set does not.
        // recordLaunch changes that, and resetUnlockTimes restores it.
        assertTrue(AppLockManager.isUnlocked("a.app"));
        assertFalse(AppLockManager.isUnlocked("b.app"));
        AppLockManager.recordLaunch("a.app");
        assertFalse(AppLockManager.isUnlocked("a.app"));
        AppLockManager.resetUnlockTimes();
        assertTrue(AppLockManager.isUnlocked("a.app"));
        assertTrue(AppLockManager.isLockEnabled());
        AppLockManager.prefs.toggle("app_lock_switch");
        assertFalse(AppLockManager.isLockEnabled());
    }

    /** Wrong drawings are counted only against a stored pattern. */
    @Test
    public void noWrongDrawingsWithoutStoredPattern() {
        // Built with no lock_psw stored, so three drawings neither open the wait dialog nor finish
        // the page.
        LockUnActivity page = Robolectric.buildActivity(LockUnActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            draw(page, 0, 1, 2, 5);
        }
        assertNull(popup());
        assertFalse(page.isFinishing());
    }
}
