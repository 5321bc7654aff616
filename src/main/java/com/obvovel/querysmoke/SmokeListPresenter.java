/*
 * Asks the model for the smoke_list call, turns a 200 reply's data array into SmokeList objects
 * and passes them to the view with the "num" count. destroy clears the view and cancels requests
 * tagged with the construction context; replies that arrive afterwards see a null view and are
 * dropped. After destroy the model is null, so loadComList must not be called again.
 */
package com.obvovel.querysmoke;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SmokeList;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卷烟列表和详情共用的 Presenter：把接口返回的卷烟和总条数（"num"）交给界面。
 */
public class SmokeListPresenter implements SmokeListContract.Presenter {
    public SmokeListContract.Model model;
    private Context context;
    public SmokeListContract.View view;

    public SmokeListPresenter(Context context, SmokeListContract.View view) {
        this.context = context;
        this.view = view;
        model = new SmokeListModel();
    }

    @Override
    public void loadComList(Context context, Map<String, Object> map) {
        view.showsLoading();
        // The request is tagged with the context passed here, while destroy cancels by the
        // constructor's context; the two must be the same for destroy to cancel it.
        model.companyList(context, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // view is checked because destroy may have cleared it before the reply arrived.
                if (view != null) {
                    view.failLoading("数据加载失败");
                }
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
                    // A missing code reads as an empty string and takes the error branch.
                    if (code.equals("200")) {
                        List<SmokeList> list = new ArrayList<>();
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            list.add(new SmokeList(data.getJSONObject(i)));
                        }
                        Map<String, String> result = new HashMap<>();
                        // num is passed as a string; optString gives an empty string when it is
                        // absent.
                        result.put("num", object.optString("num"));
                        view.onSuccess(list, result);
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
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
