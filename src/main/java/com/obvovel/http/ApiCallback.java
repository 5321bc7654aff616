/*
 * StringCallback that parses each reply as JSON and routes it either to the IBaseView or to the
 * subclass's onSuccess. The view is fixed at construction and used on every path, so it must not
 * be null.
 */
package com.obvovel.http;

import com.base.IBaseView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of an Api request: code "200" ends the view's loading and goes to onSuccess; any other
 * code, a failed request or an unreadable reply is reported to the view.
 */
public abstract class ApiCallback extends StringCallback {
    private final IBaseView view;

    public ApiCallback(IBaseView view) {
        this.view = view;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        view.failLoading("数据加载失败");
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.optString("code");
            if ("200".equals(code)) {
                // successLoading runs before onSuccess, so a JSONException thrown by onSuccess
                // also reaches failLoading afterwards.
                view.successLoading();
                onSuccess(object);
            } else {
                // Any code other than "200", including a missing one read as an empty string, goes
                // to both codeMessage and failLoading.
                view.codeMessage(code, object.optString("message"));
                view.failLoading(object.optString("message"));
            }
        } catch (JSONException e) {
            view.failLoading("数据解析失败");
        }
    }

    protected abstract void onSuccess(JSONObject object) throws JSONException;
}
