/*
 * This adapter builds the main settings list once in its constructor and renders it. Each row uses
 * one layout that shows either a section header or an item row. The int state field holds the row
 * kind: 1 is a header, 2 is a row with a forward arrow, STATE_ON and STATE_OFF are a switch, and
 * any other value hides the icon (0 is the app info row). A click runs the row's OnIndexListener
 * with the row position, then notifyDataSetChanged rebinds every row to show any state or summary
 * the listener changed. SettingItem and the STATE constants are shared with SettingsAdapter.
 */
package com.garralia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.adapter.base.OnIndexListener;
import com.garralia.anti.H5Acty;
import com.garralia.manager.AppInfo;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.AppStoreUtil;
import com.garralia.util.DateUtil;
import com.garralia.util.IntentUtil;
import com.garralia.view.dialog.BaseDialog;
import com.garralia.view.dialog.ClearDataDialog;
import com.garralia.view.dialog.UserAgentDialog;

import java.util.ArrayList;
import java.util.List;

public class MainSettingsAdapter extends AppListAdapter {
    /**
     * Listeners index this list by click position, so the order set in addItems is also the row
     * order.
     */
    public List<SettingItem> items = new ArrayList();

    public MainSettingsAdapter(Context context) {
        super(context);
        addItems();
    }

    // Maps a stored preference value to the switch icon state.
    private int switchState(int state, int defState) {
        // A stored value equal to defState means on: with defState 0, a stored 0 gives STATE_ON
        // and a stored 1 (or any non-zero) gives STATE_OFF.
        if (state == defState) {
            return MainSettingsAdapter.STATE_ON;
        }

        return MainSettingsAdapter.STATE_OFF;
    }

    private String formatText(int id, Object... formatArgs) {
        // Resolves a string resource; with format args it substitutes them, and with none it
        // returns the plain string.
        return context.getString(id, formatArgs);
    }

