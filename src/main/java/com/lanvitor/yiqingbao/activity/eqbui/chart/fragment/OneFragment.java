/*
 * Loads per-city seizure counts for a date range (and optionally one city) from the server and
 * shows them three ways: a bar chart of the first ten rows, a ranked table of all rows, and a
 * colored province map with a matching legend. onCreateView reads the saved session from the local
 * Login table and puts the chart, legend and map in the list's header. It then calls onRefresh,
 * whose request fills the shared lists list1, CigaretteNumberX and CigaretteNumberY. When that
 * request succeeds, the chart, the legend and ParseSVG all redraw from those lists. One static
 * instance is reused through getInstance, and response code 306 sends the user back to the login
 * screen.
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
 * 描述：各地市查获卷烟数量
 */
public class OneFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {
    /**
     * The one shared instance: every getInstance call writes its dates into it, so any holder of
     * the reference sees the newest values; onDestroy clears it.
     */
    public static OneFragment sf;
    /**
     * Rows of the local Login table; only the first row is read, for session and role_province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private RequestQueue requestQueue;
    private BarChart mChart;
    private HkDialogLoading dialogLoading;
    /**
     * Stays null when the Login table is empty, and is then put into the request map as null.
     */
    private String session;
    private String role_province = "";
    /**
     * Chart labels and values, kept as parallel lists at the same index and capped at ten entries
     * per response.
     */
    private List<String> CigaretteNumberX = new ArrayList<>();
    private List<Float> CigaretteNumberY = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private XRecyclerView rv_sheet;
    private Sheet033Adapter sheetAdapter;
    /**
     * Every response row as (rank, city text, number); the adapter and ParseSVG both read this
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private List<entity> list1 = new ArrayList<>();
    /**
     * An empty string means no city parameter is sent.
     */
    private String city = "";
    private String startdate = "";
    private String enddate = "";
    /**
     * Legend for the large scale, used when the first row's number is above 600; color i goes with
     * text i, and ParseSVG uses the same colors for the same ranges.
     */
    String[] colorHns = new String[]{"#ff0000", "#00ff00","#0000ff","#fff000","#0BF7DF","#F004F9"};
    String[] texts = new String[]{"0~600","600~900","900~1200","1200~1500","1500~2000","2000~"};
    /**
     * Legend for the small scale, used otherwise; colorHns1[i] again pairs with texts1[i] and with
     * the colors ParseSVG picks below 600.
     */
    String[] colorHns1 = new String[]{"#F004F9", "#00ff00","#0000ff","#fff000","#0BF7DF","#ff0000"};
    String[] texts1 = new String[]{"0~100","100~200","200~300","300~400","400~500","500~"};
    private ColorView juanyancolorView;
    private HashMap<String, List<MycolorArea>> juanyancolorView_hashmap;
    private henan juanyanhenan;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OneFragment() {
    }

