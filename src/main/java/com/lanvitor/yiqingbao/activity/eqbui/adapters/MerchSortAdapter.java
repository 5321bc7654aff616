/*
 * Lists Merch records in a ListView, each grouped under a header letter taken from its sort
 * letters. It implements SectionIndexer with character codes as the section values. getView asks
 * getSectionForPosition for the row's section and getPositionForSection for where that section
 * first appears. It shows the letter header only when the two match, so each letter gets one
 * header at its first row. updateListView swaps in a new list and redraws every row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Merch;

import java.util.List;

public class MerchSortAdapter extends BaseAdapter implements SectionIndexer {
	private List<Merch> list = null;
	private Context mContext;
	
	public MerchSortAdapter(Context mContext, List<Merch> list) {
		this.list = list;
		this.mContext = mContext;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<Merch> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Merch mContent = list.get(position);
		// A new row view is inflated and its text views are cached in a ViewHolder tag. A recycled
		// view reuses the cached holder, so findViewById runs once per view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.line_merch_item, null);
			viewHolder.tvId = (TextView) convertView.findViewById(R.id.txt_user_id);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.txt_user_name);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.txt_catalog);
			viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.txt_user_list_info);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvId.setText(this.list.get(position).getId());
		viewHolder.tvName.setText(this.list.get(position).getName());
		viewHolder.tvInfo.setText(this.list.get(position).getWholesale());
		// A buyNum of "0" clears both the count and the unit, so a recycled row does not keep an
		// earlier row's count. Any other value is shown with the unit.
		if(!"0".equals(this.list.get(position).getBuyNum())){
			viewHolder.tv_num.setText(this.list.get(position).getBuyNum());//tv_num条数
			viewHolder.tv_danwei.setText("条");//tv_danwei单位
		}else {
			viewHolder.tv_num.setText("");
			viewHolder.tv_danwei.setText("");
		}

		return convertView;
	}
	
	final static class ViewHolder {
		TextView tvId;
		TextView tvName;
		TextView tvInfo;
		TextView tvLetter;
		TextView tv_num;
		TextView tv_danwei;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter; for example, 'A' gives 65. An
		// empty sort string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan, so each header check costs O(n); -1 means no row begins with that
		// section code.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
