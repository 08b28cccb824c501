/*
 * Base for list adapters that builds one LayoutInflater from the context up front; subclasses
 * supply getCount and getView.
 */
package com.garralia.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: keeps the context and an inflater for the rows.
 */
public abstract class AppListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    public AppListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, and getItem above always returns null.
        return position;
    }
}
