/*
 * Shows a statistics screen with summary counts, a four-slice pie chart and two lists that do not
 * scroll, all loaded through PackagesPresenter. Filter state is kept in the "wuliu_Select"
 * SharedPreferences: the date range, the date type, the area ids and names, and the province id.
 * initShaiXuanData seeds that state from the first stored Login row, and getData reads it back
 * into fields, builds the request map and calls loadComList. The presenter answers through
 * onSuccess or failLoading, which end the refresh and fill the views. The filter popup and the
 * area picker write their changes to preferences, then trigger autoRefresh, which runs getData
 * again. Tapping a list row on a province-level screen opens another instance with flag "city".
 */
package com.obvovel.workstat.logistics.packages;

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
import com.obvovel.workstat.logistics.adapter.PackagesAdapyer;
import com.obvovel.workstat.logistics.adapter.XuHaoAdapyer;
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
 * Implements PackagesContract.View so the presenter can call back into it; initView creates the
 * presenter with this activity as both context and view.
 */
public class PackagesActivity extends BaseActivity implements PackagesContract.View {
    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;
    @BindView(R.id.rv_packages)
    RecyclerView rvPackages;

    @BindView(R.id.rv_xuhao)
    RecyclerView rvXuhao;

    @BindView(R.id.tv_sheyan)
    TextView tvSheyan;

    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.tv_feiyan)
    TextView tvFeiyan;
    @BindView(R.id.tv_tuidan)
    TextView tvTuidan;
    @BindView(R.id.tv_yipaisong)
    TextView tvYipaisong;
    @BindView(R.id.tv_zicha)
    TextView tvZicha;
    @BindView(R.id.chart1)
    PieChart mChart;
    @BindView(R.id.tv_qita)
    TextView tvQita;

    /**
     * Adapters are built once in initAdapter over the list and xuhaos fields, which onSuccess
     * clears and refills in place so the adapters keep the same list objects.
     */
    private PackagesAdapyer adapyer;
    private XuHaoAdapyer xuHaoAdapyer;
    List<Map<String, String>> list = new ArrayList<>();
    List<Map<String, String>> xuhaos = new ArrayList<>();
    private PackagesUtils packagesUtils = new PackagesUtils();
    /**
     * Filled by packagesUtils.getMakeUpAll in onSuccess; initChart reads the keys sheyan, feiyan,
     * yizhipai and qita from it.
     */
    Map<String, Float> floatMap = new HashMap<>();

    private PopupWindow popRight;

    private PackagesPresenter presenter;
    /**
     * Request parameters rebuilt by getData; the popup's search button also reassigns it to
     * whatever shaiXuan.getData returns.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * 开始和结束时间
     */
    private String starttime = "";
    /**
     * Both hold a day without a time of day; getData appends " 00:00:00" and " 23:59:59" before
     * sending.
     */
    private String endtime = "";

    private String cityId = "";
    private String areaId = "";
    private String province = "";

    private String session = "";
    private String cityname = "";
    private String areaname = "";
    private String selectareaname = "";
    /**
     * Set in initShaiXuanData to twelve hours after that moment and stored as "validity" when
     * preferences are seeded and when a search runs.
     */
    private String format = "";
    /**
     * Read from the launching intent in initView; they are null when the activity starts without
     * those extras, and flag is "city" only for the drill-down started from a list row.
     */
    private String flag = "";
    private String flagCity = "";
    private String flagCityName = "";


    /**
     * 时间-天数
     */
    private int dateType = R.id.rb_current_today;

    /**
     * 区域（省、市、县）
     */
    private int areaSelectType = R.id.rb_city_;

    /**
     * Request code for SelectAreaActivity, matched again in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 1;

    /**
     * SharedPreferences
     */
    private SharedPreferences mSharedPreferences;
    /**
     * One editor shared by every listener; each change is written with commit, so later
     * getString/getInt calls see it at once.
     */
    private SharedPreferences.Editor mEditor;


    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows from the GreenDao Login table; element 0 is used as the current user everywhere in this
     * class.
     */
    private List<Login> zm_userList = new ArrayList<>();

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_packages)
    LinearLayout layoutPackages;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.iv_shaixuan)
    ImageView ivShaixuan;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.chart_time)
    TextView chartTime;


    /**
     * Recreated on each getData, together with the popup it is wired to.
     */
    ShaiXuan shaiXuan;
    @BindView(R.id.layout_view)
    View layoutView;
    /**
     * Content view of the filter popup; replaced each time popRight runs, and onActivityResult
     * looks up the radio group and area label inside it.
     */
    private View layoutRight;
    private LinearLayout layoutShaixuan;
    private CityAreaModel cityAreaModel;


    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_packages;
    }

    @Override
    protected void initView() {
        // Extras are read before anything else so that getData can decide between the normal and
        // the city drill-down query.
        flag = getIntent().getStringExtra("flag");
        flagCity = getIntent().getStringExtra("flagCity");
        flagCityName = getIntent().getStringExtra("flagCityName");

        presenter = new PackagesPresenter(this, this);

        // initShaiXuanData assigns mSharedPreferences, which getData reads, so it has to run
        // before the first refresh.
        initShaiXuanData();
        initAdapter();
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both a pull gesture and autoRefresh from initData or the search button reach getData
        // through this listener.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });

    }

    public void initShaiXuanData() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // User fields are copied only when at least one Login row exists; otherwise they keep
        // their empty defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // getInstance is called for its side effects, but the role is written to the static
            // AppConfig.role field.
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();

            province = zm_userList.get(0).getRole_province();
            cityId = zm_userList.get(0).getRole_city();
            cityname = zm_userList.get(0).getCity();
        }

        AppConfig.getInstance();
        // Role "4" also takes the area id and county name from the first Login row.
        if ("4".equals(AppConfig.role)) {
            areaId = zm_userList.get(0).getRole_area();
            areaname = zm_userList.get(0).getCounty();
        }
        // The displayed area defaults to the user's city name.
        selectareaname = cityname;

        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();

        // Builds the expiry stamp as now plus twelve hours, for example a call at 14:00 gives
        // 02:00 on the next day in the yyyy-MM-dd HH:mm:ss pattern.
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int hour = 12;
        c.add(Calendar.HOUR, hour);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format = sdf.format(c.getTime());

        mSharedPreferences = getSharedPreferences("wuliu_Select", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        try {
            Date nowDate = new Date();
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
            String now = sdf1.format(nowDate);
            // A missing "validity" key falls back to the current time, so the first launch
            // compares now with now.
            String validity = mSharedPreferences.getString("validity", now);
            // When PackagesUtils.getDatePoor returns true for now and the stored validity, every
            // filter key is reset to today's date, the user's city and the default radio ids, and
            // validity moves forward again; otherwise the stored filters are kept.
            if (PackagesUtils.getDatePoor(nowDate, PackagesUtils.getDate(validity))) {
                mEditor.putString("validity", format);
                mEditor.putInt("dateType", dateType);
                mEditor.putString("starttime", starttime);
                mEditor.putString("endtime", endtime);
                mEditor.putString("cityId", cityId);
                mEditor.putString("cityname", cityname);
                mEditor.putString("areaname", areaname);
                mEditor.putString("areaId", areaId);
                mEditor.putString("selectareaname", selectareaname);
                mEditor.putInt("areaSelectType", areaSelectType);
                mEditor.putString("provinceid", province);

                mEditor.commit();
            }
        } catch (ParseException e) {
            // If the stored validity cannot be parsed, the preferences are left as they were.
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        // autoRefresh fires the refresh listener set in initView, so the first load also goes
        // through getData.
        refreshLayout.autoRefresh();
    }

    /**
     * Reloads every filter value from preferences, because the popup and the area picker write
     * there and not to the fields; keys that are missing give empty strings or 0.
     */
    public void getData() {
        starttime = mSharedPreferences.getString("starttime", "");
        endtime = mSharedPreferences.getString("endtime", "");
        dateType = mSharedPreferences.getInt("dateType", 0);
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 0);
        cityId = mSharedPreferences.getString("cityId", "");
        cityname = mSharedPreferences.getString("cityname", "");
        areaname = mSharedPreferences.getString("areaname", "");
        areaId = mSharedPreferences.getString("areaId", "");
        selectareaname = mSharedPreferences.getString("selectareaname", "");
        province = mSharedPreferences.getString("provinceid", "");

        // ShaiXuan is created before popRight, which passes it the popup view; the click handler
        // reads popRight only when it fires, so it always sees the newest popup.
        shaiXuan = new ShaiXuan(this);
        popRight();
        ivShaixuanClick();

        //展现时间
        chartTime.setText(starttime + "至" + endtime);
        // The area label shows the stored selection name; in city mode it is overwritten with
        // flagCityName below.
        tvAreaSelect.setText(selectareaname);

        map.clear();
        // Widens the stored days to whole days, from the first second of the start day to the last
        // second of the end day.
        map.put("starttime", starttime + " 00:00:00");
        map.put("endtime", endtime + " 23:59:59");
        map.put("provinceid", province);

        // City drill-down hides the filter icon and queries only by the passed city id, with no
        // area id; provinceid is still sent from preferences.
        if ("city".equals(flag)) {
            ivShaixuan.setVisibility(View.GONE);
            map.put("cityid", flagCity);
            tvAreaSelect.setText(flagCityName);
        } else {
            ivShaixuan.setVisibility(View.VISIBLE);
            map.put("cityid", cityId);
            map.put("areaid", areaId);
        }
        // The result comes back asynchronously through onSuccess or failLoading.
        presenter.loadComList(this, map);
    }

    public void initChart() {
        // With percent values on, PercentFormatter below shows each slice as its share of the four
        // values summed.
        mChart.setUsePercentValues(true);
        //不显示描述
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 5, 0, 5);
        //饼孔是否显示
        mChart.setDrawHoleEnabled(false);
        mChart.setDrawEntryLabels(false);
        // Starts the first slice at -30 degrees; rotation and tap highlighting are turned off, so
        // this angle stays fixed.
        mChart.setRotationAngle(-30);
        // 设置饼图是否接受手势交互
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        // Legend sits at the top right in a vertical column outside the pie, listing the four
        // entry labels.
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        l.setDrawInside(false);
        l.setXEntrySpace(7);
        l.setYEntrySpace(0);
        l.setYOffset(0);
        //动画
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        /**填入数据*/
        List<PieEntry> entries = new ArrayList<>();
        // Entry order matches the color list below: the first entry gets the first color, and so
        // on for all four.
        entries.add(new PieEntry(floatMap.get("sheyan"), "涉烟"));
        entries.add(new PieEntry(floatMap.get("feiyan"), "非烟"));
        entries.add(new PieEntry(floatMap.get("yizhipai"), "已派送"));
        entries.add(new PieEntry(floatMap.get("qita"), "其他"));

        PieDataSet set = new PieDataSet(entries, "");


        // Exactly four colors for the four entries; PieDataSet reuses colors from the start if
        // there are more entries than colors.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#FACC14"));
        colors.add(Color.parseColor("#2FC25B"));
        colors.add(Color.parseColor("#F2637B"));
        set.setColors(colors);

        PieData data = new PieData(set);
        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);
        // setData followed by invalidate redraws the chart each time onSuccess supplies new
        // values.
        mChart.setData(data);
        mChart.invalidate();
    }

    public void initAdapter() {
        // canScrollVertically returns false, so this RecyclerView never scrolls vertically on its
        // own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        rvPackages.setLayoutManager(layoutManager);
        rvPackages.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1));

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        //禁止滑动
        rvXuhao.setLayoutManager(layoutManager2);
        rvXuhao.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1));

        // Both adapters wrap the field lists themselves, so notifyDataSetChanged after a refill in
        // onSuccess is enough to redraw them.
        adapyer = new PackagesAdapyer(R.layout.item_packages, list);
        xuHaoAdapyer = new XuHaoAdapyer(R.layout.item_xuhao, xuhaos);


        rvPackages.setAdapter(adapyer);
        rvXuhao.setAdapter(xuHaoAdapyer);

        // Reads the id and danwei of row position from list and opens a new PackagesActivity in
        // city mode with them.
        xuHaoAdapyer.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String citycode = list.get(position).get("id");
                String cityName1 = list.get(position).get("danwei");
                if (!"city".equals(flag)) {
                    Intent intent = new Intent(PackagesActivity.this, PackagesActivity.class);
                    // Drill-down only happens on a screen that is not already in city mode and
                    // whose area label equals the user's province, that is on a province-level
                    // selection.
                    if (zm_userList.get(0).getProvince().equals(tvAreaSelect.getText().toString().trim())) {
                        intent.putExtra("flagCity", citycode);
                        intent.putExtra("flagCityName", cityName1);
                        intent.putExtra("flag", "city");
                        startActivity(intent);
                    }
                }
            }
        });

        // Same drill-down as the other list: the row's id becomes flagCity and its danwei becomes
        // flagCityName for the new screen.
        adapyer.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //责任单位
                String citycode = list.get(position).get("id");
                String cityName1 = list.get(position).get("danwei");
                if (!"city".equals(flag)) {
                    Intent intent = new Intent(PackagesActivity.this, PackagesActivity.class);
                    if (zm_userList.get(0).getProvince().equals(tvAreaSelect.getText().toString().trim())) {
                        intent.putExtra("flagCity", citycode);
                        intent.putExtra("flagCityName", cityName1);
                        intent.putExtra("flag", "city");
                        startActivity(intent);
                    }
                }
            }
        });
    }


    public void ivShaixuanClick() {
        ivShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles the popup: a second tap while it is shown closes it.
                if (popRight.isShowing()) {
                    popRight.dismiss();
                } else {

                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Up to API level M the popup is dropped below layout_view at its full
                    // MATCH_PARENT size; on newer levels its height is first set to the screen
                    // height minus the anchor's visible bottom, for example 1920 minus 300 gives
                    // 1620 pixels.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        final Rect rect = new Rect();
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
     * Inflates the filter popup and wires its controls; it runs on every getData, so listeners
     * always act on the latest view.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.activity_shaixuan_tongji, null);

        final Button button = layoutRight.findViewById(R.id.button_serch);
        final TextView startTime = layoutRight.findViewById(R.id.tv_start_time);
        final TextView endTime = layoutRight.findViewById(R.id.tv_end_time);
        final LinearLayout popStartTime = layoutRight.findViewById(R.id.ll_pop_start_time);
        final RadioGroup timeGroup = layoutRight.findViewById(R.id.select_time_rg);
        final RadioGroup areaSelectGroup = layoutRight.findViewById(R.id.rg_simple_select);
        final TextView areaName = layoutRight.findViewById(R.id.tv_area_name);
        LinearLayout llSelectArea = layoutRight.findViewById(R.id.ll_select_area);

        // Hands the stored dates and date type to ShaiXuan so the popup opens with the current
        // filter.
        shaiXuan.initPopListener(layoutRight, starttime, endtime, dateType);
        //如果有页面还原信息
        restoreAreaSelectView(areaSelectGroup, areaName);

        // A radio change is committed to preferences at once, but fields and screen labels update
        // only on the next getData.
        areaSelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //省级
                if (checkedId == R.id.rb_province_) {
                    // Province level clears city and area ids and uses the user's province id.
                    mEditor.putString("cityId", "");
                    mEditor.putString("areaId", "");
                    areaName.setText(zm_userList.get(0).getProvince());
                    mEditor.putInt("areaSelectType", R.id.rb_province_);
                    mEditor.putString("provinceid", zm_userList.get(0).getRole_province());
                    mEditor.putString("selectareaname", zm_userList.get(0).getProvince());
                } else {    //市级
                    // City level writes the user's role_city id and clears provinceid, so the
                    // query is scoped by city id alone.
                    cityId = zm_userList.get(0).getRole_city();
                    mEditor.putString("cityId", cityId);
                    mEditor.putString("areaId", "");
                    areaName.setText(zm_userList.get(0).getCity());
                    mEditor.putString("provinceid", "");
                    mEditor.putInt("areaSelectType", R.id.rb_city_);
                    mEditor.putString("selectareaname", zm_userList.get(0).getCity());
                }
                mEditor.commit();
            }
        });
        selectAreaListener(llSelectArea);

        // The search button saves either a custom range or ShaiXuan's preset, then refreshes, and
        // getData picks up the new values.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                mEditor.putString("validity", format);
                if (popStartTime.getVisibility() == View.VISIBLE) {
                    // When the custom range row is shown both dates are required; on this early
                    // return the pending validity value stays in the shared editor until the next
                    // commit.
                    if ("".equals(startTime.getText().toString()) || "".equals(endTime.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    mEditor.putString("starttime", startTime.getText().toString());
                    mEditor.putString("endtime", endTime.getText().toString());
                    // -1 marks a custom range instead of a radio id.
                    mEditor.putInt("dateType", -1);
                    mEditor.commit();
                } else {
                    map = shaiXuan.getData();
                    // dateType changes only when ShaiXuan returns a non-empty value;
                    // Integer.parseInt throws if that value is not numeric.
                    if (map.get("dateType") != null && !"".equals(map.get("dateType"))) {
                        dateType = Integer.parseInt(map.get("dateType"));
                        mEditor.putInt("dateType", dateType);
                    }

                    mEditor.putString("starttime", map.get("starttime"));
                    mEditor.putString("endtime", map.get("endtime"));

                    mEditor.commit();
                }
                // Labels are read from preferences, so they show the values just committed,
                // including an area chosen in the popup.
                chartTime.setText(mSharedPreferences.getString("starttime", "") + "至" + mSharedPreferences.getString("endtime", ""));
                tvAreaSelect.setText(mSharedPreferences.getString("selectareaname", ""));
                refreshLayout.autoRefresh();
            }
        });


        //筛选弹框
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is created after the listeners are set, and they reach it only through the
        // popRight field when they fire.
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // INPUT_METHOD_NEEDED lets the soft keyboard appear while the popup is focused.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layoutShaixuan = layoutRight.findViewById(R.id.layout_shaixuan);
        // The view with id out closes the popup without saving the time filter; radio changes were
        // already committed.
        layoutRight.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        //点击弹框外部时关闭
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches outside the window dismiss it and are consumed; every other event
                // returns false and goes on to the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the popup's area controls from preferences; a missing key reads as 1, and a negative
     * value means an area came from SelectAreaActivity.
     */
    private void restoreAreaSelectView(RadioGroup group, TextView areaTView) {
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 1);
        if (areaSelectType < 0) {
            group.clearCheck();
            cityname = mSharedPreferences.getString("cityname", "");
            areaname = mSharedPreferences.getString("areaname", "");
            areaTView.setText(cityname);
        } else {
            // Stored values other than -1 are radio button ids, so they can be passed to check
            // directly.
            group.check(areaSelectType);
            if (areaSelectType == R.id.rb_province_) {
                areaTView.setText(zm_userList.get(0).getProvince());
            } else {
                areaTView.setText(zm_userList.get(0).getCity());
            }
        }
    }


    private void selectAreaListener(LinearLayout llSelectArea) {
        llSelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen area comes back in onActivityResult under SELECT_AREA_TAG.
                Intent intent = new Intent(PackagesActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored; resultCode is not checked, so any returned intent with
        // a "result" extra is applied.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_AREA_TAG) {
            //选择区域返回
            RadioGroup simpleSelect = layoutRight.findViewById(R.id.rg_simple_select);
            // clearCheck notifies the group's change listener with -1, which takes the city branch
            // and commits the user's city; the puts below run afterwards and overwrite those keys,
            // so this order matters.
            simpleSelect.clearCheck();
            cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
            TextView areaName = layoutRight.findViewById(R.id.tv_area_name);
            areaName.setText(cityAreaModel.getCityName());

            // -1 makes restoreAreaSelectView clear the radios and show the stored city name next
            // time.
            mEditor.putInt("areaSelectType", -1);
            mEditor.putString("provinceid", "");
            mEditor.putString("cityId", cityAreaModel.getCityId());
            mEditor.putString("cityname", cityAreaModel.getCityName());
            mEditor.putString("areaname", cityAreaModel.getAreaName());
            mEditor.putString("areaId", cityAreaModel.getAreaId());
            mEditor.putString("selectareaname", cityAreaModel.getCityName());
            mEditor.commit();
        }
    }

    @Override
    public void showsLoading() {
    }

    @Override
    public void codeMessage(String code, String message) {
    }

    @Override
    public void successLoading() {

    }


    /**
     * Ends a running refresh, computes chart values, fills the six count labels, redraws the chart
     * and replaces both list contents.
     */
    @Override
    public void onSuccess(List<Map<String, String>> list, Map<String, String> map, List<Map<String, String>> xuhao) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }

        // floatMap must be assigned before initChart runs, because the chart entries are read from
        // it.
        floatMap = packagesUtils.getMakeUpAll(map);

        tvZicha.setText(map.get("zicha"));
        tvTuidan.setText(map.get("tuidan"));
        tvSheyan.setText(map.get("sheyan"));
        tvFeiyan.setText(map.get("feiyan"));
        tvYipaisong.setText(map.get("yizhipai"));
        tvQita.setText(map.get("qita"));

        initChart();
        // Both lists are cleared before adding, so repeated refreshes do not pile up rows.
        this.list.clear();
        xuhaos.clear();

        this.list.addAll(list);
        xuhaos.addAll(xuhao);

        xuHaoAdapyer.notifyDataSetChanged();

        adapyer.notifyDataSetChanged();
    }


    @Override
    public void failLoading(String result) {
        // The refresh is finished only if it is still running, then the message from the presenter
        // is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        ToastUitl.showShort(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and its reference dropped when the activity goes away.
        presenter.destroy();
        presenter = null;
    }
}
