/*
 * Connects HomeChart3Activity's homeViewpager field to the R.id.home_viewpager view when
 * ButterKnife.bind runs, and clears it on unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class HomeChart3Activity_ViewBinding implements Unbinder {
  private HomeChart3Activity target;

  @UiThread
  public HomeChart3Activity_ViewBinding(HomeChart3Activity target) {
    // With no source view given, the lookup runs in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeChart3Activity_ViewBinding(HomeChart3Activity target, View source) {
    this.target = target;

    target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChart3Activity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeViewpager = null;
  }
}
