/*
 * Fills each list row with a stock record's display number and four of its text fields.
 */
package com.obvovel.workstat.workstatistical.famostatistical;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.FamoSmoke;

import java.util.List;

public class FamoStockAdapter extends BaseQuickAdapter<FamoSmoke, BaseViewHolder> {


    public FamoStockAdapter(int layoutResId, @Nullable List<FamoSmoke> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamoSmoke item) {
        // The first column shows the number the presenter assigned through setN. The other columns
        // show the cigarette value and the three stock values as returned.
        helper.setText(R.id.textView_01, item.getN())
                .setText(R.id.textView_02, item.getCigarette())
                .setText(R.id.textView_03, item.getStock_true())
                .setText(R.id.textView_04, item.getStock_false())
                .setText(R.id.textView_05, item.getStock_sm());
    }
}
