/*
 * Shows how people applied, through WeChat or on site, for one region and one date range: three
 * counters, a two-slice pie chart and a list of sub-regions. initView reads the drill-down extras,
 * creates the presenter, opens the "zj_select" preferences and the logged-in user rows, then
 * builds the list, the dates and the filter popup. initData starts a refresh; getRefresh turns
 * flag, diquflag and the date fields into a parameter map for the presenter, which answers through
 * onSuccess or failLoading. The filter popup writes its choices to the shared preferences with a
 * 12-hour expiry, and initdate restores them on the next top-level open. Tapping a list row opens
 * another instance of this activity with flag "city" or "area" for the chosen sub-region.
 */
package com.obvovel.workstat.workstatistical.applymodestatistics;

import android.annotation.SuppressLint;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.ApplyModeStatistics;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

public class ApplyModeActivity extends BaseActivity implements ApplyModeContract.View {
    /**
     * Counters filled by onSuccess: tv_all gets the total, tv_wx the WeChat count and tv_xianc the
     * on-site count.
     */
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_xianc)
    TextView tv_xianc;
    /**
     * Shows the current scope in parentheses; getRefresh rewrites it before every request.
     */
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.chart_time)
    TextView chart_time;//按时间统计
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;
    /**
     * Rows are sub-regions of the current scope; tapping one drills down.
     */
    @BindView(R.id.rv_tongji)
    RecyclerView recyclerView;
    /**
     * Handed to the adapter at construction and never reassigned, so onSuccess refills this same
     * list in place and the adapter sees the new rows.
     */
    List<ApplyModeStatistics> statistics = new ArrayList<>();
    private ApplyModeAdapter adapter;
    private PieChart mChart;
    /**
     * Rebuilt in every onSuccess with the on-site entry first and the WeChat entry second; setData
     * reads it, so it must be filled before initChart runs.
     */
    private ArrayList<PieEntry> entries;
    /**
     * Region id from the intent; getRefresh sends it as "area" when flag is "area" and as "city"
     * when flag is "city".
     */
    private String id;
    private String areaName;
    /**
     * Parent city passed along with flag "area"; it is sent as "city" next to the district id.
     */
    private String cityid;
    private String cityName;
    private String areaId;
    /**
     * City id used for the request; it comes from the login role, the saved preferences, the area
     * picker or the intent, depending on the path.
     */
    private String cityId;
    private String province;
    private String flag;//为空为默认统计，等于area为查看下级区县，等于city为查看下级城市
    private String sumnum;//总申请人数
    /**
     * Replaced by "0" whenever the response has no value or the text "null", so the pie entry
     * always gets something Integer.parseInt can read in that case.
     */
    private String wxnum = "0";//微信端申请数
    private String xcblnum = "0";//现场报备人数
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Query range sent to the server; the quick-range handlers, the search button and initdate set
     * it.
     */
    private String startdate;
    private String enddate;
    /**
     * Values chosen in the popup; the date picker writes only these, and the search button copies
     * the visible text into startdate and enddate.
     */
    private String starttime;
    private String endtime;
    private ApplyModePresenter presenter;
    private PopupWindow popRight;
    /**
     * Created once in initView and reused; every write below is followed by commit so the values
     * are on disk at once.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private LinearLayout layout_right_close;
    private LoginDao loginDao;
    private List<Login> loginList;
    private View layoutRight;
    private TextView areaName1;
    private RadioGroup rg_simple_select;
    private RadioGroup select_paiming;
    private String diquflag1;
    private int vis;
    /**
     * Id of the checked quick-range radio button; the search button saves it under "viewId".
     */
    private int viewId;
    /**
     * Scope of the query: 1 province, 2 city (the default), 3 a district chosen in
     * SelectAreaActivity; saved under "diqu".
     */
    private int diquflag = 2;//diquflag 1为省，2为市，3为所选区县
    private final int PROVINCE = 1;
    private final int CITY = 2;
    private CityAreaModel cityAreaModel;
    /**
     * Request code for SelectAreaActivity, matched again in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 100;

    /**
     * Back closes the screen; the filter icon toggles the popup, which popRight built during
     * initView.
     */
    @OnClick({R.id.iv_fanhui, R.id.iv_shaixuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_shaixuan:
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight", "popRight1");
                    popRight.dismiss();
                    diquflag1 = "true";
                } else {
                    MLog.i("popRight", "popRight2");
                    int[] location = new int[2];
                    this.findViewById(R.id.layout_view).getLocationOnScreen(location);//获取当前view得到左上角坐标
                    int x = location[0];
                    int y = location[1];
                    // Up to API 23 the popup drops below layout_view as is. Above that its height
                    // is set to the screen height minus the bottom of layout_view's visible area,
                    // e.g. 1920 - 200 = 1720 px, so the full-height popup fits the space below
                    // that view.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(this.findViewById(R.id.layout_view));
                    } else {
                        Rect visibleFrame = new Rect();

                        this.findViewById(R.id.layout_view).getGlobalVisibleRect(visibleFrame);
                        int height = this.findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        popRight.setHeight(height);
                        popRight.showAsDropDown(this.findViewById(R.id.layout_view), 0, 0);
                    }
                    diquflag1 = "false";
                }
                break;
        }
    }

    /**
     * Order matters: initdate needs the preferences and the editor, and popRight reads loginList
     * and the diquflag that initdate may restore, so popRight must run last.
     */
    @Override
    protected void initView() {
        Intent intent_term = getIntent();
        flag = intent_term.getStringExtra("flag");
        id = intent_term.getStringExtra("id");
        areaName = intent_term.getStringExtra("areaName");
        cityid = intent_term.getStringExtra("cityid");
        cityId = intent_term.getStringExtra("cityId");
        // An empty flag marks the top-level screen; any other value, including null when the extra
        // is missing, hides the filter icon.
        if (!"".equals(flag)) {
            iv_shaixuan.setVisibility(View.GONE);
        }
        presenter = new ApplyModePresenter(this, this);
        mSharedPreferences = getSharedPreferences("zj_select", Context.MODE_PRIVATE);//存储参数
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        mEditor = editor;
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();//获取登录用户信息表

        // Read once; every later use takes row 0 and only after checking that the list is not
        // empty.
        loginList = loginDao.queryBuilder().list();
        initAdapter();
        initdate();
        popRight();
    }

    /**
     * Drill-down screens reuse the parent's dates from the intent; the top-level screen restores
     * saved filters while their expiry lies ahead, or else falls back to the current month.
     */
    private void initdate() {
        if ("area".equals(flag) || "city".equals(flag)) {
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");

        } else {
            try {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // With nothing saved, the default is the current time formatted to whole seconds;
                // parsed back it loses the milliseconds, so it is never after date and the
                // defaults below apply.
                String settime = mSharedPreferences.getString("settime", format.format(date));//获取到筛选的过期时间

                boolean after = format.parse(settime).after(date);//过期时间晚于当前时间（未逾期）则之前筛选的条件生效，否则不生效
                if (after) {
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");
                    diquflag = mSharedPreferences.getInt("diqu", 2);
                    cityId = mSharedPreferences.getString("cityId", "");
                    areaId = mSharedPreferences.getString("areaId", "");
                    cityName = mSharedPreferences.getString("cityName", "");
                    areaName = mSharedPreferences.getString("areaName", "");
                } else {
                    // substring(0, 8) keeps the "yyyy-MM-" part of today's date and appends "01",
                    // so the range runs from the first of this month to today.
                    enddate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    startdate = enddate.substring(0, 8) + "01";
                    // Clearing removes every saved filter, including "timeselectType" and
                    // "viewId", so the popup later opens on its defaults.
                    mEditor.clear();
                    mEditor.commit();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Vertical scrolling is turned off in the layout manager, so the RecyclerView never scrolls by
     * itself.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ApplyModeAdapter(R.layout.work_statistical_item5, statistics);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"), 1));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows without a source_area have nothing to drill into, so the tap is ignored.
                String source_area = statistics.get(position).getSource_area();
                if (source_area==null || "".equals(source_area)){//防止点击id为空引发未知错误
                    return;
                }
                Intent intent = new Intent(ApplyModeActivity.this, ApplyModeActivity.class);
                intent.putExtra("id", source_area);
                // In province scope the rows are cities, so the child gets flag "city"; otherwise
                // the rows are treated as districts of cityId, passed as "cityid" with flag
                // "area". The child also gets the same date range, and because its flag is not
                // empty it hides its own filter icon.
                if (diquflag == 1) {
                    intent.putExtra("flag", "city");
                    intent.putExtra("cityId", source_area);
                } else {
                    intent.putExtra("cityid", cityId);
                    intent.putExtra("flag", "area");
                }
                intent.putExtra("areaName", statistics.get(position).getName());
                intent.putExtra("startdate", startdate);
                intent.putExtra("enddate", enddate);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs after every successful load, so the full configuration and the one-second animation are
     * applied again each time before setData.
     */
    private void initChart() {
        mChart = findViewById(R.id.chart1);
        // Slices show their share of the total instead of raw counts.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);//去掉饼图的描述
        mChart.setExtraOffsets(0, 5, 0, 5);//设置位置，每个图的上下左右占比
        mChart.setDragDecelerationFrictionCoef(0.95f);//当手放开后减速到完成的速度
        // The centre hole is off, so the hole colour, radius and transparent circle settings below
        // have no visible effect.
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);//中间圆环未绘制，颜色就不生效
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(95f);//饼图中间圆环的半径
        mChart.setTransparentCircleRadius(95f);//半透明圆环的半径
        mChart.setDrawCenterText(true);//展示中间的文字
        // Slice labels are hidden; the names appear in the legend at the top right.
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20f);
        mChart.setRotationEnabled(false);//不可以进行转动
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        //设置动画，y方向持续1s,以先慢后快再慢的动画过程
        Legend l = mChart.getLegend();//获取图例
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);

        l.setTextColor(Color.parseColor("#757575"));//图例的颜色
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mChart.setEntryLabelColor(Color.GREEN);//扇区标签的文字颜色
        mChart.setEntryLabelTextSize(12f);
        setData();
    }


    /**
     * Builds the two-slice data set from entries.
     */
    private void setData() {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);//每只片与片之间的距离
        dataSet.setSelectionShift(0f);//点击出来的距离
        // Colours are given out in entry order, so #128BED goes to the on-site slice and #FFFCDA53
        // to the WeChat slice.
        ArrayList<Integer> colors = new ArrayList<>();//圆饼图的展示颜色，按照循环顺序染色
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#FFFCDA53"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // With percent values on, counts of 30 on site and 70 by WeChat are drawn as about 30 %
        // and 70 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#FFFFFF"));
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Starts a refresh and attaches the listener; each refresh this listener handles calls
     * getRefresh.
     */
    private void getData() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRefresh();
            }
        });
    }

    /**
     * The flag branch sets the base parameters and label, then the diquflag blocks override them.
     * Example: top level with scope 2 sends area "" and city = the login role city; flag "area"
     * sends area = id and city = cityid; flag "city" sends city = id and area "".
     */
    private void getRefresh() {
        Map<String, String> map = new HashMap<>();
        map.put("startdate", startdate);
        map.put("enddate", enddate);
        if ("".equals(flag)) {
            map.put("area", "");
            // In district scope the label is written later, from the chosen city and district
            // names.
            if (diquflag != 3) {
                if (loginList.size() > 0) {
                    cityName = loginList.get(0).getCity();
                }
                tv_area_select.setText("(" + cityName + ")");
            }

        } else if ("area".equals(flag)) {
            map.put("area", id);
            map.put("city", cityid);

            tv_area_select.setText("(" + areaName + ")");
        } else if ("city".equals(flag)) {
            map.put("city", id);
            map.put("area", "");
            tv_area_select.setText("(" + areaName + ")");
        }

        // Province scope clears "city" and adds "province"; only this scope sends that key.
        if (diquflag == PROVINCE) {

            // province is the login role's, as the search button sets it.
            if (loginList.size() > 0) {
                province = loginList.get(0).getRole_province();
            }
            map.put("province", province);
            map.put("city", "");
            if (loginList.size() > 0) {
                String province = loginList.get(0).getProvince();
                tv_area_select.setText("(" + province + ")");
            }
        }
        // Drill-down screens never read "diqu" from the preferences and their filter is hidden, so
        // they always stay in this default city scope.
        if (diquflag == CITY) {
            map.put("area", "");
            if (loginList.size() > 0) {
                cityName = loginList.get(0).getCity();
            }
            if ("".equals(flag) && loginList.size() > 0) {
                cityId = loginList.get(0).getRole_city();
                map.put("city", cityId);
            }
            if ("area".equals(flag)) {
                map.put("area", id);
                map.put("city", cityid);

                tv_area_select.setText("(" + areaName + ")");
            }
            if ("city".equals(flag)) {
                tv_area_select.setText("(" + areaName + ")");
            }

        }
        // District scope uses the ids saved from SelectAreaActivity and shows "city district" as
        // the label.
        if (diquflag == 3) {
            map.put("city", cityId);
            map.put("area", areaId);
            tv_area_select.setText("(" + cityName + " " + areaName + ")");

        }
        // Results come back through onSuccess; failures come back through failLoading or
        // codeMessage.
        presenter.loaddata(this, map);
    }

    /**
     * Turns a request exception into a short toast; the first matching type wins, and any other
     * type is logged with msg before a generic error toast.
     */
    public void exceptionMsg(Exception e, String msg) {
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
            MLog.i("LoginActivity", "UserInfoTask" + "--" + e.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    /**
     * Shows the server's message as a short toast; code is not used.
     */
    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext, message);
    }

    /**
     * Stops the refresh header only if it is still spinning, then shows the message.
     */
    @Override
    public void failLoading(String message) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, message);
    }

    @Override
    public void onSuccess(List<ApplyModeStatistics> applyModeStatistics, Map<String, String> map) {
        // The total is shown exactly as received, with no "null" check.
        sumnum = map.get("sumnum");
        tv_all.setText(sumnum);//总报备人数
        if (map.get("wxnum") != null && !"null".equals(map.get("wxnum"))) {
            wxnum = map.get("wxnum");
        } else {
            wxnum = "0";
        }
        tv_wx.setText(wxnum);//微信端申请数
        if (map.get("xcblnum") != null && !"null".equals(map.get("xcblnum"))) {
            xcblnum = map.get("xcblnum");
        } else {
            xcblnum = "0";
        }
        tv_xianc.setText(xcblnum);//现场报备数
        entries = new ArrayList<>();
        // Integer.parseInt needs whole-number text; any other value in either count throws here
        // before the list and chart are updated.
        entries.add(new PieEntry(Integer.parseInt(xcblnum), "现场"));
        entries.add(new PieEntry(Integer.parseInt(wxnum), "微信"));
        // Refills the list the adapter already holds before notifying it.
        statistics.clear();
        statistics.addAll(applyModeStatistics);
        chart_time.setText(startdate + " 至 " + enddate);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        adapter.notifyDataSetChanged();
        // Must run after entries is rebuilt, because setData reads it.
        initChart();
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_apply_mode;
    }

    /**
     * Builds the filter popup once. Its scope radios start from diquflag, its ranking group always
     * starts on rb_current_fenji, and the search button saves the choices and refreshes.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);
        Button button = layoutRight.findViewById(R.id.button_serch);//确定按钮的点击事件
        TextView startTime = layoutRight.findViewById(R.id.tv_start_time);//开始时间
        TextView endTime = layoutRight.findViewById(R.id.tv_end_time);//结束时间
        LinearLayout popStartTime = layoutRight.findViewById(R.id.ll_pop_start_time);//pop中开始时间区域
        LinearLayout selectAreaLayout = layoutRight.findViewById(R.id.ll_select_area);//区域选择区域
        areaName1 = layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select = layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming = layoutRight.findViewById(R.id.select_paiming);

        // The time radios are restored before their listener is attached, and the scope radio is
        // checked here before its listener is set further down, so restoring the UI does not write
        // any preferences.
        initPopListener(layoutRight);
        if (diquflag == PROVINCE) {
            rg_simple_select.check(R.id.rb_province);
            if (loginList.size() > 0) {
                String province = loginList.get(0).getProvince();
                areaName1.setText(province);
            }
        } else if (diquflag == CITY) {//diquflag 1为省，diquflag为2市
            rg_simple_select.check(R.id.rb_city_);
            if (loginList.size() > 0) {
                String city = loginList.get(0).getCity();
                areaName1.setText(city);
            }
        } else {
            // District scope has no radio button of its own, so the group is cleared and the saved
            // city and district names are shown.
            rg_simple_select.clearCheck();
            areaName1.setText(cityName + " " + areaName);
        }
        select_paiming.check(R.id.rb_current_fenji);

        button.setOnClickListener(new View.OnClickListener() {//查询按钮的点击事件
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                // The custom-range fields are only visible in custom mode; otherwise a quick-range
                // handler has already set startdate and enddate.
                if (popStartTime.getVisibility() == View.VISIBLE) {
                    if ("".equals(startTime.getText().toString()) || "".equals(endTime.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    startdate = startTime.getText().toString();
                    enddate = endTime.getText().toString();
                }
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);
                // Province and city scope take their ids from the login role at search time;
                // district scope keeps the ids from the area picker.
                if (loginList.size() > 0) {
                    if (diquflag == 1) {
                        province = loginList.get(0).getRole_province();
                    }
                    if (diquflag == 2) {
                        cityId = loginList.get(0).getRole_city();
                    }
                }
                Calendar calendar = Calendar.getInstance();//获取系统的日期
                calendar.setTime(new Date());
                // Calendar.HOUR adds 12 hours; initdate uses this "settime" stamp to decide
                // whether the saved filters still apply.
                calendar.add(Calendar.HOUR, 12);//设置12小时后过期
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String settime = format.format(calendar.getTime());
                mEditor.putString("settime", settime);
                mEditor.putInt("viewId", viewId);
                mEditor.commit();
                // The refresh runs getRefresh with the fields just updated.
                refreshLayout.autoRefresh();
            }
        });
        selectAreaLayout.setOnClickListener(new View.OnClickListener() {//区域选择的点击事件及值的获取
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyModeActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });

        // A cleared group reports -1, which matches no case, so clearCheck here leaves diquflag
        // alone; onActivityResult relies on this before it sets scope 3.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_province:
                        diquflag = PROVINCE;
                        mEditor.putInt("diqu", 1);
                        mEditor.commit();
                        if (loginList.size() > 0) {
                            String province = loginList.get(0).getProvince();
                            areaName1.setText(province);
                        }
                        break;
                    case R.id.rb_city_:
                        // The city id is saved here, but cityId itself is only refreshed from the
                        // login role by the search button or by getRefresh.
                        diquflag = CITY;
                        mEditor.putInt("diqu", 2);

                        if (loginList.size() > 0) {
                            String city = loginList.get(0).getCity();
                            areaName1.setText(city);
                            mEditor.putString("cityId", loginList.get(0).getRole_city());
                        }
                        mEditor.commit();
                        break;
                }
            }
        });

        // Full-size popup; a tap on the v_out area or an outside touch closes it without running a
        // search.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        View v = layoutRight.findViewById(R.id.v_out);//popwindow中以外的区域，点击则使该popwindow消失
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Stores the district picked in SelectAreaActivity as scope 3, both in the fields and in the
     * preferences; the new query only runs once the search button is pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker closes without a choice, leaves the filters
        // unchanged.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case SELECT_AREA_TAG: {
                rg_simple_select.clearCheck();
                cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
                areaName1.setText(cityAreaModel.getCityName() + " " + cityAreaModel.getAreaName());
                cityName = cityAreaModel.getCityName();
                areaName = cityAreaModel.getAreaName();
                areaId = cityAreaModel.getAreaId();
                cityId = cityAreaModel.getCityId();
                mEditor.putString("areaId", areaId);
                mEditor.putString("cityId", cityId);
                mEditor.putString("cityName", cityName);
                mEditor.putString("areaName", areaName);
                mEditor.putInt("diqu", 3);
                mEditor.commit();
                diquflag = 3;
                break;
            }
            default:
                break;
        }

    }

    /**
     * Wires the time part of the popup: first restore the saved state, then attach the custom
     * toggle, the date pickers and the quick-range listener.
     */
    private void initPopListener(View layout) {
        LinearLayout viewstarttime = layout.findViewById(R.id.v_select_time);//按时间选择
        RadioGroup timeSelectRg = layout.findViewById(R.id.select_time_rg);
        ImageView right = layout.findViewById(R.id.iv_right_);
        ImageView down = layout.findViewById(R.id.iv_down_);
        View v_start_time = layout.findViewById(R.id.v_start_time);
        View v_end_time = layout.findViewById(R.id.v_end_time);
        LinearLayout remote = layout.findViewById(R.id.ll_pop_start_time);
        LinearLayout above_time = layout.findViewById(R.id.ll_pop_end_time);
        TextView tv_start_time = layout.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layout.findViewById(R.id.tv_end_time);
        restoreTimeSelectView(timeSelectRg, right, down, v_start_time, remote, above_time, tv_start_time, tv_end_time);
        selectTimeListener(viewstarttime, right, down, remote, above_time, v_start_time, v_end_time, timeSelectRg);
        selectTime(tv_start_time, tv_end_time);//选择日期
        selectSimpleType(timeSelectRg, viewstarttime, right, down, remote, above_time, v_start_time, v_end_time);//简单筛选时间的点击事件

    }

    /**
     * Each field opens the date dialog; "start" writes starttime and any other tag writes endtime.
     */
    private void selectTime(final TextView starttime, final TextView endtime) {
        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start", starttime);
            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end", endtime);
            }
        });
    }

    /**
     * Every change first hides the custom-range fields, then a quick range sets viewId and the
     * dates. A cleared group (-1) only hides the fields.
     */
    private void selectSimpleType(RadioGroup timeSelectRg, final View viewstarttime, final ImageView right, final ImageView down, final LinearLayout remote,
                                  final LinearLayout above_time, final View v_start_time, final View v_end_time) {
        timeSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideSelectTimeView(viewstarttime, right, down, remote, above_time, v_start_time, v_end_time);

                switch (checkedId) {
                    case R.id.rb_current_today:
                        viewId = R.id.rb_current_today;
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week:
                        viewId = R.id.rb_current_week;
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_month:
                        viewId = R.id.rb_current_month;
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year:
                        viewId = R.id.rb_current_year;
                        handleSelectYear();
                        break;
                }
            }
        });
    }

    /**
     * A negative "timeselectType" (-1 for custom) reopens the custom fields with the saved dates.
     * Otherwise the saved quick option is checked, with month as the default and a stored 0 also
     * mapped to month.
     */
    private void restoreTimeSelectView(RadioGroup timeSelectRg, ImageView right, ImageView down, View v_start_time, LinearLayout remote,
                                       LinearLayout above_time, TextView tv_start_time, TextView tv_end_time) {
        if (mSharedPreferences.getInt("timeselectType", 2) < 0) {
            remote.setVisibility(View.VISIBLE);
            above_time.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
            down.setVisibility(View.VISIBLE);
            tv_start_time.setText(mSharedPreferences.getString("starttime", ""));
            tv_end_time.setText(mSharedPreferences.getString("endtime", ""));
            timeSelectRg.clearCheck();
        } else {
            remote.setVisibility(View.GONE);
            above_time.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
            int getviewId = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            if (getviewId == 0) {
                timeSelectRg.check(R.id.rb_current_month);
                viewId = R.id.rb_current_month;
            } else {
                timeSelectRg.check(getviewId);
                viewId = getviewId;
            }
        }
    }

    /**
     * Each quick-range handler sets both date pairs and saves a type code: 0 today, 1 week, 2
     * month, 3 year. startdate and enddate change at once, before the search button is pressed.
     */
    private void handleSelectMonth() {
        String[] currenm = DateFormatUtil.getCurrentMonth();
        starttime = currenm[0];
        endtime = currenm[1];
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    /**
     * The current year's first and last dates, formatted as yyyy-MM-dd.
     */
    private void handleSelectYear() {
        Date[] currenm = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", currenm[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", currenm[1]);
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    /**
     * getTimeInterval returns "start,end" text; both halves are parsed and reformatted as
     * yyyy-MM-dd.
     */
    private void handleSelectWeek() {
        Date date = new Date();
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
        String eDate = DateFormatUtil.getTimeInterval(date);
        Date start;
        Date end;
        String[] dates = eDate.split(",");
        try {
            start = form.parse(dates[0]);
            end = form.parse(dates[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", start);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", end);
            startdate = starttime;
            enddate = endtime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 1);
        mEditor.commit();
    }

    /**
     * Today is both the start and the end of the range.
     */
    private void handleSelectToday() {
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();
    }

    /**
     * Collapses the custom-range fields and shows the right arrow instead of the down arrow.
     */
    private void hideSelectTimeView(View viewstarttime, ImageView right, ImageView down, LinearLayout remote, LinearLayout above_time, View v_start_time, View v_end_time) {
        remote.setVisibility(View.GONE);
        above_time.setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);
        down.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    /**
     * Tapping the custom option clears the quick options and saves "timeselectType" -1, so the
     * next popup build restores custom mode.
     */
    private void selectTimeListener(View viewstarttime, final ImageView right, final ImageView down, final LinearLayout remote,
                                    final LinearLayout above_time, final View v_start_time, final View v_end_time, final RadioGroup timeSelectRg) {
        viewstarttime.setOnClickListener(new View.OnClickListener() {//自选的点击事件
            @Override
            public void onClick(View v) {
                timeSelectRg.clearCheck();
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                if (v_start_time.getVisibility() == View.VISIBLE) {
                    remote.setVisibility(View.GONE);
                    above_time.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                    down.setVisibility(View.GONE);
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                } else {
                    remote.setVisibility(View.VISIBLE);
                    above_time.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                    down.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Opens the date dialog at the bottom of the screen, prefilled from the field's current
     * "y-m-d" text. Empty text gives zeros. The picked values come back joined with "-" into the
     * field and into starttime or endtime.
     */
    public void getDate(final String flag, final TextView tvtime) {
        DisplayMetrics dm = new DisplayMetrics();//获取显示尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//宽(单位px)
        int height = dm.heightPixels;
        String datetime = tvtime.getText().toString();
        int[] dateArray = getYMDArray(datetime, "-");
        BirthDateDialog pad = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                if ("start".equals(flag)) {
                    starttime = year + "-" + month + "-" + day;
                    tvtime.setText(starttime);
                } else {
                    endtime = year + "-" + month + "-" + day;
                    tvtime.setText(endtime);
                }
            }
        }, dateArray[0], dateArray[1], dateArray[2], 23, 59, 59, width, height, "选择时间");
        Window window = pad.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        pad.setCancelable(true);
        pad.show();
    }

    /**
     * Splits the text on param into a five-slot array, e.g. "12-3-7" gives {12, 3, 7, 0, 0}. Null
     * or empty text gives all zeros; a non-numeric part throws NumberFormatException, and more
     * than five parts overflow the array.
     */
    public static int[] getYMDArray(String date, String param) {
        int[] dateArr = {0, 0, 0, 0, 0};
        if (null != date && date.length() > 0) {
            String[] dateStr = date.split(param);
            int i = 0;
            for (String val : dateStr) {
                dateArr[i] = Integer.valueOf(val);
                i++;
            }
        }
        return dateArr;
    }

    /**
     * Releases the presenter; the field is then cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
    }
}
