/*
 * Shows one case as four swipeable pages under a sliding tab strip. onCreate reads the case id
 * from the "id" extra and builds one fragment per page with that id. It pairs those fragments with
 * four titles in matching order and hands both lists to SimpleFragmentPagerAdapter on the
 * ViewPager. The SlidingTabLayout is then attached to the pager so tabs follow the pages. It also
 * loads the login session and takes the application-wide request queue; unlike
 * AnJianDetailActivity, it does not stop that queue on destroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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
import com.lanvitor.yiqingbao.activity.eqbui.frament.AnJianDetail01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.List;

public class AnJianDetailTabActivity extends AppCompatActivity implements OnTabSelectListener {
    private View decorView;

    /**
     * Fragments and titles are held in parallel lists, where index i of each describes the same
     * page.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private ViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout_2;
    private String session = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String detailsid;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics1);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // As in AnJianDetailActivity, a missing "id" extra makes toString throw during onCreate.
        detailsid = getIntent().getStringExtra("id").toString().trim();
        // Shared queue from MainApplication, so this activity neither creates nor stops it.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        MLog.i("111", "1111----" + list_fragment.size());
        // Both lists are cleared before filling so each holds exactly four entries.
        list_fragment.clear();
        // Each fragment factory receives the same case id, so every page works on the same case.
        list_fragment.add(AnJianDetail01Activity.getInstance(detailsid));
        list_fragment.add(SheAnCarActivity.getInstance(detailsid));
        list_fragment.add(SheAnCigaretteActivity.getInstance(detailsid));
        list_fragment.add(SheAnRenYuanActivity.getInstance(detailsid));


        // Titles follow the same order as the fragments above; reordering one list without the
        // other mismatches tab labels and pages.
        list_title.clear();
        list_title.add("基础信息");
        list_title.add("涉案车辆");
        list_title.add("涉案卷烟");
        list_title.add("涉案人员");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set on the pager before setViewPager below, since the tab strip
        // needs a pager with an adapter when it is attached.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The tab strip is found through the decor view, which covers the whole window including
        // the content layout.
        decorView = getWindow().getDecorView();
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        tabLayout_2.setViewPager(viewPager);
        // This activity receives tab select and reselect events, but both handlers do nothing. Tab
        // taps change pages only through the tab strip's own link to the pager.
        tabLayout_2.setOnTabSelectListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    //返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home and closes this screen; other items go to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


}
