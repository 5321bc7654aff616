/*
 * Loads one inspection record, shows it, and lets the user edit, delete or print it. initView
 * reads the intent extras and takes snapshots of four local greenDAO tables. initData and onResume
 * then ask RecordDetailsPresenter to load the record, by id in edit mode or by impId otherwise.
 * Its onSuccess callback takes the snapshots again and fills the TextViews from the first AddSite
 * row and the first KyQkAndYj row. The menu sends printing to goSavePdf, which writes a PDF on a
 * worker thread and hands it to the print app, or offers to download an installer if that app is
 * missing; delete goes through DeletePresenter.
 */
package com.obvovel.record.recodetail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovel.record.addqkeidt.AddQkEditActivity;
import com.obvovel.record.addqkeidt.AddQkEtContract;
import com.obvovel.record.addqkeidt.AddQkEtPresenter;
import com.obvovel.record.addsite.AddSiteActivity;
import com.obvovel.record.addsite.AddSiteContract;
import com.obvovel.record.addsite.AddSitePresenter;
import com.obvovel.record.addyjedit.AddYjEditActivity;
import com.obvovel.record.addyjedit.AddYjEtContract;
import com.obvovel.record.addyjedit.AddYjEtPresenter;
import com.obvovel.record.detele.DeleteContract;
import com.obvovel.record.detele.DeletePresenter;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSiteDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYjDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfo;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfoDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PdfUtils3;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.IdUtils;
import com.util.LoadPD;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements five presenter View contracts so each presenter can call back into this screen. The
 * no-argument onSuccess refreshes the local data, and onSuccess(String) handles the delete result.
 */
public class RecordDetailsActivity extends BaseActivity implements RecordDetailsContract.View, AddSiteContract.View, AddYjEtContract.View, AddQkEtContract.View, DeleteContract.View {
    RecordDetailsPresenter recordDetailsPresenter;
    /**
     * Record id from the intent. When it is non-empty, the submit button is hidden; in edit mode
     * this id also selects which record to load.
     */
    String id = "";
    String impId = "";
    /**
     * Flow marker from the intent. "edit" enables the change buttons and id-based loading, and
     * "kyAdd" makes leaving the screen ask for confirmation first.
     */
    String state;
    AddSitePresenter addSitePresenter;
    AddYjEtPresenter addYjEtPresenter;
    AddQkEtPresenter addQkEtPresenter;
    List<HashMap<String, String>> wuliuaddLists1111 = new ArrayList<>();
    private List<OrderMerch> merchList = new ArrayList<>();
    private Object smokeLists = "";

    private Object doubdetail = "";

