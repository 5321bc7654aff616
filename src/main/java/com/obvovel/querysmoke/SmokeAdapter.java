/*
 * Binds each SmokeList row to one list item: name, pack size, and the wholesale and retail prices,
 * each followed by the per-carton unit "/条". SmokeListActivity changes the list it passes in here
 * and then calls notifyDataSetChanged.
 */
package com.obvovel.querysmoke;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.SmokeList;

import java.util.List;

public class SmokeAdapter extends BaseQuickAdapter<SmokeList, BaseViewHolder> {
    public SmokeAdapter(int layoutResId, @Nullable List<SmokeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmokeList item) {
        helper.setText(R.id.text_name, item.getName())
                .setText(R.id.text_guige, item.getPackages())
                .setText(R.id.text_pifa, item.getWholesale() + "/条")
                .setText(R.id.text_lingshou, item.getRetail() + "/条");
    }
}
