/*
 * Shows a paged, pull-to-refresh list of per-person parcel statistics for a date range and person
 * passed in through the launching Intent. onCreate reads the stored login session, picks the
 * header layout and labels from the analysis_type and flag extras, and calls refresh(), which
 * leads to onRefresh and dataAnalysisTask. onLoadMore raises page and calls the same task.
 * dataAnalysisTask sends a signed GET request through the NoHttp queue, and on code "200" it fills
 * the list that Sheet06Adapter renders. Choosing a valid end date in the bottom date dialog resets
 * page to 1 and reloads; page, count, list and session are shared by all these paths.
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
 * 名称:发货人列表
 */
public class FragmentTheParcelStatisticsFaName01 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener{

    private XRecyclerView rv_sheet;
    /**
     * Backing list handed to Sheet06Adapter; it is cleared on refresh, on a reload after a date
     * change, and when a page-1 response arrives, and it is appended to for later pages.
     */
    private List<entity> list = new ArrayList<>();
    private View header;

    private TextView text_item_shijian_start,text_item_shijian_end,text_item_city,text_item_wuliu,text_item_zhandianname,text_item_cityshuju;
    private LinearLayout layout_gone;

    private RequestQueue requestQueue;
    private Sheet06Adapter sheetAdapter;
    private HkDialogLoading dialogLoading;

    /**
     * The first six come from Intent extras, and the date dialog can replace start_time and
     * end_time; session holds the first stored Login row's session and stays null if the table is
     * empty.
     */
    private String start_time = "",end_time = "",person_info = "",flag= "",type= "",analysis_type = "",session;
    /**
     * page is the 1-based page number sent to the server; count is the list size at the start of
     * each successful response and is used to number rows across pages.
     */
    private int page = 1,count = 0;

    private  DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    @Override
    public void onResume() {
        super.onResume();
        // 容错处理
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);

        // 获得ActionBar实例
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // 让ActionBar支持返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);

        // One request queue per activity instance; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();

