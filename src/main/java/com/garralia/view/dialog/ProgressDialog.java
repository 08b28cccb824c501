/*
 * Full-screen busy overlay with a loading bar and an optional tip text. The layout is inflated and
 * the bar started during the BaseDialog constructor. The tip is then applied in this constructor
 * when tipResId is positive; otherwise the layout's own text stays.
 */
package com.garralia.view.dialog;

import android.app.Activity;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;

public class ProgressDialog extends BaseDialog {

    private TextView tipView;
    private int tipResId;
    private ContentLoadingProgressBar progressBar;

    public ProgressDialog(Activity activity,int tipResId){
        super(activity);
        this.tipResId=tipResId;

        // the content view is inflated by the super constructor, before tipResId is set
        if(tipResId>0){
            tipView=(TextView)contentView.findViewById(R.id.tv_tip);
            tipView.setText(tipResId);
        }
    }

    @Override
    protected void inflateContentView(int layoutId) {
        // The layoutId argument is ignored; dlg_doing is always used.
        super.inflateContentView(R.layout.dlg_doing);
        setContentView(contentView);

        if(tipResId>0){
            tipView=(TextView)contentView.findViewById(R.id.tv_tip);
            tipView.setText(tipResId);
        }

        progressBar=(ContentLoadingProgressBar)contentView.findViewById(R.id.pbar_doing);

        // ContentLoadingProgressBar.show may wait a short delay before the bar becomes visible.
        progressBar.show();
    }

    @Override
    public void onClick(View v) {
    }
}
