/*
 * Fills QiTaDetailActivity's four TextView fields from a view tree and nulls them again on unbind.
 * The one-argument constructor searches the activity window's decor view. findRequiredViewAsType
 * fails when an id is missing or of another type, using the quoted field description in its error.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class QiTaDetailActivity_ViewBinding implements Unbinder {
  private QiTaDetailActivity target;

  @UiThread
  public QiTaDetailActivity_ViewBinding(QiTaDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QiTaDetailActivity_ViewBinding(QiTaDetailActivity target, View source) {
    this.target = target;

    target.textShijian = Utils.findRequiredViewAsType(source, R.id.text_shijian, "field 'textShijian'", TextView.class);
    target.textWuliugongsi = Utils.findRequiredViewAsType(source, R.id.text_wuliugongsi, "field 'textWuliugongsi'", TextView.class);
    target.textWuliudanhao = Utils.findRequiredViewAsType(source, R.id.text_wuliudanhao, "field 'textWuliudanhao'", TextView.class);
    target.textYuanyin = Utils.findRequiredViewAsType(source, R.id.text_yuanyin, "field 'textYuanyin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QiTaDetailActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textShijian = null;
    target.textWuliugongsi = null;
    target.textWuliudanhao = null;
    target.textYuanyin = null;
  }
}
