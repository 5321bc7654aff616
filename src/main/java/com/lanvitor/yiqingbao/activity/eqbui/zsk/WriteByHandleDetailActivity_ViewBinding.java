/*
 * Connects WriteByHandleDetailActivity's fields to the views in its layout and routes clicks on
 * four of them (signView, tv_clear, tv_commit, tv_skip) to onClickListener. tv_view and
 * tv_handle_write are bound as fields only. The four clickable views are also kept in private
 * fields so that unbind can detach their listeners after nulling the activity's fields. A binding
 * can be unbound once; a second call throws.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zsk.myapplication.view.SignView;
import com.lanvitor.yiqingbao.activity.R;

public class WriteByHandleDetailActivity_ViewBinding implements Unbinder {
  private WriteByHandleDetailActivity target;

  private View viewSignView;

  private View viewClear;

  private View viewCommit;

  private View viewSkip;

  @UiThread
  public WriteByHandleDetailActivity_ViewBinding(WriteByHandleDetailActivity target) {
    // Uses the window's decor view as the root, so it must be created after setContentView, or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteByHandleDetailActivity_ViewBinding(final WriteByHandleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.signView, "field 'signView' and method 'onClickListener'");
    target.signView = Utils.castView(view, R.id.signView, "field 'signView'", SignView.class);
    viewSignView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a quick double tap reaches onClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClickListener'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClickListener'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'onClickListener'");
    target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // These two views get no listener, so no view reference is kept for unbind.
    target.viewTv = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'viewTv'", TextView.class);
    target.writeTV = Utils.findRequiredViewAsType(source, R.id.tv_handle_write, "field 'writeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteByHandleDetailActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signView = null;
    target.tvClear = null;
    target.tvCommit = null;
    target.skipTv = null;
    target.viewTv = null;
    target.writeTV = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    viewSignView.setOnClickListener(null);
    viewSignView = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
