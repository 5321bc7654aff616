/*
 * Looks up ContinueActivity's views by resource id and stores them in the activity's fields, then
 * releases them in unbind. The one-argument constructor delegates to the two-argument one, using
 * the window's decor view as the search root. That view must already hold the activity's layout
 * when either constructor runs. unbind nulls every bound field and the held target, so a binding
 * object can be cleared only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

public class ContinueActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the binding as cleared.
   */
  private ContinueActivity target;

  @UiThread
  public ContinueActivity_ViewBinding(ContinueActivity target) {
    // Searching from the decor view covers the whole window, so ids in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContinueActivity_ViewBinding(ContinueActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. A missing view or wrong
    // type raises an exception naming the quoted field.
    target.ivFanhui = Utils.findRequiredViewAsType(source, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivShanchu = Utils.findRequiredViewAsType(source, R.id.iv_shanchu, "field 'ivShanchu'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // The field name and id differ here: tvJinq receives the view with id tv_error.
    target.tvJinq = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvJinq'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    target.textViewSousuo = Utils.findRequiredViewAsType(source, R.id.textView_sousuo, "field 'textViewSousuo'", TextView.class);
    target.textViewNum = Utils.findRequiredViewAsType(source, R.id.textView_num, "field 'textViewNum'", TextView.class);
    target.textViewFlag = Utils.findRequiredViewAsType(source, R.id.textView_flag, "field 'textViewFlag'", TextView.class);
    target.textViewPage = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textViewPage'", TextView.class);
    target.layoutSousuo = Utils.findRequiredViewAsType(source, R.id.layout_sousuo, "field 'layoutSousuo'", LinearLayout.class);
    target.latelyRecy = Utils.findRequiredViewAsType(source, R.id.lately_recy, "field 'latelyRecy'", XRecyclerView.class);
    // tvFragmentText is bound as an ImageView, so the layout entry for tv_fragment_text must be an
    // ImageView.
    target.tvFragmentText = Utils.findRequiredViewAsType(source, R.id.tv_fragment_text, "field 'tvFragmentText'", ImageView.class);
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinueActivity target = this.target;
    // A second unbind on the same binding throws here instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind hit the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are not used after
    // teardown.
    target.ivFanhui = null;
    target.etSearch = null;
    target.ivShanchu = null;
    target.ivSearch = null;
    target.activityMain = null;
    target.tvAll = null;
    target.tvLine = null;
    target.llAll = null;
    target.tvJinq = null;
    target.tvLine2 = null;
    target.llError = null;
    target.textViewSousuo = null;
    target.textViewNum = null;
    target.textViewFlag = null;
    target.textViewPage = null;
    target.layoutSousuo = null;
    target.latelyRecy = null;
    target.tvFragmentText = null;
    target.layoutNone = null;
  }
}
