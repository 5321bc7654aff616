/*
 * Shows three query pages in a ViewPager driven by a sliding tab strip. onCreate reads session and
 * role data from the first stored Login row, applies intent extras for area and time range, builds
 * the fragment and title lists, and then calls statisticalDoubtTask, which attaches the adapter
 * and tab strip and picks the starting page from the "flag" extra. The tab callbacks record the
 * chosen index in pos, and onResume returns to that index when AppConfig.persionFlag is "true". An
 * EventBus subscription, registered in onCreate and released in onDestroy, lets NotifyTile rebuild
 * the titles with a pending count.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery03;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.NotifyTitleEvent;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 投递查询
 */
public class TheParcelQueryActivity extends AppCompatActivity implements OnTabSelectListener {


    private TabLayout tabLayout;
    private ViewPager viewPager;//get ViewPager
    private SimpleFragmentPagerAdapter pagerAdapter;//ViewPager的数据适配器
    private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();//ViewPager的界面适配数据(多界面的集合)
    private ArrayList<String> list_title = new ArrayList<String>();//ViewPager的界面标题数据(即tabLayout的每一标题)
    /**
     * Taken from the first Login row; stays "" when the table is empty.
     */
    private String session = "";//接口验证
    /**
     * Label of the first tab, chosen from AppConfig.role in both onCreate and NotifyTile.
     */
    private String mingzi = "";//第一个标签的标题
    private RequestQueue requestQueue;//网络请求队列
    private HkDialogLoading dialogLoading;
    private View decorView;
    private SlidingTabLayout tabLayout_2;
    /**
     * -1 means no tab has been picked yet, so onResume leaves the current page unchanged.
     */
    private int pos = -1;
    private DaoSession daoSession;//数据库交互对象
    private LoginDao loginDao;//用户信息表
    private List<Login> zm_userList = new ArrayList<Login>();//获取本地化数据
    /**
     * Starts as the stored area, may be replaced by the "areaId" extra and then by a non-empty
     * "area" extra.
     */
    public String role_area = "";//所分配片区
    public String role_city = "";//所分配城市
    private String role_province = "";//所分配省份
    private Intent intent;
    private String type;
    public String starttime;
    public String endtime;
    private String task_person = "";
    public String areaId="";
    private int MQTT_IM_NOTIFICATION_ID = 1007;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theparcelquery);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        requestQueue = MainApplication.getmRequestQueue();
        //初始化数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every Login row, but only index 0 is read below.
        zm_userList = loginDao.queryBuilder().list();
        // The guard keeps get(0) from failing on an empty table; the fields then keep their ""
        // defaults and AppConfig.role is left untouched.
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();//接口验证
            AppConfig.getInstance();
            // AppConfig.role is static shared state, and it is set here before the role check
            // further down reads it.
            AppConfig.role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();//所分配片区
            role_city = zm_userList.get(0).getRole_city();//所分配城市
            role_province = zm_userList.get(0).getRole_province();//所分配省份
        }
        EventBus.getDefault().register(TheParcelQueryActivity.this);
        intent = getIntent();
        type = intent.getStringExtra("type");
        // Both bounds pass through DateUtils.data before being stored in the public fields.
        starttime = DateUtils.data(intent.getStringExtra("starttime"));
        endtime = DateUtils.data(intent.getStringExtra("endtime"));
        // The "type" extra is compared constant-first, so a missing extra simply skips this
        // branch.
        if("FragmentTodayStatistics".equals(type)){
            areaId = intent.getStringExtra("areaId");
            role_area=areaId;
        }
        dialogLoading = new HkDialogLoading(this);
        // The fragment order fixes the page indexes: 0 is Query01, 1 is Query02 and 2 is Query03,
        // matching the three titles.
        list_fragment.clear();
        list_fragment.add(new FragmentTheParcelQuery01());
        list_fragment.add(new FragmentTheParcelQuery02());
        list_fragment.add(new FragmentTheParcelQuery03());
        list_title.clear();
        String xz = intent.getStringExtra("area");
        // This runs after the areaId step, so a non-empty "area" wins. For example, areaId "A1"
        // with area "B2" leaves role_area as "B2".
        if (xz != null && !"".equals(xz)) {
            role_area = xz;
        }
        AppConfig.getInstance();
        // Roles "3" and "2" both label the first tab "未分配"; any other role, including an unset
        // one, gets "未处理".
        if ("3".equals(AppConfig.role)) {
            mingzi = "未分配";
        } else {
            AppConfig.getInstance();
            if ("2".equals(AppConfig.role)) {
                mingzi = "未分配";
            } else {
                mingzi = "未处理";
            }
        }
        list_title.add(mingzi);//设置Tablyout标签
        list_title.add("待完成");
        list_title.add("已完成");
        viewPager = (ViewPager) findViewById(R.id.viewpager);//ViewPager
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });
        // The decor view is the root that ViewFindUtils searches for the sliding tab strip.
        decorView = getWindow().getDecorView();
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        // An empty tag makes statisticalDoubtTask choose the first page from the "flag" extra.
        statisticalDoubtTask("");
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.getInstance();
        // Page restoration happens only while the static persionFlag is "true".
        if ("true".equals(AppConfig.persionFlag)) {
            // pos is compared as text. For example, a stored pos of 2 gives "2" and selects page
            // 2, while the initial -1 matches none of the three checks.
            if ("0".equals(String.valueOf(pos))) {
                viewPager.setCurrentItem(0);
            }
            if ("1".equals(String.valueOf(pos))) {
                viewPager.setCurrentItem(1);
            }
            if ("2".equals(String.valueOf(pos))) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Both selection and reselection store the index, so onResume can restore it.
        this.pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        this.pos = position;
    }

    /**
     * 设置标签和适配器，并选中初始标签
     */
    public void statisticalDoubtTask(String tag) {
        list_title.add(mingzi);//设置Tablyout标签
        list_title.add("待完成");
        list_title.add("已完成");
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        // The adapter must be set before tabLayout_2.setViewPager, because the strip builds its
        // tabs from the pager's adapter.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });
        tabLayout_2.setViewPager(viewPager);
        // Registering this activity as the listener is what feeds onTabSelect and onTabReselect,
        // and through them pos.
        tabLayout_2.setOnTabSelectListener(this);
        // Tag "true" always opens the first page and ignores the intent.
        if ("true".equals(tag)) {
            viewPager.setCurrentItem(0);
        } else {
            // Unless the tag is "true", the launching intent must carry a "flag" extra, because
            // toString is called on it. The value is trimmed, so " 1 " selects page 1, and any
            // value other than 0, 1 or 2 leaves the pager on its current page.
            if ("0".equals(intent.getStringExtra("flag").toString().trim())) {
                viewPager.setCurrentItem(0);
            } else if ("1".equals(intent.getStringExtra("flag").toString().trim())) {
                viewPager.setCurrentItem(1);
            } else if ("2".equals(intent.getStringExtra("flag").toString().trim())) {
                viewPager.setCurrentItem(2);
            }
        }

    }

    /**
     * Delivered on the main thread, so the title list is only changed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyTile(NotifyTitleEvent bean) {
        list_title.clear();
        AppConfig.getInstance();
        if ("3".equals(AppConfig.role)) {
            mingzi = "未分配";
        } else {
            AppConfig.getInstance();
            if ("2".equals(AppConfig.role)) {
                mingzi = "未分配";
            } else {
                mingzi = "未处理";
            }
        }
        list_title.add(mingzi);
        // A count of "0" gives the plain label, while a count of "5" gives "待完成(5)".
        if (!"0".equals(bean.getNotify())) {
            list_title.add("待完成" + "(" + bean.getNotify() + ")");
        } else {
            list_title.add("待完成");
        }
        list_title.add("已完成");
    }

    /**
     * 异常处理
     * 异常提示
     */
    public void exceptionMsg(Exception e, String result) {
        // The checks run in order and the first matching type picks the message; anything
        // unmatched falls through to the generic branch.
        if (e instanceof NetworkError) {
            Toast.makeText(TheParcelQueryActivity.this, R.string.error_please_check_network,
                    Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(TheParcelQueryActivity.this, R.string.error_timeout,
                    Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(TheParcelQueryActivity.this, R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(TheParcelQueryActivity.this, R.string.error_url_error,
                    Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(TheParcelQueryActivity.this, R.string.error_not_found_cache,
                    Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(TheParcelQueryActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Only the unrecognised case logs the exception together with the raw result text.
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + result);
            Toast.makeText(TheParcelQueryActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示长Toast
     *
     * @param msg 显示规定内容
     */
    public void showToast(CharSequence msg) {
        // The message is shown through DialogUIUtils as a long toast; msg must not be null because
        // toString is called on it.
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * 返回键关闭当前页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem id) {
        // Only the action-bar up arrow, enabled in onCreate, is handled here; other items go to
        // the superclass.
        if (id.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(id);
        }
        // Closing this activity returns the user to the screen that started it.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the bus stops delivering NotifyTitleEvent
        // to this activity.
        EventBus.getDefault().unregister(TheParcelQueryActivity.this);
        finish();
    }
}
