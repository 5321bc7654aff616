/*
 * Shows one application for review before it is sent, and sends it. Every displayed value and
 * every request field is read from the "eqb" SharedPreferences, and the user's phone, session and
 * province come from the first Login row in the GreenDao store. The edit links open other screens
 * for a result. When one returns RESULT_OK, the matching handler reloads its section from the same
 * preferences, so edits show up only if those screens saved them under the keys read here. The
 * Next button sends every field in one signed GET request. The response listener then moves on to
 * SelectXinBanTypeActivity, shows a prompt dialog, or sends the user back to login.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.HuiFuShiYouActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectXinBanTypeActivity;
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
 * The "eqb" SharedPreferences are the state this screen shares with its editing screens: values
 * are read from them when the screen is built, after each edit, and again when the request is
 * assembled.
 */
public class HuiFUMessageDetailActivity extends AppCompatActivity {

    private TextView tv_message_all_idnumber;
    private TextView tv_message_all_name;
    private TextView tv_message_mingzu;
    private TextView tv_message_all_sign_department;
    private TextView tv_message_all_effitive_date;
    /**
     * Bound by ButterKnife.bind in onCreate, so it is only usable after that call, which must
     * follow setContentView.
     */
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    private ImageView iv_message_all_frond;
    private ImageView iv_message_all_back;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_huifuendtime;
    private TextView tv_lianxiren;
    private TextView tv_lianxitel;
    private TextView text_yuanyin;

    /**
     * A single loading dialog shared by both response listeners; it is shown in onStart and
     * cancelled on each failure or error path.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Created in initParams and stopped in onDestroy and onBackPressed; both submit methods put
     * their requests on it with what = 0.
     */
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    /**
     * These stay empty strings when no Login row exists, and are sent that way in the request
     * maps.
     */
    private String session = "";
    private String province = "";
    private String user_tel = "";
    private String apply_user;
    /**
     * Read from the launching Intent in initParams.
     */
    private String flag;
    /**
     * Set from the data.apply_id of a code-200 response; enterNextLinkListener reads this field
     * rather than a parameter.
     */
    private String handleId;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Loaded once in onCreate. It decides whether a successful submit goes straight to
     * SelectXinBanTypeActivity or asks the user first, and it is written back unchanged under the
     * same key before that screen opens.
     */
    private boolean isSupportCheck;
    private DaoSession daoSession;
    private TextView tv_caijiren;
    private TextView tv_caijishijian;

    /**
     * Replaced by the full query result in initParams; only element 0 is ever read, as the current
     * user.
     */
    private List<Login> zm_userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and every findViewById below, otherwise
        // the bound views would be null.
        setContentView(R.layout.activity_huifu_message_detail);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isSupportCheck = sharedPreferences.getBoolean("isSupportCheck", false);
        // Runs before zm_userList is checked below, because the list is only filled from the
        // database inside initParams.
        initParams();

