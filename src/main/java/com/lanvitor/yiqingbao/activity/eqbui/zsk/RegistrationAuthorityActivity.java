/*
 * Shows licence-continuation statistics for the logged-in user's region as a summary block, a
 * ring-shaped pie chart, a paged grid of nine counters and a per-area list. onCreate runs
 * initParams, which loads the stored Login record, dates and request queue, and then initView.
 * initView builds the chart and the recycler, and the recycler's first onRefresh sends the signed
 * statistics request. The response callback fills the summary TextViews, refills shuju and list,
 * rebuilds the grid through setDatas and tongjishu, and redraws the pie through setData. Tapping a
 * data row opens RegistrationAuthorityItemActivity for that area.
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

public class RegistrationAuthorityActivity extends AppCompatActivity implements XRecyclerView.LoadingListener,ViewPager.OnPageChangeListener{

    private LinearLayout layout_none;

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced in initParams by every stored Login row. Only entry 0 is read, for the session,
     * role, region ids and city name, and initListView needs that entry to exist.
     */
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * Set in initParams from DateUtils and shown only in the chart_time label; the request does
     * not send them.
     */
    private String starttime = "", endtime = "";
    private XRecyclerView rv_sheet;

    /**
     * Adapter over list; it is also handed mhead, the header layout whose horizontal scroller
     * MyTouchLinstener drives.
     */
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    /**
     * Per-area rows, cleared and refilled with one entity per element of data.list on each
     * response with code "200"; the row click listener indexes into it.
     */
    private List<entity> list;
    private LinearLayoutManager mLayoutManager;

    //图标
    private PieChart mChart;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    private TextView allNumber;
    private TextView continueNoNumber;
    private TextView continueANumber;
    private TextView collectNumberNomraml;
    private TextView counterNumberContinue;
    private TextView handleGuitai;
    private TextView cityName;
    private TextView chart_time;
    private TextView areaNameAcount;

    /**
     * Fixed slice colours placed ahead of the library templates in setData. The pie has three
     * entries, so its slices take the first three of these.
     */
    private final int[] zidingyi = {
            Color.rgb(204, 204, 204),
            Color.rgb(255, 127, 0),
            Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167),
    };

    /**
     * Session from the stored Login row, sent with every request; it stays empty when no row is
     * stored.
     */
    private String session = "";

    private String cityId = "";
    private String areaId = "";
    /**
     * province, rote_city and rote_area are copied from the Login role fields and sent as the
     * province, city and area parameters.
     */
    private String province = "";  /*所属省份*/
    private String rote_city = "";  /*所属市*/
    private String rote_area = "";  /*区Id*/
    private LayoutInflater inflater;
    private ViewGroup points;
    private ViewPager viewPager;
    private ImageView[] ivPoints;  //小圆点图片的集合
    /**
     * Set as ceil(listDatas.size() / mPageSize); with nine entries and four per page, ceil(2.25) =
     * 3.
     */
    private int totalPage;  //总的页数
    private List<View> viewPagerList;
    private String roteCityName;

    //记录水平移动的距离
    private int leftPos;
    private int topPos;
    /**
     * Sent unchanged as the type request parameter.
     */
    private String type = "3";
    /**
     * Grid cells per ViewPager page, passed to every MyGridViewAdapter and used to compute
     * totalPage.
     */
    private int mPageSize = 4;
    private int currentPage;  //当前页的编号，从0开始

    /**
     * One map per proName label, with keys name and num, rebuilt by setDatas before tongjishu
     * pages it.
     */
    private List<HashMap<String, String>> listDatas;
    /**
     * Grid labels; the order matches shuju index by index, so label i is shown with shuju.get(i).
     */
    private String[] proName={"全部","正常经营","待延续","已采集","正常经营\n已采集","正常经营\n未采集","待延续\n已采集","待延续\n未采集","柜台办理"};
    /**
     * Counter values for the grid, refilled on each successful response in the fixed key order
     * written in onSucceed.
     */
    private List<String> shuju=new ArrayList<>();
    /**
     * initParams has to run before initView, because initListView reads zm_userList.get(0) and
     * starts the first request through onRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_authority);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        initParams();

        initView();
        //实例化控件
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        points = (ViewGroup) findViewById(R.id.points);

        inflater=LayoutInflater.from(this);
    }

    /**
     * Cancels queued requests and stops the queue before the activity is torn down, so no response
     * listener is left waiting on its views.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the paged grid from listDatas: one GridView per page, each adapter given the page
     * index and page size, then one indicator dot per page with the first marked selected.
     * setDatas calls it after every successful response.
     */
    private void tongjishu(){
        totalPage=(int)Math.ceil(listDatas.size()*1.0/mPageSize);
        viewPagerList=new ArrayList<>();
        //每次加载gridview需要填充的数据
        for (int i=0;i<totalPage;i++){
            // Inflated against viewPager only for its layout parameters; attachToRoot is false.
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, viewPager,false);
            MyGridViewAdapter gridViewAdapter=new MyGridViewAdapter(this,listDatas,i,mPageSize);
            gridView.setAdapter(gridViewAdapter);
            viewPagerList.add(gridView);
        }

        //设置ViewPager适配器
        MyViewPagerAdapter myViewPagerAdapter=new MyViewPagerAdapter(viewPagerList);
        viewPager.setAdapter(myViewPagerAdapter);

        //初始化小圆点的个数
        points.removeAllViews();
        // The removeAllViews above keeps a later refresh from stacking a second row of dots. The
        // array is sized to the new page count.
        ivPoints=new ImageView[totalPage];
        for (int i = 0; i <ivPoints.length; i++ ) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i==0){
                imageView.setBackgroundResource(R.drawable.yuan_circle);
            }else {
                imageView.setBackgroundResource(R.drawable.yuan1_circle);
            }
            ivPoints[i]=imageView;
            // addView applies these 15 by 15 params with 20 px side margins, replacing the 10 by
            // 10 params set on the view above.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15,15));
            layoutParams.leftMargin=20;
            layoutParams.rightMargin=20;
            points.addView(imageView,layoutParams);
        }
        //给ViewPager设置监听
        viewPager.removeOnPageChangeListener(this);
        // Removing first keeps the activity registered once, since tongjishu runs again on every
        // refresh.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The header is inflated with the content view as parent only for layout params; initListView
     * adds it to the recycler as a header row.
     */
    private void initView() {
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.registration_authority_item_header, (ViewGroup) findViewById(android.R.id.content), false);
        initChart();
        initListView(mHeaderView);//初始化listview
    }

    /**
     * Sets up the recycler with a divider, the header and this activity as its refresh and
     * load-more listener, attaches the adapter and starts the first load.
     */
    private void initListView(View mHeaderView) {
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);
        mhead = (RelativeLayout) mHeaderView.findViewById(R.id.head_layout);
        mhead.setFocusable(true);
        mhead.setClickable(true);
        // Touches on the header go to MyTouchLinstener, which passes them to the header's
        // HorizontalScrollView.
        mhead.setOnTouchListener(new MyTouchLinstener());
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.addHeaderView(mHeaderView);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);

        sheetAdapter = new RegistrationAuthorityObserverAdapter(this, list, mhead, 1);
        // Needs at least one stored Login row; with none, get(0) throws, because the size check in
        // initParams does not cover this call.
        sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // First load. list stays empty until the asynchronous response arrives.
        onRefresh();

        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The first two adapter positions come ahead of the data, so position p maps to
                // list entry p - 2; for example, position 2 opens list.get(0) with its area id,
                // name and source province and city.
                if (position >= 2) {
                    Intent intent = new Intent(RegistrationAuthorityActivity.this, RegistrationAuthorityItemActivity.class);
                    intent.putExtra("area_id", list.get(position - 2).getArea_id());
                    intent.putExtra("area", list.get(position - 2).getSheetRow1());
                    intent.putExtra("source_province", list.get(position - 2).getSource_province());
                    intent.putExtra("source_city", list.get(position - 2).getSource_city());
                    startActivity(intent);
                }
            }
        });
    }

    private RelativeLayout mhead;

    /**
     * Looks up h_scrollView on every event and feeds it the raw event. Returning false leaves the
     * event unconsumed, so the header's own touch and click handling still runs.
     */
    class MyTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView scrollView = (HorizontalScrollView) mhead.findViewById(R.id.h_scrollView);
            scrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Binds the summary TextViews and sets up the pie as a thin ring, with the hole and
     * transparent circle both at 95 percent radius, percent values, no slice labels and a vertical
     * legend at top right. roteCityName has to be set by initParams before this runs.
     */
    private void initChart() {
        allNumber = (TextView) findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) findViewById(R.id.tv_collect_number_normal);
        counterNumberContinue = (TextView) findViewById(R.id.tv_collect_number_yanxu);
        handleGuitai = (TextView) findViewById(R.id.tv_guitai_number);
        cityName = (TextView) findViewById(R.id.tv_city_name);
        cityName.setText(roteCityName);
        areaNameAcount = (TextView) findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteCityName);
        chart_time = (TextView) findViewById(R.id.chart_time);
        chart_time.setText(" 统计时间：" + starttime + " 至 " + endtime);
        mChart = (PieChart) findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(mTfLight);
        // The center shows "0%" until setData replaces it.
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        mChart.setDrawSliceText(false);//设置饼图内文字
        mChart.setCenterTextSize(20);//设置字体大小
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        // Animates the chart over 1400 ms with ease-in-out.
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
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
    }

    /**
     * Loads the stored Login rows and creates the queue and loading dialog that the request uses.
     * When no row exists, session and the region ids stay empty strings and roteCityName stays
     * null.
     */
    private void initParams() {
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());

        layout_none = (LinearLayout) findViewById(R.id.layout_none);

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig config = AppConfig.getInstance();
            // The role is written only to the shared AppConfig singleton; this class does not read
            // it back.
            config.role = zm_userList.get(0).getRole();

            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();
            rote_area = zm_userList.get(0).getRole_area();
        }
    }

    /**
     * Builds three slices: the remainder quanbu - count - range, then count and range. For
     * example, quanbu 100, count 30 and range 20 give slices 50, 30 and 20, and the center shows
     * "50.00%".
     */
    private void setData(int count,float range,int quanbu) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        float count1=quanbu-count-range;
        entries.add(new PieEntry(count1, "全部"));
        entries.add(new PieEntry(count, "正常户采集"));
        entries.add(new PieEntry(range, "延续户采集"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Slices take colours by index, so the three entries use the first three custom colours;
        // the templates after them are only reached by further entries.
        ArrayList<Integer> colors = new ArrayList<Integer>();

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
        // The zero alpha in "#00000000" makes the percent labels transparent, so the slices carry
        // no value text and the ratio appears only in the center.
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTypeface(mTfLight);
        mChart.setCenterText(generateCenterSpannableText(count,range,quanbu));

        // highlightValues(null) clears any selection left from the previous data, and invalidate
        // redraws.
        mChart.setData(data);
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * 饼图中间显示百分比的方法
     */
    private SpannableString generateCenterSpannableText(float count,float range,float quanbu) {
        // Returns "0%" when both parts or the whole are zero. This also keeps the division below
        // from running with a zero quanbu.
        if((range==0&&count==0)||quanbu==0){
            SpannableString	mSpan = new SpannableString("0%");
            return mSpan;
        }
        // For example, count 30, range 20 and quanbu 80 give 5000 / 80 = 62.5, formatted as
        // "62.50%".
        DecimalFormat df = new DecimalFormat("0.00");
        String bs=df.format(((count+range) * 100) / quanbu)+"%";
        SpannableString	mSpan = new SpannableString(bs);
        return mSpan;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        //联网获取加载数据
        achievementachievementscoreTask();

        // The request is asynchronous, so this notify and refreshComplete run before new data
        // arrives; onSucceed notifies again after refilling list.
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one response, so load-more only reports that there is nothing
        // further.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * Serialises the parameter map to JSON, sends it as app_data in a GET request, and signs it
     * with checksum = SHA-1 of the app secret, the MD5 of that same JSON and the timestamp. The
     * callbacks show the loading dialog on start and cancel it after success or failure.
     */
    private void achievementachievementscoreTask() {

        String version = Utils.getVersionNo(this);
        // Seconds since the epoch; integer division drops the milliseconds. The same string goes
        // into check_app_time and into the checksum.
        String timestamp = System.currentTimeMillis() / 1000+"";
        String imei = Utils.getDeviceId(this);

        Map<String, String> parameter = new HashMap<>();
        parameter.put("imei", imei);
        parameter.put("version", version);
        parameter.put("session", session);
        parameter.put("province", province);
        parameter.put("city", rote_city);
        parameter.put("area", rote_area);
        parameter.put("type", type);

        String strJson = ConvertJson.simpleMapToJsonStr(parameter);
        //开始联网
        AppConfig config = AppConfig.getInstance();
        String urlStr = config.getUrl() + "lic_continue-con_statistics_2";
        //请求对象
        Request<String> stringRequest = NoHttp.createStringRequest(urlStr, RequestMethod.GET);
        stringRequest.add("app_data", strJson.toString());
        stringRequest.add("check_app_time", timestamp);
        // The checksum has to cover exactly the strJson sent as app_data and the timestamp sent as
        // check_app_time.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(strJson.toString()) + timestamp));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        //noHttp https设置ssl证书问题
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil returns null, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Request id 0; the listener below does not use the what argument.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());

                    MLog.i("photoFile", json.toString());

                    // The response holds code, message and data, where data has a total object and
                    // a list array. Code "200" fills the screen, "306" sends the user back to
                    // login, and any other code only shows the message.
                    String code = json.get("code").toString();
                    String msg = json.get("message").toString();

                    if ("200".equals(code)) {

                        // Cleared only on code "200", so any other code keeps the rows already
                        // shown.
                        list.clear();

                        JSONObject json_datas = json.getJSONObject("data");

                        JSONObject json_total = json_datas.getJSONObject("total");

                        // Each total value passes through name, so null, the text null or blank
                        // becomes "0" before the parseInt calls below.
                        String all_continue_num_continue = name(json_total.get("all_xn").toString().trim());
                        String all_continue_num_no_continue = name(json_total.get("all_alrn").toString().trim());
                        String continue_guitai = name(json_total.get("all_bar").toString().trim());
                        String all_need_num = name(json_total.get("need_alrn").toString().trim());
                        String all_not_continue_num = name(json_total.get("con_noneed").toString().trim());
                        String all_continue_num = name(json_total.get("con_need").toString().trim());
                        String all_no_need_num = name(json_total.get("all_nocom").toString().trim());

                        // all_count = all_nocom + all_alrn only decides the zero branch below.
                        // all_count_m = all_nocom + all_xn is the total shown and the whole of the
                        // pie; for example, all_nocom 40 and all_xn 60 show 100.
                        int all_count=Integer.parseInt(all_no_need_num)+Integer.parseInt(all_continue_num_no_continue);
                        int all_count_m=Integer.parseInt(all_no_need_num)+Integer.parseInt(all_continue_num_continue);
                        allNumber.setText(all_count_m+"");
                        // The remaining summary views show need_alrn, all_xn, con_noneed, con_need
                        // and all_bar respectively.
                        continueNoNumber.setText(all_need_num);
                        continueANumber.setText(all_continue_num_continue);
                        counterNumberContinue.setText(all_not_continue_num);
                        collectNumberNomraml.setText(all_continue_num);
                        handleGuitai.setText(continue_guitai);
                        shuju.clear();
                        // Ten values are added, and setDatas reads indices 0 to 8 against the nine
                        // proName labels, so all_xn at index 9 does not reach the grid.
                        shuju.add(name(json_total.get("all_n").toString().trim()));
                        shuju.add(name(json_total.get("zc_num").toString().trim()));
                        shuju.add(name(json_total.get("need_alrn").toString().trim()));
                        shuju.add(name(json_total.get("all_nocom").toString().trim()));
                        shuju.add(name(json_total.get("con_noneed").toString().trim()));
                        shuju.add(name(json_total.get("all_zn").toString().trim()));
                        shuju.add(name(json_total.get("con_need").toString().trim()));
                        shuju.add(name(json_total.get("all_alrn").toString().trim()));
                        shuju.add(name(json_total.get("all_bar").toString().trim()));
                        shuju.add(name(json_total.get("all_xn").toString().trim()));

                        setDatas();

                        // With all_count at zero the pie gets a one-unit placeholder slice so it
                        // still draws. The center is then set to "0%".
                        if(all_count==0){
                            setData(0,1,all_count_m);
                            mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
                        }else{
                            // count is con_noneed and range is con_need. With all_count_m 100,
                            // con_noneed 30 and con_need 20, the slices are 50, 30 and 20 and the
                            // center reads "50.00%".
                            setData(Integer.parseInt(all_not_continue_num),Integer.parseInt(all_continue_num),all_count_m);
                        }


                        JSONArray json_list = json_datas.getJSONArray("list");

                        for (int i = 0; i < json_list.length(); i++) {
                            // Each area row becomes one entity: area, con_noneed, all_zn and
                            // con_need pass through name1, which turns missing values into blanks,
                            // and the other values through name, which turns them into "0".
                            final JSONObject obj = json_list.getJSONObject(i);
                            name(obj.get("need_alrn").toString().trim());
                            name(obj.get("con_need").toString().trim());
                            name(obj.get("con_noneed").toString().trim());
                            //添加到list中
                            list.add(new entity(name1(obj.get("area").toString().trim()), name(obj.get("all_n").toString().trim()), name(obj.get("zc_num").toString().trim()), name(obj.get("need_alrn").toString().trim()), name(obj.get("all_nocom").toString().trim()), name1(obj.get("con_noneed").toString().trim()), name1(obj.get("all_zn").toString().trim()), name1(obj.get("con_need").toString().trim()), name(obj.get("all_alrn").toString().trim()), name(obj.get("all_bar").toString().trim()), name(obj.get("all_xn").toString().trim()), name(obj.get("area_id").toString().trim())));
                        }

                        // Redraws the recycler with the refilled list.
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Code "306" deletes every stored Login row, opens LoginActivity and
                        // finishes this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Closes the loading dialog on both the success and the error-code path.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any exception during parsing, such as a missing key or a non-numeric count
                    // reaching parseInt, lands here, closes the dialog and shows a toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures go to exceptionMsg for a typed toast and are also logged.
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
     * Returns "0" for null, the text null or an empty string, and the input otherwise, so the
     * values always parse as numbers when they are digits.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "".equals(name)) {
            return "0";
        } else {
            return name;
        }
    }

    /**
     * Returns an empty string for null or the text null, and the input otherwise; used for display
     * fields that should stay blank.
     */
    private String name1(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Checks the error types in order and toasts the first match: NoHttp errors use string
     * resources, ProtocolException gets a literal message, and anything else is logged with s and
     * gets the generic message.
     */
    public void exceptionMsg(Exception e, String s) {
        if (e instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + s);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The home arrow enabled in onCreate finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the dots in step with the visible grid page and records its index.
     */
    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
        currentPage=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Gives the selected dot yuan_circle and every other dot yuan1_circle; ivPoints has to have
     * been built by tongjishu.
     */
    private void setImageBackground(int selectImgs){
        for (int i = 0; i < ivPoints.length; i++) {
            if (i==selectImgs){
                ivPoints[i].setBackgroundResource(R.drawable.yuan_circle);
            }else {
                ivPoints[i].setBackgroundResource(R.drawable.yuan1_circle);
            }
        }
    }

    /**
     * Only stores the two offsets; nothing in this class reads them.
     */
    public void setPosData(int leftPos, int topPos) {
        this.leftPos = leftPos;
        this.topPos = topPos;
    }

    /**
     * Pairs proName[i] with shuju.get(i) for the nine labels, so shuju must hold at least nine
     * values, then rebuilds the pages through tongjishu.
     */
    private void setDatas() {
        //设置数据源
        listDatas = new ArrayList<>();
        for (int i = 0; i <proName.length; i++) {
            HashMap<String, String> map=new HashMap<>();
            map.put("name", proName[i]);
            map.put("num", shuju.get(i));
            listDatas.add(map);
        }
        tongjishu();
    }
}
