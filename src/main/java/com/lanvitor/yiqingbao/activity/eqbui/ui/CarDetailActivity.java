/*
 * Shows one vehicle record whose fields arrive as intent extras, mapping the coded "data_type" and
 * "source_type" values to fixed labels. On create it builds a two-thread NoHttp queue and takes a
 * session from the first Login row stored through GreenDao. selectdoubtexpressTask1 uses the queue
 * and the session to send a signed GET for the record's details, keyed by the "detailsid" extra.
 * That request adds an SSL socket factory when one is available and turns failures into toasts
 * through exceptionMsg. onDestroy cancels and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.MainApplication;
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

import org.json.JSONObject;

public class CarDetailActivity extends AppCompatActivity {
    /**
     * Created in onCreate and stopped in onDestroy. selectdoubtexpressTask1 needs it to exist
     * before it runs.
     */
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session token sent with the detail request. It stays null when no Login row is stored.
     */
    private String session;
    private TextView text_crossingName;
    private TextView text_directionName;
    private TextView text_laneName;
    private TextView text_plateNo;
    private TextView text_plateTypeName;
    private TextView text_vehicleLen;
    private TextView text_vehicleSpeed;
    private HkDialogLoading dialogLoading;
    private ImageView iv_roundRect;
    private List<String> urlList = new ArrayList<>();
    /**
     * Record id from the "detailsid" extra, sent as "detailsid" in the request payload.
     */
    private String detailsid;
    private String imageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle("车辆信息");
        dialogLoading = new HkDialogLoading(this);
        // A queue with two worker threads for this screen's requests.
        requestQueue = NoHttp.newRequestQueue(2);
        this.daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login supplies the session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        text_plateNo = (TextView) findViewById(R.id.text_plateNo);
        text_crossingName = (TextView) findViewById(R.id.text_crossingName);
        text_laneName = (TextView) findViewById(R.id.text_laneName);
        text_directionName = (TextView) findViewById(R.id.text_directionName);
        text_plateTypeName = (TextView) findViewById(R.id.text_plateTypeName);
        text_vehicleSpeed = (TextView) findViewById(R.id.text_vehicleSpeed);
        text_vehicleLen = (TextView) findViewById(R.id.text_vehicleLen);
        Intent intent = getIntent();
        // Every extra read below is required, because getStringExtra gives null for a missing key
        // and the call on it throws.
        detailsid = intent.getStringExtra("detailsid").toString().trim();

        text_plateNo.setText(intent.getStringExtra("carNum").toString().trim());
        text_crossingName.setText(intent.getStringExtra("carStyleStr").toString().trim());
        text_laneName.setText(intent.getStringExtra("dicCarTypeStr").toString().trim());
        // name() shows a null or literal "null" modification time as an empty string.
        text_directionName.setText(name(intent.getStringExtra("lstModiTime").toString().trim()));
        // Province, city and area are joined with no separator.
        text_plateTypeName.setText(intent.getStringExtra("source_province").toString().trim() + intent.getStringExtra("source_city").toString().trim() + intent.getStringExtra("source_area").toString().trim());
        // "1" and "2" select the two labels. Any other value leaves the text from the layout
        // unchanged.
        if ("1".equals(intent.getStringExtra("data_type").toString().trim())) {
            text_vehicleSpeed.setText("涉案车辆");
        }
        if ("2".equals(intent.getStringExtra("data_type").toString().trim())) {
            text_vehicleSpeed.setText("嫌疑车辆");
        }
        // "1", "2" and "3" each map to one label. Any other value leaves the view as laid out.
        if ("1".equals(intent.getStringExtra("source_type").toString()
                .trim())) {
            text_vehicleLen.setText("三统一");
        }
        if ("2".equals(intent.getStringExtra("source_type").toString().trim())) {
            text_vehicleLen.setText("手动添加");
        }
        if ("3".equals(intent.getStringExtra("source_type").toString().trim())) {
            text_vehicleLen.setText("文件导入");
        }

    }

    /**
     * Returns "" for null or for the literal text "null", and otherwise returns the input
     * unchanged.
     */
    private String name(String string) {
        if (string == null || "null".equals(string) || "null" == string || "" == string) {
            string = "";
        }
        return string;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // Pending requests are cancelled first and then the worker threads are stopped, so no
        // callback reaches the destroyed screen afterwards.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
    /**
     * Sends a signed GET for the detail record. The parameters are packed as JSON in "app_data"
     * and protected by a timestamp and a checksum, and the reply is handled in the listener below.
     */
    private void selectdoubtexpressTask1() {
        String url;
        int mCurrentCount = 0;
        // The timestamp is in whole seconds since the epoch. For example, 1,500,000,000,123 ms
        // becomes 1,500,000,000.
        long check_app_time = System.currentTimeMillis() / 1000;
        String app_data_json;
        // "type" is fixed at "2". The device id, the app version and the stored session travel
        // inside the same JSON.
        Map map = new HashMap();
        map.put("detailsid", detailsid);
        map.put("type", "2");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        app_data_json = ConvertJson.simpleMapToJsonStr(map);
        url = AppConfig.getInstance().getSerachUrl() + "search_detail";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data_json.toString());
        request.add("check_app_time", check_app_time + "");
        // The checksum is SHA-1 over the app secret, the MD5 of the exact app_data JSON and the
        // same check_app_time sent above. Changing either value without recomputing it makes the
        // checksum describe different data.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_json.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // The custom socket factory is set only when SSLContextUtil provides a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // mCurrentCount is 0, so the listener receives what = 0.
        requestQueue.add(mCurrentCount, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String responseJson = response.get().toString();
                    MLog.i("1111", responseJson.toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("1111", result.toString());

                    // 提取code和message字段
                    String code = result.get("code").toString();
                    String msg = result.get("message").toString();

                    // Code "200" means success and its "data" object is read. Any other code shows
                    // the server's message as a toast.
                    if ("200".equals(code)) {
                        JSONObject results = result.getJSONObject("data");
                    } else {

                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("K500".equals(code)) {
                        }
                        if ("306".equals(code)) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The application context is used for the toast rather than this activity.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception error = response.getException();
                // The failure is passed to exceptionMsg, which picks the toast from the exception
                // type.
                exceptionMsg(error, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Checks the exception type in a fixed order, showing a matching string resource for the
     * NoHttp error types or a literal message for ProtocolException. Anything else is logged
     * together with requestType and shown as the unknown-error toast.
     */
    public void exceptionMsg(Exception e, String requestType) {
        if (e instanceof NetworkError) {
            Toast.makeText(CarDetailActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(CarDetailActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(CarDetailActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(CarDetailActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(CarDetailActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(CarDetailActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + requestType);
            Toast.makeText(CarDetailActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
