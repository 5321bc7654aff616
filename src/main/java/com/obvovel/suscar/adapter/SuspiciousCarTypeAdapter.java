/*
 * Lists type names and marks the one whose "id" equals the stored selection with a highlight color
 * and a visible indicator icon.
 */
package com.obvovel.suscar.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;
import java.util.Map;

public class SuspiciousCarTypeAdapter extends BaseQuickAdapter<Map<String,String>, BaseViewHolder> {
    private String clickId= "";

    public SuspiciousCarTypeAdapter(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the id, not a position; rows change when next bound, such as after
     * notifyDataSetChanged. It must not be null, since convert calls equals on it.
     */
    public void setClickPosition(String clickId){
        this.clickId = clickId;
    }


    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        helper.setText(R.id.tv_type,item.get("name"));
        if(clickId.equals(item.get("id"))){
            helper.setTextColor(R.id.tv_type, Color.parseColor("#FF158BEB"));
            helper.setVisible(R.id.iv,true);
        }else{
            helper.setTextColor(R.id.tv_type,Color.parseColor("#FF333333"));
            helper.setVisible(R.id.iv,false);
        }
    }

}
