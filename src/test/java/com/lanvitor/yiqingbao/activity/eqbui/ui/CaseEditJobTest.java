/*
 * Drives the app's case screens end to end under Robolectric: each test logs in with one phone
 * number, walks from the Main tab through registrations, the case form, the cigarettes picker,
 * signature pads and inspection records, then checks both the screens and the JSON the backend
 * store holds. The static helpers are chained in order: `registrations` opens the list,
 * `registration` opens the seeded 张三 case from it, and `addFiveOfTheFirstBrand` and `tapRow` act
 * on screens those calls leave open. Shared state that tests touch includes the backend store's
 * seeded `cases`, `cigarettes` and `verifications` arrays, the GreenDao session, the application's
 * package manager and the `location.*` system properties.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MapWuLiuAddressActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.bertsir.zbar.QRActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-15: a case's party, retailer and cigarettes edited, documents delivered, inspection records written. */
public class CaseEditJobTest extends JobTest {

    /**
     * The login every test here starts with; the seeded cases and records the assertions expect
     * are those this user sees.
     */
    private static final String PHONE = "13800000001";

    private static String text(android.app.Activity activity, int id) {
        // Throws a ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the screen's delayed loads run. */
    private static <T> T later(T screen) {
        // Advances the paused main looper by 100 ms so tasks posted with a delay run; returning
        // the argument lets a `waitFor` condition call it inline, advancing time again on every
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** "My data" of the Main tab, and its inspection records. */
    private static KanYanDanActivity records(EQB1MainActivity main) throws Exception {
        GridView tiles = main.findViewById(R.id.gridView_chaxun);
        // Waiting for more than 7 tiles ensures position 7, the eighth tile, exists before it is
        // clicked.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 7);
        // Passing a null view is enough for the grid's item listener, which gets position 7 and id
        // 7.
        tiles.performItemClick(null, 7, 7);
        ShuJuGuanLi1Activity mine = next(main, ShuJuGuanLi1Activity.class);
        // Taps the row labelled 勘验笔录 in the data screen's list, which opens the inspection
        // records.
        WaybillJobTest.tap((RecyclerView) mine.findViewById(R.id.line_recycler), "勘验笔录");
        return next(mine, KanYanDanActivity.class);
    }

    /** The registrations of the Main tab's tile. */
    private static RecyclerView registrations(EQB1MainActivity main) throws Exception {
        waitFor(() -> main.findViewById(R.id.gridView_chachu) != null);
        ((GridView) main.findViewById(R.id.gridView_chachu)).performItemClick(null, 1, 1);
        // Tile position 1 opens the registrations list; the returned RecyclerView's context is
        // that list activity, which `registration` relies on.
        return next(main, XianChangDanJuActivity.class).findViewById(R.id.srv_test);
    }

    /** The seeded shop case of the registrations, opened. */
    private static XianChangDanJuWuliuDetail2Activity registration(EQB1MainActivity main) throws Exception {
        RecyclerView rows = registrations(main);
        // A view's context is its activity here, so the list screen is recovered from the rows
        // without another lookup.
        XianChangDanJuActivity list = (XianChangDanJuActivity) rows.getContext();
        WaybillJobTest.tap(rows, "(张三)");
        XianChangDanJuWuliuDetail2Activity detail = next(list, XianChangDanJuWuliuDetail2Activity.class);
        // The corporation field reads 张三 only once the details have loaded, so later clicks act on
        // a filled screen.
        waitFor(() -> "张三".equals(text(detail, R.id.tv_corporation)));
        return detail;
    }

    /** On the case form: 添加 opens the cigarettes, and 5 of the first brand are added; the cigarettes' screen. */
    private static MerchMsgActivity addFiveOfTheFirstBrand(Edit2Activity edit) throws Exception {
        click(edit, R.id.btn_merch);
        MerchMsgActivity cigarettes = next(edit, MerchMsgActivity.class);
        ListView brands = cigarettes.findViewById(R.id.list_view_user_list);
        // The brand list fills asynchronously; clicking position 0 before it has rows would click
        // nothing.
        waitFor(() -> brands.getAdapter().getCount() > 0);
        brands.performItemClick(null, 0, 0);
        // The latest popup is the count entry that the brand tap opened; setting 5 and confirming
        // adds that many.
        PopupWindow count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) count.getContentView().findViewById(R.id.ed_merch_num)).setText("5");
        count.getContentView().findViewById(R.id.button_merch).performClick();
        return cigarettes;
    }

