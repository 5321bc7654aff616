/*
 * Declares the view, presenter and model roles for one record's details. The model builds the
 * request, the presenter runs it and stores the reply, and the view gets onSuccess once that is
 * done.
 */
package com.obvovel.record.recodetail;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of an inspection record's details: the presenter stores the record in the local site and situation tables, then the view reads them.
 */
public class RecordDetailsContract {
    public interface View extends IBaseView {
        void onSuccess();
    }

    public interface Presenter extends IBasePresenter {
        /**
         * Both ids are passed through to the model unchanged, which sends them as request
         * parameters.
         */
        void loadRecordDetails(Context context, String id, String xianchangId);
    }

    public interface Model extends IBaseMode {
        RequestCall loadRecordDetails(Context context, String id, String xianchangId);
    }
}
