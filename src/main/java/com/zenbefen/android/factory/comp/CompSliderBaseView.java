/*
 * Turns a list of slides into a looping ViewPager. The expected order is setAttr, which reads
 * style attributes and finds the pager inside slideView; then the setters for titles, head items
 * and start page; then setImages to build the pages; then show, which attaches the adapter and
 * picks the first page. Looping works by padding pages at both ends. Once scrolling settles, or
 * before nextPage advances, leavePadding jumps without animation from a padding page to the real
 * page it copies. getRealPosition maps pager indices to real ones.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the slider styles. With more than one slide the pages, titles and head items hold two
 * padding entries: the last slide first and the first slide last. Pager position 1 is the first
 * real page.
 */
public abstract class CompSliderBaseView extends SliderImageViewBase {

    protected Map<String, String> module_data;
    protected View slideView;
    protected SlideViewPager viewPager;
    protected List<View> views;
    protected List<String> titles = new ArrayList<>();
    protected List<String> times = new ArrayList<>();
    protected List<SliderDataBean> sliderDatas = new ArrayList<>();
    protected int mCount;
    protected int width;
    protected int height;
    protected int title_textColor;
    protected float title_font_size;
    protected boolean isFontBold;
    protected boolean showTitle;
    protected int indicatorStyle;

    private List<?> headItems;
    private int startPosition;
    /**
     * The real index last passed to changPinctureText; -1 means none yet.
     */
    private int shownPosition = -1;

    public CompSliderBaseView(Context context) {
        super(context);
    }

    @Override
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        setPageStop();
        removeAllViews();
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        initModuleData();
        initBaseView();
    }

    public void initModuleData() {
        // Defaults passed for absent attributes: "#ffffff" for the title colour, 15 for its size,
        // "0" for bold, 0 for the indicator style and "1" for showing titles.
        title_textColor = ColorUtil.getColor(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_textColor", "#ffffff"));
        title_font_size = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_font_size", 15);
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isFontBold", "0"));
        indicatorStyle = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorStyle", 0);
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"));
    }

    /** The subclass inflates slideView first; this finds the pager in it. */
    public void initBaseView() {
        viewPager = slideView.findViewById(R.id.slider_view_pager);
        viewPager.getLayoutParams().height = height;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both pages of a padding jump share one real index, so the second selection is
                // skipped. Example: with 3 slides, mCount is 5; settling on page 4 jumps to page
                // 1, and both give real index 0.
                if (getRealPosition() != shownPosition) {
                    changPinctureText();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    leavePadding();
                }
            }
        });
    }

    public void initTitleLayout() {
    }

    public abstract void initPageIndicator();

    /**
     * Overrides must call super, or shownPosition falls behind and onPageSelected calls this again
     * for the same page.
     */
    public void changPinctureText() {
        shownPosition = getRealPosition();
    }

    @Override
    public void setPageIndicator(int position) {
        startPosition = position;
    }

    @Override
    public void setTitles(List<String> titles) {
        // Copied, so later changes to the caller's list do not reach the slider; null becomes an
        // empty list.
        this.titles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
    }

    @Override
    public void setHeadItems(List<?> items) {
        headItems = items;
        sliderDatas = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                // headItems keeps every item for the dates built in show; only SliderDataBean
                // entries reach sliderDatas.
                if (o instanceof SliderDataBean) {
                    sliderDatas.add((SliderDataBean) o);
                }
            }
        }
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** A count other than 1 gets the two padding pages; the callback gets the padded index. */
    @Override
    public void setImages(int totalPageSize, LoadImageCallback callback) {
        if (totalPageSize != 1) {
            // Example: 3 slides give 5 pages, with page 0 copying slide 2 and page 4 copying slide
            // 0. A count of 0 gives 2 pages, which realCount still treats as none.
            totalPageSize += 2;
        }
        mCount = totalPageSize;
        views = new ArrayList<>();
        for (int i = 0; i < totalPageSize; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext(), module_data);
            item.setLayoutParams(new LayoutParams(width, height));
            // The callback gets the padded index, so it must map 0 and mCount - 1 to the slides
            // they copy.
            callback.loadImage(i, item);
            views.add(item);
        }
    }

    @Override
    public void show(Context context) {
        final List<View> pages = views == null ? new ArrayList<View>() : views;
        // Dates follow the titles: with padding, the first entry is the padding one.
        times = new ArrayList<>();
        if (headItems != null) {
            for (Object o : headItems) {
                times.add(o instanceof NewsBean ? ((NewsBean) o).getPublish_time()
                        : o instanceof SliderDataBean ? ((SliderDataBean) o).getPublish_time() : null);
            }
        }
        // With head items [C, A, B, C, A], dropping the first gives [A, B, C, A], so times.get(k)
        // is the date of real page k.
        if (mCount > 1 && !times.isEmpty()) {
            times.remove(0);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // A view can have only one parent, so a page still held by an earlier container is
                // detached before being added.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        shownPosition = -1;
        initTitleLayout();
        initPageIndicator();
        int real = realCount();
        if (real > 0) {
            // Example with 3 real pages: startPosition 5 clamps to 2 and opens page 3, while -1
            // clamps to 0 and opens page 1. A single page opens at 0.
            viewPager.setCurrentItem(mCount > 1 ? Math.max(0, Math.min(startPosition, real - 1)) + 1 : 0, false);
            // setCurrentItem fires no selection when the pager is already on that item, as with
            // item 0, so the text is updated here instead.
            if (shownPosition < 0) {
                changPinctureText();
            }
        }
        setPageStart(context);
    }

    @Override
    public int getCurrentPos() {
        return getRealPosition();
    }

    /** Index among the real pages; a padding page counts as the real page it copies. */
    public int getRealPosition() {
        int real = realCount();
        if (viewPager == null || mCount <= 1 || real == 0) {
            return 0;
        }
        // Example with mCount 5: page 0 gives 2, pages 1 to 3 give 0 to 2, and page 4 gives 0.
        // Adding real before the % keeps page 0 from going negative.
        return (viewPager.getCurrentItem() - 1 + real) % real;
    }

    public int getTotalNum() {
        return realCount();
    }

    @Override
    protected boolean canPage() {
        return viewPager != null && viewPager.getAdapter() != null && realCount() > 1;
    }

    @Override
    protected void nextPage() {
        // Leaving the trailing padding page first turns a step from page 4 (mCount 5) into a move
        // to 1 and then 2, instead of past the end.
        leavePadding();
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private int realCount() {
        // mCount 5 gives 3, 1 gives 1, and 0 or 2 give 0.
        return mCount > 2 ? mCount - 2 : mCount == 1 ? 1 : 0;
    }

    /** On a padding page, moves without animation to the real page it copies. */
    private void leavePadding() {
        if (realCount() > 1) {
            int cur = viewPager.getCurrentItem();
            // Page 0 copies the last real page, at mCount - 2; page mCount - 1 copies the first,
            // at 1.
            if (cur == 0) {
                viewPager.setCurrentItem(mCount - 2, false);
            } else if (cur == mCount - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }
}
