/*
 * Lets swiping be switched off. While canScroll is false the pager neither intercepts nor handles
 * touches, but setCurrentItem from code still changes pages.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose swiping can be turned off. */
public class TabViewPager extends ViewPager {
    private boolean canScroll = true;

    public TabViewPager(Context context) {
        super(context);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false, the super call is skipped, so the pager never starts tracking a
        // drag.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
