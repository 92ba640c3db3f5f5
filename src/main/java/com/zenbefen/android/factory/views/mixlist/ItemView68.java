/*
 * A list row that shows a wide 2:1 image with a duration badge, plus a play icon when the item's
 * module id is "vod". The row layout and a divider are inflated in init; initView then binds the
 * duration text and the background overlay, and setData and resetView use those fields, so
 * initView has to run before them. setData takes the duration from a preformatted string or
 * formats a millisecond count with getTimeByLong. setVideoListener either tags the image with a
 * ListVideoBean for a shared click listener or falls back to the base click handling.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView68 extends BaseItemView {

    /**
     * Duration badge; it is hidden whenever no duration can be found, so a reused row never keeps
     * an old value.
     */
    private TextView item_duration;
    /**
     * Overlay image that resetView fills with a rounded translucent black shape.
     */
    private ImageView image_bg;

    public ItemView68(Context context) {
        super(context);
        init();
    }


    @SuppressLint("InflateParams")
    private void init() {
        // The divider is added after the row layout, so it follows the content in this view.
        addView(LayoutInflater.from(context).inflate(R.layout.view_68, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
    }

    /**
     * Builds a fresh row; nothing from this instance carries over.
     */
    public ItemView68 getInstance(Context context) {
        return new ItemView68(context);
    }

    @Override
    public void initView(ListViewHolder holder, View contentView,
                         FinalDb fb) {
        super.initView(holder, contentView, fb);
        item_duration = contentView.findViewById(R.id.item_duration);
        image_bg = contentView.findViewById(R.id.image_bg);
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // Image width is the screen width less both margins on each side; for example 1080 - (20 +
        // 10) * 2 = 1020 gives a height of 510.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = index_pic_width / 2;
    }

    @Override
    public void setData(ListViewHolder holder,
                        final ItemBaseBean itembean) {
        super.setData(holder, itembean);
        // A preformatted duration wins; otherwise getDuration is parsed as milliseconds, and a
        // non-numeric value leaves the string empty so the badge is hidden.
        String video_duration = "";
        if (!Util.isEmpty(itembean.getFormat_duration())) {
            video_duration = itembean.getFormat_duration();
        } else if (!Util.isEmpty(itembean.getDuration())) {
            try {
                video_duration = getTimeByLong(Long.parseLong(itembean.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!Util.isEmpty(video_duration)) {
            item_duration.setText(video_duration);
            item_duration.setVisibility(View.VISIBLE);
        } else {
            item_duration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String module_id = itemBaseBean.getModule_id();
        // The play icon appears only for the exact module id "vod"; null or empty ids hide it.
        if (!TextUtils.isEmpty(module_id) && module_id.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void resetView(ListViewHolder holder, final BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        // A radius of 0 skips the overlay. Otherwise 0x66000000 is ARGB for partly transparent
        // black, drawn with the same corner radius as the image.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void setVideoListener(ListViewHolder holder,
                                 View.OnClickListener listener, int position) {
        // With a video URL, the bean carrying the URL, position, title and id is stored as the
        // image's tag, so the shared listener can read it from the clicked view. The item id is
        // used for both the video id and the id.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean bean = new ListVideoBean();
            bean.setItemBaseBean(itemBaseBean);
            bean.setUrl(itemBaseBean.getVideo());
            bean.setPosition(position);
            bean.setColumnName(itemBaseBean.getColumn_name());
            bean.setTitle(itemBaseBean.getTitle());
            bean.setVideoId(itemBaseBean.getId());
            bean.setId(itemBaseBean.getId());
            holder.index_img.setTag(bean);
            holder.index_img.setOnClickListener(listener);

        } else if (holder.index_img != null) {
            // Without a video URL, a tap goes to the base class's setListener for this holder.
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
    }

    /**
     * Turns milliseconds into [HH:]MM:SS. Hours appear only when above 0; minutes and seconds are
     * always two digits. For example, 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving
     * "01:02:05". 65000 ms gives "01:05".
     */
    public static String getTimeByLong(long longTime) {
        int time = (int) (longTime / 1000);
        int little_time = 0;
        int minTime = 0;
        int hourTime = 0;
        if (3600 <= time) {
            hourTime = (time / 3600);
            time = time - hourTime * 3600;
        }
        if (60 <= time) {
            minTime = (time / 60);
            time = time - minTime * 60;
        }
        // A negative time fails this check, so the seconds stay 0 and a negative input prints
        // "00:00".
        if (0 <= time) {
            little_time = time;
        }
        StringBuilder sb = new StringBuilder();
        if (hourTime > 0) {
            if (hourTime < 10) {
                sb.append("0");
                sb.append(hourTime);
                sb.append(":");
            } else {
                sb.append(hourTime);
                sb.append(":");
            }
        }

        if (minTime < 10) {
            sb.append("0");
            sb.append(minTime);
            sb.append(":");
        } else {
            sb.append(minTime);
            sb.append(":");
        }

        if (little_time < 10) {
            sb.append("0");
            sb.append(little_time);
        } else {
            sb.append(little_time);
        }
        return sb.toString();
    }
}
