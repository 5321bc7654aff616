/*
 * Shows a paged, searchable list of records fetched from a server, and opens a detail screen for a
 * tapped row. onCreate reads the stored login (session and region fields), lets the launching
 * intent override the region, and wires up the search box, voice input and the SRecyclerView.
 * onResume then starts a refresh, whose listener resets page to 1 and calls
 * selectdoubtexpressTask. That method sends a signed GET request through the shared RequestQueue;
 * its callback fills the shared list of string maps that the adapter renders, updates the count
 * and page labels, and tells the view whether more data follows. Failures go through exceptionMsg,
 * and a 306 code clears the stored logins and switches to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.KanYanDanJuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

public class KanYanDanActivity extends AppCompatActivity {
    private SRecyclerView recyclerView;
    /**
     * Rows shown by sheetAdapter, one map per record, keyed by the JSON field names. Only a
     * successful page-1 response clears it; other pages append to it.
     */
    private List<HashMap<String, String>> list;
    private KanYanDanJuAdapter sheetAdapter;
    @BindView(R.id.btn_fab)
    FloatingActionButton btnFab;
    /**
     * Stays empty when no Login is stored; it is sent as the session parameter with every request.
     */
    private String session = "";
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Text handed to the adapter through setMsgInfo; the request itself reads the search box, not
     * this field.
     */
    private String msgInfo = "";
    /**
     * One-based page number sent to the server. Refresh resets it to 1, loading increments it, and
     * a failed request on a later page steps it back.
     */
    private int page = 1;
    private EditText et_search;
    private String flag;
    private RequestQueue requestQueue;
    private View emptyView;
    private TextView textView_sousuo, textView_num,
            textView_page, textView_flag;
    private List<Login> zm_userList = new ArrayList<Login>();
    private String handle = "";
    private ImageView iv_fanhui;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ImageView iv_search;
    private Voice voice;
    private ImageView iv_shanchu;
    /**
     * Region ids and names sent as source_* parameters. They come from the first stored Login and
     * are replaced by intent extras when flag is "wodeshuju".
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String province;
    private String city;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_yan_dan);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The action bar is configured but hidden; the layout's own iv_fanhui image closes the
        // screen instead.
        actionBar.hide();
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);
        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_page = (TextView) findViewById(R.id.textView_page);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        // All requests from this screen go through the application-wide queue held by
        // MainApplication.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance()
                .getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login is used; with none, session stays empty and the region
        // fields stay null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences("kanyandan",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Everything in the "kanyandan" preferences is wiped each time the screen is created, and
        // commit writes it synchronously.
        editor.clear().commit();

        et_search = (EditText) findViewById(R.id.et_search);
        Intent intent = getIntent();
        // The launching intent must carry a "flag" extra, which is also forwarded to the detail
        // screen. When flag is "wodeshuju", the six region extras and msgInfo are required too,
        // and the add button is hidden.
        flag = intent.getStringExtra("flag").toString().trim();
        if ("wodeshuju".equals(flag)) {
            btnFab.setVisibility(View.GONE);
            provinceid = intent.getStringExtra("provinceid")
                    .toString().trim();
            cityid = intent.getStringExtra("cityid").toString().trim();
            areaid = intent.getStringExtra("areaid").toString().trim();
            province = intent.getStringExtra("province").toString()
                    .trim();
            city = intent.getStringExtra("city").toString().trim();
            area = intent.getStringExtra("area").toString().trim();
            // This prefilled text becomes the keyword of the first request, because
            // selectdoubtexpressTask reads et_search directly.
            et_search.setText(intent.getStringExtra("msgInfo")
                    .toString().trim());
        }
        voice = new Voice(this);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });

        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box does not reload; the next refresh simply sends an empty
                // keyword.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter press by ignoring key-up. It hides the keyboard, restarts at
                // page 1 and triggers the same refresh path as pull-to-refresh.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    sheetAdapter.setMsgInfo(msgInfo);
                    recyclerView.startRefresh(true);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });

        list = new ArrayList<>();

        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);

        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Both callbacks wait 100 ms before querying. Refresh restarts at page 1, while
                // loading asks for the next page.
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
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.WHITE, 0, 0, 0);

        // The adapter is given this same list instance, so clear/add on list followed by
        // notifyDataSetChanged updates what is shown.
        sheetAdapter = new KanYanDanJuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        sheetAdapter
                .setOnRecyclerViewItemListener(new KanYanDanJuAdapter.OnRecyclerViewItemListener() {
                    @Override
                    public void onItemClickListener(View v, int position) {
                        // Adapter positions are treated as one greater than the list index, so
                        // position 1 opens list entry 0. Each value except time goes through
                        // none(), which turns null or the text "null" into an empty string. The
                        // record's id is not forwarded.
                        Intent intent = new Intent(KanYanDanActivity.this,
                                KanYanDanDetailActivity.class);
                        intent.putExtra("time",
                                list.get(position - 1).get("time").toString()
                                        .trim());
                        intent.putExtra(
                                "check_addr",
                                none(list.get(position - 1).get("check_addr")
                                        .toString().trim()));
                        intent.putExtra(
                                "checked_ucustomer",
                                none(list.get(position - 1)
                                        .get("checked_ucustomer").toString()
                                        .trim()));
                        intent.putExtra(
                                "legal",
                                none(list.get(position - 1).get("legal")
                                        .toString().trim()));
                        intent.putExtra(
                                "checked_user",
                                none(list.get(position - 1).get("checked_user")
                                        .toString().trim()));
                        intent.putExtra(
                                "checked_sex",
                                none(list.get(position - 1).get("checked_sex")
                                        .toString().trim()));
                        intent.putExtra(
                                "license",
                                none(list.get(position - 1).get("license")
                                        .toString().trim()));
                        intent.putExtra(
                                "address",
                                none(list.get(position - 1).get("address")
                                        .toString().trim()));
                        intent.putExtra("flag", flag);
                        intent.putExtra("tel",
                                none(list.get(position - 1).get("tel").toString()
                                        .trim()));
                        intent.putExtra(
                                "idcard",
                                none(list.get(position - 1).get("idcard")
                                        .toString().trim()));
                        intent.putExtra(
                                "scene_person",
                                none(list.get(position - 1).get("scene_person")
                                        .toString().trim()));
                        intent.putExtra(
                                "scene_sex",
                                none(list.get(position - 1).get("scene_sex")
                                        .toString().trim()));
                        intent.putExtra(
                                "scene_idcard",
                                none(list.get(position - 1).get("scene_idcard")
                                        .toString().trim()));
                        intent.putExtra(
                                "relationship",
                                none(list.get(position - 1).get("relationship")
                                        .toString().trim()));
                        intent.putExtra(
                                "situation",
                                none(list.get(position - 1).get("situation")
                                        .toString().trim()));
                        intent.putExtra("result",
                                none(list.get(position - 1).get("result")
                                        .toString().trim()));
                        intent.putExtra("handle",
                                none(list.get(position - 1).get("handle")
                                        .toString().trim()));
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1. This makes the first fetch and a fresh
        // fetch after coming back from the detail screen.
        recyclerView.startRefresh(true);
    }

    /**
     * Returns an empty string for null or the literal text "null"; any other value is returned
     * unchanged.
     */
    private String none(String name) {

        if (name == null || "null".equals(name) || "null" == name
                || "" == name) {
            return "";

        }
        return name;
    }

    /**
     * 查询勘验笔录列表
     */
    private void selectdoubtexpressTask() {
        // Seconds since the epoch as text; for example, 12345678 ms gives "12345". The same value
        // is sent as check_app_time and folded into the checksum.
        String baseTime = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<>();
        String url = "";
        // When provinceid holds the literal text "provinceid", the request goes to the search_data
        // endpoint without region parameters. Otherwise the six source_* values are added and the
        // scene URL is used.
        if("provinceid".equals(provinceid)){
            url = AppConfig.Url
                    + "search_data-all_data_search_list";
        }else{
            map.put("source_provinceid", provinceid);
            map.put("source_cityid", cityid);
            map.put("source_areaid", areaid);
            map.put("source_province", province);
            map.put("source_city", city);
            map.put("source_area", area);
            url = AppConfig.getInstance().getSceneUrl()
                    + "select_verification_list_1";//核验单查询
        }
        map.put("datatype", "11");
        map.put("search", et_search.getText().toString().trim());// 搜索关键字
        map.put("page", page + "");
        // The page size of 15 must match the divisor used for page_total in the success handler.
        map.put("num", "15");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//imei
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本号
        map.put("session", session);//session

        // All parameters travel as one JSON string in app_data. The checksum combines the app
        // secret, an MD5Util digest of that same JSON and baseTime through Utils.getSha1, so
        // app_data and check_app_time must match what was hashed.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.GET);// 创建请求对象。
        request.add("app_data", appData.toString());
        request.add("check_app_time", baseTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance()
                .getAppSecret()
                + MD5Util.toMD5(appData.toString()) + baseTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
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
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // code and message must exist at the top level. code is compared as text, so a
                    // numeric 200 and the string "200" both count as success.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Only a successful page-1 response replaces the rows; a failed refresh
                        // leaves the old rows in place.
                        if (page == 1) {
                            list.clear();
                        }

                        // The rows are read from data.data, and the overall count from data.total,
                        // which must parse as an int.
                        JSONObject jsonObject_total = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject_total.getJSONArray("data");
                        String total = jsonObject_total.get("total").toString();
                        textView_sousuo.setText("搜索到");
                        if(jsonArray.length() > 0){
                            textView_num.setText(total);
                            int t = Integer.parseInt(total);
                            // Ceiling division by the page size: a total of 31 gives (31 + 14) /
                            // 15 = 3 pages, and a total of 30 gives 2.
                            int page_total = (t + 15 - 1)
                                    / 15;
                            textView_page.setText("第" + page + "/" + page_total
                                    + "页");
                        }else{
                            // An empty later page keeps the count and page labels from the
                            // previous page.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }

                        textView_flag.setText("条勘验笔录信息");
                        // Each record must contain every key read here plus a handle array. A
                        // missing key throws and lands in the catch below, which skips the rest of
                        // the page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tt = jsonArray.getJSONObject(i);
                            HashMap<String, String> zm_task = new HashMap<>();
                            zm_task.put("id", tt.get("id").toString()
                                    .trim());
                            zm_task.put("situation",
                                    tt.get("situation").toString().trim());
                            zm_task.put("result",
                                    tt.get("result").toString().trim());
                            zm_task.put("time", tt.get("time").toString()
                                    .trim());
                            zm_task.put("check_addr",
                                    tt.get("check_addr").toString().trim());
                            zm_task.put("checked_ucustomer",
                                    tt.get("checked_ucustomer").toString()
                                            .trim());
                            zm_task.put("legal",
                                    tt.get("legal").toString().trim());
                            zm_task.put("checked_user",
                                    tt.get("checked_user").toString().trim());
                            zm_task.put("checked_sex",
                                    tt.get("checked_sex").toString().trim());
                            zm_task.put("license",
                                    tt.get("license").toString().trim());
                            zm_task.put("address",
                                    tt.get("address").toString().trim());
                            zm_task.put("tel",
                                    tt.get("tel").toString().trim());
                            zm_task.put("idcard",
                                    tt.get("idcard").toString().trim());
                            zm_task.put("scene_person",
                                    tt.get("scene_person").toString().trim());
                            zm_task.put("scene_sex",
                                    tt.get("scene_sex").toString().trim());
                            zm_task.put("scene_idcard",
                                    tt.get("scene_idcard").toString().trim());
                            zm_task.put("relationship",
                                    tt.get("relationship").toString().trim());
                            JSONArray handle = tt.getJSONArray("handle");
                            StringBuffer buffer_handle = new StringBuffer();
                            // Appends "user:number," for each handle entry, so two entries give
                            // "a:1,b:2,". trim removes only whitespace, so the trailing comma
                            // stays.
                            for (int j = 0; j < handle.length(); j++) {
                                JSONObject t11 = handle.getJSONObject(j);
                                buffer_handle.append(t11.get("handle_user")
                                        .toString().trim()
                                        + ":"
                                        + t11.get("handle_number").toString()
                                        .trim() + ",");
                            }
                            zm_task.put("handle", buffer_handle.toString()
                                    .trim());
                            list.add(zm_task);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // A non-empty page just ends the spinner; an empty one tells SRecyclerView
                        // that no more data follows.
                        if (jsonArray.length() > 0) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadNoMoreData();
                        }
                    } else { // 不成功
                        // Any non-200 code shows the server message. K500 also ends loading, and
                        // 306 deletes all stored logins, opens LoginActivity and closes this
                        // screen.
                        Util.showToast(getApplicationContext(),
                                message);

                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(KanYanDanActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Stepping back keeps page on the last page that loaded, so the next loading call
                // requests the failed page again; a failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
                // Ends the spinner whether the failed call came from a refresh or from loading
                // more.
                recyclerView.refreshComplete();
                // The "updateTask" label appears only in the log line of exceptionMsg's fallback
                // branch.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity",
                        "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private String name(String result) {
        if (result == null || "null".equals(result) || "null" == result
                || "" == result) {
            return "无";

        }
        return result;
    }

    /**
     * Maps NoHttp error types, checked in this order, to a short toast. Anything unmatched is
     * logged together with the url label and shown as the generic unknown-error text.
     */
    public void exceptionMsg(Exception exception, String url) {
        if (exception instanceof NetworkError) {
            // 网络不好
            Toast.makeText(getApplicationContext(),
                    R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof TimeoutError) {
            // 请求超时
            Toast.makeText(getApplicationContext(), R.string.error_timeout,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            // 找不到服务器
            Toast.makeText(getApplicationContext(),
                    R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            // URL是错的
            Toast.makeText(KanYanDanActivity.this, R.string.error_url_error,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(getApplicationContext(),
                    R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getApplicationContext(), "系统不支持的请求方法",
                    Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---"
                    + url);
            Toast.makeText(getApplicationContext(), R.string.error_unknow,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are dropped before the request code is checked.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Result 104 must carry "rawResult" and "flag" extras. The raw text becomes msgInfo for
        // the adapter and paging restarts at 1, but the list reloads only when flag is "0". The
        // search box is not changed, so that reload still uses its current text.
        if (requestCode == 104) {
            MLog.i("rawResult", intent.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = intent.getStringExtra("rawResult")
                    .toString().trim();
            sheetAdapter.setMsgInfo(msgInfo);
            if("0".equals(intent.getStringExtra("flag")
                    .toString().trim())){
                recyclerView.startRefresh(true);
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up item closes the screen, like the iv_fanhui image.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.btn_fab)
    void editViewsClicked(View view) {
        Intent intent = new Intent(
                this, HeYanDanActivity.class);
        intent.putExtra("flag", "");
        startActivity(intent);
    }
}
