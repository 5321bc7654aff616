/*
 * Fills one row of the RenWu statistics list with the danwei name and three counts, each read as
 * text from the row's map.
 */
package com.obvovel.workstat.logistics.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Binds a unit row: its name and three counts.
 */
public class RenWuAdapyer extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public RenWuAdapyer(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // Keys are read exactly as the server sends them. A missing key gives null, which the
        // TextView shows as empty.
        helper.setText(R.id.tv_danwei, item.get("danwei"))
                .setText(R.id.tv_weichuli, item.get("weichuli"))
                .setText(R.id.tv_daiwanshan, item.get("daiwanshan"))
                .setText(R.id.tv_yiwancheng, item.get("yiwancheng"));
    }
}
