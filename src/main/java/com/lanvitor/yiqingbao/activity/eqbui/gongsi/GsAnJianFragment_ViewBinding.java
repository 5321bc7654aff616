/*
 * Assigns GsAnJianFragment's list view and six label fields from its root view, and sets them back
 * to null on unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class GsAnJianFragment_ViewBinding implements Unbinder {
  private GsAnJianFragment target;

  /**
   * source must be the fragment's inflated root; every id must exist there with the stated type,
   * or findRequiredViewAsType throws and binding stops.
   */
  @UiThread
  public GsAnJianFragment_ViewBinding(GsAnJianFragment target, View source) {
    this.target = target;

    target.recyAnjian = Utils.findRequiredViewAsType(source, R.id.recy_anjian, "field 'recyAnjian'", RecyclerView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GsAnJianFragment target = this.target;
    // Clearing target first makes any repeated call fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null; code that writes to them, such as onSucceed
    // setting label text, needs them still bound.
    target.recyAnjian = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tv12 = null;
  }
}
