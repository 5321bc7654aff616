/*
 * Shows a filterable statistics screen of disposal outcomes: five category counts with a total, a
 * pie chart of their shares, and a per-region breakdown list that drills into a new copy of the
 * same screen. Filters for time range and region are chosen in a slide-out popup, kept in a
 * preferences file with a twelve-hour expiry, and read back when the top-level screen opens. Each
 * refresh turns the current level, region mode and dates into a request map for the presenter. The
 * presenter answers through onSuccess, which fills the counters, rebuilds the chart and refills
 * the list shared by two adapters, or through failLoading and codeMessage, which show a toast.
 */
package com.obvovel.workstat.workstatistical.disposestatistics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.loading.Gloading;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.DisposeStatistics;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectAreaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyHorizontalScrollView;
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
 * The level comes from the launching intent's flag extra: an empty flag marks the top screen, and
 * "city", "area" and "team" mark drill-down screens, with id naming the tapped row. The team level
 * does not drill down any further.
 */
public class DisposeStatisticsActivity extends BaseActivity implements DisposeStatisticsContract.View{
    private Gloading.Holder holder;
    private DisposeStatisticsPresenter presenter;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;
    @BindView(R.id.content_horsv)
    MyHorizontalScrollView content_horsv;
    @BindView(R.id.title_horsv)
    MyHorizontalScrollView title_horsv;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rv_list_left)
    RecyclerView rv_list_left;
    /**
     * Both adapters wrap the same statisticsList, so one clear or addAll changes the contents of
     * both lists, and each adapter then needs its own notify call.
     */
    private DisposeStatisticsAdapter statisticsAdapter;
    private DisposeStatisticsAdapter2 statisticsAdapter2;
    private List<DisposeStatistics> statisticsList = new ArrayList<>();
    private String flag;
    private String id;
    private String cityname;
    private String areaname;
    private String teamname;
    private String startdate;
    private String enddate;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_01)
    TextView tv01;
    @BindView(R.id.tv_02)
    TextView tv02;
    @BindView(R.id.tv_03)
    TextView tv03;
    @BindView(R.id.tv_04)
    TextView tv04;
    @BindView(R.id.tv_05)
    TextView tv05;
    @BindView(R.id.chart1)
    PieChart mChart;
    /**
     * Entries for the five pie slices, refilled in a fixed order by onSuccess and read by setData
     * when the chart is rebuilt.
     */
    private ArrayList<PieEntry> entries = new ArrayList<>();
    private View layoutRight;
    private PopupWindow popRight;
    private String diquflag1;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    /**
     * Region mode: 1 is province (PROVINCE), 2 is city (CITY) and the default, and 3 means a city
     * and area were picked in SelectAreaActivity. getRefresh checks this after the level flag, so
     * its values can override the level's map entries.
     */
    private int diquflag = 2;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private LoginDao loginDao;
    private List<Login> loginlist;
    @BindView(R.id.chart_time)
    TextView chart_time;
    private RadioGroup select_paiming;
    @Override
    protected void initView() {
        Intent intent = getIntent();
        flag=intent.getStringExtra("flag");
        id=intent.getStringExtra("id");
        cityname=intent.getStringExtra("cityname");
        areaname=intent.getStringExtra("areaname");
        teamname=intent.getStringExtra("teamname");
        // The filter icon stays visible only when the flag extra is exactly the empty string. A
        // null flag (no extra at all) or any drill-down level hides it.
        if(!"".equals(flag)){
            iv_shaixuan.setVisibility(View.GONE);
        }
        presenter=new DisposeStatisticsPresenter(this,mContext);
        //存储选中的条件
        mSharedPreferences = getSharedPreferences("wz_cljg_select",MODE_PRIVATE);
        // The "wz_cljg_select" file holds the filter state under the keys starttime, endtime,
        // settime, diqu, cityId, areaId, cityName, areaName, timeselectType and viewId.
        mEditor = mSharedPreferences.edit();
        mSharedPreferences.getAll();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Login records are loaded once here. getRefresh, popRight and the radio listener read
        // only the first record, and each of those uses is guarded by a size check.
        loginlist = loginDao.queryBuilder().list();
        if (holder == null) {
            holder = Gloading.getDefault().wrap(refreshLayout).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }
        // Each horizontal scroll view is handed the other, pairing the header row with the content
        // rows.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);
        initAdapter();
        // initdate must run before popRight, because popRight reads the restored diquflag,
        // cityName and areaName to preset the popup's region radio group and label.
        initdate();
        popRight();
    }

    private void initdate() {
        // Drill-down screens take the parent's date range from the intent and skip the stored
        // filter entirely, so their diquflag stays at its default of 2.
        if("area".equals(flag)||"city".equals(flag)||"team".equals(flag)){
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        }else {
            // If settime is missing, its default is the current time, formatted to whole seconds.
            // Parsing that string back gives a time no later than now, so after() is false and the
            // stored filter is cleared.
            try {
                //获取当前时间
                Date date = new Date();
                //格式化时间
                java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                //获取设定时间
                String settime = mSharedPreferences.getString("settime", simpleDateFormat.format(date));
                //判断设定时间是否过期--存储时间为半天
                if (simpleDateFormat.parse(settime).after(date)) {
                    // The filter is still fresh: the search button stores settime as twelve hours
                    // after the search. Missing dates come back as "0", which onSuccess treats the
                    // same as no range.
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");
                    diquflag=mSharedPreferences.getInt("diqu",2);
                    cityId = mSharedPreferences.getString("cityId","");
                    areaId = mSharedPreferences.getString("areaId","");
                    cityName = mSharedPreferences.getString("cityName","");
                    areaName = mSharedPreferences.getString("areaName","");
                } else {
                    // Once settime has passed, every key in the file is wiped, including the
                    // time-type and viewId keys that the popup restores from.
                    mEditor.clear();
                    mEditor.commit();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAdapter() {
        // Vertical scrolling is switched off in both lists' layout managers, so each RecyclerView
        // lays out all of its rows rather than scrolling within itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setFocusable(false);
        statisticsAdapter = new DisposeStatisticsAdapter(R.layout.work_statistical_hitem5,statisticsList);
        rv_list.setAdapter(statisticsAdapter);
        MyDecoration divider = new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"), 1);
        rv_list.addItemDecoration(divider);
        // Tapping a row opens this activity again one level down, with id set to the row's name.
        // Province mode opens a city screen. Otherwise it opens an area screen, unless the current
        // screen is an area or a single area was picked (qitaflag "area"), in which case it opens
        // a team screen. For example, tapping row "Y" on the area screen for "X" opens a team
        // screen with id "Y" and areaname "X".
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if("team".equals(flag)){
                    return;
                }
                String n=statisticsList.get(position).getName();
                // Rows with a null or empty name have nothing to query by, so the tap is ignored.
                if(n==null||"".equals(n)){
                    return;
                }
                Intent intent = new Intent(DisposeStatisticsActivity.this,DisposeStatisticsActivity.class);
                intent.putExtra("id",n);
                if(diquflag==1){
                    intent.putExtra("flag","city");
                    intent.putExtra("cityname",n);
                }else {
                    intent.putExtra("flag","area");
                    intent.putExtra("cityname",cityname);
                    intent.putExtra("areaname",n);
                }
                // This check comes after the mode branch, so it overrides the flag and the names
                // that the branch set.
                if("area".equals(flag)||"area".equals(qitaflag)){
                    intent.putExtra("flag","team");
                    intent.putExtra("cityname",cityname);
                    intent.putExtra("areaname",areaname);
                }
                intent.putExtra("startdate",startdate);
                intent.putExtra("enddate",enddate);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_left.setLayoutManager(linearLayoutManager2);
        statisticsAdapter2 =new DisposeStatisticsAdapter2(R.layout.work_statistical_item2,statisticsList);
        rv_list_left.setAdapter(statisticsAdapter2);
        rv_list_left.setFocusable(false);
        MyDecoration divider2 = new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"), 1);
        rv_list_left.addItemDecoration(divider2);
        // This handler matches the right-hand list's handler, but it also passes the current
        // areaName as areaName2 and the row name as areaName.
        statisticsAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if("team".equals(flag)){
                    return;
                }
                String n=statisticsList.get(position).getName();
                if(n==null||"".equals(n)){
                    return;
                }
                Intent intent = new Intent(DisposeStatisticsActivity.this,DisposeStatisticsActivity.class);
                intent.putExtra("id",n);
                if(diquflag==1){
                    intent.putExtra("flag","city");
                    intent.putExtra("cityname",n);
                }else{
                    intent.putExtra("flag","area");
                    intent.putExtra("cityname",cityname);
                    intent.putExtra("areaname",n);
                }
                if("area".equals(flag)||"area".equals(qitaflag)){
                    intent.putExtra("flag","team");
                    intent.putExtra("cityname",cityname);
                    intent.putExtra("areaname",areaname);
                }
                intent.putExtra("areaName2",areaName);
                intent.putExtra("areaName",n);
                intent.putExtra("startdate",startdate);
                intent.putExtra("enddate",enddate);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_dispose_statistics;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The refresh listener is the only caller of getRefresh. This autoRefresh, and the one
        // behind the search button, both reach the presenter through it.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRefresh();
            }
        });
    }

    private void getRefresh() {
        // Later blocks call put on the same keys, and HashMap.put replaces the earlier value, so
        // the final request is decided by the last block that matches. The label in tv_area_select
        // is overwritten in the same way.
        Map<String,String> map = new HashMap();
        map.put("starttime",startdate);
        map.put("endtime",enddate);
        // On the top screen the city comes from the login record. If there is no record, cityname
        // stays as it was, which is the null intent extra on a first load.
        if("".equals(flag)){
            map.put("area","");
            map.put("type","4");
            if(loginlist.size()>0){
                cityname = loginlist.get(0).getCity();
                map.put("city",cityname);
            }
            tv_area_select.setText("("+cityname+")");
        }else if("area".equals(flag)){
            map.put("area",id);
            map.put("type","2");
            map.put("city",cityname);
            tv_area_select.setText("("+id+")");
        }else if("city".equals(flag)){
            map.put("city",id);
            map.put("type","4");
            tv_area_select.setText("("+id+")");
        }else if("team".equals(flag)){
            map.put("squadron",id);
            map.put("area",areaname);
            map.put("city",cityname);
            map.put("type","1");
            tv_area_select.setText("("+id+")");
        }
        // Province mode clears the city and area and sends type 5 with the login province. If
        // there is no login record, province is whatever was set earlier, and may be null.
        if (diquflag == 1) {
            map.put("area", "");
            map.put("city", "");
            // The province is the login record's, as the search button sets it.
            if (loginlist.size() > 0) {
                province = loginlist.get(0).getProvince();
            }
            map.put("province", province);
            map.put("type", "5");
            if (loginlist.size() > 0) {
                String province = loginlist.get(0).getProvince();
                tv_area_select.setText("(" + province + ")");
            }
        }
        // City mode resets area, then repeats the level-specific entries, so drill-down screens
        // (where diquflag stays 2) get the same map as the first chain of checks. The label's
        // cityName is taken from the login record here.
        if(diquflag==2){
            map.put("area","");
            if(loginlist.size()>0){
                cityName = loginlist.get(0).getCity();
            }
            tv_area_select.setText("("+cityName+")");
            if("area".equals(flag)){
                map.put("area",id);
                map.put("type","2");
                map.put("city",cityname);
                tv_area_select.setText("("+id+")");
            }else if("city".equals(flag)){
                map.put("city",id);
                map.put("type","4");
                tv_area_select.setText("("+id+")");
            }else if("team".equals(flag)){
                map.put("squadron",id);
                map.put("area",areaname);
                map.put("city",cityname);
                map.put("type","1");
                tv_area_select.setText("("+id+")");
            }
        }
        // Worked example for mode 3 with cityName "A" and areaName "B": the map gets city "A",
        // area "B" and type "2", qitaflag becomes "area" so taps open team screens, and the label
        // reads "(A B)". If the picked area is the fixed whole-city text, area is left as earlier
        // blocks set it, type is "4", and qitaflag is cleared.
        if(diquflag == 3){
            map.put("city",cityName);
            cityname = cityName;
            if(!"全市".equals(areaName)){
                map.put("area",areaName);
                areaname = areaName;
                qitaflag = "area";
                map.put("type","2");
            }else{
                map.put("type","4");
                qitaflag="";
            }
            tv_area_select.setText("("+cityName+" "+areaName+")");
        }
        // The result comes back asynchronously through onSuccess, failLoading or codeMessage on
        // this view.
        presenter.loaddata(this,map);
    }
    /**
     * Runs after every successful load, so the chart's settings and its one-second Y animation are
     * applied again each time the data changes.
     */
    private void initChart() {
        mChart = findViewById(R.id.chart1);
        // With percent values on, each slice is drawn at its share of the sum of the five entries,
        // not at its raw count.
        mChart.setUsePercentValues(true);
        Description description = mChart.getDescription();
        description.setEnabled(false);
        mChart.setExtraOffsets(0f, 5, 0, 5);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        //设置显示属于哪一扇区
        mChart.setDrawEntryLabels(false);
        mChart.setDrawHoleEnabled(false);
        Legend l = mChart.getLegend();
        //是否启用图列（true：下面属性才有意义）
        l.setEnabled(true);
        //设置显示位置(相对于图表的)
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(false);
        l.setDrawInside(false);
        //设置图例的字体颜色
        l.setTextColor(Color.parseColor("#757575"));
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
        setData();
    }

    /**
     * A new data set is built from the shared entries list on each call, replacing whatever the
     * chart held before.
     */
    private void setData() {
        PieDataSet dataSet = new PieDataSet(entries, "");
        //不绘制图标
        dataSet.setDrawIcons(false);
        //设置饼状图之间的距离
        dataSet.setSliceSpace(0f);
        //选中扇区时的偏移量
        dataSet.setSelectionShift(0f);
        //设置颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colours are assigned to slices in order, so the five entries take the first five
        // colours. The rows added in onSuccess must keep their order for the colours to stay
        // matched to categories.
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#FFFCDA53"));
        colors.add(Color.parseColor("#FF45C01A"));
        colors.add(Color.parseColor("#f4511e"));
        colors.add(Color.parseColor("#7c4dff"));
        colors.add(Color.parseColor("#81d4fa"));
        colors.add(Color.parseColor("#FF0000FF"));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // The colour string has a zero alpha byte, so the percentage labels on the slices are
        // drawn transparent. The legend and the counter views show the figures instead.
        data.setValueTextColor(Color.parseColor("#00000000"));
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }
    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext,message);
    }

    @Override
    public void failLoading(String message) {
        // The spinner is stopped only if a refresh is actually running, so a failure outside a
        // pull still just shows the toast.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext,message);
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    @Override
    public void onSuccess(List<DisposeStatistics> disposeStatisticsList, Map<String, String> map) {
        statisticsList.clear();
        // "0" is the default that initdate reads for a missing stored date, and the all-time
        // option stores empty strings. Both show the all-data label instead of a range.
        if (startdate != null && !"".equals(startdate)&&!"0".equals(startdate)) {
            chart_time.setText(startdate + "至" + enddate);
        }else{
            chart_time.setText("全部数据");
        }
        String n_0= map.get("n_0");//无证
        String n_1= map.get("n_1");//转
        String n_2= map.get("n_2");//取
        String n_3= map.get("n_3");//移送
        String n_4= map.get("n_4");//放弃经营
        String num= map.get("sumnum");
        // Each count is normalised from null, empty or the literal "null" to "0", so
        // Float.parseFloat below does not fail on those values. Any other non-numeric text would
        // still throw NumberFormatException.
        if(num==null||"".equals(num)||"null".equals(num)){
            num="0";
        }
        if(n_0==null||"".equals(n_0)||"null".equals(n_0)){
            n_0="0";
        }
        if(n_1==null||"".equals(n_1)||"null".equals(n_1)){
            n_1="0";
        }
        if(n_2==null||"".equals(n_2)||"null".equals(n_2)){
            n_2="0";
        }
        if(n_3==null||"".equals(n_3)||"null".equals(n_3)){
            n_3="0";
        }
        if(n_4==null||"".equals(n_4)||"null".equals(n_4)){
            n_4="0";
        }
        tv01.setText(n_0);
        tv02.setText(n_1);
        tv03.setText(n_2);
        tv04.setText(n_3);
        tv05.setText(n_4);
        tvAll.setText(num);
        entries.clear();
        // Slice order (n_0 to n_4) matches the counter views and the colour list in setData.
        entries.add(new PieEntry(Float.parseFloat(n_0),"无证经营"));
        entries.add(new PieEntry(Float.parseFloat(n_1),"转化入网"));
        entries.add(new PieEntry(Float.parseFloat(n_2),"取缔"));
        entries.add(new PieEntry(Float.parseFloat(n_3),"移送工商"));
        entries.add(new PieEntry(Float.parseFloat(n_4),"放弃经营"));
        initChart();
        if(refreshLayout.getState()== RefreshState.Refreshing ){
            refreshLayout.finishRefresh();
        }
        // The new rows are added only after the chart and spinner are updated. Both adapters are
        // then notified, because they share this list.
        statisticsList.addAll(disposeStatisticsList);
        statisticsAdapter.notifyDataSetChanged();
        statisticsAdapter2.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_fanhui, R.id.iv_shaixuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_shaixuan:
                // diquflag1 records the popup state as the strings "true" (just dismissed) and
                // "false" (just shown).
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight","popRight1");
                    popRight.dismiss();
                    diquflag1 = "true";
                } else {
                    MLog.i("popRight","popRight2");
                    int[] location = new int[2];
                    //获取在整个屏幕内的绝对坐标
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // On API levels up to M the popup is simply dropped below the anchor. On later
                    // versions its height is first set to the space left under the anchor, so the
                    // MATCH_PARENT window is bounded to that space and not to its own computed
                    // size.
                    if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect rect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(rect);
                        // For example, a screen 1920 pixels high with the anchor's visible bottom
                        // at 300 gives a popup height of 1620.
                        int h = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        popRight.setHeight(h);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                    diquflag1 = "false";
                }
                break;
        }
    }

    private void popRight() {
        // The popup view is built once in initView and reused for every opening, so its radio
        // states and text fields carry over between openings.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);

        Button button_serch = layoutRight.findViewById(R.id.button_serch);

        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);

        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);

        // 可以选择区域的布局
        LinearLayout ll_select_area = layoutRight.findViewById(R.id.ll_select_area);
        // areaName1 is the label inside the popup showing the selected region. tv_area_select is
        // the separate label on the screen that shows the region actually queried.
        areaName1 = layoutRight.findViewById(R.id.tv_area_name);

        rg_simple_select = layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming = layoutRight.findViewById(R.id.select_paiming);

        //一些接口方法--时间
        initPopListener(layoutRight);

        // 地区的选中状态
        if(diquflag == 1){
            // 按省
            rg_simple_select.check(R.id.rb_province);
            // These check calls run before the region listener is attached further down, so
            // presetting the group neither writes diqu to preferences nor clears qitaflag.
            if(loginlist.size() > 0){
                String province = loginlist.get(0).getProvince();
                areaName1.setText(province);
            }
        }else if(diquflag == 2){
            // 按市
            rg_simple_select.check(R.id.rb_city_);
            if(loginlist.size() > 0){
                cityName = loginlist.get(0).getCity();
                areaName1.setText(cityName);
            }
        }else{
            // 其他的不做特定的选择，根据当前选择区域显示出来
            rg_simple_select.clearCheck();
            // Mode 3 has no radio button of its own, so the group is left unchecked and the label
            // shows the stored city and area.
            areaName1.setText(cityName + " " + areaName);
        }


        // 排名的选中状态
        select_paiming.check(R.id.rb_current_fenji);


        // 查看结果
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup closes before validation, so an incomplete custom range shows a toast
                // and the user has to reopen the filter.
                popRight.dismiss();

                // The typed start and end dates count only while the custom range is open.
                // Otherwise the dates already set by a time option's handler are kept.
                if (ll_pop_start_time.getVisibility() == View.VISIBLE) {
                    if ("".equals(tv_start_time.getText().toString()) || "".equals(tv_end_time.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    startdate = tv_start_time.getText().toString();
                    enddate = tv_end_time.getText().toString();
                }

                // Region mode and names are not written here, because the radio listener and
                // onActivityResult already store them when they change.
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);
                if(loginlist.size() > 0){
                    if(diquflag == 1){
                        province = loginlist.get(0).getProvince();
                    }
                    if(diquflag == 2){
                        cityId = loginlist.get(0).getRole_city();
                    }
                }
                // The expiry is written as the current time plus twelve hours in the same pattern
                // that initdate parses, and it is only renewed by a search.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.HOUR,12);
                java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mEditor.putString("settime", simpleDateFormat.format(calendar.getTime()));
                mEditor.putInt("viewId", viewId);
                mEditor.commit();

                // autoRefresh triggers the listener set in getData, which rebuilds the request
                // from the fields just updated.
                refreshLayout.autoRefresh();
            }
        });

        // 选择区域
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked area comes back through onActivityResult, which matches on
                // SELECT_AREA_TAG.
                Intent intent = new Intent(DisposeStatisticsActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });

        // 地区的简单选择
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Clearing the group (as onActivityResult does) calls this listener with -1, which
                // falls to the default branch and leaves the mode unchanged.
                switch (i) {
                    case R.id.rb_province:
                        // Province and city modes clear qitaflag, so row taps follow the mode
                        // branch and not the team-level override.
                        diquflag = PROVINCE;
                        qitaflag = "";
                        mEditor.putInt("diqu",PROVINCE);
                        mEditor.commit();
                        if(loginlist.size() > 0){
                            String province = loginlist.get(0).getProvince();
                            areaName1.setText(province);
                        }
                        break;
                    case R.id.rb_city_:
                        diquflag = CITY;
                        qitaflag = "";
                        mEditor.putInt("diqu",CITY);
                        mEditor.commit();
                        if(loginlist.size() > 0){
                            String city = loginlist.get(0).getCity();
                            areaName1.setText(city);
                            cityname = city;
                        }
                        break;
                    default:

                        break;
                }
            }
        });


        // A full-size window with input method NEEDED, so the soft keyboard can be used with it.
        // Taps on the v_out area and touches reported as ACTION_OUTSIDE both dismiss it.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        //添加pop窗口关闭事件
        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    // The outside touch is consumed after dismissing, so it is not passed on to
                    // the window.
                    return true;
                }
                return false;
            }
        });

    }
    /**
     * PROVINCE and CITY are the diquflag values 1 and 2. The value 3 for a picked area is written
     * as a literal.
     */
    private final int PROVINCE = 1;
    private final int CITY = 2;
    private RadioGroup rg_simple_select;//头部radiogroup

    private String province;
    /**
     * qitaflag is "area" only after a mode-3 refresh with a specific area. It sends row taps
     * straight to the team level.
     */
    private String qitaflag;
    private String cityName;//市名称
    private String areaName;//区县名称
    private String areaName2;//区县名称
    private String cityId;
    private String areaId;
    private CityAreaModel cityAreaModel;
    private final int SELECT_AREA_TAG = 100;
    private LinearLayout layout_right_close;
    private TextView areaName1;
    private String starttime;
    private String endtime;
    /**
     * Resource id of the last chosen time option, written to preferences by the search button. It
     * stays 0 if the custom range was used from the start.
     */
    private int viewId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker is closed without a choice, leaves the
        // current region untouched.
        if (data == null) {
            return;
        }

        if (requestCode == SELECT_AREA_TAG) {
            // Clearing the group first unchecks province and city, and the listener ignores the -1
            // this produces.
            rg_simple_select.clearCheck();
            cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
            areaName1.setText(cityAreaModel.getCityName() + " " + cityAreaModel.getAreaName());
            cityName = cityAreaModel.getCityName();
            areaName = cityAreaModel.getAreaName();
            areaId = cityAreaModel.getAreaId();
            cityId = cityAreaModel.getCityId();

            mEditor.putString("areaId",areaId);
            mEditor.putString("cityId",cityId);
            mEditor.putString("cityName",cityName);
            mEditor.putString("areaName",areaName);
            // diqu is stored as 3 here, but the new region reaches the request only after the
            // search button triggers a refresh.
            mEditor.putInt("diqu", 3);
            mEditor.commit();
            diquflag = 3;
        }

    }


    private void initPopListener(View viewRight) {
        LinearLayout v_select_time = viewRight.findViewById(R.id.v_select_time);
        // The first option of this group is relabelled to the all-data text, and its handler,
        // handleSelectToday, clears the dates rather than picking today.
        final RadioGroup select_time_rg = viewRight.findViewById(R.id.select_time_rg);
        ((RadioButton) select_time_rg.findViewById(R.id.rb_current_today)).setText("全部");
        final ImageView iv_right_ = viewRight.findViewById(R.id.iv_right_);
        final ImageView iv_down_ = viewRight.findViewById(R.id.iv_down_);
        final View v_start_time = viewRight.findViewById(R.id.v_start_time);
        final View v_end_time = viewRight.findViewById(R.id.v_end_time);
        LinearLayout ll_pop_start_time = viewRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_pop_end_time = viewRight.findViewById(R.id.ll_pop_end_time);
        final TextView tv_start_time = viewRight.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = viewRight.findViewById(R.id.tv_end_time);
        // 根据之前保存在sharedPreference中的值来显示当前的时间选择
        restoreTimeSelectView(select_time_rg, iv_right_, iv_down_, v_start_time, ll_pop_start_time, ll_pop_end_time, tv_start_time, tv_end_time);
        // 按时间选择的监听方法
        selectTimeListener(v_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time, select_time_rg);

        // 选择具体的开始、结束时间
        selectTime(tv_start_time, tv_end_time);

        // 选择时间简单类型
        selectSimpleType(select_time_rg, v_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);


    }

    /**
     * 选择时间的简单类型，即全部、周、月、年
     */
    private void selectSimpleType(final RadioGroup simleTimeRg, final View selectTimeView, final ImageView right,
                                  final ImageView down, final LinearLayout startTimeView, final LinearLayout endTimeView,
                                  final View startView, final View endView) {
        // Each time option's handler recomputes the range, writes it and its timeselectType to
        // preferences straight away, and sets viewId for the search button to store.
        simleTimeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The custom range views are hidden before any branch runs, including for the -1
                // that clearCheck produces.
                hideSelectTimeView(selectTimeView, right, down, startTimeView, endTimeView, startView, endView);
                switch (id) {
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     *  根据默认id或者上一次已经存在的id来恢复当前选择的时间类型
     */
    private void restoreTimeSelectView(RadioGroup simleTimeRg, ImageView right, ImageView down, View startView,
                                       LinearLayout startTimeView, LinearLayout endTimeView, TextView startTime,
                                       TextView endTime) {
        // timeselectType is -1 after the custom toggle and 0 to 3 for the simple options (all,
        // week, month, year). A missing key reads as 0.
        int timeTytes = mSharedPreferences.getInt("timeselectType",0);
        // Custom range: the stored dates are shown in the text fields and no option is checked.
        // check is called before the listener is attached, so restoring does not run a handler or
        // change startdate.
        if(timeTytes < 0){
            startTimeView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
            down.setVisibility(View.VISIBLE);
            startTime.setText(mSharedPreferences.getString("starttime",""));
            endTime.setText(mSharedPreferences.getString("endtime",""));
            simleTimeRg.clearCheck();
        }else {
            startTimeView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
            // A stored 0, written by the search button when viewId was never set, falls back to
            // the month option.
            int resid = mSharedPreferences.getInt("viewId", R.id.rb_current_today);
            if(resid == 0){
                simleTimeRg.check(R.id.rb_current_month);
                viewId = R.id.rb_current_month;
            }else{
                simleTimeRg.check(resid);
                viewId = resid;
            }
        }
    }

    private void handleSelectMonth() {
        // Only the first two elements of the returned array are used, as start and end.
        String[] times = DateFormatUtil.getCurrentMonth();
        starttime = times[0];
        endtime = times[1];
        startdate = starttime;
        enddate = endtime;

        // These writes happen on selection, ahead of the search button, so they outlive a popup
        // dismissed without searching.
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    private void handleSelectYear() {
        Date[] dates = DateFormatUtil.getCurrentYear();
        // Both ends of the year are formatted as yyyy-MM-dd, the same pattern the week handler
        // produces.
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[1]);
        startdate = starttime;
        enddate = endtime;

        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    private void handleSelectWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The week is returned as one comma-separated string. The first two parts are parsed and
        // re-formatted as yyyy-MM-dd.
        String weekTimes = DateFormatUtil.getTimeInterval(new Date());
        String[] times = weekTimes.split(",");
        // On a parse failure the fields keep their previous values, but those values are still
        // written below under timeselectType 1.
        try {
            Date date1 = format.parse(times[0]);
            Date date2 = format.parse(times[1]);
            String time1 = DateFormatUtil.dateToStr("yyyy-MM-dd", date1);
            String time2 = DateFormatUtil.dateToStr("yyyy-MM-dd", date2);
            starttime = time1;
            endtime = time2;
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

    private void handleSelectToday() {
        // Empty dates mean no time limit: onSuccess shows the all-data label, and the request
        // sends empty start and end times.
        String time = "";
        starttime = time;
        endtime = time;
        startdate = time;
        enddate = time;

        mEditor.putString("starttime", time);
        mEditor.putString("endtime", time);
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();

    }

    private void hideSelectTimeView(final View selectTimeView, final ImageView right, final ImageView down,
                                    final LinearLayout startTimeView, final LinearLayout endTimeView,
                                    final View startView, final View endView) {
        // Used when a simple option is picked, so the custom range fields and their extra views
        // never show alongside a checked option.
        startTimeView.setVisibility(View.GONE);
        endTimeView.setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);
        down.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
    }

    /**
     * 选择按具体的时间选择
     */
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time) {
        // Each field opens the date dialog, and the dialog writes its pick back into that field
        // and into starttime or endtime.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start", tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end", tv_end_time);
            }
        });
    }

    /**
     * 选择按时间选择
     */
    private void selectTimeListener(final View selectTimeView, final ImageView right, final ImageView down,
                                    final LinearLayout startTimeView, final LinearLayout endTimeView,
                                    final View startView, final View endTime, final RadioGroup selectTimeRb) {
        selectTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an option was checked, clearCheck fires the simple-type listener with -1,
                // which hides the range views, so the check below finds them hidden and opens
                // them. If none was checked, nothing fires and the open range is closed.
                selectTimeRb.clearCheck();
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                // Visibility of v_start_time acts as the open or closed state of the custom range.
                if (startView.getVisibility() == View.VISIBLE) {
                    startTimeView.setVisibility(View.GONE);
                    endTimeView.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                    down.setVisibility(View.GONE);
                    startView.setVisibility(View.GONE);
                    endTime.setVisibility(View.GONE);
                } else {
                    startTimeView.setVisibility(View.VISIBLE);
                    endTimeView.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                    down.setVisibility(View.VISIBLE);
                    startView.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 选择年月日时间
     * */
    public void getDate(final String flag, final TextView text) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigth = dm.heightPixels;
        // The dialog starts from the field's current text split on "-". An empty field gives zeros
        // for year, month and day.
        int[] cudate = getYMDArray(text.getText().toString(), "-");
        BirthDateDialog priorityDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String sf, String sm,
                                                  String sd, String eh, String ew) {
                        // flag here is the parameter ("start" or "end"), which hides the
                        // screen-level flag field.
                        if ("start".equals(flag)) {
                            starttime = sf + "-" + sm + "-" + sd;
                            text.setText(starttime);
                        } else {
                            endtime = sf + "-" + sm + "-" + sd;
                            text.setText(endtime);
                        }
                    }

                }, cudate[0], cudate[1], cudate[2], 23,
                59, 59, screenWidth, screenHeigth,
                "选择时间");
        // The dialog is shown at the bottom of the screen, and setCancelable lets it be dismissed
        // without a pick.
        Window window = priorityDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        priorityDialog.setCancelable(true);
        priorityDialog.show();
    }

    public static int[] getYMDArray(String date, String rex) {
        // Splits on a regular expression and fills up to five integers, leaving the rest at 0. For
        // example, "1-2-3" with "-" gives {1, 2, 3, 0, 0}. Null or empty input returns all zeros,
        // more than five parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException.
        int[] result = {0, 0, 0, 0, 0};
        int i = 0;
        if (date != null && date.length() > 0) {
            for (String item : date.split(rex)) {
                result[i] = Integer.valueOf(item);
                i++;
            }
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released when the screen is destroyed. Any later callback to this view
        // would run without a presenter.
        presenter.destroy();
        presenter=null;
    }
}
