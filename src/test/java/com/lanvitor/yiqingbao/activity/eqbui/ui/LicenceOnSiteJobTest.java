/*
 * Shared static helpers and three Robolectric tests for the new-licence service of the 现场办证 popup.
 * service logs in and presses a popup button. pickPicture feeds a generated PNG through the album
 * pick and the Durban crop. takeIdCard and confirmIdCard use answers queued with OCR.answerNext
 * and the confirmation dialog. placeAndShop sets location system properties and fills the shop
 * form. signAndSubmit signs, submits and returns the last stored application. The change and
 * continuation tests reuse these helpers. Each recogniser answer must be queued before the picture
 * it reads is picked, and the location before the map screen opens.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan01Fragment;

import com.yanzhenjie.durban.DurbanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the licence services of the main tab's tile "现场办证" and its popup (6, 7 and 8, and 9 in their own classes, as they leave an application open for a licence). */
public class LicenceOnSiteJobTest extends JobTest {

    /** Logs in, taps the tile "现场办证" and, in its popup, the given service. */
    static EQB1MainActivity service(int button) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        // Position 0 of the grid is the 现场办证 tile, and clicking it opens the popup.
        tiles.performItemClick(null, 0, 0);
        // The button is looked up in the application's latest popup window, the one the tile just
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return main;
    }

    /** Taps the picture view, picks from the album a picture the test writes, and hands it through the crop screen back. */
    static void pickPicture(Activity screen, int view) throws Exception {
        click(screen, view);
        // The view's tap opens a popup whose getImage entry starts the album pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.getImage).performClick();
        File picture = new File(screen.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap is written as a PNG into the cache directory, so the screen gets a
            // real file to read. The same name is reused, so each call overwrites the last
            // picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The album pick is answered with RESULT_OK and the file's URI.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop intent exists only after the pick result has been received, so these two steps
        // keep this order.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        DurbanActivity cropped = Robolectric.buildActivity(DurbanActivity.class, crop.intent).create().get();
        // The crop screen is created from the screen's own intent, and its result code and data
        // are handed back unchanged.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropped).getResultCode(), shadowOf(cropped).getResultIntent());
    }

    static String dialogMessage() {
        // An alert dialog must already have been shown, as the latest one is read without a null
        // check.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Job 5: a new licence, from the holder's ID card, read by the recogniser, to the application in the to-do list. */
    @Test
    public void newLicenceIsSubmittedFromTheCardsToTheToDoList() throws Exception {
        XinBanZhengJianActivity idCard = next(service(R.id.btn_yixingbaoguo), XinBanZhengJianActivity.class);
        takeIdCard(idCard);
        click(idCard, R.id.bt_next);
        XinBanIDcardMessageConformActivity confirm = next(idCard, XinBanIDcardMessageConformActivity.class);
        confirmIdCard(confirm);
        XinBanImageActivity photo = next(confirm, XinBanImageActivity.class);
        pickPicture(photo, R.id.fl_layout);
        click(photo, R.id.btn_update);
        XinBanRecognitionLicenseActivity licence = next(photo, XinBanRecognitionLicenseActivity.class);
        // The answer is queued before the licence picture is picked, so the recogniser reads these
        // fields, with 有效期 and 证件编号 as "无".
        OCR.answerNext("{\"words_result\":{\"单位名称\":{\"words\":\"小明便利店\"},\"地址\":{\"words\":\"郑州市金水区花园路8号\"},\"法人\":{\"words\":\"王小明\"},"
                + "\"成立日期\":{\"words\":\"2020年01月01日\"},\"社会信用代码\":{\"words\":\"92410105MA0000001X\"},\"有效期\":{\"words\":\"无\"},\"证件编号\":{\"words\":\"无\"}}}");
        pickPicture(licence, R.id.iv_license_picture);
        SharedPreferences eqb = licence.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // The recognised name and address must be saved in the eqb preferences before next is
        // pressed.
        waitFor(() -> "小明便利店".equals(eqb.getString("companyName", "")) && !eqb.getString("licenceAddress", "").isEmpty());
        click(licence, R.id.bt_next);
        // The positive button accepts the dialog that next brings up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        XinBanShenFenQueRenActivity shop = placeAndShop(licence, "13912345678");
        UploadAssistDocActivity assist = next(shop, UploadAssistDocActivity.class);
        JSONObject apply = signAndSubmit(assist, XinBanShopMessageDetailActivity.class);
        // Expected: type "1", the card's number and issuing office, and the licence's name and
        // credit code, joined with spaces.
        assertEquals("1 410105198001010011 郑州市公安局 小明便利店 92410105MA0000001X", apply.getString("apply_type") + " " + apply.getString("idcard")
                + " " + apply.getString("agencies") + " " + apply.getString("business_name") + " " + apply.getString("reg_number"));
        // All five pictures, the signature included, must have been uploaded to paths under
        // files/.
        for (String picture : new String[]{"idcard_face", "idcard_back", "photo_url", "business_url", "sign_url"}) assertTrue(apply.getString(picture).startsWith("files/"));
    }

    /** The ID card goes on only with both sides taken and read upright; a holder on the blacklist is stopped with the entry. */
    @Test
    public void newLicenceIdCardIsCheckedUpToTheBlacklist() throws Exception {
        XinBanZhengJianActivity idCard = next(service(R.id.btn_yixingbaoguo), XinBanZhengJianActivity.class);
        click(idCard, R.id.bt_next);
        // With no picture taken, next is refused with a dialog.
        assertEquals("请先进行拍照识别", dialogMessage());
        // Changing direction from 0 to 2 makes the front be refused with the toast below.
        OCR.answerNext(ID_FRONT.replace("\"direction\":0", "\"direction\":2"));
        pickPicture(idCard, R.id.iv_idcard_frond);
        waitForToast("请导入或者重新拍摄照片");
        OCR.answerNext(ID_BACK);
        pickPicture(idCard, R.id.iv_idcard_back);
        SharedPreferences eqb = idCard.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // The back is read and saved, but the refused front leaves the card unable to go on.
        waitFor(() -> !eqb.getString("frontAddress", "").isEmpty() && !eqb.getString("backAddress", "").isEmpty() && !eqb.getString("signDepart", "").isEmpty());
        click(idCard, R.id.bt_next);
        assertEquals("性别未能识别成功，请重新拍摄身份证正面照!", dialogMessage());
        // The front address is kept so the wait below can tell the second front's read from the
        // first.
        String front = eqb.getString("frontAddress", "");
        // Only the ID number changes. The new number is the one the blacklist check below stops.
        OCR.answerNext(ID_FRONT.replace("410105198001010011", "410105198001019999"));
        pickPicture(idCard, R.id.iv_idcard_frond);
        // Both conditions must hold, so the wait ends only once the second front has been read.
        waitFor(() -> !eqb.getString("frontAddress", "").equals(front) && "410105198001019999".equals(eqb.getString("IDnumber", "")));
        click(idCard, R.id.bt_next);
        XinBanIDcardMessageConformActivity confirm = next(idCard, XinBanIDcardMessageConformActivity.class);
        click(confirm, R.id.bt_next);
        // Confirming the card brings up the blacklist popup, whose reason is returned.
        assertEquals("无证经营被处罚", blacklistEntry());
    }

    /** The business licence wants every field read (a credit code "无" gives way to the certificate number), its validity reopened at 长期 stays 长期; the shop's form every field and a valid phone off the blacklist. */
    @Test
    public void newLicenceBusinessLicenceAndShopFormAreChecked() throws Exception {
        XinBanZhengJianActivity idCard = next(service(R.id.btn_yixingbaoguo), XinBanZhengJianActivity.class);
        // The ID card and photo are skipped, so the shop form later lacks the holder's name and
        // address.
        click(idCard, R.id.tv_skip);
        XinBanImageActivity photo = next(idCard, XinBanImageActivity.class);
        click(photo, R.id.tv_skip);
        XinBanRecognitionLicenseActivity licence = next(photo, XinBanRecognitionLicenseActivity.class);
        // 法人 and 社会信用代码 are "无" here, and 证件编号 holds the number.
        OCR.answerNext("{\"words_result\":{\"单位名称\":{\"words\":\"小明便利店\"},\"地址\":{\"words\":\"郑州市金水区花园路8号\"},\"法人\":{\"words\":\"无\"},"
                + "\"成立日期\":{\"words\":\"2020年01月01日\"},\"社会信用代码\":{\"words\":\"无\"},\"有效期\":{\"words\":\"2040年01月01日\"},\"证件编号\":{\"words\":\"JY410105001\"}}}");
        pickPicture(licence, R.id.iv_license_picture);
        SharedPreferences eqb = licence.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        waitFor(() -> "小明便利店".equals(eqb.getString("companyName", "")) && !eqb.getString("licenceAddress", "").isEmpty());
        assertEquals("JY410105001", ((TextView) licence.findViewById(R.id.et_company_register_number)).getText().toString());
        // Each visit's result is handed back by hand. The first visit picks 长期, and the second
        // only presses next.
        for (int visit = 0; visit < 2; visit++) { // the validity set to 长期, then reopened and sent as it shows
            click(licence, R.id.et_youxiaoshijian);
            BianGengTimeActivity validity = next(licence, BianGengTimeActivity.class);
            if (visit == 0) click(validity, R.id.layout_changqi);
            click(validity, R.id.btn_xiayibu);
            shadowOf(licence).receiveResult(shadowOf(licence).getNextStartedActivityForResult().intent, shadowOf(validity).getResultCode(), shadowOf(validity).getResultIntent());
        }
        assertEquals("长期", ((TextView) licence.findViewById(R.id.et_youxiaoshijian)).getText().toString());
        click(licence, R.id.bt_next);
        // The operator was read as "无", so next is refused until a name is typed.
        assertEquals("经营者不对!", dialogMessage());
        type(licence, R.id.et_company_boss, "王小明");
        click(licence, R.id.bt_next);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The phone has ten digits, so it fails the check once the missing fields are filled.
        XinBanShenFenQueRenActivity shop = placeAndShop(licence, "1391234567");
        waitForToast("信息未完善！"); // the holder's name and address, with the ID card skipped
        type(shop, R.id.ed_lianxiren, "王小明");
        type(shop, R.id.et_xianzhuzhi, "郑州市金水区花园路8号");
        click(shop, R.id.bt_next);
        // The form's fields are now filled, and the ten-digit phone is refused.
        waitForToast("手机号不合法");
        type(shop, R.id.et_lianxidianhua, "13599990000");
        click(shop, R.id.bt_next);
        // The eleven-digit phone passes the check, and the blacklist popup then shows its entry.
        assertEquals("无证经营被处罚", blacklistEntry());
    }

    /** The reason of the blacklist entry that the popup, once it shows, gives. */
    static String blacklistEntry() throws Exception {
        // A one-element array lets the lambda hand out the found view, since lambdas capture only
        // effectively final locals.
        final TextView[] reason = new TextView[1];
        // The wait lasts until the latest popup has a tv4 view.
        waitFor(() -> (reason[0] = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv4)) != null);
        return reason[0].getText().toString();
    }

    /**
     * The tests build variants from these answers with replace: direction 0 is turned to 2, and
     * the ID number is swapped.
     */
    static final String ID_FRONT = "{\"direction\":0,\"words_result\":{\"姓名\":{\"words\":\"王小明\"},\"性别\":{\"words\":\"男\"},\"民族\":{\"words\":\"汉\"},"
            + "\"出生\":{\"words\":\"19800101\"},\"住址\":{\"words\":\"郑州市金水区花园路8号\"},\"公民身份号码\":{\"words\":\"410105198001010011\"}}}";
    static final String ID_BACK = "{\"words_result\":{\"签发机关\":{\"words\":\"郑州市公安局\"},\"签发日期\":{\"words\":\"20150101\"},\"失效日期\":{\"words\":\"20350101\"}}}";

    /** Takes both sides of the ID card from the album, the recogniser reading the given card. */
    static void takeIdCard(Activity idCard) throws Exception {
        // Each answer is queued just before its picture is picked, so front and back are read in
        // this order.
        OCR.answerNext(ID_FRONT);
        pickPicture(idCard, R.id.iv_idcard_frond);
        OCR.answerNext(ID_BACK);
        pickPicture(idCard, R.id.iv_idcard_back);
        SharedPreferences eqb = idCard.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // The front address, back address and issuing office must all be saved before the caller
        // goes on.
        waitFor(() -> !eqb.getString("frontAddress", "").isEmpty() && !eqb.getString("backAddress", "").isEmpty() && !eqb.getString("signDepart", "").isEmpty());
    }

    /** Confirms the card's fields once the server has found the holder on no blacklist. */
    static void confirmIdCard(Activity confirm) throws Exception {
        click(confirm, R.id.bt_next);
        // The dialog is found by its title, and only after the server's answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "身份有误将影响延续结果，请确认！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The shop's place where the phone is, then its contact phone, street and premises held for good; the form sent on. */
    static XinBanShenFenQueRenActivity placeAndShop(Activity from, String phone) throws Exception {
        // The location is passed as location.* system properties, set before the map screen opens.
        String[][] here = {{"latitude", "34.75"}, {"longitude", "113.66"}, {"address", "郑州市金水区花园路8号"}, {"province", "河南省"}, {"city", "郑州市"}, {"district", "金水区"}};
        for (String[] setting : here) System.setProperty("location." + setting[0], setting[1]);
        XinBanMapAddressActivity place = next(from, XinBanMapAddressActivity.class);
        // The map screen must show the given address before next is pressed.
        waitFor(() -> "郑州市金水区花园路8号".equals(((TextView) place.findViewById(R.id.shop_address_location)).getText().toString()));
        click(place, R.id.bt_next);
        XinBanShenFenQueRenActivity shop = next(place, XinBanShenFenQueRenActivity.class);
        type(shop, R.id.et_lianxidianhua, phone);
        type(shop, R.id.ed_shanghudizhi_detail, "花园路8号");
        click(shop, R.id.et_changdiguishu);
        AreaOwnerActivity owner = next(shop, AreaOwnerActivity.class);
        // Row 0 is the first owner option, and it opens the lease date screen.
        clickRow((RecyclerView) owner.findViewById(R.id.rv_condition_recycler), 0);
        EffectiveDateActivity lease = next(owner, EffectiveDateActivity.class);
        click(lease, R.id.tv_select_long);
        click(lease, R.id.bt_next);
        // A second EffectiveDateActivity is built from the first one's intent, to check that the
        // chosen 长期 is restored.
        EffectiveDateActivity reopened = Robolectric.buildActivity(EffectiveDateActivity.class, lease.getIntent()).setup().get();
        click(reopened, R.id.bt_next); // the restored 长期 is sent again
        SharedPreferences eqb = lease.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // Expected: lease end date 长期, lease type "1" and effective 长期, all read from the eqb
        // preferences.
        assertEquals("长期 1 长期", eqb.getString("lease_end_date", "") + " " + eqb.getString("lease_type", "") + " " + eqb.getString("effective", ""));
        // Results go back down the chain by hand, lease to owner and then owner to shop, since the
        // owner's result carries the lease on.
        shadowOf(owner).receiveResult(shadowOf(owner).getNextStartedActivityForResult().intent, shadowOf(lease).getResultCode(), shadowOf(lease).getResultIntent());
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, shadowOf(owner).getResultCode(), shadowOf(owner).getResultIntent());
        click(shop, R.id.bt_next);
        return shop;
    }

    /** No assisting papers, the signature, the submission without an on-site check; the application stored, which the to-do list shows. */
    static JSONObject signAndSubmit(UploadAssistDocActivity assist, Class<? extends Activity> detailType) throws Exception {
        // Next is pressed with no assisting papers added.
        click(assist, R.id.bt_next);
        CertificateSignActivity sign = next(assist, CertificateSignActivity.class);
        click(sign, R.id.tv_commit);
        CertificateHandleActivity signed = next(sign, CertificateHandleActivity.class);
        click(signed, R.id.bt_next);
        Activity detail = next(signed, detailType);
        click(detail, R.id.bt_next);
        // This dialog is the support library's AlertDialog, so it is found through ShadowDialog
        // and cast.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        JSONArray applications = backend.store().seed().getJSONArray("applications");
        JSONObject apply = applications.getJSONObject(applications.length() - 1);
        // The to-do row shows the holder's name, a dash and the business name of the stored
        // application.
        assertTrue(listShows(next(detail, XinBanTabActivity.class), "王小明-" + apply.getString("business_name")));
        return apply;
    }

    /** Whether the to-do list (待办) of the task screen comes to show a row of the given name. */
    static boolean listShows(XinBanTabActivity tabs, String name) throws Exception {
        RecyclerView list = (RecyclerView) fragment(tabs, XinBan01Fragment.class).getView().findViewById(R.id.srv_test);
        waitFor(() -> list.getAdapter().getItemCount() > 2); // rows come, between the refresh and load-more rows
        // Measuring and laying out the list as 480 by 4000 binds view holders for its rows.
        // Without a layout, findViewHolderForAdapterPosition would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The loop starts at 1, past the refresh row. Rows without tv_item_custname, such as
        // load-more, are skipped by the null check.
        for (int row = 1; row < list.getAdapter().getItemCount(); row++) {
            TextView shown = (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_item_custname);
            if (shown != null && name.equals(shown.getText().toString())) return true;
        }
        return false;
    }
}
