/*
 * Wires HomeChartActivity's homeViewpager field to the view with id home_viewpager, and clears
 * that field again on unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class HomeChartActivity_ViewBinding implements Unbinder {
    private HomeChartActivity target;

    @UiThread
    public HomeChartActivity_ViewBinding(HomeChartActivity target) {
        // When no root view is given, the pager is searched for in the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeChartActivity_ViewBinding(HomeChartActivity target, View source) {
        this.target = target;

        // Fails with an exception if the view is missing or is not a ViewPager.
        target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeChartActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeViewpager = null;
    }
}
