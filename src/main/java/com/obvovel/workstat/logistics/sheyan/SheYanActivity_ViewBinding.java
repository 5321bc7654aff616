/*
 * Connects each @BindView field of SheYanActivity to the view with the matching id under a root
 * view, and clears those fields again on unbind. The constructor does every lookup at once, and
 * unbind reverses them and may be called only once.
 */
package com.obvovel.workstat.logistics.sheyan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SheYanActivity_ViewBinding implements Unbinder {
  private SheYanActivity target;

  /**
   * Uses the window's decor view as the root, so it can find the views only after the content view
   * has been set.
   */
  @UiThread
  public SheYanActivity_ViewBinding(SheYanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SheYanActivity_ViewBinding(SheYanActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, so a layout lacking one of these ids fails here.
    target.ivFanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    target.ivShaixuan = Utils.findRequiredViewAsType(source, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
    // layoutView is typed as plain View, so this lookup does no type check.
    target.layoutView = Utils.findRequiredView(source, R.id.layout_view, "field 'layoutView'");
    target.chartTime = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chartTime'", TextView.class);
    target.tvAreaSelect = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tvAreaSelect'", TextView.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order_, "field 'ivOrder'", ImageView.class);
    target.tvOrderSecond = Utils.findRequiredViewAsType(source, R.id.tv_order_second, "field 'tvOrderSecond'", TextView.class);
    target.tvOrderFirst = Utils.findRequiredViewAsType(source, R.id.tv_order_first, "field 'tvOrderFirst'", TextView.class);
    target.tvOrderThird = Utils.findRequiredViewAsType(source, R.id.tv_order_third, "field 'tvOrderThird'", TextView.class);
    target.tvBaoguoshu = Utils.findRequiredViewAsType(source, R.id.tv_baoguoshu, "field 'tvBaoguoshu'", TextView.class);
    target.tvTiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_tiaoshu, "field 'tvTiaoshu'", TextView.class);
    target.tvJine = Utils.findRequiredViewAsType(source, R.id.tv_jine, "field 'tvJine'", TextView.class);
    target.rvSheyan = Utils.findRequiredViewAsType(source, R.id.rv_sheyan, "field 'rvSheyan'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheYanActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to these views.
    target.ivFanhui = null;
    target.ivShaixuan = null;
    target.layoutView = null;
    target.chartTime = null;
    target.tvAreaSelect = null;
    target.ivOrder = null;
    target.tvOrderSecond = null;
    target.tvOrderFirst = null;
    target.tvOrderThird = null;
    target.tvBaoguoshu = null;
    target.tvTiaoshu = null;
    target.tvJine = null;
    target.rvSheyan = null;
    target.refreshLayout = null;
  }
}
