/*
 * Shows per-city package counts for a date range as a bar chart, a colored map and a ranked table
 * inside one fragment, all fed by one signed GET request. onCreateView reads the stored login
 * session and builds a recycler whose header holds the chart and map. It then calls onRefresh,
 * which sends the request, and ParseSVGSX, which draws the map from a raw vector resource. On a
 * successful reply the handler refills the shared lists PackageNumberX, PackageNumberY and list1,
 * picks a legend from the first row's count, re-runs ParseSVGSX so city colors follow the new
 * counts, redraws the chart and notifies the table adapter. The fragment is reached through a
 * static instance that getInstance reuses and onDestroy clears.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet033Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.ComparatorValuestripNumber;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.MPChartHelper;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MycolorArea;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.City;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.ColorView;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.PathParser;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.henan;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements the chart selection listener, used here only for logging, and the recycler's
 * pull-to-refresh and load-more listener.
 */
public class TwoFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {

    /**
     * Single shared instance handed out by both getInstance overloads; its date and city fields
     * are rewritten on each call, so callers share one fragment and the last arguments given.
     */
    public static TwoFragment sf;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows from the local login table; only the first row is read, for its session and province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays null when no login row is stored, and is then put into the request map as null.
     */
    private String session;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    //包裹
    private BarChart packageChart;
    private ColorView baoguocolorView;
    private henan baoguohenan;
    //进度表格
    private XRecyclerView rv_sheet;
    private Sheet033Adapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;

    private float barWidth = 0.495f;

    /**
     * Labels and values for the bar chart, filled in step with each other from at most the first
     * ten reply items.
     */
    private List<String> PackageNumberX = new ArrayList<>();
    private List<Float> PackageNumberY = new ArrayList<>();

    /**
     * Backing list of the table adapter; it is cleared and refilled in place, so the adapter built
     * on this same list sees new rows after notifyDataSetChanged. ParseSVGSX also reads it to
     * color the map.
     */
    private List<entity> list1 = new ArrayList<>();

    private ComparatorValuestripNumber comparato = new ComparatorValuestripNumber();

    /**
     * Empty means no city filter: datamapTask adds a city parameter only when this is non-empty.
     */
    private String city = "";

    private String startdate = "";
    private String enddate= "";
    //包裹地图
    private HashMap<String, List<MycolorArea>> baoguocolorView_hashmap;
    /**
     * Legend used when the first returned count exceeds 600; colors and labels are paired by
     * index, so both arrays need the same length.
     */
    String[] colorHns = {"#ff0000", "#00ff00", "#0000ff", "#fff000", "#0BF7DF", "#F004F9"};
    String[] texts = {"0~600", "600~900", "900~1200", "1200~1500", "1500~2000", "2000~"};

    /**
     * Legend used when the first count is at most 600 or the reply has no items.
     */
    String[] colorHns1 = {"#F004F9", "#00ff00", "#0000ff", "#fff000", "#0BF7DF", "#ff0000"};
    String[] texts1 = {"0~100", "100~200", "200~300", "300~400", "400~500", "500~"};

