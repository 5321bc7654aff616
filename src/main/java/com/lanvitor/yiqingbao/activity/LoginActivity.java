/*
 * Drives phone-number login by SMS code: the "get code" button validates the number, runs an
 * upgrade check, and only when no update is offered asks the server to send a code and starts a
 * 60-second countdown. The login button then sends the code with the id returned by that send
 * request. On success it replaces the stored Login row, fills AppConfig and shared preferences,
 * and opens EQB1MainActivity. All three requests share one NoHttp queue, one sessionId and a SHA-1
 * checksum scheme. onCreate also requests missing runtime permissions and starts a thread that
 * clears old folders under cryptPath.
 */
package com.lanvitor.yiqingbao.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.InputManagerHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.view.EditTextWithClearButton;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.tencent.stat.StatService;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private EditTextWithClearButton editTextWithClearButton_name;
    private EditText checkCode_hostLogin;
    private TextView btn_requireCheckCode_hostLogin,btn_version,btn_xieyi;
    /**
     * Record id returned by the send-code request; the login request posts it back, so it stays
     * empty until a send-code call returns code "200".
     */
    private String id = "";
    private String code = "";
    private String phone = "";
    private HkDialogLoading dialogLoading,dialogRequest;
    private RequestQueue requestQueue;
    /**
     * Random UUID sent as "session" in every request; UpdataTask replaces it before each code
     * request, so the send-code and login calls that follow share that value.
     */
    private String sessionId;
    private SharedPreferences sharedPreferences,sharedPreferences1;
    private SharedPreferences.Editor editor,editor1;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Created in onCreate as 60000 ms with 1000 ms ticks; started only when the send-code request
     * succeeds.
     */
    private MyCountDownTimer myCountDownTimer;      //倒计时
    private TextView registerTextView;
    /**
     * onResume finishes the activity when this holds "true"; the success path of UserInfoTask
     * resets it to empty after calling finish().
     */
    private String flagFinish = "";
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatService.trackBeginPage(this, "LoginActivity");
        // String compare with the literal first, so a null flag would simply not match.
        if ("true".equals(flagFinish)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.trackEndPage(this, "LoginActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        // Both the session and the DAO must exist before any login response arrives, because
        // UserInfoTask writes through loginDao.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        editTextWithClearButton_name=(EditTextWithClearButton) findViewById(R.id.phoneNumber_hostLogin);
        checkCode_hostLogin=(EditText) findViewById(R.id.checkCode_hostLogin);
        registerTextView=(TextView) findViewById(R.id.login_register_tv);
        btn_version=(TextView) findViewById(R.id.btn_version);
        btn_xieyi=(TextView) findViewById(R.id.btn_xieyi);
        btn_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, AgreementWeb.class));
            }
        });

        // One queue serves every request here; onDestroy cancels and stops it, so responses never
        // reach a destroyed activity through it.
        requestQueue = NoHttp.newRequestQueue();
        btn_version.setText("v" + Utils.getVersionNo(this));
        dialogLoading = new HkDialogLoading(this,"登陆中...");
        dialogRequest = new HkDialogLoading(this,"请稍后...");
        // Gives a session id even if login is pressed without first requesting a code.
        sessionId = UUID.randomUUID().toString();
        // 60000 ms total with a tick each 1000 ms, so the button shows roughly 59s down to 1s
        // before onFinish restores it.
        myCountDownTimer=new MyCountDownTimer(60000,1000);
        MLog.i(TAG, "LoginActivity----0");

        // Registration is required for destoryHandleConActivity to receive EventModel posts;
        // onDestroy balances it with unregister.
        EventBus.getDefault().register(this);

        btn_requireCheckCode_hostLogin=(TextView) findViewById(R.id.btn_requireCheckCode_hostLogin);
        btn_requireCheckCode_hostLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read fresh on each click, so later edits to the field take effect
                // and are also what codeInfoTask sends.
                phone = editTextWithClearButton_name.getText().toString().trim();
                // A valid number starts the upgrade check rather than the code request;
                // codeInfoTask runs only from its non-"100" branch.
                if (isMobile(phone)){
                    UpdataTask();
                }else {
                    showToast("手机号不合法");
                }
            }
        });

        /**登录*/
        final Button loginButton = (Button) findViewById(R.id.btn_hostLogin);
        // Login only checks that the code is non-empty; the phone is re-read but not re-validated,
        // and the id from the earlier code request is reused as is.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i(TAG, "LoginActivity----0");
                phone = editTextWithClearButton_name.getText().toString().trim();
                code = checkCode_hostLogin.getText().toString().trim();
                if ("".equals(code)){
                    showToast("请输入正确的验证码");
                }else {
                    UserInfoTask();
                }
            }
        });
        /**动态权限*/
        mPermissionList.clear();
        // Collects only permissions not yet granted, so an empty list means no request is made;
        // the request uses code 2, which onRequestPermissionsResult handles.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(LoginActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        }
        RelativeLayout layout_keyboard = (RelativeLayout) findViewById(R.id.layout_keyboard);
        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.prompt(LoginActivity.this,"暂不提供注册功能，请联系开发人员");
            }
        });
        // Attaches a keyboard helper that binds the layout to the login button with an offset of
        // 16.
        InputManagerHelper inputManagerHelper = InputManagerHelper.attachToActivity(this);
        inputManagerHelper.bind(layout_keyboard,loginButton).offset(16);
        // mHandler must be assigned before MyThread starts, because run() ends by sending message
        // 0 to it; the handler logs elapsed time, e.g. 2500 ms gives "2500毫秒." and, by integer
        // division, "2秒.".
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){
                    long endTime = System.currentTimeMillis();
                    MLog.i("filePath", (endTime - startTime)+"毫秒.");
                    MLog.i("filePath", ((endTime - startTime)/1000)+"秒.");
                }
            }
        };
        MyThread myThread = new MyThread();
        myThread.start();
    }

    @Override
    protected void onDestroy() {
        // Unregister first so no EventBus event reaches the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Cancels pending requests before stopping the queue, so none of the anonymous
            // listeners fire on this activity afterwards.
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**动态权限*/
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * The request code used by onCreate's permission request; code 1 is only matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    /**
     * Checked one by one in onCreate; only the entries still denied are requested.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};
    /**
     * Rebuilt in each onCreate from the permissions that are not granted.
     */
    private List<String> mPermissionList = new ArrayList<>();//存放禁止权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 1 only the first result is read, so a single-permission request is assumed and
        // an empty result array would throw.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("权限已申请");
            } else {
                showToast("权限已拒绝");
            }
        }else if (MY_PERMISSIONS_REQUEST_CALL_CAMERA == requestCode) {
            // The permissions parameter shadows the field and holds just the requested subset, so
            // index i lines up with grantResults[i]; the toast appears only when the system says a
            // rationale should be shown.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissions[i])) {
                        showToast("权限未申请");
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    /**事件监听，接收事件，处理事件*/
    @Subscribe(threadMode = ThreadMode.MAIN) //方法的访问权限必须是public
    public void destoryHandleConActivity(EventModel eventModel) {
        // Only type 2 is handled; onBackPressed posts exactly that type, and since delivery is on
        // the main thread this activity finishes too.
        switch (eventModel.getType()){
            case 2:
                finish();
                break;
        }
    }
    /**短信接口*/
    private void codeInfoTask() {
        // Sends the SMS code request: the form data is JSON in app_data, signed by checksum =
        // SHA-1 of (AppSecret + MD5(app_data) + time), with time in whole seconds, e.g. 12345678
        // ms gives "12345".
        String time = System.currentTimeMillis()/1000+"";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", phone);
        dataMap.put("imei",Utils.getDeviceId(this));
        dataMap.put("version",Utils.getVersionNo(this));
        dataMap.put("session",sessionId);
        String argsDataStr = ConvertJson.simpleMapToJsonStr(dataMap);
        // GET request; the NoHttp add() values travel as query parameters.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "user-send_code", RequestMethod.GET);
        request.add("app_data", argsDataStr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        String checkSum = AppConfig.getAppSecret() + MD5Util.toMD5(argsDataStr.toString())+ time;
        request.add("checksum", Utils.getSha1(checkSum));
        // A custom SSL context is set only when the helper returns one; otherwise the default
        // socket factory is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置对体
        }
        // What 0 identifies is the "what" argument each callback receives as i; this listener
        // ignores it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            public void onStart(int i) {
            }

            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", "UserInfoTask-onStart-" + response.get().toString());
                    JSONObject object = new JSONObject(response.get());
                    MLog.i("photoFile", "UserInfoTask-onStart-" + object.toString());
                    String code = object.get("code").toString();
                    String msg = object.get("message").toString();
                    // Codes are compared as strings, so the numeric 200 and the text "200" both
                    // match after toString().
                    if ("200".equals(code)) {
                        // The countdown starts only after the server accepts the request, which
                        // locks the button until onFinish.
                        myCountDownTimer.start();
                        JSONObject data=object.getJSONObject("data");
                        // Keeps the record id for UserInfoTask; an error code leaves the previous
                        // id in place.
                        id=data.get("id").toString();

                    }else {
                        // Code "305" shows its message in a prompt dialog, any other error code as
                        // a toast.
                        if ("305".equals(code)){
                            DialogUtil.prompt(LoginActivity.this,object.get("message").toString());

                        }else {
                            showToast( object.get("message").toString());
                        }
                        // cancel() alone does not call onFinish, so it is called by hand to
                        // restore the button text and make it clickable again.
                        myCountDownTimer.cancel();
                        myCountDownTimer.onFinish();
                    }
                    // Any exception above, such as a missing "data" or "id" key, skips this cancel
                    // and lands in the catch that shows a JSON parse error toast.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "  JSON解析错误 ");
                }
            }

            public void onFailed(int i, Response<String> response) {
                // Network failures go to exceptionMsg, which shows a toast matching the exception
                // type and then deletes the stored certificate file.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                MLog.i(TAG, "UserInfoTask-onFailed-" + exception.toString());
            }

            public void onFinish(int i) {
            }
        });
    }
    /**登录*/
    private void UserInfoTask() {
        // Verifies the code and logs in: it sends code, id, mobile, imei, version and session in
        // app_data, signed with the same checksum scheme as codeInfoTask, and shows the loading
        // dialog while the request runs.
        String time = System.currentTimeMillis()/1000+"";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("code", code);
        dataMap.put("id", id);
        dataMap.put("mobile", phone);
        dataMap.put("imei",Utils.getDeviceId(this));
        dataMap.put("version",Utils.getVersionNo(this));
        dataMap.put("session",sessionId);
        String argsDataStr = ConvertJson.simpleMapToJsonStr(dataMap);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "user-check_code1", RequestMethod.GET);
        request.add("app_data", argsDataStr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        String checkSum = AppConfig.getAppSecret() + MD5Util.toMD5(argsDataStr.toString())+ time;
        request.add("checksum", Utils.getSha1(checkSum));
        System.out.println("");
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置对体
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            public void onStart(int i) {
                // The loading dialog is cancelled on every exit path below: success, status not
                // "1", error code, parse exception and network failure.
                dialogLoading.show();
            }

            public void onSucceed(int i, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    // the response carries the user's password and session, so only the code is logged
                    MLog.i("photoFile", "UserInfoTask-onStart-" + object.optString("code"));
                    String code = object.get("code").toString();
                    String msg = object.get("message").toString();
                    // Two levels of checks: the top-level code must be "200" and data.status must
                    // be "1"; otherwise data.result or message is shown as a toast.
                    if ("200".equals(code)) {
                        JSONObject data=object.getJSONObject("data");
                        String status = data.get("status").toString();
                        String result = data.get("result").toString();
                        if ("1".equals(status)){
                            JSONObject user=data.getJSONObject("user");
                            // Clearing before insert leaves at most one Login row, holding the
                            // user who logged in last.
                            loginDao.deleteAll();
                            // The user name is "ny" plus the typed phone field, while
                            // AppConfig.phone takes the server's username.
                            AppConfig.userName = "ny"+editTextWithClearButton_name.getText().toString().trim();
                            AppConfig.phone =user.get("username").toString().trim();
                            // The constructor order matters: each user key is read with get(), so
                            // any missing key throws, and the catch shows the parse error before
                            // anything is saved to preferences.
                            loginDao.insert(new Login(
                                    user.get("id").toString().trim(),
                                    AppConfig.userName,AppConfig.phone,
                                    user.get("password").toString().trim(),
                                    user.get("session").toString().trim(),
                                    user.get("tel").toString().trim(),
                                    user.get("province").toString().trim(),
                                    user.get("city").toString().trim(),
                                    user.get("area").toString().trim(),
                                    user.get("brigade").toString().trim(),
                                    user.get("squadron").toString().trim(),
                                    user.get("role").toString().trim(),
                                    user.get("role_area").toString().trim(),
                                    user.get("type").toString().trim(),
                                    user.get("status").toString().trim(),
                                    user.get("role_province").toString().trim(),
                                    user.get("role_city").toString().trim(),
                                    user.get("company_code").toString().trim(),
                                    user.get("special").toString().trim()
                            ));
                            dialogLoading.cancel();
                            // The "flag" file holds the layout choice, the "city" file holds
                            // role_city; both are committed synchronously with commit().
                            sharedPreferences = LoginActivity.this.getSharedPreferences("flag", MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            SPUtil.putString(LoginActivity.this,"session",user.get("session").toString());
                            SPUtil.putString(LoginActivity.this,"userName",user.get("username").toString());
                            SPUtil.putString(LoginActivity.this,"phone",user.get("tel").toString());
                            sharedPreferences1 = LoginActivity.this.getSharedPreferences("city", MODE_PRIVATE);
                            editor1 = sharedPreferences1.edit();
                            editor1.putString("role_city", user.get("role_city").toString().trim());
                            editor1.commit();
                            // A layout of "1" stores the name "全部", any other value stores "分类";
                            // the raw layout goes under "Value".
                            if ("1".equals(user.get("layout").toString().trim())){
                                editor.putString("name","全部");
                            }else {
                                editor.putString("name","分类");
                            }
                            editor.putString("Value", user.get("layout").toString().trim());
                            editor.commit();
                            // The main screen is started before finish(), so the login screen
                            // leaves the back stack.
                            Intent intent = new Intent(LoginActivity.this, EQB1MainActivity.class);
                            startActivity(intent);
                            finish();
                            flagFinish = "";
                        }else {
                            showToast(data.get("result").toString());
                            dialogLoading.cancel();
                        }

                    }else {
                        dialogLoading.cancel();
                        showToast( object.get("message").toString());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "  JSON解析错误 ");
                    dialogLoading.cancel();
                }
            }

            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i(TAG, "UserInfoTask-onFailed-" + exception.toString());
            }

            public void onFinish(int i) {
            }
        });
    }
    /** 获取验证码的倒计时 ，继承自CountDownTimer */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * Both timings are set by the caller in milliseconds; onCreate passes 60000 and 1000.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onFinish() {
            // Runs when the countdown ends and when codeInfoTask calls it by hand after an error,
            // so the button text and clickability always return together.
            btn_requireCheckCode_hostLogin.setText("获取验证码");
            btn_requireCheckCode_hostLogin.setClickable(true);
        }
        public void onTick(long millisUntilFinished) {
            // Text shows whole seconds left by integer division, e.g. 59500 ms gives "59s".
            btn_requireCheckCode_hostLogin.setClickable(false);
            btn_requireCheckCode_hostLogin.setText(millisUntilFinished / 1000 + "s");
        }
    }


    /** 超时、无网络 */
    public void exceptionMsg(Exception exception,String tag){
        // The branches are checked in order and each shows one toast; only the final branch logs
        // the exception and the caller's tag.
        if (exception instanceof NetworkError) {/*    //  网络不好    */
            Toast.makeText(LoginActivity.this,R.string.error_please_check_network,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/*   //    请求超时    */
            Toast.makeText(LoginActivity.this,R.string.error_timeout,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/*   //   找不到服务器    */
            Toast.makeText(LoginActivity.this,R.string.error_not_found_server,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/*   //  URL是错的  */
            Toast.makeText(LoginActivity.this,R.string.error_url_error,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/* //    没有缓存    */
            Toast.makeText(LoginActivity.this,R.string.error_not_found_cache,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(LoginActivity.this,"系统不支持的请求方法",Toast.LENGTH_SHORT).show();
        } else {//所有异常
            MLog.i(TAG, "UserInfoTask--"+exception.toString()+"---"+tag);
            Toast.makeText(LoginActivity.this,R.string.error_unknow,Toast.LENGTH_SHORT).show();
        }
        // Every failure, whatever its type, ends by deleting the yuqingbao.cer file in the app's
        // files directory; delete shows its own toast if the file is absent.
        delete(MainApplication.getInstance().getFilesDir().getAbsolutePath()+"/yuqingbao.cer");
    }



    /**后台进度条*/
    ProgressDialog mProgressBar;
    private DownloadRequest mDownloadRequest;
    /**
     * The downloaded APK is saved under AppConfig's APP_PATH_ROOT with this name.
     */
    final String fileName = "eqb.apk";
    /**下载地址*/
    private String downUrl;
    /**强制版本更新提示*/
    private void UpdataTask() {
        // Runs before each code request: it makes a new sessionId, then asks the upgrade endpoint
        // with the current version prefixed by "v"; any code other than "100" goes on to
        // codeInfoTask.
        sessionId = UUID.randomUUID().toString();
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("imei",Utils.getDeviceId(this));
        dataMap.put("version",Utils.getVersionNo(this));
        dataMap.put("session",sessionId);
        String argsDataStr = ConvertJson.simpleMapToJsonStr(dataMap);
        // Uses getHttpUrl rather than getUrl and sends no AppKey or checksum, unlike the other two
        // requests.
        String url = AppConfig.getInstance().getHttpUrl() + "upgradeCheck";
        Request<String> request = NoHttp.createStringRequest(
                url, RequestMethod.GET);
        request.add("version", "v" + Utils.getVersionNo(this));
        request.add("app_data", argsDataStr.toString());
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置对体
        }
        MLog.i("getHttpUrl", url);
        requestQueue.add(0, request, new OnResponseListener<String>() {
            public void onStart(int i) {
                dialogRequest.show();

            }
            public void onSucceed(int i, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    MLog.i("getHttpUrl" , "login-" + object.toString());
                    String code = object.get("code").toString();
                    String msg = object.get("message").toString();
                    // Code "100" means an update is offered; downUrl must be stored before either
                    // dialog appears, because download() reads it.
                    if ("100".equals(code)) {
                        downUrl = object.get("downUrl").toString();
                        // force "0" gives a dialog whose second button runs throwListener and just
                        // closes; any other value pairs it with qiangZhiListener, which closes the
                        // activity, so no code request follows.
                        if ("0".equals(object.get("force").toString())){
                            DialogUtil.promptDialog(LoginActivity.this,object.get("versions").toString(),object.get("changecon").toString(),DetermineListener,throwListener);
                        }else {
                            DialogUtil.promptDialog1(LoginActivity.this,object.get("versions").toString(),object.get("changecon").toString(),DetermineListener,qiangZhiListener);
                        }

                        dialogRequest.cancel();
                    } else {
                        dialogRequest.cancel();
                        // The code request follows only after the upgrade response, so a failed or
                        // unparsable upgrade check never sends an SMS.
                        codeInfoTask();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "  JSON解析错误 ");
                    dialogRequest.cancel();
                }
            }
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogRequest.cancel();
                MLog.i(TAG, "UserInfoTask-onFailed-" + exception.toString());
            }
            public void onFinish(int i) {
            }
        });
    }

    /**强制提醒监听*/
    DialogInterface.OnClickListener qiangZhiListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Dismisses the dialog and finishes the activity, so the user cannot continue without
            // updating.
            dialogInterface.dismiss();
            dialogLoading.cancel();
            finish();
        }
    };
    /**是否更新监听*/
    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Starts the APK download from the stored downUrl.
            download();
        }
    };
    /**弃用监听*/
    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only closes the dialog; no code request is made after it, so the user taps the
            // button again.
            dialogInterface.dismiss();
            dialogLoading.cancel();
        }
    };
    /**下载apk*/
    private void download(){
        //setStyle主要是设置弹出框风格，这里设置为水平的；另外的一个则是圆形弹框
        mProgressBar = new ProgressDialog(this);
        // The progress dialog runs from 0 to 100 and is made non-cancelable, so only success or
        // failure closes it; onDownloading feeds the listener's progress value straight into it.
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        DownloadUtil.get().download(downUrl, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Dismiss only when still showing, then hand the saved file to installApk.
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                installApk(file);
            }
            @Override
            public void onDownloading(int progress) {
                mProgressBar.setProgress(progress);
            }
            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                showToast("下载失败");
            }
        });

    }
    /**安装apk*/
    public void installApk(File file){
        // Opens the system installer for the file with the APK MIME type; the URI form depends on
        // the API level.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
//      如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Before N the plain file URI is used and the intent starts in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**显示Toast*/
    public void showToast(CharSequence  msg) {
        // Always shows the long-duration toast through DialogUIUtils; any CharSequence is turned
        // into a String first.
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**判断手机格式是否正确*/
    public static boolean isMobile(String phone) {
        // Empty or null input returns false before the regex runs.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // matches() needs the whole string to match: "1", one of 3 to 9, then nine digits,
            // e.g. "13812345678" passes, "12812345678" fails on its second digit, and a 10-digit
            // "1381234567" fails on length.
            return phone.matches("[1][3456789]\\d{9}");
        }
    }

    /**
     * Back first posts EventModel(2) so subscribers finish themselves, then tries the hidden
     * forceStopPackage by reflection, ignoring any error, and finally kills its own process.
     */
    @Override
    public void onBackPressed() {
        /**退出登录通知finishMainActivity*/
        EventBus.getDefault().post(new EventModel(2));
        try {
            ActivityManager systemService = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            Class.forName("android.app.ActivityManager")
                    .getMethod("forceStopPackage", new Class[]{String.class})
                    .invoke(systemService, getPackageName());
        } catch (Exception ignored) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        finish();
    }



    /****************删除文件夹内容*****************/
    private boolean delete(String path) {
        // A missing path gives a toast and false; an existing path goes to the file or directory
        // deleter and returns its result.
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "删除文件失败:" + path + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (file.isFile())
                return deleteSingleFile(path);
            else
                return deleteDirectory(path);
        }
    }
    // 删除单个文件
    private boolean deleteSingleFile(String filePath) {
        // Checks existence and type again, so a direct call on a missing path or a directory shows
        // a toast and returns false.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                MLog.i("getFilesDir", "Copy_Delete.deleteSingleFile: 删除单个文件"
                        + filePath + "成功！");
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "删除单个文件" + filePath +"失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "删除单个文件失败："+filePath+"不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /** 删除目录及目录下的文件 */
    private boolean deleteDirectory(String filePath) {
        // Deletes children depth first, then the directory itself; the first child that fails
        // stops the loop, and the directory is left with its remaining contents.
        boolean flag = true;
        // Adds a trailing separator to the path before the File is built.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }

        File directory = new File(filePath);
        if (!directory.exists() || !directory.isDirectory()) {
            Toast.makeText(getApplicationContext(), "删除目录失败："+filePath+"不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Each entry is a file or a subdirectory; subdirectories recurse through this same method.
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            else if (file.isDirectory()) {// 删除子目录
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // A failed child gives a general failure toast and false; the directory itself is not
        // deleted.
        if (!flag) {
            Toast.makeText(getApplicationContext(), "删除目录失败！",Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only reached when every child was removed, since File.delete fails on a non-empty
        // directory.
        if (directory.delete()) {
            MLog.i( "getFilesDir","Copy_Delete.deleteDirectory: 删除目录" + filePath
                    + "成功！");
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "删除目录："+filePath+"失败！",Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Set on the worker thread in MyThread.run and read on the main thread by mHandler to compute
     * the elapsed time.
     */
    private long startTime;
    /**
     * Root for the subfolders cleared at startup: assist, idcard, license, sign and photo.
     */
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/";
    private Handler mHandler;
    /**清除旧目录文件*/
    public class MyThread extends Thread {
        @Override
        public void run() {
            // The timer starts on the worker thread, before the first delete.
            startTime = System.currentTimeMillis();
            try {
                /**清除旧目录文件*/
                EncryptDemo.deleteDirectory4(cryptPath+"assist/");
                // The five folders are cleared in turn in one try block, so an exception skips the
                // rest but the catch still lets the handler message be sent.
                EncryptDemo.deleteDirectory4(cryptPath+"idcard/");
                EncryptDemo.deleteDirectory4(cryptPath+"license/");
                EncryptDemo.deleteDirectory4(cryptPath+"sign/");
                EncryptDemo.deleteDirectory4(cryptPath+"photo/");
            }catch (Exception e){
                MLog.i("filePath",e.toString());
            }
            // Sent after success or failure, so the elapsed time is always logged on the main
            // thread.
            mHandler.sendEmptyMessage(0);
        }
    }



}
