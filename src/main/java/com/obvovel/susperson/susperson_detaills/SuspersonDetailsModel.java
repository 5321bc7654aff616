/*
 * Builds the detail and delete requests for one suspect through Api.get, each sending only the web
 * id under the id parameter, and delegates cancelling to Api.cancel.
 */
package com.obvovel.susperson.susperson_detaills;

import android.content.Context;

import com.obvovel.http.Api;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Collections;

/**
 * 可疑人员详情、删除接口
 */
public class SuspersonDetailsModel implements SuspersonDetailsContract.Model {

    @Override
    public RequestCall companyList(Context context, String token) {
        return Api.get(context, "suspect_details", Collections.singletonMap("id", token));
    }

    @Override
    public RequestCall deleteItem(Context context, String token) {
        // Delete uses the same single id parameter as the detail lookup.
        return Api.get(context, "suspect_delete", Collections.singletonMap("id", token));
    }

    @Override
    public void cancleTasks(Context context) {
        Api.cancel(context);
    }
}
