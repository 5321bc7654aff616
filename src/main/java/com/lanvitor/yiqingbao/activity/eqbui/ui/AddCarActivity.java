/*
 * Screen for filing a report: the user attaches photos, picks one of four categories, a time and a
 * number, and sends them with the device's current address to the market server. Photos come from
 * the camera (compressed with Compressor) or the gallery (picked with Matisse, compressed with
 * Luban). Each photo is added to one of two grid lists, chosen by img_data, and is uploaded at
 * once through executeUpload. Each upload that the server accepts adds a url/photo map to
 * datasUrl. The submit button turns datasUrl into the picture string and calls taskhandleTask,
 * which sends a signed request. Session and role fields come from the first stored Login row in
 * onCreate, and LocationService, started in onStart, keeps submit_place current.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AddCarNumberedAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NumberedAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipaiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.pop.Effectstype;
import com.lanvitor.yiqingbao.activity.eqbui.pop.NiftyDialogBuilder;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements MyItemClickListener so that taps on the first photo grid (nNumberedAdapter) arrive at
 * onItemClick below.
 */
public class AddCarActivity extends AppCompatActivity implements MyItemClickListener {
    /**
     * Bottom picker dialog; showdialog replaces it on every call, and its button listeners dismiss
     * whichever instance is current.
     */
    private Dialog dialog;
    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.text_input_layout_cust_name)
    EditText textInputLayoutCustName;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    private CustomDatePicker customDatePicker;
    /**
     * Address from the latest accepted location fix, with "中国" removed; sent as submit_place and
     * stays empty until a fix arrives.
     */
    private String submit_place = "";
    private EditText text_input_location;
    /**
     * express and expressid are filled only from a result with request code 15; otherwise they are
     * sent as empty strings.
     */
    private String express = "";
    private String expressid = "";
    /**
     * Read from textInputLayoutCustName when submit is pressed; a result with request code 13 can
     * also fill that field.
     */
    private String number = "";
    /**
     * Set by tapping a category tile to that tile's areaID, which is its index as text, "0" to
     * "3".
     */
    private String task_person = "";
    private ImageView iv_wuliudanhao;
    private String code = "";
    private LocationService locationService;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private NumberedAdapter nNumberedAdapter2;
    private List<HashMap<String, String>> datas1 = new ArrayList<>();
    private AddCarNumberedAdapter nNumberedAdapter;
    private Button button_bucubtijiao;
    /**
     * 相机请求码
     */
    private final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * 从相册中选择
     */
    private final int PHOTO_REQUEST_GALLERY = 2;
    // 相机拍照得到的图片及压缩后的图片
    private File tempFile, compressedImage;
    /**
     * 存储文件夹得位置
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/photo/";
    /**
     * 图片名称
     */
    private final String PHOTO_FILE_NAME = "photo.jpg";
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private NiftyDialogBuilder dialogBuilder;
    private MsgShiChangCanShu msgShiChangCanShu;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    /**
     * Copied from the first stored Login row; if no row exists they stay empty strings and are
     * still sent that way.
     */
    private String session = "", role_province = "", role_city = "", role_area = "", id = "";
    private zhipaiAdapter adapter;
    /**
     * 图片名路径数组
     */
    private List<HashMap<String, String>> datas;
    /**
     * JSON of datasUrl with every backslash stripped, rebuilt on each submit click.
     */
    private String picture = "";
    /**
     * 图片存储文件夹
     */
    private File dir = new File(IMAGE_DIR);
    /**
     * One NoHttp queue shared by photo uploads and the submission; both use what = 0, and
     * onBackPressed cancels and stops it.
     */
    private RequestQueue requestQueue;

    /**
     * One map per category label in car; a "flag" of "1" marks the single selected tile, "0" the
     * others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private String[] car = {"案件查获", "案件涉嫌", "重大嫌疑", "随手采"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_car);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Created before camera() writes tempFile into dir, since the capture needs an existing
        // folder.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Binds the annotated views after setContentView, so the ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        text_input_location = (EditText) findViewById(R.id.text_input_location);

        iv_wuliudanhao = (ImageView) findViewById(R.id.iv_wuliudanhao);
        // Tapping the icon restarts location. locationService is created in onStart, which runs
        // after onCreate, so it exists by the time a tap can happen.
        iv_wuliudanhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationService.start();
            }
        });

        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
        // Category tiles are laid out in two vertical staggered columns.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: clear every flag, then mark the tapped one. For example,
                // tapping position 2 sets its flag to "1" and task_person to "2".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                task_person = productList.get(position).get("areaID");
                adapter.notifyDataSetChanged();
            }
        };
        // Builds the four category maps; diming holds the label, and areaID, father and id all
        // hold the index.
        for (int i = 0; i < car.length; i++) {
            HashMap<String, String> cbMap = new HashMap<String, String>();
            MLog.i("imgUrl", "----" + i % 2);
            cbMap.put("type", "0");
            cbMap.put("flag", "0");
            cbMap.put("diming", car[i]);
            cbMap.put("areaID", i + "");
            cbMap.put("father", i + "");
            cbMap.put("id", i + "");
            productList.add(cbMap);
        }
        adapter = new zhipaiAdapter(this, productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);

        recyclerView1.addItemDecoration(new MarginDecoration(this));

        //网络请求队列【初始化】
        requestQueue = NoHttp.newRequestQueue(20);
        //网络请求进度条
        dialogLoading = new HkDialogLoading(AddCarActivity.this);

        //创建数据库与表
        daoSession = GreenDaoManager.getInstance().getSession();
        //实例化数据操作对象
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            id = zm_userList.get(0).getId();
            AppConfig.getInstance();
            // AppConfig.role is a static field, so setting it here changes the value that other
            // screens read.
            AppConfig.role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
        }
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();

        datas = new ArrayList<>();

        // First photo grid, three columns; its clicks go to this activity's onItemClick.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        nNumberedAdapter = new AddCarNumberedAdapter(datas, this);
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);

        recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        recyclerView2.addItemDecoration(new MarginDecoration(this));
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        nNumberedAdapter2 = new NumberedAdapter(datas1, this, "AddCarActivity");
        recyclerView2.setAdapter(nNumberedAdapter2);
        // Second grid: only positions that have no entry in datas1 open the picker, with img_data
        // set to "false" so the new photo lands in datas1.
        nNumberedAdapter2.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (datas1 == null || position >= datas1.size()) {
                    img_data = "false";
                    showdialog();
                }
            }
        });

        button_bucubtijiao = (Button) findViewById(R.id.button_tijiao);
        button_bucubtijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picture is datasUrl as JSON with all backslashes removed, so an escaped "\/" in
                // a URL becomes "/".
                picture = ConvertJson.list2json(datasUrl).replaceAll("\\\\", "");
                number = textInputLayoutCustName.getText().toString().trim();
                MLog.i("picture", picture + "---" + submit_place);
                // datasUrl grows only when an upload returns code 200, so submitting needs at
                // least one photo the server has accepted.
                if (datasUrl.size() <= 0) {
                    Toast.makeText(AddCarActivity.this, "必须添加图片", Toast.LENGTH_LONG).show();
                } else {
                    taskhandleTask();
                }
            }
        });

        initDatePicker();
    }

    @OnClick(R.id.text_input_layout_shijian)
    void timeClicked(View view) {
        // The field's current text is passed as the picker's starting value.
        customDatePicker.show(textInputLayoutShijian.getText().toString());
    }

    /**
     * Opens the picker without touching img_data, so the photo goes to whichever list was chosen
     * last.
     */
    @OnClick(2131296561)
    void photouploadClicked(View view) {
        showdialog();
    }

    private void initDatePicker() {
        // Current time as yyyy-MM-dd HH:mm; it becomes the field's initial text and is also given
        // to the picker after the fixed "2010-01-01 00:00".
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        textInputLayoutShijian.setText(now);

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textInputLayoutShijian.setText(time);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }


    @Override
    public void onItemClick(View view, int position) {
        // A tap on an existing photo only shows a toast. A tap past the end routes the next photo
        // to datas and opens the picker.
        if (datas != null && position < datas.size()) {
            Toast.makeText(AddCarActivity.this, "----1-----", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AddCarActivity.this, "----2-----", Toast.LENGTH_SHORT).show();
            img_data = "true";
            showdialog();
        }
    }

    /**
     * Builds a new bottom-aligned dialog on each call and stretches it to the display width.
     */
    public void showdialog() {
        //底部弹出效果
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_add_picture, null);
        TextView camera = (TextView) inflate.findViewById(R.id.tv_camera);
        TextView gallery = (TextView) inflate.findViewById(R.id.tv_gallery);
        TextView cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        dialog = new Dialog(this, R.style.custom_dialog);//第二步
        dialog.setContentView(inflate); //第三步
        dialog.getWindow().setGravity(Gravity.BOTTOM); //第四步
        Display d = getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(lp); //第五步
        dialog.show(); //第七步

        //取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //打开相机
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the camera starts, so it is not left on screen
                // when the result comes back.
                camera();
            }
        });
        //打开图库
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });

    }

    /**
     * 拍照获取图片
     */
    public void camera() {
        // A random UUID prefix gives each shot its own file, so a later shot does not overwrite an
        // earlier one still waiting to upload.
        if (hasSdcard()) {
            tempFile = new File(dir, UUID.randomUUID().toString() + "_" + PHOTO_FILE_NAME);
            //从文件中创建uri
            Uri uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    tempFile);
            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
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
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从相册得到图片
     */
    public void gallery() {
        // Matisse picker limited to one item of any MIME type; the result comes back under
        // PHOTO_REQUEST_GALLERY.
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(300)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera or picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                if (data != null) {
                    // Paths chosen in Matisse go to Luban; each compressed file then reaches
                    // showResult.
                    List<String> photos = Matisse.obtainPathResult(data);
                    compressWithLs(photos);
                }
            }
            if (requestCode == PHOTO_REQUEST_CAREMA) {
                if (resultCode != RESULT_CANCELED) {
                    if (hasSdcard()) {
                        if (tempFile != null) {
                            try {
                                // Shrinks the shot to at most 640x480 WEBP at quality 75, written
                                // to the public Pictures folder. The compressed path, not
                                // tempFile, is what gets uploaded.
                                compressedImage = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                        .setDestinationDirectoryPath(
                                                Environment
                                                        .getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_PICTURES)
                                                        .getAbsolutePath())
                                        .compressToFile(tempFile);
                                uploadImage2(compressedImage.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A compression failure shows its message and adds no entry.
                                showError(e.getMessage());
                            }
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
            } else if (requestCode == 13) {
                textInputLayoutCustName.setText(data.getStringExtra("result").toString().trim());
            } else if (requestCode == 15) {
                // Result 15 changes nothing when "rawResult" is empty; otherwise it fills the
                // company field and the express fields sent on submit.
                if ("".equals(data.getStringExtra("rawResult").toString().trim())) {

                } else {
                    textInputLayoutGongsi.setText(data.getStringExtra("express").toString().trim());
                    express = data.getStringExtra("express").toString().trim();
                    code = data.getStringExtra("code").toString().trim();
                    expressid = data.getStringExtra("expressid").toString().trim();
                }
            }
        }
    }

    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Luban's ignoreBy(100) sets the size below which files are left uncompressed. Output goes to
     * IMAGE_DIR, and onSuccess hands each file to showResult. onError does nothing, so a failed
     * file adds no entry.
     */
    private void compressWithLs(List<String> photos) {
        Luban.with(this).
                load(photos)
                .ignoreBy(100)
                .setTargetDir(IMAGE_DIR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        showResult(photos, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * "true" sends new photos to datas (first grid) and "false" to datas1 (second grid). Each
     * grid's click handler sets it just before opening the picker.
     */
    private String img_data = "true";

    /**
     * Adds a "未上传" entry, refreshes the grid, then starts the upload with the same map so the
     * upload callbacks update the visible entry in place.
     */
    private void showResult(List<String> photos, File file) {
        if ("true".equals(img_data)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("path", file.getAbsolutePath());
            map.put("isUpload", "未上传");
            datas.add(map);
            nNumberedAdapter.notifyDataSetChanged();
            executeUpload(file.getAbsolutePath(), map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("path", file.getAbsolutePath());
            map.put("isUpload", "未上传");
            datas1.add(map);
            nNumberedAdapter2.notifyDataSetChanged();
            executeUpload(file.getAbsolutePath(), map);
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may update adapters.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the message code that uploadImage2 sends is handled; its obj is the file path.
            if (msg.what == 0xaaaaaaaa) {
                photoPath(msg.obj.toString());
            }
        }
    };

    /**
     * The background thread only checks and logs whether the file exists, then posts the path to
     * handler; photoPath therefore runs on the main thread.
     */
    private void uploadImage2(String path) {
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
                Message msg = new Message();
                msg.what = 0xaaaaaaaa;
                msg.obj = path;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Same routing as showResult but starts from a path string; the camera flow comes through
     * here.
     */
    public void photoPath(String path) {
        if ("true".equals(img_data)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("path", path);
            map.put("isUpload", "未上传");
            datas.add(map);
            nNumberedAdapter.notifyDataSetChanged();
            executeUpload(path, map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("path", path);
            map.put("isUpload", "未上传");
            datas1.add(map);
            nNumberedAdapter2.notifyDataSetChanged();
            executeUpload(path, map);
        }
    }

    /**
     * POSTs the file as multipart field "file" to the market URL plus "uploadPic". The item map is
     * updated from the listeners below, and the grids redraw from it.
     */
    private void executeUpload(String filePath, final HashMap<String, String> item) {
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "uploadPic", RequestMethod.POST);

        MLog.i("filePath", filePath);
        BasicBinary fileBinary = new FileBinary(new File(filePath));
        fileBinary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i(R.string.upload_start);
            }

            @Override
            public void onCancel(int what) {
                MLog.i(R.string.upload_cancel);
            }

            @Override
            public void onProgress(int what, int progress) {
                // progress is the percentage NoHttp reports for the body, stored as text, for
                // example "45".
                item.put("isUpload", progress + "");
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
        // The "image" sign lets these uploads be cancelled as a group.
        request.setCancelSign("image");

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Resets the status to "0" when the request starts, before any progress arrives.
                item.put("isUpload", "0");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("fileUploadingTask", "---onStart---");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get());
                    JSONObject nObject = new JSONObject(response.get());
                    MLog.i("photoFile", nObject.toString());
                    // The reply must carry code and message. When code is "200" it must also carry
                    // url and photo, and that pair is the only source of datasUrl.
                    final String code = nObject.get("code").toString();
                    final String message = nObject.get("message").toString();

                    // Any other code shows the server message and marks the entry failed.
                    if ("200".equals(code)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", nObject.get("url").toString());
                        map.put("photo", nObject.get("photo").toString());
                        datasUrl.add(map);
                        item.put("isUpload", "true");
                        nNumberedAdapter.notifyDataSetChanged();
                        Util.showToast(AddCarActivity.this, message);
                    } else {
                        Util.showToast(AddCarActivity.this, message);
                        item.put("isUpload", "上传失败");
                        nNumberedAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                MLog.i("photoFile", "----" + url + "----" + photo);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failure: mark the entry failed and show the exception message in a
                // dialog that only closes.
                item.put("isUpload", "上传失败");
                nNumberedAdapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCarActivity.this);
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
                MLog.i("fileUploadingTask", "---onFinish---");
            }
        });
    }

    /**
     * One url/photo map per accepted upload, in the order the server replies rather than the order
     * photos were picked.
     */
    private List<HashMap<String, String>> datasUrl = new ArrayList<>();
    private String url = "";
    private String photo = "";

    /**
     * Builds the form as JSON and sends it by GET. The request carries app_data, check_app_time in
     * seconds, and checksum = SHA1(app secret + MD5(json) + timestamp), plus AppKey.
     */
    private void taskhandleTask() {
        // Milliseconds divided by 1000 and truncated; for example 1234567 ms becomes "1234".
        long time = System.currentTimeMillis() / 1000;
        String timestamp = time + "";

        Map<String, String> params = new HashMap<String, String>();
        params.put("number", number);
        params.put("express", express);
        params.put("expressid", expressid);
        params.put("picture", picture);
        params.put("area", role_area);
        params.put("city", role_city);
        params.put("submit_place", submit_place);
        params.put("province", role_province);
        // task_person is sent as the logged-in user's id, not the selected category.
        params.put("task_person", id);
        params.put("imei", Utils.getDeviceId(AddCarActivity.this));
        params.put("version", Utils.getVersionNo(AddCarActivity.this));
        params.put("session", session);
        String jsondata = ConvertJson.simpleMapToJsonStr(params);

        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "add_doubt_express_m";
        MLog.i("1111", jsondata.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsondata.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(jsondata.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp uses its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();

        if (null != sslContext) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(socketFactory);
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog stays until a reply is parsed or the request fails; every
                // branch below cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    final String code = jsonObject.get("code").toString();
                    final String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Id of the record the server just created, taken from data.id.
                        final String id = jsonObject.getJSONObject("data").get("id").toString();
                        dialogBuilder = NiftyDialogBuilder.getInstance(AddCarActivity.this);
                        dialogBuilder
                                .withTitle(message)
                                .withMessage("是否继续补充卷烟信息")
                                .withIcon(getResources().getDrawable(R.drawable.logo1))
                                .isCancelableOnTouchOutside(false)
                                .withDuration(600)
                                .withEffect(Effectstype.Slidetop)
                                .withButton1Text("是")

                                .withButton2Text("否")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // deleteAll keeps exactly one MsgShiChangCanShu row. It
                                        // holds this record's id, waybill fields and chosen time,
                                        // and is stored before the next screen opens.
                                        msgShiChangCanShuDao.deleteAll();
                                        msgShiChangCanShu = new MsgShiChangCanShu();
                                        msgShiChangCanShu.setDoubt_id(id);
                                        msgShiChangCanShu.setDanhao(expressid);
                                        msgShiChangCanShu.setWuliu(express);
                                        msgShiChangCanShu.setTime(textInputLayoutShijian.getText().toString());
                                        msgShiChangCanShuDao.insert(msgShiChangCanShu);

                                        Intent intent = new Intent(AddCarActivity.this, AddMianDanGuanLiActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(v.getContext(), "是", Toast.LENGTH_SHORT).show();
                                        // Both buttons clear the company and number fields,
                                        // picture and the first grid, ready for a new report.
                                        textInputLayoutGongsi.setText("");
                                        textInputLayoutCustName.setText("");
                                        //必要数据
                                        picture = "";
                                        datas.clear();
                                        nNumberedAdapter.notifyDataSetChanged();
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(v.getContext(), "否", Toast.LENGTH_SHORT).show();
                                        textInputLayoutGongsi.setText("");
                                        textInputLayoutCustName.setText("");
                                        //必要数据
                                        picture = "";
                                        datas.clear();
                                        nNumberedAdapter.notifyDataSetChanged();
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();
                        Util.showToast(AddCarActivity.this, message);
                    } else {
                        Util.showToast(AddCarActivity.this, message);
                        // Code 306 removes every stored Login row and returns to LoginActivity,
                        // finishing this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AddCarActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg turns the NoHttp error type into a specific toast.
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
     * 异常处理
     *
     * @param exception
     * @param taskName  调用来源标记，仅用于日志
     */
    public void exceptionMsg(Exception exception, String taskName) {
        // Known NoHttp error types get specific messages. Anything else falls through to a generic
        // message and is logged with the caller tag taskName.
        if (exception instanceof NetworkError) {/*联网失败: 没有网络或者网络不可用时 */
            Toast.makeText(AddCarActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/*网络超时*/
            Toast.makeText(AddCarActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(AddCarActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(AddCarActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) { /*缓存找不到*/
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(AddCarActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {/*系统不支持的请求方式*/
            Toast.makeText(AddCarActivity.this, "系统不支持的请求方式", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + taskName);
            Toast.makeText(AddCarActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new LocationService is created and mListener registered on every start. The "from" extra
     * chooses the option: 0 (the default) uses the default client option, 1 uses getOption, and
     * any other value sets none.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = new LocationService(AddCarActivity.this);
        locationService.registerListener(mListener);
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Pairs with onStart: unregister, then stop, so no fixes arrive while the screen is
        // hidden.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Null results, server-error results and results without an address are ignored, so
            // submit_place keeps its last value.
            if (null != location && location.getLocType() != BDLocation.TypeServerError && location.getAddrStr() != null) {
                // The buffer is only used for the log line: latitude, longitude and address joined
                // without separators.
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getLatitude());
                sb.append(location.getLongitude());
                sb.append(location.getAddrStr());
                MLog.i("location", sb.toString());
                // replace removes every occurrence of "中国", so an address that starts with it
                // keeps only the part after.
                submit_place = location.getAddrStr().replace("中国", "");
                text_input_location.setText(submit_place);
            }
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The action bar up arrow closes the screen.
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity. The queue is then cancelled and
        // stopped so that pending upload or submit callbacks do not run against a closed screen.
        requestQueue.cancelAll();// 取消队列中所有的请求。
        requestQueue.stop();// 全部停止。
        finish();
    }
}
