/*
 * Robolectric tests for URL filtering. DbImportService unpacks zipped blocklists into the database
 * directory, and BlockedUrlDatabase and CustomSiteManager decide which addresses the browser
 * replaces with the forbid page. CachedPreferences keeps the hit counters and switches involved.
 * The browser test pushes links through the WebView's own client via load and reads back the last
 * loaded URL, while the lookup tests edit the unpacked po table directly. dropDatabases runs
 * before and after every test, so each one starts without unpacked files and the service's
 * keep-existing-file rule is tested on purpose.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.BrowserActivity;
import com.garralia.anti.ChildModeActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.bg.DbImportService;
import com.garralia.manager.CustomSiteManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.BlockedUrlDatabase;
import com.garralia.util.CachedPreferences;
import com.garralia.util.UrlDatabase;
import com.garralia.util.UrlUtil;
import com.garralia.util.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class FilterJobsTest extends AppTestBase {
    /**
     * Asset page loaded in place of any blocked address.
     */
    private static final String FORBID = "file:///android_asset/forbid.htm";

    /** The lists unpack to UrlDatabase.getDbDirectory: under Robolectric /data/data/<package>/ of this machine. */
    @Before
    @After
    public void dropDatabases() {
        // Any name containing ".db" is removed, which also catches side files such as journals.
        // listFiles returns null when the directory does not exist yet, and the loop guard covers
        // that.
        File[] dbs = new File(UrlDatabase.getDbDirectory(app())).listFiles((dir, name) -> name.contains(".db"));
        for (int i = 0; dbs != null && i < dbs.length; i++) {
            dbs[i].delete();
        }
    }

    /** Blocked, ad and custom addresses show the forbid page and count; each kind's switch turns it off. */
    @Test
    public void blockedAddressesShowForbidPage() {
        // The service is created directly so the blocklists exist before the browser loads
        // anything.
        Robolectric.buildService(DbImportService.class).create();
        CustomSiteManager.addCustomSite("example.test");
        BrowserActivity browser = startBrowser();
        idle();
        WebView wv = (WebView) ((ViewGroup) browser.findViewById(R.id.lay_h5)).getChildAt(0);
        String[] blocked = {"http://www.badsite.test/", "http://adult.example.test/", "http://ads.example.test/x", "https://www.example.test/a"};
        for (String url : blocked) {
            // The URL is the assertion message, so a failure names the address that got through.
            assertEquals(url, FORBID, load(wv, url));
        }
        assertEquals("http://good.test/", load(wv, "http://good.test/"));
        // Four blocked loads raise four counters in total. adult.example.test counts as harmful
        // although it also falls under the custom domain, so each blocked load adds to exactly one
        // counter.
        assertEquals(2, SettingsPrefs.prefs.getInt("po_intercept_time"));
        assertEquals(1, SettingsPrefs.prefs.getInt("ad_intercept_time"));
        assertEquals(1, SettingsPrefs.prefs.getInt("custom_intercept_time"));
        // Setting each kind's child_mode_* key to 1 turns that filter off, after which every
        // address loads as asked.
        for (String key : new String[] {"child_mode_custom", "child_mode_ad", "child_mode_po"}) {
            SettingsPrefs.prefs.putInt(key, 1);
        }
        for (String url : blocked) {
            assertEquals(url, load(wv, url));
        }
    }

    /** Home's import unpacks po.db and ad.db once; child mode's first view shows their size. */
    @Test
    public void importUnpacksOnceAndChildModeShowsSize() {
        HomeActivity home = startHome();
        Intent service;
        // Home starts more than one service, so the loop skips the others until the
        // DbImportService intent. If none was started, the queue runs out and service.getComponent
        // throws.
        do {
            service = shadowOf(home).getNextStartedService();
        } while (!DbImportService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(DbImportService.class, service).create();
        File po = new File(BlockedUrlDatabase.getDbPath(home));
        assertTrue(po.exists() && new File(UrlDatabase.getDbDirectory(home) + "ad.db").exists());
        // Backdating po.db lets the second create show the existing file was left alone, since a
        // rewrite would change its modification time.
        po.setLastModified(1000);
        Robolectric.buildService(DbImportService.class, service).create();
        assertEquals(1000, po.lastModified());

        // Takes the activity start Home made on launch off the queue before the menu is used.
        nextStarted(home);
        GridView page1 = menuPage(home, 0);
        page1.getAdapter().getView(4, null, page1).performClick();
        ListView lv = start(home, ChildModeActivity.class).findViewById(R.id.lv);
        // "4 sites" is the combined row count of the test po.db and ad.db, the same sum
        // ChildJobsTest computes.
        assertEquals("4 sites", ((TextView) lv.getAdapter().getView(4, null, lv).findViewById(R.id.tv_tip)).getText().toString());
    }

    /** CachedPreferences toggles, keeps the first default, adds, and persists to its file. */
    @Test
    public void cachedPreferences() {
        CachedPreferences prefs = new CachedPreferences(app(), "rules.pref");
        // toggle turns 5 into 0 and then 0 into 1, returning the new value each time.
        prefs.putInt("t", 5);
        assertEquals(0, prefs.toggle("t"));
        assertEquals(1, prefs.toggle("t"));
        // getInt with a default stores it: the later call with default 9 still reads 7.
        assertEquals(7, prefs.getInt("d", 7));
        assertEquals(7, prefs.getInt("d", 9));
        // addInt returns the new total: 2 then plus 3 gives 5.
        prefs.addInt("n", 2);
        assertEquals(5, prefs.addInt("n", 3));
        // A second instance on the same file sees every value, so writes persist without a
        // separate save call.
        CachedPreferences again = new CachedPreferences(app(), "rules.pref");
        assertEquals(1, again.getInt("t"));
        assertEquals(5, again.getInt("n"));
    }

    /** The blocklist matches parent domains, never blocks facebook, caches hits and misses, and retries a missing file. */
    @Test
    public void blocklistLookup() throws Exception {
        Robolectric.buildService(DbImportService.class).create();
        // Opened read-write so rows can be changed behind the lookup. Entries are UrlUtil.hash of
        // a single host label, not whole URLs.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(BlockedUrlDatabase.getDbPath(app()), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO po(url) VALUES(?)", new Object[] {UrlUtil.hash("facebook")});
        assertTrue(BlockedUrlDatabase.isBlockedUrl("http://m.www.badsite.test/p"));
        assertFalse(BlockedUrlDatabase.isBlockedUrl("https://m.facebook.com"));
        assertFalse(BlockedUrlDatabase.isBlockedUrl("http://good.test/"));
        // After the table is emptied and hash("good") inserted, the earlier answers still hold, so
        // both hits and misses are served from a cache rather than read again.
        db.execSQL("DELETE FROM po");
        db.execSQL("INSERT INTO po(url) VALUES(?)", new Object[] {UrlUtil.hash("good")});
        db.close();
        assertTrue(BlockedUrlDatabase.isBlockedUrl("http://badsite.test/"));
        assertFalse(BlockedUrlDatabase.isBlockedUrl("http://good.test/"));

        // copy.db does not exist yet; containsUrl answers false rather than failing. After the
        // file is copied, the same instance finds the entry, so a missing file is tried again on
        // later calls.
        String copy = UrlDatabase.getDbDirectory(app()) + "copy.db";
        UrlDatabase missing = new UrlDatabase(app(), copy);
        assertFalse(missing.containsUrl("po", "url", UrlUtil.hash("good")));
        Files.copy(new File(BlockedUrlDatabase.getDbPath(app())).toPath(), new File(copy).toPath());
        assertTrue(missing.containsUrl("po", "url", UrlUtil.hash("good")));
    }

    /** UnzipAsset with replace false keeps an existing file, with replace true rewrites it. */
    @Test
    public void unzipKeepsExistingFile() throws Exception {
        // A temporary directory keeps this test apart from the app's database directory.
        File dir = Files.createTempDirectory("unzip").toFile();
        File ad = new File(dir, "ad.db");
        // The existing ad.db holds 4 bytes, so a length over 4 later shows the replace run
        // overwrote it.
        Files.write(ad.toPath(), "keep".getBytes());
        ZipUtil.unzipAsset(app(), "adzi", dir.getPath(), false);
        assertEquals("keep", new String(Files.readAllBytes(ad.toPath())));
        ZipUtil.unzipAsset(app(), "adzi", dir.getPath(), true);
        assertTrue(ad.length() > 4);
    }

    /** A link followed in the page, through the web view's own client; gives what it then loads. */
    private static String load(WebView wv, String url) {
        // Calls shouldOverrideUrlLoading as a tapped link would and ignores its return value. The
        // result is read from getLastLoadedUrl after the looper runs, so an allowed address comes
        // back only if the client loads it.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        idle();
        return shadowOf(wv).getLastLoadedUrl();
    }

}
