/*
 * Butter Knife binding for WriteMyTaskHandleWuliuActivity. It finds the iv_head, ll_iv_head and
 * bt_next views, stores them in the target's ivHead, llIvHead and btNext fields, and routes each
 * one's clicks to target.setOnClickListener. unbind works only once: it clears those fields and
 * removes the listeners.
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

public class WriteMyTaskHandleWuliuActivity_ViewBinding implements Unbinder {
  private WriteMyTaskHandleWuliuActivity target;

  /**
   * Holds the bound view so unbind can detach its listener later.
   */
  private View view2131297265;

  private View view2131297728;

  private View view2131296475;

  @UiThread
  public WriteMyTaskHandleWuliuActivity_ViewBinding(WriteMyTaskHandleWuliuActivity target) {
    // Uses the target's window decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteMyTaskHandleWuliuActivity_ViewBinding(
      final WriteMyTaskHandleWuliuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'setOnClickListener'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view2131297265 = view;
    // Debouncing drops a second click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_iv_head, "field 'llIvHead' and method 'setOnClickListener'");
    target.llIvHead = Utils.castView(view, R.id.ll_iv_head, "field 'llIvHead'", RelativeLayout.class);
    view2131297728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'setOnClickListener'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClickListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteMyTaskHandleWuliuActivity target = this.target;
    // Calling unbind again throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.llIvHead = null;
    target.btNext = null;

    // Listeners are detached before the stored view references are cleared.
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
    view2131297728.setOnClickListener(null);
    view2131297728 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
  }
}
