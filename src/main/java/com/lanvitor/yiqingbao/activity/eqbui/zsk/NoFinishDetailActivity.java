/*
 * Shows the details of one customer record fetched from the server, and lets the user go on to a
 * condition-handling screen or dial the customer's phone. onCreate runs its steps in a fixed
 * order. It binds the annotated views. initParms then reads the intent extras and the first stored
 * login, and creates the request queue. initView and initListener look up and wire the button,
 * phone text and call icon. Last, selectdoubtexpressTask1 sends a signed GET request, and its JSON
 * reply fills the text views and a two-image banner. The activity listens on EventBus for an event
 * that closes it, and it tears down the queue and subscription when destroyed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.BannerItem;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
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

public class NoFinishDetailActivity extends AppCompatActivity {

    /**
     * customer_id comes from the intent, while session and province come from the first stored
     * Login row. If the login table is empty they stay "", and the empty session is sent as is.
     */
    private String customer_id = "", session = "", province = "";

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
    /**
     * Not bound by annotation; initView assigns it with findViewById using its own id, and
     * ivCallPhone is found the same way.
     */
    TextView tvPhoneNumber;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_keeper_name)
    TextView keeperName;
    @BindView(R.id.tv_distance_school)
    TextView distanceSchool;
    @BindView(R.id.tv_break_number)
    TextView breakNumber;
    @BindView(R.id.tv_concrete_state)
    TextView concreteState;
    @BindView(R.id.tv_warn_type)
    TextView warnType;
    @BindView(R.id.tv_distance_school_title)
    TextView distanceTitle;

    @BindView(R.id.tv_cur_status_title)
    TextView statusTitle;

    @BindView(R.id.base_message_bannerview)
    BannerView baseMessageBannerview;

    ImageView ivCallPhone;
    /**
     * Looked up in initView with the same id as btNext, so both fields refer to the same button,
     * and the click listener is attached through this one.
     */
    private Button nextButton;

    /**
     * Intent extra deciding the next screen: "1" opens HandleConditionActivity, any other value
     * opens HandleCondition2Activity.
     */
    private String need_con = "";

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Only element 0 of this list is ever read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();

    /**
     * Created in initParms; cancelled and stopped in both onBackPressed and onDestroy so no reply
     * is handled after the screen closes.
     */
    public RequestQueue requestQueue;

    /**
     * Shown when the request starts, and cancelled on success, on a parse exception and on failure
     * alike.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_finish_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        //显示返回键，并监听
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Registered here and unregistered in onDestroy; while registered, destoryNoFinishActivity
        // receives EventModel posts.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // initParms must run before selectdoubtexpressTask1 because it creates requestQueue and
        // loads session. initView must run before initListener because the listeners attach to the
        // views it finds.
        initParms();
        initView();
        initListener();
        selectdoubtexpressTask1();
    }

    private void initParms() {
        Intent intent = getIntent();
        // Both extras must be present: getStringExtra returns null for a missing key, and toString
        // on it throws a NullPointerException out of onCreate.
        need_con = intent.getStringExtra("need_con").toString().trim();
        customer_id = intent.getStringExtra("customer_id").toString().trim();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and province keep their "" defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
    }

    private void initView() {
        tvPhoneNumber = findViewById(R.id.tv_phone_number111);
        nextButton = findViewById(R.id.bt_next);
        ivCallPhone = findViewById(R.id.iv_call_phone111);
        if (Constant.permissionCheck) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取商户详细信息
     */
    private void selectdoubtexpressTask1() {
        // Seconds since the epoch as a decimal string; for example, 12345678 ms becomes "12345".
        String current_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("customer_id", customer_id);
        paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramsMap.put("session", session);
        // The parameter map is serialized once into a JSON string. That string is sent as app_data
        // and is also the input to the checksum, so the two must stay identical.
        String json1 = ConvertJson.simpleMapToJsonStr(paramsMap);
        String stringRequestUrl = AppConfig.getInstance().getUrl() + "lic_continue-get_customer_details";
        Request<String> stringRequest = NoHttp.createStringRequest((stringRequestUrl), RequestMethod.GET);
        stringRequest.add("app_data", json1.toString());
        stringRequest.add("check_app_time", current_time);
        // The checksum is the SHA-1 of the app secret, the MD5 of the JSON and the timestamp,
        // concatenated in that order. The same current_time is sent as check_app_time, so changing
        // either sent value breaks the match.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json1.toString()) + current_time));
        AppConfig.getInstance();
        stringRequest.add("AppKey", AppConfig.AppKey);
        MLog.i("1111", stringRequestUrl);
        // A custom SSL socket factory is applied only when the helper returns a context; otherwise
        // the request uses the default one.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {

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
                    // A missing "code" or "message" key makes get() throw JSONException, which
                    // lands in the catch below as the parse-error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // "200" fills the screen. Any other code shows the server message, and "306"
                    // also wipes the stored login and sends the user to LoginActivity.
                    if ("200".equals(code)) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // The fields are filled only when data has more than three keys. Otherwise
                        // the dialog closes and the views keep their layout text. Any key read
                        // below that is absent throws and jumps to the catch.
                        if (dataJson.length() > 3) {
                            tvCusName.setText(dataJson.get("cus_name").toString().trim());
                            tvAddress.setText(dataJson.get("address").toString().trim());
                            tvLicense.setText(dataJson.get("license").toString().trim());
                            tvStopDate.setText(dataJson.get("stop_date").toString().trim());
                            tvEndDate.setText(dataJson.get("end_date").toString().trim());
                            tvSquadron.setText(dataJson.get("squadron").toString().trim());
                            // name() maps null, "null" and "" to "无". That value is drawn black
                            // with a grey title, and any real value turns both red; for example,
                            // cur_status "" shows "无" in black.
                            String status = name(dataJson.get("cur_status").toString().trim());
                            tvCurStatus.setText(status);
                            if ("无".equals(status)) {
                                tvCurStatus.setTextColor(Color.parseColor("#000000"));
                                statusTitle.setTextColor(Color.parseColor("#757575"));
                            } else {
                                tvCurStatus.setTextColor(Color.parseColor("#FF0000"));
                                statusTitle.setTextColor(Color.parseColor("#FF0000"));
                            }

                            tvPhoneNumber.setText(dataJson.get("tel").toString().trim());
                            keeperName.setText(dataJson.get("user").toString().trim());
                            // Both banner URLs are head_url with a file name appended; for
                            // example, head_url "p/" and image "a.jpg" give "p/a.jpg".
                            String name = dataJson.get("head_url").toString().trim() + dataJson.get("image").toString().trim();
                            String phote = dataJson.get("head_url").toString().trim() + dataJson.get("photo").toString().trim();
                            // The banner shows the image first and the photo second, since the
                            // items are added in that order.
                            List<BannerItem> list = new ArrayList<>();
                            BannerItem item = new BannerItem();
                            item.setImage(name);
                            item.setTitle("");
                            list.add(item);

                            String distance = name(dataJson.get("distance").toString().trim());
                            distanceSchool.setText(distance);
                            if ("无".equals(distance)) {
                                distanceSchool.setTextColor(Color.parseColor("#000000"));
                                distanceTitle.setTextColor(Color.parseColor("#757575"));
                            } else {
                                distanceSchool.setTextColor(Color.parseColor("#FF0000"));
                                distanceTitle.setTextColor(Color.parseColor("#FF0000"));
                            }
                            // nameSchool appends a suffix to a non-empty school value and
                            // otherwise yields "无", just as name() does.
                            concreteState.setText(nameSchool(dataJson.get("school").toString().trim()));
                            breakNumber.setText(name(dataJson.get("vio_number").toString().trim()));
                            warnType.setText(name(dataJson.get("notice").toString().trim()));
                            BannerItem item1 = new BannerItem();
                            item1.setImage(phote);
                            item1.setTitle("");
                            list.add(item1);
                            // The view factory must be set before setDataList and start, because
                            // it is what turns each BannerItem into a view.
                            baseMessageBannerview.setViewFactory(new BannerViewFactory());
                            baseMessageBannerview.setDataList(list);
                            baseMessageBannerview.start();
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {
                        }
                        if ("306".equals(code)) {
                            // Deleting every login row means the next initParms finds no session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(NoFinishDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached on every parsed reply, including non-200 codes, so the dialog never
                    // stays up after a response.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" tag only appears in the log line of exceptionMsg's fallback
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
     * For example, "X" becomes "X附近", while null, "null" or "" becomes "无".
     */
    private String nameSchool(String toString) {
        if (toString != null && !"null".equals(toString) && !"".equals(toString)) {
            return toString + "附近";
        }
        return "无";
    }

    private String name(String str) {
        if (str != null && !"null".equals(str) && !"".equals(str)) {
            return str;
        } else {
            return "无";
        }
    }

    /**
     * The first matching instanceof decides which toast appears. The checks cover NoHttp's
     * network, timeout, unknown-host, URL and cache errors, then Apache's ProtocolException.
     * Anything else is logged with the type tag and shows the generic error text.
     */
    public void exceptionMsg(Exception exception, String type) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(NoFinishDetailActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(NoFinishDetailActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(NoFinishDetailActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(NoFinishDetailActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(NoFinishDetailActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(NoFinishDetailActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread; any type other than 0 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel model) {
        if (model.getType() != 0) this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling pending requests stops the response callbacks from touching views after the
        // activity is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constant.permissionCheck is a shared static flag. Constant.flagBanzheng is set
                // false for need_con "1" and true otherwise, before the next activity starts.
                if (Constant.permissionCheck) {
                    if ("1".equals(need_con)) {
                        Constant.flagBanzheng = false;
                        Intent intent = new Intent(NoFinishDetailActivity.this, HandleConditionActivity.class);
                        intent.putExtra("need_con", need_con);
                        startActivity(intent);
                    } else {
                        Constant.flagBanzheng = true;
                        Intent intent = new Intent(NoFinishDetailActivity.this, HandleCondition2Activity.class);
                        intent.putExtra("need_con", need_con);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(NoFinishDetailActivity.this, "不是本中队管辖商户，无权限访问", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Dials whatever the phone text shows: the reply's "tel" once loaded, or the layout's
        // initial text before that. It shows a toast only when the text is empty.
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i(tvPhoneNumber.getText().toString());
                String number = tvPhoneNumber.getText().toString();
                if (!"".equals(number)) {
                    callPhone(number);
                } else {
                    Toast.makeText(NoFinishDetailActivity.this, "无电话号码或电话格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same behaviour as tapping the phone number text.
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i(tvPhoneNumber.getText().toString());
                String number = tvPhoneNumber.getText().toString();
                if (!"".equals(number)) {
                    callPhone(number);
                } else {
                    Toast.makeText(NoFinishDetailActivity.this, "无电话号码或电话格式不对", Toast.LENGTH_SHORT).show();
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
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
     * confirm the call.
     */
    private void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled, and it dials the current phone text if the first
        // permission in the result was granted.
        if (requestCode == 1) { //请求码
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(tvPhoneNumber.getText().toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The queue is also stopped here, and
        // the shared static Constant.isClear flag is set true before onDestroy runs.
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
        Constant.isClear = true;
        finish();
    }

    /**
     * Creates one ImageView per banner item and loads item.image with Glide using the application
     * context. Disk caching is turned off, so each image comes from memory or the network.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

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
}
