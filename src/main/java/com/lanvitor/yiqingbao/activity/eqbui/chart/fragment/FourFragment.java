/*
 * Displays a province map and a numbered table, both filled from one signed GET request to the
 * "datamap-data_map" endpoint for a date range and an optional city. onCreateView reads the stored
 * login session, builds the table with the map as its header, then calls onRefresh, which starts
 * datamapTask. The response callback rebuilds two shared lists: one feeds the table adapter and
 * the other recolors the map through ColorChangeHelp. Callers get the fragment through
 * getInstance, which reuses a single static instance and overwrites its query fields before it is
 * shown.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MycolorArea;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.ColorChangeHelp;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.util.SvgUtil;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.ColorView;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.MyMapView;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class FourFragment extends Fragment implements OnChartValueSelectedListener, XRecyclerView.LoadingListener {



    /**
     * Shared instance returned by both getInstance overloads; onDestroy clears it so the next call
     * builds a fresh fragment.
     */
    public static FourFragment sf;

    /**
     * The date range is replaced and the city cleared, so the whole province is requested.
     */
    public static FourFragment getInstance(String startDate_week, String endDate_week) {
        // The existing instance is reused, so any fragment already holding sf sees the new dates
        // on its next refresh.
        if (sf == null) {
            sf = new FourFragment();
        }
        sf.city = "";
        sf.startdate = startDate_week;
        sf.enddate = endDate_week;

        return sf;
    }

    /**
     * The first argument is stored as city; datamapTask sends it only when it is non-empty, so
     * passing "" behaves like the two-argument overload.
     */
    public static FourFragment getInstance(String dateselect, String startDate_week, String endDate_week) {
        if (sf == null) {
            sf = new FourFragment();
        }
        sf.city = dateselect;
        sf.startdate = startDate_week;
        sf.enddate = endDate_week;
        return sf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when this is still the shared instance, so destroying an older fragment
        // never drops a newer one.
        if (sf == this) {
            sf = null;
        }
    }


    private float barWidth = 0.495f;

    //sheet表格
    private Sheet033Adapter sheetAdapter;
    /**
     * Pull-to-refresh list whose header is the map view; refresh and load-more callbacks land in
     * onRefresh and onLoadMore.
     */
    private XRecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;


    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    //数据库，登录
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Only the first stored Login row is used for the session; the list is replaced by the query
     * in onCreateView.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays null when no login is stored, and is then put into the request parameters as null.
     */
    private String session;
    private String role_province = "";
    private MyMapView mapview;
    private MyMap myMap;
    private ColorView colorView;
    //发货地
    private List<String> fahuodiList = new ArrayList<>();
    /**
     * Same list object the adapter was built over, so it must be cleared and refilled in place,
     * never reassigned, or the table stops updating.
     */
    private List<entity> list1 = new ArrayList<>();
    private NumberFormat numberFormat;
    //时间范围
    private String city = "";
    private String startdate = "";
    private String enddate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_yue_du_dui_bi, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row; an empty table leaves session and role_province unchanged.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        rv_sheet = (XRecyclerView) rootView.findViewById(R.id.line_recycler3);
        // Draws 1-pixel dividers between table rows.
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
//------加载省市地图-----------------------------------------------------------------------------
        ViewGroup root = (ViewGroup) rootView.findViewById(android.R.id.content);
        // The map layout is inflated on its own, not attached, because it is added as a header of
        // the recycler view below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_four_province, root, false);
        mapview = (MyMapView) view.findViewById(R.id.mapview);
        colorView = (ColorView) view.findViewById(R.id.colorView);
        // Must run after mapview and colorView are found, since it configures both.
        initMap();
        mapview.setOnChoseProvince(new MyMapView.onProvinceClickLisener() {
            @Override
            public void onChose(String city) {
            }
        });
        rv_sheet.addHeaderView(view);
