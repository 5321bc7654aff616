/*
 * Loads statistics for a date range and a region level through a presenter, then shows a total, a
 * completed count, a completion-rate donut chart and a list of sub-regions whose rows open this
 * same screen one level deeper. initView reads the launch extras, restores the cached filter from
 * the "wz_select" preferences, builds the list adapter and the filter popup; initData starts a
 * refresh whose listener calls getRefresh, which turns flag, id and diquflag into a query map for
 * presenter.loaddata. The presenter answers through onSuccess, failLoading or codeMessage. The
 * popup listeners and onActivityResult write the shared fields startdate, enddate, diquflag,
 * qitaflag, cityname and areaname, which getRefresh and the row click listener later read.
 */
package com.obvovel.workstat.workstatistical.soldoutstatistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.loading.Gloading;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.SoldOutStatistics;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the contract's View, so the presenter created in initView delivers results back
 * through onSuccess and the failure callbacks below.
 */
public class SoldOutStatisticsActivity extends BaseActivity implements SoldOutStatisticsContract.View {


    @BindView(R.id.nv_all)
    NestedScrollView nv_all;
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_completed)
    TextView tv_completed;
    @BindView(R.id.chart_time)
    TextView chart_time;
    @BindView(R.id.rv_1)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;

    /**
     * Created once in initView around refreshLayout; onSuccess calls showLoadSuccess on it, so it
     * must exist before the first response arrives.
     */
    private Gloading.Holder holder;
    private PopupWindow popRight;
    private PieChart mChart;
    private View layoutRight;
    /**
     * Id of the checked quick-range radio button; the search button saves it as "viewId" so
     * restoreTimeSelectView can check the same button next time.
     */
    private int viewId;
    private LinearLayout layout_right_close;
    private RadioGroup rg_simple_select, select_paiming;
    /**
     * startdate and enddate are the range actually sent in every query; starttime and endtime are
     * the values from the quick-range handlers and the date dialog, copied into startdate and
     * enddate when a range is chosen or searched.
     */
    private String starttime, endtime, startdate, enddate;//查询时间
    private TextView areaName1;
    private SoldOutStatisticsAdapter statisticsAdapter;
    private List<SoldOutStatistics> statisticsList = new ArrayList<>();
    private SoldOutStatisticsPresenter presenter;
    private String province;
    private String cityId, areaId, cityName, areaName;
    /**
     * finish holds the "go" value from the response, or "0" when the key is missing or holds the
     * text "null".
     */
    private String totalNum, finish = "0", nofinish = "0";
    /**
     * Percent slices for the chart; they add up to 100 when a rate arrives and are both 0 when it
     * does not.
     */
    private Float finish_zb = 0f, nofinish_zb = 0f;
    private ArrayList<PieEntry> entries;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Set to "true" or "false" when the filter button closes or opens the popup; nothing shown
     * here reads it back.
     */
    private String diquflag1;//控制弹出框所用变量
    private CityAreaModel cityAreaModel;//跳转到选择区域返回的bean
    /**
     * Region level of the query: 1 queries the login's province, 2 the login's city, 3 the city
     * and area picked in SelectAreaActivity. It starts at 2, and initdate replaces it with the
     * cached "diqu" value only on a top-level launch whose cache has not expired.
     */
    private int diquflag = 2;//默认地区是城市的标识
    private LoginDao loginDao;
    private List<Login> loginlist;

    /**
     * PROVINCE and CITY match the diquflag values 1 and 2, and the search button compares diquflag
     * against them.
     */
    private final int PROVINCE = 1;
    private final int CITY = 2;
    private final int SELECT_AREA_TAG = 100;

    /**
     * Launch extras: flag picks the drill-down level ("area", "city", "team", or "" at the top),
     * and id is the row name that opened this screen.
     */
    private String flag, id, cityname, areaname, teamname;
    private String qitaflag = "";//查询选定的具体区域时为 area，其余情况为空

    /**
     * Order matters: the presenter, the preferences and the login rows must exist before initdate
     * and popRight read them, and the adapter must be attached before any response fills
     * statisticsList.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        id = intent.getStringExtra("id");
        cityname = intent.getStringExtra("cityname");
        areaname = intent.getStringExtra("areaname");
        teamname = intent.getStringExtra("teamname");
        // The filter button stays visible only when flag is exactly "". A missing extra gives
        // null, which also hides it.
        if (!"".equals(flag)) {
            iv_shaixuan.setVisibility(View.GONE);
        }
        presenter = new SoldOutStatisticsPresenter(this,mContext);
        // Every filter choice (dates, level, picked area, quick-range id, expiry) lives in this
        // one private file, so mEditor.clear() in initdate drops all of them at once.
        mSharedPreferences = getSharedPreferences("wz_select",
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Map<String, ?> allcontect = mSharedPreferences.getAll();

        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // All login rows are loaded, but only the first row's city and province are ever read.
        // Each use first checks that the list is not empty.
        loginlist = loginDao.queryBuilder().list();


        // The retry runnable only runs onLoadRetry, which is inherited, so its effect depends on
        // the base class.
        if (holder == null) {
            holder = Gloading.getDefault().wrap(refreshLayout).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }
        initAdapter();
        initdate();
        popRight();
    }

    /**
     * Drill-down screens take their range from the parent's extras. A top-level screen restores
     * the cached range and region while "settime" still lies in the future, and otherwise falls
     * back to the current month.
     */
    private void initdate() {
        // Only these three flags mark a screen opened from a row click, and the row click listener
        // always passes "startdate" and "enddate" with them.
        if ("area".equals(flag) || "city".equals(flag) || "team".equals(flag)) {
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        } else {
            try {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // With no saved "settime", the default is the current time cut to whole seconds.
                // Once parsed it is not after date, so a first launch always takes the else
                // branch.
                String str = mSharedPreferences.getString("settime", sdf.format(date));
                Date strps = sdf.parse(str);
                // Only the top-level screen restores "diqu" here. Drill-down screens keep diquflag
                // at 2, so getRefresh repeats their flag-based query in its diquflag 2 block.
                if (strps.after(date)) {//未过期  取保存的时间数据
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");

                    diquflag = mSharedPreferences.getInt("diqu", 2);

                    cityId = mSharedPreferences.getString("cityId", "");
                    areaId = mSharedPreferences.getString("areaId", "");
                    cityName = mSharedPreferences.getString("cityName", "");
                    areaName = mSharedPreferences.getString("areaName", "");

                } else {
                    enddate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    // The first eight characters of "yyyy-MM-dd" are "yyyy-MM-", so appending "01"
                    // turns today into the first day of the same month.
                    startdate = enddate.substring(0, 8) + "01";
                    mEditor.clear();
                    mEditor.commit();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The layout manager refuses vertical scrolling, so the list grows to its full height and
     * scrolls with the surrounding NestedScrollView.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        statisticsAdapter = new SoldOutStatisticsAdapter(R.layout.work_statistical_item5, statisticsList);
        recyclerView.setAdapter(statisticsAdapter);
        recyclerView.addItemDecoration(new MyDecoration(SoldOutStatisticsActivity.this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"), 1));
        // Each row click opens a new instance of this activity for the clicked name with the same
        // date range; a "team" screen is the deepest level and ignores clicks.
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if ("team".equals(flag)) {
                    return;
                }
                String name = statisticsList.get(position).getName();
                if (name != null && !"".equals(name)) {
                    Intent intent = new Intent(SoldOutStatisticsActivity.this, SoldOutStatisticsActivity.class);
                    intent.putExtra("id", name);
                    // With diquflag 1 (province level) a row is a city, so the child becomes a
                    // "city" screen. Otherwise a row is an area under the current cityname, and
                    // the child becomes an "area" screen.
                    if (diquflag == 1) {//查询省下一级（即区域）时
                        intent.putExtra("flag", "city");
                        intent.putExtra("cityname", name);
                    } else {//查询区域时

                        intent.putExtra("flag", "area");
                        intent.putExtra("cityname", cityname);
                        intent.putExtra("areaname", name);
                    }

                    // This overrides the choice above: on an area screen, or when a specific area
                    // was picked (qitaflag "area"), rows are squadrons. The child becomes a "team"
                    // screen that keeps the current cityname and areaname, and the row name
                    // becomes id.
                    if ("area".equals(flag) || "area".equals(qitaflag)) {
                        intent.putExtra("flag", "team");
                        intent.putExtra("cityname", cityname);
                        intent.putExtra("areaname", areaname);

                    }
                    // Passing the range explicitly keeps the child screen on the parent's dates,
                    // because initdate reads these extras for every non-top flag.
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Runs after every successful load. It looks up and reconfigures the chart each time and ends
     * with setData, so entries must already be filled by onSuccess.
     */
    public void initChart() {
        mChart = (PieChart) findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0.f, 5.f, 0.f, 5.f);

        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        // Called on every reload, so the slices animate in again after each refresh.
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        mChart.setDrawEntryLabels(false);

        mChart.setDrawHoleEnabled(true);//饼图中央是否有洞
        // A 95 percent hole leaves only a thin ring, and the center text carries the rate that
        // onSuccess writes.
        mChart.setHoleRadius(95f);//设置饼图中间的洞洞的大小，0即不显示
        mChart.setTransparentCircleRadius(95f);//半透明圆半径大小
        mChart.setHoleColor(Color.WHITE);//设置洞的颜色

        mChart.setDrawCenterText(true);
        mChart.setCenterTextSize(20f);
        mChart.setCenterTextColor(Color.BLACK);

        // The legend is switched off, so the alignment and style settings below have no visible
        // effect while it stays disabled.
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(false);
        l.setDrawInside(false);
        l.setTextColor(Color.parseColor("#757575"));

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
        setData();
    }

    /**
     * The colors follow the entry order: the first color goes to the completed slice, the second
     * to the not-completed slice.
     */
    private void setData() {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#FFFFA500"));
        colors.add(Color.parseColor("#EEEEEE"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        // The value text color has a zero alpha, so the formatted percentages are drawn invisibly
        // and only the center text shows the rate.
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTextSize(10f);
        data.setValueFormatter(new PercentFormatter());
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        // invalidate forces a redraw with the new data, since the chart may already be on screen
        // from an earlier load.
        mChart.invalidate();
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * autoRefresh starts the refresh state. The listener registered here turns every refresh,
     * including the search button's autoRefresh and a pull-down, into a call to getRefresh.
     */
    private void getData() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRefresh();
            }

        });
    }

    /**
     * Builds the request in layers. The flag branch fills keys for the drill-down level, then the
     * diquflag block overwrites them: level 1 switches to a province query, level 2 re-applies the
     * flag branch after clearing "area", and level 3 queries the picked city and area. The later
     * put wins for each key.
     */
    private void getRefresh() {
        Map<String, String> data = new HashMap<>();
        data.put("starttime", startdate);
        data.put("endtime", enddate);
        // The top-level query asks for the login's whole city with type "4". If there are no login
        // rows, no "city" key is sent and the header shows whatever cityname already holds.
        if ("".equals(flag)) {
            data.put("area", "");
            data.put("type", "4");
            // This also overwrites the cityname field, which row clicks later pass on to child
            // screens.
            if (loginlist.size()>0){
                cityname = loginlist.get(0).getCity();
                data.put("city", cityname);
            }

            tv_area_select.setText("(" +cityname + ")");
        } else if ("area".equals(flag)) {
            data.put("area", id);
            data.put("type", "2");
            data.put("city", cityname);
            tv_area_select.setText("(" + id+")");
        } else if ("city".equals(flag)) {
            data.put("city", id);
            data.put("type", "4");
            tv_area_select.setText("(" + id+")");
        }else if ("team".equals(flag)) {
            data.put("squadron", id);
            data.put("area", areaname);
            data.put("city", cityname);
            data.put("type", "1");
            tv_area_select.setText("(" + id+")");
        }

        // Province level clears "area" and "city" to empty strings rather than removing them, so
        // the request still carries both keys.
        if (diquflag == 1) {
            data.put("area", "");
            data.put("city", "");
            // The province is the login row's, as the search button sets it.
            if (loginlist.size()>0){
                province = loginlist.get(0).getProvince();
            }
            data.put("province", province);
            data.put("type", "5");

            if (loginlist.size()>0){
                String province = loginlist.get(0).getProvince();
                tv_area_select.setText("(" + province+")");
            }
        }

        // Example: a child opened with flag "city" and id X first gets "area" "", then city X and
        // type "4", and the header shows (X). The login city shown just before is overwritten
        // whenever a flag branch matches.
        if (diquflag == 2) {
            data.put("area", "");
            if (loginlist.size()>0){
                cityName = loginlist.get(0).getCity();
            }
            tv_area_select.setText("(" + cityName+")");
            if ("area".equals(flag)) {
                data.put("area", id);
                data.put("type", "2");
                data.put("city", cityname);
                tv_area_select.setText("(" + id+")");
            } else if ("city".equals(flag)) {
                data.put("city", id);
                data.put("type", "4");
                tv_area_select.setText("(" + id+")");
            }else if ("team".equals(flag)) {
                data.put("squadron", id);
                data.put("area", areaname);
                data.put("city", cityname);
                data.put("type", "1");
                tv_area_select.setText("(" + id+")");
            }

        }
//全市上的切换
        if (diquflag == 3) {
            // The picked city also becomes cityname, so rows of this screen pass it on to the next
            // level.
            data.put("city", cityName);
            cityname = cityName;
            // The area name compared here is the city-wide choice. Choosing it queries the whole
            // city with type "4" and clears qitaflag; any other area queries that area with type
            // "2" and sets qitaflag, so row clicks lead straight to team screens.
            if (!"全市".equals(areaName)) {
                data.put("area", areaName);
                areaname = areaName;
                qitaflag = "area";
                data.put("type", "2");
            } else {
                data.put("type", "4");
                qitaflag = "";
            }
            tv_area_select.setText("(" + cityName + " " +  areaName+")");
        }
        // The result comes back asynchronously through onSuccess or failLoading, which end the
        // refresh animation.
        presenter.loaddata(this,data);
    }

    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext, message);
    }

    /**
     * The refresh is ended on failure too; otherwise the spinner would keep turning with no data.
     */
    @Override
    public void failLoading(String message) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, message);
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    /**
     * Replaces, rather than appends to, the list and the totals. The chart entries are rebuilt
     * first because initChart reads them through setData.
     */
    @Override
    public void onSuccess(List<SoldOutStatistics> list, Map<String, String> map) {
        statisticsList.clear();
        totalNum = map.get("total");
        tv_all.setText(totalNum);
        // A missing key and the text "null" are both treated as zero completed.
        if (map.get("go") != null && !"null".equals(map.get("go"))) {
            finish = map.get("go");
        } else {
            finish = "0";
        }
        tv_completed.setText(finish);
        // Example: "rate" "37.5" gives slices 37.5 and 62.5. With no usable rate both slices are
        // 0, and the center shows "0.0%".
        if (map.get("rate") != null && !"null".equals(map.get("rate"))) {
            finish_zb = Float.parseFloat(map.get("rate"));
            nofinish_zb = 100.0f - finish_zb;
        } else {
            finish_zb = 0f;
            nofinish_zb = 0f;
        }
        entries = new ArrayList<>();
        entries.add(new PieEntry(finish_zb, "已完成"));
        entries.add(new PieEntry(nofinish_zb, "未完成"));
        chart_time.setText(startdate + " 至 " + enddate);
        // The refresh is ended both before and after the chart and list update. The second check
        // only acts if the state is still Refreshing.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();//结束刷新
        }
        // initChart must run before setCenterText, because mChart is only looked up inside
        // initChart.
        initChart();
        mChart.setCenterText(finish_zb + "%\n下架率");
        statisticsList.addAll(list);
        statisticsAdapter.notifyDataSetChanged();
        holder.showLoadSuccess();
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();//结束刷新
        }
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_sold_out_statistics;
    }

    /**
     * The back button closes the screen; the filter button toggles the popup built in popRight,
     * which initView has already created.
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

                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Up to API 23 the popup keeps its MATCH_PARENT height below the anchor; on
                    // newer versions its height is cut to the space under the anchor.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect rect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(rect);

                        // Example: a 1920-pixel-high display with the anchor's visible bottom at
                        // 300 gives a 1620-pixel popup that ends at the screen bottom.
                        int h = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        popRight.setHeight(h);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                    diquflag1 = "false";
                }
                break;
        }
    }

    /**
     * Builds the filter popup once; later openings reuse it. The initial radio checks run before
     * their listeners are attached, so restoring them does not trigger the handlers or touch the
     * saved dates.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout ll_start = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_select = layoutRight.findViewById(R.id.ll_select_area);
        areaName1 = layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select = layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming = layoutRight.findViewById(R.id.select_paiming);

        // Wires the time-range controls first, and restores their cached state before their change
        // listener exists.
        initPopListener(layoutRight);

        // The region radio shows the cached level: province or city with the login's name, or, for
        // level 3, neither button plus the saved city and area names.
        if (diquflag == 1) {
            rg_simple_select.check(R.id.rb_province);
            if (loginlist.size()>0){
                String province = loginlist.get(0).getProvince();
                areaName1.setText(province);
            }
        } else if (diquflag == 2) {
            rg_simple_select.check(R.id.rb_city_);
            if (loginlist.size()>0){
                cityName = loginlist.get(0).getCity();
                areaName1.setText(cityName);
            }
        } else {
            rg_simple_select.clearCheck();
            areaName1.setText(cityName + " " + areaName);
        }
        select_paiming.check(R.id.rb_current_fenji);
//查询
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the check below, so a missing custom date shows the
                // toast with the popup already closed and no reload.
                popRight.dismiss();
//显示具体时间时，取所选的开始和结束时间
                if (ll_start.getVisibility() == View.VISIBLE) {
                    // Only the custom-range mode reads the two text fields. In quick-range mode,
                    // startdate and enddate were already set when a radio button was checked.
                    if ("".equals(tv_start_time.getText().toString()) || "".equals(tv_end_time.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    // The fields hold the dialog's "-"-joined text, which goes into the query
                    // unchanged.
                    startdate = tv_start_time.getText().toString();
                    enddate = tv_end_time.getText().toString();
                }
                //向缓存中写入开始时间结束时间
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);
//选择查询的是省时值为1；市是值为2；区域是值为3；记录当前选择的值
                if (loginlist.size()>0) {
                    // Only the province or the city id is updated here, and neither is written to
                    // the cache in this listener; the region level itself was saved when its radio
                    // button changed.
                    if (diquflag == PROVINCE) {
                        province = loginlist.get(0).getProvince();
                    }
                    if (diquflag == CITY) {
                        cityId = loginlist.get(0).getRole_city();
                    }

                }

                //向缓存中写入过期时间，超过这个时间，缓存清除
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // The saved filter stays valid for 122 hours after this search. After that,
                // initdate clears the whole cache and falls back to the current month.
                calendar.add(Calendar.HOUR, 122);
                SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String settime = sdf.format(calendar.getTime());
                mEditor.putString("settime", settime);
                // A single commit writes the dates, the expiry and the quick-range id together.
                mEditor.putInt("viewId", viewId);
                mEditor.commit();

                // Reloads through the refresh listener, so getRefresh picks up the new dates and
                // diquflag.
                refreshLayout.autoRefresh();
            }
        });
//选择区域跳转到选择区域的activity
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoldOutStatisticsActivity.this, SelectAreaActivity.class);
                // The picked area comes back in onActivityResult under SELECT_AREA_TAG.
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });

        // Switching to province or city clears qitaflag, so row clicks stop jumping straight to
        // team screens. The level is cached at once, before any search.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck calls this with -1, which matches no case, so clearing the group in
                // onActivityResult does not undo the level-3 choice.
                switch (checkedId) {
                    case R.id.rb_city_:
                        diquflag = 2;
                        mEditor.putInt("diqu", 2);
                        qitaflag = "";
                        mEditor.commit();
                        if (loginlist.size()>0){
                            String city = loginlist.get(0).getCity();
                            areaName1.setText(city);
                            cityname = city;
                        }

                        break;
                    case R.id.rb_province:
                        diquflag = 1;
                        qitaflag = "";
                        mEditor.putInt("diqu", 1);
                        mEditor.commit();
                        if (loginlist.size()>0){
                            String province = loginlist.get(0).getProvince();
                            areaName1.setText(province);
                        }

                        break;

                }
            }
        });
        // Full-screen in both directions; the filter button may later shrink the height on newer
        // API levels.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        // The area outside the panel dismisses the popup. The touch interceptor below also
        // dismisses it on touches outside the window.
        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
//点击空白处 退出弹出框
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            // Returning true consumes the outside touch. Other events pass through to the popup's
            // views.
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

    /**
     * Only non-null results are used, and the result code is not checked, so any returned intent
     * carrying a "result" for SELECT_AREA_TAG is applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_AREA_TAG) {
            // The level-3 pick has no radio button, so both region buttons are cleared. Its names
            // and ids are cached with "diqu" 3, so a later launch within the expiry restores the
            // same area.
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
            //记录地区是查询选择的地区
            mEditor.putInt("diqu", 3);
            mEditor.commit();
            // Takes effect on the next search or refresh, when getRefresh builds the diquflag 3
            // query.
            diquflag = 3;
        }
    }

    //初始化pop监听
    private void initPopListener(View layoutRight) {
//        时间筛选相关View
        LinearLayout v_select_time = layoutRight.findViewById(R.id.v_select_time);
        // Looks up the time-filter views and hands them to helpers in a fixed order: restore the
        // cached state, then attach listeners. The restore step therefore cannot fire the
        // quick-range handlers.
        RadioGroup select_time_rg = layoutRight.findViewById(R.id.select_time_rg);
        ImageView iv_right_ = layoutRight.findViewById(R.id.iv_right_);
        ImageView iv_down_ = layoutRight.findViewById(R.id.iv_down_);
        View v_start_time = layoutRight.findViewById(R.id.v_start_time);
        View v_end_time = layoutRight.findViewById(R.id.v_end_time);
        LinearLayout ll_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_end_time = layoutRight.findViewById(R.id.ll_pop_end_time);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);
//        恢复弹出框的时间筛选项View
        restoreTimeSelectView(select_time_rg, iv_right_, iv_down_, v_start_time, ll_start_time, ll_end_time, tv_start_time, tv_end_time);
//        筛选时间项监听
        selectTimeListener(v_select_time, iv_right_, iv_down_, ll_start_time, ll_end_time, v_start_time, v_end_time, select_time_rg);
//        选择具体时间
        selectTime(tv_start_time, tv_end_time);
//        选择简单查询范围
        selectSimpleType(select_time_rg, v_select_time, iv_right_, iv_down_, ll_start_time, ll_end_time, v_start_time, v_end_time);
    }

    /**
     * Both fields open the same date dialog, and the string argument decides which of starttime or
     * endtime the picked value updates.
     */
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time) {
//        选择开始时间
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start", tv_start_time);
            }
        });
