/*
 * Ties AddYjEditActivity (View), AddYjEtPresenter and AddYjEtModel together. The model builds the
 * request and the presenter runs it.
 */
package com.obvovel.record.addyjedit;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of an inspection record's handling opinion (clyj) and case suggestion (sheanjy); the view gets onSuccess("yj").
 */
public class AddYjEtContract {
    public interface View extends IBaseView {
        void onSuccess(String success);
    }

    public interface Presenter extends IBasePresenter {
        /**
         * id names the server record to change; only the row's clyj and sheanjy are sent.
         */
        void updateYj(Context context, String id, KyQkAndYj yj);
    }

    public interface Model extends IBaseMode {
        RequestCall updateYj(Context context, String id, KyQkAndYj yj);
    }
}
