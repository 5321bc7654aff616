/*
 * Builds the RenWu statistics GET request from a filter map, and cancels the screen's pending
 * requests when asked.
 */
package com.obvovel.workstat.logistics.renwu;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Asks the server for the statistics (work_statistical-renwu), tagged with the screen so its requests can be
 * cancelled when it closes.
 */
public class RenWuModel implements RenWuContract.Model {

    @Override
    public RequestCall companyList(Context context, Map<String, String> map) {
        // The context is the tag that cancleTasks matches.
        GetBuilder builder = OkHttpUtils.get().url(AppConfig.getUrl() + "work_statistical-renwu").tag(context);
        // Each map entry becomes a query parameter, so the caller's map fully decides the filter.
        for (Map.Entry<String, String> param : map.entrySet()) {
            builder.addParams(param.getKey(), param.getValue());
        }
        // Execution is left to the presenter.
        return builder.build();
    }

    @Override
    public void cancleTasks(Context context) {
        // Drops every call that carries this context as its tag.
        OkHttpUtils.getInstance().cancelTag(context);
    }
}
