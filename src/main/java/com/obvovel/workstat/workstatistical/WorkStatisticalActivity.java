/*
 * Shows the work statistics menu and opens the matching statistics screen on a tap. ENTRIES and
 * SCREENS are parallel arrays: the view id at index i opens the activity class at the same index,
 * so both must keep the same length and order. initView makes this activity the click listener of
 * every entry, and onClick searches ENTRIES for the tapped view's id.
 */
package com.obvovel.workstat.workstatistical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.workstat.logistics.juanyan.JuanYanActivity;
import com.obvovel.workstat.logistics.packages.PackagesActivity;
import com.obvovel.workstat.logistics.renwu.RenWuActivity;
import com.obvovel.workstat.logistics.sheyan.SheYanActivity;
import com.obvovel.workstat.workstatistical.HandlingStatistics.HandlingStatisticsActivity;
import com.obvovel.workstat.workstatistical.anjian.AnJianActivity;
import com.obvovel.workstat.workstatistical.anyoustatistical.AnYouStatisticalActivity;
import com.obvovel.workstat.workstatistical.applymodestatistics.ApplyModeActivity;
import com.obvovel.workstat.workstatistical.applytypestatistics.ApplyTypeStatisticsActivity;
import com.obvovel.workstat.workstatistical.disposestatistics.DisposeStatisticsActivity;
import com.obvovel.workstat.workstatistical.famostatistical.FamoStockActivity;
import com.obvovel.workstat.workstatistical.soldoutstatistics.SoldOutStatisticsActivity;
import com.obvovel.workstat.workstatistical.trueandfakesmokestatistics.TrueAndFakeSmokeStatisticsActivity;
import com.obvovel.workstat.workstatistical.wuzhengcjstatistics.WuZhengCjStatisticsActivity;
import com.util.BaseActivity;

/**
 * Work statistics menu: each entry opens one statistics screen.
 */
public class WorkStatisticalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position pairs an id with its screen: the tenth id, tv_tongji_handling, opens the tenth
     * class, HandlingStatisticsActivity.
     */
    private static final int[] ENTRIES = {R.id.tv_tongji_anjian, R.id.tv_tongji_anyou, R.id.tv_tongji_dispose,
            R.id.tv_tongji_true_fake, R.id.tv_tongji_sold_out, R.id.tv_tongji_famo, R.id.tv_tongji_wuzheng,
            R.id.tv_tongji_apply_type, R.id.tv_tongji_apply_mode, R.id.tv_tongji_handling, R.id.tv_tongji_packages,
            R.id.tv_tongji_sheyan, R.id.tv_tongji_juanyan, R.id.tv_tongji_renwu};
    private static final Class<?>[] SCREENS = {AnJianActivity.class, AnYouStatisticalActivity.class, DisposeStatisticsActivity.class,
            TrueAndFakeSmokeStatisticsActivity.class, SoldOutStatisticsActivity.class, FamoStockActivity.class, WuZhengCjStatisticsActivity.class,
            ApplyTypeStatisticsActivity.class, ApplyModeActivity.class, HandlingStatisticsActivity.class, PackagesActivity.class,
            SheYanActivity.class, JuanYanActivity.class, RenWuActivity.class};

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_work_statistical;
    }

    /**
     * Every id in ENTRIES must exist in activity_work_statistical: findViewById returns null for a
     * missing one, and setOnClickListener then throws.
     */
    @Override
    protected void initView() {
        toolBarName = "工作统计";
        toolBarLeftState = "V";
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The loop does not stop at the first match, so an id listed twice would start two
        // screens. An id not in ENTRIES starts nothing.
        for (int i = 0; i < ENTRIES.length; i++) {
            if (ENTRIES[i] == v.getId()) {
                // Every screen receives a "flag" extra with an empty value.
                startActivity(new Intent(this, SCREENS[i]).putExtra("flag", ""));
            }
        }
    }
}
