/*
 * Shows a list of handling options fetched from the server, lets the user pick one, and submits
 * the picked row's index for a customer. onCreate builds the RecyclerView and adapter over the
 * shared list, takes the session from the first cached Login row, and starts the option fetch. The
 * fetch fills the list and may preselect a row. A tap changes the selection, and the button sends
 * it. Both requests are signed the same way, and a 306 reply clears cached logins and opens
 * LoginActivity. An EventBus event of type 3 also closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.wuzhengui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class WuZhengChuLiActivity extends AppCompatActivity {
    private Button bt_next;//下一步
    private RecyclerView recyclerView;
    private HandleConditionAdapter adapterNo;
    private List<String> list = new ArrayList<>();
    private String remark = "";
    private String identity = "";
    /**
     * Zero-based index of the selected row, kept as a string. It stays empty until a row is tapped
     * or preselected, and it is what gets submitted as "result".
     */
    private String remarkFlag = "";
    private HkDialogLoading dialogLoading;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>(); //缓存的数据
    /**
     * Left empty when no Login row is cached, in which case both requests carry an empty session.
     */
    private String session = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_layout3);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the screen.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        sharedPreferences = getSharedPreferences("wuzheng", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manager);
        // Registration lets destoryHandleConActivity receive events. It must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        adapterNo = new HandleConditionAdapter(list, "");
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first cached Login row is used. An empty table leaves session as "".
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manager);
        adapterNo = new HandleConditionAdapter(list, "");
        MLog.i("identity", identity);
        // identity is one-based and the adapter wants zero-based, so "3" selects row 2. A
        // non-numeric value would throw NumberFormatException here.
        if (!"".equals(identity)) {
            adapterNo.setClickPosition(Integer.parseInt(identity) - 1);
        }
        recyclerView.setAdapter(adapterNo);
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // A tap replaces any preselected row. remark keeps the row text only for logging,
                // while remarkFlag is the value actually sent.
                adapterNo.setIsUpdate(false);
                adapterNo.setClickPosition(position);
                adapterNo.notifyDataSetChanged();
                remark = list.get(position).toString().trim(); //获取选中项的内容
                remarkFlag = position + "";
                MLog.i("remark", list.get(position));
            }
        });
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("remark", remark + "---" + remarkFlag);
                // Submission is not gated on a selection, so with nothing chosen "result" goes out
                // as an empty string.
                unlicensedresultTask(); //提交数据
            }
        });
        // The option list arrives asynchronously. Until onSucceed runs, the list is empty and taps
        // have nothing to select.
        AddKeYiRenYuanTask();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped, so callbacks do not touch
        // the finished activity.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Sends the selected option for the customer stored in the "wuzheng" preferences. On code 200
     * it shows the server message and closes.
     */
    private void unlicensedresultTask() {
        String methodName = "unlicensed-unlicensed_result";
        // Unix time in seconds, for example 1700000000123 ms becomes "1700000000". The same string
        // goes into the checksum and into check_app_time, so it is computed once.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap();
        // Falls back to an empty customer id when the preference is missing.
        map.put("customerid", sharedPreferences.getString("customerid", ""));
        // The result is the zero-based position of the chosen row as a string, so the third
        // option sends "2". The preselected row counts until a tap changes it.
        map.put("result", remarkFlag);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        // checksum is SHA-1 of appSecret + MD5(app_data) + timestamp. Changing any part of
        // app_data after this line would make the signature mismatch.
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + methodName, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", checksum);
        // A custom socket factory is applied only when SSLContextUtil returns one; otherwise the
        // library default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Both requests use what = 0. Each call is told apart by its own listener, not by this id.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled on every success, error and failure
                // path below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // JSONObject.get throws when "code" or "message" is absent, which lands in the
                    // catch block and shows the JSON error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        Util.showToast(WuZhengChuLiActivity.this, message);
                        finish();
                    } else {
                        Util.showToast(WuZhengChuLiActivity.this, message);
                        // Code 306 wipes every cached Login row, so the next screen starts without
                        // a session, then it opens LoginActivity and finishes this one.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengChuLiActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengChuLiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a user toast by exceptionMsg. The
                // "updateTask" tag only appears in its fallback log line.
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
     * Fetches the option texts with type "1", without a customer id, and fills the list.
     */
    private void AddKeYiRenYuanTask() {
        String methodName = "unlicensed-get_result";
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap();
        map.put("type","1");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + methodName, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", checksum);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Each element of "data" becomes one row, in server order. Rows are
                        // appended without clearing, so a second call would duplicate them.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                            // A row is preselected when its text equals the handle_result saved in
                            // the "wuzheng" preferences. If several rows match, the last one wins.
                            if(jsonArray.getString(i).equals(sharedPreferences.getString("handle_result",""))){
                                adapterNo.setIsUpdate(false);
                                adapterNo.setClickPosition(i);
                                remarkFlag = i + "";
                            }
                        }
                        // A single notify after the loop redraws every added row and any
                        // preselection at once.
                        adapterNo.notifyDataSetChanged();
                    } else {
                        // Non-200 replies show the server message. Only 306 additionally forces a
                        // fresh login.
                        Util.showToast(WuZhengChuLiActivity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengChuLiActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengChuLiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Same handling as the submit request, so a failed fetch leaves the list empty
                // with only a toast.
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

    //Nohttp异常处理
    public void exceptionMsg(Exception exception, String error) {
        // Checks run top to bottom and the first matching type decides the toast. Anything
        // unmatched is logged with the caller's tag and shown as an unknown error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + error);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Every other item falls through to
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 关闭该界面
     *
     * @param model
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel model) {
        // Runs on the main thread because of ThreadMode.MAIN. Only type 3 closes this screen;
        // other event types are ignored.
        if (3 == model.getType()) {
            finish();
        }
    }
}
