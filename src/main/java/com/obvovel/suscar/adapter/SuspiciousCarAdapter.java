/*
 * Binds one vehicle record per row: plate, name, time and collection address, plus a tag label
 * whose text and colors depend on the record's data type.
 */
package com.obvovel.suscar.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarList;

import java.util.List;

public class SuspiciousCarAdapter extends BaseQuickAdapter<SuspiciousCarList,BaseViewHolder> {
    public SuspiciousCarAdapter(int layoutResId, @Nullable List<SuspiciousCarList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuspiciousCarList item) {
        helper.setText(R.id.text_plate,item.getCar_num())
                .setText(R.id.text_name,item.getOwn())
                .setText(R.id.text_date,item.getAddtime())
                .setText(R.id.text_address,item.getCollect_address());
        // Runs after the chain above, so these values are the ones shown; text_name ends up with
        // getUsername() rather than getOwn().
        helper.setText(R.id.text_plate,item.getCar_num())
                .setText(R.id.text_name,item.getUsername())
                .setText(R.id.text_date,item.getAddtime())
                .setText(R.id.text_address,item.getCollect_address());
        // The literal string "null" is treated like a missing label and clears tv_tab.
        if(null!=item.getDataTypeCn()&&!"".equals(item.getDataTypeCn())&&!"null".equals(item.getDataTypeCn())){
            helper.setText(R.id.tv_tab,item.getDataTypeCn());
        }else{
            helper.setText(R.id.tv_tab,"");
        }

        // Exactly one type label gets the blue text and radius6 background; every other value,
        // including an empty or missing one, gets red text and radius7.
        if("随手采".equals(item.getDataTypeCn())){
            helper.setBackgroundRes(R.id.tv_tab,R.drawable.bg_border_radius6);
            helper.setTextColor(R.id.tv_tab, Color.parseColor("#128BED"));
        }else{
            helper.setBackgroundRes(R.id.tv_tab,R.drawable.bg_border_radius7);
            helper.setTextColor(R.id.tv_tab, Color.parseColor("#FFFF0000"));
        }
    }

}
