/*
 * Attaches the views of the merchant detail screen's layout to fields of a
 * XinBanShopMessageDetailActivity01 and routes their clicks to that activity, then undoes both in
 * unbind. The constructor looks up each view by id under a root view and casts it to the field's
 * type before storing it on the activity. For each of 22 clickable views it also keeps the view in
 * a private field here and sets a DebouncingOnClickListener. Four of those listeners call
 * target.imageOnClickListener and eighteen call target.onClick. unbind can run once per instance:
 * it nulls the activity's fields, removes every listener and drops the views held here, and a
 * second call throws IllegalStateException.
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
 * One instance belongs to one activity instance, and its lifetime runs from the constructor to a
 * single unbind call. Nothing here re-binds after unbind, so binding again needs a new instance.
 */
public class XinBanShopMessageDetailActivity01_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind. unbind uses it as the already-unbound flag: a
     * null here means a second call, which throws.
     */
    private XinBanShopMessageDetailActivity01 target;

    /**
     * This field and the 21 after it hold only the views that got a click listener, so that unbind
     * can detach each listener. Views bound only to an activity field are not kept here. Three of
     * them (tvChangeSupportView, tvChangeZjsdView, tvChangeBaccoLicenceView) have no activity
     * field at all, so these fields are their only reference.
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
    private View getTvChangeProxyMessageView;
    private View tvChangeTakeOfficeView;
    private View tvChangeBubanView;
    private View tvChangeSupportView;
    private View tvChangeZjsdView;
    private View tvChangeBaccoLicenceView;

    /**
     * Uses the window's decor view as the search root, so every id in the window can be found.
     * setContentView must already have run, or the first required lookup throws.
     */
    @UiThread
    public XinBanShopMessageDetailActivity01_ViewBinding(XinBanShopMessageDetailActivity01 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XinBanShopMessageDetailActivity01_ViewBinding(final XinBanShopMessageDetailActivity01 target, View source) {
        // Stored before any lookup so that unbind has a target even if the instance is later used
        // only for teardown. The anonymous listeners capture the final parameter rather than this
        // field.
        this.target = target;

        // Reused scratch variable, used only for clickable views, which need both the raw view for
        // the listener field and the cast view for the activity field.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one call. The quoted description
        // appears only in the exception message when the id is missing or the class does not
        // match.
        target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
        // Clickable views take two steps, findRequiredView then castView, because the uncast view
        // is also stored below for listener removal. The description names both the field and the
        // handler method.
        view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage' and method 'onClick'");
        target.tvChangeIDmessage = Utils.castView(view, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage'", TextView.class);
        // Kept so unbind can clear this view's listener even after the activity's field has been
        // nulled.
        tvChangeIDmessageView = view;
        // The debouncing listener suppresses a second click that arrives before the first one's
        // re-enable has been posted back to the main thread, so a fast double tap runs the handler
        // once. The suppression flag is shared by all such listeners, so a tap briefly blocks
        // every other debounced view here too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Eighteen views share this one handler, so the clicked view passed in is the only
                // way onClick can tell them apart.
                target.onClick(clickedView);
            }
        });
        target.tvIDnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvIDnumber'", TextView.class);
        target.tvIDname = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvIDname'", TextView.class);
        target.tvIDnation = Utils.findRequiredViewAsType(source, R.id.tv_message_mingzu, "field 'tvIDnation'", TextView.class);
        target.tvSignDepartment = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'tvSignDepartment'", TextView.class);
        // The head picture and the two identity images below go to imageOnClickListener instead of
        // onClick. The same holds for ivYingyePicture, making four image views that share this
        // separate handler.
        view = Utils.findRequiredView(source, R.id.iv_message_all_head, "field 'ivHeadPicture' and method 'imageOnClickListener'");
        target.ivHeadPicture = Utils.castView(view, R.id.iv_message_all_head, "field 'ivHeadPicture'", ImageView.class);
        ivHeadPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Receives the clicked ImageView itself, so the one method can serve the head,
                // front, back and business-licence pictures.
                target.imageOnClickListener(clickedView);
            }
        });
        target.tvIDeffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'tvIDeffectiveDate'", TextView.class);
        target.tvIDaddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvIDaddress'", TextView.class);
        // Same pattern as the head picture: required lookup, cast to ImageView, store for unbind,
        // attach the image handler.
        view = Utils.findRequiredView(source, R.id.iv_message_all_frond, "field 'ivIDfrond' and method 'imageOnClickListener'");
        target.ivIDfrond = Utils.castView(view, R.id.iv_message_all_frond, "field 'ivIDfrond'", ImageView.class);
        ivIDfrondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.imageOnClickListener(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_all_back, "field 'ivIDback' and method 'imageOnClickListener'");
        target.ivIDback = Utils.castView(view, R.id.iv_message_all_back, "field 'ivIDback'", ImageView.class);
        ivIDbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.imageOnClickListener(clickedView);
            }
        });
        // The "change" text views open sections for editing through the common onClick. Each is
        // stored so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.tv_change_shop_message, "field 'tvChangeShopMessage' and method 'onClick'");
        target.tvChangeShopMessage = Utils.castView(view, R.id.tv_change_shop_message, "field 'tvChangeShopMessage'", TextView.class);
        tvChangeShopMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Ids starting with et_ are bound as TextView. castView accepts any subclass, so an
        // EditText in the layout also passes.
        target.tvQiyeName = Utils.findRequiredViewAsType(source, R.id.et_qiye_name, "field 'tvQiyeName'", TextView.class);
        target.tvAreaOwership = Utils.findRequiredViewAsType(source, R.id.tv_area_owership, "field 'tvAreaOwership'", TextView.class);
        target.llSelectLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_layout, "field 'llSelectLayout'", LinearLayout.class);
        target.tvShopOwer = Utils.findRequiredViewAsType(source, R.id.et_qiye_shop_ower, "field 'tvShopOwer'", TextView.class);
        target.tvEffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_effective_date, "field 'tvEffectiveDate'", TextView.class);
        target.tvRegNumber = Utils.findRequiredViewAsType(source, R.id.tv_reg_number, "field 'tvRegNumber'", TextView.class);
        // Fourth and last view routed to imageOnClickListener.
        view = Utils.findRequiredView(source, R.id.iv_yingye, "field 'ivYingyePicture' and method 'imageOnClickListener'");
        target.ivYingyePicture = Utils.castView(view, R.id.iv_yingye, "field 'ivYingyePicture'", ImageView.class);
        ivYingyePictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.imageOnClickListener(clickedView);
            }
        });
        // The field is named tvChangeMap but is bound to tv_change_hand_longitude. The layout id,
        // not the field name, decides which view is found.
        view = Utils.findRequiredView(source, R.id.tv_change_hand_longitude, "field 'tvChangeMap' and method 'onClick'");
        target.tvChangeMap = Utils.castView(view, R.id.tv_change_hand_longitude, "field 'tvChangeMap'", TextView.class);
        tvChangeMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound to map_longitude although the field is called mapAddress. Whatever text the
        // activity writes goes into that view.
        target.mapAddress = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'mapAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage' and method 'onClick'");
        target.tvChangeApplyMessage = Utils.castView(view, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage'", TextView.class);
        tvChangeApplyMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvConnectPerson = Utils.findRequiredViewAsType(source, R.id.tv_connect_person, "field 'tvConnectPerson'", TextView.class);
        target.tvConnectPhone = Utils.findRequiredViewAsType(source, R.id.tv_connect_phone, "field 'tvConnectPhone'", TextView.class);
        target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
        target.tvShopAddressNow = Utils.findRequiredViewAsType(source, R.id.tv_shop_address_now, "field 'tvShopAddressNow'", TextView.class);
        target.tvAreaOwner = Utils.findRequiredViewAsType(source, R.id.tv_area_owner, "field 'tvAreaOwner'", TextView.class);
        target.tvEffectiveDateRange = Utils.findRequiredViewAsType(source, R.id.tv_effective_date_range, "field 'tvEffectiveDateRange'", TextView.class);
        target.tvQiyeleixing = Utils.findRequiredViewAsType(source, R.id.tv_qiyeleixing, "field 'tvQiyeleixing'", TextView.class);
        // Bound as Button, so the layout must hold a Button or a subclass of it at bt_next, or
        // castView throws.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound to the support-library RecyclerView class, so the layout must use that same class
        // at rv_picture_xianchang for the cast to succeed.
        target.xianchangRv = Utils.findRequiredViewAsType(source, R.id.rv_picture_xianchang, "field 'xianchangRv'", RecyclerView.class);
        target.kanyanLayout = Utils.findRequiredViewAsType(source, R.id.rl_kanyan_layou, "field 'kanyanLayout'", RelativeLayout.class);
        // Same two-step pattern. The field is stored on the activity, the raw view is kept here,
        // and clicks go to onClick.
        view = Utils.findRequiredView(source, R.id.tv_change_kancha, "field 'changeKancha' and method 'onClick'");
        target.changeKancha = Utils.castView(view, R.id.tv_change_kancha, "field 'changeKancha'", TextView.class);
        changeKanchaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These layouts are bound without listeners. Only the activity code decides their
        // visibility and content.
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
        // Field names and ids pair as written: checkReasult holds tv_check_reason and checkReason
        // holds tv_close_reason.
        target.checkReasult = Utils.findRequiredViewAsType(source, R.id.tv_check_reason, "field 'checkReasult'", TextView.class);
        target.checkReason = Utils.findRequiredViewAsType(source, R.id.tv_close_reason, "field 'checkReason'", TextView.class);
        target.checkTitle = Utils.findRequiredViewAsType(source, R.id.tv_check_title, "field 'checkTitle'", TextView.class);
        // The Re and View field pairs for sign, support and zjsd hold a RelativeLayout and a
        // LinearLayout from separate ids each. Both must be present in the layout.
        target.signRe = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signRe'", RelativeLayout.class);
        target.signView = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signView'", LinearLayout.class);
        target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
        target.supportView = Utils.findRequiredViewAsType(source, R.id.ll_support_ivs, "field 'supportView'", LinearLayout.class);
        target.supportRe = Utils.findRequiredViewAsType(source, R.id.tl_support, "field 'supportRe'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.zjsdView = Utils.findRequiredViewAsType(source, R.id.ll_zjsd_ivs, "field 'zjsdView'", LinearLayout.class);
        target.zjsdRe = Utils.findRequiredViewAsType(source, R.id.tl_zjsd, "field 'zjsdRe'", RelativeLayout.class);
        target.zjsdRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_zjsd, "field 'zjsdRecyclerView'", RecyclerView.class);
        // The hand-write change view is wired like the other onClick views.
        view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "field 'tvChangeHandwrite' and method 'onClick'");
        target.tvChangeHandwrite = Utils.castView(view, R.id.tv_change_hand_write, "field 'tvChangeHandwrite'", TextView.class);
        tvChangeHandwriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound as a plain View with no cast, so any view class at v_spand_view is accepted.
        target.vSpandView = Utils.findRequiredView(source, R.id.v_spand_view, "field 'vSpandView'");
        target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
        // The five LinearLayouts from here to ll_restore_business act as buttons. Each forwards to
        // onClick, so the whole row area responds to taps, not just a child.
        view = Utils.findRequiredView(source, R.id.ll_continue_change, "field 'llContinueChange' and method 'onClick'");
        target.llContinueChange = Utils.castView(view, R.id.ll_continue_change, "field 'llContinueChange'", LinearLayout.class);
        llContinueChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llApplyMessage = Utils.findRequiredViewAsType(source, R.id.ll_apply_message, "field 'llApplyMessage'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_makeup, "field 'llMakeup' and method 'onClick'");
        target.llMakeup = Utils.castView(view, R.id.ll_makeup, "field 'llMakeup'", LinearLayout.class);
        llMakeupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Stop, shut-up and restore business rows follow the same pattern as ll_makeup.
        view = Utils.findRequiredView(source, R.id.ll_stop_business, "field 'llStopBusiness' and method 'onClick'");
        target.llStopBusiness = Utils.castView(view, R.id.ll_stop_business, "field 'llStopBusiness'", LinearLayout.class);
        llStopBusinessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shut_up_business, "field 'llShutupBusiness' and method 'onClick'");
        target.llShutupBusiness = Utils.castView(view, R.id.ll_shut_up_business, "field 'llShutupBusiness'", LinearLayout.class);
        llShutupBusinessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_restore_business, "field 'llRestoreBusiness' and method 'onClick'");
        target.llRestoreBusiness = Utils.castView(view, R.id.ll_restore_business, "field 'llRestoreBusiness'", LinearLayout.class);
        llRestoreBusinessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The section containers and detail text views from here to layout_no_change get no
        // listener. The activity only fills or shows and hides them.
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
        // The stop, shut-up and restore business detail texts are separate views per section. Each
        // must exist in the layout even when its section is not shown.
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
        // getTvChangeProxyMessage is a field name, not a getter. It is assigned and later nulled
        // like the others.
        view = Utils.findRequiredView(source, R.id.tv_change_proxy_message, "field 'getTvChangeProxyMessage' and method 'onClick'");
        target.getTvChangeProxyMessage = Utils.castView(view, R.id.tv_change_proxy_message, "field 'getTvChangeProxyMessage'", TextView.class);
        getTvChangeProxyMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivProxyImage = Utils.findRequiredViewAsType(source, R.id.iv_proxy_image, "field 'ivProxyImage'", ImageView.class);
        target.rvTakeOffice = Utils.findRequiredViewAsType(source, R.id.recycler_takeoffice, "field 'rvTakeOffice'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice' and method 'onClick'");
        target.tvChangeTakeOffice = Utils.castView(view, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice'", TextView.class);
        tvChangeTakeOfficeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound without listeners, unlike the identity images, so taps on these two images reach
        // no handler set here.
        target.ivBaccoFrond = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_frond, "field 'ivBaccoFrond'", ImageView.class);
        target.ivBaccoBack = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_back, "field 'ivBaccoBack'", ImageView.class);
        target.tvBuban = Utils.findRequiredViewAsType(source, R.id.tv_buban, "field 'tvBuban'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_buban, "field 'tvChangeBuban' and method 'onClick'");
        target.tvChangeBuban = Utils.castView(view, R.id.tv_change_buban, "field 'tvChangeBuban'", TextView.class);
        tvChangeBubanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llBaccoLicence = Utils.findRequiredViewAsType(source, R.id.ll_bacco_licence, "field 'llBaccoLicence'", LinearLayout.class);
        target.llTakeOffice = Utils.findRequiredViewAsType(source, R.id.ll_take_office, "field 'llTakeOffice'", LinearLayout.class);
        target.llProxyImage = Utils.findRequiredViewAsType(source, R.id.ll_proxy_image, "field 'llProxyImage'", LinearLayout.class);
        // This view is looked up only to attach onClick and has no activity field. The description
        // therefore names just the method, and unbind nulls no activity field for it.
        view = Utils.findRequiredView(source, R.id.tv_change_support, "method 'onClick'");
        tvChangeSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Listener-only view, like tv_change_support.
        view = Utils.findRequiredView(source, R.id.tv_change_zjsd, "method 'onClick'");
        tvChangeZjsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Last listener-only view. If any required id above is missing, construction has already
        // thrown before this point.
        view = Utils.findRequiredView(source, R.id.tv_change_bacco_licence, "method 'onClick'");
        tvChangeBaccoLicenceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the field can be cleared first. That makes a second call fail
        // fast at the check below instead of nulling fields twice.
        XinBanShopMessageDetailActivity01 target = this.target;
        // A second unbind on the same instance throws here, before anything else changes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the activity's fields are touched, so even if a later step throws, this
        // instance already counts as unbound.
        this.target = null;

        // Nulling every activity view field drops the activity's references to the view tree. The
        // list must match the fields assigned in the constructor, since a field left out keeps its
        // view.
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
        target.tvMessageBirthdata = null;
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

        // Removing each listener drops the anonymous listener, which holds the activity through
        // the captured target. Each stored view is then nulled so this instance stops referencing
        // the tree. All 22 stored views are handled, including the three listener-only ones.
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
        getTvChangeProxyMessageView.setOnClickListener(null);
        getTvChangeProxyMessageView = null;
        tvChangeTakeOfficeView.setOnClickListener(null);
        tvChangeTakeOfficeView = null;
        tvChangeBubanView.setOnClickListener(null);
        tvChangeBubanView = null;
        // The last three views exist only here, so clearing their listener and reference is the
        // whole of their teardown.
        tvChangeSupportView.setOnClickListener(null);
        tvChangeSupportView = null;
        tvChangeZjsdView.setOnClickListener(null);
        tvChangeZjsdView = null;
        tvChangeBaccoLicenceView.setOnClickListener(null);
        tvChangeBaccoLicenceView = null;
    }
}