//------加载省市地图 end---------------------------------------------------------------------------
//设置上下拉刷新-------------------------------------------------
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        // The adapter must exist before onRefresh, which calls notifyDataSetChanged on it.
        sheetAdapter = new Sheet033Adapter(list1);
        rv_sheet.setAdapter(sheetAdapter);
        // Loads data immediately on creation instead of waiting for a user pull.
        onRefresh();
        return rootView;
    }

    /**
     * The request is asynchronous, so the notify and refreshComplete below act on the current rows
     * and stop the spinner at once; new rows arrive later in onSucceed.
     */
    @Override
    public void onRefresh() {
        //------加载省市地图--------------------
        datamapTask();
        //------加载省市地图 end---------------

        sheetAdapter.notifyDataSetChanged();

        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The whole list comes back in one response, so paging is switched off on the first
        // load-more.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    protected int getRandom(int range, int start) {
        return (int) (Math.random() * range) + start;
    }

    //colorView设置数据
    private HashMap<String, List<MycolorArea>> colorView_hashmap;

    /**
     * For each index i, splits colorStrings[i] and textStrings[i] on commas and pairs them by
     * position; for example "#ff0000,#00ff00" with "0-10,10-20" gives two legend areas.
     * textStrings[i] needs at least as many items as colorStrings[i], or the lookup throws.
     */
    private void setColorView() {

        colorView_hashmap = new HashMap<>();
        for (int i = 0; i < ColorChangeHelp.nameStrings.length; i++) {
            String[] cString = ColorChangeHelp.colorStrings[i].split(",");
            String[] tString = ColorChangeHelp.textStrings[i].split(",");
            List<MycolorArea> list = new ArrayList<>();
            for (int j = 0; j < cString.length; j++) {
                MycolorArea colorArea = new MycolorArea();
                colorArea.setColor(Color.parseColor(cString[j]));
                colorArea.setText(tString[j]);
                list.add(colorArea);
            }
            colorView_hashmap.put(ColorChangeHelp.nameStrings[i], list);
        }

        // The legend shows scheme 0, the same scheme used in onSucceed to color the map.
        colorView.setList(colorView_hashmap.get(ColorChangeHelp.nameStrings[0]));

    }

    /**
     * The legend is built first, then the provinces are loaded from SVG and zoom is limited to
     * between 1x and 3x.
     */
    private void initMap() {
        setColorView();
        myMap = new SvgUtil(getActivity()).getProvinces();
        mapview.setMaxScale(3f);
        mapview.setMinScale(1f);
        mapview.setMap(myMap);
    }

    /**
     * Chart selection callbacks only write to the log.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        MLog.i("FirstFragment", e.toString());
    }

    @Override
    public void onNothingSelected() {
        MLog.i("FirstFragment", "123456789");
    }


    //-----------------------------------------数据接口----------------------------------------------------------------
    private void datamapTask() {
        // Unix time in seconds, sent as check_app_time and mixed into the checksum.
        String timestamp = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> params_all = new HashMap<String, String>();
        params_all.put("session", session);
        params_all.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params_all.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params_all.put("type", "16");
        if (!"".equals(city)) {
            params_all.put("city", city);//省份
        }
        params_all.put("startdate", startdate);
        params_all.put("enddate", enddate);
        // All query fields travel as one JSON string in app_data; the checksum below hashes this
        // exact string, so it must not change after the checksum is computed.
        String app_data = ConvertJson.simpleMapToJsonStr(params_all);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "datamap-data_map", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        // checksum = SHA-1 of app secret + MD5(app_data) + timestamp, tying the request to both
        // its payload and its time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        //请求方式：GET
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when one is available; otherwise the request keeps
        // its default.
        if (null != sslContext)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // what = 0 identifies this request in the callbacks.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    // Any missing key, non-array data or wrong element type throws here or below
                    // and falls to the catch, which shows a parse-error toast.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("index_1", jsonObject.toString());
                    String codeStr = jsonObject.get("code").toString();
                    String msgStr = jsonObject.get("message").toString();
                    //存储表格数据--------------------------------------------------------------------------------------
                    if ("200".equals(codeStr)) {
                        // Both lists are cleared before parsing, so an exception partway through
                        // leaves the table holding only the rows parsed so far.
                        list1.clear();
                        fahuodiList.clear();
                        JSONArray data1 = jsonObject.getJSONArray("data");//发货地
                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject childJSONObject = (JSONObject) data1.get(i);
                            // Joins start_province and rnumber with underscores, with rnumber
                            // repeated three times; for example "A" and "12" give "A_12_12_12".
                            fahuodiList.add(childJSONObject.get("start_province").toString().trim() + "_" + childJSONObject.get("rnumber").toString().trim() + "_" + childJSONObject.get("rnumber").toString().trim() + "_" + childJSONObject.get("rnumber").toString().trim());
                            // Rows are numbered from 1 in response order.
                            list1.add(new entity("" + (i + 1), childJSONObject.get("start_province").toString().trim(), childJSONObject.get("rnumber").toString().trim()));
                        }
                        // With an empty data array the map keeps its previous colors while the
                        // table is emptied.
                        if (fahuodiList.size() > 0) {
                            ColorChangeHelp.changeMapColors(fahuodiList, myMap, ColorChangeHelp.nameStrings[0]);
                            mapview.chingeMapColors();
                        }
                        MLog.i("ColorChangeHelp", fahuodiList.toString());
                        //存储表格数据 end---------------------------------------------------------------------------------------
                        dialogLoading.cancel();
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        dialogLoading.cancel();
                        MLog.i("datamap", response.get().toString());
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), msgStr);
                        // Code 306 wipes the stored login, opens LoginActivity and finishes the
                        // host activity.
                        if ("306".equals(codeStr)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    MLog.i("datamap", response.get().toString());
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into user messages by exceptionMsg.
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
     * Checks exception types in a fixed order and shows the first matching message; anything
     * unmatched is logged with the tag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


}
