/*
 * Binds XianYiRenDetailsActivity's thirteen TextView fields to views in a layout and clears them
 * again. The constructor looks up each id in the source view and assigns the field directly, which
 * works because the fields are package-visible. unbind nulls every field and may be called only
 * once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class XianYiRenDetailsActivity_ViewBinding implements Unbinder {
  private XianYiRenDetailsActivity target;

  @UiThread
  public XianYiRenDetailsActivity_ViewBinding(XianYiRenDetailsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianYiRenDetailsActivity_ViewBinding(XianYiRenDetailsActivity target, View source) {
    this.target = target;

    // The quoted description is used in the error thrown when the id is missing or the view is not
    // a TextView.
    target.xianyirenName = Utils.findRequiredViewAsType(source, R.id.xianyiren_name, "field 'xianyirenName'", TextView.class);
    target.xianyirenGender = Utils.findRequiredViewAsType(source, R.id.xianyiren_gender, "field 'xianyirenGender'", TextView.class);
    target.xianyirenEthnic = Utils.findRequiredViewAsType(source, R.id.xianyiren_ethnic, "field 'xianyirenEthnic'", TextView.class);
    target.xianyirenCardid = Utils.findRequiredViewAsType(source, R.id.xianyiren_cardid, "field 'xianyirenCardid'", TextView.class);
    target.xianyirenDomicile = Utils.findRequiredViewAsType(source, R.id.xianyiren_domicile, "field 'xianyirenDomicile'", TextView.class);
    target.xianyirenResidence = Utils.findRequiredViewAsType(source, R.id.xianyiren_residence, "field 'xianyirenResidence'", TextView.class);
    target.xianyirenTel = Utils.findRequiredViewAsType(source, R.id.xianyiren_tel, "field 'xianyirenTel'", TextView.class);
    target.xianyirenVehicle = Utils.findRequiredViewAsType(source, R.id.xianyiren_vehicle, "field 'xianyirenVehicle'", TextView.class);
    target.xianyirenBusiness = Utils.findRequiredViewAsType(source, R.id.xianyiren_business, "field 'xianyirenBusiness'", TextView.class);
    target.xianyirenDataType = Utils.findRequiredViewAsType(source, R.id.xianyiren_data_type, "field 'xianyirenDataType'", TextView.class);
    target.xianyirenSourceProvince = Utils.findRequiredViewAsType(source, R.id.xianyiren_source_province, "field 'xianyirenSourceProvince'", TextView.class);
    target.xianyirenInfo = Utils.findRequiredViewAsType(source, R.id.xianyiren_info, "field 'xianyirenInfo'", TextView.class);
    target.xianyirenAddtime = Utils.findRequiredViewAsType(source, R.id.xianyiren_addtime, "field 'xianyirenAddtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianYiRenDetailsActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.xianyirenName = null;
    target.xianyirenGender = null;
    target.xianyirenEthnic = null;
    target.xianyirenCardid = null;
    target.xianyirenDomicile = null;
    target.xianyirenResidence = null;
    target.xianyirenTel = null;
    target.xianyirenVehicle = null;
    target.xianyirenBusiness = null;
    target.xianyirenDataType = null;
    target.xianyirenSourceProvince = null;
    target.xianyirenInfo = null;
    target.xianyirenAddtime = null;
  }
}
