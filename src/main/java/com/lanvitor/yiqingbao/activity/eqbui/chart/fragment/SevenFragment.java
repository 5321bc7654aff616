/*
 * Shows one date range of site package counts as a horizontal bar chart with a ranked table
 * beneath it. A single shared instance gets its city and dates from getInstance before it is
 * shown. onCreateView reads the stored login, builds the list and chart, and calls onRefresh,
 * which queues a signed GET request. When the reply arrives, every row goes to the table and at
 * most the first ten go to the chart. A reply with code 306 removes the stored login and sends the
 * user back to the login screen.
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

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet022Adapter;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SevenFragment extends android.support.v4.app.Fragment
        implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {

    private HorizontalBarChart mChart3;
    /**
     * Each bar sits one x unit apart, so a width of 0.495 leaves a gap of a little over half a
     * unit between neighbouring bars.
     */
    private float barWidth = 0.495f;

    private DaoSession daoSession;   //GreenDao
    private LoginDao loginDao;
    /**
     * Only the first stored Login is read. Its session and province are copied into the two fields
     * below.
     */
    private List<Login> zm_userList = new ArrayList<>();

    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private NumberFormat numberFormat;

    private String session;//接口精验值
    private String role_province = "";

    private XRecyclerView rv_sheet;//表格列表
    private LinearLayoutManager mLayoutManager;

    private Sheet022Adapter sheetAdapter;

    /**
     * This is the shared instance handed out by both getInstance overloads. onDestroy clears it
     * only while it still points at the fragment being destroyed, so a newer instance is not
     * dropped.
     */
    public static SevenFragment sf = null;

    /**
     * Every call returns the one shared instance and overwrites its dates; this overload clears
     * the city, so the whole province is requested.
     */
    public static SevenFragment getInstance(String startdate, String enddate) {
        if (sf == null) {
            sf = new SevenFragment();
        }
        sf.city = "";
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    /**
     * This overload works like the two-date one, but it keeps the given city, so the request is
     * narrowed to that city.
     */
    public static SevenFragment getInstance(String city, String startdate, String enddate) {
        if (sf == null) {
            sf = new SevenFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A different instance may already have been stored by getInstance. Clearing only our own
        // reference leaves that one in place.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        // 创建网络请求队列
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and role_province stays empty. The request is
        // still sent with that session value.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);

        // The chart comes from its own layout and is not attached here. addHeaderView below adds
        // it as the list header, so the chart scrolls together with the table rows.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seven_province, (ViewGroup) view.findViewById(android.R.id.content), false);
        mChart3 = (HorizontalBarChart) view1.findViewById(R.id.chart3);
        mChart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "发货站点包裹前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart3.setDrawBarShadow(false);//发货站点包裹数前十
        mChart3.getDescription().setEnabled(false);
        mChart3.setPinchZoom(true);//变量true以后才能动态放大
        mChart3.setScaleEnabled(false);
        mChart3.setDrawGridBackground(false);

        mChart3.getAxisLeft().setAxisMinimum(-3.0f);

        YAxis leftAxis = mChart3.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0.5f);

        YAxis rightAxis = mChart3.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0.5f);

        Legend l = mChart3.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // The header has to be added before setAdapter further down so that the list draws it
        // above the rows.
        rv_sheet.addHeaderView(view1);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);

        // The adapter keeps list1 itself. onSucceed fills that same list in place and then calls
        // notifyDataSetChanged, so list1 must never be replaced with a new list.
        sheetAdapter = new Sheet022Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // The first load starts as soon as the view is built, so the city and dates must already
        // be set through getInstance.
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled first so their listeners do not act on a view that is
        // gone. Then the queue's dispatch is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The request only gets queued here and its answer comes later. The notify and
        // refreshComplete calls below therefore redraw the rows already held, and the new rows
        // show up when onSucceed notifies the adapter again.
        datamapTask();//发货包裹点前十
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The server returns every row in one reply, so load-more only marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }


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

    /**
     * 发货站点包裹数前十
     */
    private List<HashMap<String, String>> ZhanDianTen = new ArrayList<>();

    /**
     * These are the bar values built from ZhanDianTen after it is sorted. Index i of this list
     * matches index i of ZhanDianTen, and the axis formatter relies on that to label each bar.
     */
    private ArrayList<BarEntry> ZhanDianTenyVals1 = new ArrayList<BarEntry>();

    /**
     * Holds the table rows in the order the server returned them. It is shared with sheetAdapter.
     */
    private List<entity> list1 = new ArrayList<>();
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    // 初始化时间
    private String city = "";
    private String startdate = "";
    private String enddate = "";

    private void datamapTask() {
        // The time is taken in whole seconds. The same string is sent as check_app_time and is
        // also hashed into the checksum, so the two always agree.
        String time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<>();
        map.put("session", session);// 接口鉴定值
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("type", "3");//表格选项类型
        // An empty city leaves the key out of the request entirely, which is the province-wide
        // case set up by the two-date getInstance.
        if (!"".equals(city)) {
            map.put("city", city);  //选填
        }
        map.put("startdate", startdate);//开始日期
        map.put("enddate", enddate);//结束日期

        // The checksum is built from this exact JSON string, so app_data must be sent unchanged.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> stringRequest = NoHttp.createStringRequest(
                AppConfig.getInstance().getUrl() + "datamap-data_map",
                RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", time);
        //checksum=sha1(AppSecret+md5(app_data)+check_app_time)
        stringRequest.add("checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret()
                        + MD5Util.toMD5(app_data.toString())
                        + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without a context from SSLContextUtil, the request keeps the library's default socket
        // factory.
        if (sslContext != null)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        // The loading dialog is shown in onStart and cancelled on every path through onSucceed and
        // onFailed. onFinish does nothing.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int i, Response<String> response) {
                JSONObject mainObj;
                try {
                    mainObj = new JSONObject(response.get().toString());
                    MLog.i("index_1", mainObj.toString());
                    String code = mainObj.get("code").toString();
                    String message = mainObj.get("message").toString();
                    // Any code other than 200 leaves both the chart and the table as they were and
                    // shows the server's message instead.
                    if ("200".equals(code)) {
                        ZhanDianTen.clear();//清空内容
                        list1.clear();

                        JSONArray dataArray = mainObj.getJSONArray("data");
                        for (int k = 0; k < dataArray.length(); k++) {
                            JSONObject objectK = (JSONObject) dataArray.get(k);
                            // Only rows 0 to 9 feed the chart, while the table gets every row.
                            // With 15 rows, for example, there are 10 bars and 15 table rows
                            // ranked "1" to "15".
                            if (k < 10) {//十大
                                HashMap<String, String> mapsTen = new HashMap<>();
                                mapsTen.put("siteone", objectK.get("siteone").toString().trim());
                                mapsTen.put("rnumber", objectK.get("rnumber").toString().trim());
                                ZhanDianTen.add(mapsTen);
                            }
                            list1.add(new entity("" + (k + 1), objectK.get("siteone").toString().trim(), objectK.get("rnumber").toString().trim()));
                        }

                        // When data is empty, the chart is not touched and keeps the bars from the
                        // previous load, but the table is emptied.
                        if (ZhanDianTen.size() > 0) {
                            aboutZhanDianTen();
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // A code of 306 wipes every stored login, so the next onCreateView finds
                        // none. The host activity is then finished behind the login screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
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
            public void onFailed(int what, Response<String> response) {
                // The exception is passed to exceptionMsg, which turns its type into a toast. The
                // "updateTask" label only appears in the fallback log line.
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
     * 发货站点包裹数前十
     */

    private void aboutZhanDianTen() {
        ZhanDianTenyVals1.clear();//清空内容
        // The chart order comes from the comparator. The table keeps the server's order, so a
        // bar's position can differ from its rank in the table.
        Collections.sort(ZhanDianTen, comparato);
        for (int i = 0; i < ZhanDianTen.size(); i++) {
            HashMap<String, String> mapsTen = ZhanDianTen.get(i);
            float val = 0;
            // A non-numeric rnumber throws NumberFormatException here. Since this runs inside
            // onSucceed's try, that exception falls through to the JSON error toast.
            val = Float.parseFloat(mapsTen.get("rnumber").toString().trim());
            ZhanDianTenyVals1.add(new BarEntry(i, val));
        }
        XAxis xLabels = mChart3.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);//轴位置
        xLabels.setAvoidFirstLastClipping(false);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        // Bars sit at x = 0 to size-1. With an axis maximum of size, the last bar has half a unit
        // of room before the edge, so ten rows give a maximum of 10.
        xLabels.setAxisMaximum(ZhanDianTen.size());
        xLabels.setLabelCount(ZhanDianTen.size(), false);//标签最大值要与x轴最大值一致才不会重复显示
        // 键值与站点名对应
        xLabels.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only positions with a matching row get a label. With 10 rows, 3.0 shows row 3's
                // site name with "分拣中心" removed, while 10.0 gives an empty string.
                if (ZhanDianTen.size() > value) {

                    return ZhanDianTen.get(((int) value) % ZhanDianTen.size()).get("siteone").replace("分拣中心", "");
                }
                return "";
            }
        });

        // On later loads the existing data set gets the new values and both the data and the chart
        // are notified. The first load creates the data set, sets its colour and sets the bar
        // width.
        if (mChart3.getData() != null && mChart3.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart3.getData().getDataSetByIndex(0);
            set1.setValues(ZhanDianTenyVals1);
            mChart3.getData().notifyDataChanged();
            mChart3.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(ZhanDianTenyVals1, "发货站点包裹前十");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);
            mChart3.setData(data);
        }

        mChart3.setFitBars(false);
        mChart3.animateY(2500);
        // getData is no longer null at this point, because one of the two branches above always
        // attaches data. Turning highlighting off keeps taps from marking bars.
        mChart3.getData().setHighlightEnabled(false);
    }

    /**
     * 错误信息处理
     */
    public void exceptionMsg(Exception exception, String Task) {
        // The checks run in order and the first type that matches picks the message. Any unmatched
        // type is logged together with the Task label and then shown as the generic unknown-error
        // toast.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + Task);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
