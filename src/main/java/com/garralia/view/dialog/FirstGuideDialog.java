/*
 * Guide popup, 150 dp tall, with two buttons. Enable opens AppLockSettingsActivity, ignore does
 * nothing more, and either one closes the popup afterwards.
 */
package com.garralia.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.AppLockSettingsActivity;
import com.garralia.util.DisplayUtil;
import com.garralia.util.IntentUtil;
import com.garralia.view.BasePopupWindow;

public class FirstGuideDialog extends BasePopupWindow {

    public FirstGuideDialog(Context context) {
        super(context, R.layout.dlg_first_guide);

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));

        // Bound after super returns, when contentView already exists.
        bindClick(R.id.tv_ignore);
        bindClick(R.id.tv_enable);
    }

    @Override
    protected void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DisplayUtil.dpToPx(150.0F));
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_enable:
                IntentUtil.startActivity(context,new Intent(context,AppLockSettingsActivity.class));
                break;
            case R.id.tv_ignore:
                break;
        }

        // Outside the switch, so any bound click closes the popup.
        close();
    }
}
