/*
 * Loads the package statistics. loadComList shows loading and executes the model's request. On a
 * code "200" response it gives the view the data rows, the dataTotal summary and a matching list
 * of row numbers. Every callback checks the view field first, because destroy sets it to null and
 * cancels the context's requests, and a response can still arrive afterwards.
 */
package com.obvovel.workstat.logistics.packages;

import android.content.Context;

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
public class PackagesPresenter implements PackagesContract.Presenter {
    public PackagesContract.View view;
    public PackagesContract.Model model;
    /**
     * The context that destroy cancels. Requests are tagged with loadComList's context argument,
     * so cancelling reaches them only when the two match.
     */
    Context context;

    public PackagesPresenter(PackagesContract.View view, Context context) {
        this.view = view;
        this.context = context;
        model = new PackagesModel();
    }

    @Override
    public void loadComList(Context context, Map<String, String> map) {
        // view and model are used without a check here, so this must run before destroy.
        view.showsLoading();
        model.companyList(context, map).execute(new StringCallback() {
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
                    // optString turns a numeric code into text, so 200 passes whether it is sent
                    // as a number or as a string.
                    if ("200".equals(jsonObject.optString("code"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        List<Map<String, String>> list = PackagesUtils.toList(data.optJSONArray("data"));
                        // The left column shows each row's number.
                        List<Map<String, String>> xuhao = new java.util.ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> row = new java.util.HashMap<>();
                            // Numbers count from one: three rows give "1", "2" and "3".
                            row.put("xuhao", (i + 1) + "");
                            xuhao.add(row);
                        }
                        // A missing dataTotal becomes an empty map through toMap, not null.
                        view.onSuccess(list, PackagesUtils.toMap(data.optJSONObject("dataTotal")), xuhao);
                        view.successLoading();
                    } else {
                        // Other codes show the server's message text.
                        view.failLoading(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON reports the same message as a network error.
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
