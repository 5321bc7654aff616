/*
 * Connects HeYanDan02Activity's layout to its fields with ButterKnife-style binding. The
 * constructor looks up three required views, stores them in the activity's fields, and routes
 * clicks on two of them to the activity's handler methods through debouncing listeners. unbind()
 * undoes all of this and may run only once per binding.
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

public class HeYanDan02Activity_ViewBinding implements Unbinder {
  private HeYanDan02Activity target;

  private View textXuanzeresultView;

  private View buttonTijiaoView;

  @UiThread
  public HeYanDan02Activity_ViewBinding(HeYanDan02Activity target) {
    // Binding against the window's decor view lets the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeYanDan02Activity_ViewBinding(final HeYanDan02Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names both the field
    // and the click method for that failure message.
    view = Utils.findRequiredView(source, R.id.text_xuanzeresult, "field 'textXuanzeresult' and method 'textXuanzeresultClicked'");
    target.textXuanzeresult = Utils.castView(view, R.id.text_xuanzeresult, "field 'textXuanzeresult'", TextView.class);
    // The view is kept in its own field so that unbind can still detach the listener after the
    // activity's field is nulled.
    textXuanzeresultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textXuanzeresultClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tijiao, "field 'buttonTijiao' and method 'xiaYiBuClicked'");
    target.buttonTijiao = Utils.castView(view, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    buttonTijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xiaYiBuClicked(v);
      }
    });
    target.textChuliyijian = Utils.findRequiredViewAsType(source, R.id.text_chuliyijian, "field 'textChuliyijian'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeYanDan02Activity target = this.target;
    // Clearing target first means a second unbind call hits this check and throws rather than
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textXuanzeresult = null;
    target.buttonTijiao = null;
    target.textChuliyijian = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and with them the
    // only path from these views back to the activity.
    textXuanzeresultView.setOnClickListener(null);
    textXuanzeresultView = null;
    buttonTijiaoView.setOnClickListener(null);
    buttonTijiaoView = null;
  }
}
