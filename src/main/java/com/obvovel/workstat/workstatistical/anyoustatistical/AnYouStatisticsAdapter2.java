/*
 * Fills the first two columns of an AnyouStatistics row: its number and its company name.
 */
package com.obvovel.workstat.workstatistical.anyoustatistical;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.AnyouStatistics;

import java.util.List;

/**
 * Binds a row's number and unit (the fixed left column of the table).
 */
public class AnYouStatisticsAdapter2 extends BaseQuickAdapter<AnyouStatistics, BaseViewHolder> {

    public AnYouStatisticsAdapter2(int layoutResId, @Nullable List<AnyouStatistics> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnyouStatistics item) {
        // getN returns the 1-based position that AnYouStatisticsPresenter sets before the list
        // reaches the view, for example "3" for the third row.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getCompany_name());
    }
}
