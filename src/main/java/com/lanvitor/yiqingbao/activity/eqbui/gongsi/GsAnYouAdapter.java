/*
 * Fills each list row from one PubBean by writing getN, the company and four more values into the
 * row's tv1 to tv6 views.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.List;

public class GsAnYouAdapter extends BaseQuickAdapter<PubBean, BaseViewHolder> {

    public GsAnYouAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {

        // The tv1 and tv2 columns match GsAnJianAdapter, but the next four come from getWz, getXs,
        // getWzyc and getQt, so the row layout needs ids tv1 through tv6.
        helper.setText(R.id.tv1, item.getN())
                .setText(R.id.tv2, item.getCompany())
                .setText(R.id.tv3, item.getWz())
                .setText(R.id.tv4, item.getXs())
                .setText(R.id.tv5, item.getWzyc())
                .setText(R.id.tv6, item.getQt());
    }
}
