/*
 * Connects SuspiciousCarDetailsActivity to its layout. The constructor looks up each view by id
 * and stores it in the activity's fields. For the three images, the four update labels and the
 * save and delete buttons, it also registers a click listener that forwards to the activity's
 * single onClick. unbind reverses this by nulling the activity's fields and detaching every
 * listener, and it may run only once per binding. Every lookup is required, so the activity's
 * content must already be in place when the constructor runs.
 */
package com.obvovel.suscar.cardetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspiciousCarDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private SuspiciousCarDetailsActivity target;

  /**
   * The nine views that received click listeners. They are kept apart from the activity's fields
   * so unbind can still detach their listeners after it has nulled those fields.
   */
  private View viewIv1;
  private View viewIv2;
  private View viewIv3;
  private View viewTvUpdateAddress;
  private View viewTvUpdateMessage;
  private View viewTvUpdatePhoto;
  private View viewTvUpdateInvolvedmsg;
  private View viewBtSave;
  private View viewBtDelete;

  /**
   * Uses the window's decor view as the search root, so the layout must already be inflated into
   * the window, normally after setContentView.
   */
  @UiThread
  public SuspiciousCarDetailsActivity_ViewBinding(SuspiciousCarDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspiciousCarDetailsActivity_ViewBinding(final SuspiciousCarDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view until the cast copy goes into the
    // activity field and the same instance goes into the matching view field of this class.
    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, if the id is absent from source or the view is not a TextView. A missing view
    // therefore fails here at binding time rather than later as a null pointer.
    target.text_plate = Utils.findRequiredViewAsType(source, R.id.text_plate, "field 'text_plate'", TextView.class);
    target.text_vehicleType = Utils.findRequiredViewAsType(source, R.id.text_vehicleType, "field 'text_vehicleType'", TextView.class);
    target.text_vehicleColor = Utils.findRequiredViewAsType(source, R.id.text_vehicleColor, "field 'text_vehicleColor'", TextView.class);
    target.text_plateColor = Utils.findRequiredViewAsType(source, R.id.text_plateColor, "field 'text_plateColor'", TextView.class);
    target.text_Frame = Utils.findRequiredViewAsType(source, R.id.text_Frame, "field 'text_Frame'", TextView.class);
    target.text_Engine = Utils.findRequiredViewAsType(source, R.id.text_Engine, "field 'text_Engine'", TextView.class);
    target.text_idcard = Utils.findRequiredViewAsType(source, R.id.text_idcard, "field 'text_idcard'", TextView.class);
    target.text_whose = Utils.findRequiredViewAsType(source, R.id.text_whose, "field 'text_whose'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    // Clickable views are found once as a plain View and then cast for the typed field. The same
    // instance gets the listener, so the field and the listener always refer to one view.
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv_1' and method 'onClick'");
    target.iv_1 = Utils.castView(view, R.id.iv_1, "field 'iv_1'", ImageView.class);
    viewIv1 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled on the main thread, so a quick double tap calls onClick once. All nine listeners
    // pass the clicked view to the same method, so onClick must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv_2' and method 'onClick'");
    target.iv_2 = Utils.castView(view, R.id.iv_2, "field 'iv_2'", ImageView.class);
    viewIv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_3, "field 'iv_3' and method 'onClick'");
    target.iv_3 = Utils.castView(view, R.id.iv_3, "field 'iv_3'", ImageView.class);
    viewIv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rv_msg and tv_address get no listener; only their fields are set.
    target.rv_msg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rv_msg'", RecyclerView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update_photo, "field 'tv_update_photo' and method 'onClick'");
    target.tv_update_photo = Utils.castView(view, R.id.tv_update_photo, "field 'tv_update_photo'", TextView.class);
    viewTvUpdatePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_involvedMsg, "field 'tv_update_involvedMsg' and method 'onClick'");
    target.tv_update_involvedMsg = Utils.castView(view, R.id.tv_update_involvedMsg, "field 'tv_update_involvedMsg'", TextView.class);
    viewTvUpdateInvolvedmsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_address, "field 'tv_update_address' and method 'onClick'");
    target.tv_update_address = Utils.castView(view, R.id.tv_update_address, "field 'tv_update_address'", TextView.class);
    viewTvUpdateAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_message, "field 'tv_update_message' and method 'onClick'");
    target.tv_update_message = Utils.castView(view, R.id.tv_update_message, "field 'tv_update_message'", TextView.class);
    viewTvUpdateMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loading is bound as a LinearLayout, so a different container type under this id in the
    // layout makes the lookup throw.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'bt_delete' and method 'onClick'");
    target.bt_delete = Utils.castView(view, R.id.bt_delete, "field 'bt_delete'", Button.class);
    viewBtDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field first, so a repeated call hits the
    // exception on the next line instead of nulling the fields twice.
    SuspiciousCarDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views. Code that touches these fields after
    // unbinding gets null.
    target.text_plate = null;
    target.text_vehicleType = null;
    target.text_vehicleColor = null;
    target.text_plateColor = null;
    target.text_Frame = null;
    target.text_Engine = null;
    target.text_idcard = null;
    target.text_whose = null;
    target.tv_type = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.rv_msg = null;
    target.tv_address = null;
    target.tv_update_photo = null;
    target.tv_update_involvedMsg = null;
    target.tv_update_address = null;
    target.tv_update_message = null;
    target.loading = null;
    target.bt_save = null;
    target.bt_delete = null;

    // Each listener is an anonymous class holding the activity, so removing it breaks the path
    // from the views back to the activity. The order among these nine does not matter.
    viewIv1.setOnClickListener(null);
    viewIv1 = null;
    viewIv2.setOnClickListener(null);
    viewIv2 = null;
    viewIv3.setOnClickListener(null);
    viewIv3 = null;
    viewTvUpdateAddress.setOnClickListener(null);
    viewTvUpdateAddress = null;
    viewTvUpdateMessage.setOnClickListener(null);
    viewTvUpdateMessage = null;
    viewTvUpdatePhoto.setOnClickListener(null);
    viewTvUpdatePhoto = null;
    viewTvUpdateInvolvedmsg.setOnClickListener(null);
    viewTvUpdateInvolvedmsg = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtDelete.setOnClickListener(null);
    viewBtDelete = null;
  }
}
