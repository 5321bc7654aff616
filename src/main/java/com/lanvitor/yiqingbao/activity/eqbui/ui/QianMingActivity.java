/*
 * Lets the user draw a signature, saves it as a PNG under the eqb/pdf directory of external
 * storage, and records the file path and a generated name in the "xianxingdengji" shared
 * preferences. onCreate needs the "flag" and "register_number" extras, loads every OrderMerch row,
 * and registers on EventBus so that any EventModel with a non-zero type closes the screen. On
 * commit, a flag of "xianxingdengji" returns RESULT_OK to the caller; any other flag opens
 * XianChangDanJuDetailActivity with fields read back from the same preferences. Helper methods
 * hand a PDF with the same base name to the epson.print app, and upload a file with
 * register_number through a NoHttp queue of size 1, reporting the outcome as toasts through
 * mHandler.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.WriteToSD;
import com.lanvitor.yiqingbao.activity.eqbui.view.SignView;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class QianMingActivity extends AppCompatActivity {
    private DaoSession daoSession;//任务存储
    private OrderMerchDao orderMerchDao;
    private SignView mView;
    private TextView clear;
    private TextView commit;
    /**
     * Ends with a slash, so file names are appended directly; createFile writes the PNG and
     * EpsonIp reads the PDF from this same directory.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    private String epsonPrintApkPackageName = "epson.print";
    private List<OrderMerch> merchList = new ArrayList<>();
    /**
     * Separate from merchList, which differs only in case: this map list is only cleared in
     * onCreate and logged in savePdf, while merchList holds the database rows.
     */
    private List<HashMap<String,String>> MerchList=new ArrayList<>();
    private String register_number="";
    /**
     * Computed once per activity instance as the DateUtils month string, an underscore and the CRC
     * of a random UUID. The same value names the PNG, is stored under "yqbName1", is passed as the
     * "yqbName" extra and names the PDF in EpsonIp, so a new instance always gets a new name.
     */
    private String yqbName=DateUtils.month()+"_"+CRC32Util.mkCrc(UUID.randomUUID().toString());
    private String bianma="470";
    private Bitmap mSignBitmap;  //签名图片
    /**
     * Null until the commit button runs createFile.
     */
    private String signPath;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String handle="";
    private String flag="";

    /**
     * Created in onCreate and cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;//请求队列

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        daoSession = GreenDaoManager.getInstance().getSession();
        orderMerchDao = daoSession.getOrderMerchDao();
        requestQueue= NoHttp.newRequestQueue(1);

        Intent intent=getIntent();
        // getStringExtra returns null for a missing extra, so toString() throws here; callers must
        // pass both "flag" and "register_number".
        flag=intent.getStringExtra("flag").toString().trim();
        // Paired with unregister in onDestroy; the subscriber is destoryActivity.
        EventBus.getDefault().register(this);
        register_number=intent.getStringExtra("register_number").toString().trim();
        MerchList.clear();
        sharedPreferences=getSharedPreferences("xianxingdengji", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // Loads every OrderMerch row; here the list is only logged.
        merchList=orderMerchDao.queryBuilder().list();
        MLog.i("MerchList",merchList.toString());
        new WriteToSD(this,"zhang.png");
        new WriteToSD(this,"erweima.png");


        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread; a type of 0 is ignored and any other type finishes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            this.finish();
        }
    }

    public void initView() {
        mView = (SignView) findViewById(R.id.signView);
        commit = (TextView) findViewById(R.id.tv_commit);
        clear = (TextView) findViewById(R.id.tv_clear);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before createFile, which compresses mSignBitmap.
                mSignBitmap=mView.getCachebBitmap();
                // createFile returns the path it tried to write even when an IOException was only
                // printed, so signPath is set whatever the write outcome.
                signPath=createFile();
                editor.putString("signPath",signPath.toString());
                editor.putString("yqbName1",yqbName);
                // commit() writes synchronously, so the path and name are stored before the next
                // screen reads the preferences.
                editor.commit();
                MLog.i("signPath",signPath.toString());
                // No result Intent is set, so on this branch the signature path reaches the caller
                // only through the "signPath" preference.
                if("xianxingdengji".equals(flag)){
                    setResult(RESULT_OK);
                    finish();

                }else{
                    // Taken for any other flag, including an empty one. Missing preferences become
                    // "", the "time" preference is sent as "id", "number" repeats register_number,
                    // and this screen is not finished.
                    Intent intent=new Intent(QianMingActivity.this, XianChangDanJuDetailActivity.class);
                    intent.putExtra("id", sharedPreferences.getString("time", ""));
                    intent.putExtra("seized_date", sharedPreferences.getString("seized_date", ""));
                    intent.putExtra("addr", sharedPreferences.getString("addr", ""));
                    intent.putExtra("case_reason", sharedPreferences.getString("case_reason", ""));
                    intent.putExtra("code", sharedPreferences.getString("code", ""));
                    intent.putExtra("corporation", sharedPreferences.getString("corporation", ""));
                    intent.putExtra("license", sharedPreferences.getString("license", ""));
                    intent.putExtra("phone", sharedPreferences.getString("phone", ""));
                    intent.putExtra("case_id", sharedPreferences.getString("case_id", ""));
                    intent.putExtra("register_number", sharedPreferences.getString("register_number", ""));
                    intent.putExtra("total", sharedPreferences.getString("total", ""));
                    intent.putExtra("customer", sharedPreferences.getString("customer", ""));
                    intent.putExtra("number", sharedPreferences.getString("register_number", ""));
                    intent.putExtra("url_head", sharedPreferences.getString("url_head", ""));
                    intent.putExtra("pic_url", sharedPreferences.getString("pic_url", ""));
                    intent.putExtra("pdf_url",sharedPreferences.getString("pdf_url", ""));
                    intent.putExtra("handle",sharedPreferences.getString("handle", ""));
                    intent.putExtra("signPath",signPath.toString());
                    intent.putExtra("yqbName",yqbName);
                    intent.putExtra("flag","update");
                    startActivity(intent);
                }





            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the drawing; any PNG already written and the stored preferences stay
                // as they are.
                mView.clear();
            }
        });

    }
    /**
     * Returns true only when the path names an existing regular file that was deleted; directories
     * and missing paths give false.
     */
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
    /**
     * Sends the PDF through ACTION_SEND to the explicit epson.print preview activity. If that
     * package is not installed, startActivity throws ActivityNotFoundException and none of the
     * later steps run.
     */
    public void EpsonIp(){
        Intent printIntent = new Intent();
        printIntent.setAction(Intent.ACTION_SEND);
        printIntent.setPackage(epsonPrintApkPackageName);
        printIntent.setClassName(epsonPrintApkPackageName,
                "epson.print.ActivityDocsPrintPreview");
        Uri path;

//android 7.0以上需要用到FileProvider
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            path= FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName()+".provider", new File(filePath+yqbName+".pdf"));
            MLog.i("dayin","1--"+path.toString());
        }else{
            path= Uri.fromFile(new File(filePath+yqbName+".pdf"));
            MLog.i("dayin","2--"+path.toString());
        }

        printIntent.putExtra(Intent.EXTRA_STREAM, path);
        printIntent.setType("application/pdf");

        // NEW_TASK starts the print app in its own task.
        printIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        printIntent.addCategory(Intent.CATEGORY_DEFAULT);

        startActivity(printIntent);
        AppConfig.getInstance();
        AppConfig.dayin="true";
        // The order rows are deleted once the PDF is handed over, before printing finishes and
        // whether or not it succeeds.
        orderMerchDao.deleteAll();
        finish();
    }

    /**
     * 将签名图片保存为PNG文件，返回文件路径
     */
    private String createFile() {
        String png_name = null;
        ByteArrayOutputStream baos = null;
        try {
            // FileOutputStream does not create parents, so the filePath directory is created first.
            // Any IOException is caught and only printed.
            png_name = filePath+yqbName+".png";
            new File(filePath).mkdirs();
            baos = new ByteArrayOutputStream();

            // PNG is lossless, so the quality argument of 100 has no effect.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            if (photoBytes != null) {
                new FileOutputStream(new File(png_name)).write(photoBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // png_name is assigned before anything in the try can throw, so the intended path is
        // always returned.
        return png_name;
    }

    /**
     * Built in a field initializer on the main thread, so messages sent from the upload callback
     * show their toasts on the main looper: what 1 gives the success toast, 2 the failure toast,
     * and any other value only reaches super.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式成功1",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式失败",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shows a spinner dialog, then a background thread logs MerchList and dismisses the dialog.
     */
    private void savePdf(){

        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在保存PDF");
        pd.show();

        new Thread() {

            @Override
            public void run() {
                try {
                    MLog.i("MerchList", MerchList.toString());
                    pd.dismiss();// 关闭ProgressDialog
                } catch (Exception e) {
                    pd.dismiss();
                    MLog.i("dayin",e.toString());
                }

            }
        }.start();
    }

    /**
     * Attached to the uploaded file with what 0; it logs string resources for start, cancel,
     * finish and error and ignores progress.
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

            MLog.i( R.string.upload_error);
        }
    };
    /**
     * Posts a multipart request to the scene URL plus "upload_file_scene", with register_number
     * and the file at the given path under "picfile".
     */
    private void executeUpload(String url) {

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getSceneUrl() + "upload_file_scene", RequestMethod.POST);
        MLog.i("filePath", url);
        final FileBinary fileBinary = new FileBinary(new File(url));
        fileBinary.setUploadListener(0, mOnUploadListener);

        request.add("register_number", register_number);
        request.add("picfile", fileBinary);
        // Tags the request so requests with the "image" sign can be cancelled together; cancelAll
        // in onDestroy also covers it.
        request.setCancelSign("image");

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask", "---onStart---");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile",response.get().toString());
                    // If the body lacks "code" or "message", JSONObject.get throws JSONException,
                    // the empty catch swallows it and nothing is shown.
                    JSONObject object=new JSONObject(response.get());
                    String code=object.get("code").toString();
                    MLog.i("photoFile",object.toString());
                    String info=object.get("message").toString();
                    // The code is compared as text, so a numeric value matches too. For example,
                    // {"code":200,"message":"ok"} gives "200", sends what 1 and shows the success
                    // toast.
                    if("200".equals(code)){
                        Message msg = new Message();
                        msg.what = 1;
                        //Send result to UI
                        mHandler.sendMessage(msg);
                        MLog.i("dayin","保存PDF格式成功");
                    }else{
                        // Any other code shows the server's message as a toast.
                        Util.showToast(QianMingActivity.this,info);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows the request's exception message in a dialog; the button has no action of
                // its own besides closing it.
                AlertDialog.Builder builder = new AlertDialog.Builder(QianMingActivity.this);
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
                MLog.i("fileUploadingTask", "---onFinish---");
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow enabled in onCreate closes the screen the same way back does.
            case android.R.id.home:
                finish();                        //销毁当前Activity
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Unregistering first means no EventModel reaches this destroyed screen; pending uploads
        // are then cancelled and the queue is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
