/*
 * Binds the package statistics screen's views to PackagesActivity's fields and clears them again.
 * The constructor looks up each id under a root view, checks its type and stores it in the
 * matching field. unbind sets every field back to null and can run only once.
 * findRequiredViewAsType throws if an id is missing or its view has another type, so the layout
 * must define every id used here.
 */
package com.obvovel.workstat.logistics.packages;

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

public class PackagesActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards, which marks the bindings as cleared.
   */
  private PackagesActivity target;

  @UiThread
  public PackagesActivity_ViewBinding(PackagesActivity target) {
    // Using the window's decor view as the root searches the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackagesActivity_ViewBinding(PackagesActivity target, View source) {
    this.target = target;

    // The string argument names the field in the exception message if the lookup fails.
    target.ivFanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    target.rvPackages = Utils.findRequiredViewAsType(source, R.id.rv_packages, "field 'rvPackages'", RecyclerView.class);
    target.rvXuhao = Utils.findRequiredViewAsType(source, R.id.rv_xuhao, "field 'rvXuhao'", RecyclerView.class);
    target.tvSheyan = Utils.findRequiredViewAsType(source, R.id.tv_sheyan, "field 'tvSheyan'", TextView.class);
    target.tvDanwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tvDanwei'", TextView.class);
    target.tvFeiyan = Utils.findRequiredViewAsType(source, R.id.tv_feiyan, "field 'tvFeiyan'", TextView.class);
    target.tvTuidan = Utils.findRequiredViewAsType(source, R.id.tv_tuidan, "field 'tvTuidan'", TextView.class);
    target.tvYipaisong = Utils.findRequiredViewAsType(source, R.id.tv_yipaisong, "field 'tvYipaisong'", TextView.class);
    target.tvZicha = Utils.findRequiredViewAsType(source, R.id.tv_zicha, "field 'tvZicha'", TextView.class);
    // The pie chart is found under id chart1, not under a name matching its field.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.tvQita = Utils.findRequiredViewAsType(source, R.id.tv_qita, "field 'tvQita'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.layoutPackages = Utils.findRequiredViewAsType(source, R.id.layout_packages, "field 'layoutPackages'", LinearLayout.class);
    target.tvAreaSelect = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tvAreaSelect'", TextView.class);
    target.ivShaixuan = Utils.findRequiredViewAsType(source, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.chartTime = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chartTime'", TextView.class);
    // layout_view is bound as a plain View, so no type check applies to it.
    target.layoutView = Utils.findRequiredView(source, R.id.layout_view, "field 'layoutView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PackagesActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are reset makes any repeat call fail at the check above.
    this.target = null;

    // Releasing every view reference leaves the activity holding no views once it is unbound.
    target.ivFanhui = null;
    target.rvPackages = null;
    target.rvXuhao = null;
    target.tvSheyan = null;
    target.tvDanwei = null;
    target.tvFeiyan = null;
    target.tvTuidan = null;
    target.tvYipaisong = null;
    target.tvZicha = null;
    target.mChart = null;
    target.tvQita = null;
    target.refreshLayout = null;
    target.layoutPackages = null;
    target.tvAreaSelect = null;
    target.ivShaixuan = null;
    target.llList = null;
    target.chartTime = null;
    target.layoutView = null;
  }
}
