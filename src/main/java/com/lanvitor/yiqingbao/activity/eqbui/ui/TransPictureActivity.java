/*
 * Lets the user build a list of photos in a three-column grid and uploads each photo as soon as it
 * is added. The server address it returns is stored on that list entry. A tap in the adapter
 * records clickPosition and opens a popup. The popup starts the camera (after the CAMERA
 * permission) or the gallery picker. onActivityResult adds a map to mDatas, either at the front or
 * at the end, and passes its file to upLoadPicture. responseListener then fills in "pictureUrl" or
 * removes the entry. The list is saved to the "eqb" preferences when the next button is pressed,
 * and it is reloaded in onCreate.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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

public class TransPictureActivity extends AppCompatActivity {
    private static final int PHOTORESOULT = 3;
    /**
     * 定义Intent常量
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * 本地相册请求码
     */
    public static final int PHOTOHRAPH = 1;
    /**
     * 拍照请求码
     */
    private final int PHOTO_REQUEST_CAREMA = 2;

    /**
     * Subdirectory under the external storage root where camera shots are written; photoDir below
     * is built from it when the instance is created.
     */
    public static String path = "/eqb/photo/license/";
    private String path2 = "";

    private Intent mIntent;
    private Button bt_next;
    private LinearLayout layout_pop_close;

    private PopupWindow popupWindow;
    private View selectView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private HkDialogLoading dialogLoading;
    //拍照图片文件
    private File tempFile;
    /**
     * Created in onCreate if missing, so the camera app always has a directory to write tempFile
     * into.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);

    //图片集合
    private List<HashMap<String, String>> mDatas = new ArrayList<>();
    /**
     * The adapter holds the same mDatas list object, so each add or remove below is followed by a
     * notify call to redraw the grid.
     */
    private AssitDocAdapter assitDocAdapter;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    /**
     * Stays empty unless a Login row exists; it is sent inside app_data with every upload.
     */
    private String session = "";
    /**
     * Adapter position last tapped; it decides where the new photo is inserted and is reused by
     * uploadIndex when the upload answers.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera runs in another app, so this activity may be recreated before
        // onActivityResult; the tempFile path saved in onSaveInstanceState is restored here so
        // selectTakePicture can still find the shot.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.activity_trans_xinban_);
        ActionBar actionBar = getSupportActionBar();
        //实现自定义的布局
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //注册eventbus
        EventBus.getDefault().register(this);
        dialogLoading = new HkDialogLoading(this);


        // Created before any photo is taken, and before initParams, initList, initListener, popup
        // setup and restoreDatas run in that order; each later step uses fields set by an earlier
        // one.
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        //初始化数据
        initParams();
        //初始化列表
        initList();
        //初始化监听事件
        initListener();
        //初始化popwindow
        showPromitDialog();
        //还原之前保存的数据
        restoreDatas();
    }

    /**
     * 还原之前保存的数据
     */
    private void restoreDatas() {
        // Reads back what saveCertifyPath wrote, so it needs mSharedPreferences from initParams;
        // e.g. certifyNum 2 rebuilds two maps from certifyPath0/certifyUrl0 and
        // certifyPath1/certifyUrl1, and missing keys become empty strings.
        int num = mSharedPreferences.getInt("certifyNum", 0);
        for (int i = 0; i < num; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("picturePath", mSharedPreferences.getString("certifyPath" + i, ""));
            map.put("tag", "");
            map.put("pictureUrl", mSharedPreferences.getString("certifyUrl" + i, ""));
            mDatas.add(map);
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        requestQueue = NoHttp.newRequestQueue();
        // Only the first stored Login row is used; with no rows the session stays an empty string.
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        List<Login> login1 = loginDao.queryBuilder()
                .list();
        if (login1.size() > 0) {
            session = login1.get(0).getmSession();
        }
        // Private "eqb" file shared by restoreDatas and saveCertifyPath; the editor is kept for
        // reuse by every save.
        mSharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        //下一步
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片信息
                saveCertifyPath();
                //type为change时返回结果，否则进行下一步
                String type = getIntent().getStringExtra("type");
                // The list is saved before branching, so both paths see it stored. For type
                // "change", the launching intent is returned unchanged with RESULT_OK. Otherwise
                // WriteTaskActivity opens and this screen stays on the back stack.
                if (type != null && "change".equals(type)) {
                    Intent intent = getIntent();
                    //设置返回数据
                    TransPictureActivity.this.setResult(RESULT_OK, intent);
                    //关闭Activity
                    finish();
                } else {
                    startActivity(new Intent(TransPictureActivity.this, WriteTaskActivity.class));
                }
            }
        });
    }

    /**
     * 使用EventBus完成选择Activity的销毁
     *
     * @param eventModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyTransPicture(EventModel eventModel) {
        // Runs on the main thread; any event with a nonzero type closes this screen, and type 0 is
        // ignored.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; pending uploads are cancelled so responseListener
        // no longer runs after the activity is gone.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        bt_next = (Button) findViewById(R.id.bt_next);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        assitDocAdapter = new AssitDocAdapter(this, mDatas);
        recyclerView.setAdapter(assitDocAdapter);
        // The position is stored before the popup opens, because the camera or gallery result
        // arrives later through onActivityResult and needs it.
        assitDocAdapter.setOnItemTakePhoto(new AssitDocAdapter.OnItemTakePhoto() {
            @Override
            public void OnItemTakePhotoClick(int position) {
                //拍照添加
                clickPosition = position;
                showSelectDialog();

            }
        });
    }

    /**
     * 激活相机操作
     */
    private void applyCameraPerssion() {
        // 判断的是否授予过了权限
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            // Already granted goes straight to the camera. Otherwise the request uses code 100,
            // and callback(this) routes a grant to the method annotated @PermissionYes(100).
            takeCamera();
        } else {
            //申请相机权限
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CAMERA)
                    .callback(this)
                    .start();
        }
    }

    /**
     * 相机权限授予后启动相机
     */
    @PermissionYes(100)
    private void getCameraYes(List<String> grantedPermissions) {
        // Only the granted case is handled here; on denial no camera starts and the list is
        // unchanged.
        takeCamera();
    }

    /**
     * 执行启动相机
     */
    private void takeCamera() {
        //拍照调用相机照片路径
        tempFile = new File(photoDir, DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString()) + ".jpg");
        //通过FileProvider获取图片文件的uri
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", tempFile);
        //打开系统自带相机
        Intent intent2 = new Intent();
        //指定开启系统相机的Action
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The file name is the current day string, "_", a CRC32 of a random UUID and ".jpg". The
        // FileProvider authority is the package name plus ".provider" and must match a provider
        // declared with that authority.
        intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent2.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera writes the image to the URI given in EXTRA_OUTPUT, so its result is read from
        // tempFile rather than from the returned intent.
        startActivityForResult(intent2, PHOTO_REQUEST_CAREMA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, so nothing is added to the list or uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //如果是直接从相册获取
            case PHOTOHRAPH:
                selectSystemPicture(data);
                break;
            //如果是调用相机拍照时
            case PHOTO_REQUEST_CAREMA:
                // The camera result carries no data; selectTakePicture relies on the tempFile set
                // in takeCamera or restored in onCreate.
                selectTakePicture();
                break;
            default:
                break;
        }
    }

    /**
     * 调用相机拍照后，将图片加入列表并上传
     */
    private void selectTakePicture() {
        HashMap<String, String> map = new HashMap<>();
        map.put("picturePath", tempFile.getPath());
        map.put("tag", "");
        // A tap on position 0 inserts at the front and any other position appends; e.g. with
        // [A,B], tapping 0 gives [new,A,B] while tapping 2 gives [A,B,new].
        if (clickPosition == 0) {
            mDatas.add(clickPosition, map);
        } else {
            mDatas.add(map);
        }
        assitDocAdapter.notifyDataSetChanged();
        //上传图片
        upLoadPicture(tempFile.getPath());
    }

    /**
     * 处理从本地相册选择的图片
     *
     * @param data
     */
    private void selectSystemPicture(Intent data) {
        // Some gallery apps return no intent; nothing is added in that case.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        // Converts the content URI into a file path; upLoadPicture checks that this file exists
        // and removes the entry again if it does not.
        String path = MiPictureHelper.getPath(this, uri);
        HashMap<String, String> map = new HashMap<>();
        map.put("picturePath", path);
        map.put("tag", "");
        if (clickPosition == 0) {
            mDatas.add(clickPosition, map);
        } else {
            mDatas.add(map);
        }
        assitDocAdapter.notifyDataSetChanged();
        //上传图片
        upLoadPicture(path);
    }

    /**
     * toolbar返回监听
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow closes the screen and consumes the event; other items go to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * 弹出菜单窗口
     */
    private void showSelectDialog() {
        // Shows only a window that is already built and not yet visible, full screen over the
        // bottom of bt_next.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(bt_next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 设置弹出框的样式
     */
    private void initPopuStyle() {
        // On the single call from onCreate the window is still null, so this builds it. The
        // dismiss branch runs only if it is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置PopupWindow进出动画
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            //设置半透明背景色
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            //设置好参数后再show
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Focusable and outside-touchable with a background set, so a touch outside the menu
            // or the back key closes it.
            popupWindow.setFocusable(true);
            //弹出框关闭
            layout_pop_close =  selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 设置弹出菜单窗口样式
     */
    private void showPromitDialog() {
        //初始化弹窗控件
        initPopuStyle();
        //初始化弹窗监听事件
        initPopuListener();
    }

    /**
     * 给布局中的按钮添加监听
     */
    private void initPopuListener() {
        //拍摄
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            // Takes photos through the permission check; the popup is closed whether or not the
            // camera starts.
            @Override
            public void onClick(View v) {
                //调用相机操作
                applyCameraPerssion();
                popupWindow.dismiss();
            }
        });
        //本地图片
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开系统相册
                selectPictureInSystem();
                popupWindow.dismiss();
            }
        });
        //取消
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 打开系统相册
     */
    private void selectPictureInSystem() {
        // Results come back with request code PHOTOHRAPH and are handled by selectSystemPicture.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOHRAPH);
        popupWindow.dismiss();
    }

    /**
     * 保存图片路径列表
     */
    private void saveCertifyPath() {
        // Writes the count plus indexed keys; e.g. three photos give certifyNum 3 and
        // certifyPath0..2. An entry without an upload result has a null pictureUrl, which removes
        // that key, so restoreDatas reads "". commit writes synchronously, before the next screen
        // starts.
        int num = mDatas.size();
        mEditor.putInt("certifyNum", num);
        for (int i = 0; i < mDatas.size(); i++) {
            mEditor.putString("certifyPath" + i, mDatas.get(i).get("picturePath"));
            mEditor.putString("certifyUrl" + i, mDatas.get(i).get("pictureUrl"));
        }
        mEditor.commit();
    }

    /**
     * 第一次上传，成功后，得到返回的图片地址，
     * 将没有地址的，那一张的图片地址赋值
     *
     * @param pictureUrl
     */
    private void upSuccess(String pictureUrl) {
        // Writes the URL into the entry that was just added. The redraw is for clickPosition.
        mDatas.get(uploadIndex()).put("pictureUrl", pictureUrl);
        assitDocAdapter.notifyItemChanged(clickPosition);
    }

    /**
     * 上传失败时，从列表中移除
     */
    private void upError() {
        //如果上传失败就删除这条数据
        mDatas.remove(uploadIndex());
        // Removes the same index that upSuccess would have filled.
        assitDocAdapter.notifyDataSetChanged();
    }

    /**
     * 刚加入的图片在列表中的位置
     */
    private int uploadIndex() {
        // Mirrors the insert rule in selectTakePicture and selectSystemPicture; e.g. clickPosition
        // 0 gives 0, and clickPosition 4 with six entries gives 5. It relies on no other photo
        // being added between an upload and its response.
        return clickPosition == 0 ? 0 : mDatas.size() - 1;
    }

    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // The loading dialog opens here and is cancelled in each success, error and failure
            // branch; onFinish does nothing.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            //把json字符串变成json对象
            JSONObject resultJo = null;
            try {
                String re = response.get().toString();
                resultJo = new JSONObject(re);
                String msg = resultJo.get("message").toString();
                // The reply is read as JSON with "message", "code" and "photo". Code "200" stores
                // "photo" as the entry's pictureUrl. Any other code removes the entry and shows
                // the message. A missing key or non-JSON body lands in the catch block and also
                // removes the entry.
                if ("200".equals(resultJo.get("code").toString())) {
                    String msgDataJo = resultJo.get("photo").toString();
                    upSuccess(msgDataJo);
                    dialogLoading.cancel();
                } else {
                    upError();
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code "306" also deletes all saved Login rows, opens LoginActivity and closes
                    // this screen; other codes only ask the user to take the photo again.
                    if ("306".equals(resultJo.get("code").toString())) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(TransPictureActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(TransPictureActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(TransPictureActivity.this, "上传图片错误，请重拍！", Toast.LENGTH_SHORT).show();
                upError();
                dialogLoading.cancel();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A network failure removes the entry without a message.
            dialogLoading.cancel();
            upError();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * 上传图片
     *
     * @param picurl
     */
    private void upLoadPicture(String picurl) {
        // A missing file shows a toast and drops the entry before any request is built, so no
        // loading dialog appears.
        File uploadFile = new File(picurl);
        //如果文件不存在
        if (!uploadFile.exists()) {
            Toast.makeText(this, "文件不存在，请重新拍摄！", Toast.LENGTH_SHORT).show();
            upError();
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(picurl));
        String url_Att = AppConfig.getInstance().Url + "wx_certificate-uploadPic";
        Request<String> stringRequest2 = NoHttp.createStringRequest(url_Att, RequestMethod.POST);
        //组装app_data数据
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        dataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        dataMap.put("session", session);
        dataMap.put("pictype", "6");
        //签名的数据
        String options = ConvertJson.simpleMapToJsonStr(dataMap);
        stringRequest2.add("file", fileBinary);
        stringRequest2.add("app_data", options.toString());
        // check_app_time is the current time in whole seconds.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        stringRequest2.add("check_app_time", check_app_time);
        // checksum is SHA-1 of the app secret, then the MD5 of the exact app_data string sent,
        // then check_app_time.
        stringRequest2.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(options.toString()) + check_app_time));
        stringRequest2.add("AppKey", AppConfig.getInstance().AppKey);
        // Every upload uses what = 1 and the shared responseListener, which finds its entry
        // through uploadIndex.
        requestQueue.add(1, stringRequest2, responseListener);
    }

}
