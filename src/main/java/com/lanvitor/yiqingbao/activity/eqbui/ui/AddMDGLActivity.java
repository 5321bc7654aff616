/*
 * Lets a user record a parcel number with its logistics company and photos, then submit the record
 * to the market server. The number comes from the launching intent, the barcode scanner or a
 * picker result. Tapping a grid position past the last photo first asks the server whether the
 * number exists, and only a code 200 reply opens the camera/gallery sheet. Each picture goes
 * through photoPath into datas and is uploaded by executeUpload, whose replies fill datasUrl and
 * clear updatePic. The submit button checks number, company and photos, then opens the follow-up
 * screen for status "update" or calls taskhandleTask. All requests share one single-thread queue,
 * and a location listener keeps submit_place current between onStart and onStop.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.FileSizeUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.location.LocationService;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Also acts as the grid's item-click listener: onCreate registers this activity with the adapter,
 * so a photo tap and a tap past the last photo both arrive in onItemClick.
 */
public class AddMDGLActivity extends AppCompatActivity implements MyItemClickListener {
    @BindView(R.id.iv_wuliugongsi)
    ImageView ivWuliugongsi;
    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;
    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;
    @BindView(R.id.btn_wuliudanhao)
    Button btnWuliudanhao;
    @BindView(R.id.text_input_layout_cust_name)
    EditText textInputLayoutCustName;
    @BindView(R.id.btn_photoupload)
    Button btnPhotoupload;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    /**
     * Rows read from the local Login table. onCreate copies only the first row's session, id, role
     * and region fields; with no row, those fields keep their empty defaults.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * session and id are sent in every signed request, with id going out as task_person. The three
     * role_ fields fill the region keys of the submission, and picture holds the JSON of uploaded
     * photo URLs that the submit click builds just before sending.
     */
    private String session = "", submit_place = "", role_province = "", role_city = "", role_area = "", id = "", picture = "";
    private Dialog dialog;
    /**
     * express and expressid are filled only by the company picker result (request 15), and both
     * submit buttons of the success dialog reset them to "". number is re-read from the text field
     * right before each server call. task_person is declared here, but it is never assigned in
     * this class.
     */
    private String express = "", expressid = "", number = "", task_person = "";
    private String company_code;
    /**
     * code also comes from the company picker result. rawResult is the number passed in by the
     * launcher; it is forwarded as-is when status is "update".
     */
    private String code = "", rawResult = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * 请求值：拍照
     */
    private final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * 请求值：相册
     */
    private final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * 照片路径
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/photo/";

    /**
     * 照片名称
     */
    private final String PHOTO_FILE_NAME = "photo.jpg";
    /**
     * Copied from the "flag" extra; the value "update" switches the submit button to open
     * AddMianDanGuanLiActivity and changes its label.
     */
    private String status = "";
    //上传照片列表
    private NumberedAdapter nNumberedAdapter;
    /**
     * One map per picture shown in the grid, with keys "path" and "isUpload". The isUpload text is
     * "true" once the server accepted the file; otherwise it carries a status or progress label
     * that the adapter displays.
     */
    private List<HashMap<String, String>> datas;
    /**
     * tempFile is the camera's output file, set in camera() before the capture intent starts and
     * read back in onActivityResult. dir is the photo folder that onCreate creates when it is
     * missing.
     */
    private File tempFile, dir = new File(IMAGE_DIR);
    /**
     * Set to "true" by photoPath and reset to "" only after a successful upload reply, so a
     * non-empty value makes the submit click refuse.
     */
    private String updatePic = "";
    private RecyclerView recyclerView;
    // 声明RequestQueue
    public RequestQueue requestQueue;
    /**
     * Built in a field initializer, so it binds to the thread that constructs the activity, which
     * for an activity is the main thread. This lets uploadImage2's worker thread hand a path back
     * so that photoPath touches the adapter on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Must match the what value set in uploadImage2; any other message is ignored.
                case 0xaaaaaaaa:
                    photoPath(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    private Button button_bucubtijiao;
    /**
     * Server results of successful uploads, one map with "url" and "photo" per accepted file. Its
     * size, not the size of datas, decides whether the submit click has photos to send.
     */
    private List<HashMap<String, String>> datasUrl = new ArrayList<>();
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private MsgShiChangCanShu msgShiChangCanShu;
    private String url = "", photo = "";
    private HkDialogLoading dialogLoading;
    private CustomDatePicker customDatePicker;
    /**
     * Android release string cut to at most three characters so that Float.parseFloat can read it:
     * "8.1.0" becomes "8.1", and "10" stays "10".
     */
    private String handSetInfo;
    private QrConfig qrConfig;  // 配置类
    private NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind below, because binding looks up the
        // annotated view ids in this layout.
        setContentView(R.layout.activity_add_suspicious_number);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // mkdirs creates every missing parent of the photo path, so the camera's output file in
        // camera() has a folder to land in.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        handSetInfo = Build.VERSION.RELEASE;//获取当前系统的android版本号

