/*
 * Loads one record's details from the market server and fills the sender, receiver, checker,
 * identity, logistics, cigarette and picture views, and lets the user open editing screens, change
 * the check time or roll the record back. onCreate takes the session from the first Login row and
 * the record id and number from the first MsgShiChangCanShu row, clears the "miandan" preferences
 * and the OrderMerch table, wires the views, then calls taskhandleTask. The details response
 * writes the contact fields into "miandan" and the cigarette rows into merachList; editing screens
 * are started for a result, and on return handleResultMethod redraws from those preferences or
 * from the OrderMerch table. All three server calls sign a JSON payload the same way and share one
 * NoHttp queue, one loading dialog and the same 306 re-login handling.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.DividerDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NormalRecyclerViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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

import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SuspiciousNumberDetailActivity extends AppCompatActivity {
    @BindView(R.id.layout_market_feedback)
    NestedScrollView layoutMarketFeedback;
    @BindView(R.id.text_zhipairen)
    TextView textZhipairen;
    @BindView(R.id.text_zhipaidanwei)
    TextView textZhipaidanwei;
    @BindView(R.id.text_fajianrenxingming)
    TextView textFajianrenxingming;
    @BindView(R.id.text_fajianrendianhua)
    TextView textFajianrendianhua;
    @BindView(R.id.text_fajianrendizhi)
    TextView textFajianrendizhi;
    @BindView(R.id.text_shoujianrenxingming)
    TextView textShoujianrenxingming;
    @BindView(R.id.text_shoujianrendianhua)
    TextView textShoujianrendianhua;
    @BindView(R.id.text_shoujianrendizhi)
    TextView textShoujianrendizhi;
    @BindView(R.id.text_lanshouren)
    TextView textLanshouren;
    @BindView(R.id.text_lanshourendianhua)
    TextView textLanshourendianhua;
    @BindView(R.id.text_fahuozhandian)
    TextView textFahuozhandian;
    @BindView(R.id.text_chahuodidian)
    TextView textChahuodidian;
    @BindView(R.id.text_gouyanzheshenfen)
    TextView textGouyanzheshenfen;
    @BindView(R.id.text_wuliugongsi)
    TextView textWuliugongsi;
    @BindView(R.id.text_wuliudanhao)
    TextView textWuliudanhao;
    @BindView(R.id.text_fahuoshijian)
    TextView textFahuoshijian;
    @BindView(R.id.text_chakoushijian)
    TextView textChakoushijian;
    /**
     * Scratch store shared by the details response, which writes the contact fields, and
     * handleResultMethod, which reads them back; it is cleared in onCreate, so only values written
     * during this screen's life are shown.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One editor kept for the activity's life; its writes become visible only after commit, which
     * the details response calls once after putting every contact field.
     */
    private SharedPreferences.Editor editor;
    private Button button_tijiao;
    /**
     * Snapshot of the OrderMerch table, taken only in the 4444 branch of handleResultMethod.
     */
    private List<OrderMerch> merchList = new ArrayList<>();
    private SheetAdapter sheetAdapter;
    /**
     * Rows drawn by sheetAdapter, each holding name, type label, number and formatted total; the
     * adapter was given this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<entity> list;
    /**
     * Shown in each request's onStart and cancelled in onSucceed, its catch block or onFailed.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Created in onCreate, shared by the three server calls, and cancelled and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    private OrderMerchDao orderMerchDao;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private RecyclerView rv_sheet;
    /**
     * Picture addresses for the two-column grid; the adapter holds this list object, so pictures
     * are appended in place.
     */
    private List<String> listUrl = new ArrayList<>();
    private NormalRecyclerViewAdapter normalRecyclerViewAdapter;
    private TextView text_beizhuxinxi;
    /**
     * Raw cigarette rows as string maps with keys bar, cig_id, cig_name, type1, number1 and
     * amount; the cigarette editor link copies them into the OrderMerch table, and the 4444 result
     * rebuilds them from that table.
     */
    private List<HashMap<String, String>> merachList = new ArrayList<HashMap<String, String>>();
    /**
     * Becomes "true" in onBackPressed; onResume finishes the activity when it sees this value.
     */
    private String xinhui = "";
    /**
     * The "result" intent extra, sent unchanged in the details request; null when the extra is
     * absent.
     */
    private String result = "";
    /**
     * Server value from the details response; "1" shows the edit links and the roll-back button,
     * "2" hides them.
     */
    private String update_status = "";
    //session
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session and role come from the first Login row; with no row both stay empty and requests
     * carry an empty session.
     */
    private String session = "";
    private String role = "";
    /**
     * Record id and number from the first MsgShiChangCanShu row; doubtid keys every request and
     * each OrderMerch row, danhao is passed as "rawResult" to every editing screen.
     */
    private String doubtid = "";
    private String danhao = "";
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    /**
     * The five edit links below open the editing screens; their visibility follows the "zhuangtai"
     * extra first and update_status from the server afterwards.
     */
    private TextView tv_fajianren_message;//寄件信息
    private TextView tv_shoujianren_message;//收件信息
    private TextView tv_lanshouren_message;//拦截信息
    private TextView tv_juanyan_message;//卷烟
    private TextView tv_wuliu_message;//物流
    /**
     * Created in initDatePicker and opened by a tap on the check-time field.
     */
    private CustomDatePicker customDatePicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspicious_number_detail);
        // Has to run right after setContentView so the @BindView fields exist before the
        // listeners, initDatePicker and the response handlers use them.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        //读取配置并设置
        AppConfig.getInstance();
        AppConfig.getAppSecret();

        Intent intent = getIntent();
        result = intent.getStringExtra("result");
        // One queue per activity, so onDestroy can cancel this screen's pending requests without
        // reaching other screens.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(SuspiciousNumberDetailActivity.this);

        daoSession = GreenDaoManager.getInstance().getSession();
        orderMerchDao = daoSession.getOrderMerchDao();
        loginDao = daoSession.getLoginDao();
        // Starts with an empty OrderMerch table so no rows from an earlier screen remain; the
        // table is emptied again before each copy from merachList.
        orderMerchDao.deleteAll();

        // Registered before any request is sent; destoryIDCardMessageActivity receives EventModel
        // posts from here until onDestroy unregisters.
        EventBus.getDefault().register(this);
        zm_userList = loginDao.queryBuilder().list();
        // With several Login rows only the first is used.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        //键值对存储容器
        sharedPreferences = getSharedPreferences("miandan", MODE_PRIVATE);
        // Clears the store with a synchronous commit, so values from a previous record cannot
        // reach handleResultMethod before the details response refills them.
        editor = sharedPreferences.edit();
        //清空数据值
        editor.clear();
        editor.commit();

        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        // Only the first row is used; with none, doubtid and danhao stay empty and are sent as
        // empty values.
        if (msgShiChangCanShuDaoList.size() > 0) {
            doubtid = msgShiChangCanShuDaoList.get(0).getDoubt_id();
            danhao = msgShiChangCanShuDaoList.get(0).getDanhao();
        }
        list = new ArrayList<>();
        //卷烟列表
        rv_sheet = findViewById(R.id.line_recycler);
        // Nested scrolling is turned off so the cigarette list moves with the outer
        // NestedScrollView instead of scrolling on its own.
        rv_sheet.setNestedScrollingEnabled(false);
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet.addItemDecoration(new DividerDecoration(this, 1));//添加分割线
        // The adapter keeps the list object created just above; later code fills that same object.
        sheetAdapter = new SheetAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);

        sheetAdapter.setOnRecyclerViewItemListener(new SheetAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                // The position indexes list directly, so list must match what the adapter last
                // drew.
                DialogUIUtils.showToast("点击事件-----" + list.get(position).getSheetRow1());
            }
        });
        //回退按钮
        button_tijiao = findViewById(R.id.button_tijiao);
        // The roll-back button asks for confirmation first; only the positive choice calls
        // result_backTask, and that dialog is dismissed before the request starts.
        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SuspiciousNumberDetailActivity.this);
                builder.setMessage("回退讲删除所有信息，恢复到未处理状态，是否回退！");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result_backTask();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        //时间
        //初始化日期间隔选择器
        initDatePicker();
        text_beizhuxinxi = findViewById(R.id.text_beizhuxinxi);
        tv_fajianren_message = findViewById(R.id.tv_fajianren_message);
        tv_shoujianren_message = findViewById(R.id.tv_shoujianren_message);
        tv_lanshouren_message = findViewById(R.id.tv_lanshouren_message);
        tv_juanyan_message = findViewById(R.id.tv_juanyan_message);
        tv_wuliu_message = findViewById(R.id.tv_wuliu_message);

        //查扣时间
        textChakoushijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the text now shown; initDatePicker writes it in yyyy-MM-dd
                // HH:mm form, and after the details load it holds whatever DateUtils.todayDate2
                // produced.
                customDatePicker.show(textChakoushijian.getText().toString());
            }
        });
        // The value "pop" hides the five edit links and the roll-back button; any other value
        // shows them. The update_status in the details response can change this again.
        if ("pop".equals(intent.getStringExtra("zhuangtai").toString().trim())) {
            tv_fajianren_message.setVisibility(View.GONE);
            tv_shoujianren_message.setVisibility(View.GONE);
            tv_lanshouren_message.setVisibility(View.GONE);
            tv_juanyan_message.setVisibility(View.GONE);
            tv_wuliu_message.setVisibility(View.GONE);
            button_tijiao.setVisibility(View.GONE);
        } else {
            tv_fajianren_message.setVisibility(View.VISIBLE);
            tv_shoujianren_message.setVisibility(View.VISIBLE);
            tv_lanshouren_message.setVisibility(View.VISIBLE);
            tv_juanyan_message.setVisibility(View.VISIBLE);
            tv_wuliu_message.setVisibility(View.VISIBLE);
            button_tijiao.setVisibility(View.VISIBLE);
        }


        //修改物流信息
        tv_wuliu_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with plain startActivity, so no result comes back and the express
                // company and number shown here are set only by the details response.
                Intent intent = new Intent(SuspiciousNumberDetailActivity.this, UpdateMDGLActivity.class);
                intent.putExtra("rawResult", danhao);
                intent.putExtra("flag", "update");
                startActivity(intent);
            }
        });

        //修改寄件人信息
        tv_fajianren_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 1111 and 2222 open the same editor with the same extras;
                // handleResultMethod redraws the same sender, receiver, check-site and identity
                // fields for both.
                Intent intent = new Intent(SuspiciousNumberDetailActivity.this, AddMianDanGuanLiActivity.class);
                intent.putExtra("rawResult", danhao);
                intent.putExtra("status", "update");
                startActivityForResult(intent, 1111);
            }
        });

        //修改收件人信息
        tv_shoujianren_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuspiciousNumberDetailActivity.this, AddMianDanGuanLiActivity.class);
                intent.putExtra("rawResult", danhao);
                intent.putExtra("status", "update");
                startActivityForResult(intent, 2222);
            }
        });
        //拦截人信息
        tv_lanshouren_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return, code 3333 redraws the checker name, checker phone and send site from
                // the preferences.
                Intent intent = new Intent(SuspiciousNumberDetailActivity.this, AddMianDanGuanLi2Activity.class);
                intent.putExtra("rawResult", danhao);
                intent.putExtra("flag", "update");
                startActivityForResult(intent, 3333);
            }
        });
        //卷烟信息
        tv_juanyan_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the table, then copies every merachList row into it under doubtid, so
                // the cigarette editor opens on the rows now shown and repeated taps do not
                // duplicate them. The maps built in this class always carry all six keys read
                // here; the constructor takes type from "type1" and number from "number1".
                orderMerchDao.deleteAll();
                for (int i = 0; i < merachList.size(); i++) {
                    String bar = merachList.get(i).get("bar").toString();
                    String cig_id = merachList.get(i).get("cig_id").toString();
                    String cig_name = merachList.get(i).get("cig_name").toString();
                    String type = merachList.get(i).get("type1").toString();
                    String number = merachList.get(i).get("number1").toString();
                    String amount = merachList.get(i).get("amount").toString();
                    orderMerchDao.insert(new OrderMerch(doubtid, bar, type, cig_id, cig_name, number, amount));
                }
                Intent intent = new Intent(SuspiciousNumberDetailActivity.this, AddZhiNengTuiDanMerchActivity.class);
                intent.putExtra("rawResult", danhao);
                intent.putExtra("flag", "update");
                startActivityForResult(intent, 4444);
            }
        });

        //图片详情
        RecyclerView gridRecycler = (RecyclerView) findViewById(R.id.line_recycler1);
        gridRecycler.addItemDecoration(new MarginDecoration(SuspiciousNumberDetailActivity.this));
        // Pictures are laid out two per row.
        gridRecycler.setLayoutManager(new GridLayoutManager(SuspiciousNumberDetailActivity.this, 2));
        normalRecyclerViewAdapter = new NormalRecyclerViewAdapter(SuspiciousNumberDetailActivity.this, listUrl);
        gridRecycler.setAdapter(normalRecyclerViewAdapter);

        // Called last, once every adapter and view that the response fills exists.
        taskhandleTask();
    }

    /**
     * 初始化查扣时间
     */
    private void initDatePicker() {
        // The current time is both the field's first text and the picker's upper bound, so a time
        // later than when the screen opened cannot be chosen.
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        textChakoushijian.setText(endTime);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Nothing changes until the user confirms in showPromptDialog.
                showPromptDialog(time);
            }
        }, "2010-01-01 00:00", endTime); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Only the positive button acts: it writes the chosen text into the field and then sends the
     * value DateUtils.dateToStamp3 makes from it; the response of that request does not change the
     * field back.
     */
    private void showPromptDialog(String handleId) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要修改查扣时间吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //查扣时间转化成时间戳
                        textChakoushijian.setText(handleId);
                        adddoubtcigaretteTask(DateUtils.dateToStamp3(handleId));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭Dialog
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryIDCardMessageActivity(EventModel eventModel) {
        // Any non-zero type closes this screen and type 0 is ignored; onBackPressed posts type 1,
        // which this screen also receives while still registered.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // xinhui is set only by onBackPressed, so this finish happens only after a back press.
        if ("true".equals(xinhui)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored and the fields keep their values.
        if (resultCode != RESULT_OK) {
            return;
        }
        handleResultMethod(requestCode, data);
    }

    /**
     * 处理回调的结果
     *
     * @param requestCode requestCode
     * @param data        Intent 返回的数据
     */
    private void handleResultMethod(int requestCode, Intent data) {
        // Each request code matches one edit link in onCreate; any other code falls through the
        // switch with no effect.
        switch (requestCode) {
            case 1111:

                // Address parts pass through name(), which turns null or "null" into an empty
                // string; province "P", city "null" and area "A" give "PA", and the street address
                // is appended after it. origin uses the receiver's parts, aim the sender's.
                String origin2 = name(sharedPreferences.getString("accept_province_name", "")) + name(sharedPreferences.getString("accept_city_name", "")) + name(sharedPreferences.getString("accept_area_name", ""));
                String aim2 = name(sharedPreferences.getString("sender_province_name", "")) + name(sharedPreferences.getString("sender_city_name", "")) + name(sharedPreferences.getString("sender_area_name", ""));
                //寄件人信息
                textFajianrenxingming.setText(sharedPreferences.getString("sender_name", ""));
                textFajianrendianhua.setText(sharedPreferences.getString("sender_tel", ""));
                textFajianrendizhi.setText(aim2 + sharedPreferences.getString("sender_address", ""));
                //收件人信息
                textShoujianrenxingming.setText(sharedPreferences.getString("accept_name", ""));
                textShoujianrendianhua.setText(sharedPreferences.getString("accept_tel", ""));
                textShoujianrendizhi.setText(origin2 + sharedPreferences.getString("accept_address", ""));
                //核查地址
                textChahuodidian.setText(sharedPreferences.getString("check_site", ""));

                //嫌疑人
                if ("1".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("消费者 " + sharedPreferences.getString("identity_info", ""));
                } else if ("2".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("零售户 " + sharedPreferences.getString("identity_info", ""));
                } else if ("3".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("微商 " + sharedPreferences.getString("identity_info", ""));
                } else if ("4".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("其他 " + sharedPreferences.getString("identity_info", ""));
                } else {
                    textGouyanzheshenfen.setText("其他 " + sharedPreferences.getString("identity_info", ""));
                }
                break;
            // Same redraw as 1111, since both codes open the same editor.
            case 2222:
                String origin = name(sharedPreferences.getString("accept_province_name", "")) + name(sharedPreferences.getString("accept_city_name", "")) + name(sharedPreferences.getString("accept_area_name", ""));
                String aim = name(sharedPreferences.getString("sender_province_name", "")) + name(sharedPreferences.getString("sender_city_name", "")) + name(sharedPreferences.getString("sender_area_name", ""));
                //寄件人信息
                textFajianrenxingming.setText(sharedPreferences.getString("sender_name", ""));
                textFajianrendianhua.setText(sharedPreferences.getString("sender_tel", ""));
                textFajianrendizhi.setText(aim + sharedPreferences.getString("sender_address", ""));
                //收件人信息
                textShoujianrenxingming.setText(sharedPreferences.getString("accept_name", ""));
                textShoujianrendianhua.setText(sharedPreferences.getString("accept_tel", ""));
                textShoujianrendizhi.setText(origin + sharedPreferences.getString("accept_address", ""));

                //核查地址
                textChahuodidian.setText(sharedPreferences.getString("check_site", ""));

                //嫌疑人
                if ("1".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("消费者 " + sharedPreferences.getString("identity_info", ""));
                } else if ("2".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("零售户 " + sharedPreferences.getString("identity_info", ""));
                } else if ("3".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("微商 " + sharedPreferences.getString("identity_info", ""));
                } else if ("4".equals(sharedPreferences.getString("identity", ""))) {
                    textGouyanzheshenfen.setText("其他 " + sharedPreferences.getString("identity_info", ""));
                } else {
                    textGouyanzheshenfen.setText("其他 " + sharedPreferences.getString("identity_info", ""));
                }
                break;
            case 3333:
                // Logged before display so the stored checker name can be checked in the log.
                MLog.i("checker_name", sharedPreferences.getString("checker_name", ""));
                //拦截人
                textLanshouren.setText(sharedPreferences.getString("checker_name", ""));
                textLanshourendianhua.setText(sharedPreferences.getString("checker_tel", ""));
                textFahuozhandian.setText(sharedPreferences.getString("send_site", ""));
                break;
            case 4444:
                // Both lists are emptied first so the rows read back from the table replace the
                // old rows instead of adding to them.
                list.clear();
                merachList.clear();
                merchList = orderMerchDao.queryBuilder().list();
                for (int i = 0; i < merchList.size(); i++) {
                    String hopetype_name = "";
                    // Three separate checks: "1", "2" and "3" each set a label, and any other type
                    // leaves an empty label.
                    if ("1".equals(merchList.get(i).getType().toString().trim())) {
                        hopetype_name = "真烟";
                    }
                    if ("2".equals(merchList.get(i).getType().toString().trim())) {
                        hopetype_name = "假烟";
                    }
                    if ("3".equals(merchList.get(i).getType().toString().trim())) {
                        hopetype_name = "走私烟";
                    }
                    // Total is number times amount, shown with two decimals; number "3" and amount
                    // "12.5" give 37.5, shown as "37.50". Both values must parse as numbers,
                    // because no name1 conversion is applied in this branch.
                    double total = Double.parseDouble(merchList.get(i).getNumber().toString().trim()) * Double.parseDouble(merchList.get(i).getAmount().toString().trim());
                    list.add(new entity(merchList.get(i).getCig_name().toString().trim(), hopetype_name, merchList.get(i).getNumber().toString().trim(), "" + String.format("%.2f", total)));
                    String bar = merchList.get(i).getBar().toString();
                    String cig_id = merchList.get(i).getCig_id().toString();
                    String cig_name = merchList.get(i).getCig_name().toString();
                    String type = merchList.get(i).getType().toString();
                    String number = merchList.get(i).getNumber().toString();
                    String amount = merchList.get(i).getAmount().toString();
                    // Keys "type1" and "number1" are the ones the cigarette link reads when
                    // copying back to the table, so the two places must keep the same names.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("bar", bar);
                    map.put("cig_id", cig_id);
                    map.put("cig_name", cig_name);
                    map.put("type1", type);
                    map.put("number1", number);
                    map.put("amount", amount);
                    merachList.add(map);
                }
                // One refresh after the whole rebuild, since the adapter holds list itself.
                sheetAdapter.notifyDataSetChanged();
                break;
        }
    }


    /****************************
     * 以下为自定义的方法
     *************************************/


    /**
     * 查询可疑单号详情
     */
    private void taskhandleTask() {
        // Seconds since the epoch as text; 12345678 ms becomes "12345". The same value is sent as
        // check_app_time and built into the checksum, so both must come from this one variable.
        final String timestamp_check = System.currentTimeMillis() / 1000L + "";
        Map<String, String> request_map = new HashMap<String, String>();
        request_map.put("doubtid", doubtid);
        request_map.put("result", result);
        request_map.put("imei", Utils.getDeviceId(SuspiciousNumberDetailActivity.this));
        request_map.put("version", Utils.getVersionNo(SuspiciousNumberDetailActivity.this));
        request_map.put("session", session);
        // The same JSON text is sent as app_data and hashed for the checksum, so it must not be
        // rebuilt between those steps.
        String jsonstring = ConvertJson.simpleMapToJsonStr(request_map);
        // The endpoint is the configured market base address plus the method name.
        String configUrl = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_details";

        MLog.i("1111", jsonstring.toString());
        Request<String> request = NoHttp.createStringRequest(configUrl, RequestMethod.GET);
        request.add("app_data", jsonstring.toString());
        request.add("check_app_time", timestamp_check);
        // Checksum input is the app secret, then the MD5Util.toMD5 digest of the JSON text, then
        // the seconds timestamp, concatenated in that order and passed to Utils.getSha1.
        String sha1checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstring.toString()) + timestamp_check);
        request.add("checksum", sha1checksum);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom SSL socket factory is used only when SSLContextUtil returns a context;
        // otherwise the library's default applies.
        SSLContext ssContext = SSLContextUtil.getSSLContext();
        if (ssContext != null) {
            request.setSSLSocketFactory(ssContext.getSocketFactory());
        }

        // All three calls use what 0, and no callback reads it, so responses are told apart only
        // by which listener receives them.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // "200" is the only code treated as success; the message is shown only in the
                    // other branch.
                    if ("200".equals(code)) {
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        JSONObject jsonmain = jsondata.getJSONObject("main");
                        // Values other than "1" and "2", or a missing key read as an empty string
                        // by optString, leave the visibility chosen from the "zhuangtai" extra.
                        update_status = jsonmain.optString("update_status");
                        if ("1".equals(update_status)) {
                            tv_fajianren_message.setVisibility(View.VISIBLE);
                            tv_shoujianren_message.setVisibility(View.VISIBLE);
                            tv_lanshouren_message.setVisibility(View.VISIBLE);
                            tv_juanyan_message.setVisibility(View.VISIBLE);
                            tv_wuliu_message.setVisibility(View.VISIBLE);
                            button_tijiao.setVisibility(View.VISIBLE);
                        } else if ("2".equals(update_status)) {
                            tv_fajianren_message.setVisibility(View.GONE);
                            tv_shoujianren_message.setVisibility(View.GONE);
                            tv_lanshouren_message.setVisibility(View.GONE);
                            tv_juanyan_message.setVisibility(View.GONE);
                            tv_wuliu_message.setVisibility(View.GONE);
                            button_tijiao.setVisibility(View.GONE);
                        }


                        // A null JSON value reads back as the text "null", so that text shows as
                        // an empty field; a missing key throws and lands in the catch block below.
                        if (jsonmain.get("task_person_name").toString().trim() == null || "null".equals(jsonmain.get("task_person_name").toString().trim()) || "null" == jsonmain.get("task_person_name").toString().trim()) {
                            textZhipairen.setText("");

                        } else {
                            textZhipairen.setText(jsonmain.get("task_person_name").toString().trim());

                        }
                        if (jsonmain.get("task_area_name").toString().trim() == null || "null".equals(jsonmain.get("task_area_name").toString().trim()) || "null" == jsonmain.get("task_area_name").toString().trim()) {
                            textZhipaidanwei.setText("");

                        } else {
                            textZhipaidanwei.setText(jsonmain.get("task_area_name").toString().trim());

                        }
                        text_beizhuxinxi.setText(jsonmain.get("remark").toString().trim());
                        // name1 turns null, "null" or empty into "0", which means no time and
                        // leaves the field untouched; any other value is seconds, multiplied by
                        // 1000 into milliseconds for DateUtils.todayDate2, so "5" becomes 5000.
                        if (!"0".equals(name1(jsonmain.get("addtime").toString().trim()))) {
                            textFahuoshijian.setText(DateUtils.todayDate2(Long.parseLong(name1(jsonmain.get("addtime").toString().trim())) * 1000));

                        }
                        // With a zero check time the field keeps the current time written by
                        // initDatePicker.
                        if (!"0".equals(name1(jsonmain.get("checktime").toString().trim()))) {
                            textChakoushijian.setText(DateUtils.todayDate2(Long.parseLong(name1(jsonmain.get("checktime").toString().trim())) * 1000));
                        }
                        //快递公司
                        textWuliugongsi.setText(jsonmain.get("express").toString().trim());
                        //物流单号
                        textWuliudanhao.setText(jsonmain.get("number").toString().trim());

                        // The contact details arrive as JSON text inside a string field and are
                        // parsed separately.
                        String content = jsondata.get("content").toString();

                        // Parsed only when the text is non-empty and its first value is an object;
                        // a text such as "[]" or "abc" is skipped, leaving the contact views blank
                        // and the preferences empty.
                        if (!"".equals(content) && new JSONTokener(content).nextValue() instanceof JSONObject) {
                            JSONObject jsoncontent = new JSONObject(content);
                            // Same address assembly as in handleResultMethod: receiver parts into
                            // origin1, sender parts into aim1, each blanked by name() when null or
                            // "null".
                            String origin1 = name(jsoncontent.get("accept_province_name").toString().trim()) + name(jsoncontent.get("accept_city_name").toString().trim()) + name(jsoncontent.get("accept_area_name").toString().trim());
                            String aim1 = name(jsoncontent.get("sender_province_name").toString().trim()) + name(jsoncontent.get("sender_city_name").toString().trim()) + name(jsoncontent.get("sender_area_name").toString().trim());
                            //寄件人信息
                            textFajianrenxingming.setText(jsoncontent.get("sender_name").toString().trim());
                            textFajianrendianhua.setText(jsoncontent.get("sender_tel").toString().trim());
                            textFajianrendizhi.setText(aim1 + jsoncontent.get("sender_address").toString().trim());
                            //收件人信息
                            textShoujianrenxingming.setText(jsoncontent.get("accept_name").toString().trim());
                            textShoujianrendianhua.setText(jsoncontent.get("accept_tel").toString().trim());
                            textShoujianrendizhi.setText(origin1 + jsoncontent.get("accept_address").toString().trim());

                            //核查人信息
                            textLanshouren.setText(name(jsoncontent.get("checker_name").toString().trim()));
                            textLanshourendianhua.setText(name(jsoncontent.get("checker_tel").toString().trim()));
                            // After name(), every "null" substring is also removed from the send
                            // site.
                            textFahuozhandian.setText(name(jsoncontent.get("send_site").toString().trim()).replace("null", ""));
                            //核查地址
                            textChahuodidian.setText(jsoncontent.get("check_site").toString().trim());
                            //嫌疑人
                            if ("1".equals(jsoncontent.get("identity").toString().trim())) {

                                textGouyanzheshenfen.setText("消费者  " + name(jsoncontent.get("identity_info").toString().trim()));
                            } else if ("2".equals(jsoncontent.get("identity").toString().trim())) {
                                textGouyanzheshenfen.setText("零售户  " + name(jsoncontent.get("identity_info").toString().trim()));
                            } else if ("3".equals(jsoncontent.get("identity").toString().trim())) {
                                textGouyanzheshenfen.setText("微商  " + name(jsoncontent.get("identity_info").toString().trim()));
                            } else if ("4".equals(jsoncontent.get("identity").toString().trim())) {
                                textGouyanzheshenfen.setText("其他  " + name(jsoncontent.get("identity_info").toString().trim()));
                            } else {
                                textGouyanzheshenfen.setText("其他 " + name(jsoncontent.get("identity_info").toString().trim()));
                            }
                            // Stores the trimmed raw values without name(), so a "null" text is
                            // kept as "null" here, except send_site, which has "null" removed. The
                            // keys match the ones handleResultMethod reads, plus several it does
                            // not.
                            editor.putString("sender_province_name", jsoncontent.get("sender_province_name").toString().trim());
                            editor.putString("accept_province_name", jsoncontent.get("accept_province_name").toString().trim());
                            editor.putString("sender_city_name", jsoncontent.get("sender_city_name").toString().trim());
                            editor.putString("accept_city_name", jsoncontent.get("accept_city_name").toString().trim());
                            editor.putString("sender_area_name", jsoncontent.get("sender_area_name").toString().trim());
                            editor.putString("accept_area_name", jsoncontent.get("accept_area_name").toString().trim());
                            editor.putString("sender_name", jsoncontent.get("sender_name").toString().trim());
                            editor.putString("sender_tel", jsoncontent.get("sender_tel").toString().trim());
                            editor.putString("sender_address", jsoncontent.get("sender_address").toString().trim());
                            editor.putString("sender_province", jsoncontent.get("sender_province").toString().trim());
                            editor.putString("sender_city", jsoncontent.get("sender_city").toString().trim());
                            editor.putString("sender_area", jsoncontent.get("sender_area").toString().trim());
                            editor.putString("accept_name", jsoncontent.get("accept_name").toString().trim());
                            editor.putString("accept_tel", jsoncontent.get("accept_tel").toString().trim());
                            editor.putString("accept_address", jsoncontent.get("accept_address").toString().trim());
                            editor.putString("accept_province", jsoncontent.get("accept_province").toString().trim());
                            editor.putString("accept_city", jsoncontent.get("accept_city").toString().trim());
                            editor.putString("accept_area", jsoncontent.get("accept_area").toString().trim());
                            editor.putString("rawResult", danhao);
                            editor.putString("check_site", jsoncontent.get("check_site").toString().trim());
                            editor.putString("checker_tel", jsoncontent.get("checker_tel").toString().trim());
                            editor.putString("checker_name", jsoncontent.get("checker_name").toString().trim());
                            editor.putString("identity", jsoncontent.get("identity").toString().trim());
                            editor.putString("identity_info", jsoncontent.get("identity_info").toString().trim());
                            editor.putString("send_site", jsoncontent.get("send_site").toString().trim().replace("null", ""));
                            // One commit after all puts, so readers see the whole set at once.
                            editor.commit();
                        }
                        // The table is emptied here; the rows live only in merachList until the
                        // cigarette link copies them in.
                        orderMerchDao.deleteAll();
                        // The cigarette array is required; getJSONArray throws when it is missing,
                        // which lands in the catch block.
                        JSONArray cigarette = jsondata.getJSONArray("cigarette");
                        for (int j = 0; j < cigarette.length(); j++) {
                            JSONObject jsoncigarette = cigarette.getJSONObject(j);
                            String hopetype_name = "";
                            if ("1".equals(jsoncigarette.get("type").toString().trim())) {
                                hopetype_name = "真烟";
                            }
                            if ("2".equals(jsoncigarette.get("type").toString().trim())) {
                                hopetype_name = "假烟";
                            }

                            if ("3".equals(jsoncigarette.get("type").toString().trim())) {
                                hopetype_name = "走私烟";
                            }
                            // Here name1 maps null, "null" or empty to "0", so number "null" with
                            // amount "10" gives 0 × 10, shown as "0.00".
                            double total = Double.parseDouble(name1(jsoncigarette.get("number").toString().trim())) * Double.parseDouble(name1(jsoncigarette.get("amount").toString().trim()));

                            // The number column shows the trimmed raw text, which can still be
                            // "null".
                            list.add(new entity(jsoncigarette.get("cig_name").toString().trim(), hopetype_name, jsoncigarette.get("number").toString().trim(), "" + String.format("%.2f", total)));
                            // The map keeps untrimmed raw values, unlike the displayed row.
                            String bar = jsoncigarette.get("bar").toString();
                            String cig_id = jsoncigarette.get("cig_id").toString();
                            String cig_name = jsoncigarette.get("cig_name").toString();
                            String type = jsoncigarette.get("type").toString();
                            String number = jsoncigarette.get("number").toString();
                            String amount = jsoncigarette.get("amount").toString();
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("bar", bar);
                            map.put("cig_id", cig_id);
                            map.put("cig_name", cig_name);
                            map.put("type1", type);
                            map.put("number1", number);
                            map.put("amount", amount);
                            merachList.add(map);
                        }
                        // Rows are appended to list, so it must be empty beforehand;
                        // taskhandleTask is called only from onCreate, when it still is.
                        sheetAdapter.notifyDataSetChanged();

                        // The picture array is also required; a missing key throws into the catch
                        // block after the cigarette table is already drawn.
                        JSONArray picture = jsondata.getJSONArray("picture");
                        for (int k = 0; k < picture.length(); k++) {
                            JSONObject jsonpicture = picture.getJSONObject(k);
                            // Each address is picture_heade followed directly by picture_url; "h/"
                            // and "a.jpg" give "h/a.jpg".
                            listUrl.add(jsonpicture.get("picture_heade").toString().trim() + jsonpicture.get("picture_url").toString().trim());
                        }
                        normalRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Any non-200 code shows the server's message.
                        Util.showToast(SuspiciousNumberDetailActivity.this, msg);
                        //登录失效，重新登录
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(SuspiciousNumberDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(SuspiciousNumberDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures get a toast chosen by exceptionMsg and close the loading
                // dialog.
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
     * 类型名字问题 空值异常
     *
     * @param typeName
     * @return
     */
    private String name1(String typeName) {
        // Used where a number is needed: null, the text "null" or an empty string become "0",
        // anything else is returned unchanged; "" gives "0".
        if (typeName == null || "null".equals(typeName) || "null" == typeName || "".equals(typeName)) {
            typeName = "0";
        }
        return typeName;
    }

    /**
     * Used for display: null or the text "null" become an empty string, anything else is returned
     * unchanged.
     */
    private String name(String typeName) {
        if (typeName == null || "null".equals(typeName) || "null" == typeName || "" == typeName) {
            typeName = "";
        }
        return typeName;
    }

    /**
     * 返回异常消息
     *
     * @param exception
     * @param name      什么业务产生的异常
     */
    public void exceptionMsg(Exception exception, String name) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // java.net.ProtocolException is checked by type like the NoHttp errors above.
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + name);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this queue's requests and stops it, then unregisters from EventBus to pair the
        // register call in onCreate.
        requestQueue.cancelAll();
        requestQueue.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() //截取back键
    {
        // The superclass call finishes the activity first; the flag and the type-1 post follow,
        // and the post also reaches any other registered subscriber.
        super.onBackPressed();
        xinhui = "true";
        EventBus.getDefault().post(new EventModel(1));
    }

    /**
     * 回退到未处理状态
     */
    private void result_backTask() {
        // Sends the record id under "doubt_id", with an underscore, unlike the details request's
        // "doubtid"; signing follows the same steps as taskhandleTask.
        final String timestamp_check = System.currentTimeMillis() / 1000L + "";

        Map<String, String> request_map = new HashMap<String, String>();
        request_map.put("doubt_id", doubtid);
        request_map.put("imei", Utils.getDeviceId(SuspiciousNumberDetailActivity.this));
        request_map.put("version", Utils.getVersionNo(SuspiciousNumberDetailActivity.this));
        request_map.put("session", session);
        String jsonstring = ConvertJson.simpleMapToJsonStr(request_map);
        // Same base address as the other calls, with the roll-back method name.
        String configUrl = AppConfig.getInstance().getMarketUrl() + "result_back";
        Request<String> request = NoHttp.createStringRequest(configUrl, RequestMethod.GET);
        request.add("app_data", jsonstring.toString());
        String AppKey = AppConfig.getInstance().AppKey;
        request.add("AppKey", AppKey);
        request.add("check_app_time", timestamp_check);
        String sha1checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstring.toString()) + timestamp_check);
        request.add("checksum", sha1checksum);
        SSLContext ssContext = SSLContextUtil.getSSLContext();
        if (ssContext != null) {
            request.setSSLSocketFactory(ssContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // On success the screen finishes and AppConfig's persionFlag3 is set; finish
                    // does not stop this method, so the flag is still written.
                    if ("200".equals(code)) {
                        Util.showToast(SuspiciousNumberDetailActivity.this, msg);
                        finish();
                        AppConfig.getInstance().persionFlag3 = "true";
                    } else {
                        Util.showToast(SuspiciousNumberDetailActivity.this, msg);
                        //登录失效，重新登录
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(SuspiciousNumberDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(SuspiciousNumberDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * 修改查扣时间
     *
     * @param e
     */
    private void adddoubtcigaretteTask(String e) {
        // e is the check time made by DateUtils.dateToStamp3 in showPromptDialog; it is sent with
        // update_type "6" under the same signing steps as the other calls.
        final String timestamp_check = System.currentTimeMillis() / 1000L + "";

        Map<String, String> request_map = new HashMap<String, String>();
        request_map.put("doubt_id", doubtid);
        request_map.put("update_type", "6");
        request_map.put("checktime", e);
        request_map.put("imei", Utils.getDeviceId(SuspiciousNumberDetailActivity.this));
        request_map.put("version", Utils.getVersionNo(SuspiciousNumberDetailActivity.this));
        request_map.put("session", session);
        String jsonstring = ConvertJson.simpleMapToJsonStr(request_map);
        // Same base address, with the update method name.
        String configUrl = AppConfig.getInstance().getMarketUrl() + "result_update";

        MLog.i("1111", jsonstring.toString());
        Request<String> request = NoHttp.createStringRequest(configUrl, RequestMethod.GET);
        request.add("app_data", jsonstring.toString());
        request.add("check_app_time", timestamp_check);
        String sha1checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstring.toString()) + timestamp_check);
        request.add("checksum", sha1checksum);
        String AppKey = AppConfig.getInstance().AppKey;
        request.add("AppKey", AppKey);
        SSLContext ssContext = SSLContextUtil.getSSLContext();
        if (ssContext != null) {
            request.setSSLSocketFactory(ssContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // Only non-200 codes give feedback; on success the loading dialog just closes
                    // and the field keeps the time already written.
                    if (!"200".equals(code)) {
                        Util.showToast(SuspiciousNumberDetailActivity.this, msg);
                        //登录失效，重新登录
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(SuspiciousNumberDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(SuspiciousNumberDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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

}
