/*
 * Looks up ApplyTypeStatisticsActivity's widgets by resource id under a root view and stores each
 * in the activity's fields. They include two horizontal scroll views, two lists, the refresh
 * layout, and the header and filter text views. Clicks on iv_shaixuan and iv_fanhui are routed to
 * the activity's onClick. unbind reverses this once, nulling the fields and detaching both
 * listeners.
 */
package com.obvovel.workstat.workstatistical.applytypestatistics;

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
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyHorizontalScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplyTypeStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind nulls it, so a second unbind throws IllegalStateException.
   */
  private ApplyTypeStatisticsActivity target;

  private View viewIvFanhui;

  private View viewIvShaixuan;

  @UiThread
  public ApplyTypeStatisticsActivity_ViewBinding(ApplyTypeStatisticsActivity target) {
    // Searches the window's decor view, so setContentView must have run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners created below can call its onClick.
   */
  @UiThread
  public ApplyTypeStatisticsActivity_ViewBinding(final ApplyTypeStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in the message.
    target.title_horsv = Utils.findRequiredViewAsType(source, R.id.title_horsv, "field 'title_horsv'", MyHorizontalScrollView.class);
    target.content_horsv = Utils.findRequiredViewAsType(source, R.id.content_horsv, "field 'content_horsv'", MyHorizontalScrollView.class);
    target.chart_time = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chart_time'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.rv_list_left = Utils.findRequiredViewAsType(source, R.id.rv_list_left, "field 'rv_list_left'", RecyclerView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_xinban = Utils.findRequiredViewAsType(source, R.id.tv_xinban, "field 'tv_xinban'", TextView.class);
    target.tv_yanxu = Utils.findRequiredViewAsType(source, R.id.tv_yanxu, "field 'tv_yanxu'", TextView.class);
    target.tv_biangeng = Utils.findRequiredViewAsType(source, R.id.tv_biangeng, "field 'tv_biangeng'", TextView.class);
    target.tv_xieye = Utils.findRequiredViewAsType(source, R.id.tv_xieye, "field 'tv_xieye'", TextView.class);
    target.tv_tingye = Utils.findRequiredViewAsType(source, R.id.tv_tingye, "field 'tv_tingye'", TextView.class);
    target.tv_hifu = Utils.findRequiredViewAsType(source, R.id.tv_hifu, "field 'tv_hifu'", TextView.class);
    target.tv_buban = Utils.findRequiredViewAsType(source, R.id.tv_buban, "field 'tv_buban'", TextView.class);
    target.tv_area_select = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tv_area_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'iv_shaixuan' and method 'onClick'");
    target.iv_shaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'iv_shaixuan'", ImageView.class);
    viewIvShaixuan = view;
    // Debounced: rapid repeat clicks are dropped before reaching onClick, which must tell the
    // views apart by its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_fanhui is bound only for its click and has no activity field, so unbind has no field to
    // null for it; only its listener is removed.
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "method 'onClick'");
    viewIvFanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyTypeStatisticsActivity target = this.target;
    // A second call fails fast here instead of dereferencing listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_horsv = null;
    target.content_horsv = null;
    target.chart_time = null;
    target.refreshLayout = null;
    target.rv_list = null;
    target.rv_list_left = null;
    target.tv_all = null;
    target.tv_xinban = null;
    target.tv_yanxu = null;
    target.tv_biangeng = null;
    target.tv_xieye = null;
    target.tv_tingye = null;
    target.tv_hifu = null;
    target.tv_buban = null;
    target.tv_area_select = null;
    target.iv_shaixuan = null;

    // The listener views are kept here so that their listeners, which capture the activity, can be
    // detached after the fields are nulled.
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
    viewIvShaixuan.setOnClickListener(null);
    viewIvShaixuan = null;
  }
}
