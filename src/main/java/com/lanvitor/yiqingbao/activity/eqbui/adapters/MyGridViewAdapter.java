/*
 * Serves one page of a paged grid from a shared list of maps. Page mIndex covers the slice that
 * starts at mIndex * mPagerSize, and each cell shows the map's "name" and "num" values.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 翻页宫格的一页：第 mIndex 页显示 mPagerSize 项（名称和数量）
 */
public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> listData;
    private int mIndex;
    private int mPagerSize;

    public MyGridViewAdapter(Context context, List<HashMap<String, String>> listData, int mIndex, int mPagerSize) {
        this.context = context;
        this.listData = listData;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
    }

    @Override
    public int getCount() {
        // The last page may be short. With 10 items and a page size of 8, page 1 shows min(8, 10 -
        // 8) = 2 cells.
        return Math.min(mPagerSize, listData.size() - mIndex * mPagerSize);
    }

    @Override
    public Object getItem(int position) {
        // Positions are local to the page, so the page offset is added to reach the item in the
        // whole list.
        return listData.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the whole list, so it stays unique across pages.
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, parent, false);
        }
        // The same offset as getItem applies here, so the cell shows the item for this page's
        // slice.
        HashMap<String, String> map = listData.get(position + mIndex * mPagerSize);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(map.get("name"));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(map.get("num"));
        return convertView;
    }
}
