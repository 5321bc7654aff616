package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MapWuLiuAddress2Activity;
import com.example.zsk.myapplication.model.EventModel;
import com.obvovel.record.rec.RecordActivity;
import com.obvovel.MainToolsJobTest;
import com.obvovel.record.recodetail.RecordDetailsActivity;
import com.obvovel.workstat.workstatistical.WorkStatisticalActivity;
import com.obvovel.workstat.workstatistical.anjian.AnJianActivity;
import com.obvovel.workstat.workstatistical.anyoustatistical.AnYouStatisticalActivity;
import com.obvovel.workstat.workstatistical.famostatistical.FamoStockActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-15: advance registrations of cases, their codes and cabinets, edits, delivery and inspection records. */
public class CaseJobTest extends JobTest {

    private static final String PHONE = "13800000001";

    private static void waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Taps the Main tab's tile of the given position. */
    private static void tile(EQB1MainActivity main, int position) throws Exception {
        waitFor(() -> main.findViewById(R.id.gridView_chachu) != null);
        GridView grid = main.findViewById(R.id.gridView_chachu);
        grid.performItemClick(null, position, position);
    }

    /** The row of the given adapter position of a list, once it is laid out. */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the button of the given text in the latest dialog, once it shows. */
    static void dialogButton(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The list of registrations, once it has come; its count. */
    private static XianChangDanJuActivity registrations(String phone) throws Exception {
        EQB1MainActivity main = login(phone);
        tile(main, 1);
        XianChangDanJuActivity list = next(main, XianChangDanJuActivity.class);
        waitFor(() -> count(list) > 0);
        return list;
    }

    private static int count(XianChangDanJuActivity list) {
        String count = ((TextView) list.findViewById(R.id.textView_num)).getText().toString();
        return count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    /** Taps the first row of the list that shows the given text (the newest registration comes first). */
    private static void tapRow(RecyclerView list, String text) throws Exception {
        for (int position = 1; ; position++) {
            View row = row(list, position);
            if (find(row, text) != null) {
                row.performClick();
                return;
            }
        }
    }

    /** The details of the seeded registration on site. */
    private static XianChangDanJuWuliuDetail2Activity onSiteCase(XianChangDanJuActivity list) throws Exception {
        tapRow(list.findViewById(R.id.srv_test), "涉嫌无证经营卷烟");
        XianChangDanJuWuliuDetail2Activity details = next(list, XianChangDanJuWuliuDetail2Activity.class);
        waitForText(details, "涉嫌无证经营卷烟");
        return details;
    }

    /**
     * Job 11: the Main tab's tile lists the registrations; a new one, made after the on-site one was opened and left,
     * and a logistics one left before its answers came, takes its case reason, seizure date and cigarettes, the place,
     * and is saved as a registration of its own, with none of their officers, at the top of the list; the one opened
     * before stays as it was.
     */
    @Test
    public void registrationsAreListedOpenedAndANewOneIsSaved() throws Exception {
        XianChangDanJuActivity list = registrations(PHONE);
        int before = count(list);
        JSONArray cases = backend.store().seed().getJSONArray("cases");
        String opened = cases.getJSONObject(1).toString();
        onSiteCase(list).onBackPressed();
        // the stand-in answers no call while its store is held: the details' answers come after Back
        synchronized (backend.store()) {
            tapRow(list.findViewById(R.id.srv_test), "涉嫌寄递假冒卷烟");
            next(list, XianChangDanJuWuliuDetailActivity.class).onBackPressed();
        }
        waitFor(() -> MainApplication.getmRequestQueue().unFinishSize() == 0);

        click(list, R.id.btn_fab);
        Edit1Activity edit = next(list, Edit1Activity.class);
        click(edit, R.id.tv_anyou);
        AnYouActivity reasons = next(edit, AnYouActivity.class);
        row(reasons.findViewById(R.id.recycler_view), 1).performClick();
        shadowOf(edit).receiveResult(reasons.getIntent(), shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        click(edit, R.id.tv_custtime);
        dialogButton("确定");
        click(edit, R.id.btn_merch);
        MerchMsgActivity cigarettes = next(edit, MerchMsgActivity.class);
        ListView choices = cigarettes.findViewById(R.id.list_view_user_list);
        waitFor(() -> choices.getAdapter().getCount() > 0);
        choices.performItemClick(null, 0, 0);
        View amount = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        amount.findViewById(R.id.rb_zhenyan).performClick();
        ((TextView) amount.findViewById(R.id.ed_merch_num)).setText("3");
        find(amount, "确定").performClick(); // the amount is confirmed by the button labelled 确定
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        click(edit, R.id.button_EditActivity_Pdf);

        MapWuLiuAddress2Activity place = next(edit, MapWuLiuAddress2Activity.class);
        click(place, R.id.bt_next);
        dialogButton("否");
        XiaXingMa2Activity codes = next(place, XiaXingMa2Activity.class);
        click(codes, R.id.xxm_zbtj);
        XianChangDanJuWuliuDetail2Activity done = next(codes, XianChangDanJuWuliuDetail2Activity.class);
        waitForText(done, "涉嫌销售假冒卷烟");
        click(done, R.id.button_EditActivity_Pdf);
        XianChangDanJuActivity again = next(done, XianChangDanJuActivity.class);
        waitFor(() -> count(again) == before + 1);
        waitForText(again, "涉嫌销售假冒卷烟");
        JSONObject saved = cases.getJSONObject(cases.length() - 1);
        assertEquals("3", saved.getJSONArray("smokesdetails").getJSONObject(0).getString("number"));
        assertEquals("1", saved.getJSONArray("smokesdetails").getJSONObject(0).getString("type"));
        assertFalse(saved.getString("register_number").isEmpty());
        assertEquals(0, saved.getJSONArray("case_handle").length());
        assertEquals(opened, cases.getJSONObject(1).toString());
        // job 44: today's work statistics count it, its value, its reason's kind and its brand
        WorkStatisticalActivity menu = MainToolsJobTest.workStatistics();
        click(menu, R.id.tv_tongji_anjian);
        AnJianActivity stats = next(menu, AnJianActivity.class);
        waitFor(() -> "1".equals(((TextView) stats.findViewById(R.id.tv_baoguoshu)).getText().toString()));
        assertEquals("3000", ((TextView) stats.findViewById(R.id.tv_jine)).getText().toString());
        click(menu, R.id.tv_tongji_anyou);
        AnYouStatisticalActivity kinds = next(menu, AnYouStatisticalActivity.class);
        waitFor(() -> "1".equals(((TextView) kinds.findViewById(R.id.tv_xiaoshou)).getText().toString()));
        click(menu, R.id.tv_tongji_famo);
        RecyclerView brands = next(menu, FamoStockActivity.class).findViewById(R.id.rv_tongji);
        waitFor(() -> brands.getAdapter().getItemCount() == 2); // the seeded registrations' brand and the new one's
        assertEquals("黄金叶(天叶)", ((TextView) row(brands, 1).findViewById(R.id.textView_02)).getText().toString());
        assertEquals("3", ((TextView) row(brands, 1).findViewById(R.id.textView_03)).getText().toString()); // 真烟
    }

    /**
     * Job 12: a registration's details open the squadron's evidence cabinet with its password, and take a 32-digit
     * code pair for its cigarettes, which the code list then shows.
     */
    @Test
    public void aCabinetIsOpenedAndACodeIsCaptured() throws Exception {
        XianChangDanJuWuliuDetail2Activity details = onSiteCase(registrations(PHONE));
        openCabinet(details, "123456", "开柜成功");

        click(details, R.id.tv_change_xxmxx);
        XiaXingMa2Activity codes = next(details, XiaXingMa2Activity.class);
        waitFor(() -> codes.findViewById(R.id.tv_xxmadd) != null && codes.findViewById(R.id.tv_xxmadd).isShown());
        click(codes, R.id.tv_xxmadd);
        XxmAddActivity add = next(codes, XxmAddActivity.class);
        type(add, R.id.et_upward, "11112222333344445555666677778888");
        type(add, R.id.et_down, "88887777666655554444333322221111");
        type(add, R.id.et_number, "4");
        source(add);
        click(add, R.id.tv_next);
        waitFor(add::isFinishing);
        XiaXingMa2Activity listed = Robolectric.buildActivity(XiaXingMa2Activity.class, codes.getIntent()).setup().get();
        waitForText(listed, "88887777666655554444333322221111/11112222333344445555666677778888");
        EventBus.getDefault().post(new EventModel(2)); // as a new login closes the screens left open
        assertTrue(details.isFinishing());
    }

    /** Opens the cabinet from a registration's details with the given password; waits for the answer shown. */
    private static void openCabinet(Activity details, String password, String answer) throws Exception {
        shadowOf(details).clickMenuItem(R.id.zng);
        PopupWindow asked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) asked.getContentView().findViewById(R.id.et_hint)).setText(password);
        asked.getContentView().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != asked);
        TextView result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.msg);
        waitFor(() -> answer.equals(result.getText().toString()));
    }

    /** The warehouse keeper's password opens the cabinet and takes the registration in, which the list then shows. */
    @Test
    public void theWarehouseKeeperTakesARegistrationIn() throws Exception {
        XianChangDanJuActivity list = registrations("13800000002");
        tapRow(list.findViewById(R.id.srv_test), "涉嫌寄递假冒卷烟");
        XianChangDanJuWuliuDetailActivity details = next(list, XianChangDanJuWuliuDetailActivity.class);
        waitForText(details, "涉嫌寄递假冒卷烟");
        openCabinet(details, "654321", "开柜成功，已入库");
        XianChangDanJuActivity again = Robolectric.buildActivity(XianChangDanJuActivity.class, list.getIntent()).setup().get();
        waitForText(again, "物流案件(已入库)");
    }

    /** The list's filter, 物流 tapped, lists the logistics registration alone. */
    @Test
    public void theFilterListsTheLogisticsRegistrations() throws Exception {
        XianChangDanJuActivity list = registrations(PHONE);
        click(list, R.id.iv_shaixuan);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(filter, "物流").performClick();
        filter.findViewById(R.id.button_serch).performClick();
        waitFor(() -> count(list) == 1);
        assertFalse(find(row(list.findViewById(R.id.srv_test), 1), "涉嫌寄递假冒卷烟") == null);
    }

    /** Picks the first place of the code form's source picker (the places load in the background). */
    private static void source(Xxm2AddActivity add) throws Exception {
        waitFor(() -> {
            click(add, R.id.tv3);
            return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null;
        });
        dialogButton("确定");
    }

    /**
     * A new registration needs cigarettes; a cabinet stays shut to a wrong password; a code needs its source, and
     * may not count more cigarettes than are left.
     */
    @Test
    public void registrationsCabinetsAndCodesRefuseWrongInput() throws Exception {
        XianChangDanJuActivity list = registrations(PHONE);
        click(list, R.id.btn_fab);
        Edit1Activity edit = next(list, Edit1Activity.class);
        click(edit, R.id.button_EditActivity_Pdf);
        waitForToast("请添加卷烟");

        XianChangDanJuWuliuDetail2Activity details = onSiteCase(list);
        openCabinet(details, "000000", "密码错误");

        click(details, R.id.tv_change_xxmxx);
        XiaXingMa2Activity codes = next(details, XiaXingMa2Activity.class);
        waitFor(() -> codes.findViewById(R.id.tv_xxmadd) != null && codes.findViewById(R.id.tv_xxmadd).isShown());
        click(codes, R.id.tv_xxmadd);
        XxmAddActivity add = next(codes, XxmAddActivity.class);
        type(add, R.id.et_number, "999");
        click(add, R.id.tv_next);
        waitForToast("请选择卷烟来源地");
        source(add);
        click(add, R.id.tv_next);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数量超出剩余条数"));
        assertFalse(add.isFinishing());
    }

    /** Job 15: the Main tab's tile finds the inspection records by keyword (none for another); one opens with its details. */
    @Test
    public void inspectionRecordsAreFoundAndOpened() throws Exception {
        EQB1MainActivity main = login(PHONE);
        tile(main, 2);
        RecordActivity records = next(main, RecordActivity.class);
        ListView rows = records.findViewById(R.id.lv_list);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        type(records, R.id.et_search, "王五");
        click(records, R.id.btn_search);
        waitFor(() -> rows.getAdapter().getCount() == 0 && records.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        type(records, R.id.et_search, "张三");
        click(records, R.id.btn_search);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        RecordDetailsActivity details = next(records, RecordDetailsActivity.class);
        waitFor(() -> "张三".equals(((TextView) details.findViewById(R.id.tv_beijianchaname)).getText().toString()));
    }

    /** An imported record's details, as the import opens them, sent before they have come: the screen closes. */
    @Test
    public void importedRecordIsSentBeforeItsDetailsCome() throws Exception {
        login(PHONE);
        synchronized (backend.store()) {
            Intent imported = new Intent().putExtra("impId", "1").putExtra("state", "kyAdd");
            RecordDetailsActivity details = Robolectric.buildActivity(RecordDetailsActivity.class, imported).setup().get();
            click(details, R.id.tv_commti);
            assertTrue(details.isFinishing());
        }
    }
}
