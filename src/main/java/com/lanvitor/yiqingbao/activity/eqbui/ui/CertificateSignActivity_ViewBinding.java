/*
 * Connects a CertificateSignActivity to the views of its layout. The constructor looks up six
 * required views and stores each in a field of the activity. Four of them, signView, tvClear,
 * tvCommit and skipTv, also get a debounced click listener that calls the activity's
 * onClickListener. Those four views are also kept here so that unbind can remove their listeners.
 * unbind may run once: it clears the activity's fields and the listeners, and a second call throws
 * IllegalStateException.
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

public class CertificateSignActivity_ViewBinding implements Unbinder {
  private CertificateSignActivity target;

  /**
   * These bound-view fields exist only so unbind can detach the click listeners. viewTv and
   * writeTV get no listener, so they are not kept.
   */
  private View signViewBound;

  private View tvClearBound;

  private View tvCommitBound;

  private View tvSkipBound;


  @UiThread
  public CertificateSignActivity_ViewBinding(CertificateSignActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }


  @UiThread
  public CertificateSignActivity_ViewBinding(final CertificateSignActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.signView, "field 'signView' and method 'onClickListener'");
    target.signView = Utils.castView(view, R.id.signView, "field 'signView'", SignView.class);
    this.signViewBound = view;
    // The debounced listener keeps rapid repeated taps from each reaching the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClickListener'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    this.tvClearBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClickListener'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    this.tvCommitBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'onClickListener'");
    target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
    this.tvSkipBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // These two views are only assigned; they get no click handling.
    target.viewTv = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'viewTv'", TextView.class);
    target.writeTV = Utils.findRequiredViewAsType(source, R.id.tv_handle_write, "field 'writeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail at the null check
    // above.
    this.target = null;

    target.signView = null;
    target.tvClear = null;
    target.tvCommit = null;
    target.skipTv = null;
    target.viewTv = null;
    target.writeTV = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity, so the
    // views no longer keep it reachable.
    this.signViewBound.setOnClickListener(null);
    this.signViewBound = null;
    this.tvClearBound.setOnClickListener(null);
    this.tvClearBound = null;
    this.tvCommitBound.setOnClickListener(null);
    this.tvCommitBound = null;
    this.tvSkipBound.setOnClickListener(null);
    this.tvSkipBound = null;
  }
}
