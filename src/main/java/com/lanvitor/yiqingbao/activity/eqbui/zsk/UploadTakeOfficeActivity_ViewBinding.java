/*
 * Connects the activity's annotated fields and click handlers to its layout. The constructor looks
 * up each view by id, assigns it to the activity's field and attaches debounced click listeners
 * that call onViewClicked for the next button and onViewClicked1 for skip. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class UploadTakeOfficeActivity_ViewBinding implements Unbinder {
  private UploadTakeOfficeActivity target;

  private View btNextView;
  private View tvSkipView;

  @UiThread
  public UploadTakeOfficeActivity_ViewBinding(UploadTakeOfficeActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadTakeOfficeActivity_ViewBinding(final UploadTakeOfficeActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error if the id is absent from the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    // Kept so that unbind can remove this listener later.
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPictureTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_picture_title, "field 'tvPictureTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked1'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadTakeOfficeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btNext = null;
    target.tvPictureTitle = null;
    target.tvSkip = null;

    // Clearing the listeners stops the views from holding on to the activity.
    btNextView.setOnClickListener(null);
    btNextView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
