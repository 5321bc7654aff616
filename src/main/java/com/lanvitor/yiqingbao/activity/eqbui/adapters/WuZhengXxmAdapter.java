/*
 * Binds each WuZhengXxm item to a row through BaseQuickAdapter, filling the code, address, tenant
 * and smoke text views.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.R;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengXxm;

import java.util.List;

public class WuZhengXxmAdapter extends BaseQuickAdapter<WuZhengXxm, BaseViewHolder> {

    public WuZhengXxmAdapter(int layoutResId, @Nullable List<WuZhengXxm> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WuZhengXxm item) {
        // The smoke count gets the suffix 条, so a value of 5 shows as "5条".
        holder.setText(R.id.text_xxm, item.getCode())
                .setText(R.id.text_address, item.getAddress())
                .setText(R.id.text_tenant, item.getTenant())
                .setText(R.id.text_smoke, item.getSmoke() + "条");
    }
}
