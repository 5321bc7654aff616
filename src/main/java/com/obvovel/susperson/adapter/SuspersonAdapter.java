/*
 * Binds each Susperson to one list row: name, type, ID number, gather address and add time fill
 * their text views. Taps on the address and name views are registered as child clicks, so the
 * hosting screen's item-child listener gets them and can tell them apart by view id.
 */
package com.obvovel.susperson.adapter;

import android.support.annotation.Nullable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;

import java.util.List;

/**
 * 可疑人员列表项：姓名、类型、证件号、采集地点（可导航）和时间。
 */
public class SuspersonAdapter extends BaseQuickAdapter<Susperson, BaseViewHolder> {
    public SuspersonAdapter(int layoutResId, @Nullable List<Susperson> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Susperson item) {
        // The two child-click registrations are what make the name and address clickable,
        // separately from a tap on the row itself.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_type, item.getType())
                .setText(R.id.tv_idcard, item.getIdCard())
                .setText(R.id.tv_nav, item.getGatherAddress())
                .setText(R.id.tv_time, item.getAddTime())
                .addOnClickListener(R.id.tv_nav)
                .addOnClickListener(R.id.tv_name);
    }
}
