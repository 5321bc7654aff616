/*
 * Fills each list row from one SoldOutStatistics item. The adapter base class handles view holders
 * and recycling, so only convert is written here.
 */
package com.obvovel.workstat.workstatistical.soldoutstatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.SoldOutStatistics;

import java.util.List;

/**
 * Binds a row: number, unit, total, taken off and rate.
 */
public class SoldOutStatisticsAdapter extends BaseQuickAdapter<SoldOutStatistics, BaseViewHolder> {

    public SoldOutStatisticsAdapter(int layoutResId, @Nullable List<SoldOutStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SoldOutStatistics item) {
        // Every value is set as text as it stands. The row number comes from setN in the
        // presenter, not from the server.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getName())
                .setText(R.id.textView_03, item.getTotal())
                .setText(R.id.textView_04, item.getGo())
                .setText(R.id.textView_05, item.getRate());
    }
}
