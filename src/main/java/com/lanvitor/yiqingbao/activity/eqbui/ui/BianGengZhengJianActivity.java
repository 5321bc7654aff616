/*
 * Collects both sides of an identity card. Tapping a card image opens a bottom popup offering the
 * camera or the gallery. The chosen image is cropped with Durban, shown in place, read by Baidu
 * OCR and uploaded to the server. Paths, OCR fields and server addresses all live in the "eqb"
 * SharedPreferences, which the async callbacks, the next-step check and the skip and clear actions
 * all share. The "flag" extra picks the title, whether skip is shown, and which screen next or
 * skip opens. Results return through onActivityResult by request code: 103 camera, 1 gallery, 104
 * crop, 4 confirmation.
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengIDcardMessageConformActivity;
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
 * 变更身份证界面
 */
public class BianGengZhengJianActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request code for the confirmation screen; when it returns RESULT_OK, case 4 of
     * onActivityResult passes RESULT_OK on to this activity's own caller and finishes.
     */
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;
    /**
     * Relative directory under external storage; it is static, so DateUtils.month() is read once
     * when the class is loaded and the same folder is used for the rest of the process.
     */
    public static String path = "/eqb/photo/idcard"+DateUtils.month()+"/";
    private SharedPreferences.Editor edit;
    public static final int NONE = 0;
    /**
     * Side code passed to setPictureIntoView: 1 selects the portrait-side view and overlays, any
     * other value the emblem side.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code handed to Durban; the cropped result arrives in onActivityResult under the
     * literal case 104, so the two must stay equal.
     */
    private static final int PHOTORESOULT = 104;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code of the camera capture intent, matched by case 103 in onActivityResult, which
     * then starts the crop.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * These six fields, with mingzi, ivFace and ivBack, are filled from the intent only when flag
     * is "6"; otherwise they stay "" and are forwarded empty.
     */
    private String xiangbie = "";
    private String mingzu = "";
    private String sfz = "";
    private String dizhi = "";
    private String qfjg = "";
    private String yxri = "";
    private String ivHead = "";
    private boolean hasGotToken = false;
    private HkDialogLoading dialogLoading;

    private View frondView; // 身份证正面（人像）遮蔭板
    private View backView; // 身份证反面（国徽）遮蔭板
    private ImageView frondCamera; // 身份证正面（人像）照相机
    private ImageView backCamera; // 身份证反面（国徽）照相机
    private ImageView idcardFrond; // 身份证正面（人像）imageView
    private ImageView idcardBack; // 身份证反面（国徽）imageView

    private Button nextButton; // 下一步按钮
    private AlertDialog.Builder alertDialog;
    private SharedPreferences sharedPreferences;
    private TextView skipTv;
    private Button pai_image;// 拍照
    private Button getImage;// 选择图片
    private Button btn_quxiao;// 取消
    private LinearLayout layout_pop_close;
    private PopupWindow popupWindow;
    /**
     * Every stored Login row; only the first row is read, for the session token and province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private SimpleDateFormat simpleDateFormat;
    /**
     * File name of the latest capture target inside photoDir; handleResult deletes photoDir/path2
     * after a crop, so each new camera or gallery action overwrites it first.
     */
    private String path2 = "";
    /**
     * Target file the camera writes into; cutOutPicture reads it back, so it must be set by a
     * capture method before request 103 returns.
     */
    private File photoFile;
    private File imageFile;
    private String province = "";
    private RequestQueue requestQueue;
    private Continue aContinue;
    /**
     * Evaluated when the instance is built; onCreate and each capture action recreate the
     * directory if it is missing.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(),
            path);
    private String contentType;
    private String cameraType = "baidu";
    private String idCardFrondPath;
    private String idCardBackPath;
    private int count = 0;
    /**
     * Side being edited, "IDCardFront" or "IDCardBack", set on the image tap before the popup
     * opens; the popup handlers and handleResult read it, and any value other than "IDCardFront"
     * is treated as the back.
     */
    private String idcardType = "";// 判断照片类型 正面 反面
    /**
     * Content view of the popup, inflated in initPopuStyle; initPopuListener looks up its buttons,
     * so it must exist before listeners are attached.
     */
    private View selectView;
    private String filePath = "";
    private String flag = "";
    /**
     * Remote images supplied with flag "6"; when both are non-empty, every check in
     * nextButtonClickListener is bypassed.
     */
    private String ivFace = "", ivBack = "",mingzi="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_idcard);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        // Registered here and unregistered in onDestroy; destoryActivity receives EventModel posts
        // on the main thread.
        EventBus.getDefault().register(this);
        // Queue used only by upLoadPicture; onBackPressed cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();

        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();

        skipTv = (TextView) findViewById(R.id.tv_skip);

        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();

        // Callers must always pass a "flag" extra; its trimmed value selects the mode for the rest
        // of the screen.
        flag = getIntent().getStringExtra("flag").toString().trim();

        // Flag "6" pre-fills the card data and remote images from the caller so they can be
        // forwarded to the confirmation screen without a new capture.
        if("6".equals(flag)){

            ivHead  = getIntent().getStringExtra("ivHead");

            ivFace = getIntent().getStringExtra("ivFace");
            ivBack = getIntent().getStringExtra("ivBack");
            mingzi = getIntent().getStringExtra("name");
            xiangbie = getIntent().getStringExtra("sex");
            mingzu = getIntent().getStringExtra("nation");
            sfz = getIntent().getStringExtra("idcard_number");
            dizhi = getIntent().getStringExtra("address");
            qfjg = getIntent().getStringExtra("agencies");
            yxri = getIntent().getStringExtra("val_date");
        }

        // 延续时不显示跳过按钮
        if("yanxu".equals(flag)){
            // For "yanxu" and "change" the skip link is hidden, so skipNextMethod can only be
            // reached for other flags.
            skipTv.setVisibility(View.GONE);
        }

        if("yanxu".equals(flag)){
            bar.setTitle("延续");
        }

        // 变更时不显示跳过按钮
        if("change".equals(flag)){
            skipTv.setVisibility(View.GONE);
            bar.setTitle("变更");
        }

        // Flag "5" shows the change title and flag "6" the renewal title, while both keep the skip
        // link visible.
        if("5".equals(flag)){
            bar.setTitle("变更");
        }

        if("6".equals(flag)){
            bar.setTitle("延续");
        }


        simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // With no stored login row, session and province stay "", and uploads are sent with an
        // empty session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // initView runs before showPromitDialog, so the popup does not exist yet while the views
        // are wired; onClick guards with a null check on popupWindow.
        initView();
        checkPerssion();

        // Builds the source-picker popup and its listeners without showing it; it is shown only
        // when a card image is tapped.
        showPromitDialog();
    }

    // 申请读取手机状态权限
    private void checkPerssion() {
        // Request code 1 here is separate from gallery request 1, because permission answers go to
        // onRequestPermissionsResult and not onActivityResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    /**
     * 接收EVENTBUS传递过来的事件，并处理
     *
     * @param model 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel model) {
        // Any event whose type is not 0 closes this screen; type 0 is ignored.
        if (model.getType() != 0) {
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

        alertDialog = new AlertDialog.Builder(this);
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond); // 身份证正面（人像）ImageView
        // A remote portrait image for flag "6" is loaded into the front view; the same pattern
        // follows for the back.
        if(ivFace != null && !ivFace.equals("")){
            Glide.with(this).load(ivFace).into(idcardFrond);
            backCamera.setVisibility(View.GONE);
        }

        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back); // 身份证反面（国徽）ImageView

        if(ivBack != null && !ivBack.equals("")){
            Glide.with(this).load(ivBack).into(idcardBack);
            frondCamera.setVisibility(View.GONE);
        }

        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipTv.setOnClickListener(this);

        // Overlays and camera icons start visible; setPictureIntoView hides a side's pair once its
        // cropped photo is shown, and the upload or OCR failure paths make them visible again.
        frondView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);

        // 初始化读取本地保存的身份证正反面照片路径
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        if (idCardFrondPath.length() != 0) {
            Glide.with(this).load(idCardFrondPath).into(idcardFrond);
        }
        if (idCardBackPath.length() != 0) {
            Glide.with(this).load(idCardBackPath).into(idcardBack);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 添加左上角的返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard_frond: // 身份证正面（人像）
                // The side is recorded before the popup opens so the camera and gallery handlers
                // and handleResult know which card face they serve; nextButton only serves as the
                // window anchor.
                idcardType = "IDCardFront";
                if (popupWindow != null && !popupWindow.isShowing()) {
                    // 在底部显示选择框
                    popupWindow.showAtLocation(
                            nextButton,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
                break;
            case R.id.iv_idcard_back: // 身份证反面（国徽）
                idcardType = "IDCardBack";
                if (popupWindow != null && !popupWindow.isShowing()) {
                    // 在底部显示选择框
                    popupWindow.showAtLocation(
                            nextButton,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.bt_next: // 下一步
                nextButtonClickListener();
                break;
            // Falls through to default, which only breaks.
            case R.id.tv_skip: // 点击【跳过】按钮
                skipNextMethod();
            default:
                break;
        }
    }

    /**
     * 跳过按钮
     */
    private void skipNextMethod(){
        // Flag "5": if either side already has a saved photo path, the user must confirm
        // discarding it, which clears all collected keys before opening BianGengImageActivity;
        // cancel leaves everything in place.
        if("5".equals(flag)){
            if(!"".equals(sharedPreferences.getString("IDCardFrondPath", "")) || !"".equals(sharedPreferences.getString("IDCardBackPath", ""))){
                new CommonDialog.Builder(this, 2, false)
                        .setTitle("提示")
                        .setMessage("确定要放弃已采集的信息吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSharedValue(); // 清空之前所采集的信息
                                Intent intent = new Intent(BianGengZhengJianActivity.this, BianGengImageActivity.class);
                                intent.putExtra("flag", flag);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                return;
                            }
                        })
                        .show();
            }else{
                Intent intent = new Intent(BianGengZhengJianActivity.this, BianGengImageActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        }


        // Flag "6" follows the same check, but a confirmed discard opens BaccoLicenceActivity via
        // showSkipPromitDialog, while the no-photo case opens BianGengImageActivity with ivHead;
        // any other flag does nothing on skip.
        if("6".equals(flag)){
            String frondPath = sharedPreferences.getString("IDCardFrondPath", "");
            String BackPath = sharedPreferences.getString("IDCardBackPath", "");
            if(!"".equals(sharedPreferences.getString("IDCardFrondPath", "")) || !"".equals(sharedPreferences.getString("IDCardBackPath", ""))){
                showSkipPromitDialog();

            }else{
                Intent intent = new Intent(BianGengZhengJianActivity.this, BianGengImageActivity.class);
                intent.putExtra("ivHead",ivHead);
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        }
    }

    private void showSkipPromitDialog() {

        // Confirmation used only by the flag "6" skip path; the negative button returns without
        // changing state.
        new CommonDialog.Builder(this, 2, false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSharedValue(); // 清空之前所采集的信息
                        Intent intent = new Intent(BianGengZhengJianActivity.this, BaccoLicenceActivity.class);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        return;
                    }
                })
                .show();

    }

    /**
     * Resets the photo paths, the OCR fields checked by nextButtonClickListener and the server
     * photo addresses to empty strings; commit writes synchronously, so the next screen already
     * sees cleared values.
     */
    private void setSharedValue(){
        edit.putString("IDCardFrondPath", "");//身份证正面
        edit.putString("IDCardBackPath", "");//身份证反面
        edit.putString("sex", "");//性别
        edit.putString("nation", "");//民族
        edit.putString("personName", "");//姓名
        edit.putString("IDnumber", "");//身份证号码
        edit.putString("address", "");//地址
        edit.putString("signDepart", "");//签发机关
        edit.putString("effectiveDate", "");//有效日期
        edit.putString("effectiveDate", "");//有效日期
        edit.putString("effectiveDate", "");//有效日期
        edit.putString("pictureHeadInter", "");//头像返回的接口
        edit.putString("frontAddress", "");//图片存储地址
        edit.putString("backAddress", "");//图片存储地址
        edit.commit();
    }

    /**
     * “下一步”按钮的点击逻辑
     */
    private void nextButtonClickListener() {
        String errorMess = ""; // 错误信息
        // Values are reread from preferences on each tap, because the OCR and upload callbacks may
        // have written them after the screen was built.
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", ""); // 正面照片路径
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", ""); // 反面照片路径
        String IDCardFrondValue = sharedPreferences.getString("sex", ""); // 性别
        String IDCardBackValue = sharedPreferences.getString("nation", ""); // 民族
        String personName = sharedPreferences.getString("personName", ""); // 姓名
        String IDnumber = sharedPreferences.getString("IDnumber", ""); // 身份证号码
        String address = sharedPreferences.getString("address", ""); // 地址
        String signDepart = sharedPreferences.getString("signDepart", ""); // 签发机关
        String effectiveDate = sharedPreferences.getString("effectiveDate", ""); // 有效日期

        // Each check applies only when ivBack or ivFace is empty, and the first failing one wins,
        // in order: photos, sex, nation, name, number, address, validity, authority. Example:
        // front photo read fine but back not taken, so idCardBackPath is "" and the message asks
        // to capture first.
        if ((idCardFrondPath.length() == 0 || idCardBackPath.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "请先进行拍照识别";
        }else if (("".equals(IDCardFrondValue)|| IDCardFrondValue.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "性别未能识别成功，请重新拍摄身份证正面照!";
        } else if (("".equals(IDCardBackValue)|| IDCardBackValue.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "民族未能识别成功，请重新拍摄身份证正面照!";
        }else if (("".equals(personName) || personName.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "姓名未能识别成功，请重新拍摄身份证正面照!";
        }else if (("".equals(IDnumber) || IDnumber.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "证号未能识别成功，请重新拍摄身份证正面照!";
        }else if (("".equals(address) || address.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "地址未能识别成功，请重新拍摄身份证正面照!";
        }else if (("".equals(effectiveDate) || effectiveDate.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "有效期限未能识别成功，请重新拍摄身份证背面照！";
        }else if (("".equals(signDepart) | signDepart.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
            errorMess = "签发机关未能识别成功，请重新拍摄身份证背面照！";
        }  else {

            // "change" sends only the flag and waits for a result. "yanxu" forwards the pre-filled
            // data and also waits. Any other flag passes the data plus ivHead and does not wait.
            // For "change" the later else-if is false, so only one screen opens.
            if("change".equals(flag)){
                Intent intent = new Intent(BianGengZhengJianActivity.this, BianGengIDcardMessageConformActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
            }



            if("yanxu".equals(flag)){
                Intent intent = new Intent(BianGengZhengJianActivity.this, BianGengIDcardMessageConformActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("ivFace", ivFace);
                intent.putExtra("ivBack", ivBack);
                intent.putExtra("name", mingzi);
                intent.putExtra("sex", xiangbie);
                intent.putExtra("nation", mingzu);
                intent.putExtra("idcard_number", sfz);
                intent.putExtra("address", dizhi);
                intent.putExtra("agencies", qfjg);
                intent.putExtra("val_date", yxri);
                startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
            } else if (!"change".equals(flag)) {
                Intent intent = new Intent(BianGengZhengJianActivity.this, BianGengIDcardMessageConformActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("ivHead",ivHead);
                intent.putExtra("ivFace", ivFace);
                intent.putExtra("ivBack", ivBack);
                intent.putExtra("name", mingzi);
                intent.putExtra("sex", xiangbie);
                intent.putExtra("nation", mingzu);
                intent.putExtra("idcard_number", sfz);
                intent.putExtra("address", dizhi);
                intent.putExtra("agencies", qfjg);
                intent.putExtra("val_date", yxri);
                startActivity(intent);
            }
            // Returning here skips the error dialog below, which is reached only when errorMess
            // was set.
            return;
        } // else 结束

        // 提示识别失败的信息
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(errorMess)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * 身份证反面 照相获取照片
     */
    private void idcardBackRecognition() {
        // Each capture gets a fresh UUID file name. The FileProvider authority is packageName plus
        // ".provider", so it must match the manifest provider. The camera writes the full image to
        // photoFile and returns under 103. Both capture methods are identical; the side is decided
        // later from idcardType.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);

            Uri imageUri;
            imageUri = FileProvider.getUriForFile(
                    BianGengZhengJianActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent1 = new Intent();
            intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent1.putExtra("orientation", 0);
            startActivityForResult(intent1, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(BianGengZhengJianActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 身份证正面 照相获取照片
     */
    private void idcardFrondRecognition() {
        // Same capture as the back side, with a new UUID target and request 103; handleResult uses
        // idcardType to route the cropped image to the portrait side.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);

            Uri imageUri;
            imageUri = FileProvider.getUriForFile(
                    BianGengZhengJianActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);

            Intent intent1 = new Intent();
            intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent1.putExtra("orientation", 0);
            startActivityForResult(intent1, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(BianGengZhengJianActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    // 处理拍照、相册选择、裁剪及下一界面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from the camera, gallery, crop or confirmation screen are
        // dropped, leaving the current photos and preferences unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        contentType = "";
        switch (requestCode) {
            // Camera result: the photo is already in photoFile, so the intent data is not needed
            // and the crop starts from that file.
            case 103: // 照相
                cutOutPicture();

                break;
            case 1: // 调用系统相册
                selectPictureInSystem(data);

                break;
            // Confirmation screen finished successfully; this screen forwards RESULT_OK with its
            // own launch intent and closes.
            case 4: // 变更身份证界面返回
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            // Crop result; handleResult shows, reads, saves and uploads the cropped image.
            case 104: // 裁剪之后
                handleResult(data);
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 调用系统相册
    private void selectPictureInSystem(Intent data) {
        // A gallery result without data starts no crop.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        // The picked content URI is turned into a path because Durban's inputImagePaths takes
        // paths.
        String photo = MiPictureHelper.getPath(BianGengZhengJianActivity.this, uri);

        // Same crop settings as cutOutPicture. The crop area keeps the 1346:850 ratio (about
        // 1.58), and the output cap of 2019x1275 has the same ratio (2019/1275 is about 1.58). The
        // crop is written into photoDir and returns under request 104.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                // Status bar color.
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Toolbar color.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Output image's max width and height.
                .maxWidthHeight(2019, 1275)

                // Navigation bar color.
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))

                // Set output directory that the path of image edited.
                .outputDirectory(photoDir.getPath())

                // Input image path.
                .inputImagePaths(photo)

                // Aspect ratio of the crop area.
                .aspectRatio(1346f, 850f)
                .start();

    }

    // 裁剪图片并返回文件路径
    private void handleResult(Intent data) {
        // The capture file photoDir/path2 is removed before data is checked, so it is deleted even
        // when no crop result came back.
        MLog.i("filePath", "BianGengZhengJianActivity--"+photoDir.getPath() + "/" + path2);
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2); // 删除原始文件
        if (data == null) {
            return;
        }
        // Only the first path is used, matching the single input path given to Durban.
        ArrayList<String> stringArrayListExtra = Durban.parseResult(data);
        String imagePath = stringArrayListExtra.get(0);

        // The portrait side passes PHOTOHRAPH (1) and OCR side "front" and saves IDCardFrondPath;
        // any other idcardType is handled as the back with side 0 and "back".
        if ("IDCardFront".equals(idcardType)) {

            setPictureIntoView(imagePath, PHOTOHRAPH);
            recIDCard("front", imagePath);
            edit.putString("IDCardFrondPath", imagePath);
        } else {
            setPictureIntoView(imagePath, 0);
            recIDCard("back", imagePath);
            edit.putString("IDCardBackPath", imagePath);
        }
        // The path is committed before the upload starts, so it persists even though a later
        // onFailed may clear it again.
        edit.commit();
        upLoadPicture(imagePath, idcardType);
    }

    /**
     * 裁剪
     */
    private void cutOutPicture() {

        // Uri.fromFile(...).getPath() gives back the absolute path of photoFile, which is the form
        // inputImagePaths accepts.
        Uri contentUri = Uri.fromFile(photoFile);

        Durban.with(this)
                .requestCode(PHOTORESOULT)
                // Status bar color.
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Toolbar color.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Output image's max width and height.
                .maxWidthHeight(2019, 1275)

                // Navigation bar color.
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))

                // Set output directory that the path of image edited.
                .outputDirectory(photoDir.getPath())

                // Input image path.
                .inputImagePaths(contentUri.getPath())

                // Aspect ratio of the crop area.
                .aspectRatio(1346f, 850f)
                .start();
    }

    /**
     * 上传图片之后的判断
     *
     * @param imagePath
     */
    private void upLoadPicture(String imagePath, final String type) {

        // A missing crop file only shows a toast; no request is sent and nothing is reset.
        File file = new File(imagePath);
        if (!file.exists()) {
            Toast.makeText(BianGengZhengJianActivity.this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            FileBinary fileBinary = new FileBinary(new File(imagePath));
            // Unix time in seconds, sent as check_app_time and folded into the checksum.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            String check_app_time = "" + currentTimeMillis;
            AppConfig.getInstance();
            String url = AppConfig.getUrl() + InterApi.UPLOAD_PICTURE; // 上传图片
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            // imei, version and session are packed into one JSON string sent as app_data.
            Map<String, String> app_data = new HashMap<String, String>();
            String deviceId = Utils.getDeviceId(MainApplication.getInstance());
            String appVersion = Utils.getVersionNo(MainApplication.getInstance());
            app_data.put("imei", deviceId);
            app_data.put("version", appVersion);
            app_data.put("session", session);

            String jsonStr = ConvertJson.simpleMapToJsonStr(app_data);
            request.add("type", "idcard");
            request.add("file", fileBinary);
            request.add("app_data", jsonStr.toString());
            request.add("check_app_time", check_app_time);
            AppConfig.getInstance();
            String appSecrect = AppConfig.getAppSecret();
            // checksum is SHA1(appSecret + MD5(app_data JSON) + seconds), so the server can only
            // recompute it from the same app_data string and check_app_time sent with the request.
            String checksum = MD5Util.toMD5(jsonStr.toString());
            String s = appSecrect + checksum + check_app_time;
            String sha1 = Utils.getSha1(s);
            request.add("checksum", sha1);
            AppConfig.getInstance();
            request.add("AppKey", AppConfig.AppKey);

            // What code 1 is the same for both sides; the final type parameter tells the callbacks
            // which side this upload belongs to.
            requestQueue.add(1, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    dialogLoading.show();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // The response must be JSON with "message" and "code"; JSONObject.get throws
                    // JSONException for a missing key, which lands in the catch below.
                    try {
                        String result = response.get().toString();
                        result = result.toString();
                        JSONObject mjsonObject = new JSONObject(result);
                        String message = null;
                        message = mjsonObject.get("message").toString();
                        // 判断上传结果
                        String code = mjsonObject.get("code").toString();
                        // On code "200", the "url" value goes to pictureHeadInter, a single key
                        // shared by both sides so the later upload overwrites it, and "photo" goes
                        // to frontAddress or backAddress by side.
                        if ("200".equals(code)) {
                            // 处理返回 图像地址
                            String pictureHeadInter = mjsonObject.get("url").toString();
                            // 拍照的路径
                            String photo = mjsonObject.get("photo").toString();

                            edit.putString("pictureHeadInter", pictureHeadInter);
                            if ("IDCardFront".equals(type)) {
                                edit.putString("frontAddress", photo);
                            } else {
                                edit.putString("backAddress", photo);
                            }
                            edit.commit();

                        } else {//上传出错
                           Util.showToast(MainApplication.getInstance(),message);
                            // Code "306" deletes every stored Login row and sends the user to
                            // LoginActivity, closing this screen; other non-200 codes show the
                            // server message and a retake toast.
                            if ("306".equals(code)) {// 重新登录
                                loginDao.deleteAll();
                                Intent intent = new Intent(BianGengZhengJianActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                Toast.makeText(BianGengZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BianGengZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    }
                    dialogLoading.cancel();
                }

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
                    // onFinish also cancels the loading dialog, covering every ending of the
                    // request.
                    dialogLoading.cancel();
                }
            });

        }
    }

    /**
     * 拍照后将图片set到主界面
     */
    private void setPictureIntoView(final String path, int flag) {
        // The int parameter named flag shadows the String field of the same name; here it is the
        // side code, where 1 means portrait and anything else the emblem side.
        ImageView imageView = null;
        switch (flag) {
            case 1: // 身份证人像面
                imageView = idcardFrond;
                break;
            case 0: // 身份证国徽面
            default:
                imageView = idcardBack;
                break;
        }
        Glide.with(this).load(path).fitCenter().into(imageView);

        // Hiding the overlay and camera icon shows the cropped photo unobstructed; the failure
        // paths make them visible again.
        if (1 == flag) {
            frondView.setVisibility(View.GONE);
            frondCamera.setVisibility(View.GONE);

        } else {
            backView.setVisibility(View.GONE);
            backCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 百度AI识图
     *
     * @param idCardSide    "front"表示识别正面 "back"表示识别反面
     * @param filePath
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // OCR runs on the cropped file with direction detection on and image quality 20; the side
        // string must be "front" or "back".
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result changes nothing.
                if (result != null) {
                    if ("front".equals(idCardSide)) {//正面
                        // A front result with a non-zero direction only shows a toast; nothing is
                        // saved, so earlier values stay and the next-step checks catch any missing
                        // field.
                        if (result.getDirection() != 0) {
                            Toast.makeText(BianGengZhengJianActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        } else {
                            // 保存姓名、身份证号码、地址、性别、民族、出生日期
                            edit.putString("personName", result.getName().getWords());
                            edit.putString("IDnumber", result.getIdNumber().getWords());
                            edit.putString("address", result.getAddress().getWords());
                            edit.putString("sex", result.getGender().getWords());
                            edit.putString("nation", result.getEthnic().getWords());
                            // Birth date is stored but not among the fields
                            // nextButtonClickListener checks.
                            edit.putString("birthdata", result.getBirthday().getWords());
                        }
                    } else { // 反面
                        // 得到签发机关
                        edit.putString("signDepart", result.getIssueAuthority().getWords());
                        // 得到有效期限起始日期
                        String effectiveStartTime = result.getSignDate().getWords();
                        effectiveStartTime = cutoutString(effectiveStartTime);
                        // 得到有效期限终止日期
                        String effectiveEndTime = result.getExpiryDate().getWords();
                        effectiveEndTime = cutoutString(effectiveEndTime);
                        edit.putString("effectiveDate", effectiveStartTime + " - " + effectiveEndTime);
                    }
                    edit.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any OCR error shows a side-specific dialog whose OK resets that side.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    // 错误信息提示框
    private void showErrorMessageDialog(final String idCardSide) {
        // The side decides both the wording and which image, path and overlays the OK button
        // resets.
        String message = "";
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

                        // The reset mirrors onFailed: placeholder image, empty saved path and
                        // visible overlays for the failed side only.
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
     * 将8位日期格式化为 yyyy.MM.dd，其他长度原样返回
     */
    private String cutoutString(String time) {
        // Only 8-character input is reformatted, split 4/2/2: "12345678" becomes "1234.56.78". Any
        // other length, including "", comes back unchanged.
        String word = "";
        if (time.length() != 8) {
            word = time;
        } else {
            if (time.length() != 0) {
                word = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6);
            }
        }
        return word;
    }

    private void alertText(final String title, final String message) {
        // Posting to the UI thread lets this be called from any thread; the single builder is
        // reused, its title and message overwritten each time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, and 0 equals PERMISSION_GRANTED; a denial just shows a
        // long toast and the screen keeps working.
        if (!(grantResults.length > 0 && grantResults[0] == 0)) {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断存储卡是否存在
     */
    public boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only or absent card returns false, and the capture
        // methods then show a toast instead of starting the camera.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes the activity, pending uploads are cancelled and
        // the queue is stopped.
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }



    // ================pop================
    // 初始化 popUP
    private void initPopuStyle() {
        // When the popup is showing, it is dismissed; otherwise a new view and window are built.
        // It is called only once, from showPromitDialog in onCreate.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = (Button) selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            // Full-screen window; the #80000000 background is ARGB black at alpha 0x80, dimming
            // the screen behind the bottom menu.
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 动画效果
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // 设置PopupWindow的背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            // Outside touches and focus let a touch outside or the back key dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            //设置SelectPicPopupWindow弹出窗体可点击
            popupWindow.setFocusable(true);
            // 关闭
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            // The close area dismisses without starting any capture.
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * initPopuStyle must run first, because initPopuListener looks up buttons in the selectView it
     * inflates.
     */
    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    /**
     * 初始化pop界面事件设置
     */
    private void initPopuListener() {
        // The take-photo button routes by idcardType to the matching capture method, then hides
        // the popup.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        // A new path2 and photoFile are prepared here too, though the picker returns its own URI
        // under request 1; the crop output goes to photoDir, and handleResult later deletes
        // photoDir/path2.
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 准备照片文件路径并打开系统相册
                String uuid = UUID.randomUUID().toString();
                path2 = uuid + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        // Cancel closes the popup and leaves idcardType set until the next image tap overwrites
        // it.
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    // ================pop================

    @Override
    protected void onStop() {
        super.onStop();
    }
}
