/*
 * Lets the user attach photos to an existing record keyed by doubt_id and then submit it or move
 * to the next step. On create it reads the first stored login and the first stored
 * MsgShiChangCanShu row and shows their values. It then fetches the pictures already on the server
 * into two parallel lists: datas feeds the grid with paths and upload states, and datasUrl holds
 * the url/photo pairs the server has accepted. New photos from the camera or gallery are
 * compressed, appended to datas by photoPath and sent by executeUpload, whose responses change the
 * item's state, add to datasUrl and count in-flight uploads. The submit button turns datasUrl into
 * the picture JSON and either forwards to AddMianDanGuanLiActivity or sends a signed result_update
 * request through the same request queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Numbered2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.pop.NiftyDialogBuilder;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.BasicBinary;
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
import java.io.IOException;
import java.io.Serializable;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function 修改嫌疑号码
 */
public class UpdateMDGLActivity extends AppCompatActivity implements MyItemClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate; shows express, read from the first MsgShiChangCanShu
     * row.
     */
    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;
    /**
     * Shows rawResult at start; the submit handler reads its current text back into number.
     */
    @BindView(R.id.text_input_layout_cust_name)
    TextView textInputLayoutCustName;
    /**
     * Shows shijian, the time taken from the first MsgShiChangCanShu row.
     */
    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    /**
     * GreenDao session from GreenDaoManager; loginDao also wipes every stored login when a signed
     * request returns code 306.
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    private MsgShiChangCanShu msgShiChangCanShu;
    /**
     * Preferences file "miandan"; onCreate clears all of its keys through editor each time this
     * screen is created.
     */
    private SharedPreferences sharedPreferences;

    private Button button_bucubtijiao;
    private TextView text_tuidanshijian;

    /**
     * All stored logins; only element 0 is ever read, and an empty table leaves the session and
     * role fields at their defaults.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private CustomDatePicker customDatePicker;
    private Dialog dialog;
    /**
     * Stays "" when no login row exists, so requests are then sent with an empty session.
     */
    private String session = "";
    private String role_province = "";
    private String role_city = "";
    private String role_area = "";
    /**
     * Login id of the first stored user, sent as task_person on submission.
     */
    private String id = "";
    /**
     * Not initialised, so it stays null when no login row exists.
     */
    private String company_code;

    /**
     * Keys both the picture list request and the submission; stays "" when no MsgShiChangCanShu
     * row exists.
     */
    private String doubt_id = "";
    /**
     * submit_place and expressid are not assigned anywhere in this class, so submission sends them
     * as empty strings.
     */
    private String submit_place = "";
    private String express = "";
    private String expressid = "";
    /**
     * Filled from the name field at submit time and passed on to the detail screen; the submission
     * itself sends rawResult as "number".
     */
    private String number = "";
    private String task_person = "";
    private String wuliu = "";
    private String shijian = "";
    /**
     * Rebuilt on every submit press from datasUrl, then sent as the "picture" parameter.
     */
    private String picture = "";
    private String code = "";
    /*照片选择*/
    private final int PHOTO_REQUEST_CAREMA = 1;                //摄像头拍照

    private final int PHOTO_REQUEST_GALLERY = 2;            //相册选择

    /**
     * Camera shots are written into this folder; their compressed copies go to the public Pictures
     * directory instead.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/photo/";            //照片文件夹

    /**
     * Target file for the current camera shot, set by camera() before the camera app starts; null
     * if the camera was never launched in this instance.
     */
    private File tempFile;

    private final String PHOTO_FILE_NAME = "photo.jpg";                //拍照后照片命名
    /**
     * rawResult and status come from the "rawResult" and "flag" intent extras; status "update"
     * changes the button label and "buquan" changes where submit goes.
     */
    private String rawResult = "";
    private String status = "";
    /**
     * Shown only while the submission request runs.
     */
    private HkDialogLoading dialogLoading;
    private File dir = new File(IMAGE_DIR);    //路径

    private RecyclerView recyclerView;
    private Numbered2Adapter nNumberedAdapter;

    private String updatePic = "";
    /**
     * Incremented as each upload is queued and decremented in onSucceed or onFailed. Example: two
     * photos queued and one answered leaves 1, so updatePic stays "true".
     */
    private int uploadsPending;
    /**
     * Shared by the picture list request, every upload and the submission;
     * NoHttp.newRequestQueue(1) gives it a single worker, so they run one after another.
     */
    public RequestQueue requestQueue;
    /**
     * The first three characters of the Android release string, parsed as a float to choose how a
     * local image is opened.
     */
    private String handSetInfo;
    private SharedPreferences.Editor editor;
    private NiftyDialogBuilder dialogBuilder;
    /**
     * Compressed copy of the latest camera shot; its path is passed to uploadImage2.
     */
    private File compressedImage;
    /**
     * All stored MsgShiChangCanShu rows; only element 0 supplies doubt_id, express and shijian.
     */
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();

    private MsgShiChangCanShuDao msgShiChangCanShuDao;

    /**
     * Created as a field on the main thread, so handleMessage runs there and photoPath can touch
     * datas and the adapter safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same int as the 0xAAAAAAAA that uploadImage2 sets; the case of hex digits makes no
            // difference.
            if (msg.what == 0xaaaaaaaa) {
                photoPath(msg.obj.toString());

            }
        }
    };

    /**
     * One url/photo map per picture the server holds, from the initial fetch or a 200 upload
     * response; this list becomes the picture JSON.
     */
    private List<HashMap<String, String>> datasUrl = new ArrayList<>();
    /**
     * Grid items, each a map with "path" and an "isUpload" state: "true" for stored pictures,
     * otherwise a status or progress text.
     */
    private List<HashMap<String, String>> datas;
    private String url = "";
    private String photo = "";



    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.btn_photoupload)
    Button btnPhotoupload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every view bound below and found by id, or the later lookups fail.
        setContentView(R.layout.activity_update_suspicious_number);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The photo folder must exist before camera() places a new file in it.
        if (!dir.exists()) //判断路径是否存在
            dir.mkdirs();    //建立路径
        // Paired with the unregister in onDestroy; the subscriber is destoryIDCardMessageActivity.
        EventBus.getDefault().register(this);

        // Example: release "7.1.1" becomes "7.1", "10" stays "10", and "4.4.2" becomes "4.4".
        handSetInfo = Build.VERSION.RELEASE;
        if (handSetInfo.length() > 3) {
            handSetInfo = handSetInfo.substring(0, 3);
        }
        sharedPreferences = getSharedPreferences("miandan", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Wipes every key in the "miandan" file, then commit writes the change synchronously.
        editor.clear();
        editor.commit();

        // Must run before any bound view is used; textInputLayoutCustName is set two lines below.
        ButterKnife.bind(this);
        Intent intentt = getIntent();
        // Calling toString on the extras means the launching intent must carry both "rawResult"
        // and "flag", or a NullPointerException ends onCreate.
        rawResult = intentt.getStringExtra("rawResult").toString().trim();
        status = intentt.getStringExtra("flag").toString().trim();
        textInputLayoutCustName.setText(rawResult);
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            id = zm_userList.get(0).getId();
            // AppConfig.role is filled from the first login here; the other values stay in this
            // activity's fields.
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            company_code = zm_userList.get(0).getCompany_code();

        }
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {

            doubt_id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
            // express comes from the row's getWuliu value.
            express = msgShiChangCanShuDaoList.get(0).getWuliu();
            shijian = msgShiChangCanShuDaoList.get(0).getTime();
        }
        // Must exist before the adapter is built and before select_doubt_pictureTask appends to
        // it.
        datas = new ArrayList<>();
        text_tuidanshijian = ((TextView) findViewById(R.id.text_tuidanshijian));
        text_tuidanshijian.setText("推单时间");
        textInputLayoutShijian.setText(shijian);
        textInputLayoutGongsi.setText(express);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        // Three thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        requestQueue = NoHttp.newRequestQueue(1);
        // The adapter keeps both lists by reference, so later mutations appear only after
        // notifyDataSetChanged.
        nNumberedAdapter = new Numbered2Adapter(datasUrl, datas, this, "UpdateMDGLActivity");
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);

        // This is the same view as buttonTijiao; the click listener is attached here instead of
        // through ButterKnife.
        button_bucubtijiao = ((Button) findViewById(R.id.button_tijiao));
        button_bucubtijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regex "\\\\" matches one backslash, so every backslash is removed from the
                // JSON; for example a\/b becomes a/b.
                picture = (ConvertJson.list2json(datasUrl)).replaceAll("\\\\", "");
                number = textInputLayoutCustName.getText().toString().trim();
                MLog.i("picture",picture+"---"+status);
                // Submission needs at least one picture the server has accepted (datasUrl
                // non-empty) and no upload in flight. updatePic is set to "true" by photoPath and
                // cleared only by a 200 upload response with no other upload in flight. A failed
                // or rejected upload keeps submission blocked until some later upload succeeds.
                if (datasUrl.size() > 0 && "".equals(updatePic)) {
                    // "buquan" forwards rawResult and status to the next screen without contacting
                    // the server here; any other status submits directly.
                    if("buquan".equals(status)){
                        Intent intent = new Intent(UpdateMDGLActivity.this, AddMianDanGuanLiActivity.class);
                        intent.putExtra("rawResult", rawResult);
                        intent.putExtra("status", status);
                        startActivity(intent);
                    }else {
                        taskhandleTask();
                    }

                } else {
                    Toast.makeText(UpdateMDGLActivity.this, "无图片或照片正在上传中", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only the label changes here; the submit branch depends on "buquan", not "update".
        if ("update".equals(status)) {
            button_bucubtijiao.setText("确定");
        } else {
            button_bucubtijiao.setText("下一步");
        }
        // Runs last, so the adapter and queue it relies on already exist.
        select_doubt_pictureTask();
    }

    /**
     * Finishes this screen for any event whose type is non-zero; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryIDCardMessageActivity(EventModel event) {
        if (event.getType() != 0) {
            finish();
        }
    }

    /**
     * function 获取图片列表的tack
     */
    private void select_doubt_pictureTask() {
        // Seconds since the epoch, e.g. 12345678 ms gives "12345"; the same string goes into the
        // parameter and the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> mAppData = new HashMap<String, String>();
        mAppData.put("doubt_id", doubt_id);
        mAppData.put("imei", Utils.getDeviceId(this));
        mAppData.put("version", Utils.getVersionNo(this));
        mAppData.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(mAppData);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_doubt_picture";
        MLog.i("1111", appData.toString());

        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);

        mRequest.add("app_data", appData.toString());
        mRequest.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // The checksum is Utils.getSha1 of app secret + MD5 of appData + check_app_time, so the
        // server can only verify it when all three match what was sent.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // HTTPS sockets are set only when SSLContextUtil returns a context; otherwise the request
        // keeps NoHttp's default.
        if (sslContext != null) {     // Https请求。

            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // 添加到请求队列
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // On code 200 each element of "data" becomes one grid item and one datasUrl
                    // entry.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_list = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // The header and the url are trimmed and joined, e.g. header "H/" and
                            // url "a.jpg" give path "H/a.jpg".
                            map.put("path", jsonObject_list.get("picture_heade").toString().trim() + jsonObject_list.get("picture_url").toString().trim());
                            // Marked "true" so a tap opens the viewer instead of uploading again.
                            map.put("isUpload", "true");
                            datas.add(map);
                            // This copy keeps the untrimmed values; these pictures count toward
                            // submission without any new upload.
                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("url", jsonObject_list.get("picture_heade").toString());
                            map1.put("photo", jsonObject_list.get("picture_url").toString());
                            datasUrl.add(map1);
                        }

                        nNumberedAdapter.notifyDataSetChanged();

                    } else {
                        Util.showToast(UpdateMDGLActivity.this, message);
                        // 306 wipes all stored logins and returns to LoginActivity after the
                        // toast.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(UpdateMDGLActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UpdateMDGLActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // NoHttp's exception is mapped to a user message by exceptionMsg.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @OnClick(R.id.btn_photoupload)
    void photouploadClicked(View view) {
        // Opens the same camera/gallery sheet as tapping past the end of the grid.
        showdialog();
    }

    @Override
    public void onItemClick(View view, int position) {

        // A position at or past the end of datas is treated as a request to add a photo.
        if (datas != null && position < datas.size()) {
            Toast.makeText(this, "----1-----" + position, Toast.LENGTH_SHORT).show();
            // Only items marked "true" are viewable; any other state, such as an initial, failed
            // or stalled upload, triggers a new upload.
            if ("true".equals(datas.get(position).get("isUpload").toString().trim())) {
                initBigPictureClickListener(datas.get(position).get("path"), position);
            } else {
                // Retries with the same map, so the same cell shows the new progress; updatePic is
                // not changed on this path.
                executeUpload(datas.get(position).get("path").toString().trim(), datas.get(position));
            }
        } else {
            Toast.makeText(this, "----2-----", Toast.LENGTH_SHORT).show();
            showdialog();
        }
    }

    /**
     * function 点击图片进入图片详情
     */
    private void initBigPictureClickListener(String path, int position) {
        // Paths containing "http" anywhere go to ImagePagerActivity; everything else is opened as
        // a local file by an external viewer.
        MLog.i("pictureType", path.indexOf("http") + "---onStart---" + position);
        MLog.i("pictureType", path + "---onStart---" + position);
        if ((path.indexOf("http") == -1) && (path.indexOf("https") == -1)) {
            // 本地图片
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Example: handSetInfo "7.1" gives 7.1 >= 6, so a FileProvider content URI is used;
            // "4.4" gives a plain file URI.
            Uri contentUri = Float.parseFloat(handSetInfo) >= 6 ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(path)) : Uri.fromFile(new File(path));
            intent.setDataAndType(contentUri, "image/*");
            startActivity(intent);
        } else {
            // 网络图片
            List<String> stringList = new ArrayList<>();
            stringList.add(path);
            Intent intent = new Intent(this, ImagePagerActivity.class);
            // The pager gets a one-element list with index 0, so it shows only the tapped picture.
            intent.putExtra("image_urls", (Serializable) stringList);
            intent.putExtra("image_index", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
        MLog.i("pictureType", "---onStart---" + path);
    }

    /**
     * function 拍照或相机选择的弹出框
     */
    public void showdialog() {
        // Builds a bottom sheet with camera, gallery and cancel; each choice dismisses it before
        // acting.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_picture,
                null);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // Widens the dialog to the full display width.
        layoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 相机选择
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                camera();
            }
        });
        // 相册选择
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });
    }

    /**
     * function 拍照
     */
    public void camera() {
        // Without mounted external storage there is nowhere to save the shot, so only a toast
        // appears.
        if (hasSdcard()) {
            // A random UUID name keeps every shot in a separate file inside dir.
            tempFile = new File(dir, UUID.randomUUID().toString() + "_photo.jpg");
            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // this authority is configured to cover dir.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", tempFile);
            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent,
                    PHOTO_REQUEST_CAREMA);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * function 检查设备是否存在SDCard的工具方法
     */
    public boolean hasSdcard() {
        // True only when external storage is in the MEDIA_MOUNTED state.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * function 相册
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {            //是否选择，没选择就不会继续
            if (requestCode == PHOTO_REQUEST_GALLERY) {    //判断请求码是否为相册
                Uri imageUri = data.getData();
                try {

                    // The path lookup runs twice, here and for the compressor; any failure in it
                    // is caught by the catch below.
                    MLog.i("uri", getRealPathFromURI(imageUri));

                    // Scales down to at most 640x480 at JPEG quality 75, writing into the public
                    // Pictures directory.
                    File compressedImage2 = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(new File(getRealPathFromURI(imageUri)));


                    // The gallery result is handled on the main thread, so photoPath is called
                    // directly without the handler.
                    photoPath(compressedImage2.getPath());

                    MLog.i("uri", compressedImage2.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode != RESULT_CANCELED) {    //如果是调用相机拍照时
                if (hasSdcard()) {
                    if (tempFile != null) {
                        try {
                            // The camera result is compressed with the same settings as a gallery
                            // pick.
                            compressedImage = new Compressor(this)
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(tempFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A compression failure shows its message and returns before any
                            // upload starts.
                            showError(e.getMessage());
                            return;
                        }


                        // Camera results reach photoPath through uploadImage2 and the handler
                        // rather than directly.
                        uploadImage2(compressedImage.getPath());
                    } else {
                        Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    if (tempFile != null) {
                        Log.i("images", "拿到照片path=" + tempFile.getPath());
                    }

                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * 通过Uri获取文件的绝对路径
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column of the first row; a null or empty cursor throws, which
        // onActivityResult's catch absorbs.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * function 执行上传图片
     */
    private void uploadImage2(final String path) {
        // The worker thread only logs whether the file exists and posts the path to handler; the
        // upload itself starts on the main thread.
        new Thread() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    Log.d("images", "源文件存在" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }
                MLog.i("images", "源文件不存在" + path);
                Message message = new Message();
                message.what = 0xAAAAAAAA;
                message.obj = path;
                handler.sendMessage(message);
            }
        }.start();
    }

    public void photoPath(String path) {
        // Blocks submission as soon as a new photo is added, before its upload is even queued.
        updatePic = "true";

        final HashMap<String, String> item = new HashMap<>();
        item.put("path", path);
        // This initial state is not "true", so tapping the cell before a response retries the
        // upload.
        item.put("isUpload", "未上传");
        // The same map object is handed to executeUpload, whose callbacks change its state in
        // place.
        datas.add(item);
        nNumberedAdapter.notifyDataSetChanged();

        executeUpload(path, item);
    }

    /**
     * function 上传图片接口
     *
     * @param path 强转的文件全path
     * @param item 图片项
     */
    public void executeUpload(String path, final HashMap<String, String> item) {
        // Posts the file as multipart field "file" to uploadPic; progress and results are written
        // into item, which is also an element of datas.
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "uploadPic";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        MLog.i("filePath", path);
        BasicBinary binary = new FileBinary(new File(path));
        binary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                item.put("isUpload", "进度:0 %");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("photoFile", "---onStart---");
            }

            @Override
            public void onCancel(int what) {
                MLog.i(R.string.upload_cancel);
            }

            @Override
            public void onProgress(int what, int progress) {
                // 100% is shown as 99% so the cell reaches completion only when the server's
                // answer marks it "true".
                if (progress == 100) {
                    MLog.i("zhw", "=br.readLine()=--------文件上传完成-----------" + progress);
                    item.put("isUpload", "进度:99%");
                } else {
                    item.put("isUpload", "进度:" + progress + "%");
                }
                nNumberedAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFinish(int what) {
                MLog.i(R.string.upload_succeed);


            }

            @Override
            public void onError(int what, Exception e) {
                MLog.i(R.string.upload_error);
            }
        });

        request.add("file", binary); // 添加文件
        // Counted before queueing so an upload that is queued but not yet answered still counts as
        // in flight.
        uploadsPending++;
        // 添加到请求队列。
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                item.put("isUpload", "进度:0 %");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("photoFile", "---onStart---");
            }

            @Override
            public void onSucceed(final int i, Response<String> response) {
                // Decremented on any HTTP success, before the body is checked.
                uploadsPending--;
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    MLog.i("zhw", jsonObject.get("code").toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code 200 records the server's url and photo and marks the item
                    // viewable.
                    if ("200".equals(code)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", jsonObject.get("url").toString());
                        map.put("photo", jsonObject.get("photo").toString());
                        datasUrl.add(map);

                        item.put("isUpload", "true");
                        nNumberedAdapter.notifyDataSetChanged();
                        Util.showToast(UpdateMDGLActivity.this, message);


                        // updatePic is cleared only when this was the last upload in flight.
                        if (uploadsPending == 0) {
                            updatePic = "";
                        }
                    } else {
                        Util.showToast(UpdateMDGLActivity.this, message);
                        nNumberedAdapter.notifyDataSetChanged();
                    }
                    MLog.i("zhw", message);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // A network failure marks the item failed and explains the reason in a dialog;
                // updatePic stays set.
                uploadsPending--;
                item.put("isUpload", "上传失败");
                nNumberedAdapter.notifyDataSetChanged();

                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMDGLActivity.this);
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
            public void onFinish(int i) {
                MLog.i("fileUploadingTask", "---onFinish---");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.getInstance();
        // Finishes this screen whenever AppConfig.persionFlag is "true" on resume.
        if ("true".equals(AppConfig.persionFlag)) {
            finish();
        }
    }

    /**
     * function 提交添加giaodan
     */
    private void taskhandleTask() {
        // Builds the signed result_update request, signed as in select_doubt_pictureTask, with
        // update_type "3", and on success opens the detail screen for number.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> mAppData = new HashMap<String, String>();
        mAppData.put("doubt_id", doubt_id);
        mAppData.put("number", rawResult);
        mAppData.put("express", express);
        mAppData.put("company_code", company_code);
        mAppData.put("expressid", expressid);
        mAppData.put("picture", picture);
        // An area of "0" is sent as an empty string; any other value is sent as stored.
        if ("0".equals(role_area)) {
            mAppData.put("area", "");
        } else {
            mAppData.put("area", role_area);
        }
        mAppData.put("city", role_city);
        mAppData.put("update_type", "3");
        mAppData.put("submit_place", submit_place);
        mAppData.put("province", role_province);
        // task_person is the first login's id, not the task_person field.
        mAppData.put("task_person", id);
        mAppData.put("imei", Utils.getDeviceId(this));
        mAppData.put("version", Utils.getVersionNo(this));
        mAppData.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(mAppData);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "result_update";
        MLog.i("1111", appData.toString());

        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);

        mRequest.add("app_data", appData.toString());
        mRequest.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {     // Https请求。

            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // 添加到请求队列
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog covers the request and is cancelled in every outcome below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        Intent intent = new Intent(UpdateMDGLActivity.this, SuspiciousNumberDetailActivity.class);
                        // Passes the name field's text, read at submit time, to the detail screen.
                        intent.putExtra("rawResult", number);
                        startActivity(intent);
                        finish();

                        Util.showToast(UpdateMDGLActivity.this, message);
                    } else {

                        Util.showToast(UpdateMDGLActivity.this, message);
                        // 306 wipes all stored logins and returns to LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(UpdateMDGLActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    // Runs after either branch, even when finish has already been called.
                    dialogLoading.cancel();


                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(UpdateMDGLActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // "updateTask" is only used in the log line for unmatched exception types.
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
     * Checks the exception's type in order and toasts the first match; unmatched types are logged
     * with name and get a generic message.
     */
    public void exceptionMsg(Exception exception, String name) {
        // 这里只是几种异常类型，更多异常请看api。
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + name);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();


    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow just closes this screen.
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
        // Cancels queued and running requests and stops the queue, so no callback reaches this
        // activity after it closes.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
