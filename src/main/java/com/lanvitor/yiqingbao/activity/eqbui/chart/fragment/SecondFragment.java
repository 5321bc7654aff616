/*
 * Shows a statistics dashboard for one selected city. A city list fetched from the server drives a
 * signed GET request, and its JSON reply fills bar, combined and horizontal bar charts, two
 * progress rings and a province map; two regional maps are built from raw path resources.
 * onCreateView reads the stored login session, queues the city-list request, wires every chart and
 * map view inside a header of the XRecyclerView, and builds the static colour legends. Picking a
 * city sets the city field and calls onRefresh, which calls datamapTask. Its onSucceed clears and
 * refills the shared list fields, then calls the about… and MPChartHelper methods, whose axis
 * formatters read those same lists whenever the charts draw. Both requests use the same app_data,
 * timestamp and checksum scheme, and a reply code of 306 wipes the stored login and opens
 * LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CustAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.CirclePercentBar;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.ComparatorValuestripNumber;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.MPChartHelper;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.YueDuDuiBiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MycolorArea;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.ColorChangeHelp;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.SvgUtil;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.City;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.ColorView;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.MyMapView;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.PathParser;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.henan;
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

import java.net.ProtocolException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecondFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {

    /**
     * Bar width, in x units, for the single-set horizontal bar charts. Entries sit one unit apart,
     * so 0.495 fills just under half of each slot.
     */
    private float barWidth = 0.495f;

    private BarChart mChart4;
    private BarChart mChart5;
    private CombinedChart mChart1;
    private BarChart packageChart;
    private HorizontalBarChart mChart3;
    private HorizontalBarChart mChart2;
    private HorizontalBarChart cigaretteOrderChart;
    private HorizontalBarChart packageOrderChart;
    private NumberFormat numberFormat;
    protected Typeface mTfLight;
    private LoginDao loginDao;
    /**
     * Rows from the local Login table. Only the first row's session and role_province are read,
     * and only when the table is non-empty, so session stays null when no login is stored.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String session;
    private String role_province = "";
    private HkDialogLoading dialogLoading;
    /**
     * Top-ten rows of type_1 and type_2, each a map holding sendcorp and rnumber strings. The
     * x-axis formatters of the two logistics charts read these lists each time they draw, so the
     * list order after sorting is the bar order.
     */
    private List<HashMap<String, String>> CigaretteOrder = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> PackageOrder = new ArrayList<HashMap<String, String>>();

    /**
     * Parallel label and value lists: index i of the X list names the bar whose height is index i
     * of the Y list, and each pair goes to MPChartHelper.setBarChart. PackageNumber, zixhuchachu
     * and leijibaoguo follow the same pairing.
     */
    private List<String> CigaretteNumberX = new ArrayList<>();
    private List<Float> CigaretteNumberY = new ArrayList<>();
    private List<String> PackageNumberX = new ArrayList<>();
    private List<Float> PackageNumberY = new ArrayList<>();
    private List<HashMap<String, String>> CigaretteOrderTen = new ArrayList<HashMap<String, String>>();
    /**
     * One map per month from type_7, holding month, parcel_number, cigarette_number and
     * cigarette_money. The money is already divided by 10000 and formatted to two decimals. The
     * combined chart's line, bars and x labels all index into this list.
     */
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> ZhanDianTen = new ArrayList<HashMap<String, String>>();
    /**
     * Kept as a field so that aboutZhanDianTen can hand the same list object to an existing data
     * set on later refreshes. It is cleared and refilled on each call.
     */
    private ArrayList<BarEntry> ZhanDianTenyVals1 = new ArrayList<>();

    private List<String> zixhuchachuX = new ArrayList<>();
    private List<Float> zixhuchachuY = new ArrayList<>();
    private List<String> leijibaoguoX = new ArrayList<>();
    private List<Float> leijibaoguoY = new ArrayList<>();
    private RequestQueue requestQueue;
    /**
     * City names from the last successful city-list reply, one per data element, in reply order.
     */
    private String[] date;
    private LinearLayout layout_route;
    private LinearLayout layout_gone;
    private TextView tv_route;
    private PopupWindow popLeft;
    private View layoutLeft;
    private LinearLayout layout_pop_close;
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    private CustAdapter merchlistAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Strings of the form province_n_n_n built from type_16 and passed to
     * ColorChangeHelp.changeMapColors to recolour the province map.
     */
    private List<String> fahuodiList = new ArrayList<String>();
    private List<entity> list1 = new ArrayList<entity>();
    private TextView velocimeter0;
    private CirclePercentBar velocimeter1;
    private CirclePercentBar velocimeter2;
    private MyMapView mapview;
    private ColorView colorView;
    private MyMap myMap;
    private DaoSession daoSession;
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    private ListView merchBrandListView;
    /**
     * Rows for the city picker, each with empty num and route and the city name under routeName.
     * The item click handlers read routeName back by list position.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the last picked city, or -1 before any pick. It is passed to CustAdapter whenever
     * an adapter is built.
     */
    private int positio = -1;
    /**
     * City sent in the datamap request until the user picks another.
     */
    private String city = "南阳";
    /**
     * String toggle for the route button: "true" means the picker is hidden and the recycler
     * shown. Each click flips both views and this flag.
     */
    private String flag = "true";
    private ColorView baoguocolorView;
    private ColorView juanyancolorView;
    private henan baoguohenan;
    private HashMap<String, List<MycolorArea>> colorView_hashmap;
    private HashMap<String, List<MycolorArea>> baoguocolorView_hashmap;
    private HashMap<String, List<MycolorArea>> juanyancolorView_hashmap;
    private henan juanyanhenan;
    private BarChart mChart;
    /**
     * Six legend colours, matched by index to the six ranges in texts. getRandom(6, 0) yields an
     * index from 0 to 5 into this array, so both arrays need at least six entries.
     */
    private String[] colorHns = {"#b5baa4", "#abcfc5", "#83ae9b",
            "#84cf41", "#079241", "#006138"};
    String[] texts = new String[]{"0~100", "100~300", "300~500",
            "500~800", "800~1000", "1000~"};

    /**
     * Inflates the layout, loads the session, starts the city-list request and wires every header
     * view. The charts stay hidden behind layout_gone until a datamap reply arrives. Order
     * matters: rv_sheet and merchBrandListView must be looked up before the route button can be
     * clicked, and every chart field must be assigned before onRefresh can run datamapTask.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_yddb, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        // Allows up to 20 concurrent requests. The queue is cancelled and stopped in
        // onDestroyView.
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With an empty Login table, session stays null and role_province empty. Requests still go
        // out carrying that session value.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }

        layout_route = (LinearLayout) view.findViewById(R.id.layout_route);
        tv_route = (TextView) view.findViewById(R.id.tv_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from "true", the first click shows the picker and hides the recycler,
                // and the second click restores them.
                if ("true".equals(flag)) {
                    merchBrandListView.setVisibility(View.VISIBLE);
                    rv_sheet.setVisibility(View.GONE);
                    flag = "false";
                } else {
                    merchBrandListView.setVisibility(View.GONE);
                    rv_sheet.setVisibility(View.VISIBLE);
                    flag = "true";
                }
            }
        });
        layout_gone = (LinearLayout) view.findViewById(R.id.layout_gone);
        // Typeface for the combined chart's value labels, loaded from the app's assets.
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
        merchBrandListView = (ListView) view.findViewById(R.id.brandList);
        // The adapter wraps dataList1 itself, so rows appended by the city-list reply appear after
        // notifyDataSetChanged.
        merchlistAdapter = new CustAdapter(getActivity(), dataList1, positio);
        merchBrandListView.setAdapter(merchlistAdapter);
        merchBrandListView.setCacheColorHint(0);
        merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the pick, shows it in the route label, makes it the request city and
                // reloads through onRefresh. The picker is then hidden and the recycler shown;
                // flag is left as it is.
                positio = position;
                tv_route.setText(dataList1.get(position).get("routeName").toString().trim());

                city = dataList1.get(position).get("routeName").toString().trim();
                onRefresh();
                merchBrandListView.setVisibility(View.GONE);
                rv_sheet.setVisibility(View.VISIBLE);

            }
        });

        // Fetches the city list asynchronously. Its reply fills dataList1 later, so the picker
        // stays empty until then.
        KuaiDi02Task("2");
        layout_gone.setVisibility(View.GONE);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager); // 设置recycleView的布局方式-线性布局

        // All charts, rings and maps live in this header view, which is added to the recycler as
        // its header further down. Every chart field therefore refers to a view inside the header,
        // not inside the fragment's root layout.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.about_city, (ViewGroup) view.findViewById(android.R.id.content), false);
        velocimeter0 = (TextView) headerView.findViewById(R.id.chart_paifarenwu_);
        velocimeter1 = (CirclePercentBar) headerView.findViewById(R.id.chart_paifarenwu_01);
        velocimeter2 = (CirclePercentBar) headerView.findViewById(R.id.chart_paifarenwu_02);
//------------------------------------------------------------------------------------
        mChart3 = (HorizontalBarChart) headerView.findViewById(R.id.chart3);
        mChart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "发货站点包裹前十", Toast.LENGTH_SHORT).show();
            }
        });
        // Static styling for the station chart. Its entries and x-axis labels are set later by
        // aboutZhanDianTen.
        mChart3.setDrawBarShadow(false);
        mChart3.getDescription().setEnabled(false);
        mChart3.setPinchZoom(true);
        mChart3.setScaleEnabled(false);
        mChart3.setDrawGridBackground(false);

        // getAxisLeft returns the same axis object as leftAxis3 below, so the minimum in force is
        // the -0.5 set there.
        mChart3.getAxisLeft().setAxisMinimum(-3f);

        YAxis leftAxis3 = mChart3.getAxisLeft();
        leftAxis3.setDrawAxisLine(true);
        leftAxis3.setDrawGridLines(true);
        leftAxis3.setAxisMinimum(-0.5f);

        YAxis rightAxis3 = mChart3.getAxisRight();
        rightAxis3.setDrawAxisLine(true);
        rightAxis3.setDrawGridLines(true);
        rightAxis3.setAxisMinimum(-0.5f);

        Legend l3 = mChart3.getLegend();
        l3.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l3.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l3.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l3.setDrawInside(false);
        l3.setFormSize(8f);
        l3.setXEntrySpace(4f);
        //------------------------------------------------------------------------------------------------
        mapview = (MyMapView) headerView.findViewById(R.id.view);
        colorView = (ColorView) headerView.findViewById(R.id.colorView);

        mChart4 = (BarChart) headerView.findViewById(R.id.chart4);
        // A tap shows a toast with the chart's title. Its bars come from MPChartHelper in
        // datamapTask.
        mChart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "自主查处前十", Toast.LENGTH_SHORT).show();
            }
        });

        mChart5 = (BarChart) headerView.findViewById(R.id.chart5);
        mChart5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "当月累计包裹前十", Toast.LENGTH_SHORT).show();
            }
        });
        // Static styling for the monthly package chart. Its bars are supplied by
        // MPChartHelper.setBarChart.
        mChart5.setDrawBarShadow(false);
        mChart5.setDrawValueAboveBar(true);

        mChart5.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        mChart5.setPinchZoom(false);

        // These charts get no styling here. aboutCigaretteOrderTen, aboutLanjianOrderTen,
        // aboutCigaretteOrder and aboutPackageOrder style their charts on every fill, and
        // MPChartHelper handles packageChart and mChart.
        mChart2 = (HorizontalBarChart) headerView.findViewById(R.id.mChart2);
        mChart1 = (CombinedChart) headerView.findViewById(R.id.chart1);
        packageChart = (BarChart) headerView.findViewById(R.id.chart_package);
        mChart = (BarChart) headerView.findViewById(R.id.chart_duiji);
        cigaretteOrderChart = (HorizontalBarChart) headerView.findViewById(R.id.chart_cigarette_order);
        packageOrderChart = (HorizontalBarChart) headerView.findViewById(R.id.chart_package_order);
        // initMap uses mapview and colorView, so it must follow their lookups. It also fills
        // myMap, which datamapTask later recolours.
        initMap();
        // The province click callback is empty, so tapping a province has no effect here.
        mapview.setOnChoseProvince(new MyMapView.onProvinceClickLisener() {
            @Override
            public void onChose(String name) {
            }
        });
//-----------------------------------------------------------
        juanyancolorView = (ColorView) headerView.findViewById(R.id.juanyancolorView);
        baoguocolorView = (ColorView) headerView.findViewById(R.id.baoguocolorView);
        juanyanhenan = (henan) headerView.findViewById(R.id.juanyanhenan);
        baoguohenan = (henan) headerView.findViewById(R.id.baoguohenan);
//-----------------------------------------------------------
        rv_sheet.addHeaderView(headerView);
        // Registering the fragment as loading listener sends pull-to-refresh to onRefresh and
        // load-more to onLoadMore.
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet06Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Until a datamap reply with type_14 rows arrives, layout_gone is shown and the recycler,
        // with every chart in its header, is hidden.
        layout_gone.setVisibility(View.VISIBLE);
        rv_sheet.setVisibility(View.GONE);
        // Each legend setup follows its map parse. Region fill colours come from getRandom in the
        // parse methods, not from server data, so they change each time the view is created.
        ParseSVGSX();
        setbaoguohenanColorView();
        ParseSVG();
        setjuanyanhenanColorView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling pending requests and stopping the queue keeps callbacks from reaching views
        // and the dialog after the view hierarchy is gone. A later onCreateView builds a new
        // queue.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onRefresh() {
        // datamapTask only queues the request, so the refresh indicator stops at once and the
        // charts change later in onSucceed. The notify here redraws the table with whatever list1
        // holds now.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // There is no paging: a load-more gesture only marks the list as having no more items.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    //状态颜色
    private void setjuanyanhenanColorView() {
        // Builds the six-step legend for the cigarette map from colorHns and texts and hands it
        // straight to the view. For example, step 0 pairs the first colour with "0~100". The map
        // key is only used to store and read back the same list.
        juanyancolorView_hashmap = new HashMap<String, List<MycolorArea>>();
        List<MycolorArea> mycolorArea = new ArrayList<MycolorArea>();
        for (int i1 = 0; i1 < texts.length; i1++) {
            MycolorArea mycolorArea1 = new MycolorArea();
            mycolorArea1.setColor(Color.parseColor(colorHns[i1]));
            mycolorArea1.setText(texts[i1]);
            mycolorArea.add(mycolorArea1);
        }
        juanyancolorView_hashmap.put("各地市查处卷烟数量", mycolorArea);
        juanyancolorView.setList(juanyancolorView_hashmap.get("各地市查处卷烟数量"));
    }

    //返回 [begin, begin + count) 内的随机整数
    protected int getRandom(int count, int begin) {
        // Example: count 6 and begin 0 with Math.random() returning 0.99 gives 5.94, truncated to
        // 5. Results run from 0 to 5, covering every colorHns index.
        return (int) (Math.random() * (count)) + begin;
    }

    /**
     * Builds the City list for juanyanhenan from the ic_henan raw resource. Each path element's
     * pathData becomes a Path and a Region, and each city gets a random colour from colorHns. Any
     * exception is printed, and setCities is then never reached, so the view gets no cities from
     * this call.
     */
    private void ParseSVG() {
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
        try {
            Path path;
            List<City> list = new ArrayList<City>();
            DocumentBuilder builder = fac.newDocumentBuilder();
            Document document = builder.parse(getResources().openRawResource(R.raw.ic_henan));
            // Only elements named path are read. Other elements in the resource are ignored.
            NodeList nodeList = document.getElementsByTagName("path");
            for (int j = 0; j < nodeList.getLength(); j++) {
                Element element = (Element) nodeList.item(j);
                String pathData = element.getAttribute("android:pathData");
                // The logged colour comes from its own getRandom call, so it can differ from the
                // colour the City receives on the next line.
                MLog.i("henan", element.getAttribute("android:name") + "----" + colorHns[getRandom(6, 0)]);
                City city = new City(getActivity(), colorHns[getRandom(6, 0)]);
                path = PathParser.createPathFromPathData(pathData);
                city.setPath(path);
                RectF rectFt = new RectF();
                // The bounds are truncated to ints for the clip rectangle, so a right edge at 10.7
                // becomes 10. setPath then limits the region to the path's area inside that
                // rectangle.
                path.computeBounds(rectFt, true);
                Region region = new Region();
                Region clipt = new Region((int) (rectFt.left), (int) rectFt.top,
                        (int) (rectFt.right), (int) (rectFt.bottom));
                region.setPath(path, clipt);
                city.setRegion(region);
                list.add(city);
            }
            // The list is handed over only after every path has parsed, so one bad element stops
            // the whole list.
            juanyanhenan.setCities(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setbaoguohenanColorView() {
        baoguocolorView_hashmap = new HashMap<String, List<MycolorArea>>();
        List<MycolorArea> mycolorArea = new ArrayList<MycolorArea>();
        for (int i1 = 0; i1 < texts.length; i1++) {
            MycolorArea mycolorArea1 = new MycolorArea();
            mycolorArea1.setColor(Color.parseColor(colorHns[i1]));
            mycolorArea1.setText(texts[i1]);
            mycolorArea.add(mycolorArea1);
        }
        baoguocolorView_hashmap.put("各地市查处包裹数量", mycolorArea);
        baoguocolorView.setList(baoguocolorView_hashmap.get("各地市查处包裹数量"));

    }

    /**
     * Same parse as ParseSVG, but it reads ic_hn into baoguohenan and skips the log line.
     */
    private void ParseSVGSX() {
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
        try {
            Path path;
            List<City> list = new ArrayList<City>();
            DocumentBuilder builder = fac.newDocumentBuilder();
            Document document = builder.parse(getResources().openRawResource(R.raw.ic_hn));
            NodeList nodeList = document.getElementsByTagName("path");
            for (int j = 0; j < nodeList.getLength(); j++) {
                Element element = (Element) nodeList.item(j);
                String pathData = element.getAttribute("android:pathData");
                City city = new City(getActivity(), colorHns[getRandom(6, 0)]);
                path = PathParser.createPathFromPathData(pathData);
                city.setPath(path);
                RectF rectFt = new RectF();
                path.computeBounds(rectFt, true);
                Region region = new Region();
                Region clipt = new Region((int) (rectFt.left), (int) rectFt.top,
                        (int) (rectFt.right), (int) (rectFt.bottom));
                region.setPath(path, clipt);
                city.setRegion(region);
                list.add(city);
            }
            baoguohenan.setCities(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one legend list per name in ColorChangeHelp.nameStrings from the comma-separated
     * colour and text strings at the same index, so two colours and two texts give two areas.
     * textStrings[i] must split into at least as many parts as colorStrings[i]. Only the first
     * name's legend is shown, which is the nameStrings[0] key datamapTask uses to recolour the
     * map.
     */
    private void setColorView() {
        colorView_hashmap = new HashMap<String, List<MycolorArea>>();
        for (int i = 0; i < ColorChangeHelp.nameStrings.length; i++) {
            String[] colorString = ColorChangeHelp.colorStrings[i].split(",");
            String[] textString = ColorChangeHelp.textStrings[i].split(",");

            List<MycolorArea> mycolorArea = new ArrayList<MycolorArea>();
            for (int i1 = 0; i1 < colorString.length; i1++) {
                MycolorArea mycolorArea1 = new MycolorArea();
                mycolorArea1.setColor(Color.parseColor(colorString[i1]));
                mycolorArea1.setText(textString[i1]);
                mycolorArea.add(mycolorArea1);
            }
            colorView_hashmap.put(ColorChangeHelp.nameStrings[i], mycolorArea);
        }
        colorView.setList(colorView_hashmap.get(ColorChangeHelp.nameStrings[0]));

    }

    /**
     * Builds the legend first, then loads provinces through SvgUtil into myMap. myMap is both
     * shown by mapview and later recoloured through ColorChangeHelp, so the same object has to
     * stay in that field. Zoom is limited to 1x through 3x.
     */
    private void initMap() {
        setColorView();
        myMap = new SvgUtil(getActivity()).getProvinces();
        mapview.setMaxScale(3.0f);
        mapview.setMinScale(1f);
        mapview.setMap(myMap);
    }

    /**
     * Both selection callbacks only log: the selected entry's text here, and a fixed marker string
     * in onNothingSelected.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }

    //请求所选城市的统计数据并刷新各图表
    private void datamapTask() {

        //获取当前系统的时间戳
        String check_app_time = (System.currentTimeMillis() / 1000) + "";


        // Request body: city, device id, app version and session go into a map that ConvertJson
        // turns into the app_data JSON string.
        Map<String, String> m = new HashMap<String, String>();
        m.put("city", city);
        m.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        m.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        m.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(m);

        // GET to the configured base URL plus datamap-index_1, with all values sent as request
        // parameters.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-index_1", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);

        // checksum is the SHA-1 of app secret + MD5(app_data) + check_app_time, so the receiver
        // can recompute it from the same three values. The app_data and timestamp sent must be
        // exactly the strings hashed here. The timestamp is whole seconds, e.g. 1234567 ms becomes
        // "1234".
        String shaString = MD5Util.toMD5(app_data.toString());
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + shaString + check_app_time));

        // A custom socket factory is set only when SSLContextUtil returns a context. Otherwise the
        // request keeps the library's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts, and each branch of onSucceed
                // and onFailed cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String code;
                String message;
                try {
                    // The reply is an object with code, message and data. Only code "200" updates
                    // the charts.
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("index_1", result.toString());
                    code = result.get("code").toString();
                    message = result.get("message").toString();
                    if ("200".equals(code)) {
                        // Every list field is emptied before parsing, so rows from the previous
                        // city never mix with new ones. Parsing runs to the end before any chart
                        // is touched. An exception part-way therefore leaves the lists partly
                        // filled and skips every chart update in this reply.
                        CigaretteOrder.clear();
                        PackageOrder.clear();
                        ZhanDianTen.clear();
                        CigaretteOrderTen.clear();
                        CigaretteNumberX.clear();
                        CigaretteNumberY.clear();
                        PackageNumberX.clear();
                        PackageNumberY.clear();
                        LanjianOrderTen.clear();
                        zixhuchachuX.clear();
                        zixhuchachuY.clear();
                        leijibaoguoX.clear();
                        leijibaoguoY.clear();
                        fahuodiList.clear();
                        JSONObject data = result.getJSONObject("data");

                        //获取物流公司按发货数量倒序前十公司
                        JSONArray cigaretteOrderJson = data.getJSONArray("type_1");
                        // Only the first ten items are kept, so a 15-item array yields ten maps.
                        // The same cap applies to type_2 through type_6, type_13 and type_14, but
                        // not to type_7 or type_16.
                        for (int i = 0; i < cigaretteOrderJson.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) cigaretteOrderJson.get(i);
                                HashMap<String, String> cigaretteOrderLimitTen_hm = new HashMap<String, String>();
                                cigaretteOrderLimitTen_hm.put("sendcorp", json.get("sendcorp").toString().trim());
                                cigaretteOrderLimitTen_hm.put("rnumber", json.get("rnumber").toString().trim());
                                CigaretteOrder.add(cigaretteOrderLimitTen_hm);
                            }
                        }
                        // type_2 rows have the same sendcorp and rnumber shape as type_1 and go
                        // into PackageOrder.
                        JSONArray type2JSONArray = data.getJSONArray("type_2");
                        for (int i = 0; i < type2JSONArray.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) type2JSONArray.get(i);
                                HashMap<String, String> cigaretteOrderLimitTen_hm = new HashMap<String, String>();
                                cigaretteOrderLimitTen_hm.put("sendcorp", json.get("sendcorp").toString().trim());
                                cigaretteOrderLimitTen_hm.put("rnumber", json.get("rnumber").toString().trim());
                                PackageOrder.add(cigaretteOrderLimitTen_hm);
                            }
                        }
                        //获取发货点按包裹前十公司
                        JSONArray zhandianten = data.getJSONArray("type_3");
                        // type_3 rows carry siteone in place of sendcorp. That name becomes the
                        // station chart's axis label.
                        for (int i = 0; i < zhandianten.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) zhandianten.get(i);
                                HashMap<String, String> zhandiantenhashmap = new HashMap<String, String>();
                                zhandiantenhashmap.put("siteone", json.get("siteone").toString().trim());
                                zhandiantenhashmap.put("rnumber", json.get("rnumber").toString().trim());
                                ZhanDianTen.add(zhandiantenhashmap);
                            }
                        }

                        //获取烟草品牌卷烟数量前十信息
                        JSONArray cigaretteOrderLimitTen = data.getJSONArray("type_4");
                        // type_4 rows carry rcrade, which becomes the brand chart's axis label.
                        for (int i = 0; i < cigaretteOrderLimitTen.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) cigaretteOrderLimitTen.get(i);
                                HashMap<String, String> cigaretteOrderLimitTen_hm = new HashMap<String, String>();
                                cigaretteOrderLimitTen_hm.put("rcrade", json.get("rcrade").toString().trim());
                                cigaretteOrderLimitTen_hm.put("rnumber", json.get("rnumber").toString().trim());
                                CigaretteOrderTen.add(cigaretteOrderLimitTen_hm);
                            }
                        }
                        //获取各个市州查获卷烟数量

                        JSONArray cigaretteNumberJson = data.getJSONArray("type_5");
                        // rnumber is parsed to float here, so a non-numeric value throws
                        // NumberFormatException, which the outer catch turns into the parse-error
                        // toast.
                        for (int i = 0; i < cigaretteNumberJson.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) cigaretteNumberJson.get(i);
                                CigaretteNumberX.add(json.get("check_area").toString().trim());
                                CigaretteNumberY.add(Float.parseFloat(json.get("rnumber").toString().trim()));
                            }
                        }

                        //获取各个市州查获包裹数量
                        JSONArray packageNumberJson = data.getJSONArray("type_6");
                        for (int i = 0; i < packageNumberJson.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) packageNumberJson.get(i);
                                PackageNumberX.add(json.get("check_area").toString().trim());
                                PackageNumberY.add(Float.parseFloat(json.get("rnumber").toString().trim()));
                            }
                        }

                        //按月查获走势数据
                        JSONArray LanjianOrderJson = data.getJSONArray("type_7");
                        // Every month row is kept, with no ten-row cap.
                        for (int i = 0; i < LanjianOrderJson.length(); i++) {

                            JSONObject json = (JSONObject) LanjianOrderJson.get(i);
                            HashMap<String, String> LanjianOrderTen_hm = new HashMap<String, String>();
                            LanjianOrderTen_hm.put("month", json.get("month").toString().trim());
                            LanjianOrderTen_hm.put("parcel_number", json.get("parcel_number").toString().trim());
                            LanjianOrderTen_hm.put("cigarette_number", json.get("cigarette_number").toString().trim());
                            // name maps a null, "null" or empty money value to "0" before parsing.
                            // For example, "123456" becomes 123456 / 10000 = 12.3456, formatted as
                            // "12.35". The other three fields are stored as strings and parsed
                            // later by generateLineData and generateBarData.
                            String cigarette_money = name(json.get("cigarette_money").toString().trim());
                            LanjianOrderTen_hm.put("cigarette_money", String.format("%.2f", Double.parseDouble(cigarette_money) / 10000));
                            LanjianOrderTen.add(LanjianOrderTen_hm);

                        }
                        //当日分发总量
// 获取type_8值
                        JSONObject jsonHashMap = data.getJSONObject("type_8");
// 获取分发数据
                        JSONObject distribute_data = jsonHashMap.getJSONObject("distribute_data");
                        // type_8 holds three value and total pairs. Distribute and its total are
                        // shown as text "a---b". Receive and check become percentages of their
                        // totals: receive 30 of total 120 gives 30 / 120 × 100 = 25. Float
                        // division by a total of 0 gives Infinity or NaN instead of throwing.
                        String distribute = distribute_data.get("distribute").toString().trim();
                        String distribute_total = distribute_data.get("total").toString().trim();
// 获取接收分数数据
                        JSONObject receive_data = jsonHashMap.getJSONObject("receive_data");
                        String receive = receive_data.get("receive").toString().trim();
                        String receive_total = receive_data.get("total").toString().trim();
// 获取查处数量数据
                        JSONObject check_data = jsonHashMap.getJSONObject("check_data");
                        String check = check_data.get("check").toString().trim();
                        String check_total = check_data.get("total").toString().trim();

// 给传递数据到表头TextView
                        velocimeter0.setText(String.format("%s---%s", distribute, distribute_total));
// 给传递数据到调查相关表格里
                        velocimeter1.setPercentData((Float.parseFloat(receive) / Float.parseFloat(receive_total) * 100), new DecelerateInterpolator());
                        velocimeter2.setPercentData((Float.parseFloat(check) / Float.parseFloat(check_total) * 100), new DecelerateInterpolator());

                        //自主查处卷烟数量前十城市
                        JSONArray type13Json = data.getJSONArray("type_13");
                        for (int i = 0; i < type13Json.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) type13Json.get(i);
                                MLog.i("LanjianOrderTen", json.toString());
                                // A row may name its place under area or under city. area wins
                                // when present; a row with neither key throws and ends in the
                                // outer catch.
                                if (json.has("area")) {
                                    zixhuchachuX.add(json.get("area").toString().trim());
                                } else {
                                    zixhuchachuX.add(json.get("city").toString().trim());
                                }
                                zixhuchachuY.add(Float.parseFloat(json.get("rnumber").toString().trim()));
                            }
                        }
                        MLog.i("LanjianOrderTen", zixhuchachuY.toString());

                        //各省累计查获卷烟数量
                        JSONArray type14Json = data.getJSONArray("type_14");
                        for (int i = 0; i < type14Json.length(); i++) {
                            if (i < 10) {
                                JSONObject json = (JSONObject) type14Json.get(i);
                                leijibaoguoX.add(json.get("check_area").toString().trim());
                                leijibaoguoY.add(Float.parseFloat(json.get("rnumber").toString().trim()));
                            }
                        }

                        //各省查获卷烟地图分布
                        JSONArray type16Json = data.getJSONArray("type_16");
                        // Each entry becomes province_rnumber_rnumber_rnumber, so start_province P
                        // with rnumber 7 gives "P_7_7_7".
                        for (int i = 0; i < type16Json.length(); i++) {

                            JSONObject json = (JSONObject) type16Json.get(i);
                            fahuodiList.add(json.get("start_province").toString().trim()
                                    + "_" + json.get("rnumber").toString().trim()
                                    + "_" + json.get("rnumber").toString().trim()
                                    + "_" + json.get("rnumber").toString().trim());
                        }
                        // Only a non-empty list recolours the map. With no rows, the map keeps its
                        // previous colours.
                        if (fahuodiList.size() > 0) {
                            ColorChangeHelp.changeMapColors(fahuodiList, myMap, ColorChangeHelp.nameStrings[0]);
                            mapview.chingeMapColors();
                        }
                        MLog.i("ColorChangeHelp", fahuodiList.toString());

                        // Each chart is filled only when its list has rows. Otherwise it is
                        // cleared and shows the no-data text, so a city without data does not keep
                        // the previous city's bars.
                        if (PackageOrder.size() > 0) {
                            aboutPackageOrder();
                        } else {
                            packageOrderChart.clear();
                            packageOrderChart.setNoDataText("无数据");
                        }

                        if (CigaretteOrder.size() > 0) {
                            aboutCigaretteOrder();
                        } else {
                            cigaretteOrderChart.clear();
                            cigaretteOrderChart.setNoDataText("无数据");
                        }
                        if (ZhanDianTen.size() > 0) {
                            aboutZhanDianTen();
                        } else {
                            mChart3.clear();
                            mChart3.setNoDataText("无数据");
                        }
                        if (CigaretteOrderTen.size() > 0) {
                            aboutCigaretteOrderTen();
                        } else {
                            mChart2.clear();
                            mChart2.setNoDataText("无数据");
                        }
                        // These bar charts take the parallel X and Y lists directly through
                        // MPChartHelper with a label, a text size of 10 and one green colour. Both
                        // lists must be non-empty before drawing.
                        if (CigaretteNumberX.size() > 0 && CigaretteNumberY.size() > 0) {

                            MPChartHelper.setBarChart(mChart, CigaretteNumberX, CigaretteNumberY, "卷烟数量", 10f, Color.rgb(56, 178, 121));
                        } else {
                            mChart.clear();
                            mChart.setNoDataText("无数据");
                        }

                        if (PackageNumberX.size() > 0 && PackageNumberY.size() > 0) {
                            MPChartHelper.setBarChart(packageChart, PackageNumberX, PackageNumberY, "包裹数量", 10f, Color.rgb(56, 178, 121));
                        } else {
                            packageChart.clear();
                            packageChart.setNoDataText("无数据");
                        }
                        MLog.i("LanjianOrderTen", LanjianOrderTen.toString());
                        if (LanjianOrderTen.size() > 0) {
                            // The combined monthly chart is filled from LanjianOrderTen. Any parse
                            // failure inside it still lands in this method's catch.
                            aboutLanjianOrderTen();
                        } else {
                            mChart1.clear();
                            mChart1.setNoDataText("无数据");
                        }

                        if (zixhuchachuX.size() > 0 && zixhuchachuY.size() > 0) {
                            MPChartHelper.setBarChart(mChart4, zixhuchachuX, zixhuchachuY, "自主查处前十", 10f, Color.rgb(56, 178, 121));
                        } else {
                            mChart4.clear();
                            mChart4.setNoDataText("无数据");
                        }

                        // Only this branch reveals the recycler and hides layout_gone, so the
                        // whole chart header stays hidden until a reply contains type_14 rows.
                        if (leijibaoguoX.size() > 0 && leijibaoguoY.size() > 0) {
                            MPChartHelper.setBarChart(mChart5, leijibaoguoX, leijibaoguoY, "当月累计包裹前十", 10f, Color.rgb(56, 178, 121));
                            sheetAdapter.notifyDataSetChanged();
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        } else {
                            mChart5.clear();
                            mChart5.setNoDataText("无数据");
                        }

                        dialogLoading.cancel();

                    } else {
                        // Any code other than "200" shows the server's message, and no chart or
                        // list changes except the clearing done on success.
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes the stored logins, starts LoginActivity and finishes
                        // the host activity, so the next launch asks for a fresh session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or number error in onSucceed ends here: the raw reply is logged,
                    // the dialog is closed and a parse-error toast is shown.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures: exceptionMsg picks the toast text from the exception's
                // type.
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
     * Turns null, "null" or "" into "0" so the later parseDouble gets a number; any other string is
     * returned unchanged.
     */
    private String name(String string) {
        if (string == null || "null".equals(string) || "".equals(string)) {
            string = "0";
        }
        return string;
    }

    /**
     * 发货地站点卷烟包裹数量前十柱状图
     */
    private void aboutZhanDianTen() {

        // Rebuilds the station chart. ZhanDianTen is sorted with comparato, each row becomes an
        // entry at x = 0, 1, 2…, and the x-axis formatter reads siteone from the same sorted list,
        // so bar i and label i name the same row. For 10 rows, the axis maximum is 10 and 10
        // labels are requested.
        ZhanDianTenyVals1.clear();
        Collections.sort(ZhanDianTen, comparato);
        for (int i = 0; i < ZhanDianTen.size(); i++) {
            HashMap<String, String> map = ZhanDianTen.get(i);
            ZhanDianTenyVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        //修改X轴
        XAxis x3 = mChart3.getXAxis();
        x3.setPosition(XAxis.XAxisPosition.BOTTOM);
        x3.setAvoidFirstLastClipping(false);
        x3.setDrawGridLines(false);
        x3.setDrawAxisLine(true);
        x3.setAxisMaximum(ZhanDianTen.size());
        x3.setLabelCount(ZhanDianTen.size(), false);
        x3.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For value 3.0 with ten rows: 10 > 3, (int) 3.0 = 3 and 3 % 10 = 3, so the label
                // is row 3's siteone. Values at or above the row count get an empty label.
                if (ZhanDianTen.size() > value) {
                    int j = (int) value % ZhanDianTen.size();
                    return ZhanDianTen.get(j).get("siteone");
                }
                return "";
            }
        });

        // The first fill creates a data set with its label and colour. Later fills reuse data set
        // 0 and only swap in the entries, so label, colour and bar width stay as first set.
        if (mChart3.getData() != null && mChart3.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart3.getData().getDataSetByIndex(0);
            set1.setValues(ZhanDianTenyVals1);
            mChart3.getData().notifyDataChanged();
            mChart3.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(ZhanDianTenyVals1, "发货站点包裹前十");

            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            /*柱宽*/
            data.setBarWidth(barWidth);
            mChart3.setData(data);
        }

        mChart3.setFitBars(false);
        mChart3.animateY(2500);

        // animateY replays the grow-in on every refresh. Highlighting is turned off on the data,
        // which is non-null here because both branches above leave the chart with data.
        mChart3.getData().setHighlightEnabled(false);


    }

    /**
     * 烟草品牌卷烟数量前十柱状图
     */
    private void aboutCigaretteOrderTen() {
        // mChart2's styling is repeated on every fill, and each new click listener replaces the
        // previous one.
        mChart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各卷烟品牌前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart2.setDrawBarShadow(false);
        mChart2.setDrawValueAboveBar(true);
        mChart2.getDescription().setEnabled(false);
        mChart2.setPinchZoom(true);
        mChart2.setScaleEnabled(false);
        mChart2.setDrawGridBackground(false);


        // This minimum is overwritten by the -0.2 set through leftAxis5, which refers to the same
        // axis.
        mChart2.getAxisLeft().setAxisMinimum(-0.0f);

        YAxis leftAxis5 = mChart2.getAxisLeft();
        leftAxis5.setDrawAxisLine(true);
        leftAxis5.setDrawGridLines(true);
        leftAxis5.setAxisMinimum(-0.2f);

        YAxis rightAxis5 = mChart2.getAxisRight();
        rightAxis5.setDrawAxisLine(true);
        rightAxis5.setDrawGridLines(true);
        rightAxis5.setAxisMinimum(-0.2f);

        Legend l5 = mChart2.getLegend();
        l5.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l5.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l5.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l5.setDrawInside(false);
        l5.setFormSize(8f);
        l5.setXEntrySpace(4f);


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Sorting happens before the entries and the label formatter read CigaretteOrderTen, so
        // bar positions and rcrade labels share one order.
        Collections.sort(CigaretteOrderTen, comparato);
        for (int i = 0; i < CigaretteOrderTen.size(); i++) {
            HashMap<String, String> map = CigaretteOrderTen.get(i);
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        //修改X轴
        XAxis xAxis = mChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisMaximum(CigaretteOrderTen.size());
        xAxis.setLabelCount(CigaretteOrderTen.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For values below the row count, the modulo leaves the truncated index unchanged:
                // 4.0 with ten rows gives row 4's rcrade.
                if (CigaretteOrderTen.size() > value) {
                    int i = (int) value % CigaretteOrderTen.size();
                    return CigaretteOrderTen.get(i).get("rcrade");
                }
                return "";
            }
        });

        // As for the station chart, a later refresh only replaces the entries of the existing data
        // set.
        if (mChart2.getData() != null && mChart2.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart2.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart2.getData().notifyDataChanged();
            mChart2.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "各卷烟品牌前十");

            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            /*柱宽*/
            data.setBarWidth(barWidth);
            mChart2.setData(data);
        }

        mChart2.setFitBars(false);
        mChart2.animateY(2500);

        mChart2.getData().setHighlightEnabled(false);


    }

    /**
     * 当月累计查获卷烟走势
     */
    private void aboutLanjianOrderTen() {
        // Tapping the combined chart opens YueDuDuiBiActivity. The rest of the method restyles the
        // chart and replaces its data on each call.
        mChart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YueDuDuiBiActivity.class);
                startActivity(intent);
            }
        });


        mChart1.getDescription().setEnabled(false);
        mChart1.setBackgroundColor(Color.WHITE);
        mChart1.setDrawGridBackground(false);
        mChart1.setDrawBarShadow(false);
        mChart1.setHighlightFullBarEnabled(false);


        // Bars are drawn before the line, so the cigarette line stays visible on top of the
        // grouped bars.
        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        Legend l3 = mChart1.getLegend();
        l3.setWordWrapEnabled(true);
        l3.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l3.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l3.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l3.setDrawInside(false);

        // Both y axes start at 0. The parcel data set is bound to the left axis in
        // generateBarData.
        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        // The x axis runs from 0 to the month count so each month's one-unit-wide bar group fits:
        // 12 months give an axis from 0 to 12.
        XAxis xAxis = mChart1.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setAxisMaximum(LanjianOrderTen.size());
        // Labels are centred between axis steps, placing each month name under the middle of its
        // group. Granularity 1 keeps the steps whole.
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(LanjianOrderTen.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values outside [0, size) have no month, e.g. the right edge at x = size, and get
                // a blank label.
                if ((value < 0f) || (value >= LanjianOrderTen.size())) {
                    return "";
                }
                // The cast truncates, so 2.7 maps to month index 2.
                int j = (int) value;
                return LanjianOrderTen.get(j).get("month");
            }
        });
        // Month labels are rotated by -60 degrees, which lets long labels fit the narrow groups.
        xAxis.setLabelRotationAngle(-60f);


        // The line data goes in first, then the bar data; CombinedData holds one of each type. The
        // light typeface applies to the values of both.
        CombinedData data1 = new CombinedData();
        data1.setData(generateLineData());
        data1.setData(generateBarData());
        data1.setValueTypeface(mTfLight);
        mChart1.setData(data1);
        mChart1.invalidate();

    }

    private LineData generateLineData() {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            HashMap<String, String> map = LanjianOrderTen.get(index);
            // Points sit at index + 0.1, so month 3 is plotted at x = 3.1, inside that month's
            // group, which spans 3 to 4. A non-numeric cigarette_number throws and ends in
            // onSucceed's catch.
            entries.add(new BarEntry(index + 0.1f, Float.parseFloat(map.get("cigarette_number").toString().trim())));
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

        d.addDataSet(set);
        return d;
    }

    /**
     * Two bar sets per month: parcel count as a plain bar, and case value (already in units of
     * 10000) as a one-element stacked bar, which gives setStackLabels a name to show in the
     * legend.
     */
    private BarData generateBarData() {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            HashMap<String, String> map = LanjianOrderTen.get(index);
            float f = index;
            yVals1.add(new BarEntry(f, Float.parseFloat(map.get("parcel_number").toString().trim())));
            // Both entries for a month use x = index, and groupBars below then shifts them side by
            // side within the month's group.
            yVals2.add(new BarEntry(f, new float[]{Float.parseFloat(map.get("cigarette_money").toString().trim())}));
        }
        BarDataSet set2 = new BarDataSet(yVals1, "包裹数");
        set2.setColor(Color.rgb(57, 177, 122));
        set2.setValueTextColor(Color.rgb(57, 177, 122));
        set2.setValueTextSize(10f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarDataSet set1 = new BarDataSet(yVals2, "案值(万元)");
        set1.setStackLabels(new String[]{"案值(万元)"});
        set1.setColors(new int[]{Color.rgb(132, 207, 144)});
        set1.setValueTextColor(Color.rgb(132, 207, 144));
        set1.setValueTextSize(10f);


        BarData d = new BarData(set2, set1);
        // groupBars(fromX 0, groupSpace 0.06, barSpace 0.02) with two sets of width 0.45 gives a
        // group width of 2 × (0.45 + 0.02) + 0.06 = 1.0. Group i therefore spans x = i to i + 1,
        // matching the axis maximum of the month count. Changing any of these numbers breaks that
        // one-unit fit.
        d.setBarWidth(0.45f);

        // make this BarData object grouped
        d.groupBars(0f, 0.06f, 0.02f); // start at x = 0

        return d;


    }

    /**
     * 各物流公司卷烟数量柱状图
     */
    private void aboutCigaretteOrder() {
        // Same flow as the other logistics chart: restyle, sort CigaretteOrder with comparato,
        // make one entry per row, and label each bar with its sendcorp.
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

        // getAxisLeft and leftAxis1 are the same axis object, so the -0.5 set below is the minimum
        // in force.
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3f);
        YAxis leftAxis1 = cigaretteOrderChart.getAxisLeft();
        leftAxis1.setDrawAxisLine(true);
        leftAxis1.setDrawGridLines(false);
        leftAxis1.setAxisMinimum(-0.5f);
        leftAxis1.setDrawLabels(true);

        YAxis rightAxis1 = cigaretteOrderChart.getAxisRight();
        rightAxis1.setDrawAxisLine(true);
        rightAxis1.setDrawGridLines(true);
        rightAxis1.setAxisMinimum(-0.5f);

        Legend l2 = cigaretteOrderChart.getLegend();
        l2.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l2.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l2.setDrawInside(false);
        l2.setFormSize(8f);
        l2.setXEntrySpace(4f);
        // Sorting comes before the entries are built and before any redraw reads labels, so entry
        // i and label i describe the same company.
        Collections.sort(CigaretteOrder, comparato);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < CigaretteOrder.size(); i++) {
            HashMap<String, String> map = CigaretteOrder.get(i);
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        //修改X轴
        XAxis xAxis3 = cigaretteOrderChart.getXAxis();
        xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis3.setAvoidFirstLastClipping(false);
        xAxis3.setDrawGridLines(false);
        xAxis3.setDrawAxisLine(true);
        xAxis3.setAxisMaximum(CigaretteOrder.size());
        xAxis3.setLabelCount(CigaretteOrder.size(), false);


        // Index check and modulo work as in the station chart, but the label comes from sendcorp.
        xAxis3.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (CigaretteOrder.size() > value) {
                    int j = (int) value % CigaretteOrder.size();
                    return CigaretteOrder.get(j).get("sendcorp");
                }
                return "";
            }
        });

        // The first fill creates the data set; later fills keep its label and colour and only
        // replace the entries.
        if (cigaretteOrderChart.getData() != null && cigaretteOrderChart.getData()
                .getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "各物流公司卷烟数量分析");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            /*柱宽*/
            data.setBarWidth(barWidth);
            cigaretteOrderChart.setData(data);
        }

        cigaretteOrderChart.setFitBars(false);
        cigaretteOrderChart.animateY(2500);

        cigaretteOrderChart.getData().setHighlightEnabled(false);

    }

    /**
     * 各物流公司包裹数量排行柱状图
     */
    private void aboutPackageOrder() {

        // Restyles packageOrderChart on every fill, then plots PackageOrder sorted with comparato,
        // labelled by sendcorp.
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

        // This 0.5 is replaced by the 0 set through leftAxis5 below, since both calls reach the
        // same axis.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);

        YAxis leftAxis5 = packageOrderChart.getAxisLeft();
        leftAxis5.setDrawAxisLine(true);
        leftAxis5.setDrawGridLines(true);
        leftAxis5.setAxisMinimum(0f);

        YAxis rightAxis5 = packageOrderChart.getAxisRight();
        rightAxis5.setDrawAxisLine(true);
        rightAxis5.setDrawGridLines(true);
        rightAxis5.setAxisMinimum(0f);

        Legend l5 = packageOrderChart.getLegend();
        l5.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l5.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l5.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l5.setDrawInside(false);
        l5.setFormSize(12f);
        l5.setXEntrySpace(4f);


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Sorting PackageOrder before building entries keeps bars and sendcorp labels aligned.
        Collections.sort(PackageOrder, comparato);
        for (int i = 0; i < PackageOrder.size(); i++) {
            HashMap<String, String> map = PackageOrder.get(i);
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));

        }
        //修改X轴
        XAxis xAxis = packageOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(PackageOrder.size(), false);

        xAxis.setAxisMaximum(PackageOrder.size());

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With, say, five rows, value 2.0 gives row 2's sendcorp, and 5.0 or more gives an
                // empty label.
                if (PackageOrder.size() > value) {
                    int j = (int) value % PackageOrder.size();
                    return PackageOrder.get(j).get("sendcorp");
                }
                return "";
            }
        });

        // On later refreshes, only the entries of data set 0 change.
        if (packageOrderChart.getData() != null && packageOrderChart.getData()
                .getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "各物流公司包裹数量");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            /*柱宽*/
            data.setBarWidth(barWidth);
            packageOrderChart.setData(data);
        }

        packageOrderChart.setFitBars(false);
        packageOrderChart.animateY(2500);

        packageOrderChart.getData().setHighlightEnabled(false);


    }


    /**
     * 根据异常类型提示错误信息
     *
     * @param e
     * @param tag
     */
    public void exceptionMsg(Exception e, String tag) {
        // Checks run top to bottom and the first matching type wins. Only the fallback branch
        // logs, with the tag appended to the exception text.
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            // This is java.net's ProtocolException, not a NoHttp error type.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取可选城市列表
     */
    private void KuaiDi02Task(final String type) {

        //获取当前系统的时间戳
        String check_app_time = (System.currentTimeMillis() / 1000) + "";

        // Same signing scheme as datamapTask, but without a city field, sent to
        // datamap-select_city.
        Map<String, String> m = new HashMap<String, String>();
        m.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        m.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        m.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(m);


        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-select_city", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);

        String shaString = MD5Util.toMD5(app_data.toString());
        // The checksum must hash exactly the app_data and timestamp strings sent above.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + shaString + check_app_time));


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
                String code;
                String message;
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    code = result.get("code").toString();
                    message = result.get("message").toString();


                    // Each data item's check_city becomes a row in dataList1. Rows are appended to
                    // whatever the list already holds, and the picker adapter is notified once
                    // after the loop.
                    if ("200".equals(code)) {
                        JSONArray array = result.getJSONArray("data");
                        // date is replaced by a new array sized to this reply, in the same order
                        // as the rows added to dataList1.
                        date = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            date[i] = jsonObject.get("check_city").toString().trim();

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("num", "");
                            map.put("route", "");
                            map.put("routeName", jsonObject.get("check_city").toString().trim());
                            dataList1.add(map);
                        }
                        merchlistAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 code, the toast shows the server message with "2" appended.
                        // Code 306 clears the stored login and returns to LoginActivity, as in
                        // datamapTask.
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
                // Unlike datamapTask's onFailed, no dialog is cancelled here, because this
                // request's onStart opens none.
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
     * Toggles a full-screen popup holding a fresh city list: a call while it is showing only
     * dismisses it. Each open inflates pop_list and reassigns merchBrandListView and
     * merchlistAdapter, so later notifyDataSetChanged calls in KuaiDi02Task reach this popup's
     * adapter rather than the one built in onCreateView.
     */
    private void popLeft(View parent) {
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            layoutLeft = inflater.inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            merchlistAdapter = new CustAdapter(MainApplication.getInstance(), dataList1, positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a city dismisses the popup first, then updates the label and city
                    // and reloads through onRefresh.
                    positio = position;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(position).get("routeName").toString().trim());

                    city = dataList1.get(position).get("routeName").toString().trim();
                    onRefresh();
                }
            });

            // The popup fills the screen in both directions and gets a translucent background
            // drawable along with touchable, outside-touchable and focusable flags before it is
            // shown.
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            popLeft.update();
            // Anchored below parent and shifted one pixel to the right.
            popLeft.showAsDropDown(parent, 1, 0);
            /**
             * 关闭页面
             */
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            // The close area inside the popup layout dismisses it.
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_OUTSIDE events dismiss the popup and are consumed. Every other touch
                    // returns false and passes on to the popup content.
                    if (event.getAction() == event.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }


}
