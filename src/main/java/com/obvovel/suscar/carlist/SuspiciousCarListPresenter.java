/*
 * Loads one page of the car list and reports it to the View. Unlike the other presenters, it
 * parses the raw reply itself. A network error, a non-200 code and unreadable JSON each end in
 * failLoading with a message, while code 200 builds one SuspiciousCarList per element of data.
 * destroy clears the view and cancels requests, and both callbacks return early when view is null.
 */
package com.obvovel.suscar.carlist;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarList;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the suspicious-car list: passes one page of cars and the total count ("num").
 */
public class SuspiciousCarListPresenter implements SuspiciousCarListContract.Presenter {
    public SuspiciousCarListContract.View view;
    public SuspiciousCarListContract.Model model;
    private Context context;

    public SuspiciousCarListPresenter(SuspiciousCarListContract.View view, Context context) {
        this.view = view;
        this.context = context;
        model = new SuspiciousCarListModel();
    }

    @Override
    public void loadComList(Context context, Map<String, Object> map) {
        view.showsLoading();
        model.companyList(context, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view == null) {
                    return;
                }
                view.failLoading("数据加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (view == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String message = object.optString("message");
                    // code is compared as text, and optString turns a numeric 200 into "200", so
                    // both forms match. A missing code gives an empty string and takes the error
                    // branch.
                    if (code.equals("200")) {
                        List<SuspiciousCarList> list = new ArrayList<>();
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            list.add(new SuspiciousCarList(data.getJSONObject(i)));
                        }
                        // num defaults to "0" when absent, and onSuccess runs before
                        // successLoading.
                        view.onSuccess(list, object.optString("num", "0"));
                        view.successLoading();
                    } else {
                        view.codeMessage(code, message);
                        view.failLoading(message);
                    }
                } catch (JSONException e) {
                    // Also reached when data is missing or an element is not an object. In that
                    // case onSuccess is not called and the View only gets failLoading.
                    view.failLoading("数据解析失败");
                }
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
