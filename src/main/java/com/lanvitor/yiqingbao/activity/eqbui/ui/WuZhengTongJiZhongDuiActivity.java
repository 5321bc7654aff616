/*
 * Shows a statistics table of the squadrons under one brigade, loaded from the server and reloaded
 * by pull-to-refresh. onCreate takes the session and province from the stored login, then
 * overrides city, area and brigade from the launching intent. A refresh calls
 * statisticalDoubtTask, whose response refills list in place, and the adapter built over that same
 * list then shows the new rows. Tapping a row's detail opens WuZhengTongJiRenYuanActivity for that
 * squadron. Server code 306 wipes the stored login and opens LoginActivity, and onResume closes
 * the screen whenever AppConfig.wuzheng is set.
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

/**
 * 无证经营 信息表单统计（中队）: the squadrons of one brigade; a row's detail opens the per-person
 * statistics of that squadron.
 */
public class WuZhengTongJiZhongDuiActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    /**
     * Created in onCreate and cancelled and stopped in onDestroy, so no response is handled after
     * the screen is gone.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Stored login rows; only the first is read. With no rows, session stays null and the location
     * fields keep their empty defaults.
     */
    private List<Login> zm_userList = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;
    /**
     * Shared with sheetAdapter: onSucceed clears and refills this same object, so assigning a new
     * list here would leave the adapter showing stale rows.
     */
    private List<entity> list;
    private SheetWuZhengTongJIAdapter sheetAdapter;

    private XRecyclerView wuzheng_recycler;

    private TextView textView_00,textView_01,textView_02,textView_03,tv_current_date;

    private String session;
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
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Opening this screen also copies the stored role into the AppConfig singleton.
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
        // The intent overrides the stored city, area and brigade, while province and session still
        // come from the login. getStringExtra returns null for a missing extra, so the caller must
        // supply all three.
        area = intent.getStringExtra("area").toString().trim();
        city = intent.getStringExtra("city").toString().trim();
        brigade = intent.getStringExtra("brigade").toString().trim();

        mLayoutManager = new LinearLayoutManager(this);
        wuzheng_recycler.setLayoutManager(mLayoutManager);

        // Inflated with the content view as parent only for layout parameters, and not attached,
        // because XRecyclerView adds it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.aty_wuzheng_header, (ViewGroup)findViewById(android.R.id.content), false);
        textView_00 = (TextView) header.findViewById(R.id.textView_00);
        textView_01 = (TextView) header.findViewById(R.id.textView_01);
        textView_02 = (TextView) header.findViewById(R.id.textView_02);
        textView_03 = (TextView) header.findViewById(R.id.textView_03);
        tv_current_date = (TextView) header.findViewById(R.id.tv_current_date);
        // Title built by plain concatenation; for example, city "A", area "B" and brigade "C" give
        // "ABC无证经营采集数据统计表".
        tv_current_date.setText(city + area + brigade + "无证经营采集数据统计表");
        wuzheng_recycler.addHeaderView(header);
        wuzheng_recycler.setLoadingListener(this);
        wuzheng_recycler.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#efefef"), 1));

        sharedPreferences = getSharedPreferences("wuzhengserach", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The adapter holds this very list object, so later in-place changes appear after a
        // notify.
        sheetAdapter = new SheetWuZhengTongJIAdapter(list,this,area,brigade,"3");
        wuzheng_recycler.setAdapter(sheetAdapter);

        // Placed after setAdapter and setLoadingListener, so the refresh reaches onRefresh with an
        // adapter already in place.
        wuzheng_recycler.refresh();  // 触发刷新，加载数据

        sheetAdapter.setOnRecyclerViewItemListener(new SheetWuZhengTongJIAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(WuZhengTongJiZhongDuiActivity.this, WuZhengTongJiRenYuanActivity.class);
                intent.putExtra("brigade", brigade);
                // position counts the two rows that come before the data, so position 2 maps to
                // list.get(0). The first column of that row holds the squadron name.
                intent.putExtra("squadron", list.get(position - 2).getSheetRow1());
                intent.putExtra("area", area);  // 区
                intent.putExtra("city", city);  // 市
                intent.putExtra("flag", "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the shared AppConfig.wuzheng flag is true, this screen finishes every time it
        // resumes, including right after its first start.
        if (AppConfig.wuzheng) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

        // This only queues the request; the rows arrive later in onSucceed, which notifies the
        // adapter again.
        statisticalDoubtTask();

        sheetAdapter.notifyDataSetChanged();
        // Ends the refresh indicator at once rather than when the response arrives.
        wuzheng_recycler.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // All squadrons come back in one response, so loading more is switched off.
        wuzheng_recycler.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    private void statisticalDoubtTask() {
        // Current time in whole seconds as text; for example, 1234567 ms becomes "1234". The same
        // string is sent as check_app_time and is also folded into the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("brigade", brigade);
        // squadron is always sent empty here, even when the stored login has one.
        params.put("squadron", "");

        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // The whole parameter map travels as one JSON string in app_data rather than as separate
        // query fields.
        String jsonStr = ConvertJson.simpleMapToJsonStr(params);

        String url = AppConfig.getInstance().Url + "unlicensed-unlicensed_result_statistical";
        MLog.i("province", jsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", time);
        // SHA-1 over the app secret, then the MD5 of the exact app_data string, then time, joined
        // in that order; the values sent must be the same strings hashed here.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.setTag("account");

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no custom SSL context is available, the request keeps the library's default socket
        // factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // onStart shows the loading dialog, and every outcome of onSucceed and onFailed cancels
        // it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJson.toString());
                    String code = resultJson.get("code").toString();
                    String mesasge = resultJson.get("message").toString();
                    // Only code 200 touches the list; on any other code the previous rows stay on
                    // screen.
                    if ("200".equals(code)) {
                        list.clear();
                        JSONArray json = resultJson.getJSONArray("data");
                        for (int i=0 ; i < json.length(); i ++) {
                            JSONObject numberInfo = json.getJSONObject(i);
                            // Each row is squadron, count n and a fixed detail label; for example,
                            // {squadron:"X", n:"5"} becomes ("X", "5", "详情").
                            list.add(new entity(numberInfo.get("squadron").toString(), numberInfo.get("n").toString(), "详情"));
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), mesasge);
                        // 306 deletes every stored login row before opening LoginActivity, so no
                        // old session remains for the next screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // "updateTask" only reaches the log line for unrecognised errors.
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
     * Checks the NoHttp error types in order and shows a matching toast; anything unmatched,
     * including null, is logged with TAG and shown as the generic error.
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

    public void showToast(CharSequence text) {
        DialogUIUtils.showToastLong(text.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item except home/up goes to the default handling; home closes the screen.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
