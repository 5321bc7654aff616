/*
 * Loads a city ranking (request type 13) for a date range, and optionally one city, from the
 * datamap-index endpoint, then shows it as a bar chart header above a list. onCreateView reads the
 * session from stored login rows, builds the list with the chart header and calls onRefresh, which
 * sends the signed request through datamapTask. The async callback refills the shared lists,
 * redraws the chart and refreshes the adapter. A static instance is reused by both getInstance
 * overloads until onDestroy clears it, and response code 306 wipes stored logins and returns to
 * the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet033Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.ComparatorValuestripNumber;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.MPChartHelper;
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

import org.json.JSONArray;
import org.json.JSONObject;

public  class NineFragment extends Fragment implements OnChartValueSelectedListener ,
        XRecyclerView.LoadingListener{



    private BarChart mChart4;
    private float barWidth = 0.495f;
    private RequestQueue requestQueue;
    /**
     * Rows read from the local Login table; only the first row's session and province are used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private String session;
    private String role_province = "";
    /**
     * Shared instance handed out by both getInstance overloads; onDestroy nulls it only when it
     * still points at the instance being destroyed, so a newer instance stays registered.
     */
    public static NineFragment sf;

    /**
     * 城市
     */
    private List<String> zixhuchachuX = new ArrayList<String>();
    /**
     * Parallel to zixhuchachuX: index i in both lists is the same city, and each list holds at
     * most ten entries, taken from the first ten response rows.
     */
    private List<Float> zixhuchachuY = new ArrayList<Float>();
    /**
     * Every response row as a ranked table entry; it is handed to the adapter at creation and
     * later cleared and refilled in place instead of being replaced.
     */
    private List<entity> list1 = new ArrayList<entity>();
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    /**
     * An empty string means no city parameter is sent with the request.
     */
    private String city ="";
    private String startdate="";
    private String enddate = "";
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private NumberFormat numberFormat;
    private Sheet033Adapter sheetAdapter;
    /**
     * Reuses the shared instance and leaves city unchanged, so after getInstance("A", s, e) a
     * later getInstance(s2, e2) still queries city "A".
     */
    public static NineFragment getInstance(String startdate, String enddate) {
        if(sf == null){
            sf = new NineFragment();
        }
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    /**
     * Sets city and both dates on the shared instance before returning it.
     */
    public static NineFragment getInstance(String city, String startdate, String enddate) {
        if(sf == null){
            sf = new NineFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not touch this fragment's views after
        // destruction, then stops the queue's dispatchers.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
      View inflate=inflater.inflate( R.layout.activity_yue_du_dui_bi, container,false);


        dialogLoading = new HkDialogLoading(getActivity());
        // The queue is created once per instance with a pool of 20 dispatchers and kept across
        // view recreation.
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login rows, session stays null and role_province stays empty; the request
        // is still sent.
        if(zm_userList.size() >0 ){
            session    = zm_userList.get(0).getmSession();
            role_province    = zm_userList.get(0).getRole_province();
        }
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        rv_sheet = inflate.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1,
                Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);
        // The chart sits in a list header view, so it scrolls together with the table rows.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nine_province, (ViewGroup) inflate
                .findViewById(android.R.id.content), false);
        mChart4 = headView.findViewById(R.id.chart4);
        mChart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(),"自主查处前十",Toast.LENGTH_SHORT).show();
            }
        });
        // The header is added before the adapter is set, so the chart appears above the first
        // table row.
        rv_sheet.addHeaderView(headView);

        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);



          // Starts the first load as soon as the view is built.
          onRefresh();

        return inflate;
    }

    @Override
    public void onRefresh() {
        // datamapTask only queues the request, so the notify and refreshComplete below run before
        // any response arrives; the real list update happens in onSucceed.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }
    @Override
    public void onLoadMore() {
        // There is no paging: load-more just marks the list as having no further rows.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        MLog.i("FirstFragment",entry.toString());
    }

    @Override
    public void onNothingSelected() {

          MLog.i("FirstFragment","123456789");

    }
    @SuppressWarnings("rawtypes")
    private void  datamapTask() {
        // Seconds since the epoch; the same string is sent and mixed into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + ""; // 当前时间，以秒为单位
        Map<String, String> map = new HashMap<String, String>();
        map.put("session", session);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("type", "13");
        // Omitted entirely when empty, so the server receives no city key rather than an empty
        // value.
        if(!"".equals(city))map.put("city", city);
        map.put("startdate", startdate);
        map.put("enddate", enddate);
        // This single JSON string is both sent as app_data and hashed for the checksum, so the two
        // must stay identical.
        final String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(
                AppConfig.getInstance().getUrl() + "datamap-index", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // Checksum is the SHA-1 of the app secret, then the MD5 of app_data, then check_app_time;
        // changing any of these after this point would make the sent values disagree with the
        // checksum.
        request.add(
                "checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString())
                        + check_app_time));


        // The custom socket factory is applied only when the helper returns a context; otherwise
        // the request keeps its default SSL setup.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what = 0, the value passed back to every callback below.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens here and is cancelled in each success, error and
                // failure branch.
                dialogLoading.show();
            }


            @Override
            public void onSucceed(int what, Response<String> responsetXR) {

                try {
                    JSONObject obj_all = new JSONObject(responsetXR.get().toString());
                     MLog.i("index_1",obj_all.toString());
                    final String code = obj_all.get("code").toString();
                    final String message = obj_all.get("message").toString();

                    // The code is compared as a string, so numeric or string "200" both match
                    // after toString.
                    if ("200".equals(code)) {

                        // All three lists are cleared before refilling so a refresh does not
                        // append duplicate rows.
                        zixhuchachuX.clear();
                        list1.clear();
                        zixhuchachuY.clear();

                        JSONArray array = obj_all.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            // With 15 rows, the chart gets the first 10 cities and the table all
                            // 15, ranked "1" to "15" in response order.
                            if(i<10) {
                                zixhuchachuX.add(obj.get("city").toString().trim());
                                // A non-numeric rnumber throws here and jumps to the catch block,
                                // leaving the lists partly filled.
                                zixhuchachuY.add(Float.parseFloat(obj.get("rnumber").toString().trim()));
                            }
                            list1.add(new entity(""+(i+1),obj.get("city").toString().trim(),obj.get("rnumber").toString().trim()));
                        }


                        // An empty data array skips the redraw, so the chart keeps showing the
                        // previous bars while the table is emptied.
                        if(zixhuchachuX.size() > 0){
                            MPChartHelper.setBarChart(mChart4,zixhuchachuX,zixhuchachuY,"自主查处前十",10f,Color.rgb(56,178,121) );
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    }else{
                        dialogLoading.cancel();
                        MLog.i("datamap",responsetXR.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(),message);
                        // Code 306 deletes every stored login row, opens the login screen and
                        // finishes the host activity.
                        if("306".equals(code)){

                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(),LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    }
                } catch (Exception e) {
                    // Reached for any parse problem, such as a missing code, message, data, city
                    // or rnumber key, or a non-numeric value.
                    MLog.i("datamap",responsetXR.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the failure type to a toast; the task name only appears in the fallback
                // log.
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
     * Checks the exception against the known NoHttp error types in order, plus ProtocolException,
     * and shows the first matching message; any other type is logged with taskType and shown as an
     * unknown error.
     */
    public void exceptionMsg(Exception exception, String taskType) {
		/* 响应失败 */
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT)
                    .show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---"
                    + taskType);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
