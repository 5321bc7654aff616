/*
 * Describes the car-list screen's three roles. The Presenter's loadComList passes query parameters
 * to the Model's companyList, which returns a request. The result comes back to the View's
 * onSuccess as one page of rows plus a total count string.
 */
package com.obvovel.suscar.carlist;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarList;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

/**
 * Contracts of the suspicious-car list: one page of cars and the total count.
 */
public class SuspiciousCarListContract {
    public interface View extends IBaseView {
        void onSuccess(List<SuspiciousCarList> list, String num);
    }

    public interface Presenter extends IBasePresenter {
        void loadComList(Context context, Map<String, Object> map);
    }

    public interface Model extends IBaseMode {
        RequestCall companyList(Context context, Map<String, Object> map);
    }
}
