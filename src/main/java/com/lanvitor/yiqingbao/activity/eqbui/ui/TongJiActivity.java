/*
 * Loads a per-area count list for the city named in the "city" extra and shows it in a
 * RecyclerView. onCreate reads the stored login row for session, role and role_area, wires an
 * adapter to the shared list and fires statisticalDoubtTask. The request's callback fills that
 * list and refreshes the adapter, or on code 306 wipes the stored login and returns to
 * LoginActivity. Network failures go through exceptionMsg, which picks a toast per NoHttp error
 * type, and onDestroy cancels and stops the request queue.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetTongJIAdapter;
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

public class TongJiActivity  extends AppCompatActivity{
    /**
     * Created in onCreate and shut down in onDestroy; every request of this screen goes through
     * it.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    /**
     * Shared with sheetAdapter: the response handler appends to it and then notifies the adapter,
     * so it must stay the same List instance.
     */
    private List<entity> list;

    /**
     * 滚动视图布局管理器
     */
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv_sheet;
    private SheetTongJIAdapter sheetAdapter;
    private TextView textView_quxian;
    private TextView textView2;
    private TextView textView_yiwancheng;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * These default to empty strings and stay so when no Login row is stored; they are sent as
     * they are in the request.
     */
    private String session = "";
    private String role ="";
    private String role_area="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tongji);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; any others are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session =zm_userList.get(0).getmSession();
            role=zm_userList.get(0).getRole();
            role_area=zm_userList.get(0).getRole_area();
        }
        textView_quxian=(TextView) findViewById(R.id.textView_quxian);
        textView2=(TextView) findViewById(R.id.textView2);
        textView_yiwancheng=(TextView) findViewById(R.id.textView_yiwancheng);
        list=new ArrayList<>();
        Intent intent=getIntent();
        // Only the title text comes from the Intent; the request itself sends no city value, just
        // role and role_area.
        textView2.setText(intent.getStringExtra("city").toString().trim());
        rv_sheet=(RecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(this,1, Color.parseColor("#dddddd"),1));//MyDecoration可自定义或者使用DividerItemDecoration
        sheetAdapter = new SheetTongJIAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        statisticalDoubtTask();

    }
    /**
     * Builds a signed GET request for statistical_city_doubt and queues it, with results arriving
     * asynchronously on the listener below. It is called once from onCreate, and since the handler
     * only appends to list, a second call would add the rows again.
     */
    private void statisticalDoubtTask(){
        // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000". The same
        // value is sent as check_app_time and mixed into the checksum, so both must use this one
        // variable.
        String time = (System.currentTimeMillis()/1000)+"";
        Map <String,String> map=new HashMap<String,String>();
        map.put("role",role);
        map.put("role_area",role_area);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version",Utils.getVersionNo(this));
        map.put("session",session);
        // All user fields travel as one JSON string in the app_data parameter.
        String appData=ConvertJson.simpleMapToJsonStr(map);
        Request<String> requestUCC = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "statistical_city_doubt", RequestMethod.GET);
        requestUCC.add("app_data", appData.toString());
        requestUCC.add("check_app_time", time);
        // The checksum is the SHA-1 of the app secret, the MD5 of the exact app_data string and
        // the timestamp, concatenated in that order, so appData must not change after this point
        // or the sent checksum no longer covers the sent data.
        requestUCC.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(appData.toString()) +time));
        requestUCC.add("AppKey", AppConfig.getInstance().AppKey);

        // HTTPS
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSLContext the request keeps NoHttp's default socket factory.
        if(sslContext!=null)
            requestUCC.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置SSL证书。

        // The 0 is the what value handed back to every callback; none of them uses it.
        requestQueue.add(0, requestUCC, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown on start and cancelled on every exit path of onSucceed and onFailed, since
                // onFinish does nothing.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject modelJsonStr;
                try {

                    MLog.i("photoFile",response.get().toString());
                    modelJsonStr = new JSONObject(response.get().toString());
                    MLog.i("photoFile",modelJsonStr.toString());
                    // code and message are read through toString, so a numeric 200 and a string
                    // "200" compare the same against "200" and "306".
                    String Str_Code = modelJsonStr.get("code").toString();
                    String Str_Message = modelJsonStr.get("message").toString();

                    if ("200".equals(Str_Code)){
                        JSONArray object = modelJsonStr.getJSONArray("data");
                        for (int i=0;i<object.length();i++){
                            JSONObject object1=object.getJSONObject(i);
                            // Each row maps area, num and areaID into entity, with an empty third
                            // argument. A row lacking one of these keys throws and lands in the
                            // catch below, leaving the rows added so far in list without an
                            // adapter refresh.
                            list.add(new entity(object1.get("area").toString().trim(),object1.get("num").toString().trim(),"",object1.get("areaID").toString().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        Util.showToast(TongJiActivity.this,Str_Message);
                    }else {
                        Util.showToast(TongJiActivity.this,Str_Message);
                        // 306 clears every stored Login row before opening LoginActivity, so the
                        // next launch starts without a session.
                        if ("306".equals(Str_Code)){
                            loginDao.deleteAll();
                            Intent intent=new Intent(TongJiActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(TongJiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only appears in the log, and only for exception types
                // exceptionMsg doesn't list.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }
            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Maps a NoHttp failure to one short toast by testing types in order and falling back to a
     * generic message; tXs is used only in that fallback's log line.
     */
    public void exceptionMsg (Exception exception,String tXs){

        if (exception instanceof NetworkError) {
            Toast.makeText(TongJiActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(TongJiActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(TongJiActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(TongJiActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(TongJiActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(TongJiActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        }else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+tXs);
            Toast.makeText(TongJiActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence s) {
        DialogUIUtils.showToastLong(s.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击ActionBar的返回按抱的效果
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAll drops queued and running requests, then stop ends the queue's dispatching, so
        // nothing stays in flight after the screen closes.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();

    }

}
