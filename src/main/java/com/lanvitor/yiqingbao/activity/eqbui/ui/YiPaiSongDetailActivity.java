/*
 * Shows the details for one stored record and lets the user roll its handling back. onCreate takes
 * session from the first stored Login row and doubtid from the first MsgShiChangCanShu row.
 * taskhandleTask then sends a signed GET to select_doubt_express_details and fills the four bound
 * text views from the JSON reply. The submit button opens a confirmation dialog whose positive
 * choice calls result_backTask, a second signed GET to result_back that closes the screen on code
 * 200. Both requests share one request queue and one loading dialog, and on code 306 both delete
 * every stored Login row and open LoginActivity.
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

public class YiPaiSongDetailActivity extends AppCompatActivity {


    /**
     * Created in onCreate, used by both requests, and cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.text_shijian)
    TextView textShijian;
    @BindView(R.id.text_wuliugongsi)
    TextView textWuliugongsi;
    @BindView(R.id.text_wuliudanhao)
    TextView textWuliudanhao;
    @BindView(R.id.text_chulijieguo)
    TextView textChulijieguo;
    // 加载对话框
    private HkDialogLoading dialogLoading;
    /**********数据库**********/
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Taken from the launching intent's "result" extra and sent as the "result" key of the details
     * request; result_backTask does not send it.
     */
    private String result ="";
    /**
     * Holds update_status from the last details reply; it only decides the submit button's
     * visibility inside that reply handler.
     */
    private String update_status ="";

    /**
     * The order matters here: views are bound after setContentView, and session and doubtid are
     * read from the database before taskhandleTask puts them into the request. The queue and the
     * loading dialog also exist before that request is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yipaisong_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        AppConfig.getAppSecret();
        Intent intent = getIntent();
        result =intent.getStringExtra("result");
        requestQueue = NoHttp.newRequestQueue();
        // 加载框
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first Login row is used; with an empty table session stays "" and both requests
        // then carry an empty session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
            // doubtid, sent by both requests, comes from the first MsgShiChangCanShu row; an empty
            // table leaves it as "".
            msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
            msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
            if (msgShiChangCanShuDaoList.size()>0){
                doubtid = msgShiChangCanShuDaoList.get(0).getDoubt_id();
            }
        // The request is only queued here; its reply handler uses button_tijiao, which is assigned
        // on the next line.
        taskhandleTask();
         button_tijiao = (Button) findViewById(R.id.button_tijiao);
        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rolling back is sent only from the dialog's positive button; the negative button
                // just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(YiPaiSongDetailActivity.this);
                builder.setMessage("回退讲删除所有信息，恢复到未处理状态，是否回退！");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result_backTask();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

        });
        // The launching intent must carry a "zhuangtai" extra, because toString on a missing extra
        // throws. "pop" hides the button and any other value shows it; this is only the starting
        // state, since the details reply may change it through update_status.
        String strs = intent.getStringExtra("zhuangtai").toString().trim();
        if("pop".equals(strs)){
            button_tijiao.setVisibility(View.GONE);
        }else {
            button_tijiao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds app_data as JSON of doubtid, result, device id, app version and session, signs it,
     * and sends it as GET parameters. The key names differ from result_backTask, which sends
     * doubt_id and no result.
     */
    private void taskhandleTask() {
        String url = "";
        // Whole seconds as a string, e.g. 1234567 ms gives "1234"; this one string goes into
        // check_app_time and into the checksum.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        Map<String,String> appDataMap1 = new HashMap<String,String>();
        appDataMap1.put("doubtid",doubtid);
        appDataMap1.put("result",result);
        appDataMap1.put("imei", Utils.getDeviceId(YiPaiSongDetailActivity.this));
        appDataMap1.put("version",Utils.getVersionNo(YiPaiSongDetailActivity.this));
        appDataMap1.put("session",session);
        String appData = ConvertJson.simpleMapToJsonStr(appDataMap1);
        AppConfig.getInstance();
        url = AppConfig.getMarketUrl()+"select_doubt_express_details";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum is SHA-1 over the app secret, the MD5 of the exact app_data string and the
        // timestamp. Changing app_data after this point, or sending another timestamp, makes the
        // checksum describe a different request.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()
                + MD5Util.toMD5(appData.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // 这里是Https哟。
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSL context is available, the request keeps the library's default socket
        // factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The what value 0 is the same for both requests; each reply is told apart by its own
        // listener, not by what.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                // The dialog is shown on start and cancelled in each branch of onSucceed and
                // onFailed, because onFinish does nothing.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jObject.toString());
                    // get() throws when code or message is missing, as does parsing a malformed
                    // body; the catch below turns each such failure into the parse-error toast.
                    String codeStr = jObject.get("code").toString();
                    String message = jObject.get("message").toString();
                    // 请求成功
                    if ("200".equals(codeStr)){
                        // On code 200 the reply must contain data.main with express, number and
                        // cur_date, and also a data.content array. A missing key jumps to the
                        // catch and leaves the views filled so far.
                        JSONObject datainfo =  jObject.getJSONObject("data");
                        JSONObject maininfo =  datainfo.getJSONObject("main");
                        textWuliugongsi.setText(maininfo.get("express").toString().trim());
                        textWuliudanhao .setText(maininfo.get("number").toString().trim());
                        textShijian.setText(maininfo.get("cur_date").toString().trim());
                        update_status = maininfo.optString("update_status");//（update_status为1显示按钮，为2隐藏按钮）
                        // Values other than "1" and "2", including a missing key, which optString
                        // reads as "", leave the visibility chosen from the zhuangtai extra.
                        if("1".equals(update_status)){
                            button_tijiao.setVisibility(View.VISIBLE);
                        }else if("2".equals(update_status)) {
                            button_tijiao.setVisibility(View.GONE);
                        }
                        JSONArray jsonArray = datainfo.getJSONArray("content");
                        // Each entry overwrites both views, so only the last entry's content and
                        // addtime stay shown; with three entries the third wins. addtime is
                        // multiplied by 1000 before formatting, e.g. 1234 becomes 1234000.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            textChulijieguo.setText(jsonObject.get("content").toString().trim());
                            textShijian.setText(DateUtils.todayDate2(Long.parseLong(jsonObject.get("addtime").toString().trim()) * 1000) );
                        }
                        // With an empty content array the time comes from main.checktime instead,
                        // so cur_date set above is replaced whenever parsing gets this far.
                        if(jsonArray.length()<=0){
                            textShijian.setText(DateUtils.todayDate2(Long.parseLong(maininfo.get("checktime").toString().trim())* 1000) );
                        }
                    }else{
                        // Any code other than 200 shows the reply's message. 306 also deletes
                        // every stored Login row, opens LoginActivity and closes this screen.
                        Util.showToast(YiPaiSongDetailActivity.this,message);
                        // 请求失败
                        if("306".equals(codeStr)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(
                                    YiPaiSongDetailActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(YiPaiSongDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG)
                            .show();

                }

            }


            // Transport failures, as opposed to unreadable replies, land here; exceptionMsg picks
            // the toast from the exception type.
            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    // 根据异常类型提示错误信息
    public void exceptionMsg(Exception e, String fromClassName) {

        if (e instanceof NetworkError) {
            Toast.makeText(YiPaiSongDetailActivity.this,
                    R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(YiPaiSongDetailActivity.this,
                    R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(YiPaiSongDetailActivity.this,
                    R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(YiPaiSongDetailActivity.this,
                    R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(YiPaiSongDetailActivity.this,
                    R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(YiPaiSongDetailActivity.this,
                    "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---"+fromClassName);
            Toast.makeText(YiPaiSongDetailActivity.this,
                    R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds every Login row read in onCreate; only the first is used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private String session = "";
    private String role = "";
    /**
     * Found with findViewById rather than ButterKnife, and assigned in onCreate after the details
     * request is queued.
     */
    private Button  button_tijiao;
    /**
     * Empty until onCreate reads the first MsgShiChangCanShu row. It is sent as doubtid by the
     * details request and as doubt_id by the rollback request.
     */
    private  String doubtid ="";
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    /**
     * The up arrow enabled in onCreate closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued and running requests and stops this activity's own queue, so reply
        // handlers do not run against a screen that is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
        this.finish();
    }
    /**
     * Sends the rollback for doubtid, signed the same way as the details request. On code 200 it
     * shows the message, closes the screen and sets AppConfig.persionFlag3 to "true".
     */
    private void result_backTask() {
        String url = "";
        String timestamp = "" + System.currentTimeMillis() / 1000;
        Map<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("doubt_id",doubtid);
        appDataMap.put("imei", Utils.getDeviceId(YiPaiSongDetailActivity.this));
        appDataMap.put("version", Utils.getVersionNo(YiPaiSongDetailActivity.this));
        appDataMap.put("session", session);

        String appData = ConvertJson.simpleMapToJsonStr(appDataMap);
        AppConfig.getInstance();
        url = AppConfig.getMarketUrl() + "result_back";
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()
                + MD5Util.toMD5(appData.toString()) + timestamp));
        // 这里是Https哟。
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
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jObject.toString());
                    String codeStr = jObject.get("code").toString();
                    String message = jObject.get("message").toString();
                    // 请求成功
                    if ("200".equals(codeStr)) {
                        Util.showToast(YiPaiSongDetailActivity.this,message);
                        // finish only schedules closing, so the flag on the following lines is
                        // still set.
                        finish();
                        AppConfig.getInstance();
                        AppConfig.persionFlag3 = "true";
                    } else {
                        Util.showToast(YiPaiSongDetailActivity.this,message);
                        // 请求失败
                        if ("306".equals(codeStr)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(
                                    YiPaiSongDetailActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(YiPaiSongDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG)
                            .show();

                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

}
