/*
 * Stacks three children in one RelativeLayout. A full-size pager shows the given views. A white
 * bar on top holds the column bar, with a sort button at its right. A sort panel laid out below
 * the bar is shown or hidden by that button. onPageSelected keeps the column bar's index and the
 * pager's page in step. No pages appear until setViews supplies the views, because the adapter
 * reports zero pages while views is null.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Tab bar (column bar + sort button) over a pager of the tabs' views, with the column-sort panel. */
public class SimplePagerView extends RelativeLayout {
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected HogeActionBar actionBar;
    protected Map<String, String> module_data;
    protected List<View> views;
    protected CompColumnBarBase mCompColumnBarBase;
    protected TabSortBaseView mTabSortBase;
    protected View tabLayout;
    protected View tabSortLayout;
    protected View tab_right_sort;
    protected View tab_sort_top_layout;
    protected boolean isShowColumn = true;
    private final TabViewPager viewPager;
    /**
     * Set around page changes made from code, so the page listener does not run onPageSelected a
     * second time for them.
     */
    private boolean selecting;

    public SimplePagerView(Context context, int style, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        int barHeight = Util.toDip(35);

        viewPager = new TabViewPager(context);
        viewPager.setId(R.id.tab_view_pager);
        viewPager.setAdapter(new ViewsAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!selecting) {
                    SimplePagerView.this.onPageSelected(position);
                }
            }
        });
        // The pager is added first and at full size, so the bar and panel added later are drawn
        // over its top rather than pushing it down.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        tab_right_sort = wordButton(context, R.string.tab_sort);
        tab_right_sort.setId(R.id.tab_right_sort);
        tab_right_sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumnSort();
            }
        });
        // The sort button shows only when the module config sets openColumnSort to 1. A missing
        // value reads as 0 and hides the button.
        boolean sortOn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1;
        tab_right_sort.setVisibility(sortOn ? VISIBLE : GONE);
        LayoutParams sortLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sortLp.addRule(ALIGN_PARENT_RIGHT);
        bar.addView(tab_right_sort, sortLp);
        mCompColumnBarBase = new CompColumnBarBase(context, module_data);
        LayoutParams colLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The column bar fills the width left of the sort button. This rule needs the button's id,
        // which is set above before it is referenced.
        colLp.addRule(LEFT_OF, tab_right_sort.getId());
        bar.addView(mCompColumnBarBase, colLp);
        // The title starts hidden, in the same area as the column bar.
        tab_sort_top_layout = wordButton(context, R.string.tab_sort_title);
        tab_sort_top_layout.setId(R.id.tab_sort_top_layout);
        tab_sort_top_layout.setBackgroundColor(Color.WHITE);
        tab_sort_top_layout.setVisibility(GONE);
        LayoutParams topLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        topLp.addRule(LEFT_OF, tab_right_sort.getId());
        bar.addView(tab_sort_top_layout, topLp);
        tabLayout = bar;
        tabLayout.setId(R.id.tab_layout);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        mTabSortBase = new TabSortBaseView(context);
        tabSortLayout = mTabSortBase;
        tabSortLayout.setVisibility(GONE);
        LayoutParams panelLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel sits below the bar, not over it, so the sort button stays reachable to close
        // the panel again.
        panelLp.addRule(BELOW, tabLayout.getId());
        addView(tabSortLayout, panelLp);
    }

    private static TextView wordButton(Context context, int word) {
        TextView tv = new TextView(context);
        tv.setText(word);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        return tv;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public TabViewPager getViewPager() {
        return viewPager;
    }

    public void enableTabBar(boolean enable) {
        tabLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Replaces the pages and selects the current one again, which loads it. */
    public void setViews(List<View> views) {
        // A null list becomes an empty one, so the adapter and the size check below never see
        // null.
        this.views = views == null ? new ArrayList<View>() : views;
        if (!isShowColumn) {
            enableTabBar(false);
        }
        // Because getItemPosition answers POSITION_NONE, every page is rebuilt here. The flag
        // stops any page change this causes from reaching onPageSelected through the listener.
        selecting = true;
        viewPager.getAdapter().notifyDataSetChanged();
        selecting = false;
        if (!this.views.isEmpty()) {
            // The index is clamped to the new last page: if page 4 was current and 3 views remain,
            // page 2 is selected. This call also sets the column bar's index, which the suppressed
            // listener skipped.
            onPageSelected(Math.min(viewPager.getCurrentItem(), this.views.size() - 1));
        }
    }

    public void onPageSelected(int position) {
        mCompColumnBarBase.setCurrentIndex(position);
        // The pager is moved only when it shows another page, without animation. The flag is set
        // so the listener does not call back into this method.
        if (viewPager.getCurrentItem() != position) {
            selecting = true;
            viewPager.setCurrentItem(position, false);
            selecting = false;
        }
    }

    protected void openColumnSort() {
        // Each tap of the sort button flips the panel between shown and hidden.
        tabSortLayout.setVisibility(tabSortLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private class ViewsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by the very view returned from instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
            // setViews relies on this when the list is replaced.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is the view itself. A view still attached elsewhere is detached first,
            // because a view can have only one parent.
            View v = views.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
