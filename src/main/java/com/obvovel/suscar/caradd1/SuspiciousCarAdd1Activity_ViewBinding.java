/*
 * Connects SuspiciousCarAdd1Activity to its layout. Five clickable views get a listener that
 * forwards to the activity's one onClick, while the text fields, the type label and the content
 * layout are bound with no listener. unbind clears every bound field and removes the five
 * listeners, and throws if called a second time.
 */
package com.obvovel.suscar.caradd1;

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

public class SuspiciousCarAdd1Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a second unbind is detected.
   */
  private SuspiciousCarAdd1Activity target;

  /**
   * Only the views that got a click listener are kept here, so unbind can remove those listeners
   * after the activity's fields are cleared.
   */
  private View viewBtSave;
  private View viewBtNext;
  private View viewIvPlate;
  private View viewIvIdcard;
  private View viewLlType;

  @UiThread
  public SuspiciousCarAdd1Activity_ViewBinding(SuspiciousCarAdd1Activity target) {
    // Uses the window's decor view, so the activity's content view must already be set for the
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspiciousCarAdd1Activity_ViewBinding(final SuspiciousCarAdd1Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step for views that need no listener; it
    // throws if the id is missing or the view is not an EditText.
    target.text_plate = Utils.findRequiredViewAsType(source, R.id.text_plate, "field 'text_plate'", EditText.class);
    target.text_idcard = Utils.findRequiredViewAsType(source, R.id.text_idcard, "field 'text_idcard'", EditText.class);
    target.text_plateColor = Utils.findRequiredViewAsType(source, R.id.text_plateColor, "field 'text_plateColor'", EditText.class);
    target.text_whose = Utils.findRequiredViewAsType(source, R.id.text_whose, "field 'text_whose'", EditText.class);
    target.text_vehicleType = Utils.findRequiredViewAsType(source, R.id.text_vehicleType, "field 'text_vehicleType'", EditText.class);
    target.text_vehicleColor = Utils.findRequiredViewAsType(source, R.id.text_vehicleColor, "field 'text_vehicleColor'", EditText.class);
    // The layout ids for frame and engine are capitalised while the fields are not, so renaming
    // either side must keep this mapping in step.
    target.text_frame = Utils.findRequiredViewAsType(source, R.id.text_Frame, "field 'text_frame'", EditText.class);
    target.text_engine = Utils.findRequiredViewAsType(source, R.id.text_Engine, "field 'text_engine'", EditText.class);
    target.et_type = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_plate, "field 'iv_plate' and method 'onClick'");
    target.iv_plate = Utils.castView(view, R.id.iv_plate, "field 'iv_plate'", ImageView.class);
    viewIvPlate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard, "field 'iv_idcard' and method 'onClick'");
    target.iv_idcard = Utils.castView(view, R.id.iv_idcard, "field 'iv_idcard'", ImageView.class);
    viewIvIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_typeid is bound with no listener; the type row's clicks go through ll_type below.
    target.tv_typeid = Utils.findRequiredViewAsType(source, R.id.tv_typeid, "field 'tv_typeid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onClick'");
    target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    viewLlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_content is bound with no listener.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspiciousCarAdd1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.bt_next = null;
    target.text_plate = null;
    target.text_idcard = null;
    target.text_plateColor = null;
    target.text_whose = null;
    target.text_vehicleType = null;
    target.text_vehicleColor = null;
    target.text_frame = null;
    target.text_engine = null;
    target.et_type = null;
    target.bt_save = null;
    target.iv_plate = null;
    target.iv_idcard = null;
    target.tv_typeid = null;
    target.ll_type = null;
    target.ll_content = null;

    // Removing the listeners drops their hold on target, so the views no longer keep the activity
    // reachable.
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewIvPlate.setOnClickListener(null);
    viewIvPlate = null;
    viewIvIdcard.setOnClickListener(null);
    viewIvIdcard = null;
    viewLlType.setOnClickListener(null);
    viewLlType = null;
  }
}
