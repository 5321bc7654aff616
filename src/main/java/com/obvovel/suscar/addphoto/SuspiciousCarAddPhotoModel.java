/*
 * Builds the two photo requests: a multipart upload of one local file tagged with its photo type,
 * and a GET that sends every photo name together with the car's id.
 */
package com.obvovel.suscar.addphoto;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.obvovel.http.Api;
import com.obvovel.suscar.SuspiciousCarJson;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * 可疑车辆照片上传、修改接口
 */
public class SuspiciousCarAddPhotoModel implements SuspiciousCarAddPhotoContract.Model {

    @Override
    public RequestCall loadImgPath(Context context, String flag, String filePath) {
        // Only the last segment of the path is sent as the file name; the file's existence is not
        // checked here.
        File file = new File(filePath);
        return Api.upload(context, "car_upload", Collections.singletonMap("photo_type", flag), file.getName(), file);
    }

    @Override
    public RequestCall updateImg(Context context, SuspiciousCarphoto carphoto, String id) {
        // photos returns a new HashMap, so id can be added to it directly.
        Map<String, String> map = SuspiciousCarJson.photos(carphoto);
        map.put("id", id);
        return Api.get(context, "car_update_photo", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
