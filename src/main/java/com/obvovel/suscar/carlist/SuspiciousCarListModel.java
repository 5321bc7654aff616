/*
 * Builds the car-list request by turning every parameter value into a string with String.valueOf
 * and fixing the page size.
 */
package com.obvovel.suscar.carlist;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 可疑车辆列表接口（每页15条）
 */
public class SuspiciousCarListModel implements SuspiciousCarListContract.Model {

    @Override
    public RequestCall companyList(Context context, Map<String, Object> map) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Set after the copy, so any num the caller passed is replaced. For example, {page=2,
        // key=null} becomes {page="2", key="null", num="15"}.
        params.put("num", "15");
        return Api.get(context, "car_list", params);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
