/*
 * Fetches per-month statistics for one area and date range from a remote endpoint, then shows them
 * as a numbered table with a combined line and grouped bar chart in the list header. getInstance
 * stores the query parameters on a shared instance, onCreateView reads the stored login session,
 * builds the list and calls onRefresh, and datamapTask queues a signed request. On success the
 * response fills two parallel lists, LanjianOrderTen for the chart and list1 for the table, and
 * aboutLanjianOrderTen with the two generate methods builds the chart. Error codes and failures
 * are reported by toasts, and code 306 sends the user back to login.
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

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.YueDuDuiBiActivity;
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

/*
*   月度对比 -- 五线数据
* */
public class FiveXianFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {

    /**
     * Set up in onCreateView to allow at most two fraction digits.
     */
    private NumberFormat numberFormat;

    /**
     * Shared instance returned by getInstance; onDestroy clears it only when the destroyed
     * fragment is that instance, so an older fragment's teardown does not drop a newer one.
     */
    public static FiveXianFragment sf;
    private CombinedChart mChart1;

    private LinearLayoutManager mLayoutManager;

    private DaoSession mDaoSession;
    private LoginDao loginDao;
    /**
     * Rows of the locally stored login table; only the first row's session and province are read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session token sent with every request; it stays null when the login table is empty.
     */
    private String session;
    private String role_province = "";
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    /**
     * One map per month with keys month, parcel_number, cigarette_number and cigarette_money,
     * where money has already been divided by 10000 and formatted to two decimals; index i is the
     * chart's x position i and the x-axis label source.
     */
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<>(); // 蓝剑指令（五线）数据
    /**
     * Same rows as table entities numbered from 1; the adapter holds this list, so it is cleared
     * and refilled in place rather than reassigned.
     */
    private List<entity> list1 = new ArrayList<>();
    private RequestQueue requestQueue;
    /**
     * Query parameters set through getInstance; datamapTask reads them when it runs, so new values
     * take effect on the next request.
     */
    private String area = "";
    private String startdate = "";
    private String enddate = "";
    private HkDialogLoading dialogLoading;

    public FiveXianFragment() {
    }

