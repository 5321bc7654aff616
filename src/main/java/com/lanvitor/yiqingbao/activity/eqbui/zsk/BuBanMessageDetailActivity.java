/*
 * Shows a summary screen for a reissue application and submits it to the server. onCreate opens
 * the local database for the first stored Login row and the "eqb" SharedPreferences, then fills
 * every view from preference keys that earlier screens wrote. Four edit links start other
 * activities for a result. When a result comes back, the matching section is reloaded from those
 * same preferences, so edits travel through SharedPreferences rather than through the returned
 * Intent. The next button builds a signed GET request from the preferences. On a "200" reply it
 * opens the completion screen, posts an EventBus event and finishes.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.DateUtils;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoadActivity;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BuBanShiYouActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateSignActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UploadAssistDocActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its view references, its request queue and the values taken from the first Login row as
 * instance state, so everything here runs on the main thread between onCreate and onDestroy.
 */
public class BuBanMessageDetailActivity extends AppCompatActivity {
    private TextView tv_message_all_idnumber, tv_message_all_name, tv_message_mingzu, tv_message_all_sign_department, tv_message_all_effitive_date, tv_message_all_address,
            tv_starttime, tv_licenceNum, tv_lianxiren, tv_lianxitel, tv_addr, tv_caijiren, tv_caijishijian;
    private ImageView iv_message_all_frond, iv_message_all_back;
    /**
     * Sent as the "session" parameter of the submit request; it stays empty when the Login table
     * has no rows.
     */
    private String session = "";
    private RequestQueue requestQueue;
    private Intent intent;
    /**
     * Only province is initialised to an empty string here; apply_user and handleId start as null
     * until initParams or a successful reply assigns them.
     */
    private String apply_user, handleId, province= "";
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String user_tel = "";
    private Button bt_next;
    private TextView tv_change_selfmessage, tv_change_hand_address;
    /**
     * Replaced by the full Login table query in initParams; wherever it is read, only index 0 is
     * used, as the current user.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * The four request codes must stay distinct, because onActivityResult picks the handler by
     * matching against them.
     */
    private final int CHAGNE_SELF_MESSAGE = 1;  // 修改身份信息的请求码
    private final int CHANGE_APPLY_MESSAGE = 2 ; // 修改补办申请信息的请求码
    private final int REQUEST_CHANGE_SIGNMESSAGE = 3; // 修改手写签名的请求码
    private final int REQUEST_CHANGE_SUPPORTDOC = 4 ; // 修改辅助材料的请求码

    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;      // 签名
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signWrapper;   // 手写签名部分
    @BindView(R.id.tl_sign)
    RelativeLayout signTitile;  // 手写签名部分

