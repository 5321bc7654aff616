/*
 * Loads per-sender counts for a date range, and optionally a city, from the server, then shows the
 * first ten as a horizontal bar chart and all rows as a ranked list. A caller sets the city and
 * dates on the shared instance through getInstance. onCreateView then reads the session from the
 * first stored Login row, builds the list with the chart as its header, and calls onRefresh.
 * onRefresh sends the signed request in datamapTask2, whose success callback refills PackageOrder
 * and list1, redraws the chart through aboutPackageOrder and notifies the adapter. A reply with
 * code 306 clears the stored logins and sends the user back to LoginActivity.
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

public class ThreeFragment extends Fragment implements
        OnChartValueSelectedListener, XRecyclerView.LoadingListener {

    /**
     * Holds the one shared instance that both getInstance overloads reuse and write into;
     * onDestroy clears it.
     */
    public static ThreeFragment sf;

    /**
     * One static instance is shared. Every call overwrites the dates on it, and this overload
     * clears city, so the whole province is requested.
     */
    public static ThreeFragment getInstance(String startdate, String enddate) {
        if (null == sf) {
            sf = new ThreeFragment();
        }
        sf.city = "";
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    /**
     * Sets city as given; an empty string has the same effect as the two-argument overload,
     * because datamapTask2 only sends city when it is not empty.
     */
    public static ThreeFragment getInstance(String city, String startdate, String enddate) {
        if (null == sf) {
            sf = new ThreeFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this fragment, so destroying an
        // older fragment cannot drop a newer instance stored in sf.
        if (sf == this) {
            sf = null;
        }
    }




    /**
     * Width in x-axis units; bars sit at whole-number x positions, so a width of 0.495 leaves a
     * gap of 0.505 between neighbouring bars.
     */
    private float barWidth = 0.495f;

    private HorizontalBarChart cigaretteOrderChart;

    private HorizontalBarChart packageOrderChart;

    /**
     * The session and role fields stay at their defaults (session null, role_province empty) when
     * no Login row is stored; they are filled only in onCreateView.
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String role_province = "";

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private String session;

    /**
     * Each map has the keys "sendcorp" and "rnumber" and holds at most ten rows; it is sorted in
     * place before charting, and the axis formatter reads it live to label the bars.
     */
    private List<HashMap<String, String>> CigaretteOrder = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> PackageOrder = new ArrayList<HashMap<String, String>>();

    /**
     * Every returned row as entity(rank, sendcorp, rnumber); this list object is handed to
     * Sheet033Adapter and later cleared and refilled in place, followed by notifyDataSetChanged.
     */
    private List<entity> list1 = new ArrayList<>();

    private XRecyclerView rv_sheet;
    private Sheet033Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * One comparator instance sorts both chart lists; the bar order comes from it, not from the
     * server.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();


    /**
     * Request filters written by getInstance; a fragment re-created through the no-argument
     * constructor keeps these empty defaults.
     */
    private String city = "";
    private String startdate = "";
    private String enddate = "";

    /**
     * Fragment needs a public no-argument constructor so the framework can re-create it; filters
     * are passed through getInstance instead of arguments.
     */
    public ThreeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);

        dialogLoading = new HkDialogLoading(getActivity());

        // Shares the application-wide NoHttp queue rather than creating one per fragment.
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first row is used below, so with several stored logins the earliest one listed
        // supplies the session.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }

        rv_sheet = view.findViewById(R.id.line_recycler3);
        // The list neither takes focus nor handles nested scrolling events itself.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);

        // Inflated with attachToRoot false; the header is attached to the list by addHeaderView,
        // not to the given parent.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_three_province, (ViewGroup) view.findViewById(android.R.id.content), false);

        // The package chart lives inside the list header, so it scrolls together with the rows
        // below it.
        packageOrderChart = header.findViewById(R.id.chart_package_order);

        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);

        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // Starts the first load while the view is being built; the view is returned before the
        // response arrives.
        onRefresh();

        return view;
    }

    /**
     * datamapTask2 only queues the request, so the notify and refreshComplete calls here run at
     * once with the old data; the new rows appear when onSucceed notifies the adapter again.
     */
    @Override
    public void onRefresh() {
        datamapTask2();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    /**
     * All rows arrive in one response with no paging, so load-more immediately reports that there
     * is nothing further.
     */
    @Override
    public void onLoadMore() {
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }




    /**
     * Returns an int from startsfrom up to startsfrom + range - 1; for range 6 and startsfrom 0,
     * Math.random() of 0.99 gives (int)5.94 + 0 = 5.
     */
    protected int getRandom(int range, int startsfrom) {
        return (int) (Math.random() * range) + startsfrom;
    }

    /**
     * Both arrays have six entries.
     */
    private String[] colorHns = {"#b5baa4", "#abcfc5", "#83ae9b", "#84cf41", "#079241", "#006138"};
    String texts[] = {"0~100", "100~300", "300~500", "500~800", "800~1000", "1000~"};

    /**
     * Only logs the selected entry.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }


    /**
     * Builds the type "2" query with session, device id, app version, the date range and, if set,
     * the city, signs it and queues it; the callbacks below replace both the chart data and the
     * list.
     */
    private void datamapTask2() {
        // Time in whole seconds; the same string is sent as check_app_time and mixed into the
        // checksum, so the two always agree.
        String timestamp_app = System.currentTimeMillis() / 1000 + ""; // checksum_app 时间戳
        Map<String, String> param_app = new HashMap<>();
        param_app.put("session", session);
        param_app.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        param_app.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        param_app.put("type", "2");
        // City is left out entirely when empty, which requests the whole province.
        if (!"".equals(city)) {
            param_app.put("city", city);
        }
        param_app.put("startdate", startdate);
        param_app.put("enddate", enddate);
        String app_data = ConvertJson.simpleMapToJsonStr(param_app);

        // GET request to the configured base URL plus "datamap-data_map"; every parameter is sent
        // as a query value.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp_app);
        // Checksum is SHA-1 of app secret, then MD5 of app_data, then the timestamp, concatenated
        // in that order; changing app_data after this line or reordering the parts changes the
        // checksum.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp_app));

        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps the library default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued with what = 0; the callbacks below ignore what.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled on every path of onSucceed and in
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // get() throws if "code" or "message" is missing, which lands in the catch
                    // block and shows the JSON parse error toast.
                    JSONObject resultObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", resultObject.toString());
                    String code = resultObject.get("code").toString();
                    String message = resultObject.get("message").toString();

                    if ("200".equals(code)) {
                        // Both lists are emptied before refilling so repeated refreshes do not
                        // accumulate rows.
                        PackageOrder.clear();
                        list1.clear();
                        //数据部分
                        JSONArray dataArray = resultObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = (JSONObject) dataArray.get(i);
                            // Only the first ten rows feed the chart while every row goes to the
                            // list; with 25 rows the chart gets 10 bars and the list 25 entries
                            // ranked 1 to 25.
                            if (i < 10) {
                                HashMap<String, String> packageOrdermap = new HashMap<String, String>();
                                packageOrdermap.put("sendcorp", dataObject.get("sendcorp").toString().trim());
                                packageOrdermap.put("rnumber", dataObject.get("rnumber").toString().trim());
                                PackageOrder.add(packageOrdermap);
                            }
                            // Rank is the server order (i + 1); sorting PackageOrder for the chart
                            // later does not reorder list1.
                            list1.add(new entity(i + 1 + "", dataObject.get("sendcorp").toString().trim(), dataObject.get("rnumber").toString().trim()));

                        }
                        // With zero rows the chart is not rebuilt, so its previous bars remain
                        // while PackageOrder is empty.
                        if (PackageOrder.size() > 0) {
                            aboutPackageOrder();
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(code)) {
                            // Removing every Login row means onCreateView finds no session until
                            // the user logs in again.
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

            // Transport failures are turned into a toast by exceptionMsg, then logged.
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

    /**
     * Same signing scheme as datamapTask2 but with type "1", no city or dates, and the
     * "datamap-index" endpoint; its success path fills CigaretteOrder with at most ten rows and
     * draws them with aboutCigaretteOrder.
     */
    private void datamapTask1() {
        String timestamp_app = System.currentTimeMillis() / 1000 + ""; // checksum_app 时间戳
        //接口参数
        Map<String, String> param_app = new HashMap<>();
        param_app.put("session", session);
        param_app.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        param_app.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        param_app.put("type", "1");
        String app_data = ConvertJson.simpleMapToJsonStr(param_app);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-index", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp_app);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp_app));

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
                    JSONObject resultObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", resultObject.toString());
                    String code = resultObject.get("code").toString();
                    String message = resultObject.get("message").toString();

                    if ("200".equals(code)) {
                        CigaretteOrder.clear();
                        //数据部分
                        JSONArray dataArray = resultObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Rows past the tenth are still iterated but skipped.
                            if (i < 10) {
                                JSONObject dataObject = (JSONObject) dataArray.get(i);
                                HashMap<String, String> cigaretteOrdermap = new HashMap<String, String>();
                                cigaretteOrdermap.put("sendcorp", dataObject.get("sendcorp").toString().trim());
                                cigaretteOrdermap.put("rnumber", dataObject.get("rnumber").toString().trim());
                                CigaretteOrder.add(cigaretteOrdermap);//这里面存的是卷烟订购HashMap
                            }
                        }
                        if (CigaretteOrder.size() > 0) {
                            aboutCigaretteOrder();
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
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

    /**
     * Configures cigaretteOrderChart as a horizontal bar chart of CigaretteOrder and loads its
     * values, reusing the existing data set when the chart already has one.
     */
    private void aboutCigaretteOrder() {

        cigaretteOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司卷烟数量分析", Toast.LENGTH_SHORT).show();
            }
        });

        cigaretteOrderChart.setDrawBarShadow(false);
        cigaretteOrderChart.setDrawValueAboveBar(true);
        cigaretteOrderChart.getDescription().setEnabled(false);
        cigaretteOrderChart.setPinchZoom(true);//设置按比例放缩柱状图
        // Scaling is turned off here, so the pinch-zoom setting above does not let the user zoom.
        cigaretteOrderChart.setScaleEnabled(false);
        cigaretteOrderChart.setDrawGridBackground(false);


        // This minimum of -3 is replaced by -0.5 a few lines below, since leftAxis is the same
        // axis object.
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3);

        YAxis leftAxis = cigaretteOrderChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisMinimum(-0.5f);

        YAxis rightAxis = cigaretteOrderChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0.5f);

        Legend l1 = cigaretteOrderChart.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setDrawInside(false);
        l1.setFormSize(8f);
        l1.setXEntrySpace(4f);

        // Sorting before building entries makes bar x = i match index i in the sorted list, which
        // the label formatter also reads.
        Collections.sort(CigaretteOrder, comparato);

        // bar值输入
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < CigaretteOrder.size(); i++) {


            HashMap<String, String> yearHashMap = CigaretteOrder.get(i);
            // rnumber must parse as a float; a bad value throws out of this method into the
            // onSucceed catch block.
            values.add(new BarEntry(i, Float.parseFloat(yearHashMap.get("rnumber").toString().trim())));
        }


        XAxis xAxis = cigaretteOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // With n bars at x 0..n-1, a maximum of n leaves room past the last bar; for 10 rows the
        // axis runs to 10.
        xAxis.setAxisMaximum(CigaretteOrder.size());
        // force is false, so the chart may draw fewer than n labels if they do not fit.
        xAxis.setLabelCount(CigaretteOrder.size(), false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // For an axis value v with 0 <= v < n, (int)v picks the matching sorted row and
                // the modulo leaves it unchanged; v = 3.0 gives row 3, while v = 10.0 with 10 rows
                // gives an empty label.
                if (CigaretteOrder.size() > value)
                    return CigaretteOrder.get((int) value % CigaretteOrder.size()).get("sendcorp");
                else
                    return "";
            }
        });


        // On later loads the existing data set gets the new entries and both data and chart are
        // notified, keeping the set's label and colour; the first load creates the set.
        if (cigaretteOrderChart.getData() != null
                && cigaretteOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();

        } else {
            BarDataSet set1;

            set1 = new BarDataSet(values, "各物流公司卷烟数量分析");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data = new BarData(set1);
            // Bar width is set on BarData, so it applies only when the data object is first
            // created.
            data.setBarWidth(barWidth);


            cigaretteOrderChart.setData(data);

        }
        // setFitBars is false, so the x range comes from the axis maximum set above rather than
        // being fitted to the bars.
        cigaretteOrderChart.setFitBars(false);
        // Bars grow over 2500 ms; the animation replays on every load.
        cigaretteOrderChart.animateY(2500);
        //关闭柱形图的Highlight
        cigaretteOrderChart.getData().setHighlightEnabled(false);

    }

    /**
     * Same setup as aboutCigaretteOrder applied to packageOrderChart and PackageOrder, with both
     * value axes starting at 0 and a larger legend form.
     */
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
        packageOrderChart.setPinchZoom(true);//设置按比例放缩柱状图
        packageOrderChart.setScaleEnabled(false);
        packageOrderChart.setDrawGridBackground(false);


        // Replaced by the 0 set on leftAxis1 below, since both calls target the same axis.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);

        YAxis leftAxis1 = packageOrderChart.getAxisLeft();

        leftAxis1.setDrawAxisLine(true);
        leftAxis1.setDrawGridLines(true);
        leftAxis1.setAxisMinimum(0f);

        YAxis rightAxis1 = packageOrderChart.getAxisRight();
        rightAxis1.setDrawAxisLine(true);
        rightAxis1.setDrawGridLines(true);
        rightAxis1.setAxisMinimum(0f);

        Legend l2 = packageOrderChart.getLegend();
        l2.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l2.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l2.setDrawInside(false);
        l2.setFormSize(12f);
        l2.setXEntrySpace(4f);

        ArrayList<BarEntry> values1 = new ArrayList<>();

        // Sorted in place here, so PackageOrder stays in comparator order until the next response
        // clears it.
        Collections.sort(PackageOrder, comparato);

        for (int i = 0; i < PackageOrder.size(); i++) {
            HashMap<String, String> yearHashMap1 = PackageOrder.get(i);
            // A non-numeric rnumber throws here and is reported by the onSucceed catch block as a
            // JSON parse error.
            values1.add(new BarEntry(i, Float.parseFloat(yearHashMap1.get("rnumber").toString().trim())));
        }


        XAxis xAxis1 = packageOrderChart.getXAxis();

        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setAvoidFirstLastClipping(false);
        xAxis1.setDrawGridLines(false);
        xAxis1.setDrawAxisLine(true);

        // Label count and axis maximum both equal the bar count; for 7 rows, bars sit at 0..6 and
        // the axis ends at 7.
        xAxis1.setLabelCount(PackageOrder.size(), false);
        xAxis1.setAxisMaximum(PackageOrder.size());

        xAxis1.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Reads PackageOrder at draw time, so labels follow the list's current contents
                // rather than a copy taken when the chart was built.
                if (PackageOrder.size() > value)
                    return PackageOrder.get((int) value % PackageOrder.size()).get("sendcorp");
                else
                    return "";
            }
        });


        // Reuses the first data set when present so refreshes replace values without creating a
        // new BarData.
        if (packageOrderChart.getData() != null &&
                packageOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            set1 = new BarDataSet(values1, "各物流公司包裹数量");
            set1.setColor(Color.rgb(57, 177, 122));

            BarData data1 = new BarData(set1);
            data1.setBarWidth(barWidth);


            packageOrderChart.setData(data1);
        }
        // Fitting is off and the 2500 ms vertical animation runs after every reload.
        packageOrderChart.setFitBars(false);
        packageOrderChart.animateY(2500);
        //关闭柱形图的Highlight
        packageOrderChart.getData().setHighlightEnabled(false);
    }

    /**
     * Maps NoHttp failure types to short toasts, checked in this order with the first match
     * winning; anything unmatched is logged with the source tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String source) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + source);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
