/*
 * initVideoView creates the player at a fixed size, and setParams supplies the float container and
 * the list's LinearLayoutManager; both must come before startMoveFloatContainer. That method
 * records the adapter position of the tapped cover's row and the cover's offset inside the row.
 * follow then recomputes the player's margins from window locations whenever the list scrolls,
 * settles or its header moves, through the listeners returned by getScrollListener and
 * getHeaderMoveListener. Full screen, entered from the vertical toggle calls or from a landscape
 * configuration, stretches container and player and suspends following; the lifecycle calls are
 * passed on to the player.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.util.LogUtil;

import java.util.Map;

/**
 * Plays one list video in a ListVideoPlayer laid over the tapped cover inside a float container.
 * The player follows its row while the list scrolls or the header moves, and stops once the row
 * leaves the list.
 */
public class VideoPlayerOfRecyclerView {
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private static final String TAG = "VideoPlayerOfRecyclerView";
    private ListVideoPlayer player;
    private ViewGroup container;
    private LinearLayoutManager layoutManager;
    private ListVideoBean videoBean;
    private String sign;
    private int width;
    private int height;
    private int position = RecyclerView.NO_POSITION;
    private int coverLeft;
    private int coverTop;
    private boolean full;

    /**
     * width and height are the player size in pixels used whenever it is not full screen.
     */
    public void initVideoView(Context context, Map<String, String> moduleData, int width, int height) {
        this.width = width;
        this.height = height;
        player = new ListVideoPlayer(context);
    }

    public void setParams(ViewGroup container, LinearLayoutManager layoutManager) {
        this.container = container;
        this.layoutManager = layoutManager;
    }

    public void setVideoTitle(String title) {
        if (player != null) player.setTitle(title);
    }

    public void setPlayInfo(ListVideoBean videoBean, String sign) {
        this.videoBean = videoBean;
        this.sign = sign;
    }

    public ListVideoPlayer getVideoPlayer() {
        return player;
    }

    /** Lays the player over the cover (remembering the cover's row) and plays the url if play. */
    public void startMoveFloatContainer(View cover, boolean play) {
        if (player == null || container == null) return;
        // Climbs from the cover to the list's direct child so the adapter position belongs to the
        // row; a cover outside any RecyclerView gives NO_POSITION, and follow then removes the
        // player.
        View row = cover;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        position = row.getParent() instanceof RecyclerView ? layoutManager.getPosition(row) : RecyclerView.NO_POSITION;
        int[] c = locate(cover), r = locate(row);
        // Offset of the cover inside its row, added back on every follow; e.g. a cover at window
        // (40, 620) in a row at (0, 600) gives (40, 20).
        coverLeft = c[0] - r[0];
        coverTop = c[1] - r[1];
        // The player is attached only once; later taps reuse it and only move it.
        if (player.getParent() == null) container.addView(player, new FrameLayout.LayoutParams(width, height));
        follow();
        // follow may already have removed the player because the row is off the list, so playback
        // starts only while it is still attached.
        if (play && videoBean != null && player.getParent() != null) {
            LogUtil.i(TAG, sign + " plays " + videoBean.getUrl());
            player.play(videoBean.getUrl());
        }
    }

    private static int[] locate(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return loc;
    }

    /** Puts the player over its row's cover, or stops it when the row is off the list. */
    private void follow() {
        // While full screen the player keeps its full size, so it is not moved.
        if (player == null || player.getParent() == null || full) return;
        View row = position == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(position);
        View list = row == null ? null : (View) row.getParent();
        // The row counts as gone when it has been recycled (null), when its bottom plus
        // translation is at or above the list's top, or when its top is at or below the list's
        // bottom; each case ends playback.
        if (row == null || row.getBottom() + row.getTranslationY() <= 0 || row.getTop() >= list.getHeight()) {
            onDestroy();
            return;
        }
        int[] r = locate(row), p = locate(container);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) player.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Row location minus container location, plus the cover offset, places the player over the
        // cover even when the container and the list have different origins.
        lp.leftMargin = r[0] - p[0] + coverLeft;
        lp.topMargin = r[1] - p[1] + coverTop;
        player.setLayoutParams(lp);
    }

    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One more placement once scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) follow();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                follow();
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(int offsetY, int deltaY) {
                follow();
            }
        };
    }

    private void setFull(boolean full) {
        this.full = full;
        if (player == null || player.getParent() == null) return;
        // The container fills its parent in full screen and wraps the player otherwise.
        ViewGroup.LayoutParams cp = container.getLayoutParams();
        cp.width = cp.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(cp);
        if (full) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) player.getLayoutParams();
            lp.width = lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = lp.topMargin = 0;
            player.setLayoutParams(lp);
        } else {
            // Leaving full screen puts the player back over its row at the stored size, or removes
            // it if the row scrolled away meanwhile.
            follow();
        }
    }

    /** Vertical full screen: the player fills the float container. */
    public void updateVericalFull() {
        setFull(true);
    }

    public void updatePortraitVideo() {
        setFull(false);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape enters full screen; any other orientation leaves it.
        setFull(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void onResume() {
        if (player != null) player.resume();
    }

    public void onPause() {
        if (player != null) player.pause();
    }

    public void onStop() {
        if (player != null) player.stop();
    }

    /** Stops playback and takes the player off the screen. */
    public void onDestroy() {
        if (player == null) return;
        player.release();
        if (player.getParent() != null) ((ViewGroup) player.getParent()).removeView(player);
        // The player object is kept for reuse, but a row must be chosen again through
        // startMoveFloatContainer.
        position = RecyclerView.NO_POSITION;
    }
}
