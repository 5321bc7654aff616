package com.obvovel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.suscar.cardetail.SuspiciousCarDetailsActivity;
import com.obvovel.suscar.carlist.SuspiciousCarListActivity;
import com.obvovel.susperson.susperson_detaills.SuspersonDetailsActivity;
import com.obvovel.susperson.susperson_list.SuspersonActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 23 and 24: the suspicious persons and vehicles, from the main tab's tiles "可疑人员" and "可疑车辆". */
public class SuspectJobTest extends JobTest {

    /** The screen that the main tab's tile at position starts. */
    private static <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > position);
        tiles.performItemClick(null, position, position);
        return next(main, type);
    }

    /** Waits for the list to show count rows, then taps the first. */
    private static void tapFirst(Activity list, int id, int count) throws Exception {
        RecyclerView rows = (RecyclerView) list.findViewById(id);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        View decor = list.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personListShowsTheStoredPersonAndItsDetail() throws Exception {
        SuspersonActivity list = tile(6, SuspersonActivity.class);
        tapFirst(list, R.id.rv_susperson, 1);
        SuspersonDetailsActivity details = next(list, SuspersonDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_message).contains("姓名：李明"));
    }

    @Test
    public void carListShowsTheStoredCarAndItsDetail() throws Exception {
        SuspiciousCarListActivity list = tile(7, SuspiciousCarListActivity.class);
        tapFirst(list, R.id.rv_list, 1);
        SuspiciousCarDetailsActivity details = next(list, SuspiciousCarDetailsActivity.class);
        waitFor(() -> "豫A12345".equals(text(details, R.id.text_plate)));
        assertEquals("白色", text(details, R.id.text_vehicleColor));
    }
}
