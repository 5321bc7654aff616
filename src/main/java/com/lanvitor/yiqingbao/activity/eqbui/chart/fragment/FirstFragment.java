/*
 * Drives a dashboard screen of charts and maps. onCreateView reads the session from the first
 * stored Login row, inflates a header view that holds every chart and map, and adds it to an
 * XRecyclerView. It then calls onRefresh, which queues one signed GET request. The response
 * listener clears the shared list fields, refills them from the "type_N" parts of the JSON, and
 * redraws each chart whose list is non-empty, either through the about* methods or through
 * MPChartHelper.setBarChart. The two regional maps get their shapes from raw XML resources at
 * creation time, each region with a random colour. The list fields are reused on every refresh,
 * and the axis formatters read them when drawing, so the lists and the charts must stay in step.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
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

/**
 * 首页
 */
public class FirstFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {
    /**
     * Loaded from assets in onCreateView and applied only as the value typeface of the combined
     * monthly chart in aboutLanjianOrderTen.
     */
    protected Typeface mTfLight;
    private BarChart mChart;
    private BarChart packageChart;// 包裹趋势变化
    private HorizontalBarChart cigaretteOrderChart;// 不同物流公司卷烟数量订单;
    private HorizontalBarChart packageOrderChart;// 不同物流公司包裹数量订单;
    private TextView velocimeter0;
    private CirclePercentBar velocimeter1;
    private CirclePercentBar velocimeter2;
    private CombinedChart mChart1;
    private HorizontalBarChart mChart2;// 各卷烟品牌前十
    private HorizontalBarChart mChart3;// 发货站点前10
    private BarChart mChart4;// 自主查处前10
    private BarChart mChart5;// 当月累计包裹前10
    private MyMapView mapview;
    private ColorView colorView;
    private NumberFormat numberFormat;
    /**
     * Bar width shared by the four single-set horizontal bar charts (mChart3, mChart2,
     * cigaretteOrderChart, packageOrderChart), applied only when a chart gets its first BarData.
     */
    private float barWidth = 0.495f;
    /**
     * Created in onCreateView and cancelled and stopped in onDestroyView, so each view lifetime
     * has its own queue.
     */
    private RequestQueue requestQueue;
    private LinearLayout layout_gone;
    private LinearLayoutManager mLayoutManager;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * All stored Login rows are loaded, but only the first one supplies session and role_province.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private XRecyclerView rv_sheet;
    /**
     * Stays null when no Login row exists; datamapTask then puts null into the request map under
     * "session".
     */
    private String session;
    private Sheet06Adapter sheetAdapter;
    private HkDialogLoading dialogLoading;
    private String role_province = "";
    // recyclerview数据集合
    private List<HashMap<String, Object>> dataList1 = new ArrayList<>();
    // 不同零售客户配送卷烟订单前10亿元
    private List<HashMap<String, String>> CigaretteOrder = new ArrayList<>();
    /**
     * Each map holds "sendcorp" and "rnumber" from type_2, at most 10 rows, sorted with comparato
     * before drawing.
     */
    private List<HashMap<String, String>> PackageOrder = new ArrayList<>();
    /**
     * Parallel with CigaretteNumberY: index i of both lists describes one city bar of mChart,
     * filled from type_5.
     */
    private List<String> CigaretteNumberX = new ArrayList<>();
    private List<Float> CigaretteNumberY = new ArrayList<>();
    /**
     * Parallel with PackageNumberY, filled from type_6 and drawn on packageChart.
     */
    private List<String> PackageNumberX = new ArrayList<>();
    private List<Float> PackageNumberY = new ArrayList<>();
    /**
     * Maps with "rcrade" (label) and "rnumber" (value) from type_4, drawn on mChart2.
     */
    private List<HashMap<String, String>> CigaretteOrderTen = new ArrayList<>();
    /**
     * One map per month from type_7 with "month", "parcel_number", "cigarette_number" and
     * "cigarette_money" (already divided by 10000); it feeds both the line and the bar data of
     * mChart1.
     */
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<>();
    /**
     * Maps with "siteone" (label) and "rnumber" (value) from type_3, drawn on mChart3.
     */
    private List<HashMap<String, String>> ZhanDianTen = new ArrayList<>();
    /**
     * Entry list reused by mChart3 across refreshes; aboutZhanDianTen clears and refills it, and
     * the chart's data set is given this same list.
     */
    private ArrayList<BarEntry> ZhanDianTenyVals1 = new ArrayList<BarEntry>();
    /**
     * City names from type_13, parallel with zixhuchachuY, drawn on mChart4.
     */
    private List<String> zixhuchachuX = new ArrayList<>();
    private List<Float> zixhuchachuY = new ArrayList<>();

    /**
     * City names from type_14, parallel with leijibaoguoY, drawn on mChart5.
     */
    private List<String> leijibaoguoX = new ArrayList<>();
    private List<Float> leijibaoguoY = new ArrayList<>();
    // 地图显示订单数
    private List<String> fahuodiList = new ArrayList<>();
    // 中国地图
    private MyMap myMap;

    /**
     * Maps each ColorChangeHelp name to its legend entries; only the entry for nameStrings[0] is
     * shown on colorView.
     */
    private HashMap<String, List<MycolorArea>> colorView_hashmap;

    /**
     * Backing list handed to Sheet06Adapter; the notifyDataSetChanged calls in this class refresh
     * the adapter's view of it.
     */
    private List<entity> list1 = new ArrayList<>();
    /**
     * Orders the label/value maps before they are turned into bar entries; the order comes from
     * ComparatorValuestripNumber.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();

    // 各地市卷烟、包裹分布图
    private henan juanyanhenan;
    /**
     * Same view type as juanyanhenan, filled by ParseSVGSX from a different raw resource.
     */
    private henan baoguohenan;
    private ColorView juanyancolorView;
    private HashMap<String, List<MycolorArea>> juanyancolorView_hashmap;
    private ColorView baoguocolorView;
    private HashMap<String, List<MycolorArea>> baoguocolorView_hashmap;

