/*
 * Builds a tabbed pager of mixed news lists, giving each tab its own list view with a slider
 * header, a module card and a MixListStyle5Adapter. setTabs must come before show, and setMapping
 * too if adapters are to get the database. show creates or reuses one list view per tab and keys
 * it by the tab's TagBean id, or by the tab index when there is none. Selecting a page updates
 * index, starts that page's first load after 300 ms and points the action bar at its list. Page
 * selection and the sort panel read tagBeans, which show fills in tab order.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle5DataList extends SimplePagerView implements BaseDataList {
	private Context mContext;
	private DataLoadListener dataLoadListener;
	/**
	 * Selected tab, written by setIndex and onPageSelected and read by the column bar and the sort
	 * panel.
	 */
	public int index;
	private TabSortBaseView.ITabSort listener;
	/**
	 * getSlideImageView moves this one slider instance into each new list that lacks a header.
	 */
	SliderImageViewBase slideImageView;
	/**
	 * Header of the first page's adapter, captured on page selection; reinit acts only once it is
	 * set.
	 */
	private View staticSlideImageView;
	/**
	 * Passed to the sort panel, and used by page selection to find each page's key.
	 */
	private ArrayList<TagBean> tagBeans = new ArrayList<>();
	private ArrayList<TabData> tabs;
	private String shouldShowSlideTitle;
	/**
	 * List views keyed by TagBean id, or by the tab index as a string when the id is empty or the
	 * tag is not a TagBean.
	 */
	private HashMap<String, DataListView> dataViews = new HashMap<>();
	/**
	 * Top margin for newly created lists only; show raises it to 35 dip when the column bar is
	 * shown.
	 */
	private int listTopMargin = 0;
	/**
	 * Reset to 20 for each new list, plus the menu height in dip when the main UI is tabbed.
	 */
	private int bottomMargin = 20;
	private FinalDb fdb;
	/**
	 * Handed to the sort panel together with tagBeans.
	 */
	private List<TagBean> net_list = new ArrayList();
	private int listBackgroundColor=0;

	/**
	 * The tab bar's top margin is set to 0 dip, and the list background comes from the module's
	 * listBackground, then the global background, with white as the default.
	 */
	public MixListStyle5DataList(Context context, boolean isShowColumn, String shouldShowSlideTitle, Map<String, String> map, HogeActionBar hogeActionBar) {
		super(context, 0, map, hogeActionBar);
		this.mContext = context;
		this.isShowColumn = isShowColumn;
		listTopMargin = Util.toDip(0.0F);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
		params.topMargin = listTopMargin;
		tabLayout.setLayoutParams(params);
		this.shouldShowSlideTitle = shouldShowSlideTitle;
		listBackgroundColor = ConfigureUtils.getMultiColorByMain(map,ConfigureUtils.config_map,"attrs/listBackground","attrs/globalBackground","#ffffff");
	}

	public void setOpenColumn(boolean isShowColumn) {
		this.isShowColumn = isShowColumn;
	}

	@Override
	public void setDataLoadListener(DataLoadListener listener) {

		this.dataLoadListener = listener;
	}

	public void setTabListener(TabSortBaseView.ITabSort listener) {
		this.listener = listener;
	}

	@Override
	public void setMapping(ViewDataMapping viewDataMapping, FinalDb fdb) {
		this.fdb = fdb;
	}

	public void setNetList(List<TagBean> list) {
		this.net_list = list;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setListAdapterType(int type) {

	}

	@Override
	public void setTabs(ArrayList<TabData> tabs) {
		this.tabs = tabs;

	}

	@Override
	public void show(boolean isResume) {
		show(isResume, false);
	}

	/**
	 * With isUpdateView, all stored list views are dropped and rebuilt; otherwise each tab reuses
	 * the view stored under its key, and only tabs past the stored count get new ones.
	 */
	public void show(boolean isResume, final boolean isUpdateView) {
		// The 35 dip margin is set only on a show that is not an update, and it stays for later
		// calls.
		if (!isUpdateView && isShowColumn) {
			listTopMargin = Util.toDip(35.0F);
		}
		if (views == null) {
			views = new ArrayList<>();
		}
		List<View> viewDatas = new ArrayList<>();
		int tabNum = tabs.size();
		if (isUpdateView) {
			dataViews.clear();
			dataViews = new HashMap<>();
		}
		// Rebuilt on every call with one entry per tab, null where the tag is not a TagBean, so it
		// is indexed like the pages.
		tagBeans.clear();
		tagBeans = new ArrayList<>();
		for (int i = 0; i < tabNum; i++) {
			TabData tabData = tabs.get(i);
			TagBean tagBean = null;
			if (tabData.getTag() instanceof TagBean) {
				tagBean = (TagBean) tabData.getTag();
			}
			final DataListView listViewLayout;
			// New views are made only for positions past the number already stored, e.g. 3 stored
			// views and 5 tabs create views for tabs 3 and 4.
			if (i >= dataViews.size()) {
				bottomMargin = 20;
				if (ConfigureUtils.mainUI == MainUI.tabbed) {
					// The menu height is 50 when the config has no attrs/menuHeight.
					bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
				}
				listViewLayout = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
				listViewLayout.setListLoadCall(dataLoadListener);
				((ListViewLayout) listViewLayout).setBackgroundColor(listBackgroundColor);
				// The slider is attached before the module card, and getSlideImageView removes the
				// card header when it moves the slider in.
				slideImageView = getSlideImageView((ListViewLayout) listViewLayout);
				getModuleView((ListViewLayout) listViewLayout);
				MixListStyle5Adapter mListAdapter = new MixListStyle5Adapter(mContext, null, fdb);
				// Each adapter gets the module's uniqueid as its sign, along with the whole module
				// data.
				mListAdapter.setModuleData(module_data.get("uniqueid"), module_data);
				mListAdapter.setShouldShowSlideTitle(this.shouldShowSlideTitle);
				try {
					listViewLayout.setAdapter(mListAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
                listViewLayout.setEmptyImage(R.drawable.mix_list_nodata);
                listViewLayout.setPullLoadEnable(false);
		        listViewLayout.setListLoadCall(dataLoadListener);
				// Each of the three branches adds exactly one tagBeans entry, so tagBeans stays
				// aligned with the pages; only the map key differs.
				if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
					tagBeans.add(tagBean);
					dataViews.put(tagBean.getId(), listViewLayout);
				} else if(tagBean!=null){
					tagBeans.add(tagBean);
					dataViews.put("" + i, listViewLayout);
				}else {
					tagBeans.add(null);
					dataViews.put("" + i, listViewLayout);
				}
			} else {
				// A stored view is found by the same key rule and put back under that key.
				if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
					listViewLayout = this.dataViews.get(tagBean.getId());
				} else {
					listViewLayout = this.dataViews.get("" + i);
				}
				if (tagBean != null && !TextUtils.isEmpty(tagBean.getId())) {
					tagBeans.add(tagBean);
					dataViews.put(tagBean.getId(), listViewLayout);
				} else if(tagBean!=null){
					tagBeans.add(tagBean);
					dataViews.put("" + i, listViewLayout);
				}else {
					tagBeans.add(null);
					dataViews.put("" + i, listViewLayout);
				}
			}
			// Every tab's list, new or reused, gets the resume flag and its tab data.
			listViewLayout.setLocal(isResume);
			listViewLayout.setTabData(tabData);
			viewDatas.add(listViewLayout.getView());

		}
		// Pages are replaced first, then the column bar is refilled with the tabs, moved to index,
		// and its page selections are routed to onPageSelected.
		setViews(viewDatas);
		mCompColumnBarBase.setTagsList(tabs).showColunmBar();
		mCompColumnBarBase.setCurrentIndex(index);
		mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
			@Override
			public void onPageSelect(int position) {
				MixListStyle5DataList.this.onPageSelected(position);
			}
		});
	}

	//区别于banner图与卡片样式
	public SliderImageViewBase getSlideImageView(ListViewLayout listViewLayout) {
		// Without a header, the list gets the shared slider, created from the module data on first
		// need and detached from its current parent first, since a view has only one parent; the
		// card header is then removed. A list that already has a header makes that header the
		// shared slider.
		if (listViewLayout.getHeaderView() == null) {
			if (slideImageView == null) {
				slideImageView = CompUtil.getSliderImage(mContext, module_data);
			}
			if (slideImageView != null) {
				ViewGroup parent = (ViewGroup) slideImageView.getParent();
				if (parent != null) {
					parent.removeView(slideImageView);
				}
				listViewLayout.setHeaderView(slideImageView);
				removeModuleView(listViewLayout);
			}
		} else {
			slideImageView = (SliderImageViewBase) listViewLayout.getHeaderView();
		}
		return slideImageView;
	}

	/**
	 * Creates the module card once per list and adds it as the card header; later calls return the
	 * existing card.
	 */
	public CompModuleBase getModuleView(ListViewLayout listViewLayout) {
		CompModuleBase compModuleView;
		if (listViewLayout.getCardView() == null) {
			compModuleView = CompUtil.getCompModule(mContext, module_data);
			listViewLayout.setCardHeaderView(compModuleView, false);
		} else {
			compModuleView = (CompModuleBase) listViewLayout.getCardView();
		}
		return compModuleView;
	}

	private void removeModuleView(ListViewLayout listViewLayout) {
		listViewLayout.removeCardHeaderView();
	}

	/**
	 * The key listener returns false, so the view takes focus but consumes no key event.
	 */
	public void setContentView(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}

	/**
	 * Toggles the sort panel: a visible panel is hidden; otherwise the current tags, net_list, the
	 * database and the module's uniqueid, "news" by default, are handed over before the panel is
	 * shown.
	 */
	@Override
	protected void openColumnSort() {
		if (tabSortLayout.getVisibility() == View.VISIBLE) {
			mTabSortBase.setTabSortVisibility(false, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
		} else {
			mTabSortBase.setTagList(tagBeans, net_list, fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
			mTabSortBase.setTabSortVisibility(true, index, listener, tab_sort_top_layout, tabSortLayout, tab_right_sort);
		}
	}

	/**
	 * Errors while reading the first page's header are printed and ignored. The first load waits
	 * 300 ms and, like the action bar, finds the page's list by the key rule of show: the TagBean
	 * id when present, otherwise the position as a string.
	 */
	@Override
	public void onPageSelected(final int position) {
		super.onPageSelected(position);
		index = position;
		try {
			staticSlideImageView = ((MixListStyle5Adapter) ((DataListView) views.get(0)).getAdapter()).getHeaderView();
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tagBeans == null || tagBeans.size() == 0 ){
					dataViews.get(position + "").firstLoad();
				} else if (tagBeans.get(position) != null && !TextUtils.isEmpty(tagBeans.get(position).getId())) {
					dataViews.get(tagBeans.get(position).getId()).firstLoad();
				} else {
					dataViews.get(position + "").firstLoad();
				}
			}
		}, 300);

		if (actionBar != null) {
			if (tagBeans != null && tagBeans.size() != 0) {
				if (tagBeans.get(position) != null && !TextUtils.isEmpty(tagBeans.get(position).getId())) {
					actionBar.setListView(dataViews.get(tagBeans.get(position).getId()).getListView());
				} else {
					actionBar.setListView(dataViews.get(position + "").getListView());
				}
			} else {
				actionBar.setListView(dataViews.get(position + "").getListView());
			}
		}
	}

	@Override
	public boolean isNonLeftView() {
		// True only on the first tab, and there only when the first page has no slider header or
		// its slider shows slide 0; every other tab gives false.
		if (getCompColumnBarBase().getPosition() == 0 && views != null && views.size() > 0) {
			View headerView = ((MixListStyle5Adapter) ((DataListView) views.get(0)).getAdapter()).getHeaderView();
			if (headerView != null && headerView instanceof SliderImageViewBase) {
				return ((SliderImageViewBase) headerView).getCurrentPos() == 0;
			}
			return true;
		}
		return false;
	}

	@Override
	public void reinit() {
		// Looks up the current page's header and discards it; the only effect is that the adapter
		// caches its list view in getHeaderView.
		if (staticSlideImageView != null) {
			try {
				((MixListStyle5Adapter) ((DataListView) views.get(getCompColumnBarBase().getPosition())).getAdapter()).getHeaderView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void setShowHeader(boolean showHeader) {

	}

	@Override
	public void destory() {
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public int getPosition() {
		return getCompColumnBarBase().getPosition();
	}

	@Override
	public View getCurrentListViewLayout() {
		return null;
	}

}
