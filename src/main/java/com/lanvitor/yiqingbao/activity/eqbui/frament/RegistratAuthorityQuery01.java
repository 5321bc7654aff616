/*
 * Shows a statistics screen: a list header with counters and a ring-style pie chart, followed by
 * one row per area, all filled from a single signed GET request. onCreateView runs initParams
 * before initView, because the header reads the city name and dates, the list reads the stored
 * login row, and the first refresh needs the request queue that initParams creates. The stored
 * login's session, role and region fields feed the request, and the response code decides whether
 * to fill the header, chart and list, or to show the server message and, for 306, clear the login
 * table and return to login.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.RegistrationAuthorityItemTabActivity;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the XRecyclerView loading listener for its own list; the ViewPager page callbacks have
 * empty bodies. The header widgets, chart and list are assigned in initChart and initListView, so
 * they are only valid between onCreateView and onDestroyView.
 */
public class RegistratAuthorityQuery01 extends Fragment implements XRecyclerView.LoadingListener,ViewPager.OnPageChangeListener {
    private TextView allNumber;
    private TextView continueNoNumber;
    private TextView continueANumber;
    private TextView collectNumberNomraml;
    private TextView cityName;
    private TextView chart_time;
    private TextView areaNameAcount;
    private View rootView;
    private XRecyclerView rv_sheet;
    private PieChart mChart;
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows read from the local login table in initParams; only the first row is used, and an empty
     * table leaves session and the region codes at their empty-string defaults.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String starttime="";
    private String endtime="";
    private String session = "";
    /**
     * Backing list shared with sheetAdapter; it is cleared and refilled on each 200 response, and
     * row clicks index it at position minus 2.
     */
    private List<entity> list;
    /**
     * Slice colours are used by index, and these come first: setData creates three entries, so the
     * 全部, 未采集 and 已采集 slices take the first three of these five colours (grey, orange, blue), and
     * the library templates appended after them are not reached.
     */
    private final int[] zidingyi = {
            Color.rgb(204, 204, 204), Color.rgb(255, 127, 0), Color.rgb(19, 139, 236), Color.rgb(51, 69, 83), Color.rgb(111, 159, 167),
    };
    private RequestQueue requestQueue;
    /**
     * Loading dialog bound to the host activity, shown when the request starts and cancelled when
     * it ends.
     */
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_none;
    private String province  ="";
    private String rote_city = "";
    private String rote_area = "";
    /**
     * Sent unchanged as the type field of app_data on every request.
     */
    private String  type= "3";
    private List<HashMap<String, String>> listDatas;
    private String roteCityName;
    private  LinearLayoutManager mLayoutManager;

