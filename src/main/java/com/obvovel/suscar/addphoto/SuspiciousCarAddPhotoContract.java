/*
 * Declares the three roles of the car photo screen. The model builds upload and save requests, the
 * presenter runs them, and the view hears back with an uploaded photo's flag, address and name, or
 * with a plain save success.
 */
package com.obvovel.suscar.addphoto;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Contracts of a suspicious car's photos: uploading one (flag "1" plate, "2" front, "3" side,
 * "4" other) and saving the photos of a car already on the server.
 */
public class SuspiciousCarAddPhotoContract {
    public interface View extends IBaseView {
        /**
         * flag echoes the value given to loadImgPath, so the view knows which photo slot the
         * upload fills.
         */
        void onSuccess(String flag, String url, String name);

        void updateSuccess();
    }

    public interface Presenter extends IBasePresenter {
        void loadImgPath(Context context, String flag, String filePath);

        /**
         * id names the car on the server whose photo names are saved.
         */
        void updateImg(Context context, SuspiciousCarphoto carphoto, String id);
    }

    public interface Model extends IBaseMode {
        RequestCall loadImgPath(Context context, String flag, String filePath);

        RequestCall updateImg(Context context, SuspiciousCarphoto carphoto, String id);
    }
}
