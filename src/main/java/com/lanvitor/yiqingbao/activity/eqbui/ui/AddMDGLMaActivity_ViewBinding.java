/*
 * Binds the views of the AddMDGLMaActivity layout to the activity's fields and sends their clicks
 * to its handler methods, using the same find, cast and listen steps as the simpler form. Compared
 * with that form it also binds a floating button, a checkbox, two text inputs and a container,
 * plus one image view that is bound only for its click. The constructor does all lookups in one
 * pass and throws on the first missing or wrongly typed view. unbind may run only once; it clears
 * every activity field it set and detaches all seven listeners.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class AddMDGLMaActivity_ViewBinding implements Unbinder {
  private AddMDGLMaActivity target;

  /**
   * The seven private view fields are kept only for listener removal in unbind. wuliudanhaoView is
   * the only one whose view is not also stored in an activity field.
   */
  private View fabView;

  private View shijianView;

  private View gongsiView;

  private View wuliugongsiView;

  private View danhaoView;

  private View photouploadView;

  private View wuliudanhaoView;

  @UiThread
  public AddMDGLMaActivity_ViewBinding(AddMDGLMaActivity target) {
    // The decor view is the lookup root, so the content view must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMDGLMaActivity_ViewBinding(final AddMDGLMaActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing btn_fab reports which
    // binding failed. Its clicks go to editViewsClicked.
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    // The checkbox, the two text inputs and the shibaoguo container only receive a reference. They
    // get no listener, so unbind only clears their fields.
    target.textInputLayoutShifou = Utils.findRequiredViewAsType(source, R.id.text_input_layout_shifou, "field 'textInputLayoutShifou'", CheckBox.class);
    target.textChahuodidian = Utils.findRequiredViewAsType(source, R.id.text_chahuodidian, "field 'textChahuodidian'", EditText.class);
    target.textBaoguoneirong = Utils.findRequiredViewAsType(source, R.id.text_baoguoneirong, "field 'textBaoguoneirong'", EditText.class);
    target.shibaoguo = Utils.findRequiredViewAsType(source, R.id.shibaoguo, "field 'shibaoguo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian' and method 'timeClicked'");
    target.textInputLayoutShijian = Utils.castView(view, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
    shijianView = view;
    // The debouncing listener drops repeat clicks until its next main-thread post, so one tap
    // calls timeClicked once.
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
    // This image shares gongsiClicked with the company text view; the handler receives whichever
    // view was clicked as v.
    view = Utils.findRequiredView(source, R.id.iv_wuliugongsi, "field 'ivWuliugongsi' and method 'gongsiClicked'");
    target.ivWuliugongsi = Utils.castView(view, R.id.iv_wuliugongsi, "field 'ivWuliugongsi'", ImageView.class);
    wuliugongsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gongsiClicked(v);
      }
    });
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
    // The description names only the method because no activity field receives this view.
    // wuliudanhaoView is the sole reference to it, and unbind needs that reference to detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_wuliudanhao, "method 'addSpecialPageClicked'");
    wuliudanhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSpecialPageClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMDGLMaActivity target = this.target;
    // A second call finds target already null and fails here with a clear message, before touching
    // any cleared field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields in the order the constructor assigned them; each must match a field that
    // the constructor set.
    target.btnFab = null;
    target.textInputLayoutShifou = null;
    target.textChahuodidian = null;
    target.textBaoguoneirong = null;
    target.shibaoguo = null;
    target.textInputLayoutShijian = null;
    target.textInputLayoutGongsi = null;
    target.ivWuliugongsi = null;
    target.textInputLayoutCustName = null;
    target.btnWuliudanhao = null;
    target.btnPhotoupload = null;
    target.textInputLayout = null;
    target.buttonTijiao = null;
    target.layoutMarketFeedback = null;

    // The kept views are non-null here, because an object of this class only exists if the
    // constructor finished every lookup. Detaching the listeners releases their hold on the
    // activity.
    fabView.setOnClickListener(null);
    fabView = null;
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
    wuliudanhaoView.setOnClickListener(null);
    wuliudanhaoView = null;
  }
}
