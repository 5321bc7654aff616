/*
 * Loads inspection statistics for a date range and area from the server and shows them as header
 * totals, a two-slice pie chart and a per-area list. Filters come in through getInstance's
 * arguments or the two public setters; onCreateView reads the first stored login for the session
 * and province, builds the views and calls refresh, which reaches onRefresh and
 * statisticalDoubtTask. The signed request's success callback refills the list shared with the
 * adapter and redraws the chart through setData. The date arrows and onAnJianMsg change the
 * filters and request again, and onDestroyView cancels and stops the queue.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CheckAccountAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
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
 * Implements the XRecyclerView loading listener so pull-to-refresh re-sends the statistics
 * request; load-more is ended at once because all rows come in one response.
 */
public class FragmentCheck extends Fragment implements XRecyclerView.LoadingListener {

    /**
     * 表格填充
     */
    private List<Map<String, String>> mCheckDatas = new ArrayList<Map<String ,String>>();

    /**
     * Hold date parts only, with any time part cut off by simpleData; statisticalDoubtTask appends
     * the start and end times of day itself.
     */
    private String starttime = "", endtime = "";
    /**
     * Filled from the first stored Login row in onCreateView; if there is no row it stays empty
     * and is sent empty.
     */
    private String session = "";
    private String province = "";
    private String city = "";
    private String area = "";

    /**
     * Sent unchanged as cityid and areaid, and replaced by the arguments in onCreate or by the
     * public setters.
     */
    private String cityId = "";
    private String areaId = "";
    private String areaName = "";
    private List<Login> zm_userList = new ArrayList<>();    //当前用户信息列表


    /**
     * 表头统计项
     */
    private TextView tv_baoguoshu, tv_tiaoshu, smokingPackage, nosmokingPacakge;
    private TextView noSmokingPackage;

    /*设置分页加载器*/
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    private CheckAccountAdapter sheetAdapter;

    private View header;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;

    private TextView currentDate;
    private RelativeLayout leftChange, rightChange;
    private TextView areaSelect;

    private PieChart mChart;
    private XAxis xAxis;
    private TextView chart_time;
    private LinearLayout layout_none;

    private List<entity> list;
    private RequestQueue requestQueue;
    private List<HashMap<String, String>> LanjianOrderTen = new ArrayList<>();

    /**
     *传递参数 times时间段
     */
    public static FragmentCheck getInstance(String time,String endtime,String cityId, String areaId, String areaName){
        // Values are set on the fields and also copied into the arguments Bundle, so a fragment
        // the system recreates gets the same filters back through onCreate. Both dates keep only
        // the text before the first space.
        FragmentCheck mFragment = new FragmentCheck();
        mFragment.starttime = simpleData(time);
        mFragment.endtime = simpleData(endtime);

        mFragment.cityId = cityId;
        mFragment.areaId = areaId;
        mFragment.areaName = areaName;
        Bundle args = new Bundle();
        args.putString("starttime", mFragment.starttime);
        args.putString("endtime", mFragment.endtime);
        args.putString("cityId", cityId);
        args.putString("areaId", areaId);
        args.putString("areaName", areaName);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as with a plain constructor, the fields keep whatever they already
        // hold. When arguments exist they overwrite any values set earlier through the setters.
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
        // header is the fragment's root view; the list header with the totals and chart is the
        // separate headerView inflated below.
        header = inflater.inflate(R.layout.fragment_todaystatistics02, container, false);
        // A fresh queue is created with each view and stopped in onDestroyView, so requests never
        // outlive the view they update.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // All stored Login rows are read but only the first is used. The static AppConfig.role is
        // set from it, not through the getInstance() call, whose result is ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) header.findViewById(R.id.layout_none);
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) header.findViewById(R.id.line_recycler3);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        // Inflated apart from the root and added as the XRecyclerView header further down, so the
        // totals, date switcher and chart scroll with the rows.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_check_header,(ViewGroup) header.findViewById(android.R.id.content), false);
        tv_baoguoshu = (TextView) headerView.findViewById(R.id.tv_baoguoshu);
        tv_tiaoshu = (TextView) headerView.findViewById(R.id.tv_tiaoshu);
        smokingPackage = (TextView) headerView.findViewById(R.id.tv_smoking_package);
        nosmokingPacakge = (TextView) headerView.findViewById(R.id.tv_no_somking);
        currentDate = (TextView) headerView.findViewById(R.id.tv_current_date);

