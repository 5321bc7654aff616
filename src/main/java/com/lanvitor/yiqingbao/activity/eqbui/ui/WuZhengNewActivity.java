/*
 * Shows a paged, searchable list of records from the server's search endpoint, with a filter
 * popup, a region picker and a dialog for adding new records. Loading starts in onRefresh, which
 * restarts the location service; the first usable fix after each restart resets to page 1 and
 * calls selectdoubtexpressTask1, so list distances are measured from that fix. The keyword, the
 * filter's time range, result category and region, and the page counter are fields that
 * selectdoubtexpressTask1 reads each time it builds a request. taskhandleTask rewrites a
 * three-level region tree in local greenDAO tables and then builds the region picker, which
 * initView and shuju read back by parent id. All four requests share one NoHttp queue and the same
 * signed parameters, and a 306 code from any of them deletes the stored login and opens
 * LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.zsk.myapplication.adapter.HandleConditionAdapter1;
import com.example.zsk.myapplication.model.EventModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AreaAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CityAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ProvinceAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahWuZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipaiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengDaDui;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengDaDuiDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengZhongDui;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengZhongDuiDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuhengXian;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuhengXianDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice3;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DoubleDatePickerDialog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.LocationDistanceOf;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengMapAddressActivity;
import com.lanvitor.yiqingbao.activity.location.LocationService;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物证管理
 */
