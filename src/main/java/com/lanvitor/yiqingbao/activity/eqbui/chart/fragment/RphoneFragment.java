/*
 * Loads one area's figures for a start and end date from the datamap-data_map endpoint and shows
 * them in two ways: a horizontal bar chart of the first ten rows and a numbered table of every
 * row. onCreateView builds the list and the chart header, then calls onRefresh, which sends the
 * signed GET request through the shared NoHttp queue. The response is handled on the listener: it
 * refills rphoneList and list1, and then either draws the chart with aboutRphoneList or clears it.
 * Area, dates and session live in fields of one shared static instance, so getInstance must run
 * before the view is created for the request to carry the right values.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
 *   县区的收货人电话表格
 */
public class RphoneFragment extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * Header view inflated from fragment_rphone_county; it holds mChart4 and is attached to
     * rv_sheet as its header, so the chart scrolls with the table.
     */
    private View view;

    private LinearLayout layout_gone;
    private HkDialogLoading hkDialogLoading;
    private RequestQueue mReqQueue;
    private HorizontalBarChart mChart4;//收货人电话
    /**
     * Bar width in x-axis units; bars sit at whole-number x positions, so 0.495 leaves roughly
     * half a unit of gap between neighbours.
     */
    private float barWidth = 0.495f;//柱宽

    private DaoSession mDaoSession;
    private LoginDao mLoginDao;
    /**
     * Every Login row read from the DAO; only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<>();//用户信息
    private String session;
    /**
     * Chart rows, each a map with "rphone" and "rnumber" keys; it holds at most the first ten
     * response rows and is read later by the axis label formatter.
     */
    private List<HashMap<String, String>> rphoneList = new ArrayList<>();//同一收货人手机号/前十的列表
    /**
     * The single cached instance that getInstance hands out; onDestroy resets it.
     */
    public static RphoneFragment sf;

    /**
     * Table rows for Sheet033Adapter; it is cleared and refilled in place on each successful
     * response and then the adapter is notified.
     */
    private List<entity> list1 = new ArrayList<>();//表格数据

    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private Sheet033Adapter sheetAdapter;
    /**
     * Sorts rphoneList just before the bars are built, so bar x = i and label index i refer to the
     * same sorted row.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    private String area = "";
    private String startdate = "";
    private String enddate = "";
    /**
     * Reuses sf when it exists and always overwrites area and dates, so a second call with new
     * dates changes the filter of the fragment already shown. The new values take effect on the
     * next onRefresh.
     */
    public static RphoneFragment getInstance(String area, String startdate, String enddate) {
        if (sf == null) {
            sf = new RphoneFragment();
        }
        sf.area = area;
        sf.startdate = startdate;
        sf.enddate = enddate;

        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points to this fragment, so destroying an older
        // instance cannot drop a newer one.
        if (sf == this) {
            sf = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching to container, as a Fragment must return its root
        // for the framework to attach.
        final View viewParent = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        hkDialogLoading = new HkDialogLoading(getActivity());
        // 创建一个请求队列对象
        mReqQueue = MainApplication.getmRequestQueue();

        mDaoSession = GreenDaoManager.getInstance().getSession();
        mLoginDao = mDaoSession.getLoginDao();
        // The session stays null when no Login row exists, and that null is then sent in the
        // request map.
        zm_userList = mLoginDao.queryBuilder().list();
        if (zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
        }

        layout_gone = (LinearLayout) viewParent.findViewById(R.id.layout_gone);
        rv_sheet = (XRecyclerView) viewParent.findViewById(R.id.line_recycler3);
        // Focus and nested scrolling are turned off so the list does not take focus or scroll on
        // its own inside its parent.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());//第一个参数是activity的上下文
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"),1));//自定义的分割线
        rv_sheet.setLayoutManager(mLayoutManager);

        // Inflated with attachToRoot false; addHeaderView below is what places it, as the first
        // row of rv_sheet.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rphone_county, (ViewGroup)viewParent.findViewById(android.R.id.content), false);
        mChart4 = (HorizontalBarChart) view.findViewById(R.id.mChart4);
        rv_sheet.addHeaderView(view);//RecyclerView 添加头部

        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
         // The adapter must be set before onRefresh, because onRefresh calls
         // sheetAdapter.notifyDataSetChanged and would throw on a null adapter.
         sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        //第一次进来刷新一次
        onRefresh();
        return viewParent;
    }



    @Override
    public void onRefresh() {
        // The request runs asynchronously, so the notify and refreshComplete below act on the
        // current list; new rows appear when onSucceed notifies the adapter again.
        datamapTask2();

        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one response, so paging is switched off right away.
        rv_sheet.setNoMore(true);

        sheetAdapter.notifyDataSetChanged();
    }
    //同一收货人电话数据
    private void datamapTask2() {
        /***
         *   get参数封装
         * @param area 地区
         * @param startdate 开始时间
         * @param enddate 结束时间
         * @param imei 设备号
         * @param version 版本号
         * @param type 请求类型
         */
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        // check_app_time is the current time in whole seconds; for example 12345678 ms gives
        // "12345". The same string feeds the checksum, so both request fields must use one value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("area",area);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("type", "12");
        map.put("session", session);
        map.put("startdate", startdate);
        map.put("enddate", enddate);
        // The parameter map is turned into one JSON string, which is sent as app_data and also
        // hashed for the checksum; any change to the map changes the signature.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        String URL = AppConfig.getInstance().getUrl() + "datamap-data_map";
        MLog.i("index_1", appData.toString());
        Request<String> request = NoHttp.createStringRequest(URL, RequestMethod.GET);//RequestMethod.GET
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkAppTime);
        // Checksum is Utils.getSha1 over AppSecret, then the MD5 of appData, then the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise NoHttp's default is used.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // The request is queued with what = 0; the listener below shows the loading dialog on
        // start and updates the chart and table on success.
        mReqQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                hkDialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The body must be a JSON object with "code" and "message"; a missing key or
                    // bad JSON throws and ends in the catch below.
                    JSONObject JSO = new JSONObject(response.get().toString());
                    MLog.i("datamap", JSO.toString());
                    String code = JSO.get("code").toString();
                    String message = JSO.get("message").toString();
                    if ("200".equals(code)) {
                        // Both lists are emptied only on code "200", so a failed or non-200 reply
                        // keeps the previous chart and table.
                        rphoneList.clear();
                        list1.clear();
                        JSONArray js = JSO.getJSONArray("data");
                        for (int i = 0; i < js.length(); i++) {
                            JSONObject jo = (JSONObject) js.get(i);
                            // Only the first ten rows go to the chart, while every row goes to the
                            // table. With 15 rows the chart gets 10 bars and the table gets rows
                            // numbered "1" to "15".
                            if (i < 10) {//取收货人同一电话前十值
                                HashMap<String, String> hm1 = new HashMap<>();
                                hm1.put("rphone", jo.get("rphone").toString().trim());
                                hm1.put("rnumber", jo.get("rnumber").toString().trim());
                                rphoneList.add(hm1);
                            }
                            int indexNum = i + 1;
                            // The row number is 1-based and kept as a string, taken from the row's
                            // position in the response.
                            list1.add(new entity(indexNum + "", jo.get("rphone").toString().trim(), jo.get("rnumber").toString().trim()));
                        }

                        //轴线和标签
                        if (rphoneList.size() > 0) {
                            // aboutRphoneList runs inside this try, so a non-numeric rnumber
                            // throws NumberFormatException here and shows the JSON parse toast.
                            aboutRphoneList();
                        }else {
                            mChart4.clear();
                            mChart4.setNoDataText("无数据");
                        }

                        sheetAdapter.notifyDataSetChanged();
                        rv_sheet.setVisibility(View.VISIBLE);
                    }else {
                        MLog.i("datamap", response.get().toString());
                        hkDialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" deletes every stored Login, opens LoginActivity and finishes
                        // the host activity; other non-200 codes only show the server message.
                        if("306".equals(code)) {
                            mLoginDao.deleteAll();//清除登录记录
                            Intent intent = new Intent(MainApplication.getInstance(),LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Runs after either branch, so the dialog is closed on every path through the
                    // try.
                    hkDialogLoading.cancel();
                } catch (Exception e) {
                    // Reached for JSON errors and for any exception thrown by the chart or table
                    // update above.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    hkDialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Shows a toast chosen by exception type; the "updateTask" tag only appears in the
                // log of the unmatched case.
                exceptionMsg(exception, "updateTask");
                hkDialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * A null reference, or a string equal to "null", is turned into "0".
     */
    private String name(String str) {
        if (null == str || "null".equals(str) || "null" == str || "" == str) {
            str = "0";
        }
        return str;
    }

    /**
     * 返回错误信息解析
     *
     * @param exception
     * @param name
     */
    public void exceptionMsg(Exception exception, String name) {

        // Checks the types in order and the first match picks the toast, so each exception shows
        // exactly one message; any type not listed falls to the generic error and is logged with
        // name.
        if (exception instanceof NetworkError) {
            //当网络不可用是Toast提示请求.
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof TimeoutError) {
            //当请求超时时,Toast提示请求.
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {
            //当找不到服务器的地址时,Toast提示请求.
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {
            //当URL地址错误时,Toast提示请求.
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {
            //没有找到缓存时,Toast提示请求.
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            //系统不支持的请求方法的错误码
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        } else {

            // exception must not be null here, or toString throws.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + name);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 同一收货人手机号
     */
    private void aboutRphoneList() {
        // Assumes rphoneList is non-empty (the caller checks) and may be called again on each
        // refresh, so every setting is reapplied each time.
        mChart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "同一收货人电话前十", Toast.LENGTH_SHORT).show();
            }
        });
        mChart4.setDrawBarShadow(false);
        mChart4.setDrawValueAboveBar(true);

        mChart4.getDescription().setEnabled(false);
        mChart4.setPinchZoom(true);
        mChart4.setScaleEnabled(false);
        mChart4.setDrawGridBackground(false);
        // leftAxis below is this same axis, so its later setAxisMinimum(-0f) replaces this -0.5
        // and 0 is the minimum in effect.
        mChart4.getAxisLeft().setAxisMinimum(-0.5f);

        YAxis leftAxis = mChart4.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(-0f);

        YAxis rightAxis = mChart4.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(-0f);

        Legend l = mChart4.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        // Sorts rphoneList in place before the entries and formatter read it, so the chart order
        // follows the comparator, not the response order.
        Collections.sort(rphoneList, comparato);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < rphoneList.size(); i++) {
            HashMap<String, String> hashMap = rphoneList.get(i);
            // Each bar's x is its index after sorting and its height is rnumber parsed as a float.
            yVals1.add(new BarEntry(i, Float.parseFloat(hashMap.get("rnumber").toString().trim())));
        }

        XAxis xAxis = mChart4.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // With n bars at x = 0 to n-1, a maximum of n leaves room past the last bar, and n labels
        // are requested without forcing them.
        xAxis.setAxisMaximum(rphoneList.size());
        xAxis.setLabelCount(rphoneList.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels exist only for x values below the list size. With 10 rows, 3.0 gives the
                // fourth phone and 10.0 gives ""; the modulo leaves any index in that range
                // unchanged.
                if (rphoneList.size() > value) {
                    int index = (int) value;
                    index = index % rphoneList.size();
                    return rphoneList.get(index).get("rphone");
                }
                return "";
            }
        });
        // create a dataset and give it a type
        if (mChart4.getData() != null &&
                mChart4.getData().getDataSetCount() > 0) {
            // On later refreshes the first existing dataset gets the new entries and both the data
            // and the chart are notified, so colour and width set earlier stay.
            BarDataSet set1 = (BarDataSet) mChart4.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart4.getData().notifyDataChanged();
            mChart4.notifyDataSetChanged();
        } else {
            // On the first draw a single dataset is created with a fixed green and barWidth.
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "同一收货人电话前十");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);
            mChart4.setData(data);
        }
        // setFitBars pads the x range by half a bar so the end bars are not clipped; the bars then
        // animate in along Y over 2500 ms.
        mChart4.setFitBars(true);
        mChart4.animateY(2500);
        mChart4.getData().setHighlightEnabled(false);

    }

    /**
     * Reads the stream one byte at a time until -1 and decodes the bytes with the platform default
     * charset. It returns "" on IOException and does not close the stream.
     */
    public String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bos.write(i);
                i = is.read();
            }
            return bos.toString();
        } catch (IOException e) {
            return "";
        }
    }

}
