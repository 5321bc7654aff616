/*
 * Fills each list row from one TrueAndFalseStatistics item, leaving view holders and recycling to
 * the adapter base class.
 */
package com.obvovel.workstat.workstatistical.trueandfakesmokestatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.TrueAndFalseStatistics;

import java.util.List;

/**
 * Binds a row: number, unit, true, fake and smuggled cigarettes.
 */
public class TrueAndFakeSmokeStatisticsAdapter extends BaseQuickAdapter<TrueAndFalseStatistics, BaseViewHolder> {

    public TrueAndFakeSmokeStatisticsAdapter(int layoutResId, @Nullable List<TrueAndFalseStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrueAndFalseStatistics item) {
        // Values are shown as text exactly as the item holds them. textView_01 gets the row number
        // the presenter set with setN; the other columns come from the server's row.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getCompany_name())
                .setText(R.id.textView_03, item.getTrue_smoke())
                .setText(R.id.textView_04, item.getFalse_smoke())
                .setText(R.id.textView_05, item.getSm_smoke());
    }
}
