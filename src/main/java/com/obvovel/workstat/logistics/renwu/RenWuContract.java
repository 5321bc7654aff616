/*
 * Defines the RenWu MVP roles. A model builds the request from a filter map, a presenter runs it,
 * and a view gets the result.
 */
package com.obvovel.workstat.logistics.renwu;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

/**
 * MVP contract between the view, the presenter and the model.
 */
public class RenWuContract {

    public interface View extends IBaseView {
        /**
         * Gets the parsed rows and the dataTotal summary. RenWuPresenter passes empty results, not
         * null, when either is absent.
         */
        void onSuccess(List<Map<String, String>> list, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        RequestCall companyList(Context context, Map<String, String> map);
    }

    public interface Presenter extends IBasePresenter {
        void loadComList(Context context, Map<String, String> map);
    }
}
