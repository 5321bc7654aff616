package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 45: the day's statistics per city, from the main tab's ticker. */
public class TodayStatisticsJobTest extends JobTest {

    @Test
    public void theTickerOpensTheDaysFiguresPerCity() throws Exception {
        EQB1MainActivity main = login("13800000001");
        main.findViewById(R.id.upview1).performClick();
        TodayStatistics_new_Activity today = next(main, TodayStatistics_new_Activity.class);
        Fragment account = today.getSupportFragmentManager().getFragments().get(0);
        XRecyclerView rows = (XRecyclerView) account.getView().findViewById(R.id.line_recycler3);
        // the refresh row, the header, a row per city with the day's tasks and the load-more row
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // the province's tasks not yet started
        assertEquals("1", ((TextView) account.getView().findViewById(R.id.tv_baoguoshu)).getText().toString());
    }
}
