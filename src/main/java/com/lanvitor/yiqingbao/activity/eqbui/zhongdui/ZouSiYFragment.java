/*
 * Shows one area's case totals for a fixed reason as a four-slice pie chart, five text counts and
 * a list. initView loads the stored session and the shared request queue. initData and every
 * changeData call then run getData, which signs a GET request and queues it. Its success callback
 * parses the response, fills the labels, rebuilds the chart through initChart and swaps in a new
 * list adapter. The filter fields id, startTime and endTime stay empty until changeData sets them,
 * and the four slice values pass from the response to initChart through instance fields.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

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

import org.json.JSONObject;

public class ZouSiYFragment extends BaseFragment {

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
     * Replaced by a new instance on every successful load, in initAdapter.
     */
    ZouSiYAdapter zouSiYAdapter;
    @BindView(R.id.tv14)
    TextView tv14;
    /**
     * Session token sent with every request; it stays empty when no Login row is stored.
     */
    private String session;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Area id and date range sent as request filters; all three are empty strings until changeData
     * sets them, so the first request from initData sends empty filters.
     */
    private String id="";
    private String startTime="";
    private String endTime="";
    /**
     * Slice values parsed in onSucceed and read by initChart in the order wzb, xsb, wzycb, qtb, so
     * all four must be set before initChart runs.
     */
    private float wzb,xsb,wzycb,qtb;

    public ZouSiYFragment() {
        session = "";
    }

    @Override
    protected int setLayoutContent() {
        return R.layout.fragment_zousiyan;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        dialogLoading=new HkDialogLoading(getActivity());
        // Only the first stored Login row supplies the session; with no rows the constructor's
        // empty string is kept and sent as is.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void initData() {
        getData();
    }
    /**
     * Each call queues a new request, and every successful response rebuilds the labels, chart and
     * list, so the last response to arrive decides what is shown.
     */
    public void changeData(String id, String startTime, String endTime) {
        this.id=id;
        this.startTime = startTime;
        this.endTime = endTime;
        getData();
    }
    /**
     * Builds a fresh vertical layout manager and adapter over the current allData, so the list
     * shows the newly assigned list instead of the one the old adapter held.
     */
    private void initAdapter() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        zousiyanRecy.setLayoutManager(manager);
        zouSiYAdapter = new ZouSiYAdapter(R.layout.zousiyan_item, allData);
        zousiyanRecy.setAdapter(zouSiYAdapter);
    }
    public void getData() {
        //请求服务器接口所需的数据
        String second = "" + System.currentTimeMillis() / 1000;
        Map<String, String> dataMap = new HashMap<>();

        dataMap.put("reason", "真假走私烟");
        dataMap.put("startdate", startTime);
        dataMap.put("enddate", endTime);
        dataMap.put("areaId",id);
        dataMap.put("imei", Utils.getDeviceId(getActivity()));
        dataMap.put("version", Utils.getVersionNo(getActivity()));
        dataMap.put("session", session);
        // The exact JSON string is both sent as app_data and hashed below, so the HashMap's key
        // order does not matter for the checksum to match.
        String data = ConvertJson.simpleMapToJsonStr(dataMap);
        AppConfig.getInstance();
        String URL = AppConfig.getUrl() + "work_account-departCaseTotal";
        MLog.i("1111", data.toString());
        Request<String> request = NoHttp.createStringRequest(URL, RequestMethod.GET);
        request.add("app_data", data.toString());
        request.add("check_app_time", second);
        AppConfig.getInstance();
        // The checksum is SHA-1 of the app secret, then the MD5 of the app_data string, then the
        // seconds string; changing any part or their order changes the digest.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(data.toString()) + second));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is set only when the utility returns a context; otherwise the
        // library's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request id 0; onStart shows the loading dialog and onFinish closes it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    //解析接口返回的数据
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" updates the screen; any other code leaves the previous
                    // values in place with no message. A missing "code" or "message" key makes get
                    // throw, which the catch turns into the parse-error toast.
                    if (code.equals("200")) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        JSONObject dataTotal=object.optJSONObject("dataTotal");
                        // optString returns "" for an absent key, and parseFloat throws on that or
                        // on non-numeric text. Null data or dataTotal throws a
                        // NullPointerException. Both end in the catch block before any label is
                        // set, so the screen keeps its old values.
                        wzb= Float.parseFloat(dataTotal.optString("wzb"));
                        xsb=Float.parseFloat(dataTotal.optString("xsb"));
                        wzycb=Float.parseFloat(dataTotal.optString("wzycb"));
                        qtb=Float.parseFloat(dataTotal.optString("qtb"));
                        tv10.setText(dataTotal.optString("wz"));
                        tv11.setText(dataTotal.optString("xs"));
                        tv12.setText(dataTotal.optString("wzyc"));
                        tv13.setText(dataTotal.optString("qt"));
                        tv14.setText(dataTotal.optString("wdx"));
                        // Runs only after all four slice fields hold the new values.
                        initChart();
                        // The old list is cleared, then the field is pointed at the parsed "data"
                        // array. initAdapter must follow, because the existing adapter still
                        // refers to the old list.
                        allData.clear();
                        allData=PubBean.getJsonArr(object,"data");
                        initAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks the toast; the dialog is cancelled here and again in
                // onFinish.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();

            }
        });
    }
    /**
     * Called on every successful load, so all settings are reapplied and the data replaced each
     * time.
     */
    private void initChart() {

        //不使用百分比
        chart1.setUsePercentValues(false);
        //设置描述
        chart1.getDescription().setEnabled(false);
        // 设置额外的偏移（左、上、右、下）
        chart1.setExtraOffsets(5, 5, 5, 10);
        //设置是否绘制中间圆洞
        chart1.setDrawHoleEnabled(false);
        //是否绘制最外明实点的lable
        chart1.setDrawEntryLabels(false);
        //设置选项能不能够凸现
        chart1.setHighlightPerTapEnabled(false);

        // 设置中间圆洞的颜色
        chart1.setHoleColor(Color.WHITE);
        // 设置中间透明圆的颜色
        chart1.setTransparentCircleColor(Color.WHITE);
        // 设置中间透明圆的透明度“0 - 255”
        chart1.setTransparentCircleAlpha(110);
        // 设置中间透明圆的半径（相对于饼图半径的百分比）
        chart1.setTransparentCircleRadius(95f);
        // 设置中间圆洞的半径（饼图中间空洞的半径相对于饼图半径的百分比）
        chart1.setHoleRadius(95f);
        //设置是否绘制中间圆的文字
        chart1.setDrawCenterText(false);
        // 设置中间圆文字的大小
        chart1.setCenterTextSize(20);
        // Rotates the start angle of the first slice by -30 degrees; touch rotation is turned off
        // just below.
        chart1.setRotationAngle(-30);
        //设置能否够转动
        chart1.setRotationEnabled(false);
        // 获取图例并设置一些属性
        Legend l = chart1.getLegend();
        //设置是否开启图例
        l.setEnabled(false);
        // 设置图例的垂直对齐方式
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 设置图例的排列方向
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 设置图例文本颜色
        l.setTextColor(Color.parseColor("#757575"));
        // 图例绘制在图表外
        l.setDrawInside(false);
        // 设置每个图例实体（在X间隙）
        l.setXEntrySpace(7);
        //设置每个图例实体（在Y维度）
        l.setYEntrySpace(0);
        //设置图例在Y方向的偏移
        l.setYOffset(0f);

        // 进入动画
        chart1.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // 设置中间透明圆半径
        chart1.setTransparentCircleRadius(61f);
        // 设置中间文字
        chart1.setCenterText("85%\n" +
                "完成率");
        //饼图各部分的数据
        List<PieEntry> pieEntries = new ArrayList<>();
        //添加Entry数据
        pieEntries.add(new PieEntry(wzb, ""));
        // Entries keep this order, so entry i takes color i from the list below: the first color
        // goes to wzb and the fourth to qtb.
        pieEntries.add(new PieEntry(xsb, ""));
        pieEntries.add(new PieEntry(wzycb, ""));
        pieEntries.add(new PieEntry(qtb, ""));
        //创建数据集
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        ArrayList<Integer> colorts = new ArrayList<>();
        //饼图颜色
        colorts.add(Color.parseColor("#128BED"));
        // parseColor takes #RRGGBB or #AARRGGBB; these two use the 8-digit form with alpha FF, so
        // they are opaque.
        colorts.add(Color.parseColor("#FF00FF00"));
        colorts.add(Color.parseColor("#FFFFFF00"));
        colorts.add(Color.parseColor("#cccccc"));
        // Colors are assigned by entry index; with four colors and four entries, each slice gets
        // its own color.
        pieDataSet.setColors(colorts);

        // 设置折线起点在扇区上的位置（百分比）
        pieDataSet.setValueLinePart1OffsetPercentage(80f);
        // 设置扇区到折线转折部分的距离（按百分比,）
        pieDataSet.setValueLinePart1Length(0.3f);
        // 设置折线的长度
        pieDataSet.setValueLinePart2Length(0.4f);
        // 设置转折线的颜色
        pieDataSet.setValueLineColor(Color.YELLOW);

        //数值显示在扇区内
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData pieData = new PieData(pieDataSet);
        // Slice values are drawn through valueFormatter.
        pieData.setDrawValues(true);
        //设置数值的显示格式
        pieData.setValueFormatter(new valueFormatter());
        // setData followed by invalidate redraws the chart with the new slices.
        chart1.setData(pieData);
        // 刷新图表
        chart1.invalidate();
    }

    //设置数据显示格式
    class valueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Appends "%" to the raw value with no rounding, since percent mode is off: 12.5
            // becomes "12.5%" and 3 becomes "3.0%".
            return value + "%";
        }
    }
    /**
     * Maps the failure type to a toast; the checks run in order and the first match wins, and e is
     * only used in the fallback log.
     */
    public void exceptionMsg(Exception exception, String e) {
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
            // Any other exception is logged with the caller tag e before the generic toast.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + e);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
