/*
 * Attaches the search activity's fields to views under a root view and wires their listeners: six
 * EditTexts send focus changes to edonFocusChange, and four views send debounced clicks to
 * editViewsClicked. Each view that gets a listener is also kept in a private field so that unbind
 * can detach it. Unbind nulls the activity's fields and those references, and throws if it is
 * called a second time. Construction must happen after the layout exists, because every id is
 * required.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspiciousNumberSerachActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind relies on its being null to reject a second call.
   */
  private SuspiciousNumberSerachActivity target;

  /**
   * Only views that received a listener are kept here, so unbind can remove exactly those
   * listeners; views bound only as fields have no entry.
   */
  private View textWuliudanhaoView;
  private View ivWuliudanhaoView;
  private View textFahuorenxiangmingView;
  private View textFahuorendianhuaView;
  private View textShouhuorenxingmingView;
  private View textShouhuorendianhuaView;
  private View textGuanjianzhiView;
  private View fabView;
  private View buttonQuxiaoView;
  private View buttonQueodingView;

  @UiThread
  public SuspiciousNumberSerachActivity_ViewBinding(SuspiciousNumberSerachActivity target) {
    // Searches the whole window's decor view, so the ids only need to be somewhere in the
    // activity's current hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspiciousNumberSerachActivity_ViewBinding(final SuspiciousNumberSerachActivity target,
      View source) {
    this.target = target;

    View view;
    target.textKaishishijian = Utils.findRequiredViewAsType(source, R.id.text_kaishishijian, "field 'textKaishishijian'", TextView.class);
    target.textJieshushijian = Utils.findRequiredViewAsType(source, R.id.text_jieshushijian, "field 'textJieshushijian'", TextView.class);
    // Lookup and cast are separate here, unlike for the display-only fields, so the untyped view
    // can be both cast for the activity's field and stored for unbind. castView throws if the view
    // is not an EditText.
    view = Utils.findRequiredView(source, R.id.text_wuliudanhao, "field 'textWuliudanhao' and method 'edonFocusChange'");
    target.textWuliudanhao = Utils.castView(view, R.id.text_wuliudanhao, "field 'textWuliudanhao'", EditText.class);
    textWuliudanhaoView = view;
    // A plain focus listener with no debouncing: every focus gain and loss reaches
    // edonFocusChange, which acts only on gains.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wuliudanhao, "field 'ivWuliudanhao' and method 'editViewsClicked'");
    target.ivWuliudanhao = Utils.castView(view, R.id.iv_wuliudanhao, "field 'ivWuliudanhao'", ImageView.class);
    ivWuliudanhaoView = view;
    // DebouncingOnClickListener calls doClick rather than onClick. It ignores further clicks, on
    // this or any other debounced view, until a re-enable step posted to the main thread has run,
    // so a quick double tap starts only one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fahuorenxiangming, "field 'textFahuorenxiangming' and method 'edonFocusChange'");
    target.textFahuorenxiangming = Utils.castView(view, R.id.text_fahuorenxiangming, "field 'textFahuorenxiangming'", EditText.class);
    textFahuorenxiangmingView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fahuorendianhua, "field 'textFahuorendianhua' and method 'edonFocusChange'");
    target.textFahuorendianhua = Utils.castView(view, R.id.text_fahuorendianhua, "field 'textFahuorendianhua'", EditText.class);
    textFahuorendianhuaView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shouhuorenxingming, "field 'textShouhuorenxingming' and method 'edonFocusChange'");
    target.textShouhuorenxingming = Utils.castView(view, R.id.text_shouhuorenxingming, "field 'textShouhuorenxingming'", EditText.class);
    textShouhuorenxingmingView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shouhuorendianhua, "field 'textShouhuorendianhua' and method 'edonFocusChange'");
    target.textShouhuorendianhua = Utils.castView(view, R.id.text_shouhuorendianhua, "field 'textShouhuorendianhua'", EditText.class);
    textShouhuorendianhuaView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    // Display-only fields, bound without listeners, so they get no private view field and unbind
    // only nulls them.
    target.textChahuodiqu = Utils.findRequiredViewAsType(source, R.id.text_chahuodiqu, "field 'textChahuodiqu'", TextView.class);
    target.ivChahuodiqu = Utils.findRequiredViewAsType(source, R.id.iv_chahuodiqu, "field 'ivChahuodiqu'", ImageView.class);
    target.textFahuozhandian = Utils.findRequiredViewAsType(source, R.id.text_fahuozhandian, "field 'textFahuozhandian'", TextView.class);
    target.ivFahuozhandian = Utils.findRequiredViewAsType(source, R.id.iv_fahuozhandian, "field 'ivFahuozhandian'", ImageView.class);
    target.textWuliugongsi = Utils.findRequiredViewAsType(source, R.id.text_wuliugongsi, "field 'textWuliugongsi'", TextView.class);
    target.ivWuliugongsi = Utils.findRequiredViewAsType(source, R.id.iv_wuliugongsi, "field 'ivWuliugongsi'", ImageView.class);
    target.textChahuodanwei = Utils.findRequiredViewAsType(source, R.id.text_chahuodanwei, "field 'textChahuodanwei'", TextView.class);
    target.ivChahuodanwei = Utils.findRequiredViewAsType(source, R.id.iv_chahuodanwei, "field 'ivChahuodanwei'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_guanjianzi, "field 'textGuanjianzi' and method 'edonFocusChange'");
    target.textGuanjianzi = Utils.castView(view, R.id.text_guanjianzi, "field 'textGuanjianzi'", EditText.class);
    // Holds the text_guanjianzi view so unbind can remove its focus listener.
    textGuanjianzhiView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    // The fab, cancel and confirm buttons all go to one dispatch method, which tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'editViewsClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", Button.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_quxiao, "field 'buttonQuxiao' and method 'editViewsClicked'");
    target.buttonQuxiao = Utils.castView(view, R.id.button_quxiao, "field 'buttonQuxiao'", Button.class);
    buttonQuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_queding, "field 'buttonQueding' and method 'editViewsClicked'");
    target.buttonQueding = Utils.castView(view, R.id.button_queding, "field 'buttonQueding'", Button.class);
    buttonQueodingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editViewsClicked(v);
      }
    });
    // Typed LinearLayout here, while the detail screen binds the same id as a NestedScrollView;
    // each binding searches only its own activity's layout, so the two types do not clash.
    target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so an overriding subclass must call this version or the listeners stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    SuspiciousNumberSerachActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set on the activity, including the display-only ones.
    target.textKaishishijian = null;
    target.textJieshushijian = null;
    target.textWuliudanhao = null;
    target.ivWuliudanhao = null;
    target.textFahuorenxiangming = null;
    target.textFahuorendianhua = null;
    target.textShouhuorenxingming = null;
    target.textShouhuorendianhua = null;
    target.textChahuodiqu = null;
    target.ivChahuodiqu = null;
    target.textFahuozhandian = null;
    target.ivFahuozhandian = null;
    target.textWuliugongsi = null;
    target.ivWuliugongsi = null;
    target.textChahuodanwei = null;
    target.ivChahuodanwei = null;
    target.textGuanjianzi = null;
    target.fab = null;
    target.buttonQuxiao = null;
    target.buttonQueding = null;
    target.layoutMarketFeedback = null;

    // Setting each listener to null drops the anonymous listener and the activity it captured, so
    // a view that outlives the binding no longer keeps the activity reachable.
    textWuliudanhaoView.setOnFocusChangeListener(null);
    textWuliudanhaoView = null;
    ivWuliudanhaoView.setOnClickListener(null);
    ivWuliudanhaoView = null;
    textFahuorenxiangmingView.setOnFocusChangeListener(null);
    textFahuorenxiangmingView = null;
    textFahuorendianhuaView.setOnFocusChangeListener(null);
    textFahuorendianhuaView = null;
    textShouhuorenxingmingView.setOnFocusChangeListener(null);
    textShouhuorenxingmingView = null;
    textShouhuorendianhuaView.setOnFocusChangeListener(null);
    textShouhuorendianhuaView = null;
    textGuanjianzhiView.setOnFocusChangeListener(null);
    textGuanjianzhiView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    buttonQuxiaoView.setOnClickListener(null);
    buttonQuxiaoView = null;
    buttonQueodingView.setOnClickListener(null);
    buttonQueodingView = null;
  }
}
