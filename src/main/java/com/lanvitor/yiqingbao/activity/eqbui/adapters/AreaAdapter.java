/*
 * A ClassifyMainAdapter over the given map list, built with the fixed string "area".
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 县区列表，选中项高亮
 */
public class AreaAdapter extends ClassifyMainAdapter {

    public AreaAdapter(Context context, List<? extends Map<String, ?>> list) {
        super(context, list, "area");
    }
}