    /** Taps the row of the given adapter position of a list that reports taps by gesture. */
    private static void tapRow(RecyclerView list, int position) throws Exception {
        // A view holder exists for the position only once the list has laid it out, so the touch
        // coordinates below are read from a real row.
        waitFor(() -> WaybillJobTest.layout(list).findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A point 10 px inside the row's top-left corner, in the list's coordinates, falls on that
        // row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at the same point reads as a tap to a gesture listener, where
        // `performClick` alone would not.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work the gesture posted before the caller looks for the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job 13: 修改案件 chooses a registration's retailer again and adds a cigarette; the saved case shows it, and keeps
     * its reason. Left by Back, it takes its cigarettes along: 修改案件 of the registration opened next starts without them.
     */
    @Test
    public void aRegistrationsRetailerAndCigarettesAreEdited() throws Exception {
        EQB1MainActivity main = login(PHONE);
        XianChangDanJuWuliuDetail2Activity detail = registration(main);
        click(detail, R.id.tv_change_anjian);
        // Edit1Activity is held through its Edit2Activity type so that `addFiveOfTheFirstBrand`
        // accepts it.
        Edit2Activity edit = next(detail, Edit1Activity.class);
        // the squadrons of the user's brigade come after the prompt
        Spinner squadrons = edit.findViewById(R.id.tv_suochuzhongdui);
        // More than one entry means at least one squadron has arrived behind the prompt.
        waitFor(() -> squadrons.getAdapter() != null && squadrons.getAdapter().getCount() > 1);
        click(edit, R.id.tv_name);
        CustomerActivity retailers = next(edit, CustomerActivity.class);
        // The search field is given focus so the Enter key below reaches it, as a keyboard's
        // search key would.
        shadowOf(retailers).setCurrentFocus(retailers.findViewById(R.id.et_search));
        type(retailers, R.id.et_search, "花园路");
        retailers.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = retailers.findViewById(R.id.srv_test);
        // The search for 花园路 yields two retailers; `tapRow` then picks the second, at position 1.
        waitFor(() -> later(found).getAdapter().getItemCount() == 2);
        tapRow(found, 1);
        // Robolectric does not pass a finished screen's result back by itself, so the retailer
        // screen's result code and intent are handed to the form.
        shadowOf(edit).receiveResult(retailers.getIntent(), shadowOf(retailers).getResultCode(), shadowOf(retailers).getResultIntent());
        assertEquals("金水便利店", text(edit, R.id.tv_custname));
        MerchMsgActivity cigarettes = addFiveOfTheFirstBrand(edit);
        // Confirming the count closes the cigarettes screen, which is why the form must be resumed
        // by hand next.
        assertTrue(cigarettes.isFinishing());
        // Resumes the form as returning from the cigarettes screen would, so its resume work runs
        // before the save.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        click(edit, R.id.button_EditActivity_Pdf);
        waitForToast("修改成功");
        // the case keeps its cigarettes at their price, and has the new ones besides
        JSONArray saved = backend.store().seed().getJSONArray("cases").getJSONObject(0).getJSONArray("smokesdetails");
        // Index 0 is a cigarette the case had before the edit, keeping its price of 450; index 1
        // is the new line with its 5.
        assertEquals("450", saved.getJSONObject(0).getString("wholesale_price"));
        assertEquals("5", saved.getJSONObject(1).getString("number"));
        XianChangDanJuWuliuDetail2Activity again = registration(main);
        // The details' total of 15 includes the 5 just added on top of what the case held.
        assertEquals("15", ((TextView) WaybillJobTest.layout(again.findViewById(R.id.line_recycler1)).findViewById(R.id.zongji_num)).getText().toString());
        assertEquals("涉嫌无证经营卷烟", text(again, R.id.tv_anyou));
        again.onBackPressed();
        RecyclerView rows = registrations(main);
        WaybillJobTest.tap(rows, "(王强)");
        // The 王强 registration opens the logistics details screen, a different class from the one
        // 张三's opens.
        XianChangDanJuWuliuDetailActivity logistics = next((XianChangDanJuActivity) rows.getContext(), XianChangDanJuWuliuDetailActivity.class);
        waitFor(() -> "王强".equals(text(logistics, R.id.tv_corporation)));
        click(logistics, R.id.tv_change_anjian);
        // the form's list holds its header and footer rows only
        assertEquals(2, ((ListView) next(logistics, Edit1Activity.class).findViewById(R.id.listView_merchdetail)).getAdapter().getCount());
    }

    /** Job 14: a registration's place is set where the inspector stands, and the party signs; the case keeps both. */
    @Test
    public void aRegistrationsPlaceAndThePartysSignatureAreKept() throws Exception {
        // The location properties are set before login so the place screen can show this address;
        // they are cleared at the end of the test.
        System.setProperty("location.latitude", "34.7612");
        System.setProperty("location.longitude", "113.6634");
        System.setProperty("location.address", "郑州市金水区经三路5号");
        EQB1MainActivity main = login(PHONE);
        XianChangDanJuWuliuDetail2Activity detail = registration(main);
        click(detail, R.id.tv_change_wizhi);
        MapWuLiuAddressActivity place = next(detail, MapWuLiuAddressActivity.class);
        // The place screen shows the address only after it has a location, so confirming earlier
        // would save no place.
        waitFor(() -> "郑州市金水区经三路5号".equals(text(place, R.id.shop_address_location)));
        click(place, R.id.bt_next);
        waitForToast("修改成功");
        click(detail, R.id.tv_change_hand_write);
        WriteTaskWuLiuActivity pad = next(detail, WriteTaskWuLiuActivity.class);
        long t = SystemClock.uptimeMillis();
        View sign = pad.findViewById(R.id.signView);
        // DOWN, MOVE and UP draw a single stroke from (10,10) to (60,40), giving the pad a
        // signature to commit.
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 40, 0));
        click(pad, R.id.tv_commit);
        WriteMyTaskHandleWuliuActivity confirm = next(pad, WriteMyTaskHandleWuliuActivity.class);
        // the signature is uploaded as the screen opens, then handed to the case: confirm waits for its uploads
        waitFor(() -> !confirm.getSharedPreferences("eqb", Context.MODE_PRIVATE).getString("qianming_pic_url", "").isEmpty()
                && (int) ReflectionHelpers.getField(confirm, "pendingUploads") == 0);
        // Confirming before the uploads finish could hand the case an empty signature reference.
        click(confirm, R.id.bt_next);
        JSONObject saved = backend.store().seed().getJSONArray("cases").getJSONObject(0);
        // `pic_url` is read again on every poll, so this waits until the store holds a file under
        // the case's signature reference.
        waitFor(() -> backend.store().file(saved.getString("pic_url")) != null);
        // The saved latitude equals the `location.latitude` property set above.
        assertEquals("34.7612", saved.getString("latitude"));
        XianChangDanJuWuliuDetail2Activity again = registration(main);
        assertEquals("郑州市金水区经三路5号", text(again, R.id.tv_chachuweizhi));
        for (String key : new String[]{"location.latitude", "location.longitude", "location.address"}) System.clearProperty(key);
    }

