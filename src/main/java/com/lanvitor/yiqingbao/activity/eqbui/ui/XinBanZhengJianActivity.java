/*
 * Collects photos of both sides of an identity card, reads their text with an OCR SDK, and uploads
 * each cropped image to the server. Tapping a card image records the side in idcardType and opens
 * a popup. The popup offers the system camera or the gallery, and either result goes through the
 * Durban cropper before handleResult shows, recognizes and uploads the crop. Image paths,
 * recognized fields and server photo addresses all go into the "eqb" SharedPreferences through one
 * shared editor, and the next button reads them back to decide whether to continue. idcardType,
 * path2 and photoFile carry the current side and temporary file across the asynchronous activity
 * results.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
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
import android.util.Log;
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

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.model.InterApi;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.myapplication.view.CommonDialog;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.Continue;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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

/**
 * Acts as the click listener for both card images, the next button and the skip text.
 */
public class XinBanZhengJianActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int NONE = 0;
    /**
     * Used as the request code for the gallery pick, not for the camera; its result is routed to
     * selectPictureInSystem.
     */
    public static final int PHOTOHRAPH = 1;
    /**
     * Request code for both cropper launches, whether the source was the camera or the gallery, so
     * handleResult serves both paths.
     */
    private static final int PHOTORESOULT = 104;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for the system camera; both card sides share it, and the side is taken from
     * idcardType when the result arrives.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * A directory relative to the external storage root, built once when the class loads, so
     * DateUtils.month() is read only at that moment for the life of the process.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    private Continue aContinue;
    private RequestQueue requestQueue;
    private boolean hasGotToken = false;
    private ImageView frondCamera, backCamera, idcardFrond, idcardBack;
    private View frondView, backView;
    private Button nextButton;
    private AlertDialog.Builder alertDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private String idCardFrondPath, idCardBackPath;
    private File imageFile;
    private String contentType;
    private Context context;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    /**
     * Both stay empty strings when the Login table has no rows; session is then sent empty in the
     * upload's app_data.
     */
    private String session = "", province = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * File name of the latest camera or gallery temp file inside photoDir; handleResult deletes
     * photoDir/path2 after cropping.
     */
    private String path2 = "";
    private File photoFile;
    /**
     * Target directory for camera captures and for the cropper's output; it is created on demand
     * before every capture.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
    private SimpleDateFormat simpleDateFormat;
    private View selectView;
    private PopupWindow popupWindow;
    private String cameraType = "baidu";
    private int count = 0;
    /**
     * Holds "IDCardFront" or "IDCardBack" from the last tapped card; every later step treats any
     * value other than "IDCardFront" as the back side.
     */
    private String idcardType = "";
    private TextView skipTv;
    private LinearLayout layout_pop_close;
    private Button pai_image, getImage, btn_quxiao;
    /**
     * Request code for the confirm screen started in the "xinban" flow; a RESULT_OK reply makes
     * this screen finish with RESULT_OK too.
     */
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;
    private String filePath = "";
    /**
     * Copied from the launching intent; "xinban" hides the skip option and forwards results, "0"
     * clears the cached card data on entry.
     */
    private String flag = "";
    private String TAG = "getAbsolutePath";
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/";

    /**
     * Returns the app's external files directory plus "/apk/" when storage is mounted and that
     * directory exists, otherwise the internal cache directory plus "/apk/"; here the result is
     * only written to the log.
     */
    private String getPath() {
        //判断是否挂载了SD卡
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = getApplicationContext().getExternalFilesDir(null);
            if (savedir == null || !savedir.isDirectory()) {
                savePath = getApplicationContext().getCacheDir().getPath() + "/apk/";
            } else {
                savePath = savedir.getAbsolutePath()
                        + "/apk/";
            }
        } else {
            savePath = getApplicationContext().getCacheDir().getPath() + "/apk/";
        }
        return savePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_idcard);

        // Reads each app-private and system storage location and logs its path under the
        // getAbsolutePath tag; none of these values is used later in the activity.
        context = this.getApplicationContext();
        File file1 = context.getFilesDir();
        File file2 = context.getCacheDir();
        File file3 = context.getExternalCacheDir();
        File file4 = context.getExternalFilesDir(null);
        File file41 = context.getExternalFilesDir("image");
        String packageName = context.getPackageName();
        String packageCodePathName = context.getPackageCodePath();
        File file5 = context.getDatabasePath("config.db");
        String packageResourcePathName = context.getPackageResourcePath();
        File file6 = context.getDir("temp", Context.MODE_PRIVATE);

        File file7 = Environment.getExternalStorageDirectory();
        File file8 = Environment.getDataDirectory();
        File file9 = Environment.getDownloadCacheDirectory();
        File file10 = Environment.getRootDirectory();
        File file11 = Environment.getExternalStoragePublicDirectory("others");

        Log.i(TAG, "context.getFilesDir() = " + file1.getPath());
        Log.i(TAG, "context.getCacheDir() = " + file2.getPath());
        Log.i(TAG, "context.getExternalCacheDir() = " + file3.getPath());
        Log.i(TAG, "context.getExternalFilesDir(null) = " + file4.getPath());
        Log.i(TAG, "context.getExternalFilesDir(\"image\") = " + file41.getPath());
        Log.i(TAG, "context.getPackageName() = " + packageName);
        Log.i(TAG, "context.getPackageCodePath() = " + packageCodePathName);
        Log.i(TAG, "context.getDatabasePath(\"config.db\") = " + file5.getPath());
        Log.i(TAG, "context.getPackageResourcePath() = " + packageResourcePathName);
        Log.i(TAG, "context.getDir(\"temp\", Context.MODE_PRIVATE) = " + file6.getPath());

        Log.i(TAG, "Environment.getExternalStorageDirectory() = " + file7.getPath());
        Log.i(TAG, "Environment.getDataDirectory() = " + file8.getPath());
        Log.i(TAG, "Environment.getDownloadCacheDirectory() = " + file9.getPath());
        Log.i(TAG, "Environment.getRootDirectory() = " + file10.getPath());
        Log.i(TAG, "Environment.getExternalStoragePublicDirectory(\"others\") = " + file11.getPath());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        MLog.i("getAbsolutePath", getPath() + "----" + photoDir.getAbsolutePath());
        // Registration is paired with unregister in onDestroy, so XinBanZhengJianSub receives
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        // The launching intent must carry a "flag" string extra, or this line throws. flag has to
        // be set before initView and initParams because both branch on it.
        flag = getIntent().getStringExtra("flag").toString().trim();
        // initView must come before initParams, which loads cached images into the ImageViews
        // bound here; showPromitDialog builds the popup that onClick later shows.
        initView();
        initParams();
        //动态申请权限
        checkPerssion();
        showPromitDialog();
    }

    /**
     * Any posted EventModel whose type is not 0 closes this screen; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanZhengJianSub(EventModel eventModel) {
        int type = eventModel.getType();
        if (type != 0) {
            finish();
        }
    }

    /**
     * Opens the request queue, loads the session from the first stored Login row, prepares
     * photoDir, and restores card previews from preferences.
     */
    private void initParams() {
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        if (!photoDir.exists()) {
            // Created here so the cropper and the camera have an existing output directory.
            photoDir.mkdirs();
        }
        // Asks the media scanner to scan the /eqb/ folder under external storage.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/eqb/")));
        sendBroadcast(intent);

        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        if ("0".equals(flag)) {//后续首次采集清空身份证缓存信息
            // clear() empties every key in the "eqb" preferences file, not just the card entries,
            // so a "0" entry starts with no cached paths or recognized fields.
            edit.clear();
            edit.commit();
        }
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        // A stored path from an earlier visit is shown again, so a user returning to this screen
        // sees the cards already captured.
        if (idCardFrondPath.length() != 0) {
            Glide.with(this)
                    .load(idCardFrondPath)
                    .into(idcardFrond);
        }
        if (idCardBackPath.length() != 0) {
            Glide.with(this)
                    .load(idCardBackPath)
                    .into(idcardBack);
        }
    }

    /**
     * Asks for READ_PHONE_STATE with request code 1 when it is not granted; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPerssion() {
        if (ContextCompat.checkSelfPermission(XinBanZhengJianActivity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            ActivityCompat.requestPermissions(XinBanZhengJianActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.i("cryptPath", "加密完成了...");
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        frondCamera = (ImageView) findViewById(R.id.iv_idcard_frond_camera);
        backCamera = (ImageView) findViewById(R.id.iv_idcard_back_camera);
        frondView = findViewById(R.id.v_idcard_frond_view);
        backView = findViewById(R.id.v_idcard_back_view);

        nextButton = (Button) findViewById(R.id.bt_next);

        alertDialog = new AlertDialog.Builder(this);
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond);
        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        skipTv = (TextView) findViewById(R.id.tv_skip);
        skipTv.setOnClickListener(this);
        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // In the "xinban" flow the skip text is hidden, so the user can leave only through the
        // next button or back.
        if ("xinban".equals(flag)) {//新办流程隐藏跳过按钮
            skipTv.setVisibility(View.GONE);
        }
        // The placeholder overlay and camera icon start visible; setPictureIntoView hides them
        // once a crop is shown, and failure paths show them again.
        frondView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                nextButtonClickListener();
                break;
            case R.id.iv_idcard_back:
                idcardType = "IDCardBack";
                // The side is recorded first, so a later camera or gallery result is filed under
                // it. If the popup is missing or already showing, only the side changes.
                if (null != popupWindow && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_idcard_frond:
                idcardType = "IDCardFront";
                if (null != popupWindow && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_skip:
                skipNextMethod();
                break;
            default:
                break;
        }
    }

    //跳过
    private void skipNextMethod() {
        // Skipping is immediate when neither side has a stored path; otherwise the user must
        // confirm discarding what was collected. This activity stays in the back stack either way.
        String IDCardFrontPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        if ("".equals(IDCardFrontPath) && "".equals(IDCardBackPath)) {
            Intent intent = new Intent(XinBanZhengJianActivity.this, XinBanImageActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        } else {
            showSkipPromitDialog();
        }
    }

    private void showSkipPromitDialog() {


        new CommonDialog.Builder(this, 2, false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored paths and fields are blanked before moving on, so a return to
                        // this screen shows no previews.
                        setSharedValue();
                        Intent intent = new Intent(XinBanZhengJianActivity.this, XinBanImageActivity.class);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Blanks each listed key rather than calling clear(), so other keys in the "eqb" file keep
     * their values, including birthdata written by OCR.
     */
    private void setSharedValue() {
        edit.putString("IDCardFrondPath", "");
        edit.putString("IDCardBackPath", "");

        edit.putString("sex", "");
        edit.putString("nation", "");
        edit.putString("personName", "");
        edit.putString("IDnumber", "");
        edit.putString("address", "");

        edit.putString("signDepart", "");
        edit.putString("effectiveDate", "");
        edit.putString("effectiveDate", "");
        edit.putString("effectiveDate", "");
        edit.putString("pictureHeadInter", "");
        edit.putString("frontAddress", "");
        edit.putString("backAddress", "");
        edit.commit();
    }

    /**
     * Validates the stored capture in a fixed order and reports only the first problem. For
     * example, if both paths are stored but sex is empty, only the sex message is shown, even if
     * later fields are also empty.
     */
    private void nextButtonClickListener() {
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String idnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");

        String infomFlag = "";
        // Both images must have stored paths; the OCR fields are checked only after this.
        if (idCardFrondPath.length() == 0 || idCardBackPath.length() == 0) {
            infomFlag = "请先进行拍照识别";
        } else if ("".equals(sex) || (sex.length() == 0)) {
            infomFlag = "性别未能识别成功，请重新拍摄身份证正面照!";
        } else if ("".equals(nation) || (nation.length() == 0)) {
            infomFlag = "民族未能识别成功，请重新拍摄身份证正面照!";
        } else if ("".equals(personName) || (personName.length() == 0)) {
            infomFlag = "姓名未能识别成功，请重新拍摄身份证正面照!";
        } else if ("".equals(idnumber) || (idnumber.length() == 0)) {
            infomFlag = "证号未能识别成功，请重新拍摄身份证正面照!";
        } else if ("".equals(address) || (address.length() == 0)) {
            infomFlag = "地址未能识别成功，请重新拍摄身份证正面照!";
        } else if ("".equals(effectiveDate) || (effectiveDate.length() == 0)) {
            infomFlag = "有效期限未能识别成功，请重新拍摄身份证背面照!";
        } else if ("".equals(signDepart) | (signDepart.length() == 0)) {
            infomFlag = "签发机关未能识别成功，请重新拍摄身份证背面照!";
        }

        // Any message stops here, and the confirm screen is not started.
        if (infomFlag.length() != 0) {
            new CommonDialog.Builder(this, 1, false)
                    .setTitle("提示")
                    .setMessage(infomFlag)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();

            return;
        }

        MLog.i("cardFrondPathStr", idCardFrondPath);
        // "xinban" waits for a result with code 4 so that onActivityResult can close this screen;
        // other flows launch the confirm screen with flag "0" and do not wait.
        if ("xinban".equals(flag)) {
            Intent intent = new Intent(XinBanZhengJianActivity.this, XinBanIDcardMessageConformActivity.class);
            intent.putExtra("flag", flag);
            startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
        } else {
            Intent intent = new Intent(XinBanZhengJianActivity.this, XinBanIDcardMessageConformActivity.class);
            intent.putExtra("flag", "0");
            startActivity(intent);
        }
    }

    /**
     * 系统相机拍摄身份证背面
     */
    private void idcardBackRecognition() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // A fresh random name per capture keeps each shot separate; handleResult later deletes
            // this file by the same name.
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            // FileProvider needs a provider registered under the package name plus ".provider",
            // otherwise getUriForFile throws; the camera app writes the full image to this URI.
            Uri imageUri = FileProvider.getUriForFile(XinBanZhengJianActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            // The back side is not encoded in the request; onActivityResult relies on idcardType
            // still being "IDCardBack".
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 系统相机拍摄身份证正面
     */
    private void idcardFrondRecognition() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // Same steps as idcardBackRecognition; only idcardType, set earlier, tells the result
            // apart.
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(XinBanZhengJianActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, so nothing is cropped,
        // uploaded or forwarded.
        if (resultCode != RESULT_OK) {
            return;
        }
        contentType = "";
        switch (requestCode) {
            /* 取得相册中的图片 */
            case PHOTOHRAPH:
                selectPictureInSystem(data);
                break;
            // Both crop launches return here, so handleResult deals with camera and gallery images
            // alike.
            case PHOTORESOULT://剪裁后选中的图片
                handleResult(data);
                break;

            // The camera has already written the full photo to photoFile, so no data from the
            // intent is needed.
            case REQUEST_CODE_SYSTEM://系统拍照
                cutOutPicture();
                break;
            // The confirm screen answered RESULT_OK in the "xinban" flow; that result is passed up
            // to this screen's caller.
            case REQUEST_CHANGE_APPLYMESSAGE:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪裁从相册选取的图片
     */
    private void selectPictureInSystem(Intent data) {
        if (null == data) {
            return;
        }

        Uri uri = data.getData();
        // Turns the picked content Uri into a file path that the cropper can read as input.
        String path = MiPictureHelper.getPath(this, uri);
        MLog.i("pickPath", path + "--------" + data.getData());
        // Crops to a 1346:850 aspect (about 1.58 to 1), limits the output to 2019×1275 pixels,
        // writes to photoDir, and returns under PHOTORESOULT.
        Durban.with(XinBanZhengJianActivity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(path)
                .aspectRatio(1346.0f, 850.0f)
                .start();
    }

    /**
     * 剪裁选中图片后的回显
     *
     * @param data
     */
    private void handleResult(Intent data) {
        //删除拍照的原图
        MLog.i("filePath", photoDir.getPath() + "/" + path2);
        // The delete runs before the null check on data, so the temp file named by path2 is
        // removed even when the cropper returns no data.
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
        if (null == data) {
            return;
        }
        ArrayList<String> imageList = Durban.parseResult(data);
        // Only the first path is used, since each crop is started with a single input image.
        String filePath = imageList.get(0);
        MLog.i("filePath", filePath);
        // The crop is shown, sent to OCR, and its path stored under the side's key. OCR and upload
        // finish later and commit their own results through the same editor.
        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(filePath, 1);
            recIDCard("front", filePath);
            edit.putString("IDCardFrondPath", filePath);
        } else {
            setPictureIntoView(filePath, 0);
            recIDCard("back", filePath);
            edit.putString("IDCardBackPath", filePath);
        }

        // Commits the image path at once; the OCR fields arrive only when recognizeIDCard calls
        // back.
        edit.commit();
        // idcardType is passed as the type, which decides whether the returned photo is stored as
        // frontAddress or backAddress.
        upLoadPicture(filePath, idcardType);
    }

    /**
     * 系统拍照剪裁
     */
    private void cutOutPicture() {
        MLog.i("pickPath", photoDir.getPath() + "--------" + Uri.fromFile(photoDir).getPath());
        Durban.with(XinBanZhengJianActivity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346.0f, 850.0f)
                .start();
    }

    private void upLoadPicture(String filePath, String type) {
        File file1 = new File(filePath);
        // A missing crop file stops the upload with a toast; the preview and the OCR request have
        // already been started by this point.
        if (!file1.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary photoBinary = new FileBinary(new File(filePath));
        String appDataString;
        //图片提交中附加JSON数据信息
        String curTimestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The same appDataString is sent as app_data and hashed into the checksum, so the server
        // can recompute the signature from the field it receives.
        appDataString = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        //附加类型和图片信息
        request.add("type", "idcard");//图片类型
        request.add("file", photoBinary);
        // app_data的值必须与加密原值是同一对象
        request.add("app_data", appDataString.toString());
        request.add("check_app_time", curTimestamp);
        // 完成签名
        request.add("checksum", (Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataString.toString()) + curTimestamp)));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // 走通用的成功和失败线程回调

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
                    // message is read before the code is checked, so a reply without "message",
                    // "code", "url" or "photo" goes to the JSONException branch and shows the
                    // reshoot toast.
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(jsonObject.get("code").toString())) {
                        String url = jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();
                        // Both sides write the same pictureHeadInter key, so it holds the url from
                        // whichever upload succeeded last.
                        edit.putString("pictureHeadInter", url);
                        if ("IDCardFront".equals(type)) {
                            edit.putString("frontAddress", photo);
                        } else {
                            edit.putString("backAddress", photo);
                        }
                        edit.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored Login row, sends the user to
                        // LoginActivity, and closes this screen; any other non-200 code only asks
                        // for a reshoot.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(XinBanZhengJianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(XinBanZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(XinBanZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
                dialogLoading.cancel();
            }

            // On a transport failure the side is reset: its preview is replaced by the
            // placeholder, its stored path is blanked, and the overlay returns, so the next button
            // will demand a new capture.
            @Override
            public void onFailed(int what, Response<String> response) {
                alertText("提示", "上传错误！");
                if ("IDCardFront".equals(type)) {
                    idcardFrond.setImageBitmap(null);
                    idcardFrond.setBackgroundResource(R.drawable.idcard_frond);
                    edit.putString("IDCardFrondPath", "");
                    frondView.setVisibility(View.VISIBLE);
                    frondCamera.setVisibility(View.VISIBLE);
                } else {
                    idcardBack.setImageBitmap(null);
                    idcardBack.setBackgroundResource(R.drawable.idcard_back);
                    edit.putString("IDCardBackPath", "");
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

    /**
     * mark 1 means front and any other value means back; the overlay and camera icon for that side
     * are hidden so the loaded image shows.
     */
    private void setPictureIntoView(String filePath, int mark) {
        MLog.i("cardFrondPathStr", filePath);
        Glide.with(this)
                .load(filePath)
                .fitCenter()
                .into(1 == mark ? idcardFrond : idcardBack);
        if (1 == mark) {
            frondView.setVisibility(View.GONE);
            frondCamera.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            backCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Runs OCR on the cropped file and writes the recognized fields into preferences. A null
     * result writes nothing.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    MLog.i("jsonObject", result.toString());
                    // 识别成功回调，身份证正面识别
                    if ("front".equals(idCardSide)) {
                        // Front fields are stored only when the reported direction is 0; any other
                        // direction shows a toast and leaves earlier fields unchanged.
                        if (result.getDirection() == 0) {
                            edit.putString("personName", result.getName().getWords());
                            edit.putString("IDnumber", result.getIdNumber().getWords());
                            edit.putString("address", result.getAddress().getWords());
                            edit.putString("sex", result.getGender().getWords());
                            edit.putString("nation", result.getEthnic().getWords());
                            edit.putString("birthdata", result.getBirthday().getWords());
                        } else {
                            Toast.makeText(XinBanZhengJianActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 识别成功回调，身份证背面识别
                        if (result.getIssueAuthority() != null) {
                            //签发机关
                            edit.putString("signDepart", result.getIssueAuthority().getWords());
                            //发证日期
                            String signDataString = result.getSignDate().getWords();
                            String signDate = cutoutString(signDataString);
                            //到期时间
                            String expiryDataString = result.getExpiryDate().getWords();
                            String expiryDate = cutoutString(expiryDataString);
                            //证件的有效期拼接
                            edit.putString("effectiveDate", signDate + " - " + expiryDate);
                        } else {
                            Toast.makeText(XinBanZhengJianActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Commits whatever was put; if the branch only showed a toast, nothing
                    // changes.
                    edit.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors go to a dialog that lets the user reset that side.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    //身份证异常弹框
    private void showErrorMessageDialog(final String idCardSide) {
        String idCardType = "";
        if ("front".equals(idCardSide)) {
            idCardType = "识别出错！请确认是身份证正面吗？";
        } else {
            idCardType = "识别出错！请确认是身份证背面吗？";
        }
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(idCardType)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("front".equals(idCardSide)) {
                            idcardFrond.setImageBitmap(null);
                            idcardFrond.setBackgroundResource(R.drawable.idcard_frond);
                            edit.putString("IDCardFrondPath", "");
                            frondView.setVisibility(View.VISIBLE);
                            frondCamera.setVisibility(View.VISIBLE);
                        } else {
                            idcardBack.setImageBitmap(null);
                            idcardBack.setBackgroundResource(R.drawable.idcard_back);
                            edit.putString("IDCardBackPath", "");
                            backView.setVisibility(View.VISIBLE);
                            backCamera.setVisibility(View.VISIBLE);
                        }

                        edit.commit();
                    }
                })
                .show();
    }


    /**
     * Formats an 8-character date by inserting dots after the 4th and 6th characters; any other
     * length, including empty, is returned unchanged.
     */
    private String cutoutString(String sentence) {
        if (sentence.length() != 8) {
            return sentence;
        }

        if (sentence.length() != 0) {
            StringBuffer sb = new StringBuffer(sentence);
            sb.insert(4, ".");
            // The index is 7 because the first dot has already shifted the text. "12345678"
            // becomes "1234.5678" and then "1234.56.78".
            sb.insert(7, ".");
            sentence = sb.toString();
            return sentence;
        } else {
            return "";
        }
    }

    /**
     * Runs on the UI thread so it can be called from network callbacks. It reuses the single
     * Builder, so each call replaces the previous title and message.
     */
    private void alertText(final String title, final String message) {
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

    /**
     * 处理动态权限申请的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and requestCode is not looked at; a denial shows
        // a long toast and nothing else changes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 判断是否通过
        } else {
            //提示用户授权失败
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 检测sd是否可用
     *
     * @return
     */
    public boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, the same test the capture methods make before writing to
        // photoDir.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点击返回时释放请求队列
     */
    @Override
    public void onBackPressed() {
        // The activity is finished first, then every pending request is cancelled and the queue
        // stopped, so upload callbacks do not act on a closed screen.
        super .onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 初始化选择图片的弹窗
     */
    private void initPopuStyle() {
        // A showing popup is just dismissed; otherwise a new popup and content view are built and
        // replace the old ones.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // selectView is kept in a field because initPopuListener attaches the option handlers
            // to it afterwards.
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist,
                    null);
            pai_image = (Button) selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            //第一步：创建PopupWindow指定width，和hight。
            popupWindow = new PopupWindow(selectView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //第二步：添加动画对象，style
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            //设置半透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            //防止虚拟软键盘被弹出菜单遮住
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //第三步：设置PopupWindow可以响应触摸
            popupWindow.setTouchable(true);
            //第三步：设置背景后才可以设置popwindow外侧点击事件
            popupWindow.setOutsideTouchable(true);

            popupWindow.setFocusable(true);

            // The close area dismisses the popup without choosing a source, leaving idcardType as
            // set by the tap.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void showPromitDialog() {
        // Order matters: initPopuListener looks up buttons in the selectView built by
        // initPopuStyle.
        initPopuStyle();
        initPopuListener();
    }

    /**
     * Attaches the three option handlers. Each one dismisses the popup after acting.
     */
    private void initPopuListener() {
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera for the side last tapped; any value other than "IDCardFront"
                // opens it for the back side.
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();//正面
                } else {
                    idcardBackRecognition();//反面
                }
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new path2 and photoFile are set for the gallery route too, so handleResult
                // later deletes photoDir/path2 as it does after a camera shot.
                String usId = UUID.randomUUID().toString();
                path2 = usId + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                // Picks from external media images; the result returns under PHOTOHRAPH and is
                // then cropped.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOHRAPH);
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only writes a log line on each resume.
        MLog.i("cryptPath", "加密完成了...");
    }
}
