package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XinBan01Fragment;

import org.junit.Test;

/** Job 10: the user's licence tasks (待办) and an application's progress. */
public class LicenceTaskJobTest extends JobTest {

    /** Lays the list out and taps its row at the adapter position (row 0 is the refresh row). */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void toDoListOpensTheProgressOfAnApplication() throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.main_work);
        XinBanTabActivity tabs = next(main, XinBanTabActivity.class);
        Fragment toDo = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (f instanceof XinBan01Fragment) toDo = f;
        RecyclerView list = (RecyclerView) toDo.getView().findViewById(R.id.srv_test);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        clickRow(list, 1);
        XinBanJinDuActivity progress = next(tabs, XinBanJinDuActivity.class);
        // two steps taken (申请, 受理) and four to come, between the refresh row, the header and the load-more row
        RecyclerView steps = (RecyclerView) progress.findViewById(R.id.recycler_apply);
        waitFor(() -> steps.getAdapter().getItemCount() == 9);
    }
}
