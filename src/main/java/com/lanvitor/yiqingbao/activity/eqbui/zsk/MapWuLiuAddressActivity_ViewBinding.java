/*
 * Connects MapWuLiuAddressActivity to its layout: the map view, the centre and location image
 * views, the shop name, address and longitude text views and the next button are each found by id
 * and assigned to the activity's fields. Binding happens in a constructor, either against an
 * explicit root view or against the activity's decor view, which needs the content view to be set
 * already. unbind reverses this once and throws on a repeated call.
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

public class MapWuLiuAddressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards.
   */
  private MapWuLiuAddressActivity target;

  @UiThread
  public MapWuLiuAddressActivity_ViewBinding(MapWuLiuAddressActivity target) {
    // Falls through to the two-argument constructor with the window's decor view as root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapWuLiuAddressActivity_ViewBinding(MapWuLiuAddressActivity target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is missing or the view's
    // class does not match.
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
    MapWuLiuAddressActivity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code touching them after unbind must
    // check for that.
    target.ahcangeMapView = null;
    target.changeAddressCenterImg = null;
    target.changeAddressLocationImg = null;
    target.shopKeeperShaopnameTex = null;
    target.shopAddressLocation = null;
    target.btNext = null;
    target.mapLongitude = null;
  }
}
