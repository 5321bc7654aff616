/*
 * Shows the ID card details kept in the "wuzheng" shared preferences, lets the user re-shoot or
 * pick either side of the card, and confirms the data before it is submitted or passed on. A tap
 * on a card image records the side in idcardType and opens a bottom popup. The camera or gallery
 * result goes through a Durban crop, and the cropped file is then shown, read by the OCR SDK and
 * uploaded with NoHttp. OCR results and upload replies are written back to the same preferences,
 * which the view set-up, the completeness check and the final submit request all read. The confirm
 * button checks that each field is present, then submits, finishes or opens
 * WuZhengDetail1Activity, depending on the "flag" extra; EventModel events posted on EventBus
 * close the screen.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengDetail1Activity;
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

/**
 * The screen is its own click listener, so bt_next and bt_next_change share onClick. idcardType,
 * photoFile and path2 carry the current capture across the camera, crop and result round trips,
 * and editor is the single editor every step uses to write to the preferences.
 */
public class WuZhengDcardMessageConformActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_name)
    TextView tvName;
    private TextView tv_sex;
    private TextView tv_mingzu;
    @BindView(R.id.tv_idnumber)
    TextView tvIdnumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_singdepartment)
    TextView tvSingdepartment;
    @BindView(R.id.tv_effective_Date)
    TextView tvEffectiveDate;
    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;

    private Button nextButton;
    @BindView(R.id.ll_front_message)
    LinearLayout frontMessage;
    @BindView(R.id.ll_back_message)
    LinearLayout backMessage;
    @BindView(R.id.ll_address)
    LinearLayout addressLayout;
    @BindView(R.id.bt_next_change)
    Button nextChangeBtn;

    private AlertDialog.Builder alertDialog;
    private SharedPreferences sharedPreferences;
    private HkDialogLoading dialogLoading;
    private SharedPreferences.Editor editor;
    /**
     * Request code for the Durban crop. The camera path and the gallery path both end here, and
     * onActivityResult then hands the crop to handleResult.
     */
    private static final int PHOTORESOULT = 104;// 结果
    /**
     * Request code for the camera capture, whose full-size output is written into photoFile.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery pick; the picked content URI is turned into a file path before
     * it is cropped.
     */
    public static final int PHOTOHRAPH = 1;// 相册
    /**
     * Relative directory under external storage that holds captures and crops. Its name includes
     * the value DateUtils.month() returns when the class loads, and because the field is static
     * every instance shares it.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    /**
     * Built once per instance; it is only created on disk, with mkdirs, right before a capture or
     * pick.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * photoFile and path2 name the latest capture target. handleResult deletes photoDir/path2 once
     * the crop comes back, so both must still describe that raw file when the crop result arrives.
     */
    private File photoFile;
    private String path2 = "";
    /**
     * Holds "IDCardFront" or "IDCardBack", set by a tap on the matching image. When a crop
     * returns, it picks the OCR side, the preference key and the upload target.
     */
    private String idcardType = "";

    private RequestQueue requestQueue;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Login rows read from GreenDao. session and province come from the first row and stay empty
     * when the table is empty.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    private String province = "";
    private Intent intentCome;
    /**
     * Read from the Constant.type extra and 0 when the extra is absent. Constant.COMETYPE makes
     * initData load server image URLs, and together with ADDTYPE it selects which next button is
     * shown.
     */
    private int comeType;
    /**
     * Request code whose OK result is handed back to the caller with the starting intent before
     * the screen finishes.
     */
    private static final int CHANGETYPE = 105;// 修改标示
    /**
     * When this extra equals "skip", initView hides the front, back and address sections.
     */
    private String skip;

    private double longitude;
    private double latitude;

    private PopupWindow selectPop;
    /**
     * The caller's name from the "flag" extra; showAttentionDialog compares it with exact screen
     * names to decide what confirming does.
     */
    private String flag = "";

    /**
     * The photo-source popup, its inflated root view and its close area. They are built once in
     * onCreate and reused for both card sides.
     */
    private PopupWindow popupWindow;
    private LinearLayout layout_pop_close;
    private View selectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_wuzhengidcard_message_conform);
        // Binding must come before initView and initData, which read the @BindView fields.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // EventModel posts on the main thread.
        EventBus.getDefault().register(this);
        flag = getIntent().getStringExtra("flag").toString().trim();
        actionBar.setTitle("\u7ecf\u8425\u8005\u4fe1\u606f");
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        // Only the first stored Login row supplies the session used to sign requests.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // These two views are not bound by ButterKnife, so they are looked up by hand here, before
        // initData writes to them.
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_mingzu = (TextView) findViewById(R.id.tv_mingzu);
        // initView must run before initData: it reads comeType from the intent, and initData uses
        // comeType to choose between local and server images.
        initView();  //初始化控件
        initData();  //给控件赋值显示
        // Asks for the camera permission; a denial is handled in onRequestPermissionsResult, which
        // closes the screen.
        applyPermiss(); //动态授权
        // Builds the popup now. Both image tap handlers skip showing it while popupWindow is still
        // null.
        showPromitDialog(); //初始化popuwindow
    }

    /**
     * The style step must run first, because initPopuListener looks up buttons inside the
     * selectView that initPopuStyle inflates.
     */
    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    //popuwindow点击事件
    private void initPopuListener() {
        // The camera choice dispatches on the side the user tapped. Both branches start a capture
        // with request code REQUEST_CODE_SYSTEM, and the side is told apart only later, in
        // handleResult.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });

        // The gallery choice reserves a fresh random file name in photoDir, as the camera path
        // does, before the picker opens with request code PHOTOHRAPH. It is the picked image's own
        // path, not this name, that gets cropped.
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = UUID.randomUUID().toString();
                path2 = name + ".jpg";
                if (!photoDir.exists()){
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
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

    //直接识别身份证背面
    private void idcardBackRecognition() {
        // 判断SD卡是否挂载
        String storageState = Environment.getExternalStorageState();
        // The capture target lives on external storage, so the camera only starts when storage is
        // mounted; otherwise a toast is shown and nothing starts.
        if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            if (!photoDir.exists()){
                photoDir.mkdirs();
            }
            // Each capture gets a new random name so earlier files are not overwritten;
            // handleResult later deletes exactly this file through path2.
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            // The camera app writes into photoFile through a content URI from the FileProvider
            // registered under the package name plus ".provider".
            Uri imageUri = FileProvider.getUriForFile(WuZhengDcardMessageConformActivity.this,
                    WuZhengDcardMessageConformActivity.this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // "output" is the value of MediaStore.EXTRA_OUTPUT, so the full image lands in
            // photoFile. That is why cutOutPicture reads photoFile instead of the returned intent.
            intent.putExtra("output", imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(WuZhengDcardMessageConformActivity.this, "\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u62cd\u7167\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    //直接识别身份证正面
    private void idcardFrondRecognition() {
        // 判断SD卡是否挂载
        String storageState = Environment.getExternalStorageState();
        // Same capture steps as the back side, with the same request code.
        if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            if (!photoDir.exists()){
                photoDir.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(WuZhengDcardMessageConformActivity.this,
                    WuZhengDcardMessageConformActivity.this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("output", imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }
    }

    /**
     * Called while the popup is showing, this only dismisses it. Otherwise it inflates a fresh
     * view and window, replacing any earlier pair.
     */
    private void initPopuStyle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            // A full-screen window over a half-transparent black backdrop (alpha 0x80), so the
            // menu appears over a dimmed screen.
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            // Outside touches plus focus let a tap outside the menu, or the back key, dismiss the
            // popup.
            popupWindow.setOutsideTouchable(true);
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
     * Finishes on any EventModel whose type is nonzero, including the type 3 posted after a
     * successful confirmation or submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryIDCardMessageActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    /**
     * Asks only when the camera permission is not already granted; request code 1 is the code
     * onRequestPermissionsResult checks.
     */
    private void applyPermiss() {
        if (ContextCompat.checkSelfPermission(WuZhengDcardMessageConformActivity.this,
                Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WuZhengDcardMessageConformActivity.this,
                    new String[]{Manifest.permission.CAMERA},1) ;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    /**
     * After the default back handling, every pending upload or submit request is cancelled and the
     * queue's dispatchers are stopped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Fills each field from the "wuzheng" preferences that recIDCard and upLoadPicture write. A
     * missing key yields an empty string, which leaves that text blank.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("wuzheng", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String personName = setPersionName();
        String personIDNumber = sharedPreferences.getString("IDnumber", "");
        String IDCardAddress = sharedPreferences.getString("IDCardaddress", "");
        String singDepartMent = sharedPreferences.getString("signDepart", "");
        String effectiveDateData = sharedPreferences.getString("effectiveDate", "");
        String frontPicture = "";
        String backPicture = "";
        // In edit mode the pictures come from the server: the stored prefix pictureHeadInter is
        // joined to the relative path, so prefix P and path a.jpg load from Pa.jpg.
        if (Constant.COMETYPE == comeType) {  //如果是修改，使用保存在本地的身份证图片地址
            frontPicture = sharedPreferences.getString("pictureHeadInter","") + sharedPreferences.getString("frontAddress", "");  //拼接上地址前缀
            backPicture = sharedPreferences.getString("pictureHeadInter","") + sharedPreferences.getString("backAddress", "");
        } else {
            // Otherwise the local crop paths that handleResult saved are shown.
            frontPicture = sharedPreferences.getString("IDCardFrondPath", "");//身份证正面路径
            backPicture = sharedPreferences.getString("IDCardBackPath", "");  //身份证反面路径
        }
        String sex = sharedPreferences.getString("sex", "");
        tv_sex.setText(sex);
        String mingzu = sharedPreferences.getString("nation", "");
        tv_mingzu.setText(mingzu);
        tvName.setText(personName);
        // getIDcardNumber blanks any stored number that is not exactly 18 characters long.
        tvIdnumber.setText(getIDcardNumber(personIDNumber));
        tvAddress.setText(IDCardAddress);
        tvSingdepartment.setText(singDepartMent);
        tvEffectiveDate.setText(effectiveDateData);
        setPicture(frontPicture, 1);   //身份证正面
        setPicture(backPicture, 2);  //身份证反面
    }

    /**
     * Adds the stored sex in brackets after two spaces, so name N with sex S gives "N  (S)". With
     * no sex stored, the bare name is returned, matching what recIDCard shows after a front scan.
     */
    private String setPersionName() {
        String personName = "";
        if ("".equals(sharedPreferences.getString("sex", ""))) {
            personName = sharedPreferences.getString("personName", "");
        } else {
            personName = sharedPreferences.getString("personName", "") + "  (" + sharedPreferences.getString("sex", "") + ")";
        }
        return personName;
    }

    //正面  personPhoto
    @OnClick(R.id.iv_frond_picture)
    public void takePictureFroFrond() {
        // The side must be set before the popup shows, because the popup buttons and every later
        // result handler read idcardType. nextButton only serves as the anchor for the
        // bottom-aligned window, so it must already have been found in initView.
        idcardType = "IDCardFront";
        if (popupWindow != null && !popupWindow.isShowing()){
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public boolean hasSdcard(){
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //背面  nationalEmblemPhoto
    @OnClick(R.id.iv_back_picture)
    public void talePictureForBack() {
        // Same as the front tap, for the back side.
        idcardType = "IDCardBack";
        if (popupWindow != null && !popupWindow.isShowing()){
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * type 1 targets the front image and any other value the back; Glide accepts both local paths
     * and server URLs.
     */
    private void setPicture(String picturePath, int type) {
        Glide.with(this).load(picturePath).fitCenter().into(type == 1 ? ivFrondPicture : ivBackPicture);
    }

    private void initView() {
        // All mode extras are read from the starting intent here; intentCome is kept so it can be
        // returned unchanged on a CHANGETYPE result.
        intentCome = getIntent();
        comeType = intentCome.getIntExtra(Constant.type, 0);
        skip = intentCome.getStringExtra(Constant.skip);
        if ("skip".equals(skip)) {
            frontMessage.setVisibility(View.GONE);
            backMessage.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            frontMessage.setVisibility(View.VISIBLE);
            backMessage.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        }
        // One builder, reused by alertText for every upload error message.
        alertDialog = new AlertDialog.Builder(this);
        // bt_next is looked up by hand rather than bound; it is also the anchor for the photo
        // popup.
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextChangeBtn.setOnClickListener(this);
        // Edit and add modes show bt_next_change; every other mode shows bt_next. Both open the
        // confirmation.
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
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Both next buttons run the same completeness check; initView decides which one is
        // visible.
        switch (v.getId()) {
            case R.id.bt_next:
            case R.id.bt_next_change:
                showConformDialog();
                break;
            case R.id.ll_select_layout:
                selectPopu(v);
                break;
        }
    }

    private String recoverPhone(String number) {
        return number.replace("  ", "");
    }

    private void showConformDialog() {
        // Checks the stored OCR values, not the text views, so a field counts as present only once
        // recIDCard or an earlier screen has saved it.
        judgementValueByNormal(sharedPreferences.getString("sex", ""), sharedPreferences.getString("nation", ""),
                sharedPreferences.getString("personName", ""), sharedPreferences.getString("IDnumber", ""),
                sharedPreferences.getString("IDCardaddress", ""), sharedPreferences.getString("signDepart", ""),
                sharedPreferences.getString("effectiveDate", ""));
    }

    /**
     * Checks the fields in a fixed order: sex, nation, name, number, address, validity period,
     * then issuing authority. Only the message for the first empty field is shown, so the user
     * fixes one at a time. When all are present, the confirmation dialog opens instead and the
     * method returns early.
     */
    private void judgementValueByNormal(String sex, String nation, String name, String number,
                                        String IDCardaddress, String signDepart, String effectivedate) {
        String alertContent = "";
        if ("".equals(sex) || sex.length() == 0) {
            alertContent = "\u6027\u522b\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u6b63\u9762\u7167!";
        } else if ("".equals(nation) || nation.length() == 0) {
            alertContent = "\u6c11\u65cf\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u6b63\u9762\u7167!";
        } else if ("".equals(name) || name.length() == 0) {
            alertContent = "\u59d3\u540d\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u6b63\u9762\u7167!";
        } else if ("".equals(number) || number.length() == 0) {
            alertContent = "\u8bc1\u53f7\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u6b63\u9762\u7167!";
        } else if ("".equals(IDCardaddress) || IDCardaddress.length() == 0) {
            alertContent = "\u5730\u5740\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u6b63\u9762\u7167!";
        } else if ("".equals(effectivedate) || effectivedate.length() == 0) {
            alertContent = "\u6709\u6548\u671f\u9650\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\uff01";
        } else if ("".equals(signDepart) | signDepart.length() == 0) {
            alertContent = "\u7b7e\u53d1\u673a\u5173\u672a\u80fd\u8bc6\u522b\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\u8eab\u4efd\u8bc1\u80cc\u9762\u7167\uff01";
        }else {
            showAttentionDialog();
            return;     //判断身份证信息都正确之后，显示提示框
        }
        showAttentionDialogNew(alertContent);
    }

    private void showAttentionDialogNew(String content) {
        // A one-button notice; its button handler adds no action of its own.
        new CommonDialog.Builder(this, 1, false)
                .setTitle("\u63d0\u793a")
                .setMessage(content)
                .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void skipNextMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u63d0\u793a");
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = getLayoutInflater().inflate(R.layout.tijiao_layout, null);
        final TextView et_username = (TextView) view.findViewById(R.id.editText6);
        builder.setView(view);
        builder.setCancelable(false);
        //Add action buttons
        builder.setPositiveButton("\u91cd\u65b0\u9a8c\u8bc1",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(WuZhengDcardMessageConformActivity.this, et_username.getText().toString() + "\u91cd\u65b0\u9a8c\u8bc1", Toast.LENGTH_SHORT).show();
                    }
                });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(WuZhengDcardMessageConformActivity.this, "\u53d6\u6d88", Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Lists the name with its sex, the grouped ID number and the address exactly as the text views
     * show them, for the user to check before going on.
     */
    private void showAttentionDialog() {
        List<String> messageList = new ArrayList<>();
        messageList.add(tvName.getText().toString());
        messageList.add(tvIdnumber.getText().toString());
        messageList.add(tvAddress.getText().toString());
        new CommonDialog.Builder(this, 2, true)
                .setTitle("\u8eab\u4efd\u6709\u8bef\u5c06\u5f71\u54cd\u5ef6\u7eed\u7ed3\u679c\uff0c\u8bf7\u786e\u8ba4\uff01")
                .setMessage2(messageList)
                .setPositiveButton("\u786e\u5b9a\u65e0\u8bef", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm action depends on the caller. "WuZhengDetailActivity"
                        // submits an update and "WuZheng03Fragment" submits a new record.
                        // "WuZhengDetail1Activity" just closes and posts EventModel(3) so
                        // listening screens close too. Any other caller continues to
                        // WuZhengDetail1Activity with an empty customer id.
                        if ("WuZhengDetailActivity".equals(flag)) {
                            AddKeYiRenYuanTask("1");
                        } else if ("WuZhengDetail1Activity".equals(flag)) {
                            finish();
                            EventBus.getDefault().post(new EventModel(3));
                        } else if ("WuZheng03Fragment".equals(flag)) {
                            AddKeYiRenYuanTask("2");
                        } else {
                            Intent intent = new Intent(WuZhengDcardMessageConformActivity.this, WuZhengDetail1Activity.class);
                            intent.putExtra("flag", flag);
                            intent.putExtra("customerid", "");
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("\u8fd4\u56de\u4fee\u6539", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Finishes only on type 3, the event posted after confirmation or a successful submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel eventModel) {
        if (3 == eventModel.getType()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inflates a fresh pop_layout on every call and passes it on together with the anchor view.
     */
    private void selectPopu(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_layout, null);
        selectPopStyle(v, contentView);
    }

    /**
     * If the list is showing, it is dismissed and then shown again. If not, a new full-screen
     * window is built around contentView. Either way the call ends by showing the window at the
     * bottom, anchored on v.
     */
    private void selectPopStyle(View v, View contentView) {
        if (selectPop != null && selectPop.isShowing()) {
            selectPop.dismiss();
        } else {
            selectPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            selectPop.setAnimationStyle(R.style.popup_window_anim);
            selectPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            selectPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        selectPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before dispatch, so backing out of the camera,
        // gallery or crop leaves the previous picture and values untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The chain runs capture (103) or gallery pick (1), then crop (104), then handleResult;
        // 105 reports a finished edit back to the caller.
        switch (requestCode) {
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
                break;
            case PHOTOHRAPH://系统相册
                selectPictureInSystem(data);
                break;

            case PHOTORESOULT:// 处理结果

                handleResult(data);
                break;

            case CHANGETYPE:
                // Returns the starting intent unchanged as the result data.
                setResult(RESULT_OK, intentCome);  // 返回修改结果
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectPictureInSystem(Intent data) {
        // A gallery result without data does nothing.
        if (data == null){
            return;
        }
        // Durban takes file paths, so MiPictureHelper turns the picked content URI into a path
        // first.
        String mPhotoPath = MiPictureHelper.getPath(this,data.getData());
        // The gallery crop is capped at 2019 by 1275 pixels and keeps the same 1346:850 ratio as
        // the camera path. The cropped copy goes into photoDir and comes back under PHOTORESOULT.
        Durban.with(this).requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(mPhotoPath)
                .aspectRatio(1346f, 850f)
                .start();
    }


    //    拍摄完成后，裁剪图片
    private void cutOutPicture() {
        // Crops the raw capture in photoFile, capped at 1346 by 850 pixels at the same ratio; the
        // result comes back under PHOTORESOULT.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1346, 850)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346f, 850f)
                .start();
    }

    // 上传身份证照片接口
    private void upLoadPicture(String path, final String type) {
        // Sends one cropped image as a POST with a file part, tagged with type "idcard", plus
        // signed app data. type says which preference key the returned photo path goes into.
        String urlPath = path;
        File uploadDir = new File(urlPath);
        // A missing file stops here with a toast, and no request is made.
        if (!uploadDir.exists()){
            Toast.makeText(this, "\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u62cd\u6444\uff01", Toast.LENGTH_SHORT).show();
            return;
        }

        FileBinary bin = new FileBinary(new File(urlPath));//要上传的文件
        long systemTime = System.currentTimeMillis();
        // The request timestamp is in whole seconds: 1234567 ms gives "1234".
        String time = systemTime / 1000 + "";

        AppConfig.getInstance();
        Request<String> mRequest = NoHttp.createStringRequest(AppConfig.getUrl()+ InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        //请求app信息参数
        Map<String, String> appMapData = new HashMap<String, String>();
        appMapData.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appMapData.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appMapData.put("session", session);

        //转json
        String appData = ConvertJson.simpleMapToJsonStr(appMapData);

        // 添加请求参数
        mRequest.add("type", "idcard");//类型
        mRequest.add("file", bin);//图片
        mRequest.add("app_data", appData.toString());
        mRequest.add("check_app_time", time);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of the app secret, the MD5 of the app_data JSON and the
        // timestamp joined together. app_data and check_app_time must therefore be sent exactly as
        // they were hashed.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        // what=1 tags this request. The loading dialog shows on start and is cancelled after
        // success, on failure and on finish.
        requestQueue.add(1, mRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get().toString() + "");
                    String msg = json.get("message").toString();
                    // On code 200 the server's URL prefix and the photo's relative path are saved.
                    // These are the keys initData joins in edit mode and AddKeYiRenYuanTask
                    // submits as url_head, idcard_face and idcard_back.
                    if ("200".equals(json.get("code").toString())) {
                        editor.putString("pictureHeadInter", json.get("url").toString());
                        if ("IDCardFront".equals(type)) {
                            editor.putString("frontAddress", json.get("photo").toString());
                        } else {
                            editor.putString("backAddress", json.get("photo").toString());
                        }
                        editor.commit();
                    } else if ("306".equals(json.get("code").toString())) {
                        Util.showToast(MainApplication.getInstance(), msg);
                        loginDao.deleteAll();
                        Intent intent = new Intent(WuZhengDcardMessageConformActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                    }

                } catch (JSONException e1) {
                    // A malformed reply is only logged; the loading dialog is still cancelled just
                    // below.
                    e1.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int i, Response<String> response) {

                // alertText posts the dialog to the UI thread.
                alertText("\u63d0\u793a", "\u4e0a\u4f20\u9519\u8bef\uff01");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int i) {
                dialogLoading.cancel();
            }

        });
    }

    private void handleResult(Intent data) {
        MLog.i("filePath","WuZhengDcardMessageConformActivity--" + photoDir.getPath() + "/" + path2);
        // Deletes the raw capture named by path2 before reading the crop, so only the cropped copy
        // is kept; path2 must not change between capture and crop.
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
        if (data == null){
            return;
        }
        // Durban returns the output paths in a list; one input path was given, so the first entry
        // is the crop.
        List<String> mPathList = Durban.parseResult(data);
        String mPath = mPathList.get(0);

        // A front crop goes to the front view, the "front" OCR side and the IDCardFrondPath key.
        // Every other side uses the back view (0 means anything other than 1), the "back" side and
        // IDCardBackPath.
        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(mPath, 1);
            recIDCard("front",mPath);
            editor.putString("IDCardFrondPath", mPath);
        } else {
            setPictureIntoView(mPath, 0);
            recIDCard("back",mPath);
            editor.putString("IDCardBackPath", mPath);
        }
        // Commits the local path now; OCR and upload run asynchronously and commit their own
        // values when they finish.
        editor.commit();
        // The side is passed by value, so the upload reply still lands under the right key if the
        // user taps the other image meanwhile.
        upLoadPicture(mPath, idcardType);
    }

    private void setPictureIntoView(String picturePath, int type) {
        // Same loading rule as setPicture: 1 targets the front view and any other value the back.
        Glide.with(WuZhengDcardMessageConformActivity.this).load(picturePath).fitCenter()
                .into(type == 1 ? ivFrondPicture : ivBackPicture);
    }

    private void recIDCard(final String idCardSide, String filePath) {
        // Recognises one side of the card asynchronously; idCardSide is "front" or "back" and also
        // picks the error text on failure.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量0-100
        param.setImageQuality(20);

        OCR.getInstance(WuZhengDcardMessageConformActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A front result fills name, number, address, sex, nation and birthday; a back
                // result fills issuing authority and validity period. Each value goes to both the
                // views and the preferences, so showConformDialog sees it once commit runs.
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        // Shows the same "name  (sex)" form that setPersionName builds on start.
                        tvName.setText(result.getName().getWords()+  "  (" + result.getGender().getWords() + ")");
                        tvIdnumber.setText(getIDcardNumber(result.getIdNumber().getWords()));
                        tvAddress.setText(result.getAddress().getWords());
                        tv_sex.setText(result.getGender().getWords());
                        tv_mingzu.setText(result.getEthnic().getWords());

                        editor.putString("personName", result.getName().getWords());
                        editor.putString("IDnumber", result.getIdNumber().getWords());
                        editor.putString("IDCardaddress", result.getAddress().getWords());
                        editor.putString("sex", result.getGender().getWords());
                        editor.putString("nation", result.getEthnic().getWords());
                        editor.putString("birthday",result.getBirthday().getWords());
                    } else {
                        // Both dates go through cutoutString, and the validity is stored as "start
                        // - end", so "12345678" and "87654321" give "1234.56.78 - 8765.43.21".
                        String signDateTime = result.getSignDate().getWords();
                        String cutSignDate = cutoutString(signDateTime);
                        String endDate = result.getExpiryDate().getWords();

                        String cutEndDate = cutoutString(endDate);
                        tvEffectiveDate.setText(cutSignDate + " - " + cutEndDate);
                        tvSingdepartment.setText(result.getIssueAuthority().getWords());
                        editor.putString("signDepart", result.getIssueAuthority().getWords());
                        editor.putString("effectiveDate", cutSignDate + " - " + cutEndDate);
                    }
                    editor.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                //没能识别出身份证信息
                //提示身份证识别错误  点击确定后把图片显示删掉
                showErrorMessageDialog(idCardSide);
            }
        });
    }


    /**
     * 身份证号分段显示，非18位时返回空字符串
     */
    private String getIDcardNumber(String personIDNumber) {
        // For example, "123456789012345678" becomes "123456  78901234  5678": parts of 6, 8 and 4
        // characters joined by two spaces.
        String sIDnumber = "";
        if (personIDNumber.length() == 18) {
            sIDnumber = personIDNumber.substring(0, 6) + "  " + personIDNumber.substring(6, 14) + "  " + personIDNumber.substring(14);
        }
        return sIDnumber;
    }

    /**
     * The message depends on the side. Confirming clears the matching image back to its
     * placeholder drawable and puts an empty local path under that side's key.
     */
    private void showErrorMessageDialog(final String idCardSide) {
        String content = "\u8bc6\u522b\u51fa\u9519\uff01\u8bf7\u786e\u8ba4\u662f\u8eab\u4efd\u8bc1\u6b63\u9762\u5417\uff1f";
        if (!"front".equals(idCardSide)){
            content = "\u8bc6\u522b\u51fa\u9519\uff01\u8bf7\u786e\u8ba4\u662f\u8eab\u4efd\u8bc1\u80cc\u9762\u5417\uff1f";
        }
        new CommonDialog.Builder(this, 1, false)
                .setTitle("\u63d0\u793a")
                .setMessage(content)
                .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
     * Only strings of exactly 8 characters are split 4, 2 and 2 with dots, so "12345678" becomes
     * "1234.56.78"; anything else, including an empty string, is returned unchanged.
     */
    private String cutoutString(String string) {
        String sign = "";
        if (string.length() != 8) {
            return string;
        }
        if (string.length() != 0) {
            sign = string.substring(0, 4) + "." + string.substring(4, 6) + "." + string.substring(6);
        }
        return sign;
    }

    private void alertText(final String title, final String message) {
        // Runs on the UI thread because callers may not be on it, and reuses the single builder
        // made in initView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("\u786e\u5b9a", null)
                        .show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, from applyPermiss, is handled; a denied camera shows a long toast and
        // closes the screen.
        if (requestCode == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "\u8bf7\u5728\u5e94\u7528\u7ba1\u7406\u4e2d\u6253\u5f00\u201c\u76f8\u673a\u201d\u8bbf\u95ee\u6743\u9650\uff01", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it. The event is always forwarded to super afterwards, so normal
        // touch handling is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断是否隐藏键盘
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Compares the touch with the focused EditText's bounds in window coordinates. One at
        // (10,100) sized 200x50 spans x 10 to 210 and y 100 to 150, so a touch at (50,120) keeps
        // the keyboard and one at (50,160) hides it. Touches on an edge count as outside; a null
        // or non-EditText view gives false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Submits the whole stored record as one app_data JSON in a GET request. Several keys, such as
     * customerid, lianxidianhua, longitude, latitude and headPicturePathUrl, are never written in
     * this class and fall back to empty strings when absent.
     */
    private void AddKeYiRenYuanTask(String flag) {
        long systemTime = System.currentTimeMillis();
        String time = systemTime / 1000 + "";

        Map<String, String> appMapData = new HashMap<String, String>();
        appMapData.put("customerid", sharedPreferences.getString("customerid",""));
        appMapData.put("customer_userid", sharedPreferences.getString("customer_userid",""));
        appMapData.put("name", sharedPreferences.getString("personName",""));  //经营者姓名
        appMapData.put("sex", sharedPreferences.getString("sex",""));  //经营者性别
        appMapData.put("tel", sharedPreferences.getString("lianxidianhua",""));     //手机号
        appMapData.put("nation", sharedPreferences.getString("nation",""));   //民族
        appMapData.put("birthdata", sharedPreferences.getString("birthday",""));   //出生年月
        appMapData.put("idcard", sharedPreferences.getString("IDnumber",""));    //身份证号码
        appMapData.put("card_address", sharedPreferences.getString("IDCardaddress",""));  //身份证地址
        appMapData.put("agencies", sharedPreferences.getString("signDepart",""));   //签发机关
        appMapData.put("val_date", sharedPreferences.getString("effectiveDate",""));   //有效期限
        appMapData.put("longitude", sharedPreferences.getString("longitude",""));  //经度
        appMapData.put("latitude", sharedPreferences.getString("latitude",""));   //纬度
        appMapData.put("url_head", sharedPreferences.getString("pictureHeadInter",""));
        appMapData.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        appMapData.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        appMapData.put("photo", sharedPreferences.getString("headPicturePathUrl",""));

        // The record type is always "3" for this screen.
        appMapData.put("type", "3");
        appMapData.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appMapData.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appMapData.put("session", session);

        //转json
        String appData = ConvertJson.simpleMapToJsonStr(appMapData);

        String strUrl = "";
        // flag "1" selects the update endpoint; any other value selects the add endpoint.
        if ("1".equals(flag)) {
            AppConfig.getInstance();
            strUrl = AppConfig.Url + "unlicensed-update_unlicensed";
        } else {
            AppConfig.getInstance();
            strUrl = AppConfig.Url + "unlicensed-add_unlicensed_user_info";
        }
        Request<String> mRequest = NoHttp.createStringRequest(strUrl, RequestMethod.GET);
        //添加参数
        mRequest.add("app_data", appData.toString());
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        mRequest.add("check_app_time", time);
        AppConfig.getInstance();
        // Signed the same way as the image upload: SHA-1 of secret, MD5 of app_data and time.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + time));

        //设置https
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom SSL socket factory is used only when SSLContextUtil supplies a context;
        // otherwise the request keeps its default.
        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject json = new JSONObject(response.get().toString() + "");
                    MLog.i("photoFile", json + "");
                    String code = json.get("code").toString();
                    String msg = json.get("message").toString();
                    // On code 200 the screen shows the message, finishes and posts EventModel(3),
                    // which closes every listening screen, this one included.
                    if ("200".equals(code)) {                //提交成功
                        //提示提交成功
                        Util.showToast(MainApplication.getInstance(), msg);
                        finish();
                        //通知相关页面关闭
                        EventBus.getDefault().post(new EventModel(3));
                    } else if ("306".equals(code)) {            //重新登录
                        Util.showToast(MainApplication.getInstance(), msg);
                        loginDao.deleteAll();
                        Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                    }
                    dialogLoading.cancel();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON\u89e3\u6790\u9519\u8bef", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The tag "updateTask" appears only in the fallback log line of exceptionMsg.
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
     * Checks the exception type in a fixed order and shows the matching string resource;
     * ProtocolException gets a literal message. Anything else is logged with the tag and shows the
     * generic error. Toasts use the application context, so they still show after this screen
     * finishes.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {// 网络不好

            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "\u7cfb\u7edf\u4e0d\u652f\u6301\u7684\u8bf7\u6c42\u65b9\u6cd5", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
