/*
 * Builds and submits a shelves record with photos, a reason picked from a server list, a typed
 * note and the device location. onCreate reads the first stored login row for session and user
 * details, builds a photo grid of three placeholder slots, and fetches the reason list; onStart
 * and onStop run a location service that fills longitude, latitude and address. Each picture, from
 * camera or gallery, is compressed, placed into the slot chosen by the last grid tap, and uploaded
 * at once, with the slot's map tracking upload state and receiving the server's url fields.
 * Submitting needs uploaded shelves_before and shelves_after slots, then sends every slot map as
 * JSON with a SHA-1 checksum and opens XiaJiaActivity on success.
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
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obvovel.xiajia.XiaJiaActivity;
import com.example.zsk.myapplication.adapter.HandleConditionAdapter;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Numbered4Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity hosting the form; it is the click listener both for the submit button and, through
 * MyItemClickListener, for the photo grid items.
 */
public class


AddWuZhengXiaJiaActivity extends AppCompatActivity implements View.OnClickListener, MyItemClickListener {
    private TextView textView_caijiren;
    private EditText text_yuanyin;
    private Button btn_update;
    /**
     * Result code treated as cancelled in onActivityResult; Activity.RESULT_CANCELED also has the
     * value 0.
     */
    public static final int NONE = 0;
    private Dialog dialog;
    /**
     * Target file handed to the camera by camera(); onActivityResult compresses it once the
     * capture returns.
     */
    private File tempFile;
    private String IMAGE_TYPE = "image/*";
    /**
     * Rows of the local login table; only the first row is ever read, for session, phone, squadron
     * and area.
     */
    private List<Login> zm_userList=new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private Numbered4Adapter nNumberedAdapter;
    private RecyclerView recyclerView;
    /**
     * One map per photo slot, drawn by nNumberedAdapter, with keys path, isUpload, url, photo,
     * url_head, img_url and type; isUpload moves from "" to "未上传", progress text, then "true" or
     * "上传失败". Its JSON becomes pic_data on submit.
     */
    private List<HashMap<String, String>> datas;
    private String updatePic="";
    private String squadron;
    /**
     * JSON of datas with backslashes stripped, built in onClick just before submission.
     */
    private String picdata;
    private String county;
    /**
     * Reason sent as remark: the first entry of the server list by default, replaced by whichever
     * entry the user taps.
     */
    private String remark;
    private HkDialogLoading dialogLoading;
    private String shelves_user;
    private String shelves_time;
    /**
     * Location values written by mListener; they stay null until the first accepted callback and
     * are sent as they are.
     */
    private String longitude;
    private String latitude;
    private String shelves_address;
    private String session;
    private String customerid;
    /**
     * Grid position of the last tapped item; photoPath uses it to decide which slot a new picture
     * fills and which type it gets.
     */
    private int picturePosition;
    private final int PHOTO_REQUEST_CAREMA = 11;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 22;// 从相册中选择
    /**
     * Camera captures are written here; onCreate creates the folder when it is missing.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/wuzhengphoto/xiajia/";//照片保存文件夹
    private File dir = new File(IMAGE_DIR);
    private String note="";
    private String shelves_before="";
    private String shelves_after="";
    private HandleConditionAdapter adapterNo;
    private SharedPreferences sharedPreferences;
    /**
     * Android release string cut to three characters, e.g. "7.1.2" becomes "7.1";
     * initBigPictureClickListener parses it as a float to pick the file URI form.
     */
    private String handSetInfo;// 获取硬件上的值
    private SharedPreferences.Editor editor;
    private String url="";

    /**
     * 名字是否带有null或者为空
     *
     * @param name
     * @return
     */
    private String name(String name) {
        // Maps null and the literal text "null" to "", so a stored note is never shown as "null";
        // any other input comes back unchanged.
        if (name == null) {
            return "";
        }
        if ("null".equals(name)) {
            return "";
        }
        if ("null" == name) {
            return "";
        }
        if ("" == name) {
            return "";
        }
        return name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_add_wu_zheng_xiajia);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (!dir.exists()) {
            // 目录不存在
            dir.mkdirs();
        }
        handSetInfo = Build.VERSION.RELEASE;// 手机系统版本号
        // Keeps a parsable prefix for Float.parseFloat, e.g. "6.0.1" becomes "6.0" while "10"
        // stays "10".
        if (handSetInfo.length() > 3) {
            handSetInfo = handSetInfo.substring(0, 3);
        }
        dialogLoading=new HkDialogLoading(this);
        sharedPreferences = getSharedPreferences("wuzheng", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        textView_caijiren=(TextView) findViewById(R.id.textView_caijiren);
        text_yuanyin=(EditText) findViewById(R.id.text_yuanyin1);
        // The note field is restored from the "wuzheng" preferences; name() turns a missing or
        // "null" value into an empty field.
        String yuanyin= sharedPreferences.getString("note","");
        text_yuanyin.setText(name(yuanyin));

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session, shelves_user, squadron and county stay null; county
        // otherwise joins city and county with no separator.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            shelves_user = zm_userList.get(0).getMPhone();
            squadron = zm_userList.get(0).getSquadron();
            county=zm_userList.get(0).getCity()+zm_userList.get(0).getCounty();
        }
        // Time is taken once at creation and is both shown in the header and sent as shelves_time
        // on submit.
        shelves_time= DateUtils.dayTime();
        textView_caijiren.setText("    "+shelves_user+"  "+county+"  "+squadron +"  "+ shelves_time);
        btn_update=(Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

        datas = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));


        // Queue with one worker thread, so the reason fetch, each photo upload and the submission
        // run one at a time; it is stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(1);
        // The same placeholder map is added three times, so the three slots share one object until
        // photoPath replaces a slot with a fresh map through set; its empty path makes onItemClick
        // open the picture dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("path","");
        map.put("isUpload","");
        map.put("url","");
        map.put("photo","");
        map.put("url_head","");
        map.put("img_url","");
        map.put("type","");
        datas.add(map);
        datas.add(map);
        datas.add(map);
        nNumberedAdapter = new Numbered4Adapter(datas, this);
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);



        // customerid comes from the "wuzheng" preferences, not from the login row.
        customerid=sharedPreferences.getString("customerid","");
        // From here recyclerView refers to the reason list; the photo grid keeps the adapter and
        // listener set above.
        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);

        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        list = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager1);
        adapterNo = new HandleConditionAdapter(list, "");
        // Tapping a reason highlights that row and makes it the remark sent on submit.
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                adapterNo.setIsUpdate(false);
                adapterNo.setClickPosition(position);
                adapterNo.notifyDataSetChanged();
                remark = list.get(position).toString().trim();
                MLog.i("remark",list.get(position));
            }
        });
        recyclerView.setAdapter(adapterNo);

        // Runs after session is read above, since the request is signed with it.
        getresultTask();
    }

    @Override
    protected void onDestroy() {
        // Cancels queued and running requests and stops the queue's worker when the screen is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }
    private List<String> list  = new ArrayList<String>();

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the first login row so later requests carry the current session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.btn_update:
                note=text_yuanyin.getText().toString().trim();
                // Both flags are reset because photoPath sets them as soon as a picture is chosen,
                // before its upload has finished.
                shelves_before="";
                shelves_after="";
                for (int i=0;i<datas.size();i++){
                    // A slot counts as present once photoPath has tagged its type and its upload
                    // has finished, and placeholders carry type "".
                    if(!"true".equals(datas.get(i).get("isUpload"))){
                        continue;
                    }
                    // Only slot 0 is tagged shelves_before and only slot 1 shelves_after by
                    // photoPath, so appended extra slots never satisfy these checks.
                    if("shelves_before".equals(datas.get(i).get("type").toString().trim())){
                        shelves_before="shelves_before";
                    }
                    if("shelves_after".equals(datas.get(i).get("type").toString().trim())){
                        shelves_after="shelves_after";
                    }
                }
                // Example: before-photo uploaded but after-photo still at "进度:40%" gives the
                // second toast and nothing is sent.
                if("".equals(shelves_before)){
                    Util.showToast(this, "下架前照片不能为空");
                }else if("".equals(shelves_after)){
                    Util.showToast(this, "下架后照片不能为空");
                }else{
                    // Removes every backslash from the JSON text, including any escaping inside
                    // values, before it becomes pic_data.
                    picdata = ConvertJson.list2json(datas).replaceAll("\\\\", "");
                    AddKeYiRenYuanTask();

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before any slot change, so cancelling the camera or picker leaves the tapped
        // slot as it was.
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (resultCode != NONE) {
                if (hasSdcard()) {//判断是否有内存卡
                    if (tempFile != null) {
                        try {
                            // Downscales to at most 640x480, JPEG quality 75, written to the
                            // public Pictures directory; the upload uses this copy, not tempFile.
                            compressedImage = new Compressor(this)
                                    .setMaxWidth(640)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(tempFile);
                            // Goes through uploadImage2 and the handler, so photoPath runs on the
                            // main thread.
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
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            Uri uri = data.getData();
            // The content URI is resolved to a file path through the media store before
            // compressing; any failure here, including a null path, is only printed and no slot
            // changes.
            try {
                MLog.i("uri", getRealPathFromURI(uri));
                File file = new Compressor(this)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(new File(getRealPathFromURI(uri)));
                // Called directly, since onActivityResult already runs on the main thread.
                photoPath(file.getPath());
                MLog.i("uri", file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showError(final String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private File compressedImage;
    /**
     * A new thread only logs whether the compressed file exists, then posts the path to handler so
     * photoPath runs on the main thread.
     */
    private void uploadImage2(final String path) {
        new Thread() {
            public void run() {
                if (new File(path).exists()) {
                    Log.d("images", "源文件存在"+path);
                } else {
                    Log.d("images", "源文件不存在"+path);
                }
                MLog.i("images", "源文件不存在"+path);
                Message message = new Message();
                message.what = 0xaaaaaaaa;
                message.obj = path;
                handler.sendMessage(message);
            }
        }.start();
    }
    private String photo="";
    /**
     * Created as the activity is built on the main thread, so handleMessage edits datas and the
     * adapter there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the message code sent by uploadImage2 is handled; any other message is
                // ignored.
                case 0xaaaaaaaa:
                    photoPath(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onItemClick(View itemView, int position) {
        // Stored before any branch so that photoPath, reached later through the dialog and
        // onActivityResult, knows which slot to fill.
        picturePosition=position;
        if(datas!=null&&position<datas.size()){
            if("".equals(datas.get(position).get("path"))){
                showdialog();
            }else{//图片存在
                // Uploaded photos open for viewing; any other state, such as "未上传", progress text
                // or "上传失败", retries the upload of the same file into the same map.
                if("true".equals(datas.get(position).get("isUpload").toString().trim())){
                    initBigPictureClickListener(datas.get(position).get("path"),position);
                }else{
                    executeUpload1(datas.get(position).get("path").toString().trim(),datas.get(position));
                }
            }
        }else{
            // Positions at or past the end of datas also open the dialog; photoPath then appends a
            // new slot of type other.
            showdialog();
        }
    }
    private void initBigPictureClickListener(String url,int url_position) {
        MLog.i("pictureType",url.indexOf("http")+"---onStart---"+url_position);
        MLog.i("pictureType",url+"---onStart---"+url_position);
        // Paths without "http" are local files from the camera or gallery; others are server URLs
        // shown in ImagePagerActivity.
        if(url.indexOf("http")==-1){//本地目录图片
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //添加读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // E.g. "7.1" parses to 7.1 and gets a FileProvider content URI; below 6.0 a plain file
            // URI is used.
            if(Float.parseFloat(handSetInfo)>= 6.0) {
                Uri uri =  FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider", new File(url));
                intent.setDataAndType(uri,IMAGE_TYPE);
            }else{
                intent.setDataAndType(android.net.Uri.fromFile(new File(url)),IMAGE_TYPE);
            }
            startActivity(intent);
        }else{//网络图片
            List<String> list=new ArrayList<>();
            list.add(url);
            Intent intent = new Intent(this, ImagePagerActivity.class);
            // The one-item list is passed as Serializable and the pager opens at index 0.
            intent.putExtra("image_urls", (Serializable) list);
            intent.putExtra("image_index", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
        MLog.i("pictureType","---onStart---"+url);
    }
    /**
     * Bottom dialog with camera, gallery and cancel choices, stretched to the display width; each
     * choice dismisses it before starting its activity.
     */
    public void showdialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_add_picture, null);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view);
        // 对话框显示在底部
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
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
        // 从相册中选择
        tv_gallery.setOnClickListener(new View.OnClickListener() {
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
        // 判断是否挂载了SD卡
        if (hasSdcard()) {//判断是否有内存卡
            // Name is the date string, "_", a CRC32 of a random UUID and ".jpg", so each capture
            // normally gets its own file in dir.
            tempFile = new File(dir, DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID()
                    .toString()) + ".jpg");
            // 从文件中创建uri
            Uri uri =  FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider", tempFile);
            // The FileProvider URI above lets the camera app write into tempFile; the result comes
            // back under PHOTO_REQUEST_CAREMA.
            Intent intent = new Intent();
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //系统常量， 启动相机的关键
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
        // True only when external storage state is MEDIA_MOUNTED; both camera() and the capture
        // result check it.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * 从相册获取图片
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image comes back to onActivityResult under PHOTO_REQUEST_GALLERY.
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }


    /**
     * Uploads one slot's file and writes progress and result into that slot's map; callers pass
     * the very map stored in datas, so each notifyDataSetChanged shows the new state in the grid.
     */
    public void executeUpload1(String filePath,HashMap<String,String> item) {
        MLog.i("filePath","filePath----" + filePath);
        final File photoFile = new File(filePath);
        // A missing file stops before any request and leaves the slot state unchanged.
        if (!photoFile.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-upload_pic", RequestMethod.POST);
        MLog.i("filePath", filePath);
        BasicBinary binary = new FileBinary(new File(filePath));
        binary.setUploadListener(0, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                item.put("isUpload","进度:0 %");
                nNumberedAdapter.notifyDataSetChanged();
                MLog.i("photoFile","---onStart---");
            }

            @Override
            public void onCancel(int what) {
                MLog.i(R.string.upload_cancel);
            }

            @Override
            public void onProgress(int what, int progress) {
                // Progress 100 is shown as 99, so a slot reads as done only after onSucceed gets
                // code 200 and sets "true".
                if(progress==100){
                    MLog.i("zhw", "=br.readLine()=--------文件上传完成-----------"+progress);
                    item.put("isUpload","进度:"+(progress-1)+"%");
                }else{
                    item.put("isUpload","进度:"+progress+"%");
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
        // The type sent is the item's own type, as tagged by photoPath.
        final String type = item.get("type");
        request.add("type", type);
        requestQueue.add(0, request,
                new OnResponseListener<String>() {

                    @Override
                    public void onStart(int what) {
                        item.put("isUpload","进度:0 %");
                        nNumberedAdapter.notifyDataSetChanged();
                        MLog.i("photoFile","---onStart---");
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response.get());
                            MLog.i("zhw", jsonObj.get("code").toString());
                            String code = jsonObj.get("code").toString();
                            String message = jsonObj.get("message").toString();
                            // On 200, url is stored as url and url_head and photo as photo and
                            // img_url, while path stays so onItemClick can open the local file; on
                            // other codes the slot keeps its progress text, which onItemClick
                            // treats as not uploaded.
                            if ("200".equals(code)) {
                                item.put("url",jsonObj.get("url").toString());
                                item.put("photo",jsonObj.get("photo").toString());
                                item.put("url_head",jsonObj.get("url").toString());
                                item.put("img_url",jsonObj.get("photo").toString());
                                item.put("type",type);
                                item.put("isUpload","true");
                                nNumberedAdapter.notifyDataSetChanged();
                                updatePic="";
                            } else {
                                Util.showToast(AddWuZhengXiaJiaActivity.this, message);
                                nNumberedAdapter.notifyDataSetChanged();
                            }
                            MLog.i("zhw", message);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // Marks the slot failed so a later tap retries it, and shows the exception
                        // message in a dialog.
                        item.put("isUpload","上传失败");
                        nNumberedAdapter.notifyDataSetChanged();
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddWuZhengXiaJiaActivity.this);
                        builder.setTitle(R.string.request_failed);
                        builder.setMessage(response.getException().getMessage());
                        builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing.
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onFinish(int what) {
                        MLog.i("fileUploadingTask","---onFinish---");
                    }
                });

    }
    /**
     * 通过媒体库查询图片的真实路径
     *
     * @param contentUri
     * @return 真实的路径
     */
    private String getRealPathFromURI(Uri contentUri) // Uri过渡
    {
        // Reads the DATA column of the first cursor row; loadInBackground runs the query on the
        // calling thread, and an empty cursor makes getString throw, which the gallery branch
        // catches.
        String[] proj = new String[] { MediaStore.Images.Media.DATA };// 图片本地的地址
        Cursor cursor = new CursorLoader(this, contentUri, proj, null, null,
                null).loadInBackground();
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    private String photoflag="";

    /**
     * Builds a fresh slot map for a new local picture, files it by picturePosition, then starts
     * its upload.
     */
    public void photoPath(String data) {
        updatePic="true";
        HashMap<String,String> map =new HashMap<>();
        map.put("path",data);
        map.put("isUpload","未上传");
        map.put("url","");
        map.put("photo","");
        map.put("url_head","");
        map.put("img_url","");
        // Example: tapping grid item 1 then choosing a picture replaces datas[1] and tags it
        // shelves_after; position 2 gives send_notice, and 3 or beyond appends an "other" slot, so
        // each extra picture grows the list.
        if(picturePosition==0){
            shelves_before="shelves_before";
            photoflag = "shelves_before";
            datas.set(0,map);
        }else if(picturePosition==1){
            shelves_after="shelves_after";
            photoflag = "shelves_after";
            datas.set(1,map);
        }else if(picturePosition==2){
            photoflag = "send_notice";
            datas.set(2,map);
        }else{
            photoflag= "other";
            datas.add(map);
        }
        // type is put after the map is placed, but the list holds the same object, so it is set
        // before executeUpload1 reads it.
        map.put("type",photoflag);
        MLog.i("zhwphotoFile",picturePosition+"---onStart---"+datas.toString());
        nNumberedAdapter.notifyDataSetChanged();
        executeUpload1(data,map);
    }
    public RequestQueue requestQueue;
    private void AddKeYiRenYuanTask() {
        // Unix time in seconds, sent as check_app_time and folded into the checksum.
        long times = System.currentTimeMillis() / 1000;
        String check_app_time = times + "";
        Map<String, String> params_data = new HashMap<>();
        params_data.put("customerid", customerid);
        params_data.put("remark", remark);
        params_data.put("note", note);
        params_data.put("shelves_user", shelves_user);
        params_data.put("squadron", squadron);
        params_data.put("shelves_time", shelves_time);
        params_data.put("longitude", longitude);
        params_data.put("latitude", latitude);
        params_data.put("shelves_address", shelves_address);
        params_data.put("pic_data", picdata);
        params_data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params_data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params_data.put("session", session);
        // All fields, null ones included, are serialised into the app_data JSON.
        String app_data = ConvertJson.simpleMapToJsonStr(params_data);
        // checksum is SHA-1 of the app secret, the MD5 of app_data and the seconds value, binding
        // the signature to this exact payload and time.
        String checksum = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        // Sent as GET, so app_data, pic_data included, travels as a request parameter.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-add_unlicensed_shelves_info", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", checksum);
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();

                    // On 200 the returned customer_id and shelves_id are passed to XiaJiaActivity
                    // and this screen closes.
                    if ("200".equals(code)) {
                        JSONObject myJsonObject = jsonObj.getJSONObject("data");
                        String customer_id = myJsonObject.optString("customer_id");
                        String shelves_id = myJsonObject.optString("shelves_id");
                        Intent mainIntent = new Intent(MainApplication.getInstance(), XiaJiaActivity.class);
                        mainIntent.putExtra("customer_id", customer_id);
                        mainIntent.putExtra("shelves_id", shelves_id);
                        AddWuZhengXiaJiaActivity.this.startActivity(mainIntent);
                        AddWuZhengXiaJiaActivity.this.finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored login row and opens LoginActivity; other
                        // codes only show the server message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            AddWuZhengXiaJiaActivity.this.finish();
                        }
                    }
                    // The loading dialog is dismissed on success, on error codes and on parse
                    // failure alike.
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
     * Picks a toast by the NoHttp error class; ProtocolException is the Apache HTTP type, and sign
     * appears only in the log of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String sign) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + sign);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new LocationService is created on each start and released in onStop with unregister
        // and stop.
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        // Intent extra "from": 0 or missing uses the default option, 1 uses getOption(), any other
        // value leaves the option unset.
        int type = this.getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    LocationService locationService;

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getLatitude());
                sb.append(location.getLongitude());
                sb.append(location.getAddrStr());
                MLog.i("location", sb.toString());
                // Stored as text, so a null address becomes the string "null".
                longitude = "" +location.getLongitude();
                latitude = "" +location.getLatitude();
                shelves_address = "" + location.getAddrStr();
            }
        }
    };

    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener); //注销监听
        locationService.stop();
        super.onStop();
    }

    /**
     * Fetches the reason list with type "5", signed the same way as the submission.
     */
    private void getresultTask() {
        long times = System.currentTimeMillis() / 1000;
        String check_app_time = times + "";
        Map<String, String> params_data = new HashMap<>();
        params_data.put("type", "5");
        params_data.put("imei", Utils.getDeviceId(this));
        params_data.put("version", Utils.getVersionNo(this));
        params_data.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(params_data);
        String checksum = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_result", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", checksum);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();

                    if ("200".equals(code)) {
                        JSONArray dataList =  jsonObj.getJSONArray("data");
                        for (int i = 0; i < dataList.length(); i++) {
                             // Entries are appended without clearing list; remark is set to the
                             // first entry, and the row at position 0 is highlighted after the
                             // loop.
                             list.add(dataList.getString(i));
                             remark = list.get(0).toString().trim();
                        }
                        adapterNo.setClickPosition(0);
                        adapterNo.notifyDataSetChanged();
                    } else {
                        Util.showToast(AddWuZhengXiaJiaActivity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            // Code 306 wipes the stored login and sends the user to LoginActivity,
                            // as in the submission.
                            Intent intent = new Intent(AddWuZhengXiaJiaActivity.this, LoginActivity.class);
                            startActivity(intent);
                            AddWuZhengXiaJiaActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddWuZhengXiaJiaActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
}
