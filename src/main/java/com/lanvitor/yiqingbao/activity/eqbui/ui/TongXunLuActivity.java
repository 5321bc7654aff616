/*
 * Shows a paged contact list fetched from the server and filtered by a keyword and by a city or
 * area chosen in a pop-up picker. onCreate wires the views and reads the stored login session and
 * province. It then starts KuaiDi02Task to load the city and area tree and starts the first list
 * refresh. The list's refresh and load-more callbacks set page and call selectdoubtexpressTask,
 * whose response either replaces (page 1) or extends the shared list behind the adapter. The area
 * picker reads mainList and mChildrenListLists, which KuaiDi02Task fills in step, and writes
 * source_city and source_area before reloading page 1. A server code of 306 in either response
 * clears the stored logins and switches to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXunLuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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
 * Holds the paging and filter state that every list request reads (page, msgInfo, source_city,
 * source_area). It also owns three full-screen pop-ups opened under the filter bar: popLeft for
 * the area picker, popRight for a year grid and popcenter for the layout_leibie panel.
 */
@SuppressLint("ValidFragment")
public class TongXunLuActivity extends AppCompatActivity {

    private HkDialogLoading dialogLoading;             //自由定制的dialog
    /**
     * Current 1-based page sent to the server. Refresh resets it to 1 and load-more increments it
     * before the request. A failed or rejected load-more steps it back, so the next load-more asks
     * for the same page again.
     */
    private int page = 1;
    private SRecyclerView recyclerView;
    /**
     * The adapter is built over this same list object, so rows are cleared and appended in place
     * and then followed by notifyDataSetChanged; replacing the reference would detach it from
     * sheetAdapter.
     */
    private List<HashMap<String, String>> list;        //显示内容的数据源
    private View emptyView;                            //空数据时的显示内容
    private SercahTongXunLuAdapter sheetAdapter;              //adapter
    private RequestQueue requestQueue;                 //请求
    private EditText et_search;
    private ImageView iv_search,
            iv_shanchu;
    private Voice voice;
    private String msgInfo = "";                    //搜索关键字
    private ImageView iv_fanhui;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token sent with every request; it and province come from the first stored Login row
     * and stay empty strings when no row is stored.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private TextView textView_sousuo,            //搜索到的区域
            textView_num,                //总数
            textView_flag,               //条通讯录信息
            textView_page;               //页数
    /**
     * Sent as num in each list request and also used to round up the page total. For example, 31
     * records give (31 + 15 - 1) / 15 = 3 pages.
     */
    private int loadCount = 15;                 //每页多少条

