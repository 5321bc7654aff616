/*
 * Assigns JuanYanActivity's seven view fields by finding each id under a root view and casting it
 * to the field's type, and clears them again on unbind.
 */
package com.obvovel.workstat.logistics.juanyan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JuanYanActivity_ViewBinding implements Unbinder {
  private JuanYanActivity target;

  @UiThread
  public JuanYanActivity_ViewBinding(JuanYanActivity target) {
    // Uses the window's decor view as the root, so all seven views must be in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JuanYanActivity_ViewBinding(JuanYanActivity target, View source) {
    this.target = target;

    // The quoted field name is used in Butter Knife's error when the view is missing or of another
    // type.
    target.chartTime = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chartTime'", TextView.class);
    target.tvAreaSelect = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tvAreaSelect'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.rvRenwu = Utils.findRequiredViewAsType(source, R.id.rv_renwu, "field 'rvRenwu'", RecyclerView.class);
    target.ivFanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    target.ivShaixuan = Utils.findRequiredViewAsType(source, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JuanYanActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartTime = null;
    target.tvAreaSelect = null;
    target.mChart = null;
    target.rvRenwu = null;
    target.ivFanhui = null;
    target.ivShaixuan = null;
    target.refreshLayout = null;
  }
}
