/*
 * Shows a searchable, paged list of records fetched from the server, and lets the user narrow it
 * by a city and a sub-entry chosen from a two-level popup. onCreate reads the stored session,
 * starts one request that fills the two-level region data, wires the search box, voice input and
 * popups, and then triggers the first list refresh. Every list load goes through
 * selectdoubtexpressTask, which reads the shared fields page, msgInfo, source_city and
 * source_area. Controls that change the filter therefore update those fields and reset page to 1
 * first. A failed load calls loadFailed to undo a page step, and a server code of 306 clears the
 * stored login and moves to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahWuLiuAdapter;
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
 * Together page, msgInfo, source_city and source_area form the current query. The lists list,
 * mainList, mChildrenListLists and productList are mutated in place after being passed to their
 * adapters, and each change is followed by notifyDataSetChanged.
 */
@SuppressLint("ValidFragment")
public class WuLiuActivity extends AppCompatActivity {

    private SRecyclerView recyclerView;
    private View emptyView;

    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;

    /**
     * Current search term, sent as "search". It is set from the search box on Enter or from a 104
     * activity result.
     */
    private String msgInfo = "";
    /**
     * One-based page number. loading() increments it before requesting, and loadFailed steps it
     * back.
     */
    private int page = 1;
    /**
     * The session token and province come from the first stored Login row. Both stay empty strings
     * when no row is stored.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private Voice voice;
    /**
     * Page size, sent to the server as "num".
     */
    private int loadCount = 15;
    /**
     * Rows shown by sheetAdapter. A page-1 response replaces them and later pages append to them.
     */
    private List<HashMap<String, String>> list;

    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private TextView textView_sousuo;

    private EditText et_search;
    private ImageView iv_search;
    private ImageView iv_shanchu;


    private View layoutLeft;
    private PopupWindow popLeft;
    private View layoutRight;
    private PopupWindow popRight;

