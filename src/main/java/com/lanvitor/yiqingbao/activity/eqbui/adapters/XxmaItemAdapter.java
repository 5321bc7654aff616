/*
 * Wraps BaseQuickAdapter over a list of row groups, each itself a list of string maps, inflating
 * the given layout for each group; convert binds nothing, so rows show only the layout's own
 * content.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class XxmaItemAdapter extends BaseQuickAdapter<List<HashMap<String,String>>,BaseViewHolder> {

    public XxmaItemAdapter(int layoutResId, @Nullable List<List<HashMap<String, String>>> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, List<HashMap<String, String>> item) {
        // Nothing is bound for the items.
    }
}
