/*
 * Shows a statistics screen for a date range and region: a pie chart of five price bands and a
 * non-scrolling list of rows, both filled from JuanYanPresenter. The filter state lives in the
 * "wuliu_Select" SharedPreferences. initShaiXuanData seeds it from the first stored Login record
 * when the saved validity time is judged lapsed. The right-side popup and the SelectAreaActivity
 * result then edit it. Every refresh, whether automatic, pulled or started from the popup's search
 * button, runs getData. getData reloads all filter fields from the preferences, rebuilds the popup
 * and sends the request map to presenter.loadComList, and onSuccess or failLoading ends the
 * refresh. getData depends on initView having created the presenter and on initShaiXuanData having
 * opened mSharedPreferences.
 */
package com.obvovel.workstat.logistics.juanyan;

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

public class JuanYanActivity extends BaseActivity implements JuanYanContract.View {

    /**
     * Filled by JuanYanActivity_ViewBinding from the layout; its unbind sets them back to null.
     */
    @BindView(R.id.chart_time) TextView chartTime;
    @BindView(R.id.tv_area_select) TextView tvAreaSelect;
    @BindView(R.id.chart1) PieChart mChart;
    @BindView(R.id.rv_renwu) RecyclerView rvRenwu;
    @BindView(R.id.iv_fanhui) ImageView ivFanhui;
    @BindView(R.id.iv_shaixuan) ImageView ivShaixuan;
    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;

    /**
     * Created in initView and destroyed and set to null in onDestroy.
     */
    JuanYanPresenter presenter ;
    RenWuAdapyer renWuAdapyer ;
    ShaiXuan shaiXuan ;
    /**
     * Backing list handed to the adapter once; onSuccess clears and refills this same instance so
     * the adapter sees the new rows.
     */
    List<Map<String,String>> list = new ArrayList<>() ;
    /**
     * Request parameters rebuilt by getData, but the search button may replace it with the map
     * returned by ShaiXuan.getData.
     */
    Map<String,String> map = new HashMap<>();
    /**
     * One color per pie slice, in the same order as the five entries built in
     * aboutLanjianOrderTen.
     */
    private final int[] zidingyi = {Color.rgb(204, 204, 204), Color.rgb(248, 185, 0), Color.rgb(53, 139, 234),
            Color.rgb(174, 197, 0), Color.rgb(246, 125, 0)};
    private DaoSession daoSession;
    private LoginDao loginDao;
    //临时数据
    private String starttime="";// 开始筛选时间
    private String endtime="";// 结束筛选时间
    private String cityId="";//选定的市区
    private String areaId="";//选定的县区
    private String province="";//选定的省
    private String session="";
    private String cityname="";
    private String areaname="";
    private String selectareaname="";
    private String wcl="0";

    /**
     * Holds the id of the checked time radio button, or -1 once a custom start/end range is saved.
     */
    private int dateType = R.id.rb_current_today;//今天
    /**
     * Holds the id of the province or city radio button, or -1 after a region was picked in
     * SelectAreaActivity.
     */
    private int areaSelectType = R.id.rb_city_;//城市

    /**
     * Request code matched in onActivityResult.
     */
    private final int SELECT_AREA_TAG = 1;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private PopupWindow popRight;
    private LinearLayout layout_shaixuan;
    private View layoutRight;
    /**
     * Only the first entry is used; it supplies session, role, province, city and county for the
     * defaults.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private CityAreaModel cityAreaModel;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_juanyan;
    }

    @Override
    protected void initView() {
        // Draws a divider in #EEEEEE between list rows.
        rvRenwu.addItemDecoration(new MyDecoration(this,LinearLayoutManager.VERTICAL,Color.parseColor("#EEEEEE"),1));
        presenter = new JuanYanPresenter(this,this);
        initShaiXuanData();
        initAdapter(); //填充adapter
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh, initData's autoRefresh and the search button all end up here, so every
        // load goes through getData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }
    /**
     * Reads the login record and builds the defaults: today as both start and end, the user's
     * city, and the county too for role "4". Saved filter choices survive reopening the screen.
     * The defaults overwrite them only when PackagesUtils.getDatePoor(now, stored validity)
     * returns true. When no validity is stored, the current time is passed instead. Writing the
     * defaults also stores a new validity 12 hours ahead.
     */
    public  void initShaiXuanData() {

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        //获取存储数据总条数
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and the region fields keep their empty-string values.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            //获得当前登录人的所属角色
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            //当前登录用户的省份、城市
            province = zm_userList.get(0).getRole_province();
            cityId = zm_userList.get(0).getRole_city();
            cityname = zm_userList.get(0).getCity();
        }

