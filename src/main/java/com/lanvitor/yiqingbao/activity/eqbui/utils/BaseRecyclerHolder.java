/*
 * A ViewHolder that caches child views by id, so each id is searched in the row only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 缓存子控件
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found for it in this row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, and it is searched again on every later call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a caller asking for the wrong view type gets a ClassCastException at the
        // call site.
        return (T) view;
    }

    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
