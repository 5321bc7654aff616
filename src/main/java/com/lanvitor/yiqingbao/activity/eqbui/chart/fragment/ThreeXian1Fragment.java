/*
 * Fetches per-company cigarette counts (type 1) and package counts (type 2) for a chosen area and
 * date range, then shows them as a horizontal bar chart above a ranked list. getInstance keeps one
 * shared fragment and overwrites its area and dates. onCreateView reads the stored login session,
 * builds the list with the chart as its header and calls onRefresh, which sends the type 1
 * request. Each request sends its parameters as a JSON string signed with a time and checksum, on
 * the application's shared queue. On code 200 the handler puts every row into the ranked list and
 * the first ten into the chart data; code 306 clears the stored login and opens the login screen.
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

public class ThreeXian1Fragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener{
    private HorizontalBarChart cigaretteOrderChart;
    private HorizontalBarChart packageOrderChart;
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy, so callers reuse one
     * fragment while it is alive.
     */
    public static ThreeXian1Fragment sf;
    /**
     * Bars sit at x positions 0, 1, 2 and so on, one unit apart, so a width of 0.495 leaves a gap
     * of about 0.505 between neighbouring bars.
     */
    private float barWidth = 0.495f;
    /**
     * Taken from the first stored Login row; stays null when no row exists, and is then sent as
     * the session parameter of every request.
     */
    private String session;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private HkDialogLoading dialogLoading;
    private String role_province="";
    private List<HashMap<String, String>> CigaretteOrder = new ArrayList<HashMap<String, String>>();//各物流公司卷烟数量分析
    private List<HashMap<String, String>> PackageOrder = new ArrayList<HashMap<String, String>>();//各物流公司包裹数量分析
    private RequestQueue requestQueue;//请求队列
    private XRecyclerView rv_sheet;
    /**
     * Rows for the ranked table; both request handlers clear and refill it, so it holds the rows
     * of whichever response arrived last.
     */
    private List<entity> list1 = new ArrayList<>();
    private Sheet033Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Sorts the chart rows before bars are built, so bar index i and the axis label for i read the
     * same sorted position.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    /**
     * Filter values sent with every request; getInstance sets them, and the next request uses
     * them.
     */
    private String area = "";
    private String startdate = "", enddate = "";

    /**
     * Returns the existing instance when there is one and only replaces its filters. For example,
     * a second call with a new area while the fragment is alive changes the area and leaves the
     * view and chart as they are until the next request.
     */
    public static  ThreeXian1Fragment getInstance(String area, String startdate, String enddate) {
        if (sf == null) {
            sf = new  ThreeXian1Fragment();
        }

        sf.area = area;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that getInstance handed out clears the shared reference, so destroying
        // some other instance leaves it in place; a later getInstance then builds a new fragment.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();//请求队列
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // The first Login row supplies the session and province; with no rows both keep their
        // defaults (null and empty).
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Draws a one-pixel light grey divider between list rows.
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(),1, Color.parseColor("#dddddd"),1));
        rv_sheet.setLayoutManager(mLayoutManager);
        // The chart lives in a header view rather than in the fragment layout, so it scrolls with
        // the list and is found through headerView, not view.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_three1_province,(ViewGroup) view.findViewById(android.R.id.content), false);
        cigaretteOrderChart = (HorizontalBarChart) headerView.findViewById(R.id.chart_cigarette_order);
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter holds the same list1 object the request handlers refill, so
        // notifyDataSetChanged is enough to show new rows.
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first load as soon as the view exists; the type 1 request finishes after this
        // method returns.
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify and refreshComplete below run before any data
        // arrives; they only redraw the current rows and stop the pull indicator, and onSucceed
        // notifies the adapter again once rows exist.
        datamapTask1();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Every row comes back in one response, so loading more only marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a whole number from startsfrom up to startsfrom + range - 1; for example range 10
     * and startsfrom 5 give a value between 5 and 14.
     */
    protected int getRandom(int range, int startsfrom) {
        return (int)(Math.random() * range) + startsfrom;
    }

    /**
     * Logs the chosen entry; nothing else reacts to a selection.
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
     * 各物流公司包裹数量  type = 2
     */
    private void datamapTask2() {
        // Seconds since the epoch, sent as check_app_time and also mixed into the checksum.
        String check_app_time = String.valueOf(System.currentTimeMillis()/1000);
        Map<String, String> params = new HashMap<>();
        // The type value picks the data set on the server: 2 here for package counts, 1 in
        // datamapTask1 for cigarette counts.
        params.put("session", session);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("type", "2");
        params.put("area", area);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        // The whole parameter map is sent as a single JSON string in app_data rather than as
        // separate query fields.
        String appData = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        request.add("app_data",appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // Checksum is SHA-1 over the app secret, the MD5 of the exact app_data string and the same
        // timestamp, so changing app_data or the time after this line would break the signature.
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time);
        request.add("checksum", checksum);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default one is used.
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext!=null){
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        // Both tasks queue with what = 0, so the callbacks cannot tell the two requests apart by
        // that value.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts; each branch of onSucceed and
                // onFailed cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // The code field is read as text and compared with the string "200", so a
                    // numeric 200 in the JSON also matches.
                    if ("200".equals(code)) {
                        // Old rows are dropped only on success, so a failed request leaves the
                        // previous chart and table on screen.
                        PackageOrder.clear();
                        list1.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject obj = (JSONObject) jsonArray.get(j);
                            // Only the first ten rows in server order go to the chart; for
                            // example, 15 rows give 10 bars and a table of 15 rows ranked 1 to 15.
                            if (j < 10) {
                                HashMap<String, String> item = new HashMap<String, String>();
                                item.put("sendcorp", obj.get("sendcorp").toString().trim());
                                item.put("rnumber", obj.get("rnumber").toString().trim());
                                PackageOrder.add(item);
                            }
                            // The rank is the 1-based position in the response, so the table keeps
                            // server order while the chart rows are sorted later.
                            list1.add(new entity(j+1 + "", obj.get("sendcorp").toString().trim(), obj.get("rnumber").toString().trim()));
                        }
                        // An empty data array leaves the chart untouched while the table is
                        // emptied.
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
                        // Code 306 deletes the stored login so the next start has no session, then
                        // opens LoginActivity and finishes the host activity; any other non-200
                        // code only shows the server message.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception e) {
                    // Any exception thrown in the block lands here, including a JSON field that is
                    // missing, a row that is not an object, or a count that Float.parseFloat
                    // rejects while the chart is built.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg shows a message for the error type; the tag "updateTask" appears
                // only in its fallback log.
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
     * 各物流公司卷烟数量分析  type = 1
     */
    private void datamapTask1() {
        // Builds and signs its request exactly as datamapTask2 does; only the type value and the
        // list and chart it fills differ.
        String check_app_time = String.valueOf(System.currentTimeMillis()/1000);
        Map<String, String> params = new HashMap<>();
        params.put("session", session);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        // Type 1 selects the cigarette counts. As in the type 2 request, the area parameter is
        // sent.
        params.put("type", "1");
        params.put("area", area);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        String appData = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        request.add("app_data",appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time);
        request.add("checksum", checksum);
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext!=null){
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        // The handler below matches the type 2 one but fills CigaretteOrder and draws the
        // cigarette chart.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        CigaretteOrder.clear();
                        list1.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject obj = (JSONObject) jsonArray.get(j);
                            // As in the type 2 handler, the chart keeps the first ten rows and the
                            // table keeps all of them.
                            if (j < 10) {
                                HashMap<String, String> item = new HashMap<String, String>();
                                item.put("sendcorp", obj.get("sendcorp").toString().trim());
                                item.put("rnumber", obj.get("rnumber").toString().trim());
                                CigaretteOrder.add(item);
                            }
                            list1.add(new entity(j+1 + "", obj.get("sendcorp").toString().trim(), obj.get("rnumber").toString().trim()));
                        }
                        // The chart is drawn only when at least one row came back.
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
                        // On an expired session the stored login is removed before leaving for the
                        // login screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception e) {
                    // A parse failure or a non-numeric count thrown while drawing the chart ends
                    // here with a parse error toast.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Failures are reported through exceptionMsg with the same tag the type 2 request
                // uses.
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
     * 各物流公司卷烟数量分析
     */
    private void aboutCigaretteOrder() {
        // Tapping the chart only shows its title as a toast.
        cigaretteOrderChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "各物流公司卷烟数量分析", Toast.LENGTH_SHORT).show();
            }
        });
        cigaretteOrderChart.setDrawBarShadow(false);
        cigaretteOrderChart.setDrawValueAboveBar(true);
        cigaretteOrderChart.getDescription().setEnabled(false);                    //描述文字
        cigaretteOrderChart.setPinchZoom(true);                    //放大
        cigaretteOrderChart.setScaleEnabled(false);                    //缩放
        cigaretteOrderChart.setDrawGridBackground(false);
        // The -0.5 set a few lines below is applied to the same left axis object and replaces this
        // -3.
        cigaretteOrderChart.getAxisLeft().setAxisMinimum(-3f);
        YAxis leftAxis = cigaretteOrderChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        // Both value axes start at -0.5, so a bar with value 0 still shows a short stretch of axis
        // before it.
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
        // Sorting happens here, after the top ten were chosen in server order, so it reorders
        // those ten and does not pick which rows appear.
        Collections.sort(CigaretteOrder, comparato);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Each row becomes a bar at x = its sorted index, with its rnumber parsed as the bar
        // length.
        for (int i = 0; i < CigaretteOrder.size(); i++) {
            HashMap<String, String> map = CigaretteOrder.get(i);
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        XAxis xAxis = cigaretteOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Axis maximum equals the row count, so ten rows give positions 0 to 10, with bars at 0 to
        // 9.
        xAxis.setAxisMaximum(CigaretteOrder.size());
        // Asks for one label per row; false lets the chart place them rather than forcing that
        // exact count.
        xAxis.setLabelCount(CigaretteOrder.size(),false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis position to a company name by index; for ten rows, position 3.0
                // returns row 3's sendcorp and position 10, the axis maximum, returns an empty
                // label.
                if (CigaretteOrder.size()>value){
                    return CigaretteOrder.get((int) value % CigaretteOrder.size()).get("sendcorp");
                }else {
                    return "";
                }
            }
        });
        // When the chart already holds data, its first data set is reused and only its values
        // change, so the label, colour and bar width set below stay from the first draw.
        if (cigaretteOrderChart.getData() != null &&
                cigaretteOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) cigaretteOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            // Both the data object and the chart must be notified so that bounds and rendering are
            // recomputed after the values are replaced.
            cigaretteOrderChart.getData().notifyDataChanged();
            cigaretteOrderChart.notifyDataSetChanged();
        } else {
            // First draw: one green data set whose label is the chart title shown in the legend.
            BarDataSet set1 = new BarDataSet(yVals1, "各物流公司卷烟数量分析");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);
            cigaretteOrderChart.setData(data);
        }
        cigaretteOrderChart.setFitBars(false);
        // The bars animate along the value axis over 2.5 seconds each time the chart is refreshed.
        cigaretteOrderChart.animateY(2500);
        // Highlighting is turned off on the data, so taps on bars do not mark a value.
        cigaretteOrderChart.getBarData().setHighlightEnabled(false);
    }
    /**
     * 各物流公司包裹数量分析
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
        packageOrderChart.getDescription().setEnabled(false);                    //描述文字
        packageOrderChart.setPinchZoom(true);                    //放大
        packageOrderChart.setScaleEnabled(false);                    //缩放
        packageOrderChart.setDrawGridBackground(false);
        // As in the cigarette chart, the later setAxisMinimum(0f) on the same left axis replaces
        // this 0.5, so bars start at 0.
        packageOrderChart.getAxisLeft().setAxisMinimum(0.5f);
        YAxis leftAxis = packageOrderChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Unlike the cigarette chart, this left axis draws grid lines and starts at 0.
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
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Rows are sorted before the bar loop, matching the order the axis formatter reads.
        Collections.sort(PackageOrder, comparato);
        for (int i = 0; i < PackageOrder.size(); i++) {
            HashMap<String, String> map = PackageOrder.get(i);
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));
        }
        XAxis xAxis = packageOrderChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // One label per row, with the axis maximum at the row count; for example, seven rows place
        // labels at 0 to 6 and leave 7 empty.
        xAxis.setLabelCount(PackageOrder.size(), false);
        xAxis.setAxisMaximum(PackageOrder.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Same index lookup as the cigarette chart; any position at or past the row count
                // gets an empty label.
                if (PackageOrder.size()>value){
                    return PackageOrder.get((int) value % PackageOrder.size()).get("sendcorp");
                }else {
                    return "";
                }

            }
        });
        // Existing data is updated in place; otherwise a new data set with the package title as
        // its legend label is created.
        if (packageOrderChart.getData() != null &&
            packageOrderChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) packageOrderChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            packageOrderChart.getData().notifyDataChanged();
            packageOrderChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "各物流公司包裹数量");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);
            packageOrderChart.setData(data);
        }
        packageOrderChart.setFitBars(false);
        packageOrderChart.animateY(2500);
        packageOrderChart.getBarData().setHighlightEnabled(false);
    }

    //根据请求异常类型提示
    public void exceptionMsg(Exception exception, String flag) {
        // Maps each NoHttp error type to its own message, testing the types in order and stopping
        // at the first match.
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
            // ProtocolException comes from java.net and gets a fixed text instead of a string
            // resource.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Any other exception is logged with the caller's flag and shown as an unknown error.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

}
