/*
 * Shows the stored details of one shop licence record, lets the user open screens that change
 * parts of it, and sends the changes back. onCreate takes customer_id from the launching intent,
 * initData sets up preferences, the request queue, the session from the first stored Login row and
 * which change entries are visible, then selectdoubtexpressTask1 fetches the record;
 * RequestMessageResult writes the JSON into the bound views and into fields such as detail_id,
 * coordinates and image paths. Change screens are started for a result, and on return the edited
 * values are read back from the "eqb" shared preferences. nextButtonClickListener sends those
 * preference values as one signed request and, on success, posts EventModel(1), which closes this
 * screen and any other subscriber.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.model.InterApi;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMessageFinishActivity extends AppCompatActivity {

    @BindView(R.id.tv_message_all_address)
    TextView tvMessageAllAddress;
    @BindView(R.id.tv_message_all_effect_date)
    TextView tvMessageAllEffectDate;
    @BindView(R.id.tv_message_all_effitive_date)
    TextView effitiveDate;
    @BindView(R.id.et_phone)
    TextView telPhone;
    @BindView(R.id.tv_message_all_idnumber)
    TextView tvMessageAllIdnumber;
    @BindView(R.id.tv_message_all_name)
    TextView tvMessageAllName;
    @BindView(R.id.iv_message_all_back)
    ImageView ivMessageAllBack;
    @BindView(R.id.iv_message_all_frond)
    ImageView ivMessageAllFrond;
    @BindView(R.id.iv_message_all_head)
    ImageView ivMessageAllHead;
    @BindView(R.id.iv_message_all_sign)
    ImageView ivMessageAllSign;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.shopnamber)
    TextView shopnamber;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandWrite;
    @BindView(R.id.tv_change_selfmessage)
    TextView tvChangeSelfmessage;
    @BindView(R.id.tv_change_hand_address)
    TextView changeAddressBt;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.base_message_detail_layout)
    LinearLayout baseMessageDetailLayout;
    @BindView(R.id.tv_message_change_address)
    TextView changeAddress;
    @BindView(R.id.tv_message_all_sign_department)
    TextView signDepartMent;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_reg_number)
    TextView changereg_number;
    @BindView(R.id.tv_message_all_remark)
    TextView remarkText;
    @BindView(R.id.tv_banlishijian)
    TextView tvBanlishijian;

    @BindView(R.id.tv_banlizhongdui)
    TextView tvBanlizhongdui;



    private LinearLayout baseMessageLayout;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    public RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * "0" makes the three change entries visible in initData; any other value, or no extra at all,
     * hides them.
     */
    private String way = "";
    private String customer_id = "";
    /**
     * Stays empty when no Login row is stored; it is still sent in app_data, and the server
     * answers code 306 when a session is not accepted.
     */
    private String session = "";
    private String province = "";
    private Intent intent;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Fixed order head, ID front, ID back, signature; setPicture indexes into it, so index 3 is
     * the signature image.
     */
    private ImageView[] imageViews;
    /**
     * Holds the head, ID front and ID back URLs in that order; the position must match the
     * currentItem values used in bigPictureOnClickLisenter.
     */
    private List<String> bigPictureList;
    /**
     * Base URL from the server that is put in front of each relative image path below, e.g.
     * url_head plus photo_url gives the full head photo address.
     */
    private String url_head = "";
    private String photo_url = "";
    private String idcard_face = "";
    private String idcard_back = "";
    private String sign_url = "";
    private String applyAddress;
    private String sitePermissions;
    private String detail_id;
    private String longitude;
    private String latitude;
    private String apply_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_message_detail);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        // The launching intent must carry a customer_id extra; calling toString on a missing extra
        // throws a NullPointerException before the screen is built.
        customer_id = getIntent().getStringExtra("customer_id").toString().trim();
        // initView and initData must run before the request, because the request uses
        // requestQueue, dialogLoading, session and sharedPreferences that initData creates.
        initView();
        initData();
        selectdoubtexpressTask1();

    }
    private void selectdoubtexpressTask1() {
        // Seconds since the epoch as text, e.g. 1234567890123 ms gives "1234567890"; the same
        // string goes into the checksum and the request so the server can recompute it.
        String check_app_time1 = System.currentTimeMillis() / 1000 + "";
        Map<String, String> app_data_map1 = new HashMap<>();
        app_data_map1.put("customer_id", customer_id);
        app_data_map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data_map1.put("session", session);
        // app_data is the JSON form of the map; both the request parameter and the checksum use
        // this exact string, so changing the map changes the checksum.
        String app_data1 = ConvertJson.simpleMapToJsonStr(app_data_map1);
        String url1 = AppConfig.getInstance().getUrl() + "lic_continue-get_customer_details";

        MLog.i("1111", url1);
        Request<String> request1 = NoHttp.createStringRequest(url1, RequestMethod.GET);

        request1.add("app_data", app_data1.toString());
        request1.add("check_app_time", check_app_time1);
        // Signature is SHA-1 of the app secret followed by the MD5 of app_data followed by the
        // time string, so the secret itself is never sent.
        request1.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data1.toString()) + check_app_time1));
        request1.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is applied only when SSLContextUtil provides a context;
        // otherwise NoHttp's default is used.
        if (sslContext != null)
            request1.setSSLSocketFactory(sslContext.getSocketFactory());
        // The what value 0 marks this details request; the submit request uses 1 on the same
        // queue.
        requestQueue.add(0, request1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                RequestMessageResult(response);

            }


            // On failure the error type picks a toast, and the loading dialog is closed here
            // because onFinish does nothing.
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");

                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            // Empty on purpose for this request: the dialog is closed in RequestMessageResult or
            // onFailed instead.
            @Override
            public void onFinish(int what) {

            }
        });

    }

    /**
     * Parses the details response; every path out of this method, including the catch, cancels the
     * loading dialog.
     */
    private void RequestMessageResult(Response<String> response) {
        try {
            MLog.i("photoFile", response.get().toString());
            JSONObject jsonObject = new JSONObject(response.get().toString());
            MLog.i("photoFile", jsonObject.toString());
            // The envelope always carries code and message; a missing key throws and ends in the
            // catch block's toast.
            String code = jsonObject.get("code").toString();
            String message = jsonObject.get("message").toString();

            if ("200".equals(code)) {
                JSONObject data = jsonObject.getJSONObject("data");
                // The data object must hold more than three keys before any field is read; a
                // smaller object leaves the views empty without an error.
                if(data.length()>3){
                    shopname.setText(data.get("user").toString().trim()+" - "+data.get("cus_name").toString().trim());
                    shopnamber.setText(data.get("license").toString().trim());
                    address.setText(data.get("address").toString().trim());
                    tvMessageAllEffectDate.setText(data.get("end_date").toString().trim());

                    // Each get call throws if its key is absent, so one missing field stops
                    // filling the rest and falls to the catch block.
                    tvBanlizhongdui.setText(data.get("squadron").toString().trim()+" - "+data.get("apply_user").toString().trim());
                    tvBanlishijian.setText(data.get("apply_time").toString().trim());
                    remarkText.setText(data.get("remark").toString().trim());
                    changereg_number.setText(data.get("reg_number").toString().trim());

                    JSONObject detail = data.getJSONObject("detail");
                    // An empty detail object means no person data yet; the dialog is closed here
                    // because the return skips the cancel at the end.
                    if(detail.length()==0){
                        dialogLoading.cancel();
                        return;
                    }
                    // Person fields are read only when detail has more than five keys; with one to
                    // five keys nothing from it is shown.
                    if(detail.length()>5){
                        tvMessageAllName.setText(detail.get("name").toString().trim()+"  ("+detail.get("sex").toString().trim()+")");
                        tvMessageAllAddress.setText(detail.get("address").toString().trim());
                        url_head=detail.get("url_head").toString().trim();
                        photo_url=detail.get("photo_url").toString().trim();
                        idcard_face=detail.get("idcard_face").toString().trim();
                        idcard_back=detail.get("idcard_back").toString().trim();
                        sign_url=detail.get("sign_url").toString().trim();
                        signDepartMent.setText(detail.get("agencies").toString().trim());
                        effitiveDate.setText(detail.get("val_date").toString().trim());
                        tvMessageAllIdnumber.setText(detail.get("idcard_number").toString().trim());
                        telPhone.setText(detail.get("contact_tel").toString().trim());
                        applyAddress=detail.get("apply_address").toString().trim();
                        sitePermissions=detail.get("site_permissions").toString().trim();
                        changeAddress.setText(detail.get("apply_address").toString().trim());
                        detail_id=detail.get("id").toString().trim();
                        // The change screens (WriteByHandleActivity, MapAddressActivity) read these ids from the preferences.
                        sharedPreferences.edit().putString("customer_id", customer_id).putString("detail_id", detail_id).commit();
                        longitude=detail.get("longitude").toString().trim();
                        latitude=detail.get("latitude").toString().trim();
                        apply_address=detail.get("apply_address").toString().trim();
                        // Disk caching is off so a replaced image at the same URL is fetched
                        // again; a failed load shows the default picture.
                        Glide.with(this).load(url_head+photo_url).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_picture).into(ivMessageAllHead);
                        Glide.with(this).load(url_head+idcard_face).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_picture).into(ivMessageAllFrond);
                        Glide.with(this).load(url_head+idcard_back).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_picture).into(ivMessageAllBack);
                        Glide.with(this).load(url_head+sign_url).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_picture).into(ivMessageAllSign);
                        // Added without clearing, so the list keeps the head, front, back order
                        // only because this runs once per screen.
                        bigPictureList.add(url_head+photo_url);
                        bigPictureList.add(url_head+idcard_face);
                        bigPictureList.add(url_head+idcard_back);
                    }

                }

            } else {
                Util.showToast(MainApplication.getInstance(), message);
                if ("K500".equals(code)) {

                }
                // Code 306 clears every stored Login row and sends the user to the login screen,
                // closing this one.
                if ("306".equals(code)) {
                    //  session失效
                    loginDao.deleteAll();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            // Reached for both the success and the non-200 paths, so the dialog does not stay
            // open.
            dialogLoading.cancel();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JSON解析错误", e.getMessage());
            dialogLoading.cancel();
            Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
        }

    }

    // 统计异常信息分类
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {// 未知错误
            // Only the unknown case logs, using the caller's tag to tell which request failed.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * baseMessageLayout is the same view as the bound baseMessageDetailLayout; tapping it opens
     * the full detail screen for this customer_id.
     */
    private void initView() {
        baseMessageLayout = (LinearLayout) findViewById(R.id.base_message_detail_layout);
        baseMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopMessageFinishActivity.this, MessageAllDetailActivity.class);
                intent.putExtra("customer_id",customer_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens an image preview through the implicit action "fresh.img.preview", which some installed
     * activity must handle or startActivity throws.
     */
    @OnClick(value = {R.id.iv_message_all_head, R.id.iv_message_all_frond, R.id.iv_message_all_back})
    public void bigPictureOnClickLisenter(View view) {

        Intent intent1 = new Intent("fresh.img.preview");
        // Before the details response fills the list, the array sent is empty.
        intent1.putExtra("images", bigPictureList.toArray(new String[bigPictureList.size()]));

        // currentItem is the tapped image's position in bigPictureList: 0 head, 1 ID front, 2 ID
        // back.
        switch (view.getId()) {
            case R.id.iv_message_all_head:
                intent1.putExtra("currentItem", 0);
                break;
            case R.id.iv_message_all_frond:
                intent1.putExtra("currentItem", 1);
                break;
            case R.id.iv_message_all_back:
                intent1.putExtra("currentItem", 2);
                break;
        }

        startActivity(intent1);

    }

    /**
     * Runs on the main thread because it calls finish; type 1 is also posted by this class after a
     * successful submit, which closes this and every other subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryShopMessageActivity(EventModel eventModel) {
        if (1 == eventModel.getType())
            finish();
    }

    //在onDestroy执行的时候反注册
    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from calling a destroyed activity, and cancelling then
        // stopping the queue keeps listeners from touching released views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    //下一步
    @OnClick(R.id.bt_next)
    public void nextButtonClickListener() {

        // Same signing scheme as the details request: seconds string, JSON app_data, then SHA-1
        // over secret, MD5 of app_data and the time.
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        AppConfig aappConfig = AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String, String> app_data1 = new HashMap<>();
        app_data1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        // detail_id and session come from this screen's fields; all other values come from
        // preferences written by the change screens.
        app_data1.put("session", session);
        app_data1.put("detail_id", detail_id);
        app_data1.put("customer_id", sharedPreferences.getString("customer_id", ""));
        // Preference keys differ from the JSON names, e.g. "IDnumber" becomes idcard_number and
        // "currentAddress" becomes apply_address; a missing key sends an empty string.
        app_data1.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        app_data1.put("sign_url", sharedPreferences.getString("signAddress", ""));
        app_data1.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        app_data1.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        app_data1.put("photo_url", sharedPreferences.getString("photoAddress", ""));
        app_data1.put("start_date", sharedPreferences.getString("handleTime", ""));
        app_data1.put("end_date", sharedPreferences.getString("continueTime", ""));
        app_data1.put("name", sharedPreferences.getString("personName", ""));
        app_data1.put("address", sharedPreferences.getString("address", ""));
        app_data1.put("idcard_number", sharedPreferences.getString("IDnumber", ""));
        app_data1.put("agencies", sharedPreferences.getString("signDepart", ""));
        app_data1.put("val_date", sharedPreferences.getString("effectiveDate", ""));
        app_data1.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));
        app_data1.put("site_permissions", sharedPreferences.getString("sitePerssion", ""));
        app_data1.put("longitude", sharedPreferences.getString("longitude", ""));
        app_data1.put("latitude", sharedPreferences.getString("latitude", ""));
        app_data1.put("apply_address", sharedPreferences.getString("currentAddress", ""));
        app_data1.put("sex", sharedPreferences.getString("sex", ""));
        app_data1.put("nation", sharedPreferences.getString("nation", ""));
        app_data1.put("remark", sharedPreferences.getString("remark", ""));
        app_data1.put("note", sharedPreferences.getString("note", ""));
        app_data1.put("reg_number", sharedPreferences.getString("reg_number", ""));

        String app_data = ConvertJson.simpleMapToJsonStr(app_data1);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(aappConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The what value 1 marks the submit request on the shared queue.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.get("message").toString();
                    String code = jsonObject.get("code").toString();
                    // On success the completion screen opens first, then EventModel(1) closes
                    // every subscribed screen, and this one finishes as well.
                    if ("200".equals(code)) {

                        Intent intent = new Intent(ShopMessageFinishActivity.this, CompleteActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 clears the stored login and goes to the login screen; the
                        // failure toast still shows after that.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent  intent2 = new Intent(ShopMessageFinishActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                        Toast.makeText(ShopMessageFinishActivity.this,"提交失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(ShopMessageFinishActivity.this,"提交失败！", Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }

            // Cancelling here as well covers any path where onSucceed or onFailed did not close
            // the dialog.
            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, since the imageViews array captures the bound image views
     * at this point.
     */
    private void initData() {
        // Private preferences file shared with the change screens; the keys read later are written
        // by those screens.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        imageViews = new ImageView[]{ivMessageAllHead, ivMessageAllFrond, ivMessageAllBack, ivMessageAllSign};
        dialogLoading =new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login row is used; with no rows, session and province stay empty
        // strings.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        bigPictureList = new ArrayList<>();
        intent = getIntent();
        way = intent.getStringExtra("way");
        btNext.setText("确认修改");

        // "0" shows the three change entries; any other way value hides them.
        if ("0".equals(way)) {
            tvChangeSelfmessage.setVisibility(View.VISIBLE);//个人信息
            tvChangeHandWrite.setVisibility(View.VISIBLE);//手写签名
            changeAddressBt.setVisibility(View.VISIBLE);//修改位置
            btNext.setVisibility(View.GONE);
        } else {
            tvChangeSelfmessage.setVisibility(View.GONE);
            tvChangeHandWrite.setVisibility(View.GONE);
            changeAddressBt.setVisibility(View.GONE);
            btNext.setVisibility(View.GONE);
        }

    }

    /**
     * The up arrow enabled in onCreate only finishes this screen; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Each change screen gets Constant.COMETYPE under Constant.type and detail_id, and is started
     * for a result handled in onActivityResult.
     */
    @OnClick({R.id.tv_change_selfmessage, R.id.tv_change_hand_write, R.id.tv_change_hand_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //个人信息修改
            case R.id.tv_change_selfmessage:
                intentToIDcardMessageActivity();
                break;
            //手写签名个人
            case R.id.tv_change_hand_write:

                // The signature screen returns its image through the "handSignPicturePath"
                // preference, read under CHANGE_WRITE.
                Intent intent1 = new Intent(this, WriteByHandleDetailActivity.class);
                intent1.putExtra(Constant.type, Constant.COMETYPE);
                intent1.putExtra("detail_id",detail_id);
                startActivityForResult(intent1, CHANGE_WRITE);
                break;
            //更换位置
            case R.id.tv_change_hand_address:
                // The map screen starts from the coordinates and apply_address taken from the
                // details response, which are null if it has not arrived.
                Intent intent = new Intent(this, MapAddressActivity.class);
                intent.putExtra(Constant.type, Constant.COMETYPE);
                intent.putExtra("shopname",shopname.getText().toString());
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                intent.putExtra("detail_id",detail_id);
                intent.putExtra("apply_address",apply_address);
                startActivityForResult(intent, CHANGE_ADDRESS);

                break;
        }
    }

    //跳转到IDcardMessageConformActivity
    private void intentToIDcardMessageActivity() {
        Intent intent = new Intent(this, IDcardMessageConformActivity.class);
        intent.putExtra(Constant.type, Constant.COMETYPE);
        intent.putExtra("detail_id",detail_id);
        intent.putExtra("name",tvMessageAllName.getText().toString());
        intent.putExtra("idNumber",tvMessageAllIdnumber.getText().toString());
        intent.putExtra("address",tvMessageAllAddress.getText().toString());
        intent.putExtra("signDepartment",signDepartMent.getText().toString());
        intent.putExtra("applyAddress",applyAddress);
        intent.putExtra("idcardFront",url_head+idcard_face);
        intent.putExtra("idcardback",url_head+idcard_back);
        intent.putExtra("phoneNumber",telPhone.getText().toString());
        intent.putExtra("val_date",effitiveDate.getText().toString());
        intent.putExtra("sitePermissions",sitePermissions);
        intent.putExtra("headPicture",url_head+photo_url);
        startActivityForResult(intent, CHANGE_PICTURE);
    }

    /**
     * Request codes matched in onActivityResult; as final fields with constant initializers they
     * are constant expressions and can be case labels.
     */
    private final int CHANGE_PICTURE = 1;
    private final int CHANGE_WRITE = 2;
    private final int CHANGE_ADDRESS = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed change screen leaves the display untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CHANGE_PICTURE:
                setPersonChangeMessage();
                break;
            case CHANGE_WRITE:
                //本地地址设置进入imageview即可
                String picturePath = sharedPreferences.getString("handSignPicturePath",url_head+sign_url);
                setPicture(picturePath, 3);
                break;
            case CHANGE_ADDRESS:
                // Keeps the shown address if the map screen stored no "currentAddress".
                String mesAddress= sharedPreferences.getString("currentAddress", changeAddress.getText().toString());
                changeAddress.setText(mesAddress);
                break;
        }
    }


    /**
     * Reloads person fields from preferences, each falling back to what the view shows now when
     * its key is missing.
     */
    private void setPersonChangeMessage() {
        String nameString =sharedPreferences.getString("personName", "") +"  ("+sharedPreferences.getString("sex", "")+")";

        // Guards against missing name or sex: with no personName and no sex the text is "  ()",
        // and with personName "A" and empty sex it is "A  ()"; both contain "()", so the shown
        // name is kept.
        if(nameString.contains("()")) {
            nameString= tvMessageAllName.getText().toString();
        }
        tvMessageAllName.setText(nameString);

        String identifyString = sharedPreferences.getString("IDnumber", tvMessageAllIdnumber.getText().toString());
        tvMessageAllIdnumber.setText(identifyString);

        String addressString = sharedPreferences.getString("address", tvMessageAllAddress.getText().toString());
        tvMessageAllAddress.setText(addressString);

        String telPhoneNumber = sharedPreferences.getString("phoneNumber", telPhone.getText().toString());
        telPhone.setText(telPhoneNumber);

        String signDepartMentString = sharedPreferences.getString("signDepart", signDepartMent.getText().toString());
        signDepartMent.setText(signDepartMentString);

        String effecString = sharedPreferences.getString("effectiveDate", effitiveDate.getText().toString());
        effitiveDate.setText(effecString);

        // Cleared and refilled so the preview list keeps exactly three entries in head, front,
        // back order.
        bigPictureList.clear();
        bigPictureList.add(sharedPreferences.getString("headPicture",url_head+photo_url));
        bigPictureList.add(sharedPreferences.getString("IDCardFrondPath",url_head+idcard_face));
        bigPictureList.add(sharedPreferences.getString("IDCardBackPath",url_head+idcard_back));
        String picturePath;
        picturePath = sharedPreferences.getString("headPicture",url_head+photo_url);
        // Indices 0, 1 and 2 match the head, front and back positions in imageViews and
        // bigPictureList.
        setPicture(picturePath, 0);
        picturePath = sharedPreferences.getString("IDCardFrondPath",url_head+idcard_face);
        setPicture(picturePath, 1);
        picturePath = sharedPreferences.getString("IDCardBackPath",url_head+idcard_back);
        setPicture(picturePath, 2);

    }

    //设置图片
    private void setPicture(String picturePath, int index) {

        Glide.with(this).load(picturePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_picture).into(imageViews[index]);
    }


}
