/*
 * Connects the nineteen TextView fields of DanJuActivity to views found by id under a root view,
 * and clears them again on unbind. A constructor fills each field once, and unbind nulls the
 * target and every field; it can run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class DanJuActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind call throw.
   */
  private DanJuActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  @UiThread
  public DanJuActivity_ViewBinding(DanJuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field when the id is missing under source or its
   * view is not a TextView. A layout change therefore breaks binding at once rather than later.
   */
  @UiThread
  public DanJuActivity_ViewBinding(DanJuActivity target, View source) {
    this.target = target;

    target.textRegisterNumber = Utils.findRequiredViewAsType(source, R.id.text_register_number, "field 'textRegisterNumber'", TextView.class);
    target.textInarea = Utils.findRequiredViewAsType(source, R.id.text_inarea, "field 'textInarea'", TextView.class);
    target.textDeliverytime = Utils.findRequiredViewAsType(source, R.id.text_deliverytime, "field 'textDeliverytime'", TextView.class);
    target.textSendcorp = Utils.findRequiredViewAsType(source, R.id.text_sendcorp, "field 'textSendcorp'", TextView.class);
    target.textNoticeno = Utils.findRequiredViewAsType(source, R.id.text_noticeno, "field 'textNoticeno'", TextView.class);
    target.textLoginfo = Utils.findRequiredViewAsType(source, R.id.text_loginfo, "field 'textLoginfo'", TextView.class);
    target.textNumone = Utils.findRequiredViewAsType(source, R.id.text_numone, "field 'textNumone'", TextView.class);
    target.textSiteone = Utils.findRequiredViewAsType(source, R.id.text_siteone, "field 'textSiteone'", TextView.class);
    target.textAftertime = Utils.findRequiredViewAsType(source, R.id.text_aftertime, "field 'textAftertime'", TextView.class);
    target.textSname = Utils.findRequiredViewAsType(source, R.id.text_sname, "field 'textSname'", TextView.class);
    target.textSphone = Utils.findRequiredViewAsType(source, R.id.text_sphone, "field 'textSphone'", TextView.class);
    target.textSaddress = Utils.findRequiredViewAsType(source, R.id.text_saddress, "field 'textSaddress'", TextView.class);
    target.textRname = Utils.findRequiredViewAsType(source, R.id.text_rname, "field 'textRname'", TextView.class);
    target.textRphone = Utils.findRequiredViewAsType(source, R.id.text_rphone, "field 'textRphone'", TextView.class);
    target.textRsource = Utils.findRequiredViewAsType(source, R.id.text_rsource, "field 'textRsource'", TextView.class);
    target.textRcrade = Utils.findRequiredViewAsType(source, R.id.text_rcrade, "field 'textRcrade'", TextView.class);
    target.textRnumber = Utils.findRequiredViewAsType(source, R.id.text_rnumber, "field 'textRnumber'", TextView.class);
    target.textRvalue = Utils.findRequiredViewAsType(source, R.id.text_rvalue, "field 'textRvalue'", TextView.class);
    target.textRposition = Utils.findRequiredViewAsType(source, R.id.text_rposition, "field 'textRposition'", TextView.class);
  }

  /**
   * Subclasses that override this must call super. The target is copied to a local before the
   * field is nulled, so that one reference can clear all nineteen views.
   */
  @Override
  @CallSuper
  public void unbind() {
    DanJuActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRegisterNumber = null;
    target.textInarea = null;
    target.textDeliverytime = null;
    target.textSendcorp = null;
    target.textNoticeno = null;
    target.textLoginfo = null;
    target.textNumone = null;
    target.textSiteone = null;
    target.textAftertime = null;
    target.textSname = null;
    target.textSphone = null;
    target.textSaddress = null;
    target.textRname = null;
    target.textRphone = null;
    target.textRsource = null;
    target.textRcrade = null;
    target.textRnumber = null;
    target.textRvalue = null;
    target.textRposition = null;
  }
}
