package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of a DataListView: the items, the owning list view, and extra items (ads) that are
 * mixed into the next batch of an empty (refreshed) list, one after every AD_GAP items.
 */
public abstract class DataListAdapter extends BaseAdapter {
    static final int AD_GAP = 4;
    protected List items = new ArrayList();
    /** The DataListView showing this adapter; set by it in setAdapter. */
    public Object listView;
    protected ItemViewCallBack itemViewCallBack;
    private ArrayList exData;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public void setExData(ArrayList exData) {
        this.exData = exData;
    }

    public void appendData(ArrayList list) {
        if (list == null) {
            return;
        }
        ArrayList all = new ArrayList(list);
        if (items.isEmpty() && exData != null) {
            int at = AD_GAP;
            for (Object ad : exData) {
                all.add(Math.min(at, all.size()), ad);
                at += AD_GAP + 1;
            }
        }
        items.addAll(all);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
