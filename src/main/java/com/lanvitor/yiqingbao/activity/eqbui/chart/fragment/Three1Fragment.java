/*
 * Loads a per-company report from the datamap-data_map endpoint and shows it twice: as a
 * horizontal bar chart of the first ten rows, and as a ranked table in an XRecyclerView whose
 * header holds the chart. onCreateView reads the stored login session, builds the list and its
 * header, then calls onRefresh, which queues datamapTask1. On success, that request's listener
 * refills CigaretteOrder and list1, draws the chart through aboutCigaretteOrder and notifies the
 * adapter. datamapTask2 and aboutPackageOrder follow the same path for a type "2" request, using
 * PackageOrder and packageOrderChart. Callers get the shared instance from getInstance, which sets
 * the city and date range that the request builders read when each request is created.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet033Adapter;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the chart value listener, which only logs, and as the XRecyclerView loading listener for
 * pull-to-refresh and load-more.
 */
public class Three1Fragment extends Fragment implements OnChartValueSelectedListener,XRecyclerView.LoadingListener {
    /**
     * Bar width in x-axis units. Entries sit at whole-number x positions one unit apart, so 0.495
     * leaves about half of each slot as gap between bars.
     */
    private float barWidth = 0.495f;
    private HorizontalBarChart packageOrderChart;
    private HorizontalBarChart cigaretteOrderChart;
    private RequestQueue requestQueue;
    private String session;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private XRecyclerView rv_sheet;
    /**
     * Instance returned by both getInstance overloads. It is created on the first call, reused
     * after that, and cleared in onDestroy only while it still points to the fragment being
     * destroyed.
     */
    public static Three1Fragment sf;

    private Sheet033Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;
    private DaoSession daoSession;
    /**
     * Stored login rows; only the first row is read, for its session and province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String role_province = "";
    /**
     * Resets city to empty, so datamapTask2 would omit it, and stores the date range sent by
     * datamapTask1. The values only matter at the next request, because they are read when a
     * request is built.
     */
    public static Three1Fragment getInstance(String startdate,String enddate) {
        if (null == sf) {
            sf = new Three1Fragment();
        }
        sf.city = "";
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }
    /**
     * Same shared instance as the two-argument overload, which clears the city set here.
     */
    public static Three1Fragment getInstance(String city,String startdate,String enddate) {
        if (null == sf) {
            sf = new Three1Fragment();
        }
        // city is read only by datamapTask2; datamapTask1 sends the dates without it.
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when it points to this object, so destroying some other
        // Three1Fragment leaves the live one in place.
        if (sf == this) {
            sf = null;
        }
    }
    /**
     * Up to ten rows from the type "1" response, each a map with "sendcorp" and "rnumber". The
     * axis formatter in aboutCigaretteOrder reads this list at draw time, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<HashMap<String,String>> CigaretteOrder=new ArrayList<>();
    /**
     * Same shape as CigaretteOrder, filled by datamapTask2 and drawn by aboutPackageOrder.
     */
    private List<HashMap<String,String>> PackageOrder=new ArrayList<>();
    /**
     * Every row of the latest response as a ranked entity, handed to Sheet033Adapter. Both request
     * listeners clear and refill it, so the table shows whichever response arrived last.
     */
    private List<entity> list1 = new ArrayList<>();
    /**
     * Orders the chart rows before bars are built; the table order is not affected.
     */
    private ComparatorValuestripNumber comparato=new ComparatorValuestripNumber();
    private String city="";
    private String startdate="";
    private String enddate="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and role_province stays empty, and requests are
        // still sent with the null session.
        if (zm_userList.size() > 0) {
            session=zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        rv_sheet = (XRecyclerView) rootView.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);


