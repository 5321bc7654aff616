/*
 * Fills the fixed left column with row numbers. Its items are the xuhao maps that
 * PackagesPresenter builds, one per data row, so both lists have the same length.
 */
package com.obvovel.workstat.logistics.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Binds the row number of the fixed left column.
 */
public class XuHaoAdapyer extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public XuHaoAdapyer(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // The value is already text, counted from one: "1", "2" and so on.
        helper.setText(R.id.tv_xuhao, item.get("xuhao"));
    }
}
