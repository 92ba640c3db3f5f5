/*
 * Looks at every touch event before normal dispatch: ACTION_DOWN calls onTouchDown, and ACTION_UP
 * or ACTION_CANCEL calls onTouchUp. Because getActionMasked is used, a second finger going down or
 * up reports nothing.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Slider pager that reports a finger going down and coming up, so the owner can stop and restart
 * its automatic paging.
 */
public class SlideViewPager extends ViewPager {

    private OnDispatchTouchEventListener listener;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onTouchDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onTouchUp();
            }
        }
        // The listener only observes; consumption and paging are exactly those of ViewPager.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void onTouchDown();

        void onTouchUp();
    }
}
