/*
 * Looks up seven views of a XinBanMapAddressActivity by id and stores them in its fields. unbind
 * later sets those same fields back to null. The binding holds the activity in target until
 * unbind, so unbind works only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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

public class XinBanMapAddressActivity_ViewBinding implements Unbinder {
  private XinBanMapAddressActivity target;

  @UiThread
  public XinBanMapAddressActivity_ViewBinding(XinBanMapAddressActivity target) {
    // Uses the window's decor view as the search root, so every id is found anywhere in the
    // window's content; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XinBanMapAddressActivity_ViewBinding(XinBanMapAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted field name only appears in that error message.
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
    XinBanMapAddressActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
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
