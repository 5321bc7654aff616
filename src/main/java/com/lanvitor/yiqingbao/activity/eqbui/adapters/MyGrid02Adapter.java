/*
 * Fills a grid of tiles, using the grid_item011 layout, from a list of maps. Each map holds an
 * image resource id under "img", a label under "name" and a count under "shuzi". Only one tile,
 * matched by its exact name, shows a count badge in textView_shuzi1. Views are recycled through a
 * ViewHolder1 kept as the view's tag.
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

public class MyGrid02Adapter extends BaseAdapter {
    private Context mContext;

    public static final int SIZE = 9;

    private List<HashMap<String, Object>> neiRongDate = new ArrayList<>();

    public MyGrid02Adapter(Context context, List<HashMap<String, Object>> neiRongDate) {
        this.mContext = context;
        this.neiRongDate = neiRongDate;
    }

    @Override
    public int getCount() {
        return neiRongDate.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the map at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item011, parent, false);
            holder = new ViewHolder1();
            holder.tv = (TextView) BaseViewHolder.get(convertView, R.id.tv_item);
            holder.textView_shuzi = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi);
            holder.textView_shuzi1 = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi1);
            holder.iv = (ImageView) BaseViewHolder.get(convertView, R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // "img" must hold an Integer resource id, or the cast throws; "name" must be non-null for
        // toString.
        holder.iv.setImageResource((Integer)neiRongDate.get(position).get("img"));
        holder.tv.setText(neiRongDate.get(position).get("name").toString());
        holder.tv.setTextColor(Color.parseColor("#4c4c4c"));
        // For other tiles, textView_shuzi1 is hidden so a recycled view does not keep its earlier
        // visibility and text.
        if (neiRongDate.get(position).get("name").equals("面单反馈")){
            // equals compares against the String "0", so the count must be stored as a String to
            // be hidden; an Integer 0 would show 0. For a non-zero count such as "5", the badge
            // shows 5.
            if (neiRongDate.get(position).get("shuzi").equals("0")){
                holder.textView_shuzi1.setVisibility(View.GONE);
            }else {
                holder.textView_shuzi1.setVisibility(View.VISIBLE);
                // Appending an empty string turns any stored object into its string form for
                // setText.
                holder.textView_shuzi1.setText(neiRongDate.get(position).get("shuzi")+"");
            }
        }else {
            holder.textView_shuzi1.setVisibility(View.GONE);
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
