/*
 * Shows one on-site record (goods rows, handlers, reason, licence, signature), lets the user edit
 * parts of it, submits it to the server, then builds a PDF, uploads it with the signature image
 * and hands the PDF to an external print app. onCreate branches on the "flag" extra: "update"
 * rebuilds rows from the local OrderMerch table, while other flags download the signature and load
 * rows from select_zm_case_details. The "xianxingdengji" SharedPreferences carry shared state,
 * above all "dayinFlag", which decides whether a press submits first or goes straight to the PDF.
 * The print chain is savePdf, then executeUpload, then EpsonIp, which finishes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.SwipeBackActivity;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.merchViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHao;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHaoDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PdfUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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
import java.text.DecimalFormat;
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
 * Holds the UI state for one record. The several list fields are separate copies of the goods
 * rows, each used at a different stage: display, PDF input and server payload.
 */
public class XianChangDanJuDetailActivity extends SwipeBackActivity {
    @BindView(R.id.text_register_number)
    TextView textRegisterNumber;
    @BindView(R.id.text_license)
    TextView textLicense;
    @BindView(R.id.text_case_reason)
    TextView textCaseReason;
    @BindView(R.id.iv_message_all_sign)
    ImageView ivMessageAllSign;
    @BindView(R.id.ll_sign_iv)
    LinearLayout llSignIv;
    @BindView(R.id.tv_change_anjian)
    TextView tvChangeAnjian;
    @BindView(R.id.tv_change_chengbanren)
    TextView tvChangeChengbanren;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandWrite;
    @BindView(R.id.tv_change_juanyan)
    TextView tvChangeJuanyan;
    @BindView(R.id.tv_change_anyou)
    TextView tvChangeAnyou;
    @BindView(R.id.textView_shi1)
    TextView textViewShi1;
    @BindView(R.id.textView_shi2)
    TextView textViewShi2;
    /**
     * Its label and its click branch depend on flag and on the stored dayinFlag value. It is
     * hidden when flag is "wodeshuju".
     */
    private Button button_EditActivity_Pdf;
    /**
     * Folder under external storage used for several files: the downloaded signature PNG, the PDF
     * that is deleted before each rebuild, and the PDF that EpsonIp shares.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    private String epsonPrintApkPackageName = "epson.print";
    private String session = "";
    /**
     * Month prefix plus a CRC of a random UUID. It first names the downloaded signature PNG.
     * savePdf replaces it before each PDF is built, so EpsonIp shares the file made by the latest
     * save.
     */
    private String yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());

    /**
     * mProgressBar tracks the print-app package download and mProgressBar1 tracks the signature
     * image download. Each is recreated on every download.
     */
    ProgressDialog mProgressBar;
    ProgressDialog mProgressBar1;

    /**
     * Preferences file shared with the child screens opened from onClick. The handlers, reason,
     * licence, signature path and submission flag are passed back through it, not through result
     * intents.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private KouDanHaoDao kouDanHaoDao;
    private OrderMerchDao orderMerchDao;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayout layout_register_number;
    private RecyclerView recyclerView;
    private merchViewAdapter normalRecyclerViewAdapter;
    /**
     * Record id from the "id" extra. selectdoubtexpressTask sends it to the server.
     */
    private String detailsid = "";
    /**
     * Rows handed to PdfUtils. They are copied from MerchList at different moments, so they may
     * include or leave out the totals row.
     */
    private List<HashMap<String, String>> MerchList4 = new ArrayList<>();//详情页面使用
    /**
     * Server rows without the totals row. In print mode the button copies them into MerchList4
     * just before building the PDF.
     */
    private List<HashMap<String, String>> MerchList7 = new ArrayList<>();//详情页面使用
    /**
     * Backing list of the RecyclerView adapter. Once filled, its last entry is always a synthetic
     * totals row.
     */
    private List<HashMap<String, String>> MerchList = new ArrayList<>();
    private List<KouDanHao> numbers = new ArrayList<>();
    /**
     * Defaults to 470. In update mode the first KouDanHao row replaces it. It reaches the PDF as a
     * string.
     */
    private long bianma = 470;
    private String total = "";
    private String number = "";
    /**
     * Running sums over the merged rows. They are reset before each recount, so repeated refreshes
     * do not add up.
     */
    private Float buyNum = 0.f;
    private double money = 0.00;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    private String doubt_id = "";
    private String licenceNum = "";
    private String url_head = "";
    private String pic_url = "";
    private String pdf_url = "";
    /**
     * Formats to two decimals: 12.5 becomes "12.50" and 3 becomes "3.00". Used for the money value
     * in the totals row.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private String register_number = "";
    private String koudanhao = "";
    private String caseAnYou = "";
    private String corporation = "";
    private String custName = "";
    private String handle = "";
    private String flag = "";
    private List<OrderMerch> merchList = new ArrayList<>();
    private String case_handle = "";
    /**
     * JSON payloads for the server. smokesdata holds unmerged name and count pairs; smokesdetails
     * holds the merged rows.
     */
    private String smokesdata = "";
    private String smokesdetails = "";
    private List<HashMap<String, String>> MerchList2 = new ArrayList<>();
    /**
     * Parsed handler entries, one map per "user:number" pair. They are serialised into
     * case_handle.
     */
    private List<HashMap<String, String>> handleList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setContentView call has to come before ButterKnife.bind, because the bound views
        // only exist once the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xcdj_detail);
        ButterKnife.bind(this);
        //添加自定义的导航栏
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar. These calls assume
        // the theme provides one.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.line_recycler1);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter keeps a reference to MerchList. Every later refresh therefore mutates that
        // same list and then calls notifyDataSetChanged, with no new adapter.
        normalRecyclerViewAdapter = new merchViewAdapter(this, MerchList);
        recyclerView.setAdapter(normalRecyclerViewAdapter);
        dialogLoading = new HkDialogLoading(this);
        // Shared NoHttp queue. onDestroy and onBackPressed cancel every request tagged with this
        // activity.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        orderMerchDao = daoSession.getOrderMerchDao();
        loginDao = daoSession.getLoginDao();
        kouDanHaoDao = daoSession.getKouDanHaoDao();
        // Session token from the first stored Login row. It stays empty when nobody is logged in.
        // zdUserlistTask also reads zm_userList.get(0), so that call needs at least one row.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        sharedPreferences = getSharedPreferences("xianxingdengji", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        button_EditActivity_Pdf = (Button) findViewById(R.id.button_EditActivity_Pdf);
        // Clears the submitted marker each time the screen opens. The first press in update mode
        // therefore always goes through add_zm_case before a PDF is made.
        editor.putString("dayinFlag", "");
        editor.commit();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // The first MsgShiChangCanShu row supplies doubt_id. selectdoubtexpressTask stores it in
        // every OrderMerch row it inserts.
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {
            doubt_id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
        }
        // Both calls discard their results. Only the static getter side effects, if any, matter
        // here.
        AppConfig.getInstance();
        AppConfig.getAppSecret();

        Intent intent = getIntent();
        // The flag extra is required: getStringExtra returns null when it is missing, and toString
        // on null throws. The same holds for every extra read below.
        flag = intent.getStringExtra("flag").toString().trim();
        if ("update".equals(flag)) {
            // Update mode: the button saves first, and the four change links become visible.
            button_EditActivity_Pdf.setText("保存");
            tvChangeAnjian.setVisibility(View.VISIBLE);
            tvChangeChengbanren.setVisibility(View.VISIBLE);
            tvChangeJuanyan.setVisibility(View.VISIBLE);
            tvChangeAnyou.setVisibility(View.VISIBLE);
            url_head = intent.getStringExtra("url_head").toString().trim();
            pic_url = intent.getStringExtra("pic_url").toString().trim();
            pdf_url = intent.getStringExtra("pdf_url").toString().trim();
            total = intent.getStringExtra("total").toString().trim();
            number = intent.getStringExtra("number").toString().trim();
            detailsid = intent.getStringExtra("id").toString().trim();
            textRegisterNumber.setText(intent.getStringExtra("register_number").toString().trim());
            textLicense.setText(intent.getStringExtra("license").toString().trim());
            licenceNum = intent.getStringExtra("license").toString().trim();
            textCaseReason.setText(intent.getStringExtra("case_reason").toString().trim());
            // In update mode the signature comes from the "signPath" extra. Glide accepts both a
            // local path and a URL there.
            Glide.with(getApplicationContext()).load(intent.getStringExtra("signPath").toString().trim()).into(ivMessageAllSign);
            register_number = number;
            // This value from the extra is immediately replaced below, by the stored KouDanHao row
            // or by a fresh random CRC.
            koudanhao = intent.getStringExtra("register_number").toString().trim();
            numbers = kouDanHaoDao.queryBuilder().list();
            if (numbers.size() > 0) {
                bianma = numbers.get(0).getBianhao();
                koudanhao = "" + numbers.get(0).getKoudanhao();
            } else {
                koudanhao = "" + CRC32Util.mkCrc(UUID.randomUUID().toString());
            }
            caseAnYou = intent.getStringExtra("case_reason").toString().trim();
            corporation = intent.getStringExtra("corporation").toString().trim();
            custName = intent.getStringExtra("customer").toString().trim();
            handle = intent.getStringExtra("handle").toString().trim();
            // Rebuilds the display rows from the local OrderMerch table, not from the intent. Row
            // total is amount times count, e.g. amount "20" and number "3" give 20.0 * 3.0 =
            // "60.0".
            merchList = orderMerchDao.queryBuilder().list();
            MerchList.clear();
            for (int i = 0; i < merchList.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", merchList.get(i).getCig_name());
                map.put("crade", merchList.get(i).getCig_name());
                map.put("type", merchList.get(i).getType());
                map.put("number", merchList.get(i).getNumber());
                map.put("total", "" + Double.parseDouble(merchList.get(i).getAmount()) * Float.parseFloat(merchList.get(i).getNumber()));
                map.put("bar", merchList.get(i).getBar());
                map.put("cigarette_id", merchList.get(i).getCig_id());
                map.put("wholesale_price", merchList.get(i).getAmount());
                MerchList.add(map);
            }
            // Merges rows that share both name and type into the lower index and removes the
            // higher one. The inner loop walks downward, so a removal only shifts entries it has
            // already visited. Example: [A/1 x2, B/1 x1, A/1 x3] becomes [A/1 x5, B/1 x1], with
            // their totals summed.
            for (int i = MerchList.size() - 1; i >= 0; i--)
                for (int j = MerchList.size() - 1; j > i; j--)
                    if (MerchList.get(i).get("name").equals(MerchList.get(j).get("name")) && MerchList.get(i).get("type").equals(MerchList.get(j).get("type"))) {
                        float b = Float.parseFloat(MerchList.get(i).get("number")) + Float.parseFloat(MerchList.get(j).get("number"));
                        MerchList.get(i).put("number", "" + b);
                        MerchList.get(i).put("total", "" + (Double.parseDouble(MerchList.get(i).get("total")) + Double.parseDouble(MerchList.get(j).get("total"))));
                        MerchList.remove(j);
                    }


            // Serialised before the totals row is appended. replaceAll with the regex \\ deletes
            // every backslash in the JSON text.
            smokesdetails = ConvertJson.list2json(MerchList).replaceAll("\\\\", "");
            // Built from the unmerged merchList, so duplicates stay separate entries in
            // smokesdata.
            MerchList2.clear();
            for (int i = 0; i < merchList.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("crade", merchList.get(i).getCig_name());
                map.put("number", merchList.get(i).getNumber());
                MerchList2.add(map);
            }
            MLog.i("信息", "--json--" + ConvertJson.list2json(MerchList2));
            smokesdata = ConvertJson.list2json(MerchList2).replaceAll("\\\\", "");

            // Counts are parsed as float and totals as double. Any non-numeric number or total
            // value throws here and stops onCreate.
            buyNum = 0.f;
            money = 0.00;
            for (int i = 0; i < MerchList.size(); i++) {
                buyNum = buyNum + Float.parseFloat(MerchList.get(i).get("number").toString().trim());
                money = money + Double.parseDouble(MerchList.get(i).get("total").toString().trim());

            }

            // MerchList4 is copied before the totals row is added, so in update mode the PDF
            // receives only the real goods rows.
            MerchList4.clear();
            MerchList4.addAll(MerchList);
            // Synthetic summary row: wholesale_price carries the formatted grand total and number
            // carries the summed count. It has no "name" key.
            HashMap<String, String> map = new HashMap<>();
            map.put("crade", "");
            map.put("bar", "");
            map.put("crade", "");
            map.put("cigarette_id", "");
            map.put("wholesale_price", "" + df.format(money));
            map.put("number", "" + buyNum);
            map.put("type", "");
            MerchList.add(map);
            // The totals row was just appended, so the list is never empty at this point.
            if (MerchList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            normalRecyclerViewAdapter.notifyDataSetChanged();
            // Handlers are stored as "user:number" pairs separated by commas, e.g. "a:1,b:2"
            // yields two maps. A segment without a colon is left out of the JSON but is still
            // shown in the text views.
            String caseHandle = sharedPreferences.getString("handle", "");
            String[] handles = caseHandle.split(",");
            handleList.clear();
            for (int i = 0; i < handles.length; i++) {
                HashMap<String, String> handleMap = new HashMap<>();
                String[] names = handles[i].split(":");
                MLog.i("信息", handles[i] + "--json--" + names[0]);
                if (names.length > 1) {
                    handleMap.put("handle_user", names[0]);
                    handleMap.put("handle_number", names[1]);
                    handleList.add(handleMap);
                }

            }
            MLog.i("信息", "--json--" + ConvertJson.list2json(handleList));
            case_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
            // An empty preference splits into [""], so textViewShi1 is set to an empty string. The
            // second view appears only when at least two segments exist.
            textViewShi2.setVisibility(View.GONE);
            if (handles.length > 0) {
                textViewShi1.setText(handles[0]);
            }
            if (handles.length > 1) {
                textViewShi2.setVisibility(View.VISIBLE);
                textViewShi2.setText(handles[1]);
            } else {
                textViewShi2.setVisibility(View.GONE);
            }

        } else {
            // Print mode: the button prints directly and the change links are hidden.
            button_EditActivity_Pdf.setText("打印");
            tvChangeAnyou.setVisibility(View.GONE);
            tvChangeAnjian.setVisibility(View.GONE);
            tvChangeChengbanren.setVisibility(View.GONE);
            tvChangeJuanyan.setVisibility(View.GONE);
            url_head = intent.getStringExtra("url_head").toString().trim();
            pic_url = intent.getStringExtra("pic_url").toString().trim();
            pdf_url = intent.getStringExtra("pdf_url").toString().trim();
            total = intent.getStringExtra("total").toString().trim();
            number = intent.getStringExtra("number").toString().trim();
            detailsid = intent.getStringExtra("id").toString().trim();
            textRegisterNumber.setText(intent.getStringExtra("register_number").toString().trim());
            textLicense.setText(intent.getStringExtra("license").toString().trim());
            licenceNum = intent.getStringExtra("license").toString().trim();
            textCaseReason.setText(intent.getStringExtra("case_reason").toString().trim());
            // The signature is shown from the server URL. MyThread also fetches the same file to
            // local storage, because executeUpload later needs a local path.
            Glide.with(getApplicationContext()).load(url_head + pic_url).into(ivMessageAllSign);
            MLog.i("url_head", licenceNum);
            MyThread mThread = new MyThread();
            mThread.start();
            MLog.i("url_head", licenceNum);
            register_number = number;
            koudanhao = intent.getStringExtra("register_number").toString().trim();
            caseAnYou = intent.getStringExtra("case_reason").toString().trim();
            // Print mode reads the party name from the "party" extra; update mode uses
            // "corporation".
            corporation = intent.getStringExtra("party").toString().trim();
            custName = intent.getStringExtra("customer").toString().trim();
            handle = intent.getStringExtra("handle").toString().trim();
            // Handlers here come from the "handle" extra, not from preferences. case_handle is
            // therefore left empty in this mode.
            String caseHandle = handle;
            String[] handles = caseHandle.split(",");
            textViewShi2.setVisibility(View.GONE);
            if (handles.length > 0) {
                textViewShi1.setText(handles[0]);
            }
            if (handles.length > 1) {
                textViewShi2.setVisibility(View.VISIBLE);
                textViewShi2.setText(handles[1]);
            } else {
                textViewShi2.setVisibility(View.GONE);
            }
            // Loads the goods rows from the server. Until it succeeds, MerchList, MerchList4 and
            // MerchList7 stay empty.
            selectdoubtexpressTask();

        }
        if ("wodeshuju".equals(flag)) {
            button_EditActivity_Pdf.setVisibility(View.GONE);
        }
        button_EditActivity_Pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is generated until the print app package is installed. Otherwise the
                // user is offered a download of it.
                if (checkBrowser("epson.print")) {
                    // Already submitted in this session: remove the previous PDF and rebuild it
                    // without calling the server again.
                    if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                        EncryptDemo.delFile(filePath + "" + licenceNum + "yqb.pdf");
                        savePdf();
                    } else {
                        if ("update".equals(flag)) {
                            // Empty argument means add_zm_case. Its success handler stores
                            // dayinFlag and then calls savePdf.
                            zdUserlistTask("");
                        } else {
                            EncryptDemo.delFile(filePath + "" + licenceNum + "yqb.pdf");
                            // Print mode swaps in the server rows without the totals row. If the
                            // detail request has not finished yet, the PDF gets an empty list.
                            MerchList4.clear();
                            MerchList4.addAll(MerchList7);
                            savePdf();
                        }
                    }
                } else {
                    // DetermineListener starts the package download. throwListener only closes the
                    // dialog and the loading view.
                    DialogUtil.promptDialog(XianChangDanJuDetailActivity.this, "友情提示", "打印程序不存在,是否下载", DetermineListener, throwListener);

                }
            }
        });

    }


    /**
     * Runs on a plain thread, but downLoadApk1 builds a ProgressDialog, so the download is posted
     * to the UI thread. Message 0 is queued after that runnable and logs the elapsed time.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            startTimeMillis = System.currentTimeMillis();// 开始时间
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downLoadApk1(url_head + pic_url);
                    }
                });
            } catch (Exception e) {
                MLog.i("filePath", e.toString());
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Saves the target path as "signPath" and the file name as "yqbName1" before downloading.
     * savePdf later reads both: the name for PdfUtils and the path for executeUpload.
     */
    private void downLoadApk1(String filenurl) {

        MLog.i("url_head", url_head + pic_url + filePath + "--" + yqbName + ".png");
        editor.putString("signPath", filePath + yqbName + ".png");
        editor.putString("yqbName1", yqbName);
        editor.commit();

        // The dialog cannot be cancelled, so the user waits until success or failure dismisses it.
        mProgressBar1 = new ProgressDialog(this);
        mProgressBar1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar1.setTitle("正在下载");
        mProgressBar1.setMessage("请稍后...");
        mProgressBar1.setProgress(0);// 设置初始进度

        mProgressBar1.setMax(100);
        mProgressBar1.show();
        mProgressBar1.setCancelable(false);
        // The file is written into filePath under yqbName plus ".png", the same location stored in
        // "signPath" above.
        DownloadUtil.get().download(filenurl, filePath, yqbName + ".png", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // 下载完成
                if (mProgressBar1 != null && mProgressBar1.isShowing()) {
                    mProgressBar1.dismiss();
                }
            }

            @Override
            public void onDownloading(int progress) {
                //下载进度
                mProgressBar1.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar1 != null && mProgressBar1.isShowing()) {
                    mProgressBar1.dismiss();
                }
                Toast.makeText(XianChangDanJuDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Five views are bound here but only three cases act. Taps on tv_change_anjian and
     * tv_change_juanyan reach the default branch and do nothing.
     */
    @OnClick({R.id.tv_change_anjian, R.id.tv_change_chengbanren, R.id.tv_change_hand_write, R.id.tv_change_anyou, R.id.tv_change_juanyan})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_chengbanren: {
                // The current PDF is deleted before the handlers change, so the next print builds
                // a new one. The result returns under request code 111.
                EncryptDemo.delFile(filePath + "" + licenceNum + "yqb.pdf");
                Intent intent = new Intent(this, FuXuanChenBanActivity.class);
                intent.putExtra("flag", "xianxingdengji");
                startActivityForResult(intent, 111);
                break;
            }
            case R.id.tv_change_hand_write: {
                Intent intent = new Intent(this, QianMingActivity.class);
                // The signature screen is keyed by koudanhao, or by the licence number when
                // koudanhao is empty. The result returns under code 333.
                if (!"".equals(koudanhao)) {
                    intent.putExtra("register_number", koudanhao);
                } else {
                    intent.putExtra("register_number", licenceNum);
                }
                intent.putExtra("flag", "xianxingdengji");
                startActivityForResult(intent, 333);
                break;
            }
            case R.id.tv_change_anyou: {
                Intent intent = new Intent(this, AnYouActivity.class);
                intent.putExtra("flag", "xianxingdengji");
                // Passes the current reason text for editing. The new value comes back through the
                // "case_reason" preference under code 555.
                intent.putExtra("content", textCaseReason.getText().toString().trim());
                startActivityForResult(intent, 555);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns early, so cancelled child screens leave the
        // state untouched.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 111:
                // Same "user:number" parsing as in onCreate. Only the texts are refreshed here;
                // visibility keeps what onCreate set.
                String caseHandle1 = sharedPreferences.getString("handle", "");
                String[] handles1 = caseHandle1.split(",");
                handleList.clear();
                for (int i = 0; i < handles1.length; i++) {
                    HashMap<String, String> handleMap1 = new HashMap<>();
                    String[] names1 = handles1[i].split(":");
                    MLog.i("信息", handles1[i] + "--json--" + names1[0]);
                    if (names1.length > 1) {
                        handleMap1.put("handle_user", names1[0]);
                        handleMap1.put("handle_number", names1[1]);
                        handleList.add(handleMap1);
                    }
                }
                MLog.i("信息", "--json--" + ConvertJson.list2json(handleList));
                case_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
                if (handles1.length > 0) {
                    textViewShi1.setText(handles1[0]);
                }
                if (handles1.length > 1) {
                    textViewShi2.setText(handles1[1]);
                }

                // Once the record has been added (dayinFlag set), each edit is pushed straight to
                // update_zm_case. That call's success handler also rebuilds the PDF.
                if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                    zdUserlistTask("update_zm_case");
                }
                break;
            case 555:
                // The new reason is read from preferences. Later zdUserlistTask calls also send
                // the preference value, not the text view.
                textCaseReason.setText(sharedPreferences.getString("case_reason", ""));
                if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                    zdUserlistTask("update_zm_case");
                }
                break;
            // Codes 222 and 444 share one refresh path: reload licence and register number from
            // preferences, then rebuild rows from the local OrderMerch table.
            case 222:
            case 444:
                textRegisterNumber.setText(sharedPreferences.getString("register_number", ""));
                textLicense.setText(sharedPreferences.getString("license", ""));
                merchList = orderMerchDao.queryBuilder().list();
                MerchList.clear();
                for (int i = 0; i < merchList.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", merchList.get(i).getCig_name());
                    map.put("crade", merchList.get(i).getCig_name());
                    // Type codes "1", "2" and "3" each get a display label. Any other code leaves
                    // typeName unset.
                    if ("1".equals(merchList.get(i).getType())) {
                        map.put("typeName", "真烟");
                    }
                    if ("2".equals(merchList.get(i).getType())) {
                        map.put("typeName", "假烟");
                    }
                    if ("3".equals(merchList.get(i).getType())) {
                        map.put("typeName", "走私烟");
                    }
                    map.put("type", merchList.get(i).getType());
                    map.put("number", merchList.get(i).getNumber());
                    map.put("total", "" + Double.parseDouble(merchList.get(i).getAmount()) * Float.parseFloat(merchList.get(i).getNumber()));
                    map.put("bar", merchList.get(i).getBar());
                    map.put("cigarette_id", merchList.get(i).getCig_id());
                    map.put("wholesale_price", merchList.get(i).getAmount());
                    MerchList.add(map);
                }
                // Same name-and-type merge as in onCreate. It runs before smokesdetails and the
                // totals are computed.
                for (int i = MerchList.size() - 1; i >= 0; i--)
                    for (int j = MerchList.size() - 1; j > i; j--)
                        if (MerchList.get(i).get("name").equals(MerchList.get(j).get("name")) && MerchList.get(i).get("type").equals(MerchList.get(j).get("type"))) {
                            float b = Float.parseFloat(MerchList.get(i).get("number")) + Float.parseFloat(MerchList.get(j).get("number"));
                            MerchList.get(i).put("number", "" + b);
                            MerchList.get(i).put("total", "" + (Double.parseDouble(MerchList.get(i).get("total")) + Double.parseDouble(MerchList.get(j).get("total"))));
                            MerchList.remove(j);
                        }
                smokesdetails = ConvertJson.list2json(MerchList).replaceAll("\\\\", "");
                MerchList2.clear();
                for (int i = 0; i < merchList.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("crade", merchList.get(i).getCig_name());
                    map.put("number", merchList.get(i).getNumber());
                    MerchList2.add(map);
                }
                normalRecyclerViewAdapter.notifyDataSetChanged();
                MLog.i("信息", "--json--" + ConvertJson.list2json(MerchList2));
                smokesdata = ConvertJson.list2json(MerchList2).replaceAll("\\\\", "");

                buyNum = 0.f;
                money = 0.00;
                for (int i = 0; i < MerchList.size(); i++) {
                    buyNum = buyNum + Float.parseFloat(MerchList.get(i).get("number").toString().trim());
                    money = money + Double.parseDouble(MerchList.get(i).get("total").toString().trim());
                }
                // As in onCreate, MerchList4 is taken before the totals row, so the PDF does not
                // get the summary line.
                MerchList4.clear();
                MerchList4.addAll(MerchList);
                HashMap<String, String> map = new HashMap<>();
                map.put("crade", "");
                map.put("bar", "");
                map.put("crade", "");
                map.put("cigarette_id", "");
                map.put("wholesale_price", "" + df.format(money));
                map.put("number", "" + buyNum);
                map.put("type", "");
                MerchList.add(map);
                if (MerchList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                MLog.i("信息", "--json--" + MerchList.toString());
                normalRecyclerViewAdapter.notifyDataSetChanged();

                if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                    zdUserlistTask("update_zm_case");
                }
                break;

            case 333:
                // Reloads the signature from the path that the signature screen left in
                // preferences.
                MLog.i("signPath", sharedPreferences.getString("signPath", ""));
                Glide.with(getApplicationContext()).load(sharedPreferences.getString("signPath", "")).into(ivMessageAllSign);
                "dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""));
                break;
        }
    }

    /**
     * Returns an empty string for null or the literal text "null", and for an empty string
     * literal. Any other input comes back unchanged.
     */
    private String name(String text) {

        if (text == null || "null".equals(text) || "null" == text || "" == text) {

            return "";
        }

        return text;
    }

    /**
     * Created as a field during activity construction, so it is bound to the main looper. Worker
     * threads use it to show toasts on the UI thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:

                    long endTimeMillis = System.currentTimeMillis();
                    // Elapsed milliseconds since MyThread started. The seconds line uses integer
                    // division, so 2500 ms logs as 2.
                    MLog.i("filePath", "" + (endTimeMillis - startTimeMillis) + "毫秒.");

                    MLog.i("filePath", "" + (endTimeMillis - startTimeMillis) / 1000 + "秒.");

                    break;

                case 1:

                    // what 1 comes from executeUpload after a successful upload; what 2 comes from
                    // savePdf when PDF creation returns false.
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式成功", Toast.LENGTH_SHORT).show();
                    break;

                case 2:

                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式失败", Toast.LENGTH_SHORT).show();
                    break;

                default:

                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Written by MyThread and read by the handler's case 0.
     */
    private long startTimeMillis;

    private void savePdf() {
        // The licence number is taken from the text view at save time, so edits made through child
        // screens are included.
        licenceNum = "" + textLicense.getText().toString();
        koudanhao = "" + textLicense.getText().toString();
        caseAnYou = textCaseReason.getText().toString();
        MLog.i("handle", licenceNum + "--" + bianma + "--" + koudanhao + "--" + caseAnYou + "--" + corporation + "--" + custName + "----" + MerchList4.toString() + "--" + handle);
        // Spinner dialog shown while the worker thread builds the PDF. It is dismissed on both the
        // success and the exception path.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在生成PDF");
        dialog.show();

        new Thread() {

            @Override
            public void run() {
                try {
                    // Each save uses a fresh yqbName, so the PDF gets a new name. EpsonIp reads
                    // that same field to find the file.
                    yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
                    // The signature image is found by the stored name "yqbName1" from
                    // downLoadApk1, not by the current yqbName. The rows come from MerchList4,
                    // whatever stage last filled it.
                    boolean b = PdfUtils.transformationToPDF("", "", register_number, "" + bianma, caseAnYou, corporation, sharedPreferences.getString("yqbName1", ""), yqbName, MerchList4, handle);
                    if (b) {
                        System.out.println("========" + PdfUtils.getFile());
                        // Upload starts only after the PDF exists. Upload success is what leads to
                        // EpsonIp.
                        executeUpload(sharedPreferences.getString("signPath", ""), PdfUtils.getFile());
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    MLog.i("dayin", e.toString());
                }
            }
        }.start();
    }

    /**
     * Sends the generated PDF to a fixed preview activity inside the print app package.
     */
    public void EpsonIp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(epsonPrintApkPackageName);
        intent.setClassName(epsonPrintApkPackageName, "epson.print.ActivityDocsPrintPreview");
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(XianChangDanJuDetailActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath + "" + yqbName + ".pdf"));
            MLog.i("dayin", "1--" + imageUri.toString());
        } else {
            imageUri = Uri.fromFile(new File(filePath + "" + yqbName + ".pdf"));
            MLog.i("dayin", "2--" + imageUri.toString());
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        intent.setType("application/pdf");
        // The intent is started from the base context rather than the activity. A non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        getBaseContext().startActivity(intent);
        AppConfig.getInstance();
        // Sets a global print marker and posts EventModel(1) on EventBus before finishing, so
        // other listening screens can react.
        AppConfig.dayin = "true";
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    private void selectdoubtexpressTask() {
        String jsonString, appTime;
        // Request signing, shared with zdUserlistTask: app_data carries the JSON, check_app_time
        // is Unix seconds, and checksum is SHA-1 of app secret + MD5(JSON) + time.
        appTime = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<>();
        map.put("id", detailsid + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        jsonString = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String url = AppConfig.getSceneUrl() + "select_zm_case_details";
        MLog.i("1111", url + "--" + jsonString.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", jsonString.toString());
        stringRequest.add("check_app_time", appTime);
        AppConfig.getInstance();
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(jsonString.toString()) + appTime));
        AppConfig.getInstance();
        stringRequest.add("AppKey", AppConfig.AppKey);
        // A custom TLS context is used when available. Otherwise the default socket factory
        // applies.
        SSLContext tlsV12 = SSLContextUtil.getSSLContext();
        if (tlsV12 != null) {
            stringRequest.setSSLSocketFactory(tlsV12.getSocketFactory());
        }
        // Tagged with this activity so cancelBySign in onDestroy or onBackPressed drops the
        // request.
        stringRequest.setCancelSign(this);
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonInfo = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonInfo.toString());
                    String code = jsonInfo.get("code").toString();
                    String message = jsonInfo.get("message").toString();
                    if ("200".equals(code)) {
                        // Code 200 replaces the whole local OrderMerch table with this record's
                        // rows. Later 222/444 refreshes and update-mode edits then read the same
                        // rows.
                        orderMerchDao.deleteAll();
                        JSONObject data = jsonInfo.getJSONObject("data");
                        JSONArray content = data.getJSONArray("content");
                        JSONObject main = data.getJSONObject("main");
                        // The server's "code" and "register_number" replace the values taken from
                        // the intent.
                        koudanhao = main.get("code").toString().trim();
                        register_number = main.get("register_number").toString().trim();
                        MerchList.clear();
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject item = content.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", item.get("crade").toString().trim());
                            map.put("bar", item.get("bar").toString().trim());
                            map.put("crade", item.get("crade").toString().trim());
                            map.put("cigarette_id", item.get("cigarette_id").toString().trim());
                            map.put("wholesale_price", item.get("wholesale_price").toString().trim());
                            map.put("number", item.get("number").toString().trim());
                            map.put("type", item.get("type").toString().trim());
                            map.put("total", item.get("total").toString().trim());
                            orderMerchDao.insert(new OrderMerch(doubt_id, item.get("bar").toString().trim(), item.get("type").toString().trim(), item.get("cigarette_id").toString().trim(), item.get("crade").toString().trim(), item.get("number").toString().trim(), item.get("wholesale_price").toString().trim()));
                            MerchList.add(map);
                        }
                        // Server rows saved before the totals row. The print button later uses
                        // this copy for the PDF.
                        MerchList7.clear();
                        MerchList7.addAll(MerchList);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("crade", "");
                        map.put("bar", "");
                        map.put("crade", "");
                        map.put("cigarette_id", "");
                        // The totals row uses the "total" and "number" extras instead of summing
                        // the rows. A non-numeric total throws, and the user sees the JSON error
                        // toast.
                        map.put("wholesale_price", "" + df.format(Double.parseDouble(total)));
                        map.put("number", number);
                        map.put("type", "");
                        MerchList.add(map);
                        if (MerchList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                        // Unlike update mode, this copy includes the totals row.
                        MerchList4.clear();
                        MerchList4.addAll(MerchList);
                        normalRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        Util.showToast(XianChangDanJuDetailActivity.this, message);
                        // Code 306 clears the stored login and sends the user to the login screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent0 = new Intent(XianChangDanJuDetailActivity.this, LoginActivity.class);
                            startActivity(intent0);
                            finish();
                        }
                    }
                    // The loading view is cancelled on every path. onFinish cancels it again,
                    // which covers failures that skip both branches.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(XianChangDanJuDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // exceptionMsg turns the NoHttp error into a toast. The tag "updateTask" only
                // shows up in the log for unknown errors.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });


    }

    /**
     * Each known NoHttp error class, and java.net ProtocolException, gets its own message.
     * Anything else is logged together with ext and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String ext) {

        if (exception instanceof NetworkError) {

            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {

            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {

            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {

            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {

            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {

            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + ext);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * True when the package manager knows the package. GET_UNINSTALLED_PACKAGES also matches
     * packages removed but with data kept. A missing package throws NameNotFoundException, which
     * maps to false.
     */
    public boolean checkBrowser(String packagename) {
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Confirm button of the "print app missing" dialog: starts the package download.
     */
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
            dialogLoading.cancel();
        }
    };

    /**
     * Same progress-dialog pattern as downLoadApk1, but it saves into the app root folder under
     * fileName and installs the file on success.
     */
    private void downLoadApk(String filenurl) {

        mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);// 设置初始进度

        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        DownloadUtil.get().download(filenurl, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // 下载完成
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                installApk(file);
            }

            @Override
            public void onDownloading(int progress) {
                //下载进度
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                Toast.makeText(XianChangDanJuDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fixed file name for the downloaded package. Each download overwrites it in the app root
     * folder.
     */
    final String fileName = "NanyangSM.apk";

    /**
     * From Android 7 the package is exposed through the FileProvider with read permission granted.
     * setFlags replaces the flags, so only that branch grants read access and only the older
     * branch sets NEW_TASK.
     */
    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow only finishes. Unlike onBackPressed, it leaves the local OrderMerch
            // rows in place.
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
        // Cancels pending requests so their callbacks do not touch a destroyed activity.
        requestQueue.cancelBySign(this);
        finish();
    }

    /**
     * Clears the local OrderMerch rows so the next screen starts empty. onKeyDown consumes
     * KEYCODE_BACK, so the hardware back key does not reach this method.
     */
    @Override
    public void onBackPressed() {
        orderMerchDao.deleteAll();
        requestQueue.cancelBySign(this);
        finish();
    }

    /**
     * An empty zm_case posts add_zm_case; "update_zm_case" posts the update and adds the stored
     * register number as "id". Most fields come from preferences rather than the views.
     * zm_userList must hold at least one row.
     */
    private void zdUserlistTask(String zm_case) {
        String appTime = "" + System.currentTimeMillis() / 1000;
        String strData;
        Map<String, String> map = new HashMap<>();
        map.put("seized_date", DateUtils.dayTime());
        map.put("seized_place", sharedPreferences.getString("addr", ""));
        map.put("case_reason", sharedPreferences.getString("case_reason", ""));
        map.put("party", sharedPreferences.getString("corporation", ""));
        map.put("customer", sharedPreferences.getString("customer", ""));
        map.put("license", sharedPreferences.getString("license", ""));
        map.put("code", koudanhao);
        map.put("phone", sharedPreferences.getString("phone", ""));
        // Goods and handlers are sent as the JSON strings built in onCreate or onActivityResult.
        // If neither built them, empty strings are sent.
        map.put("smokesdata", smokesdata);
        map.put("smokesdetails", smokesdetails);
        map.put("case_handle", case_handle);
        if ("update_zm_case".equals(zm_case)) {
            map.put("id", sharedPreferences.getString("register_number", ""));
        }
        map.put("zm_tel", zm_userList.get(0).getTel());
        map.put("source_provinceid", sharedPreferences.getString("source_provinceid", ""));
        map.put("source_cityid", sharedPreferences.getString("source_cityid", ""));
        map.put("source_areaid", sharedPreferences.getString("source_areaid", ""));
        map.put("source_province", sharedPreferences.getString("source_province", ""));
        map.put("source_city", sharedPreferences.getString("source_city", ""));
        map.put("source_area", sharedPreferences.getString("source_area", ""));
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        strData = ConvertJson.simpleMapToJsonStr(map);
        String url;
        if ("update_zm_case".equals(zm_case)) {
            AppConfig.getInstance();
            url = AppConfig.getSceneUrl() + "update_zm_case";
        } else {
            AppConfig.getInstance();
            url = AppConfig.getSceneUrl() + "add_zm_case";
        }
        MLog.i("1111", strData.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", strData.toString());
        stringRequest.add("check_app_time", appTime);
        AppConfig.getInstance();
        // Same checksum scheme as selectdoubtexpressTask, computed over this payload.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(strData.toString()) + appTime));
        AppConfig.getInstance();
        stringRequest.add("AppKey", AppConfig.AppKey);
        SSLContext tlsV12 = SSLContextUtil.getSSLContext();
        if (tlsV12 != null) {
            stringRequest.setSSLSocketFactory(tlsV12.getSocketFactory());
        }
        stringRequest.setCancelSign(this);
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonInfo = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonInfo.toString());
                    String code = jsonInfo.get("code").toString();
                    // Both add and update success end in savePdf, so every successful submission
                    // also regenerates and uploads the PDF.
                    if ("200".equals(code)) {
                        button_EditActivity_Pdf.setText("打印");
                        if ("update_zm_case".equals(zm_case)) {
                            Util.showToast(XianChangDanJuDetailActivity.this, jsonInfo.get("message").toString());
                        } else {
                            // After an add, the server's register number replaces both local
                            // values and is stored. dayinFlag is set so later presses and edits
                            // skip add_zm_case.
                            koudanhao = jsonInfo.get("register_number").toString();
                            register_number = jsonInfo.get("register_number").toString();
                            editor.putString("case_id", jsonInfo.get("case_id").toString());
                            editor.putString("register_number", jsonInfo.get("register_number").toString());
                            editor.putString("dayinFlag", "dayinFlag");
                            editor.commit();
                            Util.showToast(XianChangDanJuDetailActivity.this, jsonInfo.get("remark").toString());
                        }
                        savePdf();
                    } else {
                        if ("update_zm_case".equals(zm_case)) {
                            Util.showToast(XianChangDanJuDetailActivity.this, jsonInfo.get("message").toString());
                        } else {
                            // Add failures prefer the "remark" text when present and fall back to
                            // "message".
                            if (jsonInfo.has("remark")) {
                                Util.showToast(XianChangDanJuDetailActivity.this, jsonInfo.get("remark").toString());
                            } else {
                                Util.showToast(XianChangDanJuDetailActivity.this, jsonInfo.get("message").toString());
                            }
                        }

                        // Code 306 means the session is no longer accepted: stored login rows are
                        // cleared and the login screen opens.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent0 = new Intent(XianChangDanJuDetailActivity.this, LoginActivity.class);
                            startActivity(intent0);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // The raw response is shown with the error, so a non-JSON reply is visible to
                    // the user.
                    Toast.makeText(XianChangDanJuDetailActivity.this, "JSON解析错误" + response.get().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            // Left empty, so the loading view relies on the cancel calls in onSucceed and
            // onFailed.
            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Multipart POST carrying the register number, the signature image and the PDF. It is called
     * from savePdf's worker thread, with both paths pointing to local files.
     */
    private void executeUpload(String signPath, String pdfPath) {
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getSceneUrl() + "upload_file_scene", RequestMethod.POST);
        MLog.i("filePath", signPath);
        FileBinary fileBinary = new FileBinary(new File(signPath));
        // Upload progress is tracked only for the signature part, and the listener only logs.
        fileBinary.setUploadListener(0, mOnUploadListener);
        request.add("register_number", register_number);
        request.add("picfile", fileBinary);
        request.add("pdffile", new FileBinary(new File(pdfPath)));
        request.setCancelSign(this);

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MLog.i("fileUploadingTask", "---onStart---");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonInfo = new JSONObject(response.get());
                    String code = jsonInfo.get("code").toString();
                    MLog.i("photoFile", jsonInfo.toString());
                    String message = jsonInfo.get("message").toString();
                    // Success posts the toast message to the handler and then opens the print app.
                    // EpsonIp finishes this screen.
                    if ("200".equals(code)) {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        MLog.i("dayin", "保存PDF格式成功");
                        EpsonIp();
                    } else {
                        Util.showToast(XianChangDanJuDetailActivity.this, message);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failure shows the exception message in an alert. Its button does nothing
                // beyond closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(XianChangDanJuDetailActivity.this);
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

    /**
     * Logs upload lifecycle events by string resource. onProgress is left empty.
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
     * Returning true consumes these keys, so the default handling never runs. For KEYCODE_BACK
     * this means the default back action and onBackPressed are skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁用返回键
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_CALL:
                return true;
            case KeyEvent.KEYCODE_SYM:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            // Raw key code 17 is consumed in the same way as the named keys above.
            case 17:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
