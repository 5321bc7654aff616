/*
 * Loads monthly figures for a date range, optionally narrowed to one city, and shows them as a
 * combined bar-and-line chart above a table. onCreateView reads the first stored login row for the
 * session, builds the list with the chart as its header, and calls onRefresh, which queues one
 * signed GET request. On success the "data" array refills two lists that this fragment shares with
 * other parts of the code: LanjianOrderTen feeds the chart through aboutLanjianOrderTen, and list1
 * feeds the table adapter. A reply code of 306 wipes the saved logins and opens LoginActivity, and
 * a transport failure is shown as a toast by exceptionMsg. The static sf keeps a single instance
 * that getInstance hands out again after updating its query fields.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet0666Adapter;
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
 * The refresh and load-more callbacks come from XRecyclerView, and the two chart-selection
 * callbacks only write to the log.
 */
public class FiveFragment extends Fragment implements OnChartValueSelectedListener,XRecyclerView.LoadingListener {
    private CombinedChart mChart1;
    /**
     * Reused by both getInstance overloads, so callers get the same fragment with new query fields
     * instead of a new one for each date range.
     */
    public static FiveFragment sf = null;
    private LinearLayoutManager mLayoutManager;
    private Sheet0666Adapter sheetAdapter;
    /**
     * An empty city means no "city" parameter is sent, so the request covers the whole province.
     */
    private String city = "";
    private String startdate = "";
    private String enddate = "";
    private String role_province = "";
    private List<Login> zm_userList= new ArrayList<>(); //定义登录表集合
    /**
     * One map per month with the keys month, parcel_number, cigarette_number and cigarette_money
     * (in units of 10000, two decimals); the chart builders and the axis formatter read it by
     * index.
     */
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<>();
    /**
     * This is the same list object passed to Sheet0666Adapter, so responses clear and refill it in
     * place rather than assigning a new list.
     */
    private List<entity> list1= new ArrayList<>(); //栅格表List
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * Stays null when no login row is stored, and is then sent as a null value in the request map.
     */
    private  String session;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private NumberFormat numberFormat;
    private XRecyclerView rv_sheet;

    public FiveFragment() {

    }

    /**
     * When reusing sf, this overload resets city to "", so a fragment that last showed one city
     * goes back to the province-wide query; a new instance already starts with city "".
     */
    public static FiveFragment getInstance(String startdate, String enddate) {
        if (sf == null) {
            sf = new FiveFragment();
            sf.startdate = startdate;
            sf.enddate = enddate;
        }else{
            sf.city = "";
            sf.startdate = startdate;
            sf.enddate = enddate;
        }
        return sf;
    }
    /**
     * Overwrites all three query fields whether sf is new or reused; passing "" for city gives the
     * same request as the two-argument overload.
     */
    public static FiveFragment getInstance(String city, String startdate, String enddate) {
        if (sf == null) {
            sf = new FiveFragment();
            sf.city = city;
            sf.startdate = startdate;
            sf.enddate = enddate;
        }else{
            sf.city = city;
            sf.startdate = startdate;
            sf.enddate = enddate;
        }
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this fragment, so the next
        // getInstance call builds a fresh one instead of returning a destroyed instance.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity(), "正在加载.....");
        //获得连接队列
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every Login row but uses only the first; with none, session and role_province keep
        // their earlier values.
        zm_userList =  loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);// 设置 保留 小数位
        rv_sheet = (XRecyclerView)v.findViewById(R.id.line_recycler3);
        rv_sheet.setNestedScrollingEnabled(false);
        rv_sheet.setFocusable(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        // The chart is inflated into a header view of the recycler, so it scrolls together with
        // the table rows instead of sitting in a separate pane.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_five_province, (ViewGroup) v.findViewById(android.R.id.content),false);
        mChart1 = (CombinedChart)header.findViewById(R.id.chart1);
        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter holds list1 from the start, so later refills only need notifyDataSetChanged.
        sheetAdapter = new Sheet0666Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Triggers the first load as soon as the view is built; the chart stays empty until the
        // response arrives.
        onRefresh();
        return v;
    }

