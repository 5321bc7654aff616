package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-37: the data statistics and my-data tiles, and the category browsers they open. */
public class DataBrowserJobTest extends JobTest {

    /** The screen that the main tab's query tile at position starts. */
    static <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        return tile("13800000001", position, type);
    }

    static <T extends Activity> T tile(String phone, int position, Class<T> type) throws Exception {
        EQB1MainActivity main = login(phone);
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > position);
        tiles.performItemClick(null, position, position);
        return later(next(main, type));
    }

    /** Runs what the screen put off (the lists load 100 ms after they are shown). */
    static <T extends Activity> T later(T screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    /** The list of the screen (or its fragment) once it holds rows items, with the refresh and load-more rows. */
    static RecyclerView rows(Activity activity, int id, int rows) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == rows + 2);
        return list;
    }

    /** Lays the screen out, its lists' rows among its views. */
    static View layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 8000);
        return decor;
    }

    /** Lays the screen out and taps the list's row at the adapter position. */
    static void tap(Activity activity, RecyclerView list, int position) {
        layout(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a text view of the screen shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static void waitShows(Activity activity, String text) throws Exception {
        waitFor(() -> shows(layout(activity), text));
    }

    /** The category browser that the statistics' row of the datatype opens, its rows loaded. */
    static ZQFragmentActivity browse(Activity stats, RecyclerView counts, int datatype) throws Exception {
        tap(stats, counts, datatype);
        return later(next(stats, ZQFragmentActivity.class));
    }

    @Test
    public void statisticsCountEachTypeInTheChosenPlace() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        RecyclerView counts = rows(stats, R.id.line_recycler, 16);
        // the province's seven waybills, then Luoyang's two
        waitShows(stats, " 7 ");
        ExpandableListView places = (ExpandableListView) stats.findViewById(R.id.list);
        waitFor(() -> places.getExpandableListAdapter() != null);
        places.expandGroup(2);
        waitFor(() -> shows(layout(stats), " 2 ") && !shows(layout(stats), " 7 "));
        assertEquals("洛阳市", ((TextView) stats.findViewById(R.id.tv_name)).getText().toString());
        ZQFragmentActivity shipments = browse(stats, rows(stats, R.id.line_recycler, 16), 1);
        // Luoyang's handled shipment
        rows(shipments, R.id.zhtd_recycler, 1);
    }

    /** The second user's own records: the holder he collected, and none of the first user's retailers of the same county. */
    @Test
    public void myDataListsTheUsersOwnRecords() throws Exception {
        ShuJuGuanLi1Activity mine = tile("13800000002", 7, ShuJuGuanLi1Activity.class);
        RecyclerView counts = rows(mine, R.id.line_recycler, 16);
        waitShows(browse(mine, counts, 5), "万家便利");
        browse(mine, counts, 2);
        waitForToast("暂无更多数据");
    }

    @Test
    public void aCaseOpensItsDetail() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        ZQFragmentActivity cases = browse(stats, rows(stats, R.id.line_recycler, 16), 8);
        tap(cases, rows(cases, R.id.srv_test, 1), 1);
        AnJianDetailTabActivity detail = next(cases, AnJianDetailTabActivity.class);
        waitShows(detail, "陈立涉嫌非法经营卷烟案");
        // the suspects' tab opens the suspect
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(3);
        later(detail);
        RecyclerView suspects = (RecyclerView) fragment(detail, SheAnRenYuanActivity.class).getView().findViewById(R.id.srv_test);
        waitFor(() -> suspects.getAdapter().getItemCount() == 3);
        tap(detail, suspects, 1);
        waitShows(next(detail, FaceImageDetailsActivity.class), "440111199001011111");
    }

    @Test
    public void aRetailerOpensItsLicence() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        ZQFragmentActivity retailers = browse(stats, rows(stats, R.id.line_recycler, 16), 2);
        tap(retailers, rows(retailers, R.id.srv_test, 1), 1);
        XuKeZhengTabActivity_1 licence = next(retailers, XuKeZhengTabActivity_1.class);
        waitShows(licence, "花园路商圈");
    }

    @Test
    public void eachIntelligenceRecordOpensItsDetail() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        RecyclerView counts = rows(stats, R.id.line_recycler, 16);
        Object[][] types = {{7, PanJueShuDetailActivity.class, "(2026)豫0105刑初1号"}, {15, TongHuaQingDanDetailActivity.class, "13911110001"},
                {12, CarNumberListDetailActivity.class, "花园路卡口"}, {9, XianYiRenDetailsActivity.class, "330304198505052222"},
                {16, YongDianDaHuDetailActivity.class, "某加工厂"}, {13, ZhongDianCheLiangDetailActivity.class, "豫A88888"},
                {14, ZhongDianRenYuanDetailActivity.class, "410102198001013333"}};
        for (Object[] type : types) {
            ZQFragmentActivity browser = browse(stats, counts, (Integer) type[0]);
            RecyclerView list = (RecyclerView) browser.findViewById(R.id.srv_test);
            // the last record, after the refresh row and any header; with a header, three rows stand before any record comes
            waitFor(() -> {
                layout(browser);
                return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 2).itemView.hasOnClickListeners();
            });
            tap(browser, list, list.getAdapter().getItemCount() - 2);
            @SuppressWarnings("unchecked")
            Activity detail = next(browser, (Class<Activity>) type[1]);
            waitShows(detail, (String) type[2]);
        }
        // the address books list their people, with no detail
        waitShows(browse(stats, counts, 6), "13911110001");
    }

    /** The call lists, address books and key persons are searched in the place picked in their filter: Luoyang has none of them. */
    @Test
    public void callListsTakeThePickedPlace() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        RecyclerView counts = rows(stats, R.id.line_recycler, 16);
        for (int type : new int[]{15, 6, 14}) {
            ZQFragmentActivity calls = browse(stats, counts, type);
            rows(calls, R.id.srv_test, 1);
            ShadowToast.reset();
            // the places come by a request of their own; the address books and key persons open no filter till then
            waitFor(() -> {
                PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (shown == null || !shown.isShowing()) calls.findViewById(R.id.tv_diqu).performClick();
                shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return shown != null && shown.isShowing();
            });
            View places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ListView cities = (ListView) places.findViewById(R.id.classify_mainlist);
            waitFor(() -> cities.getAdapter().getCount() > 2);
            cities.performItemClick(null, 2, 2);
            ((ListView) places.findViewById(R.id.classify_morelist)).performItemClick(null, 0, 0);
            later(calls);
            waitForToast("暂无更多数据");
        }
    }

    /** The my-data tile's shipments browser, once its rows have come. */
    private static ZQFragmentActivity shipments() throws Exception {
        ShuJuGuanLi1Activity mine = tile(7, ShuJuGuanLi1Activity.class);
        ZQFragmentActivity shipments = browse(mine, rows(mine, R.id.line_recycler, 16), 1);
        RecyclerView list = (RecyclerView) shipments.findViewById(R.id.zhtd_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        return shipments;
    }

    @Test
    public void aShipmentOpensByItsResult() throws Exception {
        ZQFragmentActivity shipments = shipments();
        RecyclerView list = (RecyclerView) shipments.findViewById(R.id.zhtd_recycler);
        tap(shipments, list, 1);
        SuspiciousNumberDetailActivity details = next(shipments, SuspiciousNumberDetailActivity.class);
        waitShows(details, "陈立");
        // its sender changed to one looked up among the stored senders: that one's place is stored with him
        click(details, R.id.tv_fajianren_message);
        AddMianDanGuanLiActivity form = next(details, AddMianDanGuanLiActivity.class);
        click(form, R.id.tv_fajianren_message);
        SerachMianDanActivity senders = next(form, SerachMianDanActivity.class);
        WaybillJobTest.tap((RecyclerView) senders.findViewById(R.id.zhtd_recycler), "李敏");
        shadowOf(form).receiveResult(senders.getIntent(), shadowOf(senders).getResultCode(), shadowOf(senders).getResultIntent());
        click(form, R.id.button_xiayibu);
        waitFor(() -> "李敏".equals(WaybillJobTest.waybill("SF1000007919").getString("sender_name")));
        assertEquals("深圳市", WaybillJobTest.waybill("SF1000007919").getString("sender_city"));
    }

    /** The shipments' filter searches by the dates picked in it: an end date before every shipment leaves none. */
    @Test
    public void theShipmentsFilterTakesThePickedDates() throws Exception {
        ZQFragmentActivity shipments = shipments();
        RecyclerView list = (RecyclerView) shipments.findViewById(R.id.zhtd_recycler);
        shadowOf(shipments).clickMenuItem(R.id.menu_more);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        submitEndingIn2000(filter);
        later(shipments);
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void aContinuationHouseholdOpensItsRecord() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        ZQFragmentActivity households = browse(stats, rows(stats, R.id.line_recycler, 16), 5);
        RecyclerView list = (RecyclerView) households.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        tap(households, list, 1);
        // a holder being continued opens the holder's record
        ShopMessageDetailActivity holder = next(households, ShopMessageDetailActivity.class);
        waitShows(holder, "李娜 - 万家便利");
    }

    /** The key cars' browser offers its places to filter by: the whole province and each city. */
    @Test
    public void keyCarsOfferTheirPlacesToFilterBy() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        ZQFragmentActivity cars = browse(stats, rows(stats, R.id.line_recycler, 16), 13);
        View region = cars.findViewById(R.id.layout_diqu);
        waitFor(() -> {
            region.performClick();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shown.dismiss();
            return ((ListView) shown.getContentView().findViewById(R.id.classify_mainlist)).getAdapter().getCount() == 4;
        });
    }
}
