/*
 * Shows a paged, searchable list of suspicious cars and loads it through
 * SuspiciousCarListPresenter, which reports back through the contract callbacks onSuccess and
 * failLoading. Pull-to-refresh runs getRefresh, which resets to page 1 and sends a parameter map
 * built from the visible start and end dates, the type id text and the search keyword; load-more
 * runs getMore for the next page. A full-screen filter popup offers quick date ranges, a custom
 * range and a type picker, and keeps its choice in the "car_select" preferences, which initView
 * empties each time the screen is created. Searching, clearing, filtering and EventBus messages
 * all restart loading through getData.
 */
package com.obvovel.suscar.carlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.loading.Gloading;
import com.obvovel.suscar.adapter.SuspiciousCarAdapter;
import com.obvovel.suscar.caradd1.SuspiciousCarAdd1Activity;
import com.obvovel.suscar.caradd1.SuspiciousCarTypeActivity;
import com.obvovel.suscar.cardetail.SuspiciousCarDetailsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarList;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.SpaceItemDecoration;
import com.wheel.view.BirthDateDialog;

import io.reactivex.annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuspiciousCarListActivity extends BaseActivity implements SuspiciousCarListContract.View {


    @BindView(R.id.iv_fanhui)
    public ImageView iv_fanhui;
    @BindView(R.id.tv_starttime)
    TextView tvStarttime;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.layout_page)
    public LinearLayout layout_page;
    @BindView(R.id.btn_fab)
    RelativeLayout btnFab;
    @BindView(R.id.iv_search)
    public ImageView iv_search;
    @BindView(R.id.img_shaixuan)
    public ImageView img_shaixuan;
    @BindView(R.id.et_search)
    public EditText et_search;
    @BindView(R.id.iv_shanchu)
    ImageView iv_shanchu;

    public SmartRefreshLayout refreshLayout;  //刷新布局

    /**
     * Shared with carAdapter as its backing list: getRefresh clears it before page 1, and
     * onSuccess appends each page received.
     */
    public List<SuspiciousCarList> suspiciousCars;  //数据集合

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;  //LIST列表

    public SuspiciousCarAdapter carAdapter;  //适配器

    @BindView(R.id.textView_flag)
    public TextView textView_flag;  //记录条数标签
    @BindView(R.id.textView_num)
    public TextView textView_num;  //记录条数
    @BindView(R.id.textView_page)
    public TextView textView_page;  //页码

    @BindView(R.id.emptyView)
    public ImageView emptyView;

    /**
     * Wraps refreshLayout to switch between empty and loaded states; its retry action runs
     * onLoadRetry, which reloads from page 1.
     */
    Gloading.Holder holder;

    /**
     * Cleared and refilled on every request, so no key from an earlier page or filter carries
     * over.
     */
    Map<String, Object> map =new HashMap<>();   //请求参数
    /**
     * Current 1-based page: reset by getRefresh, raised by getMore and lowered again when a
     * load-more fails.
     */
    int page = 1;
    /**
     * Set only by onSuccess from the total count, so it stays 0 until the first non-empty result.
     */
    int pageCount;

    TextView tv_type;
    /**
     * Holds the type id returned by SuspiciousCarTypeActivity; its text is sent as the "type"
     * request parameter.
     */
    private TextView tv_typeid;

    /**
     * Request code that onActivityResult matches to read the picked type.
     */
    private final int REQUEST_TYPE = 2;
    private String type;
    private String typeid;
    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_right_close;
    /**
     * The "car_select" file stores starttime, endtime and timeselectType, where -1 marks a custom
     * range and 0 to 3 mark the quick ranges.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Filled by the quick-range handlers and by the date dialog in getDate.
     */
    private String starttime;
    private String endtime;
    private String diquflag1="true";
    public SuspiciousCarListPresenter presenter;
    private Voice voice;   //语音识别

    @Override
    protected void initView() {
        // The presenter and the list are created first because the refresh and adapter code later
        // dereference both.
        presenter = new SuspiciousCarListPresenter(this, mContext);
        suspiciousCars =new ArrayList<>();

        refreshLayout = findViewById(R.id.refreshLayout);

        /*语音识别*/
        voice = new Voice(this);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });

        // Built only once; the retry callback goes through onLoadRetry so a failed first load can
        // be repeated from page 1.
        if(holder == null){
            holder = Gloading.getDefault().wrap(refreshLayout).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }

        // Clearing here means each new screen starts with no saved range, so restoreTimeSelectView
        // later reads the default timeselectType of 0; popRight must run after this clear.
        mSharedPreferences = getSharedPreferences("car_select", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();

        //注册
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initSearch();
        popRight();

    }

    /**
     * 侧滑弹出PPW
     */
    private void popRight() {
        // Inflates the filter layout and wires its time controls through initPopListener before
        // the PopupWindow exists; the search button's listener refers to popRight, which is
        // assigned below before any click can happen.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_car_shaixuan, null);

        final Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        final TextView tv_start_time = (TextView) layoutRight.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = (TextView) layoutRight.findViewById(R.id.tv_end_time);
        final LinearLayout ll_pop_start_time = (LinearLayout) layoutRight.findViewById(R.id.ll_pop_start_time);

        initPopListener(layoutRight);
        //查询按钮点击事件
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                // The custom start and end rows are visible only in custom mode; then the
                // dialog-picked dates are copied into the header labels and the prefs that
                // getRefresh reads. Quick ranges already wrote the labels when their radio was
                // checked, so for them only getData runs.
                if(ll_pop_start_time.getVisibility() == View.VISIBLE){
                    mEditor.putString("starttime", tv_start_time.getText().toString());
                    tvStarttime.setText(tv_start_time.getText().toString());
                    tvEndtime.setText(tv_end_time.getText().toString());
                    mEditor.putString("endtime", tv_end_time.getText().toString());
                    mEditor.commit();
                }
                getData();   //刷新数据
            }
        });

        // Both dimensions match the parent here; on versions above M the click handler replaces
        // the height before showing.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim); //设置动画

        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);


        layoutRight.findViewById(R.id.v_out).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        popRight.dismiss();
                    }
                });

        //点击外部popuWindow消失
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup close it and are consumed; all other touches return
                // false and reach the popup views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

        //类型的筛选
        LinearLayout v_select_type = layoutRight.findViewById(R.id.v_select_type);
        tv_type = layoutRight.findViewById(R.id.tv_type);
        tv_typeid = layoutRight.findViewById(R.id.tv_typeid);
        v_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SuspiciousCarListActivity.this, SuspiciousCarTypeActivity.class);
                // The current type name is passed along so the picker can show it; the result
                // returns through onActivityResult under REQUEST_TYPE.
                intent.putExtra("name", tv_type.getText().toString());
                startActivityForResult(intent, REQUEST_TYPE);
            }
        });
    }

    /**
     * pop里选择按钮的点击监听
     */
    private void initPopListener(View popView) {

        // restoreTimeSelectView runs before selectSimpleType attaches the radio listener, so the
        // check it applies does not trigger a quick-range handler or rewrite the prefs.
        final LinearLayout ll_select_time = (LinearLayout) popView.findViewById(R.id.v_select_time);
        final RadioGroup select_time_rg = (RadioGroup)popView.findViewById(R.id.select_time_rg);
        final ImageView iv_right_ = (ImageView) popView.findViewById(R.id.iv_right_);
        final ImageView iv_down_ = (ImageView) popView.findViewById(R.id.iv_down_);
        final View v_start_time = popView.findViewById(R.id.v_start_time);
        final View v_end_time = popView.findViewById(R.id.v_end_time);
        final LinearLayout ll_pop_start_time = (LinearLayout) popView.findViewById(R.id.ll_pop_start_time);
        final LinearLayout ll_pop_end_time = (LinearLayout) popView.findViewById(R.id.ll_pop_end_time);
        final TextView tv_start_time = (TextView) popView.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = (TextView) popView.findViewById(R.id.tv_end_time);

        //初始化查询时间视图
        restoreTimeSelectView(select_time_rg, iv_right_, iv_down_, v_start_time, ll_pop_start_time, ll_pop_end_time, tv_start_time,tv_end_time);
        //自定义查询时间点击事件
        selectTimeListener(ll_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time, select_time_rg);
        //点击左框输入输入时间
        selectTime(tv_start_time,tv_end_time);
        //快捷查询时间单选事件
        selectSimpleType(select_time_rg, ll_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);

    }

    /**
     * 点击左框输入输入时间
     */
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time) {
        // Each date field opens the same dialog; the flag decides whether the pick goes into
        // starttime or endtime.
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
     *  快捷事件的单选点击事件
     * @param select_time_rg
     * @param ll_select_time
     * @param iv_right_
     * @param iv_down_
     * @param v_start_time
     * @param v_end_time
     */
    private void selectSimpleType(RadioGroup select_time_rg, final LinearLayout ll_select_time, final ImageView iv_right_, final ImageView iv_down_, final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start_time, final View v_end_time) {
        // Every change, including a cleared group reported with -1, first collapses the custom
        // rows; ids outside the switch do nothing more.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //把自定义查询tab栏隐藏
                hideSelectTimeView(ll_select_time, iv_right_, iv_down_, ll_pop_start_time, ll_pop_end_time, v_start_time, v_end_time);
                switch (checkedId){
                    case R.id.rb_current_today: //当天
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week: //本周
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_month://本月
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year: //本年
                        handleSelectYear();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 处理本月
     */
    private void handleSelectMonth() {
        // getCurrentMonth already returns strings, so index 0 and 1 are used directly as start and
        // end, unlike the year handler, which formats Date objects.
        String[] currentMonth = DateFormatUtil.getCurrentMonth(); //当月
        starttime = currentMonth[0];
        endtime = currentMonth[1];
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        tvStarttime.setText(starttime);
        tvEndtime.setText(endtime);
        mEditor.putInt("timeselectType", 2);  //当月
        mEditor.commit();
    }

    /**
     * 处理本年
     */
    private void handleSelectYear() {
        // Both Date bounds are formatted as yyyy-MM-dd so the labels and prefs match the format
        // getYMDArray splits on "-".
        Date[] currentYear = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd",currentYear[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd",currentYear[1]);
        tvStarttime.setText(starttime);
        tvEndtime.setText(endtime);
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 3);   //今年
        mEditor.commit();
    }

    /**
     * 处理本周
     */
    private void handleSelectWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // getTimeInterval returns the week as "start,end" in one string; both halves are parsed
        // and reformatted as yyyy-MM-dd. On ParseException the fields keep their earlier values,
        // and those are what get displayed and saved below.
        String dateCurrent = DateFormatUtil.getTimeInterval(new Date());
        String[] strings = dateCurrent.split(",");
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = sdf.parse(strings[0]);
            dateEnd = sdf.parse(strings[1]);
            //处理时间格式
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd",dateStart);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd",dateEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvStarttime.setText(starttime);
        tvEndtime.setText(endtime);
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 1);  //本周
        mEditor.commit();
    }

    /**
     * 处理当天
     */
    private void handleSelectToday() {
        // Start and end are the same day string, so the range covers a single day.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        tvStarttime.setText(starttime);
        tvEndtime.setText(endtime);
        mEditor.putString("starttime", starttime);
        mEditor.putString("endtime", endtime);
        mEditor.putInt("timeselectType", 0);   //今天
        mEditor.commit();
    }

    /**
     * 把下面隐藏起来,选择之后
     * @param ll_select_time
     * @param iv_right_
     * @param iv_down_
     * @param v_start_time
     * @param v_end_time
     */
    private void hideSelectTimeView(LinearLayout ll_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, View v_end_time) {
        // Collapses the custom range rows and shows the right arrow, matching the collapsed branch
        // of selectTimeListener.
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right_.setVisibility(View.VISIBLE);
        iv_down_.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }

    /**
     * 自定义查询点击事件没有被单选影响
     * @param ll_select_time
     * @param iv_right_
     * @param iv_down_
     */
    private void selectTimeListener(LinearLayout ll_select_time, final ImageView iv_right_, final ImageView iv_down_, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, final View v_end_time, final RadioGroup select_time_rg) {
        ll_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 marks custom mode, which sends restoreTimeSelectView into its branch that
                // reopens the rows and refills the saved dates.
                mEditor.putInt("timeselectType", -1); //自定义
                mEditor.commit();
                // With the quick choice cleared, the current visibility of the start row decides
                // whether the custom rows collapse or expand.
                select_time_rg.clearCheck();
                //显示详细时间筛选
                if(ll_pop_start_time.getVisibility() == View.VISIBLE){
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_right_.setVisibility(View.VISIBLE);
                    iv_down_.setVisibility(View.GONE);
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                }else{
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_right_.setVisibility(View.GONE);
                    iv_down_.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 没点任何一个时，把自定义查询视图装态恢复
     * @param select_time_rg
     * @param iv_right_
     * @param iv_down_
     * @param v_start_time
     */
    private void restoreTimeSelectView(RadioGroup select_time_rg, ImageView iv_right_, ImageView iv_down_, View v_start_time, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, TextView tv_start_time, TextView tv_end_time) {
        // The default 0 applies when the key is missing, as after initView's clear; a negative
        // value means the last choice was a custom range.
        int timeselectType = mSharedPreferences.getInt("timeselectType", 0);
        if(timeselectType< 0){
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right_.setVisibility(View.GONE);
            iv_down_.setVisibility(View.VISIBLE);
            String startTime = mSharedPreferences.getString("starttime", "");
            String endTime = mSharedPreferences.getString("endtime", "");
            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);
            select_time_rg.clearCheck();
        }else{
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right_.setVisibility(View.VISIBLE);
            iv_down_.setVisibility(View.GONE);
            select_time_rg.check(timeselectType);
        }
    }

    public void getDate(final String flag, final TextView tv) {
        // The screen size is handed to the dialog for its layout; the start year, month and day
        // come from the field's current text, or zeros when it is empty.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;      //屏幕宽
        int screenHeight = dm.heightPixels;    //屏幕高
        String time_start = tv.getText().toString();
        int[] ymd1 = getYMDArray(time_start, "-");
        BirthDateDialog dlg = new BirthDateDialog(
                SuspiciousCarListActivity.this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String time11,String time12, String time13,String time14, String time15) {
                        // The dialog reports five parts but only the first three are joined, e.g.
                        // "12", "3", "4" becomes "12-3-4", written to the field and to starttime
                        // or endtime by flag.
                        if("start".equals(flag)){
                            starttime = time11 + "-" + time12 + "-" + time13;
                            tv.setText(starttime);
                        }else{
                            endtime = time11 + "-" + time12 + "-" + time13;
                            tv.setText(endtime);
                        }

                    }
                }, ymd1[0], ymd1[1], ymd1[2], 23, 59, 59,
                screenWidth, screenHeight, "选择时间");
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * 日期转成数字数组
     *
     * @param date
     * @param type
     * @return
     */
    public static int[] getYMDArray(String date, String type) {
        // The result always has five slots; a null or empty date leaves all zeros, and "12-3-4"
        // split on "-" gives {12, 3, 4, 0, 0}. A non-numeric part makes Integer.valueOf throw
        // NumberFormatException.
        int[] ymdArrayInt = { 0, 0, 0, 0, 0 };
        if (date != null && date.length() > 0) {
            String[] ymdArrayString = date.split(type);
            int i = 0;
            // 给应输出的数组赋值
            for (String strInt : ymdArrayString) {
                ymdArrayInt[i] = Integer.valueOf(strInt);
                i++;
            }
        }
        return ymdArrayInt;
    }


    /**
     * 初始化搜索框
     */
    private void initSearch() {
        // Only the Enter key-down is handled: the keyboard is hidden and the list reloaded;
        // returning false still lets the EditText process the key.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //键盘回车键对应的键值为66
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    getData();
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the trimmed text is non-empty, so a field of
                // spaces keeps it hidden.
                String trim = s.toString().trim();
                if(trim == null || "".equals(trim)){
                    iv_shanchu.setVisibility(View.GONE);
                }else{
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getData starts the refresh and initAdapter creates carAdapter, which getRefresh uses
        // once the refresh callback runs.
        getData();
        initAdapter();
    }

    private void getData() {
        // autoRefresh starts the refresh action that the refresh listener answers with getRefresh;
        // each call sets both listeners again.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
              getRefresh();
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getMore();
            }
        });
    }

    private void getMore() {
        // The page is raised before the check, e.g. with pageCount 3, page 3 becomes 4, which is
        // past the end, so loading stops with no more data; otherwise the next page is requested
        // with the current filters.
        page++;
        if(page > pageCount){
            refreshLayout.finishLoadMoreWithNoMoreData();
            T.showShort(mContext, "没有更多了");
        }else{
            //展示数据
            map.clear();
            map.put("page", page);
            map.put("startdate", tvStarttime.getText().toString().trim());
            map.put("enddate", tvEndtime.getText().toString().trim());
            map.put("type", tv_typeid.getText().toString().trim());
            map.put("keyword", et_search.getText().toString().trim());
            presenter.loadComList(this,map);
        }
    }

    private void getRefresh() {
        // The list is cleared and the adapter notified before the request, so old rows are gone
        // while page 1 loads and onSuccess then appends into an empty list.
        page = 1;
        suspiciousCars.clear();
        carAdapter.notifyDataSetChanged();
        map.clear();
        map.put("page", page);
        map.put("startdate", tvStarttime.getText().toString().trim());
        map.put("enddate", tvEndtime.getText().toString().trim());
        map.put("type", tv_typeid.getText().toString().trim());
        map.put("keyword", et_search.getText().toString().trim());
        presenter.loadComList(this,map);
    }

    /**
     * 展示数据适配器
     */
    public void initAdapter() {
        //设置布局管理器，纵向
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        //添加条目间距
        rv_list.addItemDecoration(new SpaceItemDecoration(25));

        // The adapter and the click listener share suspiciousCars, so the clicked position indexes
        // the same list the adapter shows.
        carAdapter = new SuspiciousCarAdapter(R.layout.suspicious_car_item, suspiciousCars);

        rv_list.setAdapter(carAdapter);

        //项的点击事件
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SuspiciousCarListActivity.this, SuspiciousCarDetailsActivity.class);
                // Opens the details screen in "update" mode with the row's id and plate number.
                intent.putExtra("flag", "update");
                intent.putExtra("id", suspiciousCars.get(position).getId());
                intent.putExtra("plate", suspiciousCars.get(position).getCar_num());
                startActivity(intent);
            }
        });

        //加载动画
        carAdapter.openLoadAnimation();
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_list;
    }

    @Override
    public void showsLoading() {

    }

    @Override
    public void codeMessage(String logincode ,String message) {

    }

    @OnClick({R.id.btn_fab,R.id.iv_shanchu,R.id.img_shaixuan,R.id.iv_fanhui})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_fab:    //添加
                Intent intent = new Intent(this, SuspiciousCarAdd1Activity.class);
                // The add screen is opened with the flag "add", the counterpart of "update" used
                // for row clicks.
                intent.putExtra("flag", "add");
                startActivity(intent);
                break;
            case R.id.iv_shanchu:    //清空搜索
                // Clearing the search text reloads the list with an empty keyword.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                getData();
                break;
                //筛选
            case R.id.img_shaixuan:
                // The filter icon toggles the popup: a showing popup is dismissed, otherwise it is
                // shown.
                if(popRight!=null && popRight.isShowing() ){
                    MLog.i("popRight", "popRight1");
                    popRight.dismiss();
                    diquflag1="true";
                }else{
                    MLog.i("popRight", "popRight2");
                    int[] tLoca1 = new int[2];
                    findViewById(R.id.layout_search).getLocationOnScreen(tLoca1);
                    int tx1 = tLoca1[0];
                    int ty1 = tLoca1[1];
                    // Up to M the popup drops below layout_search. Above M its height is the
                    // screen height minus the search bar's bottom edge, e.g. 1920 - 300 = 1620
                    // pixels, and it drops below layout_view.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(findViewById(R.id.layout_search));
                    }else{
                        Rect rect = new Rect();
                        findViewById(R.id.layout_search).getGlobalVisibleRect(rect);
                        int h = findViewById(R.id.layout_view).getResources()
                                .getDisplayMetrics().heightPixels - rect.bottom;// 屏幕高度减去搜索栏底部位置
                        popRight.setHeight(h); // 设置弹窗高度
                        popRight.showAsDropDown(findViewById(R.id.layout_view),0,0); // 在控件下方显示
                    }
                    diquflag1="false";
                }
                break;
            //返回
            case R.id.iv_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(List<SuspiciousCarList> list, String num) {
        // num is the total record count as text; an empty page clears the list, shows the empty
        // state and resets the page label to 0/0.
        if(list.size() == 0){
            //处理错误视图
            holder.showEmpty();
            suspiciousCars.clear();
            carAdapter.notifyDataSetChanged();
            textView_page.setText("第0/0页");
            textView_num.setText(num);
        }else{
            holder.showLoadSuccess();
            //处理数据和加载更多
            suspiciousCars.addAll(list);
            carAdapter.notifyDataSetChanged();
            textView_num.setText(num);
            // The page count is the ceiling of num over 15 per page, e.g. num "31" gives (31 + 14)
            // / 15 = 3 pages. num must be a decimal integer string or parseInt throws
            // NumberFormatException.
            pageCount = (Integer.parseInt(num) + 15 - 1) / 15;
            textView_page.setText("第" + page+"/"+pageCount +"页");
            textView_flag.setText("条可疑车辆信息");
            emptyView.setVisibility(View.GONE);
        }

        // Only the action that is in progress is ended, so the same callback serves both refresh
        // and load-more.
        if(refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        }

        if(refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore();  //完成加载更多动作
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here also avoids reading extras from a null Intent.
        if(resultCode == RESULT_CANCELED){
            return;
        }
        // Only REQUEST_TYPE is handled: the name shows in tv_type and the id goes into tv_typeid
        // for the next request.
        switch (requestCode) {
            case REQUEST_TYPE:
                type = data.getStringExtra("type");
                typeid = data.getStringExtra("typeid");
                tv_type.setText(type);
                tv_typeid.setText(typeid);
                break;
        }
    }

    @Override
    public void failLoading(String massage) {
        // A failed refresh just ends the refresh; a failed load-more also undoes getMore's
        // increment, e.g. page 3 goes back to 2 so the next attempt asks for page 3 again.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            page--;
            refreshLayout.finishLoadMore();
        }
        T.showShort(mContext,massage);
    }

    @Override
    protected void onLoadRetry() {
        super.onLoadRetry();
        // A retry from the loading holder always reloads from page 1 with the current filters.
        getRefresh();
    }

    @Override
    public void successLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and releases the presenter; the field is nulled after destroy.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        presenter = null;
    }

    /**
     *事件监听
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        // Only the message "1" reloads the list; it is delivered on the main thread because
        // getData touches views.
        if(msg !=null && msg.getMsg().equals("1" ) ){
            getData();
        }
    }
}
