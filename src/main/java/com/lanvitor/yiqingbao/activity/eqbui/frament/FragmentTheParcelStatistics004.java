/*
 * Shows a paged list of per-city parcel statistics for one person or region over a date range that
 * the calling screen passes in. onCreate reads the login session from the greenDAO Login table and
 * the intent extras, builds a header with the date fields, and starts a refresh. onRefresh,
 * onLoadMore and the date picker change the shared page, list, start_time and end_time fields,
 * then call dataAnalysisTask. dataAnalysisTask sends a signed GET request and, in its success
 * callback, appends the parsed rows to list, which backs the adapter. Tapping a row opens
 * FragmentTheParcelStatistics0004 with that row's city values and the same date range.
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
 *
 * 区县包裹统计列表
 *
 */
public class FragmentTheParcelStatistics004 extends AppCompatActivity implements View.OnClickListener,XRecyclerView.LoadingListener{
    /**
     * Created in onCreate and cancelled and stopped in onDestroy; every statistics request goes
     * through this queue.
     */
    private RequestQueue requestQueue;//请求队列
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    /**
     * Rows backing sheetAdapter. They are cleared on refresh or on a new date range and appended
     * to by the request's success callback.
     */
    private List<entity> list=new ArrayList<entity>();
    private HkDialogLoading dialogLoading;
    private TextView text_item_city,text_item_shijian_start,text_item_shijian_end,text_item_wuliu;
    /**
     * page is the 1-based page number sent to the server. onLoadMore raises it, refresh or a date
     * change resets it to 1, and a failed request lowers it when it is above 1. count holds the
     * list size before a response's rows are appended and is used to number them.
     */
    private int page=1, lastVisibleItem,count=0;
    private LinearLayoutManager mLayoutManager;
    /**
     * start_time and end_time start from the intent extras, are replaced by the date picker, and
     * are sent as startdate and enddate.
     */
    private String start_time="",end_time="",person_info="",type="";
    private LinearLayout layout_gone;
    /**
     * Taken from the first stored Login row and sent with every request. It stays null if no login
     * row exists.
     */
    private String session;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList =new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a session saved after logging in again on another screen is
        // used for the next request. If the table is empty, the previous value is kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layout_gone=(LinearLayout)  findViewById(R.id.layout_gone);
        requestQueue = NoHttp.newRequestQueue();//创建请求队列
        //数据库操作
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        //查询登录数据
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        //获取上个页面传递过来的值
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra and toString() would then throw, so the
        // caller must supply all four extras.
        start_time=intent.getStringExtra("start_time").toString().trim();
        end_time=intent.getStringExtra("end_time").toString().trim();
        person_info=intent.getStringExtra("person_info").toString().trim();
        type=intent.getStringExtra("type").toString().trim();
        actionBar.setTitle(person_info);
        layout_gone=(LinearLayout)  findViewById(R.id.layout_gone);

