/*
 * Runs one step of a multi-step form in which the user captures or picks photos of both sides of
 * an identity card. Each photo is cropped, read by the OCR SDK and uploaded, and the recognised
 * fields are checked before the user moves on. A tap on either card image records the side in
 * idcardType and opens a popup that offers the camera or the gallery. onActivityResult then passes
 * either source to the Durban cropper, and the crop result drives display, recognition and upload
 * together. All results live in the private "eqb" SharedPreferences, written through one shared
 * editor by asynchronous callbacks and read back by nextButtonClickListener. The "flag" intent
 * extra chooses both the action bar title and the next screen.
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

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BuBanMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.HuiFUMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.TingYeDcardMessageConformActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.TingYeMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.XieYeMessageDetailActivity;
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
 * 拍摄身份证界面
 */
public class TingYeZhengJianActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView idcardFrond, idcardBack;
    private Button nextButton;
    /**
     * Paths of the cropped front and back images. They are loaded from preferences in initView and
     * reloaded in nextButtonClickListener, and an empty string means that side has no accepted
     * photo.
     */
    private String idCardFrondPath, idCardBackPath;
    private HkDialogLoading dialogLoading;
    /**
     * A single builder reused by alertText, which sets a new title and message before each show.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * NoHttp queue created in onCreate. It is cancelled and stopped in onBackPressed and
     * onDestroy, which drops any pending upload.
     */
    private RequestQueue requestQueue;
    private ImageView frondCamera, backCamera;
    private View frondView, backView;
    private SharedPreferences sharedPreferences;
    /**
     * Editor shared by handleResult, the upload callbacks, the OCR callback and the error dialog.
     * Each of them puts keys and then commits.
     */
    private SharedPreferences.Editor edit;
    private boolean hasGotToken = false;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token and province of the first stored Login row. Both stay empty when the table has
     * no rows, and the session is sent with every upload.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private Continue aContinue;

    private View selectView;//选择照片的view
    private LinearLayout layout_pop_close;

    /**
     * This is static, so the month part from DateUtils.month() is fixed when the class is first
     * loaded and is not recomputed for each screen.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTOHRAPH = 1;// 相册选取
    public static final int NONE = 0;
    /**
     * Request codes for onActivityResult: PHOTOHRAPH (1) returns a gallery pick,
     * REQUEST_CODE_SYSTEM (103) a camera capture and PHOTORESOULT (104) a finished crop. Both of
     * the first two lead to a crop started with this code.
     */
    private static final int PHOTORESOULT = 104;

    private SimpleDateFormat simpleDateFormat;
    private String photoName = "";
    /**
     * Target of the current camera capture. It is set just before the camera or gallery intent
     * starts and is read by cutOutPicture as the crop input, so it must not be reassigned between
     * capture and result.
     */
    private File photoFile;
    /**
     * Resolved against external storage when the activity is constructed. The directory is created
     * on demand in onCreate and again before each capture or pick.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Set by a tap on a card image. "IDCardFront" selects front handling, and every other value,
     * including the initial empty string, is treated as the back.
     */
    private String idcardType = "";//身份证正反面标识
    private PopupWindow popupWindow;
    private TextView skipTv;
    private String flag = "";//停业、歇业、恢复营业、补办、变更的标识
    private static final int REQUEST_CODE_SYSTEM = 103;//拍照

    //动态权限申请
    private void checkPerssion() {
        // Only READ_PHONE_STATE is requested, with request code 1. A refusal is reported in
        // onRequestPermissionsResult but does not stop the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_idcard);
        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise,
        // and the calls below would then fail.
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Registered so the EventModel subscribers can close this screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // The launching intent must carry a "flag" string extra. A digit and an activity name give
        // the same title, for example "2" and "XieYeZhengJianActivity" both show 歇业, but
        // nextButtonClickListener routes only the name forms to a detail screen.
        flag = getIntent().getStringExtra("flag").toString().trim();
        if ("1".equals(flag)||"TingYeZhengJianActivity".equals(flag)) actionBar.setTitle("停业");
        if ("2".equals(flag)||"XieYeZhengJianActivity".equals(flag)) actionBar.setTitle("歇业");
        if ("3".equals(flag)||"huifuZhengJianActivity".equals(flag)) actionBar.setTitle("恢复营业");
        if ("4".equals(flag)||"BuBanZhengJianActivity".equals(flag)) actionBar.setTitle("补办");
        if ("5".equals(flag)) actionBar.setTitle("变更");

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(TingYeZhengJianActivity.this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first row is used; an empty list leaves session and province as empty strings.
        zm_userList = loginDao.queryBuilder().list();
        simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // initView runs first because it looks up nextButton, which onClick later uses as the
        // popup anchor, and it loads the saved image paths. showPromitDialog only prepares the
        // popup and does not show it.
        initView();
        checkPerssion();
        showPromitDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        frondCamera = (ImageView) findViewById(R.id.iv_idcard_frond_camera);
        backCamera = (ImageView) findViewById(R.id.iv_idcard_back_camera);
        frondView = findViewById(R.id.v_idcard_frond_view);
        backView = findViewById(R.id.v_idcard_back_view);
        nextButton = (Button) findViewById(R.id.bt_next);
        alertDialog = new AlertDialog.Builder(TingYeZhengJianActivity.this);
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond);
        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back);

        // The skip link is always hidden on this screen.
        skipTv=findViewById(R.id.tv_skip);
        skipTv.setVisibility(View.GONE);

        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Placeholder overlays and camera icons start visible even when a saved image is about to
        // be loaded. They are hidden only when setPictureIntoView shows a fresh crop.
        frondView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);

        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        // Restores paths saved by an earlier visit, so both sides can already be filled when the
        // screen opens.
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");

        if (idCardFrondPath.length() != 0) {
            Glide.with(TingYeZhengJianActivity.this).load(idCardFrondPath).into(idcardFrond);
        }
        if (idCardBackPath.length() != 0) {
            Glide.with(TingYeZhengJianActivity.this).load(idCardBackPath).into(idcardBack);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling drops pending upload callbacks before the queue stops; the queue was created
        // in onCreate, so it is not null here.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            default:
                return super.onOptionsItemSelected(item);
            // The up arrow enabled in onCreate only closes this screen; no result is sent back.
            case android.R.id.home:
                finish();
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next://下一步
                nextButtonClickListener();
                break;
            case R.id.iv_idcard_frond://身份证正面
                idcardType = "IDCardFront";
                // The popup is built once in onCreate. A tap while it is already showing does
                // nothing, but idcardType has still switched to the tapped side.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.iv_idcard_back://身份证背面
                idcardType = "IDCardBack";
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    //点击下一步的监听
    private void nextButtonClickListener() {

        // Reread from preferences because the OCR and upload callbacks may have changed them since
        // initView; for example, onFailed clears a path to an empty string.
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");

        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String IDnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");

        // Checks run in a fixed order, and the first failure wins: both image paths, then the
        // front fields sex, nation, name, number and address, then the back fields effective date
        // and issuing department. For example, a missing back photo reports the photo prompt even
        // when every field is filled, and birthdata is never checked.
        String message =
                idCardFrondPath.length() == 0 || idCardBackPath.length() == 0 ? "请先进行拍照识别"
                        : "".equals(sex) || sex.length() == 0 ? "性别未能识别成功，请重新拍摄身份证正面照!"
                        : "".equals(nation) || nation.length() == 0 ? "民族未能识别成功，请重新拍摄身份证正面照!"
                        : "".equals(personName) || personName.length() == 0 ? "姓名未能识别成功，请重新拍摄身份证正面照!"
                        : "".equals(IDnumber) || IDnumber.length() == 0 ? "证号未能识别成功，请重新拍摄身份证正面照!"
                        : "".equals(address) || address.length() == 0 ? "地址未能识别成功，请重新拍摄身份证正面照!"
                        : "".equals(effectiveDate) || effectiveDate.length() == 0 ? "有效期限未能识别成功，请重新拍摄身份证背面照！"
                        : ("".equals(signDepart) | signDepart.length() == 0) ? "签发机关未能识别成功，请重新拍摄身份证背面照！"
                        : null;
        if (message == null) {
            // Each known activity-name flag opens its own detail screen with the matching digit
            // flag and closes this one.
            if ("TingYeZhengJianActivity".equals(flag)){
                Intent intent = new Intent(TingYeZhengJianActivity.this, TingYeMessageDetailActivity.class);//跳到下一个界面
                intent.putExtra("flag","1");
                startActivity(intent);
                finish();
            }else if("XieYeZhengJianActivity".equals(flag)){
                Intent intent = new Intent(TingYeZhengJianActivity.this, XieYeMessageDetailActivity.class);//跳到下一个界面
                intent.putExtra("flag","2");
                startActivity(intent);
                finish();
            }else if("huifuZhengJianActivity".equals(flag)){
                Intent intent = new Intent(TingYeZhengJianActivity.this, HuiFUMessageDetailActivity.class);//跳到下一个界面
                intent.putExtra("flag","3");
                startActivity(intent);
                finish();
            } else if("BuBanZhengJianActivity".equals(flag)){
                Intent intent = new Intent(TingYeZhengJianActivity.this, BuBanMessageDetailActivity.class);//跳到下一个界面
                intent.putExtra("flag","4");
                startActivity(intent);
                finish();
            }
           else{
                //其他请求，如变更
                Intent intent = new Intent(this, TingYeDcardMessageConformActivity.class);
                intent.putExtra("flag",flag);
                startActivity(intent);
            }

        } else {
            showAttentionDialogNew(message);
        }
    }

    private void showAttentionDialogNew(String message) {
        // Shows the validation message. The button's own handler does nothing further, so the user
        // stays here to retake a photo.
        new CommonDialog
                .Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }


    /**
     * Launches the system camera for the back side. A fresh UUID-named file in photoDir becomes
     * photoFile and is shared through the FileProvider authority made of the package name plus
     * ".provider". The result returns with REQUEST_CODE_SYSTEM.
     */
    private void idcardBackRecognition() {
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            photoName = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, photoName);

            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(TingYeZhengJianActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the same steps as idcardBackRecognition. The side is not stored here; it comes from
     * idcardType, which was set when the card image was tapped.
     */
    private void idcardFrondRecognition() {
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            photoName = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, photoName);
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(TingYeZhengJianActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled camera, gallery or crop leaves all state unchanged, because the method
        // returns before the switch and before super is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH:

                selectPictureInSystem(data);
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            case REQUEST_CODE_SYSTEM:
                // The camera wrote to photoFile, so no data intent is needed here; cutOutPicture
                // crops that file.
                cutOutPicture();
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //选择相册图片
    private void selectPictureInSystem(Intent data) {
        // A gallery result without data is ignored.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        // MiPictureHelper turns the picked content Uri into a file path, which the cropper takes
        // as input.
        String imagePath = MiPictureHelper.getPath(this, uri);
        // Crop settings match cutOutPicture. The fixed aspect ratio 1346:850 and the maximum size
        // 2019×1275 describe the same shape, since 1346×1275 and 2019×850 both equal 1,716,150.
        // Output goes to photoDir and returns with PHOTORESOULT.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(imagePath)
                .aspectRatio(1346, 850)
                .start();

    }

    //处理裁剪结果
    private void handleResult(final Intent data) {
        // Logs and deletes the file named by photoName. After a camera capture that file is the
        // raw photo. After a gallery pick, photoName is the fresh name chosen in the popup
        // listener, and nothing was written to it.
        MLog.i("filePath", "TingYeZhengJianActivity--" + photoDir.getPath() + "/" + photoName);
        EncryptDemo.delFile(photoDir.getPath() + "/" + photoName);//删除原始照片文件

        if (data == null) {
            return;
        }
        // Only the first crop path is used, since the cropper was given a single input.
        String filePath = Durban.parseResult(data).get(0);
        // idcardType decides the side: the front goes to idcardFrond with front OCR, and any other
        // value is handled as the back.
        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(filePath, 1);
            recIDCard("front", filePath);
            edit.putString("IDCardFrondPath", filePath);
        }else{
            setPictureIntoView(filePath, 0);
            recIDCard("back", filePath);
            edit.putString("IDCardBackPath", filePath);
        }
        // Commits the path before the upload starts. The OCR and upload callbacks later commit
        // their own keys through the same editor.
        edit.commit();
        // Upload and OCR run in parallel and can finish in either order. A failed upload clears
        // the path committed just above.
        upLoadPicture(filePath, idcardType);

    }

    //剪切图片
    private void cutOutPicture() {
        // photoFile must still be the file given to the camera; Uri.fromFile(...).getPath() only
        // turns it back into a plain path for the cropper.
        Uri source = Uri.fromFile(photoFile);
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(source.getPath())
                .aspectRatio(1346, 850)
                .start();
    }

    //获得图片类型
    private String getPicType(String idcardType) {

        // Maps the side to the server's pictype: "IDCardFront" gives "2", and any other value,
        // such as "IDCardBack", gives "3".
        return "IDCardFront".equals(idcardType) ? "2" : "3";
    }

    //上传图片
    private void upLoadPicture(String filePath, final String idcardType) {

        File idcardFrondFile = new File(filePath);
        // A missing crop file stops the upload with a toast, and nothing in preferences is reset.
        if (!idcardFrondFile.exists()) {
            Toast.makeText(TingYeZhengJianActivity.this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();

            return;
        }
        FileBinary fileBinary = new FileBinary(new File(filePath));

        // Unix time in whole seconds as a string; for example, 1700000000123 ms becomes
        // "1700000000". The same value is sent and hashed below.
        String timestmp = "" + System.currentTimeMillis() / 1000;
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-uploadPic", RequestMethod.POST);
        // Device id, app version, session and picture type are serialised into one JSON string,
        // app_data, which is both sent and hashed, so the map must be complete before conversion.
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("pictype", getPicType(idcardType));
        String appData = ConvertJson.simpleMapToJsonStr(map);
        request.add("file", fileBinary);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestmp);
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
        // then the same timestamp sent in check_app_time. Changing appData or timestmp after this line
        // would break the match.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + timestmp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // Request id 1 is passed as what to each callback but is never inspected.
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
                    // message is read before code, so a response that lacks it goes to the
                    // JSONException branch.
                    String mesage = jsonObject.get("message").toString();
                    // Only code "200" stores results. url goes to pictureHeadInter, and photo goes
                    // to frontAddress or backAddress according to the side passed in when this
                    // upload started, not the current field value.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        String url = jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();
                        edit.putString("pictureHeadInter", url);
                        if ("IDCardFront".equals(idcardType)) {
                            edit.putString("frontAddress", photo);
                        } else {
                            edit.putString("backAddress", photo);
                        }
                        edit.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), mesage);
                        // Code "306" deletes every stored Login row, sends the user to
                        // LoginActivity and closes this screen. Any other code asks for a retake
                        // but leaves the saved image path in place.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(TingYeZhengJianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(TingYeZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TingYeZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure resets the uploaded side to its placeholder image and clears
                // its stored path, so the next-step check asks for a photo again. Recognised OCR
                // fields are left as they were.
                alertText("提示", "上传错误！");
                //上传失败需要重新拍照
                if ("IDCardFront".equals(idcardType)) {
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
                // Called after onSucceed or onFailed, so the loading dialog is cancelled on every
                // completion path.
                dialogLoading.cancel();
            }
        });
    }

    //设置指定的图片到指定的控件上
    private void setPictureIntoView(String picturePath, int mode) {
        // Mode 1 targets the front view and any other value the back. The chosen side's overlay
        // and camera icon are hidden so the photo shows unobstructed.
        Glide.with(this).load(picturePath).fitCenter().into(mode == 1 ? idcardFrond : idcardBack);
        if (1 == mode) {
            frondView.setVisibility(View.GONE);
            frondCamera.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            backCamera.setVisibility(View.GONE);
        }
    }

    //识别身份证
    private void recIDCard(final String idCardSide, String filePath) {
        // Sends the cropped file to the OCR SDK. The result arrives later through the listener and
        // is written to preferences only when it is not null.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置照片压缩质量
        param.setImageQuality(20);
        // 调用身份证识别服务
        OCR.getInstance(TingYeZhengJianActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // 调用成功，返回IDCardResult对象
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        // Front fields are stored only when the SDK reports direction 0. Any other
                        // direction shows a toast and keeps whatever fields an earlier recognition
                        // stored.
                        if (0 == result.getDirection()) {
                            // Each field's words are stored as given; an empty string later fails
                            // the matching check in nextButtonClickListener.
                            edit.putString("personName", result.getName().getWords());
                            edit.putString("IDnumber", result.getIdNumber().getWords());
                            edit.putString("address", result.getAddress().getWords());
                            edit.putString("sex", result.getGender().getWords());
                            edit.putString("nation", result.getEthnic().getWords());
                            edit.putString("birthdata", result.getBirthday().getWords());
                        } else {
                            Toast.makeText(TingYeZhengJianActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The back side yields the issuing department and a validity range built
                        // from two reformatted values; for example, "12345678" and "87654321"
                        // become "1234.56.78 - 8765.43.21".
                        edit.putString("signDepart", result.getIssueAuthority().getWords());
                        String signDate = result.getSignDate().getWords();
                        signDate = cutoutString(signDate);
                        String expiryDate = result.getExpiryDate().getWords();
                        expiryDate = cutoutString(expiryDate);
                        edit.putString("effectiveDate", signDate + " - " + expiryDate);
                    }
                    edit.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any OCR failure opens a dialog whose button clears that side, so the user must
                // capture it again.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    //显示错误信息
    private void showErrorMessageDialog(final String idCardSide) {
        String message = "front".equals(idCardSide) ? "识别出错！请确认是身份证正面吗？" : "识别出错！请确认是身份证背面吗？";
        new CommonDialog
                .Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reset happens only when the button is pressed; until then the failed
                        // image and its stored path remain.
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

    //把8位日期格式化为yyyy.MM.dd
    private String cutoutString(String idcardDate) {

        // Only values of exactly eight characters are reformatted, for example "12345678" becomes
        // "1234.56.78". Any other length, including an empty string, is returned unchanged.
        if (8 != idcardDate.length()) {
            return idcardDate;
        } else {
            idcardDate = idcardDate.length() != 0 ? idcardDate.substring(0, 4) + "." + idcardDate.substring(4, 6) + "." + idcardDate.substring(6) : "";
            return idcardDate;
        }
    }

    private void alertText(final String title, final String message) {
        // Posted to the UI thread so callers on other threads can use it. Because the builder is
        // shared, each call shows a new dialog with the latest title and message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is treated like a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only or missing storage blocks camera capture with a
        // toast.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels pending uploads as the screen closes; onDestroy repeats the cancel and stop.
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    //通过PopuwWindow进行照片选择与拍摄
    private void initPopuStyle() {
        // Builds the popup only when none is showing. It is called once from onCreate, where
        // popupWindow is still null, so the else branch runs and selectView is set.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);//设置动画
            // Full-screen popup with a semi-transparent dark background. Outside touches and focus
            // let it close on a tap outside or on Back.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            layout_pop_close = selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

    }

    private void showPromitDialog() {
        // initPopuStyle must run first because initPopuListener looks up buttons in selectView,
        // which initPopuStyle creates.
        initPopuStyle();
        initPopuListener();
    }

    private void initPopuListener() {

        //拍照弹出
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side chosen by the last card tap decides which capture method runs; both
                // methods take the same steps.
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        //相册选取图片
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh file name is reserved before the pick, but the gallery flow crops the
                // picked image directly, so this file is only the target of the later delete in
                // handleResult.
                String UUID_STR = UUID.randomUUID().toString();
                photoName = UUID_STR + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, photoName);
                // The result returns with PHOTOHRAPH and is routed to selectPictureInSystem.
                Intent getImage = new Intent(Intent.ACTION_PICK, null);
                getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(getImage, PHOTOHRAPH);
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

    @Override
    protected void onStop() {
        super.onStop();
    }
}
