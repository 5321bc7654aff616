/*
 * Fetches two kinds of statistics through the model and hands the parsed results to the view. Each
 * load first calls showsLoading and then runs the request that the model returns. The callback
 * parses a JSON envelope whose "code" must be "200" and whose "data" object holds the rows,
 * numbers each row for display, and passes the rows plus a summary map to onSuccess or
 * onStockSuccess, followed by successLoading. Any other code, a transport error or malformed JSON
 * ends in failLoading with a message. destroy clears the shared view field so that callbacks
 * arriving later do nothing, and it cancels the model's tasks.
 */
package com.obvovel.workstat.workstatistical.famostatistical;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.FamoSmoke;
import com.lanvitor.yiqingbao.activity.eqbui.model.FamoStatistics;
import com.util.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FamoStatisticsPresenter implements FamoStatisticsContract.Presenter {
    /**
     * The callbacks read this when they run, not when the request is made. destroy sets it to
     * null, which is why each callback checks it first.
     */
    public FamoStatisticsContract.View view;
    public FamoStatisticsContract.Model model;
    /**
     * Kept for destroy, which cancels the model's tasks with this context rather than the one
     * passed to each load.
     */
    Context context;

    public FamoStatisticsPresenter(FamoStatisticsContract.View view, Context context) {
        this.view = view;
        this.context = context;
        model = new FamoStatisticsModel();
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
                // A null view means destroy has already run, so the response is dropped.
                if (view == null) {
                    return;
                }
                System.out.println("返回数据>>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The rows come from the array under "data" inside the outer "data"
                        // object.
                        List<FamoStatistics> statistics = FamoStatistics.getJsonArr(data, "data");
                        // Rows are numbered from 1 in list order, so three rows get "1", "2" and
                        // "3". The numbering restarts with every load because this request carries
                        // no page.
                        int n = 0;
                        for (int i = 0; i < statistics.size(); i++) {
                            n++;
                            statistics.get(i).setN(n + "");
                        }
                        // The seven summary values are copied under their own JSON keys. optString
                        // yields an empty string for any key the response lacks.
                        JSONObject dataTotal = data.optJSONObject("dataTotal");
                        Map<String, String> mapTotal = new HashMap<>();
                        mapTotal.put("stock_true", dataTotal.optString("stock_true"));
                        mapTotal.put("stock_false", dataTotal.optString("stock_false"));
                        mapTotal.put("stock_sm", dataTotal.optString("stock_sm"));
                        mapTotal.put("true_zb", dataTotal.optString("true_zb"));
                        mapTotal.put("false_zb", dataTotal.optString("false_zb"));
                        mapTotal.put("sm_zb", dataTotal.optString("sm_zb"));
                        mapTotal.put("totalN", dataTotal.optString("totalN"));
                        view.onSuccess(statistics, mapTotal);
                        view.successLoading();
                    } else {
                        view.failLoading(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.failLoading("加载失败,请重试");
                }
            }
        });
    }

    @Override
    public void loadStockData(Context context, Map<String, Object> map) {
        view.showsLoading();
        model.loadStockData(context, map).execute(new StringCallback() {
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
                System.out.println("返回数据>>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The rows for this request sit under "details" rather than "data".
                        List<FamoSmoke> statistics = FamoSmoke.getJsonArr(data, "details");

                        // Fifteen rows per page, matching the "num" value the activity sends, so
                        // numbering continues across pages. For page 3 the first row is (3 - 1) *
                        // 15 + 1 = 31, and the rows read 31 to 45.
                        int num = 15;
                        // The page is read back from the request map when the response arrives, so
                        // the map must hold a "page" entry. toString lets either an Integer or a
                        // String parse.
                        int page = Integer.parseInt(map.get("page").toString());
                        int n = (page - 1) * num + 1;

                        for (int i = 0; i < statistics.size(); i++) {
                            // Page 1 numbers from i + 1, which gives the same 1 to 15 that the
                            // formula would give.
                            if (page == 1) {
                                statistics.get(i).setN((i + 1) + "");
                            } else {
                                statistics.get(i).setN(n + "");
                                n++;
                            }
                        }
                        // The total row count is passed on as text under "num", and the activity
                        // derives its page count from it.
                        String total = data.optString("total");
                        Map<String, String> mapTotal = new HashMap<>();
                        mapTotal.put("num", total);
                        view.onStockSuccess(statistics, mapTotal);
                        view.successLoading();
                    } else {
                        view.failLoading(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.failLoading("加载失败,请重试");
                }
            }
        });
    }

    /**
     * The view is detached first so late callbacks skip it. The model's pending tasks are
     * then cancelled with the context given at construction.
     */
    public void destroy() {
        this.view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
