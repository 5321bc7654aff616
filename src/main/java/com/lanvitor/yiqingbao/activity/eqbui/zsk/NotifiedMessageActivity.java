/*
 * Fetches one customer's details from the server, shows them on screen, and lets the user dial the
 * customer's phone number. onCreate binds the views, reads customer_id from the launching intent
 * and the session from the first stored Login row, then queues one signed GET request. Its success
 * handler fills the text views and a two-image banner. A failed request goes through exceptionMsg
 * for a toast, and server code 306 wipes the stored logins and opens LoginActivity. Dialing checks
 * the CALL_PHONE permission first and, when it has to ask, continues in onRequestPermissionsResult
 * under request code 1.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.BannerItem;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONObject;

/**
 * 即下达 告知内容
 */

public class NotifiedMessageActivity extends AppCompatActivity
{
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_call_phone)
    ImageView ivCallPhone;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.base_message_bannerview)
    BannerView baseMessageBannerview;
    @BindView(R.id.tv_cus_name)
    TextView tvCusName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_license)
    TextView tvLicense;
    @BindView(R.id.tv_stop_date)
    TextView tvStopDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_squadron)
    TextView tvSquadron;
    @BindView(R.id.tv_cur_status)
    TextView tvCurStatus;
    @BindView(R.id.tv_banlizhongdui)
    TextView tvBanlizhongdui;
    @BindView(R.id.tv_banlishijian)
    TextView tvBanlishijian;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_keeper_name)
    TextView keeperNama;
    @BindView(R.id.tv_distance_school)
    TextView distanceSchool;
    @BindView(R.id.tv_concrete_state)
    TextView concreteState;
    @BindView(R.id.tv_break_number)
    TextView breakNumber;
    @BindView(R.id.tv_warn_type)
    TextView warnType;
    /**
     * Access to the stored Login table, read once in onCreate and also used to delete every row
     * when the server answers 306.
     */
    private LoginDao loginDao;
    /**
     * Customer key sent as a request parameter, set once in onCreate from the intent extra.
     */
    private String customer_id = "";
    /**
     * Session token taken from the first stored Login row; it stays empty when no row exists and
     * is sent as-is either way.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    /**
     * Created in onCreate, holds the single detail request, and is cancelled and stopped in
     * onDestroy.
     */
    public RequestQueue requestQueue;
    /**
     * Shown in the request's onStart and cancelled on every outcome: success, non-200 code, parse
     * error and network failure.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notified_message);
        // Must run after setContentView, because the binding looks each view up in the inflated
        // layout; before this call every @BindView field is null.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);  //显示返回箭头

        // The launching intent must carry a customer_id string extra; the value is trimmed before
        // it goes into the request.
        customer_id = getIntent().getStringExtra("customer_id").toString().trim();

        //确认
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes this screen and sends nothing back.
                finish();
            }
        });
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row, but only the first one is used, for its session and role
        // province.
        zm_userList = loginDao.queryBuilder().list();
        // The session must be read before the detail request is built below, because that request
        // copies it into its parameters.
        if (zm_userList.size() > 0)
        {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        //数据初始化
        selectdoubtexpressTask1();

        //打电话
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is empty until the detail response has filled the tel field, so this
                // also covers a tap before loading finishes.
                String number = tvPhoneNumber.getText().toString();
                if(!"".equals(number))
                {
                    // Request code 1 must match the case in onRequestPermissionsResult, which
                    // reads the number from tvPhoneNumber again and dials once the grant arrives.
                    if (ContextCompat.checkSelfPermission(NotifiedMessageActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NotifiedMessageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        callPhone(number);
                    }
                }
                else
                {
                    Toast.makeText(NotifiedMessageActivity.this, "无电话号码或电话格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        });




    }

    @Override
    protected void onDestroy() {
        // Cancelling and stopping the queue keeps a late response from writing into the views of a
        // destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    //获取客户详情信息
    private void selectdoubtexpressTask1() {
        // Unix time in whole seconds, made by integer division of milliseconds; for example
        // 1234567 ms becomes "1234". It is sent as check_app_time and is also hashed into the
        // checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> paramsMap1 = new HashMap<>();
        paramsMap1.put("customer_id", customer_id);
        paramsMap1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramsMap1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramsMap1.put("session", session);
        // The JSON of these four pairs is sent as a single app_data parameter, and its MD5 feeds
        // the checksum below.
        String app_data = ConvertJson.simpleMapToJsonStr(paramsMap1);
        String url = AppConfig.getInstance().getUrl() + "lic_continue-get_customer_details";
        MLog.i("1111", (url + "--" + app_data.toString()));
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Joins the app secret, the MD5 of app_data and the timestamp in that order, then hashes
        // the result with getSha1. It uses the same app_data string and timestamp added above, so
        // those two must not change after this line.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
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
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // The code is compared as text, so a numeric 200 and the string "200" both
                    // match, because toString gives "200" for either.
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The views are filled only when data has more than three keys. A data
                        // object with three or fewer keys leaves every field as the layout shows
                        // it, while the dialog is still closed below.
                        if (data.length() > 3) {
                            tvCusName.setText(data.get("cus_name").toString().trim());
                            tvAddress.setText(data.get("address").toString().trim());
                            tvLicense.setText(data.get("license").toString().trim());
                            tvStopDate.setText(data.get("stop_date").toString().trim());
                            tvEndDate.setText((data.get("end_date").toString().trim()));
                            tvSquadron.setText(data.get("squadron").toString().trim());
                            tvCurStatus.setText(data.get("cur_status").toString().trim());
                            tvPhoneNumber.setText(data.get("tel").toString().trim());
                            keeperNama.setText(data.get("user").toString().trim());
                            // The handling squadron and the applicant are shown together as
                            // "squadron - apply_user".
                            tvBanlizhongdui.setText(data.get("squadron").toString().trim()+" - "+data.get("apply_user").toString().trim());
                            // A JSON null reads as the text "null" through toString, so it is
                            // caught by comparing strings and shown as blank.
                            if(!"null".equals(data.get("apply_time").toString().trim()))
                            {
                                tvBanlishijian.setText(data.get("apply_time").toString().trim());
                            }
                            else
                            {
                                tvBanlishijian.setText("");
                            }
                            // name turns a missing value into 无, and nameSchool also appends 附近 to
                            // any real value.
                            distanceSchool.setText(name(data.get("distance").toString().trim()));
                            concreteState.setText(nameSchool(data.get("school").toString().trim()));
                            breakNumber.setText(name(data.get("vio_number").toString().trim()));
                            warnType.setText(name(data.get("notice").toString().trim()));
                            String remark = data.get("remark").toString().trim();
                            // The remark shows blank, not 无, when it is empty or a JSON null.
                            if (remark == null || remark.length() == 0 || "null".equals(remark)) {
                                tvRemark.setText("");
                            } else {
                                tvRemark.setText(remark);
                            }
                            // Both banner URLs join head_url and a path directly, with no
                            // separator added; for example "h/" and "a.jpg" give "h/a.jpg".
                            String imageUrl = data.get("head_url").toString().trim() + data.get("image").toString().trim();
                            String photoUrl = data.get("head_url").toString().trim() + data.get("photo").toString().trim();

                            List<BannerItem> list = new ArrayList<>();
                            BannerItem item = new BannerItem();
                            item.setImage(imageUrl);
                            item.setTitle("");
                            list.add(item);
                            BannerItem item1 = new BannerItem();
                            item1.setImage(photoUrl);
                            item1.setTitle("");
                            list.add(item1);
                            // The factory is set before setDataList so that each BannerItem can be
                            // turned into a view; the banner gets exactly two items, image then
                            // photo.
                            baseMessageBannerview.setViewFactory(new BannerViewFactory());
                            baseMessageBannerview.setDataList(list);
                            baseMessageBannerview.start();
                        }

                    } else {
                        // Any non-200 code shows the server's message first, and then the
                        // code-specific handling runs.
                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("K500".equals(code)) {

                        } else if ("306".equals(code)) {
                            // For code 306, every stored Login row is cleared, LoginActivity is
                            // opened, and this screen is closed.
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(NotifiedMessageActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("JSON解析错误", e.getMessage());
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only shows up in the log line of exceptionMsg's last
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
    //轮播图
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        /**
         * Builds a new ImageView for each banner item and loads item.image into it with Glide,
         * with disk caching turned off. Loading through the application context ties the request
         * to the application rather than to this activity.
         */
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            Glide.with(container.getContext().getApplicationContext())
                    .load(item.image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
            return imageView;
        }
    }

    //空值显示为“无”
    private String name(String s)
    {
        // Returns 无 for null, for empty text, or for the text "null" that a JSON null gives; any
        // other value comes back unchanged, so "3" stays "3".
        if(s==null || "null".equals(s) || s.length()==0)
        {
            return "无";
        }
        return s;
    }
    //转换附近
    private String nameSchool(String s)
    {
        // Uses the same empty rules as name, but appends 附近 to a real value, so "A" becomes "A附近".
        if(s==null || "null".equals(s) || s.length()==0)
        {
            return "无";
        }
        return s+"附近";
    }

    /**
     * Checks the NoHttp failure types in order and shows one matching toast; msg is used only in
     * the log of the final catch-all branch.
     */
    public void exceptionMsg(Exception exception, String msg) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(NotifiedMessageActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(NotifiedMessageActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(NotifiedMessageActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(NotifiedMessageActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(NotifiedMessageActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {

            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(NotifiedMessageActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    private void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user; the tel: URI is built from the raw text shown on screen.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Dials only when the first result is a grant. An empty result array, which
                // happens when the permission request is interrupted, or a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(tvPhoneNumber.getText().toString());
                }
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the screen, the same as the confirm button.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
