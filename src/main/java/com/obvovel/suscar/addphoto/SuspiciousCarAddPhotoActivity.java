/*
 * Runs the screen where a user attaches photos of a suspicious car: three fixed slots (plate,
 * front, side) and a grid of extra photos. Tapping a slot or grid cell opens a bottom popup and
 * sets flag to "1" to "4". The camera or gallery result is compressed and passed to the presenter,
 * which uploads it and calls onSuccess with a URL prefix and file name to fill that slot. All
 * photo data lives in the local database row with id 1. Next, save and skip write that row and
 * then move on, finish, or push an update through the presenter.
 */
package com.obvovel.suscar.addphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.loading.Gloading;
import com.obvovel.suscar.adapter.AddImageAdapter;
import com.obvovel.suscar.carinvolved.SuspiciousCarMsgAddActivity;
import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphotoDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.ImageUtil;
import com.util.LoadPD;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可疑车辆添加 - 照片
 */

public class SuspiciousCarAddPhotoActivity extends BaseActivity implements SuspiciousCarAddPhotoContract.View{

    /**
     * View fields injected by ButterKnife from the layout returned by setLayoutContent; they are
     * usable once the base class has bound the layout.
     */
    @BindView(R.id.iv_chepai)
    ImageView iv_chepai;
    @BindView(R.id.iv_zheng)
    ImageView iv_zheng;
    @BindView(R.id.iv_ce)
    ImageView iv_ce;
    @BindView(R.id.bt_del1)
    Button bt_del1;
    @BindView(R.id.bt_del2)
    Button bt_del2;
    @BindView(R.id.bt_del3)
    Button bt_del3;
    @BindView(R.id.bt_next)
    Button bt_next;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.tv_noNext)
    TextView tv_noNext;
    /**
     * DAO for the local photo record; every read and write here uses id 1L, so only one draft row
     * exists.
     */
    private SuspiciousCarphotoDao suspiciousCarphotoDao;
    private DaoSession daoSession;
    Gloading.Holder holder;
    /**
     * Record being edited; each slot keeps a bare file name (Chepai, Zhen, Ce) and a full URL
     * (Chepai2, Zhen2, Ce2) used for display.
     */
    private SuspiciousCarphoto carphoto;
    private MyGridView gl_add;//多图
    private AddImageAdapter imageAdapter;//多图适配器
    private LinearLayout layout_market_feedback;
    /**
     * Target file for the camera app's output; rebuilt from path2 in onRestoreInstanceState if the
     * activity is recreated while the camera is open.
     */
    private File tempFile;
    private File compressedImage;
    private CommonPopupWindow window;
    private Button pai_image, getImage,btn_quxiao;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Relative directory under the external storage root; f is built from it and holds raw
     * captures.
     */
    public static String path = "/eqb/carphoto/customer/";
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int PHOTO_REQUEST_CAREMA = 11;
    private final int PHOTO_REQUEST_GALLERY = 22;
    /**
     * File name (random UUID plus ".jpg") of the latest capture in f; handleResult uses it to
     * delete the raw file once the compressed copy exists.
     */
    private String path2="";
    private SuspiciousCarAddPhotoPresenter presenter;
    /**
     * Full display URLs of extra photos, index-aligned with PicList; next and save read both lists
     * by the same index, so they must grow together as onSuccess does.
     */
    private ArrayList<String> mPicList = new ArrayList<>();//图片的保存路径
    /**
     * Bare server file names of extra photos, parallel to mPicList.
     */
    private ArrayList<String> PicList = new ArrayList<>();//图片服务器
    private String flag1;
    private File photoFile;
    private File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
    private String id;
    /**
     * Comma-joined buffers of extra photo URLs and names; next and save rebuild them from the
     * lists before storing.
     */
    private StringBuffer sb = new StringBuffer();
    private StringBuffer imgPhoto = new StringBuffer();
    /**
     * Slot of the pending pick: "1" plate, "2" front, "3" side, "4" extra grid; read in
     * handleResult after the picker returns.
     */
    private String flag;//标记是上传哪个图片的标记

    /**
     *@methodName :initView
     *@methodParam :null
     *@Description :  控件初始化
     *@Return : null
     */
    @Override
    protected void initView() {
        // getStringExtra returns null when the extra is absent; "".equals(null) is false, so a
        // missing flag takes the last branch (edit mode).
        id = getIntent().getStringExtra("id");//获取车辆的id，不一定有值
        flag1 = getIntent().getStringExtra("flag");
        // Add mode starts from an empty record; both edit branches reload row 1 and show the save
        // button instead of next and skip.
        if ("".equals(flag1)) {//添加的时候进入
            toolBarName = "添加可疑车辆照片";
            initGreenDao();
            carphoto = new SuspiciousCarphoto();
        } else if("save_update_message".equals(flag1)){//返回怕车辆信息的时候
            toolBarName = "修改可疑车辆照片";
            gone();
            initGreenDao();
            // Row 1 is the draft written by next or noNext on an earlier visit.
            carphoto = suspiciousCarphotoDao.load(1L);
            initImg();
        }else {//修改的时候进入
            toolBarName = "修改可疑车辆照片";
            gone();
            initGreenDao();
            carphoto = suspiciousCarphotoDao.load(1L);
            initImg();
        }
        toolBarLeftState = "V";
        gl_add = (MyGridView) findViewById(R.id.gl_add);
        layout_market_feedback = (LinearLayout) findViewById(R.id.layout_market_feedback);
        presenter = new SuspiciousCarAddPhotoPresenter(this, this);
        // Guard prevents a duplicate registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The popup must exist before any click, because upLoadImg and the grid listener show it.
        initPopupWindow();
        initGridView();
    }

    /**
     *@methodName :initImg
     *@methodParam :null
     *@Description :  获取到历史保存的车辆图片信息
     *@Return : null
     */
    private void initImg() {
        //判断图片从而显示删除按钮
        if(carphoto.getChepai()!=null && !"".equals(carphoto.getChepai())){
            bt_del1.setVisibility(View.VISIBLE);
        }
        if(carphoto.getZhen()!=null && !"".equals(carphoto.getZhen())){
            bt_del2.setVisibility(View.VISIBLE);
        }
        if(carphoto.getCe()!=null && !"".equals(carphoto.getCe())){
            bt_del3.setVisibility(View.VISIBLE);
        }
        // Images are loaded from the full URL fields, not the bare names.
        Glide.with(this).load(carphoto.getChepai2()).into(iv_chepai);
        Glide.with(this).load(carphoto.getZhen2()).into(iv_zheng);
        Glide.with(this).load(carphoto.getCe2()).into(iv_ce);
        //界面销毁重新导入
        mPicList.clear();
        if (carphoto.getQitaUrl() != null && !"".equals(carphoto.getQitaUrl())) {
            sb.append(carphoto.getQitaUrl());
            imgPhoto.append(carphoto.getQitaPhoto());

            // Stored strings end with a comma from next and save, e.g. "a,b,"; String.split drops
            // trailing empty strings, giving ["a","b"] with no blank entry.
            String[] split = carphoto.getQitaUrl().split(",");
            for(int i =0;i<split.length;i++){
                mPicList.add(split[i]);
            }
            String[] split2 = carphoto.getQitaPhoto().split(",");
            for(int i =0;i<split2.length;i++){
                PicList.add(split2[i]);
            }
        }
    }

    /**
     *@methodName :gone
     *@methodParam :null
     *@Description :  隐藏
     *@Return : null
     */
    private void gone() {
        bt_save.setVisibility(View.VISIBLE);
        bt_next.setVisibility(View.GONE);
        tv_noNext.setVisibility(View.GONE);
    }

    /**
     *@methodName :initGreenDao
     *@methodParam :null
     *@Description :  缓存中获取数据库对象
     *@Return : null
     */
    private void initGreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        suspiciousCarphotoDao = daoSession.getSuspiciousCarphotoDao();
    }

    /**
     *@methodName :initGridView
     *@methodParam :null
     *@Description :  上传多图
     *@Return : null
     */
    private void initGridView() {
        // The adapter gets the same list objects, so onSuccess only has to append and call
        // notifyDataSetChanged.
        imageAdapter = new AddImageAdapter(this,mPicList,PicList,"");
        gl_add.setAdapter(imageAdapter);
        gl_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Any grid cell opens the picker for slot "4"; the clicked position is not used,
                // so every pick adds a new extra photo.
                upLoadImg();
                flag = "4";
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; other keys go on as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_add_photo;
    }

    /**
     * 控件监听
     * @param v
     */
    @OnClick({R.id.bt_next, R.id.tv_noNext,
            R.id.iv_chepai, R.id.iv_zheng,
            R.id.iv_ce, R.id.bt_save,
            R.id.bt_del1, R.id.bt_del2,R.id.bt_del3})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_chepai:
                //车牌照片
                upLoadImg();
                // Setting flag after showing the popup is still in time, because handleResult
                // reads it only when the picked image returns.
                flag = "1";
                break;
            case R.id.iv_zheng:
                //正面的照片
                upLoadImg();
                flag = "2";
                break;
            case R.id.iv_ce:
                //侧面照相片
                upLoadImg();
                flag = "3";
                break;
            case R.id.bt_del1:
                delImg("1");
                break;
            case R.id.bt_del2:
                delImg("2");
                break;
            case R.id.bt_del3:
                delImg("3");
                break;
            case R.id.bt_next:
                //下一步操作
                next();
                break;
            case R.id.bt_save:
                //保存
                save();
                break;
            case R.id.tv_noNext:
                //不填写照片信息
                noNext();
                break;
        }
    }


    /**
     *@methodName :delImg
     *@methodParam :null
     *@Description :  删除照片
     *@Return : null
     */
    private void delImg(String position) {
        // Clears both the name and the URL so next or save write an empty slot; Glide is given ""
        // to blank the view.
        if("1".equals(position)){
            carphoto.setChepai("");
            carphoto.setChepai2("");
            Glide.with(SuspiciousCarAddPhotoActivity.this).load("").into(iv_chepai);
            bt_del1.setVisibility(View.GONE);
        }
        if("2".equals(position)){
            carphoto.setZhen("");
            carphoto.setZhen2("");
            Glide.with(SuspiciousCarAddPhotoActivity.this).load("").into(iv_zheng);
            bt_del2.setVisibility(View.GONE);
        }
        if("3".equals(position)){
            carphoto.setCe("");
            carphoto.setCe2("");
            Glide.with(SuspiciousCarAddPhotoActivity.this).load("").into(iv_ce);
            bt_del3.setVisibility(View.GONE);
        }
    }


    /**
     *@methodName : upLoadImg
     *@methodParam : null
     *@Description : 上传图片
     *@Return : null
     */
    private void upLoadImg(){
        // Shows the popup at the bottom and dims the activity window to 30% opacity; the dismiss
        // listener in initWindow restores full opacity.
        window.getPopupWindow().setAnimationStyle(R.style.animTranslate);
        window.showAtLocation(layout_market_feedback, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 上传照片的弹出框
     */
    public void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // CommonPopupWindow is subclassed inline; its initView looks up the three buttons in
        // pop_menulist and wires them.
        window = new CommonPopupWindow(SuspiciousCarAddPhotoActivity.this, R.layout.pop_menulist,
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                View view = getContentView();
                pai_image = (Button) view.findViewById(R.id.pai_image);
                getImage = (Button) view.findViewById(R.id.getImage);
                btn_quxiao = (Button) view.findViewById(R.id.btn_quxiao);
                //拍照
                pai_image.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SdCard Path")
                    @Override
                    public void onClick(View v) {
                        //调用采集图片组件
                        if (hasSdcard()) {
                            // Creates the capture directory on first use so the camera app has
                            // somewhere to write.
                            if (!f.exists()) {
                                f.mkdirs();
                            }
                            // A random UUID name keeps captures from overwriting each other; path2
                            // remembers it for deletion later.
                            UUID uuid = UUID.randomUUID();
                            path2 = uuid + ".jpg";
                            tempFile = new File(f, path2);
                            // The file is exposed as a content URI through the FileProvider
                            // authority packageName + ".provider", so the camera app can write to
                            // it.
                            Uri uriForFile = FileProvider.getUriForFile(SuspiciousCarAddPhotoActivity.this, getApplicationContext().getPackageName() + ".provider", tempFile);
                            Intent intent = new Intent();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                            intent.setAction("android.media.action.IMAGE_CAPTURE");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                        } else {
                            Toast.makeText(SuspiciousCarAddPhotoActivity.this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
                        }
                        // Every button dismisses the popup, which fires the dismiss listener and
                        // removes the dimming.
                        window.disMiss();
                    }
                });
                //相册
                getImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_PICK on the external images collection returns a content URI that
                        // getRealPathFromURI turns into a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        window.disMiss();
                    }
                });
                //退出
                btn_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.disMiss();
                    }
                });
            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the 0.3 alpha and dim flag set in upLoadImg.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);

                    }
                });
            }
        };

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be destroyed; keeping the capture name and
        // target slot lets the result still be handled after recreation.
        outState.putString("path2", path2);
        outState.putString("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        path2 = savedInstanceState.getString("path2");
        // tempFile is rebuilt because onActivityResult only checks it for null before compressing
        // it.
        tempFile = new File(f, path2);
        flag = savedInstanceState.getString("flag");
    }

    /**
     * 图片选择结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed picks return here, before either case and before the super call.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                if (resultCode != RESULT_CANCELED) {
                    if (hasSdcard()) {
                        if (tempFile != null) {
                            try {
                                // Compressor scales the capture to fit within 640x480, re-encodes
                                // it as JPEG at quality 75 and writes a new file into the public
                                // Pictures directory; the compressed copy is what gets uploaded.
                                compressedImage = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                        .compressToFile(tempFile);

                            } catch (IOException e) {
                                e.printStackTrace();
                                showError(e.getMessage());
                                // On failure the error is shown and handleResult is skipped, so no
                                // upload happens and the raw capture is not deleted.
                                break;
                            }
                            MLog.i("uri", compressedImage.getPath());
                            handleResult(compressedImage.getPath());
                            Log.i("images", "拿到照片path=" + tempFile.getPath());
                        } else {
                            Toast.makeText(SuspiciousCarAddPhotoActivity.this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SuspiciousCarAddPhotoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // 从相册返回的数据
                // 得到图片的全路径
                Uri uri = data.getData();
                // The gallery result is turned into a file path through the media store, then
                // compressed with the same settings as a capture.
                File file = new File(getRealPathFromURI(uri));
                System.out.println(file.getPath());
                try {
                    File compressedImageFile = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(file);
                    handleResult(compressedImageFile.getPath());
                    MLog.i("uri", compressedImageFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Queries the media store DATA column for the URI and returns the first row's value;
     * loadInBackground runs the query synchronously on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Deletes f/path2 first (the raw capture named by the last camera pick), then hands the
     * compressed file to the presenter for the slot in flag. A gallery pick also triggers this
     * delete with whatever path2 holds.
     */
    private void handleResult(String filePath) {
        String gpsPhotoName = path2;
        MLog.i("filePath", f.getPath() + "/" + gpsPhotoName);
        EncryptDemo.delFile(f.getPath() + "/" + gpsPhotoName);
        if (filePath == null) {
            return;
        }
        // A flag outside "1" to "4", such as null when no slot was tapped, uploads nothing.
        if("1".equals(flag)){
            presenter.loadImgPath(this, "1",filePath);
        }
        if("2".equals(flag)){
            presenter.loadImgPath(this, "2",filePath);
        }
        if("3".equals(flag)){
            presenter.loadImgPath(this, "3",filePath);
        }
        if("4".equals(flag)){
            presenter.loadImgPath(this, "4",filePath);
        }

        MLog.i("filePath", filePath);
    }

    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     *
     * @return
     */
    public boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *@methodName : noNext
     *@methodParam : null
     *@Description :  没有照片，跳转
     *@Return : null
     */
    public void noNext() {
        // Skipping photos overwrites row 1 with a blank record, which drops any photos already
        // drafted, then opens the vehicle message screen with flag "photo".
        Intent intent = new Intent(SuspiciousCarAddPhotoActivity.this,SuspiciousCarMsgAddActivity.class);
        suspiciousCarphotoDao.insertOrReplace(new SuspiciousCarphoto(1L));
        intent.putExtra("flag","photo");
        startActivity(intent);
    }


    /**
     *@methodName : next
     *@methodParam : null
     *@Description : 插入下一步数据
     *@Return : null
     */
    public void next() {
        // Forcing id 1 makes insertOrReplace overwrite the single draft row instead of adding a
        // new one.
        carphoto.setId(1L);
        sb = new StringBuffer();
        imgPhoto = new StringBuffer();
        // Joins both lists with a trailing comma, e.g. URLs ["u/a.jpg","u/b.jpg"] give
        // "u/a.jpg,u/b.jpg,"; initImg's split reverses this.
        for (int i =0;i<mPicList.size();i++){
            sb.append(mPicList.get(i)).append(",");
            imgPhoto.append(PicList.get(i)).append(",");
        }
        carphoto.setQitaPhoto(imgPhoto.toString());
        carphoto.setQitaUrl(sb.toString());
        suspiciousCarphotoDao.insertOrReplace(carphoto);
        // When opened from the vehicle message screen, storing the draft and finishing returns
        // there; otherwise that screen is opened next.
        if("save_update_message".equals(flag1)){
            finish();
        }else{
            Intent intent = new Intent(SuspiciousCarAddPhotoActivity.this,SuspiciousCarMsgAddActivity.class);
            intent.putExtra("flag","photo");
            startActivity(intent);
        }
    }

    /**
     * Stores the extra-photo strings the same way as next. From the message screen it only saves
     * locally and finishes; in edit mode it sends the record with the car id through the
     * presenter, and updateSuccess finishes the screen.
     */
    private void save() {
        sb = new StringBuffer();
        imgPhoto = new StringBuffer();

        for (int i =0;i<mPicList.size();i++){
            sb.append(mPicList.get(i)).append(",");
            imgPhoto.append(PicList.get(i)).append(",");
        }
        carphoto.setQitaPhoto(imgPhoto.toString());
        carphoto.setQitaUrl(sb.toString());
        if("save_update_message".equals(flag1)){
            suspiciousCarphotoDao.insertOrReplace(carphoto);
            finish();
        }else{
            presenter.updateImg(this,carphoto,id);
        }

    }

    //上传图片接口的回调
    @Override
    public void onSuccess(String flag1,String url,String name) {
        if("1".equals(flag1)){
            carphoto.setChepai(name);
            carphoto.setChepai2(url+name);
            Glide.with(this).load(url+name).into(iv_chepai);
            bt_del1.setVisibility(View.VISIBLE);
        }
        if("2".equals(flag1)){
            carphoto.setZhen(name);
            carphoto.setZhen2(url+name);
            Glide.with(this).load(url+name).into(iv_zheng);
            bt_del2.setVisibility(View.VISIBLE);
        }
        if("3".equals(flag1)){
            carphoto.setCe(name);
            carphoto.setCe2(url+name);
            Glide.with(this).load(url+name).into(iv_ce);
            bt_del3.setVisibility(View.VISIBLE);
        }
        // Extra photos go to both lists at once, keeping their indexes aligned for next and save.
        if("4".equals(flag1)){
            mPicList.add(url+name);
            PicList.add(name);
            imageAdapter.notifyDataSetChanged();
        }

        // After each upload the capture directory path is passed to ImageUtil.deleteImg.
        ImageUtil.deleteImg(f.getPath());
    }

    //更新车辆照片接口的回调
    @Override
    public void updateSuccess() {
        // Called by the presenter after updateImg succeeds; closing the screen is the only
        // follow-up.
        finish();
    }

    /**
     * Shows the server message only; the code is not checked.
     */
    @Override
    public void codeMessage(String code,String message) {
        T.showShort(this,message);
    }

    /**
     * Presenter hooks that open and close a shared progress dialog around network calls; a failure
     * also shows the message.
     */
    @Override
    public void showsLoading() {
        LoadPD.show(this,"");
    }

    @Override
    public void successLoading() {
        LoadPD.close();
    }

    @Override
    public void failLoading(String message) {
        LoadPD.close();
        T.showShort(this,message);
    }

    /**
     * Any EventBus post of an EventMsg whose text is "1" closes this screen, which lets other
     * screens close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //事件处理函数的名字任意
    public void getMsg(EventMsg msg) {
        if(msg!=null){
            if(msg.getMsg().equals("1")){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and releases the presenter so that neither can call back into
        // the destroyed activity.
        EventBus.getDefault().unregister(this);//注销EventBus
        presenter.destroy();
        presenter = null;
    }
}
