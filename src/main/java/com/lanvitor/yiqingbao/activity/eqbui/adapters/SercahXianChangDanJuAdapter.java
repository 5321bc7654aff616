/*
 * Shows search results for seizure records, binding each string map in the list to a
 * serach_xianchangdanju_layout row. onBindViewHolder fills case reason, register number, party,
 * seizure date with handler, quantity and a type/library label, then switches the logistics marker
 * from is_doubt. A whole-row tap is passed to an optional listener with the row's current
 * position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class SercahXianChangDanJuAdapter extends RecyclerView.Adapter {

	private List<HashMap<String, String>> list;
	private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
	/**
	 * Stored and exposed through the getter and setter, but binding in this adapter does not read
	 * it.
	 */
	private String msgInfo = "";

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	/**
	 * Keeps the caller's list itself, so changes to it show after the RecyclerView is notified.
	 */
	public SercahXianChangDanJuAdapter(
			List<HashMap<String, String>> list, String msgInfo) {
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
				R.layout.serach_xianchangdanju_layout, parent, false);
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
			// Attaches the row click on every bind, replacing the handler from the holder's
			// previous use.
			itemOnClick(holder);
		}

		sheetViewHolder mHolder = (sheetViewHolder) holder;

		// case_reason, register_number, party, smoke_total and typeName are called with
		// toString(), so a missing key throws NullPointerException.
		mHolder
				.getTv_sheetRow1()
				.setText(
						list.get(position).get("case_reason").toString()
								.trim());

		mHolder
				.getTv_sheetRow2()
				.setText(
						list.get(position).get("register_number")
								.toString().trim());

		// The party is wrapped in parentheses, for example " X " becomes "(X)".
		mHolder.getTv_sheetRow3().setText(
				"("
						+ list.get(position).get("party").toString()
								.trim() + ")");

		// These two values are joined without toString(), so a missing key prints as "null", for
		// example "D   -   null".
		mHolder.getTv_sheetRow4().setText(
				list.get(position).get("seized_date") + "   -   "
						+ list.get(position).get("cc_name")); // 查抄时间和人

		// The total goes into the quantity view behind getTv_sheetRow5.
		mHolder.getTv_sheetRow5().setText(
				list.get(position).get("smoke_total").toString()
						.trim());

		// Made visible on every bind so a recycled row always shows its type label.
		mHolder.item_cangku.setVisibility(View.VISIBLE);

		// An empty library shows typeName alone; otherwise "T(L)"; library and is_doubt must be
		// present or equals throws.
		if (list.get(position).get("library").equals("")) {
			mHolder.getTv_sheetRow6().setText(
					list.get(position).get("typeName"));
		} else {
			mHolder.getTv_sheetRow6().setText(
					list.get(position).get("typeName").toString().trim()
							+ "("
							+ list.get(position).get("library") + ")");
		}

		// A value other than "1" or "0" leaves the marker's visibility from the recycled row.
		if (list.get(position).get("is_doubt").equals("1")) { // 开启物流
			mHolder.item_wuliu.setVisibility(View.VISIBLE);
		} else if (list.get(position).get("is_doubt").equals("0")) { // 关闭物流
			mHolder.item_wuliu.setVisibility(View.GONE);
		}

	}

	/**
	 * 为整个条目设置点击事件
	 */
	private void itemOnClick(final RecyclerView.ViewHolder holder) {
		// 如果设置了回调，则设置点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position is read at tap time, so it reflects the row's current layout place.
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
		// Requires a non-null list; an empty list shows nothing.
		return list.size();
	}

	/**
	 * 定义我们的ViewHolder类
	 */
	public class sheetViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_item_case_reason, tv_item_register_number,
				line_item_party, line_item_seized_date, line_item_rnumber,
				item_wuliu, item_cangku, item_kaigui;

		public View mView;

		/**
		 * Looks up every view once per holder so binding only sets text and visibility.
		 */
		public sheetViewHolder(View itemView) {
			super(itemView);

			mView = itemView;

			tv_item_case_reason = (TextView) itemView
					.findViewById(R.id.tv_item_case_reason); // 案由
			tv_item_register_number = (TextView) itemView
					.findViewById(R.id.tv_item_register_number); // 登记号
			line_item_party = (TextView) itemView
					.findViewById(R.id.line_item_party); // 当事人
			line_item_seized_date = (TextView) itemView
					.findViewById(R.id.line_item_seized_date); // 扣押时间
			line_item_rnumber = (TextView) itemView
					.findViewById(R.id.line_item_rnumber); // 扣押数量

			item_wuliu = (TextView) itemView
					.findViewById(R.id.item_wuliu);
			item_cangku = (TextView) itemView
					.findViewById(R.id.item_cangku);
			item_kaigui = (TextView) itemView
					.findViewById(R.id.item_kaigui);

		}

		/**
		 * Row 1 through row 6 map in order to case reason, register number, party, seizure date,
		 * quantity and warehouse views.
		 */
		public TextView getTv_sheetRow1() {
			return tv_item_case_reason;
		}

		public TextView getTv_sheetRow2() {
			return tv_item_register_number;
		}

		public TextView getTv_sheetRow3() {
			return line_item_party;
		}

		public TextView getTv_sheetRow4() {
			return line_item_seized_date;
		}

		public TextView getTv_sheetRow5() {
			return line_item_rnumber;
		}

		public TextView getTv_sheetRow6() {
			return item_cangku;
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
