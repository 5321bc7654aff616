/*
 * Fills SuoShuZdActivity's four @BindView fields by looking up their ids in a view, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view; each
 * lookup is required and typed, so a missing view or a view of the wrong class fails at bind time
 * rather than on later use.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuoShuZdActivity_ViewBinding implements Unbinder {
  private SuoShuZdActivity target;

  @UiThread
  public SuoShuZdActivity_ViewBinding(SuoShuZdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuoShuZdActivity_ViewBinding(SuoShuZdActivity target, View source) {
    this.target = target;

    target.ivFanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivShanchu = Utils.findRequiredViewAsType(source, R.id.iv_shanchu, "field 'ivShanchu'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuoShuZdActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFanhui = null;
    target.etSearch = null;
    target.ivShanchu = null;
    target.ivSearch = null;
  }
}
