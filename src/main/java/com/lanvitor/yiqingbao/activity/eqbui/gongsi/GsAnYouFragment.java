/*
 * Shows a per-area case summary for the logged-in user: it reads the saved session, asks the
 * server for totals, then fills four count labels, a four-slice pie chart and a list. initView
 * must run before initData, because getData uses the session, request queue and loading dialog
 * that initView sets up. Data goes from the signed GET request into the share fields and allData,
 * and from there into initChart and initAdapter, which read that state rather than taking
 * parameters. Request failures become toasts through exceptionMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.gongsi;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class GsAnYouFragment extends BaseFragment {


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
     * Rows read from the local Login table; only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Stays empty when the Login table has no rows, and is then sent as an empty session value.
     */
    private String session = "";

    /**
     * Slice values parsed from the response keys wzb, xsb, wzycb and qtb. They stay 0 until a
     * successful response, and initChart reads them at call time, so they must be assigned before
     * it runs.
     */
    private float violationShare;
    private float xsShare;
    private float violationAbnormalShare;
    private float otherShare;

    GsAnYouAdapter anYouAdapter;

    @Override
    protected int setLayoutContent() {
        return R.layout.fragment_anyou;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The application-wide queue, so this request shares it with other screens.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        dialogLoading = new HkDialogLoading(getActivity());
        // Guarded because an empty table has no row 0; with more than one row, the first one
        // returned wins.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Runs after each successful response, so every refresh builds a new layout manager and
     * adapter around allData as it stands then. It must come after allData is reassigned, or the
     * adapter would keep the previous list.
     */
    private void initAdapter() {
        LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(getActivity());
        mlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        anyouRecy.setLayoutManager(mlinearLayoutManager);
        anYouAdapter= new GsAnYouAdapter(R.layout.zousiyan_item, allData);
        anyouRecy.setAdapter(anYouAdapter);

    }

    /**
     * Builds the chart from the four share fields. It is called only from onSucceed, after they
     * are parsed, because the slices copy the field values at this moment.
     */
    private void initChart() {
        chart1.setUsePercentValues(false);
        chart1.getDescription().setEnabled(false);

        // 设置饼图到图表的各边的距离
        chart1.setExtraOffsets(5, 5, 5, 10);
        chart1.setDrawHoleEnabled(false);
        chart1.setDrawEntryLabels(false);
        chart1.setHighlightPerTapEnabled(false);

        chart1.setHoleColor(Color.WHITE);

        chart1.setTransparentCircleColor(Color.WHITE);
        chart1.setTransparentCircleAlpha(110);
        chart1.setTransparentCircleRadius(95f);
        chart1.setHoleRadius(95f);
        chart1.setDrawCenterText(false);
        chart1.setCenterTextSize(20f);
        //原点的起始角度
        chart1.setRotationAngle(-30);
        //是否能够旋转
        chart1.setRotationEnabled(false);

        Legend mLegend = chart1.getLegend();
        mLegend.setEnabled(false);
        //显示位置  下方
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setTextColor(Color.parseColor("#757575"));
        // 是否绘制在图表里面
        mLegend.setDrawInside(false);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(0f);
        mLegend.setYOffset(0f);

        // 图表的动画
        chart1.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        int t = 61;
        // Overrides the 95f radius set above; the later call wins.
        chart1.setTransparentCircleRadius((float) t);
        chart1.setCenterText("85%\n完成率");

        List<PieEntry> yVals1 = new ArrayList<PieEntry>();

        // Entry order fixes slice order and matches the colour list below: violationShare gets
        // #128BED, xsShare red, violationAbnormalShare green and otherShare yellow. Labels are
        // empty strings, so the slices are told apart only by colour and by the count labels.
        yVals1.add(new PieEntry(violationShare, ""));
        yVals1.add(new PieEntry(xsShare, ""));
        yVals1.add(new PieEntry(violationAbnormalShare, ""));
        yVals1.add(new PieEntry(otherShare, ""));

        PieDataSet dataSet = new PieDataSet(yVals1, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#128BED"));
        colors.add(0xFFFF0000);
        colors.add(0xFF00FF00);
        colors.add(0xFFFFFF00);

        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        //设置第一条线的长度
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setValueLineColor(Color.YELLOW);
        // Values are drawn inside their slices, so the value-line settings above do not shape
        // where the text sits.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);


        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new valueFormatter());


        chart1.setData(data);
        chart1.invalidate();

    }

    /**
     * Adds a percent sign to the raw value because setUsePercentValues(false) leaves values
     * unscaled. Java float-to-string gives 12.5 as "12.5%" and 40 as "40.0%".
     */
    class valueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + "%";
        }
    }


    /**
     * Sends a signed GET whose payload is a JSON object holding the reason, device id, app version
     * and session. The loading dialog opens in onStart and closes in onFinish.
     */
    public void getData() {
        // Unix time in whole seconds, because integer division drops the milliseconds: 5999 ms
        // becomes "5".
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("reason", "案由");
        stringStringMap.put("imei", Utils.getDeviceId(getActivity()));
        stringStringMap.put("version", Utils.getVersionNo(getActivity()));
        stringStringMap.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(stringStringMap);


        String url = AppConfig.getInstance().getUrl() + "work_account-areaCaseTotal";
        MLog.i("1111", app_data.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        // The checksum is SHA-1 of the app secret, then the MD5 of the exact app_data string, then
        // the timestamp. It must be built from the same two strings added above, or it will not
        // match what is sent.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(app_data.toString())+check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSL context is available, the request keeps its default socket factory.
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            stringRequest.setSSLSocketFactory(sslSocketFactory);
        }
        // The what value 0 is passed back to every callback but is not checked in any of them.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // get throws JSONException when code or message is missing; the catch below
                    // turns that into the parse-error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Any other code leaves the labels, chart and list as they were.
                    if (code.equals("200")) {
                        JSONObject data_json = jsonObject.optJSONObject("data");
                        JSONObject dataTotal_json = data_json.optJSONObject("dataTotal");

                        // optString returns "" for a missing key, and Float.parseFloat then
                        // throws. The catch shows a toast; shares parsed before the failing key
                        // keep their new values, but the labels, chart and list are not updated.
                        violationShare = Float.parseFloat(dataTotal_json.optString("wzb"));
                        xsShare = Float.parseFloat(dataTotal_json.optString("xsb"));
                        violationAbnormalShare = Float.parseFloat(dataTotal_json.optString("wzycb"));
                        otherShare = Float.parseFloat(dataTotal_json.optString("qtb"));

                        tv10.setText(dataTotal_json.optString("wz"));
                        tv11.setText(dataTotal_json.optString("xs"));
                        tv12.setText(dataTotal_json.optString("wzyc"));
                        tv13.setText(dataTotal_json.optString("qt"));

                        // Placed after all four shares are assigned, because initChart reads those
                        // fields.
                        initChart();
                        allData.clear();
                        // allData is replaced by the array stored under data's own "data" key, so
                        // the adapter built next gets the fresh list.
                        allData=PubBean.getJsonArr(data_json,"data");
                        initAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" tag appears only in the log line for error types that
                // exceptionMsg does not recognise.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // NoHttp calls onFinish after either onSucceed or onFailed, so the dialog is
                // dismissed on both paths.
                dialogLoading.cancel();
            }
        });
    }

//--------------------------------------------异常信息提示--------------------------------------------

    public void exceptionMsg(Exception exception, String method) {
        // Checks run in order and the first matching type chooses the toast; the method tag is
        // logged only in the final branch.
        if (exception instanceof NetworkError) {/** 网络不好 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/** 请求超时 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/** 找不到服务器 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/** URL是错的 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/** 没有缓存 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + method);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
