/*
 * Shows a paged statistics table, one row per sphone value, for a date range and an optional city
 * and site filter, fetched from the data-analysis service into an XRecyclerView whose header shows
 * the active range. onCreate reads the session token and role from the local Login table, picks a
 * default range or the first stored ShiJian row's, requests the city list for the left popup and
 * starts the first refresh. Pull-to-refresh, load-more, a city picked in the left popup and a
 * search from the right popup all end in dataAnalysisTask. That method reads the shared fields
 * page, start_time, city and siteone plus the header's end-date text, and appends the parsed rows
 * to list. Both requests are signed the same way with the app key, a seconds timestamp and a
 * checksum, and a 306 reply deletes the stored login and opens the login screen.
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

public class FragmentTheParcelStatistics07 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
      /**
       * One NoHttp queue serves both the city-list request and the data requests; onDestroy
       * cancels and stops it.
       */
      private RequestQueue requestQueue;
    private Sheet06Adapter sheetAdapter;
    /**
     * Rows backing sheetAdapter. Refresh and every filter change clear it, and each successful
     * page from dataAnalysisTask appends to it, so row order follows page order.
     */
    private List<entity> list = new ArrayList<>();
    private XRecyclerView rv_sheet;

    /**
     * 1-based page sent as "page". Load-more increments it before requesting, and a failed request
     * steps it back so the next attempt asks for the same page.
     */
    private int page = 1;
    private DaoSession daoSession;//greendao数据库
    private LoginDao loginDao;//用户获取token的表名
    /**
     * Taken from the first Login row only and sent as "session" with every request; it stays null
     * if the table is empty.
     */
    private String session;//token
    private CustomDatePicker startDatePicker, endDatePicker;
    private PopupWindow popLeft, popRight;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_gone;
    //条数
    private int count = 0;
    //路由
    private View layoutLeft, layoutRight;
    /**
     * Left-popup options, one map per city with keys num, route and routeName. The first entry
     * carries the "quanbu" route, and KuaiDi02Task appends to this list without clearing it.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();
    private CustAdapter merchlistAdapter;
    private ListView merchBrandListView;
    private LinearLayout layout_pop_close, layout_route;
    //类型
    private LinearLayout layout_chuli;

    private ImageView img_chuli, img_route;
    //路由，处理
    private TextView tv_route, tv_chuli;
    //开始时间，结束时间
    private String start_time = "", end_time = "";
    /**
     * city holds the chosen route's cityID, and "" means the cityid parameter is left out. siteone
     * comes back from the site picker and is always sent, even when empty.
     */
    private String city = "", siteone = "";
    private LinearLayout layout_right_close;
    //开始时间，结束时间
    private TextView textView_start_time, textView_end_time;
    //确认，取消
    private Button button_serch, button_quxiao;

    private List<Login> zm_userList = new ArrayList<Login>();


    private List<ShiJian> shijianList = new ArrayList<ShiJian>();
    private ShiJianDao shiJianDao;
    /**
     * role_province of the first Login row, sent as fid to get_conditions.
     */
    private String role = "";
    /**
     * Built in step with dataList1: index 0 holds the fixed first label and index i+1 holds city
     * i.
     */
    private String[] date;
    //选择物流公司
    private TextView textView_wuliugongsi;
    /**
     * Index of the selected left-popup entry, passed to CustAdapter when the popup is built; a
     * search sets it to -1.
     */
    private int positio = 0;
    private int positi = -1;
    /**
     * Acts as the search gate: 1 means the last end-date pick compared as 1 against start_time.
     * Every date pick sets it to -1 first, so the search only goes through after a valid end date
     * has been chosen.
     */
    private int time4 = 1;
    /**
     * Header labels for the active range. The text of text_item_shijian_end is what
     * dataAnalysisTask sends as enddate, so it must stay in step with end_time.
     */
    private TextView text_item_shijian_start, text_item_shijian_end;


    @Override
    public void onResume() {

        super.onResume();
        // Reloaded on every resume, so a token written by another screen (for example after
        // logging in again) is used for later requests. An empty table keeps the previous values.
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



        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);

        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);

        layout_chuli.setOnClickListener(this);

        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        dialogLoading = new HkDialogLoading(FragmentTheParcelStatistics07.this);
        // onCreate must load session and role before the first requests below are queued, because
        // both requests put them into their signed payload.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            //获取token
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();

        }
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_YEAR 1 moves the calendar to the first day of the current year, so the default
        // range runs from then to DateUtils.getDefaultDay().
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.getTime();
        start_time = "" + df.format(calendar.getTime());
        end_time = DateUtils.getDefaultDay();

        shiJianDao = daoSession.getShiJianDao();
        shijianList = shiJianDao.queryBuilder().list();


        // A stored ShiJian row overrides the default range; only the first row is read.
        if (shijianList.size() > 0) {
            start_time = shijianList.get(0).getStarttime();
            end_time = shijianList.get(0).getAddtime();
        }
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FragmentTheParcelStatistics07.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);


        //搜索框
        View header = LayoutInflater.from(this).inflate(R.layout.recyclerview_header07, (ViewGroup) findViewById(android.R.id.content), false);
        // The header is inflated against the content root only for layout params and is not
        // attached to it; addHeaderView below puts it into the list.
        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);
        // The header texts are set before the first refresh because dataAnalysisTask reads the end
        // date from text_item_shijian_end.
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        rv_sheet.addHeaderView(header);


        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // The refresh only posts a delayed task, so the listener set just below is in place before
        // any data arrives.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Subtracting two turns the adapter position into an index into list, skipping the
                // header rows that XRecyclerView places ahead of the data (its refresh header and
                // the header added above).
                PopupTheParceUtil.getInstance()._show(FragmentTheParcelStatistics07.this, view, "fahuorentel", list.get(position - 2).getSheetRow2(), start_time, end_time);


            }
        });

        // Fetches the city options into dataList1. It is queued once here; opening the left popup
        // before its reply arrives shows an empty list.
        KuaiDi02Task("3");
    }

    @Override
    public void onRefresh() {
        // The work is posted 100 ms later on the main thread. The request inside is asynchronous,
        // so refreshComplete and the notify run right away on the cleared list, and rows appear
        // when onSucceed notifies the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("2");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);    //refresh data here
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances before the request. dataAnalysisTask's onFailed rolls it back,
                // and a K500 reply marks the list as having no more pages.
                page++;


                dataAnalysisTask("2");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);   //load more data here
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //路由，处理布局
            case R.id.layout_route:
                // The active tab turns blue with the jiantou2 arrow and the other tab resets to
                // black with jiantou1; only one popup is left showing.
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                popLeft(v);
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;
            //处理布局
            case R.id.layout_chuli:
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                // Opening the right popup drops any earlier site filter, so siteone is only set
                // again through the site picker.
                siteone = "";
                popRight(v);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                break;
            //结束时间
            case R.id.textView_end_time:
                getDate("end");//时间滚动控件
                break;
            //开始时间
            case R.id.textView_start_time:
                getDate("start");//时间滚动控件
                break;
            //确认：搜索
            case R.id.button_serch:
                // Search commits the popup's date texts to start_time and end_time and copies them
                // into the popup and the header. The header copy is what the next request sends as
                // enddate.
                start_time = textView_start_time.getText().toString().trim();
                end_time = textView_end_time.getText().toString().trim();
                textView_start_time.setText(start_time);
                textView_end_time.setText(end_time);
                text_item_shijian_start.setText(start_time);
                text_item_shijian_end.setText(end_time);
                // positio is set to -1 so the next left popup is built with no entry selected.
                positio = -1;
                list.clear();
                sheetAdapter.notifyDataSetChanged();
                // The search only runs when getDate last accepted an end date; after a start-date
                // pick time4 stays -1 until a valid end date is chosen.
                if (time4 == 1) {
                    if (popLeft != null && popLeft.isShowing()) {
                        popLeft.dismiss();
                    }
                    if (popRight != null && popRight.isShowing()) {
                        popRight.dismiss();
                    }

                    // Page 1 restarts paging; dataAnalysisTask's page-1 branch also clears list
                    // before adding rows.
                    page = 1;
                    dataAnalysisTask("2");
                    break;
                } else {
                    Toast.makeText(FragmentTheParcelStatistics07.this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
                }
                break;

            //取消
            case R.id.button_quxiao:
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;

            //物流公司
            case R.id.textView_wuliugongsi:
                // Request code 19 is the one onActivityResult matches to read the picked site.
                Intent intent2 = new Intent(this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent2, 19);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning first avoids reading extras from a cancelled pick.
        if (resultCode == RESULT_CANCELED) {
            // On any other result the "siteone" extra is read as is, and the site label is
            // updated.
            return;
        }
        if (requestCode == 19) {
            // textView_wuliugongsi only exists once popRight has been built, and the site picker
            // is only launched from that popup.
            siteone = data.getStringExtra("siteone").toString().trim();
            textView_wuliugongsi.setText(siteone);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //路由弹框
    private void popLeft(View v) {
        // Tapping the tab again while the popup is showing closes it; otherwise a new popup and
        // list are built each time it opens.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_list, null);


            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            // positio tells CustAdapter which entry to show as selected.
            merchlistAdapter = new CustAdapter(FragmentTheParcelStatistics07.this, dataList1, positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                    // Picking a city records its index, shows its name on the tab and starts a
                    // fresh page-1 query with that city.
                    positio = arg2;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(arg2).get("routeName").toString().trim());

                    city = dataList1.get(arg2).get("routeName").toString().trim();
                    // The "quanbu" route maps to city "", so dataAnalysisTask leaves out cityid
                    // and queries all cities; any other route sends its cityID.
                    if (!"quanbu".equals(dataList1.get(arg2).get("route").toString().trim())) {
                        city = dataList1.get(arg2).get("route").toString().trim();
                    } else {
                        city = "";
                    }
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page = 1;
                    // Clears a no-more state that an earlier K500 reply may have set, so load-more
                    // works again for the new filter.
                    rv_sheet.setNoMore(false);
                    dataAnalysisTask("2");
                }
            });


            popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popLeft.setBackgroundDrawable(dw);
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);


            // Above API 23 the popup height is set to the space from the anchor's bottom edge to
            // the screen bottom. For example, heightPixels 1920 and frame.bottom 300 give 1620.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect frame = new Rect();
                v.getGlobalVisibleRect(frame);
                int h = v.getResources().getDisplayMetrics().heightPixels - frame.bottom;
