/*
 * Builds a configurable image carousel on top of CompSliderBaseView. Module settings are read into
 * pixel sizes and colours, then a layout holding the pager, a fading title and a row of indicator
 * dots is inflated and attached with margins. page_indicatorId holds an unselected/selected pair,
 * either drawables or drawable resource ids depending on indicatorStyle, and both
 * initPageIndicator and changPinctureText choose between them by type. initModuleData has to run
 * before initBaseView and initPageIndicator, because the margins, dot sizes and that pair come
 * from it. When changPinctureText runs, it sets the title from sliderDatas or titles and restyles
 * the dots around the real position.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slide14.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle14View extends CompSliderBaseView{

	private ArrayList<ImageView> mPointViews = new ArrayList<>();

	private int title_bottom;
	private boolean isTitleCenter;

	/**
	 * Index 0 is the unselected look and index 1 the selected look; entries are Integer resource
	 * ids or Drawable objects, and every user branches on instanceof.
	 */
	private Object[] page_indicatorId;

	private String title_bg_color;// title背景颜色

	private LinearLayout indicator_layout;
	private TextSwitcher titleView;
	private RelativeLayout slider_title_rl;
	private RelativeLayout slider_layout;

	/**
	 * Shared instance for getInstance; onDetachedFromWindow clears it, so the next getInstance
	 * builds a fresh view with the context it is given.
	 */
	private static CompSliderStyle14View compSliderStyle14View;

	private int slider_horizontal_margin;
	private int slider_vertical_margin;

	private String offColor,onColor;
	private int indicatorDiameter;
	private int indicator_select_Diameter;
	private int indicatorSpace;

	/**
	 * Creates the instance lazily on the first call; later calls return that instance and ignore
	 * their context until it is detached.
	 */
	public static CompSliderStyle14View getInstance(Context context){
		if(compSliderStyle14View == null){
			compSliderStyle14View = new CompSliderStyle14View(context);
		}
		return compSliderStyle14View;
	}


	public CompSliderStyle14View(Context context) {
		super(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		compSliderStyle14View = null;
	}

	@Override
	public void initModuleData() {
		super.initModuleData();
		isTitleCenter = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/is_title_center", "1"));
		offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
		onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
		// Every size below is read in dp and stored in pixels via SizeUtils.dp2px; missing keys
		// fall back to the defaults given here.
		indicatorDiameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
		// Extra size added to the selected dot. The default 0 keeps it the same size as the
		// others; with a 5dp diameter and 3dp here, the selected dot is 8dp.
		indicator_select_Diameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
		// Halved because it is applied as both the left and right margin of each dot: the 8dp
		// default gives 4dp per side, so neighbouring dots sit 8dp apart.
		indicatorSpace = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8))/2;
		title_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
		title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
		slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin",0));
		slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin",0));

		// Styles 0 and unknown values use dot drawables built from the two colours, style 1 uses
		// packaged resource ids, and style 2 uses shapes sized by indicatorDiameter.
		// Color.parseColor throws on a malformed colour string.
		switch (indicatorStyle){
			case 0:
				page_indicatorId = new Object[]{
						SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
						SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))
				};
				break;
			case 1:
				page_indicatorId = new Object[]{ R.drawable.indicator_common, R.drawable.indicator_selected};
				break;
			case 2:
				page_indicatorId = new Object[]{
						ShapeUtil.getDrawable(indicatorDiameter,ColorUtil.getColor(offColor)),
						ShapeUtil.getDrawable(indicatorDiameter,ColorUtil.getColor(onColor))
				};
				break;
			default:
				page_indicatorId = new Object[]{
						SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
						SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
				break;
		}
	}

	@Override
	public void initBaseView() {
		
		// Assigned before super.initBaseView() so the base setup works on this style's layout;
		// viewPager, used below, is not assigned in this class.
		slideView = LayoutInflater.from(getContext()).inflate(R.layout.slide_image_view_14, null);

		super.initBaseView();
		slider_layout = slideView.findViewById(R.id.slider_layout);
		slider_title_rl = slideView.findViewById(R.id.slider_title_rl);
		titleView = slideView.findViewById(R.id.slider_title);
		indicator_layout = slideView.findViewById(R.id.indicator_layout);

		// Pins the image area to the configured height, while the whole inflated view wraps its
		// content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		slider_layout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The same vertical margin is applied above and below the slider.
		params.setMargins(slider_horizontal_margin,slider_vertical_margin,slider_horizontal_margin,slider_vertical_margin);
		addView(slideView,params);
		// Touch down calls setPageStop and touch up calls setPageStart, bracketing each manual
		// drag.
		viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
			
			@Override
			public void onTouchUp() {
				setPageStart(getContext());
			}
			
			@Override
			public void onTouchDown() {
				setPageStop();
			}
		});
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		// For CENTER_IN_PARENT and CENTER_VERTICAL, addRule reads its second argument as a flag,
		// so any non-zero id such as slider_title_rl just turns the rule on.
		if(isTitleCenter){
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.slider_title_rl);
		}else{
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL,R.id.slider_title_rl);
		}

		titleView.setLayoutParams(titleParams);

		initTextSwitcher();

	}
	

	/**
	 * Does nothing when the layout has no slider_title view, so it must run after initBaseView has
	 * looked titleView up.
	 */
	public void initTextSwitcher() {
		if(titleView == null) {
			return;
		}
		
		final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);

		// setFactory calls makeView right away for both of the switcher's children, so the title
		// colour, size and bold flag must already be set, and both TextViews share the one params
		// object built above.
		titleView.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {

				TextView tv = Util.getNewTextView(getContext());
				tv.setSingleLine(true);
				tv.setTextColor(title_textColor);
				tv.setTextSize(title_font_size);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				tv.measure(w, h);

				if (isFontBold) {
					tv.getPaint().setFakeBoldText(true);
				}
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(title_tvpar);
				return tv;
			}
		});
		
		// These fades play each time setText swaps the visible child for the other one.
		Animation in = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_out);
		
		titleView.setInAnimation(in);
		titleView.setOutAnimation(out);
	}

	@Override
	public void initTitleLayout() {
		super.initTitleLayout();
		// With neither sliderDatas nor titles present, the title keeps whatever visibility the
		// layout or base setup gave it.
		if ((sliderDatas != null && sliderDatas.size() > 0)||(titles != null && titles.size() > 0)) {
			if (showTitle) {
				Util.setVisibility(titleView, View.VISIBLE);
			} else {
				Util.setVisibility(titleView, View.GONE);
			}
		}

	}

	

	@Override
	public void initPageIndicator() {
		if(indicator_layout == null){
			return;
		}
		indicator_layout.removeAllViews();
		mPointViews.clear();
		if (views == null) {
			return;
		}
		// views carries two extra wrap-around pages, so this makes one dot per real page: 5 views
		// give 3 dots, and a one-view list gives none.
		for (int i = 0; i < views.size() - 2; i++) {
			ImageView imageView = new ImageView(getContext());
			LinearLayout.LayoutParams lp;
			if (indicatorStyle == 1) {
				// Style 1 starts from a fixed 7x3dp bar instead of the configured diameter.
				lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(7.0F), SizeUtils.dp2px(3.0F));
			} else {
				lp = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
			}
			lp.leftMargin = lp.rightMargin = indicatorSpace;

			Object obj;
			// The first dot starts selected, with the on entry and the enlarged size, which also
			// replaces the 7x3dp bar for style 1. Style 2 grows only in width, so a 5dp diameter
			// with 3dp extra becomes 8x5dp.
			if (mPointViews.isEmpty()) {
				obj = page_indicatorId[1];
				if (indicatorStyle == 2){
					lp.height = indicatorDiameter;
					lp.width = indicatorDiameter + indicator_select_Diameter;
				}else {
					lp.height = indicatorDiameter + indicator_select_Diameter;
					lp.width = indicatorDiameter + indicator_select_Diameter;
				}
			} else {
				obj = page_indicatorId[0];
			}
			// Resource ids are set as the image and drawables as the background; any other type
			// leaves the dot blank.
			if(obj instanceof Integer){
				imageView.setImageResource((Integer)obj);
			}else if(obj instanceof Drawable){
				imageView.setBackgroundDrawable((Drawable) obj);
			}

			mPointViews.add(imageView);
			indicator_layout.addView(imageView, lp);
		}
	}

	@Override
	public void changPinctureText() {
		super.changPinctureText();
		// Position among the real pages; it picks the entry from titles and the dot to highlight.
		int index = getRealPosition();

		if(sliderDatas!=null && sliderDatas.size() > 0 && showTitle){
			if (titleView != null) {
				SliderDataBean sliderDataBean = null;
				// sliderDatas is indexed by the pager's current item, not the real position; when
				// that item is past the end of the list, the title stays unchanged.
				if(sliderDatas!=null && viewPager.getCurrentItem() < sliderDatas.size()){
					sliderDataBean = sliderDatas.get(viewPager.getCurrentItem());
				}
				if (sliderDataBean != null) {
					String title = sliderDataBean.getTitle();
					title = TextUtils.isEmpty(title) ? "" : title;
					titleView.setText(title);
				}
			}
		}else if(titles != null && titleView != null && showTitle){
			String title;
			List<String> titles_all = new ArrayList<>();
			titles_all.addAll(titles);
			// With more than one page the first entry is dropped, so real position 0 reads
			// titles.get(1); an index past the copy's end throws IndexOutOfBoundsException.
			if(mCount>1) {
				titles_all.remove(0);
			}
			title = titles_all.get(index);
			titleView.setText(title);
		}
		
		// With one page or none, the dots are hidden and the restyling below is skipped.
		if (mCount <=1) {
			Util.setVisibility(indicator_layout,View.GONE);
			return;
		}
		//设置底下点点的状态
		for (int i = 0; i < mPointViews.size(); i++) {
			//index为当前选中的
			if(page_indicatorId[1] instanceof Integer){
				// Each pass re-applies the selected look to the dot at index and resets the
				// current dot if it is not selected. Only the drawable branch also restores the
				// unselected size; resource-id dots keep whatever size they were last given.
				mPointViews.get(index).setImageResource((int)page_indicatorId[1]);
			}else if (page_indicatorId[1] instanceof Drawable){
				mPointViews.get(index).setBackgroundDrawable((Drawable)page_indicatorId[1]);
			}
			if (index != i) {
				if(page_indicatorId[0] instanceof Integer){
					mPointViews.get(i).setImageResource((int)page_indicatorId[0]);
				}else if (page_indicatorId[0] instanceof Drawable){
					mPointViews.get(i).setBackgroundDrawable((Drawable)page_indicatorId[0]);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(i)
							.getLayoutParams();
							layoutParams.width = indicatorDiameter;
							layoutParams.height = indicatorDiameter ;
					mPointViews.get(i).setLayoutParams(layoutParams);
				}
			} else {
				//获取当前点的布局设置以修改长宽
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPointViews.get(i)
						.getLayoutParams();
						// Matches the first dot in initPageIndicator: style 2 grows only in width,
						// while other styles grow by indicator_select_Diameter in both directions.
						if (indicatorStyle == 2){
							layoutParams.width = indicatorDiameter + indicator_select_Diameter;
							layoutParams.height = indicatorDiameter ;
						}else {
							layoutParams.width = indicatorDiameter + indicator_select_Diameter;
							layoutParams.height = indicatorDiameter + indicator_select_Diameter;
						}
				mPointViews.get(i).setLayoutParams(layoutParams);
			}
		}
		
	}

}
