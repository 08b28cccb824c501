/*
 * Shows one web page in a FilteringWebView. The page address comes from the "URL" extra and the
 * header text from the "TITLE" extra.
 */
package com.garralia.anti;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BaseActivity;
import com.garralia.view.web.FilteringWebView;

public class H5Acty extends BaseActivity {

    private FrameLayout container;

    private FilteringWebView webView;

    /**
     * Messages from the web view get only the default handling.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage("", R.layout.activity_h5);

        findClickView(R.id.lay_back);

        container = (FrameLayout) findView(R.id.flay_main);

        container.addView(webView = new FilteringWebView(this));

        // The web view is set up with the handler before any URL is loaded.
        webView.setup(messageHandler);

        Intent intent = getIntent();

        bindText(R.id.tv_header_title, intent.getStringExtra("TITLE"));

        webView.loadUrl(intent.getStringExtra("URL"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
            finish();
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy to release the web view that setPage created.
        webView.clearAndDestroy();
    }

}
