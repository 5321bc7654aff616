/*
 * Connects the activity's annotated fields to views found under a root view, and sends clicks on
 * the next button and the change link to viewClick. The one-argument constructor uses the window's
 * decor view as that root. The two-argument constructor looks up each required view by id, casts
 * it to the field's type, and keeps both clickable views so their listeners can be removed later.
 * unbind clears every field and both listeners, and it can succeed only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class CheckMessageFromCertificateActivity_ViewBinding implements Unbinder {
  private CheckMessageFromCertificateActivity target;

  private View btNextView;
  private View changeKanchaView;

  @UiThread
  public CheckMessageFromCertificateActivity_ViewBinding(
      CheckMessageFromCertificateActivity target) {
    // Uses the whole window's decor view, so every id must exist somewhere in the content set by
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckMessageFromCertificateActivity_ViewBinding(
      final CheckMessageFromCertificateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'viewClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, then calls
    // viewClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for fields with
    // no click handler.
    target.xianchangRv = Utils.findRequiredViewAsType(source, R.id.rv_picture_xianchang, "field 'xianchangRv'", RecyclerView.class);
    target.kanyanLayout = Utils.findRequiredViewAsType(source, R.id.rl_kanyan_layou, "field 'kanyanLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_kancha, "field 'changeKancha' and method 'viewClick'");
    target.changeKancha = Utils.castView(view, R.id.tv_change_kancha, "field 'changeKancha'", TextView.class);
    changeKanchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.resultAgreen = Utils.findRequiredViewAsType(source, R.id.ll_result_agreen, "field 'resultAgreen'", LinearLayout.class);
    target.resultOther = Utils.findRequiredViewAsType(source, R.id.ll_result_other, "field 'resultOther'", LinearLayout.class);
    target.tvStreetAddress = Utils.findRequiredViewAsType(source, R.id.tv_street_address, "field 'tvStreetAddress'", TextView.class);
    target.tvVillageAddress = Utils.findRequiredViewAsType(source, R.id.tv_village_address, "field 'tvVillageAddress'", TextView.class);
    target.tvAcreageAddress = Utils.findRequiredViewAsType(source, R.id.tv_acreage_address, "field 'tvAcreageAddress'", TextView.class);
    target.tvAreaType = Utils.findRequiredViewAsType(source, R.id.tv_area_type, "field 'tvAreaType'", TextView.class);
    target.tvSchoolMessage = Utils.findRequiredViewAsType(source, R.id.tv_school_message, "field 'tvSchoolMessage'", TextView.class);
    target.tvSafeMessage = Utils.findRequiredViewAsType(source, R.id.tv_safe_message, "field 'tvSafeMessage'", TextView.class);
    target.tvGudingArea = Utils.findRequiredViewAsType(source, R.id.tv_guding_area, "field 'tvGudingArea'", TextView.class);
    target.tvAloneArea = Utils.findRequiredViewAsType(source, R.id.tv_alone_area, "field 'tvAloneArea'", TextView.class);
    target.checkReasult = Utils.findRequiredViewAsType(source, R.id.tv_check_reason, "field 'checkReasult'", TextView.class);
    target.checkReason = Utils.findRequiredViewAsType(source, R.id.tv_close_reason, "field 'checkReason'", TextView.class);
    target.checkTitle = Utils.findRequiredViewAsType(source, R.id.tv_check_title, "field 'checkTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckMessageFromCertificateActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
    target.xianchangRv = null;
    target.kanyanLayout = null;
    target.changeKancha = null;
    target.resultAgreen = null;
    target.resultOther = null;
    target.tvStreetAddress = null;
    target.tvVillageAddress = null;
    target.tvAcreageAddress = null;
    target.tvAreaType = null;
    target.tvSchoolMessage = null;
    target.tvSafeMessage = null;
    target.tvGudingArea = null;
    target.tvAloneArea = null;
    target.checkReasult = null;
    target.checkReason = null;
    target.checkTitle = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    btNextView.setOnClickListener(null);
    btNextView = null;
    changeKanchaView.setOnClickListener(null);
    changeKanchaView = null;
  }
}
