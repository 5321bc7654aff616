/*
 * Ties a site view (AddSiteActivity or ImpDetailsActivity), AddSitePresenter and AddSiteModel
 * together. The model builds the request and the presenter runs it.
 */
package com.obvovel.record.addsite;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of an inspection record's site information; an empty id adds a record (from the case case_id), and the view gets ("site", message, record id, "", "", "").
 */
public class AddSiteContract {
    public interface View extends IBaseView {
        /**
         * Filled by AddSitePresenter. ImpDetailsActivity reads other as the new record id;
         * AddSiteActivity reads none of the arguments.
         */
        void onSuccess(String success, String meagess, String other, String other1, String other2, String other3);
    }

    public interface Presenter extends IBasePresenter {
        void updateSite(Context context, String id, AddSite site);
    }

    public interface Model extends IBaseMode {
        /**
         * Returns the request without running it; the presenter calls execute on it.
         */
        RequestCall updateSite(Context context, String id, AddSite site);
    }
}