    /** Job 15: a new inspection record, written over three screens and saved from its preview, is listed and opens. */
    @Test
    public void anInspectionRecordIsWrittenAndListed() throws Exception {
        EQB1MainActivity main = login(PHONE);
        KanYanDanActivity list = records(main);
        // The seeded user has one inspection record; the count becomes 2 after the save below.
        waitFor(() -> "1".equals(text(later(list), R.id.textView_num)));
        click(list, R.id.btn_fab);
        HeYanDanActivity party = next(list, HeYanDanActivity.class);
        // The party screen takes the customer, legal person and phone; the preview later shows the
        // customer.
        type(party, R.id.text_checked_ucustomer, "新华便利店");
        type(party, R.id.text_legal, "赵六");
        type(party, R.id.text_tel, "13600000009");
        click(party, R.id.button_tijiao);
        HeYanDan01Activity situation = next(party, HeYanDan01Activity.class);
        type(situation, R.id.text_situation, "柜台下发现卷烟5条");
        click(situation, R.id.button_tijiao);
        HeYanDan02Activity opinion = next(situation, HeYanDan02Activity.class);
        click(opinion, R.id.button_tijiao);
        KanYanDanDetailActivity preview = next(opinion, KanYanDanDetailActivity.class);
        assertEquals("新华便利店", text(preview, R.id.text_checked_ucustomer));
        // saving needs the print app that the record is printed with afterwards
        PackageInfo print = new PackageInfo();
        // Only the package name is set, which is enough for the app to find the print app
        // installed.
        print.packageName = "epson.print";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(print);
        click(preview, R.id.button_queding);
        waitForToast("保存成功");
        KanYanDanActivity again = records(main);
        // `later` lets the list's delayed reload run on each poll until the count reaches 2.
        waitFor(() -> "2".equals(text(later(again), R.id.textView_num)));
        // Opens the row at adapter position 1; its customer and situation confirm it is the record
        // just written.
        WaybillJobTest.tap((RecyclerView) again.findViewById(R.id.srv_test), 1);
        KanYanDanDetailActivity saved = next(again, KanYanDanDetailActivity.class);
        assertEquals("新华便利店", text(saved, R.id.text_checked_ucustomer));
        assertEquals("柜台下发现卷烟5条", text(saved, R.id.text_situation));
    }

