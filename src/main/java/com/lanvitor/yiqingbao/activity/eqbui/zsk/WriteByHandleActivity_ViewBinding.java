/*
 * Binds the activity's three annotated view fields to views found by id under a root view and
 * routes clicks on all three to the activity's setOnClickListener. The one-argument constructor
 * uses the window's decor view as that root. Each view is kept in a field so that unbind can
 * detach its listener and clear the activity's references.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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

public class WriteByHandleActivity_ViewBinding implements Unbinder {
  private WriteByHandleActivity target;

  private View viewIvHead;
  private View viewLlIvHead;
  private View viewBtNext;

  @UiThread
  public WriteByHandleActivity_ViewBinding(WriteByHandleActivity target) {
    // Must run after setContentView, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteByHandleActivity_ViewBinding(final WriteByHandleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with the id.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'setOnClickListener'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled,
    // so a double tap cannot start the drawing screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setOnClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_iv_head, "field 'llIvHead' and method 'setOnClickListener'");
    target.llIvHead = Utils.castView(view, R.id.ll_iv_head, "field 'llIvHead'", RelativeLayout.class);
    viewLlIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setOnClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'setOnClickListener'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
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
    WriteByHandleActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.llIvHead = null;
    target.btNext = null;

    // The listeners are removed so the views no longer refer back to the activity.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewLlIvHead.setOnClickListener(null);
    viewLlIvHead = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
