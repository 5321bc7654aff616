/*
 * Shows a single-column list of case reasons fetched from the server and returns the one the user
 * taps to the calling screen. onCreate reads the stored login session, sets up the list and the
 * adapter, then calls zdUserlistTask. zdUserlistTask sends a signed GET request, and its listener
 * fills productList, which the adapter and the tap handler share. A tap returns result 345
 * carrying the reason. Back or the home arrow returns result 10 with custName "1", so the caller
 * can tell a selection from a cancel. Network failures go through exceptionMsg, which shows a
 * toast matching the error type.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipaiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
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

public class AnYouXuanXeActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    /**
     * Holds every stored Login row; only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private HkDialogLoading dialogLoading;
    private String session;

    private RecyclerView recyclerView;
    private zhipaiAdapter adapter;
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The reason currently marked as selected. It is set by a tap, or by the preselection when the
     * server list contains the value remembered in preferences.
     */
    private String case_reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anyouxuanze);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        AppConfig.daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = AppConfig.daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and is sent as such in the request.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // Only "case_reason" is read from these preferences here; it decides which row starts
        // marked.
        sharedPreferences = getSharedPreferences("kanyandan", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // Each row has a "flag" entry, where "1" marks the single selected row. Tapping clears the
        // flag on all rows, sets it on the tapped one, and immediately returns that row's "diming"
        // text under both extra keys.
        RecycleItemClickListener recycleitemclick = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                case_reason = productList.get(position).get("diming").toString().trim();
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("custName", case_reason);
                intent.putExtra("case_reason", case_reason);
                // 345 is the result code the caller receives for a real selection, as opposed to
                // 10 for back or home.
                setResult(345, intent);
                finish();
            }
        };
        // The adapter holds productList itself, so later adds to that list only appear after
        // notifyDataSetChanged.
        adapter = new zhipaiAdapter(this, productList, recycleitemclick);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        // 显示返回按钮
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("选择案由");

        // Runs last so that adapter and session are ready before the response callback uses them.
        zdUserlistTask();
    }

    /**
     * Builds the signed request for the case-reason list. app_data is the JSON of the type, id,
     * device, version and session fields. check_app_time is the time in whole seconds, for example
     * 12345678 ms becomes "12345". checksum is the SHA-1 of the app secret, followed by the MD5 of
     * the same JSON string, followed by that same timestamp. The request and the checksum must use
     * one jsonStr and one timestamp for them to match.
     */
    private void zdUserlistTask() {
        String urlFlag = "select_zm_case_reason";
        long msC = System.currentTimeMillis() / 1000;
        String timestamp = msC + "";
        Map<String, String> app_data = new HashMap<String, String>();
        app_data.put("type", "1");
        app_data.put("id", "");
        app_data.put("imei", Utils.getDeviceId(this));
        app_data.put("version", Utils.getVersionNo(this));
        app_data.put("session", session);
        String jsonStr = ConvertJson.simpleMapToJsonStr(app_data);
        AppConfig.getInstance();
        String url = AppConfig.getSceneUrl() + urlFlag;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        String checksum = AppConfig.getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + timestamp;

        request.add("checksum", Utils.getSha1(checksum));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL socket factory is applied only when the utility returns a context;
        // otherwise the default is kept.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is shown here and closed in both onSucceed and onFailed,
                // since onFinish does nothing.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    // Only code "200" fills the list. Each data element becomes a map whose
                    // "areaID" and "father" are just its index. Any other code shows the server's
                    // remark.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("flag", "0");
                            map.put("diming", object.get("case_reason").toString().trim());
                            map.put("areaID", "" + i);
                            map.put("father", "" + i);
                            map.put("id", object.get("id").toString().trim());

                            // Marks a row as preselected when its trimmed reason equals the stored
                            // "case_reason". An empty stored value marks nothing unless the server
                            // sends an empty reason.
                            if (object.get("case_reason").toString().trim().equals(sharedPreferences.getString("case_reason", ""))) {
                                case_reason = sharedPreferences.getString("case_reason", "");
                                map.put("flag", "1");
                            }
                            productList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(AnYouXuanXeActivity.this, jsonObject.get("remark").toString());
                        // Code 306 clears all stored logins and sends the user to LoginActivity,
                        // closing this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AnYouXuanXeActivity.this, LoginActivity.class);
                            AnYouXuanXeActivity.this.startActivity(intent);
                            AnYouXuanXeActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AnYouXuanXeActivity.this, "JSON解析错误" + response.get().toString(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Checks the failure's exception against each known type in turn and shows the first matching
     * message. The second argument is only a label, logged in the final fallback branch with the
     * exception text.
     */
    public void exceptionMsg(Exception e, String url) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + url);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showToast(CharSequence toast) {
        DialogUIUtils.showToastLong(toast.toString());
    }

    /**
     * Back returns result 10 with custName "1", the same as the home arrow, so the caller treats
     * both as no selection.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("custName", "1");
        setResult(10, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and stops the queue so that no response callback runs after the
        // screen is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("custName", "1");
                setResult(10, intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
