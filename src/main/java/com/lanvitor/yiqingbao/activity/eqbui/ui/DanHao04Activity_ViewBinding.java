/*
 * Connects DanHao04Activity's annotated fields to the views of its layout and routes btn_fab
 * clicks to editViewsClicked. The constructor looks up each id under the source view, checks its
 * type and stores it on the target; unbind reverses this by nulling those fields, detaching the
 * click listener and clearing the target.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class DanHao04Activity_ViewBinding implements Unbinder {
  private DanHao04Activity target;

  private View btnFabView;

  @UiThread
  public DanHao04Activity_ViewBinding(DanHao04Activity target) {
    // Uses the window's decor view as the search root, so the content view must already be set;
    // DanHao04Activity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DanHao04Activity_ViewBinding(final DanHao04Activity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
    // The raw view is kept so unbind can remove the click listener.
    btnFabView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so rapid
    // taps do not start voice input twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    target.textShijian04 = Utils.findRequiredViewAsType(source, R.id.text_shijian04, "field 'textShijian04'", TextView.class);
    target.textWuliugongsi04 = Utils.findRequiredViewAsType(source, R.id.text_wuliugongsi04, "field 'textWuliugongsi04'", TextView.class);
    target.textWuliudanhao04 = Utils.findRequiredViewAsType(source, R.id.text_wuliudanhao04, "field 'textWuliudanhao04'", TextView.class);
    target.textYuanyin = Utils.findRequiredViewAsType(source, R.id.text_yuanyin, "field 'textYuanyin'", EditText.class);
    target.buttonTijiao = Utils.findRequiredViewAsType(source, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DanHao04Activity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFab = null;
    target.textShijian04 = null;
    target.textWuliugongsi04 = null;
    target.textWuliudanhao04 = null;
    target.textYuanyin = null;
    target.buttonTijiao = null;

    btnFabView.setOnClickListener(null);
    btnFabView = null;
  }
}
