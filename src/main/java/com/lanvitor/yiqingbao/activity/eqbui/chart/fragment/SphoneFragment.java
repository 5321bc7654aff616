/*
 * Fetches sender phone numbers with their counts for one area and date range from a signed GET
 * request, then shows every row in a pull-to-refresh table and the first ten as a horizontal bar
 * chart placed as the table's header. getInstance stores the parameters, and onCreate restores
 * them from the arguments. onCreateView builds the views, reads the session from the first stored
 * login and calls onRefresh, which queues datamapTask2. On a 200 response, the success callback
 * refills sphoneList (chart) and list1 (table) and then calls aboutSphoneList to draw the bars. A
 * 306 code deletes the stored logins and sends the user to the login screen.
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
 * Implementing LoadingListener lets XRecyclerView call onRefresh on pull-down and onLoadMore on
 * pull-up.
 */
public class SphoneFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View view;

    private HorizontalBarChart mChart3;
    /**
     * Fraction of each one-unit x slot that a bar fills, so 0.495 leaves about half of every slot
     * as a gap between bars.
     */
    private float barWidth = 0.495f;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Only the first row's session is used; any further stored logins are ignored.
     */
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * Stays null when no login row exists, and is then sent as null inside app_data.
     */
    private String session;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_gone;

    //图表数据,取前十条
    private List<HashMap<String, String>> sphoneList = new ArrayList<>();

    /**
     * Applied to sphoneList just before the chart entries are built, so bar positions and axis
     * labels both follow its order.
     */
    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();

    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    /**
     * One table row per item in the response, including items past the tenth; the adapter is built
     * over this list and notified after each refill.
     */
    private List<entity> list1 = new ArrayList<>();

    private Sheet033Adapter sheetAdapter;

    /**
     * Default to empty strings; getInstance sets them directly and also stores them in the
     * arguments so onCreate can restore them when the system recreates the fragment with its
     * no-argument constructor.
     */
    private String area = "";
    private String startdate = "";
    private String enddate = "";

    /**
     * Returns a new instance on each call, set up with the given area and date range for its
     * requests.
     */
    public static SphoneFragment getInstance(String area, String startdate, String enddate) {
        SphoneFragment sf = new SphoneFragment();
        sf.area = area;
        sf.startdate = startdate;
        sf.enddate = enddate;
        Bundle args = new Bundle();
        args.putString("area", area);
        args.putString("startdate", startdate);
        args.putString("enddate", enddate);
        sf.setArguments(args);

        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created directly instead of through
        // getInstance, and the fields then keep their empty defaults.
        if (getArguments() != null) {
            area = getArguments().getString("area");
            startdate = getArguments().getString("startdate");
            enddate = getArguments().getString("enddate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());//创建对象
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With an empty login table the session stays null; the request is still sent, and the
        // server's reply decides what happens next.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        layout_gone = rootView.findViewById(R.id.layout_gone);
        rv_sheet = rootView.findViewById(R.id.line_recycler3);

        //禁止获取焦点
        rv_sheet.setFocusable(false);
        // Turning off nested scrolling lets the list scroll as a unit inside its parent layout
        // instead of competing with it.
        rv_sheet.setNestedScrollingEnabled(false);
        //分割线
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);

        // The chart layout is inflated without being attached; it is added at the header position
        // so it scrolls together with the table rows.
        view = LayoutInflater.from(getActivity()).inflate(R
                .layout.fragment_sphone_county, (ViewGroup) rootView.findViewById(android.R.id.content), false);
        mChart3 = view.findViewById(R.id.chart3);
        //给chart3控件设置一个点击事件
        mChart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chart only shows its title text as a short toast.
                Toast.makeText(MainApplication.getInstance(), "同一发货人电话前十", Toast.LENGTH_SHORT).show();
            }
        });

        mChart3.setDrawBarShadow(false);
        mChart3.setDrawValueAboveBar(true);
        mChart3.getDescription().setEnabled(false);
        mChart3.setPinchZoom(true);
        mChart3.setScaleEnabled(false);//设置是否可以缩放
        mChart3.setDrawGridBackground(false);
        // Until data arrives, the left axis starts at -0.5; aboutSphoneList later resets both axes
        // to start at 0.
        mChart3.getAxisLeft().setAxisMinimum(-0.5f);//y轴坐标从负开始

        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter starts empty because list1 is filled only by a successful response.
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first request as soon as the views exist, without waiting for a pull-down.
        onRefresh();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // datamapTask2 only queues the request, so the notify and refreshComplete below run before
        // any response arrives; the list is refreshed again in onSucceed.
        datamapTask2();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one response, so pull-up only marks the list as having no more data.
        rv_sheet.setNoMore(true);//没有更多数据时
        sheetAdapter.notifyDataSetChanged();
    }


    //datamap/data_map接口
    private void datamapTask2() {
        // Whole seconds since the epoch, sent as check_app_time and also hashed into the checksum,
        // so both values come from this one reading.
        String int_time = System.currentTimeMillis() / 1000 + "";
        //请求参数
        String type = "11";
        Map<String, String> map0 = new HashMap<String, String>();
        map0.put("area", area);
        map0.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map0.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map0.put("session", session);
        map0.put("type", type);
        map0.put("startdate", startdate);
        map0.put("enddate", enddate);
        /**
         * 将map结合转换为Json字符串
         */
        String app_data1 = ConvertJson.simpleMapToJsonStr(map0);
        MLog.i("index_1", app_data1.toString());
        // The endpoint name is appended to the configured base URL.
        String url = AppConfig.getInstance().getUrl() + "datamap-data_map";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data1);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", int_time);
        //sha1(AppSecret+md5(app_data)+int_time)
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data1.toString()) + int_time));
        // The custom SSL socket factory is set only when the helper returns a context; otherwise
        // the request keeps its default.
        SSLContext sc = SSLContextUtil.getSSLContext();
        if (sc != null) {
            request.setSSLSocketFactory(sc.getSocketFactory());
        }

        // The queue calls back onStart, then either onSucceed or onFailed, and then onFinish; the
        // what value 0 is passed back to each callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Every branch of onSucceed and onFailed cancels this dialog.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject jsonObject = null;//转为Json对象
                try {
                    jsonObject = new JSONObject(response.get().toString());
                    MLog.i("datamap", jsonObject.toString());
                    // JSONObject.get throws when a key is missing, which lands in the catch below
                    // and shows the JSON error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        //请求时清空
                        sphoneList.clear();
                        list1.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJO = (JSONObject) jsonArray.get(i);
                            //前10条
                            if (i < 10) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("sphone", mJO.get("sphone").toString().trim());
                                map.put("rnumber", mJO.get("rnumber").toString().trim());
                                sphoneList.add(map);
                            }

                            entity entity1 = new entity((i + 1) + "", mJO.get("sphone").toString().trim(), mJO.get
                                    ("rnumber")
                                    .toString().trim());
                            list1.add(entity1);
                        }
                        //有数据的时候
                        if (sphoneList.size() > 0) {
                            aboutSphoneList();//图表
                        } else {
                            mChart3.clear();
                            mChart3.setNoDataText("无数据");
                        }
                        //刷新界面
                        sheetAdapter.notifyDataSetChanged();
                        rv_sheet.setVisibility(View.VISIBLE);
                    } else {
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored login before opening LoginActivity and
                        // closing the host activity, so the next start finds no session.
                        if ("306".equals(code)) {
                            //删除老的
                            loginDao.deleteAll();
                            //登录
                            Intent intent3 = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            SphoneFragment.this.startActivity(intent3);
                            SphoneFragment.this.getActivity().finish();
                        }
                    }

                    // Reached after both the 200 branch and the other-code branch.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    //弹出的是网络出现问题还是解析
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Chooses a toast by exception type; "updateTask" appears only in the log line of
                // the fallback branch.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                //失败回调
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Returns "0" for null or for the text "null", so a missing count reads as zero.
     */
    private String name(String ss) {
        String name = ss;
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            name = "0";
        }
        return name;
    }

    /**
     * Checks the exception type in a fixed order and shows the first matching message; an
     * unmatched type is logged together with the debug tag and shows a generic error.
     */
    public void exceptionMsg(Exception exception, String debug) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + debug);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    private void aboutSphoneList() {
        //这是Y轴
        YAxis leftAxis = mChart3.getAxisLeft();
        leftAxis.setDrawAxisLine(true);//是否显示Y轴线
        leftAxis.setDrawGridLines(true);//横向分割线
        // Moves the axis start from the -0.5 set in onCreateView to 0 once data is drawn; the
        // right axis below does the same.
        leftAxis.setAxisMinimum(-0f);
        //右边的Y轴
        YAxis rightAxis = mChart3.getAxisRight();
        rightAxis.setDrawAxisLine(true);//是否显示Y轴线
        rightAxis.setDrawGridLines(true);//横向分割线
        rightAxis.setAxisMinimum(-0f);
        Legend l = mChart3.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        // Entries and x labels are both read from the sorted list by the same index, which keeps
        // each bar paired with its phone number.
        Collections.sort(sphoneList, comparato);
        //设置显示值
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < sphoneList.size(); i++) {

            HashMap<String, String> item = sphoneList.get(i);
            // A count that is not numeric throws NumberFormatException; this is caught by
            // onSucceed and reported as a JSON error.
            values.add(new BarEntry(i, Float.parseFloat(item.get("rnumber").toString().trim())));
        }
        XAxis xAxis = mChart3.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false); //设置x轴
        xAxis.setDrawAxisLine(true);//设置X轴线
        // The axis maximum equals the item count; for example, 7 items give an x range up to 7, so
        // the last bar at 6 has room, along with 7 labels.
        xAxis.setAxisMaximum(sphoneList.size());
        xAxis.setLabelCount(sphoneList.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // (int) truncates a fractional axis position, for example 2.6 becomes index 2; a
                // position at or past the item count gets an empty label.
                if (sphoneList.size() > value) {
                    return sphoneList.get(((int) value) % sphoneList.size()).get("sphone");
                }
                return "";
            }
        });

        BarDataSet set1;

        // On later refreshes, the existing data set is reused and only its values are replaced,
        // keeping the color and bar width set the first time.
        if (mChart3.getData() != null &&
                mChart3.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart3.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart3.getData().notifyDataChanged();
            mChart3.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "同一发货人电话前十");
            set1.setColor(Color.rgb(57, 177, 122));
            BarData data = new BarData(set1);
            data.setBarWidth(barWidth);//柱子宽度在0.0~1.0之间
            mChart3.setData(data);
        }
        // Pads the x range so the first and last bars are not cut off at the edges.
        mChart3.setFitBars(true);

        // The 2500 ms growth animation replays every time new data is drawn.
        mChart3.animateY(2500);//Y轴方向动画
        // Highlighting is turned off on each data load, so tapping a bar selects nothing and only
        // triggers the click toast.
        mChart3.getData().setHighlightEnabled(false);//关闭高亮
    }


}
