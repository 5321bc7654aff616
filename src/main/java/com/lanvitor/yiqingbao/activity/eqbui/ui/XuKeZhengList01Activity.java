/*
 * Shows per-area counts for one data category and region chosen on the launching screen, fetched
 * from the server, and opens a detail screen when an area is tapped. onCreate reads the region and
 * category extras, labels the screen, loads the stored session and sets up an XRecyclerView. Its
 * refresh calls onRefresh, which clears the shared list and sends selectdoubtexpressTask. That
 * request's success callback adds one map per JSON row to list and redraws the adapter, and
 * failures go through exceptionMsg. The adapter, the click listener and the response callback all
 * share the list field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahQuanBu2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

/**
 * Implements LoadingListener so the recycler's pull-to-refresh and load-more gestures call
 * onRefresh and onLoadMore on this activity.
 */
public class XuKeZhengList01Activity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    /**
     * Set back to 1 on each refresh; selectdoubtexpressTask does not send it.
     */
    private int page = 1;
    private String msgInfo = "";
    private String xianshi = "";
    /**
     * Stays empty unless onCreate finds a stored Login, and is sent as the session field of every
     * request.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String flag = "";

    private TextView textView_flag;
    private TextView textView_num;
    private String type = "";
    private String name = "";
    private XRecyclerView rv_sheet;
    private SercahQuanBu2Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Icons are given to rows by their position in the response, not by content: the first row
     * gets baogu, the second bendilurupanjueshu, and so on.
     */
    private int[] img = {R.drawable.baogu, R.drawable.bendilurupanjueshu, R.drawable.dahudangan, R.drawable.daiban, R.drawable.fajianren,
            R.drawable.fujianguodong, R.drawable.guowangcheliang, R.drawable.hangyerenyuan, R.drawable.jichaduiwu, R.drawable.lingshouhu,
            R.drawable.lingshouhucheliang, R.drawable.neibuyuangong, R.drawable.sheancheliang, R.drawable.sheanrenyuan, R.drawable.shexingyisong,
            R.drawable.shoujianren, R.drawable.tongxunhuadan, R.drawable.wangshanggongbupanjueshu, R.drawable.wuzhengshanghu, R.drawable.xianyicheliang,
            R.drawable.xingzhengchufa, R.drawable.yiban, R.drawable.yibananjian, R.drawable.zhongdaanjian, R.drawable.zhongdianjiankong};
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String datatype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xkz_1ist);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        textView_num = (TextView) findViewById(R.id.textView_num);
        Intent intent = getIntent();
        // Each of these extras must be present, because getStringExtra returns null for a missing
        // key and calling toString on null throws, which stops onCreate.
        city = intent.getStringExtra("city").toString().trim();
        cityid = intent.getStringExtra("cityid").toString().trim();
        provinceid = intent.getStringExtra("provinceid").toString().trim();
        province = intent.getStringExtra("province").toString().trim();
        areaid = intent.getStringExtra("areaid").toString().trim();
        area = intent.getStringExtra("area").toString().trim();
        flag=intent.getStringExtra("flag").toString().trim();
        datatype = intent.getStringExtra("datatype").toString().trim();
        msgInfo = intent.getStringExtra("msgInfo").toString().trim();

        // Maps the datatype code to a category label. A code outside "1" to "16" leaves name
        // empty.
        if ("1".equals(datatype)) {
            name = "物流信息";
        }
        if ("2".equals(datatype)) {
            name = "零售户";
        }
        if ("3".equals(datatype)) {
            name = "无证户";
        }
        if ("4".equals(datatype)) {
            name = "证件申请记录";
        }
        if ("5".equals(datatype)) {
            name = "精准延续户";
        }
        if ("6".equals(datatype)) {
            name = "通讯录";
        }
        if ("7".equals(datatype)) {
            name = "判决书信息";
        }
        if ("8".equals(datatype)) {
            name = "案件信息";
        }
        if ("9".equals(datatype)) {
            name = "可疑人员信息";
        }
        if ("10".equals(datatype)) {
            name = "先行登记";
        }
        if ("11".equals(datatype)) {
            name = "勘验笔录";
        }
        if ("12".equals(datatype)) {
            name = "通行记录";
        }
        if ("13".equals(datatype)) {
            name = "重点车辆";
        }
        if ("14".equals(datatype)) {
            name = "重点人员";
        }
        if ("15".equals(datatype)) {
            name = "通话清单";
        }
        if ("16".equals(datatype)) {
            name = "用电大户";
        }

        // For example, datatype "2" gives name 零售户 and the title 零售户信息. An unmatched code gives
        // just 信息.
        actionBar.setTitle(name+"信息");
        textView_flag.setText("发现" + city + name+"信息");
        // The count comes from the launching screen's total extra. This screen's own response does
        // not change it.
        textView_num.setText(intent.getStringExtra("total").toString().trim());

        requestQueue = NoHttp.newRequestQueue(5);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is read. With no rows, session stays empty and requests
        // go out with an empty session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        // Must be created before the adapter at 181 is given it, and before refresh at 211 can
        // clear it.
        list = new ArrayList<HashMap<String, Object>>();
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(XuKeZhengList01Activity.this);
        rv_sheet.setLayoutManager(mLayoutManager);
        // Registered before refresh() at 211, so that call reaches onRefresh and starts the first
        // load.
        rv_sheet.setLoadingListener(this);
        rv_sheet.addItemDecoration(new MyDecoration(XuKeZhengList01Activity.this, 1, Color.parseColor("#F2F2F2"), 1));

        sheetAdapter = new SercahQuanBu2Adapter(list);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBu2Adapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                // The callback's position is treated as one above the index in list, so every
                // lookup here subtracts 1.
                MLog.i("type", list.get(position - 1).get("type").toString().trim());
                // These locals hold the tapped area for the detail screen. The activity's own
                // areaid and area stay as they were, so a later refresh sends the same request.
                String areaid = list.get(position - 1).get("areaid").toString();
                String area = list.get(position - 1).get("name").toString();
                // Compares the trimmed total string stored by onSucceed. An area whose total is
                // "0" shows a toast and opens nothing.
                if ("0".equals(list.get(position - 1).get("total").toString())) {
                    Toast.makeText(XuKeZhengList01Activity.this, "无数据", Toast.LENGTH_SHORT).show();
                } else {
                    // Forwards the activity's province and city with the tapped area's id and
                    // name, plus the category label as type.
                    Intent intent = new Intent(XuKeZhengList01Activity.this, ZQFragmentActivity.class);
                    intent.putExtra("msgInfo",msgInfo);
                    intent.putExtra("flag",flag);
                    intent.putExtra("provinceid", provinceid);
                    intent.putExtra("cityid", cityid);
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("areaid", areaid);
                    intent.putExtra("area", area);
                    intent.putExtra("total", list.get(position - 1).get("total").toString());
                    intent.putExtra("datatype", datatype);
                    intent.putExtra("type", name);
                    startActivity(intent);
                }
            }
        });
        rv_sheet.setAdapter(sheetAdapter);
        rv_sheet.refresh();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Pending requests are cancelled before the queue stops, so their listeners do not
            // touch the dialog or list of a destroyed activity.
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // After a 100 ms delay, clears the rows, resets page and queues the request. The request
        // completes asynchronously, so rows only appear when onSucceed adds them and notifies the
        // adapter again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                selectdoubtexpressTask();
                // Runs right after the request is queued, so the recycler first shows the cleared,
                // empty list.
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    /**
     * The statistics arrive in one response, so a load-more gesture only marks the list as ended
     * and adds no rows.
     */
    @Override
    public void onLoadMore() {
        //没有更多加载
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    //按地区查询数据统计
    private void selectdoubtexpressTask() {
        // Seconds since the epoch as a string. For example, 1700000000123 ms becomes "1700000000".
        // The same value is sent and used in the checksum.
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<>();
        map.put("datatype", datatype);
        map.put("provinceid", provinceid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        // The query fields and device identity go into one JSON string, app_data, rather than as
        // separate parameters.
        String url = AppConfig.Url + "search_data-data_statistical";
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The checksum at 265 is computed over this exact string, so any change to map after this
        // line would not be reflected in it.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        final Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // Checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the seconds
        // timestamp, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        // A custom socket factory is set only when SSLContextUtil returns a context. Otherwise the
        // request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what = 0, and the listener's onStart shows the loading
        // dialog.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject jsonObject;
                HashMap<String, Object> map;
                try {
                    MLog.i("photoFile", response.get().toString());
                    jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    // get throws when code or message is missing. That lands in the catch, which
                    // closes the dialog and shows a JSON error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data_cells = jsonObject.getJSONArray("data");
                        // Each data row becomes one map. Its area field is stored as name and its
                        // datatype field as type, the keys the click listener reads.
                        for (int i = 0; i < data_cells.length(); i++) {
                            JSONObject jsonObject1 = data_cells.getJSONObject(i);
                            map = new HashMap<>();
                            map.put("content", jsonObject1.get("content").toString().trim());
                            map.put("total", jsonObject1.get("total").toString().trim());
                            // The icon is chosen by the row index i, so the server's row order
                            // decides which icon each area shows.
                            map.put("img", img[i]);
                            map.put("name", jsonObject1.get("area").toString().trim());
                            map.put("areaid", jsonObject1.get("areaid").toString().trim());
                            map.put("type", jsonObject1.get("datatype").toString().trim());
                            list.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        // Any code other than "200" shows the server message with "2" appended.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // Code 306 deletes every stored Login, opens LoginActivity and finishes
                        // this screen, so the next screen starts without a session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after both the success and the error-code branches, so the dialog
                    // closes once the response has been handled.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures close the dialog and are turned into a toast by exceptionMsg.
                dialogLoading.cancel();
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Declared here but assigned in onCreate. The anonymous listeners read this field, not a copy.
     */
    private List<HashMap<String, Object>> list;

    /**
     * 异常通知
     */

    public void exceptionMsg(Exception e, String tag) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, closes this screen.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
