/*
 * Hosts a statistics screen with four fragment tabs that all share one filter: a start and end
 * time, a city id, an area id and a display name. The filter lives in the private "filter_Select"
 * preferences, which onCreate resets to today and the user's own city every time the activity is
 * created. A full-screen popup lets the user pick a preset period, a custom date range, or an area
 * (a preset or one from SelectAreaActivity), and each choice is committed to the preferences as
 * soon as it is made. The popup's search button reads the preferences back and pushes the filter
 * to the tab on screen and to the other three. KuaiDi02Task fetches a city and county list and
 * builds it into two index-aligned lists.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentCheck;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayAccount;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTodayStatistics03;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnTabSelectListener so the sliding tab strip reports taps. Both tab taps and
 * ViewPager swipes update pos, the index the search button treats as the current tab.
 */
public class TodayStatistics_new_Activity extends AppCompatActivity implements OnTabSelectListener{
    /**
     * Holds the fragments in a fixed order: FragmentTodayAccount, FragmentCheck,
     * FragmentTodayStatistics02, FragmentTodayStatistics03. popRight casts indexes 0 to 3 back to
     * these types, so the order used in onCreate must not change. list_title is index-aligned with
     * this list.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private ImageView iv_fanhui;
    private View decorView;
    private SlidingTabLayout tabLayout_2;
    private ImageView img_diqu;
    /**
     *   弹出筛选条件的布局
     */
    private View layoutRight,layoutLeft;
    private  RadioGroup timeRg;
    /**
     * Built once by popRight() at the end of onCreate. The area icon's listener relies on it being
     * non-null by the time the icon can be tapped.
     */
    private PopupWindow popRight;
    /**
     * The "filter_Select" preferences hold the shared filter. timeselectType is 0 today, 1 week, 2
     * month, 3 year or -1 custom range. areaSelectType is 0 province, 1 own city or -1 picked
     * area. The remaining keys are starttime, endtime, cityId, cityName, areaName, areaId and
     * selectareaName.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    private ListView mainlist ; //主列表
    private ListView morelist ; //更多列表
    private ClassifyMainAdapter mainAdapter ;
    private ClassifyMoreAdapter moreAdapter ;

    /**
     * KuaiDi02Task fills mainList and mChildrenListLists in step, so entry k of one pairs with
     * entry k of the other.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();//主数据

    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    private List<List<Map<String, Object>>> mChildrenListLists= new ArrayList<List<Map<String, Object>>>();
    /**
     * session, province and cityId are copied from the first stored Login row. They stay empty
     * when no row exists.
     */
    private String session="";
    private List<Login> zm_userList = new ArrayList<Login>();
    private LoginDao loginDao;
    private String city="";
    private String area="";
    private String cityId="";
    private String areaId="";
    private String starttime="";
    private String endtime="";
    private String areaName="";
    private String province="";
    private LinearLayout layout_pop_close;
    private String diquflag="true";
    /**
     * Set to "false" when the area icon opens the popup and to "true" when the icon closes it.
     * Closing through the search button, the close area or an outside touch leaves it unchanged.
     */
    private String diquflag1="true";
    private FragmentTodayAccount fragmentTodayAccount;
    private FragmentCheck fragmentCheck;
    private LinearLayout layout_right_close;
    private int pos = 0;//当前页面位置
    private FragmentTodayStatistics02 fragmentTodayStatistics02;
    private FragmentTodayStatistics03 fragmentTodayStatistics03;
    /**
     * Request code for SelectAreaActivity, matched in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 1;
    /**
     * 选择区域对象
     */
    private CityAreaModel cityAreaModel;
    //进来页面的标识
    private String flag="";

