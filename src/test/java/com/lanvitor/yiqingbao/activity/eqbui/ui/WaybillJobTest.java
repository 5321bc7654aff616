package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhiNengTuiDanDuoXuanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery03;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;

import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.nsg.ycontact.model.SortModel;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-22: suspicious waybills, from the main screen to the stand-in's store. */
public class WaybillJobTest extends JobTest {

    private static final String PHONE = "13800000001";

    /** Taps the row named name in a picker's list once it has loaded, and hands the pick back to the screen that asked. */
    static void pick(Activity from, Activity picker, String name) throws Exception {
        final ListView list = (ListView) picker.findViewById(R.id.list_view_user_list);
        final int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof SortModel && name.equals(((SortModel) item).getName())) row[0] = i;
            }
            return row[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Lays the list out and taps the row at position once the list holds it. */
    static void tap(final RecyclerView list, final int position) throws Exception {
        waitFor(() -> layout(list).findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the list's row that shows text, once it does. */
    public static void tap(final RecyclerView list, final String text) throws Exception {
        final View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < layout(list).getChildCount(); i++) if (shows(list.getChildAt(i), text)) row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** Lets the screen's delayed loads run, and lays the list out. */
    public static RecyclerView layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A waybill pushed to a county of 郑州市, not yet assigned to anyone there. */
    static void pushed(String id, String number, String area, String areaName) throws Exception {
        long now = System.currentTimeMillis();
        backend.store().seed().getJSONArray("waybills").put(new JSONObject().put("id", id).put("number", number)
                .put("express", "顺丰速运").put("expressid", "1").put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                .put("addtime", now / 1000).put("source", "push").put("status", "no_start").put("receive", "1").put("result", "")
                .put("accept_cityid", "410100").put("accept_city", "郑州市").put("accept_areaid", area).put("accept_area", areaName));
    }

    /** The main tab's tile at position opens its screen. */
    static <T extends Activity> T tile(EQB1MainActivity main, int position, Class<T> type) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.gridView_chachu);
        grid.performItemClick(null, position, position);
        return next(main, type);
    }

    /** Takes the photo that the screen's picture dialog asks the camera for, and waits for its upload. */
    static void photo(Activity screen) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera) != null); // not the number check's loading dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = null;
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) camera = started;
        }
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), photo.getPath().replaceFirst("^/external/", ""));
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitForToast("上传成功");
    }

    /** A scanned number sent from its screen, which opens with the 查获卷烟 box ticked, with its company and a photo. */
    static AddMDGLMaActivity scan(String number) throws Exception {
        AddMDGLMaActivity scanned = Robolectric.buildActivity(AddMDGLMaActivity.class, new Intent().putExtra("rawResult", number)).setup().get();
        assertTrue(scanned.textInputLayoutShifou.isChecked());
        click(scanned, R.id.text_input_layout_gongsi);
        pick(scanned, next(scanned, WuLiuXuanZeActivity.class), "中通快递");
        click(scanned, R.id.btn_photoupload);
        photo(scanned);
        click(scanned, R.id.button_tijiao);
        return scanned;
    }

    /** 面单反馈 opened again from the main tab: the list of its 已完成 tab. */
    static RecyclerView done(EQB1MainActivity main) throws Exception {
        TheParcelQueryActivity again = tile(main, 4, TheParcelQueryActivity.class);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) fragment(again, FragmentTheParcelQuery03.class).getView().findViewById(R.id.zhtd_recycler);
    }

    static JSONObject waybill(String number) throws Exception {
        JSONArray rows = backend.store().seed().getJSONArray("waybills");
        for (int i = 0; i < rows.length(); i++) {
            if (number.equals(rows.getJSONObject(i).optString("number"))) return rows.getJSONObject(i);
        }
        return null;
    }

    /** Job 22: the "+" menu's 可疑单号 reports a number with its company and city. */
    @Test
    public void aReportedNumberIsPushedToItsCity() throws Exception {
        EQB1MainActivity main = login(PHONE);
        click(main, R.id.rl_click2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_keyidanhao).performClick();
        AddKeYiDanHaoActivity report = next(main, AddKeYiDanHaoActivity.class);
        type(report, R.id.ed_danhao, "YT900000001");
        click(report, R.id.text_input_layout_gongsi);
        pick(report, next(report, WuLiuXuanZeActivity.class), "圆通速递");
        click(report, R.id.btn_shi);
        pick(report, next(report, CityXuanZeActivity.class), "洛阳市");
        click(report, R.id.btn_xianqu);
        pick(report, next(report, XianXuanZeActivity.class), "老城区");
        click(report, R.id.btn_shi); // another city: 洛阳's county is not sent with it
        pick(report, next(report, CityXuanZeActivity.class), "郑州市");
        click(report, R.id.button_tijiao);
        waitForToast("提交成功");
        JSONObject stored = waybill("YT900000001");
        assertEquals("圆通速递", stored.getString("express"));
        assertEquals("410100", stored.getString("accept_cityid"));
        assertEquals("", stored.getString("accept_areaid"));
        assertEquals("no_start", stored.getString("status"));
        type(report, R.id.ed_danhao, "YT900000002"); // the next report picks its own company and city
        click(report, R.id.button_tijiao);
        waitForToast("请选择物流公司");
        click(report, R.id.text_input_layout_gongsi);
        pick(report, next(report, WuLiuXuanZeActivity.class), "圆通速递");
        click(report, R.id.button_tijiao);
        waitForToast("请选择市公司");
    }

    /** Job 20: 面单反馈's 指派 gives a chosen unassigned waybill to a county of the city; 智能派单 sends the rest each to the county it goes to. */
    @Test
    public void waybillsAreAssignedToACountyByHandAndBySmartDispatch() throws Exception {
        pushed("201", "SF2000000001", "410102", "中原区");
        pushed("202", "SF2000000002", "410102", "中原区");
        EQB1MainActivity main = login(PHONE);
        TheParcelQueryActivity feedback = tile(main, 4, TheParcelQueryActivity.class);
        shadowOf(feedback).clickMenuItem(R.id.menu_zhipai);
        FuXuanActivity choose = next(feedback, FuXuanActivity.class);
        tap((RecyclerView) choose.findViewById(R.id.zhtd_recycler), "SF2000000001");
        click(choose, R.id.line_text_zhipai);
        ZhiNengTuiDanPaiActivity assign = next(choose, ZhiNengTuiDanPaiActivity.class);
        tap((RecyclerView) assign.findViewById(R.id.recycler_view), "金水区");
        click(assign, R.id.button_xiayibu);
        waitForToast("指派成功");
        assertEquals("410105", waybill("SF2000000001").getString("task_area"));
        assertEquals("perfect", waybill("SF2000000001").getString("status"));

        click(choose, R.id.line_text_zhinengzhipai);
        ZhiNengPaiActivity smart = next(choose, ZhiNengPaiActivity.class);
        RecyclerView proposed = (RecyclerView) smart.findViewById(R.id.recycler_view);
        waitFor(() -> shows(layout(proposed), "中原区"));
        click(smart, R.id.button_xiayibu);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("成功派发"));
        assertEquals("410102", waybill("SF2000000002").getString("task_area"));
        assertEquals("perfect", waybill("SF2000000002").getString("status"));
    }

    /** 面单反馈's share list, newest first, sorts oldest first when asked. */
    @Test
    public void theShareListSortsOldestFirstWhenAsked() throws Exception {
        pushed("204", "SF2000000004", "410102", "中原区");
        pushed("205", "SF2000000005", "410102", "中原区");
        waybill("SF2000000004").put("addtime", waybill("SF2000000004").getLong("addtime") - 60);
        login(PHONE);
        Intent all = new Intent().putExtra("number", "").putExtra("cityID", "").putExtra("areaID", "").putExtra("expressid", "");
        FuXuan1Activity share = Robolectric.buildActivity(FuXuan1Activity.class, all).setup().get();
        List<MsgShiChang> rows = ((ZhiNengTuiDanDuoXuanAdapter) ((RecyclerView) share.findViewById(R.id.zhtd_recycler)).getAdapter()).getMyLiveList();
        waitFor(() -> rows.size() > 1 && "SF2000000005".equals(rows.get(0).getDanhao()));
        shadowOf(share).clickMenuItem(R.id.menu_info_details);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_wuliupaixu).performClick();
        waitFor(() -> {
            List<String> numbers = rows.stream().map(MsgShiChang::getDanhao).collect(Collectors.toList());
            return numbers.contains("SF2000000004") && numbers.indexOf("SF2000000004") < numbers.indexOf("SF2000000005");
        });
    }

    /** Job 20: 面单反馈's 转发 to the city first shown, by its own entry, hands the waybill to that city, not to a county. */
    @Test
    public void aWaybillForwardedToTheFirstCityGoesToTheWholeCity() throws Exception {
        pushed("203", "SF2000000003", "410102", "中原区");
        EQB1MainActivity main = login(PHONE);
        TheParcelQueryActivity feedback = tile(main, 4, TheParcelQueryActivity.class);
        tap((RecyclerView) feedback.findViewById(R.id.zhtd_recycler), "SF2000000003");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_fenxiang).performClick();
        ListView places = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.classify_morelist);
        places.performItemClick(null, 0, 0); // 郑州市 itself
        waitFor(() -> "1".equals(waybill("SF2000000003").optString("change_status")));
        assertEquals("410100", waybill("SF2000000003").getString("task_city"));
        assertEquals("", waybill("SF2000000003").getString("task_area"));
    }

    /** Job 19: a county inspector handles an unprocessed waybill from 面单反馈 as 其他情况. */
    @Test
    public void aCountyHandlesItsWaybillFromTheFeedbackList() throws Exception {
        pushed("191", "SF1900000001", "410105", "金水区");
        EQB1MainActivity main = login("13800000002");
        TheParcelQueryActivity feedback = tile(main, 4, TheParcelQueryActivity.class);
        RecyclerView rows = (RecyclerView) feedback.findViewById(R.id.zhtd_recycler);
        waitFor(() -> layout(rows).getAdapter().getItemCount() > 2);
        tap(rows, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_chulidanhao).performClick();
        DanHaoMsgActivity handle = next(feedback, DanHaoMsgActivity.class);
        click(handle, R.id.button_qitaqingkuo);
        DanHao04Activity other = next(handle, DanHao04Activity.class);
        type(other, R.id.text_yuanyin, "收件人拒收");
        click(other, R.id.button_tijiao);
        waitForToast("提交成功");
        JSONObject stored = waybill("SF1900000001");
        assertEquals("3", stored.getString("result"));
        assertEquals("收件人拒收", stored.getString("content"));
        RecyclerView doneRows = done(main); // 面单反馈 opened again lists it under 已完成
        waitFor(() -> shows(layout(doneRows), "SF1900000001"));
    }

    /** 面单反馈's 已完成 filter searches by the dates picked in it: an end date before every waybill leaves none. */
    @Test
    public void theDoneFilterTakesThePickedDates() throws Exception {
        RecyclerView rows = done(login(PHONE));
        waitFor(() -> layout(rows).getAdapter().getItemCount() > 2);
        TheParcelQueryActivity feedback = (TheParcelQueryActivity) rows.getContext();
        shadowOf(feedback).clickMenuItem(R.id.menu_more);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        submitEndingIn2000(filter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list reloads 100 ms later
        waitFor(() -> rows.getVisibility() == View.GONE);
    }

    /**
     * Job 21: 自查包裹 registers a parcel inspected on the spot, with a photo taken of it, as the user's own task;
     * a scanned one in which cigarettes were found, without its sender and receiver, is listed under 已完成, and one with them
     * under the names of the places chosen for them, and 码查 still finds it for the user who registered it, and names that user's unit.
     */
    @Test
    public void aSelfInspectedParcelIsRegisteredWithItsPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage card in
        EQB1MainActivity main = login(PHONE);
        AddMDGLActivity add = tile(main, 5, AddMDGLActivity.class);
        type(add, R.id.text_input_layout_cust_name, "ZT2100000001");
        click(add, R.id.text_input_layout_gongsi);
        pick(add, next(add, WuLiuXuanZeActivity.class), "中通快递");
        tap((RecyclerView) add.findViewById(R.id.recycler_view), 0); // the add cell: the number is checked first
        photo(add);
        click(add, R.id.button_tijiao);
        waitFor(() -> waybill("ZT2100000001") != null);
        JSONObject stored = waybill("ZT2100000001");
        assertEquals("self", stored.getString("source"));
        assertEquals("中通快递", stored.getString("express"));
        assertEquals(1, stored.getJSONArray("picture").length());
        CaseJobTest.dialogButton("否"); // the next parcel picks its own company
        type(add, R.id.text_input_layout_cust_name, "ZT2100000002");
        click(add, R.id.button_tijiao);
        waitForToast("物流不能为空");
        // a scanned number: cigarettes found (the box starts ticked), 否 to adding the sender and receiver
        scan("ZT2100000003");
        waitFor(() -> waybill("ZT2100000003") != null);
        assertEquals("0", waybill("ZT2100000003").getString("result"));
        CaseJobTest.dialogButton("否");
        // another, 是 to adding them: the places chosen in the form's picker are listed by name
        scanWithPlaces("ZT2100000004");
        RecyclerView doneRows = done(main);
        waitFor(() -> shows(layout(doneRows), "ZT2100000003") && shows(doneRows, "南阳市宛城区") && shows(doneRows, "河南省郑州市中原区"));
        // 码查 by its number, in the user's own place, still finds it, its row naming as 单位 the user's unit that registered it
        click(main, R.id.textView_serach);
        SerachKuaiDiActivity search = next(main, SerachKuaiDiActivity.class);
        type(search, R.id.et_search, "ZT2100000004");
        click(search, R.id.button_serach);
        ShenDuQuanBuActivity found = next(search, ShenDuQuanBuActivity.class);
        DataBrowserJobTest.waitShows(found, "物流信息");
        DataBrowserJobTest.waitShows(DataBrowserJobTest.browse(found, (RecyclerView) found.findViewById(R.id.line_recycler), 1), "郑州市金水区");
    }

    /** A scanned parcel in which cigarettes were found, 是 to adding its sender and receiver: the form filled, its places chosen in the picker (河南省-郑州市-中原区, 河南省-南阳市-宛城区) and sent. */
    public static void scanWithPlaces(String number) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddMDGLMaActivity scanned = scan(number);
        CaseJobTest.dialogButton("是");
        AddMianDanGuanLiActivity form = next(scanned, AddMianDanGuanLiActivity.class);
        // the form fills itself from the stored record once that has come: typing starts after it
        RequestQueue loading = ReflectionHelpers.getField(form, "requestQueue");
        waitFor(() -> loading.unFinishSize() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.text_fahuorenname, R.id.text_fahuorendianhua, R.id.text_fahuorendizhidetail, R.id.text_shouhuorenname,
                R.id.text_shouhuorendianhua, R.id.text_shouhuorendizhidetail, R.id.text_chahuodidian}) type(form, id, "13911110009");
        click(form, R.id.text_gouyanzheshenfen);
        GouYanZheActivity buyer = next(form, GouYanZheActivity.class);
        tap((RecyclerView) buyer.findViewById(R.id.rv_condition_recycler), "消费者");
        click(buyer, R.id.bt_next);
        shadowOf(form).receiveResult(buyer.getIntent(), shadowOf(buyer).getResultCode(), shadowOf(buyer).getResultIntent());
        for (int label : new int[]{R.id.text_fahuorendizhi, R.id.text_shouhuorendizhi}) { // 河南省-郑州市-中原区, 河南省-南阳市-宛城区
            waitFor(() -> {
                click(form, label); // the picker opens once its places have loaded
                return ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            });
            CaseJobTest.dialogButton("确定");
        }
        click(form, R.id.button_xiayibu);
        next(form, AddMianDanGuanLi2Activity.class);
    }

    /** What the screens ask for before they send: a number, a company and a city; a photo; a chosen waybill. A handled number is refused. */
    @Test
    public void missingInputsAndHandledNumbersAreRefused() throws Exception {
        login(PHONE);
        AddKeYiDanHaoActivity report = Robolectric.buildActivity(AddKeYiDanHaoActivity.class).setup().get();
        click(report, R.id.button_tijiao);
        waitForToast("物流单据号不能为空");
        type(report, R.id.ed_danhao, "YT900000002");
        click(report, R.id.button_tijiao);
        waitForToast("请选择物流公司");
        click(report, R.id.btn_xianqu);
        waitForToast("请先选择市");

        Intent self = new Intent().putExtra("rawResult", "SF1000007919").putExtra("flag", "add");
        AddMDGLActivity add = Robolectric.buildActivity(AddMDGLActivity.class, self).setup().get();
        tap((RecyclerView) add.findViewById(R.id.recycler_view), 0);
        waitForToast("该单号已处理完成");
        click(add, R.id.text_input_layout_gongsi);
        pick(add, next(add, WuLiuXuanZeActivity.class), "顺丰速运");
        click(add, R.id.button_tijiao);
        waitForToast("无图片或照片正在上传中");

        Intent all = new Intent().putExtra("number", "").putExtra("cityID", "").putExtra("areaID", "").putExtra("expressid", "");
        FuXuanActivity choose = Robolectric.buildActivity(FuXuanActivity.class, all).setup().get();
        click(choose, R.id.line_text_zhipai);
        waitForToast("请选择单号后再进行指派");
    }

    /** A stored waybill's courier trace, handled on the spot: in the trace screen (newest first) and in the message tabs. */
    @Test
    public void aStoredWaybillsTraceIsShown() throws Exception {
        Intent intent = new Intent().putExtra("wcode", "SF").putExtra("rawResult", "SF1000007919").putExtra("wuliu", "顺丰速运");
        RecyclerView trace = (RecyclerView) Robolectric.buildActivity(CaptureDetailActivity.class, intent).setup().get().findViewById(R.id.rvTrace);
        waitFor(() -> trace.getAdapter().getItemCount() == 3);
        assertEquals("已查验：查获卷烟20条", ((TextView) layout(trace).getChildAt(0).findViewById(R.id.tvAcceptStation)).getText().toString());
        NewMsgTabActivity tabs = Robolectric.buildActivity(NewMsgTabActivity.class, intent).setup().get();
        RecyclerView tabTrace = (RecyclerView) tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvTrace);
        waitFor(() -> shows(layout(tabTrace), "【广州白云站】顺丰速运已揽收"));
    }
}
