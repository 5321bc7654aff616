/*
 * Fills the count columns of one AnyouStatistics row. It shares that item type with
 * AnYouStatisticsAdapter2, which fills the row number and company name.
 */
package com.obvovel.workstat.workstatistical.anyoustatistical;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.AnyouStatistics;

import java.util.List;

/**
 * Binds a row's counts per case reason (the scrolling part of the table).
 */
public class AnYouStatisticsAdapter extends BaseQuickAdapter<AnyouStatistics, BaseViewHolder> {

    public AnYouStatisticsAdapter(int layoutResId, @Nullable List<AnyouStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnyouStatistics item) {
        // textView_01 gets the sum, then textView_02 to textView_05 get the counts in the order
        // wz, wzyc, fz, qt. setText returns the holder, which lets the calls chain.
        helper.setText(R.id.textView_01, item.getSum())
                .setText(R.id.textView_02, item.getWz())
                .setText(R.id.textView_03, item.getWzyc())
                .setText(R.id.textView_04, item.getFz())
                .setText(R.id.textView_05, item.getQt());
    }
}
