/*
 * Groups the interfaces of the true and fake cigarette statistics screen. The presenter takes a
 * request from the model, executes it, and hands the parsed rows back through the view.
 */
package com.obvovel.workstat.workstatistical.trueandfakesmokestatistics;

import android.content.Context;

import com.base.IBaseMode;
import com.base.IBasePresenter;
import com.base.IBaseView;
import com.lanvitor.yiqingbao.activity.eqbui.model.TrueAndFalseStatistics;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;
import java.util.Map;

/**
 * MVP contract between the view, the presenter and the model.
 */
public class TrueAndFakeSmokeStatisticsContract {

    public interface View extends IBaseView {
        void onSuccess(List<TrueAndFalseStatistics> list, Map<String, String> map);
    }

    public interface Model extends IBaseMode {
        /**
         * Returns a built but unsent call; the presenter runs it and owns the callback.
         */
        RequestCall loaddata(Context context, Map<String, String> map);
    }

    public interface Presenter extends IBasePresenter {
        void loaddata(Context context, Map<String, String> map);
    }
}
