/*
 * Binds views of the AddMDGLActivity layout to the activity's fields and sends their clicks to its
 * handler methods, and later undoes both. The constructor looks up each required view under a root
 * view and casts it to the field's widget type. For views that have a handler, it also keeps a
 * private reference and installs a debouncing listener that calls the activity method with the
 * clicked view. unbind must be called at most once after binding; it clears the activity's fields
 * and detaches the listeners so the views no longer reach the activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class AddMDGLActivity_ViewBinding implements Unbinder {
  private AddMDGLActivity target;

  /**
   * These private view fields exist only so unbind can remove the listeners installed on them; the
   * activity's own fields are cleared separately.
   */
  private View shijianView;

  private View gongsiView;

  private View wuliugongsiView;

  private View danhaoView;

  private View photouploadView;

  @UiThread
  public AddMDGLActivity_ViewBinding(AddMDGLActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have its
    // content view set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMDGLActivity_ViewBinding(final AddMDGLActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent,
    // so a layout missing the view fails at bind time instead of at first use.
    view = Utils.findRequiredView(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian' and method 'timeClicked'");
    target.textInputLayoutShijian = Utils.castView(view, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
    shijianView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread post, so a quick double tap reaches timeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi' and method 'gongsiClicked'");
    target.textInputLayoutGongsi = Utils.castView(view, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi'", TextView.class);
    gongsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gongsiClicked(v);
      }
    });
    // The image and the company text view both call gongsiClicked, so either one triggers the same
    // handler, which receives the clicked view as v.
    view = Utils.findRequiredView(source, R.id.iv_wuliugongsi, "field 'ivWuliugongsi' and method 'gongsiClicked'");
    target.ivWuliugongsi = Utils.castView(view, R.id.iv_wuliugongsi, "field 'ivWuliugongsi'", ImageView.class);
    wuliugongsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gongsiClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one call;
    // no private reference is kept because there is no listener to remove later.
    target.textInputLayoutCustName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_cust_name, "field 'textInputLayoutCustName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_wuliudanhao, "field 'btnWuliudanhao' and method 'danhaoClicked'");
    target.btnWuliudanhao = Utils.castView(view, R.id.btn_wuliudanhao, "field 'btnWuliudanhao'", Button.class);
    danhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.danhaoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photoupload, "field 'btnPhotoupload' and method 'photouploadClicked'");
    target.btnPhotoupload = Utils.castView(view, R.id.btn_photoupload, "field 'btnPhotoupload'", Button.class);
    photouploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.photouploadClicked(v);
      }
    });
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.buttonTijiao = Utils.findRequiredViewAsType(source, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMDGLActivity target = this.target;
    // A null target means unbind already ran; this turns a second call into a clear error instead
    // of a NullPointerException on the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else guarantees that the check above catches any later call.
    this.target = null;

    target.textInputLayoutShijian = null;
    target.textInputLayoutGongsi = null;
    target.ivWuliugongsi = null;
    target.textInputLayoutCustName = null;
    target.btnWuliudanhao = null;
    target.btnPhotoupload = null;
    target.textInputLayout = null;
    target.buttonTijiao = null;
    target.layoutMarketFeedback = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping
    // the activity reachable after unbind.
    shijianView.setOnClickListener(null);
    shijianView = null;
    gongsiView.setOnClickListener(null);
    gongsiView = null;
    wuliugongsiView.setOnClickListener(null);
    wuliugongsiView = null;
    danhaoView.setOnClickListener(null);
    danhaoView = null;
    photouploadView.setOnClickListener(null);
    photouploadView = null;
  }
}