    /**
     * Ten header values from the response total, rebuilt in a fixed order on each success: all_n,
     * zc_num, need_alrn, all_nocom, con_noneed, all_zn, con_need, all_alrn, all_bar, all_xn, each
     * passed through name so absent values become 0.
     */
    private List<String> shuju = new ArrayList<String>();
/**
 * Header labels found in initChart, where each is given the same grey text colour.
 */
private TextView textView1;
private TextView textView2;
private TextView textView3;
private TextView textView4;
private TextView textView5;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_registration_authority1,container,false);
        // initParams must run first: initView reads roteCityName, starttime and endtime for the
        // header and zm_userList for the adapter, and the immediate onRefresh in initListView
        // sends through the requestQueue created there.
        initParams();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding requests and stops the queue, which this fragment created in
        // initParams, when its views are torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void initView() {
        // The header is inflated with the activity's content view only as the layout-params parent
        // (attachToRoot false); initListView attaches it later as the list header.
        View listHead = LayoutInflater.from(getActivity()).inflate(R.layout.registration_authority_head, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
    // initChart runs first so the header widgets and mChart exist before initListView adds the
    // header and sends the first request, whose handler writes to them.
    initChart(listHead);
        initListView(listHead);
    }

    private void initListView(View listHead) {
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) rootView.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
       // 自定义的分割线
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#eeeeee"), 1));
        // The chart header is added as the list's header view, so it scrolls together with the
        // rows.
        rv_sheet.addHeaderView(listHead);
        //设置上拉，下拉
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter holds the same list instance, so rows that onSucceed clears and adds show up
        // after notifyDataSetChanged.
        sheetAdapter = new RegistrationAuthorityObserverAdapter(getActivity(), list,1);
        // initParams fills zm_userList from the local login table. With an empty table the
        // country is left unset.
        if (zm_userList.size()>0){
            sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        }
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // Sends the first request as soon as the adapter is attached; the list stays empty until
        // the response arrives.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                    // Positions 0 and 1 are ignored, and position minus 2 indexes list, so
                    // position 2 opens list.get(0), the first area row.
                    if (position>=2){

                        // The detail screen receives the row's area id, the value of getSheetRow1
                        // under area, the source province and city, and a fixed type of 1.
                        Intent intent =new Intent(getActivity(), RegistrationAuthorityItemTabActivity.class);
                        intent.putExtra("area_id", list.get(position-2).getArea_id());
                        intent.putExtra("area", list.get(position-2).getSheetRow1());
                        intent.putExtra("source_province", list.get(position-2).getSource_province());
                        intent.putExtra("source_city", list.get(position-2).getSource_city());
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }

            }
        });
    }

    private void initChart(View listHead) {

        textView1 = (TextView) listHead.findViewById(R.id.textView_1);
        textView2 = (TextView) listHead.findViewById(R.id.textView_2);
        textView3 = (TextView) listHead.findViewById(R.id.textView_3);
        textView4 = (TextView) listHead.findViewById(R.id.textView_4);
        textView5 = (TextView) listHead.findViewById(R.id.textView_5);


        textView1.setTextColor(Color.parseColor("#656565"));
        textView2.setTextColor(Color.parseColor("#656565"));
        textView3.setTextColor(Color.parseColor("#656565"));
        textView4.setTextColor(Color.parseColor("#656565"));
        textView5.setTextColor(Color.parseColor("#656565"));


        allNumber = (TextView) listHead.findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) listHead.findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) listHead.findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) listHead.findViewById(R.id.tv_collect_number_normal);
        // 当前市州
        cityName = (TextView) listHead.findViewById(R.id.tv_city_name);
        // roteCityName comes from the first login row and is still null when the login table was
        // empty.
        cityName.setText(roteCityName);

        areaNameAcount = (TextView) listHead.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteCityName);

        chart_time = (TextView) listHead.findViewById(R.id.chart_time);

        // The period label shows the two date strings set in initParams; it is set once here and
        // is not updated on refresh.
        chart_time.setText(" 统计时间："+starttime + " 至 "+endtime);

        mChart = (PieChart) listHead.findViewById(R.id.chart1);
        // Percent mode makes the library convert each slice into its share of the three-entry
        // total, which PercentFormatter then labels.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        // 圆中间字体
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // With the hole and the transparent circle both at 95 percent of the radius, only a thin
        // ring of slices is left around the center text.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);

        mChart.setDrawCenterText(true);

        // Slice names are not drawn on the ring; they show only in the legend, which is placed top
        // right in a vertical column.
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20f);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend legend = mChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);

        legend.setTextColor(Color.parseColor("#757575"));
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);


        // 各种文字颜色
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);
    }



    private void initParams() {
        // starttime is today's date string from DateUtils, and endtime is derived from that same
        // string by getSpecifiedDayAfter; both only feed the header label.
        starttime = DateUtils.dayDate();
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);

        // This queue carries every request this fragment makes and is stopped in onDestroyView.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());// 加载对话框
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // All login rows are loaded, but only index 0 supplies the session, role, province, city
        // code, city name and area code.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // The stored role is also written to the static AppConfig.role, which is shared
            // outside this fragment.
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();
            rote_area = zm_userList.get(0).getRole_area();
        }
    }

    /**
     * Builds three slices: 全部 gets taskNumber minus both counts, then come 未采集 and 已采集. For
     * example, taskNumber 10, syncNumber 3 and finishNumer 4 give slices 3, 3 and 4 and center
     * text 70.00%. onSucceed passes con_noneed, con_need, and all_nocom plus all_xn.
     */
    private void setData(int syncNumber,float finishNumer, int taskNumber) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(taskNumber-syncNumber-finishNumer, "全部"));
        entries.add(new PieEntry((float) syncNumber, "未采集"));
        entries.add(new PieEntry( finishNumer, "已采集"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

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
        // Alpha 00 makes the value labels fully transparent, so the percentages are computed but
        // not visible; the center text carries the figure instead.
        data.setValueTextColor(Color.parseColor("#00000000"));
        // The center text is recomputed from the same three values the slices are built from.
        mChart.setCenterText(generateCenterSpannableText(syncNumber, finishNumer,taskNumber));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Returns the share of the total that the two counts make up, as a percent with two decimals:
     * (3 + 4) * 100 / 10 gives 70.00%. A total of 0 returns 0% without dividing, which is the case
     * only for the initial call from initChart.
     */
    private SpannableString generateCenterSpannableText(float syncNumber,float finishNumer,float taskNumber) {

        if (taskNumber==0){
            SpannableString s = new SpannableString("0%");
            return s;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String p = decimalFormat.format((syncNumber+finishNumer) * 100 / taskNumber) + "%";
        SpannableString s = new SpannableString(p);
        return s;
    }
    @Override
    public void onRefresh() {
        // The request is asynchronous: this returns right after queueing it, so the notify and
        // refreshComplete below act on the current contents, and onSucceed notifies the adapter
        // again once new rows are in list.
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Every row comes from the single statistics response, so loading more is switched off at
        // once and no further page is requested.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }


    private void achievementachievementscoreTask() {
        // The request is signed with the current time in seconds. The local appSecret holds that
        // time and is sent as check_app_time, while checksum is the SHA-1 of AppConfig's app
        // secret, the MD5 of the app_data JSON and that same time, joined in this order.
        long timestamp = System.currentTimeMillis() / 1000;
        String appSecret = timestamp + "";
        // 请求app_data部分数据集合
        Map<String, String> app_data = new HashMap<>();
        // app_data carries the device id, app version, stored session, the role's province, city
        // and area codes, and type. It is serialised once, so the JSON that is sent and the JSON
        // that is hashed are identical.
        app_data.put("imei", Utils.getDeviceId(getActivity()));
        app_data.put("version", Utils.getVersionNo(getActivity()));
        app_data.put("session",session);
        app_data.put("province",province);
        app_data.put("city",rote_city);
        app_data.put("area",rote_area);
        app_data.put("type",type);
        String jsonApp_data = ConvertJson.simpleMapToJsonStr(app_data);
        AppConfig.getInstance();
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getUrl() + "lic_continue-con_statistics_2", RequestMethod.GET);
        stringRequest.add("app_data", jsonApp_data.toString());
        stringRequest.add("check_app_time", appSecret);
        AppConfig.getInstance();
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(jsonApp_data.toString()) + appSecret));
        AppConfig.getInstance();
        stringRequest.add("AppKey", AppConfig.AppKey);
        // When SSLContextUtil returns a context, its socket factory is used for this request;
        // otherwise the default one applies.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The what value 0 is passed back to each callback, and the callbacks ignore it.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject all = new JSONObject(response.get().toString());
                    MLog.i("photoFile", all.toString());
                    // code and message are read with get, so a response missing either key throws
                    // and ends in the catch block's JSON error toast.
                    String code = all.get("code").toString();
                    String message = all.get("message").toString();
                    if ("200".equals(code)) {
                        // list is cleared only on a 200 response; other codes keep the previous
                        // rows.
                        list.clear();
                        JSONObject data = all.getJSONObject("data");
                        JSONObject total = data.getJSONObject("total");
                        String allXn = name(total.get("all_xn").toString().trim());
                        String allAlrn = name(total.get("all_alrn").toString().trim());
                        String allBar = name(total.get("all_bar").toString().trim());
                        String needAlrn = name(total.get("need_alrn").toString().trim());
                        String conNoneed = name(total.get("con_noneed").toString().trim());
                        String conNeed = name(total.get("con_need").toString().trim());
                        String allNocom = name(total.get("all_nocom").toString().trim());
                        // answer, all_nocom plus all_xn, is the chart total; name has already
                        // turned absent counts into 0 so parseInt succeeds, while other
                        // non-numeric text throws into the catch block. Example: 25 and 15 give
                        // 40.
                        int answer=Integer.parseInt(allNocom)+Integer.parseInt(allXn);
                        // The four header counters show the raw trimmed values without name, so a
                        // JSON null count appears there as the text null.
                        allNumber.setText(""+total.get("all_n").toString().trim());
                        continueNoNumber.setText( total.get("zc_num").toString().trim());
                        continueANumber.setText( total.get("all_xn").toString().trim());
                        collectNumberNomraml.setText( total.get("all_nocom").toString().trim());
                        shuju.clear();
                        shuju.add(name(total.get("all_n").toString().trim()));
                        shuju.add(name(total.get("zc_num").toString().trim()));
                        shuju.add(name(total.get("need_alrn").toString().trim()));
                        shuju.add(name(total.get("all_nocom").toString().trim()));
                        shuju.add(name(total.get("con_noneed").toString().trim()));
                        shuju.add(name(total.get("all_zn").toString().trim()));
                        shuju.add(name(total.get("con_need").toString().trim()));
                        shuju.add(name(total.get("all_alrn").toString().trim()));
                        shuju.add(name(total.get("all_bar").toString().trim()));
                        shuju.add(name(total.get("all_xn").toString().trim()));

                        // With a total of 0, the 全部 slice gets 1 so the chart has a non-zero
                        // entry. generateCenterSpannableText receives taskNumber 1 with no synced
                        // or finished count and shows "0.00%".
                        if (answer==0){
                            setData(0,0,1);

                        }else {
                            MLog.i("allnumber",conNoneed+"---"+conNeed+"---"+answer);
                            // Otherwise con_noneed becomes the 未采集 slice and con_need the 已采集
                            // slice, measured against answer.
                            setData(Integer.parseInt(conNoneed),Integer.parseInt(conNeed),answer);
                        }
                        // Each element of data.list becomes one entity row, in array order.
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject list1 = jsonArray.getJSONObject(i);
                            String needAlrn2 = name(list1.get("need_alrn").toString().trim());
                            String conNeed2 = name(list1.get("con_need").toString().trim());
                            String conNoneed2 = name(list1.get("con_noneed").toString().trim());

                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            // The row percentage is all_nocom * 100 / all_n in float, so 25 of 200
                            // gives 12.50%. These two values skip name, so a null or missing value
                            // throws and the rest of the response goes to the catch block.
                            String percentage = decimalFormat.format(Float.parseFloat(list1.get("all_nocom").toString().trim()) * 100 / Float.parseFloat(list1.get("all_n").toString().trim())) + "%";

                            // Labels such as area, con_noneed, all_zn and con_need go through
                            // name1 (blank when null), and counts go through name (0 when null);
                            // all_bar fills two consecutive constructor arguments.
                            list.add(new entity(name1(list1.get("area").toString().trim()),
                                    name(list1.get("all_n").toString().trim()),
                                    name(list1.get("all_xn").toString().trim()),
                                    name(list1.get("all_nocom").toString().trim()),
                                    name(percentage),
                                    name1(list1.get("con_noneed").toString().trim()),
                                    name1(list1.get("all_zn").toString().trim()),
                                    name1(list1.get("con_need").toString().trim()),
                                    name(list1.get("all_alrn").toString().trim()),
                                    name(list1.get("all_bar").toString().trim()),
                                    name(list1.get("all_bar").toString().trim()),
                                    name(list1.get("area_id").toString().trim())));
                        }
                        // New rows reach the screen only through this notify, because the notify
                        // in onRefresh ran before the response arrived.
                        sheetAdapter.notifyDataSetChanged();
                    }
                    else {
                        // Any non-200 code shows the server message. Code 306 also empties the
                        // login table and replaces the host activity with LoginActivity, so the
                        // next initParams finds no stored session.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("306".equals(code)){
                            //删除本地用户表
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 执行了加载动作，关闭加载对话框
                    dialogLoading.cancel();
                    // Any exception while parsing or applying the response, number parsing
                    // included, ends here with the dialog closed and a generic JSON error toast.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a toast by exceptionMsg, tagged
                // updateTask for its log line.
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    /**
     * Returns 0 for null, the text null or an empty string, and the input unchanged otherwise;
     * used for counts that are parsed or shown as numbers.
     */
    private String name(String data) {
        if (data == null || "null".equals(data) || "null" == data || "".equals(data)) {
            data = "0";
        }
        return data;
    }
    /**
     * Returns an empty string for null or the text null and the input otherwise; used for labels
     * where a blank is preferred to 0.
     */
    private String name1(String data) {
        if (data == null || "null".equals(data) || "null" == data || "" == data) {
            data = "";
        }
        return data;
    }
    /**
     * Maps the NoHttp error types and ProtocolException to a toast each, checked in this order;
     * any other exception is logged with the method name and shown with the generic unknown-error
     * text.
     */
    public void exceptionMsg(Exception exception, String method) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + method);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows msg as a long toast through DialogUIUtils, after converting it to a String.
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
        // The home (up) item finishes the host activity; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The ViewPager callbacks are empty, so page changes do not start a refresh here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
