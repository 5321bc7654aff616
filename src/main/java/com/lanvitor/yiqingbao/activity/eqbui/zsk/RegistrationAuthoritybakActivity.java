/*
 * Shows statistics fetched for the role province, city and area of the first stored login: a ring
 * chart, header totals, a paged grid of nine labelled counts and a per-area list. onCreate copies
 * that login row into the request fields, then builds the chart and the list, and the list setup
 * calls onRefresh, which sends one signed GET request. The success callback fills the header text
 * views and the shuju values, which setDatas pairs with proName by index to rebuild the grid pages
 * and dots. It also feeds the pie chart through setData and refills the per-area list. A 306 reply
 * clears the stored logins and opens the login screen, while failures and parse errors end in
 * toasts; the loading dialog opens when the request starts and is cancelled on each outcome.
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
 * Implements LoadingListener so the list's pull-to-refresh re-sends the request, and
 * OnPageChangeListener so the dot row follows the grid pager.
 */
public class RegistrationAuthoritybakActivity extends AppCompatActivity implements XRecyclerView.LoadingListener,ViewPager.OnPageChangeListener {

    private RegistrationAuthorityObserverAdapter  sheetAdapter;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String starttime = "", endtime = "";
    //报表头部
    private TextView areaNameAcount, chart_time, allNumber, continueNoNumber, continueANumber, collectNumberNomraml, counterNumberContinue, handleGuitai, cityName;
    private PieChart mChart;
    private String session = "";
    /**
     * These colors are added first in setData, so the three pie slices take the first three of
     * them in order: gray, orange, blue. The other colors only come into play with more slices.
     */
    private final int[] zidingyi = new int[]{
            Color.rgb(204, 204, 204),
            Color.rgb(255, 127, 0),
            Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167),
    };
    protected Typeface mTfLight;
    protected Typeface mTfRegular;

    /**
     * province, rote_city and rote_area come from the login row and go into every request; type is
     * sent unchanged as the type parameter; roteCityName labels the header.
     */
    private String cityId = "", areaId = "", province = "", rote_city = "",  rote_area = "", type = "3", roteCityName;
    //列表
    private List<entity> list;
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout layout_none;
    private RelativeLayout mhead;
    /**
     * One map per grid cell, with keys name and num; it is rebuilt on each successful response.
     */
    private List<HashMap<String, String>> listDatas;
    //pageview
    private ViewPager viewPager;
    private List<View> viewPagerList;
    /**
     * Cells per grid page. The nine labels therefore give three pages.
     */
    private int mPageSize = 4;
    private int totalPage;
    private ImageView[] ivPoints;//小圆点
    private LayoutInflater inflater;
    private ViewGroup points;
    private int currentPage;
    /**
     * The nine grid labels. setDatas pairs index i with shuju index i, so this order and the fill
     * order in the response handler must stay aligned.
     */
    private String[] proName = {"全部", "正常经营", "待延续", "已采集", "正常经营" + "\n" + "已采集", "正常经营" + "\n" + "未采集", "待延续" + "\n" + "已采集","待延续" + "\n" + "未采集", "柜台办理"};
    /**
     * Numeric strings taken from the response's total object, in a fixed order, and cleared before
     * each fill.
     */
    private List<String> shuju = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_authority);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // initParams must run before initView: initChart reads roteCityName and the dates, and
        // initListView reads zm_userList.get(0) and sends the request using the session fields.
        initParams();
        initView();
        // tongjishu uses viewPager, points and inflater. It is reached only from the request's
        // success callback, not during onCreate, so assigning them after initView has queued the
        // request still leaves them set in time.
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        points = (ViewGroup) findViewById(R.id.points);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels queued and running requests and stops the queue, so no response handler runs for
        // this finished activity.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void tongjishu() {//pageview
        // Rounds up so a partial page still gets a grid: nine cells at four per page give
        // ceil(2.25) = 3 pages.
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);//pageview
        viewPagerList = new ArrayList<View>();//pageview
        for (int i = 0; i < totalPage; i++) {//每个页面都是gridview
            // Inflated against the pager for its layout params but not attached;
            // MyViewPagerAdapter receives the page views instead.
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, viewPager,false);
            // Each page's adapter receives the whole listDatas plus its page index i and the page
            // size.
            gridView.setAdapter(new MyGridViewAdapter(RegistrationAuthoritybakActivity.this,listDatas,i,mPageSize));
            viewPagerList.add(gridView);
        }
        // A new adapter with new page views replaces the old one on every refresh.
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        // One dot per page. The earlier dots are removed before adding so that refreshes don't
        // pile them up.
        ivPoints = new ImageView[totalPage];
        //刷新时先清掉上次加入的点点
        points.removeAllViews();
        //循坏加入点点
        for(int i=0; i < ivPoints.length; i++){
            ImageView imageView = new ImageView(this);
            // addView below passes its own 15×15 params with 20 px side margins, and those replace
            // this 10×10 setting.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i == 0) {
                //默认选中第一张图片
                imageView.setBackgroundResource(R.drawable.yuan_circle);
            } else {
                imageView.setBackgroundResource(R.drawable.yuan1_circle);
            }
            ivPoints[i] = imageView;
            //将imageView加入到ViewGroup
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(15, 15));
            linearParams.leftMargin = 20;
            linearParams.rightMargin = 20;

            points.addView(imageView, linearParams);
        }
        // Removing before adding keeps this activity registered just once, however many times the
        // data refreshes.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(RegistrationAuthoritybakActivity.this);
        // Inflated with the content view as parent only for layout params; XRecyclerView takes it
        // as a header in initListView.
        View headView = inflater.inflate(R.layout.registration_authority_item_header, (ViewGroup) findViewById(android.R.id.content), false);
        initChart();
        initListView(headView);
    }

    /**
     * 设置Listview
     */
    private void initListView(View headView) {
        list = new ArrayList<entity>();
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);//listview
        mhead = (RelativeLayout) headView.findViewById(R.id.head_layout);
        mhead.setFocusable(true);
        mhead.setClickable(true);
        // Touches on the header are forwarded to its horizontal scroll view by MyTouchLinstener.
        mhead.setOnTouchListener(new MyTouchLinstener());
        rv_sheet.setFocusable(false);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parents.
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.addHeaderView(headView);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);//去掉焦点属性，使页面一进来不会自动选中listview。
        sheetAdapter = new RegistrationAuthorityObserverAdapter(RegistrationAuthoritybakActivity.this, list, mhead, 1);
        // Precondition: at least one login row must be stored, since get(0) throws on an empty
        // list.
        sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // Sends the first request. The adapter and rv_sheet must already be set, because onRefresh
        // calls them right away.
        onRefresh();
        //listview的点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                // Positions below 2 carry no list row. Position p maps to list entry p − 2, so
                // position 2 opens the first area, and that area's id, name and source province
                // and city are passed as extras.
                if (position >= 2) {
                    Intent intent = new Intent(RegistrationAuthoritybakActivity.this, RegistrationAuthorityItemActivity.class);
                   intent.putExtra("area_id", list.get(position - 2).getArea_id());
                   intent.putExtra("area", list.get(position - 2).getSheetRow1());
                    intent.putExtra("source_province", list.get(position - 2).getSource_province());
                    intent.putExtra("source_city", list.get(position - 2).getSource_city());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 表头的触摸事件转给横向滚动视图
     */
    class MyTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hands each touch on the header to its h_scrollView so horizontal drags scroll it.
            // Returning false leaves the event unconsumed, so the header's own click handling
            // still runs.
            HorizontalScrollView scrollview = (HorizontalScrollView) mhead.findViewById(R.id.h_scrollView);
            scrollview.onTouchEvent(event);
            return false;
        }
    }

    /**
     * 设置统计图
     */
    private void initChart() {
        allNumber = (TextView) findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) findViewById(R.id.tv_collect_number_normal);
        counterNumberContinue = (TextView) findViewById(R.id.tv_collect_number_yanxu);
        handleGuitai = (TextView) findViewById(R.id.tv_guitai_number);//柜台办理
        cityName = (TextView) findViewById(R.id.tv_city_name);//市
        cityName.setText(roteCityName);
        areaNameAcount = (TextView) findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteCityName);
        chart_time = (TextView) findViewById(R.id.chart_time);//报表时间
        // The period text is set once here, from the dates that initParams computed.
        chart_time.setText(" 统计时间：" + starttime + " 至 " + endtime);

        mChart = (PieChart) findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(mTfLight);
        // The center starts as "0%" until data arrives.
        mChart.setCenterText(generateCenterSpannableText(0,0,0));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // A 95 percent hole leaves only a thin ring. Slice text is also off, so only the legend
        // and the center percentage describe the values.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20f);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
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
        // entry label styling
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * 初始化基本参数
     */
    private void initParams() {
        // starttime is today's date string from DateUtils; endtime is the day after it. Both are
        // used only in the chart_time label.
        starttime = DateUtils.dayDate();//年月日
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        requestQueue = NoHttp.newRequestQueue();//网络请求
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, these fields keep their empty defaults, but initListView's get(0)
        // then throws.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // The role is stored in a static field of AppConfig, so other code reading
            // AppConfig.role sees this user's role.
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();
            rote_area = zm_userList.get(0).getRole_area();
        }
    }

    /**
     * 定义统计数据
     */

    private void setData(int collectNumberNomraml, float counterNumberContinue, int allNumber) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // The first slice is the remainder after both counts. For example, total 100 with counts
        // 10 and 15 gives slices 75, 10 and 15.
        entries.add(new PieEntry(allNumber-collectNumberNomraml-counterNumberContinue, "全部"));
        entries.add(new PieEntry(collectNumberNomraml, "正常户采集"));
        entries.add(new PieEntry(counterNumberContinue, "延续户采集"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Color order decides slice colors: slice k takes colors[k].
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
        // A fully transparent color, so the percent values on the slices are not visible.
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTypeface(mTfLight);
        // The center text uses the same two counts and total as the slices, giving their share of
        // the total as a percentage.
        mChart.setCenterText(generateCenterSpannableText(collectNumberNomraml, counterNumberContinue, allNumber));
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Returns "0%" when both counts or the total are zero; this also keeps the division away from
     * a zero total. Otherwise it returns (first + second) × 100 / total with two decimals, e.g.
     * (30 + 20) × 100 / 200 = "25.00%".
     */
    private SpannableString generateCenterSpannableText(float collectNumberNomraml, float counterNumberContinue, float allNumber) {
        if ((counterNumberContinue == 0 && collectNumberNomraml == 0) || allNumber == 0) {
            return new SpannableString("0%");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            float numberHK = (collectNumberNomraml + counterNumberContinue) * 100 / allNumber;
            String ff = df.format(numberHK) + "%";
            SpannableString s = new SpannableString(ff);
            return s;
        }
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous. The adapter is notified with the list as it stands and the
        // refresh indicator ends at once; the response handler notifies the adapter again once new
        // rows are in.
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // There is no paging; load-more only marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * 采集数量统计报表
     */
    private void achievementachievementscoreTask() {
        // Seconds since the epoch. The same string goes into check_app_time and into the checksum,
        // so the two values match.
        String nowPhoneTime = "" + System.currentTimeMillis() / 1000;
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("imei", Utils.getDeviceId(RegistrationAuthoritybakActivity.this));
        mapData.put("version", Utils.getVersionNo(RegistrationAuthoritybakActivity.this));
        mapData.put("session", session);
        mapData.put("province", province);
        mapData.put("city", rote_city);
        mapData.put("area", rote_area);
        mapData.put("type", type);
        // All request fields are sent together as one JSON string in the app_data parameter.
        String app_data = ConvertJson.simpleMapToJsonStr(mapData);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "lic_continue-con_statistics_2", RequestMethod.GET);
            request.add("app_data", app_data.toString());
            request.add("check_app_time", nowPhoneTime);
            AppConfig.getInstance();
            // checksum = SHA-1 of the app secret, then MD5 of app_data, then the timestamp, joined
            // in that order.
            request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(app_data.toString()) + nowPhoneTime));
            AppConfig.getInstance();
            request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();//https访问
        // The custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps the default.
        if(sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // A missing key makes get throw JSONException, and a non-numeric count makes
                    // parseInt throw NumberFormatException; both land in the catch below, which
                    // cancels the dialog and shows the parse-error toast.
                    JSONObject mJsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", mJsonObject.toString());
                    String codeD = mJsonObject.get("code").toString();
                    String message = mJsonObject.get("message").toString();
                    if ("200".equals(codeD)) {
                        // The list is cleared and refilled in place rather than replaced. If
                        // parsing fails partway, it is left empty or partly filled.
                        list.clear();

                        JSONObject dataObjectNew = mJsonObject.getJSONObject("data");
                        JSONObject dataObject = dataObjectNew.getJSONObject("total");
                        // name turns missing, "null" or empty values into "0", so the parseInt
                        // calls below get a number.
                        String all_n =name(dataObject.get("all_xn").toString().trim());
                        String zc_num =name(dataObject.get("all_alrn").toString().trim());
                        String con_need =name(dataObject.get("all_bar").toString().trim());
                        String need_alrn =name(dataObject.get("need_alrn").toString().trim());
                        String con_noneed =name(dataObject.get("con_noneed").toString().trim());
                        String all_zn =name(dataObject.get("con_need").toString().trim());
                        String all_noc =name(dataObject.get("all_nocom").toString().trim());
                        // collectedTotal = all_nocom + all_alrn, and allhk = all_nocom + all_xn.
                        // For example, all_nocom 5 and all_xn 95 give allhk 100.
                        int collectedTotal=Integer.parseInt(all_noc)+Integer.parseInt(zc_num);
                        int allhk=Integer.parseInt(all_noc)+Integer.parseInt(all_n);

                        allNumber.setText(""+allhk);//黑户总数
                        continueNoNumber.setText(need_alrn);
                        continueANumber.setText(all_n);
                        counterNumberContinue.setText(con_noneed);
                        collectNumberNomraml.setText(all_zn);
                        handleGuitai.setText(con_need);//柜台

                        // The fill order here must match proName: all_n goes under 全部, zc_num
                        // under 正常经营, and so on.
                        shuju.clear();
                        shuju.add(name(dataObject.get("all_n").toString().trim()));//全部
                        shuju.add(name(dataObject.get("zc_num").toString().trim()));//正常
                        shuju.add(name(dataObject.get("need_alrn").toString().trim()));//待延续
                        shuju.add(name(dataObject.get("all_nocom").toString().trim()));
                        shuju.add(name(dataObject.get("con_noneed").toString().trim()));
                        shuju.add(name(dataObject.get("all_zn").toString().trim()));
                        shuju.add(name(dataObject.get("con_need").toString().trim()));
                        shuju.add(name(dataObject.get("all_alrn").toString().trim()));
                        shuju.add(name(dataObject.get("all_bar").toString().trim()));//柜台办理
                        shuju.add(name(dataObject.get("all_xn").toString().trim()));
                        // Rebuilds the grid pages and dots from the new shuju values.
                        setDatas();
                        // With nothing collected, the chart gets slices allhk − 1, 0 and 1. The
                        // center is then set to "0%".
                        if(collectedTotal==0){
                            setData(0, 1f,  allhk);
                            mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
                        }else {
                            // con_noneed is passed as the first count and all_zn as the second.
                            // With allhk 100, con_noneed 10 and all_zn 15, the slices are 75, 10
                            // and 15 and the center shows "25.00%".
                            setData(Integer.parseInt(con_noneed), Integer.parseInt(all_zn), allhk);
                        }
                        JSONArray mJsonArray = dataObjectNew.getJSONArray("list");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject item = mJsonArray.getJSONObject(i);
                            name(item.get("need_alrn").toString().trim());
                            name(item.get("con_need").toString().trim());
                            name(item.get("con_noneed").toString().trim());
                            // area, con_noneed, all_zn and con_need go through name1 and become
                            // blank when missing; the other counts go through name and become "0".
                            // area_id, the last argument, is what the row click handler sends on.
                            list.add(new entity(name1(item.get("area").toString().trim()), name(item.get("all_n").toString().trim()), name(item.get("zc_num").toString().trim()), name(item.get("need_alrn").toString().trim()),
                                    name(item.get("all_nocom").toString().trim()), name1(item.get("con_noneed").toString().trim()),  name1(item.get("all_zn").toString().trim()),
                                    name1(item.get("con_need").toString().trim()),  name(item.get("all_alrn").toString().trim()), name(item.get("all_bar").toString().trim()), name(item.get("all_xn").toString().trim()), name(item.get("area_id").toString().trim())));
                        }
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        // For any code other than 200, the server's message is shown as a toast.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(codeD)) {
                            // A 306 code deletes all stored login rows, opens the login screen and
                            // finishes this activity.
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            RegistrationAuthoritybakActivity.this.finish();
                        }
                    }
                    // Reached after both the 200 and non-200 branches, so the dialog closes on
                    // each parsed reply.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the NoHttp error type to a toast; the dialog is then closed and the
                // exception logged.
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
     * Returns "0" for null, the literal text "null" or an empty string, and returns the input
     * unchanged otherwise.
     */
    private String name(String sname){
        if (sname==null || "null".equals(sname) || sname=="null" || "".equals(sname)) {
            sname="0";
        }
        return sname;
    }
    /**
     * Returns "" for null or the literal text "null"; an empty input also comes back as "".
     */
    private String name1(String sname){
        if (sname==null || "null".equals(sname) || sname=="null" || sname=="") {
            sname="";
        }
        return sname;
    }

    /**
     * 异常信息
     *
     * @param exception
     * @param tag
     */
    public void exceptionMsg(Exception exception, String tag) {
        // The first matching type wins. ProtocolException gets a literal message, and any other
        // exception is logged with the tag and shown as the generic error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the message as a long toast through DialogUIUtils.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button closes this screen; returning true marks the item as
            // handled.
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
    private int leftPos;
    private int topPos;
    private void setDatas(){
        // A new list is built on each call. It needs at least nine shuju entries, since index i
        // follows proName; the response handler adds ten.
        listDatas = new ArrayList<HashMap<String,String>>();

        for (int i = 0; i < proName.length; i++) {
            HashMap<String, String> item = new HashMap<String,String>();
            item.put("name",proName[i]);
            item.put("num",shuju.get(i));
            listDatas.add(item);
        }
        // The pager is rebuilt right after listDatas is replaced, so the grids always show the
        // latest values.
        tongjishu();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
    @Override
    public void onPageSelected(int i) {
        // Keeps the dot row and currentPage in step with the page the user swiped to.
        setImageBackground(i);
        currentPage = i;
    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**
     * 设置选中的图片
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Only the dot at selectItems gets the selected drawable; every other dot is reset to the
        // plain one.
        for(int i=0; i<ivPoints.length; i++){
            if(i == selectItems){
                ivPoints[i].setBackgroundResource(R.drawable.yuan_circle);
            }else{
                ivPoints[i].setBackgroundResource(R.drawable.yuan1_circle);
            }
        }
    }

}
