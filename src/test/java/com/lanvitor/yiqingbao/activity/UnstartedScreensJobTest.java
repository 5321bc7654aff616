package com.lanvitor.yiqingbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hzw.srecyclerview.SRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.ThirdFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.HomeChartActivity;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics04;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRen04Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRenFragment;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaseReason1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuanZhiNengActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RenYuanTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerchShenActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TodayStatisticsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiNengPaiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MessageAllDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.RegistrationAuthorityItemActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.RegistrationAuthoritybakActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageFinishActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.WriteByHandleActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.WriteByHandleDetailActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest.layout;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest.shows;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that no other screen starts, started by intent as the host would: one job a group. */
public class UnstartedScreensJobTest extends JobTest {

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The old statistics: the achievements per city, then again over the dates of the filter. */
    @Test
    public void theOldStatisticsShowTheCitiesAndTakeTheFiltersDates() throws Exception {
        login("13800000001");
        TodayStatisticsActivity today = start(TodayStatisticsActivity.class);
        Fragment achievements = today.getSupportFragmentManager().getFragments().get(0);
        XRecyclerView rows = (XRecyclerView) achievements.getView().findViewById(R.id.line_recycler3);
        // the refresh row, the header, a row per seeded city and the load-more row
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        click(today, R.id.img_diqu);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.button_serch).performClick();
        TextView range = (TextView) achievements.getView().findViewById(R.id.chart_time);
        waitFor(() -> range.getText().toString().endsWith(DateUtils.getFirstDayOfMonth() + " 至 " + DateUtils.dayDate()));
        // 推单, the last tab, takes them too
        ((ViewPager) today.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        filter.getContentView().findViewById(R.id.button_serch).performClick();
        TextView pushedRange = (TextView) fragment(today, FragmentTodayStatistics04.class).getView().findViewById(R.id.chart_time);
        waitFor(() -> pushedRange.getText().toString().endsWith(DateUtils.getFirstDayOfMonth() + " 至 " + DateUtils.dayDate()));
    }