        tv_message_all_idnumber = (TextView) findViewById(R.id.tv_message_all_idnumber);
        tv_message_all_name = (TextView) findViewById(R.id.tv_message_all_name);
        tv_message_mingzu = (TextView) findViewById(R.id.tv_message_mingzu);
        tv_message_all_sign_department = (TextView) findViewById(R.id.tv_message_all_sign_department);
        tv_message_all_effitive_date = (TextView) findViewById(R.id.tv_message_all_effitive_date);
        tv_message_all_address = (TextView) findViewById(R.id.tv_message_all_address);
        tv_huifuendtime = (TextView) findViewById(R.id.tv_huifuendtime);
        iv_message_all_frond = (ImageView) findViewById(R.id.iv_message_all_frond);
        iv_message_all_back = (ImageView) findViewById(R.id.iv_message_all_back);

        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_caijiren = (TextView) findViewById(R.id.tv_caijiren);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView) findViewById(R.id.tv_lianxitel);
        tv_caijishijian = (TextView) findViewById(R.id.tv_caijishijian);
        text_yuanyin = (TextView) findViewById(R.id.text_yuanyin);

        tv_change_selfmessage = (TextView) findViewById(R.id.tv_change_selfmessage);
        tv_change_hand_address = (TextView) findViewById(R.id.tv_change_hand_address);
        // Wires the Next button, so submitting is possible only after all fields above have been
        // found.
        initView();
        if (zm_userList.size() > 0){
            // The collector label joins the first user's squadron and phone with no separator;
            // without a Login row it keeps its layout text.
            tv_caijiren.setText(zm_userList.get(0).getSquadron()+zm_userList.get(0).getmPhone());
        }
        tv_caijishijian.setText(DateUtils.dayTimeOnline());
        // Each text view is filled from the preference key that setRequestParams later sends, so
        // what is shown matches what is submitted; a missing ID number shows the fallback text
        // instead of blank.
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        tv_message_all_name.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));

        tv_starttime.setText(sharedPreferences.getString("starttime", ""));
        tv_endtime.setText(sharedPreferences.getString("endtime", ""));
        tv_huifuendtime.setText(sharedPreferences.getString("huifutime", ""));
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin",""));

        String path = sharedPreferences.getString("IDCardFrondPath", "");
        // Disk caching is off, so a picture file that is replaced under the same path is loaded
        // fresh instead of from cache; an empty path shows the error drawable.
        Glide.with(this).load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_back_idcard_new)
                .into(iv_message_all_frond);
        String backPath = sharedPreferences.getString("IDCardBackPath", "");
        Glide.with(this).load(backPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_face_idcard_new)
                .into(iv_message_all_back);
        // Both sections are built here after the views exist; showSupportView is called again
        // later when support documents change.
        showSignView();
        showSupportView();
    }

    /**
     * Gets the queue, the dialog and the DAO ready, then copies the first stored user's phone,
     * session and province into fields that the request maps read later.
     */
    private void initParams() {
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();

        if(zm_userList.size()>0){
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            String mobile = zm_userList.get(0).getmName();
            // The user tel is the stored name without its first two characters, so a 13-character
            // name gives an 11-character value; a name shorter than two characters would throw
            // here.
            user_tel = mobile.substring(2, mobile.length());
        }

        flag = getIntent().getStringExtra("flag");

        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
    }

    /**
     * Makes the signature title and image area visible in every case, then loads the saved
     * hand-signature picture into the ButterKnife-bound signPicture view.
     */
    private void showSignView() {
        sharedPreferences.getBoolean("isSupportSign", false);
        RelativeLayout tlSignIVLayout = (RelativeLayout) findViewById(R.id.tl_sign);
        LinearLayout llSignIvLayout = (LinearLayout) findViewById(R.id.ll_sign_iv);
        tlSignIVLayout.setVisibility(View.VISIBLE);
        llSignIvLayout.setVisibility(View.VISIBLE);
        String path = sharedPreferences.getString("handSignPicturePath", "");
        Glide.with(this).load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_sign)
                .into(signPicture);
    }

    /**
     * Builds the support-document grid from preferences: assisNum gives the count n, and the paths
     * are read from assisPath0 to assisPath(n-1).
     */
    private void showSupportView() {
        sharedPreferences.getBoolean("isSupportDoc", false);
        RelativeLayout tlSupportLayout = (RelativeLayout) findViewById(R.id.tl_support);
        LinearLayout llSupportLayout = (LinearLayout) findViewById(R.id.ll_support_ivs);
        tlSupportLayout.setVisibility(View.VISIBLE);
        llSupportLayout.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置item的间距
        recyclerView.addItemDecoration(new MarginDecoration(this));
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        // A grid of three columns, so, for example, five images fill two rows (3 + 2).
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // With no count saved the loop does nothing and the adapter gets an empty list.
        int imgCount = sharedPreferences.getInt("assisNum", 0);
        List<String> imgPath = new ArrayList<>();
        for (int i = 0; i < imgCount; i++) {
            imgPath.add(sharedPreferences.getString("assisPath" + i, ""));
        }
        AssitDocViewAdapter adapter = new AssitDocViewAdapter(this, imgPath);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each tap on Next calls commitInfo, which builds and queues a new request from the current
     * preferences.
     */
    private void initView() {
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInfo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their listeners do not run and touch the dialog after the
        // activity is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the shared index is 2, the refresh flag is set to 2 before leaving.
        if (Constant.index == 2) {
            Constant.isFresh = Constant.index;
        }
        // super.onBackPressed has already finished the activity; stopping the queue here drops any
        // submit still in flight.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Handles the submit request: code "200" moves the flow forward, any other code shows the
     * server message, and code "306" also logs the user out.
     */
    private OnResponseListener responseListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
            // Shown as soon as the queue starts the request; on the code-200 path this listener
            // does not cancel it before leaving the screen.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response response) {
            MLog.i("result", response.get().toString());
            try {
                // The body must be JSON with "code" and "msg"; if either key is missing, get
                // throws JSONException and the catch below runs.
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();

                if ("200".equals(code)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // The new application id; a 200 response without data.apply_id also falls into
                    // the JSONException branch.
                    handleId = dataObject.getString("apply_id");
                    if (isSupportCheck) {
                        Intent intent = new Intent(HuiFUMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                        startActivity(intent);
                        // The id is saved as apply_mid before finishing, so the next screen can
                        // read it from the shared preferences.
                        editor.putBoolean("isSupportCheck", isSupportCheck);
                        editor.putString("apply_mid", handleId);
                        editor.commit();
                        // Posts EventModel(1) on the default EventBus for any subscribers before
                        // this screen closes.
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    } else {
                        showPromptDialog(handleId);
                    }
                } else {
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    if ("306".equals(code)) {
                        // Code "306" clears every stored Login row, so initParams on any later
                        // screen finds no user until the user logs in again.
                        loginDao.deleteAll();
                        Intent intent = new Intent(HuiFUMessageDetailActivity.this, LoginActivity.class);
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
            Exception exception = response.getException();
            // Turns the NoHttp exception type into a user-facing toast; the "updateTask" tag only
            // appears in the log for unknown types.
            exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
            MLog.i("HuiFUMessageDetailActivity", "上传数据失败-onFailed-" + exception.toString());
        }

        @Override
        public void onFinish(int what) {

        }
    };
    private Button bt_next;
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;
    private TextView tv_change_selfmessage;
    private TextView tv_change_hand_address;
    private TextView tv_message_all_address;
    @BindView(R.id.tl_sign)
    RelativeLayout signTitile;

    @BindView(R.id.ll_sign_iv)
    LinearLayout signWrapper;

    /**
     * Shows the message and, when the code is "306", a dialog that leads to LoadActivity. In every
     * case it resets the refresh flag to -1 and shows a failure toast. A "K500" code only gets the
     * toasts.
     */
    private void IntentToLoginActivity(JSONObject jsonObject1, String msg) throws JSONException {
        String code = jsonObject1.get("code").toString();
        Util.showToast(MainApplication.getInstance(), msg);
        if ("K500".equals(code)) {

        } else if ("306".equals(code)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HuiFUMessageDetailActivity.this);
            // The dialog text includes the current time from DateUtils.dayTime.
            builder.setTitle("提示信息").setMessage("你的账号" + DateUtils.dayTime() + "在另一台android手机登录，如非本人操作，则密码可能已泄露");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(HuiFUMessageDetailActivity.this, LoadActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.show();
        }
        Constant.isFresh = -1;
        Toast.makeText(MainApplication.getInstance(), "提交失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the type in parentheses after two spaces: ("Name", "A") gives "Name  (A)", and an empty
     * type returns the name alone.
     */
    private String setPersionName(String name, String type) {
        if ("".equals(type)) {
            return name;
        } else {
            return name + "  " + "(" + type + ")";
        }
    }

    /**
     * Maps null and the text "null" to "0"; a non-empty value is returned unchanged.
     */
    private String name(String kind) {
        if (kind == null || "null".equals(kind) || "null" == kind || "" == kind) {
            return "0";
        } else {
            return kind;
        }
    }

    //传送数据
    private void commitInfo() {
        // Seconds since the epoch as text: 12345678 ms becomes "12345". The same value goes into
        // check_app_time and into the checksum, so they must match.
        String time = System.currentTimeMillis() / 1000 + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-add_scene_handle";
        // All form fields travel as one JSON string in the app_data query parameter.
        String app_data = ConvertJson.simpleMapToJsonStr(setRequestParams());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        // The checksum is SHA-1 over app secret + MD5(app_data) + time, so any change to app_data
        // after this line would make it fail to match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslSocketFactory = SSLContextUtil.getSSLContext();
        // The request is queued only when an SSL context is available; otherwise nothing is sent,
        // no dialog appears and the button gives no feedback.
        if (sslSocketFactory != null) {
            request.setSSLSocketFactory(sslSocketFactory.getSocketFactory());
            requestQueue.add(0, request, responseListener);
        }
    }

    /**
     * 进入下一环节
     */
    private OnResponseListener enterNextLinkListener = new OnResponseListener() {
        @Override
        public void onStart(int i) {

        }

        @Override
        public void onSucceed(int i, Response response) {
            // Cancelled first, so the dialog is closed before either navigation or the retry
            // toast.
            dialogLoading.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();
                if ("200".equals(code)) {
                    if (isSupportCheck) {
                        Intent intent = new Intent(HuiFUMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                        startActivity(intent);
                        editor.putBoolean("isSupportCheck", isSupportCheck);
                        editor.putString("apply_mid", handleId);
                        editor.commit();
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    } else {
                        showPromptDialog(handleId);
                    }
                } else {
                    ToastUitl.showShort("提交失败，请重试！");
                }
            } catch (JSONException e) {
                // A malformed body is only logged here; the dialog is already closed by the line
                // at the start of this method.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int i, Response response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int i) {
            dialogLoading.cancel();
        }
    };

    /**
     * Sends the application id to the enter_accept endpoint, signed the same way as commitInfo:
     * SHA-1 over secret + MD5(app_data) + seconds.
     */
    private void enterNextLink(String handleId) {
        String time = System.currentTimeMillis() / 1000 + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        String app_data = ConvertJson.simpleMapToJsonStr(setRequestLinkParams(handleId));
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslSocketFactory = SSLContextUtil.getSSLContext();
        if (sslSocketFactory != null) {
            request.setSSLSocketFactory(sslSocketFactory.getSocketFactory());
            requestQueue.add(0, request, enterNextLinkListener);
        }
    }

    /**
     * Holds only the id, the user tel taken from the stored name, the device id, the app version
     * and the session.
     */
    private Map<String, String> setRequestLinkParams(String handleId) {
        Map<String, String> mapAlter = new HashMap<String, String>();
        mapAlter.put("apply_id", handleId);
        mapAlter.put("user_tel", user_tel);
        mapAlter.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapAlter.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapAlter.put("session", session);
        return mapAlter;
    }

    /**
     * The path taken when the user declines the check: it opens Complete2Activity with an empty
     * flag, posts EventModel(1) and closes this screen.
     */
    private void saveSuccess() {
        Intent intent = new Intent(HuiFUMessageDetailActivity.this, Complete2Activity.class);
        intent.putExtra("flag", "");
        startActivity(intent);
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    /**
     * Asks whether an on-site check is wanted. "需要" stores the id as apply_mid and opens
     * SelectXinBanTypeActivity, and "取消" goes to saveSuccess. Both buttons post EventModel(1) and
     * finish.
     */
    private void showPromptDialog(final String id) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资料提交完成，要进行实地核查吗？")
                .setPositiveButton("需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HuiFUMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                        startActivity(intent);
                        editor.putBoolean("isSupportCheck", isSupportCheck);
                        editor.putString("apply_mid", id);
                        editor.commit();
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSuccess();
                    }
                })
                .create()
                .show();
    }

    @NonNull
    private Map<String, String> setRequestParams() {
        Map<String, String> mapAlter = new HashMap<String, String>();
        mapAlter.put("register_id", sharedPreferences.getString("register_id", ""));
        mapAlter.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapAlter.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapAlter.put("session", session);
        mapAlter.put("apply_source", "2");//申报来源
        mapAlter.put("apply_type", "6");//申报类型
        // These are the stored upload addresses (frontAddress, backAddress), not the local
        // IDCardFrondPath and IDCardBackPath that are shown on screen.
        mapAlter.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        mapAlter.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        mapAlter.put("start_date", sharedPreferences.getString("starttime", ""));
        mapAlter.put("end_date", sharedPreferences.getString("endtime", ""));
        mapAlter.put("resume_date", sharedPreferences.getString("huifutime", ""));
        mapAlter.put("reason", sharedPreferences.getString("yuanyin", ""));

        mapAlter.put("name", sharedPreferences.getString("personName", ""));
        mapAlter.put("sex", sharedPreferences.getString("sex", ""));
        mapAlter.put("nation", sharedPreferences.getString("nation", ""));
        mapAlter.put("idcard", sharedPreferences.getString("IDnumber", ""));
        mapAlter.put("address", sharedPreferences.getString("address", ""));
        mapAlter.put("agencies", sharedPreferences.getString("signDepart", ""));
        // "2010.01.01-2030.01.01" splits into two parts; a date without a "-" sends no end date.
        String[] valDates = getValDates(sharedPreferences.getString("effectiveDate", ""));
        // getValDates returns at least one element, so index 0 is always there.
        mapAlter.put("val_date", valDates[0]);
        mapAlter.put("val_date1", valDates.length > 1 ? valDates[1] : "");

        // business_user repeats the ID holder's personName, not a separate preference.
        mapAlter.put("business_user", sharedPreferences.getString("personName", ""));
        mapAlter.put("business_name", sharedPreferences.getString("business_name", ""));
        mapAlter.put("business_address", sharedPreferences.getString("business_address", ""));

        mapAlter.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        mapAlter.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        // autograph sends the stored signAddress, while the screen shows the local
        // handSignPicturePath.
        mapAlter.put("autograph", sharedPreferences.getString("signAddress", ""));
        mapAlter.put("present_address", sharedPreferences.getString("currentAddress", ""));

        // Comes from the Login row's tel, not the substring of the name used by
        // setRequestLinkParams.
        mapAlter.put("user_tel", getTel());
        mapAlter.put("license", sharedPreferences.getString("licenceNum", ""));
        // auxiliary_info takes the uploaded assisUrl values, not the local assisPath values shown
        // in the grid.
        mapAlter.put("auxiliary_info",getAssUrl());
        mapAlter.put("longitude", sharedPreferences.getString("longitude", ""));
        mapAlter.put("latitude", sharedPreferences.getString("latitude", ""));
        mapAlter.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));
        return mapAlter;
    }

    /**
     * Joins assisUrl0 to assisUrl(n-1) with "|", where n is assisNum: a count of 3 gives "a|b|c",
     * 1 gives "a" and 0 gives "".
     */
    private String getAssUrl() {
        StringBuilder url = new StringBuilder();
        String assNum = sharedPreferences.getInt("assisNum", 0) + "";
        int num = Integer.parseInt(assNum);
        for (int i = 0; i < num; i++) {
            url.append(sharedPreferences.getString("assisUrl" + i, ""));
            // The separator is left off after the last entry, so the string never ends with "|".
            if (i != num - 1) {
                url.append("|");
            }
        }
        return url.toString();
    }

    /**
     * Returns the first stored user's tel, or "" when no Login row exists.
     */
    private String getTel(){
        String tel = "";
        if(zm_userList.size()>0){
            tel=zm_userList.get(0).getTel();
        }
        return tel;
    }

    /**
     * Turns compact digits into a dashed date: "19900102" becomes "1990-01-02". The day is
     * everything after index 6, and a non-empty value shorter than six characters would throw.
     */
    private String setBirthdata(String data) {
        if ("".equals(data)) {
            return "";
        } else {
            String year = data.substring(0, 4);
            String month = data.substring(4, 6);
            String day = data.substring(6);
            data = year + "-" + month + "-" + day;
            return data;
        }
    }

    /**
     * An empty date gives two empty strings; otherwise the result is a split on "-", so
     * "2010.01.01-2030.01.01" gives two parts and a value with no dash gives one.
     */
    private String[] getValDates(String effectiveDate) {
        String[] values = {"", ""};
        if ("".equals(effectiveDate)) {
            return values;
        } else {
            String[] strings = effectiveDate.split("-");
            return strings;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action-bar up arrow only finishes the screen; unlike onBackPressed, it neither
            // changes Constant.isFresh nor stops the request queue.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * ButterKnife binds these four edit links in onCreate; each one opens an editing screen whose
     * request code selects the handler in handleResult.
     */
    @OnClick({R.id.tv_change_selfmessage, R.id.tv_change_hand_write, R.id.tv_change_hand_address, R.id.tv_change_support})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_selfmessage:
                changeSelfMessage();
                break;
            case R.id.tv_change_hand_write:
                changeSignMessage();
                break;
            case R.id.tv_change_hand_address:
                changeApplyMessage();
                break;
            case R.id.tv_change_support:
                changeSupportDoc();
                break;
            default:
                break;
        }
    }

    /**
     * The request codes must stay distinct, because handleResult picks the handler by this value
     * alone.
     */
    private final int CHANGE_SELF_MESSAGE = 1;
    private final int CHANGE_APPLY_MESSAGE = 2;
    private final int REQUEST_CHANGE_SIGNMESSAGE = 3;
    private final int REQUEST_CHANGE_SUPPORTDOC = 4;


    /**
     * Every handler ignores the Intent and rereads SharedPreferences, so the returned data only
     * matters for resultCode.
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
            default:
                break;
        }
    }

    /**
     * Reloads the signature picture from handSignPicturePath; caching is off, so a new signature
     * saved to the same path is shown.
     */
    private void handleSignMessage(Intent data) {
        String path = sharedPreferences.getString("handSignPicturePath", "");
        Glide.with(this).load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_sign)
                .into(signPicture);
    }

    /**
     * Rebuilds the grid and its adapter from the current assisNum and assisPath values.
     */
    private void handleSupportDoc(Intent data) {
        showSupportView();
    }

    private void changeSignMessage() {
        Intent intent = new Intent(HuiFUMessageDetailActivity.this, CertificateSignActivity.class);
        // The "change" flag is sent to the signature screen, which returns RESULT_OK to trigger
        // the reload.
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);
    }

    private void changeSupportDoc() {
        Intent intent = new Intent(this, UploadAssistDocActivity.class);
        // Opens the document screen with type "change" and flag "huifuyingye"; on return the grid
        // is rebuilt from preferences.
        intent.putExtra("type", "change");
        intent.putExtra("flag", "huifuyingye");
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }

    /**返回申请信息页面
     */
    private void handleApplyMessage(Intent data) {
        // Refreshes only the application fields from the same keys that setRequestParams sends.
        tv_starttime.setText(sharedPreferences.getString("starttime", ""));
        tv_endtime.setText(sharedPreferences.getString("endtime", ""));
        tv_huifuendtime.setText(sharedPreferences.getString("huifutime", ""));
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin",""));
    }

    /**返回代办个人信息界面
     */
    private void handleSelfMessage(Intent data) {
        // Repeats the onCreate text binding for the ID section, so the page and the submit payload
        // read the same keys.
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber", "无身份证号"));
        tv_message_all_address.setText(sharedPreferences.getString("address", ""));
        tv_message_all_name.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tv_message_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart", ""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));

        // The two ID-card images are reloaded with caching off, so new photos saved to the same
        // paths appear.
        Glide.with(this).load(sharedPreferences.getString("IDCardFrondPath", ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_face_idcard_new)
                .into(iv_message_all_frond);
        Glide.with(this).load(sharedPreferences.getString("IDCardBackPath", ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_back_idcard_new)
                .into(iv_message_all_back);
    }


    private void changeApplyMessage() {
        Intent intent = new Intent(this, HuiFuShiYouActivity.class);
        // The flag passed here is the name of the target activity class itself.
        intent.putExtra("flag", "HuiFuShiYouActivity");
        startActivityForResult(intent, CHANGE_APPLY_MESSAGE);
    }

    private void changeSelfMessage() {
        Intent intent = new Intent(this, TingYeDcardMessageConformActivity.class);
        // Reuses TingYeDcardMessageConformActivity for editing; the flag value passed is
        // "huifuZhengJianActivity".
        intent.putExtra("flag", "huifuZhengJianActivity");
        startActivityForResult(intent, CHANGE_SELF_MESSAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the page unchanged, because no handler runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        handleResult(requestCode, data);
    }

    /**
     * Checks the exception against each NoHttp error type in order and shows the matching string
     * resource; any other type is logged with the caller's tag and shows the generic error.
     */
    public void exceptionMsg(Exception exception, String type) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes a fixed debug line each time the screen comes to the foreground, including
        // returns from the editing screens.
        MLog.i("cryptPath", "加密完成了...");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


}
