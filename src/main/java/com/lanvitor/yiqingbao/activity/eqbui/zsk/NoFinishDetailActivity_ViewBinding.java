/*
 * Binds NoFinishDetailActivity's annotated view fields to views by id, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches a given view. unbind nulls each field and can run only once per
 * binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

import ezy.ui.view.BannerView;

public class NoFinishDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the binding as already cleared.
   */
  private NoFinishDetailActivity target;

  @UiThread
  public NoFinishDetailActivity_ViewBinding(NoFinishDetailActivity target) {
    // The decor view is the root of the activity window, so it contains every id from the content
    // layout; binding must therefore happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoFinishDetailActivity_ViewBinding(NoFinishDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type. tvPhoneNumber and ivCallPhone are not bound here.
    target.tvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'tvCusName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    target.tvStopDate = Utils.findRequiredViewAsType(source, R.id.tv_stop_date, "field 'tvStopDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvSquadron = Utils.findRequiredViewAsType(source, R.id.tv_squadron, "field 'tvSquadron'", TextView.class);
    target.tvCurStatus = Utils.findRequiredViewAsType(source, R.id.tv_cur_status, "field 'tvCurStatus'", TextView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.keeperName = Utils.findRequiredViewAsType(source, R.id.tv_keeper_name, "field 'keeperName'", TextView.class);
    target.distanceSchool = Utils.findRequiredViewAsType(source, R.id.tv_distance_school, "field 'distanceSchool'", TextView.class);
    target.breakNumber = Utils.findRequiredViewAsType(source, R.id.tv_break_number, "field 'breakNumber'", TextView.class);
    target.concreteState = Utils.findRequiredViewAsType(source, R.id.tv_concrete_state, "field 'concreteState'", TextView.class);
    target.warnType = Utils.findRequiredViewAsType(source, R.id.tv_warn_type, "field 'warnType'", TextView.class);
    target.distanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_distance_school_title, "field 'distanceTitle'", TextView.class);
    target.statusTitle = Utils.findRequiredViewAsType(source, R.id.tv_cur_status_title, "field 'statusTitle'", TextView.class);
    target.baseMessageBannerview = Utils.findRequiredViewAsType(source, R.id.base_message_bannerview, "field 'baseMessageBannerview'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoFinishDetailActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views.
    target.tvCusName = null;
    target.tvAddress = null;
    target.tvLicense = null;
    target.tvStopDate = null;
    target.tvEndDate = null;
    target.tvSquadron = null;
    target.tvCurStatus = null;
    target.btNext = null;
    target.keeperName = null;
    target.distanceSchool = null;
    target.breakNumber = null;
    target.concreteState = null;
    target.warnType = null;
    target.distanceTitle = null;
    target.statusTitle = null;
    target.baseMessageBannerview = null;
  }
}
