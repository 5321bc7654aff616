/*
 * Looks up the views of a shop-message detail screen in a root view, stores them in the target
 * activity's fields, and sends clicks on eleven of them to the activity's one onClick(View)
 * method. The constructor does all the work in one pass. Each required lookup fails at once if its
 * id is absent or the view has another type, so the layout must already be inflated when binding
 * starts. The View fields here exist only so unbind() can later detach those eleven listeners.
 * unbind() then clears every activity field the constructor set, and it may run only once per
 * binding.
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

public class YanXuShopMessageDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. unbind() sets this to null, and that null is how a second
     * unbind() call is detected.
     */
    private YanXuShopMessageDetailActivity target;
    /**
     * Each of these eleven views carries a click listener and is kept only so unbind() can remove
     * that listener; viewChangeHandWrite has no matching activity field at all.
     */
    private View viewChangeIDmessage;
    private View viewChangeMap;
    private View viewChangeApplyMessage;
    private View viewNext;
    private View viewChangeBuban;
    private View viewChangeSupport;
    private View viewChangeHouseCertificate;
    private View viewChangeBaccoLicence;
    private View viewContinueChange;
    private View viewChangeTakeOffice;
    private View viewChangeHandWrite;

    @UiThread
    public YanXuShopMessageDetailActivity_ViewBinding(YanXuShopMessageDetailActivity target) {
        // Binds against the window's decor view, so this must run after the activity has set its
        // content view; otherwise the first required lookup throws instead of finding
        // tv_message_birthdata.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YanXuShopMessageDetailActivity_ViewBinding(final YanXuShopMessageDetailActivity target, View source) {
        // Stored first so that unbind() has the activity to clear even though the lookups below
        // write straight into its fields.
        this.target = target;

        // Reused for every clickable view: it is found untyped, cast into the activity field, kept
        // in a binding field, and then given a listener, all in that order.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is not in the source
        // tree or the view is not the requested class, and the quoted description names the field
        // in that message.
        target.tvMessageBirthdata = Utils.findRequiredViewAsType(source, R.id.tv_message_birthdata, "field 'tvMessageBirthdata'", TextView.class);
        target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
        // The description names both the field and onClick, so a missing view reports every use
        // that depends on it.
        view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage' and method 'onClick'");
        // castView checks the view already found against TextView, so a layout that puts another
        // widget under this id fails here rather than at first use.
        target.tvChangeIDmessage = Utils.castView(view, R.id.tv_change_selfmessage, "field 'tvChangeIDmessage'", TextView.class);
        viewChangeIDmessage = view;
        // A DebouncingOnClickListener drops further clicks, across all such listeners, until the
        // main thread re-enables them, so a quick double tap reaches onClick once. Every clickable
        // view here forwards to the same onClick, which must tell them apart by the view it is
        // passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvIDnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvIDnumber'", TextView.class);
        target.tvIDname = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvIDname'", TextView.class);
        target.tvIDnation = Utils.findRequiredViewAsType(source, R.id.tv_message_mingzu, "field 'tvIDnation'", TextView.class);
        target.tvSignDepartment = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'tvSignDepartment'", TextView.class);
        target.ivHeadPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_head, "field 'ivHeadPicture'", ImageView.class);
        target.tvIDeffectiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'tvIDeffectiveDate'", TextView.class);
        target.tvIDaddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvIDaddress'", TextView.class);
        target.ivIDfrond = Utils.findRequiredViewAsType(source, R.id.iv_message_all_frond, "field 'ivIDfrond'", ImageView.class);
        target.ivIDback = Utils.findRequiredViewAsType(source, R.id.iv_message_all_back, "field 'ivIDback'", ImageView.class);
        // The id tv_change_hand_longitude is bound to tvChangeMap; the field name and id differ,
        // so searching the layout by field name will not find it.
        view = Utils.findRequiredView(source, R.id.tv_change_hand_longitude, "field 'tvChangeMap' and method 'onClick'");
        target.tvChangeMap = Utils.castView(view, R.id.tv_change_hand_longitude, "field 'tvChangeMap'", TextView.class);
        viewChangeMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A plain TextView lookup with no listener, even though the field is called mapAddress.
        target.mapAddress = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'mapAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage' and method 'onClick'");
        target.tvChangeApplyMessage = Utils.castView(view, R.id.tv_change_apply_message, "field 'tvChangeApplyMessage'", TextView.class);
        viewChangeApplyMessage = view;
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
        // The Next button uses the same shared onClick as the change links, so only the passed
        // view tells that handler which action was asked for.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These layout containers are bound only as fields, so the activity can show or hide whole
        // sections, such as the signature block, without any click handling here.
        target.signWrapper = Utils.findRequiredViewAsType(source, R.id.ll_sign_iv, "field 'signWrapper'", LinearLayout.class);
        target.signTitile = Utils.findRequiredViewAsType(source, R.id.tl_sign, "field 'signTitile'", RelativeLayout.class);
        target.supportLayout = Utils.findRequiredViewAsType(source, R.id.tl_support, "field 'supportLayout'", RelativeLayout.class);
        // The RecyclerViews are only located here; adapters and layout managers have to be set by
        // the activity after binding.
        target.supportDocRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'supportDocRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_support, "field 'changeSupport' and method 'onClick'");
        target.changeSupport = Utils.castView(view, R.id.tv_change_support, "field 'changeSupport'", TextView.class);
        viewChangeSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.signPicture = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'signPicture'", ImageView.class);
        target.rvHouseCertificate = Utils.findRequiredViewAsType(source, R.id.recycler_view_zjsd, "field 'rvHouseCertificate'", RecyclerView.class);
        target.tvHouseCertificateTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_picture_title, "field 'tvHouseCertificateTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_zjsd, "field 'tvChangeHouseCertificate' and method 'onClick'");
        target.tvChangeHouseCertificate = Utils.castView(view, R.id.tv_change_zjsd, "field 'tvChangeHouseCertificate'", TextView.class);
        viewChangeHouseCertificate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBaccoFrond = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_frond, "field 'ivBaccoFrond'", ImageView.class);
        target.ivBaccoBack = Utils.findRequiredViewAsType(source, R.id.iv_message_bacco_back, "field 'ivBaccoBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_bacco_licence, "field 'tvChangeBaccoLicence' and method 'onClick'");
        target.tvChangeBaccoLicence = Utils.castView(view, R.id.tv_change_bacco_licence, "field 'tvChangeBaccoLicence'", TextView.class);
        viewChangeBaccoLicence = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This clickable view is a LinearLayout rather than a TextView, so the cast type differs
        // from the other change links.
        view = Utils.findRequiredView(source, R.id.ll_continue_change, "field 'llContinueChange' and method 'onClick'");
        target.llContinueChange = Utils.castView(view, R.id.ll_continue_change, "field 'llContinueChange'", LinearLayout.class);
        viewContinueChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_buban, "field 'tvChangeBuban' and method 'onClick'");
        target.tvChangeBuban = Utils.castView(view, R.id.tv_change_buban, "field 'tvChangeBuban'", TextView.class);
        viewChangeBuban = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvBuban is display-only, unlike tvChangeBuban just above, which is the clickable one.
        target.tvBuban = Utils.findRequiredViewAsType(source, R.id.tv_buban, "field 'tvBuban'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice' and method 'onClick'");
        target.tvChangeTakeOffice = Utils.castView(view, R.id.tv_change_takeoffice, "field 'tvChangeTakeOffice'", TextView.class);
        viewChangeTakeOffice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvTakeOffice = Utils.findRequiredViewAsType(source, R.id.recycler_takeoffice, "field 'rvTakeOffice'", RecyclerView.class);
        // Only the click is bound for this view. The activity gets no field for it, so unbind()
        // has nothing to clear for it except the listener.
        view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "method 'onClick'");
        viewChangeHandWrite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YanXuShopMessageDetailActivity target = this.target;
        // A second unbind() throws here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the field resets, so the binding drops its hold on the
        // activity even if a later step throws.
        this.target = null;

        // Nulls each field the constructor assigned, so the activity no longer holds views of the
        // torn-down layout; code must not touch these fields after unbind.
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
        target.signWrapper = null;
        target.signTitile = null;
        target.supportLayout = null;
        target.supportDocRecycler = null;
        target.changeSupport = null;
        target.signPicture = null;
        target.rvHouseCertificate = null;
        target.tvHouseCertificateTitle = null;
        target.tvChangeHouseCertificate = null;
        target.ivBaccoFrond = null;
        target.ivBaccoBack = null;
        target.tvChangeBaccoLicence = null;
        target.llContinueChange = null;
        target.tvChangeBuban = null;
        target.tvBuban = null;
        target.tvChangeTakeOffice = null;
        target.rvTakeOffice = null;

        // The listeners are anonymous classes capturing the activity, so each is removed before
        // its view reference is dropped; otherwise a view outliving the screen would keep the
        // activity reachable.
        viewChangeIDmessage.setOnClickListener(null);
        viewChangeIDmessage = null;
        viewChangeMap.setOnClickListener(null);
        viewChangeMap = null;
        viewChangeApplyMessage.setOnClickListener(null);
        viewChangeApplyMessage = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewChangeSupport.setOnClickListener(null);
        viewChangeSupport = null;
        viewChangeHouseCertificate.setOnClickListener(null);
        viewChangeHouseCertificate = null;
        viewChangeBaccoLicence.setOnClickListener(null);
        viewChangeBaccoLicence = null;
        viewContinueChange.setOnClickListener(null);
        viewContinueChange = null;
        viewChangeBuban.setOnClickListener(null);
        viewChangeBuban = null;
        viewChangeTakeOffice.setOnClickListener(null);
        viewChangeTakeOffice = null;
        // The hand-write view is cleared only here, since it never had an activity field.
        viewChangeHandWrite.setOnClickListener(null);
        viewChangeHandWrite = null;
    }
}
