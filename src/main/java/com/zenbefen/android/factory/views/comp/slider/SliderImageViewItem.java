/*
 * Builds a page as a RelativeLayout holding a full-size, centre-cropped ImageView, and reads the
 * corner radius and the overlay switch from the module map in the constructor. The overlay views
 * exist only when that switch is on; otherwise getSlider_suspend_view(), getSuspend_date() and
 * getSuspend_title() return null, so callers must check before using them. Subclasses may override
 * initView(). It runs before the overlay is added, so the overlay stays on top of anything
 * initView() adds.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * One slider page: the image, and when "attrs/CompSlider/showSuspend" is on, an overlay at the
 * bottom with the date and the title.
 */
public class SliderImageViewItem extends RelativeLayout {

    protected Context mContext;
    protected ImageView imageView;
    protected float slider_item_image_corner;

    private View slider_suspend_view;
    private TextView suspend_date;
    private TextView suspend_title;

    public SliderImageViewItem(Context context, Map<String, String> map) {
        super(context);
        mContext = context;
        // The radius defaults to 0; it is stored here for subclasses and binders, and this class
        // itself does not apply it.
        slider_item_image_corner = ConfigureUtils.getMultiFloatNum(map, "attrs/CompSlider/slider_item_image_corner", 0);
        initView();
        // The flag string defaults to "0", so a map without it gives a page with no overlay.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/CompSlider/showSuspend", "0"))) {
            initSuspendView();
        }
    }

    protected void initView() {
        imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initSuspendView() {
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black backing behind the white overlay text.
        box.setBackgroundColor(0x66000000);
        int pad = SizeUtils.dp2px(8);
        box.setPadding(pad, pad, pad, pad);
        // The date is 12 sp and the title 15 sp, since setTextSize(float) takes sp units.
        suspend_date = newText(12);
        suspend_title = newText(15);
        // Long titles stay on one line, so the overlay does not grow taller over the image.
        suspend_title.setSingleLine(true);
        box.addView(suspend_date);
        box.addView(suspend_title);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(box, lp);
        slider_suspend_view = box;
    }

    private TextView newText(float size) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(size);
        return tv;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }
}
