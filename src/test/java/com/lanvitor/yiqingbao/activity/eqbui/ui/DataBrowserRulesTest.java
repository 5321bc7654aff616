/*
 * Checks the rules behind the statistics screen and its category browsers, using
 * DataBrowserJobTest's helpers to reach them: tile logs in and opens a main-tab tile, rows waits
 * for a list to hold its items, and browse taps a count row to open its browser. The tests cover a
 * type with no records in the picked place, the search box, the year filter and an ended session.
 * search types into a browser's box and presses Enter, then runs the deferred load and idles the
 * main looper so the results are in before the next wait.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.AnJianNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.DataBrowserJobTest.browse;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.DataBrowserJobTest.layout;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.DataBrowserJobTest.rows;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.DataBrowserJobTest.shows;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.DataBrowserJobTest.tap;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.DataBrowserJobTest.tile;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the data statistics and the category browsers rest on. */
public class DataBrowserRulesTest extends JobTest {

    @Test
    public void aTypeWithNoRecordsInThePlaceOpensNothing() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        rows(stats, R.id.line_recycler, 16);
        ExpandableListView places = (ExpandableListView) stats.findViewById(R.id.list);
        waitFor(() -> places.getExpandableListAdapter() != null);
        // Expanding group 2 makes the counts cover that place, Luoyang as the job test checks, so
        // a zero count appears once they reload.
        places.expandGroup(2);
        waitFor(() -> shows(layout(stats), " 0 "));
        // Luoyang has no case
        tap(stats, rows(stats, R.id.line_recycler, 16), 8);
        waitForToast("无数据");
        // A zero count only shows the toast; the null next activity proves no browser was started.
        assertNull(shadowOf(stats).getNextStartedActivity());
    }

    @Test
    public void theBrowserSearchesWhatIsTyped() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        ZQFragmentActivity cases = browse(stats, rows(stats, R.id.line_recycler, 16), 8);
        rows(cases, R.id.srv_test, 1);
        // A place with no matching case gives no rows, only the toast.
        search(cases, "洛阳");
        waitForToast("暂无更多数据");
        search(cases, "花园路");
        // each search lays a new list over the last
        RecyclerView found = (RecyclerView) fragment(cases, AnJianNewFragment.class).getView().findViewById(R.id.srv_test);
        // Three items are the refresh row, the one matching case and the load-more row, since rows
        // counts items as rows + 2.
        waitFor(() -> found.getAdapter().getItemCount() == 3);
        assertTrue(shows(layout(cases), "陈立涉嫌非法经营卷烟案"));
    }

    @Test
    public void theBrowserSearchesTheYearPicked() throws Exception {
        ShuJuGuanLiActivity stats = tile(6, ShuJuGuanLiActivity.class);
        ZQFragmentActivity cases = browse(stats, rows(stats, R.id.line_recycler, 16), 8);
        rows(cases, R.id.srv_test, 1);
        fragment(cases, AnJianNewFragment.class).getView().findViewById(R.id.layout_route).performClick();
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) years.findViewById(R.id.recycler_view);
        // The popup's list is measured and laid out by hand so that its rows have views to find
        // and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // nine years ago, when no case was added
        list.findContainingItemView(find(years, String.valueOf(DateUtils.getYear() - 9))).performClick();
        years.findViewById(R.id.button_serch).performClick();
        waitForToast("暂无更多数据");
    }

    @Test
    public void anEndedSessionSendsTheStatisticsBackToLogin() throws Exception {
        EQB1MainActivity main = login("13800000001");
        // The session is ended after login succeeds, so only the statistics screen opened next
        // meets it and must return to login and finish.
        backend.store().userByPhone("13800000001").put("session", "ended");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 6);
        tiles.performItemClick(null, 6, 6);
        ShuJuGuanLiActivity stats = next(main, ShuJuGuanLiActivity.class);
        next(stats, LoginActivity.class);
        assertTrue(stats.isFinishing());
    }

    /** Types the text into the browser's search box and presses Enter. */
    private static void search(ZQFragmentActivity browser, String text) {
        EditText box = (EditText) browser.findViewById(R.id.et_search);
        shadowOf(browser).setCurrentFocus(box);
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // later runs the load put off by 100 ms, and the extra idle runs whatever that load posts
        // in turn.
        DataBrowserJobTest.later(browser);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
