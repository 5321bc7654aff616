/*
 * Shows a paged, pull-to-refresh table of parcel statistics for the date range, city and site
 * passed in the launching Intent. onCreate reads those extras and the first stored Login's
 * session, builds the list with a header that echoes the filters, and asks for an initial refresh.
 * onRefresh and onLoadMore each wait 100 ms, adjust the shared page counter and call
 * dataAnalysisTask. That method sends a signed GET request through this activity's NoHttp queue,
 * and its callback appends the parsed rows to the shared list that the adapter renders. When a
 * request fails, or the server returns most error codes, a page counter above 1 is stepped back.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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

public class FragmentTheParcelStatistics001 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    private LinearLayout layout_gone;
    private String start_time = "";
    private String end_time = "";
    private String city = "";
    private String siteone = "";
    private XRecyclerView rv_sheet;
    /**
     * Handed to Sheet06Adapter at creation; the code here only clears and appends to this list and
     * never reassigns it.
     */
    private List<entity> list = new ArrayList<entity>();
    private Sheet06Adapter sheetAdapter;
    private RequestQueue requestQueue;

    /**
     * 1-based page number sent as "page". It is reset to 1 on refresh and raised before each
     * load-more request.
     */
    private int page = 1;
    /**
     * List size taken just before a page's rows are appended, used as the offset for row numbers:
     * with 20 rows already shown, the next page's rows are numbered "21", "22" and so on.
     */
    private int count = 0;//准备添加list之前的长度
    private HkDialogLoading dialogLoading;
    private TextView text_item_shijian_start, text_item_shijian_end, text_item_city;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Token from the first Login row in the local database. It stays null if the table is empty
     * and is then sent as "session" anyway.
     */
    private String session;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the Login table on every resume, so a session stored while this screen was in
        // the background is used by the next request. If the table is empty, the previous value is
        // kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        // 初始化
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // The same read runs here so the session is set before the refresh requested below;
        // onResume then reads it again.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        Intent intent02 = getIntent();
        // Each of the four extras must be present, because getStringExtra returns null for a
        // missing key and toString on that null throws.
        start_time = intent02.getStringExtra("start_time").toString().trim();
        end_time = intent02.getStringExtra("end_time").toString().trim();
        city = intent02.getStringExtra("city").toString().trim();
        siteone = intent02.getStringExtra("siteone").toString().trim();
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        //添加头部
        final View view02 = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics001, (ViewGroup) this.findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) view02.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) view02.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) view02.findViewById(R.id.text_item_city);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(city);

        rv_sheet.addHeaderView(view02);


        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Requests an initial refresh so the first page loads without the user pulling the list.
        rv_sheet.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int postion) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the main looper, since it is created on the UI thread. The request
        // is asynchronous, so the notify and refreshComplete below run before any response
        // arrives; rows only appear when onSucceed notifies again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Empties the list and resets the page before the request, so numbering restarts
                // at 1 because count will be 0 in onSucceed.
                list.clear();
                page = 1;
                dataAnalysisTask("1");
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
                // Moves to the next page before requesting it, e.g. 2 to 3. If the request fails,
                // onFailed puts it back to 2, so the next pull asks for 3 again.
                page = page + 1;
                dataAnalysisTask("1");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {
        // Only button_serch is handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.button_serch:
                Intent intentSerch = new Intent(this, FragmentTheParcelStatistics001.class);
                startActivity(intentSerch);
                break;
        }

    }
    /**
     * 包裹统计信息
     */
    private void dataAnalysisTask(String flag_id) {
        // Appended to the base data-analysis URL to form the endpoint. flag_id becomes the "type"
        // parameter, and both callers pass "1".
        String app_id = "data_analysis";
        // Unix time in seconds. It is sent as a parameter and also mixed into the checksum, so
        // both must use this same string.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map map = new HashMap();
        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("type", flag_id);
        map.put("page", page + "");
        map.put("city", city);
        map.put("siteone", siteone);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        // The map is serialized once, and this exact JSON string is both sent as app_data and
        // hashed for the checksum, so the two cannot differ.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getData_analysisUrl() + app_id;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 over the app secret, then the MD5 of app_data, then the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        // A custom socket factory is applied only when the util returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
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

                    JSONObject jsonObject = new JSONObject(response.get().toString());

                    MLog.i("photoFile",jsonObject.toString());
                    String returnCode = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(returnCode)) {

                        // Taken before the page-1 clear below. After onRefresh it is 0, so the
                        // first row is numbered "1".
                        count = list.size();

                        if(page ==1){
                            list.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // get throws JSONException on a missing key; the catch then shows a
                            // parse-error toast. Rows added before the failing element stay in the
                            // list.
                            list.add(new entity(""+(count+(i+1)),
                                    jsonObject1.get("darea").toString().trim(),
                                               jsonObject1.get("total_parcel").toString().trim(),
                                               jsonObject1.get("month_rnumber").toString().trim(),
                                               jsonObject1.get("month_rvalue").toString().trim()));
                        }

                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state layout is hidden only when rows exist. With an empty
                        // result, the visibility is left as it was.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics001.this, message);
                        // K500 marks the list as having no more pages and keeps the page number.
                        // Any other error code with page above 1 steps it back, so the next
                        // load-more requests the same page again.
                        if("K500".equals(returnCode)){
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            page = page - 1;
                        }
                        if ("306".equals(returnCode)) {

                        }
                    }
                    // Also reached after the error branch, which already cancelled the dialog, so
                    // the dialog is closed on every path through the try.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics001.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                //更新失败
                Exception exception = response.getException();
                // A failure steps the page back like a server error: page 3 returns to 2, while a
                // failed refresh stays at 1.
                exceptionMsg(exception,"updateTask");
                if (page > 1) {
                    page = page - 1;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Picks a toast by exception type, and the first matching branch wins. The msg tag is only
     * used when logging an unmatched exception in the final branch.
     */
    public void exceptionMsg(Exception exception ,String msg){

        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FragmentTheParcelStatistics001.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FragmentTheParcelStatistics001.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FragmentTheParcelStatistics001.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FragmentTheParcelStatistics001.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FragmentTheParcelStatistics001.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // ProtocolException is the java.net type, raised for a request method the system does
            // not support.
            Toast.makeText(FragmentTheParcelStatistics001.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+msg);
            Toast.makeText(FragmentTheParcelStatistics001.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public  void showToast(CharSequence text){
        // Shows a long toast through DialogUIUtils; text must be non-null because toString is
        // called on it.
        DialogUIUtils.showToastLong(text.toString());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow, enabled in onCreate, closes this screen.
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
        // Cancels pending requests and stops the queue created in onCreate, which belongs only to
        // this activity.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
