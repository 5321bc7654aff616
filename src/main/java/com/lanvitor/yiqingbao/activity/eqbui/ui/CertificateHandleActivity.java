/*
 * Shows the saved signature image and, when the confirm button is pressed, uploads that file as a
 * signed multipart POST. The login session comes from the first stored Login row, read in
 * onCreate, and the picture path is re-read from the "eqb" preferences on each onResume. On a
 * "200" reply the returned url and photo are saved to the same preferences, and the "flag" extra
 * picks the next screen or returns RESULT_OK to the caller. A "306" reply clears every stored
 * login and opens LoginActivity. An EventBus event with a non-zero type closes the activity, and
 * the request queue is cancelled and stopped on teardown.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BuBanMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.HuiFUMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.TingYeMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.XieYeMessageDetailActivity;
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

public class CertificateHandleActivity extends AppCompatActivity {

    /**
     * Created in initParams and used for every upload; after stop() it takes no more work, so
     * nothing may be queued once onDestroy or onBackPressed has run.
     */
    private RequestQueue requestQueue;
    private int REQUESTCODE = 1;
    private HkDialogLoading dialogLoading;
    private Intent intentCome;

    /**
     * 登录相关
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays "" when no Login row exists, and is then sent as an empty "session" value.
     */
    private String session = "";
    private String province = "";
    private Bitmap bitmap;
    /**
     * Refreshed from the "handSignPicturePath" preference in every initData call; this is the path
     * the confirm button uploads.
     */
    private String signPicturePath;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String handSignPicturePath;
    private int comeType;
    /**
     * Taken from the incoming "flag" extra and used only by IntentNext, after a successful upload.
     */
    private String mFlag;

    // 签名图片往上传
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_iv_head)
    RelativeLayout llIvHead;
    @BindView(R.id.bt_next)
    Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle);
        // Assumes the theme supplies an action bar; the up arrow enabled here is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initParams();
        EventBus.getDefault().register(this);

    }

    private void initParams() {
        // Binding must happen before initData touches btNext and ivHead; onResume always follows
        // onCreate, so the order holds.
        ButterKnife.bind(this);
        intentCome = this.getIntent(); //获取Intent

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every Login row is loaded, but only the first row's session and province are used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        mFlag = intentCome.getStringExtra("flag");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a signature saved while another screen was on top is shown on
        // return.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        /**
         * 取消队列
         */
        requestQueue.cancelAll();
        /**
         * 停止队列
         */
        requestQueue.stop();
    }

    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // An empty default means no signature has been saved yet.
        signPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        final String type = intentCome.getStringExtra("type");
        comeType = intentCome.getIntExtra(Constant.type, 0);
        btNext.setText("确定");
        // With an empty path nothing is loaded. Both caches are skipped so that a new signature
        // written to the same path is not shown as the old image.
        if (signPicturePath.length() != 0) {
            Glide.with(this)
                    .load(signPicturePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivHead);
            "writedetail".equals(type);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tapping the image or its container closes the screen. Confirm uploads the current path; an
     * empty path gives File(""), which fails the exists check in upLoadPicture.
     */
    @OnClick({R.id.iv_head, R.id.ll_iv_head, R.id.bt_next})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.ll_iv_head:
                this.finish();
                break;
            case R.id.bt_next:
                upLoadPicture(signPicturePath);
                break;
        }
    }

    /**
     * Reached only after a "200" upload reply. Each known flag opens its detail screen with its
     * own "flag" extra; an unknown value does nothing, and this screen stays open.
     */
    private void IntentNext() {
        switch (mFlag) {
            case "xinban":
                handleXinban();
                break;
            case "yanxu":
                handleYanxu();
                break;
            case "biangeng":
                handleBiangeng();
                break;
            case "buban":
                handleBuban();
                break;
            case "tingye":
                handleTingye();
                break;
            case "xieye":
                handleXieye();
                break;
            case "huifuyingye":
                handleHuifuyingye();
                break;
            // Hands the caller back its own launching intent with RESULT_OK instead of opening a
            // new screen.
            case  "change":
                handleChangeSign();
                break;
        }
    }

    private void handleYanxu() {
        Intent it = new Intent(this, YanXuShopMessageDetailActivity.class);
        it.putExtra("flag", "yanxu");
        startActivity(it);
    }

    private void handleHuifuyingye() {
        Intent it = new Intent(this, HuiFUMessageDetailActivity.class);
        it.putExtra("flag", "3");
        startActivity(it);
    }

    private void handleXieye() {
        Intent it = new Intent(this, XieYeMessageDetailActivity.class);
        it.putExtra("flag", "2");
        startActivity(it);
    }

    private void handleTingye() {
        Intent it = new Intent(this, TingYeMessageDetailActivity.class);
        it.putExtra("flag", "1");
        startActivity(it);
    }

    private void handleBuban() {
        Intent it = new Intent(this, BuBanMessageDetailActivity.class);
        it.putExtra("flag", "4");
        startActivity(it);
    }

    private void handleBiangeng() {
        Intent it = new Intent(this, BianGengMessageDetailActivity.class);
        it.putExtra("flag", "5");
        startActivity(it);
    }

    private void handleXinban() {
        // Unlike the other branches, this one also passes "way" = "3".
        Intent it = new Intent(this, XinBanShopMessageDetailActivity.class);
        it.putExtra("way", "3");
        it.putExtra("flag", "xinban");
        startActivity(it);
    }
    private void handleChangeSign() {
        this.setResult(RESULT_OK, intentCome);
        finish();
    }

    // 检查是否有签名的签名图片
    private boolean judgement() {
        handSignPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        if (handSignPicturePath.length() != 0) {
            return true;
        } else {
            return false;
        }
    }

    // 签名图片提交图片
    private void upLoadPicture(final String picStr) {
        // The file is checked before anything is sent. A missing file only shows a toast, so the
        // loading dialog never appears.
        final File file = new File(picStr);
        if (!file.exists()) {
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新签名！");
            return;
        }
        FileBinary bin = new FileBinary(new File(picStr));

        // Whole seconds as a decimal string; for example 1234567890 ms becomes "1234567".
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-uploadPic", RequestMethod.POST);

        Map<String, String> param = new HashMap<>();
        param.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        param.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        param.put("session", session);
        param.put("pictype", "5");
        // The checksum is SHA-1 over app secret + MD5 of this exact JSON + timestamp. The same
        // appData and checkAppTime strings must be sent as hashed, or the values will not match.
        String appData = ConvertJson.simpleMapToJsonStr(param);
        request.add("file", bin);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkAppTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // Both upload methods use what = 1 on the shared queue.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jsonInfo = new JSONObject(result);
                    String message = jsonInfo.get("message").toString();
                    // The code and the message are read as strings, so a numeric or a string 200
                    // both match.
                    if ("200".equals(jsonInfo.get("code").toString())) {
                        dialogLoading.cancel();
                        // get throws JSONException when "url" or "photo" is absent. Control then
                        // jumps to the catch, before anything is saved or IntentNext runs.
                        String url = jsonInfo.get("url").toString();
                        String realPicturePath = jsonInfo.get("photo").toString();
                        // Saved before navigating so the next screens can read both values from
                        // the same "eqb" preferences.
                        editor.putString("pictureHeadInter", url);
                        editor.putString("signAddress", realPicturePath);
                        editor.commit();
                        IntentNext();
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // 提示重新登录
                        if ("306".equals(jsonInfo.get("code").toString())) {
                            // Removes every stored login, so the next initParams finds no session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(CertificateHandleActivity.this, LoginActivity.class);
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
                // Closes the dialog again so it is dismissed whichever branch ran above.
                dialogLoading.cancel();

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure only closes the dialog; no message is shown and the screen
                // stays open for a retry.
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    // 提交头像地址与签名地址
    private void upLoadPicturePath(final String picturePath, final String realSignAddress) {
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.CHANGE_MESSAGE, RequestMethod.GET);

        Map<String, String> param = new HashMap<>();
        param.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        param.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        param.put("session", session);
        param.put("detail_id", sharedPreferences.getString("detail_id", ""));
        param.put("url_head", picturePath);
        param.put("sign_url", realSignAddress);

        String appData = ConvertJson.simpleMapToJsonStr(param);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkAppTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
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
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(jsonObject.get("code").toString())) {
                        CertificateHandleActivity.this.setResult(RESULT_OK, intentCome);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // 提示重新登录
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(CertificateHandleActivity.this, LoginActivity.class);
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
                dialogLoading.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the bus and queue are then released at once rather than
        // waiting for onDestroy.
        super.onBackPressed();
        /**
         * 取消注册EventBus
         */
        EventBus.getDefault().unregister(this);
        /**
         * 取消队列
         */
        requestQueue.cancelAll();
        /**
         * 停止队列
         */
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only finishes; cleanup is left to onDestroy.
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

        // Only resultCode is checked, so any RESULT_OK result is treated as a new signature and
        // needs a non-null data intent.
        switch (resultCode) {
            case RESULT_OK:
                String signPicture = data.getStringExtra("signpicture");
                // The new path is persisted first, so later resumes show it and confirm uploads
                // it.
                editor.putString("handSignPicturePath", signPicture);
                editor.commit();
                // Default caching is used here, unlike initData. The upload then starts at once,
                // without waiting for the confirm button.
                Glide.with(this)
                        .load(signPicture)
                        .into(ivHead);
                upLoadPicture(signPicture);
                break;
            default:
                break;
        }
    }
}
