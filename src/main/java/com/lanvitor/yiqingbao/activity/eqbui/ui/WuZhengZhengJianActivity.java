/*
 * Collects an operator's identity data for an unlicensed-seller record. The user shoots or picks
 * both sides of an ID card and a head photo, Durban crops each image, the OCR SDK reads the ID
 * images, and each image is uploaded. Intermediate results live in the "wuzheng" SharedPreferences
 * file, written through one shared editor, so later callbacks and the final submit read back what
 * earlier ones stored. A tap on an ID image must set idcardType before its chooser runs, since
 * cropping, OCR, display and upload branch on it. The "flag" extra picks which request or screen
 * follows the next button.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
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

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WuZhengZhengJianActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the camera capture of an ID card side; onActivityResult sends it to
     * cutOutPicture, which crops the file written to photoFile.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * Despite its comment, this code is used for picking an ID card image from the gallery;
     * onActivityResult routes it to selectPictureInSystem.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int NONE = 0;
    /**
     * Request code for picking a head photo from the gallery in takePicture; its result goes to
     * selectPictureInSystem1.
     */
    public static final int PHOTOZOOM = 3;
    /**
     * Request code for the camera capture of the head photo started by selectSystemPicture; its
     * result goes to takePictureMethod1 for cropping.
     */
    public static final int PHOTOHRAPH1 = 11;// 拍照
    /**
     * Durban crop result for an ID card image, handled by handleResult; both the camera and the
     * gallery path for ID cards end here.
     */
    private static final int PHOTORESOULT = 104;// 结果
    /**
     * Durban crop result for the head photo, handled by handleResult1; both head camera and head
     * gallery paths end here.
     */
    private static final int PHOTORESOULT1 = 1041;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Session token of the first stored Login row, sent inside app_data of every request; it stays
     * empty when no Login row exists.
     */
    private String session = "";
    private String province = "";
    /**
     * Loading dialog shown in each request's onStart and cancelled in its success, failure or
     * finish callbacks.
     */
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * All rows of the local Login table; only the first row is read, for the session and province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Static, so it is computed once when the class loads: a folder relative to external storage
     * whose name ends with the value of DateUtils.month().
     */
    public static String path = "/eqb/wuzhengphoto/idcard" + DateUtils.month() + "/";
    /**
     * Random UUID file name of the current capture target; the crop handlers later delete the file
     * with this name, so it must still name the raw capture when the crop result arrives.
     */
    private String photoFileName = "";
    /**
     * Folder for raw captures and Durban's cropped output; each capture or pick path creates it
     * first if missing, except the head camera path, which relies on onCreate having created it.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Local paths of the cropped front and back images; they mirror the IDCardFrondPath and
     * IDCardBackPath preference keys, which an upload failure or an OCR error blanks again.
     */
    private String idCardFrondPath;
    private String idCardBackPath;
    private Continue aContinue;
    private ImageView idcardFrond;
    private ImageView idcardBack;
    /**
     * Overlay and camera-icon views drawn over each empty ID image; setPictureIntoView hides them
     * once an image is shown, and the failure paths show them again.
     */
    private View frondView;
    private View backView;
    private ImageView frondCamera;
    private ImageView backCamera;
    private Button nextButton;
    /**
     * NoHttp queue created in onCreate and used by every upload and submit; onBackPressed and
     * onDestroy cancel and stop it.
     */
    private RequestQueue requestQueue;
    private TextView tv_name;
    private TextView tv_idnumber;
    private TextView tv_address;
    private TextView tv_singdepartment;
    private TextView tv_effective_Date;
    private TextView tv_sex;
    private TextView tv_mingzu;
    private EditText tv_lianxidianhua;
    private String lingshouhuxingming;
    private String lianxidianhua;
    private EditText text_lingshouhuxingming;
    private LinearLayout ll_front_message;
    /**
     * The "wuzheng" preference file and one editor reused by every write in this class; each write
     * batch ends with commit(), so values are on disk before the next read.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private SimpleDateFormat simpleDateFormat;
    /**
     * File that the camera writes into and that the crop step reads; it is replaced each time a
     * new capture or pick starts.
     */
    private File photoFile;
    /**
     * "IDCardFront" or "IDCardBack", set when the user taps an ID image. Any other value,
     * including the initial empty string, is treated as the back side by the crop handler, the
     * upload and the popup listener.
     */
    private String idcardType = "";
    /**
     * One builder shared by alertText, so each alert reuses it with a new title and message.
     */
    private AlertDialog.Builder alertDialog;
    private String customerid;
    /**
     * Launch mode taken from the "flag" extra. "WuZhengDetailActivity", "WuZhengDetail1Activity"
     * and "WuZheng03Fragment" each get their own next-button path; any other value opens
     * WuZhengDetail1Activity.
     */
    private String flag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up, in order: EventBus, the flag, the head-photo views, the request queue, the
        // session from the database, the photo folder, the text views, then initView, which fills
        // those text views. The two popups are built last and must exist before any image tap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuzheng_idcard);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Registering here lets this screen receive the EventModel posts that the three subscriber
        // methods use to finish it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        actionBar.setTitle("经营者信息");

        // The launching intent must carry a "flag" extra; without it getStringExtra returns null
        // and the toString call throws.
        flag =getIntent().getStringExtra("flag").toString().trim();
        ivHead = (ImageView) findViewById(R.id.iv_head);
        v_head_view = findViewById(R.id.v_head_view);
        iv_head_camera = (ImageView) findViewById(R.id.iv_head_camera);
        headFrameLayout = (FrameLayout) findViewById(R.id.fl_layout);
        // The head overlay and camera icon start visible; handleResult1 hides them once a head
        // photo has been cropped.
        v_head_view.setVisibility(View.VISIBLE);
        iv_head_camera.setVisibility(View.VISIBLE);
        headFrameLayout.setOnClickListener(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        ll_front_message = (LinearLayout) findViewById(R.id.ll_front_message);
        simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // Without a stored login, session and province stay empty strings, and the server requests
        // still go out with an empty session.
        if (zm_userList.size() > 0) {//判断是否登录
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        text_lingshouhuxingming = (EditText) findViewById(R.id.text_lingshouhuxingming);
        tv_lianxidianhua = (EditText) findViewById(R.id.tv_lianxidianhua);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idnumber = (TextView) findViewById(R.id.tv_idnumber);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_singdepartment = (TextView) findViewById(R.id.tv_singdepartment);
        tv_effective_Date = (TextView) findViewById(R.id.tv_effective_Date);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_mingzu = (TextView) findViewById(R.id.tv_mingzu);
        // initView writes stored values into the tv_* views, so those views must already be found
        // above.
        initView();
        // The permission result is only reported in onRequestPermissionsResult; nothing here waits
        // for it.
        checkPerssion();
        // Builds the ID card chooser and attaches its listeners; popLeft then builds the separate
        // head-photo chooser, which the fl_layout click shows without a null check.
        showPromitDialog();
        popLeft();
    }


    /**
     * 检查READ_PHONE_STATE权限
     */
    private void checkPerssion() {
        //如果未授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            //去授权 必须要授权读取手机状态权限才让用
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    /**
     * Finishes this screen for any EventModel whose type is non-zero. The other two subscribers
     * also receive every EventModel, so one post can reach all three.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        int type = eventModel.getType();
        if (type != 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Wires the ID card views, then restores the form from the "wuzheng" preferences so a
        // returning user sees earlier OCR data and photos. For the WuZheng03Fragment flag it
        // instead resets part of the stored state.
        frondCamera = (ImageView) findViewById(R.id.iv_idcard_frond_camera);
        backCamera = (ImageView) findViewById(R.id.iv_idcard_back_camera);
        frondView = findViewById(R.id.v_idcard_frond_view);
        backView = findViewById(R.id.v_idcard_back_view);
        nextButton = (Button) findViewById(R.id.bt_next);
        alertDialog = new AlertDialog.Builder(this);
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond);
        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        frondView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);

        // Private preference file; values in it survive across launches, which is what lets this
        // screen resume an unfinished entry.
        sharedPreferences = getSharedPreferences("wuzheng", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        // Gives "name  (sex)" when a sex is stored, otherwise the bare name, matching what the
        // front-side OCR callback shows.
        String personName = setPersionName();//姓名拼接
        String iDnumber = sharedPreferences.getString("IDnumber", "");
        String iDCardaddress = sharedPreferences.getString("IDCardaddress", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        tv_sex.setText(sharedPreferences.getString("sex", ""));
        tv_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_name.setText(personName);
        // getIDcardNumber returns an empty string for any stored number that is not 18 characters
        // long, including the empty default.
        tv_idnumber.setText(getIDcardNumber(iDnumber));
        tv_address.setText(iDCardaddress);
        tv_singdepartment.setText(signDepart);
        tv_effective_Date.setText(effectiveDate);
        // "sex" is only written by a successful front-side OCR, so its presence decides whether
        // the block of recognised front data is shown.
        if(!"".equals(sharedPreferences.getString("sex",""))){
            ll_front_message.setVisibility(View.VISIBLE);
        }else{
            ll_front_message.setVisibility(View.GONE);
        }

        // Any flag other than WuZheng03Fragment restores the saved image paths, name, phone and
        // customer id, and reloads the images with Glide.
        if(!"WuZheng03Fragment".equals(flag)){
            idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
            idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
            // The OCR name in personName takes priority over the name the user typed earlier under
            // lingshouhuxingming.
            if(!"".equals(sharedPreferences.getString("personName",""))){
                text_lingshouhuxingming.setText(sharedPreferences.getString("personName", ""));
            }else{
                text_lingshouhuxingming.setText(sharedPreferences.getString("lingshouhuxingming", ""));
            }
            tv_lianxidianhua.setText(sharedPreferences.getString("lianxidianhua", ""));
            customerid = sharedPreferences.getString("customerid", "");
            // Glide is only called with a non-empty path, so a blanked path leaves the placeholder
            // background in place.
            if (idCardFrondPath.length() != 0) {
                Glide.with(this).load(idCardFrondPath).into(idcardFrond);
            }
            if (idCardBackPath.length() != 0) {
                Glide.with(this).load(idCardBackPath).into(idcardBack);
            }
            MLog.i("headPicturePath",sharedPreferences.getString("IDCardFrondPath", ""));
            MLog.i("headPicturePath",sharedPreferences.getString("IDCardBackPath", ""));
            MLog.i("headPicturePath",sharedPreferences.getString("headPicturePath", ""));
            // The local head photo path is written by handleResult1; an empty value keeps the head
            // placeholder and its overlay visible.
            if(!"".equals(sharedPreferences.getString("headPicturePath",""))){
               Glide.with(this).load(sharedPreferences.getString("headPicturePath", "")).into(ivHead);
            }
        }else{
            // Only headPicturePathUrl, IDCardFrondPath and personName are reset here; the other
            // stored OCR fields and IDCardBackPath remain.
            ll_front_message.setVisibility(View.GONE);
            edit.putString("headPicturePathUrl","");
            edit.putString("IDCardFrondPath","");
            edit.putString("personName","");
            edit.commit();

        }
    }

    /**
     * Same rule as destoryActivity: any non-zero EventModel type finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        int type = eventModel.getType();
        if (type != 0) {
            finish();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, then drops pending requests so their callbacks do not touch
        // views of a destroyed screen.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();//取消所有请求
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen without saving the typed fields.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the ID images, the next button, the head frame and the three buttons
        // of the head popup. popLeft sets this listener on those buttons; the ID card popup's
        // buttons get their own listeners in initPopuListener, even though both popups share the
        // button ids.
        switch (v.getId()) {
            case R.id.bt_next:
                //检查是否信息齐全-->检查是否存在无效话
                nextButtonClickListener();
                break;
            case R.id.iv_idcard_frond:  //身份证正面
                // idcardType must be set before the chooser opens, because the chooser's camera
                // button and all later result handlers read it to pick the side.
                idcardType = "IDCardFront";
                // Showing a popup that is already shown is skipped; popupWindow is built in
                // onCreate, so the null check only guards the earlier window.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.iv_idcard_back:  //身份证反面
                idcardType = "IDCardBack";
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.fl_layout:
                // Head photo chooser; popLeft is created in onCreate, so it is non-null here.
                popLeft.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.pai_image:
                // Despite the method name, selectSystemPicture starts the camera for the head
                // photo, and takePicture below opens the gallery.
                selectSystemPicture();  //系统自带照相
                break;
            case R.id.getImage:
                takePicture();
                break;
            case R.id.btn_quxiao:
                popLeft.dismiss();
                break;
        }
    }

    /**
     * 按钮下一步点击事件
     */
    private void nextButtonClickListener() {
        // Stores the typed name and phone first, so the no-argument AddKeYiRenYuanTask, which
        // reads them back from preferences, sends the current text.
        lingshouhuxingming = text_lingshouhuxingming.getText().toString().trim();
        lianxidianhua = tv_lianxidianhua.getText().toString().trim();
        edit.putString("lingshouhuxingming", lingshouhuxingming);
        edit.putString("lianxidianhua", lianxidianhua);
        edit.commit();
        //身份证图片
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        //身份证数据
        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String iDnumber = sharedPreferences.getString("IDnumber", "");
        String iDCardaddress = sharedPreferences.getString("IDCardaddress", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        //身份证信息齐全时先弹窗确认
        if (idCardFrondPath.length() != 0 && idCardBackPath.length() != 0 &&
                !"".equals(sex) && sex.length() != 0 &&
                !"".equals(nation) && nation.length() != 0 &&
                !"".equals(personName) && personName.length() != 0 &&
                !"".equals(iDnumber) && iDnumber.length() != 0 &&
                !"".equals(iDCardaddress) && iDCardaddress.length() != 0 &&
                !"".equals(effectiveDate) && effectiveDate.length() != 0 &&
                !("".equals(signDepart) | signDepart.length() == 0)) {
            showAttentionDialog();
        } else{
            // Opened from the detail screen: the update request is sent with the typed name, not
            // the OCR name.
            if("WuZhengDetailActivity".equals(flag)){
                if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                    Util.showToast(this,"经营者姓名不能为空");
                }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                    Util.showToast(this,"联系电话不能为空");
                }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                    Util.showToast(this,"一寸照片不能为空");
                }else{
                    AddKeYiRenYuanTask();
                }
            }else if("WuZhengDetail1Activity".equals(flag)){
                if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                    Util.showToast(this,"经营者姓名不能为空");
                }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                    Util.showToast(this,"联系电话不能为空");
                }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                    Util.showToast(this,"一寸照片不能为空");
                }else{
                    finish();
                }
            }else  if("WuZheng03Fragment".equals(flag)){
                if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                    Util.showToast(this,"经营者姓名不能为空");
                }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                    Util.showToast(this,"联系电话不能为空");
                }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                    Util.showToast(this,"一寸照片不能为空");
                }else{
                    AddunlicenseduserinfoTask();
                }

            }else{
                if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                    Util.showToast(this,"经营者姓名不能为空");
                }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                    Util.showToast(this,"联系电话不能为空");
                }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                    Util.showToast(this,"一寸照片不能为空");
                }else{
                    // Any other flag moves to the detail screen, passing the same flag and an
                    // empty customer id.
                    Intent intent = new Intent(this, WuZhengDetail1Activity.class);
                    intent.putExtra("flag",flag);
                    intent.putExtra("customerid","");
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * 弹出弹窗
     */
    private void showAttentionDialog() {
        // Shows the values as displayed, so the name includes the sex suffix and the ID number has
        // the spaced 6-8-4 grouping.
        List<String> msgList = new ArrayList<>();
        msgList.add(tv_name.getText().toString());
        msgList.add(tv_idnumber.getText().toString());
        msgList.add(tv_address.getText().toString());
        new CommonDialog.Builder(WuZhengZhengJianActivity.this, 2, true).
                setTitle("身份有误将影响延续结果，请确认！").
                setMessage2(msgList).
                setPositiveButton("确定无误", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation, the same three checks run again for each flag; the
                        // detail flag sends the update request and the WuZheng03Fragment flag
                        // sends the add request, both through the OCR-based variant of
                        // AddKeYiRenYuanTask.
                        if("WuZhengDetailActivity".equals(flag)){
                            if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                                Util.showToast(WuZhengZhengJianActivity.this,"经营者姓名不能为空");
                            }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                                Util.showToast(WuZhengZhengJianActivity.this,"联系电话不能为空");
                            }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                                Util.showToast(WuZhengZhengJianActivity.this,"一寸照片不能为空");
                            }else{
                                AddKeYiRenYuanTask("1");
                            }
                        }else if("WuZhengDetail1Activity".equals(flag)){
                            if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                                Util.showToast(WuZhengZhengJianActivity.this,"经营者姓名不能为空");
                            }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                                Util.showToast(WuZhengZhengJianActivity.this,"联系电话不能为空");
                            }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                                Util.showToast(WuZhengZhengJianActivity.this,"一寸照片不能为空");
                            }else{
                                // Finishes and posts type 3, which the three subscribers on other
                                // open screens use to close them as well.
                                finish();
                                EventBus.getDefault().post(new EventModel(3));
                            }
                        }else if("WuZheng03Fragment".equals(flag)){
                            if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                                Util.showToast(WuZhengZhengJianActivity.this,"经营者姓名不能为空");
                            }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                                Util.showToast(WuZhengZhengJianActivity.this,"联系电话不能为空");
                            }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                                Util.showToast(WuZhengZhengJianActivity.this,"一寸照片不能为空");
                            }else{
                                AddKeYiRenYuanTask("2");
                            }
                        }else{
                            if("".equals(text_lingshouhuxingming.getText().toString().trim())){
                            Util.showToast(WuZhengZhengJianActivity.this,"经营者姓名不能为空");
                        }else if("".equals(tv_lianxidianhua.getText().toString().trim())){
                            Util.showToast(WuZhengZhengJianActivity.this,"联系电话不能为空");
                        }else if("".equals(sharedPreferences.getString("headPicturePathUrl",""))){
                            Util.showToast(WuZhengZhengJianActivity.this,"一寸照片不能为空");
                        }else{
                            Intent intent = new Intent(WuZhengZhengJianActivity.this, WuZhengDetail1Activity.class);
                            intent.putExtra("flag",flag);
                            intent.putExtra("customerid","");
                            startActivity(intent);
                        }
                        }
                    }
                }).
                setNegativeButton("返回修改", new View.OnClickListener() {
                    // The negative button takes no action of its own, leaving all entered data as
                    // it is for editing.
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

    }

    /**
     * 弹出弹窗
     */
    private void showAttentionDialogNew(final String dialogStr) {
        // Single-button information dialog whose button handler takes no further action.
        new CommonDialog.Builder(WuZhengZhengJianActivity.this, 1, false).
                setTitle("提示").
                setMessage(dialogStr).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void idcardBackRecognition() {
        // Camera capture for the back side. It writes to a fresh UUID file in photoDir, shared
        // through the FileProvider authority "<package>.provider"; that authority must match the
        // provider declared for the app or getUriForFile throws.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            photoFileName = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, photoFileName);
            Uri uriForFile = FileProvider.getUriForFile(this, getApplicationContext().
                    getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            intent.putExtra("orientation", 0);
            // The result returns under REQUEST_CODE_SYSTEM and is cropped by cutOutPicture, which
            // reads photoFile, so photoFile must not change before the camera returns.
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes this screen only for type 3, the event posted after a successful submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel eventModel) {
        if(3==eventModel.getType()){
            this.finish();
        }
    }

    private void idcardFrondRecognition() {
        // Same capture steps as the back side; which side is meant is carried by idcardType, not
        // by this method.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            photoFileName = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, photoFileName);
            Uri uriForFile = FileProvider.getUriForFile(this, getApplicationContext().
                    getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result returns before super is called, leaving photoFile,
        // photoFileName and idcardType unchanged for the next try.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Two-step chains: ID camera goes REQUEST_CODE_SYSTEM then PHOTORESOULT; ID gallery goes
        // PHOTOHRAPH then PHOTORESOULT; head camera goes PHOTOHRAPH1 then PHOTORESOULT1; head
        // gallery goes PHOTOZOOM then PHOTORESOULT1.
        switch (requestCode) {
            case PHOTOHRAPH: //从相册选择身份证图片
                selectPictureInSystem(data);
                break;
            case PHOTOZOOM: //选择系统图库图片作为头像
                selectPictureInSystem1(data);
                break;
            case PHOTOHRAPH1:
                takePictureMethod1();//拍摄头像后开始截取
                break;
            case PHOTORESOULT1: //截取头像后的处理回调
                handleResult1(data);
                break;
            case PHOTORESOULT: //截取身份证后的处理回调
                handleResult(data);
                break;
            //拍摄完照片开始截取
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }




    //处理系统相册中的图片
    private void selectPictureInSystem(Intent data) {
        // A null result intent from the gallery ends the flow without cropping.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        // Durban takes file paths, so the picked content Uri is turned into a path string first.
        String path = MiPictureHelper.getPath(this, uri);
        // Crops to the 1346:850 ratio; the 2019x1275 size cap is exactly 1.5 times those numbers,
        // so the cap keeps the same ratio.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(path)
                .aspectRatio(1346, 850)
                .start();
    }

    private void handleResult(Intent data) {
        // The uncropped capture is deleted before the null check, so it goes even when the crop
        // returns no data; after a gallery pick the name refers to a file the picker never wrote.
        MLog.i("filePath","WuZhengZhengJianActivity--"+photoDir.getPath() + "/"+photoFileName);
        EncryptDemo.delFile(photoDir.getPath() + "/"+photoFileName);
        if (data == null) {
            return;
        }
        // The first entry of Durban's result is taken as the cropped image; a result with an empty
        // list would throw here.
        ArrayList<String> pathList = Durban.parseResult(data);
        String filePath = pathList.get(0);
        // Front crops go to the front view and to OCR with side "front"; anything else goes to the
        // back view with side "back". OCR and the upload then run at the same time and both write
        // through the shared editor.
        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(filePath, 1);
            recIDCard("front", filePath);//正面,文件路径
            edit.putString("IDCardFrondPath", filePath);
        } else {
            setPictureIntoView(filePath, 0);
            recIDCard("back", filePath);//反面
            edit.putString("IDCardBackPath", filePath);
        }
        edit.commit();
        upLoadPicture(filePath, idcardType);
    }

    //拍好照片后截取照片
    private void cutOutPicture() {
        // Crops the raw camera capture in photoFile with the same 1346:850 ratio and cap as the
        // gallery path, returning under PHOTORESOULT.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346, 850)
                .start();
    }

    /**
     * Maps idcardType to the server's picture type: "IDCardFront" gives "idcard_face", and any
     * other value, including an empty one, gives "idcard_back".
     */
    private String getPicType(String picType) {
        if ("IDCardFront".equals(picType)) {
            return "idcard_face";
        } else {
            return "idcard_back";
        }
    }

    //身份证照片上传
    private void upLoadPicture(final String filePath, final String picType) {
        // A crop output that has gone missing stops the upload with a toast asking for a new
        // capture.
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(filePath));
        // Seconds since the epoch as a string; a millisecond value of 12345678 gives "12345".
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        AppConfig.getInstance();
        Request<String> startRequest = NoHttp.createStringRequest(AppConfig.Url + "unlicensed-upload_pic", RequestMethod.POST);
        Map<String, String> map1 = new HashMap<>();
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        map1.put("pictype", getPicType(picType));
        // The JSON of the map is sent as app_data and also feeds the checksum, so app_data must be
        // sent exactly as serialised here.
        String appData = ConvertJson.simpleMapToJsonStr(map1);
        startRequest.add("file", fileBinary);
        startRequest.add("type", getPicType(picType));
        startRequest.add("app_data", appData.toString());
        startRequest.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        // Checksum is SHA-1 of the app secret, then the MD5 of app_data, then the seconds string,
        // joined with no separators.
        startRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + (MD5Util.toMD5(appData.toString())) + checkAppTime));
        AppConfig.getInstance();
        startRequest.add("AppKey", AppConfig.AppKey);
        // Queued with what = 1; the loading dialog opens on start and the callbacks below close
        // it.
        requestQueue.add(1, startRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String startBack = response.get().toString();
                    JSONObject startBackJsonObject = new JSONObject(startBack);
                    String message = startBackJsonObject.get("message").toString();
                    String code = startBackJsonObject.get("code").toString();
                    // On code "200" the server's url goes into pictureHeadInter, the same key the
                    // head upload writes, so the later upload wins; photo goes into frontAddress
                    // or backAddress, which the submit requests send.
                    if ("200".equals(code)) {
                        String url = startBackJsonObject.get("url").toString();
                        String photo = startBackJsonObject.get("photo").toString();
                        edit.putString("pictureHeadInter", url);
                        if ("IDCardFront".equals(picType)) {
                            edit.putString("frontAddress", photo);
                        } else {
                            edit.putString("backAddress", photo);
                        }
                        edit.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" clears every local Login row, opens the login screen and
                        // closes this one.
                        if("306".equals(startBackJsonObject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent=new Intent(WuZhengZhengJianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(WuZhengZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WuZhengZhengJianActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure shows an alert, then resets that side's image, path and
                // overlays, so the completeness check on the next button fails until the side is
                // redone.
                alertText("提示", "上传错误！");
                if ("IDCardFront".equals(picType)) {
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
                // onFinish cancels the dialog again after success or failure; the earlier cancel
                // calls cover the case where the dialog was already dismissed.
                dialogLoading.cancel();
            }
        });
    }

    private void setPictureIntoView(String photoPath, int idcardFrond) {
        // The int parameter hides the idcardFrond field, hence this. for the views: 1 selects the
        // front view, any other value the back view.
        Glide.with(this).load(photoPath).fitCenter().into(idcardFrond == 1 ? this.idcardFrond : this.idcardBack);
        // Hiding the overlay and camera icon for the filled side reveals the loaded image.
        if (1 == idcardFrond) {
            frondView.setVisibility(View.GONE);
            frondCamera.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            backCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 解析身份证照片
     *
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // Builds the OCR request for one side with direction detection on; quality 20 on the 0-100
        // scale favours request time over image quality.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // A front result is only kept when the detected direction is 0; any other
                    // direction leaves stored data unchanged and asks for a new image.
                    if ("front".equals(idCardSide)) { //正面需方向正确才保存识别结果
                        if (result.getDirection() == 0) {
                            MLog.i("personName", result.getName().getWords());
                            ll_front_message.setVisibility(View.VISIBLE);
                            tv_sex.setText(result.getGender().getWords());
                            // The name field overwrites whatever the user typed, and the stored
                            // personName then takes priority when the form is restored.
                            tv_name.setText(result.getName().getWords() + "  (" + result.getGender().getWords() + ")");
                            tv_idnumber.setText(getIDcardNumber(result.getIdNumber().getWords()));
                            tv_address.setText(result.getAddress().getWords());
                            edit.putString("personName", result.getName().getWords());
                            text_lingshouhuxingming.setText(result.getName().getWords());
                            edit.putString("IDnumber", result.getIdNumber().getWords());
                            edit.putString("IDCardaddress", result.getAddress().getWords());
                            edit.putString("sex", result.getGender().getWords());
                            // Ethnicity and birthday are only written when the SDK returns them;
                            // the other front fields are read without a null check.
                            if (result.getEthnic().getWords() != null) {
                                edit.putString("nation", result.getEthnic().getWords());
                                tv_mingzu.setText(result.getEthnic().getWords());
                            }
                            if(result.getBirthday()!=null){
                                edit.putString("birthday",result.getBirthday().toString());
                            }
                        } else {
                            Toast.makeText(WuZhengZhengJianActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Back-side results are stored without a direction check. The two dates go
                        // through cutoutString, so "12345678" and "87654321" become "1234.56.78 -
                        // 8765.43.21".
                        edit.putString("signDepart", result.getIssueAuthority().getWords());
                        String words = result.getSignDate().getWords();
                        String singWordsDateString = cutoutString(words);
                        String words1 = result.getExpiryDate().getWords();
                        String datetr = cutoutString(words1);
                        edit.putString("effectiveDate", singWordsDateString + " - " + datetr);
                        tv_singdepartment.setText(result.getIssueAuthority().getWords());
                        tv_effective_Date.setText(singWordsDateString + " - " + datetr);
                    }
                    // One commit covers the whole result, so partly filled OCR data is never
                    // written on its own.
                    edit.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any OCR error shows a dialog whose confirm button clears that side; the stored
                // path stays until the user confirms.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    /**
     * 显示错误信息Dialog
     * @param idCardSide
     */
    private void showErrorMessageDialog(final String idCardSide) {
        // The message asks whether the right side was used, based on the side passed to recIDCard.
        String messageStr = "";
        if ("front".equals(idCardSide)) {
            messageStr = "识别出错！请确认是身份证正面吗？";
        } else {
            messageStr = "识别出错！请确认是身份证背面吗？";
        }
        new CommonDialog.Builder(this, 1, false).
                setTitle("提示").
                setMessage(messageStr).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the same state as an upload failure: the image, its saved path
                        // and the overlay visibility for that side.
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
                }).show();
    }

    private void initData() {
        // Repeats the display part of initView, filling the recognised-data views from
        // preferences.
        String personName = setPersionName();//姓名拼接
        String iDnumber = sharedPreferences.getString("IDnumber", "");
        String iDCardaddress = sharedPreferences.getString("IDCardaddress", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        tv_sex.setText(sharedPreferences.getString("sex", ""));
        tv_mingzu.setText(sharedPreferences.getString("nation", ""));
        tv_name.setText(personName);
        tv_idnumber.setText(getIDcardNumber(iDnumber));
        tv_address.setText(iDCardaddress);
        tv_singdepartment.setText(signDepart);
        tv_effective_Date.setText(effectiveDate);
    }

    /**
     * Groups an 18-character ID number as 6, 8 and 4 characters separated by two spaces:
     * "ABCDEFGHIJKLMNOPQR" becomes "ABCDEF  GHIJKLMN  OPQR". Any other length gives an empty
     * string.
     */
    private String getIDcardNumber(String idNumber) {
        if (idNumber.length() == 18) {
            String substring = idNumber.substring(0, 6);
            String substring1 = idNumber.substring(6, 14);
            String substring2 = idNumber.substring(14);
            return substring + "  " + substring1 + "  " + substring2;
        }
        return "";
    }

    /**
     * 姓名拼接
     *
     * @return
     */
    private String setPersionName() {

        // With no stored sex only the name is returned; otherwise the result is "name  (sex)" with
        // two spaces before the bracket.
        if ("".equals(sharedPreferences.getString("sex", ""))) {
            return sharedPreferences.getString("personName", "");
        }
        return sharedPreferences.getString("personName", "") + "  (" + sharedPreferences.getString("sex", "") + ")";
    }

    private String cutoutString(String words) {
        // Only 8-character values are treated as yyyyMMdd and split 4-2-2 with dots; any other
        // length, such as a non-numeric term, is returned unchanged.
        if(words.length()!=8){
            return words;
        }
        String res = "";
        if (words.length() != 0) {
            res = words.substring(0, 4) + "." + words.substring(4, 6) + "." + words.substring(6);
            return res;
        } else {
            return res;
        }
    }

    /**
     * 提示
     *
     * @param title
     * @param message
     */
    private void alertText(final String title, final String message) {
        // Posts to the UI thread so it can be called from a network callback; the shared builder
        // is refilled on each call, so a second alert replaces the first one's text.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a refusal shows a long toast naming the
        // permission and nothing is asked again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        } else {
            Toast.makeText(getApplicationContext(), "需要" + Manifest.permission.READ_PHONE_STATE, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // True only for the MEDIA_MOUNTED state; a read-only mount also counts as unavailable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; queued requests are then cancelled so their callbacks
        // do not run against the closing screen.
        super.onBackPressed();
        requestQueue.cancelAll();//取消所有请求
        requestQueue.stop();
    }


    /**
     * ID card chooser popup and its inflated view. The button fields below are shared with the
     * head popup: popLeft runs after this popup is built, so the fields end up pointing at the
     * head popup's buttons.
     */
    private PopupWindow popupWindow;
    private View selectView;
    private LinearLayout layout_pop_close;
    private Button pai_image;
    private Button getImage;
    private Button btn_quxiao;

    /**
     * 拍照还是相册选择
     */
    private void initPopuStyle() {
        // Acts as a toggle: a visible popup is closed, otherwise a new full-screen popup is built.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = this.getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = (Button) selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            // Full-screen window with a translucent background; setting a background together with
            // outside-touchable and focusable lets a tap outside the content close it.
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);//设置弹出消失的动画
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); //设置点击其他的时候消失
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The layout_left_close area of the layout also closes the popup.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Builds the chooser and then attaches its listeners; initPopuListener reads selectView, so
     * the build must come first.
     */
    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    private void initPopuListener() {
        // The camera button starts the front or back capture according to idcardType, which the ID
        // image tap set.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("IDCardFront".equals(idcardType)){
                    idcardFrondRecognition();
                }else{
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        // The gallery button sets a new photoFileName and photoFile first, so the later delete in
        // handleResult targets a fresh name rather than an older capture.
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uuid = UUID.randomUUID().toString();
                photoFileName = uuid + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, photoFileName);
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Gallery pick under PHOTOHRAPH; onActivityResult sends it to
                // selectPictureInSystem, then on to the ID card crop.
                startActivityForResult(i, PHOTOHRAPH);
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


    /*
     * 头像的拍照/相册选择弹窗
     */
    private PopupWindow popLeft;
    private View layoutLeft;
    private FrameLayout headFrameLayout;
    private ImageView ivHead;

    /**
     * Builds the head-photo chooser from the same layout as the ID card chooser, but its three
     * buttons report to this activity's onClick, which starts the head photo flows.
     */
    private void popLeft() {
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = this.getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
            getImage = (Button) layoutLeft.findViewById(R.id.getImage);
            btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);
            getImage.setOnClickListener(this);
            pai_image.setOnClickListener(this);
            btn_quxiao.setOnClickListener(this);
            popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);//设置弹出消失的动画
            // Same window setup as the ID card chooser: a full-screen translucent background that
            // closes on an outside tap.
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); //设置点击其他的时候消失
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // Touches reported as ACTION_OUTSIDE also close the popup and are consumed; other
            // touches reach the popup normally.
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                         @Override
                         public boolean onTouch(View v, MotionEvent event) {
                             if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                 popLeft.dismiss();
                                 return true;
                             }
                             return false;
                         }
                     }
            );
        }
    }


    /**
     * Overlay and camera icon over the head frame, shown at start and hidden once a head photo is
     * cropped.
     */
    private View v_head_view;
    private ImageView iv_head_camera;

    private void handleResult1(Intent data) {
        // As with ID cards, the raw capture is deleted before the null check on the crop result.
        EncryptDemo.delFile(photoDir.getPath() + "/"+photoFileName);
        if (data == null) {
            return;
        }
        ArrayList<String> pathList = Durban.parseResult(data);
        // The first Durban result path is the cropped head photo; Glide loads it scaled to 500x500
        // for display only, while the file on disk keeps its cropped size.
        String picturePathHead = pathList.get(0);//头像地址
        Glide.with(this).load(picturePathHead).override(500, 500).into(ivHead);
        v_head_view.setVisibility(View.GONE);
        iv_head_camera.setVisibility(View.GONE);
        // The local path is stored so initView can show the photo again; the server reference used
        // by the next-button checks is only stored on upload success.
        edit.putString("headPicturePath", picturePathHead);
        edit.commit();
        executeUpload(picturePathHead);
    }


    private void executeUpload(String filePath) {
        // A missing crop output stops the upload with a toast.
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        AppConfig.getInstance();
        Request<String> startRequest = NoHttp.createStringRequest(AppConfig.Url + "unlicensed-upload_pic", RequestMethod.POST);
        Map<String, String> map1 = new HashMap<>();
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        // The picture type "photo" goes both into app_data, where it is covered by the checksum,
        // and into the form field "type".
        map1.put("type", "photo");
        FileBinary fileBinary = new FileBinary(new File(filePath));
        // Upload progress is reported to mOnUploadListener under what = 0.
        fileBinary.setUploadListener(0, mOnUploadListener);
        String appData = ConvertJson.simpleMapToJsonStr(map1);
        startRequest.add("file", fileBinary);
        startRequest.add("type", "photo");
        startRequest.add("app_data", appData.toString());
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        startRequest.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        startRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + (MD5Util.toMD5(appData.toString())) + checkAppTime));
        AppConfig.getInstance();
        startRequest.add("AppKey", AppConfig.AppKey);

        // Queued with what = 0; onStart shows the loading dialog, onFinish closes it.
        requestQueue.add(0, startRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask", "---onStart---");
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("fileUploadingTask", "---onStart---" + response.get().toString());
                    String startBack = response.get().toString();
                    JSONObject startBackJsonObject = new JSONObject(startBack);
                    String message = startBackJsonObject.get("message").toString();
                    // Code "200" stores the server url in pictureHeadInter and photo in
                    // headPicturePathUrl; the latter is the value all next-button paths require
                    // before they proceed.
                    if ("200".equals(startBackJsonObject.get("code").toString())) {
                        dialogLoading.cancel();
                        String url = startBackJsonObject.get("url").toString();
                        String photo = startBackJsonObject.get("photo").toString();
                        edit.putString("pictureHeadInter", url);
                        edit.putString("headPicturePathUrl", photo);
                        edit.commit();
                        Util.showToast(MainApplication.getInstance(), message);
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" clears the stored login, opens the login screen and finishes;
                        // any other non-200 code asks for a new head photo.
                        if ("306".equals(startBackJsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengZhengJianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Util.showToast(MainApplication.getInstance(), "头像上传出错，请重新拍照！");
                        }
                    }
                } catch (Exception e) {
                    dialogLoading.cancel();
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure shows the exception message in a new dialog and keeps the
                // head image and stored local path, so headPicturePathUrl stays as it was.
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(WuZhengZhengJianActivity.this);
                alertDialog.setTitle(R.string.request_failed);
                alertDialog.setMessage(response.getException().getMessage());
                alertDialog.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alertDialog.show();
            }

            @Override
            public void onFinish(int what) {
                MLog.i("fileUploadingTask", "---onFinish---");
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Logs upload start, cancel, finish and error through MLog with string resources; progress
     * values are ignored.
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {
            MLog.i(R.string.upload_start);
        }

        @Override
        public void onCancel(int what) {
            MLog.i(R.string.upload_cancel);
        }

        @Override
        public void onProgress(int what, int progress) {
        }

        @Override
        public void onFinish(int what) {
            MLog.i(R.string.upload_succeed);
        }

        @Override
        public void onError(int what, Exception exception) {
            MLog.i(R.string.upload_error);
        }
    };

    private void takePicture() {
        // Gallery pick for the head photo under PHOTOZOOM; photoFileName and photoFile are renewed
        // first so the later delete targets a name the picker never writes.
        photoFileName = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(photoDir, photoFileName);
        Intent intent = new Intent(Intent.ACTION_PICK, null);//作用是跳转到android系统的图库，用以选择图片
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTOZOOM);
        popLeft.dismiss();
    }

    /**
     * Camera capture for the head photo into a fresh UUID file, returned under PHOTOHRAPH1 and
     * then cropped by takePictureMethod1 from photoFile.
     */
    private void selectSystemPicture() {
        Uri imageUri;
        //将拍摄的照片保存到photoFile文件中
        photoFileName = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(photoDir, photoFileName);
        imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTOHRAPH1);
        popLeft.dismiss();
    }

    //获取系统相册中图片后处理数据
    private void selectPictureInSystem1(Intent data) {
        // Reads the picked Uri without a null check on data, and resolves it with the
        // MiPictureHelper from this app's utils package rather than the one used for ID cards.
        Uri uri = data.getData();
        String path = com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper.getPath(this, uri);
        // Crops to a 1180:1640 ratio with a cap of the same size, returning under PHOTORESOULT1 to
        // handleResult1.
        Durban.with(this)
                .requestCode(PHOTORESOULT1)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180, 1640)
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(path)
                .aspectRatio(1180, 1640)
                .start();
    }

    //拍摄头像后截取照片
    private void takePictureMethod1() {
        // Crops the camera output in photoFile with the same 1180:1640 ratio and cap as the
        // gallery path.
        Durban.with(this)
                .requestCode(PHOTORESOULT1)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180, 1640)
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1180, 1640)
                .start();
    }
    /**
     * 添加经营者
     * 数据：加密方式
     */
    private void AddKeYiRenYuanTask() {
        // Builds the update request from stored preferences; the name is the typed
        // lingshouhuxingming saved by nextButtonClickListener, not the OCR name.
        Map<String, String> map1 = new HashMap<>();
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        map1.put("customerid", sharedPreferences.getString("customerid", ""));
        map1.put("customer_userid", sharedPreferences.getString("customer_userid", ""));
        map1.put("name", sharedPreferences.getString("lingshouhuxingming", ""));
        map1.put("sex", sharedPreferences.getString("sex", ""));
        map1.put("tel", sharedPreferences.getString("lianxidianhua", ""));
        map1.put("nation", sharedPreferences.getString("nation", ""));
        map1.put("birthdata", sharedPreferences.getString("birthday", ""));
        map1.put("idcard", sharedPreferences.getString("IDnumber", ""));
        map1.put("card_address", sharedPreferences.getString("IDCardaddress", ""));
        map1.put("agencies", sharedPreferences.getString("signDepart", ""));
        map1.put("val_date", sharedPreferences.getString("effectiveDate", ""));
        map1.put("longitude", sharedPreferences.getString("longitude", ""));
        map1.put("latitude", sharedPreferences.getString("latitude", ""));
        // url_head, idcard_face, idcard_back and photo are server references stored by successful
        // uploads; a failed or skipped upload leaves them empty.
        map1.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        map1.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        map1.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        map1.put("photo", sharedPreferences.getString("headPicturePathUrl", ""));
        map1.put("type", "3");
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map1);
        AppConfig.getInstance();
        // app_data travels as a GET parameter and is signed the same way as the uploads: SHA-1 of
        // the secret, MD5 of app_data and the seconds string.
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "unlicensed-update_unlicensed", RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + (MD5Util.toMD5(appData.toString())) + checkAppTime));
        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // On code "200" this screen finishes and posts type 3, which closes other
                    // screens that subscribe to EventModel.
                    if ("200".equals(code)) {
                        Util.showToast(MainApplication.getInstance(), message);
                        finish();
                        EventBus.getDefault().post(new EventModel(3));
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" means the session is no longer accepted: local Login rows are
                        // cleared and the login screen opens.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Turns the failure into a toast by exception type and logs the exception text.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public void exceptionMsg(Exception exception, String msg) {
        // The first matching type wins; unmatched exceptions are logged with the caller's tag in
        // msg and shown as an unknown error.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加非持证人员信息
     * 数据：加密方式
     */
    private void AddunlicenseduserinfoTask() {
        // Add request for a person without ID data: name and phone come straight from the input
        // fields, the ID fields are sent blank, and only the uploaded image references are taken
        // from preferences.
        Map<String, String> map1 = new HashMap<>();
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        map1.put("customerid", sharedPreferences.getString("customerid", ""));
        map1.put("name", text_lingshouhuxingming.getText().toString());
        map1.put("tel", tv_lianxidianhua.getText().toString().trim());
        map1.put("sex", "");
        map1.put("nation", "");
        map1.put("birthdata", "");
        map1.put("idcard", "");
        map1.put("card_address", "");
        map1.put("agencies", "");
        map1.put("val_date", "");
        map1.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        map1.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        map1.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        map1.put("photo", sharedPreferences.getString("headPicturePathUrl", ""));

        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map1);
        AppConfig.getInstance();
        // Same signing and transport steps as the update request; only the endpoint and the map
        // contents differ.
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "unlicensed-add_unlicensed_user_info", RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + (MD5Util.toMD5(appData.toString())) + checkAppTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Success closes this screen and posts type 3 for the other subscribers, as
                    // the update request does.
                    if ("200".equals(code)) {
                        Util.showToast(MainApplication.getInstance(), message);
                        finish();
                        EventBus.getDefault().post(new EventModel(3));
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * 添加非持证人员信息
     * 无证下一步调用这个接口
     * 数据：加密方式
     */
    private void AddKeYiRenYuanTask(String updataCode) {
        // Variant used after the confirmation dialog: "1" picks the update endpoint and any other
        // value the add endpoint, with the same map in both cases.
        String KeYiRenYuan_URL = "";
        Map<String, String> map1 = new HashMap<>();
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        map1.put("customerid", sharedPreferences.getString("customerid", ""));
        map1.put("customer_userid", sharedPreferences.getString("customer_userid", ""));
        // Here the name is the OCR-read personName, so the typed name is only sent on the paths
        // that skip the dialog.
        map1.put("name", sharedPreferences.getString("personName", ""));
        map1.put("sex", sharedPreferences.getString("sex", ""));
        map1.put("tel", sharedPreferences.getString("lianxidianhua", ""));
        map1.put("nation", sharedPreferences.getString("nation", ""));
        map1.put("birthdata", sharedPreferences.getString("birthday", ""));
        map1.put("idcard", sharedPreferences.getString("IDnumber", ""));
        map1.put("card_address", sharedPreferences.getString("IDCardaddress", ""));
        map1.put("agencies", sharedPreferences.getString("signDepart", ""));
        map1.put("val_date", sharedPreferences.getString("effectiveDate", ""));
        map1.put("longitude", sharedPreferences.getString("longitude", ""));
        map1.put("latitude", sharedPreferences.getString("latitude", ""));
        map1.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        map1.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        map1.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        map1.put("photo", sharedPreferences.getString("headPicturePathUrl", ""));
        map1.put("type", "3");
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map1);
        // The endpoint is chosen after app_data is built, so the checksum does not depend on which
        // endpoint is used.
        if("1".equals(updataCode)){
            AppConfig.getInstance();
            KeYiRenYuan_URL = AppConfig.Url + "unlicensed-update_unlicensed";
        }else{
            AppConfig.getInstance();
            KeYiRenYuan_URL = AppConfig.Url + "unlicensed-add_unlicensed_user_info";
        }
        Request<String> request = NoHttp.createStringRequest(KeYiRenYuan_URL, RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + (MD5Util.toMD5(appData.toString())) + checkAppTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Only this variant sets the static AppConfig.wuzheng flag on success,
                        // before finishing and posting type 3.
                        AppConfig.wuzheng =true;
                        Util.showToast(MainApplication.getInstance(), message);
                        finish();
                        EventBus.getDefault().post(new EventModel(3));
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" clears the stored login and returns to the login screen, as
                        // in the other requests.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures are reported through exceptionMsg and logged; the entered
                // data stays in preferences, so the user can submit again.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
