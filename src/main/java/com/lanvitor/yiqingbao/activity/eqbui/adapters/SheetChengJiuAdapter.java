package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

/**
 * 成就表，四列
 */
public class SheetChengJiuAdapter extends SheetAdapter {

    /**
     * Uses the shared table adapter with four columns, so the fifth cell of each row stays hidden.
     */
    public SheetChengJiuAdapter(List<entity> list) {
        super(list, 4);
    }
}
