/*
 * One static helper that sizes a ListView by building and measuring every row itself instead of
 * letting the list scroll.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List helpers.
 */
public class UtilTools {
    /**
     * Sets a ListView's height to that of all its rows and dividers, so that it shows every row
     * inside a scrolling parent. Does nothing without an adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each row, so no row is
            // recycled.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
            // height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: 3 rows of 40px with 2px dividers give 124px, and 0 rows give
        // 0 because max keeps the divider count from going negative.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
