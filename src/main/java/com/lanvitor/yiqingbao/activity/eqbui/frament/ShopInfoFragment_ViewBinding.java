/*
 * Connects ShopInfoFragment's view fields to an inflated layout and later releases them. The
 * constructor looks up each id in the source view and casts it to ImageView or TextView.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type, so the layout
 * must contain all of them. unbind clears the same fields and the stored target, and calling
 * unbind a second time throws IllegalStateException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ShopInfoFragment_ViewBinding implements Unbinder {
  @UiThread
  public ShopInfoFragment_ViewBinding(ShopInfoFragment target, View source) {
    // The target is kept so that unbind can reach the same fragment later.
    this.target = target;

    // The quoted field name is used in the exception message when the view is absent from the
    // layout.
    target.baseFrontPicture = Utils.findRequiredViewAsType(source, R.id.fragment_base_front_picture, "field 'baseFrontPicture'", ImageView.class);
    target.baseBackPicture = Utils.findRequiredViewAsType(source, R.id.fragment_base_back_picture, "field 'baseBackPicture'", ImageView.class);
    target.baseCompanyNature = Utils.findRequiredViewAsType(source, R.id.fragment_base_company_nature, "field 'baseCompanyNature'", TextView.class);
    target.baseGroup = Utils.findRequiredViewAsType(source, R.id.fragment_base_group, "field 'baseGroup'", TextView.class);
    target.baseIsshop = Utils.findRequiredViewAsType(source, R.id.fragment_base_isshop, "field 'baseIsshop'", TextView.class);
    target.baseTerminalType = Utils.findRequiredViewAsType(source, R.id.fragment_base_terminal_type, "field 'baseTerminalType'", TextView.class);
    target.baseMnemonicCode = Utils.findRequiredViewAsType(source, R.id.fragment_base_mnemonic_code, "field 'baseMnemonicCode'", TextView.class);
    target.baseCompany = Utils.findRequiredViewAsType(source, R.id.fragment_base_company, "field 'baseCompany'", TextView.class);
    target.baseDepartment = Utils.findRequiredViewAsType(source, R.id.fragment_base_department, "field 'baseDepartment'", TextView.class);
    target.baseManager = Utils.findRequiredViewAsType(source, R.id.fragment_base_manager, "field 'baseManager'", TextView.class);
    target.basecodeNew = Utils.findRequiredViewAsType(source, R.id.fragment_basecode_new, "field 'basecodeNew'", TextView.class);
    target.baseorderType = Utils.findRequiredViewAsType(source, R.id.fragment_baseorder_type, "field 'baseorderType'", TextView.class);
    target.baseorderCycle = Utils.findRequiredViewAsType(source, R.id.fragment_baseorder_cycle, "field 'baseorderCycle'", TextView.class);
    target.baseorderTel = Utils.findRequiredViewAsType(source, R.id.fragment_baseorder_tel, "field 'baseorderTel'", TextView.class);
    target.basesettlementType = Utils.findRequiredViewAsType(source, R.id.fragment_basesettlement_type, "field 'basesettlementType'", TextView.class);
    target.basebusinessstatus = Utils.findRequiredViewAsType(source, R.id.fragment_basebusinessstatus, "field 'basebusinessstatus'", TextView.class);
    target.basemarket = Utils.findRequiredViewAsType(source, R.id.fragment_basemarket, "field 'basemarket'", TextView.class);
    target.basebusinessCircle = Utils.findRequiredViewAsType(source, R.id.fragment_basebusiness_circle, "field 'basebusinessCircle'", TextView.class);
    target.baseisclub = Utils.findRequiredViewAsType(source, R.id.fragment_baseisclub, "field 'baseisclub'", TextView.class);
    target.baseorderArea = Utils.findRequiredViewAsType(source, R.id.fragment_baseorder_area, "field 'baseorderArea'", TextView.class);
    target.baseinvoiceType = Utils.findRequiredViewAsType(source, R.id.fragment_baseinvoice_type, "field 'baseinvoiceType'", TextView.class);
    target.baseinvoiceCustomerCode = Utils.findRequiredViewAsType(source, R.id.fragment_baseinvoice_customer_code, "field 'baseinvoiceCustomerCode'", TextView.class);
    target.baseinvoiceCompany = Utils.findRequiredViewAsType(source, R.id.fragment_baseinvoice_company, "field 'baseinvoiceCompany'", TextView.class);
    target.baseisFunctionShop = Utils.findRequiredViewAsType(source, R.id.fragment_baseis_function_shop, "field 'baseisFunctionShop'", TextView.class);
    target.baseisChain = Utils.findRequiredViewAsType(source, R.id.fragment_baseis_chain, "field 'baseisChain'", TextView.class);
    target.basechainType = Utils.findRequiredViewAsType(source, R.id.fragment_basechain_type, "field 'basechainType'", TextView.class);
    target.basesendRoute = Utils.findRequiredViewAsType(source, R.id.fragment_basesend_route, "field 'basesendRoute'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoFragment target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field assigned in the constructor to null drops the fragment's references to
    // the old view tree after onDestroyView; the fragment must not use these fields until it binds
    // again.
    target.baseFrontPicture = null;
    target.baseBackPicture = null;
    target.baseCompanyNature = null;
    target.baseGroup = null;
    target.baseIsshop = null;
    target.baseTerminalType = null;
    target.baseMnemonicCode = null;
    target.baseCompany = null;
    target.baseDepartment = null;
    target.baseManager = null;
    target.basecodeNew = null;
    target.baseorderType = null;
    target.baseorderCycle = null;
    target.baseorderTel = null;
    target.basesettlementType = null;
    target.basebusinessstatus = null;
    target.basemarket = null;
    target.basebusinessCircle = null;
    target.baseisclub = null;
    target.baseorderArea = null;
    target.baseinvoiceType = null;
    target.baseinvoiceCustomerCode = null;
    target.baseinvoiceCompany = null;
    target.baseisFunctionShop = null;
    target.baseisChain = null;
    target.basechainType = null;
    target.basesendRoute = null;
  }

  /**
   * This field is non-null from construction until unbind and also serves as the already-unbound
   * flag.
   */
  private ShopInfoFragment target;
}
