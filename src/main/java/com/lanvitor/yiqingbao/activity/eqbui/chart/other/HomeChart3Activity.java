/*
 * Shows seven chart fragments in tabs for one area and one date range, with two dropdown filters
 * that rebuild those tabs. onCreate reads the area and start/end dates from the Intent, wires the
 * area panel and the year popup, builds the tabs through iniView, then requests the city/area list
 * with KuaiDi02Task. The server reply fills two area lists whose entries share indexes. Choosing
 * an area or a year overwrites the shared area, startdate or enddate fields and calls iniView
 * again, so every tab is recreated with the new filter. The string fields flag and diquflag1 track
 * whether the area panel and the year popup are open.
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
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FiveXianFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.FourXianFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.RphoneFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SixXianFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.SphoneFragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.ThreeXian1Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.chart.fragment.ThreeXianFragment;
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

/**
 * Acts as the OnTabSelectListener for tabLayout_2, registered again in iniView each time the pager
 * is rebuilt.
 */
public class HomeChart3Activity extends AppCompatActivity implements OnTabSelectListener {

    /**
     * Filled by ButterKnife.bind in onCreate through HomeChart3Activity_ViewBinding, so it must
     * not be used before that call.
     */
    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;
    private SlidingTabLayout tabLayout_2;
    private LinearLayout layout_erji ;
    private LinearLayout layout_route ;
    private TextView tv_route ;
    private ImageView img_route ;
    private LinearLayout layout_time ;
    private ListView mainlist ;
    private ListView morelist ;
    private RequestQueue requestQueue;
    private  LoginDao loginDao;
    private  DaoSession daoSession;
    private String session;
    private  View decorView;
    private     ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private HkDialogLoading dialogLoading;
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private SimpleFragmentPagerAdapter pagerAdapter;
    private PopupWindow popRight;
    private RecyclerView recyclerView1;
    private LinearLayout layout_right_close ;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Area passed to every fragment; it starts as the Intent extra and is replaced by the area
     * picked in morelist.
     */
    private String area="";

    private TextView tv_time ;
    private ImageView img_time ;
    /**
     * City rows for mainlist, each a map with 'img' and 'txt'; index i here matches index i in
     * mChildrenListLists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();     //一级列表
    /**
     * Last tapped area row from morelist; its 'area' value becomes the filter.
     */
    private HashMap<String,Object> mParentLists= new HashMap<String,Object>();
    /**
     * One list of area maps per city, appended in step with mainList so that a mainlist position
     * picks its own areas.
     */
    private List<List<Map<String,Object>>> mChildrenListLists = new ArrayList<List<Map<String,Object>>>(); //二级列表
    /**
     * Holds 'true' while the area panel layout_erji is closed; a click on layout_route opens it
     * and stores 'false'.
     */
    private String  flag="true";
    /**
     * One map per year button, with 'type', 'flag' ('1' for the chosen year, '0' otherwise) and
     * 'diming' holding the year text.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    /**
     * Years offered in the popup grid, one button each.
     */
    private String[]          year          = { "2010", "2011", "2012", "2013",
            "2014", "2015", "2016","2017","2018" };
    private zhipai1Adapter adapter;
    private  View layoutRight;
    /**
     * Holds 'true' while the year popup is closed.
     */
    private  String diquflag1="true";
    /**
     * Date range passed to the fragments; first read trimmed from the Intent, later set to a whole
     * calendar year by the popup's search button.
     */
    private  String  startdate="";
    private  String  enddate="" ;

