/*
 * Binds six views from the map address layout into fields of WuZhengMapAddressActivity, and clears
 * them again. A constructor looks up each view by id under a root view and casts it to the field's
 * class. unbind nulls the same six fields and may run only once per binding instance.
 */
package com.lanvitor.yiqingbao.activity.eqbui.wuzhengui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lanvitor.yiqingbao.activity.R;

public class WuZhengMapAddressActivity_ViewBinding implements Unbinder {
  private WuZhengMapAddressActivity target;

  @UiThread
  public WuZhengMapAddressActivity_ViewBinding(WuZhengMapAddressActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuZhengMapAddressActivity_ViewBinding(WuZhengMapAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class, so the layout must hold all six ids.
    target.ahcangeMapView = Utils.findRequiredViewAsType(source, R.id.ahcange_map_view, "field 'ahcangeMapView'", MapView.class);
    target.changeAddressCenterImg = Utils.findRequiredViewAsType(source, R.id.change_address_center_img, "field 'changeAddressCenterImg'", ImageView.class);
    target.changeAddressLocationImg = Utils.findRequiredViewAsType(source, R.id.change_address_location_img, "field 'changeAddressLocationImg'", ImageView.class);
    target.shopAddressLocation = Utils.findRequiredViewAsType(source, R.id.shop_address_location, "field 'shopAddressLocation'", TextView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.mapLongitude = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'mapLongitude'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuZhengMapAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ahcangeMapView = null;
    target.changeAddressCenterImg = null;
    target.changeAddressLocationImg = null;
    target.shopAddressLocation = null;
    target.btNext = null;
    target.mapLongitude = null;
  }
}
