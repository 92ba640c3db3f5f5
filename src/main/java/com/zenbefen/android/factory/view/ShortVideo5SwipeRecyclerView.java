/*
 * Wraps a vertical RecyclerView in a frame and adds pull-to-refresh to it. onInterceptTouchEvent
 * takes the gesture from the list when a downward drag longer than the touch slop starts at the
 * list's top and no refresh is running. From then on, onTouchEvent moves the list by half the
 * drag. On a release far enough down, it sets refreshing and calls the listener. showData must be
 * called once data arrives, because refreshing blocks new pulls until then.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listener.ShortVideo5SwipeRefreshListener;

/** Pull-to-refresh around a vertical RecyclerView: pulling down at the top calls onRefresh(recyclerView, true). */
public class ShortVideo5SwipeRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    /**
     * The platform's minimum drag distance in px, used both to start a pull and, times four, to
     * trigger a refresh.
     */
    private final int touchSlop;
    private ShortVideo5SwipeRefreshListener listener;
    private float downY;
    private boolean pulling;
    /**
     * Set when a refresh starts and cleared only by showData.
     */
    private boolean refreshing;

    public ShortVideo5SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(ShortVideo5SwipeRefreshListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Ends the refreshing state once data (or none) has arrived. */
    public void showData() {
        refreshing = false;
        recyclerView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
            // Only from here on are events taken from the RecyclerView; before, it scrolls as
            // usual.
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // Upward movement below the start point is clamped to 0, so the list never moves above its
        // place.
        float dy = Math.max(0, ev.getY() - downY);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The list follows at half the finger's distance.
            recyclerView.setTranslationY(dy / 2);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            recyclerView.setTranslationY(0);
            // Only a release triggers a refresh, and only past four touch slops: with a slop of 24
            // px the finger must travel more than 96 px.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > touchSlop * 4 && listener != null) {
                refreshing = true;
                listener.onRefresh(recyclerView, true);
            }
        }
        return true;
    }
}
