/*
 * Connects the @BindView fields of ZhongDianCheLiangDetailActivity to their layout views through
 * ButterKnife. The constructor looks up each view id under a root view and assigns the result to
 * the matching field. unbind releases the activity and sets all nine fields back to null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ZhongDianCheLiangDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ZhongDianCheLiangDetailActivity target;

  @UiThread
  public ZhongDianCheLiangDetailActivity_ViewBinding(ZhongDianCheLiangDetailActivity target) {
    // With no root given, lookups start at the window's decor view, which contains the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhongDianCheLiangDetailActivity_ViewBinding(ZhongDianCheLiangDetailActivity target,
      View source) {
    this.target = target;

    // butterknife.internal.Utils, not the app's Utils: it throws when the id is missing or the
    // view is not a TextView, with the quoted field name in the message.
    target.zhongdiancheliangCarNumber = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_car_number, "field 'zhongdiancheliangCarNumber'", TextView.class);
    target.zhongdiancheliangRoadName = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_road_name, "field 'zhongdiancheliangRoadName'", TextView.class);
    target.zhongdiancheliangDirection = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_direction, "field 'zhongdiancheliangDirection'", TextView.class);
    target.zhongdiancheliangPlateType = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_plate_type, "field 'zhongdiancheliangPlateType'", TextView.class);
    target.zhongdiancheliangThroughTime = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_through_time, "field 'zhongdiancheliangThroughTime'", TextView.class);
    target.zhongdiancheliangSourcePerson = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_source_person, "field 'zhongdiancheliangSourcePerson'", TextView.class);
    target.zhongdiancheliangSourceProvince = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_source_province, "field 'zhongdiancheliangSourceProvince'", TextView.class);
    target.zhongdiancheliangSourceDepartment = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_source_department, "field 'zhongdiancheliangSourceDepartment'", TextView.class);
    target.zhongdiancheliangAddtime = Utils.findRequiredViewAsType(source, R.id.zhongdiancheliang_addtime, "field 'zhongdiancheliangAddtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhongDianCheLiangDetailActivity target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the views after unbinding.
    target.zhongdiancheliangCarNumber = null;
    target.zhongdiancheliangRoadName = null;
    target.zhongdiancheliangDirection = null;
    target.zhongdiancheliangPlateType = null;
    target.zhongdiancheliangThroughTime = null;
    target.zhongdiancheliangSourcePerson = null;
    target.zhongdiancheliangSourceProvince = null;
    target.zhongdiancheliangSourceDepartment = null;
    target.zhongdiancheliangAddtime = null;
  }
}
