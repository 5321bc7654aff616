/*
 * Robolectric tests of the main screen's query entries: grid tiles 0, 1 and 2, the scan button and
 * the search box. Each test logs in, opens the entry's screen, waits for the list's answer, and
 * checks what is shown and which screen opens next. Lists are measured and laid out by hand so row
 * holders can be found and tapped. One test holds the backend store's lock to tap a row while the
 * list reloads.
 */
package com.obvovel;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerachKuaiDiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShenDuQuanBuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SuspiciousNumberDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZQFragmentActivity;
import com.obvovel.qrscan.scan.ScanActivity;
import com.obvovel.querycode.CodeQueryActivity;
import com.obvovel.queryregion.RegionListActivity;
import com.obvovel.querysmoke.SmokeDetailsActivity;
import com.obvovel.querysmoke.SmokeListActivity;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

import cn.bertsir.zbar.QRActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-27, 42 and 43: the query tiles of the main tab, its scan button and its search box. */
public class QueryJobTest extends JobTest {

    /**
     * One 32-digit code used both as the typed search and as the scanned text.
     */
    private static final String CODE = "41010020261201000100010000000001";

    /** The screen that the main tab's query tile at position starts. */
    private static <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        // Each call logs in again and taps the tile whose position equals its id.
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > position);
        tiles.performItemClick(null, position, position);
        return next(main, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView rows(Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // The list is looked up again on every call, so callers can use rows inside waitFor.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void smokeQueryListsTheCigarettesAndShowsOne() throws Exception {
        SmokeListActivity list = tile(0, SmokeListActivity.class);
        // textView_num must show 2 before the rows are used.
        waitFor(() -> "2".equals(text(list, R.id.textView_num)));
        View decor = list.getWindow().getDecorView();
        // The decor is measured and laid out at 480×1600 so the RecyclerView binds row holders.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_list);
        decor.layout(0, 0, 480, 1600);
        // Row 1 is tapped and its details screen read.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        SmokeDetailsActivity details = next(list, SmokeDetailsActivity.class);
        assertEquals("黄金叶(乐途)", text(details, R.id.text_name));
        assertEquals("6901028208352", text(details, R.id.text_bar));
        // A loading dialog cancelled as if by back, followed by success, must not stop the next
        // showsLoading from showing one.
        details.showsLoading();
        ShadowDialog.getLatestDialog().cancel(); // the back key
        details.successLoading();
        details.showsLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A row tapped while the list reloads, once the emptied list is drawn and before the answer: no crash, nothing opens. */
    @Test
    public void smokeRowTappedWhileTheListReloads() throws Exception {
        SmokeListActivity list = tile(0, SmokeListActivity.class);
        waitFor(() -> "2".equals(text(list, R.id.textView_num)));
        View decor = list.getWindow().getDecorView();
        // One hand-run frame: measure and lay out the decor.
        Runnable frame = () -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 1600);
        };
        frame.run();
        // The row view is held from before the reload, so the tap reaches a view whose item may be
        // gone.
        View row = ((RecyclerView) list.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView;
        // While this test holds the store's lock, the reload's answer cannot be sent.
        synchronized (backend.store()) {
            click(list, R.id.iv_shanchu); // the list reloads; the answer waits for the store
            // The emptied list is drawn before the stale row is tapped.
            frame.run();
            row.performClick();
            // Nothing may be started by the tap.
            assertNull(shadowOf(list).getNextStartedActivity());
        }
    }

    @Test
    public void originQueryListsWhereTheCigarettesWent() throws Exception {
        RegionListActivity regions = tile(1, RegionListActivity.class);
        // Two regions before the search, one after 洛阳; the list items are Strings.
        assertEquals(2, rows(regions).getAdapter().getCount());
        type(regions, R.id.et_search, "洛阳");
        click(regions, R.id.btn_search);
        waitFor(() -> rows(regions).getAdapter().getCount() == 1);
        assertTrue(((String) rows(regions).getAdapter().getItem(0)).contains("黄金叶(乐途)"));
    }

    @Test
    public void codeQueryFindsTheCodeAndAnUnknownOneIsEmpty() throws Exception {
        CodeQueryActivity codes = tile(2, CodeQueryActivity.class);
        rows(codes); // the list it opens on has come, so it cannot answer after the search
        type(codes, R.id.et_search, CODE);
        click(codes, R.id.btn_search);
        waitFor(() -> rows(codes).getAdapter().getCount() == 1);
        assertTrue(((String) rows(codes).getAdapter().getItem(0)).contains("顺心超市"));
        // An unknown code leaves the list empty and shows tv_empty.
        type(codes, R.id.et_search, "00000000000000000000000000000000");
        click(codes, R.id.btn_search);
        waitFor(() -> codes.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scannedCodeIsQueried() throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.btn_zxing);
        QRActivity scanner = next(main, QRActivity.class);
        // The scanner's form is the first child of its content view; every EditText in it gets the
        // code.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText(CODE);
        }
        // The form's last child is tapped, and ScanActivity is expected as started from main.
        form.getChildAt(form.getChildCount() - 1).performClick();
        ScanActivity scan = next(main, ScanActivity.class);
        assertEquals(CODE, text(scan, R.id.tv_result));
        // btn_code sends the scanned code on to the code query screen.
        click(scan, R.id.btn_code);
        CodeQueryActivity codes = next(scan, CodeQueryActivity.class);
        waitFor(() -> rows(codes).getAdapter().getCount() == 1);
    }

    @Test
    public void searchBoxSearchesTheWaybillAndAnEmptyOneIsRefused() throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.textView_serach);
        SerachKuaiDiActivity search = next(main, SerachKuaiDiActivity.class);
        // An empty box is refused with a toast and no screen opens.
        click(search, R.id.button_serach);
        waitForToast("请输入搜索内容");
        type(search, R.id.et_search, "SF1000007919");
        click(search, R.id.button_serach);
        ShenDuQuanBuActivity results = next(search, ShenDuQuanBuActivity.class);
        assertEquals("SF1000007919", text(results, R.id.textView_serach));
        RecyclerView rv = (RecyclerView) results.findViewById(R.id.line_recycler);
        // More than two items before looking for the named row.
        waitFor(() -> rv.getAdapter().getItemCount() > 2);
        // its 物流信息 row lists the waybill, checked today
        tapRow(results, rv, "物流信息");
        ZQFragmentActivity shipments = next(results, ZQFragmentActivity.class);
        // The main looper is advanced 200 ms, so posts delayed that long run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = (RecyclerView) shipments.findViewById(R.id.zhtd_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        layout(shipments);
        TextView time = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line_item_shijian);
        // The time starts with today's ISO date, yyyy-MM-dd.
        assertTrue(time.getText().toString().startsWith(LocalDate.now().toString()));
        // and opens with its details
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        SuspiciousNumberDetailActivity details = next(shipments, SuspiciousNumberDetailActivity.class);
        // The details screen shows the sender's name.
        waitFor(() -> "陈立".equals(text(details, R.id.text_fajianrenxingming)));
    }

    private static View layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measured at 480×4000 so a long list lays out its rows as children.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        return decor;
    }

    /** Taps the list's row that shows the text. */
    private static void tapRow(Activity activity, RecyclerView list, String text) {
        layout(activity);
        // Only laid-out rows are children; a row without tv_name is skipped, and every row whose
        // text matches is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && text.equals(name.getText().toString())) list.getChildAt(i).performClick();
        }
    }
}
