/*
 * Looks up ApplyModeActivity's widgets by resource id under a root view and stores them in the
 * activity's fields. Clicks on iv_fanhui and iv_shaixuan go to the activity's onClick. The
 * constructor binds everything at once, and unbind nulls each field it set and detaches both
 * listeners. unbind may run only once.
 */
package com.obvovel.workstat.workstatistical.applymodestatistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplyModeActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind nulls it, which is how a repeated unbind is caught.
   */
  private ApplyModeActivity target;

  private View viewIvFanhui;

  private View viewIvShaixuan;

  @UiThread
  public ApplyModeActivity_ViewBinding(ApplyModeActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyModeActivity_ViewBinding(final ApplyModeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the quoted text names the field in that
    // error.
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
    target.tv_xianc = Utils.findRequiredViewAsType(source, R.id.tv_xianc, "field 'tv_xianc'", TextView.class);
    target.tv_area_select = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tv_area_select'", TextView.class);
    target.chart_time = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chart_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onClick'");
    target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    viewIvFanhui = view;
    // The debouncing listener drops rapid repeat clicks; the one onClick must tell the two views
    // apart by its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'iv_shaixuan' and method 'onClick'");
    target.iv_shaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'iv_shaixuan'", ImageView.class);
    viewIvShaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tongji, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_all = null;
    target.tv_wx = null;
    target.tv_xianc = null;
    target.tv_area_select = null;
    target.chart_time = null;
    target.iv_fanhui = null;
    target.iv_shaixuan = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The views are held apart from the nulled fields so that their listeners, which capture the
    // activity, can still be removed here.
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
    viewIvShaixuan.setOnClickListener(null);
    viewIvShaixuan = null;
  }
}
