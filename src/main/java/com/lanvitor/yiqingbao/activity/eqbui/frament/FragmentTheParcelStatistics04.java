/*
 * Shows a paged table of per-person parcel statistics for a date range, loaded from the server's
 * person_analysis endpoint into an XRecyclerView and optionally filtered by city and site.
 * onCreate reads the session and role from the first stored Login row and sets the date range:
 * from day 1 of the current year to DateUtils.getDefaultDay(), or from the first saved ShiJian
 * row. It then starts the first load and fetches the city list through KuaiDi02Task. The left
 * popup picks a city from that list and the right popup picks dates and a site; each resets page
 * to 1 before calling dataAnalysisTask, which pull-to-refresh and load-more also drive. Both
 * requests send their JSON payload with a checksum over one NoHttp queue, which onDestroy stops.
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
 * Clicks from every view registered with setOnClickListener(this) arrive in onClick and are
 * dispatched by view id. The XRecyclerView's pull and scroll gestures arrive in onRefresh and
 * onLoadMore.
 */
public class FragmentTheParcelStatistics04 extends AppCompatActivity implements View.OnClickListener,XRecyclerView.LoadingListener{

    // Shippers: type 1 and popup "fahuoren". FragmentTheParcelStatistics03 sets consignees' values.
    protected String analysisType = "1", person = "fahuoren";
    private LinearLayoutManager mLayoutManager;

    /**
     * Rows backing sheetAdapter. The list is cleared on refresh, search and city change and
     * appended to page by page, so its size is the running row count used for numbering.
     */
    private List<entity> list = new ArrayList<>();

    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;

    private CustomDatePicker startDatePicker, endDatePicker;
    private TextView textView_start_time;
    private TextView textView_end_time;
    private TextView textView_wuliugongsi;
    private Button button_serch;
    private Button button_quxiao;
    /**
     * Page number sent as the "page" parameter; 1 is the first page, and a successful response for
     * it clears list before appending.
     */
    private int page =1;
    /**
     * Number of rows already in list before the current page's rows are appended; it keeps the
     * index column continuous across pages.
     */
    private int count=0;
    /**
     * Site filter sent as "siteone". It is filled from the ZhanDianXuanZeActivity result and reset
     * to empty each time the right popup is opened.
     */
    private String siteone="";
    //路线名称集合
    private List<HashMap<String, Object>> dataList1 = new ArrayList<HashMap<String, Object>>();
    /**
     * Start date sent as "startdate". It holds whatever last wrote it: yyyy-MM-dd text from
     * onCreate or getDate, or the stored ShiJian value.
     */
    private String start_time = "";

    private String end_time = "";

    private LinearLayout layout_route,layout_pop_close,layout_chuli,layout_right_close,layout_gone;

    private TextView tv_route,text_item_shijian_end,text_item_shijian_start,tv_chuli;

    private ImageView img_route,img_chuli;

    private PopupWindow popLeft,popRight;

    /**
     * City id sent as "cityid". An empty value means all cities and leaves the parameter out of
     * the request.
     */
    private String city = "";
    private LoginDao loginDao;
    private DaoSession daoSession;
    private CustAdapter merchlistAdapter;
    private ListView merchBrandListView;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private List<Login> zm_userList = new ArrayList<>();
    private String session;
    private ShiJianDao shiJianDao;
    private List<ShiJian> shijianList = new ArrayList<>();
    /**
     * Province role of the logged-in user, sent as "fid" when the city list is loaded.
     */
    private String role="";

    private View layoutLeft,layoutRight;