    @BindView(R.id.tv_jianchashijian)
    TextView tvJianchashijian;
    @BindView(R.id.tv_xianchangfuze)
    TextView tvXianchangfuze;
    @BindView(R.id.tv_beijianchaname)
    TextView tvBeijianchaname;
    @BindView(R.id.tv_beijianchaxingbie)
    TextView tvBeijianchaxingbie;
    @BindView(R.id.tv_bjcohone)
    TextView tvBjcohone;
    @BindView(R.id.tv_jcgx)
    TextView tvJcgx;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_anyou)
    TextView tvAnyou;
    @BindView(R.id.tv_kanyandidian)
    TextView tvKanyandidian;
    @BindView(R.id.tv_zjhm)
    TextView tvZjhm;
    @BindView(R.id.tv_jianchajsshijian)
    TextView tvJianchajsshijian;
    @BindView(R.id.tv_ccwz)
    TextView tvCcwz;
    @BindView(R.id.tv_xxm)
    TextView tvXxm;
    @BindView(R.id.tv_fddb)
    TextView tvFddb;
    @BindView(R.id.tv_lxdh)
    TextView tvLxdh;
    @BindView(R.id.tv_shmc)
    TextView tvShmc;
    @BindView(R.id.tv_shzz)
    TextView tvShzz;
    @BindView(R.id.tv_xukezh)
    TextView tvXukezh;
    @BindView(R.id.tv_jibenqk)
    TextView tvJibenqk;
    @BindView(R.id.tv_chulyj)
    TextView tvChulyj;
    @BindView(R.id.tv_szjy)
    TextView tvSzjy;
    @BindView(R.id.tv_commti)
    TextView tvCommti;
    @BindView(R.id.tv_change_xianchangjiben)
    TextView tvChangeXianchangjiben;
    @BindView(R.id.tv_change_chuliyijian)
    TextView tvChangeChuliyijian;
    @BindView(R.id.tv_change_anjian)
    TextView tvChangeAnjian;
    @BindView(R.id.tv_change_xianchang)
    TextView tvChangeXianchang;
    private DaoSession daoSession;
    private OrderMerchDao orderMerchDao;
    AddSiteDao addSiteDao;
    KyQkAndYjDao kyQkAndYjDao;
    WuLiuInfoDao wuLiuInfoDao;
    private List<AddSite> addSiteList = new ArrayList<>();
    private List<KyQkAndYj> kyQkAndYjList = new ArrayList<>();
    /**
     * Ids joined into the doubt_id parameter by getWuliuSummary.
     */
    private List<String> lists = new ArrayList<>();
    private List<WuLiuInfo> wuLiuInfoList = new ArrayList<>();
    /**
     * Rows built from the doubt_detail array of the summary response, one map per entry.
     */
    List<HashMap<String, String>> wuliuaddLists1 = new ArrayList<>();
    /**
     * Package name used both to check that the print app is installed and as the target of the
     * print intent.
     */
    private String epsonPrintApkPackageName = "epson.print";
    private String handle = "";
    /**
     * EpsonIp expects the PDF at filePath + yqbName + ".pdf", so this directory and the name given
     * to PdfUtils3 must agree.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    /**
     * Computed once per activity instance from the month plus a CRC of a random UUID. Every print
     * from the same screen instance therefore reuses the same file name.
     */
    private String yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
    /**
     * Built in a field initializer, so it is bound to the UI thread's looper. This lets savePdf's
     * worker thread show its toasts by sending what=1 for success or what=2 for failure.
     */
    Handler mHandler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式成功", Toast.LENGTH_SHORT).show();

                    break;
                case 2:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private String verification_list_handle = "";
    private RequestQueue requestQueue;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the dayin and detele items that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.record_menu, menu);
        return true;
    }

    @Override
    protected void initView() {
        // Must be read first, because initGetIntent and the later load decisions compare state
        // against "edit" and "kyAdd".
        state = getIntent().getStringExtra("state");
        toolBarName = "详情确认";
        toolBarLeftState = "V";
        requestQueue = MainApplication.getmRequestQueue();
        // Both presenters must exist before initData or onResume call them.
        recordDetailsPresenter = new RecordDetailsPresenter(this, this);
        deletePresenter = new DeletePresenter(this, this);
        initGetIntent();
        initGreenDao();
    }

    private void initGetIntent() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
            tvCommti.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty("impId")) {
            impId = getIntent().getStringExtra("impId");
        }
        // The three change buttons are made visible only when editing a record that has an id.
        if (state.equals("edit")) {
            if (!TextUtils.isEmpty(id)) {
                tvChangeAnjian.setVisibility(View.VISIBLE);
                tvChangeXianchangjiben.setVisibility(View.VISIBLE);
                tvChangeChuliyijian.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // In the kyAdd flow, leaving needs confirmation. The positive button finishes the
                // screen, and the negative button only closes the dialog, so the user stays here.
                if (state.equals("kyAdd")) {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要返回吗？如果您已提交过部分数据，请到勘验笔录中查询继续修改。如果没有则不会为您保留数据。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
                } else {
                    finish();
                }
                break;
            case R.id.dayin:
                goSavePdf();
                break;
            case R.id.detele:
                // Deletes by the record id; success comes back through onSuccess("delete"), which
                // closes the screen.
                deletePresenter.loadDelete(this,id);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the toolbar home button: it asks for confirmation
        // in kyAdd and finishes at once otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state.equals("kyAdd")) {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要返回吗？如果您已提交过部分数据，请到勘验笔录中查询继续修改。如果没有则不会为您保留数据。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Gets the DAOs from the shared session and snapshots every row of four tables. onSuccess runs
     * this again, so the snapshots are taken after the presenter's load completes.
     */
    private void initGreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        addSiteDao = daoSession.getAddSiteDao();
        kyQkAndYjDao = daoSession.getKyQkAndYjDao();
        orderMerchDao = daoSession.getOrderMerchDao();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        addSiteList = addSiteDao.queryBuilder().list();
        kyQkAndYjList = kyQkAndYjDao.queryBuilder().list();
        merchList = orderMerchDao.queryBuilder().list();
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
    }

    /**
     * The snapshot sizes act only as emptiness checks, and the displayed row comes from a fresh
     * loadAll. Only the first row of each table is shown, and an empty table leaves its TextViews
     * unchanged.
     */
    private void initLocalData() {
        if (addSiteList.size() > 0) {
            AddSite addSite = addSiteDao.loadAll().get(0);
            tvJianchashijian.setText(addSite.getTime());
            tvXianchangfuze.setText(addSite.getFuze());
            tvBeijianchaname.setText(addSite.getName());
            tvBeijianchaxingbie.setText(addSite.getGender());
            tvBjcohone.setText(addSite.getPhone());
            tvJcgx.setText(addSite.getLicense());
            tvAddress.setText(addSite.getAddress());
            tvAnyou.setText(addSite.getAnyou());
            tvKanyandidian.setText(addSite.getKcAddress());
            tvZjhm.setText(addSite.getIdCard());
            tvJianchajsshijian.setText(addSite.getEndTime());
            tvCcwz.setText(addSite.getJyccwz());
            tvXxm.setText(addSite.getDown());
        }

        if (kyQkAndYjList.size() > 0) {
            KyQkAndYj kyQkAndYj = kyQkAndYjDao.loadAll().get(0);
            tvJibenqk.setText(kyQkAndYj.getXcqk());
            tvChulyj.setText(kyQkAndYj.getClyj());
            tvSzjy.setText(kyQkAndYj.getSheanjy());
        }
    }

    @OnClick({R.id.tv_commti, R.id.tv_change_anjian, R.id.tv_change_xianchangjiben, R.id.tv_change_chuliyijian})
    public void onClick(View view) {
        // This local id shadows the field, which is why the intents below pass this.id.
        int id = view.getId();
        if (id == R.id.tv_commti) {
            // Submit notifies EventBus subscribers with "ky", then clears both local tables and
            // the shared XIANCHANG_ID so the next record starts empty, and closes.
            EventBus.getDefault().post(new EventMsg("ky"));
            addSiteDao.deleteAll();
            kyQkAndYjDao.deleteAll();
            IdUtils.XIANCHANG_ID = "";
            finish();
        } else if (id == R.id.tv_change_xianchangjiben) {
            // Each change button opens its editor with the record id in edit mode. onResume
            // reloads the record when the user comes back.
            Intent intent = new Intent(this, AddQkEditActivity.class);
            intent.putExtra("id", this.id);
            intent.putExtra("state", "edit");
            startActivity(intent);
        } else if (id == R.id.tv_change_chuliyijian) {
            Intent intent = new Intent(this, AddYjEditActivity.class);
            intent.putExtra("id", this.id);
            intent.putExtra("state", "edit");
            startActivity(intent);
        } else if (id == R.id.tv_change_anjian) {
            Intent intent = new Intent(this, AddSiteActivity.class);
            intent.putExtra("id", this.id);
            intent.putExtra("state", "edit");
            startActivity(intent);
        }
    }

    private void goSavePdf() {
        // Prints only if the print app is installed. Otherwise a prompt offers to download it:
        // DetermineListener starts the download and throwListener dismisses the prompt.
        if (checkBrowser(epsonPrintApkPackageName)) {
            savePdf();
        } else {
            DialogUtil.promptDialog(this, "友情提示", "打印程序不存在,是否下载", DetermineListener, throwListener);
        }
    }

    private void savePdf() {
        // The spinner is shown on the UI thread, and PDF generation runs on a separate thread so
        // the UI is not blocked.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在保存PDF");
        pd.show();
        new Thread() {
            public void run() {
                try {
                    // Writes the PDF named by yqbName from IdUtils.PERSON; the boolean result
                    // decides between the success and failure paths.
                    boolean b = PdfUtils3.transformationToPDF(yqbName, IdUtils.PERSON);
                    if (b) {

                        // Toasts are shown through mHandler1 because this worker thread has no
                        // Looper of its own.
                        Message vMessage = new Message();
                        vMessage.what = 1;

                        mHandler1.sendMessage(vMessage);
                        MLog.i("dayin", "保存PDF格式成功" + handle);
                        // The print app is launched only after the PDF was written successfully.
                        EpsonIp();
                    } else {
                        Message vMessage = new Message();
                        vMessage.what = 2;
                        mHandler1.sendMessage(vMessage);
                        MLog.i("dayin", "保存PDF格式失败");
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    MLog.i("dayin", e.toString());
                }
            }
        }.start();// 别忘了开始线程
    }

    //epson调用PDF打印
    public void EpsonIp() {
        // Sends the PDF with ACTION_SEND straight to a fixed preview activity inside the print
        // app's package.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(epsonPrintApkPackageName);
        intent.setClassName(epsonPrintApkPackageName, "epson.print.ActivityDocsPrintPreview");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "1--" + uri.toString());
        } else {
            uri = Uri.fromFile(new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "2--" + uri.toString());
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/pdf");
        // NEW_TASK is needed because the intent is started from the base context rather than from
        // the activity.
        intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        getBaseContext().startActivity(intent);
        // After handing the file off, clears the registered activities, posts EventModel(1) to
        // subscribers and closes this screen.
        ActivityManagement.removeRegisterAll();
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    /**
     * Kept in a field so the download callbacks can update and dismiss it.
     */
    ProgressDialog mProgressBar;
    final String fileName = "NanyangSM.apk";

    /**
     * Shows a non-cancelable horizontal bar with a 0 to 100 range. DownloadUtil saves the file as
     * fileName under APP_PATH_ROOT, reports progress into the bar, and on success dismisses the
     * bar and starts installation.
     */
    private void downLoadApk(String url) {
        mProgressBar = new ProgressDialog(this);    //进度条，
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        DownloadUtil.get().download(url, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Guarded so a dialog that is already gone is not dismissed a second time.
                if (null != mProgressBar && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                installApk(file);
            }

            @Override
            public void onDownloading(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (null != mProgressBar && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                Toast.makeText(RecordDetailsActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On N and later the installer gets a FileProvider content URI with read permission granted.
     * Older versions take a plain file URI and a NEW_TASK flag.
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downLoadApk("https://downloads.example/upload/APK/aps.apk");
        }
    };

    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    //检索是否拥有这个软件
    public boolean checkBrowser(String apkPackageName) {
        // A null or empty package name counts as not installed, without querying the package
        // manager.
        if (apkPackageName == null || "".equals(apkPackageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and any
            // exception is mapped to false. GET_UNINSTALLED_PACKAGES also matches packages that
            // were removed but kept their data.
            getPackageManager().getApplicationInfo(
                    apkPackageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    DeletePresenter deletePresenter;
    @Override
    protected void initData() {
        // Loads by id only when editing an existing record; every other case loads by impId. Both
        // loads pass the shared XIANCHANG_ID.
        if (!TextUtils.isEmpty(id)&&state.equals("edit")) {
            recordDetailsPresenter.loadRecordDetails(this, id,IdUtils.XIANCHANG_ID);
        } else {
            recordDetailsPresenter.loadRecordDetails(this, impId,IdUtils.XIANCHANG_ID);
        }
    }

    @Override
    public void onSuccess(String success, String meagess, String other, String other1, String other2, String other3) {
    }

    @Override
    public void onSuccess(String success) {
        // Only the "delete" result closes the screen; any other string is ignored.
        if (success.equals("delete")){
            finish();
        }

    }

    @Override
    public void showsLoading() {
        // LoadPD stays open until successLoading or failLoading closes it; failLoading first shows
        // the error text.
        LoadPD.show(this, "提交中");

    }

    @Override
    public void successLoading() {
        LoadPD.close();

    }

    @Override
    public void failLoading(String fial) {
        T.showShort(this, fial);
        LoadPD.close();

    }

    @Override
    public void codeMessage(String codeer, String failStr) {

    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_record_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and cleared after the base class's teardown.
        recordDetailsPresenter.destroy();
        recordDetailsPresenter = null;
    }


    @Override
    public void onSuccess() {
        // Mirrors the load choice: local data is refreshed after a load by id in edit mode, or
        // after a load by a non-empty impId.
        if (!TextUtils.isEmpty(id) && state.equals("edit")) {
            initGreenDao();
            initLocalData();
        } else {
            if (!TextUtils.isEmpty(impId)) {
                initGreenDao();
                initLocalData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes saved in the editor screens appear.
        // Unlike initData, nothing is loaded when impId is empty outside edit mode.
        if (!TextUtils.isEmpty(id) && state.equals("edit")) {
            recordDetailsPresenter.loadRecordDetails(this, id,IdUtils.XIANCHANG_ID);
        } else {
            if (!TextUtils.isEmpty(impId)) {
                recordDetailsPresenter.loadRecordDetails(this, impId,IdUtils.XIANCHANG_ID);
            }
        }
    }

    private void getWuliuSummary() {
        // 时间戳（秒）
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        // 创建HashMap（）对象存储Key-Value
        Map<String, String> data = new HashMap<>();
        // List.toString gives a bracketed list, and the brackets are stripped. For example,
        // ["12","34"] becomes "[12, 34]", then "12, 34"; an empty list gives "[]", then "".
        String id = lists.toString();
        if (!TextUtils.isEmpty(id) && id.length() > 1) {
            id = id.substring(1, id.length() - 1);
        }
        data.put("doubt_id", id);
        data.put("imei", Utils.getDeviceId(this));
        data.put("version", Utils.getVersionNo(this));
        data.put("session", SPUtil.getSession(this));
        // The id, device IMEI, app version and session are serialized into one JSON string that
        // goes out as app_data.
        String data1 = ConvertJson.simpleMapToJsonStr(data);

        String urlServer = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        Request<String> jsonObjectRequest = NoHttp.createStringRequest(urlServer, RequestMethod.GET);

        // The checksum is SHA-1 over the app secret, then the MD5 of app_data, then the seconds
        // timestamp, so it changes with both the payload and check_app_time.
        jsonObjectRequest.add("app_data", data1.toString());
        jsonObjectRequest.add("check_app_time", timeStamp);
        jsonObjectRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(data1
                .toString()) + timeStamp));
        jsonObjectRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil supplies a context.
        SSLContext sc = SSLContextUtil.getSSLContext();
        if (sc != null) {
            jsonObjectRequest.setSSLSocketFactory(sc.getSocketFactory());
        }
        requestQueue.add(0, jsonObjectRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // The code is compared as a string, so only a literal 200 counts as success.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        JSONArray doubt_detail = jsonObject1.optJSONArray("doubt_detail");
                        JSONArray smokesdetails = jsonObject1.optJSONArray("smokesdetails");
                        // The list is cleared and refilled only when doubt_detail has entries, so
                        // an empty array leaves the previous rows in place. cig_name is read from
                        // "crade" and type from "s_type".
                        if (doubt_detail.length() > 0) {
                            wuliuaddLists1.clear();
                            for (int k = 0; k < doubt_detail.length(); k++) {
                                JSONObject jsonMsg = doubt_detail.optJSONObject(k);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", jsonMsg.optString("amount"));
                                map.put("cig_name", jsonMsg.optString("crade"));
                                map.put("number", jsonMsg.optString("number"));
                                map.put("type", jsonMsg.optString("s_type"));
                                map.put("cigarette_id", jsonMsg.optString("cigarette_id"));
                                map.put("bar", jsonMsg.optString("bar"));
                                map.put("wholesale_price", jsonMsg.optString("wholesale_price"));
                                wuliuaddLists1.add(map);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Parse errors, including a missing data object or array, are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

}
