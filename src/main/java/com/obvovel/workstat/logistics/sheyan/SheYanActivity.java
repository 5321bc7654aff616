/*
 * Shows a ranking and totals screen filtered by a date range and by a province, city or area
 * scope, and keeps that filter in the "wuliu_Select" preferences rather than in fields. On start,
 * the first Login row from GreenDao seeds default filter values, and these overwrite the stored
 * ones only when the stored expiry check passes. Each refresh, including the automatic one from
 * initData, reloads the filter from preferences, rebuilds the filter popup and sends a request map
 * to the presenter, which answers through onSuccess or failLoading. The popup's controls commit
 * their choices to preferences, and its search button starts another refresh. Tapping a row in
 * province scope opens another copy of this screen in city mode, which pins the city id from the
 * intent and hides the filter icon.
 */
package com.obvovel.workstat.logistics.sheyan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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

import com.billy.android.loading.Gloading;
import com.obvovel.susperson.susperson_list.ShaiXuan;
import com.obvovel.workstat.logistics.adapter.RenWuAdapyer;
import com.obvovel.workstat.logistics.packages.PackagesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class SheYanActivity extends BaseActivity implements SheYanContract.View {

    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;
    @BindView(R.id.iv_shaixuan)
    ImageView ivShaixuan;
    @BindView(R.id.layout_view)
    View layoutView;
    @BindView(R.id.chart_time)
    TextView chartTime;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.iv_order_)
    ImageView ivOrder;
    @BindView(R.id.tv_order_second)
    TextView tvOrderSecond;
    @BindView(R.id.tv_order_first)
    TextView tvOrderFirst;
    @BindView(R.id.tv_order_third)
    TextView tvOrderThird;
    @BindView(R.id.tv_baoguoshu)
    TextView tvBaoguoshu;
    @BindView(R.id.tv_tiaoshu)
    TextView tvTiaoshu;
    @BindView(R.id.tv_jine)
    TextView tvJine;
    @BindView(R.id.rv_sheyan)
    RecyclerView rvSheyan;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter. The adapter holds this same instance, so results are copied into
     * it in place rather than by replacing the reference.
     */
    List<Map<String, String>> list = new ArrayList<>();
    Gloading.Holder holder;
    /**
     * Request parameters, cleared and refilled on every getData call. The search button may
     * replace the reference with the popup's own map until the next getData refills it.
     */
    Map<String, String> map = new HashMap<>();
    RenWuAdapyer renWuAdapyer;
    SheYanPresenter presenter;
    //时间区间
    private String starttime = "", endtime = "", cityId = "", areaId = "",province = "",session = "",cityname = "",areaname = "",selectareaname = "",flag = "" ,
            flagCity = "" , flagCityName = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayout layout_shaixuan;
    private PopupWindow popRight;
    private View layoutRight;
    /**
     * Id of the checked preset date radio button, or -1 once a custom range has been searched.
     */
    private int dateType = R.id.rb_current_today;
    /**
     * Id of the checked scope radio button, or -1 after a city or area was picked in
     * SelectAreaActivity.
     */
    private int areaSelectType = R.id.rb_city_;
    private final int SELECT_AREA_TAG = 0x01;
    /**
     * These preferences are where the filter actually lives, because getData reloads every filter
     * field from them before each request.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private CityAreaModel cityAreaModel;
    private TextView[] orderArray;
    ShaiXuan shaiXuan;
    @Override
    public void showsLoading() {

    }

    @Override
    public void successLoading() {

    }

    @Override
    public void codeMessage(String ret, String message) {

    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_sheyan;
    }

    @Override
    protected void initView() {
        // "city" marks a drill-down copy of this screen. On a normal launch the extras are null,
        // which the "city".equals checks handle.
        flag= getIntent().getStringExtra("flag");
        flagCity = getIntent().getStringExtra("flagCity");
        flagCityName = getIntent().getStringExtra("flagCityName");
        rvSheyan.addItemDecoration(new MyDecoration(this, DividerItemDecoration.VERTICAL, Color.parseColor("#EEEEEE"), 1));
        presenter = new SheYanPresenter(this,this);
        // Must run before any refresh, since it creates mSharedPreferences, which getData reads.
        initShaiXuanData();
        // Slots are in rank order: first, second, third.
        orderArray = new TextView[]{tvOrderFirst, tvOrderSecond, tvOrderThird};
        holder = Gloading.getDefault().wrap(rvSheyan).withRetry(new Runnable() {
            @Override
            public void run() {
                onLoadRetry();
            }
        });
        initAdapter();
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A refresh is the only path to getData. Both initData and the search button start it
        // through autoRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }
    public void initShaiXuanData(){
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first Login row is used. With no rows, session, province, city id and city name
        // keep their empty defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            cityId = zm_userList.get(0).getRole_city();
            cityname = zm_userList.get(0).getCity();
        }
        // Role "4" also narrows the default filter to the user's area id and county name.
        if ("4".equals(AppConfig.getInstance().role)) {
            areaId = zm_userList.get(0).getRole_area();
            areaname = zm_userList.get(0).getCounty();
        }
        // By default the scope label is the user's city name, and the range covers today on both
        // ends.
        selectareaname = cityname;
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        Calendar actualTime1 = Calendar.getInstance();
        actualTime1.setTime(new Date());
        // Validity is the current time plus 12 hours: a visit at 09:00 stores 21:00 the same day.
        // It is written only when the stored filter is reset below.
        actualTime1.add(Calendar.HOUR, 12);
        String validity = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(actualTime1.getTime());
        //存入缓存sharedPreferences中
        mSharedPreferences = getSharedPreferences("wuliu_Select", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Date now = null;
        try {
            now = new Date();
            String zhuangtai = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            // When no validity is stored, the current time stands in for it, so the check compares
            // now with now. The reset runs only when getDatePoor returns true; otherwise the
            // filter saved on an earlier visit is kept.
            boolean hsfDate= PackagesUtils.getDatePoor(now, PackagesUtils.getDate(mSharedPreferences.getString("validity", zhuangtai)));
            if (hsfDate){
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
                // commit writes synchronously, so the first refresh already reads these defaults.
                mEditor.commit();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Fires the refresh listener set in initView, which runs getData.
        refreshLayout.autoRefresh();
    }
    /**
     * Pulls every filter value back from preferences, rebuilds the popup and its click handler
     * from that saved state, and only then issues the request.
     */
    public void getData(){
        starttime = mSharedPreferences.getString("starttime", "");
        endtime = mSharedPreferences.getString("endtime", "");
        dateType = mSharedPreferences.getInt("dateType", 0);
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 0);
        cityId = mSharedPreferences.getString("cityId", "");
        cityname =mSharedPreferences.getString("cityname", "");
        areaname = mSharedPreferences.getString("areaname", "");
        areaId = mSharedPreferences.getString("areaId", "");
        selectareaname = mSharedPreferences.getString("selectareaname", "");
        province = mSharedPreferences.getString("provinceid","");
        // A new ShaiXuan and a new popup are built on every refresh, so any popup state not
        // committed to preferences is dropped.
        shaiXuan = new ShaiXuan(SheYanActivity.this);
        popRight();
        ivShaixuanClick();
        chartTime.setText(starttime + "至" + endtime);
        tvAreaSelect.setText(selectareaname);
        map.clear();
        // Day strings are widened to whole days: a day D is sent as "D 00:00:00" through "D
        // 23:59:59".
        map.put("starttime", starttime + " 00:00:00");
        map.put("endtime", endtime + " 23:59:59");
        map.put("provinceid",province);
        // In city mode the city id comes from the intent, no area id is sent, and the stored city
        // and area are ignored. The stored province id is still sent.
        if ("city".equals(flag)){
            ivShaixuan.setVisibility(View.GONE);
            map.put("cityid", flagCity);
            tvAreaSelect.setText(flagCityName);
        }else {
            ivShaixuan.setVisibility(View.VISIBLE);
            map.put("cityid",cityId);
            map.put("areaid",areaId);
        }
        // The answer arrives in onSuccess or failLoading.
        presenter.loadComList(this,map);
    }
    public void initAdapter(){
        // Vertical scrolling is turned off for this list's layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSheyan.setLayoutManager(layoutManager);
        renWuAdapyer = new RenWuAdapyer(R.layout.item_renwu,list);
        rvSheyan.setAdapter(renWuAdapyer);
        renWuAdapyer.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's "plaxeid" value becomes the drill-down city id, and the text of the
                // tapped row's tv_01 view becomes its name.
                String plaxeid = list.get(position).get("plaxeid");
                TextView city = view.findViewById(R.id.tv_01);
                // Drill-down happens only outside city mode and only while the header label equals
                // the user's province name. A city-mode copy ignores taps, so nesting is one level
                // deep.
                if (!"city".equals(flag)){
                    Intent intent = new Intent(SheYanActivity.this,SheYanActivity.class);
                    if (zm_userList.get(0).getProvince().equals(tvAreaSelect.getText().toString().trim())){
                        intent.putExtra("flagCity",plaxeid);
                        intent.putExtra("flagCityName",city.getText().toString().trim());
                        intent.putExtra("flag","city");
                        startActivity(intent);
                    }

                }
            }
        });
    }
    /**
     * Toggles the filter popup below the layout_view header.
     */
    public void ivShaixuanClick(){
        ivShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popRight.isShowing()){
                    popRight.dismiss();
                }else {
                    int[] location = new int[2];
                    findViewById(R.id.layout_view).getLocationOnScreen(location);
                    final int x = location[0];
                    final int y = location[1];
                    // On API 23 and below, the popup drops down at its MATCH_PARENT size. On later
                    // versions its height is first set to the space below the header: screen
                    // height 1920 minus visible bottom 300 gives 1620 px.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_view));
                    } else {
                        Rect rect = new Rect();
                        findViewById(R.id.layout_view).getGlobalVisibleRect(rect);
                        int h = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels;
                        int height = h - rect.bottom;//popupWindow 在底部显示，高度等于 = 总高度（以上函数中得到） - rect.bottom(底部去掉当前 activity 中的显示高度)
                        popRight.setHeight(height);//设置当前窗口的高
                        popRight.showAsDropDown(findViewById(R.id.layout_view), 0, 0);
                    }
                }
            }
        });
    }
    private void popRight() {
        // Inflated fresh on each call, so every refresh gets new filter views.
        layoutRight = getLayoutInflater().inflate(R.layout.activity_shaixuan_tongji, null);
        final Button button = layoutRight.findViewById(R.id.button_serch);
        final TextView startTime = layoutRight.findViewById(R.id.tv_start_time);
        final TextView endTime = layoutRight.findViewById(R.id.tv_end_time);
        final LinearLayout popStartTime = layoutRight.findViewById(R.id.ll_pop_start_time);
        RadioGroup timeGroup = layoutRight.findViewById(R.id.select_time_rg);
        RadioGroup simpleGroup = layoutRight.findViewById(R.id.rg_simple_select);
        final TextView tvAreaName = layoutRight.findViewById(R.id.tv_area_name);
        final LinearLayout selectAreaLayout = layoutRight.findViewById(R.id.ll_select_area);
        // 时间段监听，时间选择view的初始化,根据缓存设置时间段选择按钮为某个状态
        shaiXuan.initPopListener(layoutRight, starttime, endtime, dateType);
        //缓存的区域的选择view进行展示
        restoreAreaSelectView(simpleGroup, tvAreaName);
        //区域分组选择的监听
        simpleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // restoreAreaSelectView runs before this listener is attached, so its check or
            // clearCheck commits nothing.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Province scope clears the city and area ids and stores the user's province id.
                // Every branch commits at once, before the search button is pressed.
                if (checkedId == R.id.rb_province_) {
                    mEditor.putString("cityId", "");
                    mEditor.putString("areaId", "");
                    tvAreaName.setText(zm_userList.get(0).getProvince());
                    mEditor.putInt("areaSelectType", R.id.rb_province_);
                    mEditor.putString("provinceid",zm_userList.get(0).getRole_province());
                    mEditor.putString("selectareaname",zm_userList.get(0).getProvince());
                } else {
                    // The else branch also runs for checkedId -1 when the group is cleared,
                    // storing the user's own city scope and updating the cityId field.
                    cityId = zm_userList.get(0).getRole_city();
                    mEditor.putString("cityId", cityId);
                    mEditor.putString("areaId", "");
                    tvAreaName.setText(zm_userList.get(0).getCity());
                    mEditor.putString("provinceid", "");
                    mEditor.putInt("areaSelectType", R.id.rb_city_);
                    mEditor.putString("selectareaname",zm_userList.get(0).getCity());
                }
                mEditor.commit();
            }
        });
        //选择区域监听
        selectAreaListener(selectAreaLayout);
        //查询按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before validation. An incomplete custom range therefore shows a
                // toast with the popup already closed, and nothing is stored or refreshed.
                popRight.dismiss();
                // A visible start-time row means a custom range. Storing dateType -1 keeps any
                // preset date button unchecked when the popup is restored.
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
                    // Otherwise a preset range is taken from ShaiXuan's map. dateType changes only
                    // when the map holds a non-empty value, and Integer.parseInt throws
                    // NumberFormatException on a non-numeric one.
                    map = shaiXuan.getData();
                    if (map.get("dateType") != null && !"".equals(map.get("dateType"))) {
                        dateType = Integer.parseInt(map.get("dateType"));
                        mEditor.putInt("dateType", dateType);
                    }
                    mEditor.putString("starttime", map.get("starttime"));
                    mEditor.putString("endtime", map.get("endtime"));
                    mEditor.commit();
                }
                // Both labels are read back from preferences, so area choices already committed by
                // the radio group or the picker appear here as well.
                chartTime.setText(mSharedPreferences.getString("starttime", "") + "至" + mSharedPreferences.getString("endtime", ""));
                tvAreaSelect.setText(mSharedPreferences.getString("selectareaname", ""));
                // The refresh runs getData, which reads the values just committed.
                refreshLayout.autoRefresh();
            }
        });

        // The listeners above read the popRight field only when clicked, so building the popup
        // after them is enough.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_shaixuan = layoutRight.findViewById(R.id.layout_shaixuan);
        layoutRight.findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        // Touches outside the popup dismiss it and are consumed.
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

    /**
     * Sets the scope radio group and the area label from the saved scope, without firing the
     * group's listener.
     */
    private void restoreAreaSelectView(RadioGroup group, TextView tvAreaName) {
        // A negative value is the -1 written by onActivityResult. A missing key yields 1, which
        // goes to the else branch and is passed to check.
        areaSelectType = mSharedPreferences.getInt("areaSelectType", 1);
        if (areaSelectType < 0) {
            group.clearCheck();
            cityname = mSharedPreferences.getString("cityname", "");
            areaname = mSharedPreferences.getString("areaname", "");
            tvAreaName.setText(cityname);
        } else {
            group.check(areaSelectType);
            if (areaSelectType== R.id.rb_province_){
                tvAreaName.setText(zm_userList.get(0).getProvince());
            }else {
                tvAreaName.setText(zm_userList.get(0).getCity());
            }
        }
    }

    /**
     * 選擇區域的监听
     *
     * @param layout
     */
    private void selectAreaListener(LinearLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SheYanActivity.this, SelectAreaActivity.class);
                // The picked area returns through onActivityResult under SELECT_AREA_TAG.
                startActivityForResult(intent, SELECT_AREA_TAG);
            }
        });
    }
    /**
     * 接受从请求区域界面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as the picker closing without result data, leaves the filter
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_AREA_TAG) {//城市选择
            RadioGroup radioGroup = layoutRight.findViewById(R.id.rg_simple_select);
            // clearCheck fires the group's listener with -1, which takes the city branch and
            // commits. The puts below run afterwards and overwrite those keys, so this order must
            // be kept.
            radioGroup.clearCheck();
            cityAreaModel = (CityAreaModel) data.getSerializableExtra("result");
            TextView tvAreaName = layoutRight.findViewById(R.id.tv_area_name);
            // Only the popup's label shows the new city at once. The header label changes when
            // search is pressed.
            tvAreaName.setText(cityAreaModel.getCityName());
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

    /**
     * Fills the three rank labels from the first three rows' "danwei", using a placeholder for a
     * missing row or one whose "weichuli" is "0". With size 2, where row 0 has "5" and row 1 has
     * "0": slot 1 shows the name, and slots 2 and 3 show the placeholder.
     */
    private void setOrder(int size){
        for (int i = 0;i<3;i++){
            if (size == 0){
                orderArray[i].setText("虚位以待");
                continue;
            }
            if (size > i && !"0".equals(list.get(i).get("weichuli"))){
                orderArray[i].setText(list.get(i).get("danwei"));
            }else {
                orderArray[i].setText("虚位以待");
            }
        }
    }
    @Override
    public void onSuccess(List<Map<String, String>> result, Map<String, String> total) {
        // finishRefresh is called only while the header is in the Refreshing state.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // Cleared and refilled rather than reassigned, because the adapter holds this list.
        list.clear();
        list.addAll(result);
        setOrder(result.size());
        renWuAdapyer.notifyDataSetChanged();
        // Totals come from the "baoguo", "juanyan" and "jine" keys of the total map.
        tvBaoguoshu.setText(total.get("baoguo"));
        tvTiaoshu.setText(total.get("juanyan"));
        tvJine.setText(total.get("jine"));
    }

    @Override
    public void failLoading(String msg) {
        // On failure, the rows and totals from the last success stay on screen, and only a toast
        // is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        ToastUitl.showShort(msg);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and its reference dropped when the activity ends.
        presenter.destroy();
        presenter = null;
    }

}
