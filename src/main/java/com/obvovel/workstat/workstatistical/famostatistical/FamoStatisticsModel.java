/*
 * Builds the GET requests for two endpoints under the configured base URL, one for the statistics
 * and one for a unit's stock, and returns them unsent for the presenter to execute. Every request
 * is tagged with the caller's Context, and that tag is what cancleTasks cancels by.
 */
package com.obvovel.workstat.workstatistical.famostatistical;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Asks the server for the confiscated-goods statistics and for one unit's stock, tagged with the
 * screen so its requests can be cancelled when it closes.
 */
public class FamoStatisticsModel implements FamoStatisticsContract.Model {

    @Override
    public RequestCall loaddata(Context context, Map<String, String> map) {
        GetBuilder builder = OkHttpUtils.get().url(AppConfig.getUrl() + "work_statistical-famo").tag(context);
        for (Map.Entry<String, String> param : map.entrySet()) {
            builder.addParams(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    @Override
    public RequestCall loadStockData(Context context, Map<String, Object> map) {
        GetBuilder builder = OkHttpUtils.get().url(AppConfig.getUrl() + "work_statistical-famo_stock").tag(context);
        for (Map.Entry<String, Object> param : map.entrySet()) {
            // Values are sent as their toString text. A null value is passed on as null rather
            // than as the word "null".
            builder.addParams(param.getKey(), param.getValue() == null ? null : param.getValue().toString());
        }
        return builder.build();
    }

    @Override
    public void cancleTasks(Context context) {
        // Cancels every request carrying this tag, whichever model built it.
        OkHttpUtils.getInstance().cancelTag(context);
    }
}
