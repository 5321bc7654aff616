/*
 * A fragment that loads one area's statistics from a server and shows them as a pie chart in a
 * list header, with one list row per returned record. getInstance puts the area code, area name
 * and type into the arguments, and onCreate reads them back. onCreateView then runs initParams
 * before initView: initParams sets the date range, the request queue, the loading dialog and the
 * login fields, and initView builds the chart header and the list, whose setup fires the first
 * request through onRefresh. The response handler fills the header counts, redraws the pie through
 * setData and refills the shared list the adapter shows. A 306 reply clears the stored logins and
 * opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RegistrationAuthorityAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RegistrationAuthorityObserverAdapter;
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ContinueDetailActivity;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistratAuthorityItemQuery01 extends Fragment implements  XRecyclerView.LoadingListener, ViewPager.OnPageChangeListener {
    private XRecyclerView rv_sheet;
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    private RequestQueue requestQueue;
    private LinearLayoutManager mLayoutManager;
    /**
     * Shared by the adapter and the response handler. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<entity> list;
    private HkDialogLoading dialogLoading;
    private View vie;
    private TextView textView1, textView2, textView3, textView4, textView5;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Starts empty and is replaced in initParams by every stored login row. Only the first row is
     * read anywhere.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * starttime and endtime only feed the chart_time label. session is sent with each request.
     */
    private String starttime = "", endtime = "", session = "";
    private LinearLayout layout_none;
    private TextView allNumber;
    private TextView continueNoNumber;
    private TextView continueANumber;
    private TextView collectNumberNomraml;
    private TextView cityName, areaNameAcount;
    private TextView chart_time;
    /**
     * Placed first in the slice colour list. With three pie entries, the slices "全部", "未采集" and
     * "已采集" take the first three colours in that order.
     */
    private final int zidingyi[] = {
            Color.rgb(204, 204, 204), Color.rgb(255, 127, 0), Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83), Color.rgb(111, 159, 167)
    };

    /**
     * type starts as "4", but onCreate overwrites it from the arguments whenever arguments exist.
     * The default therefore holds only for an instance created without arguments.
     */
    private String province = "", roteCityName, rote_city = "", rote_area = "", roteAreaName, type = "4";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Their
     * state then comes back only through the arguments bundle.
     */
    public RegistratAuthorityItemQuery01() {
    }

    /**
     * Values are written into fields and into arguments. A null or empty
     * rote_area is later replaced in initParams, and roteAreaName is shown as given.
     */
    public static RegistratAuthorityItemQuery01 getInstance(String rote_area, String roteAreaName, String type) {
        RegistratAuthorityItemQuery01 sf = new RegistratAuthorityItemQuery01();
        sf.rote_area = rote_area;
        sf.roteAreaName = roteAreaName;
        sf.type = type;
        // The bundle survives fragment recreation, while the fields set above do not. onCreate
        // re-reads all three values from it.
        Bundle args = new Bundle();
        args.putString("rote_area", rote_area);
        args.putString("roteAreaName", roteAreaName);
        args.putString("type", type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, all three fields are reset from them, including to null if a key
        // is absent.
        if (getArguments() != null) {
            rote_area = getArguments().getString("rote_area");
            roteAreaName = getArguments().getString("roteAreaName");
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initParams must run before initView. initChart reads starttime and endtime, initListView
        // reads zm_userList, and onRefresh uses requestQueue, dialogLoading and the login fields.
        vie = inflater.inflate(R.layout.activity_registration_authority1, container, false);
        initParams();
        initView();
        return vie;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled and the queue is stopped with the view. initParams
        // creates a new queue each time the view is rebuilt.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    private void initView() {
        // The header is inflated against the activity's content view only to get layout
        // parameters; false keeps it unattached. It is then added to the list as a scrolling
        // header.
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.registration_authority_head, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        initChart(headerView);
        initListView(headerView);
    }

    private void initListView(View headerView) {
        // Initialize sheet
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) vie.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#eeeeee"),1));
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter holds the same list instance that the response handler later clears and
        // refills.
        sheetAdapter = new RegistrationAuthorityObserverAdapter(getActivity(), list, 1);
        // get(0) is read only when zm_userList holds at least one login row. initParams only
        // fills it and never guarantees that.
        if (!zm_userList.isEmpty()) {
            MLog.i("zm_userList", zm_userList.get(0).getSquadron());
            AppConfig.getInstance();
            // AppConfig.role was copied from the first login row in initParams. Role "5" labels
            // rows with the squadron; any other role uses the county.
            if ("5".equals(AppConfig.role)) {
                sheetAdapter.setCountry(zm_userList.get(0).getSquadron());
            } else {
                sheetAdapter.setCountry(zm_userList.get(0).getCounty());

            }
        }
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // Sends the first request at once. The rows arrive asynchronously and are shown when the
        // response handler notifies the adapter.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int postion) {
                // The first two positions are the refresh header and the chart header
                if (postion >= 2) {
                    Intent intent = new Intent(getActivity(), ContinueDetailActivity.class);
                    // Example: a tap on position 3 reads list index 1. Only the area text goes in
                    // as "squadron", with the source fields and a fixed type "1".
                    intent.putExtra("squadron", list.get(postion - 2).getSheetRow1());

                    intent.putExtra("area", list.get(postion - 2).getSource_area());
                    intent.putExtra("source_province", list.get(postion - 2).getSource_province());
                    intent.putExtra("source_city", list.get(postion - 2).getSource_city());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Binds the header views, writes the area name into two labels and the date range into
     * chart_time, and configures the pie chart. The starting center text comes from
     * generateCenterSpannableText(0, 0, 0), which is "0%".
     */
    private void initChart(View headerView) {
        textView1 = (TextView) headerView.findViewById(R.id.textView_1);
        textView2 = (TextView) headerView.findViewById(R.id.textView_2);
        textView3 = (TextView) headerView.findViewById(R.id.textView_3);
        textView4 = (TextView) headerView.findViewById(R.id.textView_4);
        textView5 = (TextView) headerView.findViewById(R.id.textView_5);
        textView1.setTextColor(Color.parseColor("#656565"));
        textView2.setTextColor(Color.parseColor("#656565"));
        textView3.setTextColor(Color.parseColor("#656565"));
        textView4.setTextColor(Color.parseColor("#656565"));
        textView5.setTextColor(Color.parseColor("#656565"));
        allNumber = (TextView) headerView.findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) headerView.findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) headerView.findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) headerView.findViewById(R.id.tv_collect_number_normal);
        cityName = (TextView) headerView.findViewById(R.id.tv_city_name);
        cityName.setText(roteAreaName);
        areaNameAcount = (TextView) headerView.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteAreaName);

        chart_time = (TextView) headerView.findViewById(R.id.chart_time);
        chart_time.setText(" 统计时间：" + starttime + " 至 "  + endtime);
        mChart = (PieChart) headerView.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // A 95% hole leaves only a thin ring, so the large center text carries the main figure.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        // Slice labels are not drawn on the ring. The legend on the right, built from the entry
        // labels, names the slices.
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20f);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);
    }

    private PieChart mChart;

    /**
     * Must run before initView. endtime is the day after starttime, both taken from DateUtils.
     */
    private void initParams() {
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        layout_none = (LinearLayout) vie.findViewById(R.id.layout_none);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // If no login row is stored, session, province and rote_city keep their defaults, and
        // rote_area keeps whatever the arguments gave.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();

            // An area passed in takes precedence. Only a null or empty one falls back to the
            // login's role area.
            if (rote_area == null || "".equals(rote_area)) {
                rote_area = zm_userList.get(0).getRole_area();
            }
        }
    }

    /**
     * Builds three slices: the remainder of allnumber after count and value, then count, then
     * value. Example: allnumber 100, count 30, value 50 gives entries 20, 30 and 50. With percent
     * values enabled, these show as 20%, 30% and 50%, and the center reads "50.00%".
     */
    private void setData(int count, float value, int allnumber) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        entries.add(new PieEntry(allnumber - count - value, "全部"));
        entries.add(new PieEntry(count, "未采集"));
        entries.add(new PieEntry(value, "已采集"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();


        // Colours are appended in this order, and setColors assigns them to entries in turn. Only
        // the first three are reached by the three slices.
        for (int c : zidingyi)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // An alpha of zero makes the per-slice percentage text invisible, leaving the center text
        // as the visible figure.
        data.setValueTextColor(Color.parseColor("#00000000"));

        // The center text is set before setData and invalidate, so both show on the same redraw.
        mChart.setCenterText(generateCenterSpannableText(count, value, allnumber));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Returns "0%" when allnumber is zero, which avoids dividing by zero. Otherwise it returns
     * value*100/allnumber to two decimals: value 7 and allnumber 40 give "17.50%". count appears
     * only in the log line.
     */
    private SpannableString generateCenterSpannableText(float count, float value, float allnumber) {
        String sb = "";
        if (allnumber == 0) {
            SpannableString s = new SpannableString("0%");
            return s;
        } else {
            sb = new DecimalFormat("0.00").format((value * 100f) / allnumber);

            MLog.i("allnumber", sb + "---" + (((value + count) * 100f) / allnumber) + "---" + count + "---" + value + "----" + allnumber);

            sb = sb + "%";

            SpannableString s = new SpannableString(sb);
            return s;
        }
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onRefresh() {
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * null and the text "null" become "0"; anything else is returned unchanged. The == checks
     * compare references, not content, so the null check and the equals check do the real
     * filtering.
     */
    private String name(String le_date) {

        if (le_date == null || "null".equals(le_date) || "null" == le_date || "" == le_date) {
            le_date = "0";
            return le_date;
        } else {
            return le_date;
        }


    }

    /**
     * Same checks as name, but it maps to an empty string, for text fields where "0" would be
     * wrong.
     */
    private String name1(String le_date) {

        if (le_date == null || "null".equals(le_date) || "null" == le_date || "" == le_date) {
            le_date = "";
            return le_date;
        } else {
            return le_date;
        }


    }

    /**
     * Sends a GET to the con_statistics endpoint. It serialises device id, version, session,
     * province, city, area and type to JSON as app_data, and signs them with a timestamp, a
     * checksum and the AppKey.
     */
    private void achievementachievementscoreTask() {
        // Unix time in seconds. The same string goes into both the request and the checksum, so
        // the two must match.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> jsonmap = new HashMap<String, String>();
        jsonmap.put("imei", Utils.getDeviceId(getActivity()));
        jsonmap.put("version", Utils.getVersionNo(getActivity()));
        jsonmap.put("session", session);
        jsonmap.put("province", province);
        jsonmap.put("city", rote_city);
        jsonmap.put("area", rote_area);
        jsonmap.put("type", type);
        String s = ConvertJson.simpleMapToJsonStr(jsonmap);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "lic_continue-con_statistics_2", RequestMethod.GET);
        request.add("app_data", s.toString());
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // The checksum is Utils.getSha1 applied to the app secret, the MD5 of the exact app_data
        // JSON and the timestamp, concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(s.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil supplies a context; otherwise
        // the library default is used.
        if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory());
        // onStart shows the loading dialog. Every outcome below (success, server error code, parse
        // error or failure) cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject objlogin = new JSONObject(response.get().toString());
                    MLog.i("photoFile", objlogin.toString());
                    String code = objlogin.get("code").toString();
                    String message = objlogin.get("message").toString();
                    if ("200".equals(code)) {
                        // Clearing first makes each refresh replace the rows rather than add to
                        // them.
                        list.clear();
                        JSONObject jsonObject = objlogin.getJSONObject("data");
                        JSONObject jsonArray000 = jsonObject.getJSONObject("total");

                        String all_xn = name(jsonArray000.get("all_xn").toString().trim());

                        all_xn = name(jsonArray000.get("all_xn").toString().trim());
                        String all_nocom = name(jsonArray000.get("all_nocom").toString().trim());
                        // all_n is parsed directly, without name, so a "null" or non-numeric value
                        // throws. The catch below then shows the parse-error toast.
                        int allnumber = Integer.parseInt(jsonArray000.get("all_n").toString().trim());
                        allNumber.setText(jsonArray000.get("all_n").toString().trim());
                        // The header labels show the raw trimmed strings, not the values after
                        // name.
                        continueNoNumber.setText(jsonArray000.get("zc_num").toString().trim());
                        continueANumber.setText(jsonArray000.get("all_xn").toString().trim());
                        collectNumberNomraml.setText(jsonArray000.get("all_nocom").toString().trim());
                        if (allnumber == 0) {
                            // With a zero total, count 0, value 0 and total 1 are passed, giving
                            // entries of 1, 0 and 0. The center text shows "0.00%".
                            setData(0, 0, 1);
                        } else {
                            MLog.i("allnumber", all_xn + "---" + all_nocom + "---" + allnumber);
                            // all_xn becomes the count, drawn as the "未采集" slice, and all_nocom
                            // becomes the value, drawn as "已采集" and in the center. Example: all_n
                            // 10, all_xn 4, all_nocom 5 gives slices 1, 4 and 5 and a center of
                            // "50.00%".
                            setData(Integer.parseInt(all_xn), Integer.parseInt(all_nocom), allnumber);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String need_alrn = name(obj.get("need_alrn").toString().trim());

                            String le_alrn = name(obj.get("con_need").toString().trim());

                            String alrn_length = name(obj.get("con_noneed").toString().trim());

                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                            // Row rate is all_nocom*100/all_n to two decimals: 3 and 8 give
                            // "37.50%". This is float division, so a zero all_n does not throw.
                            String reportNumber1 = df.format((Float.parseFloat(obj.get("all_nocom").toString().trim()) * 100) / Float.parseFloat(obj.get("all_n").toString().trim())) + "%";
                            // Text fields pass through name1 and become "" when null, while counts
                            // pass through name and become "0". area is passed twice, once through
                            // each, and all_bar fills the last three arguments.
                            entity entity = new entity(name1(obj.get("area").toString().trim()), name(obj.get("all_n").toString().trim()), name(obj.get("all_xn").toString().trim()), name(obj.get("all_nocom").toString().trim()), name(reportNumber1),
                                    name1(obj.get("source_province").toString().trim()), name1(obj.get("source_city").toString().trim()), name1(obj.get("source_area").toString().trim()),
                                    name(obj.get("area").toString().trim()), name(obj.get("all_bar").toString().trim()),
                                    name(obj.get("all_bar").toString().trim()),
                                    name(obj.get("all_bar").toString().trim()));

                            list.add(entity);

                        }
                        // Notified once, after the whole list is rebuilt.
                        sheetAdapter.notifyDataSetChanged();

                    } else {

                        // Any non-200 code shows the server message. Only 306 also clears every
                        // stored login, opens the login screen and closes the host activity.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures are turned into a user message by exceptionMsg, tagged "updateTask".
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
     * Checks the exception type in this order and shows the first matching message. Unmatched
     * types are logged together with msg and get the generic error toast.
     */
    public void exceptionMsg(Exception exception, String msg) {
        if (exception instanceof NetworkError) {/*网络不好*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/*请求超时*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/*找不到服务器*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/*URL是错的*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/*没有找到缓存*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long toast through DialogUIUtils. msg must not be null, since toString is called on
     * it.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                getActivity().finish();
                break;
            default:

                return super.onOptionsItemSelected(item);
        }
        return true;
    }


}
