/*
 * Shows a vertical list of short videos fetched page by page from the "video_show" URL, and plays
 * one at a time in a floating player placed over an item's picture. getContentView reads the
 * arguments, builds the list, attaches the scroll listener and requests the first page.
 * onCreateView adds the floating FrameLayout that the player moves inside. A picture tap, an idle
 * scroll or a first-page load (the last two only with auto play on) leads to playListVideo, which
 * sets up the single shared player and wires its scroll and header-move listeners into the list.
 * Lifecycle callbacks and visibility hints pass pause, stop and destroy on to that player.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.ModShortVideo5Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShortVideo5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * Because initView registers this instance with setListLoadCall, the list layout can call
 * onLoadMore for pull-to-refresh as well as the scroll listener and getContentView.
 */
public class ModShortVideoStyle5Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;
    private ModShortVideo5Adapter mAdapter;
    private FrameLayout parent;//浮动图层的父层容器
    /**
     * Null until the first playListVideo call, then reused for every later video, so each use
     * checks it for null.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private RecyclerView mRecyclerView;
    /**
     * The item last handed to the player; a tap sets it from the view tag, an idle scroll or
     * initPlayVideo sets it from an adapter item, and the idle scroll compares its URL to avoid
     * restarting the same video.
     */
    private ListVideoBean listVideoBean;
    private ViewGroup video_container;
    /**
     * Set to true on any setUserVisibleHint call and never reset; once true, a refreshed first
     * page no longer starts playback on its own and the visibility hint does it instead.
     */
    private boolean inViewPager;//是否在viewpager内
    /**
     * Taken from the player in playListVideo each time a video starts, so scroll events always
     * reach the current player.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;

    private static final String TAG = "ModShortVideoStyle5Fragment";
    String column_id;
    String containerSign;

    /**
     * Read from the module's attrs/isAutoPlayVideo, defaulting to "0", which is read as false; it
     * gates idle-scroll and first-page playback but not taps.
     */
    private boolean isAutoPlayVideo;//是否自动播放视频

    /**
     * When 0, rotation also shows or hides the action bar; other values leave the action bar
     * alone.
     */
    private int isFromListContainer;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video5_layout, null);
        // getArguments must not be null here, or these reads throw.
        containerSign = getArguments().getString("sign_of_listcontainer");
        column_id = getArguments().getString("column_id");
        isFromListContainer = getArguments().getInt("isFromListContainer");
        isAutoPlayVideo= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isAutoPlayVideo","0"));
        initView();
        initListener();
        // Runs after initView and initListener because the response callbacks use
        // recyclerViewLayout and mAdapter, and the scroll listener needs mRecyclerView; isRefresh
        // true requests offset 0.
        onLoadMore(recyclerViewLayout, true);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();

    }

    /**
     * 添加滚动监听 关键部分，重要！！
     */
    private void initListener() {
        // The player's own listener gets every event first so the floating video can follow its
        // item; after that, idle scrolling handles load-more and auto play.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // 自动加载更多
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = manager.findLastVisibleItemPosition();
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                int scroll_state = recyclerView.getScrollState();
                // More data is requested only once the user stops scrolling with the last item on
                // screen.
                if (childCount > 0 && lastPosition == itemCount - 1 && scroll_state == RecyclerView.SCROLL_STATE_IDLE) {
                    // 触发加载更多
                    onLoadMore(recyclerViewLayout, false);

                }
                if (scroll_state == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
                    int lastComplatePosition = manager.findLastCompletelyVisibleItemPosition();
                    // Normally the first fully visible row plays, but when the list's final row is
                    // on screen the last fully visible row plays instead, since the final rows
                    // cannot scroll to the top; e.g. 10 items with rows 7 to 9 fully visible gives
                    // index 9.
                    int visibleIndex = firstPosition;
                    if (childCount > 0) {
                        if (lastPosition == (itemCount - 1)) {
                            visibleIndex = lastComplatePosition;
                        }
                    }
                    // If no item is fully visible the position can be -1, and the null bean check
                    // guards it. An item already playing in the attached player goes on playing.
                    ShortVideo5Bean shortVideo5Bean = mAdapter.getItemByPosition(visibleIndex);
                    if (null != shortVideo5Bean && !(listVideoPlayer != null && listVideoPlayer.getVideoPlayer().getParent() != null && listVideoBean != null && TextUtils.equals(listVideoBean.getUrl(), shortVideo5Bean.getVideoUrl()))) {
                        listVideoBean = new ListVideoBean();
                        listVideoBean.setTitle(shortVideo5Bean.getTitle());
                        listVideoBean.setUrl(shortVideo5Bean.getVideoUrl());
                        // The holder can be null when that position is not laid out, and then
                        // nothing plays.
                        RVBaseViewHolder holder = (RVBaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(visibleIndex);
                        if (null != holder) {
                            // Only the picture view is used as the anchor the floating player is
                            // sized and moved to.
                            View view = holder.retrieveView(R.id.short_video5_pic);
                            if (null != view && !TextUtils.isEmpty(listVideoBean.getUrl())) {
                                autoPlayListVideo(view, listVideoBean);
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call's result is ignored; the floating layer is added to rootLayout and
        // rootLayout is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // The floating layer is created once per fragment instance and added on top of rootLayout.
        // The player is positioned inside it.
        if (null == parent) {
            parent = new FrameLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parent.setLayoutParams(params);
            rootLayout.addView(parent);
        }
        return rootLayout;
    }


    /**
     * The clicked view's tag must be a ListVideoBean, or the cast throws; a null tag makes
     * playListVideo return at once.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            listVideoBean = (ListVideoBean) view.getTag();
            playListVideo(view, listVideoBean);
        }
    };

    /**
     * Only automatic playback passes through here; taps call playListVideo directly and ignore the
     * setting.
     */
    private void autoPlayListVideo(View view, ListVideoBean listVideoBean) {
        if (!isAutoPlayVideo) {
            return;
        }
        playListVideo(view,listVideoBean);
    }

    private void playListVideo(View view, ListVideoBean listVideoBean) {
        // A null bean returns quietly, while a bean without a URL shows the no-video toast.
        if (null == listVideoBean) return;
        if (TextUtils.isEmpty(listVideoBean.getUrl())) {
            showToast(ResourceUtils.getString(R.string.no_video));
            return;
        }
        // Only one player exists, so the previous video is destroyed before the same object is set
        // up again.
        if (listVideoPlayer == null) {
            listVideoPlayer = new VideoPlayerOfRecyclerView();
        } else {
            listVideoPlayer.onDestroy();
        }
        Variable.InterceptSystemBackSign = sign;//拦截系统返回键失效
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        // Width is rounded to the nearest multiple of 16 and height is derived from it at 9:16,
        // rounded to a multiple of 9; e.g. a 1080 px picture gives w = 16 × 68 = 1088 and h = 9 ×
        // 68 = 612. The measured height is overwritten, and an unmeasured view gives 0 × 0.
        double widthRatio = 1.0 * 9 / 16;

        w = (int) (16 * Math.round(1.0 * w / 16));
        h = (int) (9 * Math.round(w * widthRatio / 9));
        listVideoPlayer.initVideoView(mContext, module_data, w, h);
        // The player positions itself inside the floating layer and uses the layout manager to
        // follow its item.
        listVideoPlayer.setParams(parent, (LinearLayoutManager) recyclerViewLayout.getRecyclerview().getLayoutManager());
        listVideoPlayer.setVideoTitle(listVideoBean.getTitle());
        listScrollListener = listVideoPlayer.getScrollListener();
        headerMoveListener = listVideoPlayer.getHeaderMoveListener();
        // Pull-to-refresh header moves now go to the player, and pull-up loading is turned off;
        // nothing in this class turns it back on.
        recyclerViewLayout.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
        recyclerViewLayout.getxRefreshRecycleView().enableRecyclerViewPullUp(false);
        // A non-empty list-container sign takes precedence over this fragment's own sign.
        if (!Util.isEmpty(containerSign)) {
            listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
        } else {
            listVideoPlayer.setPlayInfo(listVideoBean, sign);
        }

        listVideoPlayer.startMoveFloatContainer(view, true);

        // The portrait-full listener is attached only after the player has been moved over its
        // view.
        listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
    }

    /**
     * Portrait full screen hides the list so the enlarged player has the screen, and leaving it
     * shows the list again; this listener is marked as requiring Lollipop.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean is_full) {
            if (is_full) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(recyclerViewLayout, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(recyclerViewLayout, View.VISIBLE);
            }
        }

    };

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.short_recycler_view_layout);
        video_container = mContentView.findViewById(R.id.video_container);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerViewLayout.setLayoutManager(layoutManager);
        // The adapter receives the tap listener below, and its picture views are what playback
        // anchors to.
        mAdapter = new ModShortVideo5Adapter(this.api_data, mContext, sign, this.getClass().getName());
        mAdapter.setModuleData(module_data);
        mAdapter.setVideoPlayListener(imgListener);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.getRecyclerview().addItemDecoration(new GridSpacingItemDecoration(Util.dip2px(3)));
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
        // Read after the layout is set up; initListener depends on this field.
        mRecyclerView = recyclerViewLayout.getRecyclerview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player adjusts to the new orientation first, then the list and action bar are shown
        // in portrait or hidden in landscape.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
            if (isFromListContainer == 0) {
                actionBar.setVisibility(View.VISIBLE);
            }
        } else {
            Util.setVisibility(recyclerViewLayout, View.GONE);
            if (isFromListContainer == 0) {
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isRefresh) {
        // A refresh starts at 0, while loading more starts after the items already shown; e.g. 20
        // items with DEFAULT_COUNT requests offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "video_show");
        String params = "";
        // Each parameter starts with "&" and is appended straight onto the configured URL.
        if (!TextUtils.isEmpty(column_id)) {
            params += "&column_id=" + column_id;
        }
        params += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        url = url + params;

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String responseInfo) {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        recyclerViewLayout.showData(true);
                        // An invalid response empties the list only on refresh; a failed load-more
                        // keeps what is shown.
                        if (!ValidateHelper.isHogeValidData(mContext, responseInfo)) {
                            if (isRefresh) {
                                mAdapter.clearData();
                            }
                            return;
                        }
                        ArrayList<ShortVideo5Bean> shortVideoBeans = ShortVideo5JsonUtil.getShortVideoList(responseInfo);
                        // Clearing happens after parsing, so a refresh with an empty or null list
                        // still ends with an empty adapter.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                        if (shortVideoBeans != null && shortVideoBeans.size() > 0) {
                            mAdapter.appendData(shortVideoBeans);
                            // Auto play after a refresh happens only outside a ViewPager; the 300
                            // ms delay lets the new rows lay out so a view holder can be found.
                            if (isRefresh && !inViewPager) {
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initPlayVideo();
                                    }
                                }, 300);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorInfo) {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        recyclerViewLayout.showData(true);
                        showToast(errorInfo);
                    }
                });
    }

    /**
     * Unlike the idle-scroll path, this always builds a new bean and does not compare URLs, so an
     * already playing video is started again.
     */
    private void initPlayVideo() {
        if (!isAutoPlayVideo) {
            return;
        }
        int firstPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        ShortVideo5Bean bean = mAdapter.getItemByPosition(firstPosition);
        if (null != bean) {
            listVideoBean = new ListVideoBean();
            listVideoBean.setUrl(bean.getVideoUrl());
            listVideoBean.setTitle(bean.getTitle());
            RVBaseViewHolder holder = (RVBaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(firstPosition);
            if (null != holder) {
                View view = holder.retrieveView(R.id.short_video5_pic);
                if (null != view && !TextUtils.isEmpty(listVideoBean.getUrl())) {
                    autoPlayListVideo(view, listVideoBean);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a ViewPager-style host calls this method, which is why the flag is set here.
        inViewPager = true;
        // Becoming visible tries auto play after 300 ms; becoming hidden stops the player, and any
        // exception is only printed.
        if (isVisibleToUser) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPlayVideo();
                }
            }, 300);
        } else {
            try {
                if (listVideoPlayer != null) {
                    LogUtil.i(TAG, "isVisibleToUser is false and video Player onStop");
                    listVideoPlayer.onStop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the start and end
        // reports pair up.
        HGLNewsReport.onPageStart("短视频频道页");
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        // Rebinding the rows refreshes anything they show that changed while the page was paused.
        if(mAdapter!=null)mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        HGLNewsReport.onPageEnd("短视频频道页", null);
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (listVideoPlayer != null) {
                // The player is destroyed but the reference is kept, so a later tap calls
                // onDestroy on it again before reusing it.
                listVideoPlayer.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

}
