/*
 * Looks up the views of BianGengMessageDetailActivity's layout, stores them in the activity's
 * fields, and sends every click on the eight change buttons to the activity's single
 * onViewClicked(View) method. Every lookup is required, so construction fails when an id is
 * missing or has the wrong view type. Each clickable view is also kept in a private field here so
 * that unbind() can detach its listener later. unbind() may run only once per instance.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class BianGengMessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private BianGengMessageDetailActivity target;

  /**
   * Clickable views are kept only so that unbind() can remove their listeners. Five of them (self
   * message, shop message, message, hand write, licence) have no matching field in the activity.
   */
  private View changeSupportView;

  private View changeZjsdView;

  private View changeTakeOfficeView;

  private View changeSelfMessageView;

  private View changeShopMessageView;

  private View changeMessageView;

  private View changeHandWriteView;

  private View changeBaccoLicenceView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public BianGengMessageDetailActivity_ViewBinding(BianGengMessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BianGengMessageDetailActivity_ViewBinding(final BianGengMessageDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or the view is not the expected class, so the layout and the activity must stay in
    // step.
    target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
    target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.supportLayout = Utils.findRequiredViewAsType(source, R.id.tl_support, "field 'supportLayout'", RelativeLayout.class);
    // The generic recycler_view id is the one bound to the supporting documents list, so renaming
    // it in the layout breaks this lookup.
    target.supportDocRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'supportDocRecycler'", RecyclerView.class);
    // Looked up once as a plain View so that the same instance serves the typed field, the unbind
    // handle and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_change_support, "field 'changeSupport' and method 'onViewClicked'");
    target.changeSupport = Utils.castView(view, R.id.tv_change_support, "field 'changeSupport'", TextView.class);
    changeSupportView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled. Every button passes the clicked view, so onViewClicked must tell the
    // buttons apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvHouseCertificate = Utils.findRequiredViewAsType(source, R.id.recycler_view_zjsd, "field 'rvHouseCertificate'", RecyclerView.class);
    target.tvHouseCertificateTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_picture_title, "field 'tvHouseCertificateTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_zjsd, "field 'tvChangeHouseCertificate' and method 'onViewClicked'");
    target.tvChangeHouseCertificate = Utils.castView(view, R.id.tv_change_zjsd, "field 'tvChangeHouseCertificate'", TextView.class);
    changeZjsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvTakeOffice = Utils.findRequiredViewAsType(source, R.id.recycler_takeoffice, "field 'rvTakeOffice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice' and method 'onViewClicked'");
    target.tvChangeTakeOffice = Utils.castView(view, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice'", TextView.class);
    changeTakeOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBaccoFrond = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_frond, "field 'ivBaccoFrond'", ImageView.class);
    target.ivBaccoBack = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_back, "field 'ivBaccoBack'", ImageView.class);
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    // Click-only binding: the view gets a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "method 'onViewClicked'");
    changeSelfMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_shop_message, "method 'onViewClicked'");
    changeShopMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_message, "method 'onViewClicked'");
    changeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'onViewClicked'");
    changeHandWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_bacco_licence, "method 'onViewClicked'");
    changeBaccoLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor. It nulls the activity's view fields, then strips each listener,
   * since each anonymous listener holds a reference to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    BianGengMessageDetailActivity target = this.target;
    // A second call finds target already null and throws, instead of calling into handles that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signWrapper = null;
    target.signTitile = null;
    target.signPicture = null;
    target.supportLayout = null;
    target.supportDocRecycler = null;
    target.changeSupport = null;
    target.rvHouseCertificate = null;
    target.tvHouseCertificateTitle = null;
    target.tvChangeHouseCertificate = null;
    target.rvTakeOffice = null;
    target.tvChangeTakeOffice = null;
    target.ivBaccoFrond = null;
    target.ivBaccoBack = null;
    target.tvMessageBirthdata = null;

    changeSupportView.setOnClickListener(null);
    changeSupportView = null;
    changeZjsdView.setOnClickListener(null);
    changeZjsdView = null;
    changeTakeOfficeView.setOnClickListener(null);
    changeTakeOfficeView = null;
    changeSelfMessageView.setOnClickListener(null);
    changeSelfMessageView = null;
    changeShopMessageView.setOnClickListener(null);
    changeShopMessageView = null;
    changeMessageView.setOnClickListener(null);
    changeMessageView = null;
    changeHandWriteView.setOnClickListener(null);
    changeHandWriteView = null;
    changeBaccoLicenceView.setOnClickListener(null);
    changeBaccoLicenceView = null;
  }
}
