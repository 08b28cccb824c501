/*
 * Hosts a FilteringWebView inside the lay_h5 container and drives a progress bar and the
 * BrowserActivity toolbar from integer messages the web view posts to handler. The target URL
 * lives in url. setUrl can run before the view exists: loadUrl then does nothing, and initView
 * loads the stored URL once the view is built. Back, forward and reload forward to the web view
 * and are ignored before it exists. Finished pages are written to site history unless a preference
 * turns that off.
 */
package com.garralia.anti.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.BrowserActivity;
import com.garralia.manager.SettingsPrefs;
import com.garralia.manager.SiteListManager;
import com.garralia.util.Logger;
import com.garralia.view.web.FilteringWebView;

public class BrowserFragment extends BaseFragment {
    protected LinearLayout contentLayout;
    protected FilteringWebView webView;
    protected ProgressBar progressBar;
    protected String url;

    // handles page events posted by the web view
    private Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log("msg=" + msg.what);
            // Code 500 turns image blocking off on the web view.
            if (msg.what == 500) {
                webView.setImageBlocking(false);
            }
            else if (msg.what == 511) {
                // loading started
                progressBar.setVisibility(View.VISIBLE);
                ((BrowserActivity) activity).updateToolbar();
            }
            else if (msg.what == 512) {
            }
            else if (msg.what == 513) {
                // page finished: record it in history unless disabled
                if (SettingsPrefs.prefs.getInt("no_trace") == 0 && webView.pageTitle != null
                        && webView.pageTitle.trim().length() > 0 && !webView.pageUrl.startsWith("file:")) {
                    // The site is saved only when no_trace is 0, the title has non-blank text and
                    // the URL is not a file: URL, stamped with the current wall-clock millis.
                    SiteListManager.insertSite(webView.pageTitle, webView.pageUrl, null, System.currentTimeMillis(), 0);
                }
                ((BrowserActivity) activity).updateToolbar();
            }
            else if (msg.what == 514) {
                // The progress value arrives in arg1.
                progressBar.setProgress(msg.arg1);
            }
            else if (msg.what == 515) {
                progressBar.setVisibility(View.GONE);
                ((BrowserActivity) activity).updateToolbar();
            }
            else if (msg.what == 516) {
            }
            super.handleMessage(msg);
        }
    };


    public void loadUrl() {
        // Does nothing if the view isn't built, no URL is set, or the view already reports exactly
        // this URL.
        if (webView != null && url != null && (webView.pageUrl == null || !webView.pageUrl.equals(url))) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
    }

    public void reloadOrStop() {
        if (webView != null) {
            // The same action toggles: a finished page reloads, and a page still loading is
            // stopped.
            if (webView.progressDone) {
                webView.reload();
            }
            else {
                webView.stopLoading();
            }
        }
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    protected void initView(String page, int layoutId) {
        // The arguments are ignored: the page name is always "Browser" and the layout
        // frag_browser. The web view is built in code after the layout is inflated.
        super.initView("Browser", R.layout.frag_browser);

        progressBar = (ProgressBar)findView(R.id.pbar_loading);
        contentLayout = (LinearLayout)findView(R.id.lay_h5);
        webView = new FilteringWebView(activity);
        // The handler is attached before the view is added and any load starts, so no page
        // messages are missed.
        webView.setup(handler);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(webView);
        // Loads a URL that setUrl stored before the view existed.
        loadUrl();
    }

    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    public void setUrl(String url) {
        this.url = url;
        loadUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
