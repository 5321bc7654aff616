/*
 * Shows each Transgress as a row, with its time as the title line and its message as the detail
 * line, both unchanged.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;

import com.example.zsk.yiqingbaotest.UI.moudle.Transgress;

import java.util.List;

/**
 * 违法记录列表：时间与内容
 */
public class AddTransgressAdapter extends TextRowAdapter<Transgress> {

    public AddTransgressAdapter(Context context, List<Transgress> list) {
        super(context, list);
    }

    @Override
    String title(Transgress item) {
        return item.getTime();
    }

    @Override
    String detail(Transgress item) {
        return item.getMessage();
    }
}
