/*
 * Shows a read-only summary of an application put together on earlier screens and submits it to
 * the server. Every value shown and every field sent is read from the private "eqb"
 * SharedPreferences. The session and phone values come from the first row of the GreenDao Login
 * table, which initParams loads, so initParams has to run before any view is filled. Each "change"
 * link opens an editing screen through startActivityForResult, and on RESULT_OK the matching
 * handler re-reads the preferences and redraws that section. The next button sends a signed
 * request: a 200 reply moves on to Complete2Activity, and a 306 reply clears the stored logins and
 * returns to LoginActivity.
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
import com.example.zsk.yiqingbaotest.utils.Utils;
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateSignActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TingYeShiYouActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UploadAssistDocActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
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
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TingYeMessageDetailActivity extends AppCompatActivity {
    public TextView tv_message_all_idnumber, tv_message_all_name, tv_message_mingzu, tv_message_all_sign_department, tv_message_all_effitive_date, tv_message_all_address;
    @BindView(R.id.tv_message_birthdata)
    public TextView tvMessageBirthdata;
    private ImageView iv_message_all_frond, iv_message_all_back;
    @BindView(R.id.tv_change_bacco_licence)
    public TextView tvChangeBaccoLicence;
    public TextView tv_starttime, tv_endtime, tv_lianxiren, tv_lianxitel, text_yuanyin;
    public TextView tv_change_selfmessage, tv_change_hand_address;
    private Button bt_next;
    private TextView tv_caijiren, tv_caijishijian;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private SharedPreferences sharedPreferences;
    private Intent intent;

    /**
     * Filled from the first Login row in initParams; when that table is empty, session and
     * province stay "" and apply_user stays null.
     */
    private String session = "",
    province = "",
            apply_user;
    /**
     * Holds the Login name with its first two characters removed, and is sent only by
     * setRequestLinkParams; the submit request uses getTel instead.
     */
    private String user_tel = "";
    /**
     * Replaced in initParams by every row of the Login table, but only element 0 is ever read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();

    //用于更改自己信息
    private final int CHANGE_SELF_MESSAGE = 1;
    /**
     * Request codes passed to startActivityForResult. handleResult switches on them, so each
     * editing screen must keep its own distinct value.
     */
    private final int CHANGE_APPLY_MESSAGE = 2;
    private final int REQUEST_CHANGE_SIGNMESSAGE = 3;
    private final int REQUEST_CHANGE_SUPPORTDOC = 4;
    private final int REQUEST_CHANGE_BACCO_LICENCE = 5;

    //受理单号
    private String handleId;
    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null until that call.
     */
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signWrapper;
    @BindView(R.id.tl_sign)
    RelativeLayout signTitile;

    @BindView(R.id.iv_message_bacco_back)
    ImageView ivBaccoBack;
    @BindView(R.id.iv_message_bacco_frond)
    ImageView ivBaccoFrond;

    /**
     * Created in initParams and used by both submit paths, always with what = 0; onDestroy and
     * onBackPressed cancel and stop it.
     */
    private RequestQueue requestQueue;

    /**
     * Order matters here: ButterKnife.bind must come before the bound TextViews are set, and
     * initParams must come before sharedPreferences and zm_userList are read below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tingye_message_detail);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that supplies one.
        actionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing the activity.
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
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView) findViewById(R.id.tv_lianxitel);
        text_yuanyin = (TextView) findViewById(R.id.text_yuanyin);
        tv_change_selfmessage = (TextView) findViewById(R.id.tv_change_selfmessage);
        tv_change_hand_address = (TextView) findViewById(R.id.tv_change_hand_address);
        // Wires the next button to commitInfo; it has to run after setContentView so findViewById
        // can find bt_next.
        initView();
        tv_caijiren = (TextView) findViewById(R.id.tv_caijiren);
        tv_caijishijian = (TextView) findViewById(R.id.tv_caijishijian);
        // Shows the collector as the first Login row's squadron followed directly by its phone,
        // with no separator; the field is left blank when no one is logged in.
        if (zm_userList.size() > 0) {
            tv_caijiren.setText(zm_userList.get(0).getSquadron() + zm_userList.get(0).getmPhone());
        }
        // Only the current time from DateUtils is shown; this value is not part of the submitted
        // parameters.
        tv_caijishijian.setText(DateUtils.dayTimeOnline());
        // When no ID number is stored, a placeholder text is shown instead of an empty field.
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        // Formats the name as name(sex); with no stored sex this still prints empty parentheses
        // after the name.
        tv_message_all_name.setText(sharedPreferences.getString("personName", "")
                + "("
                + sharedPreferences.getString("sex", "")
                + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tv_starttime.setText(sharedPreferences.getString("starttime", ""));
        tv_endtime.setText(sharedPreferences.getString("endtime", ""));
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin", ""));


        // With DiskCacheStrategy.NONE, Glide does not keep the file in its disk cache, so a
        // picture rewritten at the same path is decoded again. An empty or unreadable path shows
        // the default card drawable.
        Glide.with(this).load(sharedPreferences.getString("IDCardFrondPath", ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_face_idcard_new).into(iv_message_all_frond);
        Glide.with(this).load(sharedPreferences.getString("IDCardBackPath", ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_back_idcard_new).into(iv_message_all_back);
        // These three sections are drawn by helpers that handleResult calls again after the
        // matching editing screen returns.
        showSignView();
        showSupportView();
        showBaccoPicture();
    }

    /**
     * Only writes a log line; it refreshes nothing when the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MLog.i("cryptPath", "加密完成了...");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the front and back licence photos from their stored local paths.
     * handleBaccoLicenceMessage calls it again after the licence editor returns, so both images
     * get reloaded.
     */
    private void showBaccoPicture() {
        String frondPath = sharedPreferences.getString("baccoFrondPath", "");
        String backPath = sharedPreferences.getString("baccoBackPath", "");
        Glide.with(this).load(frondPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_back_frond)
                .into(ivBaccoFrond);
        Glide.with(this).load(backPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_bacco_back)
                .into(ivBaccoBack);
    }

    /**
     * Sets up the shared state that the rest of the screen reads: the request queue, the loading
     * dialog, the logged-in user fields and the "eqb" preferences.
     */
    private void initParams() {
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        // 数据库操作
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // queryBuilder().list() loads every stored Login row; only the first row supplies session,
        // province and phone values.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            // substring(2) drops the first two characters of the stored name, for example "ab123"
            // becomes "123". It throws StringIndexOutOfBoundsException if the name has fewer than
            // two characters.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        // The same preferences file is read by every display and request helper in this class, so
        // it must be assigned before onCreate fills the views.
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
    }

    /**
     * Makes the signature title and picture panels visible and loads the hand-signed image from
     * handSignPicturePath. The default_sign drawable appears when that path is empty or fails to
     * load.
     */
    private void showSignView() {
        boolean isSupportSign = sharedPreferences.getBoolean("isSupportSign", false);
        RelativeLayout titleLayout =
                (RelativeLayout) findViewById(R.id.tl_sign);
        LinearLayout wrapperLayout =
                (LinearLayout) findViewById(R.id.ll_sign_iv);
        titleLayout.setVisibility(View.VISIBLE);
        wrapperLayout.setVisibility(View.VISIBLE);
        String signPath = sharedPreferences.getString("handSignPicturePath", "");
        Glide.with(this).load(signPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_sign)
                .into(signPicture);
    }

    /**
     * Makes the support-document panels visible and fills a three-column grid with image paths.
     * The paths come from assisPath0 up to assisPath(assisNum-1); for example, assisNum 2 reads
     * assisPath0 and assisPath1, and assisNum 0 gives an empty grid.
     */
    private void showSupportView() {
        boolean isSupportDoc = sharedPreferences.getBoolean("isSupportDoc", false);
        RelativeLayout titleLayout =
                (RelativeLayout) findViewById(R.id.tl_support);
        LinearLayout wrapperLayout =
                (LinearLayout) findViewById(R.id.ll_support_ivs);
        titleLayout.setVisibility(View.VISIBLE);
        wrapperLayout.setVisibility(View.VISIBLE);
        RecyclerView recyclerView =
                (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        int assitNum = sharedPreferences.getInt("assisNum", 0);
        List<String> images = new ArrayList<String>();
        for (int i = 0; i < assitNum; i++) {
            String imagePath = sharedPreferences.getString("assisPath" + i, "");
            images.add(imagePath);
        }
        // Sets a fresh adapter each time, so a call from handleSupportDoc replaces the old list
        // rather than merging with it.
        recyclerView.setAdapter(new AssitDocViewAdapter(this, images));
    }

    private void initView() {
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInfo();
            }
        });
    }

    /**
     * Sends the whole application to the add_scene_handle endpoint. The request carries app_data
     * (the JSON of setRequestParams), the time in seconds, the AppKey and a checksum of
     * SHA-1(appSecret + MD5(app_data) + time). The server is expected to recompute that checksum
     * from the same three parts.
     */
    private void commitInfo() {
        // Divides milliseconds by 1000 to get whole seconds; for example, 1500000000123 ms becomes
        // "1500000000".
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-add_scene_handle";
        Map<String, String> simpleMap = setRequestParams();
        String app_data = ConvertJson.simpleMapToJsonStr(simpleMap);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The request is queued only when an SSL context is available; otherwise nothing is sent
        // and no dialog or message appears.
        if (sslContext != null) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            stringRequest.setSSLSocketFactory(socketFactory);
            requestQueue.add(0, stringRequest, responseListener);
        }
    }

    /**
     * Handles the reply to commitInfo: it shows the loading dialog on start and chooses between
     * success, re-login and error messages based on the JSON "code" field.
     */
    private OnResponseListener responseListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response response) {
            MLog.i("result", response.get().toString());
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                // get throws JSONException when "code" or "msg" is missing, and that case lands in
                // the catch block below.
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();
                if ("200".equals(code)) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    // Keeps the server's apply_id as the handling number; a missing "data" or
                    // "apply_id" also falls into the JSONException path.
                    handleId = jsonObj.getString("apply_id");
                    saveSuccess();
                } else {
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    // For 306, every stored Login row is deleted before LoginActivity starts, so
                    // the next launch has no session to reuse.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(TingYeMessageDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        // Converts the NoHttp failure into a message through exceptionMsg and closes the dialog;
        // the log line reads e.toString(), so it expects a non-null exception.
        @Override
        public void onFailed(int what, Response response) {
            Exception e = response.getException();
            exceptionMsg(e, "updateTask");
            dialogLoading.cancel();
            MLog.i("TingYeMessageDetailActivity",
                    "上传数据失败-onFailed-" + e.toString());
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Maps stored preference keys to the server's field names. Missing keys are sent as empty
     * strings, while apply_source and apply_type are fixed values.
     */
    @NonNull
    private Map<String, String> setRequestParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("register_id", sharedPreferences.getString("register_id", ""));
        paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramsMap.put("session", session);
        paramsMap.put("apply_source", 2 + "");
        paramsMap.put("apply_type", 4 + "");
        paramsMap.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        paramsMap.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        paramsMap.put("start_date", sharedPreferences.getString("starttime", ""));
        paramsMap.put("end_date", sharedPreferences.getString("endtime", ""));
        paramsMap.put("reason", sharedPreferences.getString("yuanyin", ""));
        paramsMap.put("name", sharedPreferences.getString("personName", ""));
        paramsMap.put("sex", sharedPreferences.getString("sex", ""));
        paramsMap.put("nation", sharedPreferences.getString("nation", ""));
        paramsMap.put("idcard", sharedPreferences.getString("IDnumber", ""));
        paramsMap.put("address", sharedPreferences.getString("address", ""));
        paramsMap.put("agencies", sharedPreferences.getString("signDepart", ""));
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        // The stored effective date is split on "-". For example, "20150101-20250101" gives
        // val_date "20150101" and val_date1 "20250101". A value with no dash gives a one-element
        // array, so val_date1 becomes "".
        String[] valDates = getValDates(effectiveDate);
        paramsMap.put("val_date", valDates[0]);
        paramsMap.put("val_date1", valDates.length > 1 ? valDates[1] : "");
        paramsMap.put("license_original", sharedPreferences.getString("baccoFrontInterUrl", ""));
        paramsMap.put("license_copy", sharedPreferences.getString("baccoBackInterUrl", ""));
        // business_user reuses the person's name from the ID card, the same value that is sent as
        // name.
        paramsMap.put("business_user", sharedPreferences.getString("personName", ""));
        paramsMap.put("business_name", sharedPreferences.getString("business_name", ""));
        paramsMap.put("business_address", sharedPreferences.getString("business_address", ""));
        paramsMap.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        paramsMap.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        paramsMap.put("autograph", sharedPreferences.getString("signAddress", ""));
        paramsMap.put("present_address", sharedPreferences.getString("currentAddress", ""));
        // The submit request takes its phone from Login.getTel; the accept request uses the
        // user_tel field instead.
        paramsMap.put("user_tel", getTel());
        paramsMap.put("license", sharedPreferences.getString("licenceNum", ""));
        paramsMap.put("auxiliary_info", getAssUrl());
        paramsMap.put("longitude", sharedPreferences.getString("longitude", ""));
        paramsMap.put("latitude", sharedPreferences.getString("latitude", ""));
        // Sends the birth date with dashes added, for example "19900102" becomes "1990-01-02".
        paramsMap.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));
        return paramsMap;
    }

    /**
     * Joins assisUrl0 through assisUrl(n-1) with "|". For example, three URLs give "u0|u1|u2", one
     * gives "u0" with no separator, and a count of 0 gives "".
     */
    private String getAssUrl() {
        StringBuilder assUrl = new StringBuilder();
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < assisNum; i++) {
            String url = sharedPreferences.getString("assisUrl" + i, "");
            assUrl.append(url);
            if (i != assisNum - 1) {
                assUrl.append("|");
            }
        }
        return assUrl.toString();
    }

    /**
     * Returns the tel of the first Login row, or "" when the table is empty.
     */
    private String getTel() {
        String user_tel = "";
        if (zm_userList.size() > 0) {
            user_tel = zm_userList.get(0).getTel();
        }
        return user_tel;
    }

    /**
     * Handles the reply to enterNextLink. The dialog is closed in onSucceed, onFailed and
     * onFinish, so it is dismissed whatever the outcome.
     */
    private OnResponseListener enterNextLinkListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response response) {
            dialogLoading.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();
                // A 200 code moves on just as a successful submit does; any other code shows a
                // short retry message. A malformed body is only logged.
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
        public void onFailed(int what, Response response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    /**
     * Opens Complete2Activity with an empty flag and posts EventModel(1) on the default EventBus
     * so any subscribers can react. It then finishes this screen, so Back cannot return to the
     * submitted form.
     */
    private void saveSuccess() {
        Intent intent = new Intent(TingYeMessageDetailActivity.this, Complete2Activity.class);
        intent.putExtra("flag", "");
        startActivity(intent);
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    /**
     * Builds a signed request to the enter_accept endpoint in the same way as commitInfo, using
     * the apply_id from setRequestLinkParams, and sends it only when an SSL context exists.
     */
    private void enterNextLink(String handleId) {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        Map<String, String> map = setRequestLinkParams(handleId);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            stringRequest.setSSLSocketFactory(socketFactory);
            requestQueue.add(0, stringRequest, enterNextLinkListener);
        }
    }

    /**
     * handleId is expected to be the apply_id returned by a successful submit; session and
     * user_tel come from initParams.
     */
    private Map<String, String> setRequestLinkParams(String handleId) {
        Map<String, String> params = new HashMap<>();
        params.put("apply_id", handleId);
        params.put("user_tel", user_tel);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        return params;
    }

    /**
     * Cancels pending requests and stops the queue before the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * super.onBackPressed finishes the activity first. When Constant.index is 2, that value is
     * copied into Constant.isFresh, and then the queue is cancelled and stopped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Constant.index == 2) {
            Constant.isFresh = Constant.index;
        }
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Shows the server message and, for code 306, a dialog whose button opens LoadActivity and
     * finishes this screen. show() does not block, so isFresh is set to -1 and the failure toast
     * appears right away, whatever the code.
     */
    private void IntentToLoginActivity(JSONObject jsonObject, String msg)
            throws JSONException {
        String code;
        code = jsonObject.get("code").toString();
        Util.showToast(MainApplication.getInstance(), msg);
        if ("K500".equals(code)) {

        }
        if ("306".equals(code)) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setTitle("提示信息")
                    .setMessage(
                            "你的账号" + DateUtils.dayTime()
                                    + "在另一台android手机登录，如非本人操作，则密码可能已泄露");
            build.setPositiveButton("退出",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0,
                                            int arg1) {
                            Intent intent = new Intent(
                                    TingYeMessageDetailActivity.this,
                                    LoadActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            build.show();
        }
        Constant.isFresh = -1;
        Toast.makeText(MainApplication.getInstance(), "提交失败！", Toast.LENGTH_SHORT)
                .show();
    }


    /**
     * Returns the name alone when sex is ""; otherwise it returns the name, two spaces and the sex
     * in parentheses, for example "A" and "M" give "A  (M)".
     */
    private String setPersionName(String name, String sex) {
        if ("".equals(sex)) return name;
        return name + "  " + "(" + sex + ")";
    }

    // 查看null 返回字符0
    private String name(String string) {
        // Returns "0" for a null reference or the text "null"; any other non-empty string comes
        // back unchanged.
        if ((string == null) || ("null".equals(string))
                || ("null" == string) || ("" == string))
            return "0";
        else
            return string;
    }

    /**
     * The home id belongs to the up arrow enabled in onCreate. It finishes the screen without
     * running the onBackPressed bookkeeping.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects a date written as yyyyMMdd. Characters 0–3 become the year, 4–5 the month and the
     * rest the day, and a non-empty input shorter than six characters throws
     * StringIndexOutOfBoundsException.
     */
    private String setBirthdata(String temp) {
        if ("".equals(temp)) return "";
        String year = temp.substring(0, 4);
        String month = temp.substring(4, 6);
        String day = temp.substring(6);
        return year + "-" + month + "-" + day;
    }

    /**
     * Empty input gives two empty parts. split with limit -1 keeps a trailing empty part, so
     * "20150101-" gives ["20150101", ""]. A date such as "2015-01-01-2025-01-01" splits into six
     * parts, and only the first two are used.
     */
    private String[] getValDates(String valDate) {
        if ("".equals(valDate)) return new String[]{"", ""};
        return valDate.split("-", -1);
    }

    /**
     * ButterKnife routes the five "change" links here; each opens the editing screen for one
     * section under its own request code.
     */
    @OnClick({R.id.tv_change_selfmessage, R.id.tv_change_hand_address,
            R.id.tv_change_hand_write, R.id.tv_change_support, R.id.tv_change_bacco_licence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_bacco_licence:
                changeBaccoLicenceMessage();
                break;
            case R.id.tv_change_selfmessage:
                changeSelfMessage();
                break;
            case R.id.tv_change_hand_address:
                changeApplyMessage();
                break;
            case R.id.tv_change_hand_write:
                changeSignMessage();
                break;
            case R.id.tv_change_support:
                changeSupportDoc();
                break;
        }
    }

    /**
     * Sends each request code to the refresher for its section. The refreshers take their values
     * from the shared preferences, and none of them reads the returned Intent.
     */
    private void handleResult(int requestCode, Intent data) {
        switch (requestCode) {
            case CHANGE_SELF_MESSAGE:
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
            case REQUEST_CHANGE_BACCO_LICENCE:
                handleBaccoLicenceMessage();
                break;
        }
    }

    /**
     * The licence editor's result is applied by reloading both licence images from their stored
     * paths.
     */
    private void handleBaccoLicenceMessage() {
        showBaccoPicture();
    }

    /**
     * The flag extra "change" is passed on to the editing screen along with the licence request
     * code, which routes its result back to the licence refresher.
     */
    private void changeBaccoLicenceMessage() {
        Intent intent = new Intent(this, BaccoLicenceActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_BACCO_LICENCE);
    }

    /**
     * Reloads only the signature image; the panels made visible by showSignView stay as they are.
     */
    private void handleSignMessage(Intent data) {
        String signPath = sharedPreferences.getString("handSignPicturePath", "");
        Glide.with(this).load(signPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_sign)
                .into(signPicture);
    }

    /**
     * Rebuilds the support-document grid, because the number of documents and their paths may have
     * changed.
     */
    private void handleSupportDoc(Intent data) {
        showSupportView();
    }

    private void changeSignMessage() {
        Intent intent = new Intent(this, CertificateSignActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);
    }

    /**
     * Sends both a type and a flag extra; the flag marks the request as coming from this flow.
     */
    private void changeSupportDoc() {
        Intent intent = new Intent(this, UploadAssistDocActivity.class);
        intent.putExtra("type", "change");
        intent.putExtra("flag", "tingye");//停业
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }


    /**
     * Refreshes only the fields edited by TingYeShiYouActivity: the dates, contact name, contact
     * phone and reason.
     */
    private void handleApplyMessage(Intent data) {
        tv_starttime.setText(sharedPreferences.getString("starttime", ""));
        tv_endtime.setText(sharedPreferences.getString("endtime", ""));
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin", ""));
    }

    /**
     * Repeats the ID-card part of onCreate, so the text fields and both card images show the
     * values stored after editing.
     */
    private void handleSelfMessage(Intent data) {
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        tv_message_all_name.setText(sharedPreferences.getString("personName", "")
                + "("
                + sharedPreferences.getString("sex", "")
                + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));

        Glide.with(this).load(sharedPreferences.getString("IDCardFrondPath", ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_face_idcard_new).into(iv_message_all_frond);
        Glide.with(this).load(sharedPreferences.getString("IDCardBackPath", ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_back_idcard_new).into(iv_message_all_back);
    }

    /**
     * The flag extra names this editor, and the CHANGE_APPLY_MESSAGE request code routes its
     * result to handleApplyMessage.
     */
    private void changeApplyMessage() {
        Intent intent = new Intent(this, TingYeShiYouActivity.class);
        intent.putExtra("flag", "TingYeShiYouActivity");
        startActivityForResult(intent, CHANGE_APPLY_MESSAGE);
    }

    /**
     * Opens the ID-card confirmation screen; its result refreshes the personal section through
     * handleSelfMessage.
     */
    private void changeSelfMessage() {
        Intent intent = new Intent(this, TingYeDcardMessageConformActivity.class);
        intent.putExtra("flag", "TingYeZhengJianActivity");
        startActivityForResult(intent, CHANGE_SELF_MESSAGE);
    }

    /**
     * Only RESULT_OK leads to a refresh; a cancelled or failed editor leaves the screen exactly as
     * it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                handleResult(requestCode, data);
                break;
        }

    }

    /**
     * Checks the exception against each known NoHttp error type in turn and shows the matching
     * string resource. A ProtocolException gets a fixed message about an unsupported request
     * method, and anything else is logged with TAG and shown as a generic error.
     */
    public void exceptionMsg(Exception e, String TAG) {
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(),
                    "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"
                    + e.toString() + "---" + TAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
