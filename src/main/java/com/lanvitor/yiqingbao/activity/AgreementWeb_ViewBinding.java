/*
 * Binds an AgreementWeb screen to its views. The one-argument constructor searches the window's
 * decor view, and the two-argument one looks up the required WebView and stores it on the target.
 * unbind clears both links.
 */
package com.lanvitor.yiqingbao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AgreementWeb_ViewBinding implements Unbinder {
  private AgreementWeb target;

  @UiThread
  public AgreementWeb_ViewBinding(AgreementWeb target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementWeb_ViewBinding(AgreementWeb target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementWeb target = this.target;
    // The target is cleared before the view field, so a second unbind call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
