/*
 * Connects AnJianDetailActivity's annotated fields and click methods to its views. The constructor
 * looks up each required view by id and assigns it to the matching field. For the three row views
 * it also installs a click listener that calls the activity's handler. unbind reverses this by
 * clearing the fields and detaching the listeners, and may run only once per instance because it
 * nulls the stored target. The three row views are kept in their own fields so unbind can still
 * reach them after the activity's references are cleared.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class AnJianDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it serves as the already-cleared flag.
   */
  private AnJianDetailActivity target;

  private View lineSheanrenyuanView;
  private View lineSheancheliangView;
  private View lineSheanjuanyanView;

  @UiThread
  public AnJianDetailActivity_ViewBinding(AnJianDetailActivity target) {
    // Searches the window's decor view, so views anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnJianDetailActivity_ViewBinding(final AnJianDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view is not a TextView. A layout lacking any of these ids therefore fails at
    // bind time.
    target.textCaseName = Utils.findRequiredViewAsType(source, R.id.text_case_name, "field 'textCaseName'", TextView.class);
    target.textHappenTime = Utils.findRequiredViewAsType(source, R.id.text_happen_time, "field 'textHappenTime'", TextView.class);
    target.textCaseTime = Utils.findRequiredViewAsType(source, R.id.text_case_time, "field 'textCaseTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'textEndTime'", TextView.class);
    target.textCaseAddress = Utils.findRequiredViewAsType(source, R.id.text_case_address, "field 'textCaseAddress'", TextView.class);
    target.textCaseReason = Utils.findRequiredViewAsType(source, R.id.text_case_reason, "field 'textCaseReason'", TextView.class);
    target.textCaseInfo = Utils.findRequiredViewAsType(source, R.id.text_case_info, "field 'textCaseInfo'", TextView.class);
    target.textDealUser = Utils.findRequiredViewAsType(source, R.id.text_deal_user, "field 'textDealUser'", TextView.class);
    target.textDealUnit = Utils.findRequiredViewAsType(source, R.id.text_deal_unit, "field 'textDealUnit'", TextView.class);
    target.textDealDepart = Utils.findRequiredViewAsType(source, R.id.text_deal_depart, "field 'textDealDepart'", TextView.class);
    target.textCaseMoney = Utils.findRequiredViewAsType(source, R.id.text_case_money, "field 'textCaseMoney'", TextView.class);
    target.textSourceProvince = Utils.findRequiredViewAsType(source, R.id.text_source_province, "field 'textSourceProvince'", TextView.class);
    target.textCastType = Utils.findRequiredViewAsType(source, R.id.text_cast_type, "field 'textCastType'", TextView.class);
    // Looked up as a plain View first so the same reference serves both the cast field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.line_sheanrenyuan, "field 'lineSheanrenyuan' and method 'lineSheanrenyuanClicked'");
    target.lineSheanrenyuan = Utils.castView(view, R.id.line_sheanrenyuan, "field 'lineSheanrenyuan'", TextView.class);
    lineSheanrenyuanView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished
    // dispatching, so a quick double tap normally starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lineSheanrenyuanClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_sheancheliang, "field 'lineSheancheliang' and method 'lineSheancheliangClicked'");
    target.lineSheancheliang = Utils.castView(view, R.id.line_sheancheliang, "field 'lineSheancheliang'", TextView.class);
    lineSheancheliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lineSheancheliangClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_sheanjuanyan, "field 'lineSheanjuanyan' and method 'lineSheanjuanyanClicked'");
    target.lineSheanjuanyan = Utils.castView(view, R.id.line_sheanjuanyan, "field 'lineSheanjuanyan'", TextView.class);
    lineSheanjuanyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.lineSheanjuanyanClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnJianDetailActivity target = this.target;
    // A second call throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCaseName = null;
    target.textHappenTime = null;
    target.textCaseTime = null;
    target.textEndTime = null;
    target.textCaseAddress = null;
    target.textCaseReason = null;
    target.textCaseInfo = null;
    target.textDealUser = null;
    target.textDealUnit = null;
    target.textDealDepart = null;
    target.textCaseMoney = null;
    target.textSourceProvince = null;
    target.textCastType = null;
    target.lineSheanrenyuan = null;
    target.lineSheancheliang = null;
    target.lineSheanjuanyan = null;

    // Listeners are removed through the saved view references, which remain usable even though the
    // activity fields were just nulled.
    lineSheanrenyuanView.setOnClickListener(null);
    lineSheanrenyuanView = null;
    lineSheancheliangView.setOnClickListener(null);
    lineSheancheliangView = null;
    lineSheanjuanyanView.setOnClickListener(null);
    lineSheanjuanyanView = null;
  }
}
