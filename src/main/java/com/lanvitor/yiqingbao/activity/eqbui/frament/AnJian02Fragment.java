/*
 * Shows a paged list of case records from a search endpoint, filtered by a search text, a
 * city/area pair and a year, inside a pull-to-refresh XRecyclerView hosted by AnJianTabActivity.
 * When the view is created, it reads the stored login session, requests the area tree
 * (KuaiDi02Task) that fills two index-aligned lists for the area popup, and builds the year popup.
 * The list's refresh then drives selectdoubtexpressTask1, which rebuilds or appends rows in the
 * shared list. Both popups only change the filter fields (source_city, source_area, year) and
 * re-run the search from page 1. Both tasks queue on the host activity's requestQueue, so
 * anJianTabActivity must be assigned before either runs.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahAnJianAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YearAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AnJianDetailTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AnJianTabActivity;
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
 * Laziable marks the fragment for LazyFragmentPagerAdapter, and LoadingListener supplies the
 * onRefresh/onLoadMore callbacks that XRecyclerView calls for pull-down and scroll-to-end.
 */
@SuppressLint("ValidFragment")
public class AnJian02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View v;
    private ImageView iv_fanhui;
    private HkDialogLoading dialogLoading;
    /**
     * Free search text sent as "search"; set from the arguments and replaced by onAnJianMsg.
     */
    private String msgInfo = "";
    private List<HashMap<String, String>> list;
    /**
     * One-based page number sent to the server. Refresh and filter changes reset it to 1,
     * load-more increments it, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Session token from the first stored Login row; it stays empty when no row exists and is sent
     * inside every app_data payload.
     */
    private String session = "";
    private String province = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private ClassifyMoreAdapter moreAdapter;//用于处理二级列表
    private ClassifyMainAdapter mainAdapter;//用于处理一级列表
    private LinearLayout layout_diqu;
    private LinearLayout layout_sousuo;
    private ListView mainlist, morelist;
    /**
     * Index-aligned with mChildrenListLists: entry i here is a top-level row whose children sit at
     * mChildrenListLists index i. Index 0 is the province-wide entry that KuaiDi02Task adds first.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();//一级列表
    /**
     * Holds the last clicked second-level row; only its "area" value is read.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();//二级列表的父项数据
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();//二级列表总数据
    private List<HashMap<String, String>> productList = new ArrayList<>();

    private XRecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private LinearLayout layout_none;
    private TextView textView_flag;
    private LinearLayoutManager mLayoutManager;
    private SercahAnJianAdapter sheetAdapter;
    private YearAdapter adapter;
    private ImageView img_diqu;
    private PopupWindow popLeft, popRight;
    private View layoutLeft, layoutRight;
    /**
     * The value is "true" while the area (diquflag) or year (diquflag1) popup is closed and
     * "false" while it is open. It is only logged; the open state is actually tested with
     * isShowing.
     */
    private String diquflag = "true", diquflag1 = "true";
    private TextView tv_diqu;
    private LinearLayout layout_pop_close, layout_right_close;
    /**
     * Page size, sent as "num" and also used to work out the page count shown in the header.
     */
    private int loadCount = 15;
    private TextView textView_num, textView_page;
    /**
     * Empty source_city or source_area means that filter is not applied. The area popup overwrites
     * both.
     */
    private String source_city = "", source_area = "", shuzi = "", flag = "1";
    private ImageView img_route;
    private TextView tv_route, textView_sousuo;
    private LinearLayout layout_route;
    /**
     * Year filter; empty until a year chip is picked in the right popup.
     */
    private String year = "";

    private AnJianTabActivity anJianTabActivity;

    /**
     * City, area and search text are copied into the arguments bundle so onCreate can restore them
     * after the fragment is recreated. shuzi is stored only on this instance's field.
     */
    public static AnJian02Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        AnJian02Fragment sf = new AnJian02Fragment();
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

    /**
     * When the fragment was built without arguments, the fields keep their empty-string defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }

    }

    /**
     * Order matters here. Session and province are read before KuaiDi02Task builds its payload,
     * the host activity is cast before any request is queued, and the adapter is attached before
     * the first refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and province stay empty and are sent as empty values.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = v.findViewById(R.id.layout_none);
        textView_flag = v.findViewById(R.id.textView_flag);
        textView_sousuo = v.findViewById(R.id.textView_sousuo);

        // Assumes the host is AnJianTabActivity; both request methods queue on its requestQueue.
        anJianTabActivity = (AnJianTabActivity) getActivity();
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = v.findViewById(R.id.srv_test);
        // This fills mainList and mChildrenListLists, which the area popup reads from index 0. The
        // popup opens only once this response has filled them.
        KuaiDi02Task();
        //禁止RecyclerView的滑动
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        // Inflates the filter bar (area button, year button, result count and page text), which is
        // later attached to the list as its header view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        layout_sousuo = view.findViewById(R.id.layout_sousuo);
        layout_route = view.findViewById(R.id.layout_route);
        layout_route.setVisibility(View.GONE);
        tv_route = view.findViewById(R.id.tv_route);
        img_route = view.findViewById(R.id.img_route);
        // Toggles the year popup. The area popup is dismissed first so the two never show
        // together.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";

                } else {
                    // Up to API 23 the popup drops below the anchor. On later versions it is
                    // placed at the anchor's screen y plus its height, starting at the left screen
                    // edge.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds the year popup now, so popRight exists before the route button can be clicked.
        popRight();
        layout_diqu = view.findViewById(R.id.layout_diqu);
        tv_diqu = view.findViewById(R.id.tv_diqu);
        img_diqu = view.findViewById(R.id.img_diqu);
        // Toggles the area popup. It opens only once mChildrenListLists has entries, because
        // popLeft reads index 0.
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

        // Looks these views up again in the header, replacing the references taken from the main
        // layout, so responses write their counts into the header.
        textView_sousuo = view.findViewById(R.id.textView_sousuo);
        textView_num = view.findViewById(R.id.textView_num);
        textView_page = view.findViewById(R.id.textView_page);
        textView_flag = view.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(view);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        sheetAdapter = new SercahAnJianAdapter(list, msgInfo);
        // The adapter holds the same list instance that responses clear and fill. The automatic
        // refresh below starts the first page load through onRefresh.
        recyclerView.setAdapter(sheetAdapter);

        // 自动刷新
        recyclerView.refresh();

        // 设置监听事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahAnJianAdapter.OnRecyclerViewItemListener() {
            // The clicked position is two higher than the index into list because of the rows
            // placed ahead of the data. The record's "id" is passed to the detail screen.
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), AnJianDetailTabActivity.class);
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the search text and re-runs the search from page 1 through the list's refresh and
     * onRefresh.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    /**
     * Queues the page-1 request and ends the refresh indicator straight away. The rows arrive
     * later in onSucceed, which notifies the adapter again.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Requests the next page. If the request fails, onFailed steps page back so the next load-more
     * asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Sends the current filters and page as a signed GET. On code 200 it rebuilds (page 1) or
     * extends list and updates the header count, page text and empty view. Other codes show the
     * server message and may stop paging or force a new login.
     */
    private void selectdoubtexpressTask1() {
        String version = Utils.getVersionNo(MainApplication.getInstance());
        // Timestamp in whole seconds; it is sent as check_app_time and also mixed into the
        // checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> app_data_map = new HashMap<>();
        app_data_map.put("type", "2");
        app_data_map.put("search", msgInfo);
        app_data_map.put("page", page + "");
        app_data_map.put("data_type", "2");
        app_data_map.put("year", year + "");
        app_data_map.put("source_city", source_city + "");
        app_data_map.put("source_area", source_area + "");
        app_data_map.put("num", loadCount + "");
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", version);
        app_data_map.put("session", session);
        // The filters are serialized once, so the string that is signed is exactly the string that
        // is sent.
        String app_data = ConvertJson.simpleMapToJsonStr(app_data_map);

        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom SSL socket factory is set only when the util returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Both tasks queue with what = 0; each is told apart by its own listener rather than by
        // what.
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject data = new JSONObject(response.get().toString());
                    MLog.i("photoFile", data.toString() + "");
                    String code = data.get("code").toString();
                    String message = data.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows and later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject dataInfo = data.getJSONObject("data");
                        JSONArray jsonArray = dataInfo.getJSONArray("datas");
                        String num = dataInfo.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division for the page count: num 31 gives (31 + 15 - 1) / 15
                            // = 3 pages, and num 30 gives 44 / 15 = 2.
                            int page_num = ((Integer.parseInt(num) + loadCount) - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + page_num + "页");
                        } else {
                            // An empty later page leaves the count and page text from the previous
                            // page untouched.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条涉刑移送案件信息");
                        // Each record becomes a string map keyed by field name, with every value
                        // except id passed through name(). A missing key makes get throw, and the
                        // catch below handles that.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject info = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", info.get("id").toString().trim());
                            map.put("case_name", name(info.get("case_name").toString().trim()));
                            map.put("happen_time", name(info.get("happen_time").toString().trim()));
                            map.put("case_time", name(info.get("case_time").toString().trim()));
                            map.put("end_time", name(info.get("end_time").toString().trim()));
                            map.put("case_address", name(info.get("case_address").toString().trim()));
                            map.put("case_reason", name(info.get("case_reason").toString().trim()));
                            map.put("case_info", name(info.get("case_info").toString().trim()));
                            map.put("deal_user", name(info.get("deal_user").toString().trim()));
                            map.put("deal_unit", name(info.get("deal_unit").toString().trim()));
                            map.put("deal_depart", name(info.get("deal_depart").toString().trim()));
                            map.put("case_money", name(info.get("case_money").toString().trim()));
                            map.put("data_type", name(info.get("data_type").toString().trim()));
                            map.put("source_province", name(info.get("source_province").toString().trim()));
                            map.put("source_city", name(info.get("source_city").toString().trim()));
                            map.put("source_area", name(info.get("source_area").toString().trim()));
                            map.put("source_type", name(info.get("source_type").toString().trim()));
                            map.put("cast_type", name(info.get("cast_type").toString().trim()));
                            map.put("addtime", name(info.get("addtime").toString().trim()));
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty view is driven by the count text, so it shows only when the
                        // last non-empty response (or an empty page 1) set the text to "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(getActivity(), message);
                        // K500 stops further load-more triggers until a filter change calls
                        // setNoMore(false).
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 clears the stored logins, opens the login screen and finishes
                        // the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception exception = response.getException();
                // Page 1 is never decremented, so a failed refresh still leaves page at 1.
                if (page > 1) {
                    page--;
                }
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
     * Turns null, the text "null" (which is what a JSON null yields through toString) and the
     * empty string into "无". Any other value is returned unchanged.
     */
    private String name(String nameString) {
        if (nameString == null || "null".equals(nameString) || "null" == nameString || "".equals(nameString)) {
            nameString = "无";
        }
        return nameString;
    }

    //判断exception类型
    public void exceptionMsg(Exception exception, String tag) {
        // Maps the request failure type to a toast. The tag appears only in the log line of the
        // fallback branch.
        if (exception instanceof NetworkError) {//网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {//所有其他错误
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the cities and their companies for the user's province and appends the two-level
     * area tree to mainList and mChildrenListLists. On code 306 it forces a new login, as the list
     * request does.
     */
    private void KuaiDi02Task() {
        String version = Utils.getVersionNo(MainApplication.getInstance());
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> app_data_map = new HashMap<>();
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", version);
        app_data_map.put("session", session);
        app_data_map.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(app_data_map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company",
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject data = new JSONObject(response.get().toString());
                    MLog.i("photoFile", data.toString() + "");
                    String code = data.get("code").toString();

                    String message = data.get("message").toString();
                    if ("200".equals(code)) {

                        JSONArray newData = data.getJSONArray("data");

                        // Runs once, adding the province-wide entry at index 0. Its single child
                        // is flagged "sheng", and its cityID and id are empty.
                        for (int i = 0; i < 1; i++) {
                            HashMap<String, Object> mParentList = new HashMap<>();
                            mParentList.put("img", R.drawable.u288);
                            mParentList.put("txt", "全省");
                            mParentList.put("cityID", "");
                            mParentList.put("id", "");
                            mainList.add(mParentList);

                            List<Map<String, Object>> childrenList = new ArrayList<>();
                            HashMap<String, Object> childrenTxt = new HashMap<>();
                            childrenTxt.put("areaID", "");
                            childrenTxt.put("area", "河南省");
                            childrenTxt.put("id", "-1");
                            childrenTxt.put("flag", "sheng");
                            childrenList.add(childrenTxt);
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenList);
                        }

                        // For each city, a top-level row is added with cityID and id equal to its
                        // index. Its first child is the city itself (flag "shi"), followed by one
                        // "xian" child per company name.
                        for (int i = 0; i < newData.length(); i++) {
                            JSONObject info = newData.getJSONObject(i);
                            HashMap<String, Object> mParentList = new HashMap<>();

                            mParentList.put("img", R.drawable.u288);
                            mParentList.put("txt", info.get("city").toString().trim());
                            mParentList.put("cityID", i + "");
                            mParentList.put("id", i + "");
                            mainList.add(mParentList);

                            List<Map<String, Object>> childrenList = new ArrayList<>();
                            HashMap<String, Object> childrenTxt = new HashMap<>();
                            childrenTxt.put("areaID", "");
                            childrenTxt.put("area", info.get("city").toString().trim());
                            childrenTxt.put("id", i + "");
                            childrenTxt.put("flag", "shi");
                            childrenList.add(childrenTxt);
                            // For example, company "A,B" gives the children city, A and B, where A
                            // and B get ids 0 and 1. An empty company string still yields one
                            // child with an empty name.
                            String[] mChildrenName = info.get("company").toString().trim().split(",");
                            for (int j = 0; j < mChildrenName.length; j++) {
                                HashMap<String, Object> childrenTxt1 = new HashMap<>();
                                childrenTxt1.put("areaID", j + "");
                                childrenTxt1.put("area", mChildrenName[j]);
                                childrenTxt1.put("id", j + "");
                                childrenTxt1.put("flag", "xian");
                                childrenList.add(childrenTxt1);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenList);
                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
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

                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }

    /**
     * Binds the two lists inside the freshly inflated area popup and wires their clicks. A
     * main-list click picks the city, and a second-level click commits the filter and re-runs the
     * search.
     */
    private void initView(View v) {
        mainlist = v.findViewById(R.id.classify_mainlist);//用于展示主列表(一级列表)
        morelist = v.findViewById(R.id.classify_morelist);//用于展示子列表(二级列表)

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);//默认一级第一个选中
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//主列表的监听

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Swaps in the children of the clicked top-level row; this relies on the two lists
                // being index-aligned.
                initAdapter(mChildrenListLists.get(position));//解析二级列表，参数就是position，也就是一级的第几个
                mainAdapter.setSelectItem(position);//选中点击的一级项
                mainAdapter.notifyDataSetChanged();

                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--"
                        + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city becomes the first child's area, which is "河南省" for the province
                // entry and the city name for a city entry.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置选中模式，当然也可以在xml中设置
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//二级列表的监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);//选中点击的二级项
                moreAdapter.notifyDataSetChanged();

                // The cast relies on every child having been built as a HashMap in KuaiDi02Task.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);

                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Clicking the city's own first row gives city X and area X, which clears the
                // area. Choosing the province sets city "河南省", which clears both, so the search
                // runs with no area filter.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();

                // A new filter always restarts at page 1 and re-enables load-more, which a K500
                // response may have turned off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }


    /**
     * 解析二级列表，参数就是position，也就是一级的第几个
     */
    private void initAdapter(List<Map<String, Object>> christList) {
        // Creates a new adapter for each chosen child list, so the second-level selection starts
        // fresh every time.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), christList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 左边pop
     */
    private void popLeft(View v) {
        // Re-inflates the popup each time it opens, so selection resets to the first top-level row
        // and the province child list.
        layoutLeft = this.getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);

        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The API threshold matches the year popup: showAsDropDown up to API 23, explicit
        // placement below the anchor from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }

        layout_pop_close = layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the popup closes it and resets the arrow icon and diquflag, just as the
        // close button does.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

    /**
     * 右边pop
     */
    private void popRight() {
        // Builds the year popup once, with chips for the current year and the nine before it.
        // Picking a chip only stores the year, and the search button applies it through the list's
        // refresh.
        layoutRight = this.getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                recyclerView.refresh();
            }
        });

        recyclerView1 = layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // If DateUtils.getYear() returns Y, the chips read Y, Y-1, …, Y-9, all starting unselected
        // with flag "0".
        int year = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", year - i + "");
            productList.add(map);
        }
        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Keeps a single selection: every chip is reset to "0" before the clicked one is
                // set to "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition", productList.toString() + "");
                productList.get(position).put("flag", "1");

                adapter.notifyDataSetChanged();
                // The chosen year is stored and shown on the header button; no request is sent
                // until the search button is pressed.
                AnJian02Fragment.this.year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), AnJian02Fragment.this.year, Toast.LENGTH_SHORT).show();
                tv_route.setText(AnJian02Fragment.this.year);
            }
        });
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        // 用单独的自定义的view线框
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Outside touches close the year popup and reset its arrow icon and flag, matching the
        // close button.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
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
