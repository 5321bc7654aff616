/*
 * Shows statistics for three totals as counts, a pie chart of their shares and a list of rows. The
 * data is loaded for a date range, a scope (province, city, or a picked city and area) and an
 * action filter. initView reads intent extras and saved preferences into fields, then builds the
 * list and the filter popup. Each refresh turns those fields into a request map in getRefresh and
 * hands it to the presenter; onSuccess and failLoading then update the screen. The popup edits the
 * same fields and a shared SharedPreferences editor, and its search button saves them with a
 * 12-hour expiry before refreshing again.
 */
package com.obvovel.workstat.workstatistical.trueandfakesmokestatistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.TrueAndFalseStatistics;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectAreaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.BaseActivity;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.wheel.view.BirthDateDialog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.net.ProtocolException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the View side of the contract: it builds request parameters from its filter fields and
 * draws the results delivered to onSuccess. The presenter is created with this activity passed as
 * both arguments.
 */
public class TrueAndFakeSmokeStatisticsActivity extends BaseActivity implements TrueAndFakeSmokeStatisticsContract.View {
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;
    @BindView(R.id.tv_zhenyan)
    TextView tv_zhenyan;
    @BindView(R.id.tv_jiayan)
    TextView tv_jiayan;
    @BindView(R.id.tv_zousi)
    TextView tv_zousi;
    @BindView(R.id.chart_time)
    TextView chart_time;
    @BindView(R.id.rv_tongji)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    private LoginDao loginDao;
    /**
     * Null or empty for the top-level screen, "city" or "area" when opened by a row tap. It
     * decides where initdate takes the range from and which city and area values getRefresh sends.
     */
    private  String flag;
    /**
     * Scope name sent as city or area on drill-down screens. On the top-level screen getRefresh
     * overwrites it with the login city, so a later row tap can pass it on as cityname.
     */
    private String name;
    private String areaName;
    private String cityname;

    private  PopupWindow popRight;
    private LinearLayout layout_right_close;
    private CityAreaModel cityAreaModel;
    private String diquflag1;
    private  TextView areaName1;
    private  RadioGroup rg_simple_select;
    private int viewId;
    private TextView tv_type;
    private RadioGroup select_paiming;
    private View layoutRight;
    private RadioGroup rg_anjain;
    /**
     * Filter state is kept in this preferences file so the top-level screen can restore the last
     * search.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * One editor is shared by every listener. Some puts, such as type and action, stay pending
     * until a later commit, normally the search button's.
     */
    private SharedPreferences.Editor mEditor;
    private TrueAndFakeSmokeStatisticsPresenter presenter;
    /**
     * This is the same list instance the adapter was built with. onSuccess clears and refills it
     * in place, so it must not be reassigned.
     */
    List<TrueAndFalseStatistics> statistics=new ArrayList<>();

    private TrueAndFakeSmokeStatisticsAdapter adapter;
    private PieChart mChart;
    /**
     * Rebuilt in onSuccess before initChart reads it through setData; it is null until the first
     * successful load.
     */
    private ArrayList<PieEntry> entries;
    /**
     * Only the first Login row is ever read, for its province, city and role fields, and every use
     * checks size() > 0 first.
     */
    private List<Login> loginList;

