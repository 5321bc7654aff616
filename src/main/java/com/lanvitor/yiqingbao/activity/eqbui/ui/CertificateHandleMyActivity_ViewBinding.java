/*
 * Connects the activity's three view fields to the layout and forwards bt_next clicks to
 * setOnClickListener; unbind clears the fields and the listener.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class CertificateHandleMyActivity_ViewBinding implements Unbinder {
  private CertificateHandleMyActivity target;

  private View btNextView;

  @UiThread
  public CertificateHandleMyActivity_ViewBinding(CertificateHandleMyActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateHandleMyActivity_ViewBinding(final CertificateHandleMyActivity target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.llIvHead = Utils.findRequiredViewAsType(source, R.id.ll_iv_head, "field 'llIvHead'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'setOnClickListener'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps don't start the signing screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setOnClickListener(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateHandleMyActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.llIvHead = null;
    target.btNext = null;

    // Removing the listener frees the activity, since the anonymous listener holds a reference to
    // it.
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
