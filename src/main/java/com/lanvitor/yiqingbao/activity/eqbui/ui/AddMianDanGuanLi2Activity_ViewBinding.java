/*
 * Connects AddMianDanGuanLi2Activity's layout to the activity's fields and sends view events to
 * its methods. Three text fields pass focus changes to edonFocusChange, two buttons pass clicks to
 * editViewsClicked through ButterKnife's DebouncingOnClickListener, and the feedback layout is
 * bound without a listener. Each view that gets a listener is also kept in a field here so unbind
 * can remove the listener. unbind may run only once; it clears the activity's fields first, then
 * detaches the listeners.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class AddMianDanGuanLi2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AddMianDanGuanLi2Activity target;

  private View textFahuozhandianView;
  private View textLanshourenView;
  private View textLanshourendianhuaView;
  private View btnFabView;
  private View buttonXiayibuView;

  @UiThread
  public AddMianDanGuanLi2Activity_ViewBinding(AddMianDanGuanLi2Activity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMianDanGuanLi2Activity_ViewBinding(final AddMianDanGuanLi2Activity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description naming the field and
    // method goes into that error message.
    view = Utils.findRequiredView(source, R.id.text_fahuozhandian, "field 'textFahuozhandian' and method 'edonFocusChange'");
    // castView checks that the found view is an EditText before assigning it to the activity
    // field.
    target.textFahuozhandian = Utils.castView(view, R.id.text_fahuozhandian, "field 'textFahuozhandian'", EditText.class);
    textFahuozhandianView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_lanshouren, "field 'textLanshouren' and method 'edonFocusChange'");
    target.textLanshouren = Utils.castView(view, R.id.text_lanshouren, "field 'textLanshouren'", EditText.class);
    textLanshourenView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_lanshourendianhua, "field 'textLanshourendianhua' and method 'edonFocusChange'");
    target.textLanshourendianhua = Utils.castView(view, R.id.text_lanshourendianhua, "field 'textLanshourendianhua'", EditText.class);
    textLanshourendianhuaView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
    btnFabView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still
    // pending, so rapid taps call editViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_xiayibu, "field 'buttonXiayibu' and method 'editViewsClicked'");
    target.buttonXiayibu = Utils.castView(view, R.id.button_xiayibu, "field 'buttonXiayibu'", Button.class);
    buttonXiayibuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    // No listener is attached here, so the view is not kept in a field for unbind.
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMianDanGuanLi2Activity target = this.target;
    // A second call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textFahuozhandian = null;
    target.textLanshouren = null;
    target.textLanshourendianhua = null;
    target.btnFab = null;
    target.buttonXiayibu = null;
    target.layoutMarketFeedback = null;

    // Removing the listeners stops the views from holding the anonymous listeners that refer to
    // the target activity.
    textFahuozhandianView.setOnFocusChangeListener(null);
    textFahuozhandianView = null;
    textLanshourenView.setOnFocusChangeListener(null);
    textLanshourenView = null;
    textLanshourendianhuaView.setOnFocusChangeListener(null);
    textLanshourendianhuaView = null;
    btnFabView.setOnClickListener(null);
    btnFabView = null;
    buttonXiayibuView.setOnClickListener(null);
    buttonXiayibuView = null;
  }
}
