/*
 * Shows a paged statistics table in an XRecyclerView whose rows come from the data_analysis
 * endpoint, filtered by a date range, an optional city and a site. onCreate restores the session
 * and the last saved date range from the GreenDao store. It then loads the first page through
 * onRefresh and the city options once through KuaiDi02Task. Every filter change (city popup, date
 * dialog, date pickers) resets page to 1, clears the shared list and calls dataAnalysisTask again,
 * whose response appends rows to the list the adapter holds. Both requests sign a JSON app_data
 * with a timestamp and checksum and share one NoHttp queue, which onDestroy cancels and stops.
 * Tapping a row, or searching from the right-hand filter popup, hands the current filters to other
 * statistics screens.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJian;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJianDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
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
 * 数据统计
 */
public class FragmentTheParcelStatistics05 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Rows shown by sheetAdapter. The adapter is built on this same instance, so the list is only
     * cleared and appended to, never reassigned; a new list would leave the table showing the old
     * one.
     */
    private List<entity> list = new ArrayList<entity>();
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    private Button button_serch;
    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private TextView text_item_city;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    /**
     * Shown by dataAnalysisTask's onStart and cancelled on the success, error-code, parse-error
     * and failure paths of both requests.
     */
    private HkDialogLoading dialogLoading;//加载数据对话框

    /**
     * Content views of the two popups, inflated again each time a popup opens.
     */
    private View layoutLeft;
    private View layoutRight;
    /**
     * Views inside the right filter popup. They stay null until popRight has run once, and both
     * onClick and onActivityResult read them.
     */
    private TextView textView_wuliu;
    private TextView textView_wuliugongsi;
    private TextView textView_start_time;
    private TextView textView_end_time;


    private LinearLayout layout_pop_close;
    /**
     * Kept so a second tap on the same header closes the popup and so the other header can dismiss
     * it.
     */
    private PopupWindow popLeft;
    private LinearLayout layout_right_close;
    private PopupWindow popRight;

    private RequestQueue requestQueue;

    /**
     * siteone comes from the site picker result (request code 19). city holds the chosen city ID,
     * or "" for the all entry, which leaves cityid out of the request.
     */
    private String siteone = "";
    private String city = "";
    /**
     * start_time is sent as startdate. end_time is passed to the next screens, while the request
     * reads its end date from the header text instead.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Page number sent to the server, starting at 1. onLoadMore raises it, any filter change
     * resets it to 1, and a failed request steps it back.
     */
    private int page = 1;
    private DaoSession daoSession;
    private CustAdapter merchlistAdapter;// 城市选择适配器
    private LoginDao loginDao;
    /**
     * Session of the first stored Login, refreshed in onResume and sent with every request.
     */
    private String session;
    /**
     * Row count before the current page was appended; used to keep row numbers running across
     * pages.
     */
    private int count = 0;
    private ListView merchBrandListView;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Province role of the logged-in user, sent as fid when loading the city options.
     */
    private String role = "";
    /**
     * City names parallel to dataList1: index 0 is the all entry and index i+1 is the i-th city
     * from the server.
     */
    private String date[];
    /**
     * Options of the city popup. Each map has num, route (the city ID, or the sentinel quanbu for
     * the all entry) and routeName.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();
    /**
     * Saved search ranges; only the first record's dates are read, as the initial range.
     */
    private List<ShiJian> shijianList = new ArrayList<>();
    private ShiJianDao shiJianDao;
    private LinearLayout layout_route;
    private ImageView img_route;
    private TextView tv_route;
    /**
     * Index of the selected city option, passed to CustAdapter each time the city list is built;
     * set to -1 after a search from the filter popup.
     */
    private int positio = 0;
    /**
     * Result of the last end-date check in getDate; a query runs only while it is 1.
     */
    private int time4 = 1;
    /**
     * Placeholder shown instead of the table; hidden once a page returns at least one row.
     */
    private LinearLayout layout_gone;
    private LinearLayout layout_chuli;
    private ImageView img_chuli;
    private TextView tv_chuli;
    private LinearLayout rl_topbar;
    @Override
    public void onResume() {
        super.onResume();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() >0 ) {
            session = zm_userList.get(0).getmSession();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);
        ActionBar actionBar = getSupportActionBar();
