/*
 * Ties a situation view (AddQkActivity or AddQkEditActivity), AddQkEtPresenter and AddQkEtModel
 * together. The model builds the request and the presenter runs it, then passes the reply on to
 * the view.
 */
package com.obvovel.record.addqkeidt;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of an inspection record's situation (xcqk); an empty id adds a record, and the view gets its id.
 */
public class AddQkEtContract {
    public interface View extends IBaseView {
        void onSuccess(String success);
    }

    public interface Presenter extends IBasePresenter {
        void updateQk(Context context, String id, KyQkAndYj qk);
    }

    public interface Model extends IBaseMode {
        /**
         * Returns the request without running it; the presenter calls execute on it.
         */
        RequestCall updateQk(Context context, String id, KyQkAndYj qk);
    }
}
