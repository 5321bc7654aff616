/*
 * Lets the user build a list of cigarette items for one customer and pass it on for printing.
 * onCreate sets up a ListView whose header holds the customer fields and action buttons and whose
 * footer shows totals. onResume reloads every OrderMerch row from the GreenDao table into
 * MerchList and recomputes the totals, so it relies on onCreate having built the adapter and views
 * first. Tapping a row opens a bottom popup where the quantity and type are edited (addMerchOrder
 * writes the row back) or the row is deleted from both lists and the table. Scanning a licence
 * code sends a signed search request whose reply fills the customer fields, and the PDF button
 * saves the customer and two counters to SharedPreferences before returning a result or moving on.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHao;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHaoDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.WriteToSD;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:    增加卷烟
 */
public class FileActivity extends AppCompatActivity implements View.OnClickListener
{
    //nohttp请求队列
    private RequestQueue requestQueue;
    /**
     * Shown by the search request's onStart and cancelled again by its success, failure and finish
     * callbacks.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Both are inflated in onCreate and attached to the list: the header holds the customer inputs
     * and the three action buttons, and the footer holds the quantity and money totals.
     */
    private View header,footer ;
    private String filePath2 = Environment.getExternalStorageDirectory() + "/eqb/pdf/" ;
    private InputMethodManager imm;

    /**
     * Backing data for contentAdapter, one map per OrderMerch row. Every value is a String under
     * the keys id, doubt_id, bar, cig_id, cig_name, type, typeName, amount and number. The
     * position the adapter hands to getView indexes this list directly, because ListView wraps the
     * adapter so the header and footer do not shift positions.
     */
    private List<HashMap<String, String>> MerchList = new ArrayList<HashMap<String, String>>();// 订单数据列表
    private ListView listView_merchdetail;
    private SimpleAdapter contentAdapter;
    /**
     * The pattern needs no integer digits, so 12.5 formats as "12.50" but 0.5 formats as ".50" and
     * zero as ".00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    private TextView textView_number, textView_money,tv_name,btn_merch,btn_customer,btn_erweima;
    /**
     * Sum of every row's number field, recomputed from scratch after each change rather than
     * adjusted in place.
     */
    private Float buyNum = 0.0f;
    /**
     * Sum over rows of amount times number. For example, rows (amount 10.5, number 2) and (amount
     * 3, number 1) give 24.0, which the footer shows as "24.00".
     */
    private double money = 0.0 ;
    private LinearLayout layout_foot,layout_merch;
    /**
     * Quantity parsed from the popup in addMerchOrder. Its Float string form, such as "2.0" for
     * input 2, is what gets stored in the map and the database.
     */
    private Float num = 0.0f;
    private DaoSession daoSession;
    /**
     * Rows of the KouDanHao table. onResume takes the first row, if there is one, as the source of
     * both counters.
     */
    private List<KouDanHao> numbers = new ArrayList<>();
    /**
     * Counter used until onResume finds a stored row. After the PDF button starts the next screen,
     * the table is replaced by one row holding this value plus one, so 160109001 becomes 160109002
     * on the next resume.
     */
    private long koudanhao =  160109001 ;
    /**
     * Second counter, kept in step with koudanhao. It is stored alongside it and incremented in
     * the same insert, so 470 becomes 471.
     */
    private long bianma =  470 ;

    private OrderMerchDao orderMerchDao ;
    /**
     * Entities loaded in onResume in the same order as MerchList, so index i in both refers to the
     * same row. The delete path removes the same index from both so that they stay aligned.
     */
    private List<OrderMerch> merchList = new ArrayList<>();

    /**
     * 扩展对话框内容
     */
    private View layoutRight;
    /*线  */
    private View view_line;
    /*对话框*/
    private PopupWindow popRight;
    /*弹框单击退出*/
    private LinearLayout layout_right_close;
    /*点击的商品位置*/
    private int rightPos = 0 ;

