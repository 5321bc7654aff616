/*
 * Declares the view, presenter and model of the save request. The presenter sends a map of form
 * fields and reports the server's message through View.onSuccess.
 */
package com.obvovel.susperson.susperson_address;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * Contracts of saving a suspect: change_type "1" adds one, "2" updates the one with the given id.
 */
public class SuspersonUpdateContract {
    public interface View extends IBaseView {
        void onSuccess(String msg);
    }

    public interface Presenter extends IBasePresenter {
        /**
         * The map goes to the model unchanged as the request parameters.
         */
        void loadComList(Context context, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        RequestCall companyList(Context context, Map<String, String> map);
    }
}
