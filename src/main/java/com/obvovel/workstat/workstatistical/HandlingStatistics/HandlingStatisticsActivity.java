/*
 * Shows handling-progress statistics: the total, finished and unfinished counts, a ring chart of
 * the finished and unfinished percentages, and a per-area list whose rows drill down by reopening
 * this same activity with flag "city" or "area". initView reads the intent extras, loads the
 * stored login rows, wraps the refresh layout for loading and retry, builds the list, resolves the
 * date range and builds the filter popup. initData starts an automatic refresh whose listener,
 * getRefresh, turns flag, diquflag and login data into a request map for the presenter; onSuccess
 * and failLoading receive the outcome. Filter choices (date range, province, city or county level,
 * chosen area, quick-range button) live in the "zj_select" preferences together with a "settime"
 * twelve hours after the last search, and initdate reuses them only while that time is still in
 * the future.
 */
package com.obvovel.workstat.workstatistical.HandlingStatistics;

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
import com.lanvitor.yiqingbao.activity.eqbui.model.HandlingStatistics;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办理统计
 */
public class HandlingStatisticsActivity extends BaseActivity implements HandlingStatisticsContract.View {

    /**
     * Back arrow; onClick finishes the activity when it is tapped.
     */
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    /**
     * Filled in onSuccess with the queried range as "startdate 至 enddate".
     */
    @BindView(R.id.chart_time)
    TextView chart_time;
    /**
     * Opens or closes the filter popup. initView hides it whenever flag is not the empty string,
     * which includes the case where no "flag" extra was passed and flag is null.
     */
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;

