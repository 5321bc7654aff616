/*
 * Fetches rows of "sendcorp" names with "rnumber" values from the server and shows them as a
 * horizontal bar chart placed above a numbered list. getInstance hands out one shared instance and
 * sets its area and date filters. onCreateView then reads the stored login session, puts the chart
 * in the list header and calls onRefresh, which sends datamapTask2. That request's success
 * callback refills PackageOrder with at most ten rows and list1 with every row, then redraws the
 * chart through aboutPackageOrder. datamapTask1 and aboutCigaretteOrder repeat the same pattern
 * for a second chart, with no area or date filter.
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
 * Acts as its own listener twice: for chart value selection, which only logs, and for the
 * XRecyclerView's pull-to-refresh and load-more events.
 */
public class ThreeXianFragment extends Fragment implements OnChartValueSelectedListener , XRecyclerView.LoadingListener {
    /**
     * Holds the one live instance handed out by getInstance; onDestroy clears it so the next call
     * builds a fresh fragment.
     */
    public static ThreeXianFragment sf;

    public ThreeXianFragment() {
    }


    private HorizontalBarChart cigaretteOrderChart;
    private HorizontalBarChart packageOrderChart;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private String session;

    private XRecyclerView rv_sheet;
    private Sheet033Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;


    /**
     * Bar width is in x-axis units and entries sit at whole-number x positions, so a width of
     * 0.495 leaves a gap of 0.505 between neighbouring bars.
     */
    private float barWidth = 0.495f;


    private List<Login> zm_userList = new ArrayList<>();
    private String role_province = "";

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    /**
     * Chart rows: each map holds a "sendcorp" label and an "rnumber" string that is later parsed
     * as a float; a bar's index in this list is also its x position and label index.
     */
    private List<HashMap<String, String>> CigaretteOrder = new ArrayList<>();
    private List<HashMap<String, String>> PackageOrder = new ArrayList<>();
    /**
     * Table rows for the adapter: the adapter gets this list once at construction, so responses
     * clear and refill it in place rather than assigning a new list.
     */
    private List<entity> list1 = new ArrayList<>();
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();


    /**
     * Request filters copied into app_data by datamapTask2; they stay empty strings until
     * getInstance sets them.
     */
    private String area = "";
    private String startdate = "";
    private String enddate = "";

    /**
     * Returns the existing instance if one is alive and overwrites its filters every time. The
     * filters are read when onRefresh runs, so changing them on a fragment whose view already
     * exists does not reload anything by itself.
     */
    public static ThreeXianFragment getInstance(String area, String startdate, String enddate) {

        if (sf == null) {
            sf = new ThreeXianFragment();

        }

        sf.area = area;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points to this fragment, so a newer
        // instance stored in sf is not dropped.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading =  new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used; if the table is empty, session stays null and
        // role_province stays empty, and the request is still sent.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        rv_sheet = (XRecyclerView) v.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);

        // The chart lives in a header view of the recycler, so it scrolls together with the list
        // rows. Only packageOrderChart is looked up here; cigaretteOrderChart is not assigned in
        // this method.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_three_province, (ViewGroup) v.findViewById(android.R.id.content), false);
        packageOrderChart = (HorizontalBarChart) header.findViewById(R.id.chart_package_order);
        rv_sheet.addHeaderView(header);

        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter starts with an empty list1 and shows rows only after a successful response
        // fills the list and notifies it.
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Issues the first request as soon as the view is built, using whatever filters
        // getInstance set beforehand.
        onRefresh();
        return v;
    }

