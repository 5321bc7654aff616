/*
 * Looks up DisposeStatisticsActivity's widgets by resource id under a root view and stores them in
 * the activity's fields. They include a pie chart, two horizontal scroll views, two lists and the
 * header text views. Clicks on iv_shaixuan and iv_fanhui go to the activity's onClick. unbind,
 * allowed once, nulls those fields and detaches both listeners.
 */
package com.obvovel.workstat.workstatistical.disposestatistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyHorizontalScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DisposeStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; nulling it in unbind is how a second unbind is caught.
   */
  private DisposeStatisticsActivity target;

  private View viewIvFanhui;

  private View viewIvShaixuan;

  @UiThread
  public DisposeStatisticsActivity_ViewBinding(DisposeStatisticsActivity target) {
    // The window's decor view is the search root, so the content view must already be set or the
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisposeStatisticsActivity_ViewBinding(final DisposeStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view's type differs; the quoted text
    // names the field in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'iv_shaixuan' and method 'onClick'");
    target.iv_shaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'iv_shaixuan'", ImageView.class);
    viewIvShaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.content_horsv = Utils.findRequiredViewAsType(source, R.id.content_horsv, "field 'content_horsv'", MyHorizontalScrollView.class);
    target.title_horsv = Utils.findRequiredViewAsType(source, R.id.title_horsv, "field 'title_horsv'", MyHorizontalScrollView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.rv_list_left = Utils.findRequiredViewAsType(source, R.id.rv_list_left, "field 'rv_list_left'", RecyclerView.class);
    // Field and id names differ here: tvAll is bound to tv_all and mChart to chart1, so a rename
    // on either side must keep the id in step with the layout.
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", TextView.class);
    target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv04'", TextView.class);
    target.tv05 = Utils.findRequiredViewAsType(source, R.id.tv_05, "field 'tv05'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.tv_area_select = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tv_area_select'", TextView.class);
    target.chart_time = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chart_time'", TextView.class);
    // iv_fanhui has no activity field, only a click, so unbind just removes its listener.
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "method 'onClick'");
    viewIvFanhui = view;
    // Debounced: fast repeat clicks are dropped, and onClick tells the two views apart by the one
    // it receives.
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
    DisposeStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.iv_shaixuan = null;
    target.content_horsv = null;
    target.title_horsv = null;
    target.rv_list = null;
    target.rv_list_left = null;
    target.tvAll = null;
    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.tv04 = null;
    target.tv05 = null;
    target.mChart = null;
    target.tv_area_select = null;
    target.chart_time = null;

    // Held separately so the listeners, which reference the activity, can still be cleared after
    // the fields are nulled.
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
    viewIvShaixuan.setOnClickListener(null);
    viewIvShaixuan = null;
  }
}
