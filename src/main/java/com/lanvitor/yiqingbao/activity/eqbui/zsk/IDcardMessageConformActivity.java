/*
 * Shows and confirms the identity card data held in the "eqb" SharedPreferences, and lets the user
 * re-capture either side of the card. A take-picture button sets idcardType and opens a popup,
 * which starts the camera or the gallery. onActivityResult then sends the image through a Durban
 * crop and on to handleResult. handleResult runs OCR, which fills the views and preferences, and
 * uploads the crop, whose server reply stores the picture URL parts. photoFile, photoName and
 * idcardType are shared across these activity results and survive recreation through
 * onSaveInstanceState. Before going on to takeHeadPictureActivity the entered data is checked:
 * card fields in the normal mode, address, phone and ownership in "skip" mode.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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

public class IDcardMessageConformActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ll_front_message)
    LinearLayout frontMessage;
    @BindView(R.id.ll_back_message)
    LinearLayout backMessage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idnumber)
    TextView tvIdnumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;
    @BindView(R.id.tv_singdepartment)
    TextView tvSingdepartment;
    @BindView(R.id.tv_effective_Date)
    TextView tvEffectiveDate;
    @BindView(R.id.ll_address)
    LinearLayout addressLayout;
    @BindView(R.id.bt_next_change)
    Button nextChangeBtn;
    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.et_address)
    EditText currentAddress;
    @BindView(R.id.v_view)
    View viewV;

    /**
     * Used both as a click target and as the anchor view when the photo-source popup is shown.
     */
    private Button nextButton;
    private TextView tv_sex;
    private TextView tv_mingzu;
    private PopupWindow popupWindow;
    /**
     * Holds "IDCardFront" or "IDCardBack", set by the two take-picture handlers. It decides which
     * camera path runs, which image view and preference key the crop result goes to, and the
     * upload type.
     */
    private String idcardType = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private File imageFile;
    /**
     * Request codes for startActivityForResult. Code 103 is the camera capture and is matched as a
     * literal in onActivityResult, 104 is the Durban crop and 105 is the return from
     * takeHeadPictureActivity.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_SYSTEM = 103;
    private static final int CHANGETYPE = 105;

    private AlertDialog.Builder alertDialog;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Rows of the local Login table; only the first row is read, for the session and province.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private RequestQueue requestQueue;
    /**
     * Stays "" when no Login row exists; it is sent inside the upload's app_data JSON.
     */
    private String session="";
    private String province="";
    private Intent intentCome;
    /**
     * Read from the starting intent's Constant.type extra, with 0 as the default. It chooses local
     * or server picture paths in initData and which "next" button initView shows.
     */
    private int comeType;
    private String detail_id;
    private LinearLayout layout_pop_close;
    private PopupWindow selectPop;
    /**
     * Labels for the three site-ownership choices; index 0, 1 and 2 pair with the stored codes
     * "2501", "2502" and "2503".
     */
    private String[] selectStr={"自有","长期租赁","无偿使用"};
    private TextView areaOwerShip;
    private LinearLayout selectLayout;
    private View selectView;
    private double longitude;
    private double latitude;
    private LocationClient locationClient;
    private HkDialogLoading dialogLoading;
    /**
     * When this extra equals "skip", the card sections are hidden and validation checks only the
     * address, the phone and the ownership.
     */
    private String skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can cause this activity to be recreated. Restoring the pending photo file
        // and the side lets the 103 result still find the captured file and route it to the right
        // side.
        if (savedInstanceState != null) {
            String savedPhotoPath = savedInstanceState.getString("photoFile");
            if (savedPhotoPath != null) {
                photoFile = new File(savedPhotoPath);
            }
            idcardType = savedInstanceState.getString("idcardType", "");
        }
        // 弹出输入法时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_idcard_message_conform);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // Paired with the unregister in onDestroy; the registration lets
        // destoryIDCardMessageActivity receive EventModel posts on the main thread.
        EventBus.getDefault().register(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // With an empty table, session and province keep their "" defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_mingzu = (TextView) findViewById(R.id.tv_mingzu);
        // initView must run before initData, because initData reads comeType and writes into
        // areaOwerShip, and both are set up in initView.
        initView();
        initData();
        initListener();
        applyPermiss();
        // Builds the photo-source popup without showing it; the take-picture handlers only show it
        // once popupWindow is non-null.
        showPromitDialog();
    }

    /**
     * Prepares the photo-source popup: first the window and its close area, then the camera,
     * gallery and cancel buttons.
     */
    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    /**
     * First renames the hidden ".idcard<month>" folder under cryptPath to "idcard<month>". The
     * renameTo result is ignored, so nothing happens when the source folder is absent.
     */
    private void initPopuListener() {
        File filePath = new File(cryptPath, ".idcard" + DateUtils.month());
        File newFilePath = new File(cryptPath, "idcard" + DateUtils.month());
        filePath.renameTo(newFilePath);
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera button follows the side chosen before the popup opened; both camera
                // paths report back with code 103.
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
            public void onClick(View v) {
                // A fresh photoName and photoFile are made for the gallery route as well.
                // handleResult's delete of photoDir/photoName therefore targets this new name and
                // not an earlier camera capture.
                String fileName = UUID.randomUUID().toString();
                photoName = fileName + ".jpg";
                if (!photoDir.exists()) {//判断该文件目录是否存在，不存在则创建
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, photoName);
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                // Request code 1 equals PHOTOHRAPH, so the picked image goes to
                // selectPictureInSystem.
                startActivityForResult(intent1, 1);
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

    /**
     * Starts the camera for the back side. The camera writes its full image to a new UUID-named
     * jpg in photoDir, shared through a FileProvider Uri whose authority is the package name plus
     * ".provider". The result arrives as code 103 and goes to cutOutPicture.
     */
    private void idcardBackRecognition() {
        if (hasSdcard()) {
            if (!photoDir.exists()) {//判断该文件目录是否存在，不存在则创建
                photoDir.mkdirs();
            }
            photoName = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, photoName);
            Uri backUri = FileProvider.getUriForFile(IDcardMessageConformActivity.this, getApplicationContext().getPackageName()
                    + ".provider", photoFile);
            Intent backIntent = new Intent();//创建拍照的intent
            backIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            backIntent.putExtra(MediaStore.EXTRA_OUTPUT, backUri);//保存到指定Uri路径中
            backIntent.putExtra("orientation", 0);
            startActivityForResult(backIntent, REQUEST_CODE_SYSTEM);//启动并让该activity在关闭后返回一个结果（在onActivityResult()中得到此结果）
        } else {
            // Without mounted external storage, no file or intent is created and only this toast
            // is shown.
            Toast.makeText(IDcardMessageConformActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }
    //拍摄身份证正面
    private void idcardFrondRecognition() {
        if (hasSdcard()) {
            if (!photoDir.exists()) {//判断该文件目录是否存在，不存在则创建
                photoDir.mkdirs();
            }
            photoName = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, photoName);
            Uri backUri = FileProvider.getUriForFile(IDcardMessageConformActivity.this, getApplicationContext().getPackageName()
                    + ".provider", photoFile);
            Intent backIntent = new Intent();//创建拍照的intent
            backIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            backIntent.putExtra(MediaStore.EXTRA_OUTPUT, backUri);//保存到指定Uri路径中
            backIntent.putExtra("orientation", 0);
            startActivityForResult(backIntent, REQUEST_CODE_SYSTEM);//启动并让该activity在关闭后返回一个结果（在onActivityResult()中得到此结果）
        }
    }


    /**
     * If the popup is already showing it is only dismissed. Otherwise a full-screen popup is
     * inflated from pop_menulist over a half-transparent black background.
     */
    private void initPopuStyle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            //设置背景颜色
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
            popupWindow.setBackgroundDrawable(drawable);
            //设置输入法模式
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //设置PopupWindow可触摸
            popupWindow.setTouchable(true);
            // Outside-touchable together with focusable lets a tap outside the content or the back
            // key close the popup.
            popupWindow.setOutsideTouchable(true);
            //设置popupWindow可聚集（可获得焦点）
            popupWindow.setFocusable(true);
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
     * Spaces out the phone number as it is typed and warns once it grows too long.
     */
    private void initListener() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means a single character was typed. Typing "138" gives length 3 and
                // becomes "138  ". Four more digits give length 9 and become "138  1234  ". A full
                // 11-digit number therefore ends at 15 characters, and a 16th character brings the
                // toast.
                if (count == 1) {
                    int length = s.length();
                    if (length < 16) {
                        if (length == 3 || length == 9) {
                            // setText replaces the whole text, so the nested onTextChanged call
                            // has a count greater than 1 and adds no more spaces.
                            phoneEdit.setText(s + "  ");
                            // setText moves the cursor to the start, so it is put back at the end
                            // for the next keystroke.
                            phoneEdit.setSelection(phoneEdit.getText().toString().length());
                        }
                    } else {
                        Toast.makeText(IDcardMessageConformActivity.this, "手机号码格式有误！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Any EventModel whose type is not 0 closes this screen; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryIDCardMessageActivity(EventModel model) {
        int eventType = model.getType();
        if (eventType != 0) {
            finish();
        }
    }

    public static final String IMAGE_UNSPECIFIED = "image/*";//相册的图片
    public static final int PHOTOHRAPH = 1;  //拍照及其处理响应值
    private static final int PHOTORESOULT = 104;//设置裁剪后的图片的值
    /**
     * photoDir is built from the static path, which includes DateUtils.month() as it stood when
     * the class was loaded, so captures go into a per-month folder under external storage.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    private File photoFile;
    private String photoName = "";
    /**
     * Root "eqb/" folder on external storage; initPopuListener renames folders inside it.
     */
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "eqb/";
    /**
     * Relative to external storage, with the month from DateUtils.month() fixed once per process.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";

    /**
     * 运行过程中适配
     */
    private void applyPermiss() {
        //检查是否已授予相机权限
        if (ContextCompat.checkSelfPermission(IDcardMessageConformActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //未提供权限，请求权限
            ActivityCompat.requestPermissions(IDcardMessageConformActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super has handled the back press, queued and running uploads are cancelled and the
        // queue is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Fills every field from preferences written earlier by OCR, by uploads or by this screen.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String personName = setPersionName();
        String personIDnumber = sharedPreferences.getString("IDnumber", "");
        String personAddress = sharedPreferences.getString("address", "");
        String singDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        String phoneNumber = sharedPreferences.getString("phoneNumber", "");
        String areaOwnerShip = sharedPreferences.getString("sitePerssion", "");
        String currentAddressStr = sharedPreferences.getString("currentAddress", "");
        String frondPicturePath = "";
        String backPicturePath = "";
        // For COMETYPE, each picture is the server URL head joined with the stored photo name, for
        // example head H and photo P load H+P. Otherwise the local cropped paths saved by
        // handleResult are used.
        if (Constant.COMETYPE == comeType) {
            String pictureHead = sharedPreferences.getString("pictureHeadInter", "");
            String frontAddress = sharedPreferences.getString("frontAddress", "");
            String backAddress = sharedPreferences.getString("backAddress", "");
            frondPicturePath = pictureHead + frontAddress;
            backPicturePath = pictureHead + backAddress;
        }else{
            frondPicturePath = sharedPreferences.getString("IDCardFrondPath", "");
            backPicturePath = sharedPreferences.getString("IDCardBackPath", "");
        }
        tv_sex.setText(sharedPreferences.getString("sex", ""));
        tv_mingzu.setText(sharedPreferences.getString("nation", ""));
        tvName.setText(personName);
        tvIdnumber.setText(personIDnumber);
        tvAddress.setText(personAddress);
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tvSingdepartment.setText(singDepart);
        tvEffectiveDate.setText(effectiveDate);
        // The number is stored without its spacing and is shown that way; the watcher only spaces
        // newly typed characters.
        phoneEdit.setText(recoverPhone(phoneNumber));
        phoneEdit.setSelection(phoneEdit.getText().length());
        // The stored code becomes its label, for example "2502" shows selectStr[1]. Empty or
        // unknown codes show "".
        areaOwerShip.setText(setAreaOwerShip(areaOwnerShip));
        currentAddress.setText(currentAddressStr);
        setPicture(frondPicturePath, 1);
        setPicture(backPicturePath, 2);

    }

    private String setPersionName() {
        String personName = sharedPreferences.getString("personName", "");
        return personName;
    }

    /**
     * Maps an ownership code to its label; any other value, including "", gives "".
     */
    private String setAreaOwerShip(String code) {
        String values = "";
        if ("2501".equals(code)) {
            values = selectStr[0];
        } else if ("2502".equals(code)) {
            values = selectStr[1];
        } else if ("2503".equals(code)) {
            values = selectStr[2];
        }
        return values;
    }

    /**
     * Shows the loading dialog and starts a LocationClient that asks for bd09ll coordinates, GPS
     * and a full address. MyLocationListener writes the result and closes the dialog.
     */
    private void initMapLocation() {
        dialogLoading.show();
        MyLocationListener baiduMapLocation=new MyLocationListener();
        locationClient = new LocationClient(IDcardMessageConformActivity.this);
        //声明LocationClient类
        locationClient.registerLocationListener(baiduMapLocation);
        // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(100);
        option.setAddrType("all");
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();

    }

    @OnClick(R.id.bt_take_picture_frond)
    public void takePictureFroFrond() {

        // The side is set before the popup is shown, because the popup's camera button reads
        // idcardType when it is tapped.
        idcardType = "IDCardFront";
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    public boolean hasSdcard() {
        String status = Environment
                .getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable; read-only and any other state return false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the path of the pending capture so the 103 result can still be cropped after
        // recreation; onCreate reads back both keys.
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

    @OnClick(R.id.bt_take_picture_back)
    public void talePictureForBack() {
        idcardType = "IDCardBack";
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Type 1 loads into the front image view and any other value into the back view. Glide accepts
     * either a local path or a URL here.
     */
    private void setPicture(String filePath, int type) {
        ImageView backPicture;
        if (type == 1) {
            backPicture = ivFrondPicture;
        } else {
            backPicture = ivBackPicture;
        }
        Glide.with(this).load(filePath).fitCenter().into(backPicture);

    }

    private void initView() {
        intentCome = getIntent();
        comeType = intentCome.getIntExtra(Constant.type, 0);
        skip = intentCome.getStringExtra(Constant.skip);
        // In "skip" mode the front and back sections, the address row and v_view are hidden; any
        // other value shows them.
        if("skip".equals(skip)){
            frontMessage.setVisibility(View.GONE);
            backMessage.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            viewV.setVisibility(View.GONE);
        }else{
            frontMessage.setVisibility(View.VISIBLE);
            backMessage.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            viewV.setVisibility(View.VISIBLE);
        }

        alertDialog = new AlertDialog.Builder(IDcardMessageConformActivity.this);
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextChangeBtn.setOnClickListener(this);
        areaOwerShip = (TextView) findViewById(R.id.tv_area_owership);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select_layout);
        selectLayout.setOnClickListener(this);
        phoneEdit.performClick();
        // COMETYPE and ADDTYPE get the "change" button, which saves and goes to the head picture
        // screen for a result. Other modes get bt_next, which validates first.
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
        // The action bar's up arrow simply finishes; unlike the back key, it does not stop the
        // request queue.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                showConformDialog();
                break;
            case R.id.bt_next_change:
                backIntentActivity();
                break;
            case R.id.ll_select_layout:
                selectPopu(view);
                break;
        }
    }

    /**
     * The phone (with spacing removed), the ownership label and the address are committed
     * synchronously before takeHeadPictureActivity starts with comeType. Its OK result
     * (CHANGETYPE) makes this activity return RESULT_OK with the original intent and finish.
     */
    private void backIntentActivity() {
        editor.putString("phoneNumber", recoverPhone(phoneEdit.getText().toString()));
        // Stores the displayed label under "areaOwnerShip"; the ownership code itself is kept
        // under "sitePerssion" by the radio group.
        editor.putString("areaOwnerShip", areaOwerShip.getText().toString());
        editor.putString("currentAddress", currentAddress.getText().toString());
        editor.commit();
        Intent idcardChangeHead = new Intent(this, takeHeadPictureActivity.class);
        idcardChangeHead.putExtra(Constant.type, comeType);
        startActivityForResult(idcardChangeHead, CHANGETYPE);
    }

    /**
     * Removes the two-space pairs added by the phone watcher, for example "138  1234  5678"
     * becomes "13812345678".
     */
    private String recoverPhone(String phoneNum){
        return phoneNum.replace("  ", "");
    }


    /**
     * Commits the visible texts first and then reads them back, so validation sees exactly what is
     * displayed. After a front OCR that includes the name with its "(gender)" suffix.
     */
    private void showConformDialog() {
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
        String personIDnumber = sharedPreferences.getString("IDnumber", "");
        String personAddress = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        // Skip mode checks only the user-entered fields; the normal mode checks the recognized
        // card fields.
        if("skip".equals(skip)){
            judgementValueBySkip();
        }else{
            judgementValueByNormal(sex, nation, personName, personIDnumber, personAddress, signDepart, effectiveDate);
        }
    }

    /**
     * Checks the fields in a fixed order and shows a dialog for the first empty one. The first
     * five ask for a new front photo and the last two for a new back photo. Only when all are
     * present does the confirmation dialog appear.
     */
    private void judgementValueByNormal(String sex, String nation, String personName, String personIDnumber, String personAddress, String signDepart, String effectiveDate) {
        String dialogStr = "";
        if("".equals(sex)||sex.length()==0){
            dialogStr="性别未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(dialogStr);
        }else if("".equals(nation)||nation.length()==0){
            dialogStr="民族未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(dialogStr);
        }else if("".equals(personName)||personName.length()==0){
            dialogStr="姓名未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(dialogStr);
        }else if("".equals(personIDnumber)||personIDnumber.length()==0){
            dialogStr="证号未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(dialogStr);
        }else if("".equals(personAddress)||personAddress.length()==0){
            dialogStr="地址未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(dialogStr);
        }else if("".equals(effectiveDate)||effectiveDate.length()==0){
            dialogStr="有效期限未能识别成功，请重新拍摄身份证背面照！";
            showAttentionDialogNew(dialogStr);
        }else if("".equals(signDepart)|(signDepart.length()==0)){
            dialogStr="签发机关未能识别成功，请重新拍摄身份证背面照！";
            showAttentionDialogNew(dialogStr);
        }else{
            showAttentionDialog();
        }
    }

    /**
     * The address is tested by its length, since "".equals on an Editable does not match. The
     * phone length counts its inserted spaces, so 1 to 15 characters pass. The ownership label
     * must be set.
     */
    private void judgementValueBySkip() {
        String dialogMeg = "";
        if("".equals(currentAddress.getText())||currentAddress.getText().length()==0){
            dialogMeg = "当前地址为空，请重新输入";
            showAttentionDialogNew(dialogMeg);
        }else if(phoneEdit.getText().length()==0||phoneEdit.getText().length()>15){
            dialogMeg = "电话号码不可为空或输入格式有误";
            showAttentionDialogNew(dialogMeg);
        }else if(areaOwerShip.getText().length()==0){
            dialogMeg = "场地权属不可为空，请选择！";
            showAttentionDialogNew(dialogMeg);
        }else{
            skipNextMethod();
        }
    }

    /**
     * Single-button notice; the button's own handler does nothing further.
     */
    private void showAttentionDialogNew(String dialogMeg) {
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(dialogMeg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Starts the head picture screen without expecting a result, unlike backIntentActivity.
     */
    private void skipNextMethod() {
        startActivity(new Intent(IDcardMessageConformActivity.this,takeHeadPictureActivity.class));
    }

    /**
     * Lists the name, phone, ID number and address for the user to check. "确定无误" moves on through
     * skipNextMethod, while "返回修改" runs an empty handler and stays on this screen.
     */
    private void showAttentionDialog() {
        List<String> list = new ArrayList<>();
        list.add(tvName.getText().toString());
        list.add(phoneEdit.getText().toString());
        list.add(tvIdnumber.getText().toString());
        list.add(tvAddress.getText().toString());
        CommonDialog.Builder builder = new CommonDialog.Builder(this, 2, true);
        builder.setTitle("身份有误将影响延续结果，请确认！")
                .setMessage(list)
                .setPositiveButton("确定无误", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipNextMethod();
                    }
                })
                .setNegativeButton("返回修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Fixed notice that the site ownership must be chosen; it has the same text as the skip-mode
     * check.
     */
    private void showAreaShipMessageDialog() {
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("场地权属不可为空，请选择！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
    /**
     * Fixed notice that the phone is empty or badly formatted.
     */
    private void showPhoneMessageDialog() {
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("电话号码不可为空或输入格式有误！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Inflates a new pop_layout on each click, then shows it and wires its radio group.
     */
    private void selectPopu(View view) {
        View view_pop = getLayoutInflater().inflate(R.layout.pop_layout, null);
        selectPopStyle(view,view_pop);
        selectPopListener(view_pop);
    }

    /**
     * Selecting a radio button shows its label, commits the matching code ("2501", "2502" or
     * "2503") under "sitePerssion" and closes the popup; ll_select_self only closes it.
     */
    private void selectPopListener(View view) {
        view.findViewById(R.id.ll_select_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPop.dismiss();
            }
        });
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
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
                }
            }
        });
    }

    private void setSelectTextView(String text){
        areaOwerShip.setText(text);
        selectPop.dismiss();
    }

    private void selectPopStyle(View view,View view_popu) {
        // If a popup is already showing it is dismissed, and the same instance is then shown again
        // at the next step. The view passed in is used only when a new window is built.
        if (selectPop != null && selectPop.isShowing()) {
            selectPop.dismiss();
        } else {
            selectPop = new PopupWindow(view_popu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            selectPop.setAnimationStyle(R.style.popup_window_anim);
            //设置背景颜色
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
            selectPop.setBackgroundDrawable(drawable);
            //设置输入法模式
            selectPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        selectPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, gallery, crop or head picture results are ignored, so the previous
        // image and data stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH:   //从相册选择的图片
                selectPictureInSystem(data);
                break;
            // 103 is the camera capture; its full image is in photoFile and is now cropped.
            case 103:
                cutOutPicture();
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            case CHANGETYPE:
                // Hands the starting intent back with RESULT_OK so the caller sees success once
                // the head picture step is done.
                setResult(RESULT_OK,intentCome);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the picked content Uri into a file path with MiPictureHelper and opens Durban on it.
     * The crop ratio is 1346:850, about 1.58:1, output goes to photoDir, and the result returns as
     * PHOTORESOULT (104). The gallery crop allows a larger maximum output (2019 by 1275) than the
     * camera crop.
     */
    private void selectPictureInSystem(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        String path = MiPictureHelper.getPath(this, uri);
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) //StatusBar color.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) //ToolBar color.
                .maxWidthHeight(2019, 1275) //Output max width or height.
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) //NavigationBar color.
                .outputDirectory(photoDir.getPath()) //Output directory.
                .inputImagePaths(path)
                .aspectRatio(1346, 850)
                .start();
    }

    /**
     * Crops the captured photoFile at the same 1346:850 ratio, with output at most 1346 by 850,
     * and returns as code 104.
     */
    private void cutOutPicture() {
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) //StatusBar color.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) //ToolBar color.
                .maxWidthHeight(1346, 850) //Output max width or height.
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary)) //NavigationBar color.
                .outputDirectory(photoDir.getPath()) //Output directory.
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346, 850)
                .start();
    }
    /**
     * Sends the cropped image as a multipart POST to AppConfig's URL plus InterApi.UPLOAD_PICTURE.
     * The server reply stores the URL parts that initData later joins together for COMETYPE.
     */
    private void upLoadPicture(String filePath, String type) {
        File file = new File(filePath);
        boolean exists = file.exists();
        if (!exists) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary binary = new FileBinary(new File(filePath));
        // Whole seconds since the epoch; for example, 1234567 ms gives "1234".
        String time = (System.currentTimeMillis() / 1000) + "";
        Request<String> StringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));

        map.put("session",session);
        String json = ConvertJson.simpleMapToJsonStr(map);
        StringRequest.add("type", "idcard");
        StringRequest.add("file", binary);
        StringRequest.add("app_data", json.toString());
        StringRequest.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of the app_data JSON + the seconds string), so the
        // same json and time must be sent in app_data and check_app_time.
        StringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString())
                + time));
        StringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        /**第一个参数：标识  第二个参数：请求对象   第三个参数：请求回调*/
        requestQueue.add(1, StringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String jstr = response.get().toString();
                try {
                    jstr = jstr.toString();
                    JSONObject jsonObject = new JSONObject(jstr);
                    String message1 = jsonObject.get("message").toString();
                    // Code "200" stores the returned url as the shared picture head and the photo
                    // name under frontAddress or backAddress, chosen by the type passed in.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        editor.putString("pictureHeadInter", jsonObject.get("url").toString());
                        if("IDCardFront".equals(type)) {
                            editor.putString("frontAddress", jsonObject.get("photo").toString());
                        }else{
                            editor.putString("backAddress",jsonObject.get("photo").toString());
                        }
                        editor.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message1);
                        String code = jsonObject.get("code").toString();
                        // Code "306" clears the local login table, opens LoginActivity and closes
                        // this screen; other codes only show the server message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent login = new Intent(IDcardMessageConformActivity.this, LoginActivity.class);
                            startActivity(login);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loading dialog is cancelled on success, on failure and again in onFinish, so
                // a JSON error still closes it.
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                alertText("提示","上传错误！");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    //身份证的裁剪
    private void handleResult(Intent data) {
        MLog.i("filePath","IDcardMessageConformActivity--"+photoDir.getPath() + "/" + photoName);
        // 删除裁剪前的原始照片
        EncryptDemo.delFile(photoDir.getPath() + "/" + photoName);
        if (data == null) {
            return;
        }
        ArrayList<String> resultList = Durban.parseResult(data);
        // The first path in Durban's result list is the crop output.
        String filePath = resultList.get(0);
        if("IDCardFront".equals(idcardType)) {
            setPictureIntoView(filePath, 1);
            // OCR runs asynchronously and commits its own fields later; the path saved here is
            // committed right away, before the upload starts.
            recIDCard("front", filePath);
            editor.putString("IDCardFrondPath",filePath);
        }else{
            setPictureIntoView(filePath,0);
            recIDCard("back",filePath);
            editor.putString("IDCardBackPath",filePath);
        }
        editor.commit();
        upLoadPicture(filePath,idcardType);
    }

    //将图片显示到界面上
    private void setPictureIntoView(String filePath, int side) {
        ImageView backPicture;
        if (side == 1) {
            backPicture = ivFrondPicture;
        } else {
            backPicture = ivBackPicture;
        }
        Glide.with(this).load(filePath).fitCenter().into(backPicture);
    }

    /**
     * Sends the image to the OCR SDK with direction detection switched on and an image quality
     * setting of 20. The callback fills the views for the given side and stores the same values in
     * preferences.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        // The view shows "name  (gender)", while the "personName" preference gets
                        // only the name.
                        tvName.setText(result.getName().getWords() + "  " + "(" + result.getGender().getWords() + ")");
                        tvIdnumber.setText(result.getIdNumber().getWords());
                        tvAddress.setText(result.getAddress().getWords());
                        tv_sex.setText(result.getGender().getWords());
                        tv_mingzu.setText(result.getEthnic().getWords());
                        tvMessageBirthdata.setText(result.getBirthday().getWords());
                        editor.putString("personName", result.getName().getWords());
                        editor.putString("IDnumber", result.getIdNumber().getWords());
                        editor.putString("address", result.getAddress().getWords());
                        editor.putString("sex",result.getGender().getWords());
                        editor.putString("nation",result.getEthnic().getWords());
                        editor.putString("birthdata", result.getBirthday().getWords());
                    } else {
                        // The sign and expiry dates go through cutoutString and are joined as "a -
                        // b", for example "12345678" and "87654321" give "1234.56.78 -
                        // 8765.43.21".
                        String signDate = result.getSignDate().getWords();
                        String substring = cutoutString(signDate);
                        String expiryDate = result.getExpiryDate().getWords();
                        String substring1 = cutoutString(expiryDate);
                        tvEffectiveDate.setText(substring+" - "+substring1);
                        tvSingdepartment.setText(result.getIssueAuthority().getWords());
                        editor.putString("signDepart", result.getIssueAuthority().getWords());
                        editor.putString("effectiveDate",substring+" - "+substring1);
                    }
                    editor.commit();
                }
            }
            @Override
            public void onError(OCRError error) {
                // Any OCR error opens a dialog that asks whether the right side of the card was
                // photographed.
                showErrorMessageDialog(idCardSide);
            }

        });
    }

    /**
     * Confirming the dialog clears the image, restores the placeholder drawable for that side and
     * blanks the stored path. That put is not committed here; it is written by the next commit on
     * the shared editor.
     */
    private void showErrorMessageDialog(final String idCardSide) {
        String strMessage = "";

        if ("front".equals(idCardSide)) {
            strMessage = "识别出错！请确认是身份证正面吗？";

        } else {
            strMessage = "识别出错！请确认是身份证背面吗？";
        }
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(strMessage)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("front".equals(idCardSide)){
                            ivFrondPicture.setImageBitmap(null);
                            ivFrondPicture.setBackgroundResource(R.drawable.idcard_frond);
                            editor.putString("IDCardFrondPath","");
                        }else{
                            ivBackPicture.setImageBitmap(null);
                            ivBackPicture.setBackgroundResource(R.drawable.idcard_back);
                            editor.putString("IDCardBackPath","");
                        }
                    }
                }).show();
    }

    /**
     * Only 8-character strings are reformatted as "XXXX.XX.XX", for example "12345678" becomes
     * "1234.56.78". Any other length, such as a word for "long term", is returned unchanged.
     */
    private String cutoutString(String signDate) {
        if(signDate.length()!=8){
            return signDate;
        }
        String substring = "";
        if (signDate.length() != 0) {
            substring = signDate.substring(0, 4) + "." + signDate.substring(4, 6) + "." + signDate.substring(6);
        }
        return substring;
    }


    /**
     * Posts to the UI thread so it can be called from any thread. It reuses the single Builder
     * made in initView, so the title and message are replaced on each call.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result of request 1 (the camera) is checked; a denial shows a
                // toast and closes the screen.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //授权被取消了
                    Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * On each ACTION_DOWN, the keyboard is hidden when the touch falls outside the focused
     * EditText. The event is still passed to super, so the tapped view gets the touch as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 获得输入法的管理器对象
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 强制隐藏虚拟键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据坐标判断是否需要隐藏输入法
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @OnClick(R.id.tv_message_birthdata)
    public void takePicturtv_message_birthdataeFroFrond() {

        // Opens the date picker preset from the current birth date text.
        getDate("start");
    }

    /**
     * Passes the screen size to BirthDateDialog for layout, along with the first three numbers
     * parsed from the current text and a fixed 23:59:59 time. The chosen date is written back as
     * month-day-year.
     */
    public void getDate(String flag) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int with = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        int[] ymdArray = getYMDArray(tvMessageBirthdata.getText().toString(),"-");
        final BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sMonth, String sDay, String sYear,
                                          String sHour, String sMinute) {
                tvMessageBirthdata.setText(sMonth+"-"+sDay+"-"+sYear);
            }
        }, ymdArray[0], ymdArray[1], ymdArray[2], 23, 59, 59, with, height, "选择时间");
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画

        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Splits str by regex into at most five integers, leaving unused slots 0; for example,
     * "12-3-4" with "-" gives {12, 3, 4, 0, 0}. A null or empty str gives all zeros.
     */
    public static int[] getYMDArray(String str, String regex) {
        int[] ymd = {0, 0, 0, 0, 0};
        if (str != null && str.length() > 0) {
            String[] strings = str.split(regex);
            int i = 0;
            for (String s : strings) {
                ymd[i] = Integer.valueOf(s);
                i++;
            }
        }
        return ymd;
    }

    /**
     * Location callback: saves the latitude and longitude as strings together with the address,
     * shows the address in the current-address field, commits, and closes the loading dialog
     * opened by initMapLocation.
     */
    class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            editor.putString("latitude",""+bdLocation.getLatitude());
            editor.putString("longitude",""+bdLocation.getLongitude());
            editor.putString("currentAddress", bdLocation.getAddress().address);
            currentAddress.setText(bdLocation.getAddress().address);
            editor.commit();
            dialogLoading.cancel();
        }

    }

    /**
     * Adds nothing beyond the default stop handling.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }
}
