/*
 * Shows a parcel-statistics dashboard. In onCreate it binds the views, fills a grid of analysis
 * tiles, reads the saved session from the local Login table, and sends one signed GET request for
 * summary figures. A successful response fills the count, amount and cutoff-time labels and
 * replaces the single ShiJian row with the server's times. A code of 306 clears the stored login
 * and moves to LoginActivity. Tapping a tile opens the matching FragmentTheParcelStatistics
 * screen, and the request queue created in onCreate is cancelled and stopped in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid01Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics03;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics04;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics05;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics06;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics07;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics08;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics09;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJian;
import com.lanvitor.yiqingbao.activity.eqbui.model.ShiJianDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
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

import org.json.JSONObject;

public class TheParcelStatisticsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_item_shuliang)
    TextView tvItemShuliang;
    @BindView(R.id.tv_item_shul)
    TextView tvItemShul;
    @BindView(R.id.tv_item_tiaoshu)
    TextView tvItemTiaoshu;
    @BindView(R.id.textView_item)
    TextView textViewItem;
    @BindView(R.id.tv_item_jine)
    TextView tvItemJine;
    @BindView(R.id.tv_item_je)
    TextView tvItemJe;
    @BindView(R.id.layout_main)
    LinearLayout layoutMain;
    /**
     * Looked up by hand with findViewById rather than bound; its item clicks are routed to
     * onItemClick.
     */
    private MyGridView gridView;

    /**
     * Created in onCreate, used once by httpsVerify3, and cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    @BindView(R.id.tv_item_shijian)
    TextView tvItemShijian;

    private LoginDao loginDao;
    private DaoSession daoSession;

    /**
     * Default range set in onCreate to the first day of the month and today; both values only feed
     * the header text shown before the response arrives.
     */
    private String start_time = "";
    private String end_time = "";

    /**
     * Used by the response handler, which deletes every row and inserts one, so after a success
     * the table holds exactly the server's latest range.
     */
    private ShiJianDao shiJianDao;
    /**
     * Backing list for the grid adapter, with one map per tile holding "name", "shuzi" (starting
     * at "0") and "img"; a tile's index here is the position onItemClick receives.
     */
    private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<>();

    private List<ShiJian> shijianList = new ArrayList<>();

    /**
     * Token from the first stored Login row. It stays null when the table is empty and is sent in
     * the request payload as it is.
     */
    private String session;
    private String content;
    private CharSequence charSequence;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspicious_number);

        // Must run after setContentView, because the annotated views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, whose clicks arrive as android.R.id.home in onOptionsItemSelected
        // and finish the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);


        gridView = (MyGridView) findViewById(R.id.gridview02);
        gridView.setOnItemClickListener(this);

        tvItemShijian.setText(DateUtils.getFirstDayOfMonth() + "至" + DateUtils.getDefaultDay());
        start_time = DateUtils.getFirstDayOfMonth();
        end_time = DateUtils.getDefaultDay();
        // Grey labels around the two dates. On API 24 and above, fromHtml needs a mode argument,
        // and FROM_HTML_MODE_LEGACY is used there; older releases only have the one-argument form.
        content = "<p><font color=\"#777777\">时间：</font>" + start_time + "<font color=\"#777777\">至</font>" + end_time + "</p>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(content);
        }
        tvItemShijian.setText(charSequence);


        // Starts at the list's current size, which is 0 in onCreate, so indices 0 to 7 each add
        // one map: eight tiles, each with its own name and icon.
        for (int i = neiRongDate2.size(); i < 8; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            if (0 == i) {
                map.put("id", "0");
                map.put("name", "全省包裹分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u243);
            }
            if (1 == i) {
                map.put("name", "物流公司分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u241);
            }

            if (2 == i) {
                map.put("name", "可疑站点分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u245);
            }

            if (3 == i) {
                map.put("name", "同一发货人分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u10184);
            }
            if (4 == i) {
                map.put("name", "同一收货人分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u10190);
            }
            if (5 == i) {
                map.put("name", "按月包裹分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u247);
            }
            if (6 == i) {
                map.put("name", "同一发货人电话分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u10180);
            }
            if (7 == i) {
                map.put("name", "同一收货人电话分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u10182);
            }
            if (8 == i) {
                map.put("name", "超级查询");
                map.put("shuzi", "0");
                map.put("img", R.drawable.u10178);
            }

            neiRongDate2.add(map);
        }
        // Tile order here decides which screen each position opens in onItemClick.
        gridView.setAdapter(new MyGrid01Adapter(this, neiRongDate2));

        // Replaces the styled header with plain text; a successful response later overwrites it
        // with the cutoff time.
        tvItemShijian.setText(DateUtils.getFirstDayOfMonth() + "至" + DateUtils.getDefaultDay());

        // The local database is read before the request because the session token is part of the
        // signed payload.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        shiJianDao = daoSession.getShiJianDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        // Called last so that session and the DAOs are ready when the response callbacks use them.
        httpsVerify3();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //选中哪一个就打开对应的分析页面
        switch (position) {
            case 0:
                Intent intent01 = new Intent(this, FragmentTheParcelStatistics01.class);
                startActivity(intent01);
                break;
            case 1:
                Intent intent05 = new Intent(this, FragmentTheParcelStatistics05.class);
                startActivity(intent05);
                break;
            case 2:
                Intent intent02 = new Intent(this, FragmentTheParcelStatistics02.class);
                startActivity(intent02);
                break;
            case 3:
                Intent intent04 = new Intent(this, FragmentTheParcelStatistics04.class);
                startActivity(intent04);
                break;
            case 4:
                Intent intent03 = new Intent(this, FragmentTheParcelStatistics03.class);
                startActivity(intent03);
                break;
            case 5:
                Intent intent06 = new Intent(this, FragmentTheParcelStatistics06.class);
                startActivity(intent06);
                break;
            case 6:
                Intent intent07 = new Intent(this, FragmentTheParcelStatistics07.class);
                startActivity(intent07);
                break;
            case 7:
                Intent intent08 = new Intent(this, FragmentTheParcelStatistics08.class);
                startActivity(intent08);
                break;
            case 8:
                Intent intent09 = new Intent(this, FragmentTheParcelStatistics09.class);
                startActivity(intent09);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Builds the app_data JSON from imei, version and session, then signs it: checksum = SHA-1 of
     * (app secret + MD5 of app_data + timestamp string). The server can check the signature only
     * if all three parts are concatenated in exactly this order.
     */
    private void httpsVerify3() {
        // Seconds, not milliseconds; for example, 12345678 ms becomes "12345". The same string
        // goes into both check_app_time and the checksum, so both must come from this one value.
        long timestampLong = System.currentTimeMillis() / 1000L;
        String timestampStr = timestampLong + "";
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(this)); //手机唯一标识
        params.put("version", Utils.getVersionNo(this)); //应用当前版号
        params.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis_index", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestampStr);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestampStr));
        // The custom socket factory is applied only when the utility returns a context; otherwise
        // the request keeps the library's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());  //配置ssl
        }
        // Queued with what = 0. The loading dialog is shown in onStart and cancelled in onFinish,
        // which the comment below says always runs last.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("fileUploadingTask", "---onStart---" + response.get().toString());
                    // A body that is not JSON, or lacks "code" or "message", throws here. The
                    // catch below only closes the dialog and shows no message.
                    JSONObject isEqubao = new JSONObject(response.get().toString());
                    String status = isEqubao.get("code").toString();
                    String message = isEqubao.get("message").toString();
                    // "200" fills the figures, "306" logs the user out (clears stored logins,
                    // opens LoginActivity, finishes this screen), and any other code shows the
                    // server's message.
                    if ("200".equals(status)) {
                        JSONObject data = isEqubao.getJSONObject("data");
                        Double sum = 0.00;
                        // A JSON null prints as "null", so that case shows "0". Non-numeric text
                        // throws NumberFormatException and ends in the catch. Because sum starts
                        // at 0, the result is just the parsed value at two decimals, e.g. "12.5"
                        // becomes "12.50".
                        if (data.get("month_rnumber").toString().trim() != null && !"null".equals(data.get("month_rnumber").toString().trim()) && "null" != data.get("month_rnumber").toString().trim()) {
                            String tiao = String.format("%.2f", sum += Double.parseDouble(data.get("month_rnumber").toString().trim()));
                            tvItemTiaoshu.setText(tiao);
                        } else {
                            tvItemTiaoshu.setText("0");
                        }

                        Double sum02 = 0.00;
                        if (data.get("month_rvalue").toString().trim() != null && !"null".equals(data.get("month_rvalue").toString().trim()) && "null" != data.get("month_rvalue").toString().trim()) {
                            // The value is divided by 10000 before formatting; for example, 123456
                            // becomes 12.3456 and shows as "12.35".
                            String je = String.format("%.2f", sum02 += Double.parseDouble(data.get("month_rvalue").toString().trim()) / 10000);
                            tvItemJine.setText(je);
                        } else {
                            tvItemJine.setText("0");
                        }

                        // Deleting all rows before the insert keeps the table at one row. The
                        // constructor takes endtime first and starttime second.
                        shiJianDao.deleteAll();

                        shiJianDao.insert(new ShiJian(data.get("endtime").toString().trim(), data.get("starttime").toString().trim()));
                        // Overwrites the date-range header with the cutoff time only.
                        tvItemShijian.setText("截止时间：" + data.get("endtime").toString().trim());
                        tvItemShuliang.setText(data.get("total_parcel").toString().trim());
                    } else if ("306".equals(status)) {
                        //退出
                        loginDao.deleteAll();
                        Intent loginintent = new Intent(TheParcelStatisticsActivity.this, LoginActivity.class);
                        TheParcelStatisticsActivity.this.startActivity(loginintent);
                        TheParcelStatisticsActivity.this.finish();
                    } else {
                        Util.showToast(TheParcelStatisticsActivity.this, message);
                    }
                    // onFinish also cancels the dialog, so it is cancelled twice on this path.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    dialogLoading.cancel();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows a toast matched to the exception type, then logs it.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                //关闭进度条 每次都是最后调取
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 根据异常类型弹出提示
     */
    public void exceptionMsg(Exception exception, String onFailedCode) {
        // The checks run in order and the first match picks the toast. Anything unmatched is
        // logged with onFailedCode and gets the generic error toast; onFailedCode appears only in
        // that log line.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(TheParcelStatisticsActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(TheParcelStatisticsActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(TheParcelStatisticsActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(TheParcelStatisticsActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(TheParcelStatisticsActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(TheParcelStatisticsActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + onFailedCode);
            Toast.makeText(TheParcelStatisticsActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight so their callbacks do not update this destroyed screen,
        // then stops the queue's dispatch.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
