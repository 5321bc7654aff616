/*
 * Binds four fields of XieYeMessageDetailActivity (signWrapper, signTitile, signPicture,
 * tvMessageBirthdata) to layout views by id. Four more text views get no field at all. They only
 * route clicks through DebouncingOnClickListener to the single onViewClicked method. Those four
 * views are held in this binding's private fields purely so unbind can remove the listeners.
 * Unbind nulls the bound fields and throws if called again.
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

public class XieYeMessageDetailActivity_ViewBinding implements Unbinder {
  private XieYeMessageDetailActivity target;

  private View viewChangeSelfMessage;

  private View viewChangeHandAddress;

  private View viewChangeHandWrite;

  private View viewChangeSupport;

  @UiThread
  public XieYeMessageDetailActivity_ViewBinding(XieYeMessageDetailActivity target) {
    // The one-argument form searches the window's decor view, which requires the content view to
    // be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XieYeMessageDetailActivity_ViewBinding(final XieYeMessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
    target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    // The description names only the method because this view has no matching field; a missing id
    // still throws.
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "method 'onViewClicked'");
    viewChangeSelfMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views call the same method, so the passed view is what tells them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_address, "method 'onViewClicked'");
    viewChangeHandAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'onViewClicked'");
    viewChangeHandWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_support, "method 'onViewClicked'");
    viewChangeSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XieYeMessageDetailActivity target = this.target;
    // target is nulled before anything else so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signWrapper = null;
    target.signTitile = null;
    target.signPicture = null;
    target.tvMessageBirthdata = null;

    // Each listener is removed before its reference is dropped, since these views have no fields
    // on the activity to clear.
    viewChangeSelfMessage.setOnClickListener(null);
    viewChangeSelfMessage = null;
    viewChangeHandAddress.setOnClickListener(null);
    viewChangeHandAddress = null;
    viewChangeHandWrite.setOnClickListener(null);
    viewChangeHandWrite = null;
    viewChangeSupport.setOnClickListener(null);
    viewChangeSupport = null;
  }
}
