/*
 * Butter Knife binding for AnYouFragment. The constructor finds the chart, the four labels and the
 * list by id under the given root view and assigns them to the fragment's fields, failing if a
 * view is missing or has the wrong type. unbind clears those fields and the stored target.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;

public class AnYouFragment_ViewBinding implements Unbinder {
    private AnYouFragment target;

    @UiThread
    public AnYouFragment_ViewBinding(AnYouFragment target, View source) {
        this.target = target;

        target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", PieChart.class);
        target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
        target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
        target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
        target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", TextView.class);
        target.anyouRecy = Utils.findRequiredViewAsType(source, R.id.anyou_recy, "field 'anyouRecy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnYouFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind finds null and
        // throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart1 = null;
        target.tv10 = null;
        target.tv11 = null;
        target.tv12 = null;
        target.tv13 = null;
        target.anyouRecy = null;
    }
}
