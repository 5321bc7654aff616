/*
 * Fills XianChangShaixActivity's view fields from a root view and clears them again on unbind. It
 * follows the same order as the detail-screen binding: the decor-view constructor delegates to the
 * two-argument one, and target stays set until unbind runs.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class XianChangShaixActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this to reject a second call.
   */
  private XianChangShaixActivity target;

  @UiThread
  public XianChangShaixActivity_ViewBinding(XianChangShaixActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianChangShaixActivity_ViewBinding(XianChangShaixActivity target, View source) {
    this.target = target;

    // A missing id, or a view that cannot be cast to the given class, throws immediately and names
    // the field in the message. Every id below must therefore exist in the layout under the root
    // view.
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvWuliu = Utils.findRequiredViewAsType(source, R.id.tv_wuliu, "field 'tvWuliu'", TextView.class);
    target.tvCangku = Utils.findRequiredViewAsType(source, R.id.tv_cangku, "field 'tvCangku'", TextView.class);
    target.tvSartTime = Utils.findRequiredViewAsType(source, R.id.tv_sart_time, "field 'tvSartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.ivAnyou = Utils.findRequiredViewAsType(source, R.id.iv_anyou, "field 'ivAnyou'", ImageView.class);
    target.ivSuoshububen = Utils.findRequiredViewAsType(source, R.id.iv_suoshububen, "field 'ivSuoshububen'", ImageView.class);
    target.ivChachumenbu = Utils.findRequiredViewAsType(source, R.id.iv_chachumenbu, "field 'ivChachumenbu'", TextView.class);
    target.tvAnyou = Utils.findRequiredViewAsType(source, R.id.tv_anyou, "field 'tvAnyou'", TextView.class);
    target.tvBumen = Utils.findRequiredViewAsType(source, R.id.tv_bumen, "field 'tvBumen'", TextView.class);
    target.buttonEditActivityPdf = Utils.findRequiredViewAsType(source, R.id.button_EditActivity_Pdf, "field 'buttonEditActivityPdf'", Button.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivAnjian = Utils.findRequiredViewAsType(source, R.id.iv_anjian, "field 'ivAnjian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianChangShaixActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above instead of
    // clearing the fields twice.
    this.target = null;

    // Each field assigned in the constructor is reset, so the activity keeps none of these views
    // after unbind.
    target.tvAll = null;
    target.tvWuliu = null;
    target.tvCangku = null;
    target.tvSartTime = null;
    target.tvEndTime = null;
    target.ivAnyou = null;
    target.ivSuoshububen = null;
    target.ivChachumenbu = null;
    target.tvAnyou = null;
    target.tvBumen = null;
    target.buttonEditActivityPdf = null;
    target.tvState = null;
    target.ivAnjian = null;
  }
}
