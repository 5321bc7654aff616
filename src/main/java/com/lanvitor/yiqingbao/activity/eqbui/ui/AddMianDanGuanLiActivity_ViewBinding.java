/*
 * Looks up fifteen views in the activity's layout by id, stores each cast view in the activity's
 * field, and attaches listeners that pass either clicks to editViewsClicked or focus changes to
 * edonFocusChange. The binding also keeps its own reference to each raw view, alongside the
 * activity's typed fields. That lets unbind() detach the listeners after it has already nulled the
 * activity's references. It must be built on the UI thread after the content view exists, and
 * unbind() can succeed only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Binds the views of AddMianDanGuanLiActivity and wires its listeners; unbind() undoes both.
 */
public class AddMianDanGuanLiActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, and a second unbind() detects that null and
   * throws.
   */
  private AddMianDanGuanLiActivity target;

  /**
   * Raw views kept apart from the activity's typed fields. unbind() needs them to remove
   * listeners, because by that point the activity's fields are already null.
   */
  private View textFahuorendianhuaView;
  private View tvFajianrenMessageView;
  private View textFahuorendizhiView;
  private View textFahuorendizhidetailView;
  private View textShouhuorendizhiView;
  private View textShouhuorendianhuaView;
  private View textShouhuorendizhidetailView;
  private View tvShoujianrenMessageView;
  private View buttonXiayibuView;
  private View layoutMarketFeedbackView;
  private View btnFabView;
  private View textChahuodidianView;
  private View textFahuorennameView;
  private View textShouhuorennameView;
  private View textGouyanzheshenfenView;

  /**
   * Searches the window's decor view, so every id is looked up across the whole window.
   * setContentView must already have run, or the first required lookup throws.
   */
  @UiThread
  public AddMianDanGuanLiActivity_ViewBinding(AddMianDanGuanLiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMianDanGuanLiActivity_ViewBinding(final AddMianDanGuanLiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_fahuorendianhua, "field 'textFahuorendianhua' and method 'edonFocusChange'");
    target.textFahuorendianhua = Utils.castView(view, R.id.text_fahuorendianhua, "field 'textFahuorendianhua'", EditText.class);
    textFahuorendianhuaView = view;
    // Both gaining and losing focus reach edonFocusChange; the boolean argument tells which one
    // happened.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fajianren_message, "field 'textFajianrenMessage' and method 'editViewsClicked'");
    target.textFajianrenMessage = Utils.castView(view, R.id.tv_fajianren_message, "field 'textFajianrenMessage'", TextView.class);
    tvFajianrenMessageView = view;
    // After a click, further clicks on any view wired with DebouncingOnClickListener are ignored
    // until a task posted to the main thread re-enables them. So a fast double tap calls
    // editViewsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fahuorendizhi, "field 'textFahuorendizhi' and method 'editViewsClicked'");
    target.textFahuorendizhi = Utils.castView(view, R.id.text_fahuorendizhi, "field 'textFahuorendizhi'", TextView.class);
    textFahuorendizhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fahuorendizhidetail, "field 'textFahuorendizhidetail' and method 'edonFocusChange'");
    target.textFahuorendizhidetail = Utils.castView(view, R.id.text_fahuorendizhidetail, "field 'textFahuorendizhidetail'", EditText.class);
    textFahuorendizhidetailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shouhuorendizhi, "field 'textShouhuorendizhi' and method 'editViewsClicked'");
    target.textShouhuorendizhi = Utils.castView(view, R.id.text_shouhuorendizhi, "field 'textShouhuorendizhi'", TextView.class);
    textShouhuorendizhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shouhuorendianhua, "field 'textShouhuorendianhua' and method 'edonFocusChange'");
    target.textShouhuorendianhua = Utils.castView(view, R.id.text_shouhuorendianhua, "field 'textShouhuorendianhua'", EditText.class);
    textShouhuorendianhuaView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shouhuorendizhidetail, "field 'textShouhuorendizhidetail' and method 'edonFocusChange'");
    target.textShouhuorendizhidetail = Utils.castView(view, R.id.text_shouhuorendizhidetail, "field 'textShouhuorendizhidetail'", EditText.class);
    textShouhuorendizhidetailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shoujianren_message, "field 'textShouHuorenMessage' and method 'editViewsClicked'");
    target.textShouHuorenMessage = Utils.castView(view, R.id.tv_shoujianren_message, "field 'textShouHuorenMessage'", TextView.class);
    tvShoujianrenMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    // The next-step button, the feedback layout and the fab share editViewsClicked with the text
    // views. Any per-view behaviour in that method therefore rests on the passed view's id.
    view = Utils.findRequiredView(source, R.id.button_xiayibu, "field 'buttonXiayibu' and method 'editViewsClicked'");
    target.buttonXiayibu = Utils.castView(view, R.id.button_xiayibu, "field 'buttonXiayibu'", Button.class);
    buttonXiayibuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback' and method 'editViewsClicked'");
    target.layoutMarketFeedback = Utils.castView(view, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
    layoutMarketFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
    btnFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_chahuodidian, "field 'textChahuodidian' and method 'edonFocusChange'");
    target.textChahuodidian = Utils.castView(view, R.id.text_chahuodidian, "field 'textChahuodidian'", EditText.class);
    textChahuodidianView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fahuorenname, "field 'textFahuorenname' and method 'edonFocusChange'");
    target.textFahuorenname = Utils.castView(view, R.id.text_fahuorenname, "field 'textFahuorenname'", EditText.class);
    textFahuorennameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shouhuorenname, "field 'textShouhuorenname' and method 'edonFocusChange'");
    target.textShouhuorenname = Utils.castView(view, R.id.text_shouhuorenname, "field 'textShouhuorenname'", EditText.class);
    textShouhuorennameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
    // The only view given both a debounced click listener and a focus listener; unbind() has to
    // clear both.
    view = Utils.findRequiredView(source, R.id.text_gouyanzheshenfen, "field 'textGouyanzheshenfen' and method 'editViewsClicked' and method 'edonFocusChange'");
    target.textGouyanzheshenfen = Utils.castView(view, R.id.text_gouyanzheshenfen, "field 'textGouyanzheshenfen'", TextView.class);
    textGouyanzheshenfenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editViewsClicked(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.edonFocusChange(p0, p1);
      }
    });
  }

  /**
   * Drops the activity's view references first, then removes every listener. This matters because
   * each anonymous listener captures the activity; until removed, the views keep the activity
   * reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddMianDanGuanLiActivity target = this.target;
    // Calling unbind() a second time throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field marks the binding as spent. The local copy is what the field resets below
    // write through.
    this.target = null;

    target.textFahuorendianhua = null;
    target.textFajianrenMessage = null;
    target.textFahuorendizhi = null;
    target.textFahuorendizhidetail = null;
    target.textShouhuorendizhi = null;
    target.textShouhuorendianhua = null;
    target.textShouhuorendizhidetail = null;
    target.textShouHuorenMessage = null;
    target.buttonXiayibu = null;
    target.layoutMarketFeedback = null;
    target.btnFab = null;
    target.textChahuodidian = null;
    target.textFahuorenname = null;
    target.textShouhuorenname = null;
    target.textGouyanzheshenfen = null;

    // In each pair the listener is removed before the raw reference is dropped, since the
    // reference is needed to make the call.
    textFahuorendianhuaView.setOnFocusChangeListener(null);
    textFahuorendianhuaView = null;
    tvFajianrenMessageView.setOnClickListener(null);
    tvFajianrenMessageView = null;
    textFahuorendizhiView.setOnClickListener(null);
    textFahuorendizhiView = null;
    textFahuorendizhidetailView.setOnFocusChangeListener(null);
    textFahuorendizhidetailView = null;
    textShouhuorendizhiView.setOnClickListener(null);
    textShouhuorendizhiView = null;
    textShouhuorendianhuaView.setOnFocusChangeListener(null);
    textShouhuorendianhuaView = null;
    textShouhuorendizhidetailView.setOnFocusChangeListener(null);
    textShouhuorendizhidetailView = null;
    tvShoujianrenMessageView.setOnClickListener(null);
    tvShoujianrenMessageView = null;
    buttonXiayibuView.setOnClickListener(null);
    buttonXiayibuView = null;
    layoutMarketFeedbackView.setOnClickListener(null);
    layoutMarketFeedbackView = null;
    btnFabView.setOnClickListener(null);
    btnFabView = null;
    textChahuodidianView.setOnFocusChangeListener(null);
    textChahuodidianView = null;
    textFahuorennameView.setOnFocusChangeListener(null);
    textFahuorennameView = null;
    textShouhuorennameView.setOnFocusChangeListener(null);
    textShouhuorennameView = null;
    // This view had both listener types attached, so both are removed before its reference is
    // cleared.
    textGouyanzheshenfenView.setOnClickListener(null);
    textGouyanzheshenfenView.setOnFocusChangeListener(null);
    textGouyanzheshenfenView = null;
  }
}
