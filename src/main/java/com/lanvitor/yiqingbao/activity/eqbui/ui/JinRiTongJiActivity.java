/*
 * Shows today's statistics as a list of rows. onCreate reads the first stored Login record from
 * the local greenDAO database to fill the role and session fields, then builds a RecyclerView over
 * a shared list of entity rows and issues one signed GET request. The response listener turns the
 * JSON "data" array into entity rows and refreshes the adapter. Code "306" wipes the stored logins
 * and sends the user to LoginActivity, and exceptionMsg turns network failures into toasts. The
 * request queue is created in onCreate and is cancelled and stopped in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJinRiTongJIAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class JinRiTongJiActivity extends AppCompatActivity {
    private RecyclerView rv_sheet;
    /**
     * The adapter holds this same list instance, so rows appended by the response listener appear
     * after notifyDataSetChanged. Rows are only ever appended here, never cleared.
     */
    private List<entity> list;
    private SheetJinRiTongJIAdapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView textView_quxian,textView_weichuli,textView_yichuli,textView_yiwancheng;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private List<Login> zm_userList = new ArrayList<Login>();
    private String session = "";
    /**
     * These defaults stay in effect when no Login row is stored: role "2" and empty session and
     * region fields.
     */
    private String role = "2";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinritongji);
        // The queue must exist before statisticalDoubtTask runs below, and onDestroy stops it.
        requestQueue = NoHttp.newRequestQueue();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//让导航按钮显示出来
        dialogLoading =  new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login row is read. With an empty table the field defaults are sent
        // unchanged.
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        textView_quxian = (TextView)findViewById(R.id.textView_quxian);
        textView_weichuli = (TextView)findViewById(R.id.textView_weichuli);
        textView_yichuli = (TextView)findViewById(R.id.textView_yichuli);
        textView_yiwancheng = (TextView)findViewById(R.id.textView_yiwancheng);

        list = new ArrayList<>();
        rv_sheet = (RecyclerView) findViewById(R.id.line_recycler);
        // Focus and nested scrolling are turned off so the list does not take focus or run its own
        // nested scroll.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        // Adds a one-unit divider in light grey between rows.
        rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#dddddd"), 1));
        sheetAdapter = new SheetJinRiTongJIAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // The request is sent only after the adapter is attached, so parsed rows have a view to
        // appear in.
        statisticalDoubtTask();


    }

    /**
     * 任务-统计疑似人总数
     */
    private void statisticalDoubtTask() {
        // Seconds since the epoch as a string, for example 12345678 ms becomes "12345". The same
        // string goes into check_app_time and the checksum, so the two must agree.
        String timestamp = ""+ System.currentTimeMillis() / 1000;
        Map<String, String> params = new HashMap<String, String>();
        params.put("role", role);
        params.put("role_area", role_area);
        params.put("role_city", role_city);
        params.put("role_province", role_province);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // All parameters are serialized into one JSON string, sent as the single app_data field.
        String data = ConvertJson.simpleMapToJsonStr(params);

        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl()+"statistical_today_doubt";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", data.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum is SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // timestamp. The server can rebuild it only if app_data and check_app_time are sent
        // exactly as hashed.
        request.add("checksum",Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(data.toString())+timestamp));
        AppConfig.getInstance();
        request.add("AppKey",AppConfig.AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil returns a context.
        // Otherwise the request keeps the default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what = 0, which is passed back to each listener callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens here. onSucceed and onFailed each cancel it on every
                // path they take.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // These defaults are replaced by the response's own values. A missing "code" or
                // "message" key throws into the catch block.
                String code = "0";
                String message = "";
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                    // Rows are parsed only for code "200". Every array element must carry name,
                    // no, already and complete, or the JSON exception leads to the parse-error
                    // toast.
                    if("200".equals(code)){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // The values are passed to the entity constructor as trimmed strings,
                            // in the order name, no, already, complete.
                            list.add(new entity(jsonObject2.get("name").toString().trim(),jsonObject2.get("no").toString().trim(),jsonObject2.get("already").toString().trim(),jsonObject2.get("complete").toString().trim()));

                        }
                        sheetAdapter.notifyDataSetChanged();
                    }else{
                        Util.showToast(JinRiTongJiActivity.this, message);
                        // For code "306", all Login rows are deleted before LoginActivity opens,
                        // so no stale session is read on the next start. finish removes this
                        // screen from the back stack.
                        if("306".equals(code)){//当前失效
                            loginDao.deleteAll();
                            Intent login = new Intent(JinRiTongJiActivity.this, LoginActivity.class);
                            startActivity(login);
                            finish();
                        }
                    }


                    // Cancelling here covers both the success and the error-code branches.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any exception, including one thrown while parsing a row, closes the dialog
                    // and shows a JSON parse-error toast. Rows added before the failure stay in
                    // the list.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(JinRiTongJiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" tag only shows up in the log written by exceptionMsg's fallback
                // branch.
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
     * The checks run in order and the first match picks the message. Anything unmatched is logged
     * with the tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String tag){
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
            // This branch is for a ProtocolException, which is raised when the request method is
            // not supported.
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 消息提醒
     */
    public void showToast(CharSequence message) {
        // Shows a long toast through DialogUIUtils instead of the platform Toast.
        DialogUIUtils.showToastLong(message.toString());
    }

    /**
     * 返回按钮监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tapping the home arrow closes the screen and returns true to consume the event. Other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home://这个id 就是HOME 键
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests stops their listeners from touching views after destruction.
        // stop then shuts the queue down.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
