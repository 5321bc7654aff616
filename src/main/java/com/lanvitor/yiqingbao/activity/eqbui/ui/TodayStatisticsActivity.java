/*
 * Shows a four-page statistics screen whose pages are fragments in a ViewPager linked to a sliding
 * tab strip, with two popups that pick the filters those pages are refreshed with. At start-up the
 * first stored Login row supplies the session and province. A signed GET request then fetches a
 * city and area list, which fills parallel parent and child lists. The left popup picks a city and
 * then an area, and the right popup picks a start and end date. Either choice pushes starttime,
 * endtime, cityId and areaId into the fragment on the page held in pos; these filter strings and
 * pos are the state every refresh reads.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ActionBar;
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
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics03;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics04;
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
 * 统计
 */

public class TodayStatisticsActivity extends AppCompatActivity implements  OnTabSelectListener {

    private ImageView iv_fanhui;
    /**
     * list_fragment and list_title are index-aligned, so the fragment at index i is shown under
     * the title at index i. The page numbers 0 to 3 used when refreshing depend on this order.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();

    /**
     * Reassigned from pagerAdapter.getCurrentFragment just before each refresh call, so they point
     * at the live page instance rather than a stale one.
     */
    private FragmentTodayStatistics01 fragmentTodayStatistics01;
    private FragmentTodayStatistics02 fragmentTodayStatistics02;
    private FragmentTodayStatistics03 fragmentTodayStatistics03;
    private FragmentTodayStatistics04 fragmentTodayStatistics04;

    private ViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private View decorView;
    private SlidingTabLayout tabLayout_2;
    private TextView tv_route;

