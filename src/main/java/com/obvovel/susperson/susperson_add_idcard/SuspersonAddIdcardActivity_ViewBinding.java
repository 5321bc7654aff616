/*
 * Wires the identity-card activity's layout to its fields and its click handler. The constructor
 * looks up each required view, stores it on the activity where a field exists, and routes its
 * clicks to the activity's single onClick. Every view that gets a listener is also kept here so
 * unbind can detach it. unbind may run only once, and after it the activity's bound fields are
 * null.
 */
package com.obvovel.susperson.susperson_add_idcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspersonAddIdcardActivity_ViewBinding implements Unbinder {
  private SuspersonAddIdcardActivity target;

  private View tvSkipView;
  private View btNextView;
  private View btUpdateView;
  private View ivIdcardFrontView;
  private View ivIdcardBackView;

  @UiThread
  public SuspersonAddIdcardActivity_ViewBinding(SuspersonAddIdcardActivity target) {
    // Binding against the window's decor view lets the lookups reach any view in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspersonAddIdcardActivity_ViewBinding(final SuspersonAddIdcardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so a
    // renamed id shows up at bind time.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onClick'");
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", Button.class);
    btUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // llIdcard is only looked up; it gets no listener and so is not tracked for unbind.
    target.llIdcard = Utils.findRequiredViewAsType(source, R.id.ll_idcard, "field 'llIdcard'", LinearLayout.class);
    // The front and back card images get click handling but no activity field, so only this
    // binding holds references to them.
    view = Utils.findRequiredView(source, R.id.iv_idcard_frond, "method 'onClick'");
    ivIdcardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard_back, "method 'onClick'");
    ivIdcardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspersonAddIdcardActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.btNext = null;
    target.btUpdate = null;
    target.llIdcard = null;

    // Removing each listener stops the views from holding the anonymous listeners, which reference
    // the activity.
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
    ivIdcardFrontView.setOnClickListener(null);
    ivIdcardFrontView = null;
    ivIdcardBackView.setOnClickListener(null);
    ivIdcardBackView = null;
  }
}
