/*
 * Loads the company list for the SheYan screen: loadComList shows the loading state, runs the
 * request that SheYanModel.companyList builds, and parses the JSON reply into a row list and a
 * totals map for the view. The view field is the only link back to the screen. destroy nulls it,
 * and every callback checks it before touching the view. destroy then cancels the requests tagged
 * with the constructor's context.
 */
package com.obvovel.workstat.logistics.sheyan;

import android.content.Context;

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
public class SheYanPresenter implements SheYanContract.Presenter {
    public SheYanContract.View view;
    public SheYanContract.Model model;
    Context context;

    public SheYanPresenter(SheYanContract.View view, Context context) {
        this.view = view;
        this.context = context;
        model = new SheYanModel();
    }

    @Override
    public void loadComList(Context context, Map<String, String> map) {
        view.showsLoading();
        // The request runs asynchronously, so onError or onResponse may arrive after destroy.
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
                    // optString turns a numeric code into text, so both 200 and "200" match. Any
                    // other or missing code shows the server's "message", which is empty text when
                    // the key is absent.
                    if ("200".equals(jsonObject.optString("code"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        view.onSuccess(PackagesUtils.toList(data.optJSONArray("data")), PackagesUtils.toMap(data.optJSONObject("dataTotal")));
                        view.successLoading();
                    } else {
                        view.failLoading(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
