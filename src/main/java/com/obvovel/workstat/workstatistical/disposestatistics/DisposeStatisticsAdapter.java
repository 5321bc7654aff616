/*
 * Fills the scrolling columns of each table row from a DisposeStatistics item. BaseQuickAdapter
 * calls convert for each row it binds, and DisposeStatisticsAdapter2 shows that row's number and
 * name.
 */
package com.obvovel.workstat.workstatistical.disposestatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.DisposeStatistics;

import java.util.List;

/**
 * Binds a row's counts per way of disposal and their sum (the scrolling part of the table).
 */
public class DisposeStatisticsAdapter extends BaseQuickAdapter<DisposeStatistics, BaseViewHolder> {

    public DisposeStatisticsAdapter(int layoutResId, @Nullable List<DisposeStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisposeStatistics item) {
        // getN_0 through getN_4 go to textView_01 through textView_05, and getSumnum goes to
        // textView_06, so the sum is the last column.
        helper.setText(R.id.textView_01, item.getN_0())
                .setText(R.id.textView_02, item.getN_1())
                .setText(R.id.textView_03, item.getN_2())
                .setText(R.id.textView_04, item.getN_3())
                .setText(R.id.textView_05, item.getN_4())
                .setText(R.id.textView_06, item.getSumnum());
    }
}
