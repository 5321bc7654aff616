/*
 * Builds the GET request that saves a car's basic fields to the server car with the given id, and
 * cancels a context's requests.
 */
package com.obvovel.suscar.caradd1;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.obvovel.http.Api;
import com.obvovel.suscar.SuspiciousCarJson;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 修改可疑车辆基本信息接口
 */
public class SuspiciousCarAdd1Model implements SuspiciousCarAdd1Contract.Model {

    @Override
    public RequestCall updateBasics(Context context, String id, SuspiciousCar car) {
        Map<String, String> map = SuspiciousCarJson.basics(car);
        // basics returns a new map on each call, so adding id here changes nothing shared.
        map.put("id", id);
        return Api.get(context, "car_update_basics", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
