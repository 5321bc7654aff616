/*
 * Home-screen fragment that shows two grids of fixed shortcut entries, a paged ticker of
 * name/content statistics, a one-row headline list and a barcode-scan entry. On view creation it
 * binds views, reads the first row of the local login table and fills the ticker from cached
 * Statistics1 rows. If a login row exists, it then requests the headline row and the
 * province/city/area/county lists. onResume, which pull-to-refresh also calls directly, re-reads
 * the login row, copies it into AppConfig's static fields and requests the badge counts and fresh
 * ticker rows. Every request goes through one NoHttp queue that is created per view and cancelled
 * and stopped in onDestroyView. Each request carries app_data JSON, a seconds timestamp, a SHA-1
 * checksum and the AppKey; a code 306 reply clears the login table and opens LoginActivity.
 */
package com.obvovel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.obvovel.qrscan.scan.ScanActivity;
import com.obvovel.querycode.CodeQueryActivity;
import com.obvovel.queryregion.RegionListActivity;
import com.obvovel.querysmoke.SmokeListActivity;
import com.obvovel.record.rec.RecordActivity;
import com.obvovel.suscar.carlist.SuspiciousCarListActivity;
import com.obvovel.susperson.susperson_list.SuspersonActivity;
import com.obvovel.workstat.workstatistical.WorkStatisticalActivity;
import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MainItemAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.UpView;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.ChartActivity;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.County;
import com.lanvitor.yiqingbao.activity.eqbui.model.CountyDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Statistics1;
import com.lanvitor.yiqingbao.activity.eqbui.model.Statistics1Dao;
import com.lanvitor.yiqingbao.activity.eqbui.model.areas;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.provinces;
import com.lanvitor.yiqingbao.activity.eqbui.model.provincesDao;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupMenuZJUtil;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FenXiangDanHaoActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerachKuaiDiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShuJuGuanLi1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShuJuGuanLiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelStatisticsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TodayStatistics_new_Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XianChangDanJuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class MainFragment extends Fragment {
    /**
     * Pull-to-refresh container. Its listener calls onResume, and onResume ends the refresh as
     * soon as it sees the Refreshing state, before any reply has arrived.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Lower grid of eleven query shortcuts, backed by neiRongDate2 through myGrid02Adapter.
     */
    @BindView(R.id.gridView_chaxun)
    MyGridView gridViewChaxun;
    @BindView(R.id.main_work)
    LinearLayout mainWork;
    @BindView(R.id.main_tongji)
    LinearLayout mainTongji;
    @BindView(R.id.textView_serach)
    TextView textViewSerach;
    /**
     * Upper grid of eight work shortcuts, backed by neiRongDate1. Its entry at index 4 shows the
     * feedback count written by nodo_doubt_numberData.
     */
    @BindView(R.id.gridView_chachu)
    MyGridView gridViewChachu;
    /**
     * Badge for the lic_num count: hidden when the count is zero or less, "99+" above 99,
     * otherwise the server's value.
     */
    @BindView(R.id.textView_shuzi1)
    TextView textViewShuzi1;
    @BindView(R.id.ivyin)
    TextView ivyin;
    @BindView(R.id.tbtv)
    TextView tbtv;
    @BindView(R.id.btn_zxing)
    Button btnZxing;
    @BindView(R.id.layout_zxing)
    LinearLayout layoutZxing;
    /**
     * Paged ticker. setOrderView gives it one inflated page per group of up to five entries from
     * data.
     */
    @BindView(R.id.upview1)
    UpView upview1;
    /**
     * Shown in place of upview1 when the ticker request returns an empty array.
     */
    @BindView(R.id.iv_fragment_text)
    ImageView ivFragmentText;
    @BindView(R.id.layout_upview1)
    LinearLayout layoutUpview1;
    /**
     * Headline list inside the outer scrolling layout. Its adapter reads ImageUrls, and
     * loadBottomView turns off its focus and nested scrolling.
     */
    @BindView(R.id.myListView_toutiao)
    RecyclerView myListViewToutiao;
    @BindView(R.id.layout_myListView_toutiao)
    LinearLayout layoutMyListViewToutiao;
    /**
     * Two instances of one adapter class. myGrid01Adapter serves the upper grid and is notified
     * after the count in entry 4 changes; myGrid02Adapter serves the lower grid.
     */
    MyGrid02Adapter myGrid01Adapter, myGrid02Adapter;
    /**
     * tvNanyang and tvLuohe are toggled as a pair in loadBottomView, so exactly one of them is
     * visible, chosen by the stored role_city value.
     */
    @BindView(R.id.tv_nanyang2)
    TextView tvNanyang;
    @BindView(R.id.tv_luohe)
    TextView tvLuohe;
    /**
     * The map of the grid entry just clicked. It is read only inside the click handler, which
     * dispatches on its "id" value.
     */
    private HashMap<String, Object> clientInfoItemMap1, clientInfoItemMap2;
    /**
     * Eight maps with keys id, name, shuzi and img, built by loadTopView. nodo_doubt_numberData
     * writes into index 4, so loadTopView must have filled this list before that reply arrives.
     */
    private List<HashMap<String, Object>> neiRongDate1 = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<HashMap<String, Object>>();
    /**
     * Rows for the headline adapter. AchievementProvinceTask adds a row only while this list is
     * empty, so it never holds more than one row.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<HashMap<String, String>>();
    /**
     * Rows of the local login table. Only the first row is read; an empty list makes the fragment
     * finish the host activity.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Ticker rows cached by the previous successful ticker request. loadBottomView reads them so
     * the ticker has content before requestData replies.
     */
    private List<Statistics1> statistics1List = new ArrayList<Statistics1>();
    /**
     * NoHttp queue created in loadBottomView and shared by all four requests. onDestroyView
     * cancels and stops it.
     */
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private SharedPreferences sharedPreferences1;
    private SharedPreferences.Editor editor1;
    private LoginDao loginDao;
    private Statistics1Dao statistics1Dao;
    /**
     * Taken from the first login row in loadBottomView and not re-read in onResume. session goes
     * into every app_data; phone is the login name without its first two characters; role chooses
     * the ticker type in requestData. fkNumber holds the feedback count text shown in upper-grid
     * entry 4.
     */
    private String session = "", phone = "", role = "2", fkNumber = "";
    Unbinder unbinder;
    /**
     * The host activity cast to EQB1MainActivity. If the fragment is attached to any other
     * activity, the cast in loadBottomView throws ClassCastException. It provides tongzhi for the
     * notification count and ivImg as the popup anchor.
     */
    private EQB1MainActivity eqb1MainActivity;
    /**
     * Ticker source as name/content maps. loadBottomView fills it from the Statistics1 cache and
     * requestData replaces it; setOrderView and setScollView index into it directly.
     */
    private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    /**
     * Pages handed to upview1. setOrderView clears and rebuilds this list on each call.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Loading dialog. Only taskhandleTask's onStart shows it, but all the request handlers cancel
     * it.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Value stored on new instances by getInstance.
     */
    private String status = "1";
    /**
     * Scanner settings, built once in initScannerParams. Both scan click targets pass them to
     * QrManager.init before starting a scan.
     */
    private QrConfig qrConfig;
    /**
     * taskhandleTask replaces the tables behind this DAO and the next three in the order
     * provinces, citys, areas, County; each list mirrors the rows just written.
     */
    private provincesDao provinceDao;
    private List<provinces> provincesList = new ArrayList<provinces>();
    private citysDao cityDao;
    private List<citys> citysList = new ArrayList<citys>();
    private areasDao areaDao;
    private List<areas> areasList = new ArrayList<areas>();
    private CountyDao countyDao;
    private LinearLayoutManager mLayoutManager;
    private MainItemAdapter mAdapter;

    /**
     * Inflates the layout and binds views first, because every later step touches bound views. It
     * then sets up data and requests, builds the grids, and prepares the scanner settings.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置fragment布局
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // Binding must come before loadBottomView and loadTopView, which read the bound views.
        // onDestroyView releases the returned Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        this.setHasOptionsMenu(true);
        //初始化底部控件
        loadBottomView();
        // Fills neiRongDate1 during view creation, which runs before onResume starts the count
        // request that writes into its index 4.
        loadTopView();
        initScannerParams();
        return rootView;
    }

    /**
     * 扫描初始化参数
     */
    private void initScannerParams() {
        // Only builds the configuration; nothing is scanned here. The scan-type and view-type
        // numbers are passed to the library as given.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(3)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(2)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(25)//此项只有在扫码类型为自定义时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }

    /**
     * 下端初始化
     */
    private void loadBottomView() {
        // The cast has to happen before any reply handler runs, because they call tongzhi on this
        // field.
        eqb1MainActivity = (EQB1MainActivity) getActivity();
        // A fresh queue is created per view creation; onDestroyView stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity(), "正在加载.....");
        // All six DAOs come from the single shared GreenDao session.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        statistics1Dao = daoSession.getStatistics1Dao();
        provinceDao = daoSession.getProvincesDao();
        cityDao = daoSession.getCitysDao();
        areaDao = daoSession.getAreasDao();
        countyDao = daoSession.getCountyDao();
        // Reads the cache before any network call, so the ticker first shows the rows saved by the
        // previous successful requestData.
        statistics1List = statistics1Dao.queryBuilder().list();
        zm_userList = loginDao.queryBuilder().list();
        // With no login row, session, role and phone keep their initial values, and the host
        // activity is finished further down.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            // Drops the first two characters of the login name, for example "ab123" becomes "123".
            // A name shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException.
            phone = zm_userList.get(0).getmName().substring(2);
        }
        sharedPreferences1 = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();
        // Reads role_city from the "city" preferences, with an empty default. Only the exact value
        // "411100" switches to tvLuohe; any other value, including a missing key, shows tvNanyang.
        String role_city = sharedPreferences1.getString("role_city", "");
        if ("411100".equals(role_city)) {
            tvNanyang.setVisibility(View.GONE);
            tvLuohe.setVisibility(View.VISIBLE);
        } else {
            tvNanyang.setVisibility(View.VISIBLE);
            tvLuohe.setVisibility(View.GONE);
        }
        // 禁止RecyclerView嵌套滑动不流畅，在ScrollView中一定要加上以下两句代码
        myListViewToutiao.setFocusable(false);
        myListViewToutiao.setNestedScrollingEnabled(false);
        // RecyclerView相关设置
        mLayoutManager = new LinearLayoutManager(getActivity());
        myListViewToutiao.setLayoutManager(mLayoutManager);
        // 添加分割线
        myListViewToutiao.addItemDecoration(new MyDecoration(getActivity(),
                1, Color.parseColor("#dddddd"), 1));
        // The adapter is given the ImageUrls list itself, so adding to that list and calling
        // notifyDataSetChanged is enough to refresh the headline list.
        mAdapter = new MainItemAdapter(getActivity(), ImageUrls);
        // 绑定适配器
        myListViewToutiao.setAdapter(mAdapter);
        // Rebuilds data from the cached rows in stored order, keeping only their name and content.
        data.clear();
        for (int i = 0; i < statistics1List.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", statistics1List.get(i).getName());
            hashMap.put("content", statistics1List.get(i).getContent());
            data.add(hashMap);
        }
        // With an empty cache, data has size zero and setOrderView produces one page whose content
        // container is hidden.
        setOrderView();
        // The headline and region-list requests run only here, once per view creation;
        // pull-to-refresh does not repeat them.
        if (zm_userList.size() > 0) {
            AchievementProvinceTask();
            //获取区县列表
            taskhandleTask();
        } else {
            getActivity().finish();
        }
        // Pull-to-refresh calls the lifecycle method directly. That reruns the login reload, the
        // AppConfig copy, and the badge and ticker requests.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onResume();
            }
        });
    }

    /**
     * Runs on every resume and every pull-to-refresh. It needs loadBottomView to have set
     * loginDao, requestQueue and refreshLayout's listener first.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConfig.getInstance();
        AppConfig.home = "";
        // Re-reads the login table on each resume, because a code 306 reply deletes every row
        // while the fragment may be paused.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            // Uses the session and phone fields captured in loadBottomView, not values from the
            // row just re-read.
            nodo_doubt_numberData();
            AppConfig.getInstance();
            // Copies the first row's phone, name, password and role into AppConfig's static fields
            // on each resume.
            AppConfig.phone = zm_userList.get(0).getmPhone();
            AppConfig.getInstance();
            AppConfig.userName = zm_userList.get(0).getmName();
            AppConfig.getInstance();
            AppConfig.password = zm_userList.get(0).getmPassword();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            // The ticker request reads role from the field set in loadBottomView, and province,
            // city and area from the row just re-read.
            requestData();
        } else {
            getActivity().finish();
        }
        // Ends the refresh animation right away. The badge and ticker replies update their views
        // later, when they arrive.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (dialogLoading != null || dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
    }

    /**
     * Requests two counts from nodo_doubt_number. lic_num drives the textViewShuzi1 badge, num
     * drives upper-grid entry 4 through fkNumber, and their sum goes to the host's tongzhi.
     */
    private void nodo_doubt_numberData() {
        // Current time in whole seconds as text, for example 5123 ms gives "5". The same string is
        // sent as check_app_time and is appended when the checksum is built.
        String id1 = "" + System.currentTimeMillis() / 1000;
        // These fields become the app_data JSON. The user id comes from the first login row, so
        // zm_userList must not be empty here.
        Map<String, String> data2 = new HashMap<>();
        data2.put("imei", Utils.getDeviceId(getActivity()));
        data2.put("version", Utils.getVersionNo(getActivity()));
        data2.put("session", session);
        data2.put("userid", zm_userList.get(0).getId());
        data2.put("phone", phone);
        //转换
        String data1 = ConvertJson.simpleMapToJsonStr(data2);
        AppConfig.getInstance();
        // Uses the market base URL, unlike requestData and AchievementProvinceTask, which use the
        // general base URL.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "nodo_doubt_number", RequestMethod.GET);
        request.add("app_data", data1.toString());
        request.add("check_app_time", id1);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of app secret + MD5(app_data JSON) + timestamp. The same
        // app_data text and timestamp are sent next to it, so the receiver can recompute it.
        String sha1 = AppConfig.getAppSecret() + MD5Util.toMD5(data1.toString()) + id1;
        String sha11 = Utils.getSha1(sha1);
        request.add("checksum", sha11);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Request id 1 is passed back to the listener as what; the handlers below do not read it.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // The code is compared as text. A reply whose code is not "200" changes
                    // nothing apart from cancelling the dialog.
                    String code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {
                        MLog.i("neiRongDate2", jsonObject.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        // name turns null, "null" or empty text into "0" before Integer.parseInt
                        // sees it.
                        String lic_num = name(data.get("lic_num").toString());
                        // Example: lic_num 3 shows "3", lic_num 150 shows "99+", and 0 or a
                        // negative count hides the badge.
                        if (Integer.parseInt(lic_num) > 0) {
                            textViewShuzi1.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(lic_num) > 99) {
                                textViewShuzi1.setText("99+");
                            } else {
                                textViewShuzi1.setText(data.get("lic_num") + "");
                            }
                        } else {
                            textViewShuzi1.setVisibility(View.GONE);
                        }
                        // The same three-way rule for num, but its text goes into fkNumber and
                        // grid entry 4 instead of a separate badge.
                        String num = name(data.getString("num").toString());
                        if (Integer.parseInt(num) > 0) {
                            if (Integer.parseInt(num) > 99) {
                                fkNumber = "99+";
                                // Writes directly into the map at index 4, which loadTopView
                                // created as the feedback entry; the grid shows it after the
                                // notify below.
                                neiRongDate1.get(4).put("shuzi", "99+");
                            } else {
                                fkNumber = data.getString("num");
                                neiRongDate1.get(4).put("shuzi", fkNumber);
                            }
                        } else {
                            fkNumber = "0";
                            neiRongDate1.get(4).put("shuzi", "0");
                        }
                        // Notifies the upper grid even when the count did not change, so entry 4
                        // always shows the latest reply.
                        myGrid01Adapter.notifyDataSetChanged();
                        // Re-normalises both counts and adds them. Example: num 120 and lic_num 3
                        // give fkNumber "99+", badge "3" and shuzi 123, because the 99 cap applies
                        // only to display.
                        String num1 = name(data.get("num").toString());
                        String lic_num1 = name(data.get("lic_num").toString());
                        int shuzi = Integer.parseInt(num1) + Integer.parseInt(lic_num1);
                        MLog.i("shuzi", shuzi + "--------");
                        // tongzhi(shuzi) runs on every parsed 200 reply. When the sum is zero or
                        // less, the no-argument tongzhi() runs as well.
                        eqb1MainActivity.tongzhi(shuzi);
                        if (shuzi > 0) {
                        } else {
                            eqb1MainActivity.tongzhi();
                        }

                    }
                    dialogLoading.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Returns "0" for null, the text "null" and an empty text; any other string is returned unchanged and
     * must still parse as an integer at the caller.
     */
    private String name(String num) {
        if (num == null || "null".equals(num) || "null" == num || "".equals(num)) {
            num = "0";
        }
        return num;
    }

    //轮播
    private void requestData() {
        // Requests today's ticker rows. On code 200 it replaces both the in-memory data list and
        // the Statistics1 cache, then rebuilds the ticker pages.
        String id1 = "" + System.currentTimeMillis() / 1000;
        Map<String, String> data2 = new HashMap<>();
        data2.put("imei", Utils.getDeviceId(getActivity()));
        data2.put("version", Utils.getVersionNo(getActivity()));
        data2.put("session", session);
        // starttime and endtime are sent as empty values.
        data2.put("starttime", "");
        data2.put("endtime", "");
        // The region ids come from the first login row read in onResume, so they follow any change
        // to that row.
        data2.put("provinceid", zm_userList.get(0).getRole_province());
        data2.put("cityid", zm_userList.get(0).getRole_city());
        data2.put("areaid", zm_userList.get(0).getRole_area());
        // type is "3" for role "3" and "4" for every other role, including the initial "2".
        if ("3".equals(role)) {
            data2.put("type", "3");
        } else {
            data2.put("type", "4");
        }
        //转换
        String data1 = ConvertJson.simpleMapToJsonStr(data2);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "kuaidi_market-dout_today_data", RequestMethod.GET);
        request.add("app_data", data1.toString());
        request.add("check_app_time", id1);
        AppConfig.getInstance();
        String sha1 = AppConfig.getAppSecret() + MD5Util.toMD5(data1.toString()) + id1;
        String sha11 = Utils.getSha1(sha1);
        request.add("checksum", sha11);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Shares request id 1 with the count request; neither listener uses the id.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Clears data and the whole Statistics1 table before refilling both in
                        // reply order, with the array index as row id. The next view creation
                        // therefore shows exactly this reply as its cache.
                        data.clear();
                        statistics1Dao.deleteAll();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            String name = jsonObject1.getString("name");
                            String content = jsonObject1.getString("content");
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("name", name);
                            hashMap.put("content", content);
                            data.add(hashMap);
                            statistics1Dao.insert(new Statistics1(i, name, content));
                        }
                        // Example: 7 rows show upview1 with two pages. 0 rows hide upview1 and
                        // show ivFragmentText without calling setOrderView, so the old pages stay
                        // in upview1 while it is hidden.
                        if (array.length() > 0) {
                            upview1.setVisibility(View.VISIBLE);
                            ivFragmentText.setVisibility(View.GONE);
                            setOrderView();
                        } else {
                            upview1.setVisibility(View.GONE);
                            ivFragmentText.setVisibility(View.VISIBLE);
                        }

                    }
                    dialogLoading.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 获取区县列表接口。
     */
    private void taskhandleTask() {
        // Downloads the full province, city, area and county lists. It is the only request that
        // shows the loading dialog, which appears in its onStart.
        String id = "" + System.currentTimeMillis() / 1000;
        // This local map shadows the data field, so building the request leaves the ticker list
        // untouched.
        Map<String, String> data = new HashMap<>();
        data.put("imei", Utils.getDeviceId(getActivity()));
        data.put("version", Utils.getVersionNo(getActivity()));
        data.put("session", session);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_all_area_1";
        String data1 = ConvertJson.simpleMapToJsonStr(data);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", data1.toString());
        request.add("check_app_time", id);
        AppConfig.getInstance();
        String sha1 = AppConfig.getAppSecret() + MD5Util.toMD5(data1.toString()) + id;
        String sha11 = Utils.getSha1(sha1);
        request.add("checksum", sha11);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the queue's default is used.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0, which AchievementProvinceTask also uses.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Only this request shows the loading dialog; it and the other requests' handlers
                // cancel it whenever they finish.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Each table is deleted, refilled and saved in a single transaction, in
                        // the order provinces, citys, areas, County. If a key is missing partway,
                        // the JSONException stops the sequence: the tables before it are already
                        // replaced, and the table whose deleteAll has just run stays empty.
                        JSONObject data = jsonObject.getJSONObject("data");
                        provincesList.clear();
                        provinceDao.deleteAll();
                        JSONArray provincesArray = data.getJSONArray("provinces");
                        MLog.i("provincesArray", provincesArray.toString());
                        for (int i = 0; i < provincesArray.length(); i++) {
                            JSONObject provincesObject = provincesArray.getJSONObject(i);
                            provinces provinces = new provinces();
                            // Every province, city and area field is read as text and trimmed
                            // before it is stored.
                            provinces.setId(provincesObject.get("id").toString().trim());
                            provinces.setProvince(provincesObject.get("province").toString().trim());
                            provinces.setProvinceID(provincesObject.get("provinceID").toString().trim());
                            provincesList.add(provinces);
                        }
                        provinceDao.saveInTx(provincesList);
                        cityDao.deleteAll();
                        citysList.clear();
                        JSONArray cityArray = data.getJSONArray("citys");
                        MLog.i("provincesArray", cityArray.toString());
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject cityObject = cityArray.getJSONObject(i);
                            citys citys = new citys();
                            citys.setId(cityObject.get("id").toString().trim());
                            citys.setCity(cityObject.get("city").toString().trim());
                            citys.setCityID(cityObject.get("cityID").toString().trim());
                            citys.setFather(cityObject.get("father").toString().trim());
                            citysList.add(citys);
                        }
                        cityDao.saveInTx(citysList);
                        areaDao.deleteAll();
                        areasList.clear();
                        JSONArray areaArray = data.getJSONArray("areas");
                        MLog.i("provincesArray", areaArray.toString());
                        for (int i = 0; i < areaArray.length(); i++) {
                            JSONObject areaObject = areaArray.getJSONObject(i);
                            areas areas = new areas();
                            areas.setId(areaObject.get("id").toString().trim());
                            areas.setArea(areaObject.get("area").toString().trim());
                            areas.setAreaID(areaObject.get("areaID").toString().trim());
                            areas.setFather(areaObject.get("father").toString().trim());
                            areasList.add(areas);
                        }
                        areaDao.saveInTx(areasList);
                        countyDao.deleteAll();
                        // 用JSONArray获取数组中的数据
                        JSONArray array = data.getJSONArray("areas_company");
                        // County rows are built from getString values without trimming, in the
                        // argument order id, area name, areaID, father.
                        List<County> lists = new ArrayList<>();
                        //遍历JSONArray
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String id = object.getString("id");
                            String areaID = object.getString("areaID");
                            String areaname = object.getString("area");
                            String fatherid = object.getString("father");
                            lists.add(new County(id, areaname, areaID, fatherid));
                        }
                        countyDao.saveInTx(lists);
                    } else {
                        // Any code other than "200" shows the server's message.
                        Util.showToast(getActivity(), message);
                        // Code 306 clears the login table and opens LoginActivity. Unlike the same
                        // branch in AchievementProvinceTask, it does not finish the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    MLog.i("AAAAAAAAAAAAAAAA", e.getMessage());
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();// 错误异常
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // 结束
                dialogLoading.cancel();
            }
        });
    }

    //全省累计成绩
    private void AchievementProvinceTask() {
        // Requests the headline rows. It keeps only the first row returned and, on code 306, sends
        // the user back to login.
        String id = "" + System.currentTimeMillis() / 1000;
        Map<String, String> data = new HashMap<>();
        data.put("imei", Utils.getDeviceId(getActivity()));
        data.put("version", Utils.getVersionNo(getActivity()));
        data.put("session", session);
        String data1 = ConvertJson.simpleMapToJsonStr(data);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "achievement-today_headlines", RequestMethod.GET);
        request.add("app_data", data1.toString());
        request.add("check_app_time", id);
        AppConfig.getInstance();
        String sha1 = AppConfig.getAppSecret() + MD5Util.toMD5(data1.toString()) + id;
        String sha11 = Utils.getSha1(sha1);
        request.add("checksum", sha11);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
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
                    MLog.i("全省", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("全省", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Each row is reduced to trimmed area, content, date and picture text.
                        final JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            final HashMap<String, String> map = new HashMap<String, String>();
                            map.put("area", object.get("area").toString().trim());
                            map.put("content", object.get("content").toString().trim());
                            map.put("date", object.get("date").toString().trim());
                            map.put("picture", object.get("picture").toString().trim());
                            // Rows are added only while ImageUrls is empty. Example: a first reply
                            // with 3 rows leaves one row; a later reply on the same list adds
                            // nothing.
                            if (ImageUrls.size() < 1) {
                                ImageUrls.add(map);
                            }
                        }
                        // The adapter holds the ImageUrls list itself, so this notify is enough to
                        // show the new row.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The toast adds the code after the server message.
                        Util.showToast(getActivity(), message + code);
                        // Code 306 deletes every login row, opens LoginActivity and finishes the
                        // host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();// 错误异常
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            // This request's onFinish leaves the dialog alone; onSucceed and onFailed cancel it.
            @Override
            public void onFinish(int what) {
                // 结束
            }
        });
    }

    /**
     * Builds the entry maps for both grids and their click handlers. Each entry's "id" is its loop
     * index as text, and clicks dispatch on that id, not on the position.
     */
    private void loadTopView() {
        // Exactly one branch matches each index 0 to 7, so every map gets all four keys.
        for (int i = 0; i < 8; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (i == 0) {
                map.put("id", "0");
                map.put("name", "现场办证");
                map.put("shuzi", "0");
                map.put("img", R.drawable.xianchangbanzhengm);
            }
            if (1 == i) {
                map.put("id", "1");
                map.put("name", "先行登记");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_dengji);
            }
            if (2 == i) {
                map.put("id", "2");
                map.put("name", "勘验笔录");
                map.put("shuzi", "0");
                map.put("img", R.drawable.kanyanbilum);
            }
            if (3 == i) {
                map.put("id", "3");
                map.put("name", "无证户监管");
                map.put("shuzi", "0");
                map.put("img", R.drawable.wuzhenghucaiji);
            }
            if (4 == i) {
                map.put("id", "4");
                map.put("name", "面单反馈");
                // Takes whatever fkNumber holds when the grid is built; nodo_doubt_numberData
                // later overwrites this entry's shuzi with the count.
                map.put("shuzi", fkNumber);
                map.put("img", R.drawable.miandanfankui);
            }
            if (5 == i) {
                map.put("id", "5");
                map.put("name", "自查包裹");
                map.put("shuzi", "0");
                map.put("img", R.drawable.zichabaoguom);
            }
            if (6 == i) {
                map.put("id", "6");
                map.put("name", "可疑人员");
                map.put("shuzi", "0");
                map.put("img", R.drawable.keyirenyuan2);
            }
            if (7 == i) {
                map.put("id", "7");
                map.put("name", "可疑车辆");
                map.put("shuzi", "0");
                map.put("img", R.drawable.keyichelingm);
            }
            neiRongDate1.add(map);
        }
        myGrid01Adapter = new MyGrid02Adapter(getActivity(), neiRongDate1);
        gridViewChachu.setAdapter(myGrid01Adapter);
        // Each matching id starts a different screen with its own extras. An id with no matching
        // branch would do nothing.
        gridViewChachu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clientInfoItemMap1 = neiRongDate1.get(position);
                if ("0".equals(clientInfoItemMap1.get("id"))) {
                    // Id 0 starts no activity; it shows the shared popup menu anchored at the
                    // host's ivImg view.
                    PopupMenuZJUtil.getInstance()._show(getActivity(), eqb1MainActivity.ivImg);
                }
                if ("1".equals(clientInfoItemMap1.get("id"))) {//先行登记
                    Intent intent = new Intent(getActivity(), XianChangDanJuActivity.class);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                }
                if ("2".equals(clientInfoItemMap1.get("id"))) {//勘验笔录
                    Intent intent = new Intent(getActivity(), RecordActivity.class);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                }
                if ("3".equals(clientInfoItemMap1.get("id"))) {
                    Intent intent = new Intent(getActivity(), WuZhengActivity.class);
                    // Only this entry sends flag "5"; the other entries in this grid send an empty
                    // flag, or no flag at all.
                    intent.putExtra("flag", "5");
                    startActivity(intent);
                }
                if ("4".equals(clientInfoItemMap1.get("id"))) {//面单反馈
                    Intent intent = new Intent(getActivity(), TheParcelQueryActivity.class);
                    // The feedback screen is opened with all three counters at "0" and flag "0".
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng", "0");
                    intent.putExtra("yiwancheng", "0");
                    intent.putExtra("flag", "0");
                    startActivity(intent);
                }
                if ("5".equals(clientInfoItemMap1.get("id"))) {//自查包裹
                    Intent intent = new Intent(getActivity(), AddMDGLActivity.class);
                    // Opens the parcel form in add mode with an empty scan result.
                    intent.putExtra("rawResult", "");
                    intent.putExtra("flag", "add");
                    startActivity(intent);
                }
                if ("6".equals(clientInfoItemMap1.get("id"))) {//可疑人员
                    Intent intent = new Intent(getActivity(), SuspersonActivity.class);
                    startActivity(intent);
                }
                if ("7".equals(clientInfoItemMap1.get("id"))) {//可疑车辆
                    Intent intent = new Intent(getActivity(), SuspiciousCarListActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Eleven lower-grid entries; exactly one branch matches each index 0 to 10.
        for (int i = 0; i < 11; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (i == 0) {
                map.put("id", "0");
                map.put("name", "卷烟查询");
                map.put("shuzi", "0");
                map.put("img", R.drawable.juanyuanchaxunm);
            }
            if (1 == i) {
                map.put("id", "1");
                map.put("name", "来源查询");
                map.put("shuzi", "0");
                map.put("img", R.drawable.laiyuandichaxunm);
            }
            if (2 == i) {
                map.put("id", "2");
                map.put("name", "32位码查询");
                map.put("shuzi", "0");
                map.put("img", R.drawable.machaxunm);
            }
            if (3 == i) {
                map.put("id", "3");
                map.put("name", "精准延续");
                map.put("shuzi", "0");
                map.put("img", R.drawable.jingzhunm);
            }
            if (4 == i) {
                map.put("id", "4");
                map.put("name", "物流查询");
                map.put("shuzi", "0");
                map.put("img", R.drawable.wuliumen);
            }
            if (5 == i) {
                map.put("id", "5");
                map.put("name", "人脸对比");
                map.put("shuzi", "0");
                map.put("img", R.drawable.renlianm);
            }
            if (6 == i) {
                map.put("id", "6");
                map.put("name", "数据统计");
                map.put("shuzi", "0");
                map.put("img", R.drawable.shujutongjim);
            }
            if (7 == i) {
                map.put("id", "7");
                map.put("name", "我的数据");
                map.put("shuzi", "0");
                // This icon comes from the scanner library's resources, not the app's own.
                map.put("img", cn.bertsir.zbar.R.drawable.ic_my_data);
            }
            if (8 == i) {
                map.put("id", "8");
                map.put("name", "物流数据分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.fenxim);
            }
            if (9 == i) {
                map.put("id", "9");
                map.put("name", "物流数据分享");
                map.put("shuzi", "0");
                map.put("img", R.drawable.fenxiangm);
            }
            if (10 == i) {
                map.put("id", "10");
                map.put("name", "画图板");
                map.put("shuzi", "0");
                map.put("img", R.mipmap.huaban);
            }
            neiRongDate2.add(map);
        }
        myGrid02Adapter = new MyGrid02Adapter(getActivity(), neiRongDate2);
        gridViewChaxun.setAdapter(myGrid02Adapter);
        // The same id-based dispatch as the upper grid, for ids "0" to "10".
        gridViewChaxun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clientInfoItemMap2 = neiRongDate2.get(position);
                if ("0".equals(clientInfoItemMap2.get("id"))) {//卷烟查询
                    Intent intent = new Intent(getActivity(), SmokeListActivity.class);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                }
                if ("1".equals(clientInfoItemMap2.get("id"))) {//来源查询
                    Intent intent = new Intent(getActivity(), RegionListActivity.class);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                }
                if ("2".equals(clientInfoItemMap2.get("id"))) {//32位查询
                    Intent intent = new Intent(getActivity(), CodeQueryActivity.class);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                }
                if ("3".equals(clientInfoItemMap2.get("id"))) {//精准延续
                    startActivity(new Intent(getActivity(), RegistrationAuthorityTabActivity.class));
                }
                if ("4".equals(clientInfoItemMap2.get("id"))) {//物流查询
                    Intent intent = new Intent(getActivity(), TheParcelStatisticsActivity.class);
                    startActivity(intent);
                }
                if ("5".equals(clientInfoItemMap2.get("id"))) {//人脸对比
                    Intent intent = new Intent(getActivity(), FaceImageActivity.class);
                    startActivity(intent);
                }
                if ("6".equals(clientInfoItemMap2.get("id"))) {//数据统计
                    Intent intent = new Intent(getActivity(), ShuJuGuanLiActivity.class);
                    startActivity(intent);
                }
                if ("7".equals(clientInfoItemMap2.get("id"))) {//数据管理1
                    Intent intent = new Intent(getActivity(), ShuJuGuanLi1Activity.class);
                    startActivity(intent);
                }
                if ("8".equals(clientInfoItemMap2.get("id"))) {//物流数据分析
                    Intent intent = new Intent(getActivity(), ChartActivity.class);
                    startActivity(intent);
                }
                if ("9".equals(clientInfoItemMap2.get("id"))) {//物流数据分享
                    Intent intent = new Intent(getActivity(), FenXiangDanHaoActivity.class);
                    startActivity(intent);
                }
                // Stores "1" under "panit" in SPUtil before starting the drawing screen with name
                // "huatu".
                if ("10".equals(clientInfoItemMap2.get("id"))) {//画图板
                    Intent intent = new Intent(getActivity(), DoodleGuideActivity.class);
                    intent.putExtra("name", "huatu");
                    SPUtil.putString(getActivity(), "panit", "1");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * ButterKnife routes clicks on the listed views here. An id without a case, such as R.id.iv,
     * falls to default and does nothing.
     */
    @OnClick({R.id.btn_zxing, R.id.layout_zxing, R.id.main_work, R.id.textView_serach, R.id.main_tongji, R.id.upview1
            , R.id.iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zxing:
                // Scans with the shared qrConfig. A non-empty result is passed to ScanActivity as
                // the "result" extra; an empty result shows a short message.
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        if (!TextUtils.isEmpty(result)){
                            Intent intent = new Intent(getActivity(), ScanActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                        }else {
                            T.showShort(getActivity(), "未能成功识别条码");
                        }
                    }
                });
                break;
            // Same scan flow as the button, so tapping the surrounding layout behaves the same
            // way.
            case R.id.layout_zxing:
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        if (!TextUtils.isEmpty(result)){
                            Intent intent = new Intent(getActivity(), ScanActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                        }else {
                            T.showShort(getActivity(), "未能成功识别条码");
                        }
                    }
                });
                break;
            case R.id.main_work:
                Intent intent = new Intent(getActivity(), XinBanTabActivity.class);
                intent.putExtra("flag", "");
                startActivity(intent);
                break;
            case R.id.main_tongji:
                //工作统计接口
                startActivity(new Intent(getActivity(), WorkStatisticalActivity.class));
                break;
            case R.id.textView_serach:
                //码查
                Intent intent1 = new Intent(getActivity(), SerachKuaiDiActivity.class);
                intent1.putExtra("flag", "");
                startActivity(intent1);
                break;
            // Opens the per-city and per-county statistics with flag "1", and stores 1 in the
            // static Constant.intentType.
            case R.id.upview1:
                //各市各县统计查询
                Intent intent2 = new Intent(getActivity(), TodayStatistics_new_Activity.class);
                intent2.putExtra("flag", "1");
                startActivity(intent2);
                Constant.intentType = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Splits data into pages of five for upview1. Full groups fill all five slots here; the
     * remainder, or a list shorter than five, goes through setScollView.
     */
    private void setOrderView() {
        views.clear();
        if (data.size() >= 5) {
            // Example: 12 entries give ss = 2 and ys = 2, so two full pages from indexes 0–4 and
            // 5–9, plus setScollView(2, 10) for indexes 10 and 11.
            int ys = data.size() % 5;
            int ss = data.size() / 5;
            // The counter advances by five at the end of each pass and stops at ss * 5, so i + 4
            // never passes the last full group.
            for (int i = 0; i < ss * 5; ) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                TextView tv4 = (TextView) view.findViewById(R.id.tv4);
                TextView tv5 = (TextView) view.findViewById(R.id.tv5);
                TextView title_tv1 = (TextView) view.findViewById(R.id.title_tv1);
                TextView title_tv2 = (TextView) view.findViewById(R.id.title_tv2);
                TextView title_tv3 = (TextView) view.findViewById(R.id.title_tv3);
                TextView title_tv4 = (TextView) view.findViewById(R.id.title_tv4);
                TextView title_tv5 = (TextView) view.findViewById(R.id.title_tv5);
                title_tv1.setText(data.get(i).get("name").toString());
                tv1.setText(data.get(i).get("content").toString());
                title_tv2.setText(data.get(i + 1).get("name").toString());
                tv2.setText(data.get(i + 1).get("content").toString());
                title_tv3.setText(data.get(i + 2).get("name").toString());
                tv3.setText(data.get(i + 2).get("content").toString());
                title_tv4.setText(data.get(i + 3).get("name").toString());
                tv4.setText(data.get(i + 3).get("content").toString());
                title_tv5.setText(data.get(i + 4).get("name").toString());
                tv5.setText(data.get(i + 4).get("content").toString());
                views.add(view);
                i = i + 5;
            }
            // With an exact multiple of five, for example 10 entries, no partial page is added.
            if (ys != 0) {
                LinearLayout view2 = setScollView(ys, ss * 5);
                views.add(view2);
            }
        } else {
            // Fewer than five entries fit on one partial page starting at index 0; zero entries
            // give a page with its container hidden.
            LinearLayout view2 = setScollView(data.size(), 0);
            views.add(view2);
        }
        // Hands upview1 the whole rebuilt page list on every call.
        upview1.setViews(views);
    }

    /**
     * 当单页型小于5的时候用此view
     */
    private LinearLayout setScollView(int count, int size) {
        // Builds one page for count entries starting at offset size. Example: count 2 and size 10
        // fill slots 1 and 2 from data[10] and data[11] and hide slots 3 to 5. Count 0 hides
        // ll_main_scoll entirely. Callers only pass 0 to 4, so the default branch leaves the
        // inflated page unchanged.
        LinearLayout view2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);
        LinearLayout ll_main_scoll = (LinearLayout) view2.findViewById(R.id.ll_main_scoll);
        TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view2.findViewById(R.id.tv3);
        TextView tv4 = (TextView) view2.findViewById(R.id.tv4);
        TextView tv5 = (TextView) view2.findViewById(R.id.tv5);
        TextView title_tv1 = (TextView) view2.findViewById(R.id.title_tv1);
        TextView title_tv2 = (TextView) view2.findViewById(R.id.title_tv2);
        TextView title_tv3 = (TextView) view2.findViewById(R.id.title_tv3);
        TextView title_tv4 = (TextView) view2.findViewById(R.id.title_tv4);
        TextView title_tv5 = (TextView) view2.findViewById(R.id.title_tv5);
        View rl = view2.findViewById(R.id.rl);
        View rl2 = view2.findViewById(R.id.rl2);
        View rl3 = view2.findViewById(R.id.rl3);
        View rl4 = view2.findViewById(R.id.rl4);
        View rl5 = view2.findViewById(R.id.rl5);
        // Arrays put the five slot containers, title views and value views in matching order, so
        // one index addresses a whole slot.
        View[] rls = {rl, rl2, rl3, rl4, rl5};
        TextView[] title_tvs = {title_tv1, title_tv2, title_tv3, title_tv4, title_tv5};
        TextView[] tvs = {tv1, tv2, tv3, tv4, tv5};
        switch (count) {
            case 0:
                ll_main_scoll.setVisibility(View.GONE);
                break;
            case 1:
                title_tvs[0].setText(data.get(0 + size).get("name").toString());
                tvs[0].setText(data.get(0 + size).get("content").toString());
                rls[1].setVisibility(View.GONE);
                rls[2].setVisibility(View.GONE);
                rls[3].setVisibility(View.GONE);
                rls[4].setVisibility(View.GONE);
                break;
            case 2:
                title_tvs[0].setText(data.get(0 + size).get("name").toString());
                tvs[0].setText(data.get(0 + size).get("content").toString());
                title_tvs[1].setText(data.get(1 + size).get("name").toString());
                tvs[1].setText(data.get(1 + size).get("content").toString());
                rls[2].setVisibility(View.GONE);
                rls[3].setVisibility(View.GONE);
                rls[4].setVisibility(View.GONE);
                break;
            case 3:
                title_tvs[0].setText(data.get(0 + size).get("name").toString());
                tvs[0].setText(data.get(0 + size).get("content").toString());
                title_tvs[1].setText(data.get(1 + size).get("name").toString());
                tvs[1].setText(data.get(1 + size).get("content").toString());
                title_tvs[2].setText(data.get(2 + size).get("name").toString());
                tvs[2].setText(data.get(2 + size).get("content").toString());
                rls[3].setVisibility(View.GONE);
                rls[4].setVisibility(View.GONE);
                break;
            case 4:
                title_tvs[0].setText(data.get(0 + size).get("name").toString());
                tvs[0].setText(data.get(0 + size).get("content").toString());
                title_tvs[1].setText(data.get(1 + size).get("name").toString());
                tvs[1].setText(data.get(1 + size).get("content").toString());
                title_tvs[2].setText(data.get(2 + size).get("name").toString());
                tvs[2].setText(data.get(2 + size).get("content").toString());
                title_tvs[3].setText(data.get(3 + size).get("name").toString());
                tvs[3].setText(data.get(3 + size).get("content").toString());
                rls[4].setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return view2;
    }

    /**
     * Static factory that creates the fragment and stores the given status on it.
     */
    public static MainFragment getInstance(String status) {
        MainFragment sf = new MainFragment();
        sf.status = status;
        return sf;
    }

    /**
     * Unbinds the views and then cancels and stops the queue, so requests started by this view are
     * dropped. A recreated view builds a new queue in loadBottomView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    public void msgFlag(String flag) {
    }
}