    /**
     * Six colours parallel with texts: index i of both arrays forms one legend entry, and
     * getRandom(6, 0) picks an index from 0 to 5 to colour map regions.
     */
    String[] colorHns = {"#b5baa4", "#abcfc5", "#83ae9b", "#84cf41","#079241","#006138"};

    /**
     * Range labels for the two regional legends; there must be no more of them than colours in
     * colorHns, since the legend loops index colorHns with the same i.
     */
    String[] texts = {"0~100", "100~300", "300~500", "500~800", "800~1000", "1000~"};
    private String[] date;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The container layout holds layout_gone and the XRecyclerView; all charts live in a
        // separate layout inflated below and attached as the recycler's header.
        View inflate = inflater.inflate(R.layout.activity_yue_du_dui_bi,container, false);

        // The loading dialog is shown in the request's onStart and dismissed in every outcome
        // branch of the listener.
        dialogLoading = new HkDialogLoading(getActivity(), "正在加载.....");
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // If the table is empty, session stays null and role_province keeps its empty default.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        // Looked up and kept in a field, but not otherwise used by the code in this class.
        layout_gone = (LinearLayout) inflate.findViewById(R.id.layout_gone);
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");


        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        rv_sheet = (XRecyclerView) inflate.findViewById(R.id.line_recycler3);
        // The recycler neither takes focus nor joins nested scrolling, so the tall header is laid
        // out and scrolled as part of the list content.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);

        //子布局中图表的实例化以及点击事件
        View child = LayoutInflater.from(getActivity()).inflate(R.layout.about_province, (ViewGroup) inflate.findViewById(android.R.id.content), false);
        velocimeter0 = (TextView) child.findViewById(R.id.chart_paifarenwu_);
        velocimeter1 = (CirclePercentBar) child.findViewById(R.id.chart_paifarenwu_01);
        velocimeter2 = (CirclePercentBar) child.findViewById(R.id.chart_paifarenwu_02);


        // mChart3's static look is set here once; its data, x axis and labels are set in
        // aboutZhanDianTen on each successful response.
        mChart3 = (HorizontalBarChart) child.findViewById(R.id.chart3);
        // The click only shows a toast; bar highlighting is turned off on each data load in
        // aboutZhanDianTen.
        mChart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "发货站点包裹前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart3.setDrawBarShadow(false);
        mChart3.getDescription().setEnabled(false);
        // 设置是否可以缩放
        mChart3.setPinchZoom(true);
        mChart3.setScaleEnabled(false);
        // 设置为false，在绘制条形图背景渐变
        mChart3.setDrawGridBackground(false);

