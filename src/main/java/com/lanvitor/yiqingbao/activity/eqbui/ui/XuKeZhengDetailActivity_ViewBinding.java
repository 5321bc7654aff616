/*
 * Links the view fields of XuKeZhengDetailActivity to views in its layout, and later releases
 * them. Construction takes a root view, looks up each layout id under it with
 * Utils.findRequiredViewAsType, and stores the typed result in the matching activity field.
 * unbind() then sets the same fields back to null. The only shared state is the target reference:
 * it is non-null between construction and unbind, and unbind works only once. The layout must
 * already be in place when the constructor runs, because every lookup is required.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

/**
 * Implements the library's Unbinder contract. Each instance serves one activity: the constructor
 * fills its fields, and unbind() clears them.
 */
public class XuKeZhengDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind(). A null value here means the
     * bindings were already released, and unbind() uses it as its guard.
     */
    private XuKeZhengDetailActivity target;

    /**
     * Convenience entry point for an activity. It must run after the activity's content view has
     * been set, otherwise the decor view does not yet contain these ids and the first required
     * lookup fails.
     */
    @UiThread
    public XuKeZhengDetailActivity_ViewBinding(XuKeZhengDetailActivity target) {
        // The window's decor view is the top of the activity's view tree, so any id in the
        // activity layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The main constructor. source can be any view whose subtree holds every id listed below; an
     * activity's decor view is what the one-argument form passes. Lookups run in declaration
     * order.
     */
    @UiThread
    public XuKeZhengDetailActivity_ViewBinding(XuKeZhengDetailActivity target, View source) {
        // The target is stored before any lookup. If a lookup throws partway through, the fields
        // assigned before it keep their views and the rest stay as they were.
        this.target = target;

        // Only this field is looked up as an ImageView; every other field is a TextView. The
        // quoted "field '...'" text is used only to describe the failure when the id is missing or
        // the view has another type.
        target.idPhoto = Utils.findRequiredViewAsType(source, R.id.id_photo, "field 'idPhoto'", ImageView.class);
        // Each of these lines has the same pattern. Find the view with the given R.id under
        // source, cast it to the requested class, and assign it to the field of the same name.
        // Adding a field means adding a line here and a matching null assignment in unbind().
        target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
        target.textViewCardNumber = Utils.findRequiredViewAsType(source, R.id.textView_card_number, "field 'textViewCardNumber'", TextView.class);
        target.textViewCardType = Utils.findRequiredViewAsType(source, R.id.textView_card_type, "field 'textViewCardType'", TextView.class);
        target.textViewCardAddress = Utils.findRequiredViewAsType(source, R.id.textView_card_address, "field 'textViewCardAddress'", TextView.class);
        target.textViewContactName = Utils.findRequiredViewAsType(source, R.id.textView_contact_name, "field 'textViewContactName'", TextView.class);
        // Fields with the tv prefix sit among the textView-prefixed ones. They are bound the same
        // way, and each name must match the activity's field exactly for this to compile.
        target.tvResidence = Utils.findRequiredViewAsType(source, R.id.tv_residence, "field 'tvResidence'", TextView.class);
        target.textViewContactTel = Utils.findRequiredViewAsType(source, R.id.textView_contact_tel, "field 'textViewContactTel'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
        target.textViewContactAddress = Utils.findRequiredViewAsType(source, R.id.textView_contact_address, "field 'textViewContactAddress'", TextView.class);
        target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
        target.textViewLicense = Utils.findRequiredViewAsType(source, R.id.textView_license, "field 'textViewLicense'", TextView.class);
        target.textViewSpecialClass = Utils.findRequiredViewAsType(source, R.id.textView_special_class, "field 'textViewSpecialClass'", TextView.class);
        target.textViewCustomer = Utils.findRequiredViewAsType(source, R.id.textView_customer, "field 'textViewCustomer'", TextView.class);
        target.textViewCode = Utils.findRequiredViewAsType(source, R.id.textView_code, "field 'textViewCode'", TextView.class);
        // Names such as textViewGCode and textViewJCustomer are used as they stand. Each resource
        // id here must exist in the layout reachable from source, or construction fails at this
        // line.
        target.textViewGCode = Utils.findRequiredViewAsType(source, R.id.textView_g_code, "field 'textViewGCode'", TextView.class);
        target.textViewJCustomer = Utils.findRequiredViewAsType(source, R.id.textView_j_customer, "field 'textViewJCustomer'", TextView.class);
        target.textViewCusStatus = Utils.findRequiredViewAsType(source, R.id.textView_cus_status, "field 'textViewCusStatus'", TextView.class);
        target.textViewUser = Utils.findRequiredViewAsType(source, R.id.textView_user, "field 'textViewUser'", TextView.class);
        target.textViewTel = Utils.findRequiredViewAsType(source, R.id.textView_tel, "field 'textViewTel'", TextView.class);
        target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.textView_address, "field 'textViewAddress'", TextView.class);
        target.textViewNature = Utils.findRequiredViewAsType(source, R.id.textView_nature, "field 'textViewNature'", TextView.class);
        target.textViewArea = Utils.findRequiredViewAsType(source, R.id.textView_area, "field 'textViewArea'", TextView.class);
        target.textViewGroups = Utils.findRequiredViewAsType(source, R.id.textView_groups, "field 'textViewGroups'", TextView.class);
        target.textViewBusinessLicense = Utils.findRequiredViewAsType(source, R.id.textView_business_license, "field 'textViewBusinessLicense'", TextView.class);
        target.textViewLicenseStartdate = Utils.findRequiredViewAsType(source, R.id.textView_license_startdate, "field 'textViewLicenseStartdate'", TextView.class);
        target.textViewLicenseEnddate = Utils.findRequiredViewAsType(source, R.id.textView_license_enddate, "field 'textViewLicenseEnddate'", TextView.class);
        // The two standby fields map to two separate ids. Swapping the ids would make the code
        // compile but show each value in the other's view.
        target.textViewStandbyTel1 = Utils.findRequiredViewAsType(source, R.id.textView_standby_tel1, "field 'textViewStandbyTel1'", TextView.class);
        target.textViewStandbyTel2 = Utils.findRequiredViewAsType(source, R.id.textView_standby_tel2, "field 'textViewStandbyTel2'", TextView.class);
        // These three fields differ only by their final letter. Each has its own id, so all three
        // views must be present in the layout.
        target.textViewCigaretteAreaJ = Utils.findRequiredViewAsType(source, R.id.textView_cigarette_area_j, "field 'textViewCigaretteAreaJ'", TextView.class);
        target.textViewCigaretteAreaL = Utils.findRequiredViewAsType(source, R.id.textView_cigarette_area_l, "field 'textViewCigaretteAreaL'", TextView.class);
        target.textViewCigaretteAreaP = Utils.findRequiredViewAsType(source, R.id.textView_cigarette_area_p, "field 'textViewCigaretteAreaP'", TextView.class);
        target.textViewShopNumber = Utils.findRequiredViewAsType(source, R.id.textView_shop_number, "field 'textViewShopNumber'", TextView.class);
        target.textViewAverageAge = Utils.findRequiredViewAsType(source, R.id.textView_average_age, "field 'textViewAverageAge'", TextView.class);
        target.textViewEducation = Utils.findRequiredViewAsType(source, R.id.textView_education, "field 'textViewEducation'", TextView.class);
        target.textViewStores = Utils.findRequiredViewAsType(source, R.id.textView_stores, "field 'textViewStores'", TextView.class);
        target.textViewTerminalType = Utils.findRequiredViewAsType(source, R.id.textView_terminal_type, "field 'textViewTerminalType'", TextView.class);
        target.textViewMnemonicCode = Utils.findRequiredViewAsType(source, R.id.textView_mnemonic_code, "field 'textViewMnemonicCode'", TextView.class);
        target.textViewCompany = Utils.findRequiredViewAsType(source, R.id.textView_company, "field 'textViewCompany'", TextView.class);
        target.textViewDepartment = Utils.findRequiredViewAsType(source, R.id.textView_department, "field 'textViewDepartment'", TextView.class);
        target.textViewManager = Utils.findRequiredViewAsType(source, R.id.textView_manager, "field 'textViewManager'", TextView.class);
        target.textViewCodeNew = Utils.findRequiredViewAsType(source, R.id.textView_code_new, "field 'textViewCodeNew'", TextView.class);
        target.textViewManagerTel = Utils.findRequiredViewAsType(source, R.id.textView_manager_tel, "field 'textViewManagerTel'", TextView.class);
        target.textViewOrderType = Utils.findRequiredViewAsType(source, R.id.textView_order_type, "field 'textViewOrderType'", TextView.class);
        target.textViewOrderCycleType = Utils.findRequiredViewAsType(source, R.id.textView_order_cycle_type, "field 'textViewOrderCycleType'", TextView.class);
        target.textViewOrderCycle = Utils.findRequiredViewAsType(source, R.id.textView_order_cycle, "field 'textViewOrderCycle'", TextView.class);
        target.textViewOrderTel = Utils.findRequiredViewAsType(source, R.id.textView_order_tel, "field 'textViewOrderTel'", TextView.class);
        target.textViewSettlementType = Utils.findRequiredViewAsType(source, R.id.textView_settlement_type, "field 'textViewSettlementType'", TextView.class);
        target.textViewBusinessstatus = Utils.findRequiredViewAsType(source, R.id.textView_businessstatus, "field 'textViewBusinessstatus'", TextView.class);
        target.textViewSize = Utils.findRequiredViewAsType(source, R.id.textView_size, "field 'textViewSize'", TextView.class);
        target.textViewMarket = Utils.findRequiredViewAsType(source, R.id.textView_market, "field 'textViewMarket'", TextView.class);
        target.textViewBusinessCircle = Utils.findRequiredViewAsType(source, R.id.textView_business_circle, "field 'textViewBusinessCircle'", TextView.class);
        target.textViewIsclub = Utils.findRequiredViewAsType(source, R.id.textView_isclub, "field 'textViewIsclub'", TextView.class);
        target.textViewOrderArea = Utils.findRequiredViewAsType(source, R.id.textView_order_area, "field 'textViewOrderArea'", TextView.class);
        // The invoice and bank fields follow the same required-lookup rule. A layout change that
        // drops one of these ids breaks the whole screen's binding, not just this field.
        target.textViewInvoiceType = Utils.findRequiredViewAsType(source, R.id.textView_invoice_type, "field 'textViewInvoiceType'", TextView.class);
        target.textViewInvoiceCustomerCode = Utils.findRequiredViewAsType(source, R.id.textView_invoice_customer_code, "field 'textViewInvoiceCustomerCode'", TextView.class);
        target.textViewInvoiceCompany = Utils.findRequiredViewAsType(source, R.id.textView_invoice_company, "field 'textViewInvoiceCompany'", TextView.class);
        target.textViewBankOriginalNumber = Utils.findRequiredViewAsType(source, R.id.textView_bank_original_number, "field 'textViewBankOriginalNumber'", TextView.class);
        target.textViewBankOriginal = Utils.findRequiredViewAsType(source, R.id.textView_bank_original, "field 'textViewBankOriginal'", TextView.class);
        target.textViewTaxNum = Utils.findRequiredViewAsType(source, R.id.textView_tax_num, "field 'textViewTaxNum'", TextView.class);
        target.textViewIsFunctionShop = Utils.findRequiredViewAsType(source, R.id.textView_is_function_shop, "field 'textViewIsFunctionShop'", TextView.class);
        target.textViewIsChain = Utils.findRequiredViewAsType(source, R.id.textView_is_chain, "field 'textViewIsChain'", TextView.class);
        target.textViewChainType = Utils.findRequiredViewAsType(source, R.id.textView_chain_type, "field 'textViewChainType'", TextView.class);
        target.textViewRemark = Utils.findRequiredViewAsType(source, R.id.textView_remark, "field 'textViewRemark'", TextView.class);
        target.textViewIsBigCustomers = Utils.findRequiredViewAsType(source, R.id.textView_is_big_customers, "field 'textViewIsBigCustomers'", TextView.class);
        target.textViewIsOnlinePayment = Utils.findRequiredViewAsType(source, R.id.textView_is_online_payment, "field 'textViewIsOnlinePayment'", TextView.class);
        target.textViewStep = Utils.findRequiredViewAsType(source, R.id.textView_step, "field 'textViewStep'", TextView.class);
        target.textViewGLevel = Utils.findRequiredViewAsType(source, R.id.textView_g_level, "field 'textViewGLevel'", TextView.class);
        // The last lookup. By this point the constructor has assigned 69 fields, one ImageView and
        // 68 TextViews, and unbind() clears exactly these 69.
        target.textViewSendRoute = Utils.findRequiredViewAsType(source, R.id.textView_send_route, "field 'textViewSendRoute'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the method clear this.target first and still reach the activity's
        // fields afterwards.
        XuKeZhengDetailActivity target = this.target;
        // This makes unbind() single-use. For example, a first call nulls the fields and
        // this.target; a second call finds target null and throws IllegalStateException before
        // touching anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding stops pointing at the activity even
        // while it resets that activity's views.
        this.target = null;

        // From here on, each field assigned in the constructor is set back to null. Afterwards the
        // activity no longer references its views, so code that reads these fields after unbind()
        // gets null.
        target.idPhoto = null;
        target.textViewName = null;
        target.textViewCardNumber = null;
        target.textViewCardType = null;
        target.textViewCardAddress = null;
        target.textViewContactName = null;
        target.tvResidence = null;
        target.textViewContactTel = null;
        target.tvTel = null;
        target.textViewContactAddress = null;
        target.tvCar = null;
        target.textViewLicense = null;
        target.textViewSpecialClass = null;
        target.textViewCustomer = null;
        target.textViewCode = null;
        target.textViewGCode = null;
        target.textViewJCustomer = null;
        target.textViewCusStatus = null;
        target.textViewUser = null;
        target.textViewTel = null;
        target.textViewAddress = null;
        target.textViewNature = null;
        target.textViewArea = null;
        target.textViewGroups = null;
        target.textViewBusinessLicense = null;
        target.textViewLicenseStartdate = null;
        target.textViewLicenseEnddate = null;
        target.textViewStandbyTel1 = null;
        target.textViewStandbyTel2 = null;
        target.textViewCigaretteAreaJ = null;
        target.textViewCigaretteAreaL = null;
        target.textViewCigaretteAreaP = null;
        target.textViewShopNumber = null;
        target.textViewAverageAge = null;
        // The order matches the constructor, which makes it easy to check that every bound field
        // also appears here when one is added or removed.
        target.textViewEducation = null;
        target.textViewStores = null;
        target.textViewTerminalType = null;
        target.textViewMnemonicCode = null;
        target.textViewCompany = null;
        target.textViewDepartment = null;
        target.textViewManager = null;
        target.textViewCodeNew = null;
        target.textViewManagerTel = null;
        target.textViewOrderType = null;
        target.textViewOrderCycleType = null;
        target.textViewOrderCycle = null;
        target.textViewOrderTel = null;
        target.textViewSettlementType = null;
        target.textViewBusinessstatus = null;
        target.textViewSize = null;
        target.textViewMarket = null;
        target.textViewBusinessCircle = null;
        target.textViewIsclub = null;
        target.textViewOrderArea = null;
        target.textViewInvoiceType = null;
        target.textViewInvoiceCustomerCode = null;
        target.textViewInvoiceCompany = null;
        target.textViewBankOriginalNumber = null;
        target.textViewBankOriginal = null;
        target.textViewTaxNum = null;
        target.textViewIsFunctionShop = null;
        target.textViewIsChain = null;
        target.textViewChainType = null;
        target.textViewRemark = null;
        target.textViewIsBigCustomers = null;
        target.textViewIsOnlinePayment = null;
        target.textViewStep = null;
        target.textViewGLevel = null;
        target.textViewSendRoute = null;
    }
}
