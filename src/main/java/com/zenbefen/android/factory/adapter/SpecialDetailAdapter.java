/*
 * Backs a list of special-topic content in which each item's cssid picks one of six row kinds: a
 * section header or one of five mixed-list item views. getItemViewType and getViewByCssid apply
 * the same cssid and module_id rules, so a recycled row always arrives as the view class its type
 * needs. New item rows are set up once with module settings, the database handle and the whole
 * item list, while reused rows are only rebound through setData. A header shows the column name
 * and, when the column limit is 1 or 2, a 'more' link that opens the full column list and sends a
 * click statistic.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.ui.theme.util.MapUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView10;
import com.zenbefen.android.factory.views.mixlist.ItemView23;
import com.zenbefen.android.factory.views.mixlist.ItemView39;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailAdapter extends DataListAdapter {
	/**
	 * The six type values run from 0 to 5, as ListView requires when getViewTypeCount returns 6.
	 */
	private static final int TYPE_SPECIAL_HEADER = 0;
	// 视图类型
	private static final int TYPE_SPECIAL_ITEM_5 = 1;
	private static final int TYPE_SPECIAL_ITEM_9 = 2;
	private static final int TYPE_SPECIAL_ITEM_10 = 3;

	private static final int TYPE_SPECIAL_ITEM_23 = 4;
	private static final int TYPE_SPECIAL_ITEM_39 = 5;

	private Context mContext;
	private Map<String, String> module_data;
	private Map<String, String> list_data;

	/**
	 * Column limit set by the caller; only 1 and 2 allow a header's 'more' link.
	 */
	private int limitColumnNum;
	private FinalDb fdb;

	private String sign;
	private String platformType;

	public SpecialDetailAdapter(Context context, int column_num, String sign,
			Map<String, String> list_data, FinalDb fdb, String platformType) {
		this.mContext = context;
		this.limitColumnNum = column_num;
		this.sign = sign;
		this.list_data = list_data;
		this.fdb = fdb;
		this.platformType = platformType;
		module_data = ConfigureUtils.getModuleData(sign);
	}

	/**
	 * Same as the other constructor but leaves platformType null, so null is what item views and
	 * the 'more' bundle receive.
	 */
	public SpecialDetailAdapter(Context context, int column_num, String sign,
			Map<String, String> list_data, FinalDb fdb) {
		this.mContext = context;
		this.limitColumnNum = column_num;
		this.sign = sign;
		this.list_data = list_data;
		this.fdb = fdb;
		module_data = ConfigureUtils.getModuleData(sign);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants, because every type returned by getItemViewType
		// has to be below this count.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// Each branch must return the type whose view getViewByCssid builds for the same cssid and
		// module_id, because getView casts a reused view by its type.
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("special_header",((SpecialContent)items.get(position)).getCssid())){
			return TYPE_SPECIAL_HEADER;
		}
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("5",((SpecialContent)items.get(position)).getCssid())){
			return TYPE_SPECIAL_ITEM_5;
		}
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("9",((SpecialContent)items.get(position)).getCssid())){
			return TYPE_SPECIAL_ITEM_9;
		}
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("10",((SpecialContent)items.get(position)).getCssid())){
			return TYPE_SPECIAL_ITEM_10;
		}
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("23",((SpecialContent)items.get(position)).getCssid())){
			return TYPE_SPECIAL_ITEM_23;
		}
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("39",((SpecialContent)items.get(position)).getCssid())){
			return TYPE_SPECIAL_ITEM_39;
		}
		// An unknown cssid from module "tuji" gets ItemView5 in getViewByCssid, so type 1.
		if (!TextUtils.isEmpty(((SpecialContent)items.get(position)).getCssid())
				&& TextUtils.equals("tuji",((SpecialContent)items.get(position)).getModule_id())){
			return TYPE_SPECIAL_ITEM_5;
		}
		// Any other empty or unknown cssid falls back to type 2, the same type used for "9".
		return TYPE_SPECIAL_ITEM_9;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder headerHolder = null;
		ListViewHolder holder = null;
		View view = convertView;
		final SpecialContent bean = (SpecialContent) items.get(position);
		int type = getItemViewType(position);
		// A view is built and set up only when ListView has none to reuse; a reused view keeps its
		// holder on the tag.
		if (convertView == null) {
			switch (type) {
			case TYPE_SPECIAL_HEADER:
				headerHolder = new ViewHolder();
				// Inflated with no parent, so the layout params declared on the layout's root are
				// not applied.
				view = LayoutInflater.from(mContext).inflate(R.layout.item_special_header,null);
				headerHolder.header_layout = view
						.findViewById(R.id.special_column_layout);
				headerHolder.header_item_left = view
						.findViewById(R.id.special_column_item_left);
				headerHolder.header_item_title = view
						.findViewById(R.id.special_column_item_title);
				headerHolder.header_item_more = view
						.findViewById(R.id.special_column_item_more_2);
				ThemeUtil.setSolideBg(headerHolder.header_item_left,
						Variable.MAIN_COLOR, 5);
				headerHolder.header_layout.setBackgroundColor(ConfigureUtils
						.getMultiColorByMain(module_data,
								ConfigureUtils.config_map,"attrs/listBackground",
								"attrs/globalBackground", "#ffffff"));
				view.setTag(headerHolder);
				break;
			case TYPE_SPECIAL_ITEM_23:
			case TYPE_SPECIAL_ITEM_39:
			case TYPE_SPECIAL_ITEM_5:
			case TYPE_SPECIAL_ITEM_9:
			case TYPE_SPECIAL_ITEM_10:
				// The class is taken from whichever item first needs a view of this type; later
				// items of that type reuse it through the tag branch below.
				BaseItemView baseItemView = getViewByCssid(bean.getCssid(),bean.getModule_id());
				view = baseItemView;
				holder = new ListViewHolder(view);
				baseItemView.setModuleData(module_data, list_data);
				baseItemView.initView(holder, view, fdb);
				// Every item view receives the whole item list, not only its own item.
				baseItemView.setList((ArrayList) items);
				baseItemView.setImageSize();
				baseItemView.resetView(holder, baseItemView);
				view.setTag(holder);
				break;

			default:
				break;
			}
		} else {

			switch (type) {
			case TYPE_SPECIAL_HEADER:
				headerHolder = (ViewHolder) view.getTag();
				break;
			case TYPE_SPECIAL_ITEM_23:
			case TYPE_SPECIAL_ITEM_39:
			case TYPE_SPECIAL_ITEM_5:
			case TYPE_SPECIAL_ITEM_9:
			case TYPE_SPECIAL_ITEM_10:
				holder = (ListViewHolder) view.getTag();

				break;

			default:
				break;
			}
		}
		switch (type) {
		case TYPE_SPECIAL_HEADER:
			if (Util.isEmpty(bean.getColumn_name())) {
				// An empty column name clears the title, so a reused header shows no text left
				// from another column.
				headerHolder.header_item_title.setText("");
			} else {
				headerHolder.header_item_title.setText(bean.getColumn_name());
			}

			headerHolder.header_item_title.setTextColor(Color
					.parseColor("#878787"));
			// 'More' shows only when the column holds more entries than the list shows and at
			// least four; for example, column_num '6' with list_num 4 shows it, while '3' with
			// list_num 2 hides it because 3 is below 4.
			switch (limitColumnNum) {
			case 1:
			case 2:
				if (ConvertUtils.toInt(bean.getColumn_num()) > bean
						.getList_num() && ConvertUtils.toInt(bean.getColumn_num()) >= 4) {
					Util.setVisibility(headerHolder.header_item_more,
							View.VISIBLE);
					headerHolder.header_item_more
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putString("id", bean.getColumnId());
									bundle.putString("platformType",platformType);
									bundle.putString("title",bean.getColumn_name());
									Go2Util.goTo(
											mContext,
											Go2Util.join(sign,
													"SpecialDetailListType2",
													null), null, null, bundle);

									// The statistic is sent after navigation starts, using the
									// same header bean.
									onMoreClickStatistic(bean);
								}
							});

				} else {
					Util.setVisibility(headerHolder.header_item_more,
							View.GONE);
				}
				break;
			default:
				Util.setVisibility(headerHolder.header_item_more, View.GONE);
				break;
			}
			break;
		case TYPE_SPECIAL_ITEM_23:
		case TYPE_SPECIAL_ITEM_39:
		case TYPE_SPECIAL_ITEM_5:
		case TYPE_SPECIAL_ITEM_9:
		case TYPE_SPECIAL_ITEM_10:
			// Item rows are the BaseItemView itself, so the row is cast back and given this
			// position's bean.
			BaseItemView itemView = (BaseItemView) view;
			itemView.setData(holder, bean);
			itemView.setPlatformType(platformType);

			break;
		default:
			break;
		}

		return view;
	}

	// 根据视图id获取视图
	public BaseItemView getViewByCssid(String cssid,String module_id) {
		// An unknown non-empty cssid becomes ItemView5 with cssid '5' when module_id is 'tuji';
		// any other unknown or empty cssid becomes ItemView9 with cssid '9', so setCssid always
		// receives a known value.
		BaseItemView itemView;
		String cssid_tuji="5";
		String cssid_zheng="9";
		if(!TextUtils.isEmpty(cssid)){
			if(TextUtils.equals("23",cssid)){
				itemView = new ItemView23(mContext);
			}else if(TextUtils.equals("5",cssid)){
				itemView = new ItemView5(mContext);
			}else if(TextUtils.equals("9",cssid)){
				itemView = new ItemView9(mContext);
			}else if(TextUtils.equals("10",cssid)){
				itemView = new ItemView10(mContext);
			}else if(TextUtils.equals("39",cssid)){
				itemView = new ItemView39(mContext);
			}else if(TextUtils.equals("tuji",module_id)){
				itemView = new ItemView5(mContext);
				cssid=cssid_tuji;
			}else{
				itemView = new ItemView9(mContext);
				cssid=cssid_zheng;
			}
		}else{
			itemView = new ItemView9(mContext);
			cssid=cssid_zheng;
		}
		if(!TextUtils.isEmpty(cssid)){
			itemView.setCssid(cssid);
		}
		itemView.isSaveBrowseHistory(false);
		itemView.setItemType("item_special");
		return itemView;
	}

	/**
	 * Caches the header row's views; item rows use ListViewHolder instead.
	 */
	class ViewHolder {
		TextView header_item_title;
		View header_item_left;
		TextView header_item_more;
		RelativeLayout header_layout;
	}

	/**
	 * Builds content data for report code '300004' from a share bean of the item, removes the
	 * share URL, content id, column id, column name and title keys when they are present, and then
	 * sends the map even if it came back empty.
	 */
	private void onMoreClickStatistic(SpecialContent bean) {
		HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("专题详情页","点击更多标识","",""));
		HashMap<String,Object> reportData = NewsReportDataUtil.getContentDataByCode(mContext,"300004",SpecialDataUtil.getCloudShareBean(bean,bean.getContent_url()),String.valueOf(StatsEventType.click));
		if(!MapUtils.isEmpty(reportData)) {
			if(reportData.containsKey("share_url")) {
				reportData.remove("share_url");
			}
			if(reportData.containsKey("data_content_id")) {
				reportData.remove("data_content_id");
			}
			if(reportData.containsKey("data_column_id")) {
				reportData.remove("data_column_id");
			}
			if(reportData.containsKey("data_column_name")) {
				reportData.remove("data_column_name");
			}
			if(reportData.containsKey("data_title")) {
				reportData.remove("data_title");
			}
		}
		HGLNewsReport.sendNewsReportByPlat("TRS_statistics",reportData);
	}
}
