/*
 * Lists maps by their "area" value, reusing the parent adapter's row layout and its selected-row
 * highlighting.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 地区筛选的右侧二级列表：显示每项的 "area"，选中项高亮
 */
public class ClassifyMoreAdapter extends ClassifyMainAdapter {

    public ClassifyMoreAdapter(Context context, List<? extends Map<String, ?>> list) {
        super(context, list, "area");
    }
}
