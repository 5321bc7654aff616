/*
 * Uses the shared table adapter with five columns, so each row also shows its fifth text cell.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

/**
 * 智能提醒表（序号、名称、次数、数量、金额）
 */
public class Sheet055Adapter extends SheetAdapter {

    public Sheet055Adapter(List<entity> list) {
        super(list, 5);
    }
}
