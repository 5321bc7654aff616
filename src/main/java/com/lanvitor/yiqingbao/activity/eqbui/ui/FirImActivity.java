/*
 * Shows an image loaded with Glide, offers to save it, and holds the logic to download and install
 * an APK named after the current version number. Tapping the image starts MyThread, which removes
 * the photo folder under cryptPath and reports to mHandler. The same tap opens a one-item dialog
 * that saves the image's drawing cache with SaveImageUtils. downFile shows a progress dialog while
 * downloading and passes the file to installApk only if isSignedLikeThisApp accepts it, while
 * startTime links MyThread, which sets it, to mHandler, which reads it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.io.File;
import java.util.Arrays;

public class FirImActivity extends AppCompatActivity {
    /**
     * Android release string cut to its first three characters, so "8.1.0" becomes "8.1" while "9"
     * stays "9".
     */
    private String handSetInfo;

    private ImageView imageView8;
    private Handler mHandler;
    /**
     * Written by MyThread on its own thread and read by mHandler on the main thread after that
     * thread's message arrives.
     */
    private long startTime;
    /**
     * Folder "eqb/" at the external storage root; MyThread appends "photo/" to it.
     */
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"eqb/";
    private Button button3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fir_im);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        handSetInfo= Build.VERSION.RELEASE;
        if (handSetInfo.length()>3){
            handSetInfo=handSetInfo.substring(0,3);
        }
        imageView8=(ImageView)findViewById(R.id.imageView8);//二维码
        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own thread, independent of whether the dialog below is used.
                MyThread myThread = new MyThread();
                myThread.start();

                AlertDialog.Builder builder = new AlertDialog.Builder(FirImActivity.this);
                String[] items = {getResources().getString(R.string.save_picture)};
                builder.setItems(items, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        /**
                         * 获取ImageView上的浏览View
                         */
                        imageView8.setDrawingCacheEnabled(true);
                        // The drawing cache is enabled just before it is read; if no bitmap can be
                        // built the result is null and nothing is saved.
                        Bitmap imgCache = imageView8.getDrawingCache();
                        if (imgCache != null) {
                            /**
                             * 异步保存
                             */
                            new SaveImageUtils(FirImActivity.this,imageView8).execute(imgCache);
                        }

                    }
                });
                builder.show();
            }
        });
        button3=(Button)findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://fir.im/yuqingbao");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        //加载网络图片
        Glide.with(this)
                .load("https://downloads.example/upload/APK/erweima.png")
                .into(imageView8);
        // Message 0 from MyThread logs the elapsed time in milliseconds and in whole seconds; for
        // example 2500 ms logs "2500毫秒." and "2秒." because of integer division.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        long endTime = System.currentTimeMillis();
                        MLog.i("filePath", endTime-startTime + "毫秒.");
                        MLog.i("filePath", (endTime-startTime)/1000 + "秒.");
                        break;

                    default:
                        break;
                }
            }
        };
    }
    /**
     * 单线程下载相关信息
     */
    final String fileName = "eqb.apk";
    ProgressDialog mProgressBar;
    /**
     * Shows a non-cancellable progress dialog from 0 to 100 and downloads the APK for the current
     * version number into AppConfig's APP_PATH_ROOT as eqb.apk. The dialog is dismissed on both
     * success and failure. On success the file is installed only if its package name and
     * signatures match this app; otherwise it is deleted.
     */
    public void downFile() {
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        DownloadUtil.get().download("https://downloads.example/upload/APK/eqb_v"+ Utils.getVersionNo(MainApplication.getInstance())+".apk", AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // download success
                //调用已有安装界面 安装程序
                if(mProgressBar!=null&&mProgressBar.isShowing()){
                    mProgressBar.dismiss();
                }
                if (isSignedLikeThisApp(file)) {
                    installApk(file);
                } else {
                    file.delete();
                }
            }

            @Override
            public void onDownloading(int progress) {
                // download progress
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // download error
                if(mProgressBar!=null&&mProgressBar.isShowing()){
                    mProgressBar.dismiss();
                }
                Toast.makeText(FirImActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Reads the archive's package name and signatures and compares them with the installed app. A
     * file that cannot be parsed, has no signatures or names another package returns false, and
     * the two signature arrays must be equal element by element in the same order.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * On Android N and later, a FileProvider content URI under the package name plus ".provider"
     * is used, with read permission granted; older versions pass the plain file URI. setFlags
     * replaces the whole flag set, so each branch carries only its own flag.
     */
    public void installApk(File file) {
        Intent intent=new Intent(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
    /**
     * 后台线程：删除照片目录并记录耗时
     */
    public class MyThread extends Thread{
        /**
         * Any exception from the deletion is logged and ignored, and message 0 is sent either way,
         * so the elapsed time is always logged.
         */
        public void run() {
            startTime = System.currentTimeMillis();
            try {
                EncryptDemo.deleteDirectory2(cryptPath + "photo/");

            } catch (Exception e) {
                MLog.i("filePath", e.toString());
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    //右上角返回的点击事件，直接关闭当前页面
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home://返回键
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
