/*
 * Converts the object map to strings and sends it through Api.get as the smoke_list action;
 * cancleTasks cancels every Api request tagged with the context.
 */
package com.obvovel.querysmoke;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 卷烟列表接口
 */
public class SmokeListModel implements SmokeListContract.Model {

    @Override
    public RequestCall companyList(Context context, Map<String, Object> map) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Api.get(context, "smoke_list", params);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
