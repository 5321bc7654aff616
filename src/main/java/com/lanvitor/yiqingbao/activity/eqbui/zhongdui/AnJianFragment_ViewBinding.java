/*
 * ButterKnife binding for AnJianFragment. The constructor looks up the ten views by id in source
 * and assigns them to the fragment's fields; unbind sets all of them back to null.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, so the layout must
 * contain every listed id.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class AnJianFragment_ViewBinding implements Unbinder {
  private AnJianFragment target;

  /**
   * Annotated to run on the UI thread. Each lookup uses the field name in its error message, so a
   * missing view is reported as, for example, "field 'tv4'".
   */
  @UiThread
  public AnJianFragment_ViewBinding(AnJianFragment target, View source) {
    this.target = target;

    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    target.recyAnjian = Utils.findRequiredViewAsType(source, R.id.recy_anjian, "field 'recyAnjian'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnJianFragment target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so unbind can succeed only once per binding.
    this.target = null;

    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tv12 = null;
    target.recyAnjian = null;
  }
}
