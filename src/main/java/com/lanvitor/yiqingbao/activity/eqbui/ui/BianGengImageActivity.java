/*
 * Lets the user take or pick a head photo, crops it, shows it and uploads it, then opens the next
 * page of the flow chosen by the "flag" extra. onCreate reads the flag and its extras, then builds
 * the views and the photo popup. The popup's buttons launch the camera or the gallery, and
 * onActivityResult sends each result to a Durban crop and then to handleResult, which saves the
 * cropped path and calls executeUpload. The "eqb" preferences are shared state: "headPicturePath"
 * decides whether the next-step button may proceed, and a successful upload adds the server's url
 * and photo values. The session comes from the first Login row read in onResume, and path2
 * survives activity recreation through the saved instance state.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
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

/**
 * 变更影像资料页面
 */
public class BianGengImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Full-screen chooser popup, built once by popLeft() from onCreate; its three buttons report
     * to this activity's onClick.
     */
    private PopupWindow popLeft;
    private View layoutLeft;
    private View v_head_view;
    private LinearLayout layout_pop_close, layout_none;
    private Button pai_image, getImage, btn_quxiao;
    private ImageView myPhoto, ivHead,iv_head_camera;
    /**
     * Target file for the camera and source for the camera crop; rebuilt from path2 in onCreate so
     * a camera result still finds it after recreation.
     */
    private File photoFile;
    private Button btn_update;
    private FrameLayout headFrameLayout;
    private HkDialogLoading dialogLoading;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    protected Bitmap bitmap;


    /**
     * Compared with resultCode in onActivityResult; it equals RESULT_CANCELED (0), so a cancelled
     * camera, gallery or crop screen is ignored.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    /**
     * takePicture passes the literal 2 as its request code, which matches this value.
     */
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTORESOULT = 3;// 结果
    /**
     * Request code for the "change" and "yanxu" next pages; when they return any non-cancelled
     * result, this page finishes too.
     */
    public static final int CHANGE_MESSAGE = 4;// 下一步页面返回
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private String filePath = null;

    /**
     * Random "<uuid>.jpg" name of the current source photo inside photoDir, set each time the
     * camera or gallery is opened.
     */
    private String path2 = "";
    /**
     * Directory relative to external storage that holds source photos and Durban's cropped output.
     */
    public static String path = "/eqb/photo/head/";

    /**
     * Created in initParams if it is missing, before any camera or crop step writes into it.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);

    private RequestQueue requestQueue;

    /**
     * Stays null until onResume finds a Login row; executeUpload sends whatever value it holds.
     */
    private String session; // session
    private List<Login> zm_userList = new ArrayList<Login>();

    private String flag = "";//状态
    private String headPicturePath = "";
    /**
     * Remote head photo URL, read from the intent only when flag is "6"; a non-empty value lets
     * the next-step button skip the photo requirement.
     */
    private String HeadPhoto = "";
    private String ivFace = "";
    private String ivBack = "";
    private String name = "";
    private String sex = "";
    private String nation = "";
    private String idcard_number = "";
    private String address = "";
    private String agencies = "";
    private String val_date = "";
    private String code = "";
    private String url = "";
    private String photo = "";


    private LoginDao loginDao;
    private DaoSession daoSession;
    private TextView skipBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the source file name that onSaveInstanceState stored; an empty name means no
        // capture was in progress.
        if (savedInstanceState != null) {
            path2 = savedInstanceState.getString("path2", "");
            if (path2.length() != 0) {
                photoFile = new File(photoDir, path2);
            }
        }
        setContentView(R.layout.activity_xinban_image);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Must be looked up before initParams, which hides this button for some flags.
        skipBt= (TextView) findViewById(R.id.tv_skip);
        skipBt.setOnClickListener(this);

        sharedPreferences = getSharedPreferences("eqb",Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        // 获取EventBus实例
        EventBus.getDefault().register(this);
        // initParams must run before initViews, because initViews reads HeadPhoto, which
        // initParams fills in.
        initParams(actionBar);
        initViews();
        initEvent();
        popLeft();
    }

    /**
     * The launching intent must carry a "flag" extra, because the toString call on it throws if it
     * is absent. The flag picks the action-bar title, the extras read, the skip button's
     * visibility and, later, the next page.
     */
    private void initParams(ActionBar actionBar) {
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        //一个String变量接受前一页面传过来的值
        flag = getIntent().getStringExtra("flag").toString().trim();

        if ("6".equals(flag)) {
            HeadPhoto = getIntent().getStringExtra("ivHead");
            ivFace = getIntent().getStringExtra("ivFace");
            ivBack = getIntent().getStringExtra("ivBack");
            name = getIntent().getStringExtra("name");
            sex = getIntent().getStringExtra("sex");
            nation = getIntent().getStringExtra("nation");
            idcard_number = getIntent().getStringExtra("idcard_number");
            address = getIntent().getStringExtra("address");
            agencies = getIntent().getStringExtra("agencies");
            val_date = getIntent().getStringExtra("val_date");
        }

        // NoHttp queue with five worker slots; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue(5);
        // The "yanxu" and "change" flows hide the skip button, so users must pass through the
        // photo step.
        if ("yanxu".equals(flag)) {
            skipBt.setVisibility(View.GONE);
        }

        if ("change".equals(flag)) {
            skipBt.setVisibility(View.GONE);
            actionBar.setTitle("身份信息");
        }
        if ("yanxu".equals(flag)) {
            actionBar.setTitle("延续");
        }
        if ("4".equals(flag)) {
            actionBar.setTitle("新办");
        }
        if ("5".equals(flag)) {
            actionBar.setTitle("变更");
        }
        if ("6".equals(flag)) {
            actionBar.setTitle("延续");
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

        // The Login table is read in onResume for the session and cleared when the server answers
        // code 306.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

    }

    /**
     * 接收eventbus发送过来的信息
     *
     * @param eventModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        // Any event whose type is not 0 closes this page, so a later page can close the whole
        // chain through one EventBus post.
        if (eventModel.getType() != 0) {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reread on every resume, so a login made on another page is picked up; with no rows the
        // earlier session value is kept.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();

        }
    }

    private void initViews() {
        myPhoto = (ImageView) findViewById(R.id.id_photo);
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        btn_update = (Button) findViewById(R.id.btn_update);
        headFrameLayout = (FrameLayout) findViewById(R.id.fl_layout);
        dialogLoading = new HkDialogLoading(this);
        v_head_view = findViewById(R.id.v_head_view);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        iv_head_camera=(ImageView) findViewById(R.id.iv_head_camera);
        v_head_view.setVisibility(View.VISIBLE);
        iv_head_camera.setVisibility(View.VISIBLE);
        // A remote head photo from the intent is shown and the camera hint hidden; v_head_view
        // stays visible in this case.
        if (!"".equals(HeadPhoto) && HeadPhoto != null) {
            Glide.with(this).load(HeadPhoto).into(ivHead);
            iv_head_camera.setVisibility(View.GONE);
        }
        // A cropped photo saved earlier in preferences is loaded after the intent photo, so it
        // replaces it in ivHead.
        String HeadPathString = sharedPreferences.getString("headPicturePath", "");
        if (HeadPathString.length() != 0) {
            Glide.with(this).load(HeadPathString).into(ivHead);
        }
    }

    private void initEvent() {

        btn_update.setOnClickListener(this);
        headFrameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the chooser popup anchored to the bottom centre of layout_photo.
            case R.id.fl_layout:
                popLeft.showAtLocation((View) findViewById(R.id.layout_photo),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The getImage button opens the gallery picker through takePicture.
            case R.id.getImage:
                takePicture(); //调用系统相册
                break;
            // The pai_image button opens the camera through selectSystemPicture.
            case R.id.pai_image:
                selectSystemPicture(); //调用系统相机
                break;
            case R.id.btn_quxiao:
                popLeft.dismiss();
                break;
            // Proceeds only if a cropped photo path is stored in preferences or a remote HeadPhoto
            // exists; otherwise it shows the "take a head photo first" dialog.
            case R.id.btn_update:
                headPicturePath = sharedPreferences.getString("headPicturePath",
                        "");
                if (headPicturePath.length() == 0

                        && (HeadPhoto == null || HeadPhoto.equals(""))) {
                    showAttentionDialog();
                } else {
                    intentNextStep();
                }
                break;
            // Skipping ignores the photo check: flag "5" goes to BianGengXiangActivity, and every
            // other flag that shows the button goes to BaccoLicenceActivity.
            case R.id.tv_skip:
                if("5".equals(flag)){
                    Intent intent=new Intent(BianGengImageActivity.this,BianGengXiangActivity.class);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(BianGengImageActivity.this, BaccoLicenceActivity.class);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 弹出框提示请先拍摄头像
     */
    private void showAttentionDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this, 1, false);
        builder.setTitle("提示");
        builder.setMessage("请先拍摄头像！");
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.show();
    }

    /**
     * 打开系统相册
     */
    private void takePicture() {
        // Gives a fresh file name for each attempt, so earlier photos in photoDir are not
        // overwritten.
        path2 = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(photoDir, path2);
        Intent getImage = new Intent(Intent.ACTION_PICK, null);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result arrives with request code 2 (PHOTOZOOM), and onActivityResult then calls
        // selectPictureInSystem.
        startActivityForResult(getImage, 2);
        popLeft.dismiss();
    }

    /**
     * 调用系统相机
     */
    private void selectSystemPicture() {
        // The camera writes its full-size image into this new file, because EXTRA_OUTPUT points at
        // it.
        path2 = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(photoDir, path2);
        //调用系统相机
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTOHRAPH);
        popLeft.dismiss();
    }

    /**
     *  根据状态跳转到下一步页面
     */
    private void intentNextStep() {
        // "change" and "yanxu" open BianGengZhengJianActivity for a result, so this page can close
        // behind them. The numbered flags use plain startActivity. Any other flag, such as "1",
        // "2" or "3", goes to TingYeZhengJianActivity.
        if ("change".equals(flag)) {//变更
            Intent intent = new Intent(BianGengImageActivity.this, BianGengZhengJianActivity.class);
            intent.putExtra("flag", flag);
            startActivityForResult(intent, CHANGE_MESSAGE);
        } else if ("yanxu".equals(flag)) {//延续
            Intent intent = new Intent(BianGengImageActivity.this, BianGengZhengJianActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("ivFace", ivFace);
            intent.putExtra("ivBack", ivBack);
            intent.putExtra("name", name);
            intent.putExtra("sex", sex);
            intent.putExtra("nation", nation);
            intent.putExtra("idcard_number", idcard_number);
            intent.putExtra("address", address);
            intent.putExtra("agencies", agencies);
            intent.putExtra("val_date", val_date);
            startActivityForResult(intent, CHANGE_MESSAGE);
        } else if ("4".equals(flag)) {//新办
            Intent intent = new Intent(BianGengImageActivity.this, XinBanZhengJianActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        } else if ("5".equals(flag)) {//变更
            Intent intent = new Intent(BianGengImageActivity.this, BianGengXiangActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        } else if ("6".equals(flag)) {//延续
            Intent intent = new Intent(BianGengImageActivity.this, BaccoLicenceActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("ivFace", ivFace);
            intent.putExtra("ivBack", ivBack);
            intent.putExtra("name", name);
            intent.putExtra("sex", sex);
            intent.putExtra("nation", nation);
            intent.putExtra("idcard_number", idcard_number);
            intent.putExtra("address", address);
            intent.putExtra("agencies", agencies);
            intent.putExtra("val_date", val_date);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BianGengImageActivity.this, TingYeZhengJianActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Return codes other than 0 pass through, including RESULT_OK and custom codes from later
        // pages.
        if (resultCode == NONE)
            return;

        // The camera (1) and gallery (2) results each start a crop with request code 3, so a
        // finished crop comes back here as PHOTORESOULT.
        switch (requestCode) {
            case PHOTOHRAPH:
                //调用系统相机后的操作
                takePictureMethod();
                break;
            case PHOTOZOOM: //调用系统相册
                selectPictureInSystem(data);
                break;
            case PHOTORESOULT: // 处理结果
                handleResult(data);
                break;
            case CHANGE_MESSAGE://下一步页面处理完成后返回这里
                // The original intent is returned so the previous page receives
                // its own extras back.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            // Any other request code, such as one from a page started by another path, closes this
            // page with RESULT_OK if it carried data.
            default:
                handleChangeMessage(data);
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 其他页面返回到这里时结束本页面
     *
     * @param data 页面返回响应
     */
    private void handleChangeMessage(Intent data) {
        // A result without data leaves this page open.
        if (null == data) {
            return;
        }

        setResult(RESULT_OK, getIntent());
        finish();

    }

    /**
     * Passes the source photo path (photoDir/path2) to EncryptDemo.delFile before the null check,
     * so this runs even when the crop returned no data. Then it shows the first cropped path,
     * stores it under "headPicturePath" and uploads it.
     */
    private void handleResult(Intent data) {
        MLog.i("filePath", "" + photoDir.getPath() + "/" + path2);
        //剪切完删除原来的照片
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
        if (null == data) {
            return;
        }
        // Only the first path is used, since each crop is started with a single input image.
        ArrayList<String> pathList = Durban.parseResult(data); //获取剪切之后的图片
        //图片显示在页面上，且图片资源路径已经缓存到文件中
        String filePath = pathList.get(0);
        // Decodes at most 500 by 500 for display; the file on disk keeps the crop size.
        Glide.with(this).load(filePath).override(500,500).into(ivHead);

        v_head_view.setVisibility(View.GONE);
        iv_head_camera.setVisibility(View.GONE);
        // commit writes synchronously, so the btn_update check reads the new path right away even
        // if the upload fails.
        edit.putString("headPicturePath", filePath);
        edit.commit();

        executeUpload(filePath);
    }

    private void selectPictureInSystem(Intent data) {
        // MiPictureHelper turns the gallery content URI into a file path for Durban; data must be
        // non-null here, because data.getData() is called on it.
        String uriString = MiPictureHelper.getPath(this, data.getData());

        // Crops to a fixed 1180:1640 portrait ratio (about 0.72 width per height), with output
        // capped at 1180 by 1640 pixels and written into photoDir.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                //状态栏颜色
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //工具栏颜色
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                //导航栏颜色
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180, 1640)
                //裁剪后的文件路径
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(uriString)
                .aspectRatio(1180, 1640)
                .start();
    }

    private void takePictureMethod() {

        // Same crop settings as the gallery crop, but the input is the file the camera wrote to
        // photoFile.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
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
     * 相册和照相 获得实际路径
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader=new CursorLoader(this,contentUri,proj,null,null,null);
        Cursor cursor=loader.loadInBackground();
        int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 上传头像
     * @param filePath 图片路径
     */
    private void executeUpload(String filePath) {

        // A missing file shows a toast and sends no request.
        File file=new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        AppConfig appConfig = AppConfig.getInstance();
        // The endpoint name is added to the base URL held by AppConfig.
        String url = appConfig.Url + "wx_certificate-picUpload";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // These fields are serialised into the app_data JSON string, which is also the input to
        // the checksum.
        Map<String, String> container = new HashMap<String, String>();
        container.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        container.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        container.put("session", session);//sessionId
        container.put("pictype", "1");


        MLog.i("filePath", "" + filePath);
        // The file part reports to mOnUploadListener under what = 0.
        FileBinary fileBinary_wl = new FileBinary(new File(filePath));
        fileBinary_wl.setUploadListener(0, mOnUploadListener);
        String app_data = ConvertJson.simpleMapToJsonStr(container);
        request.add("file", fileBinary_wl);
        request.add("app_data", app_data.toString());
        // Unix time in whole seconds; for example 1234567890123 ms becomes "1234567890".
        String time = System.currentTimeMillis() / 1000 + "";
        request.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + time), so the app_data string and
        // time sent must be exactly the ones hashed here.
        String check_sum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time);
        request.add("checksum", check_sum);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // Responses are delivered to this listener; onDestroy cancels anything still pending.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask", "---" + "onStart" + "---");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("fileUploadingTask", "---" + "onStart---" + response.get().toString());
                    String str = response.get().toString();
                    JSONObject jsonObject = new JSONObject(str);
                    // Read before the code check, so a reply without "message" throws
                    // JSONException and lands in the catch block's toast.
                    String message = jsonObject.get("message").toString();
                    // Code "200" stores the server's url and photo under "headPictureUrl" and
                    // "headPicturePathUrl" for later pages.
                    if ("200".equals(jsonObject.get("code").toString())) {

                        dialogLoading.cancel();
                        String url = jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();

                        edit.putString("headPictureUrl",url);
                        edit.putString("headPicturePathUrl",photo);
                        edit.commit();
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);

                        // Code "306" clears every stored Login row and sends the user to
                        // LoginActivity; any other failure code shows the server message and then
                        // a retry toast.
                        if("306".equals(jsonObject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent2=new Intent(BianGengImageActivity.this,LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }else{
                            Util.showToast(MainApplication.getInstance(), "头像上传出错，请重新拍照！");
                        }
                    }

                } catch (Exception e) {
                    // Covers malformed JSON or missing keys; the user is asked to take the photo
                    // again.
                    dialogLoading.cancel();
                    e.printStackTrace();

                    Util.showToast(MainApplication.getInstance(), "签名图片上传出错，请重拍！");
                }


                // Runs after every success path as well, so the loading dialog is always closed
                // once a reply arrives.
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures show the exception's message in a dialog whose button
                // only dismisses it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(BianGengImageActivity.this);
                dialog.setTitle(R.string.request_failed);
                dialog.setMessage(response.getException().getMessage());
                dialog.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();
            }

            @Override
            public void onFinish(int what) {
                MLog.i("fileUploadingTask", "---" + "onFinish" + "---");
            }
        });
    }

    /**
     * 异步上传文件
     */
    class executeUploadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String taskResult = "false";
            try {
                executeUpload("");
                taskResult = "true";
            } catch (Exception e) {
            }
            return taskResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if ("true".equals(result)) {

            } else if ("false".equals(result)) {

            }
        }
    }

    /**
     * 显示服务访问失败信息
     */
    public void exceptionMsg(Exception e, String task) {
        // Maps each NoHttp error type to its own string resource toast; anything unmatched is
        // logged with the task name and shown as an unknown error.
        if (e instanceof NetworkError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_please_check_network);
        } else if (e instanceof TimeoutError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_timeout);
        } else if (e instanceof UnKnownHostError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_not_found_server);
        } else if (e instanceof URLError) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_url_error);
        } else if (e instanceof NotFoundCacheError) {

            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_not_found_cache);
        } else if (e instanceof ProtocolException) {
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_system_unsupport_method);
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + task);
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_unknow);
        }
    }


    /**
     * 头像弹框设置
     */
    private void popLeft() {
        // 如果对话框已经显示，则关闭
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
            // 否则创建对话框
        } else {
            // Builds the popup the first time; if called while it is showing, the call only
            // dismisses it.
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist,
                    null);
            pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
            getImage = (Button) layoutLeft.findViewById(R.id.getImage);
            btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);

            getImage.setOnClickListener(this);
            pai_image.setOnClickListener(this);
            btn_quxiao.setOnClickListener(this);

            // MATCH_PARENT in both directions makes the popup cover the screen, with the menu
            // placed by the pop_menulist layout.
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            // A background drawable is set, which older platform versions need before outside
            // touches or the back key can dismiss a PopupWindow.
            popLeft.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            // 设置允许在外点击消失
            popLeft.setOutsideTouchable(true);
            // 使其聚集
            popLeft.setFocusable(true);

            layout_pop_close = (LinearLayout) layoutLeft
                    .findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });


            // Touches outside the popup window dismiss it and are consumed; all other touches go
            // on to the popup's views.
            popLeft.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * toolbar返回图标的点击事件监听，用于关闭本页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow (enabled in onCreate) closes this page without setting a result.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the source file name across recreation, for example when the camera app is in
        // front and this process is killed.
        outState.putString("path2", path2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; the request queue is also cancelled and stopped,
        // so no response reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 上传监听
     */

    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        // Upload callbacks only log a string resource; they change no UI or state.
        @Override
        public void onStart(int what) {
            MLog.i(R.string.upload_start);
        }

        @Override
        public void onCancel(int what) {
            MLog.i(R.string.upload_cancel);
        }

        // Progress is ignored, so nothing shows upload progress.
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
}
