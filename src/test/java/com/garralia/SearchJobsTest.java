/*
 * Drives the search page, Home's scan icon, the scanner page, the engine choice and the URL
 * helpers through Robolectric, and judges each step by the intent the page starts next. The
 * helpers reach the search page from Home, read the address a page handed to the browser, and
 * build scan results in the shape the scanner library returns. The scanner tests read a QR picture
 * through the capture page, which takes it from the "scanner.frame" system property. They then
 * hand that page's result back to the scanner page themselves. The engine test sets the static
 * SearchEngine.index directly.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.BrowserActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.anti.ScannerActivity;
import com.garralia.anti.SearchActivity;
import com.garralia.manager.SearchEngine;
import com.garralia.util.UrlNormalizer;
import com.garralia.util.UrlUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

public class SearchJobsTest extends AppTestBase {

    /**
     * The default engine prefix, with safe search on; the percent-encoded query is appended to it.
     */
    private static final String WEB = "https://www.google.com/search?safe=active&q=";

    /**
     * Reaches the search page as a user does, by tapping Home's search box.
     */
    private SearchActivity startSearch() {
        HomeActivity home = startHome();
        click(home, R.id.et_search);
        return start(home, SearchActivity.class);
    }

    /** The address that the page opened in the browser. */
    private static String opened(Activity activity) {
        Intent intent = nextStarted(activity);
        // Fails the test unless the next started page is the browser; the address travels in its
        // "url" extra.
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }


    /**
     * Builds a result like the capture page's: type 1 carries the decoded text, type 2 an empty
     * one for a failed scan.
     */
    private static Intent scan(int type, String text) {
        return new Intent().putExtra("result_type", type).putExtra("result_string", text);
    }

    /** Rows follow the text; the address row opens it, search row and key search the engine. */
    @Test
    public void searchOpensAddressOrEngineSearch() {
        SearchActivity search = startSearch();
        EditText box = search.findViewById(R.id.et_search);
        // This text counts as an address, so both the keyword row and the address row show.
        box.setText("example.test/a");
        assertEquals(View.VISIBLE, visibility(search, R.id.lay_search_key));
        assertEquals(View.VISIBLE, visibility(search, R.id.lay_search_url));
        // The address row opens the text exactly as typed, with no scheme added.
        click(search, R.id.lay_search_url);
        assertEquals("example.test/a", opened(search));
        click(search, R.id.lay_search_key);
        // A keyword search encodes the slash, so "example.test/a" becomes "example.test%2Fa" after
        // the prefix.
        assertEquals(WEB + "example.test%2Fa", opened(search));
        // Text with spaces is no address, so the address row hides; spaces become %20 rather than
        // + and & becomes %26.
        box.setText("kids & games");
        assertEquals(View.GONE, visibility(search, R.id.lay_search_url));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(WEB + "kids%20%26%20games", opened(search));
        // Choosing the video category swaps the prefix for one with tbm=vid and no safe=active;
        // the typed text stays in the box.
        click(search, R.id.tv_ctg_video);
        click(search, R.id.lay_search_key);
        assertEquals("https://www.google.com/search?tbm=vid&q=kids%20%26%20games", opened(search));
        click(search, R.id.tv_ctg_image);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.google.com/search?tbm=isch&q=kids%20%26%20games", opened(search));
    }

    /** The quick buttons insert at the cursor; the right button clears, then scans. */
    @Test
    public void quickButtonsAndRightButton() {
        SearchActivity search = startSearch();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("example");
        box.setSelection(0);
        click(search, R.id.tv_www);
        box.setSelection(box.length());
        click(search, R.id.tv_com);
        click(search, R.id.tv_cn);
        click(search, R.id.tv_cast);
        assertEquals("www.example.com.cn/", box.getText().toString());
        // With text in the box the right button clears it, and the keyword row goes with it.
        click(search, R.id.iv_opt2);
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, visibility(search, R.id.lay_search_key));
        // Blank text starts nothing, whether from the keyword row or the search key.
        box.setText("   ");
        click(search, R.id.lay_search_key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(nextStarted(search));
        box.setText("");
        // With an empty box the same button starts the capture page for a result.
        click(search, R.id.iv_opt2);
        IntentForResult capture = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // A successful scan of type 1 fills the box with the text and opens nothing.
        shadowOf(search).receiveResult(capture.intent, Activity.RESULT_OK, scan(1, "http://scan.example"));
        assertEquals("http://scan.example", box.getText().toString());
    }

    /** Home's scan icon; the scanner decodes the code, the page shows it and opens the URL. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannerDecodesAndOpensUrl() throws Exception {
        // Encodes the URL as a 200 by 200 QR matrix.
        BitMatrix code = new QRCodeWriter().encode("http://scan.example", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i sits at column i % 200 and row i / 200; set modules become opaque black and
            // the rest opaque white.
            pixels[i] = code.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // Saved as a PNG file so that the capture page can read the frame from disk.
        File frame = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = startHome();
        click(home, R.id.iv_opt2);
        ScannerActivity scanner = start(home, ScannerActivity.class);
        Intent request = shadowOf(scanner).getNextStartedActivityForResult().intent;
        Activity capture;
        // Set only around setup, because the capture page reads it in onCreate; clearing it in
        // finally leaves later capture pages with no frame, so they report a failure.
        System.setProperty("scanner.frame", frame.getPath());
        try {
            capture = controller(scanner, CaptureActivity.class).setup().get();
        } finally {
            System.clearProperty("scanner.frame");
        }
        // The capture page finishes itself inside onCreate once it has set its result.
        assertTrue(capture.isFinishing());
        // Robolectric does not pass one activity's result to another, so the capture page's code
        // and intent are handed to the scanner page here.
        shadowOf(scanner).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("http://scan.example", ((TextView) scanner.findViewById(R.id.tv_result)).getText().toString());
        // A decoded URL is both shown and opened in the browser.
        assertEquals("http://scan.example", opened(scanner));
    }

    /** A text that is no URL shows and stays; after a failed scan the page closes on resume. */
    @Test
    public void scannerShowsTextAndClosesAfterFailure() {
        HomeActivity home = startHome();
        click(home, R.id.iv_opt2);
        // A controller keeps the lifecycle in the test's hands, so pause and resume can wrap each
        // result.
        ActivityController<ScannerActivity> page = controller(home, ScannerActivity.class).setup();
        ScannerActivity scanner = page.get();
        Intent request = nextStarted(scanner);
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        page.pause();
        // The result arrives between pause and resume, as it does when a user comes back from the
        // capture page.
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, scan(1, "hello kid"));
        page.resume();
        assertEquals("hello kid", ((TextView) scanner.findViewById(R.id.tv_result)).getText().toString());
        // Text that is no URL is shown, but nothing opens and the page stays open.
        assertNull(nextStarted(scanner));
        assertFalse(scanner.isFinishing());
        page.pause();
        // Type 2 with empty text is a failed scan, after which the page is finishing.
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, scan(2, ""));
        page.resume();
        assertTrue(scanner.isFinishing());
    }

    /** An engine index with no address falls back to the web search. */
    @Test
    public void searchEngineFallsBackToWeb() {
        // Index 2 has its own image-search address; index 3 has none and gives the web prefix.
        SearchEngine.index = 2;
        assertEquals("https://www.google.com/search?tbm=isch&q=", SearchEngine.getSearchUrl());
        SearchEngine.index = 3;
        assertEquals(WEB, SearchEngine.getSearchUrl());
    }

    /** Address checks; a site that the custom list accepts is in the form lookups match. */
    @Test
    public void urlChecks() {
        assertTrue(UrlUtils.isUrl("example.test/a"));
        assertTrue(UrlUtils.isUrl("https://www.example.test"));
        assertFalse(UrlUtils.isUrl("kids games"));
        assertFalse(UrlUtils.isUrl(null));
        assertTrue(UrlUtils.isValidUrl("example.test"));
        // Only a bare host passes isValidUrl; a scheme or a path makes it fail.
        assertFalse(UrlUtils.isValidUrl("http://example.test/a"));
        assertFalse(UrlUtils.isValidUrl("not a site"));
        assertEquals("example.test", UrlNormalizer.normalize("https://WWW.Example.test/a"));
        assertEquals("example.test", UrlNormalizer.normalize("example.test/b"));
        // Each typed form is either refused by isValidUrl or already normalised, so whatever the
        // list accepts matches lookups; the failure message names the form that broke this.
        for (String typed : new String[] {"www.example.test", "Example.test", " example.test"}) {
            assertTrue(typed, !UrlUtils.isValidUrl(typed) || typed.equals(UrlNormalizer.normalize(typed)));
        }
    }
}
