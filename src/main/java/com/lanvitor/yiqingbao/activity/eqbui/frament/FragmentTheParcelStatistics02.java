/*
 * Shows per-site parcel statistics in a paged, pull-to-refresh list that can be filtered by city,
 * site and date range. onCreate reads the session and role from the first stored Login row, sets a
 * default date range, and requests the city options into dataList1. Each list query goes through
 * dataAnalysisTask, which reads the shared fields start_time, end_time, city, siteone and page,
 * and appends the parsed rows to list, the same list the adapter draws. The left popup picks a
 * city, and the right popup picks dates and a site. Each of these resets page to 1 and runs the
 * query again.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CustAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJian;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJianDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupTheParceUtil;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhanDianXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.wheel.view.BirthDateDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As an activity it also handles the clicks of views inside both popups, which register this class
 * as their listener. It also handles XRecyclerView's refresh and load-more gestures.
 */
public class FragmentTheParcelStatistics02 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LinearLayoutManager mLayoutManager;
    private XRecyclerView rv_sheet;
    private Sheet02Adapter sheetAdapter;
    /**
     * The same list instance is handed to Sheet02Adapter, so rows are cleared or appended here and
     * then shown by calling notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<entity>();
    /**
     * Site filter sent as "siteone" on every query. It is set from the site picker result and
     * emptied each time the filter popup is opened.
     */
    private String siteone = "";
    /**
     * City filter. It holds the chosen entry's cityID, or "" for the all entry, in which case
     * dataAnalysisTask leaves the "cityid" parameter out.
     */
    private String city = "";
    /**
     * 1-based page number sent with each query. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private int count = 0;
    private DaoSession daoSession;
    private LoginDao loginDao;
    //左侧pop
    private ListView merchBrandListView;
    private PopupWindow popLeft;
    private CustAdapter merchlistAdapter;
    private LinearLayout layout_pop_close;
    private View layoutLeft;
    //右侧pop
    private PopupWindow popRight;
    private LinearLayout layout_right_close;
    private View layoutRight;
    private LinearLayout rl_topbar;
    private TextView text_item_shijian_start, text_item_shijian_end;
    private LinearLayout layout_chuli, layout_route;
    private TextView tv_chuli, tv_route;
    private ImageView img_chuli, img_route;
    private LinearLayout layout_gone;
    /**
     * City options for the left popup. Each map has the keys "num", "route" (the city id, or
     * "quanbu" for the all entry) and "routeName" (the label shown).
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();
    /**
     * Both range ends are sent as "startdate" and "enddate". They start as a yyyy-MM-dd string, or
     * as the stored ShiJian values.
     */
    private String start_time = "";
    private String end_time = "";
    private TextView textView_start_time;
    private TextView textView_end_time;
    private CustomDatePicker startDatePicker, endDatePicker;
    private Button button_serch, button_quxiao;
    /**
     * Every date pick first sets this to -1. Only an end pick can set it back, to the result of
     * DateUtils.compare_date3, and search runs only while it is 1.
     */
    private int time4 = 1;//判断结束时间，如果小于开始时间，就显示提示信息,默认为1，成立

    private TextView textView_wuliugongsi;//物流公司

    private List<Login> zm_userList = new ArrayList<>();

    private String role = "";

    private ShiJianDao shiJianDao;
    private List<ShiJian> shijianList = new ArrayList<>();

    /**
     * Index of the selected city, handed to CustAdapter each time the city popup is built. The
     * search button sets it to -1.
     */
    private int positio = 0;

    /**
     * Read from the first stored Login row. It stays unset if no row exists.
     */
    private String session;

    @Override
    public void onResume() {
        // Re-reads session and role from the stored login on each resume. Requests made afterwards
        // then carry whatever login is stored now, and the old values are kept if the table is
        // empty.
        super.onResume();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();
        }

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        //获取日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Setting DAY_OF_YEAR to 1 moves the calendar to the first day of the current year, so the
        // default range runs from the start of the year to DateUtils.getDefaultDay().
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.getTime();
        start_time = sdf.format(cal.getTime()) + "";
        end_time = DateUtils.getDefaultDay();

        shiJianDao = daoSession.getShiJianDao();
        shijianList = shiJianDao.queryBuilder().list();
        // A stored ShiJian row overrides both defaults. The first row's starttime and addtime
        // become the range.
        if (shijianList.size() > 0) {
            start_time = shijianList.get(0).getStarttime();
            end_time = shijianList.get(0).getAddtime();
        }

        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);
        // 创建请求队列
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);

        // Header with the range labels. XRecyclerView also adds its own refresh header, which is
        // why adapter positions are offset when rows are clicked.
        View headView = getLayoutInflater().inflate(R.layout.recyclerview_header02, null);
        text_item_shijian_start = (TextView) headView.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) headView.findViewById(R.id.text_item_shijian_end);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);


        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        // The list uses this vertical manager. mLayoutManager is not attached to any view.
        final LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
        rvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(rvLayoutManager);


        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(22);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        rv_sheet.setLoadingListener(this);


        sheetAdapter = new Sheet02Adapter(list);
        rv_sheet.addHeaderView(headView);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first query for page 1. The rows arrive later in the request callback, not
        // during this call.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet02Adapter.OnRecyclerViewItemListener() {
            // Opens the detail popup for the clicked row, passing the row's first column (the
            // site), the "keyi" tag and the current date range. It reads list at click time, so
            // rows appended since the click listener was set are covered.
            @Override
            public void onItemClickListener(View view, int position) {
                // position 包含两个头部视图，所以减去 2
                PopupTheParceUtil.getInstance()._show(FragmentTheParcelStatistics02.this,view, "keyi", list.get(position - 2).getSheetRow1(), start_time, end_time);
            }
        });

        // Requests the city options with type "3". This is the only call, so dataList1 is filled
        // once per activity.
        KuaiDi02Task("3");
    }

    @Override
    public void onRefresh() {
        // Clearing list and resetting page before the request means a refresh always starts again
        // from page 1. The request is asynchronous, so the notify and refreshComplete here only
        // clear the old rows and stop the spinner at once. New rows are drawn by onSucceed.
        list.clear();
        page = 1;
        dataAnalysisTask("4");
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // The page is advanced before the request. If the request fails, onFailed lowers it again,
        // so the next load-more asks for the same page.
        page = page + 1;
        dataAnalysisTask("4");
        rv_sheet.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_route:
                // Highlights the city tab and resets the filter tab's colours. It then toggles the
                // city popup and closes the filter popup if that one is open, so only one popup
                // shows at a time.
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                //route
                popLeft(v);
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;
            case R.id.textView_wuliugongsi://选择站点
                // Opens the site picker with request code 19. onActivityResult reads its "siteone"
                // extra.
                Intent intent = new Intent(this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent, 19);
                break;
            case R.id.button_serch:
                // Reads both dates from the popup's text views, which are filled only while the
                // filter popup is open. Pressing search is what copies the end date into end_time,
                // and it writes both dates to the list header.
                start_time = textView_start_time.getText().toString().trim();
                end_time = textView_end_time.getText().toString().trim();

                textView_start_time.setText(start_time);
                textView_end_time.setText(end_time);

                text_item_shijian_start.setText(start_time);
                text_item_shijian_end.setText(end_time);
                // Resets the highlighted city index. city itself is not reset, so a city picked
                // before still filters this search.
                positio = -1;
                list.clear();
                sheetAdapter.notifyDataSetChanged();
                // The rows are cleared even when the range is rejected. The query runs, starting
                // at page 1, only when time4 is 1. After a start pick the end field is emptied and
                // time4 is -1, so a new end date must be picked before searching.
                if (time4 == 1) {
                    if (popLeft != null && popLeft.isShowing()) {
                        popLeft.dismiss();
                    }
                    if (popRight != null && popRight.isShowing()) {
                        popRight.dismiss();
                    }
                    page = 1;
                    dataAnalysisTask("4");
                } else {
                    Toast.makeText(this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_chuli:
                // Highlights the filter tab, empties the site filter and toggles the filter popup.
                // The site text view in the rebuilt popup then starts from the layout's own text.
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                //chuli
                siteone = "";
                popRight(v);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                break;
            case R.id.textView_start_time://开始时间
                getDate("start");
                break;
            case R.id.textView_end_time:
                getDate("end");
                break;
            case R.id.button_quxiao:
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick keeps the previous site.
        if (resultCode == RESULT_CANCELED) {
            // 取消选择时直接返回
            return;
        } else {
            switch (requestCode) {
                case 19:
                    // Only request code 19 is handled. The returned site becomes the filter and is
                    // shown in the filter popup, whose text view exists because the picker can
                    // only be opened from that popup.
                    siteone = data.getStringExtra("siteone").toString().trim();
                    textView_wuliugongsi.setText(siteone);
            }
        }
        // 调用父类方法
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 处理pop数据
    private void popLeft(View v) {
        // Acts as a toggle: a second tap closes the open popup. Otherwise the popup view, adapter
        // and listeners are built again on every opening.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            // The adapter is built over the shared dataList1 and the current positio. Cities
            // loaded after the popup was built appear only when it is opened again.
            merchlistAdapter = new CustAdapter(FragmentTheParcelStatistics02.this, dataList1, positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Saves the picked index and closes the popup. It then shows the entry's label
                    // on the tab and reloads from page 1 with the new city.
                    positio = position;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(position).get("routeName").toString().trim());
                    city = dataList1.get(position).get("routeName").toString().trim();
                    // city is first set to the label and then always replaced. It becomes the
                    // entry's cityID, or "" for the "quanbu" entry, so picking the all entry sends
                    // no cityid.
                    if (!("quanbu".equals(dataList1.get(position).get("route").toString().trim()))) {
                        city = dataList1.get(position).get("route").toString().trim();
                    } else {
                        city = "";
                    }
                    // The list is emptied and redrawn before the new request, so the old city's
                    // rows disappear while loading.
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page = 1;
                    dataAnalysisTask("4");
                }
            });
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);//popup_window_anim
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popLeft.setBackgroundDrawable(dw);
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);

            // On API levels above M the popup height is set to the screen height minus the
            // anchor's bottom edge on screen. For example, a 1920-pixel screen and an anchor
            // ending at 300 give 1620, filling the space below the tab. On older levels the
            // MATCH_PARENT height from the constructor is kept.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect visibleFrame = new Rect();
                v.getGlobalVisibleRect(visibleFrame);
                int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popLeft.setHeight(height);
            }
            popLeft.showAsDropDown(v);

            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);

            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popLeft.dismiss();
                }
            });

            // A touch outside the popup dismisses it and is consumed. Other touches go on to the
            // popup's views as usual.
            popLeft.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void popRight(View v) {
        // Toggles like popLeft. Each opening inflates a new layout and reassigns the date, site
        // and button fields, so onClick always works on the currently shown popup.
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            layoutRight = getLayoutInflater().inflate(R.layout.pop_menudate, null);
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);

            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);
            textView_wuliugongsi.setOnClickListener(this);
            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
            button_quxiao = (Button) layoutRight.findViewById(R.id.button_quxiao);
            // The start field shows the current start_time. The end field is filled from
            // DateUtils.dayDate() rather than end_time, so it may not match the range shown in the
            // header.
            textView_start_time.setText(start_time);
            textView_end_time.setText(DateUtils.dayDate());
            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);
            button_serch.setOnClickListener(this);
            button_quxiao.setOnClickListener(this);
            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);//popup_window_anim
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popRight.setBackgroundDrawable(dw);
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect visibleFrame = new Rect();
                v.getGlobalVisibleRect(visibleFrame);
                int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popRight.setHeight(height);
            }
            popRight.showAsDropDown(v);
            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
    }

    public void showToast(CharSequence msg) {
        // Shows a long toast through DialogUIUtils, converting the message to a String first.
        DialogUIUtils.showToastLong(msg.toString());
    }

    private void initStartDatePicker() {
        // Builds a date-and-minute picker that runs from a fixed lower bound up to now,
        // pre-filling the start field with now in "yyyy-MM-dd HH:mm" form. A pick updates the
        // field, start_time and the header together.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        textView_start_time.setText(now);
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                textView_start_time.setText(time);
                start_time = time;

                text_item_shijian_start.setText(start_time);
            }
        }, "2010-01-01 00:00", now);
        startDatePicker.showSpecificTime(true); // 显示时和分
        startDatePicker.setIsLoop(true); // 允许循环滚动
    }

    private void initEndDatePicker() {
        // The end-range counterpart of initStartDatePicker. A pick updates the end field, end_time
        // and the header label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        textView_end_time.setText(now);
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                textView_end_time.setText(time);
                end_time = time;
                text_item_shijian_end.setText(end_time);


            }
        }, "2010-01-01 00:00", now);
        endDatePicker.showSpecificTime(true); // 显示时和分
        endDatePicker.setIsLoop(true); // 允许循环滚动
    }

    private String[] date;

    private void KuaiDi02Task(String leixing) {
        // Unix time in seconds. It is sent as check_app_time and is also part of the checksum, so
        // both must come from this one value.
        String time = "" + System.currentTimeMillis() / 1000;

        Map<String, String> para = new HashMap<>();
        para.put("type", leixing);
        para.put("fid", role);

        para.put("imei", Utils.getDeviceId(this));
        para.put("version", Utils.getVersionNo(this));
        para.put("session", session);

        // All business parameters travel as a single JSON string in app_data. The AppKey, time and
        // checksum are separate query parameters.
        String appdata = ConvertJson.simpleMapToJsonStr(para);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "get_conditions", RequestMethod.GET);
        request.add("app_data", appdata.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // The checksum is the SHA-1 of the app secret, followed by the MD5 of the exact app_data
        // string, followed by the same seconds timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appdata.toString()) + time));
        // A custom SSL socket factory is set only when SSLContextUtil returns a context. With
        // null, the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //第一个参数：what，（为了给回调分类）在成功或失败的回调接口中会出现这个参数回传给你，可以用switch来匹配回调。
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String success = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // Code "200" means success. Any other code shows the server message, and "306"
                    // also deletes all stored logins and sends the user to the login screen.
                    if ("200".equals(success)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        date = new String[jsonArray.length() + 1];
                        date[0] = "全部";

                        // An all entry with route "quanbu" is always placed first. Then one entry
                        // follows per returned city, using cityID as the route and city as the
                        // label.
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("num", "");
                        map1.put("route", "quanbu");
                        map1.put("routeName", "全部");
                        dataList1.add(map1);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject o1 = (JSONObject) jsonArray.get(i);
                            date[i + 1] = o1.get("city").toString().trim();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("num", "");
                            map.put("route", o1.get("cityID").toString().trim());
                            map.put("routeName", o1.get("city").toString().trim());
                            dataList1.add(map);
                        }

                    } else {
                        //失败
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics02.this, message);
                        if ("306".equals(success)) {

                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics02.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }


                    // The loading dialog is cancelled on every path through this callback,
                    // including the catch block for a malformed response.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics02.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    private void dataAnalysisTask(String leixing) {
        // Queries one page of statistics with type "4" using the shared filter fields. It must run
        // after start_time, end_time, city, siteone and page are set, because they are read when
        // the request is built, not when it returns.
        String time = "" + System.currentTimeMillis() / 1000;

        Map<String, String> para = new HashMap<>();
        para.put("enddate", end_time);
        para.put("startdate", start_time);
        para.put("type", leixing);
        para.put("page", "" + page);
        para.put("siteone", siteone);
        // An empty city means no city filter, and the key is left out rather than sent empty.
        if (!("".equals(city))) {
            para.put("cityid", city);
        }


        para.put("imei", Utils.getDeviceId(this));
        para.put("version", Utils.getVersionNo(this));
        para.put("session", session);

        String appdata = ConvertJson.simpleMapToJsonStr(para);

        MLog.i("photoFile", AppConfig.getInstance().getData_analysisUrl() + "data_analysis?AppKey=" + AppConfig.getInstance().AppKey + "&check_app_time=" + time);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", appdata.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appdata.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //第一个参数：what，（为了给回调分类）在成功或失败的回调接口中会出现这个参数回传给你，可以用switch来匹配回调。
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String success = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(success)) {
                        // Records the row count from before this page is added.
                        count = list.size();
                        // Page 1 replaces the rows, and later pages are appended. For example,
                        // with 10 rows shown, a page 2 reply of 10 rows leaves 20.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o1 = jsonArray.getJSONObject(i);
                            // Each row keeps three fields from the reply: check_site, total_parcel
                            // and express.
                            list.add(new entity(o1.get("check_site").toString().trim(), o1.get("total_parcel").toString().trim(), o1.get("express").toString().trim()));

                        }
                        sheetAdapter.notifyDataSetChanged();
                        rv_sheet.refreshComplete();
                        // The empty-state view is hidden once any row exists. Nothing in this
                        // class makes it visible again.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                        }
                    } else {
                        //失败
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics02.this, message);
                        // "K500" marks the list as having no more pages, so XRecyclerView stops
                        // offering load-more.
                        if ("K500".equals(success)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(success)) {

                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics02.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }


                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics02.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment made by onLoadMore. For example, a failed page 3 leaves
                // page at 2, and the next load-more requests page 3 again, while page 1 stays at
                // 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        });


    }

    public void exceptionMsg(Exception e, String code) {
        // Maps NoHttp's error types to user messages, checking the most specific known types
        // first.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(FragmentTheParcelStatistics02.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(FragmentTheParcelStatistics02.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FragmentTheParcelStatistics02.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(FragmentTheParcelStatistics02.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(FragmentTheParcelStatistics02.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatistics02.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Any other exception is logged with the caller's tag, which is only used in this log
            // line, and a generic message is shown.
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + code);
            Toast.makeText(FragmentTheParcelStatistics02.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void getDate(final String flag) {
        // The screen size in pixels is passed to BirthDateDialog. The dialog opens at the year,
        // month and day already in the start or end field, depending on flag.
        final DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;  // 屏幕高度（像素）

        int[] ymdArr = null;
        if ("start".equals(flag)) {
            // An empty field, such as the end field right after a start pick, gives zeros for
            // year, month and day.
            ymdArr = getYMDArray(textView_start_time.getText().toString(), "-");
        } else {
            ymdArr = getYMDArray(textView_end_time.getText().toString(), "-");
        }
        BirthDateDialog py = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                // Any pick first blocks search. Only a valid end pick lifts the block.
                time4 = -1;
                if ("start".equals(flag)) {
                    // A start pick updates start_time at once, before search is pressed, and
                    // empties the end field. A refresh or load-more in between therefore already
                    // uses the new start with the old end_time.
                    start_time = year + "-" + month + "-" + day;
                    textView_start_time.setText(year + "-" + month + "-" + day);
                    // 避免开始时间选择以后结束时间与开始时间不一致
                    textView_end_time.setText("");

                } else {
                    // The end date is compared with the current start_time. Only a result of 1
                    // shows it, and any other result empties the field and shows a red hint.
                    // end_time itself is set only when search is pressed.
                    time4 = DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                    MLog.i("time4", time4 + "----" + year + "-" + month + "-" + day + "---" + start_time);
                    if (time4 == 1) {
                        textView_end_time.setText(year + "-" + month + "-" + day);
                    } else {
                        textView_end_time.setText("");
                        textView_end_time.setHint("");
                        textView_end_time.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
            }
        }, ymdArr[0], ymdArr[1], ymdArr[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window window = py.getWindow();
        //这句设置了dialog在底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        py.setCancelable(true);
        py.show();
    }

    public static int[] getYMDArray(String strDate, String regex) {
        // Splits strDate by regex and parses up to five parts into a fixed array, leaving unused
        // slots at 0. Three dash-separated numbers fill slots 0 to 2 and leave 3 and 4 at 0, while
        // null or empty text returns all zeros.
        int[] returnValue = new int[]{0, 0, 0, 0, 0};
        int i = 0;
        //regex ="-"
        if (strDate != null && strDate.length() > 0) {
            for (String str : strDate.split(regex)) {
                // A part that is not an integer throws NumberFormatException, and more than five
                // parts overrun the array.
                returnValue[i] = Integer.valueOf(str).intValue();
                i++;
            }
        }
        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The action bar's up arrow closes this screen. Other items go to the default handling.
        switch (menu.getItemId()) {
            case android.R.id.home:// 左上角的返回箭头
                this.finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any queued or running requests and stops the queue when the activity is
        // destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
