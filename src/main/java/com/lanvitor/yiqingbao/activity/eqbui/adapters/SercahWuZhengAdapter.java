/*
 * Binds a list of string maps to rows of the serach_wuzhenglist_layout, one map per row, reading
 * each value by key. Each row shows an optional person in charge, squadron, distance, user, a
 * shelf-removal count, an address and a remote image. Tapping the navigation text copies that
 * row's coordinates and address into the adapter fields mapx, mapy and customer_address, and
 * showMarker then reads those fields to open an external map app, so the fields must be filled
 * before showMarker runs. Tapping the image opens ImagePagerActivity with that single image URL,
 * and an optional listener receives taps on the whole row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.OpenExternalMapAppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SercahWuZhengAdapter extends RecyclerView.Adapter {

	/**
	 * Used as the context for Toasts, Glide and starting activities, so it must outlive the list
	 * it shows.
	 */
	private Activity activity;
	private List<HashMap<String, String>> list;
	private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
	private String msgInfo = "";

	/**
	 * Set by the navigation click just before showMarker reads it; mapx and mapy hold a row's
	 * longitude and latitude as strings.
	 */
	private String mapx = "";
	private String customer_address = "";
	private String mapy = "";

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to it show after
	 * the RecyclerView is notified.
	 */
	public SercahWuZhengAdapter(List<HashMap<String, String>> list,
			String msgInfo, Activity activity) {
		this.msgInfo = msgInfo;
		this.list = list;
		this.activity = activity;
	}

	/**
	 * 设置条目点击回调
	 */
	public void setOnRecyclerViewItemListener(
			OnRecyclerViewItemListener listener) {
		// Only rows bound after this call get the whole-row click handler, because
		// onBindViewHolder attaches it only when the listener is non-null.
		mOnRecyclerViewItemListener = listener;
	}

	/**
	 * 2.创建ViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.serach_wuzhenglist_layout, parent, false);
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
			itemOnClick(holder);
		}

		final sheetViewHolder mHolder = (sheetViewHolder) holder;
		// The responsible-person line appears only when group_person is non-empty and not the
		// literal text "null"; for example "null" or a missing key gives GONE, and "Li" gives
		// "负责人：Li".
		if (!TextUtils.isEmpty(list.get(position).get("group_person"))) {
			if (!list.get(position).get("group_person").equals("null")) {
				mHolder.line_item_fuzeeren.setVisibility(View.VISIBLE);
				mHolder.line_item_fuzeeren.setText("负责人："
						+ list.get(position).get("group_person"));
			}
			else{
				mHolder.line_item_fuzeeren.setVisibility(View.GONE);
			}
		}else{
			mHolder.line_item_fuzeeren.setVisibility(View.GONE);
		}

		// The keys squadron, distance, user, shelves_num, address, detail_address, url_head and
		// img_url must all be present, because toString() on a missing value throws
		// NullPointerException.
		mHolder.line_item_squadron.setText(list.get(position)
				.get("squadron").toString().trim());
		mHolder.line_itddr.setText(list.get(position).get("distance")
				.toString().trim());
		mHolder.getTv_sheetRow1().setText(
				list.get(position).get("user").toString().trim());
		// Shows the shelf-removal count with leading spaces; for example shelves_num " 3 " becomes
		// "      下架3次".
		mHolder.getTv_sheetRow2().setText(
				"      下架" + list.get(position).get("shelves_num").toString().trim()
						+ "次");
		mHolder.getTv_sheetRow3().setText(
				list.get(position).get("user").toString().trim());

		// Joins the two address parts after each passes through name(), so address "A" with
		// detail_address "null" shows "A无".
		mHolder
				.getTv_sheetRow4()
				.setText(
						name(list.get(position).get("address").toString()
								.trim())
								+ name(list.get(position).get("detail_address")
										.toString().trim()));

		mHolder.getTv_sheetRow5().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the row at the position this holder was bound with, so the coordinates
				// match what the row was showing when it was bound.
				mapx = list.get(position).get("longitude").toString().trim();
				mapy = list.get(position).get("latitude").toString().trim();
				customer_address = list.get(position).get("address").toString()
						.trim()
						+ "----"
						+ list.get(position).get("detail_address").toString()
								.trim();
				// Shows the combined text, for example "A----B", before handing the stored values
				// to showMarker.
				Toast.makeText(activity, customer_address, Toast.LENGTH_SHORT)
						.show();

				showMarker();
			}
		});

		// The image URL is url_head followed directly by img_url; with disk caching off each load
		// goes back to the source, and a failed load shows the default drawable.
		Glide.with(activity)
				.load(list.get(position).get("url_head").toString().trim()
						+ list.get(position).get("img_url").toString().trim())
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				// 不使用磁盘缓存
				.error(R.drawable.im_skin_icon_imageload_default)
				.into(mHolder.imageView_dianmain);

		mHolder.imageView_dianmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a one-element URL list so the pager opens on that single image at index
				// 0.
				List<String> urls = new ArrayList<String>();
				String urlTmp = "";

				urlTmp = list.get(position).get("url_head").toString().trim()
						+ list.get(position).get("img_url").toString().trim();

				urls.add(urlTmp);

				Intent intent = new Intent(activity,
						ImagePagerActivity.class);// 图片浏览的界面
				intent.putExtra("image_urls", (Serializable) urls);
				intent.putExtra("image_index", 0);
				// The new-task flag lets the activity start even when the stored context is not
				// treated as an activity task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				activity.startActivity(intent);

			}
		});

	}

	/**
	 * Maps null, "null" and "nullnullnull" to "无" so missing address parts read as a placeholder;
	 * any other text is returned unchanged.
	 */
	private String name(String str) {
		if (str == null || "null".equals(str) || "null" == str || "" == str
				|| str == null || "nullnullnull".equals(str)
				|| "nullnullnull" == str || "" == str) {
			str = "无";
		}
		return str;
	}

	// 调用地图的经纬度坐标
	private void showMarker() {
		String longitude;
		String latitude;
		String name;

		// Joins and re-splits the stored coordinates; for example "113.6" and "34.7" give
		// ["113.6", "34.7"], while an empty latitude gives "113.6," whose split drops the trailing
		// empty part and leaves length 1, so the format-error Toast shows.
		String location = mapx + "," + mapy;
		if (TextUtils.isEmpty(location)) {
			Toast.makeText(activity, "请填写经纬度", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] split = location.split(",");
		if (split.length < 2) {
			Toast.makeText(activity, "经纬度格式有误", Toast.LENGTH_SHORT).show();
			return;
		}
		longitude = split[0];
		latitude = split[1];
		// The place name and the description both come from customer_address, which the navigation
		// click always fills with at least "----".
		name = customer_address;
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activity, "请填写地名", Toast.LENGTH_SHORT).show();
			return;
		}
		String address = customer_address;
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(activity, "请填写地名描述", Toast.LENGTH_SHORT).show();
			return;
		}
		// Hands longitude, latitude and the address text to the external map helper, with an empty
		// string and the fixed label "豫情报" as the last two arguments.
		OpenExternalMapAppUtils.openMapMarker(activity, longitude, latitude,
				name, "", "豫情报");
	}

	/**
	 * 为整个条目设置点击事件
	 */
	private void itemOnClick(final RecyclerView.ViewHolder holder) {
		// 如果设置了回调，则设置点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the holder's position when the tap happens, not when the row was bound, so
				// the callback reports where the row currently sits.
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

		/**
		 * Several views are reached through the row getters: tv_item_license shows the shelf
		 * count, line_item_name repeats the user, and line_item_daohang is the navigation tap
		 * target.
		 */
		public TextView tv_item_custname, line_item_name, tv_item_license,
				line_item_squadron, line_itddr, line_item_fuzeeren,
				line_item_contact_address, line_item_daohang;
		public ImageView imageView_dianmain;
		public View mView;

		/**
		 * Looks each view up once, so binding does not repeat findViewById on every scroll.
		 */
		public sheetViewHolder(View itemView) {
			super(itemView);

			mView = itemView;
			line_item_squadron = (TextView) itemView
					.findViewById(R.id.line_item_squadron);

			tv_item_custname = (TextView) itemView
					.findViewById(R.id.tv_item_custname); // 客户名称
			tv_item_license = (TextView) itemView
					.findViewById(R.id.tv_item_license);
			line_item_name = (TextView) itemView
					.findViewById(R.id.line_item_name);
			imageView_dianmain = (ImageView) itemView
					.findViewById(R.id.imageView_dianmain);

			line_item_contact_address = (TextView) itemView
					.findViewById(R.id.line_item_contact_address);

			line_item_daohang = (TextView) itemView
					.findViewById(R.id.line_item_daohang);

			line_itddr = (TextView) itemView.findViewById(R.id.line_itddr);

			line_item_fuzeeren = (TextView) itemView
					.findViewById(R.id.line_item_fuzeeren);
		}

		/**
		 * Row 1 through row 5 map in order to customer name, license, name, contact address and
		 * navigation views.
		 */
		public TextView getTv_sheetRow1() {
			return tv_item_custname;
		}

		public TextView getTv_sheetRow2() {
			return tv_item_license;
		}

		public TextView getTv_sheetRow3() {
			return line_item_name;
		}

		public TextView getTv_sheetRow4() {
			return line_item_contact_address;
		}

		public TextView getTv_sheetRow5() {
			return line_item_daohang;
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
