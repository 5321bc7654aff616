/*
 * Builds the list, add, update and delete requests for the involved messages of a car on the
 * server, each returning the unsent call from Api.get. The car id always goes under id, and the
 * message's own server id goes under involved_id.
 */
package com.obvovel.suscar.carinvolved;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.obvovel.http.Api;
import com.obvovel.suscar.SuspiciousCarJson;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器上可疑车辆（id）的涉案信息：列表、新增、修改、删除接口
 */
public class SuspiciousCarMsgModel implements SuspiciousCarMsgContract.Model {

    @Override
    public RequestCall getInvolveds(Context context, String id) {
        return Api.get(context, "car_involved_list", Collections.singletonMap("id", id));
    }

    @Override
    public RequestCall addInvolved(Context context, String id, InvolvedMsg address) {
        // Starts from the message's fields and then adds the car id, so any id key taken from the
        // message is overwritten.
        Map<String, String> map = SuspiciousCarJson.involved(address);
        map.put("id", id);
        return Api.get(context, "car_involved_add", map);
    }

    @Override
    public RequestCall updateInvolved(Context context, String id, InvolvedMsg address) {
        Map<String, String> map = SuspiciousCarJson.involved(address);
        map.put("id", id);
        map.put("involved_id", address.getServerId());
        return Api.get(context, "car_involved_update", map);
    }

    /**
     * Argument order is the message's server id first and the car id second, the reverse of the
     * other methods.
     */
    @Override
    public RequestCall deleteInvolved(Context context, String serverId, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("involved_id", serverId);
        return Api.get(context, "car_involved_delete", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