public class WuZhengNewActivity extends AppCompatActivity implements XRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * Pull-to-refresh and load-more list; this activity is its LoadingListener, so onRefresh and
     * onLoadMore below are driven by its gestures.
     */
    private XRecyclerView recyclerView;
    private ImageView iv_tongji;
    private ImageView iv_shanxuan;
    private ImageView iv_fanhui;
    private FloatingActionButton btn_fab;
    /**
     * Single NoHttp queue used by every request in this activity; onDestroy cancels and stops it.
     */
    public RequestQueue requestQueue;
    /**
     * 1-based page number sent as "page". New searches set it back to 1, onLoadMore increments it,
     * and a failed request steps it back down.
     */
    private int page = 1;//页码
    /**
     * Session token copied from the first stored Login row in onCreate; it stays "" when no row
     * exists.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private WuhengXianDao rovincesDao;
    private WuZhengDaDuiDao itysDao;
    private WuZhengZhongDuiDao reasDao;
    /**
     * Rows bound to sheetAdapter, one HashMap of strings per record. A successful page-1 response
     * clears it before appending; later pages only append.
     */
    private List<HashMap<String, String>> list;

    private LinearLayoutManager mLayoutManager;
    private PopupWindow popRight;
    private PopupWindow popRightwuzheng;
    private ImageView iv_shanchu;
    private ImageView iv_search;
    /**
     * Page size sent as "num"; also the divisor of the page-count calculation in
     * selectdoubtexpressTask1.
     */
    private int loadCount = 15;
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private LinearLayout layout_none;
    private SercahWuZhengAdapter sheetAdapter;
    private InputMethodManager imm;

    Handler handler = new Handler();
    /**
     * Both region strings are appended after "搜索到" in the result header.
     */
    private String source_city = "";//页面筛选库的城市
    private String source_area = "";//页面筛选库的区县
    private String shuzi = "";//滑动标识
    /**
     * Category chips of the filter popup, built by AddKeYiRenYuanTask. A "flag" of "1" marks the
     * selected chip, and "id" becomes handle_result.
     */
    private List<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();//筛选
    private EditText et_search;
    /**
     * Keyword sent as "search"; taken from et_search when Enter is pressed, or from the "msgInfo"
     * extra in mode "6".
     */
    private String search = "";//关键字搜索条件
    /**
     * Date bounds sent with each search. The month choices give padded "yyyy-MM-dd", the custom
     * picker gives unpadded "y-M-d", and "" leaves that bound open.
     */
    private String startdate = "";
    private String enddate = "";
    /**
     * Label of the current time choice; it is set with the dates but is not part of the request
     * map.
     */
    private String shijian = "全部";
    private String collect_user = "";
    private TextView textView_start_time;
    /**
     * Last location fix, used as the origin for each row's distance; both stay 0 until the first
     * fix arrives.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Selected category id: "" for the leading "全部" chip, otherwise the chip's index as text.
     */
    private String handle_result = "";//筛选
    /**
     * The "flag" extra. "6" means the caller supplies the region and keyword and the filter
     * controls are hidden; the value may be null, which the "6".equals checks tolerate.
     */
    private String flag123 = "";//筛选
    private Voice3 voice;
    private LinearLayout layout_search;
    private HkDialogLoading dialogLoading;
    /**
     * String toggle for iv_shanxuan: "true" means the next tap opens the filter popup, "false"
     * means it closes it.
     */
    private String popRightFlag = "true";
    /**
     * Recreated by each onRefresh call, which first unregisters and stops the previous instance.
     */
    private LocationService locationService;//百度地图相关
    private String loca_latitude;
    private String loca_longitude;
    /**
     * Set to true by onRefresh; the listener loads data only on the first fix after that and then
     * sets it false, so later fixes only update the coordinates.
     */
    private boolean isFirstLoc = true;
    /**
     * Receives fixes from locationService. Every accepted fix refreshes the stored coordinates;
     * only the first one after onRefresh starts a page-1 load.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null fixes and those typed as a server error, so the coordinates keep their
            // previous values.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getLatitude());
                sb.append(location.getLongitude());
                sb.append(location.getAddrStr());
                MLog.i("location", sb.toString());
                // The string copies are kept alongside the numeric fields; only the doubles feed
                // the distance calculation.
                loca_longitude = location.getLongitude() + "";
                loca_latitude = location.getLatitude() + "";
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                if (isFirstLoc) {
                    isFirstLoc = false;
                    page = 1;
                    // selectdoubtexpressTask1 is asynchronous, so the rows arrive later in its
                    // callback; the adapter refresh here only redraws what list already holds.
                    selectdoubtexpressTask1();
                    sheetAdapter.setMsgInfo("wuzheng");
                    sheetAdapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh indicator that the gesture or onRefresh started.
                    recyclerView.refreshComplete();
                }

            }
        }
    };

    /**
     * 地区适配器
     */
    private ProvinceAdapter mainAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter moreAdapter;
    private ListView mainlist;
    private ListView mainlist1;
    private ListView morelist;
    private View layoutRight;
    private View layoutRightwuzheng;
    private View timeLeft;
    private LinearLayout layout_right_closewuzheng;
    private LinearLayout layout_right_close;
    /**
     * Rows for the three picker columns. They are rebuilt from the DAO by parent id, so a column's
     * content depends on the row chosen in the column to its left.
     */
    private List<HashMap<String, String>> shengList = new ArrayList<HashMap<String, String>>(); //省级
    private List<HashMap<String, String>> shiList = new ArrayList<HashMap<String, String>>();  //市级
    private List<HashMap<String, String>> xianList = new ArrayList<HashMap<String, String>>(); //区县

    /**
     * Entity lists that taskhandleTask fills and saves, and that initView and the click handlers
     * refill from DAO queries.
     */
    private List<WuhengXian> provincesList = new ArrayList<WuhengXian>();
    private List<WuZhengDaDui> citysList = new ArrayList<WuZhengDaDui>();
    private List<WuZhengZhongDui> areasList = new ArrayList<WuZhengZhongDui>();
    /**
     * Region ids and names sent with each search; filled from the login row or, in mode "6", from
     * the intent extras.
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String province;
    private String city;
    private String area;
    /**
     * Names picked in the region picker, sent as "area" (outside mode "6"), "brigade" and
     * "squadron"; "" leaves that level out of the filter.
     */
    private String sender_province_name = "";
    private String sender_city_name = "";
    private String sender_area_name = "";
    private TextView tv_quanbu;
    private RadioGroup timeSelectRg;
    private LinearLayout layuout_start_time;


    /**
     * Labels indexed 0 to 3 by the time-list handlers in initTimeLeftClick.
     */
    private String[] timeSelects = {"全部", "本月", "上月", "自定义"};
    private PopupWindow timePopu;
    private TextView tv_zhongdui;
    private Button button_serch;
    private RadioButton rb_current_today, rb_current_week, rb_current_month;
    private Button rb_current_year;
    private RecyclerView recyclerView2;
    private zhipaiAdapter adapterNo;
    /**
     * Text of the chip most recently tapped in the filter popup.
     */
    private String diming = "";
    private HandleConditionAdapter1 resultadapterNo;
    /**
     * Entries shown in the add dialog; resultTask appends to it.
     */
    private List<String> resultlist = new ArrayList<>();//删选
    private RecyclerView recyclerViewmDdialog;
    private Dialog mDdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The DAOs and the stored login row are loaded before any request is built, because every
        // request reads session and the region fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_wu_zheng);
        getSupportActionBar().hide();
        // The queue must exist before taskhandleTask, onRefresh, AddKeYiRenYuanTask and resultTask
        // run further down in this method.
        requestQueue = NoHttp.newRequestQueue();//NoHttp请求队列
        textView_sousuo = findViewById(R.id.textView_sousuo);
        textView_num = findViewById(R.id.textView_num);
        textView_page = findViewById(R.id.textView_page);
        textView_flag = findViewById(R.id.textView_flag);
        //进度条初始化
        dialogLoading = new HkDialogLoading(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        daoSession = GreenDaoManager.getInstance()
                .getSession();
        loginDao = daoSession.getLoginDao();
        rovincesDao = daoSession.getWuhengXianDao();
        itysDao = daoSession.getWuZhengDaDuiDao();
        reasDao = daoSession.getWuZhengZhongDuiDao();
        // Only the first Login row is read; without rows the region fields stay null and session
        // stays "".
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            collect_user = zm_userList.get(0).getmPhone();
            city = zm_userList.get(0).getCity();
            province = zm_userList.get(0).getProvince();
        }
        Intent intent = getIntent();
        // The mode read here decides below whether the region comes from extras or the region tree
        // is fetched.
        flag123 = intent.getStringExtra("flag");
        layout_search = findViewById(R.id.layout_search);
        startdate = "";//起始时间
        enddate = "";//结束时间


        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Posts EventModel(3) on the default EventBus after finishing; onBackPressed posts
                // the same event.
                EventBus.getDefault().post(new EventModel(3));
            }
        });


        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 语音输入
                voice._openVoice(et_search, 1);
            }
        });


        iv_tongji = findViewById(R.id.iv_tongji);

        iv_tongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes both filter popups before opening the statistics screen so they are not
                // left over it.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                if (timePopu != null && timePopu.isShowing()) {
                    timePopu.dismiss();
                }
                Intent intent = new Intent(WuZhengNewActivity.this, WuZhengTongJiActivity.class);
                WuZhengNewActivity.this.startActivity(intent);
            }
        });
        iv_shanxuan = findViewById(R.id.iv_shanxuan);//筛选点击标识

        et_search = findViewById(R.id.et_search);
        // Touching the search box closes the popups; returning false lets the EditText still
        // handle the touch and show the keyboard.
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                if (timePopu != null && timePopu.isShowing()) {
                    timePopu.dismiss();
                }
                return false;
            }
        });
        btn_fab = findViewById(R.id.btn_fab);
        // Mode "6" hides statistics, filter and add, and takes the region and keyword from the
        // intent. Each of these extras must be present, since getStringExtra returns null for a
        // missing key and toString would then throw. The region tree is not fetched in this mode,
        // so the region picker is never built.
        if ("6".equals(flag123)) {
            iv_tongji.setVisibility(View.GONE);
            iv_shanxuan.setVisibility(View.GONE);
            btn_fab.setVisibility(View.GONE);
            provinceid = intent.getStringExtra("provinceid").toString().trim();
            cityid = intent.getStringExtra("cityid").toString().trim();
            areaid = intent.getStringExtra("areaid").toString().trim();
            province = intent.getStringExtra("province").toString().trim();
            city = intent.getStringExtra("city").toString().trim();
            area = intent.getStringExtra("area").toString().trim();
            search = intent.getStringExtra("msgInfo").toString().trim();
        } else {
            // Fetches the region tree into the local tables; on success the region picker popup is
            // created.
            taskhandleTask();
        }
        // Shows the keyword from mode "6"; in other modes search is still "" here.
        et_search.setText(search);


        iv_shanchu = findViewById(R.id.iv_shanchu);//删除关键词组件
        // Clearing the box also clears search, but no request is sent until the next Enter or
        // refresh.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除关键词

                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                search = "";
            }
        });
        iv_shanxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first so it does not cover the filter popup.
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);//强制隐藏键盘
                if ("true".equals(popRightFlag)){
                    popRight(view);
                    popRightFlag = "false";
                }else {
                    // The closing branch also closes the time list when it is open on top of the
                    // filter popup.
                    if (popRight != null && popRight.isShowing()) {
                        popRight.dismiss();
                        if (timePopu != null && timePopu.isShowing()) {
                            timePopu.dismiss();
                        }
                    }
                    popRightFlag = "true";
                }
            }
        });
        layout_none = findViewById(R.id.layout_none);
        textView_flag = findViewById(R.id.textView_flag);
        textView_sousuo = findViewById(R.id.textView_sousuo);

        // Only afterTextChanged changes anything: any non-blank text shows the delete icon. The
        // icon is hidden again only by the delete click.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MLog.i("iv_shanchu", s.toString().trim().length() + "");
                if (s.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if ((s.toString().trim().length()) > 0 && (s.toString().trim().length()) < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
        /**
         * 注册语音搜索组件
         */
        voice = new Voice3(this);
        // Enter (on key down) hides the keyboard, takes the trimmed text as the keyword and loads
        // page 1. Returning false passes the key on to default handling.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    search = et_search.getText().toString().trim();
                    page = 1;
                    //查询
                    selectdoubtexpressTask1();
                }
                return false;
            }
        });

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = findViewById(R.id.srv_test);
        mLayoutManager = new LinearLayoutManager(this);
        // One-pixel divider in the given colour between vertical rows.
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter holds the same list instance, so later changes to list appear after
        // notifyDataSetChanged.
        sheetAdapter = new SercahWuZhengAdapter(list, "wuzheng", this);
        recyclerView.setAdapter(sheetAdapter);
        // Starts location; the first fix triggers the initial page-1 load through mListener.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuZhengAdapter.OnRecyclerViewItemListener() {//点击事件
            @Override
            public void onItemClickListener(View itemView, int position) {
                Intent intent = new Intent(WuZhengNewActivity.this, WuZhengDetailActivity.class);
                // The click position is one ahead of the index in list, hence position - 1; the
                // record's "id" is passed to the detail screen.
                intent.putExtra("customerid", list.get(position - 1).get("id").toString().trim());
                intent.putExtra("flag", "7");
                WuZhengNewActivity.this.startActivity(intent);
            }
        });
        btn_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击新增
                showPromitDialog();
            }
        });
        // Both requests only fill lists: list2 is read when the filter popup is built and
        // resultlist when the add dialog is built, so data that arrives later appears the next
        // time they open.
        AddKeYiRenYuanTask();//获取条件筛选数据
        resultTask();

    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests and stops the queue before the views go away, so no callback
        // runs against a destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posting with a delay of 0 still queues the keyboard toggle behind the current message on the
     * main thread.
     */
    private void popupInputMethodWindow() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true static AppConfig.wuzheng asks for one reload on return; clearing it first makes
        // the reload happen once.
        if (AppConfig.wuzheng) {
            AppConfig.wuzheng = false;
            page = 1;
            onRefresh();
        }


    }

    @Override
    public void onClick(View v) {
        // Handles the clicks that popRight(View) routes here from the region label and the search
        // button of the filter popup.
        switch (v.getId()) {
            case R.id.textView_start_time:
                break;
            case R.id.textView_end_time:
                setTimePopu(v);
                break;
            case R.id.tv_zhongdui://地区选择
                // The picker exists only after taskhandleTask succeeded. shuju reloads its columns
                // from the DAO, with the first province and its first city selected, before it is
                // shown.
                if (popRightwuzheng != null) {
                    shuju();

                    popRightwuzheng.showAtLocation(iv_shanxuan, Gravity.NO_GRAVITY, 0, 0);
                }

                break;
            case R.id.button_serch:
                // Closing the popup and calling onRefresh applies the chosen filters: the next
                // location fix resets page to 1 and sends them.
                popRightFlag = "true";
                popRight.dismiss();
                onRefresh();
                break;

        }
    }

    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        // Shows the loading dialog, which the search callback cancels. The old location service is
        // unregistered and stopped before a new one is created, and isFirstLoc is set so the first
        // fix of the new service loads page 1.
        dialogLoading.show();
        isFirstLoc = true;
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        // The "from" extra chooses the location option: 0 (also the default when absent) uses the
        // default client option, 1 uses getOption; any other value leaves the option untouched.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    /**
     * 上拉加载接口
     */
    @Override
    public void onLoadMore() {
        // Requests the next page. The request is asynchronous, so the indicators are cleared at
        // once; the rows are appended in onSucceed, and onFailed steps page back if the load
        // fails.
        page++;

        selectdoubtexpressTask1();//全部的物证管理

        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 接口，全部物证
     */
    private void selectdoubtexpressTask1() {
        // Unix time in seconds; the same string is sent as check_app_time and hashed into
        // checksum.
        String curTimestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", search);
        map.put("startdate", startdate);//起始时间
        map.put("enddate", enddate);//结束时间
        map.put("handle_result", handle_result);//筛选
        // Mode "6" keeps the region passed in; otherwise the region picker's area, brigade and squadron.
        map.put("provinceid", provinceid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("province", province);
        map.put("city", city);
        // Outside mode "6" the picker's top-level name goes in "area", its second level in
        // "brigade" and its third in "squadron".
        map.put("area", "6".equals(flag123) ? area : sender_province_name);
        map.put("brigade", sender_city_name);
        map.put("squadron", sender_area_name);
        // Fixed datatype of this search.
        map.put("datatype", "3");
        map.put("page", page + "");
        map.put("num", loadCount + "");//每页显示的数量
        // Device id and app version identify the client in every request map.
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The whole map travels as one JSON string in app_data; the checksum below is computed
        // over this exact string.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        String urlPath = AppConfig.Url + "search_data-all_data_search_list";
        MLog.i("1111", urlPath + "--" + appData.toString());
        Request<String> request = NoHttp.createStringRequest(urlPath, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", curTimestamp);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp joined in
        // that order, so app_data and check_app_time must be the same strings sent.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + curTimestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom SSL socket factory is used when SSLContextUtil supplies a context; otherwise
        // NoHttp's default applies.
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0; the id is not read in the callbacks.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    // On code "200" page 1 replaces the rows and later pages append; any other
                    // code shows the server message.
                    if ("200".equals(code)) {
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data_object = object.getJSONObject("data");
                        JSONArray dataArray = data_object.getJSONArray("data");
                        // total is the full match count across all pages, not the size of this
                        // page.
                        String total = data_object.get("total").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);

                        if (dataArray.length() > 0) {

                            textView_num.setText(total);
                            int pagemax = 1;
                            // Ceiling division to count pages. With total 31 and loadCount 15, (31
                            // + 14) / 15 = 3; with total 30, 44 / 15 = 2. A total that is not an
                            // integer throws, and the catch below reports it.
                            pagemax = (Integer.parseInt(total) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + pagemax + "页");
                        } else {
                            // An empty later page leaves the counters from earlier pages
                            // unchanged; only an empty first page shows zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条无证商户信息");
                        // An empty page turns load-more off by marking the list as having no more
                        // data.
                        if (dataArray.length() <= 0) {
                            recyclerView.setNoMore(true);//显示没有更多内容了
                            sheetAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject dataObject = dataArray.getJSONObject(i);

                            // Rows with missing coordinates keep a distance of 0 and show
                            // "距离0.0公里".
                            double distance = 0;
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", dataObject.get("id").toString().trim());
                            map.put("user", dataObject.get("user").toString().trim());
                            map.put("tel", name(dataObject.get("tel").toString().trim()));
                            map.put("address", name(dataObject.get("address").toString().trim()));
                            map.put("detail_address", name(dataObject.get("detail_address").toString().trim()));
                            map.put("apply_conditions", name(dataObject.get("apply_conditions").toString().trim()));
                            map.put("handle_conditions", dataObject.get("handle_conditions").toString().trim());
                            map.put("reason", dataObject.get("reason").toString().trim());
                            // These locals shadow the fields, which is why the device position is
                            // read through WuZhengNewActivity.this below.
                            String latitude = dataObject.get("latitude").toString().trim();
                            String longitude = dataObject.get("longitude").toString().trim();
                            // A JSON null converts to the text "null", so both that text and ""
                            // count as missing.
                            if (longitude == null || longitude.equals("null") || "".equals(longitude) || latitude == null || latitude.equals("null") || "".equals(latitude)) {

                            } else {
                                try {

                                    // Distance from the last fix to the record. The result is
                                    // divided by 1000 and labelled in kilometres below.
                                    distance = LocationDistanceOf.DistanceOfTwoPoints(WuZhengNewActivity.this.latitude, WuZhengNewActivity.this.longitude, Double.parseDouble(latitude), Double.parseDouble(longitude));
                                } catch (Exception e) {
                                    // When a coordinate is not a number, the distance is measured
                                    // to the point (0, 0).
                                    distance = LocationDistanceOf.DistanceOfTwoPoints(WuZhengNewActivity.this.latitude, WuZhengNewActivity.this.longitude, 0, 0);
                                }
                            }
                            map.put("longitude", dataObject.get("longitude").toString().trim());
                            map.put("latitude", dataObject.get("latitude").toString().trim());
                            // Example: a result of 12345.6 gives 12.3456, convert rounds it to
                            // 12.35, and the text is "距离12.35公里".
                            map.put("distance", "距离" + convert(distance / 1000) + "公里");
                            map.put("handle_result", name(dataObject.get("handle_result").toString().trim()));
                            map.put("collect_address", dataObject.get("collect_address").toString().trim());
                            map.put("collect_time", dataObject.get("collect_time").toString().trim());
                            map.put("collect_user", dataObject.get("collect_user").toString().trim());
                            map.put("province", dataObject.get("province").toString().trim());
                            map.put("city", dataObject.get("city").toString().trim());
                            map.put("area", dataObject.get("area").toString().trim());
                            map.put("provinceid", dataObject.get("provinceid").toString().trim());
                            map.put("cityid", dataObject.get("cityid").toString().trim());
                            map.put("areaid", dataObject.get("areaid").toString().trim());
                            // Display line made of the squadron, a dash, the collecting user, a
                            // space, the collect time converted by DateUtils.timeStamp2Date, and
                            // "采集".
                            map.put("squadron", dataObject.get("squadron").toString().trim() + "-" + dataObject.get("collect_user").toString().trim() + " " + DateUtils.timeStamp2Date(dataObject.get("collect_time").toString().trim()) + "采集");
                            map.put("url_head", dataObject.get("url_head").toString().trim());
                            map.put("img_url", dataObject.get("img_url").toString().trim());
                            map.put("shelves_num", name(dataObject.get("shelves_num").toString().trim()));
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view depends on the counter text, which reads "0" after
                        // an empty first page or a total of "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 also stops load-more.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);//显示没有更多内容了
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes the stored login rows and sends the user to LoginActivity,
                        // closing this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengNewActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    // The loading dialog is cancelled for success and error codes alike.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Steps back the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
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
     * 处理空数据
     */
    private String name(String str) {
        // null and the text "null" become "0"; other values are returned as they are.
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "0";
        }
        return str;
    }

    /**
     * 处理两位小数
     */
    public double convert(double value) {
        // Rounds half up to two decimals by scaling by 100. Example: 12.3456 gives
        // Math.round(1234.56) = 1235, so 12.35.
        double l1 = Math.round(value * 100); //四舍五入
        double ret = l1 / 100;
        return ret;
    }

    /**
     * Turns a NoHttp failure into a toast by exception type, checked in order; content only
     * appears in the log line for unlisted types.
     */
    public void exceptionMsg(Exception exception, String content) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + content);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出筛选框
     */
    private void popRight(View v) {
        // A new filter layout and popup are built on each opening, so the radio state in the view
        // starts fresh while the field values (dates, handle_result) and the selected chip in
        // list2 carry over.
        popRightFlag = "false";
        layoutRight = this.getLayoutInflater().inflate(R.layout.pop_wuzheng, null);
        timeSelectRg = layoutRight.findViewById(R.id.select_time_rg);
        rb_current_today = layoutRight.findViewById(R.id.rb_current_today);
        rb_current_week = layoutRight.findViewById(R.id.rb_current_week);
        rb_current_month = layoutRight.findViewById(R.id.rb_current_month);
        rb_current_year = layoutRight.findViewById(R.id.rb_current_year);
        textView_start_time = layoutRight.findViewById(R.id.textView_start_time);

        // rb_current_year is a Button outside the RadioGroup. It clears the three radios, takes
        // the highlighted style and opens a start/end date picker.
        rb_current_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_current_today.setChecked(false);
                rb_current_week.setChecked(false);
                rb_current_month.setChecked(false);
                rb_current_year.setBackgroundResource(R.drawable.check_true_color);
                rb_current_year.setTextColor(Color.parseColor("#ffffff"));
                //筛选开始
                Calendar instance1 = Calendar.getInstance();
                new DoubleDatePickerDialog(WuZhengNewActivity.this, 0,
                        new DoubleDatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                                                  int startDayOfMonth, DatePicker endDatePicker, int endYear,
                                                  int endMonthOfYear, int endDayOfMonth) {
                                textView_start_time.setVisibility(View.VISIBLE);
                                // DatePicker months start at 0, hence the +1. The values are not
                                // zero-padded: March 5 2024 gives "2024-3-5".
                                textView_start_time.setText(startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth + "至"
                                        + endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth);
                                startdate = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth;
                                enddate = endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                                page = 1;
                                shijian = "自定义";
                            }
                        }, instance1.get(Calendar.YEAR), instance1.get(Calendar.MONTH),
                        instance1.get(Calendar.DAY_OF_MONTH), true).show();
            }
        });
        // Any radio choice drops the custom button's highlight. By the code, rb_current_today
        // clears both dates, rb_current_week picks this month and rb_current_month picks last
        // month.
        timeSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rb_current_year.setBackgroundResource(R.drawable.radiobutton_bg);
                rb_current_year.setTextColor(Color.parseColor("#535353"));
                switch (checkedId) {
                    case R.id.rb_current_today:
                        page = 1;
                        startdate = "";
                        enddate = "";
                        shijian = "全部";
                        textView_start_time.setVisibility(View.GONE);
                        break;
                    case R.id.rb_current_week:
                        startdate = getStartDate(0);
                        enddate = getEndDate(0);
                        page = 1;
                        shijian = "本月";
                        textView_start_time.setVisibility(View.VISIBLE);
                        textView_start_time.setText(startdate + "至" + enddate);

                        break;
                    case R.id.rb_current_month:
                        startdate = getStartDate(1);
                        enddate = getEndDate(1);
                        page = 1;
                        shijian = "上月";
                        textView_start_time.setVisibility(View.VISIBLE);
                        textView_start_time.setText(startdate + "至" + enddate);

                        break;

                }
            }
        });

        // 为列表设置适配器
        recyclerView2 = layoutRight.findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 4));

        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);//设置横向布局
        recyclerView2.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Only the last setLayoutManager takes effect, so the chips are laid out in four vertical
        // staggered columns.
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        // Single selection: every chip's flag is reset to "0" before the tapped one is set to "1".
        // The chosen id goes into handle_result and is sent only when the search button triggers a
        // reload.
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {//点击事件
            @Override
            public void onItemClick(View itemView, int position1) {
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).put("flag", "0");
                }
                list2.get(position1).put("flag", "1");//下标设置为1为选中状态
                handle_result = list2.get(position1).get("id").toString().trim();
                diming = list2.get(position1).get("diming").toString().trim();

                adapterNo.notifyDataSetChanged();


            }
        };
        adapterNo = new zhipaiAdapter(this, list2, recycleItemClickListener);
        recyclerView2.setAdapter(adapterNo);
        recyclerView2.addItemDecoration(new MarginDecoration(this));//调整行间距和左右
        layuout_start_time = layoutRight.findViewById(R.id.layout_zhandian);
        tv_zhongdui = layoutRight.findViewById(R.id.tv_zhongdui);
        button_serch = layoutRight.findViewById(R.id.button_serch);
        // Both views use this activity's onClick, where the region picker is opened and the search
        // is applied.
        tv_zhongdui.setOnClickListener(this);
        button_serch.setOnClickListener(this);
        // Full-screen popup whose background is black at about half opacity (alpha 0x80).
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // INPUT_METHOD_NEEDED lets the popup take keyboard input.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popRight.setTouchable(true);
        popRight.setOutsideTouchable(true);
        // Up to API 23 the popup drops directly below layout_search. On newer versions its height
        // is set to the screen height minus the bottom of layout_search.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Rect rect = new Rect();
            layout_search.getGlobalVisibleRect(rect);
            int bottom = layout_search.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popRight.setHeight(bottom);
        }
        // Anchored under the search bar; on newer versions the height set above keeps it within
        // the screen.
        popRight.showAsDropDown(layout_search);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        // The close area also resets the toggle so the next filter tap opens a fresh popup.
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                popRightFlag = "true";
                if (timePopu != null && timePopu.isShowing()) {
                    timePopu.dismiss();
                }
            }
        });
        // A touch outside the popup closes it together with the time list and consumes the event.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    if (timePopu != null && timePopu.isShowing()) {
                        timePopu.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // locationService is created by the onRefresh call in onCreate, so it is set by the first
        // onStop. Location stays stopped until onRefresh runs again.
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    /**
     * 根据 View 设置 listview
     */
    private void initView(View view) {
        // Builds the three picker columns: provinces from the DAO, then the first province's
        // cities and the first city's squadrons.
        tv_quanbu = view.findViewById(R.id.tv_quanbu);
        mainlist = view.findViewById(R.id.classify_mainlist);
        mainlist1 = view.findViewById(R.id.classify_mainlist1);
        morelist = view.findViewById(R.id.classify_morelist);

        //加载省级地区
        provincesList = rovincesDao.queryBuilder().list();
        //取出本地数据库全部省，准备布局
        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", provincesList.get(i).getId());
            map.put("province", provincesList.get(i).getProvince());
            map.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(map);
        }
        // The "全部" label clears all three picked names, so the search is not limited by region,
        // and closes the picker.
        tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sender_province_name = "";
                sender_city_name = "";
                sender_area_name = "";
                popRightwuzheng.dismiss();
                tv_zhongdui.setText("全部");

            }
        });
        mainAdapter = new ProvinceAdapter(this, shengList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        //加载市级单位
        shiList.clear();
        // On the path from taskhandleTask, citysList still holds the rows just saved, so this runs
        // when any cities exist. It then queries the DAO for children of the first province.
        if (citysList.size() > 0) {

            citysList = itysDao.queryBuilder().where(WuZhengDaDuiDao.Properties.Father.eq(shengList.get(0).get("provinceID").toString().trim())).list();
            for (int i = 0; i < citysList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", citysList.get(i).getId());
                map.put("city", citysList.get(i).getCity());
                map.put("cityID", citysList.get(i).getCityID());
                map.put("father", citysList.get(i).getFather());
                shiList.add(map);
            }
        }

        //加载区县单位
        xianList.clear();
        // Squadrons load only when cities were loaded, and they are the children of the first
        // city.
        if (areasList.size() > 0 && shiList.size() > 0) {

            areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
            for (int i = 0; i < areasList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", areasList.get(i).getId());
                map.put("area", areasList.get(i).getArea());
                map.put("areaID", areasList.get(i).getAreaID());
                map.put("father", areasList.get(i).getFather());
                xianList.add(map);
            }
        }

        cityAdapter = new CityAdapter(this, shiList);
        mainlist1.setAdapter(cityAdapter);
        cityAdapter.setSelectItem(0);
        MLog.i("mainlist", xianList.toString());
        cityAdapter.notifyDataSetChanged();
        moreAdapter = new AreaAdapter(this, xianList);
        morelist.setAdapter(moreAdapter);
        // Tapping a province reloads its cities, clears the squadron column, records the province
        // name and loads the squadrons of its first city. A province named "全部" closes the picker
        // and clears all three names.
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击一级列表刷新对应二级列表
                shiList.clear();//刷新之前，清除二级列表数据
                citysList = itysDao.queryBuilder().where(WuZhengDaDuiDao.Properties.Father.eq(shengList.get(position).get("provinceID").toString().trim())).list();
                for (int i = 0; i < citysList.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", citysList.get(i).getId());
                    map.put("city", citysList.get(i).getCity());
                    map.put("cityID", citysList.get(i).getCityID());
                    map.put("father", citysList.get(i).getFather());
                    shiList.add(map);
                }

                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                cityAdapter.setSelectItem(-1);

                cityAdapter.notifyDataSetChanged();
                xianList.clear();
                moreAdapter.notifyDataSetChanged();
                MLog.i("mainlist", shiList.toString());
                sender_province_name = shengList.get(position).get("province").toString().trim();
                xianList.clear();
                if (shiList.size() > 0) {

                    areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
                    for (int i = 0; i < areasList.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", areasList.get(i).getId());
                        map.put("area", areasList.get(i).getArea());
                        map.put("areaID", areasList.get(i).getAreaID());
                        map.put("father", areasList.get(i).getFather());
                        xianList.add(map);
                    }
                }

                if ("全部".equals(sender_province_name)) {
                    popRightwuzheng.dismiss();
                    tv_zhongdui.setText(sender_province_name);
                    sender_province_name = "";
                    sender_city_name = "";
                    sender_area_name = "";
                }
                cityAdapter.setSelectItem(0);
                MLog.i("mainlist", xianList.toString());
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Tapping a city reloads its squadrons, records the city name, clears the squadron name
        // and shows "province-city". A city named "全部" closes the picker and keeps only the
        // province name.
        mainlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                xianList.clear();//刷新之前，清除三级列表数据
                if (shiList.size() > 0) {

                    areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(position).get("cityID").toString().trim())).list();
                    for (int i = 0; i < areasList.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", areasList.get(i).getId());
                        map.put("area", areasList.get(i).getArea());
                        map.put("areaID", areasList.get(i).getAreaID());
                        map.put("father", areasList.get(i).getFather());
                        xianList.add(map);
                    }
                }

                cityAdapter.setSelectItem(position);
                MLog.i("mainlist", xianList.toString());
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                sender_city_name = shiList.get(position).get("city").toString().trim();
                sender_area_name = "";
                tv_zhongdui.setText(sender_province_name + "-" + sender_city_name);
                if ("全部".equals(sender_city_name)) {
                    popRightwuzheng.dismiss();
                    sender_city_name = "";
                    sender_area_name = "";
                    tv_zhongdui.setText(shiList.get(position).get("city").toString().trim());
                } else {
                    tv_zhongdui.setText(sender_province_name + "-" + sender_city_name);
                }
                if ("全部".equals(sender_province_name) && "全部".equals(sender_city_name)) {

                    popRightwuzheng.dismiss();
                    sender_province_name = "";
                    sender_city_name = "";
                    sender_area_name = "";
                    tv_zhongdui.setText(sender_city_name);
                }

            }
        });

        // Tapping a squadron records its name, closes the picker and shows
        // "province-city-squadron".
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                popRightwuzheng.dismiss();
                sender_area_name = xianList.get(position).get("area").toString().trim();
                if ("全部".equals(sender_city_name)) {
                    popRightwuzheng.dismiss();
                    sender_area_name = "";
                    tv_zhongdui.setText(sender_city_name + "-" + sender_area_name);
                } else {
                    tv_zhongdui.setText(sender_province_name + "-" + sender_city_name + "-" + sender_area_name);
                }
                if ("全部".equals(sender_province_name) && "全部".equals(sender_city_name) && "全部".equals(sender_area_name)) {
                    popRightwuzheng.dismiss();
                    sender_province_name = "";
                    sender_city_name = "";
                    sender_area_name = "";
                    tv_zhongdui.setText(sender_city_name);
                }
            }
        });
    }

    /**
     * 设置地区弹窗
     */
    private void popRight() {


        // Builds the region picker once the tables hold the tree; initView must run first because
        // it creates mainAdapter.
        layoutRightwuzheng =
                this.getLayoutInflater().inflate(R.layout.pop_diqulist3, null);
        initView(layoutRightwuzheng);
        mainAdapter.notifyDataSetChanged();
        popRightwuzheng =
                new PopupWindow(layoutRightwuzheng, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRightwuzheng.setAnimationStyle(R.style.popup_window_anim);
        // 背景颜色渐变 动画   0.5透明度
        popRightwuzheng.setOutsideTouchable(true);
        popRightwuzheng.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRightwuzheng.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_closewuzheng =
                layoutRightwuzheng.findViewById(R.id.layout_left_close);
        layout_right_closewuzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRightwuzheng.dismiss();
            }
        });
        // A touch outside closes the picker and consumes the event.
        popRightwuzheng.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRightwuzheng.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 刷新地区选择数据
     */
    public void shuju() {
        //加载省级地区
        shengList.clear();
        // Rebuilds all three columns from the DAO each time the picker opens, selecting the first
        // province and its first city. Names picked earlier stay in the sender fields until a new
        // tap. It expects at least one stored province, since shengList.get(0) throws on an empty
        // table.
        provincesList = rovincesDao.queryBuilder().list();
        //取出本地数据库全部省，准备布局
        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", provincesList.get(i).getId());
            map.put("province", provincesList.get(i).getProvince());
            map.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(map);
        }
        mainAdapter.setSelectItem(0);
        mainAdapter.notifyDataSetChanged();

        //加载市级单位
        shiList.clear();
        citysList = itysDao.queryBuilder().where(WuZhengDaDuiDao.Properties.Father.eq(shengList.get(0).get("provinceID").toString().trim())).list();
        for (int i = 0; i < citysList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", citysList.get(i).getId());
            map.put("city", citysList.get(i).getCity());
            map.put("cityID", citysList.get(i).getCityID());
            map.put("father", citysList.get(i).getFather());
            shiList.add(map);
        }

        //加载区县单位
        xianList.clear();
        if (shiList.size() > 0) {

            areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
            for (int i = 0; i < areasList.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", areasList.get(i).getId());
                map.put("area", areasList.get(i).getArea());
                map.put("areaID", areasList.get(i).getAreaID());
                map.put("father", areasList.get(i).getFather());
                xianList.add(map);
            }
        }
        cityAdapter.setSelectItem(0);
        MLog.i("mainlist", xianList.toString());
        cityAdapter.notifyDataSetChanged();

    }

    /**
     * 请求地区数据接口
     */
    private void taskhandleTask() {

        // Asks the server for the user's region tree, filtered by the province and city from the
        // login row.
        String curTimestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        map.put("province", province);
        map.put("city", city);
        String appData = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String urlPath = AppConfig.Url + "unlicensed-get_user_squadron";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(urlPath, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", curTimestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + curTimestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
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
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {

                        // On success the three tables and lists are emptied first, so the stored
                        // tree matches only this response.
                        provincesList.clear();
                        rovincesDao.deleteAll();//删除表数据
                        itysDao.deleteAll();
                        citysList.clear();
                        areasList.clear();
                        reasDao.deleteAll();
                        JSONArray provincesArray = object.getJSONArray("data");//全部省的列表
                        MLog.i("provincesArray", provincesArray.toString());
                        for (int i = 0; i < provincesArray.length(); i++) {
                            JSONObject provincesobject = provincesArray.getJSONObject(i);
                            //添加省级单位
                            String provinceName = provincesobject.get("area").toString().trim();//省
                            // Ids are new random UUIDs on each fetch, so parent links hold only
                            // within the tree saved by this call.
                            String provinceID = UUID.randomUUID().toString().trim();
                            WuhengXian provincesTable = new WuhengXian();
                            // The row id is the province index followed by the UUID; with i = 2 it
                            // is "2" plus the UUID.
                            provincesTable.setId(i + provinceID);
                            provincesTable.setProvince(provinceName);
                            provincesTable.setProvinceID(provinceID);
                            provincesList.add(provincesTable);

                            String squadron = "";                 //中队
                            String squadronID = "";         //中队id
                            JSONArray brigadeArray = provincesobject.getJSONArray("brigade");//市/州
                            MLog.i("provincesArray", brigadeArray.toString());
                            String cityID = UUID.randomUUID().toString().trim();

                            for (int k = 0; k < brigadeArray.length(); k++) {
                                JSONObject brigadeobject = brigadeArray.getJSONObject(k);
                                //添加市级单位
                                String cityName = brigadeobject.get("brigade").toString().trim();
                                String city_ID = UUID.randomUUID().toString().trim();
                                WuZhengDaDui citysTable = new WuZhengDaDui();
                                citysTable.setId(i + city_ID);
                                citysTable.setCity(cityName);
                                citysTable.setCityID(city_ID);
                                // A city row points to its province's UUID through father, which
                                // the picker queries by.
                                citysTable.setFather(provinceID);
                                citysList.add(citysTable);
                                JSONArray squadronArray = brigadeobject.getJSONArray("squadron");//中队
                                for (int m = 0; m < squadronArray.length(); m++) {
                                    JSONObject SquadronObject = squadronArray.getJSONObject(m);
                                    // Squadron ids also take the province index i as their prefix,
                                    // not the city index.
                                    squadronID = UUID.randomUUID().toString().trim();
                                    squadron = SquadronObject.get("squadron").toString().trim();
                                    //添加区县单位
                                    WuZhengZhongDui areasTable = new WuZhengZhongDui();
                                    areasTable.setId(i + squadronID);
                                    areasTable.setArea(squadron);
                                    areasTable.setAreaID(squadronID);
                                    // A squadron row points to its city's UUID through father.
                                    areasTable.setFather(city_ID);
                                    areasList.add(areasTable);
                                }

                            }
                        }
                        // Each table is written in one transaction, after all three lists are
                        // complete.
                        rovincesDao.saveInTx(provincesList);
                        itysDao.saveInTx(citysList);
                        reasDao.saveInTx(areasList);
                        // The picker is built only after the tables are saved, because initView
                        // reads them.
                        popRight();//实例化popRight
                    } else {
                        Util.showToast(WuZhengNewActivity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengNewActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed data leaves the tables as this handler emptied them, and the
                    // picker is not built.
                    dialogLoading.cancel();
                    MLog.i("AAAAAAAAAAAAAAAA", e.getMessage());
                    Toast.makeText(WuZhengNewActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * Builds or closes the time list popup and binds its choices.
     */
    private void setTimePopu(View v) {
        initTimeLeftStyle();
        initTimeLeftClick();
    }

    /**
     * Inflates a new list each call; if the popup is already showing this call only closes it.
     */
    private void initTimeLeftStyle() {
        timeLeft = this.getLayoutInflater().inflate(R.layout.profit_select_list, null);
        if (timePopu != null && timePopu.isShowing()) {
            timePopu.dismiss();
        } else {
            timePopu = new PopupWindow(timeLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            timePopu.setAnimationStyle(R.style.popup_window_anim);
            timePopu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            timePopu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            timePopu.setTouchable(true);
            timePopu.setOutsideTouchable(true);
            timePopu.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        timePopu.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // Up to API 23 it drops below the search bar, offset by the size80 dimension. Newer
            // versions anchor it under layuout_start_time, with the height set to the screen
            // height minus that view's bottom minus 60 pixels. layuout_start_time is set only in
            // popRight(View), so the filter popup must have been built first.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                timePopu.showAsDropDown(layout_search, 0, getResources().getDimensionPixelSize(R.dimen.size80));
            } else {
                Rect rect = new Rect();
                layuout_start_time.getGlobalVisibleRect(rect);
                int bottom = layuout_start_time.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                timePopu.setHeight(bottom - 60);
                timePopu.showAsDropDown(layuout_start_time);
            }
        }
    }

    /**
     * Each choice sets the dates and page 1 and closes the list; the search is sent later by the
     * filter popup's button.
     */
    private void initTimeLeftClick() {
        //全部
        timeLeft.findViewById(R.id.time_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setManagerString(timeSelects[0]);
                textView_start_time.setText(timeSelects[0]);
                page = 1;
                startdate = "";
                enddate = "";
                shijian = "全部";

            }
        });
        //本月
        timeLeft.findViewById(R.id.time_select_current_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setManagerString(timeSelects[1]);
                textView_start_time.setText(timeSelects[1]);
                startdate = getStartDate(0);
                enddate = getEndDate(0);
                page = 1;
                shijian = "本月";

            }
        });
        //上月
        timeLeft.findViewById(R.id.time_select_last_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setManagerString(timeSelects[2]);
                textView_start_time.setText(timeSelects[2]);
                startdate = getStartDate(1);
                enddate = getEndDate(1);
                page = 1;
                shijian = "上月";

            }
        });
        //自定义
        timeLeft.findViewById(R.id.time_select_byself).setOnClickListener(new View.OnClickListener() {
            // The list closes at once; the dates change only when the picker is confirmed, and
            // shijian then holds the range text.
            @Override
            public void onClick(View v) {
                Calendar instance1 = Calendar.getInstance();
                new DoubleDatePickerDialog(WuZhengNewActivity.this, 0,
                        new DoubleDatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                                                  int startDayOfMonth, DatePicker endDatePicker, int endYear,
                                                  int endMonthOfYear, int endDayOfMonth) {
                                textView_start_time.setText(startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth + "至"
                                        + endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth);
                                startdate = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth;
                                enddate = endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                                page = 1;
                                shijian = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth + "至"
                                        + endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                            }
                        }, instance1.get(Calendar.YEAR), instance1.get(Calendar.MONTH),
                        instance1.get(Calendar.DAY_OF_MONTH), true).show();
                timePopu.dismiss();
            }

        });
        timeLeft.findViewById(R.id.layout_left_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopu.dismiss();


            }
        });
    }

    /**
     * 关闭时间选择框
     */
    private void setManagerString(String timeString) {

        // Closes the time list popup.
        timePopu.dismiss();
    }

    /**
     * 获取往前第m个月的第一天
     */
    private String getStartDate(int m) {
        // "yyyy-MM-dd" pads the month and the day is always 01. For example, month 3 with m = 1
        // gives "yyyy-02-01", and January with m = 1 gives December of the year before.
        Calendar calendar = Calendar.getInstance();
        // Day 1 exists in every month, so moving back m months never clamps the day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -m);
        // Formatted with the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 获取往前第m个月的最后一天
     */
    public String getEndDate(int m) {
        // Calendar knows each month's length and leap years. For example, month 4 with m = 0 gives
        // "yyyy-04-30", and February 2024 gives "2024-02-29".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -m);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }


    @Override
    public void onBackPressed() {
        //判断popwindow是否显示，若是显示，则关闭，否则退出
        if(popRight!=null&&popRight.isShowing()){
            popRight.dismiss();
        }else {
            super.onBackPressed();
            finish();
            EventBus.getDefault().post(new EventModel(3));
        }
    }

    /**
     * 获取条件筛选数据
     */
    private void AddKeYiRenYuanTask() {
        // Fetches the category options (type "3") used as chips in the filter popup.
        String curTimestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String urlPath = AppConfig.Url + "unlicensed-get_result";
        Request<String> request = NoHttp.createStringRequest(urlPath, RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", curTimestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + curTimestamp));
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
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
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray array = object.getJSONArray("data");
                        // A leading "全部" chip with id "" starts selected, so handle_result stays
                        // "" until another chip is tapped.
                        HashMap<String, String> map0 = new HashMap<String, String>();
                        map0.put("type", "0");
                        map0.put("flag", "1");
                        map0.put("diming", "全部");
                        map0.put("areaID", "全部");
                        map0.put("father", "全部");
                        map0.put("id", "");
                        // list2 is appended to without clearing; this request runs once from
                        // onCreate.
                        list2.add(map0);
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("type", "0");
                            map1.put("flag", "0");
                            map1.put("diming", array.getString(i));
                            map1.put("areaID", array.getString(i));
                            map1.put("father", array.getString(i));
                            // Each other chip's id is its index in the response. For data ["A",
                            // "B"] the ids are "", "0" and "1".
                            map1.put("id", i + "");
                            list2.add(map1);
                        }
                    } else {
                        Util.showToast(WuZhengNewActivity.this, message);

                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengNewActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengNewActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * 点击新增弹出选择框
     */
    private void showPromitDialog() {
        // 获取Dialog布局
        mDdialog = new Dialog(WuZhengNewActivity.this);
        // 使窗口没有title
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 为Diaog设置其状体显示的内容
        View view = LayoutInflater.from(WuZhengNewActivity.this).inflate(R.layout.select_wuzheng_layout, null);
        recyclerViewmDdialog = view.findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);//设置纵向布局
        resultadapterNo = new HandleConditionAdapter1(resultlist);
        recyclerViewmDdialog.setAdapter(resultadapterNo);
        recyclerViewmDdialog.setLayoutManager(mLayoutManager);
        // 将布局设置给Dialog
        mDdialog.setContentView(view);
        // 显示对话框
        mDdialog.show();
        initDialogClick(view);

    }

    private void initDialogClick(View view) {
        // The "take new" entry opens WuZhengMapAddressActivity with flag "WuZhengActivity" and
        // closes the dialog.
        TextView cbs_take_new = view.findViewById(R.id.cbs_take_new);
        cbs_take_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WuZhengNewActivity.this, WuZhengMapAddressActivity.class);
                intent.putExtra("flag", "WuZhengActivity");
                startActivity(intent);
                mDdialog.cancel();
            }
        });

    }

    /***
     * 获取新增弹窗的列表数据
     */
    private void resultTask() {
        // Fetches the add-dialog entries (type "4") from the same endpoint as the category chips.
        String curTimestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "4");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String urlPath = AppConfig.Url + "unlicensed-get_result";
        Request<String> request = NoHttp.createStringRequest(urlPath, RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", curTimestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + curTimestamp));
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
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
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Entries are appended without clearing; this request runs once from
                            // onCreate.
                            resultlist.add(array.getString(i));
                        }
                    } else {
                        Util.showToast(WuZhengNewActivity.this, message);

                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengNewActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengNewActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
