/*
 * Callback that takes the RecyclerView and a flag marking a refresh.
 */
package com.zenbefen.android.factory.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ShortVideo5SwipeRefreshListener {
    void onRefresh(RecyclerView recyclerView, boolean isRefresh);
}
