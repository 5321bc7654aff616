/*
 * Single-method callback, so callers may implement it with a lambda or an anonymous class.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.view.View;

/**
 * Click on a RecyclerView row: the row's view and its position.
 */
public interface RecycleItemClickListener {
    void onItemClick(View view, int position);
}