    @Override
    public void onRefresh() {
        // datamapTask only queues the request, so the notify and refreshComplete below run before
        // any reply; onSucceed calls notifyDataSetChanged again once the rows are filled.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        MLog.i("FirstFragment", e.toString());
    }
    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }

    // 查询 数据
    private void datamapTask() {
        // Unix time in seconds as a string; the same value goes into check_app_time and into the
        // checksum, so both must come from this one variable.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // 参数
        Map<String, String> list = new HashMap<>();
        list.put("session", session);
        list.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        list.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        list.put("type", "7");
        // City is only sent when non-empty. The two-argument getInstance clears city, so the whole
        // province is requested.
        if(!"".equals(city)){
            list.put("city",city);
        }
        list.put("startdate",startdate);
        list.put("enddate",enddate);
        // This exact string is both sent as app_data and hashed into the checksum, so it must not
        // change between those two uses.
        String app_data = ConvertJson.simpleMapToJsonStr(list);
        //传递服务器
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // The checksum is Utils.getSha1 applied to the app secret, then MD5Util.toMD5 of app_data,
        // then the timestamp, joined in that order; changing the order or any part breaks the
        // match with the server.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // With no SSL context, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL证书；
        }
        // The request is queued with what = 0; the listener ignores that value.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens here, and each success, error and failure path below
                // cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject job3 = new JSONObject(response.get().toString());
                    MLog.i("index_1", job3.toString());
                    String code = job3.get("code").toString();
                    String message = job3.get("message").toString();
                    // The code is compared as text after toString, so a numeric 200 and the string
                    // "200" both count as success.
                    if ("200".equals(code)) {
                        // Both lists are cleared before filling, so a refresh replaces the
                        // previous months instead of adding to them.
                        LanjianOrderTen.clear();
                        list1.clear();
                        JSONArray array2 = job3.getJSONArray("data");
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject job2 = (JSONObject) array2.get(i);
                            //图表数据
                            HashMap<String, String> map = new HashMap<>();
                            map.put("month", job2.get("month").toString().trim());
                            map.put("parcel_number", job2.get("parcel_number").toString().trim());
                            map.put("cigarette_number", job2.get("cigarette_number").toString().trim());
                            // The money value is divided by 10000 and formatted with two decimals,
                            // so for example 123456 becomes "12.35".
                            map.put("cigarette_money", String.format("%.2f",Double.parseDouble(job2.get("cigarette_money").toString().trim())/10000.00));
                            LanjianOrderTen.add(map);
                            //栅格化明细参数
                            entity en = new entity(i+1+"", job2.get("month").toString().trim(),job2.get("cigarette_number").toString().trim(), job2.get("parcel_number").toString().trim(), String.format("%.2f",Double.parseDouble(job2.get("cigarette_money").toString().trim())/10000.00));
                            list1.add(en);
                        }
                        // An empty data array empties the table but skips the chart rebuild, so
                        // the chart keeps its last drawing.
                        if (LanjianOrderTen.size() > 0) {
                            aboutLanjianOrderTen();
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes all stored login rows, then starts LoginActivity and
                        // closes the host activity.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Reached by a missing key, a non-JSON body or a non-numeric value, including
                    // parse errors raised later inside the chart builders, since they run within
                    // this try.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException();
                // The "updateTask" label only shows up in exceptionMsg's log line for unrecognised
                // exception types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // 请求结束
            }
        });
    }

    //按月数据的组合图表展示
    private  void aboutLanjianOrderTen() {
        mChart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mChart1.getDescription().setEnabled(false);
        mChart1.setBackgroundColor(Color.WHITE);
        mChart1.setDrawGridBackground(false);
        mChart1.setDrawBarShadow(false);
        mChart1.setHighlightFullBarEnabled(false);
        // draw bars behind lines
        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        // 图例
        Legend l = mChart1.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Both Y axes are pinned at zero so bar heights start from a common base.
        rightAxis.setAxisMinimum(0f); //设置Y轴坐标起始值
        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f); //设置Y轴坐标起始值
        XAxis xAxis = mChart1.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setAxisMinimum(0f); //设置X轴坐标起始值
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // The X range [0, size] gives one unit per month, which matches the bar groups that start
        // at x = 0 and are one unit wide.
        xAxis.setAxisMaximum(LanjianOrderTen.size());
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(LanjianOrderTen.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With centered labels the axis asks for values between whole numbers. The cast
                // truncates, so 2.5 shows row 2's month, and anything outside [0, size) gets an
                // empty label.
                if(value<0||value>=LanjianOrderTen.size()){
                    return "";
                }
                HashMap<String, String> txt = LanjianOrderTen.get((int)value);
                return txt.get("month");
            }
        });
        // Rotated labels keep month names readable when many months share the axis.
        xAxis.setLabelRotationAngle(-60);
        CombinedData data = new CombinedData();
        // CombinedData keeps one data object per chart type, so the line and bar data sit side by
        // side.
        data.setData(generateLineData());
        data.setData(generateBarData());

        mChart1.setData(data);
        mChart1.invalidate();
    }

    /**
     * Plots cigarette_number as a line with points at x = i + 0.1, which places each point inside
     * month i's bar group span [i, i + 1).
     */
    private LineData generateLineData() {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        for(int i=0;i<LanjianOrderTen.size();i++){
            HashMap<String, String> txt = LanjianOrderTen.get(i);
            // A non-numeric value throws NumberFormatException here, which the try block in
            // onSucceed catches.
            float cigarette_number = Float.parseFloat(txt.get("cigarette_number").toString().trim());
            entries.add(new BarEntry(i+0.1f, cigarette_number));
        }
        LineDataSet set = new LineDataSet(entries, "卷烟数(条)");
        set.setColor(Color.rgb(255, 142, 74));
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.rgb(255, 142, 74));
        set.setCircleRadius(3f);
        set.setFillColor(Color.rgb(255, 142, 74));
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(255, 142, 74));
        d.addDataSet(set);
        return d;
    }
    private BarData generateBarData() {
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        for(int i=0;i<LanjianOrderTen.size();i++){
            HashMap<String, String> txt = LanjianOrderTen.get(i);
            float parcel_number = Float.parseFloat(txt.get("parcel_number").toString().trim());
            entries1.add(new BarEntry(i, parcel_number));
            float cigarette_money = Float.parseFloat(txt.get("cigarette_money").toString().trim());
            // Each money value is a one-element stacked entry, so the set shows the single stack
            // label set below.
            entries2.add(new BarEntry(i, new float[]{cigarette_money}));
        }
        BarDataSet set1 = new BarDataSet(entries1, "包裹数(个)");
        set1.setColor(Color.rgb(57, 177, 122));
        set1.setValueTextColor(Color.rgb(57, 177, 122));
        set1.setValueTextSize(10f);
        // Parcel counts are tied to the left axis; the money set sets no axis and keeps the
        // library default.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set2 = new BarDataSet(entries2, "案值(万元)");
        set2.setStackLabels(new String[]{"案值(万元)"});
        set2.setColors(new int[]{Color.rgb(132, 207, 144)});
        set2.setValueTextColor(Color.rgb(132, 207, 144));
        set2.setValueTextSize(10f);

        BarData d = new BarData(set1, set2);
        // The group width is 2 × (0.45 + 0.02) + 0.06 = 1.0, so each month's pair of bars fills
        // exactly one X unit and stays within the axis maximum of size.
        float groupSpace = 0.06f;
        float barSpace = 0.02f; // x2 dataset
        float barWidth = 0.45f; // x2 dataset
        d.setBarWidth(barWidth);
        // make this BarData object grouped
        d.groupBars(0, groupSpace, barSpace); // start at x = 0

        return d;
    }




    // 异常处理方法
    public void exceptionMsg(Exception exception, String methodStr) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+"---"+methodStr);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
