/*
 * Shows a statistics page: a pie chart and total counts in a list header, followed by a per-area
 * list, all filled from one signed GET request. onCreateView first reads the first stored Login
 * row to get the session and region scope, then builds the header and list. Setting up the list
 * calls onRefresh, which queues the request. The success callback parses the JSON, writes the
 * totals into the header views and the chart, and refills the list the adapter renders; code 306
 * deletes the stored logins and returns to the login screen. Tapping a data row opens a detail
 * activity for that area.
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
 * Implements the XRecyclerView refresh and load-more callbacks and the ViewPager page callbacks;
 * only the refresh path does real work.
 */
public class RegistratAuthorityQuery02 extends Fragment implements  XRecyclerView.LoadingListener,
        ViewPager.OnPageChangeListener {

    private View vie;
    private LinearLayoutManager mLayoutManager;
    /**
     * nohttp的请求队列
     */
    private RequestQueue requestQueue;
    /**
     * 数据库业务
     */
    private DaoSession daoSession;
    /**
     * 用户表
     */
    private LoginDao loginDao;
    /**
     * 获取用户表所有用户信息
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * 列表控件
     */
    private XRecyclerView rv_sheet;

    // 加载
    private HkDialogLoading dialogLoading;
    /**
     * 登录成功后服务器返回的session
     */
    private String session = "";
    /**
     * 适配器
     */
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    /**
     * 饼图
     */
    private PieChart mChart;
    private LinearLayout layout_none;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView allNumber;
    private TextView continueNoNumber;
    private TextView continueANumber;
    private TextView collectNumberNomraml;
    private TextView chart_time;//统计时间
    private TextView areaNameAcount;
    private TextView cityName;//城市名称
    private List<HashMap<String, String>> listDatas;
    /**
     * Rows shown by sheetAdapter. This same instance is passed to the adapter's constructor, so it
     * is cleared and refilled in place and followed by notifyDataSetChanged, never replaced.
     */
    private List<entity> list;
    /**
     * 图标颜色
     */
    private final int[] zidingyi = {
            //#ff7f00   #cccccc  #138bec #334553 #6f9fa7
            Color.rgb(255, 127, 0), Color.rgb(204, 204, 204),
            Color.rgb(19, 139, 236), Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167)
    };
    private int topPos;
    private int leftPos;
    private String cityId = "";
    private String areaId = "";
    /**
     * Set in initParams and shown only in the chart_time header text; neither is sent with the
     * request.
     */
    private String starttime ="";
    private String endtime = "";
    /**
     * Region scope copied from the first Login row. It stays empty when no row exists and is sent
     * as the province, city and area request parameters.
     */
    private String province = "";
    private String rote_city = "";
    /**
     * Shown in two header views; it stays null when no Login row exists.
     */
    private String roteCityName;
    private String rote_area = "";
    /**
     * Sent unchanged as the type parameter of every statistics request.
     */
    private String type = "3";

    private int mPageSize = 4;
    //总页数
    private int totalPage;
    private String[] proName = new String[]{"全部",
            "正常经营", "待延续", "已采集", "正常经营\n已采集", "正常经营\n未采集", "待延续\n已采集", "待延续\n未采集", "柜台办理"};
    /**
     * Holds ten totals from the last successful response, each passed through name so a missing
     * value reads as "0"; it is cleared before each refill.
     */
    private List<String> shuju = new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before initParams runs, because initParams looks up
        // layout_none inside vie.
        vie = inflater.inflate(R.layout.activity_registration_authority1, container, false);
        //初始化信息
        initParams();
        // Must follow initParams: the header reads roteCityName and the date range, and the list
        // setup reads zm_userList and fires the first request, which needs session, requestQueue
        // and dialogLoading.
        initView();
        return vie;
    }

    @Override
    public void onDestroyView() {
        // Cancels queued requests and stops the queue before the views are released, because the
        // response callback writes into the header views and the list.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    private void initView() {
        //头部
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.registration_authority_head0, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        //饼图的相关数据
        initChart(inflate);
        //列表
        initListView(inflate);
    }

    /**
     * 列表
     *
     * @param inflate
     */
    private void initListView(View inflate) {
        list = new ArrayList<>();

        rv_sheet = (XRecyclerView) vie.findViewById(R.id.line_recycler3);
        //将焦点至为最顶部    否则滑动到列表又会跳到顶部  很难受
        rv_sheet.setFocusable(false);
        //解决滑动卡顿问题
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#eeeeee"), 1));
        //添加头部
        rv_sheet.addHeaderView(inflate);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new RegistrationAuthorityObserverAdapter(getActivity(), list, 1);
        // Uses the first Login row. initParams leaves zm_userList empty when nobody is stored,
        // and the country is then not set.
        if (zm_userList.size() > 0) {
            sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        }
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // Issues the first request right away, so the list stays empty until the response arrives.
        onRefresh();

        //点击
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The code treats positions 0 and 1 as the rows ahead of the data, so data row n
                // maps to list index n - 2; for example, position 2 opens list.get(0). Taps on
                // positions below 2 do nothing.
                if (position >= 2) {
                    //进入对应地区详情
                    Intent intent = new Intent(getActivity(), RegistrationAuthorityItemTabActivity.class);
                    //地区id
                    intent.putExtra("area_id", list.get((position - 2)).getArea_id());
                    //名称
                    intent.putExtra("area", list.get((position - 2)).getSheetRow1());
                    intent.putExtra("source_province", list.get((position - 2)).getSource_province());
                    intent.putExtra("source_city", list.get((position - 2)).getSource_city());

                    // The detail screen is opened with type "2", while this fragment's own request
                    // uses type "3".
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * 饼图效果初始化
     */
    private void initChart(View inflate) {
        textView1 = (TextView) inflate.findViewById(R.id.textView_1);
        textView2 = (TextView) inflate.findViewById(R.id.textView_2);
        textView3 = (TextView) inflate.findViewById(R.id.textView_3);
        textView4 = (TextView) inflate.findViewById(R.id.textView_4);
        textView5 = (TextView) inflate.findViewById(R.id.textView_5);
        textView1.setTextColor(Color.parseColor("#656565"));
        textView2.setTextColor(Color.parseColor("#656565"));
        textView3.setTextColor(Color.parseColor("#656565"));
        textView4.setTextColor(Color.parseColor("#656565"));
        textView5.setTextColor(Color.parseColor("#656565"));
        allNumber = (TextView) inflate.findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) inflate.findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) inflate.findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) inflate.findViewById(R.id.tv_collect_number_normal);
        cityName = (TextView) inflate.findViewById(R.id.tv_city_name);
        cityName.setText(roteCityName);
        areaNameAcount = (TextView) inflate.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteCityName);
        chart_time = (TextView) inflate.findViewById(R.id.chart_time);
        chart_time.setText(" 统计时间：" + starttime + " 至 " + endtime);
        mChart = (PieChart) inflate.findViewById(R.id.chart1);
        // With percent values on, each slice is drawn as its share of the data set's sum, not as
        // its raw count.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        // A countn of 0 makes the placeholder center text "0%" until data arrives.
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The hole and the transparent circle both take 95 percent of the radius, so the chart
        // renders as a thin ring with the percentage text in the middle.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20f);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The animation is started here, before any data has been set.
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
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);
    }

    private void initParams() {
        // The range is today's date from DateUtils.dayDate() and the date that
        // DateUtils.getSpecifiedDayAfter returns for it; it is used only for display.
        starttime=  DateUtils.dayDate();
        endtime=  DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());

        layout_none = (LinearLayout) vie.findViewById(R.id.layout_none);
        requestQueue = NoHttp.newRequestQueue();
        //加载弹窗
        dialogLoading = new HkDialogLoading(this.getActivity());
        //初始化数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        //初始化数据库表
        loginDao = daoSession.getLoginDao();
        //查询所有数据
        zm_userList = loginDao.queryBuilder().list();

        // Only the first Login row is used. With no row, session and the region fields stay empty
        // strings and the role in AppConfig is left untouched.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Writes the role into the shared AppConfig singleton, so any other code that reads it
            // sees this user's role.
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();//省
            rote_city = zm_userList.get(0).getRole_city();//地市
            roteCityName = zm_userList.get(0).getCity();//地市名
            rote_area = zm_userList.get(0).getRole_area();//区县
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 将数据展示到到饼图中
     *
     *
     * @param xRange  延续已采集
     * @param xRange2 延续未采集
     */
    private void setData(int xRange, float xRange2, int countn) {


        // Builds two slices, collected first and uncollected second. With percent values on, 30
        // and 70 display as 30% and 70%; countn only drives the center text.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry((float) (xRange), "延续已采集"));
        entries.add(new PieEntry(xRange2, "延续未采集"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The zidingyi colors come first, so the two slices take its first two entries; the
        // template palettes only extend the list.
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
        // The colour "#00000000" is fully transparent, so the per-slice value labels are not
        // visible and the share appears only as the center text.
        data.setValueTextColor(Color.parseColor("#00000000"));
        mChart.setCenterText(generateCenterSpannableText(xRange, xRange2, countn));
        mChart.setData(data);
        // Clears any highlight left over from the previous data before the redraw.
        mChart.highlightValues(null);
        mChart.invalidate();

    }


    /**
     * Returns xRange as a percentage of countn with two decimals: 30 of 100 gives "30.00%" and 1
     * of 3 gives "33.33%". A countn of 0 returns "0%" instead of dividing.
     */
    private SpannableString generateCenterSpannableText(float xRange, float xRang2, float countn) {
        if (countn == 0) {
            SpannableString s = new SpannableString("0%");
            return s;
        } else {

            float xrang = xRange * 100 / countn;
            DecimalFormat df = new DecimalFormat("0.00");
            String zdhj = df.format(xrang) + "%";
            SpannableString s = new SpannableString(zdhj);

            return s;
        }
    }


    /**
     * 点击返回那个按钮，结束本activity
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button finishes the host activity, not just this fragment.
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh() {

        // The request runs asynchronously. refreshComplete below is called right after queuing, so
        // the pull indicator stops before the data arrives, while the loading dialog covers the
        // wait.
        achievementachievementscoreTask();


        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {

        // All rows come in one response, so load-more is switched off as soon as it is triggered.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    //listview数据    页面数据
    private void achievementachievementscoreTask() {
        // Unix time in seconds. The same string is sent as check_app_time and folded into the
        // checksum, so the two must match.
        String appTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        map.put("province", province);
        map.put("city", rote_city);
        map.put("area", rote_area);
        map.put("type", type);
        String app_data = ConvertJson.simpleMapToJsonStr(map);    //Java 简洁的构造数据
        String url = AppConfig.getInstance().getUrl() + "lic_continue-con_statistics_2";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", appTime);
        // checksum is the SHA-1 of the app secret, the MD5 of the exact app_data string and
        // appTime, concatenated. It is computed from the same strings that are sent, so they must
        // stay identical.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + appTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        //HTTPS
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());  // 配置SSL证书
        // The what value is 0. The dialog shown in onStart is cancelled in both the success and
        // failure paths, and onFinish does nothing.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    org.json.JSONObject result = new org.json.JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    // A missing code or message key throws a JSONException, which ends in the
                    // parse-error toast below.
                    String code = result.get("code").toString();
                    String msg = result.get("message").toString();
                    if ("200".equals(code)) {
                        // The rows are cleared only on code 200, so any other code keeps the rows
                        // already shown.
                        list.clear();
                        JSONObject data = result.getJSONObject("data");
                        JSONObject total = data.getJSONObject("total");
                        String conNeed = name(total.get("con_need").toString().trim());
                        String allAlrn = name(total.get("all_alrn").toString().trim());
                        // Sum of collected (con_need) and uncollected (all_alrn), with missing
                        // values read as "0" by name; for example, "30" and "70" give 100.
                        // Non-numeric text throws NumberFormatException, which the catch below
                        // reports.
                        int countAll = Integer.parseInt(conNeed) + Integer.parseInt(allAlrn);
                        allNumber.setText("" + total.get("need_alrn").toString().trim());
                        continueNoNumber.setText(total.get("all_alrn").toString().trim());
                        continueANumber.setText(total.get("all_bar").toString().trim());
                        collectNumberNomraml.setText(total.get("con_need").toString().trim());

                        shuju.clear();
                        shuju.add(name(total.get("all_n").toString().trim()));
                        shuju.add(name(total.get("zc_num").toString().trim()));
                        shuju.add(name(total.get("need_alrn").toString().trim()));
                        shuju.add(name(total.get("all_nocom").toString().trim()));
                        shuju.add(name(total.get("con_noneed").toString().trim()));
                        shuju.add(name(total.get("all_zn").toString().trim()));
                        shuju.add(name(total.get("con_need").toString().trim()));
                        shuju.add(name(total.get("all_alrn").toString().trim()));
                        shuju.add(name(total.get("all_bar").toString().trim()));
                        shuju.add(name(total.get("all_xn").toString().trim()));


                        // With no data, one full "延续未采集" slice is drawn and the center text reads
                        // "0%". Otherwise, 30 and 70 give slices of 30% and 70% and a center of
                        // "30.00%".
                        if (countAll==0) {
                            // 无数据时整块显示为未采集
                            setData(0, 1f, countAll);
                        } else {
                            setData(Integer.parseInt(conNeed), Integer.parseInt(allAlrn), countAll);
                        }


                        // This local JSONArray shadows the field list, which is why the loop adds
                        // rows through RegistratAuthorityQuery02.this.list.
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject listObject = list.getJSONObject(i);
                            String needAlrn = name(listObject.get("need_alrn").toString().trim());
                            String con_need = name(listObject.get("con_need").toString().trim());
                            String con_noneed = name(listObject.get("con_noneed").toString().trim());
                            // Text fields such as the area go through name1, so a missing value
                            // becomes "". Count fields go through name, so a missing value becomes
                            // "0".
                            entity entity = new entity(name1(listObject.get("area").toString().trim()),
                                    name(listObject.get("need_alrn").toString().trim()),
                                    name(listObject.get("all_alrn").toString().trim()),
                                    name(listObject.get("all_bar").toString().trim()),
                                    name(listObject.get("con_need").toString().trim()),
                                    name1(listObject.get("con_noneed").toString().trim()),
                                    name1(listObject.get("all_zn").toString().trim()),
                                    name1(listObject.get("con_need").toString().trim()),
                                    name(listObject.get("all_alrn").toString().trim()),
                                    name(listObject.get("all_bar").toString().trim()),
                                    name(listObject.get("all_bar").toString().trim()),
                                    name(listObject.get("area_id").toString().trim())
                            );
                            RegistratAuthorityQuery02.this.list.add(entity);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Code 306 shows the server message, deletes all stored Login rows, opens
                        // LoginActivity and finishes the host activity. Any other non-200 code
                        // only shows the message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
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
            public void onFailed(int i, Response<String> response) {
                // Maps the NoHttp exception type to a user-facing toast; the loading dialog is
                // cancelled afterwards.
                Exception exception = response.getException();

                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Normalizes a count: null, empty text or the literal "null" becomes "0". org.json gives
     * "null" when toString is called on a JSON null, so "null" yields "0" and "12" yields "12".
     */
    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "".equals(s))
            return "0";
        return s;
    }

    /**
     * Normalizes a text field: null or the literal "null" becomes "", and any other value,
     * including empty text, is returned as is.
     */
    private String name1(String s) {
        if (s == null || "null".equals(s) || "null" == s || "" == s)
            return "";
        return s;
    }

    //每次出错都调用
    public void exceptionMsg(Exception exception, String dddd) {
        // The first matching type picks the toast. The second argument appears only in the log
        // line for unrecognized exceptions.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + dddd);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the text as a long toast through DialogUIUtils rather than the platform Toast.
     */
    public void showToast(CharSequence toast) {
        // 快速显示一个较长时间的Toast
        DialogUIUtils.showToastLong(toast.toString());
    }

    /**
     * The ViewPager page callbacks are empty, so page changes have no effect here.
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
