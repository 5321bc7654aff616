/*
 * Groups the three roles of the cigarette search. The View gets SmokeList rows plus a string map,
 * the Model builds the HTTP RequestCall from a parameter map, and the Presenter's loadComList
 * starts a request with such a map.
 */
package com.obvovel.querysmoke;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.SmokeList;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

public class SmokeListContract {
    public interface View extends IBaseView {
        /** 网络请求成功处理*/
        void onSuccess(List<SmokeList> list, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        /** 烟草列表*/
        RequestCall companyList(Context context, Map<String, Object> map);
    }

    public interface Presenter extends IBasePresenter {
        /** 卷烟列表*/
        void loadComList(Context context, Map<String, Object> map);
    }
}