    /**
     * Per-area rows backed by statisticsList; tapping a row with a source area opens a drill-down
     * screen.
     */
    @BindView(R.id.rv_1)
    RecyclerView recyclerView;
    /**
     * Shows the "totalNum" value returned with each successful load.
     */
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_completed)
    TextView tv_completed;
    @BindView(R.id.tv_nocomplete)
    TextView tv_nocomplete;
    /**
     * Shows the queried region in parentheses; getRefresh rewrites it on every refresh according
     * to flag and diquflag.
     */
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.nv_all)
    NestedScrollView nv_all;
    /**
     * Any refresh, automatic or pulled, runs getRefresh. The Gloading holder also wraps this
     * layout for its success and retry views.
     */
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    private HandlingStatisticsAdapter statisticsAdapter;
    private HandlingStatisticsPresenter presenter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never replaced. The item
     * click handler reads rows from it by position.
     */
    private List<HandlingStatistics> statisticsList = new ArrayList<>();
    /**
     * Looked up again on each initChart call, so it is only usable after the first successful
     * load.
     */
    private PieChart mChart;
    /**
     * id is the drill-down target taken from the intent. cityid (lower case) is the parent city
     * passed to an "area" screen. cityId is the city used for city-level and county-level queries,
     * filled from preferences, the login row or the area picker. flag is "" at the top level, else
     * "city" or "area".
     */
    private String id, cityid, cityId, flag, areaName;

    /**
     * Store named "zj_select" holding the filter choices. mEditor is kept as one shared editor, so
     * values put by one handler are written by whichever later commit runs first.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private LoginDao loginDao;
    /**
     * Rows from the local login table; only the first row is read, and every read is guarded by a
     * size check.
     */
    private List<Login> loginlist;
    /**
     * Created once in initView; onSuccess switches it to its success state.
     */
    private Gloading.Holder holder;

    /**
     * viewId holds the resource id of the chosen quick-range button and is stored as "viewId".
     * diquflag is the query level and starts at 2 (city) unless preferences or the area picker
     * change it.
     */
    private int viewId, diquflag = 2;

    /**
     * starttime and endtime are written by the quick-range handlers and the date dialog. startdate
     * and enddate are the range actually sent and shown. finish and nofinish are count texts that
     * fall back to "0".
     */
    private String starttime, endtime,finish="0",nofinish="0", startdate,  enddate,
            totalNum, province, cityName,  areaId;

    /**
     * Finished and unfinished percentages parsed from the response; they become the two pie
     * slices.
     */
    private Float finish_zb = 0.0F, nofinish_zb = 0.0F;
    private RadioGroup rg_simple_select,select_paiming;
    private TextView  areaName1;
    private CityAreaModel cityAreaModel;
    /**
     * Rebuilt in onSuccess before initChart runs, because setData builds the data set from it.
     */
    private ArrayList<PieEntry> entries;

    private View layoutRight;
    private PopupWindow popRight;
    private LinearLayout layout_right_close;
    private String diquflag1;

    private final int PROVINCE = 1;
    private final int CITY = 2;
    /**
     * Same value as the literal 100 used as the area picker's request code and in
     * onActivityResult.
     */
    private final int SELECT_AREA_TAG = 100;

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_handling_statistics;
    }

    /**
     * The order of the last three calls matters. initdate restores diquflag, cityName and areaName
     * from preferences, and popRight reads them to preselect the level radio and area label.
     */
    @Override
    protected void initView() {
        MLog.i("HandlingStatisticsActivity","办理进度统计");
        flag= getIntent().getStringExtra("flag");
        id= getIntent().getStringExtra("id");
        areaName= getIntent().getStringExtra("areaName");
        cityid= getIntent().getStringExtra("cityid");
        cityId= getIntent().getStringExtra("cityId");

        // "".equals(null) is false, so a missing flag extra also hides the filter icon.
        if (!"".equals(flag)){
            iv_shaixuan.setVisibility(View.GONE);
        }

        presenter=new HandlingStatisticsPresenter(this,mContext);

        mSharedPreferences = getSharedPreferences("zj_select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // The map returned here is not kept.
        mSharedPreferences.getAll();

        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        loginlist = loginDao.queryBuilder().list();

        // Created only once; retry runs the onLoadRetry hook.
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
     * Picks the date range. Drill-down screens take it from the intent. The top level restores
     * saved filters while the saved "settime" is ahead of now; otherwise it resets to the current
     * month and wipes the store.
     */
    private void initdate() {
        if ("area".equals(flag) || "city".equals(flag)) {
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        }else {
            try {
                final Date loginTime = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // With no saved "settime" the default is now, formatted to whole seconds. Parsing
                // it back drops the milliseconds, so the parsed time is at or before loginTime and
                // after() is false, which sends a first launch to the reset branch.
                String login=mSharedPreferences.getString("settime",dateFormat.format(loginTime));
                Date date = dateFormat.parse(login);
                boolean after = date.after(loginTime);
                // "settime" is written twelve hours after each search, so saved filters come back
                // only within that window.
                if (after){
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");
                    diquflag = mSharedPreferences.getInt("diqu", 2);
                    cityId=mSharedPreferences.getString("cityId","");
                    areaId=mSharedPreferences.getString("areaId","");
                    cityName=mSharedPreferences.getString("cityName","");
                    areaName=mSharedPreferences.getString("areaName","");
                }else {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    enddate=dateFormat1.format(loginTime);
                    // An end date in yyyy-MM-dd form begins with the eight characters "yyyy-MM-",
                    // so appending "01" gives the first day of the current month.
                    startdate=enddate.substring(0,8)+"01";
                    // Clears every saved filter, including level, area and quick-range choice, not
                    // only the dates.
                    mEditor.clear();
                    mEditor.commit();

                }

            } catch (ParseException e) {
                // On a parse failure startdate and enddate stay as they were, null on a fresh
                // activity.
                e.printStackTrace();
            }

        }

    }

    private void initAdapter() {
        // This layout manager refuses vertical scrolling, so the list does not scroll by itself
        // inside its scrolling parent.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        statisticsAdapter=new HandlingStatisticsAdapter(R.layout.work_statistical_item5,statisticsList);
        recyclerView.setAdapter(statisticsAdapter);
        recyclerView.addItemDecoration(new MyDecoration(this, 1,Color.parseColor("#EEEEEE"),1));


        // Drill-down. Rows without a source area do nothing. At province level (diquflag 1) the
        // row's source area opens as a "city" screen. At any other level it opens as an "area"
        // screen with the current cityId as parent. The current range is passed on, and initdate
        // uses it for both flags.
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String source_area = statisticsList.get(position).getSource_area();
                if (source_area != null && !"".equals(source_area)) {
                    Intent intent = new Intent(HandlingStatisticsActivity.this, HandlingStatisticsActivity.class);
                    intent.putExtra("id", source_area);
                    if (diquflag==1) {
                        intent.putExtra("flag", "city");
                        intent.putExtra("cityId", source_area);
                    }else {
                        intent.putExtra("cityid", cityId);
                        intent.putExtra("flag", "area");
                    }
                    intent.putExtra("areaName", statisticsList.get(position).getArea());
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);

                }
            }
        });

    }


    /**
     * Runs on every successful load, so the chart is fully reconfigured each time before setData
     * attaches the latest entries. Chart values are shown as percentages of the slice total.
     */
    public void initChart() {

        mChart = findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 5, 0, 5);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        mChart.setDrawEntryLabels(false);
        mChart.setDrawHoleEnabled(true);
        // A 95 percent hole leaves a thin ring around the centre text that onSuccess sets.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setHoleColor(Color.WHITE);
        mChart.setDrawCenterText(true);
        mChart.setCenterTextSize(20);
        mChart.setCenterTextColor(Color.BLACK);
        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(false);
        l.setDrawInside(false);
        l.setTextColor(Color.parseColor("#757575"));
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12);
        setData();

    }

    /**
     * Wraps entries in a pie data set. The two colours follow entry order: orange for the finished
     * slice and light grey for the unfinished one.
     */
    private void setData() {

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FFFFA500"));
        colors.add(Color.parseColor("#EEEEEE"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        // The fully transparent colour keeps the percentage labels invisible even though value
        // drawing is on.
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTextSize(10);
        data.setValueFormatter(new PercentFormatter());
        mChart.setData(data);
        // Clears any highlighted slice before redrawing.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    protected void initData() {

        getData();

    }

    /**
     * Starts an automatic refresh and routes every refresh through getRefresh.
     */
    private void getData() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                  getRefresh();
            }
        });
    }

    /**
     * Builds the request parameters in two passes. The flag pass sets area and city for top-level,
     * "area" or "city" screens. The level pass runs next and overwrites keys already put. For
     * example, at the top level with diquflag 2, area becomes "", city becomes the login row's
     * role city and the label shows its city name.
     */
    private void getRefresh() {
        Map<String, String> map = new HashMap<>();
        map.put("startdate", startdate);
        map.put("enddate", enddate);
        if ("".equals(flag)) {
            map.put("area", "");
            if (diquflag!=3){
                // With no login row, cityName keeps its earlier value, which may be null.
                if (loginlist.size() > 0) {
                    cityName = loginlist.get(0).getCity();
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

//        diquflag 省 1，市 2,县3
        if (diquflag == PROVINCE) {
            if (loginlist.size() > 0) {
                province = loginlist.get(0).getRole_province();
            }
            map.put("province", province);
            map.put("city", "");
            if (loginlist.size() > 0) {
                String province = loginlist.get(0).getProvince();
                tv_area_select.setText("(" + province + ")");
            }

        }
        // At city level a top-level screen takes the city from the login row. An "area" screen
        // restores its parent city and area id, because the line above blanked area.
        if (diquflag == CITY) {
            map.put("area", "");
            if (loginlist.size() > 0) {
                cityName = loginlist.get(0).getCity();

            }
            tv_area_select.setText("(" + cityName + ")");
            if ("".equals(flag)) {
                if (loginlist.size() > 0) {
                    cityId = loginlist.get(0).getRole_city();
                }
                map.put("city", cityId);
            }
            if ("area".equals(flag)) {
                map.put("city", cityid);
                map.put("area", id);
                tv_area_select.setText("(" + areaName + ")");
            }
            if ("city".equals(flag)) {
                tv_area_select.setText("(" + areaName + ")");
            }

        }

        // County level uses the city and area chosen in the picker or restored from preferences;
        // the label shows both names.
        if (diquflag==3){
            map.put("city", cityId);
            map.put("area", areaId);
            tv_area_select.setText("("+cityName+" "+ areaName+")");
        }

        // Results come back through onSuccess, failLoading or codeMessage.
        presenter.loaddata(this, map);
    }


    @Override
    public void showsLoading() {
    }

    @Override
    public void successLoading() {
    }

    @Override
    public void codeMessage(String code, String message) {
        // Shows the server message as a short toast.
        T.showShort(mContext, message);
    }

    @Override
    public void failLoading(String message) {
        // Stops the refresh animation only while it is still running, then shows the failure
        // message.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, message);

    }

    /**
     * Applies a result. Each count and percentage falls back to "0" or 0 when the key is missing
     * or holds the text "null". A non-numeric percentage makes Float.parseFloat throw
     * NumberFormatException. For example, a finish_zb of "62.5" gives a 62.5 slice and the centre
     * text "62.5%\n完成率".
     */
    @Override
    public void onSuccess(List<HandlingStatistics> Items, Map<String, String> params) {
        // Cleared first so the rows added below replace the previous result.
        statisticsList.clear();
        totalNum = params.get("totalNum");
        tv_all.setText(totalNum);
        if (params.get("finish")!=null&&!"null".equals(params.get("finish"))){
            finish = params.get("finish");
        }else {
            finish="0";
        }
        if (params.get("nofinish")!=null&&!"null".equals(params.get("nofinish"))){
            nofinish = params.get("nofinish");
        }else {
            nofinish="0";
        }

        tv_completed.setText(finish);
        tv_nocomplete.setText(nofinish);

        if (params.get("finish_zb")!=null&&!"null".equals(params.get("finish_zb"))){
            finish_zb = Float.parseFloat(params.get("finish_zb"));
        }else {
            finish_zb=0.0f;
        }
        if (params.get("nofinish_zb")!=null&&!"null".equals(params.get("nofinish_zb"))){
            nofinish_zb = Float.parseFloat(params.get("nofinish_zb"));
        }else {
            nofinish_zb=0.0f;
        }

        entries = new ArrayList<>();
        entries.add(new PieEntry(finish_zb, "已完成"));
        entries.add(new PieEntry(nofinish_zb, "未完成"));
        chart_time.setText(startdate + " 至 " + enddate);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
//        更新图
        initChart();
        mChart.setCenterText(finish_zb+"%\n完成率");



        // Notifying after addAll lets the adapter pick up the new rows in the shared list.
        statisticsList.addAll(Items);
        statisticsAdapter.notifyDataSetChanged();
        holder.showLoadSuccess();
        if (refreshLayout.getState()==RefreshState.Refreshing){
            // Only finishes if the layout still reports Refreshing after the earlier check.
            refreshLayout.finishRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and dropped after the base teardown.
        presenter.destroy();
        presenter = null;
    }

    /**
     * Back finishes the activity. The filter icon toggles the popup.
     */
    @OnClick({R.id.iv_fanhui, R.id.iv_shaixuan})
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.iv_fanhui) {
            finish();

        } else if (id == R.id.iv_shaixuan) {
            if (popRight != null && popRight.isShowing()) {
                MLog.i("popRight","popRight1");
                popRight.dismiss();
                diquflag1="true";
            } else {
                MLog.i("popRight","popRight2");
                int[] location = new int[2];
                findViewById(R.id.layout_view).getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                // Up to API 23 the popup drops below the anchor as is. On newer versions its
                // height is set to the screen height minus the anchor's visible bottom, for
                // example 1920 − 300 = 1620 pixels, so it fills only the space below the anchor.
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
                    popRight.showAsDropDown(findViewById(R.id.layout_view));
                }else {
                    Rect rect=new Rect();
                    findViewById(R.id.layout_view).getGlobalVisibleRect(rect);
                    int height = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popRight.setHeight(height);
                    popRight.showAsDropDown(findViewById(R.id.layout_view), 0,0);
                }
                diquflag1="false";
            }
        }
    }

    /**
     * Builds the filter popup once per activity. Listeners for the time choices are attached
     * inside initPopListener. The level radio is preselected before its listener is attached, so
     * this initial check does not write preferences.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);

        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_select_area = layoutRight.findViewById(R.id.ll_select_area);
        areaName1 = layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select = layoutRight.findViewById(R.id.rg_simple_select);
         select_paiming = layoutRight.findViewById(R.id.select_paiming);

        initPopListener(layoutRight);

        if (diquflag == PROVINCE) {
            rg_simple_select.check(R.id.rb_province);
            if (loginlist.size() > 0) {
                String province = loginlist.get(0).getProvince();
                areaName1.setText(province);
            }
        } else if (diquflag == CITY) {
            rg_simple_select.check(R.id.rb_city_);
            if (loginlist.size() > 0) {
                String city = loginlist.get(0).getCity();
                areaName1.setText(city);
            }
        } else {
            // County level has no radio button, so the group is cleared and the label shows the
            // picked city and area.
            rg_simple_select.clearCheck();
            areaName1.setText(cityName + " " + areaName);

        }
        // The ranking group is always reset to its current-level option.
        select_paiming.check(R.id.rb_current_fenji);

        // Search closes the popup first. A visible custom range needs both dates, or a toast is
        // shown and nothing is stored. Otherwise it saves the range, the role province or city for
        // the current level, a "settime" twelve hours ahead and the quick-range id, commits them
        // all at once, and starts a refresh with the new fields.
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                if (ll_pop_start_time.getVisibility() == View.VISIBLE) {
                    if ("".equals(tv_start_time.getText().toString()) || "".equals(tv_end_time.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    startdate = tv_start_time.getText().toString();
                    enddate = tv_end_time.getText().toString();

                }
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);


                if (loginlist.size() > 0) {
                    if (diquflag == PROVINCE) {
                        province = loginlist.get(0).getRole_province();
                    }
                    if (diquflag == CITY) {
                        cityId = loginlist.get(0).getRole_city();
                    }
                }


                final Date dt = new Date();               //获取当前时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dt);
                // Calendar.HOUR adds twelve hours; a search at 09:00 stores 21:00 that day, which
                // initdate compares against.
                calendar.add(Calendar.HOUR,12);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String settime = dateFormat.format(calendar.getTime());
                mEditor.putString("settime", settime);//存进去
                mEditor.putInt("viewId",viewId);
                mEditor.commit();
                refreshLayout.autoRefresh();

            }
        });

        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HandlingStatisticsActivity.this, SelectAreaActivity.class);
                // The result arrives in onActivityResult under request code 100.
                startActivityForResult(intent, 100);
            }
        });
        // Switches between city and province level and saves the choice. clearCheck reports -1,
        // which matches neither branch, so clearing the group leaves diquflag alone.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                if (checkedId == R.id.rb_city_) {
                    diquflag = CITY;
                    mEditor.putInt("diqu", 2);
                    if (loginlist.size() > 0) {
                        String city = loginlist.get(0).getCity();
                        areaName1.setText(city);
                        mEditor.putString("cityId", loginlist.get(0).getRole_city());
                    }
                    mEditor.commit();


                } else if (checkedId == R.id.rb_province) {
                    diquflag = PROVINCE;
                    mEditor.putInt("diqu", 1);
                    mEditor.commit();
                    if (loginlist.size() > 0) {
                        String province = loginlist.get(0).getProvince();
                        areaName1.setText(province);
                    }

                }
            }
        });

        // 创建一个PopuWidow对象
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
//        设置动画
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // Lets the popup receive keyboard input.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);

        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });

        // A touch outside the popup closes it and is consumed.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果触碰了popuWindow以外的范围，退出popuWindow
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Takes the area picker's result. A null intent returns early. Request 100 switches to county
     * level (3), fills the label and saves area id, city id and both names. No refresh starts
     * until the user searches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                // Cleared before diquflag becomes 3; the -1 callback this triggers leaves the
                // level unchanged.
                rg_simple_select.clearCheck();
                cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
                areaName1.setText(cityAreaModel.getCityName() + " " + cityAreaModel.getAreaName());
                cityName=cityAreaModel.getCityName();
                areaName=cityAreaModel.getAreaName();
                areaId=cityAreaModel.getAreaId();
                cityId=cityAreaModel.getCityId();

                mEditor.putString("areaId", areaId);
                mEditor.putString("cityId", cityId);
                mEditor.putString("cityName", cityName);
                mEditor.putString("areaName", areaName);
                mEditor.putInt("diqu", 3);
                mEditor.commit();

                diquflag = 3;

                break;
            default:
                break;
        }

    }


    /**
     * Restores the saved time choice before attaching the group listener. The restoring check
     * therefore does not rerun a handleSelect method and overwrite the saved range.
     */
    private void  initPopListener(View layoutRight){

        final LinearLayout ll_select_time=layoutRight.findViewById(R.id.v_select_time);
        RadioGroup select_time_rg=layoutRight.findViewById(R.id.select_time_rg);
        final ImageView iv_right=layoutRight.findViewById(R.id.iv_right_);
        final ImageView iv_down=layoutRight.findViewById(R.id.iv_down_);
        final View v_start=layoutRight.findViewById(R.id.v_start_time);
        final View v_end=layoutRight.findViewById(R.id.v_end_time);
        final LinearLayout ll_pop_start_time=layoutRight.findViewById(R.id.ll_pop_start_time);
        final LinearLayout ll_pop_end_time=layoutRight.findViewById(R.id.ll_pop_end_time);
        final TextView tv_start_time=layoutRight.findViewById(R.id.tv_start_time);
        final TextView tv_end_time=layoutRight.findViewById(R.id.tv_end_time);

        //恢复时间选择的状态
        restoreTimeSelectView(select_time_rg,iv_right,iv_down,v_start,ll_pop_start_time,ll_pop_end_time,tv_start_time,tv_end_time);
        //自定义时间选择监听器
        selectTimeListener(ll_select_time,iv_right,iv_down,ll_pop_start_time,ll_pop_end_time,v_start,v_end,select_time_rg);
        //选择自定义时间监听器
        selectTime(tv_start_time,tv_end_time);
        //选择简单时间类型监听器
        selectSimpleType(select_time_rg,ll_select_time,iv_right,iv_down,ll_pop_start_time,ll_pop_end_time,v_start,v_end);

    }

    /**
     * Each date field opens the picker dialog for itself; the flag decides whether starttime or
     * endtime is set.
     */
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time){
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("start",tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("end",tv_end_time);
            }
        });
    }

    /**
     * Any quick option collapses the custom range rows, records its button id in viewId, and
     * computes, stores and commits its range. A cleared group (-1) only collapses the rows.
     */
    private void  selectSimpleType(RadioGroup select_time_rg,final  View timeView, final ImageView iv_right,final ImageView iv_down,
                                   final LinearLayout ll_pop_start_time,final LinearLayout ll_pop_end_time,
                                   final View v_start_time,final View v_end_time){


        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //隐藏自定义时间选择view
                hideSelectTimeView(timeView,iv_right,iv_down,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time);
                //选择到了哪一项
                switch (checkedId) {
                    case R.id.rb_current_today:
                        viewId=R.id.rb_current_today;
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week:
                        viewId=R.id.rb_current_week;
                        handleSelectWeek();

                        break;
                    case R.id.rb_current_month:
                        viewId=R.id.rb_current_month;
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year:
                        viewId=R.id.rb_current_year;
                        handleSelectYear();
                        break;
                    default:
                        break;
                }


            }
        });

    }

    /**
     * timeselectType codes are 0 today, 1 week, 2 month, 3 year and -1 custom, defaulting to
     * month. A custom choice shows the date rows filled from the saved range and leaves no button
     * checked. A quick choice checks the saved button id.
     */
    private void restoreTimeSelectView(RadioGroup select_time_rg,ImageView iv_right,ImageView iv_down,View v_start,LinearLayout ll_pop_start_time
                            ,LinearLayout ll_pop_end_time,TextView tv_start_time,TextView tv_end_time){
        int timeselectType = mSharedPreferences.getInt("timeselectType", 2);

        if (timeselectType<0){
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
            iv_down.setVisibility(View.VISIBLE);

            tv_start_time.setText(mSharedPreferences.getString("starttime",""));
            tv_end_time.setText(mSharedPreferences.getString("endtime",""));
            select_time_rg.clearCheck();
        }else {
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
            int viewId1 = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            // A stored id of 0 comes from a search made while viewId was never set, such as in
            // custom mode; it falls back to the month button.
            if (viewId1==0){
                select_time_rg.check(R.id.rb_current_month);
                viewId=R.id.rb_current_month;
            }else {
                select_time_rg.check(viewId1);
                viewId=viewId1;
            }
        }

    }
    /**
     * Uses the utility's two-element result as the start and end of the current month.
     */
    private void handleSelectMonth(){
        String currentMonth[] = DateFormatUtil.getCurrentMonth();
        starttime = currentMonth[0];
        endtime = currentMonth[1];
        startdate=starttime;
        enddate=endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType",2);
        mEditor.commit();

    }
    private void handleSelectYear(){
        Date dates[] = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[1]);
        startdate=starttime;
        enddate=endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType",3);
        mEditor.commit();

    }
    /**
     * The utility returns the week as "start,end". Both parts are parsed and re-formatted as
     * yyyy-MM-dd. If parsing fails, the previous starttime and endtime are still stored below.
     */
    private void handleSelectWeek(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String timeInterval = DateFormatUtil.getTimeInterval(date);
        String[] split = timeInterval.split(",");
        Date startTime = null;
        try {
            startTime = simpleDateFormat.parse(split[0]);
            Date endTime = simpleDateFormat.parse(split[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", startTime);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", endTime);
            startdate=starttime;
            enddate=endtime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType",1);
        mEditor.commit();

    }
    /**
     * Today's date is used for both ends, so the range spans a single day.
     */
    private void handleSelectToday(){
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        startdate=starttime;
        enddate=endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType",0);
        mEditor.commit();

    }

    /**
     * Collapses the custom date rows and their separators and shows the collapsed arrow.
     */
    private void hideSelectTimeView(View timeView,ImageView iv_right,ImageView iv_down,LinearLayout ll_pop_start_time
            ,LinearLayout ll_pop_end_time,View v_start_time,View v_end_time){

        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_down.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    /**
     * Tapping the custom-range row marks custom mode (-1) and toggles the date rows. clearCheck
     * runs first. When a quick option was checked, its listener has already hidden the rows, so
     * the toggle then always opens them.
     */
    private void selectTimeListener(View timeView,ImageView iv_right,ImageView iv_down,LinearLayout ll_pop_start_time
            ,LinearLayout ll_pop_end_time,View v_start_time,View v_end_time,final RadioGroup select_time_rg){

        final View finalV_start_time = v_start_time;
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_time_rg.clearCheck();
                mEditor.putInt("timeselectType",-1);
                mEditor.commit();
                //展开和关闭自定义界面
                if (finalV_start_time.getVisibility()==View.VISIBLE){
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    iv_down.setVisibility(View.GONE);
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                }else {
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                    iv_down.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    /**
     * Opens a bottom date dialog preset from the field's current text. An empty field gives zeros.
     * The time arguments are fixed at 23:59:59 and the callback keeps only year, month and day,
     * writing starttime or endtime and the field.
     */
    public void getDate(final String flag, final TextView textview) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String ymdString = textview.getText().toString();
        int[] ymdArray = getYMDArray(ymdString, "-");

        final BirthDateDialog birthDateDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {

                if ("start".equals(flag)) {
                    starttime = year + "-" + month + "-" + day;
                    textview.setText(starttime);
                } else {
                    endtime = year + "-" + month + "-" + day;
                    textview.setText(endtime);
                }

            }
        }, ymdArray[0], ymdArray[1], ymdArray[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window birthhDateDialogWindow = birthDateDialog.getWindow();
        birthhDateDialogWindow.setGravity(Gravity.BOTTOM);
        birthhDateDialogWindow.setWindowAnimations(R.style.dialogstyle);
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();

    }

    /**
     * Splits on the separator (a regex in String.split) and parses each part into the first slots
     * of a five-int array; unused slots stay 0. A null or empty date gives all zeros. A
     * non-numeric part throws NumberFormatException, and more than five parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] getYMDArray(String date, String split) {
        int[] ymd = {0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            String[] array = date.split(split);
            int k = 0;
            for (String s : array) {
                ymd[k] = Integer.valueOf(s);
                k++;
            }
        }
        return ymd;
    }

}
