/*
 * Shows a paged, filterable table of parcel statistics per recipient phone number for a date
 * range, loaded from the data-analysis service. onCreate reads the session from the first stored
 * Login row and picks a default range: the first day of the current year to
 * DateUtils.getDefaultDay(), replaced by the first stored ShiJian row if one exists. It then
 * starts the first page load and the area-list load. Two popups drive the filters: the area popup
 * sets city and reloads, and the date popup edits start, end and site and reloads on search. The
 * two network calls, dataAnalysisTask and KuaiDi02Task, sign a JSON app_data payload and fill list
 * and dataList1. The fields page, city, siteone, start_time and time4 are shared by these paths,
 * so each reload uses whatever the last popup action left in them.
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

/**
 * Acts as its own click handler for the tab headers and popup controls, and as the XRecyclerView
 * pull-to-refresh and load-more listener.
 */
public class FragmentTheParcelStatistics08 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Rows behind Sheet06Adapter. The refresh, load-more and search paths all share this list, and
     * it is filled only in dataAnalysisTask's success callback.
     */
    private List<entity> list = new ArrayList<>();
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    /**
     * Session token sent with both requests. It is read from the first Login row in onCreate and
     * again in onResume, and stays null when no row exists.
     */
    private String session;
    /**
     * page is the 1-based page asked of the server. count holds the row total before a page is
     * appended, so rows can be numbered continuously across pages.
     */
    private int page = 1, count = 0;//记录分页的页数

    private LinearLayout layout_gone;

    private View layoutLeft, layoutRight;
    private TextView tv_route, tv_chuli;
    private ImageView img_route, img_chuli;
    private LinearLayout layout_route, layout_chuli;

    private TextView textView_start_time, textView_end_time, text_item_shijian_start, text_item_shijian_end;
    private Button button_serch, button_quxiao;
    private LinearLayout layout_pop_close, layout_right_close;
    private TextView textView_wuliugongsi;

    private PopupWindow popLeft, popRight;
    /**
     * City names in the same order as dataList1, with the all-areas entry at index 0.
     */
    private String[] date;

    private ListView merchBrandListView;
    /**
     * Each map holds num, route (a cityID or the marker quanbu) and routeName; KuaiDi02Task
     * appends to it.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<>();// 左侧listview数据源
    private CustAdapter merchlistAdapter;
    /**
     * city is the cityid filter, and empty means no filter. siteone is the site filter returned by
     * ZhanDianXuanZeActivity, and it is reset to empty each time the date tab is opened.
     */
    private String start_time = "", end_time = "", city = "", siteone = "";
    private List<Login> zm_userList = new ArrayList<>();
    private List<ShiJian> shijianList = new ArrayList<>();
    private ShiJianDao shiJianDao;
    /**
     * Index of the chosen area, handed to CustAdapter when the area popup is built; a search sets
     * it to -1.
     */
    private int positio = 0;

    private CustomDatePicker startDatePicker, endDatePicker;
    private int positi = -1;
    /**
     * Gate for the search button: 1 lets a search run and any other value blocks it. getDate sets
     * it to -1 on a start pick and to DateUtils.compare_date3's result on an end pick.
     */
    private int time4 = 1;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session so later requests use a login stored while this screen was in the
        // background.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);
        // The action bar is used without a null check, so the theme must provide one.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        //设置应用程序图标成为可返回高按钮
        actionBar.setDisplayHomeAsUpEnabled(true);

        layout_route = (LinearLayout) findViewById(R.id.layout_route);// 标题1
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);// 标题2
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);

        // One queue per activity; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();//Login登录用到的数据库操作类

        dialogLoading = new HkDialogLoading(this);
        //获取当前用户
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        //初始化默认时间  没有传递过来的数据 就用这个

        start_time = "2017-03-01";

        SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        //第一次加载数据时，默认从当年的一月一号开始
        c.set(Calendar.DAY_OF_YEAR, 1);//设置为当年的第一天
        c.getTime();
        start_time = dateF.format(c.getTime()) + "";

        end_time = DateUtils.getDefaultDay();

        shiJianDao = daoSession.getShiJianDao();
        shijianList = shiJianDao.queryBuilder().list();
        // A stored ShiJian row wins over the defaults. Only its first row is used, with starttime
        // as the start and addtime as the end.
        if (shijianList.size() > 0) {
            start_time = shijianList.get(0).getStarttime();
            end_time = shijianList.get(0).getAddtime();
        }


        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(manager);
        rv_sheet.setRefreshProgressStyle(22);//刷新的样式
        rv_sheet.setLoadingMoreProgressStyle(15);//加载更多的样式
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        //设置头部
        View header = LayoutInflater.from(this).inflate(R.layout.recyclerview_header08, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);

        rv_sheet.addHeaderView(header);
        //初始化添加上拉下拉監聽
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // onRefresh posts the first page load with a 100 ms delay, so the request is sent from a
        // later message rather than inside onCreate.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The adapter position is reduced by two before indexing list, so it must stay
                // aligned with the rows the recycler places ahead of the data, including the
                // header added above. The chosen row's getSheetRow2 value and the current range go
                // to PopupTheParceUtil.
                PopupTheParceUtil.getInstance()._show(FragmentTheParcelStatistics08.this, view, "shouhuorentel", list.get(position - 2).getSheetRow2(), start_time, end_time);


            }
        });
        // Loads the area list with type 3, alongside the posted first page load.
        KuaiDi02Task("3");


    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the rows and returns to page 1 before requesting. refreshComplete runs
                // right after the request is queued, not when the reply arrives, and the reply's
                // page-1 branch clears list again before filling it.
                list.clear();
                page = 1;
                dataAnalysisTask("4");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();//控制刷新完成
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is advanced before the request. dataAnalysisTask's onFailed steps it back,
                // so a failed load-more asks for the same page next time.
                page++;
                dataAnalysisTask("4");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 点击此处出现日期和物流公司选择对话框
            case R.id.layout_chuli:
                // Highlights the date tab and resets the area tab. siteone is cleared so each
                // opening of the date popup starts without a site filter.
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                siteone = "";
                popRight(view);
                // Only one popup is open at a time: opening the date popup dismisses the area
                // popup, and the route case below does the reverse.
                if (popLeft != null) {
                    if (popLeft.isShowing()) {
                        popLeft.dismiss();
                    }
                }
                break;

            // 点击此处弹出区域选择对话框
            case R.id.layout_route:
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                popLeft(view);
                if (popRight != null) {
                    if (popRight.isShowing()) {
                        popRight.dismiss();
                    }
                }
                break;

            case R.id.textView_wuliugongsi:// 站点选择
                // Request code 19 is matched in onActivityResult.
                startActivityForResult(new Intent(this, ZhanDianXuanZeActivity.class), 19);
                break;
            case R.id.textView_start_time:// 开始时间
                getDate("start");
                break;
            case R.id.textView_end_time:// 结束时间
                getDate("end");
                break;
            case R.id.button_quxiao:
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;

            case R.id.button_serch:
                // Takes the range from the popup labels and mirrors it into the header, which is
                // the source of enddate. It empties the table before deciding whether to query.
                start_time = textView_start_time.getText().toString().trim();
                end_time = textView_end_time.getText().toString().trim();
                textView_start_time.setText(start_time);
                textView_end_time.setText(end_time);
                text_item_shijian_start.setText(start_time);
                text_item_shijian_end.setText(end_time);
                list.clear();
                sheetAdapter.notifyDataSetChanged();
                // Resets the area highlight for the next time the area popup is built. city itself
                // is kept, so the area filter still applies to this search.
                positio = -1;
                // time4 is 1 unless a start date was picked without a valid end date after it. For
                // example, picking a new start sets -1 and clears the end label, so search shows a
                // toast until an end is chosen.
                if (time4 == 1) {
                    if (popLeft != null) {
                        if (popLeft.isShowing()) {
                            popLeft.dismiss();
                        }
                    }
                    if (popRight != null) {
                        if (popRight.isShowing()) {
                            popRight.dismiss();
                        }
                    }
                    page = 1;
                    dataAnalysisTask("4");
                } else {
                    Toast.makeText(this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Returning here avoids reading extras from a null Intent when the picker is backed out of.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {

            case 19:
                // The picker must return a siteone extra. It is shown in the popup and sent as
                // siteone on the next request.
                siteone = data.getStringExtra("siteone").toString().trim();
                textView_wuliugongsi.setText(siteone);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取区域
    private void popLeft(View v) {
// 点击此按钮隐藏pop
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {// 显示pop

            // Builds a fresh layout, adapter and PopupWindow each time it opens. The highlighted
            // row comes from positio at that moment, and dataList1 must already hold the areas
            // loaded by KuaiDi02Task.
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);

            merchlistAdapter = new CustAdapter(FragmentTheParcelStatistics08.this, dataList1, positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // Tapping an area stores its index and puts its name on the tab. city becomes
                    // its cityID, or empty for the quanbu entry so that no cityid is sent.
                    positio = position;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(position).get("routeName").toString().trim());
                    city = dataList1.get(position).get("routeName").toString().trim();
                    if ("quanbu".equals(dataList1.get(position).get("route").toString().trim())) {
                        city = "";
                    } else {
                        city = dataList1.get(position).get("route").toString().trim();
                    }
                    // Returns to page 1 with load-more enabled again, since a K500 reply turns it
                    // off. The page-1 branch clears the old rows when the data arrives.
                    page = 1;
                    rv_sheet.setNoMore(false);
                    dataAnalysisTask("4");
                }

            });

            // The popup is full size with a half-transparent black background. It is focusable and
            // touchable outside, so a tap outside or the back key closes it.
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
// 设置菜单外其他地方可触摸
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            // Above API 23 the height is cut to the space below the anchor. For example, on a
            // screen 1920 px tall with the anchor bottom at 300 px, the popup is 1620 px tall.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect outRect1 = new Rect();
                v.getGlobalVisibleRect(outRect1);
// 屏幕高度减去控件底部的位置
                int height = v.getResources().getDisplayMetrics().heightPixels - outRect1.bottom;
// 设置弹窗口的高度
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

            // 菜单点击外部的事件
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }
    }

    // 获取时间
    private void popRight(View v) {
// 点击此按钮隐藏pop
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {// 显示pop

            // Rebuilt on each opening, like the area popup. onClick, getDate and the date pickers
            // later read the label fields assigned here, so those paths need this popup to have
            // been built at least once.
            layoutRight = getLayoutInflater().inflate(R.layout.pop_menudate, null);
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);// 开始时间
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);// 结束时间
            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);// 物流公司
            textView_wuliugongsi.setOnClickListener(this);
            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);// 搜索按钮
            button_quxiao = (Button) layoutRight.findViewById(R.id.button_quxiao);// 取消按钮

            textView_start_time.setText(start_time);
            // The start label shows the current start_time, but the end label is set to
            // DateUtils.dayDate() rather than end_time. Search copies both labels back into the
            // range.
            textView_end_time.setText(DateUtils.dayDate());

            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);
            button_serch.setOnClickListener(this);
            button_quxiao.setOnClickListener(this);

            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
