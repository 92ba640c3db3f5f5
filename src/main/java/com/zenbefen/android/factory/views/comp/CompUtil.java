package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import java.util.Map;

/** Builds the configured components of a module. */
public class CompUtil {

    /** The card header that shows a list's module items. */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        return new CompModuleBase(context);
    }
}
