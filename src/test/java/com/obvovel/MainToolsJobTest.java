/*
 * Drives the main screen's tools through Robolectric. Each test signs in through the shared
 * JobTest helpers, opens a screen by clicking a view, takes the started activity with next, then
 * waits until the UI shows figures served by the test backend. The statistics tests share
 * workStatistics, which returns the statistics menu, and each sub-screen is started again from
 * that menu. So a later opening sees whatever an earlier one stored, which the filter test relies
 * on. The asserted figures are counts of the seeded data plus, in one test, a parcel first scanned
 * through WaybillJobTest.
 */
package com.obvovel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest;
import com.obvovel.workstat.logistics.packages.PackagesActivity;
import com.obvovel.workstat.logistics.renwu.RenWuActivity;
import com.obvovel.workstat.workstatistical.HandlingStatistics.HandlingStatisticsActivity;
import com.obvovel.workstat.workstatistical.disposestatistics.DisposeStatisticsActivity;
import com.obvovel.workstat.workstatistical.WorkStatisticalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41, 44 and 46: the drawing board tile, the work statistics with their filter and the "+" menu's print entry. */
public class MainToolsJobTest extends JobTest {

    @Test
    public void theDrawingBoardOpensOnABlankForm() throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        // The grid's adapter is filled after login, so the click waits until position 10 exists;
        // an earlier click would reach no tile.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 10);
        // Robolectric's performItemClick needs no view here; position and id are both 10, the
        // drawing board's tile.
        tiles.performItemClick(null, 10, 10);
        DoodleGuideActivity guide = next(main, DoodleGuideActivity.class);
        // The guide finishes as soon as it forwards, so the board is taken as the activity the
        // guide started, not one started from main.
        assertTrue(guide.isFinishing());
        DoodleActivity board = next(guide, DoodleActivity.class);
        DoodleParams params = (DoodleParams) board.getIntent().getSerializableExtra("key_doodle_params");
        // A non-empty file at the params' image path shows that a blank form was written out for
        // the board to draw on.
        assertTrue(new File(params.mImagePath).length() > 0);
    }

    @Test
    public void workStatisticsShowTheParcelsAndTheSellers() throws Exception {
        WorkStatisticalActivity menu = workStatistics();
        // a parcel self-inspected here (cigarettes found) whose receiver is picked in 南阳市 counts for 郑州市, which registered it
        WaybillJobTest.scanWithPlaces("ZT2100000005");
        click(menu, R.id.tv_tongji_packages);
        PackagesActivity packages = next(menu, PackagesActivity.class);
        // The counters start empty and are filled when the answer arrives, so any text means that
        // answer is on screen.
        waitFor(() -> !((TextView) packages.findViewById(R.id.tv_sheyan)).getText().toString().isEmpty());
        // the stand-in's waybills of the chosen period, by how they were handled
        assertEquals("0", ((TextView) packages.findViewById(R.id.tv_sheyan)).getText().toString());
        assertEquals("1", ((TextView) packages.findViewById(R.id.tv_zicha)).getText().toString());
        // find is relied on to return the label reading 金水区 inside the laid-out list; its parent
        // is the row holding that county's counters.
        View jinshui = (View) find(WaybillJobTest.layout((RecyclerView) packages.findViewById(R.id.rv_packages)), "金水区").getParent();
        assertEquals("1", ((TextView) jinshui.findViewById(R.id.tv_zicha)).getText().toString());
        click(menu, R.id.tv_tongji_renwu);
        RenWuActivity tasks = next(menu, RenWuActivity.class);
        // Polled, not asserted at once, because the tasks screen loads its figure asynchronously.
        waitFor(() -> "2".equals(((TextView) tasks.findViewById(R.id.tv_jine)).getText().toString())); // 郑州市's completed ones
        // the unlicensed sellers collected (job 16), by their handling: one not handled, one banned
        click(menu, R.id.tv_tongji_dispose);
        DisposeStatisticsActivity dispose = next(menu, DisposeStatisticsActivity.class);
        waitFor(() -> "1".equals(((TextView) dispose.findViewById(R.id.tv_03)).getText().toString()));
        // The second counter is read only after the third has shown its figure, so both come from
        // the same answer.
        assertEquals("1", ((TextView) dispose.findViewById(R.id.tv_01)).getText().toString());
    }

    /** The handling statistics in the user's city mode list that city's counties. */
    @Test
    public void theHandlingStatisticsListTheUsersCounties() throws Exception {
        WorkStatisticalActivity menu = workStatistics();
        click(menu, R.id.tv_tongji_handling);
        RecyclerView rows = next(menu, HandlingStatisticsActivity.class).findViewById(R.id.rv_1);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Two rows rather than three shows that the rows come from the user's city and not from
        // the province.
        assertEquals(2, rows.getAdapter().getItemCount()); // 郑州市's 中原区 and 金水区, not the province's three cities
    }

    /** A filter searched stays for twelve hours, on the next opening too; after them the user's own city returns. */
    @Test
    public void aFilterSearchedIsKeptTwelveHours() throws Exception {
        WorkStatisticalActivity menu = workStatistics();
        click(menu, R.id.tv_tongji_packages);
        PackagesActivity packages = next(menu, PackagesActivity.class);
        waitFor(() -> "郑州市".equals(((TextView) packages.findViewById(R.id.tv_area_select)).getText().toString()));
        click(packages, R.id.iv_shaixuan);
        // The filter is a popup, reached through the application's shadow as the most recently
        // shown popup window.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) filter.findViewById(R.id.rg_simple_select)).check(R.id.rb_province_);
        filter.findViewById(R.id.button_serch).performClick();
        // The area label switching to the province confirms the search was applied before the
        // screen is left.
        waitFor(() -> "河南省".equals(((TextView) packages.findViewById(R.id.tv_area_select)).getText().toString()));

        // Opening the parcels again from the menu creates a new screen, so the province can only
        // come from the saved filter.
        click(menu, R.id.tv_tongji_packages);
        PackagesActivity again = next(menu, PackagesActivity.class);
        waitFor(() -> "河南省".equals(((TextView) again.findViewById(R.id.tv_area_select)).getText().toString()));
        // twelve hours on
        again.getSharedPreferences("wuliu_Select", Context.MODE_PRIVATE).edit().putString("validity", "2000-01-01 00:00:00").commit();
        click(menu, R.id.tv_tongji_packages);
        PackagesActivity later = next(menu, PackagesActivity.class);
        waitFor(() -> "郑州市".equals(((TextView) later.findViewById(R.id.tv_area_select)).getText().toString()));
    }

    /** A county picked in the parcels' filter shows the figure that its row showed in the city's view. */
    @Test
    public void aCountyPickedShowsItsOwnFigure() throws Exception {
        WorkStatisticalActivity menu = workStatistics();
        click(menu, R.id.tv_tongji_packages);
        PackagesActivity packages = next(menu, PackagesActivity.class);
        TextView zicha = (TextView) packages.findViewById(R.id.tv_zicha);
        // The county row's figure is read only after the city's totals have arrived.
        waitFor(() -> !zicha.getText().toString().isEmpty());
        View row = (View) find(WaybillJobTest.layout((RecyclerView) packages.findViewById(R.id.rv_packages)), "金水区").getParent();
        String county = ((TextView) row.findViewById(R.id.tv_zicha)).getText().toString();
        click(packages, R.id.iv_shaixuan);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the area field starts the area picker for a result; the model built below stands
        // for the picker's answer.
        filter.findViewById(R.id.ll_select_area).performClick();
        CityAreaModel jinshui = new CityAreaModel();
        jinshui.setCityId("410100");
        jinshui.setCityName("郑州市");
        jinshui.setAreaId("410105");
        jinshui.setAreaName("金水区");
        // The picker's pending intent is popped from the shadow and answered with RESULT_OK, so
        // the screen's onActivityResult receives the county under the extra key result.
        shadowOf(packages).receiveResult(shadowOf(packages).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", jinshui));
        filter.findViewById(R.id.button_serch).performClick();
        // The total after the county search must equal the figure that county's row showed under
        // the city, with no new data stored in between.
        waitFor(() -> county.equals(zicha.getText().toString()));
    }

    @Test
    public void printIsNotOpenYet() throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.rl_click2);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_dayin).performClick();
        // The toast's exact text, spaces included, is the whole check; print opens no screen.
        waitForToast(" 暂不开放 ");
    }

    /** The work statistics' menu, from the main tab's button. */
    public static WorkStatisticalActivity workStatistics() throws Exception {
        // The statistics menu is reopened from the main tab on each call, with the same account
        // the other tests use.
        EQB1MainActivity main = login("13800000001");
        main.findViewById(R.id.main_tongji).performClick();
        return next(main, WorkStatisticalActivity.class);
    }
}
