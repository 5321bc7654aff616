package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zhongdui.ZhongDuiTabActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens that only the old home page, the old deep search and the old data browser open, started by intent as the host would. */
public class OldHomeScreensJobTest extends JobTest {

    private static <T extends android.app.Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The squadron ranking, recreated after a rotation, refreshes the tab that it shows with the filter picked. */
    @Test
    public void squadronRankingFiltersAfterRecreation() throws Exception {
        login("13800000001");
        ActivityController<ZhongDuiTabActivity> screen = Robolectric.buildActivity(ZhongDuiTabActivity.class).setup();
        screen.recreate();
        ZhongDuiTabActivity ranking = screen.get();
        waitFor(() -> "1".equals(((TextView) ranking.findViewById(R.id.tv10)).getText().toString())); // the seed's one case
        shadowOf(ranking).clickMenuItem(R.id.shaixuan);
        shadowOf(ranking).receiveResult(shadowOf(ranking).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "410102").putExtra("startTime", "开始时间").putExtra("endTime", "结束时间"));
        screen.pause().resume();
        waitFor(() -> "0".equals(((TextView) ranking.findViewById(R.id.tv10)).getText().toString())); // none in 中原区
    }

    /** The old home page's smart warnings: recurring senders and receivers, one's waybills, paged, one waybill; the county market's figures and today's. */
    @Test
    public void smartWarningsLeadToTheWaybills() throws Exception {
        login("13800000001");
        ZhiNengTiXingActivity warnings = start(ZhiNengTiXingActivity.class);
        RecyclerView rows = (RecyclerView) warnings.findViewById(R.id.zhtd_recycler);
        // the sender's phone that recurs today
        WaybillJobTest.tap(rows, "发现同一发货人电话——13911110001");
        WaybillJobTest.layout(rows).findViewById(R.id.line_item_detail).performClick();
        ZhiNengTiXing02Activity waybills = next(warnings, ZhiNengTiXing02Activity.class);
        XRecyclerView list = (XRecyclerView) waybills.findViewById(R.id.zhtd_recycler);
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout(list), "SF1000031676"));
        int shown = list.getAdapter().getItemCount();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // scrolled to its end: its next page holds none
        waitFor(() -> ReflectionHelpers.<Boolean>getField(WaybillJobTest.layout(list), "noMore") || list.getAdapter().getItemCount() != shown);
        assertEquals(shown, list.getAdapter().getItemCount());
        WaybillJobTest.tap(list, "SF1000031676");
        DanJuActivity waybill = next(waybills, DanJuActivity.class);
        // the receiver's place is the last that it shows
        waitFor(() -> "南阳市宛城区".equals(((TextView) waybill.findViewById(R.id.text_rposition)).getText().toString()));
        assertEquals("SF1000031676", ((TextView) waybill.findViewById(R.id.text_noticeno)).getText().toString());
        // the county market's figures: the city's waybills per county
        XinXiShiChangXianActivity market = start(XinXiShiChangXianActivity.class, "role", "4");
        RecyclerView counties = (RecyclerView) market.findViewById(R.id.recycler_view);
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout(counties), "中原区"));
        // its 今日统计: a parcel inspected today in 郑州市, with cigarettes found and its receiver's place picked in 南阳市, counts for 郑州市
        WaybillJobTest.scanWithPlaces("YD8842615035");
        click(market, R.id.iv_jinritongji);
        RecyclerView today = (RecyclerView) next(market, JinRiTongJiActivity.class).findViewById(R.id.line_recycler);
        waitFor(() -> WaybillJobTest.layout(today).getChildCount() > 0);
        assertEquals(1, today.getAdapter().getItemCount()); // no row for 南阳市
        assertEquals("郑州市", ((TextView) today.getChildAt(0).findViewById(R.id.tv_sheetRow1)).getText().toString());
        assertEquals("2", ((TextView) today.getChildAt(0).findViewById(R.id.tv_sheetRow4)).getText().toString()); // done: the seed's one and this
    }

    /** The old deep search: its licence button lists the licences, and a row opens the licence; its other lists open, the suspects' with one added on the old home page's form. */
    @Test
    public void deepSearchListsLicencesAndOpensOne() throws Exception {
        login("13800000001");
        ShenDuSerachActivity search = start(ShenDuSerachActivity.class);
        click(search, R.id.button_01);
        XuKeZhengActivity licences = next(search, XuKeZhengActivity.class);
        RecyclerView rows = (RecyclerView) licences.findViewById(R.id.srv_test);
        WaybillJobTest.tap(rows, "410105100001");
        XuKeZhengDetail01Activity licence = next(licences, XuKeZhengDetail01Activity.class);
        waitFor(() -> "410105199001011234".equals(((TextView) licence.findViewById(R.id.text_input_card_number)).getText().toString()));
        // the address books' list opens too; the suspects' and the judgements' lists open their records
        click(search, R.id.button_06);
        next(search, TongXunLuActivity.class);
        // a suspect added with a face picture on the old home page's form, listed with the others
        AddKeYiRenYuanActivity add = start(AddKeYiRenYuanActivity.class);
        type(add, R.id.text_name, "刘洋");
        click(add, R.id.femle);
        click(add, R.id.iv_input_layout); // the face's slot
        File picture = new File(add.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.onActivityResult(AddKeYiRenYuanActivity.PHOTORESOULT, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("durban.result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        waitFor(() -> { // submitted once the picture is uploaded
            ShadowToast.reset();
            click(add, R.id.button_tijiao);
            return ShadowToast.getLatestToast() == null;
        });
        waitForToast("添加成功");
        JSONArray records = backend.store().seed().getJSONArray("search_records");
        assertEquals("女", records.getJSONObject(records.length() - 1).getString("gender")); // the suspect added
        click(search, R.id.button_05);
        XianYiRenActivity suspects = next(search, XianYiRenActivity.class);
        waitFor(() -> WaybillJobTest.shows(WaybillJobTest.layout((RecyclerView) suspects.findViewById(R.id.srv_test)), "刘洋"));
        WaybillJobTest.tap((RecyclerView) suspects.findViewById(R.id.srv_test), "周华");
        assertEquals("330304198505052222", next(suspects, FaceImageDetailsActivity.class).getIntent().getStringExtra("cardid"));
        click(search, R.id.button_07);
        PanJuanShuActivity judgements = next(search, PanJuanShuActivity.class);
        WaybillJobTest.tap((RecyclerView) judgements.findViewById(R.id.srv_test), "张某非法经营卷烟案判决书");
        assertEquals("郑州市金水区人民法院", next(judgements, PanJueShuDetailActivity.class).getIntent().getStringExtra("court"));
    }

    /** The deep search's passage records, opened with a search and no count: the count is the search's own. */
    @Test
    public void passageRecordsCountTheirSearch() throws Exception {
        login("13800000001");
        TongXingActivity passages = DataBrowserJobTest.later(start(TongXingActivity.class, "city", "", "city2", "", "msgInfo", "豫A88888"));
        waitFor(() -> "1".equals(((TextView) passages.findViewById(R.id.textView_num)).getText().toString()));
    }

    /** The deep search's buttons open their lists for the province and city roles only. */
    @Test
    public void deepSearchButtonsDoNothingForACounty() throws Exception {
        login("13800000002");
        ShenDuSerachActivity search = start(ShenDuSerachActivity.class);
        while (shadowOf(search).getNextStartedActivity() != null) {
            // what the login started
        }
        click(search, R.id.button_01);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    private static ShuJuGuanLi12Activity statistics(String group) {
        return start(ShuJuGuanLi12Activity.class, "city", "", "cityid", "", "provinceid", "", "province", "河南省", "areaid", "", "area", "",
                "flag", "", "datatype", "", "msgInfo", "", "total", "0", "type", group);
    }

    /** The old data browser: the statistics screen lists a group's categories, each opening its records: the retailers, and the vehicle tabs, which list the cars and open one. */
    @Test
    public void dataBrowserListsCarsAndOpensOne() throws Exception {
        login("13800000001");
        // the retailers' group: its first category lists the retailers
        ShuJuGuanLi12Activity stats = statistics("1");
        WaybillJobTest.tap((RecyclerView) stats.findViewById(R.id.line_recycler), "零售户");
        DataBrowserJobTest.waitShows(DataBrowserJobTest.later(next(stats, ZQFragmentActivity.class)), "金水便利店");
        // the vehicle group's categories, of which each opens the vehicle tabs
        stats = statistics("7");
        WaybillJobTest.tap((RecyclerView) stats.findViewById(R.id.line_recycler), "零售户车辆");
        CarTabActivity cars = next(stats, CarTabActivity.class);
        Fragment first = cars.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = (RecyclerView) first.getView().findViewById(R.id.srv_test);
        WaybillJobTest.tap(rows, "豫A88888");
        CarDetailActivity car = next(cars, CarDetailActivity.class);
        assertEquals("豫A88888", ((TextView) car.findViewById(R.id.text_plateNo)).getText().toString());
    }

    /** The smart warnings' filter: an end day picked there bounds a pull to refresh too. */
    @Test
    public void smartWarningsRefreshAfterAnEndDayIsPicked() throws Exception {
        login("13800000001");
        ZhiNengTiXingActivity warnings = start(ZhiNengTiXingActivity.class);
        XRecyclerView rows = (XRecyclerView) warnings.findViewById(R.id.zhtd_recycler);
        click(warnings, R.id.layout_chuli);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_end_time).performClick();
        CaseJobTest.dialogButton("确定");
        rows.refresh();
        WaybillJobTest.tap(rows, "发现同一发货人电话——13911110001");
    }

    /** The licences' area filter, tapped before the areas have come, opens; the licences still come. */
    @Test
    public void licencesAreaFilterTappedBeforeTheAreasCome() throws Exception {
        XuKeZhengActivity licences = areaFilterTappedBeforeTheAreasCome(R.id.button_01, XuKeZhengActivity.class);
        WaybillJobTest.tap((RecyclerView) licences.findViewById(R.id.srv_test), "410105100001");
    }

    /** The deep search's car list: its area filter, tapped before the areas have come, waits for them, and then opens. */
    @Test
    public void carAreaFilterWaitsForTheAreas() throws Exception {
        CarActivity cars = areaFilterTappedBeforeTheAreasCome(R.id.button_03, CarActivity.class);
        ImageView arrow = (ImageView) cars.findViewById(R.id.img_diqu);
        waitFor(() -> {
            click(cars, R.id.layout_diqu);
            return arrow.getDrawable() != null;
        });
        assertEquals(R.drawable.p7, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /** The deep search's list behind the given button, opened and its area filter tapped while the stand-in holds its answers. */
    private static <T extends android.app.Activity> T areaFilterTappedBeforeTheAreasCome(int button, Class<T> type) throws Exception {
        login("13800000001");
        ShenDuSerachActivity search = start(ShenDuSerachActivity.class);
        synchronized (backend.store()) { // the stand-in answers no call while its store is held
            click(search, button);
            T list = next(search, type);
            click(list, R.id.layout_diqu);
            return list;
        }
    }
}
