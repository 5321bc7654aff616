/*
 * Drives the unlicensed-seller screens end to end under Robolectric: opening the list from the
 * main grid's fourth tile, filtering it, adding a seller through the map, shop, photo and owner
 * screens, reading an ID card, handling a seller and taking its goods off the shelf, drilling into
 * statistics, and keeping a dragged map point. Before each test, the four seller tables of the
 * backend store are put back to a snapshot taken the first time, so no test sees another's
 * additions. The device location comes from system properties. `open()` sets them, and any test
 * that moves the latitude sets it back before the step that needs the seller's place. The `row`
 * helpers lay a RecyclerView out by hand at a fixed size so that view holders exist to click.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.AddWuZhengHuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengChuLiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengMapAddressActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.WuZhengDcardMessageConformActivity;
import com.baidu.ocr.sdk.OCR;
import com.obvovel.xiajia.XiaJiaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-17: the unlicensed sellers, from the main tab's tile "无证户监管". */
public class WuZhengJobTest extends JobTest {

    /**
     * Static, because JUnit makes a new instance for each test, and the snapshot must outlive them
     * all. It is filled once, from the first seed seen.
     */
    private static JSONObject seeded;

    /** Each job starts from the seeded sellers. */
    @Before
    public void seededSellers() throws Exception {
        JSONObject store = backend.store().seed();
        // Round-tripping through a string gives a deep copy, so later changes to the live store
        // never reach the snapshot.
        if (seeded == null) seeded = new JSONObject(store.toString());
        // Only these four keys are restored; other tables keep whatever earlier tests left in
        // them. A key missing from the snapshot makes `getJSONArray` throw and fails the setup.
        for (String key : new String[]{"unlicensed", "unlicensed_users", "unlicensed_pics", "unlicensed_shelves"}) {
            // Each restore copies again from the string, so a test that edits the restored array
            // still leaves `seeded` untouched for the next test.
            store.put(key, new JSONArray(seeded.getJSONArray(key).toString()));
        }
    }

    /**
     * The location properties are set before logging in, so the first location fix any screen
     * takes already sees this point.
     */
    private static WuZhengActivity open() throws Exception {
        System.setProperty("location.latitude", "34.7579");
        System.setProperty("location.longitude", "113.6654");
        System.setProperty("location.address", "郑州市金水区农业路12号");
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        // More than 3 items means that index 3 exists before it is clicked.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3);
        tiles.performItemClick(null, 3, 3);
        return next(main, WuZhengActivity.class);
    }

