/*
 * Shows one vehicle record whose fields and image URL arrive as Intent extras; text goes into
 * TextViews and the picture is loaded with Glide. Tapping the picture opens ImagePagerActivity
 * with that single URL. onCreate also reads a session from the first stored GreenDao Login row and
 * creates a NoHttp request queue. selectdoubtexpressTask1 uses them to send a signed GET to
 * search_detail and branches on the response's "code" field. Network failures go through
 * exceptionMsg, which turns each NoHttp error type into a toast. onDestroy cancels and stops the
 * queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

import java.io.Serializable;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class CarNumberListDetailActivity extends AppCompatActivity {
    /**
     * Each of these is filled from the Intent extra of the matching name.
     */
    private TextView text_plateNo, text_crossingName, text_laneName, text_directionName, text_plateTypeName, text_spassTime, text_vehicleSpeed, text_vehicleLen, text_plateColorName, text_vehicleColorName, text_vehicleTypeName, text_vehicleLogoName, text_vehicleSubLogoName;
    /**
     * detailsid and imageUrl come from the Intent; session comes from the stored login and stays
     * null if no Login row exists.
     */
    private String detailsid,session,imageUrl;
    private ImageView iv_roundRect;
    private HkDialogLoading dialogLoading;             //进度对话框
    private RequestQueue requestQueue;
    private DaoSession daoSession;      //GreenDao总调配器
    private LoginDao loginDao;          //用户数据操作类;
    /**
     * Holds only the current image URL when the pager is opened; it is rebuilt on each tap.
     */
    private List<String> urlList = new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<Login>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_numberlist_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading=new HkDialogLoading(this);      //初始化进度对话框
        // A NoHttp queue with two worker threads; it is stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(2);     //创建一个请求队列
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // All stored Login rows are loaded, but only the first row's session is used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
        }
        text_plateNo = (TextView)findViewById(R.id.text_plateNo);
        text_crossingName = (TextView)findViewById(R.id.text_crossingName);
        text_laneName = (TextView)findViewById(R.id.text_laneName);
        text_directionName = (TextView)findViewById(R.id.text_directionName);
        text_plateTypeName = (TextView)findViewById(R.id.text_plateTypeName);
        text_spassTime = (TextView)findViewById(R.id.text_spassTime);
        text_vehicleSpeed = (TextView)findViewById(R.id.text_vehicleSpeed);
        text_vehicleLen = (TextView)findViewById(R.id.text_vehicleLen);
        text_plateColorName = (TextView)findViewById(R.id.text_plateColorName);
        text_vehicleColorName = (TextView)findViewById(R.id.text_vehicleColorName);
        text_vehicleTypeName = (TextView)findViewById(R.id.text_vehicleTypeName);
        text_vehicleLogoName = (TextView)findViewById(R.id.text_vehicleLogoName);
        text_vehicleSubLogoName = (TextView)findViewById(R.id.text_vehicleSubLogoName);
        iv_roundRect= (ImageView) findViewById(R.id.roundRect);
        iv_roundRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps repeated taps from stacking duplicate URLs in the list
                // passed to the pager.
                urlList.clear();
                urlList.add(imageUrl);
                Intent intent = new Intent(CarNumberListDetailActivity.this, ImagePagerActivity.class);
                // putExtra needs a Serializable; the cast works because the list is an ArrayList.
                intent.putExtra("image_urls", (Serializable)urlList);
                intent.putExtra("image_index", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        // Every extra read below must be present: getStringExtra returns null for a missing key,
        // and the chained toString() then throws. Each value is trimmed of surrounding whitespace
        // before use.
        imageUrl=intent.getStringExtra("imageUrl").toString().trim();
        detailsid=intent.getStringExtra("detailsid").toString().trim();
        text_plateNo.setText(intent.getStringExtra("plateNo").toString().trim());
        text_crossingName.setText(intent.getStringExtra("crossingName").toString().trim());
        text_laneName.setText(intent.getStringExtra("laneName").toString().trim());
        text_directionName.setText(intent.getStringExtra("directionName").toString().trim());
        text_plateTypeName.setText(intent.getStringExtra("plateTypeName").toString().trim());
        text_spassTime.setText(intent.getStringExtra("spassTime").toString().trim());
        text_vehicleSpeed.setText(intent.getStringExtra("vehicleSpeed").toString().trim());
        text_vehicleLen.setText(intent.getStringExtra("vehicleLen").toString().trim());
        text_plateColorName.setText(intent.getStringExtra("plateColorName").toString().trim());
        text_vehicleColorName.setText(intent.getStringExtra("vehicleColorName").toString().trim());
        text_vehicleTypeName.setText(intent.getStringExtra("vehicleTypeName").toString().trim());
        text_vehicleLogoName.setText(intent.getStringExtra("vehicleLogoName").toString().trim());
        text_vehicleSubLogoName.setText(intent.getStringExtra("vehicleSubLogoName").toString().trim());
        MLog.i("imageUrl",imageUrl.toString());
        // The same default banner is shown while the image loads and if loading fails.
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.banner_default)
                .error(R.drawable.banner_default)
                .into(iv_roundRect);
    }

    /**
     * 获取车辆详情
     */
    private void selectdoubtexpressTask1() {
        // Unix time in whole seconds, as a string; for example, 12345678 ms becomes "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("detailsid", detailsid);
        params.put("type", "2");
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // All request parameters travel as one JSON string in the app_data field; the same string
        // feeds the checksum below.
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getSerachUrl() + "search_detail";
        MLog.i("1111",app_data.toString());
        //请求体
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        // checksum is SHA-1 of the app secret, then the MD5 of app_data, then the timestamp,
        // joined in that order. It is tied to this exact app_data and check_app_time, so changing
        // either one without recomputing it breaks the match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义信任机制。
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置给当前请求。
        }
        // The request is queued with what = 0, and the callbacks below receive that value.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // 请求成功
                try {
                    MLog.i("1111", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("1111", jsonObject.toString());
                    // get() throws if "code" or "message" is missing; the catch below then shows
                    // the JSON parse error toast instead.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" reaches the data object. The "K500", "306" and any other
                    // code branches all show the server's message as a toast.
                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    } else if ("K500".equals(code)) {
                        Util.showToast(MainApplication.getInstance(), message);

                    } else if ("306".equals(code)) {
                        Util.showToast(MainApplication.getInstance(), message);

                    } else {                   //失败
                        Util.showToast(MainApplication.getInstance(), message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                // The "updateTask" label only shows up in exceptionMsg's log line for unrecognised
                // errors.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * Tests the exception against each known NoHttp error type in turn and shows the matching
     * string resource as a short toast. The first match wins; anything unmatched is logged with
     * the what label and reported as an unknown error.
     */
    public void exceptionMsg(Exception exception, String what) {

        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在会返回noHttp定义好的错误码，使用现有缓存需要实现onSucceed方法。
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + what);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // cancelAll drops the queued and running requests first, then stop shuts down the queue's
        // worker threads.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
