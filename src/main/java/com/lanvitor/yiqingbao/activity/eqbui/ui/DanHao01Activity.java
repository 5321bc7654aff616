/*
 * Collects photos for one stored record, uploads each photo as soon as it is picked, and then
 * submits the record with the URLs the server returned. onCreate reads the first stored login
 * (task_person, session, role) and the first stored record (id, time, company, number) from the
 * local database, and reads "rawResult" from the launching intent. Photos come from the camera or
 * the gallery through showdialog, are compressed in onActivityResult, and reach photoPath, which
 * adds a grid entry to datas and calls executeUpload. Each successful upload appends url/photo to
 * datasUrl, while updatePic stays "true" as long as an upload is pending; the submit button calls
 * taskhandleTask only when datasUrl is non-empty and updatePic is "". Between onStart and onStop a
 * location listener keeps submit_place current, and that value is sent with the submission.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NumberedAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.pop.Effectstype;
import com.lanvitor.yiqingbao.activity.eqbui.pop.NiftyDialogBuilder;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.location.LocationService;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements MyItemClickListener so that taps on grid cells reach onItemClick; the same instance
 * is also the Context for dialogs, toasts and the request callbacks.
 */
public class DanHao01Activity extends AppCompatActivity implements MyItemClickListener {
    private RecyclerView recyclerView;

    private Button button_bucubtijiao;

    /**
     * Created in onCreate with the value 1 and shared by every photo upload and by the task_handle
     * submission; onBackPressed cancels all its requests and stops it.
     */
    public RequestQueue requestQueue;
    private NumberedAdapter nNumberedAdapter;
    /**
     * One map per picked photo, with keys "path" and "isUpload"; the status moves from "未上传" to
     * "upload" and then to "true" or "上传失败". onItemClick treats a position at or past its size as
     * the add-photo cell.
     */
    private List<HashMap<String, String>> datas;
    /**
     * One map per successful upload, holding "url" and "photo" from the server response, in the
     * order the responses arrived. It becomes the picture JSON at submit and is cleared by either
     * button of the success dialog.
     */
    private List<HashMap<String, String>> datasUrl = new ArrayList<HashMap<String, String>>();


    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int PHOTO_REQUEST_CAREMA = 1;
    private final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * Target folder for raw camera captures, created in onCreate through dir; the compressed
     * copies are written to the public Pictures directory instead.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/photo/";
    private final String PHOTO_FILE_NAME = "_photo.jpg";
    /**
     * tempFile is set by camera() and read back in onActivityResult, so it must survive until the
     * camera returns; compressedImage is overwritten by every camera compression.
     */
    private File tempFile, compressedImage;
    private Dialog dialog;
    private NiftyDialogBuilder dialogBuilder;


    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Filled from the first Login row in onCreate; when that table is empty they stay "" and are
     * still sent as "" by taskhandleTask.
     */
    private String task_person = "", session = "", role = "";
    private HkDialogLoading dialogLoading;


    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;
    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;
    @BindView(R.id.text_input_layout_danhao)
    TextView textInputLayoutDanhao;
    private TextView text_tuidanshijian;

    //地图定位
    private LocationService locationService;
    /**
     * Values of the task_handle request: type is fixed at "1", id comes from the stored record,
     * submit_place comes from the location listener and picture is built when submit is tapped;
     * check_address and content are not assigned anywhere in this class and are sent as "".
     */
    private String type = "1", id = "", submit_place = "", picture = "", check_address = "", content = "";

    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();

    /**
     * Built from IMAGE_DIR when the activity is constructed; onCreate creates it on disk so that
     * camera() can place capture files inside it.
     */
    private File dir = new File(IMAGE_DIR);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danhao01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // datas must exist before the adapter is constructed below, because that same list object
        // is handed to it and grows later in photoPath and showResult.
        datas = new ArrayList<>();
        ButterKnife.bind(this);
        // The mkdirs result is ignored; if the folder cannot be created, the failure only appears
        // later, when the camera tries to write tempFile.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Precondition: the launching intent must carry a "rawResult" string. It is kept in number
        // and forwarded to AddMianDanGuanLiActivity after a successful submit.
        number = getIntent().getStringExtra("rawResult").toString().trim();


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        // Photos are shown in a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        requestQueue = NoHttp.newRequestQueue(1);
        nNumberedAdapter = new NumberedAdapter(datas, this, "DanHao01Activity");
        recyclerView.setAdapter(nNumberedAdapter);
        // Routes cell taps to onItemClick, which either opens the picker or re-uploads that photo.
        nNumberedAdapter.setOnItemClickListener(this);
        dialogLoading = new HkDialogLoading(this);