        // The chart sits in a separate header layout added to rv_sheet, so it scrolls with the
        // table rows. Only cigaretteOrderChart is looked up in that header.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View View1= layoutInflater.inflate(R.layout.fragment_three1_province, (ViewGroup) rootView.findViewById(android.R.id.content), false);
        MyDecoration myDecoration = new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1);
        rv_sheet.addItemDecoration(myDecoration);
        cigaretteOrderChart = (HorizontalBarChart)View1.findViewById(R.id.chart_cigarette_order);
        rv_sheet.addHeaderView(View1);

        rv_sheet.setLoadingListener(this);//设置刷新回调
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter must exist before onRefresh below, which calls notifyDataSetChanged on it.
        sheetAdapter=new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // The first load starts here, after the list, header and adapter are in place.
        onRefresh();
        return rootView;
    }
    @Override
    public void onRefresh() {
        // The request is only queued here, so the notify and refreshComplete below run before any
        // response arrives. The datamapTask1 listener notifies the adapter again once list1 is
        // refilled.
        datamapTask1();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows come from a single response, so paging ends at once and the footer reports no
        // more data.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    /**
     * Returns a whole number from start to start + range − 1. For example, range 10 and start 5
     * give 5 to 14, because Math.random stays below 1 and the cast truncates.
     */
    protected int getRandom(int range, int start)
    {
        return (int) (Math.random() * range) + start;
    }
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        MLog.i("FirstFragment",e.toString());

    }
    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment","123456789");

    }

    /**
     * Requests type "2" data and adds city only when it is non-empty; unlike datamapTask1, it
     * sends no date range. The reply feeds PackageOrder, list1 and the package chart.
     */
    private void datamapTask2() {
        //当前时间戳(秒)
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map2 = new HashMap<>();
        map2.put("session", session);
        map2.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map2.put("version", Utils.getVersionNo(MainApplication.getInstance()));//当前APP的版本号
        map2.put("type","2");
        if (!"".equals(city)){
            map2.put("city",city);
        }
        // The same JSON string is sent as app_data and hashed inside checksum, so both must come
        // from this one string.
        String username = ConvertJson.simpleMapToJsonStr(map2);
        Request<String> update_start = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        update_start.add("app_data", username.toString());
        update_start.add("AppKey", AppConfig.getInstance().AppKey);
        update_start.add("check_app_time", timeStamp);
        // checksum is SHA-1 over the app secret, the MD5 of app_data and timeStamp. It uses the
        // same seconds value sent as check_app_time, so the two fields stay consistent.
        update_start.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(username.toString()) + timeStamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSL context, the request keeps NoHttp's default socket factory.
        if (sslContext != null)
            update_start.setSSLSocketFactory(sslContext.getSocketFactory());
        // Both tasks queue with what = 0; each listener acts through its own closure and never
        // checks what.
        requestQueue.add(0, update_start, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("index_1", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // Both lists are cleared before parsing, so a shorter reply leaves no
                        // stale rows.
                        PackageOrder.clear();
                        list1.clear();
                        JSONArray data=json.getJSONArray("data");
                        for (int g = 0;g<data.length();g++){
                            JSONObject da = (JSONObject) data.get(g);
                            // Only the first ten rows, in response order, reach the chart, while
                            // every row goes to the table. For example, 25 rows give 10 bars and
                            // 25 table lines ranked 1 to 25.
                            if (g<10){
                                HashMap<String,String> map=new HashMap<>();
                                map.put("sendcorp",da.get("sendcorp").toString().trim());
                                map.put("rnumber",da.get("rnumber").toString().trim());
                                PackageOrder.add(map);
                            }
                            // The rank is the 1-based position in the response, not the position
                            // in the sorted chart order.
                            entity entity=new entity(g+1+"",da.get("sendcorp").toString().trim(),da.get("rnumber").toString().trim());
                            list1.add(entity);
                        }
                        // An empty data array skips the chart, which keeps its previous bars,
                        // while the table is emptied.
                        if (PackageOrder.size()>0)
                            aboutPackageOrder();
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 wipes the stored login, opens LoginActivity and finishes the
                        // host activity; other non-200 codes only show the server message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //跳转到登录界面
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
                Exception exception = response.getException();
                // Both tasks pass "updateTask", which exceptionMsg logs only for errors it does
                // not recognise.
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
     * Type "1" request carrying startdate and enddate but no city. On code 200 it refills
     * CigaretteOrder and list1 and redraws cigaretteOrderChart; the rest mirrors datamapTask2.
     */
    private void datamapTask1() {
        //当前时间戳(秒)
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map2 = new HashMap<>();
        map2.put("session", session);
        map2.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map2.put("version", Utils.getVersionNo(MainApplication.getInstance()));//当前APP的版本号
        map2.put("type","1");
        map2.put("startdate", startdate);
        map2.put("enddate", enddate);
        String username = ConvertJson.simpleMapToJsonStr(map2);
        Request<String> update_start = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        update_start.add("app_data", username.toString());
        update_start.add("AppKey", AppConfig.getInstance().AppKey);
        update_start.add("check_app_time", timeStamp);
        update_start.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(username.toString()) + timeStamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            update_start.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, update_start, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("index_1", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        CigaretteOrder.clear();
                        list1.clear();
                        JSONArray data=json.getJSONArray("data");
                        for (int g = 0;g<data.length();g++){
                            JSONObject da = (JSONObject) data.get(g);
                            // The ten-row cap and the 1-based table rank work as in datamapTask2.
                            if (g<10){
                                HashMap<String,String> map=new HashMap<>();
                                map.put("sendcorp",da.get("sendcorp").toString().trim());
                                map.put("rnumber",da.get("rnumber").toString().trim());
                                CigaretteOrder.add(map);
                            }
                            entity entity=new entity(g+1+"",da.get("sendcorp").toString().trim(),da.get("rnumber").toString().trim());
                            list1.add(entity);
                        }
                        // With no rows, the previous bars stay on cigaretteOrderChart while the
                        // table empties.
                        if (CigaretteOrder.size()>0)
                            aboutCigaretteOrder();
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //跳转到登录界面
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
    private String[] colorHns = {"#b5baa4", "#abcfc5", "#83ae9b", "#84cf41",
            "#079241", "#006138"};
    String[] texts = {"0~100", "100~300", "300~500", "500~800", "800~1000", "1000~"};
    /**
     * Sorts CigaretteOrder with comparato, turns each row into a bar at x = its index with height
     * rnumber, and labels the category axis from the same sorted list. datamapTask1 calls it from
     * its success listener after the list is filled.
     */
    private void aboutCigaretteOrder() {
        // A new click listener is set on every redraw and shows the chart title as a toast.
        cigaretteOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(),"各物流公司卷烟数量分析",Toast.LENGTH_SHORT).show();
            }
        });

        cigaretteOrderChart.setDrawBarShadow(false);

        cigaretteOrderChart.setDrawValueAboveBar(true);

        cigaretteOrderChart.getDescription().setEnabled(false);

        cigaretteOrderChart.setPinchZoom(true);

        cigaretteOrderChart.setScaleEnabled(false);
        cigaretteOrderChart.setDrawGridBackground(false);

        // This -3 is overwritten by the -0.5 set on the same left axis below, so -0.5 is the
        // minimum in effect.
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3);
        YAxis y = cigaretteOrderChart.getAxisLeft();
        y.setDrawGridLines(false);
        y.setDrawLabels(true);
        y.setDrawAxisLine(true);
        // Starting both value axes at -0.5 leaves a small margin below zero at the bars' base.
        y.setAxisMinimum(-0.5f);
        YAxis rightAxis = cigaretteOrderChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0.5f);
        Legend l = cigaretteOrderChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // Sorting in place before the entries are built makes bar index a and the label formatter
        // refer to the same order.
        Collections.sort(CigaretteOrder,comparato);

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int a =0;a<CigaretteOrder.size();a++) {
            HashMap<String,String> map=CigaretteOrder.get(a);
            values.add(new BarEntry(a, Float.parseFloat(map.get("rnumber").toString().trim())));
        }

        XAxis indexAxis = cigaretteOrderChart.getXAxis();
        indexAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        indexAxis.setAvoidFirstLastClipping(false);
        indexAxis.setDrawGridLines(false);

        indexAxis.setDrawAxisLine(true);
        // An axis maximum equal to the row count leaves one slot past the last bar, which the
        // formatter labels empty. With 10 rows, positions 0–9 show company names and 10 shows
        // nothing.
        indexAxis.setAxisMaximum(CigaretteOrder.size());
        // Not forcing the count lets the chart place labels at its own rounded positions.
        indexAxis.setLabelCount(CigaretteOrder.size(),false);
        indexAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The row index is the truncated axis value; for positions 0 to size − 1 the
                // modulo leaves it unchanged. For example, 3.0 with 10 rows maps to row 3.
                if (CigaretteOrder.size() > value) {
                    return CigaretteOrder.get((int) value % CigaretteOrder.size()).get("sendcorp");
                } else {
                    return "";
                }
            }

        });


        // Later refreshes reuse the existing data set, keeping its colour and width, and only swap
        // the values. Both the data and the chart are then told to recompute their bounds.
        if (cigaretteOrderChart.getData() != null &&
                cigaretteOrderChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);

            set1.setValues(values);
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();

        } else {
            // The first draw creates the data set with its legend label and colour and applies
            // barWidth.
            BarDataSet set1 = new BarDataSet(values, "各物流公司卷烟数量分析");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);

            cigaretteOrderChart.setData(data);
        }
        cigaretteOrderChart.setFitBars(false);
        // Replays a 2.5-second growth animation on each refresh.
        cigaretteOrderChart.animateY(2500);
        // This runs after setData, so getData is non-null on both branches.
        cigaretteOrderChart.getData().setHighlightEnabled(false);
    }

    /**
     * Same steps as aboutCigaretteOrder, applied to PackageOrder on packageOrderChart. It differs
     * in a value-axis minimum of 0, grid lines on the left axis, a larger legend form and its own
     * label.
     */
    private void aboutPackageOrder() {
        packageOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(),"各物流公司包裹数量",Toast.LENGTH_SHORT).show();
            }
        });

        packageOrderChart.setDrawBarShadow(false);

        packageOrderChart.setDrawValueAboveBar(true);

        packageOrderChart.getDescription().setEnabled(false);

        packageOrderChart.setPinchZoom(true);

        packageOrderChart.setScaleEnabled(false);
        packageOrderChart.setDrawGridBackground(false);

        // This 0.5 is overwritten by the 0 set on the same axis below.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);
        YAxis y = packageOrderChart.getAxisLeft();

        y.setDrawAxisLine(true);
        y.setDrawGridLines(true);
        y.setAxisMinimum(0f);
        YAxis rightAxis =packageOrderChart.getAxisRight();

        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        Legend l =packageOrderChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(12f);
        l.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<>();
        // The sort runs before the loop, so bar positions and the formatter's labels share one
        // order.
        Collections.sort(PackageOrder,comparato);
        for (int a =0;a<PackageOrder.size();a++) {
            HashMap<String,String> map=PackageOrder.get(a);
            values.add(new BarEntry(a, Float.parseFloat(map.get("rnumber").toString().trim())));
        }

        XAxis indexAxis = packageOrderChart.getXAxis();
        indexAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        indexAxis.setAvoidFirstLastClipping(false);
        indexAxis.setDrawGridLines(false);

        indexAxis.setDrawAxisLine(true);
        indexAxis.setLabelCount(PackageOrder.size(),false);
        indexAxis.setAxisMaximum(PackageOrder.size());
        indexAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps axis position to a company name the same way as the cigarette chart; the
                // extra slot at size gets an empty label.
                if (PackageOrder.size() > value) {
                    return PackageOrder.get((int) value % PackageOrder.size()).get("sendcorp");
                } else {
                    return "";
                }
            }

        });


        // Reuses the first data set when one exists; otherwise a new one is created with its
        // label, colour and barWidth.
        if ( packageOrderChart.getData() != null &&
                packageOrderChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);

            set1.setValues(values);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();

        } else {
            BarDataSet set1 = new BarDataSet(values, "各物流公司包裹数量");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);

            packageOrderChart.setData(data);
        }
        packageOrderChart.setFitBars(false);
        packageOrderChart.animateY(2500);
        packageOrderChart.getData().setHighlightEnabled(false);
    }
    /**
     * Shows a toast for the first matching NoHttp error type, and ProtocolException gets a literal
     * message. Anything else is logged with the Url tag and shown a generic error, so Url is read
     * only in that last branch.
     */
    public void exceptionMsg(Exception exception, String Url) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {

            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + Url);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
