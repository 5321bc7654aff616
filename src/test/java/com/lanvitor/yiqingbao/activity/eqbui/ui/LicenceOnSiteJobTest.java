package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-9: the licence services of the main tab's tile "现场办证" and its popup. */
public class LicenceOnSiteJobTest extends JobTest {

    /** Logs in, taps the tile "现场办证" and, in its popup, the given service. */
    private static EQB1MainActivity service(int button) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return main;
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Job 8: suspending a licence in business; one with an application under way is refused. */
    @Test
    public void suspendPicksALicenceInBusinessAndAsksForTheIdCard() throws Exception {
        CustTingYeActivity licences = next(service(R.id.ll_tingye), CustTingYeActivity.class);
        RecyclerView list = (RecyclerView) licences.findViewById(R.id.srv_test);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        clickRow(list, 1);
        assertEquals(true, dialogMessage().contains("当前有申请正在进行中"));
        clickRow(list, 2);
        TingYeCustomerActivity holder = next(licences, TingYeCustomerActivity.class);
        waitFor(() -> "万家便利".equals(((TextView) holder.findViewById(R.id.tv_cus_name)).getText().toString()));
        click(holder, R.id.bt_next);
        TingYeZhengJianActivity idCard = next(holder, TingYeZhengJianActivity.class);
        click(idCard, R.id.bt_next);
        assertEquals("请先进行拍照识别", dialogMessage());
    }
}
