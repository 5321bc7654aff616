/*
 * Wires takeHeadPictureActivity to its layout: the constructor looks up each required view from
 * the source view, stores it in the activity's fields and attaches click listeners that call the
 * activity's handler methods for four of those views. unbind reverses this by nulling the
 * activity's fields and detaching the listeners. The constructor must run on the UI thread after
 * the layout is set. unbind may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class takeHeadPictureActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null here to detect a second call.
   */
  private takeHeadPictureActivity target;

  /**
   * The four clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after it has cleared those fields.
   */
  private View ivHeadView;
  private View btNextView;
  private View btNextChangeView;
  private View skipTvView;

  @UiThread
  public takeHeadPictureActivity_ViewBinding(takeHeadPictureActivity target) {
    // With no source given, the lookup starts at the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public takeHeadPictureActivity_ViewBinding(final takeHeadPictureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'tackHeadPictureClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a double tap
    // calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tackHeadPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'newtButtonClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newtButtonClick();
      }
    });
    // These two views get no click handling, so no reference to them is kept for unbind.
    target.vHeadView = Utils.findRequiredView(source, R.id.v_head_view, "field 'vHeadView'");
    target.ivHeadCamera = Utils.findRequiredViewAsType(source, R.id.iv_head_camera, "field 'ivHeadCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_next_change, "field 'nextButtonChange' and method 'nextChangeHeadPicture'");
    target.nextButtonChange = Utils.castView(view, R.id.bt_next_change, "field 'nextButtonChange'", Button.class);
    btNextChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextChangeHeadPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'skipNextClickListener'");
    target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
    skipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipNextClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    takeHeadPictureActivity target = this.target;
    // A second unbind fails here instead of quietly nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.btNext = null;
    target.vHeadView = null;
    target.ivHeadCamera = null;
    target.nextButtonChange = null;
    target.skipTv = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer reference it after unbinding.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    btNextChangeView.setOnClickListener(null);
    btNextChangeView = null;
    skipTvView.setOnClickListener(null);
    skipTvView = null;
  }
}
