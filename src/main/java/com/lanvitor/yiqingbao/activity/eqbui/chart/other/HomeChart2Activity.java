/*
 * Shows seven logistics chart fragments in a tabbed pager for one city and date range, and lets
 * the user change either filter. onCreate reads the stored login session and takes the city and
 * dates from the launching intent. It then wires a city drop-down list and a year-picker popup,
 * builds the pager with iniView, and asks the server for the city list through KuaiDi02Task. Both
 * filters write into the shared fields city, startdate and enddate and then call iniView again,
 * which rebuilds every fragment from those fields. The string fields flag and diquflag1 hold
 * "true" or "false" to track whether the city list and the year popup are open.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CustAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FiveFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FourFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SevenFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SixFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.TenFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.Three1Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.ThreeFragment;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

//HomeChart2Activity  物流包裹数据统计
public class HomeChart2Activity extends AppCompatActivity implements OnTabSelectListener {
    /**
     * Host pager for the chart fragments; ButterKnife fills it in onCreate, so it is null until
     * ButterKnife.bind has run.
     */
    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stored login rows read from the local database; only the first row supplies the session and
     * the province.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Session token sent in the city-list request; it stays null when no login row is stored.
     */
    private String session;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private View decorView;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Fragments and tab titles are kept in matching order, and iniView clears and refills both, so
     * entry i of one belongs to entry i of the other.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
    private ArrayList<String> list_title = new ArrayList<String>();
    private SlidingTabLayout tabLayout_2;
    private ListView merchBrandListView;    //城市下拉列表
    /**
     * Rows for the city drop-down; each map's routeName key holds the city shown and chosen, while
     * num and route hold empty strings.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();  //城市数据
    private LinearLayout layout_route;
    private TextView tv_route;
    private CustAdapter merchlistAdapter;
    private String role_province = "";
    /**
     * Index of the last city row tapped; it stays -1 until a row is tapped.
     */
    private int positio = -1;
    /**
     * Filled with the city names from the server response, in the same order as the rows added to
     * dataList1.
     */
    private String[] date;
    private LinearLayout layout_time;
    private TextView tv_time;
    /**
     * Current city filter passed to every fragment; onCreate replaces it with the intent's city
     * extra, and a drop-down pick replaces it again.
     */
    private String city = "南阳";
    private ImageView img_time;
    private zhipai1Adapter adapter;
    private RecyclerView recyclerView1;
    /**
     * "true" while the city list is hidden and "false" while it is shown; the route header toggles
     * it and the year search button resets it.
     */
    private String flag = "true";
    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_right_close;
    private LinearLayout layout_gone;
    /**
     * Year entries for the popup grid; key diming holds the year, and flag is "1" on the selected
     * entry and "0" on the others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private ImageView img_route;
    /**
     * Years offered in the popup, in the order they appear in the grid.
     */
    private String[] year = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};
    /**
     * Set to "false" when the year popup opens and to "true" when it closes; its value is only
     * logged when the time header is tapped.
     */
    private String diquflag1 = "true";
    /**
     * Date range passed to the fragments; it starts with the intent's values, and a year search
     * sets it to that whole year.
     */
    private String startdate = "";
    private String enddate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chart2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        // NoHttp queue with 20 worker threads for this screen's requests; onDestroy cancels and
        // stops it.
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session keeps its default of null and role_province keeps its
        // empty string.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        Intent intent = this.getIntent();
        // The launching intent has to carry start_time and end_time, because both are converted
        // and trimmed directly; a missing city extra leaves city null.
        city = intent.getStringExtra("city");
        startdate = intent.getStringExtra("start_time").toString().trim();
        enddate = intent.getStringExtra("end_time").toString().trim();
        tv_route = (TextView) findViewById(R.id.tv_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // merchBrandListView is assigned later in onCreate, but clicks only arrive after
                // onCreate returns, so it is set by then.
                if ("true".equals(flag)) {
                    merchBrandListView.setVisibility(View.VISIBLE);
                    img_route.setImageResource(R.drawable.pa);
                    flag = "false";
                } else {
                    merchBrandListView.setVisibility(View.GONE);
                    img_route.setImageResource(R.drawable.p7);
                    flag = "true";
                }
            }
        });
        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        img_time = (ImageView) findViewById(R.id.img_time);
        layout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", diquflag1 + "");
                // popRight is built by popRight() further down in onCreate, so it exists when a
                // click arrives; a tap while it is showing closes it, otherwise the tap opens it.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_time.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android 7.0 the popup drops down under the header; from 7.0 on, its
                    // position is computed by hand from the header's screen coordinates.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//兼容7.0以下版本
                        popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int xPos = location[0];
                        int yPos = location[1];
                        // x is fixed at 0 and y is the header's bottom edge; for example, a header
                        // at screen y 300 with height 60 puts the popup's top at 360.
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0,
                                yPos + view.getHeight());
                    }
                    img_time.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Must run before any click on the time header can arrive, since that listener shows
        // popRight.
        popRight();
        decorView = getWindow().getDecorView();
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        merchBrandListView = (ListView) findViewById(R.id.brandList);
        // The adapter reads dataList1, which stays empty until KuaiDi02Task succeeds and notifies
        // the adapter.
        merchlistAdapter = new CustAdapter(this, dataList1, positio);
        merchBrandListView.setAdapter(merchlistAdapter);
        merchBrandListView.setCacheColorHint(0);
        merchBrandListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Picking a city stores the row, shows its name, hides the list and
                        // rebuilds every chart fragment for that city with the current dates.
                        positio = position;
                        tv_route.setText(dataList1.get(position)
                                .get("routeName").toString().trim());
                        city = dataList1.get(position)
                                .get("routeName").toString().trim();
                        merchBrandListView.setVisibility(View.GONE);
                        iniView();
                    }
                });
        // The first pager build uses the intent's city and dates; the city-list request that
        // follows only fills the drop-down.
        iniView();
        KuaiDi02Task("2");
    }

    @Override
    protected void onDestroy() {
        // Cancelling and stopping the queue keeps a pending city-list response from calling back
        // into an activity that is being destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onTabSelect(int position) {
        MLog.i("ceshi", "---onTabSelect----------" + position + "-------------");
    }

    @Override
    public void onTabReselect(int position) {
        MLog.i("ceshi", "-----onTabReselect--------" + position + "-------------");
    }

    /**
     * Rebuilds the seven chart fragments from the current city, startdate and enddate, then
     * attaches a new adapter and rebinds the tab strip. It runs on first display, after a city is
     * picked and after a year search. Fragment i is shown under title i, so both lists must keep
     * the same order and length.
     */
    private void iniView() {
        list_fragment.clear();
        list_fragment.add(ThreeFragment.getInstance(city, startdate, enddate));
        list_fragment.add(Three1Fragment.getInstance(city, startdate, enddate));
        list_fragment.add(FourFragment.getInstance(city, startdate, enddate));
        list_fragment.add(FiveFragment.getInstance(city, startdate, enddate));
        list_fragment.add(SixFragment.getInstance(city, startdate, enddate));
        list_fragment.add(SevenFragment.getInstance(city, startdate, enddate));
        list_fragment.add(TenFragment.getInstance(city, startdate, enddate));
        list_title.clear();
        list_title.add("物流包裹数据");
        list_title.add("物流卷烟数据");
        list_title.add("发货地分析");
        list_title.add("月度对比");
        list_title.add("各类卷烟品牌");
        list_title.add("发货站点包裹");
        list_title.add("当月累计包裹");
        pagerAdapter = new SimpleFragmentPagerAdapter(
                getSupportFragmentManager(), this, list_fragment, list_title);
        homeViewpager.setAdapter(pagerAdapter);
        homeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Binding after setAdapter hands the tab strip the new adapter's pages.
        tabLayout_2.setViewPager(homeViewpager);
        tabLayout_2.setOnTabSelectListener(this);

    }

    /**
     * Asks the server for the cities the user may pick and adds one drop-down row per city, using
     * a signed GET to the datamap-select_city endpoint.
     */
    private void KuaiDi02Task(String what) {
        // Timestamp in whole seconds; for example, 12345678 ms gives "12345". The same string is
        // sent as check_app_time and folded into the checksum.
        String timesjc = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // Device id, app version and session become one JSON string; the checksum is computed over
        // exactly this string, which is also sent as app_data.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-select_city", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timesjc);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp, joined
        // in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timesjc));
        //证书
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // Queued with what-code 0; results arrive through the listener below.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject joub = new JSONObject(response.get().toString());
                    MLog.i("photoFile", joub.toString());
                    String code = joub.get("code").toString();
                    String message = joub.get("message").toString();
                    // Code 200 carries a data array whose objects each hold check_city. Any other
                    // code shows the message with "2" appended, and code 306 also clears the
                    // stored logins and opens the login screen.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = joub.getJSONArray("data");
                        date = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job1 = (JSONObject) jsonArray.get(i);
                            date[i] = job1.get("check_city").toString().trim();
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("num", "");
                            item.put("route", "");
                            item.put("routeName", job1.get("check_city").toString().trim());
                            // Rows are appended rather than replaced; this request is made once
                            // from onCreate.
                            dataList1.add(item);
                        }
                        merchlistAdapter.notifyDataSetChanged();

                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            // finish follows startActivity so this screen closes once the login
                            // screen is opened.
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing code, message or data key, ends here
                    // with a toast.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures are turned into a user-facing toast by exceptionMsg.
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 异常错误提示
     *
     * @param e
     */
    public void exceptionMsg(Exception e, String strTAG) {
        // Types are checked in order and the first match picks the toast; strTAG is logged only in
        // the final fallback branch.
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + strTAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the year-picker popup: a four-column grid of the values in year, a search button that
     * applies the chosen year, a close area and dismissal on an outside touch. It has to run
     * before the time header shows popRight.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate,
                null);
        Button button = (Button) layoutRight.findViewById(R.id.button_serch);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_time.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                merchBrandListView.setVisibility(View.GONE);
                img_route.setImageResource(R.drawable.p7);
                flag = "true";
                // Only the first entry flagged "1" is used; with none selected, the dates stay as
                // they were and the charts are not rebuilt.
                for (int i = 0; i < productList.size(); i++) {
                    if ("1".equals(productList.get(i).get("flag"))) {
                        String selectedYear = productList.get(i).get("diming");
                        // For example, year "2016" gives startdate "2016-01-01" and enddate
                        // "2016-12-31".
                        startdate = selectedYear + "-01-01";
                        enddate = selectedYear + "-12-31";
                        iniView();
                        break;
                    }
                }
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, so the nine years fill two full rows plus one year in a third row.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener onItemClickListener = new RecycleItemClickListener() {

            // 单选：只标记被点击的年份
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every flag before marking the tapped entry keeps at most one year
                // selected; the adapter is then redrawn so the mark shows.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        for (int i = 0; i < year.length; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("type", "1");
            item.put("flag", "0");
            item.put("diming", year[i]);
            productList.add(item);
        }
        adapter = new zhipai1Adapter(this, productList, onItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));

        // The popup fills the window in both directions.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置动画
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // 设置背景颜色
        popRight.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#80000000")));
        // INPUT_METHOD_NEEDED lets the popup interact with the soft keyboard.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight
                .findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch outside the popup window dismisses it and is consumed; other touches
                // pass on to the popup's content.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });
    }


}
