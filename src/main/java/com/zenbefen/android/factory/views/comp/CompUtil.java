package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.comp.CompSliderStyle14View;
import com.zenbefen.android.factory.comp.CompSliderStyle26View;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Builds the components that a module's config names.
 */
public class CompUtil {

    /** A new slider of the style in "attrs/CompSlider/style" (14 or 26), or null for none. */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/style", "");
        if ("14".equals(style)) {
            return new CompSliderStyle14View(context);
        }
        if ("26".equals(style)) {
            return new CompSliderStyle26View(context);
        }
        return null;
    }

    /** The card header that shows a list's module items. */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        return new CompModuleBase(context);
    }
}
