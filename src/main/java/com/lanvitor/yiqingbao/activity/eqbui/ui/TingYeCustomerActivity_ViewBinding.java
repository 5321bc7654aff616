/*
 * On construction it binds sixteen required views of TingYeCustomerActivity into its fields and
 * attaches no listeners. unbind() clears those fields and may run only once. The activity's layout
 * must exist before construction, and the fields are null again after unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

import ezy.ui.view.BannerView;

public class TingYeCustomerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private TingYeCustomerActivity target;

  /**
   * Searches from the window's decor view, so the layout must already be set or the lookups throw.
   */
  @UiThread
  public TingYeCustomerActivity_ViewBinding(TingYeCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TingYeCustomerActivity_ViewBinding(TingYeCustomerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message; one missing view fails the whole binding.
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    // BannerView comes from the ezy.ui.view library, so the layout must use that class for this
    // id.
    target.baseMessageBannerview = Utils.findRequiredViewAsType(source, R.id.base_message_bannerview, "field 'baseMessageBannerview'", BannerView.class);
    target.tvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'tvCusName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Some fields don't match their ids, for example concreteState binds R.id.tv_concrete_state;
    // renaming an id means changing both the layout and this binding.
    target.concreteState = Utils.findRequiredViewAsType(source, R.id.tv_concrete_state, "field 'concreteState'", TextView.class);
    target.keeperName = Utils.findRequiredViewAsType(source, R.id.tv_keeper_name, "field 'keeperName'", TextView.class);
    target.breakNumber = Utils.findRequiredViewAsType(source, R.id.tv_break_number, "field 'breakNumber'", TextView.class);
    target.tvCurStatus = Utils.findRequiredViewAsType(source, R.id.tv_cur_status, "field 'tvCurStatus'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvStopDate = Utils.findRequiredViewAsType(source, R.id.tv_stop_date, "field 'tvStopDate'", TextView.class);
    // Title views are bound beside their values, for example statusTitle for tv_cur_status_title
    // next to tvCurStatus.
    target.statusTitle = Utils.findRequiredViewAsType(source, R.id.tv_cur_status_title, "field 'statusTitle'", TextView.class);
    target.warnType = Utils.findRequiredViewAsType(source, R.id.tv_warn_type, "field 'warnType'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    target.tvSquadron = Utils.findRequiredViewAsType(source, R.id.tv_squadron, "field 'tvSquadron'", TextView.class);
    target.distanceSchool = Utils.findRequiredViewAsType(source, R.id.tv_distance_school, "field 'distanceSchool'", TextView.class);
    target.distanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_distance_school_title, "field 'distanceTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind throw.
    TingYeCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped; the views stay in the hierarchy.
    target.btNext = null;
    target.baseMessageBannerview = null;
    target.tvCusName = null;
    target.tvAddress = null;
    target.concreteState = null;
    target.keeperName = null;
    target.breakNumber = null;
    target.tvCurStatus = null;
    target.tvEndDate = null;
    target.tvStopDate = null;
    target.statusTitle = null;
    target.warnType = null;
    target.tvLicense = null;
    target.tvSquadron = null;
    target.distanceSchool = null;
    target.distanceTitle = null;
  }
}
