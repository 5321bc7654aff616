/*
 * Fills CompleteActivity's four view fields from the decor view or a given root, failing with
 * IllegalStateException when an id is missing or of the wrong class. No listeners are attached
 * here, so unbind() only nulls the fields and the target reference, and throws if called twice.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class CompleteActivity_ViewBinding implements Unbinder {
  private CompleteActivity target;

  @UiThread
  public CompleteActivity_ViewBinding(CompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteActivity_ViewBinding(CompleteActivity target, View source) {
    this.target = target;

    // The button's click handling is set up in CompleteActivity.onCreate, not here.
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.tvYanxuTime = Utils.findRequiredViewAsType(source, R.id.tv_yanxu_time, "field 'tvYanxuTime'", TextView.class);
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
    target.textViewNone = Utils.findRequiredViewAsType(source, R.id.text_none, "field 'textViewNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
    target.tvYanxuTime = null;
    target.layoutNone = null;
    target.textViewNone = null;
  }
}
