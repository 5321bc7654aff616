/*
 * Exercises the licence-application review from the to-do task's progress screen against a backend
 * store that is reset to its seeded applications before every test. Each screen that a step starts
 * for a result is built by Robolectric from the recorded intent, driven, and its result code and
 * intent handed back to the screen that started it. The shared helpers open a task's progress by
 * row (task), step on to the application's detail (detail), run a whole on-site check down to its
 * photos (check), and lay out a grid so one of its rows can be reached (slot). Other job tests
 * reuse task, detail, check and slot, so their order of screens must stay as it is.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BuBanMessageDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38: the licence applications ("证件申请记录") of the data statistics, one shown in detail. That detail only shows: the
 * review itself (a change of the application's data, its acceptance, its on-site check) runs from the detail that the
 * to-do task's progress opens.
 */
public class ApplicationReviewJobTest extends JobTest {

    /** The applications and their checks as seeded. */
    private static String seeded;

    /** Each test reviews the applications as seeded: one test's review changes what another reviews. */
    @Before
    public void seededApplications() throws Exception {
        JSONObject store = backend.store().seed();
        // The static field outlives each test instance, so the first run serialises the seeded
        // applications and checks once; later runs find it set and keep that first snapshot.
        if (seeded == null) seeded = new JSONObject().put("a", store.getJSONArray("applications")).put("s", store.getJSONArray("apply_surveys")).toString();
        // Parsing the snapshot again gives fresh arrays each time, so a test that edits the stored
        // arrays never alters the snapshot that the next test restores from.
        JSONObject copy = new JSONObject(seeded);
        store.put("applications", copy.getJSONArray("a")).put("apply_surveys", copy.getJSONArray("s"));
    }

