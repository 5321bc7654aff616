/*
 * Lets a logged-in user photograph or pick a face image, crop it, upload it, and show the people
 * the server matches to it in a three-column grid, best match first. A button opens a full-screen
 * popup whose camera and album buttons lead to onActivityResult, which sends the image through the
 * cropper and then starts the upload. The upload response fills the url and photo fields, which
 * the face query reads. Each returned candidate triggers a details request that appends to
 * mAlbumFiles, the list the grid shows. All requests share one queue, and session comes from the
 * stored login read in onResume.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerGridViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.FaceImageUrl;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.GridSpacingItemDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.view.cameraWindows;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.album.task.DefaultAlbumLoader;
import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.album.widget.divider.Divider;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人脸识别
 */
public class FaceImageActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RecyclerGridViewAdapter recyclerGridViewAdapter;
    /**
     * filePath holds the cropped image path, set from the cropper result and read by
     * executeUpload. session is the token from the stored login and is sent with both query
     * requests.
     */
    private String filePath=null,session;
    /**
     * Directory under external storage where camera shots and cropped output are written. f below
     * is built from it and created when the activity starts.
     */
    public static String path="/eqb/photo/";//SD卡下的图片目录
    private File photoFile;
    /**
     * A random UUID file name is chosen each time the camera or album is picked, so every capture
     * gets its own file in f.
     */
    private String path2="";
    private File f=new File(Environment.getExternalStorageDirectory(), path);
    /**
     * This list is passed to the grid adapter at creation. It is cleared at the start of each face
     * query and filled, sorted by confidence, by the details responses, and the code calls
     * notifyDataSetChanged after each change.
     */
    private List<FaceImageUrl> mAlbumFiles = new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<Login>() ;
    private Button getImage,btn_quxiao,pai_image;
    private Button btn_update;
    private View layoutLeft;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close,layout_none;
    private cameraWindows myPhoto2;
    private ImageView myPhoto;
    private HkDialogLoading dialogLoading;
    /**
     * url and photo are copied from the upload response and sent unchanged in the face query's
     * app_data.
     */
    private String code="",url="",photo="";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    protected Bitmap bitmap;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * These are request codes for startActivityForResult. NONE is also compared with the result
     * code, and it equals Activity.RESULT_CANCELED, so a cancelled result ends onActivityResult
     * early.
     */
    public static final int NONE = 0;
    /**
     * PHOTOHRAPH matches the literal 1 the camera intent is started with, PHOTOZOOM marks the
     * album pick, and PHOTORESOULT marks the cropper's result.
     */
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_image);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layout_none=(LinearLayout) findViewById(R.id.layout_none);
        // The directory is created here so that both the camera output file and the cropper's
        // output directory exist before either is used.
        if(!f.exists()){  //如果目录不存在则创建
            f.mkdirs();
        }
        // One queue, created with a size of 5, carries the upload, the face query and every
        // details request; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue(5);

        btn_update=(Button) findViewById(R.id.btn_update);
        dialogLoading = new HkDialogLoading(FaceImageActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        Divider divider = AlbumUtils.getDivider(Color.WHITE);
        recyclerView.addItemDecoration(divider);
        recyclerGridViewAdapter = new RecyclerGridViewAdapter(this,mAlbumFiles);
        recyclerView.setAdapter(recyclerGridViewAdapter);
        onRecyclerItemClickListener();
        initViews();
        initEvent();
        // The popup is built once here; after that onClick only shows or dismisses it.
        popLeft();
        // loginDao must be set here because onResume, which runs after onCreate, queries it.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The login is read on every resume, so a login stored while the activity was paused is
        // picked up. With no stored login, session keeps its previous value, which is null at
        // first.
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
        }
    }
    /**
     * RecyclerView Item点击事件
     */
    private void onRecyclerItemClickListener() {
        recyclerGridViewAdapter.setOnRecyclerViewItemListener(new RecyclerGridViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent=new Intent(FaceImageActivity.this,FaceImageDetailActivity.class);
                // Each extra comes from the tapped FaceImageUrl, which FaceImageMsgTask filled.
                // The detail screen receives the person's data under these key names.
                intent.putExtra("person_id",mAlbumFiles.get(position).getPerson_id());
                intent.putExtra("imageUrl",mAlbumFiles.get(position).getUrl());
                intent.putExtra("vehicle",mAlbumFiles.get(position).getVehicle());
                intent.putExtra("name",mAlbumFiles.get(position).getName());
                intent.putExtra("gender",mAlbumFiles.get(position).getGender());
                intent.putExtra("domicile",mAlbumFiles.get(position).getDomicile());
                intent.putExtra("residence",mAlbumFiles.get(position).getResidence());
                intent.putExtra("tel",mAlbumFiles.get(position).getTel());
                intent.putExtra("cardid",mAlbumFiles.get(position).getCardid());
                intent.putExtra("business",mAlbumFiles.get(position).getBusiness());
                startActivity(intent);
            }
            @Override
            public void onItemLongClickListener(View view, int position) {
            }
        });
    }
    /**
     * 控件初始化
     */
    private void initViews() {
        myPhoto  = (ImageView)findViewById(R.id.id_photo);
        myPhoto2 = (cameraWindows) findViewById(R.id.id_photo1);
        // The overlay view stays hidden until a cropped image is loaded. It is hidden again when
        // the query ends or fails.
        myPhoto2.setVisibility(View.GONE);

    }
    /**
     * 初始化点击事件
     */
    private void initEvent() {
        btn_update.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // One handler serves the activity's update button and the three popup buttons, which
        // popLeft registers with this activity as their listener.
        switch (v.getId()){
            case R.id.btn_update:
                // Shows the popup anchored at the bottom of the layout_photo view.
                popLeft.showAtLocation((View) findViewById(R.id.layout_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//需要指定Gravity
                break;

            case R.id.btn_quxiao:
                popLeft.dismiss();
                break;
            case R.id.pai_image:
                // A new UUID name for each capture keeps earlier photos from being overwritten.
                path2=UUID.randomUUID().toString() + ".jpg";
                photoFile=new File(f, path2);

                // The camera app is given a content Uri from FileProvider, not a file Uri. The
                // authority built here, the package name plus ".provider", must match a
                // FileProvider declared for the app.
                Uri imageUri = FileProvider.getUriForFile(FaceImageActivity.this, getApplicationContext().getPackageName() + ".provider",photoFile);//通过FileProvider创建一个content类型的Uri

                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The literal 1 equals PHOTOHRAPH, which onActivityResult uses to recognise the
                // camera result.
                startActivityForResult(openCameraIntent, 1);
                popLeft.dismiss();
                break;
            case R.id.getImage:
                path2 = UUID.randomUUID().toString() + ".jpg";
                photoFile = new File(f, path2);
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(getAlbum, PHOTOZOOM);
                popLeft.dismiss();
                break;

        }
    }
    /**
     * 处理拍照、相册选择和裁剪的返回结果
     *
     * @param requestCode 请求码，用于区分拍照、相册和裁剪
     * @param resultCode  结果码
     * @param data        返回的结果集
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, picker or cropper returns here, so nothing is cropped or uploaded.
        if (resultCode == NONE)
            return;

        // This check comes before the null test on data because a camera started with EXTRA_OUTPUT
        // may return no Intent. The image is read from photoFile, where the camera was told to
        // write.
        if (requestCode == PHOTOHRAPH) {
            MLog.i("photoFile","123-1---"+Uri.fromFile(photoFile).getPath());
            // The cropper is started with PHOTORESOULT, so its result comes back through this
            // method a second time and reaches the upload branch below.
            Durban.with(FaceImageActivity.this)
                    .requestCode(PHOTORESOULT)
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))            //设置状态栏颜色
                    .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))             //设置toolBar颜色
                    .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))       //设置底部导航栏颜色
                    .outputDirectory(f.getAbsolutePath())
                    .inputImagePaths(Uri.fromFile(photoFile).getPath()) //设置原始图片路径
                    .aspectRatio(1, 1.3f)       //设置裁剪比例
                    .start();

        }
        if (data == null)
            return;
        if (requestCode == PHOTOZOOM) {
           // The album result only carries a content Uri. MiPictureHelper turns it into the path
           // string given to the cropper.
           String path=MiPictureHelper.getPath(this,data.getData());
            Durban.with(FaceImageActivity.this)
                    .requestCode(PHOTORESOULT)
                    .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))            //设置状态栏颜色
                    .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))             //设置toolBar颜色
                    .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))       //设置底部导航栏颜色
                    .outputDirectory(f.getAbsolutePath())
                    .inputImagePaths(path) //设置原始图片路径
                    .aspectRatio(1, 1.3f)       //设置裁剪比例
                    .start();
        }
        if (requestCode == PHOTORESOULT) {
            // Only one input path is given to the cropper, so the first entry of its result is the
            // cropped file. It is stored in filePath for executeUpload.
            filePath=Durban.parseResult(data).get(0);
            // Shows the cropped image at 350 by 500 and reveals the overlay view while the upload
            // and query run.
            DefaultAlbumLoader.getInstance().loadImage(myPhoto, filePath,350, 500);
            myPhoto2.setVisibility(View.VISIBLE);
            // The upload is enqueued from a background task; everything after that continues in
            // the request callbacks.
            new executeUploadTask().execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(FaceImageActivity.this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result=cursor.getString(column_index);
        return result;
    }
    /**
     * Logs the stages of the file part's upload, which is attached with id 0 in executeUpload.
     * Progress ticks are ignored.
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {
            MLog.i(R.string.upload_start);
        }

        @Override
        public void onCancel(int what) {
            MLog.i(R.string.upload_cancel);
        }

        @Override
        public void onProgress(int what, int progress) {

        }

        @Override
        public void onFinish(int what) {
            MLog.i(R.string.upload_succeed);
        }

        @Override
        public void onError(int what, Exception exception) {
            MLog.i(R.string.upload_error);
        }
    };
    /**
     * Calls executeUpload off the UI thread and returns "true" only if that call returned without
     * throwing; if filePath is null, the call throws and the result is "false". The result
     * reflects only the enqueuing, not the server's answer.
     */
    class executeUploadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String ressult="false";
            try {
                executeUpload();
                ressult="true";
            }
            catch (Exception e) {
            }
            return ressult;
        }
        @Override
        protected void onPostExecute(String result) {//后台任务执行完之后被调用，在ui线程执行
            if("true".equals(result)){
            }else if("false".equals(result)){
            }
        }
    }
    /**
     * 上传图片
     */
    private void executeUpload() {
        // Sends a multipart POST to the face endpoint with the cropped image as the "file" part.
        // The cancel sign "image" lets the queue cancel this request by that sign.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getFaceUrl()+"facePic", RequestMethod.POST);
        MLog.i("filePath",filePath);
        FileBinary fileBinary1 = new FileBinary(new File(filePath));//图片地址
        fileBinary1.setUploadListener(0, mOnUploadListener);
        request.add("file", fileBinary1);
        request.setCancelSign("image");
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask","---onStart---");
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("fileUploadingTask","---onStart---"+response.get().toString());
                    // If parsing fails, the face query below is not started.
                    JSONObject jsonParam = new JSONObject(response.get());
                    // url and photo are kept in fields because FaceImageTask reads them from there
                    // and takes no parameters.
                    url=jsonParam.get("url").toString();
                    photo=jsonParam.get("photo").toString();
                } catch (Exception e) {
                    myPhoto2.setVisibility(View.GONE);
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    return;
                }
                MLog.i("photoFile","----"+url+"----"+photo);
                // The face query starts only after the upload succeeded and both values were
                // parsed.
                FaceImageTask();
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows the request exception's message in a dialog whose only button just closes
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(FaceImageActivity.this);
                builder.setTitle(R.string.request_failed);
                builder.setMessage(response.getException().getMessage());
                builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            @Override
            public void onFinish(int what) {
                MLog.i("fileUploadingTask","---onFinish---");
            }
        });
    }


    /**
     * 人脸比对查询
     */
    private void FaceImageTask() {
        // The timestamp is Unix time in seconds as text; for example, 12345678 ms / 1000 gives
        // "12345". It is sent as check_app_time and also fed into the checksum, so both must use
        // this one value.
        String starttime = System.currentTimeMillis() / 1000 + "";  //  时间戳

        Map<String, String> app_data = new HashMap<String, String>();
        app_data.put("url", url);
        app_data.put("photo", photo);
        app_data.put("imei", Utils.getDeviceId(this));
        app_data.put("version", Utils.getVersionNo(this));
        app_data.put("session", session);
        // The five app_data entries are turned into one JSON string. That same string is both sent
        // and hashed, so it must not be rebuilt between the two uses.
        final String app_data_enc = ConvertJson.simpleMapToJsonStr(app_data);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getFaceUrl()+"face_query", RequestMethod.GET);
        request.add("app_data", app_data_enc.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", starttime);
        // checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the timestamp,
        // joined into one string. With an app_data MD5 of "m" and time "12345", the hashed text is
        // secret + "m" + "12345".
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                        + MD5Util.toMD5(app_data_enc.toString()) + starttime
        ));
        // When SSLContextUtil provides a context, its socket factory is used for this request;
        // otherwise the request keeps its default one.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is closed by whichever later path ends the query:
                // no candidates, an error code, a parse failure, a failed request, or the first
                // details response.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // Old results are cleared before parsing, so a new query never mixes with the
                    // previous person's matches.
                    mAlbumFiles.clear();
                    recyclerGridViewAdapter.notifyDataSetChanged();
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String result = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // Code "200" lists candidates, and each one starts its own details request.
                    // Matches therefore arrive one by one, and each response re-sorts the list as
                    // it adds to it.
                    if ("200".equals(result)) { // 200请求成功
                        JSONArray jsonArray=jsonObject.getJSONArray("candidates");
                        for (int i= 0;i< jsonArray.length();i++){
                            JSONObject jsonObject2 = (JSONObject)jsonArray.get(i);
                            String face_id = jsonObject2.get("face_id").toString();
                            String person_id = jsonObject2.get("person_id").toString();
                            String confidence = jsonObject2.get("confidence").toString();
                            FaceImageMsgTask(person_id,face_id,confidence);
                        }
                        // With no candidates, no details request will close the loading dialog, so
                        // it is closed here.
                        if(jsonArray.length()<=0){
                            dialogLoading.cancel();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_none.setVisibility(View.GONE);
                    } else {
                        dialogLoading.cancel();
                        myPhoto2.setVisibility(View.GONE);
                        layout_none.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Util.showToast(FaceImageActivity.this,msg);
                        // For code 306, all stored logins are deleted, the user is sent to
                        // LoginActivity, and this activity finishes.
                        if("306".equals(result)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FaceImageActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks a toast for the failure type, and then the loading dialog is
                // closed.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            @Override
            public void onFinish(int what) {

            }
        });

    }
    /**
     * 查询比对结果的人员信息
     */
    private void FaceImageMsgTask(String person_id,String face_id,String confidence) {
        // Uses the same timestamp and checksum scheme as FaceImageTask, here over an app_data
        // whose "code" is the candidate's face_id.
        String starttime = System.currentTimeMillis() / 1000 + "";  //  时间戳

        Map<String, String> app_data = new HashMap<String, String>();
        app_data.put("code", face_id);
        app_data.put("session", session);
        app_data.put("imei", Utils.getDeviceId(this));
        app_data.put("version", Utils.getVersionNo(this));
        final String app_data_enc = ConvertJson.simpleMapToJsonStr(app_data);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getFaceUrl()+"getpicinfo", RequestMethod.GET);
        request.add("app_data", app_data_enc.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", starttime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                        + MD5Util.toMD5(app_data_enc.toString()) + starttime
        ));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // person_id and confidence are not sent. The callback captures them and stores them in the
        // result item.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("photoFile",face_id);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String result = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(result)) { // 200请求成功
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // Only the first entry of "data" is used. An empty array throws and lands
                        // in the catch, which only closes the dialog.
                        JSONObject jsonObject2 =(JSONObject)jsonArray.get(0);
                        FaceImageUrl faceImageUrl= new FaceImageUrl();
                        String code = jsonObject2.get("code").toString();
                        MLog.i("mAlbumFiles",jsonObject2.get("url").toString()+jsonObject2.get("photo").toString());
                        // This local url hides the field of the same name. The image address shown
                        // in the grid is this url with photo appended, so "img/" and "a.jpg" give
                        // "img/a.jpg".
                        String url=jsonObject2.get("url").toString();
                        faceImageUrl.setPerson_id(person_id);
                        faceImageUrl.setUrl(url+jsonObject2.get("photo").toString());
                        faceImageUrl.setCode(jsonObject2.get("code").toString());
                        // Baifenbi is the display label, so confidence "85.5" gives "相似度85.5%".
                        // bfb keeps the raw text, which the sort parses.
                        faceImageUrl.setBaifenbi("相似度"+confidence+"%");
                        faceImageUrl.setBfb(confidence);
                        faceImageUrl.setGender(jsonObject2.get("gender").toString());
                        faceImageUrl.setName(jsonObject2.get("name").toString());
                        faceImageUrl.setCardid(jsonObject2.get("cardid").toString());
                        faceImageUrl.setDomicile(jsonObject2.get("domicile").toString());
                        faceImageUrl.setResidence(jsonObject2.get("residence").toString());
                        faceImageUrl.setTel(jsonObject2.get("tel").toString());
                        faceImageUrl.setVehicle(jsonObject2.get("vehicle").toString());
                        faceImageUrl.setBusiness(jsonObject2.get("business").toString());
                        // Strictly above 40: a confidence of 40 is left out; a decimal one, like
                        // "85.5", counts as it is.
                        if(40<Double.parseDouble(confidence)){
                            mAlbumFiles.add(faceImageUrl);
                            MLog.i("photoFile",mAlbumFiles.toString());
                            // Sorts in descending order of confidence parsed as a Double, so "62"
                            // and "85.5" end up as 85.5 then 62. The whole list is re-sorted on
                            // each add because the details responses arrive separately.
                            Collections.sort(mAlbumFiles, new Comparator<FaceImageUrl>() {
                                @Override
                                public int compare(FaceImageUrl o1, FaceImageUrl o2) {
                                    return new Double(o2.getBfb()).compareTo(new Double(o1.getBfb()));
                                }
                            });
                            MLog.i("photoFile",mAlbumFiles.toString());
                            recyclerGridViewAdapter.notifyDataSetChanged();
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // The overlay is hidden and the loading dialog closed after the first
                        // details response with code 200. This happens even when other candidates
                        // are still pending or this one fell under the threshold.
                        myPhoto2.setVisibility(View.GONE);
                        dialogLoading.cancel();
                    } else {
                        dialogLoading.cancel();
                        // An error for one candidate keeps the grid visible if earlier candidates
                        // already filled it. The no-results view is shown only when the list is
                        // empty.
                        if(mAlbumFiles.size()>0){
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            myPhoto2.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                }

            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * Maps a request exception to a toast. The checks run in order and the first matching type
     * wins; any other type is logged with the request label and gets the generic message.
     */
    public void exceptionMsg(Exception exception, String request){
        // 提示错误
        if (exception instanceof NetworkError) {// 网络不好
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_please_check_network);
        } else if (exception instanceof TimeoutError) {// 请求超时
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_timeout);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_not_found_server);
        } else if (exception instanceof URLError) {// URL是错的
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_url_error);
        } else if (exception instanceof NotFoundCacheError) {//  没有缓存
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_not_found_cache);
        } else if (exception instanceof ProtocolException) {// 系统不支持请求方法
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_system_unsupport_method);
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + request);
            com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(this, R.string.error_unknow);
        }
    }

	/**
	 * 选择图片Pop弹出框,以及参数设置
	 */
	private void popLeft(){
			/*# 判断popup是否可见*/
		if (null != popLeft && popLeft.isShowing()){
			// If the popup is already showing, the method only closes it. The call from onCreate
			// always builds a new popup, since popLeft is still null at that point.
			popLeft.dismiss();
			return;
		}


			/*获取popupwindow布局*/
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist, null);

			/*# 找到布局文件中对应的控件*/
        pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
        // These buttons send their clicks to onClick, where their ids are handled.
        getImage = (Button) layoutLeft.findViewById(R.id.getImage);
        btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);

			/*#为popwindow对象中的控件添加事件*/
        getImage.setOnClickListener(FaceImageActivity.this);
        pai_image.setOnClickListener(FaceImageActivity.this);
        btn_quxiao.setOnClickListener(FaceImageActivity.this);

			/*声明popupwindow对象*/
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


			/*# 设置显示和消失时的动画*/
        popLeft.setAnimationStyle(R.style.popup_window_anim);


			/*# 设置背景颜色*/
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

			/*## 当PopupWindow依附布局中的输入框时, 可以弹出输入法*/
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


			/*# 设置点击popupwindows外屏幕其它地方消失*/
			layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
			// A tap on the layout_left_close area dismisses the popup.
			layout_pop_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    popLeft.dismiss();
				}
			});
			popLeft.setTouchable(true);
			// Outside touches and focus are enabled together so that taps beyond the popup can
			// close it. The interceptor below also dismisses on ACTION_OUTSIDE and consumes that
			// event, while other touches go on to the popup's views.
			popLeft.setOutsideTouchable(true);
			popLeft.setFocusable(true);
			popLeft.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
                        popLeft.dismiss();
						return true;
					}
					return false;
				}
			});


	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, just closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the queued and running requests and stops the queue, so it does no more work
        // once the activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