    /**
     * Type code of the row being edited: "1", "2" or "3", mapped to the labels 真烟, 假烟 and 走私烟.
     * popRight seeds it from the tapped row, and the radio group overwrites it when a button is
     * checked.
     */
    private String type = "1" ;
    /*真烟radiobutton  假烟radiobutton  走私烟radiobutton*/
    private RadioGroup rg_merch;
    /*数量   确定*/
    private EditText ed_merch_num;
    /**
     * Confirms the popup through queding, the same as the keyboard's Done action.
     */
    private Button button_merch;

    /*客户名称  法人   联系方式   地址*/
    private EditText tv_custname,tv_corporation,tv_tel,tv_addr ;
    /*SharedPreferences*/
    private SharedPreferences sharedPreferences;
    /**
     * Edits are written with commit, which writes synchronously before the PDF button moves on.
     */
    private SharedPreferences.Editor editor;

    /**
     * Directory created in onCreate when it does not already exist.
     */
    private File filePath = new File(Environment.getExternalStorageDirectory() + "/eqb/update/");
    /**
     * Customer fields filled from preferences in onCreate, then replaced by a CustomerActivity
     * result or by a search reply.
     */
    private String licenceNum = "" ;
    private String custName = "" ;
    private String corporation = "" ;
    private String addr = "" ;
    private String tel = "" ;


    /**
     * These four hold the row's values copied out of the map just before addMerchOrder rebuilds
     * the OrderMerch entity.
     */
    private String bar ;
    private String cig_id ;
    private String cig_name ;
    private String amount ;

    /**
     * Built by initScannerParams at the end of onCreate; the QR button passes it to
     * QrManager.init.
     */
    private QrConfig qrConfig;   //配置类
    /**
     * A fresh random value is generated on each onCreate.
     */
    private String uuid ;

