/*
 * Shows collection statistics for one area in a fragment: a pie chart with header counts, and a
 * list with one row per entry, both filled from one signed GET request. onCreateView runs
 * initParams, which reads the first stored Login for session, role, province, city and a fallback
 * area, and creates the request queue and loading dialog. It then runs initView, which builds the
 * chart header and the recycler list and starts the first request through onRefresh. The response
 * callback fills the header counts, redraws the chart through setData, rebuilds the shared row
 * list and notifies the adapter. initParams must run before initView, because initListView reads
 * the stored login and the static AppConfig.role that initParams writes; onDestroyView stops the
 * queue created for that view.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RegistrationAuthorityAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RegistrationAuthorityObserverAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ContinueDetailActivity;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pull-to-refresh and load-more come from XRecyclerView.LoadingListener; the ViewPager page
 * callbacks at the end are left empty.
 */
public class RegistratAuthorityItemQuery03 extends Fragment implements XRecyclerView.LoadingListener, ViewPager.OnPageChangeListener {
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    /**
     * Row data for the adapter and the click handler, rebuilt on each successful response; row i
     * sits at adapter position i + 2.
     */
    private List<entity> list;
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    private LinearLayout layout_none;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Starts empty and is replaced in initParams by every stored Login row; only the first row is
     * used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String starttime = "";
    private String endtime = "";
    private TextView allNumber;
    private TextView continueNoNumber;
    private TextView continueANumber;
    private TextView collectNumberNomraml;
    private TextView cityName;
    private TextView areaNameAcount;
    private TextView chart_time;
    /**
     * Copied from the stored login and sent as the session value in every request.
     */
    private String session = "";
    private PieChart mChart;
    /**
     * Placed first in the chart's color list, so the two pie slices take the first two of these
     * colors in entry order.
     */
    private final int[] zidingyi = new int[]{
            Color.rgb(0xFF, 0x7F, 0x00),
            Color.rgb(0xCC, 0xCC, 0xCC),
            Color.rgb(0x13, 0x8b, 0xEC),
            Color.rgb(0x33, 0x45, 0x53),
            Color.rgb(0x6F, 0x9F, 0xa7)
    };
    private String cityId = "";
    private String areaId = "";
    private View vie;
    private String province = "";
    private String rote_city = "";
    private String rote_area = "";
    private String roteCityName;
    private String roteAreaName;
    /**
     * Default that getInstance and onCreate overwrite with the caller's type; it is sent as the
     * request's type value.
     */
    private String type = "4";
    private TextView textView1,textView2,textView3,textView4,textView5;
    private int leftPos;
    private int topPos;
    private int totalPage;
    private int mPageSize = 4;
    private String[] proName = new String[]{"全部","正常经营","待延续","已采集","正常经营\n已采集","正常经营\n未采集","待延续\n已采集","待延续\n未采集","柜台办理"};
    /**
     * Cleared and refilled on each successful response with ten counts in a fixed order.
     */
    private List<String> shuju = new ArrayList<>();

