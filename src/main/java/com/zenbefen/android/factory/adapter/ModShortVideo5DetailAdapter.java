/*
 * Binds a list of short videos, each row showing a cover image, praise and comment counts and a
 * like button, and routes the row's actions outward. Cover taps go to one shared play listener,
 * comment and share taps go to a ShortVideo5ActionListener, and likes become a server request. No
 * row is bound until setCurrentIndex has been given a value of zero or more. A like or unlike
 * builds its request from the api_data URL map, and only a validated response flips the item's
 * praise flag and count, so a later rebind redraws the row from the bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle5Constant;
import com.zenbefen.android.factory.listener.ShortVideo5ActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.like.OnShortVideo5LikeListener;
import com.zenbefen.android.factory.view.like.ShortVideo5LikeButton;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

public class ModShortVideo5DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	private ShortVideo5ActionListener listener;
	private OnClickEffectiveListener imgListener;

	/**
	 * Starts at -1, which makes onBindViewHolder return before binding any row.
	 */
	private int index = -1;// 当前第几项播放
	private Map<String, String> api_data;
	private String sign;
	/**
	 * Reassigned to the like button of the most recently bound row and again in each like
	 * callback; praiseAction works on the button passed to it, not on this field.
	 */
	private ShortVideo5LikeButton likeButton;
	/**
	 * Passed to the login flow when a user with no token taps like.
	 */
	private String className;


	public ModShortVideo5DetailAdapter(Map<String, String> api_data, Context context, String sign, String className) {
		super(context);
		this.api_data = api_data;
		this.sign=sign;
		this.className=className;
	}


	public void setShortVideoActionListener(ShortVideo5ActionListener listener) {
		this.listener = listener;
	}

	public void setCurrentIndex(int index) {
		this.index = index;
	}

	public void setVideoPlayListener(OnClickEffectiveListener imgListener) {
		this.imgListener = imgListener;
	}

	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int position, boolean isItem) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.short_video5_detail_list_item_layout, parent, false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
		final ShortVideo5Bean data = (ShortVideo5Bean) items.get(position);
		// Until setCurrentIndex sets a value of zero or more, rows keep their inflated layout with
		// no data or listeners.
		if(index<0){
			return;
		}
		likeButton=(ShortVideo5LikeButton) holder.retrieveView(R.id.short_video5_like_btn);


		final ListVideoBean bean = new ListVideoBean();
		// Uses the video cover when it is non-empty, otherwise the item's index picture, requested
		// at the screen size held in Variable.
		holder.setImageView(R.id.short_video5_index_pic_iv,(TextUtils.isEmpty(data.getVideoIndexPic())?data.getIndexPic():data.getVideoIndexPic()),Variable.WIDTH,Variable.HEIGHT, ImageLoaderUtil.loading_400);
		
		
		holder.setTextView(R.id.short_video5_praise_num_tv,data.getPraiseNum());//点赞数
		holder.setTextView(R.id.short_video5_comment_num_tv,data.getCommentNum());//评论数
		
		//是否点赞
		likeButton.setLiked(ConvertUtils.toBoolean(data.getIsPraise()));
		//设置视频链接及位置
		bean.setUrl(data.getVideoUrl());
		bean.setPosition(position);
		// One play listener serves every row, so the video URL and row position travel on the
		// cover view's tag.
		holder.retrieveView(R.id.short_video5_index_pic_iv).setTag(bean);
		holder.retrieveView(R.id.short_video5_index_pic_iv).setOnClickListener(imgListener);
		//是否隐藏收藏栏
		Util.setVisibility(holder.retrieveView(R.id.short_video5_praise_layout),ShortVideoStyle5Constant.isHiddenCollection?View.INVISIBLE:View.VISIBLE);
	
		
		//评论
		holder.retrieveView(R.id.short_video5_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (listener != null) {
					listener.onComment(data);
				}
			}
		});

		//分享
		holder.retrieveView(R.id.short_video5_share_layout).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (listener != null) {
					listener.onShare();
				}

				Bundle b = new Bundle();
				b.putString("title", data.getTitle());
				b.putString("content", data.getBrief());
				String shareUrl = data.getContentUrl();
				// With no global share link set, the outlink and id are appended to the content
				// URL, using '&' if it already has a query and '?' otherwise; for example
				// 'page?a=1' with id 7 gives
				// 'page?a=1&_hgOutLink=contribute/contributeDetail&id=7'. An empty content URL
				// falls back to SHARE_URL_DEFAULT. A set global link gives that link plus
				// 'pages/contribute/index.html?id=' and the id.
				b.putString("content_url", TextUtils.isEmpty(Variable.SHARE_Default_Link)?(TextUtils.isEmpty(shareUrl)?Variable.SHARE_URL_DEFAULT:(shareUrl.contains("?")?(shareUrl+"&_hgOutLink=contribute/contributeDetail&id="+data.getId()):(shareUrl+"?_hgOutLink=contribute/contributeDetail&id="+data.getId()))):Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + data.getId());
				Go2Util.goShareActivity(mContext,sign,b,null);
			}
		});
		//点赞
		likeButton.setOnLikeListener(new OnShortVideo5LikeListener() {

			@Override
			public void unLiked(ShortVideo5LikeButton likeButton) {
				// Unliking sends the request without the token check that liked makes.
				ModShortVideo5DetailAdapter.this.likeButton=likeButton;
				praiseAction(holder,data,ModShortVideo5DetailAdapter.this.likeButton);
			}

			@Override
			public void liked(ShortVideo5LikeButton likeButton) {
				//登录
				if(Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
					// With no user token the user is sent to login; the success callback is empty,
					// so this tap sends no praise request.
					LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context context) {

						}
					});
				}else{

					ModShortVideo5DetailAdapter.this.likeButton=likeButton;
					praiseAction(holder,data,ModShortVideo5DetailAdapter.this.likeButton);
				}
			}
		});
	}

	/**
	 * 点赞
	 * @param holder
	 * @param shortVideo5Bean
	 */
	private void praiseAction(final RVBaseViewHolder holder,final ShortVideo5Bean shortVideo5Bean,final ShortVideo5LikeButton likeButton){
		StringBuilder burl=new StringBuilder();
		// Parameters are appended with '&' only, after the configured 'dsp_praise' address.
		burl.append(ConfigureUtils.getUrl(api_data, "dsp_praise"));
		burl.append("&id=");
		burl.append(shortVideo5Bean.getId());
		// The type comes from the flag at request time; the flag flips only in the success
		// handler, so an invalid response leaves the bean unchanged.
		if(ConvertUtils.toBoolean(shortVideo5Bean.getIsPraise())){
			//取消操作
			burl.append("&type=2");
		}else{
			//点赞
			burl.append("&type=1");
		}
		DataRequestUtil.getInstance(mContext).request(burl.toString(),new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(ValidateHelper.isHogeValidData(mContext,response)) {
					//点赞数量
					try {
						// A row recycled to another video before the response is left as it is; its rebind shows this bean.
						boolean shown = holder.getAdapterPosition() == items.indexOf(shortVideo5Bean);
						// The bean is updated first, and the views only if the row still shows it;
						// for example, an unpraised count of '3' becomes a praised '4'.
						int number = ConvertUtils.toInt(shortVideo5Bean.getPraiseNum());
						if(!ConvertUtils.toBoolean(shortVideo5Bean.getIsPraise())) {
							shortVideo5Bean.setPraiseNum("" + (number + 1));
							shortVideo5Bean.setIsPraise("1");
							if (shown) {
								holder.setTextView(R.id.short_video5_praise_num_tv, "" + (number + 1));
								likeButton.updateState(true);
							}
						}else if(ConvertUtils.toBoolean(shortVideo5Bean.getIsPraise())){
							// The count never goes below zero: a praised item with count '0' stays
							// at '0' when unpraised.
							if(number>0){
								number=number-1;
							}
							shortVideo5Bean.setPraiseNum("" + (number));
							shortVideo5Bean.setIsPraise("0");
							if (shown) {
								holder.setTextView(R.id.short_video5_praise_num_tv, "" + (number));
								likeButton.updateState(false);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}
		}, null);
	}

}
