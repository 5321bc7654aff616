/*
 * Sends a save request and turns its JSON reply into view callbacks. Code "200" closes loading and
 * passes the message to onSuccess; any other code goes to codeMessage and then failLoading. A
 * network error or unparsable text goes to failLoading with a fixed text. destroy clears the view,
 * so replies that arrive later are dropped.
 */
package com.obvovel.susperson.susperson_address;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for saving a suspect: the server's message goes to the view on success.
 */
public class SuspersonUpdatePresenter implements SuspersonUpdateContract.Presenter {
    public SuspersonUpdateContract.Model model;
    private Context context;
    public SuspersonUpdateContract.View view;

    public SuspersonUpdatePresenter(Context context, SuspersonUpdateContract.View view) {
        this.context = context;
        this.view = view;
        model = new SuspersonUpdateModel();
    }

    @Override
    public void loadComList(Context context, Map<String, String> map) {
        view.showsLoading();
        model.companyList(context, map).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // view is null after destroy, so a callback that arrives later does nothing.
                if (view == null) {
                    return;
                }
                view.failLoading("保存失败,请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                if (view == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns "" when code is missing, which fails the "200" test and
                    // takes the error branch.
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("200")) {
                        view.successLoading();
                        view.onSuccess(message);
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
        // The null check makes a second destroy do nothing; the context stored at construction is
        // the one whose requests are cancelled.
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
