/*
 * Wires CertificateHandleActivity to its layout: finds three required views, stores them in the
 * activity's bound fields, and sends clicks on all three to its setOnClickListener. unbind
 * reverses this, and it can succeed only once.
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

public class CertificateHandleActivity_ViewBinding implements Unbinder {
  private CertificateHandleActivity target;

  private View clickIvHead;

  private View clickLlIvHead;

  private View clickBtNext;

  @UiThread
  public CertificateHandleActivity_ViewBinding(CertificateHandleActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateHandleActivity_ViewBinding(final CertificateHandleActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout; the message names the field and the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'setOnClickListener'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    clickIvHead = view;
    // A debouncing listener filters rapid repeated clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_iv_head, "field 'llIvHead' and method 'setOnClickListener'");
    target.llIvHead = Utils.castView(view, R.id.ll_iv_head, "field 'llIvHead'", RelativeLayout.class);
    clickLlIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'setOnClickListener'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    clickBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOnClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateHandleActivity target = this.target;
    // A second call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.llIvHead = null;
    target.btNext = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    clickIvHead.setOnClickListener(null);
    clickIvHead = null;
    clickLlIvHead.setOnClickListener(null);
    clickLlIvHead = null;
    clickBtNext.setOnClickListener(null);
    clickBtNext = null;
  }
}
