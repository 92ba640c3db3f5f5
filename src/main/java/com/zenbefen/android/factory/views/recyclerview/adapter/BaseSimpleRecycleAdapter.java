/*
 * Keeps the items in a raw ArrayList and maps RecyclerView's create and bind calls onto the
 * three-argument forms, always with isItem true. appendData() adds a copy of the new items at the
 * end and notifies only the inserted range. clearData() empties the list and redraws everything.
 * setSelected() moves the single selected index and refreshes just the old and new rows.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** RecyclerView adapter over an untyped item list; subclasses create and bind rows in the isItem forms. */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected ArrayList items = new ArrayList();
    /**
     * -1 means that no row is selected.
     */
    protected int selectedPosition = -1;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, true);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        // Null or empty input changes nothing and sends no notification.
        if (data == null || data.isEmpty()) return;
        int start = items.size();
        // The copy keeps the adapter from following later changes to the caller's list. For
        // example, 10 existing items plus 3 new ones notify positions 10 to 12.
        items.addAll(new ArrayList(data));
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Indexes out of range, including -1, are still stored but trigger no row refresh.
        if (old >= 0 && old < getItemCount()) notifyItemChanged(old);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }
}
