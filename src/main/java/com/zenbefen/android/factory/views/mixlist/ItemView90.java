/*
 * Builds a header carousel row from an item's child news list. setImageSize fixes the slide width
 * and height from the screen and module configuration. setData pads copies of the items and titles
 * at both ends, asks CompUtil for a slider, hands it the lists and an image-loading callback, and
 * puts it in the holder's content_layout in place of earlier content. For each slide the callback
 * runs initImageView, which fills the date and title overlay and loads the image at the computed
 * size. A tap on the image opens the item through Go2Util and sends a news report.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemView90 extends BaseItemView {

    /**
     * Replaced on every setData; the previous slider's children are cleared first.
     */
    protected SliderImageViewBase slideImageView;
    /**
     * Width and height are set in setImageSize and used both to size the slider and to request
     * images at that size.
     */
    private int width;
    private int height;

    public ItemView90(Context context) {
        super(context);
        init();
    }

    public ItemView90 getInstance(Context context) {
        return new ItemView90(context);
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_90, null);
        View view = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(contentView);
        addView(view);
        default_sideDistance = 0;
        default_topDistance = 0;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Slide width is the screen width less the outer and side margins on both sides.
        width = Variable.WIDTH - (outSideDistance * 2) - (sideDistance * 2);
        int slideHeight = ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200);
        height = Util.parseSize320(slideHeight);
        // When a non-empty, non-"0" aspect ratio is set, it replaces the slideHeight result and is
        // applied to the full screen width, not the inset width; with the default "0.563" and a
        // width of 1080, the height is (int) 608.04 = 608.
        String  slider_aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if(!TextUtils.isEmpty(slider_aspect_ratio) && !"0".equals(slider_aspect_ratio)){
            height = (int) ((Variable.WIDTH - 0 * Variable.DESITY)  * Float.parseFloat(slider_aspect_ratio));
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itembean) {
        super.setData(holder, itembean);
        // Items go into new lists, so padding never changes the bean's own child list.
        final List<NewsBean> cacheList = new ArrayList<>();
        int picCount = 0;
        List<String> titleList = new ArrayList<>();
        List child_list_datas = itembean.getChild_list_datas();
        if (child_list_datas != null && child_list_datas.size() > 0) {
            cacheList.addAll(child_list_datas);
            picCount = child_list_datas.size();
            if (picCount == 0) {
                return;
            }
            for (int i = 0; i < child_list_datas.size(); i++) {
                titleList.add(((NewsBean) child_list_datas.get(i)).getTitle());
            }
            if (picCount > 1) { // Pad as the slider reads them: the last slide first, the first slide last.
                // With items A, B, C the list becomes C, A, B, C, A. get(1) is read after the
                // first insert, so it returns the original first item.
                cacheList.add(0, cacheList.get(picCount - 1)); cacheList.add(cacheList.get(1));
                titleList.add(0, titleList.get(picCount - 1)); titleList.add(titleList.get(1));
            }
            if (slideImageView != null) {
                slideImageView.removeAllViews();
            }
            // The slider type comes from module_data. When none is returned, content_layout is
            // still cleared below and left empty.
            slideImageView = CompUtil.getSliderImage(context, module_data);

            if (slideImageView != null) {
                slideImageView.setAttr(context, module_data, width, height);
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titleList);
                slideImageView.setHeadItems(cacheList);
                // setImages receives the unpadded slide count, while the callback's index i is
                // used directly on the padded cacheList.
                slideImageView.setImages(picCount, new LoadImageCallback() {

                    @Override
                    public void loadImage(int i, SliderImageViewItem sliderImageViewItem) {
                        initImageView(cacheList, i, sliderImageViewItem);
                    }

                });
                slideImageView.show(context);
                slideImageView.setVisibility(View.VISIBLE);
            }
            holder.content_layout.removeAllViews();
            if (slideImageView != null) {
                holder.content_layout.addView(slideImageView);
            }
        }
    }

    /**
     * Fills one slide from list[i]. The date and title overlay is set only when the slider item
     * has a suspend view, with the date formatted as month and day joined by localized unit
     * strings.
     */
    private void initImageView(final List<NewsBean> list, int i, SliderImageViewItem sliderImageViewItem) {
        final NewsBean bean = list.get(i);
        if (sliderImageViewItem.getSlider_suspend_view() != null) {
            sliderImageViewItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            sliderImageViewItem.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = sliderImageViewItem.getImageView();
        // An empty image URL shows the 400 loading placeholder instead of making a request.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            String img_url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), width, height);
            ImageLoaderUtil.loadingImg(context, img_url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(context, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics action runs only for items that have an outlink.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsStatiticsAction(context, bean);
                }

                Map<String, String> tmpMap = new HashMap<>();
                tmpMap.put("title", bean.getTitle());
                tmpMap.put("content_fromid", bean.getContent_fromid());

                // The target is built from the module id plus the title and content_fromid. The id
                // travels in the bundle, and the report is sent after navigation starts.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());

                Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", tmpMap), bean.getOutlink(), "", bundle);
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getSliderDataParams(context, bean));
            }
        });
    }

}
