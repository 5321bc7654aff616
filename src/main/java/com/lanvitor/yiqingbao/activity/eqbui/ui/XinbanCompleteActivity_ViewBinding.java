/*
 * Assigns the four @BindView fields of XinbanCompleteActivity by view id, throwing if a required
 * view is missing or has the wrong type, and sets them back to null on unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class XinbanCompleteActivity_ViewBinding implements Unbinder {
  private XinbanCompleteActivity target;

  @UiThread
  public XinbanCompleteActivity_ViewBinding(XinbanCompleteActivity target) {
    // Looks up the views under the window's decor view, so it works for any id in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XinbanCompleteActivity_ViewBinding(XinbanCompleteActivity target, View source) {
    this.target = target;

    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.tvYanxuTime = Utils.findRequiredViewAsType(source, R.id.tv_yanxu_time, "field 'tvYanxuTime'", TextView.class);
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
    target.textViewNone = Utils.findRequiredViewAsType(source, R.id.text_none, "field 'textViewNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinbanCompleteActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
    target.tvYanxuTime = null;
    target.layoutNone = null;
    target.textViewNone = null;
  }
}
