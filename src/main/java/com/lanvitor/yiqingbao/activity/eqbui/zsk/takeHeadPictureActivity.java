/*
 * Lets the user take or pick a head photo, crop it, upload it, and then either continue to the
 * hand-signature screens or resubmit the whole collected record. Tapping the head image opens a
 * full-screen popup. The camera or gallery result comes back through onActivityResult, goes to the
 * Durban cropper, and the cropped file is then uploaded by upLoadPicture. State is shared through
 * the "eqb" SharedPreferences: "headPicture" holds the local cropped path, and "pictureHeadInter"
 * and "photoAddress" hold the values the server returned. The buttons and upLoadPicturePath read
 * these keys later. The intent's Constant.type extra selects which buttons appear and what the
 * change button does. Any EventBus EventModel with a nonzero type closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.model.InterApi;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.myapplication.view.CommonDialog;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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
 * 拍摄头像界面
 */
public class takeHeadPictureActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * ButterKnife fills these in onCreate. initView shows btNext and skipTv, or nextButtonChange,
     * depending on comeType, never both groups.
     */
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.bt_next_change)
    Button nextButtonChange;
    @BindView(R.id.tv_skip)
    TextView skipTv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_head_camera)
    ImageView ivHeadCamera;
    /**
     * vHeadView and ivHeadCamera sit over the placeholder; handleResult hides them once a cropped
     * picture is displayed.
     */
    @BindView(R.id.v_head_view)
    View vHeadView;

    /**
     * Built once by popLeft() during onCreate and reused; each option in it dismisses it after
     * acting.
     */
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private Button pai_image,getImage,btn_quxiao;
    private View layoutLeft;

    /**
     * Request codes for startActivityForResult and Durban; onActivityResult dispatches on 1 to 3.
     * NONE equals Activity.RESULT_CANCELED (0) and is compared with the result code.
     */
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    public static final int PHOTOCUT = 4;
    public static final int NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private File filePath = null;
    /**
     * Relative to the external storage root; photoDir joins the two.
     */
    public static String path = "/eqb/photo/head/";
    /**
     * Set to a fresh random UUID + ".jpg" before each camera or gallery launch; handleResult
     * deletes this file from photoDir after cropping.
     */
    private String path2 = ""; // 图片名称
    private File photoFile;
    /**
     * Resolved once, when the activity object is constructed.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
    private SharedPreferences sharedPreferences;
    /**
     * session and province stay "" unless a Login row exists; session is sent in every request.
     */
    private String headPicture,session = "",province = "";
    private SharedPreferences.Editor editor;
    private RequestQueue requestQueue;
    private int comeType;
    private Intent intentCome;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
        /**
         * Replaced in onCreate by every Login row in the local database; only the first row is
         * read.
         */
        private List<Login> zm_userList = new ArrayList<Login>();//登录Json对象集合
        private LoginDao loginDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because it sets sharedPreferences and comeType, which
        // initData reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_head_picture);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();// 显示后退键
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays "" and requests go out with an empty session.
        if(zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        initView();
        initData();
        popLeft();
    }

    /**
     * Only receives events between register in onCreate and unregister in onDestroy; a type of 0
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryTakeHeadActivity(EventModel eventModel){
        if(eventModel.getType() != 0){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initData(){
        if(Constant.COMETYPE == comeType){
             // Concatenates two server values, so a base "X/" and a photo name "y.jpg" load
             // "X/y.jpg".
             headPicture = sharedPreferences.getString("pictureHeadInter","")+sharedPreferences.getString("photoAddress","");
        }else{
            headPicture = sharedPreferences.getString("headPicture","");
        }
        // Nothing is loaded when the chosen value is empty, so the placeholder overlay remains.
        if(headPicture.length() != 0){
            Glide.with(this).load(headPicture).into(ivHead);
        }

    }
    private void initView(){
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        intentCome = getIntent();
        // Defaults to 0 when the caller passed no type extra, which takes the first branch below.
        comeType = intentCome.getIntExtra(Constant.type,0);
        if(!(Constant.COMETYPE == comeType)&& !(Constant.ADDTYPE == comeType)){
            nextButtonChange.setVisibility(View.GONE);
            btNext.setVisibility(View.VISIBLE);
            skipTv.setVisibility(View.VISIBLE);

        }else{
            nextButtonChange.setVisibility(View.VISIBLE);
            btNext.setVisibility(View.GONE);
            skipTv.setVisibility(View.GONE);
        }
        vHeadView.setVisibility(View.VISIBLE);
        ivHeadCamera.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.iv_head)
    public void tackHeadPictureClick(){
        // The popup is full screen, so the anchor only supplies the window; gravity places it at
        // bottom centre.
        popLeft.showAtLocation((View) findViewById(R.id.bt_next), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    @OnClick(R.id.bt_next_change)
    public void nextChangeHeadPicture(){
        // The local cropped path; it is non-empty only after a crop, until a network upload
        // failure or setSharedValue clears it.
        headPicture = sharedPreferences.getString("headPicture","");
        // With COMETYPE, the dialog is skipped even without a new photo, so the record can be
        // resubmitted with the server values already stored.
        if(headPicture.length() == 0 && Constant.COMETYPE != comeType){
            showAttentionDialog();
        }else{
            if(!(Constant.ADDTYPE == comeType)){
                // This finishes the activity only when the server answers code 200.
                upLoadPicturePath();
            }else{
                // ADDTYPE hands the unchanged incoming intent back with RESULT_OK and sends
                // nothing to the server.
                this.setResult(Activity.RESULT_OK,intentCome);
                this.finish();
            }
        }
    }
    @OnClick(R.id.tv_skip)
    public void skipNextClickListener(){
        // Asks for confirmation only when a photo exists; either path leaves this activity on the
        // back stack.
        String headurl = sharedPreferences.getString("headPicture","");
        if(!"".equals(headurl)){
            showSkipPromitDialog();
        }else{
            Intent intent = new Intent(this, WriteByHandleDetailActivity.class);
            startActivity(intent);
        }

    }
    private void showSkipPromitDialog() {
        new CommonDialog.Builder(this, 2,
                false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three keys are cleared before moving on, so returning here shows no
                        // photo and the next-step check fails.
                        setSharedValue();
                        Intent intent = new Intent(takeHeadPictureActivity.this,WriteByHandleDetailActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
    private void setSharedValue() {
        editor.putString("headPicture","");
        editor.putString("pictureHeadInter","");
        editor.putString("photoAddress","");
        // commit writes synchronously, so the cleared values are visible to the next screen at
        // once.
        editor.commit();
    }

    private void showAttentionDialog() {
        new CommonDialog.Builder(this,1,false).setTitle("提示").setMessage("请先拍摄头像！").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 上传图片地址
     */
    private void upLoadPicturePath() {
        // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890". The same string is
        // both hashed and sent.
        long checkTime = System.currentTimeMillis()/1000;
        String timestamp = checkTime+"";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+ InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String,String> para = new HashMap<String, String>();
        para.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        para.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        para.put("session",session);
        // Every field comes from SharedPreferences; a missing key is sent as "".
        para.put("detail_id",sharedPreferences.getString("detail_id",""));
        para.put("customer_id",sharedPreferences.getString("customer_id",""));
        // Written by upLoadPicture after a successful photo upload; still "" if that upload has
        // not succeeded.
        para.put("url_head",sharedPreferences.getString("pictureHeadInter",""));
        para.put("idcard_face",sharedPreferences.getString("frontAddress",""));
        para.put("idcard_back",sharedPreferences.getString("backAddress",""));
        para.put("photo_url",sharedPreferences.getString("photoAddress",""));
        para.put("name",sharedPreferences.getString("personName",""));
        para.put("address",sharedPreferences.getString("address",""));
        para.put("idcard_number",sharedPreferences.getString("IDnumber",""));
        para.put("agencies",sharedPreferences.getString("signDepart",""));
        para.put("val_date",sharedPreferences.getString("effectiveDate",""));
        para.put("contact_tel",sharedPreferences.getString("phoneNumber",""));
        para.put("site_permissions",sharedPreferences.getString("sitePerssion",""));
        para.put("sex",sharedPreferences.getString("sex",""));
        para.put("nation",sharedPreferences.getString("nation",""));
        String json_data = ConvertJson.simpleMapToJsonStr(para);
        request.add("app_data",json_data.toString());
        request.add("check_app_time", timestamp);
        // SHA-1 of app secret + MD5 of the exact JSON text + timestamp. Editing app_data or
        // check_app_time without recomputing this would make the pair disagree.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json_data.toString()) + timestamp));
        request.add("AppKey",AppConfig.AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String message = jsonObject.get("message").toString();
                    // Code "200" returns the incoming intent to the caller with RESULT_OK and
                    // closes this screen.
                    if("200".equals(jsonObject.get("code").toString())) {
                        takeHeadPictureActivity.this.setResult(Activity.RESULT_OK,intentCome);
                        takeHeadPictureActivity.this.finish();
                    }else{
                        Util.showToast(MainApplication.getInstance(),message);
                        //306,用户信息过期或未登录
                        if ("306".equals(jsonObject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent = new Intent(takeHeadPictureActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        Toast.makeText(takeHeadPictureActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(takeHeadPictureActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }
            @Override
            public void onFinish(int what) {
                // Runs after success or failure, so the loading dialog is closed on every outcome.
                dialogLoading.cancel();
            }
        });
    }

    @OnClick(R.id.bt_next)
    public void newtButtonClick(){
        // Only a local cropped photo counts here; server-side values alone do not pass this check.
        headPicture = sharedPreferences.getString("headPicture","");
        if(headPicture.length() == 0){
            new CommonDialog.Builder(this,1,false).setTitle("提示").setMessage("请先拍摄头像！").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }else {
            Intent intent = new Intent();
            String handSignPicturePath = sharedPreferences.getString("handSignPicturePath","");
            // No stored signature image opens the detail screen; an existing one opens
            // WriteByHandleActivity.
            if(handSignPicturePath.length() == 0){
                intent.setClass(this,WriteByHandleDetailActivity.class);
            }else{
                intent.setClass(this, WriteByHandleActivity.class);
            }
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first. Cancelling and stopping the queue afterwards drops
        // pending uploads, so their callbacks do not act on a closing screen.
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    private void popLeft(){
        // Called from onCreate while popLeft is still null, so the else branch builds the popup
        // exactly once.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        }else{
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist,null);
            pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
            getImage = (Button)layoutLeft.findViewById(R.id.getImage);
            btn_quxiao = (Button)layoutLeft.findViewById(R.id.btn_quxiao);

            getImage.setOnClickListener(this);
            pai_image.setOnClickListener(this);
            btn_quxiao.setOnClickListener(this);

            // Full-screen content over a translucent dark background (alpha 0x80); focusable, so
            // the back key dismisses the popup first.
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);

            // Because the popup fills the screen, taps land inside it, and this close area acts as
            // the "outside" to dismiss it.
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // 点击弹窗外部区域时关闭弹窗
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_OUTSIDE is reported only for touches outside the popup window;
                    // returning true consumes them.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow just finishes, without the queue cancelling done in
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop returns here before the super call.
        if (resultCode == NONE)
            return;
        switch (requestCode) {
            case PHOTOHRAPH:
                // The camera wrote straight into photoFile, so the returned intent is not needed.
                takePictureMethod();
                break;
            case PHOTOZOOM:
                selectPictureInSystem(data);
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void handleResult(Intent data) {
        //删除不必要的原图
        EncryptDemo.delFile(photoDir.getPath() +"/" + path2);
        if (data == null) {
            return;
        }
        // One input path was given to the cropper, so the single output path is at index 0.
        String imagePath = Durban.parseResult(data).get(0);
        // "headPicture" holds the local cropped path, and the buttons check it to decide whether a
        // photo has been taken. It is committed before the upload starts, and it is cleared again
        // if that upload fails on the network.
        editor.putString("headPicture",imagePath);
        editor.commit();
        // Downsampled to 500×500 for display only; the uploaded file is the full crop.
        Glide.with(this).load(imagePath).override(500,500).into(ivHead);
        vHeadView.setVisibility(View.GONE);
        ivHeadCamera.setVisibility(View.GONE);
        //上传头像
        upLoadPicture(imagePath);
    }

    private void upLoadPicture(String imagePath) {
        // A missing file returns before any request is queued, so no loading dialog appears and
        // "headPicture" keeps the path.
        if(!new File(imagePath).exists()){
            Toast.makeText(this,"文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary file = new FileBinary(new File(imagePath));
        long checkTime = System.currentTimeMillis()/1000;
        String timestamp = checkTime+"";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+ InterApi.UPLOAD_PICTURE, RequestMethod.POST);
        Map<String,String> para = new HashMap<String, String>();
        para.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        para.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        para.put("session",session);

        String json_data = ConvertJson.simpleMapToJsonStr(para);
        // Multipart POST: the form field "type" is "photo" and the cropped file goes as "file";
        // app_data carries only device, version and session.
        request.add("type","photo");
        request.add("file",file);
        request.add("app_data",json_data.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json_data.toString()) + timestamp));
        request.add("AppKey",AppConfig.AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String message = jsonObject.get("message").toString();
                    if("200".equals(jsonObject.get("code").toString())) {
                        // "url" and "photo" become the two pieces that initData joins and
                        // upLoadPicturePath sends as url_head and photo_url.
                        editor.putString("pictureHeadInter", jsonObject.get("url").toString());
                        editor.putString("photoAddress",jsonObject.get("photo").toString());
                        editor.commit();
                    }else{
                        Util.showToast(MainApplication.getInstance(),message);
                        //306,用户信息过期或未登录
                        if ("306".equals(jsonObject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent = new Intent(takeHeadPictureActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(takeHeadPictureActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is reported like a server rejection, asking for
                    // a new photo.
                    Toast.makeText(takeHeadPictureActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only a network-level failure clears the path, which makes both next buttons show
                // the take-photo dialog again.
                editor.putString("headPicture","");
                editor.commit();
                Toast.makeText(takeHeadPictureActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    private void selectPictureInSystem(Intent data) {
        // A null result intent means nothing was picked, so nothing is cropped.
        if (data == null) {
            return;
        }
        Uri u = data.getData();

        // Resolves the gallery content URI to a file path, because the cropper takes file paths.
        String path = MiPictureHelper.getPath(this, u);
        //裁剪图片
        startCutPicture(path);

    }

    private void takePictureMethod() {
        //剪切原图路径
        Uri u = Uri.fromFile(photoFile);
        startCutPicture(u.getPath());
    }

    private void startCutPicture(String path){
        // Crops to a 1180:1640 width-to-height frame (about 0.72), caps the output at that size,
        // writes it into photoDir and reports back as PHOTORESOULT.
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1180, 1640)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(photoDir.getPath())
                .inputImagePaths(path)
                .aspectRatio(1180,1640)
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both options first create a new UUID file name in photoDir, making the folder if
            // needed, so handleResult can delete the matching original.
            case R.id.getImage:
                //相册选图片
                path2 = UUID.randomUUID().toString() + ".jpg";
                if (!photoDir.exists())
                    photoDir.mkdirs();
                photoFile = new File(photoDir, path2);
                // ACTION_PICK on the external images collection returns the chosen image's content
                // URI in the result data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOZOOM);
                popLeft.dismiss();
                break;
            case R.id.pai_image:
                //拍照选图片
                path2 = UUID.randomUUID().toString() + ".jpg";
                if (!photoDir.exists())
                    photoDir.mkdirs();
                photoFile = new File(photoDir, path2);
                photoFile = new File(photoDir, path2);
                // The authority is the package name plus ".provider" and must match the
                // FileProvider entry declared for the app, or getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full-size image into photoFile instead of
                // returning a thumbnail.
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent_photo, PHOTOHRAPH);
                popLeft.dismiss();
                break;
            case R.id.btn_quxiao:
                // Cancel only closes the popup; path2 and photoFile keep their previous values.
                popLeft.dismiss();
                break;
            default:
                break;
        }

    }

}
