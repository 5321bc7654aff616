/*
 * Sends the save parameters unchanged to suspect_save through Api.get, and delegates cancelling
 * this context's requests to Api.cancel.
 */
package com.obvovel.susperson.susperson_address;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 可疑人员保存接口
 */
public class SuspersonUpdateModel implements SuspersonUpdateContract.Model {

    @Override
    public RequestCall companyList(Context context, Map<String, String> map) {
        return Api.get(context, "suspect_save", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
