/*
 * Ties MessageAllDetailActivity's annotated fields to its layout: seven customer text views, four
 * more text views and the banner view are found by id and assigned. The phone number view and call
 * icon are not set here, because the activity looks them up itself. The one-argument constructor
 * searches the decor view, so the content view must already be set, and unbind clears the fields
 * once and throws if called again.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

import ezy.ui.view.BannerView;

public class MessageAllDetailActivity_ViewBinding implements Unbinder {
  private MessageAllDetailActivity target;

  @UiThread
  public MessageAllDetailActivity_ViewBinding(MessageAllDetailActivity target) {
    // Uses the whole window hierarchy as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageAllDetailActivity_ViewBinding(MessageAllDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an exception naming the field.
    target.tvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'tvCusName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    target.tvStopDate = Utils.findRequiredViewAsType(source, R.id.tv_stop_date, "field 'tvStopDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvSquadron = Utils.findRequiredViewAsType(source, R.id.tv_squadron, "field 'tvSquadron'", TextView.class);
    target.tvCurStatus = Utils.findRequiredViewAsType(source, R.id.tv_cur_status, "field 'tvCurStatus'", TextView.class);
    target.distanceSchool = Utils.findRequiredViewAsType(source, R.id.tv_distance_school, "field 'distanceSchool'", TextView.class);
    target.breakNumber = Utils.findRequiredViewAsType(source, R.id.tv_break_number, "field 'breakNumber'", TextView.class);
    target.concreteState = Utils.findRequiredViewAsType(source, R.id.tv_concrete_state, "field 'concreteState'", TextView.class);
    target.warnType = Utils.findRequiredViewAsType(source, R.id.tv_warn_type, "field 'warnType'", TextView.class);
    // The banner must be a BannerView, because the activity calls its factory, data and start
    // methods.
    target.baseMessageBannerview = Utils.findRequiredViewAsType(source, R.id.base_message_bannerview, "field 'baseMessageBannerview'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAllDetailActivity target = this.target;
    // A second unbind fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's bound views are null, so a late network callback writing to
    // them would fail.
    target.tvCusName = null;
    target.tvAddress = null;
    target.tvLicense = null;
    target.tvStopDate = null;
    target.tvEndDate = null;
    target.tvSquadron = null;
    target.tvCurStatus = null;
    target.distanceSchool = null;
    target.breakNumber = null;
    target.concreteState = null;
    target.warnType = null;
    target.baseMessageBannerview = null;
  }
}
