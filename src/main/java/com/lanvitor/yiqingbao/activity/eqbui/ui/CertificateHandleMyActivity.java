/*
 * Shows the stored handwritten signature and, depending on the "flag" extra, either uploads it at
 * once or lets the user open CertificateSignMyActivity to sign again. onCreate binds the views,
 * registers for EventBus events, creates the request queue and reads the session and user id from
 * the first stored Login row. onResume then reads the picture path from the "eqbqianming"
 * preferences each time the screen returns to the foreground. When the signing screen returns -1,
 * the new path is saved, shown and passed to upLoadPicture. upLoadPicture posts the file together
 * with a signed JSON block. Any EventModel whose type is not 0 closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手写页面
 */
public class CertificateHandleMyActivity extends AppCompatActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_iv_head)
    RelativeLayout llIvHead;
    @BindView(R.id.bt_next)
    Button btNext;

    private SharedPreferences sharedPreferences;
    private String signPicturePath;
    private SharedPreferences.Editor editor;
    private Intent intentCome;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays an empty string when no Login row is stored, and is then sent empty in the upload;
     * userid below behaves the same.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;
    /**
     * "1" lets the button open the signing screen and "2" uploads the stored picture on every
     * resume; any other value only displays the picture.
     */
    private String mFlag;
    private String userid = "";
    private HkDialogLoading dialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initParams();

    }

    /**
     * Must run after setContentView, because ButterKnife.bind looks up the views in the layout
     * that call inflated.
     */
    private void initParams() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        intentCome = getIntent();
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(CertificateHandleMyActivity.this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only element 0 of the returned list is used, and the size check keeps an empty table
        // from throwing.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            userid = zm_userList.get(0).getId();
        }
        mFlag = intentCome.getStringExtra("flag");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the signing screen, so with flag "2" the
        // upload is sent again each time the screen comes back.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleActivity(EventModel eventModel) {
        // Type 0 events are ignored; any other type lets another screen close this one through the
        // bus.
        if (eventModel.getType() != 0) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending uploads are cancelled and the queue stopped, so no response arrives after the
        // activity is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private void initData() {
        sharedPreferences = getSharedPreferences("eqbqianming", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The default "" means no signature has been saved yet, and the length check in the else
        // branch skips loading in that case.
        signPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        btNext.setText("点击重新签名");
        if ("2".equals(mFlag)) {
            MLog.i("result", signPicturePath);
            // Writes back the value that was just read, so the stored path stays the same.
            editor.putString("handSignPicturePath", signPicturePath);
            editor.commit();
            Glide.with(this).load(signPicturePath).into(ivHead);
            upLoadPicture(signPicturePath);
        } else {
            if (signPicturePath.length() != 0) {
                // Both Glide caches are bypassed, so the file is read from disk again on each
                // resume instead of reusing a cached image.
                Glide.with(this).load(signPicturePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivHead);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @OnClick(R.id.bt_next)
    public void setOnClickListener(View view) {
        int id = view.getId();
        if (id == R.id.bt_next) {
            // With any flag other than "1" the button does nothing. Request code 999 is not
            // checked later, because onActivityResult switches only on resultCode.
            if ("1".equals(mFlag)) {
                Intent intent = new Intent(this, CertificateSignMyActivity.class);
                intent.putExtra("flag", mFlag);
                startActivityForResult(intent, 999);
            }
        }
    }

    /**
     * 上传图片
     */
    private void upLoadPicture(String picturePath) {
        //查判断图片是否存在
        File file = new File(picturePath);
        // A missing file ends the method with a toast, and no request is queued.
        if (!file.exists()) {
            //文件不存在
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新签名！");
            return;
        }
        FileBinary bin = new FileBinary(new File(picturePath));
        // Seconds since the epoch as a string: for example, 12345678 ms becomes "12345".
        String timeStamp = (System.currentTimeMillis() / 1000) + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "user-user_upload_pic", RequestMethod.POST);
        Map<String, String> bussinessMap = new HashMap<String, String>();
        bussinessMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        bussinessMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        bussinessMap.put("session", session);
        bussinessMap.put("userid", userid);
        // The same JSON string is sent as app_data and hashed into the checksum, so both must come
        // from this one value.
        String appDataString = ConvertJson.simpleMapToJsonStr(bussinessMap);
        request.add("userid", userid);
        request.add("file", bin);
        request.add("type", "3");
        request.add("app_data", appDataString.toString());
        request.add("check_app_time", timeStamp);
        // checksum = SHA-1 of (app secret + MD5 of app_data + timestamp); the timestamp is the
        // same one sent as check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataString.toString()) + timeStamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Each outcome below (success, JSON error, failure) cancels this dialog again.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without "message" or "code" throws JSONException and ends in the
                    // catch branch.
                    String msg = jsonObject.get("message").toString();
                    // The code is compared as text, so a numeric 200 and a string "200" in the
                    // JSON both match.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), msg);
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Code 306 deletes every stored Login row and sends the user back to the
                        // login screen. Any other error code shows the server message followed by
                        // a generic upload-error toast.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            //session 过期
                            loginDao.deleteAll();
                            Intent intent = new Intent(CertificateHandleMyActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重新签名！");
                        }
                    }
                } catch (JSONException e) {
                    dialogLoading.cancel();
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                }
                // Runs after every branch, whether or not an exception was caught.
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure only closes the dialog; the user gets no message.
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
            }
        };
        // The what value 1 is passed back to every callback, but none of them reads it.
        requestQueue.add(1, request, onResponseListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the teardown that onDestroy also performs, right after the default back handling
        // finishes the activity.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. This branch expects data to be non-null and to carry a "signpicture"
        // extra.
        switch (resultCode) {
            case -1:
                MLog.i("result", signPicturePath);
                String newSignPicturePath = data.getStringExtra("signpicture");
                editor.putString("handSignPicturePath", newSignPicturePath);
                editor.commit();
                Glide.with(this).load(newSignPicturePath).into(ivHead);
                upLoadPicture(newSignPicturePath);
                break;
            default:
                break;
        }
    }
}
