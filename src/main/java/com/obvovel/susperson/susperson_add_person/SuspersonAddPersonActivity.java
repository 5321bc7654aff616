/*
 * Edits one stored person record as a form. The first row of the local GreenDao table is loaded
 * (or a new record with id 1 is made) and shown in the fields. On a button press the form is
 * copied back into that record. "Next" then checks the record, saves it and opens the address
 * screen. "Update" saves it and either returns to the query screen or sends the fields to the
 * server through the presenter. A photo from the camera or gallery is cropped with Durban and sent
 * to Baidu OCR plate recognition, which fills the vehicle field. An EventBus message "1" closes
 * the screen.
 */
package com.obvovel.susperson.susperson_add_person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.obvovel.susperson.susperson_address.SuspersonAddressActivity;
import com.obvovel.susperson.susperson_address.SuspersonUpdateContract;
import com.obvovel.susperson.susperson_address.SuspersonUpdatePresenter;
import com.obvovel.susperson.susperson_detaills.SuspersonDetailsActivity;
import com.obvovel.susperson.susperson_query_message.SuspersonQueryMessageActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.ImageUtil;
import com.util.LoadPD;
import com.wheel.view.BirthDateDialog;
import com.yanzhenjie.durban.Durban;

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

public class SuspersonAddPersonActivity extends BaseActivity implements SuspersonUpdateContract.View{