    /**
     * Leaves city as it was, so a city set by an earlier three-argument call is still sent.
     */
    public static OneFragment getInstance(String startdate, String enddate) {
        if (sf == null) {
            sf = new OneFragment();
        }
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    /**
     * Sets all three filters on the shared instance before returning it.
     */
    public static OneFragment getInstance(String city, String startdate, String enddate) {
        if (sf == null) {
            sf = new OneFragment();
        }
        sf.city = city;
        sf.startdate = startdate;
        sf.enddate = enddate;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the static reference when it still points here, so destroying an older
        // instance does not drop a newer one.
        if (sf == this) {
            sf = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and role_province stays empty.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        rv_sheet = (XRecyclerView) view.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);

        // The chart, legend and map live in a header view, so they scroll together with the table
        // rows.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_one_province, (ViewGroup) view.findViewById(android.R.id.content), false);
        mChart = (BarChart) headView.findViewById(R.id.chart_duiji);

        juanyancolorView = (ColorView) headView.findViewById(R.id.juanyancolorView);
        juanyanhenan = (henan) headView.findViewById(R.id.juanyanhenan);

        rv_sheet.addHeaderView(headView);
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter is given list1 itself, which is why responses refill that same list.
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // onRefresh only queues the request, so ParseSVG below runs with list1 as it stands; on a
        // first creation that list is empty and every region gets the default gray-green color
        // until the response arrives.
        onRefresh();
        ParseSVG();
        return view;
    }



    @Override
    public void onRefresh() {
        datamapTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    /**
     * Builds one MycolorArea per text, taking the color at the same index, so colorHns needs at
     * least texts.length entries or parsing throws. The map is rebuilt on every call and the key
     * is only used to read the list back.
     */
    private void  setjuanyanhenanColorView(String[] colorHns, String[] texts) {
        juanyancolorView_hashmap = new HashMap<>();
        List<MycolorArea> colorlist = new ArrayList<>();

        for (int i = 0; i < texts.length; i++) {
            MycolorArea area_tmp = new MycolorArea();
            area_tmp.setColor(Color.parseColor(colorHns[i]));
            area_tmp.setText(texts[i]);
            colorlist.add(area_tmp);
        }
        juanyancolorView_hashmap.put("各地市查处卷烟数量", colorlist);
        juanyancolorView.setList(juanyancolorView_hashmap.get("各地市查处卷烟数量"));
    }
    /**
     * Returns an int in [start, start + range), since Math.random is below 1 and the cast
     * truncates; for example range 10 and start 5 give 5 to 14.
     */
    protected int getRandom(int range, int start) {
        return (int) (Math.random() * range) + start;
    }
    /**
     * Reads each path element from the raw vector resource, picks a fill color from the matching
     * row of list1, and builds a Path and Region for it. Any exception, such as a non-numeric row,
     * skips setCities, so the map keeps whatever it showed before.
     */
    private void ParseSVG() {
        MLog.i("rnumber", "-1");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {            List<City> citys = new ArrayList<>();

            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(getResources().openRawResource(R.raw.ic_hn));
            NodeList list = doc.getElementsByTagName("path");
            for (int i = 0; i < list.getLength(); i++) {
                Element element = (Element) list.item(i);
                String d = element.getAttribute("android:pathData");
                String nmame = element.getAttribute("android:name");
                City city;
                // Default color, kept when no row of list1 matches this path's name.
                city = new City(getActivity(), "#b5baa4");
                for (int j = 0; j < list1.size(); j++) {
                    // A row matches when its city text contains the path name, so the text may
                    // carry extra characters; every row is checked, and the last match wins.
                    if (list1.get(j).getSheetRow2().toString().trim().contains(nmame)) {
                        double rnumber = Double.parseDouble(list1.get(j).getSheetRow3().toString().trim());
                        // The first row's number picks the scale. First row 450 and rnumber 150
                        // give #00ff00, the small scale's "100~200". First row 1800 and rnumber
                        // 350 fail every inner test because each needs the first row at or below
                        // 600, so they fall to #ff0000, the large scale's "0~600".
                        if (rnumber < 600) {
                            if (rnumber < 100 && Double.parseDouble(list1.get(0).getSheetRow3().toString().trim()) <= 600) {
                                city = new City(getActivity(), "#F004F9");
                            } else if (rnumber >= 100 && rnumber <= 200 && Double.parseDouble(list1.get(0).getSheetRow3().toString().trim()) <= 600) {
                                city = new City(getActivity(), "#00ff00");
                            } else if (rnumber > 200 && rnumber <= 300 && Double.parseDouble(list1.get(0).getSheetRow3().toString().trim()) <= 600) {
                                city = new City(getActivity(), "#0000ff");
                            } else if (rnumber > 300 && rnumber <= 400 && Double.parseDouble(list1.get(0).getSheetRow3().toString().trim()) <= 600) {
                                city = new City(getActivity(), "#fff000");
                            } else if (rnumber > 400 && rnumber <= 500 && Double.parseDouble(list1.get(0).getSheetRow3().toString().trim()) <= 600) {
                                city = new City(getActivity(), "#0BF7DF");
                            } else {
                                city = new City(getActivity(), "#ff0000");
                            }
                        } else {
                            // Example: 1300 gives #fff000, the "1200~1500" color; a boundary such
                            // as exactly 900 stays in the lower range because the upper tests use
                            // >.
                            if (rnumber >= 600 && rnumber <= 900) {
                                city = new City(getActivity(), "#00ff00");
                            } else if (rnumber > 900 && rnumber <= 1200) {
                                city = new City(getActivity(), "#0000ff");
                            } else if (rnumber > 1200 && rnumber <= 1500) {
                                city = new City(getActivity(), "#fff000");
                            } else if (rnumber > 1500 && rnumber <=2000) {
                                city = new City(getActivity(), "#0BF7DF");
                            } else if ( rnumber > 2000) {
                                city = new City(getActivity(), "#F004F9");
                            }
                        }
                    }
                }
                // Turns the vector pathData string into a drawable Path shared by drawing and the
                // region.
                Path path = PathParser.createPathFromPathData(d);
                city.setPath(path);
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                Region region = new Region();
                // Region.setPath needs a clip region; the path's bounds, truncated to ints, are
                // used so the region covers the whole shape.
                region.setPath(path, new Region((int) bounds.left, (int) bounds.top,
                        (int) bounds.right, (int) bounds.bottom));
                city.setRegion(region);
                citys.add(city);
            }

            // Hands over the whole rebuilt list at once, replacing the cities from any earlier
            // call.
            juanyanhenan.setCities(citys);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs the selected entry; nothing else reacts to a chart tap.
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", ("123456789"));
    }

    /**
     * Sends a GET with the filters packed as a JSON string in app_data plus a checksum, and
     * handles the reply in the listener below.
     */
    private void datamapTask() {

        // Seconds since the epoch; integer division drops the milliseconds, for example 12345678
        // ms becomes "12345".
        String time = System.currentTimeMillis() / 1000 + "";//时间戳

        Map<String, String> map = new HashMap<>();
        map.put("session", session);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        // The city parameter is left out entirely when no city filter is set.
        if (!"".equals(city)) {
            map.put("city", city);
        }
        map.put("type", "5");
        map.put("startdate", startdate);
        map.put("enddate", enddate);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        MLog.i("index_1", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // The checksum is SHA-1 over the app secret, the MD5 of the same app_data string, and the
        // same time value sent above, so all three must be built from identical strings.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        // A custom SSL socket factory is set only when the util returns a context; otherwise the
        // request uses the library's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled on every outcome: success, error
                // code, parse exception and failure.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // All three lists are cleared only after code 200, so an error reply
                        // leaves the previous data on screen.
                        CigaretteNumberX.clear();
                        list1.clear();
                        CigaretteNumberY.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_01 = (JSONObject) jsonArray.get(i);
                            // Only the first ten rows reach the chart, while every row goes to the
                            // table, ranked i + 1 starting at "1".
                            if (i < 10) {
                                CigaretteNumberX.add(jsonObject_01.get("dcity").toString().trim());
                                // A non-numeric number throws here and jumps to the catch, leaving
                                // the lists partly filled.
                                CigaretteNumberY.add(Float.parseFloat(jsonObject_01.get("rnumber").toString().trim()));
                            }
                            list1.add(new entity(i + 1 + "", jsonObject_01.get("dcity").toString().trim(), jsonObject_01.get("rnumber").toString().trim()));
                        }
                        // With zero rows the chart is not redrawn, so it keeps the bars from the
                        // last successful load.
                        if(CigaretteNumberX.size()>0) {
                            MPChartHelper.setBarChart(mChart, CigaretteNumberX, CigaretteNumberY, "卷烟数量", 10f, Color.rgb(56, 178, 121));
                        }
                        // A first row above 600 (for example 601) selects the large legend; 600 or
                        // less, or an empty list, selects the small one, matching the scale
                        // ParseSVG uses.
                        if(list1.size()>0&&Double.parseDouble(list1.get(0).getSheetRow3().toString().trim())>600){
                            setjuanyanhenanColorView(colorHns,texts);
                        }else {
                            setjuanyanhenanColorView(colorHns1,texts1);
                        }
                        MLog.i("rnumber",list1.toString());
                        // Rebuilds the map so its colors follow the new list1.
                        ParseSVG();
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();

                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code 306 deletes the stored login rows, opens the login screen and
                        // finishes the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent LoginActivity = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(LoginActivity);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this handler, including a missing key or a bad number, ends
                    // up here and shows a JSON error toast.
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();

                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the request's exception into a user-facing toast; the tag only appears in
                // the fallback log.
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
     * 根据异常提示异常信息
     */
    public void exceptionMsg(Exception e, String tag) {
        // The checks run in order and the first matching exception type chooses the toast; any
        // other type is logged with the tag and shows the unknown-error message.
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
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
