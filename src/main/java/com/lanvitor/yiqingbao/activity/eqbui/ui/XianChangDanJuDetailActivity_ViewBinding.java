/*
 * Binds the views of the XianChangDanJuDetailActivity screen into the activity's fields and wires
 * five of its TextViews to the activity's single onClick handler. The constructor looks up each
 * view by resource id under a root view, casts it to the field's type and stores it on the target.
 * The clickable views are also kept in this object so that unbind can detach their listeners.
 * unbind reverses both steps and can run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class XianChangDanJuDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private XianChangDanJuDetailActivity target;

  /**
   * These clickable views are held only so unbind can remove their listeners after the target's
   * own fields have been nulled.
   */
  private View anjianView;
  private View chengbanrenView;
  private View juanyanView;
  private View handWriteView;
  private View anyouView;

  @UiThread
  public XianChangDanJuDetailActivity_ViewBinding(XianChangDanJuDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianChangDanJuDetailActivity_ViewBinding(final XianChangDanJuDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and its message includes the
    // description text. Every id bound here must therefore exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_change_anjian, "field 'tvChangeAnjian' and method 'onClick'");
    target.tvChangeAnjian = Utils.castView(view, R.id.tv_change_anjian, "field 'tvChangeAnjian'", TextView.class);
    anjianView = view;
    // The debouncing listener collapses rapid repeat taps into one call. All five clickable views
    // route to the same target.onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_chengbanren, "field 'tvChangeChengbanren' and method 'onClick'");
    target.tvChangeChengbanren = Utils.castView(view, R.id.tv_change_chengbanren, "field 'tvChangeChengbanren'", TextView.class);
    chengbanrenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Display-only views are found and cast in one step, with no listener attached.
    target.textViewShi1 = Utils.findRequiredViewAsType(source, R.id.textView_shi1, "field 'textViewShi1'", TextView.class);
    target.textViewShi2 = Utils.findRequiredViewAsType(source, R.id.textView_shi2, "field 'textViewShi2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_juanyan, "field 'tvChangeJuanyan' and method 'onClick'");
    target.tvChangeJuanyan = Utils.castView(view, R.id.tv_change_juanyan, "field 'tvChangeJuanyan'", TextView.class);
    juanyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "field 'tvChangeHandWrite' and method 'onClick'");
    target.tvChangeHandWrite = Utils.castView(view, R.id.tv_change_hand_write, "field 'tvChangeHandWrite'", TextView.class);
    handWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivMessageAllSign = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'ivMessageAllSign'", ImageView.class);
    target.llSignIv = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'llSignIv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_anyou, "field 'tvChangeAnyou' and method 'onClick'");
    target.tvChangeAnyou = Utils.castView(view, R.id.tv_change_anyou, "field 'tvChangeAnyou'", TextView.class);
    anyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.textRegisterNumber = Utils.findRequiredViewAsType(source, R.id.text_register_number, "field 'textRegisterNumber'", TextView.class);
    target.textCaseReason = Utils.findRequiredViewAsType(source, R.id.text_case_reason, "field 'textCaseReason'", TextView.class);
    target.textLicense = Utils.findRequiredViewAsType(source, R.id.text_license, "field 'textLicense'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and then clears it before any other work, so a repeated unbind throws
    // below instead of touching the fields again.
    XianChangDanJuDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeAnjian = null;
    target.tvChangeChengbanren = null;
    target.textViewShi1 = null;
    target.textViewShi2 = null;
    target.tvChangeJuanyan = null;
    target.tvChangeHandWrite = null;
    target.ivMessageAllSign = null;
    target.llSignIv = null;
    target.tvChangeAnyou = null;
    target.textRegisterNumber = null;
    target.textCaseReason = null;
    target.textLicense = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // references the target activity.
    anjianView.setOnClickListener(null);
    anjianView = null;
    chengbanrenView.setOnClickListener(null);
    chengbanrenView = null;
    juanyanView.setOnClickListener(null);
    juanyanView = null;
    handWriteView.setOnClickListener(null);
    handWriteView = null;
    anyouView.setOnClickListener(null);
    anyouView = null;
  }
}
