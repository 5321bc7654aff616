/*
 * Fills TingYeMessageDetailActivity's view fields with the views whose IDs match under a root
 * view, and sends clicks from five views to the single onViewClicked(View) method. That method
 * receives the clicked view, so it can tell the five sources apart. All lookups run once in the
 * constructor and throw if a required view is missing or of the wrong class. unbind clears the
 * activity's fields, then detaches each stored listener, and works only once per binding.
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

public class TingYeMessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a later unbind throws.
   */
  private TingYeMessageDetailActivity target;

  /**
   * These five fields are the only references kept to the clickable views. Four of those views
   * have no field in the activity, so unbind could not reach them any other way.
   */
  private View tvChangeBaccoLicenceView;

  private View tvChangeSelfmessageView;

  private View tvChangeHandAddressView;

  private View tvChangeHandWriteView;

  private View tvChangeSupportView;

  @UiThread
  public TingYeMessageDetailActivity_ViewBinding(TingYeMessageDetailActivity target) {
    // Searches from the window's decor view, so the content view must be set first or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TingYeMessageDetailActivity_ViewBinding(final TingYeMessageDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
    target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.ivBaccoFrond = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_frond, "field 'ivBaccoFrond'", ImageView.class);
    target.ivBaccoBack = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_back, "field 'ivBaccoBack'", ImageView.class);
    // tv_change_bacco_licence is both a field and a click source. It is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_bacco_licence, "field 'tvChangeBaccoLicence' and method 'onViewClicked'");
    target.tvChangeBaccoLicence = Utils.castView(view, R.id.tv_change_bacco_licence, "field 'tvChangeBaccoLicence'", TextView.class);
    tvChangeBaccoLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners pass the clicked view through unchanged, so one handler serves them
        // all and the view passed in tells them apart.
        target.onViewClicked(v);
      }
    });
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    // The description names only the method because no activity field receives this view. The view
    // is still required, and its absence throws.
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "method 'onViewClicked'");
    tvChangeSelfmessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_address, "method 'onViewClicked'");
    tvChangeHandAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'onViewClicked'");
    tvChangeHandWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_support, "method 'onViewClicked'");
    tvChangeSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TingYeMessageDetailActivity target = this.target;
    // The first unbind cleared target, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven views that have activity fields are cleared here. The four click-only views
    // are handled only through the listener fields below.
    target.signWrapper = null;
    target.signTitile = null;
    target.signPicture = null;
    target.ivBaccoFrond = null;
    target.ivBaccoBack = null;
    target.tvChangeBaccoLicence = null;
    target.tvMessageBirthdata = null;

    // Detaching each listener drops the view's reference to the anonymous listener and, through
    // it, to the activity.
    tvChangeBaccoLicenceView.setOnClickListener(null);
    tvChangeBaccoLicenceView = null;
    tvChangeSelfmessageView.setOnClickListener(null);
    tvChangeSelfmessageView = null;
    tvChangeHandAddressView.setOnClickListener(null);
    tvChangeHandAddressView = null;
    tvChangeHandWriteView.setOnClickListener(null);
    tvChangeHandWriteView = null;
    tvChangeSupportView.setOnClickListener(null);
    tvChangeSupportView = null;
  }
}
