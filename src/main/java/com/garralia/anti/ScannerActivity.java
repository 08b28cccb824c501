/*
 * Opens the code scanner as soon as the page is set up, shows the decoded text and opens it when
 * it is a URL. firstResume and mResult together decide when the page closes: the first onResume is
 * skipped, and any later resume finishes the activity while no result is held, so cancelling or
 * failing a scan leaves the page. A reply that has no extras closes it at once.
 */
package com.garralia.anti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.BaseActivity;
import com.garralia.util.IntentUtil;
import com.garralia.util.Logger;
import com.garralia.util.UrlUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class ScannerActivity extends BaseActivity {


    private String mResult;

    private TextView mTvResult;
    private boolean firstResume = true;//第一次不要退出

    @Override
    protected void setPage(String title, int type) {
        super.setPage("Scanner", R.layout.activity_scaner);
        findClickView(R.id.iv_back);
        findClickView(R.id.tv_headtitle);

        mTvResult = (TextView) findView(R.id.tv_result);

        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 0 is the value onActivityResult matches.
        IntentUtil.startForResult(this, intent, 0);
        Logger.log("SCANNER_init: " + mResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 扫描二维码/条码回传
        if (requestCode == 0 && data != null) {

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            if (bundle.getInt("result_type") == 1) {     //二维码/条码 解析成功
                mResult = bundle.getString("result_string");
                mTvResult.setText(mResult);
            } else if (bundle.getInt("result_type") == 2) {
                // Type 2 clears any earlier result, so the following onResume closes the page.
                mResult = null;
            }
            if (UrlUtils.isUrl(mResult)) {
                IntentUtil.openUrl(this, mResult);
            }
        }
        Logger.log("SCANNER_onActivityResult: " + mResult);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_headtitle:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the scanner, onActivityResult runs before this, so mResult already
        // reflects the scan.
        if (firstResume) {
            firstResume = false;
        } else {
            if (mResult == null) finish();
        }
    }

}
