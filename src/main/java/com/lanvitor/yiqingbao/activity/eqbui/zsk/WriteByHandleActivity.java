/*
 * Shows, stores and uploads a handwritten signature image, then either moves on to a shop detail
 * screen or sends the image's server address to a profile record, depending on how the screen was
 * opened. onCreate reads the session and province from the first stored login row, and onResume
 * (through initData) reads the last signature path from the "eqb" preferences and shows it.
 * Tapping the image opens the drawing screen, and onActivityResult stores, shows and uploads the
 * returned path through upLoadPicture. A successful upload saves the server's url and photo values
 * in preferences. In the COMETYPE case the button reads those values back and passes them to
 * upLoadPicturePath.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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
 * 手写签名
 */

public class WriteByHandleActivity extends AppCompatActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_iv_head)
    RelativeLayout llIvHead;
    @BindView(R.id.bt_next)
    Button btNext;

    private LoginDao loginDao;
    private DaoSession daoSession;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    /**
     * Request code passed to startActivityForResult; onActivityResult switches only on resultCode
     * and never checks it.
     */
    private int REQUESTCODE = 1;
    /**
     * Created in initData on every resume; onActivityResult and the upload callbacks write through
     * editor, so they rely on initData having run once before.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Written only by judgement; initData declares a local of the same name that hides this field.
     */
    private String handSignPicturePath;
    /**
     * Launching intent: read for the "type" and Constant.type extras and handed back unchanged
     * through setResult.
     */
    private Intent intentCome;

    /**
     * Set from the Constant.type extra, 0 when absent; it picks the button label and which bt_next
     * branch runs.
     */
    private int comeType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so destoryWriteByHandleActivity receives
        // EventModel posts only while this screen exists.
        EventBus.getDefault().register(this);

        intentCome = getIntent();

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first login row is used; with an empty table, session and province keep their
        // "" initial values and requests send an empty session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        ActionBar action = getSupportActionBar();
        action.setDisplayShowCustomEnabled(true);
        // The Up arrow's android.R.id.home click is handled in onOptionsItemSelected by finishing.
        action.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the drawing screen, so the stored image
        // is reloaded each time and, for a "writedetail" launch, uploaded again.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleActivity(EventModel eventModel){
        // Any event whose type is non-zero closes this screen; type 0 is ignored.
        if (eventModel.getType() != 0){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        sharedPreferences = getSharedPreferences("eqb",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String handSignPicturePath = sharedPreferences.getString("handSignPicturePath","");
        //从哪个页面过来的
        String waypage = intentCome.getStringExtra("type");

         // Any value other than COMETYPE or ADDTYPE gets the next-step label and the
         // ShopMessageDetailActivity path on click.
         comeType = intentCome.getIntExtra(Constant.type,0);
        if (Constant.COMETYPE == comeType || Constant.ADDTYPE == comeType){
            btNext.setText("确定修改");
        }else{
            btNext.setText("下一步");
        }

        // An empty path means no signature is stored yet, so nothing is shown or uploaded.
        if (handSignPicturePath.length() != 0){
            // Memory and disk caches are skipped so the image is read from the path each time
            // rather than from a cached copy of an earlier file at the same path.
            Glide.with(this)
                    .load(handSignPicturePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//图片不进行硬盘缓存
                    .skipMemoryCache(true)//跳过内存缓存
                    .into(ivHead);
            if ("writedetail".equals(waypage)){
                upLoadPicture(handSignPicturePath);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.iv_head, R.id.ll_iv_head, R.id.bt_next})
    public void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.ll_iv_head:
                // The returned signature path arrives in onActivityResult with RESULT_OK.
                Intent intent = new Intent(this,WriteByHandleDetailActivity.class);
                startActivityForResult(intent,REQUESTCODE);
                break;
            case R.id.bt_next:
                // Sends the url and photo values saved by the last successful upload; if no upload
                // has succeeded, both are empty strings.
                if (Constant.COMETYPE == comeType) {
                    String pictureHeadInter = sharedPreferences.getString("pictureHeadInter","");
                    String signAddress = sharedPreferences.getString("signAddress","");
                    upLoadPicturePath(pictureHeadInter,signAddress);
                }else if (Constant.ADDTYPE == comeType) {
                    // Hands the launching intent back with RESULT_OK without sending anything to
                    // the server.
                    setResult(RESULT_OK,intentCome);
                    finish();
                }else{
                    // Continues with way "3" only when a signature path is stored; otherwise the
                    // click does nothing.
                    boolean judge = judgement();
                    if (judge){
                        Intent intentPush = new Intent(this,ShopMessageDetailActivity.class);
                        intentPush.putExtra("way","3");
                        startActivity(intentPush);
                    }
                }
                break;
        }
    }

    /**
     * 判断是否已保存手写签名图片
     * @return
     */
    private boolean judgement() {
        // A non-empty stored path counts as saved; the file itself is not checked here.
        handSignPicturePath = sharedPreferences.getString("handSignPicturePath","");
        if (handSignPicturePath.length() != 0){
            return true;
        }
       return false;
    }


    /**
     * Initialized before onCreate runs, so the "" defaults hold when no login row exists.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * 上传签名图片
     *
     * @param uri 图片路径
     */
    private void upLoadPicture(String uri) {
        File f = new File(uri);
        // A missing file shows a toast and sends no request.
        if (!f.exists()) {
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新拍摄！");
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(uri));
        // Seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000".
        String check_app_time = System.currentTimeMillis()/1000+"";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+ InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        Map<String,String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // The same JSON string goes out as app_data and is hashed into checksum, so both must be
        // built from this one string: SHA-1 of app secret + MD5(json) + check_app_time.
        String jsonStr=ConvertJson.simpleMapToJsonStr(params);
        request.add("type", "sign");
        request.add("file", fileBinary);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // what is 1 here and in upLoadPicturePath; the callbacks ignore it.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> objectResponse) {

                try {
                    String result = objectResponse.get().toString();
                    result = result.toString();
                    JSONObject jsonObject = new JSONObject(result);
                    String result_Message = jsonObject.get("message").toString();
                    // On code "200" the returned url and photo are saved as pictureHeadInter and
                    // signAddress, which the COMETYPE branch of bt_next reads.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        String url = jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();

                        editor.putString("pictureHeadInter",url);
                        editor.putString("signAddress",photo);
                        editor.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), result_Message);
                        // Code 306 deletes all stored login rows and returns to LoginActivity;
                        // other codes show the server message and then a generic retry toast.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent2 = new Intent(WriteByHandleActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }else{
                            Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                        }
                    }
                } catch (JSONException e) {
                    // Reached when "message", "code", "url" or "photo" is missing or the body is
                    // not JSON.
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> objectResponse) {
                // The stored path is cleared on a network failure, so judgement returns false and
                // initData shows nothing until a new signature is drawn.
                editor.putString("handSignPicturePath","");
                editor.commit();
                Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                dialogLoading.cancel();

            }

            @Override
            public void onFinish(int what) {
                // Closes the dialog whatever the outcome, after onSucceed or onFailed.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 提交头像与签名地址
     * @param head_url 头像相对地址
     * @param sign_url 签名相对地址
     */
    private void upLoadPicturePath(String head_url,String sign_url) {
        String check_app_time = System.currentTimeMillis()/1000+"";
        // Uses the same app_data/check_app_time/checksum signing as upLoadPicture, but over GET.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+ InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String,String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // detail_id comes from preferences and is "" if never stored.
        params.put("detail_id", sharedPreferences.getString("detail_id",""));
        params.put("url_head", head_url);
        params.put("sign_url", sign_url);

        String jsonStr=ConvertJson.simpleMapToJsonStr(params);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> objectResponse) {
                try {
                    String result = objectResponse.get().toString();
                    result = result.toString();
                    JSONObject jsonObject = new JSONObject(result);
                    String result_Message = jsonObject.get("message").toString();
                    if ("200".equals(jsonObject.get("code").toString())) {
                        // On success, returns the launching intent with RESULT_OK to the caller.
                        setResult(RESULT_OK,intentCome);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), result_Message);
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent2 = new Intent(WriteByHandleActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only logs; the user sees no message.
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> objectResponse) {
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
        super.onBackPressed();
        // Cancels pending uploads and stops the queue after leaving via the back key.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId();
        switch (index) {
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
        // Only RESULT_OK is handled, and it needs a non-null data intent; a cancelled drawing
        // leaves the stored path and image as they were.
        switch (resultCode) {
            case RESULT_OK:
                // The path is stored, shown with default caching and uploaded at once, so the
                // COMETYPE button can send the new server values.
                String path = data.getStringExtra("signpicture");
                editor.putString("handSignPicturePath",path);
                editor.commit();
                Glide.with(this)
                        .load(path)
                        .into(ivHead);
                upLoadPicture(path);
                break;
        }
    }
}
