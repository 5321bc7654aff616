/*
 * Sends a car's basic details and reports success to the view, unless destroy has cleared the view
 * by the time the reply arrives.
 */
package com.obvovel.suscar.caradd1;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.obvovel.http.ApiCallback;

import org.json.JSONObject;

/**
 * Presenter for a suspicious car's basic information.
 */
public class SuspiciousCarAdd1Presenter implements SuspiciousCarAdd1Contract.Presenter {
    public SuspiciousCarAdd1Contract.View view;
    public SuspiciousCarAdd1Contract.Model model;
    private Context context;

    public SuspiciousCarAdd1Presenter(Context context, SuspiciousCarAdd1Contract.View view) {
        this.context = context;
        this.view = view;
        model = new SuspiciousCarAdd1Model();
    }

    @Override
    public void updateBasics(Context context, String id, SuspiciousCar car) {
        // Loading is shown before the request is built, so view must still be set; this is only to
        // be called before destroy.
        view.showsLoading();
        model.updateBasics(context, id, car).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                view.onSuccess();
            }
        });
    }

    @Override
    public void destroy() {
        // view goes null first so a reply racing this call skips the view; model is nulled after
        // cancelling so the cancel runs only once.
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
