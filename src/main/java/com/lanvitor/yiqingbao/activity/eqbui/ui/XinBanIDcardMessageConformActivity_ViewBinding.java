/*
 * Uses ButterKnife to link an ID-card confirmation activity to its layout views: it fills the
 * activity's fields and wires three click handlers. The constructor looks up each view by ID and
 * stores it in the target. The birth-date text and both picture views also get click listeners
 * that call methods on the activity. unbind reverses this and can run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class XinBanIDcardMessageConformActivity_ViewBinding implements Unbinder {
  private XinBanIDcardMessageConformActivity target;

  /**
   * These three views are kept only so unbind can remove the click listeners attached to them.
   */
  private View view2131299118;

  private View view2131297261;

  private View view2131297232;

  @UiThread
  public XinBanIDcardMessageConformActivity_ViewBinding(XinBanIDcardMessageConformActivity target) {
    // Binds against the window's decor view, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XinBanIDcardMessageConformActivity_ViewBinding(final XinBanIDcardMessageConformActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the ID is absent or the view has the wrong type; the
    // string names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvXingBie = Utils.findRequiredViewAsType(source, R.id.tv_xingbie, "field 'tvXingBie'", EditText.class);
    target.tvMingZu = Utils.findRequiredViewAsType(source, R.id.tv_mingzu, "field 'tvMingZu'", EditText.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    // The description names both the field and the click method, because this one view supplies a
    // field and a handler.
    view = Utils.findRequiredView(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata' and method 'takePicturtv_message_birthdataeFroFrond'");
    target.tvMessageBirthdata = Utils.castView(view, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    view2131299118 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start the date
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicturtv_message_birthdataeFroFrond();
      }
    });
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", EditText.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_Date, "field 'tvEffectiveDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_frond_picture, "field 'ivFrondPicture' and method 'takePictureFroFrond'");
    target.ivFrondPicture = Utils.castView(view, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    view2131297261 = view;
    // Tapping the front picture calls the front-side capture method, and the back picture below
    // calls the back-side one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePictureFroFrond();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_picture, "field 'ivBackPicture' and method 'talePictureForBack'");
    target.ivBackPicture = Utils.castView(view, R.id.iv_back_picture, "field 'ivBackPicture'", ImageView.class);
    view2131297232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talePictureForBack();
      }
    });
    target.frontMessage = Utils.findRequiredViewAsType(source, R.id.ll_front_message, "field 'frontMessage'", LinearLayout.class);
    target.backMessage = Utils.findRequiredViewAsType(source, R.id.ll_back_message, "field 'backMessage'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'addressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinBanIDcardMessageConformActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvXingBie = null;
    target.tvMingZu = null;
    target.tvIdnumber = null;
    target.tvAddress = null;
    target.tvMessageBirthdata = null;
    target.tvSingdepartment = null;
    target.tvEffectiveDate = null;
    target.ivFrondPicture = null;
    target.ivBackPicture = null;
    target.frontMessage = null;
    target.backMessage = null;
    target.addressLayout = null;

    // Removing the listeners drops the anonymous handlers that hold the activity, so the views no
    // longer keep it reachable.
    view2131299118.setOnClickListener(null);
    view2131299118 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
  }
}
