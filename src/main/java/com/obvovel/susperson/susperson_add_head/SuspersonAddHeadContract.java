/*
 * Declares the view, presenter and model roles of the photo upload step. The presenter calls the
 * model's RequestCall builders and reports back through View.onSuccess after an upload and
 * onUpdateSuccess after a head update, next to the loading callbacks the activity implements.
 */
package com.obvovel.susperson.susperson_add_head;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

/**
 * Contracts of the photo uploads (head and ID card sides) and of the head update of a saved suspect.
 */
public class SuspersonAddHeadContract {
    public interface View extends IBaseView {
        /** photo: the stored file name; url: the address it is served under. */
        void onSuccess(String photo, String url);

        void onUpdateSuccess(String message);
    }

    public interface Presenter extends IBasePresenter {
        /**
         * As SuspersonAddHeadModel uses them, type carries the upload file name and sfcode the
         * photo type.
         */
        void loadComList(Context context, File imgFile, String type, String sfcode);

        /**
         * Here sfcode is the saved suspect's web id, sent as the id parameter.
         */
        void loadUpdateImg(Context context, String sfcode, String photo);
    }

    public interface Model extends IBaseMode {
        RequestCall companyList(Context context, File imgFile, String type, String sfcode);

        RequestCall updateHead(Context context, String sfcode, String photo);
    }
}
