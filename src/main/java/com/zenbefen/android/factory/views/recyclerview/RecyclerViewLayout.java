/*
 * Wraps a RecyclerView in an XRefreshView inside this FrameLayout and registers itself as the
 * refresh listener. A pull-down refresh and a pull-up load-more both go to the
 * RecyclerDataLoadListener's onLoadMore(), with true for a refresh and false for loading more. The
 * listener is expected to load the data and then call showData(), which stops the refresh
 * indicator. The layout-manager and adapter setters pass straight through to the inner
 * RecyclerView.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/** Pull-to-refresh RecyclerView: pulls and pull-ups ask the RecyclerDataLoadListener for data. */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener, XRefreshView.XRefreshViewListener {
    private final XRefreshView xRefreshView;
    private final RecyclerView recyclerView;
    private RecyclerDataLoadListener loadListener;

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        xRefreshView = new XRefreshView(context);
        recyclerView = new RecyclerView(context);
        xRefreshView.addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        xRefreshView.setXRefreshViewListener(this);
        addView(xRefreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public XRefreshView getxRefreshRecycleView() {
        return xRefreshView;
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        xRefreshView.setPullRefreshEnable(enable);
    }

    public void startRefresh() {
        xRefreshView.startRefresh();
    }

    /** Ends the refresh or load-more; show says whether the list is shown. */
    public void showData(boolean show) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while it is hidden.
        xRefreshView.stopRefresh();
        recyclerView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // true marks a pull-down refresh; with no listener set, the pull is ignored.
        if (loadListener != null) loadListener.onLoadMore(this, true);
    }

    @Override
    public void onLoadMore() {
        // false marks a pull-up load of further data; with no listener set, it is ignored.
        if (loadListener != null) loadListener.onLoadMore(this, false);
    }
}
