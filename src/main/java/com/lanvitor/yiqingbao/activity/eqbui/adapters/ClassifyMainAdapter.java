/*
 * Backs a ListView with a list of maps, showing for each row the value under one key and drawing
 * the row at selectedPosition in the selected colours. Subclasses only choose the key, through the
 * protected constructor. Callers move the highlight with setSelectItem and must then have the list
 * redraw.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 地区筛选的左侧一级列表：显示每项的 "txt"，选中项白底蓝字
 */
public class ClassifyMainAdapter extends BaseAdapter {
    private Context context;
    private List<? extends Map<String, ?>> list;
    /**
     * This is the map key whose value each row shows. A row whose map lacks the key shows an empty
     * string.
     */
    private String key;
    /**
     * The highlighted row starts as the first row. The value is not checked against the list size,
     * so a position outside the list highlights nothing.
     */
    private int selectedPosition = 0;

    public ClassifyMainAdapter(Context context, List<? extends Map<String, ?>> list) {
        this(context, list, "txt");
    }

    protected ClassifyMainAdapter(Context context, List<? extends Map<String, ?>> list, String key) {
        this.context = context;
        this.list = list;
        this.key = key;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_list, parent, false);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.item_classify_txt);
        Object value = list.get(position).get(key);
        txt.setText(value == null ? "" : value.toString());
        // Both branches set the background and the text colour because a recycled view may still
        // carry the colours of the row it showed before.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(Color.WHITE);
            txt.setTextColor(Color.parseColor("#3F8EF7"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            txt.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    public void setSelectItem(int position) {
        // Only the position is stored. Nothing here notifies the list, so the new highlight
        // appears on the next redraw.
        selectedPosition = position;
    }
}
