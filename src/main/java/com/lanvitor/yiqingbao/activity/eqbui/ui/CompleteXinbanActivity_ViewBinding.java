/*
 * Looks up six form views by id in a source view, casts each one and stores it in a field of
 * CompleteXinbanActivity, then sets those fields back to null on unbind. The one-argument
 * constructor uses the activity's window decor view as the source, so the activity's content view
 * must already be set when it runs.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class CompleteXinbanActivity_ViewBinding implements Unbinder {
  /**
   * The target is held only from construction until unbind, and null here marks that the bindings
   * were already cleared.
   */
  private CompleteXinbanActivity target;

  @UiThread
  public CompleteXinbanActivity_ViewBinding(CompleteXinbanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteXinbanActivity_ViewBinding(CompleteXinbanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under the source or the view has the
    // wrong class, and the quoted field name is used in that error message.
    target.etStreetAddress = Utils.findRequiredViewAsType(source, R.id.et_street_address, "field 'etStreetAddress'", EditText.class);
    target.etVillageMessage = Utils.findRequiredViewAsType(source, R.id.et_village_message, "field 'etVillageMessage'", EditText.class);
    target.etAcreageMessage = Utils.findRequiredViewAsType(source, R.id.et_acreage_message, "field 'etAcreageMessage'", EditText.class);
    target.rgAreaType = Utils.findRequiredViewAsType(source, R.id.rg_area_type, "field 'rgAreaType'", RadioGroup.class);
    target.etSchoolAround = Utils.findRequiredViewAsType(source, R.id.et_school_around, "field 'etSchoolAround'", EditText.class);
    target.etSafe = Utils.findRequiredViewAsType(source, R.id.et_safe, "field 'etSafe'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteXinbanActivity target = this.target;
    // A second unbind reaches this throw because the first unbind nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's references to its views are dropped here, so the activity must not use these
    // fields after unbind.
    target.etStreetAddress = null;
    target.etVillageMessage = null;
    target.etAcreageMessage = null;
    target.rgAreaType = null;
    target.etSchoolAround = null;
    target.etSafe = null;
  }
}
