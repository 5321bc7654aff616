/*
 * Shows a table of unlicensed-business collection counts, one row per brigade, for the city and
 * area passed in by the launching screen. onCreate reads the first stored login record for the
 * session and location, then replaces city and area with the intent extras. It wires an
 * XRecyclerView with a title header and triggers a refresh. onRefresh then sends a signed request
 * whose response refills the list that the adapter shares. Tapping a row opens the next-level
 * statistics screen for that brigade, and onResume closes this screen whenever the global
 * AppConfig.wuzheng flag is set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetWuZhengTongJIAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

/*
    无证经营 信息表单统计（大队）
 */
public class WuZhengTongJiDaDuiActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    /**
     * Created in onCreate and used by every statistics request; onDestroy cancels and stops it.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Replaced in onCreate by the full query result; only the first record is ever read.
     */
    private List<Login> zm_userList = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here followed by
     * notifyDataSetChanged is what changes the rows on screen.
     */
    private List<entity> list;
    private SheetWuZhengTongJIAdapter sheetAdapter;

    private XRecyclerView wuzheng_recycler;
    // 标题

    private TextView textView_00,textView_01,textView_02,textView_03,tv_current_date;

    /**
     * Stays null when no login record is stored, and is then sent as-is in the request parameters.
     */
    private String session;
    /**
     * Location fields default to empty so the request map gets empty strings rather than nulls
     * when no login record exists.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String brigade = "";
    private String squadron = "";
    private android.content.SharedPreferences sharedPreferences;
    private android.content.SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_wu_zheng_tong_ji);
        requestQueue = NoHttp.newRequestQueue();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored login row; with zero rows all location fields keep their defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Writes the stored role into the shared AppConfig instance, so other screens see it
            // after this one opens.
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
            brigade = zm_userList.get(0).getBrigade();
            squadron = zm_userList.get(0).getSquadron();
        }
        wuzheng_recycler = (XRecyclerView) findViewById(R.id.wuzheng_recycler);
        list = new ArrayList<>();

        Intent intent =getIntent();
        // The launching intent must carry both "area" and "city"; getStringExtra returns null for
        // a missing key and the trim call would then throw. These values replace the ones read
        // from the login record.
        area = intent.getStringExtra("area").toString().trim();
        city = intent.getStringExtra("city").toString().trim();

        mLayoutManager = new LinearLayoutManager(this);
        wuzheng_recycler.setLayoutManager(mLayoutManager);

        // The content view is passed only so the header gets correct layout params; attachToRoot
        // is false because XRecyclerView adds it via addHeaderView.
        View header = LayoutInflater.from(this).inflate(R.layout.aty_wuzheng_header, (ViewGroup)findViewById(android.R.id.content), false);
        // 标题
        textView_00 = (TextView) header.findViewById(R.id.textView_00);
        textView_01 = (TextView) header.findViewById(R.id.textView_01);
        textView_02 = (TextView) header.findViewById(R.id.textView_02);
        textView_03 = (TextView) header.findViewById(R.id.textView_03);
        tv_current_date = (TextView) header.findViewById(R.id.tv_current_date);
        // The title is the plain concatenation of city and area followed by the table name, with
        // no separator.
        tv_current_date.setText(city + area + "无证经营采集数据统计表");
        wuzheng_recycler.addHeaderView(header);
        // 下拉刷新
        wuzheng_recycler.setLoadingListener(this);
        // 条目和条目间装饰装饰物
        wuzheng_recycler.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#efefef"), 1));

        sharedPreferences = getSharedPreferences("wuzhengserach", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The adapter receives the shared list, so it must be created before refresh fills that
        // list.
        sheetAdapter = new SheetWuZhengTongJIAdapter(list,this,area,"","2");
        wuzheng_recycler.setAdapter(sheetAdapter);

        // Invokes the loading listener's onRefresh, which starts the first request; without it the
        // table stays empty until the user pulls down.
        wuzheng_recycler.refresh();  // 触发刷新，加载数据

        /*
            点击事件的监听
         */
        sheetAdapter.setOnRecyclerViewItemListener(new SheetWuZhengTongJIAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // 点"详情"跳转页面
                Intent intent = new Intent(WuZhengTongJiDaDuiActivity.this, WuZhengTongJiZhongDuiActivity.class);
                // Subtracts two from the reported position to get the list index, so a reported
                // position of 2 selects list.get(0); column one of that entity carries the brigade
                // name.
                intent.putExtra("brigade", list.get(position - 2).getSheetRow1());  // 大队名称
                intent.putExtra("area", area);  // 区
                intent.putExtra("city", city);  // 市
                intent.putExtra("flag", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first drops queued and running requests, so their callbacks do not touch this
        // finished activity; stop then ends the queue's dispatch.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /*
        返回当前页面时，若已标记则关闭页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and read on every resume, including the return from the brigade
        // detail screen; while it is true this screen closes immediately.
        if (AppConfig.wuzheng) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

        // The request is asynchronous, so the notify and refreshComplete below run before any data
        // arrives. They only end the pull-to-refresh indicator, and the actual redraw comes from
        // onSucceed.
        statisticalDoubtTask();

        sheetAdapter.notifyDataSetChanged();
        wuzheng_recycler.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // The data comes in a single response with no paging, so load-more is switched off at
        // once.
        wuzheng_recycler.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /*
       获取无证经营信息表单统计数据并显示
       */
    private void statisticalDoubtTask() {
        // Unix time in seconds as a string; the same value is sent as check_app_time and mixed
        // into the checksum so both sides hash identical input.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        // Brigade and squadron are always sent empty here, even though onCreate reads them from
        // the login record.
        params.put("brigade", "");
        params.put("squadron", "");

        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // This exact JSON string is both sent as app_data and hashed for the checksum, so it must
        // not be rebuilt between the two uses.
        String jsonStr = ConvertJson.simpleMapToJsonStr(params);

        String url = AppConfig.getInstance().Url + "unlicensed-unlicensed_result_statistical";
        MLog.i("province", jsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", time);
        // Checksum is SHA-1 of the app secret, then the MD5 of the JSON, then the timestamp,
        // concatenated in that order; changing the order or any part breaks the signature.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.setTag("account");

        // Uses the custom SSL context when one is available and otherwise leaves the request on
        // the default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when the request starts; the success, parse-error and failure paths each
                // cancel it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJson.toString());
                    // The code is compared as a string, so both a numeric 200 and the string "200"
                    // count as success.
                    String code = resultJson.get("code").toString();
                    String mesasge = resultJson.get("message").toString();
                    if ("200".equals(code)) {
                        // The list is cleared only on success, so an error code leaves the
                        // previous rows on screen.
                        list.clear();
                        JSONArray json = resultJson.getJSONArray("data");
                        for (int i=0 ; i < json.length(); i ++) {
                            JSONObject numberInfo = json.getJSONObject(i);
                            // Each data element must contain "brigade" and "n"; a missing key
                            // throws and lands in the catch below. The third column is the fixed
                            // "details" label that the row click acts on.
                            list.add(new entity(numberInfo.get("brigade").toString(), numberInfo.get("n").toString(), "详情"));
                        }
                        // 更改显示
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), mesasge);
                        // Code 306 discards the stored login rows, so the next launch has no
                        // session, and sends the user to the login screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any exception in parsing or handling, not just malformed JSON, ends here and
                    // shows the same JSON-error toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures arrive here instead of onSucceed; the exception is mapped
                // to a user message before the dialog closes.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Checks the exception against NoHttp error types in a fixed order and shows the first
     * matching toast. Anything unmatched, including null-free unknown types, is logged with the
     * caller's TAG and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String TAG) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + TAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls toString on the argument, so text must not be null.
     */
    public void showToast(CharSequence text) {
        DialogUIUtils.showToastLong(text.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow enabled in onCreate is handled here; every other item goes to the
        // default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
