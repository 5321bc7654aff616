/*
 * Lets the user photograph or pick a licence plate image, crop it, and fill a seven-box plate
 * entry with the number read by Baidu OCR. A button opens a bottom popup whose entries start the
 * camera or the gallery through startActivityForResult. onActivityResult sends either result to
 * the Durban cropper, and the cropped file comes back under PHOTORESOULT to handleResult.
 * handleResult runs plate recognition and spreads the characters over editText1 to editText7.
 * photoFile, path2 and folder are shared across these steps, so each later step relies on the
 * values set by the earlier one.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jiguang.share.android.api.AbsPlatform;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.VerifyCodeView;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class CarBaseFragment extends Fragment{
    /**
     * Seven boxes holding one plate character each, filled by handleResult; ButterKnife binds them
     * at the end of onCreateView and clears them in onDestroyView.
     */
    @BindView(R.id.editText1) EditText editText1;
    @BindView(R.id.editText2) EditText editText2;
    @BindView(R.id.editText3) EditText editText3;
    @BindView(R.id.editText4) EditText editText4;
    @BindView(R.id.editText5) EditText editText5;
    @BindView(R.id.editText6) EditText editText6;
    @BindView(R.id.editText7) EditText editText7;
    /**
     * Target file of the camera shot; cutOutPicture reads it when the camera returns, so it must
     * still be set then.
     */
    private File photoFile;//拍照文件
    Unbinder unbinder;
    private PopupWindow popupWindow;
    private View selectView;
    private LinearLayout layout_pop_close;
    /**
     * Request code of the gallery pick; onActivityResult matches it through the literal case 1.
     */
    public static final int PHOTOHRAPH = 1;//相册
    public static final String IMAGE_UNSPECIFIED = "image/*";//图片类型
    private static final int REQUEST_CODE_SYSTEM = 103;//拍照
    private static final int PHOTORESOULT = 104;//裁剪照片
    private VerifyCodeView verifyCodeView;
    /**
     * Name of the most recent camera or gallery target file inside folder; handleResult deletes
     * folder/path2 once a crop arrives.
     */
    private String path2 = "";
    private static String path = "/eqb/car/";//sd路径
    /**
     * Image directory on external storage, built from path and created on demand before files are
     * placed there.
     */
    private File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_message_base_fragment,container,false);
        if (!folder.exists()) {//判断图片存⼊的⽂件夹是否存在
            folder.mkdirs(); //不存在就新建⼀个
        }
        view.findViewById(R.id.license_plate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the popup only if initPopuStyle built it and it is not already showing.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        verifyCodeView = (VerifyCodeView)view.findViewById(R.id.verify_code_view);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
            }
            @Override
            public void invalidContent() {
            }
        });
        //初始化弹出框的样式
        initPopuStyle();
        //初始化弹框的数据
        initPopuListener();
        // Binding happens last, so editText1 to editText7 are still null during the setup above;
        // unbinder must be set before onDestroyView runs.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    public boolean hasSdcard() {
        // Only the mounted read-write state counts; read-only or absent storage makes the camera
        // flow show a toast instead.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //======================================车牌识别=====================================================

    private void idcardFrondRecognition() {
        if (hasSdcard()) {//判断是否存在存储卡，没有则给出相应提示
            if (!folder.exists()) {//判断图片存⼊的⽂件夹是否存在
                folder.mkdirs(); //不存在就新建⼀个
            }
            // A fresh random name for each shot keeps earlier captures from being overwritten.
            path2 = UUID.randomUUID().toString()+".jpg";//拍照照片命名
            photoFile = new File(folder, path2);//保存路径
            //使用FileProvider的方式创建一个Uri
            Uri uri = FileProvider.getUriForFile(getActivity(), AbsPlatform.getApplicationContext().getPackageName() + ".provider", photoFile);
            // The camera app writes the full-size photo to the uri passed as EXTRA_OUTPUT;
            // FileProvider.getUriForFile needs a provider declared under the package name plus
            // ".provider" that covers this folder.
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//设置Action带上上面指定的Uri
            intent.putExtra("orientation", 0);
            // The result returns to onActivityResult under REQUEST_CODE_SYSTEM, and the photo is
            // then read from photoFile rather than from the returned intent.
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);//调转到系统相机
        } else {
            Toast.makeText(getActivity(), "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before super is called, so no later step of the chain
        // runs.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            //裁剪相册选择得图片
            case 1:
                selectPictureInSystem(data);
                //进行剪切
                break;
            //裁剪相机拍摄得图片
            case REQUEST_CODE_SYSTEM:
                // The camera leaves its photo in photoFile, so the returned intent is not needed
                // here.
                cutOutPicture();
                break;
            case PHOTORESOULT:
                // Only Durban crop results arrive under PHOTORESOULT, whichever source started the
                // chain.
                handleResult(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleResult(Intent data) {
        //删除原始照片
        MLog.i("pickPath",folder.getPath()+"/"+path2);
        // Deletes the pre-crop file named by path2 before data is checked, so the deletion happens
        // even when no crop data came back.
        EncryptDemo.delFile(folder.getPath()+"/"+path2);
        if(data == null){
            return;
        }

        // Durban returns a list of output paths; the first one is the cropped image.
        String path = Durban.parseResult(data).get(0); //拿到输出后的文件路径
        /**
         * 百度OCR车牌识别
         */
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(path));
        // The recognition outcome comes back through this listener's onResult or onError.
        OCR.getInstance(getActivity()).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getJsonRes());
                        MLog.i("pickPath",jsonObject.getJSONObject("words_result").get("number").toString());
                        // The plate number is read from words_result.number in the OCR JSON; any
                        // parse failure falls into the catch below and is only logged.
                        String result1 = jsonObject.getJSONObject("words_result").get("number").toString();
                        MLog.i("pickPath",result1);
                        MLog.i("pickPath",result1.charAt(0)+"");
                        // The full number goes to verifyCodeView, then one character goes to each
                        // box. For example, "ABC1234" puts A in editText1 and 4 in editText7. A
                        // six-character result fills verifyCodeView and editText1 to editText6,
                        // then charAt(6) throws and the exception is caught.
                        verifyCodeView.getEditText().setText(result1);
                        editText1.setText(result1.charAt(0)+"");
                        editText2.setText(result1.charAt(1)+"");
                        editText3.setText(result1.charAt(2)+"");
                        editText4.setText(result1.charAt(3)+"");
                        editText5.setText(result1.charAt(4)+"");
                        editText6.setText(result1.charAt(5)+"");
                        editText7.setText(result1.charAt(6)+"");
                    } catch (Exception e) {
                        MLog.i("pickPath",e.toString());
                    }
                }
                MLog.i("pickPath",result.getJsonRes());
                MLog.i("pickPath",result.getLogId()+"");
            }
            @Override
            public void onError(OCRError error) {

            }
        });
    }

    private void cutOutPicture() {
        MLog.i("pickPath",folder.getPath()+"--------"+Uri.fromFile(photoFile).getPath());
        // Crops the camera shot in photoFile into folder at aspect ratio 1346:850, with output of
        // at most 2019 by 1275; the crop returns under PHOTORESOULT.
        Durban.with(getActivity())
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(getActivity(), com.library.tabstrip.R.color.colorPrimary))         // 状态栏颜色
                .toolBarColor(ContextCompat.getColor(getActivity(), com.library.tabstrip.R.color.colorPrimary))           // Toolbar 颜色
                .maxWidthHeight(2019,1275)
                .navigationBarColor(ContextCompat.getColor(getActivity(), com.library.tabstrip.R.color.colorPrimary))      // 虚拟导航键背景色
                .outputDirectory(folder.getPath())// 指定输出目录
                .inputImagePaths(Uri.fromFile(photoFile).getPath())  // 输入图片集
                .aspectRatio(1346, 850)                          // 裁剪比例
                .start();
    }

    //裁剪相册选择的图片
    private void selectPictureInSystem(Intent data) {
        if(data == null){
            return;
        }
        // Converts the picked uri into a path string, which is passed to Durban as the crop input.
        final String path = MiPictureHelper.getPath(getActivity(), data.getData());
        MLog.i("pickPath",path+"--------"+data.getData());
        // Uses the same crop settings as cutOutPicture, so both sources end in handleResult.
        Durban.with(getActivity())
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(getActivity(), com.library.tabstrip.R.color.colorPrimary))         // 状态栏颜色
                .toolBarColor(ContextCompat.getColor(getActivity(), com.library.tabstrip.R.color.colorPrimary))           // Toolbar 颜色
                .maxWidthHeight(2019,1275)
                .navigationBarColor(ContextCompat.getColor(getActivity(), com.library.tabstrip.R.color.colorPrimary))      // 虚拟导航键背景色
                .outputDirectory(folder.getPath())// 指定输出目录
                .inputImagePaths(path)         // 输入图片集
                .aspectRatio(1346, 850)                          // 裁剪比例
                .start();
    }

    /**
     * Looks up buttons in selectView, so it must run after initPopuStyle has built it; each option
     * dismisses the popup after starting its action.
     */
    private void initPopuListener() {//选择照片按钮
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idcardFrondRecognition();
                popupWindow.dismiss();
            }
        });
        //从相册中选择
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets path2 and photoFile the same way the camera flow does; handleResult later
                // deletes folder/path2.
                UUID uuid = UUID.randomUUID();//生成随机文件名
                String image_name = uuid.toString();
                path2 = image_name+".jpg";//拍照照片命名
                if (!folder.exists()) {//判断图片存⼊的⽂件夹是否存在
                    folder.mkdirs(); //不存在就新建⼀个
                }
                photoFile = new File(folder, path2);
                // ACTION_PICK over the external images store returns the chosen image's uri in the
                // result intent, which is handled under request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTOHRAPH);
                popupWindow.dismiss();
            }
        });
        //取消
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void initPopuStyle() {
        //判断popupWindow是否已经存在
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //设置显示的界面
            selectView = getActivity().getLayoutInflater().inflate(R.layout.pop_menulist, null);
            //设置popupWindow
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);//popupWindow的动画效果
            // A half-transparent black background fills the full-screen window behind the menu.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Focusable and outside-touchable together let the back key or a tap outside dismiss
            // the popup.
            popupWindow.setFocusable(true);
            // Tapping this area of the layout also closes the popup.
            layout_pop_close = (LinearLayout)selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife-bound boxes; unbind throws if the binding was already cleared.
        unbinder.unbind();
    }
}
