/*
 * Shows suspect search results, binding each string map in the list to a serach_xianyiren_layout
 * row. When msgInfo is non-empty, the name and ID number turn red if
 * matchString.matchStringByRegularExpression returns at least 1 for that field and msgInfo, and
 * grey otherwise. The row also shows an optional type label, domicile, residence, vehicle,
 * business and a combined source location. A whole-row tap is passed to an optional listener with
 * the row's current position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.HashMap;
import java.util.List;

public class SercahXianYiRenAdapter extends RecyclerView.Adapter {

	private List<HashMap<String, String>> list;
	private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
	/**
	 * The search text used for highlighting; changing it through setMsgInfo affects only rows
	 * bound afterwards.
	 */
	private String msgInfo = "";

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	/**
	 * Keeps the caller's list itself, so later changes show after the RecyclerView is notified.
	 */
	public SercahXianYiRenAdapter(List<HashMap<String, String>> list,
			String msgInfo) {
		this.msgInfo = msgInfo;
		this.list = list;
	}

	/**
	 * 设置条目点击回调
	 */
	public void setOnRecyclerViewItemListener(
			OnRecyclerViewItemListener listener) {
		// Rows bound before this call keep no click handler until they are bound again.
		mOnRecyclerViewItemListener = listener;
	}

	/**
	 * 2.创建ViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.serach_xianyiren_layout, parent, false);
		sheetViewHolder sheetViewHolder = new sheetViewHolder(itemView);
		return sheetViewHolder;
	}

	/**
	 * 3.绑定ViewHolder
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		if (holder == null) {
			return;
		}
		// 接口的回调
		if (mOnRecyclerViewItemListener != null) {
			// Reattaches the row click on each bind, replacing whatever the recycled holder
			// carried.
			itemOnClick(holder);
		}

		final sheetViewHolder mHolder = (sheetViewHolder) holder;
		// 设置高亮 keywords这个关键词为关键词
		if (!"".equals(msgInfo)
				&& matchString.matchStringByRegularExpression(list
						.get(position).get("name").toString().trim(), msgInfo) >= 1) {
			mHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
		} else {
			mHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#656565"));
		}

		// 设置高亮 keywords这个关键词为关键词
		if (!"".equals(msgInfo)
				&& matchString.matchStringByRegularExpression(list
						.get(position).get("cardid").toString().trim(), msgInfo) >= 1) {
			mHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#ff0000"));
		} else {
			mHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#656565"));
		}

		// The keys name, type_name, cardid, domicile, residence, vehicle, business and the three
		// source keys must be present, because toString() on a missing value throws
		// NullPointerException.
		mHolder.getTv_sheetRow1().setText(
				list.get(position).get("name").toString().trim());

		// An empty type_name, after trimming, hides the label; the text is still set below, so
		// showing it again needs no extra step.
		if ("".equals(list.get(position).get("type_name").toString().trim())) {
			mHolder.getTv_sheetRow2().setVisibility(View.GONE);
		} else {
			mHolder.getTv_sheetRow2().setVisibility(View.VISIBLE);
		}

		mHolder.getTv_sheetRow2().setText(
				list.get(position).get("type_name").toString().trim());
		mHolder.getTv_sheetRow3().setText(
				list.get(position).get("cardid").toString().trim());

		mHolder.getTv_sheetRow4().setText(
				list.get(position).get("domicile").toString().trim());

		mHolder.getTv_sheetRow5().setText(
				list.get(position).get("residence").toString().trim());

		mHolder.getTv_sheetRow6().setText(
				list.get(position).get("vehicle").toString().trim());

		mHolder.getTv_sheetRow7().setText(
				list.get(position).get("business").toString().trim());

		// Province, city and area are joined with no separator, for example "P", "C" and "A" give
		// "PCA".
		mHolder.line_item_source_province.setText(list.get(position)
				.get("source_province").toString().trim()
				+ list.get(position).get("source_city").toString().trim()
				+ list.get(position).get("source_area").toString().trim());

	}

	/**
	 * 为整个条目设置点击事件
	 */
	private void itemOnClick(final RecyclerView.ViewHolder holder) {
		// 如果设置了回调，则设置点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the position at tap time, so the callback gets the row's current layout
				// place.
				int position = holder.getLayoutPosition();
				mOnRecyclerViewItemListener.onItemClickListener(
						holder.itemView, position);
			}
		});
	}

	/**
	 * 4.RecyclerView的数据个数
	 */
	@Override
	public int getItemCount() {
		// Requires a non-null list; an empty list shows no rows.
		return list.size();
	}

	/**
	 * 定义我们的ViewHolder类
	 */
	public class sheetViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_item_name, line_shean, line_item_cardid,
				line_item_domicile, line_item_residence, line_item_vehicle,
				line_item_business, tv_item_tel, line_item_source_province;
		public View mView;

		/**
		 * Looks up each view once per holder; tv_item_tel is declared but not looked up here.
		 */
		public sheetViewHolder(View itemView) {
			super(itemView);

			mView = itemView;

			tv_item_name = (TextView) itemView
					.findViewById(R.id.tv_item_name); // 姓名
			line_shean = (TextView) itemView.findViewById(R.id.line_shean); // 嫌疑属性
			line_item_cardid = (TextView) itemView
					.findViewById(R.id.line_item_cardid); // 身份证号
			line_item_domicile = (TextView) itemView
					.findViewById(R.id.line_item_domicile); // 户籍地址
			line_item_residence = (TextView) itemView
					.findViewById(R.id.line_item_residence); // 居住地
			line_item_vehicle = (TextView) itemView
					.findViewById(R.id.line_item_vehicle); // 车辆信息
			line_item_business = (TextView) itemView
					.findViewById(R.id.line_item_business);

			line_item_source_province = (TextView) itemView
					.findViewById(R.id.line_item_source_province);

		}

		/**
		 * Row 1 through row 7 map in order to name, suspect type, ID number, domicile, residence,
		 * vehicle and business views.
		 */
		public TextView getTv_sheetRow1() {
			return tv_item_name;
		}

		public TextView getTv_sheetRow2() {
			return line_shean;
		}

		public TextView getTv_sheetRow3() {
			return line_item_cardid;
		}

		public TextView getTv_sheetRow4() {
			return line_item_domicile;
		}

		public TextView getTv_sheetRow5() {
			return line_item_residence;
		}

		public TextView getTv_sheetRow6() {
			return line_item_vehicle;
		}

		public TextView getTv_sheetRow7() {
			return line_item_business;
		}
	}

	/**
	 * define interface
	 */
	public interface OnRecyclerViewItemListener {
		/**
		 * Receives the tapped row view and its layout position at click time.
		 */
		void onItemClickListener(View view, int position);
	}

}
