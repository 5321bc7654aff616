/*
 * Shows a paged list of suspect vehicles that match a search keyword and an optional city or
 * district, inside a pull-to-refresh list hosted by CarTabActivity. In onCreateView it reads the
 * session and province from the first stored Login row, requests the province's cities and
 * districts, and builds a list header with two popup menus (area and year). Refresh, load-more and
 * area picks all reset or advance the shared page counter and call selectdoubtexpressTask1, which
 * signs the request, sends it through the host activity's request queue, and appends parsed rows
 * to the list the adapter displays. Both requests send the user to the login screen when the
 * server returns status "306".
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahCarAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 嫌疑车辆搜索
 */
@SuppressLint("ValidFragment")
public class Car02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable,
        XRecyclerView.LoadingListener {

    /**
     * Host activity, cast in onCreateView; its requestQueue carries both network requests, so the
     * fragment only works when CarTabActivity hosts it.
     */
    private CarTabActivity carTabActivity;

    private View rootView;

    /**
     * Search keyword sent as the "search" field; it is replaced by onAnJianMsg and passed to the
     * list adapter when the adapter is built.
     */
    private String msgInfo = "";

    /**
     * One-based page number sent with each list request: onRefresh and an area pick reset it to 1,
     * onLoadMore raises it by one, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Stays empty unless a stored Login row exists; it is sent with every request and checked by
     * the server.
     */
    private String session = "";

    /**
     * Province of the stored user, sent only to the area request so the server returns that
     * province's cities.
     */
    private String province = "";

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();

    /**
     * Left column of the area popup: row 0 is the whole-province entry, and row i+1 is the i-th
     * city from the area response.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();

    /**
     * The district row picked last in the right column; only its "area" value is read.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Runs parallel to mainList: entry i holds the right-column rows for mainList row i, and its
     * first row is always the city (or the province) itself, so code can read get(i).get(0) for
     * the level name.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();

    /**
     * The values go into fields and an arguments Bundle, so a fragment the system recreates
     * reads them back in onCreate.
     */
    public static Car02Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        Car02Fragment sf = new Car02Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    private XRecyclerView recyclerView;
    private zhipai1Adapter adapter;
    private HkDialogLoading dialogLoading;

    /**
     * Result rows, one map of string fields per vehicle; the same instance is handed to
     * SercahCarAdapter, so changing it and calling notifyDataSetChanged updates the screen.
     */
    private List<HashMap<String, String>> list;

    private ImageView img_diqu;
    private ImageView img_route;
    private ImageView iv_fanhui;
    private TextView tv_diqu;
    private TextView tv_route;
    private TextView textView_flag;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_sousuo;
    private LinearLayout layout_pop_close, layout_sousuo;
    private LinearLayout layout_right_close, layout_none;
    private LinearLayout layout_diqu, layout_route;
    private View layoutLeft;
    private View layoutRight;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private ListView mainlist;
    private ListView morelist;
    private RecyclerView recyclerView1;//选择日期的滚动条
    /**
     * Ten year entries for the year popup; the flag "1" marks the one selected year and the rest
     * hold "0".
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    /**
     * "true" while the area popup is closed and "false" while it is open; diquflag1 does the same
     * for the year popup.
     */
    private String diquflag = "true";//地区
    private String diquflag1 = "true";//路线弹框

    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private LinearLayoutManager mLayoutManager;
    private SercahCarAdapter sheetAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system comes back without its fields, so the search values
        // are read again from the arguments Bundle that getInstance filled.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent and returned as this fragment's view.
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        // Must run before KuaiDi02Task below, which uses carTabActivity.requestQueue.
        carTabActivity = (CarTabActivity) getActivity();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Takes only the first stored Login row; with no rows, session and province stay empty
        // strings and are sent that way.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);

        // Created before SercahCarAdapter is built so the adapter and the response handlers share
        // this same instance.
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Starts the area request early; the area popup stays closed until this response fills
        // mChildrenListLists.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);


        mLayoutManager = new LinearLayoutManager(getActivity());

        // The divider is drawn in a fully transparent color, so it adds spacing only.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));

        recyclerView.setLayoutManager(mLayoutManager);

        // The header holds the search summary, the counters and the two menu buttons; the lookups
        // below read from it, not from rootView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_sousuo = (LinearLayout) header.findViewById(R.id.layout_sousuo);
        layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        img_route = (ImageView) header.findViewById(R.id.img_route);
        // popRight is built by popRight() further down in onCreateView, so it is set before any
        // click reaches this listener.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Only one popup shows at a time, so the area popup is closed before the year
                // popup is toggled.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24 the popup drops below the anchor; from API 24 on it is placed
                    // at the screen's left edge with its top at the anchor's bottom, e.g. an
                    // anchor at screen y 300 with height 120 gives a top of 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        int xOffset = a[0];
                        int yOffset = a[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, yOffset + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });

        // Builds the year popup once here, so the route button toggles one instance and keeps its
        // selection.
        popRight();

        layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
        // Closes the year popup first, then toggles the area popup, which popLeft builds again on
        // every open.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        // These fields get the header's views instead of the rootView lookups made earlier, so the
        // response handler writes its counts into the header.
        textView_sousuo = (TextView) header.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) header.findViewById(R.id.textView_num);
        textView_page = (TextView) header.findViewById(R.id.textView_page);
        textView_flag = (TextView) header.findViewById(R.id.textView_flag);


        // The header is added before the adapter is set, which is why the item click handler
        // shifts positions before indexing list.
        recyclerView.addHeaderView(header);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter gets msgInfo as it is at this moment; later keyword changes update only the
        // field.
        sheetAdapter = new SercahCarAdapter(msgInfo, getActivity(), list);
        recyclerView.setAdapter(sheetAdapter);
        // Called after setLoadingListener, so the listener registered above handles the first load
        // through onRefresh.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahCarAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                // Subtracts 2 from the adapter position before indexing list, e.g. position 2
                // opens the row at list index 0; each of the eleven fields is passed as a trimmed
                // string extra.
                intent.putExtra("detailsid", list.get(position - 2).get("detailsid").toString().trim());
                intent.putExtra("case_id", list.get(position - 2).get("case_id").toString().trim());
                intent.putExtra("carNum", list.get(position - 2).get("carNum").toString().trim());
                intent.putExtra("carStyleStr", list.get(position - 2).get("carStyleStr").toString().trim());
                intent.putExtra("dicCarTypeStr", list.get(position - 2).get("dicCarTypeStr").toString().trim());
                intent.putExtra("lstModiTime", list.get(position - 2).get("lstModiTime").toString().trim());
                intent.putExtra("source_province", list.get(position - 2).get("source_province").toString().trim());
                intent.putExtra("source_city", list.get(position - 2).get("source_city").toString().trim());
                intent.putExtra("source_area", list.get(position - 2).get("source_area").toString().trim());
                intent.putExtra("data_type", list.get(position - 2).get("data_type").toString().trim());
                intent.putExtra("source_type", list.get(position - 2).get("source_type").toString().trim());
                startActivity(intent);
            }
        });
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 切换页面数据刷新
     */
    public void onAnJianMsg(String msgInfo) {
        // Replaces the keyword and reloads through the list's refresh, which resets the page to 1.
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response handler clear list before adding rows; the refresh indicator
        // is stopped right after the request is queued, not when the response arrives.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The new page's rows are appended by the response handler; if the request fails, onFailed
        // lowers page again so the next load-more asks for the same page.
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Page size: sent as "num" in each list request and used again to work out the page total from
     * the server's count.
     */
    private int loadCount = 15;
    /**
     * Area filters sent with each list request; they come from getInstance or the arguments and
     * are overwritten or emptied by picks in the area popup.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";

    /**
     * Builds the app_data JSON from the search state, signs it, and queues the list request; the
     * response callback updates list, the header counters and the empty-result view.
     */
    private void selectdoubtexpressTask1() {
        // 时间戳
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // type "7" and data_type "2" are fixed values sent with every request; page, num and the
        // area filters change with the search state.
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("search", msgInfo);
        appMap.put("type", "7");//关键字类型
        appMap.put("page", page + "");
        appMap.put("data_type", "2");
        appMap.put("source_city", source_city + "");
        appMap.put("source_area", source_area + "");
        appMap.put("num", loadCount + "");
        appMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appMap.put("session", session);

        // This exact string is both sent as app_data and hashed into the checksum, so the two must
        // stay identical.
        final String appDataJson = ConvertJson.simpleMapToJsonStr(appMap);

        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", appDataJson.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appDataJson.toString());
        request.add("check_app_time", timestamp);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data, and the seconds
        // timestamp joined in that order; the same timestamp is sent as check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJson.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom SSL socket factory is set only when SSLContextUtil returns a context;
        // otherwise the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());    // 设置给Request。
        }
        // Both this request and the area request are added with what 0; each one is told apart by
        // its own listener, not by that value.
        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled in each outcome: after a parsed response, after
                // a parse error, and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    String status = result.get("code").toString();
                    String message = result.get("message").toString();
                    if ("200".equals(status)) {
                        // A first page replaces earlier results; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject object = result.getJSONObject("data");
                        JSONArray array = object.getJSONArray("datas");
                        String num = object.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (array.length() > 0) {
                            textView_num.setText(num);
                            int fen = Integer.parseInt(num);
                            int f;
                            // Rounds the page count up, e.g. num 31 with 15 per page gives (31 +
                            // 14) / 15 = 3, shown as "page x/3".
                            f = (fen + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + f + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条嫌疑车辆");

                        // Each vehicle becomes one map of trimmed strings; the type and brand go
                        // through name() so that missing values read as "无".
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject order = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("detailsid", order.get("id").toString().trim());//详情id
                            map.put("case_id", order.get("case_id").toString().trim());//数据编码
                            map.put("carNum", order.get("carNum").toString().trim());//车牌号码
                            map.put("carStyleStr", name(order.get("carStyleStr").toString().trim()));//车辆类型
                            map.put("dicCarTypeStr", name(order.get("dicCarTypeStr").toString().trim()));//车辆品牌
                            map.put("lstModiTime", order.get("lstModiTime").toString().trim());
                            map.put("source_province", order.get("source_province").toString().trim());
                            map.put("source_city", order.get("source_city").toString().trim());
                            map.put("source_area", order.get("source_area").toString().trim());
                            map.put("data_type", order.get("data_type").toString().trim());
                            map.put("source_type", order.get("source_type").toString().trim());
                            list.add(map);
                        }
                        // Ends the load-more spinner only after the rows are added, then redraws
                        // the list.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-result view follows the count text, which is "0" only when
                        // page 1 came back empty.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(),
                                message);
                        // Status "K500" turns off further load-more for this list; the toast with
                        // the server message still shows.
                        if ("K500".equals(status)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Status "306" deletes every stored Login row, opens LoginActivity and
                        // finishes the host activity.
                        if ("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any parse or field failure lands here: the dialog closes, a JSON-error toast
                    // shows and the refresh indicator stops, while list keeps its earlier rows.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a user message by exceptionMsg.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                // Undoes the load-more increment, e.g. a failed request for page 3 leaves page at
                // 2; a failed page 1 stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
                MLog.i("LoginActivity",
                        "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Turns a missing text value into "无": null, empty, and the text "null", which is what
     * org.json gives when it turns a JSON null into a string.
     */
    private String name(String keyword) {
        if (keyword == null || "null".equals(keyword) || "null" == keyword || "".equals(keyword)) {
            return "无";
        }
        return keyword;
    }

    /**
     * Picks one toast per NoHttp failure type, checked in order; restarttype appears only in the
     * log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String restarttype) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 超时
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_not_found_cache, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Any exception type not listed above is logged with its text and the caller's tag,
            // then reported with the generic error string.
            MLog.i("LoginActivity",
                    "UserInfoTask--" + exception.toString() + "---"
                            + restarttype);
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cities and their districts for the stored province and builds the two-level area
     * menu. Both lists are cleared before they are refilled.
     */
    private void KuaiDi02Task() {
        // 时间戳
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // Only the device fields, session and province are sent; the response is the province's
        // cities with their districts.
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appMap.put("session", session);
        appMap.put("province", province);
        final String appDataJson = ConvertJson.simpleMapToJsonStr(appMap);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", appDataJson.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        // Signed the same way as the list request: SHA-1 over the app secret, the MD5 of app_data,
        // and the timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJson.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());    // 设置给Request。
        }
        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    String status = result.get("code").toString();
                    String message = result.get("message").toString();
                    // On failure the lists keep their earlier contents, so an area popup opened
                    // later still shows the last loaded areas.
                    if ("200".equals(status)) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        // Both lists are cleared together so their indices stay matched; a
                        // repeated load does not duplicate entries.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Row 0 is the whole-province entry; its child list holds a single "河南省"
                        // row with flag "sheng", which the district click handler turns into empty
                        // filters.
                        String quanqu = "全省";
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", quanqu);
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);

                        List<Map<String, Object>> mChildrenList = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("areaID", "");
                        map1.put("area", "河南省");
                        map1.put("id", "-1");
                        map1.put("flag", "sheng");
                        mChildrenList.add(map1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenList);

                        // City i goes to mainList index i + 1 and its children to
                        // mChildrenListLists index i + 1, one step after the province entry.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject order = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("img", R.drawable.u288);
                            map2.put("txt", order.get("city").toString().trim());
                            map2.put("cityID", "" + i);
                            map2.put("id", "" + i);
                            mainList.add(map2);

                            // The first child row repeats the city name with flag "shi"; choosing
                            // it searches the whole city.
                            List<Map<String, Object>> mChildrenList1 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> map3 = new HashMap<String, Object>();
                            map3.put("areaID", "");
                            map3.put("area", "" + order.get("city").toString().trim());
                            map3.put("id", "" + i);
                            map3.put("flag", "shi");
                            mChildrenList1.add(map3);

                            // Districts arrive as one comma-joined string, e.g. "a,b" gives two
                            // rows with ids "0" and "1"; an empty string still gives one row with
                            // an empty name.
                            String[] company = order.get("company").toString().trim().split(",");

                            for (int j = 0; j < company.length; j++) {
                                HashMap<String, Object> map4 = new HashMap<String, Object>();
                                map4.put("areaID", "" + j);
                                map4.put("area", company[j]);
                                map4.put("id", "" + j);
                                map4.put("flag", "xian");
                                mChildrenList1.add(map4);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mChildrenList1);
                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(),
                                message + "2");
                        // Status "306" clears the stored logins and returns to the login screen,
                        // as in the list request.
                        if ("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The area lists stay as they were, so the area button keeps doing nothing if they
                // were never filled.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity",
                        "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Wires the area popup's two columns: a left click swaps the right column's rows and sets
     * source_city, and a right click sets source_area and starts a new search.
     */
    private void initView(View view) {

        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        //初始化主类适配器，并且设定数据
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Row 0, the whole province, is highlighted each time the popup opens.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        // 添加主类监听事件
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Shows the picked row's child list, whose first row is the city itself or, for
                // row 0, the province.
                initAdapter(mChildrenListLists.get(arg2));
                mainAdapter.setSelectItem(arg2);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(arg2).get("txt").toString().trim() + "--" + mChildrenListLists.get(arg2).get(0).get("area").toString().trim());
                // For row 0 this sets "河南省", which the district handler later turns into empty
                // filters.
                source_city = mChildrenListLists.get(arg2).get(0).get("area").toString().trim();
            }
        });

        // 设置高亮
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 详细菜单监听事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked district row is highlighted and its name shown on the area button.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // ClassifyMoreAdapter.getItem must return the row map; the cast fails for any
                // other type.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();


                // Choosing the city-level row gives an area equal to the city, so the area filter
                // is emptied to search the whole city, e.g. city "X" and area "X" become city "X"
                // and area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // A province-level pick clears both filters, so the search covers the whole
                // province.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                popLeft.dismiss();
                // Restarts paging and turns load-more back on after an earlier "K500", then runs
                // the new search.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * 初始化详细菜单
     *
     * @param list
     */
    private void initAdapter(List<Map<String, Object>> list) {
        // Builds a new adapter for each child list instead of swapping the data of one adapter.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private void popLeft(View v) {
        // The popup is built again on every open from the current lists, so areas loaded after an
        // earlier open show up.
        layoutLeft = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqulist, null);
        // 添加内容
        initView(layoutLeft);

        mainAdapter.notifyDataSetChanged();
        // Opens on the province entry's child list, matching the left row highlighted in initView.
        initAdapter(mChildrenListLists.get(0));

        // The full-size window with a half-transparent black background dims the list behind the
        // menu.
        popLeft = new PopupWindow(layoutLeft, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);//宽度全屏//第二个参数是弹出框的宽度，第三个是弹出框的高度
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);//可以在窗口外部点击
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//黑色背景透明50
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Same placement rule as the year popup: drop-down below API 24, and from API 24 on at the
        // left edge just under the anchor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);//解决安卓7.0适配问题
        } else {
            int[] a = new int[2];
            v.getLocationOnScreen(a);
            //获取x上的值（左上角坐标）（本身）
            int xOffset = a[0];
            //获取y上的值（左上角坐标）（本身）
            int yOffset = a[1];
            //显示popupwindow弹框，设置为从顶部出现
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, yOffset + v.getHeight());
        }

        //关闭弹出菜单
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        // Closing the popup by button or by an outside touch also resets the arrow icon and the
        // open flag.
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });

        // 点击外部自动消失
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE events reach this listener because the popup was set
                // outside-touchable above; the event is consumed after dismissing.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    private void popRight() {
        // Builds the year popup once: a four-column grid of the last ten years, where tapping
        // marks one year, and the search button or close area hide it.
        layoutRight = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqumenudate, null); //获取pop布局
        //找到搜索按钮
        Button button_se = (Button) layoutRight.findViewById(R.id.button_serch);
        // The search button closes the popup and resets the route arrow and flag.
        button_se.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        recyclerView1 = (RecyclerView) layoutRight.findViewById(
                R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(
                4, StaggeredGridLayoutManager.VERTICAL));

        //滚动条监听
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            // Clears every flag before setting one, so at most one year is marked as selected.
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        //查询最近10年
        int day = DateUtils.getYear();//获取系统时间的年份
        // Starts from DateUtils.getYear() and counts back, so a returned year Y gives Y, Y-1 down
        // to Y-9; the list is cleared first so a rebuild does not add a second set.
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (day - i) + "");
            productList.add(map);
        }
        // The adapter shares productList, so the flag changes made in the click listener show
        // after notifyDataSetChanged.
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        // 条目间距
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Same full-size, half-transparent window as the area popup, but without
        // setOutsideTouchable.
        popRight = new PopupWindow(layoutRight, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);//宽度全屏//第二个参数是弹出框的宽度，第三个是弹出框的高度
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//黑色背景透明50
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        //关闭弹出菜单
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        // Closes the popup and resets the route arrow and its flag, as the search button does.
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        // 点击外部自动消失
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            // Dismisses the popup, resets the route arrow and flag, and consumes the touch when
            // ACTION_OUTSIDE arrives; other touches pass through.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";

                    return true;
                }
                return false;
            }
        });
    }
}
