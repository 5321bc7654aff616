package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.util.List;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: the logistics data charts of a chosen city or county. */
public class ChartJobTest extends JobTest {

    @Test
    public void aCitysChartsShowItsWaybills() throws Exception {
        ChartActivity chart = pick(0);
        HomeChart2Activity city = next(chart, HomeChart2Activity.class);
        assertEquals(View.GONE, city.findViewById(R.id.brandList).getVisibility()); // the city list opens only on a tap
        RecyclerView rows = (RecyclerView) city.findViewById(R.id.line_recycler3);
        // the refresh row, the chart, a row per company that sent the city's waybills and the load-more row
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
    }

    /** Reset after a city was picked: search opens the whole province's charts again. */
    @Test
    public void resetSearchesTheProvince() throws Exception {
        ChartActivity chart = pick(0);
        click(chart, R.id.button_chongzhi);
        click(chart, R.id.button_serch);
        next(chart, HomeChart1Activity.class);
    }

    /** A county picked opens the county's charts, not the city's. */
    @Test
    public void aCountysChartsShowItsOwn() throws Exception {
        ChartActivity chart = pick(1);
        HomeChart3Activity county = next(chart, HomeChart3Activity.class);
        RecyclerView rows = (RecyclerView) county.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.line_recycler3);
        // the refresh row, the chart, the county's two rows of the month comparison and the load-more row
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // a year picked in the time popup and searched shows that year's charts: none in 2010
        click(county, R.id.layout_time);
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WaybillJobTest.tap((RecyclerView) years.findViewById(R.id.recycler_view), "2010");
        years.findViewById(R.id.button_serch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView shown = (RecyclerView) county.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.line_recycler3);
        waitFor(() -> shown.getAdapter().getItemCount() == 3);
    }

    /** From the main tab's tile, the second city with the place at position of its list, searched. */
    private static ChartActivity pick(int place) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 8);
        tiles.performItemClick(null, 8, 8);
        ChartActivity chart = next(main, ChartActivity.class);
        // the place picker opens once the places have come
        Field placeList = ChartActivity.class.getDeclaredField("mainList");
        placeList.setAccessible(true);
        waitFor(() -> ((List<?>) placeList.get(chart)).size() > 1);
        click(chart, R.id.textView_shi);
        PopupWindow places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = (ListView) places.getContentView().findViewById(R.id.classify_mainlist);
        waitFor(() -> cities.getAdapter().getCount() > 1);
        cities.performItemClick(null, 1, 1);
        ((ListView) places.getContentView().findViewById(R.id.classify_morelist)).performItemClick(null, place, place);
        click(chart, R.id.button_serch);
        return chart;
    }
}
