/*
 * This adapter lists apps as StringPair entries and lets the user lock or unlock each one. The key
 * is the label, and the value is both the IconCache key and the identifier passed to
 * AppLockManager. Each row shows one of two lock images according to the current lock state. A
 * click flips that state in AppLockManager and redraws the list. Views are recycled through a
 * holder stored as the view's tag.
 */
package com.garralia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.manager.AppLockManager;
import com.garralia.model.StringPair;
import com.garralia.util.IconCache;

import java.util.List;

public class AppLockAdapter extends AppListAdapter {
    private List<StringPair> apps;
    private Activity activity;

    /**
     * The raw List is stored as List<StringPair>, so every element must be a StringPair or its row
     * throws ClassCastException when bound.
     */
    public AppLockAdapter(Activity activity, List apps) {
        super(activity);
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLockHolder holder = null;
        View conView = convertView;
        // With no view to recycle, a new holder inflates the row and tags it with itself;
        // otherwise the holder that was created with the view is read back from its tag.
        if (conView == null) {
            holder = new AppLockHolder();
            conView = holder.createView();
        } else {
            holder = (AppLockHolder) conView.getTag();
        }
        holder.bind(position, apps.get(position));
        return conView;
    }

    private class AppLockHolder {
        LinearLayout layItem;
        ImageView icon;
        TextView label;
        ImageView lockOn;
        ImageView lockOff;
        View divider;

        private View createView() {
            View view = inflater.inflate(R.layout.item_app_lock, null);
            layItem = (LinearLayout) view.findViewById(R.id.lay_item);
            icon = (ImageView) view.findViewById(R.id.iv_ico);
            label = (TextView) view.findViewById(R.id.tv_label);
            lockOn = (ImageView) view.findViewById(R.id.iv_lock_en);
            lockOff = (ImageView) view.findViewById(R.id.iv_lock_dis);
            divider = view.findViewById(R.id.v_item_line);
            view.setTag(this);
            return view;
        }

        private void bind(int position, final StringPair item) {
            label.setText(item.key);
            IconCache.loadImage(icon, item.value, true);

            // The lock state is read fresh on every bind, so a recycled row always shows the
            // current state; exactly one of the two images is visible.
            if (AppLockManager.isLocked(item.value)) {
                lockOn.setVisibility(View.VISIBLE);
                lockOff.setVisibility(View.GONE);
            } else {
                lockOn.setVisibility(View.GONE);
                lockOff.setVisibility(View.VISIBLE);
            }

            layItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLocked is checked again at click time rather than captured at bind, so the
                    // toggle acts on the current state; notifyDataSetChanged then rebinds every
                    // row, which swaps the images.
                    if (AppLockManager.isLocked(item.value)) {
                        AppLockManager.removeLockedApp(item.value);
                    } else {
                        AppLockManager.addLockedApp(item.value);
                    }

                    AppLockAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
