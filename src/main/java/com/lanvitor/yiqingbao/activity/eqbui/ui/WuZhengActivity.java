/*
 * Shows unlicensed-merchant records fetched a page at a time, each with its distance from the
 * phone, filterable by keyword, time range, handling result and a three-level region tree. A
 * refresh restarts location; the first fix then stores the coordinates and requests page 1, while
 * load-more asks for the next page directly. Filter choices sit in fields while a panel is open,
 * are saved to the "wuzhengserach" preferences on 搜索, and the list request reads most of them back
 * from there. The region tree arrives from the server and is rebuilt into three greenDAO tables
 * linked by generated father IDs.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import java.io.File;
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
 * Implements XRecyclerView's pull-to-refresh and load-more callbacks (onRefresh, onLoadMore) and
 * routes the taps of 搜索, the region label and the time label in the filter panels through one
 * onClick switch.
 */
public class WuZhengActivity extends AppCompatActivity implements  XRecyclerView.LoadingListener, View.OnClickListener {
    private DaoSession daoSession;
    /**
     * DAOs of the three region levels: rovincesDao holds top-level rows, itysDao rows whose father
     * is a top-level provinceID, reasDao rows whose father is a cityID; loginDao holds the stored
     * login.
     */
    private WuhengXianDao rovincesDao;
    private WuZhengDaDuiDao itysDao;
    private WuZhengZhongDuiDao reasDao;
    private LoginDao loginDao;
    private LinearLayout layout_none, layuout_start_time, layout_right_closewuzheng, layout_right_close, layout_search;
    /**
     * 1-based page requested from the server; set back to 1 for every fresh query and stepped back
     * after a failed load-more so the next attempt asks for the same page again.
     */
    private int page = 1;
    private XRecyclerView recyclerView;
    private HkDialogLoading dialogLoading;
    public RequestQueue requestQueue;
    /**
     * Session token from the first stored Login row, sent in every request payload; stays "" when
     * no login row exists.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private PopupWindow popRight, timePopu, popRightwuzheng;
    /**
     * Filter state shared between the panels and the list request, under keys such as startdate,
     * enddate, data (time label), brigade, squadron, handle_result (option text), handle_resultid,
     * quanbu (region label) and collect_user.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows per page, sent as page_num and used to derive the page count shown in textView_page.
     */
    private int loadCount = 15;
    /**
     * Rows shown by sheetAdapter, one string map per merchant; a page-1 reply replaces the
     * contents, later pages append to it.
     */
    private List<HashMap<String, String>> list;
    /**
     * Handling-result options for the filter grid: a fixed 全部 entry first, then the server's
     * entries, each carrying flag "1" when highlighted and "0" otherwise.
     */
    private List<HashMap<String, String>> list2 = new ArrayList<>();
    private SercahWuZhengAdapter sheetAdapter;
    private Voice3 voice;
    private String source_city = "", source_area = "";
    private String shuzi = "";
    private Button button_serch;
    private EditText et_search;
    private InputMethodManager imm;
    private RecyclerView recyclerView2, recyclerViewmDdialog;
    private zhipaiAdapter adapterNo;

    private String search = "";
    private String startdate = "";
    private String enddate = "";
    /**
     * Label of the chosen time range, saved as "data" on 搜索 so the next filter panel can restore
     * its buttons; it is 全部, 本月, 上月, 自定义 or, from the time popup, the picked range text.
     */
    private String shijian = "全部";
    private String collect_user = "";
    private RadioButton rb_current_week, rb_current_month, rb_current_today;
    private Button rb_current_year;
    private TextView textView_start_time;
    private TextView textView_flag, tv_zhongdui;
    private HandleConditionAdapter1 resultadapterNo;
    /**
     * Dictionary strings loaded by resultTask and listed in the add-record dialog.
     */
    private List<String> resultlist = new ArrayList<>();
    private TextView tv_quanbu;
    private Dialog mDdialog;
    private String provinceid, cityid, areaid;
    private String area;
    private String province;
    private String city;
    /**
     * Launch mode from the "flag" extra: "6" hides statistics, filter and add controls and takes
     * the region from the intent; "7" is forwarded to the detail screen; both also make 全部 the
     * default handling result.
     */
    private String flag123 = "";
    private RadioGroup timeSelectRg;
    /**
     * Last fix as numbers, used as the origin for each row's distance; both stay 0 until the first
     * usable fix.
     */
    private double latitude = 0, longitude = 0;
    Handler handler = new Handler();
    /**
     * Handling-result choice in the open panel: handle_result holds the option's id and diming its
     * text; 搜索 saves them as handle_resultid and handle_result respectively.
     */
    private String handle_result = "", diming = "";
    /**
     * Base folder on external storage; its wuzhengphoto subfolder is handed to
     * EncryptDemo.deleteDirectory on every resume.
     */
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "eqb/";
    private TextView textView_sousuo, textView_page;
    /**
     * String toggle for the filter button: "true" means the next tap builds and shows the filter
     * panel, "false" means the next tap closes it.
     */
    private String popRightFlag = "true";

    private FloatingActionButton btn_fab;
    private Handler mHandler;
    private long startTimeMillis;
    /**
     * Re-armed by every onRefresh, so only the first fix after a refresh triggers the page-1 load.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private LocationService locationService;
    private ListView mainlist, mainlist1, morelist;// 数据显示
    private ProvinceAdapter mainAdapter;// 父ListView的数据适配器
    private CityAdapter cityAdapter;
    private AreaAdapter moreAdapter;// 子ListView的数据adapter
    private ImageView iv_fanhui, iv_search, iv_tongji, iv_shanxuan, iv_shanchu;
    private String loca_latitude, loca_longitude;
    /**
     * Receives fixes from LocationService. Each usable fix (non-null and not a server error)
     * updates both the string coordinates sent as loca_longitude and loca_latitude and the doubles
     * used for distances, but only the first one after a refresh starts the page-1 request; later
     * fixes only move the origin for pages loaded afterwards.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                MLog.i("location", new StringBuffer(256)
                        .append(location.getLatitude())
                        .append(location.getLongitude())
                        .append(location.getAddrStr()).toString());
                loca_longitude = location.getLongitude() + "";
                loca_latitude = location.getLatitude() + "";
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // The request is asynchronous, so the redraw and refreshComplete here end the
                // pull-to-refresh spinner before the new rows arrive; onSucceed redraws again once
                // they do.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    page = 1;
                    selectdoubtexpressTask1();
                    sheetAdapter.setMsgInfo("wuzheng");
                    sheetAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                }
            }
        }
    };

    /**
     * Display maps for the three columns of the region panel (shengList top level, shiList second,
     * xianList third), cleared and refilled in place from the entity lists below whenever a
     * selection changes.
     */
    private List<HashMap<String, String>> shengList = new ArrayList<HashMap<String, String>>();// 父数据源
    private List<HashMap<String, String>> shiList = new ArrayList<HashMap<String, String>>();// 子数据源
    private List<HashMap<String, String>> xianList = new ArrayList<HashMap<String, String>>();// 更多数据源
    private List<WuhengXian> provincesList = new ArrayList<>();
    private List<WuZhengDaDui> citysList = new ArrayList<>();
    private List<WuZhengZhongDui> areasList = new ArrayList<>();