    /**
     * Values are set on fields and in arguments; an empty rote_area is replaced from the
     * stored login in initParams.
     */
    public static RegistratAuthorityItemQuery03 getInstance(String rote_area, String roteAreaName, String type) {
        RegistratAuthorityItemQuery03 registratAuthorityItemQuery = new RegistratAuthorityItemQuery03();
        registratAuthorityItemQuery.rote_area = rote_area;
        registratAuthorityItemQuery.roteAreaName = roteAreaName;
        registratAuthorityItemQuery.type = type;
        // The same three values also go into the arguments Bundle, because a fragment rebuilt by
        // the system keeps its arguments but not field values; onCreate reads them back.
        Bundle args = new Bundle();
        args.putString("rote_area", rote_area);
        args.putString("roteAreaName", roteAreaName);
        args.putString("type", type);
        registratAuthorityItemQuery.setArguments(args);
        return registratAuthorityItemQuery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without getInstance; the field
        // defaults then stay in place.
        if (getArguments() != null) {
            rote_area = getArguments().getString("rote_area");
            roteAreaName = getArguments().getString("roteAreaName");
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is stored in vie, because initParams and initListView look up their views
        // from it.
        vie = inflater.inflate(R.layout.activity_registration_authority1, container, false);
        // 初始化
        initParams();
        // 视图
        initView();
        return vie;
    }

    private void initView() {
        // The header is inflated with the activity content view as parent only for layout
        // parameters (attach is false); initListView adds it to the list as a header row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.registration_authority_head1,
                (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        initChart(view);
        initListView(view);

    }

    // 填充ListView数据
    private void initListView(View view) {
        // A new list is made each time the view is built; the response callback fills this one in
        // place.
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) vie.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), OrientationHelper.VERTICAL, Color.parseColor("#dddddd"), 1));
        // The chart header goes in before the adapter is set, so it shows above the data rows.
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new RegistrationAuthorityObserverAdapter(getActivity(), list, 1);
        AppConfig.getInstance();
        // Role "5" labels rows with the login's squadron, any other role with its county; get(0)
        // needs at least one stored login, which initParams has read.
        if ("5".equals(AppConfig.role)) {
            sheetAdapter.setCountry(zm_userList.get(0).getSquadron());
        } else {
            sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        }
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // The first request is sent here, after the adapter is set, so the response can notify it.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                // The first two positions are not data rows, so clicks there are ignored and a
                // click at position p opens row p - 2; for example, position 2 opens list.get(0).
                if (position >= 2) {
                    Intent intent = new Intent(getActivity(), ContinueDetailActivity.class);
                    intent.putExtra("squadron", list.get(position - 2).getSheetRow1());
                    intent.putExtra("area", list.get(position - 2).getSource_area());
                    intent.putExtra("source_province", list.get(position - 2).getSource_province());
                    intent.putExtra("source_city", list.get(position - 2).getSource_city());
                    // The detail screen always gets type "3", whatever type this fragment was
                    // given.
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }

            }

        });

    }
    // 初始化饼状图
    private void initChart(View view) {
        textView1=(TextView)view.findViewById(R.id.textView_1);
        textView2=(TextView)view.findViewById(R.id.textView_2);
        textView3=(TextView)view.findViewById(R.id.textView_3);
        textView4=(TextView)view.findViewById(R.id.textView_4);
        textView5=(TextView)view.findViewById(R.id.textView_5);
        textView1.setTextColor(Color.parseColor("#656565"));
        textView2.setTextColor(Color.parseColor("#656565"));
        textView3.setTextColor(Color.parseColor("#656565"));
        textView4.setTextColor(Color.parseColor("#656565"));
        textView5.setTextColor(Color.parseColor("#656565"));

        allNumber = (TextView) view.findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) view.findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) view.findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) view.findViewById(R.id.tv_collect_number_normal);
        cityName = (TextView) view.findViewById(R.id.tv_city_name);
        cityName.setText(roteAreaName);
        areaNameAcount = (TextView) view.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteAreaName);
        chart_time = (TextView) view.findViewById(R.id.chart_time);
        // starttime and endtime were set by initParams, which runs before initView; they appear
        // only in this caption and are not sent in the request.
        chart_time.setText(" 统计时间："+starttime+" 至 "+endtime);
        //饼状图数据初始化设置
        mChart = (PieChart) view.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // Zero counts give "0%" through the zero-denominator branch until the first response
        // arrives.
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));

        mChart.setDrawHoleEnabled(true);
        //饼状图中间的颜色
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

            // MPAndroidChart takes the hole radius as a percent of the chart radius, so 95 leaves
            // a thin ring around a large center area for the percentage text.
            mChart.setHoleRadius(95f);
            mChart.setTransparentCircleRadius(95f);

        mChart.setDrawCenterText(true);

        // Slice labels are hidden; the legend set up below names the two slices instead.
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20);

        mChart.setRotationAngle(0);

        // enable rotation of the mChart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // 运行动画效果
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        // Legend entries are drawn outside the chart area, stacked vertically at the top right.
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // entry label styling
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // starttime is today's date from DateUtils.dayDate, and endtime is derived from that same
        // date by getSpecifiedDayAfter.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        // 没数据时候显示图片
        layout_none = (LinearLayout) vie.findViewById(R.id.layout_none);
        // Each view creation gets its own queue; onDestroyView cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored Login row is read, but only the first is used below.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // AppConfig.role is static; initListView reads it right after this to choose the row
            // label.
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();

            // An area passed in through getInstance wins; only a null or empty one falls back to
            // the login's area.
            if (rote_area == null || "".equals(rote_area)) {
                rote_area = zm_userList.get(0).getRole_area();
            }
        }
    }

    /**
     * all is the uncollected count, cont the collected count and alln the denominator for the
     * center text; for example, all 90, cont 30, alln 120 gives slices of 30 and 90 and a center
     * of "25.00%".
     */
    private void setData(int all, float cont, int alln) {

        ArrayList<PieEntry> entries = new ArrayList<>();


        // The collected entry comes first, so it takes the first custom color and the uncollected
        // entry takes the second.
        entries.add(new PieEntry(cont, "已采集"));
        entries.add(new PieEntry((float) all, "未采集"));

        //饼状图管理，颜色设置
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Custom colors come first, then several library templates and holo blue; with two entries
        // only the first two are used.
        for (int c : zidingyi)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Fully transparent ARGB text hides the slice percentages, so the center text is the only
        // number shown.
        data.setValueTextColor(Color.parseColor("#00000000"));

        mChart.setCenterText(generateCenterSpannableText(all, cont, alln));

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    //饼状图说明信息设置
    private SpannableString generateCenterSpannableText(float all, float cont, float alln) {
        MLog.i("roate", all + "----------" + cont + "-----" + alln);
        if (alln == 0) {
            SpannableString s = new SpannableString("0%");
            return s;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String ddd = df.format((cont * 100 / alln));
        MLog.i("roate", ddd + "");
        String staing = "0.0".equals(ddd) ? "100%" : ddd + "%";
        SpannableString s1 = new SpannableString(staing);
        return s1;
    }




    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify and refreshComplete below run at once and the
        // refresh indicator stops before data arrives; rows change later in onSucceed.
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // There is no paging; every row arrives with the refresh request, so load-more ends at
        // once in the no-more state.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();

    }

    private void achievementachievementscoreTask() {

        // Seconds since the epoch as text; the same value is sent as check_app_time and used in
        // the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        // 机构参数添加
        Map<String, String> apdata = new HashMap<String, String>();
        apdata.put("imei", Utils.getDeviceId(getActivity()));
        apdata.put("version", Utils.getVersionNo(getActivity()));
        apdata.put("session", session);
        apdata.put("province", province);
        apdata.put("city", rote_city);
        apdata.put("area", rote_area);
        apdata.put("type", type);

        // This one JSON string is both sent as app_data and hashed into the checksum, so both must
        // use the same text.
        String app_data = ConvertJson.simpleMapToJsonStr(apdata);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "lic_continue-con_statistics_2", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);// 时间戳
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, the MD5 of app_data and the timestamp, joined
        // in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());

        // The request is queued with what = 0; none of the callbacks below read it.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts and is closed by the success,
                // error and failure paths below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    String s1 = response.get().toString();
                    MLog.i("photoFile", s1 + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // A missing code or message key makes get throw, which goes to the catch below
                    // with the parse-error toast.
                    String result = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(result)) {
                        // Rows are cleared only on code 200; any other code leaves the previous
                        // rows shown.
                        list.clear();

                        JSONObject jsonArray = jsonObject.getJSONObject("data");
                        JSONObject jsonTotal = jsonArray.getJSONObject("total");
                        String all_xn = defaultZero((jsonTotal.get("all_xn").toString().trim()));
                        String all_alrn = defaultZero(jsonTotal.get("all_alrn").toString().trim());
                        String all_nocom = defaultZero(jsonTotal.get("all_nocom").toString().trim());
                        String all_bar = defaultZero(jsonTotal.get("all_bar").toString().trim());
                        String need_alrn = defaultZero(jsonTotal.get("need_alrn").toString().trim());
                        String all_zn = defaultZero(jsonTotal.get("all_zn").toString().trim());//待延续
                        String con_noneed = defaultZero(jsonTotal.get("con_noneed").toString().trim());//已采集
                        // The chart's denominator is all_zn plus con_noneed; for example, 90 and
                        // 30 give wcj = 120. parseInt throws on a non-integer value, which goes to
                        // the catch below.
                        int wcj = Integer.parseInt(all_zn) + Integer.parseInt(con_noneed);

                        // These three header counts are shown as received, without defaultZero.
                        allNumber.setText(jsonTotal.get("zc_num").toString().trim() + "");//正常经营
                        continueNoNumber.setText(jsonTotal.get("all_zn").toString().trim());//待延续
                        continueANumber.setText(jsonTotal.get("con_noneed").toString().trim());//已采集
                        // The first nine values follow the order of the proName labels, and the
                        // tenth is all_xn.
                        shuju.clear();
                        shuju.add(defaultZero(jsonTotal.get("all_n").toString().trim()));//全部
                        shuju.add(defaultZero(jsonTotal.get("zc_num").toString().trim()));//正常经营
                        shuju.add(defaultZero(jsonTotal.get("need_alrn").toString().trim()));//待延续
                        shuju.add(defaultZero(jsonTotal.get("all_nocom").toString().trim()));//采集
                        shuju.add(defaultZero(jsonTotal.get("con_noneed").toString().trim()));//正常经营已采集
                        shuju.add(defaultZero(jsonTotal.get("all_zn").toString().trim()));//正常经营未采集
                        shuju.add(defaultZero(jsonTotal.get("con_need").toString().trim()));//待延续已采集
                        shuju.add(defaultZero(jsonTotal.get("all_alrn").toString().trim()));//待延续未采集
                        shuju.add(defaultZero(jsonTotal.get("all_bar").toString().trim()));//柜台办理
                        shuju.add(defaultZero(jsonTotal.get("all_xn").toString().trim()));//新纳入
                        // 下面是计算公式
                        if(wcj == 0){
                            // With a zero denominator the chart gets one full collected slice of 1
                            // and an empty uncollected slice, and the center text falls back to
                            // "0%".
                            setData(0, 1, wcj);
                        }else{
                            // all_zn is drawn as the uncollected slice and con_noneed as the
                            // collected one.
                            setData(Integer.parseInt(all_zn), Integer.parseInt(con_noneed), wcj);
                        }

                        // Each element of data.list becomes one row, in server order.
                        JSONArray jsonGson = jsonArray.getJSONArray("list");

                        for (int i = 0; i < jsonGson.length(); i++) {
                            JSONObject jsonSon = jsonGson.getJSONObject(i);

                            String all_n = defaultZero(jsonSon.get("need_alrn").toString().trim());
                            String zc_num = defaultZero(jsonSon.get("con_need").toString().trim());
                            String con = defaultZero(jsonSon.get("con_noneed").toString().trim());
                            String rowZcNum = defaultZero(jsonSon.get("zc_num").toString().trim());
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Row completion is con_noneed times 100 over zc_num, for example 30
                            // and 120 give "25.00%". These are parsed from the defaultZero
                            // results, so a null counts as 0 and a zc_num of 0 gives "0.00%".
                            float rowTotal = Float.parseFloat(rowZcNum);
                            String ddd = rowTotal == 0 ? "0.00" : df.format(Float.parseFloat(con) * 100 / rowTotal);
                            String schedule = ddd + "%";
                            // area fills both the display name, through defaultEmpty, and the code
                            // field, through defaultZero, and all_bar fills all three trailing
                            // fields.
                            entity entity = new entity(defaultEmpty(jsonSon.get("area").toString().trim()),//分公司
                                    rowZcNum,//正常经营
                                    defaultZero(jsonSon.get("all_zn").toString().trim()),//待延续
                                    defaultZero(jsonSon.get("con_noneed").toString().trim()),//已采集
                                    defaultZero(schedule),//完成率
                                    defaultEmpty(jsonSon.get("source_province").toString().trim()),//省
                                    defaultEmpty(jsonSon.get("source_city").toString().trim()),//城市
                                    defaultEmpty(jsonSon.get("source_area").toString().trim()),//区县
                                    defaultZero(jsonSon.get("area").toString().trim()),//机构编码
                                    defaultZero(jsonSon.get("all_bar").toString().trim()),//柜台
                                    defaultZero(jsonSon.get("all_bar").toString().trim()),//柜台
                                    defaultZero(jsonSon.get("all_bar").toString().trim())//柜台

                            );
                            list.add(entity);
                        }
                        // The adapter is notified once, after every row has been added.
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        // For any code other than 200, the server message is shown as a toast.
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Code 306 deletes every stored login, so the next initParams finds none,
                        // then opens LoginActivity and finishes the host activity.
                        if ("306".equals(result)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Reached after both the 200 and the non-200 branches, so the dialog closes
                    // either way.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any exception here, from JSON access or number parsing, closes the dialog
                    // and shows the JSON parse-error toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg turns the failure into a toast; the "updateTask" tag reaches the
                // log only in its fallback branch.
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
     * Java null or the text "null" becomes "0", and org.json prints JSON null as "null", so null
     * counts read as zero. Any other string is returned as is, including non-numeric text that
     * parseInt would reject.
     */
    private String defaultZero(String str) {

        String a;
        if (str == null || "null".equals(str)||"null"==str||""==str) {
            a = "0";
        } else {
            a = str;
        }
        return a;
    }

    /**
     * Same test as defaultZero, but maps null or "null" to an empty string, for text fields.
     */
    private String defaultEmpty(String str) {

        String a;
        if (str == null || "null".equals(str)||"null"==str||""==str) {
            a = "";
        } else {
            a = str;
        }
        return a;
    }

    /**
     * Checks the exception against NoHttp's error types and java.net.ProtocolException in order
     * and shows the matching message; anything else is logged with the tag and shown as an unknown
     * error.
     */
    public void exceptionMsg(Exception exception, String tag) {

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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows msg as a long toast through DialogUIUtils.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled and the queue stopped before the view goes away; the next
        // onCreateView creates a new queue.
        requestQueue.cancelAll();
        requestQueue.stop();
        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the host activity; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home: {
                getActivity().finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The three ViewPager page callbacks do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
