/*
 * Supplies the labels that stay put while DisposeStatisticsAdapter's columns scroll;
 * BaseQuickAdapter calls convert once for each bound row.
 */
package com.obvovel.workstat.workstatistical.disposestatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.DisposeStatistics;

import java.util.List;

/**
 * Binds a row's number and unit (the fixed left column of the table).
 */
public class DisposeStatisticsAdapter2 extends BaseQuickAdapter<DisposeStatistics, BaseViewHolder> {

    public DisposeStatisticsAdapter2(int layoutResId, @Nullable List<DisposeStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisposeStatistics item) {
        // getN holds the 1-based position set by the presenter, so a row matches the other list's
        // row only when both adapters get the same list order.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getName());
    }
}
