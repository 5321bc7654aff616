/*
 * Connects each @BindView field of WuLiuDetailActivity to its view. The constructor finds every id
 * in the source view, checks its type and stores it in the target field, and unbind sets those
 * fields back to null. The one-argument constructor uses the window's decor view as the source, so
 * it needs setContentView to have run first.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class WuLiuDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private WuLiuDetailActivity target;

  @UiThread
  public WuLiuDetailActivity_ViewBinding(WuLiuDetailActivity target) {
    // The decor view contains the whole content layout, so every id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuLiuDetailActivity_ViewBinding(WuLiuDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field text names the field in that error.
    target.textRegisterNumber = Utils.findRequiredViewAsType(source, R.id.text_register_number, "field 'textRegisterNumber'", TextView.class);
    target.textAftertime = Utils.findRequiredViewAsType(source, R.id.text_aftertime, "field 'textAftertime'", TextView.class);
    target.textSendcorp = Utils.findRequiredViewAsType(source, R.id.text_sendcorp, "field 'textSendcorp'", TextView.class);
    target.textNoticeno = Utils.findRequiredViewAsType(source, R.id.text_noticeno, "field 'textNoticeno'", TextView.class);
    target.textNumone = Utils.findRequiredViewAsType(source, R.id.text_numone, "field 'textNumone'", TextView.class);
    target.textDeliverytime = Utils.findRequiredViewAsType(source, R.id.text_deliverytime, "field 'textDeliverytime'", TextView.class);
    target.textLoginfo = Utils.findRequiredViewAsType(source, R.id.text_loginfo, "field 'textLoginfo'", TextView.class);
    target.textSiteone = Utils.findRequiredViewAsType(source, R.id.text_siteone, "field 'textSiteone'", TextView.class);
    target.textSname = Utils.findRequiredViewAsType(source, R.id.text_sname, "field 'textSname'", TextView.class);
    target.textSphone = Utils.findRequiredViewAsType(source, R.id.text_sphone, "field 'textSphone'", TextView.class);
    target.textSaddress = Utils.findRequiredViewAsType(source, R.id.text_saddress, "field 'textSaddress'", TextView.class);
    target.textRname = Utils.findRequiredViewAsType(source, R.id.text_rname, "field 'textRname'", TextView.class);
    target.textRphone = Utils.findRequiredViewAsType(source, R.id.text_rphone, "field 'textRphone'", TextView.class);
    target.textRsource = Utils.findRequiredViewAsType(source, R.id.text_rsource, "field 'textRsource'", TextView.class);
    target.textRcrade = Utils.findRequiredViewAsType(source, R.id.text_rcrade, "field 'textRcrade'", TextView.class);
    target.textRnumber = Utils.findRequiredViewAsType(source, R.id.text_rnumber, "field 'textRnumber'", TextView.class);
    target.textRvalue = Utils.findRequiredViewAsType(source, R.id.text_rvalue, "field 'textRvalue'", TextView.class);
    target.textDatasource = Utils.findRequiredViewAsType(source, R.id.text_datasource, "field 'textDatasource'", TextView.class);
    target.textRposition = Utils.findRequiredViewAsType(source, R.id.text_rposition, "field 'textRposition'", TextView.class);
    target.ivPhotoNone = Utils.findRequiredViewAsType(source, R.id.iv_photo_none, "field 'ivPhotoNone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuLiuDetailActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    // Drops the activity's references to each bound view; after this the fields must not be used.
    target.textRegisterNumber = null;
    target.textAftertime = null;
    target.textSendcorp = null;
    target.textNoticeno = null;
    target.textNumone = null;
    target.textDeliverytime = null;
    target.textLoginfo = null;
    target.textSiteone = null;
    target.textSname = null;
    target.textSphone = null;
    target.textSaddress = null;
    target.textRname = null;
    target.textRphone = null;
    target.textRsource = null;
    target.textRcrade = null;
    target.textRnumber = null;
    target.textRvalue = null;
    target.textDatasource = null;
    target.textRposition = null;
    target.ivPhotoNone = null;
  }
}
