/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, and
 * later clears them. The constructor looks up each required view by id and expected class, failing
 * if one is absent or of the wrong type. unbind sets every field and the stored target to null. It
 * works once only: a second call finds no target and throws.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ShopInfoBase01Fragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ShopInfoBase01Fragment target;

  @UiThread
  public ShopInfoBase01Fragment_ViewBinding(ShopInfoBase01Fragment target, View source) {
    this.target = target;

    // Each lookup carries the field name in its error text, so a missing or mistyped view reports
    // which field failed.
    target.customerName = Utils.findRequiredViewAsType(source, R.id.fragment_customer_name, "field 'customerName'", TextView.class);
    target.customerLicense = Utils.findRequiredViewAsType(source, R.id.fragment_customer_license, "field 'customerLicense'", TextView.class);
    target.customerLegal = Utils.findRequiredViewAsType(source, R.id.fragment_customer_legal, "field 'customerLegal'", TextView.class);
    target.customerJiancheng = Utils.findRequiredViewAsType(source, R.id.fragment_customer_jiancheng, "field 'customerJiancheng'", TextView.class);
    target.baseState = Utils.findRequiredViewAsType(source, R.id.fragment_base_state, "field 'baseState'", TextView.class);
    target.basePhone = Utils.findRequiredViewAsType(source, R.id.fragment_base_tel, "field 'basePhone'", TextView.class);
    target.baseArea = Utils.findRequiredViewAsType(source, R.id.fragment_base_area, "field 'baseArea'", TextView.class);
    target.baseSize = Utils.findRequiredViewAsType(source, R.id.fragment_base_size, "field 'baseSize'", TextView.class);
    target.baseAddress = Utils.findRequiredViewAsType(source, R.id.fragment_base_address, "field 'baseAddress'", TextView.class);
    target.baseIdnumber = Utils.findRequiredViewAsType(source, R.id.fragment_base_idnumber, "field 'baseIdnumber'", TextView.class);
    target.baseName = Utils.findRequiredViewAsType(source, R.id.fragment_base_name, "field 'baseName'", TextView.class);
    target.baseType = Utils.findRequiredViewAsType(source, R.id.fragment_base_type, "field 'baseType'", TextView.class);
    target.baseConnectPerson = Utils.findRequiredViewAsType(source, R.id.fragment_base_connect_person, "field 'baseConnectPerson'", TextView.class);
    // The three picture fields are looked up as ImageView and all others as TextView. A change of
    // view type in the layout must be matched here and in the fragment's field.
    target.baseHeadPicture = Utils.findRequiredViewAsType(source, R.id.fragment_base_head_picture, "field 'baseHeadPicture'", ImageView.class);
    target.baseIdAddress = Utils.findRequiredViewAsType(source, R.id.fragment_base_id_address, "field 'baseIdAddress'", TextView.class);
    target.baseCurrentAddress = Utils.findRequiredViewAsType(source, R.id.fragment_base_current_address, "field 'baseCurrentAddress'", TextView.class);
    target.baseFrontPicture = Utils.findRequiredViewAsType(source, R.id.fragment_base_front_picture, "field 'baseFrontPicture'", ImageView.class);
    target.baseBackPicture = Utils.findRequiredViewAsType(source, R.id.fragment_base_back_picture, "field 'baseBackPicture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoBase01Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local before the field is cleared, so the assignments below still
    // reach the fragment.
    this.target = null;

    // From here on these fields are null, so fragment code must not touch them after onDestroyView
    // has called unbind.
    target.customerName = null;
    target.customerLicense = null;
    target.customerLegal = null;
    target.customerJiancheng = null;
    target.baseState = null;
    target.basePhone = null;
    target.baseArea = null;
    target.baseSize = null;
    target.baseAddress = null;
    target.baseIdnumber = null;
    target.baseName = null;
    target.baseType = null;
    target.baseConnectPerson = null;
    target.baseHeadPicture = null;
    target.baseIdAddress = null;
    target.baseCurrentAddress = null;
    target.baseFrontPicture = null;
    target.baseBackPicture = null;
  }
}
