/*
 * Hosts three chart fragments in a swipeable pager with a sliding tab strip above it, and adds an
 * up arrow to the action bar that closes the screen. onCreate sets the layout and binds the
 * annotated pager field. iniView then builds the fragment and title lists, which the pager adapter
 * pairs by index, and hands the pager to the tab strip.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FirstFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SecondFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.ThirdFragment;
import com.example.zsk.myapplication.util.ViewFindUtils;

import java.util.ArrayList;

public class HomeChartActivity extends AppCompatActivity implements OnTabSelectListener {
    private View decorView;
    private SlidingTabLayout tabLayout_2;
    /**
     * Fragments and titles are matched by list position, so both lists must keep the same length
     * and order.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private SimpleFragmentPagerAdapter pagerAdapter;
    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chart);
        ActionBar toolBarAb = getSupportActionBar();
        toolBarAb.setDisplayShowCustomEnabled(true);
        toolBarAb.setDisplayHomeAsUpEnabled(true);
        // Binding must come after setContentView, since the pager is looked up in the inflated
        // layout. It must also come before iniView, which uses homeViewpager.
        ButterKnife.bind(this);//绑定黄金刀
        iniView();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here; every other item goes to the default handling.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        finish();
        return true;
    }
    private void iniView() {
        decorView = getWindow().getDecorView();

        tabLayout_2 = ViewFindUtils.find(decorView,R.id.tl_2);

        // Clearing first keeps a repeated call from adding a second set of pages and titles.
        list_fragment.clear();
        list_fragment.add(new FirstFragment());
        list_fragment.add(new SecondFragment());
        list_fragment.add(new ThirdFragment());

        list_title.clear();
        list_title.add("省数据分析");
        list_title.add("市数据分析");
        list_title.add("县数据分析");
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager() ,this, list_fragment, list_title);
        homeViewpager.setAdapter(pagerAdapter);
        // The tab strip takes its tab titles from the pager's adapter, so the adapter has to be
        // set before this call.
        tabLayout_2.setViewPager(homeViewpager);
        tabLayout_2.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

}
