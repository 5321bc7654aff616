/*
 * Supplies rows for an AdapterView from a list of maps. Each row shows the map's "name" text over
 * a background resource taken from its "color" entry. getView reuses a recycled row when one is
 * passed in and keeps the looked-up views in a ViewHolder1 stored as the row's tag, so the lookups
 * happen once per inflated row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TheParcelStatisticsAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String, Object>> neiRongDate = new ArrayList<>();
    public static final int SIZE = 9;


    public TheParcelStatisticsAdapter(Context context, List<HashMap<String, Object>> neiRongDate) {
        mContext = context;
        this.neiRongDate = neiRongDate;
    }


    @Override
    public int getCount() {
        return neiRongDate.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder1 holder = null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder tagged; otherwise the tag already holds the holder made when that row was
        // inflated.
        if(v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.theparcelstatistics_main, parent, false);
            holder = new ViewHolder1();
            holder.layout_bg = (LinearLayout) BaseViewHolder.get(v, R.id.layout_bg);
            holder.textView_item = (TextView) BaseViewHolder.get(v, R.id.textView_item);
            v.setTag(holder);
        } else {
            holder = (ViewHolder1) v.getTag();
        }

        // Each map needs a "color" entry holding an Integer resource id and a non-null "name"; if
        // either is missing, unboxing or toString throws NullPointerException.
        holder.layout_bg.setBackgroundResource((Integer)(neiRongDate.get(position).get("color")));
        holder.textView_item.setText(neiRongDate.get(position).get("name").toString());

        return v;
    }

    public class ViewHolder1 {
        LinearLayout layout_bg;
        TextView textView_item;
    }

}
