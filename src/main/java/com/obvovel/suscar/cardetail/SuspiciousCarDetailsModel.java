/*
 * Builds the detail, delete and add requests for a suspicious car. Each method only assembles
 * parameters and returns the call from Api.get, leaving execution to the presenter. commitSusCar
 * flattens a car, its optional photos, its address and its involved messages into one string map.
 */
package com.obvovel.suscar.cardetail;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.obvovel.http.Api;
import com.obvovel.suscar.SuspiciousCarJson;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可疑车辆详情、删除、提交接口。提交时照片和涉案信息随基本信息一起发送（涉案信息为 JSON 数组）。
 */
public class SuspiciousCarDetailsModel implements SuspiciousCarDetailsContract.Model {

    @Override
    public RequestCall loadDetail(Context context, String id) {
        return Api.get(context, "car_details", Collections.singletonMap("id", id));
    }

    @Override
    public RequestCall deleteSuspCar(Context context, String id) {
        return Api.get(context, "car_delete", Collections.singletonMap("id", id));
    }

    @Override
    public RequestCall commitSusCar(Context context, SuspiciousCar car, SuspiciousCarAddress address, SuspiciousCarphoto photo, List<InvolvedMsg> list) {
        Map<String, String> map = SuspiciousCarJson.basics(car);
        // A null photo adds no photo keys.
        if (photo != null) {
            map.putAll(SuspiciousCarJson.photos(photo));
        }
        // Written after the car and photo entries, so it replaces any collect_address key they
        // produced. A null address sends an empty string.
        map.put("collect_address", address == null ? "" : address.getAddress());
        // Each involved message becomes one JSON object, and the whole list is sent as one string
        // parameter: an empty list gives [] and two messages give two objects. list must not be
        // null, or the loop throws.
        JSONArray involved = new JSONArray();
        for (InvolvedMsg msg : list) {
            involved.put(new JSONObject(SuspiciousCarJson.involved(msg)));
        }
        map.put("involved", involved.toString());
        return Api.get(context, "car_add", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
