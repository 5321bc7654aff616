/*
 * Shows a case-total breakdown for the reason 真假走私烟 as a pie chart, four text counts and a list.
 * getData sends a signed GET request, and on success fills the four share fields, the text views
 * and allData. It then calls initChart and initAdapter, which only draw what was parsed. initView
 * has to run before getData because it sets up the request queue, the loading dialog and the
 * session token used in the request. Failures end in exceptionMsg, which maps the exception type
 * to a toast.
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
import com.lanvitor.yiqingbao.activity.eqbui.zhongdui.ZouSiYAdapter;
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

public class GsZouSiYFragment extends BaseFragment {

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
    @BindView(R.id.zousiyan_recy)
    RecyclerView zousiyanRecy;
    /**
     * Slice values parsed from the response, in the chart's fixed order of blue, green, yellow and
     * grey. They are written only in onSucceed and read in initChart.
     */
    private float wzb,xsb,wzycb,qtb;
    ZouSiYAdapter zouSiYAdapter;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays empty unless initView finds a stored Login, and is sent as-is inside app_data.
     */
    private String session = "";
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    @Override
    protected void initView(View view) {
        super.initView(view);
        requestQueue = MainApplication.getmRequestQueue();//获取请求队列
        daoSession = GreenDaoManager.getInstance().getSession();//获取daoSession
        loginDao = daoSession.getLoginDao();//获取loginDao解析数据
        zm_userList = loginDao.queryBuilder().list();//查询所有数据
        dialogLoading = new HkDialogLoading(getActivity());

        // Only the first stored row is used. With no rows the request still goes out, carrying an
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
     * Runs after every successful load, so each load builds a new vertical layout manager and a
     * new adapter over the freshly assigned allData. The new adapter replaces the previous one.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity());
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        zousiyanRecy.setLayoutManager(linearLayoutManagers);
        zouSiYAdapter = new ZouSiYAdapter(R.layout.zousiyan_item, allData);
        zousiyanRecy.setAdapter(zouSiYAdapter);

    }

    public void getData() {

        // Seconds since the epoch as a string, e.g. 1700000000123 ms becomes "1700000000". The
        // same string is sent as check_app_time and mixed into the checksum.
        String time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<>();

        map.put("reason", "真假走私烟");
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        // The JSON string built here is sent as app_data and is also hashed into the checksum, so
        // both must come from this one value.
        String entityStr = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getUrl() + "work_account-departCaseTotal";

        MLog.i("1111", entityStr.toString());

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", entityStr.toString());
        request.add("check_app_time", time);
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data JSON, then
        // the timestamp. Changing any of those parameters without recomputing it makes the
        // checksum stop matching them.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(entityStr.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSL context is available, the request keeps the library's default socket
        // factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The 0 is the what-code handed back to each callback; none of the callbacks here branch
        // on it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject mapJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", mapJson.toString());
                    String code = mapJson.get("code").toString();
                    String message = mapJson.get("message").toString();
                    // Any other code is ignored without a message, and onFinish still closes the
                    // dialog.
                    if (code.equals("200")) {
                        JSONObject data = mapJson.optJSONObject("data");
                        JSONObject dataTotal = data.optJSONObject("dataTotal");
                        // optString yields an empty string for a missing key, and parseFloat then
                        // throws. That, or a missing data or dataTotal object, lands in the catch
                        // below with the JSON error toast, and any fields already assigned keep
                        // their new values.
                        wzb = Float.parseFloat(dataTotal.optString("wzb"));
                        xsb = Float.parseFloat(dataTotal.optString("xsb"));
                        wzycb = Float.parseFloat(dataTotal.optString("wzycb"));
                        qtb = Float.parseFloat(dataTotal.optString("qtb"));
                        tv10.setText(dataTotal.optString("wz"));
                        tv11.setText(dataTotal.optString("xs"));
                        tv12.setText(dataTotal.optString("wzyc"));
                        tv13.setText(dataTotal.optString("qt"));
                        // Must come after the four parses, because initChart reads wzb, xsb, wzycb
                        // and qtb.
                        initChart();
                        // The old list is emptied before the reference is replaced with the parsed
                        // array, which initAdapter then wraps.
                        allData.clear();
                        allData = PubBean.getJsonArr(data, "data");
                        initAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // The exception type decides the toast. The op tag "updateTask" only reaches the
                // log for unrecognised types.
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());

            }

            @Override
            public void onFinish(int i) {
                // Called after both success and failure, so the dialog closes whether the code was
                // 200 or not and even when parsing failed.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Reconfigures the whole chart on every call and then replaces its data with four slices. Each
     * slice is built from a share field in a fixed order, and colours are matched to slices by
     * list index.
     */
    private void initChart() {
        chart1.setUsePercentValues(false); //是否显示百分比

        chart1.getDescription().setEnabled(false);  //是否显示描述
        chart1.setExtraOffsets(5, 5, 5, 10);    //设置饼状图自身的显示位置  较小的是上和左 较大的是下右

        chart1.setDrawHoleEnabled(false);   // 是否显示中间的孔
        chart1.setDrawEntryLabels(false);   //是否绘制饼状图中所描述的Label的文字
        chart1.setHighlightPerTapEnabled(false);    //设置点中的tab是否高亮

        chart1.setHoleColor(Color.WHITE);   //设置中间圆洞的颜色

        chart1.setTransparentCircleColor(Color.WHITE);  //设置圆环的颜色
        chart1.setTransparentCircleAlpha(110);  //设置圆环的透明度
        chart1.setTransparentCircleRadius(95f);   //设置圆环的半径值

        chart1.setHoleRadius(95f);  //设置中间孔的半径（设置为上面圆环的宽度）

        chart1.setDrawCenterText(false);    //设置是否显示中间的文字
        chart1.setCenterTextSize(20f);  //设置中间文字的大小

        chart1.setRotationAngle(-30);   //设置图表开始绘制的角度
        chart1.setRotationEnabled(false);   //设置是否可以使用手势滑动旋转


        Legend l = chart1.getLegend();  //设置标签
        l.setEnabled(false);    //是否显示标签
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);  //设置标签的垂直方向的位置
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);  //设置文字的显示方向
        l.setTextColor(Color.parseColor("#757575"));    //设置文字的颜色
        l.setDrawInside(false); //是否显示在里面
        l.setXEntrySpace(7f);   //设置标签之间的横向间隔
        l.setYEntrySpace(0f);   //设置标签之间的纵向间隔
        l.setYOffset(0f);   //设置标签文字与图标的距离
        chart1.animateY(1400, Easing.EasingOption.EaseInOutQuad);   //饼状图的动画设置
        // Overrides the 95f set above, because the later call wins.
        chart1.setTransparentCircleRadius(61f);
        chart1.setCenterText(85 + "%\n完成率");


        List<PieEntry> values = new ArrayList<PieEntry>();
        // Labels are empty strings, and entry labels are switched off above, so slices are told
        // apart only by colour and value text.
        values.add(new PieEntry(wzb, ""));
        values.add(new PieEntry(xsb, ""));
        values.add(new PieEntry(wzycb, ""));
        values.add(new PieEntry(qtb, ""));

        PieDataSet dataSet = new PieDataSet(values, "");
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#128BED"));
        // ARGB integer literals, so these two colours are fully opaque.
        colors.add(0xFF00FF00);
        colors.add(0xFFFFFF00);
        colors.add(Color.parseColor("#cccccc"));
        dataSet.setColors(colors); //设置饼状图分块颜色

        //指示线部分
        dataSet.setValueLinePart1OffsetPercentage(80f);  //设置指示线的划线的起点位置偏移百分比
        dataSet.setValueLinePart1Length(0.3f);  //设置指示线的划线的第一段的长度
        dataSet.setValueLinePart2Length(0.4f);  //设置指示线的划线的第二段的长度

        dataSet.setValueLineColor(Color.YELLOW);//设置指示线的颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);   //设置文本显示的位置  这里设置的是内侧的样式
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);    //是否绘制显示数据
        // Value text comes from the formatter below, drawn inside each slice.
        pieData.setValueFormatter(new valueFormatter());
        chart1.setData(pieData);

        chart1.invalidate();    //刷新图标的显示效果

    }

    /**
     * Appends a percent sign to the raw slice value without scaling it, e.g. 12.5 is shown as
     * "12.5%". Because setUsePercentValues(false) is set, the server's shares are drawn exactly as
     * parsed.
     */
    class valueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + "%";
        }
    }

    /**
     * Checks the exception against each type in order and shows the first matching toast. Anything
     * unmatched is logged with op and gets the generic unknown-error toast.
     */
    public void exceptionMsg(Exception e, String op) {
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + op);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Layout inflated for this fragment, which has to contain the view ids bound in
     * GsZouSiYFragment_ViewBinding.
     */
    @Override
    protected int setLayoutContent() {
        return R.layout.fragment_zousiyan;
    }
}
