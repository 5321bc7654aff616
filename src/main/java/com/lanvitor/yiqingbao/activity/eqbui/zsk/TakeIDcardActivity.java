/*
 * Collects both sides of an identity card. Tapping a card image records the side and opens a popup
 * that offers the camera or the gallery. The chosen image is cropped with Durban, shown in place,
 * sent for OCR and uploaded. All of these steps write into the private "eqb" SharedPreferences,
 * which the next and skip checks read back later. The OCR token is requested only after
 * READ_PHONE_STATE is granted. idcardType, path2 and photoFile must be set before the camera or
 * gallery is launched, because the result handlers read them afterwards.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.Manifest;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.Continue;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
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
 * 身份证采集界面
 */
public class TakeIDcardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for the camera capture intent; onActivityResult sends its result on to the crop
     * step.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * Request code handed to Durban; the cropped result comes back under it and goes to
     * handleResult.
     */
    private static final int PHOTORESOULT = 104;
    public static final int NONE = 0;
    /**
     * Also the request code of the gallery pick, which onActivityResult matches with a literal
     * "case 1", so the two must stay equal.
     */
    public static final int PHOTOHRAPH = 1;// 相册选取
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Set to true when the OCR token callback succeeds.
     */
    private boolean hasGotToken = false;
    private ImageView frondCamera;
    private ImageView backCamera;
    private View frondView;
    private View backView;
    private Button nextButton;
    private AlertDialog.Builder alertDialog;
    private ImageView idcardFrond;
    private ImageView idcardBack;
    /**
     * Set by onClick before the popup opens. The popup's camera button and handleResult treat any
     * value other than "IDCardFront" as the back side.
     */
    private String idcardType = "";//IDCardFront正面,IDCardBack反面
    private TextView skipTv;
    /**
     * Session of the first stored Login row, or "" when none is stored; it is sent inside app_data
     * on upload.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * File name of the latest camera or gallery target. handleResult deletes photoDir/path2 once
     * cropping returns.
     */
    private String path2 = "";
    /**
     * Camera output file; cutOutPicture uses it as the crop input, so it must be set before the
     * capture intent starts.
     */
    private File photoFile;
    private File imageFile;
    private RequestQueue requestQueue;//请求队列
    private HkDialogLoading dialogLoading; // 提示框
    private SimpleDateFormat simpleDateFormat;
    private PopupWindow popupWindow;
    private LinearLayout layout_pop_close;
    private View selectView;
    /**
     * Built once when the class is initialized, so the month part stays fixed for the life of the
     * process.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";//定义SD的卡路径
    /**
     * Folder on external storage that holds raw captures and Durban's cropped output.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private Continue aContinue;
    private String cameraType = "baidu";
    private String idCardFrondPath;
    private String idCardBackPath;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound first, then permission and OCR token setup, then the
        // popup is built. onClick only shows the popup if it already exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_idcard);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Registration is paired with the unregister in onDestroy; destoryActivity is the
        // subscriber that receives the events.
        EventBus.getDefault().register(this);
        //初始化
        requestQueue = NoHttp.newRequestQueue();
        // One loading dialog is shared by every upload callback.
        dialogLoading = new HkDialogLoading(this);

        //获取沙盒中存储的登录数据
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // All stored Login rows are read, but only the first one supplies session and province.
        zm_userList = loginDao.queryBuilder().list();
        simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // When no login is stored, session and province stay "" and the upload still goes out with
        // an empty session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();//获取会话
            province = zm_userList.get(0).getRole_province();//省份
        }
        //判定证件父文件夹是否存在
        if (!photoDir.exists()) {
            // Created up front so that camera output and crop output have a target folder.
            photoDir.mkdirs();
        }
        initView();
        // Asks for READ_PHONE_STATE only when it is not yet granted. The OCR token is requested
        // here when it is already granted, else from the grant callback.
        checkPerssion();
        //初始化选择图片的弹出框
        showPromitDialog();
    }

    /**
     * 检查权限
     */
    private void checkPerssion() {
        //赋权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult, which starts initAccessToken when
            // access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            initAccessToken();
        }
    }

    /**
     * Delivered on the main thread. Any EventModel whose type is not 0 closes this screen; type 0
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            //关闭当前页面
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and click handlers, then reloads any card image paths stored by an earlier
     * visit so those pictures show again.
     */
    private void initView() {
        frondCamera = (ImageView) findViewById(R.id.iv_idcard_frond_camera);
        backCamera = (ImageView) findViewById(R.id.iv_idcard_back_camera);
        frondView = findViewById(R.id.v_idcard_frond_view);
        backView = findViewById(R.id.v_idcard_back_view);
        nextButton = (Button) findViewById(R.id.bt_next);
        alertDialog = new AlertDialog.Builder(this);
        //展示图片的载体
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond);
        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        skipTv = (TextView) findViewById(R.id.tv_skip);

        skipTv.setOnClickListener(this);
        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        frondView.setVisibility(View.VISIBLE); //正面，默认显示
        backView.setVisibility(View.VISIBLE);//反面，默认显示
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);
        //设置值存储
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        // The editor is kept for the whole activity and shared by the OCR, upload and dialog
        // callbacks; each of them commits its own changes.
        edit = sharedPreferences.edit();
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");

        //展示已保存的证件照片
        if (idCardFrondPath.length() != 0) {
            // An empty stored path means that side has no picture yet, so nothing is loaded.
            Glide.with(this).load(idCardFrondPath).into(idcardFrond);
        }
        if (idCardBackPath.length() != 0) {
            Glide.with(this).load(idCardBackPath).into(idcardBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 对应工具栏上的返回键
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply finishes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击事件(正反面识别)
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The two card taps only record the side and open the chooser popup. The popup buttons act
        // later, using whatever side was recorded last.
        switch (v.getId()) {
            case R.id.iv_idcard_frond: //证件正面上传点击事件
                idcardType = "IDCardFront";
                // Guarded so a tap while the popup is open, or before it is built, does nothing.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    // nextButton only supplies the window to attach to; the popup is MATCH_PARENT
                    // in both directions, so it covers the whole screen.
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.iv_idcard_back: //证件反面上传点击事件
                idcardType = "IDCardBack";
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_skip:
                skipNextMethod();
                break;
            case R.id.bt_next: //下一步的跳转
                nextButtonClickListener();
                break;
            default:
                break;
        }
    }

    /**
     * 跳过提示
     */
    private void skipNextMethod() {
        // Reads from preferences rather than the fields because async callbacks may have changed
        // them. When both paths are empty it goes straight to the head photo screen; if either
        // side is stored, for example front set and back empty, it asks for confirmation first.
        String sIDCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String sIDCardBackPath = sharedPreferences.getString("IDCardBackPath", "");

        if ("".equals(sIDCardFrondPath) && "".equals(sIDCardBackPath)) {
            Intent intent = new Intent(TakeIDcardActivity.this, takeHeadPictureActivity.class);
            intent.putExtra(Constant.skip, "");
            startActivity(intent);
        } else {
            showSkipPromitDialog();
        }
    }

    /**
     * 跳过提示框
     */
    private void showSkipPromitDialog() {
        // The confirm button wipes the collected values and opens the confirmation screen with the
        // skip extra, which is a different target from the no-data branch. The cancel button does
        // nothing.
        new CommonDialog.Builder(this, 2, false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing comes before starting the next screen, so that screen reads
                        // empty values.
                        setSharedValue();
                        Intent intent = new Intent(TakeIDcardActivity.this, IDcardMessageConformActivity.class);
                        intent.putExtra(Constant.skip, "");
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
     * 清空已存储的采集信息
     */
    private void setSharedValue() {
        //为空
        edit.putString("IDCardFrondPath", "");
        // Blanks the card paths, the OCR text fields, the uploaded URL and the photo names in
        // "eqb", then commits synchronously with commit().
        edit.putString("IDCardBackPath", "");
        //身份证
        edit.putString("sex", "");
        edit.putString("nation", "");
        edit.putString("personName", "");
        edit.putString("IDnumber", "");
        edit.putString("address", "");

        edit.putString("signDepart", "");
        edit.putString("effectiveDate", "");
        edit.putString("effectiveDate", "");
        edit.putString("effectiveDate", "");
        //头像
        edit.putString("pictureHeadInter", "");
        //身份证
        edit.putString("frontAddress", "");
        edit.putString("backAddress", "");
        edit.commit();
    }

    /**
     * 点击下一步的监听
     */
    private void nextButtonClickListener() {
        // Re-reads everything from preferences because OCR and upload results arrive
        // asynchronously and land only there.
        String message = "";

        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String idnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");

        // Checks run in a fixed order: both paths, then the front fields (sex, nation, name,
        // number, address), then the back fields (validity, issuer). The first empty one picks the
        // message. For example, with both photos, sex set and nation empty, the nation message is
        // shown.
        if ((idCardFrondPath.length() == 0) || (idCardBackPath.length() == 0)) {
            message = "请先进行拍照识别";
        } else {
            if ("".equals(sex) || (sex.length() == 0)) {
                message = "性别未能识别成功，请重新拍摄身份证正面照!";
            } else if ("".equals(nation) || (nation.length() == 0)) {
                message = "民族未能识别成功，请重新拍摄身份证正面照!";
            } else if ("".equals(personName) || (personName.length() == 0)) {
                message = "姓名未能识别成功，请重新拍摄身份证正面照!";
            } else if ("".equals(idnumber) || (idnumber.length() == 0)) {
                message = "证号未能识别成功，请重新拍摄身份证正面照!";
            } else if ("".equals(address) || (address.length() == 0)) {
                message = "地址未能识别成功，请重新拍摄身份证正面照!";
            } else if (("".equals(effectiveDate) || (effectiveDate.length() == 0))) {
                message = "有效期限未能识别成功，请重新拍摄身份证背面照！";
            } else if ("".equals(signDepart) | (signDepart.length() == 0)) {
                message = "签发机关未能识别成功，请重新拍摄身份证背面照！";
            } else {
                Intent intent = new Intent(TakeIDcardActivity.this, IDcardMessageConformActivity.class);
                startActivity(intent);
                return;
            }
        }

        // Reached only when some check failed; when all of them pass, the branch above starts the
        // confirmation screen and returns early.
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Same camera flow as idcardFrondRecognition. The side is not passed along, because
     * handleResult reads idcardType instead.
     */
    private void idcardBackRecognition() {//反面,back
        // True only when external storage is mounted; otherwise a toast is shown and no capture
        // starts.
        if (hasSdcard()) {
            //调用相机采集
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // Each capture gets a fresh random name, so path2 and photoFile only ever track the
            // latest attempt.
            path2 = UUID.randomUUID().toString() + ".jpg";//随机生成文件名称
            photoFile = new File(photoDir, path2);
            // The authority is the package name plus ".provider", so a FileProvider with that
            // authority must be declared for the camera app to receive a writable URI.
            Uri imageUri = FileProvider.getUriForFile(this,
                    this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    private void idcardFrondRecognition() {//正面,frond
        // Same as idcardBackRecognition; the front/back choice is made later by idcardType in
        // handleResult.
        if (hasSdcard()) {
            //调用相机采集
            //判定文件夹是否存在
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";//随机生成文件名字
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(this,
                    this.getApplicationContext().getPackageName() + ".provider", photoFile);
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
        // A cancelled or failed result returns here, before routing and before super is called, so
        // nothing further happens and the previous state stays as it was.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        // Three stages: a camera or gallery result goes to a Durban crop, and the crop result goes
        // to handleResult.
        switch (requestCode) {
            case REQUEST_CODE_SYSTEM://拍照返回
                //剪切系统拍摄下来的照片
                cutOutPicture();
                break;
            case 1:// 存储系统中的照片
                selectPictureInSystem(data);
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择系统中的照片
     *
     * @param data 相册返回的数据
     */
    private void selectPictureInSystem(Intent data) {
        // A null intent from the gallery is ignored.
        if (data == null) {
            return;
        }
        Uri selectedImage = data.getData();
        // Turns the gallery content Uri into a file path, because Durban takes input as paths.
        String path = MiPictureHelper.getPath(this, selectedImage);
        // Same crop settings as cutOutPicture. The 1346:850 ratio and the 2019x1275 cap match,
        // since 1346×1.5 = 2019 and 850×1.5 = 1275, both about 1.584.
        Durban.with(TakeIDcardActivity.this)
                .requestCode(PHOTORESOULT)
                //Set background color of statusBar
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //Set background color of toolBar(Don't use alpha to ensure that the Widget can be displayed.)
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                //Set navigation bar color
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //Set output directory
                .outputDirectory(photoDir.getPath())
                //Set image path
                .inputImagePaths(path)
                //Crop aspect ratio
                .aspectRatio(1346f, 850f)
                //Start
                .start();
    }

    /**
     * 处理剪切后返回的照片
     *
     * @param result
     */
    private void handleResult(Intent result) {
        // 删除照片本身
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);

        // The uncropped source was removed just above, before this null check, so it is deleted
        // even when no cropped result arrives.
        if (result == null) {//如果图片未接收到，返回空
            return;
        }
        // Only one input path was given to Durban, so only the first output path is used.
        List<String> paths = Durban.parseResult(result);
        // Anything other than "IDCardFront" takes the back branch.
        if ("IDCardFront".equals(idcardType)) {
            //设置
            setPictureIntoView(paths.get(0), 1);//将图片展示在view中
            // OCR runs asynchronously and writes its fields into the same editor later. The path
            // stored next is committed below, without waiting for the OCR result.
            recIDCard("front", paths.get(0));
            edit.putString("IDCardFrondPath", paths.get(0)); // 正面
        } else {
            setPictureIntoView(paths.get(0), 0);//将图片展示在view中
            recIDCard("back", paths.get(0));
            edit.putString("IDCardBackPath", paths.get(0)); // 反面
        }
        // The path is committed before the upload starts, so a failed upload can clear it again.
        edit.commit();
        // The side is passed along so the success callback knows whether to store frontAddress or
        // backAddress.
        upLoadPicture(paths.get(0), idcardType);
    }

    /**
     * 对拍摄照片进行剪切
     */
    private void cutOutPicture() {
        // Crops the camera capture in photoFile. The output goes to photoDir and returns under
        // PHOTORESOULT, so photoFile must still point at the capture taken by the camera intent.
        Durban.with(TakeIDcardActivity.this)
                .requestCode(PHOTORESOULT)
                //Set background color of statusBar
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //Set background color of toolBar(Don't use alpha to ensure that the Widget can be displayed.)
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //Compressed size
                .maxWidthHeight(2019, 1275)
                //Set navigation bar color
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //Set output directory
                .outputDirectory(photoDir.getPath())
                //Set image path
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                //Crop aspect ratio
                .aspectRatio(1346f, 850f)
                //Start
                .start();
    }

    /**
     * 上传照片文件
     *
     * @param root 照片绝对路径
     */
    private void upLoadPicture(String root, final String type) {
        // Posts the cropped image together with device info and a checksum. On success it stores
        // the returned URL and photo name in preferences; on failure it resets that side.
        File file = new File(root);

        // A missing file produces a toast and sends no request, so no loading dialog appears.
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary fileBinary = new FileBinary(file);
        // Whole seconds since the epoch as a string; for example, 1234567890123 ms becomes
        // "1234567890".
        String app_time = "" + System.currentTimeMillis() / 1000;
        //手机信息整理
        Map<String, String> deviceMap = new HashMap<>();
        // app_data is a JSON object with the keys imei, version and session.
        deviceMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//手机id
        deviceMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));//手机版本
        deviceMap.put("session", session);
        String messageInfo = ConvertJson.simpleMapToJsonStr(deviceMap);//手机相关信息
        //使用nohttp传输数据
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        //文件信息
        request.add("type", "idcard");//上传照片类型
        request.add("file", fileBinary);//上传照片
        // This same app_data string and the app_time below are fed into the checksum, so neither
        // may change after the hash is computed.
        request.add("app_data", messageInfo.toString());
        request.add("check_app_time", app_time);//发送请求时间，以秒为单位
        AppConfig.getInstance();
        // Checksum input is the app secret, then the MD5 of the app_data JSON, then app_time; the
        // concatenation is hashed with SHA-1.
        String sk = AppConfig.getAppSecret() + MD5Util.toMD5(messageInfo.toString()) + app_time;
        request.add("checksum", Utils.getSha1(sk));//请求校验值
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // Request id 1. onStart shows the loading dialog; onSucceed, onFailed and onFinish each
        // cancel it.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // JSONObject.get throws JSONException for a missing key, so a response without
                // "url" or "photo" also ends in the catch toast.
                try {
                    String result = response.get().toString();
                    result = result.toString();
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.get("message").toString(); // 提示信息
                    String code = jsonObject.get("code").toString();
                    // The code is compared as a string; only "200" counts as success.
                    if ("200".equals(code)) {
                        String url = jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();
                        // Each side's upload overwrites this URL key, so it holds whichever upload
                        // finished last.
                        edit.putString("pictureHeadInter", url); //  照片的url
                        if ("IDCardFront".equals(type)) {//更新
                            edit.putString("frontAddress", photo); // 照片的名称

                        } else {
                            edit.putString("backAddress", photo); // 照片的名称
                        }
                        edit.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message); // 提示错误信息

                        // Code "306" deletes every stored Login row, opens the login screen and
                        // closes this one. Any other error code asks for a retake.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(TakeIDcardActivity.this, LoginActivity.class); // 重新登录
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(TakeIDcardActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete JSON is reported the same way as a rejected upload.
                    e.printStackTrace();
                    Toast.makeText(TakeIDcardActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
                dialogLoading.cancel();
            }

            // Network failure clears only this side's image, stored path and overlays so it has to
            // be retaken. OCR fields already written by recIDCard are left in place.
            @Override
            public void onFailed(int what, Response<String> response) {
                alertText("提示", "上传错误！");
                if ("IDCardFront".equals(type)) {
                    // 去掉显示图片
                    idcardFrond.setImageBitmap(null);
                    idcardFrond.setBackgroundResource(R.drawable.idcard_frond);
                    edit.putString("IDCardFrondPath", ""); // 正面
                    frondView.setVisibility(View.VISIBLE);
                    frondCamera.setVisibility(View.VISIBLE);
                } else {// 去掉显示图片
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
     * A frond value of 1 means the front side; any other value means the back. Once a picture is
     * shown, that side's overlay and camera icon are hidden.
     */
    private void setPictureIntoView(String path, int frond) {
        Glide.with(this).load(path).fitCenter().into(1 == frond ? idcardFrond : idcardBack);
        if (1 == frond) {
            frondView.setVisibility(View.GONE);
            frondCamera.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            backCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 身份证的进行识别
     *
     * @param idCardSide
     * @param filePath   (存储路径)
     */
    private void recIDCard(String idCardSide, String filePath) {
        //数据封装
        IDCardParams param = new IDCardParams();
        // Sends the cropped file for OCR of the given side, "front" or "back". The callback writes
        // the recognised words into "eqb", where nextButtonClickListener reads them.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(20);

        // Asynchronous; results arrive in the listener below, after handleResult has already
        // returned.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result writes and commits nothing.
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        // Front fields are stored only when the detected direction is 0. Otherwise
                        // a toast is shown and values from any earlier recognition stay. The
                        // birthday is stored but is not among the keys checked by
                        // nextButtonClickListener.
                        if (result.getDirection() == 0) { // 判定照片是否正确
                            //姓名
                            edit.putString("personName", result.getName().getWords());
                            //身份证
                            edit.putString("IDnumber", result.getIdNumber().getWords());
                            //地址
                            edit.putString("address", result.getAddress().getWords());
                            //性别
                            edit.putString("sex", result.getGender().getWords());
                            //民族
                            edit.putString("nation", result.getEthnic().getWords());
                            //生日
                            edit.putString("birthdata", result.getBirthday().getWords());
                        } else {//方向不正确，提示重新导入
                            Toast.makeText(TakeIDcardActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {//参数为back
                        //签发机关
                        edit.putString("signDepart", result.getIssueAuthority().getWords());
                        //签发时间
                        StringBuilder sb = new StringBuilder();
                        // Builds effectiveDate as start, " - ", end, each passed through
                        // cutoutString. For example, "20150101" and "20350101" give "2015.01.01 -
                        // 2035.01.01".
                        String time = result.getSignDate().getWords();
                        time = cutoutString(time);
                        sb.append(time);
                        //失效时间
                        time = result.getExpiryDate().getWords();
                        time = cutoutString(time);
                        sb.append(" - ").append(time);
                        // Both back fields are required by nextButtonClickListener, which asks for
                        // a back retake if either is empty.
                        edit.putString("effectiveDate", sb.toString());
                    }
                    // One commit per result covers every field written above.
                    edit.commit();
                }
            }

            // A recognition error does not reset anything by itself; the reset happens only when
            // the user confirms the dialog.
            @Override
            public void onError(OCRError error) {
                //弹出提示框,供用户重拍证件
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    /**
     * 将身份证的号码加入数字间距
     *
     * @param idNumber
     * @return
     */
    private String getIDcardNumber(String idNumber) {
        // Only an 18-character input is split, as 6 + 8 + 4 characters with two spaces between
        // parts; for example, "123456789012345678" gives "123456  78901234  5678". Any other
        // length returns "".
        String idcard = "";
        if (idNumber.length() == 18) {
            idcard = idNumber.substring(0, 6) + "  " + idNumber.substring(6, 14) + "  " + idNumber.substring(14);
        }
        return idcard;
    }

    /**
     * Asks the user to confirm the side. The single button performs the same reset as an upload
     * failure: it clears the image and stored path and shows the overlays again.
     */
    private void showErrorMessageDialog(final String idCardSide) {
        String message;

        if ("front".equals(idCardSide)) {
            message = "识别出错！请确认是身份证正面吗？";
        } else {
            message = "识别出错！请确认是身份证背面吗？";
        }

        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the stored path and the visuals are reset here; OCR fields and
                        // upload results already committed for that side are kept.
                        if ("front".equals(idCardSide)) {
                            // 去掉显示图片
                            idcardFrond.setImageBitmap(null);
                            idcardFrond.setBackgroundResource(R.drawable.idcard_frond);
                            edit.putString("IDCardFrondPath", ""); // 正面
                            frondView.setVisibility(View.VISIBLE);
                            frondCamera.setVisibility(View.VISIBLE);
                        } else {
                            // 去掉显示图片
                            idcardBack.setImageBitmap(null);
                            idcardBack.setBackgroundResource(R.drawable.idcard_back);
                            edit.putString("IDCardBackPath", ""); // 反面
                            backView.setVisibility(View.VISIBLE);
                            backCamera.setVisibility(View.VISIBLE);
                        }
                        edit.commit();
                    }
                })
                .show();
    }

    /**
     * 截取字符串，将yyyyMMdd转为yyyy.MM.dd
     *
     * @param time
     */
    private String cutoutString(String time) {
        // Converts an 8-character yyyyMMdd word to dotted form, for example "20200315" to
        // "2020.03.15". Words of any other length are returned unchanged.
        StringBuilder sb = new StringBuilder();
        if (time.length() == 8) {
            String result = "";
            if (time.length() != 0) {
                result = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6);
                sb.append(result);
            }
            return result;
        } else {
            return time;
        }
    }

    /**
     * Posts to the UI thread so it can be called from network or OCR callbacks. It reuses the
     * single builder from initView, so each call replaces the title and message on that builder
     * before showing it.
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

    //请求权限的处理结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked; only the first grant result decides whether the OCR
        // token is requested. A denial shows a toast and no token is requested.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessToken();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reached once the permission is granted, at start or from the permission callback.
     */
    private void initAccessToken() {
        // Requests the OCR access token with the application context. On error, the message is
        // shown in a dialog through alertText.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                alertText("licence方式获取token失败", error.getMessage());
            }
        }, getApplicationContext());
    }

    /**
     * Compares the external storage state with MEDIA_MOUNTED.
     */
    public boolean hasSdcard() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, queued uploads are cancelled and the request queue is
        // stopped.
        super.onBackPressed();
        //退出网络请求
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Called only from showPromitDialog in onCreate, so popupWindow is still null there and the
     * else branch builds it. The dismiss branch applies only if this runs while the popup is
     * showing.
     */
    private void initPopuStyle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //加载layout文件
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            // Inflated once; selectView is kept because initPopuListener looks up the buttons on
            // it.
            popupWindow = new PopupWindow(selectView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            //绑定弹出栏动画
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // 设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // Together with the translucent background, outside touch and focus let a tap outside
            // or the back key close the popup.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true); // 设置弹出栏可触摸
            popupWindow.setOutsideTouchable(true); // 点击外部关闭
            popupWindow.setFocusable(true);
            // Tapping the close area only dismisses the popup; idcardType keeps the side that was
            // tapped.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    // 弹出的点击事件提示框
    private void showPromitDialog() {
        // initPopuStyle must run first, since initPopuListener reads the selectView it creates.
        initPopuStyle();
        initPopuListener();
    }

    private void initPopuListener() {
        // The camera button launches the capture for the side in idcardType, then closes the
        // popup.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启系统相册
                String uuid = UUID.randomUUID().toString();
                // The gallery branch also sets path2 and photoFile; handleResult later deletes
                // photoDir/path2 after the crop.
                path2 = uuid + ".jpg";
                //判定证件父文件夹是否存在
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                // Uses PHOTOHRAPH, which equals 1, so onActivityResult sends the result to
                // selectPictureInSystem.
                startActivityForResult(intent, PHOTOHRAPH);
                popupWindow.dismiss();
            }
        });
        // The cancel button only closes the popup and changes nothing else.
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
}
