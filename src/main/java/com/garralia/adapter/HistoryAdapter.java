/*
 * This adapter lists SiteData entries for a BookmarkHistoryFragment, with a date header where the
 * date changes. It works in a browse mode or a select mode, chosen by the public selectMode flag.
 * In browse mode a click opens the entry's URL, and the icon depends on the fragment's pageType.
 * In select mode a click toggles the entry through SiteListManager, redraws the list and asks the
 * fragment to update its edit state. The list is kept by reference, so a change the caller makes
 * to it shows after notifyDataSetChanged.
 */
package com.garralia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.anti.BookmarkHistoryFragment;
import com.garralia.manager.SiteListManager;
import com.garralia.model.SiteData;
import com.garralia.util.DateUtil;
import com.garralia.util.IntentUtil;

import java.util.List;

public class HistoryAdapter extends AppListAdapter {
    private BookmarkHistoryFragment fragment;
    /**
     * Read on every bind and on every click, so after changing it the caller must call
     * notifyDataSetChanged for the icons to switch.
     */
    public boolean selectMode = false;
    private List<SiteData> history;

    public HistoryAdapter(Context context, BookmarkHistoryFragment fragment, List<SiteData> history) {
        super(context);
        this.fragment = fragment;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder = null;
        View conView = convertView;
        if (conView == null) {
            holder = new HistoryHolder();
            conView = holder.createView();
        } else {
            holder = (HistoryHolder) conView.getTag();
        }
        holder.bind(position, history.get(position));
        return conView;
    }

    private class HistoryHolder {
        LinearLayout itemLayout;
        LinearLayout timeLayout;
        ImageView icon;
        TextView timeLabel;
        TextView titleView;
        TextView urlView;
        View divider;

        private View createView() {
            View view = inflater.inflate(R.layout.item_historybook, null);
            itemLayout = (LinearLayout) view.findViewById(R.id.lay_item);
            timeLayout = (LinearLayout) view.findViewById(R.id.lay_time_label);
            icon = (ImageView) view.findViewById(R.id.iv_ico);
            timeLabel = (TextView) view.findViewById(R.id.tv_time_label);
            titleView = (TextView) view.findViewById(R.id.tv_label);
            urlView = (TextView) view.findViewById(R.id.tv_url);
            divider = view.findViewById(R.id.v_item_line);
            view.setTag(this);
            return view;
        }

        private void bind(int position, final SiteData item) {

            // In select mode the icon only mirrors item.selected; the mode icon below is not
            // shown.
            if (selectMode) {
                if (item.selected) {
                    icon.setImageResource(R.mipmap.list_select_check);
                } else {
                    icon.setImageResource(R.mipmap.list_select_uncheck);
                }
            } else {
                // pageType 0 shows the history icon; any other value shows the add icon.
                if (fragment.pageType == 0) {
                    icon.setImageResource(R.mipmap.tab_menu_history_icon);
                } else {
                    icon.setImageResource(R.mipmap.fm_add);
                }
            }

            // Show the date header only when it differs from the previous entry's date.
            item.note = DateUtil.formatDate(item.timestamp);
            // The previous entry's date is worked out here, as its row may not have been bound;
            // the first row always shows its date header.
            if (position >= 1) {
                SiteData lastSite = history.get(position - 1);
                // Only equal formatted strings hide the header, so grouping follows list order: if
                // entries at positions 3 and 4 share a date, row 4 has no header, and if entry 2
                // also had that date it would still need entry 3 to match to stay hidden.
                if (item.note.equals(DateUtil.formatDate(lastSite.timestamp))) {
                    // The label text is not updated when the header is hidden; a recycled view may
                    // keep an old date, but it is not visible.
                    timeLayout.setVisibility(View.GONE);
                } else {
                    timeLabel.setText(item.note);
                    timeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                timeLabel.setText(item.note);
                timeLayout.setVisibility(View.VISIBLE);
            }

            // The title is numbered from 1, so position 0 shows "1. " and the name.
            titleView.setText((position + 1) + ". " + item.name);
            urlView.setText(item.url);
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        // The SiteData object itself is toggled; the redraw comes before
                        // updateEditState so the check icons are current when the fragment
                        // updates.
                        SiteListManager.toggleSite(item);
                        HistoryAdapter.this.notifyDataSetChanged();
                        fragment.updateEditState();
                    } else {
                        // The URL is opened with the context handed to the base adapter.
                        IntentUtil.openUrl(context, item.url);
                    }
                }
            });

        }
    }

}
