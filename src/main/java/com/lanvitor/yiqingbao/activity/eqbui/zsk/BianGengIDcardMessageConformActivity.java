/*
 * Collects and confirms a person's identity-card details for a change or continuation flow, then
 * either returns to the caller or moves on to BianGengImageActivity. Fields are filled from intent
 * extras when flag is "6", otherwise from the "eqb" SharedPreferences, which every step reads and
 * writes under fixed keys. For each card side the user photographs or picks an image from a bottom
 * popup; the result is cropped with Durban, shown, read by Baidu OCR into the form, and uploaded
 * with NoHttp. The popup must be built in onCreate before the side buttons are tapped, and
 * idcardType plus photoFile must be set before the camera or gallery returns, because
 * onActivityResult relies on both. On confirm the form is written back to preferences and
 * validated before any navigation.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.Manifest;
import android.app.Activity;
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
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BianGengImageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.wheel.view.BirthDateDialog;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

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

public class BianGengIDcardMessageConformActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the system camera capture; onActivityResult sends this result to
     * cutOutPicture, which crops photoFile.
     */
    private static final int REQUEST_CODE_SYSTEM = 0x67;
    private static final int REQUEST_CODE_CAMERA = 0x66;
    /**
     * Request code handed to Durban for the crop screen; its result reaches handleResult, which
     * shows, recognises and uploads the cropped image.
     */
    private static final int PHOTORESOULT = 0x68;
    /**
     * On RESULT_OK, onActivityResult passes intentCome back as this activity's result and finishes
     * for this code.
     */
    private static final int CHANGETYPE = 0X69;
    //----------调取相冊----------------
    public final static String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery pick started from the popup; its result goes to
     * selectPictureInSystem for cropping.
     */
    public static final int PHOTOHRAPH = 1;
    //图片路徑
    public static  String path = "/eqb/photo/idcard"+ DateUtils.month()+"/";
    //图片保存目录
    private File photoDir = new File(Environment.getExternalStorageDirectory(), BianGengIDcardMessageConformActivity.path);
    //调用照相机返回图片文件
    private File photoFile;
    // 弹出框
    private AlertDialog.Builder alertDialog;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Taken from the first stored Login row; stays empty when no row exists and is sent as-is in
     * the upload's app_data.
     */
    private String session = "";
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private File imageFile;
    /**
     * File name of the most recent raw capture; handleResult deletes photoDir/path2 once a crop
     * result arrives.
     */
    private String path2 = "";
    private LocationClient locationClient;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;

    private String detail_id;
    /**
     * The value "skip" hides both photo sections and the address block, and switches confirmation
     * to judgementValueBySkip.
     */
    private String skip;
    @BindView(R.id.ll_front_message)
    LinearLayout frontMessage;
    @BindView(R.id.ll_back_message)
    LinearLayout backMessage;
    @BindView(R.id.ll_address)
    LinearLayout addressLayout;
    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;
    @BindView(R.id.bt_next_change)
    Button nextChangeBtn;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_idnumber)
    EditText tvIdnumber;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.tv_singdepartment)
    EditText tvSingdepartment;
    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.et_address)
    EditText currentAddress;
    @BindView(R.id.tv_effective_Date)
    TextView tvEffectiveDate;
    private TextView tv_sex;
    private TextView tv_mingzu;
    /**
     * All form state lives here under fixed keys; initData, showConformDialog, the OCR callback
     * and the upload callback read and write the same keys.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Button nextButton;
    /**
     * Either "IDCardFront" or "IDCardBack", set by the two side click handlers; the popup,
     * handleResult and upload use it to pick the side, and it survives recreation.
     */
    private String idcardType = "";
    /**
     * Read from the Constant.type extra with a default of 0; it chooses the image source in
     * initData and which confirm button initView shows.
     */
    private int comeType;
    private PopupWindow popupWindow;
    private View selectView;
    private LinearLayout layout_pop_close;
    private String contentType;
    private PopupWindow selectPop;
    private LinearLayout selectLayout;
    private TextView areaOwerShip;
    /**
     * Index order matches the stored codes: 2501 is entry 0, 2502 entry 1 and 2503 entry 2, in
     * both setAreaOwerShip and the radio listener.
     */
    private String[] selectStr = { "自有","长期租赁" , "无偿使用" };
    private Intent intentCome;
    private String province = "";
    /**
     * Filled from every Login row in onCreate; only the first row is read, for session and
     * province.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // State is restored before any view work, so a camera or crop result arriving after
        // recreation still knows its file and its card side.
        if (savedInstanceState != null) {
            String savedPhotoPath = savedInstanceState.getString("photoFile");
            if (savedPhotoPath != null) {
                photoFile = new File(savedPhotoPath);
            }
            idcardType = savedInstanceState.getString("idcardType", "");
        }
        // Pan mode keeps the focused field visible by shifting the window rather than resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_idcard_message_conform);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Registration lets other screens close this one through destoryIDCardMessageActivity;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The flag extra decides the action bar title here and, later, what the confirm dialog
        // does.
        flag=getIntent().getStringExtra("flag").toString().trim();
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_mingzu = (TextView) findViewById(R.id.tv_mingzu);
        if("5".equals(flag))
        {
            actionBar.setTitle("变更");
        }
        if("6".equals(flag)||"yanxu".equals(flag)){
            actionBar.setTitle("延续");
        }
        if("change".equals(flag))
        {
            actionBar.setTitle("变更");
        }
        // For flag "6" the form and both images are pre-filled from extras; non-empty ivFace and
        // ivBack also stop initData from overwriting them and relax validation.
        if ("6".equals(flag)){
            ivHead=getIntent().getStringExtra("ivHead");
            ivFace=getIntent().getStringExtra("ivFace");
            ivBack=getIntent().getStringExtra("ivBack");
            mingzi=getIntent().getStringExtra("name");
            xiangbie=getIntent().getStringExtra("sex");
            mingzu=getIntent().getStringExtra("nation");
            sfz=getIntent().getStringExtra("idcard_number");
            dizhi=getIntent().getStringExtra("address");
            qfjg=getIntent().getStringExtra("agencies");
            yxri=getIntent().getStringExtra("val_date");
            Glide.with(this).load(ivFace).into(ivFrondPicture);
            Glide.with(this).load(ivBack).into(ivBackPicture);
            tvName.setText(mingzi);
            tv_sex.setText(xiangbie);
            tv_mingzu.setText(mingzu);
            tvIdnumber.setText(sfz);
            tvAddress.setText(dizhi);
            tvSingdepartment.setText(qfjg);
            tvEffectiveDate.setText(yxri);
        }


        // 请求队列
        requestQueue = NoHttp.newRequestQueue();
        // loading框
        dialogLoading = new HkDialogLoading(this);
        // 数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        // Reads the local login table; with no rows, session and province keep their empty
        // defaults.
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // 初始化控件
        initView();
        // 初始化数据
        if (ivFace.equals("")&&ivBack.equals("")){
            initData();
        }
        // 初始化监听器
        initListener();
        //申请权限
        applyPermiss();
        // 提示框
        showPromitDialog();
    }

    /**
     * 提示框
     */
    private void showPromitDialog() {
        // 提示框
        initPopuStyle();
        // 给提示框添加监听器
        initPopuListener();
    }

    /**
     * popup监听器
     */
    private void initPopuListener() {
        // 拍照
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The side chosen by the last section tap decides which capture method runs,
                // though both currently start the same camera flow.
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        // 打开相册
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 初始化图片名称
                String uuid = UUID.randomUUID().toString();
                path2 = uuid + ".jpg";
                //目录不存在则创建
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                //该照片的绝对路径
                photoFile = new File(photoDir, path2);
                // ACTION_PICK on the external image collection with the image MIME type opens a
                // gallery chooser; its Uri returns under PHOTOHRAPH.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOHRAPH);
                popupWindow.dismiss();
            }
        });
        // 取消
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 反面
     */
    private void idcardBackRecognition() {
        // Storage must be mounted, otherwise only a toast is shown and no capture starts.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            // A random UUID name avoids overwriting earlier captures in the shared directory.
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            //将file转换成uri
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            //跳转到调用系统相机
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("orientation", 0);
            // The full-size image is written to photoFile instead of being returned in the intent,
            // so cutOutPicture reads it from disk.
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 正面
     */
    private void idcardFrondRecognition() {
        // Same capture flow as the back side; when storage is not mounted this method does nothing
        // and shows no message.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            //将file转换成uri
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            //跳转到调用系统相机
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }
    }

    // 设置样式
    private void initPopuStyle() {
        // Toggles: an already showing popup is dismissed, otherwise a new popup and view are
        // built; onCreate calls this once, so the build branch runs then.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // selectView is kept as a field so initPopuListener can find the popup's buttons.
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            // 弹出的view
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 进入退出的动画
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            //设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            //为了避免部分机型不显示
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);// 设置popupwindow可点击
            popupWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击
            popupWindow.setFocusable(true);// 获取焦点
            // The dimmed area outside the menu closes the popup when tapped.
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
     * 监听器
     */
    private void initListener() {
        // 手机号码要设置格式
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The last argument is the number of characters just inserted, so only
                // single-character typing is reformatted; setText below replaces the whole text,
                // which arrives with a larger count and does not re-enter this branch.
                if (i2 == 1) {
                    int length = s.length();
                    // Eleven digits plus two double-space separators make 15 characters, so a 16th
                    // character is rejected with a toast.
                    if (length < 16) {
                        String phoneEdittext;
                        // After the 3rd digit two spaces are appended, giving for example "138  ";
                        // the cursor is moved to the end because setText resets it.
                        if (length == 3) {
                            phoneEdittext = s + "  ";
                            phoneEdit.setText(phoneEdittext);
                            phoneEdit.setSelection(phoneEdit.getText().toString().length());
                        } else if (length == 9) {
                            phoneEdittext = s + "  ";
                            phoneEdit.setText(phoneEdittext);
                            phoneEdit.setSelection(phoneEdit.getText().toString().length());
                        }
                    } else {
                        Toast.makeText(BianGengIDcardMessageConformActivity.this, "手机号码格式有误！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void destoryIDCardMessageActivity(EventModel event) {
        // Any event whose type is not 0 closes this screen; the handler runs on the main thread.
        if (event.getType() != 0) {
            this.finish();
        }

    }

    /**
     * 申请权限
     */
    private void applyPermiss() {
        // Permission is requested only when it is missing; on older platforms it is already
        // granted and nothing is asked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }


    @Override
    public void onBackPressed() {
        // Pending uploads are cancelled and the queue is stopped; the queue is not restarted, so
        // this only suits the activity going away.
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 从本地存储恢复已填写的数据
     */
    private void initData() {
        // Each key defaults to an empty string, so a first visit leaves every field blank.
        String personName = setPersionName();
        String IDcardNumber = sharedPreferences.getString("IDnumber", "");
        String addressInter = sharedPreferences.getString("address", "");
        String singdepartment = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        String peron_phone = sharedPreferences.getString("phoneNumber", "");
        String areaowership = sharedPreferences.getString("sitePerssion", "");
        String currentDizhi = sharedPreferences.getString("currentAddress", "");
        String frontPath, backPath;
        // For COMETYPE the images come from the server, as the URL prefix saved by a successful
        // upload followed by the stored photo path; otherwise the locally saved cropped-file paths
        // are used.
        if (Constant.COMETYPE == comeType) {
            frontPath = sharedPreferences.getString("pictureHeadInter", "") + sharedPreferences.getString("frontAddress", "");
            backPath = sharedPreferences.getString("pictureHeadInter", "") + sharedPreferences.getString("backAddress", "");
        } else {
            frontPath = sharedPreferences.getString("IDCardFrondPath", "");
            backPath = sharedPreferences.getString("IDCardBackPath", "");
        }

        tv_sex.setText(sharedPreferences.getString("sex", ""));
        tv_mingzu.setText(sharedPreferences.getString("nation", ""));
        tvName.setText(personName);
        tvIdnumber.setText(IDcardNumber);
        tvAddress.setText(addressInter);
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tvSingdepartment.setText(singdepartment);
        tvEffectiveDate.setText(effectiveDate);
        // The stored number has its double spaces removed; the watcher sees a multi-character
        // change here and does not add them back.
        phoneEdit.setText(recoverPhone(peron_phone));
        phoneEdit.setSelection(phoneEdit.getText().length());
        // The stored ownership code is turned back into its label; an unknown or missing code
        // shows an empty label.
        areaOwerShip.setText(setAreaOwerShip(areaowership));
        currentAddress.setText(currentDizhi);
        // An empty path leaves the placeholder drawable in the image view.
        if (!"".equals(frontPath)) {
            setPicture(frontPath, 1);
        }

        if (!"".equals(backPath)) {
            setPicture(backPath, 2);
        }
    }

    private String setPersionName() {
        return sharedPreferences.getString("personName", "");
    }

    private String setAreaOwerShip(String ownerShip) {
        String result = "";
        // Codes 2501, 2502 and 2503 map to selectStr entries 0, 1 and 2; anything else, including
        // an empty string, gives "".
        if ("2501".equals(ownerShip)) {
            result = selectStr[0];
        } else if ("2502".equals(ownerShip)) {
            result = selectStr[1];
        } else if ("2503".equals(ownerShip)) {
            result = selectStr[2];
        }
        return result;
    }

    /**
     * 经纬度
     */
    private void initMapLocation() {
        // 弹出dialog
        dialogLoading.show();
        MyLocationListener myLocationListener = new MyLocationListener();
        // 初始化地位管家
        locationClient = new LocationClient(this);
        // 注册监听器
        locationClient.registerLocationListener(myLocationListener);
        // 获得配置
        LocationClientOption locationClientOption = new LocationClientOption();
        // 设置坐标类型
        locationClientOption.setCoorType("bd09ll");
        // 设置频率
        locationClientOption.setScanSpan(100);
        // 类型
        locationClientOption.setAddrType("all");
        // gps打开
        locationClientOption.setOpenGps(true);
        // 得到定位自描述
        locationClientOption.setIsNeedLocationDescribe(true);
        // 获取位置
        locationClientOption.setIsNeedAddress(true);
        // 设置配置
        locationClient.setLocOption(locationClientOption);
        // 开启定位
        locationClient.start();
    }

    // 正面
    @OnClick(R.id.ll_front_message)
    public void takePictureFroFrond() {
        // The side is recorded before the popup opens, so the capture or gallery result is applied
        // to the front image.
        idcardType = "IDCardFront";
        // 弹出框
        if (popupWindow != null && !popupWindow.isShowing()) {
            // nextButton only supplies the window to attach to; nothing happens if the popup is
            // missing or already showing.
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //判断是否有sdcard
    public boolean hasSdcard() {
        // True only when external storage is mounted for reading and writing.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the raw-photo path and the side are saved; form fields survive through
        // SharedPreferences instead.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
        outState.putString("idcardType", idcardType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @OnClick(R.id.ll_back_message)
    public void talePictureForBack() {
        // Marks the back side before the popup opens, so the shared capture and gallery code treat
        // the result as the back image.
        idcardType = "IDCardBack";
        // 弹出框
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void setPicture(String pictureUriPath, int type) {
        // Type 1 loads into the front image view; every other value loads into the back one.
        if (type == 1) {
            Glide.with(this).load(pictureUriPath).fitCenter().into(ivFrondPicture);
        } else {
            Glide.with(this).load(pictureUriPath).fitCenter().into(ivBackPicture);
        }
    }

    private void initView() {
        intentCome = getIntent();
        // A missing Constant.type extra gives 0, which matches neither COMETYPE nor ADDTYPE only
        // if those constants differ from 0.
        comeType = intentCome.getIntExtra(Constant.type, 0);
        skip = intentCome.getStringExtra(Constant.skip);
        if ("skip".equals(skip)) {
            frontMessage.setVisibility(View.GONE);
            backMessage.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            // viewV is the divider bound further down; it follows the photo sections' visibility.
            viewV.setVisibility(View.GONE);
        } else {
            frontMessage.setVisibility(View.VISIBLE);
            backMessage.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            viewV.setVisibility(View.VISIBLE);
        }

        // This builder is reused by alertText for the upload failure message.
        alertDialog = new AlertDialog.Builder(this);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextChangeBtn.setOnClickListener(this);
        areaOwerShip = (TextView) findViewById(R.id.tv_area_owership);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select_layout);
        selectLayout.setOnClickListener(this);
        phoneEdit.performClick();

        // Both buttons lead to the same confirmation; only which one is visible depends on
        // comeType.
        if (Constant.COMETYPE == comeType || Constant.ADDTYPE == comeType) {
            nextChangeBtn.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextChangeBtn.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    //actionbar点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes the screen directly, without the request-queue cleanup done in
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both confirm buttons share one handler, and the ownership row opens the selection
            // popup.
            case R.id.bt_next_change:
                showConformDialog();
                break;
            case R.id.bt_next:
                showConformDialog();
                break;
            case R.id.ll_select_layout:
                selectPopu(view);
                break;
            default:
                break;
        }
    }

    //去除手机号码格式
    private String recoverPhone(String recoverPhone) {
        // Strips the double-space separators, so "138  1234  5678" becomes "13812345678".
        return recoverPhone.replace("  ", "");
    }

    // 显示是否需要对信息进行核对
    private void showConformDialog() {
        // Edited field values are written first; phone and current address are not stored here.
        editor.putString("personName", tvName.getText().toString().trim());
        editor.putString("IDnumber", tvIdnumber.getText().toString().trim());
        editor.putString("address", tvAddress.getText().toString().trim());
        editor.putString("sex", tv_sex.getText().toString().trim());
        editor.putString("nation", tv_mingzu.getText().toString().trim());

        editor.putString("birthdata", tvMessageBirthdata.getText().toString().trim());
        editor.putString("signDepart", tvSingdepartment.getText().toString().trim());
        editor.putString("effectiveDate", tvEffectiveDate.getText().toString().trim());
        // commit is synchronous, so the reads that follow see exactly the values just written.
        editor.commit();

        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String idcardNumber = sharedPreferences.getString("IDnumber", "");
        String addressInter = sharedPreferences.getString("address", "");
        String singdepartment = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        // 双录统一跳转
        if ("skip".equals(skip)) {
            judgementValueBySkip();
        } else {
            judgementValueByNormal(sex, nation, personName, idcardNumber, addressInter, singdepartment, effectiveDate);
        }
    }

    /**
     * 对信息进行判断，两张证件图片都已传入时跳过判断
     *
     * @param sex
     * @param nation
     * @param personName
     * @param idcardNumber
     * @param addressInter
     * @param singdepartment
     * @param effectiveDate
     */
    private void judgementValueByNormal(String sex, String nation, String personName, String idcardNumber, String addressInter, String singdepartment, String effectiveDate) {
        String message = "";
        // Fields are checked in a fixed order (sex, nation, name, number, address, validity,
        // authority) and the first empty one decides the message; each check applies only while at
        // least one of ivFace or ivBack is empty, so a fully pre-filled flag "6" form goes
        // straight to confirmation.
        if (("".equals(sex) || sex.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "性别未能识别成功，请重新拍摄身份证正面照!";
        } else if (("".equals(nation) || nation.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "民族未能识别成功，请重新拍摄身份证正面照!";
        } else if (("".equals(personName) || personName.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "姓名未能识别成功，请重新拍摄身份证正面照!";
        } else if (("".equals(idcardNumber) || idcardNumber.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "证号未能识别成功，请重新拍摄身份证正面照!";
        } else if (("".equals(addressInter) || addressInter.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "地址未能识别成功，请重新拍摄身份证正面照!";
        } else if (("".equals(effectiveDate) || effectiveDate.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "有效期限未能识别成功，请重新拍摄身份证背面照！";
        } else if (("".equals(singdepartment) | singdepartment.length() == 0) && (ivBack.equals("") || ivFace.equals(""))) {
                message = "签发机关未能识别成功，请重新拍摄身份证背面照！";
        } else {
            showAttentionDialog();
            return;
        }
        showAttentionDialogNew(message);
    }

    /**
     * 页面跳转过来判断
     */
    private void judgementValueBySkip() {
        String message = "";
        // A current address with no text, a phone that is empty or longer than the 15-character
        // formatted form, or an empty ownership label each stop with a message.
        if ("".equals(currentAddress.getText()) || currentAddress.getText().length() == 0) {
            message = "当前地址为空，请重新输入";
        } else if (phoneEdit.getText().length() == 0 || phoneEdit.getText().length() > 15) {
            message = "电话号码不可为空或输入格式有误";
        } else if (areaOwerShip.getText().length() == 0) {
            message = "场地权属不可为空，请选择！";
        } else {
            skipNextMethod();
            return;
        }
        showAttentionDialogNew(message);
    }

    /**
     * 显示错误消息对话框
     *
     * @param message
     */
    private void showAttentionDialogNew(String message) {
        // Shows the given message with a single OK button whose handler performs no extra action.
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 跳转提交方法
     */
    private void skipNextMethod() {
        // Opens a non-cancelable dialog built from tijiao_layout; its two buttons only show
        // toasts, the positive one prefixed with the text of editText6.
        android.support.v7.app.AlertDialog.Builder submmitReminderDialog = new android.support.v7.app.AlertDialog.Builder(this);
        // 给dialog赋值
        submmitReminderDialog.setTitle("提示");
        View dialog_view = getLayoutInflater().inflate(R.layout.tijiao_layout, null);
        final TextView et_username = (TextView) dialog_view.findViewById(R.id.editText6);
        submmitReminderDialog.setView(dialog_view);
        submmitReminderDialog.setCancelable(false);
        submmitReminderDialog.setPositiveButton("重新验证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(BianGengIDcardMessageConformActivity.this, et_username.getText().toString() + "重新验证", Toast.LENGTH_SHORT).show();
            }
        });
        submmitReminderDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(BianGengIDcardMessageConformActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        // 显示dialog
        submmitReminderDialog.show();
    }

    /**
     * Image and card values passed in for flag "6"; the empty defaults of ivFace and ivBack are
     * what let initData run and keep validation active.
     */
    private String ivFace="";
    private String ivBack="";
    private String mingzi="";
    private String xiangbie="";
    private String mingzu="";
    private String sfz="";
    private String dizhi="";
    private String qfjg="";
    private String yxri="";
    private String ivHead="";
    /**
     * Replaced in onCreate by the flag extra, which selects the title and the confirm action.
     */
    private String flag="";
    /**
     * 显示对话框
     */
    private void showAttentionDialog() {
        // The summary lists name, nation, card number and address; nation is read from
        // preferences, which showConformDialog has just committed.
        List<String> hintList = new ArrayList<>();
        hintList.add(tvName.getText().toString());
        hintList.add(sharedPreferences.getString("nation", ""));
        hintList.add(tvIdnumber.getText().toString());
        hintList.add(tvAddress.getText().toString());
        new CommonDialog.Builder(this, 2, true)
                .setTitle("身份有误将影响延续结果，请确认！")
                .setMessage(hintList).setPositiveButton("确定无误", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "yanxu" and "change" the caller gets back the intent it sent, with
                // RESULT_OK; the confirmed values travel through SharedPreferences, not through
                // extras.
                if("yanxu".equals(flag)){
                    setResult(RESULT_OK,getIntent());
                    finish();
                }else if ("change".equals(flag)){
                    setResult(RESULT_OK,getIntent());
                    finish();
                } else if("6".equals(flag))
                {
                    Intent intent = new Intent(BianGengIDcardMessageConformActivity.this, BianGengImageActivity.class);
                    intent.putExtra("ivHead",ivHead);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(BianGengIDcardMessageConformActivity.this, BianGengImageActivity.class);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                }
            }
        }).setNegativeButton("返回修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 显示电话号码错误对话框
     */
    private void showPhoneMessageDialog() {
        // Same single-button dialog as showAttentionDialogNew, with a fixed phone-number message.
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("电话号码不可为空或输入格式有误！").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    // 弹出popu
    private void selectPopu(View view) {
        // A new popup view is inflated on every tap, so the radio group starts with no selection
        // each time.
        View selectPopView = getLayoutInflater().inflate(R.layout.pop_layout, null);
        selectPopStyle(view, selectPopView);
        selectPopListener(selectPopView);
    }

    private void selectPopListener(View selectPopView) {
        // Tapping the surrounding area of the ownership popup closes it without changing the
        // selection.
        selectPopView.findViewById(R.id.ll_select_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPop.dismiss();
            }
        });

        RadioGroup radioGroup = (RadioGroup) selectPopView.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButtonId) {
                // Each option shows its label, stores its code (2501 to 2503) and closes the popup
                // through setSelectTextView.
                switch (radioButtonId) {
                    case R.id.rg_select_one:
                        setSelectTextView(selectStr[0]);
                        editor.putString("sitePerssion", "2501");
                        editor.commit();
                        break;
                    case R.id.rg_select_two:
                        setSelectTextView(selectStr[1]);
                        editor.putString("sitePerssion", "2502");
                        editor.commit();
                        break;
                    case R.id.rg_select_three:
                        setSelectTextView(selectStr[2]);
                        editor.putString("sitePerssion", "2503");
                        editor.commit();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Called only from the radio listener, after selectPop has been shown, so selectPop is
     * non-null here.
     */
    private void setSelectTextView(String content) {
        areaOwerShip.setText(content);
        selectPop.dismiss();
    }


    // 设置样式
    private void selectPopStyle(View parent, View selectPopView) {
        if (selectPop != null && selectPop.isShowing()) {
            selectPop.dismiss();
        } else {
            // A new full-screen popup is built around the just-inflated view, with the same dimmed
            // style as the photo popup.
            selectPop = new PopupWindow(selectPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 进入退出的动画
            selectPop.setAnimationStyle(R.style.popup_window_anim);
            //设置背景
            selectPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            //为了避免部分机型不显示
            selectPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        // Anchored to the tapped row's window and placed at the bottom centre.
        selectPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        /**
         * 只处理用户点击确定（RESULT_OK）后返回的结果
         */
        if (resultCode == Activity.RESULT_OK) {
            contentType = "";
            //调取相机返回
            switch (requestCode) {
                case PHOTOHRAPH:
                    selectPictureInSystem(data);
                    break;
                case REQUEST_CODE_SYSTEM:
                    // The raw camera file is in photoFile, so no intent data is needed for this
                    // request code.
                    cutOutPicture();
                    break;
                case PHOTORESOULT:
                    handleResult(data);
                    break;
                case CHANGETYPE:
                    setResult(RESULT_OK, intentCome);
                    finish();
                    break;
            }
        }
        // super is called for every result so fragments and libraries still receive their own
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 在系统中获得图片进行调用剪切
     *
     * @param data
     */
    private void selectPictureInSystem(Intent data) {
        // A null intent means nothing was picked, and the flow stops before cropping.
        if (data == null) {
            return;
        }

        //获取所选图片的路径
        String imgPath = MiPictureHelper.getPath(this, data.getData());

        // Crops at a fixed 1346:850 ratio, writes into photoDir and returns under PHOTORESOULT;
        // gallery images may be up to 2019 by 1275, camera images up to 1346 by 850.
        Durban.with(this)
                //设置请求码
                .requestCode(PHOTORESOULT)
                //状态栏颜色
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //工具栏颜色
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //设置最大选择的宽高
                .maxWidthHeight(2019, 1275)
                //底部导航栏颜色
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //设置压缩目录
                .outputDirectory(photoDir.getPath())
                //设置原图的路径
                .inputImagePaths(imgPath)
                //设置裁剪图像的宽高比
                .aspectRatio(1346, 850)
                //开始
                .start();
    }


    /**
     * 拍照后的图片进行剪切
     */
    private void cutOutPicture() {
        // Depends on photoFile being set before the camera opened, or restored in onCreate after
        // recreation.
        Durban.with(this)
                //设置请求码
                .requestCode(PHOTORESOULT)
                //状态栏颜色
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //工具栏颜色
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //设置最大选择的宽高
                .maxWidthHeight(1346, 850)
                //底部导航栏颜色
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //设置压缩目录
                .outputDirectory(photoDir.getPath())
                //设置原图的路径
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                //设置裁剪图像的宽高比
                .aspectRatio(1346, 850)
                //开始
                .start();
    }

    /**
     * 上传图片
     *
     * @param path 文件路径
     * @param type 做分类上传的标记
     */
    private void upLoadPicture(String path, final String type) {
        // 文件不存在则提示
        if (!new File(path).exists()) {
            // A missing file stops the upload with a toast and no request.
            Toast.makeText(BianGengIDcardMessageConformActivity.this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        //上传的文件
        final FileBinary file = new FileBinary(new File(path));

        // 获取到当前时间戳
        String strTime = System.currentTimeMillis() / 1000 + "";

        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig.getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);

        // Device id, app version and session are packed into one JSON string sent as app_data.
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(params);
        // The form field "type" is always "idcard"; the card side only decides which preference
        // key the response is stored under.
        request.add("type", "idcard");
        request.add("file", file);
        request.add("app_data", appData.toString());
        request.add("check_app_time", strTime);
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of the app_data JSON, then the
        // same timestamp, so it covers exactly the JSON and time sent.
        request.add("checksum", Utils.getSha1(com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + strTime));
        AppConfig.getInstance();
        request.add("AppKey", com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig.AppKey);


        // Queued with what=1; NoHttp calls onStart, then onSucceed or onFailed, then onFinish.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                // 显示loading框

                dialogLoading.show();

            }

            @Override
            public void onSucceed(int i, com.yanzhenjie.nohttp.rest.Response<String> response) {

                try {
                    String result = response.get().toString();
                    JSONObject data = new JSONObject(result);

                    String mess = data.get("message").toString();

                    //成功后保存图片地址
                    if ("200".equals(data.get("code").toString())) {
                        editor.putString("pictureHeadInter", data.get("url").toString());
                        if ("IDCardFront".equals(type)) {
                            editor.putString("frontAddress", data.get("photo").toString());
                        } else {
                            editor.putString("backAddress", data.get("photo").toString());
                        }
                        editor.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), mess);
                        // Code "306" clears all stored logins and sends the user to LoginActivity,
                        // closing this screen.
                        if ("306".equals(data.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(BianGengIDcardMessageConformActivity.this, LoginActivity.class);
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
            public void onFailed(int i, com.yanzhenjie.nohttp.rest.Response<String> response) {
                alertText("提示", "上传错误！");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int i) {
                // The loading dialog is cancelled here on every outcome, as well as in the success
                // and failure branches.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 提取剪切后的data，获得数据
     *
     * @param data 数据
     */
    private void handleResult(Intent data) {
        // The raw capture is deleted before the null check, so it is removed even when no crop
        // result came back.
        MLog.i("filePath", "BianGengIDcardMessageConformActivity--" + photoDir.getPath() + "/" + path2);
        //删除照相产生的图片文件
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
        if (data == null) {
            return;
        }

        // Durban returns a list of output paths; with one input image the first entry is the
        // cropped file.
        String path = Durban.parseResult(data).get(0);
        // 设置图片
        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(path, 1);
            // 身份证识别
            recIDCard("front", path);
            editor.putString("IDCardFrondPath", path);
        } else {
            // 身份证识别
            setPictureIntoView(path, 0);
            recIDCard("back", path);
            editor.putString("IDCardBackPath", path);
        }
        // The cropped path is committed first, so it survives even when the upload later fails.
        editor.commit();
        // 上传图片
        upLoadPicture(path, idcardType);
    }

    /**
     * 根据拍照回来设置imageView中的图片
     *
     * @param path 图片的绝对路径
     * @param type 图片的种类（1为正面，其他为反面）
     */
    private void setPictureIntoView(String path, int type) {
        // Type 1 fills the front image view; 0, which handleResult uses for the back, and any
        // other value fill the back view.
        if (type == 1) {
            Glide.with(this).load(path).fitCenter().into(ivFrondPicture);

        } else {
            Glide.with(this).load(path).fitCenter().into(ivBackPicture);
        }
    }

    /**
     * 身份证识别
     *
     * @param idCardSide front:正面，back:反面
     * @param filePath   文件路径
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // 实例化
        IDCardParams idCardParams = new IDCardParams();
        // 设置文件
        idCardParams.setImageFile(new File(filePath));
        // 设置IdCardSide
        idCardParams.setIdCardSide(idCardSide);
        // 设置方向检测
        idCardParams.setDetectDirection(true);
        // 设置图像参数压缩质量0-100，越大图像质量越好但是请求时间越长。
        idCardParams.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(idCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // 如果有返回值
                if (result != null) {
                    // 正面
                    if ("front".equals(idCardSide)) {
                        // Only direction 0 is accepted; a rotated image fills nothing and asks the
                        // user to import or retake the photo.
                        if (result.getDirection() == 0) {
                            tvName.setText(result.getName().getWords());
                            tvIdnumber.setText(result.getIdNumber().getWords());
                            tvAddress.setText(result.getAddress().getWords());
                            tv_sex.setText(result.getGender().getWords());
                            tvMessageBirthdata.setText(result.getBirthday().getWords());
                            tv_mingzu.setText(result.getEthnic().getWords());
                            // The recognised values go both into the form and into preferences, so
                            // they survive until showConformDialog writes the edited versions.
                            editor.putString("personName", result.getName().getWords());
                            editor.putString("IDnumber", result.getIdNumber().getWords());
                            editor.putString("address", result.getAddress().getWords());
                            editor.putString("sex", result.getGender().getWords());
                            editor.putString("nation", result.getEthnic().getWords());
                            editor.putString("birthdata", result.getBirthday().getWords());
                        } else {
                            Toast.makeText(BianGengIDcardMessageConformActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // 反面
                        String signDateEdit = result.getSignDate().getWords();
                        String signDate = cutoutString(signDateEdit);
                        String expiryDate = result.getExpiryDate().getWords();
                        String expiryDateNew = cutoutString(expiryDate);
                        tvEffectiveDate.setText(signDate + " - " + expiryDateNew);
                        tvSingdepartment.setText(result.getIssueAuthority().getWords());
                        editor.putString("signDepart", result.getIssueAuthority().getWords());
                        editor.putString("effectiveDate", signDate + " - " + expiryDateNew);

                    }
                    // One commit covers both branches; a null result changes nothing.
                    editor.commit();
                }
            }

            @Override
            public void onError(OCRError ocrError) {
                // Any OCR failure opens a dialog that lets the user discard the image for this
                // side.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    /**
     * 将身份证格式
     *
     * @param sfz
     * @return
     */
    private String getIDcardNumber(String sfz) {
        // An 18-character number becomes 6 characters, two spaces, 8 characters, two spaces and
        // the last 4, giving 22 characters; any other length gives "".
        if (sfz.length() == 18) {
            return sfz.substring(0, 6) + "  " + sfz.substring(6, 14) + "  " + sfz.substring(14);
        } else {
            return "";
        }
    }

    /**
     * 显示错误消息
     */
    private void showErrorMessageDialog(final String idCardSide) {
        String content = "";
        // The message names the face that failed, based on the side passed to recIDCard.
        if ("front".equals(idCardSide)) {
            content = "识别出错！请确认是身份证正面吗？";
        } else {
            content = "识别出错！请确认是身份证背面吗？";
        }
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(content).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the image, restores the placeholder and blanks the saved path;
                // the blank path is only put into the editor and reaches storage with the next
                // commit.
                if ("front".equals(idCardSide)) {
                    ivFrondPicture.setImageBitmap(null);
                    ivFrondPicture.setBackgroundResource(R.drawable.idcard_frond);
                    editor.putString("IDCardFrondPath", "");
                } else {
                    ivBackPicture.setImageBitmap(null);
                    ivBackPicture.setBackgroundResource(R.drawable.idcard_back);
                    editor.putString("IDCardBackPath", "");
                }
            }
        }).show();
    }

    /**
     * 对日期进行格式转化，8位日期转为yyyy.MM.dd，其他原样返回
     *
     * @param value
     * @return
     */
    private String cutoutString(String value) {
        // Only 8-character values are split as yyyy.MM.dd, so an 8-digit yyyyMMdd value gains two
        // dots; other values, such as a word instead of a date, are returned unchanged.
        if (value.length() != 8) {
            return value;
        } else if (value.length() != 0) {
            return value.substring(0, 4) + "." + value.substring(4, 6) + "." + value.substring(6);
        } else {
            return "";
        }
    }

    private void alertText(final String title, final String message) {
        // Runs on the UI thread, so it can be called from any thread; it reuses the builder
        // created in initView.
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
        // Request code 1 is the camera request from applyPermiss; a denial shows a toast and
        // closes the screen, since capture cannot work without it.
        if (requestCode == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(BianGengIDcardMessageConformActivity.this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * On every ACTION_DOWN, a touch outside the focused EditText hides the keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下时判断是否需要隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前焦点值
            View v = getCurrentFocus();
            //判断焦点是不是EditText
            if (isShouldHideInput(v, ev)) {
                //获取输入法管理器
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //判断输入法管理器是否为空
                if (imm != null) {
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on to super, so the touched view still receives its tap.
        return super.dispatchTouchEvent(ev);
    }

    //判断焦点是不是EditText，且触摸点是否在其范围之外
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Only an EditText with focus can cause hiding; null or other focused views return false.
        if (v != null && (v instanceof EditText)) {

            //获得当前获取焦点的EditText的坐标
            int[] leftTop = {0, 0};
            // The field's window position plus its size gives its bounds; for example a field at
            // left 0 with width 300 spans x from 0 to 300.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //触摸点在EditText范围内时不隐藏
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * 选择出生日期
     */
    @OnClick(R.id.tv_message_birthdata)
    public void takePicturtv_message_birthdataeFroFrond() {
        // Tapping the birth-date field opens the date wheel dialog.
        getDate("start");
    }

    public void getDate(final String stage) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        // The current field text is split on "-" to preset the wheel; an empty field gives zeros
        // for year, month and day.
        int[] ymdArrayStart = getYMDArray(tvMessageBirthdata.getText().toString(), "-");
        // Fixed values 23, 59 and 59 are passed after the date; the callback keeps only year,
        // month and day, joined with "-".
        BirthDateDialog dlgNumber = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                tvMessageBirthdata.setText(year + "-" + month + "-" + day);

            }
        }, ymdArrayStart[0], ymdArrayStart[1], ymdArrayStart[2], 23, 59, 59, screenWidth, screenHeigh, "选择时间");
        Window win = dlgNumber.getWindow();
        // The dialog sits at the bottom of the screen with the dialogstyle animation and can be
        // cancelled by back or by an outside touch.
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dlgNumber.setCancelable(true);
        dlgNumber.show();
    }

    // 分隔线
    @BindView(R.id.v_view)
    View viewV;


    /**
     * 分解时间
     *
     * @param ymdStr
     * @param separate
     * @return
     */
    public static int[] getYMDArray(String ymdStr, String separate) {
        // Five slots, all 0 by default; a text of three dash-separated numbers fills slots 0 to 2
        // and leaves slots 3 and 4 at 0.
        int[] ymdArray = {0, 0, 0, 0, 0};
        if (ymdStr != null && ymdStr.length() > 0) {
            String[] ymdG = ymdStr.split(separate);
            int index = 0;
            for (String num : ymdG) {
                // Integer.valueOf throws NumberFormatException for any non-numeric part, and more
                // than five parts overflow the array.
                ymdArray[index] = Integer.valueOf(num);
                index++;
            }
        }
        return ymdArray;
    }

    /**
     * 经纬度监听器
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Latitude and longitude are stored as decimal strings, and the address goes both to
            // preferences and to the current-address field.
            editor.putString("latitude", bdLocation.getLatitude() + "");
            editor.putString("longitude", bdLocation.getLongitude() + "");
            editor.putString("currentAddress", bdLocation.getAddress().address);
            currentAddress.setText(bdLocation.getAddress().address);
            editor.commit();
            // Closes the loading dialog opened in initMapLocation once the first location arrives.
            dialogLoading.cancel();
        }
    }

    @Override
    protected void onStop() {
        // Adds nothing to the default stop handling; location and uploads keep running until
        // stopped elsewhere.
        super.onStop();
    }
}
