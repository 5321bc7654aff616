/*
 * Groups the three interfaces of the dispose statistics screen: the presenter's loaddata gets a
 * request from the model, runs it and passes the results to the view.
 */
package com.obvovel.workstat.workstatistical.disposestatistics;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.DisposeStatistics;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

/**
 * MVP contract between the view, the presenter and the model.
 */
public class DisposeStatisticsContract {

    public interface View extends IBaseView {
        /**
         * Receives the numbered rows and dataTotal flattened into a string map.
         */
        void onSuccess(List<DisposeStatistics> list, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        RequestCall loaddata(Context context, Map<String, String> map);
    }

    public interface Presenter extends IBasePresenter {
        void loaddata(Context context, Map<String, String> map);
    }
}
