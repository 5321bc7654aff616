/*
 * Binds each PubBean row to its item layout: n goes in tv1, company and name joined by a hyphen go
 * in tv2, and wz, xs, wzyc and qt go in tv3 to tv6.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.List;

public class AnYouAdapter extends BaseQuickAdapter<PubBean, BaseViewHolder> {

    public AnYouAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {
        // The first two columns match AnJianAdapter, but this adapter fills four more, so its item
        // layout needs every id from tv1 to tv6.
        helper.setText(R.id.tv1,item.getN())
              .setText(R.id.tv2,item.getCompany()+"-"+item.getName())
              .setText(R.id.tv3,item.getWz())
              .setText(R.id.tv4,item.getXs())
              .setText(R.id.tv5,item.getWzyc())
              .setText(R.id.tv6,item.getQt());

    }
}
