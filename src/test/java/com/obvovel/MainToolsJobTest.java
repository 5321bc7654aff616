package com.obvovel;

import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.workstat.logistics.packages.PackagesActivity;
import com.obvovel.workstat.workstatistical.WorkStatisticalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41, 44 and 46: the drawing board tile, the work statistics and the "+" menu's print entry. */
public class MainToolsJobTest extends JobTest {

    @Test
    public void theDrawingBoardOpensOnABlankForm() throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 10);
        tiles.performItemClick(null, 10, 10);
        DoodleGuideActivity guide = next(main, DoodleGuideActivity.class);
        assertTrue(guide.isFinishing());
        DoodleActivity board = next(guide, DoodleActivity.class);
        DoodleParams params = (DoodleParams) board.getIntent().getSerializableExtra("key_doodle_params");
        assertTrue(new File(params.mImagePath).length() > 0);
    }

    @Test
    public void workStatisticsShowTheParcels() throws Exception {
        EQB1MainActivity main = login("13800000001");
        main.findViewById(R.id.main_tongji).performClick();
        WorkStatisticalActivity menu = next(main, WorkStatisticalActivity.class);
        click(menu, R.id.tv_tongji_packages);
        PackagesActivity packages = next(menu, PackagesActivity.class);
        waitFor(() -> !((TextView) packages.findViewById(R.id.tv_sheyan)).getText().toString().isEmpty());
        // the stand-in's waybills of the chosen period, by how they were handled
        assertEquals("0", ((TextView) packages.findViewById(R.id.tv_sheyan)).getText().toString());
        assertEquals("1", ((TextView) packages.findViewById(R.id.tv_zicha)).getText().toString());
    }

    @Test
    public void printIsNotOpenYet() throws Exception {
        EQB1MainActivity main = login("13800000001");
        click(main, R.id.rl_click2);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_dayin).performClick();
        waitForToast(" 暂不开放 ");
    }
}
