/*
 * Lets the user confirm identity-card data and contact details, then either send a change request
 * to the server, return a result to the caller, or move on to TakeIDcardActivity. Values live in
 * the "eqb" SharedPreferences file: initData fills the screen from it, and each save path
 * (showConformDialog, the bt_next_change branch of onClick, backIntentActivity, skipNextMethod)
 * writes the phone, site ownership, address and registration number back before validating or
 * navigating. A card picture from the camera or the gallery is cropped by Durban, then
 * handleResult shows it, sends it to Baidu OCR and uploads it, and the OCR callback stores the
 * recognised fields in the same preferences. The comeType extra chooses the visible button, where
 * pictures load from and what confirming does, while photoFile, compressPicture and idcardType
 * carry capture state across recreation through onSaveInstanceState.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.InputManagerHelper;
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
 * Description : 个人身份证信息确认
 */


public class IDcardMessageConform2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code of the gallery pick; the getImage handler passes the literal 1, which equals
     * this value, so onActivityResult routes the picked image to selectPictureInSystem. The
     * permission request in applyPermiss also uses 1, but its answer arrives in
     * onRequestPermissionsResult instead.
     */
    public static final int PHOTOHRAPH=1;
    /**
     * Request code given to Durban by both crop flows; its result is handled by handleResult.
     */
    private static final int PHOTORESOULT=104;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code of the camera capture started by idcardFrondRecognition and
     * idcardBackRecognition; a RESULT_OK return leads to cutOutPicture.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;
    /**
     * Request code used when backIntentActivity opens TakeIDcardActivity; when that screen returns
     * RESULT_OK, this one passes RESULT_OK and intentCome back to its own caller and finishes.
     */
    private static final int CHANGETYPE = 105;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Full-screen chooser offering camera, gallery or cancel; built once by initPopuStyle during
     * onCreate and shown by the two picture click handlers. Its buttons live in selectView and are
     * wired in initPopuListener.
     */
    private PopupWindow popupWindow;
    @BindView(R.id.iv_frond_picture)
    ImageView ivFrondPicture;
    @BindView(R.id.iv_back_picture)
    ImageView ivBackPicture;
    @BindView(R.id.ll_front_message)
    LinearLayout frontMessage;

    @BindView(R.id.ll_back_message)
    LinearLayout backMessage;
    @BindView(R.id.ll_address)
    LinearLayout addressLayout;
    @BindView(R.id.v_view)
    View viewV;

    @BindView(R.id.bt_next_change)
    Button nextChangeBtn;

    @BindView(R.id.tv_name)  //姓名
    TextView tvName;
    @BindView(R.id.tv_idnumber)  //身份证号
    TextView tvIdnumber;
    @BindView(R.id.tv_address)  //地址
    TextView tvAddress;
    @BindView(R.id.tv_singdepartment)  //签发机关
    TextView tvSingdepartment;
    @BindView(R.id.tv_effective_Date) //有效期
    TextView tvEffectiveDate;

    @BindView(R.id.et_phone)
    EditText phoneEdit;

    @BindView(R.id.et_yingye)
    EditText yingyeEdit;

    @BindView(R.id.et_address)
    EditText currentAddress;
    private LinearLayout layout_pop_close;
    private TextView areaOwerShip;
    private LocationClient locationClient;

    private DaoSession daoSession;
    private LoginDao loginDao;

    private Intent intentCome;
    /**
     * Read from the Constant.type extra in initView; compared with Constant.COMETYPE and
     * Constant.ADDTYPE to pick the visible button, the picture source in initData and the action
     * taken after confirmation.
     */
    private int comeType;

    private Button nextButton;

    private double latitude; //纬度
    private double longitude;//经度
    private HkDialogLoading dialogLoading;
    private LinearLayout selectLayout;
    private RequestQueue requestQueue;
    /**
     * Window for choosing site ownership; setSelectTextView closes it after a radio choice.
     */
    private PopupWindow selectPop;
    private View selectView;

    /**
     * Set in initData and then used by the save, OCR, upload and validation paths, so initData
     * must run before any handler that reads or writes preferences.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private String detail_id;
    /**
     * Labels shown for site ownership; indexes 0, 1 and 2 pair with the stored codes 2501, 2502
     * and 2503 in setAreaOwerShip and in the radio listener.
     */
    private String[] selectStr={"自有","长期租赁","无偿使用"};
    /**
     * Session token and province of the first stored Login row, or empty strings when the table is
     * empty; session goes into the app_data of each request.
     */
    private String session="";
    private String province="";
    private List<Login>zm_userList=new ArrayList<>();

    /**
     * Relative folder under external storage that holds captured photos and crop outputs.
     */
    public static String path= "/eqb/idcard/";
    private String path2="";
    /**
     * Created on demand with mkdirs before each capture or gallery pick.
     */
    private File imageDirectory=new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Camera output file with a random UUID name plus ".jpg"; the camera writes into it through a
     * FileProvider URI and cutOutPicture reads it back.
     */
    private File photoFile;
    private File imageFile;
    /**
     * Same UUID as photoFile but without the extension; Durban uses it as its output directory, so
     * it has to be set before any crop starts.
     */
    private File compressPicture;
    /**
     * "IDCardFront" or "IDCardBack", set by the picture tap; handleResult uses it to pick the
     * image view, the OCR side, the preference key and the upload key.
     */
    private String idcardType="";
    /**
     * Cleared in onActivityResult; upLoadPicture reads its own parameter of the same name, which
     * hides this field inside that method.
     */
    private String contentType;

    /**
     * One builder reused by alertText for each upload-error dialog.
     */
    private AlertDialog.Builder alertDialog;


    /**
     * Compared with "skip" in initView and showConformDialog; while it holds "skip" the OCR detail
     * rows are hidden and judgementValueBySkip is used instead of judgementValueByNormal.
     */
    private String skip="skip";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture state written by onSaveInstanceState; if the activity is recreated
        // while the camera or cropper is open, cutOutPicture and handleResult would otherwise find
        // photoFile, compressPicture or idcardType lost.
        if (savedInstanceState != null) {
            String savedPhotoPath = savedInstanceState.getString("photoFile");
            String savedCompressPath = savedInstanceState.getString("compressPicture");
            if (savedPhotoPath != null) {
                photoFile = new File(savedPhotoPath);
            }
            if (savedCompressPath != null) {
                compressPicture = new File(savedCompressPath);
            }
            idcardType = savedInstanceState.getString("idcardType", "");
        }
        // Pans the window so the focused field stays above the keyboard instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_idcard_message_conform2);
        ButterKnife.bind(this);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Paired with the unregister in onDestroy, so a destroyed screen no longer receives
        // EventModel posts.
        EventBus.getDefault().register(this);
        requestQueue= NoHttp.newRequestQueue();
        dialogLoading=new HkDialogLoading(this);
        daoSession=GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        // Only the first Login row is read; with no rows, session and province keep their empty
        // defaults.
        zm_userList=loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
            province=zm_userList.get(0).getRole_province();
        }
        // initView has to come first: it reads comeType and looks up areaOwerShip, and initData
        // uses both.
        initView();
        initData();
        initListener();
        // Camera permission is asked for on entry; a denial closes the activity in
        // onRequestPermissionsResult.
        applyPermiss();
        showPromitDialog();



        //各页面的软键盘
        LinearLayout layoutView = (LinearLayout) findViewById(R.id.layout_keyboard);
        // nextButton is assigned in initView, so this binding has to follow it.
        InputManagerHelper.attachToActivity(this).bind(layoutView, nextButton).offset(16);
    }

    /**
     * Only builds the chooser window and wires its buttons; nothing appears until a card picture
     * is tapped.
     */
    private void showPromitDialog() {
        initPopuStyle();
        initPopuListener();
    }

    private void initPopuListener() {
        // Camera option: idcardType, set by the picture tap that opened the window, decides which
        // side is captured.
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("IDCardFront".equals(idcardType)){
                    idcardFrondRecognition();
                }else{
                    idcardBackRecognition();
                }
                popupWindow.dismiss();
            }
        });

        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery option: fresh UUID names are made here too because the crop step writes
                // into compressPicture; the gallery flow itself never writes photoFile.
                String uuid = UUID.randomUUID().toString();
                path2 = uuid + ".jpg";
                if (!imageDirectory.exists()){
                    imageDirectory.mkdirs();
                }
                photoFile = new File(imageDirectory, path2);
                compressPicture=new File(imageDirectory,uuid);
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                // The literal 1 equals PHOTOHRAPH, so the picked image reaches
                // selectPictureInSystem.
                startActivityForResult(intent2, 1);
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
     * Starts the system camera writing full-size output into photoFile, with new UUID names on
     * each call so earlier captures are not overwritten. The FileProvider authority is the package
     * name plus ".provider" and has to match the provider declared for the app. Without mounted
     * storage only a toast is shown.
     */
    private void idcardBackRecognition() {
        if (hasSdcard()){
            if (!imageDirectory.exists()){
                imageDirectory.mkdirs();
            }
            String uuid = UUID.randomUUID().toString();
            path2 = uuid + ".jpg";
            compressPicture=new File(imageDirectory,uuid);
            photoFile = new File(imageDirectory,path2 );
            //指定存放图片的地址
            Uri photoUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent2=new Intent();
            intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置到指定的地址（photoUri）
            intent2.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            intent2.putExtra("orientation",0);
            startActivityForResult(intent2,REQUEST_CODE_SYSTEM);
        }else{
            Toast.makeText(this,"未找到存储卡，无法拍照！",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 正面识别
     */
    private void idcardFrondRecognition() {
        // Same steps as idcardBackRecognition; the two sides are told apart later only through
        // idcardType. Without mounted storage nothing happens.
        if (hasSdcard()){
            if (!imageDirectory.exists()){
                imageDirectory.mkdirs();
            }
            String uuid = UUID.randomUUID().toString();
            path2 = uuid + ".jpg";
            compressPicture=new File(imageDirectory,uuid);
            photoFile = new File(imageDirectory,path2 );
            //指定存放图片的地址
            Uri photoUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent2=new Intent();
            intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置到指定的地址（photoUri）
            intent2.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
            intent2.putExtra("orientation",0);
            startActivityForResult(intent2,REQUEST_CODE_SYSTEM);
        }
    }


    /**
     * On the first call popupWindow is null, so the else branch builds it; a later call while it
     * is showing only dismisses it. The window covers the screen with a translucent black
     * backdrop, and being focusable and outside-touchable lets back or an outside tap close it.
     */
    private void initPopuStyle() {
        if (popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else{
            //设置contentView
            selectView=getLayoutInflater().inflate(R.layout.pop_menulist,null);
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // layout_left_close is a further close area inside the chooser layout.
            layout_pop_close=(LinearLayout)selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        }
    }

    private void initListener() {
        // Formats the phone field. count is 1 when a single character was typed or inserted; if
        // the text then has 11 characters a space is appended and the cursor moved to the end,
        // e.g. typing the 11th digit of "12345678901" gives "12345678901 ". That setText fires
        // this callback again with count 12, so it does not recurse. A single-character edit that
        // leaves 12 or more characters shows the format toast.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count==1){
                    int length=s.length();
                    if (length<12){
                        if (length==11){
                            phoneEdit.setText(s+" ");
                            phoneEdit.setSelection(phoneEdit.getText().toString().length());
                        }
                    }else{
                        Toast.makeText(IDcardMessageConform2Activity.this,"手机号码格式有误！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Any posted EventModel with a non-zero type closes this screen; type 0 is ignored. Delivered
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryIDCardMessageActivity(EventModel eventModel){
        int type=eventModel.getType();
        if (type!=0){
            this.finish();
        }
    }




    /**
     * Request code 1 is matched in onRequestPermissionsResult.
     */
    private void applyPermiss() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }

    }

    /**
     * After super starts finishing, every queued or running request is cancelled and the queue
     * stopped; the queue is not recreated afterwards, so nothing more can be sent from this
     * instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Fills the screen from the "eqb" preferences. In change mode (comeType equals
     * Constant.COMETYPE) each picture URL is the pictureHeadInter prefix joined with frontAddress
     * or backAddress, both saved from the upload response; otherwise the local crop paths saved by
     * handleResult are shown.
     */
    private void initData() {
        sharedPreferences=getSharedPreferences("eqb",MODE_PRIVATE);
        editor=sharedPreferences.edit();

        String personName=setPersionName();
        String idNumber=sharedPreferences.getString("IDnumber","");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        String phoneNumber=sharedPreferences.getString("phoneNumber","");

        String sitePerssion=sharedPreferences.getString("sitePerssion","");
        String currentAddress1=sharedPreferences.getString("currentAddress","");

        String IDCardFrondPath;
        String IDCardBackPath;

        if (Constant.COMETYPE==comeType){
             IDCardFrondPath=sharedPreferences.getString("pictureHeadInter","")+sharedPreferences.getString("frontAddress","");
             IDCardBackPath=sharedPreferences.getString("pictureHeadInter","")+sharedPreferences.getString("backAddress","");
        }else{
             IDCardFrondPath=sharedPreferences.getString("IDCardFrondPath","");
             IDCardBackPath=sharedPreferences.getString("IDCardBackPath","");
        }

        tvName.setText(personName);
        // Shown in 6-8-4 groups; a stored value that is not 18 characters long shows as empty.
        tvIdnumber.setText(getIDcardNumber(idNumber));
        tvAddress.setText(address);
        tvSingdepartment.setText(signDepart);
        tvEffectiveDate.setText(effectiveDate);
        phoneEdit.setText(phoneNumber);

        // name1 turns null or the text "null" into an empty string; the result of this first call
        // is discarded and the next line repeats it.
        name1(sharedPreferences.getString("reg_number",""));
        yingyeEdit.setText(name1(sharedPreferences.getString("reg_number","")));

        // Places the cursor after the restored number so typing continues at the end.
        phoneEdit.setSelection(phoneEdit.getText().length());

        // A stored code 2501 to 2503 is shown as its label; any other value is shown as stored.
        areaOwerShip.setText(setAreaOwerShip(sitePerssion));
        currentAddress.setText(currentAddress1);


        // 1 selects the front view; any other value the back view.
        setPicture(IDCardFrondPath,1);
        setPicture(IDCardBackPath,2);

    }

    /**
     * Inserts two spaces after each full group of number characters and leaves the remainder at
     * the end. Trace with number 4 and "1234567890": s is 10, k 2, y 2; the loop appends "1234  "
     * and "5678  ", stops at i 8, then appends "90", giving "1234  5678  90". A string shorter
     * than number comes back unchanged, and when the length is a multiple of number the result
     * ends in two spaces, e.g. "12345678" gives "1234  5678  ".
     */
    public String spliteNumber(int number,String param){
        //number表示分隔的位数，param表示需要分割的字符串
        StringBuffer buffer=new StringBuffer();
        int k;//被其整除位数
        int s;//原字符串长度
        int i=0;//循环辅助
        int y;//余数

        s=param.length();

        k=s/number;
        y=s%number;
        if (k!=0) {
            for (i=0;i < (s -y); ) {
                buffer.append(param.substring(i, i += number) + "  ");
            }

            buffer.append(param.substring(k*number));
        }else {
            return param;
        }
        return buffer.toString();
    }

    /**
     * 显示所需数据
     */
    private String name1(String data){
        // The equals test catches the text "null"; the == tests only match the same string
        // instances, and any other empty string is returned as is, which gives the same result.
        if (null == data || "null".equals(data) || "null" == data || "" == data) {
            return "";
        }
        return data;
    }

    private String setPersionName() {
        String name=sharedPreferences.getString("personName","");
        return name;
    }

    /**
     * Reverse of the radio listener: codes 2501, 2502 and 2503 map to selectStr entries 0, 1 and
     * 2. A value that is already a label, or empty, comes back unchanged.
     */
    private String setAreaOwerShip(String sitePerssion) {
        if ("2501".equals(sitePerssion)){
            return selectStr[0];
        }else if ("2502".equals(sitePerssion)){
            return selectStr[1];
        }else if ("2503".equals(sitePerssion)){
            return selectStr[2];
        }else{
            return sitePerssion;
        }
    }


    /**
     * Marks the front as the target before showing the chooser; the window is shown only when it
     * exists and is not already showing.
     */
    @OnClick(R.id.iv_frond_picture)
    public void takePictureFroFrond(){
        idcardType="IDCardFront";
        if (popupWindow!=null&&!popupWindow.isShowing()){
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }

    }

    /**
     * True only when external storage is mounted with read and write access; read-only media fails
     * the check.
     */
    public boolean hasSdcard(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Pairs with the EventBus register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_back_picture)
    public void talePictureForBack(){
        idcardType="IDCardBack";
        if (popupWindow!=null&&!popupWindow.isShowing()){
            popupWindow.showAtLocation(nextButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }

    }

    /**
     * Glide accepts either a local crop path or a remote URL here; type 1 is the front view, any
     * other value the back view, the same choice as setPictureIntoView.
     */
    private void setPicture(String picturePath,int type){
        ImageView imageView=null;
        if (type==1){
            imageView=ivFrondPicture;
        }else{
            imageView=ivBackPicture;
        }
        Glide.with(this).load(picturePath).fitCenter().into(imageView);

    }

    /**
     * Reads comeType before anything that depends on it, then sets visibility and wires the
     * buttons. bt_next, tv_area_owership and ll_select_layout are looked up by id here rather than
     * bound by ButterKnife.
     */
    private void initView() {
        intentCome=getIntent();
        comeType=intentCome.getIntExtra(Constant.type,0);

        // While skip holds "skip", the OCR detail rows, the address layout and the divider stay
        // hidden.
        if ("skip".equals(skip)){
            frontMessage.setVisibility(View.GONE);
            backMessage.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            viewV.setVisibility(View.GONE);
        }else {

            frontMessage.setVisibility(View.VISIBLE);
            backMessage.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            viewV.setVisibility(View.VISIBLE);
        }




        alertDialog=new AlertDialog.Builder(this);


        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setOnClickListener(this);
        nextChangeBtn.setOnClickListener(this);


        areaOwerShip=(TextView)findViewById(R.id.tv_area_owership);
        selectLayout=(LinearLayout)findViewById(R.id.ll_select_layout);
        selectLayout.setOnClickListener(this);

        phoneEdit.performClick();
        MLog.i("comeType", comeType+"");

        // Outside change and add mode, bt_next is shown as "下一步" and leads to showConformDialog;
        // in change or add mode bt_next_change is shown as "确定" and is handled directly in
        // onClick.
        if (Constant.COMETYPE != comeType && Constant.ADDTYPE != comeType) {
            nextChangeBtn.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");

        } else {
            nextChangeBtn.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            nextChangeBtn.setText("确定");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow only finishes; no result is set for the caller.
        switch (menuItem.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_next:
                showConformDialog();
                break;
            // Saves the edited fields first, removing two-space runs from the phone and
            // registration number, so they persist even when a check below stops the flow;
            // nextButtonClickListener later reads these saved values, not the widgets.
            case R.id.bt_next_change:
                editor.putString("phoneNumber",recoverPhone(phoneEdit.getText().toString()));
                editor.putString("areaOwnerShip",areaOwerShip.getText().toString());
                editor.putString("currentAddress",currentAddress.getText().toString());
                editor.putString("reg_number",recoverPhone(yingyeEdit.getText().toString()));
                editor.commit();
                // Checks run in order, address, then phone, then ownership, and stop at the first
                // failure with a one-button dialog. The phone passes with 1 to 15 characters,
                // counting any spaces in it.
                if ("".equals(currentAddress.getText())||currentAddress.getText().length()==0){
                    showAttentionDialogNew("当前地址为空，请重新输入");
                    return;
                }

                if (phoneEdit.getText().length()==0||phoneEdit.getText().length()>15){
                 showAttentionDialogNew("电话号码不可为空或输入格式有误");
                return;
                }

                if (areaOwerShip.getText().length()==0){
                    showAttentionDialogNew("场地权属不可为空，请选择！");
                    return;
                }

                // The confirmation shows the phone and address exactly as typed, before any space
                // removal.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请确认以下信息填写正确");
                LayoutInflater inflater = LayoutInflater.from(this);
                // 引入窗口配置文件
                View view1 = inflater.inflate(R.layout.dialog, null);
                builder.setView(view1);
                TextView et_phone = (TextView)view1.findViewById(R.id.et_phone);
                TextView et_address = (TextView)view1.findViewById(R.id.et_address);
                String phone = phoneEdit.getText().toString();
                String address = currentAddress.getText().toString();
                et_phone.setText(phone);
                et_address.setText(address);
                builder.setPositiveButton("确定无误", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 确定按钮事件
                        if (Constant.COMETYPE==comeType){
                            nextButtonClickListener();
                        }else if (Constant.ADDTYPE==comeType){
                            setResult(RESULT_OK,intentCome);
                            finish();
                        }else{
                            backIntentActivity();
                        }


                    }
                });

                builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });


                builder.show();
                break;

            // Opens the site-ownership chooser.
            case R.id.ll_select_layout:
                selectPopu(view);
                break;

        }
    }

    /**
     * Sends the saved contact details as a GET change request with the fields packed as JSON in
     * app_data. Code "200" returns RESULT_OK to the caller and finishes; code "306" also deletes
     * the stored logins and opens LoginActivity; any other code shows the server message and a
     * failure toast.
     */
    public void nextButtonClickListener() {
        // Seconds, not milliseconds: e.g. 12345678 ms becomes "12345". The same string goes into
        // check_app_time and the checksum.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        AppConfig.getInstance();
        Request<String> request= NoHttp.createStringRequest(AppConfig.getUrl()+InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String,String> map=new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session",session);
        map.put("detail_id",sharedPreferences.getString("detail_id",""));
        map.put("customer_id",sharedPreferences.getString("customer_id",""));
        map.put("contact_tel",sharedPreferences.getString("phoneNumber",""));
        // reg_number was already stripped when saved, so stripping again changes nothing.
        map.put("reg_number",recoverPhone(sharedPreferences.getString("reg_number","")));
        // Sends the ownership code (2501 to 2503) saved by the radio listener, not the label
        // stored under areaOwnerShip.
        map.put("site_permissions",sharedPreferences.getString("sitePerssion",""));
        map.put("apply_address",sharedPreferences.getString("currentAddress",""));

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp, joined
        // in that order; upLoadPicture signs its request the same way.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result;
                String message;
                String code;
                try {
                    // A missing "message" or "code" key throws JSONException, which is printed and
                    // skipped; the loading dialog is still cancelled after the catch and again in
                    // onFinish.
                    result = response.get().toString();
                    JSONObject jsonObject = new JSONObject(result);
                    message = jsonObject.get("message").toString();
                    code = jsonObject.get("code").toString();
                    // The code is compared as text, so a numeric 200 in the JSON also matches
                    // after toString.
                    if ("200".equals(code)) {
                        setResult(RESULT_OK,intentCome);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // After a 306 the failure toast below still appears.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(IDcardMessageConform2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        Toast.makeText(IDcardMessageConform2Activity.this,"提交失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(IDcardMessageConform2Activity.this,"提交失败！",Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Saves the edited fields and opens TakeIDcardActivity with the same comeType; because it uses
     * CHANGETYPE, a RESULT_OK return finishes this screen with RESULT_OK.
     */
    private void backIntentActivity(){
        editor.putString("phoneNumber",recoverPhone(phoneEdit.getText().toString()));
        editor.putString("areaOwnerShip",areaOwerShip.getText().toString());
        editor.putString("currentAddress",currentAddress.getText().toString());
        editor.putString("reg_number",recoverPhone(yingyeEdit.getText().toString()));
        editor.commit();

        Intent intent=new Intent(IDcardMessageConform2Activity.this,TakeIDcardActivity.class);
        intent.putExtra(Constant.type,comeType);
        startActivityForResult(intent,CHANGETYPE);
    }


    //去掉字符串空格
    private String recoverPhone(String phoneNunmber){
        String phone;
        // Removes only runs of two spaces, the separator used by spliteNumber and getIDcardNumber:
        // "12  34 5" becomes "1234 5", so a lone space stays.
        phone=phoneNunmber.replace("  ","");
        return phone;
    }


    /**
     * Handler for bt_next. Reads the OCR values saved by recIDCard and saves the edited fields.
     * With skip set, COMETYPE does nothing, ADDTYPE returns RESULT_OK and finishes, and other
     * modes go through judgementValueBySkip; since bt_next is shown only outside those two modes,
     * that last branch is the one this button reaches.
     */
    private void showConformDialog() {
        String sex = sharedPreferences.getString("sex", "");
        String nation = sharedPreferences.getString("nation", "");
        String personName = sharedPreferences.getString("personName", "");
        String IDnumber = sharedPreferences.getString("IDnumber", "");
        String address = sharedPreferences.getString("address", "");
        String signDepart = sharedPreferences.getString("signDepart", "");
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");

        editor.putString("phoneNumber",recoverPhone(phoneEdit.getText().toString()));
        editor.putString("areaOwnerShip",areaOwerShip.getText().toString());
        editor.putString("currentAddress",currentAddress.getText().toString());
        editor.putString("reg_number",recoverPhone(yingyeEdit.getText().toString()));
        editor.commit();

        //模拟数据，跳过数据验证过程
        if ("skip".equals(skip)){
            if (Constant.COMETYPE!=comeType) {
                if (Constant.ADDTYPE==comeType){
                    setResult(RESULT_OK,intentCome);
                    finish();
                }else {
                    judgementValueBySkip();
                }
            }
        }else {
            //正常数据流程
            judgementValueByNormal(sex, nation, personName, IDnumber, address, signDepart, effectiveDate);
        }
    }

    /**
     * 正常数据流程情况下
     */
    private void judgementValueByNormal(String sex, String nation, String personName, String IDnumber, String address, String signDepart, String effectiveDate) {
        // Checks the three edited fields first, then each OCR value in a fixed order; the first
        // empty one names the field and the card side to retake. Only when all are present does
        // showAttentionDialog ask for confirmation.
        if ("".equals(currentAddress.getText())||currentAddress.getText().length()==0){
            showAttentionDialogNew("当前地址为空，请重新输入");
            return;
        }

        if (phoneEdit.getText().length()==0||phoneEdit.getText().length()>15){
            showAttentionDialogNew("电话号码不可为空或输入格式有误");
            return;
        }

        if (areaOwerShip.getText().length()==0){
            showAttentionDialogNew("场地权属不可为空，请选择！");
            return;
        }


        if ("".equals(sex) || sex.length() == 0) {
            showAttentionDialogNew("性别未能识别成功，请重新拍摄身份证正面照!");
            return;
        } else if ("".equals(nation) || nation.length() == 0) {
            showAttentionDialogNew("民族未能识别成功，请重新拍摄身份证正面照!");
            return;
        } else if ("".equals(personName) || personName.length() == 0) {
            showAttentionDialogNew("姓名未能识别成功，请重新拍摄身份证正面照!");
            return;
        } else if ("".equals(IDnumber) || IDnumber.length() == 0) {
            showAttentionDialogNew("证号未能识别成功，请重新拍摄身份证正面照!");
            return;
        } else if ("".equals(address) || address.length() == 0) {
            showAttentionDialogNew("地址未能识别成功，请重新拍摄身份证正面照!");
            return;
        } else if ("".equals(effectiveDate) || effectiveDate.length() == 0) {
            showAttentionDialogNew("有效期限未能识别成功，请重新拍摄身份证背面照！");
            return;
        } else if ("".equals(signDepart) | signDepart.length() == 0) {
            showAttentionDialogNew("签发机关未能识别成功，请重新拍摄身份证背面照！");
            return;
        } else {
            showAttentionDialog();
        }
    }

    private void judgementValueBySkip() {
        // Same three input checks as the bt_next_change branch of onClick, followed by a dialog
        // showing the phone and address; confirming runs skipNextMethod.
        if ("".equals(currentAddress.getText())||currentAddress.getText().length()==0){
            showAttentionDialogNew("当前地址为空，请重新输入");
            return;
        }

        if (phoneEdit.getText().length()==0||phoneEdit.getText().length()>15){
            showAttentionDialogNew("电话号码不可为空或输入格式有误");
            return;
        }

        if (areaOwerShip.getText().length()==0){
            showAttentionDialogNew("场地权属不可为空，请选择！");
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请确认以下信息填写正确");
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        View view1 = inflater.inflate(R.layout.dialog, null);
        builder.setView(view1);
        TextView et_phone = (TextView)view1.findViewById(R.id.et_phone);
        TextView et_address = (TextView)view1.findViewById(R.id.et_address);
        String phone = phoneEdit.getText().toString();
        String address = currentAddress.getText().toString();
        et_phone.setText(phone);
        et_address.setText(address);
        builder.setPositiveButton("确定无误", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 确定按钮事件
                skipNextMethod();

            }
        });

        builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        builder.show();
    }

    /**
     * One-button notice used by every validation step; the button handler adds no action of its
     * own.
     */
    private void showAttentionDialogNew(String message) {
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Saves the edited fields again and starts TakeIDcardActivity without a request code, so
     * unlike backIntentActivity no result comes back and this screen stays open underneath.
     */
    private void skipNextMethod() {
        editor.putString("phoneNumber",recoverPhone(phoneEdit.getText().toString()));
        editor.putString("areaOwnerShip",areaOwerShip.getText().toString());
        editor.putString("currentAddress",currentAddress.getText().toString());
        editor.putString("reg_number",recoverPhone(yingyeEdit.getText().toString()));
        editor.commit();
        startActivity(new Intent(IDcardMessageConform2Activity.this,TakeIDcardActivity.class));

    }

    /**
     * Lists name, phone, ID number and address as currently shown; after a front OCR the name line
     * also carries the gender in brackets.
     */
    private void showAttentionDialog(){
        List<String> messageData=new ArrayList<>();
        messageData.add(tvName.getText().toString());
        messageData.add(phoneEdit.getText().toString());
        messageData.add(tvIdnumber.getText().toString());
        messageData.add(tvAddress.getText().toString());

        new CommonDialog.Builder(this, 2, true)
                .setTitle("身份有误将影响延续结果，请确认！")
                .setMessage(messageData)
                .setPositiveButton("确定无误", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipNextMethod();
                    }
                })
                .setNegativeButton("返回修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Stores only the paths and the side; onCreate rebuilds photoFile and compressPicture as File
     * objects from them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
        if (compressPicture != null) {
            outState.putString("compressPicture", compressPicture.getPath());
        }
        outState.putString("idcardType", idcardType);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Fixed-text variant of showAttentionDialogNew for the ownership check.
     */
    private void showAreaShipMessageDialog() {
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("场地权属不可为空，请选择！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Fixed-text variant of showAttentionDialogNew for the phone check.
     */
    private void showPhoneMessageDialog(){
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("电话号码不可为空或输入格式有误！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();

    }

    /**
     * A fresh content view is inflated on each open, and the listeners are attached to that new
     * view.
     */
    private void selectPopu(View view) {
        View contentView=getLayoutInflater().inflate(R.layout.pop_layout,null);
        selectPopStyle(view,contentView);
        selectPopListener(contentView);

    }

    private void selectPopListener(View contentView) {

        // ll_select_self closes the window without changing the choice.
        contentView.findViewById(R.id.ll_select_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPop.dismiss();
            }
        });

        RadioGroup radioGroup=(RadioGroup)contentView.findViewById(R.id.rg_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each choice shows its label, stores its code under sitePerssion and commits at
                // once, so the code stays saved even if the form is later abandoned.
                switch (checkedId){
                    case R.id.rg_select_one:
                        setSelectTextView(selectStr[0]);
                        editor.putString("sitePerssion","2501");
                        editor.commit();
                        break;
                    case R.id.rg_select_two:
                        setSelectTextView(selectStr[1]);
                        editor.putString("sitePerssion","2502");
                        editor.commit();
                        break;
                    case R.id.rg_select_three:
                        setSelectTextView(selectStr[2]);
                        editor.putString("sitePerssion","2503");
                        editor.commit();
                        break;
                    default:
                        break;
                }
            }
        });
    }




    /**
     * Setting the label also closes the window, so one tap both chooses and dismisses.
     */
    private void setSelectTextView(String text){
        areaOwerShip.setText(text);
        selectPop.dismiss();
    }

    /**
     * If the window is already showing it is dismissed and the existing window kept; otherwise a
     * new full-screen window with a translucent backdrop wraps contentView. Either way it is then
     * shown centred over view.
     */
    private void selectPopStyle(View view,View contentView) {
        if (selectPop!=null&&selectPop.isShowing()) {
            selectPop.dismiss();
        }else{
            //设置contentView
            selectPop = new PopupWindow(contentView,  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
            selectPop.setAnimationStyle(R.style.popup_window_anim);
            selectPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            selectPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        }
        selectPop.showAtLocation(view, Gravity.CENTER,0,0);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results return here, before super is called.
        if (resultCode!=RESULT_OK){
            return;
        }
        contentType="";

        // A camera capture is cropped from photoFile, a gallery pick from the chosen image, a crop
        // result goes to handleResult, and a CHANGETYPE return passes RESULT_OK up and finishes.
        switch (requestCode){
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
            break;

            case PHOTOHRAPH:
                selectPictureInSystem(intent);

                    break;
            case PHOTORESOULT:
                handleResult(intent);
                break;
            case CHANGETYPE:
                setResult(RESULT_OK,intentCome);
                finish();
                break;

        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Resolves the picked content URI to a file path with MiPictureHelper, then crops it to a
     * 1346:850 ratio, capped at 2019 by 1275 pixels (1.5 times the camera cap), into
     * compressPicture. A null intent is ignored.
     */
    private void selectPictureInSystem(Intent intent){
        if (null == intent) {
            return;
        }
        Uri  originalUri= intent.getData();
        String filePath = MiPictureHelper.getPath(this,originalUri);
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(2019,1275)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(compressPicture.getPath())
                .inputImagePaths(filePath)
                .aspectRatio(1346, 850)
                .start();

    }

    /**
     * Crops the camera photo at photoFile to the same 1346:850 ratio, capped at 1346 by 850
     * pixels, into the compressPicture directory; both fields must still be set here, which
     * onSaveInstanceState and onCreate keep true after a recreation.
     */
    private void cutOutPicture(){
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .maxWidthHeight(1346,850)
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .outputDirectory(compressPicture.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346, 850)
                .start();

    }

    /**
     * Posts the cropped file as the multipart field "file" with type "idcard" and the signed
     * app_data. On "200" it stores the returned url as pictureHeadInter and the returned photo
     * under frontAddress or backAddress, chosen by the contentType argument; initData joins these
     * two in change mode. A missing file only shows a toast.
     */
    private void upLoadPicture(String path, String contentType) {

        File file = new File(path);
        boolean exists = file.exists();
        if (!exists) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            return;
        }

        FileBinary binary = new FileBinary(new File(path));

        String timestamp = "" + System.currentTimeMillis() / 1000;
        AppConfig.getInstance();
        final Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + InterApi.UPLOAD_PICTURE, RequestMethod.POST);

        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        request.add("type", "idcard");
        request.add("file", binary);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = "";
                String message = "";
                String code = "";
                try {
                    result = response.get().toString();
                    JSONObject jsonObject = new JSONObject(result);
                    message = jsonObject.get("message").toString();
                    code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {
                        editor.putString("pictureHeadInter",jsonObject.get("url").toString());
                        if ("IDCardFront".equals(contentType)){
                            editor.putString("frontAddress",jsonObject.get("photo").toString());
                        }else{
                            editor.putString("backAddress",jsonObject.get("photo").toString());
                        }
                        editor.commit();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Same "306" handling as in nextButtonClickListener: stored logins are
                        // deleted and LoginActivity opened.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(IDcardMessageConform2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Upload errors go through alertText and its shared builder.
                alertText("提示", "上传错误！");


                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {

                dialogLoading.cancel();
            }
        });
    }

    /**
     * Takes the first crop output, shows it in the view for the current side, starts OCR for that
     * side, saves the path and uploads the file. OCR and upload both run asynchronously, and the
     * path is committed before any OCR result arrives. A null intent is ignored.
     */
    private void handleResult(Intent data ) {

        if (null == data) {
            return;
        }
         String picturePath;

        // parseResult gives a list; each crop here has one input image, so only entry 0 is read.
        picturePath = Durban.parseResult(data).get(0);

        if ("IDCardFront".equals(idcardType)) {
            setPictureIntoView(picturePath,1);
            recIDCard("front",picturePath);
            editor.putString("IDCardFrondPath",picturePath);
        } else {
            setPictureIntoView(picturePath,0);
            recIDCard("back",picturePath);
            editor.putString("IDCardBackPath",picturePath);
        }

        editor.commit();

        upLoadPicture(picturePath, idcardType);

    }

    /**
     * Same view choice as setPicture: 1 is the front, any other value the back.
     */
    private void setPictureIntoView(String picturePath, int type) {
        ImageView imageView=null;
        if (type==1){
            imageView=ivFrondPicture;
        }else{
            imageView=ivBackPicture;
        }
        Glide.with(this).load(picturePath).fitCenter().into(imageView);

    }

    /**
     * Sends the file to Baidu OCR for the given side with direction detection and image quality
     * 20. A front result shows name with gender, the grouped ID number and the address, and saves
     * name, number, address, sex, nation and birthday; a back result saves the authority and the
     * joined dates as effectiveDate. judgementValueByNormal checks these saved keys, and errors
     * open showErrorMessageDialog.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        IDCardParams params = new IDCardParams();
        params.setImageFile(new File(filePath));
        // 设置身份证正反面
        params.setIdCardSide(idCardSide);
        // 设置方向检测
        params.setDetectDirection(true);
        // 设置图像压缩质量
        params.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result leaves the screen and the preferences unchanged.
                if (result != null) {
                    if ("front".equals(idCardSide)) {
                        tvName.setText(result.getName().getWords() + "  (" + result.getGender().getWords() + ")");
                        tvIdnumber.setText(getIDcardNumber(result.getIdNumber().getWords()));
                        tvAddress.setText(result.getAddress().getWords());

                        editor.putString("personName",result.getName().getWords());
                        editor.putString("IDnumber",result.getIdNumber().getWords());
                        editor.putString("address",result.getAddress().getWords());
                        editor.putString("sex",result.getGender().getWords());
                        editor.putString("nation",result.getEthnic().getWords());
                        editor.putString("birthdata",result.getBirthday().getWords());
                    } else {
                        // Both dates are reformatted by cutoutString and joined as "start - end",
                        // e.g. "12345678" and "87654321" give "1234.56.78 - 8765.43.21".
                        String signDate = result.getSignDate().getWords();
                        String signData = cutoutString(signDate);
                        String expiryDate = result.getExpiryDate().getWords();
                        String expiryData = cutoutString(expiryDate);
                        tvEffectiveDate.setText(signData + " - " + expiryData);
                        tvSingdepartment.setText(result.getIssueAuthority().getWords());

                        editor.putString("signDepart",result.getIssueAuthority().getWords());
                        editor.putString("effectiveDate",signData + " - " + expiryData);

                    }
                    editor.commit();
                }
            }

            @Override
            public void onError(OCRError error) {
                showErrorMessageDialog(idCardSide);
            }
        });

    }

    /**
     * An 18-character number becomes groups of 6, 8 and 4 joined by two spaces:
     * "123456789012345678" gives "123456  78901234  5678". Any other length gives an empty string.
     */
    private String getIDcardNumber(String IDcardNumber){
        String IDcardNumberKong="";
        if (IDcardNumber.length()==18) {

            String IDcardOne = IDcardNumber.substring(0, 6);
            String IDcardTwo = IDcardNumber.substring(6, 14);
            String IDcardThree = IDcardNumber.substring(14);
            IDcardNumberKong=IDcardOne+"  "+IDcardTwo+"  "+IDcardThree;
            return IDcardNumberKong;
        }else {
            return "";
        }

    }

    /**
     * The message names the failed side. Confirming resets that picture to its placeholder and
     * puts an empty path into the editor; nothing is committed here, so the empty path is written
     * by the next commit on the shared editor.
     */
    private void showErrorMessageDialog(final String idCardSide) {
        String message;
        if ("front".equals(idCardSide)){
            message="识别出错！请确认是身份证正面吗？";
        }else{
            message="识别出错！请确认是身份证背面吗？";
        }

        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("front".equals(idCardSide)){
                            ivFrondPicture.setImageBitmap(null);
                            ivFrondPicture.setBackgroundResource(R.drawable.idcard_frond);
                            editor.putString("IDCardFrondPath","");
                        }else{
                            ivBackPicture.setImageBitmap(null);
                            ivBackPicture.setBackgroundResource(R.drawable.idcard_back);
                            editor.putString("IDCardBackPath","");
                        }
                    }
                })
                .show();
    }

    /**
     * Splits an 8-character value 4-2-2 with dots, e.g. "12345678" gives "1234.56.78"; values of
     * any other length come back unchanged.
     */
    private String cutoutString(String string) {
        if (string.length()!=8){
            return string;
        }

        if (string.length()!=0){
            String year=string.substring(0,4);
            String month=string.substring(4,6);
            String day=string.substring(6);
            string=year+"."+month+"."+day;
        }else{
            string="";
        }
        return string;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; the builder is shared, so each
     * call replaces the title and message before showing.
     */
    private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the camera request from applyPermiss, is handled; a denial shows a
        // toast and closes the screen.
        if (requestCode==1){
            if (grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * On each touch-down, hides the soft keyboard when the focused view is an EditText and the
     * touch falls outside it; super still dispatches the event, so the touch reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates. The
     * strict comparisons exclude the edges, so a touch exactly on an edge counts as outside. A
     * null or non-EditText focus returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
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
        return false;
    }

}
