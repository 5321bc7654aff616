/*
 * Builds the "record_update_qk" request for a record's situation part from the id and the shared
 * local row.
 */
package com.obvovel.record.addqkeidt;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.obvovel.http.Api;
import com.util.IdUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 勘验笔录现场情况接口
 */
public class AddQkEtModel implements AddQkEtContract.Model {

    @Override
    public RequestCall updateQk(Context context, String id, KyQkAndYj qk) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("xcqk", qk.getXcqk());
        // Besides xcqk, sends the row's sheanjy and isdoubt but not clyj. sheanjy is also sent by
        // AddYjEtModel, so both updates carry whatever value the shared row holds.
        map.put("sheanjy", qk.getSheanjy());
        map.put("isdoubt", qk.getIsdoubt());
        // xianchang_id is taken from the static IdUtils.XIANCHANG_ID, not from the record passed
        // in.
        map.put("xianchang_id", IdUtils.XIANCHANG_ID);
        return Api.get(context, "record_update_qk", map);
    }

    @Override
    public void cancleTasks(Context context) {
        // Api.cancel receives the context that the presenter stored at construction.
        Api.cancel(context);
    }
}
