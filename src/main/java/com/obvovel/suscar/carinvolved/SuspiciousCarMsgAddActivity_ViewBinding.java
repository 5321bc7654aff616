/*
 * Connects SuspiciousCarMsgAddActivity to its layout through ButterKnife: each bound view is
 * looked up by id under the source view and cast to the field's type. The four clickable views get
 * a DebouncingOnClickListener that forwards to the activity's onClick. The binding keeps those
 * four views so unbind can remove their listeners, and unbind may run only once.
 */
package com.obvovel.suscar.carinvolved;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspiciousCarMsgAddActivity_ViewBinding implements Unbinder {
  private SuspiciousCarMsgAddActivity target;

  /**
   * These hold the clickable views only so that unbind can detach their listeners.
   */
  private View view2131298425;

  private View view2131296475;

  private View view2131299150;

  private View view2131296480;

  /**
   * With no root given, the activity window's decor view is searched.
   */
  @UiThread
  public SuspiciousCarMsgAddActivity_ViewBinding(SuspiciousCarMsgAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspiciousCarMsgAddActivity_ViewBinding(final SuspiciousCarMsgAddActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.text_addMsg, "field 'text_addMsg' and method 'onClick'");
    target.text_addMsg = Utils.castView(view, R.id.text_addMsg, "field 'text_addMsg'", LinearLayout.class);
    view2131298425 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noNext, "field 'tv_noNext' and method 'onClick'");
    target.tv_noNext = Utils.castView(view, R.id.tv_noNext, "field 'tv_noNext'", TextView.class);
    view2131299150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The list has no click listener, so no view reference is kept for it.
    target.rv_msg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rv_msg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspiciousCarMsgAddActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_addMsg = null;
    target.bt_next = null;
    target.tv_noNext = null;
    target.bt_save = null;
    target.rv_msg = null;

    // Removing the listeners drops the views' references to the activity.
    view2131298425.setOnClickListener(null);
    view2131298425 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131299150.setOnClickListener(null);
    view2131299150 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
