/*
 * A header that shows a small image beside a scrolling marquee of news titles. It stays hidden
 * until initData5 gets a list. initData5 loads the first item's image, gives the list to the
 * MarqueeView with a builder that makes one centered, single-line text view per item, and opens
 * the tapped item through Go2Util. The list must hold at least one item, because list.get(0) is
 * read right away.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixList5MarqueeFlipperView extends LinearLayout {
    private Context context;
    private ImageView marquee5_img;
    private MarqueeView title_marqueeView;
    private View child;

    public MixList5MarqueeFlipperView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        initView(context);
    }

    public static MixList5MarqueeFlipperView getInstance(Context context) {
        return new MixList5MarqueeFlipperView(context);
    }

    private void initView(Context context) {
        child = LayoutInflater.from(context).inflate(R.layout.mix5_marquee_header_layout, null);
        marquee5_img = child.findViewById(R.id.marquee5_img);
        title_marqueeView = child.findViewById(R.id.mix5_header_title_marqueeView);
        addView(child);
        // Kept hidden so an empty header takes no space before data arrives.
        child.setVisibility(View.GONE);
    }


    public void initData5(final List<NewsBean> list) {
        // Only the first item's image is shown, at 44 by 17 dp.
        ImageLoaderUtil.loadingImg(context, list.get(0).getImgUrl(), marquee5_img, Util.dip2px(44), Util.dip2px(17));
        title_marqueeView.setNewsList(list);
        title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int i, Object o) {
                NewsBean newsBean = (NewsBean) o;
                TextView textView = Util.getNewTextView(context);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14F);
                textView.setTextColor(ResourceUtils.getColor(R.color.grey_66));
                // A null item still yields a blank text view, so the marquee keeps one view per
                // position.
                if (newsBean != null) {
                    textView.setText(newsBean.getTitle());
                }
                return textView;
            }
        });
        title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                Map<String, String> tmpMap = new HashMap<>();
                // The click index is used on the same list given to the marquee. The id and title
                // go in the route map, and no bundle is passed.
                tmpMap.put("id", list.get(i).getId());
                tmpMap.put("title", list.get(i).getTitle());
                Go2Util.goTo(context, Go2Util.join(list.get(i).getModule_id(), "", tmpMap), list.get(i).getOutlink(), "", null);

            }
        });
        // The marquee starts before the header is made visible.
        title_marqueeView.start();
        child.setVisibility(View.VISIBLE);
    }

}