    private ImageView iv_fanhui;
    private LinearLayout layout_diqu;
    private LinearLayout layout_route;
    private ImageView img_route;
    private TextView tv_route;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    private ImageView img_diqu;
    private TextView tv_diqu;
    private RecyclerView recyclerView1;
    private ListView mainlist;//一级列表（菜单）
    private ListView morelist;//二级列表
    /**
     * mainList and mChildrenListLists are parallel. Entry k of the first is a menu row, and entry
     * k of the second is the child list shown when that row is tapped. Index 0 is the
     * province-wide entry.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();//一级列表
    /**
     * Holds the child row last tapped in morelist.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();//二级列表
    private ClassifyMainAdapter mainAdapter;//一级列表适配器
    private ClassifyMoreAdapter moreAdapter;//二级列表适配器
    /**
     * Year chips for the route popup. Each is a map whose "flag" is "1" for the selected chip and
     * "0" otherwise.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private zhipai1Adapter adapter;
    private String[] year = new String[]{"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};

    private String area = "";
    /**
     * Record whether the region popup (diquflag) and route popup (diquflag1) are closed ("true")
     * or open ("false"). They are only assigned and logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    private SercahWuLiuAdapter sheetAdapter;

    /**
     * City and sub-entry filters sent with each list request. They start from the "city" and
     * "city2" intent extras, change when a region child is chosen, and are cleared to empty
     * strings for the province-wide choice.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panjueshu2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra. The request then carries the text
        // "null" through "" + source_city, and the header shows it too.
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Opening the route popup first dismisses the region popup, so only one is shown
                // at a time.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // A tap while the route popup is showing closes it and restores the pa icon.
                // Otherwise it opens below the bar with the p7 icon.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();//隐藏
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the popup is anchored with showAsDropDown. From N on, its
                    // position is computed from the anchor's screen location: x is 0 and the top
                    // edge sits at the anchor's bottom, screen y plus height.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2]; //a[0]是x轴的值, a[1]是y轴的值
                        v.getLocationOnScreen(a);
                        int x = a[0];
                        int y = a[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds the route popup once. The click listener above dereferences popRight on its first
        // tap, so this call must stay in onCreate.
        popRight();
        layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();//隐藏
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        textView_page = (TextView) findViewById(R.id.textView_page);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // session and province must be read before KuaiDi02Task, which sends both.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // Fetches the city and company menu data asynchronously. Its results fill mainList and
        // mChildrenListLists.
        KuaiDi02Task();

        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);

        voice = new Voice(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice input is given et_search as its target.
                voice._openVoice(et_search);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);


        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                et_search.setText("");
                // Only the text and the clear icon change here; the list keeps its rows until the
                // next search.
                iv_shanchu.setVisibility(View.GONE);
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press does not run it twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search restarts at page 1 and hands the term to the adapter before the
                    // refresh starts.
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    sheetAdapter.setMsgInfo(msgInfo);
                    recyclerView.startRefresh(true);
                }
                // Returning false lets the EditText go on handling the key itself.
                return false;
            }
        });
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Both callbacks post their work to the main thread after 100 ms. refresh resets
                // page to 1, while loading advances it by one. selectdoubtexpressTask reads page
                // when it builds the request.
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
                        // If this load fails, loadFailed undoes the increment, so the same page is
                        // asked for next time.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25, 0, 0);
        // The adapter is built from the same list instance that onSucceed clears and fills.
        sheetAdapter = new SercahWuLiuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Initial load of page 1, using the city filters taken from the intent extras.
        recyclerView.startRefresh(true);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuLiuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(WuLiuActivity.this, WuLiuDetailActivity.class);
                // Positions are treated as one past the list index: position 1 reads list.get(0).
                // Values passed through none reach the detail screen as "无" instead of an empty or
                // "null" value. rcrade is put twice, and the second, filtered value is the one the
                // intent carries.
                intent.putExtra("noticeno", list.get(position - 1).get("noticeno").toString().trim());
                intent.putExtra("shipcode", list.get(position - 1).get("shipcode").toString().trim());
                intent.putExtra("aftertime", list.get(position - 1).get("aftertime").toString().trim());
                intent.putExtra("sendcorp", list.get(position - 1).get("sendcorp").toString().trim());
                intent.putExtra("sname", list.get(position - 1).get("sname").toString().trim());
                intent.putExtra("saddress", list.get(position - 1).get("saddress").toString().trim());
                intent.putExtra("sphone", list.get(position - 1).get("sphone").toString().trim());
                intent.putExtra("rname", list.get(position - 1).get("rname").toString().trim());
                intent.putExtra("rcard", list.get(position - 1).get("rcard").toString().trim());
                intent.putExtra("rposition", none(list.get(position - 1).get("rposition").toString().trim()));
                intent.putExtra("rsource", list.get(position - 1).get("rsource").toString().trim());
                intent.putExtra("rphone", list.get(position - 1).get("rphone").toString().trim());
                intent.putExtra("rcrade", list.get(position - 1).get("rcrade").toString().trim());
                intent.putExtra("rnumber", list.get(position - 1).get("rnumber").toString().trim());
                intent.putExtra("rvalue", list.get(position - 1).get("rvalue").toString().trim());
                intent.putExtra("id", list.get(position - 1).get("id").toString().trim());
                intent.putExtra("datasource", none(list.get(position - 1).get("datasource").toString().trim()));
                intent.putExtra("numone", none(list.get(position - 1).get("numone").toString().trim()));
                intent.putExtra("register_number", none(list.get(position - 1).get("register_number").toString().trim()));
                intent.putExtra("deliverytime", none(list.get(position - 1).get("deliverytime").toString().trim()));
                intent.putExtra("loginfo", none(list.get(position - 1).get("loginfo").toString().trim()));
                intent.putExtra("siteone", none(list.get(position - 1).get("siteone").toString().trim()));
                intent.putExtra("rcrade", none(list.get(position - 1).get("rcrade").toString().trim()));
                intent.putExtra("inarea", none(list.get(position - 1).get("inarea").toString().trim()));
                startActivity(intent);
            }
        });

    }

    /**
     * Maps missing text to the placeholder "无": null, the text "null" (what get(...).toString()
     * yields for a JSON null), or an empty string. Anything else is returned unchanged, so "abc"
     * stays "abc".
     */
    private String none(String s) {
        if (s == null || "null".equals(s) || "null" == s || "".equals(s)) {
            return "无";
        }
        return s;
    }

