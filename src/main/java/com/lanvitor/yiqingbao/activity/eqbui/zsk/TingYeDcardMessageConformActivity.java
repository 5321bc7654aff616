/*
 * Collects and confirms the ID card details of the person behind a licence request. The screen
 * fills its fields from the "eqb" SharedPreferences, then lets the user photograph or pick the
 * front and back of the card. Each image is cropped with Durban, read by Baidu OCR to fill the
 * fields, and uploaded with NoHttp. The idcardType field, set when the user taps a side, steers
 * one image at a time through this path: chooser popup, camera or gallery, onActivityResult, crop,
 * handleResult. The prefs editor is shared by every writer, and the "flag" extra sets the bar
 * title and what confirming does: return RESULT_OK to the caller or open the next step screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

import com.baidu.location.LocationClient;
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.BianGengXiangActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BuBanShiYouActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.ui.HuiFuShiYouActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XieYeShiYouActivity;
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
import com.yanzhenjie.nohttp.rest.Response;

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

/**
 * Implements View.OnClickListener so that both next buttons and the site-ownership row go through
 * the single onClick switch below.
 */
public class TingYeDcardMessageConformActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shown instead of nextButton when comeType is Constant.COMETYPE or Constant.ADDTYPE. Both
     * buttons lead to the same showConformDialog check.
     */
    @BindView(R.id.bt_next_change)
    Button nextChangeBtn;//下一步 停业,歇业, 恢复营业 后续按钮
    /**
     * The front and back photo rows, the address row and the divider viewV are always shown or
     * hidden together, based on whether the skip extra equals "skip".
     */
    @BindView(R.id.ll_front_message)
    LinearLayout frontMessage;
    @BindView(R.id.ll_back_message)
    LinearLayout backMessage;
    @BindView(R.id.ll_address)
    LinearLayout addressLayout;
    @BindView(R.id.v_view)
    View viewV;
    private TextView tv_sex;//点击选择框 男女
    private TextView tv_mingzu; // 点击选择框中选择-民族
    /**
     * Static, so the DateUtils.month() part is worked out once, when the class is first loaded,
     * and every instance writes into that same folder under external storage.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    /**
     * File the camera is told to write the full-size shot into. cutOutPicture later reads it as
     * the crop input.
     */
    private File photoFile;
    private Button nextButton;
    /**
     * Created on demand with mkdirs before any capture or pick. It is also the output folder for
     * Durban's cropped images.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Random UUID file name of the latest raw capture. handleResult deletes photoDir/path2 once
     * the crop is back.
     */
    private String path2 = "";
    private AlertDialog.Builder alertDialog;

    @BindView(R.id.et_address)
    EditText currentAddress;
    /**
     * Read in initView from the Constant.type extra, defaulting to 0. It decides which next button
     * is shown and whether initData loads the card images from server names or from local crop
     * paths.
     */
    private int comeType;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata; //出生日 时间选择框
    private File imageFile; //身份证正反面 存储路径 (废)
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Intent intentCome;

    private TextView areaOwerShip; // 场地权属 弹窗中的 选择框
    /**
     * Request code for the Durban crop screen. Its result goes to handleResult.
     */
    private static final int PHOTORESOULT = 104;                        // 结果
    private static final int CHANGETYPE = 105;
    /**
     * Request code for the camera capture. Its result goes to cutOutPicture.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * Request code for the gallery pick. Its result goes to selectPictureInSystem.
     */
    public static final int PHOTOHRAPH = 1;                                //选择相册
    private DaoSession daoSession;
    private LoginDao loginDao;

    private String skip;//是否跳过表单
    /**
     * Site-ownership popup, built by selectPopStyle. Its radio listener dismisses it after a
     * choice.
     */
    private PopupWindow selectPop; // 场地权属 选择框
    /**
     * Camera/gallery chooser, built once in onCreate through showPromitDialog. The front and back
     * tap handlers only show it when it is non-null and not already showing.
     */
    private PopupWindow popupWindow;
    private LinearLayout layout_pop_close;
    private HkDialogLoading dialogLoading;
    /**
     * Root of the inflated pop_menulist layout. initPopuListener looks up its buttons here, so
     * initPopuStyle must have run first.
     */
    private View selectView;

    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;
    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idnumber)
    TextView tvIdnumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_singdepartment)
    TextView tvSingdepartment;
    @BindView(R.id.tv_effective_Date)
    TextView tvEffectiveDate;
    private LinearLayout selectLayout;
    /**
     * Index 0, 1 and 2 line up with the stored codes "2501", "2502" and "2503" in setAreaOwerShip
     * and selectPopu.
     */
    private String[] selectStr = new String[]{"自有", "长期租赁", "无偿使用"}; //地址选择项
    private LocationClient locationClient;
    private double longitude;
    private double latitude;
    /**
     * Taken from the first Login row in onCreate. It stays "" when the table is empty and is sent
     * inside app_data on every upload.
     */
    private String session = "";//联网请求 时用到的的
    private String province = "";
    private String detail_id;

    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Either "IDCardFront" or "IDCardBack", set by the two tap handlers. The chooser, handleResult
     * and the upload callback all read it, so it must not change while an image is in flight.
     */
    private String idcardType = "";                                                                    //选择正反面 前台传参
    private String flag = "";

    /**
     * 网络请求
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window up over the keyboard instead of resizing the layout, so the
        // phone and address fields stay visible while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_idcard_message_conform);
        // Binding must happen before any @BindView field is touched by initView and initData.
        ButterKnife.bind(this);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Registered here and unregistered in onDestroy. The caller must pass a "flag" string
        // extra, because the next statement calls toString on it.
        EventBus.getDefault().register(this);
//flag 1 停业    2 歇业   3 恢复营业  4 补办  5变更项
        flag = getIntent().getStringExtra("flag").toString().trim();
        // Flags "1" to "4" and the matching caller class names give the same title. Only the
        // class-name forms make showAttentionDialog return to the caller; the numeric forms open a
        // next step screen.
        if ("1".equals(flag) || "TingYeZhengJianActivity".equals(flag)) {
            actionbar.setTitle("停业");
        }
        if ("2".equals(flag) || "XieYeZhengJianActivity".equals(flag)) {
            actionbar.setTitle("歇业");
        }
        if ("3".equals(flag) || "huifuZhengJianActivity".equals(flag)) {
            actionbar.setTitle("恢复营业");
        }
        if ("4".equals(flag) || "BuBanZhengJianActivity".equals(flag)) {
            actionbar.setTitle("补办");
        }

        if ("5".equals(flag)) {
            actionbar.setTitle("变更");
        }


        // 无证商户
        if ("wuzheng".equals(flag)) {
            actionbar.setTitle("无证商户");
        }
        /**
         * Nohttp 网络
         */
        requestQueue = NoHttp.newRequestQueue();
        // Shown in upLoadPicture's onStart and cancelled when the request finishes or fails.
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used. With no rows, session and province keep their
        // "" defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            Login mLogin = zm_userList.get(0);
            session = mLogin.getmSession();
            province = mLogin.getRole_province();
        }

        // These two views are found by hand and must exist before initData writes the stored sex
        // and nation into them.
        tv_sex = findViewById(R.id.tv_sex);
        tv_mingzu = findViewById(R.id.tv_mingzu);

        // The order matters: initView sets comeType, areaOwerShip and nextButton, which initData
        // and the popup code read.
        initView();//初始化空间
        initData();//初始化数据
        initListener();//事件监听
        // Asks for the camera permission with request code 1. A refusal makes
        // onRequestPermissionsResult close the screen.
        applyPermiss();
        // Builds and wires the chooser popup without showing it. The front and back row taps show
        // it.
        showPromitDialog();
    }

    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    // 初始化弹出框监听事件
    private void initPopuListener() {
        // Take-photo button. Any idcardType other than "IDCardFront", including the initial "",
        // goes down the back-side capture path.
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
        // Gallery button. path2 and photoFile get a fresh name here, so the delete in handleResult
        // aims at a name in the app folder and never at the picked image itself.
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgeName = UUID.randomUUID().toString();
                path2 = imgeName + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                Intent intentFromAmbum = new Intent("android.intent.action.PICK", null);
                intentFromAmbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intentFromAmbum, PHOTOHRAPH);
                popupWindow.dismiss();
            }
        });

        // Cancel only closes the chooser and leaves idcardType as it was.
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    // 身份证反面照片识别
    private void idcardBackRecognition() {
        // 打开系统摄像头
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for this app. Because EXTRA_OUTPUT is given, the camera writes into
            // photoFile rather than returning the image in the result intent.
            Uri imageUri = FileProvider.getUriForFile(TingYeDcardMessageConformActivity.this, TingYeDcardMessageConformActivity.this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            // With no mounted external storage there is nowhere for photoFile to go, so no capture
            // is started.
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    // 身份证 正面 拍摄识别
    private void idcardFrondRecognition() {
        // Same capture as the back side. The only difference is that no toast is shown when
        // storage is missing; the tap then does nothing.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(TingYeDcardMessageConformActivity.this, TingYeDcardMessageConformActivity.this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }
    }


    // 初始化 popupwindow
    private void initPopuStyle() {
        // If the chooser is already open it is closed and kept. Otherwise a new full-screen
        // instance is built over a fresh selectView. onCreate calls this once, while popupWindow
        // is still null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            LayoutInflater layoutInflater = TingYeDcardMessageConformActivity.this.getLayoutInflater();
            selectView = layoutInflater.inflate(R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            //设置背景半透明
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            // A background drawable is set because, on older Android versions, PopupWindow only
            // dismisses on outside touches when it has one. It also gives the 50%-black dim.
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Focusable lets the popup take key events, so the back key closes it before reaching
            // the activity.
            popupWindow.setFocusable(true);

            // The layout_left_close area inside pop_menulist also just closes the chooser.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }


    // 电话号码输入框
    private void initListener() {
        // Inserts two spaces after the 3rd and 9th typed characters. For example, typing
        // "12345678901" one key at a time shows "123  4567  8901", 15 characters long.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was added. Deletions (count 0) and pastes
                // are not reformatted. The setText below reports the whole new length as count, so
                // it does not loop back into this branch.
                if (count == 1) {
                    int tel_num = s.length();
                    // 15 is the formatted length of an 11-digit number with its two space pairs.
                    // Anything longer only warns; the text is not trimmed.
                    if (tel_num > 15) {
                        Toast.makeText(TingYeDcardMessageConformActivity.this, "手机号码格式有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (tel_num == 3 || tel_num == 9) {
                            // Example: after the third digit the text is "123", so it becomes "123
                            // " with length 5, and the cursor is moved back to the end.
                            phoneEdit.setText(s + "  ");
                            phoneEdit.setSelection(phoneEdit.getText().toString().length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 接收广播
     *
     * @param mEventModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryIDCardMessageActivity(EventModel mEventModel) {
        // Any EventModel with a non-zero type closes this screen. Type 0 events are ignored.
        if (mEventModel.getType() != 0) {
            finish();
        }
    }


    /**
     * 动态申请 相机权限
     */
    private void applyPermiss() {
        // Request code 1 is the case handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel mEventModel) {
        // Same rule as destoryIDCardMessageActivity: a non-zero type finishes the activity.
        if (mEventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the screen first. Pending uploads are then dropped and the
        // queue stops, so no callback touches the closing views.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private void initData() {
        // The "eqb" file holds the ID fields, the picture paths and the site code, and the shared
        // editor writes back to it. Every save path below ends in commit.
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String personName = setPersionName();
        String IDnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        String phoneNum = sharedPreferences.getString("phoneNumber", "");

        String sitePerssion = sharedPreferences.getString("sitePerssion", "");
        String currentadre = sharedPreferences.getString("currentAddress", "");

        String frondPath;
        String backPath;
        // For COMETYPE, each image URL is the server prefix stored as pictureHeadInter joined to
        // the name the upload returned. Otherwise it is the local crop path saved by handleResult.
        if (Constant.COMETYPE == comeType) {
            frondPath = sharedPreferences.getString("pictureHeadInter", "") + sharedPreferences.getString("frontAddress", "");
            backPath = sharedPreferences.getString("pictureHeadInter", "") + sharedPreferences.getString("backAddress", "");
        } else {
            frondPath = sharedPreferences.getString("IDCardFrondPath", "");
            backPath = sharedPreferences.getString("IDCardBackPath", "");
        }
        tv_sex.setText(sharedPreferences.getString("sex", ""));
        tv_mingzu.setText(sharedPreferences.getString("nation", ""));
        tvName.setText(personName);
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tvIdnumber.setText(IDnumber);
        tvAddress.setText(address);
        tvSingdepartment.setText(signDepart);
        tvEffectiveDate.setText(effectiveDate);
        // The stored number has its double-space pairs stripped. This setText replaces the whole
        // text at once, so the watcher does not put the spaces back.
        phoneEdit.setText(recoverPhone(phoneNum));
        phoneEdit.setSelection(phoneEdit.getText().length());         //将光标移动到文本末尾
        // Turns the stored site code back into its label. A missing or unknown code shows "".
        areaOwerShip.setText(setAreaOwerShip(sitePerssion));
        currentAddress.setText(currentadre);
        // The second argument picks the view: 1 is the front image, anything else the back image.
        setPicture(frondPath, 1);
        setPicture(backPath, 0);

    }

    /**
     * Only reads the stored personName, "" when absent. Nothing is set despite the name.
     */
    private String setPersionName() {
        String personName = "";
        return personName = sharedPreferences.getString("personName", "");
    }

    /**
     * Inverse of selectPopu: "2501" gives selectStr[0], "2502" gives [1], "2503" gives [2], and
     * anything else gives "".
     */
    private String setAreaOwerShip(String sitePerssion) {
        if ("2501".equals(sitePerssion)) {
            return selectStr[0];
        } else if ("2502".equals(sitePerssion)) {
            return selectStr[1];
        } else if ("2503".equals(sitePerssion)) {
            return selectStr[2];
        } else {
            return "";
        }
    }

    //正面身份证点击
    @OnClick(R.id.ll_front_message)
    public void takePictureFroFrond() {
        // idcardType is set before the chooser opens, because its take-photo button reads it to
        // choose the side. nextButton serves only as the window anchor for the full-screen popup.
        idcardType = "IDCardFront";
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as usable. A read-only or missing card returns false.
     */
    public boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops this finished activity.
        EventBus.getDefault().unregister(this);
    }

    //反面身份证点击
    @OnClick(R.id.ll_back_message)
    public void talePictureForBack() {

        // Marks the back side so the chooser, handleResult and the upload all treat the next image
        // as the reverse of the card.
        idcardType = "IDCardBack";
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * Same as setPictureIntoView. The int parameter named flag hides the field flag inside this
     * method; 1 selects the front image.
     */
    private void setPicture(String backPath, int flag) {
        if (flag == 1) {
            Glide.with(this).load(backPath).fitCenter().into(ivFrondPicture);
        } else {
            Glide.with(this).load(backPath).fitCenter().into(ivBackPicture);
        }
    }


    /**
     * Reads the launch extras that shape the screen. It must run before initData, which depends on
     * comeType and areaOwerShip.
     */
    private void initView() {
        intentCome = getIntent();
        // Defaults to 0 when the caller passes no Constant.type.
        comeType = intentCome.getIntExtra(Constant.type, 0);
        skip = intentCome.getStringExtra(Constant.skip);
        // In skip mode the photo rows and the address row are hidden, and showConformDialog checks
        // address, phone and site ownership instead of the OCR fields.
        if ("skip".equals(skip)) {
            frontMessage.setVisibility(View.GONE);
            backMessage.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            viewV.setVisibility(View.GONE);
        } else {
            frontMessage.setVisibility(View.VISIBLE);
            backMessage.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            viewV.setVisibility(View.VISIBLE);
        }

        // One builder kept for the whole screen and reused by alertText for upload errors.
        alertDialog = new AlertDialog.Builder(this);
        // Found by hand rather than bound. Besides submitting, it anchors the chooser popup even
        // when it is hidden.
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextChangeBtn.setOnClickListener(this);

        areaOwerShip = (TextView) findViewById(R.id.tv_area_owership);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select_layout);
        selectLayout.setOnClickListener(this);

        phoneEdit.performClick();
//        根据comtype 选择显示相应的按钮  nextButton/nextChangeBtn
        if (Constant.COMETYPE == comeType || Constant.ADDTYPE == comeType) {
            nextChangeBtn.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextChangeBtn.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow finishes without setting a result, so the caller sees
                // RESULT_CANCELED.
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_layout:     //选择场地权益
                // The row view is passed as the anchor for the ownership popup.
                selectPopu(v);
                break;
            case R.id.bt_next:
            case R.id.bt_next_change:
                showConformDialog();
                break;
        }
    }

    /**
     * 电话号码中清除空格
     * @param phoneNum
     * @return
     */
    private String recoverPhone(String phoneNum) {
        // Removes each two-space pair added by the phone watcher, so "123  4567  8901" becomes
        // "12345678901". Single spaces are kept.
        String result = phoneNum.replace("  ", "");
        return result;
    }

    //提交审核
    private void showConformDialog() {
        // The visible fields, which may be hand-edited or filled by OCR, are saved and committed
        // first. They are then read back, so validation checks exactly what was stored.
        editor.putString("personName", tvName.getText().toString().trim());
        editor.putString("IDnumber", tvIdnumber.getText().toString().trim());
        editor.putString("address", tvAddress.getText().toString().trim());
        editor.putString("sex", tv_sex.getText().toString().trim());
        editor.putString("nation", tv_mingzu.getText().toString().trim());
        editor.putString("birthdata", tvMessageBirthdata.getText().toString().trim());
        editor.putString("signDepart", tvSingdepartment.getText().toString().trim());
        editor.putString("effectiveDate", tvEffectiveDate.getText().toString().trim());
        editor.commit();
        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String IDnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        // Skip mode validates the address, phone and ownership inputs. Normal mode validates the
        // seven ID fields.
        if ("skip".equals(skip)) {
            judgementValueBySkip();
        } else {
            judgementValueByNormal(sex, nation, personName, IDnumber, address, signDepart, effectiveDate);
        }
    }

    /**
     * Checks run in a fixed order and only the first empty field is reported. Sex, nation, name,
     * number and address ask for a new front photo; validity period and issuing office ask for a
     * new back photo. Only when all seven are present does the confirm dialog open.
     */
    private void judgementValueByNormal(String sex, String nation, String personName, String IDnumber, String address, String signDepart, String effectiveDate) {
        String toastMsg = "";
        if ("".equals(sex) || sex.length() == 0) {
            toastMsg = "性别未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(toastMsg);
        } else if ("".equals(nation) || nation.length() == 0) {
            toastMsg = "民族未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(toastMsg);
        } else if ("".equals(personName) || personName.length() == 0) {
            toastMsg = "姓名未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(toastMsg);
        } else if ("".equals(IDnumber) || IDnumber.length() == 0) {
            toastMsg = "证号未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(toastMsg);
        } else if ("".equals(address) || address.length() == 0) {
            toastMsg = "地址未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(toastMsg);
        } else if ("".equals(effectiveDate) || effectiveDate.length() == 0) {
            toastMsg = "有效期限未能识别成功，请重新拍摄身份证背面照！";
            showAttentionDialogNew(toastMsg);
        } else if ("".equals(signDepart) | signDepart.length() == 0) {
            toastMsg = "签发机关未能识别成功，请重新拍摄身份证背面照！";
            showAttentionDialogNew(toastMsg);
        } else {
            showAttentionDialog();
        }
    }

    /**
     * Fails on an empty current address, on a phone field that is empty or longer than 15
     * characters (the formatted 11-digit form), or on an ownership label that was never chosen.
     */
    private void judgementValueBySkip() {
        String msg = "";

        if ("".equals(currentAddress.getText()) || currentAddress.getText().length() == 0) {
            msg = "当前地址为空，请重新输入";
            showAttentionDialogNew(msg);
        } else if (phoneEdit.getText().length() == 0 || phoneEdit.getText().length() > 15) {
            msg = "电话号码不可为空或输入格式有误";
            showAttentionDialogNew(msg);
        } else if (areaOwerShip.getText().length() == 0) {
            msg = "场地权属不可为空，请选择！";
            showAttentionDialogNew(msg);
        } else {
            skipNextMethod();
        }
    }

    // 提示框
    private void showAttentionDialogNew(String msg) {
        // Information-only dialog. Its confirm listener does nothing further, so the user stays on
        // this screen to fix the field.
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();

    }

    /**
     * 跳过表单输入
     */
    private void skipNextMethod() {
        // Non-cancelable dialog built around the tijiao_layout view. The back key cannot close it;
        // only its two buttons can, and each just shows a toast.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle("提示");
        View viewText = getLayoutInflater().inflate(R.layout.tijiao_layout, null);
        TextView et_username = (TextView) viewText.findViewById(R.id.editText6);
        mAlertDialog.setView(viewText);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setPositiveButton("重新验证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the text of editText6 from the inflated dialog view when the button is
                // tapped.
                Toast.makeText(TingYeDcardMessageConformActivity.this, et_username.getText().toString() + "重新验证", Toast.LENGTH_SHORT).show();
            }
        });
        mAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(TingYeDcardMessageConformActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
        mAlertDialog.show();
    }


    /**
     * Shows name, ID number and address for a final check. "返回修改" does nothing, which leaves the
     * user on the form.
     */
    private void showAttentionDialog() {
        List<String> strList = new ArrayList<String>();
        strList.add(tvName.getText().toString());
        strList.add(tvIdnumber.getText().toString());
        strList.add(tvAddress.getText().toString());
        new CommonDialog.Builder(this, 2, true)
                .setTitle("身份有误将影响延续结果，请确认！")
                .setMessage2(strList)
                .setPositiveButton("确定无误", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
//                        返回 停业
                        if ("TingYeZhengJianActivity".equals(flag)) {
                            Intent intentComeBack = getIntent();
                            setResult(RESULT_OK, intentComeBack);
                            finish();
                        }
//                        返回 歇业
                        if ("XieYeZhengJianActivity".equals(flag)) {
                            Intent intentComeBack = getIntent();
                            setResult(RESULT_OK, intentComeBack);
                            finish();

                        }

//                        返回 恢复营业
                        if ("huifuZhengJianActivity".equals(flag)) {
                            Intent intentComeBack = getIntent();
                            setResult(RESULT_OK, intentComeBack);
                            finish();

                        }

//                        返回 补办
                        if ("BuBanZhengJianActivity".equals(flag)) {
                            Intent intentComeBack = getIntent();
                            setResult(RESULT_OK, intentComeBack);
                            finish();

                        }

//                      flag 1 停业    2 歇业   3 恢复营业  4 补办  5变更项
                        if ("1".equals(flag)) {
                            Intent intententApply = new Intent(TingYeDcardMessageConformActivity.this, BaccoLicenceActivity.class);
                            intententApply.putExtra("flag", flag);
                            startActivity(intententApply);
                        }

                        if ("2".equals(flag)) {
                            Intent intententApply = new Intent(TingYeDcardMessageConformActivity.this, XieYeShiYouActivity.class);
                            intententApply.putExtra("flag", flag);
                            startActivity(intententApply);
                        }

                        if ("3".equals(flag)) {
                            Intent intententApply = new Intent(TingYeDcardMessageConformActivity.this, HuiFuShiYouActivity.class);
                            intententApply.putExtra("flag", flag);
                            startActivity(intententApply);
                        }

                        if ("4".equals(flag)) {
                            Intent intententApply = new Intent(TingYeDcardMessageConformActivity.this, BuBanShiYouActivity.class);
                            intententApply.putExtra("flag", flag);
                            startActivity(intententApply);
                        }

                        if ("5".equals(flag)) {
                            Intent intententApply = new Intent(TingYeDcardMessageConformActivity.this, BianGengXiangActivity.class);
                            intententApply.putExtra("flag", flag);
                            startActivity(intententApply);
                        }

                        if ("wuzheng".equals(flag)) {
                            Intent intent = new Intent(TingYeDcardMessageConformActivity.this, WuZhengDetailActivity.class);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        }

                    }
                })
                .setNegativeButton("返回修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();

    }

    //选择地址:自有  长期租赁  无偿使用
    private void selectPopu(View parent) {
        // A new pop_layout is inflated on every tap, and the radio listener is attached to that
        // new view.
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.pop_layout, null);
        selectPopStyle(parent, contentView);
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice is shown and stored as the code that setAreaOwerShip reads back, then
                // the popup closes.
                switch (checkedId) {
                    case R.id.rg_select_one:
                        areaOwerShip.setText(selectStr[0]);
                        editor.putString("sitePerssion", "2501");
                        break;
                    case R.id.rg_select_two:
                        areaOwerShip.setText(selectStr[1]);
                        editor.putString("sitePerssion", "2502");
                        break;
                    case R.id.rg_select_three:
                        areaOwerShip.setText(selectStr[2]);
                        editor.putString("sitePerssion", "2503");
                        break;
                    default:
                        break;
                }
                // Commits even when no known radio id matched, then closes the popup.
                editor.commit();
                selectPop.dismiss();
            }
        });
    }

    /**
     * When the popup is not showing, a new full-screen PopupWindow is built around contentView. In
     * both branches showAtLocation is then called at the bottom of the parent's window.
     */
    private void selectPopStyle(View parent, View contentView) {
        if (selectPop != null && selectPop.isShowing()) {
            selectPop.dismiss();
        } else {
            selectPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            selectPop.setAnimationStyle(R.style.popup_window_anim);
            //设置背景半透明
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            // The dim background also lets the popup close on outside touches on older Android
            // versions.
            selectPop.setBackgroundDrawable(dw);
            selectPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        selectPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen leaves the current images and fields as they
        // are.
        if (resultCode != RESULT_OK) {
            return;
        }
        contentType = "";
        switch (requestCode) {
            // 0-1 把手机相册的图片的路径，转换成Uri对象
            case PHOTOHRAPH:
                // Gallery pick: the chosen image goes to the crop screen.
                selectPictureInSystem(data);
                break;
            // 0-2  专门处理，图片的路径，裁剪图片的结果
            case PHOTORESOULT:
                // Crop finished: OCR and upload start from here.
                handleResult(data);
                break;

            case CHANGETYPE://选择跳转 result
                // Passes the original intent back as RESULT_OK to whoever started this
                // screen.
                setResult(RESULT_OK, intentCome);
                finish();
                break;

            case REQUEST_CODE_SYSTEM://拍摄照片 result
                // The result intent is ignored here. The capture is read from photoFile, where
                // EXTRA_OUTPUT put it.
                cutOutPicture();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 裁剪图片
    private void selectPictureInSystem(Intent data) {
        if (data == null) {
            return;
        }
        // Durban takes file paths, so the picked content Uri is first turned into a path.
        String path = MiPictureHelper.getPath(this, data.getData()); //调用相册  调用返回  裁剪图片
        // The aspect ratio is the same 1346:850 as for camera shots, but gallery crops may reach
        // 2019×1275, which is 1.5 times the 1346×850 cap used for camera shots.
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

    private void cutOutPicture() {
        // Crops the raw camera file into photoDir, capped at 1346×850 with a 1346:850 ratio. The
        // crop result arrives as PHOTORESOULT.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1346, 850)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346, 850)
                .start();
    }

    private String contentType;

    /**
     * 将正反面身份证 上传至服务器
     *
     * @param filePath
     */
    private void upLoadPicture(String filePath, String type) {
        // A missing crop file stops the upload with a toast asking for a new photo.
        File imageFile = new File(filePath);
        if (!imageFile.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(filePath));
        // Unix time in whole seconds, sent as check_app_time and also folded into the checksum.
        String checkAppTime = "" + (System.currentTimeMillis() / 1000);    // 时间戳
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);

        //data参数 -->对象转json
        Map<String, String> stringMap = new HashMap<>();
        // app_data is a JSON string of device id, app version and the login session.
        stringMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        stringMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        stringMap.put("session", session);
        //把对象转换成json格式
        String content = ConvertJson.simpleMapToJsonStr(stringMap);
        request.add("type", "idcard");
        request.add("file", fileBinary);
        request.add("app_data", content.toString());
        request.add("check_app_time", checkAppTime);
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
        // then the timestamp. If app_data or check_app_time is changed without recomputing it, the
        // checksum no longer matches them.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(content.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.AppKey);
        // All uploads use what = 1. The loading dialog opens in onStart and is cancelled again in
        // onSucceed, onFailed and onFinish.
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
                    String msg = jsonObject.get("message").toString();
                    // On code "200", the server URL prefix and the returned photo name are stored.
                    // These are the values initData joins back together when comeType is COMETYPE.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        editor.putString("pictureHeadInter", jsonObject.get("url").toString());
                        if ("IDCardFront".equals(type)) {
                            editor.putString("frontAddress", jsonObject.get("photo").toString());
                        } else {
                            editor.putString("backAddress", jsonObject.get("photo").toString());
                        }
                        editor.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Code "306" clears every stored Login row and sends the user to the login
                        // screen. Other non-200 codes only show the server message.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent loginIntentFailed = new Intent(TingYeDcardMessageConformActivity.this, LoginActivity.class);
                            startActivity(loginIntentFailed);
                            finish();
                        }

                    }
                } catch (JSONException e) {
                    // A reply missing any of the read keys ends here. Nothing is stored, and the
                    // dialog is still cancelled below.
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network or HTTP failure: alertText shows an error and the stored picture fields
                // stay as they were.
                alertText("提示", "上传错误！");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Finishes one image: the raw capture is deleted, then the crop is shown, sent to OCR, saved
     * as the local path and uploaded.
     */
    private void handleResult(Intent data) {

        // 删除拍摄的原始照片
        MLog.i("filePath", "TingYeDcardMessageConformActivity--" + photoDir.getPath() + "/" + path2);
        // The raw capture is removed before the null check, so only the cropped copy remains even
        // if the result has no data.
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);

        if (data == null) {
            return;
        }
        // Only the first path of the crop result is used.
        final String filePath = Durban.parseResult(data).get(0);//转换的图片路径
        //OCR 识别

        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(filePath, 1);
            recIDCard("front", filePath);
            editor.putString("IDCardFrondPath", filePath);
        } else {
            setPictureIntoView(filePath, 0);
            recIDCard("back", filePath);
            editor.putString("IDCardBackPath", filePath);
        }
        editor.commit();
        upLoadPicture(filePath, idcardType);

    }

    private void setPictureIntoView(String filePath, int type) {
        if (type == 1) {
            Glide.with(this).load(filePath).fitCenter().into(ivFrondPicture);
        } else {
            Glide.with(this).load(filePath).fitCenter().into(ivBackPicture);
        }
    }


    /**
     * Sends the crop to Baidu OCR for the given side, "front" or "back". Image quality is set to
     * 20 on the 0 to 100 scale, trading detail for a faster request.
     */
    private void recIDCard(final String idCardSide, String filePath) {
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
                // A null result changes nothing, and no error dialog is shown.
                if (result != null) {
                    // 正面
                    if ("front".equals(idCardSide)) {
                        // The front fields are only accepted when the reported direction is 0. Any
                        // other value keeps the old values and asks for a new photo.
                        if (result.getDirection() == 0) {
                            tvName.setText(result.getName().getWords());
                            tvIdnumber.setText(result.getIdNumber().getWords());
                            tvAddress.setText(result.getAddress().getWords());        // 住址
                            tv_sex.setText(result.getGender().getWords());                   //字符串-性别
                            tv_mingzu.setText(result.getEthnic().getWords());               //字符串-民族
                            tvMessageBirthdata.setText(result.getBirthday().getWords());           //出生日期

                            editor.putString("personName", result.getName().getWords());
                            editor.putString("IDnumber", result.getIdNumber().getWords());
                            editor.putString("address", result.getAddress().getWords());
                            editor.putString("sex", result.getGender().getWords());
                            editor.putString("nation", result.getEthnic().getWords());
                            editor.putString("birthdata", result.getBirthday().getWords());
                        } else {
                            Toast.makeText(TingYeDcardMessageConformActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
//                        取到 签发日期 与 过期日期
                        String signDateStr = result.getSignDate().getWords();
                        signDateStr = cutoutString(signDateStr);
                        String expiryDateStr = result.getExpiryDate().getWords();
                        expiryDateStr = cutoutString(expiryDateStr);

                        tvEffectiveDate.setText(signDateStr + " - " + expiryDateStr);              //有效日期
                        tvSingdepartment.setText(result.getIssueAuthority().getWords());                  // 签发机关
                        editor.putString("signDepart", result.getIssueAuthority().getWords());
                        editor.putString("effectiveDate", signDateStr + " - " + expiryDateStr);
                    }
                    // Commits the OCR values on the shared editor. Front results with a non-zero
                    // direction have nothing pending to save.
                    editor.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any OCR error opens the side-specific dialog below.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    /**
     * 提示错误信息
     *
     * @param idCardSide 正反面判断
     */
    private void showErrorMessageDialog(String idCardSide) {
        // Tells the user which side failed to read. On confirm it clears that image back to its
        // placeholder and blanks its stored path. That putString has no commit of its own, so it
        // is saved at the next commit on the editor.
        String msg = "";
        if ("front".equals(idCardSide)) {
            msg = "识别出错！请确认是身份证正面吗？";
        } else {
            msg = "识别出错！请确认是身份证背面吗？";
        }
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                })
                .show();
    }

    /**日期截串
     * @param cutoutStr 签发日期
     * */
    private String cutoutString(String cutoutStr) {
        // Only 8-character strings are reformatted, as "12345678" to "1234.56.78". Every other
        // length, including empty text, is returned unchanged.
        if (cutoutStr.length() != 8) {
            return cutoutStr;
        } else {
            if (cutoutStr.length() == 0) {
                return "";
            }
            String year = cutoutStr.substring(0, 4);
            String month = cutoutStr.substring(4, 6);
            String day = cutoutStr.substring(6);
            String result = year + "." + month + "." + day;
            return result;
        }
    }


    /**
     * Posts to the UI thread, so callers on any thread can use it. The shared builder's title and
     * message are replaced on each call.
     */
    private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null).show();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The request made with code 1 is for the camera only. If it is refused, the user
                // is told to enable it in settings and the screen closes.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(TingYeDcardMessageConformActivity.this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
        }
    }

    /*
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN. The event always goes on to super, so the tapped view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside it. For a
     * 300×50 box at window position (100, 200), a touch at (150, 220) keeps the keyboard and (150,
     * 260) hides it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the border counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.tv_message_birthdata)
    public void takePicturtv_message_birthdataeFroFrond() {
        // Tapping the birth date field opens the date picker.
        getDate("start");
    }

    /**
     * Opens a bottom-anchored date dialog that starts at today's year, month and day and gets the
     * screen size. The chosen year, month and day strings are joined with no separator into the
     * birth date field.
     */
    public void getDate(String optionType) {

        //设置对话框的高宽
        DisplayMetrics dm = new DisplayMetrics();// 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;// 屏幕宽（像素）
        int screenHeight = dm.heightPixels;
        // The text from DateUtils.dayDate() is split on "-". Elements 0, 1 and 2 are used as the
        // year, month and day passed to the dialog.
        int[] ymdArray = getYMDArray(DateUtils.dayDate(), "-");
        BirthDateDialog dialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {

                    @Override
                    public void refreshPriorityUI(String yearStr,
                                                  String monthStr, String dayStr, String hourStr,
                                                  String minuteStr) {
                        tvMessageBirthdata.setText(yearStr + monthStr + dayStr);
                    }

                }, ymdArray[0], ymdArray[1], ymdArray[2], 23,
                59, 59, screenWidth, screenHeight, "选择时间");
        Window window = dialog.getWindow();
        // Bottom gravity and the dialogstyle animation make the picker slide up from the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 根据日期字符串获取年月日时分数字
     *
     * @param date      String格式日期
     * @param splitChar 分割字符串
     * @return 拆分后的年月日时分数字 int数组
     */
    public static int[] getYMDArray(String date, String splitChar) {
        // Fills up to five numbers from the split parts and leaves the rest 0, so "7-3-5" gives
        // [7, 3, 5, 0, 0]. Null or empty input gives all zeros. A non-numeric part throws
        // NumberFormatException, and more than five parts run past the array.
        int[] result = new int[]{0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            String[] dateArray = date.split(splitChar);
            int index = 0;
            for (String dateSplit : dateArray) {
//                日期数字 填充
                result[index] = Integer.valueOf(dateSplit);
                index = index + 1;
            }
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
