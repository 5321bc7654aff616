/*
 * Connects a SouSuoMessageDetailActivity to the views of its inflated layout through ButterKnife.
 * The constructor looks up each view by resource id, casts it to the field's declared type and
 * stores it straight into the activity's fields. Four image views also get debounced click
 * listeners, and all of them forward to the activity's single imageOnClickListener method. The
 * binding keeps the activity and those four clickable views in its own fields, so that unbind can
 * later null every activity field, detach the listeners and drop its references. Every lookup is
 * required, so construction must happen after the layout is in place, and unbind may run only
 * once.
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

public class SouSuoMessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. It is set once in the constructor and cleared in
   * unbind, where a null value marks the bindings as already released.
   */
  private SouSuoMessageDetailActivity target;

  /**
   * The four clickable views are held here only so unbind can remove their listeners. Each
   * listener captures the activity, so leaving it attached would keep a reference from the view to
   * the activity.
   */
  private View headPictureView;

  private View idFrondView;

  private View idBackView;

  private View yingyePictureView;

  /**
   * Binds against the window's decor view, the root of the whole window, so lookups search
   * everything set as the activity's content. Call it only after the content view is set, or the
   * required lookups below fail.
   */
  @UiThread
  public SouSuoMessageDetailActivity_ViewBinding(SouSuoMessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view for callers whose views live under a specific parent. Each
   * required lookup throws IllegalStateException, naming the field through its description string,
   * when the id is absent from source or the view has the wrong type. A layout change that removes
   * or retypes any of these ids therefore fails here at bind time, not later on first use.
   */
  @UiThread
  public SouSuoMessageDetailActivity_ViewBinding(final SouSuoMessageDetailActivity target,
      View source) {
    this.target = target;

    // Reused holder for the raw view of each clickable image, which is needed both for the cast
    // into the activity field and for attaching the listener.
    View view;
    // Plain fields are bound with findRequiredViewAsType, which does the lookup and the cast in
    // one call.
    target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
    target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
    // The field name and the id differ here: tvChangeIDmessage holds the view with id
    // tv_change_selfmessage. Several bindings below pair names and ids this loosely, so search by
    // id when tracing a view back to the layout.
    target.tvChangeIDmessage = Utils.findRequiredViewAsType(source, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage'", TextView.class);
    target.tvIDnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvIDnumber'", TextView.class);
    target.tvIDname = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvIDname'", TextView.class);
    target.tvIDnation = Utils.findRequiredViewAsType(source, R.id.tv_message_mingzu, "field 'tvIDnation'", TextView.class);
    target.tvSignDepartment = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'tvSignDepartment'", TextView.class);
    // Fetched untyped first because the same view object is needed for the field, for the stored
    // reference and for the listener. The description names both the field and the method, so a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.iv_message_all_head, "field 'ivHeadPicture' and method 'imageOnClickListener'");
    target.ivHeadPicture = Utils.castView(view, R.id.iv_message_all_head, "field 'ivHeadPicture'", ImageView.class);
    // Stored so unbind can detach the listener set just below.
    headPictureView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables
    // clicking, so a fast double tap on the picture reaches imageOnClickListener once instead of
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable images route here with the tapped view. imageOnClickListener must
        // therefore tell them apart from v itself, for example by comparing v.getId() with
        // iv_message_all_head, iv_message_all_frond, iv_message_all_back and iv_yingye.
        target.imageOnClickListener(v);
      }
    });
    target.tvIDeffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'tvIDeffectiveDate'", TextView.class);
    target.tvIDaddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvIDaddress'", TextView.class);
    // Same pattern as the head picture: an untyped lookup, a cast into ivIDfrond, storage in
    // idFrondView and a forwarding click listener.
    view = Utils.findRequiredView(source, R.id.iv_message_all_frond, "field 'ivIDfrond' and method 'imageOnClickListener'");
    target.ivIDfrond = Utils.castView(view, R.id.iv_message_all_frond, "field 'ivIDfrond'", ImageView.class);
    idFrondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageOnClickListener(v);
      }
    });
    // Third clickable image. Its raw view goes into idBackView so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.iv_message_all_back, "field 'ivIDback' and method 'imageOnClickListener'");
    target.ivIDback = Utils.castView(view, R.id.iv_message_all_back, "field 'ivIDback'", ImageView.class);
    idBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageOnClickListener(v);
      }
    });
    target.tvChangeShopMessage = Utils.findRequiredViewAsType(source, R.id.tv_change_shop_message, "field 'tvChangeShopMessage'", TextView.class);
    // Ids prefixed et_ are bound as TextView. An EditText in the layout would still pass the cast
    // because EditText extends TextView.
    target.tvQiyeName = Utils.findRequiredViewAsType(source, R.id.et_qiye_name, "field 'tvQiyeName'", TextView.class);
    target.tvAreaOwership = Utils.findRequiredViewAsType(source, R.id.tv_area_owership, "field 'tvAreaOwership'", TextView.class);
    target.llSelectLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_layout, "field 'llSelectLayout'", LinearLayout.class);
    target.tvShopOwer = Utils.findRequiredViewAsType(source, R.id.et_qiye_shop_ower, "field 'tvShopOwer'", TextView.class);
    target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_date, "field 'tvEffectiveDate'", TextView.class);
    target.tvRegNumber = Utils.findRequiredViewAsType(source, R.id.tv_reg_number, "field 'tvRegNumber'", TextView.class);
    // Fourth and last clickable image, bound the same way as the head picture above.
    view = Utils.findRequiredView(source, R.id.iv_yingye, "field 'ivYingyePicture' and method 'imageOnClickListener'");
    target.ivYingyePicture = Utils.castView(view, R.id.iv_yingye, "field 'ivYingyePicture'", ImageView.class);
    yingyePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageOnClickListener(v);
      }
    });
    // tvChangeMap holds the view tv_change_hand_longitude and mapAddress holds map_longitude. Both
    // are typed as TextView, so the layout must declare a TextView or a subclass at each id.
    target.tvChangeMap = Utils.findRequiredViewAsType(source, R.id.tv_change_hand_longitude, "field 'tvChangeMap'", TextView.class);
    target.mapAddress = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'mapAddress'", TextView.class);
    target.tvChangeApplyMessage = Utils.findRequiredViewAsType(source, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage'", TextView.class);
    target.tvConnectPerson = Utils.findRequiredViewAsType(source, R.id.tv_connect_person, "field 'tvConnectPerson'", TextView.class);
    target.tvConnectPhone = Utils.findRequiredViewAsType(source, R.id.tv_connect_phone, "field 'tvConnectPhone'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
    target.tvShopAddressNow = Utils.findRequiredViewAsType(source, R.id.tv_shop_address_now, "field 'tvShopAddressNow'", TextView.class);
    target.tvAreaOwner = Utils.findRequiredViewAsType(source, R.id.tv_area_owner, "field 'tvAreaOwner'", TextView.class);
    target.tvEffectiveDateRange = Utils.findRequiredViewAsType(source, R.id.tv_effective_date_range, "field 'tvEffectiveDateRange'", TextView.class);
    target.tvQiyeleixing = Utils.findRequiredViewAsType(source, R.id.tv_qiyeleixing, "field 'tvQiyeleixing'", TextView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    // RecyclerView fields use the support-library class imported above. A layout that declares a
    // different RecyclerView class at these ids would fail the cast.
    target.xianchangRv = Utils.findRequiredViewAsType(source, R.id.rv_picture_xianchang, "field 'xianchangRv'", RecyclerView.class);
    target.kanyanLayout = Utils.findRequiredViewAsType(source, R.id.rl_kanyan_layou, "field 'kanyanLayout'", RelativeLayout.class);
    target.changeKancha = Utils.findRequiredViewAsType(source, R.id.tv_change_kancha, "field 'changeKancha'", TextView.class);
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
    // checkReasult is bound to tv_check_reason and checkReason to tv_close_reason, so these field
    // names do not follow the ids one to one. Keep the pairs in step if either id is renamed.
    target.checkReasult = Utils.findRequiredViewAsType(source, R.id.tv_check_reason, "field 'checkReasult'", TextView.class);
    target.checkReason = Utils.findRequiredViewAsType(source, R.id.tv_close_reason, "field 'checkReason'", TextView.class);
    target.checkTitle = Utils.findRequiredViewAsType(source, R.id.tv_check_title, "field 'checkTitle'", TextView.class);
    target.signRe = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signRe'", RelativeLayout.class);
    target.signView = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signView'", LinearLayout.class);
    target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
    target.supportView = Utils.findRequiredViewAsType(source, R.id.ll_support_ivs, "field 'supportView'", LinearLayout.class);
    target.supportRe = Utils.findRequiredViewAsType(source, R.id.tl_support, "field 'supportRe'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.zjsdView = Utils.findRequiredViewAsType(source, R.id.ll_zjsd_ivs, "field 'zjsdView'", LinearLayout.class);
    target.zjsdRe = Utils.findRequiredViewAsType(source, R.id.tl_zjsd, "field 'zjsdRe'", RelativeLayout.class);
    target.zjsdRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_zjsd, "field 'zjsdRecyclerView'", RecyclerView.class);
    target.tvChangeHandwrite = Utils.findRequiredViewAsType(source, R.id.tv_change_hand_write, "field 'tvChangeHandwrite'", TextView.class);
    // Bound without a type, so vSpandView stays a plain View and any widget at v_spand_view is
    // accepted.
    target.vSpandView = Utils.findRequiredView(source, R.id.v_spand_view, "field 'vSpandView'");
    target.llContinueChange = Utils.findRequiredViewAsType(source, R.id.ll_continue_change, "field 'llContinueChange'", LinearLayout.class);
    target.llApplyMessage = Utils.findRequiredViewAsType(source, R.id.ll_apply_message, "field 'llApplyMessage'", LinearLayout.class);
    target.llMakeup = Utils.findRequiredViewAsType(source, R.id.ll_makeup, "field 'llMakeup'", LinearLayout.class);
    target.llStopBusiness = Utils.findRequiredViewAsType(source, R.id.ll_stop_business, "field 'llStopBusiness'", LinearLayout.class);
    target.llShutupBusiness = Utils.findRequiredViewAsType(source, R.id.ll_shut_up_business, "field 'llShutupBusiness'", LinearLayout.class);
    target.llRestoreBusiness = Utils.findRequiredViewAsType(source, R.id.ll_restore_business, "field 'llRestoreBusiness'", LinearLayout.class);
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
    target.noChangeLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_change, "field 'noChangeLayout'", LinearLayout.class);
    target.tvChangeTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_title, "field 'tvChangeTitle'", TextView.class);
    target.tvChangeHouseCertificate = Utils.findRequiredViewAsType(source, R.id.tv_change_house_certificate, "field 'tvChangeHouseCertificate'", TextView.class);
    target.rvHouseCertificate = Utils.findRequiredViewAsType(source, R.id.recycler_house_certificate, "field 'rvHouseCertificate'", RecyclerView.class);
    // getTvChangeProxyMessage is a field despite its getter-like name, and it is assigned like
    // every other TextView here.
    target.getTvChangeProxyMessage = Utils.findRequiredViewAsType(source, R.id.tv_change_proxy_message, "field 'getTvChangeProxyMessage'", TextView.class);
    target.ivProxyImage = Utils.findRequiredViewAsType(source, R.id.iv_proxy_image, "field 'ivProxyImage'", ImageView.class);
    target.rvTakeOffice = Utils.findRequiredViewAsType(source, R.id.recycler_takeoffice, "field 'rvTakeOffice'", RecyclerView.class);
    target.tvChangeTakeOffice = Utils.findRequiredViewAsType(source, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice'", TextView.class);
    // These two images get no click listener, unlike the four images above, so taps on them never
    // reach imageOnClickListener through this binding.
    target.ivBaccoFrond = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_frond, "field 'ivBaccoFrond'", ImageView.class);
    target.ivBaccoBack = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_back, "field 'ivBaccoBack'", ImageView.class);
    target.tvBuban = Utils.findRequiredViewAsType(source, R.id.tv_buban, "field 'tvBuban'", TextView.class);
    target.tvChangeBuban = Utils.findRequiredViewAsType(source, R.id.tv_change_buban, "field 'tvChangeBuban'", TextView.class);
    target.llBaccoLicence = Utils.findRequiredViewAsType(source, R.id.ll_bacco_licence, "field 'llBaccoLicence'", LinearLayout.class);
    target.llTakeOffice = Utils.findRequiredViewAsType(source, R.id.ll_take_office, "field 'llTakeOffice'", LinearLayout.class);
    // Last binding. Once the constructor returns, every activity field listed here is non-null and
    // the four stored views are set, which unbind relies on when it calls setOnClickListener on
    // them.
    target.llProxyImage = Utils.findRequiredViewAsType(source, R.id.ll_proxy_image, "field 'llProxyImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before it is cleared. The nulling below can then still reach
    // the activity while the binding already reads as released to any further call.
    SouSuoMessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that still reads one of these fields gets null
    // and throws NullPointerException on use. Code that can run after unbind must check for null
    // first.
    target.tvMessageBirthdata = null;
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

    // Listeners are removed before the references are dropped. Without this, each view would keep
    // its anonymous listener, and through it the activity captured as target. These calls cannot
    // hit null, because the constructor either assigned all four views or threw.
    headPictureView.setOnClickListener(null);
    headPictureView = null;
    idFrondView.setOnClickListener(null);
    idFrondView = null;
    idBackView.setOnClickListener(null);
    idBackView = null;
    yingyePictureView.setOnClickListener(null);
    yingyePictureView = null;
  }
}
