/*
 * Binds the views of the XianChangDanJuWuliuDetail2Activity screen into the activity's fields.
 * Each view is found by resource id under a root view, checked against the field's declared type
 * and stored on the target. No listeners are attached, so unbind only has to null the same fields
 * and drop its target reference. Both constructors are marked for the UI thread.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

public class XianChangDanJuWuliuDetail2Activity_ViewBinding implements Unbinder {
  private XianChangDanJuWuliuDetail2Activity target;

  @UiThread
  public XianChangDanJuWuliuDetail2Activity_ViewBinding(XianChangDanJuWuliuDetail2Activity target) {
    // Searches from the window's decor view, so setContentView must have run before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianChangDanJuWuliuDetail2Activity_ViewBinding(XianChangDanJuWuliuDetail2Activity target,
      View source) {
    // Holding the target here lets unbind clear its fields later and detect a repeated call.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    // The description string names the field in that error message.
    target.tvChangeAnjian = Utils.findRequiredViewAsType(source, R.id.tv_change_anjian, "field 'tvChangeAnjian'", TextView.class);
    // Several fields whose names start with tv are bound as EditText, so the layout must declare
    // an EditText or a subclass at these ids; a plain TextView fails the type check.
    target.tvDengjidanhao = Utils.findRequiredViewAsType(source, R.id.tv_dengjidanhao, "field 'tvDengjidanhao'", EditText.class);
    target.tvCusttime = Utils.findRequiredViewAsType(source, R.id.tv_custtime, "field 'tvCusttime'", TextView.class);
    target.tvAnyou = Utils.findRequiredViewAsType(source, R.id.tv_anyou, "field 'tvAnyou'", TextView.class);
    target.tvChengbanr = Utils.findRequiredViewAsType(source, R.id.tv_chengbanr, "field 'tvChengbanr'", TextView.class);
    target.tvSuochuzhongdui = Utils.findRequiredViewAsType(source, R.id.tv_suochuzhongdui, "field 'tvSuochuzhongdui'", TextView.class);
    target.tvChachuzhongdui = Utils.findRequiredViewAsType(source, R.id.tv_chachuzhongdui, "field 'tvChachuzhongdui'", TextView.class);
    target.llWuxinxi = Utils.findRequiredViewAsType(source, R.id.ll_wuxinxi, "field 'llWuxinxi'", LinearLayout.class);
    // tvCorporation, tvCustname, tvZhuamaizhenghao, tvTel and tvAddr are EditText as well, sharing
    // the same layout requirement.
    target.tvCorporation = Utils.findRequiredViewAsType(source, R.id.tv_corporation, "field 'tvCorporation'", EditText.class);
    target.tvCustname = Utils.findRequiredViewAsType(source, R.id.tv_custname, "field 'tvCustname'", EditText.class);
    target.llShmc = Utils.findRequiredViewAsType(source, R.id.ll_shmc, "field 'llShmc'", LinearLayout.class);
    target.tvZhuamaizhenghao = Utils.findRequiredViewAsType(source, R.id.tv_zhuamaizhenghao, "field 'tvZhuamaizhenghao'", EditText.class);
    target.llZmzh = Utils.findRequiredViewAsType(source, R.id.ll_zmzh, "field 'llZmzh'", LinearLayout.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", EditText.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", EditText.class);
    target.llYouxixi = Utils.findRequiredViewAsType(source, R.id.ll_youxixi, "field 'llYouxixi'", LinearLayout.class);
    // The resource id is tv_ while the field is tv; the description uses the field name, so errors
    // refer to 'tv'.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
    // btnErweima and btnMerch are typed as TextView, so a Button in the layout also passes the
    // check, since Button extends TextView.
    target.btnErweima = Utils.findRequiredViewAsType(source, R.id.btn_erweima, "field 'btnErweima'", TextView.class);
    target.btnMerch = Utils.findRequiredViewAsType(source, R.id.btn_merch, "field 'btnMerch'", TextView.class);
    target.tvChangeJuanyan = Utils.findRequiredViewAsType(source, R.id.tv_change_juanyan, "field 'tvChangeJuanyan'", TextView.class);
    // Fields typed as XRecyclerView need an XRecyclerView at their ids, whereas zngRecyclerView
    // below accepts any RecyclerView.
    target.lineRecycler1 = Utils.findRequiredViewAsType(source, R.id.line_recycler1, "field 'lineRecycler1'", XRecyclerView.class);
    target.tvChangeHandWrite = Utils.findRequiredViewAsType(source, R.id.tv_change_hand_write, "field 'tvChangeHandWrite'", TextView.class);
    target.ivMessageAllSign = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'ivMessageAllSign'", ImageView.class);
    target.llSignIv = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'llSignIv'", LinearLayout.class);
    // This is the only field bound as Button, so the view at button_EditActivity_Pdf must be a
    // Button or a subclass of it.
    target.buttonEditActivityPdf = Utils.findRequiredViewAsType(source, R.id.button_EditActivity_Pdf, "field 'buttonEditActivityPdf'", Button.class);
    target.tvChangeWizhi = Utils.findRequiredViewAsType(source, R.id.tv_change_wizhi, "field 'tvChangeWizhi'", TextView.class);
    target.tvChachuweizhi = Utils.findRequiredViewAsType(source, R.id.tv_chachuweizhi, "field 'tvChachuweizhi'", TextView.class);
    target.tvChangeXxmxx = Utils.findRequiredViewAsType(source, R.id.tv_change_xxmxx, "field 'tvChangeXxmxx'", TextView.class);
    target.xxmRecy = Utils.findRequiredViewAsType(source, R.id.xxm_recy, "field 'xxmRecy'", XRecyclerView.class);
    target.zngRecyclerView = Utils.findRequiredViewAsType(source, R.id.zng_recy, "field 'zngRecyclerView'", RecyclerView.class);
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
    target.ll1Zng = Utils.findRequiredViewAsType(source, R.id.ll1zng, "field 'll1Zng'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XianChangDanJuWuliuDetail2Activity target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared; since no listeners were attached, nothing on the views
    // themselves needs undoing.
    target.tvChangeAnjian = null;
    target.tvDengjidanhao = null;
    target.tvCusttime = null;
    target.tvAnyou = null;
    target.tvChengbanr = null;
    target.tvSuochuzhongdui = null;
    target.tvChachuzhongdui = null;
    target.llWuxinxi = null;
    target.tvCorporation = null;
    target.tvCustname = null;
    target.llShmc = null;
    target.tvZhuamaizhenghao = null;
    target.llZmzh = null;
    target.tvTel = null;
    target.tvAddr = null;
    target.llYouxixi = null;
    target.tv = null;
    target.btnErweima = null;
    target.btnMerch = null;
    target.tvChangeJuanyan = null;
    target.lineRecycler1 = null;
    target.tvChangeHandWrite = null;
    target.ivMessageAllSign = null;
    target.llSignIv = null;
    target.buttonEditActivityPdf = null;
    target.tvChangeWizhi = null;
    target.tvChachuweizhi = null;
    target.tvChangeXxmxx = null;
    target.xxmRecy = null;
    target.zngRecyclerView = null;
    target.layoutMarketFeedback = null;
    target.ll1Zng = null;
  }
}
