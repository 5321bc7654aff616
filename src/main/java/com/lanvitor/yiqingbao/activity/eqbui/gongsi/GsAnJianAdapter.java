/*
 * Fills each list row from one PubBean by writing five of its values into the row's tv1 to tv5
 * views.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.List;

public class GsAnJianAdapter extends BaseQuickAdapter<PubBean, BaseViewHolder> {

    public GsAnJianAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {

        // Each setText returns the holder, which lets the calls chain; the row layout given to the
        // constructor needs all five ids.
        helper.setText(R.id.tv1, item.getN())
                .setText(R.id.tv2, item.getCompany())
                .setText(R.id.tv3, item.getNum())
                .setText(R.id.tv4, item.getNumber())
                .setText(R.id.tv5, item.getTotal());
    }
}