        //读取登录用户信息
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first Login row is used; with no rows, the request fields keep their ""
        // defaults.
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        text_tuidanshijian = (TextView) findViewById(R.id.text_tuidanshijian);
        text_tuidanshijian.setText("推单时间");

        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        // Only the first stored record is read; with no rows, id stays "" and the three text views
        // keep the text from the layout.
        if (msgShiChangCanShuDaoList.size() > 0) {
            id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
            textInputLayoutShijian.setText(msgShiChangCanShuDaoList.get(0).getTime());
            textInputLayoutGongsi.setText(msgShiChangCanShuDaoList.get(0).getWuliu());
            textInputLayoutDanhao.setText(msgShiChangCanShuDaoList.get(0).getDanhao());

        }

        button_bucubtijiao = (Button) findViewById(R.id.button_tijiao);
        button_bucubtijiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Built at tap time from every successful upload; replaceAll drops each backslash
                // in the JSON, so an escaped "\/" inside a URL becomes "/".
                picture = ConvertJson.list2json(datasUrl).replaceAll("\\\\", "");


                // Submit needs at least one finished upload and no pending one. Example: one photo
                // has succeeded and a second is still uploading, so updatePic is "true" and the
                // toast appears instead of the request.
                if (datasUrl.size() > 0 && "".equals(updatePic)) {
                    taskhandleTask();
                } else {
                    Toast.makeText(DanHao01Activity.this, "无图片或照片正在上传中", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // persionFlag is a global flag set to "true" by the "否" button of the success dialog. When
        // this screen comes back to the front with it still "true", it closes itself; this class
        // never resets the flag.
        if ("true".equals(AppConfig.getInstance().persionFlag)) {
            finish();
        }
    }


    /**
     * 更新任务信息
     */

    private String updatePic = "";
    private String number = "";

    /**
     * Sends the record to "task_handle" as a signed GET request and, on success, offers to
     * continue to the waybill screen.
     */
    private void taskhandleTask() {
        //app通用参数
        String times = System.currentTimeMillis() / 1000 + "";

        //业务参数
        Map<String, String> m = new HashMap<String, String>();
        m.put("role", role);
        m.put("id", id);
        m.put("type", type);
        m.put("submit_place", submit_place);
        m.put("picture", picture);
        m.put("task_person", task_person);
        m.put("check_address", check_address);
        m.put("content", content);
        m.put("imei", Utils.getDeviceId(this));     //设备编号
        m.put("version", Utils.getVersionNo(this));
        m.put("session", session);      //SESSION
        // Every business field travels as one JSON string in the app_data parameter.
        String app_data = ConvertJson.simpleMapToJsonStr(m);

        AppConfig appConfig = AppConfig.getInstance();
        String url = appConfig.getMarketUrl() + "task_handle";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", times);
        appConfig = AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + times); changing app_data or times
        // after this line would make the checksum disagree with the values that are sent.
        request.add("checksum", Utils.getSha1(appConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + times));
        appConfig = AppConfig.getInstance();
        request.add("AppKey", appConfig.AppKey);

        // A custom socket factory is set only when the helper returns a context; otherwise the
        // library's default TLS setup is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts and is cancelled on every
                // outcome: after parsing, in the catch block and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    // Only code "200" counts as success; the server message is toasted while the
                    // choice dialog is showing.
                    if ("200".equals(code)) {

                        dialogBuilder = NiftyDialogBuilder.getInstance(DanHao01Activity.this);
                        dialogBuilder
                                .withTitle("提示")
                                .withMessage("是否补充卷烟及面单信息")
                                .withIcon(getResources().getDrawable(R.drawable.logo1))
                                .isCancelableOnTouchOutside(false)
                                .withDuration(600)
                                .withEffect(Effectstype.Slidetop).withButton1Text("是")
                                .withButton2Text("否")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // "是" forwards the scanned number as rawResult with an
                                        // empty status, clears datasUrl and finishes this screen.
                                        Intent intent = new Intent(DanHao01Activity.this, AddMianDanGuanLiActivity.class);
                                        intent.putExtra("rawResult", number);
                                        intent.putExtra("status", "");
                                        DanHao01Activity.this.startActivity(intent);
                                        datasUrl.clear();    //把上传照片清空
                                        finish();
                                        Toast.makeText(v.getContext(), "是", Toast.LENGTH_SHORT).show();
                                    }
                                }).setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datasUrl.clear();    //把上传照片清空
                                Toast.makeText(v.getContext(), "否", Toast.LENGTH_SHORT).show();
                                // "否" sets three global flags; the only one this class reads is
                                // persionFlag, in onResume.
                                AppConfig.getInstance().persionFlag = "true";
                                AppConfig.getInstance().persionFlag1 = "true";
                                AppConfig.getInstance().persionFlag2 = "true";
                                dialogBuilder.dismiss();
                                finish();
                            }
                        })
                                .show();
                        Util.showToast(DanHao01Activity.this, message);

                    } else {
                        Util.showToast(DanHao01Activity.this, message);
                        // Code "306" deletes every stored Login row, so the old session is not
                        // reused, then opens the login screen and finishes.
                        if ("306".equals(code)) {
                            //清除数据库session
                            loginDao.deleteAll();
                            Intent intent = new Intent(DanHao01Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(DanHao01Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the failure into a toast; the tag "updateTask" only shows up in the log of
                // the fallback branch.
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
     * Checks the exception types in order and shows the toast of the first match; any other type
     * is logged with msg and gets the generic error text.
     */
    public void exceptionMsg(Exception exception, String msg) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // A position at or past the size of datas opens the picker. Example: with two photos,
        // position 2 opens it, while position 0 uploads the first path again using its existing
        // map.
        if (datas == null || position >= datas.size()) {
            Toast.makeText(DanHao01Activity.this, "----2-----", Toast.LENGTH_SHORT).show();
            showdialog();
        } else {
            Toast.makeText(DanHao01Activity.this, "----1-----", Toast.LENGTH_SHORT).show();
            executeUpload(datas.get(position).get("path").toString().trim(),
                    datas.get(position));
        }
    }

    /**
     * Shows a bottom-anchored dialog as wide as the screen, with camera, gallery and cancel
     * options; each option dismisses the dialog before it acts.
     */
    public void showdialog() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_add_picture, null);
        final TextView tv_camera = (TextView) contentView
                .findViewById(R.id.tv_camera);
        final TextView tv_gallery = (TextView) contentView
                .findViewById(R.id.tv_gallery);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);// 在底部
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        // The dialog width is copied from the display width and set back on the window attributes
        // before the dialog is shown.
        p.width = d.getWidth(); // 宽度为屏幕宽度
        dialog.getWindow().setAttributes(p);
        dialog.show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                camera();
            }
        });

        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                gallery();
            }
        });
    }

    /*
	 * 从相机获取
	 */
    public void camera() {
        // A capture needs mounted external storage, because the camera writes straight into
        // tempFile under dir.
        if (hasSdcard()) {
            // A random UUID name gives every capture its own file, so earlier photos are not
            // overwritten.
            tempFile = new File(dir, UUID.randomUUID().toString() + "__photo.jpg");

            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // the authority "<package>.provider" covers this path; the camera app writes through
            // this content URI.
            Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", tempFile);
            Intent intentCamera = new Intent();
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 指定开启系统相机的Action
            intentCamera.setAction("android.media.action.IMAGE_CAPTURE");
            intentCamera.addCategory("android.intent.category.DEFAULT");
            startActivityForResult(intentCamera, PHOTO_REQUEST_CAREMA);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED; read-only and every other state count as no
        // storage.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /*
	 * 从相册获取
	 */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /*
	 * 处理相册或相机返回的照片
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and tempFile keeps its value.
        if (resultCode == RESULT_OK) {

            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // The picked content URI is turned into a file path, which is then compressed to
                // at most 640x480 JPEG at quality 75.
                Uri uri = data.getData();
                try {
                    MLog.i("uri", getRealPathFromURI(uri));
                    File compressedImage = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(new File(getRealPathFromURI(uri)));
                    // The gallery photo is added and uploaded right away on the main thread. Any
                    // exception before this point is only printed, so no grid entry is created.
                    photoPath(compressedImage.getPath());
                    MLog.i("uri", compressedImage.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == PHOTO_REQUEST_CAREMA) {


                // 从相机返回的数据
                if (hasSdcard()) {
                    // tempFile is null only when camera() has not run in this instance; in that
                    // case the user is told to try again.
                    if (tempFile != null) {
                        try {
                            compressedImage = new Compressor(this)
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(tempFile);
                            // compressedImage is the field here. It is uploaded only when
                            // compression succeeded.
                            uploadImage2(compressedImage.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            showError(e.getMessage());
                        }
                    } else {
                        Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT)
                                .show();
                    }

                    Log.i("images", "拿到照片path=" + (tempFile != null ? tempFile.getPath() : null));

                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};

        // Calling loadInBackground directly runs the query synchronously on the calling thread,
        // which here is the main thread.
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);

        Cursor cursor = loader.loadInBackground();

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        // Only the first row is read; the DATA column holds the file path for MediaStore image
        // URIs.
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * The background thread only logs whether the file exists, then posts the path so that
     * photoPath runs on the handler's thread.
     */
    private void uploadImage2(final String path) {
        new Thread() {
            public void run() {
                if (new File(path).exists()) {
                    Log.d("images", "源文件存在" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }
                Message msg = new Message();
                // This message code must match the case in handler; the handler ignores any other
                // code.
                msg.what = 0xaaaaaaaa;
                msg.obj = path;
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Compresses the listed photos into IMAGE_DIR with the Luban library; each compressed file
     * arrives in onSuccess and goes to showResult, and errors are dropped without notice.
     */
    private void compressWithLs(final List<String> photos) {
        Luban.with(this)
                .load(photos)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(IMAGE_DIR)                  // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后返回压缩后的图片文件
                        showResult(photos, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();    //启动压缩
    }

    /**
     * Adds the compressed file as a new entry and uploads it. Unlike photoPath, it does not set
     * updatePic itself; the upload's onStart sets it.
     */
    private void showResult(List<String> photos, File file) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("path", file.getAbsolutePath());
        m.put("isUpload", "未上传");
        datas.add(m);
        executeUpload(file.getAbsolutePath(), m);
        nNumberedAdapter.notifyDataSetChanged();
    }

    public void showError(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compresses the file to WEBP on a worker thread, then posts the shared message code so that
     * handler calls photoPath with the posted path.
     */
    private void uploadImage(final String path) {
        new Thread() {
            public void run() {
                if (new File(path).exists()) {
                    Log.d("images", "源文件存在" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }

                MLog.i("images", "源文件不存在" + path);

                File file = new File(path);
                MLog.i("images", "源文件不存在" + path);
                try {
                    compressedImage = new Compressor(DanHao01Activity.this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .setDestinationDirectoryPath(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    showError(e.getMessage());
                }

                Message msg = new Message();
                msg.what = 0xaaaaaaaa;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void photoPath(String path) {
        // updatePic is set before the upload is queued, so submit is blocked from the moment the
        // photo is added.
        updatePic = "true";
        final HashMap<String, String> m = new HashMap<String, String>();

        m.put("path", path);
        m.put("isUpload", "未上传");
        datas.add(m);
        nNumberedAdapter.notifyDataSetChanged();
        executeUpload(path, m);
    }

    /**
     * Created without a Looper while the activity is being built on the main thread, so
     * handleMessage runs on the main thread and can touch datas and the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0xaaaaaaaa:
                    photoPath(msg.obj.toString());
                    break;
            }
        }
    };


    private String url = "", photo = "";

    /**
     * Sends one file as the multipart part "file" in a POST to "uploadPic" and records the
     * progress in item["isUpload"]: "upload" when it starts, "true" on code 200, "上传失败" on a
     * non-200 code or a network failure.
     */
    public void executeUpload(String path, final HashMap<String, String> item) {
        AppConfig appConfig = AppConfig.getInstance();
        final Request<String> request = NoHttp.createStringRequest(appConfig.getMarketUrl() + "uploadPic", RequestMethod.POST);

        MLog.i("filePath", path);


        FileBinary fileBinary = new FileBinary(new File(path));
        fileBinary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                // The upload onStart sets updatePic to "true" as well, so entries added through
                // showResult also block submit.
                item.put("isUpload", "upload");
                nNumberedAdapter.notifyDataSetChanged();
                updatePic = "true";
                MLog.i(R.string.upload_start);


            }

            @Override
            public void onCancel(int what) {
                MLog.i(R.string.upload_cancel);
            }

            @Override
            public void onProgress(int what, int progress) {
                // The progress value is not stored; every tick only redraws the grid.
                nNumberedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                MLog.i(R.string.upload_succeed);

            }

            @Override
            public void onError(int what, Exception exception) {
                MLog.i(R.string.upload_error);
            }
        });

        request.add("file", fileBinary);
        // Tagging with the sign "image" lets uploads be cancelled as a group; onBackPressed
        // cancels all requests anyway.
        request.setCancelSign("image");

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                item.put("isUpload", "upload");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("fileUploadingTask", "---onStart---");

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get());
                    JSONObject json = new JSONObject(response.get());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    // A "200" body must also contain "url" and "photo"; if either is missing,
                    // JSONObject.get throws, the empty catch swallows it, and the item stays at
                    // "upload".
                    if ("200".equals(code)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("url", json.get("url").toString());
                        map.put("photo", json.get("photo").toString());
                        datasUrl.add(map);
                        item.put("isUpload", "true");
                        nNumberedAdapter.notifyDataSetChanged();
                        Util.showToast(DanHao01Activity.this, message);
                        // Clearing updatePic allows submit again once no other upload is pending.
                        // No other response path clears it.
                        if (!NumberedAdapter.hasPendingUpload(datas)) {
                            updatePic = "";
                        }
                    } else {
                        Util.showToast(DanHao01Activity.this, message);
                        if ("306".equals(code)) {
                        }
                        item.put("isUpload", "上传失败");
                        nNumberedAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                MLog.i("photoFile", "----" + url + "----" + photo);


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a transport failure the item is marked failed and a dialog shows the
                // exception's message; updatePic is left as it was.
                item.put("isUpload", "上传失败");
                nNumberedAdapter.notifyDataSetChanged();

                AlertDialog.Builder builder = new AlertDialog.Builder(DanHao01Activity.this);
                builder.setTitle(R.string.request_failed);
                builder.setMessage(response.getException().getMessage());
                builder.setPositiveButton(R.string.know,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }

            @Override
            public void onFinish(int what) {
                MLog.i("fileUploadingTask", "---onFinish---");
            }

        });
    }


    /**************************************************************************
     * 备份数据库到SD卡
     **************************************************************************
     */
    public static void copyDataBaseToSD() {
        // Copies the app database to external storage, and returns without doing anything when
        // that storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        // The source path is the database path for "eqb" with ".db" appended.
        String oldPath = MainApplication.getInstance().getDatabasePath("eqb")+".db";
        File destDir = new File(Environment.getExternalStorageDirectory() + "/eqb/DataBase/");
        File newFile = new File(destDir, "eqbBak.db");

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // destDir is not created here; if it does not exist, createNewFile throws and the
            // catch block only logs the error.
            newFile.createNewFile();
            inChannel = new FileInputStream(oldPath).getChannel();
            outChannel = new FileOutputStream(newFile).getChannel();
            // Copies the whole source file, from offset 0 for its full size, in one transferTo
            // call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            MLog.i("SD", "copy dataBase to SD error.");
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                MLog.i("SD", "file close error.");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = new LocationService(this);
        //注册监听
        locationService.registerListener(mListener);
        // The "from" extra picks the options: 0 (also when absent) uses the default options, 1
        // uses getOption, and any other value starts the service without setting options.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK

    }

    @Override
    protected void onStop() {
        // 取消监听 SDK
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                // Fixes flagged as server errors are skipped, so submit_place keeps its last good
                // value.
                if (location.getLocType() != BDLocation.TypeServerError) {
                    MLog.i("location",
                            new StringBuffer(256)
                                    .append(location.getLatitude())
                                    .append(location.getLongitude())
                                    .append(location.getAddrStr()).toString());
                    if (location.getAddrStr() != null) {
                        // Each new address overwrites submit_place, with every occurrence of "中国"
                        // removed, not only a leading one.
                        submit_place = location.getAddrStr().replace("中国", "");
                    }

                }
            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow only finishes the screen; unlike back, it leaves the request queue
            // running.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops location updates and cancels and stops the request queue, so pending uploads are
        // abandoned; a later submit is not possible because the screen finishes.
        locationService.stop();
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();

    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }


}
