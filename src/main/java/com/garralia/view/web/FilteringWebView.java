/*
 * A WebView that checks every URL passed to loadUrl against scheme rules and against the
 * custom-site, ad and blocked-URL lists, and shows a bundled forbid page whenever a check matches.
 * setup must run first: it stores the Handler that receives load, progress, title and error events
 * as numeric message codes, applies fixed and preference-driven settings, and installs both
 * clients. Link taps are routed back through loadUrl, so they are filtered as well. Network-image
 * blocking under the "smart_pic" preference is decided once per load, when progress first reaches
 * 90.
 */
package com.garralia.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garralia.manager.CustomSiteManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.manager.PendingUrl;
import com.garralia.util.AdDatabase;
import com.garralia.util.BlockedUrlDatabase;
import com.garralia.util.Logger;
import com.garralia.util.NetworkUtil;
import com.garralia.view.dialog.FontSizeDialog;

import java.lang.reflect.Field;

public class FilteringWebView extends WebView {

    private boolean imageBlockingOn = false;
    private Handler messageHandler;
    public String pageUrl = null;
    public String pageTitle = null;
    public boolean progressDone = false;
    public boolean titleLoaded = false;
    private Context appContext;

    public static String forbidPageUrl = "file:///android_asset/forbid.htm";

    public FilteringWebView(Context context) {
        super(context);
        appContext = context;
    }

    /**
     * A null URL or any scheme other than http, https or file is blocked, so "about:blank" returns
     * true. Paths ending in ".js" skip all list checks. Each list is consulted only when its
     * preference is 0, in the order custom, ad, then blocked; the first match adds 1 to its
     * counter and returns true, so one URL raises at most one counter.
     */
    private boolean shouldBlock(String url) {
        if (url == null || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://"))) {
            return true;
        }
        // scripts are never filtered
        String path = Uri.parse(url).getPath();
        // getPath excludes the query, so "a.js?v=1" still counts as a script.
        if (path != null && path.endsWith(".js")) {
            return false;
        }

        //是否开启了自定义页面拦截
        if (SettingsPrefs.prefs.getInt("child_mode_custom") == 0 && CustomSiteManager.isCustomSite(url)) {
            SettingsPrefs.prefs.addInt("custom_intercept_time", 1);
            Logger.log("CustomTester拦截。。。。" + url);
            return true;
        } else if (SettingsPrefs.prefs.getInt("child_mode_ad") == 0 && AdDatabase.isAdUrl(url)) {//广告拦截
            Logger.log("AdurlTester拦截。。。。" + url);
            SettingsPrefs.prefs.addInt("ad_intercept_time", 1);
            return true;
        } else if (SettingsPrefs.prefs.getInt("child_mode_po") == 0 && BlockedUrlDatabase.isBlockedUrl(url)) {//不良页面拦截
            Logger.log("PourlTester拦截。。。。" + url);
            SettingsPrefs.prefs.addInt("po_intercept_time", 1);
            return true;
        }

        return false;
    }

