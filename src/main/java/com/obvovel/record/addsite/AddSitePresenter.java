/*
 * Runs the site update. updateSite shows loading and executes the model's request with an
 * ApiCallback. On success it calls the six-argument onSuccess, unless destroy has already cleared
 * the view. destroy cancels requests through the model and drops both references, so updateSite
 * must not be called afterwards.
 */
package com.obvovel.record.addsite;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.obvovel.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勘验笔录现场信息的 Presenter
 */
public class AddSitePresenter implements AddSiteContract.Presenter {
    public AddSiteContract.View view;
    public AddSiteContract.Model model;
    private Context context;

    public AddSitePresenter(Context context, AddSiteContract.View view) {
        this.context = context;
        this.view = view;
        model = new AddSiteModel();
    }

    @Override
    public void updateSite(Context context, String id, AddSite site) {
        // Called with no null check, so updateSite after destroy fails here.
        view.showsLoading();
        model.updateSite(context, id, site).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                if (view == null) {
                    return;
                }
                // For a reply {"message":"ok","id":"42"}, the view gets ("site", "ok", "42", "",
                // "", ""). Missing keys become "".
                view.onSuccess("site", object.optString("message"), object.optString("id"), "", "", "");
            }
        });
    }

    @Override
    public void destroy() {
        // Cleared before cancelling, so a late success callback returns early at the null check.
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
