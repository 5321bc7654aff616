/*
 * Connects HuiFUMessageDetailActivity to its layout. The constructor looks up four views by id
 * into the activity's fields, and gives four more views a debounced click listener that forwards
 * to the activity's onViewClicked. unbind undoes both by clearing the fields and the listeners,
 * and may run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Binding for HuiFUMessageDetailActivity: four fields and four click-only views.
 */
public class HuiFUMessageDetailActivity_ViewBinding implements Unbinder {
  private HuiFUMessageDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View viewChangeSelfMessage;

  private View viewChangeHandAddress;

  private View viewChangeHandWrite;

  private View viewChangeSupport;

  @UiThread
  public HuiFUMessageDetailActivity_ViewBinding(HuiFUMessageDetailActivity target) {
    // Without a given root view, ids are looked up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuiFUMessageDetailActivity_ViewBinding(final HuiFUMessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the given class.
    // The quoted text names the field in that error.
    target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
    target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "method 'onViewClicked'");
    viewChangeSelfMessage = view;
    // DebouncingOnClickListener drops clicks that follow too closely after one it just handled, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_address, "method 'onViewClicked'");
    viewChangeHandAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'onViewClicked'");
    viewChangeHandWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_support, "method 'onViewClicked'");
    viewChangeSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HuiFUMessageDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signWrapper = null;
    target.signTitile = null;
    target.signPicture = null;
    target.tvMessageBirthdata = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // classes that captured it.
    viewChangeSelfMessage.setOnClickListener(null);
    viewChangeSelfMessage = null;
    viewChangeHandAddress.setOnClickListener(null);
    viewChangeHandAddress = null;
    viewChangeHandWrite.setOnClickListener(null);
    viewChangeHandWrite = null;
    viewChangeSupport.setOnClickListener(null);
    viewChangeSupport = null;
  }
}
