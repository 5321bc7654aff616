/*
 * Edits the list of seized cigarette items held in the local greenDAO OrderMerch table for one
 * merchant. It shows running totals and fills the merchant header from saved preferences, the
 * customer picker or a scanned licence code, then either submits the items to the case-update
 * endpoint or hands off to the map activity. onCreate wires the views, reads the intent extras and
 * starts the squad-list request. onResume rebuilds the display rows (MerchList) and the upload
 * rows (wuliuaddLists1111) from the table and recomputes totals. Tapping a row opens popRight,
 * whose confirm path queding either deletes the row or calls addMerchOrder. MerchList, merchList
 * and wuliuaddLists1111 must stay index-aligned because all three are addressed by the same
 * rightPos.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.obvovel.record.addsite.AddSitePresenter;
import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSiteDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHao;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHaoDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYjDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.WriteToSD;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MapWuLiuAddress2Activity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.EventMsg;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.ProtocolException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改捲煙
 * */
public class Edit2Activity extends AppCompatActivity implements View.OnClickListener {
    private View header;
    private View footer;
    /**
     * Header buttons: btn_merch opens the item picker, btn_customer scans a licence code for
     * request 11, and btn_erweima opens the barcode scanner.
     */
    private TextView btn_merch, btn_customer, btn_erweima;
    private TextView tv_custtime, tv_name;
    private ListView listView_merchdetail;
    private PopupWindow popRight;
    /**
     * Footer labels that show the summed quantity and the summed amount×quantity of every row.
     */
    private TextView textView_number, textView_money;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private SimpleAdapter contentAdapter;
    /**
     * Display rows for the SimpleAdapter, with keys id, doubt_id, bar, cig_id, cig_name, type,
     * typeName, amount and number, all as strings. Row i describes the same record as merchList
     * entry i.
     */
    private List<HashMap<String, String>> MerchList = new ArrayList<>();
    private InputMethodManager imm;
    /**
     * Because the pattern has no integer digit, 25.5 formats as "25.50" and 0.5 as ".50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    /**
     * Sum of every row's "number"; it is reset to 0 before each recomputation so that totals never
     * accumulate across passes.
     */
    private Float buyNum = 0.00f;
    /**
     * Sum of amount × number over all rows; it is reset alongside buyNum.
     */
    private double money = 0;
    /**
     * Quantity last parsed from the popup's input field, and written back to the table by
     * addMerchOrder.
     */
    private Float num = 0.00f;
    private View view_line;

    private LinearLayout layout_right_close, layout_merch, layout_foot;
    private EditText ed_merch_num;
    private Button button_merch;
    private LinearLayout lllLinearLayout;
    private RadioGroup rg_merch;
    /**
     * Rows of the KouDanHao table; onResume takes the first one as the current counter pair.
     */
    private List<KouDanHao> numbers = new ArrayList<>();
    /**
     * Starting counters used until a KouDanHao row exists; onResume replaces them with the stored
     * row, and the save button stores them incremented by one.
     */
    private long koudanhao = 160109001, bianma = 470;
    private DaoSession daoSession;
    private OrderMerchDao orderMerchDao;
    private KouDanHaoDao kouDanHaoDao;
    /**
     * OrderMerch entities in query order, index-aligned with MerchList; deleting a row removes the
     * same index from both lists.
     */
    private List<OrderMerch> merchList = new ArrayList<>();
    /**
     * Index into MerchList of the row being edited; popRight sets it and queding or addMerchOrder
     * read it.
     */
    private int rightPos = 0;
    private View layoutRight;
    /**
     * Category code of the row being edited: "1", "2" or "3", set from the row on open and then
     * from the radio group.
     */
    private String type = "1";
    /**
     * Directory under external storage that onCreate creates if it does not exist yet.
     */
    private File filePath = new File(Environment.getExternalStorageDirectory() + "/eqb/update/");
    private String TAG = Edit2Activity.class.getSimpleName();
    private EditText tv_custname, tv_tel, tv_addr, tv_corporation, tv_zhuamaizhenghao, tv_dengjidanhao;
    private Spinner tv_suochuzhongdui;
    /**
     * Merchant header values, prefilled from the "xianxingdengji" preferences and overwritten by
     * customer-picker or scan results.
     */
    private String custName = "", corporation = "", tvAnyou = "", kyZid = "", addr = "", tel = "", licenceNum = "", nTime = "", nSuoshuzhongd = "", dengjidanhao = "", zhumaizhenghao = "";
    private HkDialogLoading dialogLoading;
    private Button button_EditActivity_Pdf;
    private String bar, cig_id, cig_name, amount;
    /**
     * Date picker for the seizure date, created anew on each tap of tv_custtime.
     */
    TimeSelector timeSelector;

