/*
 * Lets the user photograph or pick an image of a document, crop it, upload it, and then either
 * continue or return to the caller. Tapping the image frame opens a popup whose buttons start the
 * camera or the gallery. onActivityResult sends either image to the Durban cropper; the cropped
 * file is shown, saved under proxy_local_path in the "eqb" SharedPreferences and posted with
 * NoHttp, and a "200" reply stores the returned url and photo under proxy_head_Url and
 * proxy_inter_Url. The confirm button checks only proxy_local_path and then branches on the "flag"
 * extra. The session sent with the upload comes from the first Login row, read on every resume,
 * and an EventBus event with a nonzero type closes the screen.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.myapplication.view.CommonDialog;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
 * Implements View.OnClickListener so that one onClick handles both the main screen's views and the
 * buttons inflated into the popup.
 */
public class UploadProxyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in initParams and again in initViews, so the instance from initViews is the one
     * shown and cancelled around the upload.
     */
    private com.example.zsk.myapplication.util.HkDialogLoading dialogLoading;
    /**
     * Created in initParams with a size of 5, and cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;   // 请求队列
    /**
     * Camera output target and cropper input for the camera path; rebuilt from path2 when the
     * activity is recreated.
     */
    private File photoFile;
    private String filePath = null;
    /**
     * File name only, relative to photoDir. It is an empty string until a capture or pick starts,
     * and it is saved in onSaveInstanceState.
     */
    private String path2 = "";
    /**
     * The field initializer reads the static path, so the directory is external storage plus
     * "/eqb/photo/assist/". It is created in initParams and is also the cropper's output
     * directory.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    private View v_head_view;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    /**
     * Stays null until onResume finds a Login row, and is sent unchanged inside app_data.
     */
    private String session;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private View layoutLeft;
    private Button pai_image;
    private Button getImage;
    private Button btn_quxiao;
    private LinearLayout layout_none;
    private Button btn_update;
    private FrameLayout headFrameLayout;
    private ImageView ivHead;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    /**
     * Holds the value of proxy_local_path read when confirm is pressed outside the "xinban" flow.
     */
    private String headPicturePath = "";
    private TextView skipTv;
    /**
     * The "flag" extra. "xinban" and "change" select their own branches in onClick and
     * intentNextStep; any other value, including null, takes the default path.
     */
    private String mFlag;
    private Intent mIntent;
    protected Bitmap bitmap;
    /**
     * Has the same value, 0, as Activity.RESULT_CANCELED, so onActivityResult ignores a cancelled
     * camera, gallery or crop screen.
     */
    public static final int NONE = 0;
    /* 系统拍照的请求码 */
    public static final int PHOTOHRAPH = 2;
    /* 用来标识请求gallery的activity */
    public static final int PHOTOZOOM = 3;
    /* 拍照的照片剪裁结果 */
    public static final int PHOTORESOULT = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Static and not final. photoDir copies this value when each instance is constructed, so a
     * change only affects activities created afterwards.
     */
    public static String path = "/eqb/photo/assist/";
    public static final int CHANGEMESSAGE=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_proxy);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Must stay paired with the unregister call in onDestroy; UploadProxySub receives events
        // only while the activity is registered.
        EventBus.getDefault().register(this);
        // Must run before initViews, which reads sharedPreferences and mFlag, and before popLeft.
        initParams(actionBar);//获取数据库需要的数据
        // If the process is recreated while the camera is open, photoFile is rebuilt from the
        // saved name so that takePictureMethod can still hand the captured file to the cropper.
        if (savedInstanceState != null) {
            path2 = savedInstanceState.getString("path2", "");
            if (!"".equals(path2)) {
                photoFile = new File(photoDir, path2);
            }
        }
        initViews();
        initEvent();
        // popLeft is still null at this point, so this call builds the popup instead of dismissing
        // it.
        popLeft();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the file name, because photoDir is fixed and can be rebuilt.
        outState.putString("path2", path2);
    }
    /**
     * 打开当前Activity   flag数据，在不同页面带值跳转
     */
    public static void startAction(Context context) {
        // An activity opened this way has flag "xinban", so the skip link is hidden and confirm
        // returns RESULT_OK to the caller.
        Intent intent = new Intent(context, UploadProxyActivity.class);
        intent.putExtra(Constant.type,2);
        intent.putExtra("flag","xinban");
        context.startActivity(intent);
    }
    //EventBus 主线程回调，类型不为0时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UploadProxySub(EventModel eventModel){
        // An event with type 0 is ignored; every other type closes the screen.
        if(eventModel.getType()!=0) {
            finish();
        }
    }
    private void initParams(ActionBar actionBar) {
        // Ensures the directory exists before the camera or cropper is asked to write into it.
        if(!photoDir.exists()) {
            photoDir.mkdirs();
        }
        mIntent = getIntent();
        requestQueue = NoHttp.newRequestQueue(5);
        dialogLoading = new com.example.zsk.myapplication.util.HkDialogLoading(this);
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // May be null when the extra is absent; each comparison calls equals on a literal, so a
        // null flag falls to the default branches.
        mFlag=mIntent.getStringExtra("flag");
    }

    @Override
    public void onResume(){
        super.onResume();
        // The query is repeated on every resume, and only the first row's session is used. When
        // the table is empty, session keeps its previous value.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){//数据库里有用户信息
            session = zm_userList.get(0).getmSession();
        }
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        btn_update = (Button) findViewById(R.id.btn_update);
        headFrameLayout = (FrameLayout) findViewById(R.id.fl_layout);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        dialogLoading = new HkDialogLoading(this);
        v_head_view = findViewById(R.id.v_head_view);
        skipTv = ((TextView) findViewById(R.id.tv_skip));
        // The placeholder overlay starts visible and is hidden in handleResult once a cropped
        // image is shown.
        v_head_view.setVisibility(View.VISIBLE);
        // Both the "change" and "xinban" flows hide the skip link, so it is only offered on the
        // default flow.
        if ("change".equals(mFlag)){
            skipTv.setVisibility(View.GONE);
        }
        if ("xinban".equals(mFlag)){
            skipTv.setVisibility(View.GONE);
        }
        // Restores the preview of an image chosen earlier from the stored path. Glide shows the
        // weituoshu1 drawable if that path fails to load.
        String headPath = sharedPreferences.getString("proxy_local_path", "");
        MLog.i("headPath",headPath);
        if (!"".equals(headPath)){
            Glide.with(this).load(headPath).error(R.drawable.weituoshu1).into(ivHead);
        }
    }



    private void initEvent() {
        btn_update.setOnClickListener(this);
        headFrameLayout.setOnClickListener(this);
        skipTv.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_update://确定上传
                // In the "xinban" flow the button returns RESULT_OK with the original intent
                // and sets the static flag once a proxy image has been chosen. The
                // assignment still runs because finish() only schedules the close.
                if("xinban".equals(mFlag)){
                    if (sharedPreferences.getString("proxy_local_path", "").length() == 0) {
                        showAttentionDialog();
                        break;
                    }
                    setResult(RESULT_OK, getIntent());
                    finish();
                    XinBanShenFenQueRenActivity.UploadProxy="true";
                }else{
                    // Default and "change" flows: proceed only when a cropped image path has been
                    // stored.
                    headPicturePath = sharedPreferences.getString("proxy_local_path", "");
                    if (headPicturePath.length() ==0){
                        showAttentionDialog();
                    }else {
                        intentNextStep();
                    }
                }
                break;
            case R.id.fl_layout://获取委托书
                // Shows the full-screen chooser popup anchored at the bottom centre of
                // layout_photo.
                popLeft.showAtLocation((View) findViewById(R.id.layout_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The getImage button leads to the gallery picker through takePicture, and the
            // pai_image button leads to the camera through selectSystemPicture.
            case R.id.getImage://相册
                takePicture();
                break;
            case R.id.pai_image://拍照
                selectSystemPicture();
                break;
            case R.id.tv_skip://跳转帮扶影像上传页面
                promptSkipDialog();
                break;
            case R.id.btn_quxiao://取消
                popLeft.dismiss();
                break;
        }
    }
    private void showAttentionDialog() {
        // The dialog only informs the user; its positive handler does nothing.
        CommonDialog.Builder builder = new CommonDialog.Builder(this,1,false);
        builder.setTitle("提示")
                .setMessage("请先上传委托书！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
    /**
     * 跳过对话框
     */
    private void promptSkipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")//提示标题
                .setMessage("确定要放弃已采集的信息吗？")//提示内容
                .setPositiveButton("确定",//确定事件
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears all three proxy keys before moving on, so later screens
                                // and a return here see no chosen or uploaded image. commit writes
                                // synchronously.
                                edit.putString("proxy_local_path", "");
                                edit.putString("proxy_head_Url", "");
                                edit.putString("proxy_inter_Url", "");
                                edit.commit();
                                // Uses the same extras as intentNextStep, but this activity is not
                                // finished and stays on the back stack.
                                Intent intent = new Intent(UploadProxyActivity.this, UploadAssistDocActivity.class);
                                intent.putExtra("way", "3");
                                intent.putExtra("type", "xinban");
                                intent.putExtra("flag","xinban");
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .create()//创建对话框
                .show();
    }
    /**
     * 从相册选择
     */
    private void takePicture() {
        //保存拍照图片，文件名设置
        String timeStampString = DateUtils.dayStringDate();
        // The name joins DateUtils.dayStringDate(), an underscore, CRC32Util.mkCrc of a random
        // UUID, and ".jpg". For the gallery path, photoFile is set but the picked image is read
        // from the returned URI.
        String idStampString = CRC32Util.mkCrc(UUID.randomUUID().toString());
        path2 = timeStampString + "_" + idStampString + ".jpg";
        photoFile = new File(photoDir, path2);
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 3 equals PHOTOZOOM, so the result is routed to selectPictureInSystem.
        startActivityForResult(intent,3);
        popLeft.dismiss();
    }

    /**
     * 系统拍照
     */
    private void selectSystemPicture() {
        //保存拍照图片，文件名设置
        String timeStampString = DateUtils.dayStringDate();
        String idStampString = CRC32Util.mkCrc(UUID.randomUUID().toString());
        path2 = timeStampString + "_" + idStampString + ".jpg";
        photoFile = new File(photoDir, path2);
        Uri imageUri = FileProvider.getUriForFile(UploadProxyActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes the full image into photoFile instead of returning it in the result
        // intent.
        startActivityForResult(intentCamera, PHOTOHRAPH);
        popLeft.dismiss();
    }
    /**
     * 进入下一步
     */
    private void intentNextStep(){
        // "change" returns RESULT_OK with no data and closes. Every other flag opens the next
        // upload step and keeps this screen open underneath.
        if ("change".equals(mFlag)){
            setResult(RESULT_OK);
            finish();
        }else {
            Intent intent = new Intent(UploadProxyActivity.this, UploadAssistDocActivity.class);
            intent.putExtra("way", "3");
            intent.putExtra("type", "xinban");
            intent.putExtra("flag","xinban");
            startActivity(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Returning here also skips the super call for cancelled results.
        if (resultCode == NONE)
            return;
        switch (requestCode) {
            // The camera and gallery results both go to the cropper with PHOTORESOULT, so the
            // final image arrives back here through handleResult.
            case PHOTOHRAPH:// 系统拍照
                takePictureMethod();
                break;
            case PHOTOZOOM:// 相册
                selectPictureInSystem(imageReturnIntent);
                break;
            case PHOTORESOULT:// 结果
                handleResult(imageReturnIntent);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }
    private void handleResult(Intent data) {
        // Receives the photoDir/path2 path before the null check, so it runs even when the cropper
        // returns no data.
        EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
        if (data == null) {
            return;
        }
        // Only the first path from the cropper's result is used; the cropped file is written into
        // photoDir.
        final List<String> pathList = Durban.parseResult(data);
        String selectImageInSystem = pathList.get(0);
        Glide.with(this)
                .load(selectImageInSystem)
                .override(500, 500)
                .into(ivHead);
        v_head_view.setVisibility(View.GONE);
        // Stored as soon as a crop returns, before any server reply; the confirm button checks
        // only this key.
        edit.putString("proxy_local_path", selectImageInSystem);
        edit.commit();
        // Reads back the value just committed, so imagePath equals selectImageInSystem.
        String imagePath = sharedPreferences.getString("proxy_local_path", "");
        executeUpload(imagePath);
    }
    private void selectPictureInSystem(Intent data) {
        // Resolves the picked content URI to a file path, because the cropper takes file paths as
        // input.
        String imagePath = MiPictureHelper.getPath(this, data.getData());
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180,1640)
                // 裁剪后输出的文件夹。
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(imagePath)
                .aspectRatio(1180, 1640)
                .start();
    }
    private void takePictureMethod() {
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180,1640)
                // 裁剪后输出的文件夹。
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1180, 1640)
                .start();
    }

    /**
     * Resolves a media content URI to the DATA column of the first row, using a CursorLoader query
     * run synchronously on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj= {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * 上传  调上线接口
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
    /**
     * Builds a multipart POST to AppConfig.Url + "wx_certificate-picUpload" with the file,
     * app_data JSON, a timestamp, a checksum and the AppKey.
     */
    private void executeUpload(String remoteFilePath) {
        // 找到文件对象。
        File file = new File(remoteFilePath);
        // 判断文件是否存在。
        if (!file.exists()) {
            // When the file is missing, only a toast is shown and no request is made.
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            AppConfig.getInstance();
            Request<String> request = NoHttp.createStringRequest(AppConfig.Url+"wx_certificate-picUpload", RequestMethod.POST);
            // app_data carries imei, version, session and a fixed pictype "12"; session may be
            // null if no Login row was found.
            Map<String, String> appdata = new HashMap<>();
            appdata.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
            appdata.put("version", Utils.getVersionNo(MainApplication.getInstance()));
            appdata.put("session", session);
            appdata.put("pictype", "12");
            //创建文件对象
            FileBinary fileBinary = new FileBinary(file);
            fileBinary.setUploadListener(0, mOnUploadListener);
            String appDataJson = ConvertJson.simpleMapToJsonStr(appdata);
            //添加参数
            request.add("file", fileBinary);//添加文件对象，带进度
            request.add("app_data", appDataJson.toString());
            // Whole seconds since the epoch; for example, 1234567890123 ms becomes "1234567890".
            String timeStamp =  "" + System.currentTimeMillis()/1000;
            request.add("check_app_time", timeStamp);
            AppConfig.getInstance();
            // The checksum is SHA-1 over the app secret, the MD5 of the exact app_data string and
            // the timestamp. Both appDataJson and timeStamp must stay in step with the values sent in
            // app_data and check_app_time.
            request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appDataJson.toString()) + timeStamp));
            AppConfig.getInstance();
            request.add("AppKey", AppConfig.AppKey);
            //添加请求到请求队列
            requestQueue.add(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    //显示进度条
                    MLog.i("fileUploadingTask","---onStart---");
                    dialogLoading.show();
                }
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try {
                        MLog.i("fileUploadingTask","---onStart---"+response.get().toString());
                        String all = response.get().toString();
                        JSONObject jsonObject = new JSONObject(all.toString());
                        String message = jsonObject.get("message").toString();
                        // Only code "200" stores the returned url and photo. Any other code shows
                        // the server message; "306" also empties the Login table, opens
                        // LoginActivity and closes this screen, and other codes add a retake
                        // prompt.
                        if ("200".equals(jsonObject.get("code").toString())) {
                            dialogLoading.cancel();
                            String url = jsonObject.get("url").toString();
                            String photo = jsonObject.get("photo").toString();
                            edit.putString("proxy_head_Url", url);
                            edit.putString("proxy_inter_Url", photo);
                            edit.commit();
                        }else{
                            dialogLoading.cancel();
                            showToast(message);
                            if ("306".equals(jsonObject.get("code").toString())){
                                //session失效
                                loginDao.deleteAll();
                                Intent intent = new Intent(UploadProxyActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                showToast("委托书上传出错，请重新拍照！");
                            }
                        }
                    } catch (Exception e) {
                        dialogLoading.cancel();
                        e.printStackTrace();
                        showToast("委托书上传出错，请重拍！");
                    }
                    dialogLoading.cancel();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // Network-level failures show the exception message in a dialog whose button
                    // only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadProxyActivity.this);
                    builder.setTitle(R.string.request_failed);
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
                    //隐藏进度条
                    MLog.i("fileUploadingTask","---onFinish---");
                    dialogLoading.cancel();
                }
            });
        }
   }
    /**
     * Calls toString on the argument, so a null argument throws.
     */
    public void showToast(CharSequence info) {
        Toast.makeText(this, info.toString(), Toast.LENGTH_SHORT).show();
    }
    /**
     * 异常信息处理
     *
     * @param e
     * @param tag
     */
    public void exceptionMsg(Exception e, String tag) {
        // The checks run in order and the first matching type decides the toast. Anything
        // unmatched is logged with the tag and gets the generic message.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) { // URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在，会返回304
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 选择照片 自定义方式
     */
    private void popLeft() {
        // Acts as a toggle: it dismisses the popup if it is showing, otherwise it inflates the
        // menu and builds a new popup.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = this.getLayoutInflater()
                    .inflate(R.layout.pop_menulist,
                            null);
            pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
            getImage = (Button) layoutLeft.findViewById(R.id.getImage);
            btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);
            getImage.setOnClickListener(this);
            pai_image.setOnClickListener(this);
            btn_quxiao.setOnClickListener(this);
            //Menu
            popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft
                    .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            //按菜单关闭
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // 触摸PopupWindow以外关闭
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Outside touches are consumed after dismissing; all other touches pass
                    // through to the popup's views.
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
        switch(item.getItemId()) {
            // The action bar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, then cancels every queued or running
        // request and stops the queue's threads.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
