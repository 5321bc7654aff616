/*
 * Binds AnJianActivity's views by id under a source view into the activity's fields, among them
 * the pie chart, three summary text views, the list and the refresh layout, and clears them in
 * unbind. It attaches no click listeners, so unbind only nulls fields.
 */
package com.obvovel.workstat.workstatistical.anjian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnJianActivity_ViewBinding implements Unbinder {
  private AnJianActivity target;

  @UiThread
  public AnJianActivity_ViewBinding(AnJianActivity target) {
    // The decor view is the search root, so every id must be in the activity's content once it is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnJianActivity_ViewBinding(AnJianActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // is not of the requested type.
    target.layoutRenwu = Utils.findRequiredViewAsType(source, R.id.layout_renwu, "field 'layoutRenwu'", LinearLayout.class);
    target.ivFanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    target.tvAreaSelect = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tvAreaSelect'", TextView.class);
    target.ivShaixuan = Utils.findRequiredViewAsType(source, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
    target.chartTime = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chartTime'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.tvBaoguoshu = Utils.findRequiredViewAsType(source, R.id.tv_baoguoshu, "field 'tvBaoguoshu'", TextView.class);
    target.tvTiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_tiaoshu, "field 'tvTiaoshu'", TextView.class);
    target.tvJine = Utils.findRequiredViewAsType(source, R.id.tv_jine, "field 'tvJine'", TextView.class);
    target.rvRenwu = Utils.findRequiredViewAsType(source, R.id.rv_renwu, "field 'rvRenwu'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnJianActivity target = this.target;
    // A second unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object lives on.
    target.layoutRenwu = null;
    target.ivFanhui = null;
    target.tvAreaSelect = null;
    target.ivShaixuan = null;
    target.chartTime = null;
    target.mChart = null;
    target.tvBaoguoshu = null;
    target.tvTiaoshu = null;
    target.tvJine = null;
    target.rvRenwu = null;
    target.refreshLayout = null;
  }
}
