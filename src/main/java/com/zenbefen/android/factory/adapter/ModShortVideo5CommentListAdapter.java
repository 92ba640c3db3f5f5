/*
 * Binds `CommentBean` items into comment rows showing a 30dp avatar, nickname, text and publish
 * time.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class ModShortVideo5CommentListAdapter extends BaseSimpleSmartRecyclerAdapter<CommentBean, RVBaseViewHolder> {

    public ModShortVideo5CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.short_video5_comment_list_item_layout, parent, false);
        return new RVBaseViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        CommentBean commentBean = items.get(position);
        // Passes ImageLoaderUtil.default_avatar as the default image for the 30dp-square avatar.
        holder.setImageView(R.id.comment_avatar, commentBean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.comment_name, commentBean.getNickName());
        holder.setTextView(R.id.comment_content, commentBean.getContent());
        // The publish time is treated as seconds and turned into milliseconds by appending "000"
        // to the string, e.g. "12" becomes 12000, then formatted as "MM-dd HH:mm"; an empty time
        // shows an empty string.
        String time = Util.isEmpty(commentBean.getPubTime()) ? "" : DataConvertUtil.getRefrshTime(ConvertUtils.toLong(commentBean.getPubTime() + "000"), "MM-dd HH:mm");
        holder.setTextView(R.id.comment_time, time);
    }
}
