/*
 * Binds the views of BianGengIDcardMessageConformActivity to its fields and wires three click
 * handlers, then undoes it all in unbind. The constructor looks up each id in the source view and
 * assigns the field, and for the front, back and birth date views it also keeps the view and sets
 * a listener that calls the matching activity method. unbind must be called once, after which the
 * activity no longer holds these views.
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

public class BianGengIDcardMessageConformActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second call is caught.
   */
  private BianGengIDcardMessageConformActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View frontMessageView;

  private View backMessageView;

  private View messageBirthdataView;

  @UiThread
  public BianGengIDcardMessageConformActivity_ViewBinding(BianGengIDcardMessageConformActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BianGengIDcardMessageConformActivity_ViewBinding(final BianGengIDcardMessageConformActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this text when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ll_front_message, "field 'frontMessage' and method 'takePictureFroFrond'");
    target.frontMessage = Utils.castView(view, R.id.ll_front_message, "field 'frontMessage'", LinearLayout.class);
    frontMessageView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePictureFroFrond();
      }
    });
    // The back side is bound in the same way, with talePictureForBack called on click.
    view = Utils.findRequiredView(source, R.id.ll_back_message, "field 'backMessage' and method 'talePictureForBack'");
    target.backMessage = Utils.castView(view, R.id.ll_back_message, "field 'backMessage'", LinearLayout.class);
    backMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.talePictureForBack();
      }
    });
    // Views with no click handler are found and cast in one step.
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'addressLayout'", LinearLayout.class);
    target.ivFrondPicture = Utils.findRequiredViewAsType(source, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    target.ivBackPicture = Utils.findRequiredViewAsType(source, R.id.iv_back_picture, "field 'ivBackPicture'", ImageView.class);
    target.nextChangeBtn = Utils.findRequiredViewAsType(source, R.id.bt_next_change, "field 'nextChangeBtn'", Button.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    // The birth date field is both assigned and clickable, calling
    // takePicturtv_message_birthdataeFroFrond.
    view = Utils.findRequiredView(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata' and method 'takePicturtv_message_birthdataeFroFrond'");
    target.tvMessageBirthdata = Utils.castView(view, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    messageBirthdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePicturtv_message_birthdataeFroFrond();
      }
    });
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'currentAddress'", EditText.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_Date, "field 'tvEffectiveDate'", TextView.class);
    // Bound as a plain View, with no cast.
    target.viewV = Utils.findRequiredView(source, R.id.v_view, "field 'viewV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BianGengIDcardMessageConformActivity target = this.target;
    // A second call ends here with an exception, as the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.frontMessage = null;
    target.backMessage = null;
    target.addressLayout = null;
    target.ivFrondPicture = null;
    target.ivBackPicture = null;
    target.nextChangeBtn = null;
    target.tvName = null;
    target.tvIdnumber = null;
    target.tvAddress = null;
    target.tvMessageBirthdata = null;
    target.tvSingdepartment = null;
    target.phoneEdit = null;
    target.currentAddress = null;
    target.tvEffectiveDate = null;
    target.viewV = null;

    // Removing the listeners stops the views from keeping the activity through them.
    frontMessageView.setOnClickListener(null);
    frontMessageView = null;
    backMessageView.setOnClickListener(null);
    backMessageView = null;
    messageBirthdataView.setOnClickListener(null);
    messageBirthdataView = null;
  }
}
