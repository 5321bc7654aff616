/*
 * Fetches a ranked list of rows, each with dcity and rnumber fields, from the datamap-data_map
 * endpoint for a date range and an optional city. It shows the first ten rows as a bar chart in a
 * list header and every row in a table below. getInstance stores city and dates on one shared
 * static instance. onCreateView then reads the session from the first stored Login row, builds the
 * list with its chart header, and calls onRefresh. That call leads to datamapTask, which sends a
 * signed GET request whose listener refills the lists and redraws the chart and table. A server
 * code of 306 deletes stored logins and sends the user to LoginActivity.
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

/**
 * Chart value selection is only logged. The XRecyclerView loading callbacks decide when data is
 * fetched.
 */
public class TenFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener{
    private Sheet033Adapter sheetAdapter;
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private RequestQueue requestQueue;

    private BarChart mChart5;
    private float barWidth = 495/1000f;
    /**
     * Replaced by the query result in onCreateView. Only its first element is ever read.
     */
    private List<Login> zm_userList=new ArrayList<>();
    /**
     * Stays null when no Login row is stored, and is then put into the request map as null.
     */
    private String session;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;

    private String role_province="";


    /**
     * Chart labels and values are parallel lists filled together from the same rows, so index i of
     * one matches index i of the other. Each holds at most ten entries.
     */
    private List<String> leijibaoguoX=new ArrayList<>();
    private List<Float> leijibaoguoY=new ArrayList<>();
    /**
     * Handed to Sheet033Adapter once and afterwards only cleared and refilled, never reassigned,
     * so the adapter keeps the list object it was given.
     */
    private List<entity>list1=new ArrayList<>();


    private ComparatorValuestripNumber comparato=new ComparatorValuestripNumber();
    private NumberFormat numberFormat;
    /**
     * Set by getInstance and cleared in onDestroy. It lets later getInstance calls reuse the same
     * fragment.
     */
    public static TenFragment sf;
    private String city="";
    private String startdate="";
    private String enddate="";
    /**
     * Both overloads share one static instance, so every call overwrites the dates used by the
     * next request. This overload clears city, so the whole province is requested.
     */
    public static TenFragment getInstance(String startdate,String enddate) {
        if (sf == null){
            sf=new TenFragment();
        }
        sf.city = "";
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }
    public static TenFragment getInstance(String city,String startdate,String enddate) {
        if (sf == null){
            sf=new TenFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still points at this fragment, so a newer instance is not
        // dropped when an older one is destroyed.
        if (sf == this) {
            sf = null;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_yue_du_dui_bi, container,false);

        dialogLoading=new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        // Each time the view is created, the session and province come from the first stored Login
        // row.
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
            role_province=zm_userList.get(0).getRole_province();

        }
        numberFormat=NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);


        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);//表格
        // Focus and nested scrolling are turned off for the table.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);

        // The header is inflated without being attached. It is added further down as a header
        // view, so the chart scrolls together with the table rows.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ten_province, (ViewGroup) (view.findViewById(android.R.id.content)), false);

        rv_sheet.addItemDecoration(new MyDecoration(getActivity(),1,Color.parseColor("#dddddd"), 1));

        mChart5 = (BarChart) headView.findViewById(R.id.chart5);
        mChart5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(),"当月累计包裹前十",Toast.LENGTH_SHORT).show();

            }
        });
        mChart5.setDrawBarShadow(false);
        mChart5.setDrawValueAboveBar(true);
        mChart5.getDescription().setEnabled(false);
        mChart5.setPinchZoom(false);

        // Header views are added before the adapter is set.
        rv_sheet.addHeaderView(headView);

        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // Loads data as soon as the view is created, without waiting for a pull-to-refresh.
        onRefresh();
        return view;
    }
    @Override
    public void onRefresh() {
        // datamapTask only queues the request, so these two following calls run before any
        // response arrives. The table is actually refreshed later, inside onSucceed.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // There is no paging: a load-more gesture just marks the list as having no more rows.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        MLog.i("FirstFragment",e.toString());
    }
    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment","123456789");
    }

    //当月累计包裹前十
    private void datamapTask() {
        // Seconds since the epoch as a string, e.g. 12345678 ms gives "12345". The same string is
        // sent as check_app_time and used in the checksum.
        String timestamp=System.currentTimeMillis()/1000+"";

        Map<String, String> map = new HashMap<String, String>();
        map.put("session", session);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("type", "14");

        // When city is empty, the key is left out entirely, which is what the two-argument
        // getInstance produces.
        if(!"".equals(city)){
            map.put("city", city);
        }
        map.put("startdate", startdate);
        map.put("enddate", enddate);

        //转成json字符串
        String orders_json = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+"datamap-data_map", RequestMethod.GET);
        request.add("app_data",orders_json.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        // checksum = SHA-1 of (app secret + MD5 of the JSON + timestamp), giving the server what
        // it needs to recompute it from the sent fields.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(orders_json.toString()) + timestamp));

        // Uses the app's own SSL context when one is available; otherwise the request uses
        // NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Callbacks arrive through the shared application queue. The loading dialog is shown in
        // onStart and cancelled in each success, error and failure branch.
        requestQueue.add(0,request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Old rows are cleared only for code "200". With any other code, or on a parse
                    // error, the previous chart and table stay on screen.
                    if ("200".equals(code)) {
                        leijibaoguoX.clear();
                        list1.clear();
                        leijibaoguoY.clear();
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int k=0;k<data.length();k++){
                            JSONObject jo = (JSONObject)data.get(k);

                            // Only the first ten rows feed the chart, in server order. For
                            // example, 15 rows give 10 bars and 15 table rows ranked 1 to 15.
                            if(k<10) {
                                leijibaoguoX.add(jo.get("dcity").toString().trim());
                                // A non-numeric rnumber throws NumberFormatException, which the
                                // catch below handles. Rows parsed before it remain in the lists.
                                leijibaoguoY.add(Float.parseFloat(jo.get("rnumber").toString().trim()));

                            }
                            // The rank comes from the position in the response array, not from any
                            // field value.
                            String msg1=""+ (k + 1);
                            String msg2=jo.get("dcity").toString().trim();
                            String msg3=jo.get("rnumber").toString().trim();
                            list1.add(new entity(msg1, msg2, msg3));
                        }


                        // With an empty data array the table is emptied but the chart keeps its
                        // previous bars.
                        if(leijibaoguoX.size()>0) {
                            MPChartHelper.setBarChart(mChart5, leijibaoguoX, leijibaoguoY,"当月累计包裹前十", 10f, Color.rgb(56, 178, 121));
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();


                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 clears every stored Login row, opens LoginActivity and finishes
                        // the host activity. The error message has already been shown.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent newIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(newIntent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // Turns the transport exception into a user-facing toast before the loading dialog
                // is cancelled.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });

    }


    /**
     * Picks a toast message by the exception's type, testing the types in order. The from label is
     * only logged, and only for exceptions that match none of them.
     */
    public void exceptionMsg(Exception exception,String from){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        }  else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+from);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }


}
