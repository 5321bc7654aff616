/*
 * Connects the ten TextView fields of TongHuaQingDanDetailActivity to views in its layout and lets
 * them be released again. The constructor looks each id up under a root view and writes the result
 * straight into the activity's fields, and unbind nulls those same fields. ButterKnife.bind in the
 * activity creates one of these, so the layout must already be set before that call.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import com.lanvitor.yiqingbao.activity.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class TongHuaQingDanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private TongHuaQingDanDetailActivity target;

  @UiThread
  public TongHuaQingDanDetailActivity_ViewBinding(TongHuaQingDanDetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TongHuaQingDanDetailActivity_ViewBinding(TongHuaQingDanDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view isn't a TextView; the quoted field name goes into that message.
    target.tonghuaqingdanOtherTel = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_other_tel, "field 'tonghuaqingdanOtherTel'", TextView.class);
    target.tonghuaqingdanData = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_data, "field 'tonghuaqingdanData'", TextView.class);
    target.tonghuaqingdanType = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_type, "field 'tonghuaqingdanType'", TextView.class);
    target.tonghuaqingdanAddress = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_address, "field 'tonghuaqingdanAddress'", TextView.class);
    target.tonghuaqingdanRecord = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_record, "field 'tonghuaqingdanRecord'", TextView.class);
    target.tonghuaqingdanBelonging = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_belonging, "field 'tonghuaqingdanBelonging'", TextView.class);
    target.tonghuaqingdanSourcePerson = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_source_person, "field 'tonghuaqingdanSourcePerson'", TextView.class);
    target.tonghuaqingdanSourceProvince = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_source_province, "field 'tonghuaqingdanSourceProvince'", TextView.class);
    target.tonghuaqingdanSourceDepartment = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_source_department, "field 'tonghuaqingdanSourceDepartment'", TextView.class);
    target.tonghuaqingdanAddtime = Utils.findRequiredViewAsType(source, R.id.tonghuaqingdan_addtime, "field 'tonghuaqingdanAddtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TongHuaQingDanDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the check above catches any later call.
    this.target = null;

    target.tonghuaqingdanOtherTel = null;
    target.tonghuaqingdanData = null;
    target.tonghuaqingdanType = null;
    target.tonghuaqingdanAddress = null;
    target.tonghuaqingdanRecord = null;
    target.tonghuaqingdanBelonging = null;
    target.tonghuaqingdanSourcePerson = null;
    target.tonghuaqingdanSourceProvince = null;
    target.tonghuaqingdanSourceDepartment = null;
    target.tonghuaqingdanAddtime = null;
  }
}
