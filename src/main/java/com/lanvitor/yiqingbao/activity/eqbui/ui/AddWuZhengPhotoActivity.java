/*
 * Lets the user fill a two-column grid of photo slots and uploads each photo as soon as it is
 * placed. Depending on the "flag" extra, it then submits the uploaded list with identity and
 * location values from the "wuzheng" preferences, closes, or opens the next screen. Each grid row
 * is a string map (path, isUpload, url, photo, photoflag) in datas, which the upload callbacks
 * edit in place before refreshing the adapter. Camera and gallery results are compressed and
 * passed to photoPath, which picks the slot from picturePosition, set earlier by onItemClick.
 * Uploads and the submit share one single-threaded queue. Rows persist as comma-joined preference
 * strings that onCreate reads back.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.app.Dialog;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Numbered3Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.durban.Durban;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered as the click listener for the submit button and the popup buttons, and as the grid
 * adapter's item listener, so all taps arrive through onClick and onItemClick.
 */
public class AddWuZhengPhotoActivity extends AppCompatActivity implements View.OnClickListener, MyItemClickListener {

    /**
     * Created in onCreate with one worker thread, so uploads and the submit request run one at a
     * time in the order they were added; stopped in onDestroy.
     */
    public RequestQueue requestQueue;
    /**
     * Equals the platform's cancelled result code (0), which onActivityResult treats as "nothing
     * returned" and exits on early.
     */
    public static final int NONE = 0;
    //拍照
    public static final int PHOTOHRAPH = 2;
    //相册选择
    public static final int PHOTOZOOM = 3;
    //图片裁剪
    public static final int PHOTORESOULT = 4;
    /**
     * Request code whose result closes this screen when it carries data, through
     * handleChangeMessage.
     */
    public static final int CHANGEMESSAGE = 5;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Directory below the external storage root where camera shots and cropped images are written;
     * f resolves it and onCreate creates it.
     */
    public static String path = "/eqb/wuzhengphoto/customer/";

    /**
     * Request codes for the dialog's camera and gallery choices; their results are compressed and
     * placed directly, while PHOTOHRAPH and PHOTOZOOM results go to the cropper first.
     */
    private final int PHOTO_REQUEST_CAREMA = 11;
    private final int PHOTO_REQUEST_GALLERY = 22;
    private RecyclerView recyclerView;
    private Numbered3Adapter nNumberedAdapter;
    private HkDialogLoading dialogLoading;
    private Button btn_update;

    /**
     * Local Login rows; onResume takes the session token from the first one.
     */
    private List<Login> zm_userList = new ArrayList();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * File name built by takePicture and selectSystemPicture as a date string, an underscore, the
     * CRC of a random UUID and ".jpg".
     */
    private String path2 = "";

    private View layoutLeft;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private Button btn_quxiao;
    private Button pai_image;
    private Button getImage;

    private File f = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Target file of the capture started by selectSystemPicture; kept in a field because
     * takePictureMethod reads it only when the result arrives.
     */
    private File photoFile;
    private Dialog dialog;
    private File compressedImage;
    /**
     * Camera output file set by camera(); it must still be set when the PHOTO_REQUEST_CAREMA
     * result arrives, otherwise a camera error toast is shown instead of an upload.
     */
    private File tempFile;

    /**
     * JSON array of the uploaded rows' url_head, img_url and type, built on submit and sent as
     * pic_data.
     */
    private String picdata;
    /**
     * Session token sent with the submit; stays null until onResume finds a Login row.
     */
    private String session;
    /**
     * Value of the caller's "flag" extra. It decides the slot count (2 for WuZhengDetailActivity,
     * 4 otherwise), the slot mapping in photoPath and what the submit button does.
     */
    private String flag = "";
    /**
     * Type field sent with each upload; photoPath sets it from the slot just before it calls
     * executeUpload1.
     */
    private String photoflag = "";

