/*
 * Shows a vertically paged, full-screen feed of short videos, starting at the item index passed in
 * the arguments, and plays the centred one in a single shared player. A snap helper reports page
 * changes, and startPlay moves the player into that row's container and reads title and author
 * from mVideoList, which mirrors the adapter's data. onRefresh loads the feed: first from the
 * database cache on an empty refresh, then from the network, and again with an offset when the
 * user nears the end. Taps, like taps, comments, sharing and lifecycle callbacks all share the
 * changeLike and isGoShare flags to decide whether playback pauses.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModShortVideo5DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle5Constant;
import com.zenbefen.android.factory.listener.ShortVideo5ActionListener;
import com.zenbefen.android.factory.listener.ShortVideo5SwipeRefreshListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo5CommentPop;
import com.zenbefen.android.factory.view.ShortVideo5Player;
import com.zenbefen.android.factory.view.ShortVideo5SwipeRecyclerView;
import com.zenbefen.android.factory.view.ShortVideo5ZanView;
import com.zenbefen.android.factory.view.help.ShortVideo5SnapHelper;
import com.zenbefen.android.factory.view.like.ShortVideo5LikeButton;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModShortVideoStyle5DetailFragment extends BaseSimpleFragment implements ShortVideo5SwipeRefreshListener {

    /**
     * mRecyclerView is the list owned by this swipe view, taken from it in initView rather than
     * inflated separately.
     */
    private ShortVideo5SwipeRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    private ImageView short_video5_release_iv;
    private LinearLayout short_video5_title_layout;
    private ImageView short_video5_back_iv;
    private TextView short_video5_title_tv;
    private TextView short_video5_info_brief_tv;
    private TextView short_video5_info_user_name_tv;
    /**
     * One player instance for the whole feed; it is detached from the old row and attached to the
     * new one on every page change.
     */
    private ShortVideo5Player mVideoView;
    private ModShortVideo5DetailAdapter mAdapter;

    /**
     * Kept in the same order as the adapter's items, so currentPos indexes both.
     */
    private ArrayList<ShortVideo5Bean> mVideoList;

    private ShortVideo5SnapHelper snapHelper;

    /**
     * Id of the video now loaded in the player, so setVideoData can skip restarting the same item
     * after a refresh.
     */
    private String currentPosId;
    private int currentPos;
    private View mFirstView;
    private ShortVideo5CommentPop commentPop;
    private ShortVideo5Bean currentBean;

    /**
     * List passed in under "VIDEO_LIST"; it replaces the first network response so the feed opens
     * on the items the caller showed.
     */
    private ArrayList mVlist;

    /**
     * Set by a like gesture and cleared by a tap; the delayed tap handler reads it to tell a like
     * tap from a pause tap.
     */
    private boolean changeLike;
    private ShortVideo5LikeButton likeButton;
    private ShortVideo5ZanView shortVideoZanView;
    /**
     * True while the share flow is open, so onPause and the following onResume leave playback
     * alone.
     */
    private boolean isGoShare;
    /**
     * Only the first refresh swaps in mVlist; later refreshes use the parsed response.
     */
    boolean isFirst=true;

    @Override
    protected View getContentView(LayoutInflater inflater) {

        // Keeps the display on while videos play.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentView = mLayoutInflater.inflate(R.layout.short_video5_detail_layout, null);

        // Read before initView, which uses the flag to show or hide the favourites control; a
        // missing attribute defaults to "0", so the control is shown.
        ShortVideoStyle5Constant.isHiddenCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, 
        		"attrs/isHiddenCollection",
                "0"));
        
        // The arguments must be read before onRefresh, which scrolls to currentPos and may use
        // mVlist.
        mVlist = getArguments().getParcelableArrayList("VIDEO_LIST");
        currentPos = getArguments().getInt("CURRENT_INDEX");
        initView();
        initVideo();
        setListener();
        // Order matters: initView creates the adapter and snap helper that setListener and
        // onRefresh use.
        onRefresh(mRecyclerView, true);
        
        // Paired with the unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        actionBar.setBackgroundColor(0);
        actionBar.setDividerColor(0);
        actionBar.setTitle("");
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        mRefreshView = mContentView.findViewById(R.id.refresh_layout);
        short_video5_release_iv = mContentView.findViewById(R.id.short_video4_release_iv);
        short_video5_title_layout = mContentView.findViewById(R.id.short_video4_title_layout);

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) short_video5_title_layout.getLayoutParams(); //获取属性对象
        linearParams.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(10); //修改 layout 属性

        short_video5_back_iv = mContentView.findViewById(R.id.short_video4_back_iv);
        short_video5_title_tv = mContentView.findViewById(R.id.short_video4_title_tv);
        Util.setVisibility(short_video5_title_tv, View.GONE);

        short_video5_info_brief_tv = mContentView.findViewById(R.id.short_video4_info_brief_tv);
        short_video5_info_user_name_tv = mContentView.findViewById(R.id.short_video4_info_user_name_tv);

        shortVideoZanView = mContentView.findViewById(R.id.shortVideoZanView);
        Util.setVisibility(shortVideoZanView, ShortVideoStyle5Constant.isHiddenCollection ? View.GONE : View.VISIBLE); //是否展示我喜欢组件

        // This fragment's onRefresh serves both pull-to-refresh and paging.
        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();

        snapHelper = new ShortVideo5SnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ModShortVideo5DetailAdapter(api_data, mContext, sign, getClass().getName());
        mRecyclerView.setAdapter(mAdapter);
        mVideoList = new ArrayList<ShortVideo5Bean>();
    }

    /**
     * Wires the like control, page changes, comment and share actions, the camera button and back.
     */
    private void setListener() {
        shortVideoZanView.setZanLayoutClickListener(new ShortVideo5ZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                // Without a token the user is sent to login and nothing runs after success, so the
                // like is not applied.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext)
                            .goLogin(sign, ModShortVideoStyle5DetailFragment.this.getClass().getName(), new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {

                                }
                            });
                    return;
                } else {
                    changeLike = true;
                    // Likes only and never unlikes: a like on an already liked row changes
                    // nothing, though changeLike still cancels a pending pause tap.
                    if (!likeButton.isLiked()) {
                        likeButton.updateState(true);
                        likeButton.animOfLike(); //动画
                    }
                }
            }
        });

        snapHelper.setOnPageChangedListener(new ShortVideo5SnapHelper.onPageChangedListener() {
            @Override
            public void next(View view, int pos) {
                if (currentPos == pos) {
                    return;
                } else {
                    // Signed step passed to the player: moving from 3 to 4 gives -1, while
                    // setVideoData passes 0.
                    int hint = currentPos - pos;
                    currentPos = pos;
                    startPlay(view, hint);
                }
                // Prefetches five items before the end: with 20 items, reaching position 15 loads
                // the next page at offset 20.
                if (pos == mAdapter.getAdapterItemCount() - 5)
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh(mRecyclerView, false);
                        }
                    });
            }

            @Override
            public void getPosition(int pos) {
            }
        });

        mAdapter.setShortVideoActionListener(new ShortVideo5ActionListener() {
            @Override
            public void onComment(ShortVideo5Bean bean) {
                // Returns while nothing has started playing; otherwise opens the comment pop for
                // currentBean, the playing item.
                if (currentBean == null) {
                    return;
                }
                commentPop = new ShortVideo5CommentPop(mActivity);
                commentPop.initParams(currentBean, sign, mDataRequestUtil);
                commentPop.showAtLocation(findViewById(R.id.short_main_layout), Gravity.BOTTOM, 0, 0);
            }


            @Override
            public void onShare() {
                // Keeps the video playing while the share screen covers the page.
                isGoShare = true;
            }
        });

        short_video5_release_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {


                // Logged-out users go to login first and the camera screen opens after login
                // succeeds; logged-in users go there straight away.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext)
                            .goLogin(sign, ModShortVideoStyle5DetailFragment.this.getClass().getName(), new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    Go2Util.startDetailActivity(context, sign, "ModShortVideoStyle5Camera", null, null);

                                }
                            });
                    return;
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle5Camera", null, null);
                }


            }
        });
        short_video5_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });

    }

    private void initVideo() {
        mVideoView = new ShortVideo5Player(mContext);
        mVideoView.setVideoLayoutData(Variable.WIDTH, Variable.HEIGHT);
        // A tap waits 300 ms before toggling pause, so a like gesture in that window sets
        // changeLike and cancels the toggle.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLike = false;
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!changeLike) {
                            //视频暂停播放
                            if (mVideoView.isPlay())
                                mVideoView.onPause();
                            else
                                mVideoView.onResume();
                        }
                    }
                }, 300);

            }
        });
    }


    /**
     * Starts the item at currentPos after data arrives, unless the index is out of range or that
     * item is already the one playing.
     */
    private void setVideoData() {
        if (currentPos >= mVideoList.size()) {
            return;
        }
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) {
            return;
        }
        // Posted so the row at currentPos has been laid out after scrollToPosition;
        // findViewByPosition returns null otherwise and startPlay then does nothing.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mFirstView = mRecyclerView.getLayoutManager().findViewByPosition(currentPos);
                mVideoView.onDestroy();
                startPlay(mFirstView, 0);
            }
        });
    }

    /**
     * Fills the info texts from the item at currentPos, moves the shared player into the given row
     * and starts its URL.
     */
    private void startPlay(View view, int pos) {
        if (view == null || currentPos >= mVideoList.size()) {
            return;
        }

        // currentBean is what comments and likes act on until the next page change.
        currentBean = mVideoList.get(currentPos);

        Util.setTextView(short_video5_title_tv, currentBean.getTitle());
        Util.setTextView(short_video5_info_brief_tv, currentBean.getTitle());
        Util.setTextView(short_video5_info_user_name_tv, "@" + currentBean.getUserName());
        currentPosId = currentBean.getId();
        //重置播放器
        ViewParent parent = mVideoView.getParent();
        // The player can only have one parent, so it is removed from the previous row before being
        // added here.
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }

        FrameLayout layout = view.findViewById(R.id.short_video1_container_layout);
        layout.addView(mVideoView);
        // 动态缩略图
        ImageView imageView = view.findViewById(R.id.short_video5_index_pic_iv);
        // The row's thumbnail is shown and handed to the player as its placeholder while the new
        // URL loads.
        Util.setVisibility(imageView,View.VISIBLE);

        // Remembered so like gestures animate the button of the row now playing.
        likeButton = view.findViewById(R.id.short_video5_like_btn);

        mVideoView.resetState();
        mVideoView.setThumlData(imageView.getDrawable());

        mVideoView.setVideoUrl(currentBean.getVideoUrl(), pos);
        mVideoView.play();


        // URLs of the neighbouring items, or null at either end of the list, are handed to the
        // player.
        String next = null;
        String last = null;
        if (currentPos + 1 < mVideoList.size()) {
            next = mVideoList.get(currentPos + 1).getVideoUrl();
        }
        if (currentPos - 1 >= 0) {
            last = mVideoList.get(currentPos - 1).getVideoUrl();
        }
        mVideoView.setPrepared(last, next);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from share skips the resume, and only clears the flag, because onPause left
        // playback running. A share screen that stopped the page had the flag cleared in onStop.
        if (isGoShare) {
            isGoShare = false;
        } else {
            mVideoView.onResume();
        }
    }

    /**
     * Pauses even during sharing and clears the flag, since a stopped page should not keep
     * playing.
     */
    @Override
    public void onStop() {
        super.onStop();
        mVideoView.onPause();
        isGoShare = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback continues only when the pause comes from opening the share flow.
        if (!isGoShare) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onRefresh(RecyclerView recyclerView, final boolean isRefresh) {
        // A refresh starts at offset 0; paging continues from the number of items the adapter
        // already holds.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }
        Map<String, String> map = new HashMap<>();
        map.put("offset", "" + offset);
        final String url = ConfigureUtils.getUrl(api_data, "video_show", map);

        // Cache is read only on a refresh with an empty adapter; either way the network request
        // runs after 100 ms, since loadDataFromDB also returns 100.
        int time = 100;
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            time = loadDataFromDB(url);
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url, isRefresh);
            }
        }, time);
    }

    /**
     * Looks up the response cached under this URL and shows it at once; the return value is the
     * delay before the network request.
     */
    private int loadDataFromDB(String url) {
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<ShortVideo5Bean> beanList = ShortVideo5JsonUtil.getShortVideoList(dbListBean.getData());
            if (beanList != null && beanList.size() > 0) {
                mAdapter.appendData(beanList);

                /**
                 * 复制集合
                 */
                beanList = new ArrayList<>(beanList);
                mVideoList = beanList;
            }
            mRefreshView.showData();
            setVideoData();
        }
        return 100;
    }


    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (Util.isEmpty(json)) {
                    return;
                }
                ArrayList<ShortVideo5Bean> beanList=null;
                // First refresh uses the caller's list in place of the parsed response, though the
                // response is still cached below.
                if (isFirst && isRefresh){
                    beanList=mVlist;
                    isFirst = false;
                }else{
                 beanList= ShortVideo5JsonUtil.getShortVideoList(json);
                }
                // A refresh replaces all items and stores the raw JSON under the URL for the next
                // cold start.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, json, url);
                    mAdapter.clearData();
                    mVideoList.clear();
                }
                if (beanList != null && beanList.size() > 0) {
                    mVideoList.addAll(beanList);
                    mAdapter.appendData(beanList);

                    // After a refresh the adapter selection and scroll position return to
                    // currentPos before playback starts.
                    if (isRefresh) {
                        mAdapter.setSelected(currentPos);
                        mAdapter.setCurrentIndex(currentPos);

                        mRecyclerView.scrollToPosition(currentPos);
                        setVideoData();
                    }
                } else {
                    // An empty refresh just ends the spinner; an empty page instead tells the user
                    // there is no more data.
                    if (isRefresh) {
                        mRefreshView.showData();
                        return;
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                }
                mRefreshView.showData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // Any failure ends the refresh. A toast shows only when there is no connection.
                mRefreshView.showData();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }
}
