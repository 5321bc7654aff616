/*
 * Sends the list query parameters unchanged to suspect_list through Api.get, and delegates
 * cancelling this context's requests to Api.cancel.
 */
package com.obvovel.susperson.susperson_list;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 可疑人员列表接口
 */
public class SuspersonModel implements SuspersonContract.Model {

    @Override
    public RequestCall companyList(Context context, Map<String, String> map) {
        return Api.get(context, "suspect_list", map);
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
