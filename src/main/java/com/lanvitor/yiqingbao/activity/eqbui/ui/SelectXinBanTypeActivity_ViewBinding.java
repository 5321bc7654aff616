/*
 * Connects SelectXinBanTypeActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields and attaches debounced click listeners that call nestStep or
 * onClickListener. unbind reverses this once, nulling the activity's fields and detaching
 * listeners through the views this object kept.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SelectXinBanTypeActivity_ViewBinding implements Unbinder {
  private SelectXinBanTypeActivity target;

  /**
   * Held here so unbind can still detach the listener after the activity's field is nulled; the
   * three fields below serve the same purpose.
   */
  private View viewBtNext;

  private View viewTvClose;

  private View viewTvBack;

  private View viewTvTransfor;

  @UiThread
  public SelectXinBanTypeActivity_ViewBinding(SelectXinBanTypeActivity target) {
    // Binding against the window's decor view searches the activity's whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectXinBanTypeActivity_ViewBinding(final SelectXinBanTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with an error naming the field when the id is absent, so the layout
    // and this field list must stay in step.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'nestStep'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls nestStep only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nestStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClickListener'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Close, back and transfer share onClickListener, which receives the clicked view so it
        // can tell them apart by id.
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClickListener'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfor, "field 'tvTransfor' and method 'onClickListener'");
    target.tvTransfor = Utils.castView(view, R.id.tv_transfor, "field 'tvTransfor'", TextView.class);
    viewTvTransfor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.tvSelectReason = Utils.findRequiredViewAsType(source, R.id.tv_select_reason, "field 'tvSelectReason'", TextView.class);
    // The field checkReason is bound to the view with id et_check_reasult; renaming either side
    // means changing this pair together.
    target.checkReason = Utils.findRequiredViewAsType(source, R.id.et_check_reasult, "field 'checkReason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectXinBanTypeActivity target = this.target;
    // A second call throws rather than passing silently, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.btNext = null;
    target.tvClose = null;
    target.tvBack = null;
    target.tvTransfor = null;
    target.tvSelectReason = null;
    target.checkReason = null;

    // Listeners are removed through the stored views because the activity's own fields were nulled
    // just above.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvTransfor.setOnClickListener(null);
    viewTvTransfor = null;
  }
}
