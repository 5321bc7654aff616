/*
 * Finds each view the activity's detail screen needs under one root view and stores it in a field
 * of the target activity. It also wires clicks on 22 of those views to the activity's onClick or
 * imageOnClickListener. The constructor does every lookup in one pass and stops at the first
 * required id that is missing or has the wrong class, because Butter Knife's Utils throws in that
 * case. Each view that gets a listener is also kept in a private field here, so unbind can detach
 * the listener later. unbind may run only once: it nulls the activity fields this binder set, then
 * removes every listener it added.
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
 * Implements Butter Knife's Unbinder, so the activity can hold this object and call unbind when
 * its views are torn down. Whether the target field is null is the only state that tells whether
 * the bindings are still live.
 */
public class VerificationMessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind reads null here as "already cleared" and
   * throws instead of clearing twice.
   */
  private VerificationMessageDetailActivity target;

  /**
   * Each of the 22 fields from here down holds a view that received a click listener in the
   * constructor, one field per listener. They are kept because unbind needs the exact view to call
   * setOnClickListener(null) on. For the last three clickable views the activity has no field at
   * all, so these are the only references to them.
   */
  private View tvChangeIDmessageView;
  private View ivHeadPictureView;
  private View ivIDfrondView;
  private View ivIDbackView;
  private View tvChangeShopMessageView;
  private View ivYingyePictureView;
  private View tvChangeMapView;
  private View tvChangeApplyMessageView;
  private View btNextView;
  private View changeKanchaView;
  private View tvChangeHandwriteView;
  private View llContinueChangeView;
  private View llMakeupView;
  private View llStopBusinessView;
  private View llShutupBusinessView;
  private View llRestoreBusinessView;
  /**
   * Named after the target field getTvChangeProxyMessage with a View suffix, the same rule every
   * holder here follows.
   */
  private View getTvChangeProxyMessageView;
  private View tvChangeTakeOfficeView;
  private View tvChangeBubanView;
  private View tvChangeSupportView;
  private View tvChangeZjsdView;
  private View tvChangeBaccoLicenceView;
  /**
   * Convenience entry for an activity. It searches the whole window, so it must run after the
   * activity's content view is set, or the required lookups fail and throw.
   */
  @UiThread
  public VerificationMessageDetailActivity_ViewBinding(VerificationMessageDetailActivity target) {
    // Delegates with the decor view as root, so every id below is looked up anywhere in the
    // window's hierarchy, not just under one container.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main binding constructor; source can be any root that contains all the listed ids. Must run on
   * the UI thread because it reads the view tree and attaches listeners.
   */
  @UiThread
  public VerificationMessageDetailActivity_ViewBinding(final VerificationMessageDetailActivity target, View source) {
    // Stored first so the binder counts as live before any lookup. If a lookup throws, the
    // exception escapes the constructor and the caller never receives this binder to unbind.
    this.target = target;

    // Reused for every clickable view, always in the same four steps: find the view, cast it into
    // the activity field, remember it in a holder field, attach the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // that class. The quoted text is used only to build that error message.
    target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
    // The description names both the field and the method, so a missing id produces an error that
    // points at both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage' and method 'onClick'");
    // castView checks the class on the view already found, so the lookup and the type check happen
    // once each for a clickable view.
    target.tvChangeIDmessage = Utils.castView(view, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage'", TextView.class);
    tvChangeIDmessageView = view;
    // The debouncing listener drops a click that comes in while an earlier click is still being
    // handled, so a fast double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the final constructor parameter captured by this anonymous class, not the
        // field. Nulling the field in unbind therefore does not stop clicks; only removing the
        // listener does.
        target.onClick(v);
      }
    });
    // Display-only text views from here on get a field but no listener, so unbind only nulls them.
    target.tvIDnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvIDnumber'", TextView.class);
    target.tvIDname = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvIDname'", TextView.class);
    target.tvIDnation = Utils.findRequiredViewAsType(source, R.id.tv_message_mingzu, "field 'tvIDnation'", TextView.class);
    target.tvSignDepartment = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'tvSignDepartment'", TextView.class);
    // The four image views (head picture, both ID sides and ivYingyePicture) go to
    // imageOnClickListener. The other 18 clickable views go to onClick.
    view = Utils.findRequiredView(source, R.id.iv_message_all_head, "field 'ivHeadPicture' and method 'imageOnClickListener'");
    target.ivHeadPicture = Utils.castView(view, R.id.iv_message_all_head, "field 'ivHeadPicture'", ImageView.class);
    ivHeadPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view because imageOnClickListener is shared by four views and v is its
        // only way to tell them apart.
        target.imageOnClickListener(v);
      }
    });
    target.tvIDeffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'tvIDeffectiveDate'", TextView.class);
    target.tvIDaddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvIDaddress'", TextView.class);
    // Same image pattern as the head picture: find, cast to ImageView, keep in ivIDfrondView,
    // route to imageOnClickListener.
    view = Utils.findRequiredView(source, R.id.iv_message_all_frond, "field 'ivIDfrond' and method 'imageOnClickListener'");
    target.ivIDfrond = Utils.castView(view, R.id.iv_message_all_frond, "field 'ivIDfrond'", ImageView.class);
    ivIDfrondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message_all_back, "field 'ivIDback' and method 'imageOnClickListener'");
    target.ivIDback = Utils.castView(view, R.id.iv_message_all_back, "field 'ivIDback'", ImageView.class);
    ivIDbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageOnClickListener(v);
      }
    });
    // Back to onClick. It now serves this view along with the ID-message one, so onClick receives
    // clicks from several unrelated controls.
    view = Utils.findRequiredView(source, R.id.tv_change_shop_message, "field 'tvChangeShopMessage' and method 'onClick'");
    target.tvChangeShopMessage = Utils.castView(view, R.id.tv_change_shop_message, "field 'tvChangeShopMessage'", TextView.class);
    tvChangeShopMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // castView and findRequiredViewAsType accept any subclass of the given class. A field typed
    // TextView therefore binds whatever TextView subtype the layout declares for this id.
    target.tvQiyeName = Utils.findRequiredViewAsType(source, R.id.et_qiye_name, "field 'tvQiyeName'", TextView.class);
    target.tvAreaOwership = Utils.findRequiredViewAsType(source, R.id.tv_area_owership, "field 'tvAreaOwership'", TextView.class);
    target.llSelectLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_layout, "field 'llSelectLayout'", LinearLayout.class);
    target.tvShopOwer = Utils.findRequiredViewAsType(source, R.id.et_qiye_shop_ower, "field 'tvShopOwer'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_date, "field 'tvEffectiveDate'", TextView.class);
    target.tvRegNumber = Utils.findRequiredViewAsType(source, R.id.tv_reg_number, "field 'tvRegNumber'", TextView.class);
    // The fourth and last image view routed to imageOnClickListener.
    view = Utils.findRequiredView(source, R.id.iv_yingye, "field 'ivYingyePicture' and method 'imageOnClickListener'");
    target.ivYingyePicture = Utils.castView(view, R.id.iv_yingye, "field 'ivYingyePicture'", ImageView.class);
    ivYingyePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageOnClickListener(v);
      }
    });
    // The field name and the id name differ here. Only the id drives the lookup, so renaming the
    // field means changing only the target assignment.
    view = Utils.findRequiredView(source, R.id.tv_change_hand_longitude, "field 'tvChangeMap' and method 'onClick'");
    target.tvChangeMap = Utils.castView(view, R.id.tv_change_hand_longitude, "field 'tvChangeMap'", TextView.class);
    tvChangeMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain text binding; there is no listener, so the text shows without reacting to taps.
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
    target.tvEffectiveDateRange = Utils.findRequiredViewAsType(source, R.id.tv_effective_date_range, "field 'tvEffectiveDateRange'", TextView.class);
    target.tvQiyeleixing = Utils.findRequiredViewAsType(source, R.id.tv_qiyeleixing, "field 'tvQiyeleixing'", TextView.class);
    // Requires a Button or subclass at bt_next; a plain TextView in the layout would make this
    // cast throw.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Checked against the support-library RecyclerView imported above, so the layout must use that
    // same class for the cast to succeed.
    target.xianchangRv = Utils.findRequiredViewAsType(source, R.id.rv_picture_xianchang, "field 'xianchangRv'", RecyclerView.class);
    target.kanyanLayout = Utils.findRequiredViewAsType(source, R.id.rl_kanyan_layou, "field 'kanyanLayout'", RelativeLayout.class);
    // Another onClick source; changeKanchaView keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_kancha, "field 'changeKancha' and method 'onClick'");
    target.changeKancha = Utils.castView(view, R.id.tv_change_kancha, "field 'changeKancha'", TextView.class);
    changeKanchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container layouts and text fields bound without listeners. The activity can show, hide or
    // fill them, but taps on them do nothing here.
    target.resultAgreen = Utils.findRequiredViewAsType(source, R.id.ll_result_agreen, "field 'resultAgreen'", LinearLayout.class);
    target.resultOther = Utils.findRequiredViewAsType(source, R.id.ll_result_other, "field 'resultOther'", LinearLayout.class);
    target.tvStreetAddress = Utils.findRequiredViewAsType(source, R.id.tv_street_address, "field 'tvStreetAddress'", TextView.class);
    target.tvVillageAddress = Utils.findRequiredViewAsType(source, R.id.tv_village_address, "field 'tvVillageAddress'", TextView.class);
    target.tvAcreageAddress = Utils.findRequiredViewAsType(source, R.id.tv_acreage_address, "field 'tvAcreageAddress'", TextView.class);
    target.tvAreaType = Utils.findRequiredViewAsType(source, R.id.tv_area_type, "field 'tvAreaType'", TextView.class);
    target.tvSchoolMessage = Utils.findRequiredViewAsType(source, R.id.tv_school_message, "field 'tvSchoolMessage'", TextView.class);
    target.tvSafeMessage = Utils.findRequiredViewAsType(source, R.id.tv_safe_message, "field 'tvSafeMessage'", TextView.class);
    target.tvGudingArea = Utils.findRequiredViewAsType(source, R.id.tv_guding_area, "field 'tvGudingArea'", TextView.class);
    target.tvAloneArea = Utils.findRequiredViewAsType(source, R.id.tv_alone_area, "field 'tvAloneArea'", TextView.class);
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    target.checkReasult = Utils.findRequiredViewAsType(source, R.id.tv_check_reason, "field 'checkReasult'", TextView.class);
    target.checkReason = Utils.findRequiredViewAsType(source, R.id.tv_close_reason, "field 'checkReason'", TextView.class);
    target.checkTitle = Utils.findRequiredViewAsType(source, R.id.tv_check_title, "field 'checkTitle'", TextView.class);
    // Sign, support and zjsd groups are each bound as a RelativeLayout header plus a LinearLayout
    // or RecyclerView. None of them get a listener, so their click handling, if any, must be set
    // elsewhere.
    target.signRe = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signRe'", RelativeLayout.class);
    target.signView = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signView'", LinearLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.supportView = Utils.findRequiredViewAsType(source, R.id.ll_support_ivs, "field 'supportView'", LinearLayout.class);
    target.supportRe = Utils.findRequiredViewAsType(source, R.id.tl_support, "field 'supportRe'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.zjsdView = Utils.findRequiredViewAsType(source, R.id.ll_zjsd_ivs, "field 'zjsdView'", LinearLayout.class);
    target.zjsdRe = Utils.findRequiredViewAsType(source, R.id.tl_zjsd, "field 'zjsdRe'", RelativeLayout.class);
    target.zjsdRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_zjsd, "field 'zjsdRecyclerView'", RecyclerView.class);
    // Clickable text routed to onClick; tvChangeHandwriteView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "field 'tvChangeHandwrite' and method 'onClick'");
    target.tvChangeHandwrite = Utils.castView(view, R.id.tv_change_hand_write, "field 'tvChangeHandwrite'", TextView.class);
    tvChangeHandwriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up without a class, so only its presence is checked; the field receives the plain
    // View.
    target.vSpandView = Utils.findRequiredView(source, R.id.v_spand_view, "field 'vSpandView'");
    // Setting a click listener also makes a view clickable in Android. This LinearLayout and the
    // three business layouts below respond to taps even if the layout file does not mark them
    // clickable.
    view = Utils.findRequiredView(source, R.id.ll_continue_change, "field 'llContinueChange' and method 'onClick'");
    target.llContinueChange = Utils.castView(view, R.id.ll_continue_change, "field 'llContinueChange'", LinearLayout.class);
    llContinueChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llApplyMessage = Utils.findRequiredViewAsType(source, R.id.ll_apply_message, "field 'llApplyMessage'", LinearLayout.class);
    // All four layouts from here through the restore one share onClick, told apart only by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.ll_makeup, "field 'llMakeup' and method 'onClick'");
    target.llMakeup = Utils.castView(view, R.id.ll_makeup, "field 'llMakeup'", LinearLayout.class);
    llMakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stop_business, "field 'llStopBusiness' and method 'onClick'");
    target.llStopBusiness = Utils.castView(view, R.id.ll_stop_business, "field 'llStopBusiness'", LinearLayout.class);
    llStopBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shut_up_business, "field 'llShutupBusiness' and method 'onClick'");
    target.llShutupBusiness = Utils.castView(view, R.id.ll_shut_up_business, "field 'llShutupBusiness'", LinearLayout.class);
    llShutupBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_restore_business, "field 'llRestoreBusiness' and method 'onClick'");
    target.llRestoreBusiness = Utils.castView(view, R.id.ll_restore_business, "field 'llRestoreBusiness'", LinearLayout.class);
    llRestoreBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Section containers and their text fields, bound for display only, with no listener. They are
    // cleared in unbind like every other target field.
    target.llSendLicense = Utils.findRequiredViewAsType(source, R.id.ll_send_licence, "field 'llSendLicense'", LinearLayout.class);
    target.llBusinessLicence = Utils.findRequiredViewAsType(source, R.id.ll_business_licence_message, "field 'llBusinessLicence'", LinearLayout.class);
    target.llLatlog = Utils.findRequiredViewAsType(source, R.id.ll_lat_lon, "field 'llLatlog'", LinearLayout.class);
    target.llShopSign = Utils.findRequiredViewAsType(source, R.id.ll_shop_sign, "field 'llShopSign'", LinearLayout.class);
    target.llOfferSign = Utils.findRequiredViewAsType(source, R.id.ll_offer_sign, "field 'llOfferSign'", LinearLayout.class);
    target.llCheckMessage = Utils.findRequiredViewAsType(source, R.id.ll_check_message, "field 'llCheckMessage'", LinearLayout.class);
    target.tvChangeCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_change_company_name1, "field 'tvChangeCompanyName'", TextView.class);
    target.tvChangeCompanyBoss = Utils.findRequiredViewAsType(source, R.id.tv_change_company_boss1, "field 'tvChangeCompanyBoss'", TextView.class);
    target.tvChangeCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_change_company_type1, "field 'tvChangeCompanyType'", TextView.class);
    target.tvBubanlicenceType = Utils.findRequiredViewAsType(source, R.id.tv_buban_licence_type, "field 'tvBubanlicenceType'", TextView.class);
    target.tvBubanlicenceContact = Utils.findRequiredViewAsType(source, R.id.tv_buban_licence_contact, "field 'tvBubanlicenceContact'", TextView.class);
    target.tvBubanlicencePhone = Utils.findRequiredViewAsType(source, R.id.tv_buban_licence_phone, "field 'tvBubanlicencePhone'", TextView.class);
    target.tvStopBusinessReason = Utils.findRequiredViewAsType(source, R.id.tv_stop_business_reason, "field 'tvStopBusinessReason'", TextView.class);
    target.tvStopBusinessStarttime = Utils.findRequiredViewAsType(source, R.id.tv_stop_business_starttime, "field 'tvStopBusinessStarttime'", TextView.class);
    target.tvStopBusinessEndtime = Utils.findRequiredViewAsType(source, R.id.tv_stop_business_endtime, "field 'tvStopBusinessEndtime'", TextView.class);
    target.tvStopBusinessContact = Utils.findRequiredViewAsType(source, R.id.tv_stop_business_contact, "field 'tvStopBusinessContact'", TextView.class);
    target.tvStopBusinessPhone = Utils.findRequiredViewAsType(source, R.id.tv_stop_business_phone, "field 'tvStopBusinessPhone'", TextView.class);
    target.tvShutupReason = Utils.findRequiredViewAsType(source, R.id.tv_shut_up_reason, "field 'tvShutupReason'", TextView.class);
    target.tvShutupContact = Utils.findRequiredViewAsType(source, R.id.tv_shut_up_contact, "field 'tvShutupContact'", TextView.class);
    target.tvShutupPhone = Utils.findRequiredViewAsType(source, R.id.tv_shut_up_phone, "field 'tvShutupPhone'", TextView.class);
    target.tvRestoreBusinessReason = Utils.findRequiredViewAsType(source, R.id.tv_restore_business_reason, "field 'tvRestoreBusinessReason'", TextView.class);
    target.tvRestoreBusinessStarttime = Utils.findRequiredViewAsType(source, R.id.tv_restore_business_starttime, "field 'tvRestoreBusinessStarttime'", TextView.class);
    target.tvRestoreBusinessEndtime = Utils.findRequiredViewAsType(source, R.id.tv_restore_business_endtime, "field 'tvRestoreBusinessEndtime'", TextView.class);
    target.tvRestoreBusinessTime = Utils.findRequiredViewAsType(source, R.id.tv_restore_business_time, "field 'tvRestoreBusinessTime'", TextView.class);
    target.tvRestoreBusinessContact = Utils.findRequiredViewAsType(source, R.id.tv_restore_business_contact, "field 'tvRestoreBusinessContact'", TextView.class);
    target.tvRestoreBusinessPhone = Utils.findRequiredViewAsType(source, R.id.tv_restore_business_phone, "field 'tvRestoreBusinessPhone'", TextView.class);
    // Bound for display; no listener is added, so unbind only nulls it.
    target.noChangeLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_change, "field 'noChangeLayout'", LinearLayout.class);
    target.tvChangeTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_title, "field 'tvChangeTitle'", TextView.class);
    target.tvChangeHouseCertificate = Utils.findRequiredViewAsType(source, R.id.tv_change_house_certificate, "field 'tvChangeHouseCertificate'", TextView.class);
    target.rvHouseCertificate = Utils.findRequiredViewAsType(source, R.id.recycler_house_certificate, "field 'rvHouseCertificate'", RecyclerView.class);
    // The odd field name is used as it stands. The holder field follows it, so unbind detaches
    // getTvChangeProxyMessageView.
    view = Utils.findRequiredView(source, R.id.tv_change_proxy_message, "field 'getTvChangeProxyMessage' and method 'onClick'");
    target.getTvChangeProxyMessage = Utils.castView(view, R.id.tv_change_proxy_message, "field 'getTvChangeProxyMessage'", TextView.class);
    getTvChangeProxyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This image view, like the two ivBacco views below and signPicture, gets no listener. Taps on
    // it do not reach imageOnClickListener.
    target.ivProxyImage = Utils.findRequiredViewAsType(source, R.id.iv_proxy_image, "field 'ivProxyImage'", ImageView.class);
    target.rvTakeOffice = Utils.findRequiredViewAsType(source, R.id.recycler_takeoffice, "field 'rvTakeOffice'", RecyclerView.class);
    // Clickable text routed to onClick, kept in tvChangeTakeOfficeView.
    view = Utils.findRequiredView(source, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice' and method 'onClick'");
    target.tvChangeTakeOffice = Utils.castView(view, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice'", TextView.class);
    tvChangeTakeOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivBaccoFrond = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_frond, "field 'ivBaccoFrond'", ImageView.class);
    target.ivBaccoBack = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_back, "field 'ivBaccoBack'", ImageView.class);
    target.tvBuban = Utils.findRequiredViewAsType(source, R.id.tv_buban, "field 'tvBuban'", TextView.class);
    // Last clickable view that also has an activity field. The three bindings after it are
    // listener-only.
    view = Utils.findRequiredView(source, R.id.tv_change_buban, "field 'tvChangeBuban' and method 'onClick'");
    target.tvChangeBuban = Utils.castView(view, R.id.tv_change_buban, "field 'tvChangeBuban'", TextView.class);
    tvChangeBubanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBaccoLicence = Utils.findRequiredViewAsType(source, R.id.ll_bacco_licence, "field 'llBaccoLicence'", LinearLayout.class);
    target.llTakeOffice = Utils.findRequiredViewAsType(source, R.id.ll_take_office, "field 'llTakeOffice'", LinearLayout.class);
    target.llProxyImage = Utils.findRequiredViewAsType(source, R.id.ll_proxy_image, "field 'llProxyImage'", LinearLayout.class);
    // The description names only a method: no activity field is set, and this binder holds the
    // only reference used to detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_change_support, "method 'onClick'");
    tvChangeSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener-only binding like the support one. A missing tv_change_zjsd id still throws,
    // because the click binding is required.
    view = Utils.findRequiredView(source, R.id.tv_change_zjsd, "method 'onClick'");
    tvChangeZjsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Final listener-only binding. It is also the last lookup, so a failure here comes only after
    // every earlier field has already been set on the activity.
    view = Utils.findRequiredView(source, R.id.tv_change_bacco_licence, "method 'onClick'");
    tvChangeBaccoLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every binding this object made. A second call throws IllegalStateException, and any
   * subclass override has to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled at once. The binder is marked cleared before
    // the activity fields are touched.
    VerificationMessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that reads a bound field gets null. That
    // code has to stop using views once unbind has run.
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
    target.tvEffectiveDateRange = null;
    target.tvQiyeleixing = null;
    target.btNext = null;
    target.xianchangRv = null;
    target.kanyanLayout = null;
    target.changeKancha = null;
    target.resultAgreen = null;
    target.resultOther = null;
    target.tvStreetAddress = null;
    target.tvVillageAddress = null;
    target.tvAcreageAddress = null;
    target.tvAreaType = null;
    target.tvSchoolMessage = null;
    target.tvSafeMessage = null;
    target.tvGudingArea = null;
    target.tvAloneArea = null;
    target.tvMessageBirthdata = null;
    target.checkReasult = null;
    target.checkReason = null;
    target.checkTitle = null;
    target.signRe = null;
    target.signView = null;
    target.signPicture = null;
    target.supportView = null;
    target.supportRe = null;
    target.recyclerView = null;
    target.zjsdView = null;
    target.zjsdRe = null;
    target.zjsdRecyclerView = null;
    target.tvChangeHandwrite = null;
    target.vSpandView = null;
    target.llContinueChange = null;
    target.llApplyMessage = null;
    target.llMakeup = null;
    target.llStopBusiness = null;
    target.llShutupBusiness = null;
    target.llRestoreBusiness = null;
    target.llSendLicense = null;
    target.llBusinessLicence = null;
    target.llLatlog = null;
    target.llShopSign = null;
    target.llOfferSign = null;
    target.llCheckMessage = null;
    target.tvChangeCompanyName = null;
    target.tvChangeCompanyBoss = null;
    target.tvChangeCompanyType = null;
    target.tvBubanlicenceType = null;
    target.tvBubanlicenceContact = null;
    target.tvBubanlicencePhone = null;
    target.tvStopBusinessReason = null;
    target.tvStopBusinessStarttime = null;
    target.tvStopBusinessEndtime = null;
    target.tvStopBusinessContact = null;
    target.tvStopBusinessPhone = null;
    target.tvShutupReason = null;
    target.tvShutupContact = null;
    target.tvShutupPhone = null;
    target.tvRestoreBusinessReason = null;
    target.tvRestoreBusinessStarttime = null;
    target.tvRestoreBusinessEndtime = null;
    target.tvRestoreBusinessTime = null;
    target.tvRestoreBusinessContact = null;
    target.tvRestoreBusinessPhone = null;
    target.noChangeLayout = null;
    target.tvChangeTitle = null;
    target.tvChangeHouseCertificate = null;
    target.rvHouseCertificate = null;
    target.getTvChangeProxyMessage = null;
    target.ivProxyImage = null;
    target.rvTakeOffice = null;
    target.tvChangeTakeOffice = null;
    target.ivBaccoFrond = null;
    target.ivBaccoBack = null;
    target.tvBuban = null;
    target.tvChangeBuban = null;
    target.llBaccoLicence = null;
    target.llTakeOffice = null;
    target.llProxyImage = null;

    // Removing the listener drops the anonymous class, which holds the activity and this binder,
    // so the view no longer keeps either reachable. Each holder is nulled right after its listener
    // is removed.
    tvChangeIDmessageView.setOnClickListener(null);
    tvChangeIDmessageView = null;
    ivHeadPictureView.setOnClickListener(null);
    ivHeadPictureView = null;
    ivIDfrondView.setOnClickListener(null);
    ivIDfrondView = null;
    ivIDbackView.setOnClickListener(null);
    ivIDbackView = null;
    tvChangeShopMessageView.setOnClickListener(null);
    tvChangeShopMessageView = null;
    ivYingyePictureView.setOnClickListener(null);
    ivYingyePictureView = null;
    tvChangeMapView.setOnClickListener(null);
    tvChangeMapView = null;
    tvChangeApplyMessageView.setOnClickListener(null);
    tvChangeApplyMessageView = null;
    // The button's debounced listener is removed here; after this, a tap on bt_next calls nothing.
    btNextView.setOnClickListener(null);
    btNextView = null;
    changeKanchaView.setOnClickListener(null);
    changeKanchaView = null;
    tvChangeHandwriteView.setOnClickListener(null);
    tvChangeHandwriteView = null;
    llContinueChangeView.setOnClickListener(null);
    llContinueChangeView = null;
    llMakeupView.setOnClickListener(null);
    llMakeupView = null;
    llStopBusinessView.setOnClickListener(null);
    llStopBusinessView = null;
    llShutupBusinessView.setOnClickListener(null);
    llShutupBusinessView = null;
    llRestoreBusinessView.setOnClickListener(null);
    llRestoreBusinessView = null;
    // Uses the holder with the odd name, which matches the one set in the constructor.
    getTvChangeProxyMessageView.setOnClickListener(null);
    getTvChangeProxyMessageView = null;
    tvChangeTakeOfficeView.setOnClickListener(null);
    tvChangeTakeOfficeView = null;
    tvChangeBubanView.setOnClickListener(null);
    tvChangeBubanView = null;
    // The three listener-only views are detached here. No activity field exists for them, so this
    // is the only cleanup they get.
    tvChangeSupportView.setOnClickListener(null);
    tvChangeSupportView = null;
    tvChangeZjsdView.setOnClickListener(null);
    tvChangeZjsdView = null;
    // Last step; after it this binder holds no views, and this.target is already null, so a second
    // unbind throws.
    tvChangeBaccoLicenceView.setOnClickListener(null);
    tvChangeBaccoLicenceView = null;
  }
}
