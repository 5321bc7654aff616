/*
 * Fills one statistics row per HandlingStatistics item. BaseQuickAdapter calls convert for each
 * bound row, and setText returns the holder so the five fields chain.
 */
package com.obvovel.workstat.workstatistical.HandlingStatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.HandlingStatistics;

import java.util.List;

/**
 * Binds a row: number, area, total, finished and unfinished.
 */
public class HandlingStatisticsAdapter extends BaseQuickAdapter<HandlingStatistics, BaseViewHolder> {

    public HandlingStatisticsAdapter(int layoutResId, @Nullable List<HandlingStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandlingStatistics item) {
        // The number in the first column is the one HandlingStatisticsPresenter sets with setN, 1
        // for the first row.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getArea())
                .setText(R.id.textView_03, item.getTotalNum())
                .setText(R.id.textView_04, item.getFinish())
                .setText(R.id.textView_05, item.getNofinish());
    }
}
