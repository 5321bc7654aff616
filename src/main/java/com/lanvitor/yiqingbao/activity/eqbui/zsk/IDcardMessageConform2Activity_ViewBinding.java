/*
 * Connects an IDcardMessageConform2Activity's layout to its fields. The two-argument constructor
 * looks up each view by resource id under a root view and stores it in the matching activity
 * field. It also attaches debounced click listeners to the two image views, and these call back
 * into the activity. unbind reverses the binding by clearing the fields and detaching the
 * listeners. It may run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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

public class IDcardMessageConform2Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private IDcardMessageConform2Activity target;

  /**
   * Held apart from target.ivFrondPicture so unbind can still detach the listener after the
   * activity's fields are nulled.
   */
  private View frondPictureView;

  private View backPictureView;

  /**
   * Searches the whole window from its decor view, so the activity's content view must already be
   * set or the required lookups below fail.
   */
  @UiThread
  public IDcardMessageConform2Activity_ViewBinding(IDcardMessageConform2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDcardMessageConform2Activity_ViewBinding(final IDcardMessageConform2Activity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has the wrong
    // type. The quoted text names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_Date, "field 'tvEffectiveDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_frond_picture, "field 'ivFrondPicture' and method 'takePictureFroFrond'");
    target.ivFrondPicture = Utils.castView(view, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    frondPictureView = view;
    // The anonymous listener captures target, so a click runs the activity method. The debouncing
    // base class drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePictureFroFrond();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_picture, "field 'ivBackPicture' and method 'talePictureForBack'");
    target.ivBackPicture = Utils.castView(view, R.id.iv_back_picture, "field 'ivBackPicture'", ImageView.class);
    backPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.talePictureForBack();
      }
    });
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
    target.yingyeEdit = Utils.findRequiredViewAsType(source, R.id.et_yingye, "field 'yingyeEdit'", EditText.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'currentAddress'", EditText.class);
    target.nextChangeBtn = Utils.findRequiredViewAsType(source, R.id.bt_next_change, "field 'nextChangeBtn'", Button.class);
    target.frontMessage = Utils.findRequiredViewAsType(source, R.id.ll_front_message, "field 'frontMessage'", LinearLayout.class);
    target.backMessage = Utils.findRequiredViewAsType(source, R.id.ll_back_message, "field 'backMessage'", LinearLayout.class);
    target.viewV = Utils.findRequiredView(source, R.id.v_view, "field 'viewV'");
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'addressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IDcardMessageConform2Activity target = this.target;
    // Fails on a second call because the first call cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Lets the activity stop holding references to its views after unbinding.
    target.tvName = null;
    target.tvIdnumber = null;
    target.tvAddress = null;
    target.tvSingdepartment = null;
    target.tvEffectiveDate = null;
    target.ivFrondPicture = null;
    target.ivBackPicture = null;
    target.phoneEdit = null;
    target.yingyeEdit = null;
    target.currentAddress = null;
    target.nextChangeBtn = null;
    target.frontMessage = null;
    target.backMessage = null;
    target.viewV = null;
    target.addressLayout = null;

    // Detaching each listener releases its captured reference to the activity.
    frondPictureView.setOnClickListener(null);
    frondPictureView = null;
    backPictureView.setOnClickListener(null);
    backPictureView = null;
  }
}
