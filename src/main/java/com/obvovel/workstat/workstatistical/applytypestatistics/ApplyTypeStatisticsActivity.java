/*
 * Shows counts of business application types (new, continuation, change, closure, suspension,
 * resumption, reissue) for one region and date range. The counts appear as number labels, as a
 * seven-slice pie chart and as two side-by-side lists that share one data list. initView reads the
 * intent extras, builds both lists, restores the range and region from the "zj_select"
 * preferences, then builds the filter popup. initData starts a pull-to-refresh, whose listener
 * calls getRefresh to build the request map for the presenter; the presenter answers through
 * onSuccess or failLoading. The popup's search button stores the choices and refreshes again, and
 * tapping a row opens another instance of this screen for that sub-region.
 */
package com.obvovel.workstat.workstatistical.applytypestatistics;

import android.content.Context;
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
import android.view.LayoutInflater;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.AppleTypeStatistics;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectAreaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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

public class ApplyTypeStatisticsActivity extends BaseActivity implements ApplyTypeStatisticsContract.View{
    /**
     * The title and content scroll views are each handed the other in initView, so the column
     * header and the table body are wired together as a pair.
     */
    @BindView(R.id.title_horsv) MyHorizontalScrollView title_horsv;
    @BindView(R.id.content_horsv) MyHorizontalScrollView content_horsv;
    @BindView(R.id.chart_time) TextView chart_time;
    /**
     * Every load goes through this layout: autoRefresh fires its refresh listener, and that
     * listener is the only caller of getRefresh.
     */
    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list) RecyclerView rv_list;
    @BindView(R.id.rv_list_left) RecyclerView rv_list_left;
    /**
     * These eight labels get the matching count strings in onSuccess, with missing values already
     * replaced by "0".
     */
    @BindView(R.id.tv_all) TextView tv_all;   //全部
    @BindView(R.id.tv_xinban) TextView tv_xinban;    //新办
    @BindView(R.id.tv_yanxu) TextView tv_yanxu;    //延续
    @BindView(R.id.tv_biangeng) TextView tv_biangeng;    //变更
    @BindView(R.id.tv_xieye) TextView tv_xieye;     //歇业
    @BindView(R.id.tv_tingye) TextView tv_tingye;    //停业
    @BindView(R.id.tv_hifu) TextView tv_hifu;       //恢复营业
    @BindView(R.id.tv_buban) TextView tv_buban;      //补办
    /**
     * Raw count strings from the response map; onSuccess turns null, empty or "null" into "0"
     * before they are shown and parsed into pie entries.
     */
    private String sumnum,xbnum,yxnum,bgnum,xynum,tynum,hfnum,bbnum;  //总数，新办，延续，变更，歇业，停业，恢复营业、补办
    @BindView(R.id.tv_area_select) TextView tv_area_select;
    @BindView(R.id.iv_shaixuan) ImageView iv_shaixuan;
    /**
     * Read once in initView; only the first row is used, for the province, city and role ids. When
     * the list is empty those values are left as they were.
     */
    private List<Login> loginList;
    private LoginDao loginDao;
    /**
     * flag is "" on the top-level screen and "area" or "city" on screens opened by a row tap. id
     * is the tapped row's source_area, and cityid is the parent city passed along for "area"
     * pages.
     */
    private String flag,id,cityid,areaName,cityName;   //区分上一级页面的flag和时间
    private ApplyTypeStatisticsPresenter presenter;
    private ApplyTypeStatisticsAdapter adapter;
    private ApplyTypeStatisticsAdapter2 adapter2;
    private PieChart mChart;
    private ArrayList<PieEntry> entries;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * One list backs both adapters, so a given position refers to the same row in the left and
     * right tables.
     */
    private List<AppleTypeStatistics> appleTypeStatisticsList = new ArrayList<>();
    private PopupWindow popRight;
    private TextView areaName1; //选择时间布局，区域名称
    private LinearLayout layout_right_close;//收起筛选条件
    private View layoutRight;//侧滑
    private RadioGroup rg_simple_select;    //选择省、市
    private RadioGroup select_paiming;      //选择数据显示方式
    /**
     * Resource id of the checked quick-range radio button; it is saved as "viewId" so the popup
     * can re-check it next time.
     */
    private int viewId;
    /**
     * Range held by the popup's pickers and quick buttons; it is copied into startdate/enddate and
     * also written to preferences.
     */
    private String starttime,endtime;  //时间筛选存储为标识，上次选择什么时间就显示之前的
    private double vis;
    private String diquflag1;//收起筛选弹窗时值为true
    /**
     * Selects which region branch getRefresh uses: 1 sends the user's province, 2 the user's or
     * parent city, 3 the city and area chosen in SelectAreaActivity. It is persisted as "diqu".
     */
    private int diquflag=2;//1、省；2、市;3、区
    private final int PROVINCE = 1;
    private final int CITY = 2;
    /**
     * The range actually sent with each request and printed above the chart.
     */
    private String enddate,startdate;//筛选时间
    private String province,cityId,areaId;//筛选区域参数
    /**
     * Request code for SelectAreaActivity, matched in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 100;
    private CityAreaModel cityAreaModel;

    /**
     * The steps run in a fixed order: loginList must be loaded before popRight reads it, and
     * initdate must restore diquflag, cityName and areaName before popRight uses them to set the
     * initial region radio and label.
     */
    @Override
    protected void initView() {
        MLog.i("ApplyTypeStatisticsActivity","申请类型统计");
        flag = getIntent().getStringExtra("flag");
        id = getIntent().getStringExtra("id");
        cityid = getIntent().getStringExtra("cityid");
        areaName = getIntent().getStringExtra("areaName");
        cityId = getIntent().getStringExtra("cityId");
        // The filter icon stays visible only when the caller passed an empty flag. Any other
        // value, including a missing extra, hides it, so drill-down pages keep the range and
        // region handed to them.
        if (!"".equals(flag)){
            iv_shaixuan.setVisibility(View.GONE);
        }
        presenter = new ApplyTypeStatisticsPresenter(this,this);
        // All filter choices (range, range type, radio id, region level and ids, expiry time)
        // share this one preferences file.
        mSharedPreferences = this.getSharedPreferences("zj_select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        loginList = loginDao.queryBuilder().list();
        // Each horizontal scroll view receives the other, linking the header row with the table
        // body.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);

        initAdapter();

        initdate();
        popRight();
    }

    /**
     * Picks the initial date range. Drill-down pages take it from the intent. The top-level page
     * restores the saved filter if the last search is less than 12 hours old; otherwise it starts
     * from the first of the current month through today and wipes the saved filter.
     */
    private void initdate() {
        // Child pages reuse the parent's range so their numbers cover the same period.
        if ("area".equals(flag)||"city".equals(flag)){
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        }else {
            try {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String settime = sdf.format(date);
                // "settime" is written by the search button as the search time plus 12 hours. When
                // it is absent, the default is "now" formatted to whole seconds, which parses back
                // to no later than now, so the stale branch is taken.
                String str = mSharedPreferences.getString("settime",settime);
                Date date2 = sdf.parse(str);
                // true only while the saved expiry is still in the future, that is, within 12
                // hours of the last search.
                boolean result = date2.after(date);  // 上次筛选未超过12小时：true
                if (result){
                    // The "0" defaults only apply if the keys are missing, and both keys are
                    // written together with settime by the search button.
                    startdate = mSharedPreferences.getString("starttime","0");
                    enddate = mSharedPreferences.getString("endtime","0");
                    diquflag = mSharedPreferences.getInt("diqu", 2);
                    cityId=mSharedPreferences.getString("cityId","");
                    areaId=mSharedPreferences.getString("areaId","");
                    cityName=mSharedPreferences.getString("cityName","");
                    areaName=mSharedPreferences.getString("areaName","");
                }else {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf2.format(date);
                    // A value in the form yyyy-MM-dd keeps its first eight characters "yyyy-MM-"
                    // and gets "01" appended, which gives the first day of the same month.
                    String startTime = time.substring(0,8)+"01";
                    enddate = time;
                    startdate = startTime;
                    // Clearing removes every saved key, so the popup falls back to its defaults:
                    // month range type, month radio and city level.
                    mEditor.clear();
                    mEditor.commit();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Both tables refuse vertical scrolling in their layout managers, so the surrounding layout
     * scrolls them, and both share the same decoration and data list. Their click handlers are
     * identical.
     */
    private void initAdapter() {
        // The anonymous manager overrides canScrollVertically to return false.
        LinearLayoutManager manager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setFocusable(false);
        rv_list.setLayoutManager(manager);
        rv_list.addItemDecoration(new MyDecoration(ApplyTypeStatisticsActivity.this,
                LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"),1));
        // The right-hand table holds the detail columns; it is bound to the shared list so
        // notifyDataSetChanged in onSuccess updates it.
        adapter = new ApplyTypeStatisticsAdapter(R.layout.work_statistical_item8,appleTypeStatisticsList);
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row without a source_area cannot be drilled into, so the tap is ignored.
                String id = appleTypeStatisticsList.get(position).getSource_area();
                if (id==null||"".equals(id)){
                    return;
                }
                // Opens this same activity for the tapped sub-region. At province level (diquflag
                // 1) the child gets flag "city" with the row id as its cityId. Otherwise the later
                // putExtra keeps flag "area" and the child also gets the current cityId under the
                // key "cityid".
                Intent intent = new Intent(ApplyTypeStatisticsActivity.this, ApplyTypeStatisticsActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("flag","area");
                if (diquflag==1){
                    intent.putExtra("flag","city");
                    intent.putExtra("cityId",id);
                }else {
                    // The key "cityid" (lower-case d) is the one the child reads into its cityid
                    // field and sends as "city" for an "area" request.
                    intent.putExtra("cityid",cityId);
                    intent.putExtra("flag","area");
                }
                intent.putExtra("areaName",appleTypeStatisticsList.get(position).getName());
                // The current range is passed on so that initdate in the child takes the
                // drill-down branch with the same dates.
                intent.putExtra("startdate",startdate);
                intent.putExtra("enddate",enddate);
                startActivity(intent);
            }
        });
        LinearLayoutManager manager2 = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_left.setFocusable(false);
        rv_list_left.setLayoutManager(manager2);
        rv_list_left.addItemDecoration(new MyDecoration(ApplyTypeStatisticsActivity.this,
                LinearLayoutManager.VERTICAL, Color.parseColor("#EEEEEE"),1));
        // The left-hand table uses a different adapter and row layout over the same list, so both
        // sides stay row-aligned.
        adapter2 = new ApplyTypeStatisticsAdapter2(R.layout.work_statistical_item2,appleTypeStatisticsList);
        rv_list_left.setAdapter(adapter2);
        // Same drill-down as the right-hand table, so a tap on either side opens the same child
        // page.
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String id = appleTypeStatisticsList.get(position).getSource_area();
                if (id==null||"".equals(id)){
                    return;
                }
                Intent intent = new Intent(ApplyTypeStatisticsActivity.this, ApplyTypeStatisticsActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("flag","area");
                if (diquflag==1){
                    intent.putExtra("flag","city");
                    intent.putExtra("cityId",id);
                }else {
                    intent.putExtra("cityid",cityId);
                    intent.putExtra("flag","area");
                }
                intent.putExtra("areaName",appleTypeStatisticsList.get(position).getName());
                intent.putExtra("startdate",startdate);
                intent.putExtra("enddate",enddate);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * The refresh listener registered here is the only caller of getRefresh, so the first load and
     * every later search both go through the refresh layout.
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
     * Builds the request map and the region label. The blocks run in sequence and later ones
     * overwrite earlier keys. For example, a child with flag "city" keeps the default diquflag 2:
     * the flag branch sets city=id and area="", and the diquflag 2 block resets area to "" and
     * leaves city as id.
     */
    private void getRefresh() {
        Map<String, String> infoList = new HashMap<>();
        infoList.put("startdate",startdate);
        infoList.put("enddate",enddate);
        // Top level: area is cleared and, unless a specific area was chosen, the label shows the
        // user's city from the login row.
        if ("".equals(flag)){
            infoList.put("area","");
            if (diquflag!=3){
                if (loginList.size() > 0) {
                    String city = loginList.get(0).getCity();
                    cityName=city;
                }
                tv_area_select.setText("("+cityName+")");
            }
        }else if ("area".equals(flag)){
            infoList.put("area",id);
            infoList.put("city",cityid);
            tv_area_select.setText("("+areaName+")");
        }else if ("city".equals(flag)){
            infoList.put("city",id);
            infoList.put("area","");
            tv_area_select.setText("("+areaName+")");
        }
        // Province level overrides city with "" so the server groups by the user's role province.
        // If loginList is empty, province keeps its previous value, which may be null.
        if (diquflag==1){
            if (loginList.size() > 0) {
                province=loginList.get(0).getRole_province();
            }
            infoList.put("province",province);
            infoList.put("city","");
            if (loginList.size() > 0) {
                String name = loginList.get(0).getProvince();
                tv_area_select.setText("("+name+")");
            }
        }
        // City level: on the top-level page the city is the user's role city, and cityId is
        // updated so row taps pass it on as "cityid".
        if (diquflag==2){
            infoList.put("area","");
            if (loginList.size() > 0) {
                String city = loginList.get(0).getCity();
                cityName=city;
            }
            // Only the top-level page substitutes the user's role city; child pages keep the ids
            // their intent supplied.
            if ("".equals(flag)&&loginList.size() > 0){
                cityId=loginList.get(0).getRole_city();
                infoList.put("city",cityId);
            }
            // This repeats the "area" branch above because area was just reset to "" at the start
            // of this block.
            if ("area".equals(flag)){
                infoList.put("area",id);
                infoList.put("city",cityid);
                tv_area_select.setText("("+areaName+")");
            }else if ("city".equals(flag)){
                tv_area_select.setText("("+areaName+")");
            }
        }
        // Area chosen through SelectAreaActivity: both ids come from onActivityResult or from
        // restored preferences.
        if (diquflag==3){
            infoList.put("city",cityId);
            infoList.put("area",areaId);
            tv_area_select.setText("("+cityName+" "+areaName+")");
        }
        // The presenter answers through onSuccess or failLoading, and either one ends the refresh
        // animation.
        presenter.loaddata(this, infoList);  //onSuccess请求成功获取到Datalist中的数据
    }

    //图表
    private void initChart() {
        // Called on every successful load and reconfigures the chart from scratch, then fills it
        // from the entries built in onSuccess.
        mChart = (PieChart) findViewById(R.id.chart1);
        // With percent values, slice sizes are proportions of the seven counts, so a total of zero
        // leaves nothing meaningful to draw.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0f, 5f, 0f, 5f);

        //设置旋转
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // Slice labels are turned off and the legend on the right carries the type names from each
        // PieEntry instead.
        mChart.setDrawEntryLabels(false);   //设置是否显示每个item的Label

        mChart.setDrawHoleEnabled(false);//设置中间是否有圆心
        // A vertical legend at top right, drawn outside the pie, lists the seven types in entry
        // order.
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
        mChart.setEntryLabelTextSize(12f);
        // setData needs entries already filled by onSuccess.
        setData();
    }

    private void setData() {
        // The entries must be built first, so this runs only from initChart after onSuccess.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);//设置块之间的间隔
        dataSet.setSelectionShift(0f);
        // Colours are applied by index, so this order must match the order of entries in
        // onSuccess: new, continuation, change, closure, suspension, resumption, reissue.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        //新办
        colors.add(Color.parseColor("#128BED"));
        //延续
        colors.add(Color.parseColor("#FFFCDA53"));
        //变更
        colors.add(Color.parseColor("#FF45C01A"));
        //歇业
        colors.add(Color.parseColor("#f4511e"));
        //停业
        colors.add(Color.parseColor("#7c4dff"));
        //恢复营业
        colors.add(Color.parseColor("#81d4fa"));
        //补办
        colors.add(Color.parseColor("#FF0000FF"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // An alpha of 00 in an AARRGGBB colour makes the percentage text fully transparent, so
        // slice values are not visible.
        data.setValueTextColor(Color.parseColor("#00000000"));
        mChart.setData(data);
        // Clears any highlight left from the previous data before redrawing.
        mChart.highlightValues(null);
        mChart.invalidate();
    }


    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_apply_type_statistics;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released when the screen is destroyed and the reference is dropped.
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    @Override
    public void codeMessage(String code, String message) {
        T.showShort(mContext, message);
    }

    @Override
    public void failLoading(String result) {
        // The refresh is stopped only if it is still running, then the error text is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, result);
    }


    @Override
    public void onSuccess(List<AppleTypeStatistics> list, Map<String, String> map) {
        // The list is cleared before the new rows arrive; both adapters are notified only after
        // addAll below, so they never render a half-filled list.
        appleTypeStatisticsList.clear();
        sumnum = map.get("sumnum");
        xbnum = map.get("xbnum");
        yxnum = map.get("yxnum");
        bgnum = map.get("bgnum");
        xynum = map.get("xynum");
        tynum = map.get("tynum");
        hfnum = map.get("hfnum");
        bbnum = map.get("bbnum");
        // Each count falls back to "0" when missing, empty or the literal "null", so that
        // Float.parseFloat below receives a number and the labels never show "null".
        if (sumnum==null||"".equals(sumnum)||"null".equals(sumnum)) sumnum="0";
        if (xbnum==null||"".equals(xbnum)||"null".equals(xbnum)) xbnum="0";
        if (yxnum==null||"".equals(yxnum)||"null".equals(yxnum)) yxnum="0";
        if (bgnum==null||"".equals(bgnum)||"null".equals(bgnum)) bgnum="0";
        if (xynum==null||"".equals(xynum)||"null".equals(xynum)) xynum="0";
        if (tynum==null||"".equals(tynum)||"null".equals(tynum)) tynum="0";
        if (hfnum==null||"".equals(hfnum)||"null".equals(hfnum)) hfnum="0";
        if (bbnum==null||"".equals(bbnum)||"null".equals(bbnum)) bbnum="0";
        tv_all.setText(sumnum);
        tv_xinban.setText(xbnum);
        tv_yanxu.setText(yxnum);
        tv_biangeng.setText(bgnum);
        tv_xieye.setText(xynum);
        tv_tingye.setText(tynum);
        tv_hifu.setText(hfnum);
        tv_buban.setText(bbnum);
        // Seven entries in the same order as the colour list in setData; the total sumnum is shown
        // as text only and is not part of the pie.
        entries = new ArrayList<>();
        entries.add(new PieEntry(Float.parseFloat(xbnum),"新办"));
        entries.add(new PieEntry(Float.parseFloat(yxnum),"延续"));
        entries.add(new PieEntry(Float.parseFloat(bgnum),"变更"));
        entries.add(new PieEntry(Float.parseFloat(xynum),"歇业"));
        entries.add(new PieEntry(Float.parseFloat(tynum),"停业"));
        entries.add(new PieEntry(Float.parseFloat(hfnum),"恢复营业"));
        entries.add(new PieEntry(Float.parseFloat(bbnum),"补办"));
        chart_time.setText(startdate+" 至 "+enddate);

        // The refresh animation stops before the chart animates in.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // The chart is rebuilt with the fresh entries and animated each time.
        initChart();
        // Rows are added after clear() above, then both tables are redrawn from the shared list.
        appleTypeStatisticsList.addAll(list);
        adapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }


    @OnClick({R.id.iv_fanhui,R.id.iv_shaixuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_shaixuan:
                // The filter icon toggles the popup: tapping while it is shown closes it,
                // otherwise it opens under layout_view.
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight","popRight1");
                    popRight.dismiss();
                    diquflag1="true";
                }else{
                    MLog.i("popRight","popRight2");
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Up to API 23 the popup is simply dropped below the anchor. On newer versions
                    // its height is set explicitly to the space between the anchor's bottom and
                    // the screen bottom.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect rect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(rect);
                        // For example, a screen height of 1920 pixels and an anchor bottom of 300
                        // give a popup height of 1620.
                        int h = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        popRight.setHeight(h);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                    diquflag1="false";
                }
                break;
        }
    }

    /**
     * Builds the right-hand filter popup once, in initView. The time controls are set up through
     * initPopListener, the region radio and label are set from the restored diquflag, and the
     * search button commits the choices and starts a refresh.
     */
    private void popRight() {
        LayoutInflater inflater = getLayoutInflater();
        layoutRight = inflater.inflate(R.layout.pop_tongji_shaixuan, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        TextView tv_start_time = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = (TextView) layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_select_area = (LinearLayout) layoutRight.findViewById(R.id.ll_select_area);
        areaName1 = (TextView) layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select=layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming = layoutRight.findViewById(R.id.select_paiming);
        initPopListener(layoutRight);
        // check() runs here before the listener below is attached, so restoring the radio does not
        // write preferences again.
        if (diquflag==1){
            rg_simple_select.check(R.id.rb_province);
            if (loginList.size() > 0) {
                String name = loginList.get(0).getProvince();
                areaName1.setText(name);
            }
        }else if(diquflag==2){
            rg_simple_select.check(R.id.rb_city_);
            if (loginList.size() > 0) {
                String city = loginList.get(0).getCity();
                areaName1.setText(city);
            }
        }else {
            rg_simple_select.clearCheck();
            areaName1.setText(cityName+" "+areaName);
        }
        // The ranking mode always starts on its first option; no other code in this class reads
        // it.
        select_paiming.check(R.id.rb_current_fenji);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, even when validation below fails, so an incomplete
                // custom range closes the popup without refreshing.
                popRight.dismiss();
                // The custom start/end rows are visible only in custom-range mode, and only then
                // are the picker texts copied into startdate/enddate. Quick ranges have already
                // set them.
                if (ll_pop_start_time.getVisibility()==View.VISIBLE){
                    if ("".equals(tv_start_time.getText().toString())||"".equals(tv_end_time.getText().toString())){
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }else {
                        startdate=tv_start_time.getText().toString();
                        enddate=tv_end_time.getText().toString();
                    }
                }
                // The range is written here, but settime is what lets initdate restore it, so a
                // range survives a restart only after a search.
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);
                // Province and city levels re-read the user's role ids, so a stale cityId from a
                // previously chosen area is replaced.
                if (loginList.size()>0){
                    if (diquflag==PROVINCE){
                        province=loginList.get(0).getRole_province();
                    }
                    if (diquflag==CITY){
                        cityId=loginList.get(0).getRole_city();
                    }
                }
                // The expiry is the search time plus 12 hours, formatted like the default in
                // initdate so the two can be compared with after().
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.HOUR,12);//小时：12 为12小时
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String settime = sdf.format(calendar.getTime());
                mEditor.putString("settime",settime);
                mEditor.putInt("viewId", viewId);
                mEditor.commit();
                // Triggers the refresh listener, which calls getRefresh with the fields set above.
                refreshLayout.autoRefresh();
            }
        });
        // Area picking returns through onActivityResult with SELECT_AREA_TAG.
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyTypeStatisticsActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
        // Switching level takes effect immediately in diquflag and in "diqu", but the data reloads
        // only on search. clearCheck reports an id that matches no case, so it changes nothing
        // here.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_province:
                        diquflag=PROVINCE;
                        mEditor.putInt("diqu", PROVINCE);
                        mEditor.commit();
                        if (loginList.size() > 0) {
                            String name = loginList.get(0).getProvince();
                            areaName1.setText(name);
                        }
                        break;
                    // City level also stores the user's role city as "cityId" so that a restored
                    // filter sends it.
                    case R.id.rb_city_:
                        diquflag=CITY;
                        mEditor.putInt("diqu", CITY);
                        if (loginList.size() > 0) {
                            String city = loginList.get(0).getCity();
                            areaName1.setText(city);
                            mEditor.putString("cityId",loginList.get(0).getRole_city());
                        }
                        mEditor.commit();
                        break;
                }
            }
        });
        // The popup is full-screen; v_out and outside touches both dismiss it.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置popWindow的显示和消失动画
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        //设置popWindow点击外部是否消失
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch dismisses the popup and consumes the event.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only the area picker's result is handled, and only when it returns data, so backing out of
     * the picker keeps the current region.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case SELECT_AREA_TAG:
                // Clearing the province/city radio shows that neither level is active once a
                // specific area is chosen.
                rg_simple_select.clearCheck();
                //获取返回的城市和区县
                cityAreaModel = (CityAreaModel)data.getSerializableExtra("result");
                areaName1.setText(cityAreaModel.getCityName()+" "+cityAreaModel.getAreaName());
                cityName = cityAreaModel.getCityName();
                areaName = cityAreaModel.getAreaName();
                areaId=cityAreaModel.getAreaId();
                cityId=cityAreaModel.getCityId();
                mEditor.putString("areaId",areaId);
                mEditor.putString("cityId",cityId);
                mEditor.putString("cityName",cityName);
                mEditor.putString("areaName",areaName);
                // The area choice and level 3 are persisted at once, while the list is reloaded
                // only when search is pressed.
                mEditor.putInt("diqu", 3);
                mEditor.commit();
                diquflag = 3;
                break;
        }
    }

    /**
     * Restores the time controls before any listener is attached, so re-checking the saved
     * quick-range button does not run its handler and overwrite the startdate/enddate set by
     * initdate.
     */
    private void initPopListener(View view) {
        LinearLayout viewById = (LinearLayout) view.findViewById(R.id.v_select_time);
        RadioGroup select_time_rg = (RadioGroup) view.findViewById(R.id.select_time_rg);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right_);
        ImageView iv_down = (ImageView) view.findViewById(R.id.iv_down_);
        View v_start_time = view.findViewById(R.id.v_start_time);
        View v_end_time = view.findViewById(R.id.v_end_time);
        LinearLayout ll_pop_start_time = view.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_pop_end_time = view.findViewById(R.id.ll_pop_end_time);
        TextView tv_start_time = view.findViewById(R.id.tv_start_time);
        TextView tv_end_time = view.findViewById(R.id.tv_end_time);

        // This runs before the listeners are registered below.
        restoreTimeSelectView(select_time_rg, iv_right, iv_down, v_start_time, ll_pop_start_time, ll_pop_end_time, tv_start_time, tv_end_time);

        //注册事件
        selectTimeListener(viewById, iv_right, iv_down, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time,select_time_rg);
        selectTime(tv_start_time,tv_end_time);
        //选取时间监听
        selectSimpleType(select_time_rg, viewById, iv_right,iv_down,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time);
    }

    /**
     * Each text view opens the date dialog, which writes its result back into that same view.
     */
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time) {
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start",tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end",tv_end_time);
            }
        });
    }

    //选取时间监听
    private void selectSimpleType(RadioGroup select_time_rg, final View viewById, final ImageView iv_right, final ImageView iv_down,
                                  final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start_time,
                                  final View v_end_time) {
        // Any quick range hides the custom rows, then stores its radio id in viewId and applies
        // its range. The range-type codes are 0 today, 1 week, 2 month and 3 year; custom is -1.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //隐藏自定义时间布局
                hideSelectTimeView(viewById, iv_right, iv_down, ll_pop_start_time, ll_pop_end_time,v_start_time,v_end_time);
                switch (checkedId) {
                    //这是今天
                    case R.id.rb_current_today:
                        viewId = R.id.rb_current_today;
                        handleSelectToday();
                        break;
                    //这是本周
                    case R.id.rb_current_week:
                        viewId = R.id.rb_current_week;
                        handleSelectWeek();
                        break;
                    //这是本月
                    case R.id.rb_current_month:
                        viewId = R.id.rb_current_month;
                        handleSelectMonth();
                        break;
                    //这是本年
                    case R.id.rb_current_year:
                        viewId = R.id.rb_current_year;
                        handleSelectYear();
                        break;
                }
            }
        });
    }

    //初始化时间选择控健的状态
    private void restoreTimeSelectView(RadioGroup select_time_rg, ImageView iv_right, ImageView iv_down,
                                       View view_start_time, LinearLayout ll_pop_start_time,
                                       LinearLayout ll_pop_end_time, TextView tv_start_time, TextView tv_end_time) {
        // A negative type means a custom range: the start/end rows are shown, filled with the
        // saved dates, and no quick button is checked. When nothing is saved, the default of 2
        // selects month.
        int timeselectType = mSharedPreferences.getInt("timeselectType", 2);
        if (timeselectType < 0) {
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
            iv_down.setVisibility(View.VISIBLE);
            String starttime = mSharedPreferences.getString("starttime", "");
            String endtime = mSharedPreferences.getString("endtime", "");
            tv_start_time.setText(starttime);
            tv_end_time.setText(endtime);
            select_time_rg.clearCheck();
        } else {
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
            // A saved id of 0 (viewId never set before a search) is treated the same as the month
            // button.
            int viewId = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            if (viewId == 0) {
                select_time_rg.check(R.id.rb_current_month);
                ApplyTypeStatisticsActivity.this.viewId=R.id.rb_current_month;
            } else {
                select_time_rg.check(viewId);
                ApplyTypeStatisticsActivity.this.viewId=viewId;
            }
        }
    }

    //处理今日选项
    private void handleSelectToday() {
        // Sets the range on the fields used for the request and also persists it, so the choice
        // applies to the next search and survives a restart within the expiry.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();
    }

    //处理本周选项
    private void handleSelectWeek() {
        String result = "";
        Date date = new Date();//当前获取系统时间

        // The helper's result is split on a comma; the first part is used as the start date and
        // the second as the end date.
        result = DateFormatUtil.getTimeInterval(date);
        //日期转换
        String time[] = result.split(",");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        Date date2;
        try {
            date1 = sdf2.parse(time[0]);
            date2 = sdf2.parse(time[1]);
            // Parsing and re-formatting normalizes both halves to yyyy-MM-dd.
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", date1);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd",date2);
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

    //处理本年选项
    private void handleSelectYear() {
        // The first element is used as the year's start and the second as its end.
        Date[] currentYear = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", currentYear[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", currentYear[1]);
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    //处理本月选项
    private void handleSelectMonth() {
        // The helper already returns formatted strings, used as start and end without
        // re-formatting.
        String[] currentMonth = DateFormatUtil.getCurrentMonth();
        starttime = currentMonth[0];
        endtime = currentMonth[1];
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    //隐藏选择时间的view
    private void hideSelectTimeView(View viewById, ImageView iv_right, ImageView iv_down,
                                    LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time,View v_start_time,View v_end_time) {
        // Collapses the custom-range block and flips the arrow back to the closed state.
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_down.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    /**
     * The custom-range header clears any quick choice, marks the type as -1 and toggles the
     * start/end rows and arrows, using v_start_time's visibility as the current state.
     */
    private void selectTimeListener(View viewById, ImageView iv_right, ImageView iv_down,
                                    LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, View v_end_time,
                                    final RadioGroup rg) {
        viewById.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rg.clearCheck();
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                if (v_start_time.getVisibility()==View.VISIBLE){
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
     * Opens the wheel date dialog preset to the date already shown in tv_time. The callback writes
     * the picked date to starttime or endtime and to the view; startdate/enddate change only when
     * search is pressed.
     */
    public void getDate(final String flag,final TextView tv_time) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int cl = outMetrics.widthPixels;    //获取宽度
        int dl2 = outMetrics.heightPixels;   //获取高度
        String time = tv_time.getText().toString();
        // An empty text gives zeros for year, month and day.
        int[] s = getYMDArray(time, "-");
        BirthDateDialog dateDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String yearView, String monthView, String dayView, String hourView, String minuteView) {
                // flag selects which range end is updated; any value other than "start" updates
                // the end.
                if ("start".equals(flag)){
                    starttime = yearView + "-" + monthView + "-" + dayView;
                    tv_time.setText(starttime);
                }else {
                    endtime =  yearView + "-" + monthView + "-" + dayView;
                    tv_time.setText(endtime);
                }
            }
        }, s[0], s[1], s[2], 23, 59, 59, cl, dl2, "选择时间");
        // The dialog slides in from the bottom and can be cancelled by the user.
        Window dateWindow = dateDialog.getWindow();
        dateWindow.setGravity(Gravity.BOTTOM);
        dateWindow.setWindowAnimations(R.style.dialogstyle);
        dateDialog.setCancelable(true);
        dateDialog.show();
    }

    /**
     * description：根据日期字符串，和对应的分隔符，获取各个年月日的数据值
     */
    public static int[] getYMDArray(String Ymd, String split) {
        // Parses up to five numeric parts separated by split; unused slots stay 0. For example,
        // "7-8-9" with "-" gives {7, 8, 9, 0, 0}, and null or empty input gives all zeros.
        int[] array = new int[]{0, 0, 0, 0, 0};
        if (Ymd != null && Ymd.length() > 0) {
            int index = 0;
            // split takes a regular expression; a plain "-" matches literally.
            String[] parts = Ymd.split(split);
            for (String part : parts) {
                // Each part must be an integer, and at most five parts fit the array.
                array[index++] = Integer.valueOf(part);
            }
        }
        return array;
    }
}
