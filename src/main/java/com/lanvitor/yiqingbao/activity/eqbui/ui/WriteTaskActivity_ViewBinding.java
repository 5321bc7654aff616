/*
 * Binds views and click handlers for WriteTaskActivity: it finds each view by id in the given
 * root, stores it in the activity's field, and sends clicks on the signature view and the clear,
 * commit and skip texts to the activity's onClickListener. The four clickable views are kept in
 * their own fields so unbind can later remove their listeners. unbind nulls the activity fields
 * and those references, and may run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import com.lanvitor.yiqingbao.activity.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zsk.myapplication.view.SignView;

public class WriteTaskActivity_ViewBinding implements Unbinder {
  private WriteTaskActivity target;

  private View signViewRef;
  private View tvClearRef;
  private View tvCommitRef;
  private View tvSkipRef;

  @UiThread
  public WriteTaskActivity_ViewBinding(WriteTaskActivity target) {
    // With no explicit root, the window's decor view is used, so any view in the activity layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteTaskActivity_ViewBinding(final WriteTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, with this description in the
    // message.
    view = Utils.findRequiredView(source, R.id.signView, "field 'signView' and method 'onClickListener'");
    target.signView = Utils.castView(view, R.id.signView, "field 'signView'", SignView.class);
    signViewRef = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a double tap on commit does not save twice in one go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClickListener'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClickListener'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'onClickListener'");
    target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
    tvSkipRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener(clickedView);
      }
    });
    // These two views are only assigned to fields and get no click listener, which is why they
    // have no reference kept for unbind.
    target.viewTv = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'viewTv'", TextView.class);
    target.writeTV = Utils.findRequiredViewAsType(source, R.id.tv_handle_write, "field 'writeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteTaskActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signView = null;
    target.tvClear = null;
    target.tvCommit = null;
    target.skipTv = null;
    target.viewTv = null;
    target.writeTV = null;

    // Removing the listeners drops their references to the activity before the view references are
    // cleared.
    signViewRef.setOnClickListener(null);
    signViewRef = null;
    tvClearRef.setOnClickListener(null);
    tvClearRef = null;
    tvCommitRef.setOnClickListener(null);
    tvCommitRef = null;
    tvSkipRef.setOnClickListener(null);
    tvSkipRef = null;
  }
}
