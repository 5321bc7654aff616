/*
 * Builds the "record_update_site" request from RecordJson.site's fields plus the record id.
 */
package com.obvovel.record.addsite;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.obvovel.record.RecordJson;
import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 勘验笔录现场信息接口
 */
public class AddSiteModel implements AddSiteContract.Model {

    @Override
    public RequestCall updateSite(Context context, String id, AddSite site) {
        Map<String, String> map = RecordJson.site(site);
        // Added after the shared fields because RecordJson.site leaves "id" out. An empty id from
        // ImpDetailsActivity is still sent as the key "id".
        map.put("id", id);
        return Api.get(context, "record_update_site", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
