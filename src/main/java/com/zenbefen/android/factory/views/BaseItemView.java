/*
 * Base row of a mixed list, which subclasses extend. Expected order: initView resolves the row's
 * views into the holder and keeps the database; setModuleData supplies the config; setImageSize
 * derives spacing and picture size; resetView applies them; and setData binds an ItemBaseBean. A
 * tap on the row opens the bound item through Go2Util and, unless turned off, saves it to the
 * browse history. Subclasses can override setVideoType and setListener and read the protected
 * fields. setImageSize also needs Variable.WIDTH to be set already.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list row: a vertical LinearLayout holding the row layout and its divider. Spacing, picture size
 * and radius come from the module's attrs (dp): outSideDistance, sideDistance, topDistance,
 * indexPicRadian.
 */
public class BaseItemView extends LinearLayout {
    protected Context context;
    protected FinalDb fdb;
    protected Map<String, String> module_data;
    protected Map<String, String> list_data;
    protected ArrayList list;
    protected ItemBaseBean itemBaseBean;
    protected int outSideDistance;
    protected int sideDistance;
    protected int topDistance;
    /**
     * Fallbacks for the spacing attrs, used before conversion.
     */
    protected int default_sideDistance = 10;
    protected int default_topDistance = 10;
    protected int index_pic_width;
    protected int index_pic_height;
    protected int indexPicRadian;
    /**
     * Placeholder image shown while the picture loads.
     */
    protected int placeIndexpic = ImageLoaderUtil.loading_400;
    /** Corner of the picture that a row kind puts its badge in (0: none). */
    protected int cornerPicLocationInt;
    protected String cssid;
    protected String itemType;
    protected String platformType;
    protected boolean saveBrowseHistory = true;

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * A view id missing from the inflated layout leaves that holder field null, and the later
     * methods check for that.
     */
    public void initView(ListViewHolder holder, View view, FinalDb fdb) {
        this.fdb = fdb;
        holder.index_img = view.findViewById(R.id.index_img);
        holder.play_img = view.findViewById(R.id.play_img);
        holder.content_layout = view.findViewById(R.id.content_layout);
        holder.title = view.findViewById(R.id.title);
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    /** Reads the spacing and sets the default picture: a third of the inner width, 4:3. */
    public void setImageSize() {
        // Missing attrs fall back to 0 for the outer spacing and the radius, and to the defaults
        // of 10 for side and top spacing.
        outSideDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/outSideDistance", 0));
        sideDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/sideDistance", default_sideDistance));
        topDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/topDistance", default_topDistance));
        indexPicRadian = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/indexPicRadian", 0));
        // Example: WIDTH 1080, outer spacing 0 and side spacing 30 give (1080 - 60) / 3 = 340 px
        // wide and 340 * 3 / 4 = 255 px high; integer division drops any remainder.
        index_pic_width = (Variable.WIDTH - (outSideDistance + sideDistance) * 2) / 3;
        index_pic_height = index_pic_width * 3 / 4;
    }

    /** Applies the spacing and the picture size to the row's views. */
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        // Outer spacing goes on the row itself and inner spacing on its first child, so the row
        // layout must already be added as child 0.
        baseItemView.setPadding(outSideDistance, 0, outSideDistance, 0);
        baseItemView.getChildAt(0).setPadding(sideDistance, topDistance, sideDistance, topDistance);
        if (holder.index_img != null) {
            // The existing layout params are changed in place, so the image must already have them
            // from its parent layout.
            ViewGroup.LayoutParams lp = holder.index_img.getLayoutParams();
            lp.width = index_pic_width;
            lp.height = index_pic_height;
            holder.index_img.setLayoutParams(lp);
        }
    }

    public void setData(final ListViewHolder holder, ItemBaseBean bean) {
        itemBaseBean = bean;
        if (holder.title != null) {
            Util.setText(holder.title, bean.getTitle());
        }
        if (holder.index_img != null) {
            // The image is requested at the size of the picture slot.
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), index_pic_width, index_pic_height);
            ImageLoaderUtil.loadingCircleImage(context, url, holder.index_img, index_pic_width,
                    index_pic_height, indexPicRadian, placeIndexpic);
        }
        setVideoType(holder);
        // Each bind replaces the click listener, and the tap reads itemBaseBean when it happens,
        // so it always opens the bean bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setListener(holder);
            }
        });
    }

    /** Shows the play icon when the item has a video. */
    protected void setVideoType(ListViewHolder holder) {
        // Items with an empty video field hide the play icon.
        setViewVisibility(holder.play_img, Util.isEmpty(itemBaseBean.getVideo()) ? View.GONE : View.VISIBLE);
    }

    /** Opens the current item and saves it to the browse history. */
    protected void setListener(ListViewHolder holder) {
        ItemBaseBean bean = itemBaseBean;
        Map<String, String> map = new HashMap<>();
        // The id and title go in as parameters of the link built from the item's module id; an
        // outlink is passed separately.
        map.put("id", bean.getId());
        map.put("title", bean.getTitle());
        Bundle bundle = new Bundle();
        bundle.putString("platformType", platformType);
        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
        // The history entry is written after navigation has been started.
        if (saveBrowseHistory) {
            BrowseHistoryDBUtil.save(fdb, bean.getId(), bean.getId(), "", bean.getImgUrl(), bean.getOutlink(),
                    bean.getModule_id(), bean.getTitle(), "", "");
        }
    }

    /** Hands taps on the picture to the listener (the list's video player). */
    public void setVideoListener(ListViewHolder holder, OnClickListener listener, int position) {
        if (holder.index_img != null) {
            holder.index_img.setOnClickListener(listener);
        }
    }

    protected void setViewVisibility(View view, int visibility) {
        Util.setVisibility(view, visibility);
    }

    public void isSaveBrowseHistory(boolean save) {
        saveBrowseHistory = save;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
