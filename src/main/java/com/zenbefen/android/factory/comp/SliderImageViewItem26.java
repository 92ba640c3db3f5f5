/*
 * Carousel page whose image is a RoundedImageView with corners rounded by
 * slider_item_image_corner, given in dp. The image fills the item and is centre-cropped, and the
 * setImages method of style 26 builds its pages from this item.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SliderImageViewItem26 extends SliderImageViewItem {

    public SliderImageViewItem26(Context context, Map<String, String> map) {
        super(context, map);
    }

    /**
     * Assigns the inherited imageView field, so base-class code that works on imageView sees this
     * rounded view.
     */
    @Override
    protected void initView() {
        //圆角版轮播
        imageView = new RoundedImageView(mContext,null);
        ((RoundedImageView) imageView).setCornerRadius(SizeUtils.dp2px(slider_item_image_corner));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

}