    /**
     * Reads the logged-in user, resets the filter preferences to today and the user's city, wires
     * the back and area buttons, and builds the four tabs with that filter. It builds the popup
     * last, because popRight casts the fragments out of list_fragment and they must already be
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics_new_);
        getSupportActionBar().hide();
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used anywhere in this screen. With no rows, the fields keep
        // their empty defaults and areaName stays empty.
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // The role is written into the static AppConfig.role and read back by the role check
            // just below.
            AppConfig.role= zm_userList.get(0).getRole();
            province= zm_userList.get(0).getRole_province();
            cityId = zm_userList.get(0).getRole_city();
        }
        AppConfig.getInstance();
        // Role "4" shows city and county separated by two spaces. Any other role with a user row
        // shows only the city.
        if(zm_userList.size()>0 && "4".equals(AppConfig.role)){
            areaName= zm_userList.get(0).getCity()+"  "+zm_userList.get(0).getCounty();
        }else if(zm_userList.size()>0){
            areaName= zm_userList.get(0).getCity();
        }

        Intent intent = getIntent();
        // The default period is today: the date from DateUtils.dayDate() with 00:00:00 and
        // 23:59:59 appended.
        starttime= DateUtils.dayDate()+" 00:00:00";
        endtime= DateUtils.dayDate()+" 23:59:59";
            // Every creation overwrites the saved filter, so choices made on an earlier visit do
            // not carry over. city, area and areaId are still empty at this point, so cityName,
            // areaName and areaId are stored empty while cityId holds the user's role city.
            mSharedPreferences = getSharedPreferences("filter_Select", Context.MODE_PRIVATE);
            mEditor = mSharedPreferences.edit();
            mEditor.putInt("timeselectType",0);//默认时间选择
            mEditor.putString("starttime",starttime);
            mEditor.putString("endtime",endtime);
            mEditor.putString("cityId",cityId);
            mEditor.putString("cityName",city);
            mEditor.putString("areaName",area);
            mEditor.putString("areaId",areaId);
            mEditor.putString("selectareaName",areaName);
            // With areaSelectType 1 and timeselectType 0, the popup restores with the own-city and
            // today buttons checked.
            mEditor.putInt("areaSelectType",1);
            // commit() writes synchronously, so the popup built later in onCreate restores from
            // exactly these values.
            mEditor.commit();
        // The launching intent must carry a "flag" string extra, because toString() is called on
        // it directly. The value "1" opens the 查处统计 tab at index 1.
        flag = intent.getStringExtra("flag").toString().trim();
        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_diqu = findViewById(R.id.img_diqu);
        img_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the popup is showing closes it; otherwise the tap opens it.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    diquflag1="true";
                } else {
                    // Before Android N, the popup drops down from the icon. From N on, it is
                    // placed at screen coordinates with its top at the icon's bottom edge; for
                    // example, an icon at y=200 that is 48 px tall puts the popup at y=248.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }

                    diquflag1="false";
                }
            }
        });
        // All four fragments get the same initial filter. areaId is still empty here, so each
        // starts at city level.
        list_fragment.clear();
        list_fragment.add(FragmentTodayAccount.getInstance(starttime, endtime, cityId, areaId, areaName));
        list_fragment.add(FragmentCheck.getInstance(starttime, endtime, cityId, areaId, areaName));
        list_fragment.add(FragmentTodayStatistics02.getInstance(starttime, endtime, cityId, areaId, areaName));
        list_fragment.add(FragmentTodayStatistics03.getInstance(starttime, endtime, cityId, areaId, areaName));
        list_title.clear();
        list_title.add("任务统计");
        list_title.add("查处统计");
        list_title.add("包裹统计");
        list_title.add("卷烟统计");
        viewPager = findViewById(R.id.viewpager);

        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),this,list_fragment,list_title);

        viewPager.setAdapter(pagerAdapter);

        // Swipes record the visible page in pos, so the search button knows which tab is on
        // screen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        decorView = getWindow().getDecorView();
        tabLayout_2 = ViewFindUtils.find(decorView, R.id.tl_2);

        // Binding the strip to the pager keeps tab and page selection in step, so the
        // setCurrentItem call below also moves the strip.
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);
        // Only a flag of exactly "1" changes the starting tab; any other value leaves tab 0.
        if("1".equals(flag)){
            viewPager.setCurrentItem(1);
        }

        // Must run last: it inflates the popup and casts the list_fragment entries that were added
        // above.
        popRight();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tab taps record the chosen index, keeping pos in step with onPageSelected.
     */
    @Override
    public void onTabSelect(int position) {
        pos = position;
    }