    /*定义三个PopupWindow*/
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private PopupWindow popcenter;
    /*布局View*/
    private View layoutLeft;
    private View layoutRight;
    private View layoutcenter;
    /*左右子父列表*/
    private ClassifyMainAdapter mainAdapter;        //一级列表;
    /**
     * Rebuilt by initAdapter for each child list shown, so it always refers to the adapter
     * currently attached to morelist.
     */
    private ClassifyMoreAdapter moreAdapter;        //二级列表;
    private ListView mainlist;
    private ListView morelist;
    /* 左边 数据*/
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();//一级列表数据源;
    /**
     * Last child row tapped in the area picker; its area value becomes the tv_diqu label and the
     * source_area filter.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();//当前点击的项
    /**
     * Kept parallel to mainList: index 0 holds the single whole-province row, and index i + 1
     * holds the rows for server city i. Each city's rows start with the city itself and are
     * followed by its comma-separated company entries. The picker uses the same position in both
     * lists, so they must only be filled together.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();//二级列表数据源;
    /* 右边 数据*/
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Rows for the popRight year grid. flag is "1" on the one selected item and "0" on all others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private String[] year = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};

    private TextView tv_leibie, tv_diqu, tv_route;
    private LinearLayout layout_leibie, layout_route, layout_diqu,
            layout_right_close, layout_pop_close;
    private FrameLayout layout_center_close;
    private ImageView img_leibie, img_diqu, img_route;
    private String area = "";
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * City and area filters for the list query. They are first taken from the launching intent's
     * city and city2 extras and are then overwritten by the area picker; an empty string is sent
     * when a level is cleared.
     */
    private String source_city = "";
    private String source_area = "";

    private String shuzi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tongxunlu);
        // The support action bar is hidden, and iv_fanhui below provides back navigation by
        // finishing the activity.
        getSupportActionBar().hide();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = getIntent();
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        // Toggles the year pop-up. The area pop-up is dismissed first. popRight then closes if it
        // is showing (arrow back to pa), or else opens below the bar (arrow p7). popRight() runs
        // just below, inside onCreate and before any click can arrive, so popRight is not null on
        // the open branch.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", diquflag1);
                if (null != popLeft) {
                    popLeft.dismiss();
                }
                if (null != popRight && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24 the pop-up uses showAsDropDown. From API 24 on, it is placed
                    // with showAtLocation at the anchor's bottom edge in screen coordinates, y =
                    // anchor top + anchor height. All three pop-ups use this same pattern.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        // 获取需要在其下方显示的控件的位置信息
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        popRight();
        layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        // Toggles the area pop-up after closing the year pop-up. It only opens once
        // mChildrenListLists has rows, that is after KuaiDi02Task succeeded; until then, a tap
        // while it is closed changes nothing.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popRight) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (null != popLeft && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        layout_leibie = (LinearLayout) findViewById(R.id.layout_leibie);
        tv_leibie = (TextView) findViewById(R.id.tv_leibie);
        img_leibie = (ImageView) findViewById(R.id.img_leibie);
        // Closes the year and area pop-ups first and then toggles popcenter. Each open goes
        // through popCenter, which builds a new window.
        layout_leibie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != popRight) {
                    popRight.dismiss();
                }
                if (null != popLeft) {
                    popLeft.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (null != popcenter && popcenter.isShowing()) {
                    popcenter.dismiss();
                    img_leibie.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else {
                    popCenter(view);
                    img_leibie.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        textView_page = (TextView) findViewById(R.id.textView_page);
        // Both requests in this activity go through the application-wide NoHttp queue from
        // MainApplication.
        requestQueue = MainApplication.getmRequestQueue();
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);

        // Reads every stored Login row through greenDAO; only the first row supplies the session
        // and province.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // The launching intent must supply shuzi, because the extra is dereferenced with
        // toString() without a null check.
        shuzi = intent.getStringExtra("shuzi").toString().trim();

        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        list = new ArrayList<>();
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);

        voice = new Voice(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        // Clears the search box and hides this button. msgInfo and the adapter keep the old
        // keyword until the next Enter.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-down only, so one Enter press starts one search. It hides the
                // keyboard, resets to page 1, stores the trimmed keyword, passes it to the adapter
                // and restarts the refresh. Returning false lets the key event continue to the
                // EditText's own handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 处理事件  关闭软键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    sheetAdapter.setMsgInfo(msgInfo);
                    recyclerView.startRefresh(true);
                }
                return false;
            }
        });
        // Refresh and load-more both wait 100 ms on the main thread before fetching. Refresh
        // restarts at page 1. Loading advances page before the request and relies on the failure
        // paths to undo that step.
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }

            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        // The empty view is set first and the area tree is requested next. Only then is the
        // adapter attached and the first refresh started. Both requests run independently on the
        // shared queue with what = 0.
        recyclerView.setEmptyView(emptyView);
        KuaiDi02Task();
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25, 0, 0);
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.startRefresh(true);

        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int i) {

            }
        });
    }

    /*查询通讯录列表*/
    private void selectdoubtexpressTask() {
        // Fetches one page of contacts for msgInfo, source_city, source_area and page, with type
        // fixed at 6 and num = loadCount. The timestamp is whole seconds since the epoch and is
        // used both as check_app_time and inside the checksum.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", msgInfo);
        map.put("type", "6");
        map.put("page", "" + page);
        map.put("source_city", "" + source_city);
        map.put("source_area", "" + source_area);
        map.put("num", "" + loadCount);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String objJson = ConvertJson.simpleMapToJsonStr(map);

        // The endpoint is the search base URL from AppConfig with list_datas appended. All query
        // values travel inside the single JSON string app_data.
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", url + "--" + objJson.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", objJson.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 of app secret + MD5 of the exact JSON sent as app_data + the same
        // timestamp. For this reason app_data and check_app_time must be the values hashed here.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5("" + objJson.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // onStart shows the loading dialog. Every path through onSucceed and onFailed cancels it,
        // including the JSON error path.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject rb = new JSONObject(response.get().toString());
                    MLog.i("photoFile", rb.toString());
                    // Fields are read with get(), so a missing code, message, data, datas, num or
                    // record key throws and lands in the catch below.
                    String code = rb.get("code").toString();
                    String message = rb.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject object = rb.getJSONObject("data");
                        JSONArray jsonArray = object.getJSONArray("datas");
                        String num = object.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division of the server total by page size. For num 31 and
                            // loadCount 15 this is 45 / 15 = 3, shown with the current page as
                            // 第page/3页.
                            int mTotalPages = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + mTotalPages + "页");
                            textView_flag.setText("条通讯录信息");
                        } else {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        // Each record becomes a map of 17 trimmed string fields under the same
                        // keys the server uses.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            HashMap<String, String> map3 = new HashMap<String, String>();
                            map3.put("user_name", jb.get("user_name").toString().trim()); //姓名
                            map3.put("phone", jb.get("phone").toString().trim()); //手机
                            map3.put("department", jb.get("department").toString().trim()); //科室
                            map3.put("law_number", jb.get("law_number").toString().trim()); //工作证编号
                            map3.put("post", jb.get("post").toString().trim()); //职务
                            map3.put("tel", jb.get("tel").toString().trim()); //工作电话
                            map3.put("gender", jb.get("gender").toString().trim()); //性别
                            map3.put("cardid", jb.get("cardid").toString().trim()); //身份证号
                            map3.put("city", jb.get("city").toString().trim()); //市
                            map3.put("area", jb.get("area").toString().trim()); //区
                            map3.put("email", jb.get("email").toString().trim()); //邮箱
                            map3.put("user_letter_first", jb.get("user_letter_first").toString().trim()); //姓名拼音
                            map3.put("source_province", jb.get("source_province").toString().trim()); //来源省
                            map3.put("source_city", jb.get("source_city").toString().trim()); //来源地市
                            map3.put("source_area", jb.get("source_area").toString().trim()); //来源区县
                            map3.put("source_type", jb.get("source_type").toString().trim()); //来源数据类型
                            map3.put("data_type", jb.get("data_type").toString().trim()); //来源类型
                            list.add(map3);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page marks the list as having no more data; otherwise the
                        // refresh or load indicator is completed.
                        if (jsonArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // Any non-200 code shows the server message. Codes other than K500 and 306
                        // undo a load-more step and complete the indicator. K500 marks no more
                        // data instead. 306 deletes every stored Login row, opens LoginActivity
                        // and finishes this activity.
                        Util.showToast(TongXunLuActivity.this, message);
                        if (!"K500".equals(code) && !"306".equals(code)) {
                            if (page > 1) {
                                page--;
                            }
                            recyclerView.refreshComplete();
                        }
                        if ("K500".equals(code)) {
                            recyclerView.loadNoMoreData();
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent2 = new Intent(TongXunLuActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // On a parse failure the dialog is cancelled and a JSON error toast is shown,
                    // while page and the indicator are left as they were.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(TongXunLuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a network failure, page steps back so the next load-more retries the failed
                // page. The exception is then mapped to a toast, and the dialog and indicator are
                // cleared.
                Exception exception = response.getException();
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                recyclerView.refreshComplete();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 展示异常
     *
     * @param exception 异常
     * @param task      参数
     */
    public void exceptionMsg(Exception exception, String task) {
        // Checks NoHttp's exception types in order and shows the toast for the first match. Any
        // other type is logged with the task tag and shown as an unknown error. Both request
        // callbacks pass the tag updateTask.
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
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + task);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns early, before super is called.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // A result for request code 106 carries a rawResult string that becomes the search keyword
        // and resets to page 1. The list reloads only when the flag extra is "0". Both extras are
        // dereferenced directly, so a 106 result must include them.
        if (requestCode == 106) {
            MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = data.getStringExtra("rawResult").toString().trim();
            sheetAdapter.setMsgInfo(msgInfo);
            if ("0".equals(data.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //城市列表选择
    private void KuaiDi02Task() {
        // Loads the city and company tree for the stored province. It is signed the same way as
        // the list request, but it uses the getUrl() base, sends no paging fields and shows no
        // loading dialog.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String objJson = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", objJson.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5("" + objJson.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject rb = new JSONObject(response.get().toString());
                    MLog.i("photoFile", rb.toString());
                    String code = rb.get("code").toString();
                    String message = rb.get("message").toString();
                    // On success the two picker lists are appended to and never cleared, so this
                    // must run only once per activity. Index 0 gets the whole-province main row,
                    // whose single child has id -1 and flag sheng.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = rb.getJSONArray("data");
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("img", R.drawable.u288);
                        map1.put("txt", "全省");
                        map1.put("cityID", "");
                        map1.put("id", "");
                        mainList.add(map1);
                        List<Map<String, Object>> list1 = new ArrayList<>();
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("areaID", "");
                        map2.put("area", "河南省");
                        map2.put("id", "-1");
                        map2.put("flag", "sheng");
                        list1.add(map2);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(list1);
                        // Each city i adds a main row with cityID and id equal to i. Its child
                        // list starts with the city itself (flag shi, empty areaID), followed by
                        // one flag-xian row per comma-separated company numbered from 0. For
                        // example, city A with company "x,y" at i = 0 gives children [A shi, x
                        // xian id 0, y xian id 1].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            map1 = new HashMap<>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", jb.get("city").toString().trim());
                            map1.put("cityID", i + "");
                            map1.put("id", i + "");
                            mainList.add(map1);
                            list1 = new ArrayList<>();
                            map2 = new HashMap<>();
                            map2.put("areaID", "");
                            map2.put("area", jb.get("city").toString().trim());
                            map2.put("id", i + "");
                            map2.put("flag", "shi");
                            list1.add(map2);
                            String str = jb.get("company").toString().trim();
                            // An empty company string still splits into one element, so the city
                            // then gets a single xian row with an empty area.
                            String[] arr = str.split(",");
                            MLog.i("parentKey", "showText :" + arr.toString().trim());
                            for (int j = 0; j < arr.length; j++) {
                                map2 = new HashMap<>();
                                map2.put("areaID", j + "");
                                map2.put("area", arr[j]);
                                map2.put("id", j + "");
                                map2.put("flag", "xian");
                                list1.add(map2);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(list1);
                        }
                    } else {
                        // Error toasts here use the application context and append 2 to the server
                        // message; code 306 logs out the same way as the list request.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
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
                // A network failure only toasts and logs. The picker lists stay empty, so the area
                // button keeps doing nothing.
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
     * 初始化视图,并设置逻辑代码<br/>
     * 加载控件
     */
    private void initView(View rootView) {
        /*初始化控件*/
        mainlist = (ListView) rootView.findViewById(R.id.classify_mainlist);
        // Binds the two lists inside a freshly inflated area pop-up. mainAdapter starts with
        // position 0 selected to match the whole-province child list that popLeft shows first.
        morelist = (ListView) rootView.findViewById(R.id.classify_morelist);
        /*设置适配器*/
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a main row shows its children and sets source_city to the first child's
                // area. That is the city name, or the province text at position 0. source_area is
                // left alone until a child row is tapped.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", "" + mChildrenListLists.get(position).toString());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // On a child tap, the label and source_area take the row's area. The city's own
                // first row equals source_city, so source_area is cleared and the whole city is
                // searched. The province row clears both filters. For example, main row A then
                // child x sends city A and area x. The list is then reloaded from page 1 by
                // calling the request directly.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", "" + mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                page = 1;
                selectdoubtexpressTask();
            }
        });
    }

    //二级列表
    private void initAdapter(List<Map<String, Object>> childList) {
        // Builds a new ClassifyMoreAdapter over the given child list and attaches it to morelist,
        // replacing the previous one.
        moreAdapter = new ClassifyMoreAdapter(this, childList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    //选择地区
    private void popLeft(final View anchor) {
        // Every open inflates a new layout and PopupWindow, rebinds the lists over the same
        // mainList and mChildrenListLists, and starts on index 0's children. The caller's
        // emptiness check guarantees that index 0 exists.
        layoutLeft = this.getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(dw);
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(anchor);

        } else {
            // 在7.0安装中使用:
            // 获取需要在其下方显示的控件的位置信息
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popLeft.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        }

        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the window dismisses it and resets the arrow and diquflag; returning
        // true consumes that touch.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    //下拉列表
    private void popRight() {
        // Built once from onCreate. It inflates the year grid, sets it to four columns in a
        // vertical staggered layout and creates popRight without showing it.
        layoutRight = this.getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button btn = (Button) layoutRight.findViewById(R.id.button_serch);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the search button and the close area only dismiss the pop-up and reset the
                // route arrow and diquflag1.
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every flag is cleared before the tapped row is set to "1", so
                // exactly one row stays marked.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int year = DateUtils.getYear();

        // Adds ten year rows from the current year backwards, so year Y gives Y, Y-1 down to Y-9.
        // Each row has type "1" and none starts selected.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", "" + (year - i));
            productList.add(map);
        }
        adapter = new zhipai1Adapter(this, productList, listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));

        // A full-screen pop-up with a translucent black backdrop. INPUT_METHOD_NEEDED lets the
        // window take keyboard input.
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popRight.setBackgroundDrawable(dw);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // A touch outside the window dismisses it and resets the route arrow and diquflag1;
        // returning true consumes that touch.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });

    }

    //中间列表
    private void popCenter(final View anchor) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard before showing. A new layout and window are then built on
        // every open. Unlike the other two pop-ups, popcenter is focusable and outside-touchable,
        // and its close view is looked up by the id layout_right_close as a FrameLayout.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        layoutcenter = this.getLayoutInflater().inflate(R.layout.fragment_leibieheader, null);
        popcenter = new PopupWindow(layoutcenter, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popcenter.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popcenter.setBackgroundDrawable(dw);
        popcenter.setOutsideTouchable(true);
        popcenter.setFocusable(true);
        popcenter.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popcenter.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popcenter.showAsDropDown(anchor);
        } else {
            // 在7.0安装中使用:
            // 获取需要在其下方显示的控件的位置信息
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popcenter.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        }
        popcenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popcenter.dismiss();
            }
        });
        layout_center_close = (FrameLayout) layoutcenter.findViewById(R.id.layout_right_close);
        layout_center_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popcenter.dismiss();
            }
        });
        // An outside touch or the close view only dismisses popcenter. The leibie arrow goes back
        // to pa only when the layout_leibie button closes it.
        popcenter.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popcenter.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
