/*
 * Creates the shared table adapter with five columns, keeping the fifth text cell shown in each
 * row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

/**
 * 物流统计表（序号、地区、包裹、数量、金额）
 */
public class Sheet06Adapter extends SheetAdapter {

    public Sheet06Adapter(List<entity> list) {
        super(list, 5);
    }
}
