/*
 * Connects AddCarActivity to its layout with ButterKnife. The constructor finds each view by id,
 * stores it in the activity's field, and attaches debounced click listeners that call timeClicked
 * and photouploadClicked. It keeps those two clicked views so unbind() can detach them. unbind()
 * may run only once; it clears every field and listener and throws if called again.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Binds the views of AddCarActivity and wires its listeners; unbind() undoes both.
 */
public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  private View textInputLayoutShijianView;
  private View btnPhotouploadView;

  @UiThread
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    // Without an explicit source the activity's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is missing or has another type; the quoted text names
    // the field in that error.
    target.textInputLayoutGongsi = Utils.findRequiredViewAsType(source, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi'", TextView.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.textInputLayoutCustName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_cust_name, "field 'textInputLayoutCustName'", EditText.class);
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian' and method 'timeClicked'");
    target.textInputLayoutShijian = Utils.castView(view, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
    textInputLayoutShijianView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs timeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeClicked(p0);
      }
    });
    target.buttonTijiao = Utils.findRequiredViewAsType(source, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    // btn_photoupload has no field in the activity; only its listener is bound, so this class
    // alone keeps a reference to the view.
    view = Utils.findRequiredView(source, R.id.btn_photoupload, "method 'photouploadClicked'");
    btnPhotouploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photouploadClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarActivity target = this.target;
    // target doubles as the bound flag: it is cleared before anything else, so a second unbind
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutGongsi = null;
    target.textInputLayout = null;
    target.textInputLayoutCustName = null;
    target.layoutMarketFeedback = null;
    target.textInputLayoutShijian = null;
    target.buttonTijiao = null;

    textInputLayoutShijianView.setOnClickListener(null);
    textInputLayoutShijianView = null;
    btnPhotouploadView.setOnClickListener(null);
    btnPhotouploadView = null;
  }
}
