/*
 * Runs the involved-message requests for a car on the server and reports each outcome to the View.
 * Every method shows loading, executes the model's call with an ApiCallback built on the view, and
 * on success calls the one matching View method. Only the list call reads the reply body. destroy
 * clears the view and cancels requests, and each success override returns early when view is null.
 */
package com.obvovel.suscar.carinvolved;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.obvovel.http.ApiCallback;
import com.obvovel.suscar.SuspiciousCarJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the involved messages of a suspicious car on the server.
 */
public class SuspiciousCarMsgPresenter implements SuspiciousCarMsgContract.Presenter {
    public SuspiciousCarMsgContract.View view;
    public SuspiciousCarMsgContract.Model model;
    /**
     * Context used by destroy to cancel requests; the per-call context only builds the request.
     */
    private Context context;

    public SuspiciousCarMsgPresenter(Context context, SuspiciousCarMsgContract.View view) {
        this.context = context;
        this.view = view;
        model = new SuspiciousCarMsgModel();
    }

    @Override
    public void getInvolveds(Context context, String id) {
        // Calling any method after destroy throws NullPointerException here, since view is null.
        view.showsLoading();
        model.getInvolveds(context, id).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                if (view == null) {
                    return;
                }
                List<InvolvedMsg> list = new ArrayList<>();
                // data must be an array of message objects. A missing key or a non-object element
                // throws JSONException out of this method, so getListSuccess is not called. An
                // empty array gives an empty list.
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    list.add(SuspiciousCarJson.involved(data.getJSONObject(i)));
                }
                view.getListSuccess(list);
            }
        });
    }

    @Override
    public void addInvolved(Context context, String id, InvolvedMsg address) {
        view.showsLoading();
        model.addInvolved(context, id, address).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                view.addInvolvedSuccess();
            }
        });
    }

    @Override
    public void updateInvolved(Context context, String id, InvolvedMsg address) {
        view.showsLoading();
        model.updateInvolved(context, id, address).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                view.updateInvolvedSuccess();
            }
        });
    }

    @Override
    public void deleteInvolved(Context context, String serverId, String id) {
        view.showsLoading();
        // serverId and id are passed on in the same order the model expects.
        model.deleteInvolved(context, serverId, id).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                view.deleteInvolvedSuccess();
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
