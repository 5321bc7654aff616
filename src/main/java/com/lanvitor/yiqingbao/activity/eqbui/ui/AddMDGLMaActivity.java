/*
 * Collects a report on a suspect parcel and sends it to the market server. The report holds the
 * tracking number passed in or scanned, a logistics company picked on another screen, an
 * inspection address filled from location updates, a content text and one or more photos. Each
 * photo is compressed when large and uploaded on its own as soon as it is added: datas drives the
 * thumbnail grid and upload status, while datasUrl collects the server's url/photo pairs. The
 * submit button sends a checksummed GET request only after at least one upload has succeeded and
 * updatePic is empty. On success, result decides whether the form is simply cleared or a dialog
 * offers to continue to AddMianDanGuanLiActivity with the new record id stored locally.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements MyItemClickListener so the photo grid's adapter reports taps back through
 * onItemClick, which either re-uploads a photo or opens the picker dialog.
 */
public class AddMDGLMaActivity extends AppCompatActivity implements MyItemClickListener {

    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;

    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;

    @BindView(R.id.text_chahuodidian)
    EditText textChahuodidian;

    @BindView(R.id.text_baoguoneirong)
    EditText textBaoguoneirong;

    private Dialog dialog;
    @BindView(R.id.iv_wuliugongsi)
    ImageView ivWuliugongsi;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;

    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.text_input_layout_cust_name)
    EditText textInputLayoutCustName;
    @BindView(R.id.text_input_layout_shifou)
    CheckBox textInputLayoutShifou;
    @BindView(R.id.shibaoguo)
    LinearLayout shibaoguo;
    @BindView(R.id.btn_wuliudanhao)
    Button btnWuliudanhao;
    @BindView(R.id.btn_photoupload)
    Button btnPhotoupload;

    @BindView(R.id.btn_fab)
    Button btnFab;

    private LocationService locationService;


    private NumberedAdapter nNumberedAdapter;
    private RecyclerView recyclerView;


    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    /**
     * Looked up with the same id that ButterKnife binds to buttonTijiao; this reference is the one
     * that carries the submit listener.
     */
    private Button button_bucubtijiao; //提交任务

    private  LoginDao loginDao;
    /**
     * One map per photo in the grid, keyed "path" and "isUpload". The list is handed to the
     * adapter once in onCreate and afterwards only changed in place (add, clear), never replaced,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<HashMap<String, String>> datas;

    private MsgShiChangCanShu msgShiChangCanShu;


    private CustomDatePicker customDatePicker;
    /**
     * Sent as the report's "result" field. The checkbox listener sets "0" while the box is checked
     * and "1" after it is unchecked. After a successful submit, "1" clears the form, while any
     * other value opens the follow-up dialog.
     */
    private String result  = "0";
    private String check_address  = "";
    private String content = "";
    /**
     * Set only by the location callback, so it is still "" if no usable address arrived before the
     * user submits.
     */
    private String submit_place = "";
    private String express = "";
    private String expressid = "";
    private String number = "";
    private String task_person = "";
    private DaoSession daoSession;
    private String code = "";

    /**
     * Request codes checked in onActivityResult; codes 13 and 15 are handled there as literals,
     * and 15 is the one used for the company picker.
     */
    private final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Camera shots are written here; onCreate creates the directory if it is missing before any
     * photo is taken.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/photo/";
    private final String PHOTO_FILE_NAME = "photo.jpg";
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * session, the region fields and id are copied from the first stored Login row in onCreate and
     * sent with every report.
     */
    private String session = "";
    private String role_province = "";
    private String role_city = "";
    private String role_area = "";
    private String id = "";
    private String picture = "";
    private String rawResult = "";

    private File dir = new File(IMAGE_DIR);
    /**
     * Compared with "" using equals, so any non-empty value blocks the submit button.
     */
    private String updatePic = "";
    private Voice voice;
    private QrConfig qrConfig;
    private String company_code;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    /**
     * Shared by photo uploads and the report request; onDestroy cancels and stops it.
     */
    public RequestQueue requestQueue;
    private NiftyDialogBuilder dialogBuilder;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mdgl);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(!dir.exists()){
            dir.mkdirs();
        }

        ButterKnife.bind(this);

        // Precondition: the launching Intent must carry a "rawResult" extra. Without it,
        // getStringExtra returns null and the toString call throws before the screen is set up.
        rawResult = getIntent().getStringExtra("rawResult").toString().trim();
        textInputLayoutCustName.setText(rawResult);

        requestQueue = NoHttp.newRequestQueue(1);
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used. With no rows, session, id and the region fields keep
        // their "" defaults, company_code stays null, and they are sent that way.
        zm_userList = loginDao.queryBuilder().list();

        shibaoguo.setVisibility(View.GONE);
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            id = zm_userList.get(0).getId();
            AppConfig.getInstance();
            // role is written as a static on AppConfig, so any code that reads AppConfig.role sees
            // the logged-in user's role from here on.
            AppConfig.role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            company_code = zm_userList.get(0).getCompany_code();
        }


        // Every time the screen is created, the "miandan" preferences are wiped; commit writes the
        // empty state synchronously before the rest of setup runs.
        sharedPreferences = getSharedPreferences("miandan",this.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        // The listener runs only on a change of state. Until the box is toggled, result keeps its
        // initial "0" and the section stays hidden.
        textInputLayoutShifou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b){
                    result = "1";
                    shibaoguo.setVisibility(View.VISIBLE);
                }else{
                    result = "0";
                    shibaoguo.setVisibility(View.GONE);
                }
            }
        });

        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();

        datas = new ArrayList<>();



        voice = new Voice(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        // Thumbnails are laid out three per row; the adapter receives this activity's name as a
        // tag.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        nNumberedAdapter = new NumberedAdapter(datas, this, "AddMDGLMaActivity");
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);

        button_bucubtijiao = (Button)findViewById(R.id.button_tijiao);
        button_bucubtijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The regex "\\\\" matches a single backslash, so every backslash in the
                // serialised list is removed; for example the text a\/b becomes a/b.
                picture = ConvertJson.list2json(datasUrl).replaceAll("\\\\", "");
                // Each field is read when the button is pressed, so edits made after scanning or
                // locating are the ones that are sent.
                number = textInputLayoutCustName.getText().toString().trim();
                content = textBaoguoneirong.getText().toString().trim();
                check_address = textChahuodidian.getText().toString().trim();
                MLog.i("picture",picture+"---"+submit_place);

                // Submitting needs at least one accepted photo and no upload in flight. updatePic
                // is set to "true" when a photo is added or starts uploading, and cleared only by
                // a response with code 200 that leaves no other photo in flight.
                if(datasUrl.size() > 0 && "".equals(updatePic)){


                    taskhandleTask();
                }else{
                    Toast.makeText(AddMDGLMaActivity.this,"无图片或照片正在上传中",Toast.LENGTH_LONG).show();
                }



            }
        });

        initDatePicker();

        initScannerParams();

    }

    /**
     * Restarts location updates so the inspection address is refreshed. locationService is created
     * in onStart, which runs before the view can be tapped.
     */
    @OnClick(R.id.iv_wuliudanhao)
    void addSpecialPageClicked(View v) {
        if (v.getId()==R.id.iv_wuliudanhao){
            locationService.start();
        }

    }

    /**
     * Opens voice input that writes into the content field.
     */
    @OnClick(2131296525)
    void editViewsClicked(View v) {

        voice._openVoice(textBaoguoneirong);


    }

    @OnClick(R.id.text_input_layout_shijian)
    void timeClicked(View v) {
        // The displayed text is passed to the picker as its starting value.
        customDatePicker.show(textInputLayoutShijian.getText().toString());

    }

    @OnClick({R.id.text_input_layout_gongsi, R.id.iv_wuliugongsi})
    void gongsiClicked(View v) {

        // The chosen company comes back through onActivityResult under request code 15.
        startActivityForResult(new Intent(AddMDGLMaActivity.this,
                WuLiuXuanZeActivity.class), 15);


    }

    @OnClick(R.id.btn_wuliudanhao)
    void danhaoClicked(View v) {


        // Uses the barcode settings built in initScannerParams; the trimmed scan result replaces
        // whatever tracking number was in the field.
        QrManager.getInstance()
                .init(qrConfig) //传入二维码配置信息
                .startScan(this, new QrManager.OnScanResultCallback() {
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


    /**
     * The field starts at the current minute, which is also the latest time the picker accepts.
     * For example, if the screen opens at 14:05, 14:06 cannot be picked. The chosen time stays
     * only in the text view and is read when the follow-up record is stored.
     */
    private void initDatePicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        textInputLayoutShijian.setText(now);

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textInputLayoutShijian.setText(time);
            }
        }, "2010-01-01 00:00", now);

        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

    }



    @Override
    public void onItemClick(View itemView, int position) {
        // A tap on an existing photo uploads its path again into the same map, so a failed photo
        // can be retried. Positions at or beyond datas.size() open the add-photo dialog instead.
        if (datas != null && position < datas.size()) {


            executeUpload(datas.get(position).get("path").toString().trim(), datas.get(position));

        } else {

            showdialog();

        }

    }


    /**
     * Builds a new bottom-anchored dialog on each call and keeps it in the dialog field; each
     * option dismisses the dialog before it starts the camera or gallery Intent.
     */
    public void showdialog(){

        //2.创建Dialog布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_picture,null);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        //4.创建Dialog
        dialog = new Dialog(this,R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        //获取屏幕宽度
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wmLayoutParams = dialog.getWindow().getAttributes();
        // Width is set to the full display width so the sheet spans the screen.
        wmLayoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(wmLayoutParams);

        dialog.show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dialog.dismiss();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //拍照
                camera();
            }
        });

        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //从相册中选择
                gallery();
            }
        });
    }



    private File tempFile;
    private String url = "";
    private String photo = "";
    public void camera() {

        if (hasSdcard()) {


            // A random UUID prefix gives each shot a fresh file name in IMAGE_DIR, so earlier
            // photos are not overwritten.
            tempFile = new File(dir, UUID.randomUUID().toString() + "_" + PHOTO_FILE_NAME);

            // FileProvider requires this authority to match the provider the app declares under
            // its package name plus ".provider"; the camera app writes the image through the
            // returned content URI.
            Uri uriForFile = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider", tempFile);

            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);

            //告诉intent我是需要一个图片
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // tempFile holds only the latest shot, and onActivityResult compresses whatever file
            // it points to when the camera returns.
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }

    }



    // 判断sdcard是否被挂载
    public boolean hasSdcard() {
        // Photos are saved to external storage, so the camera and its result handling need the
        // volume to be mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }



    // 从相册中获取图片
    public void gallery() {
        // The picked image's content URI comes back under PHOTO_REQUEST_GALLERY and is turned into
        // a file path by getRealPathFromURI.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 直接调用系统图库选取图片的activity
        startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY); // 用户点击了从相册中获取，跳转到相册，此处为直接跳转系统相册选择
    }


    /**
     * One url/photo pair for each response with code 200, in the order the responses arrive. The
     * submit button serialises this list into picture, and a successful report clears it.
     */
    private List<HashMap<String, String>> datasUrl = new ArrayList<>();
    private File compressedImage;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code, so cancelling the
        // camera, gallery or picker leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // 从相册返回的数据
                final Uri uri = data.getData();
                try {
                    // 得到图片的全路径
                    MLog.i("FileSizeUtil", getRealPathFromURI(uri));
                    MLog.i("FileSizeUtil", "" + FileSizeUtil.getFileOrFilesSize(getRealPathFromURI(uri).toString(), 3));


                    // FileSizeUtil is called with unit argument 3. When the value it reports is
                    // below 1, the original file is used as is. Otherwise a compressed copy of at
                    // most 640x480, JPEG quality 75, is written to the public Pictures directory
                    // and that copy's path is used.
                    if(FileSizeUtil.getFileOrFilesSize(getRealPathFromURI(uri).toString(), 3) < 1){
                        photoPath(getRealPathFromURI(uri));
                    }else{

                        photoPath(new Compressor(this)
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                .compressToFile(new File(getRealPathFromURI(uri))).getPath());
                    }


                } catch (Exception e) {
                    // Any exception here, such as a path that cannot be resolved or a failed
                    // compression, is only printed, and no photo is added.
                    e.printStackTrace();
                }


            } else if (requestCode == PHOTO_REQUEST_CAREMA) {
                if (resultCode != RESULT_CANCELED) {


                    if (hasSdcard()) {

                        if (tempFile != null) {
                            try {
                                // Camera shots are always compressed with the same limits as large
                                // gallery images, and the copy goes to the public Pictures
                                // directory while tempFile stays in IMAGE_DIR.
                                compressedImage = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                        .compressToFile(tempFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On a compression failure the message is shown and no photo is
                                // added for this shot.
                                showError(e.getMessage());
                                return;
                            }


                            // The path is passed through a background thread and back to the main
                            // thread by handler, where photoPath adds it to the grid.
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
            }else if (requestCode == 13) {
                // Request code 13 replaces the tracking number with the returned "result" extra.
                textInputLayoutCustName.setText(data.getStringExtra("result").toString().trim());
            } else if (requestCode == 15) {

                // Applied only when the picker's "rawResult" extra is non-empty. The company name,
                // its code and its id are then taken together, so an empty reply keeps the
                // previous selection.
                if(!("").equals(data.getStringExtra("rawResult").toString().trim())){
                    textInputLayoutGongsi.setText(data.getStringExtra("express").toString().trim());
                    express = data.getStringExtra("express").toString().trim();
                    code = data.getStringExtra("code").toString().trim();
                    expressid = data.getStringExtra("expressid").toString().trim();
                }


            }

        }
    }

    /**
     * 将从相册得到的图片的URI转转为path格式
     *
     * @param contentUri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        // loadInBackground runs the query directly on the calling thread, here the main thread.
        // The path comes from the DATA column of the first row.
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

    private void compressWithLs(final List<String> photos) {
        Luban.with(this)
                .load(photos)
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
     * Created without an explicit Looper, so it binds to the thread that builds the activity, the
     * main thread. That lets photoPath update the adapter safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what value must equal the one set in uploadImage2, or the path is dropped.
            if (msg.what == 0xaaaaaaaa) {
                photoPath(msg.obj.toString());
            }
        }

    };
    /**
     * 展示结果
     *
     * @param photos
     * @param file
     */
    private void showResult(List<String> photos, File file) {

        updatePic = "true";

        HashMap<String, String> item = new HashMap<>();
        item.put("path", file.getAbsolutePath());
        item.put("isUpload", "未上传");

        datas.add(item);

        executeUpload(file.getAbsolutePath(), item);

        nNumberedAdapter.notifyDataSetChanged();


    }

    /**
     * Checks whether the compressed file exists and logs the result, then posts the path to
     * handler; the check does not stop the post.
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


                Message msg = new Message();
                msg.what = 0xaaaaaaaa;
                msg.obj = path;
                handler.sendMessage(msg);
            }

        }.start();

    }

    /**
     * Adds the photo to the grid with its initial status, then starts the upload. The same map
     * object goes to executeUpload, so the callbacks update this grid entry.
     */
    public  void photoPath(String photo){



        updatePic = "true";
        HashMap<String, String> item = new HashMap<>();
        item.put("path", photo);
        item.put("isUpload", "未上传");

        datas.add(item);
        nNumberedAdapter.notifyDataSetChanged();

        executeUpload(photo, item);
    }


    /**
     * Uploads one file and records the result on its grid entry: "upload" while sending, "true" on
     * code 200, and the failure label on any other code or a failed request.
     */
    public void executeUpload(final String filePath, final HashMap<String, String> item) {
        AppConfig.getInstance();
        // The image is sent as the multipart field "file" of a POST request to the market server's
        // uploadPic endpoint.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "uploadPic", RequestMethod.POST);
        MLog.i("filePath", filePath);

        BasicBinary binary = new FileBinary(new File(filePath));
        binary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                item.put("isUpload", "upload");
                nNumberedAdapter.notifyDataSetChanged();
                // Setting the flag again here covers retries started from onItemClick, which skip
                // photoPath.
                updatePic = "true";
                MLog.i(R.string.upload_start);
            }

            @Override
            public void onCancel(int what) {
                MLog.i(R.string.upload_cancel);
            }

            @Override
            public void onProgress(int what, int progress) {
                item.put("isUpload", "upload");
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
        // All uploads share the cancel sign "image".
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
                    JSONObject jsonObject = new JSONObject(response.get());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code 200 adds the returned "url" and "photo" values to datasUrl; any
                    // other code marks the entry as failed and leaves updatePic as it was.
                    if("200".equals(code)){

                        HashMap<String, String> mapUrl = new HashMap<String, String>();
                        mapUrl.put("url",jsonObject.get("url").toString());
                        mapUrl.put("photo",jsonObject.get("photo").toString());
                        datasUrl.add(mapUrl);

                        item.put("isUpload", "true");
                        nNumberedAdapter.notifyDataSetChanged();
                        Util.showToast(AddMDGLMaActivity.this,message);
                        // Clearing updatePic here allows the submit button to proceed once no
                        // other photo is still waiting or uploading.
                        if (!NumberedAdapter.hasPendingUpload(datas)) {
                            updatePic = "";
                        }
                    }else {
                        Util.showToast(AddMDGLMaActivity.this,message);
                        if("306".equals(code)){
                        }
                        item.put("isUpload", "上传失败");
                        nNumberedAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {

                }

                MLog.i("photoFile","----" +url+"----" + photo);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a transport failure the entry is marked failed and a dialog shows the
                // exception message. updatePic stays set, so submitting remains blocked until a
                // later upload returns 200 with none pending.
                item.put("isUpload", "上传失败");
                nNumberedAdapter.notifyDataSetChanged();
                AlertDialog.Builder dialog = new AlertDialog.Builder(AddMDGLMaActivity.this);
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
     * 提交数据
     */
    private void taskhandleTask() {


        // Epoch seconds as text; 1700000000123 ms becomes "1700000000". The same string is sent as
        // check_app_time and is part of the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("number", number);
        map.put("express", express);//物流公司
        map.put("expressid", expressid);//物流公司id
        map.put("picture", picture);//图片
        map.put("area", role_area);//地区
        map.put("city", role_city);//市
        map.put("company_code", company_code);
        map.put("content", content);//物流内容
        map.put("submit_place", submit_place);//提交任务位置
        map.put("province", role_province);//省
        map.put("result", result);
        map.put("check_address", check_address);//核查地址
        // task_person is filled from the logged-in user's id.
        map.put("task_person", id);//当前用户id
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        // The whole report is sent as one JSON string in the app_data parameter of a GET request.
        String json = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "add_doubt_express_m";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // checksum = SHA-1 of app secret + MD5(json) + time, so it covers both the payload and the
        // timestamp sent with it.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(json.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();

        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the library default is used.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is shown once the request starts and is cancelled on every
                // success, error-code, parse-failure and failure path below.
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


                        // The new record's id is read from data and used by the follow-up dialog's
                        // yes button.
                        JSONObject mObject = jsonObject.getJSONObject("data");
                        String id = mObject.get("id").toString();

                        // When result is "1", all four text fields, picture and both lists are
                        // cleared with no dialog shown. express, expressid and code keep their
                        // values.
                        if("1".equals(result)){

                            textInputLayoutGongsi.setText("");
                            textInputLayoutCustName.setText("");
                            textChahuodidian.setText("");
                            textBaoguoneirong.setText("");
                            picture = "";
                            datas.clear();
                            datasUrl.clear();
                            nNumberedAdapter.notifyDataSetChanged();
                        }else{

                            dialogBuilder = NiftyDialogBuilder.getInstance(AddMDGLMaActivity.this);
                            dialogBuilder.withTitle(message)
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


                                            // deleteAll before insert leaves exactly one
                                            // MsgShiChangCanShu row, holding this report's id,
                                            // company, company id and the chosen time, for the
                                            // next screen to read.
                                            msgShiChangCanShuDao.deleteAll();
                                            msgShiChangCanShu = new MsgShiChangCanShu();
                                            msgShiChangCanShu.setDoubt_id(id);
                                            msgShiChangCanShu.setDanhao(expressid);
                                            msgShiChangCanShu.setWuliu(express);
                                            msgShiChangCanShu.setTime(textInputLayoutShijian.getText().toString());//时间
                                            msgShiChangCanShuDao.insert(msgShiChangCanShu);


                                            Intent intent = new Intent(AddMDGLMaActivity.this, AddMianDanGuanLiActivity.class);
                                            // The tracking number that was just submitted is
                                            // passed on as rawResult, with an empty status.
                                            intent.putExtra("rawResult", number);
                                            intent.putExtra("status", "");
                                            startActivity(intent);

                                            Toast.makeText(v.getContext(), "是", Toast.LENGTH_SHORT).show();


                                            // Both buttons clear the company text, the number
                                            // field, picture and the two lists. The inspection
                                            // address and content text stay, as do express,
                                            // expressid and code.
                                            textInputLayoutGongsi.setText("");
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


                                            textInputLayoutGongsi.setText("");
                                            textInputLayoutCustName.setText("");
                                            picture = "";
                                            datas.clear();
                                            datasUrl.clear();
                                            nNumberedAdapter.notifyDataSetChanged();
                                            dialogBuilder.dismiss();
                                        }
                                    })
                                    .show();
                        }


                        Util.showToast(AddMDGLMaActivity.this, message);
                    } else {
                        Util.showToast(AddMDGLMaActivity.this, message);
                        // Code 306 deletes every stored Login, opens LoginActivity and finishes
                        // this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent mIntent = new Intent(AddMDGLMaActivity.this, LoginActivity.class);
                            startActivity(mIntent);
                            finish();

                        }
                    }

                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddMDGLMaActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * Shows one toast for the first exception type that matches; url appears only in the log for
     * the fallback case.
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
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + url);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, simply closes the screen.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request in the shared queue and stops it as the activity goes away.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

    /*****
     *
     * 定位结果回调
     *
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results of type TypeServerError or without an address are ignored and leave the
            // address fields as they were.
            if (null != location && location.getLocType() != BDLocation.TypeServerError && location.getAddrStr() != null) {
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getLatitude());
                sb.append(location.getLongitude());
                sb.append(location.getAddrStr());
                MLog.i("location",sb.toString());

                // Every occurrence of the given substring is removed before the address fills the
                // inspection field and submit_place.
                textChahuodidian.setText(location.getAddrStr().replace("中国",""));
                submit_place = location.getAddrStr().replace("中国","");
            }
        }

    };


    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = new LocationService(this);
        // 获取locationservice实例
        locationService.registerListener(mListener);
        // 注册监听
        int type = getIntent().getIntExtra("from", 0);
        // The "from" extra picks the option set: 0 (also the default when missing) uses the
        // default client option, and 1 uses getOption. Any other value leaves the option as set by
        // the constructor.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }


    @Override
    protected void onStop() {
    locationService.unregisterListener(mListener); //注销掉监听
    locationService.stop(); //停止定位服务
        super.onStop();
    }


    /**
     * 初始化扫描参数
     */
    private void initScannerParams() {
        // Built once in onCreate and reused for every scan started from danhaoClicked.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();

    }
}
