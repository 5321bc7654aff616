/*
 * Shows one customer's details fetched from the server. onCreate reads customer_id from the
 * intent, takes the session from the first stored Login row and sends one signed GET request
 * through a NoHttp queue. The response handler fills the text views, a two-image banner and the
 * phone number. On code 306 it instead deletes the stored logins and opens LoginActivity. Tapping
 * the number or its icon opens the dialer, an EventBus event of type 1 closes the screen, and
 * onDestroy unregisters and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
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
import com.yanzhenjie.nohttp.rest.Response;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MessageAllDetailActivity extends AppCompatActivity {
    /**
     * Sent to the server as the customer to look up; trimmed in onCreate.
     */
    private String customer_id="";
    /**
     * Token from the first stored Login row; it stays an empty string when no row exists and is
     * then sent empty.
     */
    private String session="";
    private HkDialogLoading  dialogLoading;
    private String province="";
    /**
     * Created in onCreate; cancelled and stopped both in onDestroy and in onBackPressed.
     */
    public RequestQueue requestQueue;
    @BindView(R.id.tv_cus_name) TextView tvCusName;//客户名称
    @BindView(R.id.tv_address) TextView tvAddress;//地址
    @BindView(R.id.tv_license) TextView tvLicense;//证件号码
    @BindView(R.id.tv_stop_date) TextView tvStopDate;//缴费截止日期
    @BindView(R.id.tv_end_date) TextView tvEndDate;//服务到期时间
    @BindView(R.id.tv_squadron) TextView tvSquadron;//所属中队
    @BindView(R.id.tv_cur_status) TextView tvCurStatus;//当前状态
    /**
     * These two views are not annotated for binding; onCreate assigns them with findViewById
     * before initListener uses them.
     */
    TextView tvPhoneNumber;//电话号码
    ImageView ivCallPhone;//拨打电话

    @BindView(R.id.tv_distance_school) TextView distanceSchool;
    @BindView(R.id.tv_break_number) TextView breakNumber;
    @BindView(R.id.tv_concrete_state) TextView concreteState;
    @BindView(R.id.tv_warn_type) TextView warnType;
    @BindView(R.id.base_message_bannerview) BannerView baseMessageBannerview;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_all_detail);
        ActionBar ab = getSupportActionBar();
        // Needs a theme with an action bar, since ab is used without a null check.
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        //接收传过来值
        customer_id = getIntent().getStringExtra("customer_id");
        // Without a customer_id extra, getStringExtra returns null and this call throws.
        customer_id  = customer_id.toString().trim();
        //订阅事件
        EventBus.getDefault().register(this);
        // Must follow setContentView so the annotated views exist in the hierarchy.
        ButterKnife.bind(this);
        tvPhoneNumber     = (TextView) findViewById(R.id.tv_phone_number111);
        ivCallPhone       = (ImageView) findViewById(R.id.iv_call_phone111);

        // initListener dereferences tvPhoneNumber and ivCallPhone, so it has to run after the two
        // lookups above.
        initListener();
        dialogLoading = new HkDialogLoading(this);
        requestQueue  = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and province keep their empty defaults.
        if(zm_userList.size()>0){
            session  =  zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // Sent last, once the dialog, queue, session and views it uses are all ready.
        selectdoubtexpressTask1();
    }

    private void selectdoubtexpressTask1() {
        // Whole seconds as a string, e.g. 12345678 ms gives "12345"; the same string goes into
        // check_app_time and the checksum.
        String timestamp=System.currentTimeMillis()/1000+"";
        Map<String,String> basicMap = new HashMap<>();
        basicMap.put("customer_id", customer_id);
        basicMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        basicMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        basicMap.put("session", session);
        //字符串
        String appData= ConvertJson.simpleMapToJsonStr(basicMap);
        String url = AppConfig.getInstance().getUrl()+"lic_continue-get_customer_details";
        MLog.i("1111",url+"--"+appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data",appData.toString());//传入数据
        request.add("check_app_time",timestamp);//传入时间戳
        // Checksum is SHA-1 over the app secret, then the MD5 of the JSON payload, then the
        // timestamp; changing app_data or the timestamp without recomputing this breaks the match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        request.add("AppKey",AppConfig.AppKey);
        //https安全用
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSL context the request keeps its default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0 comes back as i/what in each callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                // Shown on start; the success path and the failure path each cancel it.
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonObject_code = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject_code.toString());
                    // get(...).toString() turns a numeric 200 into "200" too, so both forms match;
                    // a missing code or message key throws and lands in the catch below.
                    String code = jsonObject_code.get("code").toString();
                    String message = jsonObject_code.get("message").toString();
                    if("200".equals(code)){
                        JSONObject st = jsonObject_code.getJSONObject("data");
                        int sh=st.length();
                        // Views are filled only when data has more than three keys; otherwise
                        // nothing is shown, though the dialog is still cancelled. Every key read
                        // below must be present, or get throws and the JSON error toast appears.
                        if(sh>3){
                            tvCusName   .setText(st.get("cus_name").toString().trim());
                            tvAddress   .setText(st.get("address").toString().trim());
                            tvLicense   .setText(st.get("license").toString().trim());
                            tvStopDate  .setText(st.get("stop_date").toString().trim());
                            tvEndDate   .setText(st.get("end_date") .toString().trim());
                            tvSquadron  .setText(st.get("squadron") .toString().trim());
                            tvCurStatus .setText(st.get("cur_status") .toString().trim());
                            tvPhoneNumber .setText(st.get("tel") .toString().trim());
                            // Both slides share the head_url prefix, e.g. head_url "/img/" and
                            // image "a.jpg" give "/img/a.jpg".
                            String xc= st.get("head_url").toString().trim()+st.get("image").toString().trim();
                            String zp= st.get("head_url").toString().trim()+st.get("photo").toString().trim();
                            List<BannerItem> dataList = new ArrayList<>();
                            BannerItem items = new BannerItem();
                            items.setImage(xc);
                            items.setTitle("");
                            dataList.add(items);
                            // A JSON null prints as "null", which name() turns into "无", just as
                            // it does an empty value.
                            distanceSchool.setText(name(st.get("distance").toString().trim()));
                            concreteState.setText(nameSchool(st.get("school").toString().trim()));
                            breakNumber.setText(name(st.get("vio_number").toString().trim()));
                            warnType.setText(name(st.get("notice").toString().trim()));
                            BannerItem items1 = new BannerItem();
                            items1.setImage(zp);
                            items1.setTitle("");
                            dataList.add(items1);
                            // Two slides, the image first and the photo second, each turned into a
                            // view by BannerViewFactory.
                            baseMessageBannerview.setViewFactory( new BannerViewFactory());
                            baseMessageBannerview.setDataList(dataList);
                            baseMessageBannerview.start();

                        }

                    }else {
                        // Any code other than 200 shows the server's message; K500 does nothing
                        // more.
                        Util.showToast(MainApplication.getInstance(), message);
                        if("K500".equals(code))
                        {

                        }else if("306".equals(code))
                        {
                            //清空数据库session
                            loginDao.deleteAll();
                            Intent intent = new Intent(MessageAllDetailActivity.this,LoginActivity.class);
                            startActivity(intent);
                            MessageAllDetailActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(),"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The message shown depends on the exception class; "updateTask" only appears in
                // the log of the fallback case.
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
     * Replaces null, the text "null" and the empty string with "无"; other values pass unchanged.
     */
    private String name(String st){
        if(st==null || "null".equals(st) || "".equals(st) ){
            st="无";

        }
        return st;
    }
    /**
     * Like name, but a real value gets "附近" appended, e.g. "X" becomes "X附近".
     */
    private String nameSchool(String st){
        if(st==null || "null".equals(st) || "".equals(st) ){
            st="无";
        }else{
            st=st+"附近";
        }
        return st;
    }
    /**
     * Checks the exception classes in order and shows the first matching message; anything
     * unmatched is logged with taskType and gets the generic error toast.
     */
    public void exceptionMsg(Exception exception, String taskType) {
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
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+taskType);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Delivered on the main thread; only type 1 closes the screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel updateUserInfoEvent) {
        if(1==updateUserInfoEvent.getType())
        {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, and cancelling the queue stops pending work
        // for this screen.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }
    //点击事件
    private void initListener() {
        MLog.i("44444444444");
        // Both listeners read the current text at click time, so they dial whatever the response
        // last wrote there.
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i(tvPhoneNumber.getText().toString());
                String phoneNumber = tvPhoneNumber.getText().toString();
                // Only the empty string is rejected; any other text, even one that is not a
                // number, goes to the dialer.
                if (!"".equals(phoneNumber)){
                    callPhone(phoneNumber);
                } else {
                    Toast.makeText(MessageAllDetailActivity.this,"无电话号码或电话格式不对",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i(tvPhoneNumber.getText().toString());
                String phoneNumber = tvPhoneNumber.getText().toString();
                if (!"".equals(phoneNumber)){
                    callPhone(phoneNumber);
                } else {
                    Toast.makeText(MessageAllDetailActivity.this,"无电话号码或电话格式不对",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so it
     * needs no call permission.
     */
    private void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * For request code 1, a granted result dials the number currently shown; other codes and
     * denials do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(tvPhoneNumber.getText().toString());
                }
        }
    }
    /**
     * Makes a new ImageView for each slide and loads the item's image with Glide through the
     * application context, with disk caching turned off.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        /**
         * create a new ImageView for BannerView every time
         */
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView iv = new ImageView(container.getContext());
            Glide.with(container.getContext().getApplicationContext())
                    .load(item.image)
                    .diskCacheStrategy( DiskCacheStrategy.NONE)
                    .into(iv);
            return iv;
        }
    }
    @Override
    public void onBackPressed() {
        // The base call finishes the activity, so onDestroy later runs cancelAll and stop a second
        // time.
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
