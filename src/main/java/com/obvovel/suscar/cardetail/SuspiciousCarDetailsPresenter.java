/*
 * Runs the car-detail requests and turns their replies into View calls. Each public method shows
 * loading, asks the model for a request and executes it with an ApiCallback built on the view;
 * only the success override is written here. destroy clears the view and cancels pending requests.
 * Every success override returns early once view is null, so replies that arrive after destroy do
 * nothing.
 */
package com.obvovel.suscar.cardetail;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.obvovel.http.ApiCallback;
import com.obvovel.suscar.SuspiciousCarJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for a suspicious car's details: the reply's "data" holds the car, its address
 * ("collect_address"), its photos' file names and involved messages ("involved"); the reply's own
 * "url" is the address the photos are served under.
 */
public class SuspiciousCarDetailsPresenter implements SuspiciousCarDetailsContract.Presenter {
    /**
     * Both fields are public and nulled by destroy. No method except destroy checks them before
     * use, so a call after destroy throws NullPointerException.
     */
    public SuspiciousCarDetailsContract.View view;
    public SuspiciousCarDetailsContract.Model model;
    /**
     * Context given at construction. destroy cancels requests with this one, not with the context
     * passed to each call.
     */
    private Context context;

    public SuspiciousCarDetailsPresenter(Context context, SuspiciousCarDetailsContract.View view) {
        this.context = context;
        this.view = view;
        model = new SuspiciousCarDetailsModel();
    }

    @Override
    public void loadDetail(Context context, String id) {
        view.showsLoading();
        model.loadDetail(context, id).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                if (view == null) {
                    return;
                }
                // data and involved are required. If either is missing, getJSONObject or
                // getJSONArray throws JSONException, which leaves this method before any View
                // call.
                JSONObject data = object.getJSONObject("data");
                List<InvolvedMsg> list = new ArrayList<>();
                JSONArray involved = data.getJSONArray("involved");
                for (int i = 0; i < involved.length(); i++) {
                    list.add(SuspiciousCarJson.involved(involved.getJSONObject(i)));
                }
                // collect_address and the top-level url are optional. optString yields an empty
                // string when a key is absent, so the address text or the photo base may be empty.
                view.loadDetailSuccess(SuspiciousCarJson.car(data), new SuspiciousCarAddress(1L, data.optString("collect_address")),
                        list, SuspiciousCarJson.photo(data, object.optString("url")));
            }
        });
    }

    @Override
    public void deleteSuspCar(Context context, String id) {
        view.showsLoading();
        model.deleteSuspCar(context, id).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                view.deleteSuccess();
            }
        });
    }

    @Override
    public void commitSusCar(Context context, SuspiciousCar car, SuspiciousCarAddress address, SuspiciousCarphoto photo, List<InvolvedMsg> list) {
        view.showsLoading();
        model.commitSusCar(context, car, address, photo, list).execute(new ApiCallback(view) {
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
        // Clearing view before cancelling means any callback that still runs sees null and
        // returns.
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
