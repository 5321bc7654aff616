/*
 * Binds each PubBean row to the item layout for the case ranking list, writing n, a joined company
 * and name, uname, num and number into text views tv1 to tv5.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.List;

public class AnJianAdapter extends BaseQuickAdapter<PubBean, BaseViewHolder> {

    public AnJianAdapter(int layoutResId, @Nullable List<PubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubBean item) {
        // The second column joins company and name with a hyphen, so company "A" and name "B" show
        // as "A-B".
        helper.setText(R.id.tv1,item.getN())
              .setText(R.id.tv2,item.getCompany()+"-"+item.getName())
              .setText(R.id.tv3,item.getUname())
              .setText(R.id.tv4,item.getNum())
              .setText(R.id.tv5,item.getNumber());

    }
}
