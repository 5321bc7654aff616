/*
 * Shows a paged, pull-to-refresh list of per-city parcel statistics for a date range and month
 * taken from the launching Intent. onCreate reads the session token from the first stored Login
 * row, builds the list with a header that shows the range, and starts the first load. onRefresh,
 * onLoadMore and a date picked in getDate all go through dataAnalysisTask, which sends a signed
 * GET request and appends the parsed rows to the shared list the adapter draws from. The page
 * counter is shared state: it is reset to 1 before a fresh load, raised before loading more, and
 * stepped back when a request fails.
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTheParcelStatistics060 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener{
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    /**
     * Rows shown by the adapter; the adapter is built over this same list, so the display changes
     * only when this list is cleared or appended to and notifyDataSetChanged follows.
     */
    private List<entity> list = new ArrayList<entity>();
    /**
     * 1-based page number sent with every request.
     */
    private int page=1;
    /**
     * Number of rows already held before a response is appended, so new rows keep numbering on
     * from the old ones.
     */
    private int count=0;
    private RequestQueue requestQueue;
    private LinearLayout layout_gone;
    private HkDialogLoading dialogLoading;
    private TextView text_item_shijian_start, text_item_shijian_end, text_item_city;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Session token from the first stored Login row; stays null if no row is stored, and is sent
     * as is with every request.
     */
    private String session;
    /**
     * Filters handed in by the caller; start_time and end_time can later be replaced by getDate.
     */
    private String start_time="";
    private String end_time = "";
    private String month = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    @Override
    public void onResume() {
        super.onResume();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.fragment_theparcelstatistics01);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        //获取传递过来的值
        Intent intent=getIntent();
        // getStringExtra returns null for an absent extra, so the caller must supply start_time,
        // end_time and month or onCreate throws a NullPointerException.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        month = intent.getStringExtra("month").toString().trim();
        actionbar.setTitle(month);
        layout_gone=(LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading=new HkDialogLoading(this);
        rv_sheet=(XRecyclerView)findViewById(R.id.line_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // The content root is passed only for layout parameters; attachToRoot is false because the
        // XRecyclerView adds the header itself.
        View head = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics060,(ViewGroup)this.findViewById(android.R.id.content), false);
        text_item_shijian_start=(TextView)head.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end=(TextView)head.findViewById(R.id.text_item_shijian_end);
        text_item_city=(TextView)head.findViewById(R.id.text_item_city);
        text_item_city = (TextView)head.findViewById(R.id.text_item_city);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(month);
        rv_sheet.addHeaderView(head);
        rv_sheet.setLoadingListener(this);
        sheetAdapter=new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // The loading listener is already set, so refresh shows the pull indicator and calls
        // onRefresh, which performs the first load.
        rv_sheet.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener(){
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(FragmentTheParcelStatistics060.this, FragmentTheParcelStatistics006.class);
                //开始时间,结束时间 ,日期,城市
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time",end_time);
                intent.putExtra("month",month);
                // 位置减去两个头部视图
                intent.putExtra("city", list.get((position - 2)).getSheetRow2());
                intent.putExtra("cityid", list.get((position - 2)).getSheetRow0());
                startActivity(intent);
            }
        });

    }
    //下拉刷新
    @Override
    public void onRefresh() {
        // Runs on the main thread after 100 ms. The request is asynchronous, so this notify and
        // refreshComplete run before any reply; onSucceed repeats them once rows are added.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                list.clear();
                page=1;
                dataAnalysisTask("2");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }
    //上拉加载更多
    @Override
    public void onLoadMore() {
        MLog.i("page","page"+page);
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // Raised before the request; onFailed lowers it again so the next load-more asks
                // for the same page.
                page++;
                dataAnalysisTask("2");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);

    }
    @Override
    public void onClick(View v) {
        // Picks which end of the range getDate edits, from the id of the tapped header field.
        switch (v.getId()) {
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
        }

    }
    //按城市查询邮件信息
    private void dataAnalysisTask(String type) {
        // Unix time in seconds; the same value is sent as check_app_time and folded into the
        // checksum, so both must come from this one reading.
        String current_date = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("type", type);
        map.put("page", page+"");
        map.put("month", month);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session",session);
        // All query parameters travel as one JSON string in the app_data field.
        String mJOSNParam = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig
                .getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", mJOSNParam.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", current_date);
        // Checksum is SHA-1 over the app secret, the MD5 of the JSON and the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(mJOSNParam.toString()) + current_date));
        // With no custom SSL context the request keeps the library's default socket factory.
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            SSLSocketFactory socketFactory = sslcontext.getSocketFactory();
            request.setSSLSocketFactory(socketFactory);
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jSONObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jSONObject.toString());
                    //返回对象
                    String code = jSONObject.get("code").toString();
                    String message = jSONObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Rows are numbered count+i+1; with 20 rows already shown, the first row
                        // of the next page becomes 21.
                        count=list.size();
                        if(page==1) {
                            list.clear();
                        }
                        JSONArray jsonarray = jSONObject.getJSONArray("data");
                        //解析json
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobj = jsonarray.getJSONObject(i);
                            Double a = 0.00;
                            String format = "0";
                            // A month_rvalue whose text is not the literal null is divided by
                            // 10000 and shown with two decimals, e.g. 123456 gives 12.35;
                            // otherwise the row shows 0. A non-numeric value throws and ends in
                            // the catch below.
                            if(!"null".equals(jsonobj.get("month_rvalue").toString().trim()) && jsonobj.get("month_rvalue").toString().trim() != null && "null" != jsonobj.get("month_rvalue").toString().trim()) {
                                a = Double.parseDouble(jsonobj.get("month_rvalue").toString().trim()) / 10000;
                                format = String.format("%.2f",a);
                            }
                            list.add(new entity((count+i+1)+"", jsonobj.get("city").toString().trim(),jsonobj.get("total_parcel").toString().trim(),
                                    jsonobj.get("month_rnumber").toString().trim(),format, jsonobj.get("cityid").toString().trim()));
                        }
                        rv_sheet.refreshComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden once any row exists; nothing here shows
                        // it again.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics060.this , message);
                        // Code K500 tells the list there is no more to load, which stops further
                        // load-more calls.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes every stored Login row, opens LoginActivity and closes
                        // this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics060.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Runs after both branches, so the loading dialog closes however the code
                    // turned out.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics060.this,"JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Never drops below 1, so a failed first load still retries page 1.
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
     * Maps the NoHttp failure type to a matching toast; tag is only logged, and only for types not
     * listed.
     */
    public void exceptionMsg(Exception exception, String tag){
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---"+tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long toast through DialogUIUtils.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * 时间选择
     */
    public void getDate(final String flag) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String time = "start".equals(flag) ? text_item_shijian_start.getText().toString() : text_item_shijian_end.getText().toString();
        int[] birth = getYMDArray(time, "-");
        BirthDateDialog dialog = new BirthDateDialog(FragmentTheParcelStatistics060.this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String sMonth, String sday, String hour, String min) {
                        // Stays at -1 when a start date is picked, so choosing a start never
                        // reloads; a reload waits for an end date.
                        int flag_time = 0;
                        if ("start".equals(flag)) {
                            start_time = year + "-" + sMonth + "-" + sday;
                            text_item_shijian_start.setText(year + "-" + sMonth + "-" + sday);
                            //重置结束时间
                            text_item_shijian_end.setText("");
                            flag_time = -1;
                        } else {
                            // Only a result of 1 from DateUtils.compare_date3 accepts the end
                            // date; any other result leaves end_time unchanged, blanks the field
                            // and shows a red hint.
                            flag_time = DateUtils.compare_date3(year + "-" + sMonth + "-" + sday, start_time);
                            MLog.i("time4", flag_time + "----" + year + "-" + sMonth + "-" + sday + "---" + start_time);
                            if (flag_time == 1) {
                                end_time = year + "-" + sMonth + "-" + sday;
                                text_item_shijian_end.setText(year + "-" + sMonth + "-" + sday);
                            } else {
                                text_item_shijian_end.setText("");
                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">" +
                                        "必须大于开始时间" + "</font>"));
                            }
                        }
                        // A fresh load from page 1 with the new range replaces the list.
                        if (flag_time == 1) {
                            list.clear();
                            page=1;
                            dataAnalysisTask("2");
                        }
                        MLog.i("start_time", start_time + "---" + end_time);
                    }
                },
                birth[0], birth[1], birth[2], 23, 59, 59, width, height,
                "选择时间");
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits time on tag, which is read as a regular expression, and fills up to five ints;
     * "10-5-7" gives {10, 5, 7, 0, 0}. Null or empty input gives all zeros, and a non-numeric part
     * throws NumberFormatException.
     */
    public static int[] getYMDArray(String time, String tag) {
        int[] result = { 0, 0, 0, 0, 0 };
        if (time != null && time.length() > 0) {
            String[] date = time.split(tag);

            int i = 0;
            for (String s : date) {
                result[i++] = Integer.valueOf(s);
            }

        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancels pending requests and stops the queue so no reply reaches views after the
        // activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
