/*
 * Collects business-licence details for this screen. The user takes or picks a photo and crops it;
 * the Baidu OCR SDK then fills the name, address, legal person, register number and validity
 * fields, and the photo is uploaded to the server. Form values and the picture path are cached
 * under fixed keys in the "eqb" SharedPreferences, so restoreCacheData can refill the form when
 * the screen reopens. Control runs from the popup's camera or gallery buttons through
 * onActivityResult to a Durban crop with request code 3, then on to handleResult or an EventBus
 * ImageCutEvent. Both of those call setPictureIntoView, recLicense and upLoadPicture. The Next
 * button validates the fields and then either finishes with RESULT_OK or opens
 * XinBanMapAddressActivity with the flag extra.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.ImageCutEvent;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
 * 识别营业执照
 */

public class XinBanRecognitionLicenseActivity extends AppCompatActivity implements View.OnClickListener{

    //拍照相关
    public static final int PHOTOHRAPH = 1;
    /**
     * MIME type paired with ACTION_PICK so that the gallery offers images of any format.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the camera capture; its result starts cropping of photoFile.
     */
    private static final int REQUEST_CODE_SYSTEM = 2;
    /**
     * Request code of the Durban crop result. cutOutPicture and selectPicture pass the literal 3,
     * which must stay equal to this value for handleResult to be reached.
     */
    private static final int PHOTORESOULT = 3;
    /**
     * Folder path relative to the external storage root; photoDirectory joins the two when the
     * activity is constructed.
     */
    public static String path = "/eqb/photo/license/";
    private EditText registerNumber;
    private EditText companyBoss;
    private EditText companyAddress;
    private EditText companyName;
    private TextView skipoTv;
    private ImageView cameraPicture;
    private View pictureView;
    private ImageView licensePicture;
    private Button btNext;
    private SharedPreferences sharedPreferences;
    private  HkDialogLoading dialogLoading;
    private TextView et_youxiaoshijian;
    private SharedPreferences.Editor editor;
    /**
     * Session and province come from the first stored Login row; they stay empty strings when no
     * row exists, and upLoadPicture sends session as it is.
     */
    private String session = "";
    private String province = "";
    //本地数据集合
    private List<Login> zm_userList = new ArrayList<>();
    //联网请求相关
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Read from the Constant.type extra with 0 as default; COMETYPE or ADDTYPE makes Next finish
     * with a result instead of opening the map screen.
     */
    private int typeCome;// 页面来源类型
    //拍照相关（手机原生）
    private String path2 = "";
    private File photoDirectory = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Set by takePicture or selectPictureInSystem before another activity is launched;
     * cutOutPicture reads it when the camera returns, so nothing may reset it in between.
     */
    private File photoFile; // 注意这里声明为全局变量
    private View selectView;
    private PopupWindow popupWindow;
    //popupWindow相关
    private Button pai_image;
    private Button getImage;
    private Button btn_quxiao;
    private LinearLayout layout_pop_close;
    /**
     * Either stays empty, when taskUpdate is "task", or holds the "flag" extra. Several values
     * hide the skip link, and it is forwarded to XinBanMapAddressActivity.
     */
    private String flag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_recognition_license);
        //设置窗口的输入模式
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActionBar actionBar = getSupportActionBar();//获取actionbar
        actionBar.setDisplayShowCustomEnabled(true);//显示自定义的view
        actionBar.setDisplayHomeAsUpEnabled(true);//显示左上角的小箭头

        Intent intent = getIntent();
        // Looked up here, before initView, because the flag checks below hide it.
        skipoTv= (TextView) findViewById(R.id.tv_skip);
        // With taskUpdate "task" the title is fixed and flag stays empty, so none of the flag
        // comparisons below match.
        if("task".equals(getIntent().getStringExtra("taskUpdate"))){
            actionBar.setTitle("工商营业执照信息");
            skipoTv.setVisibility(View.GONE);
        }else{
            flag = intent.getStringExtra("flag").toString().trim();
        }
        // Flags "5" and "6" only change the title; other values keep the default.
        if ("5".equals(flag)) {
            actionBar.setTitle("变更");
        }
        if("6".equals(flag)){
            actionBar.setTitle("延续");
        }
        if (zm_userList.size() > 0) {

            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        if("yanxu".equals(flag)){
            skipoTv.setVisibility(View.GONE);
        }

        if("BianGengXiangActivity".equals(flag)||"BianGengXiang1Activity".equals(flag)){
            skipoTv.setVisibility(View.GONE);
        }
        if("change".equals(flag)){
            skipoTv.setVisibility(View.GONE);
        }
        //注册事件总线
        EventBus.getDefault().register(this);
        et_youxiaoshijian= (TextView)findViewById(R.id.et_youxiaoshijian);
        et_youxiaoshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(XinBanRecognitionLicenseActivity.this,BianGengTimeActivity.class);
                // Request code 15 is handled in onActivityResult, which writes the picked start
                // and end into this text view.
                startActivityForResult(intent,15);
            }
        });
        //初始化组件
        initView();
        //初始化常用参数
        initParams();
        // Builds the picture-source popup once, so showSelectDialog only has to display it.
        showPromitDialog();

    }

    /**
     * 收到类型不为0的事件时关闭页面
     * @param eventModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanRecognitionActivity(EventModel eventModel){
      // Any EventModel whose type is non-zero closes this screen; for example type 1 finishes and
      // type 0 is ignored.
      if(eventModel.getType() !=0){
          finish();
      }
    }

    //图片裁剪事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageCutListener(ImageCutEvent imageCutEvent) {
        //如果是当前类接受的图片裁剪事件
        if (this.getClass().getName().equals(imageCutEvent.getContextName())) {
            ArrayList<String> picturePathList = imageCutEvent.getPicturePathList();
            // An empty list leaves the view and the cache unchanged; only the first path is used.
            if (picturePathList.size() > 0) {
                String picturePath = picturePathList.get(0);
                // Cached before display so that restoreCacheData can reload the picture on the
                // next visit.
                editor.putString("regLicensePicture", picturePath);
                editor.commit();
                //加载视图
                setPictureIntoView(picturePath);
                //OCR识别出相关信息
                recLicense(picturePath);
                //上传服务器
                upLoadPicture(picturePath);
            }
        }
    }

    /**
     * 初始化相关参数
     */
    private void initParams() {
        //sharedPreferences是安卓实现将数据自动缓存的组件，可以实现数据的存储与查询
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        //editor可以实现将数据存储到缓存中
        editor = sharedPreferences.edit();
        //网络请求队列
        requestQueue = NoHttp.newRequestQueue();
        //加载相关动画
        dialogLoading=new HkDialogLoading(this);

        // The DAO is kept in a field because upLoadPicture also uses it to delete all Login rows
        // on code 306.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        //获取本地的登录用户
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {

            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        //把缓存中的数据加载到页面
        restoreCacheData();
        // Defaults to 0 when the caller passed no type extra.
        typeCome = getIntent().getIntExtra(Constant.type, 0);

        //根据页面来源来显示按钮文字
        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome) {
            btNext.setText("确定");
        } else {
            btNext.setText("下一步");
        }

    }

    /**
     * 恢复缓存的数据
     */
    private void restoreCacheData() {
        //把缓存的数据恢复到相关组件上

        String picturePath = sharedPreferences.getString("regLicensePicture", "");
        // Only a non-empty cached path is loaded, which leaves the layout's default picture in
        // place on a first visit.
        if (picturePath != null && !"".equals(picturePath)) {
            Glide.with(getApplicationContext()).load(picturePath).into(licensePicture);
        }
        // The keys read here must match those written by saveMessage, setRecognitionResult and
        // promptSkipDialog.
        companyName.setText(sharedPreferences.getString("companyName", ""));//此处的companyName实际为具体的EditText组件
        companyAddress.setText(sharedPreferences.getString("companyAddress", ""));
        companyBoss.setText(sharedPreferences.getString("companyBoss", ""));
        et_youxiaoshijian.setText(sharedPreferences.getString("regEffectiveDate1", ""));
        registerNumber.setText(sharedPreferences.getString("registerNumber", ""));


        String regLicensePicture = sharedPreferences.getString("regLicensePicture", "");
        if (!"".equals(regLicensePicture)) {
            //使用Glide把缓存的营业执照图片加载到licensePicture上
            Glide.with(this).load(regLicensePicture).into(licensePicture);
        }
    }

    /**
     * 初始化选择图片的弹出框
     */
    private void showPromitDialog() {
        // initPopuStyle must run first, because initPopuListener reads selectView, which is null
        // until it is inflated there.
        initPopuStyle();
        initPopuListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //下一步按钮
        btNext = (Button) findViewById(R.id.bt_next);
        //营业执照照片
        licensePicture = (ImageView) findViewById(R.id.iv_license_picture);
        //照相机
        pictureView = findViewById(R.id.iv_license_picture_view);
        //拍照按钮
        cameraPicture = (ImageView) findViewById(R.id.iv_license_picture_camera);
        //公司名称
        companyName = (EditText) findViewById(R.id.et_company_name);
        //公司地址
        companyAddress = (EditText) findViewById(R.id.et_company_address);
        //公司法人
        companyBoss = (EditText) findViewById(R.id.et_company_boss);
        //公司登记证号
        registerNumber = (EditText) findViewById(R.id.et_company_register_number);
        // Safe to call here because skipoTv was found in onCreate before initView runs.
        if("xinban".equals(flag)){
            skipoTv.setVisibility(View.GONE);
        }


        //显示默认的拍照提示视图
        pictureView.setVisibility(View.VISIBLE);
        cameraPicture.setVisibility(View.VISIBLE);
        //为按钮本身添加监听事件
        licensePicture.setOnClickListener(this);
        btNext.setOnClickListener(this);
        skipoTv.setOnClickListener(this);
        // This dialog is replaced later by initParams, which runs after this method.
        dialogLoading = new HkDialogLoading(this, "识别中...");


        LinearLayout keyboard= (LinearLayout)findViewById(R.id.layout_keyboard);

    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void onClick(View view) {
        // A single listener serves the picture, Next and skip views, told apart by view id.
        switch (view.getId()) {
            case R.id.iv_license_picture:
                //点击营业执照图片后触发
                showSelectDialog();
                break;
            case R.id.bt_next:
                //点击下一步时
                IntentIDcardActivity();
                break;
            case R.id.tv_skip:
                //点击跳过
                skipNextView();
                break;
        }
    }

    /**
     * 点击跳过时判断营业执照是否有数据
     */
    private void skipNextView() {
        // Only the four text fields count; the validity field alone does not make the skip ask for
        // confirmation.
        if(judgementLicence()){
            //有数据时提示是否跳过
            promptSkipDialog();
        }else{
            //没有数据时直接进入地图界面
            Intent intent = new Intent(XinBanRecognitionLicenseActivity.this,XinBanMapAddressActivity.class);
            intent.putExtra("flag",flag);
            // The dialog is left showing while the next screen opens; onResume cancels it when the
            // user comes back.
            dialogLoading.show();
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any loading dialog still up from a skip or an upload when the screen returns to
        // the foreground.
        if(dialogLoading!=null || dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
    }

    /**
     * 跳过提示框
     */
    private void promptSkipDialog() {
        // Confirming clears the five fields and their cached keys, then opens the map screen. The
        // cached picture path and the upload results are left as they are.
        new AlertDialog.Builder(XinBanRecognitionLicenseActivity.this).setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        companyName.setText("");
                        companyAddress.setText("");
                        companyBoss.setText("");
                        registerNumber.setText("");
                        et_youxiaoshijian.setText("");
                        editor.putString("companyName", "");
                        editor.putString("companyAddress", "");
                        editor.putString("companyBoss", "");
                        editor.putString("registerNumber", "");
                        editor.putString("regEffectiveDate1", "");
                        // commit writes synchronously, so the cleared values are stored before the
                        // map screen starts.
                        editor.commit();
                        Intent intent = new Intent(XinBanRecognitionLicenseActivity.this,XinBanMapAddressActivity.class);
                        intent.putExtra("flag",flag);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    /**
     * 判断营业执照是否有数据
     */
    private boolean judgementLicence() {
        // True as soon as any one field has text; for example, an address of "x" with the other
        // three empty returns true.
        return !"".equals(companyName.getText().toString()) ||
                !"".equals(companyAddress.getText().toString())||
                !"".equals(companyBoss.getText().toString())||
                !"".equals(registerNumber.getText().toString());
    }

    /**
     * 返回按钮的点击事件
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate lands here and simply closes the screen.
            case android.R.id.home://判断当前被点击的条目是否是返回键
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the camera, gallery, crop or
        // date picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // PHOTORESOULT is the Durban crop returning, started by cutOutPicture or selectPicture
            // with code 3.
            case PHOTORESOULT:
                //剪切图片返回
                handleResult(data);
                break;
            // Despite its name, PHOTOHRAPH (1) is the gallery pick started in
            // selectPictureInSystem.
            case PHOTOHRAPH:
                selectPicture(data);
                break;
            // The camera wrote to photoFile through EXTRA_OUTPUT, so the returned intent is not
            // read.
            case REQUEST_CODE_SYSTEM:
                //系统相机返回
                cutOutPicture();

                break;
            case 15:
                // An end of "长期" is shown alone; otherwise the text becomes start + "至" + end, so
                // a start A and end B display as "A至B".
                if("长期".equals(data.getStringExtra("endtime").toString().trim())){
                    et_youxiaoshijian.setText(data.getStringExtra("endtime").toString().trim());
                }else{
                    et_youxiaoshijian.setText(data.getStringExtra("starttime").toString().trim()+"至"+data.getStringExtra("endtime").toString().trim());
                }

                break;
        }
    }

    /**
     * 对裁剪后的图片，通过path读取刚刚缓存的路径图片，然后显示出来
     *
     * @param picture
     */
    private void handleResult(Intent picture) {

        // Removes the file named by path2 in photoDirectory before the null check, so it runs even
        // when the crop returns no intent.
        EncryptDemo.delFile(photoDirectory.getPath() + "/" + path2);
        if (picture == null) {
            return;
        }
        //解析结果
        ArrayList<String> paths = Durban.parseResult(picture);
        // Only the first cropped path is used.
        String picturePath = paths.get(0);

        //把裁剪后的图片路径存到缓存中
        editor.putString("regLicensePicture", picturePath);
        editor.commit();

        //显示到视图中
        setPictureIntoView(picturePath);

        //根据图片识别出相关信息
        recLicense(picturePath);

        //把照片上传到服务器
        upLoadPicture(picturePath);

    }

    /**
     * 使用Glide把图片显示到视图中
     * @param picturePath
     */
    private void setPictureIntoView(String picturePath) {

        //使用第三方加载图片框架Glide加载图片
        Glide.with(this)
                .load(picturePath)
                .fitCenter()
                .into(licensePicture);

        //加载动画
        dialogLoading.show();
        //将显示原来默认照相机视图的部分隐藏了
        pictureView.setVisibility(View.GONE);
        // Hides the camera hint so that the loaded picture is not covered.
        cameraPicture.setVisibility(View.GONE);


    }

    /**
     * 营业执照图片识别 （通过百度的OCR服务）
     * @param picturePath
     */
    private void recLicense(String picturePath) {
        // Recognition is asynchronous; the form is filled only in the callback, after this method
        // has returned.
        dialogLoading.show();
        OcrRequestParams requestParams = new OcrRequestParams();
        requestParams.setImageFile(new File(picturePath));
        OCR.getInstance(this).recognizeBusinessLicense(requestParams, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // A null result leaves the fields as they are but still cancels the loading
                // dialog.
                if (result != null) {
                    setRecognitionResult(result);
                }
                //取消加载动画
                dialogLoading.cancel();
            }

            @Override
            public void onError(OCRError error) {
                //显示错误信息
                showErrorMessageDialog();

            }
        });
    }

    /**
     * 解析识别的返回的结果
     * @param result
     */
    private void setRecognitionResult(OcrResponseResult result) {
        // Every field is read from words_result as an object's "words" value before any view is
        // touched, so a single missing key throws JSONException and leaves the whole form
        // unchanged.
        String jsonString = result.getJsonRes();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            MLog.i("jsonObject", jsonObject.toString());
            JSONObject jsonObjectResult = jsonObject.getJSONObject("words_result");
            String name = jsonObjectResult.getJSONObject("单位名称").get("words").toString();
            String address = jsonObjectResult.getJSONObject("地址").get("words").toString();
            String corporator = jsonObjectResult.getJSONObject("法人").get("words").toString();
            String rangeStart = jsonObjectResult.getJSONObject("成立日期").get("words").toString();
            String registerNumber = jsonObjectResult.getJSONObject("社会信用代码").get("words").toString();//信用代码
            String term = jsonObjectResult.getJSONObject("有效期").get("words").toString();
            String certNumber = jsonObjectResult.getJSONObject("证件编号").get("words").toString();
            String rangeEnd="";
            // A term of "无" is shown as "长期", so the saved validity text ends with "长期" and
            // saveMessage later stores effective_term_type "1".
            if("无".equals(term)){
                 rangeEnd = "长期";
            }
            else{
                 rangeEnd = jsonObjectResult.getJSONObject("有效期").get("words").toString();
            }
            companyName.setText(name);
            companyAddress.setText(address);
            companyBoss.setText(corporator);

            // When the credit code reads "无", the field shows the certificate number instead.
            if (registerNumber.equals("无")) {
                this.registerNumber.setText(certNumber);
            }
            else
            {
                this.registerNumber.setText(registerNumber);

            }
            // Moves the cursor to the end of the recognized name so that editing continues after
            // the text.
            companyName.setSelection(companyName.getText().length());
            // Shown as start + "至" + end; for example, a start S with term "无" displays "S至长期".
            et_youxiaoshijian.setText(rangeStart+"至"+rangeEnd);
            editor.putString("companyName", name);
            editor.putString("companyAddress", address);
            editor.putString("companyBoss", corporator);
            editor.putString("registerNumber", registerNumber);
            editor.putString("regEffectiveDate1", rangeStart+rangeEnd);

            editor.commit();
        } catch (JSONException e) {
            Toast.makeText(MainApplication.getInstance(), "JSON解析错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示框
     */
    private void showErrorMessageDialog() {
        // Dismisses the loading dialog so that it does not sit over the error prompt.
        dialogLoading.dismiss();
        new CommonDialog.Builder(this, 1, false).setTitle("提示")
                .setMessage("识别错误，请重新拍照识别！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新设置回原来的默认状态
                        licensePicture.setImageBitmap(null);
                        licensePicture.setBackgroundResource(R.drawable.ic_license);
                        pictureView.setVisibility(View.VISIBLE);
                        cameraPicture.setVisibility(View.VISIBLE);
                    }
                }).show();
    }

    /**
     * 裁剪图片
     */
    private void cutOutPicture() {
        //参数的含义1.请求码，2.状态栏颜色，3.工具栏颜色，4.输出文件夹，5.输入文件
        //最大宽高，导航栏颜色，裁剪比例
        Durban.with(this)
                .requestCode(3)
                .statusBarColor(ContextCompat.getColor(XinBanRecognitionLicenseActivity.this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(XinBanRecognitionLicenseActivity.this, R.color.colorPrimary))
                .maxWidthHeight(1275,2019)
                .navigationBarColor(ContextCompat.getColor(XinBanRecognitionLicenseActivity.this, R.color.colorPrimary))
                .outputDirectory(photoDirectory.getPath())
                .rotateSupport(true, this.getClass().getName())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(850.0F,1346.0F)
                .start();
    }

    /**
     * 手机的内存卡中选择
     * @param picture
     */
    private void selectPicture(Intent picture) {

        if (picture == null) {
            return;
        }
        // Resolves the gallery content URI to a file path, then crops it with the same settings as
        // cutOutPicture.
        String picturePath = MiPictureHelper.getPath(this, picture.getData());
        //这个是选择相册处理
        Durban.with(this)
                .requestCode(3)
                .statusBarColor(ContextCompat.getColor(XinBanRecognitionLicenseActivity.this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(XinBanRecognitionLicenseActivity.this, R.color.colorPrimary))
                .maxWidthHeight(1275,2019)
                .navigationBarColor(ContextCompat.getColor(XinBanRecognitionLicenseActivity.this, R.color.colorPrimary))
                .outputDirectory(photoDirectory.getPath())
                .inputImagePaths(picturePath)
                .rotateSupport(true, this.getClass().getName())
                .aspectRatio(850.0F,1346.0F)
                .start();
    }

    /**
     * 展示选择的界面
     */
    private void showSelectDialog() {
        // Does nothing when the popup was never built or is already showing; otherwise it opens at
        // the bottom of the window, anchored on btNext.
        if (popupWindow==null||popupWindow.isShowing()) {

        }
        else{
            popupWindow.showAtLocation(btNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * 调用下一个Activity
     */
    private void IntentIDcardActivity() {

        // Saves before validation, so entries stay cached even when a hint dialog stops the flow.
        saveMessage();

        // These caller types skip validation and the confirm dialog, and get RESULT_OK with an
        // empty intent.
        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        } else {
            String hint="";
            // Checked in order, and the first field that is empty or exactly "无" sets the hint;
            // with a valid name and an address of "无", the hint concerns the address and later
            // fields are not checked.
            if("无".equals(companyName.getText().toString())||companyName.getText().toString().length()==0){
                hint="名称不对!";
            }else  if("无".equals(companyAddress.getText().toString())||companyAddress.getText().toString().length()==0){
                hint="经营场所不对!";
            }else if("无".equals(companyBoss.getText().toString())||companyBoss.getText().toString().length()==0){
                hint="经营者不对!";
            }
            else if("无".equals(registerNumber.getText().toString())||registerNumber.getText().toString().length()==0){
                hint="信用代码不对!";
            }else if("无".equals(et_youxiaoshijian.getText().toString())||et_youxiaoshijian.getText().toString().length()==0) {
                hint = "有效日期不对!";
            }
            // An empty hint means every field passed, so the confirm dialog opens instead of the
            // error prompt.
            if("".equals(hint)){
                showConfirmDialog();
            }else {
                //提示框
                new CommonDialog.Builder(this,1, false)
                        .setTitle("提示")
                        .setMessage(hint)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        }

    }

    /**
     * 弹出的相关数据的确认框
     */
    private void showConfirmDialog() {
        //数据集合
        List<String> data = new ArrayList<>();
        //添加数据
        data.add(companyBoss.getText().toString());
        // Entries go to the dialog in the order boss, register number, name, address.
        data.add(registerNumber.getText().toString());
        data.add(companyName.getText().toString());
        data.add(companyAddress.getText().toString());
        //弹出框
        new CommonDialog.Builder(this, 2, true)
                .setTitle("请确认营业执照信息")
                .setMessage(data)
                .setPositiveButton("确定无误", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击确定则进入下一个Activity
                        Intent intent = new Intent(XinBanRecognitionLicenseActivity.this,XinBanMapAddressActivity.class);
                        intent.putExtra("flag",flag);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("返回修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * 将当前页的数据存在缓存中
     */
    private void saveMessage() {
        //通过editor把数据存到缓存中，key-value 存储数据

        editor.putString("companyName", companyName.getText().toString());
        editor.putString("companyAddress", companyAddress.getText().toString());
        editor.putString("companyBoss", companyBoss.getText().toString());
        editor.putString("registerNumber", registerNumber.getText().toString());
        editor.putString("regEffectiveDate1", et_youxiaoshijian.getText().toString());
        //存储有效期类型 长期为 1 其他为 0
        editor.putString("effective_term_type",et_youxiaoshijian.getText().toString().endsWith("长期") ? "1" : "0");
        editor.commit();
    }

    /**
     *对PopupWindow的设置
     */
    private void initPopuStyle() {
        // Dismisses only if it is already showing; from onCreate the popup does not exist yet, so
        // it is inflated and built.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = (Button)selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            //设置宽高
            popupWindow = new PopupWindow(selectView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //点击背景消失，如果不想点击背景消失，下面的代码可以去掉
            popupWindow.setTouchable(true);
            // With outside touch and focus enabled, a tap outside the content, or on the close
            // layout, dismisses the popup.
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

    private void initPopuListener(){
        // The listeners are attached to the views inside selectView, so they depend on
        // initPopuStyle having built it.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureInSystem();
            }
        });
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void selectPictureInSystem(){

        // Gives each pick a fresh random name, which handleResult later deletes from
        // photoDirectory.
        path2 = UUID.randomUUID().toString() + ".jpg";

        //需要时新建存放图片的文件夹
        if (!photoDirectory.exists()) {
            photoDirectory.mkdirs();
        }
        photoFile = new File(photoDirectory, path2);

        // Opens the gallery for external images; the result returns under PHOTOHRAPH to
        // selectPicture.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOHRAPH);
        popupWindow.dismiss();

    }

    private void takePicture() {

        // Without mounted external storage, a toast is shown and no capture starts.
        if (hasSdcard()) {

            if (!photoDirectory.exists()) {
                photoDirectory.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(photoDirectory, path2);
            //设置Action为拍照
            Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置系统相机拍摄照片完成后图片文件的存放地址,使用MediaStore.EXTRA_OUTPUT这个Key
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
        // The popup closes in both branches, whether or not the camera was launched.
        popupWindow.dismiss();
    }

    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; any other state, read-only included, returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, and the event is always passed on to super, so the tap
        // still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides the keyboard using the token of the focused field's window.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch point with the field's window-relative bounds. For a field at left 40,
     * top 200, 300 wide and 80 high, a touch at (100, 250) returns false and one at (100, 300)
     * returns true. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When no view has focus, or the focused view is not an EditText, the keyboard is left
        // alone.
        return false;
    }



    /**
     * 上传服务器_营业执照
     */
    private void upLoadPicture(String picturePath) {
        File file = new File(picturePath);
        // For a missing file, only a toast is shown and no request is queued.
        if(!file.exists()){
            Util.showToast(MainApplication.getInstance(), "文件不存在，请重新拍摄！");

            return;
        }
        // 创建请求
        FileBinary fileBinary = new FileBinary(new File(picturePath));
        // The timestamp is in whole seconds and feeds into the checksum below.
        String timestamp = System.currentTimeMillis() / 1000 + "";

        String Url;
        AppConfig.getInstance();
        // The endpoint is AppConfig.Url followed by "wx_certificate-uploadPic".
        Url = AppConfig.Url + "wx_certificate" + "-" + "uploadPic";
        Request<String> mRequest = NoHttp.createStringRequest(Url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("pictype", "4");
        // The map becomes the app_data JSON string, and the checksum must hash exactly this same
        // string.
        String desStr = ConvertJson.simpleMapToJsonStr(map);
        mRequest.add("file", fileBinary);// 添加参数
        mRequest.add("app_data", desStr.toString());// 添加参数
        mRequest.add("check_app_time", timestamp);// 添加参数
        AppConfig.getInstance();
        // The checksum is SHA-1 of the app secret + MD5(app_data) + timestamp.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(desStr.toString()) + timestamp));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);

        // Queued with what = 1 and sent asynchronously; the callbacks below run when the response
        // arrives.
        requestQueue.add(1, mRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String json = response.get().toString();
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.get("message").toString();
                    MLog.i("XinBanRecognitionLicenseActivity--",json);
                    // Code "200" caches the returned url and photo under licenceHeadInter and
                    // licenceAddress for later screens.
                    if ("200".equals(jsonObject.get("code").toString())) {
                        String url= jsonObject.get("url").toString();
                        String photo = jsonObject.get("photo").toString();
                        editor.putString("licenceHeadInter",url);
                        editor.putString("licenceAddress",photo);
                        editor.commit();

                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" deletes every local Login row, opens LoginActivity and closes
                        // this screen, after the server message has been shown.
                        if("306".equals(jsonObject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(XinBanRecognitionLicenseActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            finish();
                        }else{
                            Util.showToast(MainApplication.getInstance(), "营业执照上传出错，请重拍！");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showToast(MainApplication.getInstance(), "营业执照上传出错，请重拍！");
                }
                // The dialog is cancelled after both success and a JSON parse error.
                dialogLoading.cancel();

            }

            // On failure an error is shown and the loading dialog is cancelled.
            @Override
            public void onFailed(int what, Response<String> response) {
                Util.showToast(MainApplication.getInstance(), "营业执照上传出错，请重拍！");
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialog, unregisters from EventBus and stops the request queue, so that no
        // crop event or upload callback reaches this destroyed activity.
        dialogLoading.cancel();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

}