//显示自定义标题
        actionBar.setDisplayShowCustomEnabled(true);
//显示返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The route and chuli headers are restyled in onClick (text colour and arrow image) to
        // mark which popup is open. A click on layout_chuli opens the filter popup.
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);
        rl_topbar = (LinearLayout) findViewById(R.id.rl_topbar);
        rl_topbar.setVisibility(View.GONE);
        // One queue serves both requests and is torn down in onDestroy.
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // 用户信息
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and role stays empty.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();
        }
        // Default range: from January 1 of the current year to DateUtils.getDefaultDay(). Setting
        // DAY_OF_YEAR to 1 keeps the year. The first saved ShiJian record, if any, replaces both
        // ends.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        Date date = calendar.getTime();
        start_time = sdf.format(date) + "";
        // Created before onRefresh schedules the first request, whose onStart shows it.
        dialogLoading = new HkDialogLoading(this);
        end_time = DateUtils.getDefaultDay();
        shiJianDao= daoSession.getShiJianDao();
        shijianList = shiJianDao.queryBuilder().list();
        //历史搜索时间
        if (shijianList.size() >0) {
            start_time = shijianList.get(0).getStarttime();//开始时间
            end_time = shijianList.get(0).getAddtime();//结束时间
        }
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(linearLayoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        //添加头部布局
        View header = LayoutInflater.from(this).inflate(R.layout.recyclerview_header01,(ViewGroup)findViewById(android.R.id.content),false);
        //获取头布局id
        text_item_shijian_start = (TextView)header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView)header.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) header.findViewById(R.id.text_item_city);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_city.setOnClickListener(this);
        rv_sheet.addHeaderView(header);
        // Pull-to-refresh and load-more of this view call back onRefresh and onLoadMore.
        rv_sheet.setLoadingListener(FragmentTheParcelStatistics05.this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Loads page 1 about 100 ms later, after the adapter above is attached.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View itemView, int position) {
                // XRecyclerView positions count its refresh header and the added header view, so
                // position - 2 is the index in list. The tapped row's sheetRow2 goes as sendcorp
                // with the current dates, and site and ship code are left empty.
                Intent intent = new Intent(FragmentTheParcelStatistics05.this, FragmentTheParcelStatistics005.class);
                intent.putExtra("start_time",start_time);
                intent.putExtra("end_time",end_time);
                intent.putExtra("siteone","");
                intent.putExtra("shipcode","");
                intent.putExtra("sendcorp",list.get(position - 2).getSheetRow2());
                startActivity(intent);
            }
        });
        // Fetches the city options once. Each successful call appends to dataList1 without
        // clearing it.
        KuaiDi02Task("3");
    }
    @Override
    public void onRefresh() {
        // Runs after 100 ms on the main thread: clears the rows, returns to page 1 and requests
        // again. refreshComplete ends the refresh state as soon as the request is queued. The rows
        // arrive later in dataAnalysisTask's onSucceed, which notifies the adapter again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("3");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // Requests the next page after 100 ms, and the response appends the new rows. If the
        // request fails, onFailed steps page back, so the next scroll asks for the same page
        // again. A K500 reply marks the list as having no more pages.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page++;
                dataAnalysisTask("3");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);

    }
    // 点击事件
    @Override
    public void onClick(View v) {
        // Filter popup views route here too, so their cases only work once popRight has inflated
        // them.
        switch (v.getId()) {
            // 选择站点
            case R.id.textView_wuliugongsi:
                // The site picker's answer comes back in onActivityResult under request code 19.
                Intent intent = new Intent(FragmentTheParcelStatistics05.this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent, 19);
                break;
            // 选择开始日期
            case R.id.textView_start_time:
                break;
            // 选择结束日期
            case R.id.textView_end_time:
                break;
            // The flag tells getDate which header field to prefill from and to update.
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            // 查询
            case R.id.button_serch:
                // Copies the popup's date texts into the shared range and into the header, so this
                // screen and the next use the same range. The search opens
                // FragmentTheParcelStatistics001 instead of reloading here.
                start_time = textView_start_time.getText().toString().trim();
                end_time = textView_end_time.getText().toString().trim();
                textView_start_time.setText(start_time);
                textView_end_time.setText(end_time);
                text_item_shijian_start.setText(start_time);
                text_item_shijian_end.setText(end_time);
                // Clears the selection index that CustAdapter gets the next time the city popup is
                // built. The city ID itself is kept and sent on.
                positio = -1;
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                Intent intent_chuli = new Intent(FragmentTheParcelStatistics05.this, FragmentTheParcelStatistics001.class);
                intent_chuli.putExtra("start_time",start_time);
                intent_chuli.putExtra("end_time",end_time);
                intent_chuli.putExtra("city",city);
                intent_chuli.putExtra("siteone",siteone);

                startActivity(intent_chuli);
                break;
            case R.id.text_item_city:
                // Marks the route header active (blue text, second arrow) and the other header
                // inactive. It then opens or closes the city popup under the tapped view and
                // closes the filter popup, so only one shows.
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                popLeft(v);
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;
            case R.id.layout_chuli:
                // Mirror of the city case: highlights this header, toggles the filter popup and
                // closes the city popup.
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                popRight(v);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data can be null on a cancel, so the method returns before reading it.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Only request 19 (the site picker) is handled. The returned siteone is shown in the
        // popup's site field and is sent with the next request and the next search.
        switch (requestCode) {
            case 19:
                siteone = data.getStringExtra("siteone").toString().trim();
                textView_wuliugongsi.setText(siteone);
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //点击展示城市选择菜单
    private void popLeft(View v) {
        // Works as a toggle: a tap while the popup shows closes it. Otherwise the popup is rebuilt
        // from scratch, with a new adapter over the current dataList1 and selection.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            merchlistAdapter = new CustAdapter(FragmentTheParcelStatistics05.this, dataList1,positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Picking an option saves its index and shows its name in the header. The all
                    // entry (route quanbu) maps to an empty city, so cityid is omitted. It then
                    // reloads from page 1 and re-enables load-more, which a K500 reply may have
                    // turned off.
                    positio = position;
                    popLeft.dismiss();
                    text_item_city.setText(dataList1.get(position).get("routeName").toString().trim());    // 城市名

                    if (!"quanbu".equals(dataList1.get(position).get("route").toString().trim())) {
                        city = dataList1.get(position).get("route").toString().trim(); // 城市ID
                    } else {
                        city = "";
                    }
                    page = 1;
                    rv_sheet.setNoMore(false);
                    list.clear();
                    dataAnalysisTask("3");
                }
            });
            // Full-size popup. The #80000000 background is half-transparent black, which dims the
            // screen under it.
            popLeft = new PopupWindow(layoutLeft,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // 加入动画效果
            popLeft.setAnimationStyle(R.style.popup_window_anim);//设置加载动画
            //必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);//设置PopupWindow可触摸
            //设置点击外部可取消
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);//设置popwindow获取焦点 点击返回键可取消popwindow
            // On API levels above 23 the height is cut to the space below the anchor. With
            // heightPixels 1920 and an anchor whose visible bottom is at 400, the popup is 1520 px
            // tall.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                //计算popwindow的高度
                Rect frame = new Rect();
                v.getGlobalVisibleRect(frame);
                int popoverH = v.getResources().getDisplayMetrics().heightPixels - frame.bottom;
                popLeft.setHeight(popoverH);
            }
            // The close row and the touch interceptor are wired after showing; both act on this
            // same popLeft instance.
            popLeft.showAsDropDown(v);

            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // Touches outside the popup dismiss it and are consumed; all other touches are left to
            // the popup's own views.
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

    //点击展示日期筛选菜单
    private void popRight(View v) {
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            // The filter panel is inflated again on every open, so its dates reset: start to
            // DateUtils.getFirstDayOfMonth() and end to DateUtils.dayDate().
            layoutRight = getLayoutInflater().inflate(
                    R.layout.pop_menudate, null);
            textView_wuliu = (TextView) layoutRight.findViewById(R.id.textView_wuliu);
            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);
            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
            // This activity handles the panel's clicks in onClick, which reads these fields. They
            // keep pointing at the last inflated panel after it closes.
            textView_wuliugongsi.setOnClickListener(this);
            textView_start_time.setText(DateUtils.getFirstDayOfMonth());
            textView_end_time.setText(DateUtils.dayDate());
            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);
            button_serch.setOnClickListener(this);
            popRight = new PopupWindow(layoutRight,
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // 加入动画效果
            popRight.setAnimationStyle(R.style.popup_window_anim);//设置加载动画
            //必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            popRight.setTouchable(true);//设置PopupWindow可触摸
            //设置点击外部可取消
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);//设置popwindow获取焦点 点击返回键可取消popwindow
            // Same height rule as popLeft: screen height minus the anchor's visible bottom,
            // applied only above API 23.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ) {
                //计算popwindow的高度
                Rect frame = new Rect();
                v.getGlobalVisibleRect(frame);
                int popoverH = v.getResources().getDisplayMetrics().heightPixels - frame.bottom;
                popRight.setHeight(popoverH);
            }
            popRight.showAsDropDown(v);


            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();
                }
            });
            // Outside touches close the filter panel and are consumed, as in popLeft.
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
    /**
     * str must not be null, since toString is called on it.
     */
    public void showToast(CharSequence str) {
        DialogUIUtils.showToastLong(str.toString());
    }

    /**
     * 打开日期选择  开始时间
     */
    private void initStartDatePicker() {
        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // The picker is limited to the span from 2010-01-01 00:00 to the current minute. A chosen
        // time replaces start_time with a yyyy-MM-dd HH:mm value, shows it in the header and
        // reloads page 1.
        startDatePicker = new CustomDatePicker( FragmentTheParcelStatistics05.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                start_time = time;
                text_item_shijian_start.setText(start_time);
                page = 1;
                list.clear();
                dataAnalysisTask("3");
            }
        }, "2010-01-01 00:00", now);
        startDatePicker.showSpecificTime(true);  // 显示时和分
        startDatePicker.setIsLoop(true);  // 允许循环滚动
    }

    /**
     * 打开日期选择  结束时间
     */
    private void initEndDatePicker() {

        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // The end field is set to the current time at once, before any pick, and dataAnalysisTask
        // reads its end date from that field.
        text_item_shijian_end.setText(now);

        // A pick sets end_time and the header and reloads page 1, the same way the start picker
        // does.
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                end_time = time;
                text_item_shijian_end.setText(end_time);
                page = 1;
                list.clear();
                dataAnalysisTask("3");
            }
        }, "2010-01-01 00:00", now);
        endDatePicker.showSpecificTime(true);  // 显示时和分
        endDatePicker.setIsLoop(true);  // 允许循环滚动
    }
    /**
     * 获取筛选条件（城市列表）
     */
    private void KuaiDi02Task(final String type) {
        // Whole seconds. The same value goes out as check_app_time and into the checksum, so both
        // must come from this one string.
        String timestamp = "" + System.currentTimeMillis() / 1000L;
        // City-options request: type and fid (the role) are sent together with the device ID, app
        // version and session.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("fid", role);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // The parameter map becomes one JSON string, sent as app_data. The checksum below is
        // computed from this exact string.
        String json = ConvertJson.simpleMapToJsonStr(params);
        Request<String> mRequest = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "get_conditions", RequestMethod.GET);

        mRequest.add("app_data", json.toString());

        mRequest.add("AppKey", AppConfig.AppKey);
        mRequest.add("check_app_time", timestamp);

        // checksum is the SHA-1 of appSecret + MD5(json) + timestamp; it must be recomputed
        // whenever app_data or the timestamp changes.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + timestamp));
        // When SSLContextUtil yields a context, its socket factory is used for this request;
        // otherwise NoHttp's default applies.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The what value 0 is handed to the callbacks, which do not use it.
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // Any parse error, missing key or wrong type lands in the catch, which cancels
                    // the dialog and shows a JSON error toast.
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString(); // 状态码
                    String message = object.get("message").toString(); // 信息
                    // Code 200 builds the options: first the all entry (routeName 全部, route
                    // quanbu), then one entry per server row, with cityID as route and city as
                    // name. With three rows, date gets four slots and dataList1 gains four maps.
                    if ("200".equals(code)) { // 成功
                        JSONArray array = object.getJSONArray("data");
                        date = new String[array.length() + 1];
                        date[0] = "全部";
                        HashMap<String, Object> map0 = new HashMap<String, Object>();
                        map0.put("num", ""); // 不显示
                        map0.put("route", "quanbu");
                        map0.put("routeName", "全部");    // 城市名
                        dataList1.add(map0);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objectdata = (JSONObject) array.get(i);
                            date[i + 1] = objectdata.get("city").toString().trim();

                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("num", ""); // 不显示
                            map1.put("route", objectdata.get("cityID").toString().trim()); // 城市ID
                            map1.put("routeName", objectdata.get("city").toString().trim());    // 城市名
                            dataList1.add(map1);
                        }

                    } else { // 未成功
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics05.this, message);

                        // Code 306 deletes the stored logins, opens LoginActivity and closes this
                        // screen. Any other non-200 code only shows the server message.
                        if ("306".equals(code)) {
                            //删除数据库保存的登录信息
                            loginDao.deleteAll();
                            Intent intent4 = new Intent(FragmentTheParcelStatistics05.this, LoginActivity.class);
                            startActivity(intent4);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics05.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg turns the failure into a toast; the dialog is closed as well.
                Exception error = response.getException();
                exceptionMsg(error, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    /**
     * 数据统计模块协议
     */
    private void dataAnalysisTask(final String type) {
        // Builds the request from current state. The end date is read from the header text, not
        // from end_time, and the start date from start_time. cityid is added only when a city is
        // chosen.
        String timestamp = "" + System.currentTimeMillis() / 1000L;
        Map<String, String> params = new HashMap<String, String>();
        params.put("enddate", text_item_shijian_end.getText().toString().trim());
        params.put("startdate", start_time);
        params.put("type", type);
        params.put("page", page + "");// 当前页
        params.put("siteone", siteone);
        if (!"".equals(city)) {
            params.put("cityid", city);
        }
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(params);
        Request<String> mRequest = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        mRequest.add("app_data", json.toString());
        //密钥判断
        mRequest.add("AppKey", AppConfig.AppKey);
        mRequest.add("check_app_time", timestamp);
        mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + timestamp));

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //显示提示条
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString(); // 状态码
                    String message = object.get("message").toString(); // 信息
                    if ("200".equals(code)) { // 成功
                        // Page 1 replaces the rows and later pages append. count is the row total
                        // before appending, so numbering runs on: with 10 rows shown, the next
                        // page's first row is numbered 11.
                        if (page == 1) {
                            list.clear();
                        }
                        count = list.size();
                        JSONArray array = object.getJSONArray("data");
                        // month_rate is declared outside the loop. A row whose month_rvalue is the
                        // text "null" therefore reuses the rate of the row before it, or "0" for
                        // the first row.
                        String month_rate = "0";
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objectdata = array.getJSONObject(i);
                            if (!"null".equals(objectdata.get("month_rvalue").toString().trim()) && objectdata.get("month_rvalue").toString().trim() != null && "null" != objectdata.get("month_rvalue").toString().trim()) {
                                // month_rvalue is divided by 10000 and rounded to two decimals in
                                // the default locale: 123456 becomes 12.35.
                                month_rate = String.format("%.2f", Double.parseDouble(objectdata.get("month_rvalue").toString().trim()) / 10000);
                            }
                            // Each entity holds the running number, express, total_parcel,
                            // month_rnumber and the formatted rate, in that order.
                            list.add(new entity((count + i + 1) + "", objectdata.get("express").toString().trim(), objectdata.get("total_parcel").toString().trim(), objectdata.get("month_rnumber").toString().trim(), "" + month_rate));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The placeholder is hidden once rows exist; an empty result does not
                        // bring it back.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else { // 未成功
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics05.this, message);
                        // K500 turns off load-more. 306 deletes the stored logins and returns to
                        // LoginActivity.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            //删除数据库保存的登录信息
                            loginDao.deleteAll();
                            Intent intent4 = new Intent(FragmentTheParcelStatistics05.this, LoginActivity.class);
                            startActivity(intent4);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics05.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception error = response.getException();
                // Rolls back the page raised by onLoadMore so the same page is retried; page 1
                // stays at 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(error, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + error.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    /**
     * Maps NoHttp error types to toast messages, checked in order. The text argument is only
     * logged, and only for types that match none of the checks.
     */
    public void exceptionMsg(Exception exception, String text) {

        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {// 找不到缓存
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + text);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    //选择日期
    public void getDate(final String flag){
        // The screen size is passed to the dialog. The dialog is prefilled from the chosen field's
        // text, split on "-" by getYMDArray, and an empty field yields zeros.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;   // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels; // 屏幕高度（像素）
        int[] ints;
        if("start".equals(flag)){
            ints = getYMDArray(text_item_shijian_start.getText().toString(), "-");
        }else{
            ints = getYMDArray(text_item_shijian_end.getText().toString(), "-");
        }
        BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                // time4 starts at -1 on every pick, so picking a start date never queries. It sets
                // start_time and empties the end field, and the query waits until an end date
                // passes the check.
                time4 = -1;
                if ("start".equals(flag)) {
                    start_time = year + "-" + month + "-" + day;
                    text_item_shijian_start.setText(year + "-" + month + "-" + day);
                    text_item_shijian_end.setText("");
                } else {
                    // Only a result of 1 from DateUtils.compare_date3 accepts the end date.
                    // Otherwise the field is emptied and a red hint asks for a date after the
                    // start.
                    time4 = DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                    MLog.i("time4", time4+"----"+year + "-" + month + "-" + day+"---"+start_time);
                    if (time4 == 1) {
                        end_time = year + "-" + month + "-" + day;
                        text_item_shijian_end.setText(year + "-" + month + "-" + day);
                    }else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // An accepted end date reloads page 1, and the request takes its enddate from the
                // field just set.
                if (time4 == 1) {
                    page = 1;
                    list.clear();
                    dataAnalysisTask("3");
                }

            }
        }, ints[0], ints[1], ints[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");

        // The dialog appears at the bottom of the screen with the dialogstyle animation and can be
        // cancelled with Back.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //dialog显示在底部
        window.setWindowAnimations(R.style.dialogstyle); //添加动画

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 按分隔符拆分日期字符串，返回各部分的整数值
     * @param src 源字符串
     * @param regex 分隔符正则表达式
     * @return 长度为5的int[]
     */
    public static int[] getYMDArray(String src, String regex) {
        // Each part goes through Integer.valueOf, so "1-02-3" gives {1, 2, 3, 0, 0}. Null or empty
        // text returns all zeros. More than five parts run past the array and throw
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        // regex is a regular expression, so a dot separator would need escaping.
        int[] target = {0, 0, 0, 0, 0};
        if((src==null) || (src.length()==0)){
            return target;
        }
        String[] tempArr = src.split(regex);
        int arrIndex = 0;
        for(String temp : tempArr){
            target[arrIndex] = Integer.valueOf(temp);
            arrIndex ++;
        }
        return target;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            // 点击返回图标事件
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the queued requests before stopping the queue that onCreate created.
        requestQueue.cancelAll();
        requestQueue.stop();
        this.finish();
    }
}
