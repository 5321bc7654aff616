/*
 * Shows a paged table of per-area figures fetched from a statistics server, filtered by the dates,
 * city and person values passed in the launching Intent. onCreate reads those filters, builds an
 * XRecyclerView whose header repeats them, and starts a refresh. Pull-to-refresh and load-more
 * both end in dataAnalysisTask, which sends a signed GET request and, on success, appends parsed
 * rows to the list shared with Sheet06Adapter. The current page number is shared state: load-more
 * raises it before the request, and failure paths lower it again. The session token comes from the
 * first stored Login row and is re-read on every resume.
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

public class FragmentTheParcelStatistics0004 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    private Sheet06Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;

    private XRecyclerView rv_sheet;

    /**
     * Backing list owned by this activity and handed to Sheet06Adapter by reference, so every
     * change here must be followed by notifyDataSetChanged for the view to match.
     */
    private List<entity> list = new ArrayList<>();

    /**
     * 1-based page number sent to the server; it is only moved by onRefresh, onLoadMore and the
     * failure rollbacks in dataAnalysisTask.
     */
    private int page = 1;
    /**
     * Size of the list before a response's rows are added, used as the offset for row numbering.
     */
    private int count = 0;
    private String start_time = "";
    private String end_time = "";
    private String city = "";
    private String cityid = "";
    private String person_info = "";
    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private TextView text_item_wuliu;
    private TextView text_item_city;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private LinearLayout layout_gone;
    private String session;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();
    private TextView text_item_city01;
    private TextView text_item_wuliu01;

    /**
     * Re-reads the session from the first Login row on each resume, so a login completed on
     * another screen is used by the next request; if no row exists the previous value is kept.
     */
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
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layout_gone = (LinearLayout) this.findViewById(R.id.layout_gone);
        requestQueue = NoHttp.newRequestQueue();

        //获取greendao操作实例
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Each of the five extras must be present: getStringExtra returns null for a missing key
        // and the following toString call would then throw NullPointerException.
        Intent intent = getIntent();
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        city = intent.getStringExtra("city").toString().trim();
        person_info = intent.getStringExtra("person_info").toString().trim();
        cityid = intent.getStringExtra("cityid").toString().trim();

        dialogLoading = new HkDialogLoading(this);

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(mLayoutManager);

        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);

        // The header is inflated with the content view as parent only for layout parameters
        // (attachToRoot is false); XRecyclerView owns it once addHeaderView runs.
        View v = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics0004, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) v.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) v.findViewById(R.id.text_item_shijian_end);
        text_item_wuliu = (TextView) v.findViewById(R.id.text_item_wuliu);
        text_item_city = (TextView) v.findViewById(R.id.text_item_xian);
        text_item_wuliu01 = (TextView) v.findViewById(R.id.text_item_wuliu01);
        text_item_city01 = (TextView) v.findViewById(R.id.text_item_city01);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(city);
        text_item_wuliu.setText(person_info);
        text_item_wuliu01.setText(person_info);
        text_item_city01.setText(city);

        rv_sheet.addHeaderView(v);

        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);

        rv_sheet.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });


        // Reads the session here as well as in onResume; requests built from the refresh are
        // posted through a Handler, so they run after onCreate has finished and see this value.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

    }

    /**
     * Resets to page 1 and empties the list before requesting, so a refresh always rebuilds the
     * table from scratch. The request is asynchronous, so refreshComplete is signalled before the
     * new rows arrive; the rows appear when onSucceed notifies the adapter.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("1");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }


    /**
     * Advances the page before the request; if the server rejects it or the request fails,
     * dataAnalysisTask steps the page back so the next load-more asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page + "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                dataAnalysisTask("1");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Builds the request parameters as one JSON string in app_data, then signs it: checksum is
     * SHA-1 of AppSecret + MD5(app_data) + the current time in seconds, and that same time is sent
     * as check_app_time so the server can recompute the checksum. The response is parsed on the
     * main thread in onSucceed and appended to the list.
     */
    private void dataAnalysisTask(final String typequest) {
        // Unix time in whole seconds, as a string; it must be the same value in the checksum and
        // in check_app_time.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();

        map.put("enddate", end_time);
        map.put("startdate", start_time);
        // type is fixed at "1", while analysis_type comes from the caller; both callers in this
        // class also pass "1".
        map.put("type", "1");
        map.put("page", page + "");
        map.put("analysis_type", typequest);
        map.put("cityid", cityid);
        map.put("person_info", person_info);

        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        final String app_data = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "person_analysis", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        String value = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time;
        request.add("checksum", Utils.getSha1(value));

        // A custom SSL socket factory is applied only when SSLContextUtil supplies a context;
        // otherwise the library default is used.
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
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String rc = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();

                    if ("200".equals(rc)) {
                        // i1 counts rows within this response and always equals i. Each row's
                        // first field is its running number i1 + 1 + count, e.g. with 20 rows
                        // already shown and 3 new rows, they are numbered 21, 22 and 23.
                        int i1 = 0;
                        count = list.size();
                        // After onRefresh the list is already empty; clearing again for page 1
                        // keeps a first page from being appended to old rows.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data01 = data.getJSONObject(i);
                            list.add(new entity((i1 + 1 + count) + "", data01.get("area").toString().trim(), data01.get("total_parcel").toString().trim(), data01.get("month_rnumber").toString().trim(), data01.get("month_rvalue").toString().trim()));
                            i1 = i1 + 1;
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden once any row exists; nothing in this
                        // class shows it again.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any non-200 code undoes the page increment from onLoadMore, then shows
                        // the server message; page 1 is never decremented, so the page stays at
                        // least 1.
                        if (page > 1) {
                            page--;
                        }
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics0004.this, msg);
                        // K500 tells XRecyclerView there is nothing more to load, which stops
                        // further onLoadMore calls from the list end.
                        if ("K500".equals(rc)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // For code 306 all stored Login rows are deleted, LoginActivity is started
                        // and this screen is closed, so the next launch reads no session from the
                        // database.
                        if ("306".equals(rc)) {
                            loginDao.deleteAll();
                            Intent dLogin = new Intent(FragmentTheParcelStatistics0004.this, LoginActivity.class);
                            startActivity(dLogin);
                            FragmentTheParcelStatistics0004.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics0004.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            // Network-level failures also roll back the load-more page increment, then map the
            // exception to a user message through exceptionMsg.
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                if (page > 1) {
                    page--;
                }
                FragmentTheParcelStatistics0004.this.exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Maps NoHttp exception types to localized toasts, checked in order. Any other type, including
     * null-safe types not listed, falls through to the generic message and is logged together with
     * tag to show which request failed.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long toast through DialogUIUtils; msg must not be null because toString is called on
     * it.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and stopping the queue keeps pending requests from calling back into views of
        // an activity that is being destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
