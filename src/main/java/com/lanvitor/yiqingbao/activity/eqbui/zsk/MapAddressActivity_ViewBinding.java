/*
 * Binds the activity's seven annotated view fields to views found by id. Views are looked up in
 * the window decor view by default, or in a given root. A missing view or one of the wrong type
 * fails the lookup. unbind clears the fields and may be called only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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

public class MapAddressActivity_ViewBinding implements Unbinder {
  private MapAddressActivity target;

  @UiThread
  public MapAddressActivity_ViewBinding(MapAddressActivity target) {
    // Uses the window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapAddressActivity_ViewBinding(MapAddressActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with the given id and type, and the field string names it in the
    // failure message.
    target.ahcangeMapView = Utils.findRequiredViewAsType(source, R.id.ahcange_map_view, "field 'ahcangeMapView'", MapView.class);
    target.changeAddressCenterImg = Utils.findRequiredViewAsType(source, R.id.change_address_center_img, "field 'changeAddressCenterImg'", ImageView.class);
    target.changeAddressLocationImg = Utils.findRequiredViewAsType(source, R.id.change_address_location_img, "field 'changeAddressLocationImg'", ImageView.class);
    target.shopKeeperShaopnameTex = Utils.findRequiredViewAsType(source, R.id.shop_keeper_shaopname_tex, "field 'shopKeeperShaopnameTex'", TextView.class);
    target.shopAddressLocation = Utils.findRequiredViewAsType(source, R.id.shop_address_location, "field 'shopAddressLocation'", TextView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.mapLongitude = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'mapLongitude'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapAddressActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ahcangeMapView = null;
    target.changeAddressCenterImg = null;
    target.changeAddressLocationImg = null;
    target.shopKeeperShaopnameTex = null;
    target.shopAddressLocation = null;
    target.btNext = null;
    target.mapLongitude = null;
  }
}
