/*
 * Carousel variant with rounded image pages, a title, a date line, a page counter and dot
 * indicators. setImages builds one SliderImageViewItem26 per page, plus two wrap-around pages, and
 * lets the caller fill each one through LoadImageCallback; initPageIndicator then makes one dot
 * per real page. When changPinctureText runs, it sets the title from sliderDatas or titles,
 * formats the matching entry of times, resizes the dots so the selected one uses
 * indicatorDiameter, and writes the page number and total. getInstance hands out a static instance
 * that is cleared on detach.
 */
package com.zenbefen.android.factory.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider26.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle26View extends CompSliderBaseView{

	private ArrayList<ImageView> mPointViews = new ArrayList<>();

	/**
	 * Only ever a pair of dot drawables here: index 0 is unselected and index 1 is selected.
	 */
	private Object[] page_indicatorId;

	private TextSwitcher titleView;
	private ViewGroup indicator_layout;
	private TextView title_time;
	private TextView slider_num_page;//当前页
	private TextView slider_num_count;//总页数

	private static CompSliderStyle26View compSliderStyle26View;

	private int slider_horizontal_margin;
	private int slider_vertical_margin;
	
	private String offColor,onColor;
	private int indicatorDiameter;
	private int indicatorSpace;

	/**
	 * Created lazily on the first call; later calls ignore their context until
	 * onDetachedFromWindow clears the instance.
	 */
	public static CompSliderStyle26View getInstance(Context context){
		if(compSliderStyle26View == null){
			compSliderStyle26View = new CompSliderStyle26View(context);
		}
		return compSliderStyle26View;
	}


	public CompSliderStyle26View(Context context) {
		super(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		compSliderStyle26View = null;
	}

	@Override
	public void initModuleData() {
		super.initModuleData();
		offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
		onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
		// The horizontal margin comes from slider_padding_horizontal and the top margin from
		// distanceFromTop, both converted from dp to pixels.
		slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_padding_horizontal",0));
		slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/distanceFromTop",0));
		indicatorDiameter = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
		// Halved because it becomes both the left and right margin of a dot: 8dp gives 4dp per
		// side and 8dp between dots.
		indicatorSpace = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorSpace", 8))/2;
		page_indicatorId = new Object[]{
				SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
				SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))
		};
	}

	@Override
	public void initBaseView() {
		
		// Set before super.initBaseView() so the base setup works on this layout.
		slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view26, null);
		super.initBaseView();
		indicator_layout = slideView.findViewById(R.id.indicator_layout);
		titleView = slideView.findViewById(R.id.slider_title);
		title_time = slideView.findViewById(R.id.title_time);
		slider_num_page = slideView.findViewById(R.id.slider_num_page);
		slider_num_count = slideView.findViewById(R.id.slider_num_count);

		// Uses the base width field rather than MATCH_PARENT; the bottom margin is 0, so
		// distanceFromTop affects only the top.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(slider_horizontal_margin,slider_vertical_margin,slider_horizontal_margin,0);
		addView(slideView,layoutParams);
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
		
		initTextSwitcher();
	}
	

	public void initTextSwitcher() {
		if(titleView == null) {
			return;
		}
		
		final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

		// setFactory calls makeView at once for both children, so the title colour, size and bold
		// flag must already be set. No in/out animations are installed, so titles change without a
		// fade.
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
	}


	@Override
	public void setImages(int totalPageSize, LoadImageCallback mLoadImageCallback) {
		// Any count other than 1 gets two extra wrap-around items: 3 becomes 5, 1 stays 1, and 0
		// becomes 2.
		if(totalPageSize!=1){
			totalPageSize+=2;
		}
		// mCount keeps the padded count; getTotalNum and changPinctureText work back from it to
		// the real page count.
		mCount = totalPageSize;
		views = new ArrayList<>();
		
		for (int i = 0; i < totalPageSize; i++) {
			SliderImageViewItem26 item = new SliderImageViewItem26(getContext(), module_data);
			item.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			// The callback gets the padded index, 0 up to totalPageSize-1, and fills the item
			// before it is added to views.
			mLoadImageCallback.loadImage(i, item);
			views.add(item);
		}
	}


	@Override
	public void initTitleLayout() {
		super.initTitleLayout();
		// Visibility is set in every case. Without sliderDatas, the title shows only when
		// showTitle is on and titles is non-empty.
		if (sliderDatas != null && sliderDatas.size() > 0) {
			if (showTitle) {
				Util.setVisibility(titleView, View.VISIBLE);
			} else {
				Util.setVisibility(titleView, View.GONE);
			}
		}else {
			if(showTitle&&titles!=null&&titles.size()>0){
				Util.setVisibility(titleView, View.VISIBLE);
			}else{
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
		// One dot per real page: views includes two wrap-around pages, so 5 views give 3 dots and
		// a single view gives none.
		for (int i = 0; i < views.size() - 2; i++) {
			ImageView imageView = new ImageView(getContext());
			// Every dot starts at 5dp; changPinctureText later gives the selected one
			// indicatorDiameter.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(5.0F),Util.dip2px(5.0F));
			lp.leftMargin = lp.rightMargin = indicatorSpace;

			Object obj;
			// The first dot starts with the selected drawable.
			if (mPointViews.isEmpty()) {
				obj = page_indicatorId[1];
			} else {
				obj = page_indicatorId[0];
			}
			if(obj instanceof Integer){
				imageView.setImageResource((Integer)obj);
			}else if(obj instanceof Drawable){
				imageView.setBackgroundDrawable((Drawable) obj);
			}

			mPointViews.add(imageView);
			indicator_layout.addView(imageView, lp);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void changPinctureText() {
		super.changPinctureText();

		// Real position, used for the title, the date, the selected dot and the page number.
		int index = getRealPosition();
		if(sliderDatas!=null && sliderDatas.size() > 0 && showTitle){
			if (titleView != null) {
				SliderDataBean sliderDataBean = null;
				// Indexed by the pager's current item, not the real position; past the end of
				// sliderDatas the title stays unchanged.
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
			// With more than one page the first element is dropped, so real position 0 reads
			// titles.get(1).
			if(mCount>1) {
				titles_all.remove(0);
			}
			title = titles_all.get(index);
			titleView.setText(title);
		}
		if(times != null && times.size() > 0){
			try{
				long time;
				// An entry is read first as a yyyy-MM-dd date. If that fails to parse, it is taken
				// as seconds since the epoch and multiplied by 1000 into milliseconds, and either
				// way the result is shown as yyyy-MM-dd.
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					time = format.parse(times.get(index)).getTime();
				}catch (ParseException e){
					time = ConvertUtils.toLong(times.get(index)) * 1000;
				}
				title_time.setText(DataConvertUtil.timestampToString(time,"yyyy-MM-dd"));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		//设置底下点点的状态
		for (int i = 0; i < mPointViews.size(); i++) {
			//index为当前选中的
			if(page_indicatorId[1] instanceof Drawable){
				// The selected dot's drawable is re-set on every pass, while each other dot gets
				// the unselected drawable.
				mPointViews.get(index).setBackground((Drawable)page_indicatorId[1]);
			}
			if (index != i) {
				if(page_indicatorId[0] instanceof Drawable){
					mPointViews.get(i).setBackground((Drawable)page_indicatorId[0]);
				}
				// Back to the 5dp size initPageIndicator gives every dot.
				mPointViews.get(i).getLayoutParams().width = Util.dip2px(5.0F);
				mPointViews.get(i).getLayoutParams().height = Util.dip2px(5.0F);
			} else {
				//获取当前点的布局设置以修改长宽
				ViewGroup.LayoutParams layoutParams = mPointViews.get(i).getLayoutParams();
						// indicatorDiameter defaults to 5dp, so the selected dot only differs in
						// size from the others when it is configured differently.
						layoutParams.width = indicatorDiameter  ;
						layoutParams.height = indicatorDiameter  ;
			}
		}
		// Shows a one-based position and the total; with real index 1 of 3 pages this reads "2"
		// and "/3".
		Util.setText(slider_num_page, ConvertUtils.toString(index + 1));
		Util.setText(slider_num_count, "/"+getTotalNum());
		
		// There is no early return: the counter and dots are already updated before the indicator
		// is hidden.
		if (mCount <=1) {
			Util.setVisibility(indicator_layout,View.GONE);
		}
	}


	@Override
	public int getTotalNum() {
		int total;
		// Subtracts the two wrap-around pages: mCount 5 gives 3, while mCount 1 or 2 gives 1.
		if(mCount > 2){
			total = mCount - 2;
		}else{
			total = 1;
		}
		
		return total;
		
	}
}
