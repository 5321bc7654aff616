/*
 * Assigns the activity's twelve TextView fields from views looked up by resource id, and later
 * clears them. The one-argument constructor searches from the window's decor view. The
 * two-argument one accepts any root view and fills each field through
 * Utils.findRequiredViewAsType, which fails, naming the field, when a view is absent or of another
 * type. unbind nulls every field and can succeed only once per instance.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ZhongDianRenYuanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields; it is null once the bindings are cleared.
   */
  private ZhongDianRenYuanDetailActivity target;

  @UiThread
  public ZhongDianRenYuanDetailActivity_ViewBinding(ZhongDianRenYuanDetailActivity target) {
    // The decor view is the root of the whole window, so ids in the content layout are found
    // there. The activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhongDianRenYuanDetailActivity_ViewBinding(ZhongDianRenYuanDetailActivity target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error message if this id is missing or is not a
    // TextView.
    target.zhongdianrenyuanUser = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_user, "field 'zhongdianrenyuanUser'", TextView.class);
    target.zhongdianrenyuanSex = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_sex, "field 'zhongdianrenyuanSex'", TextView.class);
    target.zhongdianrenyuanNational = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_national, "field 'zhongdianrenyuanNational'", TextView.class);
    target.zhongdianrenyuanIdcard = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_idcard, "field 'zhongdianrenyuanIdcard'", TextView.class);
    target.zhongdianrenyuanRelat = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_relat, "field 'zhongdianrenyuanRelat'", TextView.class);
    target.zhongdianrenyuanDoorNum = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_door_num, "field 'zhongdianrenyuanDoorNum'", TextView.class);
    target.zhongdianrenyuanAddress = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_address, "field 'zhongdianrenyuanAddress'", TextView.class);
    target.zhongdianrenyuanAreas = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_areas, "field 'zhongdianrenyuanAreas'", TextView.class);
    target.zhongdianrenyuanSourcePerson = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_source_person, "field 'zhongdianrenyuanSourcePerson'", TextView.class);
    target.zhongdianrenyuanSourceProvince = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_source_province, "field 'zhongdianrenyuanSourceProvince'", TextView.class);
    target.zhongdianrenyuanSourceDepartment = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_source_department, "field 'zhongdianrenyuanSourceDepartment'", TextView.class);
    target.zhongdianrenyuanAddtime = Utils.findRequiredViewAsType(source, R.id.zhongdianrenyuan_addtime, "field 'zhongdianrenyuanAddtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhongDianRenYuanDetailActivity target = this.target;
    // A second call throws instead of passing silently, which marks the bindings as already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference lets the binding stop holding the activity.
    this.target = null;

    // Nulling each view releases references that the activity would otherwise keep to its view
    // hierarchy.
    target.zhongdianrenyuanUser = null;
    target.zhongdianrenyuanSex = null;
    target.zhongdianrenyuanNational = null;
    target.zhongdianrenyuanIdcard = null;
    target.zhongdianrenyuanRelat = null;
    target.zhongdianrenyuanDoorNum = null;
    target.zhongdianrenyuanAddress = null;
    target.zhongdianrenyuanAreas = null;
    target.zhongdianrenyuanSourcePerson = null;
    target.zhongdianrenyuanSourceProvince = null;
    target.zhongdianrenyuanSourceDepartment = null;
    target.zhongdianrenyuanAddtime = null;
  }
}
