/*
 * Shows a list of items one view at a time: each new view slides up from below while the old one
 * leaves upward, and the view advances every INTERVAL ms. Callers set the list and the
 * IMarqueeItem callback, then call start(), which rebuilds the children and posts the flip
 * runnable on a main-looper handler. The flip runnable reposts itself, so only one chain of posts
 * may be pending. start() and onAttachedToWindow() remove any pending post before adding one, and
 * onDetachedFromWindow() removes it so nothing flips while off screen. The setters alone do not
 * rebuild the views.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

/** Flips vertically through one view per item, made by the IMarqueeItem callback. */
public class MarqueeView extends ViewAnimator {
    /**
     * Milliseconds between flips; the same delay applies to the first flip after start() or after
     * attaching.
     */
    public static final int INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> newsList = new ArrayList<>();
    private IMarqueeItem callback;
    private OnItemClickListener clickListener;
    /**
     * Advances to the next child and then reschedules itself, so a single post keeps the marquee
     * cycling; ViewAnimator wraps from the last child back to the first.
     */
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            showNext();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public interface IMarqueeItem {
        View getItemView(int position, Object item);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The incoming view starts one of its own heights below (y from 1 to 0, relative to
        // itself); the outgoing view moves from 0 to one height above (y to -1); both run for 500
        // ms.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNewsList(List<?> list) {
        // A null list becomes an empty one, so start() then builds no views and never schedules a
        // flip.
        newsList = list == null ? new ArrayList<>() : list;
    }

    public void setIMarqueeCallback(IMarqueeItem callback) {
        this.callback = callback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /** Builds the item views anew and flips every INTERVAL ms while there is more than one. */
    public void start() {
        handler.removeCallbacks(flip);
        removeAllViews();
        // The loop stops at once when no callback is set, which leaves the view empty.
        for (int i = 0; i < newsList.size() && callback != null; i++) {
            // The index is copied into a final local so each click listener reports its own item's
            // position.
            final int pos = i;
            View v = callback.getItemView(i, newsList.get(i));
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(pos, view);
                    }
                }
            });
            addView(v);
        }
        // With zero or one child there is nothing to flip to, so no flip is posted.
        if (getChildCount() > 1) {
            handler.postDelayed(flip, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a post made earlier by start() from starting a second chain of
        // flips.
        handler.removeCallbacks(flip);
        if (getChildCount() > 1) {
            handler.postDelayed(flip, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(flip);
    }
}
