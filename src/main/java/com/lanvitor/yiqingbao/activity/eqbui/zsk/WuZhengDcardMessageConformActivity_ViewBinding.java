/*
 * Connects eleven fields of WuZhengDcardMessageConformActivity to layout views by id. Only the
 * front and back image views get click listeners, which call the activity's no-argument
 * takePictureFroFrond and talePictureForBack. Those two views are also kept here so unbind can
 * remove their listeners after setting every bound field back to null. Any id missing from the
 * layout, or a view of the wrong type, throws while the binding is built.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class WuZhengDcardMessageConformActivity_ViewBinding implements Unbinder {
  private WuZhengDcardMessageConformActivity target;

  private View viewFrondPicture;

  private View viewBackPicture;

  @UiThread
  public WuZhengDcardMessageConformActivity_ViewBinding(WuZhengDcardMessageConformActivity target) {
    // Takes the decor view as the root for the lookups, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuZhengDcardMessageConformActivity_ViewBinding(final WuZhengDcardMessageConformActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_Date, "field 'tvEffectiveDate'", TextView.class);
    // castView checks the found view against ImageView and throws with this description on a
    // mismatch.
    view = Utils.findRequiredView(source, R.id.iv_frond_picture, "field 'ivFrondPicture' and method 'takePictureFroFrond'");
    target.ivFrondPicture = Utils.castView(view, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    viewFrondPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is discarded.
        target.takePictureFroFrond();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_picture, "field 'ivBackPicture' and method 'talePictureForBack'");
    target.ivBackPicture = Utils.castView(view, R.id.iv_back_picture, "field 'ivBackPicture'", ImageView.class);
    viewBackPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.talePictureForBack();
      }
    });
    // The button and the three layouts are bound as fields only; no click listener is attached to
    // them here.
    target.nextChangeBtn = Utils.findRequiredViewAsType(source, R.id.bt_next_change, "field 'nextChangeBtn'", Button.class);
    target.frontMessage = Utils.findRequiredViewAsType(source, R.id.ll_front_message, "field 'frontMessage'", LinearLayout.class);
    target.backMessage = Utils.findRequiredViewAsType(source, R.id.ll_back_message, "field 'backMessage'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'addressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuZhengDcardMessageConformActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvIdnumber = null;
    target.tvAddress = null;
    target.tvSingdepartment = null;
    target.tvEffectiveDate = null;
    target.ivFrondPicture = null;
    target.ivBackPicture = null;
    target.nextChangeBtn = null;
    target.frontMessage = null;
    target.backMessage = null;
    target.addressLayout = null;

    // Detaching the listeners stops these image views from keeping the activity reachable.
    viewFrondPicture.setOnClickListener(null);
    viewFrondPicture = null;
    viewBackPicture.setOnClickListener(null);
    viewBackPicture = null;
  }
}
