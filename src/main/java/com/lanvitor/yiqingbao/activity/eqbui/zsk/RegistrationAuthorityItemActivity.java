/*
 * Shows registration statistics for one area. onCreate reads the first stored login row and the
 * intent extras to choose the region. It then builds a ring chart, a paged grid of counts and a
 * list, and onRefresh sends a signed GET request. The response callback fills the count TextViews,
 * rebuilds the grid pages through setDatas and tongjishu, draws the pie through setData and
 * refills the list, whose rows open ContinueDetailActivity. The list instance is shared with the
 * adapter, and shuju must stay in the same order as proName.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGridViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyViewPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RegistrationAuthorityAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RegistrationAuthorityObserverItemAdapter;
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

public class RegistrationAuthorityItemActivity extends AppCompatActivity implements XRecyclerView.LoadingListener, ViewPager.OnPageChangeListener {

    private LoginDao loginDao;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;


    private RelativeLayout mhead;
    /**
     * Stored login rows. The first row supplies the session, role and region codes, and
     * initListView reads it again for the adapter.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;//会话
    private RegistrationAuthorityObserverItemAdapter sheetAdapter;
    private XRecyclerView rv_sheet;
    private HkDialogLoading dialogLoading;
    private List<entity> list;

    private RequestQueue requestQueue;
    /**
     * Both dates are set in initParams and shown in chart_time. They are not sent with the
     * request.
     */
    private String starttime = "";
    private String endtime = "";
    private String session = "";

    private TextView chart_time;
    /**
     * Slice colours are taken from this array first. setData builds only three pie entries, so
     * only the first three colours appear.
     */
    private final int[] zidingyi = {
            Color.rgb(204, 204, 204),
            Color.rgb(255, 127, 0),
            Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167)
    };
    private String province = "";
    private String rote_city = "";
    private String rote_area = "";
    private String roteAreaName = "";
    private String roteCityName;
    /**
     * Sent unchanged as the "type" request parameter.
     */
    private String type = "4";
    private LayoutInflater inflater;
    private ViewPager viewPager;
    //总的页数
    private int totalPage;
    //每页显示的最大的数量
    private int mPageSize = 4;
    //gridview的集合
    private List<View> viewPagerList;
    //游标
    private ImageView[] ivPoints;
    //存放集合的集合
    private List<HashMap<String, String>> listDatas;
    //底部小点的图片
    private ViewGroup points;
    //当前页面
    private int currentPage;
    private PieChart mChart;
    private Legend legend;
    /**
     * Labels for the statistics grid, paired by index with shuju. setDatas reads one shuju value
     * for each of these nine labels, so shuju needs at least nine entries.
     */
    private String[] proName = {"全部", "正常经营", "待延续", "已采集", "正常经营\n已采集", "正常经营\n未采集", "待延续\n已采集", "待延续\n未采集", "柜台办理"};
    /**
     * Filled by the response callback in a fixed order that must match proName index by index.
     */
    private List<String> shuju = new ArrayList<>();
    private LinearLayout layout_none;

    /**
     * Written only through setPosData.
     */
    private int leftPos;  //水平滚动条 距离左边的位置
    private int topPos;   //水平滚动条 距离顶部的位置
    private TextView continueNoNumber;
    private TextView handleGuitai;
    private TextView continueANumber;
    private TextView collectNumberNomraml;
    private TextView counterNumberContinue;
    private TextView allNumber;
    private TextView cityName;
    private TextView areaNameAcount;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views from this layout are looked up by initParams, initChart and initListView, so it
        // must be set before they run.
        setContentView(R.layout.activity_registration_authority);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // initParams must run before initView. initChart shows roteAreaName and the dates, and
        // initListView reads zm_userList and starts the first request through onRefresh.
        initParams();
        initView();
        // Only tongjishu reads these three fields, and it runs from the response callback. They
        // must be set before that callback runs, not before the request is queued.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        points = (ViewGroup) findViewById(R.id.points);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling and stopping the queue keeps pending responses from reaching views of a
        // destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        // The parent is passed only so the header gets proper layout params. It is attached later
        // through addHeaderView, not here.
        View header = LayoutInflater.from(RegistrationAuthorityItemActivity.this).inflate(R.layout.registration_authority_item_header, (ViewGroup) findViewById(android.R.id.content), false);
        initChart();
        initListView(header);
    }


    /**
     * 统计数分页
     */
    private void tongjishu() {
        //总页数
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / (mPageSize));
        // With the nine labels and mPageSize 4, ceil(9 / 4.0) gives 3 pages. Each GridView
        // receives the whole list together with its page index and the page size.
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            GridView gv = (GridView) inflater.inflate(R.layout.gridview, viewPager, false);
            gv.setAdapter(new MyGridViewAdapter(this, listDatas, i, mPageSize));
            viewPagerList.add(gv);
        }
        // 设置ViewPager适配器
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        //游标,就是底部的那个横着的小点
        ivPoints = new ImageView[totalPage];
        // Clears the dots from an earlier response, so each refresh builds exactly one dot per
        // page.
        points.removeAllViews();

        // The first dot starts highlighted because the rebuilt pager shows page 0. onPageSelected
        // then moves the highlight.
        for (int i = 0; i < ivPoints.length; i++) {
            // 创建一个View对象
            ImageView imageView = new ImageView(this);

            // 设置View的大小
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            // 设置View的背景图片
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.yuan_circle);
            } else {
                imageView.setBackgroundResource(R.drawable.yuan1_circle);
            }

            ivPoints[i] = imageView;

            //设置小圆点的左右的间距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            //将小圆点添加到布局中
            points.addView(imageView, layoutParams);
        }

        //设置ViewPger的滑动监听事件
        viewPager.removeOnPageChangeListener(this);
        // Removing the listener first keeps repeated refreshes from registering this activity more
        // than once.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化表格
     */
    private void initListView(View view) {
        // The adapter keeps this same list instance. The response callback clears and refills it
        // in place, so the field must not be reassigned.
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);
        mhead = (RelativeLayout) view.findViewById(R.id.head_layout);
        mhead.setFocusable(true);
        mhead.setClickable(true);
        // The header row forwards its touches to its horizontal scroll view through
        // MyTouchLinstener.
        mhead.setOnTouchListener(new MyTouchLinstener());
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        rv_sheet.addItemDecoration(new MyDecoration(RegistrationAuthorityItemActivity.this, 1, Color.parseColor("#dddddd"), 1));
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        //sheet
        sheetAdapter = new RegistrationAuthorityObserverItemAdapter(RegistrationAuthorityItemActivity.this, list, mhead, 2);
        // Reads the first login row directly, so at least one stored login is expected at this
        // point.
        sheetAdapter.setCountry(zm_userList.get(0).getSquadron());

        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first network load as soon as the adapter is attached.
        this.onRefresh();

        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Data rows start at position 2. List entry i is at position i + 2, and lower
                // positions are ignored.
                if (position >= 2) {
                    Intent intent = new Intent(RegistrationAuthorityItemActivity.this, ContinueDetailActivity.class);
                    intent.putExtra("squadron", list.get(position - 2).getSheetRow1());
                    intent.putExtra("area", list.get(position - 2).getSource_area());
                    intent.putExtra("source_province", list.get(position - 2).getSource_province());
                    intent.putExtra("source_city", list.get(position - 2).getSource_city());
                    startActivity(intent);
                }

            }
        });
    }


    private void initChart() {
        allNumber = (TextView) findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) findViewById(R.id.tv_collect_number_normal);
        counterNumberContinue = (TextView) findViewById(R.id.tv_collect_number_yanxu);
        handleGuitai = (TextView) findViewById(R.id.tv_guitai_number);
        cityName = (TextView) findViewById(R.id.tv_city_name);
        cityName.setText(roteAreaName);
        areaNameAcount = (TextView) findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteAreaName);
        chart_time = (TextView) findViewById(R.id.chart_time);
        // Shows the dates chosen in initParams, which is why initParams runs first.
        chart_time.setText(" 统计时间：" + starttime + " 至 " + endtime);

        mChart = (PieChart) findViewById(R.id.chart1);
        // Slice values are shown as percentages of the total. setData later makes the value text
        // transparent.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterTextTypeface(mTfLight);

        // Until data arrives the centre text is "0%", because a zero total takes the early return.
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // A hole radius of 95 percent turns the pie into a thin ring around the centre text.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);

        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        legend = mChart.getLegend();

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.setEntryLabelColor(Color.GRAY);

        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);

    }

    private void initParams() {


        // The end date is derived from the start date through DateUtils.getSpecifiedDayAfter.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());

        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        // One queue per activity. onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);


        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Only the first login row is used. When there are no rows, session and region fields keep
        // their initial values.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // AppConfig.role is a static field, so setting it here affects every reader of
            // AppConfig.role.
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();
            rote_area = zm_userList.get(0).getRole_area();
        }
        Intent intent = getIntent();
        AppConfig.getInstance();
        if ("3".equals(AppConfig.role)) {
            type = "4";
        }
        String intentArea = intent.getStringExtra("area_id");
        // A non-empty "area_id" extra replaces the area code from the login row. A null or empty
        // one leaves it unchanged.
        if (intentArea != null && !"".equals(intentArea)) {
            rote_area = intentArea;
        }
        roteAreaName = intent.getStringExtra("area");
        // When the "area" extra is an empty string, the county of the first login row becomes both
        // the area code and the displayed name.
        if ("".equals(roteAreaName)) {
            rote_area = zm_userList.get(0).getCounty();
            roteAreaName = rote_area;
            Log.e("xianjizhognjain :", roteAreaName);
        }
    }

    /**
     * create a specify data
     */
    private void setData(int all_xn, int all_zn, int all_n) {

        // Three slices are drawn: the remainder all_n - all_xn - all_zn, then all_xn, then all_zn.
        // For example, 4, 2 and 17 give slices of 11, 4 and 2.
        float all_should_area = all_xn;
        float much = all_zn;
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(all_n - all_xn - all_zn, "全部"));
        entries.add(new PieEntry(all_should_area, "正常户采集"));
        entries.add(new PieEntry(much, "延续户采集"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // set label
        if (all_zn == 1) {
            // The legend is hidden whenever the second argument equals 1. Otherwise it is shown
            // vertically at the top right.
            legend.setEnabled(false);

        } else {
            legend.setEnabled(true);
            legend.setTextColor(Color.parseColor("#757575"));

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setXEntrySpace(7f);
            legend.setYEntrySpace(0f);
            legend.setYOffset(0f);
        }

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();

        // Colours are appended in a fixed order, and the data set assigns them to slices by index.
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
        // "#00000000" has alpha 0, so the percentage labels are drawn fully transparent.
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTypeface(mTfLight);

        // The centre text uses only the two collected counts against the total, not the remainder
        // slice.
        mChart.setCenterText(generateCenterSpannableText(all_should_area, much, all_n));

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Redraws the chart with the new data and the cleared highlights.
        mChart.invalidate();
    }

    private SpannableString generateCenterSpannableText(float all_should, float much, float all_cantact_num) {
        // If the total or both collected counts are 0, the text is "0%". For example, 30, 0 and
        // 200 shows "15.00%".
        if (all_cantact_num == 0 || (all_should == 0 && much == 0)) {
            return new SpannableString("0%");
        }
        // For example, 4, 2 and 17 give 600 / 17 = 35.294, which the "0.00" pattern formats as
        // "35.29%".
        float sum = (all_should + much) * 100;
        float sum2 = sum / all_cantact_num;
        DecimalFormat df = new DecimalFormat("0.00");
        String str = df.format(sum2);
        str += "%";
        SpannableString zhanbi = new SpannableString(str);

        return zhanbi;
    }

    @Override
    public void onRefresh() {

        // Only queues the request. The list and chart change later in onSucceed, which calls
        // notifyDataSetChanged again after refilling the list.
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {


        // All rows arrive in one response, so load-more always ends at once with no further data.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    private void achievementachievementscoreTask() {

        // Timestamp in whole seconds. The same value is sent as check_app_time and is also hashed
        // into the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> para = new HashMap<>();

        para.put("imei", Utils.getDeviceId(this));
        para.put("version", Utils.getVersionNo(this));
        para.put("session", session);
        para.put("province", province);
        para.put("city", rote_city);
        para.put("area", rote_area);
        para.put("type", type);


        // The region and session parameters are sent as one JSON string in the "app_data" field.
        String json_parm = ConvertJson.simpleMapToJsonStr(para);
        AppConfig.getInstance();
        Request<String> mRequest = NoHttp.createStringRequest(AppConfig.getUrl() + "lic_continue-con_statistics_2", RequestMethod.GET);
        mRequest.add("app_data", json_parm.toString());
        mRequest.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // The checksum combines the app secret, the MD5 of the same JSON string and the same
        // timestamp. Any change to app_data or check_app_time must be made before this line.
        String md5 = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(json_parm.toString()) + timestamp);
        mRequest.add("checksum", md5);
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);

        // A custom socket factory is used only when SSLContextUtil returns a context. Otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The what value 0 is passed back to each callback. None of them reads it.
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                // The loading dialog is cancelled in every path of onSucceed and onFailed.
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {

                    MLog.i("photoFile", response.get().toString());
                    JSONObject rootObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", rootObject.toString());
                    // Only code "200" is parsed as data. Any other code shows the server message,
                    // and "306" also clears the stored logins.
                    String code = rootObject.get("code").toString();
                    String message = rootObject.get("message").toString();

                    if ("200".equals(code)) {
                        // The list is cleared before parsing so rows from an earlier refresh do
                        // not stay.
                        list.clear();
                        JSONObject data = rootObject.getJSONObject("data");
                        JSONObject total = data.getJSONObject("total");
                        // name turns a JSON null or an empty value into "0", so the
                        // Integer.parseInt calls below get a number.
                        String all_xn = name(total.get("all_xn").toString().trim());
                        String all_alrn = name(total.get("all_alrn").toString().trim());
                        String all_nocom = name(total.get("all_nocom").toString().trim());
                        String all_bar = name(total.get("all_bar").toString().trim());
                        String need_alrn = name(total.get("need_alrn").toString().trim());
                        String con_noneed = name(total.get("con_noneed").toString().trim());
                        String con_need = name(total.get("con_need").toString().trim());

                        // For example, all_nocom 5, all_alrn 3 and all_xn 12 give all_zn 8 and
                        // all_n 17. all_n is shown as the total count.
                        int all_zn = Integer.parseInt(all_nocom) + Integer.parseInt(all_alrn);

                        int all_n = Integer.parseInt(all_nocom) + Integer.parseInt(all_xn);
                        allNumber.setText(all_n + "");
                        continueNoNumber.setText(need_alrn);
                        continueANumber.setText(all_xn);
                        counterNumberContinue.setText(con_noneed);
                        collectNumberNomraml.setText(con_need);
                        handleGuitai.setText(all_bar);

                        // The order here is the one setDatas pairs with proName by index.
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
                        // Rebuilds the grid pages and their dots on every successful response.
                        setDatas();
                        if (all_zn == 0) {
                            // An all-zero total is drawn as a placeholder: a second argument of 0
                            // and a third of 1 hide the legend, and the centre text is set to "0%".
                            // For example, with all_n = 15 the slices are 14, 0 and 1.
                            setData(0, 1, all_n);
                            mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
                        } else {
                            // Draws con_noneed and con_need against all_n. With 4, 2 and 17, the
                            // centre shows "35.29%".
                            setData(Integer.parseInt(con_noneed), Integer.parseInt(con_need), all_n);
                        }

                        // Each element becomes one row entity. name1 maps missing text fields to
                        // "", while name maps missing counts to "0".
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsob = jsonArray.getJSONObject(j);
                            String sheetRow2 = name(jsob.get("need_alrn").toString().trim());
                            String sheetRow8 = name(jsob.get("con_need").toString().trim());
                            String sheetRow4 = name(jsob.get("con_noneed").toString().trim());
                            list.add(new entity(name1(jsob.get("area").toString().trim()), name(jsob.get("all_n").toString().trim()), name(jsob.get("zc_num").toString().trim()), name(jsob.get("need_alrn").toString().trim()), name(jsob.get("all_nocom").toString().trim()), name1(jsob.get("source_province").toString().trim()), name1(jsob.get("source_city").toString().trim()), name1(jsob.get("source_area").toString().trim()),
                                    name(jsob.get("area").toString().trim()), name(jsob.get("con_noneed").toString().trim()), name(jsob.get("all_zn").toString().trim()), name(jsob.get("con_need").toString().trim()), name(jsob.get("all_alrn").toString().trim()), name(jsob.get("all_bar").toString().trim())));
                        }

                        // The adapter holds the same list, so this shows the refilled rows.
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        //306：清除登录信息并返回登录界面
                        if ("306".equals(code)) {
                            // Removes all stored logins before opening LoginActivity and
                            // finishing, so later screens find no session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            RegistrationAuthorityItemActivity.this.finish();
                        }
                    }

                    dialogLoading.cancel();

                } catch (Exception e) {
                    // Any missing key or non-numeric count lands here. The dialog is closed and a
                    // parse-error toast is shown.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // The request error is shown as a toast through exceptionMsg and then logged.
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
     * Returns "0" for null, the text "null" and the empty string, and returns any other value
     * unchanged.
     */
    private String name(String all_xn) {
        if (all_xn == null || "null".equals(all_xn) || "null" == all_xn || "".equals(all_xn)) {
            return "0";
        }
        return all_xn;
    }

    /**
     * Same checks as name, but returns "" so text fields stay blank instead of showing zero.
     */
    private String name1(String all_xn) {
        if (all_xn == null || "null".equals(all_xn) || "null" == all_xn || "".equals(all_xn)) {
            return "";
        }
        return all_xn;
    }

    /**
     * Picks a toast message from the NoHttp error type. Only the final case logs, and it adds str
     * to the log line.
     */
    public void exceptionMsg(Exception exception, String str) {
        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the text as a long toast through DialogUIUtils.
     */
    public void showToast(CharSequence content) {
        DialogUIUtils.showToastLong(content.toString());
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button only finishes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void setPosData(int leftPos, int topPos) {
        this.leftPos = leftPos;
        this.topPos = topPos;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 这里用切换图片ImageBackground来提醒用户当前的界面
     *
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        // 改变小圆点背景，提醒界面
        setImageBackground(position);
        // 保存目前的位置
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //调用界面list将它展示在饼状图下
    private void setDatas() {
        // Builds one name/num map per label, taking the count from shuju at the same index, then
        // rebuilds the pager.
        listDatas = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < proName.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", proName[i]);
            map.put("num", shuju.get(i));
            listDatas.add(map);
        }
        tongjishu();
    }

    /**
     * 设置底部游标的背景图
     *
     * @param currentPage
     */
    private void setImageBackground(int currentPage) {
        // Highlights only the dot at currentPage. ivPoints has one dot per page from the last
        // tongjishu call.
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == currentPage) {
                ivPoints[i].setBackgroundResource(R.drawable.yuan_circle);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.yuan1_circle);
            }
        }
    }

    /**
     * 滚动条控件
     */
    class MyTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //使滚动条绑定scrollviewX
            HorizontalScrollView view = (HorizontalScrollView) mhead.findViewById(R.id.h_scrollView);
            // Forwards the header's touch event to the scroll view, so dragging the header scrolls
            // it horizontally.
            view.onTouchEvent(event);
            // Returning false leaves the event unconsumed for the header's own handling.
            return false;
        }
    }

}
