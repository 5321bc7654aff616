/*
 * Shows eleven chart fragments in a ViewPager under a SlidingTabLayout of titles, all built for
 * the start and end dates passed in the intent. Fragments and titles sit in two parallel lists
 * that SimpleFragmentPagerAdapter pairs by index, so the nth title labels the nth fragment. The
 * action bar's up arrow closes the activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.EightFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FiveFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FourFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.NineFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.OneFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SevenFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SixFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.TenFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.Three1Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.ThreeFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.TwoFragment;
import com.example.zsk.myapplication.util.ViewFindUtils;

import java.util.ArrayList;

/**
 * Province data analysis: the province charts of the chosen period, one tab each.
 */
public class HomeChart1Activity extends AppCompatActivity {
    /**
     * Fragment order here is tab order. list_title must keep the same length and order.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chart);
        ActionBar toolBarAb = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen's
        // theme must supply one.
        toolBarAb.setDisplayHomeAsUpEnabled(true);
        // Either extra is null if the caller left it out. Each fragment receives the values
        // exactly as given.
        String startdate = getIntent().getStringExtra("start_time");
        String enddate = getIntent().getStringExtra("end_time");

        list_fragment.add(OneFragment.getInstance(startdate, enddate));
        list_fragment.add(TwoFragment.getInstance(startdate, enddate));
        list_fragment.add(ThreeFragment.getInstance(startdate, enddate));
        list_fragment.add(Three1Fragment.getInstance(startdate, enddate));
        list_fragment.add(FourFragment.getInstance(startdate, enddate));
        list_fragment.add(FiveFragment.getInstance(startdate, enddate));
        list_fragment.add(SixFragment.getInstance(startdate, enddate));
        list_fragment.add(SevenFragment.getInstance(startdate, enddate));
        list_fragment.add(EightFragment.getInstance(startdate, enddate));
        list_fragment.add(NineFragment.getInstance(startdate, enddate));
        list_fragment.add(TenFragment.getInstance(startdate, enddate));
        // Titles follow the fragments above one to one: the first labels OneFragment, the fourth
        // labels Three1Fragment and the last labels TenFragment.
        list_title.add("卷烟数量");
        list_title.add("包裹数量");
        list_title.add("物流包裹数据");
        list_title.add("物流卷烟数据");
        list_title.add("发货地分析");
        list_title.add("月度对比");
        list_title.add("各类卷烟品牌");
        list_title.add("发货站点包裹");
        list_title.add("派发任务");
        list_title.add("自主查处前十");
        list_title.add("当月累计包裹");
        ViewPager homeViewpager = (ViewPager) findViewById(R.id.home_viewpager);
        // The activity's own fragment manager holds the pages.
        homeViewpager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title));
        SlidingTabLayout tabLayout_2 = ViewFindUtils.find(getWindow().getDecorView(), R.id.tl_2);
        // The tab layout reads its titles from the pager's adapter, so the adapter is set before
        // this call.
        tabLayout_2.setViewPager(homeViewpager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here. Any other item goes to the default handling.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
