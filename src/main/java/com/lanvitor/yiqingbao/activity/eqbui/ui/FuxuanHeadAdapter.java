/*
 * Binds each earlier-handler PubBean to one header row by putting its handle into the view with id
 * tv; FuXuanChenBanActivity sets the click handling through BaseQuickAdapter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.List;

public class FuxuanHeadAdapter extends BaseQuickAdapter<PubBean,BaseViewHolder> {

    public FuxuanHeadAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {
        helper.setText(R.id.tv,item.getHandle());
    }
}
