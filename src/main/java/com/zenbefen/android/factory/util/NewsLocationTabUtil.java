/*
 * Builds the located tab from the module settings and passes it to the listener on the calling
 * thread, before this method returns.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.Map;

/** The located tab comes from the module settings (attrs/locateTab {id, name}); no device location is read. */
public class NewsLocationTabUtil {

    public interface IDoNextListener {
        void doNext(TagBean locateTab);
    }

    /**
     * With no id in the settings the listener receives null; with an id but no name, the id also
     * serves as the name.
     */
    public static void loadLocateTab(Context context, Map<String, String> module_data, Map<String, String> api_data, IDoNextListener listener) {
        String id = ConfigureUtils.getMultiValue(module_data, "attrs/locateTab/id", "");
        TagBean tab = null;
        if (!TextUtils.isEmpty(id)) {
            tab = new TagBean();
            tab.setId(id);
            tab.setName(ConfigureUtils.getMultiValue(module_data, "attrs/locateTab/name", id));
        }
        if (listener != null) {
            listener.doNext(tab);
        }
    }
}
