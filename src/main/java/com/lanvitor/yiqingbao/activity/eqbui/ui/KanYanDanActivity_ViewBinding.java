/*
 * Links the activity's btn_fab view to its btnFab field and routes debounced clicks on it to
 * editViewsClicked; unbind reverses both and may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Provides unbinding control of views in {@link KanYanDanActivity}.
 */
public class KanYanDanActivity_ViewBinding implements Unbinder {
  private KanYanDanActivity target;

  private View viewBtnFab;

  @UiThread
  public KanYanDanActivity_ViewBinding(KanYanDanActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KanYanDanActivity_ViewBinding(final KanYanDanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the layout has no btn_fab.
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", FloatingActionButton.class);
    viewBtnFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editViewsClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KanYanDanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.btnFab = null;

    viewBtnFab.setOnClickListener(null);
    viewBtnFab = null;
  }
}
