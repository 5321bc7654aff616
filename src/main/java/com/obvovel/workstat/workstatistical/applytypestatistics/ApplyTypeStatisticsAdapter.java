/*
 * Fills the scrolling columns of each table row from an AppleTypeStatistics item. BaseQuickAdapter
 * calls convert once for each row it binds. The row's number and name are left to the separate
 * left-column adapter over the same kind of item.
 */
package com.obvovel.workstat.workstatistical.applytypestatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.AppleTypeStatistics;

import java.util.List;

/**
 * Binds a row's counts per application type (the scrolling part of the table).
 */
public class ApplyTypeStatisticsAdapter extends BaseQuickAdapter<AppleTypeStatistics, BaseViewHolder> {

    public ApplyTypeStatisticsAdapter(int layoutResId, @Nullable List<AppleTypeStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppleTypeStatistics item) {
        // The seven getters go to textView_01 through textView_07 in order, so reordering the
        // calls reorders the columns.
        helper.setText(R.id.textView_01, item.getXbnum())
                .setText(R.id.textView_02, item.getYxnum())
                .setText(R.id.textView_03, item.getBgnum())
                .setText(R.id.textView_04, item.getXynum())
                .setText(R.id.textView_05, item.getTynum())
                .setText(R.id.textView_06, item.getHfnum())
                .setText(R.id.textView_07, item.getBbnum());
    }
}