    /**
     * Re-reads the preferences on every call; loadUrl calls this before each allowed load, so
     * changes take effect on the next page. Any exception is swallowed, keeping whatever was set
     * before it.
     */
    public void applySettings() {
        try {
            WebSettings settings = getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String userAgent = SettingsPrefs.prefs.getString("user_agent");
                // The empty string is the dialog's first choice and restores the platform default;
                // below API 17 the agent captured in setup is used instead.
                if ("".equals(userAgent)) {
                    settings.setUserAgentString(WebSettings.getDefaultUserAgent(appContext));
                } else {
                    settings.setUserAgentString(userAgent);
                }
            } else {
                settings.setUserAgentString(PendingUrl.defaultUserAgent);
            }

            settings.setTextSize(FontSizeDialog.fontSizes.get(SettingsPrefs.prefs.getInt("fontsize")));

            // A js_open value of 0 enables both JavaScript and script-opened windows; any other
            // value disables both.
            if (SettingsPrefs.prefs.getInt("js_open") == 0) {
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            } else {
                settings.setJavaScriptEnabled(false);
                settings.setJavaScriptCanOpenWindowsAutomatically(false);
            }

            settings.setGeolocationEnabled(true);
        } catch (Exception e) {
        }
    }

    /**
     * Must be called before loadUrl, which uses messageHandler without a null check. It ends with
     * applySettings, so preference values override fixed ones set above, such as the disabled
     * script-opened windows.
     */
    public void setup(Handler handler) {
        messageHandler = handler;

        setDrawingCacheBackgroundColor(Color.WHITE);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.setAnimationCacheEnabled(false);
            this.setAlwaysDrawnWithCacheEnabled(false);
        }
        setBackgroundColor(Color.WHITE);
        setScrollbarFadingEnabled(true);
        setSaveEnabled(true);
        setNetworkAvailable(true);
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);
        setPadding(0, 0, 0, 0);

        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // NARROW_COLUMNS is the fallback; KitKat and later replace it with TEXT_AUTOSIZING.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
            }
        }
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLightTouchEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setEnableSmoothTransition(true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        // Captures the WebView's built-in agent once, before applySettings can change it, so that
        // older APIs have a default to restore.
        if (PendingUrl.defaultUserAgent == null) {
            PendingUrl.defaultUserAgent = settings.getUserAgentString();
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        applySettings();

        setWebViewClient(new FilterWebViewClient());
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Toggle image blocking according to user settings.
     */
    public void setImageBlocking(boolean disable) {
        // Passing true only clears the flag. Passing false applies the policy once per load: with
        // smart_pic 1, network images are blocked unless Wi-Fi is connected; otherwise they are
        // always allowed. The flag keeps repeated progress callbacks from re-checking the network.
        if (disable) {
            imageBlockingOn = false;
        } else if (!imageBlockingOn) {
            imageBlockingOn = true;
            if (SettingsPrefs.prefs.getInt("smart_pic") == 1) {
                if (NetworkUtil.isWifiConnected(appContext)) {
                    getSettings().setBlockNetworkImage(false);
                } else {
                    getSettings().setBlockNetworkImage(true);
                }
            } else {
                getSettings().setBlockNetworkImage(false);
            }
        }
    }

    public void clearAndDestroy() {
        // Replaces the current content with an empty page before removing child views and
        // destroying; the view must not be used after this.
        loadData("<a></a>", "text/html", "utf-8");
        reload();
        removeAllViews();
        destroy();

        // Below API 16, clears a static field reached by reflection through WebView internals; any
        // failure is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field browserFrame = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("sConfigCallback").getType().getDeclaredField("mBrowserFrame");
                browserFrame.setAccessible(true);
                browserFrame.set(null, null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // Code 511 is sent for every request, blocked or not.
        messageHandler.sendEmptyMessage(511);
        if (shouldBlock(url)) {
            // The forbid page is loaded through super, so it does not pass through shouldBlock
            // again.
            super.loadUrl(forbidPageUrl);
            messageHandler.sendEmptyMessage(515);
        } else {
            applySettings();
            // url is non-null here because shouldBlock rejects null. Resetting progressDone lets
            // ProgressChromeClient report completion again for this load.
            pageUrl = url.trim();
            progressDone = false;
            setImageBlocking(true);
            super.loadUrl(pageUrl);
        }
    }

    class FilterWebViewClient extends WebViewClient {
        public FilterWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Sends each navigation through the overridden loadUrl so that link taps are filtered;
            // returning true tells WebView the host has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                messageHandler.sendEmptyMessage(512);
                super.onPageFinished(view, url);
            } catch (Exception e) {
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets WebView fetch every subresource itself, so only URLs that go
            // through loadUrl are checked.
            return null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only this callback guards against a handler that setup has not set.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(516);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Message msg = new Message();
            msg.arg1 = progress;
            // The first callback at 90 or more in each load sends 515 and settles image blocking;
            // all others send 514 with the percentage in arg1. For example, 30, 85, 92, 100 gives
            // 514, 514, 515, 514.
            if (progress >= 90 && !progressDone) {
                msg.what = 515;
                progressDone = true;
                setImageBlocking(false);
            } else {
                msg.what = 514;
            }

            messageHandler.sendMessage(msg);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                // An empty title or URL becomes null. A null title throws here, which leaves
                // pageTitle unchanged and skips the pageUrl update.
                pageTitle = title.trim();
                pageTitle = pageTitle.length() > 0 ? pageTitle : null;
                pageUrl = getUrl().trim();
                pageUrl = pageUrl.length() > 0 ? pageUrl : null;
            } catch (Exception e) {

            }

            titleLoaded = true;
            Logger.log("mTitle=" + pageTitle + ", mCurUrl=" + pageUrl);

            // Every title received sends 513 at once and 500 after 6000 ms.
            messageHandler.sendEmptyMessage(513);
            messageHandler.sendEmptyMessageDelayed(500, 6000);
        }
    }
}
