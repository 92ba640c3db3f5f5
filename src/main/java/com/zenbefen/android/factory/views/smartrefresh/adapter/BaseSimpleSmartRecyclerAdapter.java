/*
 * Keeps the adapter's rows in the items list, which alone sets getItemCount. The framework's
 * two-argument create and bind calls are passed on to the three-argument overloads with isItem set
 * to true, so subclasses put their row logic in those overloads.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter base over a typed item list, with 3-argument create/bind hooks. */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> items = new ArrayList<>();

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /** Shared part of a row's binding; subclasses fill their own fields after it. */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * New items go at the end and only the inserted range is notified. With 3 items held and 2
     * appended, positions 3 and 4 are announced. A null or empty list changes nothing and notifies
     * nothing.
     */
    public void appendData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row created through the framework path counts as an item (isItem true).
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
