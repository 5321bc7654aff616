/*
 * Fetches ranked rows, each a name under "rcrade" and a count under "rnumber", from a signed GET
 * request. It shows the first ten as a horizontal bar chart above a list of every row with its
 * rank. getInstance stores the city and dates on one shared static instance. onCreateView reads
 * the session from the stored login rows, builds the recycler view with the chart as its header,
 * and starts the first load through onRefresh. datamapTask queues the request, and its success
 * callback refills the two shared lists before aboutCigaretteOrderTen sorts and plots the chart
 * rows. A 306 response code clears the stored logins and opens the login screen, and network
 * failures go to exceptionMsg for a toast.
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SixFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {//卷烟品牌前十
    /**
     * Bar width in x-axis units, passed to BarData only when the data set is first created; with
     * bars at x = 0, 1, 2 it leaves a gap of about 0.505 between neighbours.
     */
    private float barWidth = 0.495f;
    private LinearLayoutManager mLayoutManager;
    private HorizontalBarChart mChart2;

    private LoginDao loginDao;// DB中user表
    private DaoSession daoSession;// DB中user表
    private RequestQueue requestQueue;//网络请求队列
    /**
     * Session token sent in every request; it stays null when the login table is empty.
     */
    private String session;
    private List<Login> zm_userList = new ArrayList<Login>();
    private String role_province = "";
    private NumberFormat numberFormat;
    /**
     * Holds at most the first ten response rows; it also backs the x-axis labels, so its order
     * after sorting must match the order of the bar entries.
     */
    private List<HashMap<String, String>> CigaretteOrderTen = new ArrayList<>();//卷烟品牌前十数据
    private XRecyclerView rv_sheet;
    /**
     * The adapter receives this list once in onCreateView; responses clear and refill it in place,
     * so the adapter keeps seeing the same list object.
     */
    private List<entity> list1 = new ArrayList<>();
    private Sheet033Adapter sheetAdapter;
    /**
     * Defines the order of the chart rows: the sort runs before entries and labels are built from
     * the same list.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();
    private String city = "";
    private String startdate = "";
    private String enddate = "";


    private HkDialogLoading dialogLoading;
    /**
     * Shared instance reused by both getInstance overloads; onDestroy clears it.
     */
    public static SixFragment sf;

    /**
     * One shared static instance is reused. Each call overwrites its dates, and this overload
     * clears the city, so the whole province is requested.
     */
    public static SixFragment getInstance(String startdate, String enddate) {
        if (sf == null) {
            sf = new SixFragment();
        }
        sf.city = "";
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    /**
     * Keeps the given city; datamapTask sends it only when it is not the empty string.
     */
    public static SixFragment getInstance(String city, String startdate, String enddate) {
        if (sf == null) {
            sf = new SixFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance currently held in sf clears it, so destroying some other SixFragment
        // leaves sf unchanged.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored Login row is read but only the first is used; with none, session and
        // role_province keep their defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        // Formatter limited to two fraction digits, e.g. 3.14159 formats as "3.14".
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        rv_sheet = (XRecyclerView) layout.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);

        // The chart is added as a recycler header, so it scrolls together with the table rows
        // below it.
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_six_province, (ViewGroup) layout.findViewById(android.R.id.content), false);
        mChart2 = (HorizontalBarChart) headerview.findViewById(R.id.mChart2);
        rv_sheet.addHeaderView(headerview);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);


        // Triggers the first network load as soon as the view is built.
        onRefresh();

        return layout;
    }


    @Override
    public void onRefresh() {
        // datamapTask only queues the request, so the notify and refreshComplete below run before
        // any response arrives; the table is actually updated in onSucceed.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();


    }

    @Override
    public void onLoadMore() {
        // Everything comes in one response, so paging is switched off at the first load-more.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();

    }

    /**
     * Returns an integer from startsfrom to startsfrom + range - 1, e.g. range 5 and startsfrom 10
     * give 10 to 14.
     */
    protected int getRandom(int range, int startsfrom) {
        return (int) (Math.random() * range) + startsfrom;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Logs the selected entry under the tag "FirstFragment".
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }

    //数据接口联调
    private void datamapTask() {


        // Unix time in seconds; the same string is sent as check_app_time and mixed into the
        // checksum, so both must come from this one value.
        String app_check_time = System.currentTimeMillis() / 1000 + "";

        // These parameters are serialized to JSON and sent as the single app_data field; type is
        // fixed to "4".
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("session", session);
        datas.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        datas.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        datas.put("type", "4");
        if (!"".equals(city)) {
            datas.put("city", city);
        }
        datas.put("startdate", startdate);
        datas.put("enddate", enddate);

        // The checksum below hashes exactly this JSON string, so app_data must be sent as
        // serialized here.
        String app_data = ConvertJson.simpleMapToJsonStr(datas);


        AppConfig appc = AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(appc.getUrl() + "datamap-data_map",
                RequestMethod.GET);

        request.add("app_data", app_data.toString());
        appc = AppConfig.getInstance();
        request.add("AppKey", appc.AppKey);
        request.add("check_app_time", app_check_time);

        appc = AppConfig.getInstance();
        // Checksum is SHA-1 of the app secret, followed by the MD5 of app_data, followed by the
        // timestamp.
        request.add("checksum", Utils.getSha1(appc.getAppSecret() + MD5Util.toMD5(app_data.toString()) + app_check_time));

        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The request is queued with what = 0, which every callback receives.
        requestQueue.add(0, request, new OnResponseListener<String>() {


            @Override
            public void onStart(int what) {
                // Every success, error and failure path below cancels this dialog.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String msg_error = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Both lists are emptied first, so a refresh replaces the rows instead of
                        // appending to them.
                        CigaretteOrderTen.clear();
                        list1.clear();
                        JSONArray result = jsonObject.getJSONArray("data");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) result.get(i);
                            // Only rows 0 to 9 go to the chart, but every row goes to the table
                            // with rank i + 1; the fifth row gets rank "5".
                            if (i < 10) {
                                HashMap map = new HashMap();
                                map.put("rcrade", jsonObject1.get("rcrade").toString().trim());
                                map.put("rnumber", jsonObject1.get("rnumber").toString().trim());
                                CigaretteOrderTen.add(map);
                            }
                            list1.add(new entity(i + 1 + "", jsonObject1.get("rcrade").toString().trim(), jsonObject1.get("rnumber").toString().trim()));
                        }
                        // When the data array is empty, the chart setup is skipped entirely.
                        if (CigaretteOrderTen.size() > 0) {//图表
                            aboutCigaretteOrderTen();
                        }
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), msg_error);
                        // Code 306 deletes all stored logins, opens LoginActivity and finishes the
                        // host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //需要重新登入,是状态编码306
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();//跳转退出；
                        }
                    }
                } catch (Exception e) {
                    // Reached when a key such as "code", "message" or "data" is missing, when an
                    // array element is not an object, or when chart building throws; each case
                    // closes the dialog and shows the JSON error toast.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The exception type decides which toast is shown; "updateTask" appears only in
                // the fallback log.
                SixFragment.this.exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    private void aboutCigaretteOrderTen() {
        mChart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainApplication.getInstance(), "各卷烟品牌前十", Toast.LENGTH_SHORT).show();
            }
        });
        // Chart styling is reapplied on every successful load, because this method runs after each
        // response.
        mChart2.setDrawBarShadow(false);

        mChart2.setDrawValueAboveBar(true);//绘画值在柱状体上方

        mChart2.getDescription().setEnabled(false);//描述

        mChart2.setPinchZoom(true);
        mChart2.setScaleEnabled(false);
        mChart2.setDrawGridBackground(false);

        YAxis leftAxis0 = mChart2.getAxisLeft();
        // The left axis later receives setAxisMinimum(-0.2f), and that later call sets its final
        // minimum.
        leftAxis0.setAxisMinimum(-0f);

        //Y轴


        YAxis rightAxis = mChart2.getAxisRight();
        //是否绘制Y轴线
        rightAxis.setDrawAxisLine(true);
        //是否绘制网格线
        rightAxis.setDrawGridLines(true);
        // A minimum of -0.2 extends the value axis slightly below zero.
        rightAxis.setAxisMinimum(-0.2f);//最小刻度值


        YAxis leftAxis = mChart2.getAxisLeft();
        //是否绘制Y轴线
        leftAxis.setDrawAxisLine(true);
        //是否绘制网格线
        leftAxis.setDrawGridLines(true);
        //最小刻度值
        leftAxis.setAxisMinimum(-0.2f);

        Legend legend = mChart2.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Sorting happens before entries are created, so entry i and label i both read index i of
        // the sorted list and each name stays on its own bar.
        Collections.sort(CigaretteOrderTen, comparato);
        for (int i = 0; i < CigaretteOrderTen.size(); i++) {
            HashMap map = CigaretteOrderTen.get(i);
            // A non-numeric rnumber makes parseFloat throw; since this runs inside onSucceed's
            // try, it ends in the JSON error toast.
            yVals1.add(new BarEntry(i, Float.parseFloat(map.get("rnumber").toString().trim())));


        }


        XAxis xAxis = mChart2.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴位置
        xAxis.setAvoidFirstLastClipping(false);//不避免首尾标签被裁剪
        xAxis.setDrawGridLines(false);//设置是否绘制x轴的网格线
        xAxis.setDrawAxisLine(true);//设置是否绘制x轴线

        // Axis maximum equals the row count: ten rows give an axis from 0 to 10, with bars at 0 to
        // 9.
        xAxis.setAxisMaximum(CigaretteOrderTen.size());

        // Asks for one label per row without forcing exact placement.
        xAxis.setLabelCount(CigaretteOrderTen.size(), false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Positions below the row count map to the row's name; position 10 with ten rows
                // returns "". The modulo keeps the index within the list.
                if (CigaretteOrderTen.size() > value) {
                    return CigaretteOrderTen.get(((int) value) % CigaretteOrderTen.size()).get("rcrade");

                } else {
                    return "";
                }
            }
        });


        BarDataSet set;

        // On later refreshes the existing first data set gets the new values and both data and
        // chart are notified; only the first load creates the set with its colour and bar width.
        if (mChart2.getData() != null &&
                mChart2.getData().getDataSetCount() > 0) {
            set = (BarDataSet) mChart2.getData().getDataSetByIndex(0);
            set.setValues(yVals1);
            mChart2.getData().notifyDataChanged();
            mChart2.notifyDataSetChanged();
        } else {
            set = new BarDataSet(yVals1, "各卷烟品牌前十");
            set.setColor(Color.rgb(57,177,122));
            BarData data = new BarData(set);
            data.setBarWidth(barWidth);

            mChart2.setData(data);
        }

        // The bars keep the configured width instead of being fitted, and the 2500 ms Y animation
        // replays on every load.
        mChart2.setFitBars(false);
        mChart2.animateY(2500);

        // Highlighting is disabled, so tapping a bar does not highlight it.
        mChart2.getData().setHighlightEnabled(false);


    }


    /**
     * 错误处理
     */
    public void exceptionMsg(Exception e, String string) {
        //NetworkError:stringRequest请求不到
        //TimeoutError:联网超时
        //URLError:url格式错误
        if (e instanceof NetworkError) {
            // Exception types are tested in order and the first match picks the toast; the label
            // argument is used only in the fallback branch.
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查询缓存时并没有查询到任何数据出现
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Exceptions matching none of the types above are logged together with the caller's
            // label and shown as a generic error.
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + string);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
