package com.obvovel.querysmoke;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卷烟列表接口：查询条件随 app_data 签名发送。
 */
public class SmokeListModel implements SmokeListContract.Model {

    @Override
    public RequestCall companyList(Context context, Map<String, Object> map) {
        List<Login> users = GreenDaoManager.getInstance().getSession().getLoginDao().queryBuilder().list();
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        data.put("imei", Utils.getDeviceId(context));
        data.put("version", Utils.getVersionNo(context));
        data.put("session", users.size() > 0 ? users.get(0).getmSession() : "");
        String appData = ConvertJson.simpleMapToJsonStr(data);
        String time = System.currentTimeMillis() / 1000 + "";
        return OkHttpUtils.get()
                .url(AppConfig.getInstance().getSceneUrl() + "smoke_list")
                .tag(context)
                .addParams("app_data", appData)
                .addParams("check_app_time", time)
                .addParams("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData) + time))
                .addParams("AppKey", AppConfig.AppKey)
                .build();
    }

    @Override
    public void cancleTasks(Context context) {
        OkHttpUtils.getInstance().cancelTag(context);
    }
}
