/*
 * Shows four tabs in a lazily loading pager bound to a sliding tab strip, and each tab holds a
 * WuLiuMsgFragment built from the same three intent extras. onCreate reads the extras, fills
 * mFragments in mTitles order, and hands both to MyPagerAdapter. The pager, the tab strip and its
 * listener all write the selected index into pos. A request queue is opened in onCreate and shut
 * down in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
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
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuLiuMsgFragment;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NewMsgTabActivity extends AppCompatActivity implements OnTabSelectListener {

    private ActionBar              actionBar;
    private ArrayList<Fragment>    mFragments = new ArrayList<>();
    /**
     * The array order fixes the tab order: the loop in onCreate walks it to fill mFragments, and
     * getPageTitle indexes it by position, so both lists must stay the same length and order.
     */
    private final String[]         mTitles    = { "物流", "照片", "面单", "卷烟"};
    private LazyViewPager          vp;
    private MyPagerAdapter         mAdapter;
    /**
     * Only read by the log lines in onResume and onBackPressed.
     */
    private String                 flag       = "false";
    private WuLiuMsgFragment xuKeZheng01Fragment;
    private WuLiuMsgFragment xuKeZheng02Fragment;
    private WuLiuMsgFragment xuKeZheng03Fragment;
    private WuLiuMsgFragment xuKeZheng04Fragment;

    private String wuliu="";
    private String rawResult="";
    private String wcode="";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_newmsgtab);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent=this.getIntent();
        // getStringExtra returns null when an extra is missing, so the toString call would throw;
        // wcode, rawResult and wuliu must all be in the launching intent.
        wcode=intent.getStringExtra("wcode").toString().trim();
        rawResult=intent.getStringExtra("rawResult").toString().trim();
        wuliu=intent.getStringExtra("wuliu").toString().trim();


        // Every branch adds the same fragment type with the same arguments, so the pages differ
        // only by title; a title added to mTitles without a matching branch would get no fragment
        // and shift titles against pages.
        for (String title : mTitles) {
            if ("卷烟".equals(title)) {
                // 卷烟
                mFragments.add(WuLiuMsgFragment.getInstance(wcode,rawResult,wuliu));
            } else if ("照片".equals(title)) {
                // 照片
                mFragments.add(WuLiuMsgFragment.getInstance(wcode,rawResult,wuliu));
            } else if ("面单".equals(title)) {
                // 面单
                mFragments.add(WuLiuMsgFragment.getInstance(wcode,rawResult,wuliu));
            } else if ("物流".equals(title)) {
                mFragments.add(WuLiuMsgFragment.getInstance(wcode,rawResult,wuliu));
            }
        }
        // Opened here and cancelled and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue();
        View _v = this.getWindow().getDecorView();
      vp = ViewFindUtils.find(_v, R.id.vp);
        vp.setInitLazyItemOffset(0);


        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);

        // Only records the newly selected page index.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                pos = position;
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        SlidingTabLayout tl_4 = ViewFindUtils.find(_v, R.id.tl_4);
        // setViewPager links the strip to the pager, so the tab labels come from the adapter's
        // getPageTitle and tapping a tab changes the page.
        tl_4.setOnTabSelectListener(this);
        tl_4.setViewPager(vp);
    }

    @Override
    public void onTabSelect(int position) {
        pos = position;

    }

    @Override
    public void onTabReselect(int position) {
        pos = position;

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps each position to the fragment actually attached, which can be one the
         * FragmentManager restored rather than the mFragments entry; getCurrentFragment returns
         * null for a position not yet instantiated.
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
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            map.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        public Fragment getCurrentFragment(int position) {
            return map.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager holds no fragment for this position; returns
            // the prebuilt entry from onCreate.
            return mFragments.get(position);
        }
    }

    /**
     * Last selected page index, starting at 0 for the first tab.
     */
    private int                           pos = 0;
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
        // Pending requests are cancelled first, then the queue's dispatching is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    protected void onResume() {

        MLog.i("flag", "onResume3" + flag);

        super.onResume();

    }

    @Override
    public void onBackPressed() {
        MLog.i("flag", "onBackPressed1" + flag);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle home button
        switch (item.getItemId()) {
        // The up arrow enabled in onCreate closes the activity instead of navigating to a parent.
        case android.R.id.home:
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
