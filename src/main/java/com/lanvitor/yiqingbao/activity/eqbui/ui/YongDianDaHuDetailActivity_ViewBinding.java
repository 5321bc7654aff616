/*
 * Looks up fifteen TextViews by resource id in a view tree and stores each in the matching field
 * of a YongDianDaHuDetailActivity, then clears those fields again on unbind. Binding happens in a
 * constructor, and unbind may run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import com.lanvitor.yiqingbao.activity.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class YongDianDaHuDetailActivity_ViewBinding implements Unbinder {
  private YongDianDaHuDetailActivity target;

  @UiThread
  public YongDianDaHuDetailActivity_ViewBinding(YongDianDaHuDetailActivity target) {
    // Uses the window's top-level decor view as the search root, so the activity's layout must
    // already be set or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YongDianDaHuDetailActivity_ViewBinding(YongDianDaHuDetailActivity target, View source) {
    // Kept so that unbind can later reach the same activity and so that a null value marks the
    // bindings as cleared.
    this.target = target;

    // The call throws if no view has this id or the view is not a TextView; the quoted field name
    // is used in that error message.
    target.yongdianElfeenum = Utils.findRequiredViewAsType(source, R.id.yongdian_elfeenum, "field 'yongdianElfeenum'", TextView.class);
    target.yongdianUsername = Utils.findRequiredViewAsType(source, R.id.yongdian_username, "field 'yongdianUsername'", TextView.class);
    target.yongdianElpricenum = Utils.findRequiredViewAsType(source, R.id.yongdian_elpricenum, "field 'yongdianElpricenum'", TextView.class);
    target.yongdianEltype = Utils.findRequiredViewAsType(source, R.id.yongdian_eltype, "field 'yongdianEltype'", TextView.class);
    target.yongdianEllevel = Utils.findRequiredViewAsType(source, R.id.yongdian_ellevel, "field 'yongdianEllevel'", TextView.class);
    target.yongdianEltotal = Utils.findRequiredViewAsType(source, R.id.yongdian_eltotal, "field 'yongdianEltotal'", TextView.class);
    target.yongdianEltotalfee = Utils.findRequiredViewAsType(source, R.id.yongdian_eltotalfee, "field 'yongdianEltotalfee'", TextView.class);
    target.yongdianEldate = Utils.findRequiredViewAsType(source, R.id.yongdian_eldate, "field 'yongdianEldate'", TextView.class);
    target.yongdianElsupplier = Utils.findRequiredViewAsType(source, R.id.yongdian_elsupplier, "field 'yongdianElsupplier'", TextView.class);
    target.yongdianIndustrytype = Utils.findRequiredViewAsType(source, R.id.yongdian_industrytype, "field 'yongdianIndustrytype'", TextView.class);
    target.yongdianEladdress = Utils.findRequiredViewAsType(source, R.id.yongdian_eladdress, "field 'yongdianEladdress'", TextView.class);
    target.yongdianSourcePerson = Utils.findRequiredViewAsType(source, R.id.yongdian_source_person, "field 'yongdianSourcePerson'", TextView.class);
    target.yongdianSourceProvince = Utils.findRequiredViewAsType(source, R.id.yongdian_source_province, "field 'yongdianSourceProvince'", TextView.class);
    target.yongdianSourceDepartment = Utils.findRequiredViewAsType(source, R.id.yongdian_source_department, "field 'yongdianSourceDepartment'", TextView.class);
    target.yongdianAddtime = Utils.findRequiredViewAsType(source, R.id.yongdian_addtime, "field 'yongdianAddtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the activity's fields are still
    // cleared below.
    YongDianDaHuDetailActivity target = this.target;
    // A second unbind, with target already null, fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding on to the views after unbinding.
    target.yongdianElfeenum = null;
    target.yongdianUsername = null;
    target.yongdianElpricenum = null;
    target.yongdianEltype = null;
    target.yongdianEllevel = null;
    target.yongdianEltotal = null;
    target.yongdianEltotalfee = null;
    target.yongdianEldate = null;
    target.yongdianElsupplier = null;
    target.yongdianIndustrytype = null;
    target.yongdianEladdress = null;
    target.yongdianSourcePerson = null;
    target.yongdianSourceProvince = null;
    target.yongdianSourceDepartment = null;
    target.yongdianAddtime = null;
  }
}