    /**
     * Tapping the current tab again stores the same index, so pos does not effectively change.
     */
    @Override
    public void onTabReselect(int position) {
        pos = position;
    }

    /**
     * Requests the area tree from the achievement-get_today_check endpoint with signed parameters.
     * On code 200 it appends a province entry plus one entry per city to mainList, and a matching
     * child list for each to mChildrenListLists.
     */
    private void KuaiDi02Task() {
        //秒级时间戳
        String check_app_time = "" + System.currentTimeMillis() / 1000;

        // app_data is a JSON object of device id, app version, session and province. The same
        // string is sent and hashed into the checksum, so both uses must see identical text.
        Map<String, String> map_appdata = new HashMap<>();
        map_appdata.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map_appdata.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map_appdata.put("session", session);
        map_appdata.put("province", province);//省份
        String app_data = ConvertJson.simpleMapToJsonStr(map_appdata);


        Request<String> request = null;
        AppConfig.getInstance();
        // The endpoint name is appended to the base URL from AppConfig, and the request uses GET.
        request = NoHttp.createStringRequest(AppConfig.getUrl() + "achievement-get_today_check", RequestMethod.GET);

        request.add("app_data", app_data.toString());

        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // check_app_time is in whole seconds; for example, 1234567 ms gives "1234". The same
        // string feeds the checksum below.
        request.add("check_app_time", check_app_time);

        AppConfig.getInstance();
        // The checksum is SHA-1 over AppSecret, the MD5 of app_data and check_app_time,
        // concatenated in that order. Changing any part or the order changes the hash.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));

        // A custom SSLContext is applied only when SSLContextUtil returns one; otherwise the
        // request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The value 0 is passed as the what argument to every callback of this request.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }


            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The body must be a JSON object with "code" and "message". A missing key
                    // throws and lands in the catch below, which shows the JSON-parse toast.
                    JSONObject strJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", strJson.toString());
                    String code = strJson.get("code").toString();
                    String message = strJson.get("message").toString();


                    // Only code "200" fills the lists. They are appended to and never cleared
                    // here, so each successful call adds another full province, city and county
                    // set.
                    if ("200".equals(code)){
                        JSONArray jsonArray = strJson.getJSONArray("data");

                        // The first main entry covers the whole province. Its child list holds a
                        // single item, labelled 河南省 and flagged "sheng".
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "410000");
                        map.put("id", "");
                        mainList.add(map);


                        List<Map<String, Object>> childrenList = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> map0 = new HashMap<String, Object>();
                        map0.put("areaID", "");
                        map0.put("area", "河南省");
                        map0.put("id", "410000");
                        map0.put("flag", "sheng");

                        childrenList.add(map0);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);

