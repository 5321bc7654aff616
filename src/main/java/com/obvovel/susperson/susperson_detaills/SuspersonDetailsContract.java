/*
 * Declares the view, presenter and model of the details screen. The presenter drives the model's
 * requests to fetch or delete one suspect and answers through onSuccess with a parsed Susperson or
 * through deleSuccess.
 */
package com.obvovel.susperson.susperson_detaills;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of the suspect-details screen: load one suspect by its web id, or delete it.
 */
public class SuspersonDetailsContract {
    public interface View extends IBaseView {
        void onSuccess(Susperson person);

        void deleSuccess();
    }

    public interface Presenter extends IBasePresenter {
        /**
         * token is the suspect's web id, which the model sends as the id parameter.
         */
        void loadComList(Context context, String token);

        void loadDelete(Context context, String token);
    }

    public interface Model extends IBaseMode {
        RequestCall companyList(Context context, String token);

        RequestCall deleteItem(Context context, String token);
    }
}
