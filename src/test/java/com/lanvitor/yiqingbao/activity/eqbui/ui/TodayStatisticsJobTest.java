/*
 * Drives the day's-statistics screen reached from the main tab's ticker (upview1) and checks its
 * figures per city. Every test goes through open(), which logs in, taps the ticker and waits until
 * the first fragment's recycler holds five items, so later checks run against loaded rows. The
 * tests then check the not-yet-started count, stepping back one day, and the filter popup: it
 * refuses a custom range without dates, and choosing a month and a county narrows the list to that
 * county.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 45: the day's statistics per city, from the main tab's ticker. */
public class TodayStatisticsJobTest extends JobTest {

    @Test
    public void theTickerOpensTheDaysFiguresPerCity() throws Exception {
        // Fragment index 0 is taken as the account fragment, so this relies on it being the first
        // fragment the screen adds.
        Fragment account = open().getSupportFragmentManager().getFragments().get(0);
        // the province's tasks not yet started
        assertEquals("1", ((TextView) account.getView().findViewById(R.id.tv_baoguoshu)).getText().toString());
    }

    /** The day arrows step the figures by one day: the day before shows that day's alone. */
    @Test
    public void thePreviousDayShowsThatDayAlone() throws Exception {
        // Here the fragment is looked up by class instead of by index.
        View account = fragment(open(), FragmentTodayAccount.class).getView();
        TextView toComplete = (TextView) account.findViewById(R.id.tv_tiaoshu);
        // today's one waybill of the city whose details are still to be completed
        waitFor(() -> "1".equals(toComplete.getText().toString()));
        // The left arrow moves the date back one day; 0 afterwards shows that today's waybill is
        // not counted with the previous day.
        account.findViewById(R.id.iv_left_change_Date).performClick();
        // the day before has none: today's is not counted with it
        waitFor(() -> "0".equals(toComplete.getText().toString()));
    }

    /** The filter: a range of one's own needs both dates; a county chosen narrows the figures to it. */
    @Test
    public void theFilterNeedsBothDatesAndNarrowsToAChosenCounty() throws Exception {
        TodayStatistics_new_Activity today = open();
        Fragment account = today.getSupportFragmentManager().getFragments().get(0);
        XRecyclerView rows = (XRecyclerView) account.getView().findViewById(R.id.line_recycler3);
        // img_diqu opens the filter as a popup window, and its radio groups and search button are
        // read from the latest popup's content view.
        today.findViewById(R.id.img_diqu).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the period and area it opens with, today in one's own city, show chosen
        assertEquals(R.id.rb_current_today, ((RadioGroup) filter.findViewById(R.id.select_time_rg)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_city_, ((RadioGroup) filter.findViewById(R.id.rg_simple_select)).getCheckedRadioButtonId());
        // Choosing the range of one's own without setting either date, then searching, must be
        // refused with 请选择时间区间！.
        filter.findViewById(R.id.v_select_time).performClick();
        filter.findViewById(R.id.button_serch).performClick();
        waitForToast("请选择时间区间！");

        // The popup is reopened, but the filter view from the first opening is still used, so this
        // step relies on the screen keeping one content view across openings.
        today.findViewById(R.id.img_diqu).performClick();
        ((RadioGroup) filter.findViewById(R.id.select_time_rg)).check(R.id.rb_current_month);
        filter.findViewById(R.id.ll_select_area).performClick();
        // Tapping the area row starts SelectAreaActivity, which returns the chosen county as a
        // result.
        SelectAreaActivity areas = next(today, SelectAreaActivity.class);
        ListView counties = (ListView) areas.findViewById(R.id.lv_area_name);
        // Position 1 is taken because position 0 is 全市; the expected label below shows that 1 is
        // 中原区.
        counties.performItemClick(null, 1, 1);
        // Robolectric doesn't hand a finished screen's result back by itself, so the picker's
        // result intent is delivered to the statistics screen with RESULT_OK. Without this, the
        // filter would still search the whole city.
        shadowOf(today).receiveResult(areas.getIntent(), Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        filter.findViewById(R.id.button_serch).performClick();
        // the month's figures of 中原区 alone (the list begins with 全市): one row between the list's own
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // The area label shows the city and the chosen county together.
        assertEquals("(郑州市 中原区)", ((TextView) account.getView().findViewById(R.id.tv_area_select)).getText().toString());
    }

    /** The main tab's ticker's screen, once its first tab shows the day's figures per city. */
    private static TodayStatistics_new_Activity open() throws Exception {
        EQB1MainActivity main = login("13800000001");
        main.findViewById(R.id.upview1).performClick();
        TodayStatistics_new_Activity today = next(main, TodayStatistics_new_Activity.class);
        Fragment account = today.getSupportFragmentManager().getFragments().get(0);
        XRecyclerView rows = (XRecyclerView) account.getView().findViewById(R.id.line_recycler3);
        // the refresh row, the header, a row per city with the day's tasks and the load-more row
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        return today;
    }
}
