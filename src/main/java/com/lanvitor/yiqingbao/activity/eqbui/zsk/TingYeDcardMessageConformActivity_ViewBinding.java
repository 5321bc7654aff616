/*
 * Fills TingYeDcardMessageConformActivity's view fields with the views whose IDs match under a
 * root view, and routes clicks on three of those views to the activity's own methods. unbind
 * undoes both steps. The constructor looks up every view at once and fails at once if one is
 * absent or of the wrong class, so the layout must already be inflated. The three clickable views
 * are also kept in private fields, because unbind needs them to detach listeners after the
 * activity's fields are cleared. One binding serves one activity instance and can be unbound once.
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

public class TingYeDcardMessageConformActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private TingYeDcardMessageConformActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity's ivFrondPicture field
   * is nulled before that step.
   */
  private View frondPictureView;

  private View backPictureView;

  private View birthdataView;

  @UiThread
  public TingYeDcardMessageConformActivity_ViewBinding(TingYeDcardMessageConformActivity target) {
    // Uses the window's decor view as the search root, so each ID is looked up across the whole
    // window. Call this only after the content view is set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TingYeDcardMessageConformActivity_ViewBinding(final TingYeDcardMessageConformActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException when the ID is missing or the view
    // is not of the given class. The quoted description names the field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_Date, "field 'tvEffectiveDate'", TextView.class);
    // A view that is both a field and a click source is looked up once as a raw View. It is then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_frond_picture, "field 'ivFrondPicture' and method 'takePictureFroFrond'");
    target.ivFrondPicture = Utils.castView(view, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    frondPictureView = view;
    // The debouncing listener ignores a repeat click that comes before its reset on the main
    // thread, so a quick double tap calls takePictureFroFrond only once.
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
    // viewV is bound as a plain View with no class check, so any view type under v_view is
    // accepted.
    target.viewV = Utils.findRequiredView(source, R.id.v_view, "field 'viewV'");
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'addressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata' and method 'takePicturtv_message_birthdataeFroFrond'");
    target.tvMessageBirthdata = Utils.castView(view, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    birthdataView = view;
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
    TingYeDcardMessageConformActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that still reads these fields sees null instead of views from
    // the old layout.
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

    // Removing each listener cuts the link from the view to the anonymous listener, which holds
    // the activity as target.
    frondPictureView.setOnClickListener(null);
    frondPictureView = null;
    backPictureView.setOnClickListener(null);
    backPictureView = null;
    birthdataView.setOnClickListener(null);
    birthdataView = null;
  }
}
