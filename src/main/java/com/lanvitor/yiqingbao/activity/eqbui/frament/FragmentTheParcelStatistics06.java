/*
 * Shows a paged, month-by-month parcel statistics table for a date range, optionally filtered by a
 * city and a site, and loads each page from a signed HTTP data-analysis endpoint. onCreate reads
 * the stored login session and role, sets a default date range and builds the recycler view with a
 * date header. It then fetches the city filter list once and starts the first table load through
 * onRefresh. Two drop-down popups change the filters: the left one picks a city, and the right one
 * picks dates and a site and runs a search. Every filter change resets page to 1, clears list and
 * calls dataAnalysisTask, whose response appends numbered rows to list, the list shared with
 * Sheet06Adapter. Pull-to-refresh and load-more in the recycler view drive the same page counter
 * and request.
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
 * Activity that acts as click listener for the filter bars, popup buttons and date fields, and as
 * pull-to-refresh / load-more listener for rv_sheet. All requests go through one NoHttp queue
 * created in onCreate and shut down in onDestroy.
 */
public class FragmentTheParcelStatistics06 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;


    private CustomDatePicker startDatePicker, endDatePicker;
    private TextView textView_start_time, textView_end_time;
    private Button button_serch, button_quxiao;

    private ListView merchBrandListView;
    private CustAdapter merchlistAdapter;
    private PopupWindow popLeft, popRight;
    private View layoutLeft, layoutRight;

    private String[] date;
    private LinearLayout layout_route, layout_chuli, layout_gone, layout_pop_close, layout_right_close;
    private TextView text_item_shijian_start, text_item_shijian_end, textView_wuliugongsi;
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;

    private String session;
    /**
     * Rows shown by sheetAdapter. The adapter is built on this same instance, so the list must be
     * cleared and refilled in place, never replaced, or the table would stop following it.
     */
    private List<entity> list = new ArrayList<>();
    /**
     * One-based page number sent with every data_analysis request. Filter changes and refresh
     * reset it to 1, load-more raises it, and a failed request lowers it again when above 1.
     */
    private int page = 1;
    /**
     * Size of list just before a response's rows are added. It is the base for the row numbers, so
     * rows stay numbered across pages.
     */
    private int count = 0;
    /**
     * City options for the left popup, built by KuaiDi02Task. Each map has "route" (the id sent as
     * cityid), "routeName" (the label) and an empty "num". Index 0 is the catch-all entry whose
     * route is "quanbu".
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<>();

    private TextView tv_route, tv_chuli;
    private ImageView img_route, img_chuli;
    /**
     * Selected range as text. It starts as the first day of the current year up to
     * DateUtils.getDefaultDay(), unless a stored ShiJian row supplies both values.
     */
    private String start_time = "", end_time = "";
    /**
     * City id sent as cityid. An empty string means no city filter, and dataAnalysisTask then
     * leaves the key out of the request entirely.
     */
    private String city = "";

    /**
     * Gate for the search button. It starts at 1, which lets a search through. Any date pick sets
     * it to -1, and it returns to 1 only when an end date gives DateUtils.compare_date3 a result
     * of 1 against start_time.
     */
    private int time4 = 1;

    /**
     * Site name returned by ZhanDianXuanZeActivity. It is sent as "siteone" in every data request,
     * as an empty string until a site is chosen.
     */
    private String siteone = "";

    private List<Login> zm_userList = new ArrayList<Login>();
    private List<ShiJian> shijianList = new ArrayList<ShiJian>();

    private String role = "";

    /**
     * Index of the selected city, handed to CustAdapter each time the left popup is built. A
     * search sets it to -1, so no city entry is passed as selected.
     */
    private int positio = 0;

    @Override
    public void onResume() {
        // Re-reads the first stored Login on every resume, so a session or role saved elsewhere,
        // for example after logging in again, is used by the next request.
        super.onResume();

        // If no Login row exists, session and role keep their previous values. On a first start
        // those are null and an empty string.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: session and role must be loaded before KuaiDi02Task at the end,
        // because it builds its request synchronously. The refresh in onRefresh only reads
        // start_time and session after a 100 ms delay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow whose android.R.id.home click onOptionsItemSelected turns into
        // finish().
        mActionBar.setDisplayHomeAsUpEnabled(true);


        layout_route = (LinearLayout) this.findViewById(R.id.layout_route);
        tv_route = (TextView) this.findViewById(R.id.tv_route);
        img_route = (ImageView) this.findViewById(R.id.img_route);
        layout_route.setOnClickListener(this);

        layout_chuli = (LinearLayout) this.findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) this.findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) this.findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);

        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        dialogLoading = new HkDialogLoading(this);

        // Same read as in onResume. It is repeated here because onResume runs only after onCreate,
        // which has already issued requests by then.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole_province();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();

        //使用DAY_OF_YEAR
        ca.set(Calendar.DAY_OF_YEAR, 1);
        // The DAY_OF_YEAR = 1 set moves the calendar to January 1st of the current year, keeping
        // today's time of day. Only the yyyy-MM-dd part is formatted into start_time.
        ca.getTime();
        start_time = "" + dateFormat.format(ca.getTime());
        end_time = DateUtils.getDefaultDay();


        //使用数据库存储开始结束时间
        shiJianDao = daoSession.getShiJianDao();
        // A stored ShiJian row wins over the defaults. Only the first row is read, with starttime
        // as the start and addtime as the end.
        shijianList = shiJianDao.queryBuilder().list();
        if (shijianList.size() > 0) {
            start_time = shijianList.get(0).getStarttime();
            end_time = shijianList.get(0).getAddtime();
        }

        layout_gone = (LinearLayout) this.findViewById(R.id.layout_gone);
        //recyclerview
        rv_sheet = (XRecyclerView) this.findViewById(R.id.line_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);

        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        //headerView
        View headerView = LayoutInflater.from(this).inflate(R.layout.recyclerview_header06, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) headerView.findViewById(R.id.text_item_shijian_start);     //开始时间
        text_item_shijian_end = (TextView) headerView.findViewById(R.id.text_item_shijian_end);     //结束时间

        // The header text is a second copy of the range. dataAnalysisTask takes enddate from
        // text_item_shijian_end rather than end_time, so both must be updated together whenever
        // the range changes.
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list);

        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first page load. Its work runs after a 100 ms post, by which time the adapter
        // and header set up above are in place.
        onRefresh();

        //给recycle的单个条目设置点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {


                Intent intent = new Intent(FragmentTheParcelStatistics06.this, FragmentTheParcelStatistics060.class);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                // The row index is position minus two, so the listener's position must be offset
                // by two from the index into list. The month value of that row, together with the
                // current range, is handed to FragmentTheParcelStatistics060.
                intent.putExtra("month", list.get(position - 2).getSheetRow2());    //获取当前item位置再进行传值
                startActivity(intent);
            }
        });

        // Fetches the city list with type "3". Only the table requests in this activity use type
        // "2".
        KuaiDi02Task("3");

    }

    @Override
    public void onRefresh() {
        // The reset runs on the main thread 100 ms later. notifyDataSetChanged empties the table
        // at once, and the new rows arrive later in dataAnalysisTask's onSucceed, which notifies
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("2");

                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page is raised before the request. If that request fails, onFailed lowers it
                // again, so the next load-more asks for the same page.
                page++;
                dataAnalysisTask("2");
                // Ends the load-more spinner right away instead of waiting for the response. The
                // rows appear when onSucceed calls notifyDataSetChanged.
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        // The two filter bars toggle their own popup and close the other one. The highlight color
        // and arrow image mark which bar was touched last.
        switch (v.getId()) {
            case R.id.layout_route:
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
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                popRight(v);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                break;

            case R.id.textView_wuliugongsi:
                //选择网点
                intent = new Intent(FragmentTheParcelStatistics06.this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent, 19);
                break;
            case R.id.button_serch:

                //时间对比
                if (time4 == 1) {
                    // The range is taken from the popup fields, which getDate fills with
                    // year-month-day text, and is copied into the header so the next request sends
                    // it.
                    start_time = textView_start_time.getText().toString().trim();
                    end_time = textView_end_time.getText().toString().trim();

                    textView_start_time.setText(start_time);
                    textView_end_time.setText(end_time);

                    text_item_shijian_start.setText(start_time);   //开始时间
                    text_item_shijian_end.setText(end_time);      //结束时间


                    positio = -1;

                    // Same reset as the other filter paths: empty rows, page 1 and
                    // setNoMore(false). Without that last call, a K500 end-of-data state from an
                    // earlier search would block load-more.
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();

                    if (popLeft != null && popLeft.isShowing()) {
                        popLeft.dismiss();
                    }
                    if (popRight != null && popRight.isShowing()) {
                        popRight.dismiss();
                    }

                    page = 1;
                    rv_sheet.setNoMore(false);
                    dataAnalysisTask("2");

                } else {
                    Toast.makeText(FragmentTheParcelStatistics06.this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView_start_time:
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
        // A cancelled result returns early, before super is called, so data is only read for
        // results that were not cancelled.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // 19 is the request code used when the site picker is started from textView_wuliugongsi.
        // The chosen siteone only takes effect on the next request, for example after pressing
        // search.
        if (requestCode == 19) {
            siteone = data.getStringExtra("siteone").toString().trim();
            textView_wuliugongsi.setText(siteone);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void popLeft(View v) {
        // Toggles: a visible popup is only dismissed. Otherwise the view, adapter and PopupWindow
        // are built again from dataList1 and positio, so the list shows the current selection.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = this.getLayoutInflater().inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);

            merchlistAdapter = new CustAdapter(FragmentTheParcelStatistics06.this, dataList1,positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Remembers the tapped index so the next build of the popup marks it. Then the
                    // city filter is applied and the table is reloaded from page 1.
                    positio = position;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(position).get("routeName").toString().trim());
                    // city first takes the label but is overwritten just below. The catch-all
                    // "quanbu" route becomes an empty string, meaning no cityid, and any other
                    // entry becomes its cityID.
                    city = dataList1.get(position).get("routeName").toString().trim();

                    if ("quanbu".equals(dataList1.get(position).get("route").toString().trim())) {
                        city = "";

                    } else {
                        city = dataList1.get(position).get("route").toString().trim();
                    }

                    list.clear();
                    page = 1;
                    rv_sheet.setNoMore(false);
                    dataAnalysisTask("2");
                }


            });


            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            popLeft.update();

            // Only on API levels above 23, the popup height is cut to the space under the anchor.
            // For example, with heightPixels 1920 and an anchor whose visible bottom is at 300,
            // the height becomes 1620. On older levels it stays MATCH_PARENT.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { //API 23 以上
                Rect rect = new Rect(); //View 在屏幕上的可见区域
                v.getGlobalVisibleRect(rect);
                //View 下方剩余的屏幕高度
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popLeft.setHeight(h);
            }
            //这里只设置了pop_window窗口显示的位置，
            popLeft.showAsDropDown(v);
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });

            // A touch reported as outside the popup closes it and consumes the event. All other
            // touches are passed on to the popup's own views.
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
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            // Rebuilt every time it opens, so the date fields start from the current start_time
            // and end_time. The field references assigned here are the ones onClick, getDate and
            // the pickers read and write.
            layoutRight = this.getLayoutInflater().inflate(R.layout.pop_menudate, null);
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);
            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);
            // The site, date and button views use this activity's onClick, so their ids are
            // handled in the same switch as the filter bars.
            textView_wuliugongsi.setOnClickListener(this);

            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
            button_quxiao = (Button) layoutRight.findViewById(R.id.button_quxiao);

            textView_start_time.setText(start_time);
            textView_end_time.setText(end_time);


            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);
            button_serch.setOnClickListener(this);
            button_quxiao.setOnClickListener(this);


            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            popRight.update();

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { //API 23 以上
                Rect rect = new Rect(); //View 在屏幕上的可见区域
                v.getGlobalVisibleRect(rect);
                //View 下方剩余的屏幕高度
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popRight.setHeight(h);
            }
            //这里只设置了pop_window窗口显示的位置，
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


    public void showToast(CharSequence message) {
        DialogUIUtils.showToastLong(message.toString());
    }

    private void initStartDatePicker() {
        // Picker range runs from the fixed begin time up to the current minute. The start field is
        // set to that current minute as soon as the picker is built, before anything is chosen.
        String beginTime = "2010-01-01 00:00";
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        textView_start_time.setText(endTime);
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                textView_start_time.setText(time);
                // A chosen time is written to the popup field, start_time and the header, which
                // are the three places the next request and the next popup read from.
                start_time = time;
                text_item_shijian_start.setText(start_time);   //开始时间

            }

        }, beginTime, endTime);
        startDatePicker.showSpecificTime(true); // 显示时和分
        startDatePicker.setIsLoop(true); // 允许循环滚动

    }

    private void initEndDatePicker() {

        String beginTime = "2010-01-01 00:00";
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // Same setup as the start picker. The end field is set to the current minute at once, and
        // a chosen time updates end_time and the header.
        textView_end_time.setText(endTime);
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                textView_end_time.setText(time);
                end_time = time;
                text_item_shijian_end.setText(end_time);   //结束时间
            }

        }, beginTime, endTime);
        endDatePicker.showSpecificTime(true); // 显示时和分
        endDatePicker.setIsLoop(true); // 允许循环滚动

    }

    private ShiJianDao shiJianDao;

    //KuaiDi02Task
    private void KuaiDi02Task(String type) {
        //获得时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        // Seconds since the epoch as text. The same value is sent as check_app_time and mixed into
        // the checksum, so the server can tie the signature to the request time.
        String time = timestamp + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("fid", role);

        //获得手机参数
        map.put("imei", Utils.getDeviceId(FragmentTheParcelStatistics06.this));
        map.put("version", Utils.getVersionNo(FragmentTheParcelStatistics06.this));
        map.put("session", session);
        // Only this JSON string is signed. AppKey, check_app_time and checksum travel as separate
        // query parameters beside app_data.
        String data = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        Request<String> request = null;
        request = NoHttp.createStringRequest(AppConfig.getData_analysisUrl() + "get_conditions", RequestMethod.GET);
        request.add("app_data", data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);

        AppConfig.getInstance();
        // checksum is Utils.getSha1 over the app secret, then MD5Util.toMD5 of the JSON payload,
        // then the timestamp. Changing the payload after this line would make the signature stale.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(data.toString()) + time));

        //add HTTPS
        SSLContext sslcontext = SSLContextUtil.getSSLContext();   //HTTPS
        // The custom SSL socket factory is used only when SSLContextUtil returns a context.
        // Otherwise NoHttp's default socket factory is left in place.
        if (sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        // What 0 is passed here, and onStart does nothing, so this city request shows no loading
        // dialog, unlike the table request.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jb = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jb.toString());
                    String code = jb.get("code").toString();
                    String message = jb.get("message").toString();
                    if ("200".equals(code)) {

                        JSONArray cities = jb.getJSONArray("data");

                        //hashMap
                        date = new String[cities.length() + 1];

                        date[0] = "全部";


                        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                        stringObjectHashMap.put("num", "");
                        stringObjectHashMap.put("route", "quanbu");
                        stringObjectHashMap.put("routeName", "全部");
                        // The catch-all entry always goes in first, so index 0 of the left popup
                        // means no city filter.
                        dataList1.add(stringObjectHashMap);

                        for (int i = 0; i < cities.length(); i++) {
                            JSONObject item = (JSONObject) cities.get(i);
                            date[i + 1] = item.get("city").toString().trim(); //县市

                            HashMap<String, Object> stringObjectHashMap1 = new HashMap<>();
                            stringObjectHashMap1.put("num", "");
                            stringObjectHashMap1.put("route", item.get("cityID").toString().trim());
                            stringObjectHashMap1.put("routeName", item.get("city").toString().trim());
                            dataList1.add(stringObjectHashMap1);

                        }


                    } else {
                        // On any non-200 code the message is shown as a toast. K500 additionally
                        // marks the list as having no more pages, and 306 deletes every stored
                        // login and returns to LoginActivity.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics06.this, message);
                        if ("K500".equals(code)) {

                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        if ("306".equals(code)) {    //清空登录信息，返回登录页
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics06.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    // Any exception thrown while parsing or handling the body, such as a missing
                    // code or data key, ends up here. The dialog is closed and a parse-error toast
                    // is shown.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics06.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                //显示错误信息
                Exception exception = response.getException();
                // Maps the NoHttp failure type to a user message. The "updateTask" label only
                // appears in the log for unrecognised exception types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();

                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //dataAnalysisTask
    private void dataAnalysisTask(String type) {

        //获得时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        String time = timestamp + "";

        Map<String, String> map = new HashMap<String, String>();

        // enddate comes from the header text while startdate comes from start_time. Each range
        // change updates the header and the field together, so both stay in step.
        map.put("enddate", text_item_shijian_end.getText().toString().trim());
        map.put("startdate", start_time);

        map.put("siteone", siteone);
        // An empty city means the cityid key is omitted altogether rather than sent empty.
        if (!"".equals(city)) {
            map.put("cityid", city);
        }
        map.put("type", type);
        map.put("page", page + "");


        //获得手机参数
        map.put("imei", Utils.getDeviceId(FragmentTheParcelStatistics06.this));
        map.put("version", Utils.getVersionNo(FragmentTheParcelStatistics06.this));
        map.put("session", session);
        String data = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        Request<String> request = null;
        request = NoHttp.createStringRequest(AppConfig.getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);

        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(data.toString()) + time));

        //add HTTPS
        SSLContext sslcontext = SSLContextUtil.getSSLContext();   //HTTPS
        if (sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts. Every branch of onSucceed and
                // onFailed cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jb = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jb.toString());
                    String code = jb.get("code").toString();
                    String message = jb.get("message").toString();
                    if ("200".equals(code)) {
                        // count is taken before any rows are added. Row numbers are count + i + 1,
                        // so with 10 rows already shown, the first row of the next page is
                        // numbered 11. On a refresh the callers have already emptied list, so
                        // numbering starts at 1.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }

                        JSONArray data = jb.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jo = data.getJSONObject(i);

                            double rvalue_order = 0.00;
                            String rvalue = "0";
                            // The value is parsed only when its text is not "null". Otherwise the
                            // row shows "0" for this column.
                            if (!("null".equals(jo.get("month_rvalue").toString().trim())) &&
                                    !(null == jo.get("month_rvalue").toString().trim()) &&
                                    !"null".equals(jo.get("month_rvalue").toString().trim())) {

                                rvalue_order = Double.parseDouble(jo.get("month_rvalue").toString().trim());
                                // The raw value is divided by 10000 and shown with two decimals.
                                // For example, 123456 becomes 12.3456, which is formatted as
                                // "12.35".
                                rvalue = String.format("%.2f", (rvalue_order / 10000));

                            }

                            // Constructor arguments in order: row number, n_month, total_parcel,
                            // month_rnumber and the scaled value. The second one, n_month, is what
                            // the item click passes on as "month".
                            list.add(new entity((count + i + 1) + "", jo.get("n_month").toString().trim(), jo.get("total_parcel").toString().trim()
                                    , jo.get("month_rnumber").toString().trim(), rvalue));

                        }

                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state layout is hidden and the table shown only when at least
                        // one row exists. An empty first page leaves both views as they were.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }

                    } else {

                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics06.this, message);
                        // K500 stops further load-more via setNoMore(true). It stays stopped until
                        // a refresh through a search or city change calls setNoMore(false).
                        if ("K500".equals(code)) {

                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // 306 clears every stored Login row before opening LoginActivity, so
                        // onCreate and onResume will find no session until the user logs in again.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics06.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics06.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                //显示错误信息
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();

                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                // Undoes the increment from onLoadMore so a retry asks for the same page. Page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }


    /**
     * Checks the failure's type in a fixed order and shows one toast for it. Types that match none
     * of the branches are logged with requestName and get the generic unknown-error message.
     */
    public void exceptionMsg(Exception exception, String requestName) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FragmentTheParcelStatistics06.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FragmentTheParcelStatistics06.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FragmentTheParcelStatistics06.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FragmentTheParcelStatistics06.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FragmentTheParcelStatistics06.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatistics06.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + requestName);
            Toast.makeText(FragmentTheParcelStatistics06.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void getDate(final String flag) {
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width and height, along with the field's current date split into numbers, are
        // passed to the wheel dialog.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int ww = dm.widthPixels;
        final int hh = dm.heightPixels;
        // 启动时间获取 日期选择
        int[] date;
        // The dialog starts from the date already in the chosen field. An empty field gives zeros
        // from getYMDArray.
        if ("start".equals(flag)) {
            date = getYMDArray(textView_start_time.getText().toString(), "-");
        } else {
            date = getYMDArray(textView_end_time.getText().toString(), "-");
        }
        BirthDateDialog birthDateDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                        // Every pick blocks search first. Only an end date accepted below sets
                        // time4 back to 1.
                        time4 = -1;
                        if ("start".equals(flag)) {
                            start_time = year + "-" + month + "-" + day;
                            textView_start_time.setText(year + "-" + month + "-" + day);
                            // Picking a new start clears the end field, so an end date has to be
                            // chosen again and checked against the new start.
                            textView_end_time.setText("");
                        } else {
                            // The candidate end date is compared with start_time through
                            // DateUtils.compare_date3. A result of 1 fills the end field, and any
                            // other result leaves it empty with a red hint.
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
                        MLog.i("start_time", start_time + "---" + end_time);
                    }
                }, date[0], date[1], date[2], 23, 59, 59, ww,
                hh, "选择时间");
        Window window = birthDateDialog.getWindow();
        // The dialog is anchored to the bottom of the window, and its open and close animation
        // comes from R.style.dialogstyle.
        window.setGravity(Gravity.BOTTOM); //dialog显示在底部
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();
    }

    /**
     * Splits sDate on the pattern reg and parses each part as an int into slots from 0 upward. A
     * year-month-day string fills slots 0 to 2 and leaves 3 and 4 at 0. A null or empty string
     * returns five zeros.
     */
    public static int[] getYMDArray(String sDate, String reg) {
        int[] arr = new int[]{0, 0, 0, 0, 0};
        if (sDate != null && sDate.length() > 0) {
            String dt[] = sDate.split(reg);
            int idx = 0;
            for (String tm : dt) {
                arr[idx] = Integer.valueOf(tm);
                idx++;
            }
        }
        return arr;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate closes this screen. Every other menu item goes to the
        // default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued or running request and stops the queue's dispatching before the
        // activity goes away.
        requestQueue.cancelAll();
        requestQueue.stop();

        finish();
    }

}