    /**
     * This form leaves city untouched, so a city set by an earlier three-argument call is still
     * sent with the new dates.
     */
    public static TwoFragment getInstance(String startdate, String enddate) {
        if (sf == null) {
            sf = new TwoFragment();
        }
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    public static TwoFragment getInstance(String city, String startdate, String enddate) {
        if (sf == null) {
            sf = new TwoFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // instance created in between is kept.
        if (sf == this) {
            sf = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.activity_yue_du_dui_bi,container,false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();

        //读取已登录用户的会话和所属省份
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and role_province keep their defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        //进度表格
        rv_sheet = (XRecyclerView) rootView.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);
        //表头：柱状图和地图
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_two_province,(ViewGroup) rootView.findViewById(android.R.id.content),false);
        //包裹数量
        packageChart = (BarChart) header.findViewById(R.id.chart_package);
        baoguocolorView = (ColorView) header.findViewById(R.id.baoguocolorView);
        baoguohenan = (henan) header.findViewById(R.id.baoguohenan);
        // The header scrolls with the table rows, so the chart and map sit above the first row.
        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // 获取包裹信息的方法
        onRefresh();
        // The request is asynchronous, so this first parse runs while list1 is still empty and
        // every city gets the default color until the reply handler parses again.
        ParseSVGSX();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // datamapTask only queues the request; the two lines below run at once, before new data
        // arrives, so the refresh indicator stops immediately and the table is notified again in
        // the reply handler.
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All rows arrive in one reply, so load-more only marks the list as complete.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    protected int getRandom(int range, int start) {
        // Math.random gives a value in [0,1), so the result runs from start to start+range-1; for
        // range 10 and start 5 it is 5 to 14.
        return (int) (Math.random() * range) + start;
    }
    /**
     * 颜色 和文字的赋值
     */
    private void setbaoguohenanColorView(String[] colors, String[] strings) {
        // A new map is built on each call, holding one legend list under a fixed key that is read
        // straight back for the view.
        baoguocolorView_hashmap = new HashMap<>();
        List<MycolorArea> list = new ArrayList<>();
        // Loops over the label array and reads colors at the same index, so colors must be at
        // least as long as strings.
        for (int i = 0; i < strings.length; i++) {
            MycolorArea colorArea = new MycolorArea();
            colorArea.setColor(Color.parseColor(colors[i]));
            colorArea.setText(strings[i]);
            list.add(colorArea);
        }
        baoguocolorView_hashmap.put("各地市查处包裹数量", list);
        baoguocolorView.setList(baoguocolorView_hashmap.get("各地市查处包裹数量"));
    }
    private void ParseSVGSX() {
        // 1.得到DocumentBuilderFactory对象
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 2.获得DocumentBuilder对象
            DocumentBuilder builder = factory.newDocumentBuilder();
            /**
             * 一.解析河南包裹地图
             */
            List<City> baoguoCitieslist = new ArrayList<City>();
            // 3.获取dom文档
            Document doc = builder.parse(getResources().openRawResource(R.raw.ic_hn));

            // Each path element is one city shape, named by its android:name attribute and drawn
            // from android:pathData.
            NodeList  childs= doc.getElementsByTagName("path");
            for (int i = 0; i < childs.getLength(); i++) {
                Element cityNode = (Element) childs.item(i);
                //path的属性
                String baoguoPathData = cityNode.getAttribute("android:pathData");
                String baoguoCityName = cityNode.getAttribute("android:name");
                // Default color, kept when no table row matches this city name.
                City city = new City(getActivity(),"#b5baa4");
                // A row matches when its city text contains the path name; the loop does not stop
                // at a match, so a later matching row overrides an earlier one.
                for(int a = 0; a<list1.size(); a++){
                    if(list1.get(a).getSheetRow2().toString().trim().contains(baoguoCityName)){//根据地市名--》区分出地图颜色
                        double  rnumber= Double.parseDouble(list1.get(a).getSheetRow3().toString().trim());
                        if(rnumber<600){
                            // Below 600 the color also depends on the first row's count. When that
                            // count is at most 600, a value of 250 gives "#0000ff" and 550 falls
                            // to the last else, "#ff0000". When the first count is above 600,
                            // every value under 600 reaches that else as well.
                            if(rnumber<100 && Double.parseDouble(list1.get(0).getSheetRow3().toString().trim())<=600){
                                city = new City(getActivity(),"#F004F9"); // 粉色
                            } else if((rnumber>=100&&rnumber<=200)&& Double.parseDouble(list1.get(0).getSheetRow3().toString().trim())<=600){
                                city = new City(getActivity(),"#00ff00"); // 绿色
                            }else if((rnumber>200&&rnumber<=300)&& Double.parseDouble(list1.get(0).getSheetRow3().toString().trim())<=600){
                                MLog.i("rnumber",rnumber+"-2");
                                city = new City(getActivity(),"#0000ff"); // 蓝色
                                MLog.i("name",baoguoCityName+"="+list1.get(a).getSheetRow2().toString().trim());
                            }else if((rnumber>300&&rnumber<=400)&& Double.parseDouble(list1.get(0).getSheetRow3().toString().trim())<=600){
                                city = new City(getActivity(),"#fff000"); // 黄色
                            }else if((rnumber>400&&rnumber<=500)&& Double.parseDouble(list1.get(0).getSheetRow3().toString().trim())<=600){
                                city = new City(getActivity(),"#0BF7DF");
                            }else{
                                city = new City(getActivity(),"#ff0000"); // 红色
                            }
                        }else if(rnumber>=600&&rnumber<=900){
                            city = new City(getActivity(),"#00ff00"); // 绿色
                        }else if(rnumber>900&&rnumber<=1200){
                            city = new City(getActivity(),"#0000ff"); // 蓝色
                        }else if(rnumber>1200&&rnumber<=1500){
                            city = new City(getActivity(),"#fff000"); // 黄色
                        }else if(rnumber>1500&&rnumber<=2000){
                            city = new City(getActivity(),"#0BF7DF");
                        }else if(rnumber>2000){
                            city = new City(getActivity(),"#F004F9"); // 粉色
                        }
                    }
                }
                // The bounding box computed next, cut to whole pixels, clips the Region built from
                // the same path, and the city keeps both.
                Path path = PathParser.createPathFromPathData(baoguoPathData);
                city.setPath(path);
                //创建一个矩形
                RectF rectF = new RectF();
                //计算出控制点的边界
                path.computeBounds(rectF,true);
                //创建一个区域
                Region region = new Region();
                //设置区域的路径和剪切范围
                region.setPath(path,new Region((int) rectF.left,(int) rectF.top,(int) rectF.right,(int) rectF.bottom));
                city.setRegion(region);
                baoguoCitieslist.add(city);
            }
            // Replaces the map's city list as a whole on each parse.
            baoguohenan.setCities(baoguoCitieslist);

        } catch (Exception e) {
            // A parse or resource error is only printed and setCities is skipped, so the map keeps
            // the cities it had before.
            e.printStackTrace();
        }
    }

    public TwoFragment() { }
    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        MLog.i("FirstFragment", entry.toString());
    }
    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }

    /**
     * Loaded from the stored login in onCreateView.
     */
    private String role_province = "";
    /**
     * 获取各地市查处包裹数量，刷新柱状图、地图和表格
     */
    private void datamapTask() {
        // Request time in whole seconds, sent as check_app_time and also mixed into the checksum.
        long appTime = System.currentTimeMillis() / 1000;
        String appTimeStr = appTime + "";
        Map<String, String> map = new HashMap<>();
        map.put("session", session);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("type","6");
        if(!"".equals(city)){
            map.put("city",city);
        }
        map.put("startdate",startdate);
        map.put("enddate",enddate);
        // The JSON of these parameters travels as the single app_data field.
        String app_data_str = ConvertJson.simpleMapToJsonStr(map);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);

        request.add("app_data", app_data_str.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", appTimeStr);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and the seconds string
        // joined in that order, so app_data must not change after this point or it would no longer
        // match.
        String sign_str = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_str.toString()) + appTimeStr;
        sign_str = Utils.getSha1(sign_str);
        request.add("checksum", sign_str);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what set to 0; the callbacks run later, so fields they read hold whatever
        // they hold at reply time.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" refreshes data; any other code shows the server message.
                    if ("200".equals(code)) {
                        // All three lists are emptied before refilling, so a shorter reply leaves
                        // no old rows behind.
                        PackageNumberX.clear();
                        PackageNumberY.clear();
                        list1.clear();
                            JSONArray data_array_account = jsonObject.getJSONArray("data");
                            for (int j = 0; j < data_array_account.length(); j++) {
                                JSONObject subject = (JSONObject) data_array_account.get(j);
                                // Only the first ten items feed the chart, while every item goes
                                // into the table with its 1-based position as rank; a 15-item
                                // reply gives 10 bars and 15 rows.
                                if(j<10){
                                    PackageNumberX.add(subject.get("dcity").toString().trim());
                                    PackageNumberY.add(Float.parseFloat(subject.get("rnumber").toString().trim()));
                                }
                                list1.add(new entity((j + 1)+"", subject.get("dcity").toString().trim(), subject.get("rnumber").toString().trim()));
                            }
                            // The legend rests on the first item only: a first count of 1800 shows
                            // the 600-step legend, while 450 or an empty list shows the 100-step
                            // one.
                            if(list1.size()>0) {
                                if (Double.parseDouble(list1.get(0).getSheetRow3().toString().trim()) > 600) {
                                    setbaoguohenanColorView(colorHns, texts);
                                } else {
                                    setbaoguohenanColorView(colorHns1, texts1);
                                }
                            }else{
                                setbaoguohenanColorView(colorHns1, texts1);
                            }
                            // Parses the map again now that list1 holds the new counts, so city
                            // colors follow them.
                            ParseSVGSX();
                            //柱形 在初始化
                            if(PackageNumberX.size()>0) {
                                MPChartHelper.setBarChart(packageChart, PackageNumberX, PackageNumberY, "包裹数量", 10f, Color.rgb(56, 178, 121));
                            }
                            dialogLoading.cancel();
                            sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes every stored login, opens the login screen and closes
                        // the hosting activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent loginIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(loginIntent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception from reading the reply, such as a missing code or message key
                    // or a count that is not a number, lands here; the raw reply is logged.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception e = response.getException();
                // Transport-level failures go through exceptionMsg for a matching toast.
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }
            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * Maps request exceptions to toast messages, tested in order; msg appears only in the log line
     * of the last branch.
     */
    public void exceptionMsg(Exception e, String msg) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


}
