/*
 * Shows a searchable, paged list of on-site registration records fetched from a server, with a
 * slide-in filter panel and a button that opens the create-record screen only after a server
 * permission check. onCreate reads the first stored Login row and the launching Intent into the
 * filter and location fields, builds the filter popup, and starts a refresh. Every list load goes
 * through selectdoubtexpressTask, which turns those fields plus the search text and the page
 * counter into one signed GET request and appends the parsed rows to the list the adapter shares.
 * The page counter is shared by the refresh and load-more listeners, the search key handler, the
 * filter button, onResume and the failure handler, which together keep it at the page being
 * requested. The time filter's choice is kept in the "xianxing_select" preferences so the popup
 * can restore it when it is built.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovel.record.billimport.importdetails.ImpDetailsActivity;
import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianChangDanJuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.WriteToSD;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.EventMsg;
import com.util.IdUtils;
import com.wheel.view.BirthDateDialog;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for listing, filtering and opening registration records; it also handles results from the
 * pickers it starts and listens on EventBus for a close event.
 */
public class XianChangDanJuActivity extends AppCompatActivity {


    /**
     * Its table is emptied in getData just before the edit screen opens, so a new record starts
     * with no items.
     */
    private OrderMerchDao orderMerchDao;

    /**
     * Add button bound by ButterKnife; it is hidden when the screen is opened with a "state" extra
     * or in the "wodeshuju" mode, where adding is not offered.
     */
    @BindView(R.id.btn_fab)
    RelativeLayout btnFab;

    private DaoSession daoSession;

    private SercahXianChangDanJuAdapter sheetAdapter;

    /**
     * Created in onCreate and handed et_search when the search icon is tapped.
     */
    private Voice voice;
    /**
     * 扫描，返回内容
     ***/
    private String msgInfo = "";

    /**
     * 页数
     **/
    private int page = 1;
    /**
     * 列表
     **/
    private List<HashMap<String, String>> list;

    private View emptyView;
    private RequestQueue requestQueue;
    private SRecyclerView recyclerView;

    /**
     * loginDao
     **/
    private LoginDao loginDao;

    /**
     * Session token from the first Login row; it stays empty when no row is stored, and it is sent
     * with every request.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * "xianxingdengji" preferences; cleared in onCreate and again before the edit screen opens.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * "xianxing_select" preferences holding starttime, endtime and timeselectType (0 today, 1
     * week, 2 month, 3 year, -1 custom range); cleared in onCreate before the popup reads them.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;

    private DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Directory under external storage; onCreate creates it when it is missing.
     */
    private File filePath = new File(Environment.getExternalStorageDirectory() + "/eqb/pdf/");
    private ImageView iv_fanhui, iv_search, iv_shaixuan, iv_shanchu;
    private EditText et_search;
    //搜索的那个 几个数字
    private TextView textView_sousuo, textView_num, textView_page, textView_flag;
    /**
     * Location ids and names sent as source_* filters; they default to the first Login row and are
     * replaced by Intent extras in the "wodeshuju" mode.
     */
    private String province, city, area, provinceid, cityid, areaid, flag;
    private String wuliu = "";//已筛选物流
    private String cangku = "";//已筛选仓库状态
    private String anyouFilterId = "";//已筛选根据 案由
    private String starttime = "";//已筛选根据案件的 开始和结束时间
    private String endtime = "";

    /**
     * Filter popup, built once by popRight() at the end of onCreate and shown or dismissed by the
     * filter icon.
     */
    private PopupWindow popRight;//右侧筛选的
    private LinearLayout layout_right_close;//筛选打开或关闭时候的

    /**
     * Department id chosen with request code 1 and sent as source_squadron.
     */
    private String shuochubumenI = "";//所处部门ID
    /**
     * Case status value chosen with request code 3 and sent as smokeArea.
     */
    private String anjianV = "";//案件状态的值

    /**
     * Set to "true" when the filter icon dismisses the popup and "false" when it shows it.
     */
    private String diquflag1;

    TextView tvAll, tvWuliu, tvCangku;
    private TextView tv_bumen, tv_anyou, tv_state;


    /**
     * When non-empty, item taps go to the "kyAdd" branch and the add button is hidden; it starts
     * as "" and is only replaced by a non-null extra, so it is never null.
     */
    private String state = "";//已筛选根据状态