    private SharedPreferences sharedPreferences;
    /**
     * Order matters: initParams must run before any preference read below, because it is what
     * assigns sharedPreferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buban_message_detail);
        // Binds the @BindView fields and the @OnClick handler; without it, signPicture and
        // tvMessageBirthdata stay null and the edit links do nothing.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initParams();
        tv_message_all_idnumber = (TextView) findViewById(R.id.tv_message_all_idnumber);
        tv_message_all_name = (TextView) findViewById(R.id.tv_message_all_name);
        tv_message_mingzu = (TextView) findViewById(R.id.tv_message_mingzu);
        tv_message_all_sign_department = (TextView) findViewById(R.id.tv_message_all_sign_department);
        tv_message_all_effitive_date = (TextView) findViewById(R.id.tv_message_all_effitive_date);
        tv_message_all_address = (TextView) findViewById(R.id.tv_message_all_address);
        iv_message_all_frond = (ImageView) findViewById(R.id.iv_message_all_frond);
        iv_message_all_back = (ImageView) findViewById(R.id.iv_message_all_back);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_licenceNum = (TextView) findViewById(R.id.tv_licenceNum);
        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView) findViewById(R.id.tv_lianxitel);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_change_selfmessage = (TextView) findViewById(R.id.tv_change_selfmessage);
        tv_change_hand_address = (TextView) findViewById(R.id.tv_change_hand_address);
        // Wires the submit button only after initParams, so a tap can never reach commitInfo
        // before the queue and preferences exist.
        initView();

        // When no ID number has been stored, the fallback text is shown instead of an empty field.
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        // Name and sex are combined into one label, for example "personName(sex)"; with both keys
        // missing this shows "()".
        tv_message_all_name.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));


        // 所申请的补办许可证
        xukezheng = "";
        // A flag set to "1" selects that licence copy. Example: both flags set give "许可证正本副本",
        // only fuben gives "许可证副本", and neither gives an empty label.
        if("1".equals(sharedPreferences.getString("zhengben",""))){
            xukezheng  = xukezheng + "正本";
        }
        if("1".equals(sharedPreferences.getString("fuben",""))){
            xukezheng  = xukezheng + "副本";
        }
        if("1".equals(sharedPreferences.getString("zhengben",""))||"1".equals(sharedPreferences.getString("fuben",""))){
            tv_starttime.setText("许可证"+xukezheng);
        }else{
            tv_starttime.setText(""+xukezheng);
        }
        tv_caijiren = (TextView) findViewById(R.id.tv_caijiren);
        tv_caijishijian = (TextView) findViewById(R.id.tv_caijishijian);
        // The collector label is the first Login row's squadron text followed directly by its
        // phone, with no separator; it stays unset when there is no Login row.
        if(zm_userList.size()>0){
            tv_caijiren.setText(zm_userList.get(0).getSquadron()+zm_userList.get(0).getmPhone());
        }
        // The collection time is the device time at the moment the screen opens, not the time of
        // submission.
        tv_caijishijian.setText(DateUtils.dayTimeOnline());
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren",""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        tv_addr.setText(sharedPreferences.getString("addr", ""));
        tv_licenceNum.setText(sharedPreferences.getString("licenceNum", ""));


        // Skipping Glide's disk cache makes a photo saved again under the same path load fresh. If
        // the load fails, the default card drawable is shown.
        Glide.with(this).load(sharedPreferences.getString("IDCardFrondPath", "")).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_face_idcard_new).into(iv_message_all_frond);
        Glide.with(this).load(sharedPreferences.getString("IDCardBackPath", "")).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_back_idcard_new).into(iv_message_all_back);

        // 展示手写签名
        showSignView();

        // 展示辅助材料
        showSupportView();

    }

    // 基本信息初始化
    private void initParams() {
        // The queue created here is cancelled and stopped in onDestroy and onBackPressed, which
        // keeps late callbacks away from a closed screen.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row, but only the first is used below; with an empty table the
        // session, phone and province keep their defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            // Drops the first two characters of the stored name to form the user phone. A name
            // shorter than two characters would make substring throw.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }

        // Every screen value and request parameter is read from this "eqb" file, so the key names
        // here must match those used by the screens that write them.
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
    }

    /**
     * 展示手写签名部分
     */
    private void showSignView(){
        sharedPreferences.getBoolean("isSupportSign", false);

        // 获取当前的签名部分
        RelativeLayout tlSign = (RelativeLayout) findViewById(R.id.tl_sign);
        LinearLayout llSignIv = (LinearLayout) findViewById(R.id.ll_sign_iv);

        // 显示签名部分
        tlSign.setVisibility(View.VISIBLE);
        llSignIv.setVisibility(View.VISIBLE);

        // 在签名中 设置 签名图片
        String tempSignFilePath = sharedPreferences.getString("handSignPicturePath", "");
        // If the signature image cannot be loaded, the default_sign drawable is shown instead.
        Glide.with(this).load(tempSignFilePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_sign).into(signPicture);
    }

