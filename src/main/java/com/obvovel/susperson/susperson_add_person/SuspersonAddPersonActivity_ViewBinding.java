/*
 * Binds the person-form views of SuspersonAddPersonActivity to its fields in the ButterKnife
 * style, and routes clicks on the birth-date view and on the next and update buttons to the
 * activity's methods. The constructor looks up every view under the given root and casts it,
 * failing if one is missing. unbind clears all fields and listeners, and it may run only once.
 */
package com.obvovel.susperson.susperson_add_person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspersonAddPersonActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  private SuspersonAddPersonActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields have been cleared.
   */
  private View viewBtNext;
  private View viewBtUpdate;
  private View viewEtDateBirth;

  @UiThread
  public SuspersonAddPersonActivity_ViewBinding(SuspersonAddPersonActivity target) {
    // Binding an activity uses its window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspersonAddPersonActivity_ViewBinding(final SuspersonAddPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.maleRb = Utils.findRequiredViewAsType(source, R.id.male_rb, "field 'maleRb'", RadioButton.class);
    target.famaleRb = Utils.findRequiredViewAsType(source, R.id.famale_rb, "field 'famaleRb'", RadioButton.class);
    target.sexRg = Utils.findRequiredViewAsType(source, R.id.sex_rg, "field 'sexRg'", RadioGroup.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etIdnumber = Utils.findRequiredViewAsType(source, R.id.et_idnumber, "field 'etIdnumber'", EditText.class);
    target.etMingzu = Utils.findRequiredViewAsType(source, R.id.et_mingzu, "field 'etMingzu'", EditText.class);
    // The birth-date view both fills a field and gets a click handler, so it is looked up once,
    // cast to TextView, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.et_date_birth, "field 'etDateBirth' and method 'takePicturtv_message_birthdataeFroFrond'");
    target.etDateBirth = Utils.castView(view, R.id.et_date_birth, "field 'etDateBirth'", TextView.class);
    viewEtDateBirth = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicturtv_message_birthdataeFroFrond();
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", EditText.class);
    target.etSingdepartment = Utils.findRequiredViewAsType(source, R.id.et_singdepartment, "field 'etSingdepartment'", EditText.class);
    target.etCarid = Utils.findRequiredViewAsType(source, R.id.et_carid, "field 'etCarid'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // Next and update share the activity's onClick, which receives the clicked view and can tell
    // the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPlate = Utils.findRequiredViewAsType(source, R.id.iv_plate, "field 'ivPlate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onClick'");
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", Button.class);
    viewBtUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspersonAddPersonActivity target = this.target;
    // A second unbind fails fast instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps this binding from holding the activity's views after
    // unbind.
    target.etName = null;
    target.maleRb = null;
    target.famaleRb = null;
    target.sexRg = null;
    target.etTel = null;
    target.etIdnumber = null;
    target.etMingzu = null;
    target.etDateBirth = null;
    target.etAddress = null;
    target.etType = null;
    target.etSingdepartment = null;
    target.etCarid = null;
    target.etRemark = null;
    target.btNext = null;
    target.ivPlate = null;
    target.btUpdate = null;
    target.imgType = null;

    // The listeners are removed as well, because each one captures target and would otherwise keep
    // the activity reachable.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtUpdate.setOnClickListener(null);
    viewBtUpdate = null;
    viewEtDateBirth.setOnClickListener(null);
    viewEtDateBirth = null;
  }
}
