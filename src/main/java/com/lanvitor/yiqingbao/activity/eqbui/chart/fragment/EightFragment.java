/*
 * Shows a dashboard screen of three summary figures fetched from the server's "datamap-index"
 * endpoint. onCreateView builds the list with a header holding a text counter and two circular
 * percent bars, reads the stored session, then calls onRefresh. onRefresh calls datamapTask, which
 * queues a signed GET request, and the response callback fills the header widgets. The request
 * queue is created in onCreateView and stopped in onDestroyView, so requests only run while the
 * view exists. A server code of 306 wipes the stored login and sends the user to the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.CirclePercentBar;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.ComparatorValuestripNumber;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class EightFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener{

    protected Typeface mTfLight;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Opened in onCreateView and used to read the first stored Login row and, on code 306, to
     * delete all of them.
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays null when no Login row is stored; it is then still put into the request map.
     */
    private String session;

    private float barWidth = 0.495f;
    private List<Login> zm_userList = new ArrayList<Login>();
    private String role_province="";

    private TextView velocimeter0;
    private CirclePercentBar velocimeter1;
    private CirclePercentBar velocimeter2;
    private NumberFormat numberFormat;

    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private Sheet06Adapter sheetAdapter;
    private List<entity> list1 = new ArrayList<>();
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    private String city = "";
    private String startdate = "";
    private String enddate = "";

    /**
     * One shared instance reused by both getInstance overloads; onDestroy clears it so the next
     * call builds a new fragment.
     */
    public static EightFragment sf = null;

    /**
     * Overwrites the date range on the shared instance but leaves city as it was, so a city set by
     * the three-argument overload carries over into later requests.
     */
    public static EightFragment getInstance(String startdate, String enddate) {
        if (sf == null) {
            sf = new EightFragment();
        }
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;

    }

    /**
     * Sets city as well; a non-empty city is what makes datamapTask add the "city" parameter.
     */
    public static EightFragment getInstance(String city,String startdate, String enddate) {
        if (sf == null) {
            sf = new EightFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only when this is the shared instance, so destroying some other instance does not
        // drop the one getInstance still hands out.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);

        dialogLoading = new HkDialogLoading(getActivity(), "正在加载.....");
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first row is read; the session token and province role come from it.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }

        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);


        // The header holds the three summary widgets; adding it as an XRecyclerView header keeps
        // it at the top of the list and scrolling with it.
        View headerView =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_eight_province,(ViewGroup) view.findViewById(android.R.id.content), false);

        velocimeter0 = (TextView) headerView.findViewById(R.id.chart_paifarenwu_);
        velocimeter1 = (CirclePercentBar) headerView.findViewById(R.id.chart_paifarenwu_01);
        velocimeter2 = (CirclePercentBar) headerView.findViewById(R.id.chart_paifarenwu_02);
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);

        rv_sheet.setFocusableInTouchMode(false);

        // The adapter must exist before onRefresh below, which calls notifyDataSetChanged on it.
        sheetAdapter = new Sheet06Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first load once the widgets and adapter are in place.
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and stopping here means no response callback runs against widgets that have
        // been destroyed; a new queue is made on the next onCreateView.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so refreshComplete below runs straight away rather than
        // after the response; the widgets are filled later in onSucceed.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so the list reports no more data on the first load-more.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * Gives a value from startsFrom up to startsFrom + range - 1; for range 10 and startsFrom 5
     * the result lies in 5..14.
     */
    protected int getRandom(int range, int startsFrom) {
        return (int) (Math.random() * range) + startsFrom;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        MLog.i("FirstFragment", e.toString());

    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }


    private void datamapTask() {
        // Unix time in whole seconds; 12345678 ms gives "12345". It is sent as check_app_time and
        // also goes into the checksum, so both must use this same string.
        String app_time = ((Long) (System.currentTimeMillis() / 1000)).toString();
        Map<String, String> datamap = new HashMap<>();
        datamap.put("session",session);
        datamap.put("imei",Utils.getDeviceId(MainApplication.getInstance()));
        datamap.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        // Type "8" selects this screen's summary data on the server.
        datamap.put("type","8");
        if (!"".equals(city)){
            datamap.put("city",city);
        }
        datamap.put("startdate",startdate);
        datamap.put("enddate",enddate);
        // The map is serialised once, and that one JSON string is both sent as app_data and hashed
        // for the checksum, so the two stay consistent.
        String dataStr = ConvertJson.simpleMapToJsonStr(datamap);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-index", RequestMethod.GET);
        // 添加参数
        request.add("app_data", dataStr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", app_time);
        // Checksum is SHA-1 of app secret + MD5(app_data) + app_time; changing any of the three
        // parts without the server's agreement makes the signature fail.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataStr.toString()) + app_time));
        SSLContext sslContext =  SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        if (sslContext != null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The request is queued with what = 0; the callbacks ignore it, since this is the only
        // request this fragment sends.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject2 = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject2.toString());
                    String code = jsonObject2.get("code").toString();
                    String message = jsonObject2.get("message").toString();
                    // Only code "200" fills the widgets; every other code goes to the toast and
                    // 306 handling below.
                    if ("200".equals(code)) {
                        JSONObject mData = jsonObject2.getJSONObject("data");

                        JSONObject date1 = mData.getJSONObject("distribute_data");
                        String  distribute= date1.get("distribute").toString().trim();
                        String total = date1.get("total").toString().trim();

                        JSONObject date2 = mData.getJSONObject("receive_data");
                        String  receive= date2.get("receive").toString().trim();
                        String total_sum = date2.get("total").toString().trim();

                        JSONObject date3 = mData.getJSONObject("check_data");

                        String  check= date3.get("check").toString().trim();
                        String total_sum3 = date3.get("total").toString().trim();

                        // Shows a plain count, e.g. distribute "3" and total "10" give "3/10".
                        velocimeter0.setText(  distribute+ "/" + total);
                        // Percent is receive / total * 100, e.g. 3 of 12 gives 25. A non-numeric
                        // value throws and lands in the catch, while a total of "0" gives Infinity
                        // or NaN, not an exception.
                        velocimeter1.setPercentData(Float.parseFloat(receive)/Float.parseFloat(total_sum)*100,new DecelerateInterpolator());

                        velocimeter2.setPercentData(Float.parseFloat(check)/Float.parseFloat(total_sum3)*100,new DecelerateInterpolator());
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap",response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(),message);
                        // Code 306 deletes all stored Login rows, starts LoginActivity and
                        // finishes the host activity, so the next session must come from a fresh
                        // login.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(),LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    MLog.i("datamap",response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 响应失败

                Exception exception = response.getException();
                // Maps the NoHttp exception type to a user toast; "updateTask" only appears in the
                // log for unmatched types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();

                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());


            }

            @Override
            public void onFinish(int what) { // 结束回调

            }

        });
    }

    // 异常处理
    public void exceptionMsg(Exception exception, String string) {

        // 异常处理部分
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL地址错误
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + string);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
}
