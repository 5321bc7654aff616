/*
 * Lets the user supply a head photo from the camera or the gallery and crops it with Durban to a
 * 1180:1640 frame. It then shows the photo, stores its local path in the "eqb" preferences and
 * uploads it with a signed multipart POST. The "flag" extra read in onCreate sets the title,
 * whether the skip link shows, and which screen intentNextStep opens; the "typeCome" extra can
 * make the screen return RESULT_OK instead. Both photo sources return through onActivityResult,
 * which sends the picture to Durban; the crop result triggers saving and uploading. The stored
 * "headPicturePath" key is what unlocks the next step, so a photo kept from an earlier visit also
 * counts.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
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
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class XinBanImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Equal to 0, the value of RESULT_CANCELED, so onActivityResult uses it to drop cancelled
     * results before any handling.
     */
    public static final int NONE = 0;
    //拍照
    public static final int PHOTOHRAPH = 2;
    /**
     * Relative to the external storage root; photoDirectory is built from it and also serves as
     * Durban's output directory.
     */
    public static String path = "/eqb/photo/head/";
    /**
     * Request code for the Durban crop result, handled by handleResult.
     */
    public static final int PHOTORESOULT = 4;
    /**
     * Request code used when starting XinBanZhengJianActivity; any non-null result from it closes
     * this screen too.
     */
    public static final int CHANGEMESSAGE = 5;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    //选择图片
    public static final int PHOTOZOOM = 3;
    protected Bitmap bitmap;
    private String filePath = null;
    private PopupWindow popLeft;
    private String path2 = "";
    /**
     * Set anew before each source is launched, named by path2; the camera writes into it and
     * takePictureMethod reads it back.
     */
    private File photoFile;
    /**
     * Evaluated at construction; initParams creates the directory if it is missing.
     */
    private File photoDirectory = new File(Environment.getExternalStorageDirectory(), path);
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Reloaded on every onResume; only its first row is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays null until a Login row exists, and is sent as-is in the upload's app_data.
     */
    private String session;
    private ImageView ivHead, iv_head_camera;
    private FrameLayout headFrameLayout;
    private TextView skipTv;
    private Button pai_image, getImage;
    private Button btn_quxiao, btn_update;
    private Intent mIntent;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_none;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private String flag = "";
    /**
     * Refreshed from preferences on each btn_update click rather than trusted from earlier.
     */
    private String headPicturePath = "";
    private String code = "";
    private String url = "";
    private String photo = "";
    private View layoutLeft;
    private View v_head_view;
    // 区分来源页面
    private int typeCome;
    /**
     * 上传图片状态监听器。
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinban_image);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        // Looked up before initParams because the "xinban" branch there hides this view.
        skipTv = findViewById(R.id.tv_skip);
        // Must run before initViews, which reads sharedPreferences assigned here.
        initParams(actionBar);
        initViews();
        initEvent();
        // Builds the popup once, so later clicks on the photo frame can show it.
        popLeft();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanImageSub(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    private void initParams(ActionBar actionBar) {
        if (!photoDirectory.exists()) {
            photoDirectory.mkdirs();
        }
        mIntent = getIntent();
        // The caller must pass "flag"; when the extra is absent, getStringExtra returns null and
        // the toString call throws.
        flag = mIntent.getStringExtra("flag").toString().trim();
        // NoHttp queue sized 5, used by executeUpload and torn down in onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        dialogLoading = new HkDialogLoading(this);
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        if ("0".equals(flag)) {
            actionBar.setTitle("新办");
        }

        // "1" sets this title and is then rewritten to "0", so the later "1" check no longer
        // matches and the screen continues with the "0" flow (XinBanRecognitionLicenseActivity).
        if ("1".equals(flag)) {
            actionBar.setTitle("意向办证");
            flag = "0";
        }

        // "xinban" hides the skip link; intentNextStep then opens XinBanZhengJianActivity for a
        // result.
        if ("xinban".equals(flag)) {
            actionBar.setTitle("新办");
            skipTv.setVisibility(View.GONE);
        }

        if ("4".equals(flag)) {
            actionBar.setTitle("补办");
        }

        if ("5".equals(flag)) {
            actionBar.setTitle("变更");
        }

        if ("1".equals(flag)) {
            actionBar.setTitle("停业");
        }

        if ("2".equals(flag)) {
            actionBar.setTitle("歇业");
        }

        if ("3".equals(flag)) {
            actionBar.setTitle("恢复营业");
        }
        // The DAO is kept for onResume, which reads the session, and for the 306 logout path,
        // which clears it.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume so that a session created by logging in elsewhere is picked up.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // 通知系统扫描图片目录
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/eqb/"));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * 设置控件
     */
    private void initViews() {
        layout_none = findViewById(R.id.layout_none);
        btn_update = findViewById(R.id.btn_update);

        headFrameLayout = findViewById(R.id.fl_layout);
        ivHead = findViewById(R.id.iv_head);
        // Replaces the instance created in initParams; this later one is the dialog the upload
        // shows and cancels.
        dialogLoading = new HkDialogLoading(this);
        v_head_view = findViewById(R.id.v_head_view);
        iv_head_camera = findViewById(R.id.iv_head_camera);
        v_head_view.setVisibility(View.VISIBLE);
        iv_head_camera.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        typeCome = intent.getIntExtra("typeCome", -1);
        // These callers expect a result, so the button reads 确定 and intentNextStep returns
        // RESULT_OK instead of opening another screen.
        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome) {
            btn_update.setText("确定");
        } else {
            btn_update.setText("下一步");
        }
        // 判断正面照片是否为空
        String headPicturePath = sharedPreferences.getString("headPicturePath", "");
        // A photo from an earlier visit is shown at once, and the placeholder overlay and camera
        // icon are hidden.
        if (!("".equals(headPicturePath))) {
            Glide.with(this).load(headPicturePath).into(ivHead);
            v_head_view.setVisibility(View.GONE);
            iv_head_camera.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听事件
     */
    private void initEvent() {
        btn_update.setOnClickListener(this);
        headFrameLayout.setOnClickListener(this);
        skipTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the photo frame opens the source menu anchored to the bottom of
            // layout_photo.
            case R.id.fl_layout:
                popLeft.showAtLocation((View) findViewById(R.id.layout_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The getImage button runs takePicture, which opens the gallery picker.
            case R.id.getImage:
                takePicture();
                break;
            // The pai_image button runs selectSystemPicture, which launches the camera.
            case R.id.pai_image:
                selectSystemPicture();
                break;
            case R.id.btn_quxiao:
                popLeft.dismiss();
                break;
            case R.id.btn_update:
                // 判断正面照片是否为空
                headPicturePath = sharedPreferences.getString("headPicturePath", "");
                if (headPicturePath.length() == 0) {
                    showAttentionDialog();
                } else {
                    intentNextStep();
                }
                break;
            // Skipping goes straight to license recognition with the current flag, without
            // checking for a photo.
            case R.id.tv_skip:
                Intent intent = new Intent(this, XinBanRecognitionLicenseActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 提示头像是否为空
     */
    private void showAttentionDialog() {
        // Only informs the user; the positive button's handler is empty.
        CommonDialog.Builder builder = new CommonDialog.Builder(this, 1, false);
        builder.setTitle("提示")
                .setMessage("请先拍摄头像！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * 从系统相册获取图片
     */
    private void takePicture() {
        // A new random name on each launch keeps earlier captures from being overwritten;
        // handleResult later deletes the file under this name.
        path2 = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(photoDirectory, path2);
        // ACTION_PICK over external images; the choice returns under PHOTOZOOM with the content
        // URI in data.
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTOZOOM);
        popLeft.dismiss();
    }

    /**
     * 照相获取图片
     */
    private void selectSystemPicture() {
        // Fresh file per capture, as in takePicture.
        path2 = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(photoDirectory, path2);
        // The FileProvider authority is the package name plus ".provider", which must match the
        // provider declared for this app.
        Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image into photoFile, so takePictureMethod reads that file
        // instead of the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, PHOTOHRAPH);
        popLeft.dismiss();
    }

    /**
     * 跳转下一步
     */
    private void intentNextStep() {
        // In return mode the photo already sits in preferences, so the caller only needs
        // RESULT_OK.
        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome) {
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            if ("xinban".equals(flag)) {
                Intent intent = new Intent(this, XinBanZhengJianActivity.class);
                intent.putExtra("flag", flag);
                // Started for a result so that handleChangeMessage can close this screen once that
                // flow finishes.
                startActivityForResult(intent, CHANGEMESSAGE);
            } else if ("0".equals(flag)) {
                Intent intent = new Intent(this, XinBanRecognitionLicenseActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
            } else if ("5".equals(flag)) {
                // （正面已拍照）跳转变更证件照
                Intent intent = new Intent(this, BianGengZhengJianActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
            } else {
                // （正面已拍照）跳转停业证件照
                Intent intent = new Intent(this, TingYeZhengJianActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return here, so neither the handlers nor super run.
        if (resultCode == NONE) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH:
                // Camera result: crop the file just written.
                takePictureMethod();
                break;
            case PHOTORESOULT:
                // Crop result: save, preview and upload.
                handleResult(data);
                break;
            case PHOTOZOOM:
                selectPictureInSystem(data);
                break;
            case CHANGEMESSAGE:
                handleChangeMessage(data);
            default:
                break;
        }
        // Called after the handlers for every result that was not cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 下一页面返回后结束当前页面
     */
    private void handleChangeMessage(Intent data) {
        // With no data the next screen left nothing to pass on, and this screen stays open.
        if (data == null) {
            return;
        }
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * 处理剪切返回的数据
     *
     * @param data
     */
    private void handleResult(Intent data) {
        MLog.i("filePath", photoDirectory.getPath() + "/" + path2);
        // The uncropped file named path2 is passed to EncryptDemo.delFile before the data check;
        // for a gallery pick, no file was written under that name.
        EncryptDemo.delFile(photoDirectory.getPath() + "/" + path2);
        if (data == null) {
            return;
        }
        // Durban returns a list of output paths; only one input was given, so the first entry is
        // the cropped file.
        String originUri = Durban.parseResult(data).get(0);
        // The preview is loaded downscaled to 500x500; the full crop is what gets stored and
        // uploaded.
        Glide.with(this).load(originUri).override(500, 500).into(ivHead);
        v_head_view.setVisibility(View.GONE);
        iv_head_camera.setVisibility(View.GONE);
        // commit writes synchronously, so a btn_update click right after sees the new path.
        edit.putString("headPicturePath", originUri);
        edit.commit();
        executeUpload(originUri);
    }

    /**
     * 处理系统相册图片
     *
     * @param data
     */
    private void selectPictureInSystem(Intent data) {
        // MiPictureHelper turns the picked content URI into a file path that Durban can read.
        String path = MiPictureHelper.getPath(this, data.getData());
        // The crop is bounded to 1180x1640 at the same ratio, written to photoDirectory, and
        // returned under PHOTORESOULT.
        Durban.with(XinBanImageActivity.this)
                // Activity requestCode
                .requestCode(PHOTORESOULT)
                // Status bar color (Android5.0 or more).
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Toolbar color.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Navigation color.
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Maximum width or height.
                .maxWidthHeight(1180, 1640)
                // Output an image directory.
                .outputDirectory(photoDirectory.getPath())
                // Original path of picture.
                .inputImagePaths(path)
                .aspectRatio(1180, 1640)
                .start();
    }

    /**
     * 拍照结束后进入裁剪界面 头像操作
     */
    private void takePictureMethod() {
        // Same crop settings as a gallery pick, but the input is the file the camera just wrote.
        Durban.with(XinBanImageActivity.this)
                // Activity requestCode
                .requestCode(PHOTORESOULT)
                // Status bar color (Android5.0 or more).
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Toolbar color.
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Navigation color.
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Maximum width or height.
                .maxWidthHeight(1180, 1640)
                // Output an image directory.
                .outputDirectory(photoDirectory.getPath())
                // Original path of picture.
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1180, 1640)
                .start();
    }

    /**
     * 通过Uri获取真实的路径
     *
     * @param contentUri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Resolves a file path by querying the DATA column for the URI and reading it from the
        // first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    class executeUploadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPostExecute(String result) {
            if ("true".equals(result)) {

            } else if ("false".equals(result)) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                return "true";
            } catch (Exception e) {
            }
            return result;
        }
    }

    /**
     * 上传图片
     */
    private void executeUpload(String fileName) {
        // Checked before anything is built, so a vanished crop gives a toast and no request.
        File file = new File(fileName);
        //判断文件是否存在
        if (!(file.exists())) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The endpoint name is appended to the configured base Url.
        String url = AppConfig.getInstance().Url + "wx_certificate-picUpload";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // These fields become the app_data JSON; pictype "1" is sent with this head photo.
        Map<String, String> map = new HashMap();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("pictype", "1");
        FileBinary fileBinary = new FileBinary(new File(fileName));
        // The what value 0 matches the listener's what, so its callbacks refer to this file.
        fileBinary.setUploadListener(0, mOnUploadListener); // what对应请求时的what，用来区分在不同的文件上传对应不同的进度。
        String datajo = ConvertJson.simpleMapToJsonStr(map);
        // 添加文件参数
        request.add("file", fileBinary);
        request.add("app_data", datajo.toString());
        // Seconds since the epoch as a string, for example 12345678 ms gives "12345".
        final String check_app_time = System.currentTimeMillis() / 1000 + "";
        request.add("check_app_time", check_app_time);

        String md5Sign = MD5Util.toMD5(datajo.toString());
        // checksum is SHA-1 over appSecret + MD5(app_data) + check_app_time, so the server can
        // recompute it from the fields it receives.
        String checksum = Utils.getSha1((AppConfig.getInstance().getAppSecret() + md5Sign + check_app_time));
        request.add("checksum", checksum);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // 添加到请求队列
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask", "---onStart---");
                // The loading dialog stays up until a result or onFinish cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("fileUploadingTask", "---onStart---" + response.get().toString());
                    String resultJson = response.get().toString();
                    JSONObject resultJo = new JSONObject(resultJson);
                    String resultStr = resultJo.get("message").toString();
                    // The code is compared as a string, so both a numeric 200 and "200" in the
                    // JSON match.
                    if ("200".equals(resultJo.get("code").toString())) {
                        dialogLoading.cancel();
                        // 接收图片地址并保存
                        String url = resultJo.get("url").toString();
                        String photo = resultJo.get("photo").toString();
                        edit.putString("headPictureUrl", url);
                        edit.putString("headPicturePathUrl", photo);
                        edit.commit();
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), resultStr);
                        // 306 means the session has expired: stored logins are cleared so the next
                        // onResume finds none, and the login screen is opened.
                        if ("306".equals(resultJo.get("code").toString())) {
                            // session失效重新登录
                            loginDao.deleteAll();
                            Intent gotoMain = new Intent(XinBanImageActivity.this, LoginActivity.class);
                            startActivity(gotoMain);
                            finish();
                        } else {
                            Util.showToast(MainApplication.getInstance(), "头像上传出错，请重新拍照！");
                        }
                    }
                } catch (Exception e) {
                    // A missing "message", "code", "url" or "photo" key makes JSONObject throw and
                    // ends up here.
                    dialogLoading.cancel();
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                }
                // The dialog is cancelled on every path here and again in onFinish, so it never
                // stays open.
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                AlertDialog.Builder builder = new AlertDialog.Builder(XinBanImageActivity.this);
                builder.setTitle(R.string.request_failed);
                // Shows the exception's own message as the failure text.
                builder.setMessage(response.getException().getMessage());
                builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }

            @Override
            public void onFinish(int what) {
                MLog.i("fileUploadingTask", "---onFinish---");
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 网络连接失败异常信息
     *
     * @param exception
     * @param message
     */
    public void exceptionMsg(Exception exception, String message) {
        // Maps each NoHttp error type to its string resource; anything unmatched is logged and
        // shown as an unknown error.
        if (exception instanceof NetworkError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_please_check_network);
        } else if (exception instanceof TimeoutError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_timeout);
        } else if (exception instanceof UnKnownHostError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_not_found_server);
        } else if (exception instanceof URLError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_url_error);
        } else if (exception instanceof NotFoundCacheError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_not_found_cache);
        } else if (exception instanceof ProtocolException) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_system_unsupport_method);
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + message);
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_unknow);
        }
    }

    /**
     * 弹出选项菜单
     */
    private void popLeft() {
        // onCreate calls this only once, when popLeft is still null, so that call always takes the
        // build branch.
        if ((popLeft != null) && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = layoutLeft.findViewById(R.id.pai_image);
            getImage = (Button) layoutLeft.findViewById(R.id.getImage);
            btn_quxiao = layoutLeft.findViewById(R.id.btn_quxiao);
            getImage.setOnClickListener(this);
            pai_image.setOnClickListener(this);
            btn_quxiao.setOnClickListener(this);
            // Full-screen popup; the translucent background and layout_left_close cover the area
            // around the menu.
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            // 必须设置底色,点击其他地方弹出框消失
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // 设置弹出窗体可点击
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            // 点击空白处弹出框消失
            layout_pop_close = layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // 设置监听
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup window dismisses it and consumes the event.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Cancels pending uploads and stops the queue so no callback reaches this finished
        // activity.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
