/*
 * Binds short-video rows into a RecyclerView, each showing a picture, title, date, comment count
 * and praise count. The praise count merges the server value with a local database record keyed by
 * item id and `localPraiseNumTag`. `localPraiseNumTag` is a shared field that binding and every
 * click except the brief reset to the item's module id, and the praise helpers read it afterwards.
 * A picture tap goes to the listener set through `setVideoPlayListener`. Comment and brief taps
 * open the detail page with the whole list, and share opens the share screen. A praise tap needs a
 * user token, then takes the cloud path or the request path as `moduleData` decides, and most
 * actions end with a statistics report.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo5CloudStatisticsUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class ModShortVideo5Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Source of the praise request URL, looked up under the key "dsp_praise" in praiseAction.
     */
    private final Map<String, String> api_data;
    /**
     * Attached to each row's picture at bind time, so it should be set before rows bind; rows
     * bound earlier keep whatever listener was set then.
     */
    private OnClickEffectiveListener imgListener;
    /**
     * sign and className are handed to the login flow and the share screen and are not read
     * otherwise.
     */
    private final String sign;
    private final String className;
    private Map<String, String> moduleData;
    /**
     * Second key of every local praise record; the initial value only matters until the first row
     * binds.
     */
    private String localPraiseNumTag = "ModShortVideo5Adapter";

    public ModShortVideo5Adapter(Map<String, String> api_data, Context context, String sign, String className) {
        super(context);
        this.api_data = api_data;
        this.sign = sign;
        this.className = className;
    }

    public void setVideoPlayListener(OnClickEffectiveListener imgListener) {
        this.imgListener = imgListener;
    }

    @Override
    public int getAdapterItemCount() {
        // Row count is exactly the item count, with no extra header or footer rows.
        return items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.short_video5_list_item_layout, parent, false);
        return getViewHolder(itemview);
    }

    /**
     * Returns null for an out-of-range position instead of throwing, e.g. -1 or items.size().
     */
    public ShortVideo5Bean getItemByPosition(int position) {
        if (position >= 0 && position < items.size()) {
            return (ShortVideo5Bean) items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        // items must hold ShortVideo5Bean objects or this cast fails.
        final ShortVideo5Bean shortVideo5Bean = (ShortVideo5Bean) items.get(position);
        // The praise key is reset to the module id of each item as it is bound. The click handlers
        // below set it again from their own item before they read this shared field.
        localPraiseNumTag = shortVideo5Bean.getModule_id();
        ListVideoBean listVideoBean = new ListVideoBean();
        listVideoBean.setUrl(shortVideo5Bean.getVideoUrl());
        listVideoBean.setPosition(position);
        listVideoBean.setTitle(shortVideo5Bean.getTitle());
        int width = Variable.WIDTH;
        // Height is 0.56 of the screen width, truncated: a width of 1080 gives 604.8, stored as
        // 604.
        final int height = (int) (Variable.WIDTH * 0.56);
        holder.retrieveView(R.id.short_video5_pic).getLayoutParams().width = width;
        holder.retrieveView(R.id.short_video5_pic).getLayoutParams().height = height;
        // The click listener reads this tag to learn which video, position and title were tapped.
        holder.retrieveView(R.id.short_video5_pic).setTag(listVideoBean);
        holder.retrieveView(R.id.short_video5_pic).setOnClickListener(imgListener);

        holder.setTextView(R.id.short_video5_title, shortVideo5Bean.getTitle());

        // The stamp may arrive as a "yyyy-MM-dd HH:mm" string (detected by a "-") or as a plain
        // number; the string form is converted and divided by 1000 so both reach timestampToLong
        // in the same unit.
        String publishTimeStamp = shortVideo5Bean.getPublish_time_stamp();
        if (!TextUtils.isEmpty(publishTimeStamp) && publishTimeStamp.contains("-")) {
            long timeStamp = DataConvertUtil.stringToTimestamp(publishTimeStamp, "yyyy-MM-dd HH:mm");
            publishTimeStamp = timeStamp / 1000 + "";
        }
        String publishTime = Util.getTimeHasNowYear(DataConvertUtil.timestampToLong(publishTimeStamp), "yyyy-MM-dd");
        holder.setTextView(R.id.short_video5_time, publishTime);
        holder.setImageView(R.id.short_video5_pic, shortVideo5Bean.getIndexPic(), width, height);

        holder.setTextView(R.id.short_video5_comment_num, shortVideo5Bean.getCommentNum());

        // When the server count is "0" but the item is praised locally, "1" is shown; otherwise
        // the larger of server and local counts, e.g. server 5 and local 7 shows 7.
        String praiseText = "";
        int praiseCount = 0;
        if (TextUtils.equals(shortVideo5Bean.getPraise_count(), "0") && CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag)) {
            praiseText = "1";
            holder.setTextView(R.id.short_video5_click_like_num, praiseText);
        } else {
            praiseCount = ConvertUtils.toInt(shortVideo5Bean.getPraise_count());
            //本地存储的点赞数
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag);
            int local_praiseCount = 0;
            if (praiseBean != null)
                local_praiseCount = ConvertUtils.toInt(praiseBean.getPraiseNum());
            praiseCount = Math.max(local_praiseCount, praiseCount);//两者最大值
            holder.setTextView(R.id.short_video5_click_like_num, praiseCount + "");
        }
        // The count turns red if either the server flag or the local record says praised, while
        // the button's selected state follows the local record alone.
        holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor(ConvertUtils.toBoolean(shortVideo5Bean.getIsPraise()) || CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag) ? "#F9345C" : "#999999"));
        holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag));
        holder.retrieveView(R.id.short_video5_click_like_btn).setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View view) {
                // Re-read from this row's item because later binds may have overwritten the shared
                // field.
                localPraiseNumTag = shortVideo5Bean.getModule_id();
                // Without a user token the login screen opens and the tap ends; the user must tap
                // again after logging in.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                        }
                    });
                    return;
                }
                // "attrs/isCloud" defaults to "0", so without that attribute the request path in
                // praiseAction is taken.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData,"attrs/isCloud","0"))){
                    praiseCloud(holder,shortVideo5Bean);
                }else {
                    praiseAction(holder,shortVideo5Bean);
                }
            }
        });

        holder.retrieveView(R.id.short_video5_comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPraiseNumTag = shortVideo5Bean.getModule_id();
                // Opens the same detail page as the brief, then reports event code 300013 for the
                // comment tap.
                goDetail(position, shortVideo5Bean);
                //点击评论,发送cloud 统计
                CloudStatisticsShareBean cloudStatisticsShareBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(shortVideo5Bean,localPraiseNumTag);
                HashMap<String, Object> objectHashMap = NewsReportDataUtil.getContentDataByCode(mContext, "300013", cloudStatisticsShareBean,String.valueOf(StatsEventType.share));
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点击评论标识", "", ""));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", objectHashMap);
            }
        });

        holder.retrieveView(R.id.short_video5_brief).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other taps this one neither resets the praise key nor sends a report.
                goDetail(position, shortVideo5Bean);
            }
        });

        holder.retrieveView(R.id.short_video5_share_gray).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPraiseNumTag = shortVideo5Bean.getModule_id();
                Bundle bundle = new Bundle();
                bundle.putString("title", shortVideo5Bean.getTitle());
                bundle.putString("content", shortVideo5Bean.getBrief());
                bundle.putString("pic_url", shortVideo5Bean.getIndexPic());
                String pathShare = shortVideo5Bean.getContentUrl();
                // If SHARE_Default_Link is empty, a non-empty content URL gets
                // "_hgOutLink=vod/VideoDetail&id=<id>" joined with "&" when it already has a "?"
                // and with "?" otherwise; an empty content URL falls back to SHARE_URL_DEFAULT.
                // E.g. "a.html?x=1" with id 9 becomes
                // "a.html?x=1&_hgOutLink=vod/VideoDetail&id=9".
                bundle.putString("content_url", TextUtils.isEmpty(Variable.SHARE_Default_Link) ? !TextUtils.isEmpty(pathShare) ? pathShare.contains("?") ? pathShare + "&_hgOutLink=vod/VideoDetail&id=" + shortVideo5Bean.getId() : pathShare + "?_hgOutLink=vod/VideoDetail&id=" + shortVideo5Bean.getId() : Variable.SHARE_URL_DEFAULT : Variable.SHARE_Default_Link + "pages/news/index.html?id=" + shortVideo5Bean.getId());
                HashMap<String, Object> extra = NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点击分享标识", "", "C01");
                CloudStatisticsShareBean cloudStatisticsShareBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(shortVideo5Bean,localPraiseNumTag);
                bundle.putSerializable("Statitics_data_extras",extra);
                bundle.putSerializable("CloudStatisticsbean",cloudStatisticsShareBean);
                Go2Util.goShareActivity(mContext, sign, bundle, null);

                // The content map is built either way, but the share report is only sent when a
                // statistics bean exists.
                HashMap<String,Object> contentMap_share = NewsReportDataUtil.getContentDataByCode(mContext,"300001",cloudStatisticsShareBean,String.valueOf(StatsEventType.share));
                if (cloudStatisticsShareBean != null) {
                    HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点击分享标识", "", "C01"));
                    HGLNewsReport.sendNewsReportByPlat("TRS_statistics", contentMap_share);
                }
            }
        });
    }

    /**
     * Passes the whole list and the tapped index so the detail screen can move between videos; the
     * route is joined from the module id and the title, site, source and id values.
     */
    private void goDetail(int position, ShortVideo5Bean shortVideo5Bean) {
        Bundle bu = new Bundle();
        bu.putSerializable("VIDEO_LIST", items);
        bu.putInt("CURRENT_INDEX", position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", shortVideo5Bean.getTitle());
        map.put("site_id", shortVideo5Bean.getSite_id());
        map.put("content_fromid", shortVideo5Bean.getContent_fromid());
        map.put("id", shortVideo5Bean.getId());
        Go2Util.goTo(mContext, Go2Util.join(shortVideo5Bean.getModule_id(), "", map), "", "", bu);
    }

    /**
     * Updates the screen and local record first through changePraiseNum, then sends the praise
     * request without using its response, then reports code A0021.
     */
    private void praiseAction(final RVBaseViewHolder holder, final ShortVideo5Bean shortVideo5Bean) {
        Map<String, String> sendParams = new HashMap<>();
        sendParams.put("module_id", shortVideo5Bean.getModule_id());
        sendParams.put("bundle_id", shortVideo5Bean.getBundle_id());
        sendParams.put("column_id", shortVideo5Bean.getColumn_id());
        sendParams.put("content_fromid", shortVideo5Bean.getContent_fromid());
        // The URL template comes from api_data under "dsp_praise", filled with the module, bundle,
        // column and source ids.
        String url = ConfigureUtils.getUrl(api_data, "dsp_praise", sendParams);
        // type_id must be read from the local praise record before changePraiseNum runs, because
        // that call toggles on this record and adds or removes it. Value 2 cancels the praise and 1 adds it.
        url = url + "&id=" + shortVideo5Bean.getId();
        if (CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag))
            url = url + "&type_id=2";//取消点赞
        else url = url + "&type_id=1";
        // After this call the local record is toggled, so any later isPraise check on this item
        // returns the opposite of the type_id chosen above.
        changePraiseNum(shortVideo5Bean,holder);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
            }
        }, null);
        CloudStatisticsShareBean cloudStatisticsShareBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(shortVideo5Bean,localPraiseNumTag);
        if (cloudStatisticsShareBean != null) {
            HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页", "点赞", "视频", "C01"));
            HGLNewsReport.sendNewsReportByPlat("TRS_statistics",
                    NewsReportDataUtil.getContentDataByCode(mContext,"A0021",cloudStatisticsShareBean, String.valueOf(StatsEventType.like)));
        }
    }

    /**
     * Only acts when the item is not yet praised locally; a tap on a praised item does nothing
     * here.
     */
    private void praiseCloud(RVBaseViewHolder holder, ShortVideo5Bean shortVideo5Bean) {
        if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), shortVideo5Bean.getId(),localPraiseNumTag)) {
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag);
            String local_praise = null;
            if (praiseBean != null)
                local_praise = praiseBean.getPraiseNum();

            CloudStatisticsShareBean cloudStatisticsShareBean = getCloudStatiticsBean(shortVideo5Bean);
            if (cloudStatisticsShareBean != null) {
                //本地点赞数与接口返回点赞数,取最大
                int praiseCount;
                // Base count is the larger of the stored and server counts, plus one: stored "4"
                // with server 6 gives 7; with no stored value, server 6 gives 7.
                if (!TextUtils.isEmpty(local_praise)){
                    praiseCount = ConvertUtils.toInt(local_praise);
                    int shortVideoPraise = ConvertUtils.toInt(shortVideo5Bean.getPraise_count());
                    praiseCount = Math.max(praiseCount,shortVideoPraise);
                }else{
                    praiseCount = ConvertUtils.toInt(shortVideo5Bean.getPraise_count());
                }
                //增加一个点赞数
                praiseCount = praiseCount+1;
                cloudStatisticsShareBean.setPraise_num(String.valueOf(praiseCount));
                // Stores the new count locally through the bean built by getCloudStatiticsBean,
                // whose praise_num was just replaced.
                CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), cloudStatisticsShareBean);
                holder.setTextView(R.id.short_video5_click_like_num, praiseCount+"");
                holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor("#F9345C"));
                holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(true);
            }

            // The report uses a bean from ShortVideo5CloudStatisticsUtils, separate from the one
            // stored above.
            CloudStatisticsShareBean reportBean = ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(shortVideo5Bean,localPraiseNumTag);
            if(reportBean != null){
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("短视频频道页","点赞","视频","C01"));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics",
                        NewsReportDataUtil.getContentDataByCode(mContext,"A0021",reportBean, String.valueOf(StatsEventType.like)));
            }
        }
    }

    //切换 点赞效果,并存储本地
    private void changePraiseNum(ShortVideo5Bean shortVideo5Bean, RVBaseViewHolder holder) {
        // Toggles the praise state: the base is the larger of the server count and the local
        // record; unpraised adds one and stores a record, praised subtracts one (never below 0)
        // and removes the record. E.g. server 3, local 5, already praised gives 4. Any exception
        // is printed and the tap ends there.
        try {
            int praiseCount = ConvertUtils.toInt(shortVideo5Bean.getPraise_count());
            //先判断  DB中点击过  并且值比列表中大  用DB的数值
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), shortVideo5Bean.getId(), localPraiseNumTag);
            if (praiseBean != null){
                int local_praiseCount = ConvertUtils.toInt(praiseBean.getPraiseNum());
                praiseCount = Math.max(praiseCount,local_praiseCount);//两者求最大值
            }

            //点赞
            if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), shortVideo5Bean.getId(),localPraiseNumTag)) {
                praiseCount = praiseCount+1;
                shortVideo5Bean.setPraiseNum(praiseCount+"");
                // The item's own fields are updated too, so they match the local record.
                shortVideo5Bean.setIsPraise("1");
                holder.setTextView(R.id.short_video5_click_like_num, praiseCount+"");
                holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor("#F9345C"));
                holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(true);
                CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), ShortVideo5CloudStatisticsUtils.getCloudStatisticsShareBean(shortVideo5Bean,localPraiseNumTag));
            } else {
                //取消点赞
                if (praiseCount>0) praiseCount = praiseCount-1;
                shortVideo5Bean.setPraiseNum(praiseCount+"");
                shortVideo5Bean.setIsPraise("0");
                holder.setTextView(R.id.short_video5_click_like_num, praiseCount+"");
                holder.setTexColor(R.id.short_video5_click_like_num, Color.parseColor("#999999"));
                holder.retrieveView(R.id.short_video5_click_like_btn).setSelected(false);
                CommomLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), shortVideo5Bean.getId(),localPraiseNumTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the item's ids, titles, times, share URL and server praise count into a new bean with
     * content type "content"; a null item gives null.
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(ShortVideo5Bean item) {
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (null != item) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setSite_id(item.getSite_id());
            cloudStatisticsShareBean.setBundle_id(item.getBundle_id());
            cloudStatisticsShareBean.setColumn_id(item.getColumn_id());
            cloudStatisticsShareBean.setColumn_name(item.getColumnName());
            cloudStatisticsShareBean.setContent_fromid(item.getContent_fromid());
            cloudStatisticsShareBean.setPublish_time(item.getPublishTime());
            cloudStatisticsShareBean.setTitle(item.getTitle());
            cloudStatisticsShareBean.setModule_id(item.getModule_id());
            cloudStatisticsShareBean.setContent_type(String.valueOf(StatsContentType.content));
            cloudStatisticsShareBean.setId(item.getId());
            cloudStatisticsShareBean.setShareUrl(item.getContentUrl());
            cloudStatisticsShareBean.setPraise_num(item.getPraise_count());
            cloudStatisticsShareBean.setTrsThirdId(item.getTrsThirdId());
        }
        return cloudStatisticsShareBean;
    }

    /**
     * Read on each praise tap to choose the cloud or request path, so it may be set after rows are
     * bound.
     */
    public void setModuleData(Map<String, String> moduleData) {
        this.moduleData = moduleData;
    }
}
