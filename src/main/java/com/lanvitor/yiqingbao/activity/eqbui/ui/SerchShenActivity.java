/*
 * Shows search results for the "rawResult" text as nine tabs. For each title in mTitles it builds
 * one fragment, passing that title and the query text. The fragments are paged by a ViewPager
 * whose adapter serves them from mFragments by index, and a SlidingTabLayout shows the titles.
 * Tapping the query text or the voice icon opens SerachKuaiDiActivity. The static instance field
 * lets outside code call onTab and get or set total on the latest screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.AnJianFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.CarFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.PanJuanShuFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.QuanBUFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXingFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLuFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuLiuFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRenFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XuKeZhengFragment;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;

public class SerchShenActivity extends AppCompatActivity implements OnTabSelectListener {
    private ImageView iv_yuyin, iv_fanhui;
    private TextView textView_serach;
    private RequestQueue requestQueue;

    private ViewPager vp;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * The order here fixes the tab order and the fragment indices. onTab uses these indices, so
     * "3" selects 物流寄递.
     */
    private final String[] mTitles = {
            "全部", "零售许可", "通行数据", "物流寄递", "嫌疑人", "通讯录", "判决书",
            "案件信息", "车辆数据"
    };
    private String msgInfo = "";
    private String flag = "false";
    /**
     * Kept as a string and reached only through getTotal and setTotal; it starts at "0".
     */
    private String total = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_shen);
        getSupportActionBar().hide();
        // Points the static field at the newest instance before the rest of setup.
        instance = this;
        // The caller must pass a "rawResult" extra; a missing one makes toString throw.
        msgInfo = getIntent().getStringExtra("rawResult").toString().trim();
        ActivityManagement.getInstance().addActivityRegiser(this);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SerchShenActivity.this.finish();
            }
        });
        // Each of the nine titles matches exactly one branch. A title without a branch would get
        // no fragment and put mFragments out of step with mTitles in getPageTitle.
        for (String mTitle : mTitles) {
            if ("全部".equals(mTitle)) {
                mFragments.add(QuanBUFragment.getInstance(mTitle, msgInfo));
            } else if ("零售许可".equals(mTitle)) {
                mFragments.add(XuKeZhengFragment.getInstance(mTitle, msgInfo));
            } else if ("案件信息".equals(mTitle)) {
                mFragments.add(AnJianFragment.getInstance(mTitle, msgInfo));
            } else if ("通行数据".equals(mTitle)) {
                mFragments.add(TongXingFragment.getInstance(mTitle, msgInfo));
            } else if ("物流寄递".equals(mTitle)) {
                mFragments.add(WuLiuFragment.getInstance(mTitle, msgInfo));
            } else if ("嫌疑人".equals(mTitle)) {
                mFragments.add(XianYiRenFragment.getInstance(mTitle, msgInfo));
            } else if ("通讯录".equals(mTitle)) {
                mFragments.add(TongXunLuFragment.getInstance(mTitle, msgInfo));
            } else if ("车辆数据".equals(mTitle)) {
                mFragments.add(CarFragment.getInstance(mTitle, msgInfo));
            }else if ("判决书".equals(mTitle)){
                mFragments.add(PanJuanShuFragment.getInstance(mTitle,msgInfo));
            }
        }
        requestQueue = NoHttp.newRequestQueue();
        textView_serach = (TextView) findViewById(R.id.textView_serach);
        textView_serach.setText(msgInfo);
        //语音
        iv_yuyin = (ImageView) findViewById(R.id.iv_yuyin);
        iv_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerchShenActivity.this, SerachKuaiDiActivity.class);
                // The voice icon passes flag "true" and the text tap passes "", which lets the
                // opened screen tell the two entry points apart.
                intent.putExtra("flag", "true");
                SerchShenActivity.this.startActivity(intent);
            }
        });
        textView_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerchShenActivity.this, SerachKuaiDiActivity.class);
                intent.putExtra("flag", "");
                SerchShenActivity.this.startActivity(intent);
            }
        });
        View decorView = getWindow().getDecorView();
        vp = ViewFindUtils.find(decorView, R.id.vp);
        // Created after mFragments is filled, because getCount reads its size.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        SlidingTabLayout tabLayout_4 = ViewFindUtils.find(decorView, R.id.tl_4);
        // Binding must come after vp has its adapter, since the tab labels come from getPageTitle.
        tabLayout_4.setViewPager(vp);
    }

    /**
     * Hands out the prebuilt fragments instead of creating new ones. Titles come from mTitles by
     * the same position, so mFragments and mTitles must keep the same length and order.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onTabSelect(int position) {

    }

    /**
     * msg must be a decimal integer string; anything else throws NumberFormatException from
     * parseInt.
     */
    public void onTab(String msg) {
        vp.setCurrentItem(Integer.parseInt(msg));
    }

    static SerchShenActivity instance;

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
        // Cancels and stops the request queue created in onCreate.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    protected void onResume() {
        MLog.i("flag","onResume3"+flag);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        MLog.i("flag","onBackPressed1"+flag);
        ActivityManagement.removeRegisterAll();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button closes the screen; every other item goes to the default
        // handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
