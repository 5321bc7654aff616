/*
 * Sends a car's new collection address to the server: updateAddress packs the id and the address
 * text into parameters and returns the call from Api.get without running it, and cancleTasks
 * cancels requests tied to the context.
 */
package com.obvovel.suscar.caraddress;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改可疑车辆采集地点接口
 */
public class SuspiciousCarAddressModel implements SuspiciousCarAddressContract.Model {

    @Override
    public RequestCall updateAddress(Context context, String id, SuspiciousCarAddress address) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // address must not be null, since its text is read here.
        map.put("collect_address", address.getAddress());
        return Api.get(context, "car_update_address", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
