/*
 * Shows a paged table of parcel statistics by area for one city and date range, which arrive as
 * the intent extras start_time, end_time, month, city and cityid. onCreate reads the stored login
 * session, builds the list with a header holding date and region pickers, and starts a refresh.
 * Refresh, load-more, a new end date and a new region all call dataAnalysisTask, which sends a
 * signed GET request and fills the shared list that the adapter displays. Page 1 replaces the
 * rows, higher pages append, and a failed request steps the page back. Server code 306 clears the
 * stored login and opens the login screen.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.CityXuanZeActivity;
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

public class    FragmentTheParcelStatistics006 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private Sheet06Adapter sheetAdapter; //表格的适配器
    /**
     * The adapter is given this same list instance, so every change here has to be followed by
     * notifyDataSetChanged to show up.
     */
    private List<entity> list = new ArrayList<>();
    /**
     * The page requested next. Load-more raises it, a refresh or a filter change resets it to 1,
     * and onFailed lowers it again.
     */
    private int page = 1;
    /**
     * Number of rows already held before a page is appended, so that new rows keep numbering on
     * from the old ones.
     */
    private int count = 0;
    private XRecyclerView rv_sheet;
    private TextView text_item_shijian_start,text_item_shijian_end,text_item_xian,text_item_city;
    /**
     * Session token from the first stored Login row. It stays null when no row is stored and is
     * sent as the "session" parameter.
     */
    private String session;
    private String start_time = "";
    private String end_time = "";
    private String month = "";
    private String city = "";
    private String cityid = "";
    /**
     * Placeholder view, hidden once a response brings at least one row.
     */
    private LinearLayout layout_gone;
    /**
     * Province of the logged-in user, passed to the region picker as fatherid so it offers that
     * province's regions.
     */
    private String role_province;
    private List<Login> zm_userList = new ArrayList<>();
    @Override
    public void onResume() {
        super.onResume();
        // The session is read again on each resume, so a login made on another screen is used on
        // the next request.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//设置返回键可用
        requestQueue = NoHttp.newRequestQueue();
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        //访问数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so all five extras must be supplied or
        // toString throws NullPointerException here.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        month = intent.getStringExtra("month").toString().trim();
        city = intent.getStringExtra("city").toString().trim();
        cityid = intent.getStringExtra("cityid").toString().trim();
        actionBar.setTitle(city);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        //获取头部布局view
        View headerView =  LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics006, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) headerView.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) headerView.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) headerView.findViewById(R.id.text_item_city);
        text_item_xian = (TextView) headerView.findViewById(R.id.text_item_xian);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_xian.setOnClickListener(this);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        // The region picker text and the city label both start out as the city the screen was
        // opened for.
        text_item_xian.setText(city);
        text_item_city.setText(city);
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);
        // The adapter is built over the shared list, so rows added in onSucceed appear after the
        // next notifyDataSetChanged.
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Starting a refresh through the loading listener set above runs onRefresh, so page 1
        // loads without any user action.
        rv_sheet.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });

    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is emptied and the page reset before the request. The request is
                // asynchronous, so the notify and refreshComplete that follow only show the empty
                // list and stop the indicator. onSucceed notifies again when the rows arrive.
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
        MLog.i("page","page"+page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request is sent. If the request fails, onFailed
                // lowers it again so the next load-more asks for the same page.
                page++;
                dataAnalysisTask("2");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onClick(View view)                                                                                                                                                                                {
        switch (view.getId()) {
            case R.id.text_item_shijian_start:                                 //开始日期选择
                getDate("start");
                break;
            case R.id.text_item_shijian_end:                                   //结束日期选择
                getDate("end");
                break;
            // The region picker is started with request code 13, type "2" and the user's province;
            // its answer comes back in onActivityResult.
            case R.id.text_item_xian:
                //选择区
                Intent intent2 = new Intent(this, CityXuanZeActivity.class);
                intent2.putExtra("status","");
                intent2.putExtra("type","2");
                intent2.putExtra("fatherid",role_province);
                startActivityForResult(intent2, 13);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns here before data is read, since the code below reads extras
        // from data without a null check.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
            if (requestCode == 13) {// 请求码和回调时的请求码都是13，说明是同一次请求
                // Only results whose rawResult is "city" are used. They carry the region name in
                // "city" and its id in "cityID".
                if ("city".equals(data.getStringExtra("rawResult").toString().trim())){
                    text_item_xian.setText("" + data.getStringExtra("city").toString().trim());
                    city = data.getStringExtra("city").toString().trim();
                    cityid = data.getStringExtra("cityID").toString().trim();
                    text_item_city.setText("" + city);
                    // With page back at 1, onSucceed clears the old region's rows before adding
                    // the new ones.
                    page = 1;
                    //更新数据
                    dataAnalysisTask("2");
                }
            }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 请求参数：enddate、startdate、type、page、month、cityid、imei、version、session
     */

    private void dataAnalysisTask(String type) {
        // Request time in whole seconds, sent as check_app_time and also fed into the checksum.
        String time = (System.currentTimeMillis() / 1000) + "";
        Map params = new HashMap();
        params.put("enddate", end_time);
        params.put("startdate", start_time);
        params.put("type", type);
        params.put("page", page+"");
        params.put("month",month);
        params.put("cityid",cityid);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // All business parameters travel as one JSON string in app_data. The remaining fields are
        // only for authentication.
        String appData = ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getData_analysisUrl() + "data_analysis";
        Request<String> request= NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + time). The server can rebuild it
        // from app_data and check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time));

        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    org.json.JSONObject jsonObect = new org.json.JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObect.toString());
                    String code = jsonObect.get("code").toString();
                    String message = jsonObect.get("message").toString();
                    if ("200".equals(code)) {                                                     //成功
                        // Page 1 replaces the rows, and any later page is appended to what is
                        // already shown.
                        if (page == 1){
                            list.clear();
                        }
                        // Rows are numbered on from the current size. With 20 rows held, the first
                        // new row is numbered count+1+i = 20+1+0 = "21".
                        count = list.size();
                        JSONArray jsonArray=jsonObect.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObectCase=jsonArray.getJSONObject(i);
                            Double rvalue = 0.00;
                            String rvalues ="0";
                            // org.json renders a JSON null as the text "null". In that case
                            // rvalues stays "0" and nothing is parsed.
                            if (!"null".equals(jsonObectCase.get("month_rvalue").toString().trim())
                                    && null !=jsonObectCase.get("month_rvalue").toString().trim()
                                    && "null" !=jsonObectCase.get("month_rvalue").toString().trim()) {
                                // The raw value is divided by 10000 and rounded to two decimals;
                                // for example 123456 gives 12.3456, shown as "12.35".
                                rvalue = Double.parseDouble(jsonObectCase.get("month_rvalue").toString().trim()) / 10000;
                                rvalues =  String.format("%.2f",rvalue);
                            }
                            // Each row holds its number, area, total_parcel, month_rnumber and the
                            // formatted value. A missing key makes get throw, which lands in the
                            // catch below.
                            list.add(new entity((count+1+i)+"",jsonObectCase.get("area").toString().trim(),
                                    jsonObectCase.get("total_parcel").toString().trim(),
                                    jsonObectCase.get("month_rnumber").toString().trim(),rvalues));
                        }
                        rv_sheet.refreshComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page 1 leaves the placeholder and the list visibility as they
                        // were.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }

                    }else {
                        // Any code other than 200 shows the server's message, and two codes get
                        // extra handling below.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics006.this, message);
                        // K500 marks the end of the data, so the list stops offering load-more.
                        if ("K500".equals(code)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes every stored login, opens the login screen and closes this
                        // one.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics006.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics006.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The page raised by load-more is stepped back, never below 1, so a retry asks for
                // the page that failed.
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

    /**
     * Picks a toast text from the NoHttp error type; the event label appears only in the log line
     * for unrecognised errors.
     */
    public void exceptionMsg(Exception exception, String event) {
        if (exception instanceof NetworkError) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + event);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出提示框
     */
    public void showToast(CharSequence str) {
        DialogUIUtils.showToastLong(str.toString());
    }


    public void getDate(String str) {
        // The screen size is handed to the date dialog below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The dialog opens at the date currently shown in the chosen field.
        String strOld = "";
        if ("start".equals(str)) {
            strOld = text_item_shijian_start.getText().toString();
        } else {
            strOld = text_item_shijian_end.getText().toString();
        }

        // An empty field gives zeros for year, month and day.
        int mIntArray[] = getYMDArray(strOld, "-");
        BirthDateDialog mTimeUtil = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sYearId, String sMonthId, String sDayId, String shour, String smill) {
                // days stays -1 when the start date is picked, so choosing a start date alone
                // never reloads.
                int days = -1;
                if ("start".equals(str)) { //如果点击的是开始时间
                    start_time = sYearId + "-" + sMonthId + "-" + sDayId;
                    text_item_shijian_start.setText(sYearId + "-" + sMonthId + "-" + sDayId);
                    // A new start date empties the end field, so the user picks an end date again
                    // and that pick triggers the reload.
                    text_item_shijian_end.setText("");
                } else {
                    // Only a result of 1 from DateUtils.compare_date3 against start_time is
                    // accepted. Any other result clears the end field and shows a red hint saying
                    // the end must be later than the start.
                    days = DateUtils.compare_date3(sYearId + "-" + sMonthId + "-" + sDayId, start_time);
                    MLog.i("time4", days + "----" + sYearId + "-" + sMonthId + "-" + sDayId + "---" + start_time);
                    if (days == 1) {
                        end_time = sYearId + "-" + sMonthId + "-" + sDayId;
                        text_item_shijian_end.setText(sYearId + "-" + sMonthId + "-" + sDayId);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // Data reloads from page 1 only after an accepted end date, with the list cleared
                // first.
                if (days == 1) {
                    list.clear();
                    page = 1;
                    dataAnalysisTask("2");
                }

                MLog.i("start_time", start_time + "---" + end_time);
            }
        }, mIntArray[0], mIntArray[1], mIntArray[2], 23, 59, 59, width, height,"选择时间");
        Window window = mTimeUtil.getWindow();
        // The dialog is anchored to the bottom of the screen and uses the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        mTimeUtil.setCancelable(true);
        mTimeUtil.show();

    }

    /**
     * 将日期字符串拆分为整数数组
     *
     * @param strdate 指定日期
     * @param s       分隔符
     * @return
     */
    public static int[] getYMDArray(String strdate, String s) {
        // Five slots are filled in order, one per token; "7-8-9" gives {7, 8, 9, 0, 0}. Null or
        // empty input returns all zeros. More than five tokens throw
        // ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
        int mIntArray[] = new int[]{0, 0, 0, 0, 0};
        if (strdate != null && strdate.length() > 0) {
            String strArray[] = strdate.split(s);
            int i = 0;
            for (String str : strArray) {
                mIntArray[i] = Integer.valueOf(str);
                i++;
            }
        }
        return mIntArray;
    }

    // 左上角返回键响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar closes the screen.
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
        // Pending requests are cancelled so their callbacks don't update views after the screen is
        // gone; stop then shuts down the queue.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