    private View layoutRightwuzheng, layoutRight;
    /**
     * Region names picked in the region panel; "" means no restriction at that level, and 全部 is
     * turned into "" before it is saved or sent.
     */
    private String sender_province_name = "";
    private String sender_city_name = "";
    private String sender_area_name = "";

    private View timeLeft;
    /**
     * Labels of the time popup in the order all, this month, last month, custom; the first three
     * are written to textView_start_time by their buttons.
     */
    private String[] timeSelects = {"全部", "本月", "上月", "自定义"};

    private void popupInputMethodWindow() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 0);

    }

    /**
     * Handles taps from the filter-panel views that register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 搜索 commits the panel: region levels equal to 全部 become "", quanbu gets the names
            // joined without separator ("X", "Y", "" give "XY") or 全部 when all are empty, and all
            // keys go out in one commit. onRefresh then restarts location so the first fix reloads
            // page 1; the top-level name reaches the server through the sender_province_name
            // field, the lower two through brigade and squadron.
            case R.id.button_serch:
                editor.putString("handle_result", diming);
                editor.putString("handle_resultid", handle_result);
                editor.putString("startdate", startdate);
                editor.putString("enddate", enddate);
                editor.putString("data", shijian);
                if ("全部".equals(sender_province_name)) {
                    sender_province_name = "";
                }
                if ("全部".equals(sender_city_name)) {
                    sender_city_name = "";
                }
                editor.putString("brigade", sender_city_name);
                if ("全部".equals(sender_area_name)) {
                    sender_area_name = "";
                }
                editor.putString("squadron", sender_area_name);
                if ("".equals(sender_province_name) && "".equals(sender_city_name) && "".equals(sender_area_name)) {
                    editor.putString("quanbu", "全部");
                } else {
                    editor.putString("quanbu", sender_province_name + sender_city_name + sender_area_name);
                }
                editor.putString("province", sender_province_name);
                editor.putString("area", sender_area_name);
                editor.putString("city", sender_city_name);
                editor.commit();
                popRightFlag = "true";
                popRight.dismiss();
                onRefresh();
                break;
            case R.id.textView_start_time:
                break;
            case R.id.textView_end_time:
                setTimePopu(v);
                break;
            // popRightwuzheng exists only after taskhandleTask succeeded, so before that the tap
            // does nothing. shuju re-reads the tree from the database and resets the selection to
            // the first entries before the panel is shown over the filter panel.
            case R.id.tv_zhongdui:
                if (popRightwuzheng != null) {
                    shuju();
                    popRightwuzheng.showAtLocation(iv_shanxuan, Gravity.NO_GRAVITY, 0, 0);
                }
                break;
        }
    }

    /**
     * Setup order matters: preferences and dialogLoading are created before anything writes or
     * shows them, and sheetAdapter is attached before onRefresh because the first location fix
     * calls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_wu_zheng);
        getSupportActionBar().hide();
        requestQueue = NoHttp.newRequestQueue();
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);
        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_page = (TextView) findViewById(R.id.textView_page);
        textView_flag = (TextView) findViewById(R.id.textView_flag);


        dialogLoading = new HkDialogLoading(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        rovincesDao = daoSession.getWuhengXianDao();
        itysDao = daoSession.getWuZhengDaDuiDao();
        reasDao = daoSession.getWuZhengZhongDuiDao();
        // Only the first stored Login row is read; with none, session stays "" and the province,
        // city and id fields stay null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            collect_user = zm_userList.get(0).getmPhone();
            city = zm_userList.get(0).getCity();
            province = zm_userList.get(0).getProvince();
        }
        // Filter state lives in preferences rather than saved instance state, so it outlasts the
        // activity until the back arrow or back key clears it.
        sharedPreferences = getSharedPreferences("wuzhengserach", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        final Intent intent = getIntent();
        flag123 = intent.getStringExtra("flag");

        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        startdate = "";
        enddate = "";
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        // The back arrow clears every key in the file, handling result included, unlike
        // onBackPressed which resets only some; EventModel(3) is then posted on the default
        // EventBus for its subscribers.
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.clear().commit();
                finish();
                EventBus.getDefault().post(new EventModel(3));

            }
        });
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search, 1);
            }
        });
        iv_tongji = (ImageView) findViewById(R.id.iv_tongji);
        iv_tongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                if (timePopu != null && timePopu.isShowing()) {
                    timePopu.dismiss();
                }
                Intent intent = new Intent(WuZhengActivity.this, WuZhengTongJiActivity.class);
                startActivity(intent);
            }
        });
        iv_shanxuan = (ImageView) findViewById(R.id.iv_shanxuan);
        et_search = (EditText) findViewById(R.id.et_search);
        // Touching the search box closes any open panel; returning false lets the EditText still
        // receive the touch and take focus.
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
        btn_fab = (FloatingActionButton) findViewById(R.id.btn_fab);
        // Mode 6 takes names and ids from the intent and hides the statistics, filter and add
        // controls, so taskhandleTask and the region panel are skipped. Every one of the six
        // extras is required here, since each is trimmed directly.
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
            editor.putString("province", province);//省级
            editor.putString("area", city);//地级
            editor.putString("city", area);//县级
            editor.commit();

        } else {
            taskhandleTask();
        }
        // Clearing the box empties the keyword and reloads through onRefresh, so the reload waits
        // for a new location fix.
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                search = "";
                iv_shanchu.setVisibility(View.GONE);
                onRefresh();
            }
        });
        // Hides the keyboard, then toggles by popRightFlag; each opening builds a fresh panel in
        // popRight(View), whose state is restored from preferences rather than from the previous
        // panel.
        iv_shanxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                if ("true".equals(popRightFlag)) {
                    popRight(v);
                    popRightFlag = "false";
                } else {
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

        layout_none = ((LinearLayout) findViewById(R.id.layout_none));
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);
        // The clear icon appears as soon as the trimmed text is non-empty; only the clear icon's
        // own handler hides it again.
        et_search.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                 MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
                                             }

                                             @Override
                                             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                 MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
                                             }

                                             @Override
                                             public void afterTextChanged(Editable editable) {
                                                 MLog.i("iv_shanchu", editable.toString().trim().length() + "");
                                                 if (editable.toString().trim().length() != 0) {
                                                     iv_shanchu.setVisibility(View.VISIBLE);
                                                 }
                                                 if (editable.toString().trim().length() > 0 && editable.toString().trim().length() < 2) {
                                                     iv_shanchu.setVisibility(View.VISIBLE);
                                                 }
                                             }
                                         }


        );
        voice = new Voice3(this);
        // Enter searches at once with page 1 and the coordinates already known, without restarting
        // location. Returning false leaves the key event to the EditText as well.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) WuZhengActivity.this.
                            getSystemService(Context.
                                    INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(WuZhengActivity.this.
                            getCurrentFocus().getWindowToken(), InputMethodManager.
                            HIDE_NOT_ALWAYS);
                    search = et_search.getText().toString().trim();
                    page = 1;
                    selectdoubtexpressTask1();
                }
                return false;
            }

        });

        list = new ArrayList<>();

        recyclerView = (XRecyclerView) this.findViewById(R.id.srv_test);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        // The adapter reads the same list object that the request callbacks fill, so each change
        // there needs only notifyDataSetChanged.
        sheetAdapter = new SercahWuZhengAdapter(list, "wuzheng", this);
        recyclerView.setAdapter(sheetAdapter);
        onRefresh();
        //添加点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                Intent intent = new Intent(WuZhengActivity.this, WuZhengDetailActivity.class);
                // list is indexed with position - 1, so a reported position 1 opens list entry 0.
                // Mode 7 is passed on to the detail screen unchanged; every other mode sends the
                // activity's name as flag.
                intent.putExtra("customerid", list.get(position - 1).get("id").toString().trim());
                intent.putExtra("longitude", list.get(position - 1).get("longitude"));
                intent.putExtra("latitude", list.get(position - 1).get("latitude"));
                intent.putExtra("address", list.get(position - 1).get("detail_address"));
                if ("7".equals(flag123)) {
                    intent.putExtra("flag", flag123);
                } else {
                    intent.putExtra("flag", "WuZhengActivity");
                }
                startActivity(intent);

            }
        });
        btn_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPromitDialog();
            }
        });
        // Both dictionary requests run alongside the first list load: AddKeYiRenYuanTask fills
        // list2 and saves the default handling result, resultTask fills resultlist for the add
        // dialog.
        AddKeYiRenYuanTask();
        resultTask();

    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the queue stopped, so no callback runs against the
        // views of a destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // AppConfig.wuzheng is a one-shot signal set outside this class; it is cleared before
        // refreshing so each signal causes exactly one reload.
        if (AppConfig.wuzheng) {
            AppConfig.wuzheng = false;
            page = 1;
            onRefresh();
        }
        // 记录清理照片目录的耗时
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // mHandler is created on the main thread before MyThread starts, so the thread's
                // message arrives here; it only logs the duration of the folder call, in
                // milliseconds and in whole seconds (2500 ms logs 2500 and 2).
                if (msg.what == 0) {
                    long endTimeMillis = System.currentTimeMillis();
                    MLog.i("filePath", (endTimeMillis - startTimeMillis) + "毫秒.");
                    MLog.i("filePath", (endTimeMillis - startTimeMillis) / 1000 + "秒.");
                }

            }

        };
        // A new deletion thread starts on every resume, not only the first.
        new MyThread().start();
    }

    private TextView textView_num;


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Location stops whenever the activity is hidden and restarts only through onRefresh:
        // pull-to-refresh, 搜索, the clear icon or the AppConfig.wuzheng signal. The listener is
        // unregistered before stopping so no fix arrives afterwards.
        super.onStop();
        //停止定位服务
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    /**
     * Runs the folder call off the main thread, records its start time, logs any exception, and
     * always sends message 0 to mHandler, even after a failure.
     */
    public class MyThread extends Thread {

        @Override
        public void run() {
            startTimeMillis = System.currentTimeMillis();
            try {
                EncryptDemo.deleteDirectory(cryptPath + "wuzhengphoto/");
            } catch (Exception e) {
                MLog.i("filePath", e.toString());
            }
            mHandler.sendEmptyMessage(0);
        }

    }


    /**
     * Refreshes by restarting location rather than requesting directly: the old service is
     * unregistered and stopped so two services never both call mListener, and isFirstLoc is
     * re-armed so the next fix loads page 1. The "from" extra picks the options: 0 or absent uses
     * the default, 1 uses getOption, any other value sets none.
     */
    @Override
    public void onRefresh() {// 刷新数据
        dialogLoading.show();

        isFirstLoc = true;
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    /**
     * Requests the next page straight away with the last known coordinates. The request is
     * asynchronous, so loadMoreComplete here runs before the rows arrive; onSucceed appends them
     * and calls it again, and a failure steps page back.
     */
    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 获取无证商户信息
     */
    private void selectdoubtexpressTask1() {
        // Unix time in whole seconds; check_app_time and the checksum both use this single value,
        // so they always agree.
        String curTimestamp = "" + System.currentTimeMillis() / 1000;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("search", search);//String 关键字搜索
        paramsMap.put("startdate", sharedPreferences.getString("startdate", ""));//String 开始时间
        paramsMap.put("enddate", sharedPreferences.getString("enddate", ""));// String 结束时间
        // The area parameter carries the top-level name from the region panel's field, while
        // province and city come from the login row or, in mode 6, from the intent.
        paramsMap.put("area", sender_province_name);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
        paramsMap.put("brigade", sharedPreferences.getString("brigade", ""));
        paramsMap.put("squadron", sharedPreferences.getString("squadron", ""));
        // The default "0" is the id AddKeYiRenYuanTask gives the first server option; the 全部
        // entry's id is "".
        paramsMap.put("handle_result", sharedPreferences.getString("handle_resultid", "0"));
        // collect_user is read from preferences and reset to "" after each successful load, so a
        // value stored there filters one request only.
        paramsMap.put("collect_user", sharedPreferences.getString("collect_user", ""));

        paramsMap.put("loca_longitude", loca_longitude);// String 经度
        paramsMap.put("loca_latitude", loca_latitude);// 纬度
        paramsMap.put("page", page + "");// String 开始页面 页码
        paramsMap.put("page_num", loadCount + "");// String 一页条数
        paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramsMap.put("session", session);
        // 将请求数据转换成json数组字符串
        String jsonstr = ConvertJson.simpleMapToJsonStr(paramsMap);
        // 创建请求对象（get方式请求）

        MLog.i("1111", "" + AppConfig.getInstance().Url + "unlicensed-get_unlicensed_customer_list");
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_unlicensed_customer_list", RequestMethod.GET);
        // 请求参数
        request.add("app_data", jsonstr.toString());
        request.add("check_app_time", curTimestamp);
        // checksum is the SHA-1 of the app secret, the MD5 of the exact JSON sent as app_data, and
        // the timestamp, concatenated in that order; the payload, time and checksum must come from
        // the same values.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstr.toString()) + curTimestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // The app's SSL context is used only when SSLContextUtil returns one; otherwise NoHttp's
        // default socket factory applies.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置这个SSLSocketFactory。
        }

        // Every request in this activity uses what = 0, so replies are told apart only by their
        // listener objects.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject returnObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", returnObj.toString() + "");
                    String resultCode = returnObj.get("code").toString();
                    String resultData = returnObj.get("message").toString();
                    if ("200".equals(resultCode)) {
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject rootObj = returnObj.getJSONObject("data");
                        JSONArray dataArray = rootObj.getJSONArray("list");
                        String total = rootObj.get("total").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (dataArray.length() > 0) {
                            textView_num.setText(total);
                            // Page count is the ceiling of total / loadCount done in integer
                            // maths: total 31 gives (31 + 14) / 15 = 3 pages. A total that does
                            // not parse as an integer ends in the catch below.
                            int page_num = (Integer.parseInt(total) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + page_num + "页");
                        } else if (page == 1) {
                            textView_num.setText("0");
                            textView_page.setText("第" + 0 + "/" + 0 + "页");
                        }
                        textView_flag.setText("条无证商户信息");


                        // An empty page marks the list as fully loaded, so load-more stops asking.
                        if (dataArray.length() > 0) {
                        } else {
                            recyclerView.setNoMore(true);//显示已加载完所有数据
                            sheetAdapter.notifyDataSetChanged();
                        }
                        for (int k = 0; k < dataArray.length(); k++) {
                            double distance = 0;
                            JSONObject object = dataArray.getJSONObject(k);
                            HashMap<String, String> hashMapKeHu = new HashMap<String, String>();
                            hashMapKeHu.put("id", object.get("id").toString().trim());
                            hashMapKeHu.put("user", object.get("user").toString().trim());
                            hashMapKeHu.put("tel", name(object.get("tel").toString().trim()));

                            hashMapKeHu.put("address", name(object.get("address").toString().trim()));
                            hashMapKeHu.put("detail_address", name(object.get("detail_address").toString().trim()));
                            hashMapKeHu.put("apply_conditions", name(object.get("apply_conditions").toString().trim()));
                            hashMapKeHu.put("handle_conditions", object.get("handle_conditions").toString().trim());
                            hashMapKeHu.put("reason", object.get("reason").toString().trim());
                            hashMapKeHu.put("group_person", object.get("group_person").toString().trim());
                            String latitude1 = object.get("latitude").toString().trim();
                            String longitude1 = object.get("longitude").toString().trim();
                            // Distance is computed only when both coordinates are present and not
                            // the text "null", otherwise it stays 0. A value that fails to parse
                            // falls back to the distance from the phone to 0,0.
                            if (longitude1 != null && !longitude1.equals("null") && !"".equals(longitude1) && latitude1 != null && !latitude1.equals("null") && !"".equals(latitude1)) {
                                try {
                                    distance =
                                            LocationDistanceOf.DistanceOfTwoPoints(latitude, longitude,
                                                    Double.parseDouble(latitude1), Double.parseDouble(longitude1));
                                } catch (Exception e) {
                                    distance = LocationDistanceOf.DistanceOfTwoPoints(latitude, longitude, 0, 0);
                                }
                            }
                            hashMapKeHu.put("longitude", object.get("longitude").toString().trim());
                            hashMapKeHu.put("latitude", object.get("latitude").toString().trim());
                            // convert rounds kilometres to two decimals: 2567 m gives 2.567 km,
                            // 256.7 rounds to 257, shown as 距离2.57公里.
                            hashMapKeHu.put("distance", "距离" + convert(distance / 1000) + "公里");
                            hashMapKeHu.put("handle_result", name(object.get("handle_result").toString().trim()));
                            hashMapKeHu.put("collect_address", object.get("collect_address").toString().trim());
                            hashMapKeHu.put("collect_time", object.get("collect_time").toString().trim());
                            hashMapKeHu.put("collect_user", object.get("collect_user").toString().trim());
                            hashMapKeHu.put("province", object.get("province").toString().trim());
                            hashMapKeHu.put("city", object.get("city").toString().trim());
                            hashMapKeHu.put("area", object.get("area").toString().trim());
                            hashMapKeHu.put("provinceid", object.get("provinceid").toString().trim());
                            hashMapKeHu.put("cityid", object.get("cityid").toString().trim());
                            hashMapKeHu.put("areaid", object.get("areaid").toString().trim());
                            // The squadron value is reshaped for display as squadron, a dash, the
                            // collector, the formatted collection time and 采集; the raw
                            // collect_time and collect_user stay under their own keys.
                            hashMapKeHu.put("squadron", object.get("squadron").toString().trim() + "-" + object.get("collect_user").toString().trim() + " " + DateUtils.timeStamp2Date(object.get("collect_time").toString().trim()) + "采集");
                            hashMapKeHu.put("url_head", object.get("url_head").toString().trim());
                            hashMapKeHu.put("img_url", object.get("img_url").toString().trim());
                            hashMapKeHu.put("shelves_num", name(object.get("shelves_num").toString().trim()));
                            list.add(hashMapKeHu);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        editor.putString("collect_user", "");
                        editor.commit();
                        // The empty-state view follows the displayed total, not list size, so it
                        // stays hidden while a later empty page leaves an earlier total on screen.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), resultData);
                        // K500 is treated as "no more data": loading more stops and the server
                        // message is still shown. Any other failure steps the raised page back.
                        if ("K500".equals(resultCode)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            page--;
                        }
                        // Code 306 deletes every stored Login row, opens the login screen and ends
                        // this one; this check runs after the K500 and page handling above.
                        if ("306".equals(resultCode)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(WuZhengActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                    // The loading dialog is cancelled on the success path and in the catch below,
                    // so a malformed reply never leaves it showing.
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
                // A failed load-more steps page back so the next load-more repeats that page; page
                // 1 stays 1.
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
     * Turns Java null and the JSON text "null" into "0", so fields like tel, address and
     * shelves_num never display the word null.
     */
    private String name(String data) {
        if (data == null || "null".equals(data) || "null" == data || "" == data) {
            data = "0";
        }
        return data;
    }

    /**
     * Scales by 100, rounds half up to a long and scales back: 3.14159 gives 314.159, then 314,
     * then 3.14.
     */
    public double convert(double value) {
        long l1 = Math.round(value * 100); // 四舍五入
        double ret = l1 / 100.0; // 注意：使用 100.0 而不是 100
        return ret;
    }

    /**
     * Maps NoHttp error classes to short toasts, checked in the order shown; only the fallback
     * branch logs, and the tag appears only in that log line.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh filter panel on every opening, restores the time choice from the saved "data"
     * label and the handling result from the saved option text, then shows it under the search
     * bar. Choices made here stay in fields and reach preferences only through 搜索.
     */
    private void popRight(View view) {
        popRightFlag = "false";
        layoutRight = getLayoutInflater().inflate(R.layout.pop_wuzheng, null);
        timeSelectRg = (RadioGroup) layoutRight.findViewById(R.id.select_time_rg);
        rb_current_today = (RadioButton) layoutRight.findViewById(R.id.rb_current_today);
        rb_current_week = (RadioButton) layoutRight.findViewById(R.id.rb_current_week);
        rb_current_month = (RadioButton) layoutRight.findViewById(R.id.rb_current_month);
        rb_current_year = (Button) layoutRight.findViewById(R.id.rb_current_year);
        textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
        MLog.i("sharedPreferences", sharedPreferences.getString("data", ""));

        // 全部 checks rb_current_today and hides the range text, 本月 checks rb_current_week, 上月
        // checks rb_current_month, 自定义 unchecks all three and paints the custom button as
        // selected; any other saved label leaves the layout defaults.
        if ("全部".equals(sharedPreferences.getString("data", ""))) {
            textView_start_time.setVisibility(View.GONE);
            rb_current_today.setChecked(true);
            rb_current_year.setBackgroundResource(R.drawable.radiobutton_bg);
            rb_current_year.setTextColor(Color.parseColor("#535353"));
        } else if ("本月".equals(sharedPreferences.getString("data", ""))) {
            rb_current_year.setBackgroundResource(R.drawable.radiobutton_bg);
            rb_current_year.setTextColor(Color.parseColor("#535353"));
            rb_current_week.setChecked(true);
            textView_start_time.setVisibility(View.VISIBLE);
            textView_start_time.setText(sharedPreferences.getString("startdate", "") + "至" + sharedPreferences.getString("enddate", ""));
        } else if ("上月".equals(sharedPreferences.getString("data", ""))) {
            rb_current_year.setBackgroundResource(R.drawable.radiobutton_bg);
            rb_current_month.setChecked(true);
            rb_current_year.setTextColor(Color.parseColor("#535353"));
            textView_start_time.setVisibility(View.VISIBLE);
            textView_start_time.setText(sharedPreferences.getString("startdate", "") + "至" + sharedPreferences.getString("enddate", ""));
        } else if ("自定义".equals(sharedPreferences.getString("data", ""))) {
            textView_start_time.setVisibility(View.VISIBLE);
            textView_start_time.setText(sharedPreferences.getString("startdate", "") + "至" + sharedPreferences.getString("enddate", ""));
            rb_current_today.setChecked(false);
            rb_current_week.setChecked(false);
            rb_current_month.setChecked(false);
            rb_current_year.setBackgroundResource(R.drawable.check_true_color);
            rb_current_year.setTextColor(Color.parseColor("#ffffff"));
        }
        // The custom-range button is a plain Button outside the RadioGroup, so it clears the three
        // radios by hand and paints itself selected. The picker opens on today; its months are
        // 0-based, hence the + 1, and no zero padding is added, unlike getStartDate.
        rb_current_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_current_today.setChecked(false);
                rb_current_week.setChecked(false);
                rb_current_month.setChecked(false);
                rb_current_year.setBackgroundResource(R.drawable.check_true_color);
                rb_current_year.setTextColor(Color.parseColor("#ffffff"));
                final Calendar c = Calendar.getInstance();
                new DoubleDatePickerDialog(WuZhengActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {

                        textView_start_time.setVisibility(View.VISIBLE);
                        textView_start_time.setText(startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth + "至" + endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth);
                        startdate = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth;
                        enddate = endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                        page = 1;
                        shijian = "自定义";

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true).show();
            }
        });
        // Any radio choice repaints the custom button as unselected. rb_current_today means no
        // range, rb_current_week this month via getStartDate(0) and getEndDate(0),
        // rb_current_month last month via argument 1.
        timeSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rb_current_year.setBackgroundResource(R.drawable.radiobutton_bg);
                rb_current_year.setTextColor(Color.parseColor("#535353"));
                if (checkedId == R.id.rb_current_today) {
                    page = 1;
                    startdate = "";
                    enddate = "";
                    shijian = "全部";
                    textView_start_time.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_current_week) {
                    startdate = getStartDate(0);
                    enddate = getEndDate(0);
                    page = 1;
                    shijian = "本月";
                    textView_start_time.setVisibility(View.VISIBLE);
                    textView_start_time.setText(startdate + "至" + enddate);
                } else if (checkedId == R.id.rb_current_month) {
                    startdate = getStartDate(1);
                    enddate = getEndDate(1);
                    page = 1;
                    shijian = "上月";
                    textView_start_time.setVisibility(View.VISIBLE);
                    textView_start_time.setText(startdate + "至" + enddate);
                }

            }
        });


        // Only the last setLayoutManager call takes effect, so the options lay out as a
        // four-column vertical staggered grid.
        recyclerView2 = (RecyclerView) layoutRight.findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 4));
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView2.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Tapping an option makes it the only highlighted entry and keeps its id and text in
        // handle_result and diming until 搜索 saves them.
        RecycleItemClickListener onItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).put("flag", "0");
                }
                list2.get(position).put("flag", "1");
                handle_result = list2.get(position).get("id").toString().trim() + "";
                diming = list2.get(position).get("diming").toString().trim() + "";
                adapterNo.notifyDataSetChanged();
            }
        };
        adapterNo = new zhipaiAdapter(this, list2, onItemClickListener);
        // Restores the highlight by comparing the saved display name with each entry's diming. Two
        // entries with the same name would both be marked. 搜索 stores the restored choice until a
        // tap changes it.
        handle_result = sharedPreferences.getString("handle_resultid", "0");
        diming = sharedPreferences.getString("handle_result", "");
        for (int i = 0; i < list2.size(); i++) {
            if (sharedPreferences.getString("handle_result", "").equals(list2.get(i).get("diming").toString().trim())) {
                list2.get(i).put("flag", "1");
            } else {
                list2.get(i).put("flag", "0");
            }
        }
        // With no saved text, entry 1 (the first server option after the prepended 全部) is
        // highlighted, matching the default AddKeYiRenYuanTask saves outside modes 6 and 7.
        if ("".equals(sharedPreferences.getString("handle_result", ""))) {
            list2.get(1).put("flag", "1");
        }
        recyclerView2.setAdapter(adapterNo);
        recyclerView2.addItemDecoration(new MarginDecoration(WuZhengActivity.this));

        layuout_start_time = (LinearLayout) layoutRight.findViewById(R.id.layout_zhandian);
        tv_zhongdui = (TextView) layoutRight.findViewById(R.id.tv_zhongdui);
        button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        // The region label shows the saved quanbu text, or 全部 when none was saved.
        tv_zhongdui.setText(sharedPreferences.getString("quanbu", "全部"));
        tv_zhongdui.setOnClickListener(this);
        button_serch.setOnClickListener(this);

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popRight.setTouchable(true);
        popRight.setOutsideTouchable(true);
        // Above API 23 the panel height is the screen height minus the search bar's bottom edge,
        // so it fills the space below the bar; on older versions the MATCH_PARENT height stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Rect outRect = new Rect();
            layout_search.getGlobalVisibleRect(outRect);
            int bottomDis = layout_search.getResources().getDisplayMetrics().heightPixels - outRect.bottom;
            popRight.setHeight(bottomDis);
        }
        popRight.showAsDropDown(layout_search);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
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

        // Touches outside the panel close it and the time popup and are consumed, so they do not
        // reach the views underneath.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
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


    /**
     * Fills the three columns of the region panel from the database and wires their taps. Each tap
     * re-queries children by the chosen row's generated ID (Father equals provinceID for the
     * second column, cityID for the third) and refills the map lists in place, because the
     * adapters were built over these same list objects.
     */
    private void initView(View view) {

        tv_quanbu = (TextView) view.findViewById(R.id.tv_quanbu);
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        mainlist1 = (ListView) view.findViewById(R.id.classify_mainlist1);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        provincesList = rovincesDao.queryBuilder().list();

        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", provincesList.get(i).getId());
            hashMap.put("province", provincesList.get(i).getProvince());
            hashMap.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(hashMap);
        }
        tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        shiList.clear();//清空
        // The second and third columns are seeded only when citysList and areasList already hold
        // rows, as they do right after taskhandleTask rebuilt the tree; the first row of each
        // level supplies the children shown.
        if (citysList.size() > 0) {
            citysList = itysDao.queryBuilder().where(WuZhengDaDuiDao.Properties.Father.eq(shengList.get(0).get("provinceID").toString().trim())).list();

            for (int i = 0; i < citysList.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", citysList.get(i).getId());
                hashMap.put("city", citysList.get(i).getCity());
                hashMap.put("cityID", citysList.get(i).getCityID());
                hashMap.put("father", citysList.get(i).getFather());
                shiList.add(hashMap);
            }
        }


        xianList.clear();//清空
        if (areasList.size() > 0 && shiList.size() > 0) {
            areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
            for (int i = 0; i < areasList.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", areasList.get(i).getId());
                hashMap.put("area", areasList.get(i).getArea());
                hashMap.put("areaID", areasList.get(i).getAreaID());
                hashMap.put("father", areasList.get(i).getFather());
                xianList.add(hashMap);
            }
        }
        cityAdapter = new CityAdapter(this, shiList);
        mainlist1.setAdapter(cityAdapter);
        cityAdapter.setSelectItem(0);
        MLog.i("mainlist", xianList.toString() + "");
        cityAdapter.notifyDataSetChanged();

        moreAdapter = new AreaAdapter(this, xianList);
        morelist.setAdapter(moreAdapter);

        // A top-level tap reloads the second column for that row, then fills the third with the
        // children of the new first second-level row, and remembers the top-level name. Choosing
        // 全部 closes the panel and clears all three names, so the search runs without a region.
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 父类点击条目后,初始化子ListView的数据
                shiList.clear();//清空
                citysList = itysDao.queryBuilder().where(WuZhengDaDuiDao.Properties.Father.eq
                        (shengList.get(position).get("provinceID").toString().trim())).list();
                for (int i = 0; i < citysList.size(); i++) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", citysList.get(i).getId());
                    hashMap.put("city", citysList.get(i).getCity());
                    hashMap.put("cityID", citysList.get(i).getCityID());
                    hashMap.put("father", citysList.get(i).getFather());
                    shiList.add(hashMap);
                }
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                cityAdapter.setSelectItem(-1);
                cityAdapter.notifyDataSetChanged();
                xianList.clear();
                moreAdapter.notifyDataSetChanged();
                MLog.i("mainlist", shiList.toString() + "");
                sender_province_name = shengList.get(position).get("province").toString().trim();
                xianList.clear();
                if (shiList.size() > 0) {
                    areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
                    for (int i = 0; i < areasList.size(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("id", areasList.get(i).getId());
                        hashMap.put("area", areasList.get(i).getArea());
                        hashMap.put("areaID", areasList.get(i).getAreaID());
                        hashMap.put("father", areasList.get(i).getFather());
                        xianList.add(hashMap);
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
                MLog.i("mainlist", xianList.toString() + "");
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();

            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A second-level tap reloads the third column for that row, records the name and clears
        // the third-level one. Choosing 全部 closes the panel, keeps only the top-level name, and
        // the label reads 全部.
        mainlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 子类点击后,要更新数据,这里就简单的进行下一级的设定
                xianList.clear();
                if (shiList.size() > 0) {
                    areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(position).get("cityID").toString().trim())).list();
                    for (int i = 0; i < areasList.size(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("id", areasList.get(i).getId());
                        hashMap.put("area", areasList.get(i).getArea());
                        hashMap.put("areaID", areasList.get(i).getAreaID());
                        hashMap.put("father", areasList.get(i).getFather());
                        xianList.add(hashMap);
                    }
                }
                cityAdapter.setSelectItem(position);
                MLog.i("mainlist", xianList.toString() + "");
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
        // 下拉的listview的列表点击后的事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level tap closes the panel and records the name; the label then shows
                // the three names joined with "-", such as A-B-C.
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
     * Builds the region panel once after the tree is saved, without showing it; tv_zhongdui shows
     * it later. Outside touches and the close strip dismiss it.
     */
    private void popRight() {
        layoutRightwuzheng = getLayoutInflater().inflate(R.layout.pop_diqulist3, null);
        initView(layoutRightwuzheng);

        mainAdapter.notifyDataSetChanged();//数据刷新
        popRightwuzheng = new PopupWindow(layoutRightwuzheng, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRightwuzheng.setAnimationStyle(R.style.popup_window_anim);
        popRightwuzheng.setOutsideTouchable(true);
        popRightwuzheng.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRightwuzheng.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_closewuzheng = (LinearLayout) layoutRightwuzheng.findViewById(R.id.layout_left_close);
        layout_right_closewuzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRightwuzheng.dismiss();
            }
        });


        popRightwuzheng.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRightwuzheng.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 刷新本地省市县数据
     */
    public void shuju() {
        // Re-reads the whole tree and resets the panel to the first top-level and first
        // second-level entries, so each opening starts at the top rather than at the last
        // selection. At least one top-level row must exist, since shengList.get(0) is read
        // unconditionally.
        shengList.clear();
        provincesList = rovincesDao.queryBuilder().list();

        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", provincesList.get(i).getId());
            hashMap.put("province", provincesList.get(i).getProvince());
            hashMap.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(hashMap);
        }
        mainAdapter.setSelectItem(0);
        mainAdapter.notifyDataSetChanged();
        shiList.clear();//清空
        citysList = itysDao.queryBuilder().where(WuZhengDaDuiDao.Properties.Father.eq(shengList.get(0).get("provinceID").toString().trim())).list();
        for (int i = 0; i < citysList.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", citysList.get(i).getId());
            hashMap.put("city", citysList.get(i).getCity());
            hashMap.put("cityID", citysList.get(i).getCityID());
            hashMap.put("father", citysList.get(i).getFather());
            shiList.add(hashMap);
        }

        xianList.clear();//清空
        if (shiList.size() > 0) {
            areasList = reasDao.queryBuilder().where(WuZhengZhongDuiDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
            for (int i = 0; i < areasList.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", areasList.get(i).getId());
                hashMap.put("area", areasList.get(i).getArea());
                hashMap.put("areaID", areasList.get(i).getAreaID());
                hashMap.put("father", areasList.get(i).getFather());
                xianList.add(hashMap);
            }
        }
        cityAdapter.setSelectItem(0);
        MLog.i("mainlist", xianList.toString() + "");
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * 获取用户所属省市区
     */
    private void taskhandleTask() {
        String curTimestamp = "" + System.currentTimeMillis() / 1000;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", Utils.getDeviceId(WuZhengActivity.this));
        paramsMap.put("version", Utils.getVersionNo(WuZhengActivity.this));
        paramsMap.put("session", session);
        paramsMap.put("province", province);
        paramsMap.put("city", city);
        // 将请求数据转换成json数组字符串
        String jsonstr = ConvertJson.simpleMapToJsonStr(paramsMap);
        // 创建请求对象（get方式请求）

        MLog.i("1111", AppConfig.getInstance().Url + "unlicensed-get_user_squadron");
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_user_squadron", RequestMethod.GET);
        // 请求参数
        request.add("app_data", jsonstr.toString());
        request.add("check_app_time", curTimestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstr.toString()) + curTimestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置这个SSLSocketFactory。
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject returnObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", returnObj.toString() + "");
                    String resultCode = returnObj.get("code").toString();
                    String resultData = returnObj.get("message").toString();
                    // On success all three region tables and entity lists are wiped and rebuilt
                    // from the nested JSON: each data entry's area becomes a top-level row, each
                    // of its brigade entries a second-level row, each squadron a third-level row.
                    // Every row gets a new random UUID; the stored id prefixes it with the
                    // top-level index i, and children point at their parent's UUID through father.
                    if ("200".equals(resultCode)) {
                        provincesList.clear();//使用之前清空list
                        rovincesDao.deleteAll();
                        itysDao.deleteAll();
                        citysList.clear();
                        areasList.clear();//使用之前清空list
                        reasDao.deleteAll();
                        JSONArray provincesArray = returnObj.getJSONArray("data");
                        MLog.i("provincesArray", provincesArray.toString() + "");
                        for (int i = 0; i < provincesArray.length(); i++) {
                            JSONObject object = provincesArray.getJSONObject(i);
                            //省
                            String province = object.get("area").toString().trim();
                            String provinceid = UUID.randomUUID().toString();
                            WuhengXian wuhengXian = new WuhengXian();
                            wuhengXian.setId(i + provinceid);
                            wuhengXian.setProvince(province);
                            wuhengXian.setProvinceID(provinceid);
                            provincesList.add(wuhengXian);
                            //市
                            JSONArray citysArray = object.getJSONArray("brigade");
                            MLog.i("provincesArray", citysArray.toString() + "");
                            String cityid;
                            for (int j = 0; j < citysArray.length(); j++) {
                                JSONObject object1 = citysArray.getJSONObject(j);
                                String city = object1.get("brigade").toString().trim();
                                cityid = UUID.randomUUID().toString();
                                WuZhengDaDui wuhengDaDui = new WuZhengDaDui();
                                wuhengDaDui.setId(i + cityid);
                                wuhengDaDui.setCity(city);
                                wuhengDaDui.setCityID(cityid);
                                wuhengDaDui.setFather(provinceid);
                                citysList.add(wuhengDaDui);
                                //区
                                JSONArray areasArray = object1.getJSONArray("squadron");
                                for (int k = 0; k < areasArray.length(); k++) {
                                    JSONObject object2 = areasArray.getJSONObject(k);
                                    String areaid = UUID.randomUUID().toString();
                                    String area = object2.get("squadron").toString().trim();
                                    WuZhengZhongDui wuZhengZhongDui = new WuZhengZhongDui();
                                    wuZhengZhongDui.setId(i + areaid);
                                    wuZhengZhongDui.setArea(area);
                                    wuZhengZhongDui.setAreaID(areaid);
                                    wuZhengZhongDui.setFather(cityid);
                                    areasList.add(wuZhengZhongDui);
                                }
                            }
                        }
                        // Each level is saved in its own transaction, parents first, and the
                        // region panel is built from the fresh rows only after all three are
                        // stored.
                        rovincesDao.saveInTx(provincesList);
                        itysDao.saveInTx(citysList);
                        reasDao.saveInTx(areasList);
                        popRight();
                    } else {
                        Util.showToast(WuZhengActivity.this, resultData);
                        if ("306".equals(resultCode)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(WuZhengActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    MLog.i("AAAAAAAAAAAAAAAA", e.getMessage());
                    Toast.makeText(WuZhengActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * initTimeLeftStyle must run first, because it inflates timeLeft, the layout that
     * initTimeLeftClick binds its buttons to.
     */
    private void setTimePopu(View view) {
        initTimeLeftStyle();
        initTimeLeftClick();
    }

    private void initTimeLeftStyle() {
        timeLeft = getLayoutInflater().inflate(R.layout.profit_select_list, null);

        // A tap while the popup shows only closes it; otherwise a new popup is created over the
        // freshly inflated layout.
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
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        timePopu.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Up to API 23 the popup drops below the search bar, offset by the size80 dimension;
            // above that it anchors under the filter panel's layout_zhandian row, with height
            // equal to screen height minus that row's bottom minus 60 px, so the filter panel must
            // already have been built.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                timePopu.showAsDropDown(layout_search, 0, getResources().getDimensionPixelSize(R.dimen.size80));
            } else {
                Rect outRect = new Rect();
                layuout_start_time.getGlobalVisibleRect(outRect);
                int bottomDis = layuout_start_time.getResources().getDisplayMetrics().heightPixels - outRect.bottom;
                timePopu.setHeight(bottomDis - 60);
                timePopu.showAsDropDown(layuout_start_time);
            }
        }
    }

    private void initTimeLeftClick() {
        // Each option closes the popup, shows its label, resets page to 1 and stores the matching
        // range in the fields; nothing is saved until 搜索.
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
        // shijian holds the picked range text here, so the saved "data" value is that text rather
        // than one of the four labels. The popup closes as soon as the picker is shown, before a
        // range is chosen.
        timeLeft.findViewById(R.id.time_select_byself).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                new DoubleDatePickerDialog(WuZhengActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                                          DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        textView_start_time.setText(startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth + "至" + endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth);
                        startdate = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth;
                        enddate = endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                        page = 1;
                        shijian = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth + "至" + endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true).show();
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

    private void setManagerString(String str) {
        timePopu.dismiss();
    }

    //获得本月（或往前a个月）第一天的日期
    private String getStartDate(int a) {
        // "yyyy-MM-dd" pads the month, so with a = 0 in month 3 the result ends in "-03-01".
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before stepping back, so the result is always the first day of the
        // target month; a = 1 in month 1 steps back into month 12 of the previous year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -a);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    //获取本月（或往前b个月）最后一天的日期
    public String getEndDate(int b) {
        // Calendar knows each month's length and leap years: month 4 gives "-04-30", month 5 "-05-31".
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 first means stepping back never starts from a day the target month
        // lacks; getActualMaximum then picks the last day, so b = 1 in month 3 of a leap year
        // gives day 29 of month 2.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -b);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Back first closes the filter panel if it is open. Otherwise it clears the time, region and
     * collect_user keys but leaves handle_result and handle_resultid saved, then finishes and
     * posts EventModel(3) as the back arrow does.
     */
    @Override
    public void onBackPressed() {

        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            super.onBackPressed();
            editor.putString("startdate", "");
            editor.putString("enddate", "");
            editor.putString("data", "");
            editor.putString("quanbu", "");
            editor.putString("area", "");
            editor.putString("province", "");
            editor.putString("city", "");
            editor.putString("brigade", "");
            editor.putString("squadron", "");
            editor.putString("collect_user", "");
            editor.commit();
            finish();
            EventBus.getDefault().post(new EventModel(3));
        }

    }

    /**
     * Loads the handling-result options (type 3) into list2 behind a fixed 全部 entry whose id is
     * "", and numbers the server entries by position, so the third becomes "2". Each successful
     * reply appends to list2 without clearing it.
     */
    private void AddKeYiRenYuanTask() {
        String curTimestamp = "" + System.currentTimeMillis() / 1000;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "3");
        paramsMap.put("imei", Utils.getDeviceId(this));
        paramsMap.put("version", Utils.getVersionNo(this));
        paramsMap.put("session", session);
        // 将请求数据转换成json数组字符串
        String jsonstr = ConvertJson.simpleMapToJsonStr(paramsMap);
        // 创建请求对象（get方式请求）
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_result", RequestMethod.GET);
        // 请求参数
        request.add("app_data", jsonstr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", curTimestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstr.toString()) + curTimestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置这个SSLSocketFactory。
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject returnObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", returnObj.toString() + "");
                    String resultCode = returnObj.get("code").toString();
                    String resultData = returnObj.get("message").toString();
                    if ("200".equals(resultCode)) {
                        JSONArray rootArray = returnObj.getJSONArray("data");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "0");
                        map.put("flag", "1");
                        map.put("diming", "全部");
                        map.put("areaID", "全部");
                        map.put("father", "全部");
                        map.put("id", "");
                        list2.add(map);

                        for (int i = 0; i < rootArray.length(); i++) {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("type", "0");
                            map1.put("flag", "0");
                            map1.put("diming", rootArray.getString(i));
                            map1.put("areaID", rootArray.getString(i));
                            map1.put("father", rootArray.getString(i));
                            map1.put("id", i + "");
                            list2.add(map1);
                        }
                        // Modes 6 and 7 save 全部 (id "") as the default handling result; every
                        // other mode saves the first server entry, whose id is "0". A reply with
                        // no entries leaves index 1 missing, which ends in the catch below.
                        if ("6".equals(flag123) || "7".equals(flag123)) {
                            editor.putString("handle_result", list2.get(0).get("diming"));
                            editor.putString("handle_resultid", list2.get(0).get("id"));
                        } else {
                            editor.putString("handle_result", list2.get(1).get("diming"));
                            editor.putString("handle_resultid", list2.get(1).get("id"));
                        }
                        editor.commit();

                    } else {
                        Util.showToast(WuZhengActivity.this, resultData);
                        if ("306".equals(resultCode)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(WuZhengActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * 对话框
     */
    private void showPromitDialog() {
        // Creates a new untitled dialog on each tap listing resultlist, so the entries shown are
        // whatever resultTask has loaded by then.
        mDdialog = new Dialog(WuZhengActivity.this);
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = LayoutInflater.from(WuZhengActivity.this);

        final View view = layoutInflater.inflate(R.layout.select_wuzheng_layout, null);
        recyclerViewmDdialog = (RecyclerView) view.findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager dialogLayoutManager = new LinearLayoutManager(this);
        dialogLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultadapterNo = new HandleConditionAdapter1(resultlist);
        recyclerViewmDdialog.setAdapter(resultadapterNo);
        recyclerViewmDdialog.setLayoutManager(dialogLayoutManager);

        mDdialog.setContentView(view);
        mDdialog.show();

        initDialogClick(view);
    }

    private void initDialogClick(View view) {
        ((TextView) view.findViewById(R.id.cbs_take_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The take-new entry opens the map address screen with flag WuZhengActivity and
                // closes the dialog.
                Intent i = new Intent(WuZhengActivity.this, WuZhengMapAddressActivity.class);
                i.putExtra("flag", "WuZhengActivity");
                startActivity(i);
                mDdialog.cancel();
            }
        });
    }

    /**
     * 获取字典
     */
    private void resultTask() {
        // Loads dictionary type 4 and appends each string to resultlist for the add dialog; like
        // the other requests it signs its payload and handles code 306 by returning to login.
        String curTimestamp = "" + System.currentTimeMillis() / 1000;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "4");
        paramsMap.put("imei", Utils.getDeviceId(this));
        paramsMap.put("version", Utils.getVersionNo(this));
        paramsMap.put("session", session);
        // 将请求数据转换成json数组字符串
        String jsonstr = ConvertJson.simpleMapToJsonStr(paramsMap);
        // 创建请求对象（get方式请求）
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_result", RequestMethod.GET);
        // 请求参数
        request.add("app_data", jsonstr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", curTimestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonstr.toString()) + curTimestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置这个SSLSocketFactory。
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject returnObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", returnObj.toString() + "");
                    String resultCode = returnObj.get("code").toString();
                    String resultData = returnObj.get("message").toString();
                    if ("200".equals(resultCode)) {
                        JSONArray rootArray = returnObj.getJSONArray("data");
                        for (int i = 0; i < rootArray.length(); i++) {
                            resultlist.add(rootArray.getString(i));
                        }
                    } else {
                        Util.showToast(WuZhengActivity.this, resultData);
                        if ("306".equals(resultCode)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(WuZhengActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
