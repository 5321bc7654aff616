/*
 * Backs a ListView of map entries and keeps one selected index. Only the selected row gets a check
 * drawable and a white background. The index starts at -1 (no row) or comes from the four-argument
 * constructor. Rows reuse convertView, with a ViewHolder stored as the view's tag.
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

public class MerchAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem read it directly.
     */
    private List<HashMap<String,  Object>> persons;
    private Context context;
    /** 记录选中的item*/
    private int selectedPosition = -1;
    private String flag;

    public MerchAdapter(Context context, List<HashMap<String,  Object>> persons) {
        this.persons = persons;
        this.context = context;
    }
    public MerchAdapter(Context context, List<HashMap<String,  Object>> persons, int selectedPosition, String flag) {
        this.persons = persons;
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.flag = flag;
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
        return position;
    }

    /**
     * Does not refresh the list, so callers must call notifyDataSetChanged afterwards.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> stringStringHashMap = persons.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aty_merchtype_list, null);
            viewHolder = new ViewHolder();
            viewHolder.changyong_merch = (ImageView) convertView.findViewById(R.id.changyong_merch);
            viewHolder.img =  (ImageView) convertView.findViewById(R.id.imageView2);
            viewHolder.tv_cate_name = (TextView) convertView.findViewById(R.id.tv_cate_name);

            convertView.setTag(viewHolder);
            //通过setTag(),将ViewHolder存储在View中
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Logs each time a recycled view is reused.
            Log.d("selectedPosition", "旧的convertView,position=" + position);
        }

        "brand".equals(flag);
        // Every visual state is reset first, because a recycled view may come from the previously
        // selected row. Without this reset, the check mark would appear on several rows.
        viewHolder.tv_cate_name.setTextColor(Color.BLACK);
        viewHolder.img.setImageDrawable(null);
        convertView.setBackgroundDrawable(null);
        // 重新设置选中状态
        if (selectedPosition == position) {
            viewHolder.img.setImageResource(R.drawable.duigou);
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }




    /**
     * 避免重复调用findViewById而产生的效率低，将查找的控件缓存起来，以空间换时间
     *
     */
    public class ViewHolder {
        ImageView changyong_merch;
        ImageView img;

        TextView tv_cate_name;
    }
}
