/*
 * Shows a two-tab pager of statistics fragments (titled 包裹 and 卷烟) and lets the user narrow them
 * by date range and by region. On create it reads the stored login, builds both fragments with
 * empty filters, wires the tab strip to the pager and prepares the date popup. It then fetches the
 * region list, which fills two parallel lists that the region popup reads. Filter state lives in
 * cityId, areaId, starttime, endtime and the current tab index pos. When the search button or a
 * region row is clicked, these values are pushed to the fragment for the current tab through
 * onAnJianMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics03;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.wheel.view.BirthDateDialog;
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

/**
 * Implements the tab strip's select callbacks only to keep pos in step with the chosen tab.
 */
public class TodayStatistics_county_Activity extends AppCompatActivity implements OnTabSelectListener {
    private ImageView iv_fanhui;
    private ImageView img_diqu;
    private View decorView;
    private SlidingTabLayout tabLayout_2;
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Fragment at index i is shown under the title at the same index of list_title, so both lists
     * must be filled in the same order.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private ViewPager viewPager;

    private FragmentTodayStatistics02 fragmentTodayStatistics02;
    private FragmentTodayStatistics03 fragmentTodayStatistics03;

    private ClassifyMainAdapter mainAdapter;//一级地区列表
    private ClassifyMoreAdapter moreAdapter;//二级地区列表

    private View layoutLeft;
    private PopupWindow popLeft;
    private ListView mainlist;
    private ListView morelist;
    private LinearLayout layout_pop_close; //关闭按钮

    /**
     * Top-level region rows; row i here pairs with the child list at index i of
     * mChildrenListLists, so both must grow together.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Holds the child row most recently clicked in the right-hand region list.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * For each top-level row, its child rows; the first child always repeats the parent itself, so
     * that choosing it means the whole parent region.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();

    private View layoutRight;
    private PopupWindow popRight;
    private LinearLayout layout_right_close; //关闭按钮

    private TextView textView_start_time;
    private TextView textView_end_time;

    private RequestQueue requestQueue;
    /**
     * Stays empty unless a stored login row exists; it is sent as-is in the region request.
     */
    private String session = "";
    private LoginDao loginDao;
    private DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList<>();

    private String city = "";
    private String area = "";

    /**
     * An optional "cityId" intent extra seeds this before the first fragments are built; a null or
     * empty extra leaves it empty.
     */
    private String cityId = "";
    private String areaId = "";
    /**
     * Both stay empty until the search button or the date picker sets them, so the first fragment
     * load gets no date range.
     */
    private String starttime = "";
    private String endtime = "";
    private String province = "";
    private String diquflag = "true";
    /**
     * Set to "false" while the date popup is opened from the region icon, and back to "true" when
     * the same icon closes it.
     */
    private String diquflag1 = "true";

