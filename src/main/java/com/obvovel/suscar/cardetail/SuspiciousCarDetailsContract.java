/*
 * Groups the three roles of the car-detail screen. The View receives results, the Presenter takes
 * user requests and drives the Model, and the Model builds server requests and returns them as
 * RequestCall objects without executing them. Each Presenter method has a same-named Model method
 * with the same arguments. Each one completes on the View: loadDetail with loadDetailSuccess,
 * deleteSuspCar with deleteSuccess, and commitSusCar with onSuccess.
 */
package com.obvovel.suscar.cardetail;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

/**
 * Contracts of a suspicious car's details: loading one, deleting it, and submitting a new one.
 */
public class SuspiciousCarDetailsContract {
    public interface View extends IBaseView {
        void onSuccess();

        /**
         * Delivers the four parts of one car record, all split out of a single detail reply.
         */
        void loadDetailSuccess(SuspiciousCar car, SuspiciousCarAddress carAddress, List<InvolvedMsg> list, SuspiciousCarphoto photo);

        void deleteSuccess();
    }

    public interface Presenter extends IBasePresenter {
        void loadDetail(Context context, String id);

        void deleteSuspCar(Context context, String id);

        void commitSusCar(Context context, SuspiciousCar car, SuspiciousCarAddress address, SuspiciousCarphoto photo, List<InvolvedMsg> list);
    }

    public interface Model extends IBaseMode {
        RequestCall loadDetail(Context context, String id);

        RequestCall deleteSuspCar(Context context, String id);

        RequestCall commitSusCar(Context context, SuspiciousCar car, SuspiciousCarAddress address, SuspiciousCarphoto photo, List<InvolvedMsg> list);
    }
}
