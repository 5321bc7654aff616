/*
 * Shows a statistics screen that fetches application totals from the server and presents them as
 * per-category counts, a ring-shaped pie chart and a table of per-squadron rows. Creating the view
 * inflates the layout, reads the stored session from the first Login row, sets up the chart and
 * list, and then calls onRefresh, which starts the signed network request. When the response
 * arrives, onSucceed rebuilds the shared row list and redraws the chart through setData. Both the
 * loading dialog and the request queue are created in initView, and the queue is stopped in
 * onDestroyView.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TodayAccountAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.BusinessAccountModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
 * Implements Laziable so a LazyFragmentPagerAdapter can treat it as a lazily created page, and
 * LoadingListener so the XRecyclerView's pull-to-refresh and load-more gestures reach onRefresh
 * and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class TongJi02FragmentBak extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Each TextView shows one category total from the last type_total entry; tvAllcount shows that
     * entry's sumnum.
     */
    private TextView tvXinban, tvYanXu, tvBiangeng, tvBuban, tvXieye, tvTingye, tvHuifuyingye, tvAllcount;
    private PieChart mChart;
    private XRecyclerView rv_sheet;
    private View v;
    /**
     * Table rows for the adapter: index 0 is always the header row and the rest are squadron rows,
     * all rebuilt on each successful response.
     */
    private List<BusinessAccountModel> list;
    private TodayAccountAdapter sheetAdapter;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private String msgInfo = "";
    /**
     * Stays empty when no Login row exists, and the request is then sent with an empty session
     * value.
     */
    private String session = "";
    private int topPos;
    private int leftPos;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private int page = 1;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Slice colours in entry order; setData appends the holo blue after these nine, giving ten,
     * and the chart library picks colours by slice index, so the seven slices use only the first
     * seven.
     */
    private final int[] zidingyi = new int[]{
            Color.rgb(204, 204, 204),
            Color.rgb(255, 127, 0),
            Color.rgb(19, 139, 236),
            Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167),
            Color.rgb(149, 165, 124),
            Color.rgb(217, 184, 162),
            Color.rgb(191, 134, 134),
            Color.rgb(179, 48, 80)
    };

    /**
     * Only msgInfo is stored on the new instance; the view and data are built later, in
     * onCreateView.
     */
    public static TongJi02FragmentBak getInstance(String txt, String sign, String url, String msgInfo) {
        TongJi02FragmentBak fragment = new TongJi02FragmentBak();
        fragment.msgInfo = msgInfo;
        return fragment;
    }

    private String province = "";
    private String phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView assigns v, so it must run before v is returned.
        initView(inflater);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancelling and stopping the queue keeps a late response from touching views and the
        // dialog after the view is destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * The order matters: the session must be loaded before initListView, because that method ends
     * with onRefresh and so fires the request at once.
     */
    private void initView(LayoutInflater inflater) {
        // With a null root, the layout's own root layout parameters are ignored until the view is
        // attached by the fragment manager.
        v = inflater.inflate(R.layout.activity_business_account, null);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login row supplies the session; an empty table leaves session as
        // an empty string.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        initChart();
        initListView();
    }

    private void initChart() {


        tvXinban = (TextView) v.findViewById(R.id.tv_xinban);
        tvYanXu = (TextView) v.findViewById(R.id.tv_yanxu);
        tvBiangeng = (TextView) v.findViewById(R.id.tv_biangeng);
        tvBuban = (TextView) v.findViewById(R.id.tv_buban);
        tvXieye = (TextView) v.findViewById(R.id.tv_xieye);
        tvTingye = (TextView) v.findViewById(R.id.tv_tingye);
        tvHuifuyingye = (TextView) v.findViewById(R.id.tv_huifuyingye);
        tvAllcount = (TextView) v.findViewById(R.id.tv_all_account);

        mChart = (PieChart) v.findViewById(R.id.chart1);

        // Percent values make the chart convert each slice to its share of the total, which the
        // PercentFormatter in setData then formats.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        /* 自定义文字 */
        mChart.setCenterText(generateCenterSpannableText(0, 0, 0));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // A 95 percent hole leaves only a thin ring for the slices, and the center text sits in
        // the hole.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);

        mChart.setDrawCenterText(true);

        // With slice text off and the value colour set transparent in setData, categories are
        // identified only through the legend.
        mChart.setDrawSliceText(false);

        mChart.setCenterTextSize(20);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The slices grow in over 1400 ms using an ease-in-out curve.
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


        //   设置饼图扇形内文字的颜色
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);

    }

    /**
     * Returns weigth_num as a percentage of total with two decimals; for example, weigth_num 3 and
     * total 12 give 300 / 12 = 25, shown as "25.00%". blealth_num is used only in the all-zero
     * check, and three zeros give "0%".
     */
    private SpannableString generateCenterSpannableText(float blealth_num, float weigth_num, float total) {

        if (weigth_num == 0 && blealth_num == 0 && total == 0) {
            return new SpannableString("0%");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            float d1 = weigth_num * 100;
            float result = d1 / total;
            String str = df.format(result) + "%";

            SpannableString s = new SpannableString(str);
            return s;
        }

    }

    private void initListView() {
        list = new ArrayList<BusinessAccountModel>();

        rv_sheet = (XRecyclerView) v.findViewById(R.id.line_recycler3);


        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);

        // Both scroll checks return false, so the list never scrolls on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rv_sheet.setLayoutManager(linearLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#eeeeee"), 1));
        // Registers this fragment for pull-to-refresh and load-more, routing them to onRefresh and
        // onLoadMore.
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter gets the same list that onSucceed clears and refills before it calls
        // notifyDataSetChanged.
        sheetAdapter = new TodayAccountAdapter(getActivity(), list, 1);

        sheetAdapter.notifyDataSetChanged();

        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first load right away, which is why the session must already be set.
        onRefresh();

    }

    /**
     * The parameter order differs from the slice order: slices run 新办, 延续, 变更, 歇业, 停业, 恢复营业, 补办,
     * so yanxu is passed last but becomes the second slice; heji only feeds the center text.
     */
    private void setData(int xinban, int biangeng, int buban, int xieye, int tingye, int huifu, int heji, int yanxu) {


        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        entries.add(new PieEntry(xinban, "新办"));
        entries.add(new PieEntry(yanxu, "延续"));
        entries.add(new PieEntry(biangeng, "变更"));
        entries.add(new PieEntry(xieye, "歇业"));
        entries.add(new PieEntry(tingye, "停业"));
        entries.add(new PieEntry(huifu, "恢复营业"));
        entries.add(new PieEntry(buban, "补办"));


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : zidingyi)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);


        /* data */
        PieData data = new PieData(dataSet);
        // Combined with setUsePercentValues, each value is shown as a percentage, though the
        // transparent text colour set below keeps it invisible.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // An alpha of 00 makes the value labels fully transparent.
        data.setValueTextColor(Color.parseColor("#00000000"));
        StringBuilder sb = new StringBuilder();
        sb.append(heji).append("\n").append("办理总计");
        // Replaces the "0%" center text with the total on one line and the label on the next; for
        // example, heji 42 gives "42\n办理总计".
        mChart.setCenterText(sb.toString());
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * Builds a GET request signed with checksum = sha1(app secret + md5(JSON of app_data) +
     * seconds timestamp). The same json_app_data string is both sent and hashed, so the server can
     * recompute the digest from the received parameters.
     */
    private void requestData() {
        /*
        checksum = sha1(app_secret + md5(app_data) + check_app_time)
        */


        String cur_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> app_data = new HashMap<String, String>();
        app_data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data.put("session", session);


        String json_app_data = ConvertJson.simpleMapToJsonStr(app_data);

        AppConfig.getInstance();
        final Request<String> updateTask = NoHttp.createStringRequest(AppConfig.Url + "wx_certificate-get_apply_total", RequestMethod.GET);
        updateTask.add("app_data", json_app_data.toString());//传入信息json字符串
        updateTask.add("check_app_time", cur_time);//当前unix时间戳
        AppConfig.getInstance();
        updateTask.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(json_app_data.toString()) + cur_time));
        AppConfig.getInstance();
        updateTask.add("AppKey", AppConfig.AppKey);
        updateTask.setTag("account");

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request uses NoHttp's default.
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The callbacks run after requestData has returned, so onRefresh's own notify and
        // refreshComplete calls have already happened by then.
        requestQueue.add(0, updateTask, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString() + "");

                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString() + "");
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    // The code is compared as a string, so a numeric 200 and the text "200" both
                    // match after toString.
                    if ("200".equals(code)) {
                        // Clearing first means each success fully replaces the table rather than
                        // appending to it.
                        list.clear();
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                        JSONArray type_total = jsonObject_data.getJSONArray("type_total");
                        // The two source arrays are not used later, but getJSONArray throws when a
                        // key is absent, so a response without them ends in the catch block.
                        JSONArray source_total = jsonObject_data.getJSONArray("source_total");

                        JSONArray type_total_squadron = jsonObject_data.getJSONArray("type_total_squadron");
                        JSONArray source_total_squadron = jsonObject_data.getJSONArray("source_total_squadron");

                        // The header labels follow the same order as the constructor's later
                        // arguments, so the row values at 386 line up under the right column.
                        BusinessAccountModel bz = new BusinessAccountModel("单位", "新办", "延续", "变更", "歇业", "停业", "恢复营业", "补办");  //创建标头，将数据传到适配器
                        list.add(bz);


                        //中队求和
                        for (int i = 0; i < type_total_squadron.length(); i++) {
                            JSONObject o1 = type_total_squadron.getJSONObject(i);
                            String squadron = o1.get("squadron").toString();
                            String sumnum = o1.get("sumnum").toString();
                            String xbnum = o1.get("xbnum").toString();
                            String yxnum = o1.get("yxnum").toString();
                            String bgnum = o1.get("bgnum").toString();
                            String tynum = o1.get("tynum").toString();
                            String xynum = o1.get("xynum").toString();
                            String hfnum = o1.get("hfnum").toString();
                            String bbnum = o1.get("bbnum").toString();

                            // Passes xynum before tynum to match the header's 歇业 then 停业 order,
                            // even though the fields are read in a different order.
                            BusinessAccountModel b = new BusinessAccountModel(squadron, xbnum, yxnum, bgnum, xynum, tynum, hfnum, bbnum);  //创建数据信息，将数据传到适配器
                            list.add(b);
                        }


                        //支队求和
                        for (int i = 0; i < type_total.length(); i++) {

                            JSONObject o1 = type_total.getJSONObject(i);

                            // parseInt throws NumberFormatException on non-integer text, which
                            // also reaches the catch block and shows the JSON error toast.
                            int xbnum = Integer.parseInt(o1.get("xbnum").toString());
                            int yxnum = Integer.parseInt(o1.get("yxnum").toString());
                            int bgnum = Integer.parseInt(o1.get("bgnum").toString());
                            int bbnum = Integer.parseInt(o1.get("bbnum").toString());
                            int xynum = Integer.parseInt(o1.get("xynum").toString());
                            int tynum = Integer.parseInt(o1.get("tynum").toString());
                            int hfnum = Integer.parseInt(o1.get("hfnum").toString());
                            int sumnum = Integer.parseInt(o1.get("sumnum").toString());

                            tvXinban.setText(xbnum + "");
                            tvYanXu.setText(yxnum + "");
                            tvBiangeng.setText(bgnum + "");
                            tvBuban.setText(bbnum + "");
                            tvXieye.setText(xynum + "");
                            tvTingye.setText(tynum + "");
                            tvHuifuyingye.setText(hfnum + "");
                            tvAllcount.setText(sumnum + "");

                            setData(xbnum, bgnum, bbnum, xynum, tynum, hfnum, sumnum, yxnum);  //绘制饼状图
                        }

                        sheetAdapter.notifyDataSetChanged();


                    } else {

                        // Every non-200 code shows the server message; 306 additionally clears all
                        // stored logins and returns the user to the login screen.
                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent mint = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(mint);
                            // Finishing the host activity keeps the user from returning here
                            // without a valid session.
                            getActivity().finish();
                        }
                    }
                    // The dialog is cancelled on both success and server-error paths, and again in
                    // the catch block, so it never stays open after a response.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();

                // Maps the failure type to a user message before the dialog is cancelled.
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
     * Checks run in order and the first match wins; msg appears only in the log for unrecognised
     * exceptions.
     */
    public void exceptionMsg(Exception exception, String msg) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the calls below only end the pull animation; the rows
        // change later, when onSucceed fills the list and notifies again.
        requestData();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows come from a single request, so load-more immediately reports that there is
        // nothing further to load.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
}
