/*
 * Runs a record deletion. loadDelete shows loading and executes the model's request with an
 * ApiCallback. On success it reports a fixed "delete" to the view, unless destroy has cleared it.
 * destroy cancels requests and drops both references, so loadDelete must not follow it.
 */
package com.obvovel.record.detele;

import android.content.Context;

import com.obvovel.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除勘验笔录的 Presenter
 */
public class DeletePresenter implements DeleteContract.Presenter {
    public DeleteContract.View view;
    public DeleteContract.Model model;
    private Context context;

    public DeletePresenter(Context context, DeleteContract.View view) {
        this.context = context;
        this.view = view;
        model = new DeleteModel();
    }

    @Override
    public void loadDelete(Context context, String id) {
        view.showsLoading();
        model.loadDelete(context, id).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                // view is null once destroy has run, so a late reply is ignored.
                if (view == null) {
                    return;
                }
                // The reply's content is not read; any success just reports "delete".
                view.onSuccess("delete");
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
