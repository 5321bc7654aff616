package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import org.json.JSONObject;
import org.junit.Test;
import org.json.JSONArray;
import org.nsg.ycontact.model.SortModel;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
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
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A waybill pushed to a county of 郑州市, not yet assigned to anyone there. */
    static void pushed(String id, String number, String area) throws Exception {
        long now = System.currentTimeMillis();
        backend.store().seed().getJSONArray("waybills").put(new JSONObject().put("id", id).put("number", number)
                .put("express", "顺丰速运").put("expressid", "1").put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                .put("addtime", now / 1000).put("source", "push").put("status", "no_start").put("receive", "1").put("result", "")
                .put("accept_cityid", "410100").put("accept_city", "郑州市").put("accept_areaid", area));
    }

    /** The main tab's tile at position opens its screen. */
    static <T extends Activity> T tile(EQB1MainActivity main, int position, Class<T> type) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.gridView_chachu);
        grid.performItemClick(null, position, position);
        return next(main, type);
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
        pick(report, next(report, CityXuanZeActivity.class), "郑州市");
        click(report, R.id.button_tijiao);
        waitForToast("提交成功");
        JSONObject stored = waybill("YT900000001");
        assertEquals("圆通速递", stored.getString("express"));
        assertEquals("410100", stored.getString("accept_cityid"));
        assertEquals("no_start", stored.getString("status"));
    }

    /** Job 20: 面单反馈's 指派 gives a chosen unassigned waybill to a county of the city. */
    @Test
    public void aSelectedWaybillIsAssignedToACounty() throws Exception {
        pushed("201", "SF2000000001", "410102");
        EQB1MainActivity main = login(PHONE);
        TheParcelQueryActivity feedback = tile(main, 4, TheParcelQueryActivity.class);
        shadowOf(feedback).clickMenuItem(R.id.menu_zhipai);
        FuXuanActivity choose = next(feedback, FuXuanActivity.class);
        RecyclerView rows = (RecyclerView) choose.findViewById(R.id.zhtd_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        tap(rows, 0);
        click(choose, R.id.line_text_zhipai);
        ZhiNengTuiDanPaiActivity assign = next(choose, ZhiNengTuiDanPaiActivity.class);
        RecyclerView counties = (RecyclerView) assign.findViewById(R.id.recycler_view);
        waitFor(() -> counties.getAdapter().getItemCount() == 2);
        tap(counties, 1);
        click(assign, R.id.button_xiayibu);
        waitForToast("指派成功");
        JSONObject stored = waybill("SF2000000001");
        assertEquals("410105", stored.getString("task_area"));
        assertEquals("perfect", stored.getString("status"));
    }

    /** Job 19: a county inspector handles an unprocessed waybill from 面单反馈 as 其他情况. */
    @Test
    public void aCountyHandlesItsWaybillFromTheFeedbackList() throws Exception {
        pushed("191", "SF1900000001", "410105");
        EQB1MainActivity main = login("13800000002");
        TheParcelQueryActivity feedback = tile(main, 4, TheParcelQueryActivity.class);
        RecyclerView rows = (RecyclerView) feedback.findViewById(R.id.zhtd_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() > 2);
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
    }

    /** Job 21: 自查包裹 registers a parcel inspected on the spot, with a photo taken of it, as the user's own task. */
    @Test
    public void aSelfInspectedParcelIsRegisteredWithItsPhoto() throws Exception {
        EQB1MainActivity main = login(PHONE);
        AddMDGLActivity add = tile(main, 5, AddMDGLActivity.class);
        type(add, R.id.text_input_layout_cust_name, "ZT2100000001");
        click(add, R.id.text_input_layout_gongsi);
        pick(add, next(add, WuLiuXuanZeActivity.class), "中通快递");
        tap((RecyclerView) add.findViewById(R.id.recycler_view), 0); // the add cell: the number is checked first
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(add).getNextStartedActivityForResult()) != null; ) {
            camera = started.intent;
        }
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = add.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitForToast("上传成功");
        click(add, R.id.button_tijiao);
        waitFor(() -> waybill("ZT2100000001") != null);
        JSONObject stored = waybill("ZT2100000001");
        assertEquals("self", stored.getString("source"));
        assertEquals("中通快递", stored.getString("express"));
        assertEquals(1, stored.getJSONArray("picture").length());
    }
}
