/*
 * Shows a summary of an application that earlier screens stored in the "eqb" SharedPreferences,
 * lets the user reopen those screens to edit parts of it, and submits the whole set to the server.
 * onCreate calls initParams to load the first stored login row and the preferences, fills the text
 * and image views, and builds the signature and supporting-document sections. The next button
 * calls commitInfo, which builds the parameter map, signs it and queues a GET on a NoHttp queue.
 * responseListener reads the JSON reply and, on code 200, keeps the returned apply_id and calls
 * saveSuccess. Edit screens are started for a result, and successful results are routed through
 * handleResult, which redraws views from the preferences.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Context;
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateSignActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UploadAssistDocActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XieYeShiYouActivity;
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
 * Login fields, view references and the request queue are instance state shared by the request
 * builders, the listeners and the result handlers.
 */
public class XieYeMessageDetailActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife; loaded from the "handSignPicturePath" preference in showSignView and
     * again in handleSignMessage.
     */
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;

    /**
     * Shows the raw stored birthdata value; the dashed form built by setBirthdata goes only into
     * the request.
     */
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;

    @BindView(R.id.ll_sign_iv)
    LinearLayout signWrapper;

    @BindView(R.id.tl_sign)
    RelativeLayout signTitile;

    /**
     * Created in initParams and shared by commitInfo and enterNextLink; cancelled and stopped in
     * onDestroy and onBackPressed.
     */
    private RequestQueue requestQueue;

    /**
     * Stays "" when no login row exists; sent as "session" by both parameter builders.
     */
    private String session = "";

    private String province = "";

    private String user_tel = "";

    /**
     * Set from the apply_id of a code-200 reply to the submit request.
     */
    private String handleId;

    private LoginDao loginDao;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    private SharedPreferences sharedPreferences;

    private TextView tv_caijiren;

    private TextView tv_caijishijian;//采集时间

    private TextView tv_message_all_idnumber, tv_message_all_name, tv_message_mingzu;
    private TextView tv_message_all_sign_department, tv_message_all_effitive_date, tv_message_all_address;
    private ImageView iv_message_all_frond, iv_message_all_back;

    /**
     * Starts empty and is replaced by every LoginDao row in initParams; only the first row is
     * read, and each reader checks the size first.
     */
    private List<Login> zm_userList = new ArrayList<>();

    private String apply_user;

    /**
     * Wires the next button to commitInfo; onCreate calls this after finding the summary text
     * views.
     */
    private void initView() {
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitInfo();
            }
        });
    }

    /**
     * 提交事务
     */
    private void commitInfo() {
        // Seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000"; the same
        // string is sent as check_app_time and mixed into the checksum.
        String app_time = (System.currentTimeMillis() / 1000) + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-add_scene_handle";
        // The whole parameter map is sent as one JSON string in the app_data query field.
        String app_data = ConvertJson.simpleMapToJsonStr(setRequestParams());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", app_time);
        // The checksum is SHA-1 over the app secret, the MD5 of the exact app_data string and the
        // timestamp, so any change to app_data or app_time after this line would make the sent
        // checksum disagree with the sent values.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The request is queued only when SSLContextUtil returns a context; otherwise nothing is
        // sent, no loading dialog appears and the tap has no visible effect.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            // Queued with what = 0; responseListener.onStart then shows the loading dialog.
            requestQueue.add(0, request, responseListener);
        }
    }

    @NonNull
    private Map<String, String> setRequestParams() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        requestParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        requestParams.put("session", session);
        requestParams.put("apply_source", "2");
        requestParams.put("apply_type", "5");
        requestParams.put("register_id", sharedPreferences.getString("register_id", ""));
        requestParams.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        requestParams.put("idcard_back", sharedPreferences.getString("backAddress", ""));

        requestParams.put("reason", sharedPreferences.getString("yuanyin", ""));
        requestParams.put("name", sharedPreferences.getString("personName", ""));
        requestParams.put("sex", sharedPreferences.getString("sex", ""));
        requestParams.put("nation", sharedPreferences.getString("nation", ""));
        requestParams.put("idcard", sharedPreferences.getString("IDnumber", ""));
        requestParams.put("address", sharedPreferences.getString("address", ""));
        requestParams.put("agencies", sharedPreferences.getString("signDepart", ""));

        // getValDates never returns an empty array, so index 0 is always present.
        String[] val_dates = getValDates(sharedPreferences.getString("effectiveDate", ""));
        requestParams.put("val_date", val_dates[0]);
        // A stored date without "-" splits into one element, so val_date1 falls back to "".
        requestParams.put("val_date1", val_dates.length > 1 ? val_dates[1] : "");

        requestParams.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));

        // business_user and name both take the "personName" preference.
        requestParams.put("business_user", sharedPreferences.getString("personName", ""));
        requestParams.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        requestParams.put("business_name", sharedPreferences.getString("business_name", ""));
        requestParams.put("business_address", sharedPreferences.getString("business_address", ""));
        requestParams.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        requestParams.put("autograph", sharedPreferences.getString("signAddress", ""));
        requestParams.put("present_address", sharedPreferences.getString("currentAddress", ""));
        // Comes from the first login row's tel through getTel, which differs from the user_tel
        // field used by setRequestLinkParams.
        requestParams.put("user_tel", getTel());

        requestParams.put("license", sharedPreferences.getString("licenceNum", ""));
        // Joined list of uploaded supporting-document URLs built by getAssUrl.
        requestParams.put("auxiliary_info", getAssUrl());
        requestParams.put("longitude", sharedPreferences.getString("longitude", ""));
        requestParams.put("latitude", sharedPreferences.getString("latitude", ""));

        return requestParams;
    }

    /**
     * 获取辅助资料的url，以"|"分隔
     * @return
     */
    private String getAssUrl() {
        // Reads the count from "assisNum" and then keys "assisUrl0", "assisUrl1" and so on; a
        // missing key adds an empty segment.
        StringBuilder stringBuilder = new StringBuilder();
        int assNum = sharedPreferences.getInt("assisNum", 0);
        for (int i=0; i<assNum; i++) {
            stringBuilder.append(sharedPreferences.getString("assisUrl" + i, ""));
            // The separator goes only between items: 3 items give "a|b|c", 1 gives "a", and a
            // count of 0 gives "".
            if (i != assNum - 1){
                stringBuilder.append("|");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the first login row's tel, or "" when no row was loaded.
     */
    private String getTel() {
        if (zm_userList.size() > 0) {
            return zm_userList.get(0).getTel();
        }
        return "";
    }

    /**
     *  通过String.split()进行分割
     * @param effectiveDate
     * @return
     */
    private String[] getValDates(String effectiveDate) {
        // An empty value yields two empty strings so the caller's val_date and val_date1 are both
        // "". More than one "-" yields more pieces, of which the caller uses only the first two.
        if ("".equals(effectiveDate)) return new String[]{"", ""};
        // A stored value like "20200101-20300101" gives ["20200101", "20300101"].
        return effectiveDate.split("-");
    }

    /**
     * 设置生日
     * @param birthdata
     * @return
     */
    private String setBirthdata(String birthdata) {
        // Expects a value of at least six characters in year-month-day digit order: "19900102"
        // becomes "1990-01-02", with everything from index 6 on taken as the day part.
        if ("".equals(birthdata)) return "";
        return birthdata.substring(0, 4) + "-" + birthdata.substring(4, 6) + "-" + birthdata.substring(6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieye_message_detail);
        // Must run before any @BindView field is used below, and it also hooks up the @OnClick
        // handler.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is shown with an up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Must run before the code below, which reads sharedPreferences and zm_userList;
        // sharedPreferences is null until initParams sets it.
        initParams();
        tv_message_all_idnumber = (TextView) findViewById(R.id.tv_message_all_idnumber);
        tv_message_all_name = (TextView) findViewById(R.id.tv_message_all_name);
        tv_message_mingzu = (TextView) findViewById(R.id.tv_message_mingzu);
        tv_message_all_sign_department = (TextView) findViewById(R.id.tv_message_all_sign_department);
        tv_message_all_effitive_date = (TextView) findViewById(R.id.tv_message_all_effitive_date);
        tv_message_all_address = (TextView) findViewById(R.id.tv_message_all_address);

        iv_message_all_frond = (ImageView) findViewById(R.id.iv_message_all_frond);
        iv_message_all_back = (ImageView) findViewById(R.id.iv_message_all_back);

        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView) findViewById(R.id.tv_lianxitel);
        text_yuanyin = (TextView) findViewById(R.id.text_yuanyin);

        tv_change_selfmessage = (TextView) findViewById(R.id.tv_change_selfmessage);
        tv_change_hand_address = (TextView) findViewById(R.id.tv_change_hand_address);

        initView();

        tv_caijiren = (TextView) findViewById(R.id.tv_caijiren);
        tv_caijishijian = (TextView) findViewById(R.id.tv_caijishijian);
        // The collector label joins the first login row's squadron and phone with no separator;
        // with no row it keeps its layout text.
        if (zm_userList.size() > 0) {
            tv_caijiren.setText(zm_userList.get(0).getSquadron() + zm_userList.get(0).getmPhone());
        }
        // Records the time when the screen opened, not the time of submission.
        tv_caijishijian.setText(DateUtils.dayTimeOnline());

        // Falls back to "无身份证号" only when the key is absent; other fields fall back to "".
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        // Renders as name followed by sex in parentheses, e.g. "X(Y)"; with both keys missing it
        // shows "()".
        tv_message_all_name.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));

        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin", ""));

        String IDCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDCardBackPath = sharedPreferences.getString("IDCardBackPath", "");

        // Disk caching is off so a re-taken photo saved at the same path is shown fresh; an empty
        // or unreadable path shows the error drawable.
        Glide.with(this).load(IDCardFrondPath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_back_idcard_new).into(iv_message_all_frond);
        Glide.with(this).load(IDCardBackPath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_face_idcard_new).into(iv_message_all_back);

        // Both sections are built from the preferences every time the screen is created.
        showSignView();
        showSupportView();
    }

    /**
     * 显示手写电子签名
     */
    private void showSignView() {
        boolean isSupportSign = sharedPreferences.getBoolean("isSupportSign", false);
        RelativeLayout tlSign = (RelativeLayout) findViewById(R.id.tl_sign);
        LinearLayout llSignIv = (LinearLayout) findViewById(R.id.ll_sign_iv);
        // The signature header and image row are set visible on every call.
        tlSign.setVisibility(View.VISIBLE);
        llSignIv.setVisibility(View.VISIBLE);
        String handSignPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        // Caching is off so a new signature written to the same path reloads instead of showing
        // the old bitmap.
        Glide.with(this).load(handSignPicturePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_sign).into(signPicture);
    }

    /**
     * 显示辅助证明资料
     */
    private void showSupportView() {
        // Builds a three-column grid of supporting-document images from local paths "assisPath0",
        // "assisPath1" and so on; it shares the "assisNum" count with getAssUrl, which reads the
        // uploaded URLs instead.
        boolean isSupportDoc = sharedPreferences.getBoolean("isSupportDoc", false);
        RelativeLayout tlSign = (RelativeLayout) findViewById(R.id.tl_support);
        LinearLayout llSignIv = (LinearLayout) findViewById(R.id.ll_support_ivs);
        tlSign.setVisibility(View.VISIBLE);
        llSignIv.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        MarginDecoration decoration = new MarginDecoration(this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        int assisNum = sharedPreferences.getInt("assisNum", 0);
        List<String> mDataList = new ArrayList<>();
        // A count of 0 leaves the adapter with an empty list, so the grid shows no items.
        for (int i=0; i<assisNum; i++) {
            mDataList.add(sharedPreferences.getString("assisPath" + i, ""));
        }
        AssitDocViewAdapter assitDocViewAdapter = new AssitDocViewAdapter(this, mDataList);
        recyclerView.setAdapter(assitDocViewAdapter);
    }

    private void initParams() {
        // Each screen instance gets its own queue, which is stopped when the screen goes away.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored login row; the fields below are copied only when at least one exists.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            // Keeps the stored name from its third character on, so that name must be at least two
            // characters long.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        // The private "eqb" file holds the keys written by the earlier screens and by the edit
        // screens opened from here.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
    }

    /**
     * Request codes passed to startActivityForResult and matched again in handleResult.
     */
    private final int CHANGE_SELF_MESSAGE = 1;
    private final int CHANGE_APPLY_MESSAGE = 2;
    private final int REQUEST_CHANGE_SIGNMESSAGE = 3;
    private final int REQUEST_CHANGE_SUPPORTDOC = 4;

    /**
     * Handles the submit reply: onStart shows the dialog, onSucceed parses the JSON, onFailed
     * reports the NoHttp error.
     */
    private OnResponseListener responseListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
            // On code 200 the dialog is not cancelled here; saveSuccess finishes the screen
            // instead.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response response) {
            MLog.i("result", response.get().toString());
            try {
                // A reply without "code" or "msg", or one that is not JSON, throws JSONException
                // and lands in the catch below.
                JSONObject putDataJsonArray = new JSONObject(response.get().toString());
                String code = putDataJsonArray.get("code").toString();
                String msg = putDataJsonArray.get("msg").toString();
                // The code is compared as text, so both a numeric 200 and the string "200" match
                // after toString.
                if ("200".equals(code)) {
                    JSONObject dataObject = putDataJsonArray.getJSONObject("data");
                    // A missing data object or apply_id also throws and is handled by the catch.
                    handleId = dataObject.getString("apply_id");
                    saveSuccess();
                } else {
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code 306 clears every stored login row, opens LoginActivity and finishes, so
                    // the user has to sign in again.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XieYeMessageDetailActivity.this, LoginActivity.class);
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

        @Override
        public void onFailed(int what, Response response) {
            // exceptionMsg picks a toast from the exception type; the log line then records the
            // same exception with its text.
            Exception exception = response.getException();
            exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
            MLog.i("XieYeMessageDetailActivity", "上传数据失败-onFailed-" + exception.toString());
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * Uses the same timestamp and checksum scheme as commitInfo, against the enter_accept endpoint
     * with the small map from setRequestLinkParams, and reports to enterNextLinkListener.
     */
    private void enterNextLink(String handleId) {
        String app_time = (System.currentTimeMillis() / 1000) + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        String app_data = ConvertJson.simpleMapToJsonStr(setRequestLinkParams(handleId));
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            requestQueue.add(0, request, enterNextLinkListener);
        }
    }

    /**
     * Sends the given apply id with the user_tel field set in initParams, plus device id, app
     * version and session.
     */
    private Map<String, String> setRequestLinkParams(String handleId) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("apply_id", handleId);
        requestParams.put("user_tel", user_tel);
        requestParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        requestParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        requestParams.put("session", session);
        return requestParams;
    }

    /**
     * onStart does not show the dialog, so cancelling it here works on whatever dialog is already
     * shown.
     */
    private OnResponseListener enterNextLinkListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response response) {
            // The dialog is cancelled in onSucceed, onFailed and onFinish, so one request can
            // cancel it more than once.
            dialogLoading.cancel();
            try {
                JSONObject putDataJsonArray = new JSONObject(response.get().toString());
                String code = putDataJsonArray.get("code").toString();
                String msg = putDataJsonArray.get("msg").toString();
                if ("200".equals(code)){
                    // Code 200 leads to the same completion step as a successful submit.
                    saveSuccess();
                } else {
                    // Any other code shows a short toast and keeps the user on this screen.
                    ToastUitl.showShort("提交失败，请重试！");
                }

            } catch (JSONException e) {
                // A parse error is only printed; no message is shown to the user.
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
     * 保存成功跳转
     */
    private void saveSuccess() {
        // Opens Complete2Activity with an empty "flag" extra, posts EventModel(1) on the default
        // EventBus for any subscribers, and only then finishes this screen.
        Intent intent = new Intent(XieYeMessageDetailActivity.this, Complete2Activity.class);
        intent.putExtra("flag", "");
        startActivity(intent);

        EventModel eventModel = new EventModel(1);
        EventBus.getDefault().post(eventModel);

        XieYeMessageDetailActivity.this.finish();
    }


    @Override
    protected void onDestroy() {
        // Cancels pending requests so no listener touches the dialog after the screen is gone,
        // then stops the queue's dispatch.
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; then Constant.isFresh is set to 2 only when
        // Constant.index is 2, and any other index leaves it unchanged.
        super.onBackPressed();
        if (Constant.index == 2) {
            Constant.isFresh = Constant.index;
        }

        requestQueue.cancelAll();
        requestQueue.stop();
        return;
    }

    /**
     * Shows msg, and for code 306 also an alert whose button opens LoadActivity and finishes; in
     * every case it then sets Constant.isFresh to -1 and shows "提交失败！".
     */
    private void IntentToLoginActivity(JSONObject putDataJsonArray, String msg) throws JSONException {
        String code = putDataJsonArray.get("code").toString();
        Util.showToast(MainApplication.getInstance(), msg);
        if ("K500".equals(code)) {
        }
        if ("306".equals(code)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(XieYeMessageDetailActivity.this);
            builder.setTitle("提示信息")
                    .setMessage("你的账号" + DateUtils.dayTime() + "在另一台android手机登录，如非本人操作，则密码可能已泄露");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(XieYeMessageDetailActivity.this, LoadActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.show();
        }
        Constant.isFresh = -1;
        Toast.makeText(MainApplication.getInstance(), "提交失败！", Toast.LENGTH_SHORT).show();
    }

    private TextView tv_change_selfmessage;//修改个人信息
    private TextView tv_change_hand_address;
    private Button bt_next;

    /**
     * An empty explanation returns the name alone; otherwise it is appended with two spaces and
     * parentheses, e.g. ("A", "x") gives "A  (x)".
     */
    private String setPersionName(String name, String cardexplain) {
        if ("".equals(cardexplain)) {
            return name;
        } else {
            return name + "  (" + cardexplain + ")";
        }
    }


    /**
     * Returns "0" for null or for the text "null"; other values are returned as given.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "0";
        }
        return name;
    }

    @OnClick({R.id.tv_change_selfmessage, R.id.tv_change_hand_address, R.id.tv_change_support, R.id.tv_change_hand_write})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_selfmessage://修改个人信息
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
     * 处理返回结果
     * @param requestCode
     * @param data
     */
    private void handleResult(int requestCode, Intent data) {
        // Request codes other than the four constants are ignored.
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
        }
    }

    /**
     * The returned intent is not read; the new path is taken from the "handSignPicturePath"
     * preference.
     */
    private void handleSignMessage(Intent data) {
        String handSignPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        Glide.with(this).load(handSignPicturePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_sign).into(signPicture);

    }

    /**
     * Rebuilds the grid from the preferences, picking up any change to the count or the paths.
     */
    private void handleSupportDoc(Intent data) {
        showSupportView();
    }

    /**
     * The "change" flag is passed to CertificateSignActivity, and the result comes back as
     * REQUEST_CHANGE_SIGNMESSAGE.
     */
    private void changeSignMessage() {
        Intent intent = new Intent(XieYeMessageDetailActivity.this, CertificateSignActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);
    }

    private void changeSupportDoc() {
        // Opens UploadAssistDocActivity with type "change" and flag "xieye"; its result is handled
        // by handleSupportDoc.
        Intent intent = new Intent(XieYeMessageDetailActivity.this, UploadAssistDocActivity.class);
        intent.putExtra("type", "change");
        intent.putExtra("flag", "xieye");
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }

    /**
     * Refreshes only the contact name, contact phone and reason views from the preferences; the
     * intent is not read.
     */
    private void handleApplyMessage(Intent data) {
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin", ""));
    }

    /**
     * Repeats onCreate's fill of the identity fields and card images from the preferences so the
     * edits show without restarting the screen.
     */
    private void handleSelfMessage(Intent data) {
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        tv_message_all_name.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));

        String IDCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        Glide.with(this).load(IDCardFrondPath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_face_idcard_new).into(iv_message_all_frond);
        Glide.with(this).load(IDCardBackPath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_back_idcard_new).into(iv_message_all_back);
    }

    private void changeApplyMessage() {
        // The result comes back as CHANGE_APPLY_MESSAGE and is handled by handleApplyMessage.
        Intent intent = new Intent(XieYeMessageDetailActivity.this, XieYeShiYouActivity.class);
        intent.putExtra("flag", "XieYeShiYouActivity");
        startActivityForResult(intent, CHANGE_APPLY_MESSAGE);
    }

    private void changeSelfMessage() {
        // The result comes back as CHANGE_SELF_MESSAGE and is handled by handleSelfMessage.
        Intent intent = new Intent(XieYeMessageDetailActivity.this, TingYeDcardMessageConformActivity.class);
        intent.putExtra("flag", "XieYeZhengJianActivity");
        startActivityForResult(intent, CHANGE_SELF_MESSAGE);
    }

    private TextView text_yuanyin;
    private TextView tv_lianxiren;//信息摘要：联系人
    private TextView tv_lianxitel;//信息摘要：联系人电话

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up button only finishes the screen; onDestroy stops the request queue.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit screen leaves every view as it was.
        if (resultCode != RESULT_OK) return;
        handleResult(requestCode, data);
    }

    /**
     * 请求异常的处理
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String taskTag) {
        // The first matching instanceof decides the toast, and any other type falls through to a
        // log line tagged with taskTag and a generic error message.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + taskTag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Only logs, so no view is refreshed on resume; edits reach this screen through
        // onActivityResult alone.
        super.onResume();
        MLog.i("cryptPath", "加密完成了...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MLog.i("cryptPath", "加密完成了...");
    }
}
