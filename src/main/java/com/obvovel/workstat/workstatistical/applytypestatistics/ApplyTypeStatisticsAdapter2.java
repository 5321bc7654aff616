/*
 * Supplies the row labels that stay in place while ApplyTypeStatisticsAdapter's columns scroll;
 * BaseQuickAdapter calls convert for each row it binds.
 */
package com.obvovel.workstat.workstatistical.applytypestatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.AppleTypeStatistics;

import java.util.List;

/**
 * Binds a row's number and area (the fixed left column of the table).
 */
public class ApplyTypeStatisticsAdapter2 extends BaseQuickAdapter<AppleTypeStatistics, BaseViewHolder> {

    public ApplyTypeStatisticsAdapter2(int layoutResId, @Nullable List<AppleTypeStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppleTypeStatistics item) {
        // getN is the 1-based position the presenter sets, so rows here line up with the other
        // list only when both adapters receive the list in the same order.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getName());
    }
}
