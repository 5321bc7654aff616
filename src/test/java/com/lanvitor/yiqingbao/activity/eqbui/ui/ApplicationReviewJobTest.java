package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;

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
}