    /** Job 13's scan: a bar code that the catalogue lacks is offered for adding; the new cigarette needs its name. */
    @Test
    public void aScannedUnknownCigaretteIsAddedOnceNamed() throws Exception {
        EQB1MainActivity main = login(PHONE);
        XianChangDanJuWuliuDetail2Activity detail = registration(main);
        click(detail, R.id.tv_change_juanyan);
        // The cigarettes button of the details opens the Edit2Activity form directly, unlike 修改案件.
        Edit2Activity edit = next(detail, Edit2Activity.class);
        click(edit, R.id.btn_erweima);
        // The scanner's content root holds its views at the top level, where a code can be typed
        // and then submitted.
        ViewGroup scanner = (ViewGroup) ((ViewGroup) next(edit, QRActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < scanner.getChildCount(); i++) {
            // Every EditText among those top views gets the code, whatever order the scanner
            // builds them in.
            if (scanner.getChildAt(i) instanceof EditText) ((EditText) scanner.getChildAt(i)).setText("6901028999999");
        }
        // The last top view is taken as the submit control and pressed to report the code.
        scanner.getChildAt(scanner.getChildCount() - 1).performClick();
        QrCodeMerchActivity found = next(edit, QrCodeMerchActivity.class);
        // A code missing from the catalogue raises an AlertDialog; its positive button leads on to
        // adding the cigarette.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AddMerchActivity add = next(found, AddMerchActivity.class);
        assertEquals("6901028999999", text(add, R.id.text_input_layout_tianma));
        // The add form arrives with the code filled and a retail price of 1000.00 loaded, so only
        // the name is left blank.
        waitFor(() -> "1000.00".equals(text(add, R.id.text_input_layout_lingshoujia)));
        click(add, R.id.button_tijiao);
        // Submitting without a name is refused with this toast, and the form stays open for the
        // retry.
        waitForToast("卷烟名称不能为空");
        type(add, R.id.text_input_layout_name, "红旗渠(新版)");
        click(add, R.id.button_tijiao);
        waitForToast("添加成功");
        // The new cigarette is stored under the scanned code in the store's `cigarettes` array.
        assertTrue(backend.store().seed().getJSONArray("cigarettes").toString().contains("6901028999999"));
    }

    /** Job 15's save: without the print app that the record is printed with, the preview offers to download it and saves nothing. */
    @Test
    public void aRecordIsNotSavedWithoutThePrintApp() throws Exception {
        // No package named like the print app is installed in this test, so saving stops at the
        // download offer.
        EQB1MainActivity main = login(PHONE);
        KanYanDanActivity list = records(main);
        click(list, R.id.btn_fab);
        HeYanDanActivity party = next(list, HeYanDanActivity.class);
        type(party, R.id.text_checked_ucustomer, "新华便利店");
        click(party, R.id.button_tijiao);
        HeYanDan01Activity situation = next(party, HeYanDan01Activity.class);
        click(situation, R.id.button_tijiao);
        HeYanDan02Activity opinion = next(situation, HeYanDan02Activity.class);
        click(opinion, R.id.button_tijiao);
        KanYanDanDetailActivity preview = next(opinion, KanYanDanDetailActivity.class);
        // The number of stored verifications before saving; it must not change when the save is
        // refused.
        int before = backend.store().seed().getJSONArray("verifications").length();
        click(preview, R.id.button_queding);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog's message is the download offer, which shows the save stopped for lack of the
        // print app.
        assertEquals("打印程序不存在,是否下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, backend.store().seed().getJSONArray("verifications").length());
    }

    /** Job 13's delete: a cigarette added, then set to 0 and deleted, leaves the form's totals and the saved case. */
    @Test
    public void aDeletedCigaretteLeavesTheSavedCase() throws Exception {
        EQB1MainActivity main = login(PHONE);
        XianChangDanJuWuliuDetail2Activity detail = registration(main);
        click(detail, R.id.tv_change_anjian);
        Edit2Activity edit = next(detail, Edit1Activity.class);
        // The returned cigarettes screen is ignored; only the line added to the form matters here.
        addFiveOfTheFirstBrand(edit);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        ListView rows = edit.findViewById(R.id.listView_merchdetail);
        // The form's list holds a header, the kept lines, the new line and a footer: with 5 rows,
        // kept is 2, the new line is at 3 and the footer at 4.
        int kept = rows.getAdapter().getCount() - 3;
        // the one just added, last before the footer
        rows.getAdapter().getView(kept + 1, null, rows).findViewById(R.id.layout_merch).performClick();
        PopupWindow row = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) row.getContentView().findViewById(R.id.ed_merch_num)).setText("0");
        row.getContentView().findViewById(R.id.button_merch).performClick();
        // The positive button of the confirmation dialog deletes the line; idling then runs the
        // form's refresh.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(edit, R.id.button_EditActivity_Pdf);
        waitForToast("修改成功");
        JSONArray saved = backend.store().seed().getJSONArray("cases").getJSONObject(0).getJSONArray("smokesdetails");
        // Only the lines the case had before remain saved.
        assertEquals(kept, saved.length());
        float number = 0;
        for (int i = 0; i < saved.length(); i++) number += Float.parseFloat(saved.getJSONObject(i).getString("number"));
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // The footer's total must match the saved numbers' sum in float form, for example 10.0
        // printed as "10.0".
        assertEquals("" + number, ((TextView) footer.findViewById(R.id.textView_number)).getText().toString());
    }

