/*
 * Looks up the activity's list and refresh views by id and assigns them to its fields, then clears
 * those fields again on unbind.
 */
package com.obvovel.workstat.workstatistical.famostatistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FamoStockActivity_ViewBinding implements Unbinder {
  private FamoStockActivity target;

  @UiThread
  public FamoStockActivity_ViewBinding(FamoStockActivity target) {
    // The window's decor view is the root searched for both views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamoStockActivity_ViewBinding(FamoStockActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tongji, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamoStockActivity target = this.target;
    // unbind may run only once, because target is cleared first and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
