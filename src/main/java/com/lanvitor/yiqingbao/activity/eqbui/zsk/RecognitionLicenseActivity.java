/*
 * Screen that gets a business licence photo from the camera or the gallery, crops it with Durban,
 * sends it to Baidu OCR business-licence recognition and fills company name, address, legal person
 * and registration number into editable fields. A bottom popup, built once in onCreate, offers
 * camera, gallery or cancel, and each choice starts an activity whose result returns through
 * onActivityResult keyed by request code. Camera results (code 2) are cropped from photoFile,
 * gallery results (code 1) are cropped from the picked image, and the crop result (code 3) or an
 * ImageCutEvent from EventBus leads to setPictureIntoView followed by recLicense. The fields
 * path2, photoFile and f are the shared state linking capture, crop and clean-up, and the activity
 * stays registered with EventBus from onCreate until onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.ImageCutEvent;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业执照识别：识别营业执照，获取信息，自动填写数据
 */

public class RecognitionLicenseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 更新图片路径
     **/
    public static String path = "/eqb/photo/license/";
    /**
     * Request code for the camera intent started in takePicture; its result is routed to
     * cutOutPicture.
     */
    private static final int REQUEST_CODE_SYSTEM = 2;
    /**
     * UI
     **/
    private Button pai_image;
    private Button getImage;
    private Button btn_quxiao;
    private LinearLayout layout_pop_close;
    private PopupWindow mPopWindow;
    /**
     * 处理图片的方法，先选择图片，裁剪完成之后显示在Imageview中
     **/
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery pick started in selectPictureInSystem; its result is routed to
     * selectPicture.
     */
    public static final int PHOTOHRAPH = 1;
    /**
     * Request code handed to Durban by both crop builders; its result is routed to handleResult.
     */
    private static final int PHOTORESOULT = 3;
    /**
     * Random "<uuid>.jpg" name chosen in takePicture or selectPictureInSystem; handleResult
     * rebuilds f.getPath() + "/" + path2 from it to delete that file once a crop returns.
     */
    private String path2 = "";
    /**
     * Directory under external storage that receives camera shots and Durban's cropped output; it
     * is created with mkdirs before first use.
     */
    private File f = new File(Environment.getExternalStorageDirectory(), path);
    /**
     * Target file for the camera's EXTRA_OUTPUT; cutOutPicture reads it back, so it must be set
     * before the camera result arrives.
     */
    private File photoFile;
    /**
     * view
     **/
    private View selectView;
    private Button btNext;
    private ImageView licensePicture;
    private ImageView cameraPicture;
    private View pictureView;
    private EditText companyName;
    private EditText companyAddress;
    private EditText companyBoss;
    private EditText registerNumber;
    /**
     * One loading dialog shared by setPictureIntoView (show), the OCR success path (cancel) and
     * showErrorMessageDialog (dismiss).
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_license);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//设置返回箭头
        // Registration must precede any ImageCutEvent or EventModel post; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        // Must run after initView; it builds the popup and its listeners once, so showSelectDialog
        // finds mPopWindow non-null.
        showPromitDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryRecognitionLicenseActivity(EventModel model) {
        // Any EventModel whose type is not 0 closes this screen; a type of 0 is ignored.
        if (model.getType() != 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageCutListener(ImageCutEvent event) {
        // Only events whose context name equals this class's name are handled, the same name that
        // cutOutPicture and selectPicture pass to rotateSupport; an empty path list does nothing.
        if (getClass().getName().equals(event.getContextName())) {
            ArrayList<String> picturePathList = event.getPicturePathList();
            if (picturePathList.size() > 0) {
                String imageCutPath =picturePathList.get(0);
                // Display first, then recognise: setPictureIntoView also shows the loading dialog
                // that the OCR callbacks later close.
                setPictureIntoView(imageCutPath);
                recLicense(imageCutPath);
            }
        }
    }

    /**
     * 弹窗提示
     */
    private void showPromitDialog() {
        initPopuStyle();
        // Order matters: initPopuListener looks up buttons in selectView, which initPopuStyle
        // assigns.
        initPopuListener();
    }

    /**
     * UI初始化，注册监听
     */
    private void initView() {
        btNext = (Button) findViewById(R.id.bt_next);
        licensePicture = (ImageView) findViewById(R.id.iv_license_picture);
        pictureView = findViewById(R.id.iv_license_picture_view);
        cameraPicture = (ImageView) findViewById(R.id.iv_license_picture_camera);
        companyName = (EditText) findViewById(R.id.et_company_name);
        companyAddress = (EditText) findViewById(R.id.et_company_address);
        companyBoss = (EditText) findViewById(R.id.et_company_boss);
        registerNumber = (EditText) findViewById(R.id.et_company_register_number);
        // Both placeholder overlays start visible; setPictureIntoView hides them and the error
        // dialog's confirm button restores them.
        pictureView.setVisibility(View.VISIBLE);
        cameraPicture.setVisibility(View.VISIBLE);
        licensePicture.setOnClickListener(this);
        btNext.setOnClickListener(this);
        dialogLoading  = new HkDialogLoading(this,"识别中...");
        LinearLayout llKeyboard = (LinearLayout) findViewById(R.id.layout_keyboard);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Moves on to IDcardMessageConform2Activity without checking whether the fields
                // were filled.
                IntentIDcardActivity();
                break;
            case R.id.iv_license_picture:
                showSelectDialog();
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();//直接关闭掉Activity
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera, gallery and crop activities are dropped here, so none of the
        // handlers below sees them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 相册照片的调用
            case PHOTOHRAPH:
                selectPicture(data);
                break;
            // 系统相机
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
                break;
            case PHOTORESOULT:
                handleResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * 处理Durban 裁剪好的数据
     *
     * @param data
     */
    private void handleResult(Intent data) {
        // Runs before the null check, so the file named by path2 is removed even when the crop
        // returns no data.
        EncryptDemo.delFile(f.getPath() + "/" + path2);
        if (data == null) {
            return;
        }
        // Durban returns a list of output paths; only the first is used because each crop is
        // started with a single input path.
        ArrayList<String> path = Durban.parseResult(data);
        // 然后在这里处理该路径（已经裁剪过了）
        String imagePath = path.get(0);
        setPictureIntoView(imagePath);
        recLicense(imagePath);
    }

    /**
     * 将营业执照图片显示
     * @param imagePath
     */
    private void setPictureIntoView(String imagePath) {
        // Glide loads the path asynchronously and scales it to fit inside licensePicture.
        Glide.with(this).load(imagePath).fitCenter().into(licensePicture);
        dialogLoading.show();
        pictureView.setVisibility(View.GONE);
        cameraPicture.setVisibility(View.GONE);
    }

    /**
     * 识别营业执照,返回识别结果
     * @param imagePath　识别的图片路径
     */
    private void recLicense(String imagePath) {
        // 营业执照识别参数设置
        OcrRequestParams param = new OcrRequestParams();
        // The OCR request takes the cropped file straight from disk; no bytes are read here.
        param.setImageFile(new File(imagePath));
        // 调用营业执照识别服务
        OCR.getInstance(this).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // A null result skips filling the fields, yet the loading dialog is still
                // cancelled below.
                if(result != null){
                    setRecognitionResult(result);
                }
                dialogLoading.cancel();
            }
            @Override
            public void onError(OCRError error) {
                // On failure the loading dialog is closed inside showErrorMessageDialog rather
                // than here.
                showErrorMessageDialog();
            }
        });
    }

    /**
     * 获取营业执照识别结果
     */
    private void setRecognitionResult(OcrResponseResult result) {
        // The raw JSON is expected to hold a "words_result" object whose entries, keyed by the
        // Chinese field labels below, each carry a "words" string.
        String resultMessage = result.getJsonRes();
        try {
            JSONObject jsonObject = new JSONObject(resultMessage);
            JSONObject jsonResult = jsonObject.getJSONObject("words_result");
            // All four lookups run before any setText, so if one key is missing the JSONException
            // skips every field and they keep their earlier text.
            String name = jsonResult.getJSONObject("单位名称").get("words").toString();
            String address = jsonResult.getJSONObject("地址").get("words").toString();
            String boss = jsonResult.getJSONObject("法人").get("words").toString();
            String registerNo = jsonResult.getJSONObject("证件编号").get("words").toString();
            companyName.setText(name);
            companyAddress.setText(address);
            companyBoss.setText(boss);
            registerNumber.setText(registerNo);
            // Puts the cursor at the end of the recognised company name, for example position 8
            // for an eight-character name.
            companyName.setSelection(companyName.getText().length());
        } catch (JSONException e) {
            // Uses the application context, so the toast does not depend on this activity still
            // being alive.
            Toast.makeText(MainApplication.getInstance(), "JSON解析错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 识别错误弹窗
     */
    private void showErrorMessageDialog() {
        dialogLoading.dismiss();
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage("识别错误，请重新拍照识别！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming clears the shown photo and brings back the placeholder image
                        // and overlays so the user can try again.
                        licensePicture.setImageBitmap(null);
                        licensePicture.setBackgroundResource(R.drawable.ic_license);
                        pictureView.setVisibility(View.VISIBLE);
                        cameraPicture.setVisibility(View.VISIBLE);
                    }
                }).show();
    }

    /**
     * 拍照之后的图片裁剪
     */
    private void cutOutPicture() {
        // photoFile is the file the camera wrote to through the FileProvider URI;
        // Uri.fromFile(...).getPath() gives Durban its plain filesystem path.
        Uri fromFile = Uri.fromFile(photoFile);
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                /**
                 * 状态栏颜色
                 */
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                /**
                 * 工具条颜色
                 */
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                /**
                 * 输出图片宽高
                 */
                .maxWidthHeight(2019, 1275)
                /**
                 * 图片路径
                 */
                .inputImagePaths(fromFile.getPath())
                /**
                 * 输出路径
                 */
                .outputDirectory(f.getPath())
                /**
                 * 导航栏颜色
                 */
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                /**
                 * 自定义旋转按钮角度，以及是否显示旋转按钮。
                 */
                .rotateSupport(true, getClass().getName())
                /**
                 * 裁剪配置，包括比例配置
                 */
                .aspectRatio(1346, 850)
                /**
                 * 调起支持裁剪功能的程序
                 */
                .start();
    }

    /**
     * 相册选择图片之后的图片裁剪
     */
    private void selectPicture(Intent data) {
        // A null intent means no picture was chosen, so no crop is started.
        if (data == null) {
            return;
        }
        Uri photoUri = data.getData();
        // MiPictureHelper turns the gallery content URI into a filesystem path, because Durban
        // takes paths rather than URIs.
        String path = MiPictureHelper.getPath(this, photoUri);
        Durban.with(this)
                .requestCode(PHOTORESOULT)
                /**
                 * 状态栏颜色
                 */
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                /**
                 * 工具条颜色
                 */
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                /**
                 * 输出图片宽高
                 */
                .maxWidthHeight(2019, 1275)
                /**
                 * 图片路径
                 */
                .inputImagePaths(path)
                /**
                 * 输出路径
                 */
                .outputDirectory(f.getPath())
                /**
                 * 导航栏颜色
                 */
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                /**
                 * 自定义旋转按钮角度，以及是否显示旋转按钮。
                 */
                .rotateSupport(true, getClass().getName())
                /**
                 * 裁剪配置，包括比例配置
                 */
                .aspectRatio(1346, 850)
                /**
                 * 调起支持裁剪功能的程序
                 */
                .start();
    }

    /**
     * 弹出更换图片的对话框
     */
    @SuppressWarnings("deprecation")
    private void showSelectDialog() {
        // Does nothing if the popup was never built or is already on screen, so repeated taps
        // cannot stack windows.
        if (mPopWindow == null || mPopWindow.isShowing()) {
            return;
        }
        // btNext only provides a window token; the popup is full-screen and placed at bottom
        // centre.
        mPopWindow.showAtLocation(btNext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 页面跳转
     */
    private void IntentIDcardActivity() {
        Intent intent = new Intent(this, IDcardMessageConform2Activity.class);
        startActivity(intent);
    }

    /**
     * 初始化PopWindow
     */
    @SuppressWarnings("deprecation")
    private void initPopuStyle() {
        // At onCreate mPopWindow is still null, so this branch is skipped and the popup and
        // selectView get built.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist,
                    null);
            pai_image = (Button) selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            // Full-screen size with a translucent background makes the area around the menu act as
            // a dim overlay.
            mPopWindow = new PopupWindow(selectView, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            mPopWindow.setAnimationStyle(R.style.popup_window_anim);
            // 实例化一个ColorDrawable,颜色为半透明
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            // 设置SelectPicPopupWindow弹出窗体的背景
            mPopWindow.setBackgroundDrawable(dw);
            // 设置输入法模式
            mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // 设置可以获取点击事件
            mPopWindow.setTouchable(true);
            // 设置SelectPicPopupWindow弹出窗体可点击
            mPopWindow.setOutsideTouchable(true);
            // 设置焦点
            mPopWindow.setFocusable(true);
            // 关闭popupWindow
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            // A tap on the close area dismisses the popup the same way the cancel button does.
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
        }
    }

    /**
     * 设置PopWindow监听
     */
    private void initPopuListener() {
        // 拍照
        selectView.findViewById(R.id.pai_image).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // takePicture dismisses the popup itself, whether or not storage is
                        // mounted.
                        takePicture();
                    }
                });

        // 选择系统图片
        selectView.findViewById(R.id.getImage).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPictureInSystem();
                    }
                });

        // 取消按钮
        View.OnClickListener cancelListener = new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                mPopWindow.dismiss();
            }
        };
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(
                cancelListener);

    }

    /**
     * 自行选择系统图片
     */
    private void selectPictureInSystem() {
        // A fresh UUID name is chosen for every pick, so a later handleResult deletes a path
        // belonging to this attempt.
        path2 = UUID.randomUUID().toString() + ".jpg";
        if (!f.exists()) {
            f.mkdirs();
        }
        photoFile = new File(f, path2);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        // ACTION_PICK over the external image store returns a content URI in data, which
        // selectPicture converts to a path.
        startActivityForResult(intent, PHOTOHRAPH);
        mPopWindow.dismiss();
    }

    /**
     * 打开系统相机拍照
     */
    @SuppressLint("SdCardPath")
    private void takePicture() {
        // 如果有sd卡就直接跳转到系统相机，没有就Toast
        if (hasSdcard()) {
            if (!f.exists()) {
                f.mkdirs();
            }
            // The directory must exist before the camera writes into it, which is why mkdirs runs
            // above.
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(f, path2);
            // The authority is the package name plus ".provider", so it must match a FileProvider
            // declared under that name; a content URI lets the camera app write into our file.
            Uri filePathForCamera = FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider", photoFile);
            Intent intentFromCapture = new Intent();
            intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set the camera saves the full image to photoFile, so
            // onActivityResult relies on that file and not on the returned intent.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, filePathForCamera);
            intentFromCapture.putExtra("orientation", 0);
            startActivityForResult(intentFromCapture,
                    REQUEST_CODE_SYSTEM);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
        mPopWindow.dismiss();
    }

    /**
     * 判断是否有SD卡
     */
    @SuppressWarnings("deprecation")
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; read-only or removed storage returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    // 点击输入框外空闲处，隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN so a single gesture hides the keyboard once; the event is
        // still passed on below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideInput returns false for a null focus, so v is non-null whenever the
            // keyboard is hidden.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     当前获得焦点的View
     * @param event 触摸事件
     * @return 是否隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText with focus can trigger hiding; any other focused view keeps the
        // keyboard state.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict bounds: a field at (100, 200) sized 300 x 80 spans left 100, right 400, top
            // 200, bottom 280, so a tap at (50, 250) returns true and hides, while a tap exactly
            // on x = 100 also counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later EventModel or ImageCutEvent posts from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