    /**
     * Reuses the shared instance when one exists and overwrites its area and dates, so every
     * caller gets the same fragment carrying the latest parameters.
     */
    public static FiveXianFragment getInstance(String area, String startdate, String enddate) {
        if (sf == null) {
            sf = new FiveXianFragment();
        }
        sf.area = area;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares identity so that only the fragment currently stored in sf resets it.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The chart is not in this layout; it comes from a separate header layout added to the
        // recycler further down.
        View view = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);

        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        mDaoSession = GreenDaoManager.getInstance().getSession();
        loginDao = mDaoSession.getLoginDao();
        // When several login rows exist, only the first is used; with none, session and
        // role_province keep their defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
        // Focus and nested scrolling are turned off so the recycler does not take focus or nested
        // scroll events.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        // The chart lives in a header view, so it scrolls together with the table rows below it.
        View linear_topleft = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_five_province, (ViewGroup) view.findViewById(android.R.id.content), false);
        mChart1 = (CombinedChart) linear_topleft.findViewById(R.id.chart1);
        rv_sheet.addHeaderView(linear_topleft);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);

        // The adapter is bound to list1 itself, which is why onSucceed mutates that same list.
        sheetAdapter = new Sheet06Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // The first load is started here, so the data is requested as soon as the view is built.
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {

        // datamapTask only queues the request, so the notify and refreshComplete below run before
        // any response; the table is actually updated in onSucceed.
        datamapTask(); // 加载数据
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All months arrive in one response, so loading more just marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selection callbacks only log; the chart never registers this fragment as its selection
        // listener.
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }

    /*  接口请求 -- 蓝剑指令（五线）
    *   start
    */
    private void datamapTask() {
        // 对请求参数进行sha1加密
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        // These parameters are serialized to JSON and sent as app_data; type is fixed to "7" for
        // this request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("area", area);
        params.put("session", session);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("type", "7");
        params.put("startdate", startdate);
        params.put("enddate", enddate);

        // This exact string is both the payload and the checksum input, so any change to it must
        // happen before the MD5 step.
        String json = ConvertJson.simpleMapToJsonStr(params);
        AppConfig appConfig = AppConfig.getInstance();
        String apiUrl = appConfig.getUrl() + "datamap-data_map";
        // Logs the outgoing JSON payload under the index_1 tag.
        MLog.i("index_1", json.toString());

        Request<String> request = NoHttp.createStringRequest(apiUrl, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The same seconds value goes into the checksum below, letting both sides use one
        // timestamp; 1234567 ms gives "1234".
        request.add("check_app_time", currentTime);
        String data3 = MD5Util.toMD5(json.toString());
        // checksum is SHA-1 over app secret + MD5(json) + currentTime, concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + data3 + currentTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom SSL socket factory is applied only when the helper returns a context;
        // otherwise the request keeps its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued with what = 0; the listener below handles start, success and failure for this
        // single request.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled in every success, error-code and
                // failure branch.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject o = new JSONObject(response.get().toString());
                    MLog.i("index_1", o.toString());
                    // JSONObject.get throws when code or message is missing, which lands in the
                    // catch block below.
                    String returnCode = o.get("code").toString();
                    String returnMsg = o.get("message").toString();
                    if (("200").equals(returnCode)) {

                        // Both lists are cleared only after a 200 code, so an error response
                        // leaves the previous data on screen.
                        LanjianOrderTen.clear();
                        list1.clear();

                        JSONArray mJsonArray = o.getJSONArray("data");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJSONObject = (JSONObject) mJsonArray.get(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("month", mJSONObject.get("month").toString().trim());
                            map.put("parcel_number", mJSONObject.get("parcel_number").toString().trim());
                            map.put("cigarette_number", mJSONObject.get("cigarette_number").toString().trim());
                            // Money is shown in units of ten thousand: 123456 becomes 12.3456 and
                            // formats as "12.35".
                            double money1 = Double.parseDouble(mJSONObject.get("cigarette_money").toString().trim());
                            map.put("cigarette_money", String.format("%.2f", (money1 / 10000)));
                            LanjianOrderTen.add(map);

                            // The entity repeats the map's values for the table, with the row
                            // number i+1 first; money is recomputed the same way as in the map.
                            list1.add(new entity((i+1)+"", mJSONObject.get("month").toString().trim(),
                                    mJSONObject.get("parcel_number").toString().trim(),
                                    mJSONObject.get("cigarette_number").toString().trim(),
                                    String.format("%.2f", Double.parseDouble(mJSONObject.get("cigarette_money").toString().trim()) / 10000)));
                        }

                        // The chart is rebuilt only when at least one month came back; with an
                        // empty array the table empties but the chart keeps its old data.
                        if (LanjianOrderTen.size()>0){
                            aboutLanjianOrderTen();
                        }

                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), returnMsg);
                        // Code 306 clears the stored login rows, opens the login screen and
                        // finishes the host activity.
                        if (("306").equals(returnCode)) {
                            loginDao.deleteAll();
                            Intent mIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(mIntent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception e) {
                    // Parse failures anywhere in the try, including the chart build, end here;
                    // lists cleared above may then be partly refilled.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the exception type to a user toast; "updateTask" appears only in that
                // method's fallback log.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    /*  接口请求 -- 蓝剑指令（五线）
    *   end
    */

    /*
    * 画 蓝剑指令（五线）折线图 + 条形图（start）
     */
    private void aboutLanjianOrderTen() {
        // Tapping the chart opens YueDuDuiBiActivity; the listener is set again on each redraw.
        mChart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), YueDuDuiBiActivity.class);
                startActivity(mIntent);
            }
        });

        mChart1.getDescription().setEnabled(false);

        mChart1.setBackgroundColor(Color.WHITE);

        mChart1.setDrawGridBackground(false);
        mChart1.setDrawBarShadow(false);

        // Highlighting a stacked bar picks its single stack entry rather than the whole bar.
        mChart1.setHighlightFullBarEnabled(false);

        // draw bars behind lines
        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        Legend l = mChart1.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Both y axes start at zero, so none of the plotted counts or amounts fall below the
        // baseline.
        rightAxis.setAxisMinimum(0);

        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        // BOTH_SIDED draws month labels above and below the plot.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // The x range 0..size gives each month one unit, matching the bar group width computed in
        // generateBarData.
        xAxis.setAxisMaximum(LanjianOrderTen.size());
        // Labels are centered between ticks, so month i's label sits over the group spanning i to
        // i+1.
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(LanjianOrderTen.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Guards values outside the data; the tick at x = size (the axis maximum) gets an
                // empty label instead of an index error.
                if ((value < 0) || (value >= LanjianOrderTen.size())) {
                    return "";
                } else {
                    // Reads the list at draw time, so labels always follow the current
                    // LanjianOrderTen contents.
                    return LanjianOrderTen.get((int) value).get("month");
                }
            }
        });
        // Labels are rotated so month strings do not overlap when there are many months.
        xAxis.setLabelRotationAngle(-60);

        CombinedData data = new CombinedData();
        // CombinedData keeps one data object per chart type; the line and the bars are added
        // separately.
        data.setData(generateLineData()); // 卷烟数
        data.setData(generateBarData()); // 包裹数、案值
        mChart1.setData(data);
        mChart1.invalidate();
    }

    /**
     * One point per month at x = i + 0.1, which lies inside that month's bar group; a non-numeric
     * cigarette_number throws and is caught in onSucceed.
     */
    private LineData generateLineData() {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < LanjianOrderTen.size(); i++) {
            HashMap<String, String> map = LanjianOrderTen.get(i);
            // A BarEntry is used as the point; the line set uses only its x and y.
            entries.add(new BarEntry(i + 0.1f, Float.parseFloat(map.get("cigarette_number").toString().trim())));
        }
        LineDataSet set = new LineDataSet(entries, "卷烟数");
        set.setColor(Color.rgb(255, 142, 74));
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.rgb(255, 142, 74));
        set.setCircleRadius(3.0f);
        set.setFillColor(Color.rgb(255, 142, 74));
        set.setDrawValues(true); // 在点上面显示数据
        set.setValueTextSize(10f); // 这个点的数据文字大小
        set.setValueTextColor(Color.rgb(255, 142, 74));
        d.addDataSet(set);
        return d;
    }

    private BarData generateBarData() {
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entries3 = new ArrayList<BarEntry>();

        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            HashMap<String, String> map = LanjianOrderTen.get(index);
            // Bar entries start at x = index, and groupBars later moves them into place within
            // each group.
            entries1.add(new BarEntry(index, Float.parseFloat(map.get("parcel_number").toString().trim())));
            float val2 = Float.parseFloat(map.get("cigarette_money").toString().trim());
            // Money becomes a one-value stacked entry, so set3 carries the single stack label set
            // below.
            entries3.add(new BarEntry(index, new float[]{val2}));
        }

        BarDataSet set1 = new BarDataSet(entries1, "包裹数");
        set1.setColor(Color.rgb(57, 177, 122)); // 设置条形图的颜色
        set1.setValueTextColor(Color.rgb(57, 177, 122)); // 数据文字颜色
        set1.setValueTextSize(10f); // 数据值 文字大小
        // Parcel counts are plotted against the left axis.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        /* stack bar */
        BarDataSet set3 = new BarDataSet(entries3, "案值(万元)");
        // One stack value per entry, so one label and one color are enough.
        set3.setStackLabels(new String[]{"案值(万元)"});  // 每个数字前面的标题
        set3.setColors(new int[]{Color.rgb(132, 207, 144)}); // 可以传一个颜色的 数组集合，也可以传一个颜色
        set3.setValueTextColor(Color.rgb(132, 207, 144)); // 数据文字颜色
        set3.setValueTextSize(10f); // 数据值 文字大小

        // Set order gives the left-to-right order inside each group: parcels first, then money.
        BarData d = new BarData(set1, set3);
        // Each bar is 0.45 units wide, so the two bars of a month fill most of that month's slot.
        d.setBarWidth(0.45f); // set width of each bar
        // Group width = 2 × (0.45 + 0.02) + 0.06 = 1.0, so starting at 0 group i spans exactly i
        // to i+1, matching the axis range.
        d.groupBars(0f, 0.06f, 0.02f); // 分组显示
        return d;
    }
    /*
    * 画 蓝剑指令（五线）折线图 + 条形图（end）
     */

    /**
     * 异常信息提示信息
     */
    public void exceptionMsg(Exception exception, String flag) {
        // Checks run in this order and the first matching type picks the toast; only the final
        // fallback logs, including the flag.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        } else {
            // Unrecognized exceptions are logged with the caller's flag before the generic
            // unknown-error toast.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

}
