/*
 * Runs the opinion update. updateYj shows loading and executes the model's request with an
 * ApiCallback. On success it reports a fixed "yj" to the view, unless destroy has cleared it.
 * destroy cancels requests and drops both references, so updateYj must not follow it.
 */
package com.obvovel.record.addyjedit;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.obvovel.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勘验笔录处理意见的 Presenter
 */
public class AddYjEtPresenter implements AddYjEtContract.Presenter {
    public AddYjEtContract.View view;
    public AddYjEtContract.Model model;
    private Context context;

    public AddYjEtPresenter(Context context, AddYjEtContract.View view) {
        this.context = context;
        this.view = view;
        model = new AddYjEtModel();
    }

    @Override
    public void updateYj(Context context, String id, KyQkAndYj yj) {
        view.showsLoading();
        model.updateYj(context, id, yj).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                // view is null once destroy has run, so a late reply is ignored.
                if (view == null) {
                    return;
                }
                // The reply's content is not read; any success just reports "yj".
                view.onSuccess("yj");
            }
        });
    }

    @Override
    public void destroy() {
        // Cleared before cancelling, so a callback already underway hits the null check.
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
