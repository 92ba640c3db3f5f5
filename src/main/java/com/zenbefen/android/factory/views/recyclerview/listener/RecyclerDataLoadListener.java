package com.zenbefen.android.factory.views.recyclerview.listener;

/** Asked by a RecyclerViewLayout to refresh (isRefresh) or to load the next page. */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
