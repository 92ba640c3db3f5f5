package com.zenbefen.android.factory.interfaces;

/** Asked by a DataListView for a refresh (isRefresh) or for the next page. */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
