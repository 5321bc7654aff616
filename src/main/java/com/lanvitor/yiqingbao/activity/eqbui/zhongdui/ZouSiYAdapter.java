/*
 * Binds each PubBean to one list row by copying six of its values into the text views tv1 to tv6.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.List;

public class ZouSiYAdapter extends BaseQuickAdapter<PubBean, BaseViewHolder> {

    public ZouSiYAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {
        // The second column joins company and name with a hyphen, so "A" and "B" give "A-B";
        // string concatenation turns a null part into "null".
        helper.setText(R.id.tv1, item.getN())
                .setText(R.id.tv2, item.getCompany() + "-" + item.getName())
                .setText(R.id.tv3, item.getZy())
                .setText(R.id.tv4, item.getJy())
                .setText(R.id.tv5, item.getZsy())
                .setText(R.id.tv6, item.getWdx());
    }
}