    /**
     * Set to "true" by photoPath as soon as a photo is placed. Cleared only when an upload answers
     * with code 200 and no other upload is in flight. While it is not empty, btn_update shows a
     * toast and submits nothing.
     */
    private String updatePic = "";
    /**
     * Number of uploads queued but not yet answered; raised before each request is queued and
     * lowered on success or on failure.
     */
    private int uploadsPending;
    private String handSetInfo;
    /**
     * Index of the last tapped grid item; photoPath uses it to decide where the new photo goes.
     */
    private int picturePosition;
    /**
     * Grid rows shared with the adapter. isUpload is "" for placeholders, "true" once the server
     * accepted the file, or else a progress, not-uploaded or failure text.
     */
    private List<HashMap<String, String>> datas;
    private List<HashMap<String, String>> pic_data = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_add_wu_zheng_photo);
        // Enables the up arrow, which onOptionsItemSelected handles by finishing.
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // 注册
        EventBus.getDefault().register(this);

        // All state this screen reads and writes lives in the private "wuzheng" preferences: the
        // restored photo lists here, and the identity and location fields in the submit.
        sharedPreferences = getSharedPreferences("wuzheng", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Creates the photo directory before any capture or crop writes into it.
        if (!f.exists()) {
            f.mkdirs();
        }

        // Loading dialog, shown only while the final submit request runs.
        dialogLoading = new HkDialogLoading(this);
        // Builds the chooser popup once; popLeft is still null at this point, so the build branch
        // runs.
        popLeft();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();


        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

        datas = new ArrayList();
        // The launching Intent must carry a "flag" extra; its trimmed value selects the slot
        // layout and the submit behaviour.
        flag = getIntent().getStringExtra("flag").toString().trim();

        // Keeps the first three characters of the OS release, e.g. "8.1.0" becomes "8.1" and "10"
        // stays "10", so initBigPictureClickListener can parse it as a float.
        handSetInfo = android.os.Build.VERSION.RELEASE;
        if (handSetInfo.length() > 3) {
            handSetInfo = handSetInfo.substring(0, 3);
        }

        // One empty row object fills every placeholder slot; photoPath and the restore loop
        // replace slots with set rather than editing this map.
        HashMap<String, String> map = new HashMap<>();
        map.put("path", "");
        map.put("isUpload", "");
        map.put("url", "");
        map.put("photo", "");
        map.put("photoflag", "");
        // Two fixed slots (store, bar) for WuZhengDetailActivity and four (store, bar,
        // shelves_after, send_notice) otherwise; datas was just created, so both size checks
        // always pass.
        if ("WuZhengDetailActivity".equals(flag)) {
            if (datas.size() <= 0) {
                datas.add(map);
                datas.add(map);
            }
        } else {
            if (datas.size() <= 0) {
                datas.add(map);
                datas.add(map);
                datas.add(map);
                datas.add(map);
            }
        }


        MLog.i("datas", sharedPreferences.getString("httpUrl", ""));
        // Restores uploads saved on submit or back press. httpUrl is split without a limit, so
        // trailing empty entries are dropped and the loop stops at the last non-empty URL. The
        // other two lists keep every entry, so their indexes line up with it; e.g. "u1,,," yields
        // one URL and restores only slot 0.
        String[] URLS = sharedPreferences.getString("httpUrl", "").split(",");
        String[] PIC = sharedPreferences.getString("httpPhoto", "").split(",", -1);
        String[] flags = sharedPreferences.getString("photoflag", "").split(",", -1);

        // An empty httpUrl means nothing was saved, so only the placeholders are shown.
        if (!"".equals(sharedPreferences.getString("httpUrl", ""))) {
            for (int i = 0; i < URLS.length; i++) {
                HashMap<String, String> map2 = new HashMap<>();
                // Known flags return to their fixed slot and any other flag is appended. path is
                // url plus photo, e.g. url "u1" and photo "a.jpg" give "u1a.jpg". isUpload "true"
                // makes a later tap open the viewer instead of uploading again.
                if ("store".equals(flags[i].toString().trim())) {
                    map2.put("path", URLS[i].toString().trim() + PIC[i].toString().trim());
                    map2.put("isUpload", "true");
                    map2.put("url", URLS[i].toString().trim());
                    map2.put("photo", PIC[i].toString().trim());
                    map2.put("photoflag", flags[i].toString().trim());
                    datas.set(0, map2);
                } else if ("bar".equals(flags[i].toString().trim())) {
                    map2.put("path", URLS[i].toString().trim() + PIC[i].toString().trim());
                    map2.put("isUpload", "true");
                    map2.put("url", URLS[i].toString().trim());
                    map2.put("photo", PIC[i].toString().trim());
                    map2.put("photoflag", flags[i].toString().trim());
                    datas.set(1, map2);
                } else if ("shelves_after".equals(flags[i].toString().trim())) {
                    map2.put("path", URLS[i].toString().trim() + PIC[i].toString().trim());
                    map2.put("isUpload", "true");
                    map2.put("url", URLS[i].toString().trim());
                    map2.put("photo", PIC[i].toString().trim());
                    map2.put("photoflag", flags[i].toString().trim());
                    datas.set(2, map2);
                } else if ("send_notice".equals(flags[i].toString().trim())) {
                    map2.put("path", URLS[i].toString().trim() + PIC[i].toString().trim());
                    map2.put("isUpload", "true");
                    map2.put("url", URLS[i].toString().trim());
                    map2.put("photo", PIC[i].toString().trim());
                    map2.put("photoflag", flags[i].toString().trim());
                    datas.set(3, map2);
                } else {
                    map2.put("path", URLS[i].toString().trim() + PIC[i].toString().trim());
                    map2.put("isUpload", "true");
                    map2.put("url", URLS[i].toString().trim());
                    map2.put("photo", PIC[i].toString().trim());
                    map2.put("photoflag", flags[i].toString().trim());
                    datas.add(map2);
                }
            }
        }

        MLog.i("datas", datas.toString());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);

        // Two columns, so slots 0 and 1 form the first row and slots 2 and 3 the second.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        requestQueue = NoHttp.newRequestQueue(1);


        MLog.i("datas", datas.toString());
        // The adapter holds the same datas list, so edits made by this activity show after
        // notifyDataSetChanged.
        nNumberedAdapter = new Numbered3Adapter(datas, this, flag);
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel eventModel) {
        // Events of type 3 close this screen; MAIN thread mode makes finish run on the UI thread.
        if (3 == eventModel.getType()) {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a session stored while the screen was hidden is picked
        // up; with no Login row the previous value is kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑定
        EventBus.getDefault().unregister(this);
        // Cancels every queued request and stops the queue's worker thread so that neither
        // outlives this screen.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the full-screen chooser popup at the bottom of the photo layout.
            case R.id.fl_layout:
                popLeft.showAtLocation((View) findViewById(R.id.layout_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_update:
                // Joins every row's path with commas, placeholders included, e.g. one filled slot
                // out of four gives "/x.jpg,,,"; it is stored as sdpath by the commit below.
                String pic = "";
                for (int i = 0; i < datas.size(); i++) {
                    if (i == 0) {
                        pic = pic + datas.get(i).get("path").toString().trim();
                    } else {
                        pic = pic + "," + datas.get(i).get("path").toString().trim();
                    }
                }
                editor.putString("sdpath", pic);

                String url_head2 = "";
                String img_url2 = "";
                String urlType2 = "";
                String chamcun = "";
                String feichang = "";
                String shuwei = "";
                MLog.i("datas", datas.toString());

                // Only rows with a server url count here: they set the required-photo markers and
                // are joined into the three preference lists. A comma is placed before every row
                // after index 0, so the three lists stay aligned entry by entry.
                for (int i = 0; i < datas.size(); i++) {
                    if (!"".equals(datas.get(i).get("url").toString().trim())) {
                        if ("store".equals(datas.get(i).get("photoflag").toString().trim())) {
                            chamcun = "jishuqimentou";
                        }
                        if ("bar".equals(datas.get(i).get("photoflag").toString().trim())) {
                            feichang = "jishuqiguitai";
                        }
                        if ("shelves_after".equals(datas.get(i).get("photoflag").toString().trim())) {
                            shuwei = "jishuqixiajiahou";
                        }
                        if (i == 0) {
                            url_head2 = url_head2 + datas.get(i).get("url").toString().trim();
                            img_url2 = img_url2 + datas.get(i).get("photo").toString().trim();
                            urlType2 = urlType2 + datas.get(i).get("photoflag").toString().trim();
                        } else {
                            url_head2 = url_head2 + "," + datas.get(i).get("url").toString().trim();
                            img_url2 = img_url2 + "," + datas.get(i).get("photo").toString().trim();
                            urlType2 = urlType2 + "," + datas.get(i).get("photoflag").toString().trim();
                        }
                    }
                }
                // Saved before the upload check, so the restored grid matches even when the submit
                // is refused.
                editor.putString("httpUrl", url_head2);
                editor.putString("httpPhoto", img_url2);
                editor.putString("photoflag", urlType2);
                editor.commit();
                MLog.i("WuZhengDetailActivity", flag + "--" + datas.toString());
                MLog.i("WuZhengDetailActivity", chamcun + "-1-" + feichang + "-2-" + shuwei);

                if (!"".equals(updatePic)) {
                    Toast.makeText(this, "无图片或照片正在上传中", Toast.LENGTH_LONG).show();
                } else {
                    // WuZhengDetailActivity submits the uploaded rows to the server and
                    // WuZhengDetail1Activity just closes. Any other flag requires the store, bar
                    // and shelves_after photos before it opens WuZhengZhengJianActivity;
                    // send_notice is not required.
                    if (flag.equals("WuZhengDetailActivity")) {
                        pic_data.clear();
                        for (int i = 0; i < datas.size(); i++) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("url_head", datas.get(i).get("url").toString().trim());
                            hashMap.put("img_url", datas.get(i).get("photo").toString().trim());
                            hashMap.put("type", datas.get(i).get("photoflag").toString().trim());
                            // Only rows with a url reach pic_data, so placeholders and unfinished
                            // uploads are never sent.
                            if (!"".equals(datas.get(i).get("url").toString().trim())) {
                                pic_data.add(hashMap);
                            }
                        }
                        picdata = ConvertJson.list2json(pic_data).replaceAll("\\\\", "");

                        AddKeYiRenYuanTask();
                    } else if (flag.equals("WuZhengDetail1Activity")) {
                        finish();
                    } else if ("".equals(chamcun)) {
                        Util.showToast(this, "门头照片不能为空");
                    } else if ("".equals(feichang)) {
                        Util.showToast(this, "柜台照片不能为空");
                    } else if ("".equals(shuwei)) {
                        Util.showToast(this, "下架后照片不能为空");
                    } else {
                        // The next screen receives the same flag.
                        Intent intent = new Intent(this, WuZhengZhengJianActivity.class);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.getImage:
                takePicture();
                break;
            case R.id.pai_image:
                selectSystemPicture();
                break;
            case R.id.btn_quxiao:
                popLeft.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the getImage button: opens the system image picker under PHOTOZOOM, and
     * selectPictureInSystem then sends the chosen image to the cropper. It also prepares a new
     * photoFile name.
     */
    private void takePicture() {
        String time = DateUtils.dayStringDate();
        String hashcode = CRC32Util.mkCrc(UUID.randomUUID().toString());
        path2 = time + "_" + hashcode + ".jpg";
        photoFile = new File(f, path2);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTOZOOM);
        popLeft.dismiss();
    }

    /**
     * Bound to the pai_image button: starts the camera writing into photoFile. It passes a content
     * URI from the app's FileProvider authority (package name plus ".provider"), because file URIs
     * cannot be handed to other apps on Android 7 and later. The PHOTOHRAPH result is cropped by
     * takePictureMethod.
     */
    private void selectSystemPicture() {
        // 拍照
        String time = DateUtils.dayStringDate();
        String hashcode = CRC32Util.mkCrc(UUID.randomUUID().toString());
        path2 = time + "_" + hashcode + ".jpg";
        photoFile = new File(f, path2);
        Uri imgUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", photoFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");//照相
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, PHOTOHRAPH);
        popLeft.dismiss();

    }

    /**
     * Toggles the chooser: dismisses it if it is showing, otherwise builds the popup and wires its
     * three buttons to onClick. It is only called from onCreate.
     */
    private void popLeft() {
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = getLayoutInflater().inflate(
                    R.layout.pop_menulist, null);

            pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
            getImage = (Button) layoutLeft.findViewById(R.id.getImage);
            btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);

            getImage.setOnClickListener(this);
            pai_image.setOnClickListener(this);
            btn_quxiao.setOnClickListener(this);

            // Full-screen popup with a half-transparent dark backdrop; it is focusable and
            // outside-touchable, so back presses and outside taps can close it.
            popLeft = new PopupWindow(layoutLeft,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);

            layout_pop_close = (LinearLayout) layoutLeft
                    .findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // ACTION_OUTSIDE touches dismiss the popup and are consumed; all other touches pass on
            // to the popup's views.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result (code 0) returns here before any branch runs, without calling super.
        if (resultCode == NONE)
            return;
        switch (requestCode) {
            //相机
            case PHOTOHRAPH:
                // Camera shot from selectSystemPicture: sent to the cropper before use.
                takePictureMethod();
                break;
            case CHANGEMESSAGE:
                handleChangeMessage(data);
                break;
            case PHOTOZOOM:
                // Image picked via takePicture: its path is resolved and sent to the cropper.
                selectPictureInSystem(data);
                break;
            case PHOTO_REQUEST_CAREMA:
                if (resultCode != Activity.RESULT_CANCELED) {
                    // 判断存储卡是否可以用，可用进行存储
                    if (hasSdcard()) {
                        // tempFile is set only by camera(), so it is null here when this instance
                        // never started that capture, e.g. after the activity was recreated.
                        if (tempFile != null) {
                            try {
                                // Shrinks the capture to fit 640x480 at JPEG quality 75 in the
                                // public Pictures folder. uploadImage2 then passes the result back
                                // to the UI thread to be placed.
                                compressedImage = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                        .compressToFile(tempFile);
                                uploadImage2(compressedImage.getPath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                showError(e.getMessage());
                            }
                        } else {
                            Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                        Log.i("images", "拿到照片path=" + tempFile);
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //相册选择图片
            case PHOTO_REQUEST_GALLERY:
                // Gallery pick: the content URI is resolved to a file path through MediaStore,
                // compressed like camera shots and placed directly. Any failure, including a path
                // that cannot be resolved, is only logged.
                Uri uri = data.getData();
                try {
                    MLog.i("uri", getRealPathFromURI(uri));
                    File compressedImageFile = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(new File(getRealPathFromURI(uri)));
                    photoPath(compressedImageFile.getPath());
                    MLog.i("uri", compressedImageFile.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 收到返回数据时关闭页面
     *
     * @param data
     */
    private void handleChangeMessage(Intent data) {
        if (data == null) {
            return;
        }
        finish();
    }

    /**
     * Resolves the picked URI to a path and starts the cropper with request code PHOTORESOULT, a
     * 1180:1640 frame capped at 1180x1640, and output into the photo directory f.
     */
    private void selectPictureInSystem(Intent data) {
        //裁剪所选图片
        String picPath = MiPictureHelper.getPath(this, data.getData());
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180, 1640)
                .outputDirectory(f.getPath())
                .inputImagePaths(picPath)
                .aspectRatio(1180, 1640)
                .start();

    }

    /**
     * Same cropper settings as selectPictureInSystem, but the input is the photoFile that the
     * camera just wrote.
     */
    private void takePictureMethod() {
        //已拍摄的照片剪切
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180, 1640)
                .outputDirectory(f.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1180, 1640)
                .start();
    }

    /**
     * 点击返回箭头的响应
     *
     * @param item
     * @return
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
     * The background thread only logs whether the compressed file exists. It then posts the path
     * to handler, which calls photoPath on the main thread, where datas and the adapter may be
     * changed.
     */
    private void uploadImage2(final String imagePath) {
        new Thread() {
            @Override
            public void run() {
                // 上传文件
                File PhotoFile = new File(imagePath);
                if (PhotoFile.exists()) {
                    Log.d("images", "源文件存在" + imagePath);
                } else {
                    Log.d("images", "源文件不存在" + imagePath);
                }
                MLog.i("images", "源文件不存在" + imagePath);
                Message msg = new Message();
                // The handler matches this exact what value; the two must change together.
                msg.what = -1431655766;
                msg.obj = imagePath;
                handler.sendMessage(msg);

            }

        }.start();
    }

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1431655766:
                    photoPath(msg.obj.toString());
                    break;

            }
        }
    };


    @Override
    public void onItemClick(View view, int position) {
        // Remembered for photoPath, which runs after the camera or gallery returns.
        picturePosition = position;
        // A row with a path is viewed if isUpload is "true"; in any other state (progress, not
        // uploaded or failed) it is uploaded again. An empty path or a position past the list
        // opens the camera/gallery dialog.
        if (datas != null && position < datas.size()
                && !"".equals(datas.get(position).get("path"))) {
            if ("true".equals(datas.get(position).get("isUpload").toString().trim())) {
                initBigPictureClickListener(datas.get(position).get("path"), position);
            } else {
                // The retry sends the row's current path and edits that same row map; the type
                // sent is whatever photoflag holds at this moment.
                executeUpload1(datas.get(position).get("path").toString().trim(), datas.get(position));
            }
        } else {
            // Set before the dialog opens; photoPath overwrites it from the slot once a photo
            // arrives.
            photoflag = "other";
            showdialog();

        }

    }

    /**
     * Remote images (the url contains "http") open in ImagePagerActivity as a one-item list at
     * index 0; local files open in an external viewer.
     */
    private void initBigPictureClickListener(final String url, final int position) {
        MLog.i("pictureType", url.indexOf("http") + "---onStart---" + position);
        MLog.i("pictureType", url + "---onStart---" + position);
        if (url.indexOf("http") != -1) {
            List<String> urls = new ArrayList();
            urls.add(url);
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_urls", (Serializable) urls);
            intent.putExtra("image_index", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri;
            // Uses a FileProvider URI when the trimmed release parses to 6.0 or more, e.g. "7.1"
            // gives 7.1, and a plain file URI otherwise; the read-permission flag added above lets
            // the viewer open it.
            if (Float.parseFloat(handSetInfo) >= 6.0) {
                uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(url));
            } else {
                uri = Uri.fromFile(new File(url));
            }
            it.setDataAndType(uri, "image/*");
            startActivity(it);
        }
        MLog.i("pictureType", "---onStart---" + url);

    }


    /**
     * Bottom dialog offering camera, gallery or cancel. Its width is forced to the screen width,
     * and each choice dismisses it before acting.
     */
    public void showdialog() {
        View inflater = LayoutInflater.from(this).inflate(
                R.layout.dialog_add_picture, null);
        TextView camera = (TextView) inflater.findViewById(R.id.tv_camera);
        TextView gallery = (TextView) inflater.findViewById(R.id.tv_gallery);
        TextView cancel = (TextView) inflater.findViewById(R.id.tv_cancel);

        dialog = new Dialog(this, R.style.custom_dialog);

        // 将布局设置给Dialog
        dialog.setContentView(inflater);

        // 设置窗口的大小
        // ①、获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // ②、设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // ③、获得窗体的属性
        WindowManager windowManager = getWindowManager();
        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The display width in pixels becomes the dialog's width, so it spans the screen.
        lp.width = d.getWidth(); // 宽度设置为屏幕
        dialog.getWindow().setAttributes(lp); // 设置生效
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                camera();

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });
    }

    /**
     * 从相机获取
     */
    public void camera() {
        // Needs mounted external storage. A fresh tempFile with a random-based name is made for
        // each capture, so a new shot does not reuse the previous file name.
        if (hasSdcard()) {
            String time = DateUtils.dayStringDate();
            String hashcode = CRC32Util.mkCrc(UUID.randomUUID().toString());

            tempFile = new File(f, time + "_" + hashcode + ".jpg");
            // Handed to the camera as EXTRA_OUTPUT through the same FileProvider authority used
            // elsewhere here.
            Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", tempFile);
            Intent intentFromCapture = new Intent();
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 指定开启系统相机的Action
            intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // Compares the state with MEDIA_MOUNTED, so read-only or removed storage both count as
        // absent.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 从相册获取
     */
    public void gallery() {
        // Picks from MediaStore images; the result is handled under PHOTO_REQUEST_GALLERY.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
    }


    /**
     * Uploads one file as a multipart POST with the fields file and type, and keeps item's
     * isUpload text in step with the progress. item must be the map stored in datas for the grid
     * to show these changes. A missing file only shows a toast and queues nothing.
     */
    public void executeUpload1(final String filePath, final HashMap<String, String> item) {
        /******************** 上传文件 ********************/
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        AppConfig.getInstance();
        // The endpoint is AppConfig.Url plus "unlicensed-upload_pic"; getInstance is called before
        // each AppConfig read in this class.
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "unlicensed-upload_pic", RequestMethod.POST);

        MLog.i("filePath", filePath);
        BasicBinary ba = new FileBinary(new File(
                filePath));
        ba.setUploadListener(0, new OnUploadListener() {
            /**
             * 开始
             *
             * @param what
             */
            @Override
            public void onStart(int what) {
                item.put("isUpload", "进度:0 %");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("photoFile", "---onStart---");
            }

            /**
             * 取消了这个上传请求。
             * @param what 这个请求的what.
             */
            @Override
            public void onCancel(int what) {
                MLog.i(R.string.upload_cancel);
            }

            /**
             * 这个上传请求的进度。
             * @param what 这个请求的what.
             * @param progress 请求上传的进度。
             */
            @Override
            public void onProgress(int what, int progress) {
                // 100% is shown as 99%, so the row only becomes "true" once the server answers
                // with code 200.
                if (progress == 100) {
                    MLog.i("zhw", "=br.readLine()=" + "--------文件上传完成-----------" + progress);
                    item.put("isUpload", "进度:99%");
                } else {
                    item.put("isUpload", "进度:" + progress + "%");
                }
                nNumberedAdapter.notifyDataSetChanged();
            }

            /**
             * 上传请求完成
             * @param what 这个请求的what.
             */
            @Override
            public void onFinish(int what) {
                MLog.i(R.string.upload_succeed);
            }

            /**
             * 上传错误。
             *
             * @param what
             * @param exception 错误
             */
            @Override
            public void onError(int what, Exception exception) {
                MLog.i(R.string.upload_error);
            }
        });
        request.add("file", ba);
        // Reads photoflag when the request is queued, e.g. "bar" for slot 1 as set by photoPath.
        request.add("type", photoflag);
        // Counted before queueing, so a second photo placed while the first is in flight keeps
        // updatePic set. Two uploads give 2, the first answer gives 1, and only a code 200 answer
        // that brings it to 0 clears updatePic.
        uploadsPending++;

        // Every request uses what 0; each listener tells its request apart by the item it
        // captured.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // Resets the row's progress text when the queue actually starts this request.
                item.put("isUpload", "进度:0 %");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("photoFile", "---onStart---");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Lowered before parsing, so an unreadable body still frees its place in the
                // count.
                uploadsPending--;
                try {

                    JSONObject jsonObject = new JSONObject(response.get());

                    MLog.i("zhw", jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();


                    // Only code 200 with no other upload in flight clears updatePic. Any other code,
                    // or a JSON error (which is swallowed), leaves updatePic set, so submitting
                    // stays blocked.
                    if ("200".equals(code)) {
                        // Stores the server's url and photo on the row; these feed the saved
                        // preference lists and pic_data.
                        item.put("isUpload", "true");
                        item.put("url", jsonObject.get("url").toString());
                        item.put("photo", jsonObject.get("photo").toString());
                        nNumberedAdapter.notifyDataSetChanged();
                        Util.showToast(AddWuZhengPhotoActivity.this, message);
                        if (uploadsPending == 0) {
                            updatePic = "";
                        }
                        MLog.i("zhw", photoflag);

                    } else {
                        // Any other code only shows the server message. The row keeps its last
                        // progress text rather than "true", so tapping it uploads again.
                        Util.showToast(AddWuZhengPhotoActivity.this, message);
                        if ("306".equals(code)) {

                        }
                        nNumberedAdapter.notifyDataSetChanged();

                    }
                    MLog.i("zhw", message);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure marks the row with a failure text; its path stays set, so
                // tapping it uploads again.
                uploadsPending--;
                item.put("isUpload", "上传失败");
                nNumberedAdapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(AddWuZhengPhotoActivity.this);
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


    /**
     * 通过uri获取文件的绝对路径
     *
     * @param contentUri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Queries the MediaStore DATA column for the URI and reads the first row; loadInBackground
        // runs the query synchronously on the calling thread here.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Places a newly compressed photo into its slot and starts its upload; it must run on the main
     * thread because it changes datas and the adapter.
     */
    public void photoPath(String photopath) {
        updatePic = "true";
        HashMap<String, String> item = new HashMap<>();
        item.put("path", photopath);
        // New rows start as not uploaded with an empty url and photo, so they stay out of the
        // saved lists and pic_data until the upload succeeds.
        item.put("isUpload", "未上传");
        item.put("url", "");
        item.put("photo", "");
        // Slot mapping by picturePosition: WuZhengDetailActivity fills 0 with store and 1 with
        // bar, other flags fill 0 to 3 with store, bar, shelves_after and send_notice. Any higher
        // position appends an "other" row, e.g. a tap at position 2 with only two slots adds a
        // third row.
        if ("WuZhengDetailActivity".equals(flag)) {
            if (picturePosition == 0) {
                photoflag = "store";
                item.put("photoflag", "store");
                datas.set(0, item);
            } else if (picturePosition == 1) {
                photoflag = "bar";
                item.put("photoflag", "bar");
                datas.set(1, item);
            } else {
                photoflag = "other";
                item.put("photoflag", "other");
                datas.add(item);
            }
        } else {
            if (picturePosition == 0) {
                photoflag = "store";
                item.put("photoflag", "store");
                datas.set(0, item);
            } else if (picturePosition == 1) {
                photoflag = "bar";
                item.put("photoflag", "bar");
                datas.set(1, item);
            } else if (picturePosition == 2) {
                photoflag = "shelves_after";
                item.put("photoflag", "shelves_after");
                datas.set(2, item);
            } else if (picturePosition == 3) {
                photoflag = "send_notice";
                item.put("photoflag", "send_notice");
                datas.set(3, item);
            } else {
                photoflag = "other";
                item.put("photoflag", "other");
                datas.add(item);
            }
        }

        nNumberedAdapter.notifyDataSetChanged();

        // The upload edits this same item map, which is now in datas.
        executeUpload1(photopath, item);
    }


    /**
     * Sends the saved identity card fields, coordinates, pic_data, type "2", device id, app
     * version and session as one JSON app_data value on a GET request, signed with a timestamped
     * checksum.
     */
    private void AddKeYiRenYuanTask() {
        // Seconds since the epoch; sent as check_app_time and included in the checksum.
        String timeStamp = System.currentTimeMillis() / 1000 + "";

        Map<String, String> maps = new HashMap<>();

        // Keys missing from the preferences are sent as empty strings.
        maps.put("customerid", sharedPreferences.getString("customerid", ""));


        maps.put("name", sharedPreferences.getString("personName", ""));  //身份证姓名
        maps.put("sex", sharedPreferences.getString("sex", ""));  //性别
        maps.put("nation", sharedPreferences.getString("nation", ""));  //民族
        maps.put("birthdata", sharedPreferences.getString("birthday", ""));  //身份证出生年月日
        maps.put("idcard", sharedPreferences.getString("IDnumber", ""));  //身份证件号
        maps.put("card_address", sharedPreferences.getString("IDCardaddress", ""));  //身份证地址
        maps.put("agencies", sharedPreferences.getString("signDepart", ""));  //身份证签发机关
        maps.put("val_date", sharedPreferences.getString("effectiveDate", ""));  //身份证有效期


        maps.put("longitude", sharedPreferences.getString("longitude", ""));  //经度
        maps.put("latitude", sharedPreferences.getString("latitude", ""));  //纬度

        maps.put("pic_data", picdata);  //照片
        maps.put("type", "2");

        maps.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        maps.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        maps.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(maps);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "unlicensed-update_unlicensed", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        request.add("check_app_time", timeStamp);
        AppConfig.getInstance();
        // checksum is SHA-1 over the app secret, the MD5 of app_data and the timestamp, in that
        // order, so app_data must not change after this line.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data) + timeStamp));

        // Uses the socket factory of the SSL context from SSLContextUtil when one is available,
        // otherwise the request's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }


        // 添加到请求队列
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled in the success, error-code,
                // parse-failure and network-failure branches.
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
                        // Sets a global flag in AppConfig before this screen closes.
                        AppConfig.wuzheng = true;
                        Util.showToast(MainApplication.getInstance(), message);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored Login row and sends the user to
                        // LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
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
     * Maps a NoHttp failure type to a toast. The application context lets the toast show even
     * while this screen is closing. Unmatched types are logged with the caller's tag, e.g.
     * "updateTask".
     */
    public void exceptionMsg(Exception exception, String type) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);

            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves every row's url, photo and photoflag, placeholders included, after super has started
     * finishing the screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        String url_head2 = "";
        String img_url2 = "";
        String urlType2 = "";
        // Unlike the submit, empty rows are kept as empty entries. E.g. store uploaded in slot 0
        // plus three placeholders give httpUrl "u1,,," and photoflag "store,,,", which onCreate
        // restores as slot 0 only.
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                url_head2 = url_head2 + datas.get(i).get("url").toString().trim();
                img_url2 = img_url2 + datas.get(i).get("photo").toString().trim();
                urlType2 = urlType2 + datas.get(i).get("photoflag").toString().trim();
            } else {
                url_head2 = url_head2 + "," + datas.get(i).get("url").toString().trim();
                img_url2 = img_url2 + "," + datas.get(i).get("photo").toString().trim();
                urlType2 = urlType2 + "," + datas.get(i).get("photoflag").toString().trim();
            }
        }
        editor.putString("httpUrl", url_head2);
        editor.putString("httpPhoto", img_url2);
        editor.putString("photoflag", urlType2);
        // commit writes synchronously, so the values are stored before the next onCreate reads
        // them.
        editor.commit();
    }
}
