package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.List;

/**
 * 新消息统计表，四列
 */
public class SheetmsgAdapter extends SheetAdapter {

    /**
     * Builds the shared table adapter with four columns, leaving each row's fifth cell hidden.
     */
    public SheetmsgAdapter(List<entity> list) {
        super(list, 4);
    }
}
