/*
 * Looks up the UpdateMDGLActivity views by id and assigns them to the activity's fields. It also
 * wires the photo upload button to photouploadClicked through a debouncing click listener. Build
 * it after the layout is set; unbind clears the fields and that listener, and can be called only
 * once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class UpdateMDGLActivity_ViewBinding implements Unbinder {
  private UpdateMDGLActivity target;

  private View btnPhotouploadView;

  @UiThread
  public UpdateMDGLActivity_ViewBinding(UpdateMDGLActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMDGLActivity_ViewBinding(final UpdateMDGLActivity target, View source) {
    this.target = target;

    target.textInputLayoutShijian = Utils.findRequiredViewAsType(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
    target.textInputLayoutGongsi = Utils.findRequiredViewAsType(source, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi'", TextView.class);
    target.textInputLayoutCustName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_cust_name, "field 'textInputLayoutCustName'", TextView.class);
    // Throws if the id is missing; the message text names both the field and the click method for
    // that error.
    View view = Utils.findRequiredView(source, R.id.btn_photoupload, "field 'btnPhotoupload' and method 'photouploadClicked'");
    target.btnPhotoupload = Utils.castView(view, R.id.btn_photoupload, "field 'btnPhotoupload'", Button.class);
    // Kept so unbind can detach the listener after the activity field is cleared.
    btnPhotouploadView = view;
    // The debouncing listener drops a second tap that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.photouploadClicked(clicked);
      }
    });
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.buttonTijiao = Utils.findRequiredViewAsType(source, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMDGLActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutShijian = null;
    target.textInputLayoutGongsi = null;
    target.textInputLayoutCustName = null;
    target.btnPhotoupload = null;
    target.textInputLayout = null;
    target.buttonTijiao = null;
    target.layoutMarketFeedback = null;

    btnPhotouploadView.setOnClickListener(null);
    btnPhotouploadView = null;
  }
}
