/*
 * Drives the licence reissue, suspend, close and resume jobs through the app's screens using the
 * JobTest helpers next, click, type and waitFor, plus helpers shared with the on-site and task
 * licence tests. The path is holder, then idCard, then the job's own reason screen, then submit,
 * and each step starts from the activity the previous one returned. submit reads the newest entry
 * of the backend store's "applications" array. That is correct only because the @Before method
 * trims the array back to its first, seeded entry before every test. Recognition answers must be
 * queued with OCR.answerNext before the picture they belong to is picked.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BuBanMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.HuiFUMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.TingYeMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.XieYeMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.Complete2Activity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.TingYeDcardMessageConformActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.pickPicture;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.service;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: reissue, suspend, close and resume a licence, from the tile "现场办证" to the application stored. */
public class LicenceReissueJobTest extends JobTest {

    /**
     * Front-side recognition answer. idCard asserts that the confirm screen shows its 公民身份号码
     * value, so the two must change together.
     */
    static final String FRONT = "{\"direction\":0,\"words_result\":{\"姓名\":{\"words\":\"李娜\"},\"性别\":{\"words\":\"女\"},\"民族\":{\"words\":\"汉\"},"
            + "\"公民身份号码\":{\"words\":\"410105198505050022\"},\"住址\":{\"words\":\"郑州市金水区文化路66号\"},\"出生\":{\"words\":\"19850505\"}}}";
    /**
     * Back-side recognition answer, queued just before the back picture is picked.
     */
    static final String BACK = "{\"words_result\":{\"签发机关\":{\"words\":\"郑州市公安局金水分局\"},\"签发日期\":{\"words\":\"20150101\"},\"失效日期\":{\"words\":\"20350101\"}}}";

    /** Picks the licence at the row in the popup's service: the holder's ID card screen. */
    static TingYeZhengJianActivity holder(int button, int row) throws Exception {
        // service(button) opens the chosen service from the popup, and next waits for the licence
        // list that it starts.
        CustTingYeActivity licences = next(service(button), CustTingYeActivity.class);
        RecyclerView list = (RecyclerView) licences.findViewById(R.id.srv_test);
        // The count must exceed row + 1, so row 2 needs at least four items, which is the count
        // the first test expects.
        waitFor(() -> list.getAdapter().getItemCount() > row + 1);
        clickRow(list, row);
        TingYeCustomerActivity holder = next(licences, TingYeCustomerActivity.class);
        // The customer name loads asynchronously, and bt_next is pressed only once it is
        // non-empty.
        waitFor(() -> ((TextView) holder.findViewById(R.id.tv_cus_name)).getText().length() > 0);
        click(holder, R.id.bt_next);
        return next(holder, TingYeZhengJianActivity.class);
    }

