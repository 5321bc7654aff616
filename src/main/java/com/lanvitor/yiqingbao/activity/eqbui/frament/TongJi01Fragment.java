/*
 * Shows statistics for a chosen date range, fetched with a signed GET request, as four counters, a
 * three-slice ring chart and a per-row list in a pull-to-refresh list whose header holds the
 * counters, chart and day switcher. onCreateView reads the session and area from the first stored
 * login row, builds the header and starts a refresh. onRefresh, the two arrow buttons and
 * onAnJianMsg each end in statisticalDoubtTask, which sends starttime, endtime and session. Its
 * handler refills the shared list, redraws the chart through setData and sets the counters;
 * response code 306 instead clears stored logins and opens the login screen.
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

import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJTongJiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the list's loading listener, so pull-to-refresh and load-more from rv_sheet arrive at
 * onRefresh and onLoadMore below.
 */
public class TongJi01Fragment extends Fragment implements XRecyclerView.LoadingListener {
    /**
     * Backs sheetAdapter; the response handler clears and refills this same instance, so it must
     * not be reassigned after the adapter is built.
     */
    private List<entity> list = new ArrayList<>();
    private SheetJTongJiAdapter sheetAdapter;
    private View header;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_none;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList();
    /**
     * starttime and endtime are sent as start_date and end_date on every request; the arrow
     * buttons, onAnJianMsg and the saved arguments all write them.
     */
    private String starttime = "";
    private String endtime = "";
    /**
     * Stays empty when no Login row is stored, and is then sent as an empty session value.
     */
    private String session = "";
    private String province = "";
    private String areaName = "";
    private TextView tv_baoguoshu, tv_tiaoshu, tv_jine, tv_guitai;
    private PieChart mChart;
    private TextView chart_time;
    private TextView currentDate;
    private TextView areaSelect;
    private RelativeLayout leftChange;
    private RelativeLayout rightChange;

    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;


    /**
     * Puts the range both in fields and in the arguments Bundle, so onCreate can restore it after
     * the system recreates the fragment.
     */
    public static TongJi01Fragment getInstance(String starttime, String endtime, String deployment,String session) {
        TongJi01Fragment pq = new TongJi01Fragment();
        pq.starttime = starttime;
        pq.endtime = endtime;
        Bundle args = new Bundle();
        args.putString("starttime", starttime);
        args.putString("endtime", endtime);
        pq.setArguments(args);
        return pq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the fields, so a fragment recreated without getInstance still gets
        // its range back.
        if (getArguments() != null) {
            starttime = getArguments().getString("starttime");
            endtime = getArguments().getString("endtime");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        header = inflater.inflate(R.layout.fragment_todaystatistics02, container, false);

        // A new queue per created view, paired with cancelAll and stop in onDestroyView; anything
        // that calls statisticalDoubtTask relies on this having run.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();

        loginDao = daoSession.getLoginDao();
        // Only the first Login row is read; with an empty table, session, province and areaName
        // keep their empty defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();

            // Role "4" shows city and county separated by two spaces; any other role shows the
            // city alone.
            if ("4".equals(AppConfig.getInstance().role)) {
                areaName = zm_userList.get(0).getCity() + "  " + zm_userList.get(0).getCounty();
            } else {
                areaName = zm_userList.get(0).getCity();
            }
        }

        layout_none = (LinearLayout) header.findViewById(R.id.layout_none);
        // A fresh list replaces the field initializer's one before the adapter is built, so the
        // adapter and the response handler share this instance.
        list = new ArrayList<>();
        rv_sheet = (XRecyclerView) header.findViewById(R.id.line_recycler3);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);

