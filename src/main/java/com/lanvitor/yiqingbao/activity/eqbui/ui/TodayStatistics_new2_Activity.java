/*
 * Shows a statistics screen: a pie chart and summary counters in a list header, above a list of
 * per-area rows, all filled from one signed GET request. onCreate first reads the stored login row
 * for the session and the province, city and area codes, then builds the header and list, and the
 * list setup sends the first request. The response handler fills the header counters, redraws the
 * chart through setData, rebuilds the shared entity list and notifies the adapter. A response code
 * of 306 clears the stored logins and returns to the login screen. Pull-to-refresh repeats the
 * request, and load-more is switched off.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
 * Implements XRecyclerView.LoadingListener for pull-to-refresh and load-more. It also implements
 * ViewPager.OnPageChangeListener, whose three methods here are empty.
 */
public class TodayStatistics_new2_Activity extends AppCompatActivity implements XRecyclerView.LoadingListener,ViewPager.OnPageChangeListener {

    private PieChart mChart;
    private TextView textView1,textView2,textView3,textView4,textView5,chart_time,cityName,areaNameAcount;
    /**
     * Rows of the stored Login table. Only the first row is read, in initParams.
     */
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * Start and end dates are used only for the chart_time label, which is set once in initChart.
     */
    private String starttime = "";
    private String endtime = "";

