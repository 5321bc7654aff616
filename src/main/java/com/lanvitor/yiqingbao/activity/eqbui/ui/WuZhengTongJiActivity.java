/*
 * Loads and shows a per-area table of counts of unlicensed-business collection data for the
 * logged-in user's city. onCreate reads the first stored Login row to fill the session and region
 * fields, builds the XRecyclerView with a header, then starts a refresh. Each refresh runs
 * statisticalDoubtTask, which sends a signed GET through the NoHttp queue and refills the list
 * that the adapter also holds. Tapping a row opens WuZhengTongJiDaDuiActivity for that row's area.
 * Request failures are turned into toasts by exceptionMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetWuZhengTongJIAdapter;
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

public class WuZhengTongJiActivity extends AppCompatActivity implements
        XRecyclerView.LoadingListener {
    /**
     * Every Login row is loaded into this list, but only the first one is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * The adapter is given this same instance, so the response handler clears and fills it in
     * place and then notifies the adapter.
     */
    private List<entity> list;
    private XRecyclerView wuzheng_recycler;
    private TextView textView_00;
    private TextView textView_01;
    private TextView textView_02;
    private TextView textView_03;
    private TextView tv_current_date;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayoutManager mLayoutManager;
    private SheetWuZhengTongJIAdapter sheetAdapter;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private String session;

    /**
     * These default to empty strings, so with no stored login the request sends blanks and the
     * header title has no city prefix.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String brigade = "";
    private String squadron = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_wu_zheng_tong_ji);
        // Created once per activity; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The up arrow this enables is handled in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);

        //查询登录用户
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored user is used when more than one row exists.
        if (zm_userList.size() > 0) {//判断是否有人员，有就取值
            session = zm_userList.get(0).getmSession();//申请赋值session;
            // The role is written to the AppConfig singleton, so later screens see it too.
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
            brigade = zm_userList.get(0).getBrigade();
            squadron = zm_userList.get(0).getSquadron();
        }
        wuzheng_recycler = (XRecyclerView) this.findViewById(R.id.wuzheng_recycler);
        list = new ArrayList<entity>();
        sharedPreferences = this.getSharedPreferences("wuzhengserach", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mLayoutManager = new LinearLayoutManager(this);
        wuzheng_recycler.setLayoutManager(mLayoutManager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The content view is passed only for layout params; attachToRoot is false because
        // addHeaderView inserts the header itself.
        View header = inflater.inflate(R.layout.aty_wuzheng_header, (ViewGroup) this.findViewById(android.R.id.content), false);
        textView_00 = (TextView) header.findViewById(R.id.textView_00);
        textView_01 = (TextView) header.findViewById(R.id.textView_01);
        textView_02 = (TextView) header.findViewById(R.id.textView_02);
        textView_03 = (TextView) header.findViewById(R.id.textView_03);
        tv_current_date = (TextView) header.findViewById(R.id.tv_current_date);
        tv_current_date.setText(city + "无证经营采集数据统计表");
        wuzheng_recycler.addHeaderView(header);
        // The listener must be set before refresh() below, or that first refresh would not reach
        // onRefresh and nothing would load.
        wuzheng_recycler.setLoadingListener(this);
        wuzheng_recycler.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL, Color.parseColor("#efefef"), 1));
        // The area, "" and "1" are fixed adapter arguments for this screen.
        sheetAdapter = new SheetWuZhengTongJIAdapter(list, this, area, "", "1");
        wuzheng_recycler.setAdapter(sheetAdapter);
        // Starts the pull-to-refresh state, which calls onRefresh and sends the first request.
        wuzheng_recycler.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SheetWuZhengTongJIAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                //点击跳转到下一级大队
                Intent intent = new Intent(WuZhengTongJiActivity.this, WuZhengTongJiDaDuiActivity.class);

                // The click position is reduced by 2 before indexing the list, so a click reported
                // at position 2 sends the first entity's area column.
                intent.putExtra("area", list.get(position - 2).getSheetRow1());
                intent.putExtra("city", city);
                intent.putExtra("flag","");
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Pending requests are cancelled first so no callback touches the dialog or the list
            // after the activity is gone.
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppConfig.wuzheng is a static flag; while it is true this screen closes itself every
        // time it comes back to the foreground.
        if (AppConfig.wuzheng){
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify and refreshComplete below run before the data
        // arrive; the success handler notifies again once the list is filled.
        statisticalDoubtTask();
        sheetAdapter.notifyDataSetChanged();
        wuzheng_recycler.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Paging is not supported, so a load-more is immediately marked as having no more data.
        wuzheng_recycler.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void statisticalDoubtTask() {
        // Seconds since the epoch as text, e.g. 12345678 ms gives "12345"; the same string is sent
        // and mixed into the checksum.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map_province = new HashMap();
        // Brigade and squadron are always blank here, so the query covers the user's province,
        // city and area only.
        map_province.put("type", "4");
        map_province.put("province", province);
        map_province.put("city", city);
        map_province.put("area", area);
        map_province.put("brigade", "");
        map_province.put("squadron", "");
        map_province.put("imei", Utils.getDeviceId(this));
        map_province.put("version", Utils.getVersionNo(this));
        map_province.put("session", session);
        // The whole parameter map travels as one JSON string in the app_data field.
        String appData = ConvertJson.simpleMapToJsonStr(map_province);

        String url = AppConfig.getInstance().Url + "unlicensed-unlicensed_result_statistical";
        MLog.i("province",appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timeStamp);
        // The checksum is the SHA-1 of the app secret, then the MD5 of appData, then the
        // timestamp. It is built from exactly the app_data and check_app_time values sent, so
        // changing either one without rebuilding it breaks the match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timeStamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.setTag("account");

        // If the helper returns no context, the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens on every request start and is cancelled in each
                // success, error and failure branch.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    final JSONObject jsonObject1 = new JSONObject(response.get()
                            .toString());
                    MLog.i("photoFile", jsonObject1.toString());
                    // The code is compared as a string, so both a numeric 200 and a string "200"
                    // pass.
                    String code = jsonObject1.get("code").toString();
                    String message = jsonObject1.get("message").toString();
                    if ("200".equals(code)) {
                        // The list is cleared only on code 200, so an error response leaves the
                        // previous rows on screen.
                        list.clear();
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each row holds the area name, its count n and the fixed detail
                            // label. A missing key throws a JSONException, which is caught below.
                            list.add(new entity(jsonObject.get("area").toString(), jsonObject.get("n").toString(), "详情"));
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(),message);
                        // For code 306 all stored logins are deleted before opening LoginActivity,
                        // so the next onCreate finds no session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(
                                    MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
                            Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();

                // The "updateTask" flag only appears in the log line for unrecognised exceptions.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"
                        + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * Shows a toast for the first exception type that matches, in this order. Anything unmatched
     * is logged with the flag and gets the generic unknown-error message.
     */
    public void exceptionMsg(Exception exception, String flag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