        // This minimum is overwritten a few lines below on the same axis object, so -0.5 is the
        // value that takes effect.
        mChart3.getAxisLeft().setAxisMinimum(-3f);
        // On a horizontal bar chart the two Y axes run across the chart and carry the bar values.
        YAxis leftAxis = mChart3.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0.5f);

        YAxis rightAxis = mChart3.getAxisRight();

        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0.5f);

        Legend l = mChart3.getLegend();
        //图例的垂直对齐方式 设置垂直位置在下
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //图例的水平对齐方式  设置水平位置在左
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 设置图例的方向
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 绘制内部 true绘制在图表内 false绘制外部
        l.setDrawInside(false);
        // 设置图例标度 默认 8
        l.setFormSize(8f);
        // 设置图例文字间距弄
        l.setXEntrySpace(4f);

        // ---------------------------------------
        // 实例化地图
        // ---------------------------------------

        mapview = (MyMapView) child.findViewById(R.id.view);

        colorView = (ColorView) child.findViewById(R.id.colorView);

        // Only the click listener is set here; its data and styling come from
        // MPChartHelper.setBarChart when type_13 has rows.
        mChart4 = (BarChart) child.findViewById(R.id.chart4);
        mChart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "自主查处前十", Toast.LENGTH_SHORT).show();
            }
        });

        // Styling here is partial; MPChartHelper.setBarChart configures the rest when type_14 has
        // rows.
        mChart5 = (BarChart) child.findViewById(R.id.chart5);
        mChart5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "当月累计包裹前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart5.setDrawBarShadow(false);
        mChart5.setDrawValueAboveBar(true);

        mChart5.getDescription().setEnabled(false);

        // 设置是否可以缩放
        mChart5.setPinchZoom(false);


        // mChart2 and mChart1 are configured entirely in aboutCigaretteOrderTen and
        // aboutLanjianOrderTen, which rerun their full setup on each successful refresh.
        mChart2 = (HorizontalBarChart) child.findViewById(R.id.mChart2);

        mChart1 = (CombinedChart) child.findViewById(R.id.chart1);


        // -------------------
        // 实例化 各地区包裹的数量
        packageChart = (BarChart) child.findViewById(R.id.chart_package);

        // Filled from type_5 (cigarette count per city) through MPChartHelper.
        mChart = (BarChart) child.findViewById(R.id.chart_duiji);


        // -------------------
        // 实例化 不同物流公司卷烟数量订单
        cigaretteOrderChart = (HorizontalBarChart) child.findViewById(R.id.chart_cigarette_order);

        // -------------------
        // 实例化 不同物流公司包裹数量订单
        packageOrderChart = (HorizontalBarChart) child.findViewById(R.id.chart_package_order);

        // 画一个中国地图
        initMap();


        // The listener is empty, so choosing a province has no effect beyond what MyMapView itself
        // does.
        mapview.setOnChoseProvince(new MyMapView.onProvinceClickLisener() {
            @Override
            public void onChose(String proName) {
            }
        });


        juanyancolorView = (ColorView) child.findViewById(R.id.juanyancolorView);
        baoguocolorView = (ColorView) child.findViewById(R.id.baoguocolorView);

        juanyanhenan = (henan) child.findViewById(R.id.juanyanhenan);
        baoguohenan = (henan) child.findViewById(R.id.baoguohenan);

        // The whole dashboard becomes the recycler's header, so it scrolls above the sheet rows.
        rv_sheet.addHeaderView(child);
        // 设置加载更多监听器
        rv_sheet.setLoadingListener(this);

        // 适配器
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter must exist before onRefresh, which calls sheetAdapter.notifyDataSetChanged.
        sheetAdapter = new Sheet06Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // Only queues the request; the charts are filled later in the listener inside datamapTask.
        onRefresh();
        // Each regional map gets its region shapes (with random colours) and then its legend; the
        // two pairs do not depend on each other.
        ParseSVGSX();
        setbaoguohenanColorView();
        ParseSVG();
        setjuanyanhenanColorView();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Pending and running requests are cancelled and the queue stopped when the view is torn
        // down; onCreateView builds a fresh queue next time.
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
    }


    @Override
    public void onRefresh() {
        // The request is asynchronous, so refreshComplete below ends the pull indicator right
        // after queuing, not when the data arrives.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // There is no paging: the first load-more marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    //各市查处卷烟数量显示颜色

    private void setjuanyanhenanColorView() {
        // Builds six legend entries by pairing colorHns[i] with texts[i], e.g. entry 0 is the
        // first colour with "0~100", and shows them on juanyancolorView.
        juanyancolorView_hashmap = new HashMap<>();
        List<MycolorArea> list = new ArrayList<MycolorArea>();
        for (int i = 0; i < texts.length; i++) {
            MycolorArea mycolorArea = new MycolorArea();
            mycolorArea.setColor(Color.parseColor(colorHns[i]));
            mycolorArea.setText(texts[i]);
            list.add(mycolorArea);
        }
        juanyancolorView_hashmap.put("各地市查处卷烟数量", list);
        juanyancolorView.setList(juanyancolorView_hashmap.get("各地市查处卷烟数量"));
    }

    protected int getRandom(int a, int b) {
        // Math.random() lies in [0, 1), so the result lies in [b, b + a - 1]; with (6, 0), 0.99 ×
        // 6 = 5.94 truncates to 5, and 0.1 × 6 = 0.6 truncates to 0.
        return (int) (Math.random() * a) + b;
    }


    // 解析svg路径数据
    private void ParseSVG() {
        // The default factory does not handle namespaces, so "android:pathData" and "android:name"
        // are matched as literal attribute names.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        List<City> cities = new ArrayList<City>();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Reads R.raw.ic_henan as XML and turns each path element into one City drawn by
            // juanyanhenan.
            Document doc = builder.parse(getResources().openRawResource(R.raw.ic_henan));
            //得到所有path节点
            NodeList nodes = doc.getElementsByTagName("path");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element path = (Element) nodes.item(i);
                //获取 pathData
                String d = path.getAttribute("android:pathData");
                //获取name
                MLog.i("henan",path.getAttribute("android:name")+"----"+colorHns[getRandom(6, 0)]);
                City city = new City(getActivity(), colorHns[getRandom(6, 0)]);
                Path pathCity = PathParser.createPathFromPathData(d);
                city.setPath(pathCity);
                RectF rectF = new RectF();
                // The bounds are computed exactly (second argument true) from the path's points;
                // they serve only as the clip for the Region below.
                pathCity.computeBounds(rectF, true); //获取每个城市的所占区域
                Region region = new Region();
                // The Region holds the part of the path inside its truncated integer bounds, e.g.
                // left 10.7 becomes 10; it is kept on the City next to its Path.
                region.setPath(pathCity,new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                city.setRegion(region);
                cities.add(city);

            }
            // Reached only when every element parsed; any exception skips setCities, and
            // juanyanhenan then receives no cities from this call.
            juanyanhenan.setCities(cities);
        } catch (Exception e) {
            // Parse, resource and path errors are all only printed, so a malformed resource leaves
            // the map empty without stopping the fragment.
            e.printStackTrace();
        }

    }

    //各市包裹数量显示颜色

    private void setbaoguohenanColorView() {
        // Same six colour/label pairs as the cigarette legend, shown on baoguocolorView.
        baoguocolorView_hashmap = new HashMap<>();
        List<MycolorArea> list = new ArrayList<MycolorArea>();
        for (int i = 0; i < texts.length; i++) {
            MycolorArea mycolorArea = new MycolorArea();
            mycolorArea.setColor(Color.parseColor(colorHns[i]));
            mycolorArea.setText(texts[i]);
            list.add(mycolorArea);
        }
        baoguocolorView_hashmap.put("各地市查处包裹数量", list);
        baoguocolorView.setList(baoguocolorView_hashmap.get("各地市查处包裹数量"));
    }

    private void ParseSVGSX() {
        // Same steps as ParseSVG, but it reads R.raw.ic_hn, fills baoguohenan and logs nothing.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        List<City> cities = new ArrayList<City>();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(getResources().openRawResource(R.raw.ic_hn));
            //得到所有path节点
            NodeList nodes = doc.getElementsByTagName("path");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element path = (Element) nodes.item(i);
                //获取 pathData
                String d = path.getAttribute("android:pathData");
                City city = new City(getActivity(), colorHns[getRandom(6, 0)]);
                Path pathCity = PathParser.createPathFromPathData(d);
                city.setPath(pathCity);
                RectF rectF = new RectF();
                pathCity.computeBounds(rectF, true); //获取每个城市的所占区域
                Region region = new Region();
                region.setPath(pathCity, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                city.setRegion(region);
                cities.add(city);

            }
            // Skipped when any element fails, leaving baoguohenan without cities from this call.
            baoguohenan.setCities(cities);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // 设置地图的颜色
    private void setColorView() {
        // For each ColorChangeHelp name, the comma-separated colour and label strings at the same
        // index are split and paired; the label string needs at least as many parts as the colour
        // string, else textStrings[i] indexing throws inside the loop.
        colorView_hashmap = new HashMap<>();
        for (int i = 0; i < ColorChangeHelp.nameStrings.length; i++) {
            String[] ColorParent = ColorChangeHelp.colorStrings[i].split(",");
            String[] ColorTextStrings = ColorChangeHelp.textStrings[i].split(",");
            List<MycolorArea> list = new ArrayList<MycolorArea>();

            for (int j = 0; j < ColorParent.length; j++) {
                MycolorArea mycolorArea = new MycolorArea();
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, and
                // nothing here catches it.
                mycolorArea.setColor(Color.parseColor(ColorParent[j]));
                mycolorArea.setText(ColorTextStrings[j]);

                list.add(mycolorArea);
            }
            colorView_hashmap.put(ColorChangeHelp.nameStrings[i],list);
        }
        // Only the first legend is shown; the response handler recolours the map with that same
        // nameStrings[0].
        colorView.setList(colorView_hashmap.get(ColorChangeHelp.nameStrings[0]));

    }

    private void initMap() {
        // The legend is built before the map is loaded; both rely on the views looked up in
        // onCreateView.
        setColorView();
        SvgUtil svgUtil = new SvgUtil(getActivity());
        // 得到地图  list + hashMap
        myMap = svgUtil.getProvinces();
        // The map can be zoomed between its natural size (1x) and three times that.
        mapview.setMaxScale(3f);
        mapview.setMinScale(1f);
        mapview.setMap(myMap);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Logs the selected entry; nothing else happens on selection.
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }

    // 请求首页各图表数据
    private void datamapTask() {


        // Seconds since the epoch as a decimal string, e.g. 1234567890123 ms becomes "1234567890";
        // the same string is sent as check_app_time and fed into the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";

        String app_data = null;
        Map<String, String> map = new HashMap<String, String>();
        // The same key is put again below with the same value, so the map holds three keys:
        // session, imei and version.
        map.put("session", session);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        // The JSON text produced here is sent as app_data and also hashed into the checksum, so
        // both must come from this one string.
        app_data = ConvertJson.simpleMapToJsonStr(map);

        AppConfig appConfig = AppConfig.getInstance();
        // Base URL from AppConfig plus the endpoint name; all parameters go into the query of a
        // GET request.
        Request<String> request = NoHttp.createStringRequest(appConfig.getUrl()+"datamap-index_1", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", appConfig.AppKey);
        request.add("check_app_time", timestamp);
        // checksum = SHA-1 of (app secret + MD5 of app_data + timestamp); changing any of
        // app_data, AppKey or check_app_time without recomputing it makes the signature disagree
        // with the sent values.
        String checksum = Utils.getSha1(appConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp);
        request.add("checksum", checksum);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSLContext is available the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());

        }
        // Request id 0 is passed back as "what" to every callback below.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // JSONObject.get throws when "code" or "message" is missing, which lands in
                    // the catch below and shows the JSON error toast.
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("index_1", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        // Every list is emptied before parsing so a refresh replaces the previous
                        // data instead of appending; if parsing fails part way, the lists stay
                        // partly filled but no chart is redrawn, since drawing only starts after
                        // all parsing.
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
                        JSONObject data = object.getJSONObject("data");
                        // 各物流公司卷烟数量前10
                        JSONArray type_1 = data.getJSONArray("type_1");
                        // All elements are visited but only the first ten, in server order, are
                        // kept; e.g. 15 rows give indices 0 to 9, and sorting happens later in the
                        // about* methods.
                        for (int i = 0; i < type_1.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_1.get(i);
                                HashMap<String, String> MapData = new HashMap<String, String>();
                                MapData.put("sendcorp", obj.get("sendcorp").toString().trim());
                                MapData.put("rnumber", obj.get("rnumber").toString().trim());
                                CigaretteOrder.add(MapData);
                            }
                        }

                        // 各物流公司包裹数量前10
                        JSONArray type_2 = data.getJSONArray("type_2");
                        for (int i = 0; i < type_2.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_2.get(i);
                                HashMap<String, String> MapData = new HashMap<String, String>();
                                MapData.put("sendcorp", obj.get("sendcorp").toString().trim());
                                MapData.put("rnumber", obj.get("rnumber").toString().trim());
                                PackageOrder.add(MapData);
                            }
                        }

                        // 发货站点包裹前10
                        JSONArray type_3 = data.getJSONArray("type_3");
                        for (int i = 0; i < type_3.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_3.get(i);
                                HashMap<String, String> MapData = new HashMap<String, String>();
                                MapData.put("siteone", obj.get("siteone").toString().trim());
                                MapData.put("rnumber", obj.get("rnumber").toString().trim());
                                ZhanDianTen.add(MapData);
                            }
                        }

                        // 各卷烟品牌前10
                        JSONArray type_4 = data.getJSONArray("type_4");
                        for (int i = 0; i < type_4.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_4.get(i);
                                HashMap<String, String> MapData = new HashMap<String, String>();
                                MapData.put("rcrade", obj.get("rcrade").toString().trim());
                                MapData.put("rnumber", obj.get("rnumber").toString().trim());
                                CigaretteOrderTen.add(MapData);
                            }
                        }


                        // Float.parseFloat throws NumberFormatException on text that is not a
                        // number, and that is also caught by the generic handler below.
                        JSONArray type_5 = data.getJSONArray("type_5"); // 卷烟数量
                        for (int i = 0; i < type_5.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_5.get(i);
                                CigaretteNumberX.add(obj.get("dcity").toString().trim());
                                CigaretteNumberY.add(Float.parseFloat(obj.get("rnumber").toString().trim()));
                            }
                        }
                        // 各地市包裹数前十
                        JSONArray type_6 = data.getJSONArray("type_6"); // 包裹数量
                        for (int i = 0; i < type_6.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_6.get(i);
                                PackageNumberX.add(obj.get("dcity").toString().trim());
                                PackageNumberY.add(Float.parseFloat(obj.get("rnumber").toString().trim()));

                            }
                        }


                        // 月度包裹数、卷烟数及案值
                        JSONArray type_7 = data.getJSONArray("type_7");
                        for (int i = 0; i < type_7.length(); i++) {
                            JSONObject obj = (JSONObject) type_7.get(i);

                            HashMap<String, String> MapData = new HashMap<String, String>();
                            MapData.put("month", obj.get("month").toString().trim());
                            MapData.put("parcel_number", obj.get("parcel_number").toString().trim());
                            MapData.put("cigarette_number", obj.get("cigarette_number").toString().trim());
                            // 案值换算为万元
                            MapData.put("cigarette_money", String.format("%.2f", (Double.parseDouble(obj.get("cigarette_money").toString().trim()) / 10000)));
                            LanjianOrderTen.add(MapData);
                        }


                        // type_8 派发、接收、核查进度
                        JSONObject type_8 = data.getJSONObject("type_8");
                        JSONObject fileNames = type_8.getJSONObject("distribute_data");
                        String distribute = fileNames.get("distribute").toString().trim();
                        String distribute_total = fileNames.get("total").toString().trim();

                        JSONObject receive_data = type_8.getJSONObject("receive_data");
                        String receive = receive_data.get("receive").toString().trim();
                        String receive_total = receive_data.get("total").toString().trim();

                        JSONObject check_data = type_8.getJSONObject("check_data");
                        String check = check_data.get("check").toString().trim();
                        String check_total = check_data.get("total").toString().trim();

                        // The first progress figure is shown as plain text "count/total", e.g.
                        // "3/10", without division.
                        velocimeter0.setText(distribute + "/" + distribute_total);
                        // Percentages are count / total × 100, e.g. receive 30 of 120 gives 25;
                        // float division by a total of 0 gives Infinity or NaN instead of
                        // throwing.
                        velocimeter1.setPercentData(Float.parseFloat(receive)/Float.parseFloat(receive_total)*100,new DecelerateInterpolator());
                        velocimeter2.setPercentData(Float.parseFloat(check)/Float.parseFloat(check_total)*100,new DecelerateInterpolator());

                        // type_13 自主查处前十
                        JSONArray type_13 = data.getJSONArray("type_13");
                        for (int i = 0; i < type_13.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_13.get(i);
                                // type_13 rows carry the city under "city", while type_5, type_6
                                // and type_14 use "dcity".
                                zixhuchachuX.add(obj.get("city").toString().trim());
                                zixhuchachuY.add(Float.parseFloat(obj.get("rnumber").toString().trim()));
                            }
                        }

                        // type_14 当月累计包裹前十
                        JSONArray type_14 = data.getJSONArray("type_14");
                        for (int i = 0; i < type_14.length(); i++) {
                            if (i < 10) {
                                JSONObject obj = (JSONObject) type_14.get(i);
                                leijibaoguoX.add(obj.get("dcity").toString().trim());
                                leijibaoguoY.add(Float.parseFloat(obj.get("rnumber").toString().trim()));

                            }
                        }
                        //地图初始化数据
                        JSONArray type_16 = data.getJSONArray("type_16");
                        for (int i = 0; i < type_16.length(); i++) {
                            JSONObject obj = (JSONObject) type_16.get(i);
                            // Each entry has the form province_rnumber_rnumber_rnumber, e.g.
                            // "P_25_25_25", with the same count repeated three times;
                            // ColorChangeHelp.changeMapColors reads this format.
                            fahuodiList.add(obj.get("start_province").toString().trim() + "_"
                                    + obj.get("rnumber").toString().trim() + "_"
                                    + obj.get("rnumber").toString().trim() + "_"
                                    + obj.get("rnumber").toString().trim());
                        }

                        // With no rows the map keeps the colours from the previous load.
                        if (fahuodiList.size() > 0) {
                            ColorChangeHelp.changeMapColors(fahuodiList, myMap, ColorChangeHelp.nameStrings[0]);
                            mapview.chingeMapColors();
                        }
                        MLog.i("ColorChangeHelp", fahuodiList.toString());

                        // Each chart is redrawn only when its list has rows; an empty array leaves
                        // that chart showing the previous data.
                        if (PackageOrder.size() > 0) {
                            aboutPackageOrder();
                        }

                        if (CigaretteOrder.size() > 0) {
                            aboutCigaretteOrder();
                        }

                        if (ZhanDianTen.size() > 0) {
                            aboutZhanDianTen();
                        }


                        if (CigaretteOrderTen.size() > 0) {
                            aboutCigaretteOrderTen();
                        }

                        if (CigaretteNumberX.size() > 0) {
                            // mChart shows cities from type_5; MPChartHelper builds its entries
                            // from the parallel X and Y lists.
                            MPChartHelper.setBarChart(mChart, CigaretteNumberX, CigaretteNumberY, "卷烟数量", 10f, Color.rgb(56, 178, 121));
                        }

                        if (PackageNumberX.size() > 0) {
                            MPChartHelper.setBarChart(packageChart, PackageNumberX, PackageNumberY, "包裹数量", 10, Color.rgb(56, 178, 121));
                        }

                        if (LanjianOrderTen.size() > 0) {
                            aboutLanjianOrderTen();
                        }


                        if (zixhuchachuX.size() > 0) {
                            MPChartHelper.setBarChart(mChart4, zixhuchachuX, zixhuchachuY, "自主查处前十", 10f, Color.rgb(56, 178, 121));
                        }

                        if (leijibaoguoX.size() > 0) {
                            MPChartHelper.setBarChart(mChart5, leijibaoguoX, leijibaoguoY, "当月累计包裹前十", 10f, Color.rgb(56, 178, 121));
                        }
                        // Dismissed only after all charts are set, so any exception thrown while
                        // drawing reaches the catch, which also dismisses it.
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored Login row, opens LoginActivity and
                        // finishes the host activity; any other non-200 code only shows the server
                        // message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or drawing error is logged with the raw body and shown as one
                    // generic toast; charts drawn before the error keep their new data.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg maps the NoHttp error type to a toast, then the dialog is
                // dismissed.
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
     * 包裹发货站点前10
     */
    private void aboutZhanDianTen() {
        BarDataSet set1;
        // Read before sorting, which does not change the size, so it still matches the list used
        // below.
        int count = ZhanDianTen.size();
        ZhanDianTenyVals1.clear();
        // Sorting first keeps bar index i and label index i on the same map, since the formatter
        // below looks labels up by position in this same list.
        Collections.sort(ZhanDianTen, comparato);
        for (int i = 0; i < ZhanDianTen.size(); i++) {
            HashMap<String, String> map = ZhanDianTen.get(i);
            ZhanDianTenyVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));//第一个参数是x轴坐标  第二个是y轴坐标 必须是浮点数
        }


        //如果x轴上下文字显示不下，可以调用setAvoidFirstLastClipping()解决问题。
        // true：首尾两个值可以显示完全    false：显示不全的样子+
        XAxis xAxis = mChart3.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //显示位置
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);  //将此设置为true，绘制该轴的网格线。
        xAxis.setDrawAxisLine(true); //将此设置为true，绘制轴线。
        // The axis ends at the row count, e.g. 7 sites put bars at x = 0 to 6 and the axis end at
        // 7.
        xAxis.setAxisMaximum(ZhanDianTen.size());//设置X轴的最大值
        xAxis.setLabelCount(count, false);//设置X轴的刻度数量
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from the live field at draw time; a value below the size is
                // truncated to an index (2.6 becomes 2), and any value at or above the size gets
                // an empty label.
                if (ZhanDianTen.size() > value) {
                    HashMap<String, String> map = ZhanDianTen.get(((int) value % ZhanDianTen.size()));
                    return map.get("siteone");
                } else {

                    return "";
                }
            }
        });
        // On later refreshes the existing data set is given the new entries and both the data and
        // the chart are notified; only the first load creates the set, its colour and the bar
        // width.
        if (mChart3.getData() != null && mChart3.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart3.getData().getDataSetByIndex(0);
            set1.setValues(ZhanDianTenyVals1);
            mChart3.getData().notifyDataChanged();
            mChart3.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(ZhanDianTenyVals1, "发货站点包裹前十");
            set1.setColor(Color.rgb(57, 177, 122));//设置统一的颜色

            BarData data = new BarData(set1);

            data.setBarWidth(barWidth);
            mChart3.setData(data);
        }
        // Highlighting is turned off after setData, because before the first load getData() would
        // be null.
        mChart3.setFitBars(false);
        mChart3.animateY(2500);
        mChart3.getData().setHighlightEnabled(false);//点击柱子无变化
    }

    //各品牌卷烟前十
    private void aboutCigaretteOrderTen() {
        BarDataSet set1;
        // Listener and all styling below are reapplied on every successful refresh, not only once.
        mChart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "各卷烟品牌前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart2.setDrawBarShadow(false);
        mChart2.setDrawValueAboveBar(true);

        mChart2.getDescription().setEnabled(false);


        // 设置是否可以缩放
        mChart2.setPinchZoom(true);
        mChart2.setScaleEnabled(false);
        // 设置为false，在绘制条形图背景渐变
        mChart2.setDrawGridBackground(false);

        // Overwritten a few lines below on the same axis, where -0.2 takes effect.
        mChart2.getAxisLeft().setAxisMinimum(-0f);
        YAxis leftAxis2 = mChart2.getAxisLeft();
        leftAxis2.setDrawAxisLine(true);
        leftAxis2.setDrawGridLines(true);
        leftAxis2.setAxisMinimum(-0.2f);


        YAxis rightAxis2 = mChart2.getAxisRight();

        rightAxis2.setDrawAxisLine(true);
        rightAxis2.setDrawGridLines(true);
        rightAxis2.setAxisMinimum(-0.2f);


        Legend l2 = mChart2.getLegend();
        //图例的垂直对齐方式 设置垂直位置在下
        l2.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //图例的水平对齐方式  设置水平位置在左
        l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 设置图例的方向
        l2.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 绘制内部 true绘制在图表内 false绘制外部
        l2.setDrawInside(false);
        // 设置图例标度 默认 8
        l2.setFormSize(8f);
        // 设置图例文字间距弄
        l2.setXEntrySpace(4f);


        int count = CigaretteOrderTen.size();


        ArrayList<BarEntry> yVals1cigar = new ArrayList<BarEntry>();
        // Sorted before the entries are built so each bar's index matches its "rcrade" label in
        // the formatter.
        Collections.sort(CigaretteOrderTen, comparato);
        for (int i = 0; i < CigaretteOrderTen.size(); i++) {
            HashMap<String, String> map = CigaretteOrderTen.get(i);
            yVals1cigar.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));//第一个参数是x轴坐标  第二个是y轴坐标 必须是浮点数
        }


        //如果x轴上下文字显示不下，可以调用setAvoidFirstLastClipping()解决问题。
        // true：首尾两个值可以显示完全    false：显示不全的样子+
        XAxis xAxis = mChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //显示位置
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);  //将此设置为true，绘制该轴的网格线。
        xAxis.setDrawAxisLine(true); //将此设置为true，绘制轴线。
        // The axis ends at the row count, so the last brand's bar sits one unit before the end.
        xAxis.setAxisMaximum(CigaretteOrderTen.size());//设置X轴的最大值
        xAxis.setLabelCount(count, false);//设置X轴的刻度数量
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (CigaretteOrderTen.size() > value) {
                    HashMap<String, String> map = CigaretteOrderTen.get(((int) value % CigaretteOrderTen.size()));
                    return map.get("rcrade");
                } else {

                    return "";
                }
            }
        });
        // Existing data is updated in place after the first load; otherwise a new set is created
        // with the shared colour and barWidth.
        if (mChart2.getData() != null && mChart2.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart2.getData().getDataSetByIndex(0);
            set1.setValues(yVals1cigar);
            mChart2.getData().notifyDataChanged();
            mChart2.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1cigar, "各卷烟品牌前十");

            set1.setColor(Color.rgb(57, 177, 122));//设置统一的颜色

            BarData data = new BarData(set1);

            data.setBarWidth(barWidth);
            mChart2.setData(data);
        }
        mChart2.setFitBars(false);
        mChart2.animateY(2500);
        // Safe to call here because both branches above leave the chart with data.
        mChart2.getData().setHighlightEnabled(false);
    }


    private void aboutLanjianOrderTen() {

        // Tapping the monthly chart opens the monthly comparison screen.
        mChart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), YueDuDuiBiActivity.class);
                startActivity(intent);
            }
        });
        mChart1.getDescription().setEnabled(false);

        mChart1.setBackgroundColor(Color.WHITE);
        mChart1.setDrawGridBackground(false);
        mChart1.setDrawBarShadow(false);
        mChart1.setHighlightFullBarEnabled(false);

        // 改变顺序
        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        Legend legend1 = mChart1.getLegend();
        legend1.setWordWrapEnabled(true);
        legend1.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend1.setDrawInside(false);


        // Both value axes start at 0, so bars and the line rise from the same baseline.
        YAxis rightAxis1 = mChart1.getAxisRight();
        rightAxis1.setDrawGridLines(false);
        rightAxis1.setAxisMinimum(0f);

        YAxis leftAxis1 = mChart1.getAxisLeft();
        leftAxis1.setDrawGridLines(true);
        leftAxis1.setAxisMinimum(0f);

        XAxis xAxis1 = mChart1.getXAxis();
        xAxis1.setAvoidFirstLastClipping(false);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // The x range runs from 0 to the number of months, one unit per month, matching the
        // grouped bar layout built in generateBarData.
        xAxis1.setAxisMinimum(0f);
        xAxis1.setDrawGridLines(false);
        xAxis1.setDrawAxisLine(true);
        xAxis1.setGranularity(1f);
        xAxis1.setAxisMaximum(LanjianOrderTen.size());
        //设置多个X轴的坐标在同一位置
        xAxis1.setCenterAxisLabels(true);
        xAxis1.setLabelCount(LanjianOrderTen.size());
        xAxis1.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are shown only for values in [0, size). The int cast truncates centred label
                // positions, so 2.5 gives the third month.
                if (value < 0 || value >= LanjianOrderTen.size()) {
                    return "";
                } else {
                    HashMap<String, String> map = LanjianOrderTen.get((int) value);
                    return map.get("month");
                }

            }
        });
        // Labels are rotated so that long month strings fit when many months are shown.
        xAxis1.setLabelRotationAngle(-60.0f);
        // A new CombinedData is built on every load, unlike the single-set charts, which reuse
        // their existing data.
        CombinedData data1 = new CombinedData();

        LineData lineData = generateLineData();
        data1.setData(lineData);

        BarData barData = generateBarData();
        data1.setData(barData);

        data1.setValueTypeface(mTfLight);
        mChart1.setData(data1);
        // Redraws at once, since no animation is started for this chart.
        mChart1.invalidate();
    }


    private LineData generateLineData() {

        // The line plots cigarette_number per month from LanjianOrderTen.
        LineData d = new LineData();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < LanjianOrderTen.size(); i++) {
            HashMap<String, String> map = LanjianOrderTen.get(i);
            // Points sit at i + 0.1, inside month i's span from i to i + 1 that the grouped bars
            // occupy; BarEntry is used here as a plain Entry.
            yVals1.add(new BarEntry(i + 0.1f, Float.parseFloat(map.get("cigarette_number").toString().trim())));
        }

        LineDataSet set1 = new LineDataSet(yVals1, "卷烟数");

        set1.setColor(Color.rgb(255, 142, 74));
        set1.setLineWidth(1.5f);
        set1.setCircleColor(Color.rgb(255, 142, 74));
        set1.setCircleRadius(3f);
        set1.setFillColor(Color.rgb(255, 142, 74));
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.rgb(255, 142, 74));
        d.addDataSet(set1);


        return d;
    }


    private BarData generateBarData() {

        // Holds parcel_number per month on the left axis; the second list holds the case value in
        // ten-thousands.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();//包裹数

        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();//案值

        for (int i = 0; i < LanjianOrderTen.size(); i++) {
            HashMap<String, String> map = LanjianOrderTen.get(i);
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("parcel_number").toString().trim())));
            // A one-value float array makes a stacked entry with a single part, which lets set2
            // carry a stack label for its legend.
            yVals2.add(new BarEntry(i, new float[]{Float.parseFloat(map.get("cigarette_money").toString().trim())}));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "包裹数");

        set1.setColor(Color.rgb(57, 177, 122));
        set1.setValueTextColor(Color.rgb(57, 177, 122));
        set1.setValueTextSize(10f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set2 = new BarDataSet(yVals2, "案值(万元)");
        set2.setStackLabels(new String[]{"案值(万元)"});
        set2.setColors(new int[]{Color.rgb(132, 207, 144)});
        set2.setValueTextColor(Color.rgb(132, 207, 144));

        set2.setValueTextSize(10f);

        // The two bar sets become one group per month; their x values are reassigned by groupBars
        // below.
        BarData d = new BarData(set1, set2);
        d.setBarWidth(0.45f);
        // The group width is 2 × (0.45 + 0.02) + 0.06 = 1.0, so each month's pair fills exactly
        // one x unit starting at i, matching the granularity 1 and the 0..size range of the x
        // axis.
        d.groupBars(0, 0.06f, 0.02f);

        return d;
    }


    private void aboutCigaretteOrder() {
        BarDataSet set1;
        // As in the other about* methods, the listener and styling are reapplied on every
        // successful refresh.
        cigaretteOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司卷烟数量分析", Toast.LENGTH_SHORT).show();
            }
        });
        cigaretteOrderChart.setDrawBarShadow(false);
        cigaretteOrderChart.setDrawValueAboveBar(true);
        cigaretteOrderChart.getDescription().setEnabled(false);
        // 设置是否可以缩放
        cigaretteOrderChart.setPinchZoom(true);
        cigaretteOrderChart.setScaleEnabled(false);
        // 设置为false，在绘制条形图背景渐变
        cigaretteOrderChart.setDrawGridBackground(false);

        // Overwritten below on the same axis, where -0.5 takes effect.
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3f);
        YAxis cigaretteOrderChartleftAxis = cigaretteOrderChart.getAxisLeft();
        // Unlike the other horizontal charts, this chart's left value axis draws no grid lines,
        // while its right axis does.
        cigaretteOrderChartleftAxis .setDrawGridLines(false);
        //setDrawLabels 是否绘制坐标轴上的数值
        cigaretteOrderChartleftAxis .setDrawLabels(true);

        cigaretteOrderChartleftAxis .setDrawAxisLine(true);
        cigaretteOrderChartleftAxis.setAxisMinimum(-0.5f);

        YAxis cigaretteOrderChartrightAxis = cigaretteOrderChart.getAxisRight();

        cigaretteOrderChartrightAxis .setDrawAxisLine(true);
        cigaretteOrderChartrightAxis.setDrawGridLines(true);
        cigaretteOrderChartrightAxis.setAxisMinimum(-0.5f);

        Legend l = cigaretteOrderChart.getLegend();
        //图例的垂直对齐方式 设置垂直位置在下
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //图例的水平对齐方式  设置水平位置在左
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 设置图例的方向
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 绘制内部 true绘制在图表内 false绘制外部
        l.setDrawInside(false);
        // 设置图例标度 默认 8
        l.setFormSize(8f);
        // 设置图例文字间距弄
        l.setXEntrySpace(4f);

        // ------------------------
        ArrayList<BarEntry> yVals1cigar = new ArrayList<BarEntry>();
        // Sorted before the entries are built so each bar matches its "sendcorp" label at the same
        // index.
        Collections.sort(CigaretteOrder, comparato);
        for (int i = 0; i < CigaretteOrder.size(); i++) {
            HashMap<String, String> map = CigaretteOrder.get(i);
            yVals1cigar.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));//第一个参数是x轴坐标  第二个是y轴坐标 必须是浮点数
        }

        //如果x轴上下文字显示不下，可以调用setAvoidFirstLastClipping()解决问题。
        // true：首尾两个值可以显示完全    false：显示不全的样子+
        XAxis xAxis = cigaretteOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //显示位置
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);  //将此设置为true，绘制该轴的网格线。
        xAxis.setDrawAxisLine(true); //将此设置为true，绘制轴线。
        xAxis.setAxisMaximum(CigaretteOrder.size());//设置X轴的最大值
        xAxis.setLabelCount(CigaretteOrder.size(), false);//设置X轴的刻度数量
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (CigaretteOrder.size() > value) {
                    HashMap<String, String> map = CigaretteOrder.get(((int) value % CigaretteOrder.size()));
                    return map.get("sendcorp");
                } else {

                    return "";
                }
            }
        });
        // After the first load only the entries are swapped and the chart is notified; colour and
        // width stay as first set.
        if (cigaretteOrderChart.getData() != null && cigaretteOrderChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1cigar);
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1cigar, "各物流公司卷烟数量分析");

            set1.setColor(Color.rgb(57, 177, 122));//设置统一的颜色

            BarData data = new BarData(set1);

            data.setBarWidth(barWidth);
            cigaretteOrderChart.setData(data);
        }
        cigaretteOrderChart.setFitBars(false);
        cigaretteOrderChart.animateY(2500);
        cigaretteOrderChart.getData().setHighlightEnabled(false);//点击柱子无变化
    }

    private void aboutPackageOrder() {
        BarDataSet set1;
        packageOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司包裹数量", Toast.LENGTH_SHORT).show();
            }
        });
        packageOrderChart.setDrawBarShadow(false);
        packageOrderChart.setDrawValueAboveBar(true);
        packageOrderChart.getDescription().setEnabled(false);
        // 设置是否可以缩放
        packageOrderChart.setPinchZoom(true);
        packageOrderChart.setScaleEnabled(false);
        packageOrderChart.setDrawGridBackground(false);

        // Overwritten below on the same axis, where 0 takes effect.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);

        YAxis leftAxis = packageOrderChart.getAxisLeft();

        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);

        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = packageOrderChart.getAxisRight();

        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);

        // Both value axes start at 0 here, while the other horizontal charts start at -0.5 or
        // -0.2.
        rightAxis.setAxisMinimum(0f);


        Legend l = packageOrderChart.getLegend();
        //图例的垂直对齐方式 设置垂直位置在下
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //图例的水平对齐方式  设置水平位置在左
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 设置图例的方向
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 绘制内部 true绘制在图表内 false绘制外部
        l.setDrawInside(false);
        // 设置图例标度
        l.setFormSize(12f);
        // 设置图例文字间距弄
        l.setXEntrySpace(4f);

        ArrayList<BarEntry> yVals1cigar = new ArrayList<BarEntry>();
        // Sorted before the entries are built so each bar matches its "sendcorp" label at the same
        // index.
        Collections.sort(PackageOrder, comparato);
        for (int i = 0; i < PackageOrder.size(); i++) {
            HashMap<String, String> map = PackageOrder.get(i);
            yVals1cigar.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));//第一个参数是x轴坐标  第二个是y轴坐标 必须是浮点数
        }

        //如果x轴上下文字显示不下，可以调用setAvoidFirstLastClipping()解决问题。
        // true：首尾两个值可以显示完全    false：显示不全的样子+
        XAxis xAxis = packageOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //显示位置
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);  //将此设置为true，绘制该轴的网格线。
        xAxis.setDrawAxisLine(true); //将此设置为true，绘制轴线。
        xAxis.setLabelCount(PackageOrder.size(), false);//设置X轴的刻度数量
        xAxis.setAxisMaximum(PackageOrder.size());//设置X轴的最大值
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (PackageOrder.size() > value) {
                    HashMap<String, String> map = PackageOrder.get(((int) value % PackageOrder.size()));
                    return map.get("sendcorp");
                } else {

                    return "";
                }
            }
        });


        // After the first load only the entries are swapped; the first load creates the set with
        // colour and barWidth.
        if (packageOrderChart.getData() != null && packageOrderChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1cigar);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1cigar, "各物流公司包裹数量");

            set1.setColor(Color.rgb(57, 177, 122));//设置统一的颜色

            BarData data = new BarData(set1);

            data.setBarWidth(barWidth);
            packageOrderChart.setData(data);
        }
        packageOrderChart.setFitBars(false);
        packageOrderChart.animateY(2500);
        // Runs after both branches above, so getData() is non-null at this point.
        packageOrderChart.getData().setHighlightEnabled(false);//点击柱子无变化
    }

    public void exceptionMsg(Exception exception, String method) {
        // The first matching type decides the toast; the method name is used only in the log of
        // the last branch, for errors outside these types.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + method);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
}
