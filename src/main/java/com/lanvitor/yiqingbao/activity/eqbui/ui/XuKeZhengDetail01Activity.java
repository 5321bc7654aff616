/*
 * Shows a detail screen with three swipeable tabs (basic info, licence info, photos), each a
 * fragment built from the same record id taken from the launching Intent. onCreate reads the
 * stored login session, builds the fragments and their titles as two parallel lists, hands both to
 * the pager adapter, and binds the sliding tab strip to the pager. The third fragment is also kept
 * in a field so that activity results can be passed on to it. Network requests go through the
 * application-wide NoHttp queue and are cancelled by this activity's sign when it is destroyed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuerySerch01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuerySerch02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuerySerch03;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.List;


public class XuKeZhengDetail01Activity extends AppCompatActivity implements OnTabSelectListener {
    public RequestQueue requestQueue;
    /**
     * Parallel to list_title: the fragment at index i is shown under the title at index i, and
     * this order is the tab order.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private SlidingTabLayout tabLayout_2;
    private ViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * Kept so that onActivityResult can reach the same photo-page instance that the pager shows.
     */
    private FragmentTheParcelQuerySerch03 fragmentTheParcelQuerySerch03;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays empty unless the Login table has at least one row.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private View decorView;
    private String detailsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics1);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//增加返回键

        fragmentTheParcelQuerySerch03 = new FragmentTheParcelQuerySerch03();
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored row is used, so with several rows the others are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // The Intent must carry a string extra named "id". Its trimmed value is the single key
        // that all three pages are built from.
        detailsid = getIntent().getStringExtra("id").toString().trim();
        MLog.i("111", "1111----" + list_fragment.size());
        // Both lists are cleared before filling, so each holds exactly three entries in matching
        // order.
        list_fragment.clear();
        list_fragment.add(FragmentTheParcelQuerySerch02.getInstance(detailsid));
        list_fragment.add(FragmentTheParcelQuerySerch01.getInstance(detailsid));
        // This replaces the instance made earlier in onCreate, so the field and the pager page are
        // one object and forwarded results reach the visible fragment.
        fragmentTheParcelQuerySerch03 = FragmentTheParcelQuerySerch03.getInstance(detailsid);
        list_fragment.add(fragmentTheParcelQuerySerch03);

        list_title.clear();
        list_title.add("基础信息");
        list_title.add("证照信息");
        list_title.add("照片信息");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter takes both lists. Their order gives basic info, licence info, photos as
        // pages 0, 1 and 2.
        pagerAdapter = new SimpleFragmentPagerAdapter(this.getSupportFragmentManager(), this, list_fragment, list_title);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
                // 当页面开始滑动的时候，三种状态的变化顺序为（1，2，0）
                // 当页面滑动结束后，三种状态的变化顺序为（2，0）
            }
        });

        decorView = getWindow().getDecorView();

        // The tab strip is found through the window's decor view. Once it is bound to the pager,
        // tapping a tab changes the page and swiping moves the tab indicator.
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the third page's fragment, after the
        // activity's own handling.
        fragmentTheParcelQuerySerch03.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen.
        // Other items fall through to the default handling.
        switch (item.getItemId()) {//监听头部返回按钮
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued request whose sign is this activity, so no response is handled
        // after the screen is gone.
        requestQueue.cancelBySign(this);
        finish();
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }
}
