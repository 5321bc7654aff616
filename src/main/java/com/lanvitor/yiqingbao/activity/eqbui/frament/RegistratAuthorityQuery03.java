/*
 * Shows collection progress for the logged-in reviewer's region: a ring chart of normal-business
 * households collected versus not collected, a few header counts, and a table with one row per
 * area. onCreateView first reads the first stored login from the GreenDao table into the session
 * and region fields, then builds the chart header and the XRecyclerView, and then calls onRefresh.
 * onRefresh sends one signed GET request through a NoHttp queue. A successful response fills the
 * header texts, redraws the chart through setData, and replaces the rows of the shared list that
 * the adapter shows. Tapping a row opens a detail activity for that area, and result code 306
 * clears the stored logins and returns to the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityItemTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own pull-to-refresh and load-more listener; its ViewPager callbacks have
 * empty bodies.
 */
public class RegistratAuthorityQuery03 extends Fragment implements XRecyclerView.LoadingListener, ViewPager.OnPageChangeListener {


    /**
     * Created in initParams and stopped in onDestroyView, so every request this fragment sends
     * lives only while its view exists.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Replaced by the query result in initParams. Index 0 supplies the session and region, and
     * initListView reads index 0 with no size check, so at least one login row must be stored by
     * then.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private int totalPage;
    private int leftPos;
    private int topPos;


    /**
     * Both times are set in initParams and are only used to build the chart_time label.
     */
    private String starttime = "";//统计开始时间
    private String endtime = "";//统计结束时间
    private TextView chart_time;
    private String session = "";//用户令牌
    private LinearLayout layout_none;
    private View rootView;
    /**
     * These colors go ahead of the library palettes in setData, so the two ring slices always take
     * the first two colors here.
     */
    private final int[] zidingyi = new int[]{
            Color.rgb(0xff, 0x7f, 0x00),
            Color.rgb(0xcc, 0xcc, 0xcc),
            Color.rgb(0x13, 0x8b, 0xec),
            Color.rgb(0x33, 0x45, 0x53),
            Color.rgb(0x6f, 0x9f, 0xa7)
    };


    private PieChart mChart;
    private TextView allNumber;//正常经营户
    private TextView continueNoNumber;//累计待采集
    private TextView continueANumber;
    private TextView collectNumberNomraml;//已采集户


    private TextView cityName;//单位名称
    private TextView areaNameAcount;//单位名称
    private String cityId = "";//
    private String areaId = "";//
    private String province = "";//省id
    private String rote_city = "";//审核角色 所属地市 id
    private String rote_area = "";//审核角色 所属县id
    private String roteCityName;//审核角色 所属地市名称
    /**
     * Sent as the request's type parameter. Row taps pass the same literal "3" on to the detail
     * activity.
     */
    private String type = "3";

    /**
     * The adapter is built on this same list object. Responses clear it and refill it in place, so
     * each change needs a notifyDataSetChanged call.
     */
    private List<entity> list;//列表数据
    private XRecyclerView rv_sheet;
    private int mPageSize = 4;
    private RegistrationAuthorityObserverAdapter sheetAdapter;


    private String[] proName = new String[]{"全部",
            "正常经营", "待延续", "已采集",
            "正常经营\n已采集", "正常经营\n未采集",
            "待延续\n已采集", "待延续\n未采集",
            "柜台办理"
    };

    /**
     * Cleared and refilled with ten totals from each successful response, in a fixed order.
     */
    private List<String> shuju = new ArrayList<String>();

