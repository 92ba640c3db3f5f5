/*
 * Shows the list of one tab: a ListView with overlays for the empty state, failures and new
 * messages. Pull-down is tracked in dispatchTouchEvent. A pull past the threshold, a first load, a
 * retry or a scroll to the end calls load. load sets loading and asks the DataLoadListener through
 * onLoadMore with this view and a refresh flag. The loader answers through showData(true) or
 * showFailure, which clear loading and collapse the header; until then pulls and load-more are
 * ignored. lastRefresh remembers which kind of load ran last, so that retry repeats that kind.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * The list of one tab: a ListView with a pull-down refresh header, slider / marquee / card header
 * slots and a load-more footer, plus empty, failure and new-message views over it.
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private final ListView listView;
    private final TextView refreshText, footerText, failureText, newMsgText;
    private final FrameLayout sliderSlot, marqueeSlot, cardSlot;
    private final ImageView emptyImage;
    /**
     * Pull threshold of 60 dp in px, e.g. 180 px at density 3.
     */
    private final int threshold;
    private DataListAdapter adapter;
    private DataLoadListener loadListener;
    private View cardView, marqueeView;
    private TabData tab;
    private TagBean subTag;
    /**
     * local chooses how firstLoad starts; loaded makes firstLoad run once per instance.
     */
    private boolean pullLoadEnable, loading, lastRefresh = true, loaded, local;
    private String refreshTime = "";
    private int emptyRes;
    /**
     * -1 means the current gesture is not tracked as a pull.
     */
    private float downY = -1;

    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        listView = new ListView(context);
        listView.setDivider(null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list is inset by the given top and bottom margins, while the overlays fill the whole
        // frame.
        lp.setMargins(0, top, 0, bottom);
        addView(listView, lp);
        refreshText = text(context);
        // The refresh header starts collapsed; its height is the visible part of the pull.
        refreshText.setHeight(0);
        // Added first, so it stays above the slots; header and footer views are not selectable
        // rows.
        listView.addHeaderView(refreshText, null, false);
        // Each slot is added as a header view in call order, giving slider, then marquee, then
        // card under the refresh header.
        sliderSlot = slot(context);
        marqueeSlot = slot(context);
        cardSlot = slot(context);
        footerText = text(context);
        footerText.setVisibility(GONE);
        // One retry listener shared by the footer and the full-screen failure text.
        OnClickListener retryClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        };
        footerText.setOnClickListener(retryClick);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerText);
        listView.addFooterView(footer, null, false);
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        addView(emptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failureText = text(context);
        failureText.setText(R.string.list_load_failure);
        failureText.setVisibility(GONE);
        failureText.setOnClickListener(retryClick);
        addView(failureText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        newMsgText = text(context);
        newMsgText.setText(R.string.list_new_msg);
        newMsgText.setVisibility(GONE);
        // The new-message banner lies over the top of the list.
        addView(newMsgText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Totals include header and footer rows, so this fires once the footer comes into
                // view; it fires on every scroll callback there, and loadMore's loading check
                // drops the repeats.
                if (adapter != null && !adapter.isEmpty() && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    private TextView text(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        return tv;
    }

    private FrameLayout slot(Context context) {
        FrameLayout f = new FrameLayout(context);
        listView.addHeaderView(f, null, false);
        return f;
    }

    /** Watches every touch, also those a row consumes, for the pull-down gesture. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Runs before the normal dispatch and does not consume anything, so rows still get their
        // touches.
        onPull(e);
        return super.dispatchTouchEvent(e);
    }

    private void onPull(MotionEvent e) {
        boolean atTop = listView.getFirstVisiblePosition() == 0;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Tracking starts only when the first visible row is position 0, the refresh header;
            // otherwise the whole gesture is ignored.
            downY = atTop ? e.getY() : -1;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && !loading) {
            // Header height is half the drag: with a 180 px threshold, a 300 px drag shows 150 px
            // and the pull text, and a 360 px drag reaches 180 px and the release text.
            int h = (int) Math.max(0, (e.getY() - downY) / 2);
            refreshText.setText(h >= threshold ? R.string.list_release_refresh : R.string.list_pull_refresh);
            refreshText.setHeight(h);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // The same half-distance test is applied when the gesture ends, and a cancel is
            // handled like a release.
            boolean pulled = downY >= 0 && !loading && (e.getY() - downY) / 2 >= threshold;
            downY = -1;
            if (pulled) {
                refresh();
            } else if (!loading) {
                // While loading, the header is left at its refreshing height.
                refreshText.setHeight(0);
            }
        }
    }

    private void refresh() {
        // Holds the header open at threshold height with the refreshing text during the load.
        showRefreshProgress(threshold);
        load(true);
    }

    private void loadMore() {
        // Does nothing while disabled or while any load, refresh included, is running.
        if (pullLoadEnable && !loading) {
            footerText.setText(R.string.list_loading);
            load(false);
        }
    }

    private void retry() {
        failureText.setVisibility(GONE);
        // Repeats the kind of load that ran last.
        if (lastRefresh) {
            refresh();
        } else {
            loadMore();
        }
    }

    private void load(boolean isRefresh) {
        loading = true;
        // Recorded so that retry repeats the same kind of load after a failure.
        lastRefresh = isRefresh;
        if (loadListener != null) {
            loadListener.onLoadMore(this, isRefresh);
        }
    }

    @Override
    public void firstLoad() {
        if (!loaded) {
            loaded = true;
            // A local first load fetches without opening the refresh header.
            if (local) {
                load(true);
            } else {
                refresh();
            }
        }
    }

    @Override
    public void showRefreshProgress(int height) {
        // refreshTime is either empty or already starts with a space.
        refreshText.setText(getResources().getString(R.string.list_refreshing) + refreshTime);
        refreshText.setHeight(height);
    }

    @Override
    public void showData(boolean finished) {
        failureText.setVisibility(GONE);
        boolean empty = adapter == null || adapter.isEmpty();
        // The empty image appears only for a finished load that left the list empty and when an
        // image resource was given; with finished false, loading stays set, so data can be shown
        // while loading goes on.
        emptyImage.setVisibility(empty && emptyRes != 0 && finished ? VISIBLE : GONE);
        if (finished) {
            loading = false;
            refreshText.setHeight(0);
            footerText.setText(R.string.list_load_more);
        }
    }

    @Override
    public void showFailure() {
        loading = false;
        refreshText.setHeight(0);
        // With nothing shown yet, the failure becomes the full-screen retry text; otherwise the
        // footer shows it and retries on tap.
        if (adapter == null || adapter.isEmpty()) {
            emptyImage.setVisibility(GONE);
            failureText.setVisibility(VISIBLE);
        } else {
            footerText.setText(R.string.list_load_failure);
            footerText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRefreshTime(String time) {
        // Null gives an empty suffix; otherwise the value is read as a long time and formatted
        // with the pattern shown, after a leading space.
        refreshTime = time == null ? "" : " " + DataConvertUtil.getRefrshTime(ConvertUtils.toLong(time), "MM-dd HH:mm");
    }

    @Override
    public void updateRefreshTime() {
        // Stamps the refresh text with the current time in milliseconds.
        setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Resets any failure or loading text left in the footer.
        footerText.setText(R.string.list_load_more);
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void setNewMsg(boolean hasNew) {
        newMsgText.setVisibility(hasNew ? VISIBLE : GONE);
    }

    @Override
    public void setEmptyImage(int resId) {
        emptyRes = resId;
        emptyImage.setImageResource(resId);
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        // The adapter gets a reference back to this layout.
        adapter.listView = this;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListLoadCall(DataLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public void setTabData(TabData tab) {
        this.tab = tab;
    }

    @Override
    public TabData getTab() {
        return tab;
    }

    @Override
    public TagBean getSubTag() {
        return subTag;
    }

    /**
     * Empties the slot and moves the view into it, first taking it out of any earlier parent,
     * since a view can be in only one parent; returns the view, or null.
     */
    private static View put(FrameLayout slot, View v) {
        slot.removeAllViews();
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            slot.addView(v);
        }
        return v;
    }

    @Override
    public void setHeaderView(View view) {
        put(sliderSlot, view);
    }

    @Override
    public View getHeaderView() {
        // Null when the slider slot is empty.
        return sliderSlot.getChildCount() > 0 ? sliderSlot.getChildAt(0) : null;
    }

    public void setCardHeaderView(View view, boolean show) {
        cardView = put(cardSlot, view);
        if (view != null) {
            // Visibility is set on the view itself; the slot stays in the list.
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void removeCardHeaderView() {
        // Empties the card slot and clears the stored card view.
        cardView = put(cardSlot, null);
    }

    @Override
    public View getCardView() {
        return cardView;
    }

    @Override
    public void setMarQHeaderView(View view, boolean show) {
        marqueeView = put(marqueeSlot, view);
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public View getMarqueeView() {
        return marqueeView;
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public View getView() {
        return this;
    }
}
