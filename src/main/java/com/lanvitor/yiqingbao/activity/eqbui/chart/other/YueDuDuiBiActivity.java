/*
 * Shows monthly figures fetched from the server both as a combined bar and line chart and as a
 * table of rows. onCreate reads the session from the first stored login, sets up the chart as the
 * header of the recycler list and calls onRefresh, which sends one signed GET to the datamap
 * endpoint. The response callback fills list for the table and LanjianOrderTen for the chart.
 * aboutLanjianOrderTen then sets up the x axis and joins the line data from generateLineData with
 * the grouped bars from generateBarData. Failures and error codes end in toasts, and code 306
 * sends the user back to the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class YueDuDuiBiActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Table rows; cleared in onRefresh and appended to once per element of the data array in a
     * successful response.
     */
    private List<entity> list = new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<>();
    private String session;
    private Sheet06Adapter sheetAdapter;
    private LinearLayout layout_gone;
    private int page = 1;
    /**
     * Not changed in this class, so row numbers built as count + i + 1 start at 1.
     */
    private int count = 0;
    private Typeface mTfLight;
    private XRecyclerView rv_sheet;          // 列表内容
    private LinearLayoutManager mLayoutManager;
    /**
     * One map per month with keys month, parcel_number, cigarette_number and cigarette_money, all
     * as strings; the chart builders and the x-axis label formatter read this list by index.
     */
    private List<HashMap<String,String>> LanjianOrderTen=new ArrayList<>();
    private CombinedChart mChart1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_du_dui_bi);
        ActionBar toolBarAb = getSupportActionBar();
        toolBarAb.setDisplayShowCustomEnabled(true);
        toolBarAb.setDisplayHomeAsUpEnabled(true);
        // This font is applied to the value labels of every data set in the combined chart data.
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);
        // Request queue with a pool of 20 dispatch threads; it is stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and is put into the request map as null.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);

        // The chart is inflated from its own layout and added as the list's header view, so it
        // scrolls with the table rows; passing false leaves the attaching to the recycler.
        View inflate = LayoutInflater.from(this).inflate(R.layout.recyclerview_chat, (ViewGroup) findViewById(android.R.id.content), false);
        mChart1 = (CombinedChart) inflate.findViewById(R.id.chart1);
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
        // Bars are drawn before the line, so the line and its values appear on top of the bars.
        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        Legend l = mChart1.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // Both y axes start at 0, so bars and line points are measured from a zero baseline rather
        // than from the smallest value.
        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        rv_sheet.addHeaderView(inflate);


        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing before the request keeps a refresh from appending a second copy of the months
        // to the table.
        list.clear();
        page = 1;
        // The request runs on the queue's threads, so the notify and refreshComplete below run
        // before any data arrives and only show the cleared list. The response callback notifies
        // the adapter again after adding rows.
        datamapTask("7");
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All months arrive in one response, so loading more is switched off at once.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    private void datamapTask(String strType) {
        // Seconds since the epoch, sent as check_app_time and also mixed into the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("type",strType);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//设备串码标识
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本号
        map.put("session", session);
        // The JSON string of these four fields is sent as app_data and its MD5 digest goes into
        // the checksum, so both must come from the same string.
        String requestInfo = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap", RequestMethod.GET);
        request.add("app_data", requestInfo.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp,
        // joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(requestInfo.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps the library's default.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts; onSucceed and onFailed cancel
                // it on each of their paths.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());

                    MLog.i("datamap", jsonObject.toString());
                    // A missing code or message key throws, and the catch below shows a
                    // parse-error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // The chart data is rebuilt from scratch for each successful response.
                        LanjianOrderTen.clear();
                        JSONArray array = jsonObject.getJSONArray("data");
                        String orderPrice = "0";
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = (JSONObject) array.get(i);
                            HashMap<String, String> map = new HashMap<>();
                            Double aDouble = 0.00;
                            // A JSON null in cigarette_money reads as the text "null" and leaves
                            // aDouble at 0, so the chart map stores "0.00". Any other value is
                            // divided by 10000 and kept to two decimals: 125000 becomes "12.50".
                            if ("null".equals(object1.get("cigarette_money").toString().trim())){
                            }else if (object1.get("cigarette_money").toString().trim()==null){
                            }else if ("null"==object1.get("cigarette_money").toString().trim()){
                            }else{
                                aDouble = Double.parseDouble(object1.get("cigarette_money").toString().trim());
                                orderPrice = String.format("%.2f",aDouble/10000);
                            }

                            // Each row gets a 1-based serial number, the month, the parcel and
                            // cigarette counts as received, and the amount scaled by 10000.
                            list.add(new entity("" + (count + i + 1), object1.get("month").toString().trim(), object1.get("parcel_number").toString().trim(), object1.get("cigarette_number").toString().trim(),"" + orderPrice));
                            map.put("month",object1.get("month").toString().trim());
                            map.put("parcel_number",object1.get("parcel_number").toString().trim());
                            map.put("cigarette_number",object1.get("cigarette_number").toString().trim());
                            map.put("cigarette_money",String.format("%.2f",aDouble/10000));
                            LanjianOrderTen.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The placeholder layout is hidden once at least one row exists.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                        }
                        // Number parsing in the chart builders can also throw here, and that is
                        // caught below like a JSON error.
                        aboutLanjianOrderTen();
                    } else {
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 clears every stored login, so the next start has no session,
                        // then opens the login screen and closes this one.
                        if ("306".equals(code)) {//登陆状态异常
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached on both the 200 branch and the other-code branch, after the chart or
                    // the toast.
                    dialogLoading.cancel();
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
     * Sets the x axis to span 0 to the number of months with one label per month, then combines
     * the line and bar data and redraws.
     */
    private void aboutLanjianOrderTen() {
        XAxis xAxis = mChart1.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // With granularity 1, centred labels fall in the middle of each unit, for example 2.5. The
        // formatter below casts that to index 2, so each month's name sits under its own pair of
        // bars.
        xAxis.setGranularity(1f);
        xAxis.setAxisMaximum(LanjianOrderTen.size());
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(LanjianOrderTen.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Positions outside 0 to size minus 1 get an empty label instead of throwing.
                if (value < 0 || value >= LanjianOrderTen.size()) {
                    return "";
                } else
                    return LanjianOrderTen.get((int) value).get("month");
            }
        });

        xAxis.setLabelRotationAngle(-60f);


        CombinedData data = new CombinedData();
        // The line and the bars go into one CombinedData, so they share the same x and y axes.
        data.setData(generateLineData());
        data.setData(generateBarData());
        data.setValueTypeface(mTfLight);

        mChart1.setData(data);
        mChart1.invalidate();
    }



    /**
     * 绘制线形图
     *
     */
    private LineData generateLineData() {
        // Builds one line data set with a point per month at x = index + 0.1, its height taken
        // from cigarette_number; the third month sits at x 2.1. A non-numeric count throws
        // NumberFormatException.
        LineData data = new LineData();

        ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            HashMap<String, String> map = LanjianOrderTen.get(index);
            // BarEntry is a subclass of Entry, so the line data set accepts these points.
            BarEntry mBarEntry = new BarEntry(index+0.1f,Float.parseFloat(map.get("cigarette_number").toString().trim()));
            lineEntries.add(mBarEntry);
        }

        //线形图数据
        LineDataSet barDataSet = new LineDataSet(lineEntries, "卷烟数");
        barDataSet.setColor(Color.rgb(255, 142, 74));
        barDataSet.setLineWidth(1.5f);
        barDataSet.setCircleColor(Color.rgb(255, 142, 74));
        barDataSet.setCircleRadius(3f);
        barDataSet.setFillColor(Color.rgb(255, 142, 74));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(Color.rgb(255, 142, 74));
        // Plotted against the left y axis, together with the parcel bars.
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        data.addDataSet(barDataSet);

        return data;
    }

    /**
     * 绘制柱状图
     *
     */
    private BarData generateBarData() {
        //柱状图对象
        BarData barData;

        // One bar set holds parcel_number and the other the scaled cigarette_money, with one entry
        // per month at x = index; groupBars later moves these x positions.
        ArrayList<BarEntry> bar1Entries = new ArrayList<BarEntry>();
        ArrayList<BarEntry> bar2Entries = new ArrayList<BarEntry>();
        for (int index = 0; index < LanjianOrderTen.size(); index++) {
            HashMap<String, String> map = LanjianOrderTen.get(index);
            bar1Entries.add(new BarEntry(index, Float.parseFloat(map.get("parcel_number").toString().trim())));
            // Wrapping the amount in a one-element array makes it a stacked entry with a single
            // layer, so its stack label can be shown.
            bar2Entries.add(new BarEntry(index, new float[]{Float.parseFloat(map.get("cigarette_money").toString().trim())}));
        }

        //第1组数据柱
        BarDataSet bar1 = new BarDataSet(bar1Entries, "包裹数");
        bar1.setColor(Color.rgb(57, 177, 122));
        bar1.setValueTextColor(Color.rgb(57, 177, 122));
        bar1.setValueTextSize(10f);
        bar1.setAxisDependency(YAxis.AxisDependency.LEFT);
        //第2组堆叠数据柱
        BarDataSet bar2 = new BarDataSet(bar2Entries, "案值(万元)");

        bar2.setStackLabels(new String[]{"案值(万元)"});
        //多个情况下 设置多颜色
        bar2.setColors(new int[] {Color.rgb(132, 207, 144)});
        bar2.setValueTextColor(Color.rgb(132,207,144));
        bar2.setValueTextSize(10f);
        //将两组数据添加到柱状图对象
        barData = new BarData(bar1,bar2);
        //设置柱宽
        barData.setBarWidth(0.45f);
        //设置起始点X轴数值  此处为第一组
        barData.groupBars(0, 0.06f,0.02f);

        // With bar width 0.45, bar space 0.02 and group space 0.06, one group spans 2 × (0.45 +
        // 0.02) + 0.06 = 1.0. groupBars from 0 therefore places month i's pair between x i and i +
        // 1, matching the axis range 0 to size set in aboutLanjianOrderTen.
        return barData;
    }

    /**
     * 异常的方法
     */
    public void exceptionMsg(Exception exception, String toastKey) {
        // The type checks run in order and the first match picks the toast. Anything unmatched is
        // logged together with toastKey and shown as an unknown error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + toastKey);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow closes the screen; other items go to the default handling.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        finish();
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued or running request and stops the queue's threads once the screen is
        // destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
