/*
 * This RecyclerView adapter works straight on the shared static DefaultSites.sites list, with no
 * local copy. The item count and each bound site are always read from that list.
 * onCreateViewHolder and onBindViewHolder hand off to the public createSiteHolder and bindSite. A
 * long-press sets DefaultSites.removeMode and redraws every row. While that flag is set, a click
 * removes the site at the row's position instead of opening its URL.
 */
package com.garralia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.model.DefaultSites;
import com.garralia.model.SiteData;
import com.garralia.util.IntentUtil;

/**
 * Shows DefaultSites.sites; DefaultSites.removeMode switches every row between opening its site
 * and removing it.
 */
public class SiteAdapter extends RecyclerView.Adapter {
    private Context context;

    public SiteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Read live from the static list, so a change made to it elsewhere shows only after a
        // notify call.
        return DefaultSites.sites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSiteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SiteHolder instances.
        bindSite((SiteHolder) holder, position);
    }

    public void bindSite(SiteHolder holder, int position) {
        holder.bind(position);
    }

    public SiteHolder createSiteHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_site, parent, false);
        return new SiteHolder(view);
    }

    class SiteHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;
        TextView label;
        ImageView optIcon;

        public SiteHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_ico);
            label = (TextView) itemView.findViewById(R.id.tv_label);
            optIcon = (ImageView) itemView.findViewById(R.id.iv_opt);
        }

        public SiteHolder bind(final int position) {
            final SiteData site = DefaultSites.sites.get(position);
            // The extra icon is shown only while DefaultSites.removeMode is set, marking rows
            // that remove on click.
            if (DefaultSites.removeMode) {
                optIcon.setVisibility(View.VISIBLE);
            } else {
                optIcon.setVisibility(View.GONE);
            }

            // A resource id of 0 means the site has no icon of its own, so the launcher icon is
            // used.
            if (site.iconResId != 0) {
                icon.setImageResource(site.iconResId);
            } else {
                icon.setImageResource(R.mipmap.ic_launcher);
            }
            label.setText(site.name);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeMode is read at click time, so rows bound before a long-press still
                    // remove once the mode is on.
                    if (DefaultSites.removeMode) {
                        // The position is captured at bind; notifyDataSetChanged rebinds every
                        // row, so later clicks use the shifted positions.
                        DefaultSites.removeSite(position);
                        SiteAdapter.this.notifyDataSetChanged();
                    } else {
                        IntentUtil.openUrl(context, site.url);
                    }
                }
            });
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long-press enters remove mode, which Back on the home page leaves.
                    DefaultSites.removeMode = true;
                    SiteAdapter.this.notifyDataSetChanged();
                    // Returning true consumes the long-press, so no ordinary click follows it.
                    return true;
                }
            });
            return this;
        }
    }
}
