/*
 * Runs the situation update for a view. updateQk shows loading, has the model build the request,
 * and executes it with an ApiCallback; on success it hands the reply's "id" to the view. destroy
 * drops the view and model and cancels requests, so updateQk must not be called after it.
 */
package com.obvovel.record.addqkeidt;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.obvovel.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勘验笔录现场情况的 Presenter
 */
public class AddQkEtPresenter implements AddQkEtContract.Presenter {
    public AddQkEtContract.View view;
    public AddQkEtContract.Model model;
    private Context context;

    public AddQkEtPresenter(Context context, AddQkEtContract.View view) {
        this.context = context;
        this.view = view;
        model = new AddQkEtModel();
    }

    @Override
    public void updateQk(Context context, String id, KyQkAndYj qk) {
        // Called with no null check, so updateQk after destroy fails here.
        view.showsLoading();
        model.updateQk(context, id, qk).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                // view is null once destroy has run, so a reply that arrives late is ignored.
                if (view == null) {
                    return;
                }
                // optString gives "" when the reply has no "id", and the view receives that.
                view.onSuccess(object.optString("id"));
            }
        });
    }

    @Override
    public void destroy() {
        // Cleared before cancelling, so even a callback already underway sees a null view.
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