    /**
     * Throws if the id is absent from the layout or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at the given adapter position, laid out. */
    private static View row(RecyclerView list, int position) throws Exception {
        // `findViewHolderForAdapterPosition` returns null for a row that was never bound, which is
        // why the adapter must first hold the position.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.forceLayout();
        // Robolectric does not lay views out on its own. Measuring exactly 1080 by 4000 pixels
        // makes the RecyclerView bind every row that fits in that height, so a position far down a
        // long list would still come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at position once it shows the view id: the list's own header rows count before the data comes. */
    private static View row(RecyclerView list, int position, int id) throws Exception {
        // Each retry lays the list out again, since the row's content can change once data
        // replaces a placeholder.
        waitFor(() -> row(list, position).findViewById(id) != null);
        return row(list, position);
    }

    /**
     * Each call makes a new temp file holding four fixed bytes, so every upload gets its own path.
     */
    private static String picture() throws Exception {
        File file = File.createTempFile("shop", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return file.getPath();
    }

    private static void uploaded() throws Exception {
        waitForToast("上传成功");
        // Clears the recorded toasts, so the next wait for 上传成功 must see a fresh one rather than
        // match the toast just seen.
        ShadowToast.reset();
    }

    private static WuZhengDetailActivity detail(WuZhengActivity list) throws Exception {
        // A count of 1 shows that the default unhandled-only list has loaded before its row is
        // tapped.
        waitFor(() -> "1".equals(text(list, R.id.textView_num)));
        // Position 1 is the row expected to open 红星便利店.
        row((RecyclerView) list.findViewById(R.id.srv_test), 1).performClick();
        WuZhengDetailActivity detail = next(list, WuZhengDetailActivity.class);
        waitFor(() -> "红星便利店".equals(text(detail, R.id.text_lingshouhuxingming)));
        return detail;
    }

    /** Job 16: the list shows the unhandled sellers by default, also after 搜索 on the filter as it opens; the result filter "全部" shows them all, and the time option 本月 searches this month; the deep search's list picks a result too. */
    @Test
    public void listShowsTheUnhandledSellersAndFiltersByResult() throws Exception {
        WuZhengActivity list = open();
        // The default filter (unhandled only) shows one of the seeded sellers.
        waitFor(() -> "1".equals(text(list, R.id.textView_num)));
        // the filter lists the results, which come by their own request
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(list, "list2")).size() > 1);
        click(list, R.id.iv_shanxuan);
        View opened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's list is only laid out, and nothing in it is tapped, so 搜索 runs with the
        // filter as it opened.
        row((RecyclerView) opened.findViewById(R.id.rv_condition_recycler), 1);
        opened.findViewById(R.id.button_serch).performClick();
        // The search shows a dialog. Once it closes, the count must still be 1.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(list, R.id.textView_num));
        click(list, R.id.iv_shanxuan);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 0 is the 全部 result. With it, both seeded sellers are counted.
        row((RecyclerView) filter.findViewById(R.id.rv_condition_recycler), 0).performClick();
        filter.findViewById(R.id.button_serch).performClick();
        waitFor(() -> "2".equals(text(list, R.id.textView_num)));
        click(list, R.id.iv_shanxuan); // the time option labelled 本月 searches this month
        View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(times, "本月").performClick();
        times.findViewById(R.id.button_serch).performClick();
        // The chosen time option is persisted under `data` in the `wuzhengserach` preferences.
        assertEquals("本月", list.getSharedPreferences("wuzhengserach", Context.MODE_PRIVATE).getString("data", ""));
        // the deep search's 无证 row lists those of the user's own county, as it counted them
        Intent found = new Intent().putExtra("flag", "6").putExtra("msgInfo", "").putExtra("provinceid", "410000").putExtra("cityid", "410100")
                .putExtra("areaid", "410105").putExtra("province", "河南省").putExtra("city", "郑州市").putExtra("area", "金水区");
        // Built straight from the intent, as the deep search would start it, with flag 6 and the
        // Zhengzhou Jinshui county codes and names.
        WuZhengNewActivity county = Robolectric.buildActivity(WuZhengNewActivity.class, found).setup().get();
        waitFor(() -> !text(county, R.id.textView_num).isEmpty());
        assertEquals("1", text(county, R.id.textView_num));
        // its result filter lists the results, and a tapped one is picked
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(county, "list2")).size() > 2);
        click(county, R.id.iv_shanxuan);
        RecyclerView results = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_condition_recycler);
        row(results, 2).performClick();
        // The picked row is shown by its name text turning white.
        assertEquals(Color.WHITE, ((TextView) row(results, 2).findViewById(R.id.tv_diming)).getCurrentTextColor());
    }

    /** Job 16: a new seller with its location, shop photos and owner, listed afterwards. */
    @Test
    public void addingASellerWithPhotosAndLocationListsIt() throws Exception {
        WuZhengActivity list = open();
        click(list, R.id.btn_fab);
        // Of the dialog's choices, `cbs_take_new` leads to picking the place on a map.
        ShadowDialog.getLatestDialog().findViewById(R.id.cbs_take_new).performClick();
        WuZhengMapAddressActivity map = next(list, WuZhengMapAddressActivity.class);
        // The address fills in from the location set in `open()`.
        waitFor(() -> !text(map, R.id.shop_address_location).isEmpty());
        click(map, R.id.bt_next);

        AddWuZhengHuActivity shop = next(map, AddWuZhengHuActivity.class);
        click(shop, R.id.bt_next);
        // With the name still empty, 下一步 only shows this toast and stays on the screen.
        waitForToast("无证户名称不能为空");
        type(shop, R.id.tv_corporation, "新华烟摊");
        type(shop, R.id.tv_address, "路口北侧");
        click(shop, R.id.no_conform);
        click(shop, R.id.bt_next);

        AddWuZhengPhotoActivity photos = next(shop, AddWuZhengPhotoActivity.class);
        click(photos, R.id.btn_update);
        waitForToast("门头照片不能为空");
        // Three cells are filled in turn. `onItemClick` picks the cell, `photoPath` hands it a
        // file as if a photo had been taken, and the test waits for each upload before the next
        // cell.
        for (int cell = 0; cell < 3; cell++) {
            photos.onItemClick(null, cell);
            photos.photoPath(picture());
            uploaded();
        }
        click(photos, R.id.btn_update);

        WuZhengZhengJianActivity owner = next(photos, WuZhengZhengJianActivity.class);
        type(owner, R.id.text_lingshouhuxingming, "王五");
        type(owner, R.id.tv_lianxidianhua, "13900000000");
        // Feeds the owner's picture back as the activity result, with request code 1041 and a
        // one-item path list under `durban.result`.
        owner.onActivityResult(1041, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("durban.result", new ArrayList<>(Collections.singletonList(picture()))));
        uploaded();
        click(owner, R.id.bt_next);

        WuZhengDetail1Activity summary = next(owner, WuZhengDetail1Activity.class);
        click(summary, R.id.bt_next);
        // Submitting the summary opens XiaJiaActivity.
        next(summary, XiaJiaActivity.class);
        click(list, R.id.iv_shanchu);
        // A count of 2 means the new seller is listed beside the one shown at the start.
        waitFor(() -> "2".equals(text(list, R.id.textView_num)));
    }

    /** The seller's ID card screen (started by intent): both sides read and confirmed, the summary shows the card's address and birth date. */
    @Test
    public void theSellersIdCardKeepsItsAddressAndBirthDate() throws Exception {
        // Logs in only for the session; the card screen is then started directly with flag 1.
        login("13800000001");
        WuZhengDcardMessageConformActivity card = Robolectric.buildActivity(WuZhengDcardMessageConformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WuZhengDcardMessageConformActivity.class).putExtra("flag", "1")).setup().get();
        // The next OCR call answers with the front-side result shared with LicenceReissueJobTest.
        OCR.answerNext(LicenceReissueJobTest.FRONT);
        LicenceOnSiteJobTest.pickPicture(card, R.id.iv_frond_picture);
        // `IDnumber` appearing in the `wuzheng` preferences marks the front side as read and
        // stored.
        waitFor(() -> card.getSharedPreferences("wuzheng", Context.MODE_PRIVATE).contains("IDnumber"));
        OCR.answerNext(LicenceReissueJobTest.BACK);
        LicenceOnSiteJobTest.pickPicture(card, R.id.iv_back_picture);
        // `signDepart` comes from the back side, so its arrival marks the second reading.
        waitFor(() -> card.getSharedPreferences("wuzheng", Context.MODE_PRIVATE).contains("signDepart"));
        click(card, R.id.bt_next);
        CaseJobTest.dialogButton("确定无误");
        WuZhengDetail1Activity summary = next(card, WuZhengDetail1Activity.class);
        // Both values come from the front-side OCR answer, carried through the preferences to the
        // summary.
        assertEquals("郑州市金水区文化路66号", text(summary, R.id.tv_message_all_address));
        assertEquals("19850505", text(summary, R.id.tv_message_chushengriqi));
    }

    /** Job 16: a seller's detail, handling it, then taking its goods off the shelf at its place. */
    @Test
    public void handlingAndTakingGoodsOffTheShelf() throws Exception {
        WuZhengActivity list = open();
        WuZhengDetailActivity detail = detail(list);
        // The seeded seller starts unhandled.
        assertEquals("未处理", text(detail, R.id.tv_chilijieguo));
        shadowOf(detail).clickMenuItem(R.id.menu_chuli);
        WuZhengChuLiActivity handle = next(detail, WuZhengChuLiActivity.class);
        // Row 1 of the handling choices is picked. The store check below shows that it is 已取缔.
        row((RecyclerView) handle.findViewById(R.id.rv_condition_recycler), 1).performClick();
        click(handle, R.id.bt_next);
        waitForToast("处理成功");
        // Reads the live store that the `@Before` method resets, so the result of the request is
        // checked directly.
        assertEquals("已取缔", backend.store().seed().getJSONArray("unlicensed").getJSONObject(0).getString("handle_result"));

        // reopened, 处理 shows the stored result, and 下一步 untouched keeps it
        WuZhengDetailActivity reopened = detail(list);
        waitFor(() -> "已取缔".equals(text(reopened, R.id.tv_chilijieguo)));
        ShadowToast.reset();
        shadowOf(reopened).clickMenuItem(R.id.menu_chuli);
        WuZhengChuLiActivity again = next(reopened, WuZhengChuLiActivity.class);
        // Waiting for all four choices to load lets the stored result be preselected before 下一步 is
        // pressed untouched.
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_condition_recycler)).getAdapter().getItemCount() == 4);
        click(again, R.id.bt_next);
        waitForToast("处理成功");
        assertEquals("已取缔", backend.store().seed().getJSONArray("unlicensed").getJSONObject(0).getString("handle_result"));

        // goods are taken off the shelf only within 100 m of the seller's place
        ((ViewPager) detail.findViewById(R.id.vp)).setCurrentItem(1);
        // 0.01 degrees of latitude north of the seller is about 1.1 km, far past the 100 m limit,
        // so the alert must appear.
        System.setProperty("location.latitude", "34.7679");
        click(detail, R.id.btn_fab);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您距离商户位置超出100米，不能添加下架记录？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Back at the seller's own latitude, the same button opens the shelf screen.
        System.setProperty("location.latitude", "34.7579");
        click(detail, R.id.btn_fab);
        AddWuZhengXiaJiaActivity shelf = next(detail, AddWuZhengXiaJiaActivity.class);
        click(shelf, R.id.btn_update);
        // Submitting with no photos is refused with this toast.
        waitForToast("下架前照片不能为空");
        RecyclerView grid = (RecyclerView) shelf.findViewById(R.id.recycler_view);
        for (int cell = 0; cell < 2; cell++) {
            // The lambda needs an effectively final copy of the loop index.
            final int uploading = cell;
            shelf.onItemClick(null, cell);
            shelf.photoPath(picture());
            // The cell's `tv_upload` text turning white marks that photo as uploaded.
            waitFor(() -> ((TextView) row(grid, uploading).findViewById(R.id.tv_upload)).getCurrentTextColor() == Color.WHITE);
        }
        click(shelf, R.id.btn_update);
        next(shelf, XiaJiaActivity.class);
        // The store was restored before this test, so the count depends only on this run's
        // submission.
        assertEquals(2, backend.store().seed().getJSONArray("unlicensed_shelves").length());
    }

    /** Job 17: the count by area, then by brigade of that area and by squadron of that brigade. */
    @Test
    public void statisticsByAreaBrigadeAndSquadron() throws Exception {
        WuZhengActivity list = open();
        click(list, R.id.iv_tongji);
        WuZhengTongJiActivity byArea = next(list, WuZhengTongJiActivity.class);
        // Positions 0 and 1 are the table's header rows, so row 2, once it shows a `tv_sheetRow1`
        // cell, is the first data row.
        View area = row((RecyclerView) byArea.findViewById(R.id.wuzheng_recycler), 2, R.id.tv_sheetRow1);
        assertEquals("金水区", ((TextView) area.findViewById(R.id.tv_sheetRow1)).getText().toString());
        assertEquals("1", ((TextView) area.findViewById(R.id.tv_sheetRow2)).getText().toString());
        // Tapping the area row opens its brigades; the brigade row likewise opens its squadrons.
        area.performClick();
        WuZhengTongJiDaDuiActivity byBrigade = next(byArea, WuZhengTongJiDaDuiActivity.class);
        View brigade = row((RecyclerView) byBrigade.findViewById(R.id.wuzheng_recycler), 2, R.id.tv_sheetRow1);
        assertEquals("第一稽查大队", ((TextView) brigade.findViewById(R.id.tv_sheetRow1)).getText().toString());
        brigade.performClick();
        WuZhengTongJiZhongDuiActivity bySquadron = next(byBrigade, WuZhengTongJiZhongDuiActivity.class);
        View squadron = row((RecyclerView) bySquadron.findViewById(R.id.wuzheng_recycler), 2, R.id.tv_sheetRow1);
        assertEquals("第一中队", ((TextView) squadron.findViewById(R.id.tv_sheetRow1)).getText().toString());
    }

    /** A point picked by dragging the map stays when the next location fix comes in. */
    @Test
    public void aDraggedPointOutlastsTheNextFix() throws Exception {
        System.setProperty("location.latitude", "34.7579");
        System.setProperty("location.longitude", "113.6654");
        // The flag names the list screen as the caller.
        WuZhengMapAddressActivity map = Robolectric.buildActivity(WuZhengMapAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WuZhengMapAddressActivity.class).putExtra("flag", "WuZhengActivity")).setup().get();
        SharedPreferences stored = map.getSharedPreferences("wuzheng", Context.MODE_PRIVATE);
        // The first fix is stored as the latitude string `34.7579` in the `wuzheng` preferences.
        waitFor(() -> "34.7579".equals(stored.getString("latitude", "")));
        // the drag ends on another point, then the next fix comes
        ReflectionHelpers.<BaiduMap>getField(map, "baiduMap").animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(34.75, 113.62)));
        waitFor(() -> "34.75".equals(stored.getString("latitude", "")));
        ReflectionHelpers.<LocationClient>getField(map, "mLocClient").requestLocation();
        // Running the queued main-thread work delivers the requested fix before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The dragged latitude must survive the fix, not be replaced by the fix's own 34.7579.
        assertEquals("34.75", stored.getString("latitude", ""));
    }
}