// 设置菜单外其他地方可触摸
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect outRect1 = new Rect();
                v.getGlobalVisibleRect(outRect1);
// 屏幕高度减去控件底部的位置
                int height = v.getResources().getDisplayMetrics().heightPixels - outRect1.bottom;
// 设置弹窗口的高度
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

            // 菜单点击外部的事件
            popRight.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }
    }


    /**
     * Shows the text as a long toast through DialogUIUtils; message must not be null.
     */
    public void showToast(CharSequence message) {
        DialogUIUtils.showToastLong(message.toString());
    }

    /**
     * Builds a CustomDatePicker from 2010-01-01 00:00 to the current minute in yyyy-MM-dd HH:mm
     * and sets the start label to now. A picked time goes into the popup label, start_time and the
     * header. It reads textView_start_time, so popRight must have run first.
     */
    private void initStartDatePicker() {
        String beginTime = "2010-01-01 00:00";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String endTime = dateFormat.format(new Date());
        textView_start_time.setText(endTime);
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                textView_start_time.setText(time);
                start_time = time;
                text_item_shijian_start.setText(start_time);
            }
        }, beginTime, endTime);

        startDatePicker.showSpecificTime(true);
// 允许循环滚动
        startDatePicker.setIsLoop(true);
    }

    /**
     * Works like initStartDatePicker but for the end label, end_time and the header end label,
     * which dataAnalysisTask sends as enddate.
     */
    private void initEndDatePicker() {
        String beginTime = "2010-01-01 00:00";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String endTime = dateFormat.format(new Date());
        textView_end_time.setText(endTime);
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                textView_end_time.setText(time);
                end_time = time;
                text_item_shijian_end.setText(end_time);
            }
        }, beginTime, endTime);

        endDatePicker.showSpecificTime(true);
