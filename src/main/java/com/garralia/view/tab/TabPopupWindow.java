/*
 * Builds a tab list on BasePopupWindow's dlg_list layout, reading the tab count, the current index
 * and the tabs from the static TabManager each time a row is bound. A row tap goes to selectTab,
 * which updates TabManager, broadcasts TAB_CHANGE, opens the tab's address if it has one, and
 * dismisses. A close mark updates TabManager and rebinds the list while the popup stays open. The
 * dismiss listener forwards every dismissal to dismissCallback.
 */
package com.garralia.view.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.anti.BaseBrowserActivity;
import com.garralia.model.TabManager;
import com.garralia.util.IntentUtil;
import com.garralia.view.BasePopupWindow;

/**
 * Lists the open tabs, the current one marked. A tap shows that tab, its close mark closes it, and
 * the last row opens a new tab on the home page. Every way of closing runs the dismiss callback.
 */
public class TabPopupWindow extends BasePopupWindow {

    public TabPopupWindow(Context context) {
        super(context, R.layout.dlg_list);

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tabs);
        // Clicks on the close button arrive in onClick below, which dismisses the popup for any
        // bound view.
        bindClick(R.id.iv_close);
        ((ListView) findViewById(R.id.lv)).setAdapter(new TabAdapter(context));

        // Both a button click and any other dismissal end here, so the callback runs once per
        // dismissal, however the popup was closed.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    /**
     * Shows the tab at index, or a new tab for the row after the last one.
     */
    private void selectTab(int index) {
        // The extra last row has index getTabCount(), so with two tabs, row 2 opens a new tab
        // instead of selecting one.
        if (index == TabManager.getTabCount()) {
            TabManager.openNewTab();
        } else {
            TabManager.setCurrentIndex(index);
        }
        // The browser shell shows the current tab, and opens Home for a tab with no page.
        IntentUtil.sendBroadcast(context, new Intent("TAB_CHANGE"));
        String url = TabManager.getCurrentTab().getCurrentUrl();
        // A tab without a page has a null address, so no browser intent is sent and only the
        // broadcast acts.
        if (url != null) {
            IntentUtil.openUrl(context, url);
        }
        // Dismissing last means dismissCallback runs after TabManager is already updated.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private class TabAdapter extends AppListAdapter {

        public TabAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // One row more than the tab count, for the new-tab row.
            return TabManager.getTabCount() + 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old listeners and visibility, so both click listeners and
            // the close mark's visibility are set again on every call.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_custom_site, null);
            TextView label = (TextView) view.findViewById(R.id.tv_label);
            View closeMark = view.findViewById(R.id.iv_opt);
            label.setTextColor(context.getResources().getColor(
                    position == TabManager.getCurrentIndex() ? R.color.colorPrimary : R.color.bg));
            if (position == TabManager.getTabCount()) {
                label.setText(R.string.new_tab);
                // Hidden so that the new-tab row, which has no tab behind it, can never be closed.
                closeMark.setVisibility(View.GONE);
            } else {
                BaseBrowserActivity tab = TabManager.getTab(position);
                // The label falls back from title to address to the new-tab text, so a tab with no
                // page yet reads like the new-tab row.
                String text = tab.getCurrentTitle() != null ? tab.getCurrentTitle() : tab.getCurrentUrl();
                label.setText(text != null ? text : context.getString(R.string.new_tab));
                closeMark.setVisibility(View.VISIBLE);
                closeMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was fixed when the row was bound; notifyDataSetChanged rebinds
                        // every row, so the remaining tabs get their new indexes before the next
                        // tap.
                        TabManager.closeTab(position);
                        // The same TAB_CHANGE broadcast that selectTab sends, sent before the list
                        // redraws.
                        IntentUtil.sendBroadcast(context, new Intent("TAB_CHANGE"));
                        notifyDataSetChanged();
                    }
                });
            }
            // The whole row item, not only its label, takes the tap that selects the tab.
            view.findViewById(R.id.lay_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            return view;
        }
    }
}
