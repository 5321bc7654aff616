/*
 * Edits the first page of a suspicious-car record: a form that is saved to a single-row local
 * greenDAO table and can be filled by hand or by OCR of a plate or ID-card photo. initView reads
 * the "flag" extra, which picks the mode, prepares the DAO and builds the photo popup. initData
 * then copies any stored car into the form. Tapping an image opens the popup. A camera shot or
 * gallery pick goes through a Durban crop, and the crop result is routed by the `flag` field to
 * plate or ID-card recognition. setData writes the form back as row 1. From there next() moves on
 * to the photo step, or save() finishes or sends the record through the presenter, which reports
 * back through the Contract.View callbacks.
 */
package com.obvovel.suscar.caradd1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.billy.android.loading.Gloading;
import com.obvovel.suscar.addphoto.SuspiciousCarAddPhotoActivity;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the contract's View so the presenter can show and close the loading dialog, report
 * messages, and close the screen on success.
 */
public class SuspiciousCarAdd1Activity extends BaseActivity implements SuspiciousCarAdd1Contract.View{

    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.text_plate)
    EditText text_plate;
    @BindView(R.id.text_idcard)
    EditText text_idcard;
    @BindView(R.id.text_plateColor)
    EditText text_plateColor;
    @BindView(R.id.text_whose)
    EditText text_whose;
    @BindView(R.id.text_vehicleType)
    EditText text_vehicleType;
    @BindView(R.id.text_vehicleColor)
    EditText text_vehicleColor;
    @BindView(R.id.text_Frame)
    EditText text_frame;
    @BindView(R.id.text_Engine)
    EditText text_engine;
    @BindView(R.id.et_type)
    EditText et_type;

    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(R.id.iv_plate)
    ImageView iv_plate;
    @BindView(R.id.iv_idcard)
    ImageView iv_idcard;

    /**
     * Target file the camera app writes into. It is rebuilt from f and path2 after the activity is
     * recreated.
     */
    private File photoFile;

    /**
     * Request codes for the gallery pick, the crop result and the camera shot. Together with TYPE
     * they are told apart in onActivityResult, so they must stay distinct.
     */
    public static final int PHOTOHRAPH = 1;// 选择图片
    private static final int PHOTORESOULT = 104;// 裁剪结果
    private static final int REQUEST_CODE_SYSTEM = 103;

    private Button pai_image;// 拍照按钮
    private Button getImage;// 选择图片按钮
    private Button btn_quxiao;// 取消按钮

    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * File name (UUID plus ".jpg") of the latest capture target. handleResult deletes this file
     * after cropping, and it is kept in the saved instance state.
     */
    private String path2 = "";
    /**
     * Static, so the month part from DateUtils.month() is fixed when the class is first
     * initialised, not each time the screen opens.
     */
    public static String path = "/eqb/photo/idcard" + DateUtils.month() + "/";
    /**
     * Directory under external storage that holds both captures and cropped output. It is created
     * on demand before a shot or pick.
     */
    private File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
    private CommonPopupWindow window;
    @BindView(R.id.tv_typeid)
    TextView tv_typeid;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;


    private DaoSession daoSession;
    private SuspiciousCarDao suspiciousCarDao;
    private SuspiciousCar car;

    /**
     * Mode from the intent's "flag" extra. "add" clears the tables and shows the next button. Any
     * other value shows the save button, and save() acts only for "save_update_message" or
     * "update_update_message".
     */
    private String flag1;
    /**
     * Record id from the intent. It is passed to presenter.updateBasics in "update_update_message"
     * mode.
     */
    private String id;
    Gloading.Holder holder;
    private String type;
    /**
     * Selected type id, loaded from the stored car or returned by the type picker. It is sent back
     * to the picker so the current choice can be preselected.
     */
    private String typeIndex;

    private SuspiciousCarAdd1Presenter presenter;
    private LinearLayout layout_market_feedback;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;


    /**
     * Request code for the type picker. Its result sets both the type name and the type id fields.
     */
    public static final int TYPE = 100;



    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_add1;
    }

    @Override
    protected void initView() {
        // Anchor view for showing the photo popup at the bottom of the screen.
        layout_market_feedback = (LinearLayout) findViewById(R.id.layout_market_feedback);
        flag1 = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");

        // Every branch opens the DAO. Only "add" keeps the next button, while the two edit
        // branches behave the same: next is hidden and save is shown.
        if("add".equals(flag1)){
            initGreenDao();
            toolBarName = "添加可疑车辆";
        }else if("save_update_message".equals(flag1)){
            initGreenDao();
            toolBarName = "修改可疑车辆";
            bt_next.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
        }else {
            initGreenDao();
            toolBarName = "修改可疑车辆";
            bt_next.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
        }


        toolBarLeftState = "V";
        presenter = new SuspiciousCarAdd1Presenter(SuspiciousCarAdd1Activity.this, this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initView runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Wraps ll_content in a Gloading holder whose retry action calls onLoadRetry. It is
        // created only once per instance.
        if (holder == null) {
            holder = Gloading.getDefault().wrap(ll_content).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }
        // The popup is built once here and reused by both image taps. The `flag` field records
        // which tap opened it.
        initPopupWindow();
    }


    /**
     * In "add" mode it first wipes the car, photo, address and involved-message tables, so a new
     * record starts empty. It then takes the first stored row as car. After a wipe the list is
     * empty, so car stays null until setData creates one.
     */
    private void initGreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        suspiciousCarDao = daoSession.getSuspiciousCarDao();
        if("add".equals(flag1)){
            suspiciousCarDao.deleteAll();
            daoSession.getSuspiciousCarphotoDao().deleteAll();
            daoSession.getSuspiciousCarAddressDao().deleteAll();
            daoSession.getInvolvedMsgDao().deleteAll();
        }
        List<SuspiciousCar> list = suspiciousCarDao.loadAll();
        if (list!=null && list.size()>0){
            car = list.get(0);
        }

    }

    /**
     * In both edit modes it fills every field from the loaded car, including the hidden type id,
     * and seeds typeIndex for the type picker.
     */
    @Override
    protected void initData() {
        if(!"add".equals(flag1)){
            text_plate.setText(car.getPlate());
            text_plateColor.setText(car.getPlateColor());
            text_vehicleType.setText(car.getVehicleType());
            text_vehicleColor.setText(car.getVehicleColor());
            text_frame.setText(car.getFrame());
            text_engine.setText(car.getEngine());
            text_whose.setText(car.getWhose());
            text_idcard.setText(car.getIdcard());
            tv_typeid.setText(car.getType());
            et_type.setText(car.getDataTypeCn());
            typeIndex = car.getType();

        }

    }

    //返回
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    /**
     * Reads every field trimmed and stores it with id fixed at 1, so insertOrReplace always
     * overwrites the single row. For example, pressing next twice in add mode still leaves one
     * row. "add" mode builds a fresh entity, and the other modes reuse the loaded car.
     */
    private void setData(){
        if("add".equals(flag1)){
            car=new SuspiciousCar();
        }
        String plate = text_plate.getText().toString().trim();
        String plateColor = text_plateColor.getText().toString().trim();
        String vehicleType = text_vehicleType.getText().toString().trim();
        String vehicleColor = text_vehicleColor.getText().toString().trim();
        String frame = text_frame.getText().toString().trim();
        String engine = text_engine.getText().toString().trim();
        String whose = text_whose.getText().toString().trim();
        String idcard = text_idcard.getText().toString().trim();
        String dataTypeCn = et_type.getText().toString().trim();
        String typeId = tv_typeid.getText().toString().trim();
        car.setId(1l);
        car.setPlate(plate);
        car.setPlateColor(plateColor);
        car.setVehicleType(vehicleType);
        car.setVehicleColor(vehicleColor);
        car.setFrame(frame);
        car.setEngine(engine);
        car.setWhose(whose);
        car.setIdcard(idcard);
        car.setDataTypeCn(dataTypeCn);
        car.setType(typeId);
        suspiciousCarDao.insertOrReplace(car);
    }

    /**
     * Records which image opened the popup, "plate" or "photo". handleResult reads it after
     * cropping to choose the OCR call. While it is still "" no recognition runs.
     */
    String flag="";
    @OnClick({R.id.bt_save,R.id.bt_next, R.id.iv_plate, R.id.iv_idcard, R.id.ll_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save://保存
                save();
                break;
            case R.id.bt_next://下一步
                next();
                break;
            // Shows the popup and dims the activity window to alpha 0.3. The popup's dismiss
            // listener restores it.
            case R.id.iv_plate:// 照相
                // 动画
                window.getPopupWindow().setAnimationStyle(R.style.animTranslate);
                window.showAtLocation(layout_market_feedback, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
                flag = "plate";
                break;
            case R.id.iv_idcard://照相
                window.getPopupWindow().setAnimationStyle(R.style.animTranslate);
                window.showAtLocation(layout_market_feedback, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params1 = getWindow().getAttributes();
                params1.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params1);
                flag = "photo";
                break;
            // Opens the type picker with the current name and id. The reply arrives in
            // onActivityResult under TYPE.
            case R.id.ll_type:
                Intent intent=new Intent(this,SuspiciousCarTypeActivity.class);
                intent.putExtra("name",et_type.getText().toString().trim());
                intent.putExtra("typeIndex",typeIndex);
                startActivityForResult(intent,TYPE);
                break;
            default:
                break;
        }

    }

    /**
     * An empty plate only shows a toast. "save_update_message" stores the form locally and closes.
     * "update_update_message" stores it, reloads the row and sends it with id to the presenter,
     * whose onSuccess closes the screen. In any other mode nothing is written.
     */
    private void save() {
        String plate = text_plate.getText().toString().trim();
        if(plate==null || "".equals(plate)){
            Toast.makeText(SuspiciousCarAdd1Activity.this, "请填写车牌号！", Toast.LENGTH_SHORT).show();
        }else {
            if("save_update_message".equals(flag1)){
                setData();
                finish();
            }else if("update_update_message".equals(flag1)){
                setData();
                // Reloads the row just written so the presenter receives the stored entity.
                List<SuspiciousCar> list = suspiciousCarDao.loadAll();
                car = list.get(0);
                presenter.updateBasics(this,id,car);
            }

        }

    }

    /**
     * Stores the form without the plate check that save() performs, then opens the photo step with
     * an empty "flag" extra.
     */
    private void next() {
        setData();
        Intent intent=new Intent(SuspiciousCarAdd1Activity.this, SuspiciousCarAddPhotoActivity.class);
        intent.putExtra("flag","");
        startActivity(intent);
    }


    public void initPopupWindow() {
        // 获取手机屏幕的长宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        window = new CommonPopupWindow(this, com.lanvitor.yiqingbao.activity.R.layout.pop_menulist, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                // Wires the popup's three buttons: camera capture, gallery pick and cancel. Each
                // one dismisses the popup, which also undoes the dimming.
                View view = getContentView();
                pai_image = (Button) view.findViewById(R.id.pai_image);
                getImage = (Button) view.findViewById(R.id.getImage);
                btn_quxiao = (Button) view.findViewById(R.id.btn_quxiao);
                pai_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        idcardFrondRecognition();
                        window.disMiss();
                    }
                });
                getImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets a new path2 and photoFile here as well. The gallery result crops
                        // the picked image's own path instead, but handleResult still deletes
                        // f/path2 afterwards.
                        String uuid = UUID.randomUUID().toString();
                        path2= uuid + ".jpg";
                        if (!f.exists()){
                            f.mkdirs();
                        }
                        photoFile=new File(f, path2);
                        Intent picture = new Intent(Intent.ACTION_PICK, null);
                        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        // The result comes back as PHOTOHRAPH and goes to selectPictureInSystem.
                        startActivityForResult(picture, PHOTOHRAPH);// 选择图片
                        window.disMiss();
                    }
                });
                btn_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.disMiss();
                    }
                });
            }

            // The dismiss listener restores alpha 1 and clears FLAG_DIM_BEHIND. Because it runs on
            // every dismissal, including outside touches, the dimming from onClick never stays.
            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = SuspiciousCarAdd1Activity.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        SuspiciousCarAdd1Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        SuspiciousCarAdd1Activity.this.getWindow().setAttributes(params);
                    }
                });
            }

            @Override
            protected void initEvent() {
            }
        };
    }

    /**
     * Serves both the plate tap and the ID-card tap. It needs mounted external storage, creates a
     * UUID-named target in f and passes it as a FileProvider URI with authority packageName +
     * ".provider", so that authority must match the declared provider. The camera writes the full
     * image there and returns REQUEST_CODE_SYSTEM.
     */
    private void idcardFrondRecognition() {
        if (hasSdcard()) {
            if (!f.exists()){
                f.mkdirs();
            }
            String uuid = UUID.randomUUID().toString();
            path2= uuid + ".jpg";
            photoFile=new File(f, path2);
            Uri uri = FileProvider.getUriForFile(SuspiciousCarAdd1Activity.this, getApplicationContext().getPackageName() + ".provider",photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(SuspiciousCarAdd1Activity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores path2 because the activity can be recreated while the camera app is in front. Without
     * it, cutOutPicture would have no photoFile to crop.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path2", path2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds photoFile in the same directory f from the saved name.
        path2 = savedInstanceState.getString("path2");
        photoFile = new File(f, path2);
    }

    //拍照回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request, so an aborted crop leaves the
        // form unchanged. Flows run camera → crop → OCR or gallery → crop → OCR.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH: //选择图片
                selectPictureInSystem(data);
                break;
            case REQUEST_CODE_SYSTEM: //拍照 裁剪
                cutOutPicture();
                break;
            case PHOTORESOULT: //裁剪结果
                handleResult(data);
                break;
            case TYPE:
                // The picker returns both the type id ("typeid") and its display name ("type").
                // Both are shown, and typeIndex is kept for the next launch of the picker.
                typeIndex=data.getStringExtra("typeid");
                 type=data.getStringExtra("type");
                et_type.setText(type);
                tv_typeid.setText(typeIndex);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the captured photoFile to Durban for cropping, with the fixed maximum size and aspect
     * ratio also used for gallery picks. The output is written to f and returns as PHOTORESOULT.
     */
    private void cutOutPicture() {
        MLog.i("pickPath",f.getPath()+"--------"+Uri.fromFile(f).getPath());
        Durban.with(SuspiciousCarAdd1Activity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .outputDirectory(f.getPath())
                .inputImagePaths(Uri.fromFile(photoFile).getPath())
                .aspectRatio(1346f, 850f)
                .start();
    }

    /**
     * Returns true only for MEDIA_MOUNTED. Read-only or missing storage returns false, and the
     * capture is then refused with a toast.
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
     * A null intent is ignored. Otherwise the picked content URI is turned into a file path by
     * MiPictureHelper, and that path is cropped with the same settings as a camera shot.
     */
    private void selectPictureInSystem(Intent data) {
        if (data == null) return;
        String pickPicturePath = MiPictureHelper.getPath(this, data.getData());
        MLog.i("pickPath", pickPicturePath+"--------"+data.getData());
        Durban.with(SuspiciousCarAdd1Activity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .toolBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(this, com.library.tabstrip.R.color.colorPrimary))
                .outputDirectory(f.getPath())
                .inputImagePaths(pickPicturePath)
                .aspectRatio(1346f,850f)
                .start();
    }


    /**
     * Deletes the original capture f/path2 before the null check, so the raw file is removed even
     * when the crop returns no data. Only the first cropped path is used, and it is then routed by
     * `flag`.
     */
    private void handleResult(Intent data) {
        MLog.i("filePath",f.getPath() + "/" + path2);
        EncryptDemo.delFile(f.getPath() + "/" + path2);
        if(data == null){
            return;
        }
        ArrayList<String> pickArray = Durban.parseResult(data);
        String filePath = pickArray.get(0);
        MLog.i("filePath",filePath);
        if(flag.equals("photo")) {
            recIDCard("front", filePath);
        }else if(flag.equals("plate")) {
            recPlate(filePath);
        }
    }


    /**
     * Asks the OCR service for a single plate (multi_detect false). It puts words_result.number
     * into the plate field and maps the English color names blue, yellow, green, black and white
     * to Chinese characters. Any other color leaves the color field unchanged. Errors are ignored.
     */
    private void recPlate(String filePath) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        param.putParam("multi_detect", false);
        param.putParam("image", "是");
        OCR.getInstance(SuspiciousCarAdd1Activity.this).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                JSONObject response = null;
                try {
                    response = new JSONObject(result.getJsonRes());
                    System.out.println("======" + response.optJSONObject("words_result").optString("number"));

                    text_plate.setText(response.optJSONObject("words_result").optString("number"));

                    System.out.println("======" + response.optJSONObject("words_result").optString("color"));
                    if(response.optJSONObject("words_result").optString("color").equals("blue")) {
                        text_plateColor.setText("蓝");
                    }else if(response.optJSONObject("words_result").optString("color").equals("yellow")) {
                        text_plateColor.setText("黄");
                    }else if(response.optJSONObject("words_result").optString("color").equals("green")) {
                        text_plateColor.setText("绿");
                    }else if(response.optJSONObject("words_result").optString("color").equals("black")) {
                        text_plateColor.setText("黑");
                    }else if(response.optJSONObject("words_result").optString("color").equals("white")) {
                        text_plateColor.setText("白");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(OCRError error) {
            }

        });
    }

    /**
     * Requests recognition of the given side with direction detection and image quality 20. Only a
     * "front" result whose direction is 0 fills the ID number and owner name; other directions ask
     * the user to retake or import. Failures show a message specific to the side.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(SuspiciousCarAdd1Activity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    MLog.i("jsonObject",result.toString());
                    //处理结果回调
                    if("front".equals(idCardSide)) {
                        if (result.getDirection() == 0) {
                            System.out.println("=======名字" + result.getName().toString());
                            System.out.println("=======身份证号" + result.getIdNumber().toString());
                            text_idcard.setText(result.getIdNumber().toString());    //身份证号
                            text_whose.setText(result.getName().toString());    //姓名

                        } else {
                            Toast.makeText(SuspiciousCarAdd1Activity.this, "请导入或者重新拍摄照片", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onError(OCRError error) {
                showErrorMessageDialog(idCardSide);
            }

        });

    }

    /**
     * Chooses the front or back wording from the side passed in and shows it as a short toast
     * through T.
     */
    private void showErrorMessageDialog(String idCardSide) {
        String msg = null;
        if ("front".equals(idCardSide)) {
            msg = "识别出错！请确认是身份证正面吗？";
        } else {
            msg = "识别出错！请确认是身份证背面吗？";
        }
        T.showShort(SuspiciousCarAdd1Activity.this, msg);
    }


    /**
     * 刷新消息
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if (msg != null) {
            if (msg.getMsg().equals("1")) {
                finish();
            }
        }
    }

    /**
     * Unregisters from EventBus and releases the presenter. The reference is then cleared so no
     * later callback can reach it through this field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        presenter = null;
    }

    /**
     * Called by the presenter when the update succeeds. It closes the page.
     */
    @Override
    public void onSuccess() {
        finish();
    }

    /**
     * Shows only the message text; the code is not used.
     */
    @Override
    public void codeMessage(String code, String message) {
        T.showShort(SuspiciousCarAdd1Activity.this,message);
    }

    @Override
    public void loadTypeSuccess(List<HashMap<String, String>> maps) {

    }

    /**
     * Shows the loading dialog with an empty message while the presenter works.
     */
    @Override
    public void showsLoading() {
        LoadPD.show(SuspiciousCarAdd1Activity.this,"");
    }

    @Override
    public void successLoading() {
        LoadPD.close();
    }

    /**
     * Closes the loading dialog first, then shows the failure text as a toast.
     */
    @Override
    public void failLoading(String fail) {
        LoadPD.close();
        T.showShort(SuspiciousCarAdd1Activity.this,fail);
    }
}
