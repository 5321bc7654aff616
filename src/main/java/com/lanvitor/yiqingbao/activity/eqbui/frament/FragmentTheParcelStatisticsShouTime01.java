/*
 * Shows a paged list of parcel statistics for one person-info value between a start and an end
 * date, fetched over HTTP and shown through Sheet06Adapter in an XRecyclerView with a date header.
 * onCreate reads every query value from the launching Intent, builds the header and adapter, and
 * starts a refresh. onRefresh, onLoadMore and a date picked in getDate each reset or advance page
 * and call dataAnalysisTask. Its response callback appends rows to the list the adapter reads. The
 * login session comes from the first stored Login row, is read in onCreate and again in each
 * onResume, and is sent with every request.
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
 * 包裹详情列表
 */
public class FragmentTheParcelStatisticsShouTime01 extends AppCompatActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener{
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    /**
     * Backing list shared with sheetAdapter; onRefresh, getDate and onSucceed clear it or append
     * to it, then notify the adapter.
     */
    private List<entity> list = new ArrayList<>();
    //page第几页
    private int page=1;
    //上一页记录的list+新加的list
    private int count=0;
    //开始时间
    private String start_time="",
                    //结束时间
                    end_time="";
    /**
     * Query values copied from the Intent in onCreate and sent unchanged with every request; flag
     * also picks the header labels and is checked for each row.
     */
    private String person_info="",
                        flag="",
                        type="",
                        analysis_type="";



    /**
     * Header views built in onCreate; the two date views also supply the seed date for getDate,
     * and the end view supplies enddate for requests.
     */
    private TextView text_item_shijian_start, text_item_shijian_end,text_item_city,
                    text_item_zhandianname,text_item_cityshuju,text_item_wuliu;

    /**
     * Session token from the first stored Login row; it stays null when no row exists and is sent
     * that way.
     */
    private String session;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private List<Login> zm_userList =new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * layout_gone is hidden and the list shown once a successful response leaves rows in list;
     * rl_topbar is hidden in onCreate.
     */
    private LinearLayout layout_gone,rl_topbar;