        //初始化数据库会话
        daoSession =  GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // 容错处理
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
        }

        Intent intent = getIntent();
        // Each of these six extras must be present: getStringExtra returns null for a missing key,
        // and calling toString on null throws.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        person_info = intent.getStringExtra("person_info").toString().trim();
        analysis_type = intent.getStringExtra("analysis_type").toString().trim();
        type = intent.getStringExtra("type").toString().trim();
        flag = intent.getStringExtra("flag").toString().trim();

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        actionBar.setTitle(person_info);// 设置ActionBar标题

        dialogLoading = new HkDialogLoading(FragmentTheParcelStatisticsFaName01.this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);//设置下拉刷新样式
        rv_sheet.setLoadingMoreProgressStyle(7);//设置上拉加载更多样式
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);//刷新的箭头
        // analysis_type "2" selects the fragment_theparcelstatisticszhandian header and any other
        // value the fragment_theparcelstatisticsfaname one; both must contain every id looked up
        // below.
        if("2".equals(analysis_type)){
            // The content view is passed only for layout params; attachToRoot is false because
            // XRecyclerView adds the view itself as a header.
            header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticszhandian,(ViewGroup) findViewById(android.R.id.content),
                    false);
        }else{
            header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsfaname,(ViewGroup) findViewById(android.R.id.content),
                    false);
        }
        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) header.findViewById(R.id.text_item_city);
        text_item_wuliu = (TextView) header.findViewById(R.id.text_item_wuliu);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        // person_info goes into both the city and the wuliu fields, and the wuliu field's compound
        // drawables are removed.
        text_item_city.setText(person_info);
        text_item_wuliu.setText(person_info);
        text_item_wuliu.setCompoundDrawables(null,null,null,null);

        text_item_zhandianname = (TextView) header.findViewById(R.id.text_item_zhandianname);
        text_item_cityshuju = (TextView) header.findViewById(R.id.text_item_cityshuju);
        // flag sets the two header label texts; an unrecognised flag leaves the texts from the
        // layout.
        if("fahuoren".equals(flag)){
            text_item_zhandianname.setText("发货人姓名：");
            text_item_cityshuju.setText("同一发货人姓名数据");
        }else if("fahuorentel".equals(flag)){
            text_item_zhandianname.setText("发货人电话：");
            text_item_cityshuju.setText("同一发货人电话数据");
        }else if("shouhuoren".equals(flag)){
            text_item_zhandianname.setText("收货人姓名：");
            text_item_cityshuju.setText("同一收货人姓名数据");
        }else if("shouhuorentel".equals(flag)){
            text_item_zhandianname.setText("收货人电话：");
            text_item_cityshuju.setText("同一收货人电话数据");
        }
        //日期点击事件
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);

        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // refresh() invokes onRefresh on the listener set above, which performs the first load.
        rv_sheet.refresh();
        // Item clicks are accepted but do nothing.
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });



    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_item_shijian_start://开始时间
                getDate("start");
                break;
            case R.id.text_item_shijian_end://结束时间
                getDate("end");
                break;
            default:break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Runs on the main thread after 100 ms. dataAnalysisTask only enqueues the request, so
        // refreshComplete stops the indicator before the reply arrives; onSucceed later fills the
        // list and notifies the adapter again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                //获取数据
                dataAnalysisTask();
                sheetAdapter.notifyDataSetChanged();
                //刷新完成必须调用此方法停止加载，可在后台执行完数据加载时调用也可指定位置加载完成调用，建议放在runOnUiThread()中。
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page","page"+page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is raised before the request; onFailed lowers it again when it is above 1,
                // so the next load-more asks for the same page.
                page++;
                //获取数据
                dataAnalysisTask();
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                //刷新完成必须调用此方法停止加载，可在后台执行完数据加载时调用也可指定位置加载完成调用，建议放在runOnUiThread()中。
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    /**
     * Builds the request parameters and serializes them to JSON as app_data. It then adds AppKey,
     * the time in seconds, and a checksum equal to SHA-1 of the app secret, the MD5 of app_data
     * and that time, concatenated. The request is enqueued, and the response is handled
     * asynchronously in the listener below.
     */
    private void dataAnalysisTask() {
        // Integer division truncates to whole seconds, for example 12,345 ms gives "12"; the same
        // string must go into both check_app_time and the checksum.
        String app_check_time = ""+ System.currentTimeMillis() / 1000;
        //组装数据
        Map<String, String> params = new HashMap<>();
        params.put("enddate",end_time);
        params.put("startdate",start_time);
        params.put("person_info",person_info);
        params.put("analysis_type",analysis_type);
        params.put("type",type);
        params.put("page",page+"");
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session",session);
        String app_datas = ConvertJson.simpleMapToJsonStr(params);
        // The endpoint is the data-analysis base URL with "person_analysis" appended.
        String url = AppConfig.getInstance().getData_analysisUrl() + "person_analysis";
        MLog.i("shuju",app_datas.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_datas.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_check_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(app_datas.toString())+app_check_time));

        // A custom SSL socket factory is applied only when SSLContextUtil supplies a context;
        // otherwise NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // 0 is the request id that comes back as i in every callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                // The loading dialog opened here is cancelled in every branch of onSucceed and
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {//成功
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile",object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if("200".equals(code)){
                        // Taken before the page-1 clear. For example, with 20 rows already loaded
                        // and page 2 arriving, count is 20 and the first new row is numbered 21.
                        count = list.size();
                        if(page == 1){
                            list.clear();
                        }
                        // A missing "data" array throws, and the catch below reports it.
                        JSONArray data = object.getJSONArray("data");
                        for(int i2=0;i2<data.length();i2++){
                            String _card = "0";
                            String _rvalue = "0";
                            JSONObject car = data.getJSONObject(i2);
                            // waybill stays empty if flag matches none of the four values.
                            String  waybill= "";
                            // flag picks the JSON field shown in the second column: the sites, or
                            // the sender names that the rows stand for.
                            if("fahuoren".equals(flag)){
                                // Combines two fields as express then check_site in brackets, so
                                // "A" and "B" give "A[B]".
                                waybill = car.get("express").toString().trim()+"["+car.get("check_site").toString().trim()+"]";
                            }else if("fahuorentel".equals(flag)){
                                waybill = car.get("sender_name").toString().trim();
                            }else if("shouhuoren".equals(flag)){
                                waybill = car.get("sender_name").toString().trim();
                            }else if("shouhuorentel".equals(flag)){//收货人电话
                                waybill = car.get("sender_name").toString().trim();
                            }

                            // JSONObject.NULL prints as "null", so a null month_rvalue leaves both
                            // money and count cells at "0".
                            if(!"null".equals(car.get("month_rvalue").toString().trim())&&car.get("month_rvalue").toString().trim()!=null&&"null"!=car.get("month_rvalue").toString().trim()){
                                // Scales by 10000 and keeps two decimals, so 123456 becomes
                                // "12.35"; month_rnumber is shown with one decimal, so 7 becomes
                                // "7.0". Non-numeric text throws NumberFormatException and ends up
                                // in the catch.
                                _rvalue = String.format("%.2f",Double.parseDouble(car.get("month_rvalue").toString().trim())/10000);
                                _card = String.format("%.1f",Double.parseDouble(car.get("month_rnumber").toString().trim()));
                            }
                            // Row columns are the running row number, waybill, total_parcel, the
                            // month count and the scaled month value.
                            list.add(new entity((count + i2 + 1) + "",waybill,car.get("total_parcel").toString().trim(),_card,_rvalue));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // Swaps the empty-state layout for the list once any rows exist.
                        if(list.size() > 0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Any code other than "200" shows the server's message as a toast.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsFaName01.this, message);
                        // "K500" makes the list stop offering load-more.
                        if("K500".equals(code)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // "306" deletes every stored Login row, opens LoginActivity and closes
                        // this screen.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatisticsFaName01.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Runs after both branches, so the dialog is closed even when no special code
                    // matched.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsFaName01.this, "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // Undoes the page increment made in onLoadMore; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });

    }


    /**
     * Maps NoHttp and protocol exception types to toasts; whattask appears only in the log line
     * for unmatched types.
     */
    public void exceptionMsg(Exception exception, String whattask) {
        if (exception instanceof NetworkError) {//网络错误
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + whattask);
            Toast.makeText(FragmentTheParcelStatisticsFaName01.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /** Toast **/
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    //获取日期
    public void getDate(final String flag){

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int widthPixels = dm.widthPixels;//宽
        final int heightPixels = dm.heightPixels;//高
        String ashijian_start = text_item_shijian_start.getText().toString();//开始时间
        String ashijian_end = text_item_shijian_end.getText().toString();//结束时间
        String time = "";
        if("start".equals(flag)){
            time = ashijian_start;
        }else{//结束日期
            time = ashijian_end;
        }
        // An empty field yields zeros for the dialog's initial date.
        final int[] ymdArray = getYMDArray(time, "-");
        BirthDateDialog dialog = new BirthDateDialog(FragmentTheParcelStatisticsFaName01.this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year,String month, String day,String hour,String min) {
                // A start pick sets compare_date to -1, so it never reloads; an end pick reloads
                // only when DateUtils.compare_date3 returns 1.
                int compare_date = 0;
                if("start".equals(flag)){
                    start_time = year + "-" + month + "-" + day;
                    text_item_shijian_start.setText(year + "-" + month + "-" + day);
                    // The end field is blanked on screen, but end_time keeps its old value until a
                    // new end date is accepted.
                    text_item_shijian_end.setText("");
                    compare_date = -1;
                }else{
                    compare_date = DateUtils.compare_date3(year + "-" + month + "-" + day,start_time);//查询的日期必须大于开始日期
                    MLog.i("time4",compare_date+"----"+year + "-" + month + "-" + day+"---"+start_time);
                    if(compare_date == 1){
                        end_time = year + "-" + month + "-" + day;
                        text_item_shijian_end.setText(year + "-" + month + "-" + day);
                    }else{
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // The list and page are reset before the reload so that numbering and paging start
                // again.
                if(compare_date == 1){
                    list.clear();
                    page = 1;
                    dataAnalysisTask();//查
                }
            }
        }, ymdArray[0],ymdArray[1],ymdArray[2],23,59,59,widthPixels,heightPixels,"选择时间");


        // The dialog sits at the bottom of the window with the dialogstyle animation and can be
        // dismissed.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits date on split and parses each part as an int into a five-slot array, so "1-2-3" gives
     * {1,2,3,0,0}. Null or empty input returns all zeros; a non-numeric part throws
     * NumberFormatException, and more than five parts overrun the array.
     */
    public static int[] getYMDArray(String date, String split) {
        int ymdArray[] = {0, 0, 0,0,0};
        if (date != null && date.length() > 0) {
            String[] dateArray = date.split(split);
            int index = 0;
            for (String s : dateArray) {
                ymdArray[index] = Integer.valueOf(s);
                index++;
            }
        }

        return ymdArray;
    }


    // 监听Actionbar点击事件
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home/up button closes the activity.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled first, then the queue is stopped.
        requestQueue.cancelAll(); // 取消本Activity中所有的Request
        requestQueue.stop(); // 结束队列。
        finish();
    }
}
