/*
 * Shows a pie chart of the completed share of task counts and a list of rows for a chosen date
 * range and area; RenWuPresenter fills both through the RenWuContract.View callbacks. Filter
 * choices live in the "wuliu_Select" SharedPreferences. initShaiXuanData seeds them with defaults,
 * the filter popup and the area picker write to them, and getData reads them back on every refresh
 * to build the request map. onSuccess copies the returned rows into the list shared with the
 * adapter, computes the percentage with getRote and redraws the chart through initChart. When
 * started with flag "city", the filter button is hidden and the request uses the city id passed in
 * the Intent.
 */
package com.obvovel.workstat.logistics.renwu;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenWuActivity extends BaseActivity implements RenWuContract.View {
    @BindView(R.id.tv_baoguoshu)
    TextView tvBaoguoshu;
    @BindView(R.id.tv_tiaoshu)
    TextView tvTiaoshu;
    @BindView(R.id.tv_jine)
    TextView tvJine;
    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;
    @BindView(R.id.chart_time)
    TextView chartTime;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.iv_shaixuan)
    ImageView ivShaixuan;
    @BindView(R.id.layout_renwu)
    LinearLayout layoutRenwu;
    @BindView(R.id.rv_renwu)
    RecyclerView rvRenwu;
    RenWuAdapyer renWuAdapyer;
    /**
     * Backing list handed to the adapter in initAdapter; onSuccess clears and refills this same
     * object so the adapter keeps the reference it was given.
     */
    List<Map<String, String>> list = new ArrayList<>();
    /**
     * Request parameters for presenter.loadComList; getData clears and rebuilds it, and the search
     * button may replace it with the map returned by shaiXuan.getData().
     */
    Map<String, String> map = new HashMap<>();
    RenWuPresenter presenter;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.chart1)
    PieChart mChart;
    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_shaixuan;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private String starttime = "";
    private String endtime = "";
    private String cityId = "";
    private String areaId = "";
    private String province = "";
    private String session = "";
    private String cityname = "";
    private String areaname = "";
    private String selectareaname = "";
    /**
     * Completion percentage as text, produced by getRote and read by initChart; the initial "0"
     * lets the first chart draw before any data arrives.
     */
    private String wcl = "0";
    ShaiXuan shaiXuan;
    /**
     * Taken from the Intent; "city" marks a drill-down instance opened from a row click, which
     * hides filtering and queries flagCity instead of the stored city and area.
     */
    private String flag = "";
    private String flagCity = "";
    private String flagCityName = "";
    /**
     * Holds a radio button id for the date preset, or -1 once a custom range has been searched.
     */
    private int dateType = R.id.rb_current_today;
    /**
     * Holds a radio button id for the area scope; onActivityResult stores -1 when a specific area
     * came from SelectAreaActivity.
     */
    private int areaSelectType = R.id.rb_city_;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 1;
    private CityAreaModel cityAreaModel;
    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_renwu;
    }

    @Override
    protected void initView() {
        // These extras are absent for the top-level screen, so flag is null there; getData
        // compares with "city".equals(flag), which tolerates null.
        flag = getIntent().getStringExtra("flag");
        flagCity = getIntent().getStringExtra("flagCity");
        flagCityName = getIntent().getStringExtra("flagCityName");
        rvRenwu.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1));
        presenter = new RenWuPresenter(this, this);
        // Must run before any refresh, because it assigns mSharedPreferences and mEditor that
        // getData and the popup listeners use.
        initShaiXuanData();
        initChart();
        initAdapter();
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every pull-to-refresh, and each autoRefresh call, ends here, so stored filter
                // changes take effect only through this path.
                getData();
            }
        });
    }

    public void initShaiXuanData() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used; if the table is empty the session, role,
        // province, city id and city name stay as empty strings.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            cityId = zm_userList.get(0).getRole_city();
            cityname = zm_userList.get(0).getCity();
        }
        // The city name is the default label for the area selection.
        selectareaname = cityname;//默认
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date()); //设置当前日期
        // The stored validity is twelve hours after now; the defaults written below stay in place
        // until that moment passes.
        c.add(Calendar.HOUR, 12); //日期加12小时
        String validity = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());//数据的有效期为十二小时,超过当前时间就重新加载
        mSharedPreferences = getSharedPreferences("wuliu_Select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        try {
            Date date = new Date();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            // A missing "validity" key falls back to the current time, so a first launch compares
            // now with now; the defaults are written only when getDatePoor returns true for that
            // pair.
            boolean b = PackagesUtils.getDatePoor(date, PackagesUtils.getDate(mSharedPreferences.getString("validity", time)));
            if (b) {//已过有效期
                // Resets every filter key at once, so a stale custom range or picked area is
                // replaced with today's date and the user's own city.
                mEditor.putString("validity", validity);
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
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        // Triggers the refresh listener, so the first load goes through getData exactly like a
        // manual pull.
        refreshLayout.autoRefresh();
    }

    public void getData() {
        // Reloads every filter value from preferences, not from fields, because the popup and area
        // picker write only to preferences; the int defaults of 0 match no radio button id.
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
        // ShaiXuan and the popup are rebuilt on each refresh; popRight needs shaiXuan already set
        // for its date listeners, and ivShaixuanClick needs popRight already built.
        shaiXuan = new ShaiXuan(this);
        popRight();
        ivShaixuanClick();
        chartTime.setText(starttime + "至" + endtime);
        tvAreaSelect.setText(selectareaname);
        // Clearing first removes an "areaid" left by an earlier call, which matters because the
        // "city" branch never puts one.
        map.clear();
        // Dates are stored as bare days; the suffixes make the range cover the whole first and
        // last day, e.g. "2 00:00:00" through "2 23:59:59" for a one-day filter.
        map.put("starttime", starttime + " 00:00:00");
        map.put("endtime", endtime + " 23:59:59");
        map.put("provinceid", province);
        if ("city".equals(flag)) {
            ivShaixuan.setVisibility(View.GONE);
            map.put("cityid", flagCity);
            tvAreaSelect.setText(flagCityName);
        } else {
            ivShaixuan.setVisibility(View.VISIBLE);
            map.put("cityid", cityId);
            map.put("areaid", areaId);
        }
        //网络请求获取数据
        presenter.loadComList(this, map);
    }

    public void initChart() {

        // The chart is looked up again on each call because initChart runs both at startup and
        // after every onSuccess.
        mChart = findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);//设置value是否用显示百分数,默认为false
        mChart.getDescription().setEnabled(false);//设置pieChart图表的描述
        mChart.setExtraOffsets(0.f, 5.f, 0.f, 5.f);//饼图距离四周的边距
        mChart.setDrawHoleEnabled(true);//是否显示PieChart内部圆环(true:下面属性才有效果)
        //设置圆环上下的item名称，是否显示某个item的名称
        mChart.setDrawEntryLabels(false);//是否绘制饼图上的文字
        //设置PieChart内部圆的颜色和透明度(透明度：PieChart内部圆呈现半透明效果(半透明效果需要显示PieChart内部圆)
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // This radius is overwritten further down, so 61f is the value the chart ends up with.
        mChart.setTransparentCircleRadius(95f);
        mChart.setHoleRadius(95f);
        mChart.setDrawCenterText(true);//饼状图中间可以添加文字
        mChart.setCenterTextSize(20f);//文字字体大小
        mChart.setRotationAngle(-30f);//设置pieChart图表起始角度
        mChart.setRotationEnabled(false);//设置pieChart图表是否可以手动旋转
        mChart.setHighlightPerTapEnabled(false);//设置piecahrt图表点击Item高亮是否可用

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // The chart animates again each time initChart runs, so every refresh replays the 1400 ms
        // fill.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        //设置PieChart内部圆与内圆半径的半径
        mChart.setTransparentCircleRadius(61f);
        // getRote's ".00" pattern drops the leading zero and keeps two decimals, so the edge
        // results are turned into plain "0" and "100" for the center label.
        if (".00".equals(wcl)) {
            wcl = "0";
        } else if ("100.00".equals(wcl)) {
            wcl = "100";
        }
        mChart.setCenterText(wcl + "%\n完成率");
        List<PieEntry> yVals1 = new ArrayList<>();
        // Float.parseFloat accepts the leading-dot form, e.g. ".50" parses to 0.5.
        float mw = Float.parseFloat(wcl);
        // The two slices always sum to 100, e.g. wcl "25.00" gives 25 done and 75 not done, which
        // setUsePercentValues then shows as 25% and 75%.
        yVals1.add(new PieEntry(mw, "已完成"));
        yVals1.add(new PieEntry(100 - mw, "未完成"));
        //设置数据
        PieDataSet dataSet = new PieDataSet(yVals1, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#FF9900"));
        colors.add(Color.parseColor("#CCCCCC"));
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Slice values are hidden, so the only number on the chart is the center text.
        data.setDrawValues(false);
        mChart.setData(data);
        //刷新
        mChart.invalidate();

    }

    public void initAdapter() {
        // Vertical scrolling is turned off, so the RecyclerView never scrolls its rows itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRenwu.setLayoutManager(linearLayoutManager);
        renWuAdapyer = new RenWuAdapyer(R.layout.item_renwu, list);
        rvRenwu.setAdapter(renWuAdapyer);
        renWuAdapyer.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String plaxeid = list.get(position).get("plaxeid");
                TextView tv_01 = view.findViewById(R.id.tv_01);
                // Drill-down is allowed only from the top-level screen; the new instance gets flag
                // "city", so its own row clicks do nothing.
                if (!"city".equals(flag)) {
                    Intent intent = new Intent(RenWuActivity.this, RenWuActivity.class);

                    // Opens a city-level screen only while the shown area label equals the user's
                    // province name, i.e. when the province scope is selected; zm_userList must be
                    // non-empty here.
                    if (zm_userList.get(0).getProvince().equals(tvAreaSelect.getText().toString().trim())) {
                        // The row's "plaxeid" becomes the city id the new instance sends as
                        // "cityid".
                        intent.putExtra("flagCity", plaxeid);
                        intent.putExtra("flagCityName", tv_01.getText().toString().trim());
                        intent.putExtra("flag", "city");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Each count is parsed only if it is not null, empty or the literal "null", otherwise it
     * counts as 0; a non-numeric value still makes Integer.parseInt throw.
     */
    private String getRote(String weichuli, String daiwanshan, String yiwancheng) {
        int weichulis = 0;
        int daiwanshans = 0;
        int yiwanchengs = 0;
        int all = 0;
        double rote = 0;
        if (weichuli != null && !"".equals(weichuli) && !"null".equals(weichuli)) {
            weichulis = Integer.parseInt(weichuli);
        }
        if (daiwanshan != null && !"".equals(daiwanshan) && !"null".equals(daiwanshan)) {
            daiwanshans = Integer.parseInt(daiwanshan);
        }
        if (yiwancheng != null && !"".equals(yiwancheng) && !"null".equals(yiwancheng)) {
            yiwanchengs = Integer.parseInt(yiwancheng);
        }
        all = weichulis + yiwanchengs + daiwanshans;
        // An empty total or zero completed returns "0" directly, which also avoids dividing by
        // zero.
        if (all == 0 || yiwanchengs == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat(".00");//格式化小数
        // For weichuli "2", daiwanshan "1", yiwancheng "1": all is 4, 1/4 is 0.25, times 100 gives
        // 25.0, formatted as "25.00".
        rote = ((float) yiwanchengs / all) * 100;
        return df.format(rote);//返回的是String类型
    }

    public void ivShaixuanClick() {
        ivShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon both opens and closes the popup.
                if (popRight.isShowing()) {
                    popRight.dismiss();
                } else {
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Up to Android M the popup is shown below layout_view as is; on later
                    // versions its height is first set explicitly.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect visibleFrame = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(visibleFrame);
                        // Height is the screen height minus the bottom edge of layout_view's
                        // visible rectangle, so the popup fills the space from that edge to the
                        // screen bottom.
                        int height = findViewById(R.id.layout_view)
                                .getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        popRight.setHeight(height);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }

                }
            }
        });
    }

    private void popRight() {
        // A fresh view tree is inflated on every refresh, so state left in the previous popup's
        // widgets is replaced by values restored from preferences.
        layoutRight = getLayoutInflater().inflate(R.layout.activity_shaixuan_tongji, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        TextView start_time = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        TextView end_time = (TextView) layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout pop_start_time = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);
        RadioGroup radioGroup = layoutRight.findViewById(R.id.select_time_rg);
        RadioGroup select_area_rg = layoutRight.findViewById(R.id.rg_simple_select); //区域选择 RadioGroup
        final TextView tv_area_name = layoutRight.findViewById(R.id.tv_area_name); //区域名称
        LinearLayout ll_select_area = layoutRight.findViewById(R.id.ll_select_area);
        // Seeds the date widgets with the values getData just read from preferences.
        shaiXuan.initPopListener(layoutRight, starttime, endtime, dateType);  //日期选择
        // Runs before the check-change listener is attached, so checking the stored button here
        // writes nothing to preferences.
        restoreAreaSelectView(select_area_rg, tv_area_name);  //复位区域选择
        //区域选择
        select_area_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Area scope changes are committed immediately, before the search button is
                // pressed; the province choice clears the city and area ids.
                if (checkedId == R.id.rb_province_) {
                    mEditor.putString("cityId", "");//选择省份,编号为空
                    mEditor.putString("areaId", "");//选择省份,编号为空
                    tv_area_name.setText(zm_userList.get(0).getProvince());
                    mEditor.putInt("areaSelectType", R.id.rb_province_);
                    mEditor.putString("provinceid", zm_userList.get(0).getRole_province());
                    mEditor.putString("selectareaname", zm_userList.get(0).getProvince());
                } else {
                    // Any other checked id, including -1 from clearCheck, stores the user's own
                    // city and clears the province and area ids.
                    cityId = zm_userList.get(0).getRole_city();
                    mEditor.putString("cityId", cityId);
                    mEditor.putString("areaId", "");//选择城市,区县编号为空
                    tv_area_name.setText(zm_userList.get(0).getCity());
                    mEditor.putString("provinceid", "");//选择城市,省份编号为空
                    mEditor.putInt("areaSelectType", R.id.rb_city_);
                    mEditor.putString("selectareaname", zm_userList.get(0).getCity());
                }
                mEditor.commit();
            }
        });
        //点击选择区域
        selectAreaListener(ll_select_area);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before validation, so an incomplete custom range closes it
                // without saving any date.
                popRight.dismiss();
                // A visible custom-range panel means the typed dates win and dateType is stored as
                // -1; otherwise the preset range comes from ShaiXuan.
                if (pop_start_time.getVisibility() == View.VISIBLE) {
                    if ("".equals(start_time.getText().toString()) || "".equals(end_time.getText().toString())) {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    mEditor.putString("starttime", start_time.getText().toString());
                    mEditor.putString("endtime", end_time.getText().toString());
                    mEditor.putInt("dateType", -1);
                    mEditor.commit();
                } else {
                    map = shaiXuan.getData();
                    // dateType is stored only if ShaiXuan returned a non-empty value; a
                    // non-numeric one would make parseInt throw.
                    if (map.get("dateType") != null && !"".equals(map.get("dateType"))) {
                        dateType = Integer.parseInt(map.get("dateType"));
                        mEditor.putInt("dateType", dateType);
                    }
                    mEditor.putString("starttime", map.get("starttime"));
                    mEditor.putString("endtime", map.get("endtime"));
                    mEditor.commit();
                }

                // Labels are updated from preferences right away; the autoRefresh call then runs
                // getData, which reads the same keys to build the request.
                chartTime.setText(mSharedPreferences.getString("starttime", "") + "至" + mSharedPreferences.getString("endtime", ""));
                tvAreaSelect.setText(mSharedPreferences.getString("selectareaname", ""));
                refreshLayout.autoRefresh(); //刷新
            }
        });
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // Lets the popup take keyboard input.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_shaixuan = layoutRight.findViewById(R.id.layout_shaixuan);
        layoutRight.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch outside the popup window closes it and is consumed; other touches pass
                // on to the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    popRight.dismiss();

                    return true;

                }

                return false;
            }
        });
    }

    /**
     * 恢复上次区域选择显示
     *
     * @param select_area_rg
     * @param tv_area_name
     */
    private void restoreAreaSelectView(RadioGroup select_area_rg, TextView tv_area_name) {
        // A missing key defaults to 1 here, unlike the 0 used in getData; a negative value means
        // the area came from SelectAreaActivity, so no radio button is checked and the stored city
        // name is shown.
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 1);
        if (areaSelectType < 0) {
            select_area_rg.clearCheck();  //清除勾选
            cityname = mSharedPreferences.getString("cityname", "");
            areaname = mSharedPreferences.getString("areaname", "");
            tv_area_name.setText(cityname);
        } else {
            // The stored value is a radio button id, so it can be passed straight to check.
            select_area_rg.check(areaSelectType);
            if (areaSelectType == R.id.rb_province_) {
                tv_area_name.setText(zm_userList.get(0).getProvince());
            } else {
                tv_area_name.setText(zm_userList.get(0).getCity());
            }
        }
    }

    /**
     * 选择区域事件
     *
     * @param ll_select_area
     */
    private void selectAreaListener(LinearLayout ll_select_area) {
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RenWuActivity.this, SelectAreaActivity.class);
                // The picked area comes back in onActivityResult under the same request code.
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns with no Intent are ignored, leaving preferences unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_AREA_TAG) {
            // layoutRight is the popup view built by the latest popRight call.
            final RadioGroup select_area_rg = layoutRight.findViewById(R.id.rg_simple_select); //区域选择 RadioGroup
            // clearCheck fires the area listener with -1, whose else branch commits the user's
            // city values; the puts below then overwrite those keys, so their order after this
            // call matters.
            select_area_rg.clearCheck(); //清除勾选
            cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
            TextView tv_area_name = layoutRight.findViewById(R.id.tv_area_name);
            tv_area_name.setText(cityAreaModel.getCityName());
            // -1 tells restoreAreaSelectView to leave both scope buttons unchecked and show the
            // stored city name.
            mEditor.putInt("areaSelectType", -1);
            mEditor.putString("provinceid", "");//选择城市,省份编号为空
            mEditor.putString("cityId", cityAreaModel.getCityId());
            mEditor.putString("cityname", cityAreaModel.getCityName());
            mEditor.putString("areaname", cityAreaModel.getAreaName());
            mEditor.putString("areaId", cityAreaModel.getAreaId());
            // The label uses the city name even when an area was also picked; areaId still narrows
            // the request in getData.
            mEditor.putString("selectareaname", cityAreaModel.getCityName());
            // The search button or the next refresh applies these values, since this method does
            // not refresh by itself.
            mEditor.commit();
        }
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    @Override
    public void onSuccess(List<Map<String, String>> lists, Map<String, String> stringStringMap) {
        // Ends the refresh animation only if one is running, so data arriving outside a refresh
        // leaves the layout untouched.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // Refilling the shared list in place, then notifying, keeps the adapter in step without
        // creating a new one.
        list.clear();
        list.addAll(lists);
        renWuAdapyer.notifyDataSetChanged();
        // The percentage must be computed before initChart, which reads wcl to draw the slices and
        // center text.
        wcl = getRote(stringStringMap.get("weichuli"), stringStringMap.get("daiwanshan"), stringStringMap.get("yiwancheng"));
        // The raw strings are shown as returned, so a missing key leaves the view with null text
        // rather than "0".
        tvBaoguoshu.setText(stringStringMap.get("weichuli"));//未处理
        tvTiaoshu.setText(stringStringMap.get("daiwanshan"));//待完善
        tvJine.setText(stringStringMap.get("yiwancheng"));//已完成
        initChart();
    }

    @Override
    public void codeMessage(String code, String message) {

    }

    @Override
    public void failLoading(String message) {
        // On failure the list and chart keep their previous contents; only the refresh indicator
        // stops and the message is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        ToastUitl.showShort(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and the field cleared when the activity is destroyed.
        presenter.destroy();
        presenter = null;
    }
}