// 允许循环滚动
        endDatePicker.setIsLoop(true);
    }

    /**
     * 网络请求 获取查询条件（城市列表）
     */
    private void KuaiDi02Task(String type) {
        // Timestamp in whole seconds: 1234567 ms gives 1234. The same string is sent as
        // check_app_time and fed into the checksum.
        String time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "get_conditions", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp, joined
        // in that order. Changing any part, or the order, changes the checksum.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom SSL socket factory is set only when SSLContextUtil returns a context;
        // otherwise NoHttp's default applies.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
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
                    // Only code 200 fills the lists; any other code shows the server's message.
                    if ("200".equals(code)) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // date has one more slot than there are cities, for the leading all-areas
                        // entry: 5 cities give 6 names.
                        date = new String[jsonArray.length() + 1];

                        date[0] = "全部";
                        // The first entry is the all-areas choice with route quanbu, which popLeft
                        // maps to an empty city.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("num", "");
                        map.put("route", "quanbu");
                        map.put("routeName", "全部");
                        // Entries are appended without clearing, so a second call would repeat
                        // them; onCreate makes this call once.
                        dataList1.add(map);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                            date[i + 1] = jsonObject1.get("city").toString().trim();

                            map = new HashMap<String, Object>();
                            map.put("num", "");
                            map.put("route", jsonObject1.get("cityID").toString().trim());
                            map.put("routeName", jsonObject1.get("city").toString().trim());
                            dataList1.add(map);

                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics08.this, message);
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);//到底,点击后，带出"没有更多数据了",再点就没反应了
                            sheetAdapter.notifyDataSetChanged();

                        }
                        // Code 306 deletes the stored login rows, opens LoginActivity and closes
                        // this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics08.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any exception while parsing, including a missing code, message, data, city
                    // or cityID field, ends here and is shown as a JSON parse error toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics08.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception exception = response.getException();
                // The failure is reported by exception type through exceptionMsg. The tag
                // updateTask appears only in the log, and only for unmatched types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void dataAnalysisTask(String type) {
        String time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<>();

        // enddate comes from the header label, not end_time, while startdate comes from
        // start_time. Keep both in step when changing how the dates are set.
        map.put("enddate", text_item_shijian_end.getText().toString().trim());
        map.put("startdate", start_time);
        map.put("type", type);
        map.put("page", page + "");
        // cityid is left out entirely when no area is chosen, rather than sent empty.
        if (!"".equals(city)) {
            map.put("cityid", city);
        }
        map.put("siteone", siteone);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);


        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "person_analysis", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog is shown for this request. Each branch of onSucceed, and
                // onFailed, cancels it.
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

                        // Page 1 replaces the table, so refresh, search and area changes start
                        // from an empty list; later pages append.
                        if (page == 1) {//刷新
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // Row numbers continue from the rows already shown. With 20 rows present,
                        // the first row of the next page is numbered 21 (20 + 1 + 0).
                        count = list.size();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        String month_rnumber = "0", month_rvalue = "0";
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Double x = 0.0;
                            // Both values are reset for each row, so a row whose month_rvalue is
                            // the text null shows 0 and 0 rather than the previous row's numbers.
                            month_rnumber = "0"; month_rvalue = "0";

                            if ("null".equals(jsonObject1.get("month_rvalue").toString().trim())) {


                            } else if (jsonObject1.get("month_rvalue").toString().trim() == null) {

                            } else if ("null" == jsonObject1.get("month_rvalue").toString().trim()) {

                            } else {


                                // month_rvalue is divided by 10000 and rounded to two places, so
                                // 123456 gives 12.35. month_rnumber is only rounded, so 7 gives
                                // 7.00. String.format uses the default locale, so the decimal mark
                                // follows the device, and a non-numeric value goes to the catch.
                                month_rvalue = String.format("%.2f", Double.parseDouble(jsonObject1.get("month_rvalue").toString().trim()) / 10000.0);
                                month_rnumber = String.format("%.2f", Double.parseDouble(jsonObject1.get("month_rnumber").toString().trim()));
                            }

                            // Each entity takes the running number, accept_tel, total_parcel and
                            // the two formatted monthly values, in that order.
                            list.add(new entity((count + 1 + i) + "", jsonObject1.get("accept_tel").toString().trim(), jsonObject1.get("total_parcel").toString().trim(), month_rnumber, month_rvalue));
                        }

                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden and the list shown as soon as any rows
                        // exist.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {

                        sheetAdapter.notifyDataSetChanged();
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics08.this, message);
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);//到底,点击后，带出"没有更多数据了",再点就没反应了
                            sheetAdapter.notifyDataSetChanged();

                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics08.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();

                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics08.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception exception = response.getException();
                // After a failed load-more, page steps back so the next attempt asks for the same
                // page; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    // 异常处理
    public void exceptionMsg(Exception exception, String des) {
        // The checks run in order, and the first matching type picks the message. Anything
        // unmatched is logged with des and shown as an unknown error.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FragmentTheParcelStatistics08.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FragmentTheParcelStatistics08.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FragmentTheParcelStatistics08.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FragmentTheParcelStatistics08.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FragmentTheParcelStatistics08.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatistics08.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + des);
            Toast.makeText(FragmentTheParcelStatistics08.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void getDate(final String flag) {

        // The screen size is passed to BirthDateDialog along with the preset date.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels; // 屏幕宽度
        int heightPixels = dm.heightPixels;// 屏幕高度

        String date = "";
        // The dialog opens on the date already in the chosen label, parsed into year, month and
        // day; an empty label gives zeros.
        if ("start".equals(flag)) {
            date = textView_start_time.getText().toString();
        } else {
            date = textView_end_time.getText().toString();
        }
        int[] birthTimeYMDArray = getYMDArray(date, "-");

        BirthDateDialog birth = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay, String sHour, String sMinute) {
// 显示日期时间
                time4 = -1;
                // A start pick sets start_time, clears the end label and leaves time4 at -1, so
                // search stays blocked until a valid end is chosen.
                if ("start".equals(flag)) {
                    start_time = sYear + "-" + sMonth + "-" + sDay;
                    textView_start_time.setText(sYear + "-" + sMonth + "-" + sDay);
                    textView_end_time.setText("");
                } else {
                    // An end pick is compared against start_time. Only a result of 1 fills the end
                    // label and lets search run; otherwise the label is emptied and shows a red
                    // hint that the end must be later than the start. end_time itself changes only
                    // when search copies the label.
                    time4 = DateUtils.compare_date3(sYear + "-" + sMonth + "-" + sDay, start_time);
                    MLog.i("time4", time4 + "----" + sYear + "-" + sMonth + "-" + sDay + "---" + start_time);
                    if (time4 == 1) {
                        textView_end_time.setText(sYear + "-" + sMonth + "-" + sDay);
                    } else {
                        textView_end_time.setText("");
                        textView_end_time.setHint("");
                        textView_end_time.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }

                MLog.i("start_time", start_time + "---" + end_time);
            }
        }, birthTimeYMDArray[0], birthTimeYMDArray[1], birthTimeYMDArray[2], 23, 59, 59, widthPixels, heightPixels, "选择时间");
        Window window = birth.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画效果
        birth.setCancelable(true);// 点击dlg外是否可以取消
        birth.show();
    }


    /**
     * Splits date by split, which String.split treats as a regular expression, and parses up to
     * five integer parts into a zero-filled array: 12-3-5 with - gives 12, 3, 5, 0, 0. Null or
     * empty input returns all zeros. A non-numeric part, or more than five parts, throws.
     */
    public static int[] getYMDArray(String date, String split) {
        int[] array = {0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            String[] str_date = date.split(split);
            int i = 0;
            for (String s : str_date) {
                int temp = Integer.valueOf(s);
                array[i] = temp;
                i++;
            }
        }
        return array;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                // 点击返回图标事件
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Cancelling and stopping the queue drops pending requests along with the screen.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();

    }
}
