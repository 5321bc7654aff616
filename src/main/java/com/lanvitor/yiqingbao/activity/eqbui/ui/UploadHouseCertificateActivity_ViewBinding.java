/*
 * Butter Knife binding: the constructor looks up the grid, the next button and the title, assigns
 * them to the activity's fields and wires the button to onViewClicked; unbind clears all of them.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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

public class UploadHouseCertificateActivity_ViewBinding implements Unbinder {
  private UploadHouseCertificateActivity target;

  private View viewBtNext;

  @UiThread
  public UploadHouseCertificateActivity_ViewBinding(UploadHouseCertificateActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadHouseCertificateActivity_ViewBinding(final UploadHouseCertificateActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // Butter Knife's debouncing listener drops repeated clicks that arrive in quick succession,
    // which prevents double navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvPictureTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_picture_title, "field 'tvPictureTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadHouseCertificateActivity target = this.target;
    // Calling unbind a second time throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btNext = null;
    target.tvPictureTitle = null;

    // Detaches the click listener so the button no longer calls back into the activity.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
