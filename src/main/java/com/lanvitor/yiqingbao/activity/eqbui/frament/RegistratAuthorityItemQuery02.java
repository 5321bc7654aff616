/*
 * Shows one region's collection statistics as a ring chart header above a list of per-area rows,
 * fetched from one signed GET endpoint. onCreateView first loads the stored login (session, role,
 * province, city, and the area if none was passed in), then builds the chart header and the
 * recycler, whose setup fires onRefresh. onRefresh sends the request through the fragment's NoHttp
 * queue. A "200" reply fills the header counts, the chart and the row list; a "306" reply clears
 * the stored logins and opens the login screen. Tapping a row opens a detail screen for that row's
 * source location, and onDestroyView cancels the queue.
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

public class RegistratAuthorityItemQuery02 extends Fragment implements XRecyclerView.LoadingListener, ViewPager.OnPageChangeListener {
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private PieChart mChart;
    private TextView allNumber, continueNoNumber, continueANumber, collectNumberNomraml;
    private DaoSession daoSession;
    private TextView cityName;
    private View vie;
    /**
     * Starts empty and is replaced in initParams by every stored Login; later code reads index 0
     * as the current user.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private LinearLayout layout_none;
    private XRecyclerView rv_sheet;
    private int mPageSize = 4;
    private int totalPage;
    /**
     * Backs the row adapter; the same instance is cleared and refilled on each successful reply,
     * so the adapter sees new rows only after notifyDataSetChanged.
     */
    private List<entity> list;
    private List<HashMap<String, String>> listDatas;
    private LinearLayoutManager mLayoutManager;
    private int topPos,  leftPos;
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    private String[] proName = {"全部", "正常经营", "待延续", "已采集", "正常经营\n已采集", "正常经营\n未采集", "待延续\n已采集", "待延续\n未采集", "柜台办理"};
    private TextView textView1, textView2, textView3, textView4, textView5;

    /**
     * Five fixed slice colors placed ahead of the library templates in setData; with two chart
     * entries, only the first two (orange, then grey) are drawn.
     */
    private final int[] zidingyi = new int[]{
            Color.rgb(255, 127, 0),
            Color.rgb(204, 204, 204),
            Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167)
    };

    private TextView chart_time;
    private TextView areaNameAcount;
    /**
     * Set in initParams to today and the following day and shown only in the chart's time label;
     * they are not sent with the request.
     */
    private String starttime = "", endtime = "";
    private String session = "";
    /**
     * rote_area and type go into the request, while province and rote_city come from the stored
     * login. type defaults to "4", but getInstance and onCreate overwrite it.
     */
    private String cityId = "", areaId = "",province="",rote_city="",rote_area="",roteAreaName,type="4",roteCityName;

    /**
     *
     * @param rote_area：区域code
     * @param roteAreaName：区域名称
     *
     */
    public static RegistratAuthorityItemQuery02 getInstance(String rote_area,String roteAreaName,String type) {
        // Values go onto fields and into an arguments Bundle, which onCreate reads back. type
        // keeps its field default "4" only if that is never overwritten; passing null here
        // replaces it.
        RegistratAuthorityItemQuery02 sf = new RegistratAuthorityItemQuery02();
        sf.rote_area= rote_area;
        sf.roteAreaName= roteAreaName;
        sf.type= type;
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
        // Arguments survive fragment re-creation, so reading them here restores what getInstance
        // put on the fields; a key that was never supplied reads back as null.
        if (getArguments() != null) {
            rote_area = getArguments().getString("rote_area");
            roteAreaName = getArguments().getString("roteAreaName");
            type = getArguments().getString("type");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initParams must run before initView: the list setup reads zm_userList and
        // AppConfig.role, the header reads starttime and endtime, and the refresh it triggers
        // needs requestQueue, session and the location codes.
        vie = inflater.inflate(R.layout.activity_registration_authority1, container, false);
        initParams();
        initView();
        return vie;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled and the queue stopped when the views go away;
        // requestQueue is null only if onCreateView never ran.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    private void initView() {

        // The header is inflated against the activity's content view only for its layout
        // parameters (attach is false); initListView then adds it to the recycler as a header.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.registration_authority_head0, (ViewGroup) getActivity().findViewById(android.R.id.content), false);

        // The chart header must exist first, because initListView calls onRefresh, and its reply
        // writes into the header's TextViews and chart.
        initChart(view);

        initListView(view);


    }

    private void initListView(View view) {

        list = new ArrayList<>();
        // The recycler comes from the fragment layout (vie), while the count and chart views come
        // from the separately inflated header.
        rv_sheet = (XRecyclerView) vie.findViewById(R.id.line_recycler3);

        rv_sheet.setFocusable(false);
        // With nested scrolling off, this recycler does not hand its scroll on to a scrolling
        // parent.
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));//分割线配置
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);//加载更多监听事件
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new RegistrationAuthorityObserverAdapter(getActivity(), list, 1);
        AppConfig appConfig = AppConfig.getInstance();
        // Role "5" labels the adapter with the user's squadron, and any other role with the
        // county. Both branches read zm_userList.get(0), so initParams must have found a stored
        // login.
        if ("5".equals(appConfig.role)){
            sheetAdapter.setCountry(zm_userList.get(0).getSquadron());
        }else {
            sheetAdapter.setCountry(zm_userList.get(0).getCounty());
        }
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);                //给recyclerView加载适配器
        // Fires the first load as soon as the adapter is attached; rows appear later, when the
        // asynchronous reply arrives.
        onRefresh();


        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // the first two positions are the recycler's headers
                if (position>=2){
                    Intent intent = new Intent(getActivity(), ContinueDetailActivity.class);
                    // Position 2 maps to list index 0. The detail screen gets the row's first
                    // sheet column as "squadron", its source area, province and city, and a fixed
                    // type "2".
                    intent.putExtra("squadron", list.get(position-2).getSheetRow1());
                    intent.putExtra("area", list.get(position-2).getSource_area());
                    intent.putExtra("source_province", list.get(position-2).getSource_province());
                    intent.putExtra("source_city", list.get(position-2).getSource_city());
                    intent.putExtra("type",  "2");
                    startActivity(intent);
                }
            }
        });
    }

    private void initChart(View view) {

        textView1= (TextView) view.findViewById(R.id.textView_1);
        textView2= (TextView) view.findViewById(R.id.textView_2);
        textView3= (TextView) view.findViewById(R.id.textView_3);
        textView4= (TextView) view.findViewById(R.id.textView_4);
        textView5= (TextView) view.findViewById(R.id.textView_5);
        textView1.setTextColor(Color.parseColor("#656565"));
        textView2.setTextColor(Color.parseColor("#656565"));
        textView3.setTextColor(Color.parseColor("#656565"));
        textView4.setTextColor(Color.parseColor("#656565"));
        textView5.setTextColor(Color.parseColor("#656565"));

        allNumber = (TextView) view.findViewById(R.id.tv_all_number);
        continueNoNumber = (TextView) view.findViewById(R.id.tv_continue_number_no);
        continueANumber = (TextView) view.findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml = (TextView) view.findViewById(R.id.tv_collect_number_normal);
        cityName = (TextView) view.findViewById(R.id.tv_city_name);
        // Both name labels show roteAreaName, which stays null if getInstance was given null and
        // the arguments carried it.
        cityName.setText(roteAreaName);
        areaNameAcount = (TextView) view.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteAreaName);

        chart_time= (TextView) view.findViewById(R.id.chart_time);
        // Built once from the dates set in initParams, giving " 统计时间：" + today + " 至 " + tomorrow;
        // it is not rebuilt on refresh.
        chart_time.setText(" 统计时间："+starttime+" 至" + " " +endtime);

        mChart = (PieChart) view.findViewById(R.id.chart1);
        // Percent values are on, but setData makes the value text fully transparent and slice
        // labels are off, so the only readable number is the center text.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // Shows "0%" until the first reply, because a zero total takes the zero branch of
        // generateCenterSpannableText.
        mChart.setCenterText(generateCenterSpannableText(0,0,0));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole and the transparent circle both sit at 95 percent of the radius, leaving a thin
        // ring around the center text.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);

        mChart.setDrawCenterText(true);

        mChart.setDrawSliceText(false);

        mChart.setCenterTextSize(20f);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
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

    private void initParams() {
        starttime = DateUtils.dayDate();
        // endtime is the day after today; dayDate is called once for each value.
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate() );
        layout_none = (LinearLayout) vie.findViewById(R.id.layout_none);
        // One queue per view lifetime, stopped again in onDestroyView.
        requestQueue = NoHttp.newRequestQueue(); // 创建请求队列
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads all stored Login rows, but only the first is used; with none stored, session and
        // the location fields keep their empty defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig appConfig = AppConfig.getInstance();
            // Writes the role into the shared AppConfig singleton, which initListView reads right
            // afterwards to choose the adapter's label.
            appConfig.role= zm_userList.get(0).getRole();
            province= zm_userList.get(0).getRole_province();
            rote_city=zm_userList.get(0).getRole_city();
            roteCityName=zm_userList.get(0).getCity();
            // An area passed through getInstance wins; the stored login's area is used only when
            // none was given or it is empty.
            if (rote_area==null||"".equals(rote_area)){
                rote_area=zm_userList.get(0).getRole_area();
            }
        }

    }


    /**
     * num1 and num2 become the two slices, in that order, and alls only feeds the center text. The
     * caller passes con_need as num1 and all_alrn as num2, or 0 and 1 when their sum is zero, so
     * the ring is then filled by the second slice alone.
     */
    private void setData(int num1, float num2,int alls) {


        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry((float) num1, "已采集"));
        entries.add(new PieEntry(num2, "未采集"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);


        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors are applied by entry index, so the custom palette's first two colors are the ones
        // the two slices use; the template colors only follow after them.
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
        // "#00000000" is fully transparent ARGB, which hides the values drawn on the slices.
        data.setValueTextColor(Color.parseColor("#00000000"));
        mChart.setCenterText(generateCenterSpannableText(num1,num2,alls));//变化中间文字
        mChart.setData(data);

        // Clears any tap highlight left from the previous data set before the redraw.
        mChart.highlightValues(null);

        mChart.invalidate();
    }
    /**
     * Returns num1 as a percentage of num3 with two decimals, and num2 is not used. For example,
     * num1=30 and num3=120 give 30*100/120 = 25, shown as "25.00%". A zero num3 returns "0%"
     * without dividing.
     */
    private SpannableString generateCenterSpannableText(float num1, float num2,float num3) {

        String array ;
        if (0==num3) {
            array =  "0";
            array += "%";
            SpannableString s = new SpannableString(array);
            return s;
        } else {
            DecimalFormat format = new DecimalFormat("0.00");
            array = format.format((num1*100) / num3);
            array += "%";
            SpannableString s = new SpannableString(array);
            return s;
        }
    }
    @Override
    public void onRefresh() {

        achievementachievementscoreTask();
        // These run right after the request is queued, not after its reply: the refresh indicator
        // ends at once, and onSucceed notifies the adapter again when the rows arrive.
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one reply, so loading more only reports that there is nothing
        // further.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    private void achievementachievementscoreTask() {
        // Unix time in seconds as text; the same value is sent as check_app_time and mixed into
        // the checksum.
        final String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        map.put("province", province);
        map.put("city", rote_city);
        map.put("area", rote_area);
        map.put("type", type);
        // The parameters travel as one JSON string in app_data. The checksum below is computed
        // from this exact string, so any change to the map changes the checksum.
        final String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig appConfig = AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(appConfig.getUrl() + "lic_continue-con_statistics_2", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        appConfig = AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + timestamp), concatenated in that
        // order.
        request.add("checksum", Utils.getSha1(appConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        appConfig = AppConfig.getInstance();
        request.add("AppKey", appConfig.AppKey);


        // https
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义的ssl上下文
        // The custom SSL context is applied only when SSLContextUtil returns one; otherwise the
        // request keeps its own socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置ssl
        }
        // what is 0 in every callback. The loading dialog opens in onStart and is cancelled at the
        // end of onSucceed, in its catch, and in onFailed.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    // A missing "code" or "message" key throws a JSONException, which the catch
                    // below reports as a parse-error toast.
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        // Old rows are dropped only on a "200" reply; any other code leaves the
                        // current list on screen.
                        list.clear();
                        JSONObject data = obj.getJSONObject("data");//总数通计信息
                        JSONObject total = data.getJSONObject("total");//数据第一部分

                        // The results are not kept, but a missing key still throws JSONException
                        // here, before any TextView changes.
                        name(total.get("all_xn").toString().trim());//一年内
                        name(total.get("all_alrn").toString().trim());//已采集
                        name(total.get("all_nocom").toString().trim());//正常经营未采集
                        name(total.get("all_bar").toString().trim());//柜面
                        name(total.get("need_alrn").toString().trim()); //24月未采集


                        String str_need = name(total.get("con_need").toString().trim());//正常经营数据
                        String str_alrn1 =  name(total.get("all_alrn").toString().trim());//（正常+待延续）已采集
                        // Sum of the two counts; for example, con_need "30" and all_alrn "90" give
                        // 120. A non-numeric value makes parseInt throw NumberFormatException,
                        // which the catch reports as a parse error.
                        int str_need_aa = Integer.parseInt(str_need) +Integer.parseInt(str_alrn1);
                        // The header counts use the raw trimmed text rather than name(), so a JSON
                        // null value shows as "null" here.
                        allNumber.setText("" + total.get("need_alrn").toString().trim());
                        continueNoNumber.setText(total.get("all_alrn").toString().trim());
                        continueANumber.setText(total.get("all_bar").toString().trim());
                        collectNumberNomraml.setText(total.get("con_need").toString().trim());
                        // Refilled with ten normalized totals in a fixed order, from all_n at
                        // index 0 to all_xn at index 9, matching the add calls below.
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
                        // A zero sum takes the placeholder branch: setData(0, 1, 0) draws the
                        // second slice alone, and the center reads "0%".
                        if(str_need_aa==0){
                            setData(0, 1, str_need_aa);
                        }else {
                            setData(Integer.parseInt(str_need), Integer.parseInt(str_alrn1), str_need_aa);
                        }
                        JSONArray item = data.getJSONArray("list");
                        for (int i = 0; i < item.length(); i++) {
                            JSONObject first = item.getJSONObject(i);
                            // The results are discarded, but a missing key in this row throws here
                            // and stops the loop through the catch.
                            name(first.get("need_alrn").toString().trim());

                            name(first.get("con_need").toString().trim());

                            name(first.get("con_noneed").toString().trim());
                            // entity arguments in order: area (blank if null), need_alrn,
                            // all_alrn, all_bar, con_need, then source province, city and area
                            // (blank if null), area again with a "0" fallback, and all_bar three
                            // more times.
                            list.add(new entity(name1(first.get("area").toString().trim()), name(first.get("need_alrn").toString().trim()), name(first.get("all_alrn").toString().trim()), name(first.get("all_bar").toString().trim()), name(first.get("con_need").toString().trim()),
                                            name1(first.get("source_province").toString().trim()), name1(first.get("source_city").toString().trim()), name1(first.get("source_area").toString().trim()),
                                            name(first.get("area").toString().trim()), name(first.get("all_bar").toString().trim()), name(first.get("all_bar").toString().trim()), name(first.get("all_bar").toString().trim()))
                            );
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" also wipes every stored Login, opens LoginActivity and
                        // finishes the host activity; other non-200 codes only show the server
                        // message.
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
                    // Any exception from the parsing or view updates above lands here, including
                    // number-format failures, and gets the same parse-error toast.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The tag "updateTask" is printed only in exceptionMsg's fallback branch.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask" + "-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private List<String> shuju = new ArrayList<String>();

    /**
     * Normalizes count fields: null, or the text "null" that JSONObject.NULL prints as, becomes
     * "0". Anything else, including text that is not a number, is returned unchanged.
     */
    private String name(String source) {

        if (source == null || "null".equals(source) || "null" == source || "" == source) {
            return "0";

        } else {
            return source;
        }
    }

    /**
     * Same checks as name, but falls back to an empty string; used for text fields such as the
     * area name and source codes.
     */
    private String name1(String source) {
        if (source == null || "null".equals(source) || "null" == source || "" == source) {
            return "";
        } else {
            return source;
        }
    }

    /**
     * Maps NoHttp error types to toast messages, and only unmatched types are also logged with
     * fun. The instanceof checks run top to bottom, so the first matching type decides the
     * message.
     */
    public void exceptionMsg(Exception exception, String fun) {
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
            MLog.i("LoginActivity", "UserInfoTask" + "--" + exception.toString() + "---" + fun);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * msg must not be null, since toString is called on it before the long toast.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }


    /**
     * All three page callbacks do nothing.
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


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the hosting activity rather than only leaving this
            // fragment.
            case android.R.id.home: {
                getActivity().finish();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
