/*
 * Feeds a list of Stock rows into a list widget, showing seven text fields of each Stock in one
 * inflated row layout. getCount and getItem treat a null list as empty, so getView is only asked
 * for positions that exist. Rows are recycled through the view holder stored as each row's tag, so
 * the seven findViewById lookups run once per inflated row, not once per bind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Stock;

import java.util.List;

public class ARightAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored as passed in; a null list makes the adapter report zero rows.
	 */
	List<Stock> list;

	public ARightAdapter(Context context, List<Stock> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, e.g. the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		// A null convertView means no row is free for reuse, so one is inflated and its holder
		// attached as the tag; otherwise the holder is read back from that tag.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item_a, parent, false);
			holder.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview0);
			holder.textView2 = (TextView) convertView.findViewById(R.id.right_item_textview1);
			holder.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview2);
			holder.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview3);
			holder.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview4);
			holder.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview5);
			holder.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview6);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// All seven texts are rewritten on every call, because a recycled row still shows the
		// previous Stock's text.
		Stock stock = (Stock) getItem(position);
		holder.textView1.setText(stock.getTxt1());
		holder.textView2.setText(stock.getTxt2());
		holder.textView3.setText(stock.getTxt3());
		holder.textView4.setText(stock.getTxt4());
		holder.textView5.setText(stock.getTxt5());
		holder.textView6.setText(stock.getTxt6());
		holder.textView7.setText(stock.getTxt7());
		return convertView;
	}

	/**
	 * Caches the seven text views of one row; textView1 to textView7 map to the layout ids
	 * right_item_textview0 to right_item_textview6.
	 */
	static class ViewHold {
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
		TextView textView6;
		TextView textView7;
	}
}
