/*
 * Builds a vertical column of tappable title rows from NewsBean items. initData() rebuilds the
 * rows, hides the whole view when the list is null or empty, and reports that shown-or-hidden
 * result to the INavigatorListener. Each tap opens its item through Go2Util, using the item's
 * module id, outlink, title and id.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Card header of a list: one tappable entry per "module" item; tells the list whether it shows anything. */
public class CompModuleBase extends LinearLayout {

    public interface INavigatorListener {
        void handleCompModuleView(boolean show);
    }

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void initData(List<NewsBean> list, INavigatorListener listener) {
        removeAllViews();
        // show also guards the loop, so a null list never reaches list.size().
        boolean show = list != null && !list.isEmpty();
        for (int i = 0; show && i < list.size(); i++) {
            final NewsBean bean = list.get(i);
            TextView tv = Util.getNewTextView(getContext());
            tv.setPadding(20, 16, 20, 16);
            Util.setText(tv, bean.getTitle());
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title goes into the module link built by Go2Util.join(), while the id
                    // travels separately in the Bundle.
                    Map<String, String> map = new HashMap<>();
                    map.put("title", bean.getTitle());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
                }
            });
            addView(tv);
        }
        setVisibility(show ? VISIBLE : GONE);
        if (listener != null) {
            listener.handleCompModuleView(show);
        }
    }
}
