/*
 * ButterKnife binding for the activity. The constructor looks up each of the eight annotated views
 * under a root view and assigns them to the target's fields. unbind nulls those fields and
 * detaches the target, so one binding can be unbound only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class TheParcelStatisticsActivity_ViewBinding implements Unbinder {
  private TheParcelStatisticsActivity target;

  @UiThread
  public TheParcelStatisticsActivity_ViewBinding(TheParcelStatisticsActivity target) {
    // The one-argument form uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TheParcelStatisticsActivity_ViewBinding(TheParcelStatisticsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is the wrong class, and the quoted field
    // name appears in the error.
    target.tvItemShuliang = Utils.findRequiredViewAsType(source, R.id.tv_item_shuliang, "field 'tvItemShuliang'", TextView.class);
    target.tvItemShul = Utils.findRequiredViewAsType(source, R.id.tv_item_shul, "field 'tvItemShul'", TextView.class);
    target.tvItemTiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_item_tiaoshu, "field 'tvItemTiaoshu'", TextView.class);
    target.textViewItem = Utils.findRequiredViewAsType(source, R.id.textView_item, "field 'textViewItem'", TextView.class);
    target.tvItemJine = Utils.findRequiredViewAsType(source, R.id.tv_item_jine, "field 'tvItemJine'", TextView.class);
    target.tvItemJe = Utils.findRequiredViewAsType(source, R.id.tv_item_je, "field 'tvItemJe'", TextView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
    target.tvItemShijian = Utils.findRequiredViewAsType(source, R.id.tv_item_shijian, "field 'tvItemShijian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheParcelStatisticsActivity target = this.target;
    // A second unbind throws, because the line below clears target the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemShuliang = null;
    target.tvItemShul = null;
    target.tvItemTiaoshu = null;
    target.textViewItem = null;
    target.tvItemJine = null;
    target.tvItemJe = null;
    target.layoutMain = null;
    target.tvItemShijian = null;
  }
}