    /** The holder's ID card, both sides read, confirmed. */
    static TingYeDcardMessageConformActivity idCard(int button, int row) throws Exception {
        TingYeZhengJianActivity card = holder(button, row);
        // Each answer is queued immediately before its own pick, which pairs FRONT with
        // iv_idcard_frond and BACK with iv_idcard_back.
        OCR.answerNext(FRONT);
        pickPicture(card, R.id.iv_idcard_frond);
        OCR.answerNext(BACK);
        pickPicture(card, R.id.iv_idcard_back);
        SharedPreferences eqb = card.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // bt_next is pressed only after all three keys are in the "eqb" preferences. With no
        // recognition, the first test shows that the press is refused with "请先进行拍照识别".
        waitFor(() -> eqb.contains("frontAddress") && eqb.contains("backAddress") && eqb.contains("signDepart"));
        click(card, R.id.bt_next);
        TingYeDcardMessageConformActivity confirm = next(card, TingYeDcardMessageConformActivity.class);
        assertEquals("410105198505050022", ((TextView) confirm.findViewById(R.id.tv_idnumber)).getText().toString());
        click(confirm, R.id.bt_next);
        // Accepting this dialog lets the flow move on to the job's own screen, which callers then
        // obtain with next(confirm, ...).
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    /** The supporting documents left out, signed, and the application submitted: the application stored, the last one. */
    static JSONObject submit(UploadAssistDocActivity assist, Class<? extends android.app.Activity> detailType) throws Exception {
        // No supporting document is uploaded; bt_next is pressed straight away.
        click(assist, R.id.bt_next);
        CertificateSignActivity sign = next(assist, CertificateSignActivity.class);
        click(sign, R.id.tv_commit);
        CertificateHandleActivity signed = next(sign, CertificateHandleActivity.class);
        click(signed, R.id.bt_next);
        // detailType must be the detail screen that this job reaches, otherwise next fails to find
        // it.
        android.app.Activity detail = next(signed, detailType);
        click(detail, R.id.bt_next);
        if (detail instanceof HuiFUMessageDetailActivity) { // a resumption asks whether the shop is to be checked on site: not now
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                    && "资料提交完成，要进行实地核查吗？".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // Waiting for Complete2Activity ensures the submission has finished before the store is
        // read below.
        next(detail, Complete2Activity.class);
        // The last entry is the one this flow added, because the @Before method left only the
        // seeded entry. For example, seed plus one submission gives length 2, and index 1 is
        // returned.
        JSONArray applications = backend.store().seed().getJSONArray("applications");
        return applications.getJSONObject(applications.length() - 1);
    }

    /** The licences are left free for each test: the applications that a test before added are taken out. */
    @Before
    public void onlyTheSeededApplications() throws Exception {
        // Removes entries from the end until only index 0 remains. With three entries it removes
        // index 2 and then index 1; with one or none it does nothing.
        JSONArray applications = backend.store().seed().getJSONArray("applications");
        while (applications.length() > 1) applications.remove(applications.length() - 1);
    }

    /** What jobs 7 and 8 rest on: a licence with an application under way is refused; the ID card wants both sides, read. */
    @Test
    public void licenceUnderWayIsRefusedAndTheIdCardMustBeRead() throws Exception {
        // Opens the suspension list directly, without holder, because the row 1 click below opens
        // no customer screen.
        CustTingYeActivity licences = next(service(R.id.ll_tingye), CustTingYeActivity.class);
        RecyclerView list = (RecyclerView) licences.findViewById(R.id.srv_test);
        // Four licences are expected. Row 1 has an application under way and is refused; row 2 is
        // free and is the one the other jobs use.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        clickRow(list, 1);
        assertEquals(true, LicenceOnSiteJobTest.dialogMessage().contains("当前有申请正在进行中"));
        // holder opens the service again from the popup, this time on the free row.
        TingYeZhengJianActivity card = holder(R.id.ll_tingye, 2);
        click(card, R.id.bt_next);
        assertEquals("请先进行拍照识别", LicenceOnSiteJobTest.dialogMessage());
        // No answer is queued, so the recognition fails.
        pickPicture(card, R.id.iv_idcard_frond); // the recogniser reads nothing
        // The latest dialog may be the upload's loading dialog, so every shown dialog is searched
        // for the error.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof AlertDialog // behind the upload's loading dialog
                && "识别出错！请确认是身份证正面吗？".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))));
    }

    /** Job 7: a reissue of the licence's original; one of neither original nor copy is refused. */
    @Test
    public void reissueIsSubmittedForTheOriginal() throws Exception {
        // The reissue flow starts from the btn_keyirenyuan service and reaches BuBanShiYouActivity
        // after the ID card is confirmed.
        BuBanShiYouActivity reason = next(idCard(R.id.btn_keyirenyuan, 2), BuBanShiYouActivity.class);
        type(reason, R.id.tv_lianxiren, "李娜");
        type(reason, R.id.tv_lianxitel, "13533330002");
        // The first press, with neither original nor copy ticked, must give the toast. Only then
        // is cb_zhengben ticked and the form pressed again.
        click(reason, R.id.btn_customer);
        waitForToast("请选择补办正本或者副本");
        click(reason, R.id.cb_zhengben);
        click(reason, R.id.btn_customer);
        JSONObject apply = submit(next(reason, UploadAssistDocActivity.class), BuBanMessageDetailActivity.class);
        // apply_type 7 marks a reissue, and certificates_type 1 records the ticked original.
        assertEquals("7", apply.getString("apply_type"));
        assertEquals("410105100002", apply.getString("license"));
        assertEquals("410105198505050022", apply.getString("idcard"));
        assertEquals("1", apply.getString("certificates_type")); // the original
    }

    /** Job 8, suspending: the licence's two sides, then the time and reason. */
    @Test
    public void suspensionIsSubmittedWithTheLicenceAndReason() throws Exception {
        // After the ID card is confirmed, the suspension continues to the licence's photo screen.
        BaccoLicenceActivity licence = next(idCard(R.id.ll_tingye, 2), BaccoLicenceActivity.class);
        // Pressed before any upload, this shows the photo prompt and stays on the screen.
        click(licence, R.id.bt_next);
        assertEquals("请先进行拍照上传！", LicenceOnSiteJobTest.dialogMessage());
        JSONObject apply = suspend(licence);
        assertEquals("4", apply.getString("apply_type"));
        assertEquals("店面装修", apply.getString("reason"));
        // Matches the value that suspend types into tv_endtime.
        assertEquals("2027-02-20", apply.getString("end_date"));
    }

    /** Job 8, suspending with a card whose validity has no end date stored: submitted, the end left empty; the card's screen takes the site's ownership picked. */
    @Test
    public void suspensionIsSubmittedWithoutTheCardsEndDate() throws Exception {
        // idCard returns the confirm screen, which stays reachable for choosing the ownership and
        // for changing the stored card data.
        TingYeDcardMessageConformActivity card = idCard(R.id.ll_tingye, 2);
        click(card, R.id.ll_select_layout);
        // rg_select_two in the popup gives the 长期租赁 ownership asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rg_select_two).performClick();
        assertEquals("长期租赁", ((TextView) card.findViewById(R.id.tv_area_owership)).getText().toString());
        // The validity is overwritten with a start only, and commit writes it synchronously before
        // the licence screen continues.
        card.getSharedPreferences("eqb", Context.MODE_PRIVATE).edit().putString("effectiveDate", "2015.01.01 -").commit();
        // The licence screen was already started by the confirm dialog in idCard, so next only
        // collects it.
        JSONObject apply = suspend(next(card, BaccoLicenceActivity.class));
        // "2015.01.01 -" becomes "2015.01.01" after trimming, and because no end follows the dash,
        // val_date1 stays empty.
        assertEquals("2015.01.01", apply.getString("val_date").trim());
        assertEquals("", apply.getString("val_date1"));
    }

    /** The licence's two sides uploaded, then the time and reason given: the suspension as submitted. */
    private JSONObject suspend(BaccoLicenceActivity licence) throws Exception {
        // Both sides are picked first, and the wait then requires both upload URLs in "eqb" to be
        // non-empty before bt_next.
        pickPicture(licence, R.id.iv_bacco_frond);
        pickPicture(licence, R.id.iv_bacco_back);
        SharedPreferences eqb = licence.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        waitFor(() -> !eqb.getString("baccoFrontInterUrl", "").isEmpty() && !eqb.getString("baccoBackInterUrl", "").isEmpty());
        click(licence, R.id.bt_next);
        TingYeShiYouActivity reason = next(licence, TingYeShiYouActivity.class);
        type(reason, R.id.tv_lianxiren, "李娜");
        type(reason, R.id.tv_lianxitel, "13533330002");
        // The dates are typed as text. tv_endtime becomes the end_date asserted by the suspension
        // test.
        type(reason, R.id.tv_starttime, "2026-12-20");
        type(reason, R.id.tv_endtime, "2027-02-20");
        type(reason, R.id.text_yuanyin, "店面装修");
        click(reason, R.id.btn_customer);
        // A suspension ends on TingYeMessageDetailActivity.
        return submit(next(reason, UploadAssistDocActivity.class), TingYeMessageDetailActivity.class);
    }

    /** Job 8, closing: the reason is asked for. */
    @Test
    public void closingIsSubmittedWithItsReason() throws Exception {
        // The closing flow starts from ll_xieye and reaches XieYeShiYouActivity.
        XieYeShiYouActivity reason = next(idCard(R.id.ll_xieye, 2), XieYeShiYouActivity.class);
        type(reason, R.id.tv_lianxiren, "李娜");
        type(reason, R.id.tv_lianxitel, "13533330002");
        // Pressed without a reason, the form is refused with a dialog and stays open for the
        // reason to be typed.
        click(reason, R.id.btn_customer);
        assertEquals("请填写歇业原因!", LicenceOnSiteJobTest.dialogMessage());
        type(reason, R.id.text_yuanyin, "不再经营");
        click(reason, R.id.btn_customer);
        JSONObject apply = submit(next(reason, UploadAssistDocActivity.class), XieYeMessageDetailActivity.class);
        // apply_type 5 marks a closing, and the stored reason is the text typed.
        assertEquals("5", apply.getString("apply_type"));
        assertEquals("不再经营", apply.getString("reason"));
    }

    /** Job 8, resuming the suspended licence. */
    @Test
    public void resumptionIsSubmittedForTheSuspendedLicence() throws Exception {
        // Row 1 of the resumption service's list, whose licence the assertion below expects to be
        // 410102100003.
        HuiFuShiYouActivity reason = next(idCard(R.id.ll_huifuyingye, 1), HuiFuShiYouActivity.class);
        type(reason, R.id.tv_lianxiren, "王磊");
        type(reason, R.id.tv_lianxitel, "13533330003");
        type(reason, R.id.tv_starttime, "2026-10-01");
        type(reason, R.id.tv_endtime, "2027-01-01");
        // tv_huifuendtime holds the resume date, stored as resume_date.
        type(reason, R.id.tv_huifuendtime, "2026-12-20");
        type(reason, R.id.text_yuanyin, "装修完毕");
        click(reason, R.id.btn_customer);
        // The resumption's detail screen brings up the on-site check question that submit
        // declines.
        JSONObject apply = submit(next(reason, UploadAssistDocActivity.class), HuiFUMessageDetailActivity.class);
        // apply_type 6 marks a resumption.
        assertEquals("6", apply.getString("apply_type"));
        assertEquals("410102100003", apply.getString("license"));
        assertEquals("2026-12-20", apply.getString("resume_date"));
    }
}
