/*
 * Collects a front and a back photo for one two-sided document, crops each, uploads it and saves
 * the results in the "eqb" preferences. A tap on either image records the side in idcardType and
 * baccoType, then opens a popup that offers the camera or the gallery. Both sources go through a
 * Durban crop, and handleResult then shows the image, saves its local path and calls
 * upLoadPicture. Upload sends a signed request and stores the returned url and photo token. The
 * next button needs both saved paths and then picks the following screen from the "flag" extra; an
 * EventBus event can close this screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.myapplication.view.CommonDialog;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Continue;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TingYeShiYouActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UploadAssistDocActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanMapAddressActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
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

public class BaccoLicenceActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * MIME type for the gallery pick intent; any image subtype is accepted.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int NONE = 0;// 无结果
    /**
     * Request code of the gallery pick, which is started with the literal 1; onActivityResult
     * sends it to selectPictureInSystem.
     */
    public static final int PHOTOHRAPH = 1;
    ActionBar actionBar;
    //用来展示烟草证正反面的照片
    private ImageView idcardFrond, idcardBack;
    private Button nextButton;

    private DaoSession daoSession;
    /**
     * Request code of the system camera; its result goes to cutOutPicture to be cropped.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    //请求用的session
    private String session = "";
    /**
     * Filled from the first stored Login row in initParams.
     */
    private String province = "";
    /**
     * Replaced in initParams by every stored Login row; only the first entry is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    /**
     * File name of the current capture target inside photoDir; handleResult deletes photoDir/path2
     * after a crop, so it must still name the camera file when the crop returns.
     */
    private String path2 = "";
    public static String path = "/eqb/photo/yancaozheng/";//照片存放目录
    /**
     * Resolved once, when the activity is built, under the external storage root; camera files and
     * Durban output both go here.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Camera output file; cutOutPicture reads its path after the camera returns, so it must not be
     * replaced between capture and crop.
     */
    private File photoFile;
    //图片路径
    private String idCardFrondPath, idCardBackPath;
    //图片显示界面
    private View frondView, backView;
    private ImageView frondCamera, backCamera;
    private RequestQueue requestQueue;
    /**
     * Either "baccoFront" or "baccoBack", set when an image is tapped; handleResult uses it to
     * pick the preference key and the image view.
     */
    private String idcardType = "";
    /**
     * Picture type code sent as "pictype" in the upload's app_data.
     */
    private String baccoType = "";

    private HkDialogLoading dialogLoading;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    private AlertDialog.Builder alertDialog;
    /**
     * Request code of the Durban crop; its result goes to handleResult.
     */
    private static final int PHOTORESOULT = 104;
    private SimpleDateFormat simpleDateFormat;

    /**
     * The "flag" extra; it sets the title, hides the skip link and picks the next screen.
     */
    private String mFlag;
    //跳过
    private TextView skipTv;
    private Continue aContinue;


    /**
     * initView must run before initParams, because initParams hides skipTv and loads saved photos
     * into the views it finds. showPromitDialog builds the popup that onClick needs; until it
     * exists, taps on the images do nothing.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bacco_licence);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //在这用注册,activity
        EventBus.getDefault().register(this);

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        initView();
        initParams();
        checkPerssion();
        showPromitDialog();
    }

    /**
     * Finishes this screen when any posted EventModel has a nonzero type; type 0 is ignored. It
     * only receives events between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanZhengJianSub(EventModel eventModel) {
        if (eventModel.getType()!=0){
            finish();
        }
    }

    //初始化参数
    private void initParams() {
        // One queue per activity; onBackPressed cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Timestamp pattern with underscores, so it can be used in file names.
        simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        mFlag = getIntent().getStringExtra("flag");

        // Flag "5" means change, "6" continuation and "1" suspension; any other flag keeps the
        // default title.
        if ("5".equals(mFlag)) {
            actionBar.setTitle("变更");
        }
        if ("6".equals(mFlag)) {
            actionBar.setTitle("延续");
        }
        if ("1".equals(mFlag)) {
            actionBar.setTitle("停业");
            skipTv.setVisibility(View.GONE);
        }

        // With no stored login, session stays "" and uploads send an empty session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        if ("yanxu".equals(mFlag)) {
            skipTv.setVisibility(View.GONE);
        }
        if ("BianGengXiangActivity".equals(mFlag) || "BianGengXiang1Activity".equals(mFlag)) {
            skipTv.setVisibility(View.GONE);
        }
        if ("change".equals(mFlag)) {
            skipTv.setVisibility(View.GONE);
        }

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Saved paths live in the private "eqb" file, so photos cropped in an earlier visit are
        // shown again here.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        idCardFrondPath = sharedPreferences.getString("baccoFrondPath", "");
        idCardBackPath = sharedPreferences.getString("baccoBackPath", "");
        // An empty string means that side has no photo yet.
        if (idCardFrondPath.length() != 0) {
            Glide.with(this).load(idCardFrondPath).into(idcardFrond);
        }
        if (idCardBackPath.length() != 0) {
            Glide.with(this).load(idCardBackPath).into(idcardBack);
        }
    }

    //检查权限
    private void checkPerssion() {
        // Requests READ_PHONE_STATE with request code 1; onRequestPermissionsResult only reports a
        // denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the views and sets click listeners; the camera overlays stay visible until
     * setPictureIntoView hides them for a side.
     */
    private void initView() {
        frondCamera = findViewById(R.id.iv_idcard_frond_camera);
        backCamera = findViewById(R.id.iv_idcard_back_camera);

        frondView = findViewById(R.id.v_idcard_frond_view);
        backView = findViewById(R.id.v_idcard_back_view);

        nextButton = findViewById(R.id.bt_next);
        alertDialog = new AlertDialog.Builder(this);

        idcardFrond = findViewById(R.id.iv_bacco_frond);
        idcardBack = findViewById(R.id.iv_bacco_back);
        skipTv = (TextView) findViewById(R.id.tv_skip);
        skipTv.setOnClickListener(this);
        // Here mFlag has not yet been read from the intent; initParams repeats these checks once
        // it has.
        if ("yanxu".equals(mFlag)) {
            skipTv.setVisibility(View.GONE);
        }
        if ("change".equals(mFlag)) {
            skipTv.setVisibility(View.GONE);
        }

        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Overlays start visible; only setPictureIntoView hides them.
        frondView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);

    }

    /**
     * Unregisters what onCreate registered, so a posted event cannot reach a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        //这是取消注册
        EventBus.getDefault().unregister(this);
    }

    //---为home设置响应事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                //这里是默认的返回箭头返回,不用自己再写
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An image tap stores the side before showing the popup, because handleResult and
     * upLoadPicture read those fields once the crop returns.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                nextButtonClickListener();
                break;
            case R.id.iv_bacco_back:
                idcardType = "baccoBack";
                baccoType = MaterialPictureType.TYPE_BACCO_BACK;
                // popupWindow is null until showPromitDialog has run, and a popup that is already
                // showing is not shown again.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.iv_bacco_frond:
                idcardType = "baccoFront";
                baccoType = MaterialPictureType.TYPE_BACCO_FRONT;
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_skip:
                skipNextMethod();
                break;
        }

    }

    //跳过方法
    private void skipNextMethod() {
        String bbiangengfront = sharedPreferences.getString("baccoFrondPath", "");
        String bbcaozhengback = sharedPreferences.getString("baccoBackPath", "");
        if (("").equals(bbiangengfront) && ("").equals(bbcaozhengback)) {
            nextIntentAction();
        } else {
            showSkipPromitDialog();
        }
    }

    //提示同时清空所有的变更照片
    private void showSkipPromitDialog() {
        new CommonDialog.Builder(this, 2, false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing comes before navigation, so the next screen sees no leftover
                        // photo data.
                        setSharedValue();
                        nextIntentAction();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }
    //设置存储图片的值为空
    private void setSharedValue() {
        edit.putString("baccoFrondPath", "");
        edit.putString("baccoBackPath", "");
        edit.putString("pictureHeadInter","");
        edit.putString("baccoFrontInterUrl","");
        edit.putString("baccoBackInterUrl","");
        edit.commit();
    }

    /**
     * Only the local paths are checked, not the server tokens. For example, a saved front with an
     * empty back shows the reminder dialog and does not navigate.
     */
    private void nextButtonClickListener() {
        //读取照片路径的意义是,用来判断，照片的完整性，必须正反面都有
        idCardFrondPath = sharedPreferences.getString("baccoFrondPath", "");
        idCardBackPath = sharedPreferences.getString("baccoBackPath", "");
        if (idCardFrondPath.length() != 0 && idCardBackPath.length() != 0) {
            nextIntentAction();
        } else {
            //提示用户,应该拍摄什么照片
            new CommonDialog.Builder(this, 1, false)
                    .setTitle("提示")
                    .setMessage("请先进行拍照上传！")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();

        }
    }

    /**
     * Both lists are forwarded to the office upload screen when flag is "5".
     */
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> fenxiangList = new ArrayList<>();

    /**
     * Flag "6" opens the map address screen. Flag "5" opens the assist upload screen when the
     * stored "nature" contains 个体, and the office upload screen with pictureType "15" otherwise.
     * Flag "1" opens TingYeShiYouActivity. Flag "change" returns RESULT_OK and finishes. Any other
     * flag, including null, does nothing.
     */
    private void nextIntentAction() {
        if ("6".equals(mFlag)) {
            Intent intent = new Intent();
            intent.setClass(BaccoLicenceActivity.this, XinBanMapAddressActivity.class);
            intent.putExtra("flag", mFlag);
            startActivity(intent);
        } else if ("5".equals(mFlag)) {
            MLog.i("nature", sharedPreferences.getString("nature", ""));
            // A missing "nature" reads as "", which does not contain 个体, so the office upload
            // branch is taken.
            if (sharedPreferences.getString("nature", "").contains("个体")) {
                Intent intent = new Intent(this, UploadAssistDocActivity.class);
                intent.putExtra("flag", "biangeng");
                intent.putExtra("type", mFlag);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(BaccoLicenceActivity.this, UploadTakeOfficeActivity.class);
                intent.putExtra("flag", mFlag);
                intent.putExtra("saveTag", "takeoffice");
                intent.putExtra("pictureType", "15");
                intent.putStringArrayListExtra("fenxiangList", fenxiangList);
                intent.putStringArrayListExtra("idList", idList);
                startActivity(intent);
            }

        } else if ("1".equals(mFlag)) {
            Intent intent = new Intent();
            intent.setClass(BaccoLicenceActivity.this, TingYeShiYouActivity.class);
            intent.putExtra("flag", "1");
            startActivity(intent);
        } else if ("change".equals(mFlag)) {
            // Only this branch finishes the screen itself; the other branches leave it on the back
            // stack.
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    //调用系统拍照功能
    private void idcardBackRecognition() {
        // Creates a new output file, wraps it in a content URI and starts the camera.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            String time = DateUtils.dayStringDate();
            // File name is the date string, an underscore, the CRC of a random UUID and ".jpg", so
            // each capture gets its own file.
            path2 = time + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString()) + ".jpg";
            photoFile = new File(photoDir, path2);
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for that authority; the camera writes through this content URI.
            Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", photoFile);
            // 启动系统相机
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);

        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same capture flow as idcardBackRecognition, relying on photoDir having been created in
     * onCreate or initParams.
     */
    private void idcardFrondRecognition() {
        if (hasSdcard()) {
            String time = DateUtils.dayStringDate();
            path2 = time + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString()) + ".jpg";
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", photoFile);
            // 启动系统相机
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A cancelled camera, gallery or crop returns early and leaves the
     * stored photos unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回码定义，-1成功，非-1失败
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery (1) and camera (103) both lead to a crop, and the crop (104) leads to
        // handleResult.
        switch (requestCode) {
            case PHOTOHRAPH:
                selectPictureInSystem(data);
                break;
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //从相册选取的照片交给durban裁剪
    private void selectPictureInSystem(Intent data) {
        if (data == null) {
            return;
        }
        Uri originalUri = data.getData();
        String realPathFromUri = MiPictureHelper.getPath(this, originalUri);
        // The crop uses a 1346:850 aspect ratio, and the size cap of 2019 by 1275 is that ratio
        // times 1.5 (1346 × 1.5 = 2019, 850 × 1.5 = 1275), so the cap never distorts the ratio.
        Durban.with(BaccoLicenceActivity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(BaccoLicenceActivity.this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(BaccoLicenceActivity.this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(BaccoLicenceActivity.this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(realPathFromUri)
                .aspectRatio(1346.0f, 850.0f)
                .start();
    }

    /*
    图片的裁剪方法
     */
    private void cutOutPicture() {
        // Same crop settings as the gallery path, with the camera's photoFile as input.
        Durban.with(BaccoLicenceActivity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(BaccoLicenceActivity.this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(BaccoLicenceActivity.this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(BaccoLicenceActivity.this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346.0f, 850.0f)
                .start();
    }

    /*
    处理durban裁剪后的结果
     */
    private void handleResult(Intent data) {
        if (data == null) {
            return;
        }
        //删除原来拍照得到的图片
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
        ArrayList<String> imagePaths = Durban.parseResult(data);
        // Only the first cropped path is used; one image goes in per crop.
        String imagePath = imagePaths.get(0);
        // Any idcardType other than "baccoFront" is treated as the back side.
        if (("baccoFront").equals(idcardType)) {
            setPictureIntoView(imagePath, 1);
            edit.putString("baccoFrondPath", imagePath);
        } else {
            setPictureIntoView(imagePath, 0);
            edit.putString("baccoBackPath", imagePath);
        }
        // The path is committed before the upload, so it is kept even while the request is
        // pending; onFailed clears it again.
        edit.commit();
        //上传图片
        upLoadPicture(imagePath,idcardType);
    }

    /**
     * The upload runs only when the cropped file exists. app_data is a JSON object holding imei,
     * version, session and pictype, and check_app_time is the current time in whole seconds.
     * checksum is the SHA-1 of the app secret, the MD5 of that JSON and the time string joined in
     * that order, and AppKey is sent alongside.
     */
    private void upLoadPicture(String imagePath, String idcardType) {
        File file = new File(imagePath);
        if (!file.exists()) {
            Toast.makeText(BaccoLicenceActivity.this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
        } else {
            AppConfig.getInstance();
            Request<String> mUploadFileRequest = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-picUpload", RequestMethod.POST);


            Map<String, String> appMap = new HashMap<>();
            appMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
            appMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
            appMap.put("session", session);
            appMap.put("pictype", baccoType);
            //图片
            FileBinary fileBinary = new FileBinary(new File(imagePath));
            //封装
            String jsonStr = ConvertJson.simpleMapToJsonStr(appMap);

            mUploadFileRequest.add("file", fileBinary);
            mUploadFileRequest.add("app_data", jsonStr.toString());

            String check_app_time = "" + System.currentTimeMillis() / 1000;
            mUploadFileRequest.add("check_app_time", check_app_time);
            AppConfig.getInstance();
            mUploadFileRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + check_app_time));
            AppConfig.getInstance();
            mUploadFileRequest.add("AppKey", AppConfig.AppKey);
            // The response callbacks use the idcardType parameter captured here, not the field. A
            // tap on the other side before the reply arrives therefore cannot move the token to
            // the wrong key.
            requestQueue.add(1, mUploadFileRequest, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    dialogLoading.show();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        String unUpLoadStr = response.get().toString();
                        JSONObject jsonObject = new JSONObject(unUpLoadStr);
                        // A reply without "message", "code", "url" or "photo" throws JSONException
                        // and ends in the catch block's toast.
                        String message = jsonObject.get("message").toString();
                        if ("200".equals(jsonObject.get("code").toString())) {
                            String url = jsonObject.get("url").toString();
                            String token = jsonObject.get("photo").toString();
                            // One url key serves both sides, so it holds whichever upload
                            // succeeded last.
                            edit.putString("pictureHeadInter", url);
                            if(("baccoFront").equals(idcardType)){
                                edit.putString("baccoFrontInterUrl", token);
                            }else{
                                edit.putString("baccoBackInterUrl", token);
                            }
                            edit.commit();
                        } else {
                            Toast.makeText(BaccoLicenceActivity.this, message, Toast.LENGTH_SHORT).show();

                            // Code "306" deletes every stored login and sends the user to the
                            // login screen; any other non-200 code shows the server message plus a
                            // retake request.
                            if ("306".equals(jsonObject.get("code").toString())) {
                                loginDao.deleteAll();
                                Intent intent = new Intent(BaccoLicenceActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(BaccoLicenceActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BaccoLicenceActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    }

                    dialogLoading.cancel();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    alertText("提示", "上传错误！");
                    if (("baccoFront").equals(idcardType)) {
                        idcardFrond.setImageBitmap(null);
                        idcardFrond.setBackgroundResource(R.drawable.idcard_frond);
                        edit.putString("baccoFrondPath", "");
                        frondView.setVisibility(View.VISIBLE);
                        frondCamera.setVisibility(View.VISIBLE);
                    }else {
                        idcardBack.setImageBitmap(null);
                        idcardBack.setBackgroundResource(R.drawable.idcard_back);
                        edit.putString("baccoBackPath", "");
                        backView.setVisibility(View.VISIBLE);
                        backCamera.setVisibility(View.VISIBLE);
                    }
                    edit.commit();
                    dialogLoading.cancel();
                }

                @Override
                public void onFinish(int what) {
                    dialogLoading.cancel();
                }
            });
        }
    }

    /*
    将图片存入视图中
     */
    private void setPictureIntoView(String imagePath, int view) {
        //使用Glide框架加载图片
        Glide.with(this).load(imagePath).fitCenter().into(view == 1 ? idcardFrond : idcardBack);
        if (1 == view) {
            frondView.setVisibility(View.GONE);
            frondCamera.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            backCamera.setVisibility(View.GONE);
        }
    }

    /*
    弹出提示窗口的对话框
     */
    private void alertText(final String title, final String message) {
        // Posts to the UI thread and reuses the one builder from initView, so each call overwrites
        // the previous title and message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            Toast.makeText(this.getApplicationContext(), "需要"
                    + Manifest.permission.READ_PHONE_STATE, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only or missing card returns false and the camera is not
     * launched.
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    //这里要注意按住返回键时,是否取消加载数据
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the queue is then cancelled and stopped, so pending
        // uploads do not report back.
        super.onBackPressed();
        // 在Activity页面销毁或者不使用的时候停止请求。
        requestQueue.cancelAll();
        // 同上。
        requestQueue.stop();
    }

    //-----------------------------------------------------以下是弹出窗口的实现-----------------------------------------
    private View selectView;
    private LinearLayout layout_pop_close;
    private PopupWindow popupWindow;

    /**
     * A showing popup is dismissed and not rebuilt. Otherwise a new full-screen popup is inflated
     * over a half-transparent dark background. Outside touches and focus let the popup be
     * dismissed by touching outside it or pressing back.
     */
    private void initPopuStyle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            selectView = this.getLayoutInflater().inflate(R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //设置popupwindow的开启关闭效果
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popupWindow.setBackgroundDrawable(dw);
            //设置软键盘弹出
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The left close area only dismisses the popup.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            //弹窗中的按钮添加事件
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        }

    }

    /*
    *初始化选择照片的弹出窗口
    * */
    private void showPromitDialog() {
        // initPopuListener needs the selectView set by initPopuStyle, so this order is required.
        initPopuStyle();
        initPopuListener();
    }

    private void initPopuListener() {
        // Camera option: starts the system camera with a fresh output file; the side is later read
        // from idcardType in handleResult.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                if (("IDCardFront").equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery option: sets path2 and photoFile to a new UUID-named file that the
                // gallery does not write to. The pick is started with request code 1, which equals
                // PHOTOHRAPH.
                UUID uuid = UUID.randomUUID();
                path2 = uuid.toString() + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                //从Intent属性：action action是跳转目的标识，匹配指定的intent过滤器。
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                //setdatasource data和type是互斥的，在调用setData()的时候默认会将type设置为null，
                //如果既需要设置type，也要设置data，那么需要使用setDateAndType()静态方法。
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent1, 1);
                popupWindow.dismiss();

            }
        });
        //取消按钮
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
