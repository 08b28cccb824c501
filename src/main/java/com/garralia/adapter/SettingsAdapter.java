/*
 * This adapter renders the protection settings with the same row layout and state codes as
 * MainSettingsAdapter, reusing its SettingItem class and STATE constants. The list is built once
 * in the constructor. It has two headers, two switches backed by "child_mode_po" and
 * "child_mode_custom", a static row giving the size of the default lists, and a row that opens the
 * custom site list. A click runs the row's listener and then redraws the whole list.
 */
package com.garralia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.adapter.base.OnIndexListener;
import com.garralia.anti.CustomSiteListActivity;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.AdDatabase;
import com.garralia.util.BlockedUrlDatabase;
import com.garralia.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends AppListAdapter {
    /**
     * Built once; summaries and counts read in addItems are not rebuilt while this adapter lives.
     */
    private List<MainSettingsAdapter.SettingItem> items = new ArrayList();

    public SettingsAdapter(Context context) {
        super(context);
        addItems();
    }

    // Maps a stored preference value to the switch icon state.
    private int switchState(int state, int defState) {
        // Same mapping as in MainSettingsAdapter: a stored value equal to defState gives STATE_ON,
        // and any other value gives STATE_OFF.
        if (state == defState) {
            return MainSettingsAdapter.STATE_ON;
        }

        return MainSettingsAdapter.STATE_OFF;
    }

    private String formatText(int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }

    private void addItems() {

        items.add(new MainSettingsAdapter.SettingItem(formatText(R.string.protect), null, 1, null));

        items.add(new MainSettingsAdapter.SettingItem(formatText(R.string.blocked_po), formatText(R.string.blocked_po_tip, SettingsPrefs.prefs.getInt("po_intercept_time")), switchState(SettingsPrefs.prefs.getInt("child_mode_po"), 0), new OnIndexListener() {
            @Override
            public void onSelected(int clickPosition) {
                // The new switch state comes from the value toggle returns; the redraw happens in
                // the click handler in bind.
                items.get(clickPosition).state = switchState(SettingsPrefs.prefs.toggle("child_mode_po"), 0);
            }
        }));

        items.add(new MainSettingsAdapter.SettingItem(formatText(R.string.blocked_custom), formatText(R.string.blocked_custom_tip, SettingsPrefs.prefs.getInt("custom_intercept_time")), switchState(SettingsPrefs.prefs.getInt("child_mode_custom"), 0), new OnIndexListener() {
            @Override
            public void onSelected(int clickPosition) {
                // Same pattern as the row above, for "child_mode_custom".
                items.get(clickPosition).state = switchState(SettingsPrefs.prefs.toggle("child_mode_custom"), 0);
            }
        }));

        items.add(new MainSettingsAdapter.SettingItem(formatText(R.string.data), null, 1, null));


        // The count is the blocked URL count plus the ad count, read once here; state 0 and no
        // listener make the row static.
        items.add(new MainSettingsAdapter.SettingItem(formatText(R.string.sitelist_def), formatText(R.string.sitelist_def_format, BlockedUrlDatabase.getBlockedCount() + AdDatabase.getAdCount()), 0, null));

        items.add(new MainSettingsAdapter.SettingItem(formatText(R.string.sitelist_custom), null, 2, new OnIndexListener() {
            @Override
            public void onSelected(int clickPosition) {
                // Opens the custom site list in its own activity; nothing in this adapter updates
                // when that activity returns.
                IntentUtil.startActivity(context, new Intent(context, CustomSiteListActivity.class));
            }
        }));
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsHolder holder = null;
        View conView = convertView;
        if (conView == null) {
            holder = new SettingsHolder();
            conView = holder.createView();
        } else {
            holder = (SettingsHolder) conView.getTag();
        }
        holder.bind(position, items.get(position));
        return conView;
    }

    private class SettingsHolder {
        LinearLayout titleLayout;
        TextView titleView;
        LinearLayout itemLayout;
        TextView labelView;
        TextView tipView;
        ImageView optIcon;
        View divider;

        private View createView() {
            View view = inflater.inflate(R.layout.item_settings, null);
            titleLayout = (LinearLayout) view.findViewById(R.id.lay_title);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            itemLayout = (LinearLayout) view.findViewById(R.id.lay_item);
            labelView = (TextView) view.findViewById(R.id.tv_label);
            tipView = (TextView) view.findViewById(R.id.tv_tip);
            optIcon = (ImageView) view.findViewById(R.id.iv_opt);
            divider = view.findViewById(R.id.v_item_line);
            view.setTag(this);
            return view;
        }

        private void bind(final int position, final MainSettingsAdapter.SettingItem item) {

            // Header rows clear the item row's click handler, so a recycled view that held an item
            // listener drops it.
            if (item.state == 1) {
                titleLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
                titleView.setText(item.title);

                itemLayout.setOnClickListener(null);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);

                labelView.setText(item.title);

                // Only null hides the tip here; an empty string would still show an empty tip
                // view.
                if (item.summary == null) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(item.summary);
                }

                optIcon.setVisibility(View.VISIBLE);
                // The icon is made visible first so each later branch starts from a visible icon;
                // state 0 then hides it but keeps its space.
                if (item.state == 0) {
                    optIcon.setVisibility(View.INVISIBLE);
                } else if (item.state == MainSettingsAdapter.STATE_ON) {
                    optIcon.setImageResource(R.mipmap.switcher_on);
                } else if (item.state == MainSettingsAdapter.STATE_OFF) {
                    optIcon.setImageResource(R.mipmap.switcher_off);
                } else if (item.state == 2) {
                    optIcon.setImageResource(R.mipmap.ic_bar_forward);
                }

                if (item.listener == null) {
                    itemLayout.setOnClickListener(null);
                } else {
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.listener.onSelected(position);
                            notifyDataSetChanged();
                        }
                    });
                }

                // Items are header 0, switches 1 and 2, header 3, then rows 4 and 5. Row 2 hides
                // its divider because header 3 follows it. Row 5 is last, so 6 > 6 is false and
                // its divider shows.
                if (items.size() > (position + 1) && items.get(position + 1).state == 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
