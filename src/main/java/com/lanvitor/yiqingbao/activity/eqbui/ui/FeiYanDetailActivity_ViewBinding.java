/*
 * Binds the five text views of FeiYanDetailActivity by id and clears them again on unbind. The
 * constructor looks each view up under the given root and assigns it to the activity field. unbind
 * works only once, because the second call finds the target already cleared.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import com.lanvitor.yiqingbao.activity.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class FeiYanDetailActivity_ViewBinding implements Unbinder {
  private FeiYanDetailActivity target;

  @UiThread
  public FeiYanDetailActivity_ViewBinding(FeiYanDetailActivity target) {
    // Uses the activity's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeiYanDetailActivity_ViewBinding(FeiYanDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail and names the field in the
    // error.
    target.textShijian = Utils.findRequiredViewAsType(source, R.id.text_shijian, "field 'textShijian'", TextView.class);
    target.textWuliugongsi = Utils.findRequiredViewAsType(source, R.id.text_wuliugongsi, "field 'textWuliugongsi'", TextView.class);
    target.textWuliudanhao = Utils.findRequiredViewAsType(source, R.id.text_wuliudanhao, "field 'textWuliudanhao'", TextView.class);
    target.textChahuodidian = Utils.findRequiredViewAsType(source, R.id.text_chahuodidian, "field 'textChahuodidian'", TextView.class);
    target.textBaoguoneirong = Utils.findRequiredViewAsType(source, R.id.text_baoguoneirong, "field 'textBaoguoneirong'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeiYanDetailActivity target = this.target;
    // Clearing target first makes any repeat call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textShijian = null;
    target.textWuliugongsi = null;
    target.textWuliudanhao = null;
    target.textChahuodidian = null;
    target.textBaoguoneirong = null;
  }
}
