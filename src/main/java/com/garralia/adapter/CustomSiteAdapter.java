/*
 * This adapter shows the user's custom sites as numbered rows, and a click on a row deletes that
 * site. reload copies CustomSiteManager.customSites into a local list and redraws. A click removes
 * the site from the manager, removes it from the local list by position, redraws the list and
 * tells the owning activity.
 */
package com.garralia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.anti.CustomSiteListActivity;
import com.garralia.manager.CustomSiteManager;

import java.util.ArrayList;
import java.util.List;

public class CustomSiteAdapter extends AppListAdapter {
    /**
     * This is a local snapshot; it changes only through reload or a click removal, not when
     * customSites changes elsewhere.
     */
    private List<String> sites = new ArrayList<>();
    private CustomSiteListActivity activity;

    public CustomSiteAdapter(CustomSiteListActivity activity) {
        super(activity);
        this.activity = activity;
        // Loaded in the constructor so the first getCount already reflects the saved sites.
        reload();
    }

    public void reload() {
        // Clearing first keeps repeated reloads from duplicating entries.
        sites.clear();

        for (String site : CustomSiteManager.customSites) {
            sites.add(site);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomSiteHolder holder = null;
        View conView = convertView;
        if (conView == null) {
            holder = new CustomSiteHolder();
            conView = holder.createView();
        } else {
            holder = (CustomSiteHolder) conView.getTag();
        }
        holder.bind(position, sites.get(position));
        return conView;
    }

    private class CustomSiteHolder {
        LinearLayout itemLayout;
        TextView labelView;
        ImageView deleteIcon;
        View divider;

        private View createView() {
            View view = inflater.inflate(R.layout.item_custom_site, null);
            itemLayout = (LinearLayout) view.findViewById(R.id.lay_item);
            labelView = (TextView) view.findViewById(R.id.tv_label);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_opt);
            divider = view.findViewById(R.id.v_item_line);
            view.setTag(this);
            return view;
        }

        private void bind(final int position, final String site) {
            // Numbering is 1-based: the row at position 0 shows "1. " followed by the site.
            labelView.setText((position + 1) + ". " + site);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both removals are needed: the manager holds the stored list, and the local
                    // copy is what getCount and getView read. The captured position stays valid
                    // because notifyDataSetChanged rebinds every row with its new position.
                    CustomSiteManager.removeCustomSite(site);
                    sites.remove(position);
                    CustomSiteAdapter.this.notifyDataSetChanged();
                    // activity.refresh runs after every removal.
                    activity.refresh();
                }
            });
        }

    }
}
