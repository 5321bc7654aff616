/*
 * Builds the shared table adapter with five columns, so the fifth text cell of every row is
 * visible.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

/**
 * 月度统计表（序号、月份、卷烟、包裹、金额）
 */
public class Sheet0666Adapter extends SheetAdapter {

    public Sheet0666Adapter(List<entity> list) {
        super(list, 5);
    }
}
