/*
 * Shows the details of one record, identified by the "id" extra of the launching Intent, by
 * fetching it from the server and copying its fields into nineteen text views. onCreate binds the
 * views, builds the request queue and loading dialog, takes the stored session from the first
 * Login row of the local database, then calls taskhandleTask. That method sends a GET request
 * signed with a timestamp and checksum. Its listener fills the views on code 200, shows the server
 * message on any other code, and on code 306 also wipes the stored logins and sends the user to
 * LoginActivity. Network failures become short toasts through exceptionMsg, and onDestroy cancels
 * and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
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

public class DanJuActivity extends AppCompatActivity {

    /**
     * Each of these views is assigned by ButterKnife.bind in onCreate and is filled from the
     * response key named by the part of its id after "text_". For example, text_register_number is
     * filled from "register_number".
     */
    @BindView(R.id.text_register_number)
    TextView textRegisterNumber;
    @BindView(R.id.text_inarea)
    TextView textInarea;
    @BindView(R.id.text_deliverytime)
    TextView textDeliverytime;
    @BindView(R.id.text_sendcorp)
    TextView textSendcorp;
    @BindView(R.id.text_noticeno)
    TextView textNoticeno;
    @BindView(R.id.text_loginfo)
    TextView textLoginfo;
    @BindView(R.id.text_numone)
    TextView textNumone;
    @BindView(R.id.text_siteone)
    TextView textSiteone;
    @BindView(R.id.text_aftertime)
    TextView textAftertime;
    @BindView(R.id.text_sname)
    TextView textSname;
    @BindView(R.id.text_sphone)
    TextView textSphone;
    @BindView(R.id.text_saddress)
    TextView textSaddress;
    @BindView(R.id.text_rname)
    TextView textRname;
    @BindView(R.id.text_rphone)
    TextView textRphone;
    @BindView(R.id.text_rsource)
    TextView textRsource;
    @BindView(R.id.text_rcrade)
    TextView textRcrade;
    @BindView(R.id.text_rnumber)
    TextView textRnumber;
    @BindView(R.id.text_rvalue)
    TextView textRvalue;
    @BindView(R.id.text_rposition)
    TextView textRposition;

    /**
     * 请求队列
     */
    private RequestQueue requestQueue;

    //对话框
    private HkDialogLoading dialogLoading;//对话框

    /**
     * Both are taken from GreenDaoManager in onCreate. loginDao is used again on code 306 to
     * delete all stored logins.
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Every stored Login row; only the first one supplies session and role.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays empty when no Login row exists, and is then sent as an empty session value.
     */
    private String session = "";
    private String role = "";
    /**
     * Record id from the launching Intent, sent as the "id" field of the request.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danju);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, whose android.R.id.home clicks onOptionsItemSelected handles by
        // finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView so that all nineteen views can be found in the layout; a
        // missing view makes binding throw.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The launching Intent must carry a string extra "id". Otherwise getStringExtra returns
        // null and the toString call throws, ending onCreate.
        id = intent.getStringExtra("id").toString().trim();

        // Created before taskhandleTask runs, because that method adds its request here; onDestroy
        // cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        // One dialog instance is shown when the request starts and cancelled when it ends.
        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every Login row, but only index 0 is used below.
        zm_userList = loginDao.queryBuilder().list();

        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }

        // The only call to taskhandleTask, so the screen is filled once per creation of the
        // activity.
        taskhandleTask();
    }

    /**
     * Builds the signed request for the record id and registers a listener that updates the views.
     * The request runs asynchronously on requestQueue, so this method returns before any data
     * arrives.
     */
    private void taskhandleTask() {
        // Seconds since the epoch as text, made by integer division: 12345678 ms gives "12345".
        // The same string is sent as check_app_time and fed into the checksum, so both come from
        // this one value.
        String app_time = ""+System.currentTimeMillis()/1000;
        Map<String, String> objectMap = new HashMap<>();
        objectMap.put("id", id);
        objectMap.put("imei", Utils.getDeviceId(this));
        objectMap.put("version", Utils.getVersionNo(this));
        objectMap.put("session", session);

        // The four fields become one JSON string, sent as app_data. The checksum hashes this exact
        // string, so it must not change after this point.
        String app_data = ConvertJson.simpleMapToJsonStr(objectMap);
        AppConfig appConfig = AppConfig.getInstance();
        String url = appConfig.getMarketUrl()+"smart_warning_order_details";
        // Every parameter, including app_data, travels as a query field of a GET request to the
        // market URL with the path smart_warning_order_details.
        Request<String> request = NoHttp.createStringRequest(url,RequestMethod.GET);
        request.add("app_data",app_data.toString());
        request.add("check_app_time",app_time);
        AppConfig appConfig1 = AppConfig.getInstance();
        // checksum is the SHA-1 of appSecret, the MD5 of app_data and app_time, joined in that
        // order. For example, secret S, digest D and time "12345" hash the string S + D + "12345".
        request.add("checksum", Utils.getSha1(appConfig1.getAppSecret()+ MD5Util.toMD5(app_data.toString())+app_time));
        AppConfig appConfig2 = AppConfig.getInstance();
        request.add("AppKey", appConfig2.AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the library's default is kept.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // The what value is 0, and none of the callbacks below reads it, since only this one
        // request is queued.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when the request starts; onSucceed and onFailed cancel it on each of their
                // paths.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The raw body is logged before parsing, so a malformed reply can still be
                    // inspected.
                    MLog.i("photoFile",response.get().toString());
                    // The body must be a JSON object with "code" and "message". A malformed body
                    // or a missing key throws JSONException, which the catch below turns into a
                    // toast.
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    // code is compared as text after toString, so a numeric 200 and a string "200"
                    // both match.
                    if("200".equals(code)) {
                        // Only element 0 of data is shown; an empty array leaves every view
                        // unchanged.
                        JSONArray datajsonarr = jsonObj.getJSONArray("data");
                        if(datajsonarr.length()>0) {
                            JSONObject datajsonobj = datajsonarr.getJSONObject(0);
                            // A value that is JSON null prints as the text "null" and clears the
                            // view to empty; any other value is shown trimmed. A missing key
                            // throws and stops the filling of the remaining views. The same rule
                            // repeats for each field below.
                            if(datajsonobj.get("register_number").toString().trim() != null && !"null".equals(datajsonobj.get("register_number").toString().trim()) && "null" != datajsonobj.get("register_number").toString().trim())
                                textRegisterNumber.setText(datajsonobj.get("register_number").toString().trim());
                            else
                                textRegisterNumber.setText("");

                            if(datajsonobj.get("inarea").toString().trim() != null && !"null".equals(datajsonobj.get("inarea").toString().trim()) && "null" != datajsonobj.get("inarea").toString().trim())
                                textInarea.setText(datajsonobj.get("inarea").toString().trim());
                            else
                                textInarea.setText("");

                            if(datajsonobj.get("deliverytime").toString().trim() != null && !"null".equals(datajsonobj.get("deliverytime").toString().trim()) && "null" != datajsonobj.get("deliverytime").toString().trim())
                                textDeliverytime.setText(datajsonobj.get("deliverytime").toString().trim());
                            else
                                textDeliverytime.setText("");

                            if(datajsonobj.get("sendcorp").toString().trim() != null && !"null".equals(datajsonobj.get("sendcorp").toString().trim()) && "null" != datajsonobj.get("sendcorp").toString().trim())
                                textSendcorp.setText(datajsonobj.get("sendcorp").toString().trim());
                            else
                                textSendcorp.setText("");

                            if(datajsonobj.get("noticeno").toString().trim() != null && !"null".equals(datajsonobj.get("noticeno").toString().trim()) && "null" != datajsonobj.get("noticeno").toString().trim())
                                textNoticeno.setText(datajsonobj.get("noticeno").toString().trim());
                            else
                                textNoticeno.setText("");

                            if(datajsonobj.get("loginfo").toString().trim() != null && !"null".equals(datajsonobj.get("loginfo").toString().trim()) && "null" != datajsonobj.get("loginfo").toString().trim())
                                textLoginfo.setText(datajsonobj.get("loginfo").toString().trim());
                            else
                                textLoginfo.setText("");

                            if(datajsonobj.get("numone").toString().trim() != null && !"null".equals(datajsonobj.get("numone").toString().trim()) && "null" != datajsonobj.get("numone").toString().trim())
                                textNumone.setText(datajsonobj.get("numone").toString().trim());
                            else
                                textNumone.setText("");

                            if(datajsonobj.get("siteone").toString().trim() != null && !"null".equals(datajsonobj.get("siteone").toString().trim()) && "null" != datajsonobj.get("siteone").toString().trim())
                                textSiteone.setText(datajsonobj.get("siteone").toString().trim());
                            else
                                textSiteone.setText("");

                            if(datajsonobj.get("aftertime").toString().trim() != null && !"null".equals(datajsonobj.get("aftertime").toString().trim()) && "null" != datajsonobj.get("aftertime").toString().trim())
                                textAftertime.setText(datajsonobj.get("aftertime").toString().trim());
                            else
                                textAftertime.setText("");

                            if(datajsonobj.get("sname").toString().trim() != null && !"null".equals(datajsonobj.get("sname").toString().trim()) && "null" != datajsonobj.get("sname").toString().trim())
                                textSname.setText(datajsonobj.get("sname").toString().trim());
                            else
                                textSname.setText("");

                            if(datajsonobj.get("sphone").toString().trim() != null && !"null".equals(datajsonobj.get("sphone").toString().trim()) && "null" != datajsonobj.get("sphone").toString().trim())
                                textSphone.setText(datajsonobj.get("sphone").toString().trim());
                            else
                                textSphone.setText("");

                            if(datajsonobj.get("saddress").toString().trim() != null && !"null".equals(datajsonobj.get("saddress").toString().trim()) && "null" != datajsonobj.get("saddress").toString().trim())
                                textSaddress.setText(datajsonobj.get("saddress").toString().trim());
                            else
                                textSaddress.setText("");

                            if(datajsonobj.get("rname").toString().trim() != null && !"null".equals(datajsonobj.get("rname").toString().trim()) && "null" != datajsonobj.get("rname").toString().trim())
                                textRname.setText(datajsonobj.get("rname").toString().trim());
                            else
                                textRname.setText("");

                            if(datajsonobj.get("rphone").toString().trim() != null && !"null".equals(datajsonobj.get("rphone").toString().trim()) && "null" != datajsonobj.get("rphone").toString().trim())
                                textRphone.setText(datajsonobj.get("rphone").toString().trim());
                            else
                                textRphone.setText("");

                            if(datajsonobj.get("rsource").toString().trim() != null && !"null".equals(datajsonobj.get("rsource").toString().trim()) && "null" != datajsonobj.get("rsource").toString().trim())
                                textRsource.setText(datajsonobj.get("rsource").toString().trim());
                            else
                                textRsource.setText("");

                            if(datajsonobj.get("rcrade").toString().trim() != null && !"null".equals(datajsonobj.get("rcrade").toString().trim()) && "null" != datajsonobj.get("rcrade").toString().trim())
                                textRcrade.setText(datajsonobj.get("rcrade").toString().trim());
                            else
                                textRcrade.setText("");

                            if(datajsonobj.get("rnumber").toString().trim() != null && !"null".equals(datajsonobj.get("rnumber").toString().trim()) && "null" != datajsonobj.get("rnumber").toString().trim())
                                textRnumber.setText(datajsonobj.get("rnumber").toString().trim());
                            else
                                textRnumber.setText("");

                            if(datajsonobj.get("rvalue").toString().trim() != null && !"null".equals(datajsonobj.get("rvalue").toString().trim()) && "null" != datajsonobj.get("rvalue").toString().trim())
                                textRvalue.setText(datajsonobj.get("rvalue").toString().trim());
                            else
                                textRvalue.setText("");

                            if(datajsonobj.get("rposition").toString().trim() != null && !"null".equals(datajsonobj.get("rposition").toString().trim()) && "null" != datajsonobj.get("rposition").toString().trim())
                                textRposition.setText(datajsonobj.get("rposition").toString().trim());
                            else
                                textRposition.setText("");
                        }
                    } else {
                        // Any code other than 200 shows the server's message as a toast.
                        Util.showToast(DanJuActivity.this, message);
                        // Code 306 also removes every stored Login, so the next start has no
                        // session. It then opens LoginActivity and closes this screen.
                        if("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(DanJuActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached on both the 200 branch and the other branch, after any views are
                    // filled.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any parse or view error lands here. The dialog is closed and a generic JSON
                    // error toast is shown, while views already filled keep their text.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(DanJuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks the toast by the exception's type. The tag "updateTask"
                // appears only in its fallback log.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }

            // Nothing is needed on completion, because onSucceed and onFailed each close the
            // dialog themselves.
            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 报错
     * @param exception
     * @param from
     */
    public void exceptionMsg(Exception exception,String from){
        // The instanceof checks run in order and the first match wins. Each known NoHttp error
        // type maps to its own string resource.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(DanJuActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(DanJuActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(DanJuActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(DanJuActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(DanJuActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(DanJuActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Only unmatched types are logged, with from naming the caller, before the generic
            // error toast.
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+from);
            Toast.makeText(DanJuActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; any other item goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, every pending request is cancelled and the queue is stopped, so
        // it cannot be reused from this point.
        super.onDestroy();
        //请求队列
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