        dialogLoading=new HkDialogLoading(this);
        rv_sheet=(XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);  //设置下拉刷新样式
        rv_sheet.setLoadingMoreProgressStyle(7);//设置加载更多样式
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);

        // The header is inflated with the content view as its parent for layout params only and is
        // not attached here. addHeaderView attaches it to the list.
        View mHeadView= LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics004, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_city=(TextView) mHeadView.findViewById(R.id.text_item_city);
        text_item_shijian_start=(TextView) mHeadView.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end=(TextView) mHeadView.findViewById(R.id.text_item_shijian_end);
        text_item_city=(TextView) mHeadView.findViewById(R.id.text_item_city);
        text_item_wuliu=(TextView) mHeadView.findViewById(R.id.text_item_wuliu);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_city.setText(person_info);
        text_item_wuliu.setText(person_info);

        rv_sheet.addHeaderView(mHeadView);

        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the pull-to-refresh through the loading listener set above, which runs onRefresh
        // and loads page 1.
        rv_sheet.refresh();


        //item点击响应事件
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(FragmentTheParcelStatistics004.this,FragmentTheParcelStatistics0004.class);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                // The listener's position is two ahead of the list index, so position 2 reads
                // list.get(0).
                intent.putExtra("city", list.get(position-2).getSheetRow2());
                intent.putExtra("cityid", list.get(position-2).getSheetRow0());
                intent.putExtra("person_info", person_info);
                startActivity(intent);

            }
        });

    }




    /**
     * Only the two date fields register this listener. Each opens the picker with a flag that
     * tells the callback which date to set.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_item_shijian_start://时间选择（文本框）
                getDate("start");
                break;
            case R.id.text_item_shijian_end://时间选择（文本框）
                getDate("end");
                break;

            default:
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(){
        // After a 100 ms delay, the list is emptied and paging restarts at 1. dataAnalysisTask is
        // asynchronous, so the new rows arrive later in onSucceed, which notifies the adapter
        // again. The notify here only shows the emptied list.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                list.clear();
                page=1;

                dataAnalysisTask();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();

            }

        }, 100);

    }

    //上滑加载更多
    @Override
    public void onLoadMore() {
        MLog.i("page","page"+page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置数据
                page++;
                dataAnalysisTask();


                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();

            }
        }, 100);
    }



    /**查询统计数据并显示
     *
     */
    private void dataAnalysisTask(){
        // Seconds since the epoch. The same value goes into check_app_time and into the checksum,
        // so both must come from this one variable.
        String timestamp = "" + System.currentTimeMillis() / 1000L;
        String dataStr=null;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("enddate",end_time);
        requestParams.put("startdate",start_time);
        requestParams.put("type",type);
        requestParams.put("page",page+"");
        requestParams.put("analysis_type","1");
        requestParams.put("person_info",person_info);

        requestParams.put("imei",Utils.getDeviceId(this));
        requestParams.put("version",Utils.getVersionNo(this));
        requestParams.put("session",session);
        //把requestParams转为jsonStr的格式
        dataStr= ConvertJson.simpleMapToJsonStr(requestParams);


        AppConfig.getInstance();
        final String orderUr=AppConfig.getData_analysisUrl()+"person_analysis";

        String signCodeStr =dataStr.toString();
        AppConfig.getInstance();
        String appKey = AppConfig.AppKey;
        AppConfig.getInstance();
        // Only logged; the request sends the parameters separately.
        String msg=orderUr+"?AppKey="+appKey+"&check_app_time="+timestamp;
        MLog.i("photoFile",msg);

        Request<String> request = NoHttp.createStringRequest(orderUr, RequestMethod.GET);//创建请求对象
        request.add("app_data", signCodeStr);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, followed by the MD5 of app_data, followed by
        // the timestamp, all joined as one string.
        request.add("checksum", Utils.getSha1( AppConfig.getAppSecret() + MD5Util.toMD5(signCodeStr)+ timestamp));
        //SSL使用
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSL context is available, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 使用支持HTTPS的SSLSocketFactory
        }

        // The 0 is the request's what value, passed back as i in each callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {//添加进请求队列
            @Override
            public void onStart(int i) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile",obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)){//code=200为成功，否则失败
                        // Captured before any clear, so numbering continues from the rows already
                        // shown. For example, with 10 rows loaded, the next page's first row is
                        // numbered 11. After a refresh the list was emptied beforehand, so
                        // numbering starts at 1.
                        count=list.size();
                        if (page==1){
                            list.clear();
                        }

                        JSONArray object= obj.getJSONArray("data");

                        for (int i1=0;i1<object.length();i1++){
                            JSONObject object_user = object.getJSONObject(i1);
                            // Each field is read by key and trimmed. A missing key makes get throw
                            // a JSONException, which lands in the catch below and shows the
                            // parse-error toast.
                            list.add(new entity(""+(count+i1+1) ,  object_user.get("city").toString().trim(), object_user.get("total_parcel").toString().trim(),
                                    object_user.get("month_rnumber").toString().trim(), object_user.get("month_rvalue").toString().trim(),object_user.get("cityid").toString().trim()));
                        }

                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden once at least one row exists. With zero
                        // rows, the visibility is left as it was.
                        if (list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // For any code other than 200, the server's message is shown to the user,
                        // and the extra handling below depends on the exact code string.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics004.this, message);
                        // "K500" tells the list there are no more pages, so load-more stops.
                        if ("K500".equals(code)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // Code 306 removes the stored login, opens LoginActivity and closes this
                        // screen.
                        if ("306".equals(code)){
                            //删除数据库中登录信息
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics004.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Lowercase "k500" hides the list and shows the empty-state layout. The
                        // comparison is case-sensitive, so this branch is separate from "K500".
                        if ("k500".equals(code)){
                            rv_sheet.setVisibility(View.GONE);
                            layout_gone.setVisibility(View.VISIBLE);
                        }
                    }
                    dialogLoading.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics004.this, "JSON解析错误", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again. page never goes below 1 here.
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
     * 获取错误信息，此方法会传递一个Exception
     * @param exception
     * @param tag 出现错误打印LOG的标记，一般填写动作的描述，例如updateTask
     */
    public void exceptionMsg(Exception exception, String tag){
        // Checks the NoHttp error types in order and shows the first matching message. Anything
        // unmatched is logged with tag and gets a generic message.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //显示Toast提示信息
    public void showToast(CharSequence s) {
        // s must be non-null because toString() is called on it.
        DialogUIUtils.showToastLong(s.toString());

    }


    //时间选择
    public void getDate(final String flag) {
        // The screen size is passed to the picker dialog for sizing it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 设置显示数据
        String time = "";
        if ("start".equals(flag)) {
            time = text_item_shijian_start.getText().toString();
        } else {
            time = text_item_shijian_end.getText().toString();
        }
        // Seeds the picker with the date currently in the chosen field. Empty text yields zeros.
        int currArr[] = getYMDArray(time, "-");
        // 初始化控件


        BirthDateDialog mDateTimePickerDialog = new BirthDateDialog(FragmentTheParcelStatistics004.this,

                new BirthDateDialog.PriorityListener() {

                    @Override

                    public void refreshPriorityUI(String year,

                                                  String month, String day, String hour, String minute) {
                        // time stays -1 for a start date, so choosing a start only updates
                        // start_time and clears the end field's text. end_time keeps its previous
                        // value, and nothing reloads until an end date is accepted.
                        int time=0;
                        if ("start".equals(flag)) {
                            start_time=year+"-"+month+"-"+day;
                            text_item_shijian_start.setText(year + "-" + month + "-" + day);
                            text_item_shijian_end.setText("");
                            time=-1;
                        } else {
                            // Only a result of 1 accepts the end date. Any other result clears the
                            // field and shows a red hint in its place.
                            time = DateUtils.compare_date3(year + "-" + month + "-" + day,start_time);
                            MLog.i("time4",time+"----"+year+"-"+month+"-"+day+"---"+start_time);
                            if (time == 1) {
                                end_time=year+"-"+month+"-"+day;
                                text_item_shijian_end.setText(year + "-" + month + "-" + day);
                            } else {
                                text_item_shijian_end.setText("");
                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }
                        }
                        // An accepted end date resets the list and paging, then queries with the
                        // new range.
                        if (time==1){
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                            page=1;
                            dataAnalysisTask();
                        }
                        MLog.i("start_time",start_time+"---"+end_time);

                    }

                }, currArr[0], currArr[1], currArr[2], 23, 59,

                59, screenWidth, screenHeight, "选择时间");
        Window alertWindow = mDateTimePickerDialog.getWindow();

        // 显示在底部

        alertWindow.setGravity(Gravity.BOTTOM);

        // 更换动画

        alertWindow.setWindowAnimations(R.style.dialogstyle);

        mDateTimePickerDialog.setCancelable(true);

        mDateTimePickerDialog.show();
    }


    /**
     * Splits ymd on split, which String.split treats as a regular expression, into up to five
     * ints. For example, "12-3-4" gives {12, 3, 4, 0, 0}, and null or empty input gives all zeros.
     * A non-numeric part throws NumberFormatException, and more than five parts overrun the array.
     */
    public static int[] getYMDArray(String ymd, String split) {

        int arr[] = { 0, 0, 0, 0, 0 };

        if (ymd != null && ymd.length() > 0) {

            String temArr[] = ymd.split(split);
            int i = 0;

            for (String str : temArr) {

                arr[i] = Integer.valueOf(str).intValue();

                i++;

            }

        }

        return arr;

    }


    //返回，点击退出当前Activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            // The action bar's up arrow, enabled in onCreate, closes this screen.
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
        // Cancels queued and running requests, then stops the queue, which is not used again after
        // destruction.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
