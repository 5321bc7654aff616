/*
 * Shows business-handling statistics for a chosen date range in three forms: a donut pie chart, a
 * row of per-type counts, and a two-part table with one row per squadron. When the view is built,
 * the first stored Login row supplies the session and the area label, the chart and table views
 * are looked up, and one signed GET request is queued. onAnJianMsg sends the same request again
 * with a new range. A successful response refills the shared leftlList and stockList, rebuilds the
 * table adapters, and then writes the totals into the text views and the pie. Error codes, failed
 * requests and parse errors each end with a message to the user, and code 306 also clears the
 * saved logins and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ALeftAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ARightAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Stock;
import com.lanvitor.yiqingbao.activity.eqbui.model.UtilTools;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyHorizontalScrollView;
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
 * A pager page that fetches its data in onCreateView. The table is split into a fixed left column
 * of squadron names (leftlList) and a scrolling right part (stockList). Both lists are filled in
 * the same loop, so index i in each refers to the same squadron.
 */
@SuppressLint("ValidFragment")
public class TongJi02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable {
    private View rootView;

    private String msgInfo = "";
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private int page = 1;

    private String session = "";
    private String province = "";
    private String phone = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced by the full Login table query in initView, and only element 0 is ever read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private PieChart mChart;//饼图
    private MyHorizontalScrollView title_horsv;//表格
    private ListView left_container_listview;
    private MyHorizontalScrollView content_horsv;
    private ListView right_container_listview;
    private int leftPos;//表格
    private int topPos;//表格
    private List<String> leftlList = new ArrayList<>();
    private String areaName = "";
    private List<Stock> stockList = new ArrayList<>();
    /**
     * Slice colours in pie-entry order. Slices take colours by index, so the seven slices built in
     * setData use the first seven.
     */
    private final int[] zidingyi = {
            Color.rgb(24, 20, 204), Color.rgb(255, 127, 0), Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83), Color.rgb(111, 159, 167), Color.rgb(149, 165, 124),
            Color.rgb(217, 184, 162), Color.rgb(191, 134, 134), Color.rgb(179, 48, 80)
    };

    /**
     * The query range sent as start_date and end_date. It is set by getInstance, restored from the
     * arguments in onCreate and replaced by onAnJianMsg.
     */
    private String starttime = "";
    private String endtime = "";
    private TextView chart_time;

    private TextView areaSelect;
    private TextView tvXinban;//新办
    private TextView tvYanXu;//延续
    private TextView tvBiangeng;//变更
    private TextView tvBuban;//补办
    private TextView tvXieye;//歇业
    private TextView tvTingye;//停业
    private TextView tvHuifuyingye;//恢复营业
    private TextView tvAllcount;//总数

    /**
     * Stores the range both in the fields and in the arguments Bundle. The Bundle copy is what
     * onCreate reads back when the system recreates the fragment, and only starttime and endtime
     * are kept in it.
     */
    public static TongJi02Fragment getInstance(String starttime, String endtime, String pindex, String select) {
        TongJi02Fragment sf = new TongJi02Fragment();
        sf.starttime = starttime;
        sf.endtime = endtime;
        Bundle args = new Bundle();
        args.putString("starttime", starttime);
        args.putString("endtime", endtime);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was created without getInstance; the fields
        // then keep their initial values.
        if (getArguments() != null) {
            starttime = getArguments().getString("starttime");
            endtime = getArguments().getString("endtime");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view, request queue and request are created on every onCreateView, so the data is
        // fetched again each time the pager rebuilds this page.
        initView(inflater);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding requests and stops the queue before the views are dropped. The field
        // still points at the stopped queue afterwards.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.activity_business_account2, null);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used. If the table is empty, session and areaName
        // keep their initial values and the request is still sent.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            AppConfig.getInstance();
            // Role "4" shows the city and the county separated by two spaces: city A and county B
            // give "A  B", which initChart displays as "(A  B)". Any other role shows the city
            // only. AppConfig.role is a static field, so this also overwrites it for the rest of
            // the app.
            if ("4".equals(AppConfig.role)) {
                areaName = zm_userList.get(0).getCity() + "  " + zm_userList.get(0).getCounty();//县
            } else {
                areaName = zm_userList.get(0).getCity();//市
            }
        }
        // initChart must run before initListView, because the response to the request started
        // there writes into the text views and the chart that initChart looks up.
        initChart();
        initListView();
    }

    /**
     * 饼图
     */
    private void initChart() {
        chart_time = rootView.findViewById(R.id.tv_city_name);
        // The date range label. Here it is joined with no spaces; onAnJianMsg writes it with
        // spaces around the separator.
        chart_time.setText(starttime + "至" + endtime);
        areaSelect = rootView.findViewById(R.id.tv_area_select);
        areaSelect.setText("(" + areaName + ")");
        tvXinban = rootView.findViewById(R.id.tv_xinban);
        tvYanXu = rootView.findViewById(R.id.tv_yanxu);
        tvBiangeng = rootView.findViewById(R.id.tv_biangeng);
        tvBuban = rootView.findViewById(R.id.tv_buban);
        tvXieye = rootView.findViewById(R.id.tv_xieye);
        tvTingye = rootView.findViewById(R.id.tv_tingye);
        tvHuifuyingye = rootView.findViewById(R.id.tv_huifuyingye);
        tvAllcount = rootView.findViewById(R.id.tv_all_account);

        mChart = rootView.findViewById(R.id.chart1);
        // Percent mode makes each slice value show its share of the sum of all seven entries
        // instead of the raw count.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // Placeholder "0%" until setData replaces it with the total count.
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));//设置中间文字
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The hole and the transparent circle are both 95 percent of the radius, which leaves a
        // thin ring instead of full wedges.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);
        mChart.setDrawCenterText(true);
        mChart.setDrawSliceText(false);
        mChart.setCenterTextSize(20.0f);
        mChart.setRotationAngle(0);
        // 触摸旋转
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        // The animation runs once, here; later setData calls redraw without animating.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(Color.parseColor("#757575"));
        // The legend sits outside the pie, stacked vertically at the top right. It is where slice
        // names appear, because slice text is turned off above.
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // 输入标签样式
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);

    }

    /**
     * Returns "0%" when all three inputs are zero. Otherwise it returns failed as a percentage of
     * inspmentType with two decimals: failed 3 and inspmentType 8 give "37.50%". per only takes
     * part in the all-zero test, and this class calls the method only with zeros.
     */
    private SpannableString generateCenterSpannableText(float per, float failed, float inspmentType) {
        if (failed == 0 && per == 0 && inspmentType == 0) {
            SpannableString s = new SpannableString("0%");
            return s;
        }
        String str = new DecimalFormat("0.00").format(failed * 100 / inspmentType);
        SpannableString s = new SpannableString(str + "%");
        return s;
    }

    /**
     * Looks up the table views and then starts the first request. The adapters are attached later,
     * in initView(), once data arrives.
     */
    private void initListView() {
        findView();
        requestData();
    }

    private void findView() {
        title_horsv = (MyHorizontalScrollView) rootView
                .findViewById(R.id.title_horsv);
        left_container_listview = (ListView) rootView
                .findViewById(R.id.left_container_listview);
        left_container_listview.setFocusable(false);
        content_horsv = (MyHorizontalScrollView) rootView
                .findViewById(R.id.content_horsv);

        right_container_listview = (ListView)rootView
                .findViewById(R.id.right_container_listview);
        right_container_listview.setFocusable(false);

    }

    /**
     * Runs after each successful response. Each call builds new adapters over leftlList and
     * stockList, so the rows match the lists as the response just refilled them.
     */
    private void initView() {
        // Each scroll view gets a reference to the other, so the header and the body are tied
        // together.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);

        ALeftAdapter leftAdapter = new ALeftAdapter(getActivity(), leftlList);
        left_container_listview.setAdapter(leftAdapter);
        UtilTools.setListViewHeightBasedOnChildren(left_container_listview);

        ARightAdapter rightAdapter = new ARightAdapter(getActivity(),
                stockList);
        right_container_listview.setAdapter(rightAdapter);
        UtilTools.setListViewHeightBasedOnChildren(right_container_listview);

        // Only the right part responds to taps. The toast joins the row's Stock name with its
        // position: name X at position 2 shows "X2".
        right_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Stock stock = (Stock) (parent.getAdapter().getItem(position));
                Toast.makeText(getActivity(), stock.getName() + position, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * 设置图表样式
     *
     * @param xinban
     * @param yanxu
     * @param biangeng
     * @param buban
     * @param xieye
     * @param tingye
     * @param hfyingye
     */
    private void setData(int xinban, int yanxu, int biangeng, int buban, int xieye, int tingye, int hfyingye, int allCount) {

        // Builds a seven-slice pie from the counts. The slice order differs from the parameter
        // order: buban is added last, so it gets the seventh colour. A zero count still adds an
        // entry, which draws with no angle. allCount is not a slice; it only becomes the centre
        // text, so 120 shows as "120" above 办理总计.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(xinban, "新办"));
        entries.add(new PieEntry(yanxu, "延续"));
        entries.add(new PieEntry(biangeng, "变更"));
        entries.add(new PieEntry(xieye, "歇业"));
        entries.add(new PieEntry(tingye, "停业"));
        entries.add(new PieEntry(hfyingye, "恢复营业"));
        entries.add(new PieEntry(buban, "补办"));


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        // A 3 dp gap between slices, and a 5 dp outward shift for a tapped slice.
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // 添加样式
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int color : zidingyi) {
            colors.add(color);
        }

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // An eight-digit colour string is read as ARGB, so alpha 0 makes the percentage labels
        // invisible. The numbers appear only in the text views.
        data.setValueTextColor(Color.parseColor("#00000000"));
        mChart.setCenterText(allCount + "\n" + "办理总计");
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data.
        mChart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 更新查询时间段并重新加载数据
     */
    public void onAnJianMsg(String starttime, String endtime) {
        // Called from outside with a new range. Only the fields change, not the arguments Bundle,
        // so onCreate on a recreated fragment goes back to the getInstance range. Before
        // onCreateView, the label and the queue are null, so the range is only stored and is used
        // by the first request.
        this.starttime = starttime;
        this.endtime = endtime;
        if (chart_time != null) {
            chart_time.setText(starttime + " 至 " + endtime);
        }
        if (requestQueue != null) {
            requestData();
        }
    }

    /**
     * 接口调取，办件统计
     */
    private void requestData() {
        // Timestamp in whole seconds: 12345678 ms gives "12345". It is sent as check_app_time and
        // also hashed into the checksum, so both must come from this one value.
        String time = "" + System.currentTimeMillis() / 1000L;
        //第一步：app_data内容
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        requestMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        requestMap.put("session", session);
        requestMap.put("start_date", starttime);
        requestMap.put("end_date", endtime);
        // app_data is the JSON of imei, version, session and the range. The range is sent again
        // below as plain parameters.
        String app_data = ConvertJson.simpleMapToJsonStr(requestMap);
        //第二步:url地址
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-get_apply_total", RequestMethod.GET);
        //第三步：data参数
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        request.add("start_date", starttime);
        request.add("end_date", endtime);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, then the MD5 of app_data, then time. The MD5 is
        // taken of the same app_data string that is sent above.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.setTag("account");
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request number 0. The loading dialog opens in onStart and is cancelled on every exit
        // path of onSucceed and in onFailed.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJson.toString());
                    String code = resultJson.get("code").toString();
                    String msg = resultJson.get("msg").toString();
                    //返回状态码转义：200为正常，其余为错误结果
                    if ("200".equals(code)) {
                        // Both lists are cleared before refilling, so a repeated request replaces
                        // the rows instead of appending to them.
                        stockList.clear();
                        leftlList.clear();
                        //获取data里的数据
                        JSONObject data = resultJson.getJSONObject("data");
                        JSONArray typeTotals = data.getJSONArray("type_total");//各业务类型办件量汇总
                        JSONArray sourceTotals = data.getJSONArray("source_total");//各业务来源类型办件量汇总
                        JSONArray squadronTypeTotals = data.getJSONArray("type_total_squadron");//各业务类型各中队办件量
                        JSONArray squadronSourceTotals = data.getJSONArray("source_total_squadron");//各业务来源类型各中队办件量
                        // Each element becomes one table row: its name goes into the left list,
                        // and its counts, kept as strings, go into a Stock at the same index.
                        for (int i = 0; i < squadronTypeTotals.length(); i++) {
                            JSONObject ms = squadronTypeTotals.getJSONObject(i);
                            String name = ms.get("squadron").toString();//中队名称
                            String sumnum = ms.get("sumnum").toString();//总量
                            String xbnum = ms.get("xbnum").toString();//新办
                            String yxnum = ms.get("yxnum").toString();//延续
                            String bgnum = ms.get("bgnum").toString();//变更
                            String tynum = ms.get("tynum").toString();//停业
                            String xynum = ms.get("xynum").toString();//歇业
                            String hfnum = ms.get("hfnum").toString();//恢复营业
                            String bbnum = ms.get("bbnum").toString();//补办数量
                            leftlList.add(name);
                            stockList.add(new Stock(name, xbnum,
                                    yxnum, bgnum,
                                    xynum, tynum,
                                    hfnum, bbnum));
                        }
                        // Runs before the pie loop, so the table is shown even if a pie value
                        // later fails to parse.
                        initView();
                        //饼图显示数据
                        for (int i = 0; i < typeTotals.length(); i++) {//遍历各业务类型
                            JSONObject ms = typeTotals.getJSONObject(i);
                            int xbnum = Integer.parseInt(ms.get("xbnum").toString());//新办数量
                            int yxnum = Integer.parseInt(ms.get("yxnum").toString());//延续数量
                            int bgnum = Integer.parseInt(ms.get("bgnum").toString());//变更数量
                            int bbnum = Integer.parseInt(ms.get("bbnum").toString());//补办数量
                            int xynum = Integer.parseInt(ms.get("xynum").toString());//歇业数量
                            int tynum = Integer.parseInt(ms.get("tynum").toString());//停业数量
                            int hfnum = Integer.parseInt(ms.get("hfnum").toString());//恢复营业数量
                            int sumnum = Integer.parseInt(ms.get("sumnum").toString());//总数量
                            tvXinban.setText("" + xbnum);
                            tvYanXu.setText("" + yxnum);
                            tvBiangeng.setText("" + bgnum);
                            tvBuban.setText("" + bbnum);
                            tvXieye.setText("" + xynum);
                            tvTingye.setText("" + tynum);
                            tvHuifuyingye.setText("" + hfnum);
                            tvAllcount.setText("" + sumnum);
                            setData(xbnum, yxnum, bgnum, bbnum, xynum, tynum, hfnum, sumnum);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("306".equals(code)) {
                            // Deletes every stored Login row, so the next initView finds no
                            // session. It then starts LoginActivity through the fragment, using an
                            // intent built on the application context, and closes the host
                            // activity.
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
                // Maps the failure to a user message. The tag passed as type appears only in the
                // fallback branch's log line.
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
     * 返回错误信息提示
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String type) {
        // Picks a message by exception class. Each NoHttp error type and
        // java.net.ProtocolException has its own text, and anything else is logged together with
        // type and shown as an unknown error. Every branch shows a short toast through the
        // application context, so it does not depend on an attached activity.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
