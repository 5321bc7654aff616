/*
 * Shows case statistics for a region: a pie chart of four case categories, three totals and a
 * ranked list of sub-regions. All filter choices live in the SharedPreferences file
 * "anjain_select". The filter popup's handlers write only to that file, and getData reads it all
 * back on every refresh before sending the request through AnJianPresenter, which answers through
 * onSuccess or failLoading. Tapping a row starts a new instance of this screen whose "flag" extras
 * pin the region, giving a province → city → area drill-down. initShaiXuanData must run before
 * getData or any popup handler, because it opens the preferences and the editor they all use.
 */
package com.obvovel.workstat.workstatistical.anjian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obvovel.susperson.susperson_list.ShaiXuan;
import com.obvovel.workstat.logistics.adapter.RenWuAdapyer;
import com.obvovel.workstat.logistics.packages.PackagesUtils;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectAreaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.BaseActivity;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of AnJianContract: the presenter is handed this instance and reports back
 * through onSuccess, failLoading and the other callbacks.
 */
public class AnJianActivity extends BaseActivity implements AnJianContract.View {

    @BindView(R.id.layout_renwu)
    LinearLayout layoutRenwu;
    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.iv_shaixuan)
    ImageView ivShaixuan;
    @BindView(R.id.chart_time)
    TextView chartTime;
    @BindView(R.id.chart1)
    PieChart mChart;
    @BindView(R.id.tv_baoguoshu)
    TextView tvBaoguoshu;
    @BindView(R.id.tv_tiaoshu)
    TextView tvTiaoshu;
    @BindView(R.id.tv_jine)
    TextView tvJine;
    @BindView(R.id.rv_renwu)
    RecyclerView rvRenwu;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Created in initView and released in onDestroy; every fetch goes through it.
     */
    AnJianPresenter presenter;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Holds every stored Login row, but only the first is ever read. getData, the row click, the
     * popup handlers and restoreAreaSelectView all call get(0), so they expect at least one row.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * The same instance is handed to the adapter in initAdapter. onSuccess refills it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<Map<String, String>> list = new ArrayList<>();
    /**
     * Request parameters. The search button may replace this with the map from ShaiXuan.getData,
     * and getData then clears and refills whichever map the field holds at that point.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Percent per category under the keys wzb, wzycb, xsb and qtb. onSuccess fills it and
     * initChart reads it.
     */
    Map<String, Float> floatMap = new HashMap<>();
    private String starttime = "";
    private String endtime = "";
    private String cityId = "";
    private String areaId = "";
    private String province="";
    private String session = "";
    private String cityName = "";
    private String areaName = "";
    private String selectareaName = "";
    private String action = "";
    private String case_time="";
    /**
     * Copy of the stored "type". rgPaiming writes 1 for the branch ranking and 2 for the other
     * choice. A value of 2 turns off row drill-down.
     */
    private int type = 1;
    /**
     * This field and the other *Type ints hold radio button ids. They are stored as ints in the
     * preferences and used to re-check the popup's radio groups.
     */
    private int paimingType = R.id.rb_fengji;
    private int anjianType = R.id.rb_all;
    private int caseTimeType=R.id.rb_seized_date;
    /**
     * Comes from the intent. "city" or "area" pins the request to flagCity/flagArea and hides the
     * filter icon. Null or empty means the stored filters are used. The search button resets it to
     * "".
     */
    private String flag = "";
    private String flagCity = "";
    private String flagArea = "";

    /**
     * Passed to ShaiXuan. It is stored as -1 after a custom start/end range is searched.
     */
    private int dateType = R.id.rb_current_today;
    /**
     * Radio id of the province/city choice, or -1 after a specific area was picked in
     * SelectAreaActivity.
     */
    private int areaSelectType = R.id.rb_city_;

    private CityAreaModel cityAreaModel;
    /**
     * Request code that onActivityResult matches for the area picker.
     */
    private final int SELECT_AREA_TAG = 1;
    ShaiXuan shaiXuan;
    RenWuAdapyer renWuAdapyer;
    /**
     * mEditor is shared by every handler. Values one handler puts but does not commit are written
     * by the next commit made anywhere.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void initView() {
        // All three extras are null when the screen is opened without them. Every comparison puts
        // the literal first, so a null flag falls through to the default branch.
        flag = getIntent().getStringExtra("flag");
        flagCity = getIntent().getStringExtra("flagCity");
        flagArea = getIntent().getStringExtra("flagArea");

        rvRenwu.addItemDecoration(new MyDecoration(AnJianActivity.this, 1, Color.parseColor("#EEEEEE"), 1));
        presenter = new AnJianPresenter(this, this);
        initShaiXuanData();
        initAdapter();
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a load is running, back only shows a toast and the screen stays open until
                // the response finishes the refresh.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    ToastUitl.showShort("数据加载中，请勿返回！");
                } else {
                    finish();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every load, including initData's autoRefresh and the search button's, goes
                // through this listener into getData.
                getData();
            }
        });
    }

    /**
     * Loads the first login into the fields and seeds today's defaults. It then opens the
     * preferences and may overwrite all stored filters with those defaults.
     */
    public void initShaiXuanData() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session, province and city stay "".
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // The role is written into the global AppConfig singleton, not kept on this screen.
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province=zm_userList.get(0).getRole_province();
            cityId = zm_userList.get(0).getRole_city();
            cityName = zm_userList.get(0).getCity();
        }
        selectareaName=cityName;
        // Both ends default to today, so the first fetch covers a single day.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        case_time="seized_date";

        mSharedPreferences = getSharedPreferences("anjain_select", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        try {
            Date d = new Date();   //当前时间
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String y = sf.format(d);

            // "settime" is written by the search button as twelve hours after the search. When it
            // was never written, the current time is used instead.
            y = mSharedPreferences.getString("settime", y);
            Date d2 = PackagesUtils.getDate(y);
            // The result of comparing now with the stored time decides whether all stored filters
            // are replaced by the defaults above. For example, a search at 09:00 stores 21:00, and
            // a later launch compares its own clock with that 21:00.
            Boolean gou = PackagesUtils.getDatePoor(d, d2);
            if (gou) {
                // clear also removes "settime", so until the next search each launch compares now
                // with itself.
                mEditor.clear();
                mEditor.putInt("type", type);
                mEditor.putInt("dateType", dateType);
                mEditor.putString("starttime", starttime);
                mEditor.putString("endtime", endtime);
                mEditor.putString("cityId", cityId);
                mEditor.putString("cityName", cityName);
                mEditor.putString("areaName", areaName);
                mEditor.putString("areaId", areaId);
                mEditor.putString("selectareaName", selectareaName);
                mEditor.putInt("areaSelectType", areaSelectType);
                mEditor.putInt("paimingType", paimingType);
                mEditor.putInt("anjianType", anjianType);
                mEditor.putString("provinceid", province);
                mEditor.putString("case_time", case_time);
                mEditor.putInt("caseTimeType",caseTimeType);
                mEditor.commit();
            }

        } catch (ParseException e) {
            // If the stored time cannot be parsed, the reset is skipped and the stored filters
            // stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_anjian;
    }

    @Override
    protected void initData() {
        // Triggers the refresh listener, so the first load runs getData and shows the refresh
        // indicator.
        refreshLayout.autoRefresh();
    }

    @SuppressLint("SetTextI18n")
    public void getData() {

        // Every filter is re-read because the popup handlers only write preferences, not fields.
        // Each default applies only when its key is missing.
        this.starttime = mSharedPreferences.getString("starttime", "");
        this.endtime = mSharedPreferences.getString("endtime", "");
        dateType = mSharedPreferences.getInt("dateType", 0);
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 0);
        cityId = mSharedPreferences.getString("cityId", "");
        cityName = mSharedPreferences.getString("cityName", "");
        areaName = mSharedPreferences.getString("areaName", "");
        areaId = mSharedPreferences.getString("areaId", "");
        selectareaName = mSharedPreferences.getString("selectareaName", "");
        province=mSharedPreferences.getString("provinceid","");
        type = mSharedPreferences.getInt("type", 1);

        action = mSharedPreferences.getString("action", "");
        anjianType = mSharedPreferences.getInt("anjianType", R.id.rb_fengji);
        paimingType = mSharedPreferences.getInt("paimingType", R.id.rb_all);
        case_time=mSharedPreferences.getString("case_time","");
        caseTimeType=mSharedPreferences.getInt("caseTimeType",R.id.rb_seized_date);
        // A fresh ShaiXuan and popup are built on every refresh, so the popup matches the stored
        // state. ivShaixuanClick re-binds the icon to the new popRight, and layoutRight now points
        // at the new layout.
        shaiXuan = new ShaiXuan(this);
        popRight();// 初始化popRight
        ivShaixuanClick();
        // The whole-city choice is sent as an empty area.
        if ("全市".equals(areaName)) {
            areaName = "";
        }
        chartTime.setText(starttime + "至" + endtime);
        tvAreaSelect.setText(selectareaName);

        map.clear();
        map.put("case_time",case_time);
        // The phone of the first stored login identifies the requester.
        map.put("zm_tel", zm_userList.get(0).getTel());
        // Each date is widened to a full day: day D becomes D 00:00:00 to D 23:59:59.
        map.put("startdate", starttime + " 00:00:00");
        map.put("enddate", endtime  + " 23:59:59");
        // Drill-down screens ignore the stored city and area, send the pinned ones and label the
        // header with them.
        if ("city".equals(flag)) {
            ivShaixuan.setVisibility(View.GONE);
            map.put("city", flagCity);
            map.put("area", flagArea);
            tvAreaSelect.setText(flagCity);

        } else if ("area".equals(flag)) {
            ivShaixuan.setVisibility(View.GONE);
            map.put("city", flagCity);
            map.put("area", flagArea);
            tvAreaSelect.setText(flagCity + " " + flagArea);

        } else {
            ivShaixuan.setVisibility(View.VISIBLE);
            map.put("city", cityName);
            map.put("area", areaName);
        }
        map.put("type", type + "");// 1：分局；2：全市
        map.put("action", action);

        // Results come back through onSuccess, and errors through failLoading.
        presenter.loadComList(this, map);

    }


    /**
     * Rebuilds the pie chart from floatMap on every successful load.
     */
    public void initChart() {


        // Percent values together with PercentFormatter label each slice with its share of the sum
        // of the four values.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 5, 0, 5);

        mChart.setDrawHoleEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setRotationAngle(-30);

        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        // The Y animation runs again each time onSuccess rebuilds the chart.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        List<PieEntry> entries = new ArrayList<>();

        // Each value is unboxed to a float, so the presenter's percent map must contain all four
        // keys.
        entries.add(new PieEntry(floatMap.get("wzb"), "未在当地烟草专卖批发"));
        entries.add(new PieEntry(floatMap.get("wzycb"), "无证运输烟草专卖品"));
        entries.add(new PieEntry(floatMap.get("xsb"), "销售非法的烟草专卖品"));
        entries.add(new PieEntry(floatMap.get("qtb"), "其他"));
        PieDataSet dataSet = new PieDataSet(entries, "");

        // 添加颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are matched to the entries in order: first color to the first entry, and so on.
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#F2637B"));
        colors.add(Color.parseColor("#2FC25B"));
        colors.add(Color.parseColor("#FACC14"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);

        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Binds the ranked list and its click-to-drill-down behaviour.
     */
    public void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is switched off for the list itself.
                return false;
            }
        };
        rvRenwu.setLayoutManager(linearLayoutManager);
        renWuAdapyer = new RenWuAdapyer(R.layout.item_renwu, list);
        rvRenwu.setAdapter(renWuAdapyer);
        renWuAdapyer.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-read at click time, because popup handlers may have changed the stored values
                // since the last fetch.
                areaName = mSharedPreferences.getString("areaName", "");
                cityName = mSharedPreferences.getString("cityName", "");
                type = mSharedPreferences.getInt("type", 1);
                // The row's tv_01 text is the region name that becomes the next level's city or
                // area.
                TextView tv1 = (TextView) view.findViewById(R.id.tv_01);
                String str = tv1.getText().toString().trim();
                // At the "area" level clicks do nothing, which makes it the deepest level.
                if (!"area".equals(flag)) {
                    Intent intent = new Intent(AnJianActivity.this, AnJianActivity.class);
                    // When the header shows the user's province and the ranking is not type 2,
                    // rows are cities. The new screen gets flag "city" with the row as flagCity.
                    // The "" + prefix avoids calling equals on a null province.
                    if (("" + zm_userList.get(0).getProvince()).equals(tvAreaSelect.getText().toString().trim()) && type != 2) {
                        intent.putExtra("flagCity", str);
                        intent.putExtra("flagArea", "");
                        intent.putExtra("flag", "city");
                        startActivity(intent);
                    } else if ("".equals(areaName) && type != 2) {
                        intent.putExtra("flagCity", tvAreaSelect.getText().toString().trim());
                        intent.putExtra("flagArea", str);
                        intent.putExtra("flag", "area");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Toggles the filter popup below layout_view.
     */
    public void ivShaixuanClick() {
        ivShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight.isShowing()) {
                    popRight.dismiss();
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                } else {
                    // Up to API 23 the popup drops down with its MATCH_PARENT height. Newer
                    // versions get an explicit height equal to screen height minus the anchor's
                    // visible bottom, e.g. 1920 − 300 = 1620 pixels.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect rect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(rect);

                        int h = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - rect.bottom;

                        popRight.setHeight(h);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                }
            }
        });
    }

    /**
     * Replaced on each popRight() call, and getData makes that call on every refresh.
     */
    private PopupWindow popRight;//  弹出的  Menu
    private LinearLayout layout_shaixuan;
    /**
     * Root of the latest popup layout. onActivityResult finds its radio group and label here.
     */
    private View layoutRight;


    /**
     * PopupWindow初始化函数
     */

    private void popRight() {
        // Builds the filter popup. It restores stored choices first and registers the listeners
        // afterwards.
        layoutRight = getLayoutInflater().inflate(R.layout.activity_shaixuan_anjain, null);
        Button buttonSerch = (Button) layoutRight.findViewById(R.id.button_serch);
        TextView startTime = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        TextView endTime = (TextView) layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout popStartTime = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);
        RadioGroup rg_simple_select = (RadioGroup) layoutRight.findViewById(R.id.rg_simple_select);
        TextView tvAreaName = (TextView) layoutRight.findViewById(R.id.tv_area_name);
        LinearLayout layout1 = (LinearLayout) layoutRight.findViewById(R.id.ll_select_area);
        LinearLayout diqu = (LinearLayout) layoutRight.findViewById(R.id.layout_diqu);

        LinearLayout layout3 = (LinearLayout) layoutRight.findViewById(R.id.layout_paiming);
        RadioGroup rgPaiming = (RadioGroup) layoutRight.findViewById(R.id.rg_paiming);
        RadioGroup rgAnjian = (RadioGroup) layoutRight.findViewById(R.id.rg_anjain);
        RadioGroup rgCaseTime=(RadioGroup)layoutRight.findViewById(R.id.rg_case_time);

        // ShaiXuan gets the popup root and the current range and date type. The search button
        // later reads its choice back through shaiXuan.getData().
        shaiXuan.initPopListener(layoutRight, starttime, endtime, dateType);
        restoreAreaSelectView(rg_simple_select, tvAreaName);
        // These checks run before the change listeners are registered, so restoring the selections
        // does not fire handlers or commit anything.
        rgAnjian.check(anjianType);
        rgPaiming.check(paimingType);
        rgCaseTime.check(caseTimeType);
        // When the branch ranking is not selected, the area controls are hidden and a reset to the
        // user's city is staged on the editor without a commit. It is written by whichever handler
        // commits next.
        if (paimingType == R.id.rb_fengji) {
            diqu.setVisibility(View.VISIBLE);
            rg_simple_select.setVisibility(View.VISIBLE);
        } else {
            diqu.setVisibility(View.GONE);
            rg_simple_select.setVisibility(View.GONE);
            mEditor.putString("cityId", "");
            mEditor.putString("areaId", "");
            tvAreaName.setText(zm_userList.get(0).getCity());
            tvAreaSelect.setText(zm_userList.get(0).getCity());
            mEditor.putString("cityName", zm_userList.get(0).getCity());
            mEditor.putString("areaName", "");
            mEditor.putInt("areaSelectType", R.id.rb_city_);
            mEditor.putString("provinceid", "410000");
            mEditor.putString("selectareaName", zm_userList.get(0).getCity());
        }
        // Each choice is committed immediately, so a pull-to-refresh also uses it without pressing
        // search.
        rgPaiming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_fengji) {
                    mEditor.putInt("type", 1);
                    mEditor.putInt("paimingType", R.id.rb_fengji);
                    diqu.setVisibility(View.VISIBLE);
                    rg_simple_select.setVisibility(View.VISIBLE);
                } else {
                    mEditor.putInt("type", 2);
                    mEditor.putInt("paimingType", R.id.rb_quanshi);
                    diqu.setVisibility(View.GONE);
                    rg_simple_select.setVisibility(View.GONE);
                    mEditor.putString("cityId", "");
                    mEditor.putString("areaId", "");
                    tvAreaName.setText(zm_userList.get(0).getCity());
                    tvAreaSelect.setText(zm_userList.get(0).getCity());
                    mEditor.putString("cityName", zm_userList.get(0).getCity());
                    mEditor.putString("areaName", "");
                    mEditor.putInt("areaSelectType", R.id.rb_city_);
                    mEditor.putString("provinceid", "410000");
                    mEditor.putString("selectareaName", zm_userList.get(0).getCity());
                }
                mEditor.commit();
            }
        });
        // Maps the case radio to the "action" sent to the presenter. Any other id, including
        // rb_all, stores an empty action.
        rgAnjian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_yiruku) {
                    mEditor.putString("action", "putIn");
                    mEditor.putInt("anjianType", R.id.rb_yiruku);
                } else if (checkedId == R.id.rb_weiruku) {
                    mEditor.putString("action", "notIn");
                    mEditor.putInt("anjianType", R.id.rb_weiruku);
                } else if (checkedId == R.id.rb_yijiaoqu) {
                    mEditor.putString("action", "turnOver");
                    mEditor.putInt("anjianType", R.id.rb_yijiaoqu);
                } else {
                    mEditor.putString("action", "");
                    mEditor.putInt("anjianType", R.id.rb_all);
                }
                mEditor.commit();
            }
        });
        // The else branch covers rb_storage_time and any other id, such as a cleared group.
        rgCaseTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_seized_date) {
                    mEditor.putString("case_time", "seized_date");
                    mEditor.putInt("caseTimeType", R.id.rb_seized_date);
                } else if (checkedId == R.id.rb_create_time) {
                    mEditor.putString("case_time", "create_time");
                    mEditor.putInt("caseTimeType", R.id.rb_create_time);
                }else {
                    mEditor.putString("case_time", "storage_time");
                    mEditor.putInt("caseTimeType", R.id.rb_storage_time);
                }
                mEditor.commit();
            }
        });
        // The else branch also runs with id -1 when onActivityResult calls clearCheck. That
        // commits the city defaults, which onActivityResult then overwrites.
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_province_) {
                    mEditor.putString("cityId", "");
                    mEditor.putString("areaId", "");
                    tvAreaName.setText(zm_userList.get(0).getProvince());
                    mEditor.putString("cityName", "");
                    mEditor.putString("areaName", "");
                    mEditor.putInt("areaSelectType", R.id.rb_province_);
                    mEditor.putString("provinceid", "410000");
                    mEditor.putString("selectareaName", zm_userList.get(0).getProvince());
                } else {
                    mEditor.putInt("type", 1);
                    mEditor.putInt("paimingType", R.id.rb_fengji);
                    cityId = zm_userList.get(0).getRole_city();
                    mEditor.putString("cityId", cityId);
                    mEditor.putString("cityName", zm_userList.get(0).getCity());
                    mEditor.putString("areaName", "");
                    mEditor.putString("areaId", "");
                    tvAreaName.setText(zm_userList.get(0).getCity());
                    mEditor.putString("provinceid", "");
                    mEditor.putInt("areaSelectType", R.id.rb_city_);
                    mEditor.putString("selectareaName", zm_userList.get(0).getCity());
                }
                mEditor.commit();
            }
        });
        selectAreaListener(layout1);
        // Stores the chosen range and refresh time, leaves drill-down mode and reloads.
        buttonSerch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                Calendar calendar = Calendar.getInstance();
                Date d = new Date();
                calendar.setTime(d);
                // "settime" is set to twelve hours from now, e.g. 09:00 becomes 21:00. It is put
                // before validation, so an early return leaves it pending until the next commit.
                calendar.add(Calendar.HOUR, +12);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String y = sdf.format(calendar.getTime());
                mEditor.putString("settime", y);
                // When the custom range panel is visible, both ends are required. dateType -1
                // marks a custom range.
                if (popStartTime.getVisibility() == View.VISIBLE) {
                    if ("".equals(startTime.getText().toString()) || "".equals(endTime.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    mEditor.putString("starttime", startTime.getText().toString());
                    mEditor.putString("endtime", endTime.getText().toString());
                    mEditor.putInt("dateType", -1);
                    mEditor.commit();
                } else {
                    // Otherwise ShaiXuan's preset supplies the range, and dateType is only
                    // replaced when the preset returns a non-blank value.
                    map = shaiXuan.getData();
                    if (map.get("dateType") != null && !"".equals(map.get("dateType"))) {
                        dateType = Integer.parseInt(map.get("dateType"));
                        mEditor.putInt("dateType", dateType);
                    }
                    mEditor.putString("starttime", map.get("starttime"));
                    mEditor.putString("endtime", map.get("endtime"));
                    mEditor.commit();
                }
                // Clearing the flag leaves drill-down mode, so getData uses the stored region and
                // shows the filter icon again.
                flag = "";
                // The header is updated from committed values before the refresh runs.
                chartTime.setText(mSharedPreferences.getString("starttime", "") + "至" + mSharedPreferences.getString("endtime", ""));
                tvAreaSelect.setText(mSharedPreferences.getString("selectareaName", ""));
                refreshLayout.autoRefresh();
            }
        });

        // The popup covers the full window. ivShaixuanClick overrides the height on newer API
        // levels.
        popRight = new PopupWindow(layoutRight,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_shaixuan = (LinearLayout) layoutRight.findViewById(R.id.layout_shaixuan);
        // Tapping the "out" view closes the popup without saving the date range.
        layoutRight.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        // Touches outside the popup close it and are consumed.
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
     * Restores the province/city radio and the area label. A missing key gives 1 here. A negative
     * value is the custom area from the picker, shown as "city  area" with no radio checked.
     */
    private void restoreAreaSelectView(RadioGroup rg_simple_select, TextView tvAreaName) {
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 1);
        if (areaSelectType < 0) {
            rg_simple_select.clearCheck();
            cityName = mSharedPreferences.getString("cityName", "");
            areaName = mSharedPreferences.getString("areaName", "");
            tvAreaName.setText(cityName + "  " + areaName);
        } else {
            rg_simple_select.check(areaSelectType);
            // Any stored id other than rb_province_ shows the user's city name.
            if (areaSelectType == R.id.rb_province_) {
                tvAreaName.setText(zm_userList.get(0).getProvince());
            } else {
                tvAreaName.setText(zm_userList.get(0).getCity());
            }
        }
    }

    private void selectAreaListener(LinearLayout layout1) {
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnJianActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
    }

    /**
     * Applies an area chosen in SelectAreaActivity to the stored filters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent nothing changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_AREA_TAG:
                // Taken from the latest popup, the one built by the most recent getData.
                RadioGroup rg_simple_select = (RadioGroup) layoutRight.findViewById(R.id.rg_simple_select);

                // clearCheck comes first. It fires the radio listener with -1, which commits city
                // defaults, and the puts that follow overwrite them before the final commit.
                rg_simple_select.clearCheck();
                cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
                TextView tvAreaName = (TextView) layoutRight.findViewById(R.id.tv_area_name);
                // -1 tells restoreAreaSelectView to show the picked city and area instead of a
                // radio choice.
                mEditor.putInt("areaSelectType", -1);
                mEditor.putString("provinceid", "");
                mEditor.putString("cityId", cityAreaModel.getCityId());
                mEditor.putString("cityName", cityAreaModel.getCityName());
                mEditor.putString("areaId", cityAreaModel.getAreaId());
                mEditor.putString("areaName", cityAreaModel.getAreaName());
                mEditor.putString("selectareaName", cityAreaModel.getCityName() + " " + cityAreaModel.getAreaName());
                // The whole-city area is stored as an empty area with the city alone as the label;
                // for example, city "C" gives label "C" and area "".
                if ("全市".equals(cityAreaModel.getAreaName())) {
                    mEditor.putString("areaName", "");
                    mEditor.putString("selectareaName", cityAreaModel.getCityName());
                }
                tvAreaName.setText(mSharedPreferences.getString("selectareaName", ""));
                // Picking an area also forces the branch ranking (type 1).
                mEditor.putInt("type", 1);
                mEditor.putInt("paimingType", R.id.rb_fengji);
                mEditor.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void codeMessage(String code, String data) {

    }

    @Override
    public void onSuccess(List<Map<String, String>> list, Map<String, String> statisticsData, Map<String, Float> percent) {
        // Only a running refresh is finished, so a late response does not touch an idle layout.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // 饼图
        floatMap.clear();
        // Replacing the map, rather than merging into it, drops categories from the previous load.
        floatMap.putAll(percent);
        initChart();
        // 数据总揽
        tvBaoguoshu.setText(statisticsData.get("danshu"));
        // Totals are read by the keys danshu, juanyan and jine. A missing key sets null text.
        tvTiaoshu.setText(statisticsData.get("juanyan"));
        tvJine.setText(statisticsData.get("jine"));

        // 任务分配列表
        this.list.clear();
        // The shared list is refilled in place, then the adapter is told the whole data set
        // changed.
        this.list.addAll(list);
        renWuAdapyer.notifyDataSetChanged();
    }

    @Override
    public void failLoading(String msg) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        ToastUitl.showShort(msg);
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }


    @Override
    protected void onDestroy() {
        // The presenter is destroyed and cleared here, so nothing may call it after this point.
        super.onDestroy();
        presenter.destroy();
        presenter = null;
    }
}
