/*
 * Builds the "record_delete" request, whose only parameter is the record id.
 */
package com.obvovel.record.detele;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除勘验笔录接口
 */
public class DeleteModel implements DeleteContract.Model {

    @Override
    public RequestCall loadDelete(Context context, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return Api.get(context, "record_delete", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