    /**
     * Session token from the first stored login. It stays "" when the table is empty and is still
     * sent as "".
     */
    private String session="";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private TextView allNumber,continueNoNumber,continueANumber,collectNumberNomraml;
    /**
     * Backing list shared by reference with sheetAdapter. It is cleared and refilled on each
     * successful response, so the adapter must be notified after every change.
     */
    private List<entity> list;
    private List<HashMap<String, String>> listDatas;
    /**
     * One NoHttp queue per activity. It is cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private RegistrationAuthorityObserverAdapter sheetAdapter;
    private LinearLayout layout_none;


    //自定义颜色数组
    private final int[] zidingyi = {
            Color.rgb(204, 204, 204), Color.rgb(255, 127, 0), Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83), Color.rgb(111, 159, 167)
    };
    /**
     * Shown in both the cityName and areaNameAcount labels. It stays null when no login row
     * exists.
     */
    private String roteCityName;
    private String province="";
    private String rote_city="";
    private String rote_area="";
    /**
     * Sent unchanged as the "type" field of app_data on every request.
     */
    private String type = "3";
    /**
     * Holds ten totals from the last good response, in a fixed order from all_n to all_xn. It is
     * cleared before each refill.
     */
    private List<String> shuju = new ArrayList<>();

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics_new2_);
        // initParams must run before initView. initChart reads starttime, endtime and
        // roteCityName, and initListView ends in onRefresh, which needs session, the region codes,
        // requestQueue and dialogLoading.
        initParams();
        initView();
    }

    private void initView ( ) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the content view only for layout params and not attached (false). It is
        // added later as the list header, so the chart scrolls together with the rows.
        View v = inflater.inflate(R.layout.registration_authority_day, (ViewGroup) findViewById(android.R.id.content), false);
        initChart(v);
        initListView(v);
    }

    private void initListView ( View v ) {

        // Created before the adapter so that the adapter and the response handler work on the same
        // list instance.
        list = new ArrayList<entity>();
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        //添加自定义分割线
        MyDecoration decoration = new MyDecoration(this, 1, Color.parseColor("#eeeeee"), 1);
        rv_sheet.addItemDecoration(decoration);
        // The inflated chart layout becomes the first, non-data item of the XRecyclerView.
        rv_sheet.addHeaderView(v);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        //初始化Adapter
        sheetAdapter = new RegistrationAuthorityObserverAdapter(this, list, 1);
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.setAdapter(sheetAdapter);
        // The first load is started only after setAdapter, because onRefresh calls
        // sheetAdapter.notifyDataSetChanged and would fail on a null adapter.
        onRefresh();
        sheetAdapter.setOnRecyclerViewItemListener(new RegistrationAuthorityAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener ( View view, int position ) {
            }
        });

    }

    private void initChart ( View v ) {


        textView1 = (TextView) v.findViewById(R.id.textView_1);
        textView2 = (TextView) v.findViewById(R.id.textView_2);
        textView3 = (TextView) v.findViewById(R.id.textView_3);
        textView4 = (TextView) v.findViewById(R.id.textView_4);
        textView5 = (TextView) v.findViewById(R.id.textView_5);

        textView1.setTextColor(Color.parseColor("#656565"));
        textView2.setTextColor(Color.parseColor("#656565"));
        textView3.setTextColor(Color.parseColor("#656565"));
        textView4.setTextColor(Color.parseColor("#656565"));
        textView5.setTextColor(Color.parseColor("#656565"));

        // These two labels match the labels of the second and third pie slices built in setData.
        textView3.setText("未完成");
        textView4.setText("已完成");

        allNumber = (TextView) v.findViewById(R.id.tv_all_number);
        continueNoNumber= (TextView) v.findViewById(R.id.tv_continue_number_no);
        continueANumber= (TextView) v.findViewById(R.id.tv_continue_number_all);
        collectNumberNomraml= (TextView) v.findViewById(R.id.tv_collect_number_normal);
        cityName= (TextView) v.findViewById(R.id.tv_city_name);
        cityName.setText(roteCityName);
        areaNameAcount= (TextView) v.findViewById(R.id.tv_account_area_name);
        areaNameAcount.setText(roteCityName);
        chart_time = (TextView) v.findViewById(R.id.chart_time);
        chart_time.setText(" 统计时间：" + starttime + " 至 " + endtime);
        mChart = (PieChart) v.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // Starts as "0%", because a zero total skips the division in generateCenterSpannableText.
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The hole and the transparent circle both take 95% of the radius, so the pie draws as a
        // thin ring with room for the centre percentage.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);

        mChart.setDrawCenterText(true);

        // Slice labels are hidden, so the names appear only in the legend set up below.
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The entry animation runs here only. setData later just invalidates.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // retrieve legend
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

    private void initParams () {

        starttime = DateUtils.dayDate();
        // The end date is the day after today as computed by DateUtils. Both dates feed only the
        // label text.
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());
        layout_none= (LinearLayout) findViewById(R.id.layout_none);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        //查询登录用户表
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and the region codes keep "" and roteCityName stays null.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // AppConfig.role is a static field, so this sets the role for any code that reads
            // AppConfig.
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            roteCityName = zm_userList.get(0).getCity();
            rote_area = zm_userList.get(0).getRole_area();
        }

    }
    /**
     * 更新当前图表
     */
    private void setData ( int count, float range ,int allNumber) {
        // Builds three slices: the remainder, count and range. With allNumber 10, count 3 and
        // range 4, the slices are 3, 3 and 4, and the centre text reads 70.00%.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // The remainder slice is allNumber minus the other two, e.g. 50 - 20 - 15 = 15.
        entries.add(new PieEntry(allNumber-count-range,"全部"));
        entries.add(new PieEntry(count,"未完成"));//未完成的数量
        entries.add(new PieEntry(range,"已完成"));//完成
        PieDataSet dataSet = new PieDataSet(entries,"");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // Colours are taken in list order, so the three slices get the first three zidingyi
        // colours: grey, orange and blue. The template colours after them are not reached with
        // three entries.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        //自定义颜色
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
        // Since the chart uses percent values, PercentFormatter would print each slice's share.
        // The value text colour has alpha 00, so these numbers are drawn invisible.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#00000000"));
        // The centre text is computed from the same three numbers as the slices.
        mChart.setCenterText(generateCenterSpannableText(count,range,allNumber));
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }
    /**
     * 生成一个 SpannableString 对象，以在中间绘制
     */
    private SpannableString generateCenterSpannableText(float count, float range,float allnumber ) {
        // If the total is zero, the text is "0%" without dividing.
        if (allnumber==0){

            return new SpannableString("0%");

        }else {
            DecimalFormat df1=new DecimalFormat("0.00");
            // (count + range) as a percentage of the total with two decimals. For example, (20 +
            // 15) * 100 / 50 gives "70.00%".
            String percentText=df1.format(((count+range)*100)/allnumber)+"%";
            return new SpannableString(percentText);
        }
    }


    @Override
    public void onRefresh() {

        // The request is asynchronous, so the next two lines run before any data arrives. The real
        // list update happens in onSucceed.
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // All rows come in a single response with no paging, so load-more ends at once.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }



    private void achievementachievementscoreTask ( ) {
        // Unix time in seconds. The same string is sent as check_app_time and mixed into the
        // checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        map.put("province", province);
        map.put("city", rote_city);
        map.put("area", rote_area);
        map.put("type", type);
        // The JSON body carries the device id, app version, session, province, city, area and
        // type.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl()+"lic_continue-con_statistics_2", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the time
        // string, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));//验签
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // If no SSL context is returned, the request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Uses request id 0. onStart shows the loading dialog, and every path through onSucceed
        // and onFailed cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart ( int what ) {

                dialogLoading.show();
            }

            @Override
            public void onSucceed ( int what, Response<String> response ) {

                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString() + "");
                    // JSONObject.get throws JSONException for a missing key, which drops into the
                    // catch below.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {


                        // The list is cleared only on code 200, so an error response leaves the
                        // previous rows shown.
                        list.clear();
                        JSONObject data = jsonObject.getJSONObject("data");
                        //总数
                        JSONObject total = data.getJSONObject("total");

                        // name() maps null, "null" and "" to "0", so parseInt never receives those
                        // values.
                        String all_xn = name(total.get("all_xn").toString().trim());
                        String all_alrn = name(total.get("all_alrn").toString().trim());
                        String all_bar = name(total.get("all_bar").toString().trim());
                        String need_alrn = name(total.get("need_alrn").toString().trim());
                        String con_noneed = name(total.get("con_noneed").toString().trim());
                        final String con_need = name(total.get("con_need").toString().trim());
                        // Chart total = all_nocom + all_xn. For example, 40 + 10 gives 50.
                        int all_nocom = Integer.parseInt(name(total.get("all_nocom").toString().trim())) + Integer.parseInt(all_xn);

                        // Header counters use the raw trimmed strings without name(), so a "null"
                        // value is displayed as is.
                        allNumber.setText(total.get("all_n").toString().trim()+"");
                        continueNoNumber.setText(total.get("zc_num").toString().trim()+"");
                        continueANumber.setText(total.get("all_xn").toString().trim()+"");
                        collectNumberNomraml.setText(total.get("all_nocom").toString().trim()+"");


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


                        // With a zero total, setData(0, 1, 0) is called, and the centre text reads
                        // "0%" from the zero-total branch.
                        if (all_nocom==0){
                            setData(0, 1,all_nocom);
                        }else {
                            MLog.i("allnumber",con_noneed+"---"+con_need+"---"+all_nocom);
                            // A non-numeric value throws NumberFormatException, which ends in the
                            // catch with the parse-error toast.
                            int cons = Integer.parseInt(con_noneed);
                            int con_ned = Integer.parseInt(con_need);
                            // con_noneed becomes the second slice and con_need the third. With 20,
                            // 15 and a total of 50, the slices are 15, 20 and 15, and the centre
                            // text reads 70.00%.
                            setData(cons, con_ned,all_nocom);
                        }


                        //列表数据
                        JSONArray list1 = data.getJSONArray("list");

                        for (int i = 0; i < list1.length(); i++) {
                            JSONObject jsonObjectTB = list1.getJSONObject(i);
                            String need_al_rn1 = name(jsonObjectTB.get("need_alrn").toString().trim());
                            final String con_need1 = name(jsonObjectTB.get("con_need").toString().trim());
                            String con_no1 = name(jsonObjectTB.get("con_noneed").toString().trim());
                            // Parsed from the raw strings without name(), so "null" or "" throws
                            // and ends the loop in the catch.
                            float numbers=Float.parseFloat(jsonObjectTB.get("all_nocom").toString().trim());
                            float numbers_s=Float.parseFloat(jsonObjectTB.get("all_n").toString().trim());
                            DecimalFormat df=new DecimalFormat("0.00");
                            // Row percentage = all_nocom * 100 / all_n with two decimals. For
                            // example, 45 and 60 give "75.00%".
                            String numberss=df.format((numbers*100)/numbers_s)+"%";

                            // Count fields pass through name(), which falls back to "0". Fields
                            // passed through name1() fall back to "".
                            list.add(new entity(

                                    name1(jsonObjectTB.get("area").toString().trim()),//县区
                                    name(jsonObjectTB.get("all_n").toString().trim()),
                                    name(jsonObjectTB.get("all_xn").toString().trim()),
                                    name(jsonObjectTB.get("all_nocom").toString().trim()),

                                    name(numberss),
                                    name1(jsonObjectTB.get("con_noneed").toString().trim()),
                                    name1(jsonObjectTB.get("all_zn").toString().trim()),
                                    name1(jsonObjectTB.get("con_need").toString().trim()),
                                    name(jsonObjectTB.get("all_alrn").toString().trim()),

                                    name(jsonObjectTB.get("all_bar").toString().trim()),
                                    name(jsonObjectTB.get("all_bar").toString().trim()),
                                    name(jsonObjectTB.get("area_id").toString().trim())


                            ));

                        }

                        // A single notify after the whole loop redraws every row at once.
                        sheetAdapter.notifyDataSetChanged();

                    } else {

                        // Any non-200 code shows the server's message text.
                        Util.showToast(MainApplication.getInstance(), message);

                        if ("306".equals(code)) {
                            // Code 306 deletes every stored Login row, so the next start has no
                            // session, then opens LoginActivity and closes this screen.
                            loginDao.deleteAll();
                            Intent LoginIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(LoginIntent);
                            finish();
                        }
                    }

                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows may be only partly rebuilt when parsing fails. The notify shows
                    // whatever the list holds now, and the dialog is closed.
                    sheetAdapter.notifyDataSetChanged();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed ( int what, Response<String> response ) {

                Exception exception = response.getException();
                // The "updateTask" tag reaches only the log line of the fallback branch in
                // exceptionMsg.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish ( int what ) {

            }
        });
    }



    /**
     * Fallback for numeric fields: null, the text "null" or an empty string becomes "0".
     */
    private String name ( String name ) {
        if (name == null || "null".equals(name) || "".equals(name)) {
            return "0";
        }
        return name;
    }

    /**
     * Fallback for text fields: null or the text "null" becomes an empty string instead of "0".
     */
    private String name1 ( String name ) {
        if (name == null || "null".equals(name) || null == name || "" == name) {
            return "";
        }
        return name;
    }


    /**
     * Checks the exception types in order, and the first match picks the toast. Any other type is
     * logged with the caller's tag and shown as an unknown error.
     */
    public void exceptionMsg ( Exception exception, String name1 ) {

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

            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + name1);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    public void showToast ( CharSequence text ) {
        // Shows the text as a long toast through DialogUIUtils.
        DialogUIUtils.showToastLong(text.toString());
    }
    @Override
    public void onPageSelected(int position) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
            // The toolbar home/up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // Pending requests are cancelled and the queue stopped, so no response reaches the views
        // of the destroyed activity.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
