/*
 * Connects WuZhengCjStatisticsActivity's fields to its layout, including the list, the refresh
 * layout and the scroll container, and forwards taps on the filter and back icons to the
 * activity's onClick. The constructor finds each view once. unbind, allowed a single time, clears
 * the fields and removes both listeners.
 */
package com.obvovel.workstat.workstatistical.wuzhengcjstatistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WuZhengCjStatisticsActivity_ViewBinding implements Unbinder {
  private WuZhengCjStatisticsActivity target;

  /**
   * Kept apart from the activity's own fields so that unbind can still detach the listener once
   * iv_shaixuan has been nulled.
   */
  private View viewIvShaixuan;

  private View viewIvFanhui;

  @UiThread
  public WuZhengCjStatisticsActivity_ViewBinding(WuZhengCjStatisticsActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuZhengCjStatisticsActivity_ViewBinding(final WuZhengCjStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, so layout
    // changes fail at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // recyclerView is found under rv_1, not under its own name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'iv_shaixuan' and method 'onClick'");
    target.iv_shaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'iv_shaixuan'", ImageView.class);
    viewIvShaixuan = view;
    // Both icons call the one onClick with the tapped view. The debouncing listener limits a rapid
    // double tap to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onClick'");
    target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    viewIvFanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_area_select = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tv_area_select'", TextView.class);
    target.chart_time = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chart_time'", TextView.class);
    target.nv_all = Utils.findRequiredViewAsType(source, R.id.nv_all, "field 'nv_all'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuZhengCjStatisticsActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.iv_shaixuan = null;
    target.iv_fanhui = null;
    target.tv_area_select = null;
    target.chart_time = null;
    target.nv_all = null;

    viewIvShaixuan.setOnClickListener(null);
    viewIvShaixuan = null;
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
  }
}
