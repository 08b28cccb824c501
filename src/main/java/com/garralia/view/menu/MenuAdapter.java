/*
 * Supplies the cells of one page of the browser's popup menu. The page number passed to the
 * constructor decides which fixed list of MenuItems is built: page 0 holds navigation and tool
 * actions, and any other page holds toggles saved in SettingsPrefs plus share and settings.
 * getView binds each item to a recycled cell, and a tap runs the item's listener and then closes
 * the owning MenuPopupWindow. The toggle listeners change the item's state and icon in place, and
 * the next getView for that position shows them.
 */
package com.garralia.view.menu;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.App;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.adapter.base.OnIndexListener;
import com.garralia.anti.AppLockSettingsActivity;
import com.garralia.anti.ChildModeActivity;
import com.garralia.anti.HistoryBookmarkActivity;
import com.garralia.anti.NewBookActivity;
import com.garralia.anti.ScannerActivity;
import com.garralia.anti.SettingsActivity;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.SettingsPrefs;
import com.garralia.manager.SiteListManager;
import com.garralia.model.TabManager;
import com.garralia.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The item list is filled once in the constructor and never changes size afterwards, so getCount
 * stays fixed.
 */
public class MenuAdapter extends AppListAdapter {
    private List<MenuItem> menuItems = new ArrayList();
    private MenuPopupWindow popup;
    private BaseActivity activity;

    /**
     * The popup is kept so that a tap can close it; the activity is used for colors and for
     * reapplying the fullscreen setting.
     */
    public MenuAdapter(MenuPopupWindow popup, BaseActivity activity, int page) {
        super(activity);
        this.activity = activity;
        this.popup = popup;
        buildItems(page);
    }

