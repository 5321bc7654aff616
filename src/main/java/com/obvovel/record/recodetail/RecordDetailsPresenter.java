/*
 * Runs the record-details request and writes the reply's data object into two local tables before
 * telling the view. The constructor sets view and model and destroy clears them, so
 * loadRecordDetails is only to be called before destroy.
 */
package com.obvovel.record.recodetail;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.obvovel.record.RecordJson;
import com.obvovel.http.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勘验笔录详情的 Presenter
 */
public class RecordDetailsPresenter implements RecordDetailsContract.Presenter {
    public RecordDetailsContract.View view;
    public RecordDetailsContract.Model model;
    private Context context;

    public RecordDetailsPresenter(Context context, RecordDetailsContract.View view) {
        this.context = context;
        this.view = view;
        model = new RecordDetailsModel();
    }

    @Override
    public void loadRecordDetails(Context context, String id, String xianchangId) {
        view.showsLoading();
        model.loadRecordDetails(context, id, xianchangId).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) throws JSONException {
                // getJSONObject throws JSONException when "data" is absent, and onSuccess passes
                // that up, so nothing is stored for such a reply.
                JSONObject data = object.getJSONObject("data");
                DaoSession session = GreenDaoManager.getInstance().getSession();
                // insertOrReplace overwrites a row with the same key, so loading a record again
                // replaces its stored site and situation instead of adding copies.
                session.getAddSiteDao().insertOrReplace(RecordJson.site(data));
                session.getKyQkAndYjDao().insertOrReplace(RecordJson.qkAndYj(data));
                // The tables are written before this check, so a reply that arrives after destroy
                // still updates local storage; only the view call is skipped.
                if (view == null) {
                    return;
                }
                view.onSuccess();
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
