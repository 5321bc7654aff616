/*
 * Shows a list of work statistics for one region level and lets the user drill down by clicking a
 * row, which starts this same activity again with flag, id, cityname, areaname and the date range
 * as extras. On start, initView reads those extras, loads the stored login rows and the
 * "wz_select" preferences, and builds the list and the filter popup. initData then starts a
 * pull-to-refresh whose listener calls getRefresh. getRefresh turns the level flag, the scope
 * diquflag and the date range into request params for the presenter, which answers through
 * onSuccess or failLoading. The filter popup edits the shared fields startdate, enddate, diquflag,
 * cityName and areaName, saves them with an expiry time, and refreshes again.
 */
package com.obvovel.workstat.workstatistical.wuzhengcjstatistics;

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
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengStatistics;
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

//区县级别统计，进入时将会多传一个参数 cityname 点击单个用户的数据统计可以跳转到  div-team 下
public class WuZhengCjStatisticsActivity extends BaseActivity implements WuZhengCjStatisticsContract.View {

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_1)
    RecyclerView recyclerView;
    @BindView(R.id.iv_shaixuan)
    ImageView iv_shaixuan;
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    private WuZhengCjStatisticsAdapter statisticsAdapter;
    /**
     * Backing list owned by the adapter; onSuccess clears and refills this same instance, because
     * the adapter was built around it.
     */
    private List<WuZhengStatistics> statisticsList = new ArrayList<>();
    private WuZhengCjStatisticsPresenter presenter;
    private Gloading.Holder holder;
    private RadioGroup select_paiming;

    /**
     * Set to "true" when the filter icon closes the popup and to "false" when it opens it.
     */
    private String diquflag1;
    private LinearLayout layout_right_close;
    private PopupWindow popRight;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.chart_time)
    TextView chart_time;
    private String id;
    private String flag;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Dates picked in the popup, kept apart from startdate/enddate. The preset handlers copy them
     * over at once, while custom dates reach startdate/enddate only through the search button.
     */
    private String starttime;
    private String endtime;
    private TextView areaName1;
    private RadioGroup rg_simple_select;
    /**
     * Scope of the query: PROVINCE (1), CITY (2), or 3 after an area is picked in
     * SelectAreaActivity. It defaults to CITY, and drill-down screens, which carry a flag extra,
     * never reload it from preferences, so they always run with CITY.
     */
    private int diquflag = 2;
    private final int PROVINCE = 1;
    private final int CITY = 2;
    private String cityname;//人员的城市 时传的参数，跳转，也可以是市级 选择区域获取
    private String areaname;//跳转传的区县名称 市级选择区县  选择区域获取
    /**
     * Area picked in SelectAreaActivity or restored from preferences, kept apart from the
     * lowercase cityname/areaname that carry the drill-down path; getRefresh copies them into
     * those when diquflag is 3.
     */
    private String areaId;
    private String cityId;
    private String areaName;
    private String cityName;
    private String teamname;
    /**
     * Set to "area" by getRefresh when a picked area other than "全市" is queried, so row clicks
     * then open the team level; cleared for the other scopes.
     */
    private String qitaflag;
    private final int SELECT_AREA_TAG = 100;
    private CityAreaModel cityAreaModel;
    private LoginDao loginDao;
    /**
     * Stored login rows. Only the first row is read, for the user's city, province and role city,
     * and every read checks the list size first.
     */
    private List<Login> loginlist;
    private View layoutRight;
    /**
     * Radio button id of the chosen preset range, saved on search as "viewId" so
     * restoreTimeSelectView can check it again.
     */
    private int viewId;

    private String startdate;//联网用的时间
    private String enddate;
    private String province;//人员的省份
    @BindView(R.id.nv_all)
    NestedScrollView nv_all;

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
    public void failLoading(String message) {
        // Stops the spinner started by autoRefresh so the layout can be pulled again after an
        // error.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        T.showShort(mContext, message);
    }

    @Override
    public void onSuccess(List<WuZhengStatistics> list, Map<String, String> total) {
        // The list is cleared and refilled in place rather than replaced, since the adapter holds
        // a reference to statisticsList.
        statisticsList.clear();
        chart_time.setText(startdate + "至" + enddate);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        statisticsList.addAll(list);
        statisticsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutContent(Bundle bundle) {
        return R.layout.activity_wu_zheng_cj_statistics;
    }


    @Override
    protected void initView() {
        // The top-level entry carries no level extras. Drill-down rows pass flag "city", "area" or
        // "team", with id holding the clicked row's name.
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");//判断显示市级、区县级还是小队级别
        id = intent.getStringExtra("id");//从上个界面传过来的要查询的 ->用最最上面一个页面的City 或者 area 即可查所有的数据
        cityname = intent.getStringExtra("cityname");//获取该城市人员信息，传过去可以用来去掉城市选择，跳转到区县级
        areaname = intent.getStringExtra("areaname");//获取该区县人员信息，可用来去区县选择
        teamname = intent.getStringExtra("teamname");
        // Only a flag that is exactly the empty string keeps the filter icon. A missing extra
        // gives null, which also hides it, so the popup can be opened only on an entry that sends
        // flag as "".
        if (!"".equals(flag)) {
            iv_shaixuan.setVisibility(View.GONE);
        }

        presenter = new WuZhengCjStatisticsPresenter(this, mContext);
        // wz_select stores the last filter: dates, scope, picked area and ids, preset type, viewId
        // and the expiry time.
        mSharedPreferences = getSharedPreferences("wz_select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mSharedPreferences.getAll();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();//查cityId
        // The login rows are loaded once here; every later read uses this list, not the database.
        loginlist = loginDao.queryBuilder().list();
        // The loading holder wraps the refresh layout once, with the inherited onLoadRetry as its
        // retry action.
        if (holder == null) {
            holder = Gloading.getDefault().wrap(refreshLayout)
                    .withRetry(new Runnable() {
                        @Override
                        public void run() {
                            onLoadRetry();
                        }
                    });
        }
        // initdate must set the dates and diquflag before popRight, which reads diquflag to
        // pre-check the scope radio and restores the date controls.
        initAdapter();
        initdate();
        popRight();
    }

    private void initdate() {
        // Drill-down screens reuse the parent's range from the extras and skip the saved filter
        // entirely.
        if ("area".equals(flag) || "city".equals(flag) || "team".equals(flag)) {
            startdate = getIntent().getStringExtra("startdate");
            enddate = getIntent().getStringExtra("enddate");
        } else {
            try {

                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // settime holds the expiry written by the search button. With none saved, the
                // default is now formatted to whole seconds and parsed back, which is not after
                // now, so a first run falls into the expired branch.
                Date sharedate = dateFormat.parse(mSharedPreferences.getString("settime", dateFormat.format(date)));
                if (sharedate.after(date)) {//保存的筛选条件尚未过期
                    startdate = mSharedPreferences.getString("starttime", "0");
                    enddate = mSharedPreferences.getString("endtime", "0");
                    diquflag = mSharedPreferences.getInt("diqu", 2);
                    cityId = mSharedPreferences.getString("cityId", "");
                    areaId = mSharedPreferences.getString("areaId", "");
                    cityName = mSharedPreferences.getString("cityName", "");
                    areaName = mSharedPreferences.getString("areaName", "");
                } else {
                    // 已过期：默认本月1日至今天，并清空保存的筛选条件
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    enddate = dateFormat1.format(date);
                    // The first 8 characters of a yyyy-MM-dd date are "yyyy-MM-", so appending
                    // "01" gives the first day of the same month.
                    startdate = enddate.substring(0, 8) + "01";
                    // Clearing also drops timeselectType and viewId, so the popup later restores
                    // to its month default.
                    mEditor.clear();
                    mEditor.commit();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//返回false表示不能上下滚动，默认返回true
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        statisticsAdapter = new WuZhengCjStatisticsAdapter(R.layout.work_statistical_item3, statisticsList);
        recyclerView.setAdapter(statisticsAdapter);
        //确定我们每个item 之间的分割线
        MyDecoration decoration = new MyDecoration(this, 1, Color.parseColor("#EEEEEE"), 1);
        recyclerView.addItemDecoration(decoration);
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Team is the deepest level, so its rows open nothing. Rows with no name are
                // ignored as well, since the name becomes the child's id.
                if ("team".equals(flag)) {
                    return;
                }
                String cuur_city = statisticsList.get(position).getName();
                if (cuur_city == null || "".equals(cuur_city)) {
                    return;
                }
                Intent intent = new Intent(WuZhengCjStatisticsActivity.this, WuZhengCjStatisticsActivity.class);

                intent.putExtra("id", cuur_city);
                // In province scope a row is a city, so the child is a city-level screen.
                // Otherwise the row is an area, and the child keeps this screen's cityname.
                if (diquflag == PROVINCE) {
                    intent.putExtra("flag", "city");
                    intent.putExtra("cityname", cuur_city);

                } else {
                    intent.putExtra("flag", "area");
                    intent.putExtra("cityname", cityname);//传前一个界面的cityname
                    intent.putExtra("areaname", cuur_city);
                }
                //特殊情况 市级向下 先进行区县统计，点击区县后再向下穿cityname
                if ("area".equals(flag) || "area".equals(qitaflag)) {
                    intent.putExtra("flag", "team");

                    intent.putExtra("cityname", cityname);
                    intent.putExtra("areaname", areaname);
                }
                // The child reads these in initdate instead of the saved filter, so every level
                // shows the same range.
                intent.putExtra("startdate", startdate);
                intent.putExtra("enddate", enddate);

                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // autoRefresh shows the spinner and fires the refresh listener set below; the popup's
        // search button reloads the same way, so getRefresh is the single place that builds the
        // request.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRefresh();
            }
        });
    }

    private void getRefresh() {
        // Builds the request in two passes: first from the level flag, then from the diquflag
        // scope blocks, which run later and can overwrite area, city and type. Example: a
        // drill-down with flag "area" and id X keeps diquflag at CITY. The CITY block blanks area,
        // then puts area X, type 2 and the inherited cityname back.
        Map<String, String> params = new HashMap<>();
        params.put("starttime", startdate);
        params.put("endtime", enddate);
        // At the top level, city comes from the first login row, and cityname is updated so row
        // clicks pass it down.
        if ("".equals(flag)) {
            //这里首次加载因为是城市级别所有传的地区是空
            params.put("area", "");
            params.put("type", "4");
            if (loginlist.size() > 0) {
                cityname = loginlist.get(0).getCity();
                params.put("city", cityname);
            }
            tv_area_select.setText("(" + cityname + ")");
        } else if ("area".equals(flag)) {//点击城市进入 后需要传前一个页面的城市名
            params.put("area", id);
            params.put("type", "2");
            params.put("city", cityname);
            tv_area_select.setText("(" + id + ")");
            //点击区县进入的话 需要传入前一个页面的城市名 和区县名 查询团队小队的统计
        } else if ("city".equals(flag)) {
            params.put("city", id);
            params.put("type", "4");
            tv_area_select.setText("(" + id + ")");
        } else if ("team".equals(flag)) {
            params.put("squadron", id);
            params.put("area", areaname);
            params.put("city", cityname);
            params.put("type", "1");
            tv_area_select.setText("(" + id + ")");
        }
        // Province scope overrides the level branches: city and area are blanked and type 5 is
        // sent. province is taken from the first login row here, as search also does.
        if (diquflag == PROVINCE) {
            params.put("area", "");
            params.put("city", "");
            if (loginlist.size() > 0) {
                province = loginlist.get(0).getProvince();
            }
            // If no login row exists, province keeps whatever it held before, which may be null.
            params.put("province", province);
            params.put("type", "5");
            if (loginlist.size() > 0) {
                String city = loginlist.get(0).getProvince();
                tv_area_select.setText("(" + city + ")");
            }
        }
        // diquflag is CITY on every drill-down screen, so this block always runs there. It first
        // blanks area, so each level's params are put again below; without that, area and team
        // queries would lose their area.
        if (diquflag == CITY) {
            params.put("area", "");
            if (loginlist.size() > 0) {
                cityName = loginlist.get(0).getCity();
            }
            //设置标题的地区名
            tv_area_select.setText("(" + cityName + ")");
            //启动页面为区县级别获取后续点击跳转参数
            if ("area".equals(flag)) {
                params.put("area", id);
                params.put("type", "2");
                params.put("city", cityname);
                tv_area_select.setText("(" + id + ")");
                //点击区县进入的话 需要传入前一个页面的城市名 和区县名 查询团队小队的统计
            } else if ("city".equals(flag)) {
                params.put("city", id);
                params.put("type", "4");
                tv_area_select.setText("(" + id + ")");
            } else if ("team".equals(flag)) {
                params.put("squadron", id);
                params.put("area", areaname);
                params.put("city", cityname);
                params.put("type", "1");
                tv_area_select.setText("(" + id + ")");
            }

        }
        // A picked area: city and area come from the picker and are copied to cityname/areaname
        // for row clicks. The "全市" choice queries the whole city as type 4, with clicks going to
        // area level. Any other area is sent as type 2 and sets qitaflag, so clicks go to team
        // level.
        if (diquflag == 3) {
            params.put("city", cityName);
            cityname = cityName;
            if (!"全市".equals(areaName)) {
                params.put("area", areaName);
                areaname = areaName;
                qitaflag = "area";
                params.put("type", "2");
            } else {
                params.put("type", "4");
                qitaflag = "";
            }
            tv_area_select.setText("(" + cityName+" "+areaName + ")");
        }
        // Results come back through onSuccess or failLoading.
        presenter.loaddata(this, params);
    }


    @OnClick({R.id.iv_shaixuan, R.id.iv_fanhui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shaixuan:
                // The icon toggles the popup; diquflag1 only records the last action.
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
                    // Up to Android M the popup drops below layout_view at its MATCH_PARENT size.
                    // On newer versions its height is cut to the screen height minus the anchor's
                    // visible bottom: a 1920-pixel screen with the anchor ending at 300 gives
                    // 1620, so the popup fills only the area under the anchor.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect dm = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(dm);
                        int px = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels;
                        int height = px - dm.bottom;
                        popRight.setHeight(height);
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }

                    diquflag1 = "false";
                }
                break;
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    private void popRight() {
        // Builds the filter popup once per activity, and its views keep their state between
        // openings. The search button is the only place that writes settime and reloads.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_shaixuan, null);
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        TextView startTime = layoutRight.findViewById(R.id.tv_start_time);
        TextView endTime = layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout popStartTime = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_select_area = layoutRight.findViewById(R.id.ll_select_area);
        areaName1 = layoutRight.findViewById(R.id.tv_area_name);
        rg_simple_select = layoutRight.findViewById(R.id.rg_simple_select);
        select_paiming = layoutRight.findViewById(R.id.select_paiming);

        initPopListener(layoutRight);
        // The scope radio is checked here before its change listener is set further down, so this
        // restore writes nothing to preferences. Scope 3 clears both buttons and shows the picked
        // city and area.
        if (diquflag == PROVINCE) {
            rg_simple_select.check(R.id.rb_province);
            if (loginlist.size() > 0) {
                String city = loginlist.get(0).getProvince();
                areaName1.setText(city);
            }
        } else if (diquflag == CITY) {
            rg_simple_select.check(R.id.rb_city_);
            if (loginlist.size() > 0) {
                String city = loginlist.get(0).getCity();
                cityName = city;
                areaName1.setText(city);
            }
        } else {
            rg_simple_select.clearCheck();
            areaName1.setText(cityName + " " + areaName);
        }
        select_paiming.check(R.id.rb_current_fenji);
        // 设置监听
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup closes first, so an incomplete custom range leaves it closed with only
                // a toast and no reload. When the custom rows are hidden, startdate/enddate were
                // already set by the preset handlers.
                popRight.dismiss();
                if (popStartTime.getVisibility() == View.VISIBLE) {//开始结束时间的布局
                    if (!"".equals(startTime.getText().toString()) && !"".equals(endTime.getText().toString())) {
                        startdate = startTime.getText().toString();
                        enddate = endTime.getText().toString();
                    } else {
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }

                }
                mEditor.putString("starttime", startdate);
                mEditor.putString("endtime", enddate);
                // province and cityId are refreshed from the first login row for the current
                // scope; these stay in memory and are not saved here.
                if (loginlist.size() > 0) {
                    if (diquflag == 1) {
                        province = loginlist.get(0).getProvince();
                    }
                    if (diquflag == 2) {
                        cityId = loginlist.get(0).getRole_city();
                    }
                }
                // Saved filters expire 122 hours from now; initdate restores them only while this
                // time is still ahead.
                Calendar instance = Calendar.getInstance();
                instance.setTime(new Date());
                instance.add(Calendar.HOUR, 122);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String 创建后3小时 = dateFormat.format(instance.getTime());
                mEditor.putString("settime", 创建后3小时);
                // viewId is kept even for a custom range, where timeselectType -1 makes
                // restoreTimeSelectView ignore it.
                mEditor.putInt("viewId", viewId);
                mEditor.commit();
                refreshLayout.autoRefresh();
            }
        });
        ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked area comes back in onActivityResult under SELECT_AREA_TAG.
                Intent intent = new Intent(WuZhengCjStatisticsActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
        rg_simple_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing city or province saves the scope at once and resets qitaflag, so row
                // clicks stop using the team route. Clearing the group, as onActivityResult does,
                // reports id -1 and falls to default, which leaves diquflag untouched.
                switch (checkedId) {
                    case R.id.rb_city_:
                        diquflag = CITY;
                        qitaflag = "";
                        mEditor.putInt("diqu", CITY);
                        mEditor.commit();
                        if (loginlist.size() > 0) {
                            String city = loginlist.get(0).getCity();
                            areaName1.setText(city);
                            cityname = city;

                        }
                        break;
                    case R.id.rb_province:
                        diquflag = PROVINCE;
                        qitaflag = "";
                        mEditor.putInt("diqu", PROVINCE);
                        mEditor.commit();
                        if (loginlist.size() > 0) {
                            String city = loginlist.get(0).getProvince();
                            areaName1.setText(city);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Full-size popup; onClick may shrink its height before showing it on newer Android
        // versions.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);

        layoutRight.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        // Outside touches dismiss the popup and are consumed; other touches pass through to its
        // views.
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
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_AREA_TAG) {
            // The scope buttons are cleared because a picked area is scope 3. The choice is saved
            // now, but initdate reads it back only while the saved settime, written by the search
            // button, is still in the future.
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
        }
    }

    private void initPopListener(View layoutRight) {
        // Finds the date controls once and hands them to the helpers below. restoreTimeSelectView
        // must run before selectSimpleType attaches the radio listener; otherwise restoring a
        // checked button would recompute the range from today and overwrite the dates loaded by
        // initdate.
        final LinearLayout select_time_layout = layoutRight.findViewById(R.id.v_select_time);
        final RadioGroup select_time_rg = layoutRight.findViewById(R.id.select_time_rg);
        //为了让自定义与单选按钮取消关联，先将自定义图片切换，不影响单选按钮的显示
        //后面后根据自定义图片的显示进行设置查询时间
        final ImageView iv_right_ = layoutRight.findViewById(R.id.iv_right_);
        final ImageView iv_down_ = layoutRight.findViewById(R.id.iv_down_);
        final View v_start_time = layoutRight.findViewById(R.id.v_start_time);
        final View v_end_time = layoutRight.findViewById(R.id.v_end_time);
        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_pop_end_time = layoutRight.findViewById(R.id.ll_pop_end_time);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);

        //界面恢复关联数据
        restoreTimeSelectView(select_time_rg, iv_right_, iv_down_, v_start_time, ll_pop_start_time, ll_pop_end_time, tv_start_time, tv_end_time);
        // 自定义时间按钮监听
        selectTimeListener(select_time_layout, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time, select_time_rg);
        // 开始、结束时间的点击选择
        selectTime(tv_start_time, tv_end_time);
        // 单选按钮类型处理
        selectSimpleType(select_time_rg, select_time_layout, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);
    }

    /**
     * Each date field opens the picker for itself, and the picker writes only that field's text
     * and starttime/endtime.
     */
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time) {
        tv_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getDate("start", tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getDate("end", tv_end_time);
            }
        });
    }

    private void selectSimpleType(RadioGroup select_time_rg, final View select_time_layout, final ImageView iv_simple_right, final ImageView iv_down_, final LinearLayout ll_pop_start_time,
                                  final LinearLayout ll_pop_end_time, final View v_start_time, final View v_end_time) {
        // Any preset choice first collapses the custom-date rows, then records its button id in
        // viewId and sets the range through the matching handler, which also saves it.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideSelectTimeView(select_time_layout, iv_simple_right, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);
                switch (checkedId) {
                    case R.id.rb_current_today://0

                        viewId = R.id.rb_current_today;
                        handleSelectToday();

                        break;
                    case R.id.rb_current_week://1

                        viewId = R.id.rb_current_week;
                        handleSelectWeek();

                        break;
                    case R.id.rb_current_month://2

                        viewId = R.id.rb_current_month;
                        handleSelectMonth();

                        break;
                    case R.id.rb_current_year://3

                        viewId = R.id.rb_current_year;
                        handleSelectYear();

                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void restoreTimeSelectView(RadioGroup select_time_rg, ImageView iv_simple_right, ImageView iv_down_, View v_start_time,
                                       LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, TextView tv_start_time, TextView tv_end_time) {
        // timeselectType defaults to 2 (month). A negative value means a custom range was last
        // chosen, so the custom rows reopen with the saved dates; otherwise the saved preset
        // button is checked. A stored viewId of 0 falls back to the month button.
        int timeSelectType = mSharedPreferences.getInt("timeselectType", 2);
        if (timeSelectType < 0) {//进行手动时间选择，界面重新恢复状态
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_simple_right.setVisibility(View.GONE);
            iv_down_.setVisibility(View.VISIBLE);
            tv_start_time.setText(mSharedPreferences.getString("starttime", ""));
            tv_end_time.setText(mSharedPreferences.getString("endtime", ""));
            select_time_rg.clearCheck();
        } else {//选择单选按钮后界面处理
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_simple_right.setVisibility(View.VISIBLE);
            iv_down_.setVisibility(View.GONE);
            int viewId = mSharedPreferences.getInt("viewId", R.id.rb_current_month);
            switch (viewId) {
                case 0:
                    select_time_rg.check(R.id.rb_current_month);
                    this.viewId = R.id.rb_current_month;
                    break;
                default:
                    select_time_rg.check(viewId);
                    this.viewId = viewId;
                    break;
            }
        }
    }

    // 获取本月起始日期
    private void handleSelectMonth() {
        // The popup fields and the request fields both take the range, and it is saved right away,
        // before search is pressed. timeselectType codes: 0 today, 1 week, 2 month, 3 year, -1
        // custom; restoreTimeSelectView uses only the sign.
        String currentMonth[] = DateFormatUtil.getCurrentMonth();
        //选定的时间
        starttime = currentMonth[0];
        endtime = currentMonth[1];
        //上传服务器的时间
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 2);//本月是2
        mEditor.commit();
    }

    // 获取本年起始日期
    private void handleSelectYear() {
        // getCurrentYear returns two dates, formatted here as yyyy-MM-dd like the other ranges.
        Date dates[] = DateFormatUtil.getCurrentYear();
        //选定的时间
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[1]);
        //上传服务器的时间
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);//本年是3
        mEditor.commit();
    }

    // 获取本周起始日期
    private void handleSelectWeek() {
        // getTimeInterval returns the week's two dates joined by a comma; each is parsed and
        // formatted back as yyyy-MM-dd.
        SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd");
        String weekTime = DateFormatUtil.getTimeInterval(new Date());
        String[] split = weekTime.split(",");
        Date firstDate = null;
        try {
            firstDate = dateFormat5.parse(split[0]);
            Date lastDate = dateFormat5.parse(split[1]);
            //选定的时间
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", firstDate);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", lastDate);
            //上传服务器的时间
            startdate = starttime;
            enddate = endtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 1);//本周是1
        mEditor.commit();
    }

    // 获取本日起始日期
    private void handleSelectToday() {
        //选定的时间
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        //上传服务器的时间
        startdate = starttime;
        enddate = endtime;
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 0);//本日是0
        mEditor.commit();
    }

    private void hideSelectTimeView(View select_time_layout, ImageView iv_simple_right, ImageView iv_down_, LinearLayout ll_pop_start_time,
                                    LinearLayout ll_pop_end_time, View v_start_time, View v_end_time) {
        // Collapses the custom-date rows and their markers and shows the right arrow instead of
        // the down arrow.
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_simple_right.setVisibility(View.VISIBLE);
        iv_down_.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    private void selectTimeListener(final View select_time_layout, final ImageView iv_simple_right, final ImageView iv_down_,
                                    final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start_time, final View v_end_time, final RadioGroup select_time_rg) {
        select_time_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clearCheck reports -1 to the radio listener only when a button was checked. That
                // listener collapses the custom rows, so the visibility test below then opens
                // them; with no button checked, the click simply toggles the rows.
                select_time_rg.clearCheck();
                // -1 is saved at once, so the next time the popup is built it restores the custom
                // rows even if search was never pressed.
                mEditor.putInt("timeselectType", -1);//手动选时间是-1
                mEditor.commit();
                if (v_start_time.getVisibility() == View.VISIBLE) {
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_simple_right.setVisibility(View.VISIBLE);
                    iv_down_.setVisibility(View.GONE);

                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);


                } else {
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_simple_right.setVisibility(View.GONE);
                    iv_down_.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * flag here is "start" or "end", not the activity's level field. The dialog opens on the date
     * already in the field; an empty field gives year, month and day 0, and the time is fixed at
     * 23:59:59.
     */
    public void getDate(final String flag, final TextView tv) {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        String userTime = tv.getText().toString();
        int[] date = getYMDArray(userTime, "-");
        int _year = date[0];
        int _month = date[1];
        int _day = date[2];
        int _h = 23;
        int _m = 59;
        int _s = 59;
        BirthDateDialog mDateDialog = new BirthDateDialog(
                WuZhengCjStatisticsActivity.this,
                new BirthDateDialog.PriorityListener() {
                    public void refreshPriorityUI(String year,  String month,  String day, String hour, String minute) {

                        // The pick updates only the field text and starttime/endtime; the search
                        // button later copies the field texts into startdate/enddate.
                        if ("start".equals(flag)) {

                            //选定的时间
                            starttime = year + "-" + month + "-" + day;
                            tv.setText(starttime);

                        } else {
                            //选定的时间
                            endtime = year + "-" + month + "-" + day;
                            tv.setText(endtime);
                        }

                    }
                }, _year, _month, _day, _h, _m, _s, width, height, "选择时间");
        Window mWindow = mDateDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        mDateDialog.setCancelable(true);
        mDateDialog.show();
    }

    /**
     * Splits the string and parses each piece into the next of five slots: "7-8-9" with "-" gives
     * {7, 8, 9, 0, 0}. Null or empty input gives all zeros. A non-numeric piece throws
     * NumberFormatException, and more than five pieces throw ArrayIndexOutOfBoundsException.
     */
    public static int[] getYMDArray(String date, String split) {

        int[] res = {0,0,0,0,0};
        if (date != null && date.length() > 0) {

            String[] arr = date.split(split);
            int i = 0;
            for(String tag:arr) {

                res[i] = Integer.valueOf(tag);
                i++;

            }
        }

        return res;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and the field nulled when the screen goes away.
        presenter.destroy();
        presenter = null;
    }
}
