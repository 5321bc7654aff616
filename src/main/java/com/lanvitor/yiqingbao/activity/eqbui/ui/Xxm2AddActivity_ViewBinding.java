/*
 * ButterKnife view binding for Xxm2AddActivity. It looks up tvNext, tv3 and etNumber, and sends
 * tv3 clicks to target.onClick through a debouncing listener. unbind clears those fields and the
 * listener, and it may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class Xxm2AddActivity_ViewBinding implements Unbinder {
  private Xxm2AddActivity target;

  private View viewTv3;

  @UiThread
  public Xxm2AddActivity_ViewBinding(Xxm2AddActivity target) {
    // Searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Xxm2AddActivity_ViewBinding(final Xxm2AddActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type. The text names
    // the field, which helps when tracing such a failure.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", TextView.class);
    // Kept so unbind can detach the click listener.
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Xxm2AddActivity target = this.target;
    // A second unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.tv3 = null;
    target.etNumber = null;

    viewTv3.setOnClickListener(null);
    viewTv3 = null;
  }
}
