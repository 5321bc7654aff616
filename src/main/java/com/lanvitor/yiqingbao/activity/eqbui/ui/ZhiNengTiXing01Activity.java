/*
 * Shows the details of one smart-warning item. The launching Intent supplies a numeric type, an
 * info value and a name, which are sent with the stored login session to the smart_warning_details
 * endpoint. onCreate builds three RecyclerViews, each bound through a Sheet055Adapter to its own
 * list of entity rows, and then starts the single request. The success callback fills the three
 * lists from the darea array, an array chosen by type, and the numone array. It sums each array's
 * n counts, refreshes the adapters and writes each total, in red, into the matching title. A 306
 * response code clears stored logins and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet055Adapter;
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

public class ZhiNengTiXing01Activity extends AppCompatActivity {

    /**
     * The fields form three index-matched sets: rv_sheet, sheetAdapter, list, text_title and
     * number serve the darea section; the fields ending in 1 serve the section chosen by type; the
     * fields ending in 2 serve the numone section.
     */
    private RecyclerView rv_sheet, rv_sheet1, rv_sheet2;
    private Sheet055Adapter sheetAdapter, sheetAdapter1, sheetAdapter2;
    private List<entity> list, list1, list2;
    private TextView text_title, text_title1, text_title2;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private String session;
    /**
     * type, info and name are read from the Intent in onCreate. name then gets a prefix chosen by
     * type and is reused in all three titles.
     */
    private String type, info, name, content1, content, content2;
    private CharSequence charSequence, charSequence1, charSequence2;
    /**
     * These are running sums of the n field for each section. They start at 0 and are only ever
     * added to, and onCreate sends only one request, so each holds the total for that response.
     */
    private int number = 0;
    private int number1 = 0;
    private int number2 = 0;
    //定义一个dao对象
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_neng_ti_xing01);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored Login row is loaded, but only the first row's session is sent. session
        // stays null when the table is empty.
        zm_userList = loginDao.queryBuilder().list();

        // The queue created here is cancelled and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        dialogLoading = new HkDialogLoading(this);

        Intent intent = getIntent();
        // The extras are trimmed before use. type must parse as an integer, because it is compared
        // numerically below and again in the response handler.
        type = intent.getStringExtra("type").toString().trim();
        info = intent.getStringExtra("info").toString().trim();
        name = intent.getStringExtra("name").toString().trim();

        // Only types 1, 2 and 3 get a prefix. Any other value leaves name as the raw extra.
        if (Integer.parseInt(type) == 1) {
            name = "发现同一发货人姓名" + intent.getStringExtra("name").toString().trim();
        } else if (Integer.parseInt(type) == 2) {
            name = "发现同一收货人电话" + intent.getStringExtra("name").toString().trim();
        } else if (Integer.parseInt(type) == 3) {
            name = "发现同一发货人电话" + intent.getStringExtra("name").toString().trim();
        }

        text_title = (TextView) findViewById(R.id.text_title);
        text_title1 = (TextView) findViewById(R.id.text_title1);
        text_title2 = (TextView) findViewById(R.id.text_title2);

        // The three lists and adapters must exist before dataAnalysisTask runs, because its
        // callback appends to list, list1 and list2 and then notifies the adapters.
        listData();
        listData1();
        listData2();
        dataAnalysisTask();
    }

    /**
     * Creates an empty list and passes that same list object to the adapter. Later add calls on
     * list therefore appear after notifyDataSetChanged, with no new adapter needed. Nested
     * scrolling is turned off for this RecyclerView.
     */
    public void listData() {
        list = new ArrayList<>();
        rv_sheet = (RecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setNestedScrollingEnabled(false);
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        sheetAdapter = new Sheet055Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
    }

    /**
     * Same setup as listData, for line_recycler1 and the section chosen by type.
     */
    public void listData1() {

        list1 = new ArrayList<>();
        rv_sheet1 = (RecyclerView) findViewById(R.id.line_recycler1);
        rv_sheet1.setNestedScrollingEnabled(false);
        rv_sheet1.setLayoutManager(new LinearLayoutManager(this));
        sheetAdapter1 = new Sheet055Adapter(list1);
        rv_sheet1.setAdapter(sheetAdapter1);

    }

    /**
     * Same setup as listData, for line_recycler2 and the numone section.
     */
    public void listData2() {
        list2 = new ArrayList<>();
        rv_sheet2 = (RecyclerView) findViewById(R.id.line_recycler2);
        rv_sheet2.setNestedScrollingEnabled(false);
        rv_sheet2.setLayoutManager(new LinearLayoutManager(this));
        sheetAdapter2 = new Sheet055Adapter(list2);
        rv_sheet2.setAdapter(sheetAdapter2);
    }

    /**
     * Builds a signed GET request for smart_warning_details and queues it. The callbacks below
     * parse the reply into the three sections.
     */
    private void dataAnalysisTask() {
        // Time in whole seconds as a string. For example, 12345678 ms becomes "12345".
        String tsTamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("type", type);
        maps.put("info", info);
        maps.put("imei", Utils.getDeviceId(this));
        maps.put("version", Utils.getVersionNo(this));
        maps.put("session", session);
        // app_data is the JSON form of the map. The same string is used both as a request
        // parameter and inside the checksum.
        String app_data = ConvertJson.simpleMapToJsonStr(maps);
        String url = AppConfig.getInstance().getMarketUrl() + "smart_warning_details";
        // Logs the request as one URL with its query string, for tracing only. The request itself
        // is built separately below.
        MLog.i("photoFile", url + "?"
                + "app_data=" + app_data.toString() + "&AppKey=" + AppConfig.getInstance().AppKey
                + "&check_app_time=" + tsTamp + "&check_app_sha1=" + Utils
                .getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + tsTamp));
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", tsTamp);
        // checksum is the SHA-1 of the app secret, then the MD5 of app_data, then tsTamp, joined
        // in that order. A change to any of the three gives a different value.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data
                .toString
                        ()) + tsTamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context. Otherwise
        // no factory is set on the request.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what = 0, and that value is passed back to each callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts. Both onSucceed and onFailed
                // close it on every path.
                ZhiNengTiXing01Activity.this.dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile", response.get().toString());
                    // The body is expected to be a JSON object with code, message and, on success,
                    // data.
                    JSONObject user = new JSONObject(response.get().toString());
                    String code = user.get("code").toString();
                    String message = user.get("message").toString();

                    if ("200".equals(code)) {

                        JSONObject all = user.getJSONObject("data");

                        // Each darea element becomes one row: entity(position, darea, n, rnumber,
                        // rvalue), with position counting from "1". For example, elements with n
                        // "3" and "5" give rows "1" and "2" and number = 8.
                        JSONArray dareaArray = all.getJSONArray("darea");
                        for (int i = 0; i < dareaArray.length(); i++) {
                            JSONObject json = dareaArray.getJSONObject(i);
                            list.add(new entity((i + 1) + "", json.get("darea").toString().trim(), json.get("n").toString().trim(), json.get("rnumber").toString().trim(), json.get("rvalue").toString().trim()));
                            // parseInt throws on a non-numeric n. The catch below then shows the
                            // parse-error toast, and the rows added before that point stay in the
                            // list.
                            number = number + Integer.parseInt(json.get("n").toString().trim());
                        }

                        // type picks the array for the second section: 1 reads sphone, 2 reads
                        // sname, 3 reads rname. Any other type leaves list1 empty and number1 at
                        // 0.
                        if (Integer.parseInt(type) == 1) {
                            JSONArray detailArray = all.getJSONArray("sphone");
                            if (detailArray != null) {
                                for (int i = 0; i < detailArray.length(); i++) {
                                    JSONObject json = detailArray.getJSONObject(i);
                                    list1.add(new entity((i + 1) + "", json.get("sphone").toString().trim(), json.get("n").toString().trim(), json.get("rnumber").toString().trim(), json.get("rvalue").toString().trim()));
                                    number1 = number1 + Integer.parseInt(json.get("n").toString().trim());
                                }
                            }
                        } else if (Integer.parseInt(type) == 2) {
                            JSONArray detailArray = all.getJSONArray("sname");
                            if (detailArray != null) {
                                for (int i = 0; i < detailArray.length(); i++) {
                                    JSONObject json = detailArray.getJSONObject(i);
                                    list1.add(new entity((i + 1) + "", json.get("sname").toString().trim(), json.get("n").toString().trim(), json.get("rnumber").toString().trim(), json.get("rvalue").toString().trim()));
                                    number1 = number1 + Integer.parseInt(json.get("n").toString().trim());
                                }
                            }

                        } else if (Integer.parseInt(type) == 3) {
                            JSONArray detailArray = all.getJSONArray("rname");
                            if (detailArray != null) {
                                for (int i = 0; i < detailArray.length(); i++) {
                                    JSONObject json = detailArray.getJSONObject(i);
                                    list1.add(new entity((i + 1) + "", json.get("rname").toString().trim(), json.get("n").toString().trim(), json.get("rnumber").toString().trim(), json.get("rvalue").toString().trim()));
                                    number1 = number1 + Integer.parseInt(json.get("n").toString().trim());
                                }
                            }
                        }

                        // The numone array fills the third section with the same row layout and
                        // summing as darea.
                        JSONArray numoneArray = all.getJSONArray("numone");
                        for (int i = 0; i < numoneArray.length(); i++) {
                            JSONObject json = numoneArray.getJSONObject(i);
                            list2.add(new entity((i + 1) + "", json.get("numone").toString().trim(), json.get("n").toString().trim(), json.get("rnumber").toString().trim(), json.get("rvalue").toString().trim()));
                            number2 = number2 + Integer.parseInt(json.get("n").toString().trim());
                        }

                        // Each adapter is notified only once, after all three lists are filled.
                        sheetAdapter.notifyDataSetChanged();
                        sheetAdapter1.notifyDataSetChanged();
                        sheetAdapter2.notifyDataSetChanged();

                        // The count sits inside a red font tag, so with number1 = 8 the title
                        // shows a red 8 after name. A title is set only on a 200 response.
                        content1 = "<p>" + name + "在情报库中存在<font color=\"#ff0000\">" + number1 + "</font>个同名的面单具体情况如下：<p>";
                        // On API 24 and above, the two-argument fromHtml is called with flag 0.
                        // Older versions use the one-argument form.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            charSequence1 = Html.fromHtml(content1, 0);
                        } else {
                            charSequence1 = Html.fromHtml(content1);
                        }
                        text_title1.setText(charSequence1);

                        content2 = "<p>" + name + "在情报库中存在<font color=\"#ff0000\">" + number2 + "</font>个同名的面单具体情况如下：<p>";
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            charSequence2 = Html.fromHtml(content2, 0);
                        } else {
                            charSequence2 = Html.fromHtml(content2);
                        }
                        text_title2.setText(charSequence2);
                        // The first section's title uses number, the darea total, even though it
                        // is set last.
                        content = "<p>" + name + "在情报库中存在<font color=\"#ff0000\">" + number + "</font>个同名的面单具体情况如下：<p>";
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            charSequence = Html.fromHtml(content, 0);
                        } else {
                            charSequence = Html.fromHtml(content);
                        }
                        text_title.setText(charSequence);

                    } else {
                        // Any code other than 200 closes the dialog and shows the server's
                        // message.
                        ZhiNengTiXing01Activity.this.dialogLoading.cancel();
                        Util.showToast(ZhiNengTiXing01Activity.this, message);

                        if ("306".equals(code)) {
                            // Code 306 deletes every stored Login row, so the next screen starts
                            // with no session. It then opens LoginActivity and closes this screen.
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengTiXing01Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    // This runs after either branch, so on a non-200 code the dialog is cancelled
                    // a second time.
                    ZhiNengTiXing01Activity.this.dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    ZhiNengTiXing01Activity.this.dialogLoading.cancel();
                    Toast.makeText(ZhiNengTiXing01Activity.this, "JSON解析错误", Toast
                            .LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures are turned into a toast by exceptionMsg under the flag
                // "updateTask", and the exception is logged.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                ZhiNengTiXing01Activity.this.dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Checks the NoHttp error types in a fixed order, and the first match chooses the toast.
     * ProtocolException gets its own message. Any other exception is logged together with flag and
     * shows the generic error string.
     */
    public void exceptionMsg(Exception exception, String flag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast
                    .LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast
                    .LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast
                    .LENGTH_SHORT).show();
        } else {
            if (exception instanceof ProtocolException) {
                Toast.makeText(this, "系统不支持的请求方法", Toast
                        .LENGTH_SHORT).show();
            } else {
                MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
                Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button, enabled in onCreate, arrives as android.R.id.home and simply
        // closes this screen.
        switch (id) {

            // 点击返回上一个界面事件
            case android.R.id.home:
                finish();
                return true;
        }

        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue is stopped when the screen is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
