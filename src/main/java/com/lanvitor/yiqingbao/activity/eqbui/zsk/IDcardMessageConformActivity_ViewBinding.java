/*
 * Binds an IDcardMessageConformActivity's views to its fields and wires three clickable views to
 * activity methods. The constructor resolves every view by resource id under a root view and
 * assigns it to the activity. For the two image views and the birth-data text view, it keeps a
 * binding-side reference and attaches a debounced click listener that calls the activity. unbind
 * clears the activity's fields, then removes those three listeners. A second unbind call is
 * rejected.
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

public class IDcardMessageConformActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. Its null state marks a binding that is already
   * cleared.
   */
  private IDcardMessageConformActivity target;

  /**
   * Each of these View fields keeps a clickable view so unbind can remove its listener
   * independently of the activity's own fields.
   */
  private View frondPictureView;

  private View backPictureView;

  private View messageBirthdataView;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run before this
   * binding is created.
   */
  @UiThread
  public IDcardMessageConformActivity_ViewBinding(IDcardMessageConformActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDcardMessageConformActivity_ViewBinding(final IDcardMessageConformActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw when the id is absent under source or when the found view is not the requested
    // class. The string names the field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_Date, "field 'tvEffectiveDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_frond_picture, "field 'ivFrondPicture' and method 'takePictureFroFrond'");
    target.ivFrondPicture = Utils.castView(view, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    frondPictureView = view;
    // Clicks on the front image run takePictureFroFrond on the captured activity. Rapid repeat
    // taps are filtered by the debouncing listener.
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
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'currentAddress'", EditText.class);
    target.nextChangeBtn = Utils.findRequiredViewAsType(source, R.id.bt_next_change, "field 'nextChangeBtn'", Button.class);
    target.frontMessage = Utils.findRequiredViewAsType(source, R.id.ll_front_message, "field 'frontMessage'", LinearLayout.class);
    target.backMessage = Utils.findRequiredViewAsType(source, R.id.ll_back_message, "field 'backMessage'", LinearLayout.class);
    target.viewV = Utils.findRequiredView(source, R.id.v_view, "field 'viewV'");
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'addressLayout'", LinearLayout.class);
    // Bound last, with the same field-plus-click pattern as the two images. Its click handler
    // calls an activity method whose name is spelled as shown.
    view = Utils.findRequiredView(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata' and method 'takePicturtv_message_birthdataeFroFrond'");
    target.tvMessageBirthdata = Utils.castView(view, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    messageBirthdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePicturtv_message_birthdataeFroFrond();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDcardMessageConformActivity target = this.target;
    // Prevents unbinding twice. this.target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view field on the activity so the views are not retained through it.
    target.tvName = null;
    target.tvIdnumber = null;
    target.tvAddress = null;
    target.tvSingdepartment = null;
    target.tvEffectiveDate = null;
    target.ivFrondPicture = null;
    target.ivBackPicture = null;
    target.phoneEdit = null;
    target.currentAddress = null;
    target.nextChangeBtn = null;
    target.frontMessage = null;
    target.backMessage = null;
    target.viewV = null;
    target.addressLayout = null;
    target.tvMessageBirthdata = null;

    // The binding's own references are used here because the activity's view fields are already
    // null. Removing the listeners drops their hold on the activity.
    frondPictureView.setOnClickListener(null);
    frondPictureView = null;
    backPictureView.setOnClickListener(null);
    backPictureView = null;
    messageBirthdataView.setOnClickListener(null);
    messageBirthdataView = null;
  }
}
