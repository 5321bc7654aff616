/*
 * An AppCompatActivity that shows a paged table of one carrier's parcel statistics for the areas
 * of a city. onCreate reads the period, carrier and city from the intent, takes the session of the
 * first stored login, adds a header showing those values and starts a refresh. Refresh and
 * load-more both set the page counter and call dataAnalysisTask, whose listener fills the list
 * that Sheet06Adapter shows. The request queue is created here and is cancelled and stopped in
 * onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 包裹数据统计：物流公司在一个市的区县统计. Opened from FragmentTheParcelStatistics005 with the period,
 * the carrier (shipcode, sendcorp) and the city (cityid, city); lists the city's areas page by page.
 */
public class FragmentTheParcelStatistics0005 extends AppCompatActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView rv_sheet;
    private LinearLayout layout_gone;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * Holds the same list object as list, so rows added or cleared there appear after
     * notifyDataSetChanged.
     */
    private Sheet06Adapter sheetAdapter;
    /**
     * Shared by the adapter and the response handler. Its size also numbers each new row.
     */
    private List<entity> list = new ArrayList<>();
    /**
     * The next page to request. onRefresh resets it to 1, and onLoadMore advances it before the
     * request is made.
     */
    private int page = 1;
    private String start_time, end_time, sendcorp, cityid, city;
    /**
     * Stays empty when no login is stored, and the request is then sent with an empty session.
     */
    private String session = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        sendcorp = intent.getStringExtra("sendcorp");
        cityid = intent.getStringExtra("cityid");
        city = intent.getStringExtra("city");
        actionBar.setTitle(sendcorp);
        LoginDao loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Only the first stored login is used.
        List<Login> zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated against the content view for its layout params but not attached,
        // because addHeaderView places it in the list.
        View header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics0002, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView) header.findViewById(R.id.text_item_shijian_start)).setText(start_time);
        ((TextView) header.findViewById(R.id.text_item_shijian_end)).setText(end_time);
        ((TextView) header.findViewById(R.id.text_item_wuliu)).setText(sendcorp);
        ((TextView) header.findViewById(R.id.text_item_city)).setText(city);
        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // refresh shows the pull indicator and calls onRefresh through the listener set above, so
        // the first page loads without a pull. The listener must therefore be set first.
        rv_sheet.refresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        dataAnalysisTask();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. The listener steps it back if the request
        // fails, so the next load-more asks for the same page again.
        page++;
        dataAnalysisTask();
    }

    /**
     * Asks data_analysis (type 3) for one page of the carrier's parcels in the city's areas. Page 1
     * replaces the rows, later pages append; K500 means there are no more pages.
     */
    private void dataAnalysisTask() {
        // Seconds since the epoch, sent as check_app_time and mixed into the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        // Captures the page this request asks for, since page can change before the answer
        // arrives. The failure handlers and onFinish use it.
        final int requestPage = page;
        Map<String, String> map = new HashMap<>();
        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("type", "3");
        map.put("page", page + "");
        map.put("cityid", cityid);
        map.put("express", sendcorp);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // app_data is the JSON of the whole map, so every parameter above travels inside this one
        // value.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", app_data);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // The checksum is SHA-1 over the app secret, the MD5 of app_data and the same time string,
        // in that order. app_data and time must therefore be final before it is computed.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without a custom SSL context, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // A loading dialog shows for each request, and onFinish cancels it whether the
                // request succeeded or failed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    String code = json.get("code").toString();
                    if ("200".equals(code)) {
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            String rvalue = "0";
                            // A JSON null reaches toString as "null", which leaves the amount at
                            // "0". Otherwise month_rvalue is divided by 10000 and rounded to two
                            // places, so 123456 becomes "12.35".
                            if (!"null".equals(row.get("month_rvalue").toString().trim())) {
                                rvalue = String.format("%.2f", Double.parseDouble(row.get("month_rvalue").toString().trim()) / 10000);
                            }
                            // Cells are the row number, area, total_parcel, month_rnumber and the
                            // amount. Numbering continues across appended pages: after 20 rows,
                            // the next row is "21".
                            list.add(new entity((list.size() + 1) + "", row.get("area").toString().trim(), row.get("total_parcel").toString().trim(), row.get("month_rnumber").toString().trim(), rvalue));
                        }
                        // The empty-state layout is only hidden here, and only once at least one
                        // row exists.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                        }
                    } else if ("K500".equals(code)) {
                        // setNoMore stops further load-more calls. The page counter keeps the
                        // value that received K500.
                        rv_sheet.setNoMore(true);
                    } else {
                        Util.showToast(FragmentTheParcelStatistics0005.this, json.get("message").toString());
                        // Code 306 also deletes every stored login, opens the login screen and
                        // closes this one, after the message toast has shown.
                        if ("306".equals(code)) {
                            GreenDaoManager.getInstance().getSession().getLoginDao().deleteAll();
                            startActivity(new Intent(FragmentTheParcelStatistics0005.this, LoginActivity.class));
                            finish();
                        }
                    }
                    // Runs for every parsed code, so the table redraws even when nothing changed.
                    sheetAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(FragmentTheParcelStatistics0005.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                    // When a later page fails to parse, the counter steps back so that page is
                    // requested again. On page 1 the counter stays at 1.
                    if (requestPage > 1) {
                        page = requestPage - 1;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(FragmentTheParcelStatistics0005.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
                // After a network error, the counter steps back the same way as after a parse
                // failure.
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
                // Chooses by the page this request asked for, so it releases whichever indicator
                // started the request: the pull indicator or the load-more footer.
                if (requestPage == 1) {
                    rv_sheet.refreshComplete();
                } else {
                    rv_sheet.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding requests so no callback touches the views of a destroyed
        // activity, then stops the queue.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
