/*
 * Fills one grid cell per map with an icon from the "img" resource id, a "name" label and a count
 * badge taken from "shuzi". Cells from grid_item0111 are inflated only when no recycled view is
 * given, and their four views are cached in a ViewHolder1 tag. The "shuzi" string is parsed as an
 * int to pick which of two TextViews shows: textView_shuzi1 for positive values, textView_shuzi
 * for negative ones, and neither for zero.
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

public class MyGrid04Adapter extends BaseAdapter {
	public static final int SIZE = 9;
	private Context mContext;
	private List<HashMap<String,Object>> neiRongDate = new ArrayList<>();

	public MyGrid04Adapter(Context context, List<HashMap<String, Object>> date) {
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
						R.layout.grid_item0111, parent, false);
				holder = new ViewHolder1();
				holder.tv = (TextView) BaseViewHolder.get(convertView, R.id.tv_item);
				holder.textView_shuzi = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi);
				holder.textView_shuzi1 = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi1);
				holder.iv = (ImageView) BaseViewHolder.get(convertView, R.id.iv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
		// "img" must be an Integer resource id; any other type fails the cast.
		holder.iv.setImageResource((Integer) neiRongDate.get(position).get("img"));

			holder.tv.setText(neiRongDate.get(position).get("name").toString());
			holder.tv.setTextColor(Color.parseColor("#4c4c4c"));


				// A "shuzi" value that is not an integer string makes parseInt throw. For example,
				// "3" hides textView_shuzi and shows textView_shuzi1, while "-1" does the reverse.
				// Every branch sets both visibilities so that a recycled cell never keeps the
				// state of its earlier row.
				if (Integer.parseInt(neiRongDate.get(position).get("shuzi").toString()) > 0) {
					holder.textView_shuzi.setVisibility(View.GONE);
					holder.textView_shuzi1.setVisibility(View.VISIBLE);
				} else if (Integer.parseInt(neiRongDate.get(position).get("shuzi").toString()) < 0) {
					holder.textView_shuzi.setVisibility(View.VISIBLE);
					holder.textView_shuzi1.setVisibility(View.GONE);
				} else {
					holder.textView_shuzi.setVisibility(View.GONE);
					holder.textView_shuzi1.setVisibility(View.GONE);
				}

				// Values of 99 and above are capped, so 150 reads "99+" and 42 reads "42". For a
				// negative value the text still goes into textView_shuzi1, which the branch above
				// has hidden.
				if (Integer.parseInt(neiRongDate.get(position).get("shuzi").toString()) >= 99) {
					holder.textView_shuzi1.setText("99+");
				} else {
					holder.textView_shuzi1.setText(neiRongDate.get(position).get("shuzi").toString());
				}



		return convertView;

	}

	public class ViewHolder1 {
		ImageView iv;
		TextView tv;
		TextView textView_shuzi;
		TextView textView_shuzi1;
	}
}
