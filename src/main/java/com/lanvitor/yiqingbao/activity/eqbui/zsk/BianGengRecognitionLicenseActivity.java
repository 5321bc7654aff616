/*
 * Collects a business licence for a change or renewal flow: the picture tap opens a popup to shoot
 * with the camera or pick from the album, Durban crops the image, and the cropped file is shown,
 * read by the licence OCR to fill the form, and uploaded with a signed NoHttp request.
 * onActivityResult routes each returned request code to the next step, and the "eqb" preferences
 * hold the form fields, picture path and upload result between runs and for later screens. The
 * flag extra sets the title, hides the skip link, and decides whether the next button returns a
 * result or opens ServiceSelectActivity with the passed-through id and share lists. EventBus
 * events close this screen or deliver crop results tagged with this class name.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.ImageCutEvent;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BianGengTimeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ServiceSelectActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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
 * 营业执照识别与上传
 */
public class BianGengRecognitionLicenseActivity extends AppCompatActivity implements View.OnClickListener {
    //调用照相机返回图片文件
    private File photoFile;
    //相册
    public static final int PHOTOHRAPH = 1;
    //图片类型
    public static final String IMAGE_UNSPECIFIED = "image/*";
    //照片保存目录
    public static String path = "/eqb/photo/license/";
    //临时图片名称
    private String path2 = "";
    /**
     * Request codes 1 (album), 2 (camera) and 3 (Durban crop), plus the literal 15 for the
     * validity picker, are all routed through onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_CODE_SYSTEM = 2;
    private static final int PHOTORESOULT = 3;
    //图片保存目录
    private File dirFile = new File(
            Environment.getExternalStorageDirectory(), path);
    /**
     * Built once by initPopuStyle during onCreate; showSelectDialog does nothing while it is null.
     */
    private PopupWindow popupWindow;
    private View pictureView;
    /**
     * Inflated popup content; initPopuListener looks up its buttons, so initPopuStyle has to run
     * first.
     */
    private View selectView;
    private ImageView cameraPicture;
    private LinearLayout layout_pop_close;//弹窗关闭区域
    private EditText companyName;
    private EditText companyAddress;
    private EditText companyBoss;
    private EditText registerNumber;//注册号
    private TextView et_youxiaoshijian;//有效时间
    private Button btNext;
    private TextView skipTv;
    private Button getImage, pai_image, btn_quxiao;
    private ImageView licensePicture;

    /**
     * Preference file "eqb" holds the form fields, regLicensePicture, and the licenceHeadInter and
     * licenceAddress values from a successful upload. Every write here is followed by commit, so
     * values are on disk before another screen starts.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    /**
     * Shown by setPictureIntoView and recLicense, and closed only by the OCR callbacks: cancel on
     * a result, dismiss in showErrorMessageDialog.
     */
    private HkDialogLoading dialogLoading;
    //**************************获取session
    private String session = "";
    private String province = "";
    //*****************************从数据库读取登录信息
    private DaoSession daoSession;
    /**
     * Also used by the upload callback to delete every stored login when the server answers code
     * 306.
     */
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Created in initParams and stopped in onDestroy; uploads go through it with what = 1.
     */
    private RequestQueue requestQueue;

