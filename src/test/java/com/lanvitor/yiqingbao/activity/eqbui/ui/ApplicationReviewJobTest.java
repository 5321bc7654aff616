package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BuBanMessageDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 38: the licence applications ("证件申请记录") of the data statistics, and one reviewed in detail. */
public class ApplicationReviewJobTest extends JobTest {

    @Test
    public void applicationRecordOpensItsDetail() throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 6);
        tiles.performItemClick(null, 6, 6);
        ShuJuGuanLiActivity types = next(main, ShuJuGuanLiActivity.class);
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.line_recycler);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the screen loads the counts 100 ms after it opens
        waitFor(() -> typeList.getAdapter().getItemCount() > 5);
        clickRow(typeList, 4);
        ZQFragmentActivity records = next(types, ZQFragmentActivity.class);
        Fragment shown = records.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.srv_test);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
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
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.main_work);
        XinBanTabActivity tabs = next(main, XinBanTabActivity.class);
        RecyclerView toDo = LicenceTaskJobTest.list(tabs, XinBan01Fragment.class);
        waitFor(() -> toDo.getAdapter().getItemCount() == 4);
        clickRow(toDo, 2);
        XinBanJinDuActivity progress = next(tabs, XinBanJinDuActivity.class);
        click(progress, R.id.bt_next);
        XinBanShopMessageDetailActivity01 detail = next(progress, XinBanShopMessageDetailActivity01.class);
        waitFor(() -> "李娜(女)".equals(((TextView) detail.findViewById(R.id.tv_message_all_name)).getText().toString()));
        // the copy added to the reissue
        click(detail, R.id.ll_makeup);
        ShadowActivity.IntentForResult change = shadowOf(detail).getNextStartedActivityForResult();
        BuBanShiYouActivity makeup = Robolectric.buildActivity(BuBanShiYouActivity.class, change.intent).setup().get();
        ((CheckBox) makeup.findViewById(R.id.cb_fuben)).setChecked(true);
        click(makeup, R.id.btn_customer);
        shadowOf(detail).receiveResult(change.intent, shadowOf(makeup).getResultCode(), shadowOf(makeup).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("资料已完善，确定进入受理环节吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("成功进入受理环节！");
        JSONObject apply = backend.store().seed().getJSONArray("applications").getJSONObject(1);
        assertEquals("3", apply.getString("certificates_type")); // the original and the copy
        assertEquals(1, apply.getInt("node"));
    }
}