    /**
     * Job 14's signature in a registration's flow: the details it opens show two lines of one brand and kind as one,
     * whose value both make up, also when they are read again on the way back from the cigarettes.
     */
    @Test
    public void aSignedRegistrationsLinesOfOneBrandKeepTheirValue() throws Exception {
        // Logging in readies the app; the returned main screen is not needed, as the test goes
        // straight to the signature pad.
        login(PHONE);
        OrderMerchDao lines = GreenDaoManager.getInstance().getSession().getOrderMerchDao();
        // The two lines differ only in one field, 2 against 3, and share 100 in another; the
        // details show them as one row of 500.00, which 2×100 + 3×100 gives.
        lines.insert(new OrderMerch("", "690", "1", "c1", "红旗渠", "2", "100"));
        lines.insert(new OrderMerch("", "690", "1", "c1", "红旗渠", "3", "100"));
        // The pad is built directly with empty `flag` and `register_number` extras, so the test
        // need not open a registration first.
        QianMingActivity pad = Robolectric.buildActivity(QianMingActivity.class,
                new Intent().putExtra("flag", "").putExtra("register_number", "")).setup().get();
        long t = SystemClock.uptimeMillis();
        View sign = pad.findViewById(R.id.signView);
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // DOWN and UP 90 ms apart at two points leave a mark, enough for the commit to proceed.
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 40, 0));
        click(pad, R.id.tv_commit);
        XianChangDanJuDetailActivity detail = next(pad, XianChangDanJuDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.line_recycler1);
        // Position 1 is the merged brand row; its price shows the combined value of both lines.
        assertEquals("500.00", ((TextView) WaybillJobTest.layout(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_price)).getText().toString());
        // Request code 222 with RESULT_OK and no data stands for coming back from the cigarettes
        // screen, which makes the details read their lines again.
        detail.onActivityResult(222, Activity.RESULT_OK, null);
        // The merged value must stay 500.00 after that reload.
        assertEquals("500.00", ((TextView) WaybillJobTest.layout(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_price)).getText().toString());
    }
}
