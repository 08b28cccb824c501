/*
 * Lets the user pick which browsing data to erase from the current tab. Three checkable options
 * are created in a fixed order, form data, history and cookies, and shown through ListDialog's
 * list. Tapping a row flips its flag and redraws the list. The confirm button reads the flags by
 * index and runs the matching clears, while the cancel button just closes.
 */
package com.garralia.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.manager.SiteListManager;
import com.garralia.model.TabManager;

import java.util.ArrayList;

public class ClearDataDialog extends ListDialog<ClearDataDialog.ClearOption>{


    public ClearDataDialog(Context context){
        super(context);
    }


    public class ClearOption{
        String label;
        /**
         * Toggled in place by row taps and read by onClick when the user confirms.
         */
        boolean checked;

        public ClearOption(String label,boolean checked){
            this.label=label;
            this.checked=checked;
        }
    }


    public class ClearOptionHolder extends ItemHolder{
        private LinearLayout layout;
        private ImageView checkIcon;
        private TextView labelView;
        private View dividerView;

        public ClearOptionHolder(){

        }

        @Override
        protected void onBindView(int pos) {
            labelView.setText(item.label);
            // Rows are recycled, so both branches are needed to reset an icon left by a previous
            // item.
            if(item.checked){
                checkIcon.setImageResource(R.mipmap.list_select_check);
            }
            else {
                checkIcon.setImageResource(R.mipmap.list_select_uncheck);
            }

            // Hides the divider under the last row only: with three items, pos 2 gives 2 + 1 == 3.
            if(items.size()==pos+1){
                dividerView.setVisibility(View.GONE);
            }
            else {
                dividerView.setVisibility(View.VISIBLE);
            }

            // The listener reads the holder's item field at click time, so on a recycled row it
            // acts on the item bound most recently.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.checked=!item.checked;
                    // Redraws all rows so the flipped flag shows its new icon.
                    listAdapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        protected void inflateItemView(int layoutId) {
            // The layoutId argument is ignored; every row uses item_clear.
            super.inflateItemView(R.layout.item_clear);

            layout=(LinearLayout)findViewInItem(R.id.lay_item);
            labelView=(TextView)findViewInItem(R.id.tv_label);
            checkIcon=(ImageView)findViewInItem(R.id.iv_check);
            dividerView=findViewInItem(R.id.v_item_line);
        }
    }


    @Override
    protected void inflateContentView(int layoutId) {
        // Created here rather than in this class's constructor, because this method runs during
        // the BaseDialog constructor, before ClearDataDialog's own body.
        items= new ArrayList<>();
        // Must run before titleView and listAdapter are used, since ListDialog's version creates
        // both.
        super.inflateContentView(R.layout.dlg_list_button);

        titleView.setText(R.string.broswer_history_clear);

        this.contentView.findViewById(R.id.tv_opt1).setOnClickListener(this);
        this.contentView.findViewById(R.id.tv_opt2).setOnClickListener(this);

        // Order matters: onClick reads index 0 as form data, 1 as history and 2 as cookies.
        items.add(new ClearOption(getString(R.string.broswer_clear_form),false));
        items.add(new ClearOption(getString(R.string.broswer_clear_history),false));
        items.add(new ClearOption(getString(R.string.broswer_clear_cookie),false));


        listAdapter.notifyDataSetChanged();
    }

    @Override
    public ItemHolder createHolder() {
        return newHolder();
    }

    public ClearOptionHolder newHolder(){
        return new ClearOptionHolder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_opt1:
                close();
                break;
            case R.id.tv_opt2:


                // Each checked option is handled independently; with none checked, the button only
                // closes the dialog.
                if(items.get(0).checked){
                    TabManager.getCurrentTab().clearFormData();
                }

                if(items.get(1).checked){
                    TabManager.getCurrentTab().clearHistory();

                    // Clearing history also purges the SiteListManager list, not only the tab's
                    // own history.
                    SiteListManager.purgePrimarySites();

                }


                if(items.get(2).checked){
                    TabManager.getCurrentTab().clearCookies();
                    TabManager.getCurrentTab().clearSessionCookies();
                }

                close();
                break;
            default:
                // Lets ListDialog handle the close icon.
                super.onClick(v);
                break;
        }
    }


}
