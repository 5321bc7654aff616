/*
 * Lets the user take a head photo with the camera or pick one from the album, crops it with
 * Durban, saves the cropped path in the "eqb" preferences and uploads it with NoHttp. onCreate
 * builds everything: initParams must run before initViews, because initViews reads the preferences
 * that initParams opens. Tapping fl_layout shows the popup built by popLeft, and onActivityResult
 * chains capture or pick, then crop, then handleResult. The confirm button returns RESULT_OK only
 * once a path is saved. The session sent with the upload is read from the first Login row on every
 * resume.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.myapplication.view.CommonDialog;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Toast;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class XinBanMyTaskImageActivity extends AppCompatActivity implements View.OnClickListener {
  public static final int NONE = 0;
  /**
   * Request codes for startActivityForResult and Durban. onActivityResult dispatches on them:
   * PHOTOHRAPH is the camera capture, PHOTOZOOM the album pick and PHOTORESOULT the crop result.
   */
  public static final int PHOTOHRAPH = 1;
  public static final int PHOTOZOOM = 2;
  public static final int PHOTORESOULT = 3;// 结果
  /**
   * MIME pattern for the album pick, matching any image type.
   */
  public static final String IMAGE_UNSPECIFIED = "image/*";
  private LinearLayout layout_none;
  private Button btn_update, pai_image, getImage, btn_quxiao;
  private PopupWindow popLeft;
  private int typeCome;
  private ImageView ivHead, iv_head_camera;
  private FrameLayout headFrameLayout;
  private View layoutLeft, v_head_view;
  private LinearLayout layout_pop_close;
  private HkDialogLoading dialogLoading;
  /**
   * Path of the cropped image returned by Durban; it is set in handleResult and read by
   * executeUpload, and stays null until the first crop.
   */
  private String filePath = null;
  /**
   * Random file name of the latest capture target, shared with handleResult, which deletes that
   * file after cropping.
   */
  private String path2 = "";
  protected Bitmap bitmap;
  /**
   * The camera writes into this file through a FileProvider uri, and takePictureMethod hands its
   * path to the cropper.
   */
  private File photoFile;
  public static String path = "/eqb/photo/head/";
  /**
   * Directory under the external storage root that holds camera captures and Durban's cropped
   * output; initParams creates it if missing.
   */
  private File photoDir = new File(Environment.getExternalStorageDirectory(), path);
  private SharedPreferences.Editor edit;
  private RequestQueue requestQueue;
  private SharedPreferences sharedPreferences;
  private DaoSession daoSession;
  private String session;
  private LoginDao loginDao;
  private List<Login> zm_userList = new ArrayList<>();
  private String headPicturePath = "";
  private String code = "";


  @Override protected void onCreate(Bundle savedInstanceState) {
    // EventBus registration here is paired with unregister in onDestroy.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xinban_image);
    final ActionBar supportActionBar = getSupportActionBar();
    supportActionBar.setDisplayShowCustomEnabled(true);
    supportActionBar.setDisplayHomeAsUpEnabled(true);
    EventBus.getDefault().register(this);


    ((TextView) findViewById(R.id.tv_skip)).setVisibility(View.GONE);

    initParams(supportActionBar);
    initViews();
    initEvent();
    popLeft();
  }

  /**
   * Any posted EventModel whose type is not 0 closes this screen; type 0 is ignored. Delivery
   * happens on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void XinBanImageSub(EventModel eventModel) {
    if (eventModel.getType() != 0) {
      finish();
    }
  }

  private void initParams(ActionBar actionBar) {
    if (!photoDir.exists()) {
      // Creates the directory so the camera's output file and the crop output directory can be
      // written.
      photoDir.mkdirs();
    }
    // The launching intent is kept so intentNextStep can hand it back unchanged as the result
    // data.
    mIntent = getIntent();

    // NoHttp request queue sized 5. executeUpload uses it, and onDestroy cancels and stops it.
    requestQueue = NoHttp.newRequestQueue(5);
    sharedPreferences = this.getSharedPreferences("eqb", Context.MODE_PRIVATE);
    // One editor is reused for every write: headPicturePath after a crop, and headPictureUrl after
    // a successful upload.
    edit = sharedPreferences.edit();
    daoSession = GreenDaoManager.getInstance().getSession();
    loginDao = daoSession.getLoginDao();
  }

  @Override public void onResume() {
    super.onResume();
    // Re-read on every resume; only the first row's session is used. If the table is empty,
    // session keeps its previous value, which is null on the first resume.
    zm_userList = loginDao.queryBuilder().list();
    if (zm_userList.size() > 0) {
      session = zm_userList.get(0).getmSession();
    }
  }

  private void initViews() {
    layout_none = (LinearLayout) findViewById(R.id.layout_none);
    btn_update = (Button) findViewById(R.id.btn_update);
    headFrameLayout = (FrameLayout) findViewById(R.id.fl_layout);
    ivHead = (ImageView) findViewById(R.id.iv_head);
    dialogLoading = new HkDialogLoading(this);

    v_head_view = findViewById(R.id.v_head_view);
    iv_head_camera = (ImageView) findViewById(R.id.iv_head_camera);
    // The camera hint overlays show by default and are hidden once a saved picture exists.
    v_head_view.setVisibility(View.VISIBLE);
    iv_head_camera.setVisibility(View.VISIBLE);

    Intent mIntent = getIntent();
    btn_update.setText("确定");

    String savedPath = sharedPreferences.getString("headPicturePath", "");
    // An empty string means no picture was saved yet; otherwise the last saved picture is shown at
    // once.
    if (!"".equals(savedPath)) {
      Glide.with(this).load(savedPath).into(ivHead);
      v_head_view.setVisibility(View.GONE);
      iv_head_camera.setVisibility(View.GONE);
    }
  }

  private void initEvent() {
    btn_update.setOnClickListener(this);
    headFrameLayout.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    // The popup buttons are crossed over: pai_image starts the camera via selectSystemPicture, and
    // getImage opens the album via takePicture.
    switch (view.getId()) {
      case R.id.btn_quxiao:                              // 取消
        popLeft.dismiss();
        break;
      case R.id.pai_image:                              // 拍照
        selectSystemPicture();
        break;
      case R.id.getImage:                              // 图库
        takePicture();
        break;
      case R.id.btn_update:
        // Checks the saved preference, not filePath, so a picture saved on an earlier visit also
        // lets the user continue, whether or not its upload succeeded.
        headPicturePath = sharedPreferences.getString("headPicturePath", "");
        if (headPicturePath.length() == 0) {
          showAttentionDialog();
        } else {
          intentNextStep();
        }
        break;
      case R.id.fl_layout:
        // Shows the popup at the bottom centre of layout_photo with no offset; popLeft is built in
        // onCreate, so it exists here.
        popLeft.showAtLocation((View) findViewById(R.id.layout_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        break;
    }
  }

  private void showAttentionDialog() {
    // The only button's listener is empty, so the dialog just informs and closes.
    new CommonDialog.Builder(XinBanMyTaskImageActivity.this,
        1, false)
        .setTitle("提示")
        .setMessage("请先拍摄头像！")
        .setPositiveButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        }).show();
  }

  private void takePicture() {
    // A fresh UUID name per attempt keeps captures from overwriting each other.
    path2 = UUID.randomUUID().toString() + ".jpg";
    photoFile = new File(photoDir, path2);

    // The album result arrives as a content uri in the result intent; photoFile and path2 are set
    // only so that handleResult's delete has a name.
    Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
    openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
    startActivityForResult(openAlbumIntent, PHOTOZOOM);

    popLeft.dismiss();
  }

  private void selectSystemPicture() {
    path2 = UUID.randomUUID().toString() + ".jpg";
    photoFile = new File(photoDir, path2);

    // FileProvider turns photoFile into a content uri that the camera app can write to. The
    // authority is the package name plus ".provider". Because the camera writes the image into
    // that file, the PHOTOHRAPH branch never reads the result intent.
    Uri imageUri = FileProvider.getUriForFile(this,
        this.getApplicationContext().getPackageName() + ".provider", photoFile);
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    startActivityForResult(intent, PHOTOHRAPH);
    popLeft.dismiss();
  }

  private Intent mIntent;

  private void intentNextStep() {
    // Returns the original launching intent as the result data.
    setResult(RESULT_OK, mIntent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // A cancelled result of any request is dropped, so a cancelled camera or album starts no crop
    // and saves nothing.
    if (resultCode == RESULT_CANCELED) {
      return;
    }
    switch (requestCode) {
      case PHOTOHRAPH:                                            // 当选择拍照时调用
        takePictureMethod();
        break;
      case PHOTOZOOM:                                             // 当图片从图库中选择
        selectPictureInSystem(intent);
        break;
      case PHOTORESOULT:
        handleResult(intent);
        break;
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  private void handleResult(Intent intent) {
    // Runs before the null check, so the capture file named path2 is removed even when the crop
    // returns no data; the cropped image is a separate file Durban wrote into photoDir.
    EncryptDemo.delFile(photoDir.getPath() + "/" + path2);
    if (intent == null) {
      return;
    }
    ArrayList<String> imageList = Durban.parseResult(intent);

    // Only the first path is read, because each crop is started with a single input image.
    filePath = imageList.get(0);
    // Loads at 500x500 for display, whatever size the crop produced.
    Glide.with(this).load(filePath).override(500, 500).into(ivHead);

    v_head_view.setVisibility(View.GONE);
    iv_head_camera.setVisibility(View.GONE);
    // commit writes synchronously, and the path is saved before the upload starts, so the confirm
    // button works even if the upload later fails.
    edit.putString("headPicturePath", filePath);
    edit.commit();

    // An upload starts after every successful crop, so re-cropping uploads again.
    executeUpload();
  }

  private void selectPictureInSystem(Intent intent) {
    // MiPictureHelper turns the picked content uri into a file path, which the cropper needs as
    // input.
    String path = MiPictureHelper.getPath(this, intent.getData());
    // The cropped output is capped at 1180x1640 with the same 1180:1640 aspect ratio, about 0.72
    // width per unit of height, so a portrait frame.
    Durban.with(this)
        .requestCode(PHOTORESOULT)
        .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))       //配置顶部状态栏的颜色值
        .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))         //配置顶部工具栏的颜色值
        .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))   //配置底部虚拟导航栏的颜色值
        .maxWidthHeight(1180, 1640)
        .outputDirectory(photoDir.getPath())
        .inputImagePaths(path)
        .aspectRatio(1180, 1640)
        .start();
  }

  private void takePictureMethod() {
    // Same crop settings as the album path, but the input is photoFile;
    // Uri.fromFile(...).getPath() yields that file's absolute path again.
    Durban.with(this)
        .requestCode(PHOTORESOULT)
        .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))    //配置顶部状态栏的颜色值
        .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))      //配置顶部工具栏的颜色值
        .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))//配置底部虚拟导航栏的颜色值
        .maxWidthHeight(1180, 1640)
        .outputDirectory(photoDir.getPath())
        .inputImagePaths(Uri.fromFile(photoFile).getPath())
        .aspectRatio(1180, 1640)
        .start();
  }

  //解析图库中的图片获得真实路径
  private String getRealPathFromURI(Uri uri) {
    // Runs the MediaStore query synchronously on the calling thread and returns the DATA column of
    // the first row.
    String result;
    String[] proj = {MediaStore.Images.Media.DATA};
    CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
    Cursor cursor = loader.loadInBackground();
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    cursor.moveToFirst();
    result = cursor.getString(column_index);
    return result;
  }

  //文件上传
  private void executeUpload() {
    // Sends a multipart POST to the configured base Url plus "wx_certificate-uploadPic", with the
    // cropped file under "file".
    FileBinary fileBinary = new FileBinary(new File(filePath));
    // Unix time in whole seconds; for example 1700000000123 ms becomes "1700000000".
    String app_time = System.currentTimeMillis() / 1000 + "";
    Request appRequest = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate" + "-uploadPic", RequestMethod.POST);
    Map<String, String> map = new HashMap<>();
    map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
    map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
    map.put("session", session);
    map.put("pictype", "1");
    // app_data is these four pairs serialised as one JSON string.
    String appData = ConvertJson.simpleMapToJsonStr(map);
    appRequest.add("file", fileBinary);
    appRequest.add("app_data", appData.toString());
    appRequest.add("check_app_time", app_time);
    // The checksum is the SHA-1 of appSecret + MD5(appData) + app_time, tying the signature to
    // both the payload and the timestamp; appData and app_time must not change after this line.
    appRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util
        .toMD5(appData
            .toString())
        + app_time));
    appRequest.add("AppKey", AppConfig.getInstance().AppKey);
    MLog.i("filePath", filePath);
    requestQueue.add(0, appRequest, new OnResponseListener<String>() {
      @Override public void onStart(int what) {
        MLog.i("fileUploadingTask", "---onStart---");
      }

      @Override public void onSucceed(int what, Response<String> response) {
        try {
          MLog.i("fileUploadingTask", "---onStart---" + response.get().toString());

          // The body is expected to be JSON with "url" and "photo". "photo" is stored as
          // headPictureUrl and "url" is kept in a field. Any exception here is caught and ignored,
          // leaving the stored URL unchanged.
          JSONObject jsonObject = new JSONObject(response.get());
          url = jsonObject.get("url").toString();
          photo = jsonObject.get("photo").toString();
          edit.putString("headPictureUrl", photo);
          edit.commit();
        } catch (Exception e) {
        }
      }

      @Override public void onFailed(int what, Response<String> response) {
        // Shows the failure's exception message in a dialog whose only button just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(XinBanMyTaskImageActivity.this);
        builder.setTitle(R.string.request_failed);
        builder.setMessage(response.getException().getMessage());
        builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        builder.show();
      }

      @Override public void onFinish(int what) {
        MLog.i("fileUploadingTask", "---onFinish---");
      }
    });
  }

  /**
   * Hold the "url" and "photo" values of the last successful upload response.
   */
  private String url = "", photo = "";

  /**
   * Logs upload start, cancel, finish and error as string resources; progress updates are ignored.
   */
  private OnUploadListener mOnUploadListener = new OnUploadListener() {
    @Override public void onStart(int what) {
      MLog.i(R.string.upload_start);
    }

    @Override public void onCancel(int what) {
      MLog.i(R.string.upload_cancel);
    }

    @Override public void onProgress(int what, int progress) {
    }

    @Override public void onFinish(int what) {
      MLog.i(R.string.upload_succeed);

    }

    @Override public void onError(int what, Exception exception) {
      MLog.i(R.string.upload_error);
    }
  };

  /**
   * 上传操作
   */
  class executeUploadTask extends AsyncTask<String, Integer, String> {

    @Override protected String doInBackground(String... strings) {
      String result = "false";
      try {
        executeUpload();
        result = "true";
      } catch (Exception e) {

      }
      return result;
    }

    @Override protected void onPostExecute(String aBoolean) {
      // Both branches of the result check are empty, so the task reports nothing to the user.
      if ("true".equals(aBoolean)) {

      } else {
        if ("false".equals(aBoolean))
          ;
      }
    }
  }

  /**
   * Maps NoHttp error types and ProtocolException to specific toast messages. Any other exception
   * is logged with the given class name and shown as an unknown error.
   */
  public void exceptionMsg(Exception e, String calssName) {
    if (e instanceof NetworkError) {
      Toast.show(this, R.string.error_please_check_network);
    } else if (e instanceof TimeoutError) {
      Toast.show(this, R.string.error_timeout);
    } else if (e instanceof UnKnownHostError) {
      Toast.show(this, R.string.error_not_found_server);
    } else if (e instanceof URLError) {
      Toast.show(this, R.string.error_url_error);
    } else if (e instanceof NotFoundCacheError) {
      Toast.show(this, R.string.error_not_found_cache);
    } else if (e instanceof ProtocolException) {
      Toast.show(this, R.string.error_system_unsupport_method);
    } else {
      MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + calssName);
      Toast.show(this, R.string.error_unknow);
    }
  }

  private void popLeft() {
    // Dismisses the popup if it is showing; otherwise builds it fresh. onCreate calls this before
    // any popup exists, so that first call builds it.
    if (popLeft != null && popLeft.isShowing()) {
      popLeft.dismiss();
    } else {
      layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist, null);
      pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);                      // 拍照
      getImage = (Button) layoutLeft.findViewById(R.id.getImage);                        // 图库
      btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);                    //取消
      getImage.setOnClickListener(this);
      pai_image.setOnClickListener(this);
      btn_quxiao.setOnClickListener(this);
      popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      popLeft.setAnimationStyle(R.style.popup_window_anim);  // 设置动画
      // A half-transparent black backdrop (alpha 0x80) fills the screen behind the menu, since the
      // window is MATCH_PARENT in both directions.
      popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
      popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      popLeft.setTouchable(true);
      popLeft.setOutsideTouchable(true);
      // Focusable together with outside-touchable lets taps outside the window and the back key
      // close the popup.
      popLeft.setFocusable(true);
      layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
      layout_pop_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          popLeft.dismiss();
        }
      });

      popLeft.setTouchInterceptor(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Outside touches dismiss the popup and are consumed; every other event passes on to the
          // popup's own views.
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
      // The up arrow closes the screen without setting a result.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Cancels pending uploads and stops the queue, so no request keeps running after the activity
    // is destroyed.
    requestQueue.cancelAll();
    requestQueue.stop();
  }
}