        AppConfig.getInstance();
        // Only role "4" adds the county-level area; other roles leave areaId empty, so the request
        // is scoped by city.
        if ("4".equals(AppConfig.role)) {
            areaId = zm_userList.get(0).getRole_area();
            areaname = zm_userList.get(0).getCounty();
        }

        selectareaname = cityname;//在地域筛选总页面显示城市名称
        //初始化开始时间和结束时间
        starttime = DateUtils.dayDate();//初始化开始时间为今天
        endtime = DateUtils.dayDate();//初始化结束时间为今天

        //当前时间+12小时 作为本地数据的有效期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.HOUR, 12);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sdf.format(calendar.getTime());

        //获取本地xml文件
        mSharedPreferences = getSharedPreferences("wuliu_Select", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        try {
            //现在的时间
            Date nowdate = new Date();
            SimpleDateFormat sdfnow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String validity2 = sdfnow.format(nowdate);
            // A stored validity that cannot be parsed raises ParseException, which is caught, so
            // the defaults are not written in that case.
            if (PackagesUtils.getDatePoor(nowdate, PackagesUtils.getDate(mSharedPreferences.getString("validity", validity2)))) {
                mEditor.putString("validity", datetime);
                mEditor.putInt("dateType", dateType); //默认为今天
                mEditor.putString("starttime", starttime);
                mEditor.putString("endtime", endtime);
                mEditor.putString("cityId", cityId);
                mEditor.putString("cityname", cityname);
                mEditor.putString("areaname", areaname);
                mEditor.putString("areaId", areaId);
                mEditor.putString("selectareaname", selectareaname);
                mEditor.putInt("areaSelectType", areaSelectType); // 默认为城市
                mEditor.putString("provinceid",province);
                mEditor.commit();// 重新设置
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // autoRefresh puts the header into the refreshing state and fires the OnRefreshListener,
        // which calls getData.
        refreshLayout.autoRefresh();
    }
    /**
     * Preferences are the source of truth: every field is overwritten from them, with dateType and
     * areaSelectType falling back to 0 when absent.
     */
    public void getData(){
        starttime = mSharedPreferences.getString("starttime", "");
        endtime = mSharedPreferences.getString("endtime", "");
        dateType = mSharedPreferences.getInt("dateType", 0);
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 0);
        cityId = mSharedPreferences.getString("cityId", "");
        cityname = mSharedPreferences.getString("cityname", "");
        areaname = mSharedPreferences.getString("areaname", "");
        areaId = mSharedPreferences.getString("areaId", "");
        selectareaname = mSharedPreferences.getString("selectareaname", "");
        province = mSharedPreferences.getString("provinceid","");

        // A new ShaiXuan and popup are built on every refresh, so the popup always opens showing
        // the saved filters; ShaiXuan must exist first because popRight calls its initPopListener.
        shaiXuan = new ShaiXuan(JuanYanActivity.this);

        //获取弹出筛选框内容
        popRight(); //弹出筛选框
        // Replaces the icon's click listener so it toggles the popup just built.
        ivShaixuanClick(); //设置筛选数据，并显示

        chartTime.setText(starttime+"至"+endtime);
        tvAreaSelect.setText(selectareaname);
        map.clear();
        // Dates are widened to whole days, so a start and end of the same day cover 00:00:00 to
        // 23:59:59 of that day.
        map.put("starttime",starttime+" 00:00:00");
        map.put("endtime",endtime+" 23:59:59");
        map.put("provinceid", province);
        map.put("cityid", cityId);
        map.put("areaid", areaId);
        // The answer comes back through onSuccess or failLoading.
        presenter.loadComList(this,map);
    }
    /**
     * Sets up the pie: percent values, no rotation or tap highlight, a 1400 ms vertical animation,
     * and a vertical legend at the top right outside the chart. It ends by loading five zero
     * values, which onSuccess replaces straight away with the real ones.
     */
    private void initChart() {

        mChart.setUsePercentValues(true);//设置为百分比模式
        mChart.getDescription().setEnabled(false);//隐藏右下角描述
        mChart.setExtraOffsets(0, 5, 0, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);//减速摩擦系数，值在0-1之间

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);//透明圆的透明度，值0-255
        // Hole and transparent-circle radii of 0 make a full pie even though hole drawing is
        // enabled.
        mChart.setHoleRadius(0f);//mChart中间洞洞的大小
        mChart.setTransparentCircleRadius(0f);

        mChart.setDrawCenterText(true);
        mChart.setCenterTextSize(20f);

        mChart.setRotationAngle(0);//初始旋转角度
        mChart.setRotationEnabled(false);//禁用手势旋转

        mChart.setHighlightPerTapEnabled(false);//去掉点击变色效果

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//图例在图标上按照纵向上方对齐
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);//图例纵向排列
        l.setTextColor(Color.parseColor("#757575"));//改变图例文字的字体颜色
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(Color.WHITE);
        // A label size of 0 hides the band names on the slices; the legend shows them instead.
        mChart.setEntryLabelTextSize(0f);
        mChart.setDrawSlicesUnderHole(true);
        aboutLanjianOrderTen(new float[5]);
    }
    /**
     * Reads indices 0 to 4 of a, pairing each with a price-band label and the color at the same
     * index. With percent mode on, each slice shows its share of the total, e.g. {1, 1, 2, 0, 0}
     * gives 25%, 25%, 50%, 0% and 0%.
     */
    private void aboutLanjianOrderTen(float a[]) { //为饼图的5个价格区间赋值

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : zidingyi) colors.add(c);

        List<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(a[0], "100以下"));
        entries.add(new PieEntry(a[1], "101~200"));
        entries.add(new PieEntry(a[2], "201~450"));
        entries.add(new PieEntry(a[3], "450~600"));
        entries.add(new PieEntry(a[4], "600以上"));

        PieDataSet dataSet = new PieDataSet(entries, "价格占比"); // 数据和名称
        dataSet.setDrawValues(true);//百分比是否显示
        dataSet.setValueFormatter(new PercentFormatter());//赋值得格式
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setColors(colors);//赋值颜色

        PieData pieData = new PieData(dataSet);//饼图数据集
        mChart.setData(pieData);

        mChart.invalidate();
    }

    /**
     * Vertical scrolling is turned off in the layout manager, so the list does no scrolling of its
     * own.
     */
    public void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRenwu.setLayoutManager(layoutManager);
        renWuAdapyer = new RenWuAdapyer(R.layout.item_renwu,list);
        rvRenwu.setAdapter(renWuAdapyer);
    }
    /***************************内容与筛选项***************************/

    public void ivShaixuanClick() {
        ivShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight.isShowing()) {
                    popRight.dismiss();
                } else {
                    // 获取视图本身的坐标//
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect visibleFrame = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(visibleFrame);
                        int height = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;//计算除去标题栏剩下控件的高度
                        popRight.setHeight(height);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }

                }
            }
        });
    }

    //弹出选择按时间段和城市段
    private void popRight() {
        // Inflated anew on each call; onActivityResult looks its views up through layoutRight, so
        // it reaches the popup built most recently.
        layoutRight = getLayoutInflater().inflate(R.layout.activity_shaixuan_tongji, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        final TextView startTime = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        final TextView endTime = (TextView) layoutRight.findViewById(R.id.tv_end_time);
        final LinearLayout popStartTime = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);
        RadioGroup select_time_rg = (RadioGroup) layoutRight.findViewById(R.id.select_time_rg);
        RadioGroup rg_simple_select = (RadioGroup) layoutRight.findViewById(R.id.rg_simple_select);
        final TextView tv_area_name = (TextView) layoutRight.findViewById(R.id.tv_area_name);
        LinearLayout ll_select_area = (LinearLayout) layoutRight.findViewById(R.id.ll_select_area);
        // Passes the saved start, end and dateType so ShaiXuan can preset its time controls.
        shaiXuan.initPopListener(layoutRight,starttime,endtime,dateType);
        /**
         * 地域筛选框恢复
         */
        restoreAreaSelectView(rg_simple_select, tv_area_name);

       /*
         * 省、市筛选监听
         */
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is committed at once, not when searching. Province clears city and
                // area and sets the user's provinceid. City restores the user's own city and clears
                // provinceid.
                if (checkedId == R.id.rb_province_) {
                    mEditor.putString("cityId", "");
                    mEditor.putString("areaId", "");
                    tv_area_name.setText( (zm_userList.get(0).getProvince()));
                    //省
                    mEditor.putInt("areaSelectType", R.id.rb_province_);
                    mEditor.putString("provinceid",zm_userList.get(0).getRole_province());
                    mEditor.putString("selectareaname", zm_userList.get(0).getProvince());
                } else {
                    cityId = zm_userList.get(0).getRole_city();
                    mEditor.putString("cityId", cityId);
                    mEditor.putString("areaId", "");
                    tv_area_name.setText((zm_userList.get(0).getCity()));
                    //城市
                    mEditor.putString("provinceid","");
                    mEditor.putInt("areaSelectType", R.id.rb_city_);
                    mEditor.putString("selectareaname", zm_userList.get(0).getCity());
                }

                mEditor.commit();// 重新设置
            }
        });


        /**
         * 选择区域 跳转
         */
        selectAreaListener(ll_select_area);
        /*
         * 筛选内容的设置与自定义时间监听
         */
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the checks, so an incomplete custom range closes it,
                // shows a toast and saves nothing.
                popRight.dismiss();
                //自定义时间
                if (popStartTime.getVisibility() == View.VISIBLE) {
                    //值异常判断
                    if ("".equals(startTime.getText().toString()) || "".equals(endTime.getText().toString())){
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    // A custom range is stored as typed, and dateType -1 marks it as custom.
                    mEditor.putString("starttime", startTime.getText().toString());
                    mEditor.putString("endtime", endTime.getText().toString());

                    mEditor.putInt("dateType", -1); //自定义
                    mEditor.commit();

                } else {
                    // A preset range comes from ShaiXuan; dateType is stored only when present and
                    // non-empty, while start and end are always written, even if null.
                    map = shaiXuan.getData();
                    if (map.get("dateType") != null && !"".equals(map.get("dateType"))) {
                        dateType = Integer.parseInt(map.get("dateType"));
                        mEditor.putInt("dateType", dateType);
                    }
                    mEditor.putString("starttime", map.get("starttime"));
                    mEditor.putString("endtime", map.get("endtime"));
                    mEditor.commit();
                }
                //重置
                chartTime.setText(mSharedPreferences.getString("starttime", "")+"至"+mSharedPreferences.getString("endtime", ""));
                // Labels are set from the just-committed preferences before the refresh reloads
                // the same values.
                tvAreaSelect.setText(mSharedPreferences.getString("selectareaname", ""));
                refreshLayout.autoRefresh();
            }
        });

        // Created after the listeners, which is fine because they read popRight only when clicked.
        popRight = new PopupWindow(layoutRight, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        // 需要时显示输入法
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_shaixuan = layoutRight.findViewById(R.id.layout_shaixuan);
        /*
         * 点击外部收回
         */
        layoutRight.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        // Consumes ACTION_OUTSIDE touches after dismissing and lets every other touch through.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

    }
    /**
     * 地域筛选框恢复
     *
     * @param rg_simple_select
     * @param tv_area_name
     */
    private void restoreAreaSelectView(RadioGroup rg_simple_select, TextView tv_area_name) {
        //地域类型
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 1);
        // A negative type (-1, written in onActivityResult) means a picked region, so no radio
        // stays checked and the saved city name is shown; otherwise the saved radio id is checked,
        // with 1 as the fallback when none is stored.
        if (areaSelectType < 0) {
            rg_simple_select.clearCheck();
            cityname = mSharedPreferences.getString("cityname", "");
            areaname = mSharedPreferences.getString("areaname", "");
            tv_area_name.setText(cityname);
        } else {
            rg_simple_select.check(areaSelectType);
            if (areaSelectType == R.id.rb_province_) {
                tv_area_name.setText(zm_userList.get(0).getProvince());
            } else {
                tv_area_name.setText(zm_userList.get(0).getCity());
            }
        }
    }

    /**
     * 地域选择跳转
     *
     * @param ll_select_area
     */
    private void selectAreaListener(LinearLayout ll_select_area) {
        // Opens the region picker; its result returns through onActivityResult with
        // SELECT_AREA_TAG.
        ll_select_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JuanYanActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);

            }
        });
    }
    /**
     * 地域回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves every filter value unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_AREA_TAG: //从SelectAreaActivity回调回来
                ((RadioGroup) layoutRight.findViewById(R.id.rg_simple_select)).clearCheck();
                cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
                TextView tv = layoutRight.findViewById(R.id.tv_area_name);
                tv.setText(cityAreaModel.getCityName());
                mEditor.putInt("areaSelectType", -1);
                mEditor.putString("provinceid","");
                mEditor.putString("cityId", cityAreaModel.getCityId());
                mEditor.putString("cityname", cityAreaModel.getCityName());
                mEditor.putString("areaname", cityAreaModel.getAreaName());
                mEditor.putString("areaId", cityAreaModel.getAreaId());
                mEditor.putString("selectareaname", cityAreaModel.getCityName());
                mEditor.commit();
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(List<Map<String, String>> lists, float[] a) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        list.clear();
        list.addAll(lists);
        renWuAdapyer.notifyDataSetChanged();
        if(a.length>0){
            // initChart runs before each redraw, so the setup and animation repeat before the real
            // values replace the zero placeholder.
            initChart();
            aboutLanjianOrderTen(a);
        }else {
            // With an empty array only the no-data text is set, and the list still takes the new
            // rows.
            mChart.setNoDataText("无数据");
        }
    }
    @Override
    public void failLoading(String message) {
        if (refreshLayout.getState()== RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        }
        ToastUitl.showShort(message);
    }
    /**
     * No-ops: loading progress is shown only through refreshLayout.
     */
    @Override
    public void codeMessage(String code , String message) {
    }
    @Override
    public void showsLoading() {

    }
    @Override
    public void successLoading() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
    }
}
