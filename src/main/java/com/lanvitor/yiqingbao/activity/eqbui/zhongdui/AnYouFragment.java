/*
 * Shows the totals returned by the work_account-departCaseTotal endpoint for one area and date
 * range, as a four-slice pie chart, four count labels and a list. initView takes the session from
 * the first stored Login row and prepares the shared request queue and the loading dialog.
 * initData and changeData both call getData, which sends a signed GET request. On a "200" reply
 * the success callback fills the four slice fields; initChart then draws them, and initAdapter
 * rebuilds the list from the reply's nested data array. id, startTime and endTime persist between
 * calls, so each request reuses the last filter given to changeData.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.pub.PubBean;
import com.util.BaseFragment;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AnYouFragment extends BaseFragment {
    @BindView(R.id.chart1)
    PieChart chart1;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.tv13)
    TextView tv13;
    @BindView(R.id.anyou_recy)
    RecyclerView anyouRecy;
    /**
     * Slice values in drawing order, each parsed from the field of the same name in dataTotal;
     * they stay 0 until a reply parses successfully.
     */
    private float wzb, xsb, wzycb, qtb;
    AnYouAdapter anYouAdapter;
    private DaoSession daoSession;
    /**
     * Sent with every request; stays empty when no Login row is stored.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * Sent as areaId, startdate and enddate; they are empty until changeData sets them, so the
     * first load from initData sends empty strings.
     */
    private String id = "";
    private String startTime = "";
    private String endTime = "";


    @Override
    protected void initView(View view) {
        super.initView(view);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        dialogLoading = new HkDialogLoading(getActivity());
        // Only the first stored row is used; with no rows the request still goes out, with an
        // empty session.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Builds a new layout manager and adapter on every successful reply rather than updating the
     * old one; it must run after onSucceed reassigns allData, because the adapter is created over
     * that list object.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        anyouRecy.setLayoutManager(linearLayoutManager);
        anYouAdapter = new AnYouAdapter(R.layout.zousiyan_item, allData);
        anyouRecy.setAdapter(anYouAdapter);

    }

    /**
     * Appends a percent sign to the raw slice value; with percent mode off the server's numbers
     * are shown unchanged, so 40 is drawn as "40.0%" and 12.5 as "12.5%".
     */
    class valueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + "%";
        }
    }

    /**
     * Rebuilds the whole data set from the four slice fields on each call, so it must run only
     * after those fields are parsed.
     */
    private void initChart() {
        chart1.setUsePercentValues(false);
        chart1.getDescription().setEnabled(false);
        //是否显示中心文字
        chart1.setDrawCenterText(false);
        chart1.setExtraOffsets(5.f, 5.f, 5.f, 10.f);
        chart1.setDrawHoleEnabled(false);   //设置是否显示饼状图空心部分
        chart1.setDrawEntryLabels(false);   //设置是否显示文字
        chart1.setHighlightPerTapEnabled(false);
        // The hole is disabled above, so these hole and transparent-circle settings only show if
        // setDrawHoleEnabled is turned on.
        chart1.setHoleColor(Color.WHITE);
        chart1.setTransparentCircleColor(Color.WHITE);
        chart1.setTransparentCircleAlpha(110);

        chart1.setTransparentCircleRadius(95f);
        chart1.setHoleRadius(95f);
        //设置文字大小
        chart1.setCenterTextSize(20);
        chart1.setRotationAngle(-30);
        chart1.setRotationEnabled(false);   //变成静态的无法旋转
        Legend legend = chart1.getLegend();
        // With the legend hidden, the alignment, color and spacing settings below take effect only
        // if it is enabled again.
        legend.setEnabled(false);       //true是显示类别区域，false是不显示
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setTextColor(Color.parseColor("#757575"));

        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        chart1.animateY(1400, Easing.EasingOption.EaseInOutQuad);   //设置动画
        // Overrides the 95f radius set earlier, because the later call wins.
        chart1.setTransparentCircleRadius(61f);
        // Fixed text that does not come from the reply; it is not drawn while setDrawCenterText is
        // false.
        chart1.setCenterText("85%\n" + "完成率");
        List<PieEntry> yvalues = new ArrayList<>();

        // Entry order matches the color list below: wzb gets the first color, xsb the second,
        // wzycb the third and qtb the fourth.
        yvalues.add(new PieEntry(wzb, ""));
        yvalues.add(new PieEntry(xsb, ""));
        yvalues.add(new PieEntry(wzycb, ""));
        yvalues.add(new PieEntry(qtb, ""));
        PieDataSet dataSet = new PieDataSet(yvalues, "");
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#128BED"));
        colors.add(Color.parseColor("#FF0000"));
        colors.add(Color.parseColor("#00FF00"));
        colors.add(Color.parseColor("#FFFF00"));

        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(.4f);
        dataSet.setValueLineColor(Color.YELLOW);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);       //是否显示文字
        data.setValueFormatter(new valueFormatter());       //设置格式
        chart1.setData(data);
        chart1.invalidate();
    }

    /**
     * Stores the new filter and reloads; the tab activity calls this from onResume for the visible
     * tab.
     */
    public void changeData(String id, String startTime, String endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        getData();
    }

    /**
     * Serializes the params to JSON and sends them as app_data, together with a seconds timestamp,
     * the app key and a checksum built from the app secret, the MD5 of that JSON and the
     * timestamp, joined in that order.
     */
    public void getData() {
        // Whole seconds since the epoch; for example 1234567890123 ms becomes "1234567890". The
        // same string goes into check_app_time and into the checksum, so the two must match.
        String timeVerson = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", "案由");
        params.put("startdate", startTime);
        params.put("enddate", endTime);
        params.put("areaId", id);
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        String mDataTemp = ConvertJson.simpleMapToJsonStr(params);
        String url =
                AppConfig.getInstance().getUrl() + "work_account-departCaseTotal";
        MLog.i("1111", mDataTemp.toString());
        final Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", mDataTemp.toString());
        stringRequest.add("check_app_time", timeVerson);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mDataTemp.toString()) + timeVerson));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom SSL context is used only when one is returned; otherwise the request keeps
        // its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // what is 0 for this request, and no callback reads it.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String code;
                JSONObject data;
                String msg;
                JSONObject json;
                JSONObject dataTotal;
                try {
                    MLog.i("photoFile", response.get().toString());
                    json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    code = json.get("code").toString();
                    msg = json.get("message").toString();

                    // Any code other than "200" is ignored silently: the chart, labels and list
                    // keep their previous contents and no message is shown.
                    if (code.equals("200")) {
                        data = json.optJSONObject("data");
                        dataTotal = data.optJSONObject("dataTotal");
                        // optString yields an empty string for a missing field, so
                        // Float.parseFloat throws; a missing data or dataTotal object causes a
                        // NullPointerException. Both land in the catch below, which shows the
                        // parse-error toast and leaves whatever was already updated in place.
                        wzb = Float.parseFloat(dataTotal.optString("wzb"));
                        xsb = Float.parseFloat(dataTotal.optString("xsb"));
                        wzycb = Float.parseFloat(dataTotal.optString("wzycb"));
                        qtb = Float.parseFloat(dataTotal.optString("qtb"));
                        tv10.setText(dataTotal.optString("wz"));
                        tv11.setText(dataTotal.optString("xs"));
                        tv12.setText(dataTotal.optString("wzyc"));
                        tv13.setText(dataTotal.optString("qt"));
                        // Reached only after all four values parse, so the chart is redrawn only
                        // with a complete new set.
                        initChart();
                        allData.clear();
                        // Replaces the list with the nested data array; initAdapter then binds a
                        // fresh adapter to it.
                        allData = PubBean.getJsonArr(data, "data");
                        initAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // 请求失败
                Exception exception = response.getException();
                // The tag "updateTask" appears only in the log line written for unrecognised
                // exception types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

                // Closes the loading dialog after both success and failure.
                dialogLoading.cancel();
            }
        });
    }
    /***异常信息处理***/

    public void exceptionMsg(Exception exception, String str) {
        // The checks run in order and the first matching type picks the toast; only the final
        // fallback logs the exception together with str.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected int setLayoutContent() {
        return R.layout.fragment_anyou;
    }
}
