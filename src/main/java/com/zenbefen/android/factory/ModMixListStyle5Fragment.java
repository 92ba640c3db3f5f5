/*
 * Shows a paged, tab-switchable news list whose tabs, list pages, ad items, slider header and
 * marquee header are all built from the module_data and api_data configuration and from network or
 * cached JSON. getContentView reads the configuration, creates the list container and registers
 * this fragment as its data loader and tab-sort listener. It then builds the tabs, either as one
 * local tab or from a navigator request that can add a located tab and sort the result. Each list
 * then calls onLoadMore, which builds a paged content url, shows cached data on a first refresh,
 * fetches ads and content, and fills the slider and marquee headers from the same reply. The
 * offset, loadedId, loadedCount, url, adBeans and currentListViewLayout fields are shared by every
 * tab, so each request overwrites what the previous tab left. Event registration happens on view
 * creation, and unregistration happens in onDestroy only when the page is not inside a list
 * container.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MixListStyle5DataList;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixList5MarqueeFlipperView;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块子页面类
 */
public class ModMixListStyle5Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    /**
     * Static, so the value is shared by every instance; it holds the time of the last click that
     * isFastDoubleClick accepted.
     */
    private static long lastClickTime;

    /**
     * Created in getContentView; it receives its tabs from setTagsToView and calls onLoadMore for
     * each list it shows.
     */
    protected MixListStyle5DataList dataView;

    /**
     * Set by every onLoadMore call, so it refers only to the list that requested data most
     * recently; upDateSlideStatus and onDestroy treat its header as the slider.
     */
    private DataListView currentListViewLayout;
    private String url;
    private String adUrl;
    /**
     * A value of 1 means the tabs come from the navigator request. It is forced to 0 inside a list
     * container, and also when setTagsToView receives no tags.
     */
    private int openColumn;
    /**
     * A value of 1 makes initNavigator hand an unsorted copy to dataView and sort the shown tags
     * with sortUtil.
     */
    private int openColumnSort;
    private String fid_name;
    private String column_id;
    /**
     * Read from the arguments. When it is 1, pager swiping is disabled and onDestroy releases
     * nothing.
     */
    private int isFromListContainer;
    private ColumnSortUtil sortUtil;
    private boolean shouldShowSlideTitle;
    /**
     * Screen width times the slider aspect ratio; it sizes the slider image urls in initImageView
     * and stays 0 when the ratio is empty or "0".
     */
    private int slideHeight;
    private ArrayList<TagBean> tag_list = new ArrayList<TagBean>();
    private List<TagBean> netList;

    /**
     * Returns true when fewer than 1500 ms have passed since the last accepted call. Only a false
     * result stores the time, so rapid taps do not extend the window. Example: accepted at 10000,
     * a call at 11000 returns true, and a call at 11600 returns false and stores 11600.
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied, which the SuppressLint annotation covers.
        RelativeLayout mainView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        // Registered first so that onEventMainThread receives "stopSlide" events for the life of
        // the view.
        EventUtil.getInstance().register(this);

        initBaseViews(mainView);
        // Must run before openColumn is read below, because it fills the config fields and may
        // append column_id to mxu_param.
        initModuleData();
        isFromListContainer = getArguments().getInt("isFromListContainer");
        sortUtil = new ColumnSortUtil(fdb, sign);

        // The boolean column flag is taken here, before the list-container override further down
        // changes openColumn.
        dataView = new MixListStyle5DataList(mContext, openColumn == 1,
                ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"),
                module_data, actionBar);
        // The color is looked up from the list background key, then the global background key,
        // with white as the final default.
        mainView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
        // In outlink mode the bare background view is returned. No list is attached and no
        // listener is set, so onLoadMore never runs.
        if (TextUtils.equals(mxu_param, "mxu_outlink")) {
            return mainView;
        }

        //数据库数据加载
        dataView.setMapping(null, fdb);
        //前后端拉取数据
        dataView.setDataLoadListener(this);
        // Tab sort results come back through listener, which rebuilds the tabs.
        dataView.setTabListener(listener);

        // Index 0 makes the list the first child, so children that are already in mainView draw
        // over it.
        mainView.addView(dataView.getView(), 0);
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure view retries by running onStart again.
                ModMixListStyle5Fragment.this.onStart();
            }

        });
        dataView.setContentView(rootLayout);
        // Progress stays visible until setTagsToView calls showContentView.
        showProgressView(false, dataView);

        if (isFromListContainer == 1) {
            // Forcing 0 sends initLocalNavigator and onLoadMore down the single-tab path. The
            // onTouch listener returns false, so touches are not consumed.
            openColumn = 0;
            dataView.getViewPager().setCanScroll(false);
            dataView.getViewPager().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // Runs last so that the list-container override above decides whether the navigator is
        // requested.
        initLocalNavigator();
        return mainView;
    }

    private void initModuleData() {

        // When an arguments bundle exists, its column_id replaces this config value.
        // Bundle.getString yields null if the key is absent.
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        // Any value that cannot be converted falls back to true.
        shouldShowSlideTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"), true);
        String aspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");

        if (!TextUtils.isEmpty(aspectRatio) && !"0".equals(aspectRatio)) {
            // Example: with a width of 1080 and a ratio of 0.563, the height is 608. A non-numeric
            // ratio makes Float.parseFloat throw NumberFormatException.
            slideHeight = (int) ((Variable.WIDTH - Variable.DESITY * 0) * Float.parseFloat(aspectRatio));
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            fid_name = bundle.getString("fid_name");
            column_id = bundle.getString("column_id");

            // Appends only when mxu_param is non-empty and lacks "column_id". Example: "a=1" with
            // column_id "12" becomes "a=1&column_id=12".
            if (!TextUtils.isEmpty(column_id) && !Util.isEmpty(mxu_param) && !mxu_param.contains("column_id")) {
                mxu_param += "&column_id=" + column_id;
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(fid_name)) {
            actionBar.setTitle(fid_name);
        }
    }

    /**
     * The page start of the latest request. It is a field, so the success callback reads whatever
     * value it holds when the reply arrives.
     */
    int offset = 0;

    /**
     * Copies a non-empty sorted list into tag_list and rebuilds the tabs. A null or empty list
     * keeps the current tabs, but index is still selected 600 ms later.
     */
    TabSortBaseView.ITabSort listener = new TabSortBaseView.ITabSort() {

        public void callBack(ArrayList<TagBean> listBeans, final int index) {

            if (listBeans != null && !listBeans.isEmpty()) {
                tag_list.clear();
                for (TagBean item : listBeans) {
                    tag_list.add(item);
                }
                setTagsToView(tag_list, true);
                dataView.show(false, true);
            }

            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ModMixListStyle5Fragment.this.dataView.getViewPager().setCurrentItem(index, true);
                }
            }, 600);


        }
    };

    @Override
    protected void dynamicChangeTab() {
        // index is an inherited field. Any exception from the pager, for example before it exists,
        // is swallowed.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dataView.getViewPager().setCurrentItem(index, true);
                } catch (Exception e) {
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }


    private void initLocalNavigator() {
        // With openColumn 0, setTagsToView gets null and builds one local tab. Otherwise a located
        // tab, possibly null, is loaded first and then passed to initNavigator.
        if (openColumn == 0) {
            setTagsToView(null, true);
        } else {
            NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {

                @Override
                public void doNext(TagBean _locateTab) {
                    initNavigator(_locateTab);
                }
            });

        }
    }

    private void initNavigator(final TagBean localTab) {
        // Requests the "column_url" navigator with mxu_param. A parsed NavBean is used when one is
        // given, and the raw json is parsed otherwise.
        dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", mxu_param, new CompColumnBarBase.IColumnNavigatorListener() {

            @Override
            public void success(NavBean navBean, String json) {
                ArrayList<TagBean> netTags = null;
                if (navBean == null) {
                    netTags = JsonUtil.getTagBeanList(json);
                } else {
                    netTags = JsonUtil.convertNavList2TagList(navBean);
                }
                if (localTab != null) {
                    // The located tab is always placed after the navigator tabs.
                    netTags.add(localTab);
                }

                if (openColumnSort == 1) {
                    // Builds a second, independent list from the same source, holding a clone of
                    // the located tab, as the unsorted reference for dataView. Only netTags is
                    // then sorted, so the two lists share no located-tab object.
                    ArrayList<TagBean> unsortedTags;
                    if (navBean == null) {
                        unsortedTags = JsonUtil.getTagBeanList(json);
                    } else {
                        unsortedTags = JsonUtil.convertNavList2TagList(navBean);
                    }
                    if (localTab != null) {
                        unsortedTags.add(localTab.clone());
                    }
                    dataView.setNetList(unsortedTags);
                    netTags = (ArrayList<TagBean>) sortUtil.getComparedList2(netTags, openColumnSort, null, null);
                }
                // An empty navigator result still produces a single local tab inside
                // setTagsToView.
                setTagsToView(netTags, true);
            }

            @Override
            public void error() {
                LogUtil.d("error>>>>>>>>>>>>>>");
                // Shows the failure view, whose click handler retries through onStart.
                showLoadingFailureContainer(false, dataView);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only "stopSlide" is handled here. Every event first goes through the base class.
        if (TextUtils.equals(eventBean.action, "stopSlide")) {
            upDateSlideStatus();
        }
    }

    private void upDateSlideStatus() {
        if (dataView != null) {
            try {
                // Before any onLoadMore call, currentListViewLayout is null. That
                // NullPointerException, and a ClassCastException from a header that is not a
                // slider, are both swallowed.
                SliderImageViewBase mSliderImageView = (SliderImageViewBase) currentListViewLayout.getHeaderView();
                if (mSliderImageView != null) {
                    if (getUserVisibleHint()) {
                        mSliderImageView.setPageStart(mContext);
                    } else {
                        mSliderImageView.setPageStop();
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void goBack() {
        // Back is passed to the base class only when dataView reports isNonLeftView. Otherwise
        // this override does nothing.
        if (dataView != null && dataView.isNonLeftView()) {
            super.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, the pager returns to the first page when the column bar reports an outlink
        // tag.
        if (dataView != null && dataView.getCompColumnBarBase().isOutLinkTag()) {
            dataView.getViewPager().setCurrentItem(0, true);
        }
    }

    /**
     * A null or empty list becomes one tab named after the module, with its "column_id". It also
     * turns off openColumn, the column mode and the tab bar. Each tag becomes a TabData titled
     * with its name, and showData is passed on to dataView.show.
     */
    private void setTagsToView(ArrayList<TagBean> netTags, boolean showData) {

        if (netTags == null) {
            netTags = new ArrayList<TagBean>();
        }
        if (netTags.size() == 0) {
            TagBean local = new TagBean();
            local.setName(module_data.get("name"));
            local.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            openColumn = 0;
            dataView.setOpenColumn(false);
            dataView.enableTabBar(false);
            netTags.add(local);
        }
        ArrayList<TabData> tabDatas = new ArrayList<TabData>();

        for (int i = 0; i < netTags.size(); i++) {
            tabDatas.add(new TabData(netTags.get(i).getName(), netTags.get(i)));
        }

        dataView.setTabs(tabDatas);
        dataView.show(showData);
        showContentView(false, dataView);


    }


    /**
     * 来自列表容器的页面不在此释放资源
     */
    @Override

    public void onDestroy() {
        super.onDestroy();
        // Inside a list container nothing is released and the event registration stays. Otherwise
        // both happen only when dataView exists.
        if (isFromListContainer != 1) {
            if (dataView != null) {
                try {
                    SliderImageViewBase mSliderImageView = (SliderImageViewBase) currentListViewLayout.getHeaderView();
                    if (mSliderImageView != null) {
                        mSliderImageView.destoryView();
                    }
                } catch (Exception e) {
                }
                dataView.destory();
                EventUtil.getInstance().unregister(this);
            }
        }
    }

    /**
     * Paging state from NewsJsonUtil, shared by all tabs. A refresh clears loadedId when it
     * starts, and clears both values again when it succeeds.
     */
    private String loadedId = "";
    private int loadedCount = 0;

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        this.currentListViewLayout = xListLayout;
        offset = 0;
        if (!isRefresh) {
            offset = loadedCount;
        } else {
            loadedId = "";
        }
        String mxuStr = "";
        if (openColumn == 1) {
            TabData tabData = xListLayout.getTab();
            String title = tabData.getTitle();
            // A tab titled "NO" sends no column parameters. A sub tag takes precedence over the
            // tab's own tag, and a tag with a keyword sends search parameters with an empty
            // column_id. Example: keyword "k" gives
            // "&a=xs_get_content&title=k&search_text=k&column_id=&column_name=".
            if (!"NO".equals(title)) {
                // This local hides the field; the ad url below uses the field column_id, not this
                // value.
                String column_id = "";
                String column_name = "";
                String keyWord = "";

                TagBean mTag = xListLayout.getSubTag();
                if (mTag == null) {
                    mTag = (TagBean) tabData.getTag();
                    if (!TextUtils.isEmpty(mTag.getKeyword())) {
                        keyWord = "&a=xs_get_content&title=" + mTag.getKeyword() + "&search_text=" + mTag.getKeyword();
                    } else if (!TextUtils.isEmpty(mTag.getId())) {
                        column_id = mTag.getId();
                        try {
                            // If encoding fails, column_name stays empty.
                            column_name = Util.enCodeUtf8(mTag.getName());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    column_id = mTag.getId();
                    try {
                        column_name = Util.enCodeUtf8(mTag.getName());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                mxuStr = keyWord + "&column_id=" + column_id + "&column_name=" + column_name;
            }
        } else {
            // Without columns, mxu_param (which may already carry column_id) wins over the plain
            // column_id field.
            if (!TextUtils.isEmpty(mxu_param)) {
                mxuStr = "&" + mxu_param;
            } else if (!TextUtils.isEmpty(column_id)) {
                mxuStr = "&column_id=" + column_id;
            }

        }
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Example: at offset 20 with mxu_param "a=1", the url becomes content_url +
        // "&count=20&offset=20&a=1".
        url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=20&offset=" + offset;
        if (!Util.isEmpty(mxuStr)) {
            url += mxuStr;
        }
        // The field is replaced by the next tab's request, so this request's reply keeps its own.
        final String requestUrl = url;
        if (isRefresh) {
            offset = 0;
            adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;

            // Ads are fetched only on refresh. A valid reply replaces adBeans, and a failed one
            // leaves the earlier ads in place.
            mDataRequestUtil.request(adUrl, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String json) {
                            if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                                List<NewsBean> newsAdList = NewsJsonUtil.getNewsAdBean(json);
                                adBeans.clear();
                                adBeans.addAll(newsAdList);
                            }
                        }
                    }
                    , new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                        }
            });
        }
        // The cache is shown only when refreshing an empty list. It is keyed by the request url,
        // and the network reply below then replaces it.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            //读取缓存数据
            DBListBean db_bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (db_bean != null) {
                hasNewMsg(db_bean.getData(), xListLayout);
                ArrayList<NewsBean> newsList = NewsJsonUtil.getNewsBeanList(fdb, db_bean.getData(), offset, "");
                adapter.clearData();
                // The refresh header height is 60 dp in pixels; at a density of 3 that is 180.
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(db_bean.getSave_time());
                adapter.appendData(newsList);
                setMarqueeView(db_bean.getData(), xListLayout);
                xListLayout.showData(false);
            }
        }

        //后台拉取数据

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (Util.isEmpty(json)) {
                        // The early return still runs the finally block, so the list leaves its
                        // loading state.
                        return;
                    }
                    // A refresh resets the counters and stores the raw response under its request
                    // url for the cache read above.
                    if (isRefresh) {
                        loadedId = "";
                        loadedCount = 0;
                        Util.save(fdb, DBListBean.class, json, requestUrl);
                    }
                    hasNewMsg(json, xListLayout);
                    // The current loadedId is passed in and then replaced with the value
                    // NewsJsonUtil reports after parsing; loadedCount grows by its reported count.
                    ArrayList<NewsBean> newsList = NewsJsonUtil.getNewsList(fdb, json, offset, loadedId);
                    loadedId = NewsJsonUtil.getLoadedId();
                    loadedCount += NewsJsonUtil.getLoadedCount();
                    if (isRefresh) {
                        adapter.clearData();
                        xListLayout.updateRefreshTime();
                        setMarqueeView(json, xListLayout);
                    }
                    // An empty load-more page shows the no-more-data toast. An empty refresh just
                    // leaves the cleared list empty.
                    if (newsList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.mix_no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            // Ad items are attached only to refresh pages; later pages pass null.
                            adapter.setExData(adBeans);
                        } else {
                            adapter.setExData(null);
                        }
                        adapter.appendData(newsList);
                    }
                    // Further loading stays enabled only if this page returned at least 20 items,
                    // the requested count; 13 items disable it.
                    xListLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 20);
                } catch (Exception e) {
                    // Any parse or view error shows the generic failure message; the finally block
                    // still shows the list.
                    ValidateHelper.showFailureError(mActivity, null);
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Marks only the list that made this request as failed.
                xListLayout.showFailure();

                ValidateHelper.showFailureError(mActivity, error);

            }
        });

    }

    /**
     * 检测否有新消息
     */
    private void hasNewMsg(String json, DataListView xListLayout) {
        // The "tag" array's first element sets the flag. A missing array, or an empty array (where
        // get(0) throws JSONException), sets it to false.
        if (json.startsWith("{")) {//此判断不严谨，但速度较快
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray tag = jsonObject.getJSONArray("tag");
                if (tag != null && tag.get(0) != null) {
                    xListLayout.setNewMsg(true);
                } else {
                    xListLayout.setNewMsg(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                xListLayout.setNewMsg(false);
            }
        } else {
            xListLayout.setNewMsg(false);
        }
    }

    //设置列表头部内容
    private void setMarqueeView(String json, DataListView xListLayout) {
        // A reply that is not an object is ignored. Both headers share one try, so an exception in
        // the slider step skips the marquee.
        if (json.startsWith("{")) {
            try {
                JSONObject jobj = new JSONObject(json);

                adapterSliderData(jobj, xListLayout);

                adapterMarqueeView(jobj, xListLayout);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置滚动栏数据
     */
    private void adapterSliderData(JSONObject jobj, DataListView xListLayout) {
        // The titles list is filled in the same order as the slider items, so index i matches in
        // both.
        final ArrayList sliderImages = NewsJsonUtil.getNewsListOfSlide(jobj);
        final ArrayList<String> titles = new ArrayList<String>();

        if (listIsEmpty(sliderImages)) return;

        for (int i = 0; i < sliderImages.size(); i++) {
            titles.add(((NewsBean) sliderImages.get(i)).getTitle());
        }
        // The slider is created once per list and reused on later refreshes. If CompUtil returns
        // none, the header is skipped.
        SliderImageViewBase mSliderImageView = (SliderImageViewBase) xListLayout.getHeaderView();
        if (mSliderImageView == null) {
            mSliderImageView = getSlideImage();
            if (mSliderImageView != null) {
                xListLayout.setHeaderView(mSliderImageView);
            }
        }
        if (mSliderImageView == null) {
            return;
        }
        int width = Variable.WIDTH;
        // The configured height, default 200, is scaled by parseSize320 and then replaced by width
        // times the aspect ratio when one is set; 1080 and 0.5 give 540.
        int defaultHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));

        String aspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(aspectRatio) && !"0".equals(aspectRatio)) {
            defaultHeight = (int) ((Variable.WIDTH - Variable.DESITY * 0) * Float.parseFloat(aspectRatio));
        }

        if (mSliderImageView != null) {
            mSliderImageView.setAttr(mContext, module_data, width, defaultHeight);
            mSliderImageView.setPageIndicator(0);
            mSliderImageView.setVisibility(View.VISIBLE);
        }
        mSliderImageView.setVisibility(View.VISIBLE);
        mSliderImageView.setShowTitle(shouldShowSlideTitle);
        mSliderImageView.setTitles(titles);
        mSliderImageView.setHeadItems(sliderImages);
        // Images are loaded lazily: for each position, the callback fills the item from
        // sliderImages.
        mSliderImageView.setImages(sliderImages.size() - 2, new LoadImageCallback() {

            @Override
            public void loadImage(int position, SliderImageViewItem imageView) {
                initImageView(sliderImages, position, imageView);
            }
        });
        mSliderImageView.show(mContext);
    }

    /**
     * 加载头条图片文件
     *
     * @param sliderImages
     * @param position
     * @param imageView
     */
    private void initImageView(final List sliderImages, int position, final SliderImageViewItem imageView) {
        // position indexes sliderImages directly.
        final NewsBean bean = (NewsBean) sliderImages.get(position);
        if (imageView.getSlider_suspend_view() != null) {
            // The date pattern places the localized month and day strings after MM and dd.
            imageView.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            imageView.getSuspend_title().setText(bean.getTitle());
        }

        final ImageView image = imageView.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // The image size uses the slideHeight field from initModuleData, not the height
            // computed in adapterSliderData.
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
            ImageLoaderUtil.loadingImg(mContext, url, image, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext,image, ImageLoaderUtil.loading_400);
        }

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click reports ad items when the ad hub is enabled and counts outlink items.
                // It then navigates by module id, id, title and source id, or by the outlink, and
                // records the item in browse history.
                Map<String, String> linkMap = new HashMap<>();
                if (bean.isAd() && Variable.IS_OPEN_ADHUB && bean.getResponse() != null) {
                    Util.AdHubClickEvent(bean.getResponse());
                }
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                }
                linkMap.put("id", bean.getId());
                linkMap.put("title", bean.getTitle());
                linkMap.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", linkMap), bean.getOutlink(), "", null);

                BrowseHistoryDBUtil.save(Util.getFinalDb(),bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
            }
        });
    }

    private SliderImageViewBase getSlideImage() {
        return CompUtil.getSliderImage(mContext,module_data);
    }

    /**
     * 适配滚动信息
     *
     * @param jobj
     * @param xListLayout
     */
    private void adapterMarqueeView(JSONObject jobj, DataListView xListLayout) {
        // The marquee view is created and added as a header once per list; initData5 refills its
        // items on every refresh.
        ArrayList<NewsBean> marqueeItems = NewsJsonUtil.getNewsListOfTurn(jobj);

        if (listIsEmpty(marqueeItems)) return;

        MixList5MarqueeFlipperView marqueeView = (MixList5MarqueeFlipperView) xListLayout.getMarqueeView();
        if (marqueeView == null) {
            marqueeView = MixList5MarqueeFlipperView.getInstance(mContext);
            xListLayout.setMarQHeaderView(marqueeView, true);
        }
        marqueeView.initData5(marqueeItems);
    }

    /**
     * 是否为空的逻辑清晰化
     */
    private boolean listIsEmpty(List list){
        // Null and empty lists both count as empty.
        return list == null || list.size() == 0;
    }

    /**
     * Replaced by each refresh's ad reply and shared by all tabs; it is handed to the adapter only
     * on refresh pages.
     */
    private ArrayList adBeans = new ArrayList();


}
