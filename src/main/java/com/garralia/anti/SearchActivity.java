/*
 * Lets the user type a URL or search terms and shows rows under the box: a keyword row for any
 * text, and a URL row when UrlUtils accepts the text as a URL. Tapping a row, or the keyboard's
 * search action, opens the result through IntentUtil.openUrl; search terms are URI-encoded and
 * appended to SearchEngine.getSearchUrl(). The category tabs write their index into the shared
 * SearchEngine.index, which setPage reads back. The second option icon launches the scanner when
 * the box is empty and clears the box otherwise; onTextChanged keeps its image in step, and a
 * decoded scan result is written into the box.
 */
package com.garralia.anti;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.SearchEngine;
import com.garralia.util.IntentUtil;
import com.garralia.util.Logger;
import com.garralia.util.UrlUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class SearchActivity extends BaseActivity implements TextWatcher {

    /**
     * Three tabs, at index 0 web, 1 video and 2 image, matching the values chgCtg stores in
     * SearchEngine.index.
     */
    private TextView[] ctgLables = new TextView[3];
    private LinearLayout laySearchUrl;
    private LinearLayout laySearchKey;
    private TextView tvSearchUrl;
    private TextView tvSearchKey;
    private EditText etSearch;
    private ImageView ivOpt1;
    private ImageView ivOpt2;
    private View vLineSearchUrl;

    private void insertText(String text) {
        // Inserts at the selection start; any selected text is kept and the new text goes before
        // it.
        etSearch.getText().insert(etSearch.getSelectionStart(), text);
    }

    /**
     * Type 1 always searches; any other type opens the text directly when it is a URL and searches
     * otherwise. Empty or whitespace-only text does nothing. For example, "cats and dogs" becomes
     * the search URL followed by "cats%20and%20dogs".
     */
    private void search(int type) {
        String value = etSearch.getText().toString().trim();
        if (value.length() > 0) {
            if (type == 1) {
                IntentUtil.openUrl(this, SearchEngine.getSearchUrl() + Uri.encode(value));
            } else if (UrlUtils.isUrl(value)) {
                IntentUtil.openUrl(this, value);
            } else {
                IntentUtil.openUrl(this, SearchEngine.getSearchUrl() + Uri.encode(value));
            }
        }
    }


    private void chgCtg(int index) {
        // A shared static value, read back by setPage so the chosen tab is restored.
        SearchEngine.index = index;
        // The loop covers only the three labels, so an index outside 0 to 2 colours every tab with
        // bg.
        for (int i = 0; i < ctgLables.length; i++) {
            if (i == index) {
                ctgLables[i].setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                ctgLables[i].setTextColor(getResources().getColor(R.color.bg));
            }
        }
    }

    @Override
    protected void setPage(String title, int type) {
        super.setPage("Search", R.layout.activity_search);
        ctgLables[0] = (TextView) findClickView(R.id.tv_ctg_web);
        ctgLables[1] = (TextView) findClickView(R.id.tv_ctg_video);
        ctgLables[2] = (TextView) findClickView(R.id.tv_ctg_image);
        vLineSearchUrl = findView(R.id.vline_search_url);
        laySearchUrl = (LinearLayout) findClickView(R.id.lay_search_url);
        laySearchKey = (LinearLayout) findClickView(R.id.lay_search_key);
        tvSearchUrl = (TextView) findView(R.id.tv_search_url);
        tvSearchKey = (TextView) findView(R.id.tv_search_key);
        etSearch = (EditText) findView(R.id.et_search);
        etSearch.addTextChangedListener(this);
        // Returning false lets the default editor action handling still run after the search.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Logger.log("setOnEditorActionListener=" + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 3 is not 1, so this takes the same URL-or-search branch as 0.
                    search(3);
                }
                return false;
            }
        });
        ivOpt1 = (ImageView) findView(R.id.iv_opt1);
        ivOpt2 = (ImageView) findView(R.id.iv_opt2);

        // Only the first icon's image is set here; the second gets its image from onTextChanged
        // when the text changes.
        ivOpt1.setImageResource(R.mipmap.google_icon);

        findClickView(R.id.iv_opt1);
        findClickView(R.id.iv_opt2);
        findClickView(R.id.tv_www);
        findClickView(R.id.tv_com);
        findClickView(R.id.tv_cn);
        findClickView(R.id.tv_cast);
        findClickView(R.id.tv_cancel);

        String searchStr = getIntent().getStringExtra("search");
        if (searchStr != null) {
            // The watcher is already attached, so this also updates the rows and the second icon;
            // the cursor then moves to the end.
            etSearch.setText(searchStr);
            etSearch.setSelection(searchStr.length());
        }
        // Restores the tab chosen last time from the shared index.
        chgCtg(SearchEngine.index);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_opt1) {
            IntentUtil.startActivity(this, new Intent(this, BrowserActivity.class));
        } else if (i == R.id.lay_search_url) {
            search(0);
        } else if (i == R.id.lay_search_key) {
            search(1);
        } else if (i == R.id.iv_opt2) {
            // An empty box launches the scanner with request code 0, which onActivityResult
            // checks; otherwise the box is cleared, and onTextChanged switches the icon back to
            // the scanner.
            if (etSearch.getText().toString().length() == 0) {
                IntentUtil.startForResult(this, new Intent(this, CaptureActivity.class), 0);
            } else {
                etSearch.setText("");
            }
        } else if (i == R.id.tv_www) {
            insertText("www.");
        } else if (i == R.id.tv_com) {
            insertText(".com");
        } else if (i == R.id.tv_cn) {
            insertText(".cn");
        } else if (i == R.id.tv_cast) {
            insertText("/");
        } else if (i == R.id.tv_cancel) {
            finish();
        } else if (i == R.id.tv_ctg_web) {
            chgCtg(0);
        } else if (i == R.id.tv_ctg_video) {
            chgCtg(1);
        } else if (i == R.id.tv_ctg_image) {
            chgCtg(2);
        } else if (i == R.id.tv_ctg_news) {
            chgCtg(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A decoded code lands in the search box.
        if (requestCode == 0 && data != null && data.getIntExtra("result_type", 0) == 1) {
            etSearch.setText(data.getStringExtra("result_string"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is the same text as s. An empty box hides both rows and the divider and shows the
        // scanner icon.
        String searchStr = etSearch.getText().toString();
        if (searchStr.length() == 0) {
            ivOpt2.setImageResource(R.mipmap.scanner);
            laySearchUrl.setVisibility(View.GONE);
            laySearchKey.setVisibility(View.GONE);
            vLineSearchUrl.setVisibility(View.GONE);
        } else {
            ivOpt2.setImageResource(R.mipmap.ic_clear);
            laySearchKey.setVisibility(View.VISIBLE);
            tvSearchKey.setText(searchStr);
            Logger.log("match_url: " + UrlUtils.isUrl(searchStr));
            // The URL row and its divider appear only when isUrl accepts the text, while the
            // keyword row shows for any non-empty text.
            if (UrlUtils.isUrl(searchStr)) {
                laySearchUrl.setVisibility(View.VISIBLE);
                tvSearchUrl.setText(searchStr);
                vLineSearchUrl.setVisibility(View.VISIBLE);
            } else {
                laySearchUrl.setVisibility(View.GONE);
                vLineSearchUrl.setVisibility(View.GONE);
            }
        }
        Logger.log("mEtSearch=" + etSearch.getText());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

}
