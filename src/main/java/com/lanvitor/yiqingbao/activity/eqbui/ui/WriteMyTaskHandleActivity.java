/*
 * Shows a hand-drawn signature image, lets the user draw a new one on another screen, uploads it,
 * and then submits a certificate delivery request. onCreate takes the session, province and phone
 * from the first stored Login row. onResume reloads the saved signature path from the "eqb"
 * preferences and, when the "type" extra is "writedetail", uploads that picture. A successful
 * upload stores the returned URLs, which setRequetParam later sends when the confirm button calls
 * certiSend. Every request signs its JSON app_data with a timestamp and SHA-1 checksum, and a
 * "306" code clears the Login table and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.Complete2Activity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteMyTaskHandleActivity extends AppCompatActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_iv_head)
    RelativeLayout llIvHead;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Passed to startActivityForResult; onActivityResult checks only resultCode, never this value.
     */
    private int REQUESTCODE = 1;
    private int comeType;
    private String handSignPicturePath;
    private Bitmap bitmap;

    private Intent intentCome;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Stays empty when the Login table has no rows, so requests then send an empty session.
     */
    private String session = "";
    private String province = "";
    /**
     * Filled once in onCreate; only index 0 is read, for the session, province and phone number.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private HkDialogLoading dialogLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle);
        ButterKnife.bind(this);
        intentCome = getIntent();
        // Created before any click can enqueue a request; onBackPressed cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(WriteMyTaskHandleActivity.this);
        sharedPreferences = getSharedPreferences("eqb",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With an empty table, session and province keep their empty defaults.
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Makes the up arrow report android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so after a new signature initData already sees
        // the path just committed.
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //初始化数据
    private void initData() {
        // The editor is created in onCreate, created again here, and reused by onActivityResult
        // and by the upload callback.
        sharedPreferences = getSharedPreferences("eqb",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // An empty value means no signature is saved yet, so nothing is shown or uploaded.
        String picture = sharedPreferences.getString("handSignPicturePath","");
        String type = intentCome.getStringExtra("type");
        comeType = intentCome.getIntExtra(Constant.type,0);
        btNext.setText("确定");
        if (picture.length()!=0){
            // Disk and memory caching are both off, so a new image saved under the same path is
            // read again instead of a cached copy being shown.
            Glide.with(this)
                    .load(picture)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(ivHead);
            // Putting the constant first gives false rather than an exception when the "type"
            // extra is absent.
            if ("writedetail".equals(type)){
                upLoadPicture(picture);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @OnClick({R.id.ll_iv_head,R.id.iv_head,R.id.bt_next})
    public void setOnClickListener(View view){
        int id = view.getId();
        switch (id){
            case R.id.iv_head:
            case R.id.ll_iv_head:
                Intent intent = new Intent(WriteMyTaskHandleActivity.this, WriteTaskActivity.class);
                // The drawn picture's path comes back in onActivityResult under the "signpicture"
                // extra.
                startActivityForResult(intent,REQUESTCODE);
                break;
            case R.id.bt_next:
                certiSend();
                break;
            default:
                break;
        }
    }

    //网签提交
    private void certiSend(){
        AppConfig.getInstance();
        // A GET request; all of its parameters are added by setRequetParam.
        final Request<String> request = NoHttp.createStringRequest(AppConfig.Url+"wx_certificate-document_delivery", RequestMethod.GET);
        setRequetParam(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext(); //获取https的证书
        // The SSL socket factory is set only when a context is returned; otherwise the request
        // keeps its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());//配置SSL证书。
        }
        // Sent with what 0 and handled by the shared resultResponse listener.
        requestQueue.add(0, request, resultResponse);
    }
    //[apply_id:序列化ID，user_tel:用户电话，url_head:头像地址，licence_pic:证件照地址，sign_url:签名地址，imei 手机唯一识别id号，version 版本号，session 令牌]
    private void setRequetParam(Request<String> request) {
        // Unix seconds by integer division, e.g. 12345678 ms gives "12345"; the same string goes
        // into check_app_time and the checksum.
        long seconds = System.currentTimeMillis()/1000;
        String time = ""+seconds;
        Map<String,String> map = new HashMap<>();
        // Each missing preference becomes an empty string; url_head and sign_url stay empty until
        // an upload has succeeded and stored them.
        map.put("apply_id",sharedPreferences.getString("apply_id",""));
        map.put("user_tel",getTel());
        map.put("url_head",sharedPreferences.getString("pictureHeadInter",""));
        map.put("licence_pic",getLicenceUrl());
        map.put("sign_url",sharedPreferences.getString("signAddress",""));
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session",session);
        // The checksum is computed from this exact string, so app_data and checksum must come from
        // the same map.
        String simpleMapStr = ConvertJson.simpleMapToJsonStr(map);
        /*
        * app_data：requestString（app数据，json转化为字符串）
        * check_app_time：requestString（时间戳unix时间戳）
        * checksum：requestString（Sha1(appSecret+md5(app_data)+check_app_time)）
        * AppKey:requestString
         **/
        request.add("app_data",simpleMapStr.toString());
        request.add("check_app_time",time);
        AppConfig.getInstance();
        // Uses the same time string that was sent as check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+MD5Util.toMD5(simpleMapStr.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
    }
    //获取电话
    private String getTel() {
        // Returns an empty string when no Login row exists.
        return zm_userList.size()>0?zm_userList.get(0).getTel():"";
    }
    //获取证件照片的地址，用“|”分隔
    private String getLicenceUrl() {
        StringBuilder builder = new StringBuilder();
        // With certifyNum 3 this yields "u0|u1|u2"; with 0 it yields "", and a missing key leaves
        // an empty field, e.g. "a||c".
        int certifyNum = sharedPreferences.getInt("certifyNum",0);
        for (int i=0;i<certifyNum;i++){
            builder.append(sharedPreferences.getString("certifyUrl"+i,""));
            if (i!=certifyNum-1)
                builder.append("|");
        }
        return builder.toString();
    }
    //接口的回调
    private OnResponseListener<String> resultResponse = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                // A body that is not JSON or has no "code" throws, and the catch below shows the
                // failure toast.
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                // Code "200" opens Complete2Activity, posts EventModel(2) on the default EventBus,
                // and then finishes this screen.
                if("200".equals(code)){
                    Intent intent1 = new Intent(WriteMyTaskHandleActivity.this, Complete2Activity.class);
                    intent1.putExtra("certifySend","certifySend");
                    intent1.putExtra("flag","");
                    startActivity(intent1);
                    EventBus.getDefault().post(new EventModel(2));
                    finish();
                }else{
                    Toast.makeText(MainApplication.getInstance(), "失败", Toast.LENGTH_LONG).show();
                    // For "306", every Login row is deleted so the stored session is gone, and the
                    // login screen is opened.
                    if ("306".equals(code)){
                        loginDao.deleteAll();
                        Intent intent = new Intent(WriteMyTaskHandleActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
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
    private void complete() {
    }
    //判断是否已有手写签名图片
    private boolean judgement() {
        // Stores the saved path in the field and returns true only when it is non-empty.
        handSignPicturePath = sharedPreferences.getString("handSignPicturePath","");
        return handSignPicturePath.length() != 0;
    }
    //上传手写签名图片
    private void upLoadPicture(String path) {
        final File file = new File(path);
        // When the file is missing, a toast asks the user to sign again and no request is made.
        if (!file.exists()) {
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新签名！");
            return;
        }
        FileBinary binary = new FileBinary(new File(path));
        final long seconds = System.currentTimeMillis() / 1000;
        final String time = "" + seconds;
        AppConfig.getInstance();
        // A POST request, because the signature is sent as the multipart "file" part.
        final Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-uploadPic", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("pictype", "5");
        String simpleMapStr = ConvertJson.simpleMapToJsonStr(map);
        request.add("file", binary);
        request.add("app_data", simpleMapStr.toString());
        request.add("check_app_time", time);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+MD5Util.toMD5(simpleMapStr.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // Sent with what 1; this listener handles only this upload.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try{
                    final JSONObject jsonObject = new JSONObject(response.get().toString());
                    // "message" is read before the code is checked, so a response without it goes
                    // to the catch even when the code is "200".
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(jsonObject.get("code").toString())){
                        dialogLoading.cancel();
                        String url_head = jsonObject.get("url").toString();
                        String sign_url = jsonObject.get("photo").toString();
                        // These keys are the ones setRequetParam later sends as url_head and
                        // sign_url; commit writes them at once.
                        editor.putString("pictureHeadInter", url_head);//图片地址
                        editor.putString("signAddress", sign_url);//图片地址
                        editor.commit();
                        complete();
                    }else{
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" logs the user out; any other failure code shows a second
                        // toast after the server's message.
                        if ("306".equals(jsonObject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent = new Intent(WriteMyTaskHandleActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重新签名！");
                        }
                    }
                } catch (JSONException e) {
                    dialogLoading.cancel();
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                }
                // Runs after every branch, so the dialog is closed even if a branch has already
                // closed it.
                dialogLoading.cancel();
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed upload closes the dialog without a toast.
                dialogLoading.cancel();
            }
            @Override
            public void onFinish(int what) {
            }
        });
    }
    //编辑发送
    private void upLoadPicturePath(String url_head,String sign_url) {
        final long seconds = System.currentTimeMillis() / 1000;
        final String time = "" + seconds;
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl()+ InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("detail_id",sharedPreferences.getString("detail_id",""));
        map.put("url_head", url_head);
        map.put("sign_url", sign_url);
        String simpleMapStr = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", simpleMapStr.toString());
        request.add("check_app_time", time);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+MD5Util.toMD5(simpleMapStr.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(jsonObject.get("code").toString())) {
                        // Passes intentCome back, so the caller gets its own extras with the
                        // result.
                        WriteMyTaskHandleActivity.this.setResult(RESULT_OK, intentCome);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WriteMyTaskHandleActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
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
                // Also closes the dialog here, after success or failure.
                dialogLoading.cancel();
            }
        });
    }
    /**
     * Declared here but assigned in onCreate before any request is made.
     */
    private RequestQueue requestQueue;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing; pending requests are cancelled and
        // the queue is stopped so no callback runs after leaving.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes and returns true; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled drawing screen changes nothing.
        if (resultCode != RESULT_OK){
            return;
        }
        String picturePath = data.getStringExtra("signpicture");
        // Saved so initData can show the picture again whenever the screen resumes.
        editor.putString("handSignPicturePath", picturePath);
        editor.commit();
        Glide.with(this).load(picturePath).into(ivHead);
        upLoadPicture(picturePath);
    }
}
