/*
 * Builds the "record_update_yj" request, which carries only the record id and the row's clyj and
 * sheanjy.
 */
package com.obvovel.record.addyjedit;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 勘验笔录处理意见接口
 */
public class AddYjEtModel implements AddYjEtContract.Model {

    @Override
    public RequestCall updateYj(Context context, String id, KyQkAndYj yj) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("clyj", yj.getClyj());
        // sheanjy is also sent by AddQkEtModel, so both updates carry whatever value the shared
        // local row holds.
        map.put("sheanjy", yj.getSheanjy());
        return Api.get(context, "record_update_yj", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
