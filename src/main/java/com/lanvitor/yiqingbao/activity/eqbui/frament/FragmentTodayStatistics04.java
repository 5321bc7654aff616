/*
 * Shows a statistics screen as a recycler list whose header holds a pie chart, both filled from
 * one server request sent with type "4". `getInstance` and `onCreate` set the city and area
 * filters, and `onCreateView` reads the stored login session, builds the chart and list, then
 * calls `onRefresh`. `onRefresh` sends the request, and the success callback rebuilds the shared
 * `list`, redraws the chart through `setData` and notifies the adapter. `onAnJianMsg` lets the
 * host change the date range and filters, and `onDestroyView` cancels and stops the request queue
 * that each `onCreateView` creates.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJinRiTongJI3Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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

/**
 * Acts as its own refresh and load-more listener, so pull-to-refresh on the list re-runs the
 * statistics request.
 */
public class FragmentTodayStatistics04 extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView rv_sheet;
    private ListView mainlist;
    private ListView morelist;
    /**
     * Rows shown by the table adapter and read by `setData`; it is cleared and refilled in place
     * so the adapter keeps the same list instance.
     */
    private List<entity> list;
    private SheetJinRiTongJI3Adapter sheetAdapter;
    private View header;
    private LinearLayout layout_route;
    private TextView tv_route;
    private TextView chart_time;
    private RequestQueue requestQueue;
    private ImageView iv_fanhui, img_route;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_none;
    private LinearLayoutManager mLayoutManager;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Login records read from the local database; only the first one supplies the session, role
     * and province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String starttime = "";
    private String endtime = "";
    private String session = "";
    /**
     * Five custom colours placed ahead of the library palettes, so the first five slices always
     * get these shades in this order.
     */
    private final int[] zidingyi = {
            Color.rgb(156, 197, 176), Color.rgb(179, 64, 56), Color.rgb(51, 69, 83), Color.rgb(111, 159, 167),
            Color.rgb(201, 133, 107)
    };

    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private String[] year = { "2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018" };
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private String city = "";// 市级
    private String area = "";// 区级
    private String cityId = "";// 市级---id
    private String areaId = "";// 区级---id
    private String province = "";
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    private PieChart mChart;

    /**
     * Sets the filters both on the fields and in the arguments bundle, because fields set directly
     * are lost when the system recreates the fragment, while the bundle is restored.
     */
    public static FragmentTodayStatistics04 getInstance(String starttime, String endtime, String cityId, String areaId) {
        FragmentTodayStatistics04 mFragment = new FragmentTodayStatistics04();
        mFragment.starttime = starttime;
        mFragment.endtime = endtime;
        mFragment.cityId = cityId;
        mFragment.areaId = areaId;
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        args.putString("areaId", areaId);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores `cityId` and `areaId` after recreation; the start and end times are not in the
        // bundle and are reset in `onCreateView` anyway.
        if (getArguments() != null) {
            cityId = getArguments().getString("cityId");
            areaId = getArguments().getString("areaId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        header = inflater.inflate(R.layout.fragment_todaystatistics01, container, false);
        // Any start and end times passed to `getInstance` are replaced here, so the first request
        // always uses these computed dates.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        layout_none = (LinearLayout) header.findViewById(R.id.layout_none);
        // A new queue is built on every view creation because `onDestroyView` stops the previous
        // one.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, `session` and `province` stay empty strings and are still sent in
        // the request.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }

        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) header.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        // Inflates the chart header separately; it becomes the recycler's header view, which is
        // why the chart is looked up in `view` and not in `header`.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_todaystatistics04_header, (ViewGroup) header.findViewById(android.R.id.content), false);
        // 添加分割线
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        chart_time = (TextView) view.findViewById(R.id.chart_time);
        chart_time.setText("    统计时间：" + starttime + " 至 " + endtime);

        mChart = (PieChart) view.findViewById(R.id.chart1);
        // Slices show their share of the total instead of raw values; for example, values 30 and
        // 10 are drawn as 75% and 25%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterTextTypeface(mTfLight);
        mChart.setCenterText(generateCenterSpannableText());

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole radius of 58 and the transparent circle radius of 61 leave a 3-percent
        // translucent ring around the white centre.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Animates the slices along the Y axis over 1400 ms.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new SheetJinRiTongJI3Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Sends the first request as soon as the view is built, without waiting for a
        // pull-to-refresh.
        onRefresh();
        return header;
    }

    @Override
    public void onDestroyView() {
        // Cancelling and stopping the queue keeps pending callbacks from touching views and
        // dialogs after they are gone.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Builds one slice per row of `list` except the final row, so a list of n rows gives n-1
     * slices. Each slice value comes from `getSheetRow6()` parsed as a float, and its label comes
     * from `getSheetRow1()`. A row whose value does not parse throws, and because `setData` is
     * called inside the response `try`, that ends in the JSON error toast. The `count` and `range`
     * arguments do not affect the result.
     */
    private void setData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < list.size() - 1; i++) {
            entries.add(new PieEntry(Float.parseFloat(list.get(i).getSheetRow6().toString()), (list.get(i % list.size())).getSheetRow1(),
                    getResources().getDrawable(R.drawable.bg1)));
        }

        // An empty label keeps the data set from adding its own legend entry, so the legend shows
        // only the slice labels.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : zidingyi) {
            colors.add(c);
        }
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        // Pairs with the percent-value setting on the chart so that slice values are printed with
        // a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Returns fixed centre text for the chart's hole.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("推单统计占比");
        return s;
    }

    // 更新
    public void onAnJianMsg(String starttime, String endtime, String cityId, String areaId) {
        // Stores the new filters before calling `refresh()`, because the refresh leads to
        // `onRefresh` and the request reads these fields.
        this.starttime = starttime;
        this.endtime = endtime;
        this.cityId = cityId;
        this.areaId = areaId;
        chart_time.setText("    统计时间：" + starttime + " 至 " + endtime);
        rv_sheet.refresh();
    }

    @Override
    public void onRefresh() {
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Turns off paging: every row comes from the single refresh request.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * 请求今日统计数据，填充表格和饼图
     */
    private void achievementachievementscoreTask() {
        // Builds a GET request whose `app_data` is the JSON of the filter map and whose timestamp
        // is in whole seconds.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "4");
        // Dates are sent as stamps converted by `DateUtils.dateToStamp`.
        map.put("starttime", DateUtils.dateToStamp(starttime));
        map.put("endtime", DateUtils.dateToStamp(endtime));
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        map.put("province", province);
        map.put("city", cityId);
        map.put("area", areaId);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getUrl() + "achievement-today_statistics";
        MLog.i("province", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // Checksum is the SHA-1 of the app secret, then the MD5 of the exact `app_data` string,
        // then `check_app_time`, joined in that order; changing `app_data` after this line would
        // make the checksum no longer match.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // Uses the custom socket factory only when an SSL context is returned; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Uses `what` 0 for the request; the callbacks ignore it because this queue carries only
        // this request.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shows the loading dialog; every success, failure and parse-error branch cancels
                // it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // A missing `code` or `message` key throws and lands in the catch branch.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Clears the old rows only on code "200", so an error reply leaves the
                        // previous rows and chart on screen.
                        list.clear();
                        JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject obj = jsonArrayData.getJSONObject(i);
                            // The last element of `data` uses the six-argument entity constructor
                            // without `rate_for`; every earlier element also passes `rate_for`.
                            if (i == jsonArrayData.length() - 1) {
                                list.add(new entity(name1(obj.get("company_code").toString().trim()),
                                        name(obj.get("bnum").toString().trim()), name(obj.get("no_back").toString().trim()),
                                        name(((Float.parseFloat(obj.get("rate").toString().trim())) * 100) + "%"),
                                        name(obj.get("jnum").toString().trim()), name(obj.get("amount").toString().trim())));
                            } else {
                                list.add(new entity(name1(obj.get("company_code").toString().trim()),
                                        name(obj.get("bnum").toString().trim()), name(obj.get("no_back").toString().trim()),
                                        name(((Float.parseFloat(obj.get("rate").toString().trim())) * 100) + "%"),
                                        name(obj.get("jnum").toString().trim()), name(obj.get("amount").toString().trim()),
                                        name(obj.get("rate_for").toString().trim())));
                            }
                        }
                        // An empty `data` array leaves the chart with its earlier data while
                        // showing the empty-state layout.
                        if (list.size() > 0) {
                            setData(4, 100f);
                            layout_none.setVisibility(View.GONE);
                        } else {
                            mChart.setNoDataText("无数据");
                            layout_none.setVisibility(View.VISIBLE);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        /*--------登录超时--------*/
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // The adapter is still notified so the table shows whatever rows were added
                    // before the failure.
                    e.printStackTrace();
                    sheetAdapter.notifyDataSetChanged();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into user messages by `exceptionMsg`.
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
     * Returns "0" for null, the literal text "null" or an empty string, so numeric columns never
     * show blank or "null".
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "".equals(str)) {
            return "0";
        } else {
            return str;
        }
    }

    /**
     * Returns "" for null or the literal text "null", and an empty input also comes back empty, so
     * a missing company code shows as a blank cell.
     */
    private String name1(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Picks a toast message from the exception's type, checking the specific network errors in
     * turn; only the unmatched case logs the exception together with the caller's `type` tag.
     */
    public void exceptionMsg(Exception exception, String type) {
        if (exception instanceof NetworkError) {
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @des 显示长时长的Toast
     */
    public void showToast(CharSequence msg) {
        // Converts the message to a string and shows it through the dialog library's long toast.
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
