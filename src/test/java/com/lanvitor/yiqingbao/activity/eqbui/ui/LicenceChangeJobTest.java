/*
 * Two Robolectric tests walk the licence change job from the popup's button to the application the
 * backend stores. changeItems is the shared path: it picks a licence row, waits for the holder's
 * name, takes and confirms the ID card with LicenceOnSiteJobTest's helpers, skips the photo and
 * returns the change-items screen. Each test then chooses items and goes on through licence
 * pictures or service options, the detail screen and the finished screen. Each test ends by
 * reading the last entry of the seed's applications array. The store is shared, so the second test
 * appends a licence to the seed before the list is loaded.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengIDcardMessageConformActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.Complete2Activity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.UploadTakeOfficeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.confirmIdCard;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.dialogMessage;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.pickPicture;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.service;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.takeIdCard;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a licence change ("变更"), from the tile "现场办证" to the application stored. */
public class LicenceChangeJobTest extends JobTest {

    /** The change items of the licence at row (of rows listed, with their refresh and load-more rows) that shows the name; its ID card read and confirmed, the photo skipped. */
    private static BianGengXiangActivity changeItems(int rows, int row, String name) throws Exception {
        // service logs in, taps the 现场办证 tile and presses the popup's button, here the one that
        // opens the licence list.
        CustTingYeActivity licences = next(service(R.id.btn_wuliubaoguo), CustTingYeActivity.class);
        RecyclerView list = (RecyclerView) licences.findViewById(R.id.srv_test);
        // The count takes in the refresh and load-more rows. For example, changeItems(4, 2, ...)
        // waits for four adapter items and taps position 2.
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        clickRow(list, row);
        TingYeCustomerActivity holder = next(licences, TingYeCustomerActivity.class);
        // Waiting for the expected name makes sure the tapped row's holder is loaded before next
        // is pressed.
        waitFor(() -> name.equals(((TextView) holder.findViewById(R.id.tv_cus_name)).getText().toString()));
        click(holder, R.id.bt_next);
        BianGengZhengJianActivity idCard = next(holder, BianGengZhengJianActivity.class);
        takeIdCard(idCard);
        click(idCard, R.id.bt_next);
        BianGengIDcardMessageConformActivity confirm = next(idCard, BianGengIDcardMessageConformActivity.class);
        confirmIdCard(confirm);
        BianGengImageActivity photo = next(confirm, BianGengImageActivity.class);
        click(photo, R.id.tv_skip);
        return next(photo, BianGengXiangActivity.class);
    }

