/*
 * Shows one merchant's licence record fetched from the server and routes the user on to a
 * follow-up form screen chosen by the launching Intent's "flag" extra. onCreate reads the extras
 * and opens the "eqb" and "qqYqb" preference files. It takes the session from the first stored
 * Login row, binds the views, and fires selectdoubtexpressTask1. That request fills the text views
 * and a two-image banner, and copies the record into "eqb". The next button then opens
 * BianGengZhengJianActivity or TingYeZhengJianActivity, or calls getOederData for flag "6". A
 * "306" reply code on either request clears the Login table and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.example.zsk.myapplication.view.CommonDialog;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one licence holder, driven by the extras flag, licenceNum, zhuangtai and nature.
 * ButterKnife binds the annotated views. The phone number view, the call icon and the next button
 * are looked up by hand with findViewById.
 */
public class TingYeCustomerActivity extends AppCompatActivity {
    /**
     * Call icon. It is not bound by ButterKnife; initView looks it up and initListener gives it
     * the same dial action as the phone number text.
     */
    ImageView ivCallPhone;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.base_message_bannerview)
    BannerView baseMessageBannerview;
    @BindView(R.id.tv_cus_name)
    TextView tvCusName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_concrete_state)
    TextView concreteState;
    @BindView(R.id.tv_keeper_name)
    TextView keeperName;
    @BindView(R.id.tv_break_number)
    TextView breakNumber;
    @BindView(R.id.tv_cur_status)
    TextView tvCurStatus;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_stop_date)
    TextView tvStopDate;
    @BindView(R.id.tv_cur_status_title)
    TextView statusTitle;
    @BindView(R.id.tv_warn_type)
    TextView warnType;
    @BindView(R.id.tv_license)
    TextView tvLicense;
    @BindView(R.id.tv_squadron)
    TextView tvSquadron;
    @BindView(R.id.tv_distance_school)
    TextView distanceSchool;
    @BindView(R.id.tv_distance_school_title)
    TextView distanceTitle;
    /**
     * Holds the phone number from the server reply. Both call click handlers and
     * onRequestPermissionsResult read their number back from this view's text.
     */
    TextView tvPhoneNumber;

    /**
     * editor writes to the "eqb" file and editor2 to the "qqYqb" file. Values reach the next
     * screens through these files, and the Intents mostly carry only the flag.
     */
    private SharedPreferences.Editor editor,editor2;
    private SharedPreferences sharedPreferences,sharedPreferences2;
    /**
     * Session token from the first Login row in the local database. It stays "" when the table is
     * empty and is sent inside app_data on both requests.
     */
    private String session = "";
    /**
     * Created in onCreate. onBackPressed cancels and stops it, so requests still queued at that
     * point never reach their listeners.
     */
    public RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private Button nextButton;
    private String need_con = "";
    private String custName = "";
    private String business_name = "";
    private String business_address = "";
    private String longitude = "";
    private String latitude = "";
    private String corporation = "";
    private String addr = "";
    private String tel = "";
    private String customer_id = "";
    private String zhuangtai = "";
    private String licenceNum = "";
    /**
     * Mode of this screen, set from the "flag" extra. It picks the action bar title in onCreate
     * and the target screen in the next button handler.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banzheng_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//将应用程序图标变为返回图标
        //注册eventbus
        EventBus.getDefault().register(this);
        //控件绑定
        ButterKnife.bind(this);
        //接收启动Intent传递的数据
        Intent intent = this.getIntent();
        // The launching Intent must carry flag, licenceNum and zhuangtai. If an extra is absent,
        // getStringExtra returns null and the toString call throws before the screen is built.
        flag = intent.getStringExtra("flag").toString().trim();
        licenceNum = intent.getStringExtra("licenceNum").toString().trim();
        zhuangtai = intent.getStringExtra("zhuangtai").toString().trim();
        nextButton = (Button) findViewById(R.id.bt_next);

        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
        sharedPreferences2 = getSharedPreferences("qqYqb", MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        editor2.commit();
        // The checks are independent ifs, so a flag other than "1", "2", "3" or "6" (for example
        // "5") leaves the default title in place.
        if ("1".equals(flag)) {
            actionBar.setTitle("停业");
        }
        if ("2".equals(flag)) {
            actionBar.setTitle("歇业");
        }
        if ("3".equals(flag)) {
            actionBar.setTitle("恢复营业");
        }
        if ("6".equals(flag)) {
            actionBar.setTitle("延续");
        }
        // "nature" is copied straight into "eqb". If the extra is absent, null is stored under
        // that key.
        String nature = intent.getStringExtra("nature");
        editor.putString("nature",nature);
        editor.commit();
        //NoHttp 请求队列来管理请求
        requestQueue = NoHttp.newRequestQueue();
        //加载中... 布局
        dialogLoading = new HkDialogLoading(this);
        //初始化数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        AppConfig.getInstance().getAppSecret();
        loginDao = daoSession.getLoginDao();
        // Only the first row is used. With several rows, the session and province of any row after
        // the first are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // initView must run before initListener, because the listeners are attached to
        // tvPhoneNumber and ivCallPhone, which initView assigns.
        initView();
        initListener();
        //网络请求获取数据
        selectdoubtexpressTask1();
    }

    private void initView() {
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number111);
        nextButton = (Button) findViewById(R.id.bt_next);
        ivCallPhone = (ImageView) findViewById(R.id.iv_call_phone111);

        if (Constant.permissionCheck) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the customer record for licenceNum. On a "200" reply it fills the views, the banner
     * and the "eqb" preferences. The request is signed with a time-based checksum built from the
     * same app_data string that is sent.
     */
    private void selectdoubtexpressTask1() {
        long timeIn = System.currentTimeMillis();
        // Seconds since the epoch as a decimal string, from integer division. For example,
        // 12345678 ms becomes "12345".
        String time = timeIn / 1000 + "";

        // The four fields go into one JSON string, app_data. The exact same string is hashed for
        // the checksum, so it must not be rebuilt between the two uses.
        Map<String, String> map = new HashMap<>();
        map.put("license", licenceNum);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String url = AppConfig.Url + "wx_certificate-get_customerinfo";
        // app_data 含 session，不写入日志
        MLog.i("1111", url);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + time). With secret "s", MD5 "m" and
        // time "12345", SHA-1 is taken over "sm12345".
        String checkSum = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time;
        checkSum = Utils.getSha1(checkSum);
        request.add("checksum", checkSum);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil returns a context. Otherwise
        // NoHttp's default socket factory stays in use.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL证书。
        }
        // The request id is 0. onStart shows the loading dialog, and each path through onSucceed
        // and onFailed cancels it, including the catch block.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("result", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    // get throws a JSONException when "code" or "msg" is absent. The catch below
                    // shows the parse-error toast instead.
                    String code = result.get("code").toString();
                    String msg = result.get("msg").toString();
                    if ("200".equals(code)) {
                        // Only the first element of "data" is read. An empty array leaves every
                        // view and preference unchanged, though the dialog is still cancelled.
                        JSONArray jsonArray = result.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            custName = jsonObject.get("customer").toString().trim();//企业名称
                            business_name = jsonObject.get("shopname").toString().trim();//经营场所
                            business_address = jsonObject.get("address").toString().trim();
                            longitude = jsonObject.get("longitude").toString().trim();
                            latitude = jsonObject.get("latitude").toString().trim();
                            tvCusName.setText(custName);
                            addr = jsonObject.get("address").toString().trim();
                            tvAddress.setText(addr);
                            // licenceNum is replaced with the server's value. The next button's
                            // flows and getOederData therefore send the licence as returned here,
                            // not as passed in.
                            licenceNum = jsonObject.get("license").toString().trim();
                            tvLicense.setText(licenceNum);
                            // name() turns a missing squadron into "无". JSONObject.get returns
                            // JSONObject.NULL for JSON null, and its toString is "null", which
                            // name() also catches.
                            tvSquadron.setText(name(jsonObject.get("squadron").toString().trim()));
                            tel = jsonObject.get("tel").toString().trim();
                            tvPhoneNumber.setText(tel);
                            corporation = jsonObject.get("user").toString().trim();
                            keeperName.setText(corporation);
                            //获取图片
                            String ivHead = jsonObject.get("image_head").toString().trim()+jsonObject.get("image").toString().trim();
                            String ivFace = jsonObject.get("image_head").toString().trim()+jsonObject.get("photo").toString().trim();
                            //设置轮播图
                            List<BannerItem> images = new ArrayList<>();
                            BannerItem bannerItem1 = new BannerItem();
                            bannerItem1.setImage(ivHead);
                            bannerItem1.setTitle("");
                            images.add(bannerItem1);
                            //SharedPreferences设置数据
                            editor.putString("image",ivHead);
                            editor.putString("photo",ivFace);

                            editor.putString("business_name",business_name);
                            editor.putString("business_address",business_address);
                            editor.putString("longitude",longitude);
                            editor.putString("latitude",latitude);
                            editor.putString("custName",custName);
                            editor.putString("corporation",corporation);
                            editor.putString("tel",tel);
                            editor.putString("licenceNum",licenceNum);
                            editor.putString("addr",addr);
                            editor.putString("qiyemingcheng",custName);
                            editor.putString("jingyingzhe",corporation);
                            editor.putString("lianxiren",corporation);
                            editor.putString("lianxitel",tel);
                            editor.putString("phoneNumber",tel);

                            editor.commit();

                            BannerItem bannerItem2 = new BannerItem();
                            bannerItem2.setImage(ivFace);
                            bannerItem2.setTitle("");
                            images.add(bannerItem2);

                            // Two banner items, the "image" photo and then the "photo" photo.
                            // BannerViewFactory turns each into an ImageView before start begins
                            // the rotation.
                            baseMessageBannerview.setViewFactory(new BannerViewFactory());//这里的实现在下方
                            baseMessageBannerview.setDataList(images);
                            baseMessageBannerview.start();
                        }
                    } else {
                        // Every non-"200" reply shows the server's msg. Only "306" also signs the
                        // user out.
                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("K500".equals(code)) {

                        }
                        // "306" deletes every stored Login row, so the next launch has no session,
                        // and replaces this screen with LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent in = new Intent(TingYeCustomerActivity.this, LoginActivity.class);
                            startActivity(in);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks a toast text by exception type. The log line after it records
                // the exception text under this class's tag.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("TingYeCustomerActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * Returns "无" for null, the literal "null" or an empty string, and otherwise returns the text
     * as is.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "".equals(name)) {
            name = "无";
        }
        return name;
    }

    /**
     * Like name(), but appends "附近" to real values. For example, "X" becomes "X附近", while ""
     * becomes "无".
     */
    private String nameSchool(String name) {
        if (name == null || "null".equals(name) || "".equals(name)) {
            name = "无";
        } else {
            name += "附近";
        }
        return name;
    }

    //请求的异常信息打印
    public void exceptionMsg(Exception exception, String msg) {
        // The instanceof checks run in order and the first match wins. Anything not listed falls
        // through to the generic message, and msg is used only in that fallback log line.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //收到非0类型的事件时关闭界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        // Any event whose type is not 0 closes this screen. Type 0 is ignored.
        int type = eventModel.getType();
        if (type != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the subscriber method no longer receives
        // events after the activity is destroyed.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击事件
     */
    private void initListener() {
        // bt_next登记点击
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // companyName and zhuangtai are committed before any screen opens, so they are
                // already in "eqb" whichever branch is taken.
                editor.putString("companyName", custName);

                editor.putString("zhuangtai",zhuangtai);

                editor.commit();
                // "5" opens the change form directly. "6" first asks the server for earlier data,
                // and that reply opens the form. Every other flag opens TingYeZhengJianActivity.
                // In each case only the flag is passed as an extra here.
                if ("5".equals(flag)){
                    Intent intent = new Intent(TingYeCustomerActivity.this, BianGengZhengJianActivity.class);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                } else if ("6".equals(flag)){
                    getOederData();
                }else {
                    Intent intent = new Intent(TingYeCustomerActivity.this, TingYeZhengJianActivity.class);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                }
            }
        });
        //tv_phone_number电话
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打电话
                MLog.i((tvPhoneNumber.getText().toString()));
                // An empty number shows a toast instead of dialling. Any non-empty text, even a
                // malformed one, goes to callPhone.
                String text = tvPhoneNumber.getText().toString();
                if (!"".equals(text)) {
                    callPhone(text);
                } else {
                    Toast.makeText(TingYeCustomerActivity.this, "无电话号码或电话格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i((tvPhoneNumber.getText().toString()));
                String text = tvPhoneNumber.getText().toString();
                if (!"".equals(text)) {
                    callPhone(text);
                } else {
                    Toast.makeText(TingYeCustomerActivity.this, "无电话号码或电话格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取延续商户之前采集的信息
     */
    private void getOederData() {
        // Fetches data collected earlier for a continuation ("6") merchant. It uses the same
        // signed app_data, time and checksum scheme as selectdoubtexpressTask1 against a different
        // endpoint, then lets the user reuse or discard that data.
        long timeIn = System.currentTimeMillis();
        String time = timeIn / 1000 + "";

        Map<String, String> map = new HashMap<>();
        map.put("license", licenceNum);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String url = AppConfig.Url + "wx_certificate-get_continue_customer_info";
        // app_data 含 session，不写入日志
        MLog.i("1111", url);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", time);
        String checkSum = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time;
        checkSum = Utils.getSha1(checkSum);
        request.add("checksum", checkSum);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL证书。
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("result", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    String code = result.get("code").toString();
                    if ("200".equals(code)) {
                        // Here "data" is a single object, not an array. optString returns "" for
                        // any missing key, so an absent field gives a bare url_head prefix.
                        JSONObject object = result.optJSONObject("data");
                        String ivHead = object.optString("url_head") + object.optString("photo_url");
                        final String ivFace = object.optString("url_head") + object.optString("idcard_face");
                        final String ivBack = object.optString("url_head") + object.optString("idcard_back");
                        // The dialog decides what BianGengZhengJianActivity receives. "是" passes
                        // the stored identity fields and images and saves them to "qqYqb". "否"
                        // passes empty strings and clears the saved URL keys and contact_tel.
                        new CommonDialog.Builder(TingYeCustomerActivity.this, 1, false)
                                .setTitle("提示")
                                .setMessage("该商户之前有采集信息，是否使用")
                                .setPositiveButton("是", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TingYeCustomerActivity.this, BianGengZhengJianActivity.class);
                                        intent.putExtra("flag", flag);
                                        intent.putExtra("ivHead", ivHead);
                                        intent.putExtra("ivFace", ivFace);
                                        intent.putExtra("ivBack", ivBack);
                                        intent.putExtra("name", object.optString("name"));
                                        intent.putExtra("sex", object.optString("sex"));
                                        intent.putExtra("nation", object.optString("nation"));
                                        intent.putExtra("idcard_number", object.optString("idcard_number"));
                                        intent.putExtra("address", object.optString("address"));
                                        intent.putExtra("agencies", object.optString("agencies"));
                                        intent.putExtra("val_date", object.optString("val_date"));

                                        // ivHead is saved under both touxiang and zmzp, and ivFace
                                        // under fmzp. The raw relative paths go under headurl,
                                        // faceurl and backurl.
                                        editor2.putString("touxiang",ivHead);
                                        editor2.putString("zmzp",ivHead);
                                        editor2.putString("fmzp",ivFace);
                                        editor2.putString("headurl",object.optString("photo_url"));
                                        editor2.putString("faceurl",object.optString("idcard_face"));
                                        editor2.putString("backurl",object.optString("idcard_back"));
                                        editor2.putString("contact_tel",object.optString("contact_tel"));

                                        editor2.commit();

                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("否", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TingYeCustomerActivity.this, BianGengZhengJianActivity.class);
                                        intent.putExtra("flag", flag);
                                        intent.putExtra("ivHead", "");
                                        intent.putExtra("ivFace", "");
                                        intent.putExtra("ivBack", "");
                                        intent.putExtra("name", "");
                                        intent.putExtra("sex", "");
                                        intent.putExtra("nation", "");
                                        intent.putExtra("idcard_number", "");
                                        intent.putExtra("address", "");
                                        intent.putExtra("agencies", "");
                                        intent.putExtra("val_date", "");
                                        // Only the URL keys and contact_tel are cleared. touxiang,
                                        // zmzp and fmzp keep whatever an earlier "是" stored.
                                        editor2.putString("headurl","");
                                        editor2.putString("faceurl","");
                                        editor2.putString("backurl","");
                                        editor2.putString("contact_tel","");
                                        editor2.commit();
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        if ("K500".equals(code)) {
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent in = new Intent(TingYeCustomerActivity.this, LoginActivity.class);
                            startActivity(in);
                            finish();
                        }
                        // "400" skips the dialog and opens the change form with empty image
                        // extras. The identity extras are not set at all.
                        if ("400".equals(code)) {
                            Intent intent = new Intent(TingYeCustomerActivity.this, BianGengZhengJianActivity.class);
                            intent.putExtra("flag", flag);
                            intent.putExtra("ivHead", "");
                            intent.putExtra("ivFace", "");
                            intent.putExtra("ivBack", "");
                            startActivity(intent);
                        }
                    }
                    dialogLoading.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("TingYeCustomerActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    //轮播图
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

    //标题栏返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen. Other menu items
            // go to the default handling.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //拨打电话
    private void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialler with the number filled in and does not place the call. For
        // example, "12345" becomes the URI "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    //动态请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 1, the shown number is dialled only when the first result is
        // PERMISSION_GRANTED. Other codes, empty results and denials do nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(tvPhoneNumber.getText().toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending requests are cancelled and the queue is stopped before leaving, so no reply
        // callback updates this screen afterwards. Constant.isClear is set to true at the same
        // time.
        requestQueue.cancelAll();
        requestQueue.stop();
        Constant.isClear = true;
        finish();
    }
}