        View transedit_head_view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_todaysaccount_head, (ViewGroup) header.findViewById(android.R.id.content), false);

        tv_baoguoshu = (TextView) transedit_head_view.findViewById(R.id.tv_baoguoshu);
        tv_tiaoshu = (TextView) transedit_head_view.findViewById(R.id.tv_tiaoshu);
        tv_jine = (TextView) transedit_head_view.findViewById(R.id.tv_jine);
        tv_guitai = (TextView) transedit_head_view.findViewById(R.id.tv_guitai);

        currentDate = (TextView) transedit_head_view.findViewById(R.id.tv_current_date);
        currentDate.setText(DateFormatUtil.dateToStr("yyyy-MM-dd", new Date()));
        leftChange = (RelativeLayout) transedit_head_view.findViewById(R.id.iv_left_change_Date);
        rightChange = (RelativeLayout) transedit_head_view.findViewById(R.id.iv_right_change_Date);
        areaSelect = (TextView) transedit_head_view.findViewById(R.id.tv_area_select);
        // Gives "()" when no login row exists, because areaName is then empty.
        areaSelect.setText("(" + areaName + ")");

        setChangeTimeListener();

        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));

        //mChart
        chart_time = (TextView) transedit_head_view.findViewById(R.id.chart_time);
        // The range label is set once here; onAnJianMsg rewrites it later with spaces around the
        // separator.
        chart_time.setText(starttime + "至" + endtime);

        mChart = (PieChart) transedit_head_view.findViewById(R.id.chart1);
        // Values are shown as percentages of the three-slice total rather than raw counts.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // A 95 percent hole leaves a thin ring with room for the center text written by setData.
        mChart.setHoleRadius(95f);
        mChart.setTransparentCircleRadius(95f);

        mChart.setDrawCenterText(true);
        // Slice labels are hidden; the legend on the right carries the three labels instead.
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

        // entry label styling
        mChart.setEntryLabelColor(Color.GREEN);
        mChart.setEntryLabelTextSize(12f);

        //END mChart

        rv_sheet.addHeaderView(transedit_head_view);
        rv_sheet.setLoadingListener(this);

        sheetAdapter = new SheetJTongJiAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first load through onRefresh; the response arrives later through the queue,
        // so the totals below use what the list holds at this moment.
        rv_sheet.refresh();

        // Adds columns two to five of each row into four totals that seed the chart and counters;
        // a row with a non-numeric field throws NumberFormatException out of onCreateView.
        int sumAll = 0, wxzfnumAll = 0, xcblAll = 0, gtblAll = 0;
        for (entity smt : list) {
            int sum = Integer.parseInt(smt.getSheetRow2());
            int wxzfnum = Integer.parseInt(smt.getSheetRow3());
            int xcbl = Integer.parseInt(smt.getSheetRow4());
            int gtbl = Integer.parseInt(smt.getSheetRow5());
            sumAll += sum;
            wxzfnumAll += wxzfnum;
            xcblAll += xcbl;
            gtblAll += gtbl;
        }

        setData(wxzfnumAll, xcblAll, gtblAll);
        tv_baoguoshu.setText("" + sumAll);
        tv_tiaoshu.setText("" + wxzfnumAll);
        tv_jine.setText("" + xcblAll);
        tv_guitai.setText("" + gtblAll);

        return header;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the view goes, so no handler touches views of a
        // destroyed layout.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Both buttons move the shown day by one and request one day: from a shown day D, the left
     * button sets starttime to D minus one and endtime to the day after that.
     */
    private void setChangeTimeListener() {
        leftChange.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String yesterday = DateFormatUtil.dateToStr("yyyy-MM-dd",
                                DateFormatUtil.getYesterday(currentDate.getText().toString()));
                        currentDate.setText(yesterday);
                        starttime = yesterday;
                        endtime = DateUtils.getSpecifiedDayAfter(yesterday);
                        // Drops any request still running under the "account" sign, so an older
                        // day's answer cannot overwrite the new day.
                        requestQueue.cancelBySign("account");
                        statisticalDoubtTask();
                    }
                }
        );

        rightChange.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String tomorrow = DateFormatUtil.dateToStr("yyyy-MM-dd",
                                DateFormatUtil.getTomorrow(currentDate.getText().toString()));
                        currentDate.setText(tomorrow);
                        starttime = tomorrow;
                        endtime = DateUtils.getSpecifiedDayAfter(tomorrow);
                        requestQueue.cancelBySign("account");
                        statisticalDoubtTask();
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        statisticalDoubtTask();
        // Called right after the request is queued, so the pull indicator closes before the
        // response arrives.
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows come in one response, so load-more is turned off at once.
        rv_sheet.setNoMore(true);
    }

    private void statisticalDoubtTask() {
        // Seconds since the epoch as text, e.g. 12345678 ms gives "12345"; the same string goes
        // into the checksum and the check_app_time parameter.
        String app_check_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> maps = new HashMap<>();
        maps.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        maps.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        maps.put("session", session);
        maps.put("start_date", starttime);
        maps.put("end_date", endtime);

        // The JSON of imei, version, session and the range is sent whole as app_data and is also
        // the input to the checksum.
        String appData = ConvertJson.simpleMapToJsonStr(maps);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_apply_total", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", app_check_time);
        request.add("start_date", starttime);
        request.add("end_date", endtime);

        // checksum is SHA-1 of the app secret, the MD5 of app_data and the timestamp joined in
        // that order; changing any part of app_data after this line would break the match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_check_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The "account" sign lets the day buttons cancel this request with cancelBySign.
        request.setTag("account");
        request.setCancelSign("account");
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Only when SSLContextUtil returns a context does the request get its socket factory;
        // otherwise the library default is used.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // What 0 is passed back as the what argument of every callback below; here it is not read.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is closed in both the success branches and
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // A missing code or msg key makes get throw, which lands in the catch below
                    // with the JSON error toast.
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    if (("200").equals(code)) {
                        // Cleared only on code 200, so a failed answer leaves the previous rows on
                        // screen.
                        list.clear();

                        // All four arrays must be present or getJSONArray throws; only the two
                        // source_total arrays feed the display.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray type_total = data.getJSONArray("type_total");
                        JSONArray source_total = data.getJSONArray("source_total");
                        JSONArray type_total_squadron = data.getJSONArray("type_total_squadron");
                        JSONArray source_total_squadron = data.getJSONArray("source_total_squadron");

                        // Each squadron element becomes one list row holding the squadron id and
                        // its four counts in that order.
                        for (int i = 0; i < source_total_squadron.length(); i++) {
                            JSONObject squadron = source_total_squadron.getJSONObject(i);
                            String sumnumxd = squadron.get("sumnum").toString();
                            String wxnumxd = squadron.get("wxnum").toString();
                            String xcblnumxd = squadron.get("xcblnum").toString();
                            String gtblnumxd = squadron.get("gtblnum").toString();
                            String squadronidxd = squadron.get("squadron").toString();

                            entity smt = new entity(squadronidxd, sumnumxd, wxnumxd, xcblnumxd, gtblnumxd);
                            list.add(smt);
                        }

                        // Each element redraws the chart and overwrites the four counters, so with
                        // several elements the last one remains shown; an empty array leaves the
                        // old chart and counters.
                        for(int i=0;i<source_total.length();i++){
                            JSONObject squadron = source_total.getJSONObject(i);
                            String sumnum = squadron.get("sumnum").toString();
                            String wxnum = squadron.get("wxnum").toString();
                            String xcblnum = squadron.get("xcblnum").toString();
                            String gtblnum = squadron.get("gtblnum").toString();
                            // Integer.parseInt throws on a non-numeric count, which the catch
                            // reports as a JSON error.
                            setData( Integer.parseInt(wxnum), Integer.parseInt(xcblnum), Integer.parseInt(gtblnum));
                            tv_baoguoshu.setText(""+sumnum);
                            tv_tiaoshu.setText(""+wxnum);
                            tv_jine.setText(""+xcblnum);
                            tv_guitai.setText(""+gtblnum);
                        }
                        sheetAdapter.notifyDataSetChanged();

                    } else {

                        // Any code other than 200 shows the server's msg text as a toast.
                        Util.showToast(MainApplication.getInstance(), msg);
                        /**code=306，跳转登陆页面**/
                        if (("306").equals(code)) {
                            // Deleting all Login rows makes the next onCreateView find no session;
                            // the host activity is finished so back does not return here.
                            loginDao.deleteAll();
                            Intent gpsServiceIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            TongJi01Fragment.this.startActivity(gpsServiceIntent);
                            TongJi01Fragment.this.getActivity().finish();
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
                // Turns the library's failure into a toast through exceptionMsg, tagged
                // "updateTask" for the fallback log line.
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
     * Builds a three-slice pie from count, xcbl and gtbl in that order, e.g. 3, 4 and 5 give 25,
     * 33.3 and 41.7 percent slices and center text "12" over the caption.
     */
    private void setData(int count,int xcbl,int gtbl) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        entries.add(new PieEntry(count, "微信"));
        entries.add(new PieEntry(xcbl, "现场"));
        entries.add(new PieEntry(gtbl, "柜台"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take colors by index, so the three slices use the first three zidingyi colors;
        // the template colors after them only come into play with more entries.
        for (int c : zidingyi)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Alpha zero in the ARGB string makes the percentage text fully transparent, so slice
        // values are not drawn.
        data.setValueTextColor(Color.parseColor("#00000000"));
        mChart.setCenterText(count+xcbl+gtbl+"\n来源统计");

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }


    /**
     * Custom colors listed first so they take precedence over the library templates in setData.
     */
    private final int[] zidingyi = new int[]{
            Color.rgb(204, 20, 204), Color.rgb(255, 127, 0),
            Color.rgb(19, 139, 236), Color.rgb(51, 69, 83),
            Color.rgb(111, 159, 167)
    };

    /**
     * Gives gtbl as a percentage of sum plus wxzfnum plus gtbl, e.g. "10", "5", "5" give 5 of 20,
     * formatted "25.00"; a result under one keeps no leading zero, e.g. ".50", and zero gtbl or a
     * zero total gives "0".
     */
    private String getRote(String sum, String wxzfnum, String gtbl) {
        int sumAll = Integer.parseInt(sum);
        int wxzfnumAll = Integer.parseInt(wxzfnum);
        int gtblAll = Integer.parseInt(gtbl);
        int everyone = sumAll + gtblAll + wxzfnumAll;
        if (everyone == 0 || gtblAll == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat(".00");
        float percent = (float) gtblAll / (float) everyone * 100;
        return df.format(percent);
    }

    /**
     * 异常分析
     */
    public void exceptionMsg(Exception e, String msg) {
        // Checks run in this order and the first matching type picks the toast; anything unmatched
        // is logged with msg and shown as an unknown error.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //Toast的封装显示一个内容信息
    public void showToast(CharSequence txt) {
        // Shown through the application context, so it works without an attached activity.
        Toast.makeText(MainApplication.getInstance(), txt.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lets the host push a new range; the null checks allow calls before onCreateView, when the
     * stored range is used once the view is built.
     */
    public void onAnJianMsg(String starttime, String endtime) {
        this.starttime = starttime;
        this.endtime = endtime;

        if (chart_time != null) {
            chart_time.setText(starttime + " 至 " + endtime);
        }

        if (rv_sheet != null) {
            // refresh goes through onRefresh, so the new range is sent with the current session.
            rv_sheet.refresh();
        }
    }
}
