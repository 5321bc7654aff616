/*
 * Shows one Button per map in a grid, labelled with the map's "name", and reports taps on it by
 * position through an ItemClickListener. getView caches the Button in a ViewHolder1 tag when it
 * inflates grid_item_study and takes it back from the tag on recycled cells.
 * setOnItemClickListener must be called before any button is tapped, because the click handler
 * calls the listener directly.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGrid05Adapter  extends BaseAdapter {
	public static final int SIZE = 9;
	private Context mContext;
	private List<HashMap<String,Object>> neiRongDate = new ArrayList<HashMap<String, Object>>();
	private ItemClickListener onClickListener;

	public MyGrid05Adapter(Context context, List<HashMap<String, Object>> date) {
		this.mContext = context;
		this.neiRongDate = date;
	}

	/**
	 * Only one listener is held; a second call replaces the first.
	 */
	public void setOnItemClickListener(ItemClickListener onClickListener) {
		this.onClickListener = onClickListener;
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
					R.layout.grid_item_study, parent, false);
			holder = new ViewHolder1();
			holder.tv = (Button) BaseViewHolder.get(convertView, R.id.bt_tp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}


		holder.tv.setText(neiRongDate.get(position).get("name").toString());

		// A new handler is attached on every bind and replaces the one a recycled button held, so
		// the captured position always matches the row now shown.
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onItemClick(position);
			}
		});

		return convertView;

	}


	public class ViewHolder1 {
		Button tv;
	}

	/**
	 * Receives the adapter position of the tapped button.
	 */
	public interface ItemClickListener {
		public void onItemClick(int position);
	}
}