    /*======下载pdf============*/
    private String filePath2 = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    private String detailId = "";
    private String isshanghu = "";
    /**
     * Case id and case reason that sendData submits; they are only filled when the
     * xianchangWlDetail extra is present.
     */
    private String case_id = "", tv_anyou = "";
    private String state = "", ky_id = "";
    private String uuid;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session token from the first stored Login row, sent inside app_data of every signed request.
     */
    private String session = "";
    private LoginDao loginDao;
    private String flag = "";
    private String phone = "";
    /**
     * AddSitePresenter field, not assigned anywhere in this class.
     */
    AddSitePresenter addSitePresenter;
    /**
     * Scanner settings built in initScannerParams; they must exist before btn_erweima starts a
     * scan.
     */
    private QrConfig qrConfig;
    /**
     * When this extra is "2" and no "id" extra was passed, the save button finishes the screen
     * instead of submitting.
     */
    private String xianchangWlDetail = "";
    private String ky_case_id = "";
    private RequestQueue requestQueue;
    /**
     * Holds "wuzheng" only when the intent carried exactly that value, and stays empty otherwise.
     */
    private String wuzhengFlag="";

    /**
     * Shows a download-failure toast for messages whose what is 1; other message codes fall
     * through to the base handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(Edit2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Setup order matters: the request queue, DAO session and login data come first, because the
     * adapter, the table query and getSszz below depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit2);
        Log.i(TAG, "示例单位");

        this.findViewById(R.id.button_EditActivity_Pdf).setOnClickListener(this);
        if (!filePath.exists()) {
            // mkdirs also creates any missing parent directories under external storage.
            filePath.mkdirs();
        }

        // Queue shared by sendData and selectdoubtexpressTask; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();// 从数据库中获取登录那边传输过来的参数
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // Only the first Login row is used; with no rows, session and phone stay empty and are
        // sent that way.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {// 如果登录里面有数据，则取值。
            session = zm_userList.get(0).getmSession();
            phone = zm_userList.get(0).getTel();
        }
        button_EditActivity_Pdf = (Button) findViewById(R.id.button_EditActivity_Pdf);
        // Clears the doubt-detail list that sendData serializes as doubt_detail.
        wuliuaddLists1.clear();

        Intent intent = getIntent();

        if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("")) {
            flag = intent.getStringExtra("flag").toString().trim();
        }
        // A null or empty "state" extra leaves state as "", so the button keeps its layout text
        // unless the "edit" branch below applies.
        if (getIntent().getStringExtra("state") != null && !getIntent().getStringExtra("state").equals("")) {
            //新增状态 或修改的状态
            state = this.getIntent().getStringExtra("state");
            Log.e(TAG, " 当前页面状态：" + state);
        }
        if (getIntent().getStringExtra("ky_case_id") != null && !getIntent().getStringExtra("ky_case_id").equals("")) {
            ky_case_id = intent.getStringExtra("ky_case_id").toString().trim();
        }
        if (getIntent().getStringExtra("ky_id") != null && !getIntent().getStringExtra("ky_id").equals("")) {
            ky_id = intent.getStringExtra("ky_id");
        }
        if (state.equals("edit")) {
            // In edit state the submit button reads "保存" (save).
            button_EditActivity_Pdf.setText("保存");// 改变按钮的文字显示
        }
        if (getIntent().getStringExtra("kyZid") != null && !getIntent().getStringExtra("kyZid").equals("")) {

            kyZid = intent.getStringExtra("kyZid").toString().trim();
        }
        if (getIntent().getStringExtra("anyou") != null && !getIntent().getStringExtra("anyou").equals("")) {

            tvAnyou = intent.getStringExtra("anyou");
        }

        // The on-site detail entry point also supplies case_id and the case reason for sendData,
        // and relabels the button to save.
        if(getIntent().getStringExtra("xianchangWlDetail")!=null&&!getIntent().getStringExtra("xianchangWlDetail").equals("")){
            xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
            case_id = getIntent().getStringExtra("case_id");
            tv_anyou = getIntent().getStringExtra("anyou");
            button_EditActivity_Pdf.setText("保存");
        }
        // TextUtils.isEmpty guards against a null extra before equals is called.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("wuzhengFlag"))&& getIntent().getStringExtra("wuzhengFlag").equals("wuzheng")){

            wuzhengFlag = getIntent().getStringExtra("wuzhengFlag");
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPreferences = getSharedPreferences("xianxingdengji",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // WriteToSD is constructed with each file name and the instance is not kept.
        new WriteToSD(this, "zhang.png");
        new WriteToSD(this, "erweima.png");
        // Registration lets destoryActivity and getMsg close this screen; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // getSupportActionBar returns null when the theme has no action bar, so this screen
        // requires a theme that provides one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("添加卷烟");

        // Header and footer are inflated without a parent and later attached to the ListView as
        // header and footer views.
        header = getLayoutInflater().inflate(R.layout.add_layout_head_juanyan, null);
        footer = getLayoutInflater().inflate(
                R.layout.add_layout_foot, null);// 底部布局
        lllLinearLayout = (LinearLayout) header.findViewById(R.id.ll1);
        layout_foot = (LinearLayout) footer.findViewById(R.id.lay_foot);
        layout_foot.setVisibility(View.VISIBLE);
        //生成唯一id
        uuid = UUID.randomUUID().toString();
        textView_number = (TextView) footer
                .findViewById(R.id.textView_number);
        textView_money = (TextView) footer
                .findViewById(R.id.textView_money);

        view_line = header.findViewById(R.id.view_line);

        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_custtime = (TextView) header.findViewById(R.id.tv_custtime);
        tv_custtime.setOnClickListener(this);
        tv_custname = (EditText) header.findViewById(R.id.tv_custname);
        tv_corporation = (EditText) header.findViewById(R.id.tv_corporation);
        tv_addr = (EditText) header.findViewById(R.id.tv_addr);
        tv_tel = (EditText) header.findViewById(R.id.tv_tel);
        tv_suochuzhongdui = (Spinner) header.findViewById(R.id.tv_suochuzhongdui);
        tv_dengjidanhao = (EditText) header.findViewById(R.id.tv_dengjidanhao);
        tv_zhuamaizhenghao = (EditText) header.findViewById(R.id.tv_zhuamaizhenghao);
        // Same singleton session as above; it is fetched again before the KouDanHao DAO is read.
        daoSession = GreenDaoManager.getInstance().getSession();
        kouDanHaoDao = daoSession.getKouDanHaoDao();

        MLog.i("merchList", merchList.toString());

        btn_merch = (TextView) header.findViewById(R.id.btn_merch);
        btn_merch.setOnClickListener(this);
        btn_customer = (TextView) header.findViewById(R.id.btn_customer);
        btn_customer.setOnClickListener(this);
        btn_erweima = (TextView) header.findViewById(R.id.btn_erweima);
        btn_erweima.setOnClickListener(this);

        listView_merchdetail = (ListView) this
                .findViewById(R.id.listView_merchdetail);
        orderMerchDao = daoSession.getOrderMerchDao();

        // Restores the last-entered merchant details so a new screen starts with the previous
        // values.
        custName = sharedPreferences.getString("customer", "");
        corporation = sharedPreferences.getString("corporation", "");
        addr = sharedPreferences.getString("addr", "");
        tel = sharedPreferences.getString("phone", "");
        licenceNum = sharedPreferences.getString("licenceNum", "");
        nTime = sharedPreferences.getString("custime", "");
        // Saved squad name, applied to the spinner only after getSszz has loaded its entries.
        nSuoshuzhongd = sharedPreferences.getString("suoshuzhongdui", "");
        dengjidanhao = sharedPreferences.getString("dengjidanhao", "");
        tv_custname.setText(custName);
        tv_corporation.setText(corporation);
        tv_tel.setText(tel);
        tv_addr.setText(addr);
        tv_zhuamaizhenghao.setText(licenceNum);
        tv_custtime.setText(nTime);
        tv_dengjidanhao.setText(dengjidanhao);

        // isshanghu is only read when an "id" extra is present.
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            isshanghu = getIntent().getStringExtra("shanghu");
        }
        //为listview添加适配器
        contentAdapter = new SimpleAdapter(Edit2Activity.this, MerchList,
                R.layout.f_merch_list, new String[]{"cig_name", "typeName",
                "amount", "number"}, new int[]{R.id.tv_merch, R.id.textview_type,
                R.id.tv_price, R.id.textview_number}) {

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                // A fresh row is inflated on every call, so each click listener captures its own
                // position. Passing that view to super.getView makes SimpleAdapter bind the data
                // into it.
                View view = LayoutInflater.from(Edit2Activity.this).inflate(
                        R.layout.f_merch_list, null);
                layout_merch = (LinearLayout) view.findViewById(R.id.layout_merch);
                layout_merch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ListView offsets header rows before calling this adapter, so position is
                        // already an index into MerchList.
                        popRight(position);
                    }
                });
                return super.getView(position, view, parent);
            }
        };
        // The current time in this format is the earliest value the date picker allows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
        nowTime = sdf.format(new Date(System.currentTimeMillis()));
        listView_merchdetail.addHeaderView(header);
        listView_merchdetail.addFooterView(footer);
        listView_merchdetail.setAdapter(contentAdapter);

        // Builds the upload rows at creation; onResume rebuilds them again from the same table.
        merchList = orderMerchDao.queryBuilder().list();
        if (merchList.size() > 0) {//设置问题栏显示
            lllLinearLayout.setVisibility(View.VISIBLE);
            wuliuaddLists1111.clear();
            if(merchList.size()>0){
                for (int i = 0; i < merchList.size(); i++) {
                    HashMap<String,String> map = new HashMap();

                    // Parsing and re-stringifying normalizes the amount: "12" becomes "12.0". A
                    // non-numeric amount throws NumberFormatException here.
                    map.put("amount",""+Double.parseDouble(merchList.get(i).getAmount()));
                    map.put("cig_name",merchList.get(i).getCig_name());
                    map.put("number",merchList.get(i).getNumber());
                    map.put("type",merchList.get(i).getType());
                    map.put("cigarette_id",merchList.get(i).getCig_id());
                    map.put("bar",merchList.get(i).getBar());
                    // wholesale_price carries the stored amount string unchanged, while "amount"
                    // above is its normalized form.
                    map.put("wholesale_price",merchList.get(i).getAmount());

                    wuliuaddLists1111.add(map);
                }
            }
        }


        // Asynchronous: the squad spinner stays empty until the response arrives.
        getSszz();// 获取所属中队列表


        // The scanner settings must be built before btn_erweima can start a scan.
        initScannerParams();
    }

    /**
     * Loads the AddSite table and the KyQkAndYj DAO from the shared session and prints the AddSite
     * rows to stdout.
     */
    private void initGreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        addSiteDao = daoSession.getAddSiteDao();
        kyQkAndYjDao = daoSession.getKyQkAndYjDao();
        addSiteList = addSiteDao.queryBuilder().list();
        System.out.println("====" + addSiteList.toString());
    }


    /**
     * Any EventModel whose type is not 0 closes this screen; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    /**
     * Closes this screen when another component posts an EventMsg with text "ky".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if (msg.getMsg().equals("ky")) {
            finish();
        }
    }

    /**
     * Request code 10 is the customer picker and 11 is the licence-code capture; onActivityResult
     * tells them apart by these codes.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_name:
                intent = new Intent(this, CustomerActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_custtime:
                // The picker runs from nowTime to the end of 2050, and the result keeps only the
                // first 10 characters, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd".
                timeSelector = new TimeSelector(Edit2Activity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        tv_custtime.setText("" + time.substring(0, 10));
                    }
                }, nowTime, "2050-12-31 00:00");
                // Date-only selection: the hour and minute wheels are locked.
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.disScrollUnit(TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);

                timeSelector.show();

                break;
            case R.id.btn_merch:
                // Started without a result; items chosen there appear here because onResume
                // re-reads the OrderMerch table.
                intent = new Intent(this, MerchMsgActivity.class);
                intent.putExtra("anyou", tvAnyou);
                this.startActivity(intent);

                break;
            case R.id.btn_customer:
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("flag", "btn_customer");
                startActivityForResult(intent, 11);
                break;
            case R.id.btn_erweima:
                // A non-empty phone field is taken as proof that a merchant was chosen; otherwise
                // the dialog offers the customer picker instead of scanning.
                if (!"".equals(tv_tel.getText().toString().trim())) {// 扫描二维码跳转到QrCodeMerchActivity
                    QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {//OnScanResultCallback扫描回调
                        @Override
                        public void onScanSuccess(String result) {
                            // An empty scan result is ignored; a non-blank one goes to
                            // QrCodeMerchActivity with the "Edit1Activity" flag.
                            if (!"".equals(result.trim())) {
                                Intent intent = new Intent(Edit2Activity.this, QrCodeMerchActivity.class);
                                intent.putExtra("info", result.trim());
                                intent.putExtra("flag", "Edit1Activity");
                                startActivity(intent);
                            }

                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Edit2Activity.this);
                    builder.setMessage("请先添加商户");
                    builder.setTitle("提示");

                    builder.setPositiveButton("添加商户", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int arg1) {
                            di.dismiss();
                            Intent intent = new Intent(Edit2Activity.this, CustomerActivity.class);
                            startActivityForResult(intent, 10);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int arg1) {
                            di.dismiss();
                        }
                    });
                    builder.create().show();

                }

                break;
            case R.id.button_EditActivity_Pdf://调用json上传接口

                // Saving needs at least one item row; otherwise a toast asks for cigarettes to be
                // added.
                if (MerchList.size() > 0) {
                    if (!TextUtils.isEmpty(xianchangWlDetail)){
                        // For the "2" detail mode without an id there is nothing to update, so the
                        // screen closes; break leaves the switch.
                        if (xianchangWlDetail.equals("2")) {
                            if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                                finish();
                                break;
                            }
                        }
                    }

                    // An "id" extra means an existing case, which is updated on the server;
                    // without one the flow continues to the map screen with the current counters.
                    if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {

                        String id = getIntent().getStringExtra("id");

                        sendData(id);

                    } else {
                        intent = new Intent(this, MapWuLiuAddress2Activity.class);
                        intent.putExtra("koudanhao", "" + koudanhao);
                        intent.putExtra("bianma", "" + bianma);
                        intent.putExtra("flag", "1");//从Edit2Activity过来的数据。
                        startActivity(intent);
                        // 更新数据库中的值
                        kouDanHaoDao.deleteAll();// 先删除
                        // deleteAll then insert keeps exactly one counter row, which onResume
                        // reads with get(0). For example, the defaults 160109001 and 470 are
                        // stored as 160109002 and 471.
                        kouDanHaoDao.insert(new KouDanHao(0L, System.currentTimeMillis() + "", koudanhao + 1, 1 + bianma));
                    }
                } else {
                    Toast.makeText(this, "请添加卷烟", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Serializes the upload rows and the doubt list, builds app_data with the case fields and
     * sends a signed GET to update_case_info. On code 200 the local item table is emptied and the
     * screen closes.
     */
    private void sendData(String id) {
        // Timestamp in whole seconds; the same string feeds the checksum and the check_app_time
        // parameter, so both must come from this one value.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        // Every backslash is removed from the serialized text before it is embedded in the outer
        // app_data JSON.
        smokesdetails = ConvertJson.list2json(wuliuaddLists1111).replaceAll("\\\\", "");

        doubdetail = ConvertJson.list2json(wuliuaddLists1).replaceAll("\\\\", "");
        Map<String, String> params = new HashMap<>();


        params.put("id", id);
        // The type and doubt flag are fixed for this screen.
        params.put("type", "3");
        params.put("is_doubt", "0");
        params.put("case_reason", tv_anyou);//案由

        params.put("case_id", case_id);
        params.put("doubt_detail", doubdetail);//隐患地址
        params.put("smokesdetails", smokesdetails);//物流卷烟详情
        params.put("imei", Utils.getDeviceId(this));//传入 deviceId
        params.put("version", Utils.getVersionNo(this));//公共部分
        params.put("session", session);//登录时获取
        String appData = ConvertJson.simpleMapToJsonStr(params);
        // Uses the scene base URL, unlike the customer search, which uses getUrl.
        String url = AppConfig.getInstance().getSceneUrl() + "update_case_info";
        MLog.i("1111", appData.toString());
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", check_app_time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + check_app_time); the server must
        // join the parts in this same order to match it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is only applied when SSLContextUtil returns a context;
        // otherwise the default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // What-code 1 tags this request on the shared queue; the callbacks here do not use it.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> result) {
                try {
                    MLog.i("photoFile", result.get().toString());
                    JSONObject jsonObject = new JSONObject(result.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Code 200 clears the whole OrderMerch table so the next screen starts empty.
                    // Code 306 is treated as an expired session: login rows are wiped and the
                    // login screen opens. Any other code is ignored.
                    if ("200".equals(code)) {
                        T.showShort(Edit2Activity.this,message);
                        orderMerchDao.deleteAll();
                        finish();

                    } else if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(Edit2Activity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The application context is used for this toast, so it can appear even while
                    // this screen is finishing.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the NoHttp error type to a toast. onFinish also cancels the loading dialog,
                // so cancel runs twice on failure.
                Exception exception = response.getException();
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
     * Checks the date, squad, registration number and licence number in that order and toasts only
     * the first missing one. tvzhongduiName is set by the spinner listener installed in getSszz.
     */
    public boolean judeSpace() {
        if (TextUtils.isEmpty(tv_custtime.getText().toString().trim())) {
            T.showShort(Edit2Activity.this, "请选择查扣日期");
            return false;
        } else if (tvzhongduiName.equals("请选择所属中队")) {
            T.showShort(Edit2Activity.this, "请选择所属中队");
            return false;
        } else if (TextUtils.isEmpty(tv_dengjidanhao.getText().toString().trim())) {
            T.showShort(Edit2Activity.this, "请输入登记单号");
            return false;
        } else if (TextUtils.isEmpty(tv_zhuamaizhenghao.getText().toString().trim())) {
            T.showShort(Edit2Activity.this, "请输入专卖证号");
            return false;
        }
        return true;
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    @Override
    public boolean deleteFile(String filePath$Name) {
        File file = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Runs on every return to the screen: it handles a one-shot reset flag, reloads the counters,
     * rebuilds the display and upload rows from the table and recomputes totals.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After "true" is seen it is cleared immediately, so the reset of rows and merchant fields
        // happens once per flag.
        if ("true".equals(AppConfig.getInstance().dayin)) {
            AppConfig.getInstance().dayin = "";
            MerchList.clear();
            contentAdapter.notifyDataSetChanged();
            tv_custname.setText("");
            tv_corporation.setText("");
            tv_tel.setText("");
            tv_addr.setText("");
        }

        numbers = kouDanHaoDao.queryBuilder().list();
        if (numbers.size() > 0) {
            // Overrides the in-memory defaults with the stored counter pair written by the save
            // button.
            koudanhao = numbers.get(0).getKoudanhao();
            bianma = numbers.get(0).getBianhao();
        }
        // Cleared before rebuilding so rows are not duplicated on repeated resumes.
        MerchList.clear();
        merchList = orderMerchDao.queryBuilder().list();
        MLog.i("merchList", merchList.toString());
        if (merchList.size() > 0) {
            lllLinearLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < merchList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", merchList.get(i).getMId().toString().trim());
            map.put("doubt_id", merchList.get(i).getDoubt_id());
            map.put("bar", merchList.get(i).getBar());
            map.put("cig_id", merchList.get(i).getCig_id());
            map.put("cig_name", merchList.get(i).getCig_name());
            // Category codes map to labels: 1 真烟 (genuine), 2 假烟 (counterfeit), 3 走私烟 (smuggled);
            // any other code leaves typeName unset.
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
            map.put("amount", merchList.get(i).getAmount());
            map.put("number", merchList.get(i).getNumber());
            MerchList.add(map);

        }

        buyNum = 0.00f;
        money = 0;
        // 求总价钱送总件数
        for (int i = 0; i < MerchList.size(); i++) {
            buyNum = buyNum
                    + Float.parseFloat(MerchList.get(i).get("number").toString()
                    .trim());
            money = money
                    + Double.parseDouble(MerchList.get(i).get("amount")) * Float.parseFloat(MerchList.get(i).get("number"));
        }
        textView_number.setText("" + buyNum);
        textView_money.setText("" + decimalFormat.format(money));
        // The upload rows are rebuilt only when the table has rows, with the same key set as in
        // onCreate.
        merchList = orderMerchDao.queryBuilder().list();
        if (merchList.size() > 0) {
            wuliuaddLists1111.clear();
            if (merchList.size() > 0) {
                for (int i = 0; i < merchList.size(); i++) {
                    HashMap<String,String> map = new HashMap();
                    map.put("amount",""+Double.parseDouble(merchList.get(i).getAmount()));
                    map.put("cig_name",merchList.get(i).getCig_name());
                    map.put("number",merchList.get(i).getNumber());
                    map.put("type",merchList.get(i).getType());
                    map.put("cigarette_id",merchList.get(i).getCig_id());
                    map.put("bar",merchList.get(i).getBar());
                    map.put("wholesale_price",merchList.get(i).getAmount());

                    wuliuaddLists1111.add(map);
                }
            }
        }
        // The table rows may have changed while another screen was in front, so the list is
        // redrawn.
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Long toast through the DialogUI library.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * 更新数据库数据
     */
    public void addMerchOrder() {
        num = Float.parseFloat(ed_merch_num.getText().toString());
        if (num > 0) {
            // The quantity is stored in float form, so an input of "3" is saved as "3.0".
            MerchList.get(rightPos).put("number", "" + num);
        } else {
            MerchList.get(rightPos).put("number", "0");
        }
        // type holds the radio-group choice, or the row's previous type when no radio button was
        // changed.
        MerchList.get(rightPos).put("type", type);

        if ("1".equals(type)) {
            MerchList.get(rightPos).put("typeName", "真烟");
        }
        if ("2".equals(type)) {
            MerchList.get(rightPos).put("typeName", "假烟");
        }
        if ("3".equals(type)) {
            MerchList.get(rightPos).put("typeName", "走私烟");
        }
        if ("0".equals(MerchList.get(rightPos).get("number").toString())) {

        }
        buyNum = 0.00f;
        money = 0;
        // 求总价钱送总件数
        for (int i = 0; i < MerchList.size(); i++) {
            buyNum = (buyNum + Float.parseFloat(MerchList.get(i).get("number")
                    .toString().trim()));
            money = money
                    + Double.parseDouble(merchList.get(i).getAmount()) * Float.parseFloat(merchList.get(i).getNumber());
        }
        textView_number.setText("" + buyNum);
        textView_money.setText("" + decimalFormat.format(money));
        contentAdapter.notifyDataSetChanged();

        // These values are read back from the display map so the update keeps the row's existing
        // bar, cigarette id, name and amount.
        bar = MerchList.get(rightPos).get("bar").toString().trim();
        cig_id = MerchList.get(rightPos).get("cig_id").toString().trim();
        cig_name = MerchList.get(rightPos).get("cig_name").toString().trim();
        amount = MerchList.get(rightPos).get("amount").toString().trim();
        // Constructor order is id, doubt_id, bar, type, cig_id, cig_name, number, amount. update
        // matches the existing record by its id.
        orderMerchDao.update(new OrderMerch(Long.parseLong(MerchList.get(rightPos).get("id").toString().trim()), MerchList.get(rightPos).get("doubt_id").toString().trim(), bar, type, cig_id, cig_name, num + "", amount));

        merchList = orderMerchDao.queryBuilder().list();
        if (merchList.size() > 0) {
            wuliuaddLists1111.clear();
            if (merchList.size() > 0) {
                for (int i = 0; i < merchList.size(); i++) {
                    HashMap<String,String> map = new HashMap();
                    map.put("amount",""+Double.parseDouble(merchList.get(i).getAmount()));
                    map.put("cig_name",merchList.get(i).getCig_name());
                    map.put("number",merchList.get(i).getNumber());
                    map.put("type",merchList.get(i).getType());
                    map.put("cigarette_id",merchList.get(i).getCig_id());
                    map.put("bar",merchList.get(i).getBar());
                    map.put("wholesale_price",merchList.get(i).getAmount());

                    wuliuaddLists1111.add(map);
                }
            }
        }

    }

    /**
     * 更新数据源方法
     */
    private void queding() {
        String numText = ed_merch_num.getText().toString();
        float number = 0;
        if (!"".equals(numText)) {
            try {
                number = Float.parseFloat(numText);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A quantity of 0 counts as deletion, so a row can never be saved with zero items through
        // this path.
        if ("".equals(numText) || number <= 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Edit2Activity.this);
            builder.setMessage("确认要删除吗？删除后无法恢复！");
            builder.setTitle("提示");

            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int arg1) {
                    di.dismiss();
                    MLog.i("zhw", "" + rightPos);
                    if (MerchList.size() > 0) {
                        // The same index is removed from all three lists so they stay aligned;
                        // merchList.remove returns the entity that is then deleted from the table.
                        MerchList.remove(rightPos);
                        orderMerchDao.delete(merchList.remove(rightPos));
                        wuliuaddLists1111.remove(rightPos);

                        // Totals are recomputed from the remaining rows; with no rows left both
                        // drop to 0, shown as "0.0" and ".00".
                        buyNum = 0.00f;
                        money = 0;
                        // 求总价钱送总件数
                        for (int i = 0; i < MerchList.size(); i++) {
                            buyNum = (buyNum + Float.parseFloat(MerchList.get(i).get("number")
                                    .toString()));
                            money = money
                                    + Double.parseDouble(merchList.get(i).getAmount()) * Float.parseFloat(merchList.get(i).getNumber());
                        }
                        textView_number.setText("" + buyNum);
                        String mone = decimalFormat.format(money);
                        textView_money.setText("" + mone);

                        contentAdapter.notifyDataSetChanged();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int arg1) {
                    di.dismiss();
                }
            });
            builder.create().show();
        } else {
            addMerchOrder();
        }
        // The popup closes right away even when the delete dialog is still pending; the deletion
        // runs later, on confirm.
        popRight.dismiss();
    }

    /**
     * 弹出修改数量和类型的窗口
     *
     * @param pos 列表中的位置
     */
    private void popRight(final int pos) {
        rightPos = pos;// 传递过来的值。
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            type = MerchList.get(pos).get("type");
            layoutRight = getLayoutInflater().inflate(R.layout.pop_merch, null);
            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rg_merch = (RadioGroup) layoutRight.findViewById(R.id.rg_merch);
            rg_merch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Logs the checked id; the switch below only reacts to the three category
                    // buttons.
                    MLog.i(checkedId + "----2131297973");
                    switch (checkedId) {
                        case R.id.rb_zhenyan:// 真烟
                            type = "1";
                            break;
                        case R.id.rb_jiayan:// 假烟
                            type = "2";
                            break;
                        case R.id.rb_zousiyan:// 走私烟
                            type = "3";
                            break;
                    }
                }
            });
            // Toggles the soft keyboard so the quantity can be typed at once.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            ed_merch_num = (EditText) layoutRight
                    .findViewById(R.id.ed_merch_num);
            button_merch = (Button) layoutRight
                    .findViewById(R.id.button_merch);
            // A quantity of "0" leaves the field empty so its hint shows; otherwise the value is
            // prefilled with the cursor placed at its end.
            if (!"0".equals(MerchList.get(pos).get("number").toString())) {
                ed_merch_num.setText(MerchList.get(pos).get("number").toString());
                ed_merch_num.setSelection(MerchList.get(pos).get("number").toString().length());
            }

            ed_merch_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard's Done action confirms like the button; other editor actions
                    // are passed on.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        queding();
                        MLog.i("MerchActivity", "setOnEditorActionListener");
                        return true;
                    }
                    return false;
                }
            });
            button_merch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queding();
                    popRight.dismiss();
                }
            });

            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // The popup needs the input method so the quantity field can receive the keyboard.
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            // Anchored to the list at the bottom; the layout fills the screen, so the translucent
            // background covers the content.
            popRight.showAtLocation(listView_merchdetail, Gravity.BOTTOM, 0,
                    0);
            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();
                }
            });
            popRight.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches outside the popup are consumed and close it.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Placeholder only; onCreate replaces it with the current time before the date picker can use
     * it.
     */
    String nowTime = "2000-00-00 00:00";// 设置当前显示时间

    /**
     * A null data intent, such as a cancelled picker or scan, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        //从客户信息跳转过来的
        if (requestCode == 10) {// 扫描二维码的时候请求码是11。这部分是其他跳转过来的添加客户或者扫描二维码的时候返回的数据
            // A custName of "1" is returned when no customer was chosen, so the existing header
            // values are kept.
            if (!"1".equals(data.getStringExtra("custName").toString().trim())) {
                custName = data.getStringExtra("custName");
                corporation = data.getStringExtra("corporation");
                addr = data.getStringExtra("addr");
                tel = data.getStringExtra("tel");
                licenceNum = data.getStringExtra("licenceNum");

                tv_custname.setText(custName);
                tv_corporation.setText(corporation);
                tv_tel.setText(tel);
                tv_addr.setText(addr);
                tv_zhuamaizhenghao.setText(licenceNum);
            }
        } else if (requestCode == 11) {
            // A non-empty scanned code is kept as the licence number and looked up on the server
            // to fill the header.
            if (!"".equals(data.getStringExtra("customerId").toString().trim())) {
                licenceNum = data.getStringExtra("customerId").toString().trim();
                selectdoubtexpressTask(licenceNum);
            }
        }
    }

    /**
     * 根据扫描出来的生成码查询客户信息
     *
     * @param search
     */
    private void selectdoubtexpressTask(final String search) {

        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("search", search);
        params.put("page", "1");
        params.put("num", "15");
        params.put("imei", Utils.getDeviceId(this));// 传入 deviceId
        params.put("version", Utils.getVersionNo(Edit2Activity.this));//公共部分
        params.put("session", session);//登录时获取

        String appData = ConvertJson.simpleMapToJsonStr(params);

        // The customer search uses the general base URL, not the scene URL.
        String url = AppConfig.getInstance().getUrl() + "search-search_customer";
        MLog.i("flag", url + appData.toString());

        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", check_app_time);
        // Signed the same way as sendData: SHA-1 of secret, MD5 of app_data and the seconds
        // timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {

            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // What-code 0 tags this request on the shared queue.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {


            }

            @Override
            public void onSucceed(int what, Response<String> result) {
                try {
                    MLog.i("flag", result.get().toString());
                    JSONObject jsonObject = new JSONObject(result.get().toString());
                    MLog.i("flag", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArr = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject jsonObj = jsonArr.getJSONObject(i);
                            tv_custname.setText(jsonObj.get("cust_name").toString().trim());
                            tv_corporation.setText(jsonObj.get("corporation").toString().trim());
                            tv_addr.setText(jsonObj.get("addr").toString().trim());
                            tv_tel.setText(jsonObj.get("tel").toString().trim());
                            addr = jsonObj.get("addr").toString().trim();
                            tel = jsonObj.get("tel").toString().trim();
                            licenceNum = jsonObj.get("licence_num").toString().trim();
                            custName = jsonObj.get("cust_name").toString().trim();
                            corporation = jsonObj.get("corporation").toString().trim();
                        }
                        // An empty result puts a not-found message into the name field instead of
                        // showing a toast.
                        if (jsonArr.length() <= 0) {
                            tv_custname.setText(search + "不存在，请扫正确的许可证号或者选择商户");
                        }

                    } else {
                        // Non-200 codes show the server message; 306 also wipes the stored login
                        // and opens the login screen.
                        Util.showToast(Edit2Activity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(Edit2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Edit2Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The label passed here only appears in the log for errors not matched by a known
                // type.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Cancelling here covers success, failure and parse errors alike.
                dialogLoading.cancel();

            }
        });
    }


    /**
     * Checks error types in order and shows the first matching message; any unmatched exception is
     * logged with the caller's label and reported as unknown.
     */
    public void exceptionMsg(Exception exception, String type) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(Edit2Activity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(Edit2Activity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(Edit2Activity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(Edit2Activity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(Edit2Activity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(Edit2Activity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(Edit2Activity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen like the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();   //  相当于   finish    就是一个结束

    }


    /********************
     * 二维码扫描工具
     ********************/
    private void initScannerParams() {
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)//设置自定义条码格式
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Title文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }

    /**
     * Upload rows sent as smokesdetails, keyed amount, cig_name, number, type, cigarette_id, bar
     * and wholesale_price; index-aligned with merchList.
     */
    List<HashMap<String, String>> wuliuaddLists1111 = new ArrayList<>();
    private String smokesdetails = "";
    /**
     * Spinner entries; index 0 is always the placeholder prompt that judeSpace rejects.
     */
    List<String> lists = new ArrayList<>();

    /**
     * Fetches the squad list for the logged-in phone with OkHttp, fills the spinner and reselects
     * the saved squad. Any response code other than 200 leaves the spinner untouched.
     */
    public void getSszz() {// 获取中队的信息
        String url = AppConfig.BASE_URL + "nyyczm/interface_yqb/caseprocess-departAll";
        OkHttpUtils.get()
                .url(url)
                .addParams("zm_tel", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String str, int id) {
                        System.out.println("结果=========" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONArray depart = jsonObject.optJSONArray("depart");
                                lists.clear();
                                // The placeholder is inserted first, so real squads start at index
                                // 1 and an unchanged spinner fails validation.
                                lists.add("请选择所属中队");
                                for (int i = 0; i < depart.length(); i++) {
                                    JSONObject depcementName = depart.optJSONObject(i);
                                    lists.add(depcementName.optString("name"));
                                }
                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Edit2Activity.this, R.layout.simple_spinner_item, lists);
                                tv_suochuzhongdui.setAdapter(arrayAdapter);
                                tv_suochuzhongdui.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Keeps the chosen name for judeSpace; the initial
                                        // selection of index 0 also fires this and stores the
                                        // placeholder.
                                        tvzhongduiName = arrayAdapter.getItem(position).toString();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // 选中已保存的中队
                                if (!TextUtils.isEmpty(nSuoshuzhongd)) {

                                    // Matching by name; setSelection with animation also triggers
                                    // the listener, so tvzhongduiName picks up the restored squad.
                                    for (int i = 0; i < lists.size(); i++) {
                                        if (lists.get(i).equals(nSuoshuzhongd)) {
                                            tv_suochuzhongdui.setSelection(i, true);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Request errors are ignored: the spinner keeps no adapter and tvzhongduiName
                    // stays unset.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Name of the selected squad, null until the spinner listener first fires.
     */
    private String tvzhongduiName;
    private Object smokeLists = null;
    private String doubdetail = "";
    /**
     * Serialized by sendData as doubt_detail; onCreate clears it on every creation.
     */
    List<String> wuliuaddLists1 = new ArrayList<>();
    KyQkAndYjDao kyQkAndYjDao;
    AddSiteDao addSiteDao;
    // 地点信息table
    private List<AddSite> addSiteList = new ArrayList<>();

    /**
     * Unregistering and cancelling the queue stops events and response callbacks from reaching a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
