/*
 * Builds the requests of the photo step on top of Api. One request uploads a file to
 * suspect_upload tagged with photo_type; the other calls suspect_update_head to link an uploaded
 * photo name to a saved suspect id.
 */
package com.obvovel.susperson.susperson_add_head;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 可疑人员照片上传（头像 "1"、身份证正面 "2"、背面 "3"）和已保存人员的头像更新接口
 */
public class SuspersonAddHeadModel implements SuspersonAddHeadContract.Model {

    /** name is the upload's file name, photoType the kind of photo. */
    @Override
    public RequestCall companyList(Context context, File imgFile, String name, String photoType) {
        // The photo type is the only extra parameter, and name is sent as the uploaded file's
        // name.
        return Api.upload(context, "suspect_upload", Collections.singletonMap("photo_type", photoType), name, imgFile);
    }

    @Override
    public RequestCall updateHead(Context context, String sfcode, String photo) {
        Map<String, String> map = new HashMap<>();
        map.put("id", sfcode);
        map.put("photo", photo);
        return Api.get(context, "suspect_update_head", map);
    }

    @Override
    public void cancleTasks(Context context) {
        // Cancelling is delegated to Api.cancel for this context.
        Api.cancel(context);
    }
}
