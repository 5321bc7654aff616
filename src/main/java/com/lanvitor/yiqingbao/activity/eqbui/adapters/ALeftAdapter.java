/*
 * Fills a ListView-style list with name strings, one layout_left_item_a row per string.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

/**
 * 统计表左侧固定的名称列
 */
public class ALeftAdapter extends BaseAdapter {
	private Context context;
	List<String> list;

	public ALeftAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to recycle; a reused row just gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item_a, parent, false);
		}
		((TextView) convertView.findViewById(R.id.left_item_textview0)).setText(list.get(position));
		return convertView;
	}
}
