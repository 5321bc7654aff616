/*
 * Declares the roles for saving a car's collection address. The model builds the request from the
 * server car's id and the address, the presenter runs it, and the view gets onSuccess.
 */
package com.obvovel.suscar.caraddress;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of a suspicious car's collection address: saving it to a car already on the server.
 */
public class SuspiciousCarAddressContract {
    public interface View extends IBaseView {
        void onSuccess();
    }

    public interface Presenter extends IBasePresenter {
        /**
         * The activity passes the address it has just written to the local draft.
         */
        void updateAddress(Context context, String id, SuspiciousCarAddress address);
    }

    public interface Model extends IBaseMode {
        RequestCall updateAddress(Context context, String id, SuspiciousCarAddress address);
    }
}
