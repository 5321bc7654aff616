/*
 * Shows a hand-drawn signature for a logistics handover, uploads it, and on confirmation reports
 * it against a case and moves the user on. Tapping the signature area opens WriteTaskActivity. The
 * returned file path is saved in the "eqb" preferences, shown and sent to a certificate upload
 * endpoint. The following onResume reruns initData, which uploads the same path again to the scene
 * endpoint and stores the URLs it returns. The confirm button waits until pendingUploads is zero,
 * then opens one of two next screens or finishes, and sends update_case_info when an "id" extra is
 * present. All requests except executeUpload carry a signed app_data, and on code "306" these
 * signed requests wipe the stored logins and open LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.Complete2Activity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :仅物流交接，手签确认
 */

public class WriteMyTaskHandleWuliuActivity extends AppCompatActivity {
    /**
     * Loading dialog shown by the certificate and signature requests in onStart and cancelled in
     * their result callbacks.
     */
    private HkDialogLoading dialogLoading;

    /**
     * Opened anew on every initData call; the editor is shared by the upload callbacks and
     * onActivityResult, which commit through it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Request code handed to WriteTaskActivity; onActivityResult never compares against it, so any
     * OK result is taken as a signature.
     */
    private int REQUESTCODE = 1;
    private RequestQueue requestQueue;
    /**
     * Session token copied from the first stored Login in onCreate; stays "" when the table is
     * empty and is sent inside every signed app_data.
     */
    private String session = "";
    private String province = "";
    private String handSignPicturePath;
    /**
     * Number of executeUpload requests still in flight. It is raised before queueing and lowered
     * in onFinish, and bt_next refuses to continue while it is above zero.
     */
    private int pendingUploads = 0;
    /**
     * Only the first row is ever read, for session, province and tel.
     */
    private List<Login> zm_userList = new ArrayList<>();

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.ll_iv_head)
    RelativeLayout llIvHead;

    /**
     * Routing keys from the launching intent: mapAdrr "1" or "2" picks the next screen and
     * xianchangWlDetail "4" finishes. Both stay "" when the extra is missing or empty.
     */
    private String mapAdrr = "";
    private String xianchangWlDetail = "";

    private Intent intentCome;
    private int comeType;

    /**
     * Filled only when the "id" extra is non-empty; case_id is later sent by sendData.
     */
    private String zId = "";
    private String case_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle);
        ButterKnife.bind(this);
        intentCome = getIntent();
        // One queue per screen; every request of this activity goes through it, and onBackPressed
        // cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Registered here and unregistered in onDestroy, so destoryActivity receives events for
        // the whole lifetime of the screen.
        EventBus.getDefault().register(this);
        // 获取所有用户
        if (zm_userList.size() > 0) {
            // With several rows stored only the first counts; an empty table leaves session and
            // province as "".
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Both ids are read only when "id" is non-empty; otherwise case_id stays "" and bt_next
        // never calls sendData.
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            case_id = getIntent().getStringExtra("case_id");
            zId = getIntent().getStringExtra("id");
        }
        // onResume runs right after onCreate, so on first launch initData executes twice and a
        // stored signature path is uploaded twice.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from WriteTaskActivity, after onActivityResult has stored the new
        // path, so initData then sends that fresh signature through executeUpload.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 上传图片
    private void executeUpload(String filePath) {
        // Posts the file as the multipart field picfile without app_data or checksum, unlike the
        // other requests in this screen.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getSceneUrl() + "upload_file_scene_20190124", RequestMethod.POST);
        MLog.i("filePath", filePath);
        FileBinary binary = new FileBinary(new File(filePath));
        binary.setUploadListener(0, mOnUploadListener);
        request.add("picfile", binary);
        // Raised before queueing, so bt_next blocks from the moment the upload is queued.
        pendingUploads++;
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask", "---onStart---");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                {

                    try {
                        MLog.i("photoFile", response.get().toString());

                        JSONObject json = new JSONObject(response.get());
                        // get throws when "code" or "message" is missing; the empty catch below
                        // then drops the response, leaving the previously stored URLs in place.
                        String code = json.get("code").toString();
                        MLog.i("photoFile", json.toString());
                        String msg = json.get("message").toString();
                        if ("200".equals(code)) {
                            // On "200" the returned pic_url and url_head are kept under the
                            // qianming_* keys, which sendData reads with a null default.
                            editor.putString("qianming_pic_url", json.optString("pic_url"));
                            editor.putString("qianming_url_head", json.optString("url_head"));
                            editor.commit();

                        } else {
                            Util.showToast(WriteMyTaskHandleWuliuActivity.this, msg);
                        }
                    } catch (Exception e) {


                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure shows a dialog with the exception text; pendingUploads is still lowered
                // in onFinish.
                AlertDialog.Builder builder = new AlertDialog.Builder(WriteMyTaskHandleWuliuActivity.this);
                builder.setTitle(R.string.request_failed);
                builder.setMessage(response.getException().getMessage());
                builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing.
                    }
                });
                builder.show();
            }

            @Override
            public void onFinish(int what) {
                MLog.i("fileUploadingTask", "---onFinish---");
                // Lowered here rather than in onSucceed so that a failed upload also releases the
                // confirm button.
                pendingUploads--;
            }
        });
    }

    /**
     * Upload progress listener that only logs start, cancel, finish and error; progress values are
     * ignored.
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {
            MLog.i(R.string.upload_start);
        }

        @Override
        public void onCancel(int what) {
            MLog.i(R.string.upload_cancel);
        }

        @Override
        public void onProgress(int what, int progress) {
        }

        @Override
        public void onFinish(int what) {
            MLog.i(R.string.upload_succeed);
        }

        @Override
        public void onError(int what, Exception exception) {
            MLog.i(R.string.upload_error);

        }
    };


    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Path last committed by onActivityResult; "" means no signature has been drawn yet.
        String path = sharedPreferences.getString("handSignPicturePath", "");
        // Extras only overwrite when non-empty, so earlier values survive repeated calls on
        // resume.
        if (getIntent().getStringExtra("mapAdrr") != null && !getIntent().getStringExtra("mapAdrr").equals("")) {
            mapAdrr = getIntent().getStringExtra("mapAdrr");
        }
        if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")) {
            xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
        }
        intentCome.getStringExtra("type");
        comeType = intentCome.getIntExtra(Constant.type, 0);
        btNext.setText("确定");
        if (path.length() != 0) {
            // Both Glide caches are skipped so a new signature saved under the same file path is
            // not shown from a stale cache.
            Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivHead);
            // Every call with a stored path starts a fresh upload, so the qianming_* URLs come
            // from whichever upload succeeds last.
            executeUpload(path);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @OnClick({R.id.ll_iv_head, R.id.iv_head, R.id.bt_next})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            // Tapping either the image or its container opens the signature pad and waits for its
            // result.
            case R.id.iv_head:
            case R.id.ll_iv_head:
                Intent intent = new Intent(WriteMyTaskHandleWuliuActivity.this, WriteTaskActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.bt_next:
                // While a signature upload is in flight the tap only shows a wait message, so
                // sendData does not read the qianming_* keys before they are written.
                if (pendingUploads > 0) {
                    Util.showToast(WriteMyTaskHandleWuliuActivity.this, "签名上传中，请稍候");
                    break;
                }
                // 按传入的方向跳转
                if (mapAdrr.equals("1")) {
                    intent = new Intent(WriteMyTaskHandleWuliuActivity.this, XiaXingMaActivity.class);
                    intent.putExtra("sgin", "1");
                    startActivity(intent);
                } else if (mapAdrr.equals("2")) {
                    intent = new Intent(WriteMyTaskHandleWuliuActivity.this, XiaXingMa2Activity.class);
                    intent.putExtra("sgin", "1");
                    startActivity(intent);
                } else if (xianchangWlDetail.equals("4")) {
                    // finish only schedules teardown; execution continues, so the case update
                    // below is still sent.
                    finish();
                }
                // Runs after any of the three branches, including when a new screen was started,
                // as long as an "id" extra is present.
                if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
                    sendData(getIntent().getStringExtra("id"));
                }
                break;

        }
    }

    // 提交签名信息
    private void sendData(String id) {
        // Whole seconds as a string, e.g. 1234567 ms gives "1234"; the same string goes into
        // check_app_time and the checksum.
        String checkTime = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "5");
        // Null default: if no scene upload has succeeded yet, these two fields carry null.
        map.put("url_head", sharedPreferences.getString("qianming_url_head", null));
        map.put("pic_url", sharedPreferences.getString("qianming_pic_url", null));
        map.put("pdf_url", "");
        map.put("case_id", case_id);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);
        // 访问后台接口所用的url
        String url = AppConfig.getInstance().getSceneUrl() + "update_case_info";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkTime);
        // Checksum is SHA-1 of the app secret, the MD5 of app_data and checkTime concatenated, so
        // app_data and check_app_time must be sent exactly as hashed.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义的SSLContext
        // Without a custom context the request keeps its default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            // 访问后台接口结束需要处理的内容
            @Override
            public void onSucceed(int what, Response<String> response) {
                {
                    try {
                        MLog.i("photoFile", response.get().toString());
                        // 解析接口返回的Json数据
                        JSONObject json = new JSONObject(response.get().toString());
                        MLog.i("photoFile", json.toString());
                        String code = json.get("code").toString();
                        String msg = json.get("message").toString();
                        // "200" shows the server message and closes; "K500" is ignored; "306"
                        // wipes the logins and opens LoginActivity; any other code does nothing.
                        if ("200".equals(code)) {
                            T.showShort(WriteMyTaskHandleWuliuActivity.this, msg);
                            finish();
                        } else if ("K500".equals(code)) {
                        } else if ("306".equals(code)) {
                            // Emptying the Login table means the next screen finds no stored
                            // session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(WriteMyTaskHandleWuliuActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while parsing, including a missing code or message key,
                        // ends here with a parse-error toast.
                        Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
            }
        });

    }

    /**
     * Picks a toast by exception type, first match in this order winning; unmatched types are
     * logged with the caller tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String type) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap bitmap;

    private void certiSend() {
        // Certificate delivery request whose parameters come from setRequetParam and whose answer
        // is handled by resultResponse.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-document_delivery", RequestMethod.GET);
        setRequetParam(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义的SSLContext
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, resultResponse);
    }


    // 证书发送结果，成功后带参数跳转
    private OnResponseListener<String> resultResponse = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                JSONObject json = new JSONObject(response.get().toString());
                String code = json.get("code").toString();
                if ("200".equals(code)) {
                    Intent intent = new Intent(WriteMyTaskHandleWuliuActivity.this, Complete2Activity.class);
                    //certifySend 电子证书发送
                    intent.putExtra("certifySend", "certifySend");
                    intent.putExtra("flag", "");
                    startActivity(intent);

                    // This activity also receives the event through destoryActivity, where any
                    // type other than 0 finishes the screen.
                    EventBus.getDefault().post(new EventModel(2));
                    finish();
                } else {
                    // Every non-200 code shows a failure toast; "306" additionally logs the user
                    // out.
                    Toast.makeText(MainApplication.getInstance(), "失败", Toast.LENGTH_LONG).show();
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(WriteMyTaskHandleWuliuActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // Cancelled on both branches and in the catch, so the dialog closes however
                // parsing ends.
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "失败", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Toast.makeText(MainApplication.getInstance(), "失败", Toast.LENGTH_LONG).show();
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {

        }
    };


    private void setRequetParam(Request<String> request) {

        // Same signing scheme as sendData. url_head and sign_url come from pictureHeadInter and
        // signAddress, which upLoadPicture writes.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("apply_id", sharedPreferences.getString("apply_id", ""));
        // Phone of the first stored Login, or "" when none exists.
        map.put("user_tel", getTel());
        map.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        // Pipe-joined certificate image URLs built from preferences.
        map.put("licence_pic", getLicenceUrl());
        map.put("sign_url", sharedPreferences.getString("signAddress", ""));
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Returns the first Login's tel, or "" for an empty table.
     */
    private String getTel() {
        String tel = "";
        if (zm_userList.size() > 0) {
            tel = zm_userList.get(0).getTel();
        }
        return tel;
    }

    /**
     * Joins certifyUrl0 up to certifyUrl(n-1) from preferences with "|", where n is certifyNum.
     * For n=3 with values a, b, c the result is "a|b|c"; n=0 gives ""; a missing key becomes an
     * empty segment, e.g. "a||c".
     */
    private String getLicenceUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        int licenceCount = sharedPreferences.getInt("certifyNum", 0);
        for (int i = 0; i < licenceCount; i++) {
            String licenceUrlValue = sharedPreferences.getString("certifyUrl" + i, "");
            urlBuilder.append(licenceUrlValue);
            // Separator goes only between entries, never after the last one.
            if (i != (licenceCount - 1)) {
                urlBuilder.append("|");
            }

        }
        return urlBuilder.toString();
    }


    /**
     * True when a signature path is stored; as a side effect caches that path in
     * handSignPicturePath.
     */
    private boolean judgement() {
        boolean ret = false;
        handSignPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        if (handSignPicturePath.length() != 0) {
            ret = true;
        }
        return ret;

    }

    private void complete() {
    }

    /**
     * Uploads the signature file to the certificate endpoint with pictype "5" and a signed
     * app_data; nothing is sent if the file no longer exists.
     */
    private void upLoadPicture(String path) {
        File file = new File(path);
        if (file.exists()) {
            FileBinary binary = new FileBinary(new File(path));
            String checkTime = System.currentTimeMillis() / 1000 + "";
            Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-uploadPic", RequestMethod.POST);
            Map<String, String> map = new HashMap<>();
            map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
            map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
            map.put("session", session);
            map.put("pictype", "5");
            String appData = ConvertJson.simpleMapToJsonStr(map);
            request.add("file", binary);
            request.add("app_data", appData.toString());
            request.add("check_app_time", checkTime);
            request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkTime));
            request.add("AppKey", AppConfig.getInstance().AppKey);
            requestQueue.add(1, request, new OnResponseListener<String>() {

                @Override
                public void onStart(int what) {
                    dialogLoading.show();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        String result = response.get().toString();
                        JSONObject json = new JSONObject(result);
                        String msg = json.get("message").toString();
                        // On "200" the returned url and photo are stored as pictureHeadInter and
                        // signAddress, which setRequetParam later sends.
                        if ("200".equals(json.get("code").toString())) {
                            dialogLoading.cancel();
                            String url = json.get("url").toString();
                            String photo = json.get("photo").toString();
                            editor.putString("pictureHeadInter", url);
                            editor.putString("signAddress", photo);
                            editor.commit();
                            complete();
                        } else {
                            dialogLoading.cancel();
                            Util.showToast(MainApplication.getInstance(), msg);
                            // "306" logs the user out; any other error code shows a second toast
                            // asking to sign again.
                            if ("306".equals(json.get("code").toString())) {
                                loginDao.deleteAll();
                                Intent intent = new Intent(WriteMyTaskHandleWuliuActivity.this, LoginActivity.class);
                                WriteMyTaskHandleWuliuActivity.this.startActivity(intent);
                                WriteMyTaskHandleWuliuActivity.this.finish();
                            } else {
                                Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重新签名！");
                            }
                        }

                    } catch (JSONException e) {
                        dialogLoading.cancel();
                        e.printStackTrace();
                        Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                    }
                    // Cancelled again after every branch, so the dialog closes even when a branch
                    // above already did so.
                    dialogLoading.cancel();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    dialogLoading.cancel();
                }

                @Override
                public void onFinish(int what) {

                }
            });
        } else {
            // A missing file sends no request and only shows a toast.
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新签名！");
        }
    }

    // 提交签名地址
    private void upLoadPicturePath(String url_head, String sign_url) {
        // Reports a signature head URL and path against the detail_id stored in preferences, with
        // the same signing as the other requests.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.CHANGE_MESSAGE, RequestMethod.GET);

        Map<String, String> map = new HashMap<>();

        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("detail_id", sharedPreferences.getString("detail_id", ""));
        map.put("url_head", url_head);
        map.put("sign_url", sign_url);
        String appData = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject json = new JSONObject(result);
                    String msg = json.get("message").toString();
                    if ("200".equals(json.get("code").toString())) {
                        // On success the original launch intent is returned as RESULT_OK before
                        // the screen closes.
                        setResult(RESULT_OK, intentCome);
                        finish();
                    } else {

                        Util.showToast(MainApplication.getInstance(), msg);

                        if ("306".equals(json.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WriteMyTaskHandleWuliuActivity.this, LoginActivity.class);
                            WriteMyTaskHandleWuliuActivity.this.startActivity(intent);
                            WriteMyTaskHandleWuliuActivity.this.finish();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialogLoading.cancel();

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Util.showToast(MainApplication.getInstance(), "提交失败！");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                // onFinish cancels too, so the dialog closes on every outcome.
                dialogLoading.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the screen first, then pending requests are cancelled and
        // the queue is stopped. The up button in onOptionsItemSelected calls this.
        requestQueue.cancelAll();
        requestQueue.stop();

    }

    /**
     * Only the home arrow is handled here; it goes through onBackPressed so the request queue is
     * also stopped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pad result leaves the stored path and the displayed image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Committed before uploading, so the onResume that follows finds this path in initData and
        // sends it through executeUpload as well.
        String sign_path = data.getStringExtra("signpicture");
        editor.putString("handSignPicturePath", sign_path);
        editor.commit();
        // Here Glide keeps its default caching, unlike the cache-free load in initData.
        Glide.with(this).load(sign_path).into(ivHead);
        // Sends the file to the certificate endpoint; the scene upload is started separately by
        // initData.
        upLoadPicture(sign_path);
    }

    /**
     * Delivered on the main thread. Type 0 is ignored; any other type, including the 2 posted by
     * resultResponse, closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        switch (eventModel.getType()) {
            case 0:
                break;
            default:
                finish();
                break;
        }
    }
}
