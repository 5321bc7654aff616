/*
 * Declares two parallel loads, one for a statistics list and one for a stock list, and each
 * reaches the view through its own success callback with rows and a string map. The presenter and
 * model each have a matching pair of loaders. The stock pair takes a map with Object values while
 * the statistics pair takes strings, so stock requests can carry non-string values.
 */
package com.obvovel.workstat.workstatistical.famostatistical;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.FamoSmoke;
import com.lanvitor.yiqingbao.activity.eqbui.model.FamoStatistics;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

/**
 * MVP contract of the confiscated-goods statistics and stock screens.
 */
public class FamoStatisticsContract {

    public interface View extends IBaseView {
        void onSuccess(List<FamoStatistics> list, Map<String, String> map);

        void onStockSuccess(List<FamoSmoke> list, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        RequestCall loaddata(Context context, Map<String, String> map);

        RequestCall loadStockData(Context context, Map<String, Object> map);
    }

    public interface Presenter extends IBasePresenter {
        void loaddata(Context context, Map<String, String> map);

        void loadStockData(Context context, Map<String, Object> map);
    }
}
