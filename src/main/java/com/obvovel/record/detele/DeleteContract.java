/*
 * Ties a delete view, DeletePresenter and DeleteModel together. The model builds the request and
 * the presenter runs it.
 */
package com.obvovel.record.detele;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of deleting an inspection record; the view gets onSuccess("delete").
 */
public class DeleteContract {
    public interface View extends IBaseView {
        void onSuccess(String success);
    }

    public interface Presenter extends IBasePresenter {
        void loadDelete(Context context, String id);
    }

    public interface Model extends IBaseMode {
        /**
         * Returns the request without running it; the presenter calls execute on it.
         */
        RequestCall loadDelete(Context context, String id);
    }
}
