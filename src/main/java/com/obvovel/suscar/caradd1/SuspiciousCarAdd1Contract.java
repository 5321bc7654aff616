/*
 * Declares the view, presenter and model roles for a car's basic details. The model builds the
 * request, the presenter runs it, and the view gets onSuccess when it succeeds.
 */
package com.obvovel.suscar.caradd1;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.List;

/**
 * Contracts of a suspicious car's basic information: saving it to a car already on the server.
 */
public class SuspiciousCarAdd1Contract {
    public interface View extends IBaseView {
        void onSuccess();

        /**
         * Receives type entries as a list of string maps, one map per entry.
         */
        void loadTypeSuccess(List<HashMap<String, String>> maps);
    }

    public interface Presenter extends IBasePresenter {
        /**
         * id names the car on the server; car supplies the fields that are sent.
         */
        void updateBasics(Context context, String id, SuspiciousCar car);
    }

    public interface Model extends IBaseMode {
        RequestCall updateBasics(Context context, String id, SuspiciousCar car);
    }
}