    /**
     * Builds and queues one list request for the current page and filters. The parameters are
     * serialised to a JSON string sent as app_data. checksum is the SHA-1 of the app secret, the
     * MD5 of that same JSON, and check_app_time, so all three must come from one appdata and one
     * timestamp.
     */
    private void selectdoubtexpressTask() {
        // Unix time in whole seconds. For example, 12345678 ms gives "12345".
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("search", msgInfo);
        map.put("type", "4");
        map.put("page", "" + page);
        map.put("source_city", "" + source_city);
        map.put("source_area", "" + source_area);
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        String appdata = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";

        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", appdata.toString());
        stringRequest.add("check_app_time", check_app_time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appdata.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);

        //https证书配置
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil yields no context, the request keeps NoHttp's default socket
        // factory.
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0. The loading dialog shows on start, and every success, error-code,
        // parse-failure and network-failure path cancels it.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonTemp = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonTemp.toString());
                    String code = jsonTemp.get("code").toString();
                    String message = jsonTemp.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = jsonTemp.getJSONObject("data");
                        JSONArray dataArray = data.getJSONArray("datas");
                        // num is the total match count reported by the server, not the size of
                        // this page.
                        String num = data.get("num").toString();

                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (dataArray.length() > 0) {
                            textView_num.setText(num);
                            // The page total is num divided by 10, rounded up. num 23 gives a = 32
                            // and b = 3, while num 20 gives 29 / 10 = 2. A num that is not an
                            // integer throws here and lands in the catch as a failed load.
                            int a = Integer.parseInt(num) + 10 - 1;
                            int b = a / 10;
                            textView_page.setText("第" + page + "/" + b + "页");
                            textView_flag.setText("条物流寄递");
                        } else {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        // Each row copies trimmed strings from the JSON object. It adds three
                        // display keys: name[phone] for sender and receiver, and rnumber/rvalue
                        // with rvalue passed through name. A missing key makes get throw, which
                        // fails the whole page.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("id", object.get("id").toString().trim());
                            hashMap.put("noticeno", object.get("noticeno").toString().trim());
                            hashMap.put("shipcode", object.get("shipcode").toString().trim());
                            hashMap.put("aftertime", object.get("aftertime").toString().trim());
                            hashMap.put("sendcorp", object.get("sendcorp").toString().trim());
                            hashMap.put("sname", object.get("sname").toString().trim());
                            hashMap.put("snamesphone", object.get("sname").toString().trim() + "[" + object.get("sphone").toString().trim() + "]");
                            hashMap.put("saddress", object.get("saddress").toString().trim());
                            hashMap.put("sphone", object.get("sphone").toString().trim());
                            hashMap.put("rname", object.get("rname").toString().trim());
                            hashMap.put("rcard", object.get("rcard").toString().trim());
                            hashMap.put("rposition", object.get("rposition").toString().trim());
                            hashMap.put("dcity", object.get("dcity").toString().trim());
                            hashMap.put("rnamerphone", object.get("rname").toString().trim() + "[" + object.get("rphone").toString().trim() + "]");
                            hashMap.put("darea", object.get("darea").toString().trim());
                            hashMap.put("rsource", object.get("rsource").toString().trim());
                            hashMap.put("rphone", object.get("rphone").toString().trim());
                            hashMap.put("rcrade", object.get("rcrade").toString().trim());
                            hashMap.put("rnumber", object.get("rnumber").toString().trim());
                            hashMap.put("rnumberrvalue", object.get("rnumber").toString().trim() + "/" + name(object.get("rvalue").toString().trim()));
                            hashMap.put("rvalue", object.get("rvalue").toString().trim());
                            hashMap.put("datasource", object.get("datasource").toString().trim());
                            hashMap.put("datemonth", object.get("datemonth").toString().trim());
                            hashMap.put("check_city", object.get("check_city").toString().trim());
                            hashMap.put("check_area", object.get("check_area").toString().trim());
                            hashMap.put("numone", object.get("numone").toString().trim());
                            hashMap.put("register_number", object.get("register_number").toString().trim());
                            hashMap.put("deliverytime", object.get("deliverytime").toString().trim());
                            hashMap.put("loginfo", object.get("loginfo").toString().trim());
                            hashMap.put("siteone", object.get("siteone").toString().trim());
                            hashMap.put("inarea", object.get("inarea").toString().trim());
                            hashMap.put("source_province", object.get("source_province").toString().trim());
                            hashMap.put("source_city", object.get("source_city").toString().trim());
                            hashMap.put("source_area", object.get("source_area").toString().trim());
                            list.add(hashMap);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page tells the list there is no more data. Otherwise the
                        // spinner closes and further loading stays possible.
                        if (dataArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        Util.showToast(WuLiuActivity.this, message);
                        // K500 is handled like the end of data and keeps the rows already shown.
                        // Any other error code steps the page back through loadFailed.
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        } else {
                            loadFailed();
                        }
                        // The 306 check runs after that branch. It deletes all stored logins,
                        // opens LoginActivity and finishes this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuLiuActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    loadFailed();
                    Toast.makeText(WuLiuActivity.this, "JSON解析错误" , Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport errors are reported by type through exceptionMsg, then handled as a
                // failed load.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                loadFailed();
                MLog.i("LoginActivity", "UserInfoTask" + "-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Same rules as none: null, "null" or empty become "无". For rnumber "3" with an empty rvalue,
     * the combined text is "3/无".
     */
    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "".equals(s)) {
            return "无";
        }
        return s;
    }

    /**
     * Steps page back after a load that did not arrive, and closes the refresh or load spinner.
     */
    private void loadFailed() {
        // Only later pages step back. A failure on page 3 returns page to 2, so the next load asks
        // for 3 again; page 1 stays 1.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
    }

    /**
     * Chooses the toast by the NoHttp exception class, checking the types in order. Anything
     * unmatched is logged with the caller's type tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String type) {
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
            MLog.i("LoginActivity", "UserInfoTask" + "--" + exception.toString()
                    + "---" + type);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            // 取消请求码不需要作处理
            return;
        }
        // Result 104 supplies rawResult, which becomes the search term with page reset to 1. The
        // list reloads only when the flag extra is "0"; otherwise the term waits for the next
        // load.
        if (requestCode == 104) {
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

    /**
     * Requests the city data for the stored province and turns it into the two-level region menu.
     * It uses the same signing scheme as selectdoubtexpressTask, but calls getUrl instead of
     * getSerachUrl and shows no loading dialog.
     */
    private void KuaiDi02Task() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String appdata = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", appdata.toString());
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", check_app_time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appdata.toString()) + check_app_time));

        //https证书配置
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonTemp = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonTemp.toString());
                    String code = jsonTemp.get("code").toString();
                    String message = jsonTemp.get("message").toString();
                    if ("200".equals(code)) {

                        // Here data is an array of city objects, each with a city name and a
                        // comma-separated company string.
                        JSONArray dataArray = jsonTemp.getJSONArray("data");
                        // Index 0 of both lists is the province-wide entry. Its only child has
                        // area "河南省", which the morelist handler turns into empty city and area
                        // filters.
                        HashMap<String, Object> hashMapNO = new HashMap<String, Object>();
                        hashMapNO.put("img", R.drawable.u288);
                        hashMapNO.put("txt", "全省");
                        hashMapNO.put("cityID", "");
                        hashMapNO.put("id", "");
                        mainList.add(hashMapNO);
                        List<Map<String, Object>> childrenList = new ArrayList<>();
                        Map<String, Object> childrenMap = new HashMap<>();
                        childrenMap.put("areaID", "");
                        childrenMap.put("area", "河南省");
                        childrenMap.put("id", "-1");
                        childrenMap.put("flag", "sheng");
                        childrenList.add(childrenMap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);
                        // City i is stored at index i + 1 of both lists, while its cityID and id
                        // hold i.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("img", R.drawable.u288);
                            hashMap.put("txt", object.get("city").toString().trim());
                            hashMap.put("cityID", i + "");
                            hashMap.put("id", i + "");
                            mainList.add(hashMap);

                            // A city's children are the city itself, flagged "shi", then one row
                            // per company, flagged "xian". City "A" with company "x,y" gives
                            // children A, x, y. An empty company string still yields one row with
                            // an empty name, because splitting "" gives one element.
                            List<Map<String, Object>> childrenList2 = new ArrayList<>();

                            Map<String, Object> childrenMap2 = new HashMap<>();
                            childrenMap2.put("areaID", "");
                            childrenMap2.put("area", object.get("city").toString().trim() + "");
                            childrenMap2.put("id", i + "");
                            childrenMap2.put("flag", "shi");
                            childrenList2.add(childrenMap2);
                            String company = object.get("company").toString().trim();
                            String[] companyArr = company.split(",");
                            MLog.i("parentKey", "showText :" +companyArr.toString().trim());
                            for (int j = 0; j < companyArr.length; j++) {
                                Map<String, Object> childrenMap3 = new HashMap<>();
                                childrenMap3.put("areaID", j + "");
                                childrenMap3.put("area", companyArr[j]);
                                childrenMap3.put("id", j + "");
                                childrenMap3.put("flag", "xian");
                                childrenList2.add(childrenMap3);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenList2);
                            MLog.i("parentKey", "showText :" + mainList.toString());
                        }
                    } else {
                        // Shows the server message with the digit 2 appended.
                        Util.showToast(MainApplication.getInstance(), (message + 2));
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure keeps the rows appended so far, and the region popup opens
                    // once mChildrenListLists holds any entry.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误" , Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // There is no dialog to cancel here; the error is only reported.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask" + "-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Binds the two ListViews of a freshly inflated region popup. mainlist shows mainList with row
     * 0 selected, and morelist shows the children of the tapped row.
     */
    private void initView(View v) {
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        //主列表，设置监听事件
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row shows its children and takes source_city from the first child's
                // area. That is the city name for a city row and "河南省" for the province-wide row.
                // source_area is left unchanged until a child is tapped.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mChildrenListLists.get(position).toString());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //副列表，设置监听事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a child sets the filter and reloads page 1. The child's area becomes
                // both the label text and source_area. Picking a city's own first row makes
                // source_area equal source_city, so the area is cleared and only the city filters.
                // Picking "河南省" clears both. City "A" then company "x" sends source_city "A" and
                // source_area "x".
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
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
                // The reload calls selectdoubtexpressTask directly, without startRefresh.
                page = 1;
                selectdoubtexpressTask();
            }
        });
    }

    /**
     * Builds a new ClassifyMoreAdapter on each call, so morelist's selection starts fresh for
     * every tapped row.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * The region popup is inflated again on every open. mainlist's selection therefore returns to
     * row 0, and morelist shows the province-wide children each time.
     */
    private void popLeft(View view) {
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        // A full-screen window over a translucent black background (#80000000, alpha 0x80).
        popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // 设置弹出窗体的背景
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2]; //a[0]是x轴的值, a[1]是y轴的值
            view.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }
        // The close area and an outside touch both dismiss the popup and reset img_diqu and
        // diquflag.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        popLeft.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_OUTSIDE touch closes the popup and is consumed by returning true.
                // Every other touch goes on to the popup's views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Builds the route popup once, from onCreate. It holds a four-column grid of year chips, a
     * button and a close area that each dismiss it, and an outside-touch handler.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the popup and resets img_route and diquflag1; no request
                // is sent here.
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // 设置布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);

        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Single choice: every chip's flag is reset to "0" before the tapped chip is set
                // to "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };

        //初始化数据源
        int year = DateUtils.getYear();
        // Ten chips counting back from the current year: a current year Y gives Y down to Y - 9.
        for (int i = 0; i < 10; i++) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "1");
            hashMap.put("flag", "0");
            hashMap.put("diming", (year - i) + "");
            productList.add(hashMap);
        }
        // 设置适配器
        adapter = new zhipai1Adapter(this, productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));

        popRight = new PopupWindow(layoutRight, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // 设置弹出窗体的背景
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        // Same outside-touch handling as the region popup, except it resets img_route and
        // diquflag1.
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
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
