/*
 * Binds the detail screen's seventeen TextView fields and its NestedScrollView to views looked up
 * by resource id, and clears those fields again on unbind. The constructor does every lookup at
 * once, against either a given root view or the activity window's decor view, so it must run after
 * the activity's layout has been set. Unbind drops the activity reference, nulls each bound field,
 * and may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspiciousNumberDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its being null is how a repeated unbind is
   * detected.
   */
  private SuspiciousNumberDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so every bound id must be present somewhere
   * in the activity's current view hierarchy.
   */
  @UiThread
  public SuspiciousNumberDetailActivity_ViewBinding(SuspiciousNumberDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, with the quoted field description in its message, if the id is absent
   * under source or the view is not of the requested type, so a single id that is missing from the
   * layout stops the whole binding.
   */
  @UiThread
  public SuspiciousNumberDetailActivity_ViewBinding(SuspiciousNumberDetailActivity target,
      View source) {
    this.target = target;

    target.textZhipairen = Utils.findRequiredViewAsType(source, R.id.text_zhipairen, "field 'textZhipairen'", TextView.class);
    target.textZhipaidanwei = Utils.findRequiredViewAsType(source, R.id.text_zhipaidanwei, "field 'textZhipaidanwei'", TextView.class);
    target.textFahuoshijian = Utils.findRequiredViewAsType(source, R.id.text_fahuoshijian, "field 'textFahuoshijian'", TextView.class);
    target.textWuliugongsi = Utils.findRequiredViewAsType(source, R.id.text_wuliugongsi, "field 'textWuliugongsi'", TextView.class);
    target.textWuliudanhao = Utils.findRequiredViewAsType(source, R.id.text_wuliudanhao, "field 'textWuliudanhao'", TextView.class);
    target.textChakoushijian = Utils.findRequiredViewAsType(source, R.id.text_chakoushijian, "field 'textChakoushijian'", TextView.class);
    target.textFajianrenxingming = Utils.findRequiredViewAsType(source, R.id.text_fajianrenxingming, "field 'textFajianrenxingming'", TextView.class);
    target.textFajianrendianhua = Utils.findRequiredViewAsType(source, R.id.text_fajianrendianhua, "field 'textFajianrendianhua'", TextView.class);
    target.textFajianrendizhi = Utils.findRequiredViewAsType(source, R.id.text_fajianrendizhi, "field 'textFajianrendizhi'", TextView.class);
    target.textShoujianrenxingming = Utils.findRequiredViewAsType(source, R.id.text_shoujianrenxingming, "field 'textShoujianrenxingming'", TextView.class);
    target.textShoujianrendianhua = Utils.findRequiredViewAsType(source, R.id.text_shoujianrendianhua, "field 'textShoujianrendianhua'", TextView.class);
    target.textShoujianrendizhi = Utils.findRequiredViewAsType(source, R.id.text_shoujianrendizhi, "field 'textShoujianrendizhi'", TextView.class);
    target.textLanshouren = Utils.findRequiredViewAsType(source, R.id.text_lanshouren, "field 'textLanshouren'", TextView.class);
    target.textLanshourendianhua = Utils.findRequiredViewAsType(source, R.id.text_lanshourendianhua, "field 'textLanshourendianhua'", TextView.class);
    target.textFahuozhandian = Utils.findRequiredViewAsType(source, R.id.text_fahuozhandian, "field 'textFahuozhandian'", TextView.class);
    target.textChahuodidian = Utils.findRequiredViewAsType(source, R.id.text_chahuodidian, "field 'textChahuodidian'", TextView.class);
    target.textGouyanzheshenfen = Utils.findRequiredViewAsType(source, R.id.text_gouyanzheshenfen, "field 'textGouyanzheshenfen'", TextView.class);
    // Typed as NestedScrollView, unlike the text fields, so the layout element with this id must
    // be that class or a subclass.
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", NestedScrollView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this version or the activity's
   * fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SuspiciousNumberDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops referring to the activity; the local copy is what the
    // nulling below works through.
    this.target = null;

    // Nulling the fields releases the activity's references to its views; the views themselves are
    // not changed.
    target.textZhipairen = null;
    target.textZhipaidanwei = null;
    target.textFahuoshijian = null;
    target.textWuliugongsi = null;
    target.textWuliudanhao = null;
    target.textChakoushijian = null;
    target.textFajianrenxingming = null;
    target.textFajianrendianhua = null;
    target.textFajianrendizhi = null;
    target.textShoujianrenxingming = null;
    target.textShoujianrendianhua = null;
    target.textShoujianrendizhi = null;
    target.textLanshouren = null;
    target.textLanshourendianhua = null;
    target.textFahuozhandian = null;
    target.textChahuodidian = null;
    target.textGouyanzheshenfen = null;
    target.layoutMarketFeedback = null;
  }
}
