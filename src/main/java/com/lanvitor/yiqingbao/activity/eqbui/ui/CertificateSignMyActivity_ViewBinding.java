/*
 * Connects a CertificateSignMyActivity to its views and click handling. The constructor finds six
 * required views and assigns them to the activity's fields. It attaches a debounced listener to
 * signView, tvClear, tvCommit and skipTv, which forwards each click to onClickListener. Those four
 * views are stored here so unbind can later clear their listeners. unbind nulls the activity's
 * fields and removes the listeners, and calling it a second time throws IllegalStateException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zsk.myapplication.view.SignView;
import com.lanvitor.yiqingbao.activity.R;

public class CertificateSignMyActivity_ViewBinding implements Unbinder {
  private CertificateSignMyActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View signViewBound;

  private View tvClearBound;

  private View tvCommitBound;

  private View tvSkipBound;

  @UiThread
  public CertificateSignMyActivity_ViewBinding(CertificateSignMyActivity target) {
    // Searches from the window's decor view, so the content view must already be set when the
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateSignMyActivity_ViewBinding(final CertificateSignMyActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with this description when the id is missing from the inflated layout.
    view = Utils.findRequiredView(source, R.id.signView, "field 'signView' and method 'onClickListener'");
    target.signView = Utils.castView(view, R.id.signView, "field 'signView'", SignView.class);
    signViewBound = view;
    // Debouncing stops several quick taps from each calling onClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClickListener'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClickListener'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'onClickListener'");
    target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
    tvSkipBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // Bound without listeners, so unbind only needs to null these fields.
    target.viewTv = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'viewTv'", TextView.class);
    target.writeTV = Utils.findRequiredViewAsType(source, R.id.tv_handle_write, "field 'writeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateSignMyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind call hits the check above and throws.
    this.target = null;

    target.signView = null;
    target.tvClear = null;
    target.tvCommit = null;
    target.skipTv = null;
    target.viewTv = null;
    target.writeTV = null;

    // Detaching the listeners removes their captured reference to the activity from the views.
    signViewBound.setOnClickListener(null);
    signViewBound = null;
    tvClearBound.setOnClickListener(null);
    tvClearBound = null;
    tvCommitBound.setOnClickListener(null);
    tvCommitBound = null;
    tvSkipBound.setOnClickListener(null);
    tvSkipBound = null;
  }
}
