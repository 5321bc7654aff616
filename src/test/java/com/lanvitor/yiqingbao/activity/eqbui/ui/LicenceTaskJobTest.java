/*
 * Checks the work tab's licence task lists and handing an application on to a colleague, and holds
 * the clickRow and list helpers that other job tests import. The first test logs in, opens the tab
 * screen and waits for both fragment lists. It then opens a to-do row's progress and forwards the
 * application through the colleague picker popup. Finally it checks that the seed's handler
 * changed and that one task moved from the to-do list to the done list. The second test holds the
 * backend store's monitor while it taps, so the colleague list cannot arrive first.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;
import android.content.Intent;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan02Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the user's licence tasks (待办, 已办) and an application's progress. */
public class LicenceTaskJobTest extends JobTest {

    /** Lays the list out and taps its row at the adapter position (row 0 is the refresh row). */
    static void clickRow(RecyclerView list, int position) {
        // The list gets no layout pass of its own here; measuring and laying it out at a fixed 480
        // by 4000 pixels creates view holders for every row that fits. A position beyond the
        // laid-out rows gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The list of the tab screen's fragment of the given type. */
    static RecyclerView list(XinBanTabActivity tabs, Class<? extends Fragment> type) {
        // Returns the first fragment of the type; null if there is none, and getView is assumed
        // non-null.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.srv_test);
        return null;
    }

    /** The application's progress, and the task handed on to a colleague: it leaves the to-do list for the done list. */
    @Test
    public void toDoTaskShowsItsProgressAndIsHandedOn() throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.main_work);
        XinBanTabActivity tabs = next(main, XinBanTabActivity.class);
        RecyclerView toDo = list(tabs, XinBan01Fragment.class);
        // Three to-do and two done before the hand-on; afterwards two and three, as the last wait
        // checks.
        waitFor(() -> toDo.getAdapter().getItemCount() == 3 && list(tabs, XinBan02Fragment.class).getAdapter().getItemCount() == 2);
        DataBrowserJobTest.waitShows(tabs, "现场办理"); // its source, as the list compares it
        clickRow(toDo, 1);
        XinBanJinDuActivity progress = next(tabs, XinBanJinDuActivity.class);
        // two steps taken (申请, 受理) and four to come, between the refresh row, the header and the load-more row
        RecyclerView steps = (RecyclerView) progress.findViewById(R.id.recycler_apply);
        // The count of nine comes from two taken steps, four to come and three extra rows (2 + 4 +
        // 3).
        waitFor(() -> steps.getAdapter().getItemCount() == 9);
        click(progress, R.id.bt_zhuanfa);
        ShiDiHeChaZhuanFaActivity forward = next(progress, ShiDiHeChaZhuanFaActivity.class);
        waitFor(() -> { // the colleagues come after the screen opens: a tap before opens the picker empty, a second closes it
            click(forward, R.id.textView_shi);
            if (colleagues().getAdapter() != null) return true;
            click(forward, R.id.textView_shi);
            return false;
        });
        // Once the loop ends, the latest popup is the picker left open with its colleagues listed.
        View colleagues = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) colleagues.findViewById(R.id.classify_morelist)).performItemClick(null, 1, 1);
        assertEquals("第一中队-13800000002", ((TextView) forward.findViewById(R.id.textView_shi)).getText().toString());
        click(forward, R.id.button_serch);
        // Submitting asks for confirmation; the positive button sends the hand-on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the hand-on is answered, so the store is read after that.
        waitFor(forward::isFinishing);
        // The first application is the one handed on; its handler is now the colleague picked.
        assertEquals("13800000002", backend.store().seed().getJSONArray("applications").getJSONObject(0).getString("handler"));
        click(main, R.id.main_work);
        XinBanTabActivity again = next(main, XinBanTabActivity.class);
        waitFor(() -> list(again, XinBan01Fragment.class).getAdapter().getItemCount() == 2 && list(again, XinBan02Fragment.class).getAdapter().getItemCount() == 3);
    }

    /** The hand-on picker tapped before the colleagues have come opens empty instead of closing the app. */
    @Test
    public void theHandOnPickerTappedBeforeTheColleaguesHaveComeOpensEmpty() throws Exception {
        login("13800000001");
        synchronized (backend.store()) { // the server answers only after the tap
            ShiDiHeChaZhuanFaActivity forward = Robolectric.buildActivity(ShiDiHeChaZhuanFaActivity.class,
                    new Intent().putExtra("apply_id", "1").putExtra("node", "1")).setup().get();
            // The tap happens while the monitor is still held, so the picker opens before any
            // colleagues are known.
            forward.findViewById(R.id.textView_shi).performClick();
        }
        // The popup opened by that tap has no adapter set.
        assertNull(colleagues().getAdapter());
    }

    /** The colleague list of the hand-on picker last opened. */
    private static ListView colleagues() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.classify_morelist);
    }
}
