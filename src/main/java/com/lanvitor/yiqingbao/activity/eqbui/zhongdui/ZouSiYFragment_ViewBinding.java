/*
 * Butter Knife binding for ZouSiYFragment: the constructor looks up each of the seven annotated
 * views in the inflated layout by id and assigns it to the fragment's field, and unbind clears
 * those fields again.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;

public class ZouSiYFragment_ViewBinding implements Unbinder {
  private ZouSiYFragment target;

  @UiThread
  public ZouSiYFragment_ViewBinding(ZouSiYFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted field name appears in that error.
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", PieChart.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", TextView.class);
    target.zousiyanRecy = Utils.findRequiredViewAsType(source, R.id.zousiyan_recy, "field 'zousiyanRecy'", RecyclerView.class);
    target.tv14 = Utils.findRequiredViewAsType(source, R.id.tv14, "field 'tv14'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZouSiYFragment target = this.target;
    // The first call nulls target, so a second call throws here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart1 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tv12 = null;
    target.tv13 = null;
    target.zousiyanRecy = null;
    target.tv14 = null;
  }
}
