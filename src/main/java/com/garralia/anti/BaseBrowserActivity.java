/*
 * Wraps the inherited web view with null-guarded queries for back and forward history, load state,
 * URL and title, and offers clearing of cookies, cache, history and form data, each catching and
 * printing any exception instead of throwing. It also keeps two thumbnail bitmaps:
 * captureThumbnail moves the current one into mLast before making a new one from the view's
 * drawing cache, so a caller can then use recycleThumbnail to free the previous bitmap once the
 * new one is in use. initView ignores its arguments and passes a fixed name and the browser layout
 * to the parent.
 */
package com.garralia.anti;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BrowserFragment;
import com.garralia.util.DisplayUtil;

public class BaseBrowserActivity extends BrowserFragment {

    /**
     * Latest thumbnail, returned by captureThumbnail and kept until the next capture moves it to
     * mLast.
     */
    private Bitmap mTnl = null;             //截图缩略图
    /**
     * Thumbnail from the capture before the latest one, freed only by recycleThumbnail.
     */
    private Bitmap mLast = null;            //前一个截图缩略图

    public boolean hasBackHistory() {
        return webView != null ? webView.canGoBack() : false;
    }

    public boolean hasForwardHistory() {
        return webView != null ? webView.canGoForward() : false;
    }

    public boolean isLoaded() {
        // With no web view, the page counts as loaded.
        return webView != null ? webView.progressDone : true;
    }

    public String getCurrentUrl() {
        return webView != null ? webView.pageUrl : null;
    }

    public String getCurrentTitle() {
        return webView != null ? webView.pageTitle : null;
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.clearAndDestroy();
        }
    }

    /**
     * 清除cookie
     */
    public void clearCookies() {
        try {
            // createInstance must run before CookieSyncManager.getInstance, which otherwise
            // throws; sync then pushes the cookie removal to storage.
            CookieSyncManager.createInstance(activity);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除会话cookie
     */
    public void clearSessionCookies() {
        try {
            CookieManager.getInstance().removeSessionCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        try {
            // Deletes the web view databases by name first, then clears the view's own cache;
            // passing true removes the disk files as well as memory.
            activity.deleteDatabase("webview.db");
            activity.deleteDatabase("webviewCache.db");
            if (webView != null) {
                webView.clearCache(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除历史
     */
    public void clearHistory() {
        try {
            if (webView != null) {
                webView.clearHistory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除表单数据
     */
    public void clearFormData() {
        try {
            if (webView != null) {
                webView.clearFormData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截图
     */
    public Bitmap captureThumbnail() {
        Bitmap bitmap = null;
        if (webView != null) {
            // The shift happens before capturing, so mLast holds the prior thumbnail for
            // recycleThumbnail.
            mLast = mTnl;
            try {
                webView.setDrawingCacheEnabled(true);
                Bitmap cache = webView.getDrawingCache();

                // Center-crops and scales the drawing cache to 60 by 93 dp, converted to pixels.
                mTnl = ThumbnailUtils.extractThumbnail(cache, DisplayUtil.dpToPx(60), DisplayUtil.dpToPx(93));
                if (cache != null && !cache.isRecycled()) {
                    cache.recycle();
                }
                // Turns the drawing cache off again so the view does not keep building it.
                webView.setDrawingCacheEnabled(false);
                bitmap = mTnl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when there is no web view or the capture threw.
        return bitmap;
    }

    /**
     * 销毁前一个截图
     */
    public void recycleThumbnail() {
        if (mLast != null && !mLast.isRecycled()) {
            mLast.recycle();
        }
    }

    @Override
    protected void initView(String title, int type) {
        // Arguments are ignored, so the fixed name and browser layout are always used.
        super.initView("Browser", R.layout.frag_browser);
    }

}