    @Override
    public void onResume() {
        super.onResume();
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics04);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        requestQueue= NoHttp.newRequestQueue();
        daoSession= GreenDaoManager.getInstance().getSession();
        // The same DAO serves the session lookups here and in onResume, and the deleteAll on a 306
        // response.
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
        }

        Intent intent =getIntent();
        // getStringExtra returns null for a missing key, so the caller must supply all six extras
        // or toString throws before the screen is built.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        person_info = intent.getStringExtra("person_info").toString().trim();
        analysis_type = intent.getStringExtra("analysis_type").toString().trim();
        type = intent.getStringExtra("type").toString().trim();
        flag = intent.getStringExtra("flag").toString().trim();

        layout_gone= (LinearLayout) findViewById(R.id.layout_gone);
        rl_topbar=(LinearLayout)findViewById(R.id.rl_topbar);

        rl_topbar.setVisibility(View.GONE);
        actionBar.setTitle(person_info);
        dialogLoading=new HkDialogLoading(FragmentTheParcelStatisticsShouTime01.this);

        rv_sheet = (XRecyclerView)findViewById(R.id.line_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);


        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);


        // The header is inflated against the content view only for layout params (attach is
        // false), and is then given to the recycler through addHeaderView below.
        View view = LayoutInflater.from(FragmentTheParcelStatisticsShouTime01.this).inflate(R.layout.fragment_theparcelstatisticstime,(ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) view.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) view.findViewById(R.id.text_item_shijian_end);
        text_item_city  = (TextView) view.findViewById(R.id.text_item_city);
        text_item_wuliu  = (TextView) view.findViewById(R.id.text_item_wuliu);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(person_info);
        text_item_wuliu.setText(person_info);

        text_item_zhandianname  = (TextView) view.findViewById(R.id.text_item_zhandianname);
        text_item_cityshuju  = (TextView) view.findViewById(R.id.text_item_cityshuju);

        // Only these four flag values set labels; any other value keeps the layout's default text.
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

        text_item_wuliu.setCompoundDrawables(null,null,null,null); //去掉图标
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);

        rv_sheet.addHeaderView(view);

        rv_sheet.setLoadingListener(this);









        //设置adapter
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // refresh() starts the recycler's pull-to-refresh state and comes after setLoadingListener
        // and setAdapter, so both are already in place.
        rv_sheet.refresh();

        // Item clicks are received but do nothing.
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }

        });

    }


    /**
     *
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Runs on the main thread after 100 ms, clearing rows and resetting page to 1 before it
        // queues the request. notifyDataSetChanged and refreshComplete run at once, before the
        // response, and the rows appear later when onSucceed notifies the adapter again.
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

    /**
     * Only the two header date views register this listener, so these are the only ids handled.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_item_shijian_start://开始时间
                getDate("start");
                break;
            case R.id.text_item_shijian_end://结束时间
                getDate("end");
                break;
            default:
                break;
        }

    }

    /**
     * 加载更多
     * 网络请求
     */
    @Override
    public void onLoadMore() {

        MLog.i("page","page"+page);
        // loadMoreComplete and refreshComplete run right after the request is queued, not when it
        // answers; onSucceed adds the new rows later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request so the next page is fetched. A failed page is
                // stepped back in onFailed, so the next load-more asks for it again.
                page++;
                dataAnalysisTask();

                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }

        }, 100);

    }

    /**
     * 网络请求
     */
    private void dataAnalysisTask(){

        // Seconds since the epoch as a string; the same value goes into check_app_time and into
        // the checksum, so both must come from this one variable.
        String timestamp = System.currentTimeMillis()/1000+"";
        Map<String, Object> bizMap = new HashMap<String, Object>();

        // The end date is read from the header text, so after getDate rejects an end date the
        // request carries an empty enddate; the start date comes from start_time.
        bizMap.put("enddate", text_item_shijian_end.getText().toString().trim());//结束时间
        bizMap.put("startdate", start_time);//开始时间

        bizMap.put("person_info", person_info);
        bizMap.put("analysis_type", analysis_type);
        bizMap.put("type",type);
        bizMap.put("page", page+"");
        bizMap.put("imei", Utils.getDeviceId(FragmentTheParcelStatisticsShouTime01.this));
        bizMap.put("version", Utils.getVersionNo(FragmentTheParcelStatisticsShouTime01.this));
        bizMap.put("session", session);

        // bizMap becomes one JSON string that is both sent as app_data and hashed into the
        // checksum, so any field added to bizMap is covered by it.
        final String app_data = ConvertJson.simpleMapToJsonStr(bizMap);
        AppConfig.getInstance();
        String url = AppConfig.getData_analysisUrl()+"person_analysis";
        MLog.i("photoFile",url+"?check_app_time="+timestamp);
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        mRequest.add("app_data", app_data.toString());
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        mRequest.add("check_app_time", timestamp);//时间戳,秒
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp, joined
        // as strings in that order; changing any part or the order changes the value.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(app_data.toString())+timestamp));
        // The custom SSL socket factory is set only when SSLContextUtil returns a context;
        // otherwise the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext!=null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The loading dialog opens in onStart, and every path through onSucceed and onFailed
        // cancels it.
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    String code =jsonObject.get("code").toString();
                    String message =jsonObject.get("message").toString();

                    // Only code "200" adds rows, and page 1 clears the list first, so a reload
                    // never keeps old rows.
                    if("200".equals(code)){
                        if(page==1) {
                            list.clear();
                        }
                        // count is the row total before this page and numbers rows across pages:
                        // with 10 rows kept, the third new row (i = 2) gets 10 + 2 + 1 = 13.
                        count=list.size();
                        JSONArray data= jsonObject.getJSONArray("data");


                        String totalpenalty="0",
                                totalpenalty01="0";
                        for(int i=0;i<data.length();i++){

                            JSONObject jsonObject01 = data.getJSONObject(i);
                            String a="";
                            totalpenalty="0";
                            totalpenalty01="0";
                            MLog.i("shuju",jsonObject01.toString()+flag);
                            // Each of the four known flags reads aftertime; for any other flag the
                            // row's second column stays empty.
                            if("fahuoren".equals(flag)){
                                a = jsonObject01.get("aftertime").toString().trim();
                            }else if("fahuorentel".equals(flag)){
                                a = jsonObject01.get("aftertime").toString().trim();
                            }else if("shouhuoren".equals(flag)){
                                a = jsonObject01.get("aftertime").toString().trim();
                            }else if("shouhuorentel".equals(flag)){
                                a = jsonObject01.get("aftertime").toString().trim();
                            }

                            // JSONObject.NULL prints as "null", so this skips rows without a
                            // value. Such a row shows "0" for both values.
                            if(!"null".equals(jsonObject01.get("month_rvalue").toString().trim())
                                    &&jsonObject01.get("month_rvalue").toString().trim()!=null
                                    &&"null"!=jsonObject01.get("month_rvalue").toString().trim()){
                                // month_rvalue is divided by 10000 and shown with two decimals, so
                                // 123456 becomes "12.35"; month_rnumber gets one decimal, so 7
                                // becomes "7.0". A non-numeric value throws and falls to the catch
                                // below.
                                totalpenalty = String.format("%.2f",Double.parseDouble(jsonObject01.get("month_rvalue").toString().trim())/10000);
                                totalpenalty01 = String.format("%.1f",Double.parseDouble(jsonObject01.get("month_rnumber").toString().trim()));
                            }

                            // Row values in order: running number, aftertime, total_parcel, the
                            // formatted month_rnumber, then the formatted month_rvalue.
                            list.add(new entity(count+i+1+"", a,
                                    jsonObject01.get("total_parcel").toString().trim(),
                                    totalpenalty01,
                                    totalpenalty));
                        }

                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state layout is only ever hidden here; this class never shows
                        // it again.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }




                    }else {

                        // For any code other than "200" the server's message is toasted.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsShouTime01.this, message);

                        //如果已加载全部数据则不显示刷新控件
                        if("K500".equals(code)){
                            // K500 marks the recycler as having no more data, which stops further
                            // load-more calls.
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if("306".equals(code)){
                            // 306 deletes every stored login and opens LoginActivity, ending this
                            // screen.
                            loginDao.deleteAll();
                            Intent intent2 = new Intent(FragmentTheParcelStatisticsShouTime01.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();

                        }

                    }

                    dialogLoading.cancel();
                }catch (Exception e){
                    // Any exception while reading the response, including a missing code, message
                    // or data key, ends here with a JSON parse error toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsShouTime01.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures toast and step page back, so a failed load-more asks for the
                // same page again.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                if(page>1){
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });


    }




    /**
     * Picks a short toast for a NoHttp failure by testing the exception type in this order; url
     * appears only in the log line for types not listed.
     */
    public void exceptionMsg(Exception exception, String url){
        if (exception instanceof NetworkError) {//发生网络错误，后台没有网络连接
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+url);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long toast through DialogUIUtils; nothing in this class calls it.
     */
    public void showToast(final CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * Opens a date picker at the bottom of the screen, seeded with the date currently in the start
     * or end view. Picking a start date sets start_time and clears the end without reloading.
     * Picking an end date reloads from page 1 only when DateUtils.compare_date3 returns 1 against
     * start_time; otherwise the end is cleared and a red hint shown.
     */
    public void getDate(final String flag){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        String str="";
        if("start".equals(flag)){
            str=text_item_shijian_start.getText().toString();
        }else {
            str=text_item_shijian_end.getText().toString();
        }
        // An empty view text gives zeros for year, month and day as the picker's seed.
        int[] ymdArray = getYMDArray(str,"-");
        BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(String year, String month,String day, String hour, String minute) {
                // time stays -1 for a start pick, so the reload at the bottom runs only after an
                // accepted end date.
                int time=-1;
                if("start".equals(flag)){
                    start_time=year + "-" + month + "-" + day;
                    text_item_shijian_start.setText(year + "-" + month + "-" + day );
                    text_item_shijian_end.setText("");
                }else{
                    time=DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                    MLog.i("time4",time+"----"+year + "-" + month + "-" + day+"---"+start_time);
                    if(time==1){
                        text_item_shijian_end.setText(year + "-" + month + "-" + day );
                    }else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        String htmlStr1 = "<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>";
                        text_item_shijian_end.setHint(Html.fromHtml(htmlStr1));
                    }
                }
                if(time==1){
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page=1;
                    dataAnalysisTask();
                }

            }

        },ymdArray[0], ymdArray[1], ymdArray[2],23,59,59,
                screenWidth, screenHeight,"选择时间");
        // The picker window is anchored to the bottom edge and uses the dialogstyle animations.
        Window window  = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        //按边之外可被取消
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits a date such as "y-m-d" by split into ints in the first slots of a five-slot array,
     * leaving the rest 0; null or empty input gives all zeros, and a non-numeric part throws
     * NumberFormatException.
     */
    public static int[] getYMDArray(String ymdDate,String split){
        int [] ymdHM = {0,0,0,0,0};

        if(null!=ymdDate&&ymdDate.length()>0){
            String [] ymd = ymdDate.split(split);
            int i=0;
            for(String d:ymd){
                ymdHM[i]=Integer.valueOf(d);
                i++;
            }
        }
        return ymdHM;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up/Home button is handled here, by finishing; other items go to the superclass.
        final int itemId = item.getItemId();
        switch (itemId) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        // Cancels pending requests and stops the queue, so no response callback reaches this
        // screen's views after it is destroyed.
        super.onDestroy();

            requestQueue.cancelAll();
            requestQueue.stop();


        finish();
    }
}