                        // Each city adds one main entry and a child list that starts with the city
                        // itself (flag "shi") followed by its counties (flag "xian"). For example,
                        // data [{city: A, cityID: X, area: [{areaID: P, area: Q}]}] gives mainList
                        // [全省, A] and children [[河南省], [A, Q]], where A and Q both get id "0".
                        for (int i = 0; i < jsonArray.length(); i++) {//市
                            JSONObject jsonObj = jsonArray.getJSONObject(i);

                            HashMap<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("img", R.drawable.u288);
                            map2.put("txt", jsonObj.get("city").toString().trim());
                            map2.put("cityID", jsonObj.get("cityID").toString().trim());
                            // id is the position in the server array, not a server id; counties
                            // likewise use their loop index a.
                            map2.put("id", i + "");
                            mainList.add(map2);


                            List<Map<String, Object>> childrenList1 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("areaID", jsonObj.get("cityID").toString().trim());
                            map1.put("area", "" + jsonObj.get("city").toString().trim());
                            map1.put("id", i + "");
                            map1.put("flag", "shi");


                            childrenList1.add(map1);

                            // Each city object must have an "area" array, or getJSONArray throws
                            // and the remaining cities are skipped by the catch. Entries appended
                            // before the failure stay in the lists.
                            JSONArray jsonArray2 = jsonObj.getJSONArray("area");
                            MLog.i("parentKey", "showText :" + jsonArray2.toString().trim());
                            for (int a = 0; a < jsonArray2.length(); a++) {//县区
                                JSONObject jsonObjarea = jsonArray2.getJSONObject(a);

                                HashMap<String, Object> mapArea = new HashMap<String, Object>();
                                mapArea.put("areaID", jsonObjarea.get("areaID").toString().trim());
                                mapArea.put("area", jsonObjarea.get("area").toString().trim());
                                mapArea.put("id", a + "");
                                mapArea.put("flag", "xian");
                                childrenList1.add(mapArea);

                            }
                            mChildrenListLists.add(childrenList1);
                        }

                    } else {
                        // Non-200 codes show the server message with "2" appended.
                        Util.showToast(TodayStatistics_new_Activity.this, message+"2");
                        // Code 306 deletes every stored login, opens LoginActivity and closes this
                        // screen.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(TodayStatistics_new_Activity.this, LoginActivity.class);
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
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }
    /**
     * Inflates the filter popup, then restores and wires its controls through initPopListener. It
     * also keeps typed references to the four fragments and installs the search button, the close
     * area and dismissal on outside touches.
     */
    private void popRight() {

        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_, null);
        Button button_serch = layoutRight.findViewById(R.id.button_serch); //查询按钮
        TextView tv_start_time=layoutRight.findViewById(R.id.tv_start_time); //开始时间
        TextView tv_end_time=layoutRight.findViewById(R.id.tv_end_time); //结束时间
        LinearLayout ll_pop_start_time=layoutRight.findViewById(R.id.ll_pop_start_time);
        initPopListener(layoutRight);
        // These casts rely on the order set in onCreate; reordering list_fragment makes them throw
        // ClassCastException.
        fragmentTodayAccount=(FragmentTodayAccount)list_fragment.get(0);
        fragmentCheck=(FragmentCheck)list_fragment.get(1);
        fragmentTodayStatistics02 = (FragmentTodayStatistics02)list_fragment.get(2);
        fragmentTodayStatistics03 = (FragmentTodayStatistics03)list_fragment.get(3);

        button_serch.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup closes before validation, so an incomplete custom range shows its
                // toast with the popup already gone.
                popRight.dismiss();

                // Visible custom-range rows mark the typed range as in use. The entered dates get
                // start-of-day and end-of-day times appended, and they overwrite the preset period
                // in the preferences.
                if(ll_pop_start_time.getVisibility() == View.VISIBLE){
                    if("".equals(tv_start_time.getText().toString())||"".equals(tv_end_time.getText().toString())){
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    mEditor.putString("starttime", tv_start_time.getText().toString() +" 00:00:00");
                    mEditor.putString("endtime", tv_end_time.getText().toString()+" 23:59:59");
                    mEditor.commit();
                }
                // The filter is read back from the preferences rather than from the fields. Every
                // popup choice, committed when it was made, applies here, while a custom range
                // that was typed but then hidden is ignored.
                starttime=mSharedPreferences.getString("starttime", "");
                endtime= mSharedPreferences.getString("endtime", "");
                cityId= mSharedPreferences.getString("cityId", "");
                areaId= mSharedPreferences.getString("areaId", "");
                areaName =mSharedPreferences.getString("selectareaName","");
                // The tab on screen always gets onAnJianMsg. Each other fragment gets onAnJianMsg
                // while attached and setFilterParams once detached. The four branches differ only
                // in which fragment is treated as current, and a pos outside 0 to 3 updates none
                // of them.
                if(pos == 0){
                    fragmentTodayAccount.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                    if(!fragmentCheck.isDetached()){
                        fragmentCheck.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                    }else{
                        fragmentCheck.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                    }
                    if(!fragmentTodayStatistics02.isDetached()){
                        fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                    }else{
                        fragmentTodayStatistics02.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                    }
                    if(!fragmentTodayStatistics03.isDetached()){
                        fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                    }else{
                        fragmentTodayStatistics03.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                    }
                }
              if(pos == 1){
                  fragmentCheck.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  if(!fragmentTodayAccount.isDetached()){
                      fragmentTodayAccount.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayAccount.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
                  if(!fragmentTodayStatistics02.isDetached()){
                      fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayStatistics02.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
                  if(!fragmentTodayStatistics03.isDetached()){
                      fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayStatistics03.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
              }
              if(pos == 2){
                  fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  if(!fragmentCheck.isDetached()){
                      fragmentCheck.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentCheck.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
                  if(!fragmentTodayAccount.isDetached()){
                      fragmentTodayAccount.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayAccount.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
                  if(!fragmentTodayStatistics03.isDetached()){
                      fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayStatistics03.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
              }
              if(pos == 3){
                  fragmentTodayStatistics03.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  if(!fragmentCheck.isDetached()){
                      fragmentCheck.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentCheck.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
                  if(!fragmentTodayStatistics02.isDetached()){
                      fragmentTodayStatistics02.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayStatistics02.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
                  if(!fragmentTodayAccount.isDetached()){
                      fragmentTodayAccount.onAnJianMsg(starttime, endtime, cityId, areaId, areaName);
                  }else{
                      fragmentTodayAccount.setFilterParams(starttime, endtime, cityId, areaId, areaName);
                  }
              }

            }
        });

        // The popup fills the screen in both directions, so its translucent background covers
        // everything behind the filter panel.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //设置背景半透明

        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        // INPUT_METHOD_NEEDED lets the popup interact with the on-screen keyboard.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close= layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });

        //添加pop窗口关闭事件
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                // A touch outside the popup window closes it and is consumed; every other touch
                // goes on to the popup's own views.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Looks up the popup's time and area controls, restores their state from the preferences, and
     * only then attaches listeners. Restoring first means the check() calls made while restoring
     * reach no listener, so they cannot rewrite the saved period or area.
     */
    private void initPopListener(View layout) {
        //选择日期
        View v_select_time = layout.findViewById(R.id.v_select_time);
        //选择时间
        RadioGroup select_time_rg = layout.findViewById(R.id.select_time_rg);

        RadioGroup rg_simple_select = layout.findViewById(R.id.rg_simple_select);

        final ImageView iv_right_ = layout.findViewById(R.id.iv_right_);
        final ImageView iv_down_ = layout.findViewById(R.id.iv_down_);
        final View v_start_time = layout.findViewById(R.id.v_start_time);
        final View v_end_time = layout.findViewById(R.id.v_end_time);
        LinearLayout ll_select_area = layout.findViewById(R.id.ll_select_area);
        final LinearLayout ll_pop_start_time = layout.findViewById(R.id.ll_pop_start_time);
        final LinearLayout ll_pop_end_time = layout.findViewById(R.id.ll_pop_end_time);
        final TextView tv_start_time = layout.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = layout.findViewById(R.id.tv_end_time);
        final TextView tv_area_name = layout.findViewById(R.id.tv_area_name);

        restoreTimeSelectView(select_time_rg,iv_right_,iv_down_,v_start_time,ll_pop_start_time,ll_pop_end_time,tv_start_time,tv_end_time);
        restoreAreaSelectView(rg_simple_select,tv_area_name);

        selectTimeListener(v_select_time,iv_right_,iv_down_,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time,select_time_rg);
        selectTime(tv_start_time,tv_end_time);
        selectSimpleType(select_time_rg,v_select_time,iv_right_,iv_down_,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time);

        // The province button stores empty city and area ids. Any other id, and the else branch
        // also covers -1, stores the first user's role city. This needs at least one Login row,
        // otherwise get(0) throws.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == R.id.rb_province_){
                    mEditor.putString("cityId","");
                    mEditor.putString("areaId","");
                    tv_area_name.setText("全省");
                    mEditor.putInt("areaSelectType",0);
                    mEditor.putString("selectareaName","全省 ");

                }else {//本地
                    String city = zm_userList.get(0).getRole_city();
                    mEditor.putString("cityId",city);
                    mEditor.putString("areaId", "");
                    tv_area_name.setText("本市");
                    mEditor.putInt("areaSelectType",1);
                    mEditor.putString("selectareaName","本市 ");
                }
                mEditor.commit();
            }
        });
        // Opens SelectAreaActivity; the chosen area comes back through onActivityResult.
        selectAreaListener(ll_select_area);

    }

    /**
     * 按照sp值恢复选择区域界面
     */
    private void restoreAreaSelectView(RadioGroup rg_simple_select,TextView tv_area_name) {
        // A negative type means a picked area: no button is checked and the stored city and area
        // names are shown. A type of 0 checks the province button, and any other non-negative
        // value checks the own-city button.
        int areaSelectIndex = mSharedPreferences.getInt("areaSelectType",1);//取得选择区域的类型
        if(areaSelectIndex < 0){//自定义
            rg_simple_select.clearCheck();
            tv_area_name.setText(mSharedPreferences.getString("cityName","") + "  " + mSharedPreferences.getString("areaName",""));
        }else{//按照上次的选择的单选框恢复界面
            rg_simple_select.check(areaSelectIndex == 0 ? R.id.rb_province_ : R.id.rb_city_);
            if(areaSelectIndex == 0){
                tv_area_name.setText("全省");
            }else{
                tv_area_name.setText("本市");
            }
        }
    }

    /**
     * 恢复选择时间界面状态
     * @param select_time_rg
     * @param iv_right_
     * @param iv_down_
     * @param v_start_time
     * @param ll_pop_start_time
     * @param ll_pop_end_time
     * @param tv_start_time
     * @param tv_end_time
     */
    private void restoreTimeSelectView(RadioGroup select_time_rg,
                                       ImageView iv_right_,
                                       ImageView iv_down_,
                                       View v_start_time,
                                       LinearLayout ll_pop_start_time,
                                       LinearLayout ll_pop_end_time,
                                       TextView tv_start_time,
                                       TextView tv_end_time) {


        // A negative type shows the custom start and end rows filled with the stored times. A type
        // of 0 to 3 checks today, week, month or year; a value above 3 would run past the
        // four-entry array and throw.
        int timeSelectIndex = mSharedPreferences.getInt("timeselectType",0);//取得选择时间的类型
        if(timeSelectIndex < 0){//自定义
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right_.setVisibility(View.GONE);
            iv_down_.setVisibility(View.VISIBLE);
            tv_start_time.setText(mSharedPreferences.getString("starttime",""));
            tv_end_time.setText(mSharedPreferences.getString("endtime",""));
            select_time_rg.clearCheck();
        }else{//按照上次的选择的单选框恢复界面
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right_.setVisibility(View.VISIBLE);
            iv_down_.setVisibility(View.GONE);
            select_time_rg.check(new int[]{R.id.rb_current_today, R.id.rb_current_week, R.id.rb_current_month, R.id.rb_current_year}[timeSelectIndex]);
        }
    }


    /**
     * 选择日期种类监听
     * @param select_time_rg
     * @param selectView
     * @param iv_right_
     * @param iv_down_
     * @param ll_pop_start_time
     * @param ll_pop_end_time
     */
    private void selectSimpleType(RadioGroup select_time_rg, final View selectView, final ImageView iv_right_, final ImageView iv_down_, final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start_time, final View v_end_time) {

        // Each preset writes its own start, end and timeselectType. A checked id of -1 falls to
        // the default case, so it only hides the custom rows and stores nothing.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //隐藏自定义时间区间
                hideSelectTimeView(selectView,iv_right_,iv_down_,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time);
                switch (i){
                    case R.id.rb_current_today: //本日
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week://本周
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_month://本月
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year://本年
                        handleSelectYear();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    //选择日期种类之后将开始日期以及结束日期隐藏
    private void hideSelectTimeView(View selectView,
                                    final ImageView iv_right_,
                                    final ImageView iv_down_,
                                    final LinearLayout ll_pop_start_time,
                                    final LinearLayout ll_pop_end_time,
                                    final View v_start_time,
                                    final View v_end_time){
        // The search handler tests ll_pop_start_time's visibility, so hiding it here also turns
        // the typed custom range off.
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right_.setVisibility(View.VISIBLE);
        iv_down_.setVisibility(View.GONE);
        //分割线
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    //处理本年
    private void handleSelectYear(){
        // Start and end are the two dates from getCurrentYear, formatted yyyy-MM-dd and widened to
        // the first and last second of those days, with type 3.
        Date[] currentYear = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd",currentYear[0]) + " 00:00:00";
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd",currentYear[1]) + " 23:59:59";

        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType",3);//时间选择类型
        mEditor.commit();
    }
    //处理本月
    private void handleSelectMonth(){
        // getCurrentMonth already returns date strings, so they are used as is with the
        // day-boundary times appended, with type 2.
        String[] currentMonth = DateFormatUtil.getCurrentMonth();
        starttime = currentMonth[0] + " 00:00:00";
        endtime = currentMonth[1] + " 23:59:59";
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType",2);//时间选择类型
        mEditor.commit();
    }
    //处理本周
    private void handleSelectWeek(){
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        // getTimeInterval returns "start,end" as one string. Both halves are parsed with
        // yyyy-MM-dd and formatted back before the times are appended.
        String s = DateFormatUtil.getTimeInterval(new Date());
        String[] split = s.split(",");

        try {
            Date startTime = sdf.parse(split[0]);
            Date endTime = sdf.parse(split[1]);

            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd",startTime) + " 00:00:00";
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd",endTime) + " 23:59:59";

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded. On a ParseException, the fields still hold their
        // previous values, and those are stored with type 1.
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType",1);//时间选择类型
        mEditor.commit();
    }



    //处理本日
    private void handleSelectToday(){

        // Uses the same values onCreate sets as the default period.
        starttime= DateUtils.dayDate()+" 00:00:00";
        endtime= DateUtils.dayDate()+" 23:59:59";
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType",0);//默认时间选择
        mEditor.commit();
    }
    /**
     * 选择区域监听
     * @param ll_select_area
     */
    private void selectAreaListener(LinearLayout ll_select_area) {
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TodayStatistics_new_Activity.this,SelectAreaActivity.class);
                startActivityForResult(intent,SELECT_AREA_TAG);
            }
        });
    }
    /**
     * Applies a picked area: it unchecks the preset buttons, shows the city and county names, and
     * stores type -1 with the picked ids and names. Any non-null data for this request code is
     * applied, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data == null){
            return;
        }
        if(requestCode == SELECT_AREA_TAG){
            RadioGroup rgSimpleSelect = layoutRight.findViewById(R.id.rg_simple_select);//简单选择区域的单选按钮
            // clearCheck runs before the writes below, so anything the area group's listener
            // stores while clearing is overwritten by the picked area.
            rgSimpleSelect.clearCheck();
            // The "result" extra must hold a CityAreaModel; without it the model is null and the
            // getters below throw.
            cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
            TextView tv_area_name = layoutRight.findViewById(R.id.tv_area_name);//区域的名称
            tv_area_name.setText(cityAreaModel.getCityName() + " " +cityAreaModel.getAreaName());

            mEditor.putInt("areaSelectType",-1);
            mEditor.putString("cityId",cityAreaModel.getCityId());
            mEditor.putString("cityName",cityAreaModel.getCityName());
            mEditor.putString("areaName",cityAreaModel.getAreaName());
            mEditor.putString("areaId",cityAreaModel.getAreaId());
            mEditor.putString("selectareaName",cityAreaModel.getCityName()+" "+cityAreaModel.getAreaName());
            mEditor.commit();
        }
    }
    /*
     * 功能:设置开始时间和结束时间的点击事件
     */
    private void selectTime(final TextView tv_start_time,final TextView tv_end_time) {
        // Each date text opens the date dialog and receives the date the user confirms.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDate("start", tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDate("end", tv_end_time);
            }
        });
    }
    /**
     * 时间点击监听
     * @param v_select_time
     * @param iv_right_
     * @param iv_down_
     * @param ll_pop_start_time
     * @param ll_pop_end_time
     * @param v_start_time
     * @param v_end_time
     */
    private void selectTimeListener(
            View v_select_time,
            final ImageView iv_right_,
            final ImageView iv_down_,
            final LinearLayout ll_pop_start_time,
            final LinearLayout ll_pop_end_time,
            final View v_start_time,
            final View v_end_time,
            final RadioGroup select_time_rg) {
        // Every tap marks the period as custom (-1), even a tap that closes the rows. It then
        // toggles the start and end rows together with their arrows and dividers.
        v_select_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mEditor.putInt("timeselectType",-1);//自定义时间选择
                mEditor.commit();
                // clearCheck comes before the visibility test, so whatever the time group's
                // listener does on clearing has already happened when the rows are toggled.
                select_time_rg.clearCheck();
                if(ll_pop_start_time.getVisibility() ==View.VISIBLE){
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_right_.setVisibility(View.VISIBLE);
                    iv_down_.setVisibility(View.GONE);
                    //分割线
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                }else{
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_right_.setVisibility(View.GONE);
                    iv_down_.setVisibility(View.VISIBLE);
                    //分割线
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
     * 功能:获取日期 根据传入的flag来区分开始时间或结束时间，将文字设置到对应的文字框。
     */
    public void getDate(final String flag, final TextView tvDate) {
        // Opens a bottom-anchored date dialog seeded from the text's current value. On confirm,
        // the date is stored as year-month-day in starttime or endtime and shown in the text.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 宽度
        int screenHeight = dm.heightPixels; // 高度
        // An empty text gives all zeros, so the dialog opens with year, month and day 0. The 23,
        // 59, 59 that follow are fixed time values passed to the dialog.
        int[] arrDate = getYMDArray(tvDate.getText().toString(), "-");
        BirthDateDialog dateDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                        // Only "start" selects the start field; any other flag writes endtime.
                        // Search later re-reads these fields from the preferences, so only the
                        // shown text carries the choice forward.
                        if("start".equals(flag)){
                            starttime = year + "-" + month + "-" + day;
                            tvDate.setText(starttime);
                        }else{
                            endtime = year + "-" + month + "-" + day;
                            tvDate.setText(endtime);
                        }
                    }

                }, arrDate[0], arrDate[1], arrDate[2], 23, 59, 59,
                screenWidth, screenHeight, "选择时间");
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dateDialog.setCancelable(true);
        dateDialog.show();
    }

    /**
     * Splits on flag, which String.split treats as a regular expression, and parses each part as
     * an int into a five-slot array. Three parts fill slots 0 to 2 and leave 3 and 4 at 0, and
     * null or empty input returns all zeros. More than five parts overrun the array, and a
     * non-numeric part throws NumberFormatException.
     */
    public static int[] getYMDArray(String dateStr, String flag) {
        int dateArr[] = { 0, 0, 0, 0, 0 };// 设置默认值
        if (dateStr != null && dateStr.length() > 0) {
            String str[] = dateStr.split(flag);
            int index = 0;
            for (String singer : str) {
                dateArr[index] = Integer.valueOf(singer);
                index++;
            }
        }
        return dateArr;
    }
    /**
     * Maps the NoHttp error types, plus java.net.ProtocolException, to a short toast, and the
     * first matching instanceof wins. Anything else is logged with mesType and shown as an unknown
     * error.
     */
    public void exceptionMsg(Exception exception, String mesType) {

        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            // 没有缓存并不表示请求失败，所以这个异常页面不应该认为是请求失败
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + mesType);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The home item closes the screen; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();

    }
}
