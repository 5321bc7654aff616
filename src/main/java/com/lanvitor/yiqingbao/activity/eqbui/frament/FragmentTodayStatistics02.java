/*
 * Shows a daily statistics table and summary for a date range and a city or area, loading the
 * numbers from a signed HTTP GET and filling a recycler list, a totals header and a top-three
 * ranking from the reply. The date range and region ids come from getInstance and the fragment
 * arguments, and can later be replaced through setFilterParams, onAnJianMsg or the previous/next
 * day arrows. Each change ends in statisticalDoubtTask, either directly or through the recycler's
 * refresh and onRefresh. The login session, role and province are read from the first cached Login
 * row when the view is built. The request queue lives only from onCreateView to onDestroyView.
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
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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

import java.math.BigDecimal;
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

public class FragmentTodayStatistics02 extends Fragment implements XRecyclerView.LoadingListener{

    /**
     * Root layout returned from onCreateView; the summary widgets below belong to a separately
     * inflated view that becomes the recycler's header.
     */
    private View header;
    /**
     * Scratch values reused for every row's amount conversion in onSucceed, so afterwards they
     * only hold the last row's values.
     */
    private BigDecimal bigDecimal;
    private BigDecimal decimal;
    private DecimalFormat formater;
    /**
     * Totals filled only from the reply row whose place name is the total label, not summed from
     * the list rows.
     */
    private TextView tv_baoguoshu;
    private TextView tv_tiaoshu;
    private TextView tv_jine;
    private TextView orderFirst;
    private TextView orderSecond;
    private TextView orderThird;
    private TextView currentDate;
    private TextView textView_1;

    /**
     * sheet表
     */
    private XRecyclerView rv_sheet;
    /**
     * list is the same object handed to the adapter; onSucceed clears and refills it in place
     * before notifyDataSetChanged instead of assigning a new list.
     */
    private LinearLayoutManager mLayoutManager;
    private SheetJinRiTongJIAdapter sheetAdapter;
    private List<entity> list;

    /**
     * Shown in onStart of each request and cancelled on success, on JSON failure and in onFailed.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Created anew in every onCreateView and stopped in onDestroyView, so requests must not be
     * queued while no view exists.
     */
    private RequestQueue requestQueue;
    /**
     * The three ranking views in rank order, indexed by setOrder with the same index as list.
     */
    private TextView[] orderArray;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Only the first row is read, for session, role and province; with no rows those stay empty
     * strings and are sent empty.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Day strings without a time part; statisticalDoubtTask appends the start-of-day and
     * end-of-day times when building the request.
     */
    private String starttime = "";
    private String endtime = "";
    private String session = "";
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * A non-empty areaId switches the header label to the people heading and is sent as areaid; an
     * empty one shows the region heading.
     */
    private String cityId = "";
    private String areaId = "";
    private String areaName = "";//地区名称
    private LinearLayout layout_none;
    private RelativeLayout leftChange;
    private RelativeLayout rightChange;
    private TextView areaSelect;//选择的地区
    private List<HashMap<String,String>> LanjianOrderTen = new ArrayList<>();

    /**
     * The dates are cut down to their date part by simpleData. The ids and the area name are
     * stored as given. The fields are set on the new instance and in an arguments Bundle, which
     * onCreate reads back.
     */
    public static FragmentTodayStatistics02 getInstance(String starttime,String endtime,String param1, String param2, String param3){
        FragmentTodayStatistics02 fragment = new FragmentTodayStatistics02();
        fragment.starttime = simpleData(starttime);
        fragment.endtime = simpleData(endtime);
        fragment.cityId = param1;
        fragment.areaId = param2;
        fragment.areaName = param3;
        // The arguments survive re-creation by the platform, which builds a new instance through
        // the no-arg constructor, leaving the fields above at their empty defaults until onCreate
        // reads them back.
        Bundle args = new Bundle();
        args.putString("starttime", fragment.starttime);
        args.putString("endtime", fragment.endtime);
        args.putString("cityId", param1);
        args.putString("areaId", param2);
        args.putString("areaName", param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values changed later by setFilterParams, onAnJianMsg or the arrows are not written back
        // to the arguments, so a re-created fragment starts again from the getInstance values.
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
        //创建请求队列
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());

        //缓存
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder()
                .list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // getInstance is called before the static role field is set; the shown code reads role
            // only through AppConfig.
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = header.findViewById(R.id.layout_none);

        // Filled only by onSucceed; it holds entries for every reply row except the total row, in
        // reply order, and that order drives the ranking.
        list = new ArrayList<entity>();

        rv_sheet = header.findViewById(R.id.line_recycler3);
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);

        // Inflated separately so it can be added as a recycler header, which scrolls together with
        // the table rows.
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.fragment_todaystatistics02_header, (ViewGroup) header.findViewById(android.R.id.content),false);
        tv_baoguoshu = view.findViewById(R.id.tv_baoguoshu);
        tv_tiaoshu = view.findViewById(R.id.tv_tiaoshu);
        tv_jine = view.findViewById(R.id.tv_jine);
        orderFirst = view.findViewById(R.id.tv_order_first);
        orderSecond = view.findViewById(R.id.tv_order_second);
        orderThird = view.findViewById(R.id.tv_order_third);
        orderArray=new TextView[]{orderFirst, orderSecond, orderThird};
        currentDate = view.findViewById(R.id.tv_current_date);//当前时间
        // Starts at today regardless of starttime; the arrows step one day from this text, not
        // from starttime.
        currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd",new Date()));
        textView_1 = view.findViewById(R.id.textView_01);//头部的count或份数标题
        if ((areaId != null) && (!"".equals(areaId))) {
            textView_1 = view.findViewById(R.id.textView_01);
            textView_1.setText("人员");
        } else {
            textView_1.setText("地区");
        }
        leftChange = view.findViewById(R.id.iv_left_change_Date);//左箭头
        rightChange = view.findViewById(R.id.iv_right_change_Date);//右箭头
        areaSelect = view.findViewById(R.id.tv_area_select);//地区选择
        areaSelect.setText(areaName);
        setChangeTimeListener();
        // Adds a one-pixel light grey divider between rows.
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));

        // Shows the requested range, here from the getInstance or argument values; the arrow
        // handlers do not update it.
        chart_time = view.findViewById(R.id.chart_time);//当前要统计的时间段
        chart_time.setText(starttime + " 至 " + endtime);

        // 统计图
        mChart = view.findViewById(R.id.chart1);

        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);

        // draw bars behind lines
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Both value axes start at zero so bars are measured from a zero baseline.
        rightAxis.setAxisMinimum(0f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        // Kept in a field; granularity 1 allows at most one label per whole x index.
        xAxis = mChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        mChart.invalidate();

        // Added after setLayoutManager and before setAdapter so the summary block sits above the
        // table rows.
        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);
        // 创建adapter
        sheetAdapter = new SheetJinRiTongJIAdapter(list);

        //接口回调
        sheetAdapter.setOnRecyclerViewItemListener(new SheetJinRiTongJIAdapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                String row4 = list.get(position - 2).getSheetRow4();
                String row6 = list.get(position - 2).getSheetRow6();
            }
        });
        rv_sheet.setAdapter(sheetAdapter);

        // Fires the loading listener's onRefresh, which sends the first request for the initial
        // range.
        rv_sheet.refresh();
        return header;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the queue stops, so no callback later touches this
        // destroyed view.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * 左右箭头切换时间监听
     */
    private void setChangeTimeListener() {
        // Both arrows set start and end to the same single day, replacing any multi-day range.
        leftChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the shown day and steps back one day, so the next request covers only
                // that day from start to end.
                String date = DateFormatUtil.dateToStr("yyyy-MM-dd", DateFormatUtil.getYesterday(currentDate.getText().toString()));
                currentDate.setText(date);
                starttime = date;
                endtime = date;
                // Cancels any request still in flight under the shared sign before sending the new
                // one, so an earlier day's reply does not overwrite this one.
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });
        rightChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = DateFormatUtil.dateToStr("yyyy-MM-dd", DateFormatUtil.getTomorrow(currentDate.getText().toString()));
                currentDate.setText(date);
                starttime = date;
                endtime = date;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });
    }

    /**
     * 数据监听
     */
    //下拉刷新
    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify and refreshComplete below act on the current
        // list; the new rows arrive later in onSucceed.
        statisticalDoubtTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Paging is switched off; every row comes in one reply from statisticalDoubtTask.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * 联网获取数据
     */
    private void statisticalDoubtTask() {
        String path;
        // Unix time in seconds as text; the same value is sent as check_app_time and folded into
        // the checksum.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appData = new HashMap<>();
        appData.put("type", "2");
        // Widens the day strings to whole days, so a day D becomes D 0:0:0 to D 23:59:59.
        appData.put("starttime", starttime + " 0:0:0");
        appData.put("endtime", endtime + " 23:59:59");
        appData.put("imei", Utils.getDeviceId(getActivity()));
        appData.put("version", Utils.getVersionNo(getActivity()));
        appData.put("session", session);
        appData.put("provinceid", province);
        appData.put("cityid", cityId);
        appData.put("areaid", areaId);
        // The map becomes the JSON string sent as app_data, and the exact same string is hashed
        // into the checksum.
        String sendData = ConvertJson.simpleMapToJsonStr(appData);
        AppConfig.getInstance();
        path = AppConfig.getUrl() + "achievement-today_statistics_20180908";
        MLog.i("province", sendData.toString());
        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", sendData.toString());
        request.add("check_app_time", timeStamp);
        AppConfig.getInstance();
        // Checksum is SHA-1 over the app secret, then the MD5 of the JSON payload, then the
        // timestamp, in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(sendData.toString()) + timeStamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // The cancel sign is what the date arrows cancel by, so a stale response for the previous
        // day is not applied.
        request.setTag("account");
        request.setCancelSign("account");
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
        SSLContext sslPath = SSLContextUtil.getSSLContext();
        if (sslPath != null) {
            request.setSSLSocketFactory(sslPath.getSocketFactory());
        }
        // Request id 0 is the only one this fragment uses; the listener ignores the what argument.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // Any parse error, missing key or bad amount lands in the catch below, which
                    // shows a JSON error toast.
                    JSONObject userObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", userObject.toString());
                    String code = userObject.get("code").toString();
                    String message = userObject.get("message").toString();
                    // Only code 200 replaces the table; any other code keeps the previous rows and
                    // shows the server message.
                    if ("200".equals(code)) {
                        // Cleared only after a code 200 reply, so a failed or rejected request
                        // leaves the old table visible.
                        list.clear();
                        JSONArray data = userObject.getJSONArray("data");

                        //修改头部
                        if ((areaId != null) && (!"".equals(areaId))) {
                            textView_1.setText("人员");
                        } else {
                            textView_1.setText("地区");
                        }

                        // Each row is turned into one entity of place, bnum, jnum, the converted
                        // amount and the place id, except the total row.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject statisticsData = data.getJSONObject(i);
                            String plaxe = statisticsData.get("plaxe").toString().trim();
                            String id = statisticsData.get("plaxeid").toString().trim();
                            String bnum = statisticsData.get("bnum").toString().trim();
                            String jnum = statisticsData.get("jnum").toString().trim();
                            String amount = statisticsData.get("amount").toString().trim();

                            //金额处理
                            bigDecimal = new BigDecimal(amount);
                            // Scales the amount down by ten thousand and formats to two decimals,
                            // e.g. 123456 becomes 12.3456 and then 12.35.
                            decimal = bigDecimal.divide(new BigDecimal("10000"));
                            formater = new DecimalFormat("0.00");
                            String amount2 = formater.format(decimal);

                            //填值
                            if ("合计".equals(plaxe)) {
                                // The total row fills the header and is kept out of list, so it
                                // neither appears in the table nor takes a ranking slot.
                                tv_baoguoshu.setText(bnum);
                                tv_tiaoshu.setText(jnum);
                                tv_jine.setText(amount2);
                            } else {
                                list.add(new entity(plaxe, bnum, jnum, amount2,id));
                            }
                        }
                        //是否显示暂无数据
                        if (list.size() > 0){
                            layout_none.setVisibility(View.GONE);
                        } else {
                            layout_none.setVisibility(View.VISIBLE);
                        }
                        //提单排行榜三个排行
                        setOrder();
                        // Called after setOrder so the table and the ranking show the same reply.
                        sheetAdapter.notifyDataSetChanged();
                        //获取成功
                    } else {
                        //数据异常
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 clears every cached login, starts LoginActivity and finishes
                        // the host activity, after the message toast above.
                        if (("306").equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Runs for every parsed reply, whether or not the code was 200.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Reached for any exception in parsing or filling the views; the dialog is
                    // still closed.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the NoHttp error type to a toast through exceptionMsg; the updateTask tag
                // only shows up in the log of the fallback branch.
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

    //提单排行榜三个排行填值
    private void setOrder() {
        // With two entries whose first has row2 of 5, slots 0 and 1 show their names and slot 2
        // the placeholder; if the first entry's row2 is 0, all three show the placeholder.
        for (int i = 0; i < 3; i++) {
            //前三只有是虚位以待的时候,填虚位以待
            if (i >= list.size() || "0".equals(list.get(0).getSheetRow2())) {
                orderArray[i].setText("虚位以待");
            } else {
                orderArray[i].setText(list.get(i).getSheetRow1());
            }
        }
    }

    /**
     * 暗箭预警调用
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param param1 地址编码
     */
    public void onAnJianMsg(String startTime, String endTime, String param1, String param2, String param3) {
        // Same effect as setFilterParams, followed by a recycler refresh, so the new range and
        // region are loaded at once when the view exists.
        starttime = simpleData(startTime);
        endtime = simpleData(endTime);
        cityId = param1;
        areaId = param2;
        areaName = param3;
        // Each view update is guarded because this may be called before onCreateView or after the
        // view is gone.
        if (chart_time != null) {
            chart_time.setText(starttime + " 至 " + endtime);
        }
        if (areaSelect != null) {
            // Wrapped in parentheses here and in onResume, while onCreateView shows the bare name.
            areaSelect.setText("(" + areaName + ")");
        }
        if(rv_sheet!=null){
            rv_sheet.refresh();
        }
    }

    /**
     * 设置filter参数
     * @param startTime
     * @param endTime
     * @param param1
     * @param param2
     * @param param3
     */
    public void setFilterParams(String startTime, String endTime, String param1, String param2, String param3){
        // Stores the new range and region without sending a request; they are used by the next
        // load, such as pull-to-refresh, though an arrow tap replaces the dates.
        starttime = simpleData(startTime);
        endtime = simpleData(endTime);
        cityId = param1;
        areaId = param2;
        areaName = param3;
        if (chart_time != null) {
            chart_time.setText(starttime + " 至 " + endtime);
        }
        if (areaSelect != null) {
            areaSelect.setText("(" + areaName + ")");
        }
    }


    /**
     * 统计图
     */
    private CombinedChart mChart;
    /**
     * Chart fields are assigned in onCreateView; chart_time stays null before that, which the
     * setters check.
     */
    private XAxis xAxis;
    /**
     * Shows the range as start, the separator word, then end, rewritten by onCreateView, the
     * setters and onResume.
     */
    private TextView chart_time;//时间段


    /*
     **取时间字符串中空格前的日期部分
     */
    private static String simpleData(String sqlData) {
        // Keeps the text before the first space, so a date and time string gives just its date;
        // null or empty gives an empty string.
        if ((sqlData != null) && (!"".equals(sqlData))) {
            String[] split = sqlData.split(" ");
            return split[0];
        }
        return "";
    }

    /**
     * 暴露出去的错误提示弹出方法
     *
     * @param msg
     */
    public void showToast(CharSequence msg) {
        // Shows msg as a long toast through DialogUIUtils; msg must not be null because toString
        // is called on it.
        DialogUIUtils.showToastLong(msg.toString());
    }


    public void exceptionMsg(Exception exception, String path) {
        // Checks the known NoHttp error types in order and shows a matching string resource; the
        // first match wins.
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
            // Only unmatched exceptions are logged, with the caller's path tag, before the generic
            // error toast.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + path);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //生命周期控制
    @Override
    public void onResume() {
        // Rewrites the range and region labels on every resume, so values set through
        // setFilterParams while paused become visible.
        super.onResume();
        if (chart_time != null) {
            chart_time.setText(starttime + " 至 " + endtime);
        }
        if (areaSelect != null) {
            areaSelect.setText("(" + areaName + ")");
        }
    }
}
