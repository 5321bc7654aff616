/*
 * Robolectric tests that drive licence-continuation tracking from the main screen's query grid,
 * through the area and squadron tab screens, to one holder's shop list, and then through a shop's
 * follow-up. In that follow-up the shop is either marked as not going on, with a reason or a note,
 * or collected with its place, ID card and signature. Shared helpers return a laid-out
 * RecyclerView row, a fragment page once its view exists, and the intent of a screen started for a
 * result. Assertions check what the screens show and what the backend store holds afterwards.
 * Before each test the store's holder and detail arrays are put back from a snapshot, so one
 * test's writes do not reach the next.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.example.zsk.myapplication.fragment.AllFragment;
import com.example.zsk.myapplication.fragment.HaveFinishFragment;
import com.example.zsk.myapplication.fragment.NoCompleteFragment;
import com.example.zsk.myapplication.fragment.NoFinishFragment;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery03;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery03;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityItemTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityTabActivity;
import com.yanzhenjie.durban.DurbanActivity;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: licence-continuation tracking from the main tab's tile "精准延续" down to one shop's follow-up. */
public class ContinueTrackingJobTest extends JobTest {

    /**
     * Snapshot of the store as first seeded; it is static, so it is taken only while still null
     * and then serves every later test in the class.
     */
    private static JSONObject seeded;

    /** Each test starts from the seeded holders. */
    @Before
    public void seededHolders() throws Exception {
        // The text round trip makes the snapshot a deep copy, so later writes into the store's own
        // arrays cannot change it.
        JSONObject store = backend.store().seed();
        if (seeded == null) seeded = new JSONObject(store.toString());
        // Only these two arrays are restored; any other key keeps whatever an earlier test wrote.
        for (String key : new String[]{"continue_customers", "continue_details"}) {
            // Each test gets a fresh parse of the snapshot's array, so the snapshot is never
            // itself placed in the store where a test could change it.
            store.put(key, new JSONArray(seeded.getJSONArray(key).toString()));
        }
    }

    /**
     * Throws if no view has the id under root or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at the given adapter position, laid out, once a row follows it (the lists end in a load-more row). */
    private static View row(RecyclerView list, int position) throws Exception {
        // Needs one more item than the position because of the load-more row: position 2 waits
        // until the adapter holds at least 4 items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position + 1);
        // The list is measured and laid out by hand at an exact 1080×4000 so its holders are
        // bound; forceLayout makes the measure run again even when the size has not changed, so
        // items that arrived since the last call are laid out too.
        list.forceLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position that did not fit in the 4000-pixel height has no holder here, and the call
        // fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page of the given type, once its view is made. */
    private static <T extends Fragment> T tab(FragmentActivity screen, Class<T> type) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the match back.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            // A fragment whose view is not made yet is passed over; if several match, the last one
            // in the manager's list wins.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps the picture view, picks from the album a picture the test writes, and hands it through the crop screen back. */
    private static void pickPicture(Activity screen, int view) throws Exception {
        // Tapping the picture view opens a popup, and its getImage entry chooses the album.
        click(screen, view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.getImage).performClick();
        // A real 40×30 PNG is written to the cache, so the picked URI points at a readable file.
        File picture = new File(screen.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick intent itself is handed back with the result, so the reply matches the request
        // the screen made.
        Intent pick = startedForResult(screen, Intent.ACTION_PICK);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The screen starts the crop screen only after it has the picked picture, so the crop
        // intent is looked up after the pick result.
        Intent crop = startedForResult(screen, null);
        // The crop screen is really created with its intent; whatever result it sets during create
        // is passed back unchanged as its code and data.
        DurbanActivity cropped = Robolectric.buildActivity(DurbanActivity.class, crop).create().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropped).getResultCode(), shadowOf(cropped).getResultIntent());
    }