    /**
     * Forwarded unchanged to ServiceSelectActivity; filled from the intent only when flag is "5"
     * or "change", otherwise empty lists are forwarded.
     */
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> fenxiangList = new ArrayList<>();
    /**
     * From the "flag" extra. "5" and "6" set the title, "yanxu" and "change" hide the skip link,
     * and "change" makes the next button return RESULT_OK instead of opening
     * ServiceSelectActivity. It is forwarded as both "flag" and "type".
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_recognition_license);
        //软键盘弹出时平移页面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //注册EventBus
        EventBus.getDefault().register(this);
        //有效期限
        et_youxiaoshijian = (TextView) findViewById(R.id.et_youxiaoshijian);
        et_youxiaoshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BianGengRecognitionLicenseActivity.this, BianGengTimeActivity.class);
                // Request code 15 is matched in onActivityResult, which writes either "长期" or
                // "start至end" into this view.
                startActivityForResult(intent, 15);
            }
        });

        skipTv = (TextView) findViewById(R.id.tv_skip);
        Intent intent = getIntent();
        MLog.i("fenxiangList", intent.getStringExtra("type"));
        // toString is called on the extra, so callers must always supply "flag".
        flag = intent.getStringExtra("flag").toString().trim();
        MLog.i("fenxiangList", flag);
        //*****************************从数据库读取登录信息
        initParams();
        // 1. 初始化一个数据持久化组件
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        if ("6".equals(flag)) {
            actionBar.setTitle("延续");
        }
        if ("5".equals(flag)) {//变更
            idList = getIntent().getStringArrayListExtra("idList");
            fenxiangList = getIntent().getStringArrayListExtra("fenxiangList");
            actionBar.setTitle("变更");
        }
        if ("6".equals(flag)) {
            actionBar.setTitle("延续");
        }

        // session stays "" when no login row is stored, and the upload then sends an empty
        // session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        if ("yanxu".equals(flag)) {
            skipTv.setVisibility(View.GONE);
        }
        if ("change".equals(flag)) {
            skipTv.setVisibility(View.GONE);
            idList = intent.getStringArrayListExtra("idList");
            fenxiangList = intent.getStringArrayListExtra("fenxiangList");
        }
        // Must run after skipTv, sharedPreferences and et_youxiaoshijian are assigned above, since
        // it reads all three; the popup is built afterwards so the picture tap has something to
        // show.
        initView();
        showPromitDialog();

    }

    private void initParams() {
        requestQueue = NoHttp.newRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first row of the Login table is used; an empty table leaves session and
        // province as "".
        zm_userList = loginDao.queryBuilder().list();


        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
    }

    /**
     * 销毁本Activity的消息事件
     *
     * @param event 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryRecognitionLicenseActivity(EventModel event) {
        // Any posted EventModel with a type other than 0 closes this screen.
        if (event.getType() != 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageCutListener(ImageCutEvent imageCutEvent) {
        // Durban is started with rotateSupport(true, getClass().getName()), so only crop events
        // tagged with this class name are handled and other screens' events are ignored. Unlike
        // handleResult, this path shows and recognises the picture but does not upload it.
        if (getClass().getName().equals(imageCutEvent.getContextName())) {
            ArrayList<String> arrayList = imageCutEvent.getPicturePathList();
            if (arrayList.size() > 0) {
                String imagePath = arrayList.get(0);
                edit.putString("regLicensePicture", imagePath);
                edit.commit();
                setPictureIntoView(imagePath);
                recLicense(imagePath);
            }
        }
    }

    private void showPromitDialog() {
        // initPopuStyle inflates selectView, and initPopuListener then binds the three buttons
        // inside it.
        initPopuStyle();
        initPopuListener();
    }

    private void initView() {
        btNext = (Button) findViewById(R.id.bt_next);
        licensePicture = (ImageView) findViewById(R.id.iv_license_picture);
        pictureView = findViewById(R.id.iv_license_picture_view);
        cameraPicture = (ImageView) findViewById(R.id.iv_license_picture_camera);
        companyName = (EditText) findViewById(R.id.et_company_name);
        companyAddress = (EditText) findViewById(R.id.et_company_address);
        companyBoss = (EditText) findViewById(R.id.et_company_boss);
        registerNumber = (EditText) findViewById(R.id.et_company_register_number);

        pictureView.setVisibility(View.VISIBLE);
        cameraPicture.setVisibility(View.VISIBLE);

        licensePicture.setOnClickListener(this);
        skipTv.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // Restores entries saved earlier by IntentIDcardActivity; a missing key gives empty text.
        companyName.setText(sharedPreferences.getString("companyName", ""));
        companyAddress.setText(sharedPreferences.getString("companyAddress", ""));
        companyBoss.setText(sharedPreferences.getString("companyBoss", ""));
        et_youxiaoshijian.setText(sharedPreferences.getString("regEffectiveDate1", ""));
        registerNumber.setText(sharedPreferences.getString("registerNumber", ""));

        dialogLoading = new HkDialogLoading(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_keyboard);
        String imagePath = sharedPreferences.getString("regLicensePicture", "");
        // An empty stored path means no picture yet, so the placeholders made visible above stay
        // shown.
        if (!"".equals(imagePath)) {
            Glide.with(this).load(imagePath).into(licensePicture);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next://进入下一步
                IntentIDcardActivity();
                break;
            case R.id.iv_license_picture:
                showSelectDialog();
                break;
            case R.id.tv_skip:
                skipNextView();
                break;
            default:
                break;
        }
    }

    private void skipNextView() {
        // Asks for confirmation only when any of the four text fields holds input; the validity
        // text does not count. With all four empty it goes straight on, carrying flag and both
        // lists.
        if (judgementLicence()) {
            promptSkipDialog();
        } else {
            Intent intent = new Intent(this, ServiceSelectActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("type", flag);
            intent.putStringArrayListExtra("fenxiangList", fenxiangList);
            intent.putStringArrayListExtra("idList", idList);
            startActivity(intent);
        }
    }

    /**
     * 提示一下
     */
    private void promptSkipDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BianGengRecognitionLicenseActivity.this, ServiceSelectActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("type", flag);
                        intent.putStringArrayListExtra("fenxiangList", fenxiangList);
                        intent.putStringArrayListExtra("idList", idList);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    /**
     * 判断信息是否录入
     *
     * @return 判断结果
     */
    private boolean judgementLicence() {
        // True when at least one field is non-empty; for example, a typed address alone gives
        // true.
        return !"".equals(companyName.getText().toString())
                || !"".equals(companyAddress.getText().toString())
                || !"".equals(companyBoss.getText().toString())
                || !"".equals(registerNumber.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, album, crop or picker results return here, leaving the form and stored
        // values as they were.
        if (resultCode != RESULT_OK) { //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH://相册选图
                selectPicture(data);
                break;
            case REQUEST_CODE_SYSTEM://系统相机
                // The camera wrote its image to photoFile, which cutOutPicture hands to Durban.
                cutOutPicture();
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            case 15:
                //选择开始时间和结束时间
                if ("长期".equals(data.getStringExtra("endtime").toString().trim())) {
                    et_youxiaoshijian.setText(data.getStringExtra("endtime").toString().trim());
                } else {
                    et_youxiaoshijian.setText(data.getStringExtra("starttime").toString().trim() + "至" +
                            data.getStringExtra("endtime").toString().trim());
                }
                break;
        }
    }

    /**
     * 处理裁剪结果并上传
     *
     * @param data 裁剪返回的数据
     */
    private void handleResult(Intent data) {
        // Runs before the null check, so the temporary name in path2 is deleted even when the crop
        // returned no data.
        EncryptDemo.delFile(dirFile.getPath() + "/" + path2);//删除旧的缓存图片

        if (null == data) {//这里需要加非空判断
            return;
        }
        // The first path in the crop result is the cropped file that Durban wrote into dirFile.
        ArrayList<String> pathList = Durban.parseResult(data);
        String imagePath = pathList.get(0);
        edit.putString("regLicensePicture", imagePath);//保存图片路径
        edit.commit();
        // The same path is shown, sent to OCR and uploaded; the OCR and the upload run
        // independently of each other.
        setPictureIntoView(imagePath);
        recLicense(imagePath);
        /** 选好图片后直接上传**/
        upLoadPicture(imagePath);
    }

    /**
     * 上传图片
     *
     * @param tempPath 图片的路径
     */
    private void upLoadPicture(String tempPath) {
        // If the cropped file is gone, the user is asked to retake and no request is sent.
        if (!new File(tempPath).exists()) {
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新拍摄！");
            return;
        }

        final FileBinary fileBinary = new FileBinary(new File(tempPath));
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-uploadPic",
                RequestMethod.POST);
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("pictype", "4");
        // This one JSON string is sent as app_data and is also hashed into the checksum, so both
        // must come from the same string.
        String encryptStr = ConvertJson.simpleMapToJsonStr(map);

        request.add("file", fileBinary);
        request.add("app_data", encryptStr.toString());
        request.add("check_app_time", timestamp);
        // checksum = SHA-1 of the app secret + the MD5 of app_data + the timestamp, all of which
        // except the secret are sent in the same request.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(encryptStr.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.get throws JSONException when a key is missing, so a reply
                    // without message, code, url or photo ends in the catch and shows the retake
                    // toast.
                    String message = jsonObject.get("message").toString();
                    MLog.i("XinBanRecognitionLicenseActivity--", result);

                    if ("200".equals(jsonObject.get("code").toString())) {
                        String url = jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();
                        // Stores the server's url and photo values; nothing else on this screen
                        // reads them.
                        edit.putString("licenceHeadInter", url);
                        edit.putString("licenceAddress", photo);
                        edit.commit();

                    } else {
                        // For any code other than 200 the server message is shown first; codes
                        // other than 306 then add a second, generic retake toast.
                        Util.showToast(MainApplication.getInstance(), message);
                        // 306session失效,跳到登录页面
                        if ("306".equals(jsonObject.get("code").toString())) {
                            // Code 306 clears every stored login before LoginActivity opens, and
                            // this screen closes.
                            loginDao.deleteAll();
                            Intent intent = new Intent(BianGengRecognitionLicenseActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Util.showToast(MainApplication.getInstance(), "营业执照上传出错，请重拍！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "营业执照上传出错，请重拍！");
                }
            }

            // Network failures show a retake prompt; no stored value changes.
            @Override
            public void onFailed(int what, Response<String> response) {
                Util.showToast(MainApplication.getInstance(), "营业执照上传出错，请重拍！");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 将图像放到View中
     *
     * @param imagePath 图像的路径
     */
    private void setPictureIntoView(String imagePath) {
        Glide.with(this).load(imagePath).fitCenter().into(licensePicture);
        // The loading dialog is shown here and again in recLicense; only the OCR callbacks close
        // it.
        dialogLoading.show();
        // Hiding the two placeholder views reveals the picture; showErrorMessageDialog makes them
        // visible again.
        pictureView.setVisibility(View.GONE);
        cameraPicture.setVisibility(View.GONE);
        edit.putString("regLicensePicture", imagePath);//保存图片路径
        edit.commit();
    }

    /**
     * 调用百度识别接口识别图像
     *
     * @param path 图像的路径
     */
    private void recLicense(String path) {
        dialogLoading.show();
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(path));
        // 营业执照识别
        OCR.getInstance(this).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // A null result fills nothing but still closes the loading dialog.
                if (result != null) {
                    setRecognitionResult(result);
                }
                dialogLoading.cancel();
            }

            @Override
            public void onError(OCRError error) {
                // The loading dialog is closed inside showErrorMessageDialog.
                showErrorMessageDialog();
            }
        });
    }


