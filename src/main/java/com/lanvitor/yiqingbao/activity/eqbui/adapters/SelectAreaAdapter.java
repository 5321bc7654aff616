/*
 * Picks the key each row shows from type: 0 reads "city" and any other value reads "area".
 * Highlighting comes from the parent adapter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 选择地区：type 0 为城市列表（"city"），1 为县区列表（"area"），选中项高亮
 */
public class SelectAreaAdapter extends ClassifyMainAdapter {

    public SelectAreaAdapter(Context context, List<? extends Map<String, ?>> list, int type) {
        super(context, list, type == 0 ? "city" : "area");
    }
}