    @Override
    public void onRefresh() {
        // The request runs on NoHttp's queue and reports back through callbacks, so the notify and
        // refreshComplete calls below run before any response arrives. They stop the refresh
        // spinner at once; the success callback notifies the adapter again when data actually
        // comes in.
        datamapTask2();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one response, so load-more just tells the list there is nothing more
        // to fetch.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }


    /**
     * Returns a whole number from startsfrom up to startsfrom + range - 1; for example, range 10
     * and startsfrom 5 yield a value from 5 to 14.
     */
    protected int getRandom(int range, int startsfrom) {
        return (int) (Math.random() * range) + startsfrom;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs the picked entry; the chart code below turns highlighting off on its data.
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }


    private void datamapTask2() {

        // Current time in whole seconds as a string; the same value is sent as check_app_time and
        // fed into the checksum, so the two always match.
        String timestamp2 = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appdata1 = new HashMap<String, String>();
        appdata1.put("session", session);
        appdata1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appdata1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        // type "2" together with area and the two dates makes up the filtered query; datamapTask1
        // sends type "1" with no filters.
        appdata1.put("type", "2");


        appdata1.put("area", area);
        appdata1.put("startdate", startdate);
        appdata1.put("enddate", enddate);


        // The serialized app_data string is both sent as a parameter and hashed into the checksum,
        // so it must be built once and reused unchanged for both.
        String app_data = ConvertJson.simpleMapToJsonStr(appdata1);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp2);
        // The checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the
        // timestamp, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp2));


        // A custom socket factory is set only when SSLContextUtil supplies a context; otherwise
        // the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0 is passed as "what" to every callback; the callbacks here do not check it.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog is shown when the request starts and is cancelled on every
                // success, server-error, parse-error and failure path.
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    // The reply's "code" is compared as a string. "200" means data, "306" forces a
                    // new login, and any other code only shows the server's message.
                    if ("200".equals(code)) {
                        // Both lists are cleared before refilling, so a refresh replaces old rows
                        // instead of appending. With an empty "data" array the table empties, but
                        // aboutPackageOrder is skipped and the chart keeps its last bars.
                        PackageOrder.clear();
                        list1.clear();
                        JSONArray dataArray = jsonObj.getJSONArray("data");
                        int j = 0;
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jData = (JSONObject) dataArray.get(i);
                            // j is always i + 1, so the table rows are numbered from 1: the fourth
                            // row, i = 3, gets "4".
                            j++;
                            // only the first ten rows go into the chart
                            if (i < 10) {
                                HashMap<String, String> hashitem3 = new HashMap<String, String>();
                                hashitem3.put("sendcorp", jData.get("sendcorp").toString().trim());
                                hashitem3.put("rnumber", jData.get("rnumber").toString().trim());
                                PackageOrder.add(hashitem3);
                            }
                            // Every row goes into the table, while only rows 0 to 9 go into the
                            // chart; with 25 rows the table has 25 entries and the chart has 10.
                            list1.add(new entity(j + "", jData.get("sendcorp").toString().trim(), jData.get("rnumber").toString().trim()));
                        }

                        if (PackageOrder.size() > 0)
                        {
                            // Runs inside the try block, so a non-numeric "rnumber" making
                            // Float.parseFloat throw ends up in the catch below as a JSON error
                            // toast.
                            aboutPackageOrder();

                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    }
                    else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());

                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);

                        // Deletes every stored Login row, opens LoginActivity and finishes the
                        // host activity, so the user has to sign in again.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception e) {
                    // Any exception in parsing or charting lands here, including a missing "code",
                    // "message" or "data" key and a cast of a non-object array element.
                    MLog.i("datamap", response.get().toString());

                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks the toast from the exception type; the "updateTask" name
                // appears only in its fallback log line.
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
     * Same request and callback flow as datamapTask2, but for the "datamap-index" endpoint and the
     * cigarette chart, with no list rows.
     */
    private void datamapTask1() {

        String timestamp2 = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appdata1 = new HashMap<String, String>();
        appdata1.put("session", session);
        appdata1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appdata1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appdata1.put("type", "1");


        String app_data = ConvertJson.simpleMapToJsonStr(appdata1);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-index", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp2);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp2));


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
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Only the chart list is refilled here; list1 and the table are left
                        // unchanged, although the adapter is still notified below.
                        CigaretteOrder.clear();
                        JSONArray dataArray = jsonObj.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            // Elements past index 9 are skipped without being read, so at most ten
                            // bars are drawn.
                            if (i < 10) {
                                JSONObject jData = (JSONObject) dataArray.get(i);
                                HashMap<String, String> hashitem2 = new HashMap<String, String>();
                                hashitem2.put("sendcorp", jData.get("sendcorp").toString().trim());
                                hashitem2.put("rnumber", jData.get("rnumber").toString().trim());
                                CigaretteOrder.add(hashitem2);
                            }
                        }

                        if (CigaretteOrder.size() > 0)
                        {
                            aboutCigaretteOrder();
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    }
                    else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());

                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);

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


    //各物流公司卷烟数量分析
    private void aboutCigaretteOrder() {
        // The click listener shows a fixed toast; value selection itself is handled by
        // onValueSelected.
        cigaretteOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司卷烟数量分析", Toast.LENGTH_SHORT).show();
            }
        });

        cigaretteOrderChart.setDrawBarShadow(false);
        cigaretteOrderChart.setDrawValueAboveBar(true);
        cigaretteOrderChart.getDescription().setEnabled(false);
        cigaretteOrderChart.setPinchZoom(true);
        cigaretteOrderChart.setScaleEnabled(false);
        cigaretteOrderChart.setDrawGridBackground(false);
        // leftAxis below is the same object returned by getAxisLeft, so its later
        // setAxisMinimum(-0.5f) replaces this -3 value.
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3f);
        YAxis leftAxis = cigaretteOrderChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisMinimum(-0.5f);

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

        // Sorting must happen before the bar values are built. Bar i and the axis label for value
        // i are both read from index i of the sorted list.
        Collections.sort(CigaretteOrder, comparato);
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < CigaretteOrder.size(); i++) {
            HashMap<String, String> map = CigaretteOrder.get(i);
            // Each bar's x is its index in the sorted list and its length is "rnumber" parsed as a
            // float; for example, "120" at index 2 becomes BarEntry(2, 120f).
            values.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
        }

        XAxis xAxis = cigaretteOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // The x maximum equals the row count, so with 10 rows the axis runs to 10 and leaves room
        // past the last bar, which sits at 9.
        xAxis.setAxisMaximum(CigaretteOrder.size());
        xAxis.setLabelCount(CigaretteOrder.size(), false);

        // The formatter reads the live CigaretteOrder field, so after a later refresh it shows the
        // new names without being replaced.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String d = "";
                // Values below the row count get a name and anything else gets an empty label.
                // With 10 rows, value 3.0 gives the name at index 3 and value 10.0 gives "". The
                // cast drops the fraction, so 3.7 also maps to index 3.
                if (CigaretteOrder.size() > value) {
                    d = CigaretteOrder.get(((int) value) % CigaretteOrder.size()).get("sendcorp");

                }
                return d;
            }
        });
        // Once the chart has a data set, later refreshes swap only its values and notify both the
        // data and the chart; the label, colour and bar width are set only on the first draw.
        if (cigaretteOrderChart.getData() != null &&
                cigaretteOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "各物流公司卷烟数量分析");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            // Bar width is set only when the BarData is first created, in the branch just above.
            data.setBarWidth(barWidth); // set custom bar width
            cigaretteOrderChart.setData(data);
        }
        cigaretteOrderChart.setFitBars(false);
        // Bars grow along the value axis over 2500 ms on every redraw, including refreshes.
        cigaretteOrderChart.animateY(2500);
        BarData data = cigaretteOrderChart.getData();
        // Highlighting is turned off on the data after each redraw, so tapping a bar does not mark
        // it.
        data.setHighlightEnabled(false);

    }


    //各物流公司包裹数量分析

    private void aboutPackageOrder() {


        packageOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司包裹数量", Toast.LENGTH_SHORT).show();
            }
        });
        packageOrderChart.setDrawBarShadow(false);
        packageOrderChart.setDrawValueAboveBar(true);
        packageOrderChart.getDescription().setEnabled(false);
        packageOrderChart.setPinchZoom(true);
        packageOrderChart.setScaleEnabled(false);
        packageOrderChart.setDrawGridBackground(false);

        // leftAxis is the same object as getAxisLeft(), so the setAxisMinimum(0f) below replaces
        // this 0.5 value and the value axis starts at zero.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);
        YAxis leftAxis = packageOrderChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = packageOrderChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);


        Legend l = packageOrderChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(12f);
        l.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        // Sorted before the bar values are built, so bar i and the label at x = i come from the
        // same map.
        Collections.sort(PackageOrder, comparato);
        for (int i = 0; i < PackageOrder.size(); i++) {
            HashMap<String, String> map3 = PackageOrder.get(i);
            // A non-numeric or missing "rnumber" throws here; the exception reaches the caller's
            // try block in datamapTask2.
            values.add(new BarEntry(i, Float.parseFloat(map3.get("rnumber").toString().trim())));
        }


        XAxis xAxis = packageOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(PackageOrder.size(), false);
        xAxis.setAxisMaximum(PackageOrder.size());
        // Reads the PackageOrder field on each call, so the labels follow the list's current
        // contents. Values at or above its size get an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String d = "";
                if (PackageOrder.size() > value) {
                    d = PackageOrder.get(((int) value) % PackageOrder.size()).get("sendcorp");

                }
                return d;
            }
        });


        // Reuses the existing data set on later refreshes. A new BarDataSet with its label, colour
        // and barWidth is built only when the chart has no data yet.
        if (packageOrderChart.getData() != null &&
                packageOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "各物流公司包裹数量");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth); // set custom bar width
            packageOrderChart.setData(data);
        }
        packageOrderChart.setFitBars(false);
        // Replays a 2500 ms bar animation on every successful refresh.
        packageOrderChart.animateY(2500);
        BarData data = packageOrderChart.getData();
        data.setHighlightEnabled(false);

    }


    /**
     * Turns a NoHttp failure into a short toast: network, timeout, unknown host, URL, missing
     * cache and unsupported method each get their own message, checked in that order.
     */
    public void exceptionMsg(Exception e, String name) {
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
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Only exceptions of none of the listed types are logged, tagged with the
            // caller-supplied name, before the generic error toast.
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + name);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
}
