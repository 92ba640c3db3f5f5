package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * The slider (banner) view. Callers configure it with the setters, then show() builds it. This
 * class runs the automatic paging; the pages themselves are CompSliderBaseView's.
 */
public abstract class SliderImageViewBase extends RelativeLayout {

    /** Time between two automatic page changes, in ms. */
    public static final long PAGE_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paging;
    private boolean destroyed;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (paging && canPage()) {
                nextPage();
                handler.postDelayed(this, PAGE_INTERVAL);
            }
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
    }

    public abstract void setAttr(Context context, Map<String, String> module_data, int width, int height);

    /** The real page that show() starts on and whose dot is selected first. */
    public abstract void setPageIndicator(int position);

    public abstract void setTitles(List<String> titles);

    public abstract void setHeadItems(List<?> items);

    public abstract void setImages(int totalPageSize, LoadImageCallback callback);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void show(Context context);

    public abstract int getCurrentPos();

    /** True when there are at least two real pages to page through. */
    protected abstract boolean canPage();

    protected abstract void nextPage();

    public void setPageStart(Context context) {
        handler.removeCallbacks(step);
        paging = !destroyed && canPage();
        if (paging) {
            handler.postDelayed(step, PAGE_INTERVAL);
        }
    }

    public void setPageStop() {
        paging = false;
        handler.removeCallbacks(step);
    }

    public void destoryView() {
        destroyed = true;
        setPageStop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (paging) {
            handler.removeCallbacks(step);
            handler.postDelayed(step, PAGE_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paging pauses while off screen and resumes when attached again.
        handler.removeCallbacks(step);
    }
}