    /** The old continuation flow: a holder's details, which open the shop's details and the signature. */
    @Test
    public void theOldContinuationShowsTheHolderAndOpensItsPages() throws Exception {
        login("13800000001");
        ShopMessageFinishActivity shop = start(ShopMessageFinishActivity.class, "customer_id", "2", "way", "0");
        waitFor(() -> "李娜 - 万家便利".equals(text(shop, R.id.shopname)));
        assertEquals("410105198803030042", text(shop, R.id.tv_message_all_idnumber));
        click(shop, R.id.base_message_detail_layout);
        MessageAllDetailActivity details = next(shop, MessageAllDetailActivity.class);
        waitFor(() -> "万家便利".equals(text(details, R.id.tv_cus_name)));
        click(shop, R.id.tv_change_hand_write);
        WriteByHandleDetailActivity sign = next(shop, WriteByHandleDetailActivity.class);
        assertEquals("1", sign.getIntent().getStringExtra("detail_id"));
        // a signature drawn, uploaded and saved to the holder's record
        View pad = sign.findViewById(R.id.signView);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 30, 10 + action * 20, 0));
        }
        click(sign, R.id.tv_commit);
        WriteByHandleActivity change = next(sign, WriteByHandleActivity.class);
        assertEquals("确定修改", text(change, R.id.bt_next));
        waitFor(() -> change.getSharedPreferences("eqb", Context.MODE_PRIVATE).contains("signAddress"));
        click(change, R.id.bt_next);
        waitFor(change::isFinishing);
        JSONObject detail = backend.store().seed().getJSONArray("continue_details").getJSONObject(0);
        assertEquals(change.getSharedPreferences("eqb", Context.MODE_PRIVATE).getString("signAddress", ""), detail.getString("sign_url"));
    }

    /** The smart dispatch multi-select: the unassigned waybills, all of them chosen and handed to the dispatch. */
    @Test
    public void theSmartDispatchTakesTheChosenWaybills() throws Exception {
        login("13800000001");
        // a waybill pushed to the user's city, given to no county yet
        backend.store().seed().getJSONArray("waybills").put(new JSONObject().put("id", "90").put("number", "SF9000000001")
                .put("express", "顺丰速运").put("days_ago", 0).put("source", "push").put("status", "no_start").put("result", "")
                .put("accept_cityid", "410100").put("accept_city", "郑州市").put("accept_areaid", "410105").put("accept_area", "金水区"));
        FuXuanZhiNengActivity dispatch = start(FuXuanZhiNengActivity.class);
        RecyclerView rows = (RecyclerView) dispatch.findViewById(R.id.zhtd_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        click(dispatch, R.id.select_all);
        click(dispatch, R.id.line_text_zhinengzhipai);
        ZhiNengPaiActivity plan = next(dispatch, ZhiNengPaiActivity.class);
        assertEquals("90", plan.getIntent().getStringExtra("id"));
        assertEquals("1", plan.getIntent().getStringExtra("number"));
    }

    /** The suspects' lists of the all-data search and of the people browser show each person with their kind. */
    @Test
    public void theSuspectListsShowTheirPeople() throws Exception {
        login("13800000001");
        // a watched person (data_type 4), entered for the browser's 重点监控 tab
        backend.store().seed().getJSONArray("search_records").put(new JSONObject().put("datatype", "9").put("id", "903").put("data_type", "4")
                .put("name", "吴刚").put("cardid", "410102197001014444").put("type_name", "重点监控人员").put("info", "").put("gender", "男")
                .put("ethnic", "汉").put("domicile", "河南省郑州市").put("residence", "郑州市中原区").put("tel", "13911110004").put("vehicle", "")
                .put("business", "").put("photo", "").put("addtime", "1796086800").put("source_province", "河南省").put("source_city", "郑州市")
                .put("source_area", "中原区").put("city", "郑州市").put("area", "中原区"));
        SerchShenActivity search = start(SerchShenActivity.class, "rawResult", "陈立");
        ((ViewPager) search.findViewById(R.id.vp)).setCurrentItem(4);
        RecyclerView found = (RecyclerView) fragment(search, XianYiRenFragment.class).getView().findViewById(R.id.srv_test);
        waitFor(() -> shows(layout(found), "嫌疑人"));
        RenYuanTabActivity people = start(RenYuanTabActivity.class, "msgInfo", "");
        ((ViewPager) people.findViewById(R.id.vp)).setCurrentItem(3);
        RecyclerView rows = (RecyclerView) fragment(people, XianYiRen04Fragment.class).getView().findViewById(R.id.srv_test);
        waitFor(() -> shows(layout(rows), "重点监控人员"));
    }

    /** The search left while its judgement and car tabs load, and the server says the session has ended: its word is told, no crash. */
    @Test
    public void theSearchLeftWhileItsTabsLoadTellsTheEndedSession() throws Exception {
        login("13800000001");
        backend.store().userByPhone("13800000001").put("session", "ended");
        synchronized (backend.store()) { // the stand-in answers no call while its store is held
            ActivityController<SerchShenActivity> search = Robolectric.buildActivity(SerchShenActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SerchShenActivity.class).putExtra("rawResult", "豫A")).setup();
            ((ViewPager) search.get().findViewById(R.id.vp)).setCurrentItem(7); // the judgements and cars load beside it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            search.pause().stop().destroy();
        }
        waitFor(() -> MainApplication.getmRequestQueue().unFinishSize() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertFalse(ShadowToast.showedToast("JSON解析错误"));
    }

    /** The county tab of the data analysis: the county picked from its own area list shows its charts. */
    @Test
    public void theCountyAnalysisTakesItsCounty() throws Exception {
        login("13800000001");
        HomeChartActivity analysis = start(HomeChartActivity.class);
        ((ViewPager) analysis.findViewById(R.id.home_viewpager)).setCurrentItem(2);
        View page = fragment(analysis, ThirdFragment.class).getView();
        ListView cities = (ListView) page.findViewById(R.id.classify_mainlist);
        waitFor(() -> cities.getAdapter().getCount() > 1);
        cities.performItemClick(null, 1, 1);
        ((ListView) page.findViewById(R.id.classify_morelist)).performItemClick(null, 1, 1);
        // the county's charts come in place of the area lists
        View charts = page.findViewById(R.id.line_recycler3);
        waitFor(() -> charts.getVisibility() == View.VISIBLE && page.findViewById(R.id.layout_erji).getVisibility() == View.GONE);
    }

    /** The continuation registrations: the figures' tile pages, and an area's row opens its squadrons. */
    @Test
    public void theRegistrationsShowTheirTilesAndOpenAnArea() throws Exception {
        login("13800000001");
        RegistrationAuthoritybakActivity areas = start(RegistrationAuthoritybakActivity.class);
        ViewPager tiles = (ViewPager) areas.findViewById(R.id.viewPager);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 3);
        RecyclerView rows = (RecyclerView) areas.findViewById(R.id.line_recycler3);
        tap(rows, "金水区");
        RegistrationAuthorityItemActivity squadrons = next(areas, RegistrationAuthorityItemActivity.class);
        ViewPager pages = (ViewPager) squadrons.findViewById(R.id.viewPager);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        waitFor(() -> shows(layout((RecyclerView) squadrons.findViewById(R.id.line_recycler3)), "第一中队"));
    }

    /** The registrations' charts: the collected share in the centre, here all of it continuation holders (1 of 2, then 1 of 1). */
    @Test
    public void theRegistrationChartsShowTheCollectedShare() throws Exception {
        login("13800000001");
        RegistrationAuthoritybakActivity areas = start(RegistrationAuthoritybakActivity.class);
        waitFor(() -> drawnText(areas.findViewById(R.id.chart1)).contains("50.00%"));
        tap((RecyclerView) areas.findViewById(R.id.line_recycler3), "金水区");
        RegistrationAuthorityItemActivity squadrons = next(areas, RegistrationAuthorityItemActivity.class);
        waitFor(() -> drawnText(squadrons.findViewById(R.id.chart1)).contains("100.00%"));
    }

    private static String drawnText(View view) {
        StringBuilder drawn = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        return drawn.toString();
    }

    /** The case picker by licence number: the licence's case, handed back with its party's shop. */
    @Test
    public void theCasePickerHandsBackTheLicencesCase() throws Exception {
        login("13800000001");
        CaseReason1Activity cases = start(CaseReason1Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its first load, with no licence yet
        // the licence number handed back by the search screen
        shadowOf(cases).clickMenuItem(R.id.menu_info_details);
        Intent search = shadowOf(cases).getNextStartedActivityForResult().intent;
        shadowOf(cases).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("rawResult", "410105100001").putExtra("flag", "0"));
        RecyclerView rows = (RecyclerView) cases.findViewById(R.id.srv_test);
        waitFor(() -> shows(layout(rows), "涉嫌无证经营卷烟"));
        // scrolled to its end, the list asks for its next page, which holds none
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Field loading = SRecyclerView.class.getDeclaredField("loading");
        loading.setAccessible(true);
        waitFor(() -> !loading.getBoolean(rows));
        assertEquals(2, rows.getAdapter().getItemCount());
        // the list reports taps by gesture
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, action * 50, action, row.getLeft() + 10, row.getTop() + 10, 0));
        }
        assertEquals(234, shadowOf(cases).getResultCode());
        assertEquals("金水便利店", shadowOf(cases).getResultIntent().getStringExtra("customer"));
    }
}
