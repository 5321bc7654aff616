/*
 * Shows the details of one case. On creation it reads the case id from the launching intent and
 * the stored login session, then sends one signed GET request whose JSON reply fills the bound
 * text views. The request is built in selectdoubtexpressTask1 and queued on a two-thread queue
 * that the activity owns and stops in onDestroy. The loading dialog is shown when the request
 * starts and cancelled on the success, parse-failure and network-failure paths. Three clickable
 * rows open SheAnRenYuanActivity, SheAnCarActivity and SheAnCigaretteActivity, each passed the
 * same case id under the extra key "detailsid".
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AnjiAnDetailAdapter;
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

import org.json.JSONObject;

public class AnJianDetailActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate. They must stay non-private because
     * the binding class assigns them directly.
     */
    @BindView(R.id.text_case_name)
    TextView textCaseName;
    @BindView(R.id.text_happen_time)
    TextView textHappenTime;
    @BindView(R.id.text_case_time)
    TextView textCaseTime;
    @BindView(R.id.text_end_time)
    TextView textEndTime;
    @BindView(R.id.text_case_address)
    TextView textCaseAddress;
    @BindView(R.id.text_case_reason)
    TextView textCaseReason;
    @BindView(R.id.text_case_info)
    TextView textCaseInfo;
    @BindView(R.id.text_deal_user)
    TextView textDealUser;
    @BindView(R.id.text_deal_unit)
    TextView textDealUnit;
    @BindView(R.id.text_deal_depart)
    TextView textDealDepart;
    @BindView(R.id.text_case_money)
    TextView textCaseMoney;
    @BindView(R.id.text_source_province)
    TextView textSourceProvince;
    @BindView(R.id.text_cast_type)
    TextView textCastType;
    @BindView(R.id.line_sheanrenyuan)
    TextView lineSheanrenyuan;
    @BindView(R.id.line_sheancheliang)
    TextView lineSheancheliang;
    @BindView(R.id.line_sheanjuanyan)
    TextView lineSheanjuanyan;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced in onCreate by the full Login table query; only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays null when the Login table is empty, and is then put into the request map as-is.
     */
    private String session;
    private HkDialogLoading dialogLoading;
    /**
     * Created in onCreate with two worker threads; cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Case id from the launching intent's "id" extra, trimmed. It is sent with the detail request
     * and forwarded to the three sub-screens.
     */
    private String detailsid;

    private LinearLayoutManager mLayoutManager;

    private AnjiAnDetailAdapter sheetAdapter;
    private XRecyclerView rv_sheet;
    private List<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anjian_header);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Must run after setContentView so the views exist. It fills the @BindView fields and
        // wires the @OnClick handlers.
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue(2);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row; only index 0 supplies the session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // Requires the "id" extra. If it is absent, getStringExtra returns null and toString
        // throws, so onCreate fails before any request is sent.
        detailsid = getIntent().getStringExtra("id").toString().trim();

        AppConfig.getInstance();
        AppConfig.getAppSecret();

        // Issues the detail request once per creation; the views keep their layout defaults until
        // the reply arrives.
        selectdoubtexpressTask1();

    }

    /**
     * Forwards the case id under "detailsid"; the two handlers below do the same for their own
     * screens.
     */
    @OnClick(R.id.line_sheanrenyuan)
    void lineSheanrenyuanClicked(View view) {
        Intent intent = new Intent(this, SheAnRenYuanActivity.class);
        intent.putExtra("detailsid", detailsid);
        startActivity(intent);

    }

    @OnClick(R.id.line_sheancheliang)
    void lineSheancheliangClicked(View view) {
        Intent intent = new Intent(this, SheAnCarActivity.class);
        intent.putExtra("detailsid", detailsid);
        startActivity(intent);

    }

    @OnClick(R.id.line_sheanjuanyan)
    void lineSheanjuanyanClicked(View view) {
        Intent intent = new Intent(this, SheAnCigaretteActivity.class);
        intent.putExtra("detailsid", detailsid);
        startActivity(intent);

    }


    @Override
    public void onRefresh() {
        selectdoubtexpressTask1();

        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }

    @Override
    public void onLoadMore() {

        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    private void selectdoubtexpressTask1() {
        // Unix time in whole seconds as a string, e.g. 12345678 ms gives "12345". The same value
        // is sent as check_app_time and mixed into the checksum, so both must come from this one
        // variable.
        final String timeStamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("detailsid", detailsid);
        map.put("type", "2");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        // The map is serialized to one JSON string, which is sent as app_data and also hashed into
        // the checksum. The map must therefore be complete before this line.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getUrl() + "search-search_detail";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("check_app_time", timeStamp);
        AppConfig.getInstance();
        // Utils.getSha1 of the concatenation of the app secret, MD5Util.toMD5 of app_data, and the
        // timestamp, in that order. Changing the order or any part changes the digest.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timeStamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义的Context。
        // When SSLContextUtil yields no context, the request keeps NoHttp's default socket
        // factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // application提供sslSocketFactory。
        }
        // The what value 0 is passed back to every callback and is never inspected.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111", response.get().toString());
                    // A non-JSON body, or a missing code or message key, throws and lands in the
                    // catch block below. That block cancels the dialog and shows the parse-error
                    // toast.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("1111", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // Only code "200" fills the views; any other code shows the server's message
                    // string as a toast.
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Every case field read below uses get, which throws if the key is absent.
                        // One missing field sends control to the catch, and the fields set before
                        // it keep their new text.
                        JSONObject case1 = data.getJSONObject("case");
                        textCaseName.setText(case1.get("case_name").toString().trim());

                        textHappenTime.setText(case1.get("happen_time").toString().trim());
                        textCaseTime.setText(case1.get("case_time").toString().trim());
                        textEndTime.setText(case1.get("end_time").toString().trim());
                        textCaseAddress.setText(case1.get("case_address").toString().trim());
                        textCaseReason.setText(case1.get("case_reason").toString().trim());

                        textCaseInfo.setText(case1.get("case_info").toString().trim());

                        textDealUser.setText(case1.get("deal_user").toString().trim());

                        textDealUnit.setText(case1.get("deal_unit").toString().trim());
                        textDealDepart.setText(case1.get("deal_depart").toString().trim());
                        textCaseMoney.setText(case1.get("case_money").toString().trim());
                        // Province, city and area are joined with no separator, e.g. "A", "B", "C"
                        // become "ABC".
                        textSourceProvince.setText(case1.get("source_province").toString().trim() + case1.get("source_city").toString().trim() + case1.get("source_area").toString().trim());

                        // Only a cast_type of exactly "1" after trimming picks the first label;
                        // every other value, including an empty one, shows the second.
                        if ("1".equals(case1.get("cast_type").toString().trim())){
                            textCastType.setText("一般案件");

                        }else {
                            textCastType.setText("简易案件");

                        }
                        data.getJSONArray("suspect");

                        data.getJSONArray("case_car");

                        data.getJSONArray("case_cigarette");


                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {

                        } else if ("306".equals(code)) {

                        }
                    }
                    // Cancelled here, after both branches, so the dialog also closes for non-200
                    // codes.
                    dialogLoading.cancel();


                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();

                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks a toast by exception type; the "updateTask" tag is logged
                // only in its fallback branch.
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
     * Tests the exception against the NoHttp error types in order and shows the message of the
     * first match. A ProtocolException gets a literal message, and anything unmatched is logged
     * with the caller's tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String string) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + string);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }


    //返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate reports android.R.id.home and closes this
        // screen; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue's threads are stopped, so queued work
        // does not run after the activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
