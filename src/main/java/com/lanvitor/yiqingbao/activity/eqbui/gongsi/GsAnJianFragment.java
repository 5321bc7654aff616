/*
 * Loads the ranking data for this page and shows it as total labels, a top-three block and a list.
 * initView gathers the request queue, a session token from the first stored Login row and a
 * loading dialog. initData then calls getData, which sends a signed GET request. On a response
 * with code 200, onSucceed fills the totals, swaps in the parsed rows, sets the top three names
 * and builds a new adapter. exceptionMsg turns request failures into short toasts.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.pub.PubBean;
import com.util.BaseFragment;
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

public class GsAnJianFragment extends BaseFragment {


    @BindView(R.id.recy_anjian)
    RecyclerView recyAnjian;
    Unbinder unbinder;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;


    /**
     * These four values are parsed from the dataTotal object on each successful response.
     */
    private float wzb;
    private float xsb;
    private float wzycb;
    private float qtb;
    /**
     * Stays empty when no Login row is stored; it is sent as the session parameter either way.
     */
    private String session ="";

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList<>();

    GsAnJianAdapter anJianAdapter;
    @Override
    protected int setLayoutContent() {
        return R.layout.fragment_anyjian_gs;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        dialogLoading = new HkDialogLoading(getActivity());
        // Only the first stored row's session is used, and only when the query returns at least
        // one row.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

    }

    @Override
    protected void initData() {
        // getData uses requestQueue, session and dialogLoading, so it relies on initView having
        // run first.
        getData();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyAnjian.setLayoutManager(layoutManager);
        // Binds whatever list allData refers to at this moment; because onSucceed reassigns
        // allData, a new adapter is built after each reassignment rather than reusing the old one.
        anJianAdapter = new GsAnJianAdapter(R.layout.anyou_item, allData);
        recyAnjian.setAdapter(anJianAdapter);
    }
    public void getData() {

        // Whole seconds as a string, for example 12345678 ms becomes "12345"; the same string goes
        // into check_app_time and into the checksum, so both must come from this one value.
        String timestamp = System.currentTimeMillis() / 1000 + "";

        Map<String, String> params = new HashMap<>();
        params.put("reason", "案件排名");
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);

        // This JSON text is both sent as app_data and hashed into the checksum, so the two must
        // use the identical string.
        String appData = com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getUrl() + "work_account-areaCaseTotal";
        MLog.i("1111", appData.toString());


        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        //校验和: sha1(AppSecret + md5(app_data) + 时间戳)
        request.add("checksum", com.lanvitor.yiqingbao.activity.eqbui.utils.Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // When no custom context is available, the request keeps the library's default socket
        // factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());

        }
        // The first argument is the what code that the queue passes back to each callback below.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());

                    MLog.i("photoFile", jsonObject.toString());
                    // get throws JSONException when code or message is absent, and the catch below
                    // turns that into the parse-error toast.
                    String responseCode = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Any other code leaves the labels and list unchanged.
                    if (responseCode.equals("200")) {
                        // optJSONObject returns null for a missing object, so a missing data or
                        // dataTotal makes the next call throw NullPointerException, which is also
                        // caught below.
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONObject dataTotalObject = dataObject.optJSONObject("dataTotal");
                        // A missing or non-numeric value makes parseFloat throw
                        // NumberFormatException, which skips the rest of this block, including the
                        // list refresh.
                        wzb = Float.parseFloat( dataTotalObject.optString("wzb"));
                        xsb = Float.parseFloat( dataTotalObject.optString("xsb"));
                        wzycb = Float.parseFloat( dataTotalObject.optString("wzycb"));
                        qtb = Float.parseFloat( dataTotalObject.optString("qtb"));
                        tv10.setText(dataTotalObject.optString("num"));
                        tv11.setText(dataTotalObject.optString("number"));
                        tv12.setText(dataTotalObject.optString("total"));
                        // Clearing first empties the list the current adapter still holds, before
                        // allData is pointed at the newly parsed rows.
                        allData.clear();
                        allData = PubBean.getJsonArr(dataObject, "data");
                        // 前三名公司
                        if (allData.size() > 2) {
                            // The rows are placed out of order: tv2 gets row 0, tv1 row 1 and tv3
                            // row 2. With fewer than three rows, the labels keep their previous
                            // text.
                            tv1.setText(allData.get(1).getCompany());
                            tv2.setText(allData.get(0).getCompany());
                            tv3.setText(allData.get(2).getCompany());
                        }
                        // Reached only on code 200 after a full parse, so the new adapter always
                        // sees the fresh rows.
                        initAdapter();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                // The dialog is cancelled here and again in onFinish.
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {

                // Runs after both success and failure, so the dialog opened in onStart is closed
                // on either path.
                dialogLoading.cancel();
            }
        });
    }
    /**
     * Tests the exception's type in order and shows the first matching message; aciton is written
     * to the log only for types that match no branch.
     */
    public void exceptionMsg(Exception e, String aciton) {

        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            // This is java.net's ProtocolException, not one of the NoHttp error classes tested
            // above.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        }else {
            MLog.i("LoginActivity", "UserInfoTask--"+e.toString() + "---" +aciton);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
}
