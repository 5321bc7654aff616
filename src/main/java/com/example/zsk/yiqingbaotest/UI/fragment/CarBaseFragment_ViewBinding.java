/*
 * Binds CarBaseFragment's seven plate EditTexts to the views with ids editText1 to editText7, and
 * clears them again. The constructor looks up each view in source and writes it into the target's
 * fields. unbind nulls those fields and may run only once.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class CarBaseFragment_ViewBinding implements Unbinder {
  private CarBaseFragment target;

  @UiThread
  public CarBaseFragment_ViewBinding(CarBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or is not an EditText, so the layout must
    // contain all seven.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.editText2, "field 'editText2'", EditText.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.editText3, "field 'editText3'", EditText.class);
    target.editText4 = Utils.findRequiredViewAsType(source, R.id.editText4, "field 'editText4'", EditText.class);
    target.editText5 = Utils.findRequiredViewAsType(source, R.id.editText5, "field 'editText5'", EditText.class);
    target.editText6 = Utils.findRequiredViewAsType(source, R.id.editText6, "field 'editText6'", EditText.class);
    target.editText7 = Utils.findRequiredViewAsType(source, R.id.editText7, "field 'editText7'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarBaseFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;
    target.editText4 = null;
    target.editText5 = null;
    target.editText6 = null;
    target.editText7 = null;
  }
}
