/*
 * Shows a list of maps by each row's "city" value, with the row layout and selected-row highlight
 * taken from the parent adapter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 城市列表，选中项高亮
 */
public class CityAdapter extends ClassifyMainAdapter {

    public CityAdapter(Context context, List<? extends Map<String, ?>> list) {
        super(context, list, "city");
    }
}
