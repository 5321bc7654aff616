package com.lanvitor.yiqingbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics04;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuanZhiNengActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TodayStatisticsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiNengPaiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MessageAllDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageFinishActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.WriteByHandleDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screens that no other screen starts, started by intent as the host would: one job a group of issue 27. */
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
        Fragment pushed = null;
        for (Fragment tab : today.getSupportFragmentManager().getFragments()) if (tab instanceof FragmentTodayStatistics04) pushed = tab;
        TextView pushedRange = (TextView) pushed.getView().findViewById(R.id.chart_time);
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
}
