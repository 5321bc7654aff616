/*
 * Connects GongSiTabActivity's tabs and vp fields to views in its layout, and sets them back to
 * null on unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.lanvitor.yiqingbao.activity.R;

public class GongSiTabActivity_ViewBinding implements Unbinder {
  private GongSiTabActivity target;

  @UiThread
  public GongSiTabActivity_ViewBinding(GongSiTabActivity target) {
    // Searches from the window's decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GongSiTabActivity_ViewBinding(GongSiTabActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GongSiTabActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.vp = null;
  }
}
