/*
 * Binds each PubBean to one list row by setting four text views from its getters. The base adapter
 * calls convert once for each item it displays.
 */
package com.obvovel;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义appAdapter
 */
public class ZngAdapter extends BaseQuickAdapter<PubBean, BaseViewHolder> {

    /**
     * After construction this refers to the same list object handed to the base adapter, replacing
     * the initial empty ArrayList.
     */
    public List<PubBean> list = new ArrayList<>();

    public ZngAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId, data);
        list = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {

        helper.setText(R.id.xuhao, item.getN())//显示序号
                .setText(R.id.bianhao, item.getN_num())//显示编号
                .setText(R.id.menhao, item.getM_num())//显示门号
                .setText(R.id.shijian, item.getCreate_time());//显示时间
    }
}
