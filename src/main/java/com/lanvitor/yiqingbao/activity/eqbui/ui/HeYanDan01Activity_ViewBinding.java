/*
 * Connects HeYanDan01Activity to its layout: each of thirteen views is looked up by id, checked
 * against its field type and stored on the activity. Five of them get click handlers, and the
 * eight EditTexts get focus handlers that all call edonFocusChange. Each view is also kept in a
 * private field so unbind can detach its listener. The binding needs the content view already set,
 * and unbind may run only once; after it, the activity's view fields are null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class HeYanDan01Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private HeYanDan01Activity target;

  /**
   * Root views kept only so unbind can remove the listeners installed on them.
   */
  private View tijiaoView;
  private View weizhiView;
  private View sheanjuanyanView;
  private View anyouView;
  private View fabView;
  private View scenePersonView;
  private View sceneSexView;
  private View sceneIdcardView;
  private View relationshipView;
  private View situationView;
  private View xuanzejuanyanView;
  private View xuanzeanyouView;
  private View handleUserView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  @UiThread
  public HeYanDan01Activity_ViewBinding(HeYanDan01Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeYanDan01Activity_ViewBinding(final HeYanDan01Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if the layout lacks the
    // id, and castView throws if the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.button_tijiao, "field 'buttonTijiao' and method 'xiaYiBuClicked'");
    target.buttonTijiao = Utils.castView(view, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
    tijiaoView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap on Next calls xiaYiBuClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xiaYiBuClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_weizhi, "field 'textWeizhi' and method 'edonFocusChange'");
    target.textWeizhi = Utils.castView(view, R.id.text_weizhi, "field 'textWeizhi'", EditText.class);
    weizhiView = view;
    // Focus listeners are plain rather than debounced, so both gaining and losing focus reach
    // edonFocusChange.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_sheanjuanyan, "field 'textSheanjuanyan' and method 'edonFocusChange'");
    target.textSheanjuanyan = Utils.castView(view, R.id.text_sheanjuanyan, "field 'textSheanjuanyan'", EditText.class);
    sheanjuanyanView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_anyou, "field 'textAnyou' and method 'edonFocusChange'");
    target.textAnyou = Utils.castView(view, R.id.text_anyou, "field 'textAnyou'", EditText.class);
    anyouView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    // The voice button forwards to btnFabClicked, which reads the field recorded by the focus
    // handlers.
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'btnFabClicked'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnFabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_scene_person, "field 'textScenePerson' and method 'edonFocusChange'");
    target.textScenePerson = Utils.castView(view, R.id.text_scene_person, "field 'textScenePerson'", EditText.class);
    scenePersonView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_scene_sex, "field 'textSceneSex' and method 'edonFocusChange'");
    target.textSceneSex = Utils.castView(view, R.id.text_scene_sex, "field 'textSceneSex'", EditText.class);
    sceneSexView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_scene_idcard, "field 'textSceneIdcard' and method 'edonFocusChange'");
    target.textSceneIdcard = Utils.castView(view, R.id.text_scene_idcard, "field 'textSceneIdcard'", EditText.class);
    sceneIdcardView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_relationship, "field 'textRelationship' and method 'edonFocusChange'");
    target.textRelationship = Utils.castView(view, R.id.text_relationship, "field 'textRelationship'", EditText.class);
    relationshipView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    // textSituation also reports focus, so voice input can target the generated sentence.
    view = Utils.findRequiredView(source, R.id.text_situation, "field 'textSituation' and method 'edonFocusChange'");
    target.textSituation = Utils.castView(view, R.id.text_situation, "field 'textSituation'", EditText.class);
    situationView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.edonFocusChange(v, hasFocus);
      }
    });
    // This label, textXuanzeanyou and textHandleUser open picker screens whose results return
    // through onActivityResult.
    view = Utils.findRequiredView(source, R.id.text_xuanzejuanyan, "field 'textXuanzejuanyan' and method 'textxuanzejuanyanClicked'");
    target.textXuanzejuanyan = Utils.castView(view, R.id.text_xuanzejuanyan, "field 'textXuanzejuanyan'", TextView.class);
    xuanzejuanyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textxuanzejuanyanClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_xuanzeanyou, "field 'textXuanzeanyou' and method 'textxuanzeanyouClicked'");
    target.textXuanzeanyou = Utils.castView(view, R.id.text_xuanzeanyou, "field 'textXuanzeanyou'", TextView.class);
    xuanzeanyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textxuanzeanyouClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_handle_user, "field 'textHandleUser' and method 'texthandleuserClicked'");
    target.textHandleUser = Utils.castView(view, R.id.text_handle_user, "field 'textHandleUser'", TextView.class);
    handleUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.texthandleuserClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeYanDan01Activity target = this.target;
    // Clearing target first makes a second call throw here, before it can reach the views already
    // set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.buttonTijiao = null;
    target.textWeizhi = null;
    target.textSheanjuanyan = null;
    target.textAnyou = null;
    target.btnFab = null;
    target.textScenePerson = null;
    target.textSceneSex = null;
    target.textSceneIdcard = null;
    target.textRelationship = null;
    target.textSituation = null;
    target.textXuanzejuanyan = null;
    target.textXuanzeanyou = null;
    target.textHandleUser = null;

    // Removing each listener stops the view from calling back into the activity; each setter
    // matches the listener type installed in the constructor.
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
    weizhiView.setOnFocusChangeListener(null);
    weizhiView = null;
    sheanjuanyanView.setOnFocusChangeListener(null);
    sheanjuanyanView = null;
    anyouView.setOnFocusChangeListener(null);
    anyouView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    scenePersonView.setOnFocusChangeListener(null);
    scenePersonView = null;
    sceneSexView.setOnFocusChangeListener(null);
    sceneSexView = null;
    sceneIdcardView.setOnFocusChangeListener(null);
    sceneIdcardView = null;
    relationshipView.setOnFocusChangeListener(null);
    relationshipView = null;
    situationView.setOnFocusChangeListener(null);
    situationView = null;
    xuanzejuanyanView.setOnClickListener(null);
    xuanzejuanyanView = null;
    xuanzeanyouView.setOnClickListener(null);
    xuanzeanyouView = null;
    handleUserView.setOnClickListener(null);
    handleUserView = null;
  }
}
