/*
 * Fills each row of the statistics list from one ApplyModeStatistics item; BaseQuickAdapter holds
 * the list and calls convert once for each row it binds, reusing holders.
 */
package com.obvovel.workstat.workstatistical.applymodestatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.ApplyModeStatistics;

import java.util.List;

/**
 * Binds a row: number, area, total, online and on-site applications.
 */
public class ApplyModeAdapter extends BaseQuickAdapter<ApplyModeStatistics, BaseViewHolder> {

    public ApplyModeAdapter(int layoutResId, @Nullable List<ApplyModeStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyModeStatistics item) {
        // The five getters go to textView_01 through textView_05 in order; getN is the 1-based row
        // number the presenter assigns before the list arrives.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getName())
                .setText(R.id.textView_03, item.getSumnum())
                .setText(R.id.textView_04, item.getWxnum())
                .setText(R.id.textView_05, item.getXcblnum());
    }
}
