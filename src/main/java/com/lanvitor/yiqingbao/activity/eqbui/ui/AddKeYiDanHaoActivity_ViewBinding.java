/*
 * Generated ButterKnife binder for AddKeYiDanHaoActivity. The constructor looks up each view under
 * source by id and casts it to the field's declared type before assigning it. For each clickable
 * view it installs a debouncing listener that forwards to the activity's handler, and keeps that
 * view so the listener can be removed later. unbind reverses this by nulling the activity's fields
 * and detaching the listeners, and a second call throws.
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

public class AddKeYiDanHaoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, and doubles as the "already unbound" flag.
   */
  private AddKeYiDanHaoActivity target;

  /**
   * These views are kept so unbind can detach their listeners after the activity's own fields have
   * been nulled.
   */
  private View btnShiView;
  private View btnXianquView;
  private View textInputLayoutShijianView;
  private View textInputLayoutGongsiView;
  private View btnWuliudanhaoView;
  private View buttonTijiaoView;

  @UiThread
  public AddKeYiDanHaoActivity_ViewBinding(AddKeYiDanHaoActivity target) {
    // Searches the whole window decor view, so it must run after setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddKeYiDanHaoActivity_ViewBinding(final AddKeYiDanHaoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.btn_shi, "field 'btnShi' and method 'editViewsClicked'");
    target.btnShi = Utils.castView(view, R.id.btn_shi, "field 'btnShi'", TextView.class);
    btnShiView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btnShi, btnXianqu and buttonTijiao all call editViewsClicked, which branches on the view
        // id.
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xianqu, "field 'btnXianqu' and method 'editViewsClicked'");
    target.btnXianqu = Utils.castView(view, R.id.btn_xianqu, "field 'btnXianqu'", TextView.class);
    btnXianquView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    // Bound as a field only; no click handler is attached.
    target.btnZhongdui = Utils.findRequiredViewAsType(source, R.id.btn_zhongdui, "field 'btnZhongdui'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian' and method 'timeClicked'");
    target.textInputLayoutShijian = Utils.castView(view, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
    textInputLayoutShijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi' and method 'gongsiClicked'");
    target.textInputLayoutGongsi = Utils.castView(view, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi'", TextView.class);
    textInputLayoutGongsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gongsiClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wuliudanhao, "field 'btnWuliudanhao' and method 'danhaoClicked'");
    target.btnWuliudanhao = Utils.castView(view, R.id.btn_wuliudanhao, "field 'btnWuliudanhao'", Button.class);
    btnWuliudanhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.danhaoClicked(p0);
      }
    });
    // The layout containers and edDanhao need no handler, so they are fetched and cast in one
    // call.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    target.edDanhao = Utils.findRequiredViewAsType(source, R.id.ed_danhao, "field 'edDanhao'", EditText.class);
    target.textInputUt = Utils.findRequiredViewAsType(source, R.id.text_input_ut, "field 'textInputUt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_tijiao, "field 'buttonTijiao' and method 'editViewsClicked'");
    target.buttonTijiao = Utils.castView(view, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    buttonTijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddKeYiDanHaoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the activity.
    target.btnShi = null;
    target.btnXianqu = null;
    target.btnZhongdui = null;
    target.textInputLayoutShijian = null;
    target.textInputLayoutGongsi = null;
    target.btnWuliudanhao = null;
    target.textInputLayout = null;
    target.edDanhao = null;
    target.textInputUt = null;
    target.buttonTijiao = null;
    target.layoutMarketFeedback = null;

    // Detaching the listeners drops the references to target that the anonymous listener classes
    // hold.
    btnShiView.setOnClickListener(null);
    btnShiView = null;
    btnXianquView.setOnClickListener(null);
    btnXianquView = null;
    textInputLayoutShijianView.setOnClickListener(null);
    textInputLayoutShijianView = null;
    textInputLayoutGongsiView.setOnClickListener(null);
    textInputLayoutGongsiView = null;
    btnWuliudanhaoView.setOnClickListener(null);
    btnWuliudanhaoView = null;
    buttonTijiaoView.setOnClickListener(null);
    buttonTijiaoView = null;
  }
}
