/*
 * Lets the user attach supporting-document photos, taken with the camera or picked from the
 * gallery, to a three-column grid, and uploads each photo to the server as soon as it is added.
 * Its local paths and returned URLs are saved to SharedPreferences when the user moves on.
 * onCreate restores saved entries, builds the adapter, hooks the adapter's take-photo callback to
 * a bottom popup and builds that popup. The popup starts a camera or gallery activity;
 * onActivityResult then adds an entry to mDatas and calls upLoadPicture, and the response listener
 * either stores the URL on that entry or removes it. clickPosition is shared by all these steps
 * and decides whether the entry sits at index 0 or at the end.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.WindowManager;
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
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengIDcardMessageConformActivity;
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

/*
 * 辅助证明文件
 */
public class UploadHouseCertificateActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_upload_picture_title)
    TextView tvPictureTitle;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private RequestQueue requestQueue;
    /**
     * List shared with the adapter: each map holds "picturePath", "tag" (always empty here) and,
     * after a successful upload, "pictureInterUrl"; every change here must be followed by a notify
     * call.
     */
    private List<HashMap<String, String>> mDatas = new ArrayList<>();
    private AssitDocAdapter assitDocAdapter;
    /**
     * Output file for the camera capture; it is written to the saved state so that a recreated
     * activity can still read it in selectTakePicture.
     */
    private File tempFile;
    public static String path = "/eqb/photo/assist/";
    private PopupWindow popupWindow;
    private View selectView;
    private LinearLayout layout_pop_close;
    /**
     * Prefix for the SharedPreferences keys, e.g. "house" gives houseNum, housePath0, houseUrl0;
     * it also picks the title text.
     */
    private String mSaveTag;
    private String mPictureType;
    public static final int PHOTOHRAPH = 1;// 从相册选择
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private List<String> serverUrlList = new ArrayList<>();
    /**
     * Position of the grid cell last tapped, -1 until a tap; 0 puts the new photo at the front,
     * any other value appends it.
     */
    private int clickPosition = -1;
    private final int PHOTO_REQUEST_CAREMA = 2;// 拍照
    private LoginDao loginDao;
    /**
     * Stays empty when no Login row is stored, and is sent as is in the upload's app_data.
     */
    private String session = "";
    private HkDialogLoading dialogLoading;
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else because the camera result is delivered to the recreated
        // activity after onCreate and needs this path.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_upload_assist_doc);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Order matters: initParams sets mSharedPreferences and mSaveTag for restoreDatas,
        // initList creates the adapter that takePicture hooks into, and showPromitDialog builds
        // the popup that showSelectDialog needs.
        initParams();
        restoreDatas();
        initList();
        takePicture();
        showPromitDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    //初始化参数
    private void initParams() {
        Intent intent = getIntent();
        mSaveTag = intent.getStringExtra("saveTag");
        mPictureType = intent.getStringExtra("pictureType");
        mFlag = intent.getStringExtra("flag");

        // Any saveTag other than "house", including null, shows the employment-proof title.
        if (MaterialType.TYPE_HOUSE.equals(mSaveTag)) {
            tvPictureTitle.setText("请上传房屋证明或租赁合同");
        } else {
            tvPictureTitle.setText("请上传任职证明");
        }
        mSharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        requestQueue = NoHttp.newRequestQueue();

        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Only the first stored Login row supplies the session.
        List<Login> mLogins = loginDao.queryBuilder().list();
        if (mLogins.size() > 0) {
            Login data = mLogins.get(0);
            session = data.getmSession();
        }
        dialogLoading = new HkDialogLoading(this);
    }

    /**
     * @param tag:Activity标记
     * @param pictureType:图片类型
     */
    public static void startAction(Context context, String tag, String pictureType, String flag) {
        Intent intent = new Intent(context, UploadHouseCertificateActivity.class);
        intent.putExtra("saveTag", tag);
        intent.putExtra("pictureType", pictureType);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * 获取缓存的集合
     */
    private void restoreDatas() {
        // Reads the count saved by saveAssisPath; it is 0 when nothing was saved, so the list
        // starts empty, and missing path or URL keys become "".
        int assisTotal = mSharedPreferences.getInt(mSaveTag + "Num", 0);
        for (int i = 0; i < assisTotal; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("picturePath", mSharedPreferences.getString(mSaveTag + "Path" + i, ""));
            hashMap.put("tag", "");
            hashMap.put("pictureInterUrl", mSharedPreferences.getString(mSaveTag + "Url" + i, ""));
            mDatas.add(hashMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryUploadAssistDocActivity(EventModel event) {
        // Any event with a non-zero type closes this screen; type 0 is ignored.
        int tag = event.getType();
        if (tag != 0) {
            this.finish();
        }

    }

    /**
     * 拍照
     */
    private void takePicture() {
        assitDocAdapter.setOnItemTakePhoto(new AssitDocAdapter.OnItemTakePhoto() {
            @Override
            public void OnItemTakePhotoClick(int position) {
                // Kept until the camera or gallery result returns, where it chooses the insertion
                // index.
                clickPosition = position;
                showSelectDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or captures are ignored.
        if (resultCode != Activity.RESULT_OK) return;

        // 1 comes from the gallery pick and 2 from the camera capture; any other code is ignored.
        switch (requestCode) {
            case PHOTOHRAPH:
                selectSystemPicture(data);
                break;
            case PHOTO_REQUEST_CAREMA:
                selectTakePicture();
                break;
        }
    }

    /**
     * 从系统相册选择
     */
    private void selectSystemPicture(Intent data) {
        if (data == null)
            return;

        Uri uri = data.getData();
        String path = MiPictureHelper.getPath(this, uri);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("picturePath", path);
        hashMap.put("tag", "");
        // Example: with two entries, tapping cell 1 appends the photo at index 2, while tapping
        // cell 0 inserts it at index 0.
        if (clickPosition == 0) {
            mDatas.add(clickPosition, hashMap);

        } else
            mDatas.add(hashMap);

        assitDocAdapter.notifyDataSetChanged();
        // The upload starts after the entry is added, so upSuccess and upError find it at the same
        // index.
        upLoadPicture(path);
    }

    /**
     * 拍照
     */
    private void selectTakePicture() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Depends on tempFile set by takeCamera or restored in onCreate.
        hashMap.put("picturePath", tempFile.getPath());
        hashMap.put("tag", "");

        if (clickPosition == 0) {
            mDatas.add(clickPosition, hashMap);

        } else
            mDatas.add(hashMap);

        assitDocAdapter.notifyDataSetChanged();
        upLoadPicture(tempFile.getPath());
    }

    /**
     * Stores the server URL on the entry added for the upload and refreshes the tapped cell.
     */
    private void upSuccess(String url) {
        // The index mirrors the insertion rule in selectSystemPicture and selectTakePicture,
        // assuming no other entry was added meanwhile.
        mDatas.get(clickPosition == 0 ? 0 : mDatas.size() - 1).put("pictureInterUrl", url);
        assitDocAdapter.notifyItemChanged(clickPosition);
    }

    /**
     * Drops the list entry added for the failed upload.
     */
    private void upError() {
        // Uses the same front-or-last rule as the insertion, so it removes the entry that was
        // added for this upload.
        mDatas.remove(clickPosition == 0 ? 0 : mDatas.size() - 1);
        assitDocAdapter.notifyDataSetChanged();
    }

    /**
     * 上传
     *
     * @param picturePath
     */
    private void upLoadPicture(String picturePath) {
        File file = new File(picturePath);
        // A missing file shows a toast and removes the new entry without sending any request.
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            upError();
            return;
        }

        FileBinary fileBinary = new FileBinary(new File(picturePath));
        // Posts to the configured base URL with "wx_certificate-uploadPic" appended.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-uploadPic", RequestMethod.POST);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        hashMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        hashMap.put("session", session);
        hashMap.put("pictype", mPictureType);

        // app_data is a JSON object of imei, version, session and pictype.
        String appData = ConvertJson.simpleMapToJsonStr(hashMap);//拼接app_data
        request.add("file", fileBinary);
        request.add("app_data", appData.toString());
        // Timestamp in whole seconds; the same string goes into the checksum and the
        // check_app_time field.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        request.add("check_app_time", check_app_time);
        // Checksum is the SHA-1 of the app secret, followed by the MD5 of app_data, followed by
        // the timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // Queued with what=1; the listener does not check what.
        requestQueue.add(1, request, responseListener);
    }

    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // The loading dialog is cancelled in each success and error branch and in onFailed,
            // not in onFinish.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                String result = response.get().toString();
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.get("message").toString();
                // Code "200" means success; the "photo" field is stored as pictureInterUrl on the
                // new entry.
                if ("200".equals(jsonObject.get("code").toString())) {
                    String imgPath = jsonObject.get("photo").toString();//图片路径
                    upSuccess(imgPath);
                    dialogLoading.cancel();
                } else {
                    upError();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                    // Code 306 clears the stored logins, opens LoginActivity and closes this
                    // screen; any other code shows the retake toast after the server message.
                    if ("306".equals(jsonObject.get("code").toString())) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(UploadHouseCertificateActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else
                        Toast.makeText(UploadHouseCertificateActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached for a body that is not JSON or that lacks "message", "code" or, on
                // success, "photo", since JSONObject.get throws for a missing key.
                e.printStackTrace();
                Toast.makeText(UploadHouseCertificateActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                upError();
                dialogLoading.cancel();
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            // A network failure drops the entry without any message.
            dialogLoading.cancel();
            upError();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * 初始化图片列表
     */
    private void initList() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives mDatas itself, so changes made here show after the notify calls.
        assitDocAdapter = new AssitDocAdapter(this, mDatas);
        recyclerView.setAdapter(assitDocAdapter);

    }

    /**
     * 显示选择Dialog
     */
    private void showSelectDialog() {
        // Does nothing if the popup has not been built yet or is already showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(btNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 初始化popuwindow的样式，不设置监听
     */
    private void initPopuStyle() {
        // Dismisses the popup if it is showing, otherwise builds a new one; from onCreate it is
        // still null, so it gets built.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            // Full-screen with a half-transparent background, so the screen behind it is dimmed.
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 显示dialog弹框
     */
    private void showPromitDialog() {
        // initPopuListener looks up buttons in selectView, which initPopuStyle must create first.
        initPopuStyle();
        initPopuListener();
    }

    /**
     * 初始化Popu按钮监听
     */
    private void initPopuListener() {
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request is asynchronous; the camera opens now if the permission
                // is already granted, otherwise from getPermissionYes.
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
     * 打开相机
     */
    private void applyCameraPerssion() {
        if (AndPermission.hasPermission(UploadHouseCertificateActivity.this, Manifest.permission.CAMERA)) {
            takeCamera();
        } else {
            // Request code 100 matches @PermissionYes(100), and callback(this) sends the grant
            // result to that annotated method.
            AndPermission.with(this).requestCode(100).permission(Manifest.permission.CAMERA).callback(this).start();
        }
    }

    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        takeCamera();
    }

    private void takeCamera() {
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name is the date plus a CRC32 of a random UUID, so repeated captures on the same day
        // get different files.
        tempFile = new File(photoDir, DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString()) + ".jpg");

        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for the app.
        Uri imageUri = FileProvider.getUriForFile(this,
                this.getApplicationContext().getPackageName()
                        + ".provider", tempFile);
        Intent intent = new Intent();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 从相册里选择
     */
    private void selectPictureInSystem() {
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOHRAPH);
        popupWindow.dismiss();
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // Saved before leaving so that the next visit to this screen restores the same photos.
        saveAssisPath();// 保存辅助证明材料的路径 以及上传后的图片地址

        // Only "0", "5", "6" and "change" lead anywhere; any other flag only saves and stays on
        // this screen.
        if ("0".equals(mFlag))
            startActivity(new Intent(this, XinBanRecognitionLicenseActivity.class));
        else if ("5".equals(mFlag)) {
            Intent intent = new Intent(this, BaccoLicenceActivity.class);
            intent.putExtra("type", "biangeng");
            startActivity(intent);
        } else if ("6".equals(mFlag)) {
            Intent intent = new Intent(this, BianGengIDcardMessageConformActivity.class);
            intent.putExtra("flag", mFlag);
            startActivity(intent);

        } else if ("change".equals(mFlag)) {
            // "change" hands RESULT_OK back to the caller instead of opening a new screen.
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * 保存状态
     */
    private void saveAssisPath() {
        int size = mDatas.size();
        // Only the new count is read back, so keys left beyond it from a longer earlier list are
        // ignored.
        mEditor.putInt(mSaveTag + "Num", size);
        for (int i = 0; i < mDatas.size(); i++) {
            mEditor.putString(mSaveTag + "Path" + i, mDatas.get(i).get("picturePath"));
            // An entry that was never uploaded has no URL; putString with null removes the key,
            // and restoreDatas then reads "".
            mEditor.putString(mSaveTag + "Url" + i, mDatas.get(i).get("pictureInterUrl"));
        }
        // commit writes synchronously, so the data is on disk before the next screen opens.
        mEditor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending uploads so the listener does not touch this destroyed activity.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 材料类型
     */
    static class MaterialType {
        /**
         * Compared with the saveTag extra in initParams.
         */
        public static String TYPE_HOUSE = "house";
        public static String TYPE_TAKE_OFFICE = "takeoffice";
    }
}
