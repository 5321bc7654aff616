/*
 * Defines the MVP contract for the involved-record list. Model returns a RequestCall for fetching,
 * adding, updating and deleting InvolvedMsg records on the server, Presenter exposes the same four
 * actions without return values, and View receives one success callback per action. deleteInvolved
 * takes serverId before id, unlike the other methods.
 */
package com.obvovel.suscar.carinvolved;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public class SuspiciousCarMsgContract {

    public interface Model extends IBaseMode {
        RequestCall getInvolveds(Context context, String id);

        RequestCall addInvolved(Context context, String id, InvolvedMsg address);

        RequestCall updateInvolved(Context context, String id, InvolvedMsg address);

        RequestCall deleteInvolved(Context context, String serverId, String id);
    }

    public interface View extends IBaseView {
        void getListSuccess(List<InvolvedMsg> list);

        void addInvolvedSuccess();

        void updateInvolvedSuccess();

        void deleteInvolvedSuccess();
    }

    public interface Presenter extends IBasePresenter {
        void getInvolveds(Context context, String id);

        void addInvolved(Context context, String id, InvolvedMsg address);

        void updateInvolved(Context context, String id, InvolvedMsg address);

        void deleteInvolved(Context context, String serverId, String id);
    }
}
