/*
 * Binds each map in a list to a grid cell showing an image, a "name" label and a count badge. The
 * cyximg_item layout is inflated only when no recycled view arrives, and its three views are
 * cached in a ViewHolder1 set as the tag. The badge text comes from "shuzi" and is visible unless
 * that value's string is exactly "0". Every map needs "img", "name", "id" and "shuzi" entries,
 * because each is cast or converted with no default.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	public static final int SIZE = 9;
	private Context mContext;
	private List<HashMap<String,Object>> neiRongDate = new ArrayList<>();

	public MyGridAdapter(Context context,List<HashMap<String, Object>> date) {
		this.mContext = context;
		this.neiRongDate = date;
	}

	@Override
	public int getCount() {
		return neiRongDate.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder1 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cyximg_item, parent, false);
				holder = new ViewHolder1();
				holder.tv = (TextView) BaseViewHolder.get(convertView, R.id.tv_item);
				holder.textView_shuzi = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi);
				holder.iv = (ImageView) BaseViewHolder.get(convertView, R.id.iv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// "img" is applied as a background resource, so it must be an Integer resource id.
			holder.iv.setBackgroundResource((Integer) neiRongDate.get(position).get("img"));

			holder.tv.setText(neiRongDate.get(position).get("name").toString());

			// "id" is read for every row, so a map without that key throws a NullPointerException
			// here.
			if ("0".equals(neiRongDate.get(position).get("id").toString())) {
				holder.tv.setTextColor(Color.parseColor("#4c4c4c"));
			} else {
				holder.tv.setTextColor(Color.parseColor("#4c4c4c"));
			}

				// Only the exact string "0" hides the badge: "00" or "0.0" would be shown as text.
				// Both branches set visibility, so a recycled cell that last showed a badge does
				// not keep it.
				if (!"0".equals(neiRongDate.get(position).get("shuzi").toString())) {
					holder.textView_shuzi.setText(neiRongDate.get(position).get("shuzi").toString());
					holder.textView_shuzi.setVisibility(View.VISIBLE);
				} else {
					holder.textView_shuzi.setVisibility(View.GONE);
				}


		return convertView;

	}

	/**
	 * Caches the three views of one cell so that binding skips the lookups.
	 */
	public class ViewHolder1 {
		ImageView iv;
		TextView tv;
		TextView textView_shuzi;
	}
}
