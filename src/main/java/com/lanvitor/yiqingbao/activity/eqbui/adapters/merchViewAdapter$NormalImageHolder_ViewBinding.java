/*
 * Wires the four text views of a merchViewAdapter.NormalImageHolder to their layout views and
 * releases them again. The constructor looks up each id in the source view and stores the typed
 * view in the matching holder field. unbind nulls those fields and may run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class merchViewAdapter$NormalImageHolder_ViewBinding implements Unbinder {
  private merchViewAdapter.NormalImageHolder target;

  @UiThread
  public merchViewAdapter$NormalImageHolder_ViewBinding(
      merchViewAdapter.NormalImageHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field when an id is missing
    // from the layout, so every one of these four views must exist in the row layout.
    target.tvMerch = Utils.findRequiredViewAsType(source, R.id.tv_merch, "field 'tvMerch'", TextView.class);
    target.textviewType = Utils.findRequiredViewAsType(source, R.id.textview_type, "field 'textviewType'", TextView.class);
    target.textviewNumber = Utils.findRequiredViewAsType(source, R.id.textview_number, "field 'textviewNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    merchViewAdapter.NormalImageHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMerch = null;
    target.textviewType = null;
    target.textviewNumber = null;
    target.tvPrice = null;
  }
}
