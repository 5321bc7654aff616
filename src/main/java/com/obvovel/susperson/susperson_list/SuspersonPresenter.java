/*
 * Loads one page of suspects and feeds the parsed result to the view. On code "200" each element
 * of the "data" array becomes a Susperson, and the view gets the list and the "num" total before
 * loading closes. Other codes go to codeMessage and failLoading, and a network error or bad JSON
 * goes to failLoading with a fixed text.
 */
package com.obvovel.susperson.susperson_list;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the suspect list: passes one page of suspects and the total count ("num") to the
 * view.
 */
public class SuspersonPresenter implements SuspersonContract.Presenter {
    public SuspersonContract.Model model;
    private Context context;
    public SuspersonContract.View view;

    public SuspersonPresenter(Context context, SuspersonContract.View view) {
        this.context = context;
        this.view = view;
        model = new SuspersonModel();
    }

    @Override
    public void loadComList(Context context, Map<String, String> map) {
        // Loading is shown before the request starts; every callback path then closes or fails it,
        // unless the view has been cleared.
        view.showsLoading();
        model.companyList(context, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After destroy the view is null, so late replies are dropped.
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
                    // A missing code reads as "", which takes the error branch.
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("200")) {
                        List<Susperson> list = new ArrayList<>();
                        // getJSONArray throws when "data" is missing or is not an array, so such a
                        // reply ends in the parse-error branch and no partial list reaches the
                        // view.
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // Every element must be a JSON object, or getJSONObject throws and the
                            // whole page fails as a parse error.
                            list.add(new Susperson(data.getJSONObject(i)));
                        }
                        // optInt gives 0 when "num" is absent or not numeric.
                        view.onSuccess(list, object.optInt("num"));
                        view.successLoading();
                    } else {
                        view.codeMessage(code, message);
                        view.failLoading(message);
                    }
                } catch (JSONException e) {
                    view.failLoading("数据解析失败");
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Clearing the view makes pending callbacks return early, and the model is cancelled and
        // dropped only once.
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
