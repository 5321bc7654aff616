/*
 * Shows daily work statistics per area as a header with totals, a completion pie chart and a
 * scrolling list of per-area rows. The date range, city, area and area name come from getInstance
 * through the arguments bundle, or later from onAnJianMsg and setFilterParams. onCreateView reads
 * the session and province from the first stored Login row, builds the views and calls refresh,
 * which reaches onRefresh and so statisticalDoubtTask. That method sends a signed GET request; its
 * response fills the shared list, the total labels and the chart through setData and getRote. The
 * day arrows move the range one day at a time and resend the request.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJinRiTongJIAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so that pull-to-refresh calls onRefresh and scrolling
 * to the end calls onLoadMore.
 */
public class FragmentTodayAccount extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView rv_sheet;
    private SheetJinRiTongJIAdapter sheetAdapter;
    private HkDialogLoading dialogLoading;
    private LinearLayoutManager mLayoutManager;
    private List<entity> list;
    private RequestQueue requestQueue;
    private View header;
    private LinearLayout layout_none;
    /**
     * textView_00 to textView_04 are the column labels, relabelled on each successful response;
     * tv_baoguoshu, tv_tiaoshu and tv_jine show the no_start, perfect and complete counts of the
     * 合计 row.
     */
    private TextView textView_00,textView_01,textView_02,textView_03,textView_04,tv_baoguoshu,
    tv_tiaoshu,tv_jine,currentDate,areaSelect,chart_time;
    private RelativeLayout leftChange,rightChange;
    private DaoSession daoSession;
    private  LoginDao loginDao;
    private List<Login> zm_userList=new ArrayList<>();
    /**
     * Holds only the date part, the text before the first space, because statisticalDoubtTask
     * appends its own start and end times.
     */
    private String starttime = "";
    private String endtime= "";
    /**
     * session is filled from the first Login row in onCreateView; if that table is empty it stays
     * empty and is sent that way.
     */
    private String session = "";
    private String province = "";
    private String city ="";
    private String area ="";
    private String cityId = "";
    private String areaId = "";
    private String areaName="";
    private PieChart mChart;
    private XAxis xAxis;
    /**
     * The pie takes colours in list order, so the 未完成 slice gets the first colour and the 已完成
     * slice the second.
     */
    private final int[] zidingyi = {  Color.rgb(204, 204,204),Color.rgb(255, 127, 0),
           Color.rgb(19, 139, 236), Color.rgb(51, 69, 83),Color.rgb(111, 159, 167)
    };
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<>();
    /**
     * Trims both times with simpleData, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". It sets the
     * fields and also writes them into the arguments, because onCreate reads them back from there
     * and overwrites the fields.
     */
    public static FragmentTodayAccount getInstance(String startTime, String endTime,String cityId,String areaId,String areaName) {
        FragmentTodayAccount fragmentTongJi = new FragmentTodayAccount();
        fragmentTongJi.starttime = simpleData(startTime);
        fragmentTongJi.endtime = simpleData(endTime);
        fragmentTongJi.cityId = cityId;
        fragmentTongJi.areaId = areaId;
        fragmentTongJi.areaName = areaName;
        Bundle args = new Bundle();
        args.putString("starttime", fragmentTongJi.starttime);
        args.putString("endtime", fragmentTongJi.endtime);
        args.putString("cityId", cityId);
        args.putString("areaId", areaId);
        args.putString("areaName", areaName);
        fragmentTongJi.setArguments(args);
        return fragmentTongJi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the fields; the dates stored there are already trimmed.
        if (getArguments() != null) {
            starttime = getArguments().getString("starttime");
            endtime = getArguments().getString("endtime");
            cityId = getArguments().getString("cityId");
            areaId = getArguments().getString("areaId");
            areaName = getArguments().getString("areaName");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        header = inflater.inflate(R.layout.fragment_todaystatistics02, container, false);
        // A new queue is made for each view and is stopped in onDestroyView, so requests must not
        // be added after the view is destroyed.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first Login row is used; the role is written to the shared AppConfig singleton,
        // where other code can read it.
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) header.findViewById(R.id.layout_none);
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) header.findViewById(R.id.line_recycler3);
        mLayoutManager = new LinearLayoutManager(getActivity());
         rv_sheet.setLayoutManager(mLayoutManager);
        LayoutInflater tempInflater = LayoutInflater.from(getActivity());
        // headerView is added to the list as its header further down, so the totals and the chart
        // scroll together with the rows.
        View headerView = tempInflater.inflate(R.layout.fragment_todaysaccount_header, (ViewGroup)header.findViewById(android.R.id.content),false);
        textView_00 = (TextView)headerView.findViewById(R.id.textView_00);
        textView_01 = (TextView)headerView.findViewById(R.id.textView_01);
        textView_02 = (TextView)headerView.findViewById(R.id.textView_02);
        textView_03 = (TextView)headerView.findViewById(R.id.textView_03);
        textView_04 = (TextView)headerView.findViewById(R.id.textView_04);
        tv_baoguoshu = (TextView) headerView.findViewById(R.id.tv_baoguoshu);
        tv_tiaoshu = (TextView) headerView.findViewById(R.id.tv_tiaoshu);
        tv_jine = (TextView)headerView.findViewById(R.id.tv_jine);
        currentDate = (TextView) headerView.findViewById(R.id.tv_current_date);
        // The shown date always starts at today, whatever starttime holds; the arrow buttons step
        // from this text, not from starttime.
        currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd",new Date()));
        leftChange = (RelativeLayout)headerView.findViewById(R.id.iv_left_change_Date);
        rightChange = (RelativeLayout) headerView.findViewById(R.id.iv_right_change_Date);
        areaSelect = (TextView)headerView.findViewById(R.id.tv_area_select);
        // Shows the bare name here, while onAnJianMsg, setFilterParams and onResume wrap it in
        // parentheses.
        areaSelect.setText(areaName);
        setChangeTimeListener();
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(),1, Color.parseColor("#dddddd"),1));
        chart_time = (TextView)headerView.findViewById(R.id.chart_time);
        chart_time.setText(starttime+" 至 "+endtime);
        //饼图相关设置
        mChart = (PieChart)headerView.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);  //设置为使用%
        mChart.getDescription().setEnabled(false);  //不给描述
        mChart.setExtraOffsets(5, 10, 5, 5); //设置饼状间距
        mChart.setDragDecelerationFrictionCoef(0.95f); //设置阻尼系数，范围在[0,1]之间
        // Placeholder text until the first setData call replaces it with the real rate.
        mChart.setCenterText("0\n完成率");  //设置中心文本
        mChart.setDrawHoleEnabled(true);  //内切圆
        mChart.setHoleColor(Color.WHITE);  //设置内切圆颜色
        mChart.setTransparentCircleColor(Color.WHITE);  //设置内切圆透明圆颜色
        mChart.setTransparentCircleAlpha(110);  //内切透明圆的透明度
        // A hole radius of 95 percent leaves only a thin ring, so the center text carries the main
        // number.
        mChart.setHoleRadius(95f);  //设置中心圆的半径（占饼状图多大面积）
        mChart.setTransparentCircleRadius(95f);  //设置内切透明圆半径
        mChart.setDrawCenterText(true);  //启用中间文本
        mChart.setDrawSliceText(false); //不绘制饼状文本

        mChart.setCenterTextSize(20); //设置中心文本大小

        mChart.setRotationAngle(0); //设置默认起始角度(x点正方向为0度)
        mChart.setRotationEnabled(true); //设置可旋转
        mChart.setHighlightPerTapEnabled(true); //设置点击饼状图区块高亮

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad); //设置加载动画

        Legend l = mChart.getLegend(); //设置图例
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP); //设置图例位置靠上
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT); //设置图例位置靠右
        l.setOrientation(Legend.LegendOrientation.VERTICAL); //设置图例方向，竖向
        l.setTextColor(Color.parseColor("#757575"));//设置图例文字颜色
        l.setDrawInside(false); //设置不在饼状图里面
        l.setXEntrySpace(7f); //图例x方向间距
        l.setYEntrySpace(0f); //图例y方向间距
        l.setYOffset(0f);
        mChart.setEntryLabelColor(Color.GREEN);//每一部分的名称颜色
        mChart.setEntryLabelTextSize(12f);
        // The header must be added and the listener set before refresh, because refresh calls
        // onRefresh through that listener, and onRefresh starts the first request.
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new SheetJinRiTongJIAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        rv_sheet.refresh();
        return header;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests and stops the queue so late callbacks don't reach views that
        // are being destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void setChangeTimeListener() {
        leftChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the shown date, steps back one day and makes that single day the whole
                // range. Requests signed "account" are cancelled first so an answer for the old
                // day can't overwrite the new one.
                currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd",DateFormatUtil.getYesterday(currentDate.getText().toString())));
                starttime = currentDate.getText().toString();
                endtime = starttime;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });
        rightChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow, but steps forward one day.
                currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd",DateFormatUtil.getTomorrow(currentDate.getText().toString())));
                starttime = currentDate.getText().toString();
                endtime = starttime;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so refreshComplete runs at once without waiting for data;
        // the list and chart update later in onSucceed.
        statisticalDoubtTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }
    @Override
    public void onLoadMore() {
        // There is no paging: every row arrives in one response, so loading more only marks the
        // list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    
    /**
    * @Description: 统计地区
     * starttime  开始时间
     * endtime  结束时间
     * session 用户秘钥
    */
    private void statisticalDoubtTask() {
        // Unix time in seconds, sent as check_app_time and also mixed into the checksum, so both
        // must use the same value.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("type","2");
        // Turns the date-only fields into full-day bounds, so a single day runs from " 0:0:0" to "
        // 23:59:59".
        map.put("starttime", starttime+" 0:0:0");
        map.put("endtime", endtime+" 23:59:59");
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));//当前的版本
        map.put("session", session);
        map.put("provinceid", province);
        map.put("cityid", cityId);
        map.put("areaid", areaId);
        // The same JSON string is sent as app_data and hashed into the checksum, so it must not
        // change between the two uses.
        String map_param = ConvertJson.simpleMapToJsonStr(map);
        String urlStr = AppConfig.getInstance().getUrl() + "achievement-get_today_check_20180908";
        MLog.i("province",map_param.toString());
        Request<String> request = NoHttp.createStringRequest(urlStr, RequestMethod.GET);
        request.add("app_data", map_param.toString());
        request.add("check_app_time", timestamp);
        // The checksum is the SHA-1 of the app secret, then the MD5 of the JSON, then the
        // timestamp, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map_param.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The arrow handlers cancel requests by this sign.
        request.setCancelSign("account");
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义的工具类
        if (sslContext != null) {
            // 此处是HTTPS请求。
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // just for https.
        }
        // The first argument is the request id that the queue passes back to each callback as i;
        // it is not read here.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                // The loading dialog opens for each request; the success, error-code,
                // parse-failure and network-failure paths all cancel it.
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile",object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    // The code is compared as text, so a numeric 200 and a string "200" both count
                    // as success.
                    if ("200".equals(code)){
                        textView_00.setVisibility(View.VISIBLE);
                        textView_01.setText("地区");
                        textView_02.setText("未处理");
                        textView_03.setText("待完善");
                        textView_04.setText("已完成");
                        // Cleared before refilling so repeated refreshes don't add duplicate rows;
                        // if parsing fails partway, the rows read so far stay.
                        list.clear();
                        JSONArray array = object.getJSONArray("data");
                        for(int y=0;y<array.length();y++){
                            JSONObject object_list = array.getJSONObject(y);
                            String plaxe = object_list.get("plaxe").toString();
                            String perfect = object_list.get("perfect").toString();
                            String complete = object_list.get("complete").toString();
                            String no_start = object_list.get("no_start").toString();
                            // The row named 合计 holds the totals, so it goes into the header labels
                            // instead of the list.
                            if ("合计".equals(plaxe)) {
                                tv_baoguoshu.setText(no_start);
                                tv_tiaoshu.setText(perfect);
                                tv_jine.setText(complete);
                            }else {
                                list.add(new entity(plaxe, no_start, perfect, complete));
                            }
                            // Each call replaces the chart's data, so the chart ends up showing
                            // the last row in the array.
                            setData(no_start,perfect,complete);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    }else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // The toast with the server message is shown first; code 306 then deletes
                        // the stored login, opens LoginActivity and closes the host activity.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int i, Response<String> response) {
                // exceptionMsg maps the failure type to a toast; the tag is only logged for
                // unknown types.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            @Override
            public void onFinish(int i) {
            }
        });
    }
    //设置饼状的数据
    private void setData(String no_start,String perfect,String complete) {
        // Every count must be an integer string, or parseInt throws and the exception reaches the
        // catch in onSucceed.
        int wait = Integer.parseInt(no_start);  //未处理
        int perf = Integer.parseInt(perfect);   //待完善
        int compl = Integer.parseInt(complete); //已完成
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Two slices: 未完成 is no_start plus perfect, 已完成 is complete. For example 3, 2 and 5 give
        // slices of 5 and 5.
        entries.add(new PieEntry(wait+perf, "未完成"));
        entries.add(new PieEntry(compl, "已完成"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f); //设置饼状每块直接的间距
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();
        // 饼图颜色
        for (int c : zidingyi) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);//添加颜色
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // The value text is fully transparent, so the slices show no percentages and the rate
        // appears only in the center text.
        data.setValueTextColor(Color.parseColor("#00000000"));
        //设置中心的百分比
        String rote;
        // getRote can return ".00" when a very small share rounds to zero; that case and "100.00"
        // are shortened. For 3, 2 and 5 the rate is 5/10*100 = 50, giving "50.00%\n完成率".
        if (".00".equals(getRote(no_start,perfect,complete))){
            rote ="0";
        }else if ("100.00".equals(getRote(no_start,perfect,complete))){
            rote = "100";
        }else {
            rote = getRote(no_start,perfect,complete);
        }
        mChart.setCenterText(rote+"%\n完成率");
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Returns "0" when the total or the completed count is zero, which also avoids dividing by
     * zero.
     */
    private String getRote(String no_start,String perfect,String complete){
        int wait = Integer.parseInt(no_start);  //未处理
        int perf = Integer.parseInt(perfect);   //待完善
        int compl = Integer.parseInt(complete); //已完成
        int total = wait+compl+perf;
        if (total==0||compl==0){
            return"0";
        }else {
            float percent = ((float) compl/total*100);
            // The pattern ".00" keeps two decimals and no required integer digit, and
            // DecimalFormat rounds half-even by default. For example 1 of 3 gives "33.33", while 1
            // of 300 gives ".33".
            DecimalFormat df = new DecimalFormat(".00");
            return df.format(percent);
        }
    }

    /**
     * Stores the new filters, updates the labels if the views exist, and reloads by calling
     * refresh. The null checks cover calls made before onCreateView. The arguments are not
     * updated, so onCreate on a recreated fragment brings back the getInstance values.
     */
    public void onAnJianMsg(String startTime,String endTime,String cityId,String areaId,String areaName) {
        this.starttime = simpleData(startTime);
        this.endtime = simpleData(endTime);
        this.cityId = cityId;
        this.areaId = areaId;
        this.areaName = areaName;
        if (chart_time!=null)
           chart_time.setText(starttime+" 至 "+endtime);
        if (areaSelect!=null){
            areaSelect.setText("("+areaName+")");
        }
        if (rv_sheet!=null){
            rv_sheet.refresh();
        }
    }
    /**
    * @Description: 设置时间参数
    */
    public void setFilterParams(String startTime,String endTime,String cityId,String areaId,String areaName){
        // Unlike onAnJianMsg, this doesn't reload; the new values are used at the next refresh or
        // arrow tap.
        this.starttime = simpleData(startTime);
        this.endtime = simpleData(endTime);
        this.cityId = cityId;
        this.areaId = areaId;
        this.areaName = areaName;
        if (chart_time!=null){
            chart_time.setText(starttime+" 至 "+endtime);
        }
        if (areaSelect!=null){
            areaSelect.setText("("+areaName+")");
        }
    }

    /**
     * Returns "" for null or empty input, otherwise the text before the first space; input without
     * a space is returned whole.
     */
    private static String simpleData(String allDate) {
        if (allDate == null || "".equals(allDate)) {
            return "";
        } else {
            String[] split = allDate.split(" ");
            return split[0];
        }
    }

    /**
     * Checks each NoHttp error type in turn and shows a matching toast. ProtocolException is the
     * java.net type; any other exception is logged with the tag and shown as a generic error.
     */
    public void exceptionMsg(Exception exception,String tag) {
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
        } else if(exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+"---"+tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence msg) {
        // Shows the message as a long toast through DialogUIUtils.
        DialogUIUtils.showToastLong(msg.toString());
    }
    
    /**
    * @Description: 每次resume时，都需要设置时间
    */
    @Override
    public void onResume() {
        // Re-applies the range and area labels from the fields, which onAnJianMsg or
        // setFilterParams may have changed. This also replaces the bare area name set in
        // onCreateView with the version in parentheses.
        super.onResume();
        if (chart_time!=null)
            chart_time.setText(starttime+" 至 "+endtime);
        if (areaSelect!=null){
            areaSelect.setText("("+areaName+")");
        }

    }
}
