/*
 * Runs one load per loaddata call. Progress is shown and the model's request is executed. The
 * reply is parsed into numbered rows and a totals map for the view, or turned into a failure
 * message. The callbacks read the view field when they fire, so after destroy has nulled it and
 * cancelled tagged requests, a late reply leaves the view alone.
 */
package com.obvovel.workstat.workstatistical.applytypestatistics;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.AppleTypeStatistics;
import com.obvovel.workstat.logistics.packages.PackagesUtils;
import com.util.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each JSON response into view callbacks; the view is cleared by destroy.
 */
public class ApplyTypeStatisticsPresenter implements ApplyTypeStatisticsContract.Presenter {
    public ApplyTypeStatisticsContract.View view;
    public ApplyTypeStatisticsContract.Model model;
    /**
     * Used only by destroy to cancel; requests tagged with a different context passed to loaddata
     * are not cancelled.
     */
    Context context;

    public ApplyTypeStatisticsPresenter(ApplyTypeStatisticsContract.View view, Context context) {
        this.view = view;
        this.context = context;
        model = new ApplyTypeStatisticsModel();
    }

    @Override
    public void loaddata(Context context, Map<String, String> map) {
        view.showsLoading();
        model.loaddata(context, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.failLoading("加载失败,请重试");
                }
                L.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (view == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means a code string equal to "200"; otherwise the server's message
                    // field, possibly empty, is shown.
                    if ("200".equals(jsonObject.optString("code"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        List<AppleTypeStatistics> list = AppleTypeStatistics.getJsonArr(data, "data");
                        // Rows are numbered 1..size in list order.
                        for (int i = 0; i < list.size(); i++) {
                            // For example, a three-row list gets "1", "2" and "3", which the
                            // left-column adapter shows through getN.
                            list.get(i).setN((i + 1) + "");
                        }
                        view.onSuccess(list, PackagesUtils.toMap(data.optJSONObject("dataTotal")));
                        view.successLoading();
                    } else {
                        view.failLoading(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON ends in the same fixed message as a network error.
                    view.failLoading("加载失败,请重试");
                }
            }
        });
    }

    public void destroy() {
        this.view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