    /**
     * 设置识别结果
     *
     * @param result 识别的结果
     */
    private void setRecognitionResult(OcrResponseResult result) {
        String jsonRes = result.getJsonRes();
        try {
            JSONObject jsonObject = new JSONObject(jsonRes);
            // All six keys are read before any view is set, so if any one is missing getJSONObject
            // throws, no field changes and only the parse-error toast appears.
            jsonObject = jsonObject.getJSONObject("words_result");
            MLog.i("words_result", jsonObject.toString().trim());
            String name = jsonObject.getJSONObject("单位名称").get("words").toString();
            String addr = jsonObject.getJSONObject("地址").get("words").toString();
            String boss = jsonObject.getJSONObject("法人").get("words").toString();
            String num = jsonObject.getJSONObject("证件编号").get("words").toString();
            String datestart = jsonObject.getJSONObject("成立日期").get("words").toString();
            String dateend = jsonObject.getJSONObject("有效期").get("words").toString();
            companyName.setText(name);
            companyAddress.setText(addr);
            companyBoss.setText(boss);
            registerNumber.setText(num);
            // Shown as "成立日期至有效期", the same "start至end" shape that the picker result produces,
            // or as "长期" alone for a permanent term, as the picker does.
            if ("长期".equals(dateend.trim())) {
                et_youxiaoshijian.setText(dateend.trim());
            } else {
                et_youxiaoshijian.setText(datestart + "至" + dateend);
            }
            // Places the cursor at the end of the recognised name.
            companyName.setSelection(companyName.getText().length());
        } catch (JSONException e) {
            Toast.makeText(MainApplication.getInstance(), "JSON解析错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示出错信息弹窗
     */
    private void showErrorMessageDialog() {
        dialogLoading.dismiss();
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("识别错误，请重新拍照识别！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the failed picture and brings back the placeholder and camera
                        // icon so the user can pick again; the stored regLicensePicture path is
                        // left unchanged.
                        licensePicture.setImageBitmap(null);
                        licensePicture.setBackgroundResource(R.drawable.ic_license);
                        pictureView.setVisibility(View.VISIBLE);
                        cameraPicture.setVisibility(View.VISIBLE);
                    }
                })
                .show();
    }

    private void cutOutPicture() {
        // The crop result returns to onActivityResult under PHOTORESOULT, where handleResult reads
        // it.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1275, 2019)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //存储裁剪图片路径
                .outputDirectory(dirFile.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .rotateSupport(true, getClass().getName())
                .aspectRatio(850, 1346)
                .start();
    }

    /**
     * 选择图片
     *
     * @param data 图片文件
     */
    private void selectPicture(Intent data) {
        if (null == data) {
            return;
        }
        // Same crop settings as cutOutPicture, but the input is the image picked from the album
        // instead of photoFile.
        String path = MiPictureHelper.getPath(this, data.getData());
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1275, 2019)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(dirFile.getPath())
                .rotateSupport(true, getClass().getName())
                .inputImagePaths(path)
                .aspectRatio(850, 1346)
                .start();
    }


    /**
     * 展示选择图片的弹窗
     */
    private void showSelectDialog() {
        // Ignored while the popup is already up, so repeated taps don't stack it.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // btNext only anchors the window; because the popup is sized to match its parent, it
            // covers the screen.
            popupWindow.showAtLocation(btNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 保存信息并进入下一步
     */
    private void IntentIDcardActivity() {
        // Fields are saved before validation, so incomplete input is still kept and restored by
        // initView next time.
        edit.putString("companyName", companyName.getText().toString());
        edit.putString("companyAddress", companyAddress.getText().toString());
        edit.putString("companyBoss", companyBoss.getText().toString());
        edit.putString("registerNumber", registerNumber.getText().toString());
        edit.putString("regEffectiveDate1", et_youxiaoshijian.getText().toString());
        // Only the exact text "长期" gives "1"; any range such as "2020-01-01至2030-01-01" gives "0".
        // This is why the picker result and the OCR result both write a permanent term as "长期" alone.
        edit.putString("effective_term_type", "长期".equals(et_youxiaoshijian.getText().toString())?"1":"0");
        edit.commit();
        String msg = "";
        // Checks run in this order and only the first failure is reported; for example, an empty
        // name and address show only the name message.
        if ("".equals(companyName.getText().toString()) || companyName.getText().toString().length() == 0) {
            msg = "名称不能为空!";
        } else if ("".equals(companyAddress.getText().toString()) || companyAddress.getText().toString().length() == 0) {
            msg = "经营场所不能为空!";
        } else if ("".equals(companyBoss.getText().toString()) || companyBoss.getText().toString().length() == 0) {
            msg = "经营者不能为空!";
        } else if ("".equals(registerNumber.getText().toString()) || registerNumber.getText().toString().length() == 0) {
            msg = "注册号不能为空!";
        }else if ("无".equals(et_youxiaoshijian.getText().toString()) || et_youxiaoshijian.getText().toString().length() == 0) {
            msg = "有效日期不对!";
        } else {
            // In change mode the caller gets RESULT_OK with an empty intent, so the entered values
            // are available only through the preferences written above.
            if ("change".equals(flag)) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                Intent intent = new Intent(this, ServiceSelectActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("type", flag);
                intent.putStringArrayListExtra("fenxiangList", fenxiangList);
                intent.putStringArrayListExtra("idList", idList);
                startActivity(intent);
            }
            // The return skips the dialog below, which is reached only when msg was set.
            return;
        }
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    private void initPopuStyle() {
        // On the first call popupWindow is null, so the window is built; a later call while it is
        // showing just dismisses it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = (Button) selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //设置动画
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            //设置半透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //设置可触摸
            popupWindow.setTouchable(true);
            //点击外部可关闭，并可获取焦点
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Tapping the close area also dismisses the popup.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }

    }


    private void initPopuListener() {
        //照相
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        //相册
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureInSystem();
            }
        });
        //取消
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 从系统相册选取图片
     */
    private void selectPictureInSystem() {
        // A fresh name for each pick; handleResult later deletes the file with this name in
        // dirFile.
        path2 = UUID.randomUUID().toString() + ".jpg";//临时图片的地址
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        photoFile = new File(dirFile, path2);//保存照片
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(getAlbum, PHOTOHRAPH);
        popupWindow.dismiss();
    }

    /**
     * 拍摄图片
     */
    private void takePicture() {
        // Without mounted external storage no photo file can be made, so only a toast is shown;
        // the popup closes either way.
        if (hasSdcard()) {
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(dirFile, path2);
            //用FileProvider生成拍照保存的Uri
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //使用intent调用系统提供的相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
        popupWindow.dismiss();
    }

    //判断sdcard是否被挂载
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, and the event is always passed on
        // afterwards.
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
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时
     * 没必要隐藏键盘
     *
     * @param v     EditText控件
     * @param event 事件
     * @return 判断结果
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: an EditText at left 40, top 200, 300 wide and 50 high spans 40–340 by 200–250.
        // A touch at (100, 220) returns false and keeps the keyboard; one at (100, 400) returns
        // true. A touch on an edge counts as outside because the comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreate and cancels and stops the queue from
        // initParams, so a pending upload is cancelled along with the screen.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
