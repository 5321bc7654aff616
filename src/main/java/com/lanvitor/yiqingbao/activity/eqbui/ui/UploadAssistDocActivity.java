/*
 * Lets the user attach supporting photos to a certificate application, either taken with the
 * camera or picked from the gallery, uploads each one to the server and shows the accepted ones in
 * a three-column grid. onCreate reads preferences, the stored login session and the intent's flag
 * and type, restores entries saved earlier, builds the grid and prepares the picker popup; the
 * adapter's take-photo callback then opens that popup. Each photo comes back through
 * onActivityResult into upLoadPicture, whose success callback appends a map to mDatas, the list
 * the adapter shows. Pressing next writes mDatas to preferences, then either returns a result in
 * "change" mode or opens CertificateSignActivity with a flag.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAssistDocActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Created in initList around mDatas, so the adapter and this activity share one list;
     * takePicture needs it to exist already.
     */
    private AssitDocAdapter assitDocAdapter;
    private LinearLayout layout_pop_close;
    //拍照popwindow
    private PopupWindow popupWindow;
    /**
     * Inflated once in initPopuStyle; initPopuListener looks up the popup's buttons inside it.
     */
    private View selectView;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery pick; onActivityResult tells it apart from PHOTO_REQUEST_CAREMA
     * (2), the camera request.
     */
    public static final int PHOTOHRAPH = 1;
    private final int PHOTO_REQUEST_CAREMA = 2;
    /**
     * Relative to the external storage root; assistDir below joins the two, and both camera and
     * gallery flows create it on demand.
     */
    public static String path = "/eqb/photo/assist/";
    /**
     * Target file the camera app writes into; it is kept across recreation through
     * onSaveInstanceState so that selectTakePicture can still find it.
     */
    private File tempFile;
    /**
     * Stays empty unless a Login row exists; it is sent as the session in every upload.
     */
    private String session = "";

    private HkDialogLoading dialogLoading;

    /**
     * Each entry has the keys picturePath, tag, url and assisUrl; tag is always set to "" here.
     */
    private List<HashMap<String, String>> mDatas = new ArrayList<>();

    private File assistDir = new File(Environment.getExternalStorageDirectory(), path);
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private boolean isSupportSign;
    private boolean isSupportDoc;
    private boolean isSupportCheck;
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    /**
     * mFlag picks the title and the screen that next opens; mType "change" makes next return a
     * result instead.
     */
    private String mFlag;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a camera result delivered to a recreated activity can
        // still locate the photo.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_upload_assist_doc);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; destoryUploadAssistDocActivity receives the
        // events.
        EventBus.getDefault().register(this);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // Order matters: initParams sets mFlag and mSharedPreferences for setBarName and
        // restoreDatas, initList creates the adapter that takePicture uses, and showPromitDialog
        // builds the popup that showSelectDialog later shows.
        initParams();
        //设置标题
        setBarName(supportActionBar);
        //还原图片路径
        restoreDatas();
        //initview
        initList();
        takePicture();
        showPromitDialog();
    }

    /**
     * 初始化，并还原业务标识
     */
    private void initParams() {
        // The same "eqb" preferences also hold the assist list written by saveAssisPath.
        mSharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        isSupportSign = mSharedPreferences.getBoolean("isSupportSign", false);
        isSupportDoc = mSharedPreferences.getBoolean("isSupportDoc", false);
        isSupportCheck = mSharedPreferences.getBoolean("isSupportCheck", false);
        mEditor = mSharedPreferences.edit();
        requestQueue = NoHttp.newRequestQueue();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Only the first stored Login row supplies the session.
        List<Login> loginList = loginDao.queryBuilder().list();
        if (loginList.size() > 0) {
            session = loginList.get(0).getmSession();
        }
        mFlag = getIntent().getStringExtra("flag");
        mType = getIntent().getStringExtra("type");
        dialogLoading = new HkDialogLoading(this);
    }

    private void setBarName(ActionBar actionBar) {
        String barName = "";
        // A flag not listed here leaves the title empty.
        switch (mFlag) {
            case "xinban":
                barName = "新办";
                break;
            case "yanxu":
                barName = "延续";
                break;
            case "biangeng":
                barName = "变更";
                break;
            case "buban":
                barName = "补办";
                break;
            case "tingye":
                barName = "停业";
                break;
            case "xieye":
                barName = "歇业";
                break;
            case "huifuyingye":
                barName = "恢复营业";
                break;
            case "UploadAssistDocActivity":
                barName = "辅助资料";
                break;

        }
        // The "change" type overrides whatever title the flag chose.
        if ("change".equals(mType)) {
            barName = "辅助资料";
        }
        actionBar.setTitle(barName);
    }

    private void restoreDatas() {
        // Mirrors saveAssisPath: for assisNum 2 it reads assisPath0, url0, assisUrl0, then
        // assisPath1, url1, assisUrl1; a missing key yields "".
        int assisNum = mSharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < assisNum; i++) {
            HashMap<String, String> map = new HashMap<>();
            String picPath = mSharedPreferences.getString("assisPath" + i, "");
            map.put("picturePath", picPath);
            map.put("tag", "");
            map.put("url", mSharedPreferences.getString("url" + i, ""));
            map.put("assisUrl", mSharedPreferences.getString("assisUrl" + i, ""));
            mDatas.add(map);
        }
    }

    /**
     * Any event with a nonzero type closes this screen; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void destoryUploadAssistDocActivity(EventModel message) {
        int status = message.getType();
        if (status != 0) {
            finish();
        }
    }

    private void takePicture() {
        // The tapped position is ignored; every tap opens the same source chooser.
        assitDocAdapter.setOnItemTakePhoto(new AssitDocAdapter.OnItemTakePhoto() {//接口
            @Override
            public void OnItemTakePhotoClick(int position) {//方法，点击
                showSelectDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, so tempFile may name a file that was never written.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH:
                //相册
                selectSystemPicture(data);
                break;
            case PHOTO_REQUEST_CAREMA:
                //相机
                selectTakePicture();
                break;
        }
    }

    /**
     * 相册
     */
    private void selectSystemPicture(Intent data) {
        if (data == null) {
            return;
        }
        // MiPictureHelper turns the content Uri into a file path for upLoadPicture.
        Uri uir = data.getData();
        String filePath = MiPictureHelper.getPath(this, uir);
        upLoadPicture(filePath);
    }

    /**
     * 拍照
     */
    private void selectTakePicture() {
        // Depends on tempFile having been set by takeCamera or restored in onCreate.
        upLoadPicture(tempFile.getPath());
    }

    /**
     * 上传图片
     */
    private void upLoadPicture(final String filePath) {
        MLog.i("filePath", "filePath---" + filePath);
        final File file = new File(filePath);
        //判断文件是否存在
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }

        FileBinary fileBinary1 = new FileBinary(new File(filePath));
        String url = AppConfig.getInstance().Url + "wx_certificate-uploadPic";
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);

        // These fields are serialized into the app_data JSON string, which the checksum below also
        // covers.
        Map<String, String> map = new HashMap<>();

        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("pictype", "9");

        String app_data_json = ConvertJson.simpleMapToJsonStr(map);

        /**
         * app_data 为前面通讯协议的json串
         * File 直接添加文件参数
         */
        stringRequest.add("file", fileBinary1);
        stringRequest.add("app_data", app_data_json.toString());
        // Unix time in seconds, as a decimal string.
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        stringRequest.add("check_app_time", check_app_time);
        // Checksum is SHA-1 of the app secret, the MD5 of the exact app_data JSON and the
        // timestamp, so it matches only this payload and time.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_json.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // The 1 is the request's "what" value, passed back to each callback as i.
        requestQueue.add(1, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                //开始加载
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                JSONObject json;
                try {
                    String res = response.get().toString();
                    String res2 = res.toString();
                    json = new JSONObject(res2);
                    String msg = json.get("message").toString();
                    String str_CertificateCode = json.get("code").toString();
                    // Code "200" means accepted: the server's url and photo values are stored with
                    // the local path and the grid refreshes.
                    if ("200".equals(str_CertificateCode)) {
                        String url = json.get("url").toString();
                        String assisUrl = json.get("photo").toString();
                        MLog.i("assisUrl", url + assisUrl);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("picturePath", filePath);
                        map.put("tag", "");
                        map.put("url", url);
                        map.put("assisUrl", assisUrl);
                        mDatas.add(map);
                        assitDocAdapter.notifyDataSetChanged();
                        dialogLoading.cancel();
                    } else {
                        dialogLoading.cancel();
                        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                        // Code "306" clears every stored login and sends the user to
                        // LoginActivity; any other code shows the server message and then a retake
                        // prompt.
                        if ("306".equals(json.get("code").toString())) {//未登录
                            loginDao.deleteAll();
                            Intent intent = new Intent(UploadAssistDocActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(UploadAssistDocActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UploadAssistDocActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    dialogLoading.cancel();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                //加载失败
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    private void initList() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        // Three photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        assitDocAdapter = new AssitDocAdapter(this, mDatas);
        recyclerView.setAdapter(assitDocAdapter);
    }


    private void showSelectDialog() {
        // Shows only when the popup has been built and is not already on screen.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(btNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initPopuStyle() {
        // If the popup is showing, this call just dismisses it; otherwise a full-screen popup is
        // built and styled anew.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            selectView = getLayoutInflater().inflate(
                    R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Tapping the close area dismisses the popup.
        layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    private void initPopuListener() {
        // The camera option goes through the permission check before opening the camera.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyCameraPerssion();
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPictureInSystem();
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 申请相机权限
     */
    private void applyCameraPerssion() {
        // 申请权限。
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            takeCamera();
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CAMERA)
                    .callback(this)
                    .start();
        }
    }

    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        takeCamera();
    }

    private void takeCamera() {
        if (!assistDir.exists()) {
            assistDir.mkdirs();
        }
        // File name is a date string plus the CRC of a random UUID, so repeated shots on one day
        // get distinct names.
        tempFile = new File(assistDir, DateUtils.dayStringDate() + "_"
                + CRC32Util.mkCrc(UUID.randomUUID().toString()) + ".jpg");
        // The authority, package name plus ".provider", has to match the FileProvider declared in
        // the manifest or this call throws.
        Uri imageUri = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", tempFile);
        Intent intent = new Intent();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera writes the image into tempFile; the result returns with request code
        // PHOTO_REQUEST_CAREMA.
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    private void selectPictureInSystem() {
        if (!assistDir.exists()) {
            assistDir.mkdirs();
        }
        // Lets the user pick from images in external storage; the chosen Uri returns with request
        // code PHOTOHRAPH.
        Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
        intent_pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent_pick, PHOTOHRAPH);
        popupWindow.dismiss();
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // Saved before navigating, so restoreDatas can rebuild the grid the next time this screen
        // opens.
        saveAssisPath();
        switch (mFlag) {
            case "xinban":
                startViewToXinban();
                break;
            case "yanxu":
                startViewToYanxu();
                break;
            case "biangeng":
                startViewToBiangeng();
                break;
            case "buban":
                startViewToBuBan();
                break;
            case "tingye":
                startViewToTingYe();
                break;
            case "xieye":
                startViewToXieYe();
                break;
            case "huifuyingye":
                startViewToHuiFu();
                break;
            default:
                break;
        }
    }

    private void startViewToBiangeng() {
        Intent intent = new Intent();
        // In "change" mode this returns RESULT_OK with the Intent it was started with,
        // instead of moving forward.
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            intent.putExtra("flag", "biangeng");
            startActivity(intent);
        }
    }

    private void startViewToYanxu() {
        Intent intent = new Intent();
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            // Only the yanxu and xinban paths add "way" with value "3".
            intent.putExtra("way", "3");
            intent.putExtra("flag", "yanxu");
            startActivity(intent);
        }
    }

    /**
     * Writes the count plus indexed keys; if the list shrank, older higher-index keys stay but
     * restoreDatas never reads past assisNum.
     */
    private void saveAssisPath() {
        int assisNum = mDatas.size();
        mEditor.putInt("assisNum", assisNum);
        for (int i = 0; i < mDatas.size(); i++) {
            mEditor.putString("assisPath" + i, mDatas.get(i).get("picturePath"));
            mEditor.putString("url" + i, mDatas.get(i).get("url"));
            mEditor.putString("assisUrl" + i, mDatas.get(i).get("assisUrl"));
        }
        // commit writes synchronously, so the data is stored before the next screen starts.
        mEditor.commit();
    }

    private void startViewToXinban() {
        Intent intent = new Intent();
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            intent.putExtra("way", "3");
            intent.putExtra("flag", "xinban");
            startActivity(intent);
        }
    }

    private void startViewToBuBan() {
        Intent intent = new Intent();
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            intent.putExtra("flag", "buban");
            startActivity(intent);
        }

    }

    private void startViewToTingYe() {
        Intent intent = new Intent();
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            intent.putExtra("flag", "tingye");
            startActivity(intent);
        }
    }

    private void startViewToXieYe() {
        Intent intent = new Intent();
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            intent.putExtra("flag", "xieye");
            startActivity(intent);
        }
    }

    private void startViewToHuiFu() {
        Intent intent = new Intent();
        if (mType != null && "change".equals(mType)) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            intent.setClass(UploadAssistDocActivity.this, CertificateSignActivity.class);
            intent.putExtra("flag", "huifuyingye");
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回箭头，相当于返回键，关闭当前界面
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only once takeCamera has run, matching the containsKey check in onCreate.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending uploads and stops the queue created in initParams.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

}
