/*
 * Adds the support library's default divider between RecyclerView items, passing the context and
 * orientation to DividerItemDecoration unchanged.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线，orientation 同 DividerItemDecoration（1 为竖直列表）
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
