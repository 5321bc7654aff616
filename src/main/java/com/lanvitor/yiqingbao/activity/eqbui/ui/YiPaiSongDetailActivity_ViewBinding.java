/*
 * Fills the four TextView fields of a YiPaiSongDetailActivity from a view tree and clears them
 * again. The one-argument constructor searches the activity's window decor view.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class YiPaiSongDetailActivity_ViewBinding implements Unbinder {
  private YiPaiSongDetailActivity target;

  @UiThread
  public YiPaiSongDetailActivity_ViewBinding(YiPaiSongDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiPaiSongDetailActivity_ViewBinding(YiPaiSongDetailActivity target, View source) {
    this.target = target;

    // Each lookup passes its field name for the error text, which is raised when the id is missing
    // or the view is not a TextView.
    target.textShijian = Utils.findRequiredViewAsType(source, R.id.text_shijian, "field 'textShijian'", TextView.class);
    target.textWuliugongsi = Utils.findRequiredViewAsType(source, R.id.text_wuliugongsi, "field 'textWuliugongsi'", TextView.class);
    target.textWuliudanhao = Utils.findRequiredViewAsType(source, R.id.text_wuliudanhao, "field 'textWuliudanhao'", TextView.class);
    target.textChulijieguo = Utils.findRequiredViewAsType(source, R.id.text_chulijieguo, "field 'textChulijieguo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiPaiSongDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textShijian = null;
    target.textWuliugongsi = null;
    target.textWuliudanhao = null;
    target.textChulijieguo = null;
  }
}
