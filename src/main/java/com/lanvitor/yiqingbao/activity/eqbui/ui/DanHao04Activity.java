/*
 * Lets the user enter a reason for a stored order record and submits it, with the current address,
 * to the server's task_handle endpoint. onCreate reads the first stored login row for the user id,
 * session and role. It also reads the first stored task record for the record id and for the time,
 * carrier and number that the screen shows. While the screen is started, a location service feeds
 * the address callback, which keeps the latest address in submit_place. Tapping submit copies the
 * trimmed reason and sends one signed GET request through a NoHttp queue; a 200 reply sets shared
 * AppConfig flags and closes the screen, and a 306 reply drops the stored logins and opens the
 * login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.location.LocationService;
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

import org.json.JSONObject;

public class DanHao04Activity extends AppCompatActivity {
    /**
     * Only the location callback assigns this, so until the first usable fix arrives the request
     * carries the empty string.
     */
    private String submit_place = "";
    private String task_person = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    private String role = "";
    /**
     * Sent as the request's type parameter on every submission from this screen; the local int of
     * the same name in onStart does not change it.
     */
    String type = "4";
    private String id = "";
    private String picture = "";
    private String check_address = "";
    private String content = "";

    @BindView(R.id.btn_fab)
    Button btnFab;
    @BindView(R.id.text_shijian04)
    TextView textShijian04;
    @BindView(R.id.text_wuliugongsi04)
    TextView textWuliugongsi04;
    @BindView(R.id.text_wuliudanhao04)
    TextView textWuliudanhao04;
    @BindView(R.id.text_yuanyin)
    EditText textYuanyin;
    private Button button_bucubtijiao;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    private Voice voice;


    private LocationService locationService;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danhao04);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored login is used; with no stored login, task_person, session and role
        // stay empty and are sent that way.
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }

        /*任务工单临时数据存储*/
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        // Only the first stored record is read; when none exists, id stays empty and the three
        // text views keep the layout's text.
        if (msgShiChangCanShuDaoList.size() > 0) {
            id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
            textShijian04.setText(msgShiChangCanShuDaoList.get(0).getTime());
            textWuliugongsi04.setText(msgShiChangCanShuDaoList.get(0).getWuliu());
            textWuliudanhao04.setText(msgShiChangCanShuDaoList.get(0).getDanhao());
        }


        // Puts the cursor at the length of the trimmed text; a trimmed length never exceeds the
        // full length, so the index is always in range.
        textYuanyin.setSelection(textYuanyin.getText().toString().trim().length());
        button_bucubtijiao =
                (Button) findViewById(R.id.button_tijiao);
        // Submission is wired by a plain listener on the button_tijiao view; the reason is read at
        // tap time, so text added by voice input before the tap is included.
        button_bucubtijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = textYuanyin.getText().toString().trim();
                taskhandleTask();
            }
        });


        /*语音识别写单条文本数据*/
        voice = new Voice(this);
    }

    @OnClick({R.id.btn_fab})
    void editViewsClicked(View v) {
        // Hands the reason field to the Voice helper, which is created at the end of onCreate.
        voice._openVoice(textYuanyin);
    }

    private LoginDao loginDao;

    /*
     *地址信息回调
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is used only when it exists, its type is not 167 and it has an address string;
            // otherwise submit_place keeps its previous value.
            if (location != null && location.getLocType() != 167 && location.getAddrStr() != null) {
                // The logged line is latitude, longitude and address appended with no separators.
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getLatitude());
                sb.append(location.getLongitude());
                sb.append(location.getAddrStr());
                MLog.i("location", sb.toString());
                // Stores the address with every occurrence of the literal text removed; each later
                // usable fix overwrites the earlier one.
                submit_place = location.getAddrStr().replace("中国", "");
            }
        }

    };


    /*请求上报数据*/
    private void taskhandleTask() {
        String sendData = "";
        // Seconds since the epoch as a decimal string, for example 1234567 ms divided by 1000
        // gives "1234"; the same string feeds both the checksum and check_app_time, so the two
        // must match.
        String checkAppTime = System.currentTimeMillis() / 1000 + "";

        // Fields that onCreate, the location callback or the tap did not fill go out as empty
        // strings.
        Map<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("role", role);
        appDataMap.put("id", id);
        appDataMap.put("type", type);
        appDataMap.put("submit_place", submit_place);
        appDataMap.put("task_person", task_person);
        appDataMap.put("check_address", check_address);
        appDataMap.put("content", content);

        appDataMap.put("imei", Utils.getDeviceId(this));
        appDataMap.put("version", Utils.getVersionNo(this));
        appDataMap.put("session", session);

        // This one JSON string is both sent as app_data and hashed for the checksum, so it must
        // not be rebuilt between the two uses.
        sendData = ConvertJson.simpleMapToJsonStr(appDataMap);
        String requestUrl = AppConfig.getInstance().getMarketUrl() + "task_handle";

        // All values travel as query parameters of a GET request.
        Request<String> request = NoHttp.createStringRequest(requestUrl, RequestMethod.GET);
        request.add("app_data", sendData.toString());
        request.add("check_app_time", checkAppTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(sendData.toString()) + checkAppTime)); //生成签名规则：SHA1[AppSecret + MD5(app_data) + check_app_time]
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // Without an SSL context the request keeps the library's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置SSLSocketFactory。
        }
        // The what value 0 is passed back to each callback, but none of them reads it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled in onSucceed on both the parsed and
                // the exception path, and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    // JSONObject.get throws when code or message is missing, which lands in the
                    // catch below with the parse-error toast.
                    String code = result.get("code").toString();
                    String message = result.get("message").toString();
                    if ("200".equals(code)) {
                        // Setting these shared flags to "true" is what makes DanHaoMsgActivity
                        // finish itself when it resumes after this screen closes.
                        AppConfig.getInstance().persionFlag1 = "true";
                        AppConfig.getInstance().persionFlag2 = "true";
                        AppConfig.getInstance().persionFlag = "true";
                        Util.showToast(DanHao04Activity.this, message);
                        DanHao04Activity.this.finish();
                    } else {
                        Util.showToast(DanHao04Activity.this, message);
                        if ("306".equals(code)) {
                            // On code 306 every stored login row is deleted before the login
                            // screen opens, so no stored session remains.
                            loginDao.deleteAll();
                            Intent intent = new Intent(DanHao04Activity.this, LoginActivity.class);
                            startActivity(intent);
                            DanHao04Activity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(DanHao04Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the failure into a toast; "updateTask" only shows up in the log line for
                // unrecognised exception types.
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
     * Picks one toast by the exception's class, tested in this order; the first match wins and any
     * other type reaches the last branch, which also logs it with TAG.
     */
    public void exceptionMsg(Exception exception, String TAG) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查询缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + TAG);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置定位监听函数
        locationService = new LocationService(DanHao04Activity.this);
        locationService.registerListener(mListener);

        // Reads the "from" extra, 0 when absent: 0 uses the default client option, 1 uses
        // getOption, and any other value starts the service without setting an option here.
        int type = getIntent().getIntExtra("from", 0);
        // 设置定位参数
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    @Override
    protected void onStop() {
        // 停止定位监听
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests and stops the queue created in onCreate.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();

    }

    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    private DaoSession daoSession;
}