        if (handSetInfo.length() > 3) {
            handSetInfo = handSetInfo.substring(0, 3);
        }
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The "rawResult" extra is read without a null check, so every launcher has to supply it.
        rawResult = intent.getStringExtra("rawResult").toString().trim();
        // status keeps its default "" when "flag" is missing or empty.
        if (intent.getStringExtra("flag") != null && !intent.getStringExtra("flag").equals("")) {
            status = intent.getStringExtra("flag").toString().trim();
        }

        // A non-empty "aa" extra makes the field show the "result" extra; otherwise it shows
        // rawResult.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("aa"))) {
            textInputLayoutCustName.setText(getIntent().getStringExtra("result"));
        } else {
            textInputLayoutCustName.setText(rawResult);
        }


        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();

        // Only the first stored login is used. An empty table leaves session and the role fields
        // at "", while company_code stays null.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            id = zm_userList.get(0).getId();
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            company_code = zm_userList.get(0).getCompany_code();
        }


        // The "miandan" preferences are wiped on every creation of this screen; commit writes the
        // change synchronously before the method goes on.
        sharedPreferences = getSharedPreferences("miandan", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();


        datas = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        // Three photos per row, with spacing added by MarginDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A queue with one worker thread, so the number check, the photo uploads and the
        // submission run one after another in the order they were added.
        requestQueue = NoHttp.newRequestQueue(1);
        // The adapter receives datas itself, not a copy, so each add, clear or isUpload change
        // below is followed by notifyDataSetChanged to redraw the grid.
        nNumberedAdapter = new NumberedAdapter(datas, this, "AddMDGLActivity");
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);


        button_bucubtijiao = (Button) findViewById(R.id.button_tijiao);
        button_bucubtijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes datasUrl and then removes every backslash from the text (the regex \\
                // matches a single backslash), so an escaped slash written as \/ comes out as /.
                picture = ConvertJson.list2json(datasUrl).replaceAll("\\\\", "");
                number = textInputLayoutCustName.getText().toString().trim();
                MLog.i("picture", picture + "---" + status);
                // The checks run in a fixed order (number, then company, then photos), and only
                // the first failing one shows its toast.
                if ("".equals(number)) {
                    Toast.makeText(AddMDGLActivity.this, "单号不能为空", Toast.LENGTH_LONG).show();
                } else {
                    if ("".equals(express)) {
                        Toast.makeText(AddMDGLActivity.this, "物流不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        // Submission needs at least one uploaded photo and an empty updatePic.
                        // photoPath sets updatePic to "true" when a photo is queued, and only a
                        // code 200 upload reply that leaves no photo in flight clears it, so a
                        // photo still in flight blocks the submit.
                        if (!(datasUrl.size() > 0) || !"".equals(updatePic)) {
                            Toast.makeText(AddMDGLActivity.this, "无图片或照片正在上传中", Toast.LENGTH_LONG).show();
                        } else {
                            // In update mode nothing is sent from here; the follow-up screen only
                            // receives rawResult and status.
                            if ("update".equals(status)) {
                                Intent intent = new Intent(AddMDGLActivity.this, AddMianDanGuanLiActivity.class);
                                intent.putExtra("rawResult", rawResult);
                                intent.putExtra("status", status);
                                startActivity(intent);
                            } else {
                                taskhandleTask();
                            }
                        }
                    }
                }
            }
        });

        // The label reflects the two submit paths chosen in the click handler above.
        if ("update".equals(status)) {
            button_bucubtijiao.setText("确定");
        } else {
            button_bucubtijiao.setText("下一步");
        }
        initDatePicker();
        initScannerParams();
    }

    @OnClick(R.id.text_input_layout_shijian)
    void timeClicked(View v) {
        // Passes the field's current text so the picker opens at the time already shown;
        // customDatePicker is created in initDatePicker during onCreate.
        customDatePicker.show(textInputLayoutShijian.getText().toString());
    }


    @OnClick({R.id.iv_wuliugongsi, R.id.text_input_layout_gongsi})
    void gongsiClicked(View v) {
        Intent intent = new Intent(AddMDGLActivity.this, WuLiuXuanZeActivity.class);
        // Request code 15 is matched in onActivityResult, which copies express, code and expressid
        // from the returned intent.
        startActivityForResult(intent, 15);
    }

    @OnClick(R.id.btn_wuliudanhao)
    void danhaoClicked(View v) {
        // Uses qrConfig from initScannerParams, which onCreate runs before any click can arrive.
        // The scanned text replaces the number field.
        QrManager.getInstance().init(qrConfig).startScan(AddMDGLActivity.this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                textInputLayoutCustName.setText(result.trim());

            }
        });
    }

    @OnClick(R.id.btn_photoupload)
    void photouploadClicked(View v) {
        showdialog();
    }


    private void initDatePicker() {
        // The current minute is both the field's first value and the picker's upper bound, so the
        // picker range runs from 2010-01-01 00:00 up to the moment the screen opened.
        String presentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        textInputLayoutShijian.setText(presentTime);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textInputLayoutShijian.setText(time);
            }

        }, "2010-01-01 00:00", presentTime);

        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
    }


    @Override
    public void onItemClick(View view, int postion) {
        // A position at or beyond datas.size() is not a photo entry; it starts the add flow, which
        // needs a number before it can ask the server about it.
        if (datas == null || postion >= datas.size()) {
            number = textInputLayoutCustName.getText().toString().trim();
            if (!"".equals(number)) {
                check_number_issetTask();

            } else {
                Toast.makeText(this, "请输入单号", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "----1-----" + postion, Toast.LENGTH_SHORT).show();
            // An entry whose isUpload is "true" opens a viewer. Any other label, such as a failed
            // upload, re-sends the same file with the same map, so the progress labels update that
            // tile in place.
            if ("true".equals(datas.get(postion).get("isUpload").toString().trim())) {
                initBigPictureClickListener(datas.get(postion).get("path"), postion);
            } else {
                //执行上传接口
                executeUpload(datas.get(postion).get("path").toString().trim(), datas.get(postion));
            }
        }
    }

    /**
     * 查看大图：网络图片用图片浏览页，本地图片用系统查看器
     */
    private void initBigPictureClickListener(String path, int postion) {
        MLog.i("pictureType", path.indexOf("http") + "---onStart---" + postion);
        MLog.i("pictureType", path + "---onStart---" + postion);
        // Any path containing "http" counts as a remote image and is passed as a one-item URL list
        // starting at index 0; every other path is treated as a local file.
        if (path.indexOf("http") != -1) {
            List<String> urls = new ArrayList<>();
            urls.add(path);
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_urls", (Serializable) urls);
            intent.putExtra("image_index", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            // handSetInfo "7.1" parses to 7.1 and takes the FileProvider branch; "5.1" falls back
            // to a plain file Uri. The provider authority is the package name plus ".provider",
            // the same one camera() uses.
            if (Float.parseFloat(handSetInfo) >= 6.0) {
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
            intent.setDataAndType(uri, "image/*");
            startActivity(intent);
        }
        MLog.i("pictureType", "---onStart---" + path);
    }

    /**
     * 验证单号是否存在
     */
    private void check_number_issetTask() {
        //请求时间
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // number has to be refreshed from the text field before this runs; onItemClick does so and
        // returns early on an empty value.
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("number", number);
        mapData.put("imei", Utils.getDeviceId(this));
        mapData.put("version", Utils.getVersionNo(this));
        mapData.put("session", session);
        // The parameters travel as one JSON string in app_data rather than as separate query keys.
        String app_data = ConvertJson.simpleMapToJsonStr(mapData);
        //请求链接
        String url = AppConfig.getInstance().getMarketUrl() + "check_number_isset";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 over the app secret, the MD5 of app_data and the request time in
        // seconds. For example, 12345678 ms yields check_app_time "12345", and that same string is
        // both hashed and sent, so the two must not be computed separately.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // When SSLContextUtil gives no context, the request keeps the library's default socket
        // factory.
        SSLContext ctx = SSLContextUtil.getSSLContext();
        if (ctx != null) {
            request.setSSLSocketFactory(ctx.getSocketFactory()); //设置添加证书的方式。
        }
        // The loading dialog opens in onStart and is cancelled on each success, parse-error and
        // failure path below; onFinish does nothing.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            /** 请求开始. */
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    //获取参数JSON对象
                    JSONObject job2 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", job2.toString());
                    String code = job2.get("code").toString();
                    String msg = job2.get("message").toString();
                    // Only code 200 leads on to picking a photo. Every other code first shows the
                    // server message as a toast, then may also show one of the dialogs below.
                    if ("200".equals(code)) {
                        showdialog();
                    } else {
                        Util.showToast(AddMDGLActivity.this, msg);
                        // D501 and D505 only show the message in a dialog whose two buttons both
                        // just close it.
                        if ("D501".equals(code)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddMDGLActivity.this);
                            builder.setMessage(msg);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // D502 reads "data" before the dialog opens, so a reply without that
                        // object falls into the outer catch and shows the parse-error toast
                        // instead of the dialog.
                        if ("D502".equals(code)) {
                            final JSONObject jsonobject1 = job2.getJSONObject("data");
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddMDGLActivity.this);
                            builder.setMessage(msg);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //跳转至更新页面
                                    try {
                                        // The table is emptied first so that it holds exactly the
                                        // one record for the next screen. A failure while reading
                                        // id, number or express from the data object is swallowed,
                                        // and the screen still opens.
                                        msgShiChangCanShuDao.deleteAll();
                                        msgShiChangCanShu = new MsgShiChangCanShu();
                                        msgShiChangCanShu.setDoubt_id(jsonobject1.get("id").toString().trim());
                                        msgShiChangCanShu.setDanhao(jsonobject1.get("number").toString().trim());
                                        msgShiChangCanShu.setWuliu(jsonobject1.get("express").toString().trim());
                                        msgShiChangCanShu.setTime(textInputLayoutShijian.getText().toString().trim());
                                        msgShiChangCanShuDao.insert(msgShiChangCanShu);
                                    } catch (Exception e) {

                                    }

                                    Intent intent = new Intent(AddMDGLActivity.this, UpdateMDGLActivity.class);
                                    intent.putExtra("rawResult", number);
                                    intent.putExtra("flag", "buquan");
                                    startActivity(intent);

                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // D503 stores the same single record as D502 but opens the number details
                        // screen, and it does not pass the "buquan" flag.
                        if ("D503".equals(code)) {
                            final JSONObject jsonobject1 = job2.getJSONObject("data");
                            //显示单号详情
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddMDGLActivity.this);
                            builder.setMessage(msg);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        msgShiChangCanShuDao.deleteAll();
                                        msgShiChangCanShu = new MsgShiChangCanShu();
                                        msgShiChangCanShu.setDoubt_id(jsonobject1.get("id").toString().trim());
                                        msgShiChangCanShu.setDanhao(jsonobject1.get("number").toString().trim());
                                        msgShiChangCanShu.setWuliu(jsonobject1.get("express").toString().trim());
                                        msgShiChangCanShu.setTime(textInputLayoutShijian.getText().toString().trim());
                                        msgShiChangCanShuDao.insert(msgShiChangCanShu);
                                    } catch (Exception e) {

                                    }

                                    Intent intent = new Intent(AddMDGLActivity.this, DanHaoMsgActivity.class);
                                    intent.putExtra("rawResult", number);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // D504 offers to jump to the parcel query screen with its "0" extras and
                        // closes this screen afterwards.
                        if ("D504".equals(code)) {
                            //显示是否跳转
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddMDGLActivity.this);
                            builder.setMessage(msg);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(AddMDGLActivity.this, TheParcelQueryActivity.class);
                                    intent.putExtra("weifenpei", "0");
                                    intent.putExtra("daiwancheng", "0");
                                    intent.putExtra("yiwancheng", "0");
                                    intent.putExtra("flag", "0");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        }
                        if ("D505".equals(code)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddMDGLActivity.this);
                            builder.setMessage(msg);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        }
                        // 306 drops every stored login and sends the user back to the login
                        // screen, closing this one.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AddMDGLActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after any code has been handled; exceptions from the JSON reads jump
                    // to the catch block, which also cancels the loading dialog.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddMDGLActivity.this, "JSON解析错误1", Toast.LENGTH_LONG).show();
                }
            }

            // Turns the request exception into a toast by type through exceptionMsg; the
            // "updateTask" label only reaches the log in exceptionMsg's fallback branch.
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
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
     * A new bottom-sheet dialog is built on every call and kept in the dialog field, so its three
     * buttons always dismiss the latest one before they start the camera or the gallery.
     */
    public void showdialog() {

        View view = LayoutInflater.from(AddMDGLActivity.this)
                .inflate(R.layout.dialog_add_picture, null);

        TextView tv_camera = (TextView) view
                .findViewById(R.id.tv_camera);

        TextView tv_gallery = (TextView) view
                .findViewById(R.id.tv_gallery);

        TextView tv_cancel = (TextView) view
                .findViewById(R.id.tv_cancel);

        dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        // 获取屏幕尺寸，并且让控件的宽度是屏幕的宽度
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // The window width is set to the display's width in pixels after setContentView, so the
        // sheet spans the screen.
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为全屏
        dialogWindow.setAttributes(p);
        dialog.show();

        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 拍照
        tv_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                camera();
            }
        });

        // 相册
        tv_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });
    }

    //打开相机上传
    public void camera() {

        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            // A random UUID in the name keeps each capture from overwriting an earlier photo that
            // may still be uploading.
            tempFile = new File(dir, UUID.randomUUID().toString() + "_photo.jpg");
            // The camera receives a content Uri from the same ".provider" authority used for
            // viewing local files, and it writes the full image into tempFile.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", tempFile);
            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts as available; read-only media and every other state
        // return false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    //打开相册上传
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 brings the picked image back into onActivityResult's gallery branch.
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped for every request code, so only RESULT_OK
        // reaches the gallery, camera, scan (13) and company (15) branches.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // 得到图片的全路径
                Uri uri = data.getData();
                try {
                    MLog.i("FileSizeUtil", getRealPathFromURI(uri));
                    // 3：按MB计算大小
                    MLog.i("FileSizeUtil", FileSizeUtil.getFileOrFilesSize(getRealPathFromURI(uri).toString(), 3) + "");
                    // The size unit argument 3 means megabytes, as noted above. A picture under 1
                    // MB is queued as it is; a larger one is first compressed.
                    if (FileSizeUtil.getFileOrFilesSize(getRealPathFromURI(uri).toString(), 3) < 1) {
                        photoPath(getRealPathFromURI(uri));
                    } else {
                        // Compression writes a new JPEG of at most 640x480 at quality 75 into the
                        // public Pictures folder, and its path is what gets uploaded; the gallery
                        // file itself is not changed.
                        String filePath = new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(
                                        Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                )
                                .compressToFile(new File(getRealPathFromURI(uri))).getPath();
                        //压缩上传
                        photoPath(filePath);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                if (resultCode == RESULT_CANCELED) {
                    return;
                } else {
                    // 判断存储卡是否可用，存储照片文件
                    if (hasSdcard()) {
                        if (tempFile != null) {
                            try {//上传压缩后的图片
                                // Camera shots are always compressed, whatever their size, and the
                                // compressed file goes through uploadImage2 rather than straight
                                // to photoPath.
                                uploadImage2(new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(
                                                Environment
                                                        .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                        )
                                        .compressToFile(tempFile).getPath());

                            } catch (IOException e) {
                                e.printStackTrace();
                                showError(e.getMessage());
                            }
                        } else {
                            Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                        Log.i("images", "拿到照片path=" + (tempFile != null ? tempFile.getPath() : null));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 13) {
                // Request code 13 copies a returned "result" into the number field.
                textInputLayoutCustName.setText(data.getStringExtra("result").toString().trim());
            } else if (requestCode == 15) {
                // The picker's fields are taken only when its "rawResult" is non-empty, so an
                // empty return keeps the company chosen before.
                if (!"".equals(data.getStringExtra("rawResult").toString().trim())) {
                    textInputLayoutGongsi.setText(data.getStringExtra("express").toString().trim());
                    express = data.getStringExtra("express").toString().trim();
                    code = data.getStringExtra("code").toString().trim();
                    expressid = data.getStringExtra("expressid").toString().trim();
                }
            }
        }
    }

    /**
     * Looks up the DATA column of the picked content Uri through a CursorLoader, running the query
     * synchronously on the calling thread, and returns the first row's file path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The background thread only checks and logs whether the file exists; it posts the path either
     * way, so a missing file is reported later by executeUpload.
     */
    private void uploadImage2(final String path) {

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
                // what must equal the handler's case value, and obj carries the path back to the
                // main thread.
                Message message = new Message();
                message.what = 0xaaaaaaaa;
                message.obj = path;
                handler.sendMessage(message);
            }
        }.start();

    }


    /**
     * updatePic is raised before the upload starts, so the submit click refuses from this moment
     * until a success reply clears it. The same map is added to datas and handed to executeUpload,
     * which lets its callbacks change the tile shown in the grid.
     */
    public void photoPath(String path) {
        updatePic = "true";
        HashMap hm = new HashMap<String, String>();
        hm.put("path", path);
        hm.put("isUpload", "未上传");
        datas.add(hm);
        nNumberedAdapter.notifyDataSetChanged();
        //执行上传
        executeUpload(path, hm);
    }


    /**
     * Takes the grid entry as item and rewrites its isUpload label from each callback, then
     * redraws the adapter. A missing file returns before any request, leaving the label unchanged.
     */
    public void executeUpload(String path, final HashMap<String, String> item) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the number check and the submission, this POST carries only the file part, with
        // no app_data, checksum or AppKey.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "uploadPic", RequestMethod.POST);
        MLog.i("filePath", path);
        BasicBinary binary = new FileBinary(new File(path));
        // Upload listener 0 reports the bytes sent, while the response listener below reports the
        // server's verdict; both write the same "isUpload" key.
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
                // Sending 100% of the bytes is shown as 99% because the file is not accepted until
                // the server reply arrives and sets "true".
                if (progress == 100) {
                    MLog.i("zhw", "=br.readLine()=--------文件上传完成-----------" + progress);
                    item.put("isUpload", "进度:" + 99 + "%");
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
            public void onError(int what, Exception exception) {

                MLog.i(R.string.upload_error);
            }
        });
        request.add("file", binary);
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                item.put("isUpload", "进度:0 %");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("photoFile", "---onStart---");

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject job = new JSONObject(response.get());
                    MLog.i("zhw", job.get("code").toString());
                    String code = job.get("code").toString();
                    String msg = job.get("message").toString();
                    // Only a 200 reply adds the returned url and photo to datasUrl, which is what
                    // the submit click serializes into picture.
                    if ("200".equals(code)) {
                        HashMap hmUrl = new HashMap<String, String>();
                        hmUrl.put("url", job.get("url").toString());
                        hmUrl.put("photo", job.get("photo").toString());
                        datasUrl.add(hmUrl);
                        item.put("isUpload", "true");
                        nNumberedAdapter.notifyDataSetChanged();
                        Util.showToast(AddMDGLActivity.this, msg);
                        // updatePic is cleared only when the adapter's hasPendingUpload check
                        // finds no entry in datas still in flight, so one finished upload cannot
                        // unblock the submit while another is running.
                        if (!NumberedAdapter.hasPendingUpload(datas)) {
                            updatePic = "";
                        }
                    } else {
                        Util.showToast(AddMDGLActivity.this, msg);
                        if ("306".equals(code)) {
                        }
                        // A non-200 code leaves datasUrl and updatePic untouched and marks the
                        // tile as failed, and tapping it again re-sends the file through
                        // onItemClick.
                        item.put("isUpload", "上传失败");
                        nNumberedAdapter.notifyDataSetChanged();
                    }
                    MLog.i("zhw", msg);
                } catch (Exception ex) {
                    item.put("isUpload", "上传失败");
                    nNumberedAdapter.notifyDataSetChanged();
                }

            }

            // A transport failure marks the tile failed and shows the exception message in a
            // dialog whose button only closes it.
            @Override
            public void onFailed(int what, Response<String> response) {
                item.put("isUpload", "上传失败");
                nNumberedAdapter.notifyDataSetChanged();
                AlertDialog.Builder dialog = new AlertDialog.Builder(AddMDGLActivity.this);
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
                MLog.i("fileUploadingTask", "---onFinish---");
            }
        });
    }


    /**
     * 提交货单数据
     */
    private void taskhandleTask() {
        //请求时间
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // company_code is null when no login row was found in onCreate, and the map is converted
        // by ConvertJson as it is.
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("number", number);
        mapData.put("express", express);
        mapData.put("company_code", company_code);
        mapData.put("expressid", expressid);
        mapData.put("picture", picture);
        // A role_area of "0" is sent as an empty area, and any other value is sent as it is.
        if ("0".equals(role_area)) {
            mapData.put("area", "");
        } else {
            mapData.put("area", role_area);
        }
        mapData.put("city", role_city);
        mapData.put("submit_place", submit_place);
        mapData.put("province", role_province);
        mapData.put("task_person", id);
        mapData.put("imei", Utils.getDeviceId(AddMDGLActivity.this));
        mapData.put("version", Utils.getVersionNo(AddMDGLActivity.this));
        mapData.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(mapData);
        //请求链接
        String url = AppConfig.getInstance().getMarketUrl() + "add_doubt_express_m";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Signed the same way as check_number_issetTask: SHA-1 of the app secret, the MD5 of
        // app_data and this request's seconds value.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext ctx = SSLContextUtil.getSSLContext();
        if (ctx != null) {
            request.setSSLSocketFactory(ctx.getSocketFactory()); //设置添加证书的方式。
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            /** 请求开始. */
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    //获取参数JSON对象
                    JSONObject job2 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", job2.toString());
                    String code = job2.get("code").toString();
                    String msg = job2.get("message").toString();
                    // The success branch reads data.id before building the dialog, so a 200 reply
                    // without it ends in the parse-error toast and no dialog.
                    if ("200".equals(code)) {
                        JSONObject data = job2.getJSONObject("data");
                        final String id = data.get("id").toString();

                        // The prompt cannot be dismissed by touching outside it, so the user has
                        // to pick one of the two buttons, and both of them reset the form.
                        dialogBuilder = NiftyDialogBuilder.getInstance(AddMDGLActivity.this);
                        dialogBuilder.withTitle(msg)
                                .withMessage("是否补充卷烟及面单信息")
                                .withIcon(getResources().getDrawable(R.drawable.logo1))
                                .isCancelableOnTouchOutside(false)
                                .withDuration(600)
                                .withEffect(Effectstype.Slidetop)
                                .withButton1Text("是")
                                .withButton2Text("否")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The follow-up record stores the new doubt id, with
                                        // expressid as danhao and express as wuliu, replacing any
                                        // earlier record.
                                        msgShiChangCanShuDao.deleteAll();
                                        msgShiChangCanShu = new MsgShiChangCanShu();
                                        msgShiChangCanShu.setDoubt_id(id);
                                        msgShiChangCanShu.setDanhao(expressid);
                                        msgShiChangCanShu.setWuliu(express);
                                        msgShiChangCanShu.setTime(textInputLayoutShijian.getText().toString());
                                        msgShiChangCanShuDao.insert(msgShiChangCanShu);

                                        // The next screen gets the typed number and an empty
                                        // status, unlike the update path in the submit click,
                                        // which passes "update".
                                        Intent intent = new Intent(AddMDGLActivity.this, AddMianDanGuanLiActivity.class);
                                        intent.putExtra("rawResult", number);
                                        intent.putExtra("status", "");
                                        startActivity(intent);

                                        Toast.makeText(v.getContext(), "是", Toast.LENGTH_SHORT).show();
                                        // Both buttons clear the number, the company and both
                                        // photo lists, so the next entry starts without old
                                        // photos.
                                        textInputLayoutGongsi.setText("");
                                        express = "";
                                        expressid = "";
                                        textInputLayoutCustName.setText("");
                                        picture = "";
                                        datas.clear();
                                        datasUrl.clear();
                                        nNumberedAdapter.notifyDataSetChanged();
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), "否", Toast.LENGTH_SHORT).show();
                                        // The second button clears the same fields without writing
                                        // a record or opening a screen, leaving this screen ready
                                        // for a new entry.
                                        textInputLayoutGongsi.setText("");
                                        express = "";
                                        expressid = "";
                                        textInputLayoutCustName.setText("");
                                        picture = "";
                                        datas.clear();
                                        datasUrl.clear();
                                        nNumberedAdapter.notifyDataSetChanged();
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();


                        Util.showToast(AddMDGLActivity.this, msg);
                    } else {
                        Util.showToast(AddMDGLActivity.this, msg);
                        // 306 on submission drops the stored logins and returns to the login
                        // screen, as in the number check.
                        if ("306".equals(code)) {
                            //数据退出跳转
                            loginDao.deleteAll();
                            Intent intent = new Intent(AddMDGLActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddMDGLActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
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
     * Checks the exception against the types in order, and the first match picks the toast.
     * ProtocolException is java.net's; anything unmatched is logged together with the caller's
     * label before a generic toast is shown.
     */
    public void exceptionMsg(Exception exception, String url) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + url);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Recreated on every onStart and released in onStop, so each visible period of the screen has
     * its own location client.
     */
    private LocationService locationService;

    /**
     * Registering mListener before start makes sure the first fix reaches submit_place.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 百度定位
        // -----------location config ------------
        locationService = new LocationService(this);
        // 注册监听
        locationService.registerListener(mListener);
        // The "from" extra picks the option set: a missing extra counts as 0 and uses the default
        // client option, 1 uses getOption, and any other value sets no option before start.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {

            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
        // -----------location config ------------
    }

    @Override
    protected void onStop() {
        // Unregisters mListener and stops the service built in the matching onStart, so no fix
        // updates submit_place while the screen is stopped.
        locationService.unregisterListener(mListener); // 注销掉监听
        locationService.stop(); // 停止定位服务
        super.onStop();
    }


    /**
     * The only writer of submit_place, which the submission sends as the place of record.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes, server-error fixes and fixes without an address are ignored, so
            // submit_place keeps its last value.
            if (null != location && location.getLocType() != BDLocation.TypeServerError && location.getAddrStr() != null) {
                //如获取失败，通过百度错误代码表查询相关错误答案
                StringBuffer sb = new StringBuffer(256);
                sb.append("").append(location.getLatitude()).append(location.getLongitude()).append(location.getAddrStr());
                MLog.i("location", sb.toString());

                // The stored place is the address with every occurrence of "中国" removed; latitude
                // and longitude only go to the log.
                submit_place = location.getAddrStr().replace("中国", "");
            }
        }

    };

    /**
     * The action-bar Up arrow, enabled in onCreate, closes the screen; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending requests are cancelled and the queue is stopped when the user backs out, so no reply
     * arrives after the screen is gone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

    /**
     * 初始化二维码扫描控件,需要配置的属性如下
     */
    private void initScannerParams() {
        // Builds the scanner settings once during onCreate, and danhaoClicked reuses them for
        // every scan; the text options set the prompt, title and colours of the scan screen.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示独立flash按钮(如果在扫描框中）
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮（如果是扫描二维码）
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();

    }
}
