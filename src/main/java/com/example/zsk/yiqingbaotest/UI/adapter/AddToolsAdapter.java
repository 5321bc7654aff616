/*
 * Lists vehicles as two-line rows: the plate number as the title, with type, car type and colour
 * below, separated by two spaces.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;

import com.example.zsk.yiqingbaotest.UI.moudle.VehicleTool;

import java.util.List;

/**
 * 交通工具列表：车牌号，类型、车型与颜色
 */
public class AddToolsAdapter extends TextRowAdapter<VehicleTool> {

    public AddToolsAdapter(Context context, List<VehicleTool> list) {
        super(context, list);
    }

    @Override
    String title(VehicleTool item) {
        return item.getPlateNumber();
    }

    @Override
    String detail(VehicleTool item) {
        // String concatenation prints a null field as the word null.
        return item.getToolType() + "  " + item.getCarType() + "  " + item.getColor();
    }
}
