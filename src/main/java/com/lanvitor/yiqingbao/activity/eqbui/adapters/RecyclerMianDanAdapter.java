/*
 * Binds a list of string maps to rows of the line_miandan_item layout. Each row shows the
 * sender_name, sender_tel and sender_address values plus one line joining province, city and area.
 * Its four captions come from one of two fixed label sets, chosen by the msgInfo string given at
 * construction. The adapter reads the caller's list directly, so changes there must be announced
 * with the usual notify calls. Taps reach the listener through each view holder, which reports the
 * row's layout position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerMianDanAdapter extends
		RecyclerView.Adapter<RecyclerMianDanAdapter.MyViewHolder> implements
		View.OnClickListener {

	/**
	 * Replaced by the caller's list in the constructor; getItemCount and every bind read it, so it
	 * must not be null.
	 */
	private List<HashMap<String, String>> ImageUrls = new ArrayList<HashMap<String, String>>();
	private Context context;
	private XRecyclerView recyclerview;
	/**
	 * Held per instance, so each adapter dispatches clicks to the listener it was built with.
	 */
	private RecycleItemClickListener itemClickListener;
	/**
	 * Compared exactly against "fahuoren" in each bind to pick the caption set, and passed as the
	 * second argument to the match that is logged there.
	 */
	private String msgInfo = "";

	public RecyclerMianDanAdapter(Context context,
			List<HashMap<String, String>> imageUrls, XRecyclerView recyclerview,
			RecycleItemClickListener itemClickListener2, String msgInfo) {
		super();
		this.context = context;
		this.ImageUrls = imageUrls;
		this.recyclerview = recyclerview;
		this.msgInfo = msgInfo;
		itemClickListener = itemClickListener2;
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private TextView tv_item_fajian;// 发送人姓名
		private TextView line_item_shoujian;// 发送人电话
		private TextView line_item_lanshou;// 发送人地址
		private TextView line_item_zhandian;// 详细
		private TextView tv_item_fajian2;
		private TextView line_item_shoujian2;
		private TextView line_item_lanshou2;
		private TextView line_item_zhandian2;

		public MyViewHolder(View view) {
			super(view);
			tv_item_fajian = (TextView) view
					.findViewById(R.id.tv_item_fajian);// 发送人姓名
			line_item_shoujian = (TextView) view
					.findViewById(R.id.line_item_shoujian);// 发送人电话
			line_item_lanshou = (TextView) view
					.findViewById(R.id.line_item_lanshou);// 发送人地址
			line_item_zhandian = (TextView) view
					.findViewById(R.id.line_item_zhandian);// 详细
			tv_item_fajian2 = (TextView) view
					.findViewById(R.id.tv_item_fajian2);
			line_item_shoujian2 = (TextView) view
					.findViewById(R.id.line_item_shoujian2);
			line_item_lanshou2 = (TextView) view
					.findViewById(R.id.line_item_lanshou2);
			line_item_zhandian2 = (TextView) view
					.findViewById(R.id.line_item_zhandian2);

			// The holder is its own click listener, so itemClickListener must be non-null by the
			// time any row is tapped.
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			itemClickListener.onItemClick(v, getLayoutPosition());
		}

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) {

		// attachToRoot is false because RecyclerView adds the row itself; the parent is still
		// passed so the layout's size parameters apply.
		View view = LayoutInflater.from(context).inflate(
				R.layout.line_miandan_item, group, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		// Every value read here is dereferenced with toString, so a map lacking any of the sender_
		// keys used below throws a NullPointerException during binding.
		holder.line_item_lanshou.setText(ImageUrls.get(position)
				.get("sender_address").toString().trim());
		holder.line_item_shoujian.setText(ImageUrls.get(position)
				.get("sender_tel").toString().trim());
		holder.tv_item_fajian.setText(ImageUrls.get(position)
				.get("sender_name").toString().trim());

		// Each part is trimmed before joining, with no separator: province " A", city "B " and
		// area "C" give "ABC".
		holder.line_item_zhandian.setText(ImageUrls.get(position)
				.get("sender_province").toString().trim()
				+ ImageUrls.get(position).get("sender_city").toString().trim()
				+ ImageUrls.get(position).get("sender_area").toString().trim());

		// Only logs whether the match count for this row's name against msgInfo is at least one;
		// the result changes nothing on screen.
		MLog.i("匹配项",
				msgInfo
						+ "结果输出"
						+ (matchString.matchStringByRegularExpression(ImageUrls
								.get(position).get("sender_name").toString()
								.trim(), msgInfo) >= 1));

		// Both branches set all four captions, so a recycled holder never keeps captions from the
		// other mode; any msgInfo other than exactly "fahuoren" takes the second set.
		if ("fahuoren".equals(msgInfo)) {
			holder.tv_item_fajian2.setText("发货人姓名：");
			holder.line_item_shoujian2.setText("发货人电话：");
			holder.line_item_lanshou2.setText("发货人地址：");
			holder.line_item_zhandian2.setText("详细地址：");
		} else {
			holder.tv_item_fajian2.setText("收货人姓名：");
			holder.line_item_shoujian2.setText("收货人电话：");
			holder.line_item_lanshou2.setText("收货人地址：");
			holder.line_item_zhandian2.setText("详细地址：");
		}

	}

	@Override
	public int getItemCount() {
		return ImageUrls.size();
	}

	@Override
	public void onClick(View v) {
		int itemPosition = recyclerview.getChildAdapterPosition(v);
	}
}
