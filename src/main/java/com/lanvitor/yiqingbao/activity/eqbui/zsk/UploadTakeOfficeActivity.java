/*
 * Collects photos for one kind of proof document in a three-column grid, uploads each photo as
 * soon as it is added, and keeps the list in SharedPreferences between visits. onCreate reads the
 * intent extras and the saved list, then builds the grid and a bottom popup. Tapping a cell
 * records clickPosition and opens the popup, which starts the camera (after a permission check) or
 * the gallery. onActivityResult adds an entry to mDatas and posts the file, and the response
 * listener then writes the server URL into that entry or removes it. The next and skip handlers
 * save mDatas under keys prefixed by mSaveTag and choose the next screen from the flag extra.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.myapplication.view.CommonDialog;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ServiceSelectActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanRecognitionLicenseActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.YanXuBubanActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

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

public class UploadTakeOfficeActivity extends AppCompatActivity {

    /**
     * Grid rows shared with the adapter. Each map holds picturePath (the local file), tag (always
     * empty here) and pictureInterUrl (the server URL). A new photo has no pictureInterUrl until
     * its upload succeeds.
     */
    private List<HashMap<String, String>> mDatas = new ArrayList<>();
    private List<String> serverUrlList = new ArrayList<>();
    private AssitDocAdapter assitDocAdapter;
    private PopupWindow popupWindow;
    private LinearLayout layout_pop_close;

    /**
     * Output file for the current camera shot. It is kept through onSaveInstanceState so that
     * selectTakePicture can still find it if the activity is recreated while the camera app is
     * open.
     */
    private File tempFile;
    /**
     * Cell the user tapped last. A value of 0 puts new photos at the front of the list and any
     * other value appends them; the upload callbacks use the same rule to find the entry again.
     */
    private int clickPosition = -1;
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them.
     */
    private final int PHOTO_REQUEST_CAREMA = 2;
    public static final int PHOTOHRAPH = 1;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static String path = "/eqb/photo/assist/";
    private String path2 = "";
    private String session = "";
    /**
     * Folder under external storage where camera shots are written.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    private File photoFile;
    private File compressPicture;
    private View selectView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private String mPictureType; //图片种类
    private String mSaveTag;    //保存SharePreferences中的值的前缀
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> fenxiangList = new ArrayList<>();
    /**
     * Flag extra that decides where next and skip lead: "0", "change", "6" or any other value.
     * "change" also hides skip, and "5" brings the two id lists.
     */
    private String mFlag;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_upload_picture_title)
    TextView tvPictureTitle;    //标题
    @BindView(R.id.tv_skip)
    TextView tvSkip;            //跳过



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file saved by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_upload_assist_doc);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The order matters. initParams sets mSharedPreferences and mSaveTag, which restoreDatas
        // reads. initList creates the adapter that takePicture attaches a listener to.
        // showPromitDialog builds the popup that later taps open.
        initParams();   //初始化参数
        restoreDatas(); //恢复已保存数据
        initList();
        takePicture();
        showPromitDialog();
    }

    /*******************
     * 函数说明：初始化参数
     ******************/
    private void initParams() {
        Intent intent = getIntent();
        mSaveTag = intent.getStringExtra("saveTag");
        mPictureType = intent.getStringExtra("pictureType");
        mFlag = intent.getStringExtra("flag");

        //显示跳过选项
        tvSkip.setVisibility(View.VISIBLE);
        // In change mode the user may not skip.
        if ("change".equals(mFlag)) {
            //如果是变更则隐藏跳过选项
            tvSkip.setVisibility(View.GONE);
        }

        // Only flag "5" supplies these lists. For other flags they stay empty, but the default
        // branch of next and skip still forwards them.
        if ("5".equals(mFlag)) {
            idList = getIntent().getStringArrayListExtra("idList");
            fenxiangList = getIntent().getStringArrayListExtra("fenxiangList");
            MLog.i("fenxiangList", idList.toString().trim() + "--" + fenxiangList.toString());
        }

        // This title text is also the message of the empty-list reminder dialog.
        if ("house".equals(mSaveTag)) { //根据保存的tag显示不同的提示
            tvPictureTitle.setText("请上传房屋证明或租赁合同");
        } else {
            tvPictureTitle.setText("请上传任职证明");
        }

        mSharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        // Queue used by upLoadPicture and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // The first stored Login row supplies the session sent with each upload. With no rows the
        // session stays the empty string.
        List<Login> list = loginDao.queryBuilder().list();
        if (list.size() > 0) {
            Login userInfo = list.get(0);
            session = userInfo.getmSession();
        }
        dialogLoading = new HkDialogLoading(this);
    }

    /*******************
     * 函数说明：恢复已经保存的数据
     ******************/
    private void restoreDatas() {
        // Reads back what saveAssisPath stored: a count plus Path i and Url i pairs. Only indices
        // below the count are read, so leftover keys are ignored. For example, after saving 3
        // photos and then 1, Num is 1 and Path1 and Path2 are never read.
        int saveNum = mSharedPreferences.getInt(mSaveTag + "Num", 0);
        for (int i = 0; i < saveNum; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("picturePath", mSharedPreferences.getString(mSaveTag + "Path" + i, ""));
            map.put("tag", "");
            map.put("pictureInterUrl", mSharedPreferences.getString(mSaveTag + "Url" + i, ""));
            mDatas.add(map);
        }
    }

    /*****************************************************
     * 函数说明：事件通知销毁界面
     *****************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryUploadAssistDocActivity(EventModel eventModel) {
        // Any event type other than 0 closes this screen.
        if (eventModel.getType() != 0) {
            finish();
        }
    }


    private void takePicture() {
        // assitDocAdapter must already exist, so initList has to run before this.
        assitDocAdapter.setOnItemTakePhoto(new AssitDocAdapter.OnItemTakePhoto() {
            @Override
            public void OnItemTakePhotoClick(int pPosition) {
                // The position is stored before the popup opens so that the later result knows
                // where to place the photo.
                UploadTakeOfficeActivity.this.clickPosition = pPosition;
                showSelectDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery run adds nothing to the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH:// 选择系统照片标记
                selectSystemPicture(data);
                break;
            case PHOTO_REQUEST_CAREMA:  //照相后返回
                selectTakePicture();
                break;
            default:
                break;
        }
    }


    private void selectSystemPicture(Intent data) {
        if (data == null) return;
        // Resolves the returned content URI to a file path for upload.
        String sysPicPath = MiPictureHelper.getPath(this, data.getData());//获取图片的路径：
        HashMap<String, String> tag = new HashMap<>();
        tag.put("picturePath", sysPicPath);
        tag.put("tag", "");
        // Position 0 inserts at the front and any other cell appends. upSuccess and upError rely
        // on the same choice to find this entry.
        if (clickPosition == 0) {
            mDatas.add(clickPosition, tag);
        } else {
            mDatas.add(tag);
        }
        assitDocAdapter.notifyDataSetChanged();
        // If the path does not exist, upLoadPicture removes the entry that was just added.
        upLoadPicture(sysPicPath);
    }

    /**
     *********************************************
     * 函数说明：选择拍照
     *********************************************
     */
    private void selectTakePicture() {
        HashMap<String, String> tag = new HashMap<>();
        // The camera wrote the image straight into tempFile through EXTRA_OUTPUT, so the result
        // intent is not read.
        tag.put("picturePath", tempFile.getPath());
        tag.put("tag", "");
        if (clickPosition == 0) {
            mDatas.add(clickPosition, tag);
        } else {
            mDatas.add(tag);
        }
        assitDocAdapter.notifyDataSetChanged();
        upLoadPicture(tempFile.getPath());
    }

    /*********************************************************
     * 上传成功
     *********************************************************/
    private void upSuccess(String photoUrl) {
        // Stores the URL on the entry added for the upload and refreshes the cell at clickPosition.
        mDatas.get(clickPosition == 0 ? 0 : mDatas.size() - 1).put("pictureInterUrl", photoUrl);
        assitDocAdapter.notifyItemChanged(clickPosition);
    }

    /*********************************************************
     * 上传失败处理
     *********************************************************/
    private void upError() {
        // Removes the entry added for the upload; every caller path runs after an entry was added,
        // so the list is not empty here.
        mDatas.remove(clickPosition == 0 ? 0 : mDatas.size() - 1);
        assitDocAdapter.notifyDataSetChanged();
    }

    /**
     *********************************************
     * 函数说明：上传图片
     *********************************************
     */
    private void upLoadPicture(String pCompressFilePath) {
        File file = new File(pCompressFilePath);
        // A missing file removes the entry just added, so the grid does not keep a cell without an
        // image.
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            upError();
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(pCompressFilePath));
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-uploadPic", RequestMethod.POST);
        Map<String, String> data = new HashMap<>();
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        data.put("pictype", mPictureType);  //图片的种类
        // Device id, app version, session and picture type travel as one JSON string in app_data.
        // The same string is hashed into the checksum, so the two must stay identical.
        String dataP = ConvertJson.simpleMapToJsonStr(data);
        request.add("file", fileBinary);
        request.add("app_data", dataP.toString());
        // Seconds, not milliseconds; for example 12,345,678 ms gives "12345".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // seconds string, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(dataP.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The what value 1 is not checked by the listener; replies arrive through
        // responseListener.
        requestQueue.add(1, request, responseListener);
    }


    /**
     * Handles each upload reply. It shows the loading dialog on start, and on every outcome it
     * cancels the dialog and either fills in or removes the entry added for that upload.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                String result = response.get().toString();
                JSONObject jsonObject = new JSONObject(result);
                MLog.i("result", "result---" + result.trim());
                String message = jsonObject.get("message").toString();
                String code = jsonObject.get("code").toString();
                // Only code "200" counts as success, and only then is the photo field read for the
                // picture URL.
                if ("200".equals(code)) {
                    String photo = jsonObject.get("photo").toString();
                    upSuccess(photo);
                    dialogLoading.cancel();
                } else {
                    upError();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                    // Code 306 deletes all stored login rows, opens LoginActivity and closes this
                    // screen. Any other failure code asks the user to retake the photo.
                    if("306".equals(jsonObject.get("code").toString())){
                        loginDao.deleteAll();
                        Intent in=new Intent(UploadTakeOfficeActivity.this,LoginActivity.class);
                        startActivity(in);
                        finish();
                    }else {
                        Toast.makeText(UploadTakeOfficeActivity.this,"上传图片错误，请重拍！",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(UploadTakeOfficeActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                upError();
                dialogLoading.cancel();
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            dialogLoading.cancel();
            upError();

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /*********************************************************
     * 初始化RecyclerView
     *******************************************************/
    private void initList() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        // Three columns. The adapter shares mDatas, so list changes show up once it is notified.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        assitDocAdapter = new AssitDocAdapter(this, mDatas);
        recyclerView.setAdapter(assitDocAdapter);
    }


    /*******************
     * 函数说明：显示选择的对话框
     ******************/
    private void showSelectDialog() {
        // Shows the popup built by initPopuStyle at the bottom of btNext's window. It does nothing
        // when the popup is already showing or was never built.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(btNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /*******************
     * 函数说明：pop弹出的样式，一次定义，可以用作多次使用
     ******************/
    private void initPopuStyle() {
        // Builds the popup once. If called while the popup is showing, it only dismisses it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            // 创建全屏的PopupWindow实例
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // A half-transparent black background fills the screen behind the menu.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Tapping the close area dismisses the popup without choosing a source.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

    }

    /*******************
     * 函数说明：调用dialog初始化按钮等等
     ******************/
    private void showPromitDialog() {
        // initPopuListener looks up buttons in the selectView created by initPopuStyle, so it must
        // run second.
        initPopuStyle();
        initPopuListener();
    }

    /*******************
     * 函数说明：对pop中的监听事件
     ******************/
    private void initPopuListener() {
        // The camera option goes through the permission check before the camera opens.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCameraPerssion();
                popupWindow.dismiss();
            }
        });

        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureInSystem();
                popupWindow.dismiss();
            }
        });

        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 动态权限申请
     */
    private void applyCameraPerssion() {

        // If the camera permission is already granted, the camera opens at once. Otherwise request
        // code 100 is sent, and getPermissionYes opens the camera once the permission is granted.
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            takeCamera();
        } else {
            // 申请权限。
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CAMERA)
                    .callback(this)
                    .start();
        }
    }


    /**
     * Runs when request 100 is granted.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        takeCamera();
    }

    private void takeCamera() {
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        //创建拍照存储的图片文件
        tempFile = new File(photoDir, DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString()) + ".jpg");
        // The camera app receives a content URI from the FileProvider registered as package name
        // plus ".provider", not a raw file path.
        Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", tempFile);
        Intent intent = new Intent();
        // 指定使用系统自带的相机程序
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // 相机类别
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /*****************************************
     * 函数说明：系统选择返回图片
     *****************************************/
    private void selectPictureInSystem() {
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Picks from external images of any image type; the result comes back as PHOTOHRAPH.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOHRAPH);
        popupWindow.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending uploads and stops the queue created in initParams.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /*******************
     * 函数说明：跳过验证
     ******************/
    @OnClick(R.id.tv_skip)
    public void onViewClicked1() {
        // Clearing before saving stores a count of 0, so the next visit starts with an empty grid.
        // Routing then follows the same flag rules as the next button.
        mDatas.clear();
        saveAssisPath();    //存路径
        if ("0".equals(mFlag)) {
            startActivity(new Intent(this, XinBanRecognitionLicenseActivity.class));
        } else if ("change".equals(mFlag)) {
            setResult(RESULT_OK);
            finish();
        } else if ("6".equals(mFlag)) {
            Intent intent2 = new Intent(UploadTakeOfficeActivity.this, YanXuBubanActivity.class);
            intent2.putExtra("flag", mFlag);
            intent2.putExtra("type", mFlag);
            startActivity(intent2);
        } else {
            MLog.i("fenxiangList", mFlag);
            Intent in = new Intent(UploadTakeOfficeActivity.this, ServiceSelectActivity.class);
            in.putExtra("type", mFlag);
            in.putExtra("flag", mFlag);
            in.putStringArrayListExtra("fenxiangList", fenxiangList);
            in.putStringArrayListExtra("idList", idList);
            startActivity(in);
        }
    }

    /*******************
     * 函数说明：提示没有图片审核
     ******************/
    private void showAttentionDialog() {
        // The message repeats the screen title. The OK handler is empty, so the button only closes
        // the dialog.
        new CommonDialog.Builder(this, 1, false).setTitle("提示").setMessage(tvPictureTitle.getText().toString()).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View clickView) {

            }
        }).show();
    }

    /*******************
     * 函数说明：保存图片路径
     ******************/
    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // Saving happens before the check, so an empty list is stored as well. With no photos the
        // user sees the reminder and stays on this screen.
        saveAssisPath();
        if (mDatas.size() <= 0) {
            showAttentionDialog();
            return;
        }
        // "0" goes to license recognition. "change" returns RESULT_OK to the caller. "6" opens
        // YanXuBubanActivity with the flag as both flag and type. Any other value opens service
        // selection with the id lists.
        if ("0".equals(mFlag)) {
            startActivity(new Intent(this, XinBanRecognitionLicenseActivity.class));
        } else if ("change".equals(mFlag)) {
            setResult(RESULT_OK);
            finish();
        } else if ("6".equals(mFlag)) {
            Intent intent2 = new Intent(UploadTakeOfficeActivity.this, YanXuBubanActivity.class);
            intent2.putExtra("flag", mFlag);
            intent2.putExtra("type", mFlag);
            startActivity(intent2);
        } else {
            MLog.i("fenxiangList", mFlag);
            Intent in = new Intent(UploadTakeOfficeActivity.this, ServiceSelectActivity.class);
            in.putExtra("type", mFlag);
            in.putExtra("flag", mFlag);
            in.putStringArrayListExtra("fenxiangList", fenxiangList);
            in.putStringArrayListExtra("idList", idList);
            startActivity(in);
        }
    }

    /*******************
     * 函数说明：存储路径
     ******************/
    private void saveAssisPath() {
        // Writes the count, then each entry's path and URL under keys prefixed by mSaveTag. An
        // entry without pictureInterUrl passes null, which the editor treats as removing that key,
        // so restoreDatas reads it back as empty.
        int saveNum = mDatas.size();
        mEditor.putInt(mSaveTag + "Num", saveNum);
        for (int i = 0; i < mDatas.size(); i++) {
            mEditor.putString(mSaveTag + "Path" + i, mDatas.get(i).get("picturePath"));
            mEditor.putString(mSaveTag + "Url" + i, mDatas.get(i).get("pictureInterUrl"));
        }
        // commit writes synchronously, before the next screen starts.
        mEditor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow only closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * String constants for save tags. "house" is the same value that initParams compares mSaveTag
     * against.
     */
    static class MaterialType {
        public static String TYPE_HOUSE = "house";       //房屋
        public static String TYPE_TAKE_OFFICE = "takeoffice";   //任职证明
    }

}
