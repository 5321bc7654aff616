/*
 * Feeds a grid from a list of maps, one cell per map, showing each map's "name" and "shuzi" values
 * as text. getView inflates grid_item111 only when no recycled cell is passed in, caches both
 * TextViews in a ViewHolder1 stored as the view's tag, and reads them back from the tag on reuse.
 * Both values are converted with toString, so every map must hold non-null "name" and "shuzi"
 * entries.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGrid03Adapter extends BaseAdapter {
	public static final int SIZE = 9;
	private Context mContext;
	private List<HashMap<String,Object>> neiRongDate = new ArrayList<>();

	/**
	 * Keeps the caller's list itself, so later edits to it appear once the grid is notified.
	 */
	public MyGrid03Adapter(Context context,List<HashMap<String, Object>> date) {
		this.mContext = context;
		this.neiRongDate = date;
	}

	@Override
	public int getCount() {

			return neiRongDate.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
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
						R.layout.grid_item111, parent, false);
				holder = new ViewHolder1();
				holder.tv = (TextView) BaseViewHolder.get(convertView, R.id.tv_item);
				holder.textView_shuzi = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi);
				convertView.setTag(holder);
			} else {
				// A recycled cell already carries the holder set when it was inflated, so no view
				// lookups are repeated.
				holder = (ViewHolder1) convertView.getTag();
			}


			// The colour is reapplied on every bind, so a recycled cell always ends up with this
			// text colour.
			holder.tv.setText(neiRongDate.get(position).get("name").toString());
			holder.tv.setTextColor(Color.parseColor("#4c4c4c"));


		holder.textView_shuzi.setText(neiRongDate.get(position).get("shuzi").toString());

		return convertView;

	}

	public class ViewHolder1 {
		TextView tv;
		TextView textView_shuzi;
	}
}
