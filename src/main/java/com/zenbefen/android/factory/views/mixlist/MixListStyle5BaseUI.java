/*
 * Lays out one row of a news list with up to three cells, each holding a picture, a title and a
 * video icon. initView binds the holder's views and stores the FinalDb, setModuleData picks the
 * style map for this cssid, resetView derives spacing and picture size from that style and the
 * screen width, and setData fills the cells from a NewsBean list. A cell click runs setListener,
 * which logs stats for outlinks, navigates, and marks the item read so its title changes color.
 * setCssid must precede setModuleData, and setParams must precede resetView.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5BaseUI extends FrameLayout implements IMixListStyle5BaseUI{
    protected int outSideDistance; // 列表左右外外边距
    protected int outTopDistance; // 列表上下间距
    protected int sideDistance; // 列表左右内边距
    protected int topDistance; // 列表上下边距
    protected int index_pic_width;//图片宽度
    protected int index_pic_height;//图片高度
    protected int index_pic_radius;//图片弧度
    protected List<NewsBean> newsBeanList;
    protected FinalDb fdb;
    protected int title_color;
    protected Context mContext;
    protected int position;
    protected String cssid;
    /**列数**/
    protected int columnNum;
    /**标题行数**/
    protected int titleLineNum;
    /**图片高度宽度比**/
    protected float imgHeightRadio;
    protected String sign;
    protected boolean isShowVideoIcon;
    /**
     * listStyle_data is this cssid's style, parsed in setModuleData; it stays null when no style
     * map was given, which sends resetView to its default branch.
     */
    protected Map<String,String> listStyle_data,module_data;


    /**
     * Defaults are two columns, one title line and square pictures; index_pic_width and
     * index_pic_height stay 0 until resetView computes them.
     */
    public MixListStyle5BaseUI(Context context) {
        super(context);
        this.mContext = context;
        newsBeanList = new ArrayList<>();
        title_color = Color.BLACK;
        columnNum = 2;
        titleLineNum = 1;
        /**列表左右外外边距**/
        outSideDistance = 0;
        outTopDistance = 0;
        sideDistance = Util.toDip(10);
        topDistance = Util.toDip(10);
        imgHeightRadio = 1.0f;
        isShowVideoIcon = false;
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    @Override
    public void initView(MixStyle5ListViewHolder holder, View view, FinalDb fdb) {
        // Kept for the read-state lookups in isReaded and setReaded, so initView must run before
        // setData or any click.
        this.fdb = fdb;
        holder.mix_style5_item = view.findViewById(R.id.mix_style5_item);
        holder.mix_style5_item_rl1 = view.findViewById(R.id.mix_style5_item_rl1);
        holder.mix_style5_item_iv1 = view.findViewById(R.id.mix_style5_item_iv1);
        holder.mix_style5_item_tv1 = view.findViewById(R.id.mix_style5_item_tv1);
        holder.mix_style5_item_icon1 = view.findViewById(R.id.mix_style5_item_icon1);
        holder.mix_style5_item_rl2 = view.findViewById(R.id.mix_style5_item_rl2);
        holder.mix_style5_item_iv2 = view.findViewById(R.id.mix_style5_item_iv2);
        holder.mix_style5_item_tv2 = view.findViewById(R.id.mix_style5_item_tv2);
        holder.mix_style5_item_icon2 = view.findViewById(R.id.mix_style5_item_icon2);
        holder.mix_style5_item_rl3 = view.findViewById(R.id.mix_style5_item_rl3);
        holder.mix_style5_item_iv3 = view.findViewById(R.id.mix_style5_item_iv3) ;
        holder.mix_style5_item_tv3 = view.findViewById(R.id.mix_style5_item_tv3);
        holder.mix_style5_item_icon3 = view.findViewById(R.id.mix_style5_item_icon3);
    }


    @Override
    public boolean isReaded(NewsBean newsBean) {
        // Read state is keyed by the pair of module id and item id.
        return ReadedUtil.isReaded(fdb, newsBean.getModule_id(), newsBean.getId());
    }

    @Override
    public boolean setReaded(NewsBean newsBean) {
        ReadedUtil.saveReaded(fdb, newsBean.getModule_id(), newsBean.getId());
        BrowseHistoryDBUtil.save(fdb, newsBean.getContent_id(), newsBean.getId(),
                newsBean.getContent_fromid(), newsBean.getImgUrl(), newsBean.getOutlink(),
                newsBean.getModule_id(), newsBean.getTitle(), newsBean.getPublish_time(), "");
        return true;
    }

    @Override
    public void setData(MixStyle5ListViewHolder holder, List<NewsBean> newsBeanList) {
        this.newsBeanList = newsBeanList;
        if(newsBeanList != null && newsBeanList.size() > 0){
            NewsBean newsBean1 = newsBeanList.get(0);
            if(newsBean1 != null){
                setItemData(newsBean1,holder.mix_style5_item_rl1,holder.mix_style5_item_tv1,holder.mix_style5_item_iv1,holder.mix_style5_item_icon1);
            }
            if(newsBeanList.size() < 2){
                Util.setVisibility(holder.mix_style5_item_rl2,View.INVISIBLE);
                Util.setVisibility(holder.mix_style5_item_rl3,columnNum == 2? View.GONE : View.INVISIBLE);
            }else{
                Util.setVisibility(holder.mix_style5_item_rl2,View.VISIBLE);
                NewsBean newsBean2 = newsBeanList.get(1);
                if(newsBean2 != null){
                    setItemData(newsBean2,holder.mix_style5_item_rl2,holder.mix_style5_item_tv2,holder.mix_style5_item_iv2,holder.mix_style5_item_icon2);
                }

                // Only a list of exactly three shows cell 3; a list of four or more fills two
                // cells and hides the third like the shorter case.
                if(newsBeanList.size() == 3){
                    Util.setVisibility(holder.mix_style5_item_rl3,View.VISIBLE);
                    NewsBean newsBean3 = newsBeanList.get(2);
                    if(newsBean3 != null){
                        setItemData(newsBean3,holder.mix_style5_item_rl3,holder.mix_style5_item_tv3,holder.mix_style5_item_iv3,holder.mix_style5_item_icon3);
                    }
                }else{
                    Util.setVisibility(holder.mix_style5_item_rl3,columnNum == 2? View.GONE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Colors the title by read state, loads a rounded picture when a radius is set, shows the
     * video icon, and binds the click to this bean.
     */
    private void setItemData(final NewsBean newsBean,RelativeLayout rl,final TextView tv ,ImageView iv,View vIcon){
        boolean isReaded = isReaded(newsBean);
        Util.setText(tv, newsBean.getTitle());
        if (isReaded) {
            tv.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        } else {
            tv.setTextColor(title_color);
        }
        if (index_pic_radius > 0) {//需要圆角
            loadCircleImg(newsBean.getImgUrl(), iv);
        } else {
            loadImg(newsBean.getImgUrl(), iv);
        }
        if (isShowVideoIcon) {
            // The icon needs the module switch on, plus either a bundle id starting with "vod" or
            // the content video flag equal to "1".
            if ((!TextUtils.isEmpty(newsBean.getBundle_id()) && newsBean.getBundle_id().startsWith("vod")) || TextUtils.equals("1", newsBean.getIs_have_content_video())) {
                Util.setVisibility(vIcon,View.VISIBLE);
            } else {
                Util.setVisibility(vIcon,View.GONE);
            }
        } else {
            Util.setVisibility(vIcon,View.GONE);
        }

        // A fresh listener on each bind means a reused cell always opens the bean it currently
        // shows.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setListener(newsBean,tv);
            }
        });
    }

    private void loadImg(String imageUrl, ImageView imageView) {
        ImageLoaderUtil.loadingImg(mContext, imageUrl, imageView, index_pic_width, index_pic_height);
    }

    private void loadCircleImg(String imageUrl, ImageView imageView) {
        // Rounded loading also passes the radius and the loading_50 placeholder.
        ImageLoaderUtil.loadingCircleImage(mContext, imageUrl, imageView, index_pic_width, index_pic_height, index_pic_radius, ImageLoaderUtil.loading_50);
    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void setParams(int columnNum) {
        // resetView divides the screen width by this value, so it has to be set first and be above
        // zero.
        this.columnNum = columnNum;
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data, Map<String, String> list_style_map) {
        this.sign = sign;
        this.module_data = module_data;
        // Takes the entry keyed by cssid from the style map and parses it into its own map, so
        // cssid has to be set first.
        this.listStyle_data = list_style_map == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(list_style_map, cssid, ""));
        // Reads attrs/isShowVideoTag from the module data; a missing value counts as "0", meaning
        // no icon.
        isShowVideoIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowVideoTag", "0"));
    }

    @Override
    public void resetView(MixStyle5ListViewHolder holder, MixListStyle5BaseUI page) {
        if (listStyle_data != null && listStyle_data.size() > 0) {
            titleLineNum = getConfigNum("titleLineNum", 1);
            outSideDistance = Util.parseSize320(getConfigNum("contentOutSideDistance", 0));
            outTopDistance = Util.parseSize320(getConfigNum("contentOutTopDistance", 0));
            sideDistance = Util.parseSize320(getConfigNum("contentSideDistance", 5));
            topDistance = Util.parseSize320(getConfigNum("contentTopDistance", 10));
            // The container pads sideDistance on both sides and each cell pads it on both sides
            // again, giving 2*(columnNum+1) paddings. Example: width 720, two columns, side 10,
            // outer 0 gives (720 - 60 - 0) / 2 = 330.
            index_pic_width = (Variable.WIDTH - ((columnNum+1) * 2 * sideDistance) - (2 * outSideDistance)) / columnNum;
            // Looks in this style first and then in the global style map; an empty or unparsable
            // value keeps the current ratio, which starts at 1.0.
            imgHeightRadio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", ""), imgHeightRadio);
            // The cast truncates, so 330 at ratio 0.75 gives 247.
            index_pic_height = (int) (index_pic_width * imgHeightRadio);
        }else{
            // This branch keeps titleLineNum and outSideDistance from earlier calls and only
            // resets the two paddings in dp.
            topDistance = Util.toDip(10);
            sideDistance = Util.toDip(5);
            // Without a style the pictures keep the same column split and the default ratio.
            index_pic_width = (Variable.WIDTH - ((columnNum+1) * 2 * sideDistance) - (2 * outSideDistance)) / columnNum;
            index_pic_height = (int) (index_pic_width * imgHeightRadio);
        }

        // All three titles share one line limit, so the cells stay the same height.
        holder.mix_style5_item_tv1.setMaxLines(titleLineNum);
        holder.mix_style5_item_tv2.setMaxLines(titleLineNum);
        holder.mix_style5_item_tv3.setMaxLines(titleLineNum);

        // The bottom padding is 0, so topDistance separates this row only from the one above it.
        holder.mix_style5_item .setPadding(sideDistance,topDistance,sideDistance,0);
        holder.mix_style5_item_rl1.setPadding(sideDistance,0,sideDistance,0);
        holder.mix_style5_item_rl2.setPadding(sideDistance,0,sideDistance,0);
        holder.mix_style5_item_rl3.setPadding(sideDistance,0,sideDistance,0);

        // Writes straight into the existing layout params; all three pictures get the same size so
        // the columns line up.
        holder.mix_style5_item_iv1.getLayoutParams().width = index_pic_width;
        holder.mix_style5_item_iv1.getLayoutParams().height = index_pic_height;
        holder.mix_style5_item_iv2.getLayoutParams().width = index_pic_width;
        holder.mix_style5_item_iv2.getLayoutParams().height = index_pic_height;
        holder.mix_style5_item_iv3.getLayoutParams().width = index_pic_width;
        holder.mix_style5_item_iv3.getLayoutParams().height = index_pic_height;

        // The cast needs the item's layout params to be FrameLayout params, or a
        // ClassCastException is thrown; the outer margins are applied after the padding.
        FrameLayout.LayoutParams llLayoutParams = (LayoutParams) holder.mix_style5_item.getLayoutParams();
        llLayoutParams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
        holder.mix_style5_item.setLayoutParams(llLayoutParams);
    }

    @Override
    public void setListener(NewsBean newsBean, TextView tv) {
        // Statistics are recorded only for items with an outlink; navigation happens either way.
        if (!TextUtils.isEmpty(newsBean.getOutlink())) {
            //统计
            NewsJsonUtil.onNewsStatiticsAction(mContext,newsBean);
        }
        //跳转
        Map<String, String> map = new HashMap<>();
        map.put("title",newsBean.getTitle());
        map.put("content_fromid",newsBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        bundle.putString("id", newsBean.getId());
        Go2Util.goTo(mContext, Go2Util.join(newsBean.getModule_id(), "", map), newsBean.getOutlink(), "", bundle);
        //已读
        if(setReaded(newsBean) && tv != null){
            tv.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        }
    }

    public String getConfigData(String key, String defaultValue) {
        // Fallback chain: this cssid's style, then the global style map under "cssid/key", then
        // defaultValue; for example "imageHeightAsWidthRatio" read with default "" ends up empty
        // when neither map has it.
        String value = ConfigureUtils.getMultiValue(listStyle_data, key, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, cssid + "/" + key, defaultValue);
        }
        return value;
    }

    public int getConfigNum(String key, int defaultValue) {
        // Unlike getConfigData, numbers come only from this cssid's style, so missing keys fall
        // straight to defaultValue.
        return ConfigureUtils.getMultiNum(listStyle_data, key, defaultValue);
    }
}
