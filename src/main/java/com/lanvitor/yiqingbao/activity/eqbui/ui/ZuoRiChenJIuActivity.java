/*
 * Shows one day of statistics in a table and lets the user switch between two reports and page
 * through days. onCreate reads the session and role fields from the first stored Login row, wires
 * the two tab headers and the back/forward day buttons, and loads the first report. Each tab sets
 * flag and calls its own request method; the day buttons shift the shared starttime/endtime window
 * and then call whichever method flag selects. Both request methods sign their parameters the same
 * way, refill the one list the adapter holds, and send the user to login on server code 306.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJinRiTongJIAdapter;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

//昨日陈旧
public class ZuoRiChenJIuActivity extends AppCompatActivity {
    private LinearLayout layout_route;
    private TextView tv_route;
    private TextView img_route;

    private LinearLayout layout_chuli;
    private TextView tv_chuli;
    private TextView img_chuli;
    /**
     * Filled from the local Login table in onCreate; only element 0 is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays empty when no Login row is stored, so requests then go out with an empty session.
     */
    private String session = "";
    /**
     * Defaults used when the Login table is empty; otherwise overwritten from the first row in
     * onCreate.
     */
    private String role = "2";
    private String role_area = "410000";
    private String role_city = "";
    private String role_province = "";

    private TextView text_hou, text_qian, text_shijian;

    private TextView textView_01, textView_02, textView_03;

    /**
     * Day window as date strings: starttime is the shown day and endtime is the day after, and
     * both buttons shift them together so the window stays one day wide.
     */
    private String starttime = "";
    private String endtime = "";

    /**
     * Holds "true" while the second tab is active and "false" for the first; the day buttons read
     * it to pick statisticalDoubtTask or achievementachievementscoreTask.
     */
    private String flag = "false";

    private RecyclerView rv_sheet;
    /**
     * The same list object is handed to the adapter, so both tasks must clear and refill it in
     * place rather than assign a new list.
     */
    private List<entity> list;
    private SheetJinRiTongJIAdapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao; //创建表对象
    private DaoSession daoSession;
    private DecimalFormat df;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuorichenjiu);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both tasks queue their requests here; onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Only the first Login row is read; with no rows the field defaults declared above are
        // kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();

            if ("3".equals(role)) {
                role_area = zm_userList.get(0).getRole_city();
            } else if ("4".equals(role)) {
                role_area = zm_userList.get(0).getRole_area();
            } else if ("5".equals(role)) {
                role_area = zm_userList.get(0).getRole_area();
            } else {
                role_area = zm_userList.get(0).getRole_city();
            }
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }


        textView_01 = (TextView) findViewById(R.id.textView_01);
        textView_02 = (TextView) findViewById(R.id.textView_02);
        textView_03 = (TextView) findViewById(R.id.textView_03);

        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (TextView) findViewById(R.id.img_route);

        // This listener uses tv_chuli and img_chuli, which are assigned further down; that works
        // because clicks only arrive after onCreate has returned.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setVisibility(View.VISIBLE);

                tv_chuli.setTextColor(Color.parseColor("#000000"));
                textView_01.setText("领取数");
                textView_02.setText("完成数");
                textView_03.setText("得分");

                // Set before the request so later day paging reloads this same report.
                flag = "false";
                achievementachievementscoreTask();
                img_chuli.setVisibility(View.INVISIBLE);

            }
        });
        // Initial column headers match the first tab, which is also the one loaded at the end of
        // onCreate.
        textView_01.setText("领取数");
        textView_02.setText("完成数");
        textView_03.setText("得分");


        /**
         * 处理率  控件
         */
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (TextView) findViewById(R.id.img_chuli);

        layout_chuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setVisibility(View.VISIBLE);

                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setVisibility(View.INVISIBLE);

                textView_01.setText("包裹数(个)");
                textView_02.setText("条数(条)");
                textView_03.setText("案值(元)");

                // From here on the day buttons reload the second report instead of the first.
                flag = "true";
                statisticalDoubtTask();
            }
        });


        text_hou = (TextView) findViewById(R.id.text_hou);
        text_qian = (TextView) findViewById(R.id.text_qian);
        text_shijian = (TextView) findViewById(R.id.text_shijian);

        text_shijian.setText(DateUtils.dayDate());
        // If the shown day is D, endtime becomes D+1, so each request covers one day.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());

        text_hou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves both ends back one day, keeping the one-day width: start D and end D+1
                // become D-1 and D.
                starttime = DateUtils.getSpecifiedDayBefore(starttime);
                endtime = DateUtils.getSpecifiedDayBefore(endtime);

                // 与今天比较，决定翻页按钮是否可见
                int shuang = DateUtils.compare_date(starttime, DateUtils.dayDate());
                // Zero or less from compare_date shows both day buttons; any positive result hides
                // only the back button.
                if (shuang <= 0) {
                    text_hou.setVisibility(View.VISIBLE);
                    text_qian.setVisibility(View.VISIBLE);
                } else {
                    text_hou.setVisibility(View.INVISIBLE);
                }
                text_shijian.setText(starttime);

                // Reloads whichever report is active, using the shifted window.
                if ("true".equals(flag)) {
                    statisticalDoubtTask();
                } else {
                    achievementachievementscoreTask();
                }
            }
        });
        text_qian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Moves the window forward one day, mirroring the back button.
                starttime = DateUtils.getSpecifiedDayAfter(starttime);
                endtime = DateUtils.getSpecifiedDayAfter(endtime);

                // The three checks all use the new starttime: zero re-shows the back button, zero
                // or less shows this button, and a positive result hides this button.
                if (DateUtils.compare_date(starttime, DateUtils.dayDate()) == 0) {

                    text_hou.setVisibility(View.VISIBLE);
                }
                if (DateUtils.compare_date(starttime, DateUtils.dayDate()) <= 0) {

                    text_qian.setVisibility(View.VISIBLE);
                }
                if (DateUtils.compare_date(starttime, DateUtils.dayDate()) > 0) {
                    text_qian.setVisibility(View.INVISIBLE);
                }

                text_shijian.setText(starttime);
                if ("true".equals(flag)) {
                    statisticalDoubtTask();
                } else {
                    achievementachievementscoreTask();
                }


            }
        });


        // Starts with the first tab highlighted to match the headers and the initial load.
        tv_route.setTextColor(Color.parseColor("#5e97f6"));
        tv_chuli.setTextColor(Color.parseColor("#000000"));


        list = new ArrayList<>();

        rv_sheet = (RecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);

        df = new DecimalFormat("#.00");
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#dddddd"), 1));
        // The adapter keeps a reference to list; later changes reach the screen only through
        // notifyDataSetChanged.
        sheetAdapter = new SheetJinRiTongJIAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);

        // Runs last, after list and adapter exist, because the response handler clears list and
        // notifies sheetAdapter.
        achievementachievementscoreTask();
    }


    private void achievementachievementscoreTask() {
        // Seconds since the epoch as a string, e.g. 1600000000123 ms gives "1600000000"; the same
        // value is sent and folded into the checksum.
        String check_app_time = System.currentTimeMillis()
                / 1000 + "";

        // type "1" plus the day window, device id, app version and session, serialized to JSON as
        // app_data.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        // dateToStamp turns the date strings into stamp values for the server.
        map.put("starttime", DateUtils.dateToStamp(starttime));
        map.put("endtime", DateUtils.dateToStamp(endtime));
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        String app_data_str = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getUrl() + "achievement-achievement_score";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", app_data_str.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 of app secret + MD5(app_data) + check_app_time, so it must be
        // built from the exact app_data string sent above; changing either side alone changes the
        // hash.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_str.toString()) + check_app_time));
        request.add("AppKey", AppConfig.AppKey);


        // The custom SSL socket factory is set only when getSSLContext returns one; otherwise the
        // request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Request id 0 comes back as what in every callback; onStart shows the loading dialog and
        // each outcome branch cancels it, since onFinish does nothing.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resJsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resJsonObject.toString());

                    String code = resJsonObject.get("code").toString();
                    String msg = resJsonObject.get("message").toString();
                    // Only code "200" replaces the table; on any other code the previous rows stay
                    // on screen.
                    if ("200".equals(code)) {
                        list.clear();
                        JSONArray arr = resJsonObject.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jo = arr.getJSONObject(i);
                            // Each data item fills one row with city, receive, handle and score,
                            // trimmed; a missing key throws and ends in the parse-error toast.
                            list.add(new entity(jo.get("city").toString().trim(), jo.get("receive").toString().trim(), jo.get("handle").toString().trim(), jo.get("score").toString().trim()));
                        }

                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(ZuoRiChenJIuActivity.this, msg);
                        // Code "306" deletes every stored Login row and opens LoginActivity,
                        // closing this screen, after the message toast.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZuoRiChenJIuActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();

                    dialogLoading.cancel();
                    Toast.makeText(ZuoRiChenJIuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the NoHttp error type to a toast; "updateTask" only appears in the fallback
                // log line.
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
     * Description:昨日陈旧
     */
    private void statisticalDoubtTask() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<String, String>();
        // role_area, role_city and role_province come from the first Login row, or the field
        // defaults when none is stored.
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("starttime", DateUtils.dateToStamp(starttime));
        map.put("endtime", DateUtils.dateToStamp(endtime));
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        String app_data_str = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getUrl() + "achievement-achievement_yestoday";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", app_data_str.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_str.toString()) + check_app_time));
        request.add("AppKey", AppConfig.AppKey);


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
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resJsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resJsonObject.toString());

                    String code = resJsonObject.get("code").toString();
                    String msg = resJsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        list.clear();
                        JSONArray arr = resJsonObject.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jo = arr.getJSONObject(i);
                            // Number and amount columns start at "0" and are only overwritten when
                            // amount is present.
                            String case_total = "0";
                            String num = "0";
                            // amount is read with get().toString(), so a JSON null arrives as the
                            // text "null"; in that case both number and amount stay "0", even if
                            // number itself is present.
                            if (!"null".equals(jo.get("amount").toString().trim())
                                    && jo.get("amount").toString().trim() != null && "null" != jo.get("amount").toString().trim()) {
                                // Amount is rounded to two decimals with the default locale, e.g.
                                // 12.5 becomes "12.50"; a non-numeric amount throws
                                // NumberFormatException and ends in the parse-error toast.
                                case_total = String.format("%.2f", Double.parseDouble(jo.get("amount").toString().trim() + ""));
                                num = jo.get("number").toString().trim();
                            }
                            // Each row holds pname, total, number and formatted amount, filling
                            // the columns relabelled by the second tab.
                            list.add(new entity(jo.get("pname").toString().trim(), jo.get("total").toString().trim(), num, case_total));

                        }

                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(ZuoRiChenJIuActivity.this, msg);

                        // Same logout path as the first report: clear the Login table, open login,
                        // close this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZuoRiChenJIuActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();

                    dialogLoading.cancel();
                    Toast.makeText(ZuoRiChenJIuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /* * 根据不同的异常给出相应的错误提示
     * @param e 异常
     * @param what 请求名称，用于区别是哪个请求错误 */
    public void exceptionMsg(Exception e, String what) {
        // Checks run in order and the first matching type wins; each known NoHttp error gets its
        // own string resource.
        if (e instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Any other exception type is logged with the what tag and shown as an unknown error.
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + what);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence info) {
        // Shows the text as a long toast through DialogUIUtils; info must not be null, since
        // toString is called on it.
        DialogUIUtils.showToastLong(info.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and just closes the
            // screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their listeners no longer update views or the list after
        // teardown, then stops the queue's workers.
        requestQueue.cancelAll();
        requestQueue.stop();

        finish();

    }
}
