/*
 * Lets the user photograph, or pick from the gallery, the front and back of a certificate, crops
 * each image, shows it, remembers its path in shared preferences and uploads it to the server. A
 * tap on either side records which side is wanted in idcardType and opens a full-screen chooser
 * popup. The chooser starts the camera (request 103) or the gallery picker (request 1), and both
 * results are sent through the Durban cropper (request 104). handleResult then displays, saves and
 * uploads the cropped file. The fields photoFile, compressPicture and idcardType carry state
 * across these round trips to other activities, so they must be set before each launch.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
 * 执法证填报：采集并上传执法证正反面照片
 */

public class ZhiFaZhengActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Created in initParams and used by upLoadPicture; onBackPressed cancels and stops it.
     */
    private RequestQueue requestQueue;
    /**
     * One builder is reused by every alertText call, so the title and message of each new alert
     * replace those set before.
     */
    private AlertDialog.Builder alertDialog;
    private ImageView idcardFrond;
    private ImageView idcardBack;

    private LinearLayout layout_idcard_frond_camera;
    private LinearLayout layout_idcard_back_camera;
    private ImageView frondCamera;
    private ImageView backCamera;
    /**
     * Overlays drawn above the two image views; they start visible, setPictureIntoView hides one
     * once its picture is shown, and a failed upload makes it visible again.
     */
    private View frondView;
    private View backView;
    /**
     * Request code for the system camera; its result goes to cutOutPicture.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;


    private boolean hasGotToken = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    /**
     * Paths of the last cropped front and back images, read from preferences so earlier pictures
     * reappear when the screen is opened again.
     */
    private String idCardFrondPath;
    private String idCardBackPath;




    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stay empty when no Login row is stored, and are then sent as empty strings in the upload.
     */
    private String session ="";
    private String province="";

    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Request code for the gallery picker; its result goes to selectPictureInSystem.
     */
    public static final int PHOTOHRAPH = 1;
    public static final int NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * initView must run before initParams, because initParams loads saved pictures into the image
     * views, and showPromitDialog must run before the user can tap a side, because onClick shows
     * the popup only when it exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifazheng);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        EventBus.getDefault().register(this);
        initView();
        initParams();
        checkPerssion();
        showPromitDialog();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; any posted EventModel whose type is
     * not 0 closes this screen, while type 0 leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanZhengJianSub(EventModel eventModel) {
        if (eventModel.getType()!=0) {
            finish();
        }
    }


    /**
     * Reads the login data from the first stored Login row, prepares the photo directory and
     * restores any saved pictures.
     */
    private void initParams() {
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With two stored rows only the first is used; with none the session, province and userid
        // keep their empty defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province =zm_userList.get(0).getRole_province();
            userid = zm_userList.get(0).getId();
        }

        // mkdirs also creates missing parent folders of the eqb/idcard path on external storage.
        if (!photoDirectory.exists()) {
            photoDirectory.mkdirs();
        }

        // Uses the preference file "eqbqianming"; its keys IDCardFrondPath and IDCardBackPath are
        // written in handleResult and cleared in the upload failure callback.
        sharedPreferences = getSharedPreferences("eqbqianming", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        idCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        idCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        MLog.i("idCardFrondPath",idCardFrondPath);
        MLog.i("idCardFrondPath",idCardBackPath);
        // An empty string means no picture has been saved for that side, so the placeholder stays
        // in place.
        if (idCardFrondPath.length()!=0){
            Glide.with(this).load(idCardFrondPath).into(idcardFrond);
        }
        if (idCardBackPath.length() != 0) {
            Glide.with(this).load(idCardBackPath).into(idcardBack);
        }
    }


    /**
     * Asks for READ_PHONE_STATE with request code 1 only when it has not been granted yet; the
     * answer arrives in onRequestPermissionsResult.
     */
    private void checkPerssion() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the views, creates the shared alert builder and makes both the image views and the
     * camera areas clickable.
     */
    private void initView() {
        frondCamera = (ImageView) findViewById(R.id.iv_idcard_frond_camera);
        backCamera = (ImageView) findViewById(R.id.iv_idcard_back_camera);
        frondView = findViewById(R.id.v_idcard_frond_view);
        backView = findViewById(R.id.v_idcard_back_view);
        layout_idcard_frond_camera = (LinearLayout) findViewById(R.id.layout_idcard_frond_camera);
        layout_idcard_back_camera = (LinearLayout) findViewById(R.id.layout_idcard_back_camera);
        alertDialog = new AlertDialog.Builder(this);
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond);
        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back);

        idcardFrond.setOnClickListener(this);
        idcardBack.setOnClickListener(this);
        layout_idcard_frond_camera.setOnClickListener(this);
        layout_idcard_back_camera.setOnClickListener(this);

        // Both overlays and camera icons start visible, whatever pictures initParams restores
        // afterwards.
        frondView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        frondCamera.setVisibility(View.VISIBLE);
        backCamera.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The action bar's up arrow simply closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tapping either the image or the camera area of one side marks that side and opens the
     * chooser; "1" means front and "2" means back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard_frond:
            case R.id.layout_idcard_frond_camera:
                idcardType = "1";
                // The guard keeps a second tap from reopening the popup while it is already on
                // screen.
                if (popupWindow!=null&&!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.iv_idcard_back:
            case R.id.layout_idcard_back_camera:
                idcardType = "2";
                if (popupWindow!=null&&!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            default:
                break;
        }
    }




    /**
     * 背面拍照
     */
    private void idcardBackRecognition() {


        // Starts the camera to write a new JPEG into the photo directory; shows a toast instead
        // when external storage is not mounted.
        if (hasSdcard()) {
            if (!photoDirectory.exists()) {
                photoDirectory.mkdirs();
            }
            // One random UUID names both files, for example abc.jpg for the raw photo and abc,
            // without an extension, as the cropper's output directory.
            UUID uuid = UUID.randomUUID();
            path2 = uuid+".jpg";
            compressPicture = new File(photoDirectory, uuid.toString());
            photoFile = new File(photoDirectory, path2);
            // The camera app receives a content URI from the FileProvider whose authority is the
            // package name followed by ".provider", not a plain file path.
            Uri imageUri = FileProvider.getUriForFile(
                this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
            intent.putExtra("orientation",0);
            // The result returns with request code 103, and cutOutPicture then reads photoFile.
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }else {
            Toast.makeText(ZhiFaZhengActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 正面拍照
     */
    private void idcardFrondRecognition() {


        //判断是否挂载了SD卡
        if (hasSdcard()) {
            if (!photoDirectory.exists()) {
                photoDirectory.mkdirs();
            }
            // Same steps as the back capture, so the raw photo and the crop folder are named the
            // same way; which side the result belongs to is decided later from idcardType.
            UUID uuid = UUID.randomUUID();
            path2 = uuid+".jpg";
            compressPicture = new File(photoDirectory, uuid.toString());
            photoFile = new File(photoDirectory, path2);
            Uri imageUri = FileProvider.getUriForFile(
                    this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
            intent.putExtra("orientation",0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);

        } else {
            Toast.makeText(ZhiFaZhengActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, picker or cropper returns here without changing any picture or
        // preference.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        contentType = "";
        // Camera results go to cropping, gallery results also go to cropping, and cropping results
        // go to display and upload.
        switch (requestCode) {
            //原生拍照回调页
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            case PHOTOHRAPH:
                selectPictureInSystem(data);
                break;
            // Request code 4 matches REQUEST_CHANGE_APPLYMESSAGE; it reports success to the caller
            // and closes this screen.
            case 4:
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //在系统相簿相选择图片后进行的操作
    private void selectPictureInSystem(Intent data) {
        // Turns the picked image's URI into a file path with MiPictureHelper and sends that file
        // to the cropper.
        if (data != null) {
            Uri uri = data.getData();
            String filePath = MiPictureHelper.getPath(this, uri);//从相簿中选择图片
            // The cropper writes into the compressPicture folder prepared by the chooser; its
            // maximum of 1275 by 2019 is exactly 1.5 times the 850 by 1346 aspect ratio, so a
            // full-size crop keeps that ratio.
            Durban.with(this)
                    .requestCode(PHOTORESOULT)
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .maxWidthHeight(1275, 2019)//自定义最大宽和高
                    .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .outputDirectory(compressPicture.getPath())
                    .inputImagePaths(filePath)
                    .aspectRatio(850, 1346) //裁剪的大小
                    .start();
        }
    }

    //裁剪完成后显示、保存并上传图片
    private void handleResult(Intent data) {
        // Takes the first cropped file Durban reports, shows it on the side chosen by idcardType
        // and stores its path under that side's key.
        if (data == null) return;
        List<String> pictureList = Durban.parseResult(data);
        String picCompressedPath = pictureList.get(0);
        // Any value other than "1" is treated as the back side.
        if ("1".equals(idcardType)) {
            setPictureIntoView(picCompressedPath, 1);
            edit.putString("IDCardFrondPath",picCompressedPath);
        } else {
            setPictureIntoView(picCompressedPath, 0);
            edit.putString("IDCardBackPath",picCompressedPath);
        }
        // The path is committed before the upload starts; if the upload fails, onFailed clears it
        // again.
        edit.commit();
        upLoadPicture(picCompressedPath, idcardType);
    }

    //对拍摄或选取的图片进行裁剪
    private void cutOutPicture() {
        // Crops the photo the camera wrote to photoFile, with the same output folder, size limit
        // and ratio as the gallery path.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1275, 2019)//自定义最大宽和高
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(compressPicture.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(850, 1346) //裁剪的大小
                .start();

    }

    /**
     * Set just before the camera or picker launches and read when its result comes back.
     */
    private File compressPicture;
    private File photoFile;
    private File imageFile;

    /**
     * "1" for the front and "2" for the back, set in onClick and sent to the server as the upload
     * type.
     */
    private String idcardType = "";
    /**
     * Request code for the Durban cropper; its result goes to handleResult.
     */
    private static final int PHOTORESOULT = 104;
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;
    private String contentType;
    private String filePath = "";
    private String flag = "";
    private String userid = "";
    public static String path = "/eqb/idcard/";
    private String path2 = "";
    /**
     * Evaluated when the activity object is created, giving the eqb/idcard folder under the
     * external storage root.
     */
    private File photoDirectory = new File(Environment.getExternalStorageDirectory(), path);


    /**
     * 上传证件照片
     */

    private void upLoadPicture(String picPath, String type) {
        // Stops with a toast when the cropped file is missing, before any request is built.
        File file1 = new File(picPath);

        if (!file1.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }


        FileBinary binary = new FileBinary(new File(picPath));
        // The time is sent in whole seconds, for example 5250 milliseconds becomes "5".
        String check_app_time = System.currentTimeMillis() / 1000 + "";//除以1000是为了转换成秒
        // POSTs to the configured base URL followed by user-user_upload_pic, as multipart because
        // a file part is added.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "user-user_upload_pic", RequestMethod.POST);
        // Device id, version, session, type and userid are serialized to JSON; that same string is
        // sent as app_data and hashed for the checksum.
        Map<String, String> app_data = new HashMap<>();
        app_data.put("imei", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getDeviceId(MainApplication.getInstance()));
        app_data.put("version", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getVersionNo(MainApplication.getInstance()));
        app_data.put("session",session);
        app_data.put("type", type);
        app_data.put("userid", userid);
        String mapToJsonStr = ConvertJson.simpleMapToJsonStr(app_data);
        request.add("userid", userid);
        request.add("type", type);
        request.add("file", binary);
        request.add("app_data", mapToJsonStr.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // seconds timestamp, joined in that order.
        request.add("checksum", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(mapToJsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The loading dialog is shown when the request starts and cancelled in success, failure
        // and finish.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    MLog.i("result",response.get().toString());
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.get("message").toString();
                    // Code "200" only shows the server's message; every other code also shows it
                    // and then acts on the code.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        Util.showToast(MainApplication.getInstance(), message);
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" deletes all stored logins and sends the user to the login
                        // screen, closing this one.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiFaZhengActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Toast.makeText(ZhiFaZhengActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks message or code, ends here with the
                    // retake hint.
                    e.printStackTrace();
                    Toast.makeText(ZhiFaZhengActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
                // The picture stays on screen and its saved path is kept after a non-200 reply;
                // only onFailed resets them.
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // On a network failure the side named by type gets its placeholder back, its saved
                // path is cleared and its overlay and camera icon are shown again.
                alertText("提示", "上传错误！");
                if ("1".equals(type)) {
                    idcardFrond.setImageBitmap(null);
                    idcardFrond.setBackgroundResource(R.drawable.zhifazm);
                    edit.putString("IDCardFrondPath","");
                    frondView.setVisibility(View.VISIBLE);
                    frondCamera.setVisibility(View.VISIBLE);
                } else {
                    idcardBack.setImageBitmap(null);
                    idcardBack.setBackgroundResource(R.drawable.zhifafm);
                    edit.putString("IDCardBackPath","");
                    backView.setVisibility(View.VISIBLE);
                    backCamera.setVisibility(View.VISIBLE);
                }
                // Writes the cleared path so the failed picture is not restored the next time the
                // screen opens.
                edit.commit();
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                // Cancels again after success or failure.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 设置图片
     */
    private void setPictureIntoView(String path, int type) {
        // 获取相册图片并写入
        Glide.with(ZhiFaZhengActivity.this).load(path).fitCenter().into(type == 1 ? idcardFrond : idcardBack);

        // Type 1 is the front and any other value is the back; only the overlay of that side is
        // hidden.
        if (1 == type) {
            frondView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }


    private void alertText(final String title, final String message) {
        // Posted to the UI thread so the dialog can be shown even when this is called from another
        // thread.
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
        // An empty result array, which can come from a cancelled request, is treated the same as a
        // denial.
        if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(getApplicationContext(),"需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the external storage state is MEDIA_MOUNTED.
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending uploads are cancelled and the queue stopped after the screen has been closed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private PopupWindow popupWindow;
    private View selectView;
    private LinearLayout layout_pop_close;
    /**
     * 初始化提示类型弹出组件样式
     */
    private void initPopuStyle() {
        // Dismisses the popup when it is showing; otherwise builds it, which on the call from
        // onCreate always happens since popupWindow is still null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            // The popup fills the screen, so its half-transparent background dims everything
            // behind the menu.
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // 设置弹出窗体可点击
            popupWindow.setTouchable(true);
            // 点击弹出窗体外部可关闭
            popupWindow.setOutsideTouchable(true);
            // Focusable lets the popup take key events, so the back key closes it first.
            popupWindow.setFocusable(true);
            // The close area in the popup's layout only dismisses it.
            layout_pop_close = (LinearLayout)selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    //获得提示语类型选择器
    private void showPromitDialog() {
        // initPopuListener looks up buttons in selectView, so initPopuStyle must build the view
        // first.
        initPopuStyle();
        initPopuListener();
    }

    /**
     * 初始化拍照控件触发事件
     */
    private void initPopuListener() {
        // Take-photo button: starts one of the two identical camera launches and then closes the
        // chooser.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //去拍摄
                if ("IDCardFront".equals(idcardType)) {
                    idcardFrondRecognition();
                } else {
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });
        // Pick button: prepares a fresh UUID file name and crop folder the same way as the camera
        // path, then opens the gallery.
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //去选取
                UUID uuid = UUID.randomUUID();
                path2 = uuid+".jpg";
                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }
                photoFile = new File(photoDirectory, path2);
                compressPicture = new File(photoDirectory, uuid.toString());


                // Asks any app that can pick from external image storage for an image of any
                // format.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOHRAPH);

                popupWindow.dismiss();
            }
        });
        // Closes the chooser without changing idcardType or any picture.
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //取消
                popupWindow.dismiss();
            }
        });
    }

}
