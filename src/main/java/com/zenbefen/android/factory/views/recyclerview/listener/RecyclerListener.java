package com.zenbefen.android.factory.views.recyclerview.listener;

/** A list that asked its RecyclerDataLoadListener for data (handed back in onLoadMore). */
public interface RecyclerListener {
}
