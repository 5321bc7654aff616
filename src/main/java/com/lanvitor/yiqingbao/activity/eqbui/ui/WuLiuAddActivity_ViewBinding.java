/*
 * Binds eight WuLiuAddActivity view fields to views in a layout by id and clears them again on
 * unbind. The binder keeps the activity until unbind is called, and a single binder supports only
 * one unbind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

public class WuLiuAddActivity_ViewBinding implements Unbinder {
  private WuLiuAddActivity target;

  @UiThread
  public WuLiuAddActivity_ViewBinding(WuLiuAddActivity target) {
    // Searches the window's decor view, so all eight ids must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuLiuAddActivity_ViewBinding(WuLiuAddActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not of the
    // stated class. The field text in quotes appears only in that error message.
    target.llAddWuliu = Utils.findRequiredViewAsType(source, R.id.ll_add_wuliu, "field 'llAddWuliu'", LinearLayout.class);
    target.llDaoruWuliu = Utils.findRequiredViewAsType(source, R.id.ll_daoru_wuliu, "field 'llDaoruWuliu'", LinearLayout.class);
    target.addJuanyXx = Utils.findRequiredViewAsType(source, R.id.add_juany_xx, "field 'addJuanyXx'", TextView.class);
    target.xrecyAddWuliu = Utils.findRequiredViewAsType(source, R.id.xrecy_add_wuliu, "field 'xrecyAddWuliu'", XRecyclerView.class);
    target.tvFragmentText = Utils.findRequiredViewAsType(source, R.id.tv_fragment_text, "field 'tvFragmentText'", ImageView.class);
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuLiuAddActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first, then clears each field so the activity no longer holds
    // the views.
    this.target = null;

    target.llAddWuliu = null;
    target.llDaoruWuliu = null;
    target.addJuanyXx = null;
    target.xrecyAddWuliu = null;
    target.tvFragmentText = null;
    target.layoutNone = null;
    target.ll = null;
    target.tvNext = null;
  }
}
