/*
 * Lets the user pick a reason from a server-supplied list or type one, then returns the choice to
 * the calling activity. onCreate takes the session from the first stored Login row and the last
 * saved choices from the "wuzheng" preferences. It then builds the list view and sends one signed
 * GET request through the NoHttp queue, whose listener fills list and preselects the saved reason.
 * Row clicks update remark, and the next button packs remark, identity and the typed text into the
 * result intent before finishing. Server code 306 or an EventBus event of type 3 also closes the
 * screen, and onDestroy unregisters from EventBus and cancels pending requests.
 */
package com.lanvitor.yiqingbao.activity.eqbui.wuzhengui;

import android.content.Context;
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
import android.widget.EditText;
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

public class WuZhengYuanYinActivity  extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private HandleConditionAdapter adapterNo;
    private Button bt_next;

    /**
     * Rows shown by adapterNo; the response listener appends server strings here and OnClick reads
     * the tapped entry by the same position.
     */
    private List<String> list = new ArrayList<>();
    private String remark = "";
    private String identity = "";
    private String identity_info = "";
    private EditText text_yuanyin;
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String session = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_layout2);
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sharedPreferences = getSharedPreferences("wuzheng", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();

        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login row supplies the session; with no rows the request goes out
        // with an empty session.
        if (zm_userList.size() > 0){
            String mSession = zm_userList.get(0).getmSession();
            session = mSession;
        }
        list = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        text_yuanyin = (EditText) findViewById(R.id.text_yuanyin);
        // Prefills the text box from the saved remark, with a missing value or the text "null"
        // shown as empty.
        String name = name(sharedPreferences.getString("remark", ""));
        text_yuanyin.setText(name);
        adapterNo = new HandleConditionAdapter(list, "");
        // Starting remark from the saved reason means pressing next without tapping a row returns
        // that saved value.
        remark = sharedPreferences.getString("nofuheyuanyin", "");
        MLog.i("identity",identity);
        // identity is read as a 1-based position, so "1" highlights adapter row 0;
        // Integer.parseInt throws on non-numeric text.
        if (!"".equals(identity)) {
            adapterNo.setClickPosition(Integer.parseInt(identity) - 1);
        }
        recyclerView.setAdapter(adapterNo);
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Sets the adapter's update flag to false, as the response handler also does,
                // before moving the highlight to the tapped row and redrawing all rows.
                adapterNo.setIsUpdate(false);
                adapterNo.setClickPosition(position);
                adapterNo.notifyDataSetChanged();
                // remark takes the trimmed text of the tapped row, replacing the saved value.
                remark = (list.get(position)).toString().trim();
                MLog.i("remark", (list.get(position)));
            }
        });
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("remark", remark);
                // The result carries three extras: back is the chosen list reason, identity is
                // passed through unchanged, and identity_info is the trimmed free text.
                Intent intent = new Intent();
                intent.putExtra("back", remark);
                intent.putExtra("identity", identity);
                intent.putExtra("identity_info", text_yuanyin.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        AddKeYiRenYuanTask();//不合格原因
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Maps null or the text "null" to ""; every other string comes back unchanged.
     */
    private String name(String name){
        if (name == null || "null".equals(name)  || "null" == name  || ""==name ){
            return "";
        }else{
            return name;
        }
    }

    private void AddKeYiRenYuanTask() {
        // Timestamp in whole seconds, e.g. 12345678 ms becomes 12345 and is sent as "12345"; the
        // same string goes into the checksum, so both must come from this one value.
        long time = System.currentTimeMillis() / 1000; //获取系统时间戳 10位  code校验码 先对参数对象APP_DATA进行MD5加密 再按照时间戳 拼接字符串，最后进行SHA1加密
        String userTime = time +"";
        Map<String, String> ually_active_UserTask = new HashMap<>();
        ually_active_UserTask.put("type", "2");
        ually_active_UserTask.put("imei", Utils.getDeviceId(WuZhengYuanYinActivity.this));
        ually_active_UserTask.put("version", Utils.getVersionNo(WuZhengYuanYinActivity.this));
        ually_active_UserTask.put("session", session);
        // app_data is the JSON form of the four parameters; the checksum hashes this exact string,
        // so the parameters must be complete before this point.
        String app_data = ConvertJson.simpleMapToJsonStr(ually_active_UserTask);
        final Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_result", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", userTime);
        // The checksum is SHA1 of appSecret, MD5(app_data) and userTime concatenated in that
        // order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + userTime));//校验码
        SSLContext sslContext1 = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps NoHttp's default.
        if(sslContext1!=null){

            request.setSSLSocketFactory(sslContext1.getSocketFactory());
        }

        // Request id 0 is handed back as what to each callback; the listener never checks it,
        // since this is the only request made here.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens here and is cancelled on every later path: success,
                // server error code, parse failure and network failure.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String messge = jsonObject.get("message").toString();
                    // Only code "200" fills the list; any other code shows the server message, and
                    // "306" additionally deletes all stored Login rows and sends the user to
                    // LoginActivity.
                    if ("200".equals(code)) {
                        JSONArray userJsonObject = jsonObject.getJSONArray("data");
                        for (int i = 0;i<userJsonObject.length();i++){
                            list.add(userJsonObject.getString(i));
                            // Highlights the row equal to the saved reason; if several rows match,
                            // the last one stays highlighted.
                            if (userJsonObject.getString(i).equals(sharedPreferences.getString("nofuheyuanyin", ""))){
                                adapterNo.setIsUpdate(false);
                                adapterNo.setClickPosition(i);
                            }
                        }
                        // One redraw after the loop covers all appended rows.
                        adapterNo.notifyDataSetChanged();
                    } else {
                        Util.showToast(WuZhengYuanYinActivity.this, messge);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent toast = new Intent(WuZhengYuanYinActivity.this, LoginActivity.class);
                            startActivity(toast);
                            finish();
                        }
                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengYuanYinActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks the toast text from the exception type.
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
     * Tests the exception classes in a fixed order and shows one short toast for the first match;
     * only unmatched exceptions are logged, tagged with task.
     */
    public void exceptionMsg(Exception exception, String task) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 返回键
                finish();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel eventModel){
        switch(eventModel.getType()){
            case 3:
                finish();
            break;
        }
    }
}
