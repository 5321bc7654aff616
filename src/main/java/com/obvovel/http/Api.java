/*
 * Builds OkHttp request calls for the scene endpoints: each action is appended to the scene base
 * URL, and the caller's params are replaced by the envelope from signed(). Every call is tagged
 * with the context, so cancel(context) drops all requests that context started. get and upload
 * only build the call; the caller executes it.
 */
package com.obvovel.http;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the obvovel models: the params go as app_data, with the device, version and session,
 * signed like the app's other requests (checksum = sha1(secret + md5(app_data) + time)).
 */
public class Api {

    /**
     * The four envelope fields go out as query params; the caller's own params appear only inside
     * the app_data JSON.
     */
    public static RequestCall get(Context context, String action, Map<String, String> params) {
        GetBuilder builder = OkHttpUtils.get().url(AppConfig.getInstance().getSceneUrl() + action).tag(context);
        for (Map.Entry<String, String> entry : signed(context, params).entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /** Uploads file as the multipart part "file", with the signed params. */
    public static RequestCall upload(Context context, String action, Map<String, String> params, String name, File file) {
        PostFormBuilder builder = OkHttpUtils.post().url(AppConfig.getInstance().getSceneUrl() + action).tag(context);
        for (Map.Entry<String, String> entry : signed(context, params).entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        // name only sets the file name sent with that multipart part.
        return builder.addFile("file", name, file).build();
    }

    private static Map<String, String> signed(Context context, Map<String, String> params) {
        // The session comes from the first stored Login row; with no row it is sent as an empty
        // string.
        List<Login> users = GreenDaoManager.getInstance().getSession().getLoginDao().queryBuilder().list();
        // Copied so the caller's map is left unchanged; imei, version and session overwrite any
        // caller values with the same keys.
        Map<String, String> data = new HashMap<>(params);
        data.put("imei", Utils.getDeviceId(context));
        data.put("version", Utils.getVersionNo(context));
        data.put("session", users.size() > 0 ? users.get(0).getmSession() : "");
        String appData = ConvertJson.simpleMapToJsonStr(data);
        // Unix seconds; the same string goes into check_app_time and into the checksum, so the two
        // must stay in step.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> signed = new HashMap<>();
        signed.put("app_data", appData);
        signed.put("check_app_time", time);
        signed.put("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData) + time));
        signed.put("AppKey", AppConfig.AppKey);
        return signed;
    }

    public static void cancel(Context context) {
        OkHttpUtils.getInstance().cancelTag(context);
    }
}
