/*
 * Callback pair for a tap or long press on a list item at a position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.view.View;

public interface OnItemClickLitener {

    void onItemClick(View view, int position);

    public void onItemLongClick(View view , int position);


}