    /**
     * Index of the visible tab (0 or 1), updated by both the pager and the tab strip; the filter
     * handlers only refresh the fragment for this index.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics_new_);
        getSupportActionBar().hide();

        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String cityids = getIntent().getStringExtra("cityId");
        if (cityids != null && !"".equals(cityids)) {
            cityId = cityids;
        }

        /**地区**/
        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        // Toggles the date-range popup, so popRight() must have run before this can be tapped; an
        // open region popup is closed first.
        img_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popLeft != null) {
                    popLeft.dismiss();
                }

                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    diquflag1 = "true";
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // Places the popup's top edge at the anchor's bottom edge with x fixed at
                        // 0, e.g. an anchor at screen y 200 with height 96 opens it at y 296.
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    diquflag1 = "false";
                }

            }
        });

        // Shared request queue from the application; the region request below is queued here.
        requestQueue = MainApplication.getmRequestQueue();
        //初始数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login is used; its role is written into the global AppConfig and
        // its province is sent with the region request.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }

        MLog.i("111", "1111----" + list_fragment.size());
        // Each tab's fragment is created with the current filters, which are empty apart from a
        // cityId taken from the intent.
        list_fragment.clear();
        list_fragment.add(fragmentTodayStatistics02.getInstance(starttime, endtime, cityId, areaId, ""));
        list_fragment.add(fragmentTodayStatistics03.getInstance(starttime, endtime, cityId, areaId, ""));

        list_title.clear();
        list_title.add("包裹");
        list_title.add("卷烟");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        viewPager.setAdapter(pagerAdapter);
        // Only the selected page matters here; it keeps pos current when the user swipes instead
        // of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pos = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        decorView = getWindow().getDecorView();
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        // Binding the tab strip to the pager makes it take its titles and page count from the
        // pager adapter, so the adapter must be set first.
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);

        // The date popup is built before the region request is sent; the region lists stay empty
        // until that request succeeds.
        popRight();
        KuaiDi02Task();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelect(int i) {
        pos = i;
    }

    @Override
    public void onTabReselect(int i) {
        pos = i;
    }

    /**
     * 获取地区列表
     */
    private void KuaiDi02Task() {
        // Unix time in whole seconds, e.g. 12345678900 ms becomes "12345678"; the same string is
        // sent as check_app_time and used inside the checksum.
        String timestamp=System.currentTimeMillis()/1000+"";
        /**
         * 组APP_DATA
         */
        Map<String, String> map = new HashMap<String, String>();
        // 设备信息
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        // 版本号
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        // 登录回话ID
        map.put("session", session);
        //登录时的省份
        map.put("province", province);
        // Device id, app version, session and province go out as one JSON string in the app_data
        // parameter.
        String APP_DATA = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "achievement-select_place", RequestMethod.GET);
        request.add("app_data", APP_DATA.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        // Checksum is the SHA-1 of app secret, then the MD5 of app_data, then the timestamp,
        // joined in that order; changing any parameter without recomputing this breaks the match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(APP_DATA.toString()) + timestamp));

        // A custom socket factory is applied only when the helper returns a context; otherwise the
        // library default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The response is handled on the listener; only onSucceed and onFailed do any work.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject photoFile = null;
                try {
                    photoFile = new JSONObject(response.get().toString());
                    MLog.i("photoFile", photoFile.toString());
                    String code = photoFile.get("code").toString();
                    String message = photoFile.get("message").toString();
                    // Only code "200" fills the region lists; any other code shows the message
                    // with "2" appended.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = photoFile.getJSONArray("data");

                        // Row 0 is a fixed whole-province entry whose single child has an empty
                        // areaID and the province name as its area.
                        Map<String, Object> map = new HashMap<>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "410000");
                        map.put("id", "");
                        mainList.add(map);

                        List<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> areamap = new HashMap<>();
                        areamap.put("areaID", "");
                        areamap.put("area", "河南省");
                        areamap.put("id", "410000");
                        areamap.put("flag", "sheng");
                        list.add(areamap);

                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(list);

                        // Each city adds one top-level row plus one child list, so for data with 2
                        // cities the lists end with 3 entries each; rows are appended and never
                        // cleared, so a repeated success would duplicate them.
                        for (int a = 0; a < jsonArray.length(); a++) {
                            JSONObject json = jsonArray.getJSONObject(a);
                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", json.get("city").toString().trim());
                            map1.put("cityID", json.get("cityID").toString().trim());
                            map1.put("id", a + "");
                            mainList.add(map1);

                            // The first child copies the city's own id and name with flag "shi",
                            // so picking it later means the whole city; the city's areas follow it
                            // with flag "xian".
                            List<Map<String, Object>> list1 = new ArrayList<>();
                            Map<String, Object> areamap1 = new HashMap<>();
                            areamap1.put("areaID", json.get("cityID").toString().trim());
                            areamap1.put("area", json.get("city").toString().trim());
                            areamap1.put("id", a + "");
                            areamap1.put("flag", "shi");
                            list1.add(areamap1);

                            // Each city object must have an "area" array and every area must have
                            // "areaID" and "area", or parsing stops in the catch below with rows
                            // already added kept.
                            JSONArray arrarea = json.getJSONArray("area");
                            MLog.i("parentKey", "showText :" + arrarea.toString().trim());
                            for (int b = 0; b < arrarea.length(); b++) {
                                JSONObject area_json = arrarea.getJSONObject(b);

                                Map<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("areaID", area_json.get("areaID").toString().trim());
                                map2.put("area", area_json.get("area").toString().trim());
                                map2.put("id", b + "");
                                map2.put("flag", "xian");
                                list1.add(map2);
                            }
                            mChildrenListLists.add(list1);

                        }

                    } else {
                        Util.showToast(TodayStatistics_county_Activity.this, message+"2");
                        // Code "306" wipes every stored login, opens the login screen and closes
                        // this one.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(TodayStatistics_county_Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure exceptions are turned into user messages by type; the tag "updateTask"
                // is only logged for unmatched types.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /*********************以下弹框地区信息***************/
    private void initView(View contentView) {
        // Builds the two-column region picker inside the popup view; the left column lists
        // top-level rows and the right column lists their children.
        mainlist = (ListView) contentView.findViewById(R.id.classify_mainlist);
        morelist = (ListView) contentView.findViewById(R.id.classify_morelist);

        //主目录
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        // The first row, the whole province, starts highlighted, matching the child list that
        // popLeft shows first.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Clicking a top-level row swaps in its child list
                                                // and takes cityId and city from that list's first
                                                // child, e.g. the province row gives an empty cityId
                                                // and the province name.
                                                initAdapter(mChildrenListLists.get(position));
                                                mainAdapter.setSelectItem(position);
                                                mainAdapter.notifyDataSetChanged();
                                                MLog.i("mainlist", mChildrenListLists.get(position).toString());
                                                cityId = mChildrenListLists.get(position).get(0).get("areaID").toString().trim();
                                                city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
                                            }
                                        }
        );
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is cast to HashMap, which holds because every child row is
                // built as a HashMap in the parse step.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                area = mParentLists.get("area").toString();
                areaId = mParentLists.get("areaID").toString();

                // Picking a city's first child, whose area equals the city name, clears areaId so
                // the filter covers the whole city.
                if (city.equals(area)) {
                    areaId = "";
                }
                // If either name is the province, both ids are cleared, e.g. city 河南省 with any
                // child gives cityId "" and areaId "".
                if (city.equals("河南省") || area.equals("河南省")) {
                    cityId = "";
                    areaId = "";
                }
                popLeft.dismiss();
                // The adapter is asked for index pos + 1 and the result is cast to that tab's
                // fragment class, so the adapter's numbering and the cast type must stay matched.
                if (pos == 0) {
                    fragmentTodayStatistics02 = (FragmentTodayStatistics02) pagerAdapter.getCurrentFragment(1);
                    fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId, "");
                }
                if (pos == 1) {
                    fragmentTodayStatistics03 = (FragmentTodayStatistics03) pagerAdapter.getCurrentFragment(2);
                    fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId, "");
                }
            }
        });
    }

    private void initAdapter(List<Map<String, Object>> list) {
        // A new adapter is made on each top-level click, so the right column's selection highlight
        // starts over.
        moreAdapter = new ClassifyMoreAdapter(this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the region picker below the given view.
     */
    private void popLeft(View v) {
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Requires at least one child list, i.e. a successful region request; with empty lists
        // this get(0) throws.
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);

        // Half-transparent black background dims the screen behind the full-screen popup.
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
            }
        });

        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup window closes it and is consumed; every other touch
                // goes on to the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the date-range popup once; the region icon later only shows or hides this same
     * instance.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji, null);
        Button btn_sel = (Button) layoutRight.findViewById(R.id.button_serch);
        btn_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                // The filter dates are read from the two text views at search time, so typed or
                // picked values both take effect here together with the current region ids.
                starttime = textView_start_time.getText().toString().trim();
                endtime = textView_end_time.getText().toString().trim();

                if (pos == 0) {
                    fragmentTodayStatistics02 = (FragmentTodayStatistics02) pagerAdapter.getCurrentFragment(1);
                    fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId, "");
                }
                if (pos == 1) {
                    fragmentTodayStatistics03 = (FragmentTodayStatistics03) pagerAdapter.getCurrentFragment(2);
                    fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId, "");
                }
            }
        });

        textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
        textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);
        // Defaults shown are the first day of the month and today, but the filter fields stay
        // empty until search or a date pick.
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());
        textView_end_time.setText(DateUtils.dayDate());

        textView_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("start");

            }
        });

        textView_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("end");
            }
        });

        // Full-screen popup; outside touches are handled by the interceptor below rather than by
        // setOutsideTouchable.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });

        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Opens a date picker seeded from the start or end text view, chosen by flag ("start" or
     * anything else means end).
     */
    public void getDate(final String flag) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int[] date;
        if ("start".equals(flag)) {//开始时间
            // The text must be numbers split by "-", e.g. "12-3-4" seeds year 12, month 3, day 4;
            // empty text seeds zeros.
            date = getYMDArray(textView_start_time.getText().toString(), "-");
        } else {
            date = getYMDArray(textView_end_time.getText().toString(), "-");
        }

        // The picker reports year, month and day as strings; they are joined with "-" into both
        // the filter field and its text view, so getYMDArray can parse them on the next open.
        BirthDateDialog mBirthCalendarDlg = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                if ("start".equals(flag)) {
                    starttime = year + "-" + month + "-" + day;
                    textView_start_time.setText(year + "-" + month + "-" + day);
                } else {
                    endtime = year + "-" + month + "-" + day;
                    textView_end_time.setText(year + "-" + month + "-" + day);
                }
            }
        }, date[0], date[1], date[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window window = mBirthCalendarDlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        mBirthCalendarDlg.setCancelable(true);
        mBirthCalendarDlg.show();
    }

    /**
     * Splits a date string on spec into up to five ints, leaving unfilled slots at 0.
     */
    public static int[] getYMDArray(String date, String spec) {
        int[] DateTime = new int[]{0, 0, 0, 0, 0};
        // A null or empty string returns all zeros without parsing.
        if (date != null && date.length() > 0) {
            int a = 0;
            for (String v : date.split(spec)) {
                // Each part must parse as an integer or NumberFormatException is thrown; a sixth
                // part would fall outside the five-slot array.
                DateTime[a] = Integer.valueOf(v);
                a++;
            }
        }
        return DateTime;
    }

    /**
     * Maps a request exception to a short toast, testing types in this order; the what label is
     * only logged in the fallback branch.
     */
    public void exceptionMsg(Exception exception, String what) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(TodayStatistics_county_Activity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(TodayStatistics_county_Activity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(TodayStatistics_county_Activity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(TodayStatistics_county_Activity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(TodayStatistics_county_Activity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(TodayStatistics_county_Activity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Fallback for any other type; exception must be non-null here because toString() is
            // called on it.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + what);
            Toast.makeText(TodayStatistics_county_Activity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    //弹框结束

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item closes the screen; every other item is passed on to the base class.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
