/*
 * Runs the upload and photo-save requests and passes each success to the view, skipping the view
 * once destroy has cleared it. Both methods show loading before starting and override only
 * onSuccess of the callback.
 */
package com.obvovel.suscar.addphoto;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.obvovel.http.ApiCallback;

import org.json.JSONObject;

/**
 * Presenter for a suspicious car's photos: an upload answers the stored name ("photo") and the
 * address it is served under ("url").
 */
public class SuspiciousCarAddPhotoPresenter implements SuspiciousCarAddPhotoContract.Presenter {
    public SuspiciousCarAddPhotoContract.View view;
    public SuspiciousCarAddPhotoContract.Model model;
    private Context context;

    public SuspiciousCarAddPhotoPresenter(Context context, SuspiciousCarAddPhotoContract.View view) {
        this.context = context;
        this.view = view;
        model = new SuspiciousCarAddPhotoModel();
    }

    @Override
    public void loadImgPath(Context context, final String flag, String filePath) {
        view.showsLoading();
        model.loadImgPath(context, flag, filePath).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                // Missing keys give empty strings, so the view may receive "" for the address or
                // the name.
                view.onSuccess(flag, object.optString("url"), object.optString("photo"));
            }
        });
    }

    @Override
    public void updateImg(Context context, SuspiciousCarphoto carphoto, String id) {
        // showsLoading runs before the request is built, so view must still be set when this is
        // called.
        view.showsLoading();
        model.updateImg(context, carphoto, id).execute(new ApiCallback(view) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (view == null) {
                    return;
                }
                view.updateSuccess();
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
