/*
 * Feeds a multi-column mixed news list: items are grouped into rows of columnNum entries, and each
 * row is drawn by one of two row layouts chosen from the cssid of its first item. setModuleData
 * has to run before rows are built, since it sets the column count and the style maps given to
 * each row view. When the first batch arrives in an empty list, appendData moves its slide items
 * into the list's slider header and its module items into the card view, and only the rest become
 * rows. Slide images are bound on demand through a callback to initImageView, which also wires
 * each slide's click.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5BaseUI;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5UI0;
import com.zenbefen.android.factory.views.mixlist.MixListStyle5UI1;
import com.zenbefen.android.factory.views.mixlist.MixStyle5ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5Adapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    /**
     * Cached from the inherited listView by getHeaderView and appendData; it supplies both the
     * slider header and the module card view.
     */
    private DataListView listViewLayout;
    /**
     * Read through ConvertUtils.toBoolean only when the slider is filled, so it takes effect only
     * if set before the first batch with slides arrives.
     */
    private String shouldShowSlideTitle;
    private FinalDb fdb;
    /**
     * Style map parsed from the attrs/_listStyleSet entry of the module data and handed to every
     * new row view.
     */
    private Map<String, String> listStyle_data;
    private int columnNum = 2;

    /**
     * The item callback goes to the base adapter; fdb is kept for browse history and passed to
     * each new row view.
     */
    public MixListStyle5Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb) {
        super(itemViewCallBack);
        this.mContext = context;
        this.fdb = fdb;
    }

    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    /**
     * Must run before rows are drawn: getView hands sign, module_data and listStyle_data to each
     * new row view, and getCount depends on columnNum.
     */
    public void setModuleData(String sign, Map<String, String> map) {
        this.module_data = map;
        this.sign = sign;
        String listStyle = ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", "");
        listStyle_data = ConfigureUtils.toMap(listStyle);

        // Defaults to 2, and at most 3, the slots of a row. getCount divides by this value and
        // getView indexes rows with it.
        columnNum = Math.min(3, ConfigureUtils.getMultiNum(map, "attrs/itemNumOneLine", 2));
    }

    /**
     * Casts the inherited listView on every call and caches it, so it returns null until the
     * adapter is attached to a list view.
     */
    public View getHeaderView() {
        this.listViewLayout = (DataListView) listView;
        if (listViewLayout != null) {
            return listViewLayout.getHeaderView();
        }
        return null;
    }

    @Override
    public void clearData() {
        super.clearData();
        // Hiding the header lets the next first batch refill the slider, because appendData only
        // fills a header that is not visible.
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(final ArrayList newItems) {
        if (this.listViewLayout == null) {
            this.listViewLayout = (DataListView) listView;
        }

        // Only a batch arriving while the list is empty is split up; later pages are appended as
        // they come, module and slide items included.
        if (getCount() == 0) {
            List<NewsBean> moduleList = new ArrayList();
            List<SliderDataBean> slideList = new ArrayList();
            List<SliderDataBean> adSlideList = new ArrayList();

            // An item that is neither module nor slide is left for the rows; the ad flag only
            // matters for slides.
            for (int i = 0; i < newItems.size(); ++i) {
                NewsBean newsBean = (NewsBean) newItems.get(i);
                if (newsBean.isModule()) {
                    moduleList.add(newsBean);
                } else if (newsBean.isSlide()) {
                    SliderDataBean sliderDataBean = MixListUtil.formatterBean(newsBean);
                    if (newsBean.isAd()) {
                        adSlideList.add(sliderDataBean);
                    } else {
                        slideList.add(sliderDataBean);
                    }
                }
            }

            SliderImageViewBase headerView = (SliderImageViewBase) getHeaderView();
            // The slides go to the slider header unless it already shows the page's own slides.
            if (headerView != null && slideList.size() > 0 && headerView.getVisibility() != View.VISIBLE) {
                // Ad slides go after the regular ones, and they reach the header only when at
                // least one regular slide exists.
                slideList.addAll(adSlideList);
                final List<SliderDataBean> slides = new ArrayList<>(slideList);
                // With more than one slide, the list is padded with the last slide in front and
                // the first at the end so the slider can wrap: A, B, C become C, A, B, C, A, while
                // setImages still gets the real count 3. A single slide is not padded.
                if (slideList.size() > 1) {
                    slides.add(0, slideList.get(slideList.size() - 1));
                    slides.add(slideList.get(0));
                }
                // One title per padded entry, so titles line up with the items given to
                // setHeadItems.
                List<String> titles = new ArrayList<>();
                for (SliderDataBean slide : slides) {
                    titles.add(slide.getTitle());
                }
                // The slider is screen-wide and 0.56 of that high, e.g. a width of 1080 gives 604
                // after the int cast; initImageView requests images of that same size.
                headerView.setAttr(mContext, module_data, Variable.WIDTH, (int) (Variable.WIDTH * 0.56));
                headerView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
                headerView.setTitles(titles);
                headerView.setHeadItems(slides);
                headerView.setImages(slideList.size(), new LoadImageCallback() {
                    @Override
                    public void loadImage(int position, SliderImageViewItem imageView) {
                        // position indexes the padded slides list, not slideList.
                        initImageView(slides, position, imageView);
                    }
                });
                headerView.setVisibility(View.VISIBLE);
                headerView.show(mContext);
            }
            // The card view gets every module item of the batch, even an empty list; when it
            // reports that it should not show, its header is removed from the list.
            final CompModuleBase compModuleBase = (CompModuleBase) this.listViewLayout.getCardView();
            if (compModuleBase != null) {
                compModuleBase.initData(moduleList, new CompModuleBase.INavigatorListener() {
                    @Override
                    public void handleCompModuleView(boolean show) {
                        if (!show) {
                            ((ListViewLayout) listViewLayout).removeCardHeaderView();
                        }
                    }
                });
            }


            // Drop the module and slide items wherever they stand, they are shown in the header views
            ArrayList<NewsBean> tempList = new ArrayList();
            // The caller's own list object is emptied and refilled, so after this call the caller
            // holds only the filtered items.
            tempList.addAll(newItems);
            newItems.clear();
            for (NewsBean newsBean : tempList) {
                if (!newsBean.isModule() && !newsBean.isSlide()) {
                    newItems.add(newsBean);
                }
            }
        }

        super.appendData(newItems);
    }

    @Override
    public int getCount() {
        // Rows are items divided by columnNum, rounded up: 5 items in 2 columns make 3 rows, the
        // last one holding a single item.
        if (items == null) {
            return 0;
        }
        if (items.size() % columnNum == 0) {
            return items.size() / columnNum;
        } else {
            return items.size() / columnNum + 1;
        }
    }

    /** Rows of cssid 1 and the other rows have their own layouts, so each recycles its own kind. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the row's first item, at position * columnNum, the same item getView uses to pick
        // the layout, so type 1 occurs only with the cssid 1 layout.
        return ConvertUtils.toInt(((NewsBean) items.get(position * columnNum)).getCssid(), 0) == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row takes the item at position * columnNum, the next one if it exists, and a third
        // only when columnNum is 3; with 5 items in 2 columns, row 2 gets only item 4.
        List<NewsBean> newsBeanList = new ArrayList<>();
        newsBeanList.add((NewsBean) items.get(position * columnNum));
        if ((position * columnNum + 1) < items.size()) {
            newsBeanList.add((NewsBean) items.get(position * columnNum + 1));
        }
        if (columnNum == 3 && (position * columnNum + 2) < items.size()) {
            newsBeanList.add((NewsBean) items.get(position * columnNum + 2));
        }
        MixStyle5ListViewHolder holder;
        MixListStyle5BaseUI baseUI;
        // The layout is chosen from the cssid of the row's first item. A recycled view is of the
        // row's view type, so it keeps its layout, and only its data is rebound.
        if (convertView == null) {
            // A new row view is configured with the column count and the module and style data
            // before initView fills the holder; the holder is then stored as the tag so a recycled
            // view can be rebound.
            baseUI = getViewByCssid(newsBeanList.get(0).getCssid());
            holder = new MixStyle5ListViewHolder();
            baseUI.setParams(columnNum);
            baseUI.setModuleData(sign, module_data, listStyle_data);
            baseUI.initView(holder, baseUI, fdb);
            baseUI.setImageSize();
            baseUI.resetView(holder, baseUI);
            baseUI.setTag(holder);
        } else {
            baseUI = (MixListStyle5BaseUI) convertView;
            holder = (MixStyle5ListViewHolder) baseUI.getTag();
        }
        baseUI.setData(holder, newsBeanList);
        return baseUI;
    }

    public MixListStyle5BaseUI getViewByCssid(String cssid) {
        MixListStyle5BaseUI baseUI = null;
        // Only cssid 1 gets the second layout; 0 and every other value fall back to the first
        // layout, whose cssid is set to "1".
        switch (ConvertUtils.toInt(cssid, 0)) {
            case 0:
                baseUI = MixListStyle5UI0.getInstance(mContext);
                baseUI.setCssid("1");
                break;
            case 1:
                baseUI = MixListStyle5UI1.getInstance(mContext);
                baseUI.setCssid(cssid);
                break;
            default:
                baseUI = MixListStyle5UI0.getInstance(mContext);
                baseUI.setCssid("1");
        }
        return baseUI;

    }

    /**
     * Binds one entry of the padded slide list: date and title go to the overlay only when the
     * item has one, and the image is requested at the header size, or replaced by the loading
     * placeholder when the slide has no image URL.
     */
    private void initImageView(final List data, final int index, SliderImageViewItem item) {
        SliderDataBean bean = (SliderDataBean) data.get(index);
        if (item.getSlider_suspend_view() != null) {
            item.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            item.getSuspend_title().setText(bean.getTitle());
        }
        ImageView image = item.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            String imgUrl = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, (int) (Variable.WIDTH * 0.56));
            ImageLoaderUtil.loadingImg(mContext, imgUrl, image, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, image, ImageLoaderUtil.loading_400);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slide statistics are sent only for slides with an outlink, but navigation runs
                // on every click.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsSlideStatiticsAction(mContext, bean);
                }
                // The target is joined from the slide's module id and a map holding its title,
                // with the slide id passed in the bundle.
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", bean.getTitle());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
                // Ad clicks go to ad statistics; every other slide click is saved to browse
                // history through fdb.
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            }
        });
    }
}
