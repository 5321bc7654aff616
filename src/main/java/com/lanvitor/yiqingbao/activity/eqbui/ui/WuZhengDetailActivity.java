/*
 * Shows three tabs of detail for one record in a LazyViewPager linked to a SlidingTabLayout, each
 * tab holding a fragment built from the starting intent's extras. status holds the name of the
 * selected tab's fragment. Page swipes and tab taps both set it, and onResume uses it to move back
 * to that page. The adapter serves pages from mFragments, whose order follows mTitles.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.lianghanzhen.LazyViewPager;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuZheng01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuZheng02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuZheng03Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WuZhengDetailActivity extends AppCompatActivity implements OnTabSelectListener {
    /**
     * Filled in mTitles order, so index i holds the fragment for title i, which getPageTitle
     * relies on.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"无证户信息", "下架记录", "经营者信息"};
    private LazyViewPager vp;
    private WuZheng01Fragment wuZheng01Fragment;
    private WuZheng02Fragment wuZheng02Fragment;
    private WuZheng03Fragment wuZheng03Fragment;
    private MyPagerAdapter mAdapter;
    /**
     * Empty until a page or tab is selected, so on the first onResume the pager stays on its
     * current page.
     */
    public String status = "";
    /**
     * The app-wide queue from MainApplication, not one created here.
     */
    public RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_zheng_detail);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        //显示返回箭头
        mActionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = MainApplication.getmRequestQueue();
        Intent intent = getIntent();
        for (String title : mTitles) {
            if ("无证户信息".equals(title)) {
                // The "flag" and "customerid" extras are required: calling toString() on a missing
                // extra throws NullPointerException.
                mFragments.add(wuZheng01Fragment.getInstance(intent.getStringExtra("flag").toString().trim(),
                        intent.getStringExtra("customerid").toString().trim()));
            } else if ("下架记录".equals(title)) {
                // This tab also needs the "latitude" and "address" extras to be present, while
                // "longitude" is passed on as-is and may be null.
                mFragments.add(wuZheng02Fragment.getInstance(intent.getStringExtra("flag").toString().trim(),
                        intent.getStringExtra("customerid").toString().trim(), intent.getStringExtra("longitude"),
                        intent.getStringExtra("latitude").toString(), intent.getStringExtra("address").toString()));
            } else if ("经营者信息".equals(title)) {
                mFragments.add(wuZheng03Fragment.getInstance(intent.getStringExtra("flag").toString().trim(),
                        intent.getStringExtra("customerid").toString().trim()));
            }
        }
        View decorView = getWindow().getDecorView();
        vp = (LazyViewPager) ViewFindUtils.find(decorView, R.id.vp);
        vp.setInitLazyItemOffset(0.0f);//或着值为0  全部加载数据
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MLog.i("onTabReselect", "onPageSelected&position--->" + position);
                if (position == 0) {
                    status = "WuZheng01Fragment";
                }
                if (position == 1) {
                    status = "WuZheng02Fragment";
                }
                if (position == 2) {
                    status = "WuZheng03Fragment";

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        SlidingTabLayout tabLayout_4 = ViewFindUtils.find(decorView, R.id.tl_4);
        tabLayout_4.setOnTabSelectListener(this);
        tabLayout_4.setViewPager(vp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLog.i("onTabReselect", status);
        // Moves back to the page recorded in status, for example after returning from another
        // screen.
        if ("WuZheng01Fragment".equals(status)) {
            vp.setCurrentItem(0);
        }
        if ("WuZheng02Fragment".equals(status)) {
            vp.setCurrentItem(1);
        }
        if ("WuZheng03Fragment".equals(status)) {
            vp.setCurrentItem(2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Records the fragment actually shown at each position. FragmentPagerAdapter may return a
         * fragment restored by the FragmentManager instead of calling getItem, so this can differ
         * from mFragments.
         */
        private Map<Integer, Fragment> map = new HashMap<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            map.put(position, fragment);
            return fragment;
        }

        public Fragment getCurrentFragment(int position) {
            // Returns null for a position that has not been instantiated yet.
            return map.get(position);
        }

    }

    @Override
    public void onTabSelect(int position) {
        MLog.i("onTabReselect", "onTabSelect&position--->" + position);
        if (position == 0) {
            status = "WuZheng01Fragment";
        }
        if (position == 1) {
            status = "WuZheng02Fragment";
        }
        if (position == 2) {
            status = "WuZheng03Fragment";
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Re-tapping the current tab records the same value again, keeping status in step with the
        // visible page.
        if (position == 0) {
            status = "WuZheng01Fragment";
        }
        if (position == 1) {
            status = "WuZheng02Fragment";
        }
        if (position == 2) {
            status = "WuZheng03Fragment";
        }
        MLog.i("onTabReselect", "onTabReselect&position--->" + position);
    }
}
