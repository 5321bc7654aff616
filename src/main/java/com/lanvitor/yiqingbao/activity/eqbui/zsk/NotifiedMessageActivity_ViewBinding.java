/*
 * Connects the activity's @BindView fields to views in its layout and later disconnects them. The
 * one-argument constructor searches the whole window's decor view. The two-argument one looks up
 * each id under source, checks the type, and assigns the field. unbind clears the saved target and
 * every field, and a second call throws IllegalStateException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

import ezy.ui.view.BannerView;

public class NotifiedMessageActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value marks the bindings as already cleared.
   */
  private NotifiedMessageActivity target;

  @UiThread
  public NotifiedMessageActivity_ViewBinding(NotifiedMessageActivity target) {
    // The decor view is the root of the whole window, so any id in the layout set by
    // setContentView is found; this has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifiedMessageActivity_ViewBinding(NotifiedMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view is not of the given class. A layout mismatch therefore fails at bind time rather than
    // as a null later on.
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.ivCallPhone = Utils.findRequiredViewAsType(source, R.id.iv_call_phone, "field 'ivCallPhone'", ImageView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.baseMessageBannerview = Utils.findRequiredViewAsType(source, R.id.base_message_bannerview, "field 'baseMessageBannerview'", BannerView.class);
    target.tvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'tvCusName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    target.tvStopDate = Utils.findRequiredViewAsType(source, R.id.tv_stop_date, "field 'tvStopDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvSquadron = Utils.findRequiredViewAsType(source, R.id.tv_squadron, "field 'tvSquadron'", TextView.class);
    target.tvCurStatus = Utils.findRequiredViewAsType(source, R.id.tv_cur_status, "field 'tvCurStatus'", TextView.class);
    target.tvBanlizhongdui = Utils.findRequiredViewAsType(source, R.id.tv_banlizhongdui, "field 'tvBanlizhongdui'", TextView.class);
    target.tvBanlishijian = Utils.findRequiredViewAsType(source, R.id.tv_banlishijian, "field 'tvBanlishijian'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.keeperNama = Utils.findRequiredViewAsType(source, R.id.tv_keeper_name, "field 'keeperNama'", TextView.class);
    target.distanceSchool = Utils.findRequiredViewAsType(source, R.id.tv_distance_school, "field 'distanceSchool'", TextView.class);
    target.breakNumber = Utils.findRequiredViewAsType(source, R.id.tv_break_number, "field 'breakNumber'", TextView.class);
    target.concreteState = Utils.findRequiredViewAsType(source, R.id.tv_concrete_state, "field 'concreteState'", TextView.class);
    target.warnType = Utils.findRequiredViewAsType(source, R.id.tv_warn_type, "field 'warnType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifiedMessageActivity target = this.target;
    // This guard makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so even a partly finished unbind counts
    // as cleared.
    this.target = null;

    // After this, any code that touches these fields sees null, including a late network callback
    // in the activity.
    target.btNext = null;
    target.ivCallPhone = null;
    target.tvPhoneNumber = null;
    target.baseMessageBannerview = null;
    target.tvCusName = null;
    target.tvAddress = null;
    target.tvLicense = null;
    target.tvStopDate = null;
    target.tvEndDate = null;
    target.tvSquadron = null;
    target.tvCurStatus = null;
    target.tvBanlizhongdui = null;
    target.tvBanlishijian = null;
    target.tvRemark = null;
    target.keeperNama = null;
    target.distanceSchool = null;
    target.breakNumber = null;
    target.concreteState = null;
    target.warnType = null;
  }
}