    /**
     * 展示辅助材料部分
     */
    private void showSupportView(){
        sharedPreferences.getBoolean("isSupportDoc", false);

        // 获取辅助材料部分并显示
        RelativeLayout tlSupport = (RelativeLayout) findViewById(R.id.tl_support);
        LinearLayout llSupportIvs = (LinearLayout) findViewById(R.id.ll_support_ivs);
        tlSupport.setVisibility(View.VISIBLE);
        llSupportIvs.setVisibility(View.VISIBLE);

        RecyclerView mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        MarginDecoration decoration = new MarginDecoration(this);
        mRecycleView.addItemDecoration(decoration);
        mRecycleView.setHasFixedSize(true);
        // Three columns: for example, five documents fill one full row and two cells of a second
        // row.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));

        // 辅助材料的路径 并设置Adapter
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        List<String> mData = new ArrayList<>();
        for(int i=0; i< assisNum; i++){
            // A missing key yields an empty path, which still takes a grid cell, so the cell count
            // always equals assisNum.
            String path = sharedPreferences.getString("assisPath"+i, "");
            mData.add(path);
        }
        // A fresh adapter is set on each call, so the grid reflects whatever the document editor
        // last stored.
        mRecycleView.setAdapter(new AssitDocViewAdapter(this, mData));
    }