//        选择结束时间
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end", tv_end_time);
            }
        });
    }

    //选择简单查询范围
    private void selectSimpleType(RadioGroup select_time_rg, final View v_select_time, final ImageView iv_right_, final ImageView iv_down_, final LinearLayout ll_start_time, final LinearLayout ll_end_time, final View v_start_time, final View v_end_time) {
        // Any quick-range choice collapses the custom date fields and then sets startdate and
        // enddate through the matching handler. A cleared group (-1) only collapses the fields.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
//取消具体时间筛选的view显示
                hideSelectTimeView(v_select_time, iv_right_, iv_down_, ll_start_time, ll_end_time, v_start_time, v_end_time);
//保存每一个item的ID，用于更改记录的状态
                switch (checkedId) {
                    case R.id.rb_current_today:
                        viewId = checkedId;
//选中今天
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week:
                        viewId = checkedId;
//选中本周
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_month:
                        viewId = checkedId;
//选中本月
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year:
                        viewId = checkedId;
//选中今年
                        handleSelectYear();
                        break;
                }
            }
        });

    }

    //    恢复弹出框的时间筛选项View
    private void restoreTimeSelectView(RadioGroup select_time_rg, ImageView iv_right_, ImageView iv_down_, View v_start_time, LinearLayout ll_start_time, LinearLayout ll_end_time, TextView tv_start_time, TextView tv_end_time) {
//        点击过筛选时间区域时值为-1 显示开始时间和结束时间View
        if (mSharedPreferences.getInt("timeselectType", 2) < 0) {
            // A negative "timeselectType" means custom-range mode was last used; the fields are
            // refilled from the cached dates and no quick range stays checked.
            ll_start_time.setVisibility(View.VISIBLE);
            ll_end_time.setVisibility(View.VISIBLE);
            iv_right_.setVisibility(View.GONE);
            iv_down_.setVisibility(View.VISIBLE);
            tv_start_time.setText(mSharedPreferences.getString("starttime", ""));
            tv_end_time.setText(mSharedPreferences.getString("endtime", ""));
            select_time_rg.clearCheck();
        } else {
//            否则隐藏开始时间和结束时间View 恢复简单查询类型的选择
            ll_start_time.setVisibility(View.GONE);
            ll_end_time.setVisibility(View.GONE);
            iv_right_.setVisibility(View.VISIBLE);
            iv_down_.setVisibility(View.GONE);
//            从缓存中取出上次的选择
            int viewid = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            // A stored 0 comes from saving viewId before any quick range was checked, so it falls
            // back to the current-month button like the missing-key default.
            if (viewid == 0) {
                viewid = R.id.rb_current_month;
                select_time_rg.check(viewid);
                viewId = viewid;
            } else {
                select_time_rg.check(viewid);
                viewId = viewid;
            }

        }
    }

    //选中今天
    private void handleSelectToday() {
        // Today's date is both the start and the end. Each handler caches its range and a type
        // code (0 today, 1 week, 2 month, 3 year) that restoreTimeSelectView reads back.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();
    }

    //选中本周
    private void handleSelectWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // getTimeInterval is expected to return two dates joined by a comma; they are parsed and
        // re-formatted so both ends use "yyyy-MM-dd".
        String[] b = DateFormatUtil.getTimeInterval(new Date()).split(",");
        try {
            Date dt1 = sdf.parse(b[0]);
            Date dt2 = sdf.parse(b[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dt1);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dt2);
            startdate = starttime;
            enddate = endtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, starttime and endtime keep their previous values and are still saved
        // with type 1.
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 1);
        mEditor.commit();
    }

    //选中本月
    private void handleSelectMonth() {
        // getCurrentMonth already returns the two range strings, so they are used as they are.
        String[] date = DateFormatUtil.getCurrentMonth();
        starttime = date[0];
        endtime = date[1];
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    //选中今年
    private void handleSelectYear() {
        // getCurrentYear returns Date objects, which are formatted to "yyyy-MM-dd" like the other
        // ranges.
        Date[] date = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", date[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", date[1]);
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    //取消具体时间筛选的view显示
    private void hideSelectTimeView(View v_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_start_time, LinearLayout ll_end_time, View v_start_time, View v_end_time) {
        // Puts the panel back in quick-range state: the custom fields are hidden, and the right
        // arrow replaces the down arrow.
        ll_start_time.setVisibility(View.GONE);
        ll_end_time.setVisibility(View.GONE);
        iv_right_.setVisibility(View.VISIBLE);
        iv_down_.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    //筛选时间项，点击事件监听
    private void selectTimeListener(View v_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_start_time, LinearLayout ll_end_time, View v_start_time, View v_end_time, RadioGroup select_time_rg) {
        // Toggles the custom-range fields and marks the cache as custom mode (-1) on every click,
        // even when the fields collapse.
        v_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a quick range was checked, clearing it fires the group listener, which hides
                // the fields first, so the check below sees them hidden and expands them. If
                // nothing was checked, no callback fires and a visible panel collapses.
                select_time_rg.clearCheck();
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                if (v_start_time.getVisibility() == View.VISIBLE) {
                    ll_start_time.setVisibility(View.GONE);
                    ll_end_time.setVisibility(View.GONE);
                    iv_right_.setVisibility(View.VISIBLE);
                    iv_down_.setVisibility(View.GONE);
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                } else {
                    ll_start_time.setVisibility(View.VISIBLE);
                    ll_end_time.setVisibility(View.VISIBLE);
                    iv_right_.setVisibility(View.GONE);
                    iv_down_.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The flag parameter hides the field of the same name, so "start" here is the argument passed
     * by selectTime. The dialog opens on the date already in the field; an empty field passes
     * zeros.
     */
    public void getDate(final String flag, final TextView selectTimeView) {
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息（宽高）
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int winWidth = dm.widthPixels;         // 屏幕宽度（像素）
        int winHeight = dm.heightPixels;       // 屏幕高度（像素）

        String currDate = selectTimeView.getText().toString();
        int[] arry = getYMDArray(currDate, "-");
        BirthDateDialog dialog = new BirthDateDialog(SoldOutStatisticsActivity.this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String month, String day, String leavel, String hour, String part) {
                // The three callback values are joined with "-" in the order received, giving the
                // text that the search button later sends as the range.
                if ("start".equals(flag)) {
                    starttime = month + "-" + day + "-" + leavel;
                    selectTimeView.setText(starttime);

                } else {
                    endtime = month + "-" + day + "-" + leavel;
                    selectTimeView.setText(endtime);

                }

            }
        }, arry[0], arry[1], arry[2], 23, 59, 59, winWidth, winHeight, "选择时间");
        Window window = dialog.getWindow();//先获取window,从window中获取布局属性
        window.setGravity(Gravity.BOTTOM);//设置对话框位置 将属性设置给窗体
        window.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits a date string into up to five ints, such as "yyyy-MM-dd" into [year, month, day, 0,
     * 0]. Null or empty input returns all zeros.
     */
    public static int[] getYMDArray(String currDate, String splitStr) {

        int[] arry = new int[]{0, 0, 0, 0, 0};
        if (null != currDate && currDate.length() > 0) {
            String date[] = currDate.split(splitStr);
            int index = 0;
            // Each part must be numeric, or Integer.valueOf throws NumberFormatException. There
            // must be at most five parts to fit the fixed array.
            for (String s : date) {
                arry[index] = Integer.valueOf(s);
                index++;
            }
        }

        return arry;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and dropped with the activity, so it stays null after this
        // point.
        presenter.destroy();
        presenter = null;
    }
}