    /** A change item, the licence's two sides, the signature; the holder's address and phone and the card's validity go with it. */
    @Test
    public void changeIsSubmittedWithTheLicencePicturesAndSignature() throws Exception {
        BianGengXiangActivity items = changeItems(4, 2, "万家便利");
        // Next with no item chosen is refused with a toast and stays on the screen.
        click(items, R.id.bt_next);
        waitForToast("请选择变更项");
        // Row 0 is the first change item, stored as change_item "[1]". Rows 0 and 1 together give
        // "[1, 2]" in the other test.
        clickRow((RecyclerView) items.findViewById(R.id.rv_condition_recycler), 0);
        click(items, R.id.bt_next);
        BaccoLicenceActivity licence = next(items, BaccoLicenceActivity.class);
        pickPicture(licence, R.id.iv_bacco_frond);
        pickPicture(licence, R.id.iv_bacco_back);
        SharedPreferences eqb = licence.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // Both pictures must be uploaded, their URLs saved in the eqb preferences, before next is
        // pressed.
        waitFor(() -> !eqb.getString("baccoFrontInterUrl", "").isEmpty() && !eqb.getString("baccoBackInterUrl", "").isEmpty());
        click(licence, R.id.bt_next);
        UploadAssistDocActivity assist = next(licence, UploadAssistDocActivity.class);
        click(assist, R.id.bt_next);
        CertificateSignActivity sign = next(assist, CertificateSignActivity.class);
        click(sign, R.id.tv_commit);
        CertificateHandleActivity signed = next(sign, CertificateHandleActivity.class);
        click(signed, R.id.bt_next);
        BianGengMessageDetailActivity detail = next(signed, BianGengMessageDetailActivity.class);
        assertEquals("郑州市金水区文化路66号", ((TextView) detail.findViewById(R.id.tv_company_address)).getText().toString());
        click(detail, R.id.bt_next);
        Complete2Activity done = next(detail, Complete2Activity.class);
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.bt_next)).getText().toString());
        click(done, R.id.bt_next);
        next(done, XinBanTabActivity.class);
        // The last entry of applications is the one this submission added.
        JSONArray applications = backend.store().seed().getJSONArray("applications");
        JSONObject apply = applications.getJSONObject(applications.length() - 1);
        assertEquals("3", apply.getString("apply_type"));
        assertEquals("410105100002", apply.getString("license"));
        assertEquals("[1]", apply.getString("change_item"));
        // The fields are joined into one string so that one assertion checks them all. The "-"
        // between val_date and val_date1 must match the expected text exactly, spaces included.
        assertEquals("郑州市金水区文化路66号 13533330002 2015.01.01 - 2035.01.01", apply.getString("business_address") + " "
                + apply.getString("contact_tel") + " " + apply.getString("val_date") + "-" + apply.getString("val_date1"));
        // Each picture field holds a path under files/, set by the upload of that picture or
        // signature.
        for (String picture : new String[]{"license_original", "license_copy", "sign_url"}) assertTrue(apply.getString(picture).startsWith("files/"));
    }

    /** An enterprise's change of both items with 实地核查 ticked: an empty name, refused, shows as the name that would be sent; the new name and operator, entered from the confirmation, are stored, and the submit leads on to the on-site check. */
    @Test
    public void enterpriseChangeStoresTheNewNameAndOperatorAndGoesOnToTheOnSiteCheck() throws Exception {
        JSONArray stored = backend.store().seed().getJSONArray("licences"); // the seed's enterprise licence, in business
        // Copying licence 2 through toString and a new JSONObject leaves the original untouched.
        // The copy gets its own number and status "1".
        stored.put(new JSONObject(stored.getJSONObject(2).toString()).put("license", "410102100004").put("status", "1"));
        // With the appended licence the list has one row more: five adapter items, the copy at row
        // 3.
        BianGengXiangActivity items = changeItems(5, 3, "百姓便利店");
        clickRow((RecyclerView) items.findViewById(R.id.rv_condition_recycler), 0);
        clickRow((RecyclerView) items.findViewById(R.id.rv_condition_recycler), 1);
        click(items, R.id.bt_next);
        BaccoLicenceActivity licence = next(items, BaccoLicenceActivity.class);
        // Skipping the licence pictures leads to the take-office upload for this licence, which is
        // skipped too.
        click(licence, R.id.tv_skip);
        UploadTakeOfficeActivity takeOffice = next(licence, UploadTakeOfficeActivity.class);
        click(takeOffice, R.id.tv_skip);
        ServiceSelectActivity services = next(takeOffice, ServiceSelectActivity.class);
        TextView assist = find(services.getWindow().getDecorView(), "辅助资料"); // the option labelled 辅助资料 leads on to the supporting documents' upload
        assist.performClick();
        click(services, R.id.btn_next);
        // Only the started intent is checked here, and that screen is not followed.
        assertEquals(UploadAssistDocActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        // The test relies on the second tap clearing the option, so that with ll_check ticked next
        // leads to the detail screen instead of the upload.
        assist.performClick();
        click(services, R.id.ll_check);
        click(services, R.id.btn_next);
        BianGengMessageDetailActivity detail = next(services, BianGengMessageDetailActivity.class);
        click(detail, R.id.tv_change_shop_message);
        BianGengShiXiangActivity refused = next(detail, BianGengShiXiangActivity.class);
        // An empty name is typed to be refused by the dialog checked below.
        type(refused, R.id.tv_qiyemingcheng, "");
        click(refused, R.id.btn_customer);
        assertEquals("名称不能为空!", dialogMessage());
        // Robolectric does not pass results between activities by itself, so RESULT_CANCELED is
        // handed to the detail screen by hand.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
        click(detail, R.id.tv_change_shop_message);
        BianGengShiXiangActivity names = next(detail, BianGengShiXiangActivity.class);
        type(names, R.id.tv_qiyemingcheng, "百姓超市");
        type(names, R.id.tv_fuzeren, "赵强");
        click(names, R.id.btn_customer);
        // The result data is null, so the new name that the detail screen shows does not come from
        // the result intent.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(names).getResultCode(), null);
        assertEquals("百姓超市", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
        click(detail, R.id.bt_next);
        Complete2Activity done = next(detail, Complete2Activity.class);
        assertEquals("提交成功，进行实地核查", ((TextView) done.findViewById(R.id.bt_next)).getText().toString());
        click(done, R.id.bt_next);
        // With the on-site check chosen, the finished screen leads to SelectXinBanTypeActivity,
        // not to XinBanTabActivity as in the first test.
        next(done, SelectXinBanTypeActivity.class);
        JSONArray applications = backend.store().seed().getJSONArray("applications");
        JSONObject apply = applications.getJSONObject(applications.length() - 1);
        // Expected: type "3" for a change, the copied licence's number, items [1, 2], and the new
        // name and operator typed above.
        assertEquals("3 410102100004 [1, 2] 百姓超市 赵强", apply.getString("apply_type") + " " + apply.getString("license") + " "
                + apply.getString("change_item") + " " + apply.getString("business_name") + " " + apply.getString("business_user"));
        // The stored application's id must also be kept in the eqb preferences under apply_mid.
        assertEquals(apply.getString("id"), done.getSharedPreferences("eqb", Context.MODE_PRIVATE).getString("apply_mid", ""));
    }
}
