/*
 * Shows a per-city table of received and not-received counts, with a header that holds the region
 * title, a live clock and the two totals. onCreate loads the first stored Login row from the local
 * database into the request fields, builds the XRecyclerView with its header, and calls onRefresh.
 * onRefresh clears the lists and queues a signed GET request, and its onSucceed callback fills
 * list1 and the header totals. A background TimeThread posts a message every second to mHandler,
 * which rewrites the clock text on the main thread. onDestroy stops the thread, drops queued
 * messages and shuts down the request queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetmsgAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Product;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewMsgActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    private TextView textView2;
    private TextView textView_time;
    private TextView textView_yilingqu;
    private TextView textView_weilingqu;
    /**
     * The only message code used: TimeThread sends it and mHandler acts only on messages that
     * carry it.
     */
    private static final int msgKey1 = 1;
    /**
     * list1 is the same list object handed to SheetmsgAdapter, so it is only changed in place
     * (clear, add, set) and each change is followed by notifyDataSetChanged rather than by
     * assigning a new list.
     */
    private List<entity> list1 = new ArrayList<>();
    private XRecyclerView rv_sheet;
    private SheetmsgAdapter sheetAdapter;
    private HkDialogLoading dialogLoading; // 加载动画
    private LinearLayoutManager mLayoutManager;
    private TimeThread timeThread;

    private DaoSession daoSession;
    private LoginDao zm_loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();
    private List<Product> productList = new ArrayList<>();
    private List<Product> productList1 = new ArrayList<>();


    private RequestQueue requestQueue;
    private String session = "";
    private String role = "";
    private String cityid = "";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private String province = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("信息市场");

        dialogLoading = new HkDialogLoading(this);
        // The queue is created with a pool of five worker threads; it is cancelled and stopped in
        // onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        daoSession = GreenDaoManager.getInstance().getSession();
        zm_loginDao = daoSession.getLoginDao();
        zm_userList = zm_loginDao.queryBuilder().list();

        // Only the first Login row is used. With no stored row these fields keep their initial
        // values and the request is still sent with them.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
            province = zm_userList.get(0).getProvince();
        }

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#e6e6e6"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);

        // Passing the content view as parent with attach set to false gives the header layout
        // params without adding it there; addHeaderView then places it above the rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.aty_newmsg_header, (ViewGroup) this.findViewById(android.R.id.content), false);
        textView2 = (TextView) headerView.findViewById(R.id.textView2);
        // Strips a fixed suffix from the stored province name before showing it as the header
        // title.
        textView2.setText(province.replace("烟草公司", ""));
        textView_time = (TextView) headerView.findViewById(R.id.textView_time);
        textView_yilingqu = (TextView) headerView.findViewById(R.id.textView_yilingqu);
        textView_weilingqu = (TextView) headerView.findViewById(R.id.textView_weilingqu);
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new SheetmsgAdapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        sheetAdapter.setOnRecyclerViewItemListener(new SheetmsgAdapter.OnRecyclerViewItemListener() {
            // 点击事件
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        // The first load goes through the same path as pull-to-refresh.
        onRefresh();

        timeThread = new TimeThread();
        timeThread.start();
    }

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            timeThread.interrupt();
        }
        // Interrupting ends the thread's loop, and removing pending messages keeps an already
        // queued clock tick from reaching the handler after this point.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Outstanding requests are cancelled before the queue itself is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // All three lists are emptied before the request is queued. The request is asynchronous,
        // so list1 is refilled later in onSucceed; the notify here shows an empty table until
        // then, and refreshComplete ends the pull indicator at once.
        list1.clear();
        productList.clear();
        productList1.clear();
        statisticalDoubtTask();  //统计请求
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in a single response, so loading more only marks the list as finished.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * 统计请求
     */
    private void statisticalDoubtTask() {
        // Unix time in seconds: 1500000000123 ms becomes "1500000000". The same value is sent as
        // check_app_time and is fed into the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // This one JSON string is sent as app_data and is also hashed into the checksum, so both
        // must come from the same mapStr.
        String mapStr = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "statistical_doubt";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", mapStr.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(mapStr.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom TLS socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what = 0; the callbacks never inspect it because this queue
        // carries only this one request type.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled on every path: the success path, its
                // catch block, and onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // The JSONTokener peeks at the type of "data". Only an object is read
                        // further; an array or plain value skips the table update but still
                        // reaches the dialog cancel.
                        Object jsonData = new JSONTokener(json.getString("data")).nextValue();
                        if (jsonData instanceof JSONObject) {
                            JSONObject data_obj = json.getJSONObject("data");
                            // The table is filled only when "data" holds more than five keys;
                            // otherwise no rows are added and the header totals keep their
                            // previous text.
                            if (data_obj.length() > 5) {
                                JSONArray eceive_not = data_obj.getJSONArray("eceive_not");
                                JSONArray eceive_yes = data_obj.getJSONArray("eceive_yes");
                                JSONArray eceive_citys = data_obj.getJSONArray("citys");
                                for (int i = 0; i < eceive_citys.length(); i++) {
                                    JSONObject jsonObj = eceive_citys.getJSONObject(i);
                                    // Rows are numbered from 1, so the third city gets "3". Both
                                    // count columns start at "0" until a matching entry is found
                                    // below.
                                    list1.add(new entity(i + 1 + "", jsonObj.get("city").toString().trim(), "0", "0"));
                                }

                                int weilingqu = 0;
                                for (int i = 0; i < eceive_not.length(); i++) {
                                    JSONObject jsonObj = eceive_not.getJSONObject(i);
                                    // The total sums every entry: eceive_not of [{city A, n 3},
                                    // {city B, n 2}] gives weilingqu 5 and sets A's third column
                                    // to "3".
                                    weilingqu += Integer.parseInt(jsonObj.get("n").toString().trim());
                                    // Matching is by trimmed city name. An entry whose city has no
                                    // row still adds to the total but updates no row, and every
                                    // row with the same name gets the count.
                                    for (int j = 0; j < list1.size(); j++) {
                                        if (list1.get(j).getSheetRow2().equals(jsonObj.get("city").toString().trim())) {
                                            list1.get(j).setSheetRow3(jsonObj.get("n").toString().trim());
                                        }
                                    }
                                }

                                int yilingqu = 0;
                                for (int i = 0; i < eceive_yes.length(); i++) {
                                    JSONObject jsonObj = eceive_yes.getJSONObject(i);
                                    for (int j = 0; j < list1.size(); j++) {
                                        if (list1.get(j).getSheetRow2().equals(jsonObj.get("city").toString().trim())) {
                                            list1.get(j).setSheetRow4(jsonObj.get("n").toString().trim());
                                        }
                                    }
                                    // Received counts follow the same rules as above but fill the
                                    // fourth column and the yilingqu total.
                                    yilingqu += Integer.parseInt(jsonObj.get("n").toString().trim());
                                }

                                textView_weilingqu.setText(weilingqu + "");
                                textView_yilingqu.setText(yilingqu + "");
                                sheetAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        Util.showToast(com.lanvitor.yiqingbao.activity.eqbui.ui.NewMsgActivity.this, message);

                        // Code 306 clears all stored logins, opens LoginActivity and closes this
                        // screen. Any other non-200 code only shows the server message.
                        if ("306".equals(code)) {
                            // 退出当前用户，跳转到登录页面
                            zm_loginDao.deleteAll();
                            Intent intent = new Intent(com.lanvitor.yiqingbao.activity.eqbui.ui.NewMsgActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(com.lanvitor.yiqingbao.activity.eqbui.ui.NewMsgActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the failure type to a user message; the tag string is only written to the
                // log for unrecognised types.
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
     * 线程定时器，每秒发送一次时间更新消息
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Loops until interrupted: sleep throws InterruptedException and return ends the
            // thread. If the interrupt arrives while a message is being sent, the flag stays set
            // and the next sleep throws at once.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = msgKey1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }

    /**
     * 采用Handler机制处理跟时间显示相关的业务
     */
    private Handler mHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so messages
        // from TimeThread are handled there and may safely set textView_time.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgKey1) {
                long sysTime = System.currentTimeMillis();
                Date date = new Date(sysTime);
                // The pattern puts Chinese unit characters after each field, and three leading
                // spaces pad the text in the header.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
                textView_time.setText("   " + sdf.format(date));
            }
        }
    };

    /**
     * 异常回调
     *
     * @param exception 错误。
     */
    public void exceptionMsg(Exception exception, String str) {
        // Types are checked in order and the first match wins; anything unmatched is logged with
        // str and shown as the generic unknown-error message.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
