/*
 * Looks up the views of a HeYanDanActivity layout by id, stores each one in the matching activity
 * field, and routes clicks and focus changes to the activity's handler methods. The constructor
 * does all of the binding at once, searching either a given root view or the activity window's
 * decor view. Views that got a listener are also kept in this object's view fields. That lets
 * unbind, which may be called only once, remove those listeners after it nulls every bound
 * activity field.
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

public class HeYanDanActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and a null value is how a second unbind
   * call is detected.
   */
  private HeYanDanActivity target;

  /**
   * Each of these view fields keeps one view that received a listener, so unbind can detach the
   * same kind of listener it attached. The text_time view is bound without a listener and has no
   * such field.
   */
  private View view2131296525;

  private View view2131296630;

  private View view2131298649;

  private View view2131298450;

  private View view2131298452;

  private View view2131298557;

  private View view2131298453;

  private View view2131298451;

  private View view2131298490;

  private View view2131298426;

  private View view2131298620;

  private View view2131298558;

  private View view2131298461;

  @UiThread
  public HeYanDanActivity_ViewBinding(HeYanDanActivity target) {
    // Uses the decor view as the search root, so any id in the activity's window can be found. The
    // content view must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeYanDanActivity_ViewBinding(final HeYanDanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source holds no view with this id. The quoted text names the
    // field and the method in that exception's message.
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'btnFabClicked'");
    // castView checks that the found view is really a Button and throws otherwise, so a change of
    // widget type in the layout shows up here rather than at first use.
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
    view2131296525 = view;
    // The debouncing listener drops a click that follows another before clicks are re-enabled on
    // the main thread, so a quick double tap runs btnFabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnFabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tijiao, "field 'buttonTijiao' and method 'xiaYiBuClicked'");
    target.buttonTijiao = Utils.castView(view, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xiaYiBuClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_xuanze, "field 'textXuanze' and method 'textXuanzeClicked'");
    target.textXuanze = Utils.castView(view, R.id.text_xuanze, "field 'textXuanze'", TextView.class);
    view2131298649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textXuanzeClicked(v);
      }
    });
    // Bound without a listener, so unbind only has to clear the field.
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_check_addr, "field 'textCheckAddr' and method 'edonFocusChange'");
    target.textCheckAddr = Utils.castView(view, R.id.text_check_addr, "field 'textCheckAddr'", EditText.class);
    view2131298450 = view;
    // Focus listeners are not debounced, so every gain and every loss of focus calls
    // edonFocusChange. The same handler serves all nine edit fields and must tell them apart by
    // its view argument.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_checked_ucustomer, "field 'textCheckedUcustomer' and method 'edonFocusChange'");
    target.textCheckedUcustomer = Utils.castView(view, R.id.text_checked_ucustomer, "field 'textCheckedUcustomer'", EditText.class);
    view2131298452 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_legal, "field 'textLegal' and method 'edonFocusChange'");
    target.textLegal = Utils.castView(view, R.id.text_legal, "field 'textLegal'", EditText.class);
    view2131298557 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_checked_user, "field 'textCheckedUser' and method 'edonFocusChange'");
    target.textCheckedUser = Utils.castView(view, R.id.text_checked_user, "field 'textCheckedUser'", EditText.class);
    view2131298453 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_checked_sex, "field 'textCheckedSex' and method 'edonFocusChange'");
    target.textCheckedSex = Utils.castView(view, R.id.text_checked_sex, "field 'textCheckedSex'", EditText.class);
    view2131298451 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_idcard, "field 'textIdcard' and method 'edonFocusChange'");
    target.textIdcard = Utils.castView(view, R.id.text_idcard, "field 'textIdcard'", EditText.class);
    view2131298490 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_address, "field 'textAddress' and method 'edonFocusChange'");
    target.textAddress = Utils.castView(view, R.id.text_address, "field 'textAddress'", EditText.class);
    view2131298426 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tel, "field 'textTel' and method 'edonFocusChange'");
    target.textTel = Utils.castView(view, R.id.text_tel, "field 'textTel'", EditText.class);
    view2131298620 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_license, "field 'textLicense' and method 'edonFocusChange'");
    target.textLicense = Utils.castView(view, R.id.text_license, "field 'textLicense'", EditText.class);
    view2131298558 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_daorudanju, "field 'textDaorudanju' and method 'textdaorudanjuClicked'");
    target.textDaorudanju = Utils.castView(view, R.id.text_daorudanju, "field 'textDaorudanju'", TextView.class);
    view2131298461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textdaorudanjuClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeYanDanActivity target = this.target;
    // Checked first so a repeated call fails with a clear message instead of dereferencing view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fourteen bound fields so the activity no longer points at its old views.
    target.btnFab = null;
    target.buttonTijiao = null;
    target.textXuanze = null;
    target.textTime = null;
    target.textCheckAddr = null;
    target.textCheckedUcustomer = null;
    target.textLegal = null;
    target.textCheckedUser = null;
    target.textCheckedSex = null;
    target.textIdcard = null;
    target.textAddress = null;
    target.textTel = null;
    target.textLicense = null;
    target.textDaorudanju = null;

    // Each view gets a null listener of the same kind it was given, click or focus, which drops
    // the listener objects that capture the activity.
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131298649.setOnClickListener(null);
    view2131298649 = null;
    view2131298450.setOnFocusChangeListener(null);
    view2131298450 = null;
    view2131298452.setOnFocusChangeListener(null);
    view2131298452 = null;
    view2131298557.setOnFocusChangeListener(null);
    view2131298557 = null;
    view2131298453.setOnFocusChangeListener(null);
    view2131298453 = null;
    view2131298451.setOnFocusChangeListener(null);
    view2131298451 = null;
    view2131298490.setOnFocusChangeListener(null);
    view2131298490 = null;
    view2131298426.setOnFocusChangeListener(null);
    view2131298426 = null;
    view2131298620.setOnFocusChangeListener(null);
    view2131298620 = null;
    view2131298558.setOnFocusChangeListener(null);
    view2131298558 = null;
    view2131298461.setOnClickListener(null);
    view2131298461 = null;
  }
}
