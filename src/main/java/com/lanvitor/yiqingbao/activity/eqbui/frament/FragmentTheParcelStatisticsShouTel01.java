/*
 * Shows a paged list of parcel statistics for one person name or phone over a date range, with a
 * header whose labels depend on the extras this activity was started with. onCreate reads the
 * login session from the GreenDao table and the query values from the intent. It then builds the
 * header and binds Sheet06Adapter to the shared list, and refresh() starts the first load.
 * Pull-to-refresh, load-more and an accepted end date all set page and call dataAnalysisTask. That
 * method sends a signed GET through the NoHttp queue, and its listener appends parsed rows to the
 * list and notifies the adapter. The queue is created in onCreate and cancelled and stopped in
 * onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two date fields in the header and as the XRecyclerView
 * loading listener, so onRefresh and onLoadMore here drive paging.
 */
public class FragmentTheParcelStatisticsShouTel01 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener{

    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    /**
     * The same list object is given to Sheet06Adapter, so clearing or appending here and then
     * calling notifyDataSetChanged is what changes the screen; rows are appended in onSucceed and
     * cleared on refresh, on a page-1 response and on a new accepted date.
     */
    private List<entity> list = new ArrayList<>();
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String session;
    /**
     * The 1-based page number sent as the "page" parameter; onLoadMore raises it before the
     * request and onFailed lowers it again when it is above 1.
     */
    private int page =1;
    /**
     * The list size captured when a successful response arrives, used as the base of the row
     * numbers for that page.
     */
    private int count = 0;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_gone;
    private String start_time="";
    private String end_time="";
    private String person_info="";
    /**
     * Chooses both the header labels and which JSON fields form the name column of each row.
     */
    private String flag="";
    private String type="";
    private String analysis_type ="";
    private List<Login> zm_userList = new ArrayList<>();

    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private TextView text_item_city;
    private TextView text_item_wuliu;
    private TextView text_item_zhandianname;
    private TextView text_item_cityshuju;

    /**
     * 重新读取登录会话
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on each resume makes dataAnalysisTask send the session of the first stored
        // login row; with an empty table, session keeps its earlier value, which is null if none
        // was ever read.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }


    /**
     * 加载
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        //网络访问请求的初始化
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        //登录数据查询处理
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        actionBar.setTitle(person_info);
        Intent intent = getIntent();
        // Each of these six extras must be present, because getStringExtra returns null for a
        // missing key and the toString call would then throw a NullPointerException.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        person_info =intent.getStringExtra("person_info").toString().trim();
        analysis_type =intent.getStringExtra("analysis_type").toString().trim();
        type =intent.getStringExtra("type").toString().trim();
        flag = intent.getStringExtra("flag").toString().trim();//跳转类型：fahuoren、fahuorentel、shouhuoren、shouhuorentel
        layout_gone = (LinearLayout)findViewById(R.id.layout_gone);

        //网络访问加载中显示
        dialogLoading = new HkDialogLoading(FragmentTheParcelStatisticsShouTel01.this);

        //XRecyclerView声明与初始化
        rv_sheet = (XRecyclerView)findViewById(R.id.line_recycler);

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);

        //加载样式
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);

        View header;
        //Title框的拼接
        if("2".equals(analysis_type)){//快递运量分析 站点分析
            header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticszhandian, (ViewGroup) findViewById(android.R.id.content), false);
        }else{//快递运量分析 收发货商分析
            header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsshoutel, (ViewGroup) findViewById(android.R.id.content), false);
        }

        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) header.findViewById(R.id.text_item_city);
        text_item_wuliu = (TextView) header.findViewById(R.id.text_item_wuliu);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        // The city and logistics fields both show the same person_info value.
        text_item_city.setText(person_info);
        text_item_wuliu.setText(person_info);

        text_item_zhandianname = (TextView) header.findViewById(R.id.text_item_zhandianname);
        text_item_cityshuju = (TextView) header.findViewById(R.id.text_item_cityshuju);
        //名称替换
        if("fahuoren".equals(flag)){//发货人姓名
            text_item_zhandianname.setText("发货人姓名：");
            text_item_cityshuju.setText("同一发货人姓名数据");
        }else if("fahuorentel".equals(flag)){//发货人电话
            text_item_zhandianname.setText("发货人电话：");
            text_item_cityshuju.setText("同一发货人电话数据");
        }else if("shouhuoren".equals(flag)){//收货人姓名
            text_item_zhandianname.setText("收货人姓名：");
            text_item_cityshuju.setText("同一收货人姓名数据");
        }else if("shouhuorentel".equals(flag)){//收货人电话
            text_item_zhandianname.setText("收货人电话：");
            text_item_cityshuju.setText("同一收货人电话数据");
        }

        // Removes any compound drawables set on the logistics field by the layout.
        text_item_wuliu.setCompoundDrawables(null, null, null, null);

        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);

        // The header is added to the list, so it scrolls together with the rows.
        rv_sheet.addHeaderView(header);

        //设置下拉刷新与加载更多监听
        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list); //加载到list集合
        rv_sheet.setAdapter(sheetAdapter);//显示出来
        // refresh() runs the loading listener set above, so onRefresh performs the first query
        // with page 1; the adapter must already be set for its notify calls to reach the view.
        rv_sheet.refresh();                 //刷新


        // Item clicks are registered but do nothing.
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two header date fields register this listener, so other ids fall to the default
        // branch.
        switch (v.getId()){
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The 100 ms delay posts the work to the main thread. The request is asynchronous, so
        // notifyDataSetChanged here shows the cleared list and the spinner stops before the data
        // arrives. onSucceed fills the list and notifies again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask();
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
                // The page is advanced before sending so the request asks for the next page;
                // onFailed rolls it back if the request fails.
                page = page +1;
                dataAnalysisTask();
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    /**
     * 数据查询
     *收发货商分析
     */
    private void dataAnalysisTask() {
        // Seconds since the epoch as text; it is sent as check_app_time and is also part of the
        // checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        //数据全部参加验证
        Map<String, String> hashMapParm = new HashMap<String, String>();
        hashMapParm.put("enddate", end_time);//结束时间
        hashMapParm.put("startdate", start_time);//开始时间
        hashMapParm.put("person_info", person_info);//姓名/电话
        hashMapParm.put("analysis_type", analysis_type);
        hashMapParm.put("type", type);//查询类别
        hashMapParm.put("page", page + "");//页码
        hashMapParm.put("imei", Utils.getDeviceId(FragmentTheParcelStatisticsShouTel01.this));
        hashMapParm.put("version", Utils.getVersionNo(FragmentTheParcelStatisticsShouTel01.this));
        hashMapParm.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(hashMapParm);

        //网络访问get
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "person_analysis", RequestMethod.GET);
        request.add("app_data",app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time",check_app_time);
        //验证数据加密
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(app_data.toString())+check_app_time);
        request.add("checksum",checksum);

