/*
 * Fills a grid of tiles from a list of maps, one map per tile. Each map gives an image resource
 * under "img", a label under "name" and a count under "shuzi". Views are recycled through a
 * ViewHolder1 stored as the view's tag. The count badge is shown only for non-zero counts, and its
 * text is capped.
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

public class MyGrid01Adapter extends BaseAdapter {
    private Context mContext;

    public static final int SIZE = 9;

    private List<HashMap<String, Object>> neiRongDate = new ArrayList<>();

    public MyGrid01Adapter(Context context, List<HashMap<String, Object>> neiRongDate) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item01, parent, false);
            holder = new ViewHolder1();
            holder.tv = (TextView) BaseViewHolder.get(convertView, R.id.tv_item);
            holder.textView_shuzi = (TextView) BaseViewHolder.get(convertView, R.id.textView_shuzi);
            holder.iv = (ImageView) BaseViewHolder.get(convertView, R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // The "img" value must be an Integer resource id, or the cast throws. "name" and "shuzi"
        // must be non-null because toString is called on them.
        holder.iv.setImageResource((Integer)neiRongDate.get(position).get("img"));
        holder.tv.setText(neiRongDate.get(position).get("name").toString());
        holder.tv.setTextColor(Color.parseColor("#4c4c4c"));
        // Example: "0" hides the badge, "7" shows 7, and "150" shows 99+ because it is at least
        // 99. A non-numeric count makes parseInt throw.
        if (!"0".equals(neiRongDate.get(position).get("shuzi").toString())){
            holder.textView_shuzi.setVisibility(View.VISIBLE);
        }else {
            holder.textView_shuzi.setVisibility(View.GONE);
        }
        if (Integer.parseInt(neiRongDate.get(position).get("shuzi").toString()) >= 99){
            holder.textView_shuzi.setText("99+");
        }else {
            holder.textView_shuzi.setText(neiRongDate.get(position).get("shuzi").toString());
        }

        return convertView;
    }

    public class ViewHolder1 {
        ImageView iv;
        TextView tv;
        TextView textView_shuzi;
    }
}
