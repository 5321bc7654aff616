/*
 * Callback for a row click, given the clicked view and its position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.view.View;

/**
 * 监听点击每一条的事件
 */
public interface MyItemClickListener {

    public void onItemClick(View view, int postion);

}
