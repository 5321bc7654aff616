/*
 * Binds an activity's layout views to its fields and routes clicks from nine of those views to the
 * activity's single onClick handler. The two-argument constructor does all the lookups against a
 * root view, storing each result straight into a field of the target activity. Views that get a
 * click listener are also kept in this object's own fields so the listeners can be detached later.
 * unbind reverses the work once: it nulls every activity field it set, removes the listeners, and
 * marks this binding as spent by clearing target.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Holds one binding for one activity instance; create it after the layout is inflated and call
 * unbind at most once.
 */
public class XinBanShopMessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that null to reject a
   * second unbind call.
   */
  private XinBanShopMessageDetailActivity target;

  /**
   * Each View field below keeps a view that got a click listener, so unbind can remove it; the
   * matching activity field may be nulled separately.
   */
  private View tvChangeIDmessageView;
  private View tvChangeShopMessageView;
  private View tvChangeMapView;
  private View tvChangeApplyMessageView;
  private View btNextView;
  private View changeSupportView;
  private View tvChangeHouseCertificateView;
  private View tvChangeProxyMessageView;
  /**
   * Unlike the other eight, this view has no activity field; this reference is the only handle
   * unbind has to it.
   */
  private View tvChangeHandWriteView;

  @UiThread
  public XinBanShopMessageDetailActivity_ViewBinding(XinBanShopMessageDetailActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must already be
    // in the activity's content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XinBanShopMessageDetailActivity_ViewBinding(final XinBanShopMessageDetailActivity target,
      View source) {
    // Kept so unbind can reach the same activity and null the fields written below.
    this.target = target;

    View view;
    // Looks up the id under source and casts it to the given class; the quoted text names the
    // field in the exception thrown when the id is missing or the view is of another type.
    target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
    // Found as a plain View first because the same object is needed both for the typed field and
    // for the click listener; the description mentions both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage' and method 'onClick'");
    target.tvChangeIDmessage = Utils.castView(view, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage'", TextView.class);
    tvChangeIDmessageView = view;
    // The debouncing listener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share this one handler; the activity must tell them apart by the id
        // of v.
        target.onClick(v);
      }
    });
    // These lookups have no listener, so the view goes straight into the field and is not kept
    // here.
    target.tvIDnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvIDnumber'", TextView.class);
    target.tvIDname = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvIDname'", TextView.class);
    target.tvIDnation = Utils.findRequiredViewAsType(source, R.id.tv_message_mingzu, "field 'tvIDnation'", TextView.class);
    target.tvSignDepartment = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'tvSignDepartment'", TextView.class);
    target.ivHeadPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_head, "field 'ivHeadPicture'", ImageView.class);
    target.tvIDeffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'tvIDeffectiveDate'", TextView.class);
    target.tvIDaddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvIDaddress'", TextView.class);
    target.ivIDfrond = Utils.findRequiredViewAsType(source, R.id.iv_message_all_frond, "field 'ivIDfrond'", ImageView.class);
    target.ivIDback = Utils.findRequiredViewAsType(source, R.id.iv_message_all_back, "field 'ivIDback'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_shop_message, "field 'tvChangeShopMessage' and method 'onClick'");
    target.tvChangeShopMessage = Utils.castView(view, R.id.tv_change_shop_message, "field 'tvChangeShopMessage'", TextView.class);
    tvChangeShopMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id prefix differs from the field type, but the cast succeeds for any view that is a
    // TextView or a subclass of it.
    target.tvQiyeName = Utils.findRequiredViewAsType(source, R.id.et_qiye_name, "field 'tvQiyeName'", TextView.class);
    target.tvAreaOwership = Utils.findRequiredViewAsType(source, R.id.tv_area_owership, "field 'tvAreaOwership'", TextView.class);
    target.llSelectLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_layout, "field 'llSelectLayout'", LinearLayout.class);
    target.tvShopOwer = Utils.findRequiredViewAsType(source, R.id.et_qiye_shop_ower, "field 'tvShopOwer'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_date, "field 'tvEffectiveDate'", TextView.class);
    target.tvRegNumber = Utils.findRequiredViewAsType(source, R.id.tv_reg_number, "field 'tvRegNumber'", TextView.class);
    target.ivYingyePicture = Utils.findRequiredViewAsType(source, R.id.iv_yingye, "field 'ivYingyePicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_hand_longitude, "field 'tvChangeMap' and method 'onClick'");
    target.tvChangeMap = Utils.castView(view, R.id.tv_change_hand_longitude, "field 'tvChangeMap'", TextView.class);
    tvChangeMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A failure in any lookup throws out of the constructor, leaving the fields assigned before it
    // set and the rest untouched.
    target.mapAddress = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'mapAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage' and method 'onClick'");
    target.tvChangeApplyMessage = Utils.castView(view, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage'", TextView.class);
    tvChangeApplyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConnectPerson = Utils.findRequiredViewAsType(source, R.id.tv_connect_person, "field 'tvConnectPerson'", TextView.class);
    target.tvConnectPhone = Utils.findRequiredViewAsType(source, R.id.tv_connect_phone, "field 'tvConnectPhone'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
    target.tvShopAddressNow = Utils.findRequiredViewAsType(source, R.id.tv_shop_address_now, "field 'tvShopAddressNow'", TextView.class);
    target.tvAreaOwner = Utils.findRequiredViewAsType(source, R.id.tv_area_owner, "field 'tvAreaOwner'", TextView.class);
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    target.tvEffectiveDateRange = Utils.findRequiredViewAsType(source, R.id.tv_effective_date_range, "field 'tvEffectiveDateRange'", TextView.class);
    target.tvQiyeleixing = Utils.findRequiredViewAsType(source, R.id.tv_qiyeleixing, "field 'tvQiyeleixing'", TextView.class);
    // This is the only click target cast to Button; a view of another class under bt_next would
    // fail the cast here.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
    target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.supportLayout = Utils.findRequiredViewAsType(source, R.id.tl_support, "field 'supportLayout'", RelativeLayout.class);
    // Bound to the plain recycler_view id, so the layout must hold exactly the intended
    // RecyclerView under that id, or the first one found is used.
    target.supportDocRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'supportDocRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_support, "field 'changeSupport' and method 'onClick'");
    target.changeSupport = Utils.castView(view, R.id.tv_change_support, "field 'changeSupport'", TextView.class);
    changeSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llHouseCertificate = Utils.findRequiredViewAsType(source, R.id.ll_send_house_certificate, "field 'llHouseCertificate'", LinearLayout.class);
    target.tvHouseCertificateTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_picture_title, "field 'tvHouseCertificateTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_zjsd, "field 'tvChangeHouseCertificate' and method 'onClick'");
    target.tvChangeHouseCertificate = Utils.castView(view, R.id.tv_change_zjsd, "field 'tvChangeHouseCertificate'", TextView.class);
    tvChangeHouseCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvHouseCertificate = Utils.findRequiredViewAsType(source, R.id.recycler_view_zjsd, "field 'rvHouseCertificate'", RecyclerView.class);
    target.ivProxyImage = Utils.findRequiredViewAsType(source, R.id.iv_proxy_image, "field 'ivProxyImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_proxy_message, "field 'tvChangeProxyMessage' and method 'onClick'");
    target.tvChangeProxyMessage = Utils.castView(view, R.id.tv_change_proxy_message, "field 'tvChangeProxyMessage'", TextView.class);
    tvChangeProxyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is attached here; the description string therefore names just the method.
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'onClick'");
    tvChangeHandWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Meant to run when the activity's views are torn down, so the activity no longer holds them and
   * they no longer call into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared first while the fields below are still
    // reached through the copy.
    XinBanShopMessageDetailActivity target = this.target;
    // A second call finds target already null and throws rather than touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that reads these fields gets null, so it must not
    // run after unbind.
    target.baseMessageDetailLayout = null;
    target.tvChangeIDmessage = null;
    target.tvIDnumber = null;
    target.tvIDname = null;
    target.tvIDnation = null;
    target.tvSignDepartment = null;
    target.ivHeadPicture = null;
    target.tvIDeffectiveDate = null;
    target.tvIDaddress = null;
    target.ivIDfrond = null;
    target.ivIDback = null;
    target.tvChangeShopMessage = null;
    target.tvQiyeName = null;
    target.tvAreaOwership = null;
    target.llSelectLayout = null;
    target.tvShopOwer = null;
    target.tvEffectiveDate = null;
    target.tvRegNumber = null;
    target.ivYingyePicture = null;
    target.tvChangeMap = null;
    target.mapAddress = null;
    target.tvChangeApplyMessage = null;
    target.tvConnectPerson = null;
    target.tvConnectPhone = null;
    target.tvShopAddress = null;
    target.tvShopAddressNow = null;
    target.tvAreaOwner = null;
    target.tvMessageBirthdata = null;
    target.tvEffectiveDateRange = null;
    target.tvQiyeleixing = null;
    target.btNext = null;
    target.signWrapper = null;
    target.signTitile = null;
    target.signPicture = null;
    target.supportLayout = null;
    target.supportDocRecycler = null;
    target.changeSupport = null;
    target.llHouseCertificate = null;
    target.tvHouseCertificateTitle = null;
    target.tvChangeHouseCertificate = null;
    target.rvHouseCertificate = null;
    target.ivProxyImage = null;
    target.tvChangeProxyMessage = null;

    // Each anonymous listener captures the final target parameter, so removing it stops the view
    // from keeping the activity reachable and from delivering clicks to it.
    tvChangeIDmessageView.setOnClickListener(null);
    tvChangeIDmessageView = null;
    tvChangeShopMessageView.setOnClickListener(null);
    tvChangeShopMessageView = null;
    tvChangeMapView.setOnClickListener(null);
    tvChangeMapView = null;
    tvChangeApplyMessageView.setOnClickListener(null);
    tvChangeApplyMessageView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    changeSupportView.setOnClickListener(null);
    changeSupportView = null;
    tvChangeHouseCertificateView.setOnClickListener(null);
    tvChangeHouseCertificateView = null;
    tvChangeProxyMessageView.setOnClickListener(null);
    tvChangeProxyMessageView = null;
    // Cleared like the others even though no activity field points at it, since its listener
    // captures the activity in the same way.
    tvChangeHandWriteView.setOnClickListener(null);
    tvChangeHandWriteView = null;
  }
}
