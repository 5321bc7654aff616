/*
 * Fetches a per-department case ranking for an area and a date range, then shows the totals, a
 * top-three podium and a full ranked list. initView reads the session token from the first row of
 * the local GreenDao Login table, and initData then runs the first getData. changeData stores new
 * filter values and fetches again. getData queues a signed GET request on the shared request
 * queue; a "200" reply fills the total views, replaces allData, sets the podium and rebuilds the
 * adapter. A failed request is mapped to a toast by exceptionMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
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

public class AnJianFragment extends BaseFragment {


    /**
     * tv4 to tv9 form the podium, filled only when at least three rows arrive; tv10 to tv12 show
     * num, number and total from dataTotal.
     */
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.recy_anjian)
    RecyclerView recyAnjian;
    private RequestQueue requestQueue;

    AnJianAdapter anJianAdapter;

    private DaoSession daoSession;
    private LoginDao loginDao;

    /**
     * Session token sent with every request; it stays empty when the Login table has no rows.
     */
    private String session = "";//登录后获取

    /**
     * Parsed from dataTotal on each "200" reply; a missing or non-numeric value throws
     * NumberFormatException, which the catch turns into the JSON error toast.
     */
    private float wzb;
    private float xsb;
    private float wzycb;
    private float qtb;

    private List<Login> zm_userList = new ArrayList<>();

    private HkDialogLoading dialogLoading;

    /**
     * Sent as areaId, startdate and enddate. All start empty, so the request from initData sends
     * empty filters until changeData supplies values.
     */
    private String id = "";
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void initView(View view) {
        super.initView(view);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row supplies the session; any later rows are ignored.
        zm_userList = loginDao.queryBuilder().list();
        dialogLoading = new HkDialogLoading(getActivity());
        if (zm_userList.size() > 0)
            session = zm_userList.get(0).getmSession();
    }

    @Override
    protected int setLayoutContent() {
        return R.layout.fragment_anyjian;
    }

    @Override
    protected void initData() {
        getData();
    }


    /**
     * Builds a new layout manager and adapter over the current allData list. It runs after each
     * "200" reply, and the new adapter is bound to the list object that allData refers to at that
     * moment.
     */
    private void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyAnjian.setLayoutManager(layoutManager);
        anJianAdapter = new AnJianAdapter(R.layout.anyou_item,allData);
        recyAnjian.setAdapter(anJianAdapter);
    }


    /**
     * The stored values persist, so later calls to getData reuse the same area and dates.
     */
    public void changeData(String id,String startTime,String endTime){
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        getData();
    }

    /**
     * 网络请求部门案件排名信息
     */
    public void getData() {
        // Timestamp in whole seconds: for example, 12345678 ms becomes "12345". It is sent as
        // check_app_time and also goes into the checksum.
        String time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> param_app_data = new HashMap<>();
        param_app_data.put("reason", "案件排名");
        param_app_data.put("startdate", startTime);
        param_app_data.put("enddate",endTime);
        param_app_data.put("areaId", id);
        param_app_data.put("imei", Utils.getDeviceId(getActivity()));
        param_app_data.put("version", Utils.getVersionNo(getActivity()));
        param_app_data.put("session", session);
        // The whole parameter map is sent as one JSON string in app_data, and the checksum below
        // hashes this exact string.
        String app_data = ConvertJson.simpleMapToJsonStr(param_app_data);
        String url = AppConfig.getInstance().getUrl() + "work_account-departCaseTotal";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 添加请求参数
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        // The checksum is the SHA-1 of the app secret, then the MD5 of app_data, then time.
        // Changing app_data or time after this line would send a checksum that does not match
        // them.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The 0 is the request code; NoHttp passes it back to each callback as i.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                // The loading dialog is shown as the request starts. onFinish cancels it whether
                // the request succeeds or fails.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    String code = result.get("code").toString();
                    String msg = result.get("message").toString();
                    // Only code "200" changes the screen. Any other code leaves every view as it
                    // was.
                    if (code.equals("200")) {
                        // If data or dataTotal is absent, optJSONObject returns null, and the next
                        // call throws into the catch.
                        JSONObject data = result.optJSONObject("data");
                        JSONObject dataTotal = data.optJSONObject("dataTotal");
                        wzb = Float.parseFloat(dataTotal.optString("wzb"));
                        xsb = Float.parseFloat(dataTotal.optString("xsb"));
                        wzycb = Float.parseFloat(dataTotal.optString("wzycb"));
                        qtb = Float.parseFloat(dataTotal.optString("qtb"));
                        tv10.setText(dataTotal.optString("num"));
                        tv11.setText(dataTotal.optString("number"));
                        tv12.setText(dataTotal.optString("total"));

                        // allData is emptied and then pointed at the list parsed from the "data"
                        // array inside data.
                        allData.clear();
                        allData = PubBean.getJsonArr(data,"data");

                        // 前三名需要至少三条数据
                        if (allData.size()>2){
                            tv4.setText(allData.get(1).getUname());
                            tv7.setText(allData.get(1).getNum());

                            tv5.setText(allData.get(0).getUname());
                            tv8.setText(allData.get(0).getNum());

                            tv6.setText(allData.get(2).getUname());
                            tv9.setText(allData.get(2).getNum());
                        }
                        // The adapter is rebuilt here, even when the podium was skipped.
                        initAdapter();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // The dialog is also cancelled in onFinish; the cancel here hides it as soon as
                // the failure is reported.
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 工具方法-处理请求异常
     *
     * @param error
     * @param from  请求该api的是哪里
     */
    public void exceptionMsg(Exception error, String from) {
        if (error instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (error instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (error instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + error.toString() + "---" + from); // 未知错误
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
