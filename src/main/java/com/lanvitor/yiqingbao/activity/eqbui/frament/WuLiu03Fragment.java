/*
 * Shows a paged list of rows built from a search endpoint's records, filtered by search text,
 * year, city and area, under a header with two popup filters. onCreateView reads the stored login
 * session through greenDAO and requests the area and company data that fill the two-column area
 * popup. It then builds the year popup and triggers the first list load through XRecyclerView.
 * onRefresh and onLoadMore set page and call selectdoubtexpressTask1, which signs its parameters
 * and replaces or appends rows in list, the same instance the adapter shows. The popups write
 * source_city, source_area and year, which the next request reads; a 306 reply clears the stored
 * login and opens LoginActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahWuLiu02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YearAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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
import com.yanzhenjie.nohttp.rest.RequestQueue;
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
 * Arguments live in plain fields set by getInstance and in a Bundle. If the system recreates this
 * fragment through the empty constructor, onCreate reads source_city, source_area, shuzi and
 * msgInfo back.
 */
@SuppressLint("ValidFragment")
public class WuLiu03Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Inflated in onCreateView with no parent and returned as the fragment's view.
     */
    private View rootView;
    /**
     * Area popup. popLeft(view) builds a new one on every open, so it stays null until the first
     * open; both header click handlers check for null before dismissing it.
     */
    private PopupWindow popLeft;
    private View layoutLeft;  //pop1布局
    private LinearLayout layout_pop_close;
    private TextView textView_sousuo;
    private LinearLayout layout_none;
    private TextView textView_num;  // 总数
    private TextView textView_page;
    private TextView textView_flag;
    /**
     * 选择地区start
     */
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    private ImageView img_diqu;
    /**
     * Holds "true" or "false" to mirror whether the area popup is open. Opening and closing are
     * decided by popLeft.isShowing(), and this field is only written and logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    private ListView mainlist;
    private ListView morelist;
    /**
     * Left column of the area popup, one map per row with keys img, txt, cityID and id. Index i
     * always pairs with index i of mChildrenListLists, because KuaiDi02Task fills both lists in
     * the same loop.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * The row map of the last right-column item clicked; its "area" value becomes the area text
     * and source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * Right-column rows for each left row. Every inner list starts with an entry naming the
     * province or the city itself, followed by any company entries.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private ClassifyMainAdapter mainAdapter;  //pop1 左边数据
    private ClassifyMoreAdapter moreAdapter;  //pop1  右边数据
    /**
     * route
     */
    private LinearLayout layout_route;
    private TextView tv_route;
    private ImageView img_route;
    /**
     * Year popup, built once by popRight() during onCreateView and reused afterwards.
     */
    private PopupWindow popRight;
    private View layoutRight;  //pop2布局
    private LinearLayout layout_right_close;
    private RecyclerView recyclerView1;
    /**
     * Ten year rows. The flag key is "1" on the selected row and "0" on all the others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private YearAdapter adapter;
    /**
     * 已经登录用户信息
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Taken from the first stored Login row. If no row is stored it stays "" and is sent that way
     * in both requests.
     */
    private String session = "";  //登录session
    private String province = "";
    /**
     * RecyclerView 循环展示
     */
    private String msgInfo = "";
    /**
     * One-based page sent with each list request. onRefresh sets it to 1, onLoadMore increments
     * it, and onFailed steps it back when it is above 1.
     */
    private int page = 1; // 当前页
    /**
     * Row maps shared with sheetAdapter. A successful page-1 reply clears them; replies for later
     * pages only append.
     */
    private List<HashMap<String, String>> list;
    private XRecyclerView recyclerView;
    private SercahWuLiu02Adapter sheetAdapter;
    private HkDialogLoading dialogLoading;
    private LinearLayoutManager mLayoutManager;
    /**
     * gredao 初始化
     */
    private LoginDao loginDao;
    private DaoSession daoSession;
    // 使用NOHTTP请求网络
    private RequestQueue requestQueue;
    /**
     * Sent as "num", the page size requested from the server.
     */
    private int loadCount = 15;
    /**
     * City filter. An empty value means no city filter; initView clears it when the whole-province
     * entry is picked.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";
    /**
     * Year filter. It stays "" until a year cell is clicked in the year popup.
     */
    private String year = "";

    public WuLiu03Fragment() {
    }

    /**
     * Factory that also fills a Bundle. msgInfo becomes the "search" parameter of every list
     * request and is also handed to the adapter; source_city and source_area are the initial area
     * filter.
     */
    public static WuLiu03Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        WuLiu03Fragment sf = new WuLiu03Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("shuzi", shuzi);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle written by getInstance wins over the plain fields. getString gives null for
        // any missing key.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            shuzi = getArguments().getString("shuzi");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = MainApplication.getmRequestQueue();  // 网络请求
        /********** 阅读信息判断是否登陆 ( 获取已登陆session ) ***********/
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored Login row is loaded, but only the first is read.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        /************** start ************/
        // 搜索行
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        /**** 选择地区sheet ****/
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // The header's widgets are looked up on headerView. addHeaderView later puts it into the
        // recycler as the list header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup)
                (rootView.findViewById(android.R.id.content)), true);
        layout_route = (LinearLayout) headerView.findViewById(R.id.layout_route);
        // The year toggle is hidden, but popRight() below still builds its popup so the year
        // handlers are ready.
        layout_route.setVisibility(View.GONE);
        tv_route = (TextView) headerView.findViewById(R.id.tv_route);
        img_route = (ImageView) headerView.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Opening either popup first closes the other, so at most one filter popup is
                // shown through these handlers.
                if (null != popLeft) {
                    popLeft.dismiss();
                }
                // Acts as a toggle. A click while the popup is showing closes it and restores the
                // icon; otherwise it opens below the header row.
                if (null != popRight && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the popup is anchored with showAsDropDown. From N on it is
                    // placed at screen x 0 and y equal to the view's screen top plus its height;
                    // for example, a top of 300 and a height of 120 place it at y 420. The x value
                    // is read but never passed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        // 获取在屏幕上的位置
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
        popRight();
        /**** 选择地区start ****/
        layout_diqu = (LinearLayout) headerView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) headerView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) headerView.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popRight) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (null != popLeft && popLeft.isShowing()) {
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

        /**** 搜索 ****/
        textView_sousuo = (TextView) headerView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headerView.findViewById(R.id.textView_num);
        textView_page = (TextView) headerView.findViewById(R.id.textView_page);
        textView_flag = (TextView) headerView.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(headerView);
        // This fragment receives pull-to-refresh and load-more through its onRefresh and
        // onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter gets the same list instance that the reply handler fills. It receives the
        // search text only once, here; onAnJianMsg later changes only the field.
        sheetAdapter = new SercahWuLiu02Adapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts a refresh, which calls onRefresh and sends the first page request.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuLiu02Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
        // recyclerview end

        return rootView;
    }

    /**
     * Returns "无" when address is null or the text "null"; otherwise it returns address.
     */
    private String none(String address) {
        return null == address || "null".equals(address) || "null" == address || "" == address ? "无" : address;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs onCreateView to have run, since it uses recyclerView. The refresh resets to page 1 and
     * sends the new text as "search".
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    /**
     * The request is asynchronous, so notifyDataSetChanged and refreshComplete run before any
     * reply. The rows are cleared only when the page-1 reply succeeds.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * page is raised before sending. If the request fails, onFailed lowers it again, so a retry
     * asks for the same page.
     */
    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /********
     * 搜索的网络请求
     **********/
    private void selectdoubtexpressTask1() {
        // Unix time in seconds. It is sent as check_app_time and is also part of the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // Every filter goes into this one map, which is serialized into the app_data JSON. The
        // checksum covers that JSON, so a new parameter belongs in this map before serialization.
        Map<String, String> app_data = new HashMap<>();
        app_data.put("search", msgInfo);
        app_data.put("type", "4");
        app_data.put("page", page + "");
        app_data.put("data_type", "3");
        app_data.put("year", year + "");
        app_data.put("source_city", source_city + "");  // 选择搜索地区
        app_data.put("source_area", source_area + "");
        app_data.put("num", loadCount + "");
        app_data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data.put("session", session);
        // 要加密的数据
        String msgStr = ConvertJson.simpleMapToJsonStr(app_data);
        AppConfig.getInstance();
        Request<String> request3 = NoHttp.createStringRequest(AppConfig.getSerachUrl() + "list_datas", RequestMethod.GET);
        MLog.i("1111", msgStr.toString());
        request3.add("app_data", msgStr.toString());
        request3.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, the MD5 of the exact msgStr sent as
        // app_data, and the same timestamp, joined in that order.
        request3.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(msgStr.toString()) + check_app_time)); // {app_secret}{msgStr}{check_app_time}
        request3.add("AppKey", AppConfig.getInstance().AppKey);
        // When SSLContextUtil returns null, the request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request3.setSSLSocketFactory(sslContext.getSocketFactory()); // 支持https配置
        }
        // Both requests in this class are queued with what = 0, and their callbacks never read it.
        requestQueue.add(0, request3, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled again in onSucceed, in its catch block, and in
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jond	= new JSONObject(response.get().toString());
                    MLog.i("photoFile", jond.toString());
                    String code = jond.get("code").toString();
                    String msg = jond.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows; any later page is appended after the existing
                        // ones.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject object = jond.getJSONObject("data");
                        org.json.JSONArray jsonArray = object.getJSONArray("datas");
                        String num = object.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling of num / 10. For example, num 23 gives (23 + 9) / 10 = 3,
                            // shown as 第2/3页 while page is 2.
                            int pageCount = (Integer.parseInt(num) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pageCount + "页");
                        } else if (page == 1) {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        textView_flag.setText("条快递发件人信息");
                        // 遍历网络数据列表
                        for (int i = 0; i < jsonArray.length(); i++) {
                            org.json.JSONObject item = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // Row keys are renamed from the reply's fields: sphone to rphone,
                            // sname to rname, start_city to dcity.
                            map.put("rphone", item.get("sphone").toString().trim());
                            map.put("rname", item.get("sname").toString().trim());
                            map.put("dcity", item.get("start_city").toString().trim());
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view is driven by the displayed total, so it shows only
                        // when that text reads "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Every code other than 200 shows the server message; the checks below add
                        // extra handling for specific codes.
                        Util.showToast(MainApplication.getInstance(), msg);
                        // K500 turns off further load-more. initView turns it back on before a new
                        // area search.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes all stored Login rows, opens LoginActivity and finishes
                        // the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //跳转到登录反回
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
                // The list is left as it was; a toast and log result.
                Exception exception = response.getException();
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

    private String name(String address) {
        return null == address || "null".equals(address) || "null" == address || "" == address ? "无" : address;
    }

    /**
     * Maps NoHttp's error types to toast messages. The where tag appears only in the log line for
     * unrecognised exceptions.
     */
    public void exceptionMsg(Exception exception, String where) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + where);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cities and their companies for the area popup. Both lists are cleared, then refilled: mainList
     * index i always pairs with mChildrenListLists index i, and index 0 is the whole-province
     * entry added first.
     */
    private void KuaiDi02Task() {
        // Same signing scheme as the list request: seconds timestamp, JSON app_data and a SHA-1
        // checksum over the secret, the MD5 of the JSON and the timestamp.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> app_data = new HashMap<>();
        app_data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data.put("session", session);
        app_data.put("province", province);
        // 要加密的数据
        String msgStr = ConvertJson.simpleMapToJsonStr(app_data);
        AppConfig.getInstance();
        // Uses AppConfig.getUrl(), a different base from the list request's getSerachUrl().
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company",
                RequestMethod.GET);
        request.add("app_data", msgStr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        //sha1(app_secret+md5(msgStr)+check_app_time)
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(msgStr.toString()) + check_app_time)); // {app_secret}{msgStr}{check_app_time}
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 支持https配置
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jond = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jond.toString());
                    String code = jond.get("code").toString();
                    String msg = jond.get("message").toString();
                    if ("200".equals(code)) {
                        // Each element must carry a city and a comma-separated company string;
                        // either key missing throws and lands in the catch.
                        org.json.JSONArray jsonArray = jond.getJSONArray("data");
                        // Cleared only after a 200 reply, so a failed or rejected call leaves the
                        // previous area data in place.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // 遍历网络数据列表
                        HashMap<String, Object> map;
                        List<Map<String, Object>> childrenList;  //第二列 字列表
                        // 全省栏目
                        map = new HashMap<>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> childList = new ArrayList<>();  //第二列 字列表
                        HashMap<String, Object> child = new HashMap<>();
                        child.put("areaID", "");
                        child.put("area", "河南省");
                        child.put("id", "-1");
                        child.put("flag", "sheng");
                        childList.add(child);
                        // 向子列表添加数据
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childList);
                        // City i becomes left row i + 1. Its right list starts with the city
                        // itself, flagged shi, followed by one xian entry per company. For
                        // example, city A with company "x,y" gives the right list [A, x, y].
                        for (int i = 0; i < jsonArray.length(); i++) {
                            org.json.JSONObject item = jsonArray.getJSONObject(i);
                            map = new HashMap<>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", item.get("city").toString().trim());
                            map.put("cityID", i + "");
                            map.put("id", i + "");
                            mainList.add(map);
                            childrenList = new ArrayList<Map<String, Object>>();  //第二列 字列表
                            map = new HashMap<String, Object>();
                            map.put("areaID", "");
                            map.put("area", item.get("city").toString().trim() + "");
                            map.put("id", i + "");
                            map.put("flag", "shi");
                            childrenList.add(map);

                            // 快递公司
                            String City[] = item.get("company").toString().trim().split(",");
                            for (int j = 0; j < City.length; j++) {
                                map = new HashMap<String, Object>();
                                map.put("areaID", j + "");
                                map.put("area", City[j]);
                                map.put("id", j + "");
                                map.put("flag", "xian");
                                childrenList.add(map);
                            }
                            // 向子列表添加数据
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenList);
                        }
                    } else {
                        // Unlike the list request, this shows the server message with "2"
                        // appended.
                        Util.showToast(MainApplication.getInstance(), msg + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //跳转到登录反回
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
     * Wires both columns of the freshly inflated popup layout. Left row 0 starts selected and
     * mainList is shown as is.
     */
    private void initView(View mainview) {
        mainlist = (ListView) mainview.findViewById(R.id.classify_mainlist);
        morelist = (ListView) mainview.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The right column is swapped to the clicked city's list. source_city becomes that
                // list's first entry: the city name, or 河南省 for row 0.
                initAdapter(mChildrenListLists.get(arg2));
                mainAdapter.setSelectItem(arg2);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(arg2).get("txt").toString().trim() + "--" + mChildrenListLists.get(arg2).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(arg2).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A right-column click applies the filter at once and sends a page-1 request.
                // Until a left row is clicked, source_city keeps the value it had before the popup
                // opened.
                moreAdapter.setSelectItem(arg2);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(arg2);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Clicking a city's own first entry makes source_area equal source_city. It is
                // then cleared, which filters by city alone.
                if(source_city.equals(source_area)){
                    source_area = "";
                }
                // Choosing the province entry, on either side, clears both filters. For example,
                // left row 0 sets source_city to 河南省, and its only child has the same area, so
                // both become "".
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                // page is reset and setNoMore(false) undoes any earlier K500 stop. The request is
                // sent directly rather than through recyclerView.refresh().
                popLeft.dismiss();
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * A new adapter is created on every switch, so the right column's selection starts fresh each
     * time.
     */
    private void initAdapter(List<Map<String, Object>> childButton) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childButton);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt from the current mainList on every open, showing row 0 and its province child list.
     * Needs mChildrenListLists to be non-empty, which the caller checks.
     */
    private void popLeft(View view) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // android 7.0 以上改用 showAtLocation 显示在控件下方
        int os = Build.VERSION.SDK_INT;
        // 24 is Android N, the same threshold the year toggle checks through
        // Build.VERSION_CODES.N.
        if (os < 24) {
            popLeft.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            // 获取在屏幕上的位置
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }

        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Consumes touches outside the popup to close it and reset the icon and flag. Every other
        // event returns false and is handled normally.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
     * Called once from onCreateView; the year list and popup built here are reused for every open.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        // The search button closes the popup and refreshes. onRefresh then sends page 1 with the
        // year picked below.
        Button layout_finish = (Button) layoutRight.findViewById(R.id.button_serch);
        layout_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                // 搜索
                recyclerView.refresh();
            }
        });

        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // 瀑布流(int spanCount, int orientation（VERTICAL=1,HORIZONTAL=0）)
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager
                .VERTICAL);
        recyclerView1.setLayoutManager(mLayoutManager);

        // 获取年份
        int nian = DateUtils.getYear();
        productList.clear();
        // If DateUtils.getYear() returns Y, the rows run from Y down to Y - 9, all unselected.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map;
            map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (nian - i) + "");
            productList.add(map);
        }
        // 创建Adapter，并指定数据集
        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, final int getLayoutPosition) {
                // 设置点击的实现代码
                /************* 实现点击item背景回————获取数据————集合改变————刷新数据start **************/
                // 遍历所有数据
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition", productList.toString() + "");
                // 单独改变选中项
                productList.get(getLayoutPosition).put("flag", "1");
                adapter.notifyDataSetChanged();
                /************* 实现点击item背景回————获取数据————集合改变————刷新数据end **************/
                year = productList.get(getLayoutPosition).get("diming").toString().trim();
                Toast.makeText(getActivity(), year, Toast.LENGTH_SHORT).show();
                tv_route.setText(year);
            }
        });

        // 设置RecyclerView的Adapter
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        //添加 分割线
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // PopupWindow设置
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Like the area popup, an outside touch closes it and resets the year icon and diquflag1.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