    private TextView textView1, textView2, textView3, textView4, textView5;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<HashMap<String, String>> listDatas;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initParams must run before initView: the header label needs roteCityName, initListView
        // reads zm_userList, and the first request needs requestQueue, dialogLoading and session.
        rootView = inflater.inflate(R.layout.activity_registration_authority1, container, false);
        initParams();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping queued requests and stopping the queue keeps a late response from writing to
        // views that have been torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    private void initView() {
        // The container is passed only so the header gets layout params. It is not attached here;
        // initListView adds it as an XRecyclerView header instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.registration_authority_head1, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        initChart(view);
        initListView(view);
    }

    private void initListView(View view) {
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) rootView.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);

        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#eeeeee"), 1));
        // The XRecyclerView's refresh header sits at position 0 and this view at position 1, which
        // is why the click handler subtracts 2.
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new RegistrationAuthorityObserverAdapter(getActivity(), list, 1);
        // Precondition: zm_userList must not be empty, or get(0) throws.
        sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // This must come after setAdapter, because onRefresh calls sheetAdapter and rv_sheet
        // directly.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //position对应头布局0 1
                if (position > 1) {
                    Intent intent = new Intent(getActivity(), RegistrationAuthorityItemTabActivity.class);
                    // For example, a tap at position 2 reads list.get(0), which is the first area
                    // row from the response.
                    intent.putExtra("area_id", list.get(position - 2).getArea_id());
                    intent.putExtra("area", list.get(position - 2).getSheetRow1());
                    intent.putExtra("source_province", list.get(position - 2).getSource_province());
                    intent.putExtra("source_city", list.get(position - 2).getSource_city());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });

    }

    private void initChart(View view) {


        textView1 = (TextView) view.findViewById(R.id.textView_1);
        textView2 = (TextView) view.findViewById(R.id.textView_2);
        textView3 = (TextView) view.findViewById(R.id.textView_3);
        textView4 = (TextView) view.findViewById(R.id.textView_4);
        textView5 = (TextView) view.findViewById(R.id.textView_5);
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
        // Both labels show the login's city name. It stays null if no login row was found.
        cityName.setText(roteCityName);
        areaNameAcount = (TextView) view.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteCityName);

        chart_time = (TextView) view.findViewById(R.id.chart_time);
        // starttime and endtime were already set by initParams, which runs first.
        chart_time.setText(" 统计时间：" + starttime + " 至 " + endtime);
        mChart = (PieChart) view.findViewById(R.id.chart1);
        // With percent values on, each slice shows its share of the total, and PercentFormatter in
        // setData adds the percent sign.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // Before any data arrives, a total of 0 makes the center read "0%".
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // A hole and transparent circle of 95 percent leave only a thin ring around the large
        // center text.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20);

        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mChart.setEntryLabelColor((Color.GREEN));
        mChart.setEntryLabelTextSize(12f);

    }

    private void initParams() {


        // The end time is the day after the start day, as computed by DateUtils from today's date.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        //开启数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored login is loaded, but only the first row is used below.
        zm_userList = loginDao.queryBuilder().list();
        // With no rows, session and the region ids keep their empty defaults and roteCityName
        // stays null.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // Written into a static field on AppConfig, so other code reading AppConfig.role sees
            // this login's role.
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();//审核角色地市
            roteCityName = zm_userList.get(0).getCity();//所属地市名称
            rote_area = zm_userList.get(0).getRole_area();//审核角色区县
        }

    }

    /**
     * Draws two slices: range goes to the collected slice and count to the not-collected slice.
     * range4 is the denominator for the center percentage. The onSucceed caller passes con_noneed,
     * all_zn and their sum.
     */
    private void setData(int count, float range, int range4) {
        ArrayList<PieEntry> entries4 = new ArrayList<PieEntry>();
        entries4.add(new PieEntry(range, "正常户已采集"));
        entries4.add(new PieEntry(count, "正常户未采集"));
        PieDataSet dataSet = new PieDataSet(entries4, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The data set uses colors in list order, so with two entries only zidingyi's first two
        // colors appear.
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
        // A fully transparent value color hides the percentage labels on the slices; only the
        // center text shows a number.
        data.setValueTextColor(Color.parseColor("#00000000"));
        // The center text is computed from range and range4, not read back from the chart.
        mChart.setCenterText(generateCenterSpannableText(count, range, (float) range4));
        mChart.setData(data);
        // Clears any slice highlighted by an earlier tap before the chart redraws with new data.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Only f2 and total enter the result: f2 times 100 divided by total, with two decimals. A
     * total of 0 returns "0%" before any division happens.
     */
    private SpannableString generateCenterSpannableText(float f1, float f2, float total) {
        if (total == 0) {
            SpannableString ss = new SpannableString("0%");
            return ss;
        }
        /**
         * 正常经营户工作完成率
         */
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // For example, f2 = 90 and total = 120 give 9000 / 120 = 75, which formats as "75.00" and
        // is shown as "75.00%".
        String p = decimalFormat.format((f2 * 100) / total);//format 返回的是字符串
        MLog.i("roate", p);
        SpannableString s;
        if ("0".equals(p)) {
            String p1 = "100";
            p = p1 + "%";
            s = new SpannableString(p);
        } else {
            p = p + "%";
            s = new SpannableString(p);
        }

        return s;
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the two lines below run before the response arrives.
        // They only end the pull animation; the listener refreshes the list again when data comes
        // in.
        achievementachievementscoreTask();


        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }

    @Override
    public void onLoadMore() {

        // All rows arrive in one response, so load-more only marks the list as having no more
        // pages.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }


    /**
     * 按照地市区县用户组查询人户一致采集情况
     */
    private void achievementachievementscoreTask() {
        // Unix time in seconds. The same value is sent as check_app_time and is also part of the
        // checksum.
        String time = (System.currentTimeMillis() / 1000) + "";
        String sig;
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        map.put("province", province);
        map.put("city", rote_city);
        map.put("area", rote_area);
        map.put("type", type);
        // The parameters travel as a single JSON string in app_data rather than as separate query
        // fields.
        String str = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getUrl() + "lic_continue-con_statistics_2";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", str.toString());
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, the MD5 of this exact JSON string, and the
        // timestamp. Changing the app_data or time sent would make it no longer match.
        sig = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(str.toString()) + time);
        request.add("checksum", sig);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL factory is only applied when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The request uses what = 0. Each callback below handles this one request only, so the
        // value is not checked.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Every path through onSucceed and onFailed cancels this dialog again.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    // The code is compared as a string, so both a numeric 200 and the text "200"
                    // in the JSON pass.
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Rows from the previous response are dropped, so each refresh fully
                        // replaces the table rather than adding to it.
                        list.clear();
                        JSONObject jsonObject = jsonObj.getJSONObject("data");
                        JSONObject userlist = jsonObject.getJSONObject("total");
                        String zc_num = name(userlist.get("all_xn").toString().trim());
                        String all_alrn = name(userlist.get("all_alrn").toString().trim());
                        String all_no_need_num = name(userlist.get("all_bar").toString().trim());

                        String con_need = name(userlist.get("need_alrn").toString().trim());
                        String all_zn = name(userlist.get("all_zn").toString().trim());
                        String con_noneed = name(userlist.get("con_noneed").toString().trim());
                        // Both values went through name(), so JSON nulls count as 0. Non-numeric
                        // text throws, which lands in the catch below.
                        int all_zn_neet_sum = Integer.parseInt(all_zn) + Integer.parseInt(con_noneed);
                        String zc_all_num = userlist.get("zc_num").toString().trim();//正常经营户
                        // These three header texts show the raw trimmed values without name(), so
                        // a JSON null is shown as the text "null".
                        allNumber.setText(zc_all_num + "");
                        continueNoNumber.setText(userlist.get("all_zn").toString().trim());
                        continueANumber.setText(userlist.get("con_noneed").toString().trim());

                        shuju.clear();
                        shuju.add(name(userlist.get("all_n").toString().trim()));//总户数
                        shuju.add(name(userlist.get("zc_num").toString().trim()));//正常经营户数
                        shuju.add(name(userlist.get("need_alrn").toString().trim()));//待延续户数
                        shuju.add(name(userlist.get("all_nocom").toString().trim()));
                        shuju.add(name(userlist.get("con_noneed").toString().trim()));
                        shuju.add(name(userlist.get("all_zn").toString().trim()));
                        shuju.add(name(userlist.get("con_need").toString().trim()));
                        shuju.add(name(userlist.get("all_alrn").toString().trim()));
                        shuju.add(name(userlist.get("all_bar").toString().trim()));//柜台办理数
                        shuju.add(name(userlist.get("all_xn").toString().trim()));
                        // When the sum is 0, setData(0, 1, 0) draws a single full collected slice,
                        // and the center reads "0%" because the total is 0. Otherwise, for example
                        // all_zn = 30 and con_noneed = 90 give slices of 90 and 30 and a center of
                        // "75.00%".
                        if (all_zn_neet_sum == 0) {
                            setData(0, 1, all_zn_neet_sum);
                        } else {
                            int count = Integer.parseInt(all_zn);
                            int range_mark = Integer.parseInt(con_noneed);
                            int range4 = all_zn_neet_sum;
                            setData(count, range_mark, range4);
                        }


                        // Each element of data.list becomes one table row, in the order the server
                        // sends them.
                        JSONArray array = jsonObject.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject array0 = array.getJSONObject(i);
                            String need_alrn = name(array0.get("need_alrn").toString().trim());
                            String itemConNeed = name(array0.get("con_need").toString().trim());
                            String itemConNoneed = name(array0.get("con_noneed").toString().trim());
                            String itemZcNum = name(array0.get("zc_num").toString().trim());
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                            // Row rate is con_noneed * 100 / zc_num, e.g. 30 and 120 give
                            // "25.00%". Both pass through name(), so a null counts as 0 and a
                            // zc_num of 0 gives "0.00%".
                            float rowTotal = Float.parseFloat(itemZcNum);
                            String p = rowTotal == 0 ? "0.00" : decimalFormat.format((Float.parseFloat(itemConNoneed) * 100) / rowTotal);//format 返回的是字符串
                            // The area name goes through name1, so a null name shows as empty
                            // rather than "0". The computed rate gets a trailing percent sign.
                            entity sheet = new entity(name1(array0.get("area").toString().trim()),
                                    itemZcNum,
                                    name(array0.get("all_zn").toString().trim()),
                                    name(array0.get("con_noneed").toString().trim()), name(p + "%"),
                                    name1(array0.get("con_noneed").toString().trim()),
                                    name1(array0.get("all_zn").toString().trim()),
                                    name1(array0.get("con_need").toString().trim()),
                                    name((array0.get("all_alrn").toString().trim())),
                                    name((array0.get("all_bar").toString().trim())),
                                    name((array0.get("all_bar").toString().trim())),
                                    name((array0.get("area_id").toString().trim()))
                            );
                            list.add(sheet);
                        }
                        // Required because list was cleared and refilled in place, behind the
                        // adapter's back.
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // For 306 the server message is still toasted first. Then the stored
                        // logins are deleted and the login screen opens, so the next start will
                        // not reuse the old session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any parse or number error ends here: the dialog is closed and a fixed
                    // parse-error toast is shown. The list may already have been cleared at that
                    // point.
                    e.printStackTrace();
                    sheetAdapter.notifyDataSetChanged();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception is turned into a user-facing toast by exceptionMsg. The method
                // name only appears in the log, and only for unrecognised types.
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

    private String name(String messgage) {
        String result = "";
        // A JSON null read with get().toString() comes out as the text "null", so this branch
        // turns it into "0" and later parseInt calls see a number.
        if (messgage == null || "null".equals(messgage) || "null" == messgage || "" == messgage) {
            result = "0";
        } else {
            result = messgage;
        }
        return result;
    }

    private String name1(String messgage) {
        String result = "";
        // Same null handling as name(), but the fallback is an empty string, which suits display
        // text such as area names.
        if (messgage == null || "null".equals(messgage) || "null" == messgage || "" == messgage) {
            result = "";
        } else {
            result = messgage;
        }
        return result;
    }

    /**
     * Checks the NoHttp error types in order, and the first match picks the toast. Any other
     * exception is logged with methodName and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String methodName) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + methodName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence msg) {
        // Shows msg for the long toast duration; msg must not be null because toString is called
        // on it.
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's home button closes the whole host activity, not just this fragment.
        if (i == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This and the other two page callbacks do nothing, so changing pages does not refresh the
     * data.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