    /**
     * Has the same value, 0, as Activity.RESULT_CANCELED, so onActivityResult uses it to drop
     * results from screens that were cancelled.
     */
    public final static int NONE =0;
    public final static int PHOTOHRAPH =2;//拍照
    public final static int PHOTOZOOM =3;//从相册选择
    /**
     * Request code for the Durban crop screen, which both the camera path and the gallery path
     * start; handleResult processes its result.
     */
    public final static int PHOTORESOULT =4;//结果
    public final static int CHANGEMESSAGE =5;
    /**
     * Request code for the type picker, whose result intent carries "type" and "typeIndex" extras.
     */
    public final static int TYPE =6;//选择可疑人员类别
    public final static String IMAGE_UNSPECIFIED ="image/*";
    /**
     * Request code for the camera capture; its result starts the crop step in takePictureMethod.
     */
    private static final int REQUEST_CODE_SYSTEM = 0x67;
    /**
     * Directory relative to the external storage root, joined with it in field f at the bottom of
     * the class.
     */
    public static String path="/eqb/photo/imgplate/";
    protected Bitmap  bitmap;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.male_rb)
    RadioButton maleRb;
    @BindView(R.id.famale_rb)
    RadioButton famaleRb;
    @BindView(R.id.sex_rg)
    RadioGroup sexRg;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_idnumber)
    EditText etIdnumber;
    @BindView(R.id.et_mingzu)
    EditText etMingzu;
    @BindView(R.id.et_date_birth)
    TextView etDateBirth;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_singdepartment)
    EditText etSingdepartment;
    @BindView(R.id.et_carid)
    EditText etCarid;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_plate)
    ImageView ivPlate;
    private View layoutLeft;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private Button pai_image, getImage, btn_quxiao;
    private CustomDatePicker customDatePicker;

    /**
     * Last type text taken from the stored record or from the type picker.
     */
    private String type;
    private String typeIndex;
    /**
     * Mode from the launching intent: "update" saves locally and goes back to the query screen,
     * "updateWeb" also posts to the server, and anything else, including null, is the add flow;
     * the "x".equals(flag) checks are null-tolerant.
     */
    private String flag="";
    @BindView(R.id.bt_update)
    Button btUpdate;

    @Override
    protected void initView() {
        toolBarName="添加可疑人员";
        toolBarLeftState="V";
        // Registration is matched by the unregister call in onDestroy; it lets getMsg receive
        // EventMsg posts.
        EventBus.getDefault().register(this);
        flag=getIntent().getStringExtra("flag");
        presenter=new SuspersonUpdatePresenter(this,this);
        // Only the toolbar title changes here; which buttons show is decided in initData.
        if ("updateWeb".equals(flag)){
            toolBarName="修改可疑人员";
        }

    }
    private SuspersonUpdatePresenter presenter;
    @Override
    protected void initData() {
        // Both edit modes replace the Next button with the Update button, so onClick routes to
        // update() instead of dataIsNull().
        if ("update".equals(flag)||"updateWeb".equals(flag)){
            btNext.setVisibility(View.GONE);
            btUpdate.setVisibility(View.VISIBLE);
        }else {
            btNext.setVisibility(View.VISIBLE);
            btUpdate.setVisibility(View.GONE);
        }
        // Loads susperson, which the click handlers, onActivityResult and update() all read and
        // write.
        initGreenDao();
        imgType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The picker is started 20 ms after the hide-keyboard request and is given the
                // record's current type and index.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SuspersonAddPersonActivity.this, SuspersonTypeActivity.class);
                        intent.putExtra("type", susperson.getType());
                        intent.putExtra("typeIndex", susperson.getTypeIndex());
                        startActivityForResult(intent, TYPE);
                    }
                },20);

            }
        });
        // popLeft is still null at this point, so the call takes the build branch and creates the
        // photo popup once.
        popLeft();
        ivPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);

                // Anchored to the root layout and shown full screen at the bottom.
                popLeft.showAtLocation((View) findViewById(R.id.layout_person), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Both buttons first copy the form into susperson via initNext, so validation and saving
     * always see the current field values.
     */
    @OnClick({R.id.bt_next,R.id.bt_update})
    protected void onClick(View view){
        switch (view.getId()){
            case R.id.bt_next:
                initNext();
                dataIsNull();
                break;
            case R.id.bt_update:
                initNext();
                update();
                break;
        }
    }

    private void update(){
        // The record is saved locally before either branch, so the local row is written even if
        // the later server call fails.
        suspersonDao.insertOrReplace(susperson);
        // In local update mode, event "3" is posted and the query screen is opened in update mode.
        // In every other mode reaching here ("updateWeb"), the fields go to the presenter as a
        // form map.
        if ("update".equals(flag)){
            EventBus.getDefault().post(new EventMsg("3"));

            Intent intent=new Intent(SuspersonAddPersonActivity.this, SuspersonQueryMessageActivity.class);
            intent.putExtra("flag","update");
            startActivity(intent);
            finish();
        }else {
            Map<String, String> map = new HashMap<String, String>();
            // The server-side id and the two stored card image values come from the record itself,
            // not from the form.
            map.put("id", susperson.getWebId());
            map.put("change_type","2");
            map.put("name", susperson.getName());
            map.put("card_front", susperson.getFrontWeb());
            map.put("card_back", susperson.getBackWeb());
            map.put("gender", susperson.getSex());
            map.put("ethnic", susperson.getMinzu());
            map.put("birthday", susperson.getBirthday());
            map.put("cardid", susperson.getIdCard());
            map.put("residence", susperson.getHomeAddress());
            map.put("card_office", susperson.getSingdepartment());
            map.put("vehicle", susperson.getCarId());
            map.put("tel", susperson.getTel());
            map.put("type", susperson.getType());
            map.put("remark", susperson.getRemarks());
            // Progress and outcome come back through the View callbacks near the end of the class.
            presenter.loadComList(this,map);
        }

    }
    private Susperson susperson;
    DaoSession daoSession;
    private SuspersonDao suspersonDao;
    private List<Susperson> suspersonList=new ArrayList<>();
    /**
     * Only the first row returned by the query is used. A new record gets id 1, so later
     * insertOrReplace calls overwrite that same row instead of adding rows.
     */
    private void initGreenDao(){
        daoSession= GreenDaoManager.getInstance().getSession();
        suspersonDao=daoSession.getSuspersonDao();
        suspersonList=suspersonDao.queryBuilder().list();
        if (suspersonList.size()>0){
            susperson=suspersonList.get(0);
            initParams();
            // Keeps the field in step with the loaded record; typeIndex is not restored here.
            type=susperson.getType();
        }else {
            susperson=new Susperson();
            susperson.setId(1l);
        }
    }
    private void initParams(){
        etName.setText(susperson.getName());
        // Sex is stored as the two literal strings; any other value leaves both radio buttons
        // unchecked.
        if ("男".equals(susperson.getSex())) {
            maleRb.setChecked(true);
        } else if ("女".equals(susperson.getSex())) {
            famaleRb.setChecked(true);
        }
        etTel.setText(susperson.getTel());
        etIdnumber.setText(susperson.getIdCard());
        etMingzu.setText(susperson.getMinzu());
        etDateBirth.setText(susperson.getBirthday());
        etAddress.setText(susperson.getHomeAddress());
        etType.setText(susperson.getType());
        etSingdepartment.setText(susperson.getSingdepartment());
        etCarid.setText(susperson.getCarId());
        etRemark.setText(susperson.getRemarks());
    }
    /**
     * Checks name, then sex, then phone, and reports only the first empty one. Because initNext
     * stores trimmed text, a field holding only spaces counts as empty.
     */
    private void dataIsNull(){
        String tips="";
       if ("".equals(susperson.getName())){
           tips="请输入姓名，姓名不可以为空!";
       }else if ("".equals(susperson.getSex())){
           tips="请选择性别，性别不可以为空!";
       }else if ("".equals(susperson.getTel())){
           tips="请输入联系电话，联系电话不可以为空!";
       }else {

           // All checks passed: the record is saved and the address screen opens; the return skips
           // the dialog below.
           suspersonDao.insertOrReplace(susperson);
           Intent intent = new Intent(this, SuspersonAddressActivity.class);
           startActivity(intent);
           return;
       }
        // Shows the message for the first missing field; the button has no action and only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(tips).setPositiveButton("确定",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
    private void initNext(){

        susperson.setName(etName.getText().toString().trim());
        // Any state other than the male button checked, including no choice at all, is stored as
        // "女".
        if (sexRg.getCheckedRadioButtonId() == R.id.male_rb) {
            susperson.setSex("男");
        } else {
            susperson.setSex("女");
        }
        susperson.setTel(etTel.getText().toString().trim());
        susperson.setIdCard(etIdnumber.getText().toString().trim());
        susperson.setMinzu(etMingzu.getText().toString().trim());
        susperson.setBirthday(etDateBirth.getText().toString().trim());
        susperson.setHomeAddress(etAddress.getText().toString().trim());
        susperson.setSingdepartment(etSingdepartment.getText().toString().trim());
        susperson.setCarId(etCarid.getText().toString().trim());
        susperson.setType(etType.getText().toString().trim());
        // The typeIndex field is set only by a TYPE result in this session, so until the picker
        // returns it is null, and null is what gets stored.
        susperson.setTypeIndex(typeIndex);
        susperson.setRemarks(etRemark.getText().toString().trim());
    }
    @OnClick(R.id.et_date_birth)
    public void takePicturtv_message_birthdataeFroFrond(){
        getDate("start");
    }
    /**
     * Opens a bottom date dialog sized to the screen and starting on today's date. Today's date is
     * read from DateUtils.dayDate and split on "-". The argument is not read. The picked parts are
     * joined as year-month-day into the birth field; the hour and minute from the callback are
     * dropped.
     */
    public void getDate(String a) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        String date = "";

        date = DateUtils.dayDate();
        int[] arrs = getYMDArray(date, "-");
        int year = arrs[0];
        int month = arrs[1];
        int day = arrs[2];

        BirthDateDialog dateDialog = new BirthDateDialog(
                this, new BirthDateDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay,String hour,String minute) {
                etDateBirth.setText( sYear + "-" + sMonth + "-" + sDay);
            }
        }, year, month, day, 23, 59, 59, widthPixels, heightPixels,"选择时间");

        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        dateDialog.setCancelable(true);
        dateDialog.show();
    }

    /**
     * Parses up to five separator-delimited integers into a zero-filled array. For example,
     * "12-3-4" with "-" gives {12, 3, 4, 0, 0}, and null or "" gives all zeros. More than five
     * parts throws ArrayIndexOutOfBoundsException, a non-numeric part throws
     * NumberFormatException, and the separator is treated as a regex by split.
     */
    public static int[] getYMDArray(String date, String separator) {
        int[] intArr = {0, 0, 0, 0, 0};
        int index = 0;
        if (date != null && date.length() > 0) {
            for (String s : date.split(separator)) {
                intArr[index] = Integer.valueOf(s);
                index++;
            }
        }
        return intArr;
    }
    /**
     * File name of the photo being worked on. It is saved in the instance state so photoFile can
     * be rebuilt if the activity is recreated while the camera is open.
     */
    private String path2 = "";
    /**
     * Acts as a toggle: a showing popup is dismissed; otherwise a new popup and its views are
     * built, and the reference to any earlier one is replaced.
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
            getImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSystemPicture();
                }
            });

            pai_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePicture();
                }
            });
            btn_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();

                }
            });
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            // ARGB colour with alpha 0x80 (128 of 255), so the area behind the menu is dimmed by
            // about half.
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popLeft.setBackgroundDrawable(dw);
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            // 获取焦点
            popLeft.setFocusable(true);

            layout_pop_close = (LinearLayout) layoutLeft
                    .findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });

            // Touches outside the popup window dismiss it and are consumed, so they do not reach
            // the activity below.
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
    /**
     * The photo directory is made on demand, and a random UUID file name avoids collisions. The
     * camera gets a FileProvider Uri whose authority is the package name plus ".provider", which
     * has to match a provider declared for the app. The full-size image is written into photoFile,
     * and its result arrives as REQUEST_CODE_SYSTEM.
     */
    private void takePicture() {
        // 判断是否挂载了SD卡
        if (hasSdcard()) {
            if (!f.exists()) {
                f.mkdirs();
            }

            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(f, path2);

            Uri imageUri = FileProvider.getUriForFile(SuspersonAddPersonActivity.this, getApplicationContext().getPackageName() + ".provider", photoFile);

            Intent openCameraIntent = new Intent();
            openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra("orientation", 0);
            startActivityForResult(openCameraIntent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(SuspersonAddPersonActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT)
                    .show();
        }
        popLeft.dismiss();
    }
    /**
     * Sets path2 and photoFile in the same way as the camera path, although the picked image
     * itself comes back as the result Uri. handleResult later deletes f/path2 using this name.
     */
    private void selectSystemPicture() {

        path2 = UUID.randomUUID().toString() + ".jpg";
        photoFile = new File(f, path2);
         Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent,
              PHOTOZOOM);

        popLeft.dismiss();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path2", path2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the camera target from the saved name so takePictureMethod reads the right file
        // after recreation.
        path2 = savedInstanceState.getString("path2");
        photoFile = new File(f, path2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before data is touched, and in that case the super call at the
        // end is skipped.
        if (resultCode==NONE){
           return;
        }

        switch (requestCode){
           case TYPE:
               // Relies on the picker always returning these extras with a non-cancelled result;
               // data is not null-checked.
               typeIndex=data.getStringExtra("typeIndex");
               type=data.getStringExtra("type");
               susperson.setType(type);
               etType.setText(type);
               susperson.setTypeIndex(typeIndex);
               // The type choice is saved at once, so it persists even if the form is never
               // submitted.
               suspersonDao.insertOrReplace(susperson);
               break;
            // 如果是直接从相册获取
            case PHOTOZOOM:
                selectPictureInSystem(data);

                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            case REQUEST_CODE_SYSTEM:
                // There is no break, but it falls into the empty default, so nothing more runs.
                takePictureMethod();
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * True only for MEDIA_MOUNTED; read-only and other states return false.
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes the uncropped file at f/path2 before reading the crop result. A null intent stops
     * after the delete. Otherwise the first path in Durban's result list, the cropped image, goes
     * to OCR, and recPlate deletes that file afterwards.
     */
    private void handleResult(Intent intent) {
        MLog.i("filePath", f.getPath() + "/" + path2);
        EncryptDemo.delFile(f.getPath() + "/" + path2);
        if (intent==null){
            return;
        }
        List<String> list = Durban.parseResult(intent);
        String path = list.get(0);
        recPlate(path);
    }
    private void selectPictureInSystem(Intent intent) {
       // Resolves the gallery Uri to a file path so Durban can read it; the crop output goes into
       // the same photo directory.
       String pickPath= MiPictureHelper.getPath(this, intent.getData());
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .maxWidthHeight(1640,1180)
                .outputDirectory(f.getPath())
                .inputImagePaths(pickPath)
                .aspectRatio(1640,1180)
                .start();

    }
    private void takePictureMethod() {
        // Same crop setup as for gallery images, with the camera file written at photoFile as
        // input.
        MLog.i("pickPath", f.getPath() + "--------" + Uri.fromFile(f).getPath());
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .navigationBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .maxWidthHeight(1640,1180)
                .outputDirectory(f.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1640,1180)
                .start();

    }
    /**
     * Shows a progress dialog and sends the cropped image to Baidu licence plate recognition with
     * multi_detect false. It writes words_result.number from the JSON reply into the vehicle
     * field. On success or error the dialog is closed and the image file is deleted, unless the
     * path is "".
     */
    private void recPlate(final String filePath){
        LoadPD.show(this,"识别中");
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        param.putParam("multi_detect", false);
        param.putParam("image", "是");
        OCR.getInstance(this).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                try {
                    JSONObject json = new JSONObject(result.getJsonRes());
                    String chePai=json.optJSONObject("words_result").optString("number");
                    etCarid.setText(chePai);
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    LoadPD.close();
                    if (!"".equals(filePath)) {
                        ImageUtil.deleteImg(filePath);
                    }
                }

            }

            @Override
            public void onError(OCRError error) {
                LoadPD.close();
                com.lanvitor.yiqingbao.activity.eqbui.utils.T.showShort(SuspersonAddPersonActivity.this,"识别失败");
                if (!"".equals(filePath)){
                    ImageUtil.deleteImg(filePath);
                }
            }
        });
    }
    /**
     * Runs on the main thread. A "1" closes this screen; onSuccess posts "1" while this activity
     * is still registered, so in "updateWeb" mode the screen closes itself after opening the
     * details screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if (msg!=null) {
           if (msg.getMsg().equals("1")){
               finish();
           }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initView, so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always shows the server message; only "updateWeb" mode then opens the details screen,
     * passing the record's server id.
     */
    @Override
    public void onSuccess(String msg) {
        com.lanvitor.yiqingbao.activity.eqbui.utils.T.showShort(this,msg);
        if ("updateWeb".equals(flag)){
            EventBus.getDefault().post(new EventMsg("1"));
            Intent intent=new Intent(this, SuspersonDetailsActivity.class);
            intent.putExtra("flag","updateWeb");
            intent.putExtra("webId",susperson.getWebId());
            startActivity(intent);
        }
    }

    @Override
    public void showsLoading() {
        LoadPD.show(this,"上传中");

    }

    @Override
    public void codeMessage(String code, String msg) {

    }

    @Override
    public void successLoading() {
        LoadPD.close();
    }

    @Override
    public void failLoading(String msg) {
        com.lanvitor.yiqingbao.activity.eqbui.utils.T.showShort(this,msg);
        LoadPD.close();
    }

    /**
     * Layout inflated by BaseActivity; the ButterKnife-bound fields above refer to views in it.
     */
    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_add_susperson_person;
    }
    /**
     * Tap target that opens the type picker; its listener is set in initData.
     */
    @BindView(R.id.img_type)
    LinearLayout imgType;
    /**
     * Camera output file, rebuilt from path2 in selectSystemPicture, takePicture and
     * onRestoreInstanceState.
     */
    private File photoFile;
    /**
     * Resolved once when the activity object is created. The directory is created only in
     * takePicture, so the gallery path writes crops into it without creating it first.
     */
    private File f = new File(Environment.getExternalStorageDirectory(), path);
}