//        设置popupwindow高度
                popLeft.setHeight(h);

            }
            // The popup is anchored just below the tapped tab. The close area, the touch
            // interceptor and a tap outside each dismiss it.
            popLeft.showAsDropDown(v);

            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);

            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // ACTION_OUTSIDE arrives because outside touches are enabled. Returning true
                    // consumes the touch after dismissing.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }

            });


        }


    }


    //滑动菜单
    private void popRight(View v) {
        // Same toggle as popLeft. The date TextViews and buttons found here become the fields that
        // onClick and getDate read, so those handlers depend on this popup having been built.
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            layoutRight = getLayoutInflater().inflate(R.layout.pop_menudate, null);

//        初始化
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);
//        物流公司
            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);

            textView_wuliugongsi.setOnClickListener(this);

            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
            button_quxiao = (Button) layoutRight.findViewById(R.id.button_quxiao);
            textView_start_time.setText(start_time);
            // The end field starts from DateUtils.dayDate() rather than end_time, while the start
            // field shows the current start_time.
            textView_end_time.setText(DateUtils.dayDate());

//        注册点击事件
            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);

            button_serch.setOnClickListener(this);


            button_quxiao.setOnClickListener(this);


            popRight = new PopupWindow(layoutRight, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            popRight.setBackgroundDrawable(dw);
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            // Uses the same anchor-to-screen-bottom height calculation as popLeft.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect frame = new Rect();
                v.getGlobalVisibleRect(frame);
                int h = v.getResources().getDisplayMetrics().heightPixels - frame.bottom;
//        设置popupwindow高度

                popRight.setHeight(h);


            }
            popRight.showAsDropDown(v);

            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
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


    }


    /**
     * Shows a long toast through DialogUIUtils, using the text of msg.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * Builds a CustomDatePicker whose range ends at the current minute. Its callback writes the
     * chosen yyyy-MM-dd HH:mm value into the start field, start_time and the header, which is a
     * finer format than getDate produces.
     */
    private void initStartDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        textView_start_time.setText(now);
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textView_start_time.setText(time);
                start_time = time;
                text_item_shijian_start.setText(start_time);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        startDatePicker.showSpecificTime(true); // 显示时和分
        startDatePicker.setIsLoop(true); // 允许循环滚动

    }

    /**
     * Mirrors initStartDatePicker for the end side, writing the chosen value into the end field,
     * end_time and the header's end label, which is what the next request sends as enddate.
     */
    private void initEndDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        textView_end_time.setText(now);
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textView_end_time.setText(time);
                end_time = time;
                text_item_shijian_end.setText(end_time);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        endDatePicker.showSpecificTime(true); // 显示时和分
        endDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Fetches the filter conditions (type "3") and turns the reply's data array of cityID and city
     * pairs into the left popup's options.
     */
    private void KuaiDi02Task(String type) {

        // The timestamp is in whole seconds; the same value is sent as check_app_time and mixed
        // into the checksum, so both must come from this one reading.
        String time1 = String.valueOf(System.currentTimeMillis() / 1000);
        Map map = new HashMap();
        map.put("type", type);
        map.put("fid", role);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);


        // The whole parameter map travels as one JSON string in app_data, and the checksum is
        // computed over exactly that string.
        String vlues = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = NoHttp.createStringRequest("" + AppConfig.getInstance().getData_analysisUrl() + "get_conditions", RequestMethod.GET);
        request.add("app_data", vlues.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time1);
        // checksum is SHA-1 of appSecret, then the MD5 of the app_data JSON, then the timestamp.
        // Changing any parameter after this line would make the checksum disagree with the
        // payload.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(vlues.toString()) + time1));

        // A custom SSL socket factory is used only when SSLContextUtil returns one; otherwise
        // NoHttp's default applies.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // Both requests use what = 0, and none of the callbacks read it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" is treated as success; message is shown as a toast in the
                    // other branch.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The extra first slot holds the fixed label that matches the "quanbu"
                        // entry added to dataList1.
                        date = new String[jsonArray.length() + 1];
                        date[0] = "全部";
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("num", "");
                        hashMap.put("route", "quanbu");
                        hashMap.put("routeName", "全部");
                        dataList1.add(hashMap);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            date[i + 1] = jsonObject1.get("city").toString().trim();
                            HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
                            hashMap1.put("num", "");
                            // cityID becomes the route used as the cityid filter, and city becomes
                            // the visible name.
                            hashMap1.put("route", jsonObject1.get("cityID").toString().trim());
                            hashMap1.put("routeName", jsonObject1.get("city").toString().trim());
                            dataList1.add(hashMap1);
                        }
                    } else {

                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics07.this, message);
                        //token失效退出登录
                        if ("306".equals(code)) {
                            // Code 306 deletes every Login row and opens LoginActivity, then
                            // closes this screen.
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics07.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    // The loading dialog is cancelled on every path, including the error branch
                    // that already cancelled it.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing, such as a missing key or a non-object array
                    // item, ends here with the generic parse-error toast.
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics07.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures are mapped to a toast by exceptionMsg under the "updateTask"
                // tag.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");

                //                            关闭对话框
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * Requests one page of statistics for the current filters. On success it appends rows to list,
     * or replaces them when page is 1, and updates the empty-state views.
     */
    private void dataAnalysisTask(String type) {
        String time1 = String.valueOf(System.currentTimeMillis() / 1000);
        Map map = new HashMap();
        // enddate comes from the header label, while startdate comes from start_time. Search and
        // the date pickers write both places, so they normally agree.
        map.put("enddate", text_item_shijian_end.getText().toString().trim());
        map.put("startdate", start_time);
        map.put("type", type);
        map.put("page", "" + page);
        // cityid is added only when a specific city is chosen; an empty city means all cities.
        if (!"".equals(city)) {
            map.put("cityid", city);
        }
        map.put("siteone", siteone);

        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);


        String vlues = ConvertJson.simpleMapToJsonStr(map);


        Request<String> request = NoHttp.createStringRequest("" + AppConfig.getInstance().getData_analysisUrl() + "person_analysis", RequestMethod.GET);
        request.add("app_data", vlues.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time1);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(vlues.toString()) + time1));

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // Unlike KuaiDi02Task, this request shows the loading dialog when it starts, and every
        // result path cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
