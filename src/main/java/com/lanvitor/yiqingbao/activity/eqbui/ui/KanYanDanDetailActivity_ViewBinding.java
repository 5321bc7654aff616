/*
 * The constructor looks up each required view under the source view and casts it into the
 * activity's fields. Four of these views get debounced click listeners that forward to the
 * activity's onClick. unbind() nulls the fields and detaches those listeners, and it may run only
 * once. The clickable views are also kept here so that unbind can reach them without looking them
 * up again.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Binds the views of KanYanDanDetailActivity and wires its listeners; unbind() undoes both.
 */
public class KanYanDanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbind already ran.
   */
  private KanYanDanDetailActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View buttonQuedingView;
  private View tvCustomerMessageView;
  private View tvChangeMessageView;
  private View tvChangMessageView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set or the
   * required lookups throw.
   */
  @UiThread
  public KanYanDanDetailActivity_ViewBinding(KanYanDanDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KanYanDanDetailActivity_ViewBinding(final KanYanDanDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that error.
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textCheckAddr = Utils.findRequiredViewAsType(source, R.id.text_check_addr, "field 'textCheckAddr'", TextView.class);
    target.textCheckedUcustomer = Utils.findRequiredViewAsType(source, R.id.text_checked_ucustomer, "field 'textCheckedUcustomer'", TextView.class);
    target.textLegal = Utils.findRequiredViewAsType(source, R.id.text_legal, "field 'textLegal'", TextView.class);
    target.textCheckedUser = Utils.findRequiredViewAsType(source, R.id.text_checked_user, "field 'textCheckedUser'", TextView.class);
    target.textCheckedSex = Utils.findRequiredViewAsType(source, R.id.text_checked_sex, "field 'textCheckedSex'", TextView.class);
    target.textIdcard = Utils.findRequiredViewAsType(source, R.id.text_idcard, "field 'textIdcard'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textTel = Utils.findRequiredViewAsType(source, R.id.text_tel, "field 'textTel'", TextView.class);
    target.textLicense = Utils.findRequiredViewAsType(source, R.id.text_license, "field 'textLicense'", TextView.class);
    target.textScenePerson = Utils.findRequiredViewAsType(source, R.id.text_scene_person, "field 'textScenePerson'", TextView.class);
    target.textSceneSex = Utils.findRequiredViewAsType(source, R.id.text_scene_sex, "field 'textSceneSex'", TextView.class);
    target.textSceneIdcard = Utils.findRequiredViewAsType(source, R.id.text_scene_idcard, "field 'textSceneIdcard'", TextView.class);
    target.textRelationship = Utils.findRequiredViewAsType(source, R.id.text_relationship, "field 'textRelationship'", TextView.class);
    target.textSituation = Utils.findRequiredViewAsType(source, R.id.text_situation, "field 'textSituation'", TextView.class);
    target.textResult = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'textResult'", TextView.class);
    // buttonTijiao is bound without a listener; only the four views below forward clicks.
    target.buttonTijiao = Utils.findRequiredViewAsType(source, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    // The plain View is kept apart from the cast field so the listener can be attached now and
    // detached in unbind.
    view = Utils.findRequiredView(source, R.id.button_queding, "field 'buttonQueding' and method 'onClick'");
    target.buttonQueding = Utils.castView(view, R.id.button_queding, "field 'buttonQueding'", Button.class);
    buttonQuedingView = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views call the same onClick, which has to tell them apart by p0's id.
        target.onClick(p0);
      }
    });
    // The same find, cast, keep and listen steps repeat for each clickable view.
    view = Utils.findRequiredView(source, R.id.tv_customer_message, "field 'tvCustomerMessage' and method 'onClick'");
    target.tvCustomerMessage = Utils.castView(view, R.id.tv_customer_message, "field 'tvCustomerMessage'", TextView.class);
    tvCustomerMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_message, "field 'tvChangeMessage' and method 'onClick'");
    target.tvChangeMessage = Utils.castView(view, R.id.tv_change_message, "field 'tvChangeMessage'", TextView.class);
    tvChangeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_chang_message and tv_change_message are distinct ids bound to distinct fields and views.
    view = Utils.findRequiredView(source, R.id.tv_chang_message, "field 'tvChangMessage' and method 'onClick'");
    target.tvChangMessage = Utils.castView(view, R.id.tv_chang_message, "field 'tvChangMessage'", TextView.class);
    tvChangMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first, so any later call finds null.
    KanYanDanDetailActivity target = this.target;
    // A second unbind throws instead of running again on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.textTime = null;
    target.textCheckAddr = null;
    target.textCheckedUcustomer = null;
    target.textLegal = null;
    target.textCheckedUser = null;
    target.textCheckedSex = null;
    target.textIdcard = null;
    target.textAddress = null;
    target.textTel = null;
    target.textLicense = null;
    target.textScenePerson = null;
    target.textSceneSex = null;
    target.textSceneIdcard = null;
    target.textRelationship = null;
    target.textSituation = null;
    target.textResult = null;
    target.buttonTijiao = null;
    target.buttonQueding = null;
    target.tvCustomerMessage = null;
    target.tvChangeMessage = null;
    target.tvChangMessage = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds
    // target.
    buttonQuedingView.setOnClickListener(null);
    buttonQuedingView = null;
    tvCustomerMessageView.setOnClickListener(null);
    tvCustomerMessageView = null;
    tvChangeMessageView.setOnClickListener(null);
    tvChangeMessageView = null;
    tvChangMessageView.setOnClickListener(null);
    tvChangMessageView = null;
  }
}