    /** The first screen started for a result with the given action (or, with none, the crop screen); the others started with it are passed over. */
    private static Intent startedForResult(Activity screen, String action) {
        // Each call to getNextStartedActivityForResult removes the entry, so the loop empties the
        // queue and a later search sees only newer starts.
        Intent found = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            // A crop start is recognised by its component's class name, since it is matched with
            // no action.
            boolean crop = started.intent.getComponent() != null && started.intent.getComponent().getClassName().equals(DurbanActivity.class.getName());
            // Only the first match is kept; with a null action only a crop start matches. Null is
            // returned when nothing matches.
            if (found == null && (action == null ? crop : action.equals(started.intent.getAction()))) found = started.intent;
        }
        return found;
    }

    /** From the tile to the holders counted by area. */
    private static RegistrationAuthorityTabActivity byArea() throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        // Clicking position 3 needs at least four tiles, so the count must exceed 3 first.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3);
        tiles.performItemClick(null, 3, 3);
        // next yields the RegistrationAuthorityTabActivity that main started.
        return next(main, RegistrationAuthorityTabActivity.class);
    }

    /** From the tile, on the given tabs (by area, then by squadron), to the holders of the first squadron of the first area. */
    private static ContinueDetailActivity holders(Class<? extends Fragment> areaTab, Class<? extends Fragment> squadronTab) throws Exception {
        // The two tab classes choose which page is read on each screen; both pages use the list id
        // line_recycler3.
        RegistrationAuthorityTabActivity byArea = byArea();
        RecyclerView areas = (RecyclerView) tab(byArea, areaTab).getView().findViewById(R.id.line_recycler3);
        // the user's area, with its two holders (both due)
        assertEquals("金水区", text(row(areas, 2), R.id.textView_1));
        // textView_2 shows the holder count, 2 for this area.
        assertEquals("2", text(row(areas, 2), R.id.textView_2));
        row(areas, 2).performClick();
        RegistrationAuthorityItemTabActivity bySquadron = next(byArea, RegistrationAuthorityItemTabActivity.class);
        RecyclerView squadrons = (RecyclerView) tab(bySquadron, squadronTab).getView().findViewById(R.id.line_recycler3);
        // The squadron list is read at the same position 2 as the area list.
        row(squadrons, 2).performClick();
        return next(bySquadron, ContinueDetailActivity.class);
    }

    @Test
    public void aShopThatWillNotGoOnIsCollectedWithItsReason() throws Exception {
        // Both holder-finding steps use the second tab page.
        ContinueDetailActivity detail = holders(RegistratAuthorityQuery02.class, RegistratAuthorityItemQuery02.class);
        // The shop is taken from the NoFinishFragment page at row 1.
        RecyclerView shops = (RecyclerView) tab(detail, NoFinishFragment.class).getView().findViewById(R.id.recycler);
        row(shops, 1).performClick();
        NoFinishDetailActivity shop = next(detail, NoFinishDetailActivity.class);
        // The follow-up button is pressed only once the shop's name has loaded.
        waitFor(() -> "顺心超市".equals(text(shop.getWindow().getDecorView(), R.id.tv_cus_name)));
        click(shop, R.id.bt_next);
        HandleConditionActivity condition = next(shop, HandleConditionActivity.class);
        RecyclerView reasons = (RecyclerView) condition.findViewById(R.id.rv_condition_recycler);
        waitFor(() -> reasons.getAdapter().getItemCount() == 3); // the items have come, the three of "yes" shown first
        // no_conform switches to the not-going-on reasons, which raises the count from 3 to 4.
        click(condition, R.id.no_conform);
        waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        // The reason in row 1 is chosen; its text is what the collected record's detail shows at
        // the end.
        row(reasons, 1).performClick();
        // bt_return submits; success shows the toast and closes both the reasons screen and the
        // shop screen.
        click(condition, R.id.bt_return);
        waitForToast("提交成功！");
        assertTrue(condition.isFinishing() && shop.isFinishing());
        // collected now, by this user: listed with the other collected one, and its detail tells why it does not go on
        ((ViewGroup) detail.findViewById(R.id.tl_2)).getChildAt(1).performClick();
        // The second tab of tl_2 was tapped just before, so the HaveFinishFragment page is read.
        RecyclerView collected = (RecyclerView) tab(detail, HaveFinishFragment.class).getView().findViewById(R.id.recycler);
        // Four items, and the new shop at row 1 as holder name, hyphen, shop name.
        waitFor(() -> collected.getAdapter().getItemCount() == 4 && text(row(collected, 1), R.id.tv_item_custname).equals("张伟-顺心超市"));
        row(collected, 1).performClick();
        NotifiedMessageActivity notified = next(detail, NotifiedMessageActivity.class);
        // The remark on the notified screen carries the reason picked in row 1.
        waitFor(() -> "经营场所拆迁".equals(text(notified.getWindow().getDecorView(), R.id.tv_remark)));
    }

    /** An area, and its squadron, whose holders are all due have none in normal business: their completion reads 0.00%. */
    @Test
    public void noHolderInNormalBusinessReadsNoCompletion() throws Exception {
        RegistrationAuthorityTabActivity byArea = byArea();
        // The third tab page shows completion in textView_5.
        RecyclerView areas = (RecyclerView) tab(byArea, RegistratAuthorityQuery03.class).getView().findViewById(R.id.line_recycler3);
        assertEquals("金水区", text(row(areas, 2), R.id.textView_1));
        // None of the area's 2 holders is in normal business, and the rate is printed with two
        // decimals, so it reads 0.00%.
        assertEquals("0.00%", text(row(areas, 2), R.id.textView_5));
        row(areas, 2).performClick();
        RegistrationAuthorityItemTabActivity bySquadron = next(byArea, RegistrationAuthorityItemTabActivity.class);
        RecyclerView squadrons = (RecyclerView) tab(bySquadron, RegistratAuthorityItemQuery03.class).getView().findViewById(R.id.line_recycler3);
        assertEquals("0.00%", text(row(squadrons, 2), R.id.textView_5));
    }

    @Test
    public void aShopThatGoesOnIsCollectedWithItsPlaceAndSignature() throws Exception {
        // The location comes from these system properties, and the place screen later shows this
        // address. They are not cleared, so they stay set for the rest of the JVM.
        System.setProperty("location.latitude", "34.7801");
        System.setProperty("location.longitude", "113.6712");
        System.setProperty("location.address", "郑州市金水区花园路20号");
        // Both holder-finding steps use the first tab page, and the shop is taken from the
        // AllFragment page at row 1.
        ContinueDetailActivity detail = holders(RegistratAuthorityQuery01.class, RegistratAuthorityItemQuery01.class);
        row((RecyclerView) tab(detail, AllFragment.class).getView().findViewById(R.id.recycler), 1).performClick();
        NoFinishDetailActivity shop = next(detail, NoFinishDetailActivity.class);
        click(shop, R.id.bt_next);
        HandleConditionActivity condition = next(shop, HandleConditionActivity.class);
        // Row 0 is one of the three going-on reasons that show first.
        row((RecyclerView) condition.findViewById(R.id.rv_condition_recycler), 0).performClick();
        click(condition, R.id.bt_next);
        MapAddressActivity place = next(condition, MapAddressActivity.class);
        // The address from the properties must appear before moving on.
        waitFor(() -> "郑州市金水区花园路20号".equals(text(place.getWindow().getDecorView(), R.id.shop_address_location)));
        click(place, R.id.bt_next);

        IDcardMessageConform2Activity holder = next(place, IDcardMessageConform2Activity.class);
        // Phone and current address are filled, and option one is picked in the popup's radio
        // group; the confirm dialog is then accepted.
        type(holder, R.id.et_phone, "13533330001");
        type(holder, R.id.et_address, "郑州市金水区花园路20号");
        click(holder, R.id.ll_select_layout);
        ((RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rg_select)).check(R.id.rg_select_one);
        click(holder, R.id.bt_next);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the card's two sides, read by the recogniser and confirmed; the head picture is skipped, the signature taken
        TakeIDcardActivity card = next(holder, TakeIDcardActivity.class);
        // The front side's recognition answer is given before that side's picture is picked.
        OCR.answerNext("{\"words_result\":{\"姓名\":{\"words\":\"张伟\"},\"性别\":{\"words\":\"男\"},\"民族\":{\"words\":\"汉\"},"
                + "\"出生\":{\"words\":\"19800101\"},\"住址\":{\"words\":\"郑州市金水区花园路20号\"},\"公民身份号码\":{\"words\":\"410105198001010011\"}}}");
        pickPicture(card, R.id.iv_idcard_frond);
        // The back side's answer carries the issuer and the two validity dates stored later as
        // val_date.
        OCR.answerNext("{\"words_result\":{\"签发机关\":{\"words\":\"郑州市公安局\"},\"签发日期\":{\"words\":\"20150101\"},\"失效日期\":{\"words\":\"20350101\"}}}");
        pickPicture(card, R.id.iv_idcard_back);
        SharedPreferences eqb = card.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // Both sides have been processed once both picture addresses and a non-empty signDepart
        // are in the eqb preferences.
        waitFor(() -> eqb.contains("frontAddress") && eqb.contains("backAddress") && !eqb.getString("signDepart", "").isEmpty());
        click(card, R.id.bt_next);
        IDcardMessageConformActivity confirm = next(card, IDcardMessageConformActivity.class);
        click(confirm, R.id.bt_next);
        // Confirming the ID opens a warning dialog; its positive button is what moves on to the
        // head picture.
        waitFor(() -> "身份有误将影响延续结果，请确认！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        takeHeadPictureActivity head = next(confirm, takeHeadPictureActivity.class);
        click(head, R.id.tv_skip);
        WriteByHandleDetailActivity pad = next(head, WriteByHandleDetailActivity.class);
        View sign = pad.findViewById(R.id.signView);
        // DOWN, MOVE and UP are 0, 2 and 1, so the stroke goes through (10,10), then (70,50), then
        // (40,30).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 30, 10 + action * 20, 0));
        }
        click(pad, R.id.tv_commit);
        WriteByHandleActivity signature = next(pad, WriteByHandleActivity.class);
        // The signature screen goes on only after signAddress is stored.
        waitFor(() -> signature.getSharedPreferences("eqb", Context.MODE_PRIVATE).contains("signAddress"));
        click(signature, R.id.bt_next);
        ShopMessageDetailActivity summary = next(signature, ShopMessageDetailActivity.class);
        // The summary joins name and shop with spaced hyphens, unlike list rows.
        waitFor(() -> "张伟 - 顺心超市".equals(text(summary.getWindow().getDecorView(), R.id.shopname)));
        click(summary, R.id.bt_next);
        CompleteActivity done = next(summary, CompleteActivity.class);
        // The continuation end date shown on the completion screen.
        assertEquals("2027-01-31", text(done.getWindow().getDecorView(), R.id.tv_yanxu_time));
        // The arrays were reset before the test, so index 1 of continue_details is where the new
        // record is expected.
        JSONObject collected = backend.store().seed().getJSONArray("continue_details").getJSONObject(1);
        assertEquals("1", collected.getString("customer_id"));
        assertEquals("13533330001", collected.getString("contact_tel"));
        assertEquals("2501", collected.getString("site_permissions"));
        assertEquals("410105198001010011", collected.getString("idcard_number"));
        // The back side's 20150101 and 20350101 are stored as 2015.01.01 - 2035.01.01.
        assertEquals("2015.01.01 - 2035.01.01", collected.getString("val_date"));
        assertTrue(collected.getString("sign_url").length() > 0);
        // listed as still to be completed (its head picture was skipped), with the reason it goes on
        ((ViewGroup) detail.findViewById(R.id.tl_2)).getChildAt(3).performClick();
        // The fourth tab of tl_2 was tapped just before; the NoCompleteFragment page lists the
        // shop because its head picture was skipped.
        RecyclerView listed = (RecyclerView) tab(detail, NoCompleteFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> listed.getAdapter().getItemCount() == 3 && text(row(listed, 1), R.id.tv_item_custname).equals("张伟-顺心超市"));
        row(listed, 1).performClick();
        ShopMessageDetailActivity again = next(detail, ShopMessageDetailActivity.class);
        // The record's remark shows the going-on reason chosen in row 0.
        waitFor(() -> "证照齐全".equals(text(again.getWindow().getDecorView(), R.id.tv_message_all_remark)));
    }

    /** A collected holder's record confirmed again keeps what the user left unchanged. */
    @Test
    public void aRecordConfirmedAgainKeepsWhatWasNotChanged() throws Exception {
        // A record already collected is opened from the HaveFinishFragment page.
        ContinueDetailActivity detail = holders(RegistratAuthorityQuery02.class, RegistratAuthorityItemQuery02.class);
        ((ViewGroup) detail.findViewById(R.id.tl_2)).getChildAt(1).performClick();
        RecyclerView collected = (RecyclerView) tab(detail, HaveFinishFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> text(row(collected, 1), R.id.tv_item_custname).equals("李娜-万家便利"));
        row(collected, 1).performClick();
        ShopMessageDetailActivity record = next(detail, ShopMessageDetailActivity.class);
        // Confirmation is sent only after the ID number has loaded, so the screen holds the stored
        // values when it submits.
        waitFor(() -> "410105198803030042".equals(text(record.getWindow().getDecorView(), R.id.tv_message_all_idnumber)));
        click(record, R.id.bt_next);
        next(record, CompleteActivity.class);
        // Record 0 must still hold its name, phone and address after the unchanged confirmation.
        JSONObject kept = backend.store().seed().getJSONArray("continue_details").getJSONObject(0);
        assertEquals("李娜", kept.getString("name"));
        assertEquals("13533330002", kept.getString("contact_tel"));
        assertEquals("郑州市金水区文化路66号", kept.getString("apply_address"));
    }

    /** Not going on takes a reason or a note: with neither nothing is sent, a note alone is enough. */
    @Test
    public void notGoingOnTakesAReasonOrANote() throws Exception {
        ContinueDetailActivity detail = holders(RegistratAuthorityQuery02.class, RegistratAuthorityItemQuery02.class);
        row((RecyclerView) tab(detail, NoFinishFragment.class).getView().findViewById(R.id.recycler), 1).performClick();
        NoFinishDetailActivity shop = next(detail, NoFinishDetailActivity.class);
        click(shop, R.id.bt_next);
        HandleConditionActivity condition = next(shop, HandleConditionActivity.class);
        RecyclerView reasons = (RecyclerView) condition.findViewById(R.id.rv_condition_recycler);
        waitFor(() -> reasons.getAdapter().getItemCount() == 3);
        // The not-going-on list is shown but no reason is tapped, so the first submit is refused
        // with a message dialog.
        click(condition, R.id.no_conform);
        click(condition, R.id.bt_return);
        assertEquals("请选择不采集原因或者填写备注信息", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // A note alone then lets the same button submit.
        type(condition, R.id.et_handle_condition, "店主外出，改日再访");
        click(condition, R.id.bt_return);
        waitForToast("提交成功！");
        // Holder 0 is stored with status "2" and the typed note.
        JSONObject holder = backend.store().seed().getJSONArray("continue_customers").getJSONObject(0);
        assertEquals("2", holder.getString("continue_status"));
        assertEquals("店主外出，改日再访", holder.getString("note"));
        // recreated once the stored login is gone, the screen still opens
        GreenDaoManager.getInstance().getSession().getLoginDao().deleteAll();
        // setup runs create, start and resume on a fresh screen with the same intent; the test
        // passes if none of them throws.
        Robolectric.buildActivity(HandleConditionActivity.class, condition.getIntent()).setup();
    }

    /** A card side photographed while the screen is recreated behind the camera still goes on to the crop. */
    @Test
    public void aCardPhotoTakenAcrossRecreationIsCropped() throws Exception {
        // Camera permission and mounted external storage are set first, for the camera entry of
        // the popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<IDcardMessageConform2Activity> screen = Robolectric.buildActivity(IDcardMessageConform2Activity.class).setup();
        click(screen.get(), R.id.iv_frond_picture);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pai_image).performClick();
        // recreate replaces the instance, so the result below reaches a screen that did not make
        // the request.
        screen.recreate();
        // Result 103 comes with RESULT_OK and no data intent, so only what the screen kept across
        // recreation can lead it to the crop.
        screen.get().onActivityResult(103, Activity.RESULT_OK, null);
        // A crop start must have been queued.
        assertTrue(startedForResult(screen.get(), null) != null);
    }

    /** The holder's current address is asked for before the ID card, and the card's two sides before what follows. */
    @Test
    public void theHolderStepsAskForWhatIsMissing() throws Exception {
        // The phone is typed but the current address is left empty, so next is refused with an
        // alert.
        IDcardMessageConform2Activity holder = Robolectric.buildActivity(IDcardMessageConform2Activity.class).setup().get();
        type(holder, R.id.et_phone, "13533330001");
        click(holder, R.id.bt_next);
        assertEquals("当前地址为空，请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A fresh card screen with no picture refuses next with its own alert.
        TakeIDcardActivity card = Robolectric.buildActivity(TakeIDcardActivity.class).setup().get();
        click(card, R.id.bt_next);
        assertEquals("请先进行拍照识别", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
