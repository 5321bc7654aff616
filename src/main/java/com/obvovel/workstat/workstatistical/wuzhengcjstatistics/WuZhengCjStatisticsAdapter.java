/*
 * Fills each row from one WuZhengStatistics item; holder creation and recycling are left to the
 * adapter base class.
 */
package com.obvovel.workstat.workstatistical.wuzhengcjstatistics;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengStatistics;

import java.util.List;

/**
 * Binds a row: number, unit and captured unlicensed sellers.
 */
public class WuZhengCjStatisticsAdapter extends BaseQuickAdapter<WuZhengStatistics, BaseViewHolder> {

    public WuZhengCjStatisticsAdapter(int layoutResId, @Nullable List<WuZhengStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WuZhengStatistics item) {
        // Three text columns: the row number set by the presenter, then name and num as the item
        // holds them.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getName())
                .setText(R.id.textView_03, item.getNum());
    }
}
