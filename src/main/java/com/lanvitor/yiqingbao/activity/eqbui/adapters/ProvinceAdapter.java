/*
 * Lists maps by their "province" value, reusing the parent adapter's row layout and selected-row
 * highlighting.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 省份列表，选中项高亮
 */
public class ProvinceAdapter extends ClassifyMainAdapter {

    public ProvinceAdapter(Context context, List<? extends Map<String, ?>> list) {
        super(context, list, "province");
    }
}