    private void addItems() {

        // State 1 with no listener makes this a section header.
        items.add(new SettingItem(formatText(R.string.protect), null, 1, null));

        // The summary embeds "ad_intercept_time" as read now and is not rebuilt later; the switch
        // starts from "child_mode_ad".
        items.add(new SettingItem(formatText(R.string.blocked_ad), formatText(R.string.blocked_ad_tip, SettingsPrefs.prefs.getInt("ad_intercept_time")), switchState(SettingsPrefs.prefs.getInt("child_mode_ad"), 0), new OnIndexListener() {
            @Override
            public void onSelected(int clickPosition) {
                // Whatever int toggle returns goes through switchState, so the icon follows the
                // value toggle gives back; the click handler in bind redraws afterwards.
                items.get(clickPosition).state = switchState(SettingsPrefs.prefs.toggle("child_mode_ad"), 0);
            }
        }));

        items.add(new SettingItem(formatText(R.string.display), null, 1, null));

        items.add(new SettingItem(formatText(R.string.broswer_ua), SettingsPrefs.prefs.getString("user_agent"), 2, new OnIndexListener() {

            @Override
            public void onSelected(int clickPosition) {
                // bind's redraw runs as soon as the dialog opens, so the new user agent shows only
                // through this second redraw in onDismiss.
                new UserAgentDialog(context).setDismissListener(new BaseDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        items.get(clickPosition).summary = SettingsPrefs.prefs.getString("user_agent");
                        notifyDataSetChanged();
                    }
                }).showAt(Gravity.CENTER);
            }
        }));

        items.add(new SettingItem(formatText(R.string.base), null, 1, null));

        items.add(new SettingItem(formatText(R.string.broswer_js), formatText(R.string.broswer_js_tip), switchState(SettingsPrefs.prefs.getInt("js_open"), 0), new OnIndexListener() {

            @Override
            public void onSelected(int clickPosition) {
                items.get(clickPosition).state = switchState(SettingsPrefs.prefs.toggle("js_open"), 0);
            }
        }));

        // Only opens the dialog; the row itself does not change.
        items.add(new SettingItem(formatText(R.string.broswer_history_clear), null, 2, new OnIndexListener() {
            @Override
            public void onSelected(int clickPosition) {
                new ClearDataDialog(context).showAt(Gravity.CENTER);
            }
        }));

        items.add(new SettingItem(formatText(R.string.about), null, 1, null));

        items.add(new SettingItem(formatText(R.string.rate_us), formatText(R.string.rate_us_tip), 2, new OnIndexListener() {

            @Override
            public void onSelected(int clickPosition) {
                AppStoreUtil.openAppStore(context, AppInfo.packageName);
            }
        }));

        items.add(new SettingItem(formatText(R.string.privacy_policy), null, 2, new OnIndexListener() {
            @Override
            public void onSelected(int clickPosition) {
                // H5Acty receives the title and a local asset page through the "TITLE" and "URL"
                // extras.
                Intent intent = new Intent(context, H5Acty.class);
                intent.putExtra("TITLE", formatText(R.string.privacy_policy));
                intent.putExtra("URL", "file:///android_asset/privacy.htm");
                IntentUtil.startActivity(context, intent);
            }
        }));

        // State 0 and no listener make this row static: it has no icon and no click, and its
        // summary shows the version and the formatted first-install time.
        items.add(new SettingItem(formatText(R.string.app_name), formatText(R.string.app_info_format, AppInfo.versionName + "", DateUtil.formatDate(AppInfo.firstInstallTime)), 0, null));
    }

    /**
     * 30 and 31 lie outside the row codes 0, 1 and 2, so one int can hold both the row kind and
     * the switch position.
     */
    public static final int STATE_ON = 30;
    public static final int STATE_OFF = 31;

    public static class SettingItem {
        public SettingItem(String title, String summary, int state, OnIndexListener listener) {
            this.title = title;
            this.summary = summary;
            this.state = state;
            this.listener = listener;
        }

        String title;
        String summary;
        int state;

        public OnIndexListener listener;

        /**
         * A null listener makes a click do nothing; bind calls the listener directly rather than
         * through this method.
         */
        public void onItemClick(int clickPosition) {
            if (listener != null) {
                listener.onSelected(clickPosition);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItemHolder holder = null;
        View conView = convertView;
        if (conView == null) {
            holder = new SettingItemHolder();
            conView = holder.createView();
        } else {
            holder = (SettingItemHolder) conView.getTag();
        }
        holder.bind(position, items.get(position));
        return conView;
    }

    private class SettingItemHolder {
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

        private void bind(final int position, final SettingItem item) {

            if (item.state == 1) {
                titleLayout.setVisibility(View.VISIBLE);
                // The recycled view may be reused later as an item row, so a header drops any
                // header click handler.
                titleLayout.setOnClickListener(null);
                itemLayout.setVisibility(View.GONE);
                titleView.setText(item.title);
            } else {
                titleLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.VISIBLE);

                labelView.setText(item.title);

                // Null and empty summaries both hide the tip, so such rows show only their label.
                if (item.summary == null || item.summary.length() == 0) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(item.summary);
                }

                optIcon.setVisibility(View.VISIBLE);
                if (item.state == 2) {
                    optIcon.setImageResource(R.mipmap.ic_bar_forward);
                } else if (item.state == STATE_ON) {
                    optIcon.setImageResource(R.mipmap.switcher_on);
                } else if (item.state == STATE_OFF) {
                    optIcon.setImageResource(R.mipmap.switcher_off);
                } else {
                    // Any other state, such as 0 for the app info row, uses INVISIBLE, so the icon
                    // keeps its space and labels stay aligned.
                    optIcon.setVisibility(View.INVISIBLE);
                }

                // Cleared explicitly because a recycled view may still hold the listener of an
                // earlier row.
                if (item.listener == null) {
                    itemLayout.setOnClickListener(null);
                } else {
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs before the redraw so the change it makes to state
                            // or summary is what bind shows.
                            item.listener.onSelected(position);
                            notifyDataSetChanged();
                        }
                    });
                }

                // A row followed by a header hides its divider. With 11 items, row 1 is followed
                // by header row 2 and hides its divider. The last row, 10, has no next item
                // because 11 > 11 is false, so its divider shows.
                if (items.size() > (position + 1) && items.get(position + 1).state == 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