        // Shows today regardless of the starttime and endtime passed in; the arrow buttons step
        // from this displayed text, not from the fields.
        currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd", new Date()));
        leftChange = (RelativeLayout) headerView.findViewById(R.id.iv_left_change_Date);
        rightChange = (RelativeLayout) headerView.findViewById(R.id.iv_right_change_Date);
        areaSelect = (TextView) headerView.findViewById(R.id.tv_area_select);
        // Set here without parentheses, while onResume and both setters wrap the name in
        // parentheses.
        areaSelect.setText(areaName);

        setChangeTimeListener();
        //设置分割线
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#e7e7e7"), 1));
        chart_time = (TextView) headerView.findViewById(R.id.chart_time);
        chart_time.setText(starttime + " 至 " + endtime);
        mChart = (PieChart) headerView.findViewById(R.id.chart1);
        // Percent values are computed, but the slice value text is made transparent in setData, so
        // the ratio is shown only as the center text.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // Placeholder center text until the first successful response calls setData.
        mChart.setCenterText("0\n涉烟占比");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // Hole and transparent circle at 95 percent of the radius leave the pie as a thin ring
        // around the center text.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        mChart.setDrawSliceText(false);

        mChart.setCenterTextSize(20);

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
        l.setXEntrySpace(7);
        l.setYEntrySpace(0);
        l.setYOffset(0);

        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);

        // The header is attached before the adapter is set, and the listener is registered before
        // refresh() so the refresh reaches onRefresh.
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);

        sheetAdapter = new CheckAccountAdapter(getActivity(), mCheckDatas);
        rv_sheet.setAdapter(sheetAdapter);
        // Triggers onRefresh, which sends the first statistics request for the initial filters.
        rv_sheet.refresh();
        return header;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the queue stops, so no callback touches views
        // after they are torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void setChangeTimeListener(){
        leftChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps one day back from the displayed date. Both start and end become that day,
                // so the query covers exactly one day.
                String date = DateFormatUtil.dateToStr("yyyy-MM-dd",DateFormatUtil.getYesterday(currentDate.getText().toString()));
                currentDate.setText(date);
                starttime = date;
                endtime = date;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });

        rightChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow but one day forward; the label under the chart keeps its
                // old text.
                String date = DateFormatUtil.dateToStr("yyyy-MM-dd",DateFormatUtil.getTomorrow(currentDate.getText().toString()));
                currentDate.setText(date);
                starttime = date;
                endtime = date;
                requestQueue.cancelBySign("account");
                statisticalDoubtTask();
            }
        });
    }



    /**
     * XRecyclerView监听的方法
     */
    @Override
    public void onRefresh() {
        //重新请求当前筛选条件下的统计数据
        statisticalDoubtTask();
        // The request is asynchronous, so this only redraws the current rows; the new rows are
        // announced again from onSucceed.
        sheetAdapter.notifyDataSetChanged();
        // The pull-refresh indicator is closed at once, and the loading dialog shown in onStart
        // covers the wait instead.
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Everything arrives in one response, so load-more is ended immediately with no extra
        // request.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * 按筛选条件获取检查统计数据
     */
    private void statisticalDoubtTask() {
        // Unix time in seconds as a string; the same value is sent as check_app_time and mixed
        // into the checksum, so both must come from this one variable.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> space = new HashMap<String, String>();
        space.put("type", "2");
        // With 0:0:0 and 23:59:59 appended, a range from day A to day B includes the whole of both
        // days.
        space.put("starttime", starttime + " 0:0:0");
        space.put("endtime", endtime + " 23:59:59");
        space.put("imei", Utils.getDeviceId(getActivity()));
        space.put("version", Utils.getVersionNo(getActivity()));
        space.put("session", session);
        space.put("provinceid", province);
        space.put("cityid", cityId);
        space.put("areaid", areaId);
        // All filter parameters travel as one JSON string in app_data, and the checksum is
        // computed over that exact string.
        String app_data = ConvertJson.simpleMapToJsonStr(space);
        AppConfig.getInstance();
        String url = AppConfig.getUrl()+"achievement-get_check_statistical";
        MLog.i("province", app_data.toString());
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        mRequest.add("app_data", app_data.toString());
        mRequest.add("check_app_time", time);
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of app_data, then the timestamp.
        // Changing app_data or time after this line, or changing the concatenation order, gives a
        // different checksum.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        mRequest.setTag("account");
        // With no SSLContext available, the request keeps the library's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 证书验证
        }
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //开始访问网络
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String body = response.get();
                    MLog.i("photoFile", body.toString());
                    JSONObject object = new JSONObject(response.get());
                    MLog.i("photoFile", object.toString());
                    // Codes are compared as strings, so a numeric 200 in the JSON also matches
                    // after toString.
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        // Old rows are cleared only on code 200; any other code leaves the
                        // previous rows and totals on screen.
                        mCheckDatas.clear();
                        JSONObject data = object.getJSONObject("data");
                        JSONObject total = data.getJSONObject("total");
                        String push = total.getString("push");
                        String self = total.getString("self");
                        String result_0 = total.getString("result_0");
                        String result_1 = total.getString("result_1");
                        String result_2 = total.getString("result_2");
                        String result_3 = total.getString("result_3");
                        // The all value is ignored, but getString still throws if the key is
                        // missing, which ends in the catch block.
                        total.getString("all");
                        // The non-smoking count is result_1 + result_2 + result_3. For example,
                        // result_0 = 3, result_1 = 4, result_2 = 1 and result_3 = 0 show 5
                        // non-smoking and draw a 5 : 3 ring. A value that is not an integer throws
                        // NumberFormatException and lands in the catch block.
                        int j1 = Integer.parseInt(result_1);
                        int j2 = Integer.parseInt(result_2);
                        int j3 = Integer.parseInt(result_3);

                        // self fills the count labelled tv_baoguoshu and push fills tv_tiaoshu.
                        tv_baoguoshu.setText(self);
                        tv_tiaoshu.setText(push);
                        smokingPackage.setText(result_0);
                        nosmokingPacakge.setText(j1+j2+j3+"");

                        setData(result_0, (j1+j2+j3)+"");

                        // Each list item becomes one map. result_3 goes under aboutOther and
                        // area_id under id; any missing key aborts the whole loop.
                        JSONArray jsonArray = data.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject datas = jsonArray.getJSONObject(i);
                            Map<String,String> map = new HashMap<>();
                            String countyName = datas.getString("area_name");
                            String selfCheck = datas.getString("self");
                            String otherCheck = datas.getString("push");
                            String involveSmoke = datas.getString("result_0");
                            String noSmoke = datas.getString("result_1");
                            String sign = datas.getString("result_2");
                            String otherPack = datas.getString("result_3");
                            String id = datas.getString("area_id");
                            map.put("countyName", countyName);
                            map.put("selfCheck", selfCheck);
                            map.put("otherCheck", otherCheck);
                            map.put("involveSmoke", involveSmoke);
                            map.put("noSmoke", noSmoke);
                            map.put("sign", sign);
                            map.put("aboutOther", otherPack);
                            map.put("id", id);
                            mCheckDatas.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    }else {
                        Util.showToast(MainApplication.getInstance(), message);
                        //token校验失败的返回码
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // The dialog is cancelled on both the 200 and the non-200 path, and the catch
                    // block cancels it as well.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks the toast by exception type; the task string appears only in
                // its fallback log.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            // Nothing is done here because the dialog is already closed in onSucceed and onFailed.
            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Colors are assigned by entry index, so the grey first color marks non-smoking, the first
     * entry added in setData, and orange marks smoking. The other colors are not reached with only
     * two entries.
     */
    private final int[] zidingyi = {
            Color.rgb(204, 204, 204), Color.rgb(255, 127, 0), Color.rgb(19,
            139, 236), Color.rgb(51, 69, 83), Color.rgb(111, 159, 167)
    };
    /**
     *
     * @param countSmoking  涉烟包裹个数
     * @param countNoSmoking 非烟包裹个数
     */
    private void setData(String countSmoking, String countNoSmoking) {

        int smoking = Integer.parseInt(countSmoking);
        int noSmoking = Integer.parseInt(countNoSmoking);
        ArrayList<PieEntry> entries = new ArrayList<>();

        // When both counts are 0, non-smoking is raised to 1 so a full grey ring is drawn instead
        // of an empty chart. getRote then gets 0 and 1, yielding ".00", which is shown as 0%.
        if(smoking == 0 && noSmoking ==0){ noSmoking = 1;}
        entries.add(new PieEntry((float) noSmoking, "非烟包裹"));
        entries.add(new PieEntry((float) smoking, "涉烟包裹"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        /* 设置颜色 */
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : zidingyi)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Fully transparent, so the per-slice percentages are computed but never visible.
        data.setValueTextColor(Color.parseColor("#00000000"));
        // For example, 3 smoking and 5 non-smoking give 3 / 8 = 0.375, shown as "37.50". Only the
        // exact strings ".00" and "100.00" are rewritten below, so 1 out of 300 shows ".33%".
        String yanPack = getRote(smoking,noSmoking);
        if(".00".equals(yanPack)){
            yanPack = "0";
        }
        if("100.00".equals(yanPack)){
            yanPack = "100";
        }
        mChart.setCenterText(yanPack+"%\n涉烟占比");
        mChart.setData(data);

        // Clears any highlight left on the slices from the previous data.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Returns t1's share of t1 + t2 as a percentage with two decimals. The ".00" pattern prints no
     * leading zero, so shares under 1% look like ".50", and DecimalFormat's default half-even
     * rounding is used.
     */
    private String getRote(int t1,int t2){
        if(t1 == 0&& t2 == 0){
            return "0";
        }
        float t3 = t1/(float)(t1+t2);

        java.text.DecimalFormat myformat=new java.text.DecimalFormat(".00");
        String result = myformat.format(t3*100);

        return result;
    }


    /**
     * 更新筛选参数并刷新列表
     */
    public void onAnJianMsg(String starttime,String endtime,String cityID,String areaId,String areaName){
        // Same as setFilterParams but also refreshes, which re-sends the request. The null checks
        // allow calls before the view exists; the stored values are then used once it is built.
        this.starttime = simpleData(starttime);
        this.endtime = simpleData(endtime);
        this.cityId = cityID;
        this.areaId = areaId;
        this.areaName = areaName;
        if (chart_time != null) {
            chart_time.setText(this.starttime + " 至 " + this.endtime);
        }
        if (areaSelect != null) {
            areaSelect.setText("(" + areaName + ")");
        }
        if (rv_sheet != null) {
            rv_sheet.refresh();
        }
    }

    /**
     * 设置筛选参数
     */
    public void setFilterParams(String startTime, String endTime, String cityID, String areaId, String areaName) {
        // Only stores the filters and updates labels; nothing is fetched until the next refresh.
        // If it is called before onCreate on an instance made by getInstance, onCreate replaces
        // these values with the Bundle ones.
        this.starttime = simpleData(startTime);
        this.endtime = simpleData(endTime);
        this.cityId = cityID;
        this.areaId = areaId;
        this.areaName = areaName;
        if (chart_time != null) {
            chart_time.setText(this.starttime + " 至 " + this.endtime);
        }
        if (areaSelect != null) {
            areaSelect.setText("(" + areaName + ")");
        }
    }

    /**
     * 只保留日期部分（空格前的内容）
     */
    private static String simpleData(String time){
        // Null or empty gives an empty string; otherwise the text before the first space is kept,
        // and a value with no space is returned whole.
        if(time==null||"".equals(time)){
            return "";
        }else {
            String arr[] = time.split(" ");
            return arr[0];
        }
    }

    /**
     *  网络访问错误的处理
     */
    public void exceptionMsg(Exception exception,String task){
        // The instanceof checks run in order and the first match picks the toast; any unlisted
        // exception is logged with the task name and shows the generic error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + task);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    public void showToast(CharSequence message) {
        // toString is called on the message, so a null message throws instead of showing a toast.
        DialogUIUtils.showToastLong(message.toString());
    }

    @Override
    public void onResume() {
        // Rewrites both labels from the current fields on every resume, so the area name now gets
        // parentheses even though onCreateView set it without them.
        super.onResume();
        if(chart_time!=null)
            chart_time.setText(starttime + " 至 " + endtime);
        if(areaSelect!=null)
        areaSelect.setText("(" + areaName + ")");
    }
}
