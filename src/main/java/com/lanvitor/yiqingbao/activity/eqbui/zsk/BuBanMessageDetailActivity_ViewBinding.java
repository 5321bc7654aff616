/*
 * Binds BuBanMessageDetailActivity's signature block and birth date text to its fields, and sends
 * clicks on four change buttons to the activity's viewOnClick(View). Views are found under the
 * given root, or under the window's decor view when only the activity is passed. Any missing or
 * mistyped id throws during construction. The four clickable views are kept here, with no fields
 * in the activity, so that unbind() can clear their listeners; unbind() works once and throws on a
 * repeat call.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class BuBanMessageDetailActivity_ViewBinding implements Unbinder {
  private BuBanMessageDetailActivity target;

  private View changeSelfMessageView;

  private View changeHandAddressView;

  private View changeHandWriteView;

  private View changeSupportView;

  @UiThread
  public BuBanMessageDetailActivity_ViewBinding(BuBanMessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuBanMessageDetailActivity_ViewBinding(final BuBanMessageDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
    target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    // None of the four buttons is exposed as a field. viewOnClick receives the clicked view and
    // must branch on its id.
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "method 'viewOnClick'");
    changeSelfMessageView = view;
    // The debounced listener drops a second click delivered before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_address, "method 'viewOnClick'");
    changeHandAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'viewOnClick'");
    changeHandWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_support, "method 'viewOnClick'");
    changeSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOnClick(v);
      }
    });
  }

  /**
   * Nulls the target reference first, then the activity's fields, then detaches the listeners so
   * they stop holding the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuBanMessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signWrapper = null;
    target.signTitile = null;
    target.signPicture = null;
    target.tvMessageBirthdata = null;

    changeSelfMessageView.setOnClickListener(null);
    changeSelfMessageView = null;
    changeHandAddressView.setOnClickListener(null);
    changeHandAddressView = null;
    changeHandWriteView.setOnClickListener(null);
    changeHandWriteView = null;
    changeSupportView.setOnClickListener(null);
    changeSupportView = null;
  }
}