    /**
     * Wires the two-level area picker: a tap on a city shows that city's areas in morelist, and a
     * tap on an area makes it the filter and rebuilds the tabs. The adapter wraps the mainList
     * field itself, so rows added later by KuaiDi02Task appear after notifyDataSetChanged.
     */
    private void initView() {
        mainlist = (ListView) this.findViewById(R.id.classify_mainlist);
        morelist = (ListView) this.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions in mainlist line up with mChildrenListLists because KuaiDi02Task
                // appends one entry to each list per city.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist",mChildrenListLists.get(position).toString());
            }
        });
        mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE); // 只能选中一项
        // 列表的点击事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The rows of moreAdapter are the HashMaps built in KuaiDi02Task, so the cast and
                // the 'area' key hold for every row.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist",mParentLists.get("area").toString());
                tv_route.setText(mParentLists.get("area").toString());
                area = mParentLists.get("area").toString();
                // Rebuilds all seven fragments with the new area and the current date range.
                iniView();
            }
        });
    }

    /**
     * Gives morelist a new adapter over the given city's area maps; called on each city tap and
     * once after the area list loads.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(HomeChart3Activity.this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chart3);
        ActionBar actionBar = getSupportActionBar();
        // 设置成自定义模式，默认是false的
        actionBar.setDisplayShowCustomEnabled(true); // 最终是要设置成true
        // Shows the up arrow; its click arrives as android.R.id.home in onOptionsItemSelected,
        // which finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Binds homeViewpager; this has to come before iniView, which sets the pager's adapter.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        area=intent.getStringExtra("area");

        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login row supplies the session; with no rows, session stays null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();

        }
        // The start_time and end_time extras must be present, since toString is called on them
        // directly.
        startdate=intent.getStringExtra("start_time").toString().trim();
        enddate=intent.getStringExtra("end_time").toString().trim();
        layout_erji=(LinearLayout) this.findViewById(R.id.layout_erji);
        initView();
        // Made visible here, but iniView below hides it again and resets flag, so the panel starts
        // closed.
        layout_erji.setVisibility(View.VISIBLE);
        layout_route=(LinearLayout) this.findViewById(R.id.layout_route);
        tv_route=(TextView)this.findViewById(R.id.tv_route) ;
        img_route=(ImageView)this.findViewById(R.id.img_route) ;
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag of 'true' means closed: open the panel and swap the arrow icon; otherwise
                // close it and swap back.
                if ("true".equals(flag)) {
                    layout_erji.setVisibility(View.VISIBLE);
                    img_route.setImageResource(R.drawable.pa);
                    flag="false";

                } else {
                    layout_erji.setVisibility(View.GONE);
                    img_route.setImageResource(R.drawable.p7);
                    flag="true";
                }
            }
        });
        layout_time=(LinearLayout) this.findViewById(R.id.layout_time);
        tv_time=(TextView)this.findViewById(R.id.tv_time);
        img_time=(ImageView)this.findViewById(R.id.img_time) ;
        layout_time.setOnClickListener(new   View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1",diquflag1);
                // A showing popup is closed, otherwise it is shown; popRight is already built by
                // then, because popRight() runs later in onCreate, before any click can arrive.
                if(popRight !=null && popRight.isShowing()){

                    popRight.dismiss();
                    img_time.setImageResource(R.drawable.pa);
                    diquflag1="true";
                }else{

                    // Below Android 7.0 the popup drops down from the tapped row. From 7.0 on it
                    // is placed at x 0 and at the row's screen y plus its height, e.g. a row at y
                    // 300 with height 120 puts the popup's top at 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    img_time.setImageResource(R.drawable.p7);
                    diquflag1="false";
                }
            }
        });
        // Builds the year popup, so popRight is set before a click on layout_time reads it.
        popRight();
        decorView = getWindow().getDecorView();
        // The tab strip must be found before iniView, which links it to the pager.
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView,R.id.tl_2);
        iniView();
        // Starts the area-list request; both area lists stay empty until its reply arrives.
        KuaiDi02Task();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests and stops the queue made in onCreate before the activity is
        // torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Recreates the seven tab fragments from the current area, startdate and enddate, pairs them
     * by index with seven titles, sets a new pager adapter and links the tab strip. It runs at
     * start, after an area is picked and after a year is searched. Each call also adds another
     * page-change listener whose methods do nothing, and closes the area panel by resetting flag
     * to 'true'.
     */
    private void iniView() {
        list_fragment.clear();
        list_fragment.add(FiveXianFragment.getInstance(area,startdate,enddate));
        list_fragment.add(SixXianFragment.getInstance(area,startdate,enddate));
        list_fragment.add(FourXianFragment.getInstance(area,startdate,enddate));
        list_fragment.add(ThreeXianFragment.getInstance(area,startdate,enddate));
        list_fragment.add(ThreeXian1Fragment.getInstance(area,startdate,enddate));
        list_fragment.add(SphoneFragment.getInstance(area,startdate,enddate));
        list_fragment.add(RphoneFragment.getInstance(area,startdate,enddate));


        // Titles must stay in the same order as list_fragment, because SimpleFragmentPagerAdapter
        // receives both lists.
        list_title.clear();
        list_title.add("月度对比");
        list_title.add("各类卷烟品牌");
        list_title.add("发货地分析");
        list_title.add("物流包裹数据");
        list_title.add("物流卷烟数据");
        list_title.add("同一发货人电话");
        list_title.add("同一收货人电话");
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),this,list_fragment,list_title);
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
        // Relinks the tab strip so its tabs follow the new adapter.
        tabLayout_2.setViewPager(homeViewpager);
        tabLayout_2.setOnTabSelectListener(this);
        // Closes the area panel after each rebuild, matching the flag of 'true' set below.
        layout_erji.setVisibility(View.GONE);
        img_route.setImageResource(R.drawable.p7);
        flag="true";
    }

    @Override
    public void onTabSelect(int position) {
        MLog.i("ceshi", "---onTabSelect----------" + position + "-------------");
    }

    @Override
    public void onTabReselect(int position) {
        // Logs a tap on the tab that is already selected.
        MLog.i("ceshi", "-----onTabReselect--------" + position + "-------------");
    }

    // 请求地区列表
    private void KuaiDi02Task() {
        // Seconds, not milliseconds: e.g. 1500000000123 ms becomes '1500000000'. The same string
        // goes into check_app_time and into the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        // The map becomes app_data as JSON of imei, version and session.
        map.put("session", session);
        // 转化成json串
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig appConfig = AppConfig.getInstance();
        // The endpoint is the configured base URL with a fixed path appended; the parameters go in
        // the GET query.
        Request<String> request = NoHttp.createStringRequest(appConfig.getUrl() + "datamap-select_area", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig manager = AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        manager = AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, the MD5 of app_data and the timestamp, joined
        // in that order.
        request.add("checksum", Utils.getSha1(manager.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Uses the custom SSL context only when one is returned; otherwise the request keeps
        // NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // 通过requestQueue添加到请求队列中
        requestQueue.add(0, request, new OnResponseListener<String>() {
            /**
             * 请求开始。
             */
            @Override
            public void onStart(int what) {
            }

            /**
             * 请求成功，解析返回的地区数据。
             */
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // Reply shape: code, message, and a data array of cities, each with a city
                    // name and an optional area array.
                    JSONObject submitData = new JSONObject(response.get().toString());
                    MLog.i("photoFile", submitData.toString());
                    String code = submitData.get("code").toString();
                    String message = submitData.get("message").toString();
                    // Only code '200' fills the lists; any other code shows message with '2'
                    // appended.
                    if (("200").equals(code)) {
                        JSONArray mJSONArray = submitData.getJSONArray("data");
                        // Each city appends one row to mainList and one list to
                        // mChildrenListLists, keeping their indexes aligned.
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject jasonObject = mJSONArray.getJSONObject(i);
                            HashMap<String, Object> mParentList = new HashMap<String, Object>();
                            // Every city row gets the same icon.
                            mParentList.put("img", R.drawable.u288);
                            mParentList.put("txt", jasonObject.get("city").toString().trim());
                            mainList.add(mParentList);
                            MLog.i("parentKey", "showText :" + jasonObject.has("area"));
                            List<Map<String, Object>> mChildrenList = new ArrayList<Map<String, Object>>();
                            if (jasonObject.has("area")) {
                                JSONArray jasonArray2 = jasonObject.getJSONArray("area");
                                MLog.i("parentKey", "showText :" + jasonArray2.toString().trim());
                                for (int j = 0; j < jasonArray2.length(); j++) {
                                    JSONObject jasonObject2 = jasonArray2.getJSONObject(j);
                                    HashMap<String, Object> mparentMap = new HashMap<String, Object>();
                                    // The next put uses the same key, so the map ends up holding
                                    // only the server's area name.
                                    mparentMap.put("area", "area" + j);
                                    mparentMap.put("area", jasonObject2.get("area").toString().trim());
                                    mChildrenList.add(mparentMap);
                                }
                                MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                                // Stored after the inner loop, so the list is complete when added.
                                mChildrenListLists.add(mChildrenList);
                            }else{
                                HashMap<String, Object> mparentMap = new HashMap<String, Object>();
                                mparentMap.put("area", "area" + 0);
                                mparentMap.put("area", "全部");
                                mChildrenList.add(mparentMap);
                                mChildrenListLists.add(mChildrenList);

                            }
                            MLog.i("parentKey", "showText :" + mainList.toString());
                        }
                        // Redraws the city list and shows the first city's areas; an empty data
                        // array makes get(0) throw, and the catch below turns that into the JSON
                        // error toast.
                        mainAdapter.notifyDataSetChanged();
                        initAdapter(mChildrenListLists.get(0));
                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // Code '306' clears the stored login rows, opens LoginActivity and closes
                        // this screen.
                        if (("306").equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Catches JSON errors and any exception from the list updates above.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            /**
             * 请求失败，根据异常提示。
             */
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the NoHttp error to a toast, passing 'updateTask' as the tag.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            /**
             * 结束，不管是成功还是失败。
             */
            @Override
            public void onFinish(int what) {
            }

        });

    }


    /**
     * 根据错误信息，显示Toast
     *
     * @param e
     * @param tag
     */
    public void exceptionMsg(Exception e, String tag) {
        // Picks a toast message by the exception's type, checked in order; any other type is
        // logged together with the tag and shown as an unknown error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the full-screen year popup once: a 4-column grid of the nine years, a search button
     * that applies the chosen year, and closing by a close area or by a touch outside. productList
     * is appended here, so a second call would duplicate the buttons.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        Button buttonserch = (Button) layoutRight.findViewById(R.id.button_serch);
        buttonserch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Closes both the popup and the area panel and resets their flags before applying
                // the year.
                popRight.dismiss();
                img_time.setImageResource(R.drawable.pa);
                diquflag1="true";
                layout_erji.setVisibility(View.GONE);
                img_route.setImageResource(R.drawable.p7);
                flag="true";
                // Uses the first year marked '1', e.g. '2016' gives 2016-01-01 to 2016-12-31 and
                // rebuilds the tabs. With no year marked, the popup only closes and the dates stay
                // as they were.
                for (int i = 0; i < productList.size(); i++) {
                    if ("1".equals(productList.get(i).get("flag"))) {
                        startdate = productList.get(i).get("diming") + "-01-01";
                        enddate = productList.get(i).get("diming") + "-12-31";
                        iniView();
                        break;
                    }
                }
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, so the nine years lay out in rows of 4, 4 and 1.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View popView, int position) {
                // Clears every mark, then marks the tapped year, so at most one item holds '1'.
                for (int i = 0; i < productList.size(); i++) {
                    HashMap<String, String> map = productList.get(i);
                    map.put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();

            }
        };

        for (int index = 0; index < year.length; index++) {
            HashMap<String, String> singleProduct = new HashMap<String, String>();
            singleProduct.put("type", "1");
            singleProduct.put("flag", "0");
            singleProduct.put("diming", year[index]);
            productList.add(singleProduct);
        }
        adapter = new zhipai1Adapter(HomeChart3Activity.this, productList, listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));
        // MATCH_PARENT in both directions makes the popup cover the window; its half-transparent
        // black background dims what lies beneath.
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popRight.setBackgroundDrawable(dw);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 关闭弹窗
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        // The close area dismisses the popup and sets diquflag1 back to 'true'.
        layout_right_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1="true";
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it the same way and is consumed by returning
                // true.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1="true";
                    return true;
                }
                return false;
            }
        });
    }
}
