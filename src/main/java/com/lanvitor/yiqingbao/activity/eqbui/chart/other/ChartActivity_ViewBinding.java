/*
 * Binds five views of ChartActivity by id and routes their clicks to the activity's handler
 * methods under Butter Knife's Unbinder contract. Each view is stored both in the activity's field
 * and in a private field here, so unbind can later clear the activity fields, drop the click
 * listeners and release the references. unbind may run only once; a second call throws.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ChartActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null here marks the bindings as already
   * released.
   */
  private ChartActivity target;

  private View viewTextViewEndTime;

  private View viewTextViewStartTime;

  private View viewButtonChongzhi;

  private View viewTextViewShi;

  private View viewButtonSerch;

  @UiThread
  public ChartActivity_ViewBinding(ChartActivity target) {
    // The window's decor view is the search root, so the ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChartActivity_ViewBinding(final ChartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing, naming the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.button_chongzhi, "field 'buttonChongzhi' and method 'buttonChongzhiClicked'");
    // castView checks that the found view is a Button before the activity field takes it.
    target.buttonChongzhi = Utils.castView(view, R.id.button_chongzhi, "field 'buttonChongzhi'", Button.class);
    viewButtonChongzhi = view;
    // The debouncing listener drops a click that follows another before the main thread has moved
    // on, so a fast double tap reaches buttonChongzhiClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonChongzhiClicked(p0);
      }
    });
    // The start-time view follows the same pattern: a required lookup, a checked cast, and a
    // debounced click routed to its handler.
    view = Utils.findRequiredView(source, R.id.textView_start_time, "field 'textViewStartTime' and method 'textViewStartTimeClicked'");
    target.textViewStartTime = Utils.castView(view, R.id.textView_start_time, "field 'textViewStartTime'", TextView.class);
    viewTextViewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewStartTimeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_end_time, "field 'textViewEndTime' and method 'textViewEndTimeClicked'");
    target.textViewEndTime = Utils.castView(view, R.id.textView_end_time, "field 'textViewEndTime'", TextView.class);
    viewTextViewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewEndTimeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_shi, "field 'textViewShi' and method 'textViewShiClicked'");
    target.textViewShi = Utils.castView(view, R.id.textView_shi, "field 'textViewShi'", TextView.class);
    viewTextViewShi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewShiClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_serch, "field 'buttonSerch' and method 'buttonSerchClicked'");
    target.buttonSerch = Utils.castView(view, R.id.button_serch, "field 'buttonSerch'", Button.class);
    viewButtonSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSerchClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartActivity target = this.target;
    // Guards against a second unbind after target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases the old views and makes any later use of them fail
    // fast on null.
    target.buttonChongzhi = null;
    target.textViewStartTime = null;
    target.textViewEndTime = null;
    target.textViewShi = null;
    target.buttonSerch = null;

    // The listeners are removed from the kept views because each anonymous listener holds the
    // activity through the captured target.
    viewTextViewEndTime.setOnClickListener(null);
    viewTextViewEndTime = null;
    viewTextViewStartTime.setOnClickListener(null);
    viewTextViewStartTime = null;
    viewButtonChongzhi.setOnClickListener(null);
    viewButtonChongzhi = null;
    viewTextViewShi.setOnClickListener(null);
    viewTextViewShi = null;
    viewButtonSerch.setOnClickListener(null);
    viewButtonSerch = null;
  }
}