    /**
     * Page 0 lists bookmark, history, refresh, an optional app lock entry, child mode, scanner and
     * exit. Any other value lists no-trace, the picture setting, share, fullscreen and settings.
     */
    private void buildItems(int page) {
        // The current tab's URL is read once, at build time, so the choice of bookmark entry
        // reflects the page open when the menu was created.
        if (page == 0) {
            String url = TabManager.getCurrentTab().getCurrentUrl();
            // The bookmark list opens instead of the add-bookmark screen when
            // TabManager.homeShown is set, the tab has no URL, the URL is already saved, or it
            // is a file: URL. The null check comes before startsWith.
            if (TabManager.homeShown || url == null || SiteListManager.isUrlSaved(url) || url.startsWith("file:")) {
                // "from" 1 opens the bookmark tab of HistoryBookmarkActivity; the history entry
                // below passes 0 for the same screen.
                menuItems.add(new MenuItem(R.mipmap.fm_add, R.string.bookmark, new OnIndexListener() {
                    @Override
                    public void onSelected(int index) {
                        Intent intent = new Intent(context, HistoryBookmarkActivity.class);
                        intent.putExtra("from", 1);
                        IntentUtil.startActivity(context, intent);
                    }
                }));
            } else {
                menuItems.add(new MenuItem(R.mipmap.favorite_add, R.string.bookmark, new OnIndexListener() {
                    @Override
                    public void onSelected(int index) {
                        Intent intent = new Intent(context, NewBookActivity.class);
                        // Title and URL are read again at tap time rather than taken from the
                        // build-time url.
                        intent.putExtra("name", TabManager.getCurrentTab().getCurrentTitle());
                        intent.putExtra("address", TabManager.getCurrentTab().getCurrentUrl());
                        IntentUtil.startActivity(context, intent);
                    }
                }));

            }
            menuItems.add(new MenuItem(R.mipmap.fm_bookmark, R.string.history, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    Intent intent = new Intent(context, HistoryBookmarkActivity.class);
                    intent.putExtra("from", 0);
                    IntentUtil.startActivity(context, intent);
                }
            }));
            menuItems.add(new MenuItem(R.mipmap.fm_refresh, R.string.refresh, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    // Refresh sends a broadcast instead of acting on a tab directly, so whichever
                    // receiver listens for "REFRESH_STOP" handles it.
                    IntentUtil.sendBroadcast(context, new Intent("REFRESH_STOP"));
                }
            }));
            // On API 21 the app lock entry is left out, and every later item moves up one cell.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                menuItems.add(new MenuItem(R.mipmap.app_lock, R.string.applock, new OnIndexListener() {
                    @Override
                    public void onSelected(int index) {
                        IntentUtil.startActivity(context, new Intent(context, AppLockSettingsActivity.class));
                    }
                }));
            }
            menuItems.add(new MenuItem(R.mipmap.child_mode, R.string.childmode, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    IntentUtil.startActivity(context, new Intent(context, ChildModeActivity.class));
                }
            }));
            menuItems.add(new MenuItem(R.mipmap.scanner, R.string.scanner, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    IntentUtil.startActivity(context, new Intent(context, ScannerActivity.class));
                }
            }));
            // Exit calls App.exitApp.
            menuItems.add(new MenuItem(R.mipmap.fm_exit, R.string.exit, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    App.exitApp();
                }
            }));
        } else {
            // The stored value decides both the first icon and the item's state, so an item reads
            // 0 as off and anything else as on.
            int state = SettingsPrefs.prefs.getInt("no_trace");
            menuItems.add(new MenuItem(state == 0 ? R.mipmap.fm_private_mode : R.mipmap.fm_private_mode_en, R.string.no_trace, state, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    // toggle returns the setting's new value, which becomes this item's state.
                    // index is the cell position from bind, which equals this item's place in
                    // menuItems.
                    menuItems.get(index).state = SettingsPrefs.prefs.toggle("no_trace");
                    if (menuItems.get(index).state == 0)
                        menuItems.get(index).iconRes = R.mipmap.fm_private_mode;
                    else
                        menuItems.get(index).iconRes = R.mipmap.fm_private_mode_en;
                }
            }));
            //上次的无图的选项
            int smartPic = SettingsPrefs.prefs.getInt("smart_pic");
            // Built like no-trace above: state 0 gives the plain icon, and any other value the
            // highlighted one.
            menuItems.add(new MenuItem(smartPic == 0 ? R.mipmap.fm_no_picture_mode : R.mipmap.fm_no_picture_mode_en, R.string.smart_graph, smartPic, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    menuItems.get(index).state = SettingsPrefs.prefs.toggle("smart_pic");
                    if (menuItems.get(index).state == 0)
                        menuItems.get(index).iconRes = R.mipmap.fm_no_picture_mode;
                    else
                        menuItems.get(index).iconRes = R.mipmap.fm_no_picture_mode_en;
                }
            }));
            menuItems.add(new MenuItem(R.mipmap.fm_share, R.string.share, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    // The shared text is a market link built from this app's own package name.
                    IntentUtil.shareText(context, context.getResources().getString(R.string.share_with_friends), "market://details?id=" + context.getPackageName());
                }
            }));

            int fullscreen = SettingsPrefs.prefs.getInt("fullscreen");
            // As with the other toggles, a state of 0 shows the plain fullscreen icon.
            menuItems.add(new MenuItem(fullscreen == 0 ? R.mipmap.fm_fullscreen_icon : R.mipmap.fm_fullscreen_exit_en, R.string.fullscreen, fullscreen, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    menuItems.get(index).state = SettingsPrefs.prefs.toggle("fullscreen");
                    if (menuItems.get(index).state == 0)
                        menuItems.get(index).iconRes = R.mipmap.fm_fullscreen_icon;
                    else
                        menuItems.get(index).iconRes = R.mipmap.fm_fullscreen_exit_en;

                   // Called after the preference is toggled, so the activity reads the new value
                   // when it applies fullscreen.
                   activity.applyFullscreenPref();
                }
            }));
            menuItems.add(new MenuItem(R.mipmap.fm_setting, R.string.settings, new OnIndexListener() {
                @Override
                public void onSelected(int index) {
                    IntentUtil.startActivity(context, new Intent(context, SettingsActivity.class));
                }
            }));
        }
    }

    @Override
    public int getCount() {
        // Page 0 has seven items, or six on API 21; other pages have five.
        return menuItems.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder;
        // A new cell is inflated only when there is no recycled view. A recycled view carries its
        // holder in its tag, which createView sets.
        if (convertView == null) {
            holder = new MenuItemViewHolder();
            convertView = holder.createView();
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled cells, so every field and listener must be set
        // again here each time.
        holder.bind(position, menuItems.get(position));
        return convertView;
    }

    private class MenuItemViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView label;

        /**
         * Inflates with no parent, so the cell uses default layout parameters and not ones the
         * grid would supply.
         */
        private View createView() {
            View convertView = inflater.inflate(R.layout.item_menu, null);
            container = (LinearLayout) convertView.findViewById(R.id.vg_item);
            icon = (ImageView) convertView.findViewById(R.id.iv_ico);
            label = (TextView) convertView.findViewById(R.id.tv_label);
            // Stores the holder on the view so that getView can fetch it when the view is
            // recycled.
            convertView.setTag(this);
            return convertView;
        }

        private void bind(final int position, final MenuItem item) {
            icon.setImageResource(item.iconRes);
            label.setText(item.titleRes);
            // Only state 0 gives the black6 label; any other state gives colorPrimary, which marks
            // toggles that are on and leaves plain actions black6.
            if (item.state == 0)
                label.setTextColor(activity.getResources().getColor(R.color.black6));
            else
                label.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            // The listener is cleared when an item has none, so a recycled cell keeps no click
            // handler from its earlier item.
            if (item.listener == null)
                container.setOnClickListener(null);
            else
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the popup closes, so activities are started and
                        // toggles saved even though the popup closes at once.
                        item.listener.onSelected(position);
                        MenuAdapter.this.popup.close();
                    }
                });
        }
    }
}