    /**
     * Date field the time range applies to; the default matches rb_seized_date, which popRight
     * checks on the radio group.
     */
    private String case_time = "seized_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: ButterKnife.bind must run before btnFab is touched, the adapter
        // needs list, and popRight() needs mSharedPreferences, so those steps come in this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_chang_dan_ju);
        // Keeps the soft keyboard closed when the screen opens even though et_search can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The action bar is hidden and the screen uses its own back icon, though a home item is
        // still handled in onOptionsItemSelected.
        actionBar.hide();
        // Must come before the btnFab.setVisibility calls below, or btnFab would still be null.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; events arrive in getMsg.
        EventBus.getDefault().register(this);//注册EventBus

        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        orderMerchDao = daoSession.getOrderMerchDao();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row; only the first one is read below.
        zm_userList = loginDao.queryBuilder().list();
        textView_sousuo = findViewById(R.id.textView_sousuo);
        textView_num = findViewById(R.id.textView_num);

        textView_page = findViewById(R.id.textView_page);

        textView_flag = findViewById(R.id.textView_flag);

        iv_shaixuan = findViewById(R.id.iv_shaixuan);

        // With no stored login, session stays "" and the location fields stay null until the
        // Intent supplies them.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }


        if (!filePath.exists()) {//判断文件目录是否存在
            filePath.mkdirs();//创建文件夹
        }
        et_search = findViewById(R.id.et_search);

        Intent inte = getIntent();
        // flag is only set from a non-empty extra and otherwise stays null; the
        // "wodeshuju".equals(flag) check below handles null.
        if (inte.getStringExtra("flag") != null && !inte.getStringExtra("flag").equals("")) {
            flag = inte.getStringExtra("flag").toString().trim();
        }
        // A "state" extra puts the screen in a picking mode: no add button, and item taps follow
        // the state branch.
        if (getIntent().getStringExtra("state") != null && !getIntent().getStringExtra("state").equals("")) {
            state = inte.getStringExtra("state");
            btnFab.setVisibility(View.GONE);
        }

        //如果 是我的数据
        if ("wodeshuju".equals(flag)) {
            btnFab.setVisibility(View.GONE);
            provinceid = inte.getStringExtra("provinceid").toString().trim();
            cityid = inte.getStringExtra("cityid").toString().trim();
            areaid = inte.getStringExtra("areaid").toString().trim();
            province = inte.getStringExtra("province").toString().trim();
            city = inte.getStringExtra("city").toString().trim();
            area = inte.getStringExtra("area").toString().trim();
            et_search.setText(inte.getStringExtra("msgInfo").toString().trim());
        }
        /** 右侧筛选传过来的数据**/
        if (getIntent().getStringExtra("wuliu") != null && !getIntent().getStringExtra("wuliu").equals("")) {
            wuliu = getIntent().getStringExtra("wuliu");
            cangku = getIntent().getStringExtra("cangku");
            starttime = getIntent().getStringExtra("starttime");
            endtime = getIntent().getStringExtra("endtime");
            anyouFilterId = getIntent().getStringExtra("anyou");
            shuochubumenI = getIntent().getStringExtra("suoshubumen");
            anjianV = getIntent().getStringExtra("smokeArea");
        }


        // Clears the registration preferences each time the screen is created.
        sharedPreferences = getSharedPreferences("xianxingdengji", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().commit();

        // Must exist before the adapter is built at the end of setup, because the adapter keeps
        // this reference.
        list = new ArrayList<HashMap<String, String>>();

        recyclerView = findViewById(R.id.srv_test);

        emptyView = findViewById(R.id.emptyView);
        //实例化语音
        voice = new Voice(this);



        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen; no result is set.
                XianChangDanJuActivity.this.finish();
            }
        });
        iv_search = findViewById(R.id.iv_search);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voice._openVoice(et_search);
            }
        });

        //筛选
        iv_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same icon toggles the popup: tapping while it is showing closes it, otherwise it
                // opens below layout_view.
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight", "popRight1");
                    popRight.dismiss();
                    diquflag1 = "true";

                } else {
                    MLog.i("popRight", "popRight2");
                    //7.0以下有默认靠右
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        Rect outRect = new Rect();
                        //popwindow的高度为屏幕底部到该view底部的距离
                        findViewById(R.id.layout_view).getGlobalVisibleRect(outRect);
                        int screenHeight = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels;
                        int height = screenHeight - outRect.bottom;
                        popRight.setHeight(height);
                    }
                    popRight.showAsDropDown(findViewById(R.id.layout_view));
                    diquflag1 = "false";

                }
            }
        });

        iv_shanchu = findViewById(R.id.iv_shanchu);

        iv_shanchu = findViewById(R.id.iv_shanchu);

        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box does not reload the list; the next Enter or refresh uses the
                // empty text.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of Enter starts a search, so the matching key-up does not
                // trigger a second one.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search starts at page 1, and the adapter gets the new text before
                    // startRefresh runs the refresh listener.
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    //搜索
                    sheetAdapter.setMsgInfo(msgInfo);
                    recyclerView.startRefresh(true);
                    // Returns false either way, so the key event is not consumed and still reaches
                    // the EditText.
                    return false;
                }
                return false;
            }
        });

        // Both callbacks wait 100 ms on the main thread before they change page and request, so
        // the list's refresh or loading indicator is showing before the request starts.
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }

            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; onFailed takes it back, but an empty
                        // page keeps the increment.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        // Shown by the SRecyclerView when the shared list has no rows.
        recyclerView.setEmptyView(emptyView);

        new WriteToSD(XianChangDanJuActivity.this, "zhang.png");
        new WriteToSD(XianChangDanJuActivity.this, "erweima.png");

        recyclerView.setDivider(Color.WHITE, 0, 0, 0);

        // The adapter keeps this list and the current search text; later changes reach it through
        // notifyDataSetChanged and setMsgInfo.
        sheetAdapter = new SercahXianChangDanJuAdapter(list, msgInfo);

        recyclerView.setAdapter(sheetAdapter);
        // First load happens here, and onResume also requests page 1 when the screen first
        // appears.
        recyclerView.startRefresh(true);

