/*
 * Declares the view, presenter and model sides of the list screen: loadComList takes the query
 * map, the model turns it into a RequestCall, and the view receives the rows in onSuccess.
 */
package com.obvovel.susperson.susperson_list;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

public class SuspersonContract {
    public interface View extends IBaseView {
        /**
         * SuspersonActivity treats the int as the total record count used for paging, not as the
         * number of rows.
         */
        void onSuccess(List<Susperson> content, int i);
    }

    public interface Presenter extends IBasePresenter {
        void loadComList(Context context, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        RequestCall companyList(Context context, Map<String, String> map);
    }
}
