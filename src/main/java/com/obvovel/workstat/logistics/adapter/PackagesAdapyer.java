/*
 * Fills one row of the package statistics list from a map of the server's values as text. Each
 * TextView takes the value under its matching key.
 */
package com.obvovel.workstat.logistics.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Binds a unit row of the package statistics.
 */
public class PackagesAdapyer extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    public PackagesAdapyer(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // The yizhipai value goes to tv_yipaisong. A missing key gives null from item.get, which
        // the TextView shows as empty text.
        helper.setText(R.id.tv_danwei, item.get("danwei"))
                .setText(R.id.tv_zicha, item.get("zicha"))
                .setText(R.id.tv_tuidan, item.get("tuidan"))
                .setText(R.id.tv_sheyan, item.get("sheyan"))
                .setText(R.id.tv_feiyan, item.get("feiyan"))
                .setText(R.id.tv_yipaisong, item.get("yizhipai"))
                .setText(R.id.tv_qita, item.get("qita"));
    }
}