    /**
     * The range actually sent in the request and shown under the chart. starttime and endtime
     * below are scratch values written by the presets and the date picker.
     */
    private String startdate;
    private String enddate;
    /**
     * Scope used when type is 1: 1 for province, 2 for city (the default), 3 for a city and area
     * picked in SelectAreaActivity.
     */
    private int diquflag = 2;
    private final int PROVINCE = 1;
    private final int CITY = 2;
    /**
     * Request code for SelectAreaActivity, matched in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 100;
    private int type = 1;  //统计方式  1：分机 2：全市
    private String starttime;
    private String endtime;
    private String cityId;
    private String areaId;
    private String province;
    private String cityName;
    /**
     * Filter sent as action: empty means all, otherwise turnOver, notIn or putIn, set by the
     * popup's rg_anjain group.
     */
    private String action="";
    /**
     * Totals read from the response map. They are kept as strings for the TextViews and parsed to
     * floats for the pie.
     */
    private String stock_true;
    private String stock_false;
    private String stock_sm;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_true_false_smoke_statistics;
    }

    @Override
    protected void initView() {
        // Extras must be read first: initdate branches on flag. popRight, which runs last,
        // preselects its radio buttons from type, diquflag, action and the names that initdate may
        // have restored.
        flag = getIntent().getStringExtra("flag");
        name = getIntent().getStringExtra("name");
        areaName = getIntent().getStringExtra("areaName");
        cityname = getIntent().getStringExtra("cityname");
        presenter=new TrueAndFakeSmokeStatisticsPresenter(this,this);
        // A missing extra leaves flag null, and !"".equals(null) is true. So the filter icon is
        // hidden on drill-down screens and also when no flag was passed; only an explicit empty
        // flag keeps it visible.
        if(!"".equals(flag)){
            iv_shaixuan.setVisibility(View.GONE);
        }
        mSharedPreferences = getSharedPreferences("cangku_select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        loginList = loginDao.queryBuilder().list();
        initAdapter();
        initdate();
        popRight();
    }

    private void initdate() {
        // Top-level screens (flag neither city nor area, including null) restore from preferences.
        // Drill-down screens take action and range from the intent instead.
        if (!"area".equals(flag) && !"city".equals(flag)) {
            try {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The search button saves settime as now plus 12 hours. The default here is now
                // itself, which is never after now, so with nothing saved the else branch runs.
                Date staTime = sdf.parse(mSharedPreferences.getString("settime", sdf.format(date)));
                // Still inside the 12-hour window, so every saved filter is reused. Keys that were
                // never written fall back to the defaults given, for example starttime "0".
                if (staTime.after(date)) {
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");
                    diquflag = mSharedPreferences.getInt("diqu", 2);
                    cityId = mSharedPreferences.getString("cityId", "");
                    areaId = mSharedPreferences.getString("areaId", "");
                    cityName = mSharedPreferences.getString("cityName", "");
                    areaName = mSharedPreferences.getString("areaName", "");
                    type=mSharedPreferences.getInt("type",1);
                    action=mSharedPreferences.getString("action","");
                } else {
                    enddate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    // The default range runs from the first of the current month to today: the
                    // first eight characters of yyyy-MM-dd are yyyy-MM-, and 01 is appended.
                    startdate = enddate.substring(0, 8) + "01";
                    // Expired or absent settings are wiped, so popRight and restoreTimeSelectView
                    // start from their own defaults.
                    mEditor.clear();
                    mEditor.commit();
                }
            } catch (ParseException e) {
                // A ParseException is only printed, so the range fields keep whatever they held
                // before.
                e.printStackTrace();
            }
        }else{
            // These extras come from the row-tap intent built in initAdapter; a missing extra
            // becomes null.
            action=getIntent().getStringExtra("action");
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        }
    }

    private void initAdapter() {
        // Vertical scrolling is turned off in this layout manager, so the RecyclerView does not
        // scroll its rows by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the statistics list, so notifyDataSetChanged in onSuccess is enough to
        // show new rows.
        adapter=new TrueAndFakeSmokeStatisticsAdapter(R.layout.work_statistical_item5,statistics);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MyDecoration(TrueAndFakeSmokeStatisticsActivity.this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"), 1));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String companyName1=statistics.get(position).getName();
                // Drilling down only happens for a row whose name is null or empty, and only in
                // type 1. Rows with a name and every type 2 row ignore taps.
                if((null==companyName1 || "".equals(companyName1)) && 1==type){
                    Intent intent=new Intent(TrueAndFakeSmokeStatisticsActivity.this,TrueAndFakeSmokeStatisticsActivity.class);
                    intent.putExtra("name",statistics.get(position).getCompany_name());
                    // From province scope the child screen gets the "city" flag. From any other
                    // scope it gets "area" plus this screen's name as cityname, which its
                    // getRefresh sends as the city key.
                    if(diquflag==1){
                        intent.putExtra("flag","city");
                    }else{
                        intent.putExtra("flag","area");
                        intent.putExtra("cityname",name);
                    }
                    intent.putExtra("areaName",statistics.get(position).getCompany_name());
                    // The child reuses this screen's range, so its numbers cover the same period.
                    intent.putExtra("startdate",startdate);
                    intent.putExtra("enddate",enddate);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Called after every successful load. It reconfigures the same PieChart view and then calls
     * setData, which needs entries already built by onSuccess.
     */
    private void initChart() {
        mChart = (PieChart) findViewById(R.id.chart1);
        // With percent values on, each slice is drawn as its share of the sum and PercentFormatter
        // adds the sign. For totals 30, 10 and 10 the slices read 60, 20 and 20 percent.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 5, 0, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        //中间实心
        mChart.setDrawHoleEnabled(false);
        //中间空心时 中间的颜色
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The hole and transparent-circle settings have no visible effect while the hole is
        // disabled above.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        //饼图上是否显示文字
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        // The one-second animation replays on every load, because initChart runs each time.
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        // The legend is placed outside the pie at the top right, one entry per line.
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
        setData();
    }

    //设置数据
    private void setData() {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        //选中某块扇区时 拉长
        dataSet.setSelectionShift(0f);
        // Colors apply in entry order, so the first, second and third colors match the three
        // entries onSuccess adds in that order.
        ArrayList<Integer> colors = new  ArrayList<Integer>();
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#FFFCDA53"));
        colors.add(Color.parseColor("#FF45C01A"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#FFFFFF"));
        mChart.setData(data);
        //撤销选中的内容
        mChart.highlightValues(null);
        //将所有的数据刷新重绘
        mChart.invalidate();
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * The listener registered here is the only caller of getRefresh, so this first autoRefresh and
     * every later one all go through it.
     */
    private void getData() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                getRefresh();
            }
        });
    }

    /**
     * Builds the request from the current fields and sets the heading in tv_area_select. flag is
     * applied first; for type 1, diquflag may then override city and area, while type 2 always
     * sends the login city.
     */
    private void getRefresh() {
        Map<String,String>map=new HashMap<>();
        map.put("startdate",startdate);
        map.put("enddate",enddate);
        map.put("type",type+"");
        // A single page of up to 1000 rows is requested; no other page is ever asked for.
        map.put("page","1");
        map.put("num","1000");
        map.put("action",action);
        // Top-level screen: sends the login city and stores it in name for later row taps. A null
        // flag matches none of these three branches, leaving area and city to the type logic
        // below.
        if ("".equals(flag)) {
            map.put("area","");
            map.put("city","");
            if (loginList.size() > 0) {
                cityName = loginList.get(0).getCity();
                name = cityName;
            }
           tv_area_select.setText("("+cityName+")");
        } else if("area".equals(flag)){
            // Drill-down from city scope: area is this screen's name, and city is the parent's
            // name passed in as cityname.
            map.put("area",name);
            map.put("city",cityname);
            tv_area_select.setText("("+areaName+")");
        } else if ("city".equals(flag)){
            map.put("city",name);
            map.put("area","");
            tv_area_select.setText("("+areaName+")");
        }
        if(type==1){
            if(diquflag==1){
                // Province scope clears both keys and shows the login province, overriding
                // whatever the flag branch set.
                map.put("city","");
                map.put("area","");
                if (loginList.size() > 0) {
                    String province1 = loginList.get(0).getProvince();
                    tv_area_select.setText("("+province1+")");
                }
            }
            // Trace for the top-level screen with type 1 and scope 2: the flag branch already put
            // area "" and the login city, this block puts the same again, and the heading stays
            // the city.
            if(diquflag==2){
                map.put("area","");
                if (loginList.size() > 0) {
                    cityName = loginList.get(0).getCity();
                }
                map.put("city",cityName);
                // On drill-down screens the flag values are put back, because the lines above
                // replaced city with the login city.
                if ("area".equals(flag)){
                    map.put("area",name);
                    map.put("city",cityname);
                    tv_area_select.setText("("+areaName+")");
                } if ("city".equals(flag)){
                    map.put("city",name);
                    map.put("area","");
                    tv_area_select.setText("("+areaName+")");
                }
            }
            // Scope 3 sends the city and area picked in SelectAreaActivity, which initdate
            // restores from preferences when the screen starts.
            if(diquflag==3){
                map.put("city",cityName);
                map.put("area",areaName);
                tv_area_select.setText("("+cityName+" "+areaName+")");
            }

        }else{
            // Type 2 sends the login city and leaves area as the flag branch set it.
            if (loginList.size() > 0) {
                cityName = loginList.get(0).getCity();
                map.put("city",cityName);
            }
            tv_area_select.setText("("+cityName+")");
        }
        presenter.loaddata(TrueAndFakeSmokeStatisticsActivity.this, map);
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    /**
     * Maps the request error to a message. The checks run in order and the first matching type
     * wins; anything else is logged with the raw result and shown as the generic error. The
     * spinner is not stopped here, and the toasts use the application instance rather than this
     * activity.
     */
    public void exceptionMsg(Exception e, String result) {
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
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + result);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext, message);
    }

    @Override
    public void failLoading(String message) {
        // Stops the spinner only while it is still refreshing, then shows the message.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, message);
    }

    @Override
    public void onSuccess(List<TrueAndFalseStatistics> list, Map<String,String> res) {
        stock_true=res.get("true_smoke");
        stock_false=res.get("false_smoke");
        stock_sm=res.get("sm_smoke");
        // Missing or empty totals default to "0" so that parseFloat below gets a number. A
        // non-numeric value would still throw NumberFormatException.
        if(stock_true==null || "".equals(stock_true)){
            stock_true="0";
        }
        if(stock_false==null || "".equals(stock_false)){
            stock_false="0";
        }
        if(stock_sm==null || "".equals(stock_sm)){
            stock_sm="0";
        }
        tv_zhenyan.setText(stock_true);
        tv_jiayan.setText(stock_false);
        tv_zousi.setText(stock_sm);
        // Entry order must match the color order in setData.
        entries=new ArrayList<>();
        entries.add(new PieEntry(Float.parseFloat(stock_true), "真烟"));
        entries.add(new PieEntry(Float.parseFloat(stock_false), "假烟"));
        entries.add(new PieEntry(Float.parseFloat(stock_sm), "走私烟"));
        // Rows are replaced in place in the list the adapter holds.
        statistics.clear();
        statistics.addAll(list);
        chart_time.setText(startdate+" 至 "+enddate);
        //完成刷新
        if(refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // The list is updated first, then initChart redraws the pie from the new entries.
        adapter.notifyDataSetChanged();
        initChart();
    }

    @OnClick({R.id.iv_shaixuan, R.id.iv_fanhui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui: {
                finish();
            }
            break;
            case R.id.iv_shaixuan:  //筛选
            {
                // A second tap on the icon closes the popup; diquflag1 only records which branch
                // ran.
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight", "popRight1");
                    popRight.dismiss();
                    diquflag1 = "true";
                } else {
                    MLog.i("popRight", "popRight2");
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    final int x = location[0];
                    final int y = location[1];
                    // Up to API 23 the popup is shown below layout_view as is. On newer versions
                    // its height is first set to the screen height minus the anchor's visible
                    // bottom, so the full-height popup fits below it; for example 1920 minus 300
                    // gives 1620 pixels.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect outRect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(outRect);
                        int popHeight = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - outRect.bottom;
                        popRight.setHeight(popHeight);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                    diquflag1 = "false";
                }
            }
            break;
        }
    }

    //弹出框
    private void popRight() {
        // Builds the filter popup once, at startup. It wires the type, scope and action groups and
        // the time controls, preselects them from the current fields, and keeps changes in fields
        // and the shared editor until the search button applies them.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        TextView startTime =(TextView) layoutRight.findViewById(R.id.tv_start_time);
        TextView endTime=(TextView) layoutRight.findViewById(R.id.tv_end_time);
        TextView tv_diqu= layoutRight.findViewById(R.id.tv_diqu);
        LinearLayout popStartTime = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_select_area=(LinearLayout) layoutRight.findViewById(R.id.ll_select_area);
        LinearLayout layout2=(LinearLayout) layoutRight.findViewById(R.id.ll_anjain);
        areaName1 =(TextView) layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select=(RadioGroup) layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming=layoutRight.findViewById(R.id.select_paiming);
        rg_anjain=layoutRight.findViewById(R.id.rg_anjain);
        tv_type=layoutRight.findViewById(R.id.tv_type);
        tv_type.setVisibility(View.VISIBLE);
        select_paiming.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        // Sets up the date-range controls, which live in the same inflated layout.
        initPopListener(layoutRight);
        // Type 1 shows the scope controls and type 2 hides them. The value is put but not
        // committed here, so it is saved by a later commit.
        select_paiming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_current_fenji:  //分机统计
                    {
                        rg_simple_select.setVisibility(View.VISIBLE);
                        ll_select_area.setVisibility(View.VISIBLE);
                        tv_diqu.setVisibility(View.VISIBLE);
                        type=1;
                        mEditor.putInt("type",type);
                    }
                    break;
                    case R.id.rb_current_quanshi:  //全市统计
                    {
                        rg_simple_select.setVisibility(View.GONE);
                        ll_select_area.setVisibility(View.GONE);
                        tv_diqu.setVisibility(View.GONE);
                        type=2;
                        mEditor.putInt("type",type);
                    }
                    break;
                }
            }
        });
        // This check runs after the listener above is attached, so it also fires that listener and
        // puts the current type.
        if(type==1){
            select_paiming.check(R.id.rb_current_fenji);
            rg_simple_select.setVisibility(View.VISIBLE);
            ll_select_area.setVisibility(View.VISIBLE);
            tv_diqu.setVisibility(View.VISIBLE);
        }else if(type==2){
            select_paiming.check(R.id.rb_current_quanshi);
            rg_simple_select.setVisibility(View.GONE);
            ll_select_area.setVisibility(View.GONE);
            tv_diqu.setVisibility(View.GONE);
        }

        // rg_simple_select's listener is attached further down, so these initial checks do not
        // write diqu. Scope 3 clears the check and shows the picked city and area instead.
        if(diquflag==1){
            rg_simple_select.check(R.id.rb_province);
            if (loginList.size() > 0) {
                String province = loginList.get(0).getProvince();
                areaName1.setText(province);
            }
        }else if(diquflag==2){
            rg_simple_select.check(R.id.rb_city_);
            if (loginList.size() > 0) {
                String city = loginList.get(0).getCity();
                areaName1.setText(city);
            }
        }else{
            rg_simple_select.clearCheck();
            areaName1.setText(cityName+" "+areaName);
        }
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before validation, so an incomplete custom range just shows the
                // message and leaves every field untouched.
                popRight.dismiss();
                // When the custom range rows are open, their texts replace any preset. Otherwise
                // startdate and enddate already hold the values set by a handleSelect method.
                if(popStartTime.getVisibility()==View.VISIBLE){
                    if("".equals(startTime.getText().toString())||"".equals(endTime.getText().toString())){
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    startdate=startTime.getText().toString();
                    enddate= endTime.getText().toString();
                }
                mEditor.putString("starttime",startdate);
                mEditor.putString("endtime",enddate);
                // Depending on the scope, the first login row's role province or role city is
                // copied into a field.
                if (loginList.size() > 0) {
                    if(diquflag == PROVINCE){
                        province = loginList.get(0).getRole_province();
                    }
                    if(diquflag == CITY){
                        cityId=loginList.get(0).getRole_city();
                    }
                }
                // settime is now plus 12 hours, and initdate restores these settings only while
                // that moment is still in the future.
                Calendar instance=Calendar.getInstance();
                instance.setTime(new Date());
                instance.add(Calendar.HOUR,12);
                String settime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(instance.getTime());
                mEditor.putString("settime",settime);
                mEditor.putInt("viewId",viewId);
                // This commit also saves the puts left pending by the type and action listeners.
                mEditor.commit();
                // Triggers the refresh listener, which rebuilds the request from the updated
                // fields.
                refreshLayout.autoRefresh();
            }
        });
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrueAndFakeSmokeStatisticsActivity.this, SelectAreaActivity.class);
                // The picked area comes back in onActivityResult under SELECT_AREA_TAG.
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
        // Scope changes are committed at once, and the area text shows the login province or city.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_province: //省厅
                    {
                        diquflag=PROVINCE;
                        mEditor.putInt("diqu", PROVINCE);
                        mEditor.commit();
                        if (loginList.size() > 0) {
                            String province = loginList.get(0).getProvince();
                            areaName1.setText(province);
                        }
                    }
                    break;
                    case R.id.rb_city_://市级
                    {
                        diquflag=CITY;
                        mEditor.putInt("diqu", CITY);
                        mEditor.commit();
                        if (loginList.size() > 0) {
                            String city = loginList.get(0).getCity();
                            areaName1.setText(city);
                        }
                    }
                    break;
                }
            }
        });
        // Each option sets action and saves its button id as anjianType, so the same button can be
        // checked again on restore. These puts are committed later.
        rg_anjain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_all:{
                        action="";
                        mEditor.putInt("anjianType",R.id.rb_all);
                        mEditor.putString("action",action);
                    }
                    break;
                    case R.id.rb_yijiaoqu:{
                        action="turnOver";
                        mEditor.putInt("anjianType",R.id.rb_yijiaoqu);
                        mEditor.putString("action",action);
                    }
                        break;
                    case R.id.rb_weiruku:{
                        action="notIn";
                        mEditor.putInt("anjianType",R.id.rb_weiruku);
                        mEditor.putString("action",action);
                    }
                        break;
                    case R.id.rb_yiruku:{
                        action="putIn";
                        mEditor.putInt("anjianType",R.id.rb_yiruku);
                        mEditor.putString("action",action);
                    }
                        break;
                }
            }
        });
        // With an empty action rb_all is checked. Otherwise the saved button id is checked again,
        // which fires the listener above and sets action once more.
        if("".equals(action)){
            rg_anjain.check(R.id.rb_all);
        }else{
            rg_anjain.check(mSharedPreferences.getInt("anjianType",R.id.rb_all));
        }
        // Full size in both directions; on newer Android the icon's click handler resets the
        // height before each show.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        // Tapping the v_out area closes the popup.
        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        // A touch outside the window closes it and is consumed; any other touch is passed on.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing changes.
        if (data == null) return;
        switch (requestCode) {
            case SELECT_AREA_TAG: {
                // Clearing rg_simple_select sends its listener -1, which matches neither case.
                // diquflag is then set to 3 here and saved along with the picked names and ids.
                rg_simple_select.clearCheck();
                cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
                areaName1.setText(cityAreaModel.getCityName() + " " + cityAreaModel.getAreaName());
                cityName = cityAreaModel.getCityName();
                areaName = cityAreaModel.getAreaName();
                areaId=cityAreaModel.getAreaId();
                cityId=cityAreaModel.getCityId();
                mEditor.putString("areaId", areaId);
                mEditor.putString("cityId", cityId);
                mEditor.putString("cityName", cityName);
                mEditor.putString("areaName", areaName);
                mEditor.putInt("diqu", 3);
                mEditor.commit();
                diquflag = 3;
            }
            break;
        }
    }

    /**
     * 筛选框
     */
    private void initPopListener(View view) {
        LinearLayout selectView = (LinearLayout) view.findViewById(R.id.v_select_time);
        ImageView rightImage = (ImageView) view.findViewById(R.id.iv_right_);
        ImageView downImage = (ImageView) view.findViewById(R.id.iv_down_);
        View startView = view.findViewById(R.id.v_start_time);
        View endView = view.findViewById(R.id.v_end_time);
        RadioGroup timeSelectRg = (RadioGroup) view.findViewById(R.id.select_time_rg);
        LinearLayout popStartTime = (LinearLayout) view.findViewById(R.id.ll_pop_start_time);
        LinearLayout popEndTime = (LinearLayout) view.findViewById(R.id.ll_pop_end_time);
        TextView startTime =(TextView) view.findViewById(R.id.tv_start_time);
        TextView endTime=(TextView) view.findViewById(R.id.tv_end_time);
        // Restoring runs before the listeners are attached, so the restored check does not call a
        // preset handler and overwrite the saved range.
        restoreTimeSelectView(timeSelectRg, rightImage, downImage, startView, popStartTime, popEndTime, startTime, endTime);
        selectTimeListener(selectView, rightImage, downImage, popStartTime, popEndTime, startView, endView, timeSelectRg);
        selectTime(startTime,endTime);
        selectSimpleType(timeSelectRg, selectView, rightImage, downImage, popStartTime, popEndTime, startView, endView);
    }
    //时间选择
    private void selectTime(TextView startTime, TextView endTime) {
        // Each text opens the date picker, seeded from its current text, and the picker writes the
        // chosen date back into that text.
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start",startTime);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end",endTime);
            }
        });
    }

    /**
     * 选择具体某一项时间
     */
    private void selectSimpleType(RadioGroup group, final View selectView, final ImageView rightImage, final ImageView downImage, final LinearLayout popStartTime, final LinearLayout popEndTime, final View startView, final View endView) {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //先收起时间选择的view
                hideSelectTimeView(selectView, rightImage, downImage, popStartTime, popEndTime, startView, endView);
                // Each preset records its button id in viewId, which the search button saves. It
                // also sets startdate and enddate and commits the range at once, so the next
                // refresh uses it even if search is never pressed.
                switch (checkedId) {
                    case R.id.rb_current_today: {
                        viewId=R.id.rb_current_today;
                        handleSelectToday();
                    }
                    break;
                    case R.id.rb_current_week: {
                        viewId=R.id.rb_current_week;
                        handleSelectWeek();
                    }
                    break;
                    case R.id.rb_current_month: {
                        viewId=R.id.rb_current_month;
                        handleSelectMonth();
                    }
                    break;
                    case R.id.rb_current_year: {
                        viewId=R.id.rb_current_year;
                        handleSelectYear();
                    }
                    break;
                }
            }
        });
    }

    /**
     * 初始化时间选择
     */

    private void restoreTimeSelectView(RadioGroup group, ImageView rightImage, ImageView downImage, View startView, LinearLayout popStartTime, LinearLayout popEndTime, TextView startTime, TextView endTime) {
        //-1表示展开自定义时间选择项 否则表示简单类型
        int restoreTimeSelectType = mSharedPreferences.getInt("timeselectType", 2);
        // Only the sign of timeselectType matters here. The -1 from selectTimeListener reopens the
        // custom rows with the saved texts; 0 to 3 from the preset handlers, or the default 2,
        // check a preset again.
        if (restoreTimeSelectType < 0) {
            popStartTime.setVisibility(View.VISIBLE);
            popEndTime.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            downImage.setVisibility(View.VISIBLE);
            startTime.setText(mSharedPreferences.getString("starttime",""));
            endTime.setText(mSharedPreferences.getString("endtime",""));
            group.clearCheck();
        } else {
            popStartTime.setVisibility(View.GONE);
            popEndTime.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            downImage.setVisibility(View.GONE);
            int id = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            // viewId is saved by the search button and is 0 when no preset was checked at that
            // time; that case falls back to the month preset.
            if(id==0){
                group.check(R.id.rb_current_month);
                viewId=R.id.rb_current_month;
            }else {
                group.check(id);
                viewId=id;
            }
        }
    }
    /**
     * The month bounds from DateFormatUtil are used as given. Each preset writes both the scratch
     * and request fields and commits its own timeselectType: today 0, week 1, month 2, year 3.
     */
    private void handleSelectMonth() {
        String[] months = DateFormatUtil.getCurrentMonth();
        starttime = months[0];
        endtime = months[1];
        startdate=starttime;
        enddate=endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    private void handleSelectYear() {
        // The year bounds come back as Dates and are formatted to yyyy-MM-dd.
        Date[] years = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", years[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", years[1]);
        startdate=starttime;
        enddate=endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    private void handleSelectWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // getTimeInterval returns two comma-separated dates, which are parsed and reformatted. On
        // a ParseException the previous starttime and endtime are saved unchanged.
        String times = DateFormatUtil.getTimeInterval(new Date());
        Date start = null;
        Date end = null;
        try {
            start = sdf.parse(times.split(",")[0]);
            end = sdf.parse(times.split(",")[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", start);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", end);
            startdate=starttime;
            enddate=endtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 1);
        mEditor.commit();
    }

    private void handleSelectToday() {
        // Today's date is used for both ends of the range.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        startdate=starttime;
        enddate=endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();
    }

    //隐藏显示时间的View
    private void hideSelectTimeView(View selectView, ImageView rightImage, ImageView downImage, LinearLayout popStartTime, LinearLayout popEndTime, View startView, View endView) {
        // Collapses the custom range rows and their markers and shows the right arrow, the layout
        // a checked preset implies.
        popStartTime.setVisibility(View.GONE);
        popEndTime.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        downImage.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
    }

    /**
     * 时间筛选框
     */
    private void selectTimeListener(View selectView, ImageView rightImage, ImageView downImage, LinearLayout popStartTime, LinearLayout popEndTime, View startView, View endTime, RadioGroup timeSelectRg) {
        // Choosing the custom range clears any preset and records -1, so restoreTimeSelectView
        // reopens it. startView's visibility decides whether the rows collapse or expand and which
        // arrow shows.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectRg.clearCheck();
                //-1表示展开自定义时间选择项
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                if (startView.getVisibility() == View.VISIBLE) {
                    popStartTime.setVisibility(View.GONE);
                    popEndTime.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                    downImage.setVisibility(View.GONE);
                    startView.setVisibility(View.GONE);
                    endTime.setVisibility(View.GONE);
                } else {
                    popStartTime.setVisibility(View.VISIBLE);
                    popEndTime.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.GONE);
                    downImage.setVisibility(View.VISIBLE);
                    startView.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * flag here is the parameter, "start" or "end", not the field. The screen size is passed to
     * the dialog, and the picker is seeded with the text's year, month and day; an empty text
     * gives zeros.
     */
    public void getDate(final String flag, final TextView selectTimeView) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final int[] date = TrueAndFakeSmokeStatisticsActivity.getYMDArray(selectTimeView.getText().toString(), "-");
        BirthDateDialog birthDateDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined with dashes as the dialog supplies them. Only the
                // text and the scratch field change; startdate and enddate take the new values
                // when search is pressed.
                if("start".equals(flag)){
                    starttime=year+"-"+month+"-"+day;
                    selectTimeView.setText(starttime);
                }else{
                    endtime=year+"-"+month+"-"+day;
                    selectTimeView.setText(endtime);
                }
            }
        }, date[0], date[1], date[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window window = birthDateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置弹出和关闭动画
        window.setWindowAnimations(R.style.dialogstyle);
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();
    }

    /**
     * Splits on regularEx, which is a regular expression (a plain dash matches itself), and fills
     * the first slots of a five-slot array; 7-8-9 gives 7, 8, 9, 0, 0. Null or empty input gives
     * all zeros. More than five parts overflow the array, and a non-numeric part throws
     * NumberFormatException.
     */
    public static int[] getYMDArray(String time, String regularEx) {
        int[] times = {0, 0, 0, 0, 0};
        if (time != null && time.length() > 0) {
            String[] strs = time.split(regularEx);
            int i = 0;
            for (String str : strs) {
                times[i] = Integer.valueOf(str);
                i++;
            }
        }
        return times;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and dropped once the activity is destroyed.
        presenter.destroy();
        presenter=null;
    }
}
