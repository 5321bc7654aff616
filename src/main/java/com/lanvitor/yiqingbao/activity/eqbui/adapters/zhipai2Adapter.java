/*
 * Binds string maps into rows through BaseQuickAdapter, writing each "diming" text and, once a
 * name has been chosen, giving the row whose "diming" equals that name the textMain colour and a
 * visible iv view while the others get text999 and a hidden iv.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class zhipai2Adapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    public zhipai2Adapter( int layoutResId, @Nullable List<HashMap<String, String>> list) {
        super(layoutResId, list);
    }


    String name="";

    /**
     * Only stores the name; rows already bound keep their look until they are bound again, for
     * example after a notify call.
     */
    public void getOnclick(String name) {
        this.name=name;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {

        helper.setText(R.id.tv_diming,item.get("diming"));
        // With no name chosen, colour and iv visibility are left untouched, so a recycled row
        // keeps whatever its layout or last bind set; once a name is set, every item needs a
        // non-null "diming".
        if(!TextUtils.isEmpty((name))){
            if(item.get("diming").equals(name)){
                helper.setTextColor(R.id.tv_diming,mContext.getResources().getColor(R.color.textMain));
                helper.getView(R.id.iv).setVisibility(View.VISIBLE);
            }else{
                helper.setTextColor(R.id.tv_diming,mContext.getResources().getColor(R.color.text999));
                helper.getView(R.id.iv).setVisibility(View.GONE);
            }
        }


    }

}
