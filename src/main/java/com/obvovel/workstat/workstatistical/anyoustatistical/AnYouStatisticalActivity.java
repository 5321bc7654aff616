/*
 * Shows a statistics screen with a four-slice pie chart, five total counters and a two-part table,
 * all filled from a presenter's response. Launch extras decide what is shown: an empty "flag" is
 * the top-level screen, while "area" or "city" is a drill-down. Tapping a row that has no
 * department name while type is 1 opens another instance of this activity for that row. A
 * right-side popup edits the filters: date range, type, region level (PROVINCE, CITY or a picked
 * area) and action. The filters live in fields and are mirrored into the "cangku_select"
 * SharedPreferences, with a settime stamp 12 hours ahead so that later top-level launches restore
 * them until the stamp passes. Every refresh builds a request map from these fields in getRefresh,
 * and the presenter answers through onSuccess, failLoading or codeMessage.
 */
package com.obvovel.workstat.workstatistical.anyoustatistical;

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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.AnyouStatistics;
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
 * 案由统计
 *
 */
public class AnYouStatisticalActivity extends BaseActivity implements AnYouStatisticsContract.View {
    /**
     * Both lists are backed by the same statistics list through two adapters, so a position means
     * the same record in either column and both click handlers can index statistics directly.
     */
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rv_list_left)
    RecyclerView rv_list_left;
    /**
     * title_horsv and content_horsv are linked to each other in initView so that horizontal
     * scrolling in one is mirrored in the other.
     */
    @BindView(R.id.content_horsv)
    MyHorizontalScrollView content_horsv;
    @BindView(R.id.title_horsv)
    MyHorizontalScrollView title_horsv;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.chart1)
    PieChart mChart;

    private AnYouStatisticsPresenter presenter;
    private AnYouStatisticsAdapter adapter;
    private AnYouStatisticsAdapter2 adapter2;
    /**
     * Shared backing list for adapter and adapter2; onSuccess refills this same object in place,
     * so the reference the adapters hold stays valid and no adapter needs a new list.
     */
    private List<AnyouStatistics> statistics = new ArrayList<>();
    private TextView tv_type;
    private RadioGroup select_paiming, rg_anjain, rg_simple_select;
    private LinearLayout layout_right_close;
    private View layoutRight;
    private PopupWindow popRight;
    private TextView areaName1;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Launch mode read from the intent: "" means top level, and "area" or "city" means a
     * drill-down. Any other value, including null when the extra is absent, matches none of the
     * first-pass branches in getRefresh.
     */
    private String flag;
    private String name;
    private String areaName;
    private String cityname;
    private LoginDao loginDao;
    private List<Login> loginList;
    private String cityId,areaId,cityName,province;
    /**
     * 1 is set by the rb_current_fenji option and enables the region level and row drill-down; 2
     * is set by rb_current_quanshi, where getRefresh sends only the login city.
     */
    private int type = 1;
    /**
     * starttime and endtime hold the last values produced by the quick-range handlers or the date
     * dialog, while startdate and enddate are the values actually sent in the request.
     */
    private String starttime, endtime;
    private String diquflag1;
    private String startdate, enddate;
    /**
     * Region level: PROVINCE (1), CITY (2), or 3 for an area returned by SelectAreaActivity. It
     * defaults to CITY and is restored from the "diqu" key.
     */
    private int diquflag = 2;
    private CityAreaModel cityAreaModel;
    private final int PROVINCE = 1;
    private final int CITY = 2;
    /**
     * Request code for SelectAreaActivity, matched in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 100;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;
    @BindView(R.id.chart_time)
    TextView chart_time;
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    /**
     * Sent as the "action" parameter. "" means all records; rg_anjain can also set "putIn",
     * "notIn" or "turnOver".
     */
    private String action = "";
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_weizai)
    TextView tv_weizai;
    @BindView(R.id.tv_xiaoshou)
    TextView tv_xiaoshou;
    @BindView(R.id.tv_wuzheng)
    TextView tv_wuzheng;
    @BindView(R.id.tv_qita)
    TextView tv_qita;
    /**
     * Pie slices rebuilt on each successful load, always in the order wz, xs, wzyc, qt, so they
     * pair with the four colours that setData lists in the same order.
     */
    private ArrayList<PieEntry> entries;
    /**
     * Id of the quick-range radio button last checked. The search button saves it under "viewId"
     * so restoreTimeSelectView can re-check the same button next time.
     */
    private int viewId;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_anyou_statistical;
    }

    @Override
    protected void initView() {
        MLog.i("AnYouStatisticalActivity", "案由统计");
        flag = getIntent().getStringExtra("flag");
        name = getIntent().getStringExtra("name");
        areaName = getIntent().getStringExtra("areaName");
        cityname = getIntent().getStringExtra("cityname");
        // Only an empty flag keeps the filter icon visible; drill-down screens, and launches
        // without the extra, hide it.
        if (!"".equals(flag)) {
            iv_shaixuan.setVisibility(View.GONE);
        }
        // mEditor is shared by every popup listener. Some changes are committed at once, while
        // others wait for the search button's commit.
        mSharedPreferences = getSharedPreferences("cangku_select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Only the first login row is ever read, for its province, city and role fields, and every
        // use checks the list size first.
        loginList = loginDao.queryBuilder().list();
        presenter = new AnYouStatisticsPresenter(this, this);
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);
        initAdapter();
        initdate();
        popRight();
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // Every load, the automatic first one as well as later pulls and search-button refreshes,
        // goes through getRefresh via this listener.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRefresh();
            }
        });
    }


    private void getRefresh() {
        // page "1" and num "1000" request one large page. The area and city values are set in two
        // passes: first by launch flag, then overwritten by the type and diquflag block below.
        Map map = new HashMap();
        map.put("startdate", startdate);
        map.put("enddate", enddate);
        map.put("page", "1");
        map.put("num", "1000");
        map.put("type", type + "");
        map.put("action", action);
        // Top level: the label and name take the login city. name is later passed as "cityname"
        // when a row is drilled into.
        if ("".equals(flag)) {//默认排名
            map.put("area", "");
            map.put("city", "");
            if (loginList.size() > 0) {
                cityName = loginList.get(0).getCity();
                name = cityName;
            }
            tv_area_select.setText("(" + cityName + ")");
        } else if ("area".equals(flag)) {//排名下级
            map.put("area", name);
            map.put("city", cityname);
            tv_area_select.setText("(" + areaName + ")");
        } else if ("city".equals(flag)) {//排名下级
            map.put("city", name);
            map.put("area", "");
            tv_area_select.setText("(" + areaName + ")");
        }
        // This second pass overrides the first one. For example, a child opened from a
        // province-level row gets flag "city" but keeps the default diquflag 2, so the CITY block
        // first sets city to the login city and then replaces it with name, sending city=name and
        // area="".
        if (type == 1) {//分级
            // At province level city and area are both emptied, so the server receives no region
            // narrower than the province.
            if (diquflag == 1) {//省
                map.put("city", "");
                map.put("area", "");
                if (loginList.size() > 0) {
                    String province = loginList.get(0).getProvince();
                    tv_area_select.setText("(" + province + ")");
                }
            }
            if (diquflag == 2) {//市
                map.put("area", "");
                if (loginList.size() > 0) {
                    cityName = loginList.get(0).getCity();
                }
                map.put("city", cityName);
                if ("area".equals(flag)) {//排名下级
                    map.put("area", name);
                    map.put("city", cityname);
                    tv_area_select.setText("(" + areaName + ")");
                }
                if ("city".equals(flag)) {//排名下级
                    map.put("city", name);
                    map.put("area", "");
                    tv_area_select.setText("(" + areaName + ")");
                }
            }
            // Picked area: an areaName of 全市 sends only the city, and any other value sends both
            // city and area.
            if (diquflag == 3) {//地区
                if ("全市".equals(areaName)) {
                    map.put("city", cityName);
                    map.put("area", "");
                } else {
                    map.put("city", cityName);
                    map.put("area", areaName);
                }
                tv_area_select.setText("(" + cityName + " " + areaName + ")");
            }
        } else {//全市集中
            if (loginList.size() > 0) {
                cityName = loginList.get(0).getCity();
                map.put("city", cityName);
            }
            tv_area_select.setText("(" + cityName + ")");
        }
        // The presenter reports back asynchronously through onSuccess, failLoading or codeMessage;
        // this method itself updates only the area label.
        presenter.loaddata(this, map);
    }

    //默认时间
    private void initdate() {
        // Drill-down screens take the date range from the launching intent and never read the
        // saved preferences.
        if ("area".equals(flag) || "city".equals(flag)) {//排名下级
            action = getIntent().getStringExtra("action");
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        } else {//默认
            try {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // settime is an expiry stamp written by the search button as save time plus 12
                // hours. With no stamp saved, the current time is formatted and parsed back, which
                // is not after now, so the reset branch runs. For example, a search saved at 09:00
                // stores 21:00; a launch at 15:00 restores the filters, while a launch at 22:00
                // resets them.
                Date date1 = sdf.parse(mSharedPreferences.getString("settime", sdf.format(date)));
                if (date1.after(date)) {
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");
                    // Missing keys fall back to "0" for the dates, CITY for the region level, 1
                    // for type and "" for the rest.
                    diquflag = mSharedPreferences.getInt("diqu", CITY);
                    cityId = mSharedPreferences.getString("cityId", "");
                    areaId = mSharedPreferences.getString("areaId", "");
                    cityName = mSharedPreferences.getString("cityName", "");
                    areaName = mSharedPreferences.getString("areaName", "");
                    type = mSharedPreferences.getInt("type", 1);
                    action = mSharedPreferences.getString("action", "");
                } else {
                    // The first eight characters of a yyyy-MM-dd string are "yyyy-MM-", so
                    // appending "01" gives the first day of the current month, and the range runs
                    // from there to today.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    enddate = simpleDateFormat.format(date);
                    startdate = enddate.substring(0, 8) + "01";
                    // clear() removes every saved key, including viewId, timeselectType and
                    // anjianType, so the popup built afterwards starts from its defaults.
                    mEditor.clear();
                    mEditor.commit();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    //recyclerView
    private void initAdapter() {
        //列表
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            // Vertical scrolling is disabled in both managers, so neither list scrolls on its own
            // and the two columns stay row-aligned.
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setFocusable(false);
        rv_list.setLayoutManager(manager);
        rv_list.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1));
        adapter = new AnYouStatisticsAdapter(R.layout.work_statistical_item7, statistics);
        rv_list.setAdapter(adapter);

        // Drill-down is allowed only for rows with a null or empty department name, and only while
        // type is 1. At province level the child gets flag "city". Otherwise it gets flag "area"
        // plus the current name as "cityname". The row's company name is passed as both name and
        // areaName, and the current dates travel with it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String departName = statistics.get(position).getDepartName();
                if ((departName == null || "".equals(departName)) && type == 1) {
                    Intent intent = new Intent(AnYouStatisticalActivity.this, AnYouStatisticalActivity.class);
                    intent.putExtra("name", statistics.get(position).getCompany_name());
                    if (diquflag == 1) {
                        intent.putExtra("flag", "city");
                    } else {
                        intent.putExtra("flag", "area");
                        // name is the city this screen shows: the login city at top level, or the
                        // parent's passed name on a drill-down.
                        intent.putExtra("cityname", name);
                    }
                    intent.putExtra("areaName", statistics.get(position).getCompany_name());
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                }
            }
        });

        LinearLayoutManager manager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_left.setFocusable(false);
        rv_list_left.setLayoutManager(manager2);
        rv_list_left.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1));
        adapter2 = new AnYouStatisticsAdapter2(R.layout.work_statistical_item7_2, statistics);
        rv_list_left.setAdapter(adapter2);
        // Same drill-down rule as the right-hand list, so tapping either column of a row behaves
        // the same way.
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String departName = statistics.get(position).getDepartName();
                if ((departName == null || "".equals(departName)) && type == 1) {
                    Intent intent = new Intent(AnYouStatisticalActivity.this, AnYouStatisticalActivity.class);
                    intent.putExtra("name", statistics.get(position).getCompany_name());
                    if (diquflag == 1) {
                        intent.putExtra("flag", "city");
                    } else {
                        intent.putExtra("flag", "area");
                        intent.putExtra("cityname", name);
                    }
                    intent.putExtra("areaName", statistics.get(position).getCompany_name());
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                }
            }
        });
    }

    private void initChart() {
        // Runs on every successful load: it looks up the chart again, reapplies the configuration
        // and replays the one-second Y animation before setData.
        mChart = (PieChart) findViewById(R.id.chart1);
        // Together with PercentFormatter, slices show each count as a share of the four-slice sum.
        // For example, counts 3, 1, 0, 0 are labelled 75 and 25 percent.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        //主体的padding
        mChart.setExtraOffsets(0, 5, 0, 5);
        //是否可以旋转
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        mChart.setDrawEntryLabels(false);
        mChart.setDrawHoleEnabled(false);
        mChart.getLegend().setEnabled(false);
        //entry的文字颜色
        mChart.setEntryLabelColor(Color.WHITE);
        //entry的文字大小
        mChart.setEntryLabelTextSize(12f);
        setData();
    }

    private void setData() {
        // entries must already have been built by onSuccess, which calls initChart only after
        // filling it.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        // One colour per slice, applied in entry order.
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#FF5F38"));
        colors.add(Color.parseColor("#FF45C01A"));
        colors.add(Color.parseColor("#FFFCDA53"));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.parseColor("#FFFFFF"));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public void onSuccess(List<AnyouStatistics> anyouStatisticsList, Map<String,String> map) {
        // The summary values arrive as strings. Null or empty ones are replaced with "0", both for
        // display and so that the parseFloat calls below receive a number string.
        String rowNum = map.get("rowNum");
        String wz = map.get("wz");
        String xs = map.get("xs");
        String wzyc = map.get("wzyc");
        String qt = map.get("qt");
        if(rowNum == null || "".equals(rowNum)){
            rowNum = "0";
        }
        if(wz == null || "".equals(wz)){
            wz = "0";
        }
        if(xs == null || "".equals(xs)){
            xs = "0";
        }
        if(wzyc == null || "".equals(wzyc)){
            wzyc = "0";
        }
        if(qt == null || "".equals(qt)){
            qt = "0";
        }
        tv_all.setText(rowNum);
        tv_weizai.setText(wz);
        tv_xiaoshou.setText(xs);
        tv_wuzheng.setText(wzyc);
        tv_qita.setText(qt);
        // The list is rebuilt on every call rather than appended to, so each load shows only its
        // own four slices.
        entries = new ArrayList<>();
        entries.add(new PieEntry(Float.parseFloat(wz), ""));
        entries.add(new PieEntry(Float.parseFloat(xs), ""));
        entries.add(new PieEntry(Float.parseFloat(wzyc), ""));
        entries.add(new PieEntry(Float.parseFloat(qt), ""));
        chart_time.setText(startdate + " 至 " + enddate);

        // The indicator is finished only if a refresh is in progress, since a load can also
        // complete outside a refresh.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // clear plus addAll keeps the list object shared by both adapters; both are then notified
        // so the two columns show the same rows.
        statistics.clear();
        statistics.addAll(anyouStatisticsList);
        initChart();
        adapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void codeMessage(String code, String msg) {
        // Shows the server-supplied message as a short toast.
        T.showShort(mContext, msg);
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void failLoading(String msg) {
        // Ends a running refresh so the indicator stops even when the load fails, then shows the
        // message.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, msg);
    }

    @Override
    public void successLoading() {

    }

    /**
     * Maps NoHttp error types and ProtocolException to toast texts through an instanceof chain.
     * Any other exception is logged together with the caller's tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception e, String tag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.iv_shaixuan, R.id.iv_fanhui})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_shaixuan:
                // The filter icon toggles the popup: a second tap while it is showing dismisses
                // it.
                if (popRight != null && popRight.isShowing()) {
                    MLog.i("popRight", "popRight1");
                    popRight.dismiss();
                    diquflag1 = "true";
                } else {
                    MLog.i("popRight", "popRight2");
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int leftPixels = location[0];
                    int topPixels = location[1];
                    // On API 23 and below the popup simply drops down below layout_view. Newer
                    // versions first set its height to the space between layout_view's visible
                    // bottom and the screen bottom; for example, a 1920px screen with the bottom
                    // at 300 gives a height of 1620.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect visibleFrame = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(visibleFrame);
                        int height = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        popRight.setHeight(height);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                    diquflag1 = "false";
                }
                break;
        }
    }


    private void popRight() {
        // Builds the popup once per activity. Its controls write straight into the filter fields,
        // and the search button saves the range and triggers the reload.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);
        Button button = (Button) layoutRight.findViewById(R.id.button_serch);
        TextView startTime = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) layoutRight.findViewById(R.id.tv_end_time);
        TextView tv_diqu = (TextView) layoutRight.findViewById(R.id.tv_diqu);
        LinearLayout popStartTime = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_select_area = (LinearLayout) layoutRight.findViewById(R.id.ll_select_area);
        LinearLayout layout2 = (LinearLayout) layoutRight.findViewById(R.id.ll_anjain);
        areaName1 = (TextView) layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select = (RadioGroup) layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming = (RadioGroup) layoutRight.findViewById(R.id.select_paiming);
        rg_anjain = (RadioGroup) layoutRight.findViewById(R.id.rg_anjain);
        tv_type = (TextView) layoutRight.findViewById(R.id.tv_type);
        // The action row, type label and type radio group are forced visible whatever the layout
        // default is.
        layout2.setVisibility(View.VISIBLE);
        tv_type.setVisibility(View.VISIBLE);
        select_paiming.setVisibility(View.VISIBLE);
        initPopListener(layoutRight);

        // This listener is attached before the check() calls below, so the initial check also runs
        // it and puts the current type into the editor.
        select_paiming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_current_fenji:
                        rg_simple_select.setVisibility(View.VISIBLE);
                        ll_select_area.setVisibility(View.VISIBLE);
                        tv_diqu.setVisibility(View.VISIBLE);
                        type = 1;
                        mEditor.putInt("type", type);
                        break;
                    case R.id.rb_current_quanshi:
                        rg_simple_select.setVisibility(View.GONE);
                        ll_select_area.setVisibility(View.GONE);
                        tv_diqu.setVisibility(View.GONE);
                        type = 2;
                        mEditor.putInt("type", type);
                        break;
                }
            }
        });
        // The initial state comes from the type restored by initdate; the visibility is also set
        // explicitly here.
        if (type == 1) {
            select_paiming.check(R.id.rb_current_fenji);
            rg_simple_select.setVisibility(View.VISIBLE);
            ll_select_area.setVisibility(View.VISIBLE);
            tv_diqu.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            select_paiming.check(R.id.rb_current_quanshi);
            rg_simple_select.setVisibility(View.GONE);
            ll_select_area.setVisibility(View.GONE);
            tv_diqu.setVisibility(View.GONE);
        }
        // The region radio group reflects diquflag. At level 3 no button is checked and the label
        // shows the picked city and area. The group's listener is attached later, so these checks
        // do not write to preferences.
        if (diquflag == PROVINCE) {
            rg_simple_select.check(R.id.rb_province);
            if (loginList.size() > 0) {
                String province = loginList.get(0).getProvince();
                areaName1.setText(province);
            }
        } else if (diquflag == CITY) {
            rg_simple_select.check(R.id.rb_city_);
            if (loginList.size() > 0) {
                String cityName = loginList.get(0).getCity();
                areaName1.setText(cityName);
            }
        } else {
            rg_simple_select.clearCheck();
            areaName1.setText(cityName + " " + areaName);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so on a failed check the toast appears with the
                // popup already closed and nothing saved.
                popRight.dismiss();
                // The typed range is used only while the custom rows are showing; otherwise the
                // quick-range handler has already set startdate and enddate.
                if (popStartTime.getVisibility() == View.VISIBLE) {
                    if ("".equals(startTime.getText().toString()) || "".equals(endTime.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    } else {
                        startdate = startTime.getText().toString();
                        enddate = endTime.getText().toString();
                    }
                }
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);
                if (loginList.size() > 0) {
                    if (diquflag == PROVINCE) {
                        province = loginList.get(0).getRole_province();
                    }
                    if (diquflag == CITY) {
                        cityId = loginList.get(0).getRole_city();
                    }
                }
                // Stamps expiry 12 hours from now; initdate restores the saved filters only while
                // the current time is before this stamp.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.HOUR, 12);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String settime = formatter.format(calendar.getTime());
                mEditor.putString("settime", settime);
                mEditor.putInt("viewId", viewId);
                // This commit also stores pending type and action changes that their listeners
                // only put into the editor.
                mEditor.commit();
                // Starts the refresh whose listener calls getRefresh with the updated fields.
                refreshLayout.autoRefresh();
            }
        });
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picked area arrives in onActivityResult under SELECT_AREA_TAG.
                Intent intent = new Intent(AnYouStatisticalActivity.this,SelectAreaActivity.class);
                startActivityForResult(intent,SELECT_AREA_TAG);

            }
        });

        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing province or city commits "diqu" immediately, without waiting for the
                // search button, and shows the matching login-row name.
                switch (checkedId) {
                    case R.id.rb_city_:
                        diquflag = CITY;
                        mEditor.putInt("diqu", CITY);
                        mEditor.commit();
                        if (loginList.size() > 0) {
                            String cityName = loginList.get(0).getCity();
                            areaName1.setText(cityName);
                        }
                        break;
                    case R.id.rb_province:
                        diquflag = PROVINCE;
                        mEditor.putInt("diqu", PROVINCE);
                        mEditor.commit();
                        if (loginList.size() > 0) {
                            String province = loginList.get(0).getProvince();
                            areaName1.setText(province);
                        }
                        break;
                }
            }
        });
        // anjianType stores the radio button id so that the same button can be re-checked when the
        // popup is rebuilt.
        rg_anjain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        action = "";
                        mEditor.putInt("anjianType", R.id.rb_all);
                        mEditor.putString("action", action);
                        break;
                    case R.id.rb_yiruku:
                        action = "putIn";
                        mEditor.putInt("anjianType", R.id.rb_yiruku);
                        mEditor.putString("action", action);
                        break;
                    case R.id.rb_weiruku:
                        action = "notIn";
                        mEditor.putInt("anjianType", R.id.rb_weiruku);
                        mEditor.putString("action", action);
                        break;
                    case R.id.rb_yijiaoqu:
                        action = "turnOver";
                        mEditor.putInt("anjianType", R.id.rb_yijiaoqu);
                        mEditor.putString("action", action);
                        break;
                }
            }
        });
        // The listener is already attached, so this check sets action again from the chosen
        // button.
        if ("".equals(action)) {
            rg_anjain.check(R.id.rb_all);
        } else {
            rg_anjain.check(mSharedPreferences.getInt("anjianType", R.id.rb_all));
        }
        // Full-screen popup. The v_out view and touches outside the window both dismiss it.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);

        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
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
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the area picker is handled; when no data intent comes back the current selection is
        // left unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_AREA_TAG:
                // The radio selection is cleared first because level 3 has no button; clearCheck
                // reports id -1, which matches no case in the region listener.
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
                // The area choice is committed immediately, so it is kept even if the search
                // button is never pressed.
                mEditor.putInt("diqu", 3);
                mEditor.commit();
                diquflag = 3;
                break;
        }
    }

    /**
     * 选择时间
     */
    private void initPopListener(View layoutRight) {
        //选择时间
        LinearLayout selectTimeView = (LinearLayout) layoutRight.findViewById(R.id.v_select_time);
        //选择类型 今天，本周，本月，本年
        RadioGroup timeSelectRg = (RadioGroup) layoutRight.findViewById(R.id.select_time_rg);
        //向右箭头
        ImageView rightImage = (ImageView) layoutRight.findViewById(R.id.iv_right_);
        //向下箭头
        ImageView downImage = (ImageView) layoutRight.findViewById(R.id.iv_down_);
        // These two views are shown and hidden together with the custom start and end rows. The
        // restore step runs before selectSimpleType attaches its listener, so re-checking the
        // saved button neither reruns a range handler nor overwrites the saved dates.
        View startView = layoutRight.findViewById(R.id.v_start_time);
        View endView = layoutRight.findViewById(R.id.v_end_time);
        //选择开始时间
        LinearLayout popStartTime = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);
        //选择结束时间
        LinearLayout popEndTime = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_end_time);
        //开始时间
        TextView startTime = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        //结束时间
        TextView endTime = (TextView) layoutRight.findViewById(R.id.tv_end_time);

        //界面时间选择还原
        restoreTimeSelectView(timeSelectRg, rightImage, downImage, startView, popStartTime, popEndTime, startTime, endTime);
        //自定义时间的点击监听
        selectTimeListener(selectTimeView, rightImage, downImage, popStartTime, popEndTime, startView, endView, timeSelectRg);
        //选择时间
        selectTime(startTime, endTime);
        //简单类型的选择
        selectSimpleType(timeSelectRg, selectTimeView, rightImage, downImage, popStartTime, popEndTime, startView, endView);
    }

    /**
     * 开始时间和结束时间选择
     *
     * @param startTime
     * @param endTime
     */
    private void selectTime(final TextView startTime, final TextView endTime) {
        //开始时间
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "start" tells getDate which field and which of starttime or endtime to fill.
                getDate("start", startTime);

            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any flag other than "start" writes the end value.
                getDate("end", endTime);
            }
        });

    }

    /**
     * 选择简单dateType 今天，本年，本周，本月
     *
     * @param timeSelectRg
     */
    private void selectSimpleType(RadioGroup timeSelectRg, final View selectTimeView, final ImageView rightImage, final ImageView downImage, final LinearLayout popStartTime, final LinearLayout popEndTime, final View startView, final View endView) {
        // A quick range hides the custom rows, records viewId, computes startdate and enddate at
        // once and commits them. The timeselectType codes are 0 for today, 1 for week, 2 for month
        // and 3 for year.
        timeSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //隐藏选择类型
                hideSelectTimeView(selectTimeView, rightImage, downImage, popStartTime, popEndTime, startView, endView);
                switch (checkedId) {
                    case R.id.rb_current_month:
                        viewId = R.id.rb_current_month;
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year:
                        viewId = R.id.rb_current_year;
                        handleSelectYear();
                        break;
                    case R.id.rb_current_week:
                        viewId = R.id.rb_current_week;
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_today:
                        viewId = R.id.rb_current_today;
                        handleSelectToday();
                        break;
                }
            }
        });
    }

    /**
     * 时间选择还原
     *
     * @param timeSelectRg
     * @param rightImage
     * @param downImage
     * @param startView
     * @param popStartTime
     * @param popEndTime
     * @param startTime
     * @param endTime
     */
    private void restoreTimeSelectView(RadioGroup timeSelectRg, ImageView rightImage, ImageView downImage, View startView, LinearLayout popStartTime, LinearLayout popEndTime, TextView startTime, TextView endTime) {
        // A negative timeselectType (-1, written when the custom row is tapped) restores the
        // custom fields with the saved dates. The default of 2 means month.
        if (mSharedPreferences.getInt("timeselectType", 2) < 0) {
            popStartTime.setVisibility(View.VISIBLE);
            popEndTime.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            downImage.setVisibility(View.VISIBLE);
            startTime.setText(mSharedPreferences.getString("starttime", ""));
            endTime.setText(mSharedPreferences.getString("endtime", ""));
            timeSelectRg.clearCheck();
        } else {
            popStartTime.setVisibility(View.GONE);
            popEndTime.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            downImage.setVisibility(View.GONE);
            int viewIdTemp = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            // A stored 0 is treated the same as a missing value: the month button is checked.
            if (viewIdTemp == 0) {
                timeSelectRg.check(R.id.rb_current_month);
                viewId = R.id.rb_current_month;
            } else {
                timeSelectRg.check(viewIdTemp);
                viewId = viewIdTemp;
            }
        }
    }

    private void handleSelectMonth() {
        // The month range comes back as two strings that are used as they are.
        String[] timeString = DateFormatUtil.getCurrentMonth();
        starttime = timeString[0];
        endtime = timeString[1];
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }

    private void handleSelectYear() {
        // The year range comes back as Dates and is formatted to yyyy-MM-dd for both ends.
        Date[] dateS = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dateS[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dateS[1]);
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    private void handleSelectWeek() {
        //获得时间区间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The week interval is a comma-separated pair. If parsing fails, the previous starttime
        // and endtime are still written below.
        String time = DateFormatUtil.getTimeInterval(new Date());
        String[] dateStr = time.split(",");
        try {
            Date date = format.parse(dateStr[0]);
            Date date1 = format.parse(dateStr[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", date);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", date1);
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
        // Start and end are both today, giving a one-day range.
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
     * Returns the popup to the collapsed custom-time state: the rows and separators are hidden and
     * the right arrow is shown.
     */
    private void hideSelectTimeView(View selectView, ImageView rightImage, ImageView downImage, LinearLayout popStartTime, LinearLayout popEndTime, View startView, View endView) {
        popStartTime.setVisibility(View.GONE);
        popEndTime.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        downImage.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
    }


    /**
     * @param selectTimeView
     * @param rightImage
     * @param downImage
     * @param popStartTime
     * @param popEndTime
     * @param startView
     * @param endTime
     */
    private void selectTimeListener(View selectTimeView, final ImageView rightImage, final ImageView downImage, final LinearLayout popStartTime, final LinearLayout popEndTime, final View startView, final View endTime, final RadioGroup timeSelectRg) {
        // clearCheck sends -1 to the quick-range listener only when a button was checked, and its
        // hide step then runs first. In that case this click always ends up showing the custom
        // rows; when nothing was checked, the click toggles them.
        selectTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectRg.clearCheck();
                mEditor.putInt("timeselectType", -1);
                mEditor.commit();
                if (startView.getVisibility() == View.VISIBLE) { //消失
                    popStartTime.setVisibility(View.GONE);
                    popEndTime.setVisibility(View.GONE);
                    rightImage.setVisibility(View.VISIBLE);
                    downImage.setVisibility(View.GONE);
                    startView.setVisibility(View.GONE);
                    endTime.setVisibility(View.GONE);
                } else {//显示出来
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

    //通过弹出时间选择器，选择出合适的时间区间(BirthDateDialog)
    public void getDate(String flag, TextView startTime) {
        // The screen size is passed to the dialog for its own sizing.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        //获取界面选择的时间并设置如选择器显示的时间
        int yearType[] = getYMDArray(startTime.getText().toString(), "-");
        // The dialog opens at the date already in the field; an empty field yields 0, 0, 0. The
        // time part is fixed at 23:59:59.
        BirthDateDialog birthDateDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {
                    //监听选择完后的时间
                    @Override
                    public void refreshPriorityUI(String calyear, String calmonth, String calday, String calhour, String calminute) {
                        // The parameter named startTime is whichever field was tapped. Month and
                        // day are joined exactly as the dialog supplies them.
                        if ("start".equals(flag)) {
                            starttime = calyear+"-"+calmonth+"-"+calday;
                            startTime.setText(starttime);
                        } else {
                            endtime = calyear+"-"+calmonth+"-"+calday;
                            startTime.setText(endtime);
                        }
                    }
                }, yearType[0], yearType[1], yearType[2], 23, 59, 59,
                widthPixels, heightPixels, "选择时间");
        Window window = birthDateDialog.getWindow();
        // Anchored at the bottom of the screen with the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();
    }

    /**
     * 将yyyy-mm-dd形式的字符串以split分开转化成整型数组[yyyy,mm,dd]
     *
     * @param str
     * @param split
     * @return
     */
    public static int[] getYMDArray(String str, String split) {
        // There are five slots, but getDate reads only the first three. A yyyy-MM-dd string gives
        // [year, month, day, 0, 0], with leading zeros dropped by Integer.valueOf. More than five
        // parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        int array[] = {0, 0, 0, 0, 0};
        if (str != null && str.length() > 0) {
            String tmpArray[] = str.split(split);
            int i = 0;
            for (String tmp : tmpArray) {
                array[i++] = Integer.valueOf(tmp);
            }
        }
        return array;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed together with the activity and the field is cleared.
        presenter.destroy();
        presenter = null;
    }
}