//		点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianChangDanJuAdapter.OnRecyclerViewItemListener() {

            //  点击条目
            @Override
            public void onItemClickListener(View v, int i) {
                // An empty state means normal browsing: the row's is_doubt picks between the two
                // detail screens, and any other value makes the tap do nothing.
                if (state.equals("") || state == null) {
                    //根据 is_doubt 进入不同的详情页
                    if (list.get(i - 1).get("is_doubt").equals("0")) {
                        Intent intent;
                        intent = new Intent(XianChangDanJuActivity.this, XianChangDanJuWuliuDetail2Activity.class);
                        intent.putExtra("is_customer", list.get(i - 1).get("is_customer"));
                        intent.putExtra("id", list.get(i - 1).get("id"));
                        intent.putExtra("case_id", list.get(i - 1).get("case_id"));
                        intent.putExtra("type", list.get(i - 1).get("type"));
                        startActivity(intent);
                    } else if (list.get(i - 1).get("is_doubt").equals("1")) {
                        Intent intent = new Intent(XianChangDanJuActivity.this, XianChangDanJuWuliuDetailActivity.class);
                        intent.putExtra("is_customer", list.get(i - 1).get("is_customer"));
                        intent.putExtra("id", list.get(i - 1).get("id"));
                        intent.putExtra("case_id", list.get(i - 1).get("case_id"));
                        intent.putExtra("type", list.get(i - 1).get("type"));
                        startActivity(intent);
                    }
                } else {
                    // In the "kyAdd" mode the row id is also stored in IdUtils.XIANCHANG_ID before
                    // the import details screen opens; any other state makes the tap do nothing.
                    if (state.equals("kyAdd")) {
                        Intent intent;
                        intent = new Intent(XianChangDanJuActivity.this, ImpDetailsActivity.class);
                        intent.putExtra("case_id", list.get(i - 1).get("case_id"));
                        intent.putExtra("id", list.get(i - 1).get("id"));
                        intent.putExtra("state", "kyAdd");
                        IdUtils.XIANCHANG_ID = list.get(i - 1).get("id");
                        startActivity(intent);
                    }
                }
            }
        });


        // Clearing these preferences on create means restoreTimeSelectView reads the default
        // timeselectType of 0 the first time the popup is built.
        mSharedPreferences = getSharedPreferences("xianxing_select", Activity.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();

        // Must come after mSharedPreferences and mEditor are set, because building the popup reads
        // and writes them.
        popRight();


    }


    // ===============pop====================
    private void popRight() {
        //右侧筛选pop的视图
        layoutRight = getLayoutInflater().inflate(R.layout.pop_xianxing_shaixuan, null);
        // Builds the filter popup once: inflates its layout, resets the labels to "全部", wires the
        // pickers, the time section, the status radio group, the search button and the dismiss
        // handlers, and keeps the view in layoutRight.
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_anyou = layoutRight.findViewById(R.id.ll_anyou);
        LinearLayout ll_bumen = layoutRight.findViewById(R.id.ll_bumen);
        LinearLayout ll_state = layoutRight.findViewById(R.id.ll_state);

        //添加rg选中的监听事件
        RadioGroup rg_case_time = (RadioGroup) layoutRight.findViewById(R.id.rg_case_time);
        // Checked before the listener is attached, so this default does not call the listener and
        // case_time keeps its initial value.
        rg_case_time.check(R.id.rb_seized_date);
        rg_case_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two listed selects "storage_time".
                if (checkedId == R.id.rb_seized_date) {
                    case_time = "seized_date";
                } else if (checkedId == R.id.rb_create_time) {

                    case_time = "create_time";
                } else {

                    case_time = "storage_time";
                }

            }
        });
        tv_anyou = layoutRight.findViewById(R.id.tv_anyou);
        tv_bumen = layoutRight.findViewById(R.id.tv_bumen);
        /*******************案件状态*******************/
        tv_state = layoutRight.findViewById(R.id.tv_state);
        // Labels start at "全部" each time the popup is built, even though the filter fields may
        // already hold values from the Intent.
        tv_anyou.setText("全部");
        tv_bumen.setText("全部");
        tv_state.setText("全部");

        // Wires the time-range section; it reads mSharedPreferences, which onCreate has already
        // set.
        initPopListener(layoutRight);

        // Request code 2 is matched in onActivityResult, which stores the chosen case reason;
        // "all" set to "1" is passed to the picker.
        ll_anyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuActivity.this, AnYouActivity.class);
                intent.putExtra("flag", "");
                intent.putExtra("content", tv_anyou.getText().toString().trim());
                intent.putExtra("name", tv_anyou.getText().toString().trim());
                intent.putExtra("all", "1");
                XianChangDanJuActivity.this.startActivityForResult(intent, 2);
            }
        });
        // Request code 3 comes back with "anjian" and "anjianV" for the status label and smokeArea
        // value.
        ll_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuActivity.this, AnJianStateActivity.class);
                intent.putExtra("name", tv_state.getText().toString().trim());
                XianChangDanJuActivity.this.startActivityForResult(intent, 3);
            }
        });
        // Request code 1 comes back with "zd" and "zdId" for the department label and id.
        ll_bumen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuActivity.this, SuoShuZdActivity.class);
                intent.putExtra("name", tv_bumen.getText().toString().trim());
                intent.putExtra("all", "1");
                XianChangDanJuActivity.this.startActivityForResult(intent, 1);
            }
        });

        button_serch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //选择时间
                if (ll_pop_start_time.getVisibility() == View.VISIBLE) {
                    if ("".equals(tv_start_time.getText().toString()) || "".equals(tv_end_time.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    starttime = tv_start_time.getText().toString();
                    endtime = tv_end_time.getText().toString();
                    mEditor.putString("starttime", tv_start_time.getText().toString());//开始时间
                    mEditor.putString("endtime", tv_end_time.getText().toString());//结束时间
                    mEditor.commit();
                }
                // Closes the panel and reloads from page 1 with whatever filter fields are now
                // set.
                popRight.dismiss();
                page = 1;
                recyclerView.startRefresh(true);
                selectdoubtexpressTask();

            }
        });
        // Full-screen popup; INPUT_METHOD_NEEDED lets the keyboard appear while it is open.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        /** 物流状态**/
        RadioGroup rg = (RadioGroup) layoutRight.findViewById(R.id.rg_state);
        // Starts at "全部"; the listener below keeps wuliu and cangku exclusive, so at most one of
        // them is "1" and the other is "".
        rg.check(R.id.tv_all);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_all) {//全部
                    wuliu = "";
                    cangku = "";
                } else if (checkedId == R.id.tv_wuliu) {//物流
                    wuliu = "1";
                    cangku = "";
                } else if (checkedId == R.id.tv_cangku) {//仓库
                    cangku = "1";
                    wuliu = "";
                }
            }
        });


        /** 侧拉栏以外消失**/
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        View view2 = layoutRight.findViewById(R.id.view2);
        // view2 is the area outside the panel; tapping it closes the popup without applying
        // anything.
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });

        /**
         * 点击pop外部时关闭
         */
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup window close it and are consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The restoring step runs before the listeners are attached, so checking a button while
     * restoring does not start a shortcut calculation or write to the preferences.
     */
    private void initPopListener(View layoutRight) {
        View v_select_time = layoutRight.findViewById(R.id.v_select_time);
        RadioGroup select_time_rg = layoutRight.findViewById(R.id.select_time_rg);


        ImageView iv_right_ = layoutRight.findViewById(R.id.iv_right_);
        ImageView iv_down_ = layoutRight.findViewById(R.id.iv_down_);
        View v_start_time = layoutRight.findViewById(R.id.v_start_time);
        View v_end_time = layoutRight.findViewById(R.id.v_end_time);

        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_pop_end_time = layoutRight.findViewById(R.id.ll_pop_end_time);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);
        //恢复上次的选中状态
        restoreTimeSelectView(select_time_rg, iv_right_, iv_down_, v_start_time, ll_pop_start_time, ll_pop_end_time, tv_start_time, tv_end_time);
        selectTimeListener(v_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time, select_time_rg);
        //选择开始和结束时间
        selectTime(tv_start_time, tv_end_time);
        // 快捷方式选中监听
        selectSimpleType(select_time_rg, v_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);
    }

    /**
     * 选择开始时间和结束时间
     *
     * @param tv_start_time
     * @param tv_end_time
     */
    private void selectTime(TextView tv_start_time, TextView tv_end_time) {
        // Each field opens a date dialog that writes into starttime or endtime and into the tapped
        // field.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start", tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end", tv_end_time);
            }
        });
    }

    /**
     * 今天 本周 本月 本年的快捷选中监听
     *
     * @param select_time_rg
     * @param v_select_time
     * @param iv_right_
     * @param iv_down_
     * @param ll_pop_start_time
     * @param ll_pop_end_time
     * @param v_start_time
     * @param v_end_time
     */
    private void selectSimpleType(RadioGroup select_time_rg, View v_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, View v_end_time) {
        // Any change, including a clear, first hides the custom range; then a shortcut button sets
        // starttime, endtime and timeselectType right away, before the search button is pressed.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideSelectTimeView(v_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);
                switch (checkedId) {
                    case R.id.rb_current_today:
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week:
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_month:
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year:
                        handleSelectYear();
                        break;
                }
            }
        });
    }

    private void handleSelectMonth() {
        // Uses the two strings from getCurrentMonth as the range and saves type 2.
        String[] dayArray = DateFormatUtil.getCurrentMonth();
        starttime = dayArray[0];
        endtime = dayArray[1];
        mEditor.putString("starttime", starttime);//开始时间
        mEditor.putString("endtime", endtime);//结束时间
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    private void handleSelectYear() {
        // Formats the two dates from getCurrentYear as yyyy-MM-dd and saves type 3.
        Date[] dayArray2 = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dayArray2[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dayArray2[1]);
        mEditor.putString("starttime", starttime);//开始时间
        mEditor.putString("endtime", endtime);//结束时间
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    private void handleSelectWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // getTimeInterval gives start and end as one comma-separated string; each half is parsed
        // and reformatted as yyyy-MM-dd.
        String dayWeek = DateFormatUtil.getTimeInterval(date);
        String[] dayArray1 = dayWeek.split(",");
        try {
            Date dateS = format.parse(dayArray1[0]);
            Date dateE = format.parse(dayArray1[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dateS);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dateE);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        mEditor.putString("starttime", starttime);//开始时间
        mEditor.putString("endtime", endtime);//结束时间
        mEditor.putInt("timeselectType", 1);
        mEditor.commit();
    }

    private void handleSelectToday() {
        // Start and end are both today's date, so the range covers a single day; saved as type 0.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        mEditor.putString("starttime", starttime);//开始时间
        mEditor.putString("endtime", endtime);//结束时间
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();
    }

    /**
     * Collapses the custom range rows and shows the right-pointing arrow instead of the down
     * arrow.
     */
    private void hideSelectTimeView(View v_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, View v_end_time) {
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right_.setVisibility(View.VISIBLE);
        iv_down_.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    /**
     * 选择时间区间的选中监听
     *
     * @param v_select_time     点击的view
     * @param iv_right_         右边的icon
     * @param iv_down_          下边的icon
     * @param ll_pop_start_time 开始的条目
     * @param ll_pop_end_time   结束的条目
     * @param v_start_time      开始分割线
     * @param v_end_time        结束分割线
     * @param select_time_rg    快捷选择的条目
     */
    private void selectTimeListener(View v_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, View v_end_time, RadioGroup select_time_rg) {
        // A tap marks the choice as a custom range (-1) in the preferences and clears the shortcut
        // buttons before it changes the section's visibility.
        v_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                select_time_rg.clearCheck();

                if (ll_pop_start_time.getVisibility() == View.VISIBLE) {
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_right_.setVisibility(View.VISIBLE);
                    iv_down_.setVisibility(View.GONE);
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                } else {
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_right_.setVisibility(View.GONE);
                    iv_down_.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 恢复上次选择时间的界面状态
     *
     * @param select_time_rg
     * @param iv_right_
     * @param iv_down_
     * @param v_start_time
     * @param ll_pop_start_time
     * @param ll_pop_end_time
     * @param tv_start_time
     * @param tv_end_time
     */
    private void restoreTimeSelectView(RadioGroup select_time_rg, ImageView iv_right_, ImageView iv_down_, View v_start_time, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, TextView tv_start_time, TextView tv_end_time) {
        // With no saved value the default 0 is used; a negative type restores the custom range
        // with its saved dates, and any other value is passed to check on the shortcut group.
        int timeselectType = mSharedPreferences.getInt("timeselectType", 0);
        if (timeselectType < 0) {
            //恢复选择时间范围的view状态
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right_.setVisibility(View.GONE);
            iv_down_.setVisibility(View.VISIBLE);
            tv_start_time.setText(mSharedPreferences.getString("starttime", ""));//开始时间
            tv_end_time.setText(mSharedPreferences.getString("endtime", ""));//结束时间
            select_time_rg.clearCheck();
        } else {
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right_.setVisibility(View.VISIBLE);
            iv_down_.setVisibility(View.GONE);
            select_time_rg.check(timeselectType);
        }
    }

    /**
     * Opens a bottom date dialog preset from the field's current text; the chosen date is written
     * as year-month-day into starttime for "start" and into endtime for anything else, and is also
     * shown in the field.
     */
    public void getDate(final String flag, final TextView view) {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenhight = dm.heightPixels;

        // An empty field gives zeros for year, month and day, which are passed to the dialog as
        // they are.
        int[] array = XianChangDanJuActivity.getYMDArray(view.getText().toString(), "-");
        //   时间选择器
        BirthDateDialog mBirthDateDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay, String sHour, String sMinute) {
                if ("start".equals(flag)) {
                    starttime = sYear + "-" + sMonth + "-" + sDay;
                    view.setText(starttime);
                } else {
                    endtime = sYear + "-" + sMonth + "-" + sDay;
                    view.setText(endtime);
                }
            }
        }, array[0], array[1], array[2], 23, 59, 59, screenWidth, screenhight, "选择时间");
        //设置从底部弹出
        Window dialogWindow = mBirthDateDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        mBirthDateDialog.setCancelable(true);//点击空白处时，隐藏掉选择窗口
        mBirthDateDialog.show();
    }

    /**
     * Splits time on fileter into at most five ints, e.g. "7-8-9" with "-" gives {7, 8, 9, 0, 0};
     * null or empty gives all zeros, a non-numeric part throws NumberFormatException, and more
     * than five parts overflow the array.
     */
    public static int[] getYMDArray(String time, String fileter) {
        int[] yo = {0, 0, 0, 0, 0};
        int i = 0;
        if (time != null && time.length() > 0) {
            String[] str = time.split(fileter);
            for (String s : str) {
                yo[i] = Integer.valueOf(s);
                ++i;
            }
        }
        return yo;
    }

    /**
     * 空值显示为“无”
     */
    private String none(String string) {

        // Null and the text "null" become "无"; the later == checks compare references, not
        // content.
        if (string == null || "null".equals(string)) {
            return "无";
        } else if ("null" == string) {
            return "无";
        } else if ("" == string) {
            return "无";
        } else {
            return string;
        }

    }

    /**
     * Builds and sends the signed list request for the current page and filters; the response
     * either replaces the rows (page 1) or appends them, and updates the count and page labels.
     */
    private void selectdoubtexpressTask() {

        // Timestamp in seconds, used both as check_app_time and inside the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        String url = "";
        Map<String, String> ma = new HashMap<>();
        // When provinceid is the text "provinceid", the all-data search URL is used with only the
        // common parameters; otherwise every filter field goes into the map, null values included.
        if ("provinceid".equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            ma.put("case_time", case_time);
            ma.put("smokeArea", anjianV);
            ma.put("source_provinceid", provinceid);
            ma.put("source_cityid", cityid);
            ma.put("source_areaid", areaid);
            ma.put("source_province", province);
            ma.put("source_city", city);
            ma.put("source_area", area);
            ma.put("is_doubt", wuliu);
            ma.put("warehouse_status", cangku);
            ma.put("startdate", starttime);
            ma.put("enddate", endtime);
            ma.put("source_squadron", shuochubumenI);
            ma.put("case_reason", caseReasonName);
            AppConfig.getInstance();
            url = AppConfig.getSceneUrl() + "get_case_list_back";
        }
        // The search text goes in both keyword and search; num sets 15 rows per page, the same
        // value used for the page count below.
        ma.put("keyword", et_search.getText().toString().trim());
        ma.put("datatype", "10");
        ma.put("search", et_search.getText().toString().trim());
        ma.put("page", page + "");
        ma.put("num", "15");
        //添加通用参数
        ma.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        ma.put("version", Utils.getVersionNo(MainApplication.getInstance()));//手机的版本号
        ma.put("session", session);

        //app_data
        String json = ConvertJson.simpleMapToJsonStr(ma);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        //add 检验时间
        request.add("check_app_time", check_app_time);
        //add 检验码
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of the JSON + timestamp).
        request.add("checksum", Utils.getSha1((AppConfig.getAppSecret() + MD5Util.toMD5((json.toString())) + check_app_time)));
        //add  分配码   客户端关联码
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom SSLContext is used only when SSLContextUtil returns one; otherwise the default
        // socket factory stays.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // 可选：使用自定义SSLContext中的SSLSocketFactory
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Tagging with this Activity lets onDestroy cancel the request with cancelBySign.
        request.setCancelSign(this);
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject msg = new JSONObject(response.get().toString());
                    MLog.i("photoFile", msg.toString());
                    String code = msg.get("code").toString();
                    String temp = msg.get("message").toString();
                    // Only code 200 updates the list; any other code shows the server message, and
                    // K500 and 306 get the extra handling below.
                    if ("200".equals(code)) {

                        // A first page replaces earlier rows; for later pages the new rows are
                        // appended to the existing ones.
                        if (page == 1) {
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        }

                        final JSONObject data = msg.getJSONObject("data");
                        JSONArray dataArr = data.getJSONArray("list");
                        String number = data.optString("num");
                        textView_sousuo.setText("搜索到");
                        if (dataArr.length() > 0) {
                            textView_num.setText(number);

                            // Rounds up to whole pages of 15, e.g. num 31 gives (31 + 14) / 15 =
                            // 3, shown as "第2/3页" on page 2; a num that is not an integer throws
                            // and ends in the JSON error toast.
                            int zongye = (Integer.parseInt(number) + 15 - 1) / 15;
                            textView_page.setText("第" + (page) + "/" + zongye + "页");
                        } else {
                            // An empty later page leaves the labels of the last non-empty page in
                            // place.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条先行登记信息");


                        // Every listed field must be present; get() throws on a missing key, which
                        // ends the loop with the rows read so far kept in list and shows the JSON
                        // error toast.
                        for (int i = 0; i < dataArr.length(); i++) {
                            final JSONObject dataArrObj = dataArr.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", dataArrObj.get("id").toString().trim());
                            map.put("seized_date", dataArrObj.get("seized_date").toString().trim());

                            map.put("case_reason", dataArrObj.get("case_reason").toString().trim());
                            map.put("party", dataArrObj.get("party").toString().trim());
                            map.put("warehouse_status", dataArrObj.get("warehouse_status").toString().trim());
                            map.put("register_number", dataArrObj.get("register_number").toString().trim());
                            map.put("case_id", dataArrObj.get("case_id").toString().trim());

                            map.put("is_doubt", dataArrObj.get("is_doubt").toString().trim());
                            map.put("is_customer", dataArrObj.get("is_customer").toString().trim());
                            map.put("type", dataArrObj.get("type").toString().trim());
                            map.put("cc_name", dataArrObj.get("cc_name").toString().trim());


                            // The server's smoke_info value is stored under the key "crade".
                            map.put("crade", dataArrObj.get("smoke_info").toString().trim());
                            map.put("typeName", dataArrObj.get("typeName").toString().trim());
                            map.put("library", dataArrObj.get("library").toString().trim());

                            map.put("smoke_total", dataArrObj.get("smoke_total").toString().trim());


                            map.put("is_chest", dataArrObj.get("is_chest").toString().trim());
                            list.add(map);
                        }

                        sheetAdapter.notifyDataSetChanged();
                        // An empty page tells the view there is no more data; page keeps its
                        // increment in that case.
                        if (dataArr.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }


                    } else {
                        //错误提示
                        Util.showToast(XianChangDanJuActivity.this, temp);

                        //刷新页面
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        }
                        //重新返回到登录界面
                        if ("306".equals(code)) {
                            // Code 306 deletes every stored Login row and returns to the login
                            // screen, closing this one.
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(XianChangDanJuActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(XianChangDanJuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception error = response.getException();
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Ends the refresh or loading indicator whether the failed request was a refresh
                // or a load-more.
                recyclerView.refreshComplete();
                exceptionMsg(error, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    private String name(String string) {

        // Same mapping as none(): null and "null" become "无".
        if (string == null || "null".equals(string)) {
            return "无";
        } else if ("null" == string) {
            return "无";
        } else if ("" == string) {
            return "无";
        } else {
            return string;
        }

    }

    /**
     * Maps NoHttp error types to a toast. Only unmatched errors are logged, with tag as the caller
     * tag.
     */
    public void exceptionMsg(Exception error, String tag) {
        if (error instanceof NetworkError) {
            Toast.makeText(XianChangDanJuActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(XianChangDanJuActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (error instanceof UnKnownHostError) {
            Toast.makeText(XianChangDanJuActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (error instanceof URLError) {
            Toast.makeText(XianChangDanJuActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NotFoundCacheError) {
            Toast.makeText(XianChangDanJuActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ProtocolException) {
            Toast.makeText(XianChangDanJuActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + error.toString() + "---" + tag);
            Toast.makeText(XianChangDanJuActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; other items go to the default handling.
        switch (item.getItemId()) {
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
        // Pairs with the register call in onCreate. Pending requests of this screen are cancelled
        // when it goes away.
        EventBus.getDefault().unregister(this);//注销EventBus
//退出应用停止请求
        requestQueue.cancelBySign(this);
    }

    /**
     * Content view of the filter popup, inflated once in popRight().
     */
    private View layoutRight;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker leaves all filters
        // unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Scan result: the Intent must carry "rawResult" and "flag", since both are read with
        // toString(); the text becomes the adapter's search text, and the list reloads only when
        // flag is "0".
        if (requestCode == 104) {
            MLog.i("rawResult", intent.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = intent.getStringExtra("rawResult").toString().trim();
            sheetAdapter.setMsgInfo(msgInfo);
            if ("0".equals(intent.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }
        }

        // Department result: both the label and the id change only when a non-empty "zd" comes
        // back.
        if (requestCode == 1) {
            if (intent != null && intent.getStringExtra("zd") != null && !intent.getStringExtra("zd").equals("")) {
                tvzhongduiName = intent.getStringExtra("zd");
                shuochubumenI = intent.getStringExtra("zdId");
                tv_bumen.setText(tvzhongduiName);
            }
        } else if (requestCode == 2) {
            // Case reason result: the name itself is stored and later sent as case_reason.
            if (intent != null && intent.getStringExtra("ay") != null && !intent.getStringExtra("ay").equals("")) {
//				案由名称
                caseReasonName = intent.getStringExtra("ay");
                tv_anyou.setText(caseReasonName);

            }
        } else if (requestCode == 3) {
            // Case status result: the label goes to the panel and anjianV is later sent as
            // smokeArea.
            if (intent != null && intent.getStringExtra("anjian") != null && !intent.getStringExtra("anjian").equals("")) {
//				案件状态
                anjian = intent.getStringExtra("anjian");
                anjianV = intent.getStringExtra("anjianV");
                tv_state.setText(anjian);

            }
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * 所属部门
     **/
    private String tvzhongduiName = "";
    /**
     * Label of the chosen case status; its value is kept separately in anjianV.
     */
    private String anjian = "";

    /**
     * 案由
     **/
    private String caseReasonName = "";

    int i = 0;
    int i1 = 0;
    int i2 = 0;

    /**
     * The add button does not open the edit screen directly; it first asks the server for
     * permission in getData.
     */
    @OnClick(R.id.btn_fab)
    void editViewsClicked(View view) {
        getData();
    }

    /**
     * Sends a signed request to the "zm_ware" endpoint with only the device, version and session
     * fields, and opens Edit1Activity when the reply code is 200.
     */
    private void getData() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> ma = new HashMap<>();

        ma.put("imei", Utils.getDeviceId(this));
        ma.put("version", Utils.getVersionNo(this));
        ma.put("session", session);
        //app_data
        String json = ConvertJson.simpleMapToJsonStr(ma);
        AppConfig.getInstance();
        String url = AppConfig.getSceneUrl() + "zm_ware";
        MLog.i("1111", json.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setCancelSign(this);
        request.add("app_data", json.toString());
        //add 检验时间
        request.add("check_app_time", check_app_time);
        //add 检验码
        AppConfig.getInstance();
        // Same signing as the list request: SHA-1 of (app secret + MD5 of the JSON + timestamp).
        request.add("checksum", Utils.getSha1((AppConfig.getAppSecret() + MD5Util.toMD5((json.toString())) + check_app_time)));
        //add  分配码   客户端关联码
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // 可选：使用自定义SSLContext中的SSLSocketFactory
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject msg = new JSONObject(response.get().toString());
                    MLog.i("photoFile", msg.toString());

                    // Code 200 clears the OrderMerch table, the registration store and the officers before
                    // the edit screen opens, so that screen starts with no items, no registration number and
                    // no officers of a case opened before. Any other code is shown as missing permission.
                    if (msg.optString("code").equals("200")) {
                        orderMerchDao.deleteAll();//先清空OrderMerch表
                        // The registration preferences and IdUtils.PERSON are cleared together
                        // with the items table.
                        editor.clear().commit();
                        IdUtils.PERSON = "";
                        Intent aIntent = new Intent(XianChangDanJuActivity.this, Edit1Activity.class);
                        aIntent.putExtra("flag", "");
                        startActivity(aIntent);
                    } else {
                        T.showShort(XianChangDanJuActivity.this, "没有权限添加案件");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast uses the application context, so it can still show if this screen
                    // has been closed.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception error = response.getException();
                // Failures only show a toast; there is no page state to undo here.
                exceptionMsg(error, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, from page 1, so a return
        // from a detail screen replaces the rows instead of appending the current page again.
        page = 1;
        selectdoubtexpressTask();
        AppConfig.getInstance();
        // AppConfig.dayin is a one-shot flag: it is cleared here; the reload from page 1 above
        // already covers it.
        if ("true".equals(AppConfig.dayin)) {
            AppConfig.getInstance();
            AppConfig.dayin = "";
        }
    }

    /**
     * Delivered on the main thread; an "ky" message closes this screen, and other messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg eventMsg) {
        if (eventMsg.getMsg().equals("ky")) {
            finish();
        }
    }
}
