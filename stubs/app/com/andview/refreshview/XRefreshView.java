// Stand-in for com.andview.refreshview.XRefreshView (XRefreshView library, not available here):
// only the members RecyclerViewLayout and VideoPlayerOfRecyclerView use.
package com.andview.refreshview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * Holds one content view. Pulling down at the top moves the content by half the drag (the header);
 * released past HEADER_HEIGHT it refreshes. Pulling up at the bottom loads more, unless switched off.
 */
public class XRefreshView extends FrameLayout {
    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int headerHeight;
    private final int touchSlop;
    private boolean pullRefreshEnable = true;
    private boolean pullUpEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float lastY;
    private boolean dragging;
    private int offsetY;
    private RecyclerHeaderMoveListener headerMoveListener;
    private XRefreshViewListener listener;

    public XRefreshView(Context context) {
        super(context);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        pullUpEnable = enable;
    }

    /** Shows the refreshing header; the caller loads the data itself. */
    public void startRefresh() {
        if (!pullRefreshEnable) return;
        refreshing = true;
        moveHeader(headerHeight);
    }

    /** Ends a refresh or load-more and puts the header back. */
    public void stopRefresh() {
        refreshing = false;
        loading = false;
        moveHeader(0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * No header view is drawn in this stub; the content itself is shifted down by offsetY. The
     * XRefreshView library shows a header view while the list is pulled down or refreshing.
     */
    private void moveHeader(int newOffset) {
        View content = content();
        int delta = newOffset - offsetY;
        if (content == null || delta == 0) return;
        offsetY = newOffset;
        content.setTranslationY(offsetY);
        if (headerMoveListener != null) headerMoveListener.onHeaderMove(offsetY, delta);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            if (dy > touchSlop && pullRefreshEnable && !refreshing && !content.canScrollVertically(-1)) dragging = true;
            else if (dy < -touchSlop && pullUpEnable && !loading && !content.canScrollVertically(1)) {
                loading = true;
                if (listener != null) listener.onLoadMore();
            }
            if (dragging) lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveHeader(Math.max(0, offsetY + (int) ((ev.getY() - lastY) / 2)));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offsetY >= headerHeight) {
                    refreshing = true;
                    moveHeader(headerHeight);
                    if (listener != null) listener.onRefresh();
                } else {
                    moveHeader(0);
                }
                break;
        }
        return true;
    }
}