        // When no SSL context is returned, the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext!=null){
            //设置SSL证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what = 0; the loading dialog is shown on every request start.
        requestQueue.add(0,request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    //获取各项数据
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();

                    if("200".equals(code)){
                        // Captured before any clear. Example: with 20 rows already shown and page
                        // 2 returning 3 items, the new rows get the numbers 21, 22 and 23.
                        count = list.size();
                        //第一次查询清空list
                        if(page ==1){
                            list.clear();
                        }
                        JSONArray jsonArray = json.getJSONArray("data");
                        //金额重量，值为null时为0
                        String weight = "0";
                        String money = "0";
                        // weight and money are reset for every item, so an item without
                        // month_rvalue shows 0 and not the previous item's values.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String name = "";
                            weight = "0";
                            money = "0";
                            JSONObject entityTemp = jsonArray.getJSONObject(i);
                            MLog.i("shuju", entityTemp.toString()+flag);
                            // The first three flags take accept_tel as the name, and shouhuorentel
                            // builds "express[check_site]". Any other flag leaves the name empty.
                            if("fahuoren".equals(flag)){//发货人姓名
                                name = entityTemp.get("accept_tel").toString().trim();
                            }else if("fahuorentel".equals(flag)){//发货人电话
                                name = entityTemp.get("accept_tel").toString().trim();
                            }else if("shouhuoren".equals(flag)){//收货人姓名
                                name = entityTemp.get("accept_tel").toString().trim();
                            }else if("shouhuorentel".equals(flag)){//收货人电话
                                name = entityTemp.get("express").toString().trim() +"["+ entityTemp.get("check_site").toString().trim()+"]";
                            }
                            //金额重量
                            if("null".equals(entityTemp.get("month_rvalue").toString().trim()) || entityTemp.get("month_rvalue").toString().trim()==null || "null" ==entityTemp.get("month_rvalue").toString().trim())
                            {
                            }else{
                                // Money is month_rvalue divided by 10000 with two decimals and
                                // weight is month_rnumber with one decimal. Example: 123456
                                // becomes "12.35" and 8 becomes "8.0". A non-numeric value throws
                                // a NumberFormatException, which is caught below.
                                money = String.format("%.2f", Double.parseDouble(entityTemp.get("month_rvalue").toString().trim())/10000);
                                weight = String.format("%.1f", Double.parseDouble(entityTemp.get("month_rnumber").toString().trim()));
                            }

                            // Builds a row from the row number, name, total_parcel, weight and
                            // money; the row number is count + i + 1.
                            list.add(new entity((count+i+1) + "", name, entityTemp.get("total_parcel").toString().trim(),weight,money));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden only when rows exist; an empty result
                        // leaves both views as they were.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // For any code other than 200, the server message is shown as a toast. Two
                        // codes get further handling below.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsShouTel01.this,  message);

                        // K500 marks the end of the data, so setNoMore stops further load-more
                        // requests.
                        if("K500".equals(code)){//没有更多数据
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // Code 306 deletes every stored login row, opens LoginActivity and closes
                        // this screen.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatisticsShouTel01.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached by both branches, so the dialog closes after any parsed response.
                    dialogLoading.cancel();
                }catch (Exception e){
                    // Any exception during parsing, including a missing field or a bad number,
                    // ends here. Rows added before the exception stay in the list, but the adapter
                    // is not notified.
                    e.printStackTrace();
                   dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception ex = response.getException();
                exceptionMsg(ex, "updateTask");
                // Rolling back lets the next load-more ask for the same page again. Example: a
                // failed page 3 sets page to 2, and the next load-more requests 3 again.
                if (page > 1) {
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + ex.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }

    /**
     * Maps NoHttp error types and ProtocolException to short toasts; the tag is only logged in the
     * fallback branch.
     */
    public void exceptionMsg(Exception e, String tag) {
        if (e instanceof NetworkError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(FragmentTheParcelStatisticsShouTel01.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence msg) {
        // Shows the message as a long toast through DialogUIUtils.
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * 时间选择器弹出
     * @param flag  选择开始时间还是结束时间  start开始时间，end结束时间
     */
    public void getDate(final String flag){
        // 获得当前的屏幕属性
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取屏幕宽度值
        final int screenWidth = dm.widthPixels;
        // 获取屏幕高度值
        final int screenHeigh = dm.heightPixels;
        //获取弹出框显示当前时间
        String time = "";
        // The dialog opens on the date now shown in the chosen field. An empty field gives year,
        // month and day 0 from getYMDArray.
        if("start".equals(flag)){
            time = text_item_shijian_start.getText().toString();
        }else{
            time = text_item_shijian_end.getText().toString();
        }
        int[] times = FragmentTheParcelStatisticsShouTel01.getYMDArray(time, "-");
        BirthDateDialog dialog = new BirthDateDialog(
                FragmentTheParcelStatisticsShouTel01.this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month,
                                                  String day, String hour, String minute) {
                        // 时间拼接为 年-月-日
                        int compare_flag;
                        if ("start".equals(flag)) {
                            // Choosing a start date stores it and empties the end field.
                            // compare_flag is -1, so no query runs until an end date is accepted.
                            // The end_time variable keeps its previous value.
                            start_time = year + "-" + month + "-" + day;
                            text_item_shijian_start.setText(year + "-" + month + "-" + day);

                            text_item_shijian_end.setText("");//起始时间发生改变，将结束时间置空
                            compare_flag = -1;
                        } else {
                            // Only a result of 1 from compare_date3 stores the end date; any other
                            // result clears the field and shows a red hint asking for a date after
                            // the start.
                            compare_flag = DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                            MLog.i("time4",compare_flag+"----"+year + "-" + month + "-" + day + "---"+start_time);
                            if(compare_flag == 1){
                                end_time = year + "-" + month + "-" + day;
                                text_item_shijian_end.setText(year + "-"+ month + "-" + day);
                            }else{
                                text_item_shijian_end.setText("");
                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }
                        }

                        // Reloads from page 1 only after an end date is accepted, clearing the
                        // shown rows first.
                        if(compare_flag == 1){
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                            page = 1;
                            dataAnalysisTask();
                        }
                    }
                }, times[0], times[1], times[2], 23, 59, 59, screenWidth,
                screenHeigh, "选择时间");
        Window window = dialog.getWindow();
        // The dialog sits at the bottom of the screen with the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 传入日期转换为数组格式化（年月日）
     * @param time 需要格式化的日期，如2015-09-07
     * @param flag 数据分割符
     * @return
     */
    public static int[] getYMDArray(String time, String flag) {
        // Five slots are kept, but getDate uses only the first three.
        int[] Ary = { 0, 0, 0, 0, 0 };
        if (time != null && time.length() > 0) {
            // split takes a regular expression, and "-" matches only itself. Example: "2015-09-07"
            // gives {2015, 9, 7, 0, 0}.
            String[] oper_time = time.split(flag);

            int ints = 0;
            for (String values : oper_time) {
                // A part that is not a number throws a NumberFormatException, and more than five
                // parts overrun the array.
                Ary[ints] = Integer.valueOf(values);
                ints++;
            }
        }
        return Ary;
    }

    /**
     * Toolbar监听
     * @param item
     * @return
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home/up item is handled here, by closing the activity; every other
        // item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * 销毁加载
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束网络请求
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
