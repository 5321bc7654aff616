/*
 * Fetches one day-range of per-item sales statistics for a chosen city and area and shows them as
 * a list, with a header holding a five-band price pie chart and date arrows. The filters come from
 * getInstance or from the later setters into shared fields, and statisticalDoubtTask reads those
 * fields when it builds its signed GET request. The fetch runs when the list refreshes, which
 * onCreateView triggers, and again when a date arrow is tapped. The response callback refills the
 * adapter's list in place and redraws the chart. It also handles an expired session by clearing
 * the stored login and opening the login screen.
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTodayStatistics03 extends Fragment implements XRecyclerView.LoadingListener {
    private View header;
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows from the first five list entries that have a non-empty cig_name; only its size is read,
     * to decide whether the pie chart gets data.
     */
    private List<HashMap<String,String>> LanjianOrderTen =new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private LinearLayout layout_none;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    /**
     * Shared filter and session state; every request built by statisticalDoubtTask reads these
     * fields at call time, so a change takes effect on the next fetch.
     */
    private String starttime="",endtime="",session="",city="",area="",cityId="",areaId="",areaName="",province="";
    private SheetJinRiTongJIAdapter sheetAdapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and then
     * followed by notifyDataSetChanged; replacing the reference would detach it from the adapter.
     */
    private List<entity> list;
    private PieChart mChart;
    /**
     * Slice colours, applied in order to the five price bands built in aboutLanjianOrderTen.
     */
    private final int[] zidingyi = {
            Color.rgb(204,204,204), Color.rgb(248, 185, 0),
            Color.rgb(53, 139, 234), Color.rgb(174, 197, 0),
            Color.rgb(246, 125, 0)};
    private TextView chart_time,currentDate;
    private RelativeLayout leftChange,rightChange;
    private TextView  areaSelect;
    /**
     * Stores the filters both in fields and in the arguments Bundle; the framework restores
     * arguments when it re-creates the fragment, and onCreate copies them back, so the filters
     * outlive re-creation while plain fields would not.
     */
    public static FragmentTodayStatistics03 getInstance(String startTime, String endTime,String cityId,String areaId,String areaName) {
        FragmentTodayStatistics03 sf = new FragmentTodayStatistics03();
        sf.starttime = simpleData(startTime);
        sf.endtime = simpleData(endTime);
        sf.cityId=cityId;
        sf.areaId=areaId;
        sf.areaName=areaName;
        Bundle args = new Bundle();
        args.putString("starttime", sf.starttime);
        args.putString("endtime", sf.endtime);
        args.putString("cityId", cityId);
        args.putString("areaId", areaId);
        args.putString("areaName", areaName);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they overwrite the fields, so the values saved by getInstance win.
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
        // Wires the view in a fixed order: session and province come from storage, then the header
        // and chart views, then the adapter. rv_sheet.refresh() comes after the adapter is set so
        // that onRefresh can notify it.
        header = inflater.inflate(R.layout.fragment_todaystatistics02, container, false);
        layout_none =header.findViewById(R.id.layout_none);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading=new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login row is used; with no rows, session and province stay empty
        // strings and are sent as such.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session  =zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role=zm_userList.get(0).getRole();
            province=zm_userList.get(0).getRole_province();
        }
        list=new ArrayList<>();
        rv_sheet = header.findViewById(R.id.line_recycler3);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        // The header is a separate layout added as the XRecyclerView header view, so the chart and
        // date controls scroll with the list.
        View fragment_todaystatistics02_header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_todaystatistics03_header,(ViewGroup)header.findViewById(android.R.id.content), false);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL,Color.parseColor("#dddddd"), 1));
        chart_time=fragment_todaystatistics02_header.findViewById(R.id.chart_time);
        chart_time.setText(starttime+" 至 "+endtime);
        mChart = fragment_todaystatistics02_header.findViewById(R.id.chart1);
        currentDate = fragment_todaystatistics02_header.findViewById(R.id.tv_current_date);
        // Starts the single-day label at today; the date arrows step from whatever text this label
        // holds.
        currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd",new Date()));
        leftChange = fragment_todaystatistics02_header.findViewById(R.id.iv_left_change_Date);
        rightChange = fragment_todaystatistics02_header.findViewById(R.id.iv_right_change_Date);
        areaSelect = fragment_todaystatistics02_header.findViewById(R.id.tv_area_select);
        areaSelect.setText(areaName);
        setChangeTimeListener();
        rv_sheet.addHeaderView(fragment_todaystatistics02_header);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new SheetJinRiTongJIAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Triggers onRefresh, which issues the first request.
        rv_sheet.refresh();
        initChart();
        return header;
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending request and stops the queue created in onCreateView; a new queue
        // is made when the view is rebuilt.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * A hole radius of 0 draws a full pie, and entry label size 0 hides the text on slices, so the
     * band names appear only in the right-hand legend. With percent values on, each slice shows
     * its share of the five-level sum, e.g. levels 1,1,2,0,0 give 25%, 25%, 50%, 0%, 0%.
     */
    private void initChart() {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5,5,5,10);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(0f);
        mChart.setTransparentCircleRadius(0f);
        mChart.setDrawCenterText(true);
        mChart.setCenterTextSize(20f);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1400,Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(0f);
        mChart.setDrawSlicesUnderHole(true);

    }
    /**
     * Updates the filters and labels and also refreshes the list, which starts a new fetch; the
     * views may still be null if this runs before onCreateView.
     */
    public void onAnJianMsg(String startTime,String endTime,String cityId,String areaId,String select) {
        starttime = simpleData(startTime);
        endtime = simpleData(endTime);
        this.cityId=cityId;
        this.areaId=areaId;
        this.areaName=select;
        if (chart_time != null){
            chart_time.setText(starttime+" 至 "+endtime);
        }
        if (areaSelect != null){
            areaSelect.setText("("+select+")");
        }
        if (rv_sheet != null){
            rv_sheet.refresh();
        }
    }


    /**
     * Same updates as onAnJianMsg, but without refreshing; the new filters are used only by the
     * next fetch.
     */
    public void setFilterParams(String startTime, String endTime, String cityId, String areaId, String areaName) {
        this.starttime = simpleData(startTime);
        this.endtime = simpleData(endTime);
        this.cityId=cityId;
        this.areaId=areaId;
        this.areaName=areaName;
        if (chart_time != null){
            chart_time.setText(starttime+" 至 "+endtime);
        }
        if (areaSelect != null){
            areaSelect.setText("("+areaName+")");
        }
    }
    /**
     * Keeps the text before the first space, dropping a time part, e.g. "D 12:00:00" becomes "D";
     * null or empty input gives an empty string.
     */
    private static String simpleData(String time) {
        if (time == null || "".equals(time)) return "";
        return time.split(" ")[0];
    }

    @Override
    public void onRefresh() {
        statisticalDoubtTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();

    }
    @Override
    public void onLoadMore() {
        // All rows arrive in one response, so paging is turned off immediately.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * Each arrow parses the single-day label, moves it back or forward one day, and sets start and
     * end to that same day. It cancels any request still tagged "account", which every request
     * from statisticalDoubtTask carries, then fetches again. chart_time is not changed here.
     */
    private void setChangeTimeListener() {
        leftChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String srcTime = currentDate.getText().toString();
                Date date = DateFormatUtil.getYesterday(srcTime);
                String date1 = DateFormatUtil.dateToStr("yyyy-MM-dd", date);
                currentDate.setText(date1);
                starttime = date1;
                endtime = date1;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();

            }
        });

        rightChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String srcTime = currentDate.getText().toString();
                Date date = DateFormatUtil.getTomorrow(srcTime);
                String date1 = DateFormatUtil.dateToStr("yyyy-MM-dd", date);
                currentDate.setText(date1);
                starttime = date1;
                endtime = date1;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });
    }
    /**
     * Builds the parameter map, serialises it to JSON as app_data, and sends it with a seconds
     * timestamp, a checksum and the AppKey. The start and end get day-bound times appended so the
     * range spans whole days.
     */
    private void statisticalDoubtTask() {
        // Seconds, not milliseconds; the same value goes into both check_app_time and the checksum
        // input, so they must match.
        long check_app_time = System.currentTimeMillis()/1000;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("starttime",starttime+" 0:0:0");
        params.put("endtime",endtime+" 23:59:59");
        params.put("imei",Utils.getDeviceId(getActivity()));
        params.put("version",Utils.getVersionNo(getActivity()));
        params.put("session",session);
        params.put("provinceid",province);
        params.put("cityid",cityId);
        params.put("areaid",areaId);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        AppConfig.getInstance();
        String url=AppConfig.getUrl()+"achievement-today_statistics_cigarette_20180908";
        MLog.i("province",app_data.toString());
        Request<String> request =NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time + "");
        // 生成校验checksum的方式 ： secret + md5(app_data) + 时间戳 进行sha1 哈希加密
        AppConfig.getInstance();
        String checksum = AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time;
        request.add("checksum", Utils.getSha1(checksum));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // This tag is what the date arrows cancel by.
        request.setCancelSign("account");
        SSLContext sslcontext =SSLContextUtil.getSSLContext();
        // When no custom SSLContext is available the request keeps the default socket factory.
        if (sslcontext!=null)request.setSSLSocketFactory(sslcontext.getSocketFactory());
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled on each exit path of onSucceed,
                // including the catch block, and in onFailed.
                dialogLoading.show();

            }

            @Override public void onSucceed(int what, Response<String> response) {
                JSONObject json_data;
                String code,msg;
                try {
                    MLog.i("photoFile",response.get().toString());
                    json_data=new JSONObject(response.get().toString());
                    MLog.i("photoFile",json_data.toString());
                    code = json_data.get("code").toString();
                    msg =json_data.get("message").toString();
                    if("200".equals(code)){
                        // Both collections are cleared before parsing, so a successful response
                        // fully replaces the previous rows.
                        list.clear();
                        LanjianOrderTen.clear();
                        JSONObject data =json_data.getJSONObject("data");
                        JSONArray array_list=data.getJSONArray("list");
                        JSONObject array_total=data.getJSONObject("total");
                        for(int i=0;i<array_list.length();i++){
                            JSONObject jsonObject = array_list.getJSONObject(i);
                            // num and anum default to "0" and are both read only when amount is
                            // not "null"; a row with a null amount therefore shows 0 for num too,
                            // even if num is present.
                            String  anum="0"; String num="0";
                            if(!"null".equals(jsonObject.get("amount").toString().trim())
                                    && jsonObject.get("amount").toString().trim()!=null
                                    && "null"!=jsonObject.get("amount").toString().trim()) {
                                // Rounds the amount to two decimals, e.g. "12.345" gives "12.35".
                                anum =String.format("%.2f",Double.parseDouble(jsonObject.get("amount").toString().trim()));
                                num =jsonObject.get("num").toString().trim();
                            }
                            // The map keys are the ones the row layout expects; "month" holds the
                            // item name.
                            HashMap row=new HashMap<>();
                            row.put("month",jsonObject.get("cig_name").toString().trim());
                            row.put("parcel_number",jsonObject.get("bnum").toString().trim());
                            row.put("cigarette_number",name(num));
                            row.put("cigarette_money",String.format("%.2f",Double.parseDouble(name(anum))));
                            // Only the first five rows can enter LanjianOrderTen, and only when
                            // they have a name.
                            if (!"".equals(name1(jsonObject.get("cig_name").toString().trim()))&&i<5){
                                LanjianOrderTen.add(row);
                            }
                            list.add(new entity(name1(jsonObject.get("cig_name").toString().trim()),name(jsonObject.get("bnum").toString().trim()),name(num),name(anum)));
                        }
                        /*数据饼状图处理*/
                        String level_1 =array_total.getString("level_1");
                        String level_2 =array_total.getString("level_2");
                        String level_3=array_total.getString("level_3");
                        String level_4=array_total.getString("level_4");
                        String level_5=array_total.getString("level_5");
                        // A missing or non-numeric level makes parsing throw, which lands in the
                        // catch below and shows the parse-error toast.
                        float []data_money = StringToFloat(level_1,level_2,level_3,level_4,level_5);
                        // The pie uses the totals block, but it is drawn only when at least one of
                        // the first five rows has a name; otherwise only the no-data text is set.
                        if (LanjianOrderTen.size()>0){
                            aboutLanjianOrderTen(data_money);
                        }else {
                            mChart.setNoDataText("无数据");
                        }
                        /*数据饼状图处理*/
                        if (list.size()>0){
                            layout_none.setVisibility(View.GONE);
                        }else {
                            layout_none.setVisibility(View.VISIBLE);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    }else if("306".equals(code)){
                        Util.showToast(MainApplication.getInstance(),msg);
                        loginDao.deleteAll();
                        Intent intent =new Intent(MainApplication.getInstance(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(),msg);
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(),"JSON解析错误",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Picks a toast by exception type; the tag string reaches only the log for
                // unrecognised types.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * Parses the five level totals in order; the array index matches the band order in
     * aboutLanjianOrderTen.
     */
    private float[] StringToFloat(String level_1, String level_2, String level_3, String level_4, String level_5) {
        float sz[]=new float[]{Float.parseFloat(level_1),Float.parseFloat(level_2),Float.parseFloat(level_3),Float.parseFloat(level_4),Float.parseFloat(level_5)};
        return sz;
    }
    /**
     * Turns null, "null" and "" into "", so a nameless row can be detected with an empty-string
     * check.
     */
    private String name1(String s) {
        if (s ==null ||"null".equals(s) ||"null"==s || ""==s) {
            s="";
        }
        return s;
    }
    /**
     * Maps null, "null" or "" to "0", for counts and amounts.
     */
    private String name(String s) {
        if (s ==null ||"null".equals(s) ||"null"==s || "".equals(s)) {
            s="0";
        }
        return s;
    }

    /**
     * Builds five entries in a fixed band order, and index i takes colour zidingyi[i]. The
     * PercentFormatter pairs with setUsePercentValues from initChart to print shares rather than
     * raw totals. invalidate redraws with the new data.
     */
    private void aboutLanjianOrderTen(float[] data_money) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : zidingyi) {
            colors.add(c);
        }
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(data_money[0],"100以下"));
        entries.add(new PieEntry(data_money[1],"101~200"));
        entries.add(new PieEntry(data_money[2],"201~450"));
        entries.add(new PieEntry(data_money[3],"450~600"));
        entries.add(new PieEntry(data_money[4],"600以上"));
        PieDataSet pieDataSet = new PieDataSet(entries,"价格占比");
        pieDataSet.setDrawValues(true);//设置 文字值是否显示
        pieDataSet.setValueFormatter(new PercentFormatter());
        pieDataSet.setValueTextSize(10);
        pieDataSet.setValueTextColor(Color.WHITE);
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        mChart.setData(pieData);
        mChart.invalidate();
    }

    /**
     * The checks run in order and the first matching type wins; anything else falls to the generic
     * message.
     */
    public void exceptionMsg(Exception exception,String s){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+s);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a long toast through DialogUIUtils instead of the Android Toast used elsewhere in this
     * class.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }
    @Override
    public void onResume() {
        super.onResume();
        if (chart_time != null){
            chart_time.setText(starttime+" 至 "+endtime);
        }
        if (areaSelect != null){
            areaSelect.setText("("+areaName+")");
        }
    }
}