    /**
     * Result of the date check in getDate; only 1 lets the search button query. It starts at 1 so
     * a search works before any date is picked. It becomes -1 when a start date is picked and
     * takes DateUtils.compare_date3's result when an end date is picked.
     */
    private int time4=1;
    /**
     * Index of the selected city row, handed to CustAdapter when the left popup is built; a search
     * resets it to -1.
     */
    private int positio=0;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the first stored Login row each time the screen resumes, so session and role
        // follow a login made elsewhere. With no rows stored, both keep their previous values.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session=zm_userList.get(0).getmSession();
            role=zm_userList.get(0).getRole_province();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);
        ActionBar toolbar = getSupportActionBar();
        toolbar.setDisplayShowCustomEnabled(true);
        //为左上角返回图标添加动作
        toolbar.setDisplayHomeAsUpEnabled(true);

        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);
        // One request queue serves both KuaiDi02Task and dataAnalysisTask and is stopped in
        // onDestroy.
        requestQueue = NoHttp.newRequestQueue();
        //初始化GreenDao
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        //加载框
        dialogLoading = new HkDialogLoading(this);
        // The default start is day 1 of the current year in yyyy-MM-dd form; the default end comes
        // from DateUtils.getDefaultDay().
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR,1);
        Date d1= calendar.getTime();

        start_time = ""+sdf.format(calendar.getTime());

        end_time = DateUtils.getDefaultDay();
        //获取时间数据库
        shiJianDao = daoSession.getShiJianDao();
        //获取时间
        shijianList = shiJianDao.queryBuilder().list();
        // A saved ShiJian row overrides both defaults; only its first row is used.
        if(shijianList.size()>0){
            start_time =shijianList.get(0).getStarttime();
            end_time =shijianList.get(0).getAddtime();
        }
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // The inflated header shows the current date range above the rows. Its two text views are
        // rewritten on every search and date pick, so the header tracks start_time and end_time.
        View v = LayoutInflater.from(this).inflate(R.layout.recyclerview_header04,
                (ViewGroup)findViewById(android.R.id.content),false);
        text_item_shijian_start = (TextView) v.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) v.findViewById(R.id.text_item_shijian_end);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        rv_sheet.addHeaderView(v);
        // KuaiDi02Task at the end of onCreate reads session and role before onResume has run, so
        // they are loaded here as well.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session=zm_userList.get(0).getmSession();
            role=zm_userList.get(0).getRole_province();
        }
        // Pulling down calls onRefresh and scrolling to the end calls onLoadMore on this activity.
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first load of page 1 for analysisType.
        onRefresh();
        //Item添加监听事件
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                // Opens the detail popup for the tapped row's getSheetRow2 value with the current
                // date range. The adapter position is reduced by 2 before indexing list.
                PopupTheParceUtil.getInstance()._show(FragmentTheParcelStatistics04.this,view,person,list.get(position-2).getSheetRow2(),start_time,end_time);
            }
        });
        // Type "3" asks get_conditions for the city list that fills dataList1 for the left popup.
        KuaiDi02Task("3");
    }

    @Override
    public void onRefresh() {
        // After a 100 ms delay, page goes back to 1 and list is emptied before the request, so the
        // response replaces the rows rather than extending them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask(analysisType);
                // The adapter is notified and the refresh indicator stopped at once; the new rows
                // appear when onSucceed notifies the adapter again.
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100L);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page","page"+page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is advanced before the request. onFailed steps it back when it is above 1,
                // so the next load-more asks for the same page again.
                page++;
                dataAnalysisTask(analysisType);
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_route:
                // Highlights the city tab and resets the other tab's colour and arrow. It also
                // closes the date popup, so only one popup is open at a time.
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                popLeft(v);
                if(popRight!=null&&popRight.isShowing()){
                    popRight.dismiss();
                }
                break;
            //筛选
            case R.id.layout_chuli:
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                // Clearing siteone here means each opening of the date popup starts with no site
                // filter.
                siteone = "";
                popRight(v);
                if(popLeft!=null&&popLeft.isShowing()){
                    popLeft.dismiss();
                }
                break;

            case R.id.button_serch:
                // Reads the dates from the popup fields, which getDate fills, and copies them into
                // the header.
                start_time =textView_start_time.getText().toString().trim();
                end_time = textView_end_time.getText().toString().trim();
                textView_start_time.setText(start_time);
                textView_end_time.setText(end_time);
                text_item_shijian_start.setText(start_time);
                text_item_shijian_end.setText(end_time);
                positio=-1;
                list.clear();
                sheetAdapter.notifyDataSetChanged();
                // The query runs only when the last date check passed. After a new start date is
                // picked, time4 is -1, so an end date accepted by DateUtils.compare_date3 must be
                // picked first. list is already cleared at this point, so a rejected search leaves
                // the table empty until the next load.
                if(time4 == 1){
                    if(popLeft!=null&&popLeft.isShowing()){
                        popLeft.dismiss();
                    }
                    if(popRight!=null&&popRight.isShowing()){
                        popRight.dismiss();
                    }
                    page =1;
                    dataAnalysisTask(analysisType);
                }else{
                    Toast.makeText(this,"请选择正确的时间",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.textView_start_time:
                getDate("start");
                break;
            //截止时间
            case R.id.textView_end_time:
                getDate("end");
                break;
            case R.id.button_quxiao:
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                break;
            case R.id.textView_wuliugongsi:
                Intent  intent = new Intent(this,ZhanDianXuanZeActivity.class);
                // Request code 19 is matched in onActivityResult, which stores the chosen site in
                // siteone.
                startActivityForResult(intent,19);
                break;

        }
    }



    /**
     * On RESULT_CANCELED the method returns before reading data, which may then be null, and super
     * is not called in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_CANCELED ){
            return ;
        }
        if(requestCode==19){

            // The picked site is shown in the popup field and stored in siteone, which goes out
            // with the next search.
            siteone = data.getStringExtra("siteone").toString().trim();
            textView_wuliugongsi.setText(siteone);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 路线分类
     * @param v
     */
    private void popLeft(View v) {
        // Tapping the tab while the popup is open closes it. Otherwise a fresh layout, adapter and
        // window are built on every opening, with positio marking the current selection.
        if (popLeft!=null&&popLeft.isShowing()) {

            popLeft.dismiss();

        } else {


            // 一个自定义的布局，作为显示的内容
            layoutLeft = getLayoutInflater()

                    .inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            merchlistAdapter = new CustAdapter(this, dataList1,positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Remembers the choice for the next opening, shows its name on the tab and
                    // maps it to a city id. The "quanbu" row gives an empty city, so the cityid
                    // parameter is dropped.
                    positio=position;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(position).get("routeName").toString().trim());
                    city = dataList1.get(position).get("routeName").toString().trim();
                    if(!"quanbu".equals(dataList1.get(position).get("route").toString().trim())){
                        city = dataList1.get(position).get("route").toString().trim();
                    }else{
                        city = "";
                    }
                    // A city change restarts from page 1 and re-enables load-more, which an
                    // earlier empty or failed page may have turned off.
                    list.clear();
                    page=1;
                    rv_sheet.setNoMore(false);
                    dataAnalysisTask(analysisType);

                }
            });


            // 设置PopupWindow的View
            popLeft = new PopupWindow(layoutLeft,

                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);

            // The semi-transparent black background dims the screen behind the list.
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // 设置好参数之后再show
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popLeft.setTouchable(true);
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            // On API levels above M, the window height is the screen height minus the anchor's
            // bottom edge, so the popup covers only the area below the tab. For example, a 1920 px
            // screen and an anchor ending at 300 px give 1620 px.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popLeft.setHeight(h);
            }
            // Shown directly below the tab view that was clicked.
            popLeft.showAsDropDown(v);
            //点击外面的区域关闭pop
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
            // The layout_left_close area inside the full-size popup serves as its outside area and
            // closes it.
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            //点击外面的区域关闭pop
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches outside the window are consumed and dismiss it; all other touches
                    // pass through.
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
        // Works like popLeft: a second tap closes the popup, otherwise the date form is rebuilt.
        // The text-view fields therefore always point at the newest popup's views, which onClick
        // and getDate read.
        if (popRight!=null&&popRight.isShowing()) {

            popRight.dismiss();

        } else {
            //设置显示View
            layoutRight = getLayoutInflater().inflate(R.layout.pop_menudate, null);
            textView_start_time = (TextView)layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView)layoutRight.findViewById(R.id.textView_end_time);
            textView_wuliugongsi = (TextView) layoutRight.findViewById(R.id.textView_wuliugongsi);
            textView_wuliugongsi.setOnClickListener(this);
            button_serch = (Button)layoutRight.findViewById(R.id.button_serch);
            button_quxiao = (Button)layoutRight.findViewById(R.id.button_quxiao);
            // The start field shows start_time but the end field shows DateUtils.dayDate(). A
            // search without picking dates therefore replaces end_time with that value.
            textView_start_time.setText(start_time);
            textView_end_time.setText(DateUtils.dayDate());
            textView_start_time.setOnClickListener(this);
            textView_end_time.setOnClickListener(this);
            button_serch.setOnClickListener(this);
            button_quxiao.setOnClickListener(this);

            // 设置PopupWindow的View
            popRight = new PopupWindow(layoutRight,

                    ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // 设置好参数之后再show
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            // The height is fitted below the anchor the same way as in popLeft.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popRight.setHeight(h);
            }
            popRight.showAsDropDown(v);
            //点击外面的区域关闭pop
            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();
                }
            });
            //点击外面的区域关闭pop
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
        // Shows msg as a long toast through DialogUIUtils; msg must not be null, since toString is
        // called on it.
        DialogUIUtils.showToastLong(msg.toString());
    }



    /**
     * 初始化开始时间的选择器
     */
    private void initStartDatePicker() {

        // The picker offers times from this fixed start up to the current minute, and the start
        // field is first set to now.
        String beginTime = "2010-01-01 00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String endTime = sdf.format(new Date());
        textView_start_time.setText(endTime);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
               // A picked time updates the field, start_time and the header together. The value
               // carries hours and minutes, unlike the yyyy-MM-dd strings getDate writes.
               textView_start_time.setText(time);
               start_time=time;
                text_item_shijian_start.setText(start_time);
            }
        }, beginTime, endTime);
        // 显示时和分
        startDatePicker.showSpecificTime(true);
        // 允许循环滚动
        startDatePicker.setIsLoop(true);
    }


    /**
     * 初始化结束时间的选择器
     */
    private void initEndDatePicker() {

        // Uses the same range as the start picker: the fixed start up to now.
        String beginTime = "2010-01-01 00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String endTime = sdf.format(new Date());
        textView_end_time.setText(endTime);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps the end field, end_time and the header in step.
                textView_end_time.setText(time);
                end_time=time;
                text_item_shijian_end.setText(end_time);
            }
        }, beginTime, endTime);
        // 显示时和分
        endDatePicker.showSpecificTime(true);
        // 允许循环滚动
        endDatePicker.setIsLoop(true);
    }


    /**
     *获取城市分类
     */
    private String[] date;

    /**
     * Fetches the conditions of the given type from get_conditions and appends them to dataList1:
     * a leading 全部 row whose route is "quanbu", then one row per city. The date array receives the
     * same names in parallel.
     */
    private void KuaiDi02Task(final String type) {
        //获得当前时间戳  秒
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        //生成app_data的json字符串

        Map<String, String> paramsMap = new HashMap<String, String>();
        // fid carries role and session comes from the stored login, so this must run after both
        // are loaded.
        paramsMap.put("type", type);
        paramsMap.put("fid",role);
        paramsMap.put("imei", Utils.getDeviceId(this));
        paramsMap.put("version", Utils.getVersionNo(this));
        paramsMap.put("session", session);
        // The parameters travel as one JSON string in app_data. The same string is hashed into
        // checksum, so it must stay unchanged from here on.
        String appData = ConvertJson.simpleMapToJsonStr(paramsMap);
        String url = AppConfig.getInstance().getData_analysisUrl()+"get_conditions";
        // 请求网络数据，添加请求队列
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data",appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time",check_app_time);
        // checksum is the SHA-1 of three parts joined in this order: the app secret, the MD5 of
        // appData and the seconds timestamp sent as check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(appData.toString())+check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The socket factory is replaced only when SSLContextUtil returns a context; otherwise
        // NoHttp's default stays.
        if (sslContext != null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Both requests use what 0; each response reaches the listener passed with its own
        // request.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    //获取json对象
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject1.toString());
                    String code = jsonObject1.get("code").toString();
                    String message = jsonObject1.get("message").toString();

                    // Only code "200" adds rows. The date array has one slot more than the data
                    // array for the leading 全部 entry, so 5 cities give 6 slots.
                    if("200".equals(code)){
                        JSONArray send = jsonObject1.getJSONArray("data");
                        date = new String[send.length()+1];
                        date[0]="全部";
                        HashMap<String, Object> map11 = new HashMap<String, Object>();
                        map11.put("num", "");//ID
                        map11.put("route","quanbu");
                        map11.put("routeName","全部");
                        dataList1.add(map11);

                        for (int i = 0; i < send.length(); i++) {
                            JSONObject send_obj = (JSONObject) send.get(i);
                            date[i+1] = send_obj.get("city").toString().trim();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("num", "");//ID
                            // route holds cityID and routeName holds the city name; popLeft reads
                            // both keys.
                            map.put("route",send_obj.get("cityID").toString().trim());
                            map.put("routeName",send_obj.get("city").toString().trim());
                            dataList1.add(map);
                        }

                    }else{
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics04.this,message);
                        // K500 turns off load-more on the list. 306 deletes every stored login,
                        // opens LoginActivity and finishes this screen.
                        if("K500".equals(code)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent mIntent = new Intent(FragmentTheParcelStatistics04.this, LoginActivity.class);
                            startActivity(mIntent);
                            finish();
                        }
                    }
                    // The loading dialog is cancelled on every success path. A parse failure
                    // cancels it in the catch and shows a JSON error toast.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics04.this,"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                // 响应对象
                Exception exception = response.getException();
                // Shows a toast that matches the error type.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                // 请求结束
            }
        });


    }

    /**
     * 请求网络数据
     */
    private void dataAnalysisTask(final String type) {
        //获得当前时间戳  秒
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        //生成app_data的json字符串
        Map paramsMap = new HashMap<String, String>();
        // Dates, page, site and type are always sent; cityid only when a city is chosen.
        paramsMap.put("enddate", end_time);
        paramsMap.put("startdate", start_time);
        // page is sent as text, e.g. "2" for the first load-more page.
        paramsMap.put("page", "" + page);
        paramsMap.put("siteone", siteone);
        if(!"".equals(city)){
            paramsMap.put("cityid",city);
        }
        paramsMap.put("type", type);
        paramsMap.put("imei", Utils.getDeviceId(this));
        paramsMap.put("version", Utils.getVersionNo(this));
        paramsMap.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(paramsMap);
        String url = AppConfig.getInstance().getData_analysisUrl() + "person_analysis";
        // 请求网络数据，添加请求队列
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // Signed with the same checksum scheme as KuaiDi02Task.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts, and each outcome below cancels
                // it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    //获取json对象
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile1", jsonObject1.toString());
                    String code = jsonObject1.get("code").toString();
                    String message = jsonObject1.get("message").toString();


                    if("200".equals(code)){
                        // On the first page, rows left from an earlier response are dropped before
                        // appending.
                        if (page == 1) {
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // count is the number of rows already shown, and row i of this page gets
                        // index i+1+count; with 20 rows shown, i=0 gives "21".
                        count = list.size();

                        JSONArray send = jsonObject1.getJSONArray("data");
                        String rnumber = "0";
                        String rvalue = "0";
                        Double sum = 0.00;
                        for (int i = 0; i < send.length(); i++) {
                            JSONObject jsonObject = send.getJSONObject(i);
                            sum = Double.valueOf(0);
                            rnumber = "0";
                            rvalue = "0";
                            // A JSON null reads back as the text "null"; for such rows the number
                            // and value columns stay "0".
                            if(!"null".equals(jsonObject.get("month_rvalue").toString().trim())&&
                                    jsonObject.get("month_rvalue").toString().trim() !=null&&
                                    "null" != jsonObject.get("month_rvalue").toString().trim()){
                                // month_rvalue is divided by 10000 and shown with two decimals, so
                                // 123456 becomes "12.35". month_rnumber is only formatted to two
                                // decimals.
                                sum =( Double.parseDouble(jsonObject.get("month_rvalue").toString().trim()))/10000;
                                rvalue = String.format("%.2f",sum);
                                rnumber = String.format("%.2f",Double.parseDouble(jsonObject.get("month_rnumber").toString().trim()));
                            }

                            // Columns in order: running index, name, total_parcel, then the number
                            // and the value computed above.
                            list.add(new entity(""+(i+1+count),
                                    jsonObject.get("name").toString().trim(),
                                    jsonObject.get("total_parcel").toString().trim(),
                                    rnumber, rvalue));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // A page with rows hides the empty-state layout and shows the list; an
                        // empty result turns off load-more.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }else{
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // Any non-200 code shows the server message and turns off load-more. 306
                        // also deletes the stored logins and returns to LoginActivity.
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                        Util.showToast(FragmentTheParcelStatistics04.this,message);
                        rv_sheet.setNoMore(true);
                        sheetAdapter.notifyDataSetChanged();
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent mIntent = new Intent(FragmentTheParcelStatistics04.this, LoginActivity.class);
                            startActivity(mIntent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics04.this,"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                // 响应对象
                Exception exception = response.getException();
                // A failed load-more steps page back, so the same page is requested next time;
                // page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // 请求结束
            }
        });

    }




    /**
     * 处理异常
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String msg) {
        // 网络错误
        if (exception instanceof NetworkError) {
            // Only the first matching type is reported. The msg argument appears only in the log
            // line for unrecognised exceptions.
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        }
        // 请求超时
        else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        }
        // 找不到服务器
        else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 缓存不存在
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // java.net.ProtocolException gets its own fixed message.
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //获取时间
    public void getDate(final String flag){

        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is read so BirthDateDialog can size itself to the display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        int[] dateStr;
        // The dialog opens at the date in the field being edited, split by getYMDArray. An empty
        // field yields zeros for year, month and day.
        if("start".equals(flag)){
            dateStr = getYMDArray(textView_start_time.getText().toString(),"-");
        }else{
            dateStr = getYMDArray(textView_end_time.getText().toString(),"-");
        }
        BirthDateDialog BirthDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {

                    @Override
                    public void refreshPriorityUI(String year, String month,
                                                  String day, String hour, String minute) {
                        // Any pick first marks the range as unchecked. Picking a start date also
                        // clears the end field, so an end date must be chosen again before a
                        // search runs.
                        time4 = -1;
                        if("start".equals(flag)){
                            start_time = year+"-"+month+"-"+day;
                            textView_start_time.setText(year+"-"+month+"-"+day);
                            textView_end_time.setText("");

                        }else{
                            // The end date is compared with start_time. Only a result of 1 writes
                            // it into the field; otherwise the field is emptied and a red hint is
                            // shown.
                            time4 = DateUtils.compare_date3(year+"-"+month+"-"+day,start_time);
                            MLog.i("time4",time4+"----"+year+"-"+month+"-"+day+"---"+start_time);
                            if(time4 == 1){
                                textView_end_time.setText(year+"-"+month+"-"+day);

                            }else{
                                textView_end_time.setText("");
                                textView_end_time.setHint("");
                                textView_end_time.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }
                        }
                        MLog.i("start_time",start_time+"---"+end_time);

                    }
                },
                dateStr[0],
                dateStr[1],
                dateStr[2],
                23,59,59,
                screenWidth,
                screenHeigh,"选择时间");

        Window dialogWindow = BirthDialog.getWindow();
        // The dialog rises from the bottom with the dialogstyle animation and can be dismissed
        // with back.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        BirthDialog.setCancelable(true);
        BirthDialog.show();
    }


    /**
     * 按分隔符把日期字符串拆成整数数组
     * @param dateStr
     * @param sep
     * @return
     */
    public static int[] getYMDArray(String dateStr,String sep){
        // Returns the integers split from dateStr by sep, with unfilled slots left at 0. "12-3-7"
        // gives {12,3,7,0,0}, and null or empty input gives all zeros. Each part must parse as an
        // integer, and at most five parts fit the array.
        int[] dateStrInt = {0,0,0,0,0};
        if(dateStr!=null&&dateStr.length()>0){
            String[] dateStrArr = dateStr.split(sep);
            int i = 0;
            for (String s : dateStrArr) {
                dateStrInt[i] = Integer.valueOf(s);
                i++;
            }
        }
        return dateStrInt;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, closes this screen.
        if (id == android.R.id.home) {
                finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued and running requests and stops the shared queue when the screen is
        // destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
