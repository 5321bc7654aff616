/*
 * Shows a parcel statistics table for a date range, with one row per city or, once a city is
 * chosen, one row per area in it. onCreate reads the session and role from the first stored Login
 * row and an optional saved range from ShiJian. It then builds the recycler with a header holding
 * the start date, end date and city selector, loads the table through dataAnalysisTask and loads
 * the city list through KuaiDi02Task. Both requests send a JSON app_data with the session plus a
 * time-stamped SHA-1 checksum and parse a code/message/data reply; code 306 wipes the stored login
 * and returns to LoginActivity. The left popup picks a city, the header dates open a wheel dialog,
 * and the right popup collects a range and a site before search reloads or opens
 * FragmentTheParcelStatistics001. Every reload rewrites the one list instance that Sheet06Adapter
 * displays.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CustAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJian;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJianDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhanDianXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header, tab and popup views and as the XRecyclerView
 * loading listener, so every click is routed through onClick by view id.
 */
public class FragmentTheParcelStatistics01 extends AppCompatActivity implements
        View.OnClickListener, XRecyclerView.LoadingListener {

    private ShiJianDao shiJianDao;
    /**
     * Stored time ranges; only the first row is used, to replace the default range in onCreate.
     */
    private List<ShiJian> shijianList = new ArrayList<ShiJian>();
    /**
     * Reset to 1 on refresh and after a new date pick, but only logged; dataAnalysisTask sends no
     * page, so one reply holds the whole table.
     */
    private int page = 1;// 当前分页
    /**
     * Offset added to each row number; it stays 0 in this class, so rows are numbered from 1.
     */
    private int count = 0;
    private ListView merchBrandListView;

    protected View layoutLeft;

    protected View layoutRight;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private CustAdapter merchlistAdapter;
    /**
     * Rows for the city popup, each with keys num, route (a city id, or the sentinel quanbu for
     * all cities) and routeName; filled by KuaiDi02Task.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the last city picked in the popup, handed to CustAdapter when the list is rebuilt;
     * search resets it to -1.
     */
    private int positio = 0;//选择位置

    private PopupWindow popRight;
    private LinearLayout layout_right_close;

    /**
     * Sent as startdate. The end date is read from the header text instead, so end_time itself is
     * never sent.
     */
    private String start_time = "";// 开始时间
    private String end_time = "";// 结束时间
    /**
     * Empty means all cities: no cityid is sent and rows are labelled by city; otherwise rows are
     * labelled by area.
     */
    private String city = "";//地市id
    /**
     * Site chosen in ZhanDianXuanZeActivity; sent in every data request and empty until one is
     * picked.
     */
    private String siteone = "";//物流id
    private TextView textView_wuliugongsi;//物流公司
    private TextView textView_start_time;//开始时间
    private TextView textView_end_time;//结束时间
    private Button button_serch;//查询
    private Button button_quxiao;//取消
    private ImageView img_route;
    private LinearLayout layout_route;
    private TextView tv_route;
    private TextView tv_chuli;
    private LinearLayout layout_chuli;
    private ImageView img_chuli;
    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private TextView text_item_city;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_gone;
    private LinearLayout rl_topbar;
    /**
     * Stored logins; only the first row supplies session and role.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session so that one stored while this screen was paused is used by later
        // requests; with no stored login the previous value is kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    private LoginDao loginDao;
    private String role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        daoSession = GreenDaoManager.getInstance().getSession();

        loginDao = daoSession.getLoginDao();
        // With no stored login, session and role stay null and are still put into the request maps
        // below.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();
        }

        rl_topbar = (LinearLayout) findViewById(R.id.rl_topbar);
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        // Must exist before onRefresh below, since that call queues the first request.
        requestQueue = NoHttp.newRequestQueue();

        layout_route.setOnClickListener(this);

        rl_topbar.setVisibility(View.GONE);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);

        layout_chuli.setOnClickListener(this);
        dialogLoading =new HkDialogLoading(FragmentTheParcelStatistics01.this);

        // Default range runs from the first day of the current year (DAY_OF_YEAR set to 1) to
        // DateUtils.getDefaultDay(), both in yyyy-MM-dd and shown in the header.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        Date currYearFirst = calendar.getTime();
        start_time = df.format(currYearFirst.getTime()) + "";// 当前年度第一天
        end_time = DateUtils.getDefaultDay();
        shiJianDao = daoSession.getShiJianDao();
        shijianList = shiJianDao.queryBuilder().list();
        // A saved ShiJian row overrides both defaults with its starttime and addtime.
        if (shijianList.size() > 0) {
            start_time = shijianList.get(0).getStarttime();
            end_time = shijianList.get(0).getAddtime();
        }

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        // Focus and nested scrolling are turned off on the recycler, leaving the header's date and
        // city views to take the taps.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        // Passing the content view as parent with attachToRoot false only gives the header its
        // layout params; addHeaderView below is what places it in the list.
        View mHeaderFoot1 = LayoutInflater.from(FragmentTheParcelStatistics01.this).inflate(R.layout.recyclerview_header01,
                (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) mHeaderFoot1.findViewById(R.id.text_item_shijian_start);

        text_item_shijian_end = (TextView) mHeaderFoot1.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) mHeaderFoot1.findViewById(R.id.text_item_city);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);

        text_item_city.setOnClickListener(this);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        rv_sheet.addHeaderView(mHeaderFoot1);
        rv_sheet.setLoadingListener(FragmentTheParcelStatistics01.this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter holds the same list instance that dataAnalysisTask and the city handlers
        // clear and refill, so notifyDataSetChanged is enough; assigning a new list to the field
        // would leave the adapter showing the old one.
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Order matters: the header views, adapter and request queue are all set before this first
        // load, which reads the header end date and notifies the adapter.
        onRefresh();
        // Type 3 asks get_conditions for the city list behind the left popup.
        KuaiDi02Task("3");
    }

    private LinearLayoutManager mLayoutManager;
    private XRecyclerView rv_sheet;
    private List<entity> list = new ArrayList<entity>();
    private Sheet06Adapter sheetAdapter;
    @Override
    public void onRefresh() {
        list.clear();
        page=1;
        dataAnalysisTask("1");
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one reply, so loading more only marks the list as having no further
        // pages.
        MLog.i("page","page"+page);
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The search button lives in the right popup, so this case runs only after popRight
            // has built textView_start_time and textView_end_time; it copies the popup range into
            // start_time, end_time and the header.
            case R.id.button_serch:
                start_time=textView_start_time.getText().toString().trim();
                end_time=textView_end_time.getText().toString().trim();

                textView_start_time.setText(start_time);
                textView_end_time.setText(end_time);

                text_item_shijian_start.setText(start_time);
                text_item_shijian_end.setText(end_time);
                // Resets the city highlight index used by the next popLeft build.
                positio=-1;
                if(popLeft!=null&&popLeft.isShowing()){
                    popLeft.dismiss();
                }

                if(popRight!=null&&popRight.isShowing()){
                    popRight.dismiss();
                }
                // No city picked yet shows a toast. A city other than the "all" row opens the
                // detail screen with the current range, city id and siteone. The "all" row reloads
                // the table here.
                if(!"".equals(text_item_city.getText().toString())){
                    if(!"全部".equals(text_item_city.getText().toString())){
                        Intent intent =new Intent(FragmentTheParcelStatistics01.this,FragmentTheParcelStatistics001.class);//搜索地市不为空，跳州到详情页面
                        intent.putExtra("start_time", start_time);
                        intent.putExtra("end_time", end_time);
                        intent.putExtra("city", city);
                        intent.putExtra("siteone", siteone);
                        startActivity(intent);
                    }else {
                        dataAnalysisTask("1");
                    }
                }else {
                    Toast.makeText(FragmentTheParcelStatistics01.this,"请先选择县市",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.layout_route:
                // The route and chuli labels swap between #5e97f6 and black with matching arrow
                // icons; each popup toggles, and opening one closes the other.
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);

                popRight(view);
                if(popLeft!=null&&popLeft.isShowing()){
                    popLeft.dismiss();
                }
                break;
            case R.id.textView_wuliugongsi:
                // Opens the site picker; its result comes back in onActivityResult under request
                // code 19.
                Intent intent =new Intent(FragmentTheParcelStatistics01.this,ZhanDianXuanZeActivity.class);
                startActivityForResult(intent,19);
                break;
            case R.id.text_item_city:
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);

                popLeft(view);
                if(popRight!=null&&popRight.isShowing()){
                    popRight.dismiss();
                }
                break;case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.button_quxiao:
                // Cancel only closes the right popup; its date fields are dropped because popRight
                // refills them on the next build.
                if(popRight!=null&&popRight.isShowing()){
                    popRight.dismiss();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a choice changes nothing.
        if(resultCode == RESULT_CANCELED){
            return;
        }
        switch (requestCode){
            case 19:
                // Request 19 comes from the site picker; the chosen siteone is kept for later data
                // requests and shown in the right popup's field.
                siteone= data.getStringExtra("siteone").toString().trim();
                textView_wuliugongsi.setText(siteone);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * PopupWindow
     */
    private void popLeft(View view) {
        // Toggles the city popup: a tap while it shows only closes it. Otherwise the list view and
        // adapter are rebuilt from dataList1 on every open, so cities added by KuaiDi02Task after
        // a previous open show up next time.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
            return;
        } else {
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_list, null);
            //初始化控件
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            merchlistAdapter = new CustAdapter(this, dataList1,positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                                final View view, int position, long id) {
                            // A pick stores its index, maps the quanbu sentinel to an empty city
                            // (all cities) and any other route to that city id, shows routeName in
                            // the header and reloads the table at once.
                            positio=position;
                            popLeft.dismiss();
                            if(!"quanbu".equals(dataList1.get(position).get("route").toString().trim())){
                                city=dataList1.get(position).get("route").toString().trim(); //地市id
                            }else {
                                city="";       //地市id
                            }

                            text_item_city.setText(dataList1.get(position).get("routeName").toString().trim());
                            MLog.i("city",city+dataList1.get(position).get("routeName").toString().trim()+dataList1.get(position).get("route").toString().trim());
                            // Empties the rows before the reload; the adapter sees this with the
                            // next notify from dataAnalysisTask.
                            list.clear();
                            dataAnalysisTask("1");

                        }

                    });
            //显示PopupWindow  
            popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);

            // Up to API 23 the popup drops below the anchor at full size. Above that, its height
            // is the screen height minus the anchor's bottom edge. For example, 1920 − 400 gives
            // 1520 px.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popLeft.setHeight(h);
            }
            popLeft.showAsDropDown(view);

            // The close strip inside the layout dismisses the popup as well.
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();

                }
            });

            //监听窗口的触摸事件，点击外部关闭窗口
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * PopupWindow
     */
    private void popRight(View view) {
        // Same toggle and window setup as popLeft, for the filter panel with site, start and end
        // fields and the search and cancel buttons; every button and field click goes to onClick.
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
            return;
        } else {
            layoutRight = getLayoutInflater().inflate(R.layout.pop_menudate, null);
            //初始化控件
            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);
            textView_wuliugongsi.setOnClickListener(FragmentTheParcelStatistics01.this);
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);
            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
            button_quxiao = (Button) layoutRight.findViewById(R.id.button_quxiao);

            // Both date fields are refilled from DateUtils on each build, so the panel never keeps
            // dates from an earlier open.
            textView_start_time.setText(DateUtils.getFirstDayOfMonth());
            textView_end_time.setText(DateUtils.dayDate());

            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);
            button_serch.setOnClickListener(this);
            button_quxiao.setOnClickListener(this);
            //显示PopupWindow  
            popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popRight.setHeight(h);
            }
            popRight.showAsDropDown(view);

            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();

                }
            });

            popRight.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

    }
    public void showToast(CharSequence msg) {
        // Long toast through DialogUIUtils; msg must not be null because toString is called on it.
        DialogUIUtils.showToastLong(msg.toString());
    }


    /**
     * Session token taken from the first stored Login row in onCreate and onResume and sent with
     * every request.
     */
    private String session;
    /**
     * Fetches the city list from get_conditions and appends it to dataList1 behind an all row;
     * type and fid (the role) go into app_data. Unlike dataAnalysisTask it never shows the loading
     * dialog, only cancels it.
     */
    private void KuaiDi02Task(String type){
        String time ="";
        // Seconds since the epoch as text; the same value goes into check_app_time and into the
        // checksum.
        time +=System.currentTimeMillis()/1000;
        Map<String, String> map = new HashMap<String,String>();
        map.put("type", type);
        map.put("fid", role);//角色
        map.put("imei", Utils.getDeviceId(FragmentTheParcelStatistics01.this));
        map.put("version", Utils.getVersionNo(FragmentTheParcelStatistics01.this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getData_analysisUrl()+"get_conditions";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time",time);
        // checksum is the SHA-1 of the app secret, the MD5 of the exact app_data string and the
        // time joined together, so it has to be computed from the same app_data that is sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp keeps its default.
        SSLContext ctx = SSLContextUtil.getSSLContext();
        if (ctx != null) {
            SSLSocketFactory ssf = ctx.getSocketFactory();
            request.setSSLSocketFactory(ssf);
        }
        // what is 0 for both requests here; each request has its own listener, so the id is not
        // used to tell replies apart.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            public void onStart(int what) {
            }

            public void onSucceed(int what, Response<String> response) {
                // 响应成功。
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jo = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jo.toString());
                    String ok = jo.get("code").toString();
                    String msg = jo.get("message").toString();
                    // Code 200 carries data as an array of objects with cityID and city.
                    if ("200".equals(ok)) {
                        JSONArray data = jo.getJSONArray("data");
                        // The all row goes first with the route sentinel quanbu, which popLeft
                        // turns into an empty city; each call appends again, so two calls would
                        // list every city twice.
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("num","");
                        map1.put("route", "quanbu");
                        map1.put("routeName", "全部");
                        FragmentTheParcelStatistics01.this.dataList1.add(map1);
                        for(int i =0;i<data.length();i++){
                            JSONObject js1  = (JSONObject) data.get(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("num","");
                            map.put("route",  js1.get("cityID").toString().trim());
                            map.put("routeName",  js1.get("city").toString().trim());
                            FragmentTheParcelStatistics01.this.dataList1.add(map);
                        }



                    }else{
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics01.this,msg);
                        // 306 wipes every stored login, opens LoginActivity and closes this
                        // screen.
                        if("306".equals(ok)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics01.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();

                }catch (Exception e) {
                    // Any parse error or missing key ends here with a JSON error toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics01.this, "JSON解析错误",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // Network-level failures are turned into a toast by exceptionMsg.
                Exception e = response.getException();
                exceptionMsg(e,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            public void onFinish(int what) {
            }
        });
    }

    private RequestQueue requestQueue;
    /**
     * Loads the statistics rows from data_analysis for the current range, city and site, replacing
     * list on success. startdate comes from start_time but enddate from the header text, so an end
     * cleared by the start picker is sent as empty.
     */
    private void dataAnalysisTask(String type){
        String time ="";
        time +=System.currentTimeMillis()/1000;
        Map<String, String> map = new HashMap<String,String>();
        map.put("enddate", text_item_shijian_end.getText().toString().trim());//结束时间
        map.put("startdate", start_time);//开始时间
        // For all cities cityid is left out entirely rather than sent empty.
        if(!"".equals(city)){
            map.put("cityid", city);//地市id
        }
        map.put("type", type);
        map.put("siteone", siteone);//物流ID
        map.put("imei", Utils.getDeviceId(FragmentTheParcelStatistics01.this));
        map.put("version", Utils.getVersionNo(FragmentTheParcelStatistics01.this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getData_analysisUrl()+"data_analysis";
        MLog.i("photoFile",url+"?app_data="+app_data.toString()+"&AppKey="+AppConfig.getInstance().AppKey+"&check_app_time="+time+"&check_app_sha1="+Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time",time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        SSLContext ctx = SSLContextUtil.getSSLContext();
        if (ctx != null) {
            SSLSocketFactory ssf = ctx.getSocketFactory();
            request.setSSLSocketFactory(ssf);
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            public void onStart(int what) {
                // The loading dialog stays up while the request runs and is cancelled on each
                // outcome below.
                dialogLoading.show();
            }

            public void onSucceed(int what, Response<String> response) {
                // 响应成功。
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jo = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jo.toString());
                    String ok = jo.get("code").toString();
                    String msg = jo.get("message").toString();
                    if ("200".equals(ok)) {
                        // Rows are cleared only when a good reply arrives, so a failed request
                        // leaves the previous table unless the caller cleared it first.
                        list.clear();
                        JSONArray data = jo.getJSONArray("data");
                        for(int i =0;i<data.length();i++){
                            JSONObject js1  = data.getJSONObject(i);
                            // rvalu defaults to 0; a JSON null prints as null and keeps that
                            // default, any other value is divided by 10000 and rounded to two
                            // decimals, so 123456 becomes 12.35. A non-numeric value throws and
                            // ends in the catch below.
                            String rvalu = "0";
                            Double sumrvalue=0.00;
                            if(!"null".equals(js1.get("month_rvalue").toString().trim())&&js1.get("month_rvalue").toString().trim()!=null&&"null"!=js1.get("month_rvalue").toString().trim()){
                                rvalu=String.format("%.2f",Double.parseDouble(js1.get("month_rvalue").toString().trim())/10000)+"";
                            }
                            // With all cities the label is the row's city field, with one city it
                            // is area; each entity gets row number, label, total_parcel,
                            // month_rnumber and the scaled rvalu, and the third row of a reply is
                            // numbered 3.
                            if("".equals(city)){
                                list.add(new entity((i+1+count)+"",js1.get("city").toString().trim(), js1.get("total_parcel").toString().trim(), js1.get("month_rnumber").toString().trim(), rvalu + ""));
                            }else{
                                list.add(new entity((i+1+count)+"",js1.get("area").toString().trim(), js1.get("total_parcel").toString().trim(), js1.get("month_rnumber").toString().trim(), rvalu + ""));
                            }

                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden once rows exist; an empty reply leaves
                        // it unchanged.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                        }


                    }else{
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics01.this,msg);
                        // K500 marks the list as having no more data.
                        if("K500".equals(ok)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if("306".equals(ok)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics01.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();

                }catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics01.this, "JSON解析错误",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception e = response.getException();
                exceptionMsg(e,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            public void onFinish(int what) {
            }
        });
    }


    /**
     * Maps NoHttp failure types to short toasts; only the unknown case logs the exception together
     * with the task name.
     */
    public void exceptionMsg(final Exception exception , String task){
        if(exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FragmentTheParcelStatistics01.this,R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FragmentTheParcelStatistics01.this,R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FragmentTheParcelStatistics01.this,R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof URLError) {// URL是错的
            Toast.makeText(FragmentTheParcelStatistics01.this,R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FragmentTheParcelStatistics01.this,R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatistics01.this,"系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+task);
            Toast.makeText(FragmentTheParcelStatistics01.this,R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择开始或结束日期
     */
    public void getDate(final String flag) {
        // Opens a bottom wheel dialog preset to the header date for flag start or end, with the
        // time fixed at 23:59:59. The header text is parsed by getYMDArray, so an empty end field
        // presets the wheel with zeros.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int widthPixels = dm.widthPixels;
        final int heightPixels = dm.heightPixels;
        String date = "";
        if ("start".equals(flag)) {
            date = text_item_shijian_start.getText().toString();
        } else {
            date = text_item_shijian_end.getText().toString();
        }
        int[] mDate = getYMDArray(date, "-");

        final BirthDateDialog dlg = new BirthDateDialog(FragmentTheParcelStatistics01.this,
                new BirthDateDialog.PriorityListener() {
                    public void refreshPriorityUI(String year, String month,
                                                  String day, String hour, String minute) {

                        int dateres = -1;
                        // A new start is stored and shown, and the end is blanked so it has to be
                        // picked again; dateres stays -1, so nothing reloads yet.
                        if ("start".equals(flag)) {
                            start_time = year + "-" + month + "-" + day;
                            text_item_shijian_start.setText(year + "-" + month
                                    + "-" + day);
                            text_item_shijian_end.setText("");
                        } else {
                            String end = year + "-" + month + "-" + day;
                            // An end is kept only when compare_date3 against start_time returns 1;
                            // any other result blanks it and shows the red hint instead, and only
                            // the kept case reloads the table.
                            dateres = DateUtils.compare_date3(end, start_time);
                            MLog.i("time4",dateres+"----"+end+"---"+start_time);
                            if (dateres == 1) {
                                text_item_shijian_end.setText(year + "-" + month
                                        + "-" + day);
                            }else {
                                text_item_shijian_end.setText("");

                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }
                        }
                        MLog.i("start_time",start_time+"---" + end_time);
                        if (dateres == 1) {
                            page = 1;
                            list.clear();
                            dataAnalysisTask("1");
                        }
                    }
                }, mDate[0], mDate[1], mDate[2], 23, 59, 59, widthPixels,
                heightPixels, "选择时间");
        Window window = dlg.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dlg.setCancelable(true);
        dlg.show();

    }

    /**
     * Splits bs by the regex pattern and parses each part into a five-slot int array, leaving
     * unused slots at 0, so 12-3-5 with - gives {12, 3, 5, 0, 0}. Null or empty input returns all
     * zeros, more than five parts throws ArrayIndexOutOfBoundsException and a non-numeric part
     * throws NumberFormatException.
     */
    public static int[] getYMDArray(String bs, String pattern) {
        int[] res = new int[] { 0, 0, 0, 0, 0 };
        if (bs != null && bs.length() > 0) {
            String[] td = bs.split(pattern);
            int n = 0;
            for (String s : td) {
                res[n] = Integer.valueOf(s);
                ++n;
            }
        }
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue created in onCreate is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
