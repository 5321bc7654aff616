/*
 * Binds Complete2Activity's next button and success text, and wires the button's clicks to
 * viewClick(). Lookups fail fast on a missing or mistyped id, and unbind() clears the fields and
 * the listener, throwing if called a second time.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class Complete2Activity_ViewBinding implements Unbinder {
  private Complete2Activity target;

  private View btNextView;

  @UiThread
  public Complete2Activity_ViewBinding(Complete2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Complete2Activity_ViewBinding(final Complete2Activity target, View source) {
    this.target = target;

    View view;
    // One lookup feeds the btNext field, the handle kept for unbind() and the listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'viewClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // viewClick() takes no argument, so the clicked view is not passed on.
        target.viewClick();
      }
    });
    target.btSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'btSuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Complete2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
    target.btSuccess = null;

    // Removing the listener drops its reference to the activity.
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
