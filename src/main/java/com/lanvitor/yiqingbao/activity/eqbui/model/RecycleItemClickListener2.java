/*
 * Same shape as RecycleItemClickListener, but with the distinct method name onItemClick2.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import android.view.View;

public interface RecycleItemClickListener2 {
    void onItemClick2(View view, int position);
}