    @Test
    public void applicationRecordOpensItsDetail() throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        // Tile 6 is clicked next, so the adapter must hold more than 6 tiles before the click can
        // reach it.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 6);
        tiles.performItemClick(null, 6, 6);
        ShuJuGuanLiActivity types = next(main, ShuJuGuanLiActivity.class);
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.line_recycler);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the screen loads the counts 100 ms after it opens
        waitFor(() -> typeList.getAdapter().getItemCount() > 5);
        // Row 4 is the applications type; the wait above for more than 5 types makes sure that row
        // is bound.
        clickRow(typeList, 4);
        ZQFragmentActivity records = next(types, ZQFragmentActivity.class);
        Fragment shown = records.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.srv_test);
        // The list holds three applications, and row 1, clicked below, is the stored one shown by
        // the check just after.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        DataBrowserJobTest.waitShows(records, "张伟-顺心超市"); // the stored application
        clickRow(list, 1);
        SouSuoMessageDetailActivity detail = next(records, SouSuoMessageDetailActivity.class);
        waitFor(() -> "张伟(男)".equals(((TextView) detail.findViewById(R.id.tv_message_all_name)).getText().toString()));
    }

    /** The review of an application that waits for acceptance: a change of its data finds it complete, and it is accepted. */
    @Test
    public void completeApplicationIsAcceptedInItsReview() throws Exception {
        // a reissue taken on site (job 7) waits for acceptance
        BuBanShiYouActivity reason = next(LicenceReissueJobTest.idCard(R.id.btn_keyirenyuan, 2), BuBanShiYouActivity.class);
        type(reason, R.id.tv_lianxiren, "李娜");
        type(reason, R.id.tv_lianxitel, "13533330002");
        click(reason, R.id.cb_zhengben);
        click(reason, R.id.btn_customer);
        LicenceReissueJobTest.submit(next(reason, UploadAssistDocActivity.class), BuBanMessageDetailActivity.class);
        XinBanShopMessageDetailActivity01 detail = detail(task(2), "李娜(女)");
        // the copy added to the reissue
        click(detail, R.id.ll_makeup);
        // The detail starts the change screen for a result, so the intent is taken from the shadow
        // and the screen built from it by hand.
        ShadowActivity.IntentForResult change = shadowOf(detail).getNextStartedActivityForResult();
        BuBanShiYouActivity makeup = Robolectric.buildActivity(BuBanShiYouActivity.class, change.intent).setup().get();
        ((CheckBox) makeup.findViewById(R.id.cb_fuben)).setChecked(true);
        click(makeup, R.id.btn_customer);
        // The change's result goes back to the detail by hand, which is what makes the detail
        // check the application and raise the dialog that asks about acceptance.
        shadowOf(detail).receiveResult(change.intent, shadowOf(makeup).getResultCode(), shadowOf(makeup).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("资料已完善，确定进入受理环节吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("成功进入受理环节！");
        // Index 1 is the reissue just submitted, which follows the seeded application at index 0.
        JSONObject apply = backend.store().seed().getJSONArray("applications").getJSONObject(1);
        assertEquals("3", apply.getString("certificates_type")); // the original and the copy
        // Accepting moves the application to node 1.
        assertEquals(1, apply.getInt("node"));
    }

    /** The on-site check of an accepted application, passed with its four photos: it goes on to approval; the check is changed later. */
    @Test
    public void onSiteCheckIsAddedAndChangedInTheReview() throws Exception {
        XinBanJinDuActivity progress = task(1);
        // Passing the check with all four photos moves the first application from node 1 on to
        // node 2, asserted below.
        check(progress, "花园路", true);
        waitForToast("修改实地核查资料成功！");
        assertEquals(2, backend.store().seed().getJSONArray("applications").getJSONObject(0).getInt("node"));
        assertEquals("2", backend.store().seed().getJSONArray("apply_surveys").getJSONObject(0).getString("regional_category")); // 农村
        // A second check, this time with no photos picked, edits the same survey row.
        check(progress, "文化路", false); // the photos of the check stay, and the 农村 that the reopened place shows
        waitForToast("修改成功");
        JSONArray surveys = backend.store().seed().getJSONArray("apply_surveys");
        // The length, street and category are joined into one string, so one assertion shows that
        // the survey was replaced, not appended: one row, the new street, category 2.
        assertEquals("1 文化路 2", surveys.length() + " " + surveys.getJSONObject(0).getString("street") + " " + surveys.getJSONObject(0).getString("regional_category"));
    }

    /** A change of an application that still lacks data is saved with its assisting papers, and the review lists what it lacks. */
    @Test
    public void incompleteApplicationIsToldWhatItLacks() throws Exception {
        // put returns the same stored object, so apply refers to the application being reviewed
        // and is read again after the save.
        JSONObject apply = backend.store().seed().getJSONArray("applications").getJSONObject(0).put("auxiliary_info", "a.png|b.png");
        XinBanShopMessageDetailActivity01 detail = detail(task(1), "张伟(男)");
        RecyclerView papers = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // The two names in auxiliary_info, split at the bar, are expected to give two rows of
        // papers.
        waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getItemCount() == 2);
        click(detail, R.id.tv_change_support);
        ShadowActivity.IntentForResult change = shadowOf(detail).getNextStartedActivityForResult();
        UploadAssistDocActivity assist = Robolectric.buildActivity(UploadAssistDocActivity.class, change.intent).setup().get();
        click(assist, R.id.bt_next);
        shadowOf(detail).receiveResult(change.intent, shadowOf(assist).getResultCode(), shadowOf(assist).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With the papers saved, the detail lists the three items still missing, numbered,
        // followed by the note on how they can be completed.
        assertEquals("1、身份证正面照片\n2、身份证背面照片\n3、申请人签名\n\n上述项尚未完善，可继续修改补充或可由零售户在微信公众号中自行补充",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The save has to keep both paper names as they were.
        assertEquals("a.png|b.png", apply.getString("auxiliary_info"));
    }

    /** An on-site check that closes the application, for the second of the close reasons, chosen before the check is opened again: it shows that reason and is closed for it. */
    @Test
    public void checkClosesTheApplicationForItsReason() throws Exception {
        XinBanShopMessageDetailActivity01 detail = detail(task(1), "张伟(男)");
        // The first opening picks the second close reason and then answers "not now", so nothing
        // is closed yet.
        SelectXinBanTypeActivity chosen = checkResult(detail);
        click(chosen, R.id.tv_close);
        clickRow((RecyclerView) chosen.findViewById(R.id.recycler), 1);
        closing(chosen).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // not now
        SelectXinBanTypeActivity result = checkResult(detail);
        // When the screen is opened again, the reason chosen before is shown in the highlight
        // colour, which proves the choice outlived the screen.
        assertEquals(Color.parseColor("#158BEB"), ((TextView) slot((RecyclerView) result.findViewById(R.id.recycler), 1).findViewById(R.id.item_xinban_tv)).getCurrentTextColor());
        AlertDialog sure = closing(result);
        assertEquals("确定要关闭此次申请吗？", ((TextView) sure.findViewById(android.R.id.message)).getText().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation the result screen finishes; waiting for that keeps the store from
        // being read before the close is saved.
        waitFor(result::isFinishing);
        JSONObject apply = backend.store().seed().getJSONArray("applications").getJSONObject(0);
        // Status and cause are joined into one string, so one assertion covers the closed status
        // and the second reason.
        assertEquals("已关闭 不符合布局规定", apply.getString("statustxt") + " " + apply.getString("close_cause"));
        // among the tasks dealt with, as closed
        EQB1MainActivity main = login("13800000001");
        // A fresh login opens the work tab, whose lists must show the closed application.
        click(main, R.id.main_work);
        DataBrowserJobTest.waitShows(next(main, XinBanTabActivity.class), "已关闭");
    }

    /** The check's photos, picked from the album one slot after another: the screen comes back from the album each time, and the photos picked before stay. */
    @Test
    public void checkPhotosStayWhenTheAlbumReturns() throws Exception {
        XinBanShopMessageDetailActivity01 detail = detail(task(1), "张伟(男)");
        click(detail, R.id.tv_change_kancha);
        // The result screen is built from the detail's recorded intent; clicking next on it means
        // the check passed, and the place screen follows.
        SelectXinBanTypeActivity result = Robolectric.buildActivity(SelectXinBanTypeActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        click(result, R.id.bt_next); // passed
        CompleteXinbanActivity place = Robolectric.buildActivity(CompleteXinbanActivity.class, shadowOf(result).getNextStartedActivityForResult().intent).setup().get();
        type(place, R.id.et_street_address, "花园路");
        click(place, R.id.rb_area_village);
        click(place, R.id.bt_next);
        // A controller is kept instead of the bare activity, so the screen can be paused and
        // resumed around each album result, as if the album had been in front of it.
        ActivityController<TransXinbanActivity> photos = Robolectric.buildActivity(TransXinbanActivity.class, shadowOf(place).getNextStartedActivityForResult().intent).setup();
        RecyclerView slots = (RecyclerView) photos.get().findViewById(R.id.recycler_view);
        for (int slot = 0; slot < 2; slot++) {
            slot(slots, slot).findViewById(R.id.special_take_photo).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.getImage).performClick();
            // A real PNG in the cache directory gives the screen a file URI that it can read back.
            File picture = new File(photos.get().getCacheDir(), "album" + slot + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ShadowActivity.IntentForResult pick = shadowOf(photos.get()).getNextStartedActivityForResult();
            photos.pause();
            // The album's answer is delivered while the screen is paused, and resume follows, as
            // it would on a device.
            shadowOf(photos.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            photos.resume();
            // The lambda needs an effectively final copy of the loop index.
            int filled = slot;
            // The take-photo button of a slot is hidden once that slot holds a photo.
            waitFor(() -> slot(slots, filled).findViewById(R.id.special_take_photo).getVisibility() == View.GONE);
        }
        // After the second pick and resume, slot 0 still holds its first photo, so that photo
        // survived the screen's return from the album.
        assertEquals(View.GONE, slot(slots, 0).findViewById(R.id.special_take_photo).getVisibility());
    }

    /** The check's result screen, opened from the detail, once its two reasons have come. */
    private static SelectXinBanTypeActivity checkResult(XinBanShopMessageDetailActivity01 detail) throws Exception {
        click(detail, R.id.tv_change_kancha);
        SelectXinBanTypeActivity result = Robolectric.buildActivity(SelectXinBanTypeActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView reasons = (RecyclerView) result.findViewById(R.id.recycler);
        // The screen fetches its reasons after it opens; with fewer than two rows, a click on row
        // 1 would find nothing.
        waitFor(() -> reasons.getAdapter().getItemCount() == 2);
        return result;
    }

    /** 下一步 on the result screen, answered "not an unlicensed seller": the dialog that asks whether to close. */
    private static AlertDialog closing(SelectXinBanTypeActivity result) throws Exception {
        click(result, R.id.bt_next);
        // The first dialog asks whether the seller is unlicensed; its negative button leads to the
        // close question, which is the newest support dialog waited for below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // not an unlicensed seller
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Logs in and opens the progress of the to-do task at the row. */
    static XinBanJinDuActivity task(int row) throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.main_work);
        XinBanTabActivity tabs = next(main, XinBanTabActivity.class);
        RecyclerView toDo = LicenceTaskJobTest.list(tabs, XinBan01Fragment.class);
        // The list must hold more than row + 1 items, so for row 1 at least three must be bound
        // before the click.
        waitFor(() -> toDo.getAdapter().getItemCount() > row + 1);
        clickRow(toDo, row);
        return next(tabs, XinBanJinDuActivity.class);
    }

    /** The progress's next step: the application's detail, loaded with the applicant's name. */
    static XinBanShopMessageDetailActivity01 detail(XinBanJinDuActivity progress, String name) throws Exception {
        click(progress, R.id.bt_next);
        XinBanShopMessageDetailActivity01 detail = next(progress, XinBanShopMessageDetailActivity01.class);
        // The detail loads after it opens, so the name check waits until the data has arrived
        // rather than only until the views exist.
        waitFor(() -> name.equals(((TextView) detail.findViewById(R.id.tv_message_all_name)).getText().toString()));
        return detail;
    }

    /** From the progress, the application's detail and its on-site check, passed at the street, with the four photos picked when asked. */
    static void check(XinBanJinDuActivity progress, String street, boolean pickPhotos) throws Exception {
        XinBanShopMessageDetailActivity01 detail = detail(progress, "张伟(男)");
        click(detail, R.id.tv_change_kancha);
        ShadowActivity.IntentForResult toCheck = shadowOf(detail).getNextStartedActivityForResult();
        SelectXinBanTypeActivity result = Robolectric.buildActivity(SelectXinBanTypeActivity.class, toCheck.intent).setup().get();
        // Next without choosing a close reason means the check passed.
        click(result, R.id.bt_next); // passed
        ShadowActivity.IntentForResult toPlace = shadowOf(result).getNextStartedActivityForResult();
        CompleteXinbanActivity place = Robolectric.buildActivity(CompleteXinbanActivity.class, toPlace.intent).setup().get();
        type(place, R.id.et_street_address, street);
        // The village radio button sets the regional category that the tests read back from
        // apply_surveys.
        click(place, R.id.rb_area_village);
        click(place, R.id.bt_next);
        ShadowActivity.IntentForResult toPhotos = shadowOf(place).getNextStartedActivityForResult();
        TransXinbanActivity photos = Robolectric.buildActivity(TransXinbanActivity.class, toPhotos.intent).setup().get();
        RecyclerView slots = (RecyclerView) photos.findViewById(R.id.recycler_view);
        // With pickPhotos false the loop never runs, and the screen's next click relies on photos
        // that are already stored.
        for (int slot = 0; pickPhotos && slot < 4; slot++) { // each slot's picture picked from the album, uploaded
            // Each round first submits with the current slot empty: slot 0 and slot 1 each give
            // their own toast, and slots 2 and 3 share the third.
            click(photos, R.id.bt_next);
            waitForToast(slot == 0 ? "店面照片不能为空" : slot == 1 ? "柜台照片不能为空" : "勘验照片不能为空");
            slot(slots, slot).findViewById(R.id.special_take_photo).performClick();
            // The popup's getImage entry starts the album pick whose recorded intent is answered
            // below.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.getImage).performClick();
            File picture = new File(photos.getCacheDir(), "check" + slot + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
            shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            int filled = slot;
            waitFor(() -> slot(slots, filled).findViewById(R.id.special_take_photo).getVisibility() == View.GONE);
        }
        // When all four slots are filled, next finishes the photos screen and sets its result.
        click(photos, R.id.bt_next);
        // Results are passed back in reverse order of opening, photos to place, place to result,
        // result to detail, so each screen sees its child's answer before it sets its own.
        shadowOf(place).receiveResult(toPhotos.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(result).receiveResult(toPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        shadowOf(detail).receiveResult(toCheck.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    /** The laid out row of the grid at the position. */
    static View slot(RecyclerView grid, int position) {
        // Measuring and laying out at a fixed 480 by 4000 makes the RecyclerView bind its rows
        // even with no window; rows that were never laid out give no view holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
