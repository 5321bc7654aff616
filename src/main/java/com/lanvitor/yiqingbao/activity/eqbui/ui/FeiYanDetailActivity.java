/*
 * Shows the detail of one record for the stored login and lets the user roll that record back.
 * onCreate reads the session from the first stored Login row and doubtid from the first stored
 * MsgShiChangCanShu row. It then sets up a two-column image grid and calls taskhandleTask, which
 * sends a signed GET to select_doubt_express_details and fills the text views and the image URL
 * list from the JSON reply. The submit button asks for confirmation and then calls
 * result_backTask, which sends a signed GET to result_back and closes the screen on success. Both
 * requests share one NoHttp queue and one loading dialog; both pass transport failures to
 * exceptionMsg, and a reply code of "306" clears the stored login and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NormalRecyclerViewAdapter;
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

public class FeiYanDetailActivity extends AppCompatActivity {

    /**
     * These text views are assigned by ButterKnife.bind through FeiYanDetailActivity_ViewBinding,
     * which writes the fields directly, so they must stay non-private.
     */
    @BindView(R.id.text_shijian)
    TextView textShijian;
    @BindView(R.id.text_wuliugongsi)
    TextView textWuliugongsi;
    @BindView(R.id.text_wuliudanhao)
    TextView textWuliudanhao;
    @BindView(R.id.text_chahuodidian)
    TextView textChahuodidian;
    @BindView(R.id.text_baoguoneirong)
    TextView textBaoguoneirong;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private Button button_tijiao;
    private NormalRecyclerViewAdapter normalRecyclerViewAdapter;
    /**
     * Image URLs for the grid. This same list object is handed to the adapter in onCreate and
     * later appended to by taskhandleTask, so it must be mutated in place rather than replaced.
     */
    private List<String> listUrl = new ArrayList<>();
    /**
     * Taken from the "result" intent extra in onCreate and forwarded unchanged in the detail
     * request.
     */
    private String result = "";
    /**
     * Set from the detail reply's main.update_status; it only decides the submit button's
     * visibility.
     */
    private String update_status = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * These stay empty strings when the stored tables have no rows, and are then sent as empty
     * values in the request JSON.
     */
    private String session = "", role = "", doubtid="";
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feiyan_detail);
        /*
            AppBar左上角添加返回按钮
        */
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected by
        // finishing the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppConfig.getInstance().getAppSecret();
        Intent intent = getIntent();

        result = intent.getStringExtra("result");
        // Must run after setContentView, because the binding looks the views up in the window's
        // decor view and a missing required view makes binding fail.
        ButterKnife.bind(this);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(FeiYanDetailActivity.this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; with no rows, session and role keep their empty
        // defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }

        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // Likewise, only the first stored MsgShiChangCanShu row supplies doubtid for both
        // requests.
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {
            doubtid = msgShiChangCanShuDaoList.get(0).getDoubt_id();
        }

        RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.line_recycler1);
        recyclerView1.addItemDecoration(new MarginDecoration(this));
        // Two columns, so image URLs appended to listUrl fill the grid row by row, two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView1.setLayoutManager(layoutManager);
        normalRecyclerViewAdapter = new NormalRecyclerViewAdapter(this, listUrl);
        recyclerView1.setAdapter(normalRecyclerViewAdapter);

        // The detail request is queued before the button's initial visibility is set below; its
        // reply handler may later change that visibility again based on update_status.
        taskhandleTask();

        button_tijiao = (Button) findViewById(R.id.button_tijiao);
        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FeiYanDetailActivity.this);
                // Only the positive button triggers result_backTask; the negative button just
                // closes the dialog with no request.
                builder.setMessage("回退讲删除所有信息，恢复到未处理状态，是否回退！");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result_backTask();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        /*
         * 通过判断intent传过来的值是详情（main）还是待办小红点（pop）
         * 1.不等于pop时，显示按钮
         * 2.等于pop时，不显示按钮
         * */
        if ("pop".equals(intent.getStringExtra("zhuangtai").toString().trim())) {
            button_tijiao.setVisibility(View.GONE);
        } else {
            button_tijiao.setVisibility(View.VISIBLE);
        }
    }

    private void taskhandleTask() {
        // Unix time in seconds, e.g. 12345678 ms becomes 12345; the same string is used both in
        // the checksum and as check_app_time.
        long start_time = System.currentTimeMillis() / 1000;
        String timeStamp = start_time + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("doubtid", doubtid);
        map.put("result", result);
        map.put("imei", Utils.getDeviceId(FeiYanDetailActivity.this));
        map.put("version", Utils.getVersionNo(FeiYanDetailActivity.this));
        map.put("session", session);
        // The request fields go to the server as one JSON string in the app_data parameter, not as
        // separate parameters.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String URL = AppConfig.getInstance().getMarketUrl() + "select_doubt_express_details";
        final Request<String> stringRequest = NoHttp.createStringRequest(URL, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", timeStamp);
        // checksum is SHA-1 of appSecret + MD5(app_data) + timeStamp. app_data and timeStamp are
        // sent verbatim alongside it, so both must equal exactly what was hashed here.
        final String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timeStamp);
        stringRequest.add("checksum", checksum);
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // The socket factory is replaced only when SSLContextUtil returns a context; otherwise the
        // library's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        // The what value 0 is not read by any callback here.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = null;
                    MLog.i("photoFile", response.get().toString());
                    // A body that is not JSON, or lacks "code" or "message", throws here and is
                    // handled by the catch below with a parse-error toast.
                    object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject main = data.getJSONObject("main");
                        textWuliugongsi.setText(main.get("express").toString().trim());
                        textWuliudanhao.setText(main.get("number").toString().trim());
                        // optString yields "" when the key is absent, so neither branch runs and
                        // the button keeps the visibility chosen in onCreate.
                        update_status = main.optString("update_status");
                        if ("1".equals(update_status)) {
                            button_tijiao.setVisibility(View.VISIBLE);
                        } else if ("2".equals(update_status)) {
                            button_tijiao.setVisibility(View.GONE);
                        }
                        JSONArray content = data.getJSONArray("content");
                        JSONObject jsonObject = null;
                        // Each item overwrites the same three text views, so the last item wins;
                        // an empty array leaves them as laid out.
                        for (int i = 0; i < content.length(); i++) {
                            jsonObject = content.getJSONObject(i);
                            textBaoguoneirong.setText(jsonObject.get("content").toString().trim());
                            // addtime is in seconds and is scaled to milliseconds before
                            // formatting, e.g. 12345 becomes 12345000.
                            textShijian.setText(DateUtils.todayDate2(Long.parseLong(jsonObject.get("addtime").toString().trim()) * 1000));
                            textChahuodidian.setText(jsonObject.get("check_address").toString().trim());
                        }
                        JSONArray picture = data.getJSONArray("picture");
                        JSONObject jsonObject1 = null;
                        for (int i = 0; i < picture.length(); i++) {
                            jsonObject1 = picture.getJSONObject(i);
                            // The full image URL is picture_heade and picture_url concatenated
                            // with no separator.
                            String url = jsonObject1.get("picture_heade").toString().trim() + jsonObject1.get("picture_url").toString().trim();
                            listUrl.add(url);
                        }
                        // Without this notify the appended URLs would not appear in the grid.
                        normalRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        Util.showToast(FeiYanDetailActivity.this, message);
                        // Code "306" drops every stored Login row before opening LoginActivity, so
                        // the next screen starts without a session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent2 = new Intent(FeiYanDetailActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                    }
                    // The dialog is cancelled on both the success and error branches, and in the
                    // catch block.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FeiYanDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // This covers transport failures; server-side errors arrive in onSucceed with a
                // non-"200" code instead.
                Exception exception = response.getException();
                String function = "updateTask";
                exceptionMsg(exception, function);
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Checks run in order and the first matching exception type picks the toast. The function
     * label is used only in the log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String function) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FeiYanDetailActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FeiYanDetailActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FeiYanDetailActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FeiYanDetailActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FeiYanDetailActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FeiYanDetailActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + function);
            Toast.makeText(FeiYanDetailActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
        // Cancels queued or running requests and stops the queue, so no pending reply reaches this
        // activity's views after destruction.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

    /**
     * Uses the same signing scheme as taskhandleTask, but sends the id under the key "doubt_id"
     * and does not send result.
     */
    private void result_backTask() {
        long start_time = System.currentTimeMillis() / 1000;
        String timeStamp = start_time + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("doubt_id", doubtid);
        map.put("imei", Utils.getDeviceId(FeiYanDetailActivity.this));
        map.put("version", Utils.getVersionNo(FeiYanDetailActivity.this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String URL = AppConfig.getInstance().getMarketUrl() + "result_back";
        Request<String> stringRequest = NoHttp.createStringRequest(URL, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", timeStamp);
        final String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timeStamp);
        stringRequest.add("checksum", checksum);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = null;
                    MLog.i("photoFile", response.get().toString());
                    object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    // On "200" the screen closes and AppConfig's shared persionFlag3 is set to
                    // "true" for other code to read.
                    if ("200".equals(code)) {
                        Util.showToast(FeiYanDetailActivity.this, message);
                        finish();
                        AppConfig.getInstance().persionFlag3 = "true";
                    } else {
                        Util.showToast(FeiYanDetailActivity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent2 = new Intent(FeiYanDetailActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FeiYanDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                String function = "updateTask";
                exceptionMsg(exception, function);
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
