/*
 * Binds TrueAndFakeSmokeStatisticsActivity's view fields to its layout, including the three
 * summary text views and the list, and sends taps on the back and filter icons to the activity's
 * onClick. The constructor does all lookups at once. unbind undoes them a single time, nulling the
 * fields and removing the two click listeners.
 */
package com.obvovel.workstat.workstatistical.trueandfakesmokestatistics;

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

public class TrueAndFakeSmokeStatisticsActivity_ViewBinding implements Unbinder {
  private TrueAndFakeSmokeStatisticsActivity target;

  /**
   * Held separately from the activity's fields so that unbind can still reach the icon and remove
   * its listener after nulling iv_shaixuan.
   */
  private View viewIvShaixuan;

  private View viewIvFanhui;

  @UiThread
  public TrueAndFakeSmokeStatisticsActivity_ViewBinding(TrueAndFakeSmokeStatisticsActivity target) {
    // Searches from the window's decor view, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrueAndFakeSmokeStatisticsActivity_ViewBinding(final TrueAndFakeSmokeStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws at once, so a mismatch between layout and
    // fields shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onClick'");
    target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    viewIvFanhui = view;
    // Both icons reach the same onClick with the tapped view as argument. The debouncing listener
    // stops a fast double tap from running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_area_select = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tv_area_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'iv_shaixuan' and method 'onClick'");
    target.iv_shaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'iv_shaixuan'", ImageView.class);
    viewIvShaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_zhenyan = Utils.findRequiredViewAsType(source, R.id.tv_zhenyan, "field 'tv_zhenyan'", TextView.class);
    target.tv_jiayan = Utils.findRequiredViewAsType(source, R.id.tv_jiayan, "field 'tv_jiayan'", TextView.class);
    target.tv_zousi = Utils.findRequiredViewAsType(source, R.id.tv_zousi, "field 'tv_zousi'", TextView.class);
    target.chart_time = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chart_time'", TextView.class);
    // The list field is looked up under rv_tongji, not under its own name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tongji, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrueAndFakeSmokeStatisticsActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_fanhui = null;
    target.tv_area_select = null;
    target.iv_shaixuan = null;
    target.tv_zhenyan = null;
    target.tv_jiayan = null;
    target.tv_zousi = null;
    target.chart_time = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    viewIvShaixuan.setOnClickListener(null);
    viewIvShaixuan = null;
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
  }
}
