/*
 * Feeds a single-choice ListView, with one row per map from the aty_work_guide_list layout. Each
 * row shows routeName, the route in brackets and num in brackets when num is not empty. The row at
 * selectedPosition gets a check image and a highlighted background. setSelectedPosition only
 * changes the stored index, so the mark moves when the list next redraws its rows.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class CustAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> persons;
    /**
     * -1 matches no row, since positions start at 0.
     */
    private int selectedPosition = -1;// 选中的位置

    Context context;

    public CustAdapter(Context context, List<HashMap<String, Object>> persons) {
        this.persons = persons;
        this.context = context;
    }

    public CustAdapter(Context context, List<HashMap<String, Object>> persons, int p) {
        this.persons = persons;
        this.context = context;
        selectedPosition = p;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids change whenever the list order changes.
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> p = persons.get(position);
        ViewHolder holder;

        // Inflates a new row and caches its views in a tag only when the list has no recycled view
        // to pass in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aty_work_guide_list, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.imageView2);
            holder.tv_cate_name = (TextView) convertView.findViewById(R.id.tv_cate_name);
            holder.tv_cate_num = (TextView) convertView.findViewById(R.id.tv_cate_num);
            holder.tv_cate_id = (TextView) convertView.findViewById(R.id.tv_cate_id);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            Log.d("selectedPosition", "旧的convertView,position=" + position);
        }
        // The keys num, routeName and route must all be present. An empty num such as "" shows
        // blank text, while "5" shows "[5]".
        if (!"".equals(p.get("num").toString().trim())) {
            holder.tv_cate_num.setText("[" + p.get("num").toString().trim() + "]");
        } else {
            holder.tv_cate_num.setText("");
        }
        holder.tv_cate_name.setText(p.get("routeName").toString().trim());
        holder.tv_cate_id.setText("[" + p.get("route").toString().trim() + "]");
        // Resets the color, image and background on every bind, because a recycled view may come
        // from the selected row and would otherwise keep its check mark.
        holder.tv_cate_name.setTextColor(Color.BLACK);
        holder.img.setImageDrawable(null);

        convertView.setBackgroundDrawable(null);

        if (selectedPosition == position) {
            holder.img.setImageResource(R.drawable.duigou);
            convertView.setBackgroundResource(R.drawable.workbg_shape);

        }
        return convertView;
    }


    public class ViewHolder {
        TextView tv_cate_name;
        TextView tv_cate_num;
        ImageView img;
        TextView tv_cate_id;
    }
}
