/*
 * Builds the GET request for one record's details from the record id and the site id, and cancels
 * a context's requests.
 */
package com.obvovel.record.recodetail;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 勘验笔录详情接口
 */
public class RecordDetailsModel implements RecordDetailsContract.Model {

    @Override
    public RequestCall loadRecordDetails(Context context, String id, String xianchangId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("xianchang_id", xianchangId);
        // Returns the call without running it; the presenter executes it and handles the reply.
        return Api.get(context, "record_details", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
