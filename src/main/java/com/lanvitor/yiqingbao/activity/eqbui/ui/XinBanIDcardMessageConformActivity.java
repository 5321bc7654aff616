/*
 * Lets the user confirm the personal details read from the front and back of an identity card,
 * then check the ID number against a server list before moving on. Each side is either
 * photographed (camera, then Durban crop) or picked from the gallery (crop); the crop result is
 * shown, sent to Baidu OCR to fill the form, and uploaded. Form values and image paths live in the
 * "eqb" SharedPreferences, shared with other screens through the single editor. The confirm button
 * validates the stored fields, calls the list-check endpoint, and on code "200" shows a final
 * confirmation that routes on by the launching intent's extras.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ScreenUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes all activity results through onActivityResult by request code. Camera capture
 * (REQUEST_CODE_SYSTEM) and gallery pick (PHOTOHRAPH) both lead to a crop returning PHOTORESOULT,
 * which handleResult processes. idcardType records which card side the current photo is for and
 * must be set before the picker popup opens.
 */
public class XinBanIDcardMessageConformActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for XinBanMyTaskImageActivity; an OK result there also finishes this screen
     * with RESULT_OK.
     */
    private final int CHANGE_HEAD = 11;
    /**
     * Used twice, as the gallery-pick request code and as the camera permission request code;
     * onRequestPermissionsResult checks for the literal 1, which is this value.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final String IMAGE_UNSPECIFIED = "image/*";

    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_xingbie)
    EditText tvXingBie;
    @BindView(R.id.tv_mingzu)
    EditText tvMingZu;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.tv_idnumber)
    EditText tvIdnumber;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_singdepartment)
    EditText tvSingdepartment;
    @BindView(R.id.ll_front_message)
    LinearLayout frontMessage;
    @BindView(R.id.ll_back_message)
    LinearLayout backMessage;
    @BindView(R.id.ll_address)
    LinearLayout addressLayout;
    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.tv_effective_Date)
    TextView tvEffectiveDate;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;

    /**
     * Labels for the three radio options; selectPopListener pairs index 0, 1 and 2 with the stored
     * codes "2501", "2502" and "2503".
     */
    private String[] selectStr = new String[]{"自有", "长期租赁", "无偿使用"};
    private PopupWindow popupWindow;
    private AlertDialog.Builder alertDialog;
    private LinearLayout layout_pop_close;
    private Button nextButton;

    /**
     * Base name (UUID plus ".jpg") of the most recent capture file in photoDir; handleResult
     * rebuilds the raw capture path from it.
     */
    private String detail_id;

    /**
     * Anchor view for the list-check result popup, found in initView.
     */
    LinearLayout activityPopup;

    /**
     * Entry type from the Constant.type extra. It picks the confirm button label ("确定" or "下一步")
     * and the route in jumpNext.
     */
    private int typeCome;
    private View selectView;
    private PopupWindow selectPop;
    /**
     * The one editor for the "eqb" preferences. Many methods put values on it and only some
     * commit, so pending puts are written by whichever commit comes next.
     */
    private SharedPreferences.Editor editor;
    private String contentType;
    private CommonPopupWindow window;
    /**
     * Session of the first stored Login row, sent with picture uploads; getdata instead takes its
     * session from SPUtil.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private String path2 = "";
    // 拍照
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    /**
     * Capture and crop directory on external storage. The static path is computed once, when the
     * class loads, from DateUtils.month(), so it stays fixed for the life of the process.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);

    private File imageFile;
    /**
     * Target file of the current camera capture. It is saved in onSaveInstanceState and restored
     * in onCreate, so cutOutPicture can still find the photo if the activity is recreated while
     * the camera app is in front.
     */
    private File photoFile;

    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * Durban returns the cropped image under this code, for both the camera path and the gallery
     * path.
     */
    private static final int PHOTORESOULT = 104;    // 相机裁剪返回码
    /**
     * Request code for XinBanRecognitionLicenseActivity; handled like CHANGE_HEAD.
     */
    private static final int CHANGETYPE = 105;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * "IDCardFront" or "IDCardBack", set when a picture view is tapped. It decides which capture
     * method runs, which preview and preference key get the result, and the upload's target key.
     * Any other value, including "", is treated as the back side.
     */
    private String idcardType = "";
    private SharedPreferences sharedPreferences;
    private Intent intentCome;
    private String skip;
    private Intent mIntent;
    private String flag="";
    private LocationClient locationClient;
    /**
     * Filled by getdata from a non-"200" reply (sj and rkyy as well, plus message) and shown by
     * initPopupWindow.
     */
    private String cjr="";
    private String sj="";
    private String rkyy="";
    private String message="";
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/";


    /**
     * 初始化黑名单popwindow
     */
    public void initPopupWindow() {
        // Builds the dimmed-background popup for a non-"200" list-check reply. Its width is four
        // fifths of the screen, with integer division first: a 1079 px screen gives 1079/5 = 215,
        // times 4 = 860. The popup's texts come from message, cjr, sj and rkyy, so getdata assigns
        // them before calling this.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int height = dm.heightPixels;
        window = new CommonPopupWindow(this, R.layout.dialog_heimingdan,
                ScreenUtil.getScreenWidth(XinBanIDcardMessageConformActivity.this) / 5 * 4, LinearLayout.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                TextView txt1 = (TextView) view.findViewById(R.id.tv1);
                TextView txt2 = (TextView) view.findViewById(R.id.tv2);
                TextView txt3 = (TextView) view.findViewById(R.id.tv3);
                TextView txt4 = (TextView) view.findViewById(R.id.tv4);
                TextView txt5 = (TextView) view.findViewById(R.id.tv5);


                txt1.setText(message);
                txt2.setText(cjr);
                txt3.setText(sj);
                  txt4.setText(rkyy);
                  txt5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the popup fires the dismiss listener below, which restores the
                        // window.
                        window.disMiss();
                    }
                });

            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();

                // getdata lowers the window alpha to 0.3 and adds FLAG_DIM_BEHIND when it shows
                // this popup; the listener sets alpha back to 1 and clears the flag, however the
                // popup is closed.
                PopupWindow popupWindow = getPopupWindow();
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);

                    }
                });
            }

        };
    }

    /**
     * Builds the camera/gallery chooser popup once during onCreate. Both picture-tap handlers show
     * it only when popupWindow is non-null.
     */
    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture file and card side saved in onSaveInstanceState, so a result
        // arriving after recreation goes to the right file and side.
        if (savedInstanceState != null) {
            String savedPhotoPath = savedInstanceState.getString("photoFile");
            if (savedPhotoPath != null) {
                photoFile = new File(savedPhotoPath);
            }
            idcardType = savedInstanceState.getString("idcardType", "");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_xin_ban_idcard_message_conform);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Views must be bound before initView and initData run, since both touch the bound fields.
        ButterKnife.bind(this);
        mIntent = getIntent();
        if ("task".equals(mIntent.getStringExtra("taskUpdate"))) {
            actionBar.setTitle("身份信息");
        }
        // The launching intent must carry a "flag" extra; if it is absent, this line throws. Only
        // the value "xinban" changes behaviour, in jumpNext.
        flag = mIntent.getStringExtra("flag").toString().trim();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // If there is no stored login, session and province stay "", and uploads send an empty
        // session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // initView has to run first: it assigns nextButton, which is labelled just below, and
        // comeType, which initData reads.
        initView();
        typeCome = mIntent.getIntExtra(Constant.type, 0);
        // The literal 3 is a task-image entry: jumpNext sends it straight to
        // XinBanMyTaskImageActivity.
        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome || 3 == typeCome) {
            nextButton.setText("确定");
        } else {
            nextButton.setText("下一步");
        }
        initData();
        // Asks for the camera permission at startup; a denial closes the screen in
        // onRequestPermissionsResult.
        applyPermiss();
        showPromitDialog();
    }

    // 收到类型不为0的事件时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanIDcardMessageConformActivity(EventModel eventModel) {
        // Any EventBus EventModel with a non-zero type closes this screen; type 0 is ignored.
        // Delivered on the main thread.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    /**
     * 监听
     */
    private void initPopuListener() {
        // Camera choice. It starts the capture for the side currently held in idcardType, which
        // the picture tap set just before the popup opened.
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
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动打开图库
                UUID uuid = UUID.randomUUID();
                // A fresh UUID file is set up here as well, so handleResult, which always rebuilds
                // photoDir/path2, has a current name after a gallery pick.
                path2 = uuid + ".jpg";
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                photoFile = new File(photoDir, path2);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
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


    /**
     * 反面识别
     */
    private void idcardBackRecognition() {
        // Capture writes to a new UUID-named file in photoDir, shared through a FileProvider URI.
        // The authority packageName + ".provider" must match a provider declared in the manifest,
        // or getUriForFile throws. The result arrives as REQUEST_CODE_SYSTEM.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            UUID uuid = UUID.randomUUID();
            path2 = uuid + ".jpg";
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(XinBanIDcardMessageConformActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);    //android.media.action.IMAGE_CAPTURE
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(XinBanIDcardMessageConformActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 正面识别
     */
    private void idcardFrondRecognition() {
        // Same capture as the back side, but with no storage mounted it does nothing and shows no
        // message.
        if (hasSdcard()) {
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            UUID uuid = UUID.randomUUID();
            path2 = uuid + ".jpg";
            photoFile = new File(photoDir, path2);
            Uri imageUri = FileProvider.getUriForFile(XinBanIDcardMessageConformActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);    //android.media.action.IMAGE_CAPTURE
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }
    }

    /**
     * 初始化popup-window
     */
    private void initPopuStyle() {
        // A second call while the popup is showing only dismisses it; otherwise the chooser view
        // and popup are rebuilt, which drops any listeners set on the old view. For that reason
        // initPopuListener is called right after this in showPromitDialog.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // Half-transparent black full-screen background, together with outside-touchable and
            // focusable, so a tap outside the menu closes it.
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popupWindow.setBackgroundDrawable(dw);

            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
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

    // 申请相机权限
    private void applyPermiss() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PHOTOHRAPH);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops pending uploads and list checks so their callbacks do not touch the finished
        // screen.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private void initData() {
        // 设置界面控件
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Every field falls back to "", so a first visit shows an empty form and no images.
        String stringIDnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");

        String cardFrondPathStr = "";
        String cardBackPathStr = "";
        // In the COMETYPE entry the images are shown from the server: the upload's returned base
        // "url" joined with the stored "photo" path for each side. Other entries show the locally
        // cropped files recorded in handleResult.
        if (Constant.COMETYPE == comeType) {
            String pictureHeadInter = sharedPreferences.getString("pictureHeadInter", "");
            String frontAddress = sharedPreferences.getString("frontAddress", "");
            String backAddress = sharedPreferences.getString("backAddress", "");
            cardFrondPathStr = pictureHeadInter + frontAddress;
            cardBackPathStr = pictureHeadInter + backAddress;
        } else {
            cardFrondPathStr = sharedPreferences.getString("IDCardFrondPath", "");
            cardBackPathStr = sharedPreferences.getString("IDCardBackPath", "");
        }
        String personName = sharedPreferences.getString("personName", "");
        String stringXingBie = sharedPreferences.getString("sex", "");
        String stringMingZu = sharedPreferences.getString("nation", "");
        String birthdata = sharedPreferences.getString("birthdata", "");

        tvName.setText(personName);
        tvXingBie.setText(stringXingBie);
        tvMingZu.setText(stringMingZu);
        tvMessageBirthdata.setText(birthdata);
        tvIdnumber.setText(stringIDnumber);
        tvAddress.setText(address);
        tvSingdepartment.setText(signDepart);
        tvEffectiveDate.setText(effectiveDate);
        MLog.i("cardFrondPathStr", cardFrondPathStr);
        // An empty path means no image for that side yet, and the default background stays.
        if (!"".equals(cardFrondPathStr)) {
            setPicture(cardFrondPathStr, 1);
        }
        if (!"".equals(cardBackPathStr)) {
            setPicture(cardBackPathStr, 2);
        }
    }

    /**
     * Same Constant.type extra as typeCome, but read in initView so initData can use it before
     * typeCome is assigned.
     */
    private int comeType;

    @OnClick(R.id.iv_frond_picture)
    public void takePictureFroFrond() {
        // Marks the front side, which the chooser callbacks and handleResult rely on, then opens
        // the chooser above the bottom of the screen.
        idcardType = "IDCardFront";
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @OnClick(R.id.tv_message_birthdata)
    public void takePicturtv_message_birthdataeFroFrond() {
        getDate("start");
    }

    /**
     * 弹出日期选择框
     */
    public void getDate(String type) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The dialog opens on today's year, month and day, taken by splitting DateUtils.dayDate()
        // on "-".
        int[] date = getYMDArray(DateUtils.dayDate(), "-");
        BirthDateDialog birthDateDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined with no separator, and only the text view changes;
                // showConformDialog later saves the text as "birthdata".
                tvMessageBirthdata.setText(year + month + day);
            }
        }, date[0], date[1], date[2], 23, 59, 59, width, height, "选择时间");
        Window dialogWindow = birthDateDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();
    }

    /**
     * 按分隔符拆分日期字符串为数字数组
     */
    public static int[] getYMDArray(String datetime, String splitStr) {
        // Splits on the separator (a regex for String.split) and parses each part into the next of
        // five slots. For example "12-3-4" with "-" gives {12, 3, 4, 0, 0}. Null or empty input
        // returns all zeros. A non-numeric part throws NumberFormatException, and a sixth part
        // throws ArrayIndexOutOfBoundsException.
        int[] result = {0, 0, 0, 0, 0};
        if (datetime != null && datetime.length() > 0) {
            String[] parts = datetime.split(splitStr);
            int index = 0;
            for (int i = 0; i < parts.length; i++) {
                result[index] = Integer.valueOf(parts[i]);
                index++;
            }
        }
        return result;
    }

    //拍照
    public boolean hasSdcard() {
        // True only when external storage is mounted read-write (MEDIA_MOUNTED); read-only media
        // returns false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 照片选择
     */
    @OnClick(R.id.iv_back_picture)
    public void talePictureForBack() {
        // Marks the back side before the chooser opens; the chosen image then goes to back
        // recognition, the back preview and "IDCardBackPath".
        idcardType = "IDCardBack";
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * selectType 1 loads into the front view with the front placeholder on error; any other value
     * targets the back view and back placeholder.
     */
    private void setPicture(String fint, int selectType) {
        if (!"".equals(fint)) {
            Glide.with(this).load(fint)
                    .fitCenter()
                    .error(selectType == 1 ? R.drawable.default_face_idcard_new : R.drawable.default_back_idcard_new)
                    .into(selectType == 1 ? ivFrondPicture : ivBackPicture);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        intentCome = getIntent();
        comeType = intentCome.getIntExtra(Constant.type, 0);
        skip = intentCome.getStringExtra(Constant.skip);
        // The "skip" extra hides the front, back and address sections, but validation in
        // judgementValueByNormal still needs their stored values.
        if ("skip".equals(skip)) {
            frontMessage.setVisibility(View.GONE);
            backMessage.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            frontMessage.setVisibility(View.VISIBLE);
            backMessage.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        }

        alertDialog = new AlertDialog.Builder(this);
        nextButton = (Button) findViewById(R.id.bt_next);
        activityPopup = (LinearLayout) findViewById(R.id.activityPopup2);

        // The activity itself handles this click, and onClick routes bt_next to showConformDialog.
        nextButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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

    /**
     * 显示最后需要确认的dialog
     */
    private void showConformDialog() {
        // The edited text is committed first, so the values validated below are exactly what the
        // screen shows. A spaced ID number from OCR is saved here with its inner spaces.
        editor.putString("personName", tvName.getText().toString().trim());
        editor.putString("IDnumber", tvIdnumber.getText().toString().trim());
        editor.putString("address", tvAddress.getText().toString().trim());
        editor.putString("sex", tvXingBie.getText().toString().trim());
        editor.putString("nation", tvMingZu.getText().toString().trim());
        editor.putString("birthdata", tvMessageBirthdata.getText().toString().trim());
        editor.putString("signDepart", tvSingdepartment.getText().toString().trim());
        editor.putString("effectiveDate", tvEffectiveDate.getText().toString().trim());
        editor.commit();
        judgementValueByNormal(sharedPreferences.getString("sex", ""), sharedPreferences.getString("nation", ""),
                sharedPreferences.getString("personName", ""), sharedPreferences.getString("IDnumber", ""),
                sharedPreferences.getString("address", ""), sharedPreferences.getString("signDepart", ""),
                sharedPreferences.getString("effectiveDate", ""));
    }

    /**
     * 提示未能识别成功的信息
     *
     * @param sex
     * @param nation
     * @param personName
     * @param IDnumber
     * @param address
     * @param signDepart
     * @param effectiveDate
     */
    private void judgementValueByNormal(String sex, String nation, String personName, String IDnumber,
                                        String address, String signDepart, String effectiveDate) {
        // Checks fields in a fixed order: sex, nation, name, ID number, address, validity, then
        // issuing authority. Only the first empty one is reported, in a single dialog. For
        // example, with both sex and address empty, only the sex message appears. The list check
        // runs only when all seven are non-empty.
        String message = "";
        if ("".equals(sex) || sex.length() == 0) {
            message = "性别未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(message);
        } else if ("".equals(nation) || nation.length() == 0) {
            message = "民族未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(message);
        } else if ("".equals(personName) || personName.length() == 0) {
            message = "姓名未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(message);
        } else if ("".equals(IDnumber) || IDnumber.length() == 0) {
            message = "证号未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(message);
        } else if ("".equals(address) || address.length() == 0) {
            message = "地址未能识别成功，请重新拍摄身份证正面照!";
            showAttentionDialogNew(message);
        } else if ("".equals(effectiveDate) || effectiveDate.length() == 0) {
            message = "有效期限未能识别成功，请重新拍摄身份证背面照！";
            showAttentionDialogNew(message);
        } else if ("".equals(signDepart) | signDepart.length() == 0) {
            message = "签发机关未能识别成功，请重新拍摄身份证背面照！";
            showAttentionDialogNew(message);
        } else {
            getdata();

        }




    }
    private void getdata() {

        // The timestamp is in whole seconds: 5,500 ms becomes "5". It is sent as check_app_time
        // and also goes into the checksum.
        long currTime = System.currentTimeMillis();
        String times = (currTime / 1000) + "";
        Map<String, String> map = new HashMap<>();
        map.put("idcard",tvIdnumber.getText().toString().trim());
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", SPUtil.getSession(this));
        // The device id, version, session and the ID-number text as shown (with OCR spacing) are
        // packed into one JSON string, app_data.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String postaurl = AppConfig.Url + "wx_certificate-check_backlist";
        MLog.i("1111",app_data.toString());
        Request request1 = NoHttp.createStringRequest(postaurl, RequestMethod.GET);
        request1.add("app_data", app_data.toString());
        request1.add("check_app_time", times);
        // Signature: Utils.getSha1 over the app secret, followed by MD5Util.toMD5(app_data),
        // followed by the same seconds string. The time and data therefore have to match the other
        // parameters exactly.
        request1.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + times));
        request1.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil supplies a context;
        // otherwise the default is used.
        SSLContext sslContext1 = SSLContextUtil.getSSLContext();
        if (sslContext1 != null) {
            request1.setSSLSocketFactory(sslContext1.getSocketFactory());
        }

        // Request id 0. Any JSON parse error, or a missing field in the reply, is caught and only
        // printed, which leaves the screen unchanged.
        requestQueue.add(0, request1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {


            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile",response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile",object.toString());
                    String code = object.get("code").toString();
                    message = object.get("message").toString();
                    // Code "200" leads to the final confirmation dialog. Any other code opens the
                    // detail popup, built from the reply's "data" object and message.
                    if ("200".equals(code)) {
                        showAttentionDialog();

                    } else {
                        JSONObject  data =object.optJSONObject("data");
                        // cjr joins city, company and adduser with no separator; optString turns a
                        // missing key into "".
                        cjr=data.optString("city")+data.optString("company")+data.optString("adduser");
                        sj=data.optString("addtime");
                        rkyy=data.optString("reason");
                        initPopupWindow();
                        window.getPopupWindow().setAnimationStyle(R.style.animAlpha);
                        window.showAtLocation(activityPopup, Gravity.CENTER, 0, 0);
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 0.3f;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + response.getException().toString());

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * A single-button notice whose button does nothing extra; the user fixes the field or retakes
     * the photo.
     */
    private void showAttentionDialogNew(String message) {
        new CommonDialog.Builder(this, 1, false).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }


    /**
     * 如果是从任务列表过来的,下一步跳转
     */
    private void jumpTaskNext() {
        // An absent, empty or literal "null" applyType ends with RESULT_OK. Types "1", "2" and "3"
        // go through XinBanMyTaskImageActivity first, whose OK result (CHANGE_HEAD) then finishes
        // this screen. Any other value also ends with RESULT_OK.
        String applyType = getIntent().getStringExtra("applyType");
        if (applyType == null || "".equals(applyType) || "null".equals(applyType)) {
            setResult(RESULT_OK, this.getIntent());
            finish();
        } else {
            if ("1".equals(applyType) || "2".equals(applyType) || "3".equals(applyType)) {
                startActivityForResult(new Intent(this, XinBanMyTaskImageActivity.class), CHANGE_HEAD);
            } else {
                setResult(RESULT_OK, this.getIntent());
                finish();
            }
        }
    }

    /**
     * 如果是新进件，走这里
     */
    private void jumpNext() {
        // COMETYPE, ADDTYPE and 3 continue in a sub-activity whose OK result finishes this one.
        // Otherwise "xinban" returns RESULT_OK to the caller, and any other flag opens
        // XinBanImageActivity while this screen stays in the back stack.
        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome || typeCome == 3) {
            if (typeCome == 3) {
                startActivityForResult(new Intent(this, XinBanMyTaskImageActivity.class), CHANGE_HEAD);
            } else {
                Intent intent = new Intent(this, XinBanRecognitionLicenseActivity.class);
                intent.putExtra("flag", "0");
                intent.putExtra("typeCome", Constant.ADDTYPE);
                startActivityForResult(intent, CHANGETYPE);
            }
        } else {
            //店铺信息进件进入
            if ("xinban".equals(flag)) {
                Intent intent = new Intent(this, XinBanShopMessageDetailActivity.class);
                // The intent only carries the result back to the caller; no activity is started.
                setResult(RESULT_OK, intent);
                finish();
            } else {//综合信息进件进入

                Intent intent = new Intent(this, XinBanImageActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        }
    }

    /**
     * 核对提示框
     */
    private void showAttentionDialog() {

        // The dialog lists name, sex, ID number and address as shown, for a last check by eye.
        List<String> list = new ArrayList<>();
        list.add(tvName.getText().toString());
        list.add(tvXingBie.getText().toString());
        list.add(tvIdnumber.getText().toString());
        list.add(tvAddress.getText().toString());

        new CommonDialog.Builder(this, 2, true).setTitle("身份有误将影响延续结果，请确认！").setMessage(list)
                .setPositiveButton("确定无误", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same "taskUpdate" extra that set the title in onCreate picks the
                        // task route or the new-entry route.
                        if ("task".equals(mIntent.getStringExtra("taskUpdate"))) {
                            jumpTaskNext();
                        } else {
                            jumpNext();

                        }
                    }
                }).setNegativeButton("返回修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    private void selectPopu(View view) {
        View popView = getLayoutInflater().inflate(R.layout.pop_layout, null);
        selectPopStyle(view, popView);
        selectPopListener(popView);
    }

    private void selectPopListener(View popView) {
        // Tapping the blank area of the popup closes it without choosing.
        popView.findViewById(R.id.ll_select_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPop.dismiss();
            }
        });
        RadioGroup radioGroup = (RadioGroup) popView.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each option saves its own code under "sitePerssion" and commits at once, then
                // closes the popup.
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

    /**
     * 关闭选择弹窗
     *
     * @param str
     */
    private void setSelectTextView(String str) {
        selectPop.dismiss();
    }

    private void selectPopStyle(View view, View popView) {
        // When the popup is already showing it is dismissed, then shown again below. Otherwise a
        // new popup is built around the fresh view from selectPopu.
        if (selectPop != null && selectPop.isShowing()) {
            selectPop.dismiss();
        } else {
            selectPop = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            selectPop.setAnimationStyle(R.style.popup_window_anim);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            selectPop.setBackgroundDrawable(dw);
            selectPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        selectPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    /**
     * 选择照片，及拍摄照片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery, crop or sub-activity returns here without doing anything,
        // and super is not called either.
        if (resultCode != RESULT_OK) {
            return;
        }
        contentType = "";
        switch (requestCode) {
            case REQUEST_CODE_SYSTEM:
                // The camera has written to photoFile, so no data intent is needed; cropping
                // starts from that file.
                cutOutPicture();
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            case PHOTOHRAPH:
                selectPictureInSystem(data);
                break;
            case CHANGETYPE:
            // Both sub-activity codes close this screen with RESULT_OK and the original launching
            // intent.
            case CHANGE_HEAD:
                setResult(RESULT_OK, intentCome);
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从系统中选择照片
     *
     * @param data
     */
    private void selectPictureInSystem(Intent data) {
        if (data == null) {
            return;
        }
        // MiPictureHelper turns the picked content URI into a file path for Durban.
        String path = MiPictureHelper.getPath(XinBanIDcardMessageConformActivity.this, data.getData());
        MLog.i("pickPath",path +"--------"+ data.getData());
        // The gallery crop keeps the card's 1346:850 ratio and caps output at 2019×1275, which is
        // exactly 1.5 times 1346×850. Its output goes to photoDir.
        Durban.with(this)
                .requestCode(PHOTORESOULT)                   // 设置请求码.
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))   // 设置状态栏颜色.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))     // 设置Toolbar颜色.
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))// 设置导航栏颜色.
                .outputDirectory(photoDir.getPath())          // 设置输出目录.
                .inputImagePaths(path)                // 设置源文件
                .aspectRatio(1346, 850)
                .start();
    }

    /**
     * 相机裁剪
     */
    private void cutOutPicture() {
        MLog.i("pickPath",photoDir.getPath() +"--------"+ Uri.fromFile(photoDir).getPath());
        // The camera crop uses the same ratio but caps output at 1346×850 and sets no output
        // directory. The result returns as PHOTORESOULT, like the gallery path.
        Durban.with(this)
                .requestCode(PHOTORESOULT)                   // 设置请求码.
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))   // 设置状态栏颜色.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))     // 设置Toolbar颜色.
                .maxWidthHeight(1346, 850)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))// 设置导航栏颜色.
                .inputImagePaths(Uri.fromFile(photoFile).getPath())                // 设置源文件
                .aspectRatio(1346, 850)
                .start();
    }

    /**
     * 上传照片
     *
     * @param filePath
     * @param contentType
     */
    private void upLoadPicture(String filePath, final String contentType) {
        // A missing file ends with a toast and no request.
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(filePath));
        long currTime = System.currentTimeMillis();
        String times = (currTime / 1000) + "";
        // Multipart POST with type "idcard", the file, and the same app_data/checksum scheme as
        // getdata. The session here is the field from the login database.
        Request request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("imei", com.example.zsk.yiqingbaotest.utils.Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", com.example.zsk.yiqingbaotest.utils.Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        request.add("type", "idcard");
        request.add("file", fileBinary);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", times);
        request.add("checksum", com.example.zsk.yiqingbaotest.utils.Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + times));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // Request id 1. The loading dialog shows on start and is cancelled on success, failure and
        // finish.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String string = response.get().toString();
                    string = string.toString();
                    JSONObject json = new JSONObject(string);
                    String message = json.get("message").toString();
                    String code = json.get("code").toString();
                    // On "200" the server's base URL and this side's photo path are saved;
                    // initData later joins them to show the images in the COMETYPE entry.
                    // contentType, not the current idcardType, picks the key, so a late reply
                    // still lands on the side it was sent for.
                    if ("200".equals(code)) {
                        editor.putString("pictureHeadInter", json.get("url").toString());
                        if ("IDCardFront".equals(contentType)) {
                            editor.putString("frontAddress", json.get("photo").toString());
                        } else {
                            editor.putString("backAddress", json.get("photo").toString());
                        }
                        editor.commit();
                    } else {
                        showToast(message);
                        // Code 306 clears every stored login and goes back to LoginActivity,
                        // closing this screen.
                        if ("306".equals(json.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(XinBanIDcardMessageConformActivity.this, LoginActivity.class);
                            XinBanIDcardMessageConformActivity.this.startActivity(intent);
                            XinBanIDcardMessageConformActivity.this.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                alertText("提示", "上传错误！");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    public void showToast(CharSequence message) {
        Toast.makeText(this, message.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the crop result for either source. It previews the image, starts OCR, records the
     * local path, and uploads it, all for the side in idcardType.
     */
    private void handleResult(Intent data) {
        MLog.i("filePath","XinBanIDcardMessageConformActivity--"+photoDir.getPath() +"/"+ path2);
        // The uncropped capture path, rebuilt from path2, is passed to EncryptDemo.delFile before
        // the crop result is read, even when the crop returned no data.
        EncryptDemo.delFile(photoDir.getPath() +"/"+ path2);
        if (data == null) {
            return;
        }
        final List<String> pathList = Durban.parseResult(data);
        // Only the first path is used, since each crop is given a single input image.
        String picturePath = pathList.get(0);
        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(picturePath, 1);
            recIDCard("front", picturePath);
            editor.putString("IDCardFrondPath", picturePath);
        } else {
            // 0 here, like any value other than 1, targets the back preview.
            setPictureIntoView(picturePath, 0);
            recIDCard("back", picturePath);
            editor.putString("IDCardBackPath", picturePath);
        }
        editor.commit();
        upLoadPicture(picturePath, idcardType);
    }

    private void setPictureIntoView(String picturePath, int selectType) {
        Glide.with(this).load(picturePath)
                .fitCenter()
                .into(selectType == 1 ? ivFrondPicture : ivBackPicture);
    }


    /**
     * 识别身份证
     *
     * @param idCardSide 前面还是背面
     * @param filePath   图片路径
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // The image is recognised with direction detection and quality 20. The result fills the
        // form and the preference keys that showConformDialog later checks.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        // Front data is used only when the reported direction is 0. Otherwise a
                        // toast asks for a retake, and the commit below writes nothing new.
                        if (result.getDirection() == 0) {
                            MLog.i("result", result.toString());
                            tvName.setText(result.getName().getWords());
                            // The view shows the number split into groups by getIDcardNumber,
                            // while the preference below stores OCR's raw number.
                            tvIdnumber.setText(getIDcardNumber(result.getIdNumber().getWords()));
                            tvXingBie.setText(result.getGender().getWords());
                            tvAddress.setText(result.getAddress().getWords());
                            tvMingZu.setText(result.getEthnic().getWords());
                            if (result.getBirthday() != null) {
                                tvMessageBirthdata.setText(name(result.getBirthday().getWords().toString()));
                                editor.putString("birthdata", name(result.getBirthday().getWords().toString()));
                            } else {
                                tvMessageBirthdata.setText("");
                                editor.putString("birthdata", "");
                            }
                            editor.putString("personName", result.getName().getWords());
                            editor.putString("IDnumber", result.getIdNumber().getWords());
                            editor.putString("address", result.getAddress().getWords());
                            editor.putString("sex", result.getGender().getWords());
                            editor.putString("nation", result.getEthnic().getWords());
                        } else {
                            Toast.makeText(XinBanIDcardMessageConformActivity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String signDate = result.getSignDate().getWords();
                        // Both back dates are reformatted by cutoutString and joined with " - ",
                        // the same text that is shown and stored as "effectiveDate".
                        signDate = cutoutString(signDate);
                        String expiryDate = result.getExpiryDate().getWords();
                        expiryDate = cutoutString(expiryDate);
                        tvEffectiveDate.setText(signDate + " - " + expiryDate);
                        tvSingdepartment.setText(result.getIssueAuthority().getWords());
                        editor.putString("signDepart", result.getIssueAuthority().getWords());
                        editor.putString("effectiveDate", signDate + " - " + expiryDate);
                    }
                    editor.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                // Any OCR error opens a retake prompt for that side.
                showErrorMessageDialog(idCardSide);
            }
        });
    }

    private String name(String message) {
        // Null, "" or the literal text "null" become ""; anything else is returned as it is.
        if (message == null || "null".equals(message) || "null" == message || "" == message) {
            message = "";
        }
        return message;
    }


    private String getIDcardNumber(String idCardNumber) {
        if (idCardNumber == null) {
            ToastUitl.showShort("请检查是否是身份证正面");
            return "";
        }
        // Only an 18-character number is formatted, as characters 0–5, 6–13 and 14–17 separated by
        // two spaces each: "AAAAAABBBBBBBBCCCC" becomes "AAAAAA  BBBBBBBB  CCCC". Any other length
        // gives "", so the number field then fails validation.
        if (idCardNumber.length() == 18) {
            return idCardNumber.substring(0, 6) + "  " + idCardNumber.substring(6, 14) + "  " + idCardNumber.substring(14);
        } else {
            return "";
        }
    }

    /**
     * 提示重新拍摄照片
     *
     * @param idCardSide
     */
    private void showErrorMessageDialog(final String idCardSide) {
        String message = "";
        if ("front".equals(idCardSide)) {
            message = "识别出错！请确认是身份证正面吗？";
        } else {
            message = "识别出错！请确认是身份证背面吗？";
        }
        // Confirming clears that side's preview back to its card outline and queues an empty path.
        // The empty path is written only by the next editor.commit().
        new CommonDialog.Builder(this, 1, false).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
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

    private String cutoutString(String expiryDate) {
        if (expiryDate == null) {
            ToastUitl.showShort("请确定是否是身份证背面");
            return "";
        }
        // Only an 8-character value is dotted, as 4.2.2 characters: "12345678" becomes
        // "1234.56.78". Other non-null values, such as a long-term validity text, are returned as
        // they are.
        if (expiryDate.length() != 8) {
            return expiryDate;
        }
        if (expiryDate.length() != 0) {
            return expiryDate.substring(0, 4) + "." + expiryDate.substring(4, 6) + "." + expiryDate.substring(6);
        } else {
            return "";
        }
    }

    private void alertText(final String title, final String message) {
        // Runs on the UI thread because the upload callback that calls this may not. It reuses the
        // single builder made in initView.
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

    // 相机权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A denied camera permission closes the screen, since photographing is the screen's
            // main input.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(XinBanIDcardMessageConformActivity.this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }
    }

    // 单击空白处取消输入框焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden if the focused view is an EditText and the
        // touch lands outside it. The event still goes on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();      //获取焦点
            if (isShouldHideInput(v, ev)) {
                // 关闭键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //点击edittext之外的地方输入法消失
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            // The EditText's rectangle in window coordinates. The result is true when the touch is
            // on or outside any edge; for a view at left 100 with width 200, x = 300 counts as
            // outside.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // 判断点击范围
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoFile is null until a capture or gallery pick has started, and is then skipped.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates and the address text are saved as strings and committed, then the
            // loading dialog is closed.
            editor.putString("latitude", bdLocation.getLatitude() + "");
            editor.putString("longitude", bdLocation.getLongitude() + "");
            editor.putString("currentAddress", bdLocation.getAddress().address);
            editor.commit();
            dialogLoading.cancel();
        }
    }
}