//                            打开加载对话框
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // A page-1 reply replaces the list contents, so rows added before it (for
                        // example by a quick second refresh) do not stay ahead of the fresh
                        // results.
                        if (page == 1) {
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // The row count before this page is the base for row numbers.
                        count = list.size();

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // rows with a "null" month_rvalue show zero
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Both display values default to "0"; the parsing below replaces them
                            // only when month_rvalue holds a value.
                            String avgqfs = "0";
                            String issigns = "0";
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Double avgday = 0.00;
                            // month_rvalue is divided by 10000 and rounded to two places, so
                            // 123456 becomes "12.35". month_rnumber is only rounded, so 3.456
                            // becomes "3.46". For a row without a value, both stay "0".
                            if (!"null".equals(jsonObject1.get("month_rvalue").toString().trim()) &&
                                    jsonObject1.get("month_rvalue").toString().trim() != null &&
                                    "null" != jsonObject1.get("month_rvalue").toString().trim()) {
                                // 四舍五入保留2位小数
                                issigns = String.format("%.2f", Double.valueOf((Double.parseDouble(jsonObject1.get("month_rvalue").toString().trim()) / 10000)));
                                avgday = Double.valueOf(jsonObject1.get("month_rnumber").toString().trim());
                                avgqfs = String.format("%.2f", avgday);
                            }

                            // Rows are numbered from count + 1. With 20 rows already shown, the
                            // first row of the new page gets "21". The constructor takes the
                            // number, sphone, total_parcel and the two formatted values in that
                            // order.
                            list.add(new entity("" + (count + i + 1), jsonObject1.get("sphone").toString().trim(), jsonObject1.get("total_parcel").toString().trim(),
                                    avgqfs, issigns));

                        }
                        sheetAdapter.notifyDataSetChanged();

                        // The data views are shown only once at least one row exists; an empty
                        // result leaves their visibility as it was.
                        if (list.size() > 0) {
//                                    数据显示
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);

                        }
                    } else {

                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics07.this, message);
                        // K500 marks the end of the data: load-more is disabled until a new city
                        // pick calls setNoMore(false).
                        if ("K500".equals(code)) {
//                                    加载完全显示
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        //token失效退出登录
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics07.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    // The dialog is cancelled here for both branches; the catch below does the
                    // same when parsing throws.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics07.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoing the increment from onLoadMore lets the next load-more retry the same
                // page; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");

                //                            关闭对话框
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * Maps a NoHttp failure to a toast, checking the types in order. The tag d is only logged in
     * the final branch, for an unrecognised exception.
     */
    public void exceptionMsg(Exception exception, String d) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FragmentTheParcelStatistics07.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FragmentTheParcelStatistics07.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FragmentTheParcelStatistics07.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FragmentTheParcelStatistics07.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FragmentTheParcelStatistics07.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatistics07.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Unknown exception types are logged with the caller's tag before the generic error
            // toast.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + d);
            Toast.makeText(FragmentTheParcelStatistics07.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //获取时间
    public void getDate(final String flag) {
        // The screen width and height in pixels are passed to BirthDateDialog along with the
        // parsed date.
        DisplayMetrics dm = new DisplayMetrics();//屏幕分辨率容器
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;//获取屏幕宽，单位px
        final int height = dm.heightPixels;//获取屏幕高，单位px
        // The dialog starts from the date already in the field being edited. An empty field gives
        // zeros, and the text must split on "-" into at most five integers.
        int[] array = getYMDArray(("start".equals(flag) ? textView_start_time.getText().toString()
                : textView_end_time.getText().toString()), "-");
        BirthDateDialog dialog = new BirthDateDialog(this,//上下文
                new BirthDateDialog.PriorityListener() {
                    // 返回选择的日期
                    @Override
                    public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                        // time4 is reset to -1 on every pick, so only an end date that compares as
                        // 1 reopens the search.
                        time4 = -1;
                        if ("start".equals(flag)) {
                            // Choosing a start date updates start_time at once and clears the end
                            // field, so an end date has to be picked again against the new start.
                            start_time = year + "-" + month + "-" + day;
                            textView_start_time.setText(year + "-" + month + "-" + day);
                            textView_end_time.setText("");
                        } else {

                            // DateUtils.compare_date3 compares the picked end date with
                            // start_time, and only a result of 1 is accepted.
                            time4 = DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                            MLog.i("time4", time4 + "----" + year + "-" + month + "-" + day + "---" + start_time);
                            if (time4 == 1) {
                                textView_end_time.setText(year + "-" + month + "-" + day);
                            } else {
                                // On a rejected end date the field is emptied and shows a red hint
                                // instead, and time4 keeps its non-1 value, which blocks the
                                // search.
                                textView_end_time.setText("");
                                textView_end_time.setHint("");
                                textView_end_time.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }

                        }

                        MLog.i("start_time", start_time + "---" + end_time);
                    }
                }
                , array[0]
                , array[1]
                , array[2]
                , 23
                , 59
                , 59
                , width, height
                , "选择时间"
        );
        Window window = dialog.getWindow();
        // The dialog sits at the bottom of the window, uses the dialogstyle animation and can be
        // dismissed by the user.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.setCancelable(true);//是否轻触消失
        dialog.show();
    }

    // 初始化时间
    public static int[] getYMDArray(String time, String separator) {
        // Parses a separated date string into a five-slot array, filling slots in order and
        // leaving the rest 0. Three hyphen-separated numbers fill slots 0 to 2.
        int[] birthDate = new int[]{0, 0, 0, 0, 0};
        if (time != null && time.length() > 0) {
            String[] array = time.split(separator);
            int index = 0;
            for (String da : array) {
                // Each part must be a plain integer: a non-numeric part throws
                // NumberFormatException, and more than five parts run past the array.
                birthDate[index] = Integer.valueOf(da);
                index++;
            }
        }
        return birthDate;
    }

    //        左侧菜单的点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling and stopping the queue drops pending requests, so their callbacks no longer
        // update views after this screen is destroyed.
        super.onDestroy();
//                    停止所有队列，里面所有请求都停止
        requestQueue.cancelAll();
        //                关闭所有队列
        requestQueue.stop();

        finish();
    }


}