    // 初始化控件
    private void initView() {
        // The submit button is the only caller of commitInfo.
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 准备提交申请信息
                commitInfo();
            }
        });
    }

    // 所申请许可证的显示文字
    private String xukezheng = "";

    /**
     * Submits the application: builds the parameter map, serialises it to JSON and sends it with a
     * timestamp, a checksum and the AppKey. The reply is handled by responseListener.
     */
    private void commitInfo() {
        // Timestamp in whole seconds since the epoch, for example 1500000000123 ms becomes
        // "1500000000". The same string goes both into the checksum and into check_app_time.
        String check_app_time = "" + System.currentTimeMillis() / 1000L;
        String url = AppConfig.getInstance().Url + "wx_certificate-add_scene_handle";
        Map<String, String> params = setRequestParams();
        // The exact JSON string sent as app_data is also the one hashed below, so it must not
        // change between the two uses.
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Checksum is SHA-1 of the app secret, followed by the MD5 of app_data, followed by the
        // timestamp, all joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            // The request is only queued when an SSL context is available. Queueing triggers
            // responseListener.onStart, which shows the loading dialog.
            requestQueue.add(0, request, responseListener);
        }
    }

    /***
     *  接入该申请流程
     *
     */
    private void enterNextLink(String apply_id) {
        String check_app_time = "" + System.currentTimeMillis() / 1000L;
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        Map<String, String> params = setRequestLinkParams(apply_id);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            requestQueue.add(0, request, enterNextLinkListener);
        }
    }

    // 设置接入补办流程的参数
    private Map<String, String> setRequestLinkParams(String apply_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apply_id", apply_id);
        map.put("user_tel", user_tel);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        return map;
    }

    /**
     * Opens the completion screen with an empty flag, posts EventModel(1) on the default EventBus
     * for any subscribers, and then closes this screen so back does not return to the submitted
     * form.
     */
    private void saveSuccess() {
        Intent intent = new Intent(BuBanMessageDetailActivity.this, Complete2Activity.class);
        intent.putExtra("flag", "");
        startActivity(intent);
        EventBus.getDefault().post(new EventModel(1));
        BuBanMessageDetailActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and stopping the queue here keeps pending replies from running callbacks
        // against a destroyed activity.
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity first; the queue is then cancelled and stopped so an
        // in-flight submission cannot deliver its result.
        super.onBackPressed();
        // When the static index equals 2, it is copied into the static isFresh flag, which is
        // state shared across screens.
        if (Constant.index == 2) {
            Constant.isFresh = Constant.index;
        }

        requestQueue.cancelAll();
        requestQueue.stop();
    }


    private void IntentToLoginActivity(JSONObject object, String msg) throws JSONException {
        String code = object.get("code").toString();
        Util.showToast(MainApplication.getInstance(), msg);
        if ("K500".equals(code)) {
        }
        if ("306".equals(code)) {   // 在别的设备登陆了
            AlertDialog.Builder builder = new AlertDialog.Builder(BuBanMessageDetailActivity.this);
            builder.setTitle("提示信息").
                    setMessage("你的账号" + DateUtils.dayTime() + "在另一台android手机登录，如非本人操作，则密码可能已泄露");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                // 回到初始状态
                Intent tempIntent = new Intent(BuBanMessageDetailActivity.this, LoadActivity.class);
                startActivity(tempIntent);
                BuBanMessageDetailActivity.this.finish();


                }
            });
            builder.show();
        }
        Constant.isFresh = -1;
        Toast.makeText(MainApplication.getInstance(), "提交失败！", Toast.LENGTH_SHORT).show();

    }

    private String name(String msg) {
        if (msg == null || "null".equals(msg) || "null" == msg || "" == msg) {
            return "0";
        }
        return msg;
    }

    /**
     * 补办提交接口的回调
     */
    private final OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            MLog.i("result", response.get().toString());
            try {
                JSONObject object = new JSONObject(response.get().toString());
                String code = object.get("code").toString();
                String msg = object.get("msg").toString();
                // Codes are compared as strings because object.get(...).toString() gives the same
                // text whether the server sent a number or a string.
                if ("200".equals(code)) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    handleId = jsonObject.getString("apply_id");
                    saveSuccess();
                } else {
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code "306" deletes every stored Login row before opening the login screen,
                    // so the next start has no saved session.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(BuBanMessageDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        BuBanMessageDetailActivity.this.finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Turns the NoHttp exception type into a user-facing toast; the tag only shows up in
            // the log for unrecognised errors.
            exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
            MLog.i("TingYeMessageDetailActivity", "上传数据失败-onFailed-" + exception.toString());
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * 接入接口的回调
     */
    private final OnResponseListener<String> enterNextLinkListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            dialogLoading.cancel();
            try {
                JSONObject object = new JSONObject(response.get().toString());
                String code = object.get("code").toString();
                String msg = object.get("msg").toString();
                if ("200".equals(code)) {
                    saveSuccess();
                } else {
                    ToastUitl.showShort("提交失败，请重试！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    @NonNull
    private Map<String, String> setRequestParams() {
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // apply_source "2" and apply_type "7" are fixed for every submission from this screen.
        map.put("apply_source", "2");

        // 申请类型：补办
        map.put("apply_type", "7");

        // 补办部分的参数
        // 注册码
        String registerId = sharedPreferences.getString("register_id", "");
        map.put("register_id", registerId);

       // 身份证照人两面照
        String frontPath = sharedPreferences.getString("frontAddress", "");
        map.put("idcard_face", frontPath);
        String backPath = sharedPreferences.getString("backAddress", "");
        map.put("idcard_back", backPath);

        map.put("reason", sharedPreferences.getString("yuanyin", ""));
        // 身份信息
        map.put("name", sharedPreferences.getString("personName", ""));
        map.put("sex", sharedPreferences.getString("sex", ""));
        map.put("nation", sharedPreferences.getString("nation", ""));
        map.put("idcard", sharedPreferences.getString("IDnumber", ""));
        map.put("address", sharedPreferences.getString("address", ""));
        map.put("agencies", sharedPreferences.getString("signDepart", ""));

        // 有效期
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        // Only the first two parts are sent; without a "-" the end date is sent empty.
        String[] val_dates = getValDates(effectiveDate);
        map.put("val_date", val_dates[0]);
        // Example: "A-B" sends "A" and "B", while an empty date takes the early return in
        // getValDates and sends two empty strings.
        map.put("val_date1", val_dates.length > 1 ? val_dates[1] : "");

        // 出生日期
        String birthdata = sharedPreferences.getString("birthdata", "");
        // Reformats the stored eight-digit birth date into a dashed form before sending; the
        // screen still shows the stored form.
        birthdata = setBirthdata(birthdata);
        map.put("birthdata", birthdata);

        // business_user is filled from the same personName key as name.
        map.put("business_user", sharedPreferences.getString("personName", ""));
        map.put("business_name", sharedPreferences.getString("business_name", ""));
        map.put("business_address", sharedPreferences.getString("business_address", ""));
        map.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        map.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        map.put("autograph", sharedPreferences.getString("signAddress", ""));
        map.put("present_address", sharedPreferences.getString("currentAddress", ""));

        map.put("user_tel", getTel());
        map.put("license", sharedPreferences.getString("licenceNum", ""));
        // Sends the licence type as a code from getBuBanType.
        map.put("certificates_type", getBuBanType());
        // All supporting document URLs are joined into one parameter by getAssUrl.
        map.put("auxiliary_info", getAssUrl());

        // 经纬度
        String longitude = sharedPreferences.getString("longitude", "");
        map.put("longitude", longitude);
        String latitude = sharedPreferences.getString("latitude", "");
        map.put("latitude", latitude);


        return map;
    }

    // 获取所有的辅助材料的URL
    // 辅助材料作为一个整个参数传上去，多个URL以|隔开
    // 通过循环来拼接所有的材料
    private String getAssUrl(){
        StringBuilder stringBuilder = new StringBuilder();
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        for(int n=0; n<assisNum; n++){
            String assisUrl = sharedPreferences.getString("assisUrl"+n, "");
            stringBuilder.append(assisUrl);
            // Adds a separator after every entry except the last, so the string never ends with
            // "|".
            if(n != (assisNum -1)){
                stringBuilder.append("|");
            }
        }

        return stringBuilder.toString();
    }



    @NonNull
    private String[] getValDates(String val_date) {
        if("".equals(val_date)){
            return new String[]{"", ""};
        }
        String[] split = val_date.split("-");
        return split;
    }


    /**
     * 日期格式进行转换
     * 20170913  ----> 2017-09-13
     */
    private String setBirthdata(String timeFormat){
        // An empty date is passed through as empty. A non-empty value needs at least six
        // characters, or substring throws.
        if("".equals(timeFormat)){
            return "";
        }
        // Example: "20170913" becomes "2017" + "-" + "09" + "-" + "13"; anything after the sixth
        // character, however long, is kept as the day part.
        String dateFormat = timeFormat.substring(0, 4) +"-" + timeFormat.substring(4, 6) + "-" + timeFormat.substring(6);
        return dateFormat;
    }

    // 将所申请的许可证类型转换为对应的类别
    private String getBuBanType(){
        // Maps the two copy flags to a type code: both "1" gives "3", only zhengben gives "1",
        // only fuben gives "2", and neither gives an empty string. The combined case is checked
        // first so it is not taken as zhengben alone.
        String type = "";
        String zhengBenPath = sharedPreferences.getString("zhengben", "");
        String fuBenPath = sharedPreferences.getString("fuben", "");
        if("1".equals(zhengBenPath) && "1".equals(fuBenPath)){
            type = "3";
        }else  if("1".equals(zhengBenPath)){
            type = "1";
        }else  if("1".equals(fuBenPath)){
            type = "2";
        }

        return type;
    }

// 获取Tel
    private String getTel(){
        // Uses the first Login row's phone; it returns an empty string when no user is stored, so
        // the map never holds null for this key.
        if (zm_userList.size() > 0) {
          return zm_userList.get(0).getTel();
        }
        return "";
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button only finishes the screen. Unlike onBackPressed it leaves isFresh
        // as it is, and the queue is stopped later in onDestroy.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击事件的处理
     * @param view
     */
    @OnClick({R.id.tv_change_selfmessage, R.id.tv_change_hand_address, R.id.tv_change_hand_write, R.id.tv_change_support})
    public void viewOnClick(View view){
        switch (view.getId()){
            // 修改身份信息
            case R.id.tv_change_selfmessage:
                changeIdMessage();
                break;
            // 修改补办申请信息
            case R.id.tv_change_hand_address:
                changeApplyMessage();
                break;
            // 修改手写签名信息
            case R.id.tv_change_hand_write:
                changeSignMessage();
                break;
            // 修改辅助材料的相关信息
            case R.id.tv_change_support:
                changeSupportDoc();
                break;
        }

    }

    /**
     * 因为需要获得对应的点击结果  所以需要进行处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the screen as it was; only RESULT_OK refreshes a
        // section.
        if(resultCode != RESULT_OK){
            return ;
        }
        switch (requestCode){
            case CHAGNE_SELF_MESSAGE:
                handleSelfMessage(data);
                break;
            case CHANGE_APPLY_MESSAGE:
                handleApplyMessage(data);
                break;
            case REQUEST_CHANGE_SIGNMESSAGE:
                handleSignMessage(data);
                break;
            case REQUEST_CHANGE_SUPPORTDOC:
                handleSupportDoc(data);
                break;
        }

    }

    /**
     * 修改辅助材料的结果
     */
    private void handleSupportDoc(Intent data) {
        // The returned Intent is not read; the grid is rebuilt from the assisNum and assisPathN
        // keys the editor stored.
        showSupportView();

    }

    /**
     * 更改手写签名
     */
    private void  handleSignMessage(Intent data){
        // Reloads the signature from the same preference key as showSignView. The returned Intent
        // is not read.
        String tempSignFilePath = sharedPreferences.getString("handSignPicturePath", "");
        Glide.with(this).load(tempSignFilePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_sign).into(signPicture);
    }


    // 修改手写签名信息
    private void changeSignMessage() {
        // The "change" flag is passed to the signature screen, whose result comes back under
        // REQUEST_CHANGE_SIGNMESSAGE.
        Intent intent = new Intent(BuBanMessageDetailActivity.this, CertificateSignActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);
    }

    // 修改辅助材料的相关信息
    private void changeSupportDoc() {
        Intent intent = new Intent(BuBanMessageDetailActivity.this, UploadAssistDocActivity.class);
        // Two extras are passed: type "change" and flag "buban". The result returns under
        // REQUEST_CHANGE_SUPPORTDOC and triggers showSupportView.
        intent.putExtra("type", "change");
        intent.putExtra("flag", "buban");
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }

    // 修改补办申请基本信息
    private void changeApplyMessage() {
        Intent intent = new Intent(BuBanMessageDetailActivity.this, BuBanShiYouActivity.class);
        // The result returns under CHANGE_APPLY_MESSAGE and is handled by handleApplyMessage.
        intent.putExtra("flag", "BuBanShiYouActivity");
        startActivityForResult(intent, CHANGE_APPLY_MESSAGE);
    }
    // 补办申请信息修改后的结果
    private void handleApplyMessage(Intent data) {
        // Needs a non-null result Intent even though the values themselves are then read from
        // SharedPreferences.
        if(data == null){
            return ;
        }
        // 所申请的补办许可证
        xukezheng = "";
        if("1".equals(sharedPreferences.getString("zhengben",""))){
            xukezheng  = xukezheng + "正本";
        }
        if("1".equals(sharedPreferences.getString("fuben",""))){
            xukezheng  = xukezheng + "副本";
        }
        if("1".equals(sharedPreferences.getString("zhengben",""))||"1".equals(sharedPreferences.getString("fuben",""))){
            tv_starttime.setText("许可证"+xukezheng);
        }else{
            tv_starttime.setText(""+xukezheng);
        }
        // Only the licence label and contact fields are refreshed here; the address and licence
        // number views keep the values set in onCreate.
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren",""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));


    }

    // 个人身份信息修改后的处理结果
    private void handleSelfMessage(Intent data) {
        // As with the apply editor, a null result Intent skips the refresh even when RESULT_OK was
        // returned.
        if(data == null){
            return ;
        }
        // 展示更新后的一些关键信息
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        tv_message_all_name.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));

        // The card images reload from their path keys with the disk cache skipped, so a re-taken
        // photo replaces the old one on screen.
        Glide.with(this).load(sharedPreferences.getString("IDCardFrondPath", "")).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_face_idcard_new).into(iv_message_all_frond);
        Glide.with(this).load(sharedPreferences.getString("IDCardBackPath", "")).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_back_idcard_new).into(iv_message_all_back);

    }

    private void changeIdMessage() {
        // Reuses the ID-confirmation screen with flag "BuBanZhengJianActivity". The result returns
        // under CHAGNE_SELF_MESSAGE.
        Intent intent = new Intent(BuBanMessageDetailActivity.this, TingYeDcardMessageConformActivity.class);
        intent.putExtra("flag", "BuBanZhengJianActivity");
        startActivityForResult(intent, CHAGNE_SELF_MESSAGE);
    }


    /**
     * Checks the NoHttp error types in order and shows one toast per type. ProtocolException here
     * is Apache's class; anything unmatched is logged with the tag and gets a generic message.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLog.i("cryptPath", "加密完成了...");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
