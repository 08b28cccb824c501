/*
 * Dialog with one URL field for adding a custom site. The confirm button checks the text with
 * UrlUtils.isValidUrl. An invalid entry shows a toast and leaves the dialog open, while a valid
 * one is handed to CustomSiteManager and the dialog closes. The cancel button and the close icon
 * both just close.
 */
package com.garralia.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anti.block.porn.safebrowser.R;
import com.garralia.manager.CustomSiteManager;
import com.garralia.util.UrlUtils;

public class CustomUrlDialog extends BaseDialog{

    protected TextView titleView;
    protected ImageView closeButton;
    private EditText urlInput;

    public CustomUrlDialog(Context context){
        super(context);
    }

    @Override
    protected void inflateContentView(int layoutId) {
        // Ignores layoutId; this runs during the BaseDialog constructor, so titleView and urlInput
        // are assigned before this class's constructor body.
        super.inflateContentView(R.layout.dlg_edit_button);

        titleView=(TextView)contentView.findViewById(R.id.tv_title);
        titleView.setText(R.string.sitelist_custom);

        urlInput=(EditText)contentView.findViewById(R.id.et_url);

        closeButton=(ImageView)contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        this.contentView.findViewById(R.id.tv_opt1).setOnClickListener(this);
        this.contentView.findViewById(R.id.tv_opt2).setOnClickListener(this);



        // Needed here because BaseDialog only inflates the view and never sets it as the content
        // view.
        setContentView(contentView);
        setOutsideTouchable(false);//不能被外部所touch
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));

        setAnimationStyle(R.style.pop_anim_bottom_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_opt1:
            case R.id.iv_close:
                close();
                break;
            case R.id.tv_opt2:
                String url=urlInput.getText().toString();

                if(!UrlUtils.isValidUrl(url)){
                    Toast.makeText(context,R.string.not_available_url,Toast.LENGTH_SHORT).show();
                    // Returning here skips close, so the typed text stays in place for editing.
                    return;
                }


                // The input is stored exactly as typed, with no trimming.
                CustomSiteManager.addCustomSite(url);
                close();

                break;
        }
    }
}