    /**
     * Used to read the session token in onCreate. A 306 reply from the server clears this table.
     */
    private LoginDao mLoginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Token from the first Login row, or empty when the table has no rows. It is sent in the
     * search request's app_data.
     */
    private String session = "" ;
    /**
     * Intent extra naming the calling menu. The value "xianxingdengji" makes the PDF button return
     * RESULT_OK instead of opening the next screen.
     */
    private String flag = "";

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, by showing a download-failed toast; other messages pass
            // straight to the base class.
            if (msg.what == 1) {
                Toast.makeText(FileActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        Log.i(TAG,"示例单位");

        // The PDF button lives in the activity layout, while the other buttons live in the header
        // inflated below.
        findViewById(R.id.button_EditActivity_Pdf).setOnClickListener(this);
        if(!filePath.exists()) {
            filePath.mkdirs(); //创建根目录
        }

        // One queue per activity instance. onDestroy cancels its requests and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        mLoginDao = daoSession.getLoginDao();

        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // The session is taken from the first row only; if there are several Login rows, the rest
        // are ignored.
        zm_userList = mLoginDao.queryBuilder().list() ;
        if(zm_userList.size()>0){
            session =  zm_userList.get(0).getmSession() ;
        }
        /*当前菜单页面的标识*/
        flag = getIntent().getStringExtra("flag").toString().trim();

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The same preferences file the PDF button writes to, so a customer entered here is
        // prefilled the next time the screen opens.
        sharedPreferences = getSharedPreferences("xianxingdengji", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        new WriteToSD(this , "zhang.png");
        new WriteToSD(this , "erweima.png");

        // Must be paired with the unregister in onDestroy so that the bus drops its reference to
        // this activity.
        EventBus.getDefault().register(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("添加卷烟");


        // Inflated with no parent because ListView.addHeaderView and addFooterView supply the
        // layout parameters.
        header = getLayoutInflater().inflate(R.layout.add_layout_head2, null);
        footer = getLayoutInflater().inflate(R.layout.add_layout_foot, null);

        layout_foot = (LinearLayout) footer.findViewById(R.id.lay_foot);
        uuid = UUID.randomUUID().toString();

        textView_number = (TextView) footer.findViewById(R.id.textView_number);
        textView_money = (TextView) footer.findViewById(R.id.textView_money);
        view_line = header.findViewById(R.id.view_line);

        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_custname = (EditText) header.findViewById(R.id.tv_custname);
        tv_corporation = (EditText) header.findViewById(R.id.tv_corporation);
        tv_addr = (EditText) header.findViewById(R.id.tv_addr);
        tv_tel = (EditText) header.findViewById(R.id.tv_tel);

        // Fetches the session again and takes the KouDanHao DAO from it; onResume and the PDF
        // button both depend on kouDanHaoDao being set here.
        daoSession = GreenDaoManager.getInstance().getSession();
        kouDanHaoDao = daoSession.getKouDanHaoDao();

        MLog.i("merchList",merchList.toString());

        btn_merch = (TextView) header.findViewById(R.id.btn_merch);
        btn_merch.setOnClickListener(this);
        btn_customer = (TextView) header.findViewById(R.id.btn_customer);
        btn_customer.setOnClickListener(this);
        btn_erweima = (TextView) header.findViewById(R.id.btn_erweima);
        btn_erweima.setOnClickListener(this);

        listView_merchdetail = (ListView) findViewById(R.id.listView_merchdetail);
        orderMerchDao = daoSession.getOrderMerchDao();
        // Customer fields start from the values saved by an earlier press of the PDF button, or
        // empty strings when nothing was saved.
        custName = sharedPreferences.getString("customer" , "") ;
        corporation = sharedPreferences.getString("corporation" , "") ;
        addr = sharedPreferences.getString("addr" , "") ;
        tel = sharedPreferences.getString("phone" , "") ;
        licenceNum = sharedPreferences.getString("licenceNum" , "") ;
        tv_custname.setText(custName);
        tv_corporation.setText(corporation);
        tv_tel.setText(tel);
        tv_addr.setText(addr);

        // The four keys are bound in order to the name, type label, price and quantity views of
        // each row.
        contentAdapter = new SimpleAdapter(this , MerchList , R.layout.f_merch_list,
                new String[]{"cig_name" , "typeName" , "amount" , "number"},
                new int[]{R.id.tv_merch , R.id.textview_type,  R.id.tv_price, R.id.textview_number}
        ){
            @Override
            public View getView(final int position,View convertView,ViewGroup parent){
                // A fresh row view is inflated on every call instead of reusing convertView, so
                // each row's click listener captures its own current position. super.getView then
                // binds the four fields into that new view.
                convertView =  LayoutInflater.from(FileActivity.this).inflate(R.layout.f_merch_list,null);

                layout_merch = (LinearLayout) convertView.findViewById(R.id.layout_merch);
                layout_merch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        单击对话框显示
                        popRight(position);
                    }
                });
                return super.getView(position,convertView,parent);
            }

        };

        // The header and footer are added before setAdapter, which older Android versions require.
        listView_merchdetail.addHeaderView(header);
        listView_merchdetail.addFooterView(footer);
        listView_merchdetail.setAdapter(contentAdapter);

        // Runs last, so qrConfig is ready before any click can reach the QR button.
        initScannerParams();// 初始化扫描参数
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the queue is stopped, so no bus event can arrive during teardown.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Cancels pending requests first so that their callbacks do not fire on a dead
            // activity.
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /*****************
         *
         * 处理退出当前Activity
         *
         * ******************/
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void destoryActivity(EventModel event)
        {
            // Any event whose type is not 0 closes this screen; type 0 is ignored.
            if (event.getType() != 0)
            {
                finish();
            }
        }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Request code 10 is handled in onActivityResult, which copies the chosen customer
            // into the header fields.
            case R.id.tv_name:
                Intent intent = new Intent(this , CustomerActivity.class);
                startActivityForResult(intent , 10);
                break;
            case R.id.button_EditActivity_Pdf:
                // Requires at least one item row; with an empty list only a toast is shown.
                if(MerchList.size()>0)
                {
                    editor.putString("customer",tv_custname.getText().toString());
                    editor.putString("corporation",tv_corporation.getText().toString());
                    // The licence number comes from the field set by the customer result or the
                    // search reply, since the header has no input for it.
                    editor.putString("license",licenceNum);
                    editor.putString("phone",tv_tel.getText().toString());
                    editor.putString("addr",tv_addr.getText().toString());
                    editor.putString("koudanhao","" + koudanhao);
                    editor.putString("bianma","" + bianma);
                    // The preference writes must finish before either branch leaves this screen.
                    editor.commit();
//  判断另一个界面进入本界面，则执行本界面，返回相应的界面
                    if("xianxingdengji".equals(flag)){
                        // Returns to the caller, which opened this screen for a result. The
                        // counters are not advanced on this path.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // The next screen receives both counters and the flag "1" as string
                        // extras.
                        Intent intent_print = new Intent(this, FuXuanChenBanActivity.class);
                        intent_print.putExtra("koudanhao", "" + koudanhao);
                        intent_print.putExtra("bianma", "" + bianma);
                        intent_print.putExtra("flag" , "1") ;
                        startActivity(intent_print);
                        // Deleting everything first leaves exactly one row, which onResume reads
                        // as the next pair. For example, 160109001 and 470 are stored as 160109002
                        // and 471.
                        kouDanHaoDao.deleteAll();
                        kouDanHaoDao.insert(new KouDanHao(0L, "" + System.currentTimeMillis(), koudanhao + 1, bianma + 1));
                    }

                }else{
                    Toast.makeText(this, "请添加卷烟", Toast.LENGTH_SHORT).show();
                }


                break;
            /**
             * 搜索客户信息
             */
//            客户
            case R.id.btn_customer:
                // Request code 11: the scanner's result must carry a customerId extra, which
                // triggers the server search.
                Intent intent_cu = new Intent(this, CaptureActivity.class);
                intent_cu.putExtra("flag" , "btn_customer") ;
                startActivityForResult(intent_cu, 11);
                break;
            /**
             * 选择商家
             */
//            商户
            case R.id.btn_merch:
                // A non-empty phone field is the test that a customer has been chosen; otherwise a
                // dialog offers CustomerActivity.
                if(!"".equals(tv_tel.getText().toString().trim()))
                {
                    Intent intent_merchSelect = new Intent(this, MerchMsgActivity.class);
                    startActivity(intent_merchSelect);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("请先添加商户");
                    builder.setTitle("提示");
                    builder.setPositiveButton("添加商户", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(FileActivity.this , CustomerActivity.class);
                            // Uses the same request code 10 as tapping the name field, so the
                            // result goes through the same branch.
                            startActivityForResult(intent , 10);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // 使显示
                    builder.create().show();
                }

                break;
            case R.id.btn_erweima:
                if(!"".equals(tv_tel.getText().toString().trim())) {
                    // Scans with the barcode settings from initScannerParams.
                    final QrManager qrManager = QrManager.getInstance();
                    qrManager.init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
                        @Override
                        public void onScanSuccess(String result) {
                            // A blank scan result is ignored. Otherwise the trimmed text is passed
                            // to QrCodeMerchActivity together with the flag "Edit1Activity".
                            if (!"".equals(result.trim())) {
                                Intent intent_pop = new Intent(FileActivity.this,QrCodeMerchActivity.class);
                                intent_pop.putExtra("info",result.trim());
                                intent_pop.putExtra("flag" , "Edit1Activity") ;
                                startActivity(intent_pop);
                            }
                        }
                    });
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("请先添加商户");
                    builder.setTitle("提示");
                    builder.setPositiveButton("添加商户", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(FileActivity.this , CustomerActivity.class);
                            // Same request code 10 as the other customer-picking paths.
                            startActivityForResult(intent , 10);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // 使显示
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    //判断文件是否存在并删除
    @Override
    public boolean deleteFile(String sPath) {
        // This local flag shadows the field of the same name and is only the default false result.
        boolean flag = false;
        File file = new File(sPath);
        // Only a regular file is deleted. Directories and missing paths return false. The argument
        // is a full path, unlike Context.deleteFile, which takes a name inside the app's private
        // directory.
        if (file.isFile() && file.exists()) {
            return file.delete(); // 文件删除
        }

        return flag;
    }


    /**
     * Initialised with the other fields, before onCreate runs, so the log call there already has a
     * value.
     */
    private String TAG = FileActivity.class.getSimpleName();
    /*koudanhao表*/
    private KouDanHaoDao kouDanHaoDao ;
    @Override
    protected void onResume()
    {
        super.onResume();
        AppConfig.getInstance();
        // The static AppConfig.dayin value "true" is a one-shot signal. It is cleared before the
        // list and customer inputs are emptied, so the reset happens only once.
        if ("true".equals(AppConfig.dayin))
        {
            AppConfig.getInstance();
            AppConfig.dayin = "";
            MerchList.clear();
            contentAdapter.notifyDataSetChanged();
            tv_custname.setText("");
            tv_corporation.setText("");
            tv_tel.setText("");
            tv_addr.setText("");
        }

        // The counters are reloaded on every resume, so the values written by the PDF button take
        // effect when the user comes back.
        numbers = kouDanHaoDao.queryBuilder().list();
        if(numbers.size()>0){
            koudanhao = numbers.get(0).getKoudanhao();
            bianma = numbers.get(0).getBianhao();
        }

        // MerchList is rebuilt from the table each time this screen resumes, which picks up
        // whatever rows the table now holds. This replaces the in-memory list, including any rows
        // that were only cleared above.
        MerchList.clear();
        merchList = orderMerchDao.queryBuilder().list();
        MLog.i("merchList",merchList.toString());
        for (int i = 0; i < merchList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", merchList.get(i).getMId().toString().trim());
            map.put("doubt_id", merchList.get(i).getDoubt_id());
            map.put("bar", merchList.get(i).getBar());
            map.put("cig_id", merchList.get(i).getCig_id());
            map.put("cig_name", merchList.get(i).getCig_name());
            // A type other than "1", "2" or "3" puts no typeName key in the map, so the type cell
            // gets no label.
            if("1".equals(merchList.get(i).getType())){
                map.put("typeName","真烟");
            }
            if("2".equals(merchList.get(i).getType())){
                map.put("typeName","假烟");
            }
            if("3".equals(merchList.get(i).getType())){
                map.put("typeName","走私烟");
            }

            map.put("type", merchList.get(i).getType());
            map.put("amount", merchList.get(i).getAmount());
            map.put("number", merchList.get(i).getNumber());
            MerchList.add(map);
        }

        buyNum = 0.0f;
        money = 0.0;

            // Both totals are recomputed from the rebuilt rows. An empty list leaves them at 0,
            // shown as ".00".
            for (int i = 0; i < MerchList.size(); i++) {
                buyNum += Float.parseFloat(MerchList.get(i).get("number").toString().trim());
                money += Double.parseDouble(MerchList.get(i).get("amount").toString().trim()) * (Float.parseFloat(MerchList.get(i).get("number").toString().trim()));
            }
            // The divider and footer are made visible even when the list is empty.
            view_line.setVisibility(View.VISIBLE);
            layout_foot.setVisibility(View.VISIBLE);

            textView_money.setText("" + decimalFormat.format(money));
            textView_number.setText("" + decimalFormat.format(buyNum));

        // Refreshes the list after MerchList has been replaced with the table contents.
        contentAdapter.notifyDataSetChanged();
    }

    public void showToast(CharSequence msg) {
        // Shown through DialogUIUtils as a long toast rather than through Toast directly.
        DialogUIUtils.showToastLong(msg.toString());
    }

    public void addMerchOrder()
    {
        // Expects a numeric value in the popup field; queding only calls this after the text
        // parsed to a positive number.
        num = Float.parseFloat(ed_merch_num.getText().toString());

        if (num > 0){
            // The map keeps the Float text, so an input of 2 is stored and later shown as "2.0".
            MerchList.get(rightPos).put("number", "" + num);
        } else {
            MerchList.get(rightPos).put("number", "0");
        }

        // type starts from the row's stored type when its popup opens and follows any radio
        // button checked there, so a row the user does not re-mark keeps its own type.
        MerchList.get(rightPos).put("type" , type) ;
        if("1".equals(type)){
            MerchList.get(rightPos).put("typeName","真烟");
        }
        if("2".equals(type)){
            MerchList.get(rightPos).put("typeName","假烟");
        }
        if("3".equals(type)){
            MerchList.get(rightPos).put("typeName","走私烟");
        }

        if ("0".equals(MerchList.get(rightPos).get("number").toString())) {
        }

        buyNum = 0.0f;
        money = 0.0;

        // Totals are recalculated over every row rather than patched for the one that changed.
        for (int i = 0; i < MerchList.size(); i++) {
            buyNum += Float.parseFloat(MerchList.get(i).get("number").toString().trim());
            money += Double.parseDouble(MerchList.get(i).get("amount").toString().trim()) * (Float.parseFloat(MerchList.get(i).get("number").toString().trim()));
        }
        textView_money.setText("" + decimalFormat.format(money));
        textView_number.setText("" + decimalFormat.format(buyNum));

        contentAdapter.notifyDataSetChanged();

        // The row's other fields are read back from the map so the update keeps them unchanged.
        bar = MerchList.get(rightPos).get("bar").toString().trim();
        cig_id = MerchList.get(rightPos).get("cig_id").toString().trim();
        cig_name = MerchList.get(rightPos).get("cig_name").toString().trim();
        amount = MerchList.get(rightPos).get("amount").toString().trim();

        // Rebuilds the entity with the row's database id and updates it in place, so the table
        // keeps the same rows in the same order.
        orderMerchDao.update(new OrderMerch(Long.parseLong(MerchList.get(rightPos).get("id").toString().trim()), MerchList.get(rightPos).get("doubt_id").toString().trim(),
                bar, type, cig_id, cig_name, "" + num, amount));
    }

    private void queding()
    {
        // The empty-string test must come first, because Float.parseFloat("") throws. Empty, zero
        // or negative input is treated as a request to delete the row. Non-numeric text that is
        // not empty shows a toast and changes nothing.
        String numText = ed_merch_num.getText().toString();
        // Empty input leaves number at 0, which sends it to the delete branch below.
        float number = 0;
        if (!"".equals(numText)) {
            try {
                number = Float.parseFloat(numText);
            } catch (NumberFormatException e) {
                // Text that is not empty but does not parse shows a toast and returns before the
                // popup is dismissed, so the user can correct it.
                Toast.makeText(this, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The negated comparison also catches NaN, so the text "NaN" is treated like zero and asks
        // to delete the row.
        if ("".equals(numText) || !(number > 0)){
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage("确认要删除吗？删除后无法恢复！");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MLog.i("zhw",rightPos + "");
                    // Guards against removal from an empty list. The index removed is rightPos as
                    // it stands when the user confirms.
                    if (MerchList.size() > 0)
                    {
                        MerchList.remove(rightPos);

                        // Totals are rebuilt from the remaining rows. Removing the only row brings
                        // both back to zero.
                        buyNum = 0.0f;
                        money = 0.0;
                        for (int i = 0; i < MerchList.size(); i++) {
                            buyNum += Float.parseFloat(MerchList.get(i).get("number").toString());
                            money += Double.parseDouble(MerchList.get(i).get("amount").toString().trim()) * (Float.parseFloat(MerchList.get(i).get("number").toString().trim()));
                        }
                        // The quantity total here goes through String.valueOf, giving text such as
                        // "3.0", while the money total uses decimalFormat.
                        textView_number.setText("" + String.valueOf(buyNum));
                        String string = decimalFormat.format(money);
                        textView_money.setText("" + string);

                            // Refreshes the list before the matching entity is removed from the
                            // table.
                            contentAdapter.notifyDataSetChanged();

                            // 同步移除，保持与 MerchList 的下标一致
                            orderMerchDao.delete(merchList.remove(rightPos));
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else {
            // A positive quantity updates the row in place instead of deleting it.
            addMerchOrder();
        }

        // The popup closes right away, while a delete confirmation, if one was shown, stays open
        // on its own.
        popRight.dismiss();

    }

    /*单击对话框删除或者显示数*/
    private void popRight(final int pos)
    {
        // rightPos is set even when this call only closes an open popup.
        rightPos  = pos ;
        // Tapping a row while the popup is open closes it instead of opening a second one.
        if (popRight != null && popRight.isShowing())
        {
            popRight.dismiss();
        } else {

            // Seeds type from the tapped row, so confirming without touching the radio group keeps
            // that row's type.
            type = MerchList.get(pos).get("type");

            layoutRight = getLayoutInflater().inflate(R.layout.pop_merch, null);

            // The popup covers the whole screen; its translucent background dims the list behind
            // it.
            popRight = new PopupWindow(layoutRight, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            rg_merch = (RadioGroup) layoutRight.findViewById(R.id.rg_merch);
            rg_merch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                /**
                 *{@inheritDoc}
                 */
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
                {
                    MLog.i(checkedId + "----" + R.id.rb_zhenyan);
                    // Each radio button maps to one type code; any other id leaves type unchanged.
                    switch (checkedId)
                    {
                        case R.id.rb_zhenyan:
                            type = "1" ;
                            break;
                        case R.id.rb_jiayan:
                            type = "2" ;
                            break;
                        case R.id.rb_zousiyan:
                            type = "3" ;
                            break;
                    }
                }
            });

            imm.toggleSoftInput(0, 2);//显示键盘

            // The quantity field and the confirm button are both found inside the newly inflated
            // popup layout.
            ed_merch_num = (EditText) layoutRight.findViewById(R.id.ed_merch_num);
            button_merch = (Button) layoutRight.findViewById(R.id.button_merch);
            // A stored quantity of "0" leaves the field empty, so confirming at once would lead to
            // the delete prompt. Any other value is prefilled with the cursor placed after it.
            if (!"0".equals(MerchList.get(pos).get("number").toString())) {
                ed_merch_num.setText(MerchList.get(pos).get("number").toString());
                ed_merch_num.setSelection(MerchList.get(pos).get("number").toString().length());
            }
            // The keyboard's Done action confirms the same way as the button; other actions are
            // left to the default handling.
            ed_merch_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_DONE:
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
                    // queding already dismisses the popup; the second dismiss here follows it.
                    queding();
                    popRight.dismiss();
                }
            });

            popRight.setAnimationStyle(R.style.popup_window_anim);

            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            //设置SelectPicPopupWindow弹出窗体的背景
            popRight.setBackgroundDrawable(dw);

            // Lets the soft keyboard appear over the popup so the quantity field can be typed
            // into.
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            popRight.setTouchable(true);
            //设置SelectPicPopupWindow弹出窗体是否可点击

            popRight.setOutsideTouchable(true);


            // A focusable popup lets the EditText receive input and lets the back key close the
            // popup.
            popRight.setFocusable(true);

            // Anchored to the list only to obtain a window token; the gravity places the content
            // at the bottom.
            popRight.showAtLocation(listView_merchdetail, Gravity.BOTTOM, 0, 0);
            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            // The close area inside the layout dismisses without saving anything.
            layout_right_close.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    popRight.dismiss();
                }
            });

            popRight.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches outside the popup window close it without confirming, and the touch
                    // is consumed.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child activity usually returns no data, so both branches are skipped.
        if (data == null) {
            return;
        }
//        判断客户名称
        if(requestCode==10){
            // A custName of "1" leaves the current customer untouched; any other value replaces
            // all five customer fields.
            if("1".equals(data.getStringExtra("custName").toString().trim())) {
            }else{
                custName = data.getStringExtra("custName");
                corporation = data.getStringExtra("corporation");
                addr = data.getStringExtra("addr");
                tel = data.getStringExtra("tel");
                licenceNum = data.getStringExtra("licenceNum");

                tv_custname.setText(custName);
                tv_corporation.setText(corporation);
                tv_tel.setText(tel);
                tv_addr.setText(addr);
                }
        }else if(requestCode==11){
            // Only a non-empty customerId is stored as the licence number and searched for.
            if(!"".equals(data.getStringExtra("customerId").toString().trim())) {
                licenceNum = data.getStringExtra("customerId").toString().trim();
                selectdoubtexpressTask(licenceNum);
            }
        }

    }
    /*扫描二维码的网络请求，返回客户的信息，例如法人、客户名称、地址、电话等信息*/
    private void selectdoubtexpressTask(final String number){
        long timemills = System.currentTimeMillis();
        // Seconds since the epoch, sent as check_app_time and also folded into the checksum, so
        // the two must come from this same value.
        String timesNow = timemills / 1000 +  "" ;
        // The search parameters go into app_data as one JSON string; page 1 with num 15 asks for
        // the first fifteen matches.
        Map<String, String> data = new HashMap<String, String>();
        data.put("search", number);
        data.put("page", "1");
        data.put("num", "15");
        data.put("imei", Utils.getDeviceId(this));
        data.put("version", Utils.getVersionNo(this));
        data.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(data);
        AppConfig.getInstance();
        final String url = AppConfig.getUrl()+"search-search_customer";

        MLog.i("flag",url+app_data.toString());

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timesNow);
        AppConfig.getInstance();
        // The checksum joins the app secret, the MD5Util digest of app_data and the same
        // timestamp, then passes the result through Utils.getSha1. Changing any of the three
        // request values without recomputing it breaks the match.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timesNow));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        //https支持
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The SSL factory is applied only when SSLContextUtil returns a context; otherwise the
        // request uses the default settings.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what 0; the callbacks below ignore it.
        requestQueue.add(0,request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show(); //显示加载中动画
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("flag",response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("flag",jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" fills the form. Any other code shows the server's message.
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");

                        // Each result overwrites the same fields, so with three matches the third
                        // one is what stays on screen.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);

                            tv_custname.setText(jsonObject1.get("cust_name").toString().trim());
                            tv_corporation.setText(jsonObject1.get("corporation").toString().trim());
                            tv_addr.setText(jsonObject1.get("addr").toString().trim());
                            tv_tel.setText(jsonObject1.get("tel").toString().trim());

                            addr = jsonObject1.get("addr").toString().trim();
                            tel = jsonObject1.get("tel").toString().trim();
                            licenceNum = jsonObject1.get("licence_num").toString().trim();
                            custName = jsonObject1.get("cust_name").toString().trim();
                            corporation = jsonObject1.get("corporation").toString().trim();

                        }

                        // An empty data array puts a not-found message into the customer name
                        // field instead.
                        if (data.length() > 0) {

                        } else {
                            tv_custname.setText(number + "不存在，请扫正确的许可证号或者选择商户");
                        }
                    }else{
                        Util.showToast(FileActivity.this,message);
                        // Code 306 clears the stored login rows and sends the user back to the
                        // login screen, closing this one.
                        if("306".equals(code)){
                            mLoginDao.deleteAll();
                            Intent intent_login = new Intent(FileActivity.this, LoginActivity.class);
                            startActivity(intent_login);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FileActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // NoHttp reports the cause of the failure through the response; exceptionMsg turns
                // it into a toast.
                final Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Runs after success or failure, so the loading dialog is cancelled on either
                // path.
                dialogLoading.cancel(); //隐藏加载中动画
            }
        });
    }

    public void exceptionMsg(Exception exception, String flag) {
        // Each known NoHttp error type gets its own message resource. Only the fallback branch
        // logs the exception and the caller's flag.
        if (exception instanceof NetworkError) {/*网络不好*/
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/*请求超时*/
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/*找不到服务器*/
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/*URL是错的*/
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/*没有缓存*/
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else{
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /***
     * 初始化扫描参数
     */
    private void initScannerParams() {
        // Built once per onCreate and reused for every scan started from the QR button.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(2)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(25)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别??)
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }
}
