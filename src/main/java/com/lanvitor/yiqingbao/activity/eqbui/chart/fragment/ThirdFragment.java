/*
 * Shows delivery statistics for a city and sub-area the user picks: a map colored from
 * origin-province counts, one combined monthly chart and five horizontal bar charts. All of these
 * sit in the header of an XRecyclerView. onCreateView builds the two-level picker, sets up the
 * charts and starts KuaiDi02Task, whose response fills mainList and the parallel
 * mChildrenListLists. Tapping a sub-area stores it in area and calls onRefresh, which runs
 * datamapTask2. Its success handler refills the shared field lists and calls one about* method per
 * non-empty list, or clears that chart. Both requests carry the session from the first stored
 * Login row and run on a queue that onDestroyView stops.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.ComparatorValuestripNumber;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.MPChartMarkerView;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MycolorArea;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.ColorChangeHelp;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.SvgUtil;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.ColorView;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.MyMapView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区域数据展示
 */
public class ThirdFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * Combined chart that draws monthly parcel and money bars plus a cigarette-count line, all
     * from LanjianOrderTen. It is looked up in onCreateView and filled only by
     * aboutLanjianOrderTen.
     */
    private CombinedChart mChart1;
    /**
     * Brand chart filled from CigaretteOrderTen by aboutCigaretteOrderTen. It is looked up and
     * given its base settings in onCreateView.
     */
    private HorizontalBarChart mChart2;
    /**
     * Sender-phone chart filled from sphoneList by aboutSphoneList. It is looked up and given its
     * base settings in onCreateView.
     */
    private HorizontalBarChart mChart3;
    /**
     * Stays null until the first datamap response. It is found only in aboutRphoneList or in the
     * empty-list branch of datamapTask2's success handler.
     */
    private HorizontalBarChart mChart4;

    /**
     * Created with a thread pool size of 20 in onCreateView and shared by both requests.
     * onDestroyView cancels and stops it, and each new view creates a fresh queue.
     */
    private RequestQueue requestQueue;
    /**
     * Copied from the first Login row in onCreateView and null when that table is empty. It is
     * sent inside app_data by both requests.
     */
    private String session;
    private ListView mainlist;                    //主分类列表
    private ListView morelist;                    //相关分类列表
    private ImageView img_route;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private TextView tv_route;
    private LinearLayout layout_erji;
    private LinearLayout layout_route;
    private LinearLayout layout_gone;
    private XRecyclerView rv_sheet;
    /**
     * Header view inflated from about_county. It holds the map, the color legend and every chart,
     * so all chart lookups go through this view and not rootView.
     */
    private View view;
    private Sheet06Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Shown in datamapTask2's onStart and cancelled on each way out of that request: success,
     * error code, exception and onFailed.
     */
    private HkDialogLoading dialogLoading;
    /**
     * String toggle read by the layout_route click handler. "true" means the next tap opens the
     * picker and hides the list; "false" means the next tap does the reverse.
     */
    private String flag = "true";

    /**
     * Legend color schemes keyed by ColorChangeHelp.nameStrings. setColorView builds it once per
     * view creation.
     */
    private HashMap<String, List<MycolorArea>> colorView_hashmap;
    private ColorView colorView;
    /**
     * Province shapes parsed by SvgUtil in initMap. ColorChangeHelp.changeMapColors writes colors
     * into this object, then mapview is told to redraw.
     */
    private MyMap myMap;
    private MyMapView mapview;

    /**
     * Found lazily, like mChart4, in aboutCigaretteOrder or in the empty-list branch of
     * datamapTask2. It stays null until then.
     */
    private HorizontalBarChart cigaretteOrderChart; //卷烟数量
    private HorizontalBarChart packageOrderChart;  //包裹数量
    /**
     * Replaced by the DAO query result in onCreateView. Only its first element is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private List<HashMap<String, String>> CigaretteOrder = new ArrayList<>();//各物流公司卷烟数量
    private List<HashMap<String, String>> PackageOrder = new ArrayList<>();//各物流公司包裹数量
    /**
     * Holds every type_7 row. Unlike the other chart lists it has no cap at ten.
     */
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<>();//单月包裹数
    private List<HashMap<String, String>> CigaretteOrderTen = new ArrayList<>();//卷烟品牌TOP10
    private List<HashMap<String, String>> rphoneList = new ArrayList<>();//同一收货人电话前十
    private List<HashMap<String, String>> sphoneList = new ArrayList<>();//同一发货人电话前十
    /**
     * Each entry is built as province_number_number_number, with the same rnumber repeated three
     * times.
     */
    private List<String> fahuodiList = new ArrayList<>();//发货地分布
    private List<entity> list1 = new ArrayList<>();
    /**
     * Shared comparator used to sort the five bar-chart lists in place before their entries and
     * labels are built.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    /**
     * One map per city with keys img and txt. mainAdapter holds this same list object, so clearing
     * and refilling it and then calling notifyDataSetChanged updates the list view.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Map of the sub-area last tapped in morelist. Its "area" value is copied into area and
     * tv_route.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>(); // 二级区域列表数据
    /**
     * Empty until a sub-area is tapped. datamapTask2 sends it as the "area" field of app_data.
     */
    private String area = "";

    /**
     * Binds both picker lists. It runs from onCreateView before KuaiDi02Task is queued, so
     * mainAdapter and morelist exist by the time that response arrives.
     */
    private void initView(View view) {
        mainlist = view.findViewById(R.id.classify_mainlist);
        morelist = view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlights the first city, matching the initAdapter(mChildrenListLists.get(0)) call that
        // shows that city's sub-areas once the area list loads.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mChildrenListLists directly, because KuaiDi02Task adds one
                // child list per city in the same loop that fills mainList. initAdapter replaces
                // the old ClassifyMoreAdapter with a new one.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mChildrenListLists.get(position).toString());
            }
        });
        mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);//设置单选
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // Items are the HashMaps built in KuaiDi02Task, so the cast and the "area" key
                // hold for them.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_route.setText(mParentLists.get("area").toString());
                area = mParentLists.get("area").toString();
                // Each tap queues a new datamap request for the chosen sub-area. The request is
                // not deduplicated.
                onRefresh();
            }
        });
    }

    /**
     * Loaded from assets in onCreateView. It is used only as the value typeface of mChart1's
     * combined data.
     */
    private Typeface mTfLight;
    /**
     * Bar width for the four single-set horizontal bar charts. mChart1 sets its own 0.45 in
     * generateBarData.
     */
    private float barWidth = 0.495f;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Steps below run in a set order: picker first, then queue and session (needed by
        // KuaiDi02Task), then the header and its charts, which the response handlers later draw
        // into.
        View rootView = inflater.inflate(R.layout.activity_yddb2, container, false);
        // The font file must exist in assets. createFromAsset throws if it cannot be found.
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        layout_erji = rootView.findViewById(R.id.layout_erji);
        initView(rootView);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row, but only the first row's session is used. With no rows,
        // session stays null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        // The picker starts expanded while flag is "true", so the first tap on layout_route leaves
        // it expanded, hides rv_sheet and sets flag to "false".
        layout_erji.setVisibility(View.VISIBLE);     //展开显示
        layout_route = rootView.findViewById(R.id.layout_route);
        tv_route = rootView.findViewById(R.id.tv_route);
        img_route = rootView.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals(flag)) {
                    layout_erji.setVisibility(View.VISIBLE);     //展开显示
                    rv_sheet.setVisibility(View.GONE);
                    img_route.setImageResource(R.drawable.pa);
                    flag = "false";
                } else {
                    layout_erji.setVisibility(View.GONE);        //隐藏起来
                    rv_sheet.setVisibility(View.VISIBLE);
                    img_route.setImageResource(R.drawable.p7);
                    flag = "true";
                }
            }
        });
        layout_gone = rootView.findViewById(R.id.layout_gone);
        rv_sheet = rootView.findViewById(R.id.line_recycler3);
        // The list starts hidden so the picker is seen first. datamapTask2's success handler shows
        // it again.
        rv_sheet.setVisibility(View.GONE);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The request runs asynchronously, so its callback can run after this method returns. By
        // then mainAdapter and requestQueue already exist.
        KuaiDi02Task();                     //获取区域列表
        rv_sheet.setLayoutManager(mLayoutManager);
        // Inflated without being attached. It becomes visible only through addHeaderView further
        // down.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.about_county, (ViewGroup) rootView.findViewById(android.R.id.content), false);

        mapview = view.findViewById(R.id.view);
        colorView = view.findViewById(R.id.colorView);
        mChart1 = view.findViewById(R.id.chart1);
        mChart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Base mChart1 settings. Axes, legend and data are set later in aboutLanjianOrderTen.
        mChart1.getDescription().setEnabled(false);
        mChart1.setBackgroundColor(Color.WHITE);
        mChart1.setDrawGridBackground(false);
        mChart1.setDrawBarShadow(false);
        mChart1.setHighlightFullBarEnabled(false);
        // draw bars behind lines
        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        mChart2 = view.findViewById(R.id.mChart2);
        mChart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chart's click shows its title as a short toast.
                Toast.makeText(MainApplication.getInstance(), "各卷烟品牌前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart2.setDrawBarShadow(false);
        mChart2.setDrawValueAboveBar(true);
        mChart2.getDescription().setEnabled(false);
        mChart2.setPinchZoom(true);
        mChart2.setScaleEnabled(false);
        mChart2.setDrawGridBackground(false);
        // -0f equals 0. aboutCigaretteOrderTen later sets this same left axis to -0.2.
        mChart2.getAxisLeft().setAxisMinimum(-0f);

        packageOrderChart = view.findViewById(R.id.chart_package_order);
        packageOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司包裹数量", Toast.LENGTH_SHORT).show();
            }
        });
        packageOrderChart.setDrawBarShadow(false);
        packageOrderChart.setDrawValueAboveBar(true);
        packageOrderChart.getDescription().setEnabled(false);
        packageOrderChart.setPinchZoom(true);
        packageOrderChart.setScaleEnabled(false);
        packageOrderChart.setDrawGridBackground(false);
        // aboutPackageOrder later sets this left axis minimum to 0, replacing the 0.5 set here.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);

        mChart3 = view.findViewById(R.id.chart3);
        mChart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "同一发货人电话前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart3.setDrawBarShadow(false);
        mChart3.setDrawValueAboveBar(true);
        mChart3.getDescription().setEnabled(false);
        mChart3.setPinchZoom(true);
        mChart3.setScaleEnabled(false);
        mChart3.setDrawGridBackground(false);
        // aboutSphoneList later sets this axis minimum to 0.
        mChart3.getAxisLeft().setAxisMinimum(-0.5f);
        // The header must be added before the adapter is set, so every chart shows as the first
        // row of rv_sheet.
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter wraps list1, so its rows come from that list while the charts live in the
        // header.
        sheetAdapter = new Sheet06Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        layout_gone.setVisibility(View.VISIBLE);
        rv_sheet.setVisibility(View.GONE);
        // Needs colorView, and initMap needs mapview. Both were found in the header above, so
        // these calls must stay after those lookups.
        setColorView();
        initMap();
        mapview.setOnChoseProvince(new MyMapView.onProvinceClickLisener() {

            @Override
            public void onChose(String name) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending map and area requests and stops this view's queue. The next onCreateView
        // makes a new one.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onRefresh() {
        // datamapTask2 only queues the request. The adapter notify and refreshComplete run at
        // once, before the response arrives, and the charts update later in the callback.
        datamapTask2();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Marks the end of paging on every load-more call, so the footer reports no more data.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    // 设置用于显示颜色值对应的地区数目的颜色的列表
    private void setColorView() {
        colorView_hashmap = new HashMap<String, List<MycolorArea>>();
        int len = ColorChangeHelp.nameStrings.length;
        for (int i = 0; i < len; i++) {
            // Colors and captions are split on commas and paired by index j, so each textStrings
            // entry needs at least as many parts as its colorStrings entry.
            String colors[] = ColorChangeHelp.colorStrings[i].split(",");
            String text[] = ColorChangeHelp.textStrings[i].split(",");
            List<MycolorArea> list = new ArrayList<MycolorArea>();
            for (int j = 0, ljen = colors.length; j < ljen; j++) {
                MycolorArea mycolorArea = new MycolorArea();
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                mycolorArea.setColor(Color.parseColor(colors[j]));
                mycolorArea.setText(text[j]);
                list.add(mycolorArea);
            }
            colorView_hashmap.put(ColorChangeHelp.nameStrings[i], list);
        }
        // The legend shows the scheme at index 0. datamapTask2 also passes nameStrings[0] to
        // changeMapColors, so legend and map colors match.
        colorView.setList(colorView_hashmap.get(ColorChangeHelp.nameStrings[0]));
    }

    // 初始化地图数据
    private void initMap() {
        myMap = new SvgUtil(getActivity()).getProvinces();
        // Zoom is limited to between 1x and 3x of the base map size.
        mapview.setMaxScale(3.0f);
        mapview.setMinScale(1.0f);
        mapview.setMap(myMap);
    }

    /**
     * Loads all chart data for the chosen area. It sends app_data JSON signed with the app secret,
     * and on code 200 rebuilds the seven field lists and redraws each chart and the map.
     */
    private void datamapTask2() {
        // Seconds since the epoch as text; the integer division drops milliseconds, so 12345 ms
        // becomes "12".
        String app_check_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<>();
        map.put("area", area);                    //区域
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));                  //imei号码
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));              //版本号
        map.put("session", session);                     //会话
        // The same JSON string is both sent as app_data and hashed into checksum, so the two stay
        // consistent.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request;
        request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-index_1", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_check_time);
        // The checksum is the SHA-1 of appSecret + MD5(app_data) + check_app_time, built from the
        // exact app_data and time values added just above.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_check_time));

        // The custom socket factory is used only when getSSLContext returns one. Otherwise the
        // request keeps NoHttp's default.
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());  //设置HTTPS
        }
        // Both requests use what = 0. Callbacks run through NoHttp's listener and update views
        // directly.
        requestQueue.add(0, request, new OnResponseListener<String>() {  //添加到执行列表
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("datamap", json.toString());
                    // A missing code or message key makes JSONObject.get throw, and the catch
                    // below handles it.
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // Lists are cleared only on code 200, so an error response leaves the
                        // charts showing the previous area's data.
                        CigaretteOrder.clear();
                        PackageOrder.clear();
                        CigaretteOrderTen.clear();
                        LanjianOrderTen.clear();
                        sphoneList.clear();
                        rphoneList.clear();
                        fahuodiList.clear();
                        JSONObject data = json.getJSONObject("data");
                        JSONArray type_1 = data.getJSONArray("type_1");//各物流公司卷烟数量分析
                        for (int i = 0; i < type_1.length(); i++) {
                            // The loop walks the whole array but keeps only indices 0–9. For
                            // example, 15 rows keep the first 10. The same cap applies to type_2,
                            // type_4, type_11 and type_12.
                            if (i < 10) {
                                JSONObject json_arry = (JSONObject) type_1.get(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("sendcorp", json_arry.get("sendcorp").toString().trim());
                                map.put("rnumber", json_arry.get("rnumber").toString().trim());
                                CigaretteOrder.add(map);
                            }
                        }
                        JSONArray type_2 = data.getJSONArray("type_2");//各物流公司包裹数量分析
                        for (int i = 0; i < type_2.length(); i++) {
                            if (i < 10) {
                                JSONObject json_arry = (JSONObject) type_2.get(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("sendcorp", json_arry.get("sendcorp").toString().trim());
                                map.put("rnumber", json_arry.get("rnumber").toString().trim());
                                PackageOrder.add(map);
                            }
                        }

                        JSONArray type_4 = data.getJSONArray("type_4");//卷烟品牌TOP10
                        for (int i = 0; i < type_4.length(); i++) {
                            if (i < 10) {
                                JSONObject json_arry = (JSONObject) type_4.get(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("rcrade", json_arry.get("rcrade").toString().trim());
                                map.put("rnumber", json_arry.get("rnumber").toString().trim());
                                CigaretteOrderTen.add(map);
                            }
                        }
                        // Every month row is kept, with no cap, and mChart1's x axis is sized from
                        // this count.
                        JSONArray type_7 = data.getJSONArray("type_7");//单月包裹数
                        for (int i = 0; i < type_7.length(); i++) {
                            JSONObject json_arry = (JSONObject) type_7.get(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("month", json_arry.get("month").toString().trim());
                            map.put("parcel_number", json_arry.get("parcel_number").toString().trim());
                            map.put("cigarette_number", json_arry.get("cigarette_number").toString().trim());
                            // Money comes in as plain units and is shown in 万元 with two decimals.
                            // For example, 123456 / 10000 gives "12.35". A null value, the text
                            // "null" or "" becomes "0" through name(), so the division still has a
                            // number.
                            map.put("cigarette_money", String.format("%.2f", Double.parseDouble(name(json_arry.get("cigarette_money").toString().trim())) / 10000));
                            LanjianOrderTen.add(map);
                        }
                        JSONArray type_11 = data.getJSONArray("type_11");//同一发货电话前十
                        for (int i = 0; i < type_11.length(); i++) {
                            if (i < 10) {
                                JSONObject json_arry = (JSONObject) type_11.get(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("sphone", json_arry.get("sphone").toString().trim());
                                map.put("rnumber", json_arry.get("rnumber").toString().trim());
                                sphoneList.add(map);
                            }
                        }
                        JSONArray type_12 = data.getJSONArray("type_12");//同一收货电话前十
                        for (int i = 0; i < type_12.length(); i++) {
                            if (i < 10) {
                                JSONObject json_arry = (JSONObject) type_12.get(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("rphone", json_arry.get("rphone").toString().trim());
                                map.put("rnumber", json_arry.get("rnumber").toString().trim());
                                rphoneList.add(map);
                            }
                        }
                        JSONArray type_16 = data.getJSONArray("type_16");//货物分布
                        for (int i = 0; i < type_16.length(); i++) {
                            JSONObject json_arry = (JSONObject) type_16.get(i);
                            // For example, start_province "A" with rnumber 12 becomes
                            // "A_12_12_12". ColorChangeHelp reads these strings later.
                            fahuodiList.add(json_arry.get("start_province").toString().trim() + "_" + json_arry.get("rnumber").toString().trim() + "_" + json_arry.get("rnumber").toString().trim() + "_" + json_arry.get("rnumber").toString().trim());
                        }
                        // Each chart is either rebuilt from its list or cleared with the "无数据"
                        // text. After clear() the chart has no data, so the next about* call
                        // builds a new data set instead of updating.
                        if (PackageOrder.size() > 0) {
                            aboutPackageOrder();
                        } else {
                            packageOrderChart.clear();
                            packageOrderChart.setNoDataText("无数据");
                        }
                        if (CigaretteOrder.size() > 0) {
                            aboutCigaretteOrder();
                        } else {
                            // 图表在首次绘制时才查找，无数据时需先取得
                            if (cigaretteOrderChart == null) {
                                cigaretteOrderChart = view.findViewById(R.id.chart_cigarette_order);
                            }
                            cigaretteOrderChart.clear();
                            cigaretteOrderChart.setNoDataText("无数据");
                        }
                        if (CigaretteOrderTen.size() > 0) {
                            aboutCigaretteOrderTen();
                        } else {
                            mChart2.clear();
                            mChart2.setNoDataText("无数据");
                        }
                        if (LanjianOrderTen.size() > 0) {
                            aboutLanjianOrderTen();
                        } else {
                            mChart1.clear();
                            mChart1.setNoDataText("无数据");
                        }
                        if (sphoneList.size() > 0) {
                            aboutSphoneList();
                        } else {
                            mChart3.clear();
                            mChart3.setNoDataText("无数据");
                        }

                        if (rphoneList.size() > 0) {
                            aboutRphoneList();
                        } else {
                            // mChart4 is only looked up inside aboutRphoneList, so a first
                            // response with an empty type_12 must find it here before clearing it.
                            if (mChart4 == null) {
                                mChart4 = view.findViewById(R.id.mChart4);
                            }
                            mChart4.clear();
                            mChart4.setNoDataText("无数据");
                        }
                        // The map is recolored only when type_16 has rows. An empty list leaves
                        // the previous colors in place.
                        if (fahuodiList.size() > 0) {
                            ColorChangeHelp.changeMapColors(fahuodiList, myMap, ColorChangeHelp.nameStrings[0]);
                            mapview.chingeMapColors();
                        }
                        // Hides the picker and shows the charts once data is drawn. flag is not
                        // changed here, so the next tap on layout_route acts on its last value.
                        layout_erji.setVisibility(View.GONE);        //隐藏显示
                        rv_sheet.setVisibility(View.VISIBLE);

                    } else {
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored Login row, opens LoginActivity and
                        // finishes the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Also reached after the error-code branch. Both branches end with the dialog
                    // cancelled.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                // The "updateTask" label appears only in the log line of exceptionMsg's fallback
                // branch.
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
     * Maps null, the text "null" or "" to "0" so it can be parsed as a number. Any other value is
     * returned unchanged.
     */
    private String name(String res) {
        if (res == null || "null".equals(res) || "".equals(res)) {
            return "0";
        }
        return res;
    }

    /**
     * Builds mChart1 from LanjianOrderTen: grouped parcel and money bars per month plus a
     * cigarette-count line. Each month's group is one x unit wide, so the month at index i sits
     * over [i, i+1).
     */
    private void aboutLanjianOrderTen() {
        MLog.i("LanjianOrderTen", "" + LanjianOrderTen.size());
        // The marker view is shown for the highlighted entry when a point is tapped.
        MPChartMarkerView mv = new MPChartMarkerView(mChart1.getContext(), R.layout.custom_marker_view);
        mChart1.setMarker(mv);
        Legend l1 = mChart1.getLegend();           //  图例信息设置
        l1.setWordWrapEnabled(true);
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);       //  对齐底部
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);  //  对齐中央
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setDrawInside(false);
        //  X轴
        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // The axis starts at -0.2, which leaves a small margin before the first group at x = 0.
        xAxis.setAxisMinimum(-0.2f);
        xAxis.setDrawGridLines(false);             //  设置将网格线与X轴对齐,设为不显示
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(1f);
        // The axis ends at the month count. For example, 6 months give groups over [0, 6), with
        // the axis drawn from -0.2 to 6.
        xAxis.setAxisMaximum(LanjianOrderTen.size());
        // Centered labels fall between whole positions, for example at 0.5 and 1.5. The formatter
        // maps them to indices 0 and 1.
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(LanjianOrderTen.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values outside [0, size) get no label. Inside that range (int) truncates, so 2.7
                // shows month 2.
                if (value < 0 || value >= LanjianOrderTen.size()) {
                    return "";
                }

                return LanjianOrderTen.get((int) value).get("month");
            }
        });
        // Month labels are rotated 60 degrees so long text fits under narrow groups.
        xAxis.setLabelRotationAngle(-60);           //  设置标签旋转角度（逆时针旋转）

        //  Y轴
        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);


        // Line and bar data share one CombinedData. The draw order set in onCreateView puts bars
        // behind the line.
        CombinedData data = new CombinedData();
        data.setData(generateLineData());
        data.setData(generateBarData());
        data.setValueTypeface(mTfLight);

        mChart1.setData(data);
        mChart1.invalidate();

    }

    /**
     * One line point per month, taken from cigarette_number and placed at index + 0.1 on the left
     * axis. BarEntry is a subclass of Entry, so it can serve as a line point.
     */
    private LineData generateLineData() {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        HashMap<String, String> map;
        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            map = LanjianOrderTen.get(index);
            // A non-numeric cigarette_number makes parseFloat throw, which ends datamapTask2's
            // success handler in its catch.
            entries.add(new BarEntry(index + 0.1f, Float.parseFloat(map.get("cigarette_number").toString().trim())));     //数据源
        }
        LineDataSet set = new LineDataSet(entries, "卷烟数");
        set.setColor(Color.rgb(255, 142, 74));
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.rgb(255, 142, 74));
        set.setCircleRadius(3f);
        set.setFillColor(Color.rgb(255, 142, 74));
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(255, 142, 74));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        return d;
    }

    /**
     * Two bar sets per month: parcel_number and the cigarette_money string already converted to 万元
     * in datamapTask2. groupBars places them side by side in each month's unit.
     */
    private BarData generateBarData() {
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entries2 = new ArrayList<BarEntry>();

        HashMap<String, String> map;
        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            map = LanjianOrderTen.get(index);
            entries1.add(new BarEntry(index, Float.parseFloat(map.get("parcel_number").toString().trim())));
            // The one-element float array makes each entry a stacked entry with a single segment.
            // Its legend text comes from setStackLabels below.
            entries2.add(new BarEntry(index, new float[]{Float.parseFloat(map.get("cigarette_money").toString().trim())}));
        }
        BarDataSet set1 = new BarDataSet(entries1, "包裹数");
        set1.setColor(Color.rgb(57, 177, 122));
        set1.setValueTextColor(Color.rgb(57, 177, 122));
        set1.setValueTextSize(10f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set2 = new BarDataSet(entries2, "案值(万元)");
        set2.setStackLabels(new String[]{"案值(万元)"});
        set2.setColors(new int[]{Color.rgb(132, 207, 144)});
        set2.setValueTextColor(Color.rgb(132, 207, 144));
        set2.setValueTextSize(10f);

        float groupSpace = 0.06f;
        float barSpaceI = 0.02f;
        float barSpaceB = 0.45f;      //柱狀區域
        BarData d = new BarData(set1, set2);
        // Group width is (0.45 + 0.02) × 2 + 0.06 = 1.0, so each month's group covers exactly one
        // x unit, starting at 0 from groupBars.
        d.setBarWidth(barSpaceB);

        d.groupBars(0f, groupSpace, barSpaceI);                         //每组柱子的起点；每组柱子之间的间隔；每根柱子之间的间隙

        return d;
    }

    /**
     * Draws the brand chart from CigaretteOrderTen. It sorts the list, builds one bar per row,
     * labels bars with rcrade, and then either updates the existing data set or creates one.
     */
    private void aboutCigaretteOrderTen() {
        // The variable named rightAxis holds the left axis and leftAxis holds the right one. Both
        // get a minimum of -0.2.
        YAxis rightAxis = mChart2.getAxisLeft();     //Y轴
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0.2f);
        YAxis leftAxis = mChart2.getAxisRight();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0.2f);

        Legend l = mChart2.getLegend();   //  图例信息设置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);         //  对齐底部
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);          //  对齐左边
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        HashMap<String, String> map;
        // The list is sorted in place before entries are built, so bar index i and the formatter's
        // get(i) refer to the same row.
        Collections.sort(CigaretteOrderTen, comparato);
        for (int index = 0; index < CigaretteOrderTen.size(); index++) {
            map = CigaretteOrderTen.get(index);
            entries.add(new BarEntry(index, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        XAxis xAxis = mChart2.getXAxis();  //  X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // The axis ends at the row count, so up to 10 bars sit at 0..9 with room for the last one.
        xAxis.setAxisMaximum(CigaretteOrderTen.size());
        xAxis.setLabelCount(CigaretteOrderTen.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For any value from 0 up to size, (int) value is already below size, so % size
                // leaves it unchanged. For example, 3.0 with 10 rows gives index 3.
                if (CigaretteOrderTen.size() > value) {
                    return CigaretteOrderTen.get((int) value % CigaretteOrderTen.size()).get("rcrade");
                } else {
                    return "";
                }
            }
        });
        // When the chart still holds data from an earlier call, only set 0's values are swapped
        // and the chart is notified. After clear() or on the first call, a new BarData is created.
        if (mChart2.getData() != null && mChart2.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart2.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            mChart2.getData().notifyDataChanged();
            mChart2.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(entries, "各卷烟品牌前十");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);          //设置条形宽度
            mChart2.setData(data);
        }

        // setFitBars adds half a bar width at each end so edge bars are not cut off.
        mChart2.setFitBars(true);
        mChart2.animateY(2500);                 // 纵坐标动画，易于实现

        // 默认，他会突出显示当前点击区域的数据（有三种，单个点选，多选和单群选），要取消高亮显示则设置：
        BarData da = mChart2.getData();
        // Turns off tap highlighting on this chart's data. On the update path it is applied again
        // to the existing data.
        da.setHighlightEnabled(false);


    }

    /**
     * Looks up the chart, sets its listener and base settings on every call, then draws
     * CigaretteOrder sorted, labeled by sendcorp.
     */
    private void aboutCigaretteOrder() {
        cigaretteOrderChart = view.findViewById(R.id.chart_cigarette_order);
        cigaretteOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司卷烟数量分析", Toast.LENGTH_SHORT).show();
            }
        });
        cigaretteOrderChart.setDrawBarShadow(false);
        cigaretteOrderChart.setDrawValueAboveBar(true);
        cigaretteOrderChart.getDescription().setEnabled(false);
        cigaretteOrderChart.setPinchZoom(true);
        cigaretteOrderChart.setScaleEnabled(false);
        cigaretteOrderChart.setDrawGridBackground(false);
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3f);

        YAxis rightAxis = cigaretteOrderChart.getAxisLeft();     //Y轴
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        // This later call on the same left axis replaces the -3f set above, so the left axis
        // starts at -0.5.
        rightAxis.setAxisMinimum(-0.5f);
        YAxis leftAxis = cigaretteOrderChart.getAxisRight();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0.5f);

        Legend l = cigaretteOrderChart.getLegend();   //  图例信息设置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);         //  对齐底部
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);          //  对齐左边
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        HashMap<String, String> map;
        // Sorted in place before building entries so bar positions and sendcorp labels stay
        // aligned.
        Collections.sort(CigaretteOrder, comparato);
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < CigaretteOrder.size(); index++) {
            map = CigaretteOrder.get(index);
            entries.add(new BarEntry(index, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        XAxis xAxis = cigaretteOrderChart.getXAxis();  //  X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisMaximum(CigaretteOrder.size());
        xAxis.setLabelCount(CigaretteOrder.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (CigaretteOrder.size() > value) {
                    return CigaretteOrder.get((int) value % CigaretteOrder.size()).get("sendcorp");
                } else {
                    return "";
                }
            }
        });
        if (cigaretteOrderChart.getData() != null && cigaretteOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(entries, "各物流公司卷烟数量分析");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);          //设置条形宽度
            cigaretteOrderChart.setData(data);
        }

        cigaretteOrderChart.setFitBars(true);
        cigaretteOrderChart.animateY(2500);                 // 纵坐标动画，易于实现

        // 默认，他会突出显示当前点击区域的数据（有三种，单个点选，多选和单群选），要取消高亮显示则设置：
        BarData da = cigaretteOrderChart.getData();
        da.setHighlightEnabled(false);
    }

    /**
     * Draws packageOrderChart from PackageOrder, which is sorted and labeled by sendcorp. It uses
     * the same update-or-create path as the other bar charts.
     */
    private void aboutPackageOrder() {        //包裹分析

        YAxis rightAxis = packageOrderChart.getAxisLeft();     //Y轴
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        // 0 replaces the 0.5 minimum set in onCreateView.
        rightAxis.setAxisMinimum(0f);
        YAxis leftAxis = packageOrderChart.getAxisRight();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);

        Legend l = packageOrderChart.getLegend();   //  图例信息设置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);         //  对齐底部
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);          //  对齐左边
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        HashMap<String, String> map;
        Collections.sort(PackageOrder, comparato);
        for (int index = 0; index < PackageOrder.size(); index++) {
            map = PackageOrder.get(index);
            entries.add(new BarEntry(index, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        XAxis xAxis = packageOrderChart.getXAxis();  //  X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Label count and axis maximum both follow the list size, so each bar gets one label.
        xAxis.setLabelCount(PackageOrder.size(), false);
        xAxis.setAxisMaximum(PackageOrder.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (PackageOrder.size() > value) {
                    return PackageOrder.get((int) value % PackageOrder.size()).get("sendcorp");
                } else {
                    return "";
                }
            }
        });
        // An existing data set is reused only while the chart still has data. A "无数据" clear forces
        // creation of a new one.
        if (packageOrderChart.getData() != null && packageOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(entries, "各物流公司包裹数量");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);          //设置条形宽度
            packageOrderChart.setData(data);
        }

        packageOrderChart.setFitBars(true);
        packageOrderChart.animateY(2500);                 // 纵坐标动画，易于实现

        // 默认，他会突出显示当前点击区域的数据（有三种，单个点选，多选和单群选），要取消高亮显示则设置：
        BarData da = packageOrderChart.getData();
        da.setHighlightEnabled(false);


    }

    /**
     * 解析异常信息
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String updateTask) {
        // Maps a NoHttp failure to a toast by type. The checks run in order, and any type not
        // matched falls to the unknown-error toast, which also logs the exception.
        if (exception instanceof NetworkError) {/*  网络不好  */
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + updateTask);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Draws mChart3 from sphoneList, labeled by sphone. The chart was found and given its base
     * settings in onCreateView, so only axes, legend and data are set here.
     */
    private void aboutSphoneList() {
        YAxis rightAxis = mChart3.getAxisLeft();     //Y轴
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        // 0 replaces the -0.5 set on this axis in onCreateView.
        rightAxis.setAxisMinimum(-0f);
        YAxis leftAxis = mChart3.getAxisRight();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0f);
        Legend l = mChart3.getLegend();   //  图例信息设置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);         //  对齐底部
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);          //  对齐左边
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // Sorting in place keeps entries and sphone labels in the same order, because the
        // formatter reads this field list.
        Collections.sort(sphoneList, comparato);
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        HashMap<String, String> map;
        for (int index = 0; index < sphoneList.size(); index++) {
            map = sphoneList.get(index);
            entries.add(new BarEntry(index, Float.parseFloat(map.get("rnumber").toString().trim())));

        }
        XAxis xAxis = mChart3.getXAxis();  //  X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisMaximum(sphoneList.size());
        xAxis.setLabelCount(sphoneList.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (sphoneList.size() > value) {
                    return sphoneList.get((int) value % sphoneList.size()).get("sphone");
                } else {
                    return "";
                }
            }
        });
        // Existing data is updated in place; otherwise a new single-set BarData is created with
        // barWidth.
        if (mChart3.getData() != null && mChart3.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart3.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            mChart3.getData().notifyDataChanged();
            mChart3.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(entries, "同一发货人电话前十");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);          //设置条形宽度
            mChart3.setData(data);
        }

        mChart3.setFitBars(true);
        mChart3.animateY(2500);                 // 纵坐标动画，易于实现

        // 默认，他会突出显示当前点击区域的数据（有三种，单个点选，多选和单群选），要取消高亮显示则设置：
        BarData da = mChart3.getData();
        da.setHighlightEnabled(false);


    }

    /**
     * Looks up mChart4 and applies its listener and base settings on every call, then draws
     * rphoneList sorted and labeled by rphone.
     */
    private void aboutRphoneList() {
        mChart4 = view.findViewById(R.id.mChart4);
        mChart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "同一收货人电话前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart4.setDrawBarShadow(false);
        mChart4.setDrawValueAboveBar(true);
        mChart4.getDescription().setEnabled(false);
        mChart4.setPinchZoom(true);
        mChart4.setScaleEnabled(false);
        mChart4.setDrawGridBackground(false);
        // The -0.5 set here is replaced by -0f a few lines below on the same left axis, so the
        // minimum ends up 0.
        mChart4.getAxisLeft().setAxisMinimum(-0.5f);

        YAxis rightAxis = mChart4.getAxisLeft();     //Y轴
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0f);
        YAxis leftAxis = mChart4.getAxisRight();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0f);

        Legend l = mChart4.getLegend();   //  图例信息设置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);         //  对齐底部
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);          //  对齐左边
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // Sorted in place before entries are built so bar index and rphone label match.
        Collections.sort(rphoneList, comparato);
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        HashMap<String, String> map;
        for (int index = 0; index < rphoneList.size(); index++) {
            map = rphoneList.get(index);
            entries.add(new BarEntry(index, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        XAxis xAxis = mChart4.getXAxis();  //  X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisMaximum(rphoneList.size());
        xAxis.setLabelCount(rphoneList.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (rphoneList.size() > value) {
                    return rphoneList.get((int) value % rphoneList.size()).get("rphone");
                } else {
                    return "";
                }
            }
        });
        if (mChart4.getData() != null && mChart4.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart4.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            mChart4.getData().notifyDataChanged();
            mChart4.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(entries, "同一收货人电话前十");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);          //设置条形宽度
            mChart4.setData(data);
        }

        mChart4.setFitBars(true);
        mChart4.animateY(2500);                 // 纵坐标动画，易于实现

        // 默认，他会突出显示当前点击区域的数据（有三种，单个点选，多选和单群选），要取消高亮显示则设置：
        BarData da = mChart4.getData();
        da.setHighlightEnabled(false);

    }


    /**
     * 把输入流转换为字符串
     *
     * @param inputStream
     * @return
     */
    public String readStream(InputStream inputStream) {
        // Reads the stream to its end and returns the bytes as text. On IOException it returns an
        // empty string.
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i;
            // Reads one byte per call until read returns -1 at end of stream.
            while ((i = inputStream.read()) != -1) {
                bo.write(i);
            }
            // Bytes are decoded with the platform default charset.
            return bo.toString();
        } catch (IOException e) {

        }
        // Reached only after an IOException. Any bytes read before the error are dropped.
        return "";
    }


    /**
     * Loads the city and sub-area tree, signed the same way as datamapTask2 but with no area.
     * mainList and mChildrenListLists are cleared and refilled, and the only call is from
     * onCreateView.
     */
    private void KuaiDi02Task() {
        String app_check_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));                  //imei号码
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));              //版本号
        // No area field is sent, so the server answers with the full city and area tree.
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request;
        request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-select_area", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_check_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_check_time));
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());  //设置HTTPS
        }
        // No loading dialog is shown for this request; onStart is empty.
        requestQueue.add(0, request, new OnResponseListener<String>() {  //添加到执行列表
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();

                    if ("200".equals(code)) {
                        JSONArray dataArray = json.getJSONArray("data");                //获取数据
                        // Both lists are cleared together so that index i in mainList keeps
                        // matching index i in mChildrenListLists.
                        mainList.clear();
                        mChildrenListLists.clear();

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            HashMap<String, Object> map;
                            map = new HashMap<String, Object>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", data.get("city").toString().trim());
                            mainList.add(map);
                            MLog.i("parentKey", "showText :" + data.has("area"));
                            List<Map<String, Object>> way_list = new ArrayList<>();
                            // A city without an "area" array gets a single child entry reading
                            // "全部", so every city has at least one sub-area to tap.
                            if (data.has("area")) {
                                JSONArray way = data.getJSONArray("area");
                                MLog.i("parentKey", "showText :" + way.toString().trim());
                                for (int w = 0; w < way.length(); w++) {
                                    JSONObject way_name = way.getJSONObject(w);
                                    HashMap<String, Object> map3;
                                    map3 = new HashMap<String, Object>();
                                    map3.put("area", "area" + w);
                                    // The second put on the same key replaces the first, so each
                                    // child map ends up holding only the area name.
                                    map3.put("area", way_name.get("area").toString().trim());
                                    way_list.add(map3);
                                }
                                MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                                mChildrenListLists.add(way_list);
                            } else {
                                HashMap<String, Object> map3;
                                map3 = new HashMap<String, Object>();
                                map3.put("area", "area" + 0);
                                map3.put("area", "全部");
                                way_list.add(map3);
                                mChildrenListLists.add(way_list);
                            }
                            MLog.i("parentKey", "showText :" + mainList.toString());
                        }
                        mainAdapter.notifyDataSetChanged();
                        // Shows the first city's sub-areas to match setSelectItem(0). An empty
                        // data array makes get(0) throw IndexOutOfBoundsException, which the catch
                        // turns into the JSON toast.
                        initAdapter(mChildrenListLists.get(0));
                    } else {
                        // The server message is shown with "2" appended. Code 306 then clears the
                        // stored logins and returns to LoginActivity.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Builds a new ClassifyMoreAdapter for the given city's sub-areas on each call, so any
     * previous sub-area highlight is lost.
     */
    private void initAdapter(List<Map<String, Object>> childrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenList);
        morelist.setAdapter(moreAdapter);//设置适配器
        moreAdapter.notifyDataSetChanged();
    }
}
