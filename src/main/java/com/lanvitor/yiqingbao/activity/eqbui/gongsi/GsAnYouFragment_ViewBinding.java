/*
 * Butter Knife binding that copies the fragment's chart, four labels and list from the inflated
 * layout into its fields, and clears them again on unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;

public class GsAnYouFragment_ViewBinding implements Unbinder {
  private GsAnYouFragment target;

  @UiThread
  public GsAnYouFragment_ViewBinding(GsAnYouFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is another type, naming the field in the message.
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", PieChart.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", TextView.class);
    target.anyouRecy = Utils.findRequiredViewAsType(source, R.id.anyou_recy, "field 'anyouRecy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GsAnYouFragment target = this.target;
    // unbind works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart1 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tv12 = null;
    target.tv13 = null;
    target.anyouRecy = null;
  }
}