    private LinearLayout layout_pop_close;
    private PopupWindow popLeft;
    private View layoutLeft;
    private View layoutRight;
    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * mainList and mChildrenListLists are parallel. Entry i of mainList is a row in the left
     * (city) list, and entry i of mChildrenListLists is the area list shown when that row is
     * tapped. The first child of each area list describes the city or province itself.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Holds the area row most recently tapped in the right list; its "area" and "areaID" values
     * become the region filter.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Filter values shared by both popups and passed to every fragment refresh. All start empty,
     * so the pages are first created with empty filters. Choosing the province entry resets cityId
     * and areaId back to empty.
     */
    private String session = "", city = "", area = "", cityId = "", areaId = "", starttime = "", endtime = "", province = "";
    private TextView textView_start_time, textView_end_time;
    /**
     * Set to "true" or "false" as the region and date popups are closed or opened. Besides that,
     * diquflag is only logged and diquflag1 is never read.
     */
    private String diquflag = "true", diquflag1 = "true";
    private PopupWindow popRight;
    private LinearLayout layout_right_close;
    private ImageView img_diqu;
    /**
     * Index of the visible page, kept in step by both the pager's page-change callback and the tab
     * listener. It starts at 0 for the first page.
     */
    private int pos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics);

        getSupportActionBar();
        // The action bar stays hidden; iv_fanhui serves as the back control instead.
        getSupportActionBar().hide();

        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);//返回
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();// 点击第一个返回标志后直接退出当前Activity
            }
        });
        tv_route = (TextView) findViewById(R.id.tv_route);
        // The region label starts hidden. Its click handler toggles the left region popup, and it
        // later displays the picked area name.
        tv_route.setVisibility(View.GONE);
        tv_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date popup is closed first so only one popup is open at a time. The region
                // popup is then toggled, and popLeft(v) rebuilds it every time it opens.
                if (popRight != null) {
                    popRight.dismiss();
                }

                MLog.i("diquflag",diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    diquflag = "true";
                } else {
                    popLeft(v);
                    diquflag = "false";
                }
            }
        });
        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        img_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // popRight is created by popRight() later in onCreate, before any click can
                // arrive, so it exists by the time this handler runs.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    diquflag1 = "true";
                } else {
                    // Below API 24, showAsDropDown anchors the popup under v. From API 24 on, the
                    // popup is placed at x 0 and y equal to the view's top on screen plus its
                    // height. For example, a view at screen y 200 with height 48 puts the popup's
                    // top at 248.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        //获取在整个屏幕内的绝对坐标
                        v.getLocationOnScreen(a);
                        int x = a[0];
                        int y = a[1];
                        //获取view的高度
                        int h = v.getHeight();
                        popRight.showAtLocation(v,  Gravity.NO_GRAVITY,0 , y + h);
                    }
                    diquflag1 = "false";
                }
            }
        });

        // All requests on this screen go through the application-wide queue.
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used. With no rows, session and province stay empty
        // strings, and the region request below is still sent with them.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // Writes the role into the static AppConfig.role field, so code outside this screen
            // that reads it sees this user's role.
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();//省ID
        }



        MLog.i("111", "1111----" + list_fragment.size());

        // Both lists are cleared before being filled, so each ends with exactly four entries in
        // the fixed page order.
        list_fragment.clear();
        list_fragment.add(fragmentTodayStatistics01.getInstance(starttime, endtime, cityId, areaId));
        list_fragment.add(fragmentTodayStatistics02.getInstance(starttime, endtime, cityId, areaId,""));
        list_fragment.add(fragmentTodayStatistics03.getInstance(starttime, endtime, cityId, areaId,""));
        list_fragment.add(fragmentTodayStatistics04.getInstance(starttime, endtime, cityId, areaId));

        list_title.clear();
        list_title.add("成就");
        list_title.add("包裹");
        list_title.add("卷烟");
        list_title.add("推单");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives both lists, so its page index matches the positions used in the
        // refresh branches below.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                 // Keeps pos equal to the page reached by swiping, so filter refreshes go to the
                 // visible page.
                 pos=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        decorView = getWindow().getDecorView();
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);

        // Binding to the pager lets the tab strip take its titles and page count from the adapter.
        // This activity receives the tab select and reselect callbacks.
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);

        // The date popup is built eagerly, so its default date texts exist before the search
        // button or the date icon is first used.
        popRight();


        // The region list is requested once per activity instance. Its results are appended to
        // mainList and mChildrenListLists.
        KuaiDi02Task();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onTabSelect(int position) {
        // A tab tap updates pos just as a swipe does.
        pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting the current tab leaves pos unchanged in effect but is handled the same way.
        pos = position;
    }

    //三级联动地区
    private void KuaiDi02Task() {
        // 当前时间的时间戳(秒)
        String timestamp = System.currentTimeMillis() / 1000 + "";

        // The four parameters are serialized into one JSON string, app_data, which is both sent
        // and hashed for the checksum.
        Map<String, String> data = new HashMap<>();
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        data.put("province", province);


        //需要先转化成字符串
        String app_data = ConvertJson.simpleMapToJsonStr(data);

        // The endpoint name is appended directly to the configured base URL.
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "achievement-select_place", RequestMethod.GET);

        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", timestamp);

        // checksum is computed by Utils.getSha1 over the app secret, then MD5Util.toMD5 of
        // app_data, then the timestamp. check_app_time must therefore carry the same timestamp
        // that was hashed here.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));

        // The custom socket factory is used only when SSLContextUtil returns a context; otherwise
        // the request keeps the library default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Request id 0 is passed back as "what" to each callback below, none of which reads it.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // Any parsing failure, including a missing key, falls into the catch below and
                    // shows a JSON-error toast. code is compared as text, so a numeric 200 and the
                    // string "200" both match.
                    JSONObject object = new JSONObject(response.get().toString());

                    MLog.i("photoFile", object.toString());
                    String code = object.get("code") + "";
                    String message = object.get("message") + "";

                    if ("200".equals(code)) {
                        // A fixed "whole province" row goes in first, with its own one-item child
                        // list flagged "sheng", so index 0 of both lists is that entry. Cities
                        // follow at index i + 1.
                        JSONArray listing = object.getJSONArray("data");
                        HashMap<String, Object> mParent = new HashMap<>();
                        mParent.put("img", R.drawable.u288);
                        mParent.put("txt", "全省");
                        mParent.put("cityID", "410000");        //添加区域id
                        mParent.put("id","");
                        mainList.add(mParent);

                        List<Map<String, Object>> mChildrenList = new ArrayList<>();
                        HashMap<String, Object> mChildren = new HashMap<>();
                        mChildren.put("areaID", "");//区县编号加入地址flag
                        mChildren.put("area", "河南省");
                        mChildren.put("id", "410000");
                        mChildren.put("flag", "sheng");
                        mChildrenList.add(mChildren);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenList);

                        // Each city adds a parent row with its name and cityID. Its child list
                        // begins with a row for the city itself (flag "shi", areaID set to
                        // cityID), followed by one row per county (flag "xian"). For example, a
                        // city with 3 areas yields a child list of 4 rows.
                        for (int i = 0; i < listing.length(); i++) {
                            JSONObject jsonObject = listing.getJSONObject(i);

                            HashMap<String, Object> mParent1 = new HashMap<>();
                            mParent1.put("img", R.drawable.u288);
                            mParent1.put("txt", jsonObject.get("city").toString().trim());
                            mParent1.put("cityID", jsonObject.get("cityID").toString().trim());        //添加区域id
                            mParent1.put("id", i+"");
                            mainList.add(mParent1);

                            List<Map<String, Object>> mChildrenList1 = new ArrayList<>();
                            HashMap<String, Object> mChildren1 = new HashMap<>();
                            mChildren1.put("areaID", jsonObject.get("cityID").toString().trim());
                            mChildren1.put("area", "" + jsonObject.get("city").toString().trim());
                            mChildren1.put("id", i + "");
                            mChildren1.put("flag", "shi");
                            mChildrenList1.add(mChildren1);

                            JSONArray area = jsonObject.getJSONArray("area");
                            MLog.i("parentKey", "showText :" + area.toString().trim());
                            for (int j = 0; j < area.length(); j++) {
                                JSONObject jsonObject1 = area.getJSONObject(j);
                                HashMap<String, Object> mChildren2 = new HashMap<>();
                                mChildren2.put("areaID", jsonObject1.get("areaID").toString().trim());
                                mChildren2.put("area", jsonObject1.get("area").toString().trim());
                                mChildren2.put("id", j+"");
                                mChildren2.put("flag", "xian");
                                mChildrenList1.add(mChildren2);
                            }
                            mChildrenListLists.add(mChildrenList1);
                        }

                    } else {
                        Util.showToast(TodayStatisticsActivity.this, message + "2");
                        // Code 306 deletes all stored login rows, opens the login screen and
                        // finishes this activity. Any other non-200 code only shows the server
                        // message with "2" appended.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(TodayStatisticsActivity.this, LoginActivity.class);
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
                // Failures are turned into a user-facing toast by exceptionMsg, keyed on the
                // exception type.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    private void initView(View view) {
        // Called from popLeft with a freshly inflated layout on every open. The adapters are
        // recreated, and the city highlight resets to row 0.
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(TodayStatisticsActivity.this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a city shows its child list and takes cityId and city from that list's
                // first row, the city's own entry. For the province row this sets cityId to "" and
                // city to the province name.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mChildrenListLists.get(position).toString());
                cityId = mChildrenListLists.get(position).get(0).get("areaID").toString().trim();
                city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);  //设置ListView的选择模式为单选
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // getItem is cast to HashMap, which matches the HashMap rows built in the region
                // response handler.
                mParentLists = (HashMap) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                area = mParentLists.get("area").toString();
                areaId = mParentLists.get("areaID").toString();
                // Tapping a city's own first row, whose name equals city, clears areaId so the
                // filter covers the whole city. For example, with city "X" and cityID "c1",
                // tapping "X" gives cityId "c1" and areaId "", while tapping an area "a2" gives
                // "c1" and "a2".
                if (city.equals(area)) {
                    areaId = "";
                }
                // Choosing the province, either as the selected city or as the tapped row, clears
                // both ids.
                if (city.equals("河南省")|| area.equals("河南省")) {
                    cityId = "";
                    areaId = "";
                }


                tv_route.setText(area);
                popLeft.dismiss();
                // Only the visible page is refreshed, and only pages 0 to 2 are handled here. The
                // fourth page gets the new region the next time the date search button is pressed
                // on it.
                if (pos == 0) {
                    fragmentTodayStatistics01 = (FragmentTodayStatistics01) pagerAdapter.getCurrentFragment(0);
                    fragmentTodayStatistics01.onAnJianMsg(starttime, endtime, cityId, areaId);
                }
                if (pos==1) {
                    fragmentTodayStatistics02 = (FragmentTodayStatistics02) pagerAdapter.getCurrentFragment(1);
                    fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId,"");
                }
                if (pos == 2) {
                    fragmentTodayStatistics03 = (FragmentTodayStatistics03) pagerAdapter.getCurrentFragment(2);
                    fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId,"");
                }
            }
        });
    }

    private void initAdapter(List<Map<String, Object>> list) {
        // A new adapter replaces the right list's contents each call, and the area highlight
        // starts fresh.
        moreAdapter = new ClassifyMoreAdapter(TodayStatisticsActivity.this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
    private void popLeft(View v) {
        // The layout is inflated anew on each open, so earlier list selections are not kept.
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // The province's child list is shown first. If the region request has not yet succeeded,
        // mChildrenListLists is empty and get(0) throws IndexOutOfBoundsException.
        initAdapter(mChildrenListLists.get(0));


        // The popup fills the screen so its translucent background covers the content behind it.
        popLeft = new PopupWindow(layoutLeft, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        //设置popWindow的显示和消失动画
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // 设置PopupWindow外部区域是否可触摸
        popLeft.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(cd);

        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //设置输入法可用

        // Positioned the same way as the date popup: a drop-down below API 24, and from API 24 at
        // x 0 just below the anchor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] a = new int[2];
            //获取在整个屏幕内的绝对坐标
            v.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            //获取view的高度
            int h = v.getHeight();
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + h);
        }
        // 为popupwindow的布局设置一个监听事件
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });

        //用于点击PopupWindow外部，让popupWindow消失
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup close it and are consumed; all other events pass
                // through to the popup's content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                return false;
            }
        });

    }
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji, null);
        // The search button closes the popup and reads both dates back from the text views, which
        // getDate keeps in sync. It then refreshes the visible page, covering all four pages, with
        // the current region ids.
        Button btn_cancel = (Button) layoutRight.findViewById(R.id.button_serch);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popRight.dismiss();
                starttime = textView_start_time.getText().toString().trim();
                endtime = textView_end_time.getText().toString().trim();

                if (pos == 0) {
                    fragmentTodayStatistics01 = (FragmentTodayStatistics01) pagerAdapter.getCurrentFragment(0);
                    fragmentTodayStatistics01.onAnJianMsg(starttime, endtime, cityId, areaId);
                }
                if (pos==1) {
                    fragmentTodayStatistics02 = (FragmentTodayStatistics02) pagerAdapter.getCurrentFragment(1);
                    fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId,"");
                }
                if (pos == 2) {
                    fragmentTodayStatistics03 = (FragmentTodayStatistics03) pagerAdapter.getCurrentFragment(2);
                    fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId,"");
                }
                if (pos == 3) {
                    fragmentTodayStatistics04 = (FragmentTodayStatistics04) pagerAdapter.getCurrentFragment(3);
                    fragmentTodayStatistics04.onAnJianMsg(starttime, endtime, cityId, areaId);
                }
            }
        });
        textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
        textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);


        // The date range defaults to the first day of the current month through today, as
        // formatted by DateUtils.
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());//开始时间
        textView_end_time.setText(DateUtils.dayDate());//当前时间

        textView_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start");
            }
        });
        textView_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end");
            }
        });

        // Built once and reused, so picked dates persist between openings, unlike the region
        // popup.
        popRight = new PopupWindow(layoutRight, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        //设置popWindow的显示和消失动画
        popRight.setAnimationStyle(R.style.popup_window_anim);

        //设置这个才能被外部区域点击取消
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //设置输入法可用


        // 为popupwindow的布局设置一个监听事件
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });

        //用于点击PopupWindow外部，让popupWindow消失
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same outside-touch handling as the region popup: close and consume the event.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
    //时间
    public void getDate(final String flag) {
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is passed to the dialog along with the date values.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        String str = "";
        if ("start".equals(flag)) {
            str = textView_start_time.getText().toString();
        } else {
            str = textView_end_time.getText().toString();
        }

        // The field's current text supplies the dialog's starting year, month and day. getYMDArray
        // expects the same "-" separator that refreshPriorityUI writes back.
        int[] arry = getYMDArray(str, "-");
        //实例化
        BirthDateDialog startDateDialog = new BirthDateDialog(TodayStatisticsActivity.this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month,
                                                  String date, String hour, String minute) {

                        // flag picks which field and text view receive the date, so starttime or
                        // endtime matches what is displayed.
                        if ("start".equals(flag)) {
                            starttime = year + "-" + month + "-" + date;
                            textView_start_time.setText(starttime);
                        } else {
                            endtime = year + "-" + month + "-" + date;
                            textView_end_time.setText(endtime);
                        }
                    }
                }, arry[0], arry[1], arry[2], 23, 59, 59, width, height, "选择时间");

        // The dialog window sits at the bottom of the screen with a custom animation and can be
        // dismissed with back.
        Window window = startDateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //添加动画
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        startDateDialog.setCancelable(true);
        //显示
        startDateDialog.show();
    }

    /**
     * String.split treats split as a regular expression. Each part is parsed with Integer.valueOf,
     * so a non-numeric part throws NumberFormatException. For example, "12-3-7" gives {12, 3, 7,
     * 0, 0}, and null or empty input leaves all five values 0.
     */
    public static int[] getYMDArray(String ymd, String split) {
        int[] ymds = {0, 0, 0, 0, 0};
        if (ymd != null && ymd.length() > 0) {
            String[] date_time = ymd.split(split);
            int len = date_time.length;
            int i = 0;
            for (String ti : date_time) {
                ymds[i] = Integer.valueOf(ti);
                i++;
            }
        }
        return ymds;
    }

    /**
     * The checks run in order and the first matching NoHttp or protocol error type picks the toast
     * text. flag appears only in the log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String flag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button simply closes this screen.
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
        finish();
    }
}
