/*
 * List dialog for choosing the web text size. Each row previews its label at its own sp size. When
 * tapped, a row saves its stored value under the "fontsize" preference and closes the dialog. The
 * two static maps turn that stored value back into a label string and a WebSettings.TextSize, so
 * the values 0 to 4 used in the rows must match the map keys.
 */
package com.garralia.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.manager.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class FontSizeDialog extends ListDialog<FontSizeDialog.FontSizeOption>{


    /**
     * Keyed by the stored preference value, not by list position: 0 is normal, 1 and 2 are the
     * larger sizes, and 3 and 4 are the smaller ones.
     */
    public static HashMap<Integer,Integer> fontSizeLabels=new HashMap<>();
    /**
     * Same keys as fontSizeLabels; for example, a stored 2 maps to LARGER here and to the larger
     * label there.
     */
    public static HashMap<Integer,WebSettings.TextSize> fontSizes=new HashMap<>();

    static {
        fontSizeLabels.put(1,R.string.broswer_font_largest);
        fontSizeLabels.put(2,R.string.broswer_font_larger);
        fontSizeLabels.put(0,R.string.broswer_font_normal);
        fontSizeLabels.put(3,R.string.broswer_font_small);
        fontSizeLabels.put(4,R.string.broswer_font_smallest);


        fontSizes.put(1, WebSettings.TextSize.LARGEST);
        fontSizes.put(2, WebSettings.TextSize.LARGER);
        fontSizes.put(0, WebSettings.TextSize.NORMAL);
        fontSizes.put(3, WebSettings.TextSize.SMALLER);
        fontSizes.put(4, WebSettings.TextSize.SMALLEST);
    }


    public class FontSizeOption{
        String label;
        /**
         * Preview size in sp for the row label only; the web size comes from sizeValue.
         */
        float size;
        int sizeValue;

        public FontSizeOption(String label,float size,int sizeValue){
            this.label=label;
            this.size=size;
            this.sizeValue=sizeValue;
        }
    }


    public class FontSizeHolder extends ItemHolder{

        private LinearLayout layout;
        private TextView labelView;
        private View divider;

        public FontSizeHolder(){

        }

        @Override
        protected void onBindView(int pos) {
            labelView.setText(item.label);
            // Set on every bind because rows are recycled; for example, the normal row shows at 18
            // sp.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,item.size);

            // Same last-row rule: with five options, only pos 4 hides its divider.
            if(items.size()==pos+1){
                divider.setVisibility(View.GONE);
            }
            else {
                divider.setVisibility(View.VISIBLE);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the preference only; nothing here changes the size of a page already
                    // shown.
                    SettingsPrefs.prefs.putInt("fontsize",item.sizeValue);
                    close();
                }
            });

        }

        @Override
        protected void inflateItemView(int layoutId) {
            // The layoutId argument is ignored; every row uses item_fontsize.
            super.inflateItemView(R.layout.item_fontsize);

            layout=(LinearLayout)findViewInItem(R.id.lay_item);
            labelView=(TextView)findViewInItem(R.id.tv_label);
            divider=findViewInItem(R.id.v_item_line);
        }
    }



    @Override
    protected void inflateContentView(int layoutId) {
        // Created before super.inflateContentView, which builds the adapter during the BaseDialog
        // constructor.
        items= new ArrayList<>();

        super.inflateContentView(R.layout.dlg_list);


        titleView.setText(R.string.broswer_font);
        // Rows run from largest to smallest on screen, while their stored values are 1, 2, 0, 3,
        // 4, so normal keeps the value 0.
        items.add(new FontSizeOption(getString(R.string.broswer_font_largest),26,1));
        items.add(new FontSizeOption(getString(R.string.broswer_font_larger),22,2));
        items.add(new FontSizeOption(getString(R.string.broswer_font_normal),18,0));
        items.add(new FontSizeOption(getString(R.string.broswer_font_small),14,3));
        items.add(new FontSizeOption(getString(R.string.broswer_font_smallest),10,4));

        listAdapter.notifyDataSetChanged();
    }

    @Override
    public ItemHolder createHolder() {
        return newHolder();
    }

    public FontSizeHolder newHolder(){
        return new FontSizeHolder();
    }

    protected FontSizeDialog(Context context) {
        super(context);




    }
}
