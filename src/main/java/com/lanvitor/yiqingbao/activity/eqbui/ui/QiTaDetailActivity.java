/*
 * Shows the express details of one doubt record and lets the user roll its handling back to the
 * unprocessed state. On creation it reads the session from the first stored login row and the
 * doubt id from the first stored MsgShiChangCanShu row. It then fetches the details into the four
 * bound text views. The confirm dialog on the submit button sends a result_back request. Both
 * requests share the queue, loading dialog, session, doubt id and signing scheme. A server code of
 * "306" deletes every stored login and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiTaDetailActivity extends AppCompatActivity {

    @BindView(R.id.text_shijian)
    TextView textShijian;
    @BindView(R.id.text_wuliugongsi)
    TextView textWuliugongsi;
    @BindView(R.id.text_wuliudanhao)
    TextView textWuliudanhao;
    @BindView(R.id.text_yuanyin)
    TextView textYuanyin;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private Button button_tijiao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Passed through unchanged from the launching intent's "result" extra into the detail request
     * payload.
     */
    private String result = "";
    /**
     * Filled from the detail response, where it decides whether the rollback button shows.
     */
    private String update_status = "";
    private List<Login> zm_userList = new ArrayList<Login>();

    /**
     * These stay empty strings when their local tables hold no rows, and the requests are then
     * sent with empty values.
     */
    private String session = "";
    private String role = "";
    private String doubtid = "";
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qita_detail);

        // Binding must happen before any response arrives, because both success handlers write to
        // the bound text views.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        result = intent.getStringExtra("result");
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        //初始化请求队列
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first login row is used; further rows are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {
            // Only the first stored row supplies the doubt id sent by both requests.
            doubtid = msgShiChangCanShuDaoList.get(0).getDoubt_id();
        }
        // Starts the detail fetch asynchronously; the views are filled later in its success
        // callback.
        taskhandleTask();

        button_tijiao = (Button) findViewById(R.id.button_tijiao);
        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rolling back deletes the handled information, so the request is sent only after
                // the user confirms in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(QiTaDetailActivity.this);

                // 设置提示信息
                builder.setMessage("回退将删除所有信息，恢复到未处理状态，是否回退！");

                // 设置标题
                builder.setTitle("提示");

                // 设置确定按钮
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // 关闭dialog
                        di.dismiss();
                        result_backTask();

                    }
                });

                // 设置取消按钮
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();

                    }
                });
                // 创建并显示
                builder.create().show();

            }
        });
        // A "pop" state hides the rollback button at first, but the detail response can still
        // change it: update_status "1" shows it, "2" hides it, and any other value leaves it as
        // set here.
        if ("pop".equals(intent.getStringExtra("zhuangtai").toString().trim())) {
            button_tijiao.setVisibility(View.GONE);
        } else {
            button_tijiao.setVisibility(View.VISIBLE);
        }


    }

    private void taskhandleTask(){

        // Whole seconds since the epoch, e.g. 12345678 ms becomes "12345", and this exact string
        // feeds both check_app_time and the checksum.
        String app_time = System.currentTimeMillis() / 1000 + "";

        // This payload names the id key "doubtid", while the rollback payload uses "doubt_id".
        Map<String, String> requestData = new HashMap<>();
        requestData.put("doubtid", doubtid);
        requestData.put("result", result);
        requestData.put("imei", Utils.getDeviceId(QiTaDetailActivity.this));
        requestData.put("version", Utils.getVersionNo(QiTaDetailActivity.this));
        requestData.put("session", session);
        // The JSON string built here is both sent as app_data and hashed into the checksum, so
        // they must stay the same text.
        String app_data = ConvertJson.simpleMapToJsonStr(requestData);

        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_doubt_express_details";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", app_time);
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of app_data, then the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_time));
//                        公共参数
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog is cancelled in every success and failure path below, both after a
                // parsed reply and in the catch block.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJO = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJO.toString());
                    // get() throws when "code" or "message" is missing, which lands in the catch
                    // block and shows the JSON error toast.
                    String statu = resultJO.get("code").toString();
                    String message = resultJO.get("message").toString();
                    if ("200".equals(statu)) {
                        JSONObject obdata = resultJO.getJSONObject("data");
                        JSONObject obdata1 = obdata.getJSONObject("main");
                        textWuliugongsi.setText(obdata1.get("express").toString().trim());
                        textWuliudanhao.setText(obdata1.get("number").toString().trim());
                        // optString yields "" when the key is absent, so the button visibility
                        // chosen in onCreate is kept.
                        update_status = obdata1.optString("update_status");
                        if("1".equals(update_status)){
                            button_tijiao.setVisibility(View.VISIBLE);
                        }else if("2".equals(update_status)){
                            button_tijiao.setVisibility(View.GONE);
                        }
                        JSONArray jsonArray = obdata.getJSONArray("content");
                        // Each entry overwrites the same two views, so after the loop they show
                        // the last entry of the content array.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jos = jsonArray.getJSONObject(i);
                            textYuanyin.setText(jos.get("content").toString().trim());
                            // addtime is read as seconds and scaled to milliseconds, e.g. "1600"
                            // becomes 1600000 before formatting.
                            textShijian.setText(DateUtils.todayDate2(Long.parseLong(jos.get("addtime").toString().trim())*1000));
                        }

                    } else {
                        Util.showToast(QiTaDetailActivity.this, message);
                        // Any non-200 code shows the server message; only "306" also wipes the
                        // stored logins and returns to the login screen.
                        if ("306".equals(statu)) {
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(QiTaDetailActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(QiTaDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures are reported through exceptionMsg as a toast chosen by exception type,
                // then logged.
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
    /**
     * Turns a NoHttp failure into a short toast by exception type. taskName only appears in the log
     * for the fallback case.
     */
    public void exceptionMsg(Exception exception, String taskName) {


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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + taskName);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow just closes this screen.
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
        //队列销毁
        requestQueue.cancelAll();
        requestQueue.stop();

        finish();


    }

    /**
     * 回退处理结果，恢复到未处理状态
     */
    private void result_backTask() {

        String app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> requestData = new HashMap<>();
        // Only the doubt id, device id, version and session are sent; the intent's result is not
        // part of this payload.
        requestData.put("doubt_id", doubtid);
        requestData.put("imei", Utils.getDeviceId(QiTaDetailActivity.this));
        requestData.put("version", Utils.getVersionNo(QiTaDetailActivity.this));
        requestData.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(requestData);

        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "result_back", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        //                        公共参数
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", app_time);
        AppConfig.getInstance();
        // Signed the same way as the detail request: SHA-1 of secret, MD5 of app_data and the same
        // timestamp string.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJO = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJO.toString());
                    String statu = resultJO.get("code").toString();
                    String message = resultJO.get("message").toString();
                    if ("200".equals(statu)) {
                        Util.showToast(QiTaDetailActivity.this, message);
                        // finish() does not end this method, so the static flag on AppConfig is
                        // still set to "true" after it.
                        finish();
                        AppConfig.getInstance();
                        AppConfig.persionFlag3 ="true";
                    } else {
                        Util.showToast(QiTaDetailActivity.this, message);
                        if ("306".equals(statu)) {
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(QiTaDetailActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }
                    // Reached for both the 200 and the error branches, so the loading dialog
                    // always closes after a parsed reply.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(QiTaDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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

}
